/*
 * The constructor captures whichever default handler exists at that moment, so this object should
 * be built before it is installed as the default. A crash is turned into one string and logged
 * first, and only then does control pass on to the captured handler or to a process kill.
 */
package com.sylario.app.huhu.log;

import android.app.Application;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.Thread.UncaughtExceptionHandler;

/**
 * Sends the stack trace of an uncaught exception to LogUtil at error level, then passes the
 * exception on to the previous default handler, or ends the process if there is none.
 */
public class GlobalExceptionHandler implements UncaughtExceptionHandler {

    private static final String TAG = "GlobalExceptionHandler";
    private Application mApplication;
    private final UncaughtExceptionHandler mDefaultHandler;

    public GlobalExceptionHandler(Application application) {

        mApplication = application;
        // If this object were built after being installed, this would capture itself; the check in
        // uncaughtException treats that the same as having no earlier handler.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        OutputStream os = null;
        PrintStream ps = null;
        
        try {
            os = new ByteArrayOutputStream();
            ps = new PrintStream(os);
            ex.printStackTrace(ps);
            byte[] bytes = ((ByteArrayOutputStream)os).toByteArray();
            // Decodes the printed trace with the platform default charset.
            String info = new String(bytes);
            
            LogUtil.trace(Log.ERROR, TAG, info);

        } catch (Exception e) {
            // If formatting the trace fails, only that failure's own message is logged, and the
            // original trace is lost.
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
        // The comparison with this prevents endless recursion into itself; killing the process
        // otherwise ends the app once the crash is logged.
        if (mDefaultHandler != null && mDefaultHandler != this) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
