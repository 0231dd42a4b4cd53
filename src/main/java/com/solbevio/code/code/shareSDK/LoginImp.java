/*
 * Runs a third-party login through ShareSDK for WeChat, QQ or Sina Weibo and reports the user id
 * and access token to a caller-supplied callback. A caller chains create, selectPlatform,
 * setCallback and optionally setHintFormat, then calls login. selectPlatform must run before
 * login, because login reads the platform and type that it stores. If a platform object was found,
 * login starts authorization, and the SDK answers through platformListener, which turns the result
 * into onLoginSuccess or onLoginFailure. If none was found, login can show a formatted hint toast
 * instead.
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
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.solbevio.btlib.util.LogUtil;
import com.solbevio.code.R;
import com.mob.MobSDK;

import java.util.HashMap;

/**
 * 第三方登录实现
 */

public class LoginImp {
    /**
     * Used for string lookups, MobSDK init and toasts; showToast casts it to Activity, so a hint
     * toast needs an Activity context.
     */
    private Context context;
    /**
     * Set by selectPlatform; login reads it only to pick the platform name for the hint when no
     * platform object was found.
     */
    private Type loginType;
    /**
     * Format string with one placeholder that receives the platform's display name; while null, a
     * missing platform makes login return silently.
     */
    private String hintFormat;
    /**
     * Resolved by selectPlatform from the chosen Type; authorizeLogin does nothing while it is
     * null.
     */
    private Platform platform;

    private LoginCallback callback;

    private LoginImp(Context context) {
        this.context = context;
    }

    public static LoginImp create(Context context) {
        return new LoginImp(context);
    }

    /**
     * Registers platformListener before authorize so the outcome reaches the callback; a null
     * platform is ignored.
     */
    private void authorizeLogin(Platform platform) {
        LogUtil.i("ZHANGSAN", "=====authorizeLogin1");
        if (platform != null) {
            platform.setPlatformActionListener(platformListener); // 设置授权事件回调
            // Dropping a still-valid cached account makes authorize ask the user again, so
            // onComplete receives a fresh user id and token.
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            platform.SSOSetting(false); //设置为false为客户端登录，true为网页登录；
            platform.authorize();
            LogUtil.i("ZHANGSAN", "=====authorizeLogin2");
        }
    }

    /**
     * Translates ShareSDK authorization results into LoginCallback calls, using the stored context
     * for error messages.
     */
    private PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
            LogUtil.i("ZHANGSAN", "=====onComplete1");
            // 我们可以在这里获取用户的个人信息
            String openId = platform.getDb().getUserId();
            String token = platform.getDb().getToken();

            // The platform name selects the Type that is reported; a name outside these three
            // produces no callback.
            if(platform.getName().equals(QQ.NAME)){
                callback.onLoginSuccess(Type.QQ, openId, token);
            }else if(platform.getName().equals(SinaWeibo.NAME)){
                callback.onLoginSuccess(Type.SINAWEIBO, openId, token);
            }else if(platform.getName().equals(Wechat.NAME)){
                callback.onLoginSuccess(Type.WECHAT, openId, token);
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            LogUtil.i("ZHANGSAN", "=====onError:" + throwable.getMessage());
            if (callback != null) {
                // A missing WeChat client is reported with code 405, and any other error with 404;
                // onCancel also uses 404, so only the message separates cancel from error.
                if (throwable instanceof WechatClientNotExistException) {
                    callback.onLoginFailure(context.getString(R.string.share_wxfailed), 405);
                } else {
                    callback.onLoginFailure(context.getString(R.string.err404), 404);
                }
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            LogUtil.i("ZHANGSAN", "===============onCancel");
            if (callback != null)
                callback.onLoginFailure(context.getString(R.string.cancelOprater), 404);
        }
    };

    private void showToast(final String text) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Initializes MobSDK before looking up the platform by name; a null Type leaves the previous
     * platform in place; returns this for chaining.
     */
    public LoginImp selectPlatform(Type platForm) {
        loginType = platForm;
        MobSDK.init(context);

        if (platForm == Type.WECHAT) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
        } else if (platForm == Type.QQ) {
            platform = ShareSDK.getPlatform(QQ.NAME);
        } else if (platForm == Type.SINAWEIBO) {
            platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        }

        return this;
    }

    public LoginImp setCallback(LoginCallback callback) {
        this.callback = callback;
        return this;
    }

    public LoginImp setHintFormat(String hintFormat) {
        this.hintFormat = hintFormat;
        return this;
    }

    /**
     * Example: with hintFormat "%s unavailable", Type.QQ and no platform object, the toast shows
     * the R.string.settingAcountQQ text in place of %s and authorization is skipped.
     */
    public void login() {
        if (platform == null) {
            if (hintFormat == null) return;

            if (loginType == Type.WECHAT) {
                showToast(String.format(hintFormat, context.getString(R.string.wechat)));
                return;
            } else if (loginType == Type.QQ) {
                showToast(String.format(hintFormat, context.getString(R.string.settingAcountQQ)));
                return;
            } else if (loginType == Type.SINAWEIBO) {
                showToast(String.format(hintFormat, context.getString(R.string.sinaweibo)));
                return;
            }
        }
        authorizeLogin(platform);
    }

    /**
     * Receives the login outcome; onLoginSuccess gets the Type, the platform user id and the
     * access token.
     */
    public interface LoginCallback {
        void onLoginSuccess(Type loginType, String openId, String token);  // token为AccessToken

        void onLoginFailure(String errorMsg, int code);
    }

    public enum Type {
        WECHAT,
        QQ,
        SINAWEIBO
    }
}
