/*
 * Fragment that reports whether the device appears rooted, whether su binaries or Superuser.apk
 * exist at a fixed list of paths, whether BusyBox is installed, and a path taken from RootChecker.
 * On the first display the checks run on a background thread while a progress view shows. The four
 * results are saved in PreferenceStore as one colon-joined string, and later displays read and
 * split that string instead of checking again. onAttach must run before onCreateView, because it
 * creates the store that onCreateView reads.
 */
package com.talvetix.mydeviceinfo.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetix.mydeviceinfo.R;
import com.talvetix.mydeviceinfo.prefs.PreferenceStore;
import com.rootcheck.tools.RootChecker;

import java.io.File;

public class RootFragment extends Fragment {

    TextView rootStatusView, busyBoxStatusView, superUserStatusView, superUserPathView;
    PreferenceStore resultStore;
    StringBuilder statusBuilder;
    Context context;
    View progressBar;

    /**
     * These are defaults until the checks overwrite them; the background thread writes them and
     * the UI runnable reads them.
     */
    String rootResult = "--", busyBoxResult = "--", superUserResult = "--", rootPath = "--";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_root, container, false);

        progressBar = view.findViewById(R.id.pbarRoot);
        rootStatusView = (TextView) view.findViewById(R.id.tvRoot);
        busyBoxStatusView = (TextView) view.findViewById(R.id.tvRootBusyBox);
        superUserPathView = (TextView) view.findViewById(R.id.tvRootPath);
        superUserStatusView = (TextView) view.findViewById(R.id.tvRootSuperUser);
        statusBuilder = new StringBuilder();

        // The checks run once; afterwards the stored "root:superuser:busybox:path" result is shown
        if (resultStore.getRootInfo().length() <= 0) {
            progressBar.setVisibility(View.VISIBLE);
            final Activity activity = getActivity();
            // The file checks and RootChecker calls run off the UI thread so view creation is not
            // held up.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (RootChecker.isRooted()) {
                        rootResult = "Device is rooted.";
                    } else {
                        rootResult = "Device is not rooted.";
                    }

                    String[] paths = {
                            "/system/app/Superuser.apk",
                            "/sbin/su",
                            "/system/bin/su",
                            "/system/xbin/su",
                            "/data/local/xbin/su",
                            "/data/local/bin/su",
                            "/system/sd/xbin/su",
                            "/system/bin/failsafe/su",
                            "/data/local/su"};

                    boolean superuser = false;
                    String pathString = "";

                    // Each existing path is appended with no separator, so /sbin/su and
                    // /system/xbin/su together give "/sbin/su/system/xbin/su".
                    for (String path : paths) {
                        if (new File(path).exists()) {
                            superuser = true;
                            pathString += path;
                        }
                    }

                    if (superuser) {
                        superUserResult = "Super User found - " + pathString + ".";
                    } else {
                        superUserResult = "Super User not found.";
                    }

                    if (RootChecker.isBusyBoxInstalled()) {
                        busyBoxResult = "Busy Box is installed.";
                    } else {
                        busyBoxResult = "Busy Box not installed.";
                    }

                    rootPath = String.valueOf(RootChecker.getPath());

                    // Views may only be changed on the UI thread, so results are posted back through
                    // the activity taken above, since getActivity() returns null once the fragment
                    // is detached.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);

                            // The result is stored first and then read back, so this display
                            // matches what later visits show. Splitting on ':' yields four parts
                            // only while no result contains a colon and the last part is
                            // non-empty, since split drops trailing empty strings.
                            resultStore.setRootInfo(rootResult + ":" + superUserResult + ":" + busyBoxResult + ":" + rootPath);

                            String[] list = resultStore.getRootInfo().split(":");
                            rootStatusView.setText(list[0]);
                            superUserStatusView.setText(list[1]);
                            busyBoxStatusView.setText(list[2]);
                            superUserPathView.setText(list[3]);
                        }
                    });
                }
            }).start();
        } else {
            progressBar.setVisibility(View.GONE);
            // Uses the same four-part layout as the first run; a stored value with fewer parts
            // makes the indexing below throw ArrayIndexOutOfBoundsException.
            String[] list = resultStore.getRootInfo().split(":");
            rootStatusView.setText(list[0]);
            superUserStatusView.setText(list[1]);
            busyBoxStatusView.setText(list[2]);
            superUserPathView.setText(list[3]);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The store is created here, so onCreateView depends on onAttach having run first.
        resultStore = new PreferenceStore(this.context);
    }
}
