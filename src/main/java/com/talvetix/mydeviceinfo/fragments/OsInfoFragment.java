/*
 * Fragment that shows details of the running Android build: a release label, build ID, codename,
 * incremental build, release string and SDK level, all read from android.os.Build when the view is
 * created. onCreateView looks up the six TextViews by id and then calls populateViews, which fills
 * them. The label comes from getReleaseName, which uses reflection over Build.VERSION_CODES to
 * name the SDK level.
 */
package com.talvetix.mydeviceinfo.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetix.mydeviceinfo.R;

import java.lang.reflect.Field;

public class OsInfoFragment extends Fragment {

    Context context;
    TextView osTextView, buildIdView, codeNameView, releaseView, sdkVersionView, incrementalView;

    /**
     * Starts with a fallback such as "Android : 8.1.0". If a VERSION_CODES constant equals
     * SDK_INT, the builder is replaced by that constant's name, so SDK_INT 27 gives "O_MR1"
     * instead.
     */
    private String getReleaseName() {
        StringBuilder sb = new StringBuilder();
        sb.append("Android : ").append(Build.VERSION.RELEASE);

        // Replaced by the name of the VERSION_CODES constant matching the running SDK level
        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            // If the read fails, -1 stays, and no running SDK level is -1, so such a field cannot
            // match.
            int fieldValue = -1;

            try {
                // The constants are static, so the instance passed to getInt is ignored.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Each match replaces the builder, so if several constants hold the same level, the
            // last one returned by getFields wins.
            if (fieldValue == Build.VERSION.SDK_INT) {
                sb = new StringBuilder();
                sb.append(fieldName);
            }
        }

        return sb.toString();
    }

    private void populateViews() {
        osTextView.setText("" + getReleaseName());
        buildIdView.setText("" + Build.ID);
        codeNameView.setText("" + Build.VERSION.CODENAME);
        incrementalView.setText("" + Build.VERSION.INCREMENTAL);
        releaseView.setText("" + Build.VERSION.RELEASE);
        // The empty-string prefix makes the int a String; setText(int) would treat the number as a
        // resource id.
        sdkVersionView.setText("" + Build.VERSION.SDK_INT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_os, null);

        osTextView = (TextView) view.findViewById(R.id.tvOs);
        codeNameView = (TextView) view.findViewById(R.id.tvOsCodeName);
        releaseView = (TextView) view.findViewById(R.id.tvOsRelease);
        sdkVersionView = (TextView) view.findViewById(R.id.tvOsSdkVersion);
        buildIdView = (TextView) view.findViewById(R.id.tvOsVersion);
        incrementalView = (TextView) view.findViewById(R.id.tvOsIncremental);

        // Must come after the lookups, since populateViews writes to all six fields.
        populateViews();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
