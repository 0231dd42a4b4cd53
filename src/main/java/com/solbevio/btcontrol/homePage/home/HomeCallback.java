package com.solbevio.btcontrol.homePage.home;

/**
 * Callback for delivering a result object, or a failure message with a numeric code, to the home screen.
 */
public interface HomeCallback {
    void onResult(Object object);

    void onProgress(String text, int type);
}
