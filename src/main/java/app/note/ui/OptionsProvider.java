/*
 * Supplies an array of option strings to whoever asks.
 */
package app.note.ui;

public interface OptionsProvider {
    String[] getOptions();
}
