/*
 * Base fragment that inflates a layout whose id each subclass supplies, then runs an optional
 * initViews hook. It keeps the inflater from onCreateView so that inflateView can be used there
 * and later. It also forwards clicks and fragment visibility changes to the GrowingIO VdsAgent:
 * resume, pause, hidden changes and user-visible hints.
 */
package com.kf5.sdk.system.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public abstract class BaseFragment extends Fragment implements android.view.View.OnClickListener {
    /**
     * inflate出来的根view
     */
    private View rootView;
    /**
     * inflater对象
     */
    private LayoutInflater inflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // This must be stored before inflateView runs, because inflateView reads this field rather
        // than the parameter.
        this.inflater = inflater;
        // initViews runs only after rootView is assigned, so subclasses can search the inflated
        // view inside it.
        rootView = inflateView(getLayoutId());
        initViews();
        return rootView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Subclasses that override onClick skip this reporting unless they call super.
        VdsAgent.onClick(this,v);
    }

    /**
     * 根据布局文件ID生成视图，不挂载到父布局
     */
    protected View inflateView(int layoutId) {
        // With a null parent, the root's layout_ attributes from XML are not turned into layout
        // params, and attachToRoot has no effect.
        return inflater.inflate(layoutId, null, false);
    }

    /**
     * 初始化控件，子类按需重写
     */
    protected void initViews() {

    }

    /**
     * 获取布局文件的ID
     */
    protected abstract int getLayoutId();

    //*******************Fragment生命周期监听***************************************
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
