package com.sylario.app.base.Bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.HashMap;

/**
 * 收藏列表的一行：1广告，2专辑，3节目
 */
public class MultipleItem implements MultiItemEntity {

    private int itemType;
    private int spanSize;
    private HashMap<String, Object> map;

    public MultipleItem(int itemType, int spanSize, HashMap<String, Object> map) {
        this.itemType = itemType;
        this.spanSize = spanSize;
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
