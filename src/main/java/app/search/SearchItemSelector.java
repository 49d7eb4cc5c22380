/*
 * Callback for a tapped search menu row, given its adapter position.
 */
package app.search;

public interface SearchItemSelector {
    void onItemSelected(int position);
}
