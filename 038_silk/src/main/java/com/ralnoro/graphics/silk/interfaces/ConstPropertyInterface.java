/*
 * Declares int property ids in two blocks: node ids 800 to 812, written as offsets from
 * NODE_COLOR, and link and layout ids 850 to 873, written as offsets from LINK_COLOR. Numbers from
 * 800 up also appear under other names in other property interfaces of this package, so an id
 * number alone does not tell which property it names.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface ConstPropertyInterface
{

    static final int NODE_COLOR     = 800;
    /**
     * Every node id is NODE_COLOR plus an offset, so changing NODE_COLOR shifts all twelve ids
     * after it; NODE_COLOR_FIX ends the block at 800 + 12 = 812.
     */
    static final int NODE_SIZE      = NODE_COLOR+1;
    static final int NODE_SHAPE     = NODE_COLOR+2;
    static final int NODE_LABELS    = NODE_COLOR+3;
    
    // 804
    static final int NODE_COLOR_MAPPING = NODE_COLOR+4;
    static final int NODE_SIZE_MAPPING = NODE_COLOR+5;
    static final int NODE_SHAPE_MAPPING = NODE_COLOR+6;

    // 807

    static final int ALLOW_NODE_VALUE_MAPPING = NODE_COLOR+7;
    static final int ALLOW_NODE_SIZE_MAPPING = NODE_COLOR+8;
    static final int ALLOW_NODE_SHAPE_MAPPING = NODE_COLOR+9;

    static final int NODE_MIN_SIZE = NODE_COLOR+10;
    static final int NODE_MAX_SIZE = NODE_COLOR+11;

    // 812
    
    static final int NODE_COLOR_FIX = NODE_COLOR+12;

    // 850
    
    static final int LINK_COLOR        = 850;

    /**
     * Link ids are offsets from LINK_COLOR in the same way, e.g. LINK_WIDTH = 851 and
     * LINK_SUPPORTS_SHOW_THRESHOLD_SLIDER = 850 + 23 = 873.
     */
    static final int LINK_WIDTH        = LINK_COLOR + 1;
    static final int LINK_COLOR_MAPPING = LINK_COLOR + 2;

    static final int LINK_WIDTH_MAPPING= LINK_COLOR + 3;

    // 854
    static final int LINK_VALUE_MAPPING = LINK_COLOR + 4;
    static final int LINK_MINIMUM_VALUE = LINK_COLOR + 5;
    static final int LINK_MAXIMUM_VALUE = LINK_COLOR + 6;
    static final int LINK_SCALE_VALUE = LINK_COLOR + 7;

    // 858
    static final int LINK_THRESHOLD = LINK_COLOR + 8;
    
    // 859
    static final int ALLOW_LINK_VALUE_MAPPING = LINK_COLOR + 9;

    // 860
    static final int ALLOW_LINK_WIDTH_MAPPING = LINK_COLOR + 10;
    static final int LINK_SHOW_THRESHOLD_SLIDER = LINK_COLOR + 11;

    // 862
    static final int LINK_SHOW_ARROW = LINK_COLOR + 12;

    // 863
    static final int LINK_COLOR_FIX = LINK_COLOR + 13;

    // 864 
    static final int LINK_SHOW_ALL_LINKS = LINK_COLOR + 14;
    /**
     * With LINK_SHOW_ALL_LINKS at 864, these four run from 865 to 868.
     */
    static final int LINK_SHOW_INTO_LINKS = LINK_COLOR + 15;
    static final int LINK_SHOW_OUTOF_LINKS = LINK_COLOR + 16;
    static final int LINK_SHOW_AMONG_LINKS = LINK_COLOR + 17;
    static final int LINK_SHOW_SELECT_LINKS = LINK_COLOR + 18;

    // 869
    static final int NODE_LAYOUT_STRATEGY = LINK_COLOR + 19;

    // 870
    static final int NODE_LAYOUT_TYPE_USER = LINK_COLOR + 20;
    static final int ALLOW_USER_LAYOUT = LINK_COLOR + 21;

    // 872
    static final int ACTIVE_MODEL_MODE = LINK_COLOR + 22;

    // 873
    static final int LINK_SUPPORTS_SHOW_THRESHOLD_SLIDER = LINK_COLOR + 23;
}
