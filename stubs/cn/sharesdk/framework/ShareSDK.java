package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for ShareSDK 3.x (not served): hands out one stand-in Platform per known platform name. */
public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            switch (name) {
                case cn.sharesdk.wechat.friends.Wechat.NAME: platform = new cn.sharesdk.wechat.friends.Wechat(); break;
                case cn.sharesdk.wechat.moments.WechatMoments.NAME: platform = new cn.sharesdk.wechat.moments.WechatMoments(); break;
                case cn.sharesdk.tencent.qq.QQ.NAME: platform = new cn.sharesdk.tencent.qq.QQ(); break;
                case cn.sharesdk.tencent.qzone.QZone.NAME: platform = new cn.sharesdk.tencent.qzone.QZone(); break;
                case cn.sharesdk.sina.weibo.SinaWeibo.NAME: platform = new cn.sharesdk.sina.weibo.SinaWeibo(); break;
                // Any name other than these five gives null here; the real SDK knows many more
                // platforms.
                default: return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
