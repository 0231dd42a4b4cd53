package cn.sharesdk.framework;

/** Stand-in for ShareSDK's PlatformDb (not served): the account a platform stand-in authorised. */
public class PlatformDb {
    String userId;
    String userName;
    String token;

    public String getUserId() { return userId; }

    public String getUserName() { return userName; }

    public String getToken() { return token; }
}
