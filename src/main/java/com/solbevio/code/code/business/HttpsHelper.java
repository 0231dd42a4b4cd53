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
    private ApiHttpClient apiClient;
    private Context context;

    public HttpsHelper(Context context) {
        this.context = context;
        this.apiClient = ApiHttpClient.getInstance();
    }

    /** One per application, like AccountManager (a new application, as in a new process, gets a new one). */
    public static synchronized HttpsHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new HttpsHelper(context.getApplicationContext());
        }
        return instance;
    }

    // Hook for subclasses, invoked when the server answers with code 2
    protected void onReset() {
    }

    private String getErrorMessage(int paramInt) {
        String str;
        switch (paramInt) {
            case 2:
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


    private String buildQueryString(Map<String, Object> paramMap) {
        String str;
        if (paramMap.isEmpty()) {
            str = "";
        } else {
            StringBuilder localStringBuilder = new StringBuilder();
            Iterator localIterator = paramMap.keySet().iterator();
            while (true) {
                if (!localIterator.hasNext()) {
                    str = localStringBuilder.substring(0, -1 + localStringBuilder.length());
                    break;
                }
                String str2 = (String) localIterator.next();
                if (paramMap.get(str2) != null) {
                    localStringBuilder.append(str2).append("=").append(paramMap.get(str2).toString()).append("&");
                }
            }
        }
        return str;
    }

    private void handleResponse(JsonCommonInfo commonInfo, ApiHttpClient.Callback callback) {
        if (callback != null) {
            if (commonInfo == null) {
                JsonCommonInfo localJsonCommonInfo = new JsonCommonInfo();
                localJsonCommonInfo.setCode(404);
                localJsonCommonInfo.setMsg(context.getString(R.string.err404));
                callback.onProgress(getErrorMessage(localJsonCommonInfo.getCode()),
                        localJsonCommonInfo.getCode());
            } else {
                int i = commonInfo.getCode();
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

    private void sendRequest(String url, Map<String, Object> params, String method, ApiHttpClient.Callback callback) {
        if (url.equals("/feedback")) {
            this.apiClient.attachContextWithAgent(this.context);
        } else {
            this.apiClient.attachContext(this.context);
        }
        new RequestTask(url, params, method, callback).execute(new Void[0]);
    }

    private void uploadFiles(String url, ImageFile[] imageFiles, HashMap<Object, Object> extraParams, ApiHttpClient.Callback callback) {
        apiClient.attachContext(context);
        new UploadTask(url, imageFiles, extraParams, callback).execute(new Void[0]);
    }

    private void requestWithMethod(String url, String method, ApiHttpClient.Callback callback) {
        apiClient.attachContext(context);
        new SimpleRequestTask(url, method, callback).execute(new Void[0]);
    }


    public void getArticleComments(int arid, int lastId, int count, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        if (lastId > 0) {
            localHashMap.put("lastid", lastId);
        }
        if (count > 0) {
            localHashMap.put("cnt", count);
        }
        String str = "/acomment/" + arid + (localHashMap.isEmpty() ? "" : "?") + buildQueryString(localHashMap);
        requestWithMethod(str, "GET", callback);
    }

    public void postUnitConfig(int lengthUnit, int weightUnit, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("length", lengthUnit);
        localHashMap.put("weight", weightUnit);
        sendRequest("/config/unit", localHashMap, "POST", callback);
    }

    public void deleteRole(int roleId, ApiHttpClient.Callback callback) {
        requestWithMethod("/role/" + roleId, "DELETE", callback);
    }

    public void uploadRoleIcon(int roleId, String roleIcon, ApiHttpClient.Callback callback) {
        File localFile = new File(roleIcon);
        String str = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(roleIcon));
        ImageFile[] arrayOfImageFile = new ImageFile[1];
        ImageFile localImageFile = new ImageFile();
        localImageFile.setFormName("icon");
        localImageFile.setFile(localFile);
        localImageFile.setContentType(str);
        arrayOfImageFile[0] = localImageFile;
        uploadFiles("/role/" + roleId, arrayOfImageFile, null, callback);
    }

    public void getFollowers(long arid, int page, int count, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("aid", arid);
        localHashMap.put("page", page);
        localHashMap.put("cnt", count);
        String str = "/followers?" + buildQueryString(localHashMap);
        requestWithMethod(str, "GET", callback);
    }

    public void getBroadcastList(long timestamp, int sex, int checkedCatalog, String companyId, int pageSize, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("end", timestamp);
        try {
            localHashMap.put("sex", URLEncoder.encode(companyId, "utf-8"));
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            localUnsupportedEncodingException.printStackTrace();
        }
        localHashMap.put("cnt", pageSize);
        if (sex >= 0) {
            localHashMap.put("categories", sex);
        }
        requestWithMethod("/broadcastlist/" + (checkedCatalog == 0 ? 38 : checkedCatalog) + "?" + buildQueryString(localHashMap), "GET", callback);
    }

    public void getMDataByTypes(long start, int end, long mid, long rid, String[] mtypes, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        if (start != 0L) {
            localHashMap.put("role_id", start);
        }

        if (mid != 0L) {
            localHashMap.put("start", mid);
        }
        if (end != 0) {
            localHashMap.put("cnt_by_days", end);
        }
        localHashMap.put("end", rid);
        StringBuilder localStringBuilder = new StringBuilder();
        for (int i = 0; i < mtypes.length; i++) {
            localStringBuilder.append(mtypes[i]);
            if (i != -1 + mtypes.length) {
                localStringBuilder.append(",");
            }
        }
        localHashMap.put("mtype", localStringBuilder.toString());
        requestWithMethod("/mdata?" + buildQueryString(localHashMap), "GET", callback);
    }

    public void getMicroblogs(long lastid, long account_id, long parent_id, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("account_id", lastid);
        localHashMap.put("parent_id", account_id);
        if (parent_id >= 0L) {
            localHashMap.put("lastid", parent_id);
        }
        requestWithMethod("/mblog?" + buildQueryString(localHashMap), "GET", callback);
    }

    public void getMDataRecords(long startDate, long rid, long end, String mtype, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("role_id", startDate);
        localHashMap.put("start", rid);
        localHashMap.put("end", end);
        localHashMap.put("mtype", mtype);
        requestWithMethod("/mdata?" + buildQueryString(localHashMap), "GET", callback);
    }

    public void getReceivedLikes(long role_id, long lastId, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        if (lastId > 0L) {
            localHashMap.put("lastid", lastId);
        }
        localHashMap.put("aid", role_id);
        requestWithMethod("/received/likes?" + buildQueryString(localHashMap), "GET", callback);
    }

    public void getFood(long fid, ApiHttpClient.Callback callback) {
        requestWithMethod("/food?id=" + fid, "GET", callback);
    }

    public void postMicroblog(long account_id, String msg, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        if (account_id != 0L) {
            localHashMap.put("parent_id", account_id);
        }
        if (msg != null) {
            localHashMap.put("msg", msg);
        }
        sendRequest("/mblog", localHashMap, "PUT", callback);
    }

    public void getRoles(ApiHttpClient.Callback callback) {
        requestWithMethod("/roles", "GET", callback);
    }

    public void login(AccountEntity entity, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        if (entity.getPhone() != null) {
            localHashMap.put("uid", entity.getPhone());
        } else if (entity.getEmail() != null) {
            localHashMap.put("uid", entity.getEmail());
        } else if (entity.getQq() != null) {
            localHashMap.put("qq", entity.getQq());
        } else if (entity.getSina_blog() != null) {
            localHashMap.put("sina_blog", entity.getSina_blog());
        } else if (entity.getWeixin() != null) {
            localHashMap.put("weixin", entity.getWeixin());
        }
        if (entity.getPassword() != null) {
            localHashMap.put("password", SharedPrefs.md5(entity.getPassword()));
        }
        localHashMap.put("access_token", entity.getAccess_token());
        localHashMap.put("company_id", 38);
        localHashMap.put("wdata", entity.getWdata());
        sendRequest("/account/login", localHashMap, "POST", callback);
    }

    public void updateRole(RoleInfo roleInfo, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("nickname", roleInfo.getNickname());
        localHashMap.put("height", "" + roleInfo.getHeight());
        localHashMap.put("birthday", roleInfo.getBirthday());
        localHashMap.put("sex", roleInfo.getSex());
        try {
            String str = "/role/" + URLEncoder.encode(roleInfo.getNickname(), "utf-8");
            sendRequest(str, localHashMap, "PUT", callback);
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            localUnsupportedEncodingException.printStackTrace();
        }
    }

    public void syncData(SyncDataInfo syncDataInfo, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("action", "sync");
        localHashMap.put("role_id", syncDataInfo.getRole_id());
        localHashMap.put("start", syncDataInfo.getStart());
        localHashMap.put("end", syncDataInfo.getEnd());
        localHashMap.put("lastsync", syncDataInfo.getLastsync());
        localHashMap.put("mtype", syncDataInfo.getMtype());
        sendRequest("/mdata", localHashMap, "POST", callback);
    }

    public void requestVerifyCode(String uid, int flag, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("uid", uid);
        localHashMap.put("flag", flag);
        localHashMap.put("company_id", 38);
        sendRequest("/vericode", localHashMap, "POST", callback);
    }

    public void getMDataStats(String start, long end, long mtype, int rid, int pType, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("mtype", start);
        localHashMap.put("start", end);
        localHashMap.put("end", mtype);
        localHashMap.put("role_id", rid);
        localHashMap.put("ptype", pType);
        requestWithMethod("/mdata/stats?" + buildQueryString(localHashMap), "GET", callback);
    }

    public void unbindThird(String type, ApiHttpClient.Callback callback) {
        requestWithMethod("/third/" + type, "DELETE", callback);
    }

    public void updateRoleField(String fieldNameFlag, String roleField, int roleId, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put(fieldNameFlag, roleField);
        postRole(localHashMap, roleId, callback);
    }

    public void changePassword(String old, String newPassword, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("oldpwd", SharedPrefs.md5(old));
        localHashMap.put("newpwd", SharedPrefs.md5(newPassword));
        sendRequest("/account/pwd/update", localHashMap, "POST", callback);
    }

    public void resetPassword(String uid, String password, String vericode, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("uid", uid);
        localHashMap.put("vericode", vericode);
        localHashMap.put("password", SharedPrefs.md5(password));
        localHashMap.put("company_id", 38);
        sendRequest("/pwdreset", localHashMap, "POST", callback);
    }

    public void getLatestApp(String platform, String version, String region, String sdk, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("platform", platform);
        localHashMap.put("version", version);
        localHashMap.put("region", "china");
        localHashMap.put("sdk", sdk);
        requestWithMethod("/latestapp/38?" + buildQueryString(localHashMap), "GET", callback);
    }

    public void putMData(ArrayList<PutBase> putBases, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("mdata", putBases);
        sendRequest("/mdata", localHashMap, "PUT", callback);
    }

    public void putSportData(List<SubmitSportEntity> putBases, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("mdata", putBases);
        sendRequest("/mdata", localHashMap, "PUT", callback);
    }

    public void deleteMData(List<PutBase> deleteDatas, String roleMtypes, ApiHttpClient.Callback callback) {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("/");
        for (int i = 0; i < deleteDatas.size(); i++) {
            localStringBuilder.append(deleteDatas.get(i).getId());
            if (i != -1 + deleteDatas.size()) {
                localStringBuilder.append("-");
            }
        }
        requestWithMethod("/mdata/" + roleMtypes + localStringBuilder.toString(), "DELETE", callback);
    }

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

    public void getFollowing(long following, int page, int count, ApiHttpClient.Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("aid", following);
        map.put("page", page);
        map.put("cnt", count);
        String str = "/following?" + buildQueryString(map) + "&" + System.currentTimeMillis();
        requestWithMethod(str, "GET", callback);
    }

    public void getReceivedReplies(long lastId, long roleId, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        if (roleId > 0L) {
            localHashMap.put("lastid", roleId);
        }
        localHashMap.put("account_id", lastId);
        requestWithMethod("/received/replies?" + buildQueryString(localHashMap), "GET", callback);
    }

    public void deleteMicroblog(long roleId, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("id", roleId);
        requestWithMethod("/mblog?" + buildQueryString(localHashMap), "DELETE", callback);
    }

    public void getCategories(ApiHttpClient.Callback callback) {
        requestWithMethod("/public/bdcategories", "GET", callback);
    }

    public void register(AccountEntity accountEntity, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        if (!TextUtils.isEmpty(accountEntity.getPhone())) {
            localHashMap.put("uid", accountEntity.getPhone());
        } else if (!TextUtils.isEmpty(accountEntity.getEmail())) {
            localHashMap.put("uid", accountEntity.getEmail());
        }
        if (!TextUtils.isEmpty(accountEntity.getVerify_code())) {
            localHashMap.put("vericode", accountEntity.getVerify_code());
        }
        if (!TextUtils.isEmpty(accountEntity.getPassword())) {
            localHashMap.put("password", SharedPrefs.md5(accountEntity.getPassword()));
        }
        localHashMap.put("company_id", 38);
        sendRequest("/account/regist", localHashMap, "POST", callback);
    }

    public void updateMTypes(String mTypes, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("mtypes", mTypes);
        sendRequest("/config/mtypes", localHashMap, "PUT", callback);
    }

    public void postFeedback(String phone, String str, String timestamp, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("content", str);
        if (phone != null) {
            localHashMap.put("contact", phone);
        }
        if (timestamp != null) {
            localHashMap.put("fid", timestamp);
        }
        sendRequest("/feedback", localHashMap, "POST", callback);
    }

    public void postReminders(ArrayList<RemindeWeightTimeInfo> remindeWeightTimeInfos, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("reminders", remindeWeightTimeInfos);
        sendRequest("/config/reminder", localHashMap, "POST", callback);
    }

    public void putFoodData(List<SubmitFoodEntity> submitFoodEntityList, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("mdata", submitFoodEntityList);
        sendRequest("/mdata", localHashMap, "PUT", callback);
    }

    public void downloadMData(List<Long> deleteDatas, String roleMtypes, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("action", "download");
        localHashMap.put("mids", deleteDatas);
        localHashMap.put("mtype", roleMtypes);
        sendRequest("/mdata", localHashMap, "POST", callback);
    }

    public void getNewLikes(int microblogId, ApiHttpClient.Callback callback) {
        requestWithMethod("/nlikes/" + microblogId, "GET", callback);
    }

    public void updateComment(int acommentId, String content, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("content", content);
        sendRequest("/acomment/" + acommentId, localHashMap, "PUT", callback);
    }

    public void getMicroblogsByAccount(long account_id, long lastid, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("account_id", account_id);
        if (lastid > 0L) {
            localHashMap.put("lastid", lastid);
        }
        requestWithMethod("/mblog?" + buildQueryString(localHashMap), "GET", callback);
    }

    public void getMoments(long lastid, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        if (lastid > 0L) {
            localHashMap.put("lastid", lastid);
        }
        String str = "/mblog/moments" + (lastid < 0L ? "" : "?" + buildQueryString(localHashMap));
        requestWithMethod(str, "GET", callback);
    }

    public void loadCommodities(final ApiHttpClient.Callback callback) {
        new AsyncTask<Void, Void, String>() {
            protected String fetchStaticData(Void[] paramArrayOfVoid) {
                return HttpsHelper.this.apiClient.getString("/static/23551053.json", "GET");
            }

            protected void parseCommodities(String str) {
                super.onPostExecute(str);
                if (str == null)
                    str = "";
                callback.onResult(JsonUtil.fromJson(str, new TypeReference<ArrayList<CommodityEntity>>() {
                }));
            }

            @Override
            protected String doInBackground(Void... paramArrayOfVoid) {
                return fetchStaticData(paramArrayOfVoid);
            }

            @Override
            protected void onPostExecute(String str) {
                parseCommodities(str);
            }
        }.execute(new Void[0]);
    }


    public void bindThird(AccountEntity accountEntity, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        if (!TextUtils.isEmpty(accountEntity.getVerify_code())) {
            localHashMap.put("vericode", accountEntity.getVerify_code());
        }
        if (!TextUtils.isEmpty(accountEntity.getPassword())) {
            localHashMap.put("password", SharedPrefs.md5(accountEntity.getPassword()));
        }
        if (!TextUtils.isEmpty(accountEntity.getAccess_token())) {
            localHashMap.put("access_token", accountEntity.getAccess_token());
        }
        String str = null;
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
        sendRequest("/third/" + accountEntity.getType() + "/" + uid, localHashMap, "PUT", callback);
    }

    public void getFeedbacks(String feedbackId, ApiHttpClient.Callback callback) {
        String str = "/feedback" + (feedbackId == null ? "" : "/" + feedbackId);
        requestWithMethod(str, "GET", callback);
    }

    public void postMicroblogDetail(String image, String msg, String hiddenText, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        if (image != null) {
            localHashMap.put("pic", image);
        }
        if (msg != null) {
            localHashMap.put("msg", msg);
        }
        if (hiddenText != null) {
            localHashMap.put("hidden", hiddenText);
        }
        sendRequest("/mblog", localHashMap, "PUT", callback);
    }

    public void getAlike(int fid, ApiHttpClient.Callback callback) {
        requestWithMethod("/alike/" + fid, "GET", callback);
    }

    public void getMicroblogById(long id, long accountId, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("id", accountId);
        localHashMap.put("account_id", id);
        requestWithMethod("/mblog?" + buildQueryString(localHashMap), "GET", callback);
    }

    public void toggleMicroblogLike(long paramLong, ApiHttpClient.Callback callback) {
        requestWithMethod("/mblog/like/toggle/" + paramLong, "GET", callback);
    }

    public void searchFood(String searchKey, ApiHttpClient.Callback callback) {
        try {
            requestWithMethod("/search/food?term=" + URLEncoder.encode(searchKey, "utf-8") + "&cnt=100", "GET", callback);
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            localUnsupportedEncodingException.printStackTrace();
        }
    }

    public void getNewComments(int microblogId, ApiHttpClient.Callback callback) {
        requestWithMethod("/ncomments/" + microblogId, "GET", callback);
    }

    public void followUser(long account_id, ApiHttpClient.Callback callback) {
        requestWithMethod("/follow/" + account_id, "PUT", callback);
    }

    public void updateSignature(String signature, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("signature", signature);
        sendRequest("/config/signature", localHashMap, "PUT", callback);
    }

    public void getRecommendUsers(int page, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("page", page);
        requestWithMethod("/recommend/users?" + buildQueryString(localHashMap), "GET", callback);
    }

    public void unfollowUser(long account_id, ApiHttpClient.Callback callback) {
        requestWithMethod("/follow/" + account_id, "DELETE", callback);
    }

    public void fetchResource(final String url, final ApiHttpClient.Callback callback) {
        new AsyncTask<Void, String, JsonCommonInfo>() {

            protected JsonCommonInfo fetchResource(Void[] paramArrayOfVoid) {
                JsonCommonInfo localJsonCommonInfo = null;
                try {
                    localJsonCommonInfo = HttpsHelper.this.apiClient.putFile("/resource", url);
                } catch (Exception localException) {
                    localException.printStackTrace();
                    localJsonCommonInfo = null;
                }
                return localJsonCommonInfo;
            }

            protected void deliverResult(JsonCommonInfo commonInfo) {
                HttpsHelper.this.handleResponse(commonInfo, callback);
            }

            @Override
            protected JsonCommonInfo doInBackground(Void... paramArrayOfVoid) {
                return fetchResource(paramArrayOfVoid);
            }

            @Override
            protected void onPostExecute(JsonCommonInfo commonInfo) {
                deliverResult(commonInfo);
            }
        }.execute(new Void[0]);
    }


    public void getPublicAccount(long arid, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("aids", arid);
        requestWithMethod("/public/account?" + buildQueryString(localHashMap), "GET", callback);
    }

    public void addFavorite(long fid, ApiHttpClient.Callback callback) {
        requestWithMethod("/afav/" + fid, "PUT", callback);
    }

    public void removeFavorite(long paramLong, ApiHttpClient.Callback callback) {
        requestWithMethod("/afav/" + paramLong, "DELETE", callback);
    }

    public void getFavorites(long page, ApiHttpClient.Callback callback) {
        Map<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("page", page);
        localHashMap.put("cnt", Integer.MAX_VALUE);
        requestWithMethod("/afav?" + buildQueryString(localHashMap), "GET", callback);
    }


    // The names the app's callers use, each handing on to its endpoint above.
    public void bindAccount(AccountEntity account, ApiHttpClient.Callback cb) { bindThird(account, cb); }
    public void unbindThirdParty(String type, ApiHttpClient.Callback cb) { unbindThird(type, cb); }
    public void submitFeedback(String contact, String content, String fid, ApiHttpClient.Callback cb) { postFeedback(contact, content, fid, cb); }
    public void syncRecords(long roleId, int days, long start, long end, String[] mtypes, ApiHttpClient.Callback cb) { getMDataByTypes(roleId, days, start, end, mtypes, cb); }
    public void downloadData(long roleId, long start, long end, String mtype, ApiHttpClient.Callback cb) { getMDataRecords(roleId, start, end, mtype, cb); }
    public void uploadData(ArrayList<PutBase> data, ApiHttpClient.Callback cb) { putMData(data, cb); }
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
    public void loadPushes(long ts, int category, int catalog, String sex, int count, ApiHttpClient.Callback cb) { getBroadcastList(ts, category, catalog, sex, count, cb); }
    public void fetchPage(int articleId, int lastId, int count, ApiHttpClient.Callback cb) { getArticleComments(articleId, lastId, count, cb); }
    public void postComment(int articleId, String content, ApiHttpClient.Callback cb) { updateComment(articleId, content, cb); }
    public void fetchLikeState(int articleId, ApiHttpClient.Callback cb) { getAlike(articleId, cb); }
    public void fetchLikeCount(int articleId, ApiHttpClient.Callback cb) { getNewLikes(articleId, cb); }
    public void fetchCommentCount(int articleId, ApiHttpClient.Callback cb) { getNewComments(articleId, cb); }
    public void getPushList(long page, ApiHttpClient.Callback cb) { getFavorites(page, cb); }
    public void getFans(long aid, int page, int count, ApiHttpClient.Callback cb) { getFollowers(aid, page, count, cb); }
    public void getFollowings(long aid, int page, int count, ApiHttpClient.Callback cb) { getFollowing(aid, page, count, cb); }
    public void getUser(long aid, ApiHttpClient.Callback cb) { getPublicAccount(aid, cb); }
    public void getUsers(int page, ApiHttpClient.Callback cb) { getRecommendUsers(page, cb); }
    public void getStickers(long lastId, ApiHttpClient.Callback cb) { getMoments(lastId, cb); }
    public void getUserStickers(long aid, long lastId, ApiHttpClient.Callback cb) { getMicroblogsByAccount(aid, lastId, cb); }
    public void getComments(long aid, long lastId, ApiHttpClient.Callback cb) { getReceivedReplies(aid, lastId, cb); }
    public void getLikes(long aid, long lastId, ApiHttpClient.Callback cb) { getReceivedLikes(aid, lastId, cb); }
    public void publishSticker(String pic, String msg, String hidden, ApiHttpClient.Callback cb) { postMicroblogDetail(pic, msg, hidden, cb); }
    public void deleteSticker(long id, ApiHttpClient.Callback cb) { deleteMicroblog(id, cb); }
    public void praiseSticker(long id, ApiHttpClient.Callback cb) { toggleMicroblogLike(id, cb); }
    public void cancelPraiseSticker(long id, ApiHttpClient.Callback cb) { toggleMicroblogLike(id, cb); }
    public void replyComment(long parentId, String msg, ApiHttpClient.Callback cb) { postMicroblog(parentId, msg, cb); }
    public void getFoodStatistics(String mtype, long start, long end, int roleId, int ptype, ApiHttpClient.Callback cb) { getMDataStats(mtype, start, end, roleId, ptype, cb); }
    public void getFoodMicroelement(long foodId, ApiHttpClient.Callback cb) { getFood(foodId, cb); }
    public void getBiteList(String term, ApiHttpClient.Callback cb) { searchFood(term, cb); }
    public void updateRoleFields(Map<String, Object> fields, int roleId, ApiHttpClient.Callback cb) { postRole(fields, roleId, cb); }
    public void addRole(RoleInfo role, ApiHttpClient.Callback cb) { updateRole(role, cb); }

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
