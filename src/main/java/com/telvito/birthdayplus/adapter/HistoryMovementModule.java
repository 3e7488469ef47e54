/*
 * Supplies one card to a feed of modules. When a HistoryResp is set, the card shows its image,
 * title and content; otherwise it collapses to zero height. Tapping the card runs checkPower,
 * which requires a login and then a WeChat binding with a union id. Only then does the module
 * request a token from TokenManager and open the history page in WebBrowserActivity. Without a
 * binding, the user can start WeChat authorization: dataChangedReceiver receives the returned
 * code, getWeixinToken exchanges it for a token, bondSns binds it to the account, and getWeixinMsg
 * saves the union id. The fields api, info and receiverRegistered are shared across these
 * callbacks, and api is only set once checkPower has run.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.WebBrowserActivity;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.HistoryResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.entity.WeixinInfo;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Iterator;

import app.buddies.TokenManager;
import app.forum.SnsAccountInfo;
import app.forum.TokenInfo;
import callback.ApiCallback;

public class HistoryMovementModule extends BaseMovementModule {

	/**
	 * Ends with "&" so the query built in gotoHistory can be appended directly.
	 */
	private static final String HISTORY_URL = "https://m.party-tools.example/tool/history?r=birthday_dynamic_page&";
	/**
	 * While null, the card is bound hidden at zero height.
	 */
	private HistoryResp historyResp;
	/**
	 * Created in checkPower; bindWeixin sends its request through it, so it must run after
	 * checkPower.
	 */
	private IWXAPI api;
	/**
	 * Account whose linked social entries are read and extended; it is reloaded in checkPower,
	 * filled in getWeixinToken when unset, and saved by bondSns and getWeixinMsg.
	 */
	private SnsAccountInfo info;
	/**
	 * Stops a second registration of dataChangedReceiver and a second unregistration after it
	 * fires.
	 */
	private boolean receiverRegistered;

	class HistoryHolder extends BaseViewHolder {
		ImageView img;
		TextView tvTitle;
		TextView tvContent;
		LinearLayout action;
		LinearLayout itemLayout;

		public HistoryHolder(View itemView) {
			super(itemView);
			img = (ImageView) itemView.findViewById(R.id.img);
			tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			tvContent = (TextView) itemView.findViewById(R.id.tv_content);
			action = (LinearLayout) itemView.findViewById(R.id.action);
			itemLayout = (LinearLayout) itemView.findViewById(R.id.layout_item);
		}
	}

	@Override
	protected BaseViewHolder getHolder(ViewGroup parent) {
		return new HistoryHolder(LayoutInflater.from(activity).inflate(R.layout.item_hcard,
				null));
	}

	@Override
	protected void bindHolder(BaseViewHolder holder) {
		boundHistory(holder);
	}

	private void boundHistory(BaseViewHolder holder) {
		// The cast assumes the holder came from getHolder.
		boundHistory((HistoryHolder) holder);
	}

	private void boundHistory(HistoryHolder holder) {
		// The cast requires itemLayout's parent in item_hcard to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
		if (historyResp != null) {
			holder.itemLayout.setVisibility(View.VISIBLE);
			// The height is set again on each bind because the hidden branch sets it to 0, and a
			// later bind with data must undo that.
			lp.height = BirthdayUtils.dipToPx(activity, 220);
			Glide.with(activity).load(historyResp.getImageUrl()).centerCrop().placeholder(R.drawable.img_default).into(holder.img);
			holder.tvTitle.setText(historyResp.getTitle());
			holder.tvContent.setText(historyResp.getContent());
			// Listeners are replaced on every bind.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!checkPower()) {
						return;
					}
					gotoHistory();
				}
			});
			holder.action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showActionDialog("history");
				}
			});
		} else {
			lp.height = 0;
			holder.itemLayout.setVisibility(View.GONE);
		}
		// Applied on both branches so the height change takes effect.
		holder.itemLayout.setLayoutParams(lp);
	}

	/**
	 * Returns true only for a logged-in user whose WeChat entry has a union id. Otherwise it
	 * starts login or offers to bind WeChat. The WeChat API is set up again on every call and the
	 * receiver is registered when not already, before the binding check.
	 */
	private boolean checkPower() {
		if (!isLogin()) {
			gotoLogin();
			return false;
		}

		// 微信
		api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		if (!receiverRegistered) {
			// From TIRAMISU on, the receiver is registered as not exported, so broadcasts from
			// other apps do not reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				activity.registerReceiver(dataChangedReceiver, new IntentFilter("com.telvito.weixin"),
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				activity.registerReceiver(dataChangedReceiver, new IntentFilter("com.telvito.weixin"));
			}
			receiverRegistered = true;
		}

		// The account is reloaded on every check, so a binding saved since the last tap is seen.
		info = MyApplication.getInstance().getAccountInfo();
		ArrayList<SnsEntity> entities = info.getSnsEntities();
		SnsEntity wx = getSnsEntity(SnsEntity.TYPE_WEIXIN, entities);
		// A missing WeChat entry and one with an empty union id both count as unbound.
		if (wx == null || TextUtils.isEmpty(wx.getUnionId())) {
			DialogUtils2.showTwoButtonDialog(activity, "提示", "请先绑定微信再使用", "确定",
					new CustomDialog.ButtonClickListener() {
						@Override
						public void onClick(int i) {
							bindWeixin();
						}
					}, "取消", null);
			return false;
		}
		return true;
	}

	/**
	 * On success, the page opens with a query such as "uuid=r1&token=t1&unionId=u1", where uuid
	 * carries the refresh token and unionId is added only when a WeChat union id is stored.
	 */
	private void gotoHistory() {
		TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
			@Override
			public void onSuccess(TokenInfo info) {
				// The result is dropped if the screen has gone or no token arrived.
				if (activity == null || activity.isFinishing() || info == null) {
					return;
				}
				Intent intent = new Intent(activity, WebBrowserActivity.class);
				StringBuilder url = new StringBuilder();
				String uuid = info.getRefreshToken();
				url.append("uuid=" + uuid);
				url.append("&token=" + info.getToken());
				SnsEntity snsEntity = BirthdayUtils.findSnsEntity(SnsEntity.TYPE_WEIXIN);
				if (snsEntity != null && !TextUtils.isEmpty(snsEntity.getUnionId())) {
					url.append("&unionId=" + snsEntity.getUnionId());
				}
				intent.putExtra("url", HISTORY_URL + url.toString());
				activity.startActivity(intent);
			}

			@Override
			public void onError(BirthdayPlusException ex) {
			}

			@Override
			public void onPre() {
			}
		});
	}

	/**
	 * Unregisters itself on its first broadcast, so each registration handles one authorization
	 * code, and the next checkPower registers it again.
	 */
	private final BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (activity != null && receiverRegistered) {
				activity.unregisterReceiver(this);
				receiverRegistered = false;
			}
			// Unregistering happens before this check, so the receiver is released even when the
			// screen is finishing.
			if (activity == null || activity.isFinishing() || intent == null) {
				return;
			}
			String code = intent.getStringExtra("code");
			getWeixinToken(code);
		}
	};

	private void gotoLogin() {
		Tips("请先登录后使用");
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		// FLAG_ACTIVITY_NO_USER_ACTION keeps the current activity from treating this launch as the
		// user leaving it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("forLog", true);
		activity.startActivity(intent);
	}

	private boolean isLogin() {
		return MyApplication.getInstance().isLoggedIn();
	}

	/**
	 * Returns the first entry of the given type, or null when the list is null, empty or has no
	 * such entry.
	 */
	public SnsEntity getSnsEntity(int snsType, ArrayList<SnsEntity> entities) {
		if (entities == null || entities.size() == 0) {
			return null;
		}

		Iterator<SnsEntity> i = entities.iterator();
		while (i.hasNext()) {
			SnsEntity tempSnsEntity = i.next();
			if (tempSnsEntity.getType() == snsType) {
				return tempSnsEntity;
			}
		}
		return null;
	}

	/**
	 * Asks WeChat for authorization with the user-info scope and state "bond"; the resulting code
	 * comes back through dataChangedReceiver.
	 */
	private void bindWeixin() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "bond";
		api.sendReq(req);
	}

	public void getWeixinToken(String code) {
		// The account is loaded when unset, because the bondSns callback adds the new entry to it.
		if (info == null) {
			info = MyApplication.getInstance().getAccountInfo();
		}
		BirthdayApi.getWeixinAccessToken(code, new ApiCallback<BaseResp>() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onException(BirthdayPlusException e) {
				Tips("微信授权失败");
			}

			@Override
			public void onComplete(int statusCode, BaseResp resp) {
				if (resp == null) {
					return;
				}
				String token = resp.get("access_token");
				String openid = resp.get("openid");
				// A null response or a blank token or openid ends the flow without any message.
				if (StringUtils.isBlank(token) || StringUtils.isBlank(openid)) {
					return;
				}
				// The first binding attempt does not replace an existing binding; replacing needs
				// the user's consent from the 409 dialog.
				bondSns(SnsEntity.TYPE_WEIXIN, openid, token, false);
			}
		});
	}

	private void Tips(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	public void bondSns(final int snsType, final String id, final String token, boolean replace) {
		BirthdayApi.bindSnsAccount(snsType, id, token, replace, new ApiCallback<BaseResp>() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onException(BirthdayPlusException e) {
				// 409 means the account is already bound elsewhere and asks the user to replace it;
				// other errors are shown as a tip.
				if (e.getCode() == 409) {
					DialogUtils2.showConfirmDialog(activity, "", e.getMessage(), "修改",
							new CustomDialog.ButtonClickListener() {
								@Override
								public void onClick(int pos) {
									bondSns(snsType, id, token, true);
								}
							}, "取消", null);
				} else {
					Tips("绑定微信失败");
				}
			}

			@Override
			public void onComplete(int statusCodeICTS, BaseResp br) {
				// The new entry stores only the openid and token; its union id is filled later by
				// getWeixinMsg.
				SnsEntity entity = new SnsEntity();
				entity.setType(snsType);
				entity.setOpenId(id + "");
				entity.setToken(token);
				info.addSnsEntity(entity);
				AppPrefs.saveUserInfo(activity, info);
				// Only WeChat bindings go on to fetch the user's profile.
				if (snsType == SnsEntity.TYPE_WEIXIN) {
					getWeixinMsg(token, id);
				}
			}
		});
	}

	private void getWeixinMsg(String token, String openId) {
		BirthdayApi.getWeixinUserInfo(token, openId, new ApiCallback<WeixinInfo>() {
			@Override
			public void onException(BirthdayPlusException e) {
				Tips("获取微信信息失败");
			}

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onComplete(int statusCode, WeixinInfo info) {
				Person p = MyApplication.getInstance().getSelfPerson();
				// The user's own name and avatar are filled from WeChat only when blank, so
				// existing values are kept.
				if (StringUtils.isBlank(p.getName())) {
					p.setName(info.getNickname());
				}
				if (StringUtils.isBlank(p.getAvatar())) {
					p.setAvatar(info.getAvatar());
				}

				// The field is named through HistoryMovementModule.this because the callback's
				// parameter info hides it.
				SnsEntity tmpSns = getSnsEntity(SnsEntity.TYPE_WEIXIN, HistoryMovementModule.this.info.getSnsEntities());
				if (null != tmpSns) {
					tmpSns.setUnionId(info.getUnionId());
					AppPrefs.saveUserInfo(activity, HistoryMovementModule.this.info);
				}
			}

		});
	}

	@Override
	public void setData(Object data) {
		// Anything other than a HistoryResp clears the data and calls notifyDataSetChanged.
		if (data != null && data instanceof HistoryResp) {
			this.historyResp = (HistoryResp) data;
			notifyDataSetChanged();
			return;
		}
		this.historyResp = null;
		notifyDataSetChanged();
	}

	/**
	 * Returns a new module on every call, not a shared instance.
	 */
	public static HistoryMovementModule getInstance() {
		return new HistoryMovementModule();
	}

}
