package com.ralnoro.graphics.silk.base;

/**
 * Description: An interface of SILK element property names.  Uses int as key instead of strings.
 */

public interface BaseElementPropertyInterface
{
    /**
     * Property ids are plain ints from one hex block that starts at 0x4a6c, so a new id must not
     * reuse a value already listed here.
     */
    public static final int Y_AXIS_LABEL                    = 0x4a6c;
    public static final int X_AXIS_LABEL                    = 0x4a6d;
    public static final int Y_AXIS_FORMAT                   = 0x4a6e;
    public static final int X_AXIS_FORMAT                   = 0x4a6f;
    /**
     * DendrogramElement answers the two axis role properties with an Object[] of roles, and the
     * orientation decides which axis gets the name role.
     */
    public static final int Y_AXIS_ROLES                    = 0x4a70;
    public static final int X_AXIS_ROLES                    = 0x4a71;
    public static final int X_AXIS_PAN_ENABLED              = 0x4a72;
    public static final int Y_AXIS_PAN_ENABLED              = 0x4a73;
    public static final int X_AXIS_ZOOM_MIN_ENABLED         = 0x4a74;
    public static final int Y_AXIS_ZOOM_MIN_ENABLED         = 0x4a75;
    public static final int X_AXIS_ZOOM_MAX_ENABLED         = 0x4a76;
    public static final int Y_AXIS_ZOOM_MAX_ENABLED         = 0x4a77;
    /**
     * DendrogramElement answers the gridline properties with Boolean values and always gives X and
     * Y opposite answers.
     */
    public static final int X_AXIS_GRIDLINES_VISIBLE        = 0x4a78;
    public static final int Y_AXIS_GRIDLINES_VISIBLE        = 0x4a79;
    public static final int Y_MIN_DISCRETE_TICK_COUNT       = 0x4a7a;
    public static final int X_MIN_DISCRETE_TICK_COUNT       = 0x4a7b;
    public static final int Y_AXIS_VISIBLE                  = 0x4a7c;
    public static final int X_AXIS_VISIBLE                  = 0x4a7d;
    public static final int X_FIXED_TICKS                   = 0x4a7e;
    public static final int Y_FIXED_TICKS                   = 0x4a7f;
    public static final int USER_COMPUTED_RESPONSE_LABEL    = 0x4a80;

    /**
     * 0x4a81 is not assigned in this block; these four ids follow USER_COMPUTED_RESPONSE_LABEL
     * from 0x4a82.
     */
    public static final int X_AXIS_TICK_SCREEN_VALUES       = 0x4a82; //Returns tick values in screen units of the primary x axis
    public static final int Y_AXIS_TICK_SCREEN_VALUES       = 0x4a83; //Returns tick values in screen units of the primary y axis
    public static final int X2_AXIS_TICK_SCREEN_VALUES      = 0x4a84; //Returns tick values in screen units of the secondary x axis
    public static final int Y2_AXIS_TICK_SCREEN_VALUES      = 0x4a85; //Returns tick values in screen units of the secondary y axis

    //Can the element draw? This is different from isVisible() since isVisible
    //can be set before all data required for final drawing has been received.
    //This prop is to return whether the element can draw now or not.
    public static final int ELEMENT_CAN_DRAW                = 0x4a86;

    public static final int ERROR_IDS                       = 0x4a87;
    public static final int OVERLAY_LEGEND_LABEL              = 0x4a88;

    //Turn off sorting by the response variable in bar-like elements
    public static final int DISABLE_SORT_BY_RESPONSE        = 0x4a89;

    //Enable and disable log transform on a given axis of the element
    public static final int Y_AXIS_LOG_TRANSFORM_ENABLED    = 0x4a8a;
    public static final int X_AXIS_LOG_TRANSFORM_ENABLED    = 0x4a8b;

    //Make a given element selectable
    public static final int SELECTABLE                      = 0x4a8c;

    //Transparency factor for element markers in the element data plot region
    public static final int DATA_TRANSPARENCY               = 0x4a8d;

    // include "missing" category for class groupings (bars/lines)
    public static final int INCLUDE_MISSING_GROUP = 0x4a8e;

    //element preference on axes orientation
    public static final int X_AXIS_REVERSE_PREFERED      = 0x4a8f;
    /**
     * DendrogramElement prefers to reverse whichever axis carries the height role: X when
     * horizontal and Y when vertical.
     */
    public static final int Y_AXIS_REVERSE_PREFERED      = 0x4a90;

    public static final int CUSTOM_POPUP_MENU      = 0x4a91;
}
