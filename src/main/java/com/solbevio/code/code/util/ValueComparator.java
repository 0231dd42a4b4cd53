/*
 * Compares the b() floats with Float.compare, so sorting puts the smallest first and NaN last.
 */
package com.solbevio.code.code.util;

import com.github.mikephil.charting.data.v;

import java.util.Comparator;

/** Orders chart points by value, lowest first. */
public class ValueComparator implements Comparator<v> {
    @Override
    public int compare(v o1, v o2) {
        return Float.compare(o1.b(), o2.b());
    }
}
