/*
 * Hosts a web page and exposes fullScreen, setMenu and setMenu2 to its JavaScript. The page passes
 * URL-encoded JSON, which is parsed into a list of menu items. Because bridge calls arrive off the
 * main thread, UI work is posted to a main-looper Handler. refreshMenu updates the title bar and
 * menu anchor under the fragment's lock, the same lock that setMenu, setMenu2 and showMenuPopup
 * hold. Tapping the anchor opens a PopupWindow that lists each item.
 */
package com.telvito.birthdayplus.fragement;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.utils.DensityUtil;
import com.telvito.birthdayplus.utils.StringUtil;
import com.telvito.birthdayplus.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsWebFragment extends Fragment {

	public static int modeNormal=0;
	public static int modeHalf=2;
	public static int modeFullScreen=1;
	boolean isFullScreen;
	boolean menuV2;
	ProgressBar progressBar;
	TextView titleView;
	LinearLayout bottomBar;
	FrameLayout contentContainer;
	/**
	 * The Handler is bound to the main looper so that bridge threads can hand UI work to it.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());
	private View rootView;
	WebView webView;
	TextView menuAnchor;
	ImageView iconView;
	ArrayList<JsMenuItem> menuItems = new ArrayList<JsMenuItem>();
	PopupWindow menuPopup;
	String pageName;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
	}


	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With a null parent, the layout parameters of the layout's root are not applied.
        rootView = inflater.inflate(R.layout.fragment_jsweb, null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        menuAnchor = (TextView) rootView.findViewById(R.id.menuButton);
        return rootView;
    }
	@JavascriptInterface
	public void fullScreen(String m){
		// Message 6 carries the request. arg2 is 0 when parsing succeeded and 1 when decoding or
		// JSON failed. arg1 holds the mode, which optInt gives as 0 when absent.
		Message msg=uiHandler.obtainMessage();
		msg.what=6;
		try {
			// For example, %7B%22mode%22%3A1%7D decodes to {"mode":1}, which gives arg1 = 1.
			String decode = URLDecoder.decode(m, "utf-8");
			JSONObject object = new JSONObject(decode);
			msg.arg2 = 0;
			msg.arg1 = object.optInt("mode");
			uiHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			msg.arg2 = 1;
			uiHandler.sendMessage(msg);
		}
	}
	@JavascriptInterface
	public synchronized void setMenu(String m) {
		// menuV2 = false selects the layout in refreshMenu where the first two items are handled
		// specially.
		menuV2 = false;
		menuItems.clear();
		// An empty argument leaves the list cleared and returns without calling refreshMenu, so
		// the title bar keeps its previous state.
		if (StringUtil.isEmpty(m)) {
			return;
		}
		// The one-argument decode uses the platform default charset.
		String decode = URLDecoder.decode(m);
		try {
			JSONArray jarray = new JSONArray(decode);
			for (int i = 0; i < jarray.length(); i++) {
				// optJSONObject gives null for an element that is not an object. The optString
				// call then throws and the alert path runs, and any items already added stay in
				// the list.
				JSONObject data = jarray.optJSONObject(i);
				JsMenuItem item = new JsMenuItem(this);
				item.label = data.optString("label");
				item.javascript = data.optString("javascript");
				item.uri = data.optString("uri");
				item.icon = data.optString("icon");
				item.flag=data.optString("r");
				menuItems.add(item);
			}
			if (menuItems.size() != 0) {
				refreshMenu();
			}
		} catch (Exception e) {
			// Parse errors are shown in the page through a JavaScript alert run on the UI thread.
			uiHandler.post(new Runnable() {
				public void run() {
					webView.loadUrl("javascript:alert('对不起，发生错误')");
				}
			});
		}

	}
	/**
	 * It trims, then escapes backslashes first so that later escapes are not doubled. For example,
	 * a'b becomes a\'b, and a line break becomes \n. A null argument throws.
	 */
	public String escapeForJs(String s) {
		return s.toString().trim()
				.replace("\\", "\\\\")
				.replace("\"", "\\\"")
				.replace("'", "\\'")
				.replace("\n", "\\n")
				.replace("\r", "\\r")
				.replace("\f", "\\f")
				.replace("\u2028", "\\u2028")
				.replace("\u2029", "\\u2029");
	}
	@JavascriptInterface
	public synchronized void setMenu2(String m) {
		// menuV2 = true: only the last item is used when choosing the title-bar icon.
		menuV2 = true;
		menuItems.clear();
		if (StringUtil.isEmpty(m)) {
			return;
		}
		String decode = URLDecoder.decode(m);

		try {
			JSONArray jarray = new JSONArray(decode);
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject data = jarray.optJSONObject(i);
				JsMenuItem item = new JsMenuItem(this);
				item.label = data.optString("label");
				item.javascript = data.optString("javascript");
				item.uri = data.optString("uri");
				item.icon = data.optString("icon");
				item.flag=data.optString("r");
				menuItems.add(item);
			}
			if (menuItems.size() != 0) {
				refreshMenu();
			}
		} catch (Exception e) {
			uiHandler.post(new Runnable() {
				public void run() {
					webView.loadUrl("javascript:alert('对不起，发生错误')");
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	public void refreshMenu() {
		try {
			// The work runs on the main thread while holding the fragment's lock, so a bridge call
			// cannot rebuild menuItems while it is being read.
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					synchronized (JsWebFragment.this) {
					// The title drawable, anchor and click listener are reset before they are
					// recomputed, so an empty list leaves no menu showing.
					titleView.setCompoundDrawables(null, null, null, null);
					menuAnchor.setVisibility(View.GONE);
					titleView.setOnClickListener(null);
					if (menuItems.size() == 0) {
						return;
					}
					boolean invalidRight = false;
					// The loop walks from the last item to the first. In legacy mode items 0 and 1
					// each get an icon. Otherwise the first item met sets the icon, its own when
					// there is one item and "more" when there are several. Every non-empty list
					// ends with invalidRight true.
					for (int i = menuItems.size() - 1; i >= 0; i--) {
						JsMenuItem item = menuItems.get(i);
						if ((!menuV2)&&(i == 1 || i == 0)) {
							if (i==1){
								getMenuIcon(item.icon,
										DensityUtil.dpToPx(24));
								invalidRight = true;
								continue;
							}
							getMenuIcon(item.icon,
									DensityUtil.dpToPx(24));
							invalidRight = true;
						} else {
							if (!invalidRight){
								if (menuItems.size() == 1) {
									getMenuIcon(item.icon,
											DensityUtil.dpToPx(24));
									invalidRight = true;
								} else {
									getMenuIcon(
											"more",
											DensityUtil.dpToPx(24));
									invalidRight = true;
								}
							}
						}

					}
					if (invalidRight) {
						menuAnchor.setVisibility(View.VISIBLE);
						menuAnchor.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The popup lists the whole menuItems field, not only the items
								// that got an icon.
								showMenuPopup(menuItems);
							}
						});
					}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:alert('对不起，发生错误')");
				}
			});
		}
	}

	/**
	 * Maps an icon name to a drawable at the given pixel size. For example, "cancel" maps to the
	 * close drawable, while null or unknown names fall back to "more".
	 */
	public Bitmap getMenuIcon(String menus, int size) {
		if (menus == null) {
			menus = "";
		}
		if (menus.equals("share")) {
			return UiUtil.loadBitmap(getActivity(), R.drawable.share, size);
		} else if (menus.equals("add")) {
			return UiUtil.loadBitmap(getActivity(), R.drawable.add, size);
		} else if (menus.equals("call")) {
			return UiUtil.loadBitmap(getActivity(), R.drawable.call, size);
		} else if (menus.equals("cancel")) {
			return UiUtil.loadBitmap(getActivity(), R.drawable.close, size);
		} else if (menus.equals("search")) {
			return UiUtil.loadBitmap(getActivity(), R.drawable.search, size);
		} else if (menus.equals("help")) {
			return UiUtil.loadBitmap(getActivity(), R.drawable.help, size);
		} else if (menus.equals("info")) {
			return UiUtil.loadBitmap(getActivity(), R.drawable.info, size);
		} else {
			return UiUtil.loadBitmap(getActivity(),
					R.drawable.more, size);
		}

	}
	public synchronized void showMenuPopup(ArrayList<JsMenuItem> menuItems) {
		// Each call inflates a fresh layout and builds a new PopupWindow, which replaces
		// menuPopup.
		View menulayout = this.getActivity().getLayoutInflater()
				.inflate(R.layout.menu_more, null);
		LinearLayout menu = (LinearLayout) menulayout.findViewById(R.id.menu);
		menu.removeAllViews();
		for (int i = 0; i < menuItems.size(); i++) {
			final JsMenuItem item = menuItems.get(i);
			TextView itemView = new TextView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int padding1 = DensityUtil.dpToPx(15.0F);
			int padding2 = DensityUtil.dpToPx(10.0F);
			itemView.setPadding(padding1, padding2, padding1, padding2);
			itemView.setGravity(Gravity.CENTER);
			itemView.setLayoutParams(params);
			itemView.setBackgroundResource(R.drawable.bg_menu_click);
			// A nonzero color such as 0x336699 is ORed with the high bits and cast to int, giving
			// 0xFF336699. A color of 0 falls back to white.
			if (item.color != 0L) {
				// 补上不透明的 alpha
				itemView.setTextColor((int) (item.color | 0xffffffffff000000L));
			} else {
				itemView.setTextColor(Color.WHITE);
			}
			itemView.setText(item.label);
			itemView.setOnClickListener(new MenuItemClickListener(this,item));
			menu.addView(itemView);
		}
		// The popup is focusable. Together with the background drawable set below, this lets
		// touches outside it or the back key dismiss it.
		menuPopup = new PopupWindow(menulayout,
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				true);
		menuPopup.setAnimationStyle(R.style.AnimationFade);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		if (menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
		// The popup opens just below the menu anchor.
		menuPopup.showAsDropDown(menuAnchor);
	}
}
