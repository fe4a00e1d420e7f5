package com.ralnoro.graphics.util.cell;

import com.ralnoro.text.Message;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;

import javax.swing.JScrollBar;

public class MatrixLayout implements LayoutManager2,Serializable {
	public static final String RB_KEY = "MatrixLayout.";

	/** Constant for the North placement of a component */
	public static final String NORTH = "North";

	/** Constant for the North placement of a component */
	public static final String NORTH1 = NORTH;

	/** Constant for the North placement of a component */
	public static final String NORTH2 = "North2";

	/** Constant for the North placement of a component */
	public static final String NORTH3 = "North3";

	/** Constant for the North placement of a component */
	public static final String NORTH4 = "North4";

	/** Constant for the North placement of a component */
	public static final String NORTH5 = "North5";

	private static final String[] NORTHS = { NORTH1, NORTH2, NORTH3, NORTH4, NORTH5 };

	/** Constant for the South placement of a component */
	public static final String SOUTH = "South";

	/** Constant for the South placement of a component */
	public static final String SOUTH1 = SOUTH;

	/** Constant for the South placement of a component */
	public static final String SOUTH2 = "South2";

	/** Constant for the South placement of a component */
	public static final String SOUTH3 = "South3";

	/** Constant for the South placement of a component */
	public static final String SOUTH4 = "South4";

	/** Constant for the South placement of a component */
	public static final String SOUTH5 = "South5";

	private static final String[] SOUTHS = { SOUTH1, SOUTH2, SOUTH3, SOUTH4, SOUTH5 };

	/** Constant for the East placement of a component */
	public static final String EAST = "East";

	/** Constant for the East placement of a component */
	public static final String EAST1 = EAST;

	/** Constant for the East placement of a component */
	public static final String EAST2 = "East2";

	/** Constant for the East placement of a component */
	public static final String EAST3 = "East3";

	/** Constant for the East placement of a component */
	public static final String EAST4 = "East4";

	/** Constant for the East placement of a component */
	public static final String EAST5 = "East5";

	private static final String[] EASTS = { EAST1, EAST2, EAST3, EAST4, EAST5 };

	/** Constant for the West placement of a component */
	public static final String WEST = "West";

	/** Constant for the West placement of a component */
	public static final String WEST1 = WEST;

	/** Constant for the West placement of a component */
	public static final String WEST2 = "West2";

	/** Constant for the West placement of a component */
	public static final String WEST3 = "West3";

	/** Constant for the West placement of a component */
	public static final String WEST4 = "West4";

	/** Constant for the West placement of a component */
	public static final String WEST5 = "West5";

	private static final String[] WESTS = { WEST1, WEST2, WEST3, WEST4, WEST5 };

	/** Constant for the Center placement of a component */
	public static final String CENTER = "Center";

	Component[] norths;
	Component[] wests;
	Component[] easts;
	Component[] souths;

	Component center;
	int hgap;
	int vgap;

	private boolean scrollBarsEnabled;
	int prefCenterWidth; // width of preferred size of center component
	int prefCenterHeight; // height of preferred size of center component 

/**
 * Creates a matrix layout manager.
 */
	public MatrixLayout() {
		this(0,0);
	}

/**
 * Creates a matrix layout manager with the specified gaps
 * between components.
 * @param hgap the horizontal gap between components
 * @param vgap the vertical gap between components
 */
	public MatrixLayout(int hgap, int vgap) {
		// The arrays are sized to the constraint tables, so an index found by _indexOf always
		// fits.
		norths=new Component[NORTHS.length];
		wests=new Component[WESTS.length];
		easts=new Component[EASTS.length];
		souths=new Component[SOUTHS.length];
		scrollBarsEnabled=true;

		this.hgap = hgap;
		this.vgap = vgap;
	}

/**
 * Sets a flag indicating whether this layout is to add scroll bars
 * automatically on one or more sides of the Center component.
 *
 * @param scrollBarsEnabled
 *			controls whether scroll bars are added on an as-needed
 *			basis to one or more sides of the Center component.
 */
	public void setScrollBarsEnabled(boolean scrollBarsEnabled) {
		this.scrollBarsEnabled=scrollBarsEnabled;
	}

/**
 * Returns a flag indicating whether this layout is to add scroll bars
 * automatically on one or more sides of the Center component.
 */
	public boolean getScrollBarsEnabled() {
		return scrollBarsEnabled;
	}

