/*
 * Lets any implementing type expose its measurement time as a string.
 */
package com.solbevio.code.model;

public interface Displayable {
    public String getMeasure_time();
}
