/*
 * Defines the integer codes for graph properties, with one ConstantCollection per code group that
 * pairs each code with two strings, plus a set of long bit flags for custom options. Each group's
 * codes are a private base plus a small offset, and the bases are 100 apart so the groups do not
 * overlap. Several groups instead reuse the shared AUTOMATIC code, and placement adds an undefined
 * code outside every block. The int codes are compile-time constants, so they are copied into
 * calling classes when those compile; the option flags are worked out in order from a running
 * counter when the class initializes.
 */
package com.ralnoro.graphics.components;

/**
 * Public graph property constants, each group also exposed as a
 * {@link ConstantCollection} that uses {@link #RB_KEY} as its resource key prefix.
 */
public final class GraphConstants
{
// UTILITIES
public static final String RB_KEY = "GraphConstants." ;

/**
 * The constructor is private and empty, so the class cannot be instantiated from outside; with the
 * class also final, it serves only as a holder of static members.
 */
private GraphConstants () { }

// OPTIONS (bit flags)
private static long _CUSTOM_OPTION_ = 0     ;
/**
 * Each option takes the next bit from the running counter, and static initialization runs in
 * textual order, so the values are 1, 2, 4, 8, 16 and 32 down to the dashboard margin flag. The
 * counter is not final, so none of these fields is a compile-time constant: they are set when the
 * class initializes, and moving or inserting a line changes the value of every option below it.
 */
public  static final long CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED                                   = 1 << _CUSTOM_OPTION_++ ;
/**
 * The counter is 1 when this runs, so the value is 1 << 1 = 2 and the counter moves on to 2. Each
 * option is a distinct single bit, so options combine with bitwise OR, for example 1 | 2 = 3 holds
 * both, and each is tested with AND against its own mask.
 */
public  static final long CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED                             = 1 << _CUSTOM_OPTION_++ ;
/**
 * Value 1 << 2 = 4. The literal 1 is an int, so the shift is done in int arithmetic and the result
 * is then widened to long. Java masks an int shift count to its low five bits, so this pattern
 * yields distinct bits only for the first 32 options, and a 33rd would repeat the value 1.
 */
public  static final long CUSTOM_OPTION_OLPA_EXCEPTION_MESSAGE_ENABLED                               = 1 << _CUSTOM_OPTION_++ ;
/**
 * Value 1 << 3 = 8; a test for it is (options & CUSTOM_OPTION_DATA_UPDATE_EVENTS_DISABLED) != 0.
 */
public  static final long CUSTOM_OPTION_DATA_UPDATE_EVENTS_DISABLED                                  = 1 << _CUSTOM_OPTION_++ ;
/**
 * Value 1 << 4 = 16. After this line the counter is 5, which is the bit the dashboard margin
 * option below takes (1 << 5 = 32).
 */
public  static final long CUSTOM_OPTION_OLAP_PIE_CHART_ASSIGN_SUBGROUP_HIERARCHY_FIRST               = 1 << _CUSTOM_OPTION_++ ;
/**
 * Set, a graph keeps only the narrow margins of a dashboard cell around its contents (bit 32).
 */
public  static final long CUSTOM_OPTION_DASHBOARD_MARGIN_ENABLED                                    = 1 << _CUSTOM_OPTION_++ ;

// INTERNAL CODES
private static final int _DISPLAY_                      = 10000 ;
/**
 * Each private base starts a block of 100 codes, and a group's public codes are its base plus an
 * offset. Blocks stay apart only while every offset is below 100; with display at 10000 and this
 * base at 10100, display codes can use offsets up to 99 before reaching dimension codes.
 */
private static final int _DIMENSION_                    = 10100 ;
/**
 * The tri-state base. Its offset-0 code is the shared AUTOMATIC value, which the data label,
 * placement, layout and fit groups reuse instead of their own base plus zero.
 */
private static final int _TRI_                          = 10200 ;
private static final int _BAR_SHAPE_                    = 10300 ;
private static final int _SORT_                         = 10400 ;
/**
 * The statistic block runs from 10500; its codes use offsets 0 to 12.
 */
private static final int _STATISTIC_                    = 10500 ;
private static final int _DATA_LABEL_                   = 10600 ;
/**
 * The tick position block at 10700 keeps its own default at offset 0 rather than using the shared
 * AUTOMATIC code.
 */
private static final int _TICK_POSITION_                = 10700 ;
/**
 * The time interval block starts at 10800, but its codes begin at offset 20 and reach 90, still
 * inside the block's 100 codes.
 */
private static final int _TIME_INTERVAL_                = 10800 ;
/**
 * The radar type codes below are written as the literals 10900 to 10903, which equal this base
 * plus 0 to 3; because they are literals, changing this base would not move them.
 */
private static final int _RADAR_TYPE_                   = 10900 ;
private static final int _LAYOUT_                        = 11000 ;
private static final int _COLOR_RANGE_                  = 11200 ;
/**
 * Placement codes sit at 11301 and up, but the group also holds two codes from outside this block:
 * the undefined code and the shared AUTOMATIC code.
 */
private static final int _PLACEMENT_                    = 11300 ;
private static final int _DATA_TIP_                     = 11400 ;
private static final int _TIMECONST_                    = 11500 ;
private static final int _FIT_                          = 11600 ;
private static final int _COLOR_PALETTE_                = 11800 ;
/**
 * The trendline base at 11900 is the last base in this list. The skin base (11700) and the
 * categorization base (12000) are declared beside their own groups further down, so a new base has
 * to be checked against those as well.
 */
private static final int _TRENDLINE_                    = 11900 ;

// TRI
public static final int AUTOMATIC                       = _TRI_ + 0 ;
/**
 * TRUE and FALSE are ordinary int codes, 10201 and 10202, not Java booleans; a property in this
 * group can also hold AUTOMATIC (10200) as a third state.
 */
public static final int TRUE                            = _TRI_ + 1 ;
public static final int FALSE                           = _TRI_ + 2 ;
/**
 * The tri-state collection lists its three codes in ascending order, as every collection in this
 * class does. In all groups but time context, each element's first string repeats the field name
 * and the second is a shorter mixed-case name.
 */
public static final ConstantCollection TRI =
    new ConstantCollection(
    	RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( AUTOMATIC   , 	"AUTOMATIC"   , "Automatic"   ) ,
        new ConstantCollection.Element( TRUE        , 	"TRUE"      , "True"      ) ,
        new ConstantCollection.Element( FALSE       , 	"FALSE"     , "False"     )
    } ) ;

