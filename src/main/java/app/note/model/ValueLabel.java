package app.note.model;

/** Pairs an integer code with a label. */
public class ValueLabel {
    public int code;
    public String label;

    /**
     * Both values are stored exactly as given, with no checks.
     */
    public ValueLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }

}
