/*
 * Holds a WKB multi-polygon as public fields with no behavior.
 */
package com.ralnoro.graphics.util;

/**
 * A set of polygons of the well-known binary (WKB) geometry form, such as the parts of one map
 * region. num_wkbPolygons is stored apart from WKBPolygons.length, and nothing here keeps the two
 * in step.
 */
public class WKBMultiPolygon {
	/** true for little-endian (NDR) data, false for big-endian (XDR). */
	public boolean					byteOrder;
	/** WKB geometry type; 6 for a multi-polygon. */
	public int						wkbType = 6;
	/**
	 * A long can hold the full range of the unsigned 32-bit count that WKB uses.
	 */
	public long					num_wkbPolygons;
	public WKBPolygon				WKBPolygons[];
}
