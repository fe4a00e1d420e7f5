/*
 * Property ids for line-like charts, chained by +1 from 19301, so SKIPMISS is 19301 and
 * LIMIT_RESPONSE_AXIS_TO_DATAVALUES is 19309.
 */
package com.ralnoro.graphics.silk.interfaces;

/**
 * Contains interface properties for Line-like Charts
 */
public interface LineChartPropertyInterface {
    /** First line chart property id */
    public static final int PROPERTY_START = 19301;
    /**
     * SKIPMISS equals PROPERTY_START, so the two cannot be separate cases in one switch. Inserting
     * a constant mid-chain renumbers every later id.
     */
    public static final int SKIPMISS = PROPERTY_START;
    public static final int SHOW_LABELS = SKIPMISS + 1;
    public static final int ANCHOR = SHOW_LABELS + 1;
    public static final int ANCHOR_CENTER = ANCHOR + 1;
    public static final int ANCHOR_LEFT = ANCHOR_CENTER + 1;
    public static final int ANCHOR_RIGHT = ANCHOR_LEFT + 1;
    public static final int HONOR_BAR_WIDTH = ANCHOR_RIGHT + 1;
    public static final int SCALE_FACTOR = HONOR_BAR_WIDTH + 1;
    public static final int LIMIT_RESPONSE_AXIS_TO_DATAVALUES = SCALE_FACTOR + 1;
}
