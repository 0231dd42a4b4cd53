package com.solbevio.code.code.api;

/** The request callback under its short name; any of these is an ApiHttpClient.Callback. */
public interface Callback extends ApiHttpClient.Callback {
}
