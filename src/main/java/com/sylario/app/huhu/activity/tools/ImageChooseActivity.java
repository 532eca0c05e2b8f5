/*
 * Photo picker grid: onCreate reads the candidate images, a title and a selection limit from the
 * intent, then shows the images in a GridView through ImageGridAdapter. A tap toggles an
 * ImageItem's isSelected flag and keeps selectedImgs, keyed by imageId, in step with it, and new
 * picks are refused once the limit is reached. Finishing writes the chosen items into ACache under
 * "selectedImgs" and returns FINISH_RESULTCODE, so the caller reads the result from the cache
 * rather than from an intent.
 */
package com.sylario.app.huhu.activity.tools;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.ImageGridAdapter;
import com.sylario.app.huhu.bean.ImageItem;
import com.sylario.app.huhu.constant.CustomConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片选择类
 *
 */
public class ImageChooseActivity extends Activity {
    private TextView mBucketNameTv;
    private Button cancelTv;
    private GridView mGridView;
    private ImageGridAdapter mAdapter;
	public static final int FINISH_REQUESTCODE = 1;
	public static final int FINISH_RESULTCODE = 1;
    private Button mFinishBtn;
    private String mBucketName;
    private List<ImageItem> mDataList = new ArrayList<ImageItem>();
    /**
     * 已选择的图片
     */
    private HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>();
    private ArrayList<ImageItem> imgItem = new ArrayList<ImageItem>();
    /**
     * Upper bound on picks. It falls back to CustomConstants.MAX_IMAGE_SIZE when the intent has no
     * can_add_image_size extra.
     */
    private int availableSize;
    public ACache mcache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_act_image_choose);
        mcache = ACache.get(this);
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        // A missing extra gives an empty list, so the grid shows nothing instead of failing.
        if (mDataList == null) mDataList = new ArrayList<ImageItem>();
        mBucketName = getIntent().getStringExtra("buck_name");
        if (TextUtils.isEmpty(mBucketName)) mBucketName = "请选择";
        availableSize = getIntent().getIntExtra("can_add_image_size", CustomConstants.MAX_IMAGE_SIZE);
        initView();
        initListener();
    }

    private void initView() {
        TextView header_title_text = (TextView) findViewById(R.id.header_title_text);
		header_title_text.setText("相册");
        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImageGridAdapter(ImageChooseActivity.this, mDataList);
        mGridView.setAdapter(mAdapter);
        mFinishBtn = (Button) findViewById(R.id.finish_btn);
        cancelTv = (Button) findViewById(R.id.header_title_leftBtutton1);
        cancelTv.setVisibility(View.VISIBLE);
        // Counter text. For example, with availableSize 9 and nothing picked it reads 完成(0/9).
        mFinishBtn.setText("完成(" + selectedImgs.size() + "/" + availableSize + ")");
        mAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is copied into a new ArrayList in HashMap iteration order, not in
                // tap order.
                mcache.put("selectedImgs",new ArrayList<ImageItem>(selectedImgs.values()));
                setResult(FINISH_RESULTCODE);
                finish();
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unselecting is always allowed. Selecting is checked against the limit first.
                // Example: with availableSize 3 and three picked, tapping a fourth image shows the
                // toast and returns before any flag, map or counter changes.
                ImageItem item = mDataList.get(position);
                if (item.isSelected) {
                    item.isSelected = false;
                    selectedImgs.remove(item.imageId);
                } else {
                    if (selectedImgs.size() >= availableSize) {
                        Toast.makeText(ImageChooseActivity.this, "最多选择" + availableSize + "张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    item.isSelected = true;
                    selectedImgs.put(item.imageId, item);
                }
                mFinishBtn.setText("完成(" + selectedImgs.size() + "/" + availableSize + ")");
                // Redraws the grid so the adapter reflects the changed isSelected flags.
                mAdapter.notifyDataSetChanged();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