// DISPLAY
public static final int DISPLAY_FIT_TO_SCREEN           = _DISPLAY_ + 0 ;
/**
 * Fit to screen is 10000, the lowest code in any block, and scroll as needed is 10001.
 */
public static final int DISPLAY_SCROLL_AS_NEEDED        = _DISPLAY_ + 1 ;
public static final ConstantCollection DISPLAY =
    new ConstantCollection(
    	RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( DISPLAY_FIT_TO_SCREEN          , 	"DISPLAY_FIT_TO_SCREEN"          , "FitToScreen"          ) ,
        new ConstantCollection.Element( DISPLAY_SCROLL_AS_NEEDED       , 	"DISPLAY_SCROLL_AS_NEEDED"       , "ScrollAsNeeded"       )
    } ) ;

// DIMENSION
public static final int DIMENSION_2D                    = _DIMENSION_ + 0 ;
/**
 * 2D is 10100 and 3D is 10101, so a dimension check compares against these codes, not against a
 * plain 2 or 3.
 */
public static final int DIMENSION_3D                    = _DIMENSION_ + 1 ;
public static final ConstantCollection DIMENSION =
    new ConstantCollection(
    	RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( DIMENSION_2D   , 	"DIMENSION_2D"   , "2D"   ) ,
        new ConstantCollection.Element( DIMENSION_3D   , 	"DIMENSION_3D"   , "3D"  )
    } ) ;


// BAR SHAPE
public static final int BAR_SHAPE_BLOCK                 = _BAR_SHAPE_ + 0 ;
/**
 * Block is 10300 and cylinder is 10301.
 */
public static final int BAR_SHAPE_CYLINDER              = _BAR_SHAPE_ + 1 ;
public static final ConstantCollection BAR_SHAPE =
    new ConstantCollection(
    	RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( BAR_SHAPE_BLOCK   , 	"BAR_SHAPE_BLOCK"   , "Block"   ) ,
        new ConstantCollection.Element( BAR_SHAPE_CYLINDER       , 	"BAR_SHAPE_CYLINDER"       , "Cylinder"       )
    } ) ;

// DATA LABEL
public static final int DATA_LABEL_AUTOMATIC            = AUTOMATIC ;
/**
 * None starts at offset 1 (10601) because offset 0 of this block is not used. Automatic is the
 * shared tri-state code 10200, which lies in the tri block, so a range test such as code >= 10600
 * && code < 10700 would miss the automatic label.
 */
public static final int DATA_LABEL_NONE                 = _DATA_LABEL_ + 1 ;
public static final int DATA_LABEL_CATEGORY             = _DATA_LABEL_ + 2 ;
public static final int DATA_LABEL_RESPONSE             = _DATA_LABEL_ + 3 ;
/**
 * The single-value labels X, Y, size and color are 10604 to 10607, and percent is 10608.
 */
public static final int DATA_LABEL_X                    = _DATA_LABEL_ + 4 ;
public static final int DATA_LABEL_Y                    = _DATA_LABEL_ + 5 ;
public static final int DATA_LABEL_SIZE                 = _DATA_LABEL_ + 6 ;
public static final int DATA_LABEL_COLOR                = _DATA_LABEL_ + 7 ;
public static final int DATA_LABEL_PERCENT              = _DATA_LABEL_ + 8 ;
/**
 * The combined labels follow the single ones: category with response is 10609, category with
 * percent 10610, all three 10611, and response with percent 10612. Each is its own code, not a sum
 * or bitwise OR of single codes.
 */
public static final int DATA_LABEL_CATEGORY_RESPONSE    = _DATA_LABEL_ + 9 ;
public static final int DATA_LABEL_CATEGORY_PERCENT     = _DATA_LABEL_ + 10 ;
public static final int DATA_LABEL_CATEGORY_RESPONSE_PERCENT = _DATA_LABEL_ + 11 ;
public static final int DATA_LABEL_RESPONSE_PERCENT     = _DATA_LABEL_ + 12 ;
/**
 * Subpercent 10613, then sum 10614 and mean 10615 continue the sequence with no gaps.
 */
public static final int DATA_LABEL_SUBPERCENT           = _DATA_LABEL_ + 13 ;
public static final int DATA_LABEL_SUM                  = _DATA_LABEL_ + 14 ;
public static final int DATA_LABEL_MEAN                 = _DATA_LABEL_ + 15 ;
/**
 * Width and height codes alternate with their percent forms: 10616, 10617, 10618 and 10619.
 */
public static final int DATA_LABEL_WIDTH                = _DATA_LABEL_ + 16 ;
public static final int DATA_LABEL_WIDTH_PERCENT        = _DATA_LABEL_ + 17 ;
public static final int DATA_LABEL_HEIGHT               = _DATA_LABEL_ + 18 ;
public static final int DATA_LABEL_HEIGHT_PERCENT       = _DATA_LABEL_ + 19 ;
/**
 * Id is the highest data label code at offset 20, which leaves offsets 21 to 99 free for new
 * labels in this block.
 */
public static final int DATA_LABEL_ID                   = _DATA_LABEL_ + 20 ;

