/*
 * Sends image, link or text shares to WeChat friends, WeChat Moments, Sina Weibo, QQ and QZone
 * through ShareSDK. Each shareX method builds a fresh ShareParams, fills in the fields that its
 * target uses, looks up the platform by name and passes both to share. share attaches this object
 * as the listener, so results for every share come back to onComplete, onError or onCancel. Each
 * result shows a toast on the UI thread, and only a completed share also notifies the optional
 * ShareCallback. The constructor initializes MobSDK before any platform lookup, and the context
 * must be an Activity for the toasts.
 */
package com.solbevio.code.code.shareSDK;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QQClientNotExistException;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.solbevio.code.R;

import java.util.HashMap;

/**
 * Acts as its own PlatformActionListener, so one instance receives the results of every share it
 * starts.
 */
public class ShareManager implements PlatformActionListener {
    private Context context;

    public ShareManager(Context context) {
        this.context = context;
        com.mob.MobSDK.init(context);
    }

    /**
     * The listener is attached before share so that this object receives the result of the call.
     */
    public void share(Platform platform, Platform.ShareParams params) {
        platform.setPlatformActionListener(this); // 设置分享事件回调
        // 执行图文分享
        platform.share(params);
    }

    /**
     * Optional; only a completed share calls it, while cancel and error produce toasts only.
     */
    public ShareCallback callback;

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * 微信分享图片
     *
     * @param imagePath
     */
    public void shareWechatImage(String imagePath) {
        // WeChat image share: the local image path plus the app's default share text, sent as
        // SHARE_IMAGE.
        Platform.ShareParams shareParams = new Platform.ShareParams();
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);

        shareParams.setImagePath(imagePath);
        shareParams.setText(context.getString(R.string.share_text));
        shareParams.setShareType(Platform.SHARE_IMAGE);

        ShareManager.this.share(platform, shareParams);
    }

    /**
     * 微信分享网页
     *
     * @param imagePath
     * @param url
     * @param title
     */
    public void shareWechatLink(String imagePath, String url, String title) {
        // WeChat web page share: the title fills both the title and the text, the url is the link,
        // and the image path goes with it as SHARE_WEBPAGE.
        Platform.ShareParams shareParams = new Platform.ShareParams();
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);

        shareParams.setText(title);
        shareParams.setTitle(title);
        shareParams.setUrl(url);
        shareParams.setImagePath(imagePath);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);

        ShareManager.this.share(platform, shareParams);
    }

    /**
     * 微信朋友圈分享图片
     *
     * @param imagePath
     */
    public void shareWechatMomentsImage(String imagePath) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImagePath(imagePath);
        shareParams.setText(context.getString(R.string.share_text));
        // Of the two setShareType calls, the later one takes effect, so this share goes out as
        // SHARE_IMAGE.
        shareParams.setShareType(Platform.SHARE_TEXT);
        shareParams.setShareType(Platform.SHARE_IMAGE);

        // 执行图文分享
        ShareManager.this.share(ShareSDK.getPlatform(WechatMoments.NAME), shareParams);
    }

    /**
     * 微信朋友圈分享网页
     *
     * @param imagePath
     * @param url
     * @param title
     */
    public void shareWechatMomentsLink(String imagePath, String url, String title) {
        // Same fields as shareWechatLink, but sent to the WeChat Moments platform.
        Platform.ShareParams shareParams = new Platform.ShareParams();
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);

        shareParams.setText(title);
        shareParams.setTitle(title);
        shareParams.setUrl(url);
        shareParams.setImagePath(imagePath);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);

        ShareManager.this.share(platform, shareParams);
    }

    /**
     * 微博分享图片
     *
     * @param imagePath
     */
    public void shareWeiboImage(String imagePath) {
        // Weibo image share sets no share type; it sends only the image path and the default share
        // text.
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImagePath(imagePath);
        shareParams.setText(context.getString(R.string.share_text));

        ShareManager.this.share(ShareSDK.getPlatform(SinaWeibo.NAME), shareParams);
    }

    /**
     * 微博分享文字
     *
     * @param imagePath
     */
    public void shareWeiboText(String imagePath, String url, String text) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImagePath(imagePath);
        shareParams.setTitle(text);
        shareParams.setText(text + url);

        ShareManager.this.share(ShareSDK.getPlatform(SinaWeibo.NAME), shareParams);
    }

    /**
     * QQ分享图片
     *
     * @param imagePath
     */
    public void shareQqImage(String imagePath) {
        // The QQ image share carries only the image path.
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImagePath(imagePath);

        ShareManager.this.share(ShareSDK.getPlatform(QQ.NAME), shareParams);
    }

    /**
     * QQ分享链接
     *
     * @param imagePath
     * @param url
     * @param title
     */
    public void shareQqLink(String imagePath, String url, String title) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImagePath(imagePath);
        shareParams.setTitle(title);
        shareParams.setText(title);
        // The QQ link goes in as the title URL, not through setUrl, and the title doubles as the
        // text.
        shareParams.setTitleUrl(url);

        ShareManager.this.share(ShareSDK.getPlatform(QQ.NAME), shareParams);
    }

    /**
     * QQ空间分享图片
     *
     * @param imagePath
     */
    public void shareQzoneImage(String imagePath) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // The QZone image share gets a fixed title resource and a fixed title URL, along with the
        // default share text.
        shareParams.setTitle(context.getString(R.string.share));
        shareParams.setTitleUrl("http://www.sharehome.example");
        shareParams.setText(context.getString(R.string.share_text));
        shareParams.setImagePath(imagePath);

        ShareManager.this.share(ShareSDK.getPlatform(QZone.NAME), shareParams);
    }

    /**
     * QQ空间分享链接
     *
     * @param imagePath
     * @param url
     * @param title
     */
    public void shareQzoneLink(String imagePath, String url, String title) {
        // The QZone link share fills the same fields as shareQqLink, sent to QZone.
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title);
        shareParams.setTitleUrl(url);
        shareParams.setText(title);
        shareParams.setImagePath(imagePath);

        ShareManager.this.share(ShareSDK.getPlatform(QZone.NAME), shareParams);
    }

    /**
     * Takes a string resource id and posts the toast through runOnUiThread on the context cast to
     * Activity.
     */
    private void showToast(final int id) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Cancel shows a toast only; the ShareCallback is not told.
        showToast(R.string.share_canceled);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
        showToast(R.string.share_completed);
        // The toast comes first, then the callback if one is set.
        if (callback != null) callback.onShareCompleted();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The stack trace is printed, then the toast is chosen by exception type: missing WeChat
        // client, missing QQ client, or a generic failure.
        throwable.printStackTrace();
        if (throwable instanceof WechatClientNotExistException) {
            showToast(R.string.share_wxfailed);
        } else if (throwable instanceof QQClientNotExistException) {
            showToast(R.string.share_QQZonefailed);
        } else {
            showToast(R.string.share_failed);
        }
    }

    public interface ShareCallback {
        void onShareCompleted();
    }
}
