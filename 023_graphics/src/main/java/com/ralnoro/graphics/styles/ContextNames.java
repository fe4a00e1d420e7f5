/*
 * Collects the context names as public constant arrays, grouped by element kind. allContexts lists
 * the data, fill, line, text and ramp names in that order, then DropShadow and Skins, which belong
 * to no kind array, so it must be edited together with them. The arrays are public and can be
 * changed by any caller.
 */
package com.ralnoro.graphics.styles;

/**
 * Context names of the style elements (GraphDataStyle1, WallFill, ValueText...), the names under
 * which a Style stores them, by kind. Each array runs parallel to the array of the same kind in
 * {@link TemplateNames}.
 */
public final class ContextNames {

    /**
     * Only static members, so no instances are made.
     */
    private ContextNames() {
    }

    /**
     * Index 0 is the default and GraphDataStyleN sits at index N for N from 1 to 12; the array has
     * 33 entries, indices 0 to 32 of allContexts.
     */
    public static final String[] dataContexts = {
        "GraphDataStyleDefault", "GraphDataStyle1", "GraphDataStyle2", "GraphDataStyle3",
        "GraphDataStyle4", "GraphDataStyle5", "GraphDataStyle6", "GraphDataStyle7",
        "GraphDataStyle8", "GraphDataStyle9", "GraphDataStyle10", "GraphDataStyle11",
        "GraphDataStyle12", "GraphDataNodeDefault", "Other", "Missing", "Selection", "Fit", "Fit2",
        "Confidence", "Confidence2", "PredictionLimits", "ControlLimits", "Error", "Box", "BoxMean",
        "BoxMedian", "BoxWhisker", "Outlier", "ConnectLine", "NodeLink", "AnnoShape", "AnnoLine"
    };

    /**
     * Indices 33 to 43 of allContexts.
     */
    public static final String[] fillContexts = {
        "Backfill", "WallFill", "FloorFill", "LegendFill", "HeaderFill", "Block", "AltBlock",
        "RangeFill", "OverviewFill", "TableDataFill", "TableHeaderFill"
    };

    /**
     * Indices 44 to 50 of allContexts.
     */
    public static final String[] lineContexts = {
        "AxisLines", "BorderLines", "GridLines", "MinorGridLines", "Outlines", "Reference",
        "TableGridLines"
    };

    /**
     * Indices 51 to 65 of allContexts.
     */
    public static final String[] textContexts = {
        "ValueText", "LabelText", "Label2Text", "TitleText", "FootnoteText", "DataText", "AnnoText",
        "TableHeaderText", "TableDataText", "KPIValueText", "KPIRangeText", "NodeTitle",
        "NodeLabel", "NodeInputLabel", "NodeDetails"
    };

    /**
     * Indices 66 to 69 of allContexts.
     */
    public static final String[] rampContexts = {
        "TwoColorRamp", "TwoColorAltRamp", "ThreeColorRamp", "ThreeColorAltRamp"
    };

    /**
     * 72 names: the kind arrays fill indices 0 to 69, DropShadow is 70 and Skins is 71.
     */
    public static final String[] allContexts = {
        "GraphDataStyleDefault", "GraphDataStyle1", "GraphDataStyle2", "GraphDataStyle3",
        "GraphDataStyle4", "GraphDataStyle5", "GraphDataStyle6", "GraphDataStyle7",
        "GraphDataStyle8", "GraphDataStyle9", "GraphDataStyle10", "GraphDataStyle11",
        "GraphDataStyle12", "GraphDataNodeDefault", "Other", "Missing", "Selection", "Fit", "Fit2",
        "Confidence", "Confidence2", "PredictionLimits", "ControlLimits", "Error", "Box", "BoxMean",
        "BoxMedian", "BoxWhisker", "Outlier", "ConnectLine", "NodeLink", "AnnoShape", "AnnoLine",
        "Backfill", "WallFill", "FloorFill", "LegendFill", "HeaderFill", "Block", "AltBlock",
        "RangeFill", "OverviewFill", "TableDataFill", "TableHeaderFill", "AxisLines", "BorderLines",
        "GridLines", "MinorGridLines", "Outlines", "Reference", "TableGridLines", "ValueText",
        "LabelText", "Label2Text", "TitleText", "FootnoteText", "DataText", "AnnoText",
        "TableHeaderText", "TableDataText", "KPIValueText", "KPIRangeText", "NodeTitle",
        "NodeLabel", "NodeInputLabel", "NodeDetails", "TwoColorRamp", "TwoColorAltRamp",
        "ThreeColorRamp", "ThreeColorAltRamp", "DropShadow", "Skins"
    };
}
