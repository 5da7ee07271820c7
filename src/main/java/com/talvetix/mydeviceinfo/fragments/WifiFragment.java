/*
 * Fragment that shows Wi-Fi state when its view is created. It reports Connected when AppUtils
 * returns a connection name, and shows the MAC address read from WifiManager only while Wi-Fi is
 * enabled. When there is no connection, all three views show Disconnected or dashes.
 */
package com.talvetix.mydeviceinfo.fragments;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetix.mydeviceinfo.R;
import com.talvetix.mydeviceinfo.util.AppUtils;

public class WifiFragment extends Fragment {

    TextView wifiStatusView, macView, connectionView;
    Context context;
    /**
     * Set only when Wi-Fi is enabled; the field outlives the view, so a later view creation with
     * Wi-Fi off keeps the earlier value.
     */
    String macAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi, null);

        wifiStatusView = (TextView) view.findViewById(R.id.tvWifi);
        connectionView = (TextView) view.findViewById(R.id.tvWifiConnection);
        macView = (TextView) view.findViewById(R.id.tvWifiMac);

        WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            macAddress = wifiManager.getConnectionInfo().getMacAddress();
        }

        String connection = AppUtils.getWifiConnectionName(getActivity());
        // Any non-empty name counts as connected; null or empty shows Disconnected with dashes.
        if (connection != null && connection.length() > 0) {
            wifiStatusView.setText("Connected");
            // If connected but no MAC was read, the MAC and connection views keep the text from
            // the layout.
            if (macAddress != null && macAddress.length() > 0) {

                macView.setText("" + macAddress);
                connectionView.setText("" + connection);
            }
        } else {
            wifiStatusView.setText("Disconnected");
            connectionView.setText("--");
            macView.setText("--");
        }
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
