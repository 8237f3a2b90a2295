// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.util.check;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Checks a set of runtime permissions and asks for the missing ones. */
public class CheckPermissionUtil {
    private final FragmentActivity activity;
    private final String[] permissions;
    private final CheckPermissionCallBack callBack;

    public CheckPermissionUtil(FragmentActivity activity, String[] permissions, CheckPermissionCallBack callBack) {
        this.activity = activity;
        this.permissions = permissions;
        this.callBack = callBack;
    }

    /** Reports permissionAllow when all are granted, else asks and reports the answer. */
    public void checkPermissions() {
        check(new Runnable() {
            @Override
            public void run() {
                callBack.permissionAllow();
            }
        });
    }

    /** Like checkPermissions, but goes to the location once all are granted. */
    public void checkPermissions1(final GoLocationCallBack goLocation) {
        check(new Runnable() {
            @Override
            public void run() {
                goLocation.goToLocation();
            }
        });
    }

    private void check(Runnable onAllow) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onAllow.run();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.onAllow = onAllow;
        fragment.callBack = callBack;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    /** Receives the answer to the permission request. */
    public static class RequestFragment extends Fragment {
        Runnable onAllow;
        CheckPermissionCallBack callBack;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
            boolean granted = results.length > 0;
            for (int result : results) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (onAllow != null) {
                if (granted) {
                    onAllow.run();
                } else {
                    callBack.permissionRefuse();
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public interface CheckPermissionCallBack {
        void permissionAllow();

        void permissionRefuse();
    }

    public interface GoLocationCallBack {
        void goToLocation();
    }
}
