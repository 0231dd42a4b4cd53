/*
 * Turns each server call of the app into a path, a parameter map and an HTTP method, and runs it
 * on an AsyncTask through the shared ApiHttpClient. Calls with a body go through sendRequest and
 * RequestTask. Body-less calls put their parameters into the path with buildQueryString and go
 * through requestWithMethod and SimpleRequestTask, while file uploads use UploadTask. Every task
 * ends on the main thread in handleResponse, which passes data to onResult for codes 200 and 0 and
 * a message to onProgress otherwise. The short wrappers near the end give the endpoint methods the
 * names callers use.
 */
package com.solbevio.code.code.business;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.solbevio.code.R;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.util.SharedPrefs;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.CommodityEntity;
import com.solbevio.code.model.ImageFile;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RemindeWeightTimeInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.SyncDataInfo;
import com.solbevio.code.model.json.JsonCommonInfo;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpsHelper {
    private static HttpsHelper instance;
    /**
     * Taken from ApiHttpClient.getInstance() once. Each request attaches this helper's context to
     * it just before starting its task.
     */
    private ApiHttpClient apiClient;
    /**
     * The application context when made by getInstance; used for string resources and handed to
     * the client.
     */
    private Context context;

    /**
     * Made directly, the helper keeps the given context as it is and is not the instance
     * getInstance returns.
     */
    public HttpsHelper(Context context) {
        this.context = context;
        this.apiClient = ApiHttpClient.getInstance();
    }

    /** One per application, like AccountManager (a new application, as in a new process, gets a new one). */
    public static synchronized HttpsHelper getInstance(Context context) {
        // Compared by identity with the application context, as in AccountManager; a new helper
        // takes the client reference afresh.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new HttpsHelper(context.getApplicationContext());
        }
        return instance;
    }

    // Hook for subclasses, invoked when the server answers with code 2
    protected void onReset() {
    }

    /**
     * Maps a server code to a localized string resource. Several codes share one string, and
     * anything unlisted, 404 included, falls to err404.
     */
    private String getErrorMessage(int code) {
        String str;
        switch (code) {
            case 2:
                // Code 2 runs the onReset hook and yields an empty message, so the callback still
                // gets onProgress with code 2 but no text to show.
                onReset();
                str = "";
                break;
            case 101:
                str = this.context.getString(R.string.handler101);
                break;
            case 102:
                str = this.context.getString(R.string.handler102);
                break;
            case 103:
                str = this.context.getString(R.string.handler103);
                break;
            case 104:
                str = this.context.getString(R.string.handler104);
                break;
            case 105:
                str = this.context.getString(R.string.handler105);
                break;
            case 106:
                str = this.context.getString(R.string.handler106);
                break;
            case 107:
                str = this.context.getString(R.string.handler107);
                break;
            case 108:
                str = this.context.getString(R.string.handler108);
                break;
            case 109:
                str = this.context.getString(R.string.handler109);
                break;
            case 110:
                str = this.context.getString(R.string.handler110);
                break;
            case 111:
                str = this.context.getString(R.string.handler111);
                break;
            case 112:
                str = this.context.getString(R.string.handler112);
                break;
            case 117:
                str = this.context.getString(R.string.handler117);
                break;
            case 118:
                str = this.context.getString(R.string.handler118);
                break;
            case 119:
                str = this.context.getString(R.string.handler119);
                break;
            case 120:
                str = this.context.getString(R.string.handler120);
                break;
            case 121:
                str = this.context.getString(R.string.handler121);
                break;
            case 122:
                str = this.context.getString(R.string.handler122);
                break;
            case 123:
                str = this.context.getString(R.string.handler123);
                break;
            case 131:
                str = this.context.getString(R.string.handler131);
                break;
            case 132:
                str = this.context.getString(R.string.handler132);
                break;
            case 133:
                str = this.context.getString(R.string.handler133);
                break;
            case 134:
                str = this.context.getString(R.string.handler134);
                break;
            case 135:
                str = this.context.getString(R.string.handler135);
                break;
            case 302:
                str = this.context.getString(R.string.handler302);
                break;
            case 303:
            case 304:
            case 305:
            case 310:
            case 314:
                str = this.context.getString(R.string.handler303_304_305_310_314);
                break;
            case 306:
                str = this.context.getString(R.string.handler306);
                break;
            case 307:
                str = this.context.getString(R.string.handler307);
                break;
            case 308:
                str = this.context.getString(R.string.handler308);
                break;
            case 309:
                str = this.context.getString(R.string.handler309);
                break;
            case 311:
                str = this.context.getString(R.string.handler311);
                break;
            case 312:
                str = this.context.getString(R.string.handler312);
                break;
            case 313:
                str = this.context.getString(R.string.handler313);
                break;
            case 315:
                str = this.context.getString(R.string.handler315);
                break;
            default:
                str = this.context.getString(R.string.err404);
                break;
        }
        return str;
    }


    /**
     * Joins the entries as key=value pairs separated by &, in HashMap iteration order. Values go
     * in through toString as they are, which is why the callers that send free text encode it
     * first. For example, {cnt=10, page=2} gives cnt=10&page=2 or page=2&cnt=10.
     */
    private String buildQueryString(Map<String, Object> query) {
        String str;
        // An empty map gives an empty string, which callers rely on to add nothing after the ?.
        if (query.isEmpty()) {
            str = "";
        } else {
            StringBuilder builder = new StringBuilder();
            Iterator keys = query.keySet().iterator();
            while (true) {
                if (!keys.hasNext()) {
                    // Drops the trailing & left by the last appended pair.
                    str = builder.substring(0, -1 + builder.length());
                    break;
                }
                String str2 = (String) keys.next();
                // Null values are left out entirely rather than sent empty.
                if (query.get(str2) != null) {
                    builder.append(str2).append("=").append(query.get(str2).toString()).append("&");
                }
            }
        }
        return str;
    }

    /**
     * Runs on the main thread from each task's onPostExecute. With no callback the answer is
     * dropped, and in that case code 2 does not reach onReset either.
     */
    private void handleResponse(JsonCommonInfo commonInfo, ApiHttpClient.Callback callback) {
        if (callback != null) {
            // No answer at all, as when the request threw, is reported as code 404. The msg set on
            // this new info is not passed on; getErrorMessage(404) supplies the text.
            if (commonInfo == null) {
                JsonCommonInfo info = new JsonCommonInfo();
                info.setCode(404);
                info.setMsg(context.getString(R.string.err404));
                callback.onProgress(getErrorMessage(info.getCode()),
                        info.getCode());
            } else {
                int i = commonInfo.getCode();
                // Both 200 and 0 count as success. Only the data part reaches onResult; the code
                // and message are not passed on.
                if ((i == 200) || (i == 0)) {
                    callback.onResult(commonInfo.getData());
                } else if (i >= 500) {
                    callback.onProgress("连接服务器失败", i);
                } else {
                    callback.onProgress(getErrorMessage(i), i);
                }
            }
        }
    }

    /**
     * Attaches the context to the shared client on the calling thread before the task starts, then
     * hands params over as the request body with the given method.
     */
    private void sendRequest(String url, Map<String, Object> params, String method, ApiHttpClient.Callback callback) {
        // Only the feedback path attaches with attachContextWithAgent; every other body request
        // uses attachContext.
        if (url.equals("/feedback")) {
            this.apiClient.attachContextWithAgent(this.context);
        } else {
            this.apiClient.attachContext(this.context);
        }
        // AsyncTask.execute runs tasks one after another on its serial executor, so requests
        // started here queue behind each other.
        new RequestTask(url, params, method, callback).execute(new Void[0]);
    }

    /**
     * Uploads the files as a form together with extraParams, which may be null, as uploadRoleIcon
     * passes it.
     */
    private void uploadFiles(String url, ImageFile[] imageFiles, HashMap<Object, Object> extraParams, ApiHttpClient.Callback callback) {
        apiClient.attachContext(context);
        new UploadTask(url, imageFiles, extraParams, callback).execute(new Void[0]);
    }

    /**
     * For requests whose parameters, if any, are already in the url; only the url and method reach
     * the client.
     */
    private void requestWithMethod(String url, String method, ApiHttpClient.Callback callback) {
        apiClient.attachContext(context);
        new SimpleRequestTask(url, method, callback).execute(new Void[0]);
    }


    /**
     * lastid and cnt are each sent only when above zero.
     */
    public void getArticleComments(int arid, int lastId, int count, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        if (lastId > 0) {
            params.put("lastid", lastId);
        }
        if (count > 0) {
            params.put("cnt", count);
        }
        // The ? is added only when there are parameters. So arid 5, lastId 0, count 20 gives
        // /acomment/5?cnt=20, and arid 5 with both at zero gives /acomment/5.
        String str = "/acomment/" + arid + (params.isEmpty() ? "" : "?") + buildQueryString(params);
        requestWithMethod(str, "GET", callback);
    }

    public void postUnitConfig(int lengthUnit, int weightUnit, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("length", lengthUnit);
        params.put("weight", weightUnit);
        // Both units go as a POST body to /config/unit.
        sendRequest("/config/unit", params, "POST", callback);
    }

    public void deleteRole(int roleId, ApiHttpClient.Callback callback) {
        // Deleting a role is a DELETE on its path with no parameters.
        requestWithMethod("/role/" + roleId, "DELETE", callback);
    }

    public void uploadRoleIcon(int roleId, String roleIcon, ApiHttpClient.Callback callback) {
        File file = new File(roleIcon);
        // The MIME type comes from the file extension. MimeTypeMap gives null for an extension it
        // does not know, and that null becomes the part's content type.
        String str = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(roleIcon));
        ImageFile[] arrayOfImageFile = new ImageFile[1];
        ImageFile imageFile = new ImageFile();
        // The file goes in the form field named icon.
        imageFile.setFormName("icon");
        imageFile.setFile(file);
        imageFile.setContentType(str);
        arrayOfImageFile[0] = imageFile;
        uploadFiles("/role/" + roleId, arrayOfImageFile, null, callback);
    }

    public void getFollowers(long arid, int page, int count, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        // All three values are sent whatever they are, so a page or count of 0 goes out as 0.
        params.put("aid", arid);
        params.put("page", page);
        params.put("cnt", count);
        String str = "/followers?" + buildQueryString(params);
        requestWithMethod(str, "GET", callback);
    }

    /**
     * The values land under keys other than their names: timestamp as end, the companyId text
     * URL-encoded as sex, pageSize as cnt, and sex as categories, only when zero or more.
     * loadPushes passes its arguments in that order.
     */
    public void getBroadcastList(long timestamp, int sex, int checkedCatalog, String companyId, int pageSize, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("end", timestamp);
        try {
            // UTF-8 is a charset every Java platform must support, so this catch does not run in
            // practice; if it did, the sex key would be left out.
            params.put("sex", URLEncoder.encode(companyId, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("cnt", pageSize);
        if (sex >= 0) {
            params.put("categories", sex);
        }
        // A catalog of 0 is replaced by 38 in the path; any other value goes in as it is.
        requestWithMethod("/broadcastlist/" + (checkedCatalog == 0 ? 38 : checkedCatalog) + "?" + buildQueryString(params), "GET", callback);
    }

    /**
     * The query keys follow the position of the arguments, not their names. start goes as role_id,
     * mid as start and end as cnt_by_days, each only when nonzero, while rid always goes as end.
     * syncRecords passes roleId, days, start and end in that order.
     */
    public void getMDataByTypes(long start, int end, long mid, long rid, String[] mtypes, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        if (start != 0L) {
            params.put("role_id", start);
        }

        if (mid != 0L) {
            params.put("start", mid);
        }
        if (end != 0) {
            params.put("cnt_by_days", end);
        }
        params.put("end", rid);
        StringBuilder builder = new StringBuilder();
        // Joins the types with commas and no trailing one: {1, 7} gives 1,7, and an empty array
        // sends mtype as an empty string.
        for (int i = 0; i < mtypes.length; i++) {
            builder.append(mtypes[i]);
            if (i != -1 + mtypes.length) {
                builder.append(",");
            }
        }
        params.put("mtype", builder.toString());
        requestWithMethod("/mdata?" + buildQueryString(params), "GET", callback);
    }

    /**
     * Arguments map by position: lastid goes as account_id, account_id as parent_id, and parent_id
     * as lastid only when zero or more.
     */
    public void getMicroblogs(long lastid, long account_id, long parent_id, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account_id", lastid);
        params.put("parent_id", account_id);
        if (parent_id >= 0L) {
            params.put("lastid", parent_id);
        }
        requestWithMethod("/mblog?" + buildQueryString(params), "GET", callback);
    }

    /**
     * Also by position: startDate goes as role_id and rid as start, then end and mtype.
     * downloadData passes role, start, end and type in that order.
     */
    public void getMDataRecords(long startDate, long rid, long end, String mtype, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("role_id", startDate);
        params.put("start", rid);
        params.put("end", end);
        params.put("mtype", mtype);
        requestWithMethod("/mdata?" + buildQueryString(params), "GET", callback);
    }

    /**
     * role_id is sent as aid; lastid is sent only above zero, so 0 leaves it out.
     */
    public void getReceivedLikes(long role_id, long lastId, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        if (lastId > 0L) {
            params.put("lastid", lastId);
        }
        params.put("aid", role_id);
        requestWithMethod("/received/likes?" + buildQueryString(params), "GET", callback);
    }

    /**
     * The food id goes straight into the query without buildQueryString.
     */
    public void getFood(long fid, ApiHttpClient.Callback callback) {
        requestWithMethod("/food?id=" + fid, "GET", callback);
    }

    /**
     * parent_id is sent only when nonzero and msg only when not null; replyComment calls this with
     * a parent id.
     */
    public void postMicroblog(long account_id, String msg, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        if (account_id != 0L) {
            params.put("parent_id", account_id);
        }
        if (msg != null) {
            params.put("msg", msg);
        }
        sendRequest("/mblog", params, "PUT", callback);
    }

    public void getRoles(ApiHttpClient.Callback callback) {
        requestWithMethod("/roles", "GET", callback);
    }

    /**
     * Only one identity key is sent: the first non-null of phone and email (both as uid), then qq,
     * sina_blog and weixin, in that order.
     */
    public void login(AccountEntity entity, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        if (entity.getPhone() != null) {
            params.put("uid", entity.getPhone());
        } else if (entity.getEmail() != null) {
            params.put("uid", entity.getEmail());
        } else if (entity.getQq() != null) {
            params.put("qq", entity.getQq());
        } else if (entity.getSina_blog() != null) {
            params.put("sina_blog", entity.getSina_blog());
        } else if (entity.getWeixin() != null) {
            params.put("weixin", entity.getWeixin());
        }
        if (entity.getPassword() != null) {
            // The password goes out through SharedPrefs.md5 rather than as typed, as in register,
            // changePassword, resetPassword and bindThird.
            params.put("password", SharedPrefs.md5(entity.getPassword()));
        }
        // access_token, company_id 38 and wdata are always put, even when the entity's values are
        // null.
        params.put("access_token", entity.getAccess_token());
        params.put("company_id", 38);
        params.put("wdata", entity.getWdata());
        sendRequest("/account/login", params, "POST", callback);
    }

    /**
     * The role is addressed by its URL-encoded nickname in the path rather than by id, and height
     * is sent as text. addRole sends a new role through here as well.
     */
    public void updateRole(RoleInfo roleInfo, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", roleInfo.getNickname());
        params.put("height", "" + roleInfo.getHeight());
        params.put("birthday", roleInfo.getBirthday());
        params.put("sex", roleInfo.getSex());
        try {
            // Encoding happens before sending, so if it threw, nothing would be sent and the
            // callback would hear nothing.
            String str = "/role/" + URLEncoder.encode(roleInfo.getNickname(), "utf-8");
            sendRequest(str, params, "PUT", callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * A POST to /mdata with action sync; every field of the SyncDataInfo goes into the body as
     * read.
     */
    public void syncData(SyncDataInfo syncDataInfo, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", "sync");
        params.put("role_id", syncDataInfo.getRole_id());
        params.put("start", syncDataInfo.getStart());
        params.put("end", syncDataInfo.getEnd());
        params.put("lastsync", syncDataInfo.getLastsync());
        params.put("mtype", syncDataInfo.getMtype());
        sendRequest("/mdata", params, "POST", callback);
    }

    /**
     * flag is passed through as given; company_id 38 is added, as in login and register.
     */
    public void requestVerifyCode(String uid, int flag, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("flag", flag);
        params.put("company_id", 38);
        sendRequest("/vericode", params, "POST", callback);
    }

    /**
     * Also by position: start is the type sent as mtype, end goes as start and mtype as end.
     * getFoodStatistics passes type, start and end in that order, so the keys line up.
     */
    public void getMDataStats(String start, long end, long mtype, int rid, int pType, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mtype", start);
        params.put("start", end);
        params.put("end", mtype);
        params.put("role_id", rid);
        params.put("ptype", pType);
        requestWithMethod("/mdata/stats?" + buildQueryString(params), "GET", callback);
    }

    public void unbindThird(String type, ApiHttpClient.Callback callback) {
        requestWithMethod("/third/" + type, "DELETE", callback);
    }

    /**
     * Sends a one-entry body keyed by fieldNameFlag, so any single role field can be set by name
     * through postRole.
     */
    public void updateRoleField(String fieldNameFlag, String roleField, int roleId, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put(fieldNameFlag, roleField);
        postRole(params, roleId, callback);
    }

    /**
     * Both passwords go through SharedPrefs.md5 before sending.
     */
    public void changePassword(String old, String newPassword, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("oldpwd", SharedPrefs.md5(old));
        params.put("newpwd", SharedPrefs.md5(newPassword));
        sendRequest("/account/pwd/update", params, "POST", callback);
    }

    /**
     * The verification code is sent as given; only the password goes through SharedPrefs.md5.
     */
    public void resetPassword(String uid, String password, String vericode, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("vericode", vericode);
        params.put("password", SharedPrefs.md5(password));
        params.put("company_id", 38);
        sendRequest("/pwdreset", params, "POST", callback);
    }

    public void getLatestApp(String platform, String version, String region, String sdk, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("platform", platform);
        params.put("version", version);
        params.put("region", "china");
        params.put("sdk", sdk);
        requestWithMethod("/latestapp/38?" + buildQueryString(params), "GET", callback);
    }

    /**
     * The records go as a list under mdata. putSportData and putFoodData send their own lists the
     * same way, to the same path with the same method.
     */
    public void putMData(ArrayList<PutBase> putBases, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mdata", putBases);
        sendRequest("/mdata", params, "PUT", callback);
    }

    public void putSportData(List<SubmitSportEntity> putBases, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mdata", putBases);
        sendRequest("/mdata", params, "PUT", callback);
    }

    /**
     * The ids are joined with - after the type segment. Ids 3 and 7 with roleMtypes 12 give
     * /mdata/12/3-7, and an empty list leaves /mdata/12/.
     */
    public void deleteMData(List<PutBase> deleteDatas, String roleMtypes, ApiHttpClient.Callback callback) {
        StringBuilder builder = new StringBuilder();
        builder.append("/");
        for (int i = 0; i < deleteDatas.size(); i++) {
            builder.append(deleteDatas.get(i).getId());
            if (i != -1 + deleteDatas.size()) {
                builder.append("-");
            }
        }
        requestWithMethod("/mdata/" + roleMtypes + builder.toString(), "DELETE", callback);
    }

    /**
     * The map goes as the body unchanged, so the caller chooses which fields are set.
     */
    public void postRole(Map<String, Object> inputParams, int roleId, ApiHttpClient.Callback callback) {
        String path = "/role/" + roleId;
        sendRequest(path, inputParams, "POST", callback);
    }

    public void toggleAlike(int alikeId, ApiHttpClient.Callback callback) {
        requestWithMethod("/alike/toggle/" + alikeId, "GET", callback);
    }

    public void getProduct(int productId, String time, ApiHttpClient.Callback callback) {
        requestWithMethod("/product/" + productId, "GET", callback);
    }

    /**
     * aid, page and cnt are sent as given.
     */
    public void getFollowing(long following, int page, int count, ApiHttpClient.Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("aid", following);
        map.put("page", page);
        map.put("cnt", count);
        // The current time in milliseconds is appended as a bare query item, so no two calls use
        // the same URL.
        String str = "/following?" + buildQueryString(map) + "&" + System.currentTimeMillis();
        requestWithMethod(str, "GET", callback);
    }

    /**
     * By position: lastId is sent as account_id, and roleId as lastid only above zero. getComments
     * passes account and last id in that order.
     */
    public void getReceivedReplies(long lastId, long roleId, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        if (roleId > 0L) {
            params.put("lastid", roleId);
        }
        params.put("account_id", lastId);
        requestWithMethod("/received/replies?" + buildQueryString(params), "GET", callback);
    }

    /**
     * A DELETE whose id travels in the query rather than the path.
     */
    public void deleteMicroblog(long id, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        requestWithMethod("/mblog?" + buildQueryString(params), "DELETE", callback);
    }

    public void getCategories(ApiHttpClient.Callback callback) {
        requestWithMethod("/public/bdcategories", "GET", callback);
    }

    /**
     * Uses the phone as uid, else the email. Empty strings count as missing here, unlike login,
     * which checks only for null.
     */
    public void register(AccountEntity accountEntity, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(accountEntity.getPhone())) {
            params.put("uid", accountEntity.getPhone());
        } else if (!TextUtils.isEmpty(accountEntity.getEmail())) {
            params.put("uid", accountEntity.getEmail());
        }
        if (!TextUtils.isEmpty(accountEntity.getVerify_code())) {
            params.put("vericode", accountEntity.getVerify_code());
        }
        if (!TextUtils.isEmpty(accountEntity.getPassword())) {
            params.put("password", SharedPrefs.md5(accountEntity.getPassword()));
        }
        params.put("company_id", 38);
        sendRequest("/account/regist", params, "POST", callback);
    }

    public void updateMTypes(String mTypes, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mtypes", mTypes);
        sendRequest("/config/mtypes", params, "PUT", callback);
    }

    /**
     * The timestamp argument is sent as fid, and both it and contact are sent only when not null.
     * This is the one body request that attaches with attachContextWithAgent.
     */
    public void postFeedback(String phone, String str, String timestamp, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", str);
        if (phone != null) {
            params.put("contact", phone);
        }
        if (timestamp != null) {
            params.put("fid", timestamp);
        }
        sendRequest("/feedback", params, "POST", callback);
    }

    public void postReminders(ArrayList<RemindeWeightTimeInfo> remindeWeightTimeInfos, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("reminders", remindeWeightTimeInfos);
        sendRequest("/config/reminder", params, "POST", callback);
    }

    public void putFoodData(List<SubmitFoodEntity> submitFoodEntityList, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mdata", submitFoodEntityList);
        sendRequest("/mdata", params, "PUT", callback);
    }

    /**
     * A POST to /mdata with action download; the ids go as a list under mids.
     */
    public void downloadMData(List<Long> deleteDatas, String roleMtypes, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", "download");
        params.put("mids", deleteDatas);
        params.put("mtype", roleMtypes);
        sendRequest("/mdata", params, "POST", callback);
    }

    public void getNewLikes(int microblogId, ApiHttpClient.Callback callback) {
        requestWithMethod("/nlikes/" + microblogId, "GET", callback);
    }

    public void updateComment(int acommentId, String content, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        sendRequest("/acomment/" + acommentId, params, "PUT", callback);
    }

    public void getMicroblogsByAccount(long account_id, long lastid, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account_id", account_id);
        if (lastid > 0L) {
            params.put("lastid", lastid);
        }
        requestWithMethod("/mblog?" + buildQueryString(params), "GET", callback);
    }

    /**
     * Three URL shapes: lastid above zero adds ?lastid=N, zero adds a bare ? with nothing after
     * it, and below zero adds no query.
     */
    public void getMoments(long lastid, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        if (lastid > 0L) {
            params.put("lastid", lastid);
        }
        // For example, lastid 9 gives /mblog/moments?lastid=9, 0 gives /mblog/moments?, and -1
        // gives /mblog/moments.
        String str = "/mblog/moments" + (lastid < 0L ? "" : "?" + buildQueryString(params));
        requestWithMethod(str, "GET", callback);
    }

    /**
     * Fetches a fixed static JSON file through getString and parses it on the main thread as a
     * list of CommodityEntity. Unlike the other requests, no context is attached first and
     * handleResponse is bypassed, so there is no code check and onProgress is never called.
     */
    public void loadCommodities(final ApiHttpClient.Callback callback) {
        new AsyncTask<Void, Void, String>() {
            protected String fetchStaticData(Void[] voids) {
                return HttpsHelper.this.apiClient.getString("/static/23551053.json", "GET");
            }

            protected void parseCommodities(String str) {
                super.onPostExecute(str);
                // A null body becomes an empty string, so JsonUtil.fromJson always receives text
                // and its result goes straight to onResult.
                if (str == null)
                    str = "";
                callback.onResult(JsonUtil.fromJson(str, new TypeReference<ArrayList<CommodityEntity>>() {
                }));
            }

            @Override
            protected String doInBackground(Void... voids) {
                return fetchStaticData(voids);
            }

            @Override
            protected void onPostExecute(String str) {
                parseCommodities(str);
            }
        }.execute(new Void[0]);
    }


    /**
     * vericode, password and access_token are sent only when not empty, and the password goes
     * through SharedPrefs.md5.
     */
    public void bindThird(AccountEntity accountEntity, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(accountEntity.getVerify_code())) {
            params.put("vericode", accountEntity.getVerify_code());
        }
        if (!TextUtils.isEmpty(accountEntity.getPassword())) {
            params.put("password", SharedPrefs.md5(accountEntity.getPassword()));
        }
        if (!TextUtils.isEmpty(accountEntity.getAccess_token())) {
            params.put("access_token", accountEntity.getAccess_token());
        }
        String str = null;
        // The uid in the path is the first non-empty of phone, qq, sina_blog and weixin, in that
        // order.
        if (!TextUtils.isEmpty(accountEntity.getPhone())) {
            str = accountEntity.getPhone();
        } else if (!TextUtils.isEmpty(accountEntity.getQq())) {
            str = accountEntity.getQq();
        } else if (!TextUtils.isEmpty(accountEntity.getSina_blog())) {
            str = accountEntity.getSina_blog();
        } else if (!TextUtils.isEmpty(accountEntity.getWeixin())) {
            str = accountEntity.getWeixin();
        }
        String uid = str;
        sendRequest("/third/" + accountEntity.getType() + "/" + uid, params, "PUT", callback);
    }

    /**
     * Without an id it requests the whole /feedback list; with one, the path of that entry.
     */
    public void getFeedbacks(String feedbackId, ApiHttpClient.Callback callback) {
        String str = "/feedback" + (feedbackId == null ? "" : "/" + feedbackId);
        requestWithMethod(str, "GET", callback);
    }

    /**
     * pic, msg and hidden are each sent only when not null.
     */
    public void postMicroblogDetail(String image, String msg, String hiddenText, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        if (image != null) {
            params.put("pic", image);
        }
        if (msg != null) {
            params.put("msg", msg);
        }
        if (hiddenText != null) {
            params.put("hidden", hiddenText);
        }
        sendRequest("/mblog", params, "PUT", callback);
    }

    public void getAlike(int fid, ApiHttpClient.Callback callback) {
        requestWithMethod("/alike/" + fid, "GET", callback);
    }

    public void getMicroblogById(long accountId, long id, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("account_id", accountId);
        requestWithMethod("/mblog?" + buildQueryString(params), "GET", callback);
    }

    public void toggleMicroblogLike(long id, ApiHttpClient.Callback callback) {
        requestWithMethod("/mblog/like/toggle/" + id, "GET", callback);
    }

    /**
     * The term is URL-encoded before it goes into the query, and cnt=100 is always sent.
     */
    public void searchFood(String searchKey, ApiHttpClient.Callback callback) {
        try {
            requestWithMethod("/search/food?term=" + URLEncoder.encode(searchKey, "utf-8") + "&cnt=100", "GET", callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void getNewComments(int microblogId, ApiHttpClient.Callback callback) {
        requestWithMethod("/ncomments/" + microblogId, "GET", callback);
    }

    /**
     * Follow and unfollow share the /follow/ path and differ only in PUT or DELETE.
     */
    public void followUser(long account_id, ApiHttpClient.Callback callback) {
        requestWithMethod("/follow/" + account_id, "PUT", callback);
    }

    public void updateSignature(String signature, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("signature", signature);
        sendRequest("/config/signature", params, "PUT", callback);
    }

    public void getRecommendUsers(int page, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        requestWithMethod("/recommend/users?" + buildQueryString(params), "GET", callback);
    }

    public void unfollowUser(long account_id, ApiHttpClient.Callback callback) {
        requestWithMethod("/follow/" + account_id, "DELETE", callback);
    }

    /**
     * Puts the given file to /resource through putFile. Any exception is caught and turned into a
     * null result, which handleResponse reports as code 404. No context is attached before this
     * request.
     */
    public void fetchResource(final String url, final ApiHttpClient.Callback callback) {
        new AsyncTask<Void, String, JsonCommonInfo>() {

            protected JsonCommonInfo fetchResource(Void[] voids) {
                JsonCommonInfo info = null;
                try {
                    info = HttpsHelper.this.apiClient.putFile("/resource", url);
                } catch (Exception e) {
                    e.printStackTrace();
                    info = null;
                }
                return info;
            }

            protected void deliverResult(JsonCommonInfo commonInfo) {
                HttpsHelper.this.handleResponse(commonInfo, callback);
            }

            @Override
            protected JsonCommonInfo doInBackground(Void... voids) {
                return fetchResource(voids);
            }

            @Override
            protected void onPostExecute(JsonCommonInfo commonInfo) {
                deliverResult(commonInfo);
            }
        }.execute(new Void[0]);
    }


    /**
     * A single account id is sent under aids.
     */
    public void getPublicAccount(long arid, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("aids", arid);
        requestWithMethod("/public/account?" + buildQueryString(params), "GET", callback);
    }

    public void addFavorite(long fid, ApiHttpClient.Callback callback) {
        requestWithMethod("/afav/" + fid, "PUT", callback);
    }

    public void removeFavorite(long id, ApiHttpClient.Callback callback) {
        requestWithMethod("/afav/" + id, "DELETE", callback);
    }

    /**
     * cnt is always Integer.MAX_VALUE, so only page varies; getPushList goes through here.
     */
    public void getFavorites(long page, ApiHttpClient.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("cnt", Integer.MAX_VALUE);
        requestWithMethod("/afav?" + buildQueryString(params), "GET", callback);
    }


    // The names the app's callers use, each handing on to its endpoint above.
    public void bindAccount(AccountEntity account, ApiHttpClient.Callback cb) { bindThird(account, cb); }
    public void unbindThirdParty(String type, ApiHttpClient.Callback cb) { unbindThird(type, cb); }
    public void submitFeedback(String contact, String content, String fid, ApiHttpClient.Callback cb) { postFeedback(contact, content, fid, cb); }
    /**
     * getMDataByTypes sends roleId as role_id, days as cnt_by_days, start as start and end as end;
     * each of the first three goes out only when nonzero.
     */
    public void syncRecords(long roleId, int days, long start, long end, String[] mtypes, ApiHttpClient.Callback cb) { getMDataByTypes(roleId, days, start, end, mtypes, cb); }
    public void downloadData(long roleId, long start, long end, String mtype, ApiHttpClient.Callback cb) { getMDataRecords(roleId, start, end, mtype, cb); }
    public void uploadData(ArrayList<PutBase> data, ApiHttpClient.Callback cb) { putMData(data, cb); }
    /**
     * Copies the list into an ArrayList because putMData accepts only that type.
     */
    public void uploadRecords(List<PutBase> data, ApiHttpClient.Callback cb) { putMData(new ArrayList<>(data), cb); }
    public void submitSports(List<SubmitSportEntity> data, ApiHttpClient.Callback cb) { putSportData(data, cb); }
    public void submitFoods(List<SubmitFoodEntity> data, ApiHttpClient.Callback cb) { putFoodData(data, cb); }
    public void deleteRecords(List<PutBase> data, String mtypes, ApiHttpClient.Callback cb) { deleteMData(data, mtypes, cb); }
    public void uploadRemindTimes(ArrayList<RemindeWeightTimeInfo> reminders, ApiHttpClient.Callback cb) { postReminders(reminders, cb); }
    public void setUnit(int lengthUnit, int weightUnit, ApiHttpClient.Callback cb) { postUnitConfig(lengthUnit, weightUnit, cb); }
    public void uploadDynamicTypes(String mtypes, ApiHttpClient.Callback cb) { updateMTypes(mtypes, cb); }
    public void checkAppUpdate(String platform, String version, String region, String sdk, ApiHttpClient.Callback cb) { getLatestApp(platform, version, region, sdk, cb); }
    public void getProductInfo(int productId, String time, ApiHttpClient.Callback cb) { getProduct(productId, time, cb); }
    public void getCommodities(ApiHttpClient.Callback cb) { loadCommodities(cb); }
    public void fetchCategories(ApiHttpClient.Callback cb) { getCategories(cb); }
    /**
     * Through getBroadcastList, category becomes the categories key, catalog the path segment, and
     * sex the URL-encoded sex key.
     */
    public void loadPushes(long ts, int category, int catalog, String sex, int count, ApiHttpClient.Callback cb) { getBroadcastList(ts, category, catalog, sex, count, cb); }
    public void fetchPage(int articleId, int lastId, int count, ApiHttpClient.Callback cb) { getArticleComments(articleId, lastId, count, cb); }
    /**
     * Sends a PUT to /acomment/<articleId> with the text as content.
     */
    public void postComment(int articleId, String content, ApiHttpClient.Callback cb) { updateComment(articleId, content, cb); }
    public void fetchLikeState(int articleId, ApiHttpClient.Callback cb) { getAlike(articleId, cb); }
    public void fetchLikeCount(int articleId, ApiHttpClient.Callback cb) { getNewLikes(articleId, cb); }
    public void fetchCommentCount(int articleId, ApiHttpClient.Callback cb) { getNewComments(articleId, cb); }
    /**
     * Reads the favourites list through getFavorites.
     */
    public void getPushList(long page, ApiHttpClient.Callback cb) { getFavorites(page, cb); }
    public void getFans(long aid, int page, int count, ApiHttpClient.Callback cb) { getFollowers(aid, page, count, cb); }
    public void getFollowings(long aid, int page, int count, ApiHttpClient.Callback cb) { getFollowing(aid, page, count, cb); }
    public void getUser(long aid, ApiHttpClient.Callback cb) { getPublicAccount(aid, cb); }
    public void getUsers(int page, ApiHttpClient.Callback cb) { getRecommendUsers(page, cb); }
    public void getStickers(long lastId, ApiHttpClient.Callback cb) { getMoments(lastId, cb); }
    public void getUserStickers(long aid, long lastId, ApiHttpClient.Callback cb) { getMicroblogsByAccount(aid, lastId, cb); }
    /**
     * getReceivedReplies sends aid as account_id and lastId as lastid.
     */
    public void getComments(long aid, long lastId, ApiHttpClient.Callback cb) { getReceivedReplies(aid, lastId, cb); }
    public void getLikes(long aid, long lastId, ApiHttpClient.Callback cb) { getReceivedLikes(aid, lastId, cb); }
    public void publishSticker(String pic, String msg, String hidden, ApiHttpClient.Callback cb) { postMicroblogDetail(pic, msg, hidden, cb); }
    public void deleteSticker(long id, ApiHttpClient.Callback cb) { deleteMicroblog(id, cb); }
    public void praiseSticker(long id, ApiHttpClient.Callback cb) { toggleMicroblogLike(id, cb); }
    /**
     * Sends exactly the same toggle request as praiseSticker.
     */
    public void cancelPraiseSticker(long id, ApiHttpClient.Callback cb) { toggleMicroblogLike(id, cb); }
    public void replyComment(long parentId, String msg, ApiHttpClient.Callback cb) { postMicroblog(parentId, msg, cb); }
    /**
     * The arguments reach getMDataStats in the order that puts mtype, start and end under their
     * own keys.
     */
    public void getFoodStatistics(String mtype, long start, long end, int roleId, int ptype, ApiHttpClient.Callback cb) { getMDataStats(mtype, start, end, roleId, ptype, cb); }
    public void getFoodMicroelement(long foodId, ApiHttpClient.Callback cb) { getFood(foodId, cb); }
    public void getBiteList(String term, ApiHttpClient.Callback cb) { searchFood(term, cb); }
    public void updateRoleFields(Map<String, Object> fields, int roleId, ApiHttpClient.Callback cb) { postRole(fields, roleId, cb); }
    /**
     * A new role goes out through updateRole as PUT /role/<nickname>, the same request as an edit.
     */
    public void addRole(RoleInfo role, ApiHttpClient.Callback cb) { updateRole(role, cb); }

    /**
     * Runs uploadForm off the main thread and delivers its answer through handleResponse in
     * onPostExecute, on the main thread.
     */
    class UploadTask extends AsyncTask<Void, String, JsonCommonInfo> {
        ApiHttpClient.Callback callback;
        ImageFile[] files;
        HashMap<Object, Object> params;
        String url;

        public UploadTask(String path, ImageFile[] imagefiles, HashMap<Object, Object> params, ApiHttpClient.Callback callback) {
            this.url = path;
            this.files = imagefiles;
            this.callback = callback;
            this.params = params;
        }

        protected JsonCommonInfo requestInBackground(Void[] voids) {
            return apiClient.uploadForm(this.url, this.files, params);
        }

        protected void deliverResult(JsonCommonInfo result) {
            handleResponse(result, this.callback);
        }

        @Override
        protected JsonCommonInfo doInBackground(Void... voids) {
            return requestInBackground(voids);
        }

        @Override
        protected void onPostExecute(JsonCommonInfo result) {
            deliverResult(result);
        }
    }

    /**
     * Calls apiClient.get with the url and method on a worker thread; every body-less GET, PUT and
     * DELETE from this helper runs here.
     */
    class SimpleRequestTask extends AsyncTask<Void, String, JsonCommonInfo> {
        ApiHttpClient.Callback callback;
        String method;
        String url;

        public SimpleRequestTask(String url, String method, ApiHttpClient.Callback callback) {
            this.url = url;
            this.method = method;
            this.callback = callback;
        }


        protected JsonCommonInfo requestInBackground(Void[] voids) {
            return apiClient.get(this.url, this.method);
        }

        protected void deliverResult(JsonCommonInfo result) {
            HttpsHelper.this.handleResponse(result, this.callback);
        }

        @Override
        protected JsonCommonInfo doInBackground(Void... voids) {
            return requestInBackground(voids);
        }

        @Override
        protected void onPostExecute(JsonCommonInfo result) {
            deliverResult(result);
        }
    }

    /**
     * Calls apiClient.post with url, params and method on a worker thread. PUT bodies go this way
     * too, since the method travels with the request.
     */
    class RequestTask extends AsyncTask<Void, String, JsonCommonInfo> {
        ApiHttpClient.Callback callback;
        Map<String, Object> params;
        String method;
        String url;

        public RequestTask(String path, Map<String, Object> params, String method, ApiHttpClient.Callback callback) {
            this.url = path;
            this.params = params;
            this.method = method;
            this.callback = callback;
        }

        protected JsonCommonInfo requestInBackground(Void[] voids) {
            JsonCommonInfo result = apiClient.post(this.url, this.params, this.method);
            return result;
        }

        protected void deliverResult(JsonCommonInfo result) {
            HttpsHelper.this.handleResponse(result, this.callback);
        }

        @Override
        protected JsonCommonInfo doInBackground(Void... voids) {
            return requestInBackground(voids);
        }

        @Override
        protected void onPostExecute(JsonCommonInfo result) {
            deliverResult(result);
        }
    }
}
