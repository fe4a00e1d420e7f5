/*
 * Declares thirty-five consecutive int property ids, 7001 through 7035, as public static final
 * fields of a class rather than an interface, so callers reach them through the class name or a
 * static import. The numbering has no gaps or repeats, and there is no base or count constant.
 */
package com.ralnoro.graphics.silk.interfaces;

/** <p>A public interface for managing the map component properties.</p>
 */

public class MapPropertyInterface
{

    /**
     * Region outline settings take 7001 to 7003, and label settings take 7004 and 7005.
     */
    public final static int MAP_SHOW_REGION_OUTLINES = 7001;
    public final static int MAP_REGION_OUTLINE_COLOR = 7002;
    public final static int MAP_REGION_OUTLINE_WIDTH = 7003;
    public final static int MAP_SHOW_LABELS = 7004;
    public final static int MAP_LABELS = 7005;
    public final static int MAP_MAP_CATEGORIZATION = 7006;//Categorization for map variable
    /**
     * Marker settings run from 7007 to 7011; the marker shape list (7018) and the marker pick and
     * link ids (7020, 7021) lie outside this block.
     */
    public final static int MAP_SHOW_MARKERS = 7007;
    public final static int MAP_MARKER_SHAPE = 7008;
    public final static int MAP_MARKER_CATEGORIZATION = 7009;//Categorization for the marker variable
    public final static int MAP_MIN_MARKER_SIZE = 7010;
    public final static int MAP_MAX_MARKER_SIZE= 7011;
    public final static int MAP_SHOW_SHADOWS = 7012;
    public final static int MAP_DEFAULT_REGION_COLOR = 7013;
    public final static int MAP_DEFAULT_MARKER_COLOR = 7014;
    public final static int MAP_LABEL_ROLE_DEFINED = 7015;
    public final static int MAP_MARKERS_DEFINED = 7016;
    public final static int MAP_SHOW_ZOOM_WINDOW = 7017;
    public final static int MAP_MARKER_SHAPE_LIST = 7018;
    public final static int MAP_PICK_MAP = 7019;
    public final static int MAP_PICK_MARKERS = 7020;
    public final static int MAP_LINK_MARKERS = 7021;
    public final static int MAP_LINK_COLOR = 7022;
    /**
     * Graph settings run from 7023 to 7028.
     */
    public final static int MAP_SHOW_GRAPHS = 7023;
    public final static int MAP_SHOW_NON_EXPLODED_GRAPHS = 7024;
    public final static int MAP_GRAPH_TYPE = 7025;
    public final static int MAP_EXPLODE_GRAPHS = 7026;
    public final static int MAP_MIN_GRAPH_SIZE = 7027;
    public final static int MAP_MAX_GRAPH_SIZE = 7028;
    public final static int MAP_USE_MAP_COLOR_RAMP = 7029;
    public final static int MAP_USE_MARKER_COLOR_RAMP = 7030;
    public final static int MAP_COLOR_GRAPHS_BY_CHART = 7031;
    public final static int MAP_MAP_CATEGORIZATION_ENABLED = 7032;
    public final static int MAP_MARKER_CATEGORIZATION_ENABLED = 7033;
    public final static int MAP_USE_SECOND_BACKBUFFER = 7034;
    public final static int MAP_DRAW_ALL_REGIONS = 7035;
    
    
	
};
