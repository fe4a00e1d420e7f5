package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.NumericArrayProperty;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.Graph;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.Node;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.PropertyContainer;
import com.ralnoro.graphics.util.gtk.StringProperty;

import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.ArrayList;

public final class PointLabelLayout extends PropertyContainer {

	/**
	 * For {@link #getAlgorithm()}: greedy placement for NW sorting
	 */
	public static final int GREEDY = 0;

	/**
	 * For {@link #getAlgorithm()}: greedy placement for lex-weighted sorting
	 */
	public static final int GREEDY2 = 1;

	/**
	 * For {@link #getAlgorithm()}: placement via simulated annealing
	 */
	public static final int SA = 2;

	/**
	 * Data X position for the label
	 */
	public final NumericProperty x = new NumericProperty(this, true);

	/**
	 * Data Y position for the label
	 */
	public final NumericProperty y = new NumericProperty(this, true);

	/**
	 * String for the label
	 */
	public final StringProperty label = new StringProperty(this, true);

	/**
	 * Visibility (1/0) for the label
	 */
	public final NumericProperty visibility = new NumericProperty(this, true);
	
	/**
	 * List of integers suggesting the order of preference/discouragement for the label
	 */
	public final NumericArrayProperty candidate = new NumericArrayProperty(this, true);
	
	/**
	 * An alternate means for passing in preferred candidate lists
	 */
	public ArrayList<int[]> preferredCandidates = new ArrayList<int[]>();
	
	/**
	 * The alignment pipes are created with this container while the object is being constructed,
	 * and are published below as the public hAlign and vAlign fields.
	 */
	private AlignPipe hAlignPipe = new AlignPipe(this, false);

	private AlignPipe vAlignPipe = new AlignPipe(this, true);
	
	/**
	 * Horizontal alignment for the label at the chosen position
	 */
	public final IntegerPipe hAlign = hAlignPipe;

	/**
	 * Vertical alignment for the label at the chosen position
	 */
	public final IntegerPipe vAlign = vAlignPipe;

	/**
	 * The same objects are exposed below as xpos and ypos, typed only as NumericPipe.
	 */
	private PositionPipe outx = new PositionPipe(this, false);

	private PositionPipe outy = new PositionPipe(this, true);
	
	/**
	 * The output X position (data coordinates)
	 */
	public final NumericPipe xpos = outx;
	
	/**
	 * The output Y position (data coordinates)
	 */
	public final NumericPipe ypos = outy;
	
	private LabelStringPipe sPipe = new LabelStringPipe(this);
	
	/**
	 * Adjusted label string
	 */
	public final LabelStringPipe adjustedLabel = sPipe;

	/**
	 * The two boolean flags select the axis and whether the pipe yields an extent or a position.
	 * The x and y outputs are in data coordinates; the width and height are in screen coordinates.
	 */
	private BBoxPipe bboxx = new BBoxPipe(this, false, false);

	private BBoxPipe bboxy = new BBoxPipe(this, true, false);

	private BBoxPipe bboxw = new BBoxPipe(this, false, true);

	private BBoxPipe bboxh = new BBoxPipe(this, true, true);
	
	/**
	 * Output label X (data coordinates)
	 */
	public final NumericPipe bbx = bboxx;
	
	/**
	 * Output label Y (data coordinates)
	 */
	public final NumericPipe bby = bboxy;
	
	/**
	 * Output label width (screen coordinates)
	 */
	public final NumericPipe bbw = bboxw;
	
	/**
	 * Output label height (screen coordinates)
	 */
	public final NumericPipe bbh = bboxh;

	private PointLabelLayoutManager manager;

	private FontMetrics fm; 

	private int valueCount = 0;

	private int indexOffset = 0;

	private int markerSize = 0;

	private ObstaclesInterface obstaclesSource;
	
	private VisibilityVariable visibleVariable;
	
	// Changing this zero-based list allows developers to perform some
	// (admittedly crude) experiments
	private double[] candidateList = new double[]{0,1,2,3,4,5,6,7};
	
