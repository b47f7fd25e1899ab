/*
 * Runs runnables in order on one process-wide HandlerThread, which the static initializer starts
 * when the class is first used.
 */
package de.cybevo.deskclock;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs work off the main thread, one runnable after another on a single background thread.
 */
public class AsyncHandler {
  private static final HandlerThread sHandlerThread = new HandlerThread("AsyncHandler");
  private static final Handler sHandler;

  static {
    sHandlerThread.start();
    // The handler is bound to the thread's looper, which exists only after start(), so the order
    // of these two lines matters.
    sHandler = new Handler(sHandlerThread.getLooper());
  }

  public static void post(Runnable r) {
    sHandler.post(r);
  }

  private AsyncHandler() {
  }
}
