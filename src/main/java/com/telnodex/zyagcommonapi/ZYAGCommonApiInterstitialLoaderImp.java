/*
 * Interstitial loader that requests an ad once, builds its view from the adapter's resource and
 * shows it in a full-screen overlay added on top of the activity's content. loadInterstitial fills
 * the inherited _action, _resource, _reporter and _view fields and sets _isReady. present requires
 * a successful load; it inflates the overlay on its first call, and later calls only make it
 * visible again. unload detaches the overlay and drops its reference, so a later present would
 * inflate a new one.
 */
package com.telnodex.zyagcommonapi;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

class ZYAGCommonApiInterstitialLoaderImp extends ZYAGCommonApiLoaderImp implements ZYAGCommonApiInterstitialLoader {
    private ZYAGCommonApiInterstitialLoader.Delegate _delegate;
    private ViewGroup _presentedViewGroup;

    ZYAGCommonApiInterstitialLoaderImp(String symbol) {
        super(symbol);
    }

    @Override
    public void unload() {
        super.unload();
        if (_presentedViewGroup != null) {
            _presentedViewGroup.removeAllViews();
            if (_presentedViewGroup.getParent() != null) {
                ViewGroup parent = (ViewGroup) _presentedViewGroup.getParent();
                parent.removeView(_presentedViewGroup);
            }
            _presentedViewGroup = null;
        }
    }

    @Override
    public void loadInterstitial(Activity activity, ZYAGCommonApiInterstitialLoader.Delegate delegate) {
        // While _hasLoaded is true this is one-shot. A second call, even after a failed load,
        // returns at once and does not store the new delegate.
        if (_hasLoaded) {
            return;
        }
        _delegate = delegate;
        _hasLoaded = true;
        _activity = activity;
        // The response arrives through the callback below. Failures are reported to the delegate
        // only when one was given.
        new ZYAGCommonApiRequest().request(this, _adapter.createRequestParamWithZoneType(ZYAGCommonApiAdZoneType.Interstitial, _symbol), new ZYAGCommonApiRequest.Callback() {

            @Override
            public void callback(String errMsg, ZYAGCommonApiResponseParam responseParam) {
                if (errMsg != null) {
                    _isReady = false;
                    if (_delegate != null) {
                        _delegate.onLoadInterstitialFail(ZYAGCommonApiInterstitialLoaderImp.this, errMsg);
                    }
                    Log.e("ZYAGCommonApi", "error : " + errMsg);
                    return;
                }
                // Action, resource and reporter are all created before the resource check, so they
                // are set even when the load then fails.
                _action = _adapter.createActionWithResponseParam(responseParam);
                _resource = _adapter.createResourceWithResponseParam(responseParam);
                _reporter = _adapter.createReporterWithResponseParam(responseParam);
                // A missing resource and a resource that cannot produce an interstitial view both
                // end in the same failure message.
                if (_resource == null) {
                    if (_delegate != null) {
                        _delegate.onLoadInterstitialFail(ZYAGCommonApiInterstitialLoaderImp.this, "不支持此素材类型");
                    }
                    return;
                }
                _view = _resource.toInterstitialView(ZYAGCommonApiInterstitialLoaderImp.this);
                if (_view == null) {
                    if (_delegate != null) {
                        _delegate.onLoadInterstitialFail(ZYAGCommonApiInterstitialLoaderImp.this, "不支持此素材类型");
                    }
                    return;
                }
                // The loader becomes the view's delegate so that clicks on the view reach
                // onViewClicked below.
                _view.setDelegate(ZYAGCommonApiInterstitialLoaderImp.this);
                _isReady = true;
                if (_delegate != null) {
                    _delegate.onLoadInterstitialSuccess(ZYAGCommonApiInterstitialLoaderImp.this);
                }
            }
        });
    }

    @Override
    public void present(Activity activity) {
        // Does nothing until a load has succeeded and produced a view.
        if (!(_isReady && _view != null)) {
            return;
        }
        if (_presentedViewGroup == null) {
            LayoutInflater activityLayoutInflater = LayoutInflater.from(activity);
            // Resources are looked up by name in the host app's package, so the app must ship a
            // layout named "activity_interstitial".
            int layoutId = activity.getResources().getIdentifier("activity_interstitial", "layout", activity.getPackageName());
            _presentedViewGroup = (ViewGroup) activityLayoutInflater.inflate(layoutId, null);
            ViewGroup.LayoutParams activityLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // addContentView layers the overlay, at full width and height, above the existing
            // content instead of replacing it.
            activity.addContentView(_presentedViewGroup, activityLayoutParams);
            // "close_bn" and "interstitial_container" are looked up by name inside this overlay, so
            // the layout must define both ids.
            int closeButtonId = activity.getResources().getIdentifier("close_bn", "id", activity.getPackageName());
            Button closeButton = _presentedViewGroup.findViewById(closeButtonId);
            int viewContainerId = activity.getResources().getIdentifier("interstitial_container", "id", activity.getPackageName());
            ViewGroup viewContainer = _presentedViewGroup.findViewById(viewContainerId);
            viewContainer.addView(_view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Closing only hides the overlay, and its views stay attached, so the next
                        // present just makes it visible. The catch also covers a close with no
                        // delegate set.
                        _presentedViewGroup.setVisibility(View.GONE);
                        _delegate.onClose(ZYAGCommonApiInterstitialLoaderImp.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            _presentedViewGroup.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs the inherited click handling first, then tells the delegate about the click.
     */
    @Override
    public void onViewClicked(ZYAGCommonApiView view, Point point) {
        super.onViewClicked(view, point);
        if (_delegate != null) {
            _delegate.onClick(this);
        }
    }
}
