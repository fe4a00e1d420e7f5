package com.ralnoro.graphics.silk.spectrumplot;

import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.ZoomScrollBarLayout;
import com.ralnoro.graphics.util.ColorParse;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

/** Dendrogram visualization object
 */
public class DendrogramChart
		  implements GeometryInterface, RenderInterface, RoleInterface, UpdateInterface,
						 TransformInterface, ViewportInterface, ViewportListenerInterface, PropertyInterface
{
protected boolean visible                = true;
protected double opacity               = 1.0;
protected boolean rebuildRequired        = true;
protected Color selectionColor         = new Color(255,197,0);
protected Color treeColor               = Color.black;
  // 0 puts the heights on the x axis, 1 puts them on the y axis
protected int orientation               = 0;
protected DataFilterReadInterface dataIn = null;
protected DataFilterReadInterface dataOut = null;

  // Storage for the tree model itself
protected DendrogramModel treeModel        = null;

  // Axes for the chart
protected Axes heightAxis = null;
protected Axes treeAxis = null;

  // Bounding box for the chart in data coordinates.

	// With orientation 0, x holds the heights and y the leaf positions;
	// orientation 1 swaps them.
protected double xMin = Double.NaN, xMax = Double.NaN;
protected double yMin = Double.NaN, yMax = Double.NaN;

protected SASFormat respFormat;

// ------- Graphical representation only fields

  // collected tree branch endpoint locations:
class Branch {
	 Point2D kidEnd, parentEnd;
	 
	 /* the drawing color is actually set by the treeColor or
	  * selectionColor fields.
	  */
	 Color color;
	 DendrogramModel.Node node;
}
protected ArrayList branchList = new ArrayList();

class Cross {
	Point2D minEnd, maxEnd;
	
	/* the drawing color is actually set by the treeColor or
	 * selectionColor fields.
	 */
	Color color;
	DendrogramModel.Node node;
}
protected ArrayList crossList = new ArrayList();

// ------- Fields related to interactive graphics

  // Externally generated / consumed events.
protected ArrayList redrawListener = new ArrayList();
protected Object marginSource;

// ------- Flags and ornaments common to all visualization objects

	protected boolean dataChanged = false;
	protected boolean dataPrepared = false;

  // Representation
protected double[] chartBBox = new double[6];
/**
 * These are scratch buffers for projected endpoints, shared by draw() and drawHighlight().
 */
protected double[] scr1 = new double[3];
protected double[] scr2 = new double[3];
protected Rectangle clipRect;
protected Dimension  chartAreaDimension;
protected Object[] orderedLeaves;

  // Transitory per-execution state variables
protected boolean redraw = true;

  // Property set as pending
protected ArrayList propertyIndex = new ArrayList();
protected ArrayList propertyValue = new ArrayList();

  // Scrolling support
protected ZoomScrollBarLayout scrollbar;
/**
 * This is the full data range, while xMin..yMax hold the currently visible range.
 */
protected double dataXMin, dataXMax;
protected double dataYMin, dataYMax;
protected int numSelectedNodes;

  // Mouse interaction support
protected AxisZoomPanHandler zoomPanHandler;

  // internationalization support
protected ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.spectrumplot.spectrumplot_NLS");


/** Constructor that takes the data source as a parameter.
 */
public DendrogramChart (Object dataObject){
	setDataSource(dataObject);
}

/** Constructor
 */
public DendrogramChart (){
	this(null);
}

public Axes getHeightAxis() {
	return heightAxis;
}
public void setHeightAxis(Axes axis) {
	heightAxis = axis;
	// A null axis throws a NullPointerException here, unlike setTreeAxis.
	heightAxis.setTransformObject(this);
}
public Axes getTreeAxis() {
	return treeAxis;
}
public void setTreeAxis(Axes axis) {
	treeAxis = axis;
	if (treeAxis != null)
		treeAxis.setTransformObject(new TreeAxisTransform());
}
/** Test to see if everything required for the chart to be built has been defined.
 *
 * @return true if the object is ready for build(), false otherwise.
 */
public boolean isDataAssigned() {
	// Cluster and Parent are required; Height is optional.
	if (getVariable("Cluster") != null && getVariable("Parent") != null)
		return true;
	else
		return false;
}
public Insets getOuterMargin(Graphics2D g) {
	Insets om = new Insets(0,0,0,0);

		 // Make sure the object is ready
	if (rebuildRequired && (!build(null)))
		 return om;

	// The height labels are centered on the end ticks, so half of the first and last label widths
	// overhang the plot. Each margin takes the larger of that overhang and the tree axis's own
	// need.
	if (orientation == 0) {
		/* the margin is between 0 and the
		 * larger of the two numbers sought, so we need
		 * to get the larger of the two numbers:
		 */
		om.left = Math.max((treeAxis == null ? 0 : treeAxis.getLeftWidth(g)), (int)(0.5*heightAxis.getValueWidth(g,0)));

        /* if labels come in too long, we need to have a large default
		 * left margin, or maybe a trailing label for the horizontal chart.
		 * At this time we insure a minimum value:
		 */
		om.left = Math.max(om.left, 20);

		om.bottom = Math.max((treeAxis == null ? 0 : treeAxis.getValueHeight(g,0)), heightAxis.getBottomHeight(g));

		// This is half of the label at index -1, the far end of the height axis.
		om.right = (int)(0.5*heightAxis.getValueWidth(g, -1));

		om.top = (treeAxis == null ? 0 : treeAxis.getValueHeight(g, -1));
	}
	else {
			// orientation 1
		om.left = Math.max(heightAxis.getLeftWidth(g), (int)(0.5*(treeAxis == null ? 0 : treeAxis.getValueWidth(g, 0))));
		// This builds the same margins as above with the roles of the two axes swapped.
		om.bottom = Math.max(heightAxis.getValueHeight(g, 0), (treeAxis == null ? 0 : treeAxis.getBottomHeight(g)));
		/* At this time we insure a minimum bottom margin:
		 */
		om.bottom = Math.max(om.bottom, 20);
		om.right = (int)(0.5*(treeAxis == null ? 0 : treeAxis.getValueWidth(g, -1)));
		om.top = heightAxis.getValueHeight(g, -1);
	}

	return om;
}
public ZoomScrollBarLayout getScrollBar() {
	return scrollbar;
}
public void setScrollBar(ZoomScrollBarLayout sbar) {
	this.scrollbar = sbar;
}
public AxisZoomPanHandler getZoomPanHandler() {
	return zoomPanHandler;
}
public void setZoomPanHandler(AxisZoomPanHandler hd) {
	this.zoomPanHandler = hd;
}
public void setChartAreaDimension(Dimension d) {
	chartAreaDimension = d;

	heightAxis.setChartAreaDimension(d);

	if (treeAxis != null)
		treeAxis.setChartAreaDimension(d);

	if (scrollbar != null)
		scrollbar.setComponentSize(d.width, d.height);
}
public Rectangle getChartClipArea() {
	return clipRect;
}
public void setChartClipArea(Rectangle rect) {
	if (rect == null)
		return;

	clipRect = rect;

	heightAxis.setScreenArea(clipRect.x,
											   clipRect.y,
											   clipRect.width,
											   clipRect.height);

	if (treeAxis != null)
		treeAxis.setScreenArea(clipRect.x,
												 clipRect.y,
												 clipRect.width,
												 clipRect.height);

}
public void setScrollBarOffsets(int hoff, int voff) {
	if (scrollbar != null)
		scrollbar.setChartArea(clipRect, hoff, voff);
}
public Object [] getOrderedLeaves (){
	return orderedLeaves;
}

private void updateScrollBar ()
{
	if (orientation == 0) {
		scrollbar.setDataRange(ZoomScrollBarLayout.DIMENSION_X, dataXMin, dataXMax);
		// The smallest zoom is 0.1% of the data range. For example, a range of 0..50 cannot be
		// zoomed below a span of 0.05. Dimension 1 is x and dimension 2 is y.
		scrollbar.setMinimumViewportRange(ZoomScrollBarLayout.DIMENSION_X, 0.001*(dataXMax - dataXMin));
	}
	else {
		scrollbar.setDataRange(ZoomScrollBarLayout.DIMENSION_Y, dataYMin, dataYMax);
		scrollbar.setMinimumViewportRange(ZoomScrollBarLayout.DIMENSION_Y,
														 0.001*(dataYMax - dataYMin));
	}

	scrollbar.updateScrollbars();
}
private boolean buildDendrogram (Object buildData){
	HashMap leaves = treeModel.getLeaves();
	int level = treeModel.getTreeLevel();

	// The positions are stored into a HashMap; this accumulates them
	// as we work up the tree
	HashMap positions = new HashMap();

	// The orderedLeaves are listed in order of ascending positions.  This has to
	// keep track of our iterator through the set of leaves:
	orderedLeaves = new Object[leaves.size()];
	// Leaf positions follow the HashMap's key order, so the order of leaves along the tree axis is
	// whatever that iteration yields.
	Iterator iter = leaves.keySet().iterator();

	int size = leaves.size();

	for (int i = 0; i<size; i++) {
		DendrogramModel.Node leaf = (DendrogramModel.Node) iter.next();

		// In orientation 0 positions are counted down, so the first leaf iterated gets the top
		// slot. For example, 4 leaves get positions 3, 2, 1, 0.
		if (orientation == 0)
			positions.put(leaf, new Double(size-1 - i));
		else
			positions.put(leaf, new Double(i));

		// orderedLeaves holds leaf names by iteration index, not by position value. The tree axis
		// is labeled from this array.
		orderedLeaves[i] = leaf.name;
	}

	buildBranchAndCross(leaves, positions, level);

	return true;
}
private void buildBranchAndCross (HashMap leaves, HashMap positions, int level){
	// The keys are copied into an array before the loop, so parents added and children removed
	// during this pass do not disturb the iteration. New parents are only seen on the next, lower
	// level.
	Object [] leaveArray = leaves.keySet().toArray();

	for (int i = 0; i<leaveArray.length; i++) {
		DendrogramModel.Node leaf = (DendrogramModel.Node) leaveArray [i];

		// Recursion stops as soon as this pass meets a node with no parent, which is how the walk
		// ends at the root. The level is never checked against zero.
		if (leaf.parent == null)
			return;

		// We're listing each parent in "leaves" since its height is known.
		// Put the children on the branch list (making them end-to-cap with the parent)
		if (leaf.firstChild && (leaf.level == level)) {
			DendrogramModel.Node parent = leaf.parent;
			int numKids = parent.children.size();
			// The extremes start inverted so that the first child sets both vmin and vmax.
			double v = 0.0, vmin = Double.MAX_VALUE, vmax = -Double.MAX_VALUE;

			// draw children, making the parents be the caps:
			for (int k = 0; k<numKids; k++) {
				DendrogramModel.Node kid = (DendrogramModel.Node) parent.children.get(k);

				// ------ determine branch location:
				// getting branch location from positions Map:
				v = ((Number) positions.get(kid)).doubleValue();
				if (v<vmin)
					vmin = v;
				if (v>vmax)
					vmax = v;

				// ------ put branch in model space:
				Branch b = new Branch();

				if (orientation == 0) {
					b.kidEnd = new Point2D.Double(kid.height, v);
					b.parentEnd = new Point2D.Double(parent.height, v);
				}
				else {
					b.kidEnd = new Point2D.Double(v, kid.height);
					b.parentEnd = new Point2D.Double(v, parent.height);
				}

				b.node = kid;
				// ------- put branch on branch list:
				branchList.add(b);

				// get the children off the leaves Map
				leaves.remove(kid);
				positions.remove(kid);
			}

			// --- place cross onto cross list

			Cross c = new Cross();

			if (orientation == 0) {
				c.minEnd = new Point2D.Double(parent.height, vmin);
				c.maxEnd = new Point2D.Double(parent.height, vmax);
			}
			else {
				c.minEnd = new Point2D.Double(vmin, parent.height);
				c.maxEnd = new Point2D.Double(vmax, parent.height);
			}

			c.node = parent;
			crossList.add(c);

			// put the parent on the leaves Map, centered over its children
			leaves.put(parent, "leaf");
			// The parent takes the midpoint of its children's span. For example, children at
			// positions 1 and 3 place the parent at 2.0, and that position is then used when the
			// parent is joined at the next level up.
			positions.put(parent, new Double(0.5*(vmin + vmax)));
		}
	}

	// Each recursive call handles nodes one level closer to the root.
	level--;
	buildBranchAndCross(leaves, positions, level);
}
public Color getSelectionColor ()
{
	return selectionColor;
}
public void setSelectionColor (Object c)
{
	if (c == null)
		return;

	if (c instanceof Color)
		selectionColor = (Color) c;
	else if (c instanceof String) {
		// A string that cannot be parsed leaves the color unchanged and fires no redraw. Other
		// non-null types still fire a redraw with no change.
		Color col = ColorParse.getColorFromString((String) c);
		if (col == null)
			return;
		selectionColor = col;
	}

	fireRedrawEvent(new RedrawEvent(this));
}
public Color getTreeColor ()
{
	return treeColor;
}
public void setTreeColor (Object c)
{
	if (c == null)
		return;

	if (c instanceof Color)
		treeColor = (Color) c;
	else if (c instanceof String) {
		Color col = ColorParse.getColorFromString((String) c);
		if (col == null)
			return;
		treeColor = col;
	}

	fireRedrawEvent(new RedrawEvent(this));
}
public int getOrientation (){
	return orientation;
}
public void setOrientation (int o){
	// Only 0 and 1 are accepted; any other value is ignored.
	switch (o) {
		case 0:
		case 1:
			if (orientation == o)
				return;
			else {
				orientation = o;
				rebuildRequired = true;
				dataChanged = true;
				return;
			}
		default:
	}
}

  // Selection support
public boolean isHighlightRequired ()
{
	return numSelectedNodes > 0;
}
public ArrayList getSelectedValues ()
{
	return treeModel.getSelectedValues();
}
public boolean setSelection (int mouseX, int mouseY, boolean extend)
{
	// A click is widened to a 5x5 pixel box starting one pixel up and left of the pointer. all =
	// false makes only the first branch hit count.
	return setSelection(new Rectangle(mouseX-1, mouseY-1, 5,5), extend, false);
}

public boolean setSelection (Rectangle rect, boolean extend)
{
	return setSelection(rect, extend, true);
}

private boolean setSelection (Rectangle rect, boolean extend, boolean all)
{
	// look for branches intersecting this rectangle.

	// Construct the rectangle in model space:
	// Map to model space
	double [] pt1 = unProject(rect.getX(), rect.getY(), 0, null);
	double [] pt2 = unProject(rect.getX()+rect.getWidth(),
									 rect.getY()+rect.getHeight(), 0, null);
	if (pt1 == null || pt2 == null)
		return false;

	Rectangle2D rect2D;

	// Remember that the model space for orientation 0 is increasing
	// in the wrong axis direction.
	if (orientation == 0) {
		// project() mirrors x in orientation 0, but unProject() does not, so reflect the value
		// back inside the range. For example, with a range of 0..10, an unprojected 2 becomes 8.
		pt1[0] = xMax - pt1[0] + xMin;
		pt2[0] = xMax - pt2[0] + xMin;
		// Because the model space is inverted, pt2 gives the lower left:
		rect2D = new Rectangle2D.Double(pt2[0], pt2[1], pt1[0]-pt2[0], pt1[1]-pt2[1]);
	} else {
		// In orientation 1, project() draws y downward while unProject() treats y as upward, so y
		// is mirrored instead of x.
		pt1[1] = yMax - pt1[1] + yMin;
		pt2[1] = yMax - pt2[1] + yMin;
		// pt1 is the lower left:
		rect2D = new Rectangle2D.Double(pt1[0], pt1[1], pt2[0]-pt1[0], pt2[1]-pt1[1]);
	}

	Line2D line = new Line2D.Double();

	// need a boolean to track whether some redraw is required.
	boolean fire = false;

	// When extending, hit branches toggle their selection.
	// Otherwise we have to flush the old selections first
	if (extend) {
		// highlight the new guys and maybe unhighlight the old guys:
		for (int i = 0; i<branchList.size(); i++) {
			Branch b = (Branch) branchList.get(i);

			line.setLine(b.kidEnd, b.parentEnd);

			if (line.intersects(rect2D)) {
				// In extend mode each hit branch toggles its own selection. numSelectedNodes must
				// follow every toggle, because isHighlightRequired() reads only this counter.
				fire = true;
				if (b.node.selected) {
					// need to eliminate this node from the selection list, then redraw
					treeModel.setSelection(b.node, false);
					numSelectedNodes--;
				} else {
					treeModel.setSelection(b.node, true);
					numSelectedNodes++;
				}

				// see if there is anything else that needs to get changed:
				if (!all)
					return fire;
			}
		}
	}
	else { // !extend
		// A plain selection always reports a change, even when nothing is hit, because the
		// previous selection has just been cleared.
		fire = true;
		// we're multiselect-disabled, so clear off the old guys:
		treeModel.setSelectAll(false);
		numSelectedNodes = 0;

		// highlight the new guys
		for (int i = 0; i<branchList.size(); i++) {
			Branch b = (Branch) branchList.get(i);

			line.setLine(b.kidEnd, b.parentEnd);

			if (line.intersects(rect2D)) {
				treeModel.setSelection(b.node, true);
				numSelectedNodes++;

				// see if there is anything else that needs to get changed:
				if (!all)
					return fire;
			}
		}
	}

	return fire;
}
public String getToolTipText (int mouseX, int mouseY)
{
	// look for a branch in the immediate area.

	// Construct the rectangle in model space:
	// Map to model space
	double [] pt1 = unProject(mouseX-1, mouseY-1, 0, null);
	// The -1..+4 pixel span gives the same 5x5 box that a click selection uses. The first branch
	// found wins.
	double [] pt2 = unProject(mouseX+4, mouseY+4, 0, null);
	if (pt1 == null || pt2 == null)
		return null;

	Rectangle2D rect2D;

	// Remember that the model space for orientation 0 is increasing
	// in the wrong axis direction.
	if (orientation == 0) {
		pt1[0] = xMax - pt1[0] + xMin;
		pt2[0] = xMax - pt2[0] + xMin;
		// Because the model space is inverted, pt2 gives the lower left:
		rect2D = new Rectangle2D.Double(pt2[0], pt2[1], pt1[0]-pt2[0], pt1[1]-pt2[1]);
	} else {
		pt1[1] = yMax - pt1[1] + yMin;
		pt2[1] = yMax - pt2[1] + yMin;
		// pt1 is the lower left:
		rect2D = new Rectangle2D.Double(pt1[0], pt1[1], pt2[0]-pt1[0], pt2[1]-pt1[1]);
	}

	Line2D line = new Line2D.Double();

	DendrogramModel.Node node = null;
	for (int i = 0; i<branchList.size(); i++) {
		Branch b = (Branch) branchList.get(i);

		line.setLine(b.kidEnd, b.parentEnd);

		if (line.intersects(rect2D)) {
			node = b.node;
			break;
		}
	}

	if (node == null)
		return null;

	Message probeMessage = new Message(
		ResourceLoader.getResourceString(rb, "SpectrumPlotChart.Probe.fmt.txt", "{0} : {1}"));
	String cstr = "";
	String hstr = "";

	cstr = probeMessage.toString(
		(String) treeModel.getVariableDescription(getVariable("Cluster")), node.name.toString() )
				 + "\n";

	// The height line is added only when a Height variable is assigned; otherwise the tip shows
	// just the cluster line.
	if (getVariable("Height") != null) {
		Object format = dataIn.getFormat(getVariable("Height"), null);
		hstr = probeMessage.toString((String) treeModel.getVariableDescription(getVariable("Height")),
					 dataIn.getFormattedValue(getVariable("Height"),
													  new Double(node.height), format));
	}

	return cstr + hstr;
}

  // GeometryInterface methods
public boolean create (Object createData){
	return true;
}
public boolean isRebuildRequired (){
	return rebuildRequired;
}
public boolean build (Object buildData){
	// The work is skipped entirely until something sets rebuildRequired. Setting a data source or
	// changing a role does this.
	if (!rebuildRequired)
		return true;

	// Can't draw without a model
	if (treeModel == null)
		return false;

	// Make sure all required variables are assigned
	if (!isDataAssigned())
		return false;

	// Process the data, stop if there was an error:
	if (!treeModel.buildUpTree())
		return false;

	// We need a window to build the display into:
	if (clipRect == null ||
		clipRect.width == 0 || clipRect.height == 0)
		return false;

	// Storage for the branches & cross bars that we'll build:
	branchList.clear();
	crossList.clear();
	// The branch and cross lists are rebuilt from scratch, so the selection count starts at zero
	// to match.
	numSelectedNodes = 0;

	// determine the height of the tree
	double min, max;

	// When Height is assigned, the bounds are widened to the outer tick marks so the tree spans
	// the whole labeled axis. Without Height, the node levels from 0 to the tree level act as
	// heights.
	if (getVariable("Height") != null) {
		  // Sometimes we need to know what the minimum and maximum bar heights are:
		min = ((Number) getRoleValue("Height", 0)).doubleValue();
		max = ((Number) getRoleValue("Height", 1)).doubleValue();

		// With orientation 0, the HEIGHT axis is the XAxis.
		if (orientation == 0)
			heightAxis.setRole(getVariable("Height"), "XAxis");
		else
			heightAxis.setRole(getVariable("Height"), "YAxis");

		heightAxis.setVisible(true);
		heightAxis.setLabel(treeModel.getVariableDescription(getVariable("Height")));
		heightAxis.setGridLines(Boolean.FALSE);
		heightAxis.setLabel(Boolean.FALSE);
		heightAxis.setAxis(new Double(min), new Double(max), -1, -1, null, Boolean.TRUE, null);

		double [] ends = heightAxis.getMinMaxTickMarkValues();
		min = ends[0];
		max = ends[1];
	}
	else {
		heightAxis.setVisible(false);

		// This assumes node heights lie between 0 and the tree level when no Height variable is
		// assigned.
		min = 0.0;
		max = treeModel.getTreeLevel();
	}

	if (orientation == 0)
	{
		xMin = min;
		dataXMin = min;
		xMax = max;
		dataXMax = max;
	}
	else
	{
		yMin = min;
		dataYMin = min;
		yMax = max;
		dataYMax = max;
	}

	heightAxis.setScreenArea(clipRect.x, clipRect.y, clipRect.width, clipRect.height);

	boolean rc = buildDendrogram(buildData);

	// set up the cluster axis.
	if (treeAxis != null) {
		if (orientation == 0)
			treeAxis.setRole(getVariable("Cluster"), "YAxis");
		else
			treeAxis.setRole(getVariable("Cluster"), "XAxis");

		treeAxis.setGridLines(Boolean.FALSE);
		treeAxis.setLabel(Boolean.FALSE);
		treeAxis.setLine(Boolean.FALSE);
		treeAxis.setMajorTicks(Boolean.FALSE);


		Object[] values = getOrderedLeaves();
		// The tree axis runs from 0 to leafCount - 1, one unit per leaf. For example, 5 leaves
		// give a range of 0..4.
		treeAxis.setAxis(new Double(0), new Double(values.length-1), -1, -1, values, Boolean.TRUE, null);

		if (orientation == 0) {
			yMin = 0;
			dataYMin = 0;
			dataYMax = yMax = values.length - 1;
			// zoomPanHandler is dereferenced whenever a tree axis is set, so it must be assigned
			// before build() runs with a tree axis.
			zoomPanHandler.setDataRange(dataYMin, dataYMax);
		}
		else {
			xMin = 0;
			dataXMin = 0;
			dataXMax = xMax = values.length - 1;
			zoomPanHandler.setDataRange(dataXMin, dataXMax);
		}
	}

	// The scrollbar is refreshed only after a data or role change, and it must be non-null at that
	// point.
	if (dataChanged) {
		updateScrollBar();
	}

	rebuildRequired = false;
	dataChanged = false;
	// redraw stays true until the next draw(), and fireRedrawEvent() sends nothing while it is
	// true.
	redraw = true;
	return rc;
}
public boolean buildAndDraw (Object buildData, Object drawContext, Object drawData){
	boolean status;

	status = build(buildData);

	draw(drawContext, false);

	return status;
}
public long getMasks (){
	return 0;
}
public long setMasks (long mask, long bits){
	return 0;
}

  // RenderInterface methods

public boolean isVisible (){
	return visible;
}
public void setVisible (boolean viz){
	visible = viz;
	fireRedrawEvent(new RedrawEvent(this));
}
public Object getOpacityValue (){
	return new Double(opacity);
}

public boolean setOpacityValue (Object newOpacity){
	if (newOpacity == null || !(newOpacity instanceof Number))
		return false;

	double newValue = ((Number) newOpacity).doubleValue();

	// Values from 0 to 1 inclusive are accepted, and a redraw fires only when the value actually
	// changes.
	if (newValue < 0.0 || newValue > 1.0)
		return false;
	else {
		if (newValue != opacity) {
			opacity = newValue;
			fireRedrawEvent(new RedrawEvent(this));
		}
		return true;
	}
}
public void draw (Object p, boolean callHighlightDraw){
	if (p == null || !(p instanceof Graphics2D) || !visible)
		return;
	else if (branchList == null || crossList == null)
		return;

	Graphics2D g = (Graphics2D) p;

	Composite comp = g.getComposite();

	// The alpha composite is installed only for partial opacity, and the caller's composite is
	// restored at the end.
	if (opacity < 1.0) {
		AlphaComposite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
																			   (float)opacity);
		((Graphics2D) p).setComposite(alphaComp);
	}

	// Draw the tree branches
	g.setColor(treeColor);

	// scr1 and scr2 are reused for every segment.
	for (int i=0; i<branchList.size(); i++) {
		Branch b = (Branch) branchList.get(i);
		project(b.kidEnd.getX(), b.kidEnd.getY(), 0, scr1);
		project(b.parentEnd.getX(), b.parentEnd.getY(), 0, scr2);

		g.drawLine((int) scr1[0], (int) scr1[1],
					  	  (int) scr2[0], (int) scr2[1]);
	}

	// Draw the tree crosses
	g.setColor(treeColor);

	for (int i=0; i<crossList.size(); i++) {
		Cross c = (Cross) crossList.get(i);
		project(c.minEnd.getX(), c.minEnd.getY(), 0, scr1);
		project(c.maxEnd.getX(), c.maxEnd.getY(), 0, scr2);

		g.drawLine((int) scr1[0], (int) scr1[1],
					  	  (int) scr2[0], (int) scr2[1]);
	}

	if (callHighlightDraw)
		drawHighlight(p);

	g.setComposite(comp);
	// Clearing redraw re-enables redraw events.
	redraw = false;
}
public void drawHighlight (Object p){
	if (p == null || !(p instanceof Graphics2D) || !visible)
		return;
	else if (branchList == null || crossList == null)
		return;

	Graphics2D g = (Graphics2D) p;

	// Draw the selected branches
	g.setColor(selectionColor);

	for (int i=0; i<branchList.size(); i++) {
		Branch b = (Branch) branchList.get(i);

		// Only selected nodes are redrawn, in selectionColor, over the plain tree.
		if (b.node.selected) {
			project(b.kidEnd.getX(), b.kidEnd.getY(), 0, scr1);
			project(b.parentEnd.getX(), b.parentEnd.getY(), 0, scr2);

			g.drawLine((int) scr1[0], (int) scr1[1],
						  (int) scr2[0], (int) scr2[1]);
		}
	}

	// Draw the selected crosses
	for (int i=0; i<crossList.size(); i++) {
		Cross c = (Cross) crossList.get(i);

		// Is this cross selected?
		if (c.node.selected) {
			project(c.minEnd.getX(), c.minEnd.getY(), 0, scr1);
			project(c.maxEnd.getX(), c.maxEnd.getY(), 0, scr2);

			g.drawLine((int) scr1[0], (int) scr1[1],
						  (int) scr2[0], (int) scr2[1]);
		}
	}
}

  // UpdateInterface methods

