package cn.sharesdk.tencent.qzone;

/** Stand-in for ShareSDK's error when no QQ client is installed (not served). */
public class QQClientNotExistException extends Throwable {
}
