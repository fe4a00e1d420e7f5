package com.ralnoro.graphics.applets.statgraph.sgchart.decisiontree.util;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.DecisionTreeRegion;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class represents a node in a decision tree.
 * A node has an input port and an output port.
 */
public class NodeItem extends NodeLinkDiagramItem {

	
	// constants
	public static final int NODE_SIZE = 150;
	public static final byte VERTICAL = 0;
	public static final byte HORIZONTAL = 1;
	
	public static final byte INSIDE = 0;
	public static final byte OUTSIDE = 1;

	// Label ID's
	public static final byte LABEL_NONE = -1;
	public static final byte LABEL_INSIDE = 0;
	public static final byte TITLE_INSIDE = 1;
	public static final byte LABEL_TOP = 2;
	public static final byte LABEL_BOTTOM = 3;
	public static final byte LABEL_OVERVIEW = 4;
	
	// overview label position
	public static final byte OVERVIEW_LABEL_POSITION_TOP = 0;
	public static final byte OVERVIEW_LABEL_POSITION_BOTTOM = 1;
	public static final byte OVERVIEW_LABEL_POSITION_INSIDE = 2;
	
	public static final byte NODE_DETAILS_JUSTIFY_LEFT = 0;
	public static final byte NODE_DETAILS_JUSTIFY_FULL = 1;
	
	private double nodeContentOutlineThickness = 4.0;
	
	// the "origin" of the node. 
	// The bounding box is calculated with respect to
	// the origin and origin offset
	private Point2D origin = new Point2D.Double(0.0, 0.0);
	
	// Offset from the "origin" of the node. The
	// bounding box is calculated with respect to
	// the "origin" and the "origin offset"
	private Point2D originOffset = null;
	private Rectangle2D bounds = null;
	
	// the parent node of this node
	private NodeItem parentNode = null;

	// Ports
	private Port inputPort;
	private Port outputPort;
	
	// links
	private Vector<LinkItem> inputLinks = new Vector<LinkItem>();
	private Vector<LinkItem> outputLinks = new Vector<LinkItem>();
	
	// child nodes
	private Vector<NodeItem> childNodes = new Vector<NodeItem>();
	
	// the depth of this node relative to the root. Currently
	// this property is not automatically set
	private int depth = -1;
	
	// Text labels
	private Vector<TextObject> topLabels = new Vector<TextObject>(); // multiple labels above the node
	private TextObject bottomLabel = null;
	private TextObject title = null;
	private Vector<TextObject> insideLabels = new Vector<TextObject>(); // multiple labels inside the node
	private Vector<TextObject> overviewLabels = new Vector<TextObject>(); // multiple overview labels
	private int overviewLabelPosition = OVERVIEW_LABEL_POSITION_INSIDE;
	
	// The node content (colors)
	private Vector<NodeContent> nodeContents = new Vector<NodeContent>();
	private boolean nodeContentOutline = true; // outline the node content colors
	private Color nodeContentOutlineColor = new Color(224, 224, 224);
	
	private Color backgroundColor = new Color(224, 224, 224); // used for the background
	private boolean background = true; 	// controls the background
	
	// border properties
	private boolean border = true; // controls the border
	private Color borderColor = new Color(224, 224, 224);
	private double borderThickness = 1.0;
	private int borderStyle = 0;
	private double borderFactorMultiplier = 1.0;
	
	private boolean autoConstrainInsideLabels = true;
	
	private boolean LODBackgroundVisible = false;
	private double LODThreshold = .38; // at what mvScale does the node content get rendered
	
	// The default text object property
	private Vector<TextObject> defaultTextObjects = null;
	
	// data skin
	private int dataSkin = -1;
	private int orientation = HORIZONTAL; // the default orientation is horiztonal

	// transparency of colors
	private double transparency = .0;
	
	private static final double round_corner_radius = 10.0;
	
	public static final Point2D labelOffset = new Point2D.Double(10.0, 10.0);
	
	private int titlePad = 2;
	private boolean roomForTitle = true;
	private int numFittedInsideLabels = 0;
	private int numFittedInputLabels = 0;
	
	// rendering properties
	private boolean antialias = true;
	private boolean antialiasText = true;
	private double dataDPIScaleFactor = 1.0;
	private double linearScaleFactor = 1.0;
	
	// the bounds of the node on screen
	private Rectangle2D screenBounds;
	private boolean modifiedFlag = true;
	
	private boolean pct100 = true;
	/**
	 * Rounds half up for non-negative values: 2.5 gives 3 and 2.4 gives 2. intValue truncates
	 * toward zero, so for negatives -2.6 gives -2 and -2.4 gives -1.
	 */
	public static int toInt(double val){ Double d = new Double(val + 0.5); return(d.intValue()); }
	private int insideLabelLineSeparator = -1;
	
	public NodeItem(String id) {
		super(id);
		initializePorts(id);
	}
	
	public NodeItem(DecisionTreeRegion tree, int index, String id) {
		super(tree, index);
		// The super call here does not pass the id, so it is assigned before the ports are built
		// with it.
		this.id = id;
		initializePorts(id);
	}
	
	// get the scaled size of the node
	public static int getScaledNodeSize() {
		// The cast truncates: 150 × 1.25 × 1.0 = 187.5 gives 187.
		return((int)((double)NODE_SIZE * 
				StatGraph.dataDPIScaleFactor * 
				StatGraph.dataSizeScaleFactor));
	}
	
