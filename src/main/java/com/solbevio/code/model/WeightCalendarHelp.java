package com.solbevio.code.model;


/** Weighings of one calendar day. */
public class WeightCalendarHelp {
}
