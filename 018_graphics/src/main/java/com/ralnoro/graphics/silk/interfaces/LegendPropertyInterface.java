/*
 * Numeric ids for legend properties, with LEGEND_PROPERTY_START at 400 and ids at 401–402, 420–428
 * and 431–444. Because 403–419 and 429–430 are unassigned, the ids cannot be reached by stepping
 * up from the start value.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface LegendPropertyInterface{
    int LEGEND_PROPERTY_START = 400;
    int LEGEND_POSITION = 401;
    int LEGEND_ENABLED = 402;
    int LEGEND_VISIBLE = 420;
    int LEGEND_BACKGROUND_COLOR = 421;
    int LEGEND_BACKGROUND_OPACITY = 422;
    int LEGEND_BORDER_COLOR = 423;
    int LEGEND_BORDER_STYLE = 424;
    int LEGEND_TITLE_VISIBLE = 425;
    int LEGEND_TITLE_TEXT = 426;
    int LEGEND_TITLE = 427;
    int LEGEND_LABEL = 428;
    int LEGEND_VALUE_ON = 431;
    int LEGEND_INSIDE = 432;
    int LEGEND_ENTRIES = 433;
    int LEGEND_VARIABLE = 434;
    int LEGEND_ACROSS = 435;
    int LEGEND_DOWN = 436;
    int LEGEND_CURRENT_ROWS = 437;
    int LEGEND_CURRENT_COLS = 438;
    int LEGEND_INSIDE_LABEL = 439;
    int LEGEND_BORDER = 440;
    int LEGEND_CONTINUOUS = 441;
    int LEGEND_INSIDE_POSITION = 442;
    int LEGEND_OUTSIDE_POSITION = 443;
    int LEGEND_CHART_OVERLAY_ENTRY = 444;
    /**
     * Fixed at 23, not computed from the ids listed above, so adding an id does not change it.
     */
    int LEGEND_NUM_PROPERTIES = 23;
    
    /** the overlay legend key
     */
    String OVERLAY_LEGEND_KEY = "Overlay Legend";
}
