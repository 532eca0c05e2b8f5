package com.sylario.app.huhu.dialog.record;

/**
 * The recording service of the red-packet voice (RSoundRecordStartDialog): records like
 * RecordingService, but stores the file as "red_packet_audio_path" and its length as
 * "red_packet_audio_file_second", which RedPacketActivity reads, and broadcasts the level on the
 * red-packet record action.
 */
public class RRecordingService extends RecordingService {

    @Override
    protected String pathKey() {
        return "red_packet_audio_path";
    }

    @Override
    protected String secondKey() {
        return "red_packet_audio_file_second";
    }

    @Override
    protected String levelAction() {
        return "com.sylario.app.widget.view.record.red.packet.audio.broadcast";
    }
}
