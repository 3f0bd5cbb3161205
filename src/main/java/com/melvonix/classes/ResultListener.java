/*
 * Callback that receives one untyped result object through onResult.
 */
package com.melvonix.classes;

public interface ResultListener {
    void onResult(Object info);
}
