package com.melvonix.activities;

/**
 * Holds no constants, so no attribute ID can be referenced through it.
 */
public final class R$attr {
}
