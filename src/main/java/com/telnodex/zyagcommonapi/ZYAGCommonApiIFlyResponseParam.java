/*
 * Parses a response dictionary into a code, a data object and a message. An "rc" inside data that
 * is not 70200 replaces the outer code and message. The request parameter is not part of the
 * dictionary and is attached separately through setRequestParam.
 */
package com.telnodex.zyagcommonapi;

import org.json.JSONException;
import org.json.JSONObject;

class ZYAGCommonApiIFlyResponseParam  implements ZYAGCommonApiResponseParam {
    private int _code;
    private JSONObject _data;
    private ZYAGCommonApiRequestParam _requestParam;
    private String _errMsg;

    public void setRequestParam(ZYAGCommonApiRequestParam param){
        _requestParam = param;
    }

    @Override
    public ZYAGCommonApiRequestParam getRequestParam() {
        return _requestParam;
    }

    @Override
    public void formParamDict(JSONObject dict) {
        try {
            // A missing "code" reads as 0, the same as a present code of 0.
            _code = dict.has("code") ? dict.getInt("code") : 0;
            _data = dict.has("data") ? dict.getJSONObject("data") : null;
            _errMsg = dict.has("message") ? dict.getString("message") : null;
            // Example: {"code":0,"data":{"rc":70201}} ends with code 70201 and the fallback
            // message, because "info" is absent. With rc 70200, or with no rc, the outer code and
            // "message" stay.
            if (_data != null && _data.has("rc") && _data.getInt("rc") != 70200) {
                _code = _data.getInt("rc");
                _errMsg = _data.has("info") ? _data.getString("info") : "未知错误";
            }
        } catch (JSONException e) {
            e.printStackTrace();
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
}
