/*
 * Shows total, used and free memory. updateMemoryInfo combines the kernel's MemTotal, read in
 * kilobytes by readTotalMemory, with the available memory ActivityManager reports in bytes. Both
 * are converted to bytes before formatting with AppUtils.formatSize. onCreateView binds the three
 * views and runs the update once.
 */
package com.talvetix.mydeviceinfo.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetix.mydeviceinfo.R;
import com.talvetix.mydeviceinfo.util.AppLog;
import com.talvetix.mydeviceinfo.util.AppUtils;

import java.io.IOException;
import java.io.RandomAccessFile;

public class RamFragment extends Fragment {
	
	Context context;
	TextView freeView;
	TextView usedView;
	TextView totalView;
	
	private void updateMemoryInfo(){
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE); 
		activityManager.getMemoryInfo(mi);
		// 1048576 is 1024 × 1024, so this converts bytes to mebibytes.
		long availableMb = mi.availMem / 1048576L;
		long usedMb = readTotalMemory()/1024 - availableMb; 
		// readTotalMemory returns kB, so multiplying by 1024 gives bytes, e.g. 2000000 kB becomes
		// 2048000000 bytes; the file is read again on each call.
		totalView.setText(AppUtils.formatSize(readTotalMemory()*1024));
		// Used is total bytes minus available bytes; append adds to the view's existing text
		// instead of replacing it, as does the free line.
		usedView.append(AppUtils.formatSize((readTotalMemory()*1024) - mi.availMem));
		freeView.append(AppUtils.formatSize(mi.availMem));
	}
	
	// Total memory in kB, taken from the first line of /proc/meminfo.
	public static long readTotalMemory(){
        String firstLine = null;
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            // Only the first line is read, and the parse below expects it to be the MemTotal line.
            firstLine = reader.readLine();
            reader.close();
        } catch (IOException ex){
            ex.printStackTrace();
        }
        // A failed read leaves firstLine null, which logs as null, and the split call below then
        // throws NullPointerException.
        AppLog.log("Load", ""+firstLine);
        // Splitting on runs of spaces keeps the number at index 1 whatever the padding, e.g.
        // "MemTotal:       24683588 kB" gives "MemTotal:", "24683588" and "kB".
        String[] strings = firstLine.split(" +");
        int count = 0;
        for(String s:strings){
        	count++;
        }
        AppLog.log("RAM", ""+count);
        // Index 1 is the kB figure, and Long.valueOf throws NumberFormatException if that field is
        // not numeric.
        return Long.valueOf(strings[1]);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_ram, null);
		freeView = (TextView) rootView.findViewById(R.id.tvMemoryFree);
		usedView = (TextView) rootView.findViewById(R.id.tvMemoryUsed);
		totalView = (TextView) rootView.findViewById(R.id.tvMemoryTotal);
		updateMemoryInfo();
		return rootView;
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
