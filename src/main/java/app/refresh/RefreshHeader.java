package app.refresh;

/**
 * Receives the pull-down lifecycle: onMoving while dragging, onReleased when the finger lifts and
 * onReleasing while springing back. Each call carries the standard and maximum drag heights.
 */
public interface RefreshHeader extends RefreshComponent {
    /**
     * 手指拖动下拉
     *
     * @param percent       下拉百分比
     * @param offset        偏移量
     * @param height        Header标准高度
     * @param maxDragHeight Header最大拉伸高度
     */
    void onMoving(float percent, int offset, int height, int maxDragHeight);

    /**
     * 释放手指并且开始动画
     *
     * @param refreshLayout 刷新布局
     * @param headerHeight  下拉的高度
     * @param maxDragHeight 下拉的最大值
     */
    void onReleased(RefreshLayout refreshLayout, int headerHeight, int maxDragHeight);

    boolean setFinished(boolean finished);

    /**
     * 正在回弹
     *
     * @param percent       下拉百分比
     * @param offset        偏移量
     * @param height        Header标准高度
     * @param maxDragHeight Header最大拉伸高度
     */
    void onReleasing(float percent, int offset, int height, int maxDragHeight);
}