	/**
	 * Construct a label layout engine
	 */
	public PointLabelLayout() {
		// Every label starts with the zero-based candidate order 0 through 7 until the candidate
		// property or the preferred list says otherwise.
		candidate.setValue(candidateList);
	}
	
	public void init(AInitAction ia) {
		// The manager is initialized inside the push/pop pair and before the inherited init. A
		// manager must be assigned before init is called, or it fails with a NullPointerException.
		ia.pushValueCount();
		manager.init(this,ia);
		ia.popValueCount();
		super.init(ia);
	}

	/**
	 * Assign a visibility variable from which hide and show can be performed by group
	 * 
	 * @param variable - container for holding 1/0 visibinility indicator per position 
	 */
	public void setVisibleVariable(VisibilityVariable variable) {
		this.visibleVariable = variable;
	}
	
	/**
	 * Get the visibility variable assigned 
	 * 
	 * @return the variable
	 */
	public NumericVariable getVisibleVariable() {
		return visibleVariable;
	}

	/**
	 * Get the obstacle source assigned to this PointLableLayout
	 * 
	 * @return the obstacle source
	 */
	public ObstaclesInterface getObstaclesSource() {
		return obstaclesSource;
	}

	/**
	 * Assign an obstacle source object which incorporates unique bounding boxes into the
	 * placement algorithm. One example of this would be bars from a bar chart, since they
	 * have position and are parellel to the axis, but cannot be beyond the spanned tick
	 * marks values along the value axis.
	 * 
	 * @param obstacles the obstacle source
	 */
	public void setObstaclesSource(ObstaclesInterface obstacles) {
		this.obstaclesSource = obstacles;
	}

	/**
	 * Get the font metric assigned to this PointLabelLayout
	 * 
	 * @return the FontMetrics
	 */
	public FontMetrics getFontMetrics() {
		return fm;
	}

	/**
	 * Set the font metric for this PointLabelLayout to use when changing attributes of the
	 * label (e.g, text, font, style, etc.) when resolving collisions or when simply adjusting
	 * the spacing.
	 * 
	 * @param fontMetrics
	 */
	public void setFontMetrics(FontMetrics fontMetrics) {
		this.fm = fontMetrics;
	}

	/**
	 * Get the label layout manager. The manager dictates default behaviors of the PointLabelLayout
	 * 
	 * @return the manager
	 */
	public PointLabelLayoutManager getLayoutManager() {
		return manager;
	}

	/**
	 * Specify the PointLabelLayoutManager. The manager influences behaviors of multiple PointLabelLayout
	 * instances
	 * 
	 * @param manager
	 */
	public void setLayoutManager(PointLabelLayoutManager manager) {
		this.manager = manager;
	}

	/**
	 * Get the value count. The value count can differ from the original value count when an
	 * offset is in effect.
	 * 
	 * @return the number of values
	 */
	public int getValueCount() {
		return valueCount;
	}

	/**
	 * Change the value count
	 * 
	 * @param count of data points
	 */
	public void setValueCount(int count) {
		this.valueCount = count;
	}

	/**
	 * Get the index offset in effect
	 * 
	 * @return the offset 
	 */
	public int getIndexOffset() {
		return indexOffset;
	}

	/**
	 * Change the index offset
	 * 
	 * @param offset
	 */
	public void setIndexOffset(int offset) {
		this.indexOffset = offset;
	}

	/**
	 * Get the default marker size. This value is used when the renderer
	 * does not provide a proxy for a marker size
	 * 
	 * @return the marker size
	 */
	public int getMarkerSize() {
		return markerSize;
	}
	
	/**
	 * Set the default marker size.
	 * 
	 * @param ms
	 */
	public void setMarkerSize(int ms) {
		this.markerSize = ms;
	}
	
	/**
	 * Determine is the label connected. A connected label is "set"
	 * (or manually fixed) and cannot be moved during resolution.
	 * 
	 * @return true if the label property is connected
	 */
	public boolean isLabelConnected() {
		return label.isConnected();
	}
	
