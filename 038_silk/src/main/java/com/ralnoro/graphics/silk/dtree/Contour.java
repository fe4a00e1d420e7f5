/*
 * Outline of a laid-out subtree as upper and lower chains of relative line segments; clone
 * deep-copies both chains into another contour.
 */
package com.ralnoro.graphics.silk.dtree;

public class Contour 
{
	 protected PolyLine lower = new PolyLine(); 
	 protected PolyLine upper = new PolyLine();

	 
	 public PolyLine getUpper()
	 {
		 return upper;
	 }
	 
	 public PolyLine getLower()
	 {
		 return lower;
	 }
	 
	 static public void clone(Contour from, Contour to)
	 {
		Line prev = null;
		Line toline = null;
		Line fromline = null;
		
		fromline = from.getUpper().getHead();
		while( fromline != null )
		{
			// A new Line per segment with the same offsets, so editing the copy leaves the source
			// chain intact.
			toline = new Line(fromline.getDX(), fromline.getDY(), null);
			if( prev != null )
				prev.setLink(toline);
			else
				to.getUpper().setHead(toline);
			prev = toline;
			fromline = fromline.getLink();
		}
		// For an empty source chain this sets the tail to null while the head keeps its old value.
		to.getUpper().setTail(toline);
			
		prev = null;
		toline = null;
		fromline = null;
		fromline = from.getLower().getHead();
		while( fromline != null )
		{
			toline = new Line(fromline.getDX(), fromline.getDY(), null);
			if( prev != null )
				prev.setLink(toline);
			else
				to.getLower().setHead(toline);
			prev = toline;
			fromline = fromline.getLink();
		}
		to.getLower().setTail(toline);			
		
	 }
}
