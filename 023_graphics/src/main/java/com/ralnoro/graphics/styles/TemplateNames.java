/*
 * Constant tables of template class names, grouped by element kind and read by StyleUtils and
 * StyleXMLProcessor. Lookups go by position: a name is found in one table and the same index is
 * read from the matching ContextNames table. Inserting, removing or reordering an entry must
 * therefore be mirrored there. allClasses joins the data, fill, line, text and ramp tables in that
 * order and appends GraphShadow and GraphSkins at the end.
 */
package com.ralnoro.graphics.styles;

/**
 * Names of the style element classes as templates name them (GraphData1, GraphWalls,
 * GraphValueText...), by kind. Each array runs parallel to the array of the same kind in
 * {@link ContextNames}: index i of a class array names the element whose context is index i of
 * the context array.
 */
public final class TemplateNames {

    private TemplateNames() {
    }

    /**
     * GraphDataDefault sits at index 0, so GraphData1 to GraphData12 sit at indexes 1 to 12. The
     * table has 33 entries, which occupy indexes 0 to 32 of allClasses.
     */
    public static final String[] dataClasses = {
        "GraphDataDefault", "GraphData1", "GraphData2", "GraphData3", "GraphData4", "GraphData5",
        "GraphData6", "GraphData7", "GraphData8", "GraphData9", "GraphData10", "GraphData11",
        "GraphData12", "GraphDataNodeDefault", "GraphOther", "GraphMissing", "GraphSelection",
        "GraphFit", "GraphFit2", "GraphConfidence", "GraphConfidence2", "GraphPredictionLimits",
        "GraphControlLimits", "GraphError", "GraphBox", "GraphBoxMean", "GraphBoxMedian",
        "GraphBoxWhisker", "GraphOutlier", "GraphConnectLine", "GraphNodeLink", "GraphAnnoShape",
        "GraphAnnoLine"
    };

    /**
     * 11 entries, which occupy indexes 33 to 43 of allClasses.
     */
    public static final String[] fillClasses = {
        "GraphBackground", "GraphWalls", "GraphFloor", "GraphLegendBackground",
        "GraphHeaderBackground", "GraphBlock", "GraphAltBlock", "GraphRangeFill",
        "GraphOverviewFill", "GraphTableDataFill", "GraphTableHeaderFill"
    };

    /**
     * 7 entries, which occupy indexes 44 to 50 of allClasses.
     */
    public static final String[] lineClasses = {
        "GraphAxisLines", "GraphBorderLines", "GraphGridLines", "GraphMinorGridLines",
        "GraphOutlines", "GraphReference", "GraphTableGridLines"
    };

    /**
     * 15 entries, which occupy indexes 51 to 65 of allClasses.
     */
    public static final String[] textClasses = {
        "GraphValueText", "GraphLabelText", "GraphLabel2Text", "GraphTitleText",
        "GraphFootnoteText", "GraphDataText", "GraphAnnoText", "GraphTableHeaderText",
        "GraphTableDataText", "GraphKPIValueText", "GraphKPIRangeText", "GraphNodeTitle",
        "GraphNodeLabel", "GraphNodeInputLabel", "GraphNodeDetails"
    };

    /**
     * StyleUtils.isRampContextName reads this table at every index of ContextNames.rampContexts,
     * so it needs at least that many entries. These occupy indexes 66 to 69 of allClasses.
     */
    public static final String[] rampClasses = {
        "TwoColorRamp", "TwoColorAltRamp", "ThreeColorRamp", "ThreeColorAltRamp"
    };

    /**
     * 72 entries: 33 data, 11 fill, 7 line, 15 text and 4 ramp names, followed by GraphShadow at
     * 70 and GraphSkins at 71. StyleUtils converts between this table and ContextNames.allContexts
     * by index.
     */
    public static final String[] allClasses = {
        "GraphDataDefault", "GraphData1", "GraphData2", "GraphData3", "GraphData4", "GraphData5",
        "GraphData6", "GraphData7", "GraphData8", "GraphData9", "GraphData10", "GraphData11",
        "GraphData12", "GraphDataNodeDefault", "GraphOther", "GraphMissing", "GraphSelection",
        "GraphFit", "GraphFit2", "GraphConfidence", "GraphConfidence2", "GraphPredictionLimits",
        "GraphControlLimits", "GraphError", "GraphBox", "GraphBoxMean", "GraphBoxMedian",
        "GraphBoxWhisker", "GraphOutlier", "GraphConnectLine", "GraphNodeLink", "GraphAnnoShape",
        "GraphAnnoLine", "GraphBackground", "GraphWalls", "GraphFloor", "GraphLegendBackground",
        "GraphHeaderBackground", "GraphBlock", "GraphAltBlock", "GraphRangeFill",
        "GraphOverviewFill", "GraphTableDataFill", "GraphTableHeaderFill", "GraphAxisLines",
        "GraphBorderLines", "GraphGridLines", "GraphMinorGridLines", "GraphOutlines",
        "GraphReference", "GraphTableGridLines", "GraphValueText", "GraphLabelText",
        "GraphLabel2Text", "GraphTitleText", "GraphFootnoteText", "GraphDataText", "GraphAnnoText",
        "GraphTableHeaderText", "GraphTableDataText", "GraphKPIValueText", "GraphKPIRangeText",
        "GraphNodeTitle", "GraphNodeLabel", "GraphNodeInputLabel", "GraphNodeDetails",
        "TwoColorRamp", "TwoColorAltRamp", "ThreeColorRamp", "ThreeColorAltRamp", "GraphShadow",
        "GraphSkins"
    };
}
