package com.ralnoro.graphics.util.jxd;

/**
	This class contains definitions for various JXD constants and
	identifiers.
*/

public abstract class JXD
{
	
	// Capability IDs
	
    /** Use JXD.pushAttrib on all attribute bits. */
	public static final int ALL_ATTRIB_BITS = 0x000000; 

	/** Automatically generate normal vectors for all polygons. */
	public static final int AUTO_NORMAL = 0x000000; 

	/** Do not draw polygon back faces. */
	public static final int CULL_FACE = 0x000001; 

	/** Normalize normal vectors. */
	public static final int NORMALIZE = 0x000002; 

	/** Use lighting when computing colors. */
	public static final int LIGHTING = 0x000003;

	/** Maintain values in the Z buffer. */
	public static final int DEPTH_TEST = 0x000004;

	/**
	 * Capability IDs run consecutively from 0 to 9, with CAPABILITIES one past the last.
	 */
	public static final int CLIP_SIDES = 0x000005;
	
	/** Draw dashed lines. */
	public static final int LINE_STIPPLE = 0x6;
    
	/** Use a line to render the edges of a polygon. */
 	public static final int POLYLINE = 0x000007;
    
 	/** Draw only convex polygons; do not test. */
 	public static final int CONVEX_POLYGONS = 0x000008;
    
 	/** Draw the polygon edge to for fill purposes. */
 	public static final int POLYGON_FILL_INCLUDES_EDGES = 0x000009;

    /**
     * Kept at one more than the highest capability ID (POLYGON_FILL_INCLUDES_EDGES = 9).
     */
    protected static final int CAPABILITIES = 10;
    
	// Light IDs
	
	public static final int LIGHT0 = 11;
	/**
	 * Light IDs must stay consecutive from LIGHT0 to LIGHT7, because LightManager maps an ID to
	 * lights[ID - LIGHT0]; LIGHT3 (14) selects index 3. Starting at 11 keeps them clear of the
	 * capability values 0 to 10.
	 */
	public static final int LIGHT1 = 12;
	public static final int LIGHT2 = 13;
	public static final int LIGHT3 = 14;
	public static final int LIGHT4 = 15;
	public static final int LIGHT5 = 16;
	public static final int LIGHT6 = 17;
	public static final int LIGHT7 = 18;

	// Parameter IDs
	
    /** Return the current GL viewport connectivity. */
	public static final int VIEWPORT = 0;
	
	/**
	* The default (square) endcap style */
    public static final int LINE_CAP_STYLE_BUTT = 0;
    
    /**
	* A rounded endcap style */
    public static final int LINE_CAP_STYLE_ROUND = 1;

	/** Points. */
	public static final int POINTS = 0;
    
	/** Lines. */
	public static final int LINES = 1;
    
	/** Polygons. */
	public static final int POLYGONS = 2;
    
	/** Polygons with depth. */
	public static final int POLYGON_EXTRUSION = 3;

	/** Do not perform depth testing, but sort primitives. */
	public static final int DEPTH_TEST_PAINTERS = 0x0;

	/** Perform true depth comparison with a Z buffer, and sort. */
	public static final int DEPTH_TEST_PAINTERS_PLUS = 0x1;

	/** Fill in vertices at polygon nodes. */
	public static final int FILL_STYLE_POINT = 0x1;

	/** Leave polygons without fill. */
	public static final int FILL_STYLE_LINE = 0x2;

	/** Fill polygons with color. */
	public static final int FILL_STYLE_FILL = 0x3;

	/** Leave polygons outlined, but fill them with white. */
	public static final int FILL_STYLE_OUTLINE = 0x4;

	/** Do not fill in the polygon's interior. */
	public static final int FILL_STYLE_EMPTY = 0x5;


	/** Scale the pixmap to the size of the polygon. */
	public static final int IMAGE_FIT = 0;

	/** Tile the pixmap over polygons. */
	public static final int IMAGE_TILE = 1;

	/** Center the pixmap over polygons. */
	public static final int IMAGE_CENTER = 2;

	/** Position the pixmap. */
	public static final int IMAGE_POSITION = 3;


	/** Immediately render primitives; do not sort. */
	public static final int RENDER_IMMED = 0x0;

	/** Render primitives in selection mode. */
	public static final int RENDER_SELECT = 0x1;

	/** Sort primitives; do not render them immediately. */
	public static final int RENDER_ORDER = 0x2;

    /** Do not render primitives, but keep them. */
	public static final int RENDER_DELAYED = 0xa;

	/** Render primitives immediately from their stored buffer forms.  */
	public static final int RENDER_NO_DELAYED = 0xb;
	
	public static final int FACE_FRONT = 0x0;
	public static final int FACE_BACK = 0x1;
	public static final int FACE_FRONT_AND_BACK = 0x2;


	public static final int COUNTER_CLOCKWISE = 0;
	public static final int CLOCKWISE = 1;


	/** Align text at the left side. */
	public static final int JUSTIFY_LEFT = 0;
	
	/** Align text at the top. */
	public static final int JUSTIFY_TOP = 0;
	
	/** Center the text. */
	public static final int JUSTIFY_CENTER = 1;
	
	/** Align the text at the right side. */
	public static final int JUSTIFY_RIGHT = 2;
	
	/** Align the text at its alignment point. */
	public static final int JUSTIFY_BASE = 2;
	
	/** Align the text at the bottom. */
	public static final int JUSTIFY_BOTTOM = 3;
	
	/** Orient from horizontal viewport edge to horizontal viewport edge. */
	public static final boolean HORIZONTAL = true;
	
	/** Orient from vertical viewport edge to vertical viewport edge. */
	public static final boolean VERTICAL = false;
	
	static final int ORTHO_MODE = 0;

	static final int PERSPECTIVE_MODE = 1;

	static final int OBLIQUE_MODE = 2;
	
	/**
	 * Angles are whole degrees.
	 */
	public static final int ANGLE_0 = 0;
	public static final int ANGLE_45 = 45;
	public static final int ANGLE_90 = 90;
	public static final int ANGLE_180 = 180;
	public static final int ANGLE_270 = 270;
	
	/**
	 * AMBIENT through SPOT_DIRECTION (0 to 4) carry Point4 values, and SPOT_EXPONENT through
	 * QUADRATIC_ATTENUATION (5 to 9) carry scalars. Light.setParam(int, double) ignores 0 to 4,
	 * while the Point4 form reads only x for 5 to 9. POSITION and SPOT_DIRECTION are moved into
	 * eye space when applied.
	 */
	public static final int AMBIENT = 0;
	public static final int DIFFUSE = 1;
	public static final int SPECULAR = 2;
	public static final int POSITION = 3;
	public static final int SPOT_DIRECTION = 4;
	public static final int SPOT_EXPONENT = 5;
	public static final int SPOT_CUTOFF = 6;
	public static final int CONSTANT_ATTENUATION = 7;
	public static final int LINEAR_ATTENUATION = 8;
	public static final int QUADRATIC_ATTENUATION = 9;
	
}
