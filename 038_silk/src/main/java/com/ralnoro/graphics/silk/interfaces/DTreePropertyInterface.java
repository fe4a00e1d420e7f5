/*
 * Declares thirty-three int property ids, 5000 through 5032, written as literals rather than
 * offsets. They are grouped as general, plain node, flagged node and graph settings, followed by
 * single later ids. No count constant is declared, so nothing here records how many ids exist.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface DTreePropertyInterface
{
    // GENERAL PROPERTIES
    static final int DTREE_ORIENTATION              = 5000;
    static final int DTREE_BRANCH_TYPE              = 5001; //links only
    static final int DTREE_BRANCH_TEXT              = 5002;
    static final int DTREE_BRANCH_TEXT_VISIBLE      = 5003;
    static final int DTREE_BRANCH_WIDTH             = 5004;
    static final int DTREE_BRANCH_SOLID_COLOR       = 5005;
    static final int DTREE_BRANCH_COLOR_RAMP        = 5006;
    static final int DTREE_BRANCH_USE_COLOR_RAMP    = 5007;
    static final int DTREE_BRANCH_TRANSPARENCY      = 5008;

    static final int DTREE_NODES_EMPTY              = 5009;

    static final int DTREE_SHOW_NODE_LABELS         = 5010;
    static final int DTREE_PRIMARY_SELECTION_COLOR  = 5011;

    // NOT FLAGGED NODE PROPERTIES

    static final int DTREE_NODE_TEXT                = 5012;
    static final int DTREE_NODE_SHOW_GRAPHS         = 5013;
    static final int DTREE_NODE_COLOR_RAMP          = 5014;
    static final int DTREE_NODE_USE_COLOR_RAMP      = 5015;
    static final int DTREE_NODE_BACKGROUND          = 5016;
    static final int DTREE_NODE_OUTLINE_WIDTH       = 5017;


    // FLAGGED NODE PROPERTIES

    static final int DTREE_FLAGGED_NODE_TEXT            = 5018;
    /**
     * The flagged ids 5018 to 5021 repeat the plain node text, show-graphs, outline-width and
     * background settings at 5012, 5013, 5017 and 5016, in a different order.
     */
    static final int DTREE_FLAGGED_NODE_SHOW_GRAPHS     = 5019;
    static final int DTREE_FLAGGED_NODE_OUTLINE_WIDTH   = 5020;
    static final int DTREE_FLAGGED_NODE_BACKGROUND      = 5021;
    
    //GRAPH SETTINGS
    
    static final int DTREE_GRAPHS_NUM_BARS              = 5022;
    static final int DTREE_GRAPHS_NUM_STACKS            = 5023;
    static final int DTREE_GRAPHS_AXIS_RANGE            = 5024;
    static final int DTREE_GRAPHS_ORIENTATION           = 5025;
    static final int DTREE_GRAPHS_HAS_DATA              = 5026;

    // 5027
    
    static final int DTREE_NODES_USE_TIP_TEXT	       = 5027;

    // 5028

    static final int DTREE_IS_LINK_WIDTH_VAR_DEFINED    = 5028;

    // 5029, 5030, 5031

    static final int DTREE_NODE_BACKGROUND_COLOR         = 5029;
    /**
     * The two background-colour ids pair with DTREE_NODE_BACKGROUND and
     * DTREE_FLAGGED_NODE_BACKGROUND; across the whole file the numbers rise by one with no gaps or
     * repeats.
     */
    static final int DTREE_FLAGGED_NODE_BACKGROUND_COLOR = 5030;

    static final int DTREE_ZOOM_VALUE = 5031;

    // 5032
    static final int DTREE_FLAGGED_NODE_SUPPORTED = 5032;
}
