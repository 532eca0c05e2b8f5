/*
 * Collects a title, an optional cover image and an optional activity choice for a recording, then
 * uploads them with the recording's mp3 file. A cover comes from the camera or from a local
 * picker. Either way the file is handed to the media scanner, and a broadcast receiver plus
 * mHandler wait for MediaStore to list it. The system crop action then returns a square bitmap,
 * which is written to mCurrentCutPhotoFile and shown on addPhoto. The activity is chosen on
 * another screen and comes back through the shared mcache keys huodong_id and huodong_name, which
 * are read each time this screen resumes. Finish posts the entered text, duration, activity id and
 * user id as JSON through GlobalBeans.ClientRecord2, then opens AudioPraise on success.
 */
package com.sylario.app.huhu.activity.record;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.DialogCancelAndSure;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.base.tools.StorageUtils;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.UserBean;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * mcache, userBean, dialogProgress and closeDialogProgress are used here but not declared in this
 * class, so they are inherited through BaseActivity.
 */
public class SaveRecord extends BaseActivity {
    private RoundedImageView addPhoto;
    private Dialog dialog;
    private ImageView personalcenter_image1;
    private String currentfileUri;
    private EditText content;
    private String duration = "";
    private String huodongName = "";
    private String huodongId = "";
    private TextView finish_btn;
    private Button cancle_btn;
    private TextView text_joinHuoDong;
    /**
     * Guards against double submission: it is true from the moment an upload starts until a
     * failure path clears it; on success the screen finishes without resetting it.
     */
    private boolean saveSuc = false;
    /**
     * Holds both the camera shot and the cropped cover; showDialog creates it with mkdirs before a
     * shot and galleryPhoto calls mkdir on it before a crop.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/huhuRdioImg");
    private static String fileName = null;
    /**
     * Path of the recording, set from StorageUtils in initView and sent as the audio file in
     * updateRecord.
     */
    private static String mp3Name = null;
    private String cutfileName;
    private File mCurrentPhotoFile;// 照相机拍照或本地选择得到的图片
    /**
     * Stays null until galleryPhoto prepares a crop, so an upload without a chosen cover passes
     * null as the image file.
     */
    private File mCurrentCutPhotoFile;//裁剪后图片
    /**
     * Index 0 opens the local picker and index 1 the camera, matching the switch cases in
     * showDialog.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};
    /**
     * onActivityResult request codes: 1 is the crop result, 2 the camera shot and 3 the local
     * pick.
     */
    private static final int PIC_REQUEST_CODE_WITH_DATA = 1;
    private static final int PIC_REQUEST_CODE_SELECT_CAMERA = 2;
    private static final int PIC_Select_CODE_ImageFromLoacal = 3;
    ProgressDialog delLoadingDialog = null;
    /**
     * mHandler message codes. They reuse the values of the request codes above but travel through
     * a separate channel, so the two sets never meet.
     */
    private static final int SCAN_MEDIA_START = 1;
    private static final int SCAN_MEDIA_FINISH = 2;
    private static final int SCAN_MEDIA_FILE = 3;
    /**
     * 10 refreshes the activity label; mHandler also handles 11 and 12 as upload success and
     * failure.
     */
    private static final int HUODONG = 10;
    private static final int SCAN_MEDIA_FILE_FINISH_INT = 4;
    private static final int SCAN_MEDIA_FILE_FAIL_INT = 5;
    private Button header_left_btn;
    private TextView header_right_btn;
    private TextView header_title;
    private DialogCancelAndSure dialogCs;
    /**
     * Reads the duration extra, builds the views, then wires the buttons; initView must run first
     * because every listener below is set on a view it looks up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popview);
        Intent intent = getIntent();
        duration = intent.getStringExtra("duration");
        initView();
        text_joinHuoDong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.isConnected(SaveRecord.this)) {
                    Toast.makeText(SaveRecord.this, "当前无网络连接,请检查网络设置", Toast.LENGTH_SHORT).show();
                } else {
                    // Clears the earlier choice before opening the picker, so backing out without
                    // choosing makes onResume find an empty id and reset the label to its default
                    // text.
                    mcache.put("huodong_id", "");
                    mcache.put("huodong_name", "");
                    Intent intent = new Intent(SaveRecord.this, RecordHuoDong.class);
                    // A negative request code means no onActivityResult call for this launch; the
                    // choice returns only through mcache.
                    startActivityForResult(intent, -1);
                }
            }
        });
        cancle_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        finish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.isConnected(SaveRecord.this)) {
                    Toast.makeText(SaveRecord.this, "当前无网络连接,请检查网络设置", Toast.LENGTH_SHORT).show();
                } else {
                    // Once set, later taps do nothing while the upload runs. It is set back to
                    // false when the upload fails.
                    if (!saveSuc) {
                        String con = content.getText().toString();
                        // Null or empty text is rejected, while text of only spaces passes and is
                        // uploaded as the content.
                        if (con != null && !con.isEmpty() && !con.equals("")) {
                            saveSuc = true;
                            // The progress dialog is closed through closeDialogProgress on the
                            // failure paths.
                            dialogProgress = DialogProgress.show(SaveRecord.this, "正在上传，请稍后", true, false, null);
                            try {
                                new JSONStringer().object()
                                        .key("test").value("1")
                                        .key("content").value(con)
                                        .key("duration").value(duration)
                                        .key("activity").value(huodongId)
                                        .key("mid").value(userBean.myInfoBean.getUserId())
                                        .endObject().toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The upload is asynchronous; the click returns at once with saveSuc
                            // already true.
                            updateRecord(con);
                        } else {
                            Toast.makeText(SaveRecord.this, "请给故事起个名字", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        addPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the picture source chooser and logs an analytics event for the tap.
                showDialog();
                MobclickAgent.onEvent(getApplicationContext(), "record_upload_pic", "录音图片上传");
            }
        });
    }

    /**
     * Creates the scan receiver and resolves the recording paths, then sets up the header and
     * looks up the form views used by onCreate.
     */
    private void initView() {
        // The field is static, and every registerReceiver and unregisterReceiver call in this
        // screen goes through it.
        actionReceiver = new SaveRecord.MediaActionReceiver();
        fileName = StorageUtils.getFileName(true);
        mp3Name = StorageUtils.getMp3Name(true);
        dialogCs = new DialogCancelAndSure(this);
        header_left_btn = (Button) findViewById(R.id.header_title_leftBtutton1);
        header_left_btn.setVisibility(View.VISIBLE);
        header_right_btn = (TextView) findViewById(R.id.header_title_rightTv);
        header_right_btn.setVisibility(View.GONE);
        header_title = (TextView) findViewById(R.id.header_title_text);
        header_title.setText("保存录音");
        // The sure listener is set again on each tap, replacing the earlier one, because dialogCs
        // is shared with the right header button and the back key.
        header_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCs.showTsDialog("录音未完成就离开吗？");
                dialogCs.sure_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCs.dialog.dismiss();
                        finish();
                    }
                });
            }
        });
        // The right header button is hidden just above, yet after confirmation its handler opens
        // MyAudioList with the current user's sso id.
        header_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCs.showTsDialog("节目没有保存就离开吗？");
                dialogCs.sure_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCs.dialog.dismiss();
                        Intent intt = new Intent(SaveRecord.this, MyAudioList.class);
                        intt.putExtra("mid", userBean.myInfoBean.getSso_id());
                        startActivity(intt);
                        finish();
                    }
                });
            }
        });
        cancle_btn = (Button) findViewById(R.id.cancle_btn);
        finish_btn = (TextView) findViewById(R.id.finish_btn);
        content = (EditText) findViewById(R.id.editText1);
        text_joinHuoDong = (TextView) findViewById(R.id.text_joinHuoDong);
        addPhoto = (RoundedImageView) findViewById(R.id.addPhoto);
    }

    /**
     * Builds a JSON object with test "1", the entered text as content, duration, the chosen
     * activity id (empty if none) and the user id. It posts this with the mp3 file and cropped
     * cover under the MyShow_postRecordNew action. The callbacks either leave for AudioPraise or
     * restore the form for another try.
     */
    private void updateRecord(String con) {

        Log.i("upload", mp3Name);
        File f = new File(mp3Name);
        try {
            String ob = new JSONStringer().object()
                    .key("test").value("1")
                    .key("content").value(con)
                    .key("duration").value(duration)
                    .key("activity").value(huodongId)
                    .key("mid").value(userBean.myInfoBean.getUserId())
                    .endObject().toString();
            String ss = ob.toString();

            GlobalBeans.ClientRecord2(ss.toString(), "MyShow_postRecordNew", f, mCurrentCutPhotoFile, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Network failure: closes the progress dialog and clears saveSuc so the finish
                    // button works again.
                    closeDialogProgress();
                    saveSuc = false;
                    Toast.makeText(SaveRecord.this, "上传失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The reply nests a second JSON document as a string under the action
                        // name. For example,
                        // {"MyShow_postRecordNew":"{\"success\":\"yes\",\"image\":\"a\",\"record_id\":\"42\"}"}
                        // yields jso with success yes and record_id 42.
                        JSONObject jso = new JSONObject(jsonObject.getString("MyShow_postRecordNew"));
                        if (jso.get("success").toString().equals("yes")) {
                            // JSONObject.get throws JSONException for a missing key, so both image
                            // and record_id must be present for the success steps to run.
                            jso.get("image").toString();
                            String record_id = jso.get("record_id").toString();
                            // Clears the activity keys so the next recording does not inherit this
                            // one's activity.
                            mcache.put("huodong_id", "");
                            mcache.put("huodong_name", "");
                            Toast.makeText(SaveRecord.this, "上传成功", Toast.LENGTH_SHORT).show();
                            // Opens AudioPraise in show mode with the new record id and finishes,
                            // so back does not return to the filled form.
                            Intent intt = new Intent(SaveRecord.this, AudioPraise.class);
                            intt.putExtra("opentype", "show");
                            intt.putExtra("openvar", record_id);
                            startActivity(intt);
                            finish();
                        } else {
                            closeDialogProgress();
                            saveSuc = false;
                            Toast.makeText(SaveRecord.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }

    }


    /**
     * Both choices need mounted external storage; otherwise only a toast appears. The camera
     * choice fixes mCurrentPhotoFile before launching, because the camera writes there and
     * onActivityResult later scans that same path.
     */
    private void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle("设置图片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                if (Environment.getExternalStorageState().equals(
                                        Environment.MEDIA_MOUNTED)) {
                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(intent, PIC_Select_CODE_ImageFromLoacal);

                                } else {
                                    Toast.makeText(SaveRecord.this, "没有SD卡", Toast.LENGTH_LONG).show();
                                }
                                break;
                            case 1:
                                Intent intentFromCapture = null;
                                try {
                                    if (Environment.getExternalStorageState().equals(
                                            Environment.MEDIA_MOUNTED)) {
                                        PHOTO_DIR.mkdirs();// 创建照片的存储目录
                                        fileName = SaveRecord.this.getPhotoFileName();// 用当前时间给取得的图片命名
                                        mCurrentPhotoFile = new File(PHOTO_DIR, fileName);
                                        currentfileUri = "sdcard/msp" + fileName;

                                        // EXTRA_OUTPUT asks the camera to save the full picture at
                                        // mCurrentPhotoFile rather than return it in the result
                                        // intent.
                                        intentFromCapture = getTakePickIntent(mCurrentPhotoFile);
                                        startActivityForResult(intentFromCapture, PIC_REQUEST_CODE_SELECT_CAMERA);
                                        break;
                                    } else {
                                        Toast.makeText(SaveRecord.this, "没有SD卡", Toast.LENGTH_LONG).show();
                                    }
                                } catch (ActivityNotFoundException e) {
                                }
                                break;
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The name has one-second resolution: the literal IMG, an underscore, eight date digits, an
     * underscore, six time digits, then .jpg. Two calls within one second give the same name. It
     * uses the device's default locale and time zone.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    public static Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }


    /**
     * The last cropped bitmap; being static, it outlives this activity instance.
     */
    private static Bitmap Headphoto;

    /**
     * Three request codes arrive here in sequence. A camera shot (2) or local pick (3) starts a
     * media scan. Once the scan is seen, galleryPhoto starts the crop, and its result (1) is saved
     * and shown. Non-OK results are ignored, and super is called in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data)  //拍照、选图和裁剪后回到这里
    {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PIC_REQUEST_CODE_WITH_DATA://Crop剪切方法返回到这
                    // getCropImageIntent asked for return-data, so the cropped bitmap comes back
                    // in the data extra.
                    Headphoto = (Bitmap) data.getParcelableExtra("data");//获取图片

                     // galleryPhoto set mCurrentCutPhotoFile before launching the crop, so it is
                     // non-null here.
                     Log.i("ontabresulat", "mCurrentCutPhotoFile:" + mCurrentCutPhotoFile.exists());
                    if (Headphoto != null) {
                        try {
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mCurrentCutPhotoFile));
                            // Re-encodes the bitmap as JPEG at quality 90 into the cut file, which
                            // updateRecord uploads; write errors are ignored.
                            Headphoto.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                            bos.flush();
                            bos.close();
                        } catch (Exception e) {

                        }
                    }
                    addPhoto.setImageBitmap(Headphoto);
                    break;
                case PIC_REQUEST_CODE_SELECT_CAMERA://照相返回
                    try {
                        // Registers for scanner broadcasts before requesting the scan, so the
                        // SCAN_FILE broadcast sent right after also reaches MediaActionReceiver
                        // and starts the polling thread.
                        Uri fileUri = Uri.fromFile(mCurrentPhotoFile);
                        try {
                            IntentFilter intentFilter = new IntentFilter(
                                    Intent.ACTION_MEDIA_SCANNER_STARTED); // 开始扫描
                            intentFilter
                                    .addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);// 扫描完毕
                            // The file scheme is needed because these broadcasts carry file Uris;
                            // an IntentFilter with no scheme matches only intents without data.
                            intentFilter
                                    .addDataScheme("file");
                            intentFilter
                                    .addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);// 扫描文件
                            // A RuntimeException while registering is ignored, and the scan
                            // request is still sent.
                            registerReceiver(actionReceiver, intentFilter);
                        } catch (RuntimeException e) {
                        }
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));// 通知一下sd卡
                    } catch (Exception e) {
                        Toast.makeText(SaveRecord.this,
                                "获取图片异常，请重新尝试。", Toast.LENGTH_LONG).show();
                    }
                    break;
                case PIC_Select_CODE_ImageFromLoacal: //选择图片返回
                    // Local pick: the returned Uri is resolved to a file by querying its provider.
                    Uri uri = data.getData();
                    Cursor cursor = this.getContentResolver().query(uri, null,
                            null, null, null);
                    if (cursor != null) {
                        // Columns are looked up by name, so the provider's column order does not
                        // matter.
                        cursor.moveToFirst();
                        // DATA may be missing (index -1), and then the Uri's encoded path serves
                        // as the file path.
                        int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        mCurrentPhotoFile = new File(dataIndex >= 0 ? cursor.getString(dataIndex) : uri.getEncodedPath());
                    } else {
                        mCurrentPhotoFile = new File(uri.getEncodedPath());
                        currentfileUri = uri.getEncodedPath();
                        // Example: an encoded path /storage/x/pic.jpg gives fileName /pic.jpg,
                        // slash included, since substring starts at the last slash.
                        fileName = uri.getEncodedPath()
                                .substring(
                                        uri.getEncodedPath()
                                                .lastIndexOf("/"));
                    }
                    // Only an existing file goes on to scanning; otherwise no crop is offered for
                    // this pick.
                    if (mCurrentPhotoFile.exists()) {
                        Log.d("zzz", ":" + fileName);
                        Uri fileUri;
                        fileUri = Uri.fromFile(mCurrentPhotoFile);
                        try {
                            IntentFilter intentFilter = new IntentFilter(
                                    Intent.ACTION_MEDIA_SCANNER_STARTED); // 开始扫描
                            intentFilter
                                    .addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);// 扫描完毕
                            intentFilter
                                    .addDataScheme("file");
                            intentFilter
                                    .addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);// 扫描文件
                            registerReceiver(actionReceiver, intentFilter);
                        } catch (RuntimeException e) {
                        }
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));// 通知一下sd卡
                    }
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Builds a square crop request with a 200 by 200 output. The cropped bitmap comes back in the
     * result, and saveFile is also named through EXTRA_OUTPUT. If no app handles the action,
     * startActivityForResult throws and galleryPhoto's catch absorbs it.
     */
    public static Intent getCropImageIntent(Uri photoUri, File saveFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setData(photoUri);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
        return intent;
    }

    /**
     * Turns each scanner broadcast into a handler message. The three checks are independent, so
     * each broadcast posts one message matching its action.
     */
    public class MediaActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
                mHandler.sendEmptyMessage(SCAN_MEDIA_START);
            }
            if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
                mHandler.sendEmptyMessage(SCAN_MEDIA_FINISH);
            }
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(action)) {
                mHandler.sendEmptyMessage(SCAN_MEDIA_FILE);
            }
        }
    }

    /**
     * Static, and assigned a new receiver each time initView runs.
     */
    private static SaveRecord.MediaActionReceiver actionReceiver = null;
    /**
     * Main-thread handler that drives the cover flow. SCAN_MEDIA_FILE shows a spinner and starts
     * polling; FINISH or FILE_FINISH runs galleryPhoto. FILE_FAIL drops the spinner and
     * unregisters the receiver. HUODONG, 11 and 12 update the label or finish an upload.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("message", "msg.what:" + msg.what);
            switch (msg.what) {

                case SCAN_MEDIA_START:
                    Log.i("handle", "sccan media started");
                    // 弹出一个LoadingDialog()
                    delLoadingDialog = onCreateDialogByResId(R.string.app_name);
                    delLoadingDialog.show(); // 显示ProgressDialog,没必要做进度
                    break;
                case SCAN_MEDIA_FINISH:
                    Log.i("handle", "sccan media finish");
                    galleryPhoto();
                    break;
                case SCAN_MEDIA_FILE:
                    Log.i("handle", "sccan file");
                    delLoadingDialog = onCreateDialogByResId(R.string.app_name);
                    delLoadingDialog.show();
                    // 40 attempts 300 ms apart gives up to about 12 seconds of waiting for
                    // MediaStore to list the new file.
                    ScanMediaThread sthread = new ScanMediaThread(SaveRecord.this, 40, 300);
                    sthread.start();
                    break;
                case SCAN_MEDIA_FILE_FINISH_INT:
                    Log.i("handle", "sccan file finish");
                    galleryPhoto();
                    break;
                case SCAN_MEDIA_FILE_FAIL_INT:
                    Log.i("handle", "sccan file fail");
                    // No crop follows a failure, so the spinner and receiver are cleaned up here
                    // instead of in galleryPhoto.
                    if (delLoadingDialog != null && delLoadingDialog.isShowing()) {
                        delLoadingDialog.dismiss();
                    }
                    try {
                        unregisterReceiver(actionReceiver);
                    } catch (Exception e) {
                    }
                    break;
                case HUODONG:
                    text_joinHuoDong.setText(huodongName);
                    break;
                case 11:
                    closeDialogProgress();
                    // Case 11 expects the new record id as a String in msg.obj. It repeats the
                    // success steps of onResponse, and also closes the progress dialog.
                    String record_id = (String) msg.obj;
                    mcache.put("huodong_id", "");
                    mcache.put("huodong_name", "");
                    Toast.makeText(SaveRecord.this, "上传成功！", Toast.LENGTH_SHORT).show();
                    Intent intt = new Intent(SaveRecord.this, AudioPraise.class);
                    intt.putExtra("opentype", "show");
                    intt.putExtra("openvar", record_id);
                    startActivity(intt);
                    finish();
                    break;
                case 12:
                    closeDialogProgress();
                    Toast.makeText(SaveRecord.this, "上传失败", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    /**
     * Polls MediaStore on a background thread for a row whose display name matches
     * mCurrentPhotoFile's name, and posts the outcome to mHandler instead of touching the UI
     * itself.
     */
    public class ScanMediaThread extends Thread {

        /**
         * The constructor replaces these defaults with the count and interval it receives.
         */
        private int scanCount = 5;   //尝试次数
        private int interval = 50;   //每次尝试的间隔（毫秒）
        private Context cx = null;

        public ScanMediaThread(Context context, int count, int intervalMs) {
            Log.i("handle", "scanmediathread");
            scanCount = count;
            interval = intervalMs;
            cx = context;
            setName(System.currentTimeMillis() + "_ScanMediaThread");
        }

        public void run() {
            if (cx != null) {
                try {
                    Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver cr = SaveRecord.this.getContentResolver();
                    int j = 0;
                    for (j = 0; j < scanCount; j++) {
                        // Sleeps before every query, including the first, so the scanner has a
                        // head start.
                        Thread.sleep(interval); //尝试一定的次数
                        Cursor cursor = cr.query(imgUri, null, "_display_name=?",
                                new String[]{mCurrentPhotoFile.getName()}, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            mHandler.sendEmptyMessage(SCAN_MEDIA_FILE_FINISH_INT);
                            break;
                        }
                    }
                    // The break leaves j below scanCount, so j equals scanCount only when every
                    // attempt found nothing. Example: with count 40 and a match on the third
                    // query, j is 2 and no failure is posted.
                    if (j == scanCount) {
                        mHandler.sendEmptyMessage(SCAN_MEDIA_FILE_FAIL_INT);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks up the scanned image by display name, takes the last matching row, and launches the
     * crop on its content Uri with a fresh timestamped output file. Whether or not a row was
     * found, it then dismisses the spinner and unregisters the receiver; any exception in these
     * steps is swallowed.
     */
    private void galleryPhoto() {
        Log.i("galleryPhoto", "galleryPhoto");
        try {
            Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver cr = this.getContentResolver();
            Cursor cursor = cr.query(imgUri, null, "_display_name=?",
                    new String[]{mCurrentPhotoFile.getName()}, null);
            if (cursor != null && cursor.getCount() > 0) {
                // When several images share the display name, this takes the row ordered last by
                // the provider's default sort.
                cursor.moveToLast(); // 取最晚加入进来的一个
                // Column 0 is read as the row id and appended to the images content Uri to address
                // that one image.
                long ringId = cursor.getLong(0);
                Uri ringUri = ContentUris.withAppendedId(imgUri, ringId);// 实际上就是在URI后面加了ringID
                // Each crop gets its own name, so earlier cut files are kept unless two crops
                // start within the same second.
                cutfileName = getPhotoFileName();// 用当前时间给取得的图片命名
                mCurrentCutPhotoFile = new File(PHOTO_DIR, cutfileName);
                mCurrentCutPhotoFile.getParentFile().mkdir();
                Intent intent = getCropImageIntent(ringUri, mCurrentCutPhotoFile);
                if (intent != null) {
                    startActivityForResult(intent, PIC_REQUEST_CODE_WITH_DATA);
                }

            }

            if (delLoadingDialog != null && delLoadingDialog.isShowing()) {
                delLoadingDialog.dismiss();
            }
            unregisterReceiver(actionReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Builds an indeterminate, cancelable spinner whose message is the given string resource; it
     * is the scan wait dialog.
     */
    protected ProgressDialog onCreateDialogByResId(int id) {
        ProgressDialog pb = new ProgressDialog(this);
        pb.setMessage(getResources().getText(id));
        pb.setIndeterminate(true);
        pb.setCancelable(true);
        return pb;

    }

    /**
     * Does the same refresh as onResume, which runs after every restart anyway.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        // A non-empty huodong_id means an activity was picked in RecordHuoDong; its id is kept for
        // the upload and its name shown on the label.
        if (mcache.getAsString("huodong_id") != null && !mcache.getAsString("huodong_id").equals("")) {
            huodongId = mcache.getAsString("huodong_id");
            huodongName = mcache.getAsString("huodong_name");
            text_joinHuoDong.setText(huodongName);
        } else {
            text_joinHuoDong.setText("参与活动");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mcache.getAsString("huodong_id") != null && !mcache.getAsString("huodong_id").equals("")) {
            huodongId = mcache.getAsString("huodong_id");
            huodongName = mcache.getAsString("huodong_name");
            text_joinHuoDong.setText(huodongName);
        } else {
            text_joinHuoDong.setText("参与活动");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * A first back press shows the leave confirmation and returns true to consume the key; only
     * the sure button finishes the screen. Repeated back events and all other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean k = true;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            dialogCs.showTsDialog("录音未完成就离开吗？");
            dialogCs.sure_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCs.dialog.dismiss();
                    finish();
                }
            });
        } else {
            k = super.onKeyDown(keyCode, event);
        }

        return k;

    }
}
