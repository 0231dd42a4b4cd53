/*
 * Opens a share dialog and sends the chosen target to ShareManager, sharing an image when no title
 * was given and a link or text when one was. The listener fields are set up before either
 * constructor body runs, so shareListener already exists when it is registered. On completed
 * shares, ActivityStack.finishAllExcept is called unless setClearCacheEnabled(false) was used.
 */
package com.solbevio.community.actions;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.solbevio.code.code.shareSDK.ShareManager;
import com.solbevio.code.code.util.ActivityStack;
import com.solbevio.community.view.ShareDialog;

public class ShareMenu {
    private Context context;
    private ShareManager shareHelper;
    private String url;
    private String title;
    private String content;
    private boolean clearCacheEnabled = true;

    /**
     * With this constructor, title stays null, so every target shares url as an image.
     */
    public ShareMenu(Context context, String url) {
        this.context = context;
        this.url = url;
        shareHelper = new ShareManager(context);
        shareHelper.setCallback(shareListener);
    }

    public ShareMenu(Context context, String url, String title, String content) {
        this.context = context;
        this.url = url;
        this.title = title;
        this.content = content;
        shareHelper = new ShareManager(context);
        shareHelper.setCallback(shareListener);
    }

    public void show() {
        ShareDialog.getInstance(context).show(itemClickListener);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // The dialog is dismissed before the share starts, including for positions outside 0
            // to 4, which share nothing.
            ShareDialog.dismiss();
            // Positions 0 to 4 map to WeChat, WeChat Moments, Qzone, QQ and Weibo. Weibo uses a
            // text share instead of a link share when a title is set.
            if (position == 0) {
                if (title == null)
                    shareHelper.shareWechatImage(url);
                else
                    shareHelper.shareWechatLink(url, title, content);
            } else if (1 == position) {
                if (title == null)
                    shareHelper.shareWechatMomentsImage(url);
                else
                    shareHelper.shareWechatMomentsLink(url, title, content);
            } else if (2 == position) {
                if (title == null)
                    shareHelper.shareQzoneImage(url);
                else
                    shareHelper.shareQzoneLink(url, title, content);

            } else if (3 == position) {
                if (title == null)
                    shareHelper.shareQqImage(url);
                else
                    shareHelper.shareQqLink(url, title, content);
            } else if (4 == position) {
                if (title == null)
                    shareHelper.shareWeiboImage(url);
                else
                    shareHelper.shareWeiboText(url, title, content);
            }
        }
    };

    /**
     * 分享回调
     */
    ShareManager.ShareCallback shareListener = new ShareManager.ShareCallback() {

        @Override
        public void onShareCompleted() {
            // clearCacheEnabled is true by default, so every completed share calls finishAllExcept
            // unless it is turned off.
            if (clearCacheEnabled) ActivityStack.getInstance().finishAllExcept();
        }
    };

    public void setClearCacheEnabled(boolean clearCacheEnabled) {
        this.clearCacheEnabled = clearCacheEnabled;
    }
}
