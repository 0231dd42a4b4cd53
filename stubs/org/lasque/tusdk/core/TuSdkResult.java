package org.lasque.tusdk.core;

import android.graphics.Bitmap;

/** Stand-in for TuSDK's TuSdkResult (image editor, not served): the edited image. */
public class TuSdkResult {
    public Bitmap image;
}
