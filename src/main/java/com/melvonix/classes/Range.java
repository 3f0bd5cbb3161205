/*
 * Holds two int bounds fixed at construction, with a public selected flag that starts false and
 * can be changed freely.
 */
package com.melvonix.classes;

public final class Range {
    private int start;
    private int end;
    public boolean selected;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
        this.selected = false;
    }

    public final int getStart() { return this.start; }
    public final int getEnd() { return this.end; }
}
