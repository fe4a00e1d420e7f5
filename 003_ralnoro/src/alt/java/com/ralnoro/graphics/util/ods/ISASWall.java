package com.ralnoro.graphics.util.ods;

/**
 * Chart wall with a background fill, a thickness and visibility. SetVisible reports no result.
 */
public interface ISASWall {
 	
	/**
	 * @return Fill object that applies to this wall
	 */
	public ISASFill GetBackground();
	/**
	 * @return Unit object representing the thickness of the wall
	 */
	public ISASUnit GetThickness();
	/**
	 * @return flag denoting the visibility of the wall
	 */
	public boolean GetVisible();
	/**
	 * Sets the visibility of the wall 
	 */
	public void SetVisible(boolean b);
}
