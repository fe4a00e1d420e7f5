package com.ralnoro.graphics.util.ods;

/**
 * Interface for defining a CWall object.
 */
public interface ISASWall
{
    /**
     * @return Returns the background fill object for this Wall.
     */
    abstract public ISASFill GetBackground ();

    /**
     * SetVisible and SetTransparencyEnabled return void, so unlike most setters they report no
     * success.
     */
    abstract public ISASUnit GetThickness ();
    abstract public boolean GetVisible ();
    abstract public void SetVisible (boolean visible);
    abstract public boolean GetTransparencyEnabled();
    abstract public void SetTransparencyEnabled(boolean transparencyEnabled);
}
