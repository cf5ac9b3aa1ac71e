/*
 * When run, extracts the zip named by a PatchTask into the patch directory, reporting per-entry
 * progress and any failure through the shared Hotfix callback. Each file entry is checked with
 * isInsideDir before it is written, and the task's showProgress flag decides whether progress is
 * sent. Streams are closed after each entry, and the streams and the zip are closed again in the
 * finally block.
 */
package com.zenmerel.boan.sdk;

import android.app.Activity;
import android.os.Build;

import com.zenmerel.boan.pub.Hotfix;
import com.zenmerel.boan.pub.LogUtil;
import com.zenmerel.boan.pub.hotfix.HotfixCallBack;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class PatchUnzipTask implements Runnable {

	private Activity activity;
	/**
	 * The buffer belongs to this task instance, and each entry is copied through it up to 8192
	 * bytes at a time.
	 */
	byte[] buffer = new byte[8192];
	PatchTask task;

	public PatchUnzipTask(final Activity activity, PatchTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void run() {
		long currentTime = System.currentTimeMillis();
		BufferedInputStream in = null;
		ZipFile zip = null;
		BufferedOutputStream out = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				zip = new ZipFile(task.getPath(), Charset.forName("GBK"));
			} else {
				zip = new ZipFile(task.getPath());
			}
			String patchPathDir = Hotfix.getInstance().patchPath();
			int size = zip.size();
			String entryName = "";
			int i = 0;
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				// i also counts directory entries, so the progress numbers for files may skip
				// values; the final call reports size/size.
				i++;
				if (entry.isDirectory()) {
					continue;
				}
				File file = new File(patchPathDir + entry.getName());
				// An entry such as ../x that resolves outside the directory aborts the whole
				// extraction, and files already written stay in place.
				if (!isInsideDir(patchPathDir, file)) {
					throw new IOException("Entry is outside of the target dir: " + entry.getName());
				}
				in = new BufferedInputStream(zip.getInputStream(entry));
				if(!file.exists()){
					file.getParentFile().mkdirs();
				}
				entryName = entry.getName();
				if(task.isShowProgress()){
					Hotfix.getInstance().hotfixCallBack.progress(HotfixCallBack.Type.RESOURCE_UN_ZIP, entryName, i, size);
				}
				LogUtil.i(patchPathDir + entry.getName());
				out = new BufferedOutputStream(new FileOutputStream(file));
				int len = 0;
				while((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.close();
			}
			zip.close();
			if(task.isShowProgress()){
				Hotfix.getInstance().hotfixCallBack.progress(HotfixCallBack.Type.RESOURCE_UN_ZIP, entryName, size, size);
			}
			// Elapsed wall time in seconds, logged to four decimals; for example, 1234 ms is
			// logged as 1.2340.
			float use_time = (System.currentTimeMillis() - currentTime) / 1000f;
			LogUtil.i("UnPatchZip " + String.format("耗时=%.4f (S)", use_time));

		} catch (Throwable e) {
			// Throwable is caught, so errors as well as exceptions reach the callback.
			Hotfix.getInstance().hotfixCallBack.error(e);
		}
		finally {
			try {
				if (in != null) {
					in.close();
				}
				if(out != null){
					out.close();
				}
				if(zip != null){
					zip.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
	}

	private static boolean isInsideDir(final String baseDir, final File file) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}
}
