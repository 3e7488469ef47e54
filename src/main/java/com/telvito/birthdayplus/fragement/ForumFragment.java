package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MessageCenterActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.PostingForumActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.RegisterByPhoneActivity;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.api.MessageEvent;
import com.telvito.birthdayplus.entity.ForumEntity;
import com.telvito.birthdayplus.entity.EventChecker;
import com.telvito.birthdayplus.utils.UiUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Forum home tab. It holds the hot and latest post lists in a ViewPager, shows an unread-message
 * dot, and opens the posting flow (images, video or text) once the user is logged in and has a
 * bound phone.
 */
public class ForumFragment extends BaseHomeFragment {
    @BindView(R.id.msgHint)
    TextView msgHint;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.add)
    ImageView ivAdd;
    LatestPostFragment latestFragment;
    HotPostFragment hotFragment;
    ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * Re-reads the unread count when the "com.telvito.login" broadcast arrives. It is registered in
     * onActivityCreated and unregistered in onDestroy.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.telvito.login")) {
                updateMessageHint();
            }
        }
    };
    String logTag = "forum";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_forum, null);
        // Binding has to happen before updateMessageHint, because that method reads msgHint.
        ButterKnife.bind(this, view);
        updateMessageHint();
        return view;
    }

    @Override
    public void refresh() {
        super.refresh();
        updateMessageHint();
    }

    private PopupWindow popupWindow;
    private View popupView;
    private TextView imgOption;
    private TextView videoOption;
    private TextView textOption;
    /**
     * The popup and its three option listeners are built only on the first call. After that, each
     * call switches the popup between shown and dismissed.
     */
    private void togglePopup(){
        if (popupWindow==null){
            popupView   = View.inflate(getActivity(),R.layout.pop_action_more,null);
            popupWindow = new PopupWindow(popupView,LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A focusable popup with a focusable-in-touch-mode content view is what lets the key
            // listener below receive BACK. Returning false lets the event keep propagating.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupView.setFocusableInTouchMode(true);
            popupView.setFocusable(true);
            popupView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode==KeyEvent.KEYCODE_BACK){
                        if (popupWindow!=null)
                            popupWindow.dismiss();
                    }
                    return false;
                }
            });
            // PopupWindow uses its background drawable for its own outside-touch and BACK
            // dismissal, so a background is set even though it is an empty one.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            imgOption = (TextView) popupView.findViewById(R.id.tv_img);
            videoOption = (TextView) popupView.findViewById(R.id.tv_video);
            textOption = (TextView) popupView.findViewById(R.id.tv_text);
            // Each option dismisses the popup before it launches its flow, so the popup is not
            // left showing when the user comes back.
            imgOption.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    popupWindow.dismiss();
                    pickImages();
                }
            });
            videoOption.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    popupWindow.dismiss();
                    pickVideo();
                }
            });
            textOption.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    popupWindow.dismiss();
                    openTextPost();
                }
            });
        }

        if (popupWindow.isShowing()){
            popupWindow.dismiss();
        }else {//展示
            // On API 24 only, the popup is placed by screen coordinates just under ivAdd (y plus
            // the view's height). Every other version uses the anchored drop-down.
            if (Build.VERSION.SDK_INT==Build.VERSION_CODES.N){
                int[] location = new int[2];
                ivAdd.getLocationOnScreen(location);
                int y = location[1];
                int x = location[0];
                VdsAgent.showAtLocation(popupWindow,ivAdd,0,x,y+ivAdd.getHeight());
            }else {
                VdsAgent.showAsDropDown(popupWindow, ivAdd, 0, 0);
            }
        }
    }

    private void updateMessageHint() {
        // The unread count for channel 1 drives the dot. The dot is hidden only when the count is
        // exactly zero.
        int k = MyApplication.getInstance().getUnreadCount(1);
        msgHint.setVisibility(k == 0 ? View.GONE : View.VISIBLE);
    }

    @OnClick
    public void gotoMessage() {
        // The count is cleared before the message center opens, so the dot stays hidden when the
        // user returns.
        MyApplication.getInstance().clearUnreadCount(1);
        msgHint.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setClass(getActivity(), MessageCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from", "ForumFragment");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    @OnClick
    public void showAction() {
        // There are two gates in order: login first, then phone binding. The popup toggles only
        // after both pass.
        if(!isLogin()){
            showToast("请先登录");
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        if (!MyApplication.getInstance().isPhoneBound()) {
            showToast("根据国家规定，发帖需实名，请先绑定手机号");
            Intent intent = new Intent();
            intent.setClass(getActivity(), RegisterByPhoneActivity.class);
            intent.putExtra("type", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
            return;
        }
        togglePopup();
    }

    private void openTextPost() {
        ForumEntity entity = new ForumEntity();
        // Post type codes: 1 is text here, 2 is images and 3 is video (both set in
        // onActivityResult).
        entity.setType(1);
        startPosting(entity);
    }

    private void pickImages() {
        // Image picker allows up to 9 images, with camera capture through the file provider
        // authority. The result returns with request code 1. The authority string must match the
        // provider declared for the app.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .showSingleMediaType(false)
                .capture(true)
                .maxSelectable(9)
                .captureStrategy(new CaptureStrategy(true, "com.telvito.birthdayplus.fileprovider"))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                .forResult(1);
    }



    /**
     * EventBus finds this handler by its onEvent name. POST_COUNT_UPDATE goes to both lists,
     * "updatepost" only to the latest list, and UPDATEPOST_FAIL to both.
     */
    public void onEvent(MessageEvent e) {
        Log.e(logTag,"onEvent: "+e.getData());
        if (EventChecker.matches(e, "POST_COUNT_UPDATE")) {
            try {
                latestFragment.updatePostCount(e.getData());
                hotFragment.updatePostCount(e.getData());
            } catch (Exception e1) {
            }
        } else if (EventChecker.matches(e, "updatepost")) {//只刷新全部列表
            if (latestFragment!=null) {
                latestFragment.reload();
            }
        } else if (EventChecker.matches(e, "UPDATEPOST_FAIL")) {
            if(hotFragment!=null) {
                hotFragment.loadForums();
            }
            if (latestFragment!=null) {
                latestFragment.loadForums();
            }
        }
    }

    private void pickVideo() {
        // Video picker allows one video only. The result returns with request code 2.
        Matisse.from(this)
                .choose(MimeType.ofVideo(), false)
                .countable(true)
                .showSingleMediaType(false)
                .capture(true)
                .maxSelectable(1)
                .captureStrategy(new CaptureStrategy(true, "com.telvito.birthdayplus.fileprovider"))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                .forResult(2);
    }

    private void startPosting(ForumEntity entity) {
        startPostingWithExtras(entity, null,null);
    }

    /**
     * Extras are added only when they are non-null. The keys are the same ones read from the image
     * picker result in onActivityResult.
     */
    private void startPostingWithExtras(ForumEntity entity, Bundle imageUrl,Album album) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PostingForumActivity.class);
        intent.putExtra("ForumEntity", entity);
        if(album!=null){
            intent.putExtra("extra_album",album);
        }
        if (imageUrl != null) {
            intent.putExtra("extra_result_bundle", imageUrl);
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does nothing.
        if (resultCode == Activity.RESULT_OK ) {
            if (requestCode==1) {
                ForumEntity entity = new ForumEntity();
                entity.setType(2);
                // Each picked local path becomes one QiniuUploadResp whose url holds that path.
                // For example, 3 picked images give 3 entries.
                List<String> imgs = Matisse.obtainPathResult(data);
                ArrayList<QiniuUploadResp> urls = new ArrayList<>();
                for (String item : imgs) {
                    QiniuUploadResp u = new QiniuUploadResp();
                    u.setUrl(item);
                    urls.add(u);
                }
                entity.setImages(urls);
                Bundle bundle = data.getBundleExtra("extra_result_bundle");
                Album album = data.getParcelableExtra("extra_album");
                startPostingWithExtras(entity, bundle, album);
            }else if (requestCode==2) {
                ForumEntity entity = new ForumEntity();
                entity.setType(3);
                List<String> videoSelected = Matisse.obtainPathResult(data);
                // Only the first path and the first Uri are kept, which is enough because
                // pickVideo allows one item. Each one is checked on its own, so either can be
                // missing.
                if (videoSelected!=null&&videoSelected.size()>0)
                    entity.setVideo(videoSelected.get(0));
                List<Uri> videoUris = Matisse.obtainResult(data);
                if (videoUris!=null&&videoUris.size()>0)
                    entity.setVideoUri(videoUris.get(0).toString());
                startPosting(entity);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter f = new IntentFilter();
        f.addAction("com.telvito.login");
        getActivity().registerReceiver(loginReceiver, f);
        // The list is cleared so that re-running this method does not stack old children in front
        // of the new ones.
        fragments.clear();
        hotFragment=HotPostFragment.newInstance();
        latestFragment = LatestPostFragment.newInstance();
        // Insertion order sets the page order: 0 is hot and 1 is latest. This must match the title
        // order in ForumPagerAdapter.loadTitles.
        fragments.add(hotFragment);
        fragments.add(latestFragment);
        // A limit of 4 is larger than the two pages, so both pages stay alive once they have been
        // created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new ForumPagerAdapter(getChildFragmentManager()));
        // setupWithViewPager creates the tab views from the adapter titles. setTabMargins walks
        // those views, so it must run after this call.
        tabLayout.setupWithViewPager(viewPager);

        // 25dp converted to pixels. At density 2.0 that is 50px on each side.
        int margin = UiUtil.dip2px(getContext(),25f);//转换为px
        setTabMargins(tabLayout,margin,margin);

        try {
            // greenrobot EventBus throws if the same subscriber registers twice, so the call is
            // wrapped.
            EventBus.getDefault().register(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses reflection to read the support TabLayout's private "mTabStrip" field. Every tab then
     * gets zero padding, equal width (width 0, weight 1) and the given side margins. Without that
     * field, the TabLayout's first child (its tab strip) is used.
     */
    public static void setTabMargins(TabLayout tabLayout, int startOffset, int endOffset) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if (tabStrip != null) {
            tabStrip.setAccessible(true);
        }
        LinearLayout layout = null;
        try {
            layout = tabStrip != null ? (LinearLayout) tabStrip.get(tabLayout) : (LinearLayout) tabLayout.getChildAt(0);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < layout.getChildCount(); i++){
            View tabView = layout.getChildAt(i);
            tabView.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = startOffset;
            params.rightMargin = endOffset;
            tabView.setLayoutParams(params);
            tabView.invalidate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {}
        try {
            getActivity().unregisterReceiver(loginReceiver);
        } catch (Exception ignored) {}

    }

    /**
     * Page count comes from fragments, but there are always two titles, so both lists must stay
     * the same length.
     */
    public class ForumPagerAdapter extends FragmentPagerAdapter {


        private ArrayList<String> titles = new ArrayList<>();

        public ForumPagerAdapter(FragmentManager fm) {
            super(fm);
            loadTitles();
        }

        public void loadTitles() {
            titles.clear();
            titles.add("热帖");
            titles.add("全部");
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