	/**
	 * A culmination of unique bounding box definitions provides support for
	 * additional layers of obstacles (nodes)
	 * 
	 * @param lp - the label placement object maintaining the nodes of the graph
	 * @param yOutputRange - range of the y axis for horizontal maximization 
	 */
	public void addObstacles(LabelPlacementInterface lp, int yOutputRange) {
		// With no obstacle source this adds nothing, and the graph keeps only the label nodes.
		if(obstaclesSource != null)
			obstaclesSource.addObstacles(lp,this,yOutputRange);
	}
	
	/**
	 * Determine if a default preference of candidates should be overriden
	 * by obstacle sources
	 * 
	 * @param yOutputRange - range of the y axis for horizontal maximization
	 */
	public void setPreferredCadidates(int yOutputRange) {
		// With no obstacle source the default candidate order is left unchanged.
		if(obstaclesSource != null)
			obstaclesSource.setPreferredCandidateList(this,yOutputRange);
	}

	/**
	 * Hide all points
	 */
	public void hideAll() {
		// hideAll, showAll, hide and isVisible all dereference the visibility variable, so one
		// must be assigned first.
		visibleVariable.setVisibleAll(false);
	}
	
	/**
	 * Show all points
	 */
	public void showAll() {
		visibleVariable.setVisibleAll(true);
	}
	
	/**
	 * Hide the labels for a set of indices
	 * 
	 * @param indices
	 */
	public void hide(int[] indices) {
		visibleVariable.hideIndices(indices);
	}
	
	/**
	 * Determine if the point at the given index is to be visible
	 * 
	 * @param index
	 * @return yes/no
	 */
	public boolean isVisible(int index) {
		try {
			// Only a value of exactly 1 means visible. Any other number hides the label.
			return visibleVariable.value.getValue(index)==1;
		} catch (MissingValueException mve) {
			// A missing visibility value is treated as hidden rather than raised to the caller.
			return false;
		}
	}

	/**
	 * Return the bounding boxes for all labels for the layer 
	 * @return the outer-indexed [x,y] pairs of label positions (NaN indicates not visible)
	 */
	public double[][] getBBxy() {
		
		// Outer index 0 holds the x values and index 1 the y values, each with one slot per local
		// point.
		double[][] bbx = new double[2][valueCount];
		
		int ymax = manager.yOutputRange;
		for(int i = 0; i < valueCount; i ++) {
			// Position i is local to this layer, while graph nodes are shared across layers, so
			// the node index is shifted by the offset. With offset 10 and a value count of 3,
			// nodes 10, 11 and 12 are read.
			Node node = manager.cg.getNode(i+indexOffset);
			// A label gets a box only when it is visible and the placement produced a candidate.
			// Otherwise both coordinates become NaN, so callers must test for NaN before using a
			// pair.
			if(isVisible(i) && node.resolvedCandidate != null) {
				Rectangle box = node.resolvedCandidate.getBBox();
				bbx[0][i] = box.x;
				bbx[1][i] = box.y;
			} else {
				bbx[0][i] = Double.NaN;
				bbx[1][i] = Double.NaN;
			}
		}
		
		return bbx;
	}
	
	/**
	 * Under the current configuration, return the subject's Graph object
	 * 
	 * @return the graph
	 */
	public Graph getGraph() {
		return manager.cg;
	}
	
	/**
	 * Get the normalized maximum range of the Y axis.
	 * 
	 * @return the range
	 */
	public double getYOutputRange() {
		return manager.yOutputRange;
	}
	
	/**
	 * Get/determine the algorithm used to place the label under the current
	 * configuration
	 * 
	 * @return GREEDY/for NW sorting; GREEDY2/for lex sorting; SA for simulated annealing
	 */
	public int getAlgorithm() {
		// Simulated annealing takes precedence; the displaceable setting only chooses between the
		// two greedy variants when annealing is off.
		if(manager.isSALabeling()) {
			return SA;
		} else {
			// Displaceable labels use GREEDY; non-displaceable labels use GREEDY2.
			return (manager.isLabelDisplaceable()?GREEDY:GREEDY2);
		}
	}

}
