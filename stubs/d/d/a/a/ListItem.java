// Stand-in for a small multi-type RecyclerView adapter library that is not served.
package d.d.a.a;

/** Marks a model object that an ItemAdapter can show; the renderer is chosen by its class. */
public interface ListItem {
}
