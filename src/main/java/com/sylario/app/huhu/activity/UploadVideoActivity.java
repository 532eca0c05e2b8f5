/*
 * Transcodes a freshly recorded clip in the background, previews a clip with IjkMediaPlayer on a
 * TextureView, and on confirmation merges a second clip with the transcoded one and uploads the
 * result. The activity's fields are shared by these steps: map holds the files passed in through
 * the intent, and the transcoding callback replaces its videoFile entry with the transcoded file;
 * tag turns to 1 once transcoding has finished; upTag turns to 1 once the upload reports success.
 * The upload merges only after tag is 1, either at once or through a timer that checks every
 * second for up to 60 seconds. A separate timeout timer cancels the pending client post and closes
 * the progress dialog if upTag is still 0 when it ends.
 */
package com.sylario.app.huhu.activity;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.base.BaseFlie;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.ProgressDialo;
import com.sylario.app.base.dialog.SelectDialogWhite;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 上传视频
 */
public class UploadVideoActivity extends BaseActivity {

    private Button header_left;
    private Button header_right;
    private ImageView img_play;
    private RelativeLayout layout_back;
    private TextureView textureView;
    /**
     * Created when the TextureView's surface becomes available and released in onDestroy. The play
     * button and the completion listener use it, so they need that surface to have appeared first.
     */
    private IjkMediaPlayer ijkMediaPlayer;
    private Surface mSurface;
    /**
     * Comes from the intent's "uploadVideo" extra. Under "videoFile" it holds the clip to preview,
     * which transcoding replaces with its output file once it succeeds.
     */
    private HashMap<String, File> map;
    private RelativeLayout layout_upload;
    private String cate_id;
    private int tag = 0;//转码完成的标志
    /**
     * Counter shown in the upload dialog; it is reset to 0 on each upload and grows by one on each
     * tick of the upload progress timer.
     */
    private int progress = 0;
    /**
     * Polling timer used when upload is confirmed before transcoding has finished; it is cancelled
     * as soon as it has started the merge.
     */
    private CountDownTimer dengdaizhuanhuan;
    /**
     * The merged file that is handed to ApiManager.updateMp4Record.
     */
    private File file;
    private int upTag = 0;//0未上传，1已经上传

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        header_left = (Button) findViewById(R.id.header_left);
        header_right = (Button) findViewById(R.id.header_right);
        header_right.setVisibility(View.GONE);
        header_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Requires the starting intent to carry a Serializable HashMap under "uploadVideo";
        // cate_id is then put into every working file name below.
        map = (HashMap<String, File>) getIntent().getExtras().getSerializable("uploadVideo");
        cate_id = getIntent().getStringExtra("cate_id");
        //转码视频
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Paths are the activity directory plus a fixed name plus cate_id plus ".mp4"; for
                // cate_id "7" the output is ".../转码片段7.mp4". The same path is rebuilt in onSuccess
                // and in both merge branches, so they must stay identical.
                final EpEditor.OutputOption outputOption = new EpEditor.OutputOption(BaseFlie.getInstance().getHuodongFilePath() + "/转码片段" + cate_id + ".mp4");
                EpVideo epVideo = new EpVideo(BaseFlie.getInstance().getHuodongFilePath() + "/录制片段" + cate_id + ".mp4");
                EpEditor epEditor = new EpEditor(UploadVideoActivity.this);
                // The recorded clip is re-encoded to 640x360 at 24 frames per second.
                outputOption.setWidth(640);//输出视频宽
                outputOption.setHeight(360);//输出视频高
                outputOption.frameRate = 24;//输出视频帧率
                outputOption.bitRate = 2;//输出视频码率
                epEditor.exec(epVideo, outputOption, new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        L.i("视频保存成功");
                        File file = new File(BaseFlie.getInstance().getHuodongFilePath() + "/转码片段" + cate_id + ".mp4");
                        map.put("videoFile", file);
                        // The thumbnail is taken from the transcoded output and written to pic.png
                        // in the same directory.
                        Bitmap bm = getVideoThumbnail(BaseFlie.getInstance().getHuodongFilePath() + "/转码片段" + cate_id + ".mp4");
                        saveBitmap(bm);
                        // Set last, after the map entry and the thumbnail are written, so the
                        // upload and retake paths that check tag only go ahead once these are in
                        // place.
                        tag = 1;
                    }

