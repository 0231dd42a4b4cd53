package com.solbevio.code.model;


/** Head data handed to ScaleConfig. */
public class HeadInfo {
}
