/*
 * Manages a user's roles by calling the server through httpsHelper, then copying each successful
 * change into the AccountManager singleton, which holds the role list plus the main and current
 * role. Each network method calls showLoading first and wraps the caller's callback in a
 * BaseCallback subclass. That subclass's onResult edits the RoleInfo locally and passes the edited
 * RoleInfo, not the raw response, to super.onResult. saveRole keeps the main-role and current-role
 * copies in step with the stored role, and both the field-update and icon paths end in it.
 */
package com.solbevio.btcontrol.account.role;

import android.content.Context;

import com.solbevio.code.R;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.database.SyncInfoDao;
import com.solbevio.code.code.presenter.BasePresenter;
import com.solbevio.code.code.push.JpushHelper;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.SyncDataInfo;
import com.solbevio.code.model.json.JsonRoleInfo;

import java.util.Map;


public class RoleInfoController extends BasePresenter {

    public RoleInfoController(Context context) {
        super(context);
    }

    /**
     * Builds a local role with preset sex, height and birthday, owned by the logged-in account; it
     * has no id until addRole's server call supplies one.
     */
    public RoleInfo createDefaultRole() {
        RoleInfo info = new RoleInfo();
        info.setSex("女");
        info.setHeight(165);
        info.setBirthday("1992-06-15");

        info.setAccount_id(AccountManager.getInstance(context).getAccount().getId());

        return info;
    }

    // mode 0: the new role also becomes the main and current role
    public void addRole(final int mode, final RoleInfo roleInfo, final ApiHttpClient.Callback callback) {
        showLoading();
        httpsHelper.addRole(roleInfo, new BaseCallback(callback) {
            @Override
            public void onResult(Object response) {
                // A null response skips all local bookkeeping and reaches super.onResult
                // unchanged.
                if (response != null) {
                    AccountManager instance = AccountManager.getInstance(context);
                    roleInfo.setAccount_id(instance.getAccount().getId());
                    // The server returns the new id as text that may carry a decimal part, so it
                    // is parsed as a float and truncated, e.g. "12.0" becomes 12.
                    roleInfo.setId((int) Float.parseFloat(response.toString()));
                    roleInfo.setCreate_time(DateUtil.getCurrentTime());

                    instance.addRole(roleInfo);

                    // Saves one sync record for each of the three data types of the new role, each
                    // with a window from 1 up to the current time and lastsync 1.
                    DataType[] types = {DataType.WEIGHT,
                            DataType.FOOD,DataType.EXERCISE};

                    long currentTimeMillis = System.currentTimeMillis();
                    for (DataType type : types) {
                        SyncDataInfo syncDataInfo = new SyncDataInfo();
                        syncDataInfo.setLastsync(1);
                        syncDataInfo.setEnd(currentTimeMillis);
                        syncDataInfo.setStart(1);
                        syncDataInfo.setAccount_id(roleInfo.getAccount_id());
                        syncDataInfo.setRole_id(roleInfo.getId());
                        syncDataInfo.setMtype(type.getType());
                        SyncInfoDao.getInstance(context).save(syncDataInfo);
                    }

                    switch (mode) {
                        case 0:
                            // Push setup is re-run only after the new role has become the current
                            // one.
                            instance.setMainRole(roleInfo);
                            instance.setCurrentRole(roleInfo);
                            JpushHelper.getInstance(context).init();
                            break;
                        default:
                            break;
                    }
                    // Callers receive the completed RoleInfo, with id, account and create time
                    // filled in, rather than the raw id text.
                    response = roleInfo;
                }
                super.onResult(response);
            }
        });

    }

    /**
     * Writes an edited role back to AccountManager. The main-role copy is replaced when the ids
     * match, and the current-role copy when isCurrentRole says so. The stored role is updated in
     * every case, with no network call.
     */
    public void saveRole(RoleInfo roleInfo) {
        if (roleInfo.getId() == AccountManager.getInstance(context).getMainRole().getId()) {
            AccountManager.getInstance(context).setMainRole(roleInfo);
        }
        if (AccountManager.getInstance(context).isCurrentRole(roleInfo)) {
            AccountManager.getInstance(context).setCurrentRole(roleInfo);
        }
        AccountManager.getInstance(context).updateRole(roleInfo);
    }