/**
 * The collection has 21 elements, one per code above, with automatic first. Its first element
 * carries the shared code 10200, the same code the tri, placement, layout and fit collections hold
 * for their automatic entries.
 */
public static final ConstantCollection DATA_LABEL =
    new ConstantCollection(
    	RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( DATA_LABEL_AUTOMATIC   , 	"DATA_LABEL_AUTOMATIC"   , "Automatic"   ) ,
        new ConstantCollection.Element( DATA_LABEL_NONE       , 	"DATA_LABEL_NONE"       , "None"        ) ,
        new ConstantCollection.Element( DATA_LABEL_CATEGORY   , 	"DATA_LABEL_CATEGORY"   , "Category"    ) ,
        new ConstantCollection.Element( DATA_LABEL_RESPONSE   , 	"DATA_LABEL_RESPONSE"   , "Response"    ) ,
        new ConstantCollection.Element( DATA_LABEL_X         , 	"DATA_LABEL_X"         , "X"   ) ,
        new ConstantCollection.Element( DATA_LABEL_Y        , 	"DATA_LABEL_Y"        , "Y"   ) ,
        new ConstantCollection.Element( DATA_LABEL_SIZE       , 	"DATA_LABEL_SIZE"       , "Size"   ) ,
        new ConstantCollection.Element( DATA_LABEL_COLOR       , 	"DATA_LABEL_COLOR"       , "Color"   ) ,
        new ConstantCollection.Element( DATA_LABEL_PERCENT       , 	"DATA_LABEL_PERCENT"       , "Percent"   ) ,
        new ConstantCollection.Element( DATA_LABEL_CATEGORY_RESPONSE       , 	"DATA_LABEL_CATEGORY_RESPONSE"       , "CategoryResponse"   ) ,
        new ConstantCollection.Element( DATA_LABEL_CATEGORY_PERCENT       , 	"DATA_LABEL_CATEGORY_PERCENT"       , "CategoryPercent"   ) ,
        new ConstantCollection.Element( DATA_LABEL_CATEGORY_RESPONSE_PERCENT       , 	"DATA_LABEL_CATEGORY_RESPONSE_PERCENT"       , "CategoryResponsePercent"   ) ,
        new ConstantCollection.Element( DATA_LABEL_RESPONSE_PERCENT       , 	"DATA_LABEL_RESPONSE_PERCENT"       , "ResponsePercent"   ) ,
        new ConstantCollection.Element( DATA_LABEL_SUBPERCENT       , 	"DATA_LABEL_SUBPERCENT"       , "Subpercent"   ) ,
        new ConstantCollection.Element( DATA_LABEL_SUM       , 	"DATA_LABEL_SUM"       , "Sum"   ) ,
        new ConstantCollection.Element( DATA_LABEL_MEAN       , 	"DATA_LABEL_MEAN"       , "Mean"   ) ,
        new ConstantCollection.Element( DATA_LABEL_WIDTH       , 	"DATA_LABEL_WIDTH"       , "Width"   ) ,
        new ConstantCollection.Element( DATA_LABEL_WIDTH_PERCENT       , 	"DATA_LABEL_WIDTH_PERCENT"       , "WidthPercent"   ) ,
        new ConstantCollection.Element( DATA_LABEL_HEIGHT       , 	"DATA_LABEL_HEIGHT"       , "Height"   ) ,
        new ConstantCollection.Element( DATA_LABEL_HEIGHT_PERCENT       , 	"DATA_LABEL_HEIGHT_PERCENT"       , "HeightPercent"   ) ,
        new ConstantCollection.Element( DATA_LABEL_ID       , 	"DATA_LABEL_ID"       , "ID"   )
    } ) ;

//==============================================================================
// SORT
public static final int SORT_NONE                       = _SORT_ + 0 ;
/**
 * Sort codes run from 10400 (none) to 10406; ascending and descending each come in plain,
 * formatted and unformatted forms.
 */
public static final int SORT_ASCENDING                  = _SORT_ + 1 ;
public static final int SORT_DESCENDING                 = _SORT_ + 2 ;
/**
 * The formatted pair, 10403 and 10404, follows the plain pair; the unformatted pair follows at
 * 10405 and 10406.
 */
public static final int SORT_ASCENDING_FORMATTED        = _SORT_ + 3 ;
public static final int SORT_DESCENDING_FORMATTED       = _SORT_ + 4 ;
public static final int SORT_ASCENDING_UNFORMATTED      = _SORT_ + 5 ;
public static final int SORT_DESCENDING_UNFORMATTED     = _SORT_ + 6 ;
/**
 * Seven elements in code order, none of them shared with another group.
 */
public static final ConstantCollection SORT =
    new ConstantCollection(
    	RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( SORT_NONE                , 	"SORT_NONE"                , "None"                ) ,
        new ConstantCollection.Element( SORT_ASCENDING           , 	"SORT_ASCENDING"           , "Ascending"           ) ,
        new ConstantCollection.Element( SORT_DESCENDING          , 	"SORT_DESCENDING"          , "Descending"          ) ,
        new ConstantCollection.Element( SORT_ASCENDING_FORMATTED         , 	"SORT_ASCENDING_FORMATTED"         , "AscendingFormatted"         ) ,
        new ConstantCollection.Element( SORT_DESCENDING_FORMATTED        , 	"SORT_DESCENDING_FORMATTED"        , "DescendingFormatted"        ) ,
        new ConstantCollection.Element( SORT_ASCENDING_UNFORMATTED         , 	"SORT_ASCENDING_UNFORMATTED"         , "AscendingUnformatted"         ) ,
        new ConstantCollection.Element( SORT_DESCENDING_UNFORMATTED        , 	"SORT_DESCENDING_UNFORMATTED"        , "DescendingUnformatted"       )
    } ) ;