	// this returns a new instance of the 'define constant'
	// LABEL_OFFSET that is scaled relative to the
	// image DPI and the data set size.
	public static Point2D getScaledLabelOffset() {
		// A new point is built on each call, so callers can change it without touching
		// labelOffset. With scale factors of 1.5 and 1.0 the offset is (15, 15).
		Point2D.Double scaled = new Point2D.Double(
				labelOffset.getX() * 
				StatGraph.dataDPIScaleFactor * 
				StatGraph.dataSizeScaleFactor,
				labelOffset.getY() * 
				StatGraph.dataDPIScaleFactor * 
				StatGraph.dataSizeScaleFactor);
		return(scaled);
	}
	
	private void initializePorts(String id) {
		// create the ports
		// input port
		inputPort = new Port(true, this, id);
		
		// output port
		outputPort = new Port(false, this, id);
	}

	/**
	 * returns the root node. 
	 * @return the root node, or this node
	 * 	if it has no parent
	 */
	public NodeItem getRootNode() {
		
		// Walks up the parent links recursively; a node without a parent is its own root.
		if (parentNode != null)
			return(parentNode.getRootNode());
		else
			return(this);
	}
	
	/** get all the child nodes */
	public Vector<NodeItem> getChildNodes() {
		return(childNodes);
	}
	
	// sets the child nodes of this node
	public void setChildNodes(Vector<NodeItem> childNodes) {
		this.childNodes = childNodes;
	}

	/**
	 * gets the input port for this node
	 */	
	public Port getInputPort() {
		return inputPort;
	}

	/**
	 * Sets the input port
	 */
	public void setInputPort ( Port fromPort ){
		inputPort = fromPort;
	}

	/**
	 * gets the output port for this node
	 */	
	public Port getOutputPort() {
		return outputPort;
	}

	/**
	 * Sets the output port
	 */
	public void setOutputPort ( Port toPort){
		outputPort = toPort;
	}

	/**
	 * get the input link
	 */
	public Vector<LinkItem> getInputLinks(){
		return inputLinks;
	}
	
	public void setInputLinks(Vector<LinkItem> inputLinks) {
		this.inputLinks = inputLinks;
	}
	
	/**
	 * returns all the links attached to the outputPort
	 */
	public Vector<LinkItem> getOutputLinks(){
		return outputLinks;
	}

	public void setOutputLinks(Vector<LinkItem> outputLinks) {
		this.outputLinks = outputLinks;
	}
	
	/**
	 * Returns the parent node for this node. returns
	 * null if the node is a root node
	 */
	public NodeItem getParentNode() {
		return parentNode;
	}
	
	/**
	 * Sets the parent node and moves this node into
	 * the new parent's list of child nodes.
	 * 
	 * @param parentNode the parentNode
	 */
	public void setParentNode(NodeItem parentNode) {
		
		// Setting the same parent again returns here; otherwise this node would be added to that
		// parent's child list a second time.
		if(this.parentNode == parentNode) {
			return;
		}
		
		// remove from the list of child nodes
		if(this.parentNode != null) {
			// The node leaves the old parent's list before the field changes, so it is never
			// listed under two parents.
			this.parentNode.removeChildNode(this);
		}
		
		this.parentNode = parentNode;
		
		// add this node to the new parent's
		// list of child nodes
		if(parentNode != null) {
			parentNode.addChildNode(this);
		}
		
	}
	
	/*
	 * this method will set the depth for the current
	 * node.
	 */
	public void setDepth(int depth) {
		this.depth = depth;
	}
	
	/*
	 * gets the zero-based depth relative to the
	 * root node. Returns -1 if this property has
	 * not been set
	 */
	public int getDepth() {
		return(this.depth);
	}
	
	/*
	 * adds the child node, keeping the child nodes
	 * ordered by their observation index
	 */
	void addChildNode(NodeItem child) {
		if(child == null)
			return;
		int obsIndex = child.getObsIndex();
		int index = -1;
		// Scan from the end for the last child with a smaller observation index and insert right
		// after it. A child whose index equals existing ones goes in front of them: adding 3 to
		// [1,3,5] gives [1,3(new),3,5]. On an empty list the child goes in at position 0.
		for(int i = childNodes.size() - 1; i >= 0; i--) {
			if(childNodes.elementAt(i).getObsIndex() < obsIndex) {
				index = i;
				break;
			}
		}
		
		childNodes.add(index + 1, child);
	}
	
	void removeChildNode(NodeItem child) {
		childNodes.remove(child);
	}
	
	/**
	 * calling this method will cause the internal size and offset
	 * to be calculated the next time they are needed.
	 */
	public void invalidateSize() {
		bounds = null;
		originOffset = null;
	}

	/** calculate the size and offset and then translate the bounds
	 * using the origin and the origin offset */
	private void validateSizeAndOffset() {
		// Both cached values are recomputed together. Without an item manager they stay null, and
		// the getters return null.
		if(bounds == null || originOffset == null) {

			ItemManager itemManager = decisionTree.getItemManager();
			if(itemManager != null) {
				Rectangle2D rect = itemManager.calculateItemSizeAndOffset(this);
				// The manager's rectangle is relative to the origin. Its x and y become the origin
				// offset, and the bounds are that rectangle moved to the current origin. With
				// origin (200,50) and rectangle (-75,-75,150,150), the bounds are
				// (125,-25,150,150).
				originOffset = new Point2D.Double(rect.getX(), rect.getY());
				bounds = new Rectangle2D.Double(origin.getX() + originOffset.getX(),  
												origin.getY() + originOffset.getY(), 
												rect.getWidth(), 
												rect.getHeight()
											);
			}
		}
	}