public Object[] getDataIds (){
	return null;
}
public Object getDataSource (){
	return getDataSource(null);
}
public Object getDataSource (Object id){

	if (dataIn == null)
		return null;

	return dataIn.getSource();
}
public boolean setDataSource (Object source){
	return setDataSource(source, null);
}
public boolean setDataSource (Object source, Object id){

	// A source that is not a DataFilterReadInterface is rejected, and the current source is kept.
	if (source == null || !(source instanceof DataFilterReadInterface))
		return false;
	else {
		dataIn = (DataFilterReadInterface) source;

		// The model is created once and then reused when the source changes.
		if (treeModel == null)
			treeModel = new DendrogramModel();

		if (treeModel != null) {
			treeModel.setDataSource(dataIn);
			dataOut = null;
		}

		rebuildRequired = true;
		dataChanged = true;
		dataPrepared = false;
	}

	return true;
}

  // RoleInterface methods
public Object getAllVariables (Object role){
	return getVariable(role);
}

public Object getVariable ( Object role )
{
	if (treeModel == null)
		return null;
	else
		return treeModel.getVariable(role);
}

/** Gets the role assigned to a variable.
	  <p>
	  If a tree model is present, then this call is delegated to it;
	  otherwise null is returned.
	 *
	 * @param variableId The stable identifier that has been assigned to the
	 *         variable by the data modeling object.
	 *
	 * @return The role identifier that has been set for the variable, or
	 *         null if no role has been set for the variable specified.
	 */
