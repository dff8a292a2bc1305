package com.quameto.common.request;

/**
 * Pair of two public int fields set by the constructor and writable afterwards.
 */
public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
