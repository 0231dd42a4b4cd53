/*
 * Keeps one shared client, and attachContext or attachContextWithAgent must run first so that the
 * preferences, the saved cookie and the resource base URL are used. Each call goes through open(),
 * then the body is written, then read() and envelope(). open() adds the headers and the saved
 * cookie, and read() stores any new cookie and the status. Failures come back as null or as an
 * envelope with an error code, except in putFile and uploadLog, which throw; getResponseCode()
 * then tells what happened.
 */
package com.solbevio.code.code.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.solbevio.code.R;
import com.solbevio.code.code.util.SharedPrefs;
import com.solbevio.code.model.ImageFile;
import com.solbevio.code.model.json.JsonCommonInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP client of the app's backend. Every answer is the envelope {code, msg, data}. The base URL is
 * the string resource api_base_url; the preference "api_base_url" in the "solbevio" preferences (or
 * {@link #setBaseUrl}) overrides it. The session cookie the server sets at login is kept in the
 * same preferences and sent with every later request.
 */
public class ApiHttpClient {

    /** Result of a request: onResult(data) on success, onProgress(message, code) on failure. */
    public interface Callback {
        void onResult(Object data);

        void onProgress(String message, int code);
    }

    private static final String PREFS = "solbevio";
    private static final String BOUNDARY = "----solbevio-form-boundary";
    private static ApiHttpClient instance;
    private static String baseUrl;
    /**
     * Unknown envelope fields are skipped instead of failing the parse.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private Context context;
    private String userAgent;
    /**
     * Holds the status of the most recent request on any thread, or 0 after an IOException; every
     * call overwrites it, so read it right after the call that set it.
     */
    private volatile int responseCode;

    public static synchronized ApiHttpClient getInstance() {
        if (instance == null) {
            instance = new ApiHttpClient();
        }
        return instance;
    }

    /** Points the client at another server; null goes back to the preference or resource. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public void attachContext(Context context) {
        // Only the application context is kept, so the shared instance holds no Activity or
        // Service.
        this.context = context.getApplicationContext();
        // Re-attaching without the agent drops one set earlier, so the platform's default
        // User-Agent goes out.
        this.userAgent = null;
    }

    /** As attachContext, and names app version and device in the User-Agent (the feedback shows it). */
    public void attachContextWithAgent(Context context) {
        attachContext(context);
        String version;
        try {
            version = SharedPrefs.getVersionName(context);
        } catch (Exception e) {
            version = "?";
        }
        userAgent = "solbevio/" + version + " (Android " + Build.VERSION.RELEASE
                + "; " + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }

    public int getResponseCode() {
        return responseCode;
    }

    private SharedPreferences prefs() {
        // Null until a context is attached; open() and read() check for that before touching
        // preferences.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String url(String path) {
        String base = baseUrl;
        // The lookup order is the setBaseUrl value, then the preference, then the string resource;
        // the loopback address is used only when there is no context.
        if (base == null && context != null) {
            base = prefs().getString("api_base_url", context.getString(R.string.api_base_url));
        }
        if (base == null) {
            base = "http://127.0.0.1:8080/";
        }
        // Drops one of two joining slashes, so a base ending in / plus /log gives a single slash;
        // with no slash on either side the two strings are joined as they are.
        if (base.endsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        }
        return base + path;
    }

    private HttpURLConnection open(String path, String method, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url(path)).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestProperty("Accept", "application/json");
        if (contentType != null) {
            // Only a request with a body sets doOutput; GET and DELETE pass null and send none.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
        }
        if (userAgent != null) {
            conn.setRequestProperty("User-Agent", userAgent);
        }
        SharedPreferences p = prefs();
        String cookie = p == null ? null : p.getString("api_session", null);
        if (cookie != null) {
            conn.setRequestProperty("Cookie", cookie);
        }
        return conn;
    }

    /** Reads the body whatever the status, and keeps a new session cookie. */
    private byte[] read(HttpURLConnection conn) throws IOException {
        // getResponseCode() sends the request and waits for the status, so connection errors
        // surface here as an IOException.
        responseCode = conn.getResponseCode();
        String cookie = conn.getHeaderField("Set-Cookie");
        if (cookie != null && prefs() != null) {
            // Only the name=value part before the first ';' is kept; Path, Expires and the other
            // attributes are dropped.
            prefs().edit().putString("api_session", cookie.split(";")[0]).apply();
        }
        // Error statuses are read from the error stream, so the server's error envelope still
        // reaches the caller; a missing stream gives null.
        InputStream in = responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            conn.disconnect();
        }
    }

    private JsonCommonInfo envelope(byte[] body) {
        if (body == null) {
            return null;
        }
        try {
            return mapper.readValue(body, JsonCommonInfo.class);
        } catch (IOException e) {
            JsonCommonInfo info = new JsonCommonInfo();
            // A body that is not the envelope, such as an HTML error page, becomes one with the
            // status (or 500 when the status was below 400) and the raw text as msg: a 502 page
            // keeps 502, and plain text with 200 gets 500.
            info.setCode(responseCode >= 400 ? responseCode : 500);
            info.setMsg(new String(body, StandardCharsets.UTF_8));
            return info;
        }
    }

    /** POST or PUT with the params as a JSON body. Null when the server can't be reached. */
    public JsonCommonInfo post(String path, Map<String, Object> params, String method) {
        try {
            HttpURLConnection conn = open(path, method, "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            mapper.writeValue(out, params);
            out.close();
            return envelope(read(conn));
        } catch (IOException e) {
            // Any I/O error while connecting, writing or reading ends here with status 0 and null.
            responseCode = 0;
            return null;
        }
    }

    /** GET or DELETE. */
    public JsonCommonInfo get(String path, String method) {
        try {
            return envelope(read(open(path, method, null)));
        } catch (IOException e) {
            responseCode = 0;
            return null;
        }
    }

    /** Raw body of a GET or DELETE, or null. */
    public String getString(String path, String method) {
        try {
            byte[] body = read(open(path, method, null));
            // An error status returns null even though its body was read.
            return body == null || responseCode >= 400 ? null : new String(body, StandardCharsets.UTF_8);
        } catch (IOException e) {
            responseCode = 0;
            return null;
        }
    }

    /** A picture from the server; null on 404 or when it isn't one. useCache lets the HTTP cache answer. */
    public Bitmap getBitmap(String path, boolean useCache) {
        try {
            HttpURLConnection conn = open(path, "GET", null);
            // Set before read() connects, since the flag has no effect once the connection is
            // open.
            conn.setUseCaches(useCache);
            byte[] body = read(conn);
            return body == null || responseCode >= 400 ? null : BitmapFactory.decodeByteArray(body, 0, body.length);
        } catch (IOException e) {
            responseCode = 0;
            return null;
        }
    }

    /** multipart/form-data POST of the files, plus the extra fields. */
    public JsonCommonInfo uploadForm(String path, ImageFile[] files, Map<Object, Object> extra) {
        try {
            HttpURLConnection conn = open(path, "POST", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = conn.getOutputStream();
            if (extra != null) {
                for (Map.Entry<Object, Object> e : extra.entrySet()) {
                    // Each extra field becomes a text part written by string concatenation, so a
                    // null value is sent as the text null.
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
            }
            // files must not be null: the loop would throw a NullPointerException, which the
            // IOException catch does not handle.
            for (ImageFile f : files) {
                String type = f.getContentType() == null ? "application/octet-stream" : f.getContentType();
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f.getFormName()
                        + "\"; filename=\"" + f.getFile().getName() + "\"\r\nContent-Type: " + type + "\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                copy(f.getFile(), out);
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            // The closing boundary carries a trailing --, which ends the multipart body.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
            out.close();
            return envelope(read(conn));
        } catch (IOException e) {
            responseCode = 0;
            return null;
        }
    }

    /** PUT of a file's bytes; the answer's data names the stored resource. */
    public JsonCommonInfo putFile(String path, String localFile) throws Exception {
        File file = new File(localFile);
        String type = java.net.URLConnection.guessContentTypeFromName(file.getName());
        // The type comes from the file name's extension; an unknown one is sent as
        // application/octet-stream.
        HttpURLConnection conn = open(path, "PUT", type == null ? "application/octet-stream" : type);
        OutputStream out = conn.getOutputStream();
        copy(file, out);
        out.close();
        return envelope(read(conn));
    }

    /** Sends the HTTP log file; fails unless the server takes it. */
    public void uploadLog(File file) throws Exception {
        ImageFile log = new ImageFile();
        log.setFormName("log");
        log.setFile(file);
        log.setContentType("text/plain");
        JsonCommonInfo info = uploadForm("/log", new ImageFile[]{log}, null);
        // Envelope codes 0 and 200 both count as success; an unreachable server gives null, and
        // the message then shows status 0.
        if (info == null || (info.getCode() != 0 && info.getCode() != 200)) {
            throw new IOException("log upload failed: " + responseCode);
        }
    }

    private static void copy(File file, OutputStream out) throws IOException {
        // The file is closed even when writing to the connection fails.
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
