/*
 * Replaces the native methods of GifInfoHandle. Each open method reads its input to the end,
 * decodes every frame with ImageIO, and files the frames under a new handle number. The drawable
 * then passes that number to the size, timing, renderFrame and free methods. State is kept in
 * static maps keyed by handle: the frames, and the index of the next frame to draw, which
 * renderFrame advances and free drops.
 */
package com.sylario.app;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * The host's part for android-gif-drawable's native decoder (libpl_droidsonroids_gif.so, which a
 * JVM can't load): GIFs are decoded with the JDK's ImageIO, and each frame is drawn into the
 * drawable's bitmap. Needs the package instrumented (instrumentedPackages=pl.droidsonroids.gif).
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    /**
     * Every frame is reported at 100 ms, whatever delays the GIF itself sets. A five-frame GIF
     * therefore lasts 500 ms.
     */
    private static final int FRAME_MILLIS = 100;

    /**
     * The maps are static, so every drawable in the JVM shares them. lastHandle starts at 0 and is
     * pre-incremented, so the first handle is 1 and 0 is never handed out.
     */
    private static final Map<Long, List<BufferedImage>> GIFS = new HashMap<>();
    private static final Map<Long, Integer> CURRENT = new HashMap<>();
    private static long lastHandle;

    @RealObject
    private Object realHandle;

    /**
     * Opens a resource's GIF. The descriptor is left open: closing an AssetFileDescriptor here
     * needs java.io opened to Robolectric (--add-opens java.base/java.io).
     */
    @Implementation
    protected void __constructor__(AssetFileDescriptor descriptor) throws IOException {
        // The handle goes into the wrapped object's gifInfoPtr field. The descriptor's start
        // offset is passed so that decoding begins where the resource's bytes sit in the file.
        ReflectionHelpers.setField(realHandle, "gifInfoPtr", openFileDescriptor(descriptor.getFileDescriptor(), descriptor.getStartOffset(), false));
    }

    @Implementation
    protected static long openFileDescriptor(FileDescriptor descriptor, long offset, boolean closeOriginal) throws IOException {
        FileInputStream in = new FileInputStream(descriptor);
        FileChannel channel = in.getChannel();
        // The channel shares its position with the stream, so moving the channel makes the reads
        // in open start at offset. closeOriginal is not used.
        channel.position(offset);
        return open(in);
    }

    @Implementation
    protected static long openFile(String path) throws IOException {
        // The file opened here is closed after decoding; openStream leaves the caller's stream
        // open.
        try (InputStream in = new FileInputStream(path)) {
            return open(in);
        }
    }

    @Implementation
    protected static long openByteArray(byte[] bytes) throws IOException {
        return open(new ByteArrayInputStream(bytes));
    }

    @Implementation
    protected static long openStream(InputStream stream) throws IOException {
        return open(stream);
    }

    private static synchronized long open(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        List<BufferedImage> frames = new ArrayList<>();
        try (ImageInputStream stream = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // If no GIF reader is installed, next() throws NoSuchElementException, which the catch
            // below handles. getNumImages(true) scans the whole stream to count frames.
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(stream);
            for (int i = 0, n = reader.getNumImages(true); i < n; i++) frames.add(reader.read(i));
            reader.dispose();
        } catch (IOException | RuntimeException e) {
            // On any decode failure the frames read so far are dropped, so a partly decoded GIF is
            // never filed and the call ends in the IOException below.
            frames.clear();
        }
        if (frames.isEmpty()) throw new IOException("not a GIF");
        GIFS.put(++lastHandle, frames);
        CURRENT.put(lastHandle, 0);
        return lastHandle;
    }

    /**
     * An unknown or freed handle yields an empty list. Then the size methods report 1×1, the frame
     * count is 0 and renderFrame returns -1.
     */
    private static synchronized List<BufferedImage> frames(long handle) {
        List<BufferedImage> frames = GIFS.get(handle);
        return frames == null ? new ArrayList<BufferedImage>() : frames;
    }

    @Implementation
    protected static int getWidth(long handle) {
        List<BufferedImage> frames = frames(handle);
        return frames.isEmpty() ? 1 : frames.get(0).getWidth();
    }

    @Implementation
    protected static int getHeight(long handle) {
        List<BufferedImage> frames = frames(handle);
        return frames.isEmpty() ? 1 : frames.get(0).getHeight();
    }

    @Implementation
    protected static int getNumberOfFrames(long handle) {
        return frames(handle).size();
    }

    @Implementation
    protected static int getDuration(long handle) {
        return frames(handle).size() * FRAME_MILLIS;
    }

    @Implementation
    protected static int getFrameDuration(long handle, int index) {
        return FRAME_MILLIS;
    }

    /** Draws the current frame and moves on; a still picture (one frame) asks for no further frames. */
    @Implementation
    protected static synchronized long renderFrame(long handle, Bitmap bitmap) {
        List<BufferedImage> frames = frames(handle);
        if (frames.isEmpty()) return -1;
        // Present whenever frames is non-empty, because open puts both maps together and free
        // removes both together.
        int index = CURRENT.get(handle);
        BufferedImage frame = frames.get(index);
        // Copies only the overlap, from the top-left corner. For example, a 200×100 frame into a
        // 150×150 bitmap copies 150×100.
        int width = Math.min(frame.getWidth(), bitmap.getWidth());
        int height = Math.min(frame.getHeight(), bitmap.getHeight());
        // getRGB returns packed ARGB ints, the layout setPixels takes; the row stride is the
        // copied width.
        int[] pixels = frame.getRGB(0, 0, width, height, null, 0, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // The index wraps around: with three frames it runs 0, 1, 2, 0.
        CURRENT.put(handle, (index + 1) % frames.size());
        // The return value is the delay until the next frame; -1 stops a one-frame picture from
        // asking for more.
        return frames.size() > 1 ? FRAME_MILLIS : -1;
    }

    @Implementation
    protected static synchronized void free(long handle) {
        GIFS.remove(handle);
        CURRENT.remove(handle);
    }
}
