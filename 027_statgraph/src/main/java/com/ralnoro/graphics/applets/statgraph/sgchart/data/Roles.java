package com.ralnoro.graphics.applets.statgraph.sgchart.data;

// define data roles

public interface Roles {

    /**
     * Role ids are used elsewhere as plain int positions, e.g. RoleColumnMap indexes a Vector with
     * them, so larger ids mean longer lists. Ids must stay distinct. 0 is not assigned, and every
     * predefined id is below LASTROLE (3000).
     */
    public static final short CATEGORY = 1;
    public static final short RESPONSE = 2;
    public static final short GROUP = 3;
    public static final short SUBGROUP = 4;
    public static final short LABEL = 5;
    public static final short COLOR = 6;
    public static final short SIZE = 7;
    public static final short SHAPE = 8;
    public static final short BINSIZE = 9; // histogram plot statement binSize
    public static final short XVALUE = 10;
    public static final short YVALUE = 11;
    public static final short ZVALUE = 12;
    public static final short MIDPOINT = 13;
    public static final short MIN = 14;
    public static final short MAX = 15;
    public static final short MEAN = 16;
    public static final short MEDIAN = 17;
    public static final short QUARTILE1 = 18;
    public static final short QUARTILE3 = 19;
    public static final short XGROUP = 20;
    public static final short YGROUP = 21;
    
    public static final short REGION = 22;
    public static final short SEGMENT = 23;
    public static final short MIDPOINT2 = 24;
    public static final short BINSIZE2 = 25;

    public static final short XUERROR = 26;
    public static final short XLERROR = 27;
    public static final short YUERROR = 28;
    public static final short YLERROR = 29;

    public static final short SLOPE = 30;
    public static final short INTERCEPT = 31;
    public static final short XULIMIT = 32;
    public static final short XLLIMIT = 33;
    public static final short YULIMIT = 34;
    public static final short YLLIMIT = 35;
    public static final short LINE = 36;

    public static final short XORIGIN = 37;
    public static final short YORIGIN = 38;
    public static final short SEMIMAJOR = 39;
    public static final short SEMIMINOR = 40;

    public static final short COLORINDEX = 41;
    public static final short SHAPEINDEX = 42;
    public static final short LINEINDEX = 43;
    public static final short GROUPINDEX = 44;

    public static final short SHAPECOLOR = 45;
    public static final short LINECOLOR = 46;

    public static final short STATISTIC = 47;
    public static final short CURVELABEL = 48;
    public static final short CURVEUPPERLABEL = 49;
    public static final short CURVELOWERLABEL = 50;

    public static final short FREQ = 51;

    public static final short URL = 52;

    public static final short LSPECLIMIT = 53;
    public static final short USPECLIMIT = 54;

    public static final short TARGET = 55;

    // Tree roles
    public static final short NODEID = 56;
    public static final short PARENTID = 57;
    public static final short HEIGHT = 58;
    public static final short NUMCLUSTERS = 59;

    public static final short HIGH = 60;
    public static final short LOW = 61;
    public static final short OPEN = 62;
    public static final short CLOSE = 63;
    public static final short HIGHCAP = 64;
    public static final short LOWCAP = 65;

    public static final short HIGHLABEL = 66;
    public static final short LOWLABEL = 67;

    public static final short SHAPE2COLOR = 68;
    public static final short SHAPEFILLCOLOR = 69;
    public static final short SHAPEOUTLINECOLOR = 70;

    // heatbox specific roles
    public static final short HEATBOX_Q1 = 71;
    public static final short HEATBOX_Q3 = 72;
    public static final short HEATBOX_MEAN = 73;
    public static final short HEATBOX_MEDIAN = 74;
    public static final short HEATBOX_MIN = 75;
    public static final short HEATBOX_MAX = 76; // treatments for minvar
                                                   // and maxvar
    public static final short HEATBOX_DATAMIN = 77;
    public static final short HEATBOX_DATAMAX = 78;
    public static final short HEATBOX_STD = 79;
    public static final short HEATBOX_N = 80;
    public static final short HEATBOX_BINMIN = 81; // treatments for forcelowmin
    public static final short HEATBOX_BINMAX = 82; // and forcehighmax
    public static final short HEATBOX_BINSTARTMIN = 83; // treatments for forcebinstartmin
    public static final short HEATBOX_BINSTARTMAX = 84; // and forcebinstartmaxs
    public static final short HEATBOX_BINWIDTHMIN = 85; // treatments for forcebinwidthmin
    public static final short HEATBOX_BINWIDTHMAX = 86; // and forcebinwidthmax
    public static final short HEATBOX_CATEGORY = 87;
    public static final short HEATBOX_GROUP = 88; // These are treatments for the groupvar
    public static final short HEATBOX_ANALYSISLABEL = 89;
    
