/*
 * Sends each SDK server call as a JSON POST to the configured server URL with an endpoint name
 * appended, runs it on a cached thread pool, and returns the parsed reply or the exception on the
 * main thread. Each public method only chooses the endpoint name. post builds the URL and body,
 * request does the blocking HTTP exchange, and the callback's own parse turns the text into its
 * result type before onSuccess or onFailure runs. UnionChannelSDK must already hold a config when
 * any call is made, because the URL is read at call time.
 */
package com.dalrevex.platform.api;

import android.app.Activity;

import com.dalrevex.platform.core.UnionChannelSDK;
import com.dalrevex.platform.crash.crashutils.GsonUtil;
import com.dalrevex.platform.log.UnionLog;
import com.dalrevex.platform.net.http.callback.JsonCallback;
import com.dalrevex.platform.net.http.callback.StringCallback;
import com.dalrevex.platform.utils.SDKTools;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK服务端接口：请求体为JSON，在子线程发送，结果回到主线程
 */
public class APIManager {
    private static APIManager instance = null;
    /**
     * In a cached pool, threads are created as needed and reused, so concurrent requests do not
     * wait behind a slow one.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static APIManager getInstance() {
        if (instance == null) {
            instance = new APIManager();
        }
        return instance;
    }

    public void init(Map<String, Object> greq, JsonCallback callback) {
        post("init", greq, callback);
    }

    public void getToken(Map<String, Object> greq, JsonCallback callback) {
        post("getToken", greq, callback);
    }

    public void onPayOrder(Map<String, Object> greq, JsonCallback callback) {
        post("onPayOrder", greq, callback);
    }

    public void report(Map<String, Object> greq, JsonCallback callback) {
        post("report", greq, callback);
    }

    public void commPolicy(Map<String, Object> greq, JsonCallback callback) {
        post("commPolicy", greq, callback);
    }

    public void heartBeat(Map<String, Object> greq, JsonCallback callback) {
        post("heartBeat", greq, callback);
    }

    public void userPlayCheck(Map<String, Object> greq, JsonCallback callback) {
        post("userPlayCheck", greq, callback);
    }

    public void getChannelToken(Map<String, Object> creq, JsonCallback callback) {
        post("getChannelToken", creq, callback);
    }

    /**
     * A StringCallback makes post pass back the raw response text instead of a parsed object.
     */
    public void getChannelToken2(Activity activity, Map<String, Object> creq, StringCallback callback) {
        post("getChannelToken2", creq, callback);
    }

    public void deliverNotify(Map<String, Object> creq, JsonCallback callback) {
        post("deliverNotify", creq, callback);
    }

    public void vivoQuery(Map<String, Object> greq, JsonCallback callback) {
        post("vivoQuery", greq, callback);
    }

    private void post(final String path, final Map<String, Object> body, final JsonCallback callback) {
        // Endpoint names are appended directly, so the base must end with a slash: a base ending
        // in /sdk/ plus path init gives .../sdk/init.
        final String url = UnionChannelSDK.getInstance().getConfig().getUnionServerUrl() + path;
        // The body map is serialized on the caller's thread before the task is queued, so later
        // changes to the map do not affect this request.
        final String json = GsonUtil.GsonString(body);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Parsing also runs on the worker thread, so a malformed reply becomes an
                // exception and goes to onFailure just like a network error.
                Object result;
                try {
                    UnionLog.d("请求 " + url + " " + json);
                    result = callback.parse(request(url, json));
                } catch (final Exception e) {
                    result = e;
                }
                // The main-thread Runnable can only capture effectively final locals, so a final
                // copy of the result is needed.
                final Object reply = result;
                UnionChannelSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the instanceof test separates the two outcomes, so a null reply
                        // (Gson returns null for an empty body) still counts as success.
                        if (reply instanceof Exception) {
                            callback.onFailure((Exception) reply);
                        } else {
                            callback.onSuccess(reply);
                        }
                    }
                });
            }
        });
    }

    private static String request(String url, String json) throws Exception {
        // Fails here when the host can't be reached, and the catch in post turns that into
        // onFailure.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Timeouts are in milliseconds, so connecting and reading may each take up to 10
            // seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // The body is sent as UTF-8 bytes to match the charset declared in Content-Type.
            out.write(json.getBytes("UTF-8"));
            out.close();
            // getInputStream throws for HTTP error statuses such as 404 or 500, so those replies
            // also reach onFailure and are never parsed.
            return SDKTools.readText(connection.getInputStream());
        } finally {
            // Runs even when writing or reading fails, so the connection is released either way.
            connection.disconnect();
        }
    }
}
