package com.ralnoro.graphics.util.ods;

/**
 * A wall surface with a background fill, a thickness and a visibility flag.
 */
public class Wall implements ISASWall {

	/**
	 * A new wall is visible by default.
	 */
	protected boolean visible = true;
	/**
	 * Fill and thickness objects are made once per wall. The getters hand out these same objects,
	 * so changes made through them change the wall.
	 */
	protected Fill fill = new Fill();
	protected Unit unit = new Unit();

	public Wall() {
	} // Wall()

	@Override
	public ISASFill GetBackground() {

		return fill;
	} // GetBackground()

	@Override
	public ISASUnit GetThickness() {
		return unit;
	}

	@Override
	public boolean GetVisible() {

		return visible;
	} // GetVisible()

	@Override
	public void SetVisible(boolean visible) {
		this.visible = visible;

	} // SetVisible()

} // class Wall
