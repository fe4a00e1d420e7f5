/*
 * Gives fixed integer ids to heatmap settings. Most come in x and y pairs whose numbers differ by
 * one.
 */
package com.ralnoro.graphics.silk.interfaces;

/**
 * Property ids of the heatmap elements (AbstractHeatmapElement, HeatmapElement,
 * HeatmapParmElement) and of their panels. The ids lie outside the ranges of PropertyEnumeration.
 */
public interface HeatmapElementPropertyInterface {
    /**
     * These numbers act as keys, so each must stay unique and unchanged. Numbers skipped in the
     * sequence, such as 333637 to 333642 and 333656, are not assigned in this interface.
     */
    public static final int SHOW_OUTLINE = 333636;
    public static final int X_GAP = 333643;
    public static final int Y_GAP = 333644;
    public static final int X_BIN_AXIS = 333650;
    public static final int Y_BIN_AXIS = 333651;
    public static final int X_BIN_TO_DATA_RANGE = 333652;
    public static final int Y_BIN_TO_DATA_RANGE = 333653;
    public static final int X_END_LABELS = 333654;
    public static final int Y_END_LABELS = 333655;
    public static final int X_VALUES = 333657;
    public static final int Y_VALUES = 333658;
    public static final int X_NUMERIC = 333659;
    public static final int Y_NUMERIC = 333660;
    /**
     * Where a bin's value is placed: the three values of one setting (HeatmapParmPanel), the
     * middle of the bin being the default.
     */
    public static final int BIN_MIDPOINTS = 333661;
    /**
     * The three bin-placement values sit at consecutive ids, 333661 to 333663.
     */
    public static final int BIN_LEFTPOINTS = 333662;
    public static final int BIN_RIGHTPOINTS = 333663;
    /**
     * The bin counts keep the x-then-y pairing, one apart.
     */
    public static final int X_NUMBER_OF_BINS = 333664;
    public static final int Y_NUMBER_OF_BINS = 333665;
}
