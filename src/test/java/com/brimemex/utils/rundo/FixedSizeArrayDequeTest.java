/*
 * Checks that a FixedSizeArrayDeque of capacity 3, given 1 to 5 at the front, keeps only the three
 * newest and then yields them newest first until it is empty.
 */
package com.brimemex.utils.rundo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FixedSizeArrayDequeTest {

    /** The undo history adds at the front; past its size the oldest entry goes. */
    @Test
    public void addingAtTheFrontPastMaxSizeDropsTheOldest() {
        FixedSizeArrayDeque<Integer> deque = new FixedSizeArrayDeque<>(3);
        for (int i = 1; i <= 5; i++) {
            deque.addFirst(i);
        }
        assertEquals(3, deque.size());
        // 5 went in last at the front, so it is the head, and 1 and 2 fell off the tail.
        assertEquals(Integer.valueOf(5), deque.poll());
        assertEquals(Integer.valueOf(4), deque.poll());
        assertEquals(Integer.valueOf(3), deque.poll());
        assertNull(deque.peek());
    }
}
