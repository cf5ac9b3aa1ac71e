/*
 * Thin static wrappers over android.util.Log: the one-argument forms log under the fixed tag
 * LogUtil, and the two-argument forms take the caller's tag.
 */
package com.zenmerel.boan.pub;

import android.util.Log;

public class LogUtil {
    private final static String TAG = "LogUtil";
    /**
     * Private constructor; only the static methods are used.
     */
    private LogUtil(){}
    public static void i(String msg){
        Log.i(TAG,msg);
    }
    public static void d(String msg){
        Log.d(TAG,msg);
    }
    public static void e(String msg){
        Log.e(TAG,msg);
    }
    public static void v(String msg){
        Log.v(TAG,msg);
    }
    public static void i(String tag,String msg){
        Log.i(tag,msg);
    }
    public static void d(String tag,String msg){
        Log.d(tag,msg);
    }
    public static void e(String tag,String msg){
        Log.e(tag,msg);
    }
    public static void v(String tag,String msg){
        Log.v(tag,msg);
    }
}
