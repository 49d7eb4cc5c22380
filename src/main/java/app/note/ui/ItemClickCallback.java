/*
 * Callback that reports which item position was selected.
 */
package app.note.ui;

public interface ItemClickCallback {
    void onItemSelected(int position);
}
