/*
 * Gathers the per-slice drawing properties and the settings of the whole pie that subclasses read
 * when they draw. Every setter calls setModified after storing its value. Object setters ignore
 * null, string setters store an empty string for null, and the category-array setters store an
 * empty array for null, so readers never see null from these getters. Getters return the stored
 * objects themselves. The bounding box covers the rectangle given by size.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Point2D;

/**
 * Base of the pie elements: the per-value slice properties (edges, fill, highlight) and the
 * settings of the whole pie: its size on screen, the grid of pies it is part of, slice order and
 * direction, the start angle, the "other" slice that small slices are folded into, exploded and
 * hidden categories, the donut hole, and the labels with their styles and placements.
 * <br><br>
 * Label contents are codes: 10601 means no label. Angles are in radians.
 */
public abstract class APie extends Element
{
	/** The label content code that shows nothing. */
	public static final int LABEL_CONTENT_NONE = 10601;

	/**
	 * The property defaults are set in the constructor.
	 */
	public final ColorProperty edgeColor = new ColorProperty(this, true);
	public final BooleanProperty edgeOn = new BooleanProperty(this, true);
	public final BooleanProperty fillOn = new BooleanProperty(this, true);
	public final BooleanProperty highlightOn = new BooleanProperty(this, true);
	public final ColorProperty highlightFillColor = new ColorProperty(this, true);
	public final ColorProperty highlightEdgeColor = new ColorProperty(this, true);
	/** The share of a slice that is highlighted, 0 to 1. */
	public final NumericProperty highlightPercentage = new NumericProperty(this, true);

	/** The line width of slice outlines; 0 draws none. */
	protected float outlineWidth = 1f;
	/** How far an exploded slice moves out, as a share of the radius. */
	protected double explodeAmount = 0.1;
	protected int insideLabelContent = LABEL_CONTENT_NONE;
	protected int outsideLabelContent = LABEL_CONTENT_NONE;

	/**
	 * A new pie is two-dimensional unless setTwoD changes it.
	 */
	private boolean twoD = true;
	/**
	 * The default is a 200 by 200 box. getBoundingBox reads this field directly.
	 */
	private Dimension size = new Dimension(200, 200);
	/**
	 * The default of 1 by 1 is a single pie.
	 */
	private Dimension gridLayout = new Dimension(1, 1);
	private int sliceOrder = 0;
	private int sliceDirection = 1;
	private double startAngle = 0;
	/**
	 * With the default of 0, no share that is zero or more lies below the threshold.
	 */
	private double otherThresholdPct = 0;
	private int otherThresholdNum = -1;
	private String otherLabel = "Other";
	private Color otherColor = Color.gray;
	/**
	 * Empty arrays instead of null let readers loop over these without a null check, and the
	 * setters keep it that way.
	 */
	private String[] explodeArray = new String[0];
	private String[] invisibleArray = new String[0];
	private double donutSize = 0;
	private String donutLabel = "";
	private TextStyle donutLabelStyle = new TextStyle();
	private int insideLabelPlacement = 0;
	private int outsideLabelPlacement = 0;
	private int subgroupLabelPlacement = 0;
	private TextStyle insideLabelStyle = new TextStyle();
	private TextStyle outsideLabelStyle = new TextStyle();
	private String responseLabel = "";
	private TextStyle responseTitleStyle = new TextStyle();
	/**
	 * The default point is (0, 0), which means the title is not shifted.
	 */
	private Point2D.Double responseTitleAdjustment = new Point2D.Double();
	private String subgroupTitle = "";
	private TextStyle subgroupTitleStyle = new TextStyle();
	private TextStyle subgroupLabelStyle = new TextStyle();
	private boolean shrinkableFonts = false;
	private boolean titleMarkerVisible = false;
	private int titleMarkerId = 0;
	private int titleMarkerSize = 8;

