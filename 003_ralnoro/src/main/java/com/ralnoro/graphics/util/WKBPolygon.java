/*
 * Holds a WKB polygon as public fields with no behavior.
 */
package com.ralnoro.graphics.util;

/**
 * A polygon of the well-known binary (WKB) geometry form: an outer ring followed by its holes.
 * numRings is stored apart from rings.length, and nothing here keeps the two in step.
 */
public class WKBPolygon {
	/** true for little-endian (NDR) data, false for big-endian (XDR). */
	public boolean					byteOrder;
	/** WKB geometry type; 3 for a polygon. */
	public int						wkbType = 3;
	/**
	 * A long can hold the full range of the unsigned 32-bit ring count.
	 */
	public long					numRings;
	public LinearRing				rings[];
}
