package com.ralnoro.graphics.silk.dtree;

import java.awt.Point;
import java.awt.Rectangle;

public class DTreeLayout
{		
    // The following procedure implements a direction-sensitive layout.
	public static void treeLayout( DTreeNode t , int orientation, Point parentOffset)
    {
    	DTreeNode c;
    	
    	//recursively layout children first
        for (c = t.getChild(); c != null; c = c.getSibling())
        	treeLayout( c, orientation, parentOffset);

        //at this point all children have a bounding rectangle and contour information
        //join the children relative to t, then attach t to its children
        if ( t.getChild() != null )
        {
        	// Orientation 0 places the children to the right of t. Other values place them below
        	// it.
        	if ( orientation == 0 )
        	{
        		int hjoin = joinHorizontal(t);
        		attachParentHorizontal(t, hjoin, parentOffset);
        	}
        	else
        	{
        		int vjoin = joinVertical(t);
        		attachParentVertical(t, vjoin, parentOffset);
        	}
        }
        else
        	layoutLeaf(t, orientation);
    }
    
  /**
   * Like treeLayout, but only visited, printable nodes are arranged. Every child subtree is still
   * recursed into first.
   */
  public static void printTreeLayout( PrintableNode t , int orientation, Point parentOffset)
  {
  	PrintableNode c;
  	
  	//recursively layout children first
      for (c = t.getChild(); c != null; c = c.getSibling())
      	printTreeLayout( c, orientation, parentOffset);

      PrintableNode printNode = t;
      
      //at this point all children have a bounding rectangle and contour information
      //only visited, printable nodes are laid out; the others are moved to the origin
      if(printNode.isVisited && printNode.isPrintable)
      { 
        PrintableNode childNode = printNode.getPrintableChild();
        if ( childNode != null )
        {
          if ( orientation == 0 )
          {
            int hjoin = joinPrintHorizontal(t);
            attachParentHorizontal(t, hjoin, parentOffset);
          }
          else
          {
            int vjoin = joinPrintVertical(t);
            attachParentVertical(t, vjoin, parentOffset);
          }
        }
        else
          layoutLeaf(t, orientation);
      }
      else
      {
        // getBounds returns a copy, so the change only takes effect through setBounds.
        Rectangle r = t.getBounds();
        r.x = 0;
        r.y = 0;
        t.setBounds(r);
      }
  }
    
	// ---------------------------------------------------------------------------
	//
	// Procedure attachParentHorizontal places the first child to the right of
	// node t, centered on the joined height h of the children, and prepends
	// the connecting lines to t's contours.
	//
	public static void attachParentHorizontal(AbstractDTreeNode t, int h, Point parentOffset)
	{
		// t must have a child, its printable child when printing. Only a null t or a null offset
		// is tolerated.
		if ( t == null || parentOffset == null)
			return;
		
		int x, y1, y2;
		x = t.getBorderWidth() + parentOffset.x;
		// Centers t on the children's span. Example: h=100, height 20, border 2 gives y2=38 and
		// y1=-38. The children start 38 above t's top and end 38 below its bottom.
		y2 = (h - t.getBounds().height)/2 - t.getBorderWidth();
		y1 = (y2 + t.getBounds().height + 2*t.getBorderWidth()) - h;
		
		AbstractDTreeNode childNode;
		// For child we use PrintableNode if the treeNode is PrintableNode.
		// Because in Printing mode we connect the leaf lines to the parents.
		// The physical child is not connected, just on the same line.
		if( t.isPrintingNode())
			childNode = ((PrintableNode)t).getPrintableChild();
		else
			childNode = t.getChild();
		
		// getBounds returns a copy, so the child moves only through setBounds.
		Rectangle r = childNode.getBounds();
		r.x = x + t.getBounds().width;
		r.y = y1;
		childNode.setBounds( r );
		// Each contour becomes a step across t, then a jump to the children's edge, then the
		// children's joined contour.
		t.getContour().getUpper().setHead( new Line(t.getBounds().width, 0, new Line(x, y1, t.getContour().getUpper().getHead()) ) );
		t.getContour().getLower().setHead( new Line(t.getBounds().width, 0, new Line(x, y2, t.getContour().getLower().getHead() ) ) );
	}