	protected APie(ATransform transform)
	{
		super(transform);
		edgeColor.setValue(Color.black);
		edgeOn.setValue(true);
		fillOn.setValue(true);
		// Highlighting starts off. Once it is turned on, the yellow fill and edge cover the whole
		// slice because the percentage is 1.0.
		highlightOn.setValue(false);
		highlightFillColor.setValue(Color.yellow);
		highlightEdgeColor.setValue(Color.yellow);
		highlightPercentage.setValue(1.0);
	}

	public boolean isTwoD() { return twoD; }
	public void setTwoD(boolean twoD) { this.twoD = twoD; setModified(); }

	/** The size the pie (or grid of pies) takes on screen, in pixels. */
	public Dimension getSize() { return size; }
	/**
	 * The Dimension is stored and returned without copying, so changing its fields directly alters
	 * the pie's size without a setModified call.
	 */
	public void setSize(Dimension size) { if (size != null) { this.size = size; setModified(); } }

	/** Columns (width) by rows (height) of pies sharing the size. */
	public Dimension getGridLayout() { return gridLayout; }
	/**
	 * Like size, the Dimension is shared with the caller, not copied.
	 */
	public void setGridLayout(Dimension gridLayout) { if (gridLayout != null) { this.gridLayout = gridLayout; setModified(); } }

	public float getEdgeWidth() { return outlineWidth; }
	/**
	 * Edge width and outline width are the same field, so both names read and write outlineWidth.
	 */
	public void setEdgeWidth(float width) { outlineWidth = width; setModified(); }

	public double getExplodeAmount() { return explodeAmount; }
	public void setExplodeAmount(double amount) { explodeAmount = amount; setModified(); }

	/** How slices are ordered (0 keeps the data order). */
	public int getSliceOrder() { return sliceOrder; }
	public void setSliceOrder(int order) { sliceOrder = order; setModified(); }

	/** 1 or -1: the way slices follow one another round the pie. */
	public int getSliceDirection() { return sliceDirection; }
	public void setSliceDirection(int direction) { sliceDirection = direction; setModified(); }

	public double getStartAngle() { return startAngle; }
	public void setStartAngle(double angle) { startAngle = angle; setModified(); }

	/** Slices below this share of the total (0 to 1) go into the other slice. */
	public double getOtherThresholdPct() { return otherThresholdPct; }
	public void setOtherThresholdPct(double pct) { otherThresholdPct = pct; setModified(); }

	/** At most this many slices are kept apart from the other slice; -1 for no limit. */
	public int getOtherThresholdNum() { return otherThresholdNum; }
	public void setOtherThresholdNum(int num) { otherThresholdNum = num; setModified(); }

	public String getOtherLabel() { return otherLabel; }
	public void setOtherLabel(String label) { otherLabel = label; setModified(); }

	public Color getOtherColor() { return otherColor; }
	public void setOtherColor(Color color) { otherColor = color; setModified(); }

	/** The categories whose slices are exploded. */
	public String[] getExplodeArray() { return explodeArray; }
	/**
	 * The caller's array is kept as it is, so later changes to its contents show through without
	 * setModified.
	 */
	public void setExplodeArray(String[] categories) { explodeArray = (categories == null) ? new String[0] : categories; setModified(); }

	/** The categories whose slices are not drawn. */
	public String[] getInvisibleArray() { return invisibleArray; }
	/**
	 * As with the explode array, the caller's array is shared, not copied.
	 */
	public void setInvisibleArray(String[] categories) { invisibleArray = (categories == null) ? new String[0] : categories; setModified(); }

	/** The size of the donut hole, as a percentage of the radius; 0 for a full pie. */
	public double getDonutSize() { return donutSize; }
	public void setDonutSize(double size) { donutSize = size; setModified(); }

	public String getDonutLabel() { return donutLabel; }
	/**
	 * Null becomes the empty string so getDonutLabel never returns null.
	 */
	public void setDonutLabel(String label) { donutLabel = (label == null) ? "" : label; setModified(); }