//==============================================================================
// STATISTIC
public static final int STATISTIC_LAST                  = _STATISTIC_ + 0 ; 
/**
 * Statistic codes start with last at offset 0 (10500). First is not next to it: it takes the final
 * offset 12 (10512).
 */
public static final int STATISTIC_MEAN                  = _STATISTIC_ + 1 ;
public static final int STATISTIC_FREQ                  = _STATISTIC_ + 2 ;
/**
 * Frequency has percentage, cumulative and cumulative percentage forms at 10503, 10504 and 10505.
 */
public static final int STATISTIC_PERCENTAGE_FREQ       = _STATISTIC_ + 3 ;
public static final int STATISTIC_CUMULATIVE_FREQ       = _STATISTIC_ + 4 ;
public static final int STATISTIC_CUMULATIVE_PERCENTAGE_FREQ = _STATISTIC_ + 5 ;
public static final int STATISTIC_SUM                   = _STATISTIC_ + 6 ;
/**
 * The sum family mirrors frequency: sum 10506, percentage 10507, cumulative 10508 and cumulative
 * percentage 10509.
 */
public static final int STATISTIC_PERCENTAGE_SUM        = _STATISTIC_ + 7 ;
public static final int STATISTIC_CUMULATIVE_SUM        = _STATISTIC_ + 8 ;
public static final int STATISTIC_CUMULATIVE_PERCENTAGE_SUM = _STATISTIC_ + 9 ;
/**
 * Min and max are 10510 and 10511.
 */
public static final int STATISTIC_MIN                 = _STATISTIC_ + 10 ;
public static final int STATISTIC_MAX                  = _STATISTIC_ + 11 ;
public static final int STATISTIC_FIRST                  = _STATISTIC_ + 12 ;

/**
 * Thirteen elements for offsets 0 to 12. The third string of each is the spelled-out form, such as
 * Frequency for STATISTIC_FREQ and Minimum for STATISTIC_MIN.
 */
public static final ConstantCollection STATISTIC =
    new ConstantCollection(
    	RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( STATISTIC_LAST                , 	"STATISTIC_LAST"                , "Last"                ) ,
        new ConstantCollection.Element( STATISTIC_MEAN           , 	"STATISTIC_MEAN"           , "Mean"           ) ,
        new ConstantCollection.Element( STATISTIC_FREQ                 , 	"STATISTIC_FREQ"                 , "Frequency"                 ) ,
        new ConstantCollection.Element( STATISTIC_PERCENTAGE_FREQ              , 	"STATISTIC_PERCENTAGE_FREQ"              , "PercentageFrequency"              ) ,
        new ConstantCollection.Element( STATISTIC_CUMULATIVE_FREQ           , 	"STATISTIC_CUMULATIVE_FREQ"           , "CumulativeFrequency"           ) ,
        new ConstantCollection.Element( STATISTIC_CUMULATIVE_PERCENTAGE_FREQ          , 	"STATISTIC_CUMULATIVE_PERCENTAGE_FREQ"          , "CumulativePercentageFrequency") ,
        new ConstantCollection.Element( STATISTIC_SUM          , 	"STATISTIC_SUM"          , "Sum"          ) ,
        new ConstantCollection.Element( STATISTIC_PERCENTAGE_SUM    , 	"STATISTIC_PERCENTAGE_SUM"         , "PercentageSum"       ) ,
        new ConstantCollection.Element( STATISTIC_CUMULATIVE_SUM         , 	"STATISTIC_CUMULATIVE_SUM"         , "CumulativeSum"        ) ,
        new ConstantCollection.Element( STATISTIC_CUMULATIVE_PERCENTAGE_SUM     , 	"STATISTIC_CUMULATIVE_PERCENTAGE_SUM"     , "CumulativePercentageSum") ,
        new ConstantCollection.Element( STATISTIC_MIN          , 	"STATISTIC_MIN"          , "Minimum"          ) ,
        new ConstantCollection.Element( STATISTIC_MAX           , 	"STATISTIC_MAX"           , "Maximum"  ) ,
        new ConstantCollection.Element( STATISTIC_FIRST           , 	"STATISTIC_FIRST"           , "First"         )
    } ) ;

// PLACEMENT
public static final int PLACEMENT_UNDEFINED = 0x80000000;
/**
 * PLACEMENT_UNDEFINED just above is 0x80000000, which as an int is Integer.MIN_VALUE. That is
 * below every other code in the class, so it cannot match a real placement or any code of another
 * group. Automatic here is the shared 10200, not 11300.
 */
public static final int PLACEMENT_AUTOMATIC             = AUTOMATIC ;
/**
 * The simple placements take offsets 1 to 10: inside 11301, outside 11302 and across 11303, then
 * left, right, center, low, high, arrow and best, up to 11310.
 */
public static final int PLACEMENT_INSIDE                = _PLACEMENT_ + 1 ;
public static final int PLACEMENT_OUTSIDE               = _PLACEMENT_ + 2 ;
public static final int PLACEMENT_ACROSS                = _PLACEMENT_ + 3 ;
public static final int PLACEMENT_LEFT                  = _PLACEMENT_ + 4 ;
public static final int PLACEMENT_RIGHT                 = _PLACEMENT_ + 5 ;
public static final int PLACEMENT_CENTER                = _PLACEMENT_ + 6 ;
public static final int PLACEMENT_LOW                   = _PLACEMENT_ + 7 ;
public static final int PLACEMENT_HIGH                  = _PLACEMENT_ + 8 ;
public static final int PLACEMENT_ARROW                 = _PLACEMENT_ + 9 ;
public static final int PLACEMENT_BEST                 = _PLACEMENT_ + 10 ;
/**
 * The compound placements start at 11311 and come in threes per region: inside left, center and
 * right (11311 to 11313), then across (11314 to 11316), then outside (11317 to 11319).
 */
