/*
 * Holds a wall's visibility, transparency switch, background fill and thickness, and starts out
 * visible with transparency on. GetBackground and GetThickness return the Fill and Unit made in
 * the constructor, so callers change them in place.
 */
package com.ralnoro.graphics.util.ods;

public class Wall implements ISASWall
{

	protected boolean visible;
	protected boolean transparencyEnabled;
	protected Fill fill;
	protected Unit unit;
	
	public Wall()
	{
		visible = true;
		transparencyEnabled = true;
		
		fill = new Fill();
		unit = new Unit();
	}

	@Override
	public ISASFill GetBackground()
	{
		return fill;
	}

	@Override
	public ISASUnit GetThickness()
	{
		return unit;
	}

	@Override
	public boolean GetVisible()
	{
		return visible;
	}

	@Override
	public void SetVisible( boolean show )
	{
		visible = show;
	}
	
	@Override
	public boolean GetTransparencyEnabled()
	{
		return transparencyEnabled;
	}

	@Override
	public void SetTransparencyEnabled( boolean enabled )
	{
		transparencyEnabled = enabled;
	}

}
