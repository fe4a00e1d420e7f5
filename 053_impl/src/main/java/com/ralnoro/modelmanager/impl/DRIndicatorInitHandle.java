/*
 * Holds static helpers that build SAS statements; the class cannot be instantiated.
 */
package com.ralnoro.modelmanager.impl;

/**
 * SAS code shared by the dashboard indicator tasks.
 */
public class DRIndicatorInitHandle {

	private DRIndicatorInitHandle() {
	}

	/**
	 * The LIBNAME statement that assigns the dashboard tables' library DBRlib to the dashboard
	 * folder, ending in a new line.
	 */
	public static String createLibnameProc(String dashboardPath) {
		// For the path /data/dash the result is libname DBRlib "/data/dash"; followed by a new
		// line.
		return "libname DBRlib \"" + dashboardPath + "\";\n";
	}
}
