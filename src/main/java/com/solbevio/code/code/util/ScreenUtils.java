/*
 * Screen helpers for an activity. They capture the activity window or a ScrollView's full content
 * as bitmaps, shrink JPEG data toward 100 KB, and save PNGs under FileUtil.rootDir, named by the
 * current time. The two save methods chain capture, optional compression and the private write
 * step, then return a path built the same way the file was written. Other helpers read display
 * size and status bar height, pick the nearest listed aspect ratio, tint the status bar, throttle
 * repeated clicks through one shared static timestamp, and show or hide the soft keyboard.
 */
package com.solbevio.code.code.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenUtils {

    /**
     * 截取整个Activity的页面方法
     *
     * @return 一个Bitmap对象
     */
    public static Bitmap captureActivity(Activity activity) {
        //解析当前Activity中的顶层View
        View decorView = activity.getWindow().getDecorView();
        //获取可绘制的缓存区域(位图)
        decorView.setDrawingCacheEnabled(true);
        //构建位图缓存(用来存放当前 屏幕的截图)
        decorView.buildDrawingCache();
        //获取绘制缓存中的Bitmap
        Bitmap bitmap = decorView.getDrawingCache();
        //创建一个矩形
        Rect frame = new Rect();
        //获取当前 屏幕范围的图
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        //获取状态栏高度
        int statusBarHeight = frame.top;
        //创建一个Bitmap对象目的是覆盖当前 Activity全部(不包含状态栏,我们这里规定不需要截取状态栏)
        Bitmap screen = Bitmap.createBitmap(bitmap, 0, statusBarHeight, getScreenWidth(activity), getScreenHeight(activity) - statusBarHeight);
        //销毁掉图层,让其不再解析该View(多余资源回收)
        decorView.destroyDrawingCache();
        // The crop is made before destroyDrawingCache so the cached bitmap is still available when
        // read. Its size comes from display metrics, so the decor view must be at least screen
        // width by screen height minus frame.top.
        return screen;
    }

    /**
     * Re-encodes the bitmap as JPEG at falling quality until the data fits, then decodes the bytes
     * back. The pixel size stays the same and only JPEG loss is added.
     */
    public static Bitmap compressBitmap(Bitmap bmp) {
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        //循环判断如果压缩后图片是否大于100kb,大于继续压缩
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();// 重置baos即清空baos
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            // Quality drops after each compress, so the first loop pass repeats 100 and the
            // qualities tried are 100, 100, 90 … 0. Because the KB count uses integer division,
            // the loop stops once the data is under 101 × 1024 bytes.
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * 截取scrollView的屏幕
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        // The height is the sum of child heights, which is the full scrolled content rather than
        // the visible viewport. If the view is not yet laid out, width or h is 0 and
        // Bitmap.createBitmap throws. RGB_565 stores 2 bytes per pixel and has no alpha.
        Bitmap bitmap = null;
        int h = 0;
        // 获取scrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 得到屏幕宽度
     */
    public static int getScreenWidth(final Context context) {
        // Reads the default display's pixel metrics through WindowManager. captureActivity and
        // getAspectRatio both depend on this value and on getScreenHeight.
        WindowManager manager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight(final Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(final Context context) {
        int result = 0;
        // getIdentifier returns 0 when the framework has no dimen with that name, and in that case
        // the method returns 0 rather than throwing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    //上次记录的点击时间
    public static long lastClickTime;

    /**
     * 时间间隔在多少毫秒
     *
     * @return true为有在允许的时间间隔内
     */
    public static boolean isWithinInterval(long intervalTime) {
        // lastClickTime is static, so one throttle window is shared by every caller. Inside the
        // interval the timestamp is not updated, so a burst is measured from the last accepted
        // tap: with interval 500 and an accepted tap at 1000, a tap at 1400 returns true, and one
        // at 1600 returns false and becomes the new mark.
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < intervalTime) {
            return true;
        } else {
            lastClickTime = curClickTime;
            return false;
        }
    }


    public static String saveActivityScreenshot(Activity activity) {
        // Names have one-second resolution, so two saves in the same second target the same file,
        // and the later write replaces the earlier one.
        String screenName = DateUtil.formatNow("yyyyMMddHHmmss") + ".png";
        Bitmap bitmap = captureActivity(activity);
        saveBitmap(bitmap, screenName);
        // The path is built by plain concatenation, matching saveBitmap, so rootDir must end with
        // a separator for the file to sit inside that directory.
        return FileUtil.rootDir + screenName;
    }

    public static String saveScrollViewScreenshot(ScrollView scrollView) {
        String screenName = DateUtil.formatNow("yyyyMMddHHmmss") + ".png";
        Bitmap bitmap = captureScrollView(scrollView);
        // Only the scroll capture is compressed before saving. The saved file is still PNG, which
        // ignores the quality value, so this step adds JPEG loss to the pixels rather than
        // shrinking the PNG settings.
        bitmap = compressBitmap(bitmap);
        saveBitmap(bitmap, screenName);
        return FileUtil.rootDir + screenName;
    }

    /**
     * 保存截图
     */
    private static void saveBitmap(Bitmap bitmap, String screenName) {
        // mkdir creates only the last directory level, so the parent of rootDir must already
        // exist. I/O errors are only printed, so the public save methods return the path even when
        // nothing was written.
        FileOutputStream fos = null;
        try {
            File file = new File(FileUtil.rootDir);
            if (!file.exists()) {
                file.mkdir();
            }
            File image = new File(FileUtil.rootDir + screenName);
            if (!image.exists()) {
                image.createNewFile();
            }
            fos = new FileOutputStream(FileUtil.rootDir + screenName);
            if (null != fos) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares height/width with each listed long-to-short ratio and returns the nearest one as
     * "a-b". For example, 1080x2160 gives 2.0, whose distances are 0.667, 0.5, 0.4, 0.3 and 0.222,
     * so the result is "16-9". In landscape the ratio is below 1, so "4-3" is closest.
     */
    public static String getAspectRatio(Context context) {
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        double radio = (double) height / width;
        double min = Math.abs(radio - (double) aspectRatios[0][0] / aspectRatios[0][1]);
        int minIndex = 0;
        for (int i = 1; i < aspectRatios.length; i++) {
            double temp = Math.abs(radio - (double) aspectRatios[i][0] / aspectRatios[i][1]);
            min = Math.min(min, temp);
            // After Math.min, min equals temp only when this entry is at least as close as every
            // earlier one, so on an exact tie the later entry wins.
            if (Double.compare(min, temp) == 0) {
                minIndex = i;
            }
        }
        return aspectRatios[minIndex][0] + "-" + aspectRatios[minIndex][1];
    }

    /**
     * Each pair is long side first, so every listed ratio is above 1.
     */
    private static int[][] aspectRatios = new int[][]{{4, 3}, {3, 2}, {16, 10}, {17, 10}, {16, 9}};

    /**
     * 设置状态栏颜色
     */

    public static void setStatusBarColor(Activity activity, int color) {
        // Above KITKAT_WATCH means API 21 and later, where Window.setStatusBarColor exists; on
        // older versions the method does nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            Window window = activity.getWindow();
            // 取消透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置通知栏颜色
            window.setStatusBarColor(color);
            //解决沾满屏幕的问题
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            View contentChild = contentView.getChildAt(0);
            if (contentChild != null) {
                // Turning off fitsSystemWindows on the first content child stops it from padding
                // itself for the system bars now that the bar background is drawn.
                ViewCompat.setFitsSystemWindows(contentChild, false);
            }

        }
    }

    // 使输入框获取焦点并切换键盘
    public static void focusAndShowKeyboard(View toV) {
        toV.requestFocus();
        InputMethodManager imm = (InputMethodManager) toV.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state rather than forcing it shown, so if the
        // keyboard is already open this call can hide it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 隐藏键盘
    public static void hideKeyboard(EditText perfectEditText) {
        // A null EditText is ignored. The window token ties the hide request to the window the
        // view is attached to.
        if (perfectEditText != null) {
            InputMethodManager imm = (InputMethodManager) perfectEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(perfectEditText.getWindowToken(), 0);
        }
    }
}
