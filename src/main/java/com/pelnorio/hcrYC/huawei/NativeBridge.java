/*
 * Loads the native library named by LIBRARY_NAME and declares three native entry points.
 * getBackCode loads the library, starts a(id) on a background thread, waits a fixed 200 ms and
 * then returns b().
 */
package com.pelnorio.hcrYC.huawei;

import android.util.Log;

public class NativeBridge {

    private final static String LIBRARY_NAME = "lyn";

    /**
     * Catches UnsatisfiedLinkError as well as exceptions, so a missing or unlinkable library gives
     * false instead of a crash. System.loadLibrary ignores repeated loads of the same name, so
     * each getBackCode call can load again.
     */
    public static final boolean loadLibrary(){
        try {
            System.loadLibrary(LIBRARY_NAME);
            return true;
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Blocks the caller for 200 ms and then returns b(), whether or not the thread running a(id)
     * has finished, or 0 if loading failed.
     */
    public static  int getBackCode(final String id){
        boolean loaded = loadLibrary();
        if (loaded){
            // a(id) runs on its own thread, so the caller's wait depends only on the sleep below
            // and not on how long a(id) takes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.e("getBackCode", "" + NativeBridge.a(id));
                }
            }).start();
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!loaded) {
            return 0;
        }
        Log.w("getBackCode", "" + NativeBridge.b());
        return b();
    }

    public static native int a(String name);

    public static native int b();

    public static native String d(String code);
}
