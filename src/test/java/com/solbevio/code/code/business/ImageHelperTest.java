/*
 * Runs the app's backend server in-process and checks images end to end. A PNG written to the
 * cache directory is uploaded. It is then either fetched by URL into an ImageView or, as an
 * avatar, shown on the Me tab of the main screen. Both tests poll the main looper until a drawable
 * appears, because loading finishes asynchronously. Both stop the server in a finally block, so a
 * failed assertion does not leave it running.
 */
package com.solbevio.code.code.business;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.solbevio.backend.BackendServer;
import com.solbevio.code.code.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageHelperTest {

    /** An icon uploaded through the app reaches an ImageView through Glide from the backend. */
    @Test
    public void loadsUploadedIconIntoView() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BackendServer server = Backend.start();
        try {
            File png = new File(context.getCacheDir(), "icon.png");
            // The image is 40 × 20 while the view is 40 × 40, so a bitmap of 40 × 20 can only be
            // the uploaded image, not something sized to the view.
            ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
            Backend.Result up = new Backend.Result();
            // The upload reports through the Result, and await blocks until it completes. Its data
            // is expected to be a map that holds the stored key used in the URL below.
            HttpsHelper.getInstance(context).fetchResource(png.getPath(), up);
            Object key = ((Map<?, ?>) up.await().data.get()).get("key");

            ImageView view = new ImageView(context);
            // Lays the view out at a real size before loading, so a loader that waits for target
            // dimensions can go ahead.
            view.layout(0, 0, 40, 40);
            ImageHelper.loadIconSimple(view, "http://127.0.0.1:" + server.port() + "/logo/" + key, 0);
            // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds,
            // give the background fetch time to post its result.
            for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // If nothing arrived in time, the drawable is null and this line throws instead of
            // failing an assertion.
            Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
            assertEquals(40, shown.getWidth());
            assertEquals(20, shown.getHeight());
        } finally {
            server.stop();
        }
    }

    /** An avatar uploaded for the signed-in role shows on the Me tab, fetched from the image host. */
    @Test
    public void uploadedAvatarShowsOnTheMeTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's media player shadow rejects data sources it has no info for. This provider
        // gives every source a 400 ms duration and no preparation delay, so anything on the main
        // screen that plays media can start.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(400, 0));
        BackendServer server = Backend.start();
        try {
            // Signing up creates the account whose main role the avatar is attached to.
            com.solbevio.community.Community.signUp(context, server, "13800000001", "Ann");
            File png = new File(context.getCacheDir(), "avatar.png");
            ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
            Backend.Result up = new Backend.Result();
            new com.solbevio.btcontrol.account.role.RoleInfoController(context)
                    .updateIcon(AccountManager.getInstance(context).getMainRoleInfo(), png.getPath(), up);
            // Waits for the avatar upload before the main screen is built, so the Me tab sees the
            // new icon.
            up.await();

            Activity main = Robolectric.buildActivity(com.solbevio.btcontrol.homePage.NewMainActivity.class).setup().visible().get();
            main.findViewById(com.solbevio.btcontrol.R.id.me_rb).performClick();
            ImageView head = null;
            // Keeps looping until the head image holds a bitmap. The view is looked up again each
            // round because it may not exist until the tab click has been processed.
            for (int i = 0; i < 500 && !(head != null && head.getDrawable() instanceof BitmapDrawable); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                head = main.findViewById(com.solbevio.btcontrol.R.id.my_head_image);
            }
            assertTrue(head.getDrawable() instanceof BitmapDrawable); // the default is a shape
        } finally {
            server.stop();
        }
    }
}
