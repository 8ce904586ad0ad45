/*
 * Builds a comma-separated list of the display labels of every installed package whose FLAG_SYSTEM
 * bit is clear. Each call to getUserAppNames queries the package manager again and overwrites the
 * stored package list.
 */
package com.brivafen.ask.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.List;

public class InstalledAppsHelper {
	public static InstalledAppsHelper instance;
	List installedPackages;
	Context context;
	
	private InstalledAppsHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * Only the first call's context is kept; later calls ignore their argument and return the same
	 * instance.
	 */
	public static InstalledAppsHelper getInstance(Context context) {
		if (instance == null) {
			instance = new InstalledAppsHelper(context);
		}
		
		return instance;
	}
	
	public String getUserAppNames() {
		installedPackages = context.getPackageManager().getInstalledPackages(0);
		StringBuilder sb = new StringBuilder();
		PackageInfo info;
		for (int i = 0; i < installedPackages.size(); i++) {
			info = (PackageInfo) installedPackages.get(i);
			if (!isSystemApp(info)) {
				sb.append(info.applicationInfo.loadLabel(
						context.getPackageManager()).toString()
						+ ",");
			}
		}
		// Drops the trailing comma left by the loop, so labels A and B build "A,B," and return
		// "A,B".
		return sb.subSequence(0, sb.length() - 1).toString();
	}
	
	public boolean isSystemApp(PackageInfo pInfo) {
		return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

}