	// ---------------------------------------------------------------------------
	//
	// Procedure attachParentVertical places the first child below node t,
	// centered on the joined width h of the children, and prepends the
	// connecting lines to t's contours.
	//
	public static void attachParentVertical(AbstractDTreeNode t, int h, Point parentOffset )
	{
		if ( t == null || parentOffset == null)
			return;
		
		int x1, x2, y;
		y = t.getBorderWidth() + parentOffset.y;
		// Same centering as attachParentHorizontal, across the children's joined width.
		x2 = (h - t.getBounds().width)/2 - t.getBorderWidth();
		x1 = (x2 + t.getBounds().width + 2*t.getBorderWidth()) - h;
		
		AbstractDTreeNode childNode;
		// For child we use PrintableNode if the treeNode is PrintableNode.
		// Because in Printing mode we connect the leaf lines to the parents.
		// The physical child is not connected, just on the same line.
		if( t.isPrintingNode())
			childNode = ((PrintableNode)t).getPrintableChild();
		else
			childNode = t.getChild();
			
		Rectangle r = childNode.getBounds();
		r.y = y + t.getBounds().height;
		r.x = x1;
		childNode.setBounds( r  );
		t.getContour().getUpper().setHead( new Line( 0, t.getBounds().height, new Line(x2, y, t.getContour().getUpper().getHead()) ) );
		t.getContour().getLower().setHead( new Line( 0, t.getBounds().height, new Line(x1, y, t.getContour().getLower().getHead()) ) );
	}

	// ---------------------------------------------------------------------------
	//
	// Layout of a leaf t is computed by setting the upper and lower contour
	// of t to lines following the border of its bounds.
	//
	public static void layoutLeaf(AbstractDTreeNode t, int orientation)
	{
		// A contour is a chain of relative (dx, dy) steps. Example for width 30, height 20, border
		// 2 laid out horizontally: upper is (34,0), lower is (34,0) then (0,-24).
		if ( orientation == 1 )
		{
			//upper
			t.getContour().getUpper().setTail(new Line(0, t.getBounds().height + 2 * t.getBorderWidth() , null));
			// Upper is a single step, so head and tail are the same Line.
			t.getContour().getUpper().setHead( t.getContour().getUpper().getTail() );
			//lower
			t.getContour().getLower().setTail( new Line( t.getBounds().width + 2 * t.getBorderWidth() , 0 , null) );
			t.getContour().getLower().setHead(new Line(0 , t.getBounds().height + 2 * t.getBorderWidth(), t.getContour().getLower().getTail()));
		}
		else
		{
			//upper
			t.getContour().getUpper().setTail( new Line(t.getBounds().width + 2 * t.getBorderWidth(), 0, null));
			t.getContour().getUpper().setHead( t.getContour().getUpper().getTail() );
			//lower
			t.getContour().getLower().setTail( new Line(0, -t.getBounds().height - 2 * t.getBorderWidth(), null) );
			t.getContour().getLower().setHead(new Line(t.getBounds().width + 2 * t.getBorderWidth() , 0 , t.getContour().getLower().getTail()));
		}
	}

	// ---------------------------------------------------------------------------
	//
	// Procedure joinPrintHorizontal takes the children of t and imposes
	// node [k+1]'s origin so that node [k+1] appears in the right position
	// relative to node [k]. Children not shown in print mode are moved to
	// the origin.
	//
	public static int joinPrintHorizontal(PrintableNode t )
	{
		PrintableNode c;
		int d;
		int h;  // the height of the last processed sibling
		int sum;

		if ( t == null )
			return -1;

		// Let's clone the first child contour. Note that here we should only 
		//clone those children that are to be visualized in the print mode.
		c = (t.getPrintableChild());
		Contour.clone(c.getContour(), t.getContour());
		
		// h includes the border on both sides, so height 20 with border 2 gives 24.
		h = c.getBounds().height + 2 * c.getBorderWidth();
		sum = h;

		c = c.getSibling();
		
		// Add the remaining children (siblings)
		while ( c != null )
		{
			// Only shown siblings' contours are merged, and h advances only on shown ones, so
			// each shown sibling is offset from the last shown sibling.
			// Note: here we only consider the children that are visualized in print mode.
			if(c.isVisited && c.isPrintable)	
			{
				d = mergeHorizontal(t.getContour(), c.getContour());
				
				//  Now the sibling and contours are merged. Update the placement offset
				Rectangle r = c.getBounds();
				// This is an offset from the previous shown sibling's top, not an absolute
				// position.
				r.y = d + h;
				r.x = 0;
				c.setBounds(r);
				h = c.getBounds().height + 2 * c.getBorderWidth();  // Reset h to this sibling's height
				sum += d + h;  // the distance between c(k-1) and c(k) plus 
							   // the height of c(k)
				c = c.getSibling();
			}
			else
			{
				//  We do not show the non selected nodes.
				Rectangle r = c.getBounds();
				r.x = 0;
				r.y = 0;
				c.setBounds(r);
				c = c.getSibling();
			}
		}

		// This is the span of the shown children including gaps, which attachParentHorizontal uses
		// to center t.
		return sum;
	}

