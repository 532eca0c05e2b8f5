/*
 * Builds the pages of a looping image banner. For n data maps it creates n+2 ImageViews up front:
 * position 0 shows the last item, position n+1 shows the first, and positions 1..n show items
 * 0..n-1. Glide loads each image from the map's "image" entry. instantiateItem attaches the
 * prebuilt view for a position and gives it a click that maps that position back to a data map and
 * passes it to GlobalBeans.goActivity.
 */
package com.sylario.app.base.widget.AutoBanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private Context mContext;
    private List<ImageView> list;
    private ArrayList<HashMap<String, Object>> mData;

    public BannerAdapter(Context context, ArrayList<HashMap<String, Object>> mData) {
        this.mContext = context;
        this.list = new ArrayList<>();
        this.mData = mData;

        // Example with 3 items: positions 0..4 show items 2,0,1,2,0. mData must hold at least one
        // map: with none, i==0 asks for get(-1) and throws IndexOutOfBoundsException.
        for(int i=0;i<mData.size()+2;i++){//初始化数据源
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            if(i==0){
                HashMap<String, Object> stringObjectHashMap = this.mData.get(this.mData.size()-1);
                // The "image" value must be non-null, because toString is called on it; the
                // placeholder shows until Glide finishes.
                Glide.with(mContext).load(stringObjectHashMap.get("image").toString())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.load_default1).into(iv);
                list.add(iv);
            }else if(i == mData.size()+1){
                HashMap<String, Object> stringObjectHashMap = this.mData.get(0);
                Glide.with(mContext).load(stringObjectHashMap.get("image").toString())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.load_default1).into(iv);
                list.add(iv);
            }else{
                HashMap<String, Object> stringObjectHashMap = this.mData.get(i-1);
                Glide.with(mContext).load(stringObjectHashMap.get("image").toString())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.load_default1).into(iv);
                list.add(iv);
            }
        }
    }

    @Override
    public int getCount() {
        // The count includes the two edge copies, so it is n+2.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The ImageView itself is returned as the page key, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = list.get(position);
        // Views are reused from the list rather than created per call, so the same ImageView is
        // added here and removed in destroyItem.
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is mapped back to a data index the same way the constructor built
                // the list. With 3 items, position 0 opens index 2, position 4 opens index 0, and
                // position 2 opens index 1.
                if (mData.size()==1){
                    HashMap<String, Object> stringObjectHashMap = mData.get(0);//获得第 i 个图片数据
                    GlobalBeans.goActivity(mContext, stringObjectHashMap);
                }else if(position == 0){
                    HashMap<String, Object> stringObjectHashMap = mData.get(mData.size()-1);//获得第 i 个图片数据
                    GlobalBeans.goActivity(mContext, stringObjectHashMap);
                }else if(position == mData.size()+1){
                    HashMap<String, Object> stringObjectHashMap = mData.get(0);//获得第 i 个图片数据
                    GlobalBeans.goActivity(mContext, stringObjectHashMap);
                }else{
                    HashMap<String, Object> stringObjectHashMap = mData.get(position-1);//获得第 i 个图片数据
                    GlobalBeans.goActivity(mContext, stringObjectHashMap);
                }

            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is found by position in the same list, so it matches what instantiateItem
        // added.
        container.removeView(list.get(position));
    }
}