	/** 
	 * gets the origin offset. The offset is calculated relative to the bounds.
	 * The bounds will be calculated using the origin and the origin offset.
	 * 
	 * @return Point2D the origin offset
	 */
	public Point2D getOriginOffset() {
		validateSizeAndOffset();
		return originOffset;
	}
	
	/**
	 * gets the bounding Rectangle. The bounds will be calculated using the origin
	 * and the origin offset.
	 * 
	 * @return Rectangle2D the bounding box.
	 */
	@Override
	public Rectangle2D getBounds() {
		validateSizeAndOffset();
		return(bounds);
	}

	/** 
	 * gets the bounding rectangle for the given origin. 
	 */
	@Override
	public Rectangle2D getBoundsAtOrigin(Point2D origin) {
		validateSizeAndOffset();
		
		// Places the cached offset and size at another origin without moving this node.
		return(new Rectangle2D.Double(origin.getX() + originOffset.getX(),  
				                      origin.getY() + originOffset.getY(),
				                      bounds.getWidth(),
				                      bounds.getHeight()
				       ));
				                      
	}
	
	/**
	 * this method moves the node relative to
	 * the origin offset of the node and origin.
	 * In other words, the origin offset will
	 * be ignored.
	 * 
	 * @param newX double the new x location
	 * @param newY double the new y location
	 */
	public void move(double newX, double newY) {
		origin.setLocation(newX, newY);
		
		// now validate
		if(bounds != null) {
			bounds.setRect(origin.getX() + originOffset.getX(), 
						   origin.getY() + originOffset.getY(),
						   bounds.getWidth(),
				           bounds.getHeight()
				           );
		}
	}
	
	/**
	 * gets the x-coordinate of the origin. Note: the bounding
	 * rectagle starts at (this.getX() + this.getOriginOffset().getX(), 
	 *     this.getY() + this.getOriginOffet.getY()
	 * @return double
	 */
	public double getX() {
		return(origin.getX());
	}
	
	/**
	 * gets the y-coordinate of the origin. Note: the bounding
	 * rectagle starts at (this.getX() + this.getOriginOffset().getX(), 
	 *     this.getY() + this.getOriginOffet.getY()
	 * @return double
	 */

	public double getY() {
		return(origin.getY());
	}
	
	/** gets the origin position */
	public Point2D getOrigin(){
		return(origin);
	}
	
	/**
	 * gets the width of the bounding box
	 */
	public double getWidth(){
		validateSizeAndOffset();
		return(bounds.getWidth());
	}
	
	/**
	 * gets the height of the bounding box.
	 */
	public double getHeight() {
		validateSizeAndOffset();
		return(bounds.getHeight());
	}
	
	/**
	 * gets the center of the bounding box.
	 */
	public Point2D getCenter() {
		validateSizeAndOffset();
		return(new Point2D.Double(bounds.getX() + bounds.getWidth()/2,
								  bounds.getY() + bounds.getHeight()/2));
	}
	
	/**
	 * sets whether or not to always render the background color.
	 * If set to false, the background will only be rendered when the
	 * LODThreshold has been met.
	 */
	public void setLODBackgroundVisible(boolean b) {
		LODBackgroundVisible = b;
	}
	
	/**
	 * gets whether or not to always render the background color.
	 */
	public boolean isLODBackgroundVisible() {
		return(LODBackgroundVisible);
	}	
	
	/**
	 * checks whether or not this node is a leaf node
	 * (i.e. it has no child nodes)
	 */
	public boolean isLeaf(){
		return(childNodes.size() == 0);
	}

	/**
	 * dispose
	 */
	@Override
	public void dispose() {
		// not needed for now
	}

	/**
	 * measure the node size
	 */
	@Override
	Rectangle2D measure() {
		// first calculate the bounds
		
		int ns = NodeItem.getScaledNodeSize();
		// A square of the scaled node size centered on the origin: with a size of 150 it is (-75,
		// -75, 150, 150).
		return(new Rectangle2D.Double(-ns/2.0, -ns/2.0, ns, ns));
	}

	public void initNode() {
		if(autoConstrainInsideLabels) {
			this.setLabelFitConstraints();
		}
		
		// Rounded pixel gap between the title and the first inside line: a gap scale of 1.5 gives
		// 3.
		titlePad = (int)(2 * StatGraph.gapScaleFactor + 0.5);
		// This flag is cleared here and never set again in this class, so render calls initNode
		// only once.
		modifiedFlag = false;
	}
	
	TextObject getDefaultTextObject(int index) {
		if(defaultTextObjects != null) {
			if(defaultTextObjects.size() < index) {
				return(defaultTextObjects.elementAt(index));
			}
		}
		return(null);
	}
	