public static final int PLACEMENT_INSIDE_LEFT       = _PLACEMENT_ + 11 ;
public static final int PLACEMENT_INSIDE_CENTER     = _PLACEMENT_ + 12 ;
public static final int PLACEMENT_INSIDE_RIGHT      = _PLACEMENT_ + 13 ;
public static final int PLACEMENT_ACROSS_LEFT       = _PLACEMENT_ + 14 ;
public static final int PLACEMENT_ACROSS_CENTER     = _PLACEMENT_ + 15 ;
public static final int PLACEMENT_ACROSS_RIGHT      = _PLACEMENT_ + 16 ;
public static final int PLACEMENT_OUTSIDE_LEFT      = _PLACEMENT_ + 17 ;
public static final int PLACEMENT_OUTSIDE_CENTER      = _PLACEMENT_ + 18 ;
public static final int PLACEMENT_OUTSIDE_RIGHT       = _PLACEMENT_ + 19 ;
/**
 * Inside low and inside high, 11320 and 11321, extend the inside group after the outside triples,
 * so the inside variants are not contiguous.
 */
public static final int PLACEMENT_INSIDE_LOW        = _PLACEMENT_ + 20 ;
public static final int PLACEMENT_INSIDE_HIGH        = _PLACEMENT_ + 21 ;

/**
 * Twenty-three elements, beginning with the undefined code, so the collection holds one code below
 * the placement block and one shared automatic code. The codes still ascend, from
 * Integer.MIN_VALUE through 10200 to 11321.
 */
public static final ConstantCollection PLACEMENT =
    new ConstantCollection(
    	RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( PLACEMENT_UNDEFINED  , 	"PLACEMENT_UNDEFINED"  , "Undefined") ,
        new ConstantCollection.Element( PLACEMENT_AUTOMATIC   , 	"PLACEMENT_AUTOMATIC"   , "Automatic"   ) ,
        new ConstantCollection.Element( PLACEMENT_INSIDE       , 	"PLACEMENT_INSIDE"       , "Inside"       ) ,
        new ConstantCollection.Element( PLACEMENT_OUTSIDE       , 	"PLACEMENT_OUTSIDE"       , "Outside"      ) ,
        new ConstantCollection.Element( PLACEMENT_ACROSS        , 	"PLACEMENT_ACROSS"        , "Across"       ) ,
        new ConstantCollection.Element( PLACEMENT_LEFT        , 	"PLACEMENT_LEFT"        , "Left"       ) ,
        new ConstantCollection.Element( PLACEMENT_RIGHT        , 	"PLACEMENT_RIGHT"        , "Right"       ) ,
        new ConstantCollection.Element( PLACEMENT_CENTER        , 	"PLACEMENT_CENTER"        , "Center"       ) ,
        new ConstantCollection.Element( PLACEMENT_LOW        , 	"PLACEMENT_LOW"        , "Low"       ) ,
        new ConstantCollection.Element( PLACEMENT_HIGH        , 	"PLACEMENT_HIGH"        , "High"       ) ,
        new ConstantCollection.Element( PLACEMENT_ARROW      , 	"PLACEMENT_ARROW"        , "Arrow"    ) ,
        new ConstantCollection.Element( PLACEMENT_BEST      , 	"PLACEMENT_BEST"        , "Best"    ) ,
        new ConstantCollection.Element( PLACEMENT_INSIDE_LEFT      , 	"PLACEMENT_INSIDE_LEFT"        , "InsideLeft"    ) ,
        new ConstantCollection.Element( PLACEMENT_INSIDE_CENTER      , 	"PLACEMENT_INSIDE_CENTER"        , "InsideCenter"    ) ,
        new ConstantCollection.Element( PLACEMENT_INSIDE_RIGHT      , 	"PLACEMENT_INSIDE_RIGHT"        , "InsideRight"    ) ,
        new ConstantCollection.Element( PLACEMENT_ACROSS_LEFT      , 	"PLACEMENT_ACROSS_LEFT"        , "AcrossLeft"    ) ,
        new ConstantCollection.Element( PLACEMENT_ACROSS_CENTER      , 	"PLACEMENT_ACROSS_CENTER"        , "AcrossCenter"    ) ,
        new ConstantCollection.Element( PLACEMENT_ACROSS_RIGHT      , 	"PLACEMENT_ACROSS_RIGHT"        , "AcrossRight"    ) ,
        new ConstantCollection.Element( PLACEMENT_OUTSIDE_LEFT      , 	"PLACEMENT_OUTSIDE_LEFT"        , "OutsideLeft"    ) ,
        new ConstantCollection.Element( PLACEMENT_OUTSIDE_CENTER      , 	"PLACEMENT_OUTSIDE_CENTER"        , "OutsideCenter"    ) ,
        new ConstantCollection.Element( PLACEMENT_OUTSIDE_RIGHT      , 	"PLACEMENT_OUTSIDE_RIGHT"        , "OutsideRight"    ) ,
        new ConstantCollection.Element( PLACEMENT_INSIDE_LOW        , 	"PLACEMENT_INSIDE_LOW"        , "InsideLow"       ) ,
        new ConstantCollection.Element( PLACEMENT_INSIDE_HIGH       , 	"PLACEMENT_INSIDE_HIGH"       , "InsideHigh"     )
    } ) ;

// LAYOUT
public static final int LAYOUT_AUTOMATIC                 = AUTOMATIC ;
/**
 * Column major is 11001 and row major is 11002; the automatic choice is the shared 10200.
 */
