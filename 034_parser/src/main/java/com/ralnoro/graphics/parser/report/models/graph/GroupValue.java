package com.ralnoro.graphics.parser.report.models.graph;

/**
 * This class represents a GroupValue XML element.
 */
public class GroupValue extends Text {
	
	/**
	 * Sets the index for the group value.
	 *
	 * @param s_index short The index of the group value.
	 */
	public void setIndex(short s_index) {
		// Stored as a short, so an index must stay within -32768 to 32767.
		_index = s_index;
	}
	
	/**
	 * Returns the index of the group value.
	 *
	 * @return short
	 */
	public short getIndex () {
		return _index;
	}
	
	// Predefine fields
	private short _index;
}
