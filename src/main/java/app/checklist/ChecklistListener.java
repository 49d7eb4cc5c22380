/*
 * Callbacks a checklist card uses to report taps and to ask the current view mode.
 */
package app.checklist;

public interface ChecklistListener {

    void onItemLongClick(int position);

    void onItemClick(int position);

    boolean isGridView();
}
