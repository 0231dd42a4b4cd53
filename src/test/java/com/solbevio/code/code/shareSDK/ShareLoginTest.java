/*
 * Drives the share and third-party login helpers from a bare Activity and checks that their
 * callbacks fire once the main looper has run. Sharing counts completions through the registered
 * callback and ends with a completion toast. Login is set up by chaining platform selection and
 * callback before calling login.
 */
package com.solbevio.code.code.shareSDK;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.solbevio.code.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareLoginTest {
    /**
     * Built per test instance, since JUnit creates a new test object for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void sharesImageAndLinkAndReportsCompletion() throws Exception {
        ShareManager share = new ShareManager(activity);
        // A one-element array lets the lambda increment the count.
        final int[] completed = {0};
        share.setCallback(() -> completed[0]++);
        // A real empty file in the cache directory, so the share code is given a path that exists.
        String image = java.io.File.createTempFile("weight", ".png", activity.getCacheDir()).getPath();
        share.shareWechatImage(image);
        share.shareQqLink(image, "http://127.0.0.1/report", "My report");
        // Completions are delivered through the main looper, so nothing is counted before this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        // Each of the two shares reports completion once.
        assertEquals(2, completed[0]);
        assertEquals(activity.getString(R.string.share_completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginReturnsThirdPartyUser() {
        final String[] got = new String[2];
        LoginImp.create(activity).selectPlatform(LoginImp.Type.QQ).setCallback(new LoginImp.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginImp.Type type, String openId, String token) {
                // The type's name is put before the open id so the check below can tell which
                // platform answered.
                got[0] = type + ":" + openId;
                got[1] = token;
            }

            @Override
            public void onLoginFailure(String msg, int code) {
                // Any failure report fails the test at once.
                fail(msg);
            }
        }).login();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(got[0]);
        assertTrue(got[0].startsWith("QQ:"));
        assertNotNull(got[1]);
    }
}
