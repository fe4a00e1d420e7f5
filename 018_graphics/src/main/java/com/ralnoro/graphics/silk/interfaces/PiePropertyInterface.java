/*
 * Constants for pie charts: label-position strings, direction and scheme codes, and label
 * component codes. The numeric property ids are chained by +1 from 8001 (PIE_NAME_LABEL_POSITION)
 * to 8021 (PIE_LABEL_SEPARATOR).
 */
package com.ralnoro.graphics.silk.interfaces;

public interface PiePropertyInterface {
    /**
     * These mixed-case position names and the upper-case LABEL_POS_ set below are separate values:
     * "Inside" and "INSIDE" differ in a case-sensitive comparison.
     */
    String LABEL_POSITION_NONE = "None";
    String LABEL_POSITION_INSIDE = "Inside";
    String LABEL_POSITION_OUTSIDE = "Outside";
    String LABEL_POSITION_ARROW = "Arrow";
    String LABEL_POS_INSIDE = "INSIDE";
    String LABEL_POS_OUTSIDE = "OUTSIDE";
    String LABEL_POS_MARGIN = "MARGIN";
    String LABEL_POS_BESTFIT = "BESTFIT";
    /**
     * CLOCKWISE, PERCENT and LABEL_SCHEME_DEFAULT all equal 0, so a code means something only
     * together with the property it is stored under.
     */
    int CLOCKWISE = 0;
    int COUTER_CLOCKWISE = 1;
    int PERCENT = 0;
    int MAX_SLICES = 1;
    int LABEL_SCHEME_DEFAULT = 0;
    int LABEL_SCHEME_RADIAL = 1;
    int LABEL_SCHEME_MARGIN = 2;
    
    int PIE_NAME_LABEL_POSITION = 8001;
    int PIE_DATA_LABEL_POSITION = PIE_NAME_LABEL_POSITION + 1;
    int PIE_PERCENT_LABEL_POSITION = PIE_DATA_LABEL_POSITION + 1;
    int PIE_LABELS = PIE_PERCENT_LABEL_POSITION + 1;
    int PIE_OUTLINE_VISIBLE = PIE_LABELS + 1;
    int PIE_OUTLINE_THICKNESS = PIE_OUTLINE_VISIBLE + 1;
    int PIE_DIRECTION = PIE_OUTLINE_THICKNESS + 1;
    int PIE_START_ANGLE = PIE_DIRECTION + 1;
    int PIE_CATEGORIZE_BY_FORMATTED_VALUE = PIE_START_ANGLE + 1;
    int PIE_DRAW_GROUP_LABELS = PIE_CATEGORIZE_BY_FORMATTED_VALUE + 1;
    int PIE_LABEL_SCHEME = PIE_DRAW_GROUP_LABELS + 1;
    
    int PIE_GROUPED_PIE = PIE_LABEL_SCHEME + 1;
    int PIE_OTHER_LABEL = PIE_GROUPED_PIE + 1;
    int PIE_OTHER_COLOR = PIE_OTHER_LABEL + 1;
    int PIE_OTHER_THRESHOLD_TYPE = PIE_OTHER_COLOR + 1;
    int PIE_OTHER_THRESHOLD_PCT = PIE_OTHER_THRESHOLD_TYPE + 1;
    int PIE_OTHER_THRESHOLD_NUM = PIE_OTHER_THRESHOLD_PCT + 1;
    int PIE_OTHER_VISIBLE = PIE_OTHER_THRESHOLD_NUM + 1;
    
    int PIE_LABEL_POSITION = PIE_OTHER_VISIBLE + 1;
    int PIE_LABEL_COMPONENTS = PIE_LABEL_POSITION + 1;
    int PIE_LABEL_SEPARATOR  = PIE_LABEL_COMPONENTS + 1;

    /**
     * Component codes are 0 or powers of two, so they can be combined with bitwise OR; category
     * plus percent gives 1 | 4 = 5.
     */
    int PIE_LABEL_COMPONENT_NONE = 0;
    int PIE_LABEL_COMPONENT_CATG = 1;
    int PIE_LABEL_COMPONENT_VALUE = 2;
    int PIE_LABEL_COMPONENT_PCT = 4;

}
