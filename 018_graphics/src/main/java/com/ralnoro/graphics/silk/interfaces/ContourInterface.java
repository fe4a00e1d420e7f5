/*
 * Declares contour plot settings, each with a getter and a setter that returns boolean. They cover
 * the drawing style, line labels and their orientation, the number of levels and their min and
 * max, automatic level calculation and contour line visibility.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface ContourInterface {
    /**
     * Style codes 0 to 2 and orientation codes 0 to 1 reuse the same values, so an int alone does
     * not tell which group it belongs to.
     */
    public static final int AREA = 0;
    public static final int BLOCK = 1;
    public static final int LINES = 2;
    public static final int LABEL_ORIENTATION_HORIZONTAL = 0;
    public static final int LABEL_ORIENTATION_TANGENT = 1;

    public boolean setContourStyle(int style);

    public int getContourStyle();

    public boolean setLineLabelsOn(boolean on);

    public boolean areLineLabelsOn();

    public boolean setLineLabelOrientation(int orientation);

    public int getLineLabelOrientation();

    public boolean setNumLevels(int numLevels);

    public int getNumLevels();

    public boolean setMinLevel(double minLevel);

    public double getMinLevel();

    public boolean setMaxLevel(double maxLevel);

    public double getMaxLevel();

    public boolean setAutoCalculateLevels(boolean autoCalculate);

    public boolean getAutoCalculateLevels();

    public boolean setShowContourLines(boolean show);

    public boolean getShowContourLines();
}
