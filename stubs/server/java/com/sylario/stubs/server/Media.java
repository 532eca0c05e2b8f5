/*
 * Part of the server stand-in: the files and pages the app fetches from the base URL. Pictures are
 * one-colour PNGs, audio a short WAV tone and video a one-second MP4 (an H.264 picture of raw I_PCM
 * blocks), all made here from their names; uploads are served back; web pages are plain HTML from
 * the catalogue's page texts, with the page's commands to the app ("#hh:" links, jsCallNative calls).
 */
package com.sylario.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static com.sylario.stubs.server.StubServer.section;

final class Media {

    private Media() {
    }

    /** The endpoint for a media file or page path, or null when the server has none. */
    static StubServer.Endpoint find(String path) {
        String p = path.replaceAll("/+", "/").replaceFirst("^/", "");
        String lower = p.toLowerCase();
        if (lower.startsWith("media/image/") || lower.startsWith("open/public/uploads/") || lower.startsWith("ma_icon/")) {
            return r -> new StubServer.Body("image/png", png(p));
        }
        if (lower.startsWith("media/audio/") && lower.endsWith(".wav")) {
            return r -> new StubServer.Body("audio/wav", wav(p));
        }
        if (lower.startsWith("media/video/") && lower.endsWith(".mp4")) {
            return r -> new StubServer.Body("video/mp4", mp4(16, 16));
        }
        if (lower.startsWith("media/upload/")) {
            String[] parts = p.split("/");
            StubServer.Body upload = parts.length > 2 ? StubServer.uploads.get(parts[2]) : null;
            return upload == null ? null : r -> upload;
        }
        String page = StubServer.normalize(p);
        if (page.equals("player")) return Media::playerPage;
        if (page.equals("index/information/index")) return r -> noticesPage(r.get("uuid"));
        if (page.equals("index/helper/feedback")) return Media::feedbackPage;
        for (Map.Entry<String, Object> entry : section("pages").entrySet()) {
            if (page.equals(entry.getKey()) || page.startsWith(entry.getKey() + "/")) {
                JSONObject text = (JSONObject) entry.getValue();
                return r -> html(text.getString("title"), "<p>" + escape(text.getString("text")) + "</p>" + commands(text)
                        + (entry.getKey().equals("index/helper/index") ? feedbackForm("") : ""));
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- pages

    static StubServer.Body html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
        return new StubServer.Body("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The script page the player opens: the story's text. */
    private static Object playerPage(StubServer.Request r) {
        JSONObject story = CatalogueEndpoints.story(r.get("story_id"));
        if (story == null) return html("文稿", "<p>没有找到这个节目。</p>");
        return html(story.getString("title"), "<p>" + escape(story.getString("editorValue")) + "</p>");
    }

    /** The notices page; opening it marks the notices read for the device. */
    private static Object noticesPage(String uuid) {
        StringBuilder body = new StringBuilder();
        for (JSONObject notice : CatalogueEndpoints.readAllNotices(uuid)) {
            body.append("<h2>").append(escape(notice.getString("title"))).append("</h2><p>").append(escape(notice.getString("date")))
                    .append("</p><p>").append(escape(notice.getString("content"))).append("</p>");
        }
        return html("消息通知", body.toString());
    }

    /**
     * A page's commands to the app: "links" are anchors to "#hh:{json}" (the app's WebViews catch
     * them), "calls" are buttons calling the app's script bridge jsCallNative.jsCallAndroid(json).
     */
    private static String commands(JSONObject page) {
        StringBuilder html = new StringBuilder();
        JSONArray links = page.getJSONArray("links");
        for (int i = 0; links != null && i < links.size(); i++) {
            JSONObject link = links.getJSONObject(i);
            html.append("<p><a href=\"").append(StubServer.baseUrl()).append("app#hh:")
                    .append(StubServer.urlEncode(link.getJSONObject("hh").toJSONString())).append("\">")
                    .append(escape(link.getString("name"))).append("</a></p>");
        }
        JSONArray calls = page.getJSONArray("calls");
        for (int i = 0; calls != null && i < calls.size(); i++) {
            JSONObject call = calls.getJSONObject(i);
            html.append("<p><button onclick=\"").append(escape("jsCallNative.jsCallAndroid('" + call.getJSONObject("call").toJSONString() + "')"))
                    .append("\">").append(escape(call.getString("name"))).append("</button></p>");
        }
        return html.toString();
    }

    /** The feedback form; a signed-in user's sso_id (from the page address) goes with it, else the mobile is asked. */
    private static String feedbackForm(String ssoId) {
        return "<form method=\"post\" action=\"" + StubServer.baseUrl() + "index/helper/feedback.html\"><p>意见反馈</p>"
                + (ssoId.isEmpty() ? "<p><input name=\"mobile\" placeholder=\"手机号\"></p>"
                : "<input type=\"hidden\" name=\"sso_id\" value=\"" + escape(ssoId) + "\">")
                + "<p><textarea name=\"content\"></textarea></p>"
                + "<p><button type=\"submit\">提交</button></p></form>";
    }

    /** The feedback page (WebUserFeedBackActivity, and the help page's form): stored with the account of the sso_id or mobile given. */
    private static Object feedbackPage(StubServer.Request r) {
        JSONObject page = section("pages").getJSONObject("index/helper/feedback");
        String links = page == null ? "" : commands(page);
        String ssoId = r.get("sso_id").trim();
        User user = ssoId.isEmpty() ? null : StubServer.usersBySsoId.get(ssoId);
        if (!"POST".equals(r.method)) return html("意见反馈", feedbackForm(user == null ? "" : ssoId) + links);
        if (user == null) user = StubServer.userByMobile(r.get("mobile").trim());
        if (user == null) return html("意见反馈", "<p>请填写登录时使用的手机号。</p>" + feedbackForm("") + links);
        if (r.get("content").trim().isEmpty()) return html("意见反馈", "<p>请填写反馈内容。</p>" + feedbackForm(ssoId) + links);
        JSONObject item = new JSONObject(true);
        item.put("id", String.valueOf(StubServer.next("feedback")));
        item.put("content", r.get("content").trim());
        item.put("create_time", StubServer.now());
        item.put("is_read", "1");
        item.put("uploads", "");
        item.put("report", "");
        item.put("report_avatar", "");
        item.put("report_nickname", "");
        item.put("report_images", "");
        user.feedback.add(0, item);
        return html("意见反馈", "<p>感谢你的反馈！</p>" + links);
    }

    // ---------------------------------------------------------------- pictures

    /** A 16x16 PNG of one colour, taken from the name. */
    static byte[] png(String name) {
        int rgb = name.hashCode() & 0xFFFFFF | 0x404040;
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) compressed.write(buffer, 0, deflater.deflate(buffer));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream headerData = new DataOutputStream(header);
            headerData.writeInt(size);
            headerData.writeInt(size);
            headerData.write(new byte[]{8, 2, 0, 0, 0});
            pngChunk(out, "IHDR", header.toByteArray());
            pngChunk(out, "IDAT", compressed.toByteArray());
            pngChunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream chunk = new DataOutputStream(out);
        chunk.writeInt(data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        chunk.write(typeBytes);
        chunk.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        chunk.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- audio

    /** Two seconds of a sine tone (8 kHz, 16-bit mono), its pitch taken from the name. */
    static byte[] wav(String name) {
        int rate = 8000;
        int samples = rate * 2;
        double frequency = 330 + (name.hashCode() & 0xFF) * 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeLe(out, 36 + samples * 2, 4);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeLe(out, 16, 4);
        writeLe(out, 1, 2);
        writeLe(out, 1, 2);
        writeLe(out, rate, 4);
        writeLe(out, rate * 2, 4);
        writeLe(out, 2, 2);
        writeLe(out, 16, 2);
        writeAscii(out, "data");
        writeLe(out, samples * 2, 4);
        for (int i = 0; i < samples; i++) {
            double fade = Math.min(1, Math.min(i, samples - i) / 400.0);
            writeLe(out, (int) (Math.sin(2 * Math.PI * frequency * i / rate) * 8000 * fade), 2);
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeLe(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write(value >> (8 * i));
    }

    // ---------------------------------------------------------------- video

    /** A one-second MP4 (ISO BMFF, one avc1 track) showing one grey picture of width x height (multiples of 16). */
    static byte[] mp4(int width, int height) {
        int mbs = (width / 16) * (height / 16);
        byte[] sps = nal(0x67, new Bits().u(8, 66).u(8, 0xC0).u(8, 10).ue(0).ue(0).ue(2).ue(0).u(1, 0)
                .ue(width / 16 - 1).ue(height / 16 - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0).trailing());
        byte[] pps = nal(0x68, new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0)
                .se(0).se(0).se(0).u(1, 0).u(1, 0).u(1, 0).trailing());
        // IDR slice: I slice, frame_num 0, idr_pic_id 0, no reordering, qp delta 0; every block I_PCM (mb_type 25).
        Bits slice = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(0).u(1, 0).u(1, 0).se(0);
        for (int mb = 0; mb < mbs; mb++) {
            slice.ue(25).align();
            for (int i = 0; i < 256 + 128; i++) slice.u(8, 0x80);
        }
        byte[] idr = nal(0x65, slice.trailing());
        try {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            byte[] ftyp = box("ftyp", concat(ascii("isom"), int32(0x200), ascii("isomiso2avc1mp41")));
            byte[] sample = concat(int32(idr.length), idr);
            file.write(ftyp);
            file.write(box("mdat", sample));
            int sampleOffset = ftyp.length + 8;
            byte[] matrix = concat(int32(0x10000), int32(0), int32(0), int32(0), int32(0x10000), int32(0), int32(0), int32(0), int32(0x40000000));
            byte[] mvhd = box("mvhd", concat(int32(0), int32(0), int32(0), int32(1000), int32(1000), int32(0x10000),
                    int16(0x100), new byte[10], matrix, new byte[24], int32(2)));
            byte[] tkhd = box("tkhd", concat(int32(3), int32(0), int32(0), int32(1), int32(0), int32(1000), new byte[8],
                    int16(0), int16(0), int16(0), int16(0), matrix, int32(width << 16), int32(height << 16)));
            byte[] mdhd = box("mdhd", concat(int32(0), int32(0), int32(0), int32(1000), int32(1000), int16(0x55C4), int16(0)));
            byte[] hdlr = box("hdlr", concat(int32(0), int32(0), ascii("vide"), new byte[12], ascii("VideoHandler"), new byte[1]));
            byte[] vmhd = box("vmhd", concat(int32(1), new byte[8]));
            byte[] dinf = box("dinf", box("dref", concat(int32(0), int32(1), box("url ", int32(1)))));
            byte[] avcC = box("avcC", concat(new byte[]{1, 66, (byte) 0xC0, 10, (byte) 0xFF, (byte) 0xE1}, int16(sps.length), sps,
                    new byte[]{1}, int16(pps.length), pps));
            byte[] compressor = new byte[32];
            byte[] avc1 = box("avc1", concat(new byte[6], int16(1), new byte[16], int16(width), int16(height), int32(0x480000),
                    int32(0x480000), int32(0), int16(1), compressor, int16(0x18), int16(0xFFFF), avcC));
            byte[] stbl = box("stbl", concat(
                    box("stsd", concat(int32(0), int32(1), avc1)),
                    box("stts", concat(int32(0), int32(1), int32(1), int32(1000))),
                    box("stsc", concat(int32(0), int32(1), int32(1), int32(1), int32(1))),
                    box("stsz", concat(int32(0), int32(0), int32(1), int32(sample.length))),
                    box("stco", concat(int32(0), int32(1), int32(sampleOffset)))));
            byte[] trak = box("trak", concat(tkhd, box("mdia", concat(mdhd, hdlr, box("minf", concat(vmhd, dinf, stbl))))));
            file.write(box("moov", concat(mvhd, trak)));
            return file.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A NAL unit: header byte and the payload with emulation-prevention bytes. */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        int zeros = 0;
        for (byte b : rbsp) {
            if (zeros == 2 && (b & 0xFF) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    /** Bit writer for the H.264 headers: fixed-width, Exp-Golomb (ue/se), alignment. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int code = value + 1;
            int length = 32 - Integer.numberOfLeadingZeros(code);
            return u(length - 1, 0).u(length, code);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        Bits align() {
            while (count != 0) u(1, 0);
            return this;
        }

        byte[] trailing() {
            u(1, 1);
            align();
            return out.toByteArray();
        }
    }

    private static byte[] box(String type, byte[] payload) {
        return concat(int32(payload.length + 8), ascii(type), payload);
    }

    private static byte[] int32(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    private static byte[] int16(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }
}
