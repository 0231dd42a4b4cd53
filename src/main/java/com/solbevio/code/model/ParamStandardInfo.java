package com.solbevio.code.model;


/** A report index measured against its standard. */
public class ParamStandardInfo {
}
