package app.dialogs;

/** Reverse chronological order, newest first: the same order as NoteDateComparator. */
public class NoteDateReverseComparator extends NoteDateComparator {
}
