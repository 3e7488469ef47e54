package app.refresh;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import listener.RefreshStateListener;

/**
 * Shared contract of headers and footers. As a RefreshStateListener, every component also receives
 * state changes. getView must never return null, and setPrimaryColors takes one or more color
 * ints.
 */
public interface RefreshComponent extends RefreshStateListener {
    /**
     * 完成刷新
     *
     * @param layout    刷新布局控件
     * @param isSuccess true 刷新成功
     */
    int onFinish(RefreshLayout layout, boolean isSuccess);

    /**
     * 获取刷新头部的移动样式
     *
     * @return 样式
     */
    SpinnerStyle getSpinnerStyle();

    /**
     * Component视图
     *
     * @return View
     */
    @NonNull
    View getView();

    /**
     * 开始动画
     *
     * @param refreshLayout 刷新布局
     * @param height        标准高度
     * @param maxDragHeight 最大拉伸高度
     */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * 初始化
     *
     * @param kernel        核心
     * @param height        标准高度
     * @param maxDragHeight 最大拉伸高度
     */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    /**
     * 横向拖动
     */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /**
     * RefreshComponent 是否支持横向拖动
     */
    boolean isSupportHorizontalDrag();

    /**
     * 设置主题颜色
     *
     * @param colors 颜色
     */
    void setPrimaryColors(@ColorInt int... colors);
}
