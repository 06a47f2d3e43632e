/*
 * Registers itself as the process-wide uncaught-exception handler, logs each crash with the thread
 * name and stack trace, and then passes the crash to whichever handler was installed before it.
 */
package com.dalrevex.platform.crash;

import android.app.Application;
import android.util.Log;

import com.dalrevex.platform.log.UnionLog;

/**
 * 全局异常：记录闪退日志，再交给原来的处理器
 */
public class UnionCrashHandler implements Thread.UncaughtExceptionHandler {
    private static UnionCrashHandler instance = null;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static UnionCrashHandler getInstance() {
        if (instance == null) {
            instance = new UnionCrashHandler();
        }
        return instance;
    }

    public void init(Application application) {
        // The identity check makes repeated init calls harmless; without it, a second call would
        // store this object as defaultHandler and uncaughtException would call itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        UnionLog.e("闪退: " + thread.getName() + "\n" + Log.getStackTraceString(throwable));
        // When no earlier handler existed, the crash is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
