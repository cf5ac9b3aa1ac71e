/*
 * Stores and reads string values in a private SharedPreferences file named at construction; reads
 * fall back to an empty string when no value is stored.
 */
package com.huawei.hms.support.api.game.e;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

/**
 * 基于 SharedPreferences 的字符串存取类
 */
public class b {

    protected SharedPreferences a;

    public b(Context context, String name) {
        Objects.requireNonNull(context, "context is null!");
        a = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean a(String key , String val){
        if(a==null ){
            return false;
        }
        SharedPreferences.Editor editor = a.edit();
        if(editor!=null){
            // commit writes synchronously and returns whether the write succeeded, so the caller
            // gets that result directly.
            return editor.putString(key,val).commit();
        }
        return  false;
    }

    public String a(String key){
        if(a!=null){
           return a.getString(key,"");
        }
        return "";
    }
}