	/**
	* Gets the horizontal gap between components.
	*
	* @return	the horizontal gap between components
	*/
	public int getHgap() {
		return hgap;
	}

	/**
	* Sets the horizontal gap between components.
	*
	* @param hgap the horizontal gap between components
	*/
	public void setHgap(int hgap) {
		this.hgap = hgap;
	}

	/**
	* Gets the vertical gap between components.
	*
	* @return	the vertical gap between components
	*/
	public int getVgap() {
		return vgap;
	}

	/**
	* Sets the vertical gap between components.
	*
	* @param vgap the vertical gap between components
	*/
	public void setVgap(int vgap) {
		this.vgap = vgap;
	}

/**
 * Adds the specified component to the layout, using the specified
 * constraint object.
 * @param component the component to be added
 * @param constraints a string. 
 */
	public void addLayoutComponent(Component component, Object constraints) {
		synchronized (component.getTreeLock()) {
			// Only String or null constraints are accepted. A null passes through and places the
			// component in the center.
			if ((constraints != null) && !(constraints instanceof String)) {
				throw new IllegalArgumentException(RB.getStringResource("notAStringConstraint.ex.txt")
					);
			}

			addLayoutComponent((String)constraints, component);
		}
	}

	private int _indexOf(String[] s,String label) {
		if ((s == null) || (label == null)) {
			return -1;
		}

		for (int i=0;i < s.length;i++) {
			// Returns the first matching slot, or -1 for a null label or an unknown label.
			if (label.equals(s[i])) {
				return i;
			}
		}		

		return -1;
	}

	private int _indexOf(Component[] c,Component component) {
		if ((c == null) || (component == null)) {
			return -1;
		}

		for (int i=0;i < c.length;i++) {
			// Matches by identity, not by equals, so only the instance that was added is found.
			if (component == c[i]) {
				return i;
			}
		}		

		return -1;
	}

/**
 * Adds the specified component to the layout, using the specified
 * constraint parameter.  The constraints must be one of the
 * NORTH, SOUTH, EAST or WEST constants (or their numbered variants),
 * or CENTER; a null constraint places the component in the center.
 * @param component the component to be added
 * @param constraints a string specifying the component's placement
 */
	public void addLayoutComponent(String constraints,Component component) {
		synchronized (component.getTreeLock()) {
			// A null constraint, as from add(Component), goes to the center. A component already
			// in the target slot is replaced without being removed.
			if ((constraints == null) || CENTER.equals(constraints)) {
				center=component;
			}
			else {
				int index;
				// Because NORTH1 is the same string as NORTH, plain "North" maps to slot 0. The
				// same holds for the other sides.
				if ((index=_indexOf(NORTHS,constraints)) >= 0) {
					norths[index]=component;
				}
				else if ((index=_indexOf(SOUTHS,constraints)) >= 0) {
					souths[index]=component;
				}
				else if ((index=_indexOf(EASTS,constraints)) >= 0) {
					easts[index]=component;
				}
				else if ((index=_indexOf(WESTS,constraints)) >= 0) {
					wests[index]=component;
				}
				else {
					// Any string that is not CENTER or one of the twenty side names is rejected.
					throw new IllegalArgumentException(RB.getStringResource("MatrixLayout.","unknownConstraint.ex.txt")+constraints);
				}
			}
		}
	}

/**
 * Removes the specified component from the layout.
 * @param component the component to be removed
 */
	public void removeLayoutComponent(Component component) {
		synchronized (component.getTreeLock()) {
			// Only the first matching place is cleared: the center, or else the first slot found,
			// checking north, south, east and west in that order.
			if (component == center) {
				center = null;
				return;
			}

			int index;
			if ((index=_indexOf(norths,component)) >= 0) {
				norths[index]=null;
			}
			else if ((index=_indexOf(souths,component)) >= 0) {
				souths[index]=null;
			}
			else if ((index=_indexOf(easts,component)) >= 0) {
				easts[index]=null;
			}
			else if ((index=_indexOf(wests,component)) >= 0) {
				wests[index]=null;
			}
		}
	}

