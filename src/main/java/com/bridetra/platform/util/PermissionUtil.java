/*
 * Checks and requests a fixed set of Android runtime permissions (SMS, phone, coarse location,
 * storage) on API 23 and up, and reports full success through OnApplyPermissionListener.
 * applyPermission checks them on a temporary instance and, if any is missing, starts
 * GamePermissionActivity with the listener. A working instance fills mPermissionBeans and asks the
 * system. It relies on the host activity forwarding onRequestPermissionsResult and
 * onActivityResult here. From those it asks again, shows an explaining dialog, opens the app
 * settings screen, or finishes mActivity.
 */
package com.bridetra.platform.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.bridetra.platform.permission.GamePermissionActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    private static final String TAG = "PermissionUtil";

    // 动态权限申请的请求码
    public static final int PERMISSION_PHONE_GROUP_TAG = 10001;
    public static final int PERMISSION_LOCATION_GROUP_TAG = 20001;
    public static final int PERMISSION_STORAGE_GROUP_TAG = 30001;
    public static final int PERMISSION_CONTACT_GROUP_TAG = 40001;

    public static final String EXPLAIN_PHONE = "需要读取手机信息的权限来标识您的身份";
    public static final String EXPLAIN_LOCATION = "需要读取地理位置信息来定位应用使用情况";
    public static final String EXPLAIN_STORAGE = "需要您允许我们读写你的存储卡，以方便我们临时保存一些数据";

    /**
     * Returns true only when it started GamePermissionActivity because at least one default
     * permission is missing. With a null activity, below API 23, or with everything granted, it
     * returns false and never calls the listener, so the caller must carry on itself.
     */
    public static boolean applyPermission(Activity context,
            OnApplyPermissionListener listener) {
        boolean isStartActivity = false;
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)// 6.0 才用动态权限
        {
            PermissionUtil permissionUtil = new PermissionUtil(context);
            boolean[] checks = permissionUtil.check();
            boolean hasDeniedPermission = false;
            // Stops at the first false flag; for example, checks {true, false, true} ends after i
            // = 1 with hasDeniedPermission true.
            for (int i = 0; i < checks.length && !hasDeniedPermission; i++) {
                hasDeniedPermission = !checks[i];
            }
            if (hasDeniedPermission) {
                Intent intent = new Intent(context, GamePermissionActivity.class);
                // The listener is handed over through a static setter, not the intent, before the
                // activity is started.
                GamePermissionActivity.setCallBack(listener);
                context.startActivity(intent);
                isStartActivity = true;
            }

        }
        return isStartActivity;
    }

    /**
     * One requested permission with its display name, explanation and group request code;
     * findPermissionExplain and findPermissionName match beans by the permission string.
     */
    public static class PermissionBean {
        public String name;// 即中文名称
        public String permission;// 即permission名称
        public String explain;// 用于解释为何要使用该权限
        public int requestCode;

        public PermissionBean(String name, String permission, String explain,
                int requestCode) {
            this.name = name;
            this.permission = permission;
            this.explain = explain;
            this.requestCode = requestCode;
        }
    }

    /**
     * 权限申请通过回调
     *
     */
    public interface OnApplyPermissionListener {
        /**
         * 当用户允许了所有申请的权限后执行该接口
         */
        void onAfterApplyAllPermission();
    }

    private List<PermissionBean> mPermissionBeans;// 动态申请过程中需要申请的权限
    private Activity mActivity;
    private OnApplyPermissionListener mOnApplyPermissionListener;
    private MyLogger mLog;

    public PermissionUtil(Activity activity) {
        mLog = MyLogger.getLogger(TAG);
        mPermissionBeans = new ArrayList<PermissionBean>();
        this.mActivity = activity;
    }

    /**
     * SMS, call and phone-state map to the phone group, fine or coarse location to location, and
     * both storage permissions to storage. Anything else, for example CAMERA, also gets the
     * storage name, explanation and code. A null argument throws NullPointerException at the first
     * equals.
     */
    @SuppressWarnings("unused")
    private PermissionBean createBean(String permission) {
        // 如果需要增加权限只需要在这里添加即可
        if (permission.equals(android.Manifest.permission.READ_SMS)
                || permission.equals(android.Manifest.permission.SEND_SMS)
                || permission.equals(android.Manifest.permission.CALL_PHONE)
                || permission
                        .equals(android.Manifest.permission.READ_PHONE_STATE)) {
            return new PermissionBean("电话", permission,
                    EXPLAIN_PHONE, PERMISSION_PHONE_GROUP_TAG);
        } else if (permission
                .equals(android.Manifest.permission.ACCESS_FINE_LOCATION)
                || permission
                        .equals(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return new PermissionBean("地理位置",
                    permission,
                    EXPLAIN_LOCATION, PERMISSION_LOCATION_GROUP_TAG);
        } else if (permission
                .equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || permission
                        .equals(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return new PermissionBean("存储空间",
                    permission,
                    EXPLAIN_STORAGE, PERMISSION_STORAGE_GROUP_TAG);
        } else {
            return new PermissionBean("存储空间",
                    permission,
                    EXPLAIN_STORAGE, PERMISSION_STORAGE_GROUP_TAG);
        }
    }

    public void setOnApplyPermissionListener(
            OnApplyPermissionListener onApplyPermissionListener) {
        this.mOnApplyPermissionListener = onApplyPermissionListener;
    }

    /**
     * Appends one bean per permission through createBean; a null or empty array leaves the list
     * unchanged, and duplicates are kept.
     */
    @SuppressWarnings("unused")
    private void setRequestPermissions(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        for (String permission : permissions) {
            mPermissionBeans.add(createBean(permission));
        }
    }

    /**
     * 添加默认需要申请的权限：每项包含权限的中文名称、具体权限、申请理由以及分组请求码
     */
    private void setRequestPermissionsSimple() {
        // Each call appends all seven entries, so calling check and then requestPermissionsSimple
        // on one instance lists every permission twice; lookups then return the first match.
        mPermissionBeans.add(new PermissionBean("电话",
                android.Manifest.permission.READ_SMS, EXPLAIN_PHONE,
                PERMISSION_PHONE_GROUP_TAG));
        mPermissionBeans.add(new PermissionBean("电话",
                android.Manifest.permission.SEND_SMS, EXPLAIN_PHONE,
                PERMISSION_PHONE_GROUP_TAG));
        mPermissionBeans.add(new PermissionBean("电话",
                android.Manifest.permission.CALL_PHONE, EXPLAIN_PHONE,
                PERMISSION_PHONE_GROUP_TAG));
        mPermissionBeans.add(new PermissionBean("电话",
                android.Manifest.permission.READ_PHONE_STATE, EXPLAIN_PHONE,
                PERMISSION_PHONE_GROUP_TAG));
        mPermissionBeans.add(new PermissionBean("地理位置",
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                EXPLAIN_LOCATION, PERMISSION_LOCATION_GROUP_TAG));
        mPermissionBeans.add(new PermissionBean("存储空间",
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                EXPLAIN_STORAGE, PERMISSION_STORAGE_GROUP_TAG));
        mPermissionBeans.add(new PermissionBean("存储空间",
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                EXPLAIN_STORAGE, PERMISSION_STORAGE_GROUP_TAG));

    }

    /**
     * Fills the default list and returns one flag per bean in list order, true when granted. With
     * a null mActivity every flag stays false, which applyPermission reads as denied.
     */
    private boolean[] check() {
        setRequestPermissionsSimple();
        boolean[] result = new boolean[mPermissionBeans.size()];
        for (int i = 0; i < mPermissionBeans.size(); i++) {
            if (mActivity != null) {
                int checkSelfPermission = ContextCompat.checkSelfPermission(
                        mActivity, mPermissionBeans.get(i).permission);
                result[i] = checkSelfPermission == PackageManager.PERMISSION_GRANTED;
            }
        }
        return result;
    }

    /**
     * Sends every listed permission in a single system request once any of them is missing. The
     * request code is always PERMISSION_PHONE_GROUP_TAG, so the answer arrives through a branch of
     * onRequestPermissionsResult that handles it. When everything is already granted, the listener
     * is called at once. Any Throwable is logged and the listener is not called.
     */
    private void requestPermissions() {
        try {
            int permissionSize = mPermissionBeans.size();
            String[] permissions = new String[permissionSize];
            String[] explains = new String[permissionSize];
            int[] requestCodes = new int[permissionSize];
            for (int i = 0; i < permissionSize; i++) {
                PermissionBean bean = mPermissionBeans.get(i);
                permissions[i] = bean.permission;
                explains[i] = bean.explain;
                requestCodes[i] = bean.requestCode;
            }
            // 按照如下方式需要进行调用本类中的onRequestPermissionsResult才能正常进行回调和下一个权限组的申请
            for (PermissionBean permissionBean : mPermissionBeans) {
                // The first missing permission triggers the request for the whole array, granted
                // ones included, and ends the method.
                if (ContextCompat.checkSelfPermission(mActivity,
                        permissionBean.permission) == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ActivityCompat
                            .requestPermissions(mActivity, permissions,
                                    PERMISSION_PHONE_GROUP_TAG);
                    return;
                }
            }
            if (mOnApplyPermissionListener != null) {
                mOnApplyPermissionListener.onAfterApplyAllPermission();
            }
        } catch (Throwable t) {
            mLog.e(t.getMessage());
        }

    }

    /**
     * The list must be filled before requestPermissions reads it; on an instance that is already
     * filled, the entries are added again.
     */
    public void requestPermissionsSimple() {
        setRequestPermissionsSimple();
        requestPermissions();
    }

    /**
     * Handles only the phone, storage and contact request codes; any other code, including
     * PERMISSION_LOCATION_GROUP_TAG, is ignored. permissions and grantResults are read as parallel
     * arrays.
     */
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case PERMISSION_PHONE_GROUP_TAG:
        case PERMISSION_STORAGE_GROUP_TAG:
        case PERMISSION_CONTACT_GROUP_TAG: {
            // Only the first denied entry is acted on, then the method returns, so one result
            // shows at most one dialog. An empty grantResults, as after an interrupted request,
            // goes straight to the full re-check below.
            for (int i = 0; i < grantResults.length; i++) {
                if (PackageManager.PERMISSION_DENIED == grantResults[i]) {
                    // 被拒绝了
                    // 当某权限在被用户拒绝了之后，而向用户申请权限的弹窗中提供一个选项为
                    // Don't ask again，用户选择了该选项不再提示之后，
                    // ActivityCompat.shouldShowRequestPermissionRationale 就会返回false。
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            mActivity, permissions[i])) {
                        // Rationale case: the dialog cannot be cancelled, and its only button asks
                        // again, which brings the result back into this method. The message is
                        // null if the permission is not in the list.
                        new AlertDialog.Builder(mActivity)
                                .setTitle("权限申请")
                                .setMessage(
                                        findPermissionExplain(permissions[i]))
                                .setPositiveButton(
                                        "确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // 回调到本类中的onRequestPermissionsResult
                                                requestPermissions();
                                            }
                                        }).setCancelable(false).show();
                    } else {
                        // No-rationale case, which includes a denial with don't ask again. The
                        // user can open the settings screen, whose return is handled in
                        // onActivityResult, or cancel, which finishes mActivity.
                        new AlertDialog.Builder(mActivity)
                                .setTitle("权限申请")
                                .setMessage(
                                        "请在打开的窗口的权限中开启"
                                                + findPermissionName(permissions[i])
                                                + "权限，以正常使用本应用")
                                .setPositiveButton(
                                        "去设置",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // If the launch fails, it returns false after
                                                // logging, and no further dialog follows.
                                                openApplicationSettings(REQUEST_OPEN_APPLICATION_SETTINGS_CODE);
                                            }
                                        })
                                .setNegativeButton(
                                        "取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // 用户拒绝后直接退出应用
                                                mActivity.finish();
                                            }
                                        }).setCancelable(false).show();
                    }
                    return;
                }
            }

            // Reached only when nothing in this result was denied; the whole list is checked
            // again, since the result may cover only some entries, and anything still missing is
            // requested again.
            if (isAllRequestedPermissionGranted()) {
                if (mOnApplyPermissionListener != null) {
                    mOnApplyPermissionListener.onAfterApplyAllPermission();
                }
            } else {
                // 如果上述通过后仍然还是提示没有权限则继续请求权限
                requestPermissions();
            }

        }
        }
    }

    /**
     * 跳转到权限设置界面
     *
     * @param requestCode 返回时用于识别的请求码
     */
    private boolean openApplicationSettings(int requestCode) {
        // Opens the system details screen for this package with startActivityForResult so its
        // return carries requestCode. Returns false and logs if the launch throws, for example
        // when no activity handles the intent.
        boolean isCallSuccess = true;
        try {
            final Intent appDetailsIntent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + mActivity.getPackageName()));
            appDetailsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            mActivity.startActivityForResult(appDetailsIntent, requestCode);
        } catch (Throwable ignored) {
            Log.e(TAG, "", ignored);
            isCallSuccess = false;
        }
        return isCallSuccess;
    }

    /**
     * Called by the activity when it is called back from the Settings activity
     * with the requestCode that was passed to the Settings
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 此处requestCode必须是我们定义的那个具体值
        switch (requestCode) {
        // Back from settings, the permissions are checked once more: all granted reports success,
        // otherwise mActivity is finished with no further prompt.
        case REQUEST_OPEN_APPLICATION_SETTINGS_CODE: {
            if (isAllRequestedPermissionGranted()) {
                if (mOnApplyPermissionListener != null) {
                    mOnApplyPermissionListener.onAfterApplyAllPermission();
                }
            } else {
                mActivity.finish();
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Checks every listed bean live; an empty list and any API level below 23 both count as all
     * granted.
     */
    public boolean isAllRequestedPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (PermissionBean permissionBean : mPermissionBeans) {
                if (ContextCompat.checkSelfPermission(mActivity,
                        permissionBean.permission) == PackageManager.PERMISSION_GRANTED) {

                } else {
                    return false;
                }
            }
            return true;
        } else {
            mLog.d("The api level of system is lower than 23, so run app logic directly.");
            return true;
        }
    }

    /**
     * Request code for the settings screen; onActivityResult reacts only to this value, so the
     * host must forward it unchanged.
     */
    private static final int REQUEST_OPEN_APPLICATION_SETTINGS_CODE = 12345;

    /**
     * Returns the explanation of the first bean whose permission equals the argument, or null when
     * none matches.
     */
    private String findPermissionExplain(String permission) {
        if (mPermissionBeans != null) {
            for (PermissionBean permissionBean : mPermissionBeans) {
                if (permissionBean != null && permissionBean.permission != null) {
                    if (permissionBean.permission.equals(permission)) {
                        return permissionBean.explain;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same lookup returning the display name; a miss yields null, which the string concatenation
     * in the settings dialog prints as "null".
     */
    private String findPermissionName(String permission) {
        if (mPermissionBeans != null) {
            for (PermissionBean permissionBean : mPermissionBeans) {
                if (permissionBean != null && permissionBean.permission != null) {
                    if (permissionBean.permission.equals(permission)) {
                        return permissionBean.name;
                    }
                }
            }
        }

        return null;
    }
}