public static final int LAYOUT_COLUMN_MAJOR              = _LAYOUT_ + 1 ;
public static final int LAYOUT_ROW_MAJOR                 = _LAYOUT_ + 2 ;
public static final ConstantCollection LAYOUT =
    new ConstantCollection(
    	RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( LAYOUT_AUTOMATIC , 	"LAYOUT_AUTOMATIC" , "Automatic"  ) ,
        new ConstantCollection.Element( LAYOUT_COLUMN_MAJOR , 	"LAYOUT_COLUMN_MAJOR" , "ColumnMajor"  ) ,
        new ConstantCollection.Element( LAYOUT_ROW_MAJOR      , 	"LAYOUT_ROW_MAJOR"      , "RowMajor"      )
    } ) ;

// TICK POSITION
public static final int TICK_POSITION_DEFAULT           = _TICK_POSITION_ + 0 ;
/**
 * Tick position codes run from 10700 to 10704. Offset 0 is this group's own default code, not the
 * shared AUTOMATIC, so a range test over 10700 to 10799 covers the whole group.
 */
public static final int TICK_POSITION_COUNT             = _TICK_POSITION_ + 1 ;
public static final int TICK_POSITION_INTERVAL          = _TICK_POSITION_ + 2 ;
public static final int TICK_POSITION_ANCHORED_INTERVAL = _TICK_POSITION_ + 3 ;
public static final int TICK_POSITION_USER_DEFINED      = _TICK_POSITION_ + 4 ;
/**
 * Five elements in code order, starting with the default.
 */
public static final ConstantCollection TICK_POSITION =
    new ConstantCollection(
    	RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( TICK_POSITION_DEFAULT          	, "TICK_POSITION_DEFAULT"          , "Default"          ) ,
        new ConstantCollection.Element( TICK_POSITION_COUNT             , 	"TICK_POSITION_COUNT"             , "Count"             ) ,
        new ConstantCollection.Element( TICK_POSITION_INTERVAL           , "TICK_POSITION_INTERVAL"           , "Interval"      ) ,
        new ConstantCollection.Element( TICK_POSITION_ANCHORED_INTERVAL  , "TICK_POSITION_ANCHORED_INTERVAL"  , "AnchoredInterval"       ) ,
        new ConstantCollection.Element( TICK_POSITION_USER_DEFINED    , 	"TICK_POSITION_USER_DEFINED"    , "UserDefined"     )
    } ) ;

// TIME INTERVAL
public static final int TIME_INTERVAL_NONE              = _TIME_INTERVAL_ + 20 ;
/**
 * Interval codes use spaced offsets instead of consecutive ones: none 10820, second 10830, minute
 * 10835, hour 10840, day 10855, week 10860, ten-day 10865, month 10875, quarter 10880 and year
 * 10890. The codes rise with the length of the interval, so a comparison such as TIME_INTERVAL_DAY
 * < TIME_INTERVAL_MONTH orders them. A new interval keeps that order only if it takes an offset
 * between its neighbours.
 */
public static final int TIME_INTERVAL_SECOND            = _TIME_INTERVAL_ + 30 ;
public static final int TIME_INTERVAL_MINUTE            = _TIME_INTERVAL_ + 35 ;
public static final int TIME_INTERVAL_HOUR              = _TIME_INTERVAL_ + 40 ;
public static final int TIME_INTERVAL_DAY               = _TIME_INTERVAL_ + 55 ;
public static final int TIME_INTERVAL_WEEK              = _TIME_INTERVAL_ + 60 ;
public static final int TIME_INTERVAL_TENDAY            = _TIME_INTERVAL_ + 65 ;
public static final int TIME_INTERVAL_MONTH            = _TIME_INTERVAL_ + 75 ;
public static final int TIME_INTERVAL_QUARTER          = _TIME_INTERVAL_ + 80 ;
public static final int TIME_INTERVAL_YEAR             = _TIME_INTERVAL_ + 90 ;
/**
 * Ten elements, listed from none to year in the same rising order as the codes.
 */
public static final ConstantCollection TIME_INTERVAL =
    new ConstantCollection(
    	RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( TIME_INTERVAL_NONE       	, "TIME_INTERVAL_NONE"          , "None"          ) ,
        new ConstantCollection.Element( TIME_INTERVAL_SECOND     	, "TIME_INTERVAL_SECOND"        , "Second"        ) ,
        new ConstantCollection.Element( TIME_INTERVAL_MINUTE    	, "TIME_INTERVAL_MINUTE"        , "Minute"        ) ,
        new ConstantCollection.Element( TIME_INTERVAL_HOUR    	, "TIME_INTERVAL_HOUR"        , "Hour"      ) ,
        new ConstantCollection.Element( TIME_INTERVAL_DAY        	, "TIME_INTERVAL_DAY"           , "Day"           ) ,
        new ConstantCollection.Element( TIME_INTERVAL_WEEK         , "TIME_INTERVAL_WEEK"        , "Week"       ) ,
        new ConstantCollection.Element( TIME_INTERVAL_TENDAY       , "TIME_INTERVAL_TENDAY"      , "TenDay"     ) ,
        new ConstantCollection.Element( TIME_INTERVAL_MONTH        , "TIME_INTERVAL_MONTH"         , "Month"         ) ,
        new ConstantCollection.Element( TIME_INTERVAL_QUARTER    	, "TIME_INTERVAL_QUARTER"       , "Quarter"       ) ,
        new ConstantCollection.Element( TIME_INTERVAL_YEAR       	, "TIME_INTERVAL_YEAR"          , "Year"       )
    } ) ;

// RADAR TYPE
public static final int RADAR_TYPE_RADIAL = 10900 ;
/**
 * Radial is 10900, spoke 10901, polygon 10902 and wedge 10903.
 */
public static final int RADAR_TYPE_SPOKE = 10901 ;
public static final int RADAR_TYPE_POLYGON = 10902 ;
public static final int RADAR_TYPE_WEDGE  = 10903 ;

/**
 * Four elements in code order.
 */
