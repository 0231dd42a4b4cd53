/*
 * Keeps the signed-in account, its list of roles and two chosen roles in memory. The constructor
 * restores them once from JSON in the preferences, and every setter writes its value back as soon
 * as it changes. Role changes flow through saveRoles, which stores the list and also replaces the
 * rows in RoleRepository. updateRole and removeRole keep the separately stored main and current
 * copies in step with the list. syncLocalData moves weighings taken without an account to the main
 * role and uploads them, once a member exists.
 */
package com.solbevio.code.code.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.database.RoleRepository;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account, its family roles (members), the main role (the account owner) and the
 * current role (whose data is shown). Guest mode is an empty account with the visitor role (id -1).
 * Everything is kept in the "account" SharedPreferences as JSON.
 */
public class AccountManager {
    /** A weighing belongs to a role whose last weight is at most this far away (kg). */
    private static final float MATCH_RANGE = 3f;
    /**
     * Rebuilt by getInstance when it was made for another application context, so it always holds
     * the state read by the latest construction.
     */
    private static AccountManager instance;
    private final Context context;
    private final SharedPreferences prefs;
    private AccountEntity account;
    private ArrayList<RoleInfo> roles;
    private RoleInfo mainRole;
    private RoleInfo currentRole;

    /**
     * Each key is read on its own. A key never written, or one that JsonUtil turns into null,
     * leaves a fresh empty object or list, so a first start begins as an empty account with no
     * roles.
     */
    private AccountManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        account = read("account", AccountEntity.class);
        mainRole = read("main_role", RoleInfo.class);
        currentRole = read("current_role", RoleInfo.class);
        roles = JsonUtil.fromJson(prefs.getString("roles", "[]"), new TypeReference<ArrayList<RoleInfo>>() {
        });
        if (account == null) account = new AccountEntity();
        if (mainRole == null) mainRole = new RoleInfo();
        if (currentRole == null) currentRole = new RoleInfo();
        if (roles == null) roles = new ArrayList<>();
    }

    /** One per application (a new application, as in a new process, gets a new one). */
    public static synchronized AccountManager getInstance(Context context) {
        // Compared by identity with the application context: a different one makes a new manager
        // that rereads every key from the preferences.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AccountManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Yields null only for a key never written, which lets the constructor tell an absent value
     * from a stored one.
     */
    private <T> T read(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        return json == null ? null : JsonUtil.fromJson(json, type);
    }

    /**
     * apply() stores in the background. The caller has already set the field in memory, so later
     * reads in this process see the new value at once.
     */
    private void write(String key, Object value) {
        prefs.edit().putString(key, JsonUtil.toJson(value)).apply();
    }

    // ---- account ----

    public AccountEntity getAccount() {
        // All these getters hand out the same live object; edits made to it reach the preferences
        // only through saveAccount.
        return account;
    }

    public AccountEntity getAccountInfo() {
        return account;
    }

    public AccountEntity getAccountEntity() {
        return account;
    }

    public AccountEntity getMainAccount() {
        return account;
    }

    public AccountEntity getCurrentAccount() {
        return account;
    }

    public AccountEntity getUser() {
        return account;
    }

    /** Another account (another id) starts without the roles of the last one. */
    public void saveAccount(AccountEntity entity) {
        // The previous account is kept only to compare ids. Saving id 42 over id 0 clears the
        // roles and the RoleRepository rows, while saving id 42 again keeps them. The main and
        // current roles are left as they were.
        AccountEntity old = account;
        account = entity == null ? new AccountEntity() : entity;
        write("account", account);
        if (old.getId() != account.getId()) saveRoles(null);
    }

    /** Signed in with a server account (guests have id 0). */
    public boolean isLoggedIn() {
        return account.getId() > 0;
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /** Using the app without an account, as the visitor role. */
    public boolean isGuestMode() {
        return !isLoggedIn() && mainRole.getId() == -1;
    }

    public boolean isThirdPartyLogin() {
        String type = account.getType();
        // Needs a server account as well as one of the three third-party types, so a guest with
        // such a type still counts as false.
        return isLoggedIn() && ("qq".equals(type) || "weixin".equals(type) || "sina_blog".equals(type));
    }

    public boolean isPhoneBound() {
        return !TextUtils.isEmpty(account.getPhone());
    }

    public boolean isQqBound() {
        return !TextUtils.isEmpty(account.getQq());
    }

    public boolean isSinaBound() {
        return !TextUtils.isEmpty(account.getSina_blog());
    }

    public boolean isWeixinBound() {
        return !TextUtils.isEmpty(account.getWeixin());
    }

    // ---- roles ----

    /** A copy: changes go through addRole, updateRole, removeRole and saveRoles. */
    public ArrayList<RoleInfo> getRoles() {
        // Only the list is copied: the RoleInfo objects in it are the ones held here, so changing
        // one without updateRole leaves the stored JSON behind.
        return new ArrayList<>(roles);
    }

    public void saveRoles(ArrayList<RoleInfo> list) {
        // The list given is kept itself rather than copied, and null stands for no roles. Both the
        // JSON and the RoleRepository rows are replaced with it.
        roles = list == null ? new ArrayList<RoleInfo>() : list;
        write("roles", roles);
        RoleRepository.getInstance(context).replaceAll(roles);
    }

    public boolean hasRoles() {
        // Counts the visitor role too, unlike hasRole, so a guest holding only the visitor role
        // has roles but no role.
        return !roles.isEmpty();
    }

    /** True when the account has a member of its own; the visitor role (id -1) is none. */
    public boolean hasRole() {
        for (RoleInfo role : roles) {
            if (role.getId() > 0) return true;
        }
        return false;
    }

    public boolean hasMultipleRoles() {
        return roles.size() > 1;
    }

    /** A role stands once: one already there (same id) is replaced. */
    public void addRole(RoleInfo role) {
        // A role already present by id goes to updateRole, which also refreshes the main and
        // current copies; a new one is appended and the whole list saved.
        for (RoleInfo r : roles) {
            if (r.getId() == role.getId()) {
                updateRole(role);
                return;
            }
        }
        roles.add(role);
        saveRoles(roles);
    }

    /** Replaces the stored role of the same id, and the main/current copies. */
    public void updateRole(RoleInfo role) {
        // Every entry with this id is replaced. For a role not in the list, the list stays as it
        // was but is still saved, and the main or current copy is still replaced when its id
        // matches.
        for (int i = 0; i < roles.size(); i++) {
            if (roles.get(i).getId() == role.getId()) {
                roles.set(i, role);
            }
        }
        saveRoles(roles);
        if (mainRole.getId() == role.getId()) setMainRole(role);
        if (currentRole.getId() == role.getId()) setCurrentRole(role);
    }

    /**
     * Drops a role; if it was the main one, the first role left becomes main; if it was the
     * current one, the main role becomes current.
     */
    public void removeRole(RoleInfo role) {
        // Walks backwards so that removing an entry does not shift the next one past the index.
        for (int i = roles.size() - 1; i >= 0; i--) {
            if (roles.get(i).getId() == role.getId()) {
                roles.remove(i);
            }
        }
        saveRoles(roles);
        // Main is moved before current is checked, so current follows the new main. With roles 1
        // and 2 and role 1 as main and current, removing 1 leaves 2 as main and current. Removing
        // the last role keeps the removed one as main.
        if (mainRole.getId() == role.getId() && !roles.isEmpty()) setMainRole(roles.get(0));
        if (isCurrentRole(role)) setCurrentRole(mainRole);
    }

    public RoleInfo findRole(long accountId, long roleId) {
        for (RoleInfo role : roles) {
            // An account id of zero or less, whether passed in or stored on the role, matches any
            // account: findRole(0, 5) returns the first role with id 5.
            if (role.getId() == roleId && (accountId <= 0 || role.getAccount_id() <= 0 || role.getAccount_id() == accountId)) {
                return role;
            }
        }
        return null;
    }

    /** Roles whose last weighing is near this one; the caller asks the user when several fit. */
    public ArrayList<RoleInfo> matchRoles(WeightEntity weight) {
        ArrayList<RoleInfo> matched = new ArrayList<>();
        for (RoleInfo role : roles) {
            WeightEntity last = WeightDataStore.getInstance(context).getLatest(role);
            // The last weighing takes precedence over the initial weight, and roles with neither
            // above zero are skipped. With a reference of 60 kg, 62.5 kg matches (2.5 ≤ 3) and
            // 63.1 kg does not. One WeightDataStore query is made per role.
            float ref = last != null ? last.getWeight() : role.getWeight_init();
            if (ref > 0 && Math.abs(ref - weight.getWeight()) <= MATCH_RANGE) {
                matched.add(role);
            }
        }
        return matched;
    }

    public RoleInfo getMainRole() {
        return mainRole;
    }

    public RoleInfo getMainRoleInfo() {
        return mainRole;
    }

    public RoleInfo getLoginRole() {
        return mainRole;
    }

    public RoleInfo getDefaultRole() {
        return mainRole;
    }

    /** The main role's profile (sex, nickname, icon) stands for the user in the community. */
    public RoleInfo getUserInfo() {
        return mainRole;
    }

    public void setMainRole(RoleInfo role) {
        mainRole = role;
        write("main_role", role);
    }

    public RoleInfo getCurrentRole() {
        return currentRole;
    }

    public RoleInfo getRoleInfo() {
        return currentRole;
    }

    public RoleInfo getRole() {
        return currentRole;
    }

    public RoleInfo getCurrentUser() {
        return currentRole;
    }

    public void setCurrentRole(RoleInfo role) {
        currentRole = role;
        write("current_role", role);
    }

    /** A deactivated role (current_state 1, as RoleInfoController.deactivateRole marks it) keeps its weights fixed. */
    public boolean isRoleLocked(RoleInfo role) {
        return role.getCurrent_state() == 1;
    }

    public boolean isCurrentRole(RoleInfo role) {
        return role != null && role.getId() == currentRole.getId();
    }

    // ---- features and sync flags ----

    /** The data-type settings row: only accounts keep their chosen data types on the server. */
    public boolean isMoveShowEnabled() {
        return isLoggedIn();
    }

    public boolean isFoodExerciseSupported() {
        ScaleConfig config = ScaleConfig.getInstance(context);
        return config.isDataTypeEnabled(DataType.FOOD.getType()) || config.isDataTypeEnabled(DataType.EXERCISE.getType());
    }

    /** Food and exercise are reckoned for a real member, not the visitor. */
    public boolean isFoodExerciseAllowed() {
        return currentRole.getId() > 0;
    }

    /** True once the account's server data has been downloaded (the home's first download). */
    public boolean isDataSynced() {
        // Kept per account id, so a second account on the same device starts unsynced: account 42
        // reads data_init_42.
        return prefs.getBoolean("data_init_" + account.getId(), false);
    }

    /**
     * The background sync (SyncServer) keeps the downloaded data up to date both ways; before the
     * first download there is nothing to bring up to date, as that download takes everything.
     */
    public boolean shouldSync() {
        return isDataSynced();
    }

    public void markDataInitialized(String accountId) {
        // The key has to match the one isDataSynced builds, so the id passed must be the account
        // id as decimal text.
        prefs.edit().putBoolean("data_init_" + accountId, true).apply();
    }

    /** Weighings taken as a guest (visitor role) that are not yet on the server. */
    public boolean hasLocalData() {
        return !WeightDataStore.getInstance(context).getLatestWeights(0, -1, Integer.MAX_VALUE).isEmpty();
    }

    /** Hands the guest's weighings to the main role and uploads them. */
    public void syncLocalData() {
        if (mainRole.getId() <= 0) return; // no member yet: the weighings wait for a sign-in with one
        // The same query as hasLocalData: every visitor weighing, with no count limit.
        List<WeightEntity> local = WeightDataStore.getInstance(context).getLatestWeights(0, -1, Integer.MAX_VALUE);
        // The visitor's copies go: the weighings are stored again under the main role.
        WeightDataStore.getInstance(context).deleteAll(local);
        ArrayList<PutBase> upload = new ArrayList<>();
        for (WeightEntity w : local) {
            // Each weighing gets the account and main role in memory first, then is stored and
            // queued, so the upload carries the new ids.
            w.setAccount_id(account.getId());
            w.setRole_id(mainRole.getId());
            WeightDataStore.getInstance(context).update(w);
            upload.add(w);
        }
        // Nothing is sent for an empty list. When the upload fails, onProgress does nothing, so
        // the weighings stay under the main role with no server ids recorded.
        if (!upload.isEmpty()) {
            HttpsHelper.getInstance(context).uploadData(upload, new ApiHttpClient.Callback() {
                @Override
                public void onResult(Object data) {
                    // The server's answer goes to saveServerIds together with the same objects
                    // that were uploaded.
                    WeightDataStore.getInstance(context).saveServerIds(upload, data);
                }

                @Override
                public void onProgress(String message, int code) {
                }
            });
        }
    }
}
