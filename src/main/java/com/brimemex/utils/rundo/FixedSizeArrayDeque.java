/*
 * Bounded deque: only addFirst enforces maxSize, trimming from the tail, while addLast and add go
 * straight to ArrayDeque without any limit.
 */
package com.brimemex.utils.rundo;

import java.util.ArrayDeque;

/**
 * A deque holding at most maxSize entries, added at the front. Past that, the oldest entry (the last
 * one) is dropped.
 */
public class FixedSizeArrayDeque<T> extends ArrayDeque<T> {

    private final int maxSize;

    public FixedSizeArrayDeque(int maxSize) {
        super(maxSize);
        this.maxSize = maxSize;
    }

    @Override
    public void addFirst(T t) {
        super.addFirst(t);
        // Example with maxSize 2 holding [b, a]: addFirst(c) gives [c, b, a], then a is removed.
        while (size() > maxSize) {
            removeLast();
        }
    }
}
