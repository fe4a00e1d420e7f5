/*
 * Stores two integer values and a link to another Line, so instances can chain into a singly
 * linked list that ends at a null link.
 */
package com.ralnoro.graphics.silk.dtree;

public class Line
{
	protected int dx, dy;
	protected Line link;

	public Line(int x, int y, Line l)
    {
		dx = x;
		dy = y;
		link = l;
    }

	public int getDX()
    {
		return (dx);
    }

	public int getDY()
    {
		return (dy);
    }

	public Line getLink()
    {
		return (link);
    }

	public void setDX(int x)
    {
		dx = x;
    }

	public void setDY(int y)
    {
		dy = y;
    }

	public void setLink(Line l)
    {
		link = l;
    }

}
