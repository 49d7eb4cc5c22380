package com.brimemex.utils.rundo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SubtractStringsTest {

    /** Applies an item the way the redo button does. */
    private static String apply(String text, SubtractStrings.Item item) {
        StringBuilder sb = new StringBuilder(text);
        switch (item.type) {
            case 55023:
                sb.insert(item.start, item.text);
                break;
            case 55024:
                sb.replace(item.start, item.end, item.text);
                break;
            case 55025:
                sb.delete(item.start, item.end);
                break;
        }
        return sb.toString();
    }

    /** Reverses an item the way the undo button does. */
    private static String reverse(String text, SubtractStrings.Item item) {
        return new StringBuilder(text)
                .replace(item.start, item.start + item.text.length(), item.oldText).toString();
    }

    private static SubtractStrings.Item check(String from, String to) {
        SubtractStrings.Item item = SubtractStrings.subtract(from, to);
        assertEquals(to, apply(from, item));
        assertEquals(from, reverse(to, item));
        return item;
    }

    @Test
    public void insertion() {
        SubtractStrings.Item item = check("Hello", "Hello world");
        assertEquals(55023, item.type);
        assertEquals(5, item.start);
        assertEquals(" world", item.text);
        check("world", "Hello world");
        check("", "abc");
        check("aa", "aaa");
    }

    @Test
    public void replacement() {
        SubtractStrings.Item item = check("Hello world", "Hello there");
        assertEquals(55024, item.type);
        assertEquals(6, item.start);
        assertEquals(11, item.end);
        assertEquals("there", item.text);
        assertEquals("world", item.oldText);
        check("abc", "xyz");
        check("abab", "abcab");
        check("a-b", "aXYb");
    }

    @Test
    public void deletion() {
        SubtractStrings.Item item = check("Hello there", "Hello");
        assertEquals(55025, item.type);
        assertEquals(5, item.start);
        assertEquals(11, item.end);
        assertEquals(" there", item.oldText);
        check("Hello there", "there");
        check("abc", "");
        check("aaa", "aa");
    }

    @Test
    public void equalTextsGiveNoItem() {
        assertNull(SubtractStrings.subtract("same", "same"));
        assertNull(SubtractStrings.subtract("", ""));
    }
}