    public static final short CATEGORYORDER = 99; //Role is used for holding raw analysis column data in order for the categorical
    													  //list chart to be able to sort the stat columns

    //these should be used to specify parameter column role for density curves
    public static final short ALPHA = 100;
    public static final short BETA = 101;
    public static final short C = 102;
    public static final short MU = 103; // location
    public static final short SIGMA = 104; // scale
    public static final short THETA = 105; // threshold
    public static final short ZETA = 106; // shape

    public static final short COLORGROUP = 107; // a response variable that should be used for
                                                   // computing return percentiles

    public static final short COLORRESPONSE = 108; // an additional response variable used for
    // color in the boxplot

    public static final short SHAPECOLORINDEX = 109;
    public static final short LINECOLORINDEX = 110;

    public static final short FILLPATTERN = 111;
    public static final short FILLPATTERNCOLOR = 112;

    public static final short TIME = 113; // time role for tracelines. 

    public static final short VAR = 114;
    public static final short COLUMN = 115;
    // for text
    public static final short TEXTGROUP = 116;
    
    public static final short INDENTWEIGHT = 117;

    public static final short ROTATE = 118;

	public static final short THICKNESS = 119; // Thickness of the horizontal segments in histogram.
	public final static short ARROWSHAPE = 120;
	public final static short ARROWSCALE = 121;
	public final static short ARROWPOSITION = 122;
	public final static short POSITION = 123;
 
    // these should be used to specify across and down roles in treebreakdown
    public static final short ACROSS = 200;
    /**
     * ACROSS and DOWN take 200 and 201, leaving 124 to 199 unassigned, as are 90 to 98.
     */
    public static final short DOWN = 201;

    /**
     * DATATIPS through DATATIPS5 are spaced 50 apart (300, 350, 400, 450, 500), and the values
     * between them are unassigned.
     */
    public static final short DATATIPS = 300;
    public static final short DATATIPS2 = 350; // for custom datatips
    public static final short DATATIPS3 = 400; 
    public static final short DATATIPS4 = 450;
    public static final short DATATIPS5 = 500;
    
    /**
     * MAPIDS (600) and MULTI_RESPONSE (610) sit between DATATIPS5 (500) and the outlier range that
     * starts at 650.
     */
    public static final short MAPIDS = 600;
    public static final short MULTI_RESPONSE = 610; // for dia, combination of various responses

    /**
     * Counting up from 650 by page, more than 150 pages would reach 800, where the
     * HEATBOX_OUTLERMAX range begins.
     */
    public static final short HEATBOX_OUTLERMIN = 650; //Ranges from 650 to 650+page count ..which could be many depending upon outliers
    public static final short HEATBOX_OUTLERMAX = 800; //Ranges from 800 to 800+page count ..which could be many depending upon outliers
    
    /**
     * Declared before the 1001 and 2001 blocks but larger than every id in them, so user roles
     * from 3000 up collide with no id here. They must also stay within a short, at most 32767.
     */
    public final static short LASTROLE = 3000; //if user roles are used they should start from LASTROLE

    // These roles are used for Chart, Forest Plot, and Matrix
    public final static short FROM_NODE_ID = 1001; // fromNodeID on Chart, Forest
    /**
     * This block leaves 1010, 1012 and 1015 unassigned.
     */
    public final static short TO_NODE_ID = 1002; // toNodeID on Chart, Forest
    public final static short NODE_X = 1003; // positionX on Chart, Forest
    public final static short NODE_Y = 1004; // positionY on Chart, Forest
    public final static short LINK_ID = 1005; // clusterID on Chart
    public final static short LINK_LABEL = 1006;
    public final static short LINK_CONTROL_X = 1007;
    public final static short LINK_CONTROL_Y = 1008;
    public final static short LINK_DIRECTION = 1009; // lineShapeUsage on Chart
    public final static short NODE_DETAILS = 1011;
    public final static short NODE_ID = 1013; // nodeID on Chart
    public final static short NODE_TITLE = 1014; // nodeLabel on Chart
    public final static short NODE_WIDTH = 1016; // nodeWidth on Chart
    public final static short NODE_HEIGHT = 1017; // nodeHeight on Chart
    public final static short NODE_SHAPE = 1018; // nodeFormat on Chart
    
