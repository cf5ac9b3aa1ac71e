/*
 * Base activity that requests runtime permissions one at a time. It moves to the next permission
 * on each grant, calls onGrantedAll when the whole list is granted, and calls onDenied on the
 * first refusal. The public varargs method starts the chain, the private single-permission
 * overload either asks the system or skips ahead when already granted, and
 * onRequestPermissionsResult continues the chain after each system prompt.
 */
package com.pelnorio.hcrYC.huawei;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class CheckPermissionActivity extends Activity {
    /**
     * Marks this class's requests so that onRequestPermissionsResult ignores results carrying
     * other codes.
     */
    private final int REQUEST_CODE = 996;
    private List<String> permissionList;
    private List<String> grantedPermission = new ArrayList<>();
    /**
     * Position of the permission currently being handled; it is shared by every step of the chain.
     */
    private int index = 0;

    /**
     * 检测运行时权限
     * @param permissions 需要检测的权限
     */
    protected void requestRunTimePermission(String...permissions) {
        permissionList = Arrays.asList(permissions);
        // 当前权限未授权,发起权限请求
        if (ContextCompat.checkSelfPermission(this, permissionList.get(index)) != PackageManager.PERMISSION_GRANTED) {
            requestRunTimePermission(permissionList.get(index));
        } else {
            nextPermission();
        }
    }

    private void requestRunTimePermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // 发起权限请求
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CODE);
        } else {
            nextPermission();
        }
    }

    /**
     * Records the current permission as granted and advances. With three permissions, the third
     * grant makes both sizes 3, and onGrantedAll runs.
     */
    private void nextPermission() {
        grantedPermission.add(permissionList.get(index));
        index++;
        if (grantedPermission.size() == permissionList.size() && permissionList.containsAll(grantedPermission)) {
            onGrantedAll();
        } else {
            requestRunTimePermission(permissionList.get(index));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE:
                // An empty result array neither advances the chain nor calls onDenied.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // 权限被允许
                        nextPermission();
                    } else {
                        // 权限被拒绝
                        onDenied();
                    }
                }
            default:
        }
    }

    public abstract void onGrantedAll();

    public abstract void onDenied();
}
