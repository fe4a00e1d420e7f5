package com.ralnoro.graphics.silk.interfaces;

/**
 * Contains the interface properties of a Line Plot
 */
public interface LinePlotPropertyInterface {

    /** Specifies a simple join type */
    public static final int SIMPLE_JOIN = 0;
    /** Specifies a step join to the left */
    public static final int STEP_LEFT_JOIN = 1;

    /** Specifies a step join to center */
    public static final int STEP_CENTER_JOIN = 2;
    /** Specifies a step join to the right */
    public static final int STEP_RIGHT_JOIN = 3;

    /** Interface property of a Line Plot Chart */
    public static final int JOIN_PROPERTY_RESPONSE_LIST = 18501;
    /**
     * The ids chain upward from 18501, giving 18502 here and 18508 for CREATE_CUSTOM_LINESTYLE.
     * Inserting or reordering a line changes every later value. The join types 0 to 3 above are a
     * separate scale.
     */
    public static final int JOIN_PROPERTY_GROUP_VALUE_LIST = JOIN_PROPERTY_RESPONSE_LIST + 1;
    public static final int JOIN_PROPERTY_CURRENT_RESPONSE = JOIN_PROPERTY_GROUP_VALUE_LIST + 1;
    public static final int JOIN_PROPERTY_CURRENT_GROUP = JOIN_PROPERTY_CURRENT_RESPONSE + 1;
    public static final int JOIN_PROPERTY_JOIN_TYPE = JOIN_PROPERTY_CURRENT_GROUP + 1;
    public static final int JOIN_PROPERTY_SKIPMISS = JOIN_PROPERTY_JOIN_TYPE + 1;
    public static final int LINE_PLOT_PROPERTY_CURRENT_CUSTOM_LINESTYLE = JOIN_PROPERTY_SKIPMISS + 1;
    public static final int LINE_PLOT_PROPERTY_CREATE_CUSTOM_LINESTYLE = LINE_PLOT_PROPERTY_CURRENT_CUSTOM_LINESTYLE + 1;

}