public static final ConstantCollection RADAR_TYPE =
    new ConstantCollection(
    	RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( RADAR_TYPE_RADIAL , 	"RADAR_TYPE_RADIAL"           , "Radial"           ) ,
        new ConstantCollection.Element( RADAR_TYPE_SPOKE  , 	"RADAR_TYPE_SPOKE"      , "Spoke"      ) ,
        new ConstantCollection.Element( RADAR_TYPE_POLYGON , 	"RADAR_TYPE_POLYGON"          , "Polygon"          ) ,
        new ConstantCollection.Element( RADAR_TYPE_WEDGE    , 	"RADAR_TYPE_WEDGE"            , "Wedge"    )
    } ) ;

// COLOR RANGE 
public static final int COLOR_RANGE_DISCRETE       = _COLOR_RANGE_ + 0 ;
/**
 * Discrete is 11200 and continuous is 11201.
 */
public static final int COLOR_RANGE_CONTINUOUS       = _COLOR_RANGE_ + 1 ;
public static final ConstantCollection COLOR_RANGE =
    new ConstantCollection(
    	RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( COLOR_RANGE_DISCRETE      , 	"COLOR_RANGE_DISCRETE"              , "Discrete"              ) ,
        new ConstantCollection.Element( COLOR_RANGE_CONTINUOUS    , 	"COLOR_RANGE_CONTINUOUS"            , "Continuous"             )
    } ) ;


// COLOR PALETTE
public static final int COLOR_PALETTE_TWO_COLOR_DISCRETE                = _COLOR_PALETTE_ + 0 ;
/**
 * Palette codes 11800 to 11806 give the two-color and three-color palettes, each discrete then
 * continuous, then gradient forms of the three-color pair, then the spectrum at 11806.
 */
public static final int COLOR_PALETTE_TWO_COLOR_CONTINUOUS              = _COLOR_PALETTE_ + 1 ;
public static final int COLOR_PALETTE_THREE_COLOR_DISCRETE              = _COLOR_PALETTE_ + 2 ;
public static final int COLOR_PALETTE_THREE_COLOR_CONTINUOUS            = _COLOR_PALETTE_ + 3 ;
public static final int COLOR_PALETTE_THREE_COLOR_DISCRETE_GRADIENT     = _COLOR_PALETTE_ + 4 ;
public static final int COLOR_PALETTE_THREE_COLOR_CONTINUOUS_GRADIENT   = _COLOR_PALETTE_ + 5 ;
public static final int COLOR_PALETTE_COLOR_SPECTRUM                    = _COLOR_PALETTE_ + 6 ;

/**
 * The third strings begin with a lower-case letter (twoColorDiscrete), unlike the names in the
 * other groups.
 */
public static final ConstantCollection COLOR_PALETTE =
    new ConstantCollection(
    	RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( COLOR_PALETTE_TWO_COLOR_DISCRETE      , 	"COLOR_PALETTE_TWO_COLOR_DISCRETE"          , "twoColorDiscrete"              ) ,
        new ConstantCollection.Element( COLOR_PALETTE_TWO_COLOR_CONTINUOUS      , 	"COLOR_PALETTE_TWO_COLOR_CONTINUOUS"        , "twoColorContinuous"              ) ,
        new ConstantCollection.Element( COLOR_PALETTE_THREE_COLOR_DISCRETE      , 	"COLOR_PALETTE_THREE_COLOR_DISCRETE"        , "threeColorDiscrete"             ) ,
        new ConstantCollection.Element( COLOR_PALETTE_THREE_COLOR_CONTINUOUS      , 	"COLOR_PALETTE_THREE_COLOR_CONTINUOUS"    , "threeColorContinuous"             ) ,
        new ConstantCollection.Element( COLOR_PALETTE_THREE_COLOR_DISCRETE_GRADIENT      , 	"COLOR_PALETTE_THREE_COLOR_DISCRETE_GRADIENT"          , "threeColorDiscreteGradient"             ) ,
        new ConstantCollection.Element( COLOR_PALETTE_THREE_COLOR_CONTINUOUS_GRADIENT      , "COLOR_PALETTE_THREE_COLOR_CONTINUOUS_GRADIENT"    , "threeColorContinuousGradient"             ) ,
        new ConstantCollection.Element( COLOR_PALETTE_COLOR_SPECTRUM      , 	"COLOR_PALETTE_COLOR_SPECTRUM"                 , "colorSpectrum"              )
    } ) ;

// DATA TIP
public static final int DATA_TIP_APPEND                 = _DATA_TIP_ + 0 ;
/**
 * Append is 11400 and replace is 11401.
 */
public static final int DATA_TIP_REPLACE                = _DATA_TIP_ + 1 ;
public static final ConstantCollection DATA_TIP =
    new ConstantCollection(
    	RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( DATA_TIP_APPEND     , 	"DATA_TIP_APPEND"       , "Append"       ) ,
        new ConstantCollection.Element( DATA_TIP_REPLACE , "DATA_TIP_REPLACE" , "Remove" )
    } ) ;

// TIME CONTEXT
public static final int TIME_CONTEXT_SAS              	= _TIMECONST_ + 0 ;
/**
 * The codes 11500 and 11501 select between two date contexts.
 */
public static final int TIME_CONTEXT_JAVA              	= _TIMECONST_ + 1 ;
/**
 * Unlike the other collections, whose first string repeats the field name, these elements use
 * short date labels as their first string.
 */
public static final ConstantCollection TIME_CONTEXT =
    new ConstantCollection(
   		RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( TIME_CONTEXT_SAS      , 	"SASDATE"       , "SASDate"       ) ,
        new ConstantCollection.Element( TIME_CONTEXT_JAVA  , "JAVADATE"    , "JavaDate"              )
    } ) ;

