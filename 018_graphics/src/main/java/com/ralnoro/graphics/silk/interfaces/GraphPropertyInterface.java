/*
 * Assigns int property codes for graph-wide settings. They cover the color scheme, chart tip,
 * background, legends, wall, styles, axes, printing and pallet options. Codes run from 0 to 74,
 * and 1 and 70 have no name. Each name has its own code, so a switch can list every name as a
 * separate case.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface GraphPropertyInterface {
    /**
     * Code 1 is skipped here and 70 further down. A table indexed directly by these codes
     * therefore needs 75 slots to reach 74, although only 73 codes are named.
     */
    public static final int GRAPH_COLOR_SCHEME = 0;
    /**
     * Chart tip codes 2 through 8 cover visibility, font, text, border and background colors, a
     * background object and opacity.
     */
    public static final int GRAPH_CHART_TIP_VISIBLE = 2;
    public static final int GRAPH_CHART_TIP_FONT = 3;
    public static final int GRAPH_CHART_TIP_TEXT_COLOR = 4;
    public static final int GRAPH_CHART_TIP_BORDER_COLOR = 5;
    public static final int GRAPH_CHART_TIP_BACKGROUND_COLOR = 6;
    public static final int GRAPH_CHART_TIP_BACKGROUND_OBJECT = 7;
    public static final int GRAPH_CHART_TIP_OPACITY = 8;
    /**
     * Background codes 9 through 22 mirror the parts that GraphBackgroundInterface exposes:
     * gradient support and colors, image support, fit style, position and blend, solid color and
     * redraw.
     */
    public static final int GRAPH_BACKGROUND = 9;
    public static final int GRAPH_BACKGROUND_OBJECT_ARRAY = 10;
    public static final int GRAPH_BACKGROUND_SUPPORTS_GRADIENT = 11;
    public static final int GRAPH_BACKGROUND_SUPPORTS_IMAGE = 12;
    public static final int GRAPH_BACKGROUND_GRADIENT_COLOR_1 = 13;
    public static final int GRAPH_BACKGROUND_GRADIENT_COLOR_2 = 14;
    public static final int GRAPH_BACKGROUND_GRADIENT_DIR = 15;
    public static final int GRAPH_BACKGROUND_IMAGE = 16;
    public static final int GRAPH_BACKGROUND_IMAGE_FIT_STYLE = 17;
    public static final int GRAPH_BACKGROUND_IMAGE_X = 18;
    public static final int GRAPH_BACKGROUND_IMAGE_Y = 19;
    public static final int GRAPH_BACKGROUND_IMAGE_BLEND = 20;
    public static final int GRAPH_BACKGROUND_SOLID = 21;
    public static final int GRAPH_BACKGROUND_REDRAW = 22;
    /**
     * GRAPH_CURRENT_LEGEND (23) and GRAPH_CURRENT_LEGEND_OBJECT (59) are separate codes, as are
     * the name and display-name codes for legends (24, 25) and for axes (44, 45).
     */
    public static final int GRAPH_CURRENT_LEGEND = 23;
    public static final int GRAPH_LEGEND_NAMES = 24;
    public static final int GRAPH_LEGEND_DISPLAY_NAMES = 25;
    public static final int GRAPH_WALL_VISIBLE = 26;
    public static final int GRAPH_WALL_BACKGROUND = 27;
    public static final int GRAPH_STYLES_SUPPORTED = 28;
    public static final int GRAPH_STYLE = 29;
    public static final int GRAPH_IMAGE_LIST = 30;
    public static final int GRAPH_RESTRICT_BRUSH = 31;
    public static final int GRAPH_COMPONENT_X_MARGIN = 32;
    public static final int GRAPH_COMPONENT_Y_MARGIN = 33;
    public static final int GRAPH_SCROLLBARS_VISIBLE = 34;
    public static final int GRAPH_WHERE_CLAUSE = 35;
    public static final int GRAPH_APPLET_CONTEXT = 36;
    public static final int GRAPH_SIMPLE_MARKERS = 37;
    public static final int GRAPH_SINGLE_USE = 38;
    public static final int GRAPH_SUPPORTS_INSIDE_LEGEND = 39;
    /**
     * X and Y value counts come in two pairs: 40 and 41, and the actual counts at 42 and 43.
     */
    public static final int GRAPH_X_VALUE_COUNT = 40;
    public static final int GRAPH_Y_VALUE_COUNT = 41;
    public static final int GRAPH_X_ACTUAL_VALUE_COUNT = 42;
    public static final int GRAPH_Y_ACTUAL_VALUE_COUNT = 43;
    public static final int GRAPH_AXES_NAMES = 44;
    public static final int GRAPH_AXES_DISPLAY_NAMES = 45;
    public static final int GRAPH_AXES = 46;
    public static final int GRAPH_STYLE_EDITOR = 47;
    public static final int GRAPH_STYLE_COLLECTION = 48;
    public static final int GRAPH_CONTROL_STYLE = 49;
    public static final int GRAPH_ATTRIBUTES_TABLE = 50;
    public static final int GRAPH_ANNOTATE_TOOLBAR = 51;
    public static final int GRAPH_COLOR_CHOOSER = 52;
    public static final int GRAPH_CURRENT_COLOR_MAPPER = 53;
    public static final int GRAPH_DPI_SCALE = 54;
    public static final int GRAPH_DIALOG_FONT = 55;
    public static final int GRAPH_USE_STYLE_FONT_SIZE = 56;
    public static final int GRAPH_PRINTER_PAGE_FORMAT = 57;
    public static final int GRAPH_ENGRAVING = 58;
    public static final int GRAPH_CURRENT_LEGEND_OBJECT = 59;
    public static final int GRAPH_STATISTIC_TYPE = 60;
    public static final int GRAPH_EQUATED_TYPE = 61;
    public static final int GRAPH_ID = 62;
    public static final int GRAPH_DRAW_BORDER = 63;
    public static final int GRAPH_CREATE_LEGENDS = 64;
    public static final int GRAPH_SUPPORTED_PROPERTIES = 65;
    public static final int GRAPH_OPAQUE = 66;
    public static final int GRAPH_GAP_SCALE_FACTOR = 67;
    /**
     * Pallet codes drop the GRAPH_ prefix, and because 70 is unassigned, PALLET_IS_SUPPORTED is
     * 71.
     */
    public static final int PALLET_POSITION = 68;
    public static final int PALLET_VISIBLE = 69;
    public static final int PALLET_IS_SUPPORTED = 71;
    public static final int GRAPH_SELECT_CROPPED_OBS = 72;
    public static final int GRAPH_INCLUDE_MISSING_DISCRETE = 73;
    /**
     * At 74 this is the highest graph code, well below the 800-range histogram and heatmap codes
     * and the 10401-range contour codes.
     */
    public static final int GRAPH_PAD_NUMERIC_VALUES_TO_FORMAT_WIDTH = 74;
}
