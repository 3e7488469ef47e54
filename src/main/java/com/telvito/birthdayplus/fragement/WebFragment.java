/*
 * Shows a web page inside a fragment. onCreateView inflates the layout and adds the app version
 * and channel to the web view's user agent, and onActivityCreated, which Android calls later,
 * wires the JavaScript bridge, link handling and touch handling, then loads the "url" argument.
 * Load errors switch a no-network layout whose refresh button reloads the page. Link checks read
 * the "url" argument again on every click, so it must stay in the arguments.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.BooleanHolder;
import com.telvito.birthdayplus.view.CustomWebView;
import app.device.DeviceInfo;

public class WebFragment extends BaseJSFragment {
	View rootView;
    private BooleanHolder holder;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_webfragment, null);
		webView = (CustomWebView) rootView.findViewById(R.id.webView);
		WebSettings ws = webView.getSettings();
		StringBuffer ua = new StringBuffer();
		ua.append("BRA/" + DeviceInfo.getVersionName(getActivity()));
		ua.append(" chn/" + DeviceInfo.getChannel(getActivity()));
		// The tag is added after the default agent with one space, giving for example "<default>
		// BRA/2.1 chn/store".
		ws.setUserAgentString(ws.getUserAgentString() + " " + ua.toString());
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered before the loadUrl at the end of this method, so page scripts can reach the
		// bridge on the first page.
		webView.addJavascriptInterface(this, "oiwvjsbridge");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http") && isSameHost(url)) {
					view.loadUrl(url);
					VdsAgent.loadUrl(view,url);
					return true;
				}
				// If no app can open the URI, startActivity throws, the exception is ignored and
				// the click does nothing.
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
				} catch (Exception e) {

				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				handleLoadError(errorCode);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// While offline the no-network layout is not hidden, so one shown by
				// handleLoadError stays up.
				if (!isNetworkAvailable())
					return;
				if (rootView != null)
				{
					View nowangLayout = rootView.findViewById(R.id.nowangLayout);
					nowangLayout.setVisibility(View.GONE);
					VdsAgent.onSetViewVisibility(nowangLayout,View.GONE);
				}
			}
		});
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (holder != null) {
					Log.e("web", "isInterupt:" + holder.isInterrupt() + " isCanInter:"
							+ holder.isCanInter());
				}
				// keep the gesture inside the web view when the holder asks for it
				if (holder != null && holder.isInterrupt() && holder.isCanInter()) {
					// Stops parent views from taking over the gesture. Both branches return false,
					// so the web view still gets the touch.
					webView.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
				return false;
			}
		});
		String url = getArguments().getString("url");
		// The touch listener checks holder for null, so touches before this line are ignored.
		holder = (BooleanHolder) getArguments().getSerializable("holder");
		webView.loadUrl(url);
		if (holder != null) {
			webView.setBooleanHolder(holder);
		}
	}

	private boolean isSameHost(String url) {
		String host = Uri.parse(url).getHost();
		String startHost = Uri.parse(getArguments().getString("url")).getHost();
		// A URL with no host, such as a relative one, gives null and counts as a different host.
		return host != null && host.equalsIgnoreCase(startHost);
	}

	public void handleLoadError(int errorCode) {
	    View nowangLayout = rootView.findViewById(R.id.nowangLayout);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP: show the no-network layout
        int visibility = errorCode == -2 ? View.VISIBLE : View.GONE;
        nowangLayout.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(nowangLayout,visibility);
        // Each error sets a new click listener, replacing the last one. Refresh does nothing while
        // offline.
        rootView.findViewById(R.id.refresh)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        if (!isNetworkAvailable())
                            return;
                        if (webView != null) {
                            webView.loadUrl(webView.getUrl());
                        }
                    }
                });
	}
}
