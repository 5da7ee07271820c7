package com.talvetix.mydeviceinfo.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.i;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetix.mydeviceinfo.R;
import com.talvetix.mydeviceinfo.utils.AppLog;
import com.talvetix.mydeviceinfo.utils.AppUtils;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Shows total, used and free RAM in bytes formatted by AppUtils.
 */
public class RamFragment extends i {
	
	Context context;
	TextView freeView;
	TextView usedView;
	TextView totalView;
	
	private void updateMemoryInfo(){
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager)g().getSystemService(Context.ACTIVITY_SERVICE); 
		activityManager.getMemoryInfo(mi);
		// availMem is in bytes. Dividing by 1048576 gives MiB, e.g. 2147483648 becomes 2048.
		long percentAvail = mi.availMem / 1048576L;
		long percentUsed = readTotalMemory()/1024 - percentAvail; 
		// readTotalMemory returns kB, and multiplying by 1024 gives bytes, e.g. 3915000 kB becomes
		// 4008960000 bytes.
		totalView.setText(AppUtils.formatBytes(readTotalMemory()*1024));
		// Used is total bytes minus available bytes. append adds to whatever text the view already
		// holds.
		usedView.append(AppUtils.formatBytes((readTotalMemory()*1024) - mi.availMem));
		freeView.append(AppUtils.formatBytes(mi.availMem));
	}
	
	// Total memory in kB, taken from the first line of /proc/meminfo.
	public static long readTotalMemory(){
        String load = null;
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();
        } catch (IOException ex){
            ex.printStackTrace();
        }
        AppLog.debug("Load", ""+load);
        // Splitting on single spaces yields an empty string for each extra space, so the number's
        // index depends on the padding. For "MemTotal:" plus 8 spaces, "1234567 kB" has the number
        // at index 8 and "kB" at index 9.
        String[] strings = load.split(" ");
        int count = 0;
        // The count is only logged.
        for(String s:strings){
        	count++;
        }
        AppLog.debug("RAM", ""+count);
        long totalMem=0;
        try{
        	// Index 9 is tried first, and if it is missing or not a number, index 8 is used.
        	totalMem = Long.valueOf(strings[9]);
        }catch(Exception e){
        	totalMem = Long.valueOf(strings[8]);
        }
        return totalMem;
    }

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_ram, null);
		freeView = (TextView) rootView.findViewById(R.id.tvMemoryFree);
		usedView = (TextView) rootView.findViewById(R.id.tvMemoryUsed);
		totalView = (TextView) rootView.findViewById(R.id.tvMemoryTotal);
		updateMemoryInfo();
		return rootView;
	}

	@Override
	public void a(Context context) {
		super.a(context);
		this.context = context;
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
	}

}