    public void deactivateRole(final RoleInfo info, final ApiHttpClient.Callback callback) {
        showLoading();
        httpsHelper.deleteRole(info.getId(), new BaseCallback(callback) {
            private RoleInfo roleInfo = info;

            @Override
            public void onResult(Object data) {
                // The server's reply is ignored. The role is marked with current_state 1, dropped
                // from AccountManager, and that same object goes to super.onResult.
                roleInfo.setCurrent_state(1);
                AccountManager.getInstance(context).removeRole(roleInfo);
                super.onResult(roleInfo);
            }
        });
    }

    public void updateIcon(final RoleInfo info, final String file, final ApiHttpClient.Callback callback) {
        showLoading();
        httpsHelper.uploadRoleIcon(info.getId(), file, new BaseCallback(callback) {
            private RoleInfo roleInfo = info;

            @Override
            public void onResult(Object data) {

                // Only a non-null icon path from the server is copied onto the role; otherwise the
                // role keeps its old path but is still returned.
                JsonRoleInfo result = JsonUtil.fromJson(data, JsonRoleInfo.class);
                if(result.getIcon_image_path() != null){
                    roleInfo.setIcon_image_path(result.getIcon_image_path());
                    AccountManager.getInstance(context).updateRole(roleInfo);
                }
                if (roleInfo.getId() == AccountManager.getInstance(context).getMainRole().getId()) {
                    AccountManager.getInstance(context).setMainRole(roleInfo);
                }
                if (AccountManager.getInstance(context).isCurrentRole(roleInfo)) {
                    AccountManager.getInstance(context).setCurrentRole(roleInfo);
                }
                // The caller is notified before saveRole runs, so saveRole's writes land after the
                // callback has fired.
                super.onResult(roleInfo);
                saveRole(roleInfo);
            }
        });
    }

    /**
     * Both update methods send the change to the server and share RoleInfoUpdateCallback, which
     * merges the server's reply into info.
     */
    public void updateRoleField(final String field, final String value, final RoleInfo info, final ApiHttpClient.Callback itemCallback) {
        showLoading();
        httpsHelper.updateRoleField(field, value, info.getId(), new RoleInfoUpdateCallback(info, itemCallback));
    }


    public void updateRoleFields(final Map<String, Object> valuesMap, final RoleInfo info, final ApiHttpClient.Callback itemCallback) {
        showLoading();
        httpsHelper.updateRoleFields(valuesMap, info.getId(), new RoleInfoUpdateCallback(info, itemCallback));
    }

    /**
     * Merges a partial RoleInfo from the server into the held role. modify_time is always copied;
     * each other field is copied only when the reply carries it (non-null text, non-zero height or
     * weight). A reply holding only weight_goal therefore leaves nickname, sex and the rest
     * untouched. Birthday, height and sex changes each show the change tip.
     */
    class RoleInfoUpdateCallback extends BaseCallback {

        private RoleInfo roleInfo;

        public RoleInfoUpdateCallback(RoleInfo result, ApiHttpClient.Callback itemCallback) {
            super(itemCallback);
            this.roleInfo = result;
        }

        @Override
        public void onResult(Object data) {
            RoleInfo result = JsonUtil.fromJson(data, RoleInfo.class);
            roleInfo.setModify_time(result.getModify_time());
            if (result.getBirthday() != null) {
                roleInfo.setBirthday(result.getBirthday());
                showToastRes(context,R.string.roleInfoChangeTip);
            }
            if (result.getHeight() != 0) {
                roleInfo.setHeight(result.getHeight());
                showToastRes(context,R.string.roleInfoChangeTip);
            }
            if (result.getNickname() != null) {
                roleInfo.setNickname(result.getNickname());
            }
            if (Float.compare(result.getWeight_goal(), 0.0f) != 0) {
                roleInfo.setWeight_goal(result.getWeight_goal());
            }
            if (Float.compare(result.getWeight_init(), 0.0f) != 0) {
                roleInfo.setWeight_init(result.getWeight_init());
            }
            if (result.getSex() != null) {
                roleInfo.setSex(result.getSex());
                showToastRes(context,R.string.roleInfoChangeTip);
                if(AccountManager.getInstance(context).isCurrentRole(roleInfo)){ //重新推送
                    JpushHelper.getInstance(context).init();
                }

            }
            // The merged role is saved locally before the caller sees it.
            saveRole(roleInfo);
            super.onResult(roleInfo);
        }
    }
}