	public TextStyle getDonutLabelStyle() { return donutLabelStyle; }
	public void setDonutLabelStyle(TextStyle style) { if (style != null) { donutLabelStyle = style; setModified(); } }

	public int getInsideLabelContent() { return insideLabelContent; }
	public void setInsideLabelContent(int content) { insideLabelContent = content; setModified(); }

	public int getOutsideLabelContent() { return outsideLabelContent; }
	public void setOutsideLabelContent(int content) { outsideLabelContent = content; setModified(); }

	public int getInsideLabelPlacement() { return insideLabelPlacement; }
	public void setInsideLabelPlacement(int placement) { insideLabelPlacement = placement; setModified(); }

	public int getOutsideLabelPlacement() { return outsideLabelPlacement; }
	public void setOutsideLabelPlacement(int placement) { outsideLabelPlacement = placement; setModified(); }

	public int getSubgroupLabelPlacement() { return subgroupLabelPlacement; }
	public void setSubgroupLabelPlacement(int placement) { subgroupLabelPlacement = placement; setModified(); }

	public TextStyle getInsideLabelStyle() { return insideLabelStyle; }
	public void setInsideLabelStyle(TextStyle style) { if (style != null) { insideLabelStyle = style; setModified(); } }

	public TextStyle getOutsideLabelStyle() { return outsideLabelStyle; }
	public void setOutsideLabelStyle(TextStyle style) { if (style != null) { outsideLabelStyle = style; setModified(); } }

	public String getResponseLabel() { return responseLabel; }
	public void setResponseLabel(String label) { responseLabel = (label == null) ? "" : label; setModified(); }

	public TextStyle getResponseTitleStyle() { return responseTitleStyle; }
	public void setResponseTitleStyle(TextStyle style) { if (style != null) { responseTitleStyle = style; setModified(); } }

	/** A shift of the response title, in pixels. */
	public Point2D.Double getResponseTitleAdjustment() { return responseTitleAdjustment; }
	public void setResponseTitleAdjustment(Point2D.Double adjustment) { if (adjustment != null) { responseTitleAdjustment = adjustment; setModified(); } }

	public String getSubgroupTitle() { return subgroupTitle; }
	public void setSubgroupTitle(String title) { subgroupTitle = (title == null) ? "" : title; setModified(); }

	public TextStyle getSubgroupTitleStyle() { return subgroupTitleStyle; }
	public void setSubgroupTitleStyle(TextStyle style) { if (style != null) { subgroupTitleStyle = style; setModified(); } }

	public TextStyle getSubgroupLabelStyle() { return subgroupLabelStyle; }
	public void setSubgroupLabelStyle(TextStyle style) { if (style != null) { subgroupLabelStyle = style; setModified(); } }

	/** Whether label fonts may shrink to make the labels fit. */
	public boolean isShrinkableFonts() { return shrinkableFonts; }
	public void setShrinkableFonts(boolean shrinkable) { shrinkableFonts = shrinkable; setModified(); }

	public boolean isTitleMarkerVisible() { return titleMarkerVisible; }
	public void setTitleMarkerVisible(boolean visible) { titleMarkerVisible = visible; setModified(); }

	public int getTitleMarkerId() { return titleMarkerId; }
	public void setTitleMarkerId(int id) { titleMarkerId = id; setModified(); }

	public int getTitleMarkerSize() { return titleMarkerSize; }
	public void setTitleMarkerSize(int size) { titleMarkerSize = size; setModified(); }

	/**
	 * The pie takes its whole size on screen: the box from the origin to (width, height).
	 */
	protected void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException
	{
		// Two unions give a box from the origin to (width, height) at z 0. For the default 200 by
		// 200 size that is (0, 0, 0) to (200, 200, 0).
		action.pt1.set(0, 0, 0);
		action.getElementBoundingBox().union(action.pt1);
		action.pt1.set(size.width, size.height, 0);
		action.getElementBoundingBox().union(action.pt1);
	}
}