    //Datatip roles
    public final static short DT_NODE_ID = 2001; //column to use as the nodeId for a datatip
    /**
     * Numbered suffixes are the base plus that number. For example DT_NODE_TIP is 2030 and
     * DT_NODE_TIP9 is 2039, so each of these ten-value blocks is full.
     */
    public final static short DT_PARENT_ID = 2002; //column to use as the parent id for a datatip
    public final static short DT_NODE_TITLE = 2003; //column to use as the title for a datatip
    public final static short DT_NODE_INPUT_LABEL = 2004; //column to use as the "in" label for a datatip
    public final static short DT_NODE_OUTPUT_LABEL = 2005; //column to use as the "out" label for a datatip
    public final static short DT_NODE_STATUS = 2006; //column to use as the color response for a datatip node
    public final static short DT_LINK_WIDTH_RESPONSE = 2007; //column to use as the width response for a datatip link
    public final static short DT_NODE_COLOR_GROUP = 2008; //column to use as the color group for a datatip node
    public final static short DT_NODE_COLOR_RESPONSE = 2009; //column to use as the color response for a datatip node
    public final static short DT_NODE_STATUS_TIP = 2010;
    public final static short DT_NODE_STATUS_TIP1 = 2011;
    public final static short DT_NODE_STATUS_TIP2 = 2012;
    public final static short DT_NODE_STATUS_TIP3 = 2013;
    public final static short DT_NODE_STATUS_TIP4 = 2014;
    public final static short DT_NODE_STATUS_TIP5 = 2015;
    public final static short DT_NODE_STATUS_TIP6 = 2016;
    public final static short DT_NODE_STATUS_TIP7 = 2017;
    public final static short DT_NODE_STATUS_TIP8 = 2018;
    public final static short DT_NODE_STATUS_TIP9 = 2019;
    public final static short DT_NODE_DETAILS = 2020;
    public final static short DT_NODE_DETAILS1 = 2021;
    public final static short DT_NODE_DETAILS2 = 2022;
    public final static short DT_NODE_DETAILS3 = 2023;
    public final static short DT_NODE_DETAILS4 = 2024;
    public final static short DT_NODE_DETAILS5 = 2025;
    public final static short DT_NODE_DETAILS6 = 2026;
    public final static short DT_NODE_DETAILS7 = 2027;
    public final static short DT_NODE_DETAILS8 = 2028;
    public final static short DT_NODE_DETAILS9 = 2029;
    public final static short DT_NODE_TIP = 2030;
    public final static short DT_NODE_TIP1 = 2031;
    public final static short DT_NODE_TIP2 = 2032;
    public final static short DT_NODE_TIP3 = 2033;
    public final static short DT_NODE_TIP4 = 2034;
    public final static short DT_NODE_TIP5 = 2035;
    public final static short DT_NODE_TIP6 = 2036;
    public final static short DT_NODE_TIP7 = 2037;
    public final static short DT_NODE_TIP8 = 2038;
    public final static short DT_NODE_TIP9 = 2039;
    public final static short DT_LINK_TIP = 2040;
    public final static short DT_LINK_TIP1 = 2041;
    public final static short DT_LINK_TIP2 = 2042;
    public final static short DT_LINK_TIP3 = 2043;
    public final static short DT_LINK_TIP4 = 2044;
    public final static short DT_LINK_TIP5 = 2045;
    public final static short DT_LINK_TIP6 = 2046;
    public final static short DT_LINK_TIP7 = 2047;
    public final static short DT_LINK_TIP8 = 2048;
    public final static short DT_LINK_TIP9 = 2049;
    /**
     * The overview groups use only four values of each ten-value block: 2050-2053, 2060-2063 and
     * 2070-2073.
     */
    public final static short DT_OVERVIEW_NODE_COLOR_GROUP = 2050;
    public final static short DT_OVERVIEW_NODE_COLOR_GROUP1 = 2051;
    public final static short DT_OVERVIEW_NODE_COLOR_GROUP2 = 2052;
    public final static short DT_OVERVIEW_NODE_COLOR_GROUP3 = 2053;
    public final static short DT_OVERVIEW_NODE_FILL_RATIO = 2060;
    public final static short DT_OVERVIEW_NODE_FILL_RATIO1 = 2061;
    public final static short DT_OVERVIEW_NODE_FILL_RATIO2 = 2062;
    public final static short DT_OVERVIEW_NODE_FILL_RATIO3 = 2063;
    public final static short DT_OVERVIEW_NODE_LABEL = 2070;    
    public final static short DT_OVERVIEW_NODE_LABEL1 = 2071;    
    public final static short DT_OVERVIEW_NODE_LABEL2 = 2072;    
    public final static short DT_OVERVIEW_NODE_LABEL3 = 2073; 
    public final static short DT_NODE_INPUT_LABEL_LIST = 2080;
    /**
     * DT_NODE_INPUT_LABEL_LIST (2080) and DT_NODE_DETAILS_LABEL (2090) each start a block of their
     * own.
     */
    public final static short DT_NODE_DETAILS_LABEL = 2090;

}
