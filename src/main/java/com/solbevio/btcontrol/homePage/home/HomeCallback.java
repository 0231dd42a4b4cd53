package com.solbevio.btcontrol.homePage.home;

/**
 * Callback for delivering data objects and text messages with a numeric type to the home screen.
 */
public interface HomeCallback {
    void onData(Object object);

    void onMessage(String text, int type);
}
