/*
 * Base activity that gates the subclass's start work behind a permission check. On creation it
 * runs authorizedBefore, then either runs startRunnable at once (no permissions declared) or hands
 * the declared set to a PermissionsManager. The manager calls noAuthorization or ignore, and
 * onRequestPermissionsResult forwards system results back to it. A missing permission opens a
 * non-cancelable dialog that either kills the process or opens the app settings; returning from
 * settings through onRestart repeats the check.
 */
package com.zenmerel.boan.pub;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.zenmerel.boan.sdk.PermissionsManager;

import java.util.Set;

public abstract class BaseActivity extends Activity {

   /**
    * Stays null when permissions() returns null, which is why onRequestPermissionsResult checks it
    * first.
    */
   private PermissionsManager permissionsManager = null;
   /**
    * Set when the missing-permission dialog opens the app settings, so the return checks again.
    */
   private boolean settingsOpened = false;

    /**
     * Called each time the start work should run; a null result is skipped by authorizedAfter.
     */
    protected abstract Runnable startRunnable();

    protected void authorizedBefore() {
    }

    protected void authorizedAfter(Runnable startRunnable) {
        if (startRunnable == null) {
            return;
        }
        startRunnable.run();
    }

    /**
     * A null set skips the permission check and runs the start work straight away.
     */
    protected Set<String> permissions() {
        return null;
    }

    private void showMissDialog(String msg) {
        Resources res = getResources();
        Drawable icon = getApplicationInfo().loadIcon(getPackageManager());
        // lackedPermission is used as the name of a string resource in this package, and its text
        // becomes the dialog message.
        new AlertDialog.Builder(this)
            .setIcon(icon)
            .setCancelable(false)
            .setTitle(res.getIdentifier("SDK_LIB_DIALOG_MESSAGE", "string", getPackageName()))
            .setMessage(" * " + res.getString(res.getIdentifier(msg, "string", getPackageName())))
            .setNegativeButton(res.getIdentifier("SDK_LIB_DIALOG_BTN_CANCLE", "string", getPackageName()), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Cancel kills the current process, so no path continues without the
                    // permission.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            })
            .setPositiveButton(res.getIdentifier("SDK_LIB_DIALOG_BTN_SET", "string", getPackageName()), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    settingsOpened = true;
                    PermissionsManager.startAppSettings(BaseActivity.this);
                }
            })
            .create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionsManager != null) {
            permissionsManager.recheckPermissions(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature is removed before super.onCreate and before any content is set, as
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initUI(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the app settings: the permissions are checked again, and the start work runs
        // once they are granted.
        if (settingsOpened) {
            settingsOpened = false;
            // settingsOpened is only set from the missing-permission dialog, which the manager
            // built in initUI opens, so the manager exists here.
            permissionsManager.checkPermissions(permissions().toArray(new String[0]));
        }
    }





    private void initUI(final Activity act) {
        authorizedBefore();
        Set<String> permissions = permissions();
        if (permissions == null) {
            authorizedAfter(startRunnable());
            return;
        }
        String[] pss = new String[permissions.size()];
        permissions.toArray(pss);
        permissionsManager = new PermissionsManager(act) {
            @Override
            public void noAuthorization(int requestCode, String lackedPermission) {
                showMissDialog(lackedPermission);
            }

            @Override
            public void ignore(int requestCode) {
                // On a cover install the stored base code directory and unzip flag are reset
                // before the start work runs.
                if (SDKUtils.isCoverInstall(act)) {
                    SDCard.putString("BASE_CODE_DIR", "", act);
                    SDCard.putBoolean("UN_ZIP_KEY", false, act);
                }
                authorizedAfter(startRunnable());
            }
        };
        checkPermissions(permissionsManager, pss, startRunnable());

    }

    private void checkPermissions(PermissionsManager permissionsManager, String[] pss, Runnable startRunnable) {
        if (pss == null) {
            authorizedAfter(startRunnable);
            return;
        }
        permissionsManager.checkPermissions(pss);
    }
}
