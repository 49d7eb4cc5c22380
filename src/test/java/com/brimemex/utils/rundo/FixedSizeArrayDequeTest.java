package com.brimemex.utils.rundo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FixedSizeArrayDequeTest {

    @Test
    public void addingAtTheFrontPastMaxSizeDropsTheOldest() {
        FixedSizeArrayDeque<Integer> deque = new FixedSizeArrayDeque<>(3);
        for (int i = 1; i <= 5; i++) {
            deque.addFirst(i);
        }
        assertEquals(3, deque.size());
        assertEquals(Integer.valueOf(5), deque.poll());
        assertEquals(Integer.valueOf(4), deque.poll());
        assertEquals(Integer.valueOf(3), deque.poll());
        assertNull(deque.peek());
    }

    @Test
    public void addingAtTheBackPastMaxSizeDropsTheOldest() {
        FixedSizeArrayDeque<String> deque = new FixedSizeArrayDeque<>(2);
        deque.add("a");
        deque.add("b");
        deque.add("c");
        assertEquals(2, deque.size());
        assertEquals("b", deque.peek());
        assertEquals("c", deque.peekLast());
    }
}
