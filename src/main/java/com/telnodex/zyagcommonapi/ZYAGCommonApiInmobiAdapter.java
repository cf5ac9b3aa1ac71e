/*
 * Adapter that turns a zone type and symbol into an Inmobi request dictionary, and turns the
 * response into an action and a reporter. It builds no resource. The response's data object is
 * passed whole to each parser, and each one reads ads[0] from it. isApp picks a download action,
 * otherwise openExternal picks a deeplink action, otherwise a web-page action is used. The
 * reporter keeps the first URL of four event-tracking entries and fires each one as an
 * asynchronous GET when its event happens.
 */
package com.telnodex.zyagcommonapi;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ZYAGCommonApiInmobiAdapter implements ZYAGCommonApiAdapter {
    /**
     * Only stores the zone type and symbol. The request dictionary is built later by toParamDict,
     * because that needs an Activity.
     */
    @Override
    public ZYAGCommonApiRequestParam createRequestParamWithZoneType(ZYAGCommonApiAdZoneType zoneType, String symbol) {
        ZYAGCommonApiRequestInmobiParam param = new ZYAGCommonApiRequestInmobiParam();
        param.setZoneType(zoneType);
        param.setSymbol(symbol);
        return param;
    }

    /**
     * The dictionary is parsed at once, but requestParam is not attached to the result.
     * getRequestParam on it returns null unless setRequestParam is called afterwards.
     */
    @Override
    public ZYAGCommonApiResponseParam createResponseParamWithParamDict(JSONObject dict, ZYAGCommonApiRequestParam requestParam) {
        ZYAGCommonApiResponseInmobiParam responseParam = new ZYAGCommonApiResponseInmobiParam();
        responseParam.formParamDict(dict);
        return responseParam;
    }

    /**
     * Precondition: responseParam.getData() is non-null, because it is dereferenced outside any
     * null check. With no "ads" key the result is null.
     */
    @Override
    public ZYAGCommonApiAction createActionWithResponseParam(ZYAGCommonApiResponseParam responseParam) {
        try {
            // An empty "ads" array makes getJSONObject(0) throw, and the catch below turns that
            // into a null action.
            JSONObject adsObj = responseParam.getData().has("ads") ? responseParam.getData().getJSONArray("ads").getJSONObject(0) : null;
            if (adsObj != null) {
                boolean isApp = adsObj.getBoolean("isApp");
                boolean openExternal = adsObj.getBoolean("openExternal");
                ZYAGCommonApiActionInmobi action;
                // Order matters: isApp is checked before openExternal, so an ad with both flags
                // true becomes a download. Both keys must be present, because getBoolean throws on
                // a missing one and the method then returns null.
                if (isApp) {
                    action = new ZYAGCommonApiActionDownloadInmobi();
                } else if (openExternal) {
                    action = new ZYAGCommonApiActionDeeplinkInmobi();
                } else {
                    action = new ZYAGCommonApiActionOpenWebPageInmobi();
                }
                // The whole data object is passed rather than ads[0], because each action parser
                // walks "ads" itself. The base class also derives the action type from the same
                // two flags.
                action.fromParamDict(responseParam.getData());
                return action;
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null only when reading "ads" throws. Otherwise it returns a reporter, possibly with
     * no trackers set.
     */
    @Override
    public ZYAGCommonApiReporter createReporterWithResponseParam(ZYAGCommonApiResponseParam responseParam) {
        ZYAGCommonApiReporterInmobi reporterInmobi = new ZYAGCommonApiReporterInmobi();
        try {
            // The reporter reads the trackers of ads[0] from the response data, and receives null
            // when there is no "ads". With null every tracker stays unset, so each report call
            // returns without sending.
            JSONObject adObj = responseParam.getData().has("ads") ? responseParam.getData().getJSONArray("ads").getJSONObject(0) : null;
            reporterInmobi.fromParamDict(adObj != null ? responseParam.getData() : null);
            return reporterInmobi;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ZYAGCommonApiResource createResourceWithResponseParam(ZYAGCommonApiResponseParam responseParam) {
        return null;
    }

    /**
     * Holds one tracker URL per event and fires it as a GET that is not waited on. Nothing is
     * retried, and the outcome is only logged.
     */
    class ZYAGCommonApiReporterInmobi implements ZYAGCommonApiReporter {
        /**
         * One client per reporter, shared by all four tracker events.
         */
        private OkHttpClient _client;
        private String _clickTrackers;
        private String _impTrackers;
        private String _downloadEndTrackers;
        private String _installedTrackers;

        /**
         * cacheIPAddress runs on every construction, which means once per parsed ad response.
         */
        ZYAGCommonApiReporterInmobi() {
            _client = new OkHttpClient();
            ZYAGCommonApiUtils.cacheIPAddress();
        }

        @Override
        public void fromParamDict(JSONObject dict) {
            // no ad in the response: leave all trackers unset
            if (dict == null) {
                return;
            }
            try {
                // Each field takes urls[0] of one eventTracking entry: "8" for click, "18" for
                // display, "1" for download end and "120" for installed. The fields are read in
                // this order inside one try, so a missing entry throws and leaves that field and
                // every later one null. For example, with no "1" entry, click and display are set,
                // but download end and installed stay null.
                _clickTrackers = dict.has("ads") ? dict.getJSONArray("ads").getJSONObject(0).getJSONObject("eventTracking").getJSONObject("8").getJSONArray("urls").getString(0) : null;
                _impTrackers = dict.has("ads") ? dict.getJSONArray("ads").getJSONObject(0).getJSONObject("eventTracking").getJSONObject("18").getJSONArray("urls").getString(0) : null;
                _downloadEndTrackers = dict.has("ads") ? dict.getJSONArray("ads").getJSONObject(0).getJSONObject("eventTracking").getJSONObject("1").getJSONArray("urls").getString(0) : null;
                _installedTrackers = dict.has("ads") ? dict.getJSONArray("ads").getJSONObject(0).getJSONObject("eventTracking").getJSONObject("120").getJSONArray("urls").getString(0) : null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDisplay(int code, ZYAGCommonApiLoaderImp loader) {
            // Only code 0 counts as a successful display. Any other code sends nothing.
            if (code != 0) {
                return;
            }
            if (_impTrackers == null) {
                return;
            }
            Request request = new Request.Builder().url(_impTrackers).get().build();
            // enqueue runs the request on OkHttp's background threads, so this returns
            // immediately. The callbacks only log.
            _client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("ZYAG", "inmobi display tracker send failure " + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.d("ZYAG", "inmobi display tracker send success ");
                    // The body is never read. Closing the response releases its connection.
                    response.close();
                }
            });
        }

        @Override
        public void onClick(Point clickPoint, ZYAGCommonApiLoaderImp loader) {
            if (_clickTrackers == null) {
                return;
            }
            Request request = new Request.Builder().url(_clickTrackers).get().build();
            _client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("ZYAG", "inmobi click tracker send failure " + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.d("ZYAG", "inmobi click tracker send success ");
                    response.close();
                }
            });
        }

        /**
         * No tracker is kept for the start of a download, so this event sends nothing.
         */
        @Override
        public void onDownloadBegin(ZYAGCommonApiLoaderImp loader) {

        }

        @Override
        public void onDownloadSuccess(ZYAGCommonApiLoaderImp loader) {
            if (_downloadEndTrackers == null) {
                return;
            }
            Request request = new Request.Builder().url(_downloadEndTrackers).get().build();
            _client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("ZYAG", "inmobi download success tracker send failure " + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.d("ZYAG", "inmobi download success tracker send success ");
                    response.close();
                }
            });
        }

        @Override
        public void onInstallSuccess(ZYAGCommonApiLoaderImp loader) {
            if (_installedTrackers == null) {
                return;
            }
            Request request = new Request.Builder().url(_installedTrackers).get().build();
            _client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("ZYAG", "inmobi install success tracker send failure " + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.d("ZYAG", "inmobi install success tracker send success ");
                    response.close();
                }
            });
        }
    }

    /**
     * Download action whose download URL is the ad's landing page. Its callback is the loader,
     * taken at click time.
     */
    class ZYAGCommonApiActionDownloadInmobi extends ZYAGCommonApiActionInmobi implements ZYAGCommonApiActionDownload {
        private String _downloadUrl;
        private String _downloadName;
        private ZYAGCommonApiDownloadCallback _callback;

        ZYAGCommonApiActionDownloadInmobi() {
            super();
        }

        @Override
        public void fromParamDict(JSONObject actionInfo) {
            super.fromParamDict(actionInfo);
            try {
                _downloadUrl = actionInfo.has("ads") ? actionInfo.getJSONArray("ads").getJSONObject(0).getString("landingPage") : null;
                // If "download_file_name" is missing while "ads" exists, the getString throws and
                // _downloadName stays null. The fallback text is used only when "ads" itself is
                // absent.
                _downloadName = actionInfo.has("ads") ? actionInfo.getJSONArray("ads").getJSONObject(0).getString("download_file_name") : "正在下载";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(Point clickPoint, ZYAGCommonApiLoaderImp loader) {
            // The loader is stored as the callback before the handler runs, so getCallback() on
            // the same line already returns it.
            _callback = loader;
            ZYAGCommonApiClickHandler.handleActionClick(loader.getActivity(), getDownloadUrl(), this, this.getCallback());
        }

        /**
         * The page URL and the download URL are the same landing page.
         */
        @Override
        public String getPageUrl() {
            return _downloadUrl;
        }

        @Override
        public String getDownloadUrl() {
            return _downloadUrl;
        }

        @Override
        public String getDownloadName() {
            return _downloadName;
        }

        @Override
        public ZYAGCommonApiDownloadCallback getCallback() {
            return _callback;
        }
    }

    class ZYAGCommonApiActionDeeplinkInmobi extends ZYAGCommonApiActionInmobi implements ZYAGCommonApiActionDeeplink {
        private String _deeplink;
        private String _backupPageUrl;

        ZYAGCommonApiActionDeeplinkInmobi() {
            super();
        }

        @Override
        public void fromParamDict(JSONObject actionInfo) {
            super.fromParamDict(actionInfo);
            try {
                // "landingURL" becomes the deeplink and "landingPage" the backup page. getPageUrl
                // returns the backup page.
                _deeplink = actionInfo.has("ads") ? actionInfo.getJSONArray("ads").getJSONObject(0).getString("landingURL") : null;
                _backupPageUrl = actionInfo.has("ads") ? actionInfo.getJSONArray("ads").getJSONObject(0).getString("landingPage") : null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(Point clickPoint, ZYAGCommonApiLoaderImp loader) {
            ZYAGCommonApiClickHandler.handleActionClick(loader.getActivity(), this);
        }

        @Override
        public String getPageUrl() {
            return _backupPageUrl;
        }

        @Override
        public String getDeeplink() {
            return _deeplink;
        }

        @Override
        public String getBackupPageUrl() {
            return _backupPageUrl;
        }
    }

    class ZYAGCommonApiActionOpenWebPageInmobi extends ZYAGCommonApiActionInmobi implements ZYAGCommonApiActionOpenWebPage {
        private String _pageUrl;

        ZYAGCommonApiActionOpenWebPageInmobi() {
            super();
        }

        @Override
        public void fromParamDict(JSONObject actionInfo) {
            super.fromParamDict(actionInfo);
            try {
                _pageUrl = actionInfo.has("ads") ? actionInfo.getJSONArray("ads").getJSONObject(0).getString("landingPage") : null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(Point clickPoint, ZYAGCommonApiLoaderImp loader) {
            ZYAGCommonApiClickHandler.handleActionClick(loader.getActivity(), this);
        }

        @Override
        public String getPageUrl() {
            return _pageUrl;
        }
    }

    /**
     * Sets the action type from the same isApp and openExternal flags that the adapter used to
     * choose the subclass, so getType matches the concrete class. Each subclass calls this first,
     * then reads its own URLs.
     */
    abstract class ZYAGCommonApiActionInmobi implements ZYAGCommonApiAction {
        private ZYAGCommonApiActionType _type;

        @Override
        public ZYAGCommonApiActionType getType() {
            return _type;
        }

        @Override
        public void fromParamDict(JSONObject dict) {
            try {
                // Without "ads", both flags are false and the type falls through to OpenWebPage.
                boolean isApp = dict.has("ads") && dict.getJSONArray("ads").getJSONObject(0).getBoolean("isApp");
                boolean openExternal = dict.has("ads") && dict.getJSONArray("ads").getJSONObject(0).getBoolean("openExternal");
                if (isApp) {
                    _type = ZYAGCommonApiActionType.Download;
                } else if (openExternal) {
                    _type = ZYAGCommonApiActionType.Deeplink;
                } else {
                    _type = ZYAGCommonApiActionType.OpenWebPage;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Response holder for this network. Unlike the "rc" handling elsewhere, it keeps the outer
     * code and message exactly as sent.
     */
    class ZYAGCommonApiResponseInmobiParam implements ZYAGCommonApiResponseParam {
        private int _code;
        private JSONObject _data;
        private String _errMsg;
        private ZYAGCommonApiRequestParam _requestParam;

        @Override
        public void formParamDict(JSONObject dict) {
            try {
                // A missing "code" reads as -1. A parse failure also sets -1 and uses the
                // exception text as the error message, so a bad dictionary never looks like code
                // 0.
                _code = dict.has("code") ? dict.getInt("code") : -1;
                _data = dict.has("data") ? dict.getJSONObject("data") : null;
                _errMsg = dict.has("message") ? dict.getString("message") : null;
            } catch (JSONException e) {
                e.printStackTrace();
                _code = -1;
                _errMsg = e.getLocalizedMessage();
            }
        }

        @Override
        public int getCode() {
            return _code;
        }

        @Override
        public String getErrMsg() {
            return _errMsg;
        }

        @Override
        public JSONObject getData() {
            return _data;
        }

        public void setRequestParam(ZYAGCommonApiRequestParam param) {
            _requestParam = param;
        }

        @Override
        public ZYAGCommonApiRequestParam getRequestParam() {
            return _requestParam;
        }
    }

    /**
     * Request parameters. The zone type and symbol are set by the adapter right after
     * construction.
     */
    class ZYAGCommonApiRequestInmobiParam implements ZYAGCommonApiRequestParam {
        private ZYAGCommonApiAdZoneType _zoneType;
        private String _symbol;

        @Override
        public ZYAGCommonApiAdZoneType getZongType() {
            return _zoneType;
        }

        @Override
        public String getSymbol() {
            return _symbol;
        }

        public void setSymbol(String _symbol) {
            this._symbol = _symbol;
        }

        public void setZoneType(ZYAGCommonApiAdZoneType _zoneType) {
            this._zoneType = _zoneType;
        }

        /**
         * Builds the request body. Location setup runs first, on every call. Device fields are
         * collected into mobileinfo, which is then nested under the outer keys.
         */
        @Override
        public JSONObject toParamDict(Activity activity) {
            LocationUtil.initLocation(activity);
            int width = 0;
            int height = 0;
            int pt = 0;
            // Banner gives 320x50 with pt 0, and Interstitial gives 320x480 with pt 1. Any other
            // zone type leaves width, height and pt at 0.
            if (_zoneType == ZYAGCommonApiAdZoneType.Banner) {
                width = 320;
                height = 50;
                pt = 0;
            } else if (_zoneType == ZYAGCommonApiAdZoneType.Interstitial) {
                width = 320;
                height = 480;
                pt = 1;
            }
            int device = 2;
            int language = 2;
            // language is 1 when the system language string contains "zh", otherwise 2. device is
            // always 2.
            if (ZYAGCommonApiUtils.getLanguage().contains("zh")) {
                language = 1;
            }
            String imei = ZYAGCommonApiUtils.getIMEI(activity);
            String androidId = ZYAGCommonApiUtils.getAndroidID(activity);
            JSONObject mobileinfo = new JSONObject();
            try {
                String bundle = activity.getPackageName();
                mobileinfo.put("pt",pt);
                mobileinfo.put("bundle", bundle);
                mobileinfo.put("ads", 1);
                mobileinfo.put("h", height);
                mobileinfo.put("w", width);
                // Only hashes of the IMEI and Android ID go into the body: MD5 and SHA-1 for each.
                mobileinfo.put("md5_imei", ZYAGCommonApiUtils.getMd5(imei));
                mobileinfo.put("sha1_imei", ZYAGCommonApiUtils.getSHA1(imei));
                mobileinfo.put("o1", ZYAGCommonApiUtils.getSHA1(androidId));
                mobileinfo.put("um5", ZYAGCommonApiUtils.getMd5(androidId));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject result = new JSONObject();
            try {
                result.put("adtype", 1);
                result.put("device", device);
                result.put("language", language);
                // mobileinfo is stored as its JSON text, not as a nested object, so the server
                // receives a string field that itself contains JSON.
                result.put("mobileinfo", mobileinfo.toString());
                result.put("symbol", _symbol);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

}