public Object getRole (Object variableId){
	if (treeModel == null)
		return null;
	else return
			  treeModel.getRole(variableId);
}

  /** Sets the role of a variable.
	  <p>
	  The method might fail if the specified role id is not valid, or the 
	  specified variable id is not valid or it does not support the role specified.
	  <p>
	  If a tree model is present, then this call is delegated to it.
	 *
	 * @param variableId The stable identifier that has been assigned to the
	 *         variable by the data modeling object.
	 * @param role The role identifier that has been assigned to the
	 *        specifed variable.
	 * @return Whether the variable can be assigned to the role specified.
	 */
public boolean setRole (Object variableId, Object role){
	if (treeModel == null || role == null)
		return false;
	else {
		// The rebuild flags are set before delegating, so even a failed assignment forces a
		// rebuild.
		rebuildRequired = true;
		dataChanged = true;
		dataPrepared = false;

		return treeModel.setRole(variableId, role);
	}
}

  /** Adds a role of a variable.
	  <p>
	  The method might fail if the specified role id is not valid, or the 
	  specified variable id is not valid or it does not support the role specified.
	  <p>
	  If a tree model is present, then this call is delegated to it.
	 *
	 * @param variableId The stable identifier that has been assigned to the
	 *         variable by the data modeling object.
	 * @param role The role identifier that has been assigned to the
	 *        specifed variable.
	 * @return Whether the variable can be assigned to the role specified.
	 */