	private Dimension _maxPreferredSize(Component[] components) {
		return _maxSize(true,components);
	}
		
	private Dimension _maxMinimumSize(Component[] components) {
		return _maxSize(false,components);
	}
		
	private Dimension _maxSize(boolean preferred,Component[] components) {
		Dimension dim;
		int width=0;
		int height=0;

		if (components != null) {
			for (int i=0;i < components.length;i++) {
				// Null slots and components that are not visible count as nothing, so an empty
				// side gives 0x0.
				if ((components[i] != null) && components[i].isVisible()) {
					dim=preferred ? components[i].getPreferredSize() : components[i].getMinimumSize();
					width=Math.max(dim.width,width);
					height=Math.max(dim.height,height);
				}
			}
		}

		return new Dimension(width,height);
	}

	private Dimension _sumPreferredSize(Component[] components) {
		return _sumSize(true,components);
	}
	
	private Dimension _sumMinimumSize(Component[] components) {
		return _sumSize(false,components);
	}

	private Dimension _sumSize(boolean preferred,Component[] components) {
		Dimension dim;
		int width=0;
		int height=0;

		if (components != null) {
			for (int i=0;i < components.length;i++) {
				if ((components[i] != null) && components[i].isVisible()) {
					dim=preferred ? components[i].getPreferredSize() : components[i].getMinimumSize();
					width+=dim.width;
					height+=dim.height;
				}
			}
		}

		return new Dimension(width,height);
	}
	
/**
 * Determines the minimum size of the container argument using this
 * layout manager. The matrix layout manager asks each component in the
 * container for its minimum size and then returns that computation.
 * @param target the container in which to do the layout
 * @return the minimum dimensions needed to lay out the subcomponents
 * of the specified container
 * @see java.awt.Container
 * @see MatrixLayout
 * @see MatrixLayout#preferredLayoutSize
 */
	public Dimension minimumLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			Dimension dim=new Dimension(0,0);
			Dimension northBounds=_sumMinimumSize(norths);
			Dimension southBounds=_sumMinimumSize(souths);
			Dimension eastBounds=_sumMinimumSize(easts);
			Dimension westBounds=_sumMinimumSize(wests);
			Dimension maxNorthBounds=_maxMinimumSize(norths);
			Dimension maxSouthBounds=_maxMinimumSize(souths);
			Dimension maxEastBounds=_maxMinimumSize(easts);
			Dimension maxWestBounds=_maxMinimumSize(wests);
			Dimension centerBounds=(center != null) && center.isVisible() ? center.getMinimumSize() : new Dimension(0,0);

			// Side strips add up across their slots, while the middle column is as wide as the
			// widest north, south or center component. With wests of 20 and 30, an east of 40, a
			// widest north of 100 and a center of 80, the width is 20+30+40+100 = 190 plus the
			// insets.
			dim.width=westBounds.width + eastBounds.width + Math.max(Math.max(maxNorthBounds.width,maxSouthBounds.width),centerBounds.width);
			dim.height=northBounds.height + southBounds.height + Math.max(Math.max(maxEastBounds.height,maxWestBounds.height),centerBounds.height);

			Insets insets=target.getInsets();
			dim.width+=insets.left + insets.right;
			dim.height+=insets.top + insets.bottom;

			return dim;
		}
	}

