/*
 * Defines string ids for a graph's menu and toolbar items: general commands, chart types,
 * interaction modes, view options, tree layouts, node commands and zoom levels. As interface
 * fields they are implicitly public, static and final. Every value here is distinct, so an item
 * can be recognised by comparing its id string, and a new item needs a value no other constant
 * here uses.
 */
package com.ralnoro.graphics.silk.interfaces;

/**
 * Identifiers of the menu items present in a graph.
 */
public interface MenuInterface extends ActionInterface {
    /**
     * Most values are the constant name without its MENU_ITEM_ prefix, e.g. MENU_ITEM_COPY is
     * "COPY". MENU_ITEM_SAVE_AS_XML and the ZOOM_ levels below break this pattern.
     */
    final static String MENU_ITEM_GRAPH_PROPERTIES = "GRAPH_PROPERTIES";
    final static String MENU_ITEM_TOOLBAR = "TOOLBAR";

    final static String MENU_ITEM_CHART_TYPE_LINE = "CHART_TYPE_LINE";
    final static String MENU_ITEM_CHART_TYPE_PLOT = "CHART_TYPE_PLOT";

    final static String MENU_ITEM_DATA_OPTIONS = "DATA_OPTIONS";
    final static String MENU_ITEM_COPY = "COPY";
    final static String MENU_ITEM_COPY_VIEW = "COPY_VIEW";
    final static String MENU_ITEM_COPY_ALL = "COPY_ALL";
    final static String MENU_ITEM_PRINT = "PRINT";
    final static String MENU_ITEM_FIND = "FIND";
    final static String MENU_ITEM_MATRIX_VARIABLES = "MATRIX_VARIABLES";
    final static String MENU_ITEM_ACTION_MENU = "ACTION_MENU";
    /**
     * Every interaction-mode id from here down to ACTION_MODE_FLAG starts with ACTION_MODE_.
     * MENU_ITEM_ACTION_MENU, whose value is "ACTION_MENU", does not.
     */
    final static String MENU_ITEM_ACTION_MODE_NONE = "ACTION_MODE_NONE";
    final static String MENU_ITEM_ACTION_MODE_BRUSH = "ACTION_MODE_BRUSH";
    final static String MENU_ITEM_ACTION_MODE_VIEWPORT = "ACTION_MODE_VIEWPORT";
    final static String MENU_ITEM_ACTION_MODE_ZOOM = "ACTION_MODE_ZOOM";
    final static String MENU_ITEM_ACTION_MODE_PAN = "ACTION_MODE_PAN";
    final static String MENU_ITEM_ACTION_MODE_MOVE = "ACTION_MODE_MOVE";
    final static String MENU_ITEM_ACTION_MODE_RESET = "ACTION_MODE_RESET";

    final static String MENU_ITEM_ACTION_MODE_SELECT = "ACTION_MODE_SELECT";
    final static String MENU_ITEM_ACTION_MODE_SELECT_REGION = "ACTION_MODE_SELECT_REGION";
    final static String MENU_ITEM_ACTION_MODE_DRILLDOWN = "ACTION_MODE_DRILLDOWN";
    final static String MENU_ITEM_ACTION_MODE_EDIT = "ACTION_MODE_EDIT";

    /**
     * These geometric ids have values different from ACTION_MODE_ZOOM and ACTION_MODE_PAN above,
     * so a handler keyed on one does not receive the other.
     */
    final static String MENU_ITEM_ACTION_MODE_GEOMETRIC_ZOOM = "ACTION_MODE_GEOMETRIC_ZOOM";
    final static String MENU_ITEM_ACTION_MODE_GEOMETRIC_PAN = "ACTION_MODE_GEOMETRIC_PAN";
    final static String MENU_ITEM_ACTION_MODE_GEOMETRIC_ROTATE = "ACTION_MODE_GEOMETRIC_ROTATE";

    final static String MENU_ITEM_ACTION_MODE_ANNOTATE = "ACTION_MODE_ANNOTATE";
    final static String MENU_ITEM_ACTION_MODE_FLAG = "ACTION_MODE_FLAG";

    final static String MENU_ITEM_VIEW_NODE_TEXT = "VIEW_NODE_TEXT";
    final static String MENU_ITEM_VIEW_CHART_TIPS = "VIEW_CHART_TIPS";
    final static String MENU_ITEM_VIEW_LEGEND = "VIEW_LEGEND";

    /**
     * These view scales use VIEW_ values and are distinct from the zoom ids below.
     * MENU_ITEM_VIEW_100_PERCENT is "VIEW_100_PERCENT" while MENU_ITEM_100PERCENT is
     * "ZOOM_100PERCENT", and MENU_ITEM_VIEW_FIT_TO_PAGE differs from MENU_ITEM_FIT_TO_PAGE in the
     * same way.
     */
    final static String MENU_ITEM_VIEW_100_PERCENT = "VIEW_100_PERCENT";
    final static String MENU_ITEM_VIEW_75_PERCENT = "VIEW_75_PERCENT";
    final static String MENU_ITEM_VIEW_50_PERCENT = "VIEW_50_PERCENT";
    final static String MENU_ITEM_VIEW_25_PERCENT = "VIEW_25_PERCENT";
    final static String MENU_ITEM_VIEW_FIT_TO_PAGE = "VIEW_FIT_TO_PAGE";

