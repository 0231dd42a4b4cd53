/*
 * Bitmap helpers and image loading. Static methods decode, rotate, scale, compress and save
 * bitmaps, and read EXIF rotation. Image URLs are built from a base plus a prefix such as "logo/"
 * or "icon/"; the base is a static override, else a preference, else a string resource. The load
 * methods show a default resource when the id is empty and otherwise pass the URL to Glide. An
 * instance fetches logos through ApiHttpClient on an AsyncTask and keeps them in ImageCache.
 * CacheFileTask runs Glide's blocking download off the main thread.
 */
package com.solbevio.code.code.business;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbevio.btlib.util.LogUtil;
import com.solbevio.code.R;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.util.ImageCache;
import com.solbevio.code.code.util.Logger;
import com.solbevio.code.code.util.ScreenUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageHelper {

    /**
     * Set by setBaseUrl and read by imageUrl; while it is non-null it takes priority over the
     * stored preference.
     */
    private static String baseUrl;

    private ImageCache imageCache;
    private ApiHttpClient loader;
    private Context context;

    public ImageHelper(Context context) {
        imageCache = ImageCache.getInstance(context);
        loader = ApiHttpClient.getInstance();
        this.context = context;
    }

    /**
     * 旋转图片
     *
     * @param angle  角度
     * @param bitmap 图片
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        // Bitmap.createBitmap with this matrix returns a new bitmap sized to the rotated bounds.
        // For example, a 400x300 input turned 90 degrees comes back as 300x400.
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }


    public static Bitmap decodeUri(Context context, Uri selectedImage) {
        Bitmap bitmap = null;
        BitmapFactory.Options options;
        InputStream imageInputStream = null;
        try {
            options = new BitmapFactory.Options();
            // This pass reads only the size from the file path into outWidth and outHeight; it
            // decodes no pixels.
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(selectedImage.getPath(), options);
            options.inJustDecodeBounds = false;

            // 计算出的采样率未被使用，始终按原尺寸解码
            int sampleSize = 1;
            if (options.outWidth > options.outHeight
                    && options.outWidth > 480f) {
                sampleSize = (int) (options.outWidth / 480f);
            } else if (options.outWidth < options.outHeight
                    && options.outHeight > 800f) {
                sampleSize = (int) (options.outHeight / 800f);
            }
            options.inSampleSize = 1;
            // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, and it keeps no
            // alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            // The full decode reads through the ContentResolver from the Uri itself, while the
            // bounds pass above used only the Uri's path.
            imageInputStream = context.getContentResolver().openInputStream(
                    selectedImage);
            bitmap = BitmapFactory.decodeStream(imageInputStream,
                    null,
                    options);
            imageInputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (imageInputStream != null) {
                try {
                    imageInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // Null when the stream could not be opened or the decode failed; IO errors are printed,
        // not thrown.
        return bitmap;
    }

    /**
     * Target size in bytes for compressToLimit, which is 30 KB.
     */
    private static final int COMPRESS_SIZE = 30 * 1024;

    /**
     * 压缩图片限制大小
     *
     * @param originalImage 未压缩的图片大小
     * @return 压缩后的图片大小
     */
    public static Bitmap compressToLimit(Bitmap originalImage) {
        ByteArrayOutputStream streamForSize = new ByteArrayOutputStream();
        originalImage.compress(Bitmap.CompressFormat.JPEG, 100, streamForSize);
        int q = 100;
        // Each pass re-encodes the original bitmap at quality q and then lowers q by 10. After the
        // pass at quality 10, q becomes 0 and the loop stops, so the result can still be over 30
        // KB. If the JPEG is 25 KB at quality 100, the loop never runs.
        while (streamForSize.toByteArray().length > COMPRESS_SIZE && q >= 10) {
            streamForSize.reset();
            originalImage.compress(Bitmap.CompressFormat.JPEG, q, streamForSize);
            q -= 10;
        }

        // The returned bitmap is decoded from the JPEG bytes, so it carries their compression
        // loss; the input bitmap is not changed.
        Bitmap compressedImage = BitmapFactory.decodeStream(
                new ByteArrayInputStream(streamForSize.toByteArray()),
                null, null);

        return compressedImage;
    }

    /**
     * 缩放Bitmap
     *
     * @param bm        未缩放的图片大小
     * @param newWidth  缩放后的宽度
     * @param newHeight 缩放后的高度
     */
    public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽，高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Width and height are scaled separately, so the aspect ratio is not kept. For example,
        // 200x100 scaled to 100x100 gives factors 0.5 and 1.0.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);

        return newbm;
    }

    /**
     * 创建文件，目录不存在则创建，文件已存在则先删除
     *
     * @param dirPath  目录
     * @param fileName 文件名
     */
    public static File ensureFile(String dirPath, String fileName) {
        File parentFile = new File(dirPath);
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // If a file of that name exists it is deleted first and a new File is built for the same
        // path. The parent directories are created when they are missing.
        File ff = new File(dirPath, fileName);
        if (ff.exists()) {
            ff.getAbsoluteFile().delete();
            ff = new File(dirPath, fileName);
        }
        return ff;
    }

    /**
     * 获取列计算
     *
     * @param context
     */
    public static String getWidthParam(Context context) {
        // Screen width in pixels divided by the density truncated to int gives the width in dp.
        // For example, 1080 px at density 3 yields "?imageView2/1/w/360", while at density 2.625
        // the divisor becomes 2, giving 540.
        int col = ScreenUtils.getScreenWidth(context)
                / (int) (Resources.getSystem().getDisplayMetrics().density);
        return "?imageView2/1/w/" + col;
    }

    public static String getCachedPath(Context context, String url) {
        // 以原始尺寸下载到本地缓存
        com.bumptech.glide.request.FutureTarget<File> target = Glide.with(context)
                .load(url)
                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);

        String filePath = null;
        try {
            File file = target.get();
            filePath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the download or the wait for it fails.
        return filePath;
    }

    /** Points the image host elsewhere (as ApiHttpClient.setBaseUrl); null goes back to the setting. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * A picture's URL on the image host: the preference "image_base_url" in the "solbevio"
     * preferences, else the string resource image_base_url.
     */
    public static String imageUrl(Context c, String path) {
        // Base and path are joined with no separator added, so the slash between them has to come
        // from the base.
        String base = baseUrl != null ? baseUrl : c.getSharedPreferences("solbevio", Context.MODE_PRIVATE)
                .getString("image_base_url", c.getString(R.string.image_base_url));
        return base + path;
    }

    public static void loadLogo(Context c, ImageView img, String modelId, int defaultResId) {
        // An empty modelId shows defaultResId and loads nothing. Otherwise the placeholder stays
        // until Glide delivers the image.
        if (!showDefaultIfEmpty(img, modelId, defaultResId)) {
            String url = imageUrl(c, "logo/" + modelId);
            Glide.with(c)
                    .load(url)
                    .placeholder(defaultResId)
                    .into(img);
        }
    }

    /**
     * 保存图片
     *
     * @param bm
     * @param file 图片路径
     */
    public static void saveBitmap(Bitmap bm, File file) {
        // Nothing is written when external storage is not mounted, whatever the path of the file.
        if (isExternalStorageMounted()) {
            FileOutputStream fos = null;
            try {
                // Opening the stream creates or truncates the file. A null bitmap, or a name
                // ending in neither ".jpg" nor ".png", leaves the file empty.
                fos = new FileOutputStream(file);
                if (null != bm) {
                    if (file.getName().endsWith(".jpg")) {
                        boolean isSuccess = bm.compress(
                                Bitmap.CompressFormat.JPEG, 100, fos);
                        if (isSuccess) {
                            fos.flush();
                        }
                    } else if (file.getName().endsWith(".png")) {
                        boolean isSuccess = bm.compress(Bitmap.CompressFormat.PNG,
                                100, fos);
                        if (isSuccess) {
                            fos.flush();
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                // When the open or the write fails, the file is deleted.
                file.getAbsoluteFile().delete();
                e.printStackTrace();
            } catch (IOException e) {
                file.getAbsoluteFile().delete();
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * 保存图片
     *
     * @param bm
     * @param dirPath  路径
     * @param fileName 图片名
     */
    public static void saveBitmap(Bitmap bm, String dirPath, String fileName) {
        // ensureFile runs first, so any old file with that name has been removed before writing.
        File filepath = ensureFile(dirPath, fileName);
        saveBitmap(bm, filepath);
    }

    /**
     * 判断外部储存是否可用.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as available; a read-only mount returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 设置默认图片, 没有图片显示默认图片
     *
     * @param iv
     * @param text
     * @param defaultResId
     */
    public static boolean showDefaultIfEmpty(ImageView iv, String text, int defaultResId) {
        // TextUtils.isEmpty is true for both null and "". The loaders treat a true result as
        // "default shown" and skip their network load.
        boolean _default = TextUtils.isEmpty(text);
        if (_default) {
            iv.setImageResource(defaultResId);
        }
        return _default;
    }

    /**
     * 获取照片底层旋转信息
     *
     * @param path
     */
    public static int readExifRotation(String path) {
        int degree = 0;
        try {
            Logger.log("ImagePresser", "" + path);
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the three plain rotations map to degrees. Normal, flipped, transposed or
            // missing tags, and an unreadable file, all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap compressAndSample(Bitmap bitmap) {
        ByteArrayOutputStream streamForSize = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, streamForSize);
        // An image larger than 1 MB at quality 100 is re-encoded once at quality 50 before
        // sampling.
        if (streamForSize.toByteArray().length > 1024 * 1024) {
            streamForSize.reset();    // 清除streamForSize
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, streamForSize);
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(streamForSize.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        // 获取bitmap大小 是允许最大大小的多少倍
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // The bounds-only decode consumes the stream, so a fresh ByteArrayInputStream is made
        // before the real decode.
        BitmapFactory.decodeStream(isBm, null, o);

        o.inJustDecodeBounds = false;

        // 让图片不失真的缩放
        int sampleSize = 1;
        // Landscape images are measured against 480 px wide and portrait images against 800 px
        // tall, and the ratio is truncated. For example, 2000x1500 gives 2000/480 = 4.16, so 4;
        // 600x1000 gives 1.25, so 1; square images keep 1.
        if (o.outWidth > o.outHeight && o.outWidth > 480f) {
            sampleSize = (int) (o.outWidth / 480f);
        } else if (o.outWidth < o.outHeight && o.outHeight > 800f) {
            sampleSize = (int) (o.outHeight / 800f);
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        // A sample size of n cuts each dimension by about a factor of n when decoding.
        o.inSampleSize = sampleSize;

        isBm = new ByteArrayInputStream(streamForSize.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, o);
        // The sampled bitmap then goes through the 30 KB quality loop of compressToLimit.
        return compressToLimit(bitmap);
    }

    /**
     * 加载文章封面
     */
    public static void loadArticleCover(Context ctx, ImageView view, String coverId, int defId) {
        if (!showDefaultIfEmpty(view, coverId, defId)) {
            String url = imageUrl(ctx, "article/" + coverId);
            LogUtil.i("ImagePresser", "获取文章封面图:" + url);
            Glide.with(ctx)
                    .load(url)
                    .placeholder(defId)
                    .into(view);
        }
    }

    public static void loadRoundedIcon(final ImageView view, String hashId, int defId) {
        if (!showDefaultIfEmpty(view, hashId, defId)) {
            String iconUrl = imageUrl(view.getContext(), "icon/" + hashId);
            LogUtil.i("ImagePresser", "获取ICON图像:" + iconUrl);
            Glide.with(view.getContext())
                    .load(iconUrl)
                    .asBitmap()
                    .placeholder(defId)
                    .centerCrop()
                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(view) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            // Glide's default setResource is replaced, so the decoded bitmap is
                            // shown wrapped in a RoundedBitmapDrawable built with the view's
                            // resources.
                            RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(view.getContext()
                                    .getResources(), bitmap);
                            view.setImageDrawable(roundDrawable);
                        }
                    });
        }
    }

    public static void loadIconCached(Context ctx, ImageView view, String hashId, int defId) {
        if (!showDefaultIfEmpty(view, hashId, defId)) {
            String iconUrl = imageUrl(ctx, "icon/" + hashId);
            Glide.with(ctx)
                    .load(iconUrl)
                    .asBitmap()
                    .placeholder(defId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(defId)
                    .into(view);
        }
    }

    public static void loadIconSimple(ImageView view, String iconId, int defId) {
        if (!showDefaultIfEmpty(view, iconId, defId)) {
            // iconId is loaded as given, not through imageUrl, so it has to be something Glide can
            // load directly, such as a full URL.
            String iconUrl = iconId;
            Glide.with(view.getContext())
                    .load(iconUrl)
                    .asBitmap()
                    .placeholder(defId)
                    .error(defId)
                    .into(view);
        }
    }

    public void fetchLogo(String hash) {
        // The cache key is the hash with every "/" removed, so "a/b" and "ab" share one cache
        // entry.
        final String key = hash.replace("/", "");
        if (!TextUtils.isEmpty(hash)) {
            new AsyncTask<Void, Void, Bitmap>() {

                private int statusCode;

                @Override
                protected Bitmap doInBackground(Void... params) {
                    // Runs on a worker thread. The response code is read straight after the call
                    // and carried over to onPostExecute.
                    Bitmap bm = loader.getBitmap("/logo/" + hash, true);
                    statusCode = loader.getResponseCode();
                    return bm;
                }

                @Override
                protected void onPostExecute(Bitmap s) {
                    if (s != null) {
                        // onPostExecute runs on the main thread. A decoded bitmap goes into both
                        // the memory cache and the disk cache under key.
                        imageCache.putBitmap(key, s);
                        imageCache.saveBitmap(key, s);
                    }
                    // A 404 response removes the key from both caches.
                    if (statusCode == 404) {
                        imageCache.removeBitmap(key);
                        imageCache.deleteBitmap(key);
                    }
                }
            }.execute();
        }
    }

    /**
     * Resolves a URL to a locally cached file path on a background thread through getCachedPath.
     * The path is then passed to the callback on the main thread.
     */
    public static class CacheFileTask extends AsyncTask<String, Void, String> {

        private final Context context;
        private ApiHttpClient.Callback callback;

        public CacheFileTask(Context context, ApiHttpClient.Callback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(String... params) {
            String path = null;
            String url = params[0];
            try {
                path = getCachedPath(context, url);
            } catch (Exception e) {

            }
            return path;
        }

        @Override
        protected void onPostExecute(String s) {
            // A failed download gives null, and in that case the callback is not called at all.
            if (s != null && callback != null) {
                callback.onResult(s);
            }
        }
    }
}
