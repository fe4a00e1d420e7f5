/*
 * Holds the names of the predefined styles and the context names of the style elements within a
 * style, in two families: GRAPH_CONTEXT_* names and the STAT_CONTEXT_* names used with the
 * StatGraph default. Fields of an interface are implicitly public, static and final, so each value
 * here is a fixed constant. Implementing classes such as ShadowContext can use the names
 * unqualified, and Style matches them against the name and context attributes of its DOM elements.
 */
package com.ralnoro.graphics.styles;

/**
 * Holds constants that support the com.ralnoro.graphics.styles package.
 */
public interface StyleConstants {
    public static String GRAPH_NAME_DEFAULT = "GraphSchemeIDX";
    public static String STATGRAPH_NAME_DEFAULT = "StatGraphStyleIDX1";
    /**
     * Style.getStyle compares a requested style name with each scheme entry's name attribute
     * ignoring case, so the mixed casing of these values, such as blockPrint, does not affect
     * lookups there.
     */
    public static String STYLE_ANALYSIS = "Analysis";
    public static String STYLE_ASTRONOMY = "Astronomy";
    public static String STYLE_BANKER = "Banker";
    public static String STYLE_CURVE = "Curve";
    /**
     * A Style built with the no-argument constructor starts with this name and writes it as the
     * root's name attribute when that root is first created.
     */
    public static String STYLE_DEFAULT = "Default";
    public static String STYLE_EGDEFAULT = "EGDefault";
    public static String STYLE_EDUCATION = "Education";
    public static String STYLE_ELECTRONICS = "Electronics";
    public static String STYLE_FESTIVAL = "Festival";
    public static String STYLE_GEARS = "Gears";
    public static String STYLE_JOURNAL = "Journal";
    public static String STYLE_MAGNIFY = "Magnify";
    public static String STYLE_MEADOW = "Meadow";
    public static String STYLE_MONEY = "Money";
    public static String STYLE_RSVP = "Rsvp";
    public static String STYLE_SASWEB = "Sasweb";
    public static String STYLE_SCIENCE = "Science";
    public static String STYLE_SEASIDE = "Seaside";
    public static String STYLE_SKETCH = "Sketch";
    public static String STYLE_SOLUTIONS = "Solutions";
    public static String STYLE_STATISTICAL = "Statistical";
    public static String STYLE_TORN = "Torn";
    public static String STYLE_WATERCOLOR = "Watercolor";
    public static String STYLE_BLOCKPRINT = "blockPrint";
    /**
     * Each value is Style.DATA_ELEMENT_PREFIX plus a number. Style.getDataElementCount counts
     * these up to the first missing number, and getDataStyleElement(i) picks number i mod n plus
     * 1. With all twelve present, index 13 gives 13 mod 12 + 1, which is GraphDataStyle2.
     */
    public static String GRAPH_CONTEXT_DATA_STYLE_1 = "GraphDataStyle1";
    public static String GRAPH_CONTEXT_DATA_STYLE_2 = "GraphDataStyle2";
    public static String GRAPH_CONTEXT_DATA_STYLE_3 = "GraphDataStyle3";
    public static String GRAPH_CONTEXT_DATA_STYLE_4 = "GraphDataStyle4";
    public static String GRAPH_CONTEXT_DATA_STYLE_5 = "GraphDataStyle5";
    public static String GRAPH_CONTEXT_DATA_STYLE_6 = "GraphDataStyle6";
    public static String GRAPH_CONTEXT_DATA_STYLE_7 = "GraphDataStyle7";
    public static String GRAPH_CONTEXT_DATA_STYLE_8 = "GraphDataStyle8";
    public static String GRAPH_CONTEXT_DATA_STYLE_9 = "GraphDataStyle9";
    public static String GRAPH_CONTEXT_DATA_STYLE_10 = "GraphDataStyle10";
    public static String GRAPH_CONTEXT_DATA_STYLE_11 = "GraphDataStyle11";
    public static String GRAPH_CONTEXT_DATA_STYLE_12 = "GraphDataStyle12";
    /**
     * Style.getContext upper-cases context names in the older named-context API, so a context
     * stored under this name is found whatever case the caller uses.
     */
    public static String GRAPH_CONTEXT_TWO_COLOR_RAMP = "TwoColorRamp";
    public static String GRAPH_CONTEXT_TWO_COLOR_ALT_RAMP = "TwoColorAltRamp";
    public static String GRAPH_CONTEXT_BACK_FILL = "BackFill";
    public static String GRAPH_CONTEXT_AXIS_LINES = "AxisLines";
    public static String GRAPH_CONTEXT_GRID_LINES = "GridLines";
    public static String GRAPH_CONTEXT_OUTLINES = "Outlines";
    public static String GRAPH_CONTEXT_BORDER_LINES = "BorderLines";
    public static String GRAPH_CONTEXT_LABEL_TEXT = "LabelText";
    public static String GRAPH_CONTEXT_VALUE_TEXT = "ValueText";
    public static String GRAPH_CONTEXT_WALL_FILL = "WallFill";
    public static String GRAPH_CONTEXT_FLOOR_FILL = "FloorFill";
    public static String GRAPH_CONTEXT_LEGEND_FILL = "LegendFill";
    public static String GRAPH_CONTEXT_DROP_SHADOW = "DropShadow";
    /**
     * Style.findElement first compares the name with each element's context attribute, and when
     * none matches it retries with StyleUtils.getContextName of the name.
     */
    public static String STAT_CONTEXT_DATA_STYLE_1 = "GraphData1";
    public static String STAT_CONTEXT_DATA_STYLE_2 = "GraphData2";
    public static String STAT_CONTEXT_DATA_STYLE_3 = "GraphData3";
    public static String STAT_CONTEXT_DATA_STYLE_4 = "GraphData4";
    public static String STAT_CONTEXT_DATA_STYLE_5 = "GraphData5";
    public static String STAT_CONTEXT_DATA_STYLE_6 = "GraphData6";
    public static String STAT_CONTEXT_DATA_STYLE_7 = "GraphData7";
    public static String STAT_CONTEXT_DATA_STYLE_8 = "GraphData8";
    public static String STAT_CONTEXT_DATA_STYLE_9 = "GraphData9";
    public static String STAT_CONTEXT_DATA_STYLE_10 = "GraphData10";
    public static String STAT_CONTEXT_DATA_STYLE_11 = "GraphData11";
    public static String STAT_CONTEXT_DATA_STYLE_12 = "GraphData12";
    public static String STAT_CONTEXT_DATA_DEFAULT = "GraphDataDefault";
    /**
     * Style.getKPIRangeNormalColors reads this ramp. When the lookup gives null, which can happen
     * only with fallback off, it uses red, yellow and green instead.
     */
    public static String STAT_CONTEXT_THREE_COLOR_RAMP = "ThreeColorRamp";
    public static String STAT_CONTEXT_THREE_COLOR_ALT_RAMP = "ThreeColorAltRamp";
    public static String STAT_CONTEXT_AXIS_LINES = "GraphAxisLines";
    public static String STAT_CONTEXT_GRID_LINES = "GraphGridLines";
    public static String STAT_CONTEXT_OUTLINES = "GraphOutlines";
    public static String STAT_CONTEXT_BORDER_LINES = "GraphBorderLines";
    public static String STAT_CONTEXT_TITLE_TEXT = "GraphTitleText";
    public static String STAT_CONTEXT_FOOTNOTE_TEXT = "GraphFootnoteText";
    public static String STAT_CONTEXT_DATA_TEXT = "GraphDataText";
    public static String STAT_CONTEXT_LABEL_TEXT = "GraphLabelText";
    public static String STAT_CONTEXT_VALUE_TEXT = "GraphValueText";
    public static String STAT_CONTEXT_BACKGROUND = "GraphBackground";
    public static String STAT_CONTEXT_WALLS = "GraphWalls";
    public static String STAT_CONTEXT_FLOOR = "GraphFloor";
    public static String STAT_CONTEXT_LEGEND_BACKGROUND = "GraphLegendBackground";
    public static String STAT_CONTEXT_HEADER_BACKGROUND = "GraphHeaderBackground";
}
