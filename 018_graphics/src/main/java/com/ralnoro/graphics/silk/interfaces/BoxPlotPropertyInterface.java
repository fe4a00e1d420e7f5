/*
 * Lists box-plot property IDs from 801 to 826 after a PROPERTY_START base of 800, covering
 * extremes, notches, fill, scale, outline, caps, median and mean, markers, whiskers, connecting
 * lines, coloring, orientation and grouping.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface BoxPlotPropertyInterface
{
   /**
    * The base of 800 and the IDs from 801 coincide with BarPropertyInterface; e.g. 806 is
    * OUTLINE_COLOR here but COLOR_BY_SCHEME_ONLY there, so an ID alone does not say which chart it
    * belongs to.
    */
   public final static int PROPERTY_START        = 800;
   public final static int EXTREME               = 801;
   public final static int NOTCHED               = 802;
   public final static int FILL_ON               = 803;
   public final static int FILL_COLOR            = 804;
   public final static int BOX_SCALE_FACTOR      = 805;
   public static final int OUTLINE_COLOR         = 806;
   public static final int OUTLINE_WIDTH         = 807;
   public static final int CAP_SHAPE             = 808;
   /**
    * The median and the mean each take color, shape and width in that order (809 to 811 and 812 to
    * 814), markers add an on flag before them, and whiskers take only color and width.
    */
   public static final int MEDIAN_COLOR          = 809;
   public static final int MEDIAN_SHAPE          = 810;
   public static final int MEDIAN_WIDTH          = 811;
   public static final int MEAN_COLOR            = 812;
   public static final int MEAN_SHAPE            = 813;
   public static final int MEAN_WIDTH            = 814;
   public static final int MARKER_ON             = 815;
   public static final int MARKER_COLOR          = 816;
   public static final int MARKER_SHAPE          = 817;
   public static final int MARKER_WIDTH          = 818;
   public static final int WHISKER_COLOR         = 819;
   public static final int WHISKER_WIDTH         = 820;
   public static final int CONNECT_BY            = 821;
   public static final int LINE_COLOR            = 822;
   public static final int LINE_WIDTH            = 823;
   public static final int COLOR_BY              = 824;
   public static final int ORIENTATION           = 825;
   public static final int IS_GROUPED            = 826;
   /**
    * 26 equals the count of IDs from 801 to 826.
    */
   public final static int NUM_PROPERTIES = 26;
}
