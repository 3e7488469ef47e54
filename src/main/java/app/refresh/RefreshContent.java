package app.refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telvito.birthdayplus.entity.ScrollListener;

/**
 * Wraps the content view that sits between header and footer in a refresh layout. Padding, layout,
 * scrolling and touch dispatch for that view all go through here.
 */
public interface RefreshContent {

    View getView();

    ViewGroup.LayoutParams getLayoutParams();


    /**
     * 初始化
     *
     * @param kernel 核心
     * @param header 头部
     * @param footer 尾部
     */
    void initialize(RefreshKernel kernel, View header, View footer);

    /**
     * 设置Header 与 Footer 的填充值
     *
     * @param headerPadding 顶部填充
     * @param footerPadding 尾部填充
     */
    void setHeaderFooterPadding(int headerPadding, int footerPadding);

    /**
     * 设置内容的显示区域
     *
     * @param left   左边
     * @param top    顶部
     * @param right  右边
     * @param bottom 底部
     */
    void setContentPadding(int left, int top, int right, int bottom);

    /**
     * 执行布局
     */
    void onLayoutContent(int width, int height);

    /**
     * 监听滚动
     *
     * @param listener 滚动组件
     */
    void setScrollListener(final ScrollListener listener);

    /**
     * 滚动动画
     *
     * @param y 滚动偏移
     * @return 滚动
     */
    ValueAnimator.AnimatorUpdateListener createScrollAnimator(final int y);

    /**
     * 移动到指定的位置
     *
     * @param y 位置
     */
    void scrollTo(final int y);

    View getScrollableView();

    /**
     * Reports the setting changed through setEnableScroll.
     */
    boolean isEnabledScroll();

    void setEnableScroll(boolean enable);

    void resetScroll();

    int getScrollOffset();

    /**
     * Content 视图的高度
     */
    int getContentHeight();

    /**
     * 判断是否是正在滚动的状态
     *
     * @return 滚动状态
     */
    boolean isScrolling();

    /**
     * 将当前事件的处理
     *
     * @param ev MotionEvent
     */
    void dispatchTouchEvent(MotionEvent ev);

    /**
     * 移动下拉或者滚动视图
     *
     * @param y 滚动偏移值
     */
    void moveScroll(int y);
}