    final static String MENU_ITEM_TOOLS_ENGLISH_RULE = "TOOLS_ENGLISH_RULE";
    final static String MENU_ITEM_TOOLS_EXPAND_ALL_NODES = "TOOLS_EXPAND_ALL_NODES";
    final static String MENU_ITEM_TOOLS_CLEAR_ALL_FLAGGED_NODES = "TOOLS_CLEAR_ALL_FLAGGED_NODES";

    final static String MENU_ITEM_TREE_LAYOUT_EXPLORER = "TREE_LAYOUT_EXPLORER";
    final static String MENU_ITEM_TREE_LAYOUT_VERTICAL = "TREE_LAYOUT_VERTICAL";
    final static String MENU_ITEM_TREE_LAYOUT_HORIZONTAL = "TREE_LAYOUT_HORIZONTAL";
    final static String MENU_ITEM_TREE_LAYOUT_STACKED_LEAVES = "TREE_LAYOUT_STACKED_LEAVES";
    final static String MENU_ITEM_TREE_LAYOUT_LENS_FULL_TREE = "TREE_LAYOUT_LENS_FULL_TREE";
    final static String MENU_ITEM_TREE_LAYOUT_LENS_SUB_TREE = "TREE_LAYOUT_LENS_SUB_TREE";
    final static String MENU_ITEM_TREE_LAYOUT_LIST_VIEW = "TREE_LAYOUT_LIST_VIEW";

    final static String MENU_ITEM_NLD_SHOW_ALL_NODES = "NLD_SHOW_ALL_NODES";
    final static String MENU_ITEM_NLD_SET_ROOT = "NLD_SET_ROOT";
    final static String MENU_ITEM_NLD_LAST_ROOT = "NLD_LAST_ROOT";
    final static String MENU_ITEM_NLD_RESET_ROOT = "NLD_RESET_ROOT";
    final static String MENU_ITEM_NLD_SELECT_NODE = "NLD_SELECT_NODE";
    final static String MENU_ITEM_NLD_SELECT_SUB_TREE = "NLD_SELECT_SUB_TREE";
    final static String MENU_ITEM_NLD_HIDE_SUB_TREE = "NLD_HIDE_SUB_TREE";
    final static String MENU_ITEM_NLD_SEL_CON_NODES =  "NLD_SEL_CON_NODES";
    final static String MENU_ITEM_NLD_SEL_ALL_CON_NODES = "NLD_SEL_ALL_CON_NODES";
    final static String MENU_ITEM_NLD_SUBSET =  "NLD_SUBSET";
    final static String MENU_ITEM_NLD_RESET =  "NLD_RESET";

    final static String MENU_ITEM_CHART_TYPE_VERTICAL = "CHART_TYPE_VERTICAL";
    final static String MENU_ITEM_CHART_TYPE_HORIZONTAL = "CHART_TYPE_HORIZONTAL";
    /**
     * The value starts with DEBUG__ and a double underscore, which the constant name lacks, so
     * compare against the constant and not a string built from the name.
     */
    final static String MENU_ITEM_SAVE_AS_XML = "DEBUG__SAVE_AS_XML";

    // NOTE: Interactive Tool Menu Items IDs will be duplicated on the drop down menu so we need
    //       to use different string values for the IDs from the same item in Menu or Toolbar
    final static String MENU_ITEM_FIT_TO_PAGE = "FIT_TO_PAGE";
    final static String MENU_ITEM_FIT_TO_WIDTH = "FIT_TO_WIDTH";
    final static String MENU_ITEM_FIT_TO_HEIGHT = "FIT_TO_HEIGHT";

    /**
     * Zoom levels run from 10 to 400 percent with a ZOOM_ prefix. 75 percent exists only as a
     * VIEW_ id, and 10, 125, 150, 200 and 400 exist only as zoom ids.
     */
    final static String MENU_ITEM_10PERCENT = "ZOOM_10PERCENT";
    final static String MENU_ITEM_25PERCENT = "ZOOM_25PERCENT";
    final static String MENU_ITEM_50PERCENT = "ZOOM_50PERCENT";
    final static String MENU_ITEM_100PERCENT = "ZOOM_100PERCENT";
    final static String MENU_ITEM_125PERCENT = "ZOOM_125PERCENT";
    final static String MENU_ITEM_150PERCENT = "ZOOM_150PERCENT";
    final static String MENU_ITEM_200PERCENT = "ZOOM_200PERCENT";
    final static String MENU_ITEM_400PERCENT = "ZOOM_400PERCENT";
    
    /**
     * "ZOOM_DROPDOWN" starts with the same ZOOM_ prefix as the fixed levels above, so a prefix
     * test for zoom levels also matches it. "CUSTOM_ZOOM" does not start with ZOOM_.
     */
    final static String MENU_ITEM_DYNAMIC_LABEL = "DYNAMIC_LABEL";
    final static String MENU_ITEM_CUSTOM_ZOOM = "CUSTOM_ZOOM";
    final static String MENU_ITEM_ZOOM_DROPDOWN = "ZOOM_DROPDOWN";

}