	// ---------------------------------------------------------------------------
	//
	// Procedure joinPrintVertical mimics joinPrintHorizontal except that
	// the children are placed side by side horizontally.
	//
	public static int joinPrintVertical(PrintableNode t )
	{
		PrintableNode c;
		int d = 0;
		int h;   // the width of the last processed sibling
		int sum = 0;
		if ( t == null )
			return -1;

		// Let's clone the first child contour. Note that here we should only 
		//clone those children that are to be visualized in the print mode.
		c = (t.getPrintableChild());
		Contour.clone(c.getContour(), t.getContour());
		
		h = c.getBounds().width + 2 * c.getBorderWidth();
		sum = h;

		//  Just as in joinHorizontal we will position each of the children one
		//  at a time.
		c = c.getSibling();
		
		while ( c != null )
		{
			// Note: here we only consider the children that are visualized in print mode.
			if(c.isVisited && c.isPrintable)	
			{
				d = mergeVertical(t.getContour(), c.getContour());

				Rectangle r = c.getBounds();
				r.x = d + h;
				r.y = 0;
				c.setBounds(r);
				h = c.getBounds().width + 2 * c.getBorderWidth();  // Reset h to this sibling's width
				sum += d + h;  // the distance between c(k-1) and c(k) plus 
								// the width of c(k)
				c = c.getSibling();
			}
			else
			{
				//  We do not show the non selected nodes.
				Rectangle r = c.getBounds();
				r.x = 0;
				r.y = 0;
				c.setBounds(r);
				c = c.getSibling();
			}
		}
		return sum;
	}
	
	//
	// Procedure joinHorizontal takes the children of t and imposes
	// node [k+1]'s origin so that node [k+1] appears in the right position
	// relative to node [k]. The first child is assumed to have a layout
	// whose upper line is at level zero.
	public static int joinHorizontal(DTreeNode t )
	{
		// t needs at least one child. Without one, c is null and the clone call throws.
		DTreeNode c;
		int d;
		int h;  // the height of the last processed sibling
		int sum;

		if ( t == null )
			return -1;


		//  Lets clone the first child contour.
		c = (t.getChild());
		
		Contour.clone(c.getContour(), t.getContour());

		h = c.getBounds().height + 2 * c.getBorderWidth();
		sum = h;

		c = c.getSibling();
		
		// Add the remaining children (siblings)
		while ( c != null )
		{
			d = mergeHorizontal(t.getContour(), c.getContour());	

			//  Now the sibling and contours are merged. Update the placement offset
			Rectangle r = c.getBounds();
			// Siblings store offsets from the previous sibling. Example: first height 24 and d=5
			// give r.y=29. A second height of 30 makes sum 24+5+30=59.
			r.y = d + h;
			r.x = 0;
			c.setBounds(r);
			h = c.getBounds().height + 2 * c.getBorderWidth();  // Reset h to this sibling's height
			sum += d + h;  // the distance between c(k-1) and c(k) plus
			// the height of c(k)
			c = c.getSibling();
		}

		return sum;
	}

	// ---------------------------------------------------------------------------
	//
	// Procedure joinVertical mimics joinHorizontal except that the children
	// are placed side by side horizontally.
	//
	public static int joinVertical(DTreeNode t )
	{
		DTreeNode c;
		int d = 0;
		int h;   // the width of the last processed sibling
		int sum = 0;
		if ( t == null )
			return -1;

		//  Lets clone the first child contour
		c = (t.getChild());
		
		Contour.clone(c.getContour(), t.getContour());
		
		h = c.getBounds().width + 2 * c.getBorderWidth();
		sum = h;

		//  Just as in joinHorizontal we will position each of the children one
		//  at a time.
		c = c.getSibling();
		
		while ( c != null )
		{
			d = mergeVertical(t.getContour(), c.getContour());

			Rectangle r = c.getBounds();
			r.x = d + h;
			r.y = 0;
			c.setBounds(r);
			h = c.getBounds().width + 2 * c.getBorderWidth();  // Reset h to this sibling's width
			sum += d + h;  // the distance between c(k-1) and c(k) plus
			// the width of c(k)
			c = c.getSibling();
		}
		return sum;
	}

