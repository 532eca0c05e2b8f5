/*
 * Reads every picture row from MediaStore and groups the rows by album name. The albums appear in
 * the order of their most recently modified picture. onCreate loads the albums once, shows one
 * label per album in a plain ListView, and maps a tapped position straight back into the same
 * list. The ImageChooseActivity opened from here returns through onActivityResult. Only its finish
 * result code closes this screen; any other result leaves the list in place.
 */
package com.sylario.app.huhu.activity.tools;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylario.app.huhu.bean.ImageBucket;
import com.sylario.app.huhu.bean.ImageItem;
import com.sylario.app.huhu.constant.CustomConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册选择：the phone's picture albums, each with its number of pictures. Tapping one opens its
 * pictures in ImageChooseActivity (passing on "can_add_image_size"); when the user finishes there,
 * this screen closes too. An album with no readable pictures is not listed.
 */
public class ImageBucketChooseActivity extends Activity {

    /**
     * Filled only by loadBuckets during onCreate. The list rows are built from it in the same
     * order, so a row position indexes it directly.
     */
    private final List<ImageBucket> buckets = new ArrayList<ImageBucket>();
    /**
     * Falls back to CustomConstants.MAX_IMAGE_SIZE when the caller sends no "can_add_image_size".
     * The value is passed on unchanged.
     */
    private int availableSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        availableSize = getIntent().getIntExtra("can_add_image_size", CustomConstants.MAX_IMAGE_SIZE);
        loadBuckets();
        List<String> names = new ArrayList<String>();
        for (ImageBucket bucket : buckets) {
            // Uses full-width parentheses. For example, an album "Camera" holding 12 pictures is
            // shown as "Camera（12）".
            names.add(bucket.bucketName + "（" + bucket.count + "）");
        }
        // The ListView is created before the empty check. When there are no albums it is never
        // shown, and a message is displayed instead.
        ListView listView = new ListView(this);
        if (buckets.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有找到图片");
            setContentView(empty);
            return;
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageBucket bucket = buckets.get(position);
                Intent intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
                // The cast is valid because loadBuckets gives every bucket a new ArrayList.
                intent.putExtra("image_list", (Serializable) bucket.imageList);
                intent.putExtra("buck_name", bucket.bucketName);
                intent.putExtra("can_add_image_size", availableSize);
                // onActivityResult matches this request code together with the finish result code.
                startActivityForResult(intent, ImageChooseActivity.FINISH_REQUESTCODE);
            }
        });
        setContentView(listView);
    }

    private void loadBuckets() {
        // The getString(0), getString(1) and getString(2) calls below depend on this column order.
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // A LinkedHashMap keeps albums in first-seen order. Rows arrive newest first, so newest in
        // Camera, then Screenshots, then older Camera gives Camera, Screenshots.
        Map<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // query may return null, and the null check then ends the loop with no albums.
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.sourcePath = cursor.getString(1);
                // No separate thumbnail is looked up; the original file path is used for both.
                item.thumbnailPath = item.sourcePath;
                String name = cursor.getString(2);
                // Pictures with no album name are grouped together into a single unnamed bucket.
                if (name == null) name = "";
                ImageBucket bucket = byName.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    bucket.imageList = new ArrayList<ImageItem>();
                    byName.put(name, bucket);
                }
                bucket.imageList.add(item);
                // count is kept equal to imageList.size() for every bucket.
                bucket.count++;
            }
        } catch (SecurityException e) {
            // no storage permission: no albums
        } finally {
            // Closing in finally releases the cursor even when the query or loop throws.
            if (cursor != null) cursor.close();
        }
        // If the query failed, byName is empty, so onCreate shows the no-pictures message.
        buckets.addAll(byName.values());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a matching result code closes this screen. Any other result keeps the album list
        // open so another album can be chosen.
        if (requestCode == ImageChooseActivity.FINISH_REQUESTCODE && resultCode == ImageChooseActivity.FINISH_RESULTCODE) {
            finish();
        }
    }
}
