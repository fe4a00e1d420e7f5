/*
 * Declares the shared keys for axis properties: integer indexes for the five axis roles, string
 * names for those roles and for transform settings, and integer property IDs from 200 to 271. The
 * interface holds only constants, so a class that implements or imports it gets these names and no
 * behavior. The numeric IDs are grouped by the part of the axis they describe: the axis line,
 * label, values, ticks, grid lines, range and state, and transforms.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface AxisPropertyInterface
{
   /**
    * Role indexes run 0 to 4 with no gaps, so they can index a five-element array; the secondary
    * axes X2 and Y2 come after the three primary ones.
    */
   public static final int XAXIS  = 0;
   public static final int  YAXIS = 1;
   public static final int ZAXIS  = 2;
   public static final int X2AXIS = 3;
   public static final int Y2AXIS = 4;


   /**
    * String names for the same five roles, in the same order as the integer indexes; ALL has no
    * integer counterpart above.
    */
   public static final String X   = "X";
   public static final String Y   = "Y";
   public static final String Z   = "Z";
   public static final String X2  = "X2";
   public static final String Y2  = "Y2";
   public static final String ALL = "ALL";

   /**
    * The first three strings are key names for transform type, log base and reversal; the last two
    * are the names of the two transforms, Linear and Log.
    */
   public static final String AXIS_TRANSFORM_TYPE    = "AXIS_TRANSFORM_TYPE";
   public static final String AXIS_LOG_BASE          = "AXIS_LOG_BASE";
   public static final String AXIS_REVERSE           = "AXIS_REVERSE";
   public static final String AXIS_LINEAR_TRANSFORM  = "Linear";
   public static final String AXIS_LOG_TRANSFORM     = "Log";


   // Line Styles
   public static final int AXIS_LINE_VISIBLE         =  200;
   /**
    * Property IDs increase by one with no gaps from 200 through 271 across every group below, so a
    * new ID must take 272 or higher to avoid clashing with an existing key.
    */
   public static final int AXIS_LINE_COLOR           =  201;
   public static final int AXIS_LINE_WIDTH           =  202;


   // Labels
   public static final int AXIS_LABEL_VISIBLE        =  203;
   /**
    * The label and value groups mirror each other member for member: each label ID plus 10 gives
    * the matching value ID, e.g. AXIS_LABEL_COLOR 205 and AXIS_VALUES_COLOR 215, or
    * AXIS_LABEL_FORMAT 212 and AXIS_VALUES_FORMAT 222.
    */
   public static final int AXIS_LABEL_TEXT           =  204;
   public static final int AXIS_LABEL_COLOR          =  205;
   public static final int AXIS_LABEL_FONT           =  206;
   public static final int AXIS_LABEL_SHADOW_ON      =  207;
   public static final int AXIS_LABEL_SHADOW_SOFTNESS=  208;
   public static final int AXIS_LABEL_SHADOW_COLOR   =  209;
   public static final int AXIS_LABEL_JUSTIFY_LR     =  210;
   public static final int AXIS_LABEL_JUSTIFY_TB     =  211;
   public static final int AXIS_LABEL_FORMAT         =  212;


   // Values
   public static final int AXIS_VALUES_VISIBLE       =  213;
   public static final int AXIS_VALUES_TEXT          =  214;
   public static final int AXIS_VALUES_COLOR         =  215;
   public static final int AXIS_VALUES_FONT          =  216;
   public static final int AXIS_VALUES_SHADOW_ON     =  217;
   public static final int AXIS_VALUES_SHADOW_SOFTNESS= 218;
   public static final int AXIS_VALUES_SHADOW_COLOR  =  219;
   public static final int AXIS_VALUES_JUSTIFY_LR    =  220;
   public static final int AXIS_VALUES_JUSTIFY_TB    =  221;
   public static final int AXIS_VALUES_FORMAT        =  222;


   // Tick Properties
   public static final int AXIS_MAJOR_TICKS_VISIBLE  =  223;
   /**
    * Major and minor ticks each take a visible, color, width triple, so a minor ID is the matching
    * major ID plus 3, e.g. color 224 and 227.
    */
   public static final int AXIS_MAJOR_TICKS_COLOR    =  224;
   public static final int AXIS_MAJOR_TICKS_WIDTH    =  225;
   public static final int AXIS_MINOR_TICKS_VISIBLE  =  226;
   public static final int AXIS_MINOR_TICKS_COLOR    =  227;
   public static final int AXIS_MINOR_TICKS_WIDTH    =  228;


   // Gridline Properties
   public static final int AXIS_GRID_LINES_VISIBLE   =     229;
   /**
    * Grid lines use the same visible, color, width triple as the axis line at 200 to 202.
    */
   public static final int AXIS_GRID_LINES_COLOR     =     230;
   public static final int AXIS_GRID_LINES_WIDTH     =     231;


   // Axis values
   public static final int AXIS_START_VALUE          =     232;
   /**
    * IDs from 232 onward cover the range and state of the axis rather than its drawing style:
    * start and end values, tick counts, explicit values, flags such as auto-calculated and
    * discrete, reference lines, reversal and threshold.
    */
   public static final int AXIS_END_VALUE            =     233;
   public static final int AXIS_NUMBER_MAJOR_TICKS   =     234;
   public static final int AXIS_NUMBER_MINOR_TICKS   =     235;
   public static final int AXIS_VALUES               =     236;
   public static final int AXIS_VISIBLE              =     237;
   public static final int AXIS_CURRENT_AXIS         =     238;
   public static final int AXIS_SET_AXIS             =     239;
   public static final int AXIS_IS_AUTO_CALCULATED   =     240;
   public static final int AXIS_IS_DISCRETE          =     241;
   public static final int AXIS_MAX_DECIMALS         =     242;
   public static final int AXIS_REFERENCE_LINE       =     243;
   /**
    * Reversal is keyed three ways, for X, for Y and for the current axis; the string AXIS_REVERSE
    * above is a separate key.
    */
   public static final int AXIS_REVERSE_X            =     244;
   public static final int AXIS_REVERSE_Y            =     245;
   public static final int AXIS_REVERSE_CURRENT      =     246;
   public static final int AXIS_THRESHOLD            =     247;
   public static final int AXIS_SUPPORTS_LABEL_EDIT_GUI=   248;
   public static final int AXIS_LABEL_TEXT_OBJECT    =     249;
   public static final int AXIS_VALUES_TEXT_OBJECT   =     250;
   public static final int AXIS_SUPPORTS_GRIDLINE    =     251;


   // Axis transforms
   public static final int AXIS_SUPPORTED_TRANSFORMS =     252;
   /**
    * Supported and enabled transforms have separate IDs, 252 and 253, so the transforms an axis
    * can offer and the ones switched on are read under different keys.
    */
   public static final int AXIS_ENABLED_TRANSFORMS   =     253;
   public static final int AXIS_TRANSFORM            =     254;
   public static final int AXIS_LOG_TRANSFORM_BASE   =     255;
   public static final int AXIS_RANGE_MODEL          =     256;
   public static final int AXIS_ENABLE_RANGE_EDIT    =     257;
   /**
    * These user-set minimum and maximum keys are separate from AXIS_SUPPORTS_USER_SET_MINMAX at
    * 265, which is a capability key.
    */
   public static final int AXIS_USER_SET_MIN         =     258;
   public static final int AXIS_USER_SET_MAX         =     259;
   public static final int AXIS_ENABLE_RANGE_MODEL   =     260;
   public static final int AXIS_MULTIPLE_AXES_UI     =     261;
   /**
    * The AXIS_SUPPORTS_ keys at 284, 287, 301 to 304 and 307 are capability IDs, distinct from the
    * matching setting IDs, e.g. AXIS_SUPPORTS_MAJOR_TICKS 262 against AXIS_MAJOR_TICKS_VISIBLE
    * 223.
    */
   public static final int AXIS_SUPPORTS_MAJOR_TICKS =     262;
   public static final int AXIS_SUPPORTS_MINOR_TICKS =     263;
   public static final int AXIS_SUPPORTS_VALUES_VISIBLE=   264;
   public static final int AXIS_SUPPORTS_USER_SET_MINMAX=  265;
   public static final int AXIS_IS_DATETIME          =     266;
   public static final int AXIS_COLLISION_RESOLUTION_POLICY=267;
   public static final int AXIS_SUPPORTS_VALUE_LABEL_ROTATION=268;
   /**
    * Auto-calculation is keyed separately for X and for Y here, in addition to the single
    * AXIS_IS_AUTO_CALCULATED at 240.
    */
   public static final int AXIS_SHOULD_AUTOCALCULATE_X =   269;
   public static final int AXIS_SHOULD_AUTOCALCULATE_Y =   270;
   /**
    * AXIS_LAYOUT_VALUE_LABELS, at 271, is the highest ID in this interface.
    */
   public static final int AXIS_LAYOUT_VALUE_LABELS   =    271;
}
