/*
 * Shows four discovery tool tiles and requires login plus a WeChat binding before any tile opens
 * its tool. onClick calls ensureWeixinBound, which reloads the stored AccountList into the
 * accounts field and, when no WeChat account with a union id is found, offers to start a WeChat
 * auth request through sendWxAuth. authReceiver, registered in onActivityCreated for the
 * "com.telvito.weixin" action, takes the returned code and passes it to loginWithWxCode. That
 * chain exchanges the code for a token and openid, then bindAccount registers and stores the
 * account, then fetchWeixinInfo fills the union id. The encyclopedia and personality tools also
 * need the owner's birthday and send the user to AddBirthActivity when it is missing.
 */
package com.telvito.birthdayplus.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.AddBirthActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.NamePKActivity;
import com.telvito.birthdayplus.NumerologyActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.WebBrowserActivity;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import app.calendar.LunarCalendar;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ThirdPartyAccount;
import com.telvito.birthdayplus.entity.AccountList;
import com.telvito.birthdayplus.entity.WeixinInfo;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppUtils;
import com.telvito.birthdayplus.utils.AccountStorage;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.ArrayList;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class DiscoverFragment extends BaseHomeFragment implements View.OnClickListener {
    private ImageView baikeView; //百科
    private ImageView personalityView;//性格测试
    private ImageView numerologyView;//生命灵数
    private ImageView nameView;//姓名测试
    /**
     * Shared by ensureWeixinBound, loginWithWxCode, bindAccount and fetchWeixinInfo; the bind
     * callbacks add to it and save it back, so it must be loaded before they run, which is why
     * loginWithWxCode loads it when null.
     */
    private AccountList accounts;
    /**
     * Created in onActivityCreated; sendWxAuth sends its request through this instance.
     */
    private IWXAPI wxApi;
    /**
     * Built from MyApplication.getInstance() when the class is initialised, so the application
     * instance must already exist by then.
     */
    private static final String shareDir = MyApplication.getInstance().getFilesDir().getPath()
            + "/appdata/share/";//分享文件的存放文件夹

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_discover, null);
        baikeView = (ImageView) v.findViewById(R.id.iv_baike);
        personalityView = (ImageView) v.findViewById(R.id.iv_personality);
        numerologyView = (ImageView) v.findViewById(R.id.iv_numerology);
        nameView = (ImageView) v.findViewById(R.id.iv_name);
        // All four tiles share this fragment as their listener, and onClick tells them apart by
        // view id.
        baikeView.setOnClickListener(this);
        personalityView.setOnClickListener(this);
        numerologyView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        // On API 33 and later the receiver is registered as not exported, so only broadcasts from
        // inside the app reach it; older releases use the two-argument overload, which has no such
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(authReceiver, new IntentFilter("com.telvito.weixin"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(authReceiver, new IntentFilter("com.telvito.weixin"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception here is swallowed so that onDestroy still completes, for example the
        // IllegalArgumentException that unregisterReceiver throws for a receiver that is not
        // registered.
        try {
            getActivity().unregisterReceiver(authReceiver);
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns true only when the user is logged in and the stored WeChat entry has a non-empty
     * union id. Otherwise it starts login, or shows a confirm dialog whose OK button calls
     * sendWxAuth, and returns false. It also refreshes the accounts field from storage on every
     * logged-in call.
     */
    private boolean ensureWeixinBound() {
        if (!this.isLoggedIn()) {
            this.gotoLogin();
            return false;
        }

        accounts = AccountStorage.load(getActivity());
        ArrayList<ThirdPartyAccount> ta = accounts.getAccounts();
        ThirdPartyAccount t = this.findAccount(ThirdPartyAccount.TYPE_WEIXIN, ta);
        // A WeChat entry that exists but has no union id yet still counts as unbound, because the
        // union id is only set after fetchWeixinInfo succeeds.
        if (t == null || TextUtils.isEmpty(t.getUnionId())) {
            DialogUtils.showConfirmDialog(getActivity(), "提示", "请先绑定微信再使用", "确定",
                    new AlertDialogs.ButtonClickListener() {
                        @Override
                        public void onClick(int which) {
                            sendWxAuth();
                        }
                    }, "取消", null
            );
            return false;
        }
        return true;
    }

    private void gotoLogin() {
        this.showToast("请先登录后使用");
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("forLog", true);
        startActivity(intent);
    }

    /**
     * Requests the user-info scope. authReceiver takes a code from the "com.telvito.weixin"
     * broadcast and passes it on to loginWithWxCode.
     */
    private void sendWxAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bond";
        wxApi.sendReq(req);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The VdsAgent hook runs before the gate, so it sees every tap, including taps the gate
        // rejects.
        VdsAgent.onClick(this, v);

        // The gate covers all four tiles, including numerology and name PK, which themselves need
        // no birthday.
        if (!ensureWeixinBound()) {
            return;
        }


        switch (v.getId()) {
            case R.id.iv_baike://百科
                this.openBaike();
                break;
            case R.id.iv_personality://性格测试
                this.openPersonality();
                break;
            case R.id.iv_numerology://生命灵数
                this.openNumerology();
                break;
            case R.id.iv_name://姓名测试
                this.openNamePK();
                break;
            default:
                break;
        }

    }

    /**
     * Builds the query from the owner's name and birthday. The lunar calendar fields are used when
     * getBirthCalendar returns one, and the Person's month and day are used otherwise. The year is
     * added only in the calendar branch and only when it is known. The single-argument
     * URLEncoder.encode uses the platform default charset.
     */
    private void openBaike() {

        Person person = MyApplication.getInstance().getOwnerPerson();
        if (person == null || !person.hasBirthday()) {
            this.gotoCompleteBirth();
        } else {
            Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
            StringBuilder sb = new StringBuilder();
            sb.append("name=" + URLEncoder.encode(person.getName()));

            LunarCalendar lcBirth = person.getBirthCalendar();

            if (lcBirth != null) {
                if (!person.isYearUnknown()) {
                    sb.append("&year=" + lcBirth.getYear());
                }
                sb.append("&month=" + lcBirth.getMonth());
                sb.append("&day=" + lcBirth.getDay());
            } else {
                sb.append("&month=" + person.getBirthMonth());
                sb.append("&day=" + person.getBirthDay());
            }

            intent.putExtra("url", "https://m.app.example/tool/wiki/result/common?" + sb.toString());
            startActivity(intent);
        }
    }

    /**
     * Sends all birth fields plus the calendar flag, birth time, name and avatar. An unknown year
     * is sent as 0: with isYearUnknown true the query starts "birth_y=0&birth_m=". union_id is
     * appended only when the stored WeChat entry has a non-empty one.
     */
    private void openPersonality() {
        Person person = MyApplication.getInstance().getOwnerPerson();
        if (person == null || !person.hasBirthday()) {
            this.gotoCompleteBirth();
        } else {
            Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
            StringBuilder sb = new StringBuilder();
            sb.append("birth_y=" + ((person.isYearUnknown()) ? 0 : person.getBirthYear()));
            sb.append("&birth_m=" + person.getBirthMonth());
            sb.append("&birth_d=" + person.getBirthDay());
            sb.append("&birth_l=" + person.getCalendarFlag());
            sb.append("&birth_t=" + person.getBirthTime());
            sb.append("&name=" + URLEncoder.encode(person.getName()));
            sb.append("&avatar=" + URLEncoder.encode(person.getAvatar()));
            // Reads the accounts fresh from AccountStorage rather than from the accounts field.
            ThirdPartyAccount ta = findAccount(ThirdPartyAccount.TYPE_WEIXIN, AccountStorage.load(getActivity()).getAccounts());
            if (ta != null && !TextUtils.isEmpty(ta.getUnionId())) {
                sb.append("&union_id=" + ta.getUnionId());
            }
            intent.putExtra("url", "https://m.app.example/game/character?" + sb.toString());
            Log.e("Discover", "https://m.app.example/game/character?" + sb.toString());
            startActivity(intent);
        }
    }

    private void openNumerology() {
        Intent intent = new Intent(getActivity(), NumerologyActivity.class);
        startActivity(intent);
    }

    private void openNamePK() {
        Intent intent = new Intent(getActivity(), NamePKActivity.class);
        startActivity(intent);
    }

    /**
     * 引导先完善生日
     */
    private void gotoCompleteBirth() {
        this.showToast("请先完善自己的生日");
        Intent intent = new Intent();
        intent.setClass(getActivity(), AddBirthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle mBundle = new Bundle();
        mBundle.putInt("type", 2);
        intent.putExtras(mBundle);
        startActivity(intent);
        // Must follow startActivity so that the custom enter and exit animations apply to this
        // launch.
        getActivity().overridePendingTransition(AppUtils.getEnterAnim(
                getActivity()), AppUtils.getExitAnim(getActivity()));
    }

    /**
     * A null intent is ignored. A missing "code" extra is passed on to loginWithWxCode as null.
     */
    private final BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            if (intent == null) return;
            String code = intent.getStringExtra("code");
            loginWithWxCode(code);
        }
    };

    /**
     * Exchanges the code through BirthdayApi.requestWeixinToken. A null response, or an empty
     * access_token or openid, ends the flow silently; only onException shows a toast. accounts is
     * loaded first because bindAccount's success callback adds to it.
     */
    public void loginWithWxCode(String code) {
        if (accounts == null) {
            accounts = AccountStorage.load(getActivity());
        }
        BirthdayApi.requestWeixinToken(code, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int statusCode, BaseResp resp) {
                if (resp == null) {
                    return;
                }
                final String token = resp.getValue("access_token");
                final String open = resp.getValue("openid");
                if (StringUtils.isEmpty(token) || StringUtils.isEmpty(open)) {
                    return;
                }
                bindAccount(ThirdPartyAccount.TYPE_WEIXIN, open, token, false);
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                DiscoverFragment.this.showToast("获取微信授权失败");
            }
        });
    }

    /**
     * First called with override false. On a 409 the user can retry with the same type, open and
     * token and with override true. On success the account is stored locally, and for WeChat the
     * flow continues to fetchWeixinInfo.
     */
    public void bindAccount(final int type, final String open, final String token, final boolean override) {
        BirthdayApi.bindAccount(type, open, token, override, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                DiscoverFragment.this.showProgress("请稍候...");
            }

            @Override
            public void onComplete(int statusCode, BaseResp resp) {
                DiscoverFragment.this.hideProgress();
                // The local record is built from the arguments, not from resp. It has no union id
                // yet, which keeps ensureWeixinBound failing until fetchWeixinInfo fills one.
                ThirdPartyAccount ta = new ThirdPartyAccount();
                ta.setType(type);
                ta.setOpenId(open + "");
                ta.setToken(token);
                accounts.addAccount(ta);
                AccountStorage.save(getActivity(), accounts);
                if (type == ThirdPartyAccount.TYPE_WEIXIN) {
                    fetchWeixinInfo(token, open);
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                DiscoverFragment.this.hideProgress();
                // 409: the account is already bound elsewhere; offer to rebind with override
                if (exception.getCode() == 409) {
                    DialogUtils.showTwoButtonDialog(getActivity(), "", exception.getMessage(), "修改", new AlertDialogs.ButtonClickListener() {
                        @Override
                        public void onClick(int which) {
                            bindAccount(type, open, token, true);
                        }
                    }, "取消", null);
                } else {
                    DiscoverFragment.this.showToast("绑定微信失败");
                }
            }
        });
    }

    /**
     * Fills the owner's name and photo only where they are empty, so values the user entered are
     * kept. It then copies the union id onto the first WeChat entry in accounts and saves, which
     * lets the next ensureWeixinBound call pass.
     */
    private void fetchWeixinInfo(String token, String open) {
        BirthdayApi.getWeixinInfo(token, open, new ApiCallback<WeixinInfo>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int statusCode, WeixinInfo resp) {
                Person p = MyApplication.getInstance().getOwnerPerson();
                if (StringUtils.isEmpty(p.getName())) {
                    p.setName(resp.getNickname());
                }
                if (StringUtils.isEmpty(p.getPhoto())) {
                    p.setPhoto(resp.getAvatar());
                }
                ThirdPartyAccount tpa = findAccount(ThirdPartyAccount.TYPE_WEIXIN, accounts.getAccounts());
                if (tpa != null) {
                    tpa.setUnionId(resp.getUnionId());
                    AccountStorage.save(getActivity(), accounts);
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                DiscoverFragment.this.showToast("获取微信信息失败");
            }
        });
    }

    /**
     * Linear search that returns the first entry whose type matches. It returns null for a null or
     * empty list or when nothing matches.
     */
    public ThirdPartyAccount findAccount(int type, ArrayList<ThirdPartyAccount> taList) {
        if (taList == null || taList.size() == 0) {
            return null;
        }
        for (ThirdPartyAccount ta : taList) {
            if (ta.getType() == type) {
                return ta;
            }
        }
        return null;
    }
}
