/*
 * Defines string keys that name toolbar and menu actions, grouped as general tools, tree-layout
 * actions, NLD actions and further selection, view, zoom and fit actions. Interface fields are
 * implicitly public, static and final, so these are compile-time constants copied into the classes
 * that use them, and changing a value requires recompiling those classes. The string value is the
 * key, not the field name, and several values differ from their names, so compare against the
 * value.
 */
package com.ralnoro.graphics.silk.interfaces;

/**
 * Tags used by JMenu, JToolbar, getAction methods
 * 
 *
 */
public interface ActionInterface {
	// Toolbar buttons
	public static String ACTION_GRAPH_PROPERTIES = "GRAPH_PROPERTIES";
	/**
	 * Most values are the field name without its ACTION_ prefix; the values that differ are marked
	 * where they appear.
	 */
	public static String ACTION_TOOLBAR = "TOOLBAR";
	public static String ACTION_CHART_TYPE_LINE = "CHART_TYPE_LINE";
	public static String ACTION_CHART_TYPE_PLOT = "CHART_TYPE_PLOT";
	public static String ACTION_DATA_OPTIONS = "DATA_OPTIONS";
	public static String ACTION_COPY = "COPY";
	public static String ACTION_COPY_VIEW = "COPY_VIEW";
	public static String ACTION_COPY_ALL = "COPY_ALL";
	public static String ACTION_PRINT = "PRINT";
	public static String ACTION_FIND = "FIND";
	public static String ACTION_MOUSE_LISTENER =  "MOUSE_LISTENER";
	public static String ACTION_MATRIX_VARIABLES = "MATRIX_VARIABLES";
	/**
	 * The double ACTION_ in the field name comes from adding the prefix to a value that already
	 * begins with ACTION_, and the mode keys below are named the same way.
	 */
	public static String ACTION_ACTION_MENU = "ACTION_MENU";
	/**
	 * The mode keys are strings and are separate from the int mode that
	 * AnnotateInterface.setActionMode takes.
	 */
	public static String ACTION_ACTION_MODE_NONE = "ACTION_MODE_NONE";
	public static String ACTION_ACTION_MODE_BRUSH = "ACTION_MODE_BRUSH";	
	public static String ACTION_ACTION_MODE_VIEWPORT = "ACTION_MODE_VIEWPORT";	
	public static String ACTION_ACTION_MODE_ZOOM = "ACTION_MODE_ZOOM";
	public static String ACTION_ACTION_MODE_PAN = "ACTION_MODE_PAN";
	public static String ACTION_ACTION_MODE_MOVE = "ACTION_MODE_MOVE";
	public static String ACTION_ACTION_MODE_RESET = "ACTION_MODE_RESET";
	public static String ACTION_ACTION_MODE_SELECT = "ACTION_MODE_SELECT";
	public static String ACTION_ACTION_MODE_SELECT_REGION = "ACTION_MODE_SELECT_REGION";
	public static String ACTION_ACTION_MODE_DRILLDOWN = "ACTION_MODE_DRILLDOWN";
	public static String ACTION_ACTION_MODE_EDIT = "ACTION_MODE_EDIT";
	/**
	 * The geometric zoom and pan keys are separate from ACTION_MODE_ZOOM and ACTION_MODE_PAN and
	 * from AXIS_ZOOM and AXIS_PAN further down.
	 */
	public static String ACTION_ACTION_MODE_GEOMETRIC_ZOOM = "ACTION_MODE_GEOMETRIC_ZOOM";
	public static String ACTION_ACTION_MODE_GEOMETRIC_PAN = "ACTION_MODE_GEOMETRIC_PAN";
	public static String ACTION_ACTION_MODE_GEOMETRIC_ROTATE = "ACTION_MODE_GEOMETRIC_ROTATE";
	public static String ACTION_ACTION_MODE_ANNOTATE = "ACTION_MODE_ANNOTATE";
	public static String ACTION_ACTION_MODE_FLAG = "ACTION_MODE_FLAG";
	
	
	// Porcupine specific Toolbar buttons
	public static String ACTION_TREE_LAYOUT_EXPLORER = "TREE_LAYOUT_EXPLORER";
	/**
	 * The tree-layout keys follow the usual pattern: each value is the field name without ACTION_.
	 */
	public static String ACTION_TREE_LAYOUT_VERTICAL = "TREE_LAYOUT_VERTICAL";
	public static String ACTION_TREE_LAYOUT_HORIZONTAL = "TREE_LAYOUT_HORIZONTAL";
	public static String ACTION_TREE_LAYOUT_STACKED_LEAVES = "TREE_LAYOUT_STACKED_LEAVES";	
	public static String ACTION_TREE_LAYOUT_LENS_FULL_TREE = "TREE_LAYOUT_LENS_FULL_TREE";
	public static String ACTION_TREE_LAYOUT_LENS_SUB_TREE = "TREE_LAYOUT_LENS_SUB_TREE";
	public static String ACTION_TREE_LAYOUT_LIST_VIEW = "TREE_LAYOUT_LIST_VIEW";
	