public boolean addRole (Object variableId, Object role){
	if (treeModel == null || role == null)
		return false;
	else {
		rebuildRequired = true;
		dataChanged = true;
		dataPrepared = false;

		return treeModel.addRole(variableId, role);
	}
}

  /** Removes role of a variable.
	  <p>
	  The method might fail if the specified role id is not valid, or the 
	  specified variable id is not valid.
	  <p>
	  If a tree model is present, then this call is delegated to it.
	 *
	 * @param variableId The stable identifier that has been assigned to the
	 *         variable by the data modeling object.
	 * @param role The role identifier that has been assigned to the
	 *        specifed variable.
	 * @return Whether the role could be removed from the variable.
	 */
public boolean removeRole (Object variableId, Object role){
	if (treeModel == null || role == null)
		return false;
	else {
		rebuildRequired = true;
		dataChanged = true;
		dataPrepared = false;

		return treeModel.removeRole(variableId, role);
	}
}

public boolean isDiscrete (Object role){
	if (treeModel == null)
		return false;
	else return
			  treeModel.isDiscrete(role);
}
public boolean setDiscrete (Object role, boolean discrete){
	if (treeModel == null)
		return false;
	else {
		rebuildRequired = true;
		dataChanged = true;
		dataPrepared = false;

		return treeModel.setDiscrete(role, discrete);
	}
}
public Object getSortOrder (Object role){
	if (treeModel == null)
		return null;
	else
		return treeModel.getSortOrder(role);
}
public boolean setSortOrder (Object role, Object order){
	if (treeModel == null)
		return false;
	else {
		rebuildRequired = true;
		dataChanged = true;
		dataPrepared = false;

		return treeModel.setSortOrder(role, order);
	}
}
public Object getRoleValue (Object role, int which){
	if (treeModel == null)
		return null;
	else
		return treeModel.getRoleValue(role, which);
}
public Object[] getSupportedRoles (Object id, boolean discrete){
	Object[] roles;

	if (discrete) {
		roles = new Object[3];
		roles[0] = "Cluster";
		roles[1] = "Parent";
		roles[2] = "Height";
	}
	else {
		roles = new Object[1];
		roles[0] = "Height";
	}
	return roles;
}

