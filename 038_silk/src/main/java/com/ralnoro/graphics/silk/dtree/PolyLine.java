/*
 * Holds head and tail references to Line objects; the constructor starts them as two separate
 * Lines with zero values and no link.
 */
package com.ralnoro.graphics.silk.dtree;

public class PolyLine
{
	protected Line head, tail;

	public PolyLine()
    {
		head = new Line(0, 0, null);
		tail = new Line(0, 0, null);
    }

	public Line getHead()
    {
		return (head);
    }

	public Line getTail()
    {
		return (tail);
    }

	public void setHead(Line l)
    {
		head = l;
    }

	public void setTail(Line l)
    {
		tail = l;
    }

}
