/*
 * Shows processor details from Build constants and from the kernel's /proc/cpuinfo text.
 * onCreateView binds the views and then calls readCpuInfo. That method scans cpuinfo line by line,
 * leaves the core count, hardware name, serial and revision in fields, and returns a text dump
 * that is only logged. onCreateView then reads those fields, falling back to Build.HARDWARE or a
 * placeholder when a line was not found, so readCpuInfo must run before the views are filled.
 */
package com.talvetix.mydeviceinfo.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetix.mydeviceinfo.R;
import com.talvetix.mydeviceinfo.util.AppLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CpuFragment extends Fragment {
	
	Context context;
	TextView cpuView;
	TextView coresView;
	TextView instructionSetView;
	TextView serialView;
	TextView revisionView;
	View coresContainer;
	
	/**
	 * Incremented once per line containing CPU implementer; reset to 0 at the start of each read.
	 */
	int coreCount;
	String hardwareName;
	String serial;
	String revision;
	
	/**
	 * Together with the null check, this makes the first matching Hardware line win; neither is
	 * reset, so a recreated view keeps the name found on the first read.
	 */
	boolean hardwareUnset = true;
	
	@SuppressLint("NewApi")
	private String readCpuInfo() {
		coreCount = 0;
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("Cpu Main: "+Build.CPU_ABI+"\n");
		// CPU_ABI2 was added in API level 8, so it is only read above ECLAIR_MR1.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{   
			strBuff.append("Cpu 2: "+Build.CPU_ABI2+"\n");
		}
		if (new File("/proc/cpuinfo").exists()) {
			try {
				BufferedReader br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));

				String aLine;
				while ((aLine = br.readLine()) != null) {
					// Each line containing CPU implementer counts as one core, and a file with no
					// such line leaves the count at 0.
					if(aLine.contains("CPU implementer"))coreCount++;
					if(aLine.contains("Hardware") && hardwareUnset && hardwareName == null){
						// Takes the second field of the colon split, still padded, e.g.
						// "Hardware\t: X" gives " X", which onCreateView trims.
						hardwareName = aLine.split(":")[1];
						hardwareUnset = false;
					}
					// Later Serial or Revision lines overwrite earlier ones, so the last match is
					// kept; contains is case-sensitive, so lines with lowercase revision do not
					// match here.
					if(aLine.contains("Serial")){
						serial = aLine.split(":")[1];
					}
					if(aLine.contains("Revision")){
						revision = aLine.split(":")[1];
					}
					// Lines containing BogoMIPS or revision get no newline, so each one runs into
					// the next line in the logged dump.
					strBuff.append((aLine.contains("BogoMIPS") || aLine.contains("revision"))?aLine.trim():(aLine.trim()+"\n"));
				}
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return strBuff.toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_cpu, null);
		cpuView = (TextView) rootView.findViewById(R.id.tvCpu);
		instructionSetView = (TextView) rootView.findViewById(R.id.tvCpuInstructionSet);
		coresView = (TextView) rootView.findViewById(R.id.tvCpuCores);
		coresContainer = rootView.findViewById(R.id.viewCores);
		revisionView = (TextView) rootView.findViewById(R.id.tvCpuRevision);
		serialView = (TextView) rootView.findViewById(R.id.tvCpuSerial);
		AppLog.log("TMP",readCpuInfo());
		// hardwareName is only set by readCpuInfo; when no Hardware line was seen, Build.HARDWARE
		// is shown instead.
		if(hardwareName!=null)cpuView.setText(hardwareName.trim());
		else cpuView.setText(Build.HARDWARE);
		instructionSetView.setText(Build.CPU_ABI+", "+Build.CPU_ABI2);
		// The cores row is hidden unless more than one core was counted, so both zero and one hide
		// it.
		if(coreCount>1){
			coresView.setText(""+coreCount);
			coresContainer.setVisibility(View.VISIBLE);
		}
		else coresContainer.setVisibility(View.GONE);
		if(serial!=null)serialView.setText(serial.trim());
		else serialView.setText("--");
		if(revision!=null)revisionView.setText(revision.trim());
		else revisionView.setText("--");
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
