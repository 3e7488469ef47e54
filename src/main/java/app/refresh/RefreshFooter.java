package app.refresh;

/**
 * Footer counterpart of RefreshHeader for pull-up loading: onMoving while dragging, onLoadReleased
 * on release and onReleasing while springing back.
 */
public interface RefreshFooter extends RefreshComponent {
    /**
     * 释放手指并且开始动画
     *
     * @param refreshLayout 刷新布局
     * @param footerHeight  尾部的标准高度
     * @param maxDragHeight 尾部的最大拉伸高度
     */
    void onLoadReleased(RefreshLayout refreshLayout, int footerHeight, int maxDragHeight);

    /**
     * 手指拖动上拉
     *
     * @param percent       上拉百分比
     * @param offset        上拉的像素偏移量
     * @param footerHeight  footer标准高度
     * @param maxDragHeight footer最大拉伸高度
     */
    void onMoving(float percent, int offset, int footerHeight, int maxDragHeight);

    /**
     * 正在回弹
     *
     * @param percent       上拉百分比
     * @param offset        上拉的像素偏移量
     * @param footerHeight  footer标准高度
     * @param maxDragHeight footer最大拉伸高度
     */
    void onReleasing(float percent, int offset, int footerHeight, int maxDragHeight);
}
