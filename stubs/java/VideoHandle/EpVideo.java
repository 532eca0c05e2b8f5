/*
 * Stand-in for the EpMedia video editor's EpVideo (package VideoHandle, not served): a video file to
 * edit.
 */
package VideoHandle;

public class EpVideo {

    private final String videoPath;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