/**
 * Determines the preferred size of the container argument using this
 * layout manager. The matrix layout manager asks each component in the
 * container for its preferred size and then returns that computation.
 * @param target the container in which to do the layout
 * @return the preferred dimensions to lay out the subcomponents of the
 * specified container
 * @see java.awt.Container
 * @see MatrixLayout
 * @see MatrixLayout#minimumLayoutSize
 */
	public Dimension preferredLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			Dimension dim=new Dimension(0,0);
			Dimension northBounds=_sumPreferredSize(norths);
			Dimension southBounds=_sumPreferredSize(souths);
			Dimension eastBounds=_sumPreferredSize(easts);
			Dimension westBounds=_sumPreferredSize(wests);
			Dimension maxNorthBounds=_maxPreferredSize(norths);
			Dimension maxSouthBounds=_maxPreferredSize(souths);
			Dimension maxEastBounds=_maxPreferredSize(easts);
			Dimension maxWestBounds=_maxPreferredSize(wests);
			Dimension centerBounds=(center != null) && center.isVisible() ? center.getPreferredSize() : new Dimension(0,0);

			// Same arithmetic as minimumLayoutSize, using preferred sizes. The gaps are not added.
			dim.width=westBounds.width + eastBounds.width + Math.max(Math.max(maxNorthBounds.width,maxSouthBounds.width),centerBounds.width);
			dim.height=northBounds.height + southBounds.height + Math.max(Math.max(maxEastBounds.height,maxWestBounds.height),centerBounds.height);

			Insets insets=target.getInsets();
			dim.width+=insets.left + insets.right;
			dim.height+=insets.top + insets.bottom;

			return dim;
		}
	}

/**
 * Returns the maximum size of this layout relative to the specified
 * container. This layout manager always returns
 * [Integer.MAX_VALUE, Integer.MAX_VALUE].
 * @param target the container in which to do the layout
 * @see java.awt.Container
 */
	public Dimension maximumLayoutSize(Container target) {
		// Places no upper bound on the container size.
		return new Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE);
	}

/**
 * Returns the alignment along the x axis. This specifies how the
 * component would like to be aligned relative to other components. The
 * value should be a number between 0 and 1 where 0 represents
 * alignment along the origin, 1 is aligned the furthest away from the
 * origin, 0.5 is centered, etc.
 */
	public float getLayoutAlignmentX(Container target) {
		return 0.5F;
	}
	
/**
 * Returns the alignment along the y axis. This specifies how the
 * component would like to be aligned relative to other components. The
 * value should be a number between 0 and 1 where 0 represents
 * alignment along the origin, 1 is aligned the furthest away from the
 * origin, 0.5 is centered, etc.
 */
	public float getLayoutAlignmentY(Container target) {
		return 0.5F;
	}