/** Returns the maximum number of variables that can be
  * assigned to a role.
  * <p>
  * This chart allows one variable for each role.
  *
  * @param        role         Role identifier that has been assigned to the variable.
  * @return                    The maximum number of variables that can be assigned to a role.
  */
public int getMaxAllowed (Object role){
	return 1;
}
public void addRoleListener (RoleListenerInterface listener){
}
public void removeRoleListener (RoleListenerInterface listener){
}
public boolean supportsMultipleAssignments (Object role){
	return false;
}
public Object getLimit (Object role){
	return null;
}
public boolean setLimit (Object role, Object value){
	return false;
}
public Object[][] getSupportedSortableRoles (){
	return (Object[][]) null;
}
public int[] getSupportedSortDirections (Object role){
	return null;
}
public boolean requiresMultipleRoleAssignments (){
	return false;
}
public Object getPropertyValue (int idx){
	// propertyIndex and propertyValue are parallel lists, so each id and its value share one
	// position.
	int i = propertyIndex.indexOf(new Integer(idx));
	if (i >= 0)
		return propertyValue.get(i);
	else
		return null;
}
public boolean setPropertyValue (int idx, Object value){
	int i = propertyIndex.indexOf(new Integer(idx));
	// Setting an id that is already pending replaces its value rather than adding a duplicate.
	if (i >= 0)
		propertyValue.set(i, value);
	else {
		propertyIndex.add(new Integer(idx));
		propertyValue.add(value);
	}
	return true;
}
public int getNumberProperties (){
	return 0;
}
public boolean applyPropertyChanges (){
	// Returns false when nothing is pending; otherwise one redraw fires and the pending list is
	// emptied.
	if (propertyIndex.size() <= 0)
		return false;

	fireRedrawEvent(new RedrawEvent(this));

	propertyIndex.clear();
	propertyValue.clear();

	return true;
}
public boolean applyPropertyChanges (Object source){
	return true;
}
public void cancelPropertyChanges (){
	propertyIndex.clear();
	propertyValue.clear();
}
public void cancelPropertyChanges (Object source){
}
public int[] getPendingChanges (){

	int [] index = new int [propertyIndex.size()];

	for (int i=0; i<propertyIndex.size(); i++)
		index[i] = ((Integer) propertyIndex.get(i)).intValue();

	return index;
}
public int[] getPendingChanges (Object source){

	int [] index = new int [propertyIndex.size()];

	return index;
}
public boolean isPropertySupported (int idx){
	switch (idx) {
		default:
			return false;
	}
}
public boolean isPropertyPending (int idx){
	return false;
}
public int getNumberPendingProperties (){
	return -1;
}

