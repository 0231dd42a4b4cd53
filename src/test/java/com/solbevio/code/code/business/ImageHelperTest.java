package com.solbevio.code.code.business;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.solbevio.backend.BackendServer;
import com.solbevio.code.code.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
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
            ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
            Backend.Result up = new Backend.Result();
            HttpsHelper.getInstance(context).fetchResource(png.getPath(), up);
            Object key = ((Map<?, ?>) up.await().data.get()).get("key");

            ImageView view = new ImageView(context);
            view.layout(0, 0, 40, 40);
            ImageHelper.loadIconSimple(view, "http://127.0.0.1:" + server.port() + "/logo/" + key, 0);
            for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
            assertEquals(40, shown.getWidth());
            assertEquals(20, shown.getHeight());
        } finally {
            server.stop();
        }
    }
}
