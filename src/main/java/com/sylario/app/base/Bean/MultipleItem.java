/*
 * Carries a row's type and its data map; the multi-type adapter picks the row's layout by
 * getItemType().
 */
package com.sylario.app.base.Bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.HashMap;

/**
 * 收藏列表的一行：1广告，2专辑，3节目
 */
public class MultipleItem implements MultiItemEntity {

    private int itemType;
    private HashMap<String, Object> map;

    /**
     * @param spanSize 所占列数；收藏列表是单列的，不保存
     */
    public MultipleItem(int itemType, int spanSize, HashMap<String, Object> map) {
        // spanSize is not kept, so every row takes one column whatever number is passed.
        this.itemType = itemType;
        this.map = map;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public HashMap<String, Object> getMap() {
        return map;
    }
}
