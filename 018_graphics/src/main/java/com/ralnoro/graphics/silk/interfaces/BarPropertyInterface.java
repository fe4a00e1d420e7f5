/*
 * Lists integer property IDs for bar charts, starting from a PROPERTY_START base of 800 and
 * running from 801 to 835 with no gaps. The keys cover bar and outline color, scale factor,
 * coloring rules, sort order, the window of displayed bars, gradients, labels, grouping and
 * cluster width, and an other bar with its threshold settings. BoxPlotPropertyInterface uses the
 * same 800 base and overlapping numbers, so an ID is unique only within one chart's property set.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface BarPropertyInterface
{
   /**
    * 800 is a base, not a property; the first property ID is 801.
    */
   public static final int PROPERTY_START              = 800;
   public static final int BAR_COLOR                   = 801;
   public static final int OUTLINE_COLOR               = 802;
   public static final int OUTLINE_ON                  = 803;
   public static final int SCALE_FACTOR                = 804;
   public static final int COLOR_BY_CHART              = 805;
   public static final int COLOR_BY_SCHEME_ONLY        = 806;
   public static final int SORT_ORDER                  = 807;
   public static final int NUMBER_DISPLAY_BARS         = 808;
   public static final int DISPLAY_BAR_RANGE           = 809;
   public static final int NUMBER_BARS                 = 810;
   public static final int AXISROLE                    = 811;
   public static final int GRADIENT_ON                 = 812;
   public static final int GRADIENT_DISABLE            = 813;
   public static final int COLOR_BY_CATEGORY           = 814;
   public static final int COLOR_BY                    = 815;
   public static final int SHOW_LABEL                  = 816;
   public static final int SHOW_GRAPHED_LABEL          = 817;
   public static final int RESPONSE_STAT_DISPLAY       = 818;
   public static final int SHOW_BAR_INNER_LABELS       = 819;
   public static final int GROUP_DISPLAY_TYPE          = 820;
   public static final int IS_MULTIPLE_RESPONSE        = 821;
   public static final int IS_BAR_GROUPED              = 822;
   public static final int CLUSTER_WIDTH_FACTOR        = 823;
   public static final int BAR_WIDTH                   = 824;
   public static final int USER_SET_BAR_WIDTH          = 825;
   public static final int ACTUAL_CLUSTER_BAR_COUNT    = 826;
   public static final int CLUSTER_BAR_COUNT           = 827;
   public static final int SHOW_USER_RESPONSE_STAT_ON_AXIS = 828;
   public static final int SHOW_ACTUAL_RESPONSE_STAT_ON_AXIS = 829;
   /**
    * IDs 830 to 835 cover the other bar: a show flag, a threshold type, three threshold values and
    * a disable flag.
    */
   public static final int SHOW_OTHER_BAR = 830;
   public static final int OTHER_BAR_THRESHOLD_TYPE = 831;
   public static final int MAX_BAR_THRESHOLD_VALUE = 832;
   public static final int PERCENT_THRESHOLD_VALUE = 833;
   public static final int RESPONSE_THRESHOLD_VALUE = 834;
   public static final int DISABLE_OTHER_BAR = 835;
   /**
    * 35 equals the count of IDs from 801 to 835, so an array indexed by ID minus 801 has exactly
    * this length; e.g. DISABLE_OTHER_BAR 835 maps to index 34.
    */
   public static final int NUM_PROPERTIES              = 35;
}
