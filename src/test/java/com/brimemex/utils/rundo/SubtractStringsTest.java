package com.brimemex.utils.rundo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SubtractStringsTest {

    /** Where the common beginning and end overlap ("aa" in "aaa"), the edit is found once, at the end of the beginning. */
    @Test
    public void overlappingBeginningAndEndAreCountedOnce() {
        SubtractStrings.Item insert = SubtractStrings.subtract("aa", "aaa");
        assertEquals(SubtractStrings.INSERT, insert.type);
        // All of "aa" is a common beginning, so the insert starts after it, at 2, and not at 0,
        // where matching from the end alone would put it.
        assertEquals(2, insert.start);
        assertEquals("a", insert.text);
        SubtractStrings.Item delete = SubtractStrings.subtract("aaa", "aa");
        assertEquals(SubtractStrings.DELETE, delete.type);
        assertEquals(2, delete.start);
        assertEquals(3, delete.end);
        assertEquals("a", delete.oldText);
    }
}