	public TextObject getLabelTextObject(int labelID, int lineNum) {
		
		TextObject pText = null;
		TextObject pDefaultTextObject = null;
		
		switch(labelID) {
		
			// inside labels
			case LABEL_INSIDE:
				
				// if we don't have a line at lineNum,
				// then we need to create that line
				if(insideLabels != null && insideLabels.size() <= lineNum) {
					pText = new TextObject();
					
					// set the default properties
					pDefaultTextObject = getDefaultTextObject(LABEL_INSIDE);
					if(pDefaultTextObject != null) {
						pText.updateTextProperties(pDefaultTextObject);
					}
					
					pText.antialias = this.antialias;
					pText.antialiasText = this.antialiasText;
					pText.dataDPIScaleFactor = dataDPIScaleFactor;
					pText.linearScaleFactor = linearScaleFactor;
					
					// set the alignment
					pText.setVAlign(2);
					pText.setHAlign(1);
					
					// set the line break mode
					pText.setLineBreakMode(0);
					
					insideLabels.add(pText);
				}
				
				return(insideLabels.elementAt(lineNum));
				
			// title
			case TITLE_INSIDE:
				if(title == null) {
					title = new TextObject();
					
					// set the default properties
					pDefaultTextObject = getDefaultTextObject(TITLE_INSIDE);
					if(pDefaultTextObject != null) {
						title.updateTextProperties(pDefaultTextObject);
					}
					
					// set the alignment
					title.setVAlign(1);
					title.setHAlign(1);
					
					// set the line break mode
					title.setLineBreakMode(1);
				}
				return(title);
				
			// top label
			case LABEL_TOP:
				// if we don't have a line at lineNum,
				// then we need to create that line
				if(topLabels != null && topLabels.size() <= lineNum) {
					TextObject topLabel = new TextObject();
					
					// set the default properties
					pDefaultTextObject = getDefaultTextObject(LABEL_TOP);
					if(pDefaultTextObject != null) {
						topLabel.updateTextProperties(pDefaultTextObject);
					}
					
					topLabel.antialias = this.antialias;
					topLabel.antialiasText = this.antialiasText;
					topLabel.dataDPIScaleFactor = dataDPIScaleFactor;
					topLabel.linearScaleFactor = linearScaleFactor;
					
					// set the alignment
					topLabel.setVAlign(2);
					topLabel.setHAlign(0);
					
					// set the line break mode
					topLabel.setLineBreakMode(0);
					
					topLabels.add(topLabel);
				}
				
				return(topLabels.elementAt(lineNum));
				
			// bottom label
			case LABEL_BOTTOM:
				if(bottomLabel == null) {
					
					bottomLabel = new TextObject();
					
					bottomLabel.antialias = this.antialias;
					bottomLabel.antialiasText = this.antialiasText;
					bottomLabel.dataDPIScaleFactor = dataDPIScaleFactor;
					bottomLabel.linearScaleFactor = linearScaleFactor;
					
					// set the default properties
					pDefaultTextObject = getDefaultTextObject(LABEL_BOTTOM);
					if(pDefaultTextObject != null) {
						bottomLabel.updateTextProperties(pDefaultTextObject);
					}
					
					// set the alignment
					bottomLabel.setVAlign(1);
					bottomLabel.setHAlign(0);
					
					// set the line break mode
					bottomLabel.setLineBreakMode(0);
				}
				
				return(bottomLabel);
				
				// overview labels
			case LABEL_OVERVIEW:
				// if we don't have a line at lineNum,
				// then we need to create that line
				if(overviewLabels.size() <= lineNum) {
					pText = new TextObject();
					
					pText.antialias = this.antialias;
					pText.antialiasText = this.antialiasText;
					pText.dataDPIScaleFactor = dataDPIScaleFactor;
					pText.linearScaleFactor = linearScaleFactor;
					
					// set the default properties
					pDefaultTextObject = getDefaultTextObject(LABEL_OVERVIEW);
					if(pDefaultTextObject != null) {
						pText.updateTextProperties(pDefaultTextObject);
					}
					
					// set the alignment
					if(overviewLabelPosition == OVERVIEW_LABEL_POSITION_BOTTOM) {
						pText.setVAlign(1);
						pText.setHAlign(0);
					}
					else if(overviewLabelPosition == OVERVIEW_LABEL_POSITION_TOP) {
						pText.setVAlign(2);
						pText.setHAlign(0);
					}
					else {
						pText.setVAlign(0);
						pText.setHAlign(0);
					}
					
					// set the line break mode
					pText.setLineBreakMode(0);
					overviewLabels.add(pText);
				}
				
				return(overviewLabels.elementAt(lineNum));
		}
		
		return(null);
	}

	/**
	 * Gets the number of lines of a label.
	 */
	public int getNumLinesForLabel(int labelID) {

		int numLines = 1;
		// Title, top and bottom labels always report one line. Inside and overview labels report
		// how many lines exist, which may be zero.
		if(labelID == LABEL_INSIDE) {
			numLines = this.insideLabels.size();
		}
		else if(labelID == LABEL_OVERVIEW) 
			numLines = this.overviewLabels.size();
		
		return(numLines);
	}
	
	/**
	 * Sets a label. If the line does not exist, create it
	 */
	public void setLabel(byte labelID, String label, int lineNum) {
		
		if(labelID == LABEL_INSIDE || labelID == LABEL_OVERVIEW) {
			// we need to split on newline
			StringTokenizer tokenizer = new StringTokenizer(label, "\n");
			int num = 0;
			while(tokenizer.hasMoreTokens()) {
				getLabelTextObject(labelID, lineNum + num).setText(tokenizer.nextToken());
				num++;
			}
		}
		else
			getLabelTextObject(labelID, lineNum).setText(label);
	}
	
	public void setOverviewLabelPosition(byte pos) {
		overviewLabelPosition = pos;
	}
	
