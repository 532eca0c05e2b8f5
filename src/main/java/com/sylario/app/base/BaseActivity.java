package com.sylario.app.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.dialog.DialogProgress;
import com.sylario.app.huhu.dialog.HuhuDialog;
import com.sylario.app.huhu.dialog.JPushDialog;
import com.sylario.app.huhu.dialog.PlayListDialog;
import com.sylario.app.huhu.dialog.SelectWhiteDialog;
import com.sylario.app.huhu.dialog.ShareDialog;
import com.sylario.app.huhu.dialog.VersionDialog;
import com.sylario.app.widget.view.PopupWindowHelper;
import com.sylario.app.widget.view.SwipeBackLayout.BGASwipeBackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the screens of the current version.
 * - setContentView binds the screen's view fields and clicks through its _ViewBinding, so the
 * fields are set once setContentView returns.
 * - The dialogs are static: one of each kind is open at a time, whichever screen opened it. The
 * share and play-list dialogs belong to their screen.
 * - Each screen is on the EventBus from onCreate to onDestroy and gets the app's events in
 * onMessage, on the main thread.
 * - Each screen is on ActivityManager's stack from onCreate to onDestroy, so getLastActivity() is
 * the newest open screen (the one dialogs are built on).
 * - Swipe-back closing comes from mSwipeBackHelper; a screen turns it off by answering false in
 * isSupportSwipeBack(), or for a while through mSwipeBackHelper.setSwipeBackEnable(false).
 * - openPhotoCamera lets the user take a photo or pick one from the gallery and hands it on as a
 * file.
 */
public class BaseActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate {
    public static DialogProgress dialogProgress;
    public static HuhuDialog huhuDialog;
    public static JPushDialog jPushDialog;
    public static PopupWindowHelper popupWindowHelper;
    public static SelectWhiteDialog selectWhiteDialog;
    public static VersionDialog versionDialog;

    public ShareDialog shareDialog;
    public PlayListDialog playListDialog;

    protected BGASwipeBackHelper mSwipeBackHelper;

    private static final int REQUEST_PHOTO_CAMERA = 0x7701;
    private PhotoCameraListener photoCameraListener;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        // The screens the dialogs attach to (getLastActivity) and the login chain closes (finishActivity).
        ActivityManager.getAppManager().addActivity(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * An event posted on the EventBus; screens override this to react to the ones they follow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TestEvent event) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews();
    }

    private void bindViews() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ActivityManager.activityStack != null) {
            ActivityManager.activityStack.remove(this);
        }
        EventBus.getDefault().unregister(this);
        // The views stay bound: timers and answers that arrive after a screen closed (the login
        // code countdown, a late network answer) still find their views.
    }

    /**
     * Whether this screen may be closed by swiping it to the right; true unless a screen says no.
     */
    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * Offers the camera and the gallery; the photo taken or picked is copied to a file in the
     * cache folder, which goes to listener.onCompletion. Nothing is called when the user backs out.
     */
    public void openPhotoCamera(PhotoCameraListener listener) {
        photoCameraListener = listener;
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");
        Intent chooser = Intent.createChooser(pick, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        startActivityForResult(chooser, REQUEST_PHOTO_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO_CAMERA) {
            return;
        }
        PhotoCameraListener listener = photoCameraListener;
        photoCameraListener = null;
        if (listener == null || resultCode != RESULT_OK || data == null) {
            return;
        }
        File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try {
            Uri uri = data.getData();
            if (uri != null) {
                InputStream in = getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                // The camera without an output file hands back its picture in the "data" extra.
                OutputStream out = new FileOutputStream(file);
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        listener.onCompletion(file);
    }

    public interface PhotoCameraListener {
        void onCompletion(File file);
    }
}