/**
 * This method indicates that any preferred size cached information in
 * the layout manager (if cached) should be flushed as it is no longer
 * current.
 */
	public void invalidateLayout(Container target) {
	}

	private void _setNorthBounds(Component[] c,int x,int y,int width,int height) {
		if (c != null) {
			// Runs from the last slot to the first, so North5 lands at the top and North1 sits
			// directly above the center. A component taller than the height still left is
			// collapsed to 0x0 at the origin, but a later, shorter one may still fit below it.
			for (int i=c.length-1;i >= 0;i--) {
				if ((c[i] != null) && c[i].isVisible()) {
					Dimension bounds=c[i].getPreferredSize();

					if (height >= bounds.height) {
						c[i].setSize(width,bounds.height);
						c[i].setBounds(x,y,width,bounds.height);
						height=height - bounds.height;
						y=y + bounds.height;
					}
					else {
						c[i].setSize(0,0);
						c[i].setBounds(0,0,0,0);
					}
				}
			}
		}
	}

	private void _setSouthBounds(Component[] c,int x,int y,int width,int height) {
		if (c != null) {
			// Runs in slot order, so South1 sits directly below the center and later slots stack
			// downward. A component that does not fit is collapsed to 0x0.
			for (int i=0;i < c.length;i++) {
				if ((c[i] != null) && c[i].isVisible()) {
					Dimension bounds=c[i].getPreferredSize();

					if (height >= bounds.height) {
						c[i].setSize(width,bounds.height);
						c[i].setBounds(x,y,width,bounds.height);
						height=height - bounds.height;
						y=y + bounds.height;
					}
					else {
						c[i].setSize(0,0);
						c[i].setBounds(0,0,0,0);
					}
				}
			}
		}
	}

	private void _setEastBounds(Component[] c,int x,int y,int width,int height) {
		if (c != null) {
			// Runs in slot order, so East1 touches the center and later slots extend rightward. A
			// component that does not fit is collapsed to 0x0.
			for (int i=0;i < c.length;i++) {
				if ((c[i] != null) && c[i].isVisible()) {
					Dimension bounds=c[i].getPreferredSize();

					if (width >= bounds.width) {
						c[i].setSize(bounds.width,height);
						c[i].setBounds(x,y,bounds.width,height);
						width=width - bounds.width;
						x=x + bounds.width;
					}
					else {
						c[i].setSize(0,0);
						c[i].setBounds(0,0,0,0);
					}
				}
			}
		}
	}

	private void _setWestBounds(Component[] c,int x,int y,int width,int height) {
		if (c != null) {
			// Runs in reverse, like the north side, so West5 is leftmost and West1 touches the
			// center. A component wider than the width still left is collapsed to 0x0.
			for (int i=c.length-1;i >= 0;i--) {
				if ((c[i] != null) && c[i].isVisible()) {
					Dimension bounds=c[i].getPreferredSize();

					if (width >= bounds.width) {
						c[i].setSize(bounds.width,height);
						c[i].setBounds(x,y,bounds.width,height);
						width=width - bounds.width;
						x=x + bounds.width;
					}
					else {
						c[i].setSize(0,0);
						c[i].setBounds(0,0,0,0);
					}
				}
			}
		}
	}

	/**
	 * Returns true when any scroll bar changed visibility, so the caller must lay out again. Slots
	 * holding anything other than a JScrollBar are ignored.
	 */
	private boolean _validateScrollBars(Component[] c,Dimension centerSize) {
		boolean revalidate=false;

		if (c != null) {
			for (int i=0;i < c.length;i++) {
				if (c[i] instanceof JScrollBar) {
					JScrollBar sb=(JScrollBar)c[i];

					if (sb.isVisible()) {
						int width=sb.getOrientation() == JScrollBar.HORIZONTAL ? sb.getSize().width : sb.getSize().height;
						// A visible bar is hidden when scroll bars are disabled or when its model
						// maximum fits within the bar's own length along its orientation.
						if (!scrollBarsEnabled || (sb.getModel().getMaximum() <= width)) {
							sb.setVisible(false);
							revalidate=true;
						}
					}
					else {
						int available=sb.getOrientation() == JScrollBar.HORIZONTAL ? centerSize.width : centerSize.height;
						// Reads the preferred center extent recorded by the last _layoutContainer
						// call, so that call must come first.
						int size=sb.getOrientation() == JScrollBar.HORIZONTAL ? prefCenterWidth : prefCenterHeight;

						if (scrollBarsEnabled && (size > available)) {
							sb.setVisible(true);
							revalidate=true;
						}
					}

					if (sb.isVisible()) {
						// One block step scrolls by a whole visible center extent.
						sb.setBlockIncrement(sb.getOrientation() == JScrollBar.HORIZONTAL ? centerSize.width : centerSize.height);
					}
				}
			}
		}

		return revalidate;
	}

