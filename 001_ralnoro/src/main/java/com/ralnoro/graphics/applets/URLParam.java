package com.ralnoro.graphics.applets;

/**
 * Any regions with values in image map can have an URL associated with it.<br>
 * This class holds the rectangular region, the URL text and whether
 * the URL is currently active.
 *
 */

class URLParam
{

protected boolean isActive;
protected int topLeftx;
protected int topLefty;
protected int bottomRightx;
protected int bottomRighty;
protected String urlText;

public URLParam (int tlx, int tly, int brx, int bry, String text )
{
	this.isActive = true;
	this.topLeftx = tlx;
	this.topLefty = tly;
	this.bottomRightx = brx;
	this.bottomRighty = bry;
	// The text is copied, so a null text throws here.
	this.urlText = new String (text);
}

public void SetURLActive (boolean activeOn)
{
	isActive = activeOn;
}

public boolean GetURLActive()
{
	return this.isActive;
}

public String GetURLText()
{
	return new String (urlText);
}

public boolean PointIsinRegion (int ptx, int pty)
{
	// Both edges are inclusive, so a point on the border counts as inside.
	if ((ptx >= this.topLeftx) && (ptx <= this.bottomRightx) && (pty >= this.topLefty) && (pty <= this.bottomRighty))
	{
		return true;
	}
	else
	{
		return false;
	}
}

public java.awt.Rectangle Bounds()
{
	// Width and height are the corner differences. For example, corners (10,20) and (30,50) give
	// 20 by 30.
	return new java.awt.Rectangle(topLeftx,topLefty,(bottomRightx-topLeftx),(bottomRighty-topLefty));
}

} //end class URLParam
