/*
 * Maps the integer codes that annotations store to option names: each array's index is a code, so
 * a name becomes a code by its position and a code becomes a name by indexing. The space codes
 * also come as named ints, and getSpace sorts them into graph, cell (layout and wall) and data
 * groups. DefaultAnnotationContainer and PointAndSpace depend on the order of these codes.
 */
package com.ralnoro.graphics.anno;

/**
 * Option names of annotations. Each array's index is the code the annotations use for the name:
 * a draw space (SPACE_UNIT), a size unit (UNIT_TYPE), an anchor (ALIGNMENT), a text justification
 * (JUSTIFY), a label position along a line (POSITION), an image scaling (SCALE) and arrow head
 * direction and shape.
 */
public final class Constants {

    private Constants() {
    }

    /**
     * Draw spaces: pixels and percent of the graph, of the layout cell, of the wall (plot area)
     * and of the data area, and data values. Pixel and percent spaces count x from the left and
     * y up from the bottom.
     */
    public static final String[] SPACE_UNIT = {
        "GRAPHPIXEL", "GRAPHPERCENT", "LAYOUTPIXEL", "LAYOUTPERCENT", "WALLPIXEL", "WALLPERCENT",
        "DATAPIXEL", "DATAPERCENT", "DATAVALUE"
    };

    /**
     * Each value equals its name's index in SPACE_UNIT; for example SPACE_UNIT[DATAVALUE] is
     * "DATAVALUE". The range tests in getSpace and PointAndSpace.isInDataSpace only work while
     * this order is kept.
     */
    public static final int GRAPHPIXEL = 0, GRAPHPERCENT = 1, LAYOUTPIXEL = 2, LAYOUTPERCENT = 3,
        WALLPIXEL = 4, WALLPERCENT = 5, DATAPIXEL = 6, DATAPERCENT = 7, DATAVALUE = 8;

    /**
     * The area group of a draw space: 0 for the graph spaces, 1 for the layout and wall
     * spaces, 2 for the data spaces (-1 for an unknown code).
     */
    public static int getSpace(int space) {
        if (space == GRAPHPIXEL || space == GRAPHPERCENT) return 0;
        // The range checks work because the codes are contiguous. WALLPERCENT (5) falls in 2..5
        // and gives 1, DATAVALUE (8) gives 2, and 9 or a negative code falls through to -1.
        if (space >= LAYOUTPIXEL && space <= WALLPERCENT) return 1;
        if (space >= DATAPIXEL && space <= DATAVALUE) return 2;
        return -1;
    }

    /** Units of widths and heights. */
    public static final String[] UNIT_TYPE = {"PERCENT", "PIXEL", "DATA"};

    /** Where the anchor point sits on the annotation's box. */
    public static final String[] ALIGNMENT = {
        "CENTER", "LEFT", "RIGHT", "TOP", "BOTTOM", "TOPLEFT", "TOPRIGHT", "BOTTOMLEFT", "BOTTOMRIGHT"
    };

    /** Horizontal justification of text lines. */
    public static final String[] JUSTIFY = {"LEFT", "CENTER", "RIGHT"};

    /** Where a label sits along a line: automatic (at the end), at its start or at its end. */
    public static final String[] POSITION = {"AUTO", "MIN", "MAX"};

    /** How an image fills its box. */
    public static final String[] SCALE = {"FITHEIGHT", "FITWIDTH", "TILE"};

    /**
     * LineAnno reads index 0 as a head at the line's end, 1 as a head at its start and 2 as heads
     * at both.
     */
    public static final String[] ARROWHEADDIRECTION = {"OUT", "IN", "BOTH"};

    public static final String[] ARROWHEADSHAPE = {"OPEN", "CLOSED", "FILLED", "BARBED"};
}
