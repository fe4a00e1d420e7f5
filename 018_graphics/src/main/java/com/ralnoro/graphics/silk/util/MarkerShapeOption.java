package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.util.Markers;

/**
 * Determine marker enum, marker name and filled status for each marker shape 
 */
public class MarkerShapeOption {
	
	private int markerEnum; //pre-defined integer value
	private String markerName;
	private String markerDisplayName;
	private boolean isFilled;
	
	/**
	 * constructor with marker enum, display name and filled status
	 */
	public MarkerShapeOption(int menum, String displayName, boolean filled) {
		this.markerEnum = menum;
		this.markerDisplayName = displayName;
		this.isFilled = filled;
	}

	/**
	 * get marker enum (predefined shape integer)
	 * @return the marker enum
	 */
	public int getMarkerEnum() {
		return markerEnum;
	}

	/**
	 * get marker name from Markers
	 * @return the shape name of the marker enum
	 */
	public String getMarkerName() {
		// The name comes from Markers by enum, not from the display name.
		return Markers.getShapeName(markerEnum);
	}

	/**
	 * whether the marker should be filled
	 * @return true if filled
	 */
	public boolean isFilled() {
		return isFilled;
	}
	
	
	@Override
	public String toString(){
		// Text views of this option show the display name, which may be null.
		return markerDisplayName;
	}
}
