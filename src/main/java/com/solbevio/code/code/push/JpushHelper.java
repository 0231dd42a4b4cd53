package com.solbevio.code.code.push;

import android.content.Context;

import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ConnectionManager;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Push registration: the signed-in account is the alias, and the main role's sex and the bound
 * product's company are tags, so article pushes reach the readers they are written for.
 */
public class JpushHelper {
    private static JpushHelper instance;
    private final Context context;
    private int sequence;

    private JpushHelper(Context context) {
        this.context = context;
    }

    public static synchronized JpushHelper getInstance(Context context) {
        if (instance == null) {
            instance = new JpushHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** Starts the push service and (re)registers the signed-in account. */
    public void init() {
        JPushInterface.init(context);
        register();
    }

    public void register() {
        AccountManager accounts = AccountManager.getInstance(context);
        if (!accounts.isLoggedIn()) {
            return;
        }
        JPushInterface.resumePush(context);
        JPushInterface.setAlias(context, ++sequence, "" + accounts.getAccount().getId());
        Set<String> tags = new HashSet<>();
        String sex = accounts.getMainRole().getSex();
        if (sex != null && !sex.isEmpty()) {
            tags.add(sex);
        }
        tags.add("company_" + ConnectionManager.getInstance(context).getCompanyId());
        JPushInterface.setTags(context, ++sequence, tags);
    }

    /** On sign-out: no more pushes for this account. */
    public void unregister() {
        JPushInterface.deleteAlias(context, ++sequence);
        JPushInterface.cleanTags(context, ++sequence);
        stopPush();
    }

    public void stopPush() {
        JPushInterface.stopPush(context);
    }
}
