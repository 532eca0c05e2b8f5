/*
 * Stand-in for the EpMedia video editor (package VideoHandle, an FFmpeg engine; not served): there
 * is no video engine here, so every edit (transcoding with exec, joining with mergeByLc) ends with
 * onFailure on a worker thread, and no output file is written.
 */
package VideoHandle;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class EpEditor {

    private static final String TAG = "EpEditor";

    public EpEditor(Context context) {
    }

    /**
     * Where an edit writes, and the output's size and rates.
     */
    public static class OutputOption {
        public String outPath;
        public int frameRate = 0;
        public int bitRate = 0;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
        }

        public void setHeight(int height) {
        }
    }

    public void exec(EpVideo epVideo, OutputOption outputOption, OnEditorListener listener) {
        fail("transcode " + epVideo.getVideoPath() + " -> " + outputOption.outPath, listener);
    }

    public void mergeByLc(List<EpVideo> epVideos, OutputOption outputOption, OnEditorListener listener) {
        fail("merge " + epVideos.size() + " videos -> " + outputOption.outPath, listener);
    }

    private static void fail(final String what, final OnEditorListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.w(TAG, "no video engine: can't " + what);
                listener.onFailure();
            }
        }).start();
    }
}
