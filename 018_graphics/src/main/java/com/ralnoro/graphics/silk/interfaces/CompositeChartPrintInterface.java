/*
 * Declares print-mode codes 1 through 4, none of them 0, with a getter, a boolean-returning setter
 * and an int[] of supported codes.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface CompositeChartPrintInterface {
    public static final int AUTO_SPAN_PAGES = 1;
    public static final int CHART_PER_PAGE = 2;
    public static final int ONE_PAGE = 3;
    public static final int BOOK_FORMAT = 4;

    public int getPrintMode();

    public boolean setPrintMode(int printMode);

    public int[] getSupportedPrintModes();
}
