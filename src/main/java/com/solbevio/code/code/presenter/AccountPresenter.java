/*
 * Drives the account screens by checking phone, password and verification-code input locally,
 * showing a toast and stopping at the first failed check, and only then calling HttpsHelper for
 * register, login, binding, password and feedback requests. Each request shows the shared loading
 * dialog and hands the server reply to a BaseCallback subclass. That subclass updates the
 * AccountManager and ScaleConfig singletons first, then forwards to the caller's callback and
 * hides the dialog. Login and registration both finish in LoginCallback, so saveLoginInfo is the
 * single place where a new session is stored. Third-party binding keeps the chosen platform code
 * in an instance field that ThirdPartyCallback reads later.
 */
package com.solbevio.code.code.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solbevio.btlib.util.LogUtil;
import com.solbevio.code.R;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.business.Refreshable;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.business.VerificationCountdown;
import com.solbevio.code.code.database.FeedbackDao;
import com.solbevio.code.code.database.FeedbackReplyDao;
import com.solbevio.code.code.push.JpushHelper;
import com.solbevio.code.code.shareSDK.LoginImp;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.FeedbackEntity;
import com.solbevio.code.model.HeadInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.json.JsonLoginInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AccountPresenter extends BasePresenter {
    /**
     * Phone being bound, kept so the bindPhone success handler can copy it into the stored
     * account; each new bindPhone call overwrites it.
     */
    AccountEntity pendingAccount;
    /**
     * Platform code shared by bindThirdParty and ThirdPartyCallback: 0 for "qq", 1 for
     * "sina_blog", 2 for "weixin". A name matching none of these leaves the previous value in
     * place.
     */
    private int platform = 0;

    public AccountPresenter(Context context) {
        super(context);
    }

    /**
     * Scans the stored feedback of the current account and returns true at the first entry whose
     * reply flag is 1, the value loadFeedbacks sets when server replies first arrive; an empty
     * list gives false.
     */
    public static boolean hasUnreadReply(Context context) {
        boolean isUnread = false;
        List<FeedbackEntity> feedbackEntities = FeedbackDao.getInstance(context).getFeedbacks(AccountManager.getInstance(context).getAccount().getId());
        for (FeedbackEntity feedbackEntity : feedbackEntities) {
            if (feedbackEntity.getReply() == 1) {
                isUnread = true;
                break;
            }
        }
        return isUnread;
    }

    /**
     * Checks run in a fixed order, and only the first failing rule shows its toast: empty phone,
     * malformed phone, empty password, then length. Returns true only when every check passes.
     */
    private boolean validateAccount(AccountEntity account) {
        boolean isValidate = false;
        if (TextUtils.isEmpty(account.getPhone())) {
            showToastRes(context, R.string.rlAccountEmptyTip);
        } else if (!WeightFormatter.isPhoneNumber(account.getPhone())) {
            showToastRes(context, R.string.rlPhoneNumberTip);
        } else if (TextUtils.isEmpty(account.getPassword())) {
            showToastRes(context, R.string.rlPwdTip);
        } else {
            int len = account.getPassword().length();
            // Length must be 6 to 18 characters inclusive, e.g. a 5-character password is rejected
            // while an 18-character one passes.
            if (len > 18 || len < 6) {
                showToastRes(context, R.string.rlLengthLimitTip);
            } else {
                isValidate = true;
            }
        }
        return isValidate;
    }

    /**
     * Puts the app into visitor mode by storing an empty account and making a placeholder role
     * with id -1 the main and current role.
     */
    public static void initVisitor(Context context) {
        AccountManager accountManager = AccountManager.getInstance(context);
        accountManager.saveAccount(new AccountEntity());
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setId(-1);
        roleInfo.setNickname(context.getString(R.string.visitor));
        roleInfo.setSex("");
        roleInfo.setHeight(160);
        roleInfo.setBirthday("1992-06-15");
        roleInfo.setCreate_time(DateUtil.getCurrentTime());
        // The placeholder is appended to the role list only when no roles exist, but it becomes
        // the main and current role either way, so existing roles stay stored without being
        // selected.
        if (!accountManager.hasRoles()) {
            accountManager.addRole(roleInfo);
        }
        accountManager.setMainRole(roleInfo);
        accountManager.setCurrentRole(roleInfo);
    }

    /**
     * Logs out locally by resetting roles and account to empty objects and clearing refresh
     * registrations, push registration and scale settings. It then restores default head info and
     * sets product and device types to 1400.
     */
    public static void clearSession(Context context) {
        AccountManager accountManager = AccountManager.getInstance(context);
        accountManager.setCurrentRole(new RoleInfo());
        accountManager.setMainRole(new RoleInfo());
        accountManager.saveAccount(new AccountEntity());
        accountManager.saveRoles(null);
        Refreshable.clearAll();
        JpushHelper.getInstance(context).unregister();
        ScaleConfig.getInstance(context).clear();
        ScaleConfig.getInstance(context).setHeadInfo(new HeadInfo());
        ScaleConfig.getInstance(context).setProductType(1400);
        ScaleConfig.getInstance(context).setDeviceType(1400);
    }

    /**
     * Registration shares LoginCallback with login, so a successful sign-up stores the session
     * exactly as a login does.
     */
    private void createAccount(AccountEntity account, ApiHttpClient.Callback callback) {
        httpsHelper.register(account, new LoginCallback(account, callback));
    }

    /**
     * Posting showLoading to the main looper lets this run from any thread, such as inside a
     * third-party login callback.
     */
    private void loginAccount(AccountEntity account, ApiHttpClient.Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
        httpsHelper.login(account, new LoginCallback(account, callback));
    }

    /**
     * Binds a phone to the current account. It needs a non-null account that passes
     * validateAccount plus a non-empty verification code; otherwise it only shows a toast.
     */
    public void bindPhone(AccountEntity account, ApiHttpClient.Callback callback) {
        if (account != null && validateAccount(account)) {
            if (TextUtils.isEmpty(account.getVerify_code())) {
                showToastRes(context, R.string.rlVerificationCodeTip);
            } else {
                pendingAccount = account;
                httpsHelper.bindAccount(account, new BaseCallback(callback) {
                    @Override
                    public void onResult(Object obj) {
                        super.onResult(obj);
                        // On success only the phone of the stored account is replaced, taken from
                        // pendingAccount; every other stored field stays as it was.
                        AccountEntity accountEntity = AccountManager.getInstance(context).getAccount();
                        accountEntity.setPhone(pendingAccount.getPhone());
                        AccountManager.getInstance(context).saveAccount(accountEntity);
                    }
                });
                showLoading();
            }
        }
    }

    /**
     * Stores a successful login or registration reply. The server's account object is kept, but
     * its password and type are replaced with those of the submitted account, and its id, units,
     * measurement types and reminders are then copied into ScaleConfig.
     */
    public void saveLoginInfo(JsonLoginInfo info, AccountEntity account) {
        AccountManager accountManager = AccountManager.getInstance(context);
        AccountEntity savedAccount = info.getAccount();
        savedAccount.setPassword(account.getPassword());
        savedAccount.setType(account.getType());

        accountManager.saveAccount(savedAccount);
        ScaleConfig.getInstance(context).setAccountId((long) savedAccount.getId());
        ScaleConfig.getInstance(context).setWeightUnit(savedAccount.getWeight_unit());
        ScaleConfig.getInstance(context).setLengthUnit(savedAccount.getLength_unit());
        ScaleConfig.getInstance(context).setMtypes(savedAccount.getMtypes());
        ScaleConfig.getInstance(context).saveRemind(info.getRemind(),savedAccount.getId());
        // The role list from the reply replaces the stored roles even when null. Only a non-empty
        // list makes its first role the main and current role and registers for push messages.
        ArrayList<RoleInfo> roles = info.getRole();
        accountManager.saveRoles(roles);
        if (roles != null && roles.size() > 0) {
            accountManager.setMainRole(roles.get(0));
            accountManager.setCurrentRole(roles.get(0));
            JpushHelper.getInstance(context).register();
        }
        // Local data found here is synced after the new account and roles are saved, so the sync
        // runs with the logged-in account in place.
        if (AccountManager.getInstance(context).hasLocalData()) {
            AccountManager.getInstance(context).syncLocalData();
        }

    }

    /**
     * Requests a verification code after the same phone checks as validateAccount. The
     * BaseCallback has no delegate, so success only drives the countdown, and a failure shows the
     * server message as a toast.
     */
    public void requestVerifyCode(String phone, int type, VerificationCountdown verificationCountdown) {
        if (TextUtils.isEmpty(phone)) {
            showToastRes(context, R.string.rlAccountEmptyTip);
        } else if (!WeightFormatter.isPhoneNumber(phone)) {
            showToastRes(context, R.string.rlPhoneNumberTip);
        } else {
            httpsHelper.requestVerifyCode(phone, type, new BaseCallback() {
                @Override
                public void onResult(Object obj) {
                    super.onResult(obj);
                    verificationCountdown.setButtonClickable(false);
                    // The button is disabled and labelled before startCountdown runs, so it cannot
                    // be pressed again while the code is pending.
                    verificationCountdown.setButtonText("180s");
                    verificationCountdown.startCountdown();
                }
            });
            showLoading();
        }
    }

    /**
     * Fetches feedback after lastId, merges each item with the local database, saves it and passes
     * the sorted list to the caller. A plain Callback is used here, so this path neither shows nor
     * hides the loading dialog and shows no toast on failure.
     */
    public void loadFeedbacks(String lastId, ApiHttpClient.Callback callback) {
        httpsHelper.getFeedbacks(lastId, new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object obj) {
                ArrayList<FeedbackEntity> listFeedbacks = JsonUtil.fromJson(obj,
                        new TypeReference<ArrayList<FeedbackEntity>>() {
                        });
                // newest first
                Collections.sort(listFeedbacks, new Comparator<FeedbackEntity>() {
                    @Override
                    public int compare(FeedbackEntity feedbackEntity, FeedbackEntity t1) {
                        // Arguments are compared in reverse, so timestamps 5 and 9 come out as 9
                        // then 5.
                        return Long.valueOf(t1.getTs()).compareTo(feedbackEntity.getTs());
                    }
                });
                // Each item is tagged with the current account id so that database lookups and
                // saves are scoped to that account.
                AccountEntity accountEntity = AccountManager.getInstance(context).getAccount();
                for (int i = 0; i < listFeedbacks.size(); i++) {
                    listFeedbacks.get(i).setAccount_id(accountEntity.getId());
                    // A reply flag already stored in the database overrides the one parsed from
                    // the server, so the stored state survives the refresh.
                    FeedbackEntity dbFeedback = FeedbackDao.getInstance(context).getFeedback(accountEntity.getId(), listFeedbacks.get(i).getId());
                    if (dbFeedback != null) {
                        listFeedbacks.get(i).setReply(dbFeedback.getReply());
                    }
                    // The flag becomes 1 only when the server has replies and none are stored yet.
                    // Because those replies are saved just below, the next load finds them stored
                    // and keeps the flag the database holds.
                    if (FeedbackReplyDao.getInstance(context).getReplies(accountEntity.getId(),
                            listFeedbacks.get(i).getId()).isEmpty() &&
                            !listFeedbacks.get(i).getReplies().isEmpty()) {
                        listFeedbacks.get(i).setReply(1);
                    }
                    FeedbackReplyDao.getInstance(context).saveReplies(listFeedbacks.get(i).getReplies());
                }
                // Feedback rows are saved after their replies, and only then does the caller
                // receive the list.
                FeedbackDao.getInstance(context).saveFeedbacks(listFeedbacks);
                callback.onResult(listFeedbacks);
            }

            @Override
            public void onProgress(String message, int progress) {
                callback.onProgress(message, progress);
            }
        });
    }

    /**
     * Checks the three inputs in order and stops at the first failure. Only againPwd is
     * length-checked, but newPwd must equal it, so the new password is also held to 6 to 18
     * characters; e.g. old "abc123" with new and again "abc1234" passes.
     */
    public void changePassword(final String oldPwd, final String newPwd, final String againPwd, ApiHttpClient.Callback callback) {
        if (TextUtils.isEmpty(oldPwd)) {
            showToastRes(context, R.string.settingOldPwdTip);
        } else if (TextUtils.isEmpty(newPwd)) {
            showToastRes(context, R.string.settingNewPwdTip);
        } else if (TextUtils.isEmpty(againPwd)) {
            showToastRes(context, R.string.rlPwdInputTip);
        } else {
            int len = againPwd.length();
            if (len > 18 || len < 6) {
                showToastRes(context, R.string.rlLengthLimitTip);
            } else if (newPwd.equals(oldPwd)) {
                showToastRes(context, R.string.settingSamPwdTip);
            } else if (!newPwd.equals(againPwd)) {
                showToastRes(context, R.string.settingDiffrentPwdTip);
            } else {
                showLoading();
                httpsHelper.changePassword(oldPwd, newPwd, new BaseCallback(callback) {
                    @Override
                    public void onResult(Object obj) {
                        super.onResult(obj);
                        // On success the new password replaces the one in the stored account.
                        AccountEntity accountEntity = AccountManager.getInstance(context).getAccount();
                        accountEntity.setPassword(newPwd);
                        AccountManager.getInstance(context).saveAccount(accountEntity);
                    }

                    // Overrides the base handler without calling it, so failures never reach the
                    // caller's callback or show the server message; only progress code 105 gets
                    // its own old-password toast.
                    @Override
                    public void onProgress(String message, int progress) {
                        hideLoading();
                        if (progress == 105) {
                            showToastRes(context, R.string.settingOldPwdErrTip);
                        }
                    }
                });
            }
        }
    }

    /**
     * Resets a password with a verification code. The same 6-to-18 length rule applies through
     * againPwd, and the code is checked last, after the two passwords are known to match.
     */
    public void resetPasswordWithCode(String account, String newPwd, String againPwd, String verifyCode, ApiHttpClient.Callback callback) {
        if (TextUtils.isEmpty(account)) {
            showToastRes(context, R.string.rlAccountEmptyTip);
        } else if (TextUtils.isEmpty(newPwd)) {
            showToastRes(context, R.string.rlPwdEmptyTip);
        } else if (TextUtils.isEmpty(againPwd)) {
            showToastRes(context, R.string.rlPwdInputTip);
        } else {
            int len = againPwd.length();
            if (len > 18 || len < 6) {
                showToastRes(context, R.string.rlLengthLimitTip);
            } else if (!newPwd.equals(againPwd)) {
                showToastRes(context, R.string.rlPwdDifferentTip);
            } else if (TextUtils.isEmpty(verifyCode)) {
                showToastRes(context, R.string.rlVerificationCodeTip);
            } else {
                httpsHelper.resetPassword(account, newPwd, verifyCode, new BaseCallback(callback));
                showLoading();
            }
        }
    }

    /**
     * isBind means the platform is currently bound. When true, an unbind request is sent; when
     * false, the platform's own login runs first to obtain a uid and token, which are then bound.
     */
    public void bindThirdParty(String platform, boolean isBind, final ApiHttpClient.Callback callback) {
        if (platform.equals("weixin")) {
            this.platform = 2;
        } else if (platform.equals("sina_blog")) {
            this.platform = 1;
        } else if (platform.equals("qq")) {
            this.platform = 0;
        }
        if (isBind) {
            // The unbind callback gets an empty account because ThirdPartyCallback only clears
            // fields in that case and reads nothing from the account.
            httpsHelper.unbindThirdParty(platform, new ThirdPartyCallback(false, new AccountEntity(), this.platform, callback));
        } else {
            LoginImp.Type platformType = null;
            if (platform.equals("weixin")) {
                platformType = LoginImp.Type.WECHAT;
            } else if (platform.equals("sina_blog")) {
                platformType = LoginImp.Type.SINAWEIBO;
            } else if (platform.equals("qq")) {
                platformType = LoginImp.Type.QQ;
            }
            LoginImp.create(context).selectPlatform(platformType)
                    .setHintFormat(context.getString(R.string.otherBoundFailedTip))
                    .setCallback(new LoginImp.LoginCallback() {
                        @Override
                        public void onLoginSuccess(LoginImp.Type type, String uid, String token) {
                            // The account sent for binding carries only the token, the uid in that
                            // platform's field, and a type name matching the strings accepted
                            // above.
                            AccountEntity account = new AccountEntity();
                            account.setAccess_token(token);
                            account.setWdata("data");
                            if (type == LoginImp.Type.QQ) {
                                account.setQq(uid);
                                account.setType("qq");
                            } else if (type == LoginImp.Type.WECHAT) {
                                account.setWeixin(uid);
                                account.setType("weixin");
                            } else if (type == LoginImp.Type.SINAWEIBO) {
                                account.setSina_blog(uid);
                                account.setType("sina_blog");
                            }
                            // AccountPresenter.this.platform is read when the platform login
                            // returns, so it holds the code set at the start of this call unless
                            // another call has changed it since.
                            httpsHelper.bindAccount(account, new ThirdPartyCallback(true, account, AccountPresenter.this.platform, callback));
                        }

                        @Override
                        public void onLoginFailure(String message, int errorCode) {
                            // Platform login failures go straight to the caller's onProgress,
                            // without a toast.
                            callback.onProgress(message, errorCode);
                        }
                    }).login();
        }
        // The dialog is shown in both branches, right after the request or the platform login has
        // been started.
        showLoading();
    }

    /**
     * Registration needs a non-null account, a valid phone and password, and a verification code;
     * a null account returns without any toast.
     */
    public void registerWithCode(AccountEntity account, ApiHttpClient.Callback callback) {
        if (account == null) {
            return;
        }
        if (validateAccount(account)) {
            if (TextUtils.isEmpty(account.getVerify_code())) {
                showToastRes(context, R.string.rlVerificationCodeTip);
            } else {
                createAccount(account, callback);
                showLoading();
            }
        }
    }

    /**
     * Only the description is required; type and phone are sent to the server as given.
     */
    public void submitFeedback(String type, String desc, String phone, ApiHttpClient.Callback callback) {
        if (TextUtils.isEmpty(desc)) {
            showToastRes(context, R.string.settingFeedBackTip);
        } else {
            httpsHelper.submitFeedback(type, desc, phone, new BaseCallback(callback));
            showLoading();
        }
    }

    /**
     * Signs in through a third-party platform. On success the uid and token become an
     * AccountEntity that goes through the normal login request, so saveLoginInfo stores the
     * session.
     */
    public void loginThirdParty(String platform, ApiHttpClient.Callback callback) {
        LoginImp.Type platformType = null;
        if (platform.equals("weixin")) {
            platformType = LoginImp.Type.WECHAT;
            LogUtil.i("DEVUSER","=====WECHAT Login");
        } else if (platform.equals("sina_blog")) {
            platformType = LoginImp.Type.SINAWEIBO;
        } else if (platform.equals("qq")) {
            platformType = LoginImp.Type.QQ;
        }
        showLoading();
        LoginImp.create(context).selectPlatform(platformType)
                .setHintFormat(context.getString(R.string.otherLoginFailedTip))
                .setCallback(new LoginImp.LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginImp.Type type, String uid, String token) {
                        LogUtil.i("DEVUSER","=====WECHAT Login onComplete");
                        AccountEntity account = new AccountEntity();
                        account.setAccess_token(token);
                        account.setWdata("data");
                        if (type == LoginImp.Type.QQ) {
                            account.setQq(uid);
                            account.setType("qq");
                        } else if (type == LoginImp.Type.WECHAT) {
                            account.setWeixin(uid);
                            account.setType("weixin");
                        } else if (type == LoginImp.Type.SINAWEIBO) {
                            account.setSina_blog(uid);
                            account.setType("sina_blog");
                        }
                        loginAccount(account, callback);
                    }

                    @Override
                    public void onLoginFailure(String message, int errorCode) {
                        // A platform failure here also hides the loading dialog, unlike the same
                        // failure in bindThirdParty.
                        callback.onProgress(message, errorCode);
                        hideLoading();
                    }
                }).login();
    }

    /**
     * Password login: a null account returns silently, while invalid fields show the toast from
     * validateAccount.
     */
    public void loginWithPassword(AccountEntity account, ApiHttpClient.Callback callback) {
        if (account == null) {
            return;
        }
        if (validateAccount(account)) {
            loginAccount(account, callback);
            showLoading();
        }
    }

    /**
     * Stores the login reply before the caller learns of success, so the caller already sees the
     * new account, roles and settings in AccountManager.
     */
    class LoginCallback extends BaseCallback {
        AccountEntity account;

        public LoginCallback(AccountEntity account, ApiHttpClient.Callback callback) {
            super(callback);
            this.account = account;
        }

        @Override
        public void onResult(Object obj) {
            // A null reply is passed on without changing any stored state.
            if (obj != null) {
                JsonLoginInfo info = JsonUtil.fromJson(obj, JsonLoginInfo.class);
                saveLoginInfo(info, account);
            }
            super.onResult(obj);
        }
    }

    /**
     * Applies a bind or unbind result to the stored account. Binding copies the uid for the
     * platform code from bindAccount; unbinding empties that uid and the access token.
     */
    class ThirdPartyCallback extends BaseCallback {
        AccountEntity bindAccount;
        boolean bind;
        int platform;

        public ThirdPartyCallback(boolean bind, AccountEntity account, int platform, ApiHttpClient.Callback callback) {
            super(callback);
            this.bindAccount = account;
            this.bind = bind;
            this.platform = platform;
        }

        @Override
        public void onResult(Object obj) {
            if (bind) {
                AccountEntity accountEntity = AccountManager.getInstance(context).getAccount();
                if (platform == 0) {
                    accountEntity.setQq(bindAccount.getQq());
                } else if (platform == 1) {
                    accountEntity.setSina_blog(bindAccount.getSina_blog());
                } else if (platform == 2) {
                    accountEntity.setWeixin(bindAccount.getWeixin());
                }
                AccountManager.getInstance(context).saveAccount(accountEntity);
            } else {
                AccountEntity accountEntity = AccountManager.getInstance(context).getAccount();
                // The access token is cleared on every unbind, whatever the platform code.
                accountEntity.setAccess_token("");
                if (platform == 0) {
                    accountEntity.setQq("");
                } else if (platform == 1) {
                    accountEntity.setSina_blog("");
                } else if (platform == 2) {
                    accountEntity.setWeixin("");
                }
                AccountManager.getInstance(context).saveAccount(accountEntity);
            }
            super.onResult(obj);
        }

        @Override
        public void onProgress(String message, int progress) {
            super.onProgress(message, progress);
        }
    }

}