/** Reports whether the property has a value set by the user.
  * <p>
  * This chart always reports true.
  * 
  * @param    id The property identifier of a supported property.  
  * @return   <b>true</b> always.
  *
  */
public boolean hasUserSetValue (int id) {
	return true;
}

/** Gets the transformation object.
	 *
	 * @return The transformation object.
	 */

public Object getTransformObject ()
{
	return this;
}
	
/** Sets the transformation object; the argument is ignored.
	 *
	 * @param transIn The transformation object.
	 * @return always true.
	 */

public boolean setTransformObject (Object transIn)
{
	return true;
}

  // GeometryInterface methods
public double[] getBoundingBox (){
	return null;
}
public boolean setBoundingBox (double xmin, double ymin, double zmin,
										 double xmax, double ymax, double zmax){
	// Only the range along the tree axis is taken from the bounding box.

	if (orientation == 0) {
		// In orientation 0 the tree axis is y, so only ymin and ymax are used; the other four
		// arguments are ignored.
		yMin = ymin;
		yMax = ymax;
	}
	else {
		xMin = xmin;
		xMax = xmax;
	}
	return true;
}
public Rectangle getScreenArea (){
	return null;
}
public boolean setScreenArea (int xmin, int ymin, int width, int height){
	return false;
}

  // TransformInterface methods
