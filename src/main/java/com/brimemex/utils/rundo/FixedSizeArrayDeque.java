package com.brimemex.utils.rundo;

import java.util.ArrayDeque;

/**
 * A deque holding at most maxSize entries. Past that, the oldest entry is dropped: the last one
 * when entries are added at the front, the first one when they are added at the back.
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
        while (size() > maxSize) {
            removeLast();
        }
    }

    @Override
    public void addLast(T t) {
        super.addLast(t);
        while (size() > maxSize) {
            removeFirst();
        }
    }
}