	/**
	 * Reads bounds directly, so the size must already be calculated when this runs.
	 */
	public void setLabelFitConstraints() {
		double labelOffsetX = getScaledLabelOffset().getX();
		double labelOffsetY = getScaledLabelOffset().getY();
		
		// Inside text is confined to the bounds minus one label offset on each side, with a
		// minimum of 1. A 150-wide node with an offset of 10 gives 130.
		double constraintX = Math.max(1, bounds.getWidth() - 2 * labelOffsetX );
		double constraintY = Math.max(1, bounds.getHeight() - 2 * labelOffsetY );
		
		if(title != null) {
			title.setFitConstraint(constraintX, constraintY);
		}
		
		// inside labels
		int i;
		for(i = 0; i < insideLabels.size(); i++) {
			if(insideLabels.elementAt(i) != null) {
				insideLabels.elementAt(i).setFitConstraint(constraintX, constraintY);
			}
		}
		
		// overview labels
		for(i = 0; i < overviewLabels.size(); i++) {
			if(overviewLabels.elementAt(i) != null) {
				if(overviewLabelPosition == OVERVIEW_LABEL_POSITION_BOTTOM) {
					// Overview labels above or below the node may reach one label offset past each
					// side: 150 + 20 = 170.
					constraintX = bounds.getWidth() + labelOffsetX * 2; 
					overviewLabels.elementAt(i).setVAlign(1);
					overviewLabels.elementAt(i).setHAlign(0);
				}
				else if(overviewLabelPosition == OVERVIEW_LABEL_POSITION_TOP) {
					constraintX = bounds.getWidth() + labelOffsetX * 2; 
					overviewLabels.elementAt(i).setVAlign(2);
					overviewLabels.elementAt(i).setHAlign(0);
				}
				else {
					overviewLabels.elementAt(i).setVAlign(0);
					overviewLabels.elementAt(i).setHAlign(0);
				}
				// The constraint is applied only while the label's fit constraint width is still
				// zero, so a constraint set earlier is kept.
				if (overviewLabels.elementAt(i).getFitConstraintWidth() == 0.0 && overviewLabels.elementAt(i).getFitConstraintWidth() == 0.0)
					overviewLabels.elementAt(i).setFitConstraint(constraintX, constraintY);
			}
		}
	}
	
	public void positionLabels(Graphics2D gc, Rectangle renderArea2D, double scale) {

		int lineOffset = 0;
		int i;
		double theight;
		double labelOffsetX = getScaledLabelOffset().getX();
		double labelOffsetY = getScaledLabelOffset().getY();
		
		// calculate total number of lines that can fit in the bounds
		// so we can skip those that go over (in this case, we will need
		// append a '...' to the last line)
		roomForTitle = true;
		Point2D position; 
		if(title != null) {
			position = new Point2D.Double(bounds.getX() + labelOffsetX, 
					bounds.getY() + labelOffsetY + lineOffset);
			title.setPosition(position);
			title.setWidth(bounds.getWidth() - labelOffsetX * 2);
			title.setWrappingWidth(bounds.getWidth() - labelOffsetX * 2);
			theight = title.getPreferredHeight(gc.getFontRenderContext());
			lineOffset = (int)(lineOffset + (theight + titlePad));
			// A title taller than the inside area is dropped: roomForTitle keeps it from
			// rendering, and the inside lines start from the top again.
			if(lineOffset > bounds.getHeight() - labelOffsetY * 2) {
				roomForTitle = false;
				lineOffset = 0;
			}
		}
		
		double constraintHeight = bounds.getHeight() - labelOffsetY * 2;
		constraintHeight = Math.max(1, constraintHeight);
		TextObject textObj;
		numFittedInsideLabels = 0;
		for(i = 0; i < insideLabels.size(); i++) {
			if(insideLabels.elementAt(i) != null) {
				
				if (i == insideLabelLineSeparator) {
					// The line at the separator index gets an extra gap of ceil(1.34 × label
					// offset) above it. With a label offset of 10 that is 14 pixels, which leaves
					// room for the rule drawn in render.
					lineOffset = (int)(lineOffset + Math.ceil( 1.34 * labelOffsetY));
				}
				
				textObj = insideLabels.elementAt(i);
				theight = textObj.getPreferredHeight(gc.getFontRenderContext());
				lineOffset = (int)(lineOffset + theight);
				if(lineOffset > constraintHeight) {
					if(i > 0) {
						// When the overflow falls on the separator line or the line just after it,
						// the preceding line is blanked instead of ellipsized. The separator is
						// also reset to -1, so later renders draw no rule.
						if ( insideLabelLineSeparator > 0 && i <= insideLabelLineSeparator + 1 ) {
							insideLabels.elementAt(i-1).setText("");
							insideLabelLineSeparator = -1;
							break;
						}
						
						// Overflow overwrites the text of the last fitted line with "..." and does
						// not keep the original text, so the label has to be set again to get it
						// back.
						insideLabels.elementAt(i-1).setText( "...");
					}
					else {
						// When even the first line does not fit, its text becomes "..." but it is
						// not counted as fitted, so render draws no inside label.
						lineOffset = 0;
						textObj.setText( "...");
					}
					break;
				}
				
				position = new Point2D.Double(bounds.getX() + labelOffsetX, 
											  bounds.getY() + labelOffsetY + lineOffset);
				textObj.setPosition(position);
				numFittedInsideLabels += 1;
			}
		}
		
		// position the top labels, placing just above the node bounds.
		// First determine how many top labels will fit.
		lineOffset = 0;
		numFittedInputLabels = 0;
		for(i = 0; i < topLabels.size(); i++) {
			if(topLabels.elementAt(i) != null) {
				textObj = topLabels.elementAt(i);
				theight = textObj.getPreferredHeight(gc.getFontRenderContext());
				lineOffset = (int)(lineOffset + theight);
				if(lineOffset > constraintHeight){
					break;
				}
				lineOffset = (int)(lineOffset + theight);
				numFittedInputLabels += 1;
			}
		}
		// Top labels are stacked upward from the node's top edge, with the last fitted one nearest
		// the node, each centered horizontally.
		lineOffset = 0;
		for(i = numFittedInputLabels-1; i >= 0; i--){
			if(topLabels.elementAt(i) != null) {
				textObj = topLabels.elementAt(i);
				position = new Point2D.Double(bounds.getX() + bounds.getWidth()/2, bounds.getY() - lineOffset);
				textObj.setPosition(position);
				theight = textObj.getPreferredHeight(gc.getFontRenderContext());
				lineOffset = (int)(lineOffset + theight);
			}
		}
		
		// position the bottom label 
		if(bottomLabel != null) {
			// The bottom label sits at the horizontal center of the bottom edge.
			bottomLabel.setPosition(new Point2D.Double(bounds.getX() + bounds.getWidth()/2, 
															   bounds.getY() + bounds.getHeight()));
		}
	}
	
