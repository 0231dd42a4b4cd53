/*
 * Starts one app screen on demand, shows it and records what it shows; it is not an assertion
 * test. `start` runs a local backend on a free port, points the API and image base URLs at it and
 * stops it in `finally`. `show` picks the activity, builds it with any extras and follows screens
 * that finish after starting another. If asked, it then plays a weighing through `ScaleDevice`,
 * draws the final window to a PNG and prints its visible texts depth-first.
 */
package com.solbevio.btcontrol.app;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevio.backend.BackendServer;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.scale.ScaleDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: does the Android host's part and no more. It starts the backend stand-in on
 * loopback and points the app's API base URL and image host at it, then starts the manifest's launcher
 * activity (or the one named by -Dstart.activity, with the extras of -Dstart.extras as
 * key=value,key=value) under Robolectric, writes the screen to target/start-screen.png and prints
 * the texts of the visible views. -Dstart.weighing=kg[,ohm] turns Bluetooth on and, once the screen
 * is up, has the scale stand-in (product 1203) play a weighing to it before the screen is written.
 * Run it with the README's start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick a free port, which is read back through `port()` for both
        // URLs.
        BackendServer backend = new BackendServer().start(0);
        // Both base URLs must be set before any activity is built, so that the first requests
        // already reach this server.
        ApiHttpClient.setBaseUrl("http://127.0.0.1:" + backend.port() + "/");
        com.solbevio.code.code.business.ImageHelper.setBaseUrl("http://127.0.0.1:" + backend.port() + "/");
        try {
            show();
        } finally {
            backend.stop();
        }
    }

    private void show() throws Exception {
        // An empty default means no weighing: Bluetooth stays off and no media info is set.
        String weighing = System.getProperty("start.weighing", "");
        if (!weighing.isEmpty()) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            // The weighing sound (asset Tethys.ogg) is a playable clip of 400 ms.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        }
        Intent intent = new Intent();
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0);
            // Takes the first launcher activity found in the app's package; if none is found,
            // `get(0)` throws.
            name = found.get(0).activityInfo.name;
        }
        // Each comma-separated pair is split at its first `=`; pairs with no `=`, or with `=`
        // first, are skipped. Values always go in as strings, so `type=0` puts the string "0"
        // under `type`.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        // The class must exist and extend `Activity`, or `Class.forName` or `asSubclass` throws.
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // Runs the work the activity posted during start-up before checking whether it finished
        // and handed over.
        shadowOf(Looper.getMainLooper()).idle();
        // As the host would: when a screen hands over to another and finishes, start that one.
        Intent next;
        // Follows a chain of screens; the loop stops at the first screen that is not finishing or
        // that started nothing.
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            name = next.getComponent().getClassName();
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next)
                    .setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!weighing.isEmpty()) {
            String[] w = weighing.split(",");
            // The first value is kg as a float; the optional second is an int that defaults to 0,
            // so "72.5" and "72.5,500" both work.
            new ScaleDevice(1203).weighing(Float.parseFloat(w[0]), w.length > 1 ? Integer.parseInt(w[1]) : 0);
            // Gives the screen 3 s of looper time in 100 ms steps; the short real sleeps let work
            // on other threads reach the main looper in between.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            System.out.println("The scale stand-in played a weighing of " + w[0] + " kg");
        }

        View root = activity.getWindow().getDecorView();
        // The decor view has a size only because the activity was made visible; the `target`
        // directory must already exist for the write.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + name + "; screen written to " + png.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not `VISIBLE` (invisible or gone) is skipped together with all its
        // children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
