/*
 * Vocabulary and contract for assigning variables to roles. It has int codes for role kinds, sort
 * orders, value kinds and axes, and Integer objects that mirror the role and sort codes. Its
 * methods set, add, remove and query role assignments, along with each role's sort order,
 * discreteness and limit. Listeners registered here take RoleEvent records through
 * RoleListenerInterface. Many role names are aliases that share one number.
 */
package com.ralnoro.graphics.silk.interfaces;

public abstract interface RoleInterface
  extends SourceInterface
{
  /**
   * Value kinds 0 to 2. MAXIMUM_VALUE (1) and SELECTED_VALUE (2) equal ROLE_CATEGORY_ENUM and
   * ROLE_COLOR_ENUM, so these ints mean something only where the caller knows which set is in use.
   */
  public static final int MINIMUM_VALUE = 0;
  public static final int MAXIMUM_VALUE = 1;
  public static final int SELECTED_VALUE = 2;
  /**
   * The axis codes are negative (-3 and -4), and -3 is also ROLE_SORT_CUSTOM_ENUM, so a -3 has to
   * be read in context.
   */
  public static final int HORIZONTAL_AXIS = -3;
  public static final int VERTICAL_AXIS = -4;
  /**
   * Sort codes are not ordered by meaning: NONE is -2, DESCENDING -1, DATA 0, ASCENDING 1 and
   * CUSTOM -3. A test such as order > 0 matches ASCENDING alone, while order < 0 lumps NONE,
   * DESCENDING and CUSTOM together.
   */
  public static final int ROLE_SORT_NONE_ENUM = -2;
  public static final int ROLE_SORT_DESCENDING_ENUM = -1;
  public static final int ROLE_SORT_DATA_ENUM = 0;
  public static final int ROLE_SORT_ASCENDING_ENUM = 1;
  public static final int ROLE_SORT_CUSTOM_ENUM = -3;
  /**
   * Integer twins of the sort codes, each built with new Integer and so its own object. An
   * autoboxed -1 comes from Integer.valueOf and is a different object from ROLE_SORT_DESCENDING,
   * so only equals matches the two.
   */
  public static final Integer ROLE_SORT_NONE = new Integer(-2);
  public static final Integer ROLE_SORT_DESCENDING = new Integer(-1);
  public static final Integer ROLE_SORT_DATA = new Integer(0);
  public static final Integer ROLE_SORT_ASCENDING = new Integer(1);
  public static final Integer ROLE_SORT_CUSTOM = new Integer(-3);
  /**
   * Role codes run from 1 to 73, and every number in that range is used. Many names are aliases of
   * one code; ROLE_COLOR_ENUM, ROLE_MAP_COLOR_ENUM and ROLE_NODE_COLOR_ENUM are all 2. A Java
   * switch on these ints can therefore list only one alias per value, since duplicate case labels
   * do not compile.
   */
  public static final int ROLE_CATEGORY_ENUM = 1;
  public static final int ROLE_COLOR_ENUM = 2;
  public static final int ROLE_COLOR_INDEX_ENUM = 3;
  public static final int ROLE_ERROR_LOW_ENUM = 4;
  public static final int ROLE_ERROR_HIGH_ENUM = 5;
  public static final int ROLE_GROUP_ENUM = 6;
  public static final int ROLE_GROUP_INDEX_ENUM = 7;
  public static final int ROLE_LABEL_ENUM = 8;
  public static final int ROLE_MAP_ID_ENUM = 9;
  public static final int ROLE_MAP_RESPONSE_ID_ENUM = 10;
  /**
   * The map color, color index and label names reuse the general codes 2, 3 and 8, and map opacity
   * reuses 11 just below.
   */
  public static final int ROLE_MAP_COLOR_ENUM = 2;
  public static final int ROLE_MAP_COLOR_INDEX_ENUM = 3;
  public static final int ROLE_MAP_LABEL_ENUM = 8;
  public static final int ROLE_OPACITY_ENUM = 11;
  public static final int ROLE_MAP_OPACITY_ENUM = 11;
  public static final int ROLE_MAP_LEVEL_ENUM = 12;
  public static final int ROLE_MARKER_X_ENUM = 13;
  public static final int ROLE_MARKER_Y_ENUM = 14;
  public static final int ROLE_MARKER_COLOR_ENUM = 15;
  public static final int ROLE_MARKER_LEVEL_ENUM = 16;
  public static final int ROLE_RESPONSE_ENUM = 17;
  public static final int ROLE_SHAPE_ENUM = 18;
  public static final int ROLE_SIZE_ENUM = 19;
  /**
   * Marker size shares 19 with ROLE_SIZE_ENUM, as ROLE_NODE_SIZE_ENUM below also does, while
   * ROLE_NODE_COLOR_ENUM reuses color's 2.
   */
  public static final int ROLE_MARKER_SIZE_ENUM = 19;
  public static final int ROLE_SPATIAL_ENUM = 20;
  public static final int ROLE_SUBGROUP_ENUM = 21;
  public static final int ROLE_TIP_ENUM = 22;
  public static final int ROLE_WATERMARK_ENUM = 23;
  public static final int ROLE_X_ENUM = 24;
  public static final int ROLE_Y_ENUM = 25;
  public static final int ROLE_ID_ENUM = 26;
  public static final int ROLE_PARENT_ENUM = 27;
  public static final int ROLE_NODE_TEXT_ENUM = 28;
  public static final int ROLE_NODE_SIZE_ENUM = 19;
  public static final int ROLE_NODE_COLOR_ENUM = 2;
  public static final int ROLE_LINK_WIDTH_ENUM = 29;
  public static final int ROLE_ABOVE_TEXT_ENUM = 30;
  public static final int ROLE_BELOW_TEXT_ENUM = 31;
  public static final int ROLE_SURROGATE_ENUM = 32;
  /**
   * Tooltip text shares 22 with ROLE_TIP_ENUM, and ROLE_NODE_TIP_ENUM reuses it again below.
   */
  public static final int ROLE_TOOLTIP_TEXT_ENUM = 22;
  public static final int ROLE_GRAPH_VAR_ENUM = 33;
  public static final int ROLE_GRAPH_ID_ENUM = 34;
  public static final int ROLE_STATISTIC_ENUM = 35;
  public static final int ROLE_LATTICE_X_ENUM = 36;
  public static final int ROLE_LATTICE_Y_ENUM = 37;
  public static final int ROLE_STATISTIC_TYPE_ENUM = 38;
  public static final int ROLE_MATRIX_VAR_ENUM = 39;
  public static final int ROLE_MARKER_COLOR_INDEX_ENUM = 40;
  public static final int ROLE_URL_ENUM = 41;
  public static final int ROLE_MARKER_URL_ENUM = 42;
  /**
   * The node id, label, tip, URL, x and y names reuse earlier codes (26, 28, 22, 41, 24 and 25).
   * Only ROLE_NODE_VALUE_ENUM (43) is a new number in this run.
   */
  public static final int ROLE_NODE_ID_ENUM = 26;
  public static final int ROLE_NODE_VALUE_ENUM = 43;
  public static final int ROLE_NODE_LABEL_ENUM = 28;
  public static final int ROLE_NODE_TIP_ENUM = 22;
  public static final int ROLE_NODE_URL_ENUM = 41;
  public static final int ROLE_NODE_X_ENUM = 24;
  public static final int ROLE_NODE_Y_ENUM = 25;
  /**
   * The link codes 44 to 50 are all new numbers, unlike most of the node names.
   */
  public static final int ROLE_LINK_ID_ENUM = 44;
  public static final int ROLE_LINK_FROM_ENUM = 45;
  public static final int ROLE_LINK_TO_ENUM = 46;
  public static final int ROLE_LINK_VALUE_ENUM = 47;
  public static final int ROLE_LINK_COLOR_ENUM = 48;
  public static final int ROLE_LINK_LABEL_ENUM = 49;
  public static final int ROLE_LINK_TIP_ENUM = 50;
  /**
   * Z is 51 and ROLE_NODE_Z_ENUM reuses it; ROLE_NODE_SHAPE_ENUM reuses shape's 18.
   */
  public static final int ROLE_Z_ENUM = 51;
  public static final int ROLE_NODE_Z_ENUM = 51;
  public static final int ROLE_NODE_SHAPE_ENUM = 18;
  public static final int ROLE_TRANSPARENCY_ENUM = 52;
  public static final int ROLE_MAP_TRANSPARENCY_ENUM = 52;
  public static final int ROLE_AXIS_ENUM = 53;
  public static final int ROLE_BAND_ENUM = 54;
  public static final int ROLE_COMBINATIONS_ENUM = 55;
  public static final int ROLE_UPPER_BAND_ENUM = 56;
  public static final int ROLE_LOWER_BAND_ENUM = 57;
  public static final int ROLE_SERIES_ENUM = 58;
  public static final int ROLE_SEGMENT_ENUM = 59;
  public static final int ROLE_COLLAPSED_ENUM = 60;
  public static final int ROLE_FLAGGED_ENUM = 61;
  public static final int ROLE_SELECTED_ENUM = 62;
  public static final int ROLE_NODE_IMAGE_ENUM = 63;
  public static final int ROLE_NODE_ICON_ENUM = 64;
  public static final int ROLE_NAME_ENUM = 65;
  public static final int ROLE_HEIGHT_ENUM = 66;
  public static final int ROLE_WIDTH_ENUM = 67;
  public static final int ROLE_NODE_COLOR_INDEX_ENUM = 68;
  public static final int ROLE_NODE_HAS_CHILDREN_ENUM = 69;
  public static final int ROLE_FREQUENCY_ENUM = 70;
  /**
   * The FROM codes 71 and 72 are new, but the TO codes reuse x (24) and y (25). A vector's end
   * coordinate and a plain x or y role therefore carry the same code.
   */
  public static final int ROLE_VECTOR_X_FROM_ENUM = 71;
  public static final int ROLE_VECTOR_X_TO_ENUM = 24;
  public static final int ROLE_VECTOR_Y_FROM_ENUM = 72;
  public static final int ROLE_VECTOR_Y_TO_ENUM = 25;
  /**
   * Node parent id reuses 27 and node group reuses 6, the codes of ROLE_PARENT_ENUM and
   * ROLE_GROUP_ENUM.
   */
  public static final int ROLE_NODE_PARENT_ID_ENUM = 27;
  public static final int ROLE_NODE_GROUP_ENUM = 6;
  public static final int ROLE_LINK_GROUP_ENUM = 73;
  /**
   * Integer twins of the role codes, with the same numbers. Each distinct code is built with new
   * Integer, so it is a separate object from any autoboxed value of that number.
   */
  public static final Integer ROLE_CATEGORY = new Integer(1);
  public static final Integer ROLE_COLOR = new Integer(2);
  public static final Integer ROLE_COLOR_INDEX = new Integer(3);
  public static final Integer ROLE_ERROR_LOW = new Integer(4);
  public static final Integer ROLE_ERROR_HIGH = new Integer(5);
  public static final Integer ROLE_GROUP = new Integer(6);
  public static final Integer ROLE_GROUP_INDEX = new Integer(7);
  public static final Integer ROLE_LABEL = new Integer(8);
  public static final Integer ROLE_OPACITY = new Integer(11);
  public static final Integer ROLE_RESPONSE = new Integer(17);
  public static final Integer ROLE_SHAPE = new Integer(18);
  public static final Integer ROLE_SIZE = new Integer(19);
  public static final Integer ROLE_SUBGROUP = new Integer(21);
  public static final Integer ROLE_TIP = new Integer(22);
  public static final Integer ROLE_X = new Integer(24);
  public static final Integer ROLE_Y = new Integer(25);
  public static final Integer ROLE_SPATIAL = new Integer(20);
  public static final Integer ROLE_MAP_ID = new Integer(9);
  public static final Integer ROLE_MAP_RESPONSE_ID = new Integer(10);
  /**
   * These aliases reference the same object as the general constant, so ROLE_MAP_COLOR ==
   * ROLE_COLOR holds.
   */
  public static final Integer ROLE_MAP_COLOR = ROLE_COLOR;
  public static final Integer ROLE_MAP_COLOR_INDEX = ROLE_COLOR_INDEX;
  public static final Integer ROLE_MAP_LABEL = ROLE_LABEL;
  public static final Integer ROLE_WATERMARK = new Integer(23);
  public static final Integer ROLE_MAP_OPACITY = ROLE_OPACITY;
  public static final Integer ROLE_MAP_LEVEL = new Integer(12);
  public static final Integer ROLE_MARKER_X = new Integer(13);
  public static final Integer ROLE_MARKER_Y = new Integer(14);
  public static final Integer ROLE_MARKER_COLOR = new Integer(15);
  public static final Integer ROLE_MARKER_COLOR_INDEX = new Integer(40);
  public static final Integer ROLE_MARKER_SIZE = ROLE_SIZE;
  public static final Integer ROLE_MARKER_LEVEL = new Integer(16);
  public static final Integer ROLE_ID = new Integer(26);
  public static final Integer ROLE_PARENT = new Integer(27);
  public static final Integer ROLE_NODE_TEXT = new Integer(28);
  public static final Integer ROLE_NODE_SIZE = ROLE_SIZE;
  public static final Integer ROLE_NODE_COLOR = ROLE_COLOR;
  public static final Integer ROLE_LINK_WIDTH = new Integer(29);
  public static final Integer ROLE_ABOVE_TEXT = new Integer(30);
  public static final Integer ROLE_BELOW_TEXT = new Integer(31);
  public static final Integer ROLE_SURROGATE = new Integer(32);
  public static final Integer ROLE_TOOLTIP_TEXT = ROLE_TIP;
  public static final Integer ROLE_GRAPH_VAR = new Integer(33);
  public static final Integer ROLE_GRAPH_ID = new Integer(34);
  public static final Integer ROLE_STATISTIC = new Integer(35);
  public static final Integer ROLE_LATTICE_X = new Integer(36);
  public static final Integer ROLE_LATTICE_Y = new Integer(37);
  public static final Integer ROLE_STATISTIC_TYPE = new Integer(38);
  public static final Integer ROLE_MATRIX_VAR = new Integer(39);
  public static final Integer ROLE_URL = new Integer(41);
  public static final Integer ROLE_MARKER_URL = new Integer(42);
  public static final Integer ROLE_NODE_ID = ROLE_ID;
  public static final Integer ROLE_NODE_VALUE = new Integer(43);
  public static final Integer ROLE_NODE_LABEL = ROLE_NODE_TEXT;
  public static final Integer ROLE_NODE_TIP = ROLE_TIP;
  public static final Integer ROLE_NODE_URL = ROLE_URL;
  public static final Integer ROLE_NODE_X = ROLE_X;
  public static final Integer ROLE_NODE_Y = ROLE_Y;
  public static final Integer ROLE_LINK_ID = new Integer(44);
  public static final Integer ROLE_LINK_FROM = new Integer(45);
  public static final Integer ROLE_LINK_TO = new Integer(46);
  public static final Integer ROLE_LINK_VALUE = new Integer(47);
  public static final Integer ROLE_LINK_COLOR = new Integer(48);
  public static final Integer ROLE_LINK_LABEL = new Integer(49);
  public static final Integer ROLE_LINK_TIP = new Integer(50);
  public static final Integer ROLE_Z = new Integer(51);
  public static final Integer ROLE_NODE_Z = ROLE_Z;
  public static final Integer ROLE_NODE_SHAPE = ROLE_SHAPE;
  public static final Integer ROLE_TRANSPARENCY = new Integer(52);
  public static final Integer ROLE_MAP_TRANSPARENCY = ROLE_TRANSPARENCY;
  public static final Integer ROLE_AXIS = new Integer(53);
  public static final Integer ROLE_BAND = new Integer(54);
  public static final Integer ROLE_COMBINATIONS = new Integer(55);
  public static final Integer ROLE_UPPER_BAND = new Integer(56);
  public static final Integer ROLE_LOWER_BAND = new Integer(57);
  public static final Integer ROLE_SERIES = new Integer(58);
  public static final Integer ROLE_SEGMENT = new Integer(59);
  public static final Integer ROLE_COLLAPSED = new Integer(60);
  public static final Integer ROLE_FLAGGED = new Integer(61);
  public static final Integer ROLE_SELECTED = new Integer(62);
  public static final Integer ROLE_NODE_IMAGE = new Integer(63);
  public static final Integer ROLE_NODE_ICON = new Integer(64);
  public static final Integer ROLE_NAME = new Integer(65);
  public static final Integer ROLE_HEIGHT = new Integer(66);
  public static final Integer ROLE_WIDTH = new Integer(67);
  public static final Integer ROLE_NODE_COLOR_INDEX = new Integer(68);
  public static final Integer ROLE_NODE_HAS_CHILDREN = new Integer(69);
  public static final Integer ROLE_FREQUENCY = new Integer(70);
  public static final Integer ROLE_VECTOR_X_FROM = new Integer(71);
  /**
   * Unlike the aliases above, ROLE_VECTOR_X_TO here is built fresh with new Integer, as are
   * ROLE_VECTOR_Y_TO, ROLE_NODE_PARENT_ID and ROLE_NODE_GROUP below. So ROLE_VECTOR_X_TO == ROLE_X
   * is false while equals is true, and a match by == treats the two as different roles.
   */
  public static final Integer ROLE_VECTOR_X_TO = new Integer(24);
  public static final Integer ROLE_VECTOR_Y_FROM = new Integer(72);
  public static final Integer ROLE_VECTOR_Y_TO = new Integer(25);
  public static final Integer ROLE_NODE_PARENT_ID = new Integer(27);
  public static final Integer ROLE_NODE_GROUP = new Integer(6);
  public static final Integer ROLE_LINK_GROUP = new Integer(73);
  
  /**
   * Roles travel as Object in these methods, and the Integer constants above are the role values
   * of that type this interface supplies.
   */
  public abstract Object getVariable(Object role);
  
  public abstract Object getRole(Object variable);
  
  /**
   * RoleEvent has type codes with the same names for setting, adding and removing a role (1 to 3).
   * Each of these three methods reports a boolean.
   */
  public abstract boolean setRole(Object variable, Object role);
  
  public abstract boolean addRole(Object variable, Object role);
  
  public abstract boolean removeRole(Object variable, Object role);
  
  /**
   * The value kind is an int, the type that MINIMUM_VALUE, MAXIMUM_VALUE and SELECTED_VALUE have.
   */
  public abstract Object getRoleValue(Object role, int valueType);
  
  public abstract Object getSortOrder(Object role);
  
  /**
   * The sort order is passed as an Object, the type of the Integer ROLE_SORT_* constants rather
   * than the int codes.
   */
  public abstract boolean setSortOrder(Object role, Object sortOrder);
  
  public abstract Object[] getSupportedRoles(Object target, boolean flag);
  
  /**
   * Registers a RoleListenerInterface, whose single callback takes a RoleEvent.
   */
  public abstract void addRoleListener(RoleListenerInterface listener);
  
  public abstract void removeRoleListener(RoleListenerInterface listener);
  
  public abstract Object getAllVariables(Object role);
  
  /**
   * RoleEvent also has a SET_DISCRETE type code (4) and a SET_SORT_ORDER code (5) named after
   * these settings.
   */
  public abstract boolean isDiscrete(Object role);
  
  public abstract boolean setDiscrete(Object role, boolean discrete);
  
  public abstract int getMaxAllowed(Object role);
  
  public abstract boolean supportsMultipleAssignments(Object role);
  
  public abstract Object getLimit(Object role);
  
  public abstract boolean setLimit(Object role, Object limit);
  
  public abstract Object[][] getSupportedSortableRoles();
  
  /**
   * Returns int codes, the type the ROLE_SORT_*_ENUM constants have, while getSortOrder and
   * setSortOrder use Object.
   */
  public abstract int[] getSupportedSortDirections(Object role);
  
  public abstract boolean requiresMultipleRoleAssignments();
}
