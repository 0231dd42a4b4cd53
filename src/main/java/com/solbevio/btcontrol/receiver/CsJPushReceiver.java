/*
 * JPush broadcast handler that dispatches on the intent action. Custom messages are parsed into
 * PushInfo, filled with company and sex from the current role and stored. Opened notifications are
 * parsed and filled the same way, then open a screen chosen by login and process state, with the
 * PushInfo passed as the "push" extra. Registration and connection changes are only logged.
 */
package com.solbevio.btcontrol.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.solbevio.btcontrol.account.LogonActivity;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.CategoryPrefs;
import com.solbevio.code.code.business.ConnectionManager;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.database.PushInfoStore;
import com.solbevio.code.code.util.ActivityStack;
import com.solbevio.code.code.util.Logger;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.json.JsonProductInfo;
import com.solbevio.community.encyclopedia.FindWebCommentActivity;

/**
 * 接受推送广播
 */
public class CsJPushReceiver extends BroadcastReceiver {

	/**
	 * A PushInfo is stored only when it is not a preview and the current role id is above 0; the
	 * push state is reset to 0 for every non-preview message, stored or not.
	 */
	private void saveMessage(Context context, Bundle bundle) {
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		PushInfo info = null;
		if (null != extras) {
			info = JsonUtil.fromJson(extras, PushInfo.class);
			// Stamps the message with the current time in milliseconds as text.
			info.setLocalUrl("" + System.currentTimeMillis());
			if (info.isPreview() == false) {
				AccountManager businessManager = AccountManager.getInstance(context);
				RoleInfo roleInfo = businessManager.getRoleInfo();
				if (roleInfo.getId() > 0) {
					ConnectionManager connectionManager = ConnectionManager.getInstance(context);
					JsonProductInfo jInfo = connectionManager.getProductInfo();
					// Falls back to company id 1 when no product info exists or its id is 0; for
					// example product company 7 gives 7, company 0 gives 1.
					info.setCompany_id((null == jInfo||0 == jInfo.getCompany_id()) ? 1 :jInfo.getCompany_id());
					info.setSex(roleInfo.getSex());
					PushInfoStore.getInstance(context).save(info);
				}
				CategoryPrefs prefs = CategoryPrefs.getInstance(context);
				prefs.setPushState(0);
			}
		}
	}

	private void openNotification(Context context, Bundle bundle) {
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		PushInfo info = null;
		if (null != extras) {
			info = JsonUtil.fromJson(extras, PushInfo.class);
			AccountManager businessManager = AccountManager.getInstance(context);
			RoleInfo roleInfo = businessManager.getRoleInfo();
			// Same filling as saveMessage, but nothing is stored and preview messages are not
			// skipped.
			if (roleInfo.getId() > 0) {
				ConnectionManager connectionManager = ConnectionManager.getInstance(context);
				JsonProductInfo jInfo = connectionManager.getProductInfo();
				info.setCompany_id((null == jInfo || 0 == jInfo.getCompany_id()) ? 1 : jInfo.getCompany_id());
				info.setSex(roleInfo.getSex());
			}
			Intent i = null;
			// Logged-in users go to NewMainActivity when the process state is 1003 and to
			// FindWebCommentActivity otherwise; logged-out users always go to LogonActivity.
			if (businessManager.isLoggedIn()) {
				int foregroundProcessState = ActivityStack.getAppProcessState(context);
				if (foregroundProcessState == 1003) {
					i = new Intent(context, NewMainActivity.class);
				} else {
					i = new Intent(context, FindWebCommentActivity.class);
				}
			} else {
				i = new Intent(context, LogonActivity.class);
			}
			
			i.putExtra("push", info);
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver
			// context rather than an activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			// Broadcasts without extras are ignored for every action, including registration.
			if (null != bundle) {
				if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
					String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
					Logger.log("CsPushReceiver", "JPush用户注册成功" + ",Id:" + regId);
				} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
					Logger.log("CsPushReceiver","接受到推送下来的自定义消息:" + bundle.getString(JPushInterface.EXTRA_EXTRA));
					saveMessage(context, bundle);
				} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
					openNotification(context, bundle);
				} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
					boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
					Logger.log("CsPushReceiver","[MyReceiver]" + intent.getAction() + " connected:" + connected);
				}
			}
		}
	}

}
