/*
 * Fragment that reads SIM and network details from TelephonyManager when its view is created and
 * writes them into six TextViews. onCreateView binds the views and then calls loadSimInfo.
 * loadSimInfo treats a null subscriber ID as no SIM and then writes a placeholder message into
 * every field.
 */
package com.talvetix.mydeviceinfo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetix.mydeviceinfo.R;

public class SimFragment extends Fragment {

    Context context;
    TextView imeiView, imsiView, phoneNumberView, operatorNameView, operatorIdView, networkCountryView;

    private void loadSimInfo() {
        // getActivity() is non-null here because this runs only from onCreateView while the
        // fragment is attached.
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        // IMEI Number
        String number = telephonyManager.getDeviceId();

        // IMSI Number
        String subscriberID = telephonyManager.getSubscriberId();

        // Phone Number
        String phoneNumber;
        try {
            // A null line number makes trim() throw, and the catch turns that failure, or any
            // other, into "Unknown"; a number made only of whitespace also becomes "Unknown".
            phoneNumber = telephonyManager.getLine1Number().trim().length() > 0
                    ? telephonyManager.getLine1Number()
                    : "Unknown";
        } catch (Exception ex) {
            phoneNumber = "Unknown";
        }

        // The IMEI and phone number are read above but are replaced by the no-SIM message whenever
        // the subscriber ID is null.
        if (subscriberID == null) {
            imeiView.setText("No SIM Available.");
            phoneNumberView.setText("No SIM Available.");
            imsiView.setText("No SIM Available.");
            networkCountryView.setText("No SIM Available.");
            operatorIdView.setText("No SIM Available.");
            operatorNameView.setText("No SIM Available.");
        } else {
            // The empty-string prefix turns a null value into the text "null" rather than passing
            // null to setText.
            imeiView.setText("" + number);
            // append adds to whatever text the layout already gives these four views, while the
            // IMEI and number views are replaced with setText.
            imsiView.append("" + subscriberID);
            phoneNumberView.setText("" + phoneNumber);
            networkCountryView.append("" + telephonyManager.getNetworkCountryIso());
            operatorIdView.append("" + telephonyManager.getNetworkOperator());
            operatorNameView.append("" + telephonyManager.getNetworkOperatorName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sim, null);

        imeiView = (TextView) view.findViewById(R.id.tvSimIMEI);
        imsiView = (TextView) view.findViewById(R.id.tvSimIMSI);
        phoneNumberView = (TextView) view.findViewById(R.id.tvSimNumber);
        networkCountryView = (TextView) view.findViewById(R.id.tvSimNetworkCountry);
        operatorIdView = (TextView) view.findViewById(R.id.tvSimOperatorID);
        operatorNameView = (TextView) view.findViewById(R.id.tvSimOperatorName);

        loadSimInfo();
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
