/*
 * Fragment that shows internal storage sizes. When the view is created, the total, used and
 * available figures come from StorageStats and are formatted by AppUtils.formatSize into three
 * TextViews.
 */
package com.talvetix.mydeviceinfo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetix.mydeviceinfo.R;
import com.talvetix.mydeviceinfo.util.AppUtils;
import com.talvetix.mydeviceinfo.util.StorageStats;

public class SdCardFragment extends Fragment {

    Context context;
    private TextView availableView, usedView, totalView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sdcard, null);

        availableView = (TextView) view.findViewById(R.id.tvInternalAvailable);
        usedView = (TextView) view.findViewById(R.id.tvInternalUsed);
        totalView = (TextView) view.findViewById(R.id.tvInternalTotal);

        totalView.setText(AppUtils.formatSize(StorageStats.getTotalInternalMemory()));
        // Used is total minus the free figure; for example, a total of 32 GB with 12 GB free shows
        // 20 GB. The available line comes from a separate StorageStats call, so used plus
        // available is not computed to equal total.
        usedView.setText(AppUtils.formatSize(StorageStats.getTotalInternalMemory() - StorageStats.getFreeInternalMemory()));
        availableView.setText(AppUtils.formatSize(StorageStats.getAvailableInternalMemory()));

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