                    @Override
                    public void onFailure() {
                        L.i("视频保存失败");
                    }
                });
            }
        }).start();


        textureView = (TextureView) findViewById(R.id.textureView);
        textureView.setKeepScreenOn(true);
        textureView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the video toggles the play button. Every tap also queues its own hide
                // after 2 seconds, and earlier queued hides are not removed, so a hide left by a
                // previous tap can fire less than 2 seconds after a later one.
                if (img_play.getVisibility() == View.VISIBLE) {
                    img_play.setVisibility(View.GONE);
                } else {
                    img_play.setVisibility(View.VISIBLE);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        img_play.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // An older player is released before a new one is made, so each new surface gets
                // exactly one player.
                mSurface = new Surface(surface);
                if (ijkMediaPlayer != null) {
                    ijkMediaPlayer.release();
                }
                ijkMediaPlayer = new IjkMediaPlayer();
                ijkMediaPlayer.setSurface(mSurface);
                try {
                    // The preview plays whichever file is under "videoFile" at this moment: the
                    // transcoded file if transcoding has already finished, otherwise the entry the
                    // caller supplied.
                    ijkMediaPlayer.setDataSource(map.get("videoFile").getAbsolutePath());
                    ijkMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer iMediaPlayer) {
                            // The icons follow a fixed pattern: icon_recording_pause is shown
                            // while playback is stopped and icon_recording_start while it runs,
                            // matching the play button handler.
                            img_play.setVisibility(View.VISIBLE);
                            img_play.setImageResource(R.mipmap.icon_recording_pause);
                        }
                    });
                    ijkMediaPlayer.prepareAsync();
                    ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(IMediaPlayer iMediaPlayer) {
                            // Pausing on prepare keeps the preview still until the user presses
                            // the play button.
                            ijkMediaPlayer.pause();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Both the Surface and the SurfaceTexture are released here. Returning false tells
                // the TextureView not to release the texture itself. The player is only released
                // later, in onDestroy.
                mSurface.release();
                surface.release();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        img_play = (ImageView) findViewById(R.id.img_play);
        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button toggles the player and sets the matching icon, then hides itself
                // after 2 seconds.
                if (ijkMediaPlayer.isPlaying()) {
                    ijkMediaPlayer.pause();
                    img_play.setImageResource(R.mipmap.icon_recording_pause);
                } else {
                    ijkMediaPlayer.start();
                    img_play.setImageResource(R.mipmap.icon_recording_start);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        img_play.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });
        layout_back = (RelativeLayout) findViewById(R.id.layout_back);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectDialogWhite(UploadVideoActivity.this, new SelectDialogWhite.SelectDialogWhiteDialogListener() {
                    @Override
                    public void onClickTextOk(View view) {
                        // A retake is only allowed after transcoding is done (tag 1). It closes
                        // this activity through ActivityManager; before that point the user only
                        // sees a wait message.
                        if (tag == 1) {
                            ActivityManager.getAppManager().finishActivity(UploadVideoActivity.class);
                        } else {
                            T.showShort(UploadVideoActivity.this, "准备中，请稍后");
                        }
                    }

                    @Override
                    public void onClickTextBack(View view) {

                    }
                }).showTsDialog("重新拍摄后之前的视频将不被保存，是否确认重新拍摄？", "确认");
            }
        });
        //上传
        layout_upload = (RelativeLayout) findViewById(R.id.layout_upload);
        layout_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectDialogWhite(UploadVideoActivity.this, new SelectDialogWhite.SelectDialogWhiteDialogListener() {
                    @Override
                    public void onClickTextOk(View view) {
                        // Without a network the flow stops here, so no timers or dialog are
                        // started.
                        if (NetUtils.getNetWorkState(UploadVideoActivity.this) == NetUtils.NETWORK_NONE) {
                            T.showShort(UploadVideoActivity.this, "请打开网络连接");
                        } else {

                            final ProgressDialo progressDialo = new ProgressDialo(UploadVideoActivity.this);
                            progressDialo.showTsDialog("视频上传中...", 50);
                            progress = 0;
                            // A 60-second timer that ticks once per second, so progress rises by
                            // about one per second; ten seconds in, the dialog shows about 10. Its
                            // onFinish does nothing, so after 60 seconds the value simply stops
                            // rising.
                            final CountDownTimer jindu = new CountDownTimer(60 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    progress++;
                                    progressDialo.setProgress(progress);

                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            jindu.start();
                            // Transcoding is already done, so the merge starts right away; the
                            // else branch waits for it instead.
                            if (tag == 1) {//合成层一个视频
                                ArrayList<EpVideo> epVideos = new ArrayList<>();
                                // The clip order is fixed: the 活动片段 clip comes first and the
                                // transcoded clip second, both for the same cate_id.
                                epVideos.add(new EpVideo(BaseFlie.getInstance().getHuodongFilePath() + "/活动片段" + cate_id + ".mp4"));
                                epVideos.add(new EpVideo(BaseFlie.getInstance().getHuodongFilePath() + "/转码片段" + cate_id + ".mp4"));

                                EpEditor epEditor = new EpEditor(UploadVideoActivity.this);
                                epEditor.mergeByLc(epVideos, new EpEditor.OutputOption(BaseFlie.getInstance().getHuodongFilePath() + "/合成片段" + cate_id + ".mp4"), new OnEditorListener() {
                                    @Override
                                    public void onSuccess() {
                                        L.i("合成成功2");
                                        file = new File(BaseFlie.getInstance().getHuodongFilePath() + "/合成片段" + cate_id + ".mp4");
                                        // The merged file is uploaded. The result comes back as a
                                        // Message: what 1 means success, and obj then holds the
                                        // list of maps passed on to UploadOkShareActivity.
                                        ApiManager.updateMp4Record(file, cate_id, new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                super.handleMessage(msg);
                                                // Only what 1 is handled. Any other result leaves
                                                // the dialog open until the timeout timer closes it.
                                                if (msg.what == 1) {
                                                    upTag = 1;
                                                    @SuppressWarnings("unchecked")
                                                    ArrayList<HashMap<String, Object>> ls = (ArrayList<HashMap<String, Object>>) msg.obj;
                                                    // onFinish is empty, so cancel is what actually
                                                    // stops the progress ticks. The dialog is then set
                                                    // to 50 and dismissed before the share screen opens.
                                                    jindu.onFinish();
                                                    jindu.cancel();
                                                    progressDialo.setProgress(50);
                                                    progressDialo.dismiss();
                                                    Intent intent = new Intent(UploadVideoActivity.this, UploadOkShareActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("ls", ls);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                }
                                            }
                                        });

                                    }

                                    // A failed merge does nothing here; the progress dialog stays
                                    // open until the timeout timer below closes it.
                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            } else {//等待转码完成（最多60秒），完成后合成并上传

                                // The timer checks tag once per second for up to 60 seconds. If
                                // transcoding ends 5.3 seconds after the click, the merge starts
                                // on the next tick, about 6 seconds in. If it never ends, the
                                // empty onFinish means no merge and no upload happen.
                                dengdaizhuanhuan = new CountDownTimer(60 * 1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        if (tag == 1) {//合成层一个视频
                                            ArrayList<EpVideo> epVideos = new ArrayList<>();
                                            epVideos.add(new EpVideo(BaseFlie.getInstance().getHuodongFilePath() + "/活动片段" + cate_id + ".mp4"));
                                            epVideos.add(new EpVideo(BaseFlie.getInstance().getHuodongFilePath() + "/转码片段" + cate_id + ".mp4"));

                                            EpEditor epEditor = new EpEditor(UploadVideoActivity.this);
                                            epEditor.mergeByLc(epVideos, new EpEditor.OutputOption(BaseFlie.getInstance().getHuodongFilePath() + "/合成片段" + cate_id + ".mp4"), new OnEditorListener() {
                                                @Override
                                                public void onSuccess() {
                                                    L.i("合成成功2");
                                                    file = new File(BaseFlie.getInstance().getHuodongFilePath() + "/合成片段" + cate_id + ".mp4");
                                                    // Same upload and result handling as the branch
                                                    // where transcoding had already finished.
                                                    ApiManager.updateMp4Record(file, cate_id, new Handler() {
                                                        @Override
                                                        public void handleMessage(Message msg) {
                                                            super.handleMessage(msg);
                                                            if (msg.what == 1) {
                                                                upTag = 1;
                                                                @SuppressWarnings("unchecked")
                                                                ArrayList<HashMap<String, Object>> ls = (ArrayList<HashMap<String, Object>>) msg.obj;
                                                                jindu.onFinish();
                                                                jindu.cancel();
                                                                progressDialo.setProgress(50);
                                                                progressDialo.dismiss();
                                                                Intent intent = new Intent(UploadVideoActivity.this, UploadOkShareActivity.class);
                                                                Bundle bundle = new Bundle();
                                                                bundle.putSerializable("ls", ls);
                                                                intent.putExtras(bundle);
                                                                startActivity(intent);
                                                            }
                                                        }
                                                    });

                                                }

                                                @Override
                                                public void onFailure() {

                                                }
                                            });
                                            // This is logged as soon as the merge has been
                                            // requested, before any upload result has arrived.
                                            L.i("上传成功....");
                                            // Cancelling after the first successful check makes
                                            // sure the merge and upload start only once.
                                            dengdaizhuanhuan.cancel();
                                        }
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                dengdaizhuanhuan.start();
                            }

                            // The timeout comes from the user's profile as a string of whole
                            // seconds; "90" gives 90000 ms. It is started on both branches and
                            // runs independently of the polling timer.
                            final CountDownTimer chaoshi = new CountDownTimer(Integer.valueOf(UserBean.myInfoBean.getMaxwaitsecondsforupload()) * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    L.i(millisUntilFinished + "");
                                }

                                @Override
                                public void onFinish() {
                                    // The timer is not cancelled when the upload succeeds; upTag 1
                                    // is what makes this ending do nothing in that case. Otherwise
                                    // the pending "ClientPost" request is cancelled, progress is
                                    // stopped and the dialog is reset and closed.
                                    if (upTag != 1) {
                                        GlobalBeans.ClientCancel("ClientPost");
                                        jindu.cancel();
                                        progressDialo.setProgress(0);
                                        progressDialo.dismiss();
                                        T.showShort(UploadVideoActivity.this, "上传超时，请重新上传");
                                        // Resetting upTag leaves the activity ready for the user
                                        // to confirm the upload again.
                                        upTag = 0;

                                    }
                                }
                            };
                            chaoshi.start();
                        }
                    }

                    @Override
                    public void onClickTextBack(View view) {
                        // Declining the upload only writes a log line.
                        L.i("22222222222222222");
                    }
                }).showTsDialog("本活动只能上传一个视频是否确认上传？", "继续上传");
            }
        });
    }

    /**
     * 取视频的一帧作为缩略图，失败时返回null
     * @param videoPath
     * @return
     */
    public Bitmap getVideoThumbnail(String videoPath) {
        // Stays null if setDataSource or frame extraction throws, so callers get null for a
        // missing or unreadable path.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Without a time argument, the retriever returns a frame of its own choosing rather
            // than one at a set position.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally so the retriever is freed on both paths. Its own
                // exceptions (release() declares IOException since Android 10) are only logged, so
                // the method still returns the frame or null.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    //将图片保存到活动目录中
    public void saveBitmap( Bitmap bm) {
        L.i( "保存图片");
        // A fixed file name, so each call overwrites the previous thumbnail; the old file is
        // deleted first.
        File f = new File(BaseFlie.getInstance().getHuodongFilePath()+"/pic.png");
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so Bitmap.compress ignores the quality value 90 for this format.
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            L.i( "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released and set to null here. The surface callback only releases the
        // surface and texture, so this is where the player itself is freed.
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
            ijkMediaPlayer = null;
        }
        super.onDestroy();

    }
}
