/*
 * Picks the concrete XinYi request, response, resource, action and reporter classes, and fills
 * tracker URL placeholders. The resource, action and reporter builders each read only the first
 * element of the response data's "ads" array. The resource class is chosen from its
 * "inventory_type" and the action class from its "action". The two static replaceUrl overloads
 * rewrite "{XY_...}" tokens in tracker URLs, one with device, app, time and random values and one
 * with click coordinates.
 */
package com.telnodex.zyagcommonapi;

import android.app.Activity;
import android.graphics.Point;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ZYAGCommonApiXinYiAdapter implements ZYAGCommonApiAdapter {
    @Override
    public ZYAGCommonApiRequestParam createRequestParamWithZoneType(ZYAGCommonApiAdZoneType zoneType, String symbol){
        // The zone type and symbol are stored as given, with no checks here.
        ZYAGCommonApiRequestXinYiParam param = new ZYAGCommonApiRequestXinYiParam();
        param.setZoneType(zoneType);
        param.setSymbol(symbol);
        return param;
    }

    @Override
    public ZYAGCommonApiResponseParam createResponseParamWithParamDict(JSONObject json, ZYAGCommonApiRequestParam requestParam) {
        // The request is attached before formParamDict parses the JSON, so the response object
        // already holds its request while it parses.
        ZYAGCommonApiResponseXinYiParam responseParam = new ZYAGCommonApiResponseXinYiParam();
        responseParam.setRequestParam(requestParam);
        responseParam.formParamDict(json);
        return responseParam;
    }


    @Override
    public ZYAGCommonApiResource createResourceWithResponseParam(ZYAGCommonApiResponseParam responseParam) {
        ZYAGCommonApiResourceXinYi resource = null;
        JSONObject jsonObject;
        try {
            // Only ads[0] is used. A missing "ads" key gives null and the method returns null. An
            // "ads" that is empty or not an array throws JSONException, which is printed and also
            // returns null.
            jsonObject =  responseParam.getData().has("ads") ? responseParam.getData().getJSONArray("ads").getJSONObject(0) : null;
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }

        if (jsonObject != null){
            // If "inventory_type" is missing, 0 is kept, which matches no branch below, so no
            // resource is built.
            int inventoryType = 0;
            if (jsonObject.has("inventory_type")) {
                try{
                    inventoryType = jsonObject.getInt("inventory_type");
                }catch (JSONException e){
                    e.printStackTrace();
                    return null;
                }
            }

            // Mapping: 4 or 7 gives HTML, 1 or 2 gives image, and 5 gives text. Any other value,
            // such as 3 or 6, leaves resource null.
            if (inventoryType == 4 || inventoryType == 7){
                resource = new ZYAGCommonApiResourceHTMLXinYi();
            }else if (inventoryType == 1 || inventoryType == 2){
                resource = new ZYAGCommonApiResourceImageXinYi();
            }else if (inventoryType == 5){
                resource = new ZYAGCommonApiResourceTextXinYi();
            }

            // fromParamDict reads the same ads[0] object that decided the subclass.
            if (resource != null){
                resource.fromParamDict(jsonObject);
                return resource;
            }
        }
        return null;
    }

    /**
     * Each String.replace swaps every occurrence of its token, and tokens absent from the URL are
     * left alone. The activity must be non-null because its package name is read.
     */
    public static String replaceUrl(Activity activity, String trackerUrl){
        trackerUrl = trackerUrl.replace("{XY_IP}", ZYAGCommonApiUtils.getIPAddress());
        trackerUrl = trackerUrl.replace("{XY_IMEI}", ZYAGCommonApiUtils.getIMEI(activity));
        trackerUrl = trackerUrl.replace("{XY_IMSI}", ZYAGCommonApiUtils.getIMSI(activity));
        trackerUrl = trackerUrl.replace("{XY_ANDROID_ID}", ZYAGCommonApiUtils.getAndroidID(activity));
        trackerUrl = trackerUrl.replace("{XY_OS}", "android");
        trackerUrl = trackerUrl.replace("{XY_APP_ID}", activity.getPackageName());
        // Converts milliseconds to whole seconds by integer division, so 12,345,678 ms becomes
        // "12345".
        long time = (new Date()).getTime() / 1000;
        trackerUrl = trackerUrl.replace("{XY_TIMESTAMP}", String.valueOf(time));

        // Math.random gives a double in [0, 1), written out in full decimal form, for example
        // "0.4172...".
        double rand = Math.random();
        trackerUrl = trackerUrl.replace("{XY_RANDOM_NUM}", String.valueOf(rand));

        return trackerUrl;
    }

    /**
     * Both the down and up tokens take the same point. For example, Point(120, 340) puts 120 into
     * both X tokens and 340 into both Y tokens. clickPoint must be non-null.
     */
    public static String replaceUrl(String trackerUrl, Point clickPoint){
        trackerUrl = trackerUrl.replace("{XY_CLICK_DOWN_X}", String.valueOf(clickPoint.x));
        trackerUrl = trackerUrl.replace("{XY_CLICK_DOWN_Y}", String.valueOf(clickPoint.y));
        trackerUrl = trackerUrl.replace("{XY_CLICK_UP_X}", String.valueOf(clickPoint.x));
        trackerUrl = trackerUrl.replace("{XY_CLICK_UP_Y}", String.valueOf(clickPoint.y));

        return trackerUrl;
    }

    @Override
    public ZYAGCommonApiAction createActionWithResponseParam(ZYAGCommonApiResponseParam responseParam) {
        ZYAGCommonApiActionXinYi action = null;
        JSONObject jsonObject;
        try {
            // Same ads[0] extraction as createResourceWithResponseParam, with the same null and
            // exception outcomes.
            jsonObject =  responseParam.getData().has("ads") ? responseParam.getData().getJSONArray("ads").getJSONObject(0) : null;
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }

        if (jsonObject != null){
            // If "action" is missing, 0 is kept, which maps to no action class, so null is
            // returned.
            int actionType = 0;
            if (jsonObject.has("action")) {
                try{
                    actionType = jsonObject.getInt("action");
                }catch (JSONException e){
                    e.printStackTrace();
                    return null;
                }
            }
            // Mapping: 1 or 2 opens a web page, 6 downloads, and 7 or 8 deeplinks. Other values
            // return null.
            if (actionType == 1 || actionType == 2){
                action = new ZYAGCommonApiActionOpenWebPageXinYi();
            }else if (actionType == 6){
                action = new ZYAGCommonApiActionDownloadXinYi();
            }else if (actionType == 7 || actionType == 8){
                action = new ZYAGCommonApiActionDeeplinkXinYi();
            }

            if (action != null){
                action.fromParamDict(jsonObject);
            }
        }



        return action;
    }

    @Override
    public ZYAGCommonApiReporter createReporterWithResponseParam(ZYAGCommonApiResponseParam responseParam) {
        // The reporter is created before parsing, so it is returned even when "ads" is absent. In
        // that case fromParamDict receives null.
        ZYAGCommonApiReporter reporter = new ZYAGCommonApiReporterXinYi();
        JSONObject jsonObject = null;
        try {
            jsonObject =  responseParam.getData().has("ads") ? responseParam.getData().getJSONArray("ads").getJSONObject(0) : null;
            reporter.fromParamDict(jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
            // A JSONException from the "ads" lookup or from fromParamDict discards the reporter.
            return null;
        }

        return reporter;
    }
}
