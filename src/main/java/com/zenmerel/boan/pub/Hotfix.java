/*
 * Singleton that asks a hotfix server about the app's version and acts on the reply. Depending on
 * the reply, it reports that no upgrade is needed, hands a market redirect to the callback, or
 * builds a PatchQueue of DownloadTasks that the callback starts. init registers lifecycle
 * callbacks in the main process only, so that each activity resume re-checks while egretIsRun is
 * false. The public checkVersion stores the activity and callback that later re-checks need. The
 * first successful reply starts a RunQueueThread, which drains queued re-check requests one at a
 * time and uses checking to wait for each answer. backgroundCheckVersion runs a silent check that
 * only calls its Runnable for forced statuses.
 */
package com.zenmerel.boan.pub;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenmerel.boan.pub.hotfix.HotfixCallBack;
import com.zenmerel.boan.pub.hotfix.HotfixCallBack.Status;
import com.zenmerel.boan.sdk.ApkCheckTask;
import com.zenmerel.boan.sdk.DeviceNoProvider;
import com.zenmerel.boan.sdk.DownloadCounter;
import com.zenmerel.boan.sdk.DownloadManager;
import com.zenmerel.boan.sdk.DownloadTask;
import com.zenmerel.boan.sdk.NetworkChangeReceiver;
import com.zenmerel.boan.sdk.PatchQueue;
import com.zenmerel.boan.sdk.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class Hotfix {
    /**
     * Created eagerly and the constructor is private, so getInstance hands out this one object.
     */
    private static Hotfix hotfix = new Hotfix();
    /**
     * Set only by init in the main process, with a trailing separator; null otherwise.
     */
    private String patchDir;
    /**
     * Set together with ctx by the public checkVersion; reCheckVersion sends nothing until both
     * are set.
     */
    public HotfixCallBack hotfixCallBack = null;
    public Activity ctx = null;
    /**
     * Tracks whether NetworkChangeReceiver.receiver is registered: set on the first check, cleared
     * when the server answers with a non-zero code.
     */
    public volatile boolean isReg = false;
    /**
     * Set only when the callback runs a start Runnable; until then reCheckVersion sends no
     * request.
     */
    public volatile boolean revBroadcast = false;
    /**
     * Chooses whether a failed request opens the retry dialog; each reCheckVersion overwrites it,
     * and starting a download sets it false.
     */
    private volatile boolean showRetryDialog = true;
    /**
     * Built from the first download list and reused by later checks, which only restart it; nulled
     * by restQueue or when disk space is short.
     */
    private PatchQueue queueSet = null;
    final List<DownloadTask> tasks = new ArrayList<DownloadTask>();
    /**
     * Pending re-check requests for RunQueueThread, at most three; each value is the showLoading
     * flag for that request.
     */
    private ArrayBlockingQueue<Boolean> queue = new ArrayBlockingQueue<Boolean>(3);
    /**
     * RunQueueThread loops while this is true; its constructor sets it, and restQueue or a
     * non-zero server code clears it.
     */
    private volatile boolean runQueue = false;
    /**
     * Cleared on each activity creation and set after noUpgradePatch is reported; while false,
     * every resume re-checks.
     */
    private volatile boolean egretIsRun = false;

    /**
     * RunQueueThread waits while this is true. Every answer to the check clears it: a failure, a
     * non-zero code, a market status, a download list or an error.
     */
    private volatile boolean checking = false;

    ProgressDialog progressDialog = null;
    /**
     * Created once with the length of the first download list, then reset and reused for every
     * later list.
     */
    DownloadCounter dl = null;

    private Hotfix() {

    }


    /**
     * Drops the request when three are already waiting rather than blocking in put.
     */
    public void addTask(boolean showLoading) {
        try {
            if (queue.size() >= 3) {
                return;
            }
            queue.put(showLoading);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the queue state to its start, so the next download list builds a new PatchQueue and
     * a running RunQueueThread leaves its loop.
     */
    public void restQueue() {
        queueSet = null;
        tasks.clear();
        runQueue = false;
        queue.clear();
        checking = false;
    }

    public static Hotfix getInstance() {
        if (hotfix == null) {
            hotfix = new Hotfix();
        }
        return hotfix;
    }

    /**
     * Compares the current process name with the package name, ignoring case; any exception counts
     * as not the main process.
     */
    private boolean isAppMainProcess(Context context, String packName) {
        boolean isMainProcess = false;
        try {
            isMainProcess = packName.equalsIgnoreCase(getAppNameByPID(context));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isMainProcess;
    }

    public void updateEgretStatus(boolean isRun) {
        this.egretIsRun = isRun;
    }

    public void onResume(Context ctx) {
        // ctx is not used; the stored activity from checkVersion is used instead.
        if (!this.egretIsRun) {
            getInstance().reCheckVersion(true);
        }
    }

    /**
     * 通过PID获取进程名称
     */
    private String getAppNameByPID(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        // No matching pid gives an empty name, which never equals a package name.
        return "";
    }

    public String patchPath() {
        return this.patchDir;
    }

    public void init(final Application application) {
        if (!isAppMainProcess(application, application.getPackageName())) {
            return;
        }
        // For example, a files dir of /data/x/files gives /data/x/files/egret_patch/.
        this.patchDir = application.getFilesDir().getPath() + File.separator + "egret_patch" + File.separator;
        // DownloadManager is initialised with the application before load is called.
        DownloadManager.init(application);
        DownloadManager.load();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                getInstance().updateEgretStatus(false);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(final Activity activity) {
                getInstance().onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtil.i("onActivityStopped");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Stores the retry choice even when no request is sent; a request goes out only after a
     * download has started, and without a spinner.
     */
    public void reCheckVersion(boolean showRetryDialog) {
        this.showRetryDialog = showRetryDialog;
        if (this.hotfixCallBack != null && ctx != null) {
            if (this.revBroadcast) {
                checkVersion(ctx, false);
            }
        }
    }

    /**
     * Entry point that must run before reCheckVersion can do anything; it records the activity and
     * callback, then checks with a spinner.
     */
    public void checkVersion(Activity ctx, HotfixCallBack hotfixCallBack) {
        this.ctx = ctx;
        this.hotfixCallBack = hotfixCallBack;
        checkVersion(ctx, true);
    }

    class RunQueueThread extends Thread {

        /**
         * Runs on the caller's thread before start, so runQueue is already true when the next
         * success callback tests it and no second thread starts.
         */
        public RunQueueThread() {
            queue.clear();
            runQueue = true;
        }

        @Override
        public void run() {
            while (runQueue) {
                try {
                    // The 200 ms timeout makes the loop re-read runQueue regularly, so the thread
                    // ends soon after runQueue is cleared.
                    Boolean showLoading = queue.poll(200, TimeUnit.MILLISECONDS);
                    if (showLoading == null) {
                        continue;
                    }
                    // reCheckVersion checks only once a download queue has started (revBroadcast);
                    // before that there is no answer to wait for.
                    checking = revBroadcast;
                    reCheckVersion(showLoading.booleanValue());
                    // Blocks the next queued check until this one clears checking.
                    while (checking) {
                        Thread.sleep(100);
                    }
                    LogUtil.i("chking Thread exit");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LogUtil.i("RunQueueThread exit");
        }
    }

    private void checkVersion(final Activity ctx, final boolean showLoading) {
        // Meta-data ints are joined to an empty string so that every form field but platform and
        // the version fields is a string.
        String gameId = "" + SDKUtils.getMetaDataInt(ctx, "GAME_ID");
        String hotfixVersion = "" + SDKUtils.getMetaDataInt(ctx, "SDK");
        String hotfixUrl = SDKUtils.getMetaDataString(ctx, "HOTFIX_DOMAIN");
        String deviceNo = new DeviceNoProvider(ctx).getDeviceNo();
        Map<String, Object> map = new HashMap<>();
        map.put("t", "" + System.currentTimeMillis());
        map.put("gameId", gameId);
        map.put("deviceNo", deviceNo);
        map.put("sdk", hotfixVersion);
        map.put("platform", 2);
        map.put("versionCode", SDKUtils.getVersionCode(ctx));
        map.put("versionName", SDKUtils.getVersionName(ctx));
        final int progressTheme;
        // The spinner is kept in progressDialog so both callbacks can dismiss it; without
        // showLoading the field keeps any earlier dialog.
        if (showLoading) {
            Resources re = ctx.getResources();
            progressTheme = re.getIdentifier("SdklibProgressDialogTheme", "style", ctx.getPackageName());
            progressDialog = new ProgressDialog(ctx, progressTheme);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            String msg = re.getString(re.getIdentifier("Sdklib_Progress_CheckVersion_Ing", "string", ctx.getPackageName()));
            progressDialog.setMessage(msg);
            progressDialog.show();
            View decorView = progressDialog.getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // for new api versions.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                // for lower api versions.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }
        // The connectivity receiver is registered once and stays registered until a non-zero code
        // unregisters it.
        if (!isReg) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            ctx.registerReceiver(NetworkChangeReceiver.receiver, intentFilter);
            isReg = true;
        }
        SDKUtils.httpPostFrom(hotfixUrl, map, new SDKUtils.CallBack() {
            @Override
            public void success(String result, Map<String, List<String>> headerFields) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Only the first success starts the queue thread; later successes reuse it while
                // runQueue is true.
                if (!runQueue) {
                    new RunQueueThread().start();
                }
                downloadPatch(result, showLoading);
            }

            @Override
            public void fail(IOException e) {
                if (e != null) {
                    e.printStackTrace();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // With showRetryDialog false the failure is silent. checking is still cleared so the
                // queue thread can go on.
                if (showRetryDialog) {
                    // Pending re-checks are dropped and the retry dialog is shown on the UI
                    // thread; Retry runs a new check with a spinner.
                    queue.clear();
                    checking = false;
                    ctx.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int themeBtn = ctx.getResources().getIdentifier("SdklibAlertDialogTheme", "style", ctx.getPackageName());
                            int okRes = ctx.getResources().getIdentifier("SDK_LIB_DIALOG_BTN_RETRY", "string", ctx.getPackageName());
                            AlertDialog retryDialog = new AlertDialog.Builder(ctx, themeBtn)
                                    .setTitle(ctx.getResources().getIdentifier("SDKlib_Dialog_CheckVersion_Fail_Title", "string", ctx.getPackageName()))
                                    .setPositiveButton(okRes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            ctx.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    checkVersion(ctx, true);
                                                }
                                            });

                                        }
                                    })
                                    .setCancelable(false)
                                    .create();
                            retryDialog.show();
                            View decorView = retryDialog.getWindow().getDecorView();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // for new api versions.
                                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                            } else {
                                // for lower api versions.
                                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LOW_PROFILE);
                            }
                        }
                    });
                } else {
                    checking = false;
                }
            }
        });
    }

    private void downloadPatch(String result, boolean showLoading) {
        try {
            JSONObject substance = new JSONObject(result);
            LogUtil.i("hotfix response>>>" + substance.toString());
            int code = substance.getInt("code");
            // A non-zero code ends the whole flow: the receiver is unregistered, the queue thread
            // and pending requests are stopped, and noUpgradePatch fires once until an activity
            // creation clears egretIsRun.
            if (code != 0) {
                getInstance().ctx.unregisterReceiver(NetworkChangeReceiver.receiver);
                getInstance().isReg = false;
                runQueue = false;
                queue.clear();
                checking = false;
                if (!this.egretIsRun) {
                    this.hotfixCallBack.noUpgradePatch();
                    updateEgretStatus(true);
                }
                return;
            }
            JSONObject data = substance.getJSONObject("data");
            int rawStatus = data.getInt("status");
            final int versionCode = data.getInt("versionCode");
            final String versionName = data.getString("versionName");
            final String marketPkg = data.getString("marketName");

            // The four market statuses hand a Runnable to the callback; the market opens only if
            // the callback runs it.
            Status status = Status.by(rawStatus);
            if (status == Status.OPTIONAL_MARKET || status == Status.FORCES_MARKET || status == Status.TEST_FORCES_MARKET || status == Status.TEST_OPTIONAL_MARKET) {
                //跳转应用市场
                this.hotfixCallBack.toMarket(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //打开应用市场
                            Uri uri = Uri.parse("market://details?id=" + ctx.getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // Without a market package nothing is opened, yet the process is still
                            // killed.
                            if (!TextUtils.isEmpty(marketPkg)) {
                                //指定包名的话 直接打开应用商店App
                                intent.setPackage(marketPkg);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ctx.startActivity(intent);
                            } else {
                                LogUtil.e("market pkg is null");
                            }
                            //退出游戏
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } catch (Exception e) {
                            hotfixCallBack.error(e);
                        }
                    }
                }, status);
                // checking is cleared right after the hand-off so the queue thread can go on while
                // the callback decides.
                checking = false;
                return;
            }

            JSONArray list = data.getJSONArray("downloadList");
            final int listSize = list.length();
            if (dl == null) {
                dl = new DownloadCounter(listSize);
            }
            dl.reset();
            // All running downloads are stopped before either the reused queue or a new one is
            // started.
            DownloadManager.getInstance().stopAll();
            checking = false;
            // A queue from an earlier check is restarted as it is, with a total size of 0; the new
            // list is not rebuilt into tasks.
            if (queueSet != null) {
                this.hotfixCallBack.init(status, ctx, SDKUtils.networkType(ctx), new Runnable() {
                    @Override
                    public void run() {
                        queueSet.start();
                        showRetryDialog = false;
                        revBroadcast = true;
                    }
                }, 0, showLoading);
                LogUtil.i("reuseAndStart");
                return;
            }
            LogUtil.i("new Start");
            queueSet = new PatchQueue(dl);
            tasks.clear();
            JSONObject deleteJSON = null;
            int totalSize = 0;
            // The first pass sums all sizes and finds the delete-list entry; for example, sizes
            // 100, 250 and 50 give totalSize 400. With several delete-list entries, the last one
            // wins.
            for (int i = 0; i < listSize; i++) {
                JSONObject item = list.getJSONObject(i);
                totalSize += item.getInt("size");
                String uri = item.getString("uri");
                if (uri.endsWith("delete-list.txt")) {
                    deleteJSON = item;
                }
            }

            if (DownloadManager.getInstance().hasPending()) {
                DownloadManager.getInstance().setMode(1);
            }
            LogUtil.d("listSize=" + listSize);
            // The delete-list task goes first so it is queued ahead of every other file.
            if (deleteJSON != null) {
                tasks.add(createTask(deleteJSON, versionCode, versionName, totalSize, listSize));
            }
            // Stops when free bytes are fewer than the summed sizes. No tasks are added in that
            // case, and the new queue is dropped so that the next check builds it again.
            long freeSpace = StorageUtil.freeSpace(SDKUtils.getFilesDir(this.ctx));
            if (freeSpace < totalSize) {
                queueSet = null;
                getInstance().hotfixCallBack.diskOutOfSpace(totalSize);
                return;
            }
            // The second pass adds every other entry in list order.
            for (int i = 0; i < listSize; i++) {
                JSONObject item = list.getJSONObject(i);
                String uri = item.getString("uri");
                //delete-list.txt 已优先加入任务列表
                if (uri.endsWith("delete-list.txt")) {
                    continue;
                }
                DownloadTask task = createTask(item, versionCode, versionName, totalSize, listSize);
                tasks.add(task);
            }
            queueSet.prepare(0);

            // The callback gets the status, network type, total bytes and a start Runnable. The
            // Runnable fills and begins the queue, turns off the retry dialog and sets
            // revBroadcast, which enables later re-checks.
            this.hotfixCallBack.init(status, ctx, SDKUtils.networkType(ctx), new Runnable() {
                @Override
                public void run() {
                    queueSet.addAll(tasks);
                    queueSet.begin();
                    showRetryDialog = false;
                    revBroadcast = true;
                }
            }, totalSize, showLoading);
        } catch (Throwable e) {
            // Any failure, including JSON errors and a rejected file name from patchSavePath,
            // clears checking and goes to the error callback.
            checking = false;
            this.hotfixCallBack.error(e);
        }
    }


    /**
     * getTask may return an existing task for the same uri. The task gets a save path under the
     * hf_patch cache dir, the item and batch fields as extras, resume support and 20 retries. A
     * running task is paused and, when not old, marked to delete its old file.
     */
    private DownloadTask createTask(JSONObject item, int versionCode, String versionName, int totalSize, int listSize) throws Throwable {
        long crc = item.getLong("crc");
        int type = item.getInt("type");
        String uri = item.getString("uri");
        DownloadTask task = DownloadManager.getInstance().getTask(uri);
        task.setSavePath(patchSavePath(String.valueOf(SDKUtils.getCacheDir(ctx, "hf_patch")), SDKUtils.getFileNameByPath(uri)));
        task.setExtra(10005, crc);
        task.setExtra(10000, versionCode);
        task.setExtra(10001, versionName);
        task.setExtra(10004, type);
        task.setExtra(10002, totalSize);
        task.setExtra(10003, listSize);
        task.setState(0);
        task.setResumable(true);
        task.setRetryCount(20);
        if (task.isRunning()) {
            LogUtil.i(task.getName() + "isUsing");
            task.pause();
            boolean isOld = task.isOld();
            LogUtil.i("isOld=" + isOld);
            if (!isOld) {
                task.setDeleteOld(true);
            }
        }
        return task;
    }

    /**
     * Both paths are made canonical before comparing. For example, base /c/hf_patch with a.zip
     * gives /c/hf_patch/a.zip and passes, while ../x resolves to /c/x and throws. The returned
     * path joins the uncanonicalised inputs.
     */
    private static String patchSavePath(String baseDir, String fileName) throws IOException {
        File base = new File(baseDir).getCanonicalFile();
        File target = new File(base, fileName).getCanonicalFile();
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("invalid patch file name: " + fileName);
        }
        return baseDir + File.separator + fileName;
    }

    /**
     * Sends the same form fields without any UI or queue state. The Runnable runs only for the
     * four forced statuses; non-zero codes, parse errors and request failures are ignored.
     */
    public void backgroundCheckVersion(Context ctx, final Runnable logic) {
        String gameId = "" + SDKUtils.getMetaDataInt(ctx, "GAME_ID");
        String hotfixVersion = "" + SDKUtils.getMetaDataInt(ctx, "SDK");
        String hotfixUrl = SDKUtils.getMetaDataString(ctx, "HOTFIX_DOMAIN");
        String deviceNo = new DeviceNoProvider(ctx).getDeviceNo();
        Map<String, Object> map = new HashMap<>();
        map.put("t", "" + System.currentTimeMillis());
        map.put("gameId", gameId);
        map.put("deviceNo", deviceNo);
        map.put("sdk", hotfixVersion);
        map.put("platform", 2);
        map.put("versionCode", SDKUtils.getVersionCode(ctx));
        map.put("versionName", SDKUtils.getVersionName(ctx));
        SDKUtils.httpPostFrom(hotfixUrl, map, new SDKUtils.CallBack() {
            @Override
            public void success(String result, Map<String, List<String>> headerFields) {
                try {
                    JSONObject substance = new JSONObject(result);
                    int code = substance.getInt("code");
                    if (code != 0) {
                        return;
                    }
                    JSONObject data = substance.getJSONObject("data");
                    int rawStatus = data.getInt("status");
                    Status status = Status.by(rawStatus);
                    if (status == Status.FORCES_HOTFIX
                            || status == Status.FORCES_MARKET
                            || status == Status.TEST_FORCES_MARKET
                            || status == Status.TEST_FORCES_HOTFIX) {
                        LogUtil.i("hotfix response>>>" + substance.toString());
                        if (logic != null) logic.run();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void fail(final IOException e) {

            }
        });
    }

    public void checkApk(Context ctx, final long gameId) {
        // The APK check runs on its own new thread each call.
        new Thread(new ApkCheckTask(ctx, gameId)).start();
    }
}
