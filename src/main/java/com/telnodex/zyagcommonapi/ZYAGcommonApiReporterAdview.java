/*
 * Sends tracking pings for one ad's events: click, display, download begin, download success and
 * install. fromParamDict first stores five URL arrays from a parsed dictionary. Each event method
 * then rewrites every URL in its array with ZYAGCommonApiXinYiAdapter.replaceUrl using the
 * loader's activity, and fires an asynchronous GET through one shared OkHttpClient. Outcomes are
 * only logged. If fromParamDict was never called, or its key was absent, an array stays null and
 * the matching event sends nothing.
 */
package com.telnodex.zyagcommonapi;

import android.graphics.Point;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ZYAGcommonApiReporterAdview implements ZYAGCommonApiReporter {
    /**
     * One client per reporter, created in the constructor and reused for every tracker request
     * this instance sends.
     */
    private OkHttpClient _client;
    /**
     * Each array holds URL strings, or null when its key was missing or parsing stopped before it.
     */
    private JSONArray _impTrackers;
    private JSONArray _clickTrackers;
    private JSONArray _downloadBeginTrackers;
    private JSONArray _downloadEndTrackers;
    private JSONArray _installedTrackers;

    ZYAGcommonApiReporterAdview(){
        this._client = new OkHttpClient();
        // Runs once at construction, before any event method builds a URL containing the "{XY_IP}"
        // token.
        ZYAGCommonApiUtils.cacheIPAddress();
    }

    @Override
    public void fromParamDict(JSONObject dictObject) {
        try{
            // Impression URLs sit under key "0" of the "es" object rather than in a direct array.
            // For example, {"es":{"0":["u1","u2"]}} yields two URLs.
            _impTrackers = dictObject.has("es") ? dictObject.getJSONObject("es").getJSONArray("0") : null;
            _clickTrackers = dictObject.has("ec") ? dictObject.getJSONArray("ec") : null;
            _downloadBeginTrackers = dictObject.has("surl") ? dictObject.getJSONArray("surl") : null;
            _downloadEndTrackers = dictObject.has("furl") ? dictObject.getJSONArray("furl") : null;
            _installedTrackers = dictObject.has("iurl") ? dictObject.getJSONArray("iurl") : null;
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(Point point, final ZYAGCommonApiLoaderImp loader) {
        if (_clickTrackers == null){
            return;
        }

        // Each URL is sent on its own. A JSONException on one entry is printed and the loop moves
        // on to the next.
        for (int i = 0; i < _clickTrackers.length(); ++i){
            try{
                String trackerUrl = _clickTrackers.getString(i);
                // Placeholders are filled with device and time values from the activity overload,
                // not with click coordinates.
                trackerUrl = ZYAGCommonApiXinYiAdapter.replaceUrl(loader.getActivity(), trackerUrl);
                Request request = new Request.Builder()
                        .url(trackerUrl)
                        .get()
                        .build();
                // enqueue returns at once, and the callbacks run later on OkHttp's threads.
                // Closing the response releases its connection back to the client's pool.
                _client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("ZYAG", "Adview click tracker send failure " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.d("ZYAG", "Adview click tracker send success ");
                        response.close();
                    }
                });
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDisplay(int viewIndex, final ZYAGCommonApiLoaderImp loader) {
        // Impressions are reported only for view index 0. Any other index returns before any URL
        // is touched, so each of those views sends nothing.
        if (viewIndex != 0){
            return;
        }

        if (_impTrackers == null){
            return;
        }

        // The per-URL flow matches onClick, using the impression array instead.
        for (int i = 0; i < _impTrackers.length(); ++i){
            try{
                String trackerUrl = _impTrackers.getString(i);
                trackerUrl = ZYAGCommonApiXinYiAdapter.replaceUrl(loader.getActivity(), trackerUrl);
                Request request = new Request.Builder()
                        .url(trackerUrl)
                        .get()
                        .build();
                _client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("ZYAG", "Adview display tracker send failure " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.d("ZYAG", "Adview display tracker send success ");
                        response.close();
                    }
                });
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadBegin(final ZYAGCommonApiLoaderImp loader) {
        // A null array means no "surl" key was parsed, so there is nothing to send.
        if (_downloadBeginTrackers == null){
            return;
        }

        for (int i = 0; i < _downloadBeginTrackers.length(); ++i){
            try{
                String trackerUrl = _downloadBeginTrackers.getString(i);
                trackerUrl = ZYAGCommonApiXinYiAdapter.replaceUrl(loader.getActivity(), trackerUrl);
                Request request = new Request.Builder()
                        .url(trackerUrl)
                        .get()
                        .build();
                _client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("ZYAG", "Adview download begin tracker send failure " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.d("ZYAG", "Adview download begin tracker send success ");
                        response.close();
                    }
                });
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadSuccess(final ZYAGCommonApiLoaderImp loader) {
        if (_downloadEndTrackers == null){
            return;
        }

        // Sends the "furl" URLs, using the same rewrite-and-enqueue steps as the other events.
        for (int i = 0; i < _downloadEndTrackers.length(); ++i){
            try{
                String trackerUrl = _downloadEndTrackers.getString(i);
                trackerUrl = ZYAGCommonApiXinYiAdapter.replaceUrl(loader.getActivity(), trackerUrl);
                Request request = new Request.Builder()
                        .url(trackerUrl)
                        .get()
                        .build();
                _client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("ZYAG", "Adview download success tracker send failure " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.d("ZYAG", "Adview download success tracker send success ");
                        response.close();
                    }
                });
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInstallSuccess(final ZYAGCommonApiLoaderImp loader) {
        if (_installedTrackers == null){
            return;
        }

        // Sends the "iurl" URLs when an install is reported. A failure for one URL is logged and
        // does not stop the others.
        for (int i = 0; i < _installedTrackers.length(); ++i){
            try{
                String trackerUrl = _installedTrackers.getString(i);
                trackerUrl = ZYAGCommonApiXinYiAdapter.replaceUrl(loader.getActivity(), trackerUrl);
                Request request = new Request.Builder()
                        .url(trackerUrl)
                        .get()
                        .build();
                _client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("ZYAG", "Adview install success tracker send failure " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.d("ZYAG", "Adview install success tracker send success ");
                        response.close();
                    }
                });
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
}
