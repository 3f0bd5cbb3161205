/*
 * Callback that receives one untyped value through onValue.
 */
package com.melvonix.classes;

public interface ValueListener {
    public void onValue(Object info);
}