public double[] project (double x, double y, double z, double[] out){
	// Returns null until both ranges are set; xMin..yMax start as NaN and are filled in by
	// build(), so nothing can be projected before the first successful build.
	if (Double.isNaN(xMin) || Double.isNaN(xMax) || Double.isNaN(yMin) ||  Double.isNaN(yMax))
		return null;

	double [] ret = out;
	if (ret == null) {
		ret = new double[3];
		if (ret == null)
			return null;
	}

	// clipRect gives the screen position of the chart area.

	double w = clipRect.width;
	double h = clipRect.height;
	double xo = clipRect.x;
	// Orientation 0 mirrors the height axis so larger heights sit further left. For example, with
	// w = 100, xo = 0 and a range of 0..10, height 10 maps to pixel 0 and height 0 maps to pixel
	// 100. A zero-width range maps everything to the origin instead of dividing by zero.
	double yo = clipRect.y;

	// The orientation affects how the values are set up
	if (orientation == 0)
		ret[0] =  (xMax==xMin) ? xo : (w-w*(x-xMin)/(xMax-xMin)) + xo;
	else
		ret[0] =  (xMax==xMin) ? xo : (w*(x-xMin)/(xMax-xMin)) + xo;

	// In orientation 0 the leaf positions grow upward from the bottom edge. In orientation 1 the
	// heights grow downward from the top edge.
	if (orientation == 0)
		ret[1] =  (yMax==yMin) ? yo : (h-h*(y-yMin)/(yMax-yMin)) + yo;
	else
		ret[1] =  (yMax==yMin) ? yo : (h*(y-yMin)/(yMax-yMin)) + yo;

	ret[2] = 0;
	return ret;
}

/** Transforms a point from screen coordinates to data coordinates.
	* Returns null while the data range is not set.
	*
	* @param pixelX x-coordinate in pixel coordinates
	* @param pixelY y-coordinate in pixel coordinates
	* @param pixelZ z-coordinate in pixel coordinates
	* @param out array to receive the result; a new one is created if null
	*
	* @return coordinates in data space
	*/
public double[] unProject (double pixelX, double pixelY, double pixelZ, double[] out){
	if (Double.isNaN(xMin) || Double.isNaN(xMax) || Double.isNaN(yMin) ||  Double.isNaN(yMax))
		return null;

	double [] ret = out;
	if (ret == null) {
		ret = new double[3];
		if (ret == null)
			return null;
	}

	// clipRect gives the screen position of the chart area.

	double w = clipRect.width;
	double h = clipRect.height;
	double xo = clipRect.x;
	double yo = clipRect.y;

	// No orientation handling here: x always grows rightward and y always grows upward. Callers
	// that need height values in orientation 0 or tree positions in orientation 1 must mirror the
	// result themselves.
	ret[0] = (w == 0) ? xMin : (xMax - xMin)*(pixelX - xo)/w + xMin;
	ret[1] = (h == 0) ? yMin : (yMax - yMin)*(h + yo - pixelY)/h + yMin;

	ret[2] = 0;
	return ret;
}
public boolean isReverse (int axis){
	return false;
}
public void setReverse (int axis, boolean flag){
}

// ViewportInterface methods

public double[] getViewport(int type, int level, int dimension) {
	// Only dimension 1 in orientation 0 and dimension 2 in orientation 1 are filled in, because
	// that is the height axis. Other valid combinations return {0, 0}.
	double [] vport = new double[2];
	switch (dimension) {
		case ViewportInterface.DIMENSION_X :
			if (orientation == 0) {
				// The height axis is drawn mirrored, so the visible range is reflected within the
				// data range. For example, with data 0..10 and xMin..xMax of 5..8, the reported
				// viewport is 2..5.
				vport[0] = dataXMin + (dataXMax - xMax);
				vport[1] = dataXMax - (xMin - dataXMin);
			}
			break;
		case ViewportInterface.DIMENSION_Y :
			if (orientation == 1) {
				vport[0] = dataYMin + (dataYMax - yMax);
				vport[1] = dataYMax - (yMin - dataYMin);
			}
			break;
		default:
			return null;
	}
	return vport;
}

public boolean setViewport (int type, int dimension, double min, double max)
{
	switch (dimension) {
		case ViewportInterface.DIMENSION_X :
			if (orientation == 0) {
				// This is the inverse of getViewport: with data 0..10, a requested viewport of
				// 2..5 sets xMin = 5 and xMax = 8.
				xMin = dataXMin + (dataXMax - max);
				xMax = dataXMax - (min - dataXMin);
			}
			break;
		case ViewportInterface.DIMENSION_Y :
			if (orientation == 1) {
				yMin = dataYMin + (dataYMax - max);
				yMax = dataYMax - (min - dataYMin);
			}
			break;
		default:
			return false;
	}
	// The axis is re-laid out and a redraw is fired even when the dimension does not match the
	// orientation and no range changed.
	heightAxis.setScreenArea(clipRect.x, clipRect.y, clipRect.width, clipRect.height);

	fireRedrawEvent(new RedrawEvent(this));
	return true;
}

