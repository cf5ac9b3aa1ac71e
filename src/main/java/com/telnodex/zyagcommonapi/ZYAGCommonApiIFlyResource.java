/*
 * Abstract base for a resource read from a response dictionary. fromParamDict keeps only the
 * "ad_source_mark" string as the logo text, and subclasses set _type.
 */
package com.telnodex.zyagcommonapi;

import org.json.JSONException;
import org.json.JSONObject;

abstract class ZYAGCommonApiIFlyResource implements ZYAGCommonApiResource {
    protected ZYAGCommonApiResourceType _type;
    private String _adLogoText;
    private int _width;
    private int _height;
    private String _adLogoUrl;

    @Override
    public String getAdLogoText() {
        return _adLogoText;
    }

    @Override
    public ZYAGCommonApiResourceType getType() {
        return _type;
    }

    @Override
    public String getAdLogoUrl() {
        return _adLogoUrl;
    }

    @Override
    public void fromParamDict(JSONObject dict) {
        try {
            // An absent key sets the text to null, so a second parse without the key clears an
            // earlier value. On a JSONException the earlier value is kept.
            _adLogoText = dict.has("ad_source_mark") ? dict.getString("ad_source_mark") : null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getWidth() {
        return _width;
    }

    @Override
    public int getHeight() {
        return _height;
    }

    @Override
    public String getAdIconUrl() {
        // This resource has no icon, so callers always get null.
        return null;
    }
}
