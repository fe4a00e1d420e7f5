/*
 * Groups of int codes for render mode, sort order, value transform and print layout, shared across
 * the grid classes.
 */
package com.ralnoro.graphics.silk.util.table;

//Global Constants for the Grid Package.
public class TableConstants {
    //Render Mode
    public static int RENDERMODE_TEXT       = 0;
    /**
     * These render-mode codes are not final, so any code can reassign them.
     */
    public static int RENDERMODE_GRAPHICS   = 1;
    public static int RENDERMODE_FUNNEL     = 2;
    public static int RENDERMODE_IMAGEICON  = 3;
    public static int RENDERMODE_IMAGE      = 4;

    /**
     * Each group starts again at 0, so codes from different groups can be equal and must not be
     * mixed.
     */
    public static final int SORT_ASCENDING   = 0;
    public static final int SORT_DESCENDING  = 1;
    public static final int SORT_DATAORDER   = 2;

    public static final int TRANSFORM_ACTUAL   = 0;
    public static final int TRANSFORM_FRACTION = 1;
    public static final int TRANSFORM_PERCENT  = 2;

    public static final int PRINT_SCREEN_VIEW    = 0;
    public static final int PRINT_FIT_TO_PAGE    = 1;
    public static final int PRINT_MULTIPLE_PAGES = 2;
}