	// NLD specific Toolbar buttons
	public static String ACTION_NLD_SHOW_ALL_NODES = "NLD_SHOW_ALL_NODES";
	/**
	 * The NLD keys follow the same pattern.
	 */
	public static String ACTION_NLD_SET_ROOT = "NLD_SET_ROOT";
	public static String ACTION_NLD_LAST_ROOT = "NLD_LAST_ROOT";
	public static String ACTION_NLD_RESET_ROOT = "NLD_RESET_ROOT";
	public static String ACTION_NLD_SELECT_NODE = "NLD_SELECT_NODE";
	public static String ACTION_NLD_SELECT_SUB_TREE = "NLD_SELECT_SUB_TREE";
	public static String ACTION_NLD_HIDE_SUB_TREE = "NLD_HIDE_SUB_TREE";
	public static String ACTION_NLD_SEL_CON_NODES = "NLD_SEL_CON_NODES";
	public static String ACTION_NLD_SEL_ALL_CON_NODES = "NLD_SEL_ALL_CON_NODES";
	public static String ACTION_NLD_SUBSET = "NLD_SUBSET";
	public static String ACTION_NLD_RESET = "NLD_RESET";
	
	// Additional client specific buttons
	public static String ACTION_CHART_TYPE_VERTICAL = "CHART_TYPE_VERTICAL";
	public static String ACTION_CHART_TYPE_HORIZONTAL = "CHART_TYPE_HORIZONTAL";
	/**
	 * The value has a DEBUG__ prefix with a double underscore, so it differs from the field name
	 * without ACTION_.
	 */
	public static String ACTION_SAVE_AS_XML = "DEBUG__SAVE_AS_XML";

	public static String ACTION_UNSELECT_ALL_ON_CLICK = "UNSELECT_ALL_ON_CLICK";
	public static String ACTION_EXCLUSIVE_SELECT = "EXCLUSIVE_SELECT";
	public static String ACTION_RUBBERBAND_SELECT = "RUBBERBAND_SELECT";
	public static String ACTION_SELECT = "SELECT";
	public static String ACTION_BRUSH = "BRUSH";
	public static String ACTION_VIEW_NODE_TEXT = "VIEW_NODE_TEXT";
	public static String ACTION_VIEW_CHART_TIPS = "VIEW_CHART_TIPS";
	public static String ACTION_VIEW_LEGEND = "VIEW_LEGEND";
	/**
	 * These VIEW_ percentage keys are not the zoom keys below: ACTION_VIEW_100_PERCENT is
	 * "VIEW_100_PERCENT", while ACTION_100PERCENT is "ZOOM_100PERCENT".
	 */
	public static String ACTION_VIEW_100_PERCENT = "VIEW_100_PERCENT";
	public static String ACTION_VIEW_75_PERCENT = "VIEW_75_PERCENT";
	public static String ACTION_VIEW_50_PERCENT = "VIEW_50_PERCENT";
	public static String ACTION_VIEW_25_PERCENT = "VIEW_25_PERCENT";
	/**
	 * Separate from ACTION_FIT_TO_PAGE, whose value has no VIEW_ prefix.
	 */
	public static String ACTION_VIEW_FIT_TO_PAGE = "VIEW_FIT_TO_PAGE";
	public static String ACTION_TOOLS_ENGLISH_RULE = "TOOLS_ENGLISH_RULE";
	public static String ACTION_TOOLS_EXPAND_ALL_NODES = "TOOLS_EXPAND_ALL_NODES";
	public static String ACTION_TOOLS_CLEAR_ALL_FLAGGED_NODES ="TOOLS_CLEAR_ALL_FLAGGED_NODES";
	public static String ACTION_AXIS_ZOOM = "AXIS_ZOOM";
	public static String ACTION_AXIS_PAN = "AXIS_PAN";
	public static String ACTION_FIT_TO_PAGE = "FIT_TO_PAGE";
	/**
	 * The value drops PAGE_, giving "FIT_TO_WIDTH" here and "FIT_TO_HEIGHT" on the next line.
	 */
	public static String ACTION_FIT_TO_PAGE_WIDTH = "FIT_TO_WIDTH";
	public static String ACTION_FIT_TO_PAGE_HEIGHT = "FIT_TO_HEIGHT";
	/**
	 * Each zoom-level value adds a ZOOM_ prefix that the field name lacks, covering 10, 25, 50,
	 * 100, 125, 150, 200 and 400 percent.
	 */
	public static String ACTION_10PERCENT = "ZOOM_10PERCENT";
	public static String ACTION_25PERCENT = "ZOOM_25PERCENT";
	public static String ACTION_50PERCENT = "ZOOM_50PERCENT";
	public static String ACTION_100PERCENT = "ZOOM_100PERCENT";
	public static String ACTION_125PERCENT = "ZOOM_125PERCENT";
	public static String ACTION_150PERCENT = "ZOOM_150PERCENT";
	public static String ACTION_200PERCENT = "ZOOM_200PERCENT";
	public static String ACTION_400PERCENT = "ZOOM_400PERCENT";
	public static String ACTION_DYNAMIC_LABEL= "DYNAMIC_LABEL";
	public static String ACTION_CUSTOM_ZOOM = "CUSTOM_ZOOM";
	public static String ACTION_ZOOM_DROPDOWN = "ZOOM_DROPDOWN";
}
