/*
 * Diff helper for undo and redo. subtract scans the two strings once from the front and once from
 * the back. The differing middle span becomes a single Item typed INSERT, DELETE or REPLACE,
 * matching the Editable insert, delete and replace calls the redo handler makes.
 */
package com.brimemex.utils.rundo;

/**
 * Finds the one edit that turns a text into another: the part between their common beginning and
 * their common end.
 */
public class SubtractStrings {

    public static final int INSERT = 55023;
    public static final int REPLACE = 55024;
    public static final int DELETE = 55025;

    /**
     * One edit on a text: insert text at start, replace [start, end) with text, or delete
     * [start, end). oldText is what [start, end) held before: putting it back in place of
     * [start, start + text.length()) reverses the edit.
     */
    public static class Item {
        public int type;
        public int start;
        public int end;
        public String text;
        public String oldText;

        public Item(int type, int start, int end, String text, String oldText) {
            this.type = type;
            this.start = start;
            this.end = end;
            this.text = text;
            this.oldText = oldText;
        }
    }

    /**
     * Returns the edit that turns from into to, or null when they are equal.
     */
    public static Item subtract(String from, String to) {
        // from must not be null, since equals is called on it.
        if (from.equals(to)) {
            return null;
        }
        int prefix = 0;
        int max = Math.min(from.length(), to.length());
        while (prefix < max && from.charAt(prefix) == to.charAt(prefix)) {
            prefix++;
        }
        int suffix = 0;
        // The suffix scan stops at max - prefix so it never recounts characters already in the
        // prefix; for "aa" to "aaa" that gives prefix 2, suffix 0 and an INSERT of "a" at 2.
        while (suffix < max - prefix
                && from.charAt(from.length() - 1 - suffix) == to.charAt(to.length() - 1 - suffix)) {
            suffix++;
        }
        int end = from.length() - suffix;
        String removed = from.substring(prefix, end);
        String added = to.substring(prefix, to.length() - suffix);
        if (removed.isEmpty()) {
            return new Item(INSERT, prefix, prefix, added, "");
        } else if (added.isEmpty()) {
            return new Item(DELETE, prefix, end, "", removed);
        }
        // Example: "cat" to "cut" gives prefix 1, suffix 1 and end 2, so REPLACE [1, 2) with "u",
        // oldText "a".
        return new Item(REPLACE, prefix, end, added, removed);
    }
}