// FIT
public static final int FIT_AUTOMATIC                 = AUTOMATIC ;
/**
 * Best is 11601, fast 11602 and best without thinning 11603; automatic is the shared 10200.
 */
public static final int FIT_BEST                 = _FIT_ + 1 ;
public static final int FIT_FAST                 = _FIT_ + 2 ;
public static final int FIT_BEST_NO_THIN                 = _FIT_ + 3 ;
/**
 * Four elements, with the shared automatic code first.
 */
public static final ConstantCollection FIT =
    new ConstantCollection(
    	RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( FIT_AUTOMATIC      , 	"FIT_AUTOMATIC"       , "Automatic"       ) ,
        new ConstantCollection.Element( FIT_BEST  , "FIT_BEST"    , "Best"    ) ,
        new ConstantCollection.Element( FIT_FAST     ,  "FIT_FAST"    , "Fast" ) ,
        new ConstantCollection.Element( FIT_BEST_NO_THIN      , 	"FIT_BEST_NO_THIN"       , "BestNoThin"       )
    } ) ;

// TRENDLINE
public static final int TRENDLINE_NONE                = _TRENDLINE_ + 0 ;
/**
 * None is 11900, value 11901 and base 11902.
 */
public static final int TRENDLINE_VALUE               = _TRENDLINE_ + 1 ;
public static final int TRENDLINE_BASE                = _TRENDLINE_ + 2 ;

public static final ConstantCollection TRENDLINE =
    new ConstantCollection(
    	RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( TRENDLINE_NONE          , 	"TRENDLINE_NONE"       , "Discrete"       ) ,
        new ConstantCollection.Element( TRENDLINE_VALUE  , "TRENDLINE_VALUE" , "Continuous"    ) ,
        new ConstantCollection.Element( TRENDLINE_BASE     , "TRENDLINE_BASE"    , "Base"            )
    } ) ;

// SKIN
/**
 * The image effect drawn over data elements. The codes run from 11700 in the order of the skin
 * types the renderers number from 0 (none, modern, satin, pressed, sheen, crisp, gloss, matte).
 */
private static final int _SKIN_                         = 11700 ;
/**
 * Skin codes run from 11700 to 11707, one per offset in the listed order; subtracting _SKIN_ from
 * a code gives its offset, for example SKIN_GLOSS - 11700 = 6.
 */
public static final int SKIN_NONE                       = _SKIN_ + 0 ;
public static final int SKIN_MODERN                     = _SKIN_ + 1 ;
public static final int SKIN_SATIN                      = _SKIN_ + 2 ;
public static final int SKIN_PRESSED                    = _SKIN_ + 3 ;
public static final int SKIN_SHEEN                      = _SKIN_ + 4 ;
public static final int SKIN_CRISP                      = _SKIN_ + 5 ;
public static final int SKIN_GLOSS                      = _SKIN_ + 6 ;
public static final int SKIN_MATTE                      = _SKIN_ + 7 ;
/**
 * Eight elements, none to matte, in code order.
 */
public static final ConstantCollection SKIN =
    new ConstantCollection(
    	RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( SKIN_NONE      , "SKIN_NONE"      , "None"      ) ,
        new ConstantCollection.Element( SKIN_MODERN    , "SKIN_MODERN"    , "Modern"    ) ,
        new ConstantCollection.Element( SKIN_SATIN     , "SKIN_SATIN"     , "Satin"     ) ,
        new ConstantCollection.Element( SKIN_PRESSED   , "SKIN_PRESSED"   , "Pressed"   ) ,
        new ConstantCollection.Element( SKIN_SHEEN     , "SKIN_SHEEN"     , "Sheen"     ) ,
        new ConstantCollection.Element( SKIN_CRISP     , "SKIN_CRISP"     , "Crisp"     ) ,
        new ConstantCollection.Element( SKIN_GLOSS     , "SKIN_GLOSS"     , "Gloss"     ) ,
        new ConstantCollection.Element( SKIN_MATTE     , "SKIN_MATTE"     , "Matte"     )
    } ) ;

// CATEGORIZATION
/**
 * How a measure's range is cut into classes (see CategorizationModel). The JSP attributes are the
 * render algorithm names of the report maps.
 */
private static final int _CATEGORIZATION_               = 12000 ;
/**
 * Quantile is 12000, equal interval 12001, natural breaks 12002 and standard deviation 12003;
 * 12000 is the highest base in the class.
 */
public static final int CATEGORIZATION_QUANTILE             = _CATEGORIZATION_ + 0 ;
public static final int CATEGORIZATION_EQUAL_INTERVAL       = _CATEGORIZATION_ + 1 ;
public static final int CATEGORIZATION_NATURAL_BREAKS       = _CATEGORIZATION_ + 2 ;
public static final int CATEGORIZATION_STANDARD_DEVIATION   = _CATEGORIZATION_ + 3 ;
/**
 * Four elements in code order. This collection is the last static field in the class, so it is
 * initialized after all the others.
 */
public static final ConstantCollection CATEGORIZATION =
    new ConstantCollection(
    	RB_KEY , new ConstantCollection.Element[] {
        new ConstantCollection.Element( CATEGORIZATION_QUANTILE           , "CATEGORIZATION_QUANTILE"           , "Quantile"          ) ,
        new ConstantCollection.Element( CATEGORIZATION_EQUAL_INTERVAL     , "CATEGORIZATION_EQUAL_INTERVAL"     , "EqualInterval"     ) ,
        new ConstantCollection.Element( CATEGORIZATION_NATURAL_BREAKS     , "CATEGORIZATION_NATURAL_BREAKS"     , "NaturalBreaks"     ) ,
        new ConstantCollection.Element( CATEGORIZATION_STANDARD_DEVIATION , "CATEGORIZATION_STANDARD_DEVIATION" , "StandardDeviation" )
    } ) ;
}
