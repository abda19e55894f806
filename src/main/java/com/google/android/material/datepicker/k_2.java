package com.google.android.material.datepicker;

/**
 * Holds the object a font callback applies its result to, in b.
 */
public final class k_2 {
    public final Object b;

    public k_2(Object b) {
        this.b = b;
    }
}
