/*
 * Lets a composite chart pick one of three print layouts, numbered 1 to 3.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface CompositeChartPrintInterface {
	public static final int AUTO_SPAN_PAGES = 1;
	public static final int CHART_PER_PAGE = 2;
	public static final int ONE_PAGE = 3;
	
	public int getPrintMode();
	public boolean setPrintMode(int printMode);
	public int[] getSupportedPrintModes();
}