	// ---------------------------------------------------------------------------
	//
	// Procedure mergeHorizontal accepts two contours, the joined contour of the
	// previous siblings and the contour of the next sibling. It returns the
	// distance between them and merges the added contour into the base one.
	//
	public static int mergeHorizontal(Contour base, Contour added)
	{
		Line upper;
		Line lower;
		int x, y, d, total;

		total = 0;
		y = 0;
		x = 0;
		// Walks the bottom edge of the siblings joined so far against the top edge of the new
		// sibling. (x, y) is the lower segment's start relative to the upper one's.
		upper = base.getLower().getHead();

		lower = added.getUpper().getHead();

		while ( upper != null && lower != null )
		{
			d = offsetX( x, y, lower.getDX(), lower.getDY(), upper.getDX(), upper.getDY() );
			// Pushes the new sibling down by d. total is the whole push, returned as the gap.
			y += d;
			total += d;
			// Advances whichever segment ends first. On a tie, the new sibling's segment advances.
			if ( x + lower.getDX() <= upper.getDX() )
			{
				y += lower.getDY();
				x += lower.getDX();
				lower = lower.getLink();
			}
			else
			{
				y -= upper.getDY();
				x -= upper.getDX();
				upper = upper.getLink();
			}
		}

		// Finally, join the shorter contour with the remaining lines of the longer one.

		if ( lower != null )
		{
			// The new sibling reaches further, so its remaining lines are bridged onto the upper
			// contour and its lower contour becomes the joined one.
			Line b = bridgeHorizontal(base.getUpper().getTail(), 0, 0, lower, x, y);
			base.getUpper().setTail(b.getLink() != null ?  added.getUpper().getTail() : b);
			base.getLower().setTail(added.getLower().getTail());
		}
		else
		{	
			// The joined contour reaches further, so the new sibling's lower tail is bridged onto
			// the rest of it. The tail only moves if the bridge ends the chain.
			Line b = bridgeHorizontal(added.getLower().getTail(), x, y, upper, 0, 0);
			if ( b.getLink() == null )
				base.getLower().setTail( b );
		}
		// The newest sibling now forms the joined bottom edge.
		base.getLower().setHead(added.getLower().getHead());
		return total;
	}

	// ---------------------------------------------------------------------------
	//
	// Procedure mergeVertical mimics mergeHorizontal except that
	// vertical and horizontal are reversed throughout.
	//
	public static int mergeVertical(Contour base, Contour added)
	{
		Line upper;
		Line lower;
		int x, y, d, total;

		total = 0;
		y = 0;
		x = 0;
		upper = base.getUpper().getHead();
		lower = added.getLower().getHead();

		while ( upper != null && lower != null )
		{
			d = offsetY( x, y, lower.getDX(), lower.getDY(), upper.getDX(), upper.getDY() );
			x += d;
			if ( y + lower.getDY() < upper.getDY() )
			{
				y += lower.getDY();
				x += lower.getDX();
				lower = lower.getLink();
			}
			else
			{
				y -= upper.getDY();
				x -= upper.getDX();
				upper = upper.getLink();
			}
			total += d;
		}

		if ( lower != null )
		{
			Line b = bridgeVertical(base.getLower().getTail(), 0, 0, lower, x, y);
			base.getUpper().setTail(b.getLink() != null ?  added.getUpper().getTail() : b);
			base.getLower().setTail(added.getLower().getTail());
		}
		else
		{	
			Line b = bridgeVertical(added.getUpper().getTail(), x, y, upper, 0, 0);
			if ( b.getLink() == null )
				base.getLower().setTail( b );
		}
		base.getUpper().setHead(added.getUpper().getHead());
		return total;
	}

