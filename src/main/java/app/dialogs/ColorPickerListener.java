/*
 * Two callbacks of the colour popup: a swatch tap, and the popup closing whether or not a swatch
 * was tapped.
 */
package app.dialogs;

/** Receives the colour picked in AppUtils.showColorPicker and the closing of its popup. */
public interface ColorPickerListener {

    /** colorKey is the pastel colour to store; displayHex is how it shows in the current mode. */
    void onColorPicked(String colorKey, String displayHex);

    void onDismissed();
}
