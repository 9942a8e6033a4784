package com.brilano.zensdk;

/**
 * The game's side of ZenSDK: runs work on the Java (UI) thread and on the GL thread, and is told
 * before the process ends.
 */
public interface ZenGameListener {
    void runOnJavaThread(Runnable runnable);

    void runOnGLThread(Runnable runnable);

    void beforeProcessTerminate();
}
