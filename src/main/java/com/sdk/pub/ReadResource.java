package com.sdk.pub;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the app's assets.
 */
public class ReadResource {

    /**
     * The UTF-8 text of the asset at path, or "" when it can't be read.
     */
    public static String read(String path) {
        try (InputStream in = UnityPlayer.currentActivity.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            Log.w("ReadResource", "can't read " + path, e);
            return "";
        }
    }
}