	/**
	 * positions the overview labels. Returns the number of
	 * overview labels that will fit inside the boundary.
	 */
	public int positionOverviewLabels(Graphics2D gc, Rectangle renderArea, double mvScale) {
		
		// With no overview labels nothing is positioned and 0 is returned.
		if(overviewLabels.size() < 1) {
			return(0);
		}
		
		double lineOffset = 0;
		Point2D position;
		
		// determine how many overview labels will fit
		int i, num = 1;
		double constraintHeight = overviewLabels.elementAt(0).getFitConstraintHeight();
		if(constraintHeight > 0) {
			double totalHeight = overviewLabels.elementAt(0).getPreferredHeight(gc.getFontRenderContext());
			for(i = 1; i < overviewLabels.size(); i++) {
				totalHeight += overviewLabels.elementAt(i).getPreferredHeight(gc.getFontRenderContext());
				if(totalHeight > constraintHeight) {
					break;
				}
				num++;
			}
		}
		else
			num = this.overviewLabels.size();
		lineOffset = 0;

		double endY;
		position = new Point2D.Double(bounds.getX() + bounds.getWidth()/2, 
				  					  bounds.getY() + bounds.getHeight()/2);
		endY = position.getY();
		// In the inside position the block is centered on the node: endY moves up by half the line
		// height of every placed label after the first. With the center at y=100 and three
		// 12-pixel lines, endY = 100 - 6 - 6 = 88.
		if(this.overviewLabels.size() > 1 && overviewLabelPosition == OVERVIEW_LABEL_POSITION_INSIDE) {
			for(i = 1; i < num; i++){
				if (this.overviewLabels.elementAt(i) != null)
					endY -= this.overviewLabels.elementAt(i).getLineHeight(gc.getFontRenderContext(), renderArea)/2;
			}
		}
		
		for(i = 0; i < num; i++) {
			TextObject tObj = overviewLabels.elementAt(i);
			if(tObj != null) {
				double y = position.getY();
				double x = position.getX(); 
				if(overviewLabelPosition == OVERVIEW_LABEL_POSITION_TOP) {
					y = bounds.getY() - lineOffset;
				}
				else if(overviewLabelPosition == OVERVIEW_LABEL_POSITION_BOTTOM) {
					y = bounds.getY() + bounds.getHeight() + lineOffset;
				}
				else{
					y = endY + lineOffset;
				}
				lineOffset += tObj.getLineHeight(gc.getFontRenderContext(), renderArea);
				tObj.setPosition(new Point2D.Double(x, y));
			}
		}	
		return(num);
	}
	
	public void addNodeContentColor(Color color, double percent) {
		
		// add a color to the node content
		NodeContent colorContent = new NodeContent(color, Math.max(0, Math.min(1, (percent))));
		nodeContents.add(colorContent);
	}
	
	public void setNodeContentOutlineColor(Color color){
		this.nodeContentOutlineColor = color;
	}
	
	public void clearNodeContentColors() {
		nodeContents.clear();
	}
	
