package com.solbevio.btcontrol.helper;

/** Registered by the home page to follow the summary records that HomeSummaryHelper holds. */
public interface HomeSummaryCallback {
}
