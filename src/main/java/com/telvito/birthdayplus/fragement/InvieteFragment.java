/*
 * Shows the signed-in person's avatar and name next to a chosen invitation message, and shares a
 * mini-program invitation built from that message. onCreateView inflates and binds the views and
 * attaches the two click listeners, and onActivityCreated then fills them from the application's
 * Person. Tapping changeWords moves wishIndex through the wishes array. Tapping share finds the
 * user's TYPE_ALT SNS entry, requests a token, builds a page path with query parameters, downloads
 * a thumbnail into shareDir and hands the entity to ShareUtil. wishIndex is the shared state that
 * ties the text on screen to the text that is shared.
 */
package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.CircleTransform;
import com.telvito.birthdayplus.utils.ShareUtil;

import java.io.File;
import java.util.ArrayList;

import app.buddies.TokenManager;

import app.forum.TokenInfo;

import app.download.FileDownloadTask;

public class InvieteFragment extends BaseFragment {
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.words)
    TextView words;
    @BindView(R.id.change_words)
    TextView changeWords;
    @BindView(R.id.share)
    TextView share;
    @BindView(R.id.checkbox)
    CheckBox checkBox;

    /**
     * Resolved once, when the class is loaded, so MyApplication's instance must already exist by
     * then. Downloaded thumbnails are cached here under a name derived from their URL.
     */
    private static final String shareDir = MyApplication.getInstance().getFilesDir().getPath() + "/appfiles/share/";

    /**
     * Invitation texts to choose from. The one shown is picked by wishIndex, and the same entry is
     * sent as the content parameter when sharing.
     */
    private String[] wishes = {
            "亲，快把你的生日告诉我吧~等你生日的时候会收到我的祝福哦！",
            "有句话一直没敢对你说，想了想还是生日那天说最好，填好你的生日，到了那一天就能听到啦！",
            "多年的好朋友啊，为了那一刻的惊喜，我预谋已久，现在就差你的生日啦！",
            "同舟共济数载，我们默契如初，快来写下你的生日吧，我的祝福已经上路啦！",
            "您的包容和关怀，让我迅速成长，感恩不在言表，请让我和您一起分享生日的喜悦吧！",
            "虽然是微不足道的关心，也希望您能知道我的心意，为您在生日那天送上最美好的祝愿！"
    };

    /**
     * Stays within 0..wishes.length-1 because the changeWords listener wraps it back to zero.
     */
    int wishIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        View v = inflater.inflate(R.layout.layout_bp_plus_invite, null);
        // Binding must come before bindListeners, because that method dereferences the bound
        // views.
        ButterKnife.bind(this, v);
        bindListeners();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the activity exists, because loadUserInfo passes getActivity() to Glide and
        // CircleTransform.
        loadUserInfo();
    }

    private void bindListeners() {
        changeWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments first, then wraps: with six wishes, index 5 becomes 6 and resets to
                // 0, giving the cycle 0..5 and back to 0.
                if (++wishIndex >= wishes.length) {
                    wishIndex = 0;
                }
                words.setText(wishes[wishIndex]);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToMiniApp();
            }
        });
    }

    /**
     * Needs the user's TYPE_ALT SNS entry, whose content is used as the uid. Without one it only
     * shows a toast, and no token is requested.
     */
    private void shareToMiniApp() {
        ArrayList<SnsEntity> sns = AppUtils2.getUserInfo(getContext()).getSnsList();
        SnsEntity alt = null;
        if (sns != null) {
            // There is no break, so when several entries match, the last one wins.
            for (SnsEntity item : sns) {
                if (item.getType() == SnsEntity.TYPE_ALT) {
                    alt = item;
                }
            }
        }
        if (alt == null) {
            showToast("参数错误");
            return;
        }
        final String uid = alt.getContent();
        // onPre shows a loading indicator, and both onError and onSuccess dismiss it.
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onError(BirthdayPlusException error) {
                dismissLoading();
                showToast(error.getMessage());
            }

            @Override
            public void onPre() {
                showLoading("");
            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                dismissLoading();
                StringBuilder sb = new StringBuilder();
                // Values are appended without URL-encoding, e.g.
                // "...index?fromUid=<uid>&content=<wish text>&fromUuid=<refresh
                // token>&reversible=1&_sharedBy=<uid>".
                sb.append("/pages/group/previewAdd/index?");
                sb.append("fromUid=" + uid);
                sb.append("&content=" + wishes[wishIndex]);
                sb.append("&fromUuid=" + tokenInfo.getRefreshToken());
                // The checkbox is read when the token arrives, not when share was tapped.
                sb.append("&reversible=" + (checkBox.isChecked() ? 1 : 0));
                sb.append("&_sharedBy=" + uid);
                new StringBuilder().append("onSuccess: ").append(sb.toString());
                // The page path goes in through setType and the thumbnail URL through
                // setShareText; shareWithThumb later swaps that URL for the downloaded file's
                // path.
                ShareEntity entity = new ShareEntity();
                entity.setType(sb.toString());
                entity.setPreview("YOUR_MINI_PROGRAM_ID");
                entity.setTitle("生日管家");
                entity.setLink("https://m.app.example/");
                entity.setShareText("https://static.app.example/uploads/icon/thumb/miniapp_invite.jpg");
                shareWithThumb(entity);
            }
        });
    }

    /**
     * The file name comes from the URL's hashCode ("t" + hash + ".jpg"), so repeated shares of the
     * same URL write to the same file in shareDir.
     */
    private void shareWithThumb(final ShareEntity entity) {
        new FileDownloadTask(entity.getShareText(), shareDir, "t" + entity.getShareText().hashCode() + ".jpg", new FileDownloadTask.DownloadListener() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onProgressUpdate(long read, long count) {

            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onComplete(File result) {
                // If no file exists, the entity keeps the remote URL as its share text and is
                // still shared.
                if (result.exists()) {
                    entity.setShareText(result.getAbsolutePath());
                }
                ShareUtil shareUtil = new ShareUtil();
                shareUtil.shareToWeChat(entity, getActivity(), true);
            }

            @Override
            public void onLoadingFailed(BirthdayPlusException exception) {
                // A failed download only shows a toast, and nothing is shared.
                showToast(exception.getMessage());
            }
        }).execute();
    }

    /**
     * Assumes MyApplication holds a non-null Person. It also shows the wish at the current
     * wishIndex, which is 0 on first display.
     */
    private void loadUserInfo() {
        Person me = MyApplication.getInstance().getPerson();
        Glide.with(getActivity()).load(me.getAvatarOrDefault())
                .transform(new CircleTransform(getActivity())).dontAnimate()
                .into(avatar);
        name.setText(me.getName());
        words.setText(wishes[wishIndex]);
    }
}
