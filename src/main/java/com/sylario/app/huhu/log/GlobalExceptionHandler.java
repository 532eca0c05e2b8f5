package com.sylario.app.huhu.log;

import android.app.Application;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.Thread.UncaughtExceptionHandler;

/**
 * Sends the stack trace of an uncaught exception to LogUtil at error level; this handler does
 * nothing else with the thread or exception.
 */
public class GlobalExceptionHandler implements UncaughtExceptionHandler {

    private static final String TAG = "GlobalExceptionHandler";
    private Application mApplication;

    public GlobalExceptionHandler(Application application) {

        mApplication = application;

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        OutputStream os = null;
        PrintStream ps = null;
        
        try {
            // printStackTrace needs a stream, so the trace is captured in memory and decoded with
            // the platform default charset.
            os = new ByteArrayOutputStream();
            ps = new PrintStream(os);
            ex.printStackTrace(ps);
            byte[] bytes = ((ByteArrayOutputStream)os).toByteArray();
            String info = new String(bytes);
            
            LogUtil.trace(Log.ERROR, TAG, info);

        } catch (Exception e) {
            LogUtil.trace(Log.ERROR, TAG, e.getMessage());
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {

            }
        }
    }

}
