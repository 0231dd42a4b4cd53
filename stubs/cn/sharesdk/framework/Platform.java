package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * Stand-in for a ShareSDK 3.x Platform (sign-in and sharing service, not served). authorize() signs in an account
 * built from the platform name; share() reports completion with what was shared, or an error when the image
 * it names is no file. Results reach the listener later on the main thread, as the real SDK answers after the
 * caller returns.
 */
public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean sso = true;

    protected Platform(String name) { this.name = name; }

    public String getName() { return name; }

    public PlatformDb getDb() { return db; }

    public void setPlatformActionListener(PlatformActionListener l) { listener = l; }

    public void SSOSetting(boolean disable) { sso = !disable; }

    public boolean isAuthValid() { return db.token != null; }

    public void removeAccount(boolean removeCookie) { db.userId = db.userName = db.token = null; }

    /**
     * This stub signs in at once with an account made from the platform name, with no login
     * screen; the real SDK sends the user through the platform's app or web login.
     */
    public void authorize() {
        db.userId = name.toLowerCase() + "_user";
        db.userName = name + " user";
        db.token = name.toLowerCase() + "_token_" + System.currentTimeMillis();
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", db.userId);
        res.put("nickname", db.userName);
        res.put("sso", sso);
        complete(ACTION_AUTHORIZING, res);
    }

    /**
     * Sharing here only checks that any image path names a file and sends the parameters back to
     * the listener; nothing reaches the platform.
     */
    public void share(ShareParams params) {
        if (params.values.containsKey("imagePath")) {
            Object path = params.values.get("imagePath");
            if (path == null || !new File(path.toString()).isFile()) {
                fail(ACTION_SHARE, new FileNotFoundException("image to share not found: " + path));
                return;
            }
        }
        complete(ACTION_SHARE, new HashMap<>(params.values));
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() { l.onComplete(Platform.this, action, res); }
        });
    }

    private void fail(final int action, final Throwable error) {
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() { l.onError(Platform.this, action, error); }
        });
    }

    /** What to share, kept by ShareSDK's field names. */
    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setText(String text) { values.put("text", text); }

        public void setTitle(String title) { values.put("title", title); }

        public void setTitleUrl(String url) { values.put("titleUrl", url); }

        public void setUrl(String url) { values.put("url", url); }

        public void setImagePath(String path) { values.put("imagePath", path); }

        public void setShareType(int type) { values.put("shareType", type); }
    }
}
