/*
 * getAllVip builds a query URL from the base_url string, runs a blocking GET on a new thread,
 * wraps the JSON reply's data field in a BaseBack and posts it to the callback on the main thread.
 */
package com.gartadex.danmu.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.apkfuns.logutils.LogUtils;
import com.gartadex.danmu.R;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.net.BaseBack;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Requests to the membership server at the base address of the base_url setting. */
public class Api {
    private final Context context;
    private boolean redirect = true;

    public Api(Context context) {
        this.context = context;
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    /**
     * Asks whether blueId is a member. The reply reaches the callback on the main thread; a failed
     * request is only logged.
     */
    public void getAllVip(String blueId, IBaseRequestImp<BaseBack> callback) {
        // base_url must end in a slash because "vip" is appended directly; Uri.encode escapes the
        // id, so a space becomes %20.
        String url = context.getString(R.string.base_url) + "vip?blueId=" + Uri.encode(blueId);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(redirect);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    throw new IOException("HTTP " + connection.getResponseCode());
                // The \A delimiter makes next() return the whole body as one token; an empty body
                // throws and is caught below.
                Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                // optString gives "" when data is missing, so a reply without it still reaches the
                // callback.
                BaseBack back = new BaseBack(new JSONObject(scanner.next()).optString("data"));
                new Handler(Looper.getMainLooper()).post(() -> callback.onRequestSuccess(back));
            } catch (Exception e) {
                LogUtils.e("getAllVip failed: " + e);
            }
        }).start();
    }
}
