package com.telvito.birthdayplus.adapter;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {

    /**
     * 得到条目
     *
     * @param index 索引
     * @return 条目
     */
    String getItem(int index);

    /**
     * 获取项目数
     *
     * @return 条目数量
     */
    int getItemsCount();

    /**
     * 获取项目的最大长度
     *
     * @return 最大长度
     */
    int getMaximumLength();
}
