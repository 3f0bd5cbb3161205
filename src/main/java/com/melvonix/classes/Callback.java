/*
 * Single hook that callers implement to be told an operation has finished.
 */
package com.melvonix.classes;

public interface Callback {
    public void onDone();
}
