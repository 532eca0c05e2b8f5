package com.sylario.app.huhu.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logging of the oldest version: trace writes to the log (at debug level, or the level given),
 * writeFileLog appends a dated line to the log file under Config.LOG_DIR.
 */
public class LogUtil {

    public static void trace(String tag, String message) {
        trace(Log.DEBUG, tag, message);
    }

    public static void trace(int level, String tag, String message) {
        Log.println(level, tag, String.valueOf(message));
    }

    public static void writeFileLog(String message) {
        File file = new File(Config.LOG_DIR, "huhu.log");
        file.getParentFile().mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        try {
            FileWriter writer = new FileWriter(file, true);
            writer.write(time + " " + message + "\n");
            writer.close();
        } catch (IOException e) {
            Log.e("LogUtil", "writeFileLog", e);
        }
    }
}