	public void renderNodeContentColors(Graphics g, Rectangle renderArea, double mvScale) {
		Graphics2D gc = (Graphics2D) g;
		
		int numColors = nodeContents.size();
		
		// With no content colors only the background is drawn, plus an outlined border when both
		// the outline and the border are on.
		if(numColors <= 0) {
			if(nodeContentOutline && border){
				gc.setColor(backgroundColor);
				gc.fillRoundRect(toInt(bounds.getX() - borderThickness/2), 
		                 toInt(bounds.getY() - borderThickness/2), 
		                 toInt(bounds.getWidth() - borderThickness), 
		                 toInt(bounds.getHeight() - borderThickness),
						 (int)round_corner_radius, 
						 (int)round_corner_radius);
				Stroke savedStroke = gc.getStroke();
				BasicStroke stroke = LinkItem.getStroke(borderStyle, 
						                                (float) borderThickness, 
				                                        (float) borderFactorMultiplier);
				gc.setStroke(stroke);
				gc.setColor(borderColor);
				
				gc.drawRoundRect(toInt(bounds.getX() - borderThickness/2), 
						toInt(bounds.getY() - borderThickness/2), 
						toInt(bounds.getWidth() - borderThickness), 
						toInt(bounds.getHeight() - borderThickness),
						(int)round_corner_radius, 
						(int)round_corner_radius);
				gc.setStroke(savedStroke);
				
			}
			else {
				gc.setColor(backgroundColor);
				gc.fillRoundRect(toInt(bounds.getX()), 
								 toInt(bounds.getY()), 
								 toInt(bounds.getWidth()), 
								 toInt(bounds.getHeight()),
								 (int)round_corner_radius, 
								 (int)round_corner_radius);
			}
			return;
		}
		
		// set the composite based on the transparency
		if(transparency != 0.0)
			gc.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)(1.0 - transparency)));
		
		int i;
		
		// calculate the geometry of where we will draw the rectangles
		double x = bounds.getX() + nodeContentOutlineThickness / 2;
		double y = bounds.getY() + nodeContentOutlineThickness / 2;
		// Each color gets an equal column: a width of 150, outline 4 and three colors give (150 -
		// 4) / 3 ≈ 48.7 each. When a column would be 1 pixel or narrower, nothing further is
		// drawn.
		double w = (bounds.getWidth() - nodeContentOutlineThickness) / numColors;
		double h = bounds.getHeight() - nodeContentOutlineThickness;
		
		// if there isn't enough width, do nothing
		if(w <= 1)
			return;
		
		// set the stroke to be used for all line drawing
		Stroke savedStroke = gc.getStroke();
		BasicStroke stroke = new BasicStroke((toInt(nodeContentOutlineThickness)));
		gc.setStroke(stroke);

		// In pct100 mode each column is drawn over the background with integer rounding. Otherwise
		// the whole bounds are first filled with the outline color, the columns are drawn in
		// doubles, and a border goes on top.
		if (pct100) {
			int yi, hi, xi, wi;
			yi = toInt(y);
			wi = toInt(w);
			hi = toInt(h);
			for(i = 0; i < numColors; i++) {
				xi = toInt(x);
			
				// fill the background
				gc.setColor(backgroundColor);
				gc.fillRect(xi, yi, wi, hi);
				
				if(nodeContentOutline) {
					gc.setColor(nodeContentOutlineColor);
					gc.drawRect(xi, yi, wi, hi);
				}
				
				// fill only the percentage portion
				int hhi = toInt(h * nodeContents.elementAt(i).percent);
				gc.setColor(nodeContents.elementAt(i).color);
				gc.fillRect(xi, yi + (hi - hhi), wi, hhi);
				
				if(nodeContentOutline) {
					gc.setColor(nodeContentOutlineColor);
					gc.drawRect(xi, yi + (hi - hhi), wi, hhi);
				}
				x += w;		
			}
		}
		else {
			// calculate the geometry of where we will draw the rectangles
			x += nodeContentOutlineThickness / 2;
			y += nodeContentOutlineThickness / 2;
			w = (bounds.getWidth() - nodeContentOutlineThickness - borderThickness) / numColors;
				
			gc.setColor(nodeContentOutlineColor);
			Rectangle2D.Double r = new Rectangle2D.Double(bounds.getX(), bounds.getY(),
					bounds.getWidth(), bounds.getHeight());
			gc.fill(r);
			
			for(i = 0; i < numColors; i++) {
				
				// calculate the geometry
				double hh = h * nodeContents.elementAt(i).percent;
				gc.setColor(nodeContents.elementAt(i).color);
				// we can reuse r here
				r = new Rectangle2D.Double(x, y + (h - hh), w, hh);
				gc.fill(r);			
				if(nodeContentOutline) {
					gc.setColor(nodeContentOutlineColor);
					gc.draw(r);
				}
				
				// increment the x location
				x = x + w;
			}
			
			// set the border stroke
			stroke = LinkItem.getStroke(borderStyle, 
	                                    (float) borderThickness, 
	                                    (float) borderFactorMultiplier);
			gc.setStroke(stroke);
			gc.setColor(borderColor);
			r = new Rectangle2D.Double(bounds.getX(), bounds.getY(),
									   bounds.getWidth(), bounds.getHeight());
			gc.draw(r);
		}
		
		gc.setStroke(savedStroke);
	}
	
	public boolean isModified(){
		return(modifiedFlag);
	}
	
	private boolean shouldSkipRender(Rectangle renderArea){
		// Skips nodes whose bounds lie wholly outside the render area.
		return(!renderArea.contains(bounds) && !renderArea.intersects(bounds));		
	}
	
	public void render(Graphics g, Rectangle renderArea) {
		
		if(shouldSkipRender(renderArea)) {
			return;
		}
		
		if(modifiedFlag) {
			initNode();
		}
		
		Graphics2D gc = (Graphics2D)g;
		
		// The vertical scale of the current transform is the zoom used for the level-of-detail
		// test. At 0.3 with the default threshold of .38, only the simplified view is drawn.
		double mvScale = gc.getTransform().getScaleY();
		
		// simple rendering mode if we are below the LOD threshold
		if(mvScale < this.LODThreshold) {
			
			// need to render the node content (i.e. background color)
			if(LODBackgroundVisible) {
				renderNodeContentColors(gc, renderArea, mvScale);
			}
			
			if(overviewLabels.size() > 0) {
				TextObject firstLabel = overviewLabels.get(0);
				
				int fs = firstLabel.getMinimumFontSize();
				Font f = firstLabel.getFont();
				FontMetrics fm = gc.getFontMetrics(new Font(f.getFamily(), f.getStyle(), fs));
				// In the simplified view, overview labels are drawn only when a line at the first
				// label's minimum font size is shorter than that label's fit constraint width.
				if (fm.getHeight() < firstLabel.getFitConstraintWidth()) {
					int num = positionOverviewLabels(gc, renderArea, mvScale);
					for(int i = 0; i < num; i++) {
						TextObject tObj = overviewLabels.elementAt(i);
						tObj.render(gc, renderArea);
					}
				}
				
			}
			return;
		}
		
		/** render the background */
		if(background && backgroundColor != null) {
			gc.setColor(backgroundColor);
			if(border) {
				gc.fillRoundRect(toInt(bounds.getX() + borderThickness/2), 
						 toInt(bounds.getY() + borderThickness/2), 
						 toInt(bounds.getWidth() - borderThickness), 
						 toInt(bounds.getHeight() - borderThickness),
						 (int)round_corner_radius, 
						 (int)round_corner_radius);
			}
			else {
				gc.fillRoundRect(toInt(bounds.getX()), 
						 toInt(bounds.getY()), 
						 toInt(bounds.getWidth()), 
						 toInt(bounds.getHeight()),
						 (int)round_corner_radius, 
						 (int)round_corner_radius);
			}
		}
		
		if(border){
			Stroke savedStroke = gc.getStroke();
			BasicStroke stroke = LinkItem.getStroke(borderStyle, 
					                                (float) borderThickness, 
			                                        (float) borderFactorMultiplier);
			gc.setStroke(stroke);
			gc.setColor(borderColor);
			gc.drawRoundRect(toInt(bounds.getX() + borderThickness/2), 
					toInt(bounds.getY() + borderThickness/2), 
					toInt(bounds.getWidth() - borderThickness), 
					toInt(bounds.getHeight() - borderThickness),
					(int)round_corner_radius, 
					(int)round_corner_radius);
			gc.setStroke(savedStroke);
		}
		
		positionLabels(gc, renderArea, mvScale);
		
		// render the title
		if(title != null && roomForTitle) {
			title.render(gc, renderArea);
		}
		
		double labelOffsetX = getScaledLabelOffset().getX();
		double labelOffsetY = getScaledLabelOffset().getY();
		Point2D pos;
		
		for(int i = 0; i < numFittedInsideLabels; i++) {
			TextObject tObj = insideLabels.elementAt(i);
			pos = tObj.getPosition();
			// Skips inside labels positioned higher than half a label offset below the node's top
			// edge.
			if ( pos.getY() >= bounds.getY() + labelOffsetY / 2) // make sure it doesn't go above the y of the top of the node
				tObj.render(gc, renderArea);
			
			// The rule goes under the line just before the separator index, .67 label offsets
			// below that line's position.
			if ( i+1 == insideLabelLineSeparator)
			{
				double offset = (int)(.67 * labelOffsetY);
				gc.setColor( borderColor);
				BasicStroke stroke = new BasicStroke((float)borderThickness, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
				gc.setStroke(stroke);
				Line2D.Double line = new Line2D.Double(pos.getX() - .25 * labelOffsetX, pos.getY() + offset, pos.getX() + bounds.getWidth() - 1.75 * labelOffsetY, pos.getY() + offset);
				gc.draw(line);
			}
		}
		for(int i = 0; i < numFittedInputLabels; i++) {				
			topLabels.elementAt(i).render(gc, renderArea);
		}
		if(bottomLabel != null)
			bottomLabel.render(gc, renderArea);
	}
	
	/** sets the node orientation. i.e. horizontal or vertical */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	
	public void flipY(Rectangle2D bounds) {
		// Only a negative y is flipped, and the rectangle is changed in place.
		if(bounds.getY() < 0) {
			bounds.setRect(bounds.getX(), 
					       -bounds.getY(), 
					       bounds.getWidth(), 
					       bounds.getHeight());
		}
	}
	
	public double getLODThreshold() {
		return(LODThreshold);
	}
	
	public void setLODThreshold(double lODThreshold) {
		LODThreshold = lODThreshold;
	}
	
	public Color getBackgroundColor() {
		return(backgroundColor);
	}
	
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public boolean isGeometryVisible(Graphics2D gc) {
		double mvScale = gc.getTransform().getScaleY();
		// True only strictly above the threshold, unless the background is set to be always
		// visible.
		return(isLODBackgroundVisible() || mvScale > LODThreshold);
	}	
	
	public void setScreenBounds( Rectangle2D rect) {
		screenBounds = rect;
	}
	
	public Rectangle2D getScreenBounds() {
		return (screenBounds);
	}
	
	public Color getBorderColor() {
		return(borderColor);
	}
	
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}
	
	public double getBorderThickness() {
		return(borderThickness);
	}
	
	public void setBorderThickness(double borderThickness) {
		this.borderThickness = borderThickness;
	}
	
	public int getBorderStyle() {
		return(borderStyle);
	}
	
	public void setBorderStyle(int borderStyle){
		this.borderStyle = borderStyle;
	}
	
	public double getBorderFactorMultiplier() {
		return(borderFactorMultiplier);
	}
	
	public void setBorderFactorMultiplier(double borderFactorMultiplier) {
		this.borderFactorMultiplier = borderFactorMultiplier;
	}
	
	public boolean isBorder() {
		return(border);
	}
	
	public void setBorder(boolean border) {
		this.border = border;
	}

	public double getNodeContentOutlineThickness(){
		return(nodeContentOutlineThickness);
	}
	
	public void setNodeContentOutlineThickness(double nodeContentOutlineThickness) {
		this.nodeContentOutlineThickness = nodeContentOutlineThickness;
	}

	
	public boolean isPCT100(){
		return(pct100);
	}
	
	public void setPCT100(boolean pct100) {
		this.pct100 = pct100;
	}
	
	public int getInsideLabelLineSeparator() {
		return(insideLabelLineSeparator);
	}
	
	public void setInsideLabelLineSeparator(int i) {
		insideLabelLineSeparator = i;
	}

}
