/*
 * Copies game assets out of the installed APK into the patch directory, and deletes resources
 * named in a downloaded delete list. Both paths resolve targets against
 * Hotfix.getInstance().patchPath() and report progress and failures through the shared Hotfix
 * callback. copyGameAssets reads the APK as a zip and streams each matching entry through
 * copyStream, which closes both streams. deleteOldResources reads the list line by line and
 * deletes only the paths that isInsideDir places under the patch directory.
 */
package com.zenmerel.boan.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zenmerel.boan.pub.Hotfix;
import com.zenmerel.boan.pub.LogUtil;
import com.zenmerel.boan.pub.SDCard;
import com.zenmerel.boan.pub.SDKUtils;
import com.zenmerel.boan.pub.hotfix.CopyGameCallBack;
import com.zenmerel.boan.pub.hotfix.HotfixCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PatchFileHelper {
    private static final int BUFFER_SIZE = 2048;
    private static final byte [] buffer = new byte[BUFFER_SIZE];

    /**
     * 复制APK中的 assets/game 目录至指定 文件夹
     */
    public static void copyGameAssets(Context act, CopyGameCallBack callBack){
        // Returns at once unless SDKUtils.isCoverInstall reports true, so otherwise nothing is
        // copied or recorded.
        if(!SDKUtils.isCoverInstall(act)){
            return;
        }
        ZipFile zip;
        final String targetPathDir = act.getPackageCodePath();
        zip = null;
        try{
            // From Android N the zip is opened with GBK so that entry names in that encoding
            // decode. Older releases use the default constructor, which reads names as UTF-8.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && !TextUtils.isEmpty(targetPathDir)) {
                zip = new ZipFile(targetPathDir, Charset.forName("GBK"));
            } else {
                zip = new ZipFile(targetPathDir);
            }
            int total = zip.size();
            if(callBack != null){
                callBack.start(total);
            }
            int i = 0;
            for(Enumeration<? extends ZipEntry> entries = zip.entries();entries.hasMoreElements();){
                ZipEntry entry = entries.nextElement();
                String fileName = entry.getName();
                i++;
                // Progress counts every entry in the APK, not only the game ones, so i runs from 1
                // to total.
                if(callBack != null){
                    callBack.progress(fileName, i, total);
                }
                if(!entry.getName().startsWith("assets/game")){
                    continue;
                }

                // Strips the assets/game/ prefix, so assets/game/img/a.png becomes patchPath() +
                // img/a.png.
                String path = Hotfix.getInstance().patchPath() + fileName.replace("assets/game/","");

                File file = new File(path);
                if(!file.exists()){
					file.getParentFile().mkdirs();

                }
                OutputStream output = new FileOutputStream(file);
                LogUtil.i(path);
                copyStream(zip.getInputStream(entry), output);
            }
            zip.close();
            if(callBack != null){
                callBack.finish();
            }
            // The version name and code are saved only after the loop has finished, so an
            // exception during copying skips this step.
            SDCard.putString("VersionName", SDKUtils.getVersionName(act), act);
            SDCard.putString("VersionCode", SDKUtils.getVersionCode(act), act);
        }catch(Exception e){
            Hotfix.getInstance().hotfixCallBack.error(e);
        } finally {
            try {
                if (zip != null) {
                    zip.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, so .. segments and links are resolved first. The separator is
     * appended so that a base of /p does not accept /p2/x, while /p itself and /p/x pass.
     */
    private static boolean isInsideDir(final String baseDir, final File file) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    private static void copyStream(final InputStream inputStream, final OutputStream outputStream) throws IOException {
        try {
            // A null input writes nothing, but the finally block still closes the output.
            if (inputStream == null) {
                return;
            }
            while(true) {
                final int len = inputStream.read(buffer);
                if(len == -1) {
                    return;
                } else {
                    outputStream.write(buffer, 0, len);
                }
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * 删除列表中已过期的资源
     */
    public static void deleteOldResources(final PatchTask task){
        BufferedReader br = null;
        int i = 0;
        int total = 0;
        String line = "";
        String resName = "";
        String patchPathDir = Hotfix.getInstance().patchPath() + File.separator;
        try {
            if(!new File(task.getPath()).exists()){
                return;
            }
            // Each line after the first is a resource path relative to the patch directory.
            br = new BufferedReader(new InputStreamReader(new FileInputStream(task.getPath()), "UTF-8"));
            while((line = br.readLine()) != null) {
                // first line holds the number of entries
                if(i == 0){
                    // total is the count plus one for the header line, so it matches i, which
                    // counts lines read. For a list of 2, a.png, b.png, progress reports 2/3 and
                    // then 3/3.
                    total = Integer.parseInt(line.trim()) + 1;
                    i++;
                    continue;
                }
                i++;
                resName = line.trim();
                if(task.isShowProgress()){
                    Hotfix.getInstance().hotfixCallBack.progress(HotfixCallBack.Type.DEL_RESOURCE, resName, i, total);
                }
                // Names that resolve outside the patch directory, such as ../x, are skipped rather
                // than deleted.
                if (!isInsideDir(patchPathDir, new File(patchPathDir + resName))) {
                    continue;
                }
                SDKUtils.delFile(patchPathDir + resName);
                LogUtil.i("del-" + patchPathDir + resName);

            }
            br.close();
            // A final total/total progress call is sent even if the list had fewer lines than its
            // header claimed.
            if(task.isShowProgress()){
                Hotfix.getInstance().hotfixCallBack.progress(HotfixCallBack.Type.DEL_RESOURCE, resName, total, total);
            }
        } catch (Exception e) {
            Hotfix.getInstance().hotfixCallBack.error(e);
        }finally {

            try {
                if(br != null){
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