	// ---------------------------------------------------------------------------
	//
	// Procedure offsetX computes how far the lower line segment (relative to
	// the point (x,y)) must be moved so that it does not overlap the upper
	// line segment. Returns 0 when the segments do not overlap horizontally.
	//
	public static int offsetX( int x, int y, int lowerDx,  int lowerDy, int upperDx,  int upperDy)
	{
		int d;
		int s;
		int t;

		// Without overlap along x the segments cannot collide. This return also keeps every
		// divisor below positive.
		if ( upperDx <= x || x + lowerDx <= 0 )
			return 0;

		// The cross product's sign compares slopes. If it is positive, the lower segment descends
		// faster, so the closest point is at the left end of the overlap. Otherwise it is at the
		// right end.
		t = upperDx * lowerDy - lowerDx * upperDy;
		if ( t > 0 )
		{
			if ( x < 0 )
			{
				s = x * lowerDy;
				d = (s / lowerDx) - y; // s may overflow
			}
			else if ( x > 0 )
			{
				s = x * upperDy;
				d = (s / upperDx) - y; // s may overflow
			}
			else
				// x == 0
				d = -y;
		}
		else
		{
			// deal with degenerate cases
			if ( upperDx < x + lowerDx )
			{
				s = (upperDx - x) * lowerDy;
				d = upperDy - (y + (s / lowerDx)); // s may overflow
			}
			else if ( upperDx > x + lowerDx )
			{
				s = (lowerDx + x) * upperDy;
				d = (s / upperDx) - (y + lowerDy); // s may overflow
			}
			else
				// upperDx == x + lowerDx
				d = upperDy - (y + lowerDy);
		}
		// Never negative. Example: x=0, y=0, lower (10,0) and upper (10,5) end together, so d=5
		// and the lower segment must drop 5.
		return Math.max(0, d);
	}

	// ---------------------------------------------------------------------------
	//
	// Procedure offsetY mimics offsetX except that horizontal and vertical
	// are reversed.
	//
	public static int offsetY( int x, int y, int lowerDx,  int lowerDy, int upperDx,  int upperDy)
	{
		int d;
		int s;
		int t;

		// Same early return as offsetX, which keeps the divisors below positive.
		if ( upperDy <= y || y + lowerDy <= 0 )
			return 0;

		t = upperDy * lowerDx - lowerDy * upperDx;
		if ( t > 0 )
		{
			if ( y < 0 )
			{
				s = y * lowerDx;
				d = (s / lowerDy) - x; // s may overflow
			}
			else if ( y > 0 )
			{
				s = y * upperDx;
				d = (s / upperDy) - x; // s may overflow
			}
			else
				// y == 0
				d = -x;
		}
		else
		{
			// deal with degenerate cases
			if ( upperDy < y + lowerDy )
			{
				s = (upperDy - y) * lowerDx;
				d = upperDx - (x + (s / lowerDy)); // s may overflow
			}
			else if ( upperDy > y + lowerDy )
			{
				s = (lowerDy + y) * upperDx;
				d = (s / upperDy) - (x + lowerDx); // s may overflow
			}
			else
				// upperDy == y + lowerDy
				d = upperDx - (x + lowerDx);
		}
		return Math.max(0, d);
	}

	// ---------------------------------------------------------------------------
	//
	// Procedure bridgeHorizontal is called by mergeHorizontal when the two
	// contours being merged are unequal in length. It allocates two new Lines.
	// For details see mergeHorizontal.
	//
	public static Line bridgeHorizontal(Line tail, int fromX, int fromY, Line next, int toX, int toY)
	{
		int dx, dy;
		Line r;
		int s;
		
		// r follows next's slope from fromX to next's end. Example: fromX=0, toX=2, next (10,4)
		// gives dx=12 and dy=48/10=4, truncated.
		dx = toX + next.getDX() - fromX;
		// A vertical line has no slope to follow, so its dy is used as is and division by zero is
		// avoided.
		if ( next.getDX() == 0 )
			dy = next.getDY();
		else
		{
			s = dx * next.getDY();
			dy = s / next.getDX(); // (s / next.Dx) but s may overflow
		}

		r = new Line(dx, dy, next.getLink());
		// A vertical step closes the height gap between tail's end and r's start. The caller
		// checks r's link to decide whether it is the new tail.
		tail.setLink(new Line(0, toY + next.getDY() - dy - fromY, r));
		return r;
	}

	// ---------------------------------------------------------------------------
	//
	// Procedure bridgeVertical mimics bridgeHorizontal except that vertical and
	// horizontal are swapped.  For details see bridgeHorizontal.
	//
	public static Line bridgeVertical(Line tail, int fromX, int fromY, Line next, int toX, int toY)
	{
		int dx, dy;
		Line r;
		int s;
		
		// Like bridgeHorizontal with the axes swapped. next's slope is followed across dy, and a
		// horizontal step closes the gap.
		dy = toY + next.getDY() - fromY;
		if ( next.getDY() == 0 )
			dx = next.getDX();
		else
		{
			s = dy * next.getDX();
			dx = s / next.getDY(); // (s / next.Dy) but s may overflow
		}
		r = new Line(dx, dy, next.getLink());
		tail.setLink( new Line(toX + next.getDX() - dx - fromX, 0, r) );
		return r;
	}

}