public boolean setViewport(int type, double xmin, double xmax, double ymin, double ymax, double zmin, double zmax) {

	if (type == ViewportInterface.SCREEN_VIEWPORT) {
		double [] min = new double[3];
		double [] max = new double[3];

		// The pixel rectangle is unprojected with y pointing up, so (xmin, ymax) gives the low
		// corner and (xmax, ymin) gives the high corner. Only the tree-axis range is taken.
		unProject(xmin, ymax, 0, min);
		unProject(xmax, ymin, 0, max);

		if (orientation == 0) {
			yMin = min[1];
			yMax = max[1];
		}
		else if (orientation == 1) {
			xMin = min[0];
			xMax = max[0];
		}

		treeAxis.setScreenArea(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
		fireRedrawEvent(new RedrawEvent(this));
	}

return true;
}

public boolean resetViewport(){
	// Only the tree-axis range returns to the full data range; the height range is left as it is.
	if (orientation == 0) {
		yMin = dataYMin;
		yMax = dataYMax;
	}
	else if (orientation == 1) {
		xMin = dataXMin;
		xMax = dataXMax;
	}

	treeAxis.setScreenArea(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
	fireRedrawEvent(new RedrawEvent(this));

	return true;
}

  // ViewportListenerInterface methods
public void viewportChanged(ViewportEvent evt){
	// Only the tree-axis range follows the event; the height range is untouched.
	if (orientation == 0) {
		yMin = evt.yMin;
		yMax = evt.yMax;
	}
	else if (orientation == 1) {
		xMin = evt.xMin;
		xMax = evt.xMax;
	}

	treeAxis.setScreenArea(clipRect.x, clipRect.y, clipRect.width, clipRect.height);

	fireRedrawEvent(new RedrawEvent(this));
}

  // Fire method

protected void fireRedrawEvent(RedrawEvent e){

	// Events are suppressed while a draw is already pending after a build. They resume once draw()
	// clears the flag.
	if (redraw)
		return;

	// Send the event to each listener in turn
	for (int i = 0;  i < redrawListener.size(); i++){

		RedrawListener listener = (RedrawListener)redrawListener.get(i);
		if (listener != null) {

			// Dispatch based on the type of event.
			switch (e.type) {

				// NOTE : allow fall through for the generalized events
				case RedrawEvent.UPDATE_BOUNDING_BOX_EVENT :
					// Type 2 deliberately falls through, so a bounding-box change also reports an
					// outer-margin change.
					listener.boundingBoxChanged(e);

				case RedrawEvent.UPDATE_OUTER_MARGIN_EVENT :
					listener.outerMarginChanged(e);
					break;

				default :
					listener.redraw(e);
					break;
			}
		}
	}
}
public void addRedrawListener(RedrawListener listener){
	// Registering the same listener twice has no effect.
	if (!redrawListener.contains(listener))
		redrawListener.add(listener);
}
public void removeRedrawListener(RedrawListener listener){
	if (redrawListener.contains(listener))
		redrawListener.remove(redrawListener.indexOf(listener));
}

/**
 * This transform reads the outer chart's ranges and clipRect. x grows rightward and y grows
 * upward, each optionally reversed.
 */
class TreeAxisTransform implements TransformInterface {
	private boolean xReverse;
	private boolean yReverse;

	// TransformInterface methods
	TreeAxisTransform () {
		xReverse = yReverse = false;
	}

	public double[] project (double x, double y, double z, double[] out){
		if (Double.isNaN(xMin) || Double.isNaN(xMax) || Double.isNaN(yMin) ||  Double.isNaN(yMax))
			return null;

		double [] ret = out;
		if (ret == null) {
			ret = new double[3];
			if (ret == null)
				return null;
		}

		// clipRect gives the screen position of the chart area.

		double w = clipRect.width;
		double h = clipRect.height;
		double xo = clipRect.x;
		double yo = clipRect.y;

		ret[2] = 0;

		// In the reversed case xMax maps to the left edge and xMin to the right edge.
		if (xReverse)
			ret[0] =  (xMin==xMax) ? xo : w*(x-xMax)/(xMin-xMax) + xo;
		else 
			ret[0] =  (xMax==xMin) ? xo : w*(x-xMin)/(xMax-xMin) + xo;

		if (yReverse)
			ret[1] =  (yMin==yMax) ? yo : h-h*(y-yMax)/(yMin-yMax) + yo;
		else
			ret[1] =  (yMax==yMin) ? yo : h-h*(y-yMin)/(yMax-yMin) + yo;

		ret[2] = 0;

		return ret;
	}

	public double[] unProject (double pixelX, double pixelY, double pixelZ, double[] out)
	{
		if (Double.isNaN(xMin) || Double.isNaN(xMax) || Double.isNaN(yMin) ||  Double.isNaN(yMax))
			return null;

		double [] ret = out;
		if (ret == null) {
			ret = new double[3];
			if (ret == null)
				return null;
		}

		// clipRect gives the screen position of the chart area.

		double w = clipRect.width;
		double h = clipRect.height;
		double xo = clipRect.x;
		double yo = clipRect.y;

		if (xReverse)
			ret[0] = (w == 0) ? xMax : (xMin - xMax)*(pixelX - xo)/w + xMax;
		else
			ret[0] = (w == 0) ? xMin : (xMax - xMin)*(pixelX - xo)/w + xMin;

		if (yReverse)
			ret[1] = (h == 0) ? yMax : (yMin - yMax)*(h + yo - pixelY)/h + yMax;
		else
			ret[1] = (h == 0) ? yMin : (yMax - yMin)*(h + yo - pixelY)/h + yMin;

		ret[2] = 0;
		return ret;
	}
	public void setReverse(int axis, boolean flag) {

		// Axis ids 0 and 3 select x, and 1 and 4 select y; any other id is ignored.
		switch (axis) {
			case 0:
			case 3:
				xReverse = flag;
				break;

			case 1:
			case 4:
				yReverse = flag;
				break;

			default:
		}
	}
	public boolean isReverse (int axis)
	{
		boolean rc = false;
		switch (axis) {
			case 0:
			case 3:
				rc = xReverse;
				break;

			case 1:
			case 4:
				rc = yReverse;
				break;

			default:
		}

		return rc;
	}
}
}