/**
 * Lays out the specified container using this layout. This method
 * reshapes the components in the specified target container in order
 * to satisfy the constraints of the MatrixLayout object.
 * @param target the specified component being laid out.
 * @see java.awt.Container
 */
	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Dimension centerSize;
			int i=0;
			boolean revalidate;

			// Showing or hiding a bar changes the side sums, which resizes the center, which can
			// flip another bar. The loop is capped at three passes so that two bars cannot toggle
			// each other forever.
			do {
				i++;
				revalidate=false;
				centerSize=_layoutContainer(target);

				revalidate|=_validateScrollBars(norths,centerSize);
				revalidate|=_validateScrollBars(souths,centerSize);
				revalidate|=_validateScrollBars(easts,centerSize);
				revalidate|=_validateScrollBars(wests,centerSize);

			} while (revalidate && (i < 3));

			// The last pass still changed visibility, so the bounds are recomputed once more to
			// match it. Visibility is not checked again.
			if (revalidate) {
				_layoutContainer(target);
			}
		}
	}

	
	private Dimension _layoutContainer(Container target) {
		Insets insets=target.getInsets();
		Dimension dim=target.getSize();
		int top=insets.top;
		int bottom=dim.height - insets.bottom;
		int left=insets.left;
		int right=dim.width - insets.right;
		Dimension northBounds=_sumPreferredSize(norths);
		Dimension southBounds=_sumPreferredSize(souths);
		Dimension eastBounds=_sumPreferredSize(easts);
		Dimension westBounds=_sumPreferredSize(wests);
		Dimension northBounds2=_maxPreferredSize(norths);
		Dimension southBounds2=_maxPreferredSize(souths);
		Dimension eastBounds2=_maxPreferredSize(easts);
		Dimension westBounds2=_maxPreferredSize(wests);
		Dimension centerBounds=center != null && center.isVisible() ? center.getPreferredSize() : new Dimension(0,0);

		int northHeight=northBounds.height;
		int southHeight=southBounds.height;
		int eastWidth=eastBounds.width;
		int westWidth=westBounds.width;
		int centerWidth=Math.max(Math.max(northBounds2.width,southBounds2.width),centerBounds.width);
		int centerHeight=Math.max(Math.max(eastBounds2.height,westBounds2.height),centerBounds.height);

		// The center gets all of the space left between the side strips, clamped at 0. With insets
		// of 0, a 400x300 container, wests summing to 50 wide, easts to 30, norths to 40 high and
		// souths to 20 gives a 320x240 center. If the sides are wider than the container, the
		// center is 0 wide and the sides run past the right edge.
		int horizontalSlack=Math.max(0,right - left - westWidth - eastWidth);
		int verticalSlack=Math.max(0,bottom - top - northHeight - southHeight);
		// The preferred center extent is saved before being overwritten by the slack, for
		// _validateScrollBars to compare against.
		prefCenterWidth=centerWidth;
		prefCenterHeight=centerHeight;
		centerWidth=horizontalSlack;
		centerHeight=verticalSlack;
		int topGap=Math.max(0,(right - left - (centerWidth + westWidth + eastWidth)) / 2);

		// The northern components are laid out spanning centerWidth, from the
		// left, and top down using stacked BoxLayout logic.

		top+=Math.max(0,(bottom - top - (centerHeight + northHeight + southHeight)) / 2);
		left+=topGap;

		Dimension northBox=new Dimension(centerWidth,northBounds.height);
		Dimension southBox=new Dimension(centerWidth,southBounds.height);
		Dimension eastBox=new Dimension(eastBounds.width,centerHeight);
		Dimension westBox=new Dimension(westBounds.width,centerHeight);
		Dimension centerBounds2=new Dimension(centerWidth,centerHeight);

		// North and south strips span only the center width, starting after the west strip. West
		// and east strips span only the center height, between the north and south strips.
		_setNorthBounds(norths,left + westBox.width,top,northBox.width,northBox.height);
		_setSouthBounds(souths,left + westBox.width
			,top + northBox.height + centerBounds2.height
			,southBox.width,southBox.height);
		_setWestBounds(wests,left,top + northBox.height,westBox.width,westBox.height);
		_setEastBounds(easts
			,left + westBox.width + centerBounds2.width
			,top + northBox.height,eastBox.width,eastBox.height);

		// A center that is not visible is still given bounds. Only a null center is skipped.
		if (center != null) {
			center.setSize(centerBounds2.width,centerBounds2.height);
			center.setBounds(left + westBox.width
				,top + northBox.height,centerBounds2.width,centerBounds2.height);
		}

		return centerBounds2;
	}	

	/**
	 * Returns the string representation of this layout's values.
	 * @return a string representation of this layout.
	 */
	public String toString() {
		return Message.format(RB.getStringResource("layoutToString.txt")
			,getClass().getName()
			,new Integer(hgap)
			,new Integer(vgap));
	}
}
