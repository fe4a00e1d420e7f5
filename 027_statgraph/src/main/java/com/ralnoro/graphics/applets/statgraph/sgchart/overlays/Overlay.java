/*
 * Abstract base for chart overlays. It holds an overlay's data model, role metadata, attribute
 * mappers, probe (tooltip) pipes, label layout and rendering flags, and gives subclasses shared
 * helpers for building their drawing networks. Data flows from the CRD model through connectRaw
 * and connectCategory into Variables. These are attached to VariableProcessors that apply the
 * model's observation subset, where expression, sorting and missing-value filters before values
 * are read back as columns, unique values, ranges or tooltip pipes. Legend items are built from
 * per-group attribute arrays that subclasses override, optionally merged with a
 * DiscreteAttrMapper. The needConnect flag marks a network that must be rebuilt; while it is set,
 * updateNetwork skips connectNetwork. Static helpers split labels into lines, measure multi-line
 * text and adjust color alpha.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.AutoLegendInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridLabelEntry;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.OneDPlotInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.ObstaclesInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.VisibilityVariable;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.AutoContinuousLegendInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListenerList;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.common.attrmap.AttrMapper;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeColorMapper;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Pipe;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.legend.ContinuousLegendInterface;
import com.ralnoro.graphics.util.legend.DiscreteLegendInterface;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.font.TextLayout;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses must supply getDataRange, setChannel, draw and setEncoder. Most other methods here
 * return empty arrays, null, zero or false, and subclasses override those that apply. For example,
 * getLegendItems only produces colored entries once getFillColors or getLineColors return
 * something.
 */
public abstract class Overlay implements ObstaclesInterface,
	DiscreteLegendInterface, ContinuousLegendInterface, AutoLegendInterface,
	AutoContinuousLegendInterface, OneDPlotInterface {

	/**
	 * Prefix passed with a resource key when checkDataSkin builds the note it prints after turning
	 * a skin off.
	 */
	public final static String RB_KEY = "Overlay.";

	/**
	 * Enables/disables overlays's visibility.
	 * 
	 * @param visible Enables overlays's visibility when it equals true.
	 *
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Returns the status of overlays's visiblilty
	 * 
	 * @return True if overlays's visiblilty is enabled
	 *
	 */
	public boolean isVisible() {
		return (visible);
	}

	protected boolean visible = true;
	// Data model.
	protected CRD model;

	// Range change listeners.
	protected RangeChangeListenerList rcList = new RangeChangeListenerList();

	// Probe.
	protected Probe probe;
	/**
	 * Stored and returned only through the probe ID accessors; no logic in this class reads either
	 * value.
	 */
	protected String probeIDLabel = null;
	protected String probeID = null;
	/**
	 * Only read back through isPrimary; subclasses decide what a primary overlay does differently.
	 */
	protected boolean primary = false;

	// Legend label.
	protected String legendLabel;

	// Names of the axes this overlay uses
	protected String xAxis = "x";
	/**
	 * setYAxis stores its argument in lower case, while setXAxis stores its argument unchanged, so
	 * "X2" and "x2" differ on x but not on y.
	 */
	protected String yAxis = "y";
	/**
	 * getLegendLabel falls back to this value when no legend label has been set, so a legend entry
	 * can show null if neither is set.
	 */
	protected String name = null;
	protected String stmt = null;
	/**
	 * Style context used unless setContextName replaces it.
	 */
	protected String contextName = "GraphDataStyleDefault";

	/**
	 * Fraction from 0 to 1, where 0 is opaque: applyTransparency turns it into alpha 255*(1-t). At
	 * exactly 1.0, loadPixelBenderImages returns no images.
	 */
	protected double dataTransparency = 0.0;
	/**
	 * Raised by setDataTransparency and passed to the attr-map merge methods, which then apply
	 * dataTransparency to line and fill pattern colors.
	 */
	protected boolean useDataTransparency = false;

	/**
	 * Maps role names to ColumnMetadata copies made by addRole. The String tooltip methods look
	 * roles up in upper case, so only roles stored under upper-case keys can produce tooltips.
	 */
	protected HashMap roleMap = new HashMap();

	/**
	 * Starts true and is raised again by setSkinType, reconnect and resetDataSkin. isConnected
	 * returns its negation and updateNetwork skips while it is true. No method in this class sets
	 * it back to false.
	 */
	protected boolean needConnect = true;

	// Selected observations; drawn by drawSelection when this overlay takes part in highlighting
	protected int[] selectedObs = null;
	/**
	 * drawSelection uses this root and hiliteProcessor only when both are non-null; the processor
	 * is subset to selectedObs before the root draws.
	 */
	protected NetworkRoot hiliteNetworkRoot;
	protected VariableProcessor hiliteProcessor;

	// if this overlay can receive selection from other overlays
	protected boolean dataSelectable = false;

	/**
	 * Default highlight color, replaceable through setSelectionColor.
	 */
	protected Color selectionColor = new Color(0xFF, 0xC5, 0x00);

	// Maps tip roles (as Integer) to role names
	protected HashMap tipRoleMap;

	// Conditional highlight pipes
	protected ArrayList chPipes = new ArrayList();

	// flag for overlays to display or not display missings when grouped data is displayed
	protected boolean missingGroupOn = true;

	// flag to display or not display missings when category data is displayed
	protected boolean missingCategoryOn = StatGraph.includeMissingDiscrete;

	// flag for discrete plot types
	protected boolean discreteX = false, discreteY = false;

	// flags indicating if the column on that axis is a numerically formatted category variable
	protected boolean numericDiscreteX = false, numericDiscreteY = false;

	// Roles whose missing values are excluded when computing unique values
	protected int[] whereRoles = null;

	/**
	 * Pipe name kept as a public constant for code that registers a URL pipe.
	 */
	public final static String URL_PIPE_NAME = "_URL_";


	// size of the component this overlay draws in
	protected int compWidth, compHeight;
	/**
	 * Toggled by setScaleMarkers; subclasses read it when sizing markers.
	 */
	protected boolean scaleMarkers = true;

	/**
	 * Only stores the size; nothing here recomputes layout when it changes.
	 */
	public void setComponentSize(int width, int height) {
		compWidth = width;
		compHeight = height;
	}
	public void setScaleMarkers(boolean b) {
		scaleMarkers = b;
	}


	/**
	 * Justification codes for overlayJustification; any value other than CENTER makes
	 * isInnerMarginOverlay return true.
	 */
	public final static int CENTER_JUSTIFICATION = 0;
	public final static int TOP_JUSTIFICATION = 1;
	public final static int BOTTOM_JUSTIFICATION = 2;
	public final static int LEFT_JUSTIFICATION = 3;
	public final static int RIGHT_JUSTIFICATION = 4;

	/**
	 * Defaults to centered, so by default an overlay is not an inner-margin overlay.
	 */
	protected int overlayJustification = CENTER_JUSTIFICATION;
	/**
	 * Offset stored by setOverlayBase and returned unchanged; no logic here interprets it.
	 */
	protected int overlayBase = 0;

	public void setOverlayJustification(int just) {
		overlayJustification = just;
	}
	public int getOverlayJustification() {
		return overlayJustification;
	}
	public void setOverlayBase(int base) {
		overlayBase = base;
	}
	public int getOverlayBase() {
		return overlayBase;
	}
	/**
	 * True for each of the four edge justifications and false only for CENTER_JUSTIFICATION or an
	 * unknown code.
	 */
	public boolean isInnerMarginOverlay() {
		return overlayJustification == BOTTOM_JUSTIFICATION || overlayJustification == TOP_JUSTIFICATION
				|| overlayJustification == LEFT_JUSTIFICATION || overlayJustification == RIGHT_JUSTIFICATION;
	}
	/**
	 * Base overlays claim no margin; subclasses with edge justification may return their size.
	 */
	public int getOverlayMargin() {
		return 0;
	}

	// union the x or y ranges over all pages
	public boolean xUnionAllPages = false;
	/**
	 * Public flags that layout code reads directly; this class only declares them.
	 */
	public boolean yUnionAllPages = false;

	/**
	 * Read through isDiscreteOffsetPadding; default true.
	 */
	protected boolean discreteOffsetPadding = true;

	/**
	 * Takes one of FILL_SOLID, FILL_GRADIENT or FILL_ALPHAGRADIENT declared at the end of the
	 * class.
	 */
	public void setFillType(int t) {
		fillType = t;
	}
	public int getFillType() {
		return fillType;
	}
	/**
	 * Alpha used with gradient fills; stored as given without range checks.
	 */
	public void setEndAlpha(int a) {
		endAlpha = a;
	}
	public int getEndAlpha() {
		return endAlpha;
	}

	public void setGradientEndColor(Color c) {
		gradientEndColor = c;
	}
	public Color getGradientEndColor() {
		return gradientEndColor;
	}


	/**
	 * Expects DATA, ASCENDING, DESCENDING or REVERSEDATA. getUniqueGroupValues reverses its output
	 * only for REVERSEDATA.
	 */
	public void setGroupOrder(int order) {
		groupOrder = order;
	}
	public int getGroupOrder() {
		return groupOrder;
	}

	/**
	 * Stored flag; subclasses decide whether to draw at fractional positions.
	 */
	protected boolean subpixelRendering = false;

	public void setSubpixelRendering(boolean b) {
		subpixelRendering = b;
	}
	public boolean isSubpixelRendering() {
		return subpixelRendering;
	}

	/**
	 * Fit policy codes for data labels. They are static but not final, so any code can reassign
	 * them.
	 */
	public static int DATALABEL_FIT_NONE = 0;
	public static int DATALABEL_FIT_AUTO = 1;
	public static int DATALABEL_FIT_SPLIT = 2;
	public static int DATALABEL_FIT_SPLITALWAYS = 3;
	public static int DATALABEL_FIT_ROTATE = 4;
	public static int DATALABEL_FIT_INSIDEPREFERRED = 5;
	/**
	 * Defaults to DATALABEL_FIT_AUTO.
	 */
	protected int dataLabelFitPolicy = DATALABEL_FIT_AUTO;

	public void setDataLabelFitPolicy(int policy) {
		dataLabelFitPolicy = policy;
	}
	public int getDataLabelFitPolicy() {
		return dataLabelFitPolicy;
	}

	// curve label split functionality
	protected boolean curveLabelSplit = false;
	/**
	 * Characters at which curve labels may be broken; a single space by default. splitCurveLabels
	 * passes this array to splitLabel.
	 */
	protected char[] curveLabelSplitChar = new char[] { ' ' };
	/**
	 * When true, splitLabel leaves the break characters out of the produced lines.
	 */
	protected boolean curveLabelSplitCharDrop = true;
	public static int SPLIT_JUSTIFY_AUTO = 0;
	public static int SPLIT_JUSTIFY_CENTER = 1;
	public static int SPLIT_JUSTIFY_LEFT = 2;
	public static int SPLIT_JUSTIFY_RIGHT = 3;
	/**
	 * AUTO means makeCurveLabelHJustification and makeCurveLabelXOffset leave the incoming pipes
	 * unchanged.
	 */
	protected int curveLabelSplitJustify = SPLIT_JUSTIFY_AUTO;

	/**
	 * Filled by splitCurveLabels, one width and one height per label (zero for null labels).
	 * makeCurveLabelXOffset reads the widths, so splitCurveLabels must run first.
	 */
	protected NumericVector splitCurveLabelWidth, splitCurveLabelHeight;

	public void setCurveLabelSplit(boolean split) {
		curveLabelSplit = split;
	}
	public boolean isCurveLabelSplit() {
		return curveLabelSplit;
	}
	public void setCurveLabelSplitChar(char[] schars) {
		curveLabelSplitChar = schars;
	}
	public char[] getCurveLabelSplitChar() {
		return curveLabelSplitChar;
	}

	public void setCurveLabelSplitCharDrop(boolean b) {
		curveLabelSplitCharDrop = b;
	}
	public boolean isCurveLabelSplitCharDrop() {
		return curveLabelSplitCharDrop;
	}
	public void setCurveLabelSplitJustify(int justify) {
		curveLabelSplitJustify = justify;
	}
	public int getCurveLabelSplitJustify() {
		return curveLabelSplitJustify;
	}

	// dataLabel split functionality
	protected boolean dataLabelSplit = false;
	protected char[] dataLabelSplitChar = new char[] { ' ' };
	protected boolean dataLabelSplitCharDrop = true;
	/**
	 * When above zero and splitAlways is false, splitLabel cuts data labels every this many
	 * characters instead of at delimiters.
	 */
	protected int dataLabelNumSplitChars = 0;
	protected int dataLabelSplitJustify = SPLIT_JUSTIFY_AUTO;

	/**
	 * Read through isPadSplittedCurveLabel; subclasses use it to decide whether split lines get
	 * spaces at their ends.
	 */
	protected boolean padSplittedCurveLabel = true;

	public void setDataLabelSplit(boolean split) {
		dataLabelSplit = split;
	}
	public boolean isDataLabelSplit() {
		return dataLabelSplit;
	}
	public void setDataLabelSplitChar(char[] schars) {
		dataLabelSplitChar = schars;
	}
	public char[] getDataLabelSplitChar() {
		return dataLabelSplitChar;
	}
	public void setDataLabelSplitCharDrop(boolean b) {
		dataLabelSplitCharDrop = b;
	}
	public boolean isDataLabelSplitCharDrop() {
		return dataLabelSplitCharDrop;
	}
	public void setDataLabelSplitJustify(int justify) {
		dataLabelSplitJustify = justify;
	}
	public int getDataLabelSplitJustify() {
		return dataLabelSplitJustify;
	}

	public boolean isPadSplittedCurveLabel() {
		return padSplittedCurveLabel;
	}
	public void setPadSplittedCurveLabel(boolean padding) {
		padSplittedCurveLabel = padding;
	}

	// Util method to easily determine when conditional hiliting is done
	public boolean isConditionalHilited() {
		// True once at least one non-null BooleanVector was added through addCHPipe.
		return !chPipes.isEmpty();
	}

	// Adds a conditional highlight pipe; null is ignored
	public void addCHPipe(BooleanVector bv) {
		// Null vectors are dropped, so getNumCHPipes counts only usable pipes.
		if (bv != null)	{
			chPipes.add(bv);
	   }
	}

	public int getNumCHPipes() {
		return chPipes.size();
	}

	/**
	 * Throws IndexOutOfBoundsException when idx is outside 0 to getNumCHPipes()-1.
	 */
	public BooleanVector getCHPipe(int idx) {
		return (BooleanVector) chPipes.get(idx);
	}


	/**
	 * Extrusion settings for 3D-style drawing; depth and cap scale start at 0 and 1.
	 */
	protected boolean extrudedOverlay = false;
	protected double extrusionDepth = 0.0;
	protected double capScale = 1d;

	public void setExtrudedOverlay(boolean extruded) {
			extrudedOverlay = extruded;
	}
	public boolean isExtrudedOverlay() {
			return extrudedOverlay;
	}

	public static final int FRONT = 0;
	public static final int BACK = 1;
	public static final int CENTER = 2;
	/**
	 * One of FRONT, BACK or CENTER; defaults to FRONT.
	 */
	protected int overlayPosition = FRONT;

	public void setOverlayPosition(int pos) {
		overlayPosition = pos;
	}
	public int getOverlayPosition() {
		return overlayPosition;
	}

	public void setExtrusionDepth(double d) {
		extrusionDepth = d;
	}
	public double getExtrusionDepth() {
		return extrusionDepth;
	}

	public final static int SKIN_NONE = 0;
	public final static int SKIN_MODERN = 1;
	public final static int SKIN_SATIN = 2;
	public final static int SKIN_PRESSED = 3;
	public final static int SKIN_SHEEN = 4;
	public final static int SKIN_CRISP = 5;
	public final static int SKIN_GLOSS = 6;
	public final static int SKIN_MATTE = 7;
	/**
	 * Holds one of the SKIN_* codes; 0 is SKIN_NONE. checkDataSkin can reset it to SKIN_NONE, and
	 * unsetDataSkin and resetDataSkin swap it with userSkinType.
	 */
	protected int skinType = 0;

	/**
	 * Blend images for skins; subclasses load them through loadPixelBenderImages.
	 */
	protected Image[] pixelBenderImages = null;
	/**
	 * Gets the skin type
	 * @return the skin type
	 */
	public int getSkinType() {
		return skinType;
	}

	/**
	 * Sets the skin style of this overlay and marks it for reconnection.
	 * <p>Possible values are: <br>
	 * <code>SKIN_NONE</code>: No Skin <br>
	 * <code>SKIN_MODERN</code>: Modern Skin <br>
	 * <code>SKIN_SATIN</code>: Satin Skin <br>
	 * <code>SKIN_PRESSED</code>: Pressed Skin <br>
	 * <code>SKIN_SHEEN</code>: Sheen Skin <br>
	 * <code>SKIN_CRISP</code>: Crisp Skin <br>
	 * <code>SKIN_GLOSS</code>: Gloss Skin <br>
	 * <code>SKIN_MATTE</code>: Matte Skin <br>
	 *
	 *@param type the skin type.
	 */
	public void setSkinType(int type) {
		// The new skin changes how elements are built, so the overlay is flagged for reconnection.
		this.skinType = type;
		needConnect = true;
	}

	/**
	 * Stored flag read by subclasses during their first layout pass.
	 */
	protected boolean initialFitting = true;

	public void setInitialFitting(boolean initial) {
		initialFitting = initial;
	}

	/**
	 * plLayout is set by setPointLabelLayout. labelVisibleVar is handed to it there, and
	 * initialHideLabelObs lists observations whose labels start hidden.
	 */
	protected PointLabelLayout plLayout;
	protected VisibilityVariable labelVisibleVar;
	protected int[] initialHideLabelObs = null;

	public PointLabelLayout getPointLabelLayout() {
		return plLayout;
	}

	public void setPointLabelLayout(PointLabelLayout l) {
		// The layout must be non-null. It receives labelVisibleVar as it stands at this call, and
		// this overlay becomes its obstacle source, so the layout can call addObstacles and
		// setPreferredCandidateList back on it.
		plLayout = l;
		plLayout.setVisibleVariable(labelVisibleVar);
		plLayout.setObstaclesSource(this);
	}

	/**
	 * Processor whose where expression was last accepted by addCRDWhereClause.
	 * getAllObsWithoutWhereProcessing and getObsWithoutWhereProcessing map filtered indices back
	 * through it.
	 */
	protected VariableProcessor whereVP = null;
	/**
	 * Integer role numbers recorded by connectCategory. setFormat checks this list so a role whose
	 * values were already formatted into class strings is not formatted again.
	 */
	protected ArrayList nonFormatRoles = new ArrayList();
	/**
	* Returns the map of role names to column metadata.
	*/
	public HashMap getRoleMap() {
		return roleMap;
	}

	/**
	 * Determines the element types of this overlay's
	 * <code>getLegendItems</code> that need to be marged with legend items
	 * generated from attr variable
	 *
	 * @param statType one of the ATTR_MAP_* constants
	 *
	 * @return true if this overlay's
	 * <code>getLegendItems</code> needs to be marged; false otherwise.
	 */
	protected boolean isMargeAttrMapRequired(int statType) {
		// Base overlays never merge attr-map attributes with group attributes.
		// getLegendItemsWithAttrMap then uses the plain per-group arrays, cycled over the attr map
		// values.
		return false;
	}

	/**
	 * Gets default FillAttrs used when an attr map value has no fill attributes.
	 *
	 * @return default FillAttrs
	 *
	 */
	protected FillAttrs getAttrMapDefaultFillAttrs() {
		// A fresh FillAttrs is returned on every call, so getLegendItemsWithAttrMap, which calls
		// it twice, reads color and transparency from two separate instances.
		return new FillAttrs();
	}

	/**
	 * Gets default LineAttrs used when an attr map value has no line attributes.
	 *
	 * @return default LineAttrs
	 *
	 */
	protected LineAttrs getAttrMapDefaultLineAttrs() {
		return new LineAttrs();
	}

	/**
	 * Gets default FillPatternAttrs used when an attr map value has no fill pattern attributes.
	 *
	 * @return default FillPatternAttrs
	 *
	 */
	protected FillPatternAttrs getAttrMapDefaultFillPatternAttrs() {
		return new FillPatternAttrs();
	}


	/**
	 * Edge spaces set through the setReservedSpace methods; this class never reads them back.
	 */
	protected int topReservedSpace = 0;

	protected int bottomReservedSpace = 0;

	protected int leftReservedSpace = 0;

	protected int rightReservedSpace = 0;

	/**
	 * Returns the highlight selection color.
	 *
	 * @return The selection color.
	 *
	 */
	public Color getSelectionColor() {
		return selectionColor;
	}

	/**
	 * Sets the highlight selection color.
	 *
	 *@param c the highlight selection color.
	 *
	 */
	public void setSelectionColor(Color c) {
		selectionColor = c;
	}

	/**
	 * Marks this overlay as needing to be connected again.
	 */
	public void reconnect() {
		// Only raises the flag; the actual rebuild happens when the subclass connects its network.
		needConnect = true;
	}


	/**
	 * Keys are upper-cased role names, so add, remove, get and has all ignore the case of the role
	 * argument.
	 */
	protected HashMap attrVarMap = new HashMap();

	/**
	 * Adds an AttrMapper for a given role; a null mapper is ignored.
	 */
	public void addAttrVar(String role, AttrMapper mapper) {
		if (mapper == null)
			return;

		// A second mapper for the same role, in any case, replaces the first.
		attrVarMap.put(role.toUpperCase(), mapper);
	}

	/**
	 * Remove an AttrMapper for a given role.
	 *
	 * @param role The role to look up the AttrMapper
	 */
	public void removeAttrVar(String role) {
		attrVarMap.remove(role.toUpperCase());
	}

	/**
	 * Gets the AttrMapper for a given role.
	 *
	 * @param role The role to look up the AttrMapper
	 * @return An AttrMapper for the given role.
	 */
	public AttrMapper getAttrVarMapper(String role) {
		return (AttrMapper) attrVarMap.get(role.toUpperCase());
	}

	/**
	 * Returns true if this overlay has an AttrMapper for a given role.
	 */
	public boolean hasAttrVar(String role) {
		return attrVarMap.containsKey(role.toUpperCase());
	}

	/**
	 * Adds a copy of the column metadata for a certain role.
	 */
	public void addRole(String role, Object colMeta) {
		// colMeta must be a ColumnMetadata, or the cast throws ClassCastException. The copy keeps
		// name, type, label and format name only, so later changes to the passed metadata do not
		// reach the stored copy.
		ColumnMetadata meta = (ColumnMetadata) colMeta;
		ColumnMetadata cmd = new ColumnMetadata(meta.getName(), meta.getType());
		cmd.setLabel(meta.getLabel());
		// The format is carried by name, so the copy gets whatever format that name resolves to.
		if(meta.getFormat()!=null) cmd.setFormat(meta.getFormat().getName());

		// The role is stored exactly as given; tooltip lookups upper-case their role, so
		// mixed-case keys added here are not found by them.
		roleMap.put(role, cmd);
	}

	/**
	 * Delete the column metadata of a certain role.
	 */
	public void removeRole(String role) {
		roleMap.remove(role);
	}

	public ColumnMetadata getRoleMetadataFromName(String name) {
		// Linear scan in HashMap iteration order. It returns the first entry whose column name
		// matches exactly, case-sensitively, and null when none does. If two roles share a column,
		// either may be returned.
		Object[] values = roleMap.values().toArray();
		for (int i = 0; i < values.length; i++) {
			ColumnMetadata cmd = (ColumnMetadata) values[i];
			if (name.equals(cmd.getName()))
				return cmd;
		}
		return null;
	}

	/**
	 * Returns the column metadata added to a certain role.
	 */
	public ColumnMetadata getRoleMetadata(String role) {
		return  (ColumnMetadata) roleMap.get(role);
	}

	/**
	 * Set a HashMap with key being the role(as an Integer) and value being the role name.
	 */
	public void setTipRoleMap(HashMap map) {
		// Keys must be Integer role numbers starting at 300; addCustomTips looks values up with
		// new Integer(r).
		tipRoleMap = map;
	}

	protected void addTooltip(VariableProcessor vp, String role) {
		// Uses the overlay's own probe, so setProbe must have been called before tooltips are
		// added.
		addTooltip(vp, role, probe);
	}

	private boolean isColumnAdded(String name, Probe p) {
		// A probe with no enumerator is treated as empty. Names are compared ignoring case, so
		// "Height" and "HEIGHT" count as the same column.
		Probe.ProbeEntryEnumerator existed = p.enumerate();
		if (existed == null)
			return false;

		while (existed.hasMoreElements()) {
			Probe.ProbeEntry pe = (Probe.ProbeEntry) existed.nextElement();
			if (pe.getName().equalsIgnoreCase(name))
				return true;
		}
		return false;
	}

	/**
	 * Adds a tooltip showing the role's column as formatted class strings. It does nothing if
	 * tooltips are off, the role is not in roleMap under its upper-case name, or a probe entry
	 * with the same label already exists.
	 */
	protected void addTooltip(VariableProcessor vp, String role, Probe currProbe) {
		String roleName = role.toUpperCase();
		if (!tooltipEnabled) {
			return;
		} else {
			if (roleMap.containsKey(roleName)) {
				ColumnMetadata cmd = getRoleMetadata(roleName);
				if (isColumnAdded(cmd.getLabel(), currProbe))
					return;
				// The column is looked up in the source model by name, so the tooltip reads all
				// source rows rather than the CRD's role view.
				int col = model.getSrcModel().getColumn(cmd.getName());
				StringVectorVariable svv = new StringVectorVariable();
				// temporarily apply the role's format to the source column if it differs
				ColumnMetadata cmd2 = (ColumnMetadata)model.getSrcModel().getColumnLabel(col);
				// Compares format names only; metadata with no format on both sides counts as the
				// same.
				boolean formatChanged = !hasSameFormat(cmd, cmd2);
				if(formatChanged) {
					// The role's metadata is put on the source column for the duration of the
					// call, so getUpdatedColumnAsClassColumn builds class strings with the role's
					// format rather than the column's own.
					model.getSrcModel().setColumnLabel(col,cmd);
					svv.connectFrom(model.getSrcModel().getUpdatedColumnAsClassColumn(col));
				}else
					svv.connectFrom(model.getSrcModel().getColumnAsClassColumn(col, true));
				if (vp != null) {
					vp.addVariable(svv);
				}
				// The probe is wired to the variable's value pipe before the column label is
				// restored below.
				currProbe.addPipe(cmd.getLabel(), svv.value);
				if(formatChanged) {
					// The original metadata is put back and the class column rebuilt again, so the
					// source column is left with its own format after this call.
					model.getSrcModel().setColumnLabel(col,cmd2);
					model.getSrcModel().getUpdatedColumnAsClassColumn(col);
				}
			}
		}
	}

	/**
	 * Variant that keeps the column's native type. Numeric columns get a numeric variable with the
	 * role's format, or DataModel.defaultFormat, and are added to vp with the given statistic.
	 * Other columns get a string variable added without one.
	 */
	protected void addTooltip(VariableProcessor vp, String role, Probe currProbe, int statistic) {
		String roleName = role.toUpperCase();
		if (!tooltipEnabled) {
			return;
		} else {
			if (roleMap.containsKey(roleName)) {
				ColumnMetadata cmd = getRoleMetadata(roleName);
				/* ensure the column is not a duplicate */
				if (isColumnAdded(cmd.getLabel(), currProbe))
					return;

				int col = model.getSrcModel().getColumn(cmd.getName());

				// 1: numeric column
				if (cmd.getType() == ColumnMetadata.NUMERIC) {
					NumericVectorVariable nvv = new NumericVectorVariable();
					// Numeric values come straight from the source model's double column, not from
					// class strings.
					nvv.connectFrom(model.getSrcModel().getDoubleColumn(col));
					if (vp != null) {
						vp.addVariable(nvv, statistic);
					}
					if (cmd.getFormat() != null) {
						nvv.setFormat(new GTKFormat(cmd.getFormat()));
					} else {
						nvv.setFormat(new GTKFormat(DataModel.defaultFormat));
					}
			      // The missing replacement is set on the whole probe, so each call overwrites the
			      // replacement chosen by the previous one.
			      currProbe.setMissingReplacement(StatGraph.missingOption);
					// The numeric branch adds the variable's value pipe; the string branch below
					// adds formattedValue.
					currProbe.addPipe(cmd.getLabel(), nvv.value);
				} else {
					StringVectorVariable svv = new StringVectorVariable();
					svv.connectFrom(model.getSrcModel().getStringColumn(col));
					if (vp != null) {
						vp.addVariable(svv);
					}
					if (cmd.getFormat() != null) {
						svv.setFormat(new GTKFormat(cmd.getFormat()));
					}
			      currProbe.setMissingReplacement(StatGraph.missingCharacter);
					currProbe.addPipe(cmd.getLabel(), svv.formattedValue);
				}
			}
		}
	}

	/**
	 * Adds a tooltip for the column of the given model role.
	 *
	 * @param vp the variable processor to add the variable to, may be null
	 * @param role the model role
	 */
	protected void addTooltip(VariableProcessor vp, short role) {
		if (!tooltipEnabled) {
			return;
		} else {
			if (model.isAvailable(role)) {
				ColumnMetadata cmd = getRoleMetadataFromName(model.getColumnName(role));
				if (isColumnAdded(cmd.getLabel(), probe))
					return;

				model.getSrcModel().getColumn(cmd.getName());

				// 1: numeric column
				if (cmd.getType() == ColumnMetadata.NUMERIC) {
					NumericVectorVariable nvv = new NumericVectorVariable();
					// Values are read through the CRD by role, unlike the String-role variants
					// that read the source model by column.
					nvv.connectFrom(model.getDoubleColumn(role));
					if (vp != null) {
						vp.addVariable(nvv);
					}
					if (cmd.getFormat() != null) {
						nvv.setFormat(new GTKFormat(cmd.getFormat()));
					} else {
						nvv.setFormat(new GTKFormat(DataModel.defaultFormat));
					}

			      // Probe-wide setting; a later tooltip of the other type replaces it.
			      probe.setMissingReplacement(StatGraph.missingOption);
					probe.addPipe(cmd.getLabel(), nvv.formattedValue);
				} else {
					StringVectorVariable svv = new StringVectorVariable();
					svv.connectFrom(model.getStringColumn(role));
					if (vp != null) {
						vp.addVariable(svv);
					}
					if (cmd.getFormat() != null) {
						svv.setFormat(new GTKFormat(cmd.getFormat()));
					}
			      probe.setMissingReplacement(StatGraph.missingCharacter);
					probe.addPipe(cmd.getLabel(), svv.formattedValue);
				}
			}
		}
	}

	/**
	 * Add a custom probe tip to a VP.
	 *
	 * @param vp
	 */
	protected void addCustomTips(VariableProcessor vp) {
		// Adds a tooltip for every consecutive tip role from 300 that has a name in tipRoleMap.
		if (!tooltipEnabled) {
			return;
		}
		// tip roles start at 300
		for (int cnt = 0; model.isAvailable(300 + cnt); cnt++) {
			// The loop stops at the first unavailable role. If roles 300 and 301 exist and 302
			// does not, role 303 is never checked.
			int r = 300 + cnt;
			if (tipRoleMap != null && tipRoleMap.get(new Integer(r)) != null) {
				addTooltip(vp, (String) tipRoleMap.get(new Integer(r)));
			}
		}
	}

	/**
	 * Null variables are skipped. When the model has an observation subset, it is reapplied to the
	 * whole processor after each added variable.
	 */
	protected void addVarToVP(VariableProcessor vp, Variable var) {
		if (var != null) {
			vp.addVariable(var);
			if (model.subsetObs != null)
				vp.setSubsetByObservation(model.subsetObs, model.subsetObsCount);
		}
	}

	public int[] getAllObsWithoutWhereProcessing() {
		// Returns null when no where processor has been recorded.
		if(whereVP==null)
			return null;
		VariableProcessor.VariableEntry[] ve = whereVP.getVariables();
		// The length comes from the first variable in whereVP, which must hold at least one
		// variable. Each filtered index is then mapped to its index before where filtering, so
		// rows kept at original positions 2 and 5 give [2, 5].
		int[] obs = new int[ve[0].variable.getValueCount()];
		for(int i=0;i<obs.length;i++)
			obs[i] = whereVP.getIndexWithoutWhereProcessing(i);
		return obs;
	}

	public int getObsWithoutWhereProcessing(int obs) {
		// Without a where processor, filtered and unfiltered indices are the same, so obs is
		// returned as is.
		if(whereVP==null)
			return obs;
		return whereVP.getIndexWithoutWhereProcessing(obs);
	}

	/**
	 * Adds the model's where variables to vp and ANDs the model's where expression with any
	 * expression vp already has. vp becomes whereVP only if the combined expression is valid. With
	 * no model where expression, vp is recorded as whereVP directly.
	 */
	protected void addCRDWhereClause(VariableProcessor vp) {
		if(model.whereExpression!=null) {
			for(int i=0; i<model.whereVars.length; ++i) {
				if(model.whereVars[i]!=null) {
					// When the where variables live on a separate model, a class column is rebuilt
					// from the source model by name. Otherwise a plain StringVariable is connected
					// to the model's where variable.
					StringVariable sv = model.whereVarsOnSeparateModel? new StringVectorVariable(): new StringVariable();
					if(model.whereVarsOnSeparateModel) {
						DataModel dm = model.getSrcModel();
						int wcol = dm.getColumn(model.whereVars[i].getName());
						// The name is set so the where expression can refer to this variable.
						sv.setName(model.whereVars[i].getName());
						((StringVectorVariable)sv).connectFrom(dm.getColumnAsClassColumn(wcol, model.whereIncludeMissingClass));
					}else sv.connectFrom(model.whereVars[i]);
					vp.addVariable(sv);
				}
			}

			// Existing expressions are kept. With "A>1" already on vp and a model expression
			// "B=2", the result is "(A>1) & (B=2)".
			String curWhere = vp.getWhereExpression();
			if (curWhere != null)
				vp.setWhereExpression("("+curWhere+") & (" + model.whereExpression+")");
			else
				vp.setWhereExpression(model.whereExpression);

			// On an invalid expression only a debug message is printed, and whereVP keeps its
			// previous value.
			if(!vp.isWhereExpressionValid())
				StatGraph.printDebug("Invalid where cluase: "+ vp.getWhereExpression());
			else
				whereVP = vp;
		} else
			whereVP = vp;
	}

	/**
	 * Creates a new <b>transparent</b> color based on color parameter.
	 * 
	 * @param c the source color
	 * @param transparency transparency factor
	 * @return the source color if it already has the alpha, otherwise a new color with it.
	 */
	public static Color applyTransparency(Color c, double transparency) {
		// Null colors pass through. Alpha is 255*(1-transparency) truncated, so 0.25 gives alpha
		// 191.
		if(c == null)
			return c;
		// Transparency outside 0 to 1 gives alpha outside 0 to 255, which java.awt.Color rejects
		// with IllegalArgumentException.
		int a = (int)(255*(1.0-transparency));
		// The same instance is returned when its alpha already matches, so callers cannot rely on
		// getting a new object.
		if(c.getAlpha() == a) return c;
		Color nc = new Color(c.getRed(), c.getGreen(), c.getBlue(), a);
		return nc;
	}

	public Color applyDataTransparency(Color c) {
		return applyTransparency(c,dataTransparency);
	}
	public double getAttrTransparency(ColorAttr colorAttr)  {
	   // A negative attribute transparency means none was given, and the overlay's
	   // dataTransparency is used instead.
	   return colorAttr.getTransparency()<0.0? dataTransparency: colorAttr.getTransparency();
	}
	public Color applyDataTransparency(ColorAttr colorAttr) {
    double transparency = getAttrTransparency(colorAttr);
		return applyTransparency(colorAttr.getColor(),transparency);
	}

	// use the transparency passed instead of dataTransparency if it is not negative
	public Color applyDataTransparency(Color c, double attrTransparency) {
		// With attrTransparency -1 and dataTransparency 0.5, the color gets alpha 127.
		double tr = attrTransparency<0.0? dataTransparency: attrTransparency;
		return applyTransparency(c, tr);
	}

	public double getDataTransparency() {
		return dataTransparency;
	}

	public void setDataTransparency(double b) {
		// Also raises useDataTransparency, which the attr-map merge methods use to decide whether
		// line and pattern colors get this transparency.
		dataTransparency=b;
		useDataTransparency = true;
	}

	/**
	 * Return the primary flag. Overlays can behave differently depending on this flag.
	 *
	 *@return true if the overlay is primary.
	 */
	public boolean isPrimary() {
		return primary;
	}

	/**
	 * Set the primary flag. Overlays can behave differently depending on this flag.
	 *
	 *@param b the primary flag.
	 */
	public void setPrimary(boolean b) {
		primary = b;
	}

	/**
	 * Returns the data range of this overlay for the given dimension.
	 *
	 * @param dim the dimension
	 * @return the data range on this dimension.
	 */
	public abstract DataRange getDataRange(byte dim);

	/**
	 * Sets the channel this overlay draws into.
	 *
	 *@param channel Contains the graphics context for this plot.
	 */
	public abstract void setChannel(Channel channel);

	/**
	 * Draws this overlay.
	 */
	public abstract void draw(Graphics g);

	/**
	 * Draws the parts of the overlay that are not clipped. Does nothing by default.
	 */
	public void drawNoneClipped(Graphics g) {
   }

	public void drawSelection(Graphics g) {
		// Draws only when isHighlight is true, which the base method never returns, and both
		// highlight objects exist. selectedObs must then be non-null, since its length is read.
		if (isHighlight() && hiliteNetworkRoot != null && hiliteProcessor != null) {
			hiliteProcessor.setSubsetByObservation(selectedObs,
					selectedObs.length);
			// The processor has just been subset to the selection, so the highlight network draws
			// only the selected observations.
			hiliteNetworkRoot.draw(hiliteNetworkRoot.getChannel(), false);
		}
	}
	/**
	 * If this overlay can receive selected observations
	 * @return true if overlay can receive selection from other overlays
	 *
	 */
	public boolean isDataSelectable() {
		return dataSelectable;
	}

	/**
	 * Enables or disables this overlay to receive selected
	 * observations from other overlays.
	 * By default this is turned off.
	 *
	 */
	public void setDataSelectable(boolean sel) {
		dataSelectable = sel;
	}
	/**
	 * Gets the current selection, in observations of model.
	 * @return The selected observation(s).
	 *
	 */
	public int[] getSelection() {
		return selectedObs;
	}
	/**
	 * Sets the current selection, in observations of model; ignored unless this overlay highlights.
	 *@param obs the observations you want highlighted.
	 *
	 */
	public void setSelection(int[] obs) {
		// Selections are dropped unless the overlay takes part in highlighting; the array is kept,
		// not copied.
		if (isHighlight()) {
			selectedObs = obs;
		}
	}

	/**
	 * This value is used in combination with selected observations
	 * to implement selection broadcast by cross overlay highlighting.
	 * Returns this as ID by default.
	 *
	 */
	public Object getID() {
		// The overlay object itself serves as the ID used when selections are broadcast between
		// overlays.
		return this;
	}

	/**
	 * Returns if it participates in highlight activity.
	 * @return true if overlays should participate in cross overlay
	 * highlighting.
	 *
	 */
	public boolean isHighlight() {
		return false;
	}

	public void updateNetworkElements() {
	}

	public void updateCurveLabelElements() {
	}


	/**
	 * Reconnects the network unless a full connect is still pending.
	 */
	public void updateNetwork() {
		// A pending full connect will rebuild everything anyway, so an incremental reconnect is
		// skipped.
		if (needConnect)
			return;
		connectNetwork();
	}

	/**
	 * Base overlays have nothing to connect and report success.
	 */
	protected boolean connectNetwork() {
		return true;
	}

	public void select() {
	}

	/**
	 * Sets the encoder for the given dimension.
	 *
	 *@param rowRange the dimension.
	 *@param robot The encoder to use for this dimension.
	 */
	public abstract void setEncoder(byte rowRange,Encoder robot) ;

	/**
	 * Base overlays ask for no padding; getPreferredInnerMargin turns this into zero insets.
	 */
	public double getPreferredOffset(byte dimension) {
		return 0;
	}

	/**
	 * One shared Insets object is returned by getPreferredOuterMargin to every caller; Insets
	 * fields are public, so callers must treat it as read-only.
	 */
	static final Insets zeroInsets = new Insets(0, 0, 0, 0);

	/**
	 * Codes 0 to 5 are handled by the int overload of margeAttrMapWithGroupAttrs and codes 10 to
	 * 16 by the Color overload. isMargeAttrMapRequired receives them to decide which attributes to
	 * merge.
	 */
	protected static final int ATTR_MAP_MARKER_SYMBOL = 0;
	protected static final int ATTR_MAP_MARKER_SIZE = 1;
	protected static final int ATTR_MAP_MARKER_WEIGHT = 2;
	protected static final int ATTR_MAP_LINE_PATTERN = 3;
	protected static final int ATTR_MAP_LINE_THICKNESS = 4;
	protected static final int ATTR_MAP_FILL_PATTERN = 5;
	protected static final int ATTR_MAP_MARKER_COLOR = 10;
	protected static final int ATTR_MAP_LINE_COLOR = 11;
	protected static final int ATTR_MAP_FILL_COLOR = 12;
	protected static final int ATTR_MAP_TEXT_COLOR = 13;
	protected static final int ATTR_MAP_FILL_PATTERN_COLOR = 14;
	protected static final int ATTR_MAP_MARKER_FILL_COLOR = 15;// marker fill color
	protected static final int ATTR_MAP_MARKER_OUTLINE_COLOR = 16;// marker outline color

	public Insets getPreferredOuterMargin() {
		return zeroInsets;
	}

	public Insets getPreferredInnerMargin() {
		// Half of each dimension's preferred offset goes to each side, rounded up. An offset of 7
		// on dimension 1 gives 4 pixels left and 4 right; dimension 2 feeds top and bottom.
		int left = (int) Math.ceil(getPreferredOffset((byte) 1) / 2.0);
		int right = left;
		int top = (int) Math.ceil(getPreferredOffset((byte) 2) / 2.0);
		int bottom = top;

		return new Insets(top, left, bottom, right);
	}

	/**
	 * Base overlays keep no encoder; subclasses that store one return it.
	 */
	public Encoder getEncoder(byte dimension) {
		return null;
	}

	/**
	 * Removes the specified range change listener so
	 * that it no longer receives range change events
	 * from this <code>Overlay</code>.
	 *
	 * @param l the range change listener to be removed
	 *
	 * @see #addRangeChangeListener
	 */
	public void removeRangeChangeListener(RangeChangeListener l) {
		rcList.remove(l);
	}

	public void removeAllRangeChangeListeners() {
		// Replaces the list instead of clearing it, so a dispatch already holding the old list is
		// unaffected.
		rcList = new RangeChangeListenerList();
	}

	/**
	 * Adds the specified range change listener to receive
	 * range change events from this <code>Overlay</code>.
	 *
	 * @param l the range change listener.
	 */
	public void addRangeChangeListener(RangeChangeListener l) {
		rcList.add(l);
	}

	/**
	 * Returns the CRD model.  If the model is not set, creates a
	 * new <tt>CRD</tt> instance.  This method never returns null.
	 *
	 * @return      the <tt>CRD</tt> instance that is the model for
	 *		  this overlay.
	 *
	 */
	public CRD getModel() {
		// Lazily creates an empty CRD, so code reaching the field through this getter never sees
		// null.
		if (model == null)
			model = new CRD();
		return model;
	}

	/**
	 * Sets the CRD model.
	 *
	 *@param aModel the data model.
	 */
	public void setModel(CRD aModel) {
		this.model = aModel;
	}

	/**
	 * Set the probe.
	 *
	 * @param p the probe.
	 */
	public void setProbe(Probe p) {
		// addTooltip(vp, String) and addCustomTips write into this probe, so it must be set first.
		probe = p;
	}

	public Probe getProbe() {
		 return probe;
	}

	public String getProbeIDLabel() {
		return probeIDLabel;
	}

	public void setProbeIDLabel(String s) {
		probeIDLabel = s;
	}

	public String getProbeID() {
		return probeID;
	}

	public void setProbeID(String s) {
		probeID = s;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the legend label, or the name if no legend label is set.
	 */
	public String getLegendLabel() {
		// A label set explicitly, even an empty one, takes precedence over the name.
		if (legendLabel == null)
			return this.getName();
		else
			return(legendLabel);
	}

	/**
	 * Sets the legend label for this plot
	 *@param legendLabel the legend label for this plot
	 */
	public void setLegendLabel(String legendLabel) {
		this.legendLabel = legendLabel;
	}

	/**
	 * Legend interface defaults: no titles, and the overlay counts as a degenerated contributor
	 * until a subclass says otherwise.
	 */
	@Override
	public String getDefaultLegendTitle() {
		return null;
	}
	@Override
	public boolean isDegeneratedLegendContributor() {
		return true;
	}
	@Override
	public String getDefaultContinuousLegendTitle() {
		return null;
	}
	@Override
	public String getDefaultSizeLegendTitle() {
		return null;
	}

	/**
	 * Returns the y axis this overlay shares.
	 *
	 */
	public String getYAxis() {
		return yAxis;
	}

	/**
	 * Sets the y axis this overlay shares - e.g. y or y2.
	 * @param aString the y axis this overlay shares; stored in lower case.
	 */
	public void setYAxis(String aString) {
		// The argument must be non-null, since it is lower-cased before storing.
		yAxis = aString.toLowerCase();
	}
	/**
	 * Returns the x axis this overlay shares - e.g. x or x2.
	 */
	public String getXAxis() {
	    return(xAxis);
	}

	public void setXAxis(String aString) {
		// Stored unchanged, unlike the y axis.
		xAxis = aString;
	}

	/**
	 * Per-group attribute arrays default to empty. getLegendItems treats an empty array as
	 * "attribute not used" and cycles non-empty ones over the legend values.
	 */
	public int[] getMarkerShapes() { return new int[0]; }
	public int[] getMarkerWidths() { return new int[0]; }
	public int[] getMarkerWeights() { return new int[0]; }
	public int[] getLinePatterns() { return new int[0]; }
	public int[] getLineWidths() { return new int[0]; }
	public Color[] getLineColors() { return new Color[0]; }
	public Color[] getFillColors() { return new Color[0]; }
	public Color[] getFillPatternColors() { return new Color[0]; }
	public int[] getFillPatterns() { return new int[0]; }

	public boolean isGroupAllMissings() {
		// 3: group role
		if (model != null && model.isAvailable(Roles.GROUP)) {
			String [] groups = getGroupValues();
			if (groups == null || groups.length == 0)
				return true;
		}
		return false;
	}
	/**
	 * Base overlays report no group values, which makes getLegendItems fall back to a single
	 * entry.
	 */
	public String[] getGroupValues() { return new String[0]; }

	/**
	 * Returns legend labels for the marker shapes; same as <code>getGroupValues()</code>
	 *
	 */
	public String[] getMarkerShapeValues() { return this.getGroupValues(); }
	/**
	 * Returns legend labels for the marker colors; same as <code>getGroupValues()</code>
	 *
	 */
	public String[] getMarkerColorValues() { return this.getGroupValues(); }
	/**
	 * Returns legend labels for the line patterns; same as <code>getGroupValues()</code>
	 *
	 */
	public String[] getLinePatternValues() { return this.getGroupValues(); }
	/**
	 * Returns legend labels for the line colors; same as <code>getGroupValues()</code>
	 *
	 */
	public String[] getLineColorValues() { return this.getGroupValues(); }
	/**
	 * Returns unique legend labels for legend creation
	 *
	 */
	public String[] getUniqueValues(short role) {
		// connectCategory returns null for an unavailable role, which makes the calls below throw.
		// Missing unique values leave a null entry in the result.
		Variable group = (StringVariable)connectCategory(role, true);

		// Rows where any whereRoles column is missing are excluded before unique values are
		// counted.
		applyWhereClause(new Variable[]{group});
		String[] gv = new String[group.getUniqueValueCount()];
		for (int i = 0 ; i < gv.length; i++){
		   try { gv[i] = ((StringVariable)group).uniqueValue.getValue(i);}
			catch(MissingValueException mve){};
		}
		return gv;
	}
	public String[] getUniqueValues(short role, int sort) {
		// Sort code 0 means no sort, and the unsorted path is used.
		if (sort == 0)
			return getUniqueValues(role);

		Variable group = (StringVectorVariable)connectCategory(role, true);
		// The raw values always come from the GROUP role, whatever role was asked for.
		Variable rawGroup = connectRaw(Roles.GROUP);
		VariableProcessor vp = new VariableProcessor();
		vp.addVariable(group);
		vp.addVariable(rawGroup);
		// Numeric groups sort by raw value rather than by formatted text. Values 9, 10 and 100
		// then come out in that order instead of "10", "100", "9".
		if(rawGroup instanceof NumericVariable) vp.setSort(rawGroup,sort);
		else vp.setSort(group,sort);

		if (!missingGroupOn){
			// Adds a where clause dropping rows with a missing raw group value.
			vp.setWhereExpression("^("+rawGroup.getName()+" IS MISSING)");
	   }
		String[] gv = new String[group.getUniqueValueCount()];
		for (int i = 0 ; i < gv.length; i++){
		   try { gv[i] = ((StringVariable)group).uniqueValue.getValue(i);}
			catch(MissingValueException mve){};
		}
		return gv;
	}

	public String[] getSortedUniqueValues(short role, int sort) {
		// Numeric roles are read raw with their format and sorted by raw value, so formatted
		// labels keep numeric order. Other roles use formatted class strings.
		boolean numeric = (model.getColumnClass(role)== Double.class);
		String formattedMiss = null;
		if(numeric) {
			SASFormat fmt = model.getColumnFormat(role);
			if(fmt==null) fmt = DataModel.defaultFormat;
			formattedMiss = fmt.format(new Double(Double.NaN)).trim();
			// If the format renders a missing value as "." the shared StatGraph.missingOption text
			// is used instead.
			if(formattedMiss==null||formattedMiss.equals("."))
				formattedMiss = StatGraph.missingOption;
		}
		Variable group = numeric? connectRaw(role): connectCategory(role, true);
		group.setUniqueValueSort(sort);
		// Sorting is on underlying values, not on the formatted strings that are returned.
		group.setSortByFormattedValues(false);
		String[] gv = new String[group.getUniqueValueCount()];
		for (int i = 0 ; i < gv.length; i++){
		   try {
		   	gv[i] = group.formattedUniqueValue.getValue(i);
		   	if(numeric) gv[i]=gv[i].trim();
		   }
			catch(MissingValueException mve){
				// A missing unique value becomes the formatted missing text for numeric roles and
				// an empty string otherwise.
				gv[i] = numeric? formattedMiss: "";
		   };
		}
		return gv;
   }

	public String[] getRawUniqueValues(short role) {
		// Unlike getUniqueCategoryValues, no whereRoles filtering is applied here.
		StringVariable group = (StringVariable)connectCategory(role, true);
		String[] gv = new String[group.getUniqueValueCount()];
		for (int i = 0 ; i < gv.length; i++){
		   try { gv[i] = group.uniqueValue.getValue(i);}
			catch(MissingValueException mve){};
		}
		return gv;
	}

	/**
	 * Returns unique legend labels for legend creation of category variables,
	 * including missing values
	 *
	 */
	public String[] getUniqueCategoryValues(short role) {
		return getUniqueCategoryValues(role, true);
	}

	/**
	 * Returns unique legend labels for legend creation of category variables
	 *
	 */
	public String[] getUniqueCategoryValues(short role, boolean includeMissing) {
		// Unique formatted category values with whereRoles filtering. Entries whose unique value
		// is missing stay null.
		StringVariable cat = (StringVariable)connectCategory(role, includeMissing);

		applyWhereClause(new Variable[]{cat});
		String[] uv = new String[cat.getUniqueValueCount()];
		for (int i = 0;  i < uv.length; i++){
		   try { uv[i] = cat.uniqueValue.getValue(i);}
			catch(MissingValueException mve){};
		}
		return uv;
	}

	/**
	 * Returns unique legend labels for legend creation of group by variables
	 *
	 */
	protected String[] getUniqueGroupValues(short role) {
		return getUniqueGroupValues(role, 0);
	}

	/**
	 * Returns unique legend labels for legend creation of group by variables
	 *
	 */
	protected String[] getUniqueGroupValues(short role, int sort) {
		if(StatGraph.isOLAP()) {
			// In OLAP mode the level variable's unique values are used directly, with missing
			// values shown as empty strings, and sorting and formatting below are skipped.
			StringVariable olv = StatGraph.getOLAPLevelVar(model, Short.valueOf(role));
			String[] gv = new String[olv.getUniqueValueCount()];
			for (int i = 0 ; i < gv.length; i++){
			   try { gv[i] = olv.uniqueValue.getValue(i);}
				catch(MissingValueException mve){gv[i]="";};
			}
			return gv;
		}
		boolean numericGroup = (model.getColumnClass(role)== Double.class);
		Variable group = connectRaw(role);

		// The sort is set on a processor holding both the raw and the formatted variable. Numeric
		// groups sort by raw value and character groups by formatted text.
		if(sort!=0) {
			VariableProcessor vp = new VariableProcessor();
			vp.addVariable(group);
			StringVectorVariable formatedGroup = (StringVectorVariable)connectCategory(role, true);
			vp.addVariable(formatedGroup);
			if(numericGroup) vp.setSort(group,sort);
			else vp.setSort(formatedGroup,sort);
		}
		SASFormat format = getFormat(role);
		String[] gv;
		// When missing groups are hidden and the column has missing values, values are collected
		// in row order instead. Missing rows are skipped and duplicates dropped. Rows B, A,
		// missing, B give [B, A], or [A, B] under REVERSEDATA.
		if(!missingGroupOn&&format!=null&&((ColumnMetadata)model.getColumnLabel(role)).getMissings()>0) {
			ArrayList list = new ArrayList();
			for ( int n = 0 ; n < group.getValueCount(); n++){
			   try {
			   	String str = null;
			   	if(group instanceof NumericVariable) {
			   		double d=((NumericVariable)group).value.getValue(n);
			   		str = format.format(new Double(d)).trim();
			   	}else if(group instanceof StringVariable) {
			   		String s = ((StringVariable)group).value.getValue(n);
			   		str = format.format(s);
			   	}
					// Deduplication is on the formatted text, so distinct raw values that format
					// alike become one entry.
					if(!list.contains(str)) list.add(str);
				}
				catch(MissingValueException mve){};
			}
			gv = new String[list.size()];
			for(int i=0;i<gv.length;i++) {
				if(groupOrder==REVERSEDATA)
					gv[i] =(String)list.get(gv.length-1-i);
				else
					gv[i] =(String)list.get(i);
			}
			return gv;
		}

		// One slot per unique value; idx is the next free slot and does not advance for a missing
		// value that is being hidden.
		gv = new String[group.getUniqueValueCount()];
		int idx = 0;
		boolean missing = false;
		// Default missing text, chosen by column type.
		String dm = numericGroup? StatGraph.missingOption: StatGraph.missingCharacter;
		for (int i = 0 ; i < gv.length; i++){
		   try {
		   	if(group instanceof NumericVariable) {
		   		// Under REVERSEDATA the unique values are read from the end.
		   		double d=groupOrder==REVERSEDATA?
		   		((NumericVariable)group).uniqueValue.getValue(gv.length-1-i):
		   		((NumericVariable)group).uniqueValue.getValue(i);
		   		if(format==null) gv[idx++] = DataModel.formatNumber(d);
		   		else gv[idx++] = format.format(new Double(d)).trim();
		   	}else if(group instanceof StringVariable) {
		   		String s = groupOrder==REVERSEDATA?
		   		((StringVariable)group).uniqueValue.getValue(gv.length-1-i):
		   		((StringVariable)group).uniqueValue.getValue(i);
		   		if(format==null) gv[idx++] = s;
		   		else gv[idx++] = format.format(s);
		   	}
		   }catch(MissingValueException mve){
		   	// When missing groups are shown, the format's rendering of a missing value is used
		   	// unless it is null or equals the default text. Otherwise the missing value is flagged
		   	// and its slot left unused.
		   	if(missingGroupOn) {
	   	   	if(format==null) gv[idx++] = dm;
	   	   	else {
	   	   		String m = numericGroup? format.format(new Double(Double.NaN)).trim(): format.format(" ").trim();
	   				if(m!=null&&!m.equals(dm))	gv[idx++] = m;
	   				else gv[idx++] = dm;
	   			}
	   		}else
	   			missing = true;
	   	}
		}
		// A hidden missing value left the last slot empty, so the array is cut by one. Uniques
		// [missing, A, B] become [A, B, null] and then [A, B].
		if(missing) {
			String[] gv2 = new String[gv.length-1];
			for(int i=0;i<gv2.length;i++)
				gv2[i] = gv[i];
			gv = gv2;
		}
		return gv;
	}

	/**
	 * Attaches the given variables and every whereRoles column to one processor whose where
	 * expression drops rows where any of those columns is missing. Does nothing when whereRoles or
	 * primaryVars is null.
	 */
	protected void applyWhereClause(Variable[] primaryVars) {
	  if (whereRoles != null && primaryVars != null) {
	     VariableProcessor vp = new VariableProcessor();
         for(int i = 0;
            i < primaryVars.length; i++) {
	           vp.addVariable(primaryVars[i]);
         }
         String whereExpression = "^(";
	        for(int i = 0;
		   i < whereRoles.length; i++) {
		   Variable var = connectRaw((short)whereRoles[i]);
		   vp.addVariable(var);
		   // For roles named X and Y the expression grows to "^(X IS MISSING) & ^(Y IS MISSING)".
		   if (i > 0) whereExpression += " IS MISSING) & ^(";
		   whereExpression += var.getName();
	        }
	        whereExpression += " IS MISSING)";
	        vp.setWhereExpression(whereExpression);
	  }
	}

	/**
	 * Get missing group on/off setting
	 */
	public boolean isMissingGroupOn() {
		return missingGroupOn;
	}

	/**
	 * Set flag for overlays to display or not display missings when grouped data is displayed
	 */
	public void setMissingGroupOn(boolean b) {
		missingGroupOn = b;
	}

	public boolean isDiscreteX() {
		return discreteX;
	}

	public void setDiscreteX(boolean b) {
		discreteX = b;
	}

	public boolean isDiscreteY() {
		return discreteY;
	}

	public void setDiscreteY(boolean b) {
		discreteY = b;
	}

	/**
	* Returns label stored in specified role.
	*
	* @param role Specifies the role to retrieve the label from
	*
	* @return the metadata label if set, otherwise the string form of the column label
	 */
	protected String getLabel(short role) {
			// The column label must be non-null; metadata without a label falls back to its
			// toString.
			Object o = model.getColumnLabel(role);
			if (o instanceof ColumnMetadata)
			{
				ColumnMetadata cmd = (ColumnMetadata) o;
				String l = cmd.getLabel();
				if (l!=null)
					return l;
			}
			return o.toString();
	}

	/**
	 * Set format of data range from specified role
	 *
	 * @param range DataRange of this overlay
	 * @param column Role value in model to retrieve format from
	 */
	protected void setFormat(DataRange range, int column) {
	   // Looks up the role's format, by name in OLAP mode or from its ColumnMetadata otherwise. It
	   // applies that format to the range unless the role was connected as class strings. Such
	   // roles already hold formatted values, so only discrete and ordinal ranges get the format
	   // as their column format.
	   if (range != null) {
	  	  SASFormat fmt = null;
	      if(StatGraph.isOLAP()){
	   	  	String fmtName = StatGraph.getOLAPFormat(model,(short)column);
		  		if(fmtName!=null) fmt = SASFormat.getInstance(fmtName);
	      } else {
	        Object obj = null;
			obj = model.getColumnLabel(column);
			if (obj instanceof ColumnMetadata){
			    ColumnMetadata cmd = (ColumnMetadata) obj;
			    fmt = cmd.getFormat();
			}
	      }

	      if (fmt != null){
	        // A role listed by connectCategory skips setFormat. A continuous range for such a role
	        // gets no format at all.
	        if (!nonFormatRoles.contains(new Integer(column))){
	      	  	range.setFormat(fmt);
	        }
	        else if (range instanceof DiscreteRange ||
	      	           range instanceof OrdinalRange)
	      	  	range.setColumnFormat(fmt);
	      }
	   }
	}

    protected SASFormat getFormat(int column) {
		// Same lookup as setFormat, returning the format instead of applying it; null when none is
		// found.
		SASFormat fmt = null;
		if (StatGraph.isOLAP()) {
			String fmtName = StatGraph.getOLAPFormat(model, (short) column);
			if (fmtName != null)
				fmt = SASFormat.getInstance(fmtName);
		} else {
			Object obj = null;
			obj = model.getColumnLabel(column);
			if (obj instanceof ColumnMetadata) {
				ColumnMetadata cmd = (ColumnMetadata) obj;
				fmt = cmd.getFormat();
			}
		}
		return fmt;
	}

	protected void fireRangeEvent(byte dim, DataRange oldRange, DataRange newRange) {
		// With no listeners no event object is built.
		if (rcList.count() == 0)
			return;

		// event types: 1 added, 2 removed, 3 changed
		RangeChangedEvent rce = null;
		// Event type follows the null pattern: only new means added, only old means removed, both
		// present and unequal means changed. Both null or equal ranges fire nothing.
		if (oldRange == null && newRange != null) {
			rce = new RangeChangedEvent(this, (byte) 1, newRange, dim);
		}
		else if (oldRange != null && newRange == null) {
			rce = new RangeChangedEvent(this, (byte) 2, oldRange, dim);
		}
		else if (oldRange!= null && !oldRange.equals(newRange)) {
			rce = new RangeChangedEvent(this, (byte) 3, oldRange, dim, newRange);
		}

		if (rce != null) {
			rcList.rangeChanged(rce);
		}
	}


	/**
	 * Creates a StringVectorVariable holding the class (formatted) values of a column attached to the CRD.
	 * The role is recorded so that its format is not applied again to the data range.
	 *
	 * @param role The column role to extract data from.
	 * @param includeMissing whether missing values are included
	 * @return A StringVariable with the class values and label set, or null if the role is unavailable.
	 */
	protected Variable connectCategory(short role, boolean includeMissing) {
		// Returns null when the role is unavailable, and in OLAP mode returns the level variable.
		// Callers that cast the result to StringVectorVariable rely on neither case happening.
		if(!model.isAvailable(role)) return null;
		if(StatGraph.isOLAP()) return StatGraph.getOLAPLevelVar(model, Short.valueOf(role));
		StringVectorVariable outVar = new StringVectorVariable();
		ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(role);
		boolean numeric = (model.getColumnClass(role)== Double.class);
		if(numeric)
			outVar.connectFrom(model.getDoubleAsClassColumn(role, includeMissing));
		else
			outVar.connectFrom(model.getStringAsClassColumn(role, includeMissing));
		// Missing values keep their own representation instead of becoming blanks.
		outVar.setBlankMissing(false);
		// The role is recorded once so setFormat later treats it as already formatted.
		if (!nonFormatRoles.contains(new Integer(role)))
			nonFormatRoles.add(new Integer(role));
        outVar.setLabel(getLabel(role));
		return outVar;
	}

	/**
	 * Creates a variable from the raw values of a column attached to the CRD.
	 *
	 * If a format or label were found in metadata they are set on the variable;
	 * numeric variables without a format get the default format.
	 *
	 * @param role The column role to extract data from.
	 * @return A numeric or string variable with column values, or null if the role is unavailable.
	 */
	protected Variable connectRaw(short role) {
		if(!model.isAvailable(role)) return null;
		// The column label must be ColumnMetadata and non-null, since its format is read below.
		ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(role);
		Variable outVar = null;
		boolean numeric = (model.getColumnClass(role)== Double.class);
		if(numeric) {
			outVar = new NumericVectorVariable();
			((NumericVectorVariable)outVar).connectFrom(model.getDoubleColumn(role));
		}else {
			outVar = new StringVectorVariable();
			((StringVectorVariable)outVar).connectFrom(model.getStringColumn(role));
		}
		// Without a format, numeric variables get DataModel.defaultFormat and string variables
		// stay unformatted.
		if(cmd.getFormat()!=null)
			outVar.setFormat(new GTKFormat(cmd.getFormat()));
		else if(outVar instanceof NumericVariable){
			//set default format
			outVar.setFormat(new GTKFormat(DataModel.defaultFormat));
		}
        outVar.setLabel(getLabel(role));
		return outVar;
	}

	/*
	 * create continuous range from the minimum and maximum of the variable.
	 */
	ContinuousRange makeContinuousRange(NumericVariable numVar) {
		// Range from the variable's own minimum and maximum, so it reflects whatever filtering its
		// processor applied.
		double min = numVar.getMin();
		double max = numVar.getMax();

		return new ContinuousRange(min, max);
	}

	/*
	 * create continuous range from the variable when subsetted by a where clause or in OLAP mode,
	 * otherwise from the model column.
	 */
	  ContinuousRange makeContinuousRange(NumericVariable numVar, short role, boolean subset) {
		double min, max;
		// Only a subset request with a model where expression, or OLAP mode, uses the variable's
		// filtered extremes. In every other case the full column's minimum and maximum from the
		// model are used, whatever the variable holds.
		if(subset && model.whereExpression!=null) {
			min = numVar.getMin();
            max = numVar.getMax();
		}else if(StatGraph.isOLAP()) {
			min = numVar.getMin();
	   	 	max = numVar.getMax();
		} else {
			min = model.getColumnMin(role);
			max = model.getColumnMax(role);
	    }
		return new ContinuousRange(min, max);
	}

	/*
	 * create discrete range from the unique values of the StringVariable.
	 */
	 static DiscreteRange makeDiscreteRange(StringVariable strVar, int num) {
		// Unique values that cannot be read are stored as null entries of the range.
		Object[] vals = new Object[num];
		for (int i=0 ; i<num ; i ++ ) {
		   try { vals[i] = strVar.uniqueValue.getValue(i);}
			catch (Exception mve){ vals[i]=null;};
		}
		return new DiscreteRange(vals);
	}

	/**
	 * Makes a discrete range for a categorical variable.
	 *
	 * @param strVar The StringVariable to add behind the range.
	 * @param num The number of unique values.
	 * @param role The role, used for field information.
	 * @param subset If the range is built from the variable instead of the role.
	 * @return A DiscreteRange that maps a group of string values.
	 */
	DiscreteRange makeDiscreteRange(StringVariable strVar, int num, short role, boolean subset) {
		// A subset range takes the variable's first num unique values. Otherwise the role's full
		// category values are used, with missing values included according to missingCategoryOn.
		if(subset)
			return makeDiscreteRange(strVar, num);
		else {
			String[] vals = getUniqueCategoryValues(role, missingCategoryOn);
			return new DiscreteRange(vals);
		}
	}

	/*
	 * create ordinal range from the formatted and raw unique values.
	 */
	OrdinalRange makeOrdinalRange(StringVariable strVar, int num, NumericVariable rawVar) {
		// The return value is not used; the raw variable is asked for its count before its unique
		// values are read.
		rawVar.getUniqueValueCount();
		Object[] vals = new Object[num];
		Double[] dvals = new Double[num];
		String miss = null, fmtMissing = null;
		for (int i=0 ; i<num ; i ++ ) {
		   try { vals[i] = strVar.uniqueValue.getValue(i);}
			catch (Exception mve){ vals[i]=null;};

		   // Formatted value i is paired with raw value i, so both variables must list their
		   // unique values in the same order. A missing raw value gives a null number and
		   // remembers its formatted text.
		   try { dvals[i]= new Double(rawVar.uniqueValue.getValue(i));}
		   catch (Exception mve){ dvals[i]=null; fmtMissing = (String) vals[i];};
		}
		// A missing label is added only when missing discrete values are included. It is the
		// formatted missing text unless that is "." or absent, in which case
		// StatGraph.missingOption is used.
		if(StatGraph.includeMissingDiscrete) {
		   if(fmtMissing!=null && !fmtMissing.equals("."))
		      miss = fmtMissing;
		   else
		      miss = StatGraph.missingOption;
		 }
		return new OrdinalRange(vals, dvals, miss);
	}

	/**
	 * Make OrdinalRange from the numeric column of the role, whose inverse values are the original data values (unformatted)
	 */
	OrdinalRange makeOrdinalRange(StringVariable strVar, int num, NumericVariable rawVar, short role, boolean subset) {
		if(subset)
			return makeOrdinalRange(strVar, num, rawVar);
		else {
			NumericVectorVariable numVar = (NumericVectorVariable) connectRaw(role);
			applyWhereClause(new Variable[]{numVar});
			// The number array is sized from the raw variable's filtered unique count, while the
			// labels come from getUniqueCategoryValues with missing values, so label i pairs with
			// raw value i.
			int valCount = numVar.getUniqueValueCount();
			Object[] vals = getUniqueCategoryValues(role);
			Double[] dvals = new Double[valCount];
			String miss = null, fmtMissing = null;
			for (int i = 0; i < valCount; i++) {
			   try { dvals[i]= new Double(numVar.uniqueValue.getValue(i));}
			   catch (Exception mve){ dvals[i]=null; fmtMissing = (String) vals[i];};
			}
			if(StatGraph.includeMissingDiscrete) {
			   if(fmtMissing!=null && !fmtMissing.equals("."))
			   	miss = fmtMissing;
			   else
			   	miss = StatGraph.missingOption;
			}
			return new OrdinalRange(vals, dvals, miss);
		}
	}

	double[] getSubsettedDoubleColumn(short role) {
		// With neither a where expression nor an observation subset, the model column is returned
		// directly; otherwise a processor applies both and missing values become NaN.
		double[] colData = null;
		// check where var and subsetObs
		if(model.whereExpression==null && model.subsetObs==null)
			colData = model.getDoubleColumn(role);
		else {
			NumericVectorVariable var = (NumericVectorVariable) connectRaw(role);
			VariableProcessor vp = new VariableProcessor();
			addVarToVP(vp, var);
			addCRDWhereClause(vp);
			colData = new double[var.getValueCount()];
			for (int i=0; i < colData.length; i++) {
				try  {
					colData[i] = var.value.getValue(i);
				} catch (MissingValueException mve) {
					colData[i] = Double.NaN;
				}
			}
		}
		
		return colData;
	}
	
	String[] getSubsettedStringColumn(short role) {
		// Same pattern for character columns; missing values become null.
		String[] colData = null;
		// check where var and subsetObs
		if(model.whereExpression==null && model.subsetObs==null)
			colData = model.getStringColumn(role);
		else {
			StringVectorVariable var = (StringVectorVariable) connectRaw(role);
			VariableProcessor vp = new VariableProcessor();
			addVarToVP(vp, var);
			addCRDWhereClause(vp);
			colData = new String[var.getValueCount()];
			for (int i=0; i < colData.length; i++) {
				try  {
					colData[i] = var.value.getValue(i);
				} catch (MissingValueException mve) {
					colData[i] = null;
				}
			}
		}
		
		return colData;
	}
	
	String[] getSubsettedDoubleAsClassColumn(short role) {
		// Formatted class strings of a numeric role. In the filtered path missing values become
		// null.
		String[] colData = null;
		// check where var and subsetObs
		if(model.whereExpression==null && model.subsetObs==null)
			colData = model.getDoubleAsClassColumn(role, true);
		else {
			StringVectorVariable var = (StringVectorVariable) connectCategory(role, true);
			VariableProcessor vp = new VariableProcessor();
			addVarToVP(vp, var);
			addCRDWhereClause(vp);
			colData = new String[var.getValueCount()];
			for (int i=0; i < colData.length; i++) {
				try  {
					colData[i] = var.value.getValue(i);
				} catch (MissingValueException mve) {
					colData[i] = null;
				}
			}
		}
		
		return colData;
	}
	
	String[] getSubsettedStringAsClassColumn(short role) {
		// Class strings of a character role. In the filtered path missing values become
		// StatGraph.missingCharacter rather than null, unlike the other subsetted getters.
		String[] colData = null;
		// check where var and subsetObs
		if(model.whereExpression==null && model.subsetObs==null)
			colData = model.getStringAsClassColumn(role, true);
		else {
			Variable var = connectCategory(role, true);
			VariableProcessor vp = new VariableProcessor();
			addVarToVP(vp, var);
			addCRDWhereClause(vp);
			colData = new String[var.getValueCount()];
			for (int i=0; i < colData.length; i++) {
				try  {
					colData[i] = ((StringVariable)var).value.getValue(i);
				} catch (MissingValueException mve) {
					colData[i] = StatGraph.missingCharacter;
				}
			}
		}
		
		return colData;
	}
	
	/**
	 * Returns the subsetted column of a role as strings; numeric values are formatted as numbers.
	 */
	String[] getSubsettedColumnAsClassColumn(short role, boolean numeric) {
		// In the filtered path numbers are formatted with DataModel.formatNumber rather than the
		// role's format, and missing values become null.
		String[] colData = null;
		// check where var and subsetObs
		if(model.whereExpression==null && model.subsetObs==null)
	   		colData = numeric?model.getDoubleAsClassColumn(role): model.getStringAsClassColumn(role);
		else {
			Variable var = connectRaw(role);
			VariableProcessor vp = new VariableProcessor();
			addVarToVP(vp, var);
			addCRDWhereClause(vp);
			colData = new String[var.getValueCount()];
			for (int i=0; i < colData.length; i++) {
				try  {
					if(numeric) colData[i] = DataModel.formatNumber(((NumericVariable)var).value.getValue(i));
					else colData[i] = ((StringVariable)var).value.getValue(i);
				} catch (MissingValueException mve) {
					colData[i] = null;
				}
			}
		}
		
		return colData;
	}
	
	/**
	 * Get subsetted value count
	 */
	int getSubsettedValueCount(Variable variable, short role, boolean numeric) {
		// Only the where expression triggers a separate count; the observation subset is applied
		// inside addVarToVP. Without a where expression the passed variable's own count is
		// returned.
		if(model.whereExpression!=null) {
			Variable var = connectRaw(role);
			VariableProcessor vp = new VariableProcessor();
			addVarToVP(vp, var);
			addCRDWhereClause(vp);
			return var.getValueCount();
		}else
			return variable.getValueCount();
	}
	/**
	 * Get subsetted unique value count
	 */
	int getSubsettedUniqueValueCount(Variable variable, short role, boolean numeric) {
		if(model.whereExpression!=null) {
			Variable var = connectRaw(role);
			VariableProcessor vp = new VariableProcessor();
			addVarToVP(vp, var);
			addCRDWhereClause(vp);
			return var.getUniqueValueCount();
		}else
			return variable.getUniqueValueCount();
	}

	/**
	 *  Returns a pipe that adds offsetValue to the values of np, or np itself if the offset is 0.
	 *
	 */
	protected NumericPipe makeOffsetCalculator(double offsetValue, NumericPipe np) {
		// A zero offset returns the same pipe, so no calculator node is added.
		if (offsetValue == 0)
			return np;

		// Adds the offset to each value: an input of 10 with offset 2.5 yields 12.5.
		Calculator offsetCalculator = new Calculator("inA+inB");
		offsetCalculator.inA.connectFrom(np);
		offsetCalculator.inB.setValue(offsetValue);

		return offsetCalculator;
	}


	public boolean 	isConnected()  {
		return needConnect == false;
	}

	public boolean  isComputedOverlay() {
		return false;
	}

	/**
	 * Returns a copy connected to v and sorted ascending by its own processor; v keeps its order.
	 * Null in gives null out.
	 */
	protected Variable getSortedVariable(Variable v) {
		if (v == null)
			return null;

		Variable sortedV;
		if (v instanceof NumericVariable) {
			sortedV = new NumericVariable();
			((NumericVariable) sortedV).connectFrom((NumericVariable) v);
		} else {
			sortedV = new StringVariable();
			((StringVariable) sortedV).connectFrom((StringVariable) v);
		}
		VariableProcessor vp = new VariableProcessor();
		vp.addVariable(sortedV);
		// 1: ascending
		vp.setSort(sortedV, 1);
		// The count is requested before the copy is returned, so the sort has been set up when
		// callers first read it.
		sortedV.getValueCount();

		return sortedV;
	}

	@Override
	public void addObstacles(LabelPlacementInterface lp, PointLabelLayout layout, int yOutputRange)  {
		// To be implemented in subclass.
	}

	@Override
	public void setPreferredCandidateList(PointLabelLayout layout, int yOutputRange) {
		// To be implemented in subclass.
	}

	/**
	 * Label visibility calls are ignored until a point label layout has been set.
	 */
	public void hideAllPointLabels(){
		if(plLayout != null)
			plLayout.hideAll();
	}

	public void showAllPointLabels(){
		if(plLayout != null)
			plLayout.showAll();
	}

	public void hidePointLabels(int[] indices){
		if(plLayout != null)
			plLayout.hide(indices);
	}
	/**
	 * Returns a list of indices to be initially hidden for this overlay.
	 */
	public int[] getInitialHideLabelObs() {
		return initialHideLabelObs;
	}

	/**
	 * Sets the indices of observations to initially hide.
	 */
	public void setInitialHideLabelObs(int[] initialHideObs) {
		initialHideLabelObs = initialHideObs;
	}
	
	public String getStmt() {
		return stmt;
	}
	
	public void setStmt( String stmt ) {
		this.stmt =stmt;
	}

	public Insets getInitialInnerMargin() {
		// A new Insets object each call: 5 pixels at top and right, none at left and bottom.
		return new Insets(5,0,0,5);
	}

	public String getContextName() {
		return contextName;
	}

	public void setContextName( String contextName) {
		this.contextName = contextName;
	}

	/**
	 *  Returns true only for attribute type 0.
	 */
	public boolean hasLegend(int attrType) {
		// Only attribute type 0 has a legend by default.
		if(attrType == 0)
	   		return true;
		return false;
	}

	/**
	* Returns legend entries for this plot
	*
	* @param attrType Flag specifying which attribute is requested
	* @return legend items describing this plot
	 */
	@Override
	public LegendItem[] getLegendItems(int attrType) {
		// checkDataSkin may turn the skin off here, so every item built below sees the updated
		// skinType.
		if (skinType != SKIN_NONE) {
			checkDataSkin();
		}

		String[] values = getGroupValues();
		// No group values, or a single null one, yields one entry labeled with the legend label,
		// or with a SpecLimitsOverlay's own labels.
		boolean defaultLegend = values==null||values.length==0||(values.length==1 && values[0]==null);
		if(defaultLegend) {
			if (this instanceof SpecLimitsOverlay) {
				values = ((SpecLimitsOverlay) this).getLegendLabels();
			} else {
				values = new String[]{getLegendLabel()};
			}
		}

		int[] pattern, width;
		Color[] fcolor, lcolor, fpColor=null;
		fcolor = getFillColors();
		int[] fpattern = getFillPatterns();
		// Without fill colors or fill patterns every entry is a line item. Each attribute array is
		// cycled by index, so 5 values with 2 colors use colors 0, 1, 0, 1, 0.
		if(fcolor.length==0&&fpattern.length==0) {
			lcolor = getLineColors();
			pattern = getLinePatterns();
			width = getLineWidths();

			int n = values.length;
			LegendItem[] entries = new LegendItem[n];
			for( int i = 0 ; i < n; i++) {
				LineAttrs attr = new LineAttrs();
				if (lcolor.length > 0)
					attr.setColor(lcolor[i % lcolor.length]);
				if (pattern.length > 0)
					attr.setLinePattern(pattern[i % pattern.length]);
				if (width.length > 0)
					attr.setWidth(width[i % width.length]);
				if(skinType == SKIN_NONE)
					entries[i] = new LegendItem(attr, null, values[i], null);
				else
					entries[i] = new LegendItem(attr, null, values[i], null, null, skinType);
			}

			return entries;
		}

		// Skin images are loaded only for fill entries; the base loaders return null.
		Image legendSkin = loadLegendSkinImage();
		Image[] legendPixelBender = loadLegendPixelBenderImages();

		lcolor = getLineColors();
		pattern = getLinePatterns();
		width = getLineWidths();
		fpColor = getFillPatternColors();

		int n = values.length;
		LegendItem[] entries = new LegendItem[n];
		for( int i = 0 ; i < n; i++) {
			FillAttrs attr = new FillAttrs();
			if (fcolor.length > 0)
				attr.setColor(fcolor[i % fcolor.length]);
			else {
				attr.setColor(null);
			}
			LineAttrs attr2 = null;
			// An outline is attached only when color, pattern and width arrays are all non-empty.
			if (lcolor.length > 0 && pattern.length > 0 && width.length > 0) {
				attr2 = new LineAttrs();
				attr2.setColor(lcolor[i % lcolor.length]);
				attr2.setLinePattern(pattern[i % pattern.length]);
				attr2.setWidth(width[i % width.length]);
			}

			// Skinned entries need a fill color; otherwise a plain fill entry is built.
			if(skinType != SKIN_NONE && fcolor.length != 0)
				entries[i] = new LegendItem(attr, attr2, values[i], null, legendSkin, skinType, legendPixelBender);
			else
				entries[i] = new LegendItem(attr, attr2, values[i], null);

			// A fill pattern is added on top of the entry, colored only when pattern colors exist.
			if (fpattern.length > 0) {
				FillPatternAttrs attr3 = new FillPatternAttrs();
				attr3.setPattern(fpattern[i%fpattern.length]);
				if (fpColor.length > 0)
					attr3.setColor(fpColor[i%fpColor.length]);
				entries[i].setFillPatternAttrs(attr3);
			}
		}

		return entries;
	}

	/**
	 * Get index of AttrMap values within group values. If a AttrMap value cannot be found in group values, assigned -1
	 */
	protected static int[] getAttrMapValueIndexInGroup(String[] attrMapValues, String[] groupValues) {
		// For each attr map value, the index of the first exactly equal group value, or -1. Attr
		// values ["A","C","D"] against groups ["C","B","A"] give [2, 0, -1]. Attr map values must
		// not be null.
		int[] indices = new int[attrMapValues.length];
		for (int i=0; i<attrMapValues.length; i++) {
			String attrV = attrMapValues[i];
			boolean found = false;
			for (int j=0; j<groupValues.length; j++) {
				if (attrV.equals(groupValues[j])) {
					indices[i] = j;
					found = true;
					break;
				}
			}

			if (!found)
				indices[i] = -1;
		}
		return indices;
	}

	/**
	 * Builds one int attribute per attr map value. Values found among the groups reuse that
	 * group's attribute, cycled by group index. Other values ask the mapper, falling back to
	 * defaultValue when it returns a negative number. Null or empty group arrays are returned
	 * unchanged, with no merge.
	 */
	protected int[] margeAttrMapWithGroupAttrs(DiscreteAttrMapper attrMapper, String[] attrMapValues, int[] attrMapValueIndices, int[] groupAttrs, int type, int defaultValue) {
		if (groupAttrs == null || groupAttrs.length == 0)
			return groupAttrs;

		int[] newAttrs = new int[attrMapValues.length];
		for (int i=0; i<newAttrs.length; i++) {
			int attrV = -1;
			if (attrMapValueIndices[i] == -1) {
				// value not in the group, take the attribute from the attr map
				switch (type) {
					case ATTR_MAP_MARKER_SYMBOL:
						attrV = attrMapper.getMarkerSymbol(attrMapValues[i]);
					break;
					case ATTR_MAP_MARKER_SIZE:
						attrV = attrMapper.getMarkerSize(attrMapValues[i]);
					break;
					case ATTR_MAP_MARKER_WEIGHT:
						attrV = attrMapper.getMarkerWeight(attrMapValues[i]);
					break;
					case ATTR_MAP_LINE_PATTERN:
						attrV = attrMapper.getLinePattern(attrMapValues[i]);
					break;
					case ATTR_MAP_LINE_THICKNESS:
						attrV = attrMapper.getLineThickness(attrMapValues[i]);
					break;
				}

				if (attrV < 0)
					newAttrs[i] = defaultValue;
				else
					newAttrs[i] = attrV;
			} else {
				// Group index 7 with 3 group attributes uses attribute 1.
				newAttrs[i] = groupAttrs[attrMapValueIndices[i] % groupAttrs.length];
			}
		}
		return newAttrs;
	}

	/**
	 * Color counterpart of the int merge. Values not among the groups take the mapper's color, or
	 * defaultValue when it has none. Marker, fill, marker fill and marker outline types also read
	 * a transparency from the mapper.
	 */
	protected Color[] margeAttrMapWithGroupAttrs(DiscreteAttrMapper attrMapper, String[] attrMapValues, int[] attrMapValueIndices,
										   Color[] groupAttrs, int type, Color defaultValue, double defaultTranspareny, boolean useDefaultTransparency) {
		if (groupAttrs == null || groupAttrs.length == 0)
			return groupAttrs;

		Color[] newAttrs = new Color[attrMapValueIndices.length];
		for (int i=0; i<newAttrs.length; i++) {
			if (attrMapValueIndices[i] == -1) {
				// value not in the group, take the color from the attr map
				Color attrV = null;
				double attrTransparency = -1;
				switch (type) {
					case ATTR_MAP_MARKER_COLOR:
						attrV = attrMapper.getMarkerColor(attrMapValues[i]);
						attrTransparency = attrMapper.getMarkerTransparency(attrMapValues[i]);
					break;
					case ATTR_MAP_LINE_COLOR:
						attrV = attrMapper.getLineColor(attrMapValues[i]);
					break;
					case ATTR_MAP_FILL_COLOR:
						attrV = attrMapper.getFillColor(attrMapValues[i]);
						attrTransparency = attrMapper.getFillTransparency(attrMapValues[i]);
					break;
					case ATTR_MAP_TEXT_COLOR:
						attrV = attrMapper.getTextColor(attrMapValues[i]);
					break;
					case ATTR_MAP_FILL_PATTERN_COLOR:
						attrV = attrMapper.getLineColor(attrMapValues[i]);
					break;
					case ATTR_MAP_MARKER_FILL_COLOR:
						attrV = attrMapper.getFillColor(attrMapValues[i]);
						attrTransparency = attrMapper.getMarkerTransparency(attrMapValues[i]);
					break;
					case ATTR_MAP_MARKER_OUTLINE_COLOR:
						attrV = attrMapper.getLineColor(attrMapValues[i]);
						attrTransparency = attrMapper.getMarkerTransparency(attrMapValues[i]);
					break;
				}

				if (attrV == null)
					attrV = defaultValue;

				// With useDefaultTransparency the given default transparency is used. Otherwise
				// the mapper's value is used, and -1 (none found) falls back to dataTransparency.
				if(useDefaultTransparency)
					newAttrs[i] = applyDataTransparency(attrV, defaultTranspareny);
				else
					newAttrs[i] = applyDataTransparency(attrV, attrTransparency);
			} else {
				newAttrs[i] = groupAttrs[attrMapValueIndices[i] % groupAttrs.length];
			}
		}

		return newAttrs;
	}

	protected Color[] applyAttrMapTransparency(DiscreteAttrMapper attrMapper, String[] attrMapValues, Color[] colors, int type) {
		if(colors == null || colors.length == 0)
			return colors;

		// Result has one color per attr map value, taking colors cyclically. Only marker and fill
		// color types consult the mapper's transparency.
		Color[] newColors = new Color[attrMapValues.length];
		for (int i=0; i<attrMapValues.length; i++) {
			double attrTransparency = -1;
			Color c = colors[i % colors.length];
			switch (type) {
				case ATTR_MAP_MARKER_COLOR:
					attrTransparency = attrMapper.getMarkerTransparency(attrMapValues[i]);
				break;
				case ATTR_MAP_FILL_COLOR:
					attrTransparency = attrMapper.getFillTransparency(attrMapValues[i]);
				break;
			}
			// A negative mapper transparency leaves the color untouched rather than applying
			// dataTransparency.
			if(attrTransparency >= 0)
				newColors[i] = applyDataTransparency(c, attrTransparency);
			else
				newColors[i] = c;
		}
		return newColors;
	}

	public static LegendItem[] margeAttrMapWithPlotLegendItems( DiscreteAttrMapper attrMapper,
			LegendItem[] plotLegendItems, FillAttrs defaultFillAttr, LineAttrs defaultLineAttr,
			boolean useDefaultFillColor, boolean useDefaultFillTransparency,
			boolean useDefaultLineColor, boolean useDefaultLinePattern, boolean useDefaultLineThickness,
			double dataTransparency, boolean useDataTransparency ){
		// Returns null, not an empty array, when there is no mapper or the map is empty, so
		// callers can tell "no attr map" from "no items".
		if (attrMapper == null || attrMapper.getAttrMap().getAllSize() <= 0)
			return null;

		if(plotLegendItems == null || plotLegendItems.length == 0)
			return plotLegendItems;

		String[] values = new String[plotLegendItems.length];
		for(int i=0; i<plotLegendItems.length; i++)
			values[i] = plotLegendItems[i].getLabel();
		// Result follows the attr map's value order and count, reusing a plot item wherever its
		// label matches an attr map value.
		String[] attrMapValues = attrMapper.getAttrMap().getAllValues();
		int[] attrMapValueIndices = getAttrMapValueIndexInGroup(attrMapValues, values);
		LegendItem[] newItems = new LegendItem[attrMapValueIndices.length];

		// The first plot item's type decides how every missing value is built; types other than
		// line and fill leave those entries null.
		int type = plotLegendItems[0].getType();

		for(int i=0;i<newItems.length;i++) {
			if (attrMapValueIndices[i] == -1) {
				switch (type) {
					case 2: { // line item
						// Line color comes from the default attrs or the mapper, with the default
						// used when the mapper has none. Data transparency is applied only when
						// useDataTransparency is set.
						Color lc = useDefaultLineColor ? defaultLineAttr.getColor() : attrMapper.getLineColor(attrMapValues[i]);
						if (lc == null)
							lc = defaultLineAttr.getColor();
						if(useDataTransparency)
							lc = applyTransparency(lc, dataTransparency);

						int lp = useDefaultLinePattern ? defaultLineAttr.getLinePattern() : attrMapper.getLinePattern(attrMapValues[i]);
						if (lp < 0)
							lp = defaultLineAttr.getLinePattern();
						int lt = useDefaultLineThickness ? defaultLineAttr.getWidth() : attrMapper.getLineThickness(attrMapValues[i]);
						if (lt < 0)
							lt = defaultLineAttr.getWidth();

						LineAttrs attr2 = new LineAttrs();
						attr2.setColor(lc);
						attr2.setLinePattern(lp);
						attr2.setWidth(lt);

						if (plotLegendItems[0].getSkinType() == SKIN_NONE)
							newItems[i] = new LegendItem(attr2, null, attrMapValues[i], null);
						else
							newItems[i] = new LegendItem(attr2, null, attrMapValues[i], null, null, plotLegendItems[0].getSkinType());
						break;
					}
					case 3: { // fill item
						Color fc = useDefaultFillColor ? defaultFillAttr.getColor() : attrMapper.getFillColor(attrMapValues[i]);
						if (fc == null)
							fc = defaultFillAttr.getColor();
												 
						// A negative fill transparency means none was given and dataTransparency
						// is used; transparency is always applied, so a value of 0 yields alpha
						// 255.
						double transparency = useDefaultFillTransparency ? defaultFillAttr.getTransparency() : attrMapper.getFillTransparency(attrMapValues[i]);
						if(transparency < 0 )
							transparency = dataTransparency;
						fc = applyTransparency(fc, transparency);
						
						FillAttrs attr = new FillAttrs();
						attr.setColor(fc);

						LineAttrs attr2 = null;
						// An outline is built only when the plot's first item has one. Without
						// data transparency the outline is forced opaque.
						if (plotLegendItems[0].getSecondarySymbolAttrs() != null) {
							Color lc = useDefaultLineColor ? defaultLineAttr.getColor() : attrMapper.getLineColor(attrMapValues[i]);
							if (lc == null)
								lc = defaultLineAttr.getColor();
							if(useDataTransparency)
								lc = applyTransparency(lc, dataTransparency);					
							else
								lc = applyTransparency(lc, 0);	
												 
							int lp = useDefaultLinePattern ? defaultLineAttr.getLinePattern() : attrMapper.getLinePattern(attrMapValues[i]);
							if (lp < 0)
								lp = defaultLineAttr.getLinePattern();
							int lt = useDefaultLineThickness ? defaultLineAttr.getWidth() : attrMapper.getLineThickness(attrMapValues[i]);
							if (lt < 0)
								lt = defaultLineAttr.getWidth();

							attr2 = new LineAttrs();
							attr2.setColor(lc);
							attr2.setLinePattern(lp);
							attr2.setWidth(lt);
						}

						if (plotLegendItems[0].getSkinType() == SKIN_NONE)
							newItems[i] = new LegendItem(attr, attr2, attrMapValues[i], null);
						else
							newItems[i] = new LegendItem(attr, attr2, attrMapValues[i], null, plotLegendItems[0].getSkinImage(), plotLegendItems[0].getSkinType(), plotLegendItems[0].getPixelBenderImages());

						// New fill items copy the first plot item's fill type so gradients match
						// the existing entries.
						newItems[i].setFillType(plotLegendItems[0].getFillType() );
						break;
					}
				}
			}  else {
				// Matched values reuse the plot's own item instance, not a copy.
				newItems[i] = plotLegendItems[attrMapValueIndices[i]];
			}
		}

		return newItems;
	}

	public LegendItem[] getLegendItemsWithAttrMap(int attrType) {
		// Uses the mapper registered for the GROUP role; it must be a DiscreteAttrMapper or the
		// cast fails.
		DiscreteAttrMapper attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
		return this.getLegendItemsWithAttrMap(attrMapper, attrType);
	}

	public LegendItem[] getLegendItemsWithAttrMap(String attrVarName, int attrType) {
		DiscreteAttrMapper attrMapper = (DiscreteAttrMapper)getAttrVarMapper(attrVarName);
		return this.getLegendItemsWithAttrMap(attrMapper, attrType);
	}

	/**
	 * Legend entries in attr map order. Each attribute array is merged with the attr map only when
	 * isMargeAttrMapRequired says so for its type; otherwise the group arrays are cycled over the
	 * attr map values. Returns null when there is no usable mapper.
	 */
	public LegendItem[] getLegendItemsWithAttrMap( DiscreteAttrMapper attrMapper, int attrType) {
		if (attrMapper == null || attrMapper.getAttrMap().getAllSize() <= 0)
			return null;

		if (skinType != SKIN_NONE) {
			checkDataSkin();
		}

		String[] values = getGroupValues();
		String[] attrMapValues = attrMapper.getAttrMap().getAllValues();
		int[] attrMapValueIndices = getAttrMapValueIndexInGroup(attrMapValues, values);

		int[] pattern, width;
		Color[] fcolor, lcolor, fpColor = null;
		fcolor = getFillColors();
		// When fill transparency is requested, the merge applies the default fill transparency to
		// unmatched values.
		if (isMargeAttrMapRequired(ATTR_MAP_FILL_COLOR))
			fcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, fcolor, ATTR_MAP_FILL_COLOR, getAttrMapDefaultFillAttrs().getColor(),
						getAttrMapDefaultFillAttrs().getTransparency(), useFillTransparency);
		// Without fill transparency, the mapper's per-value fill transparency is applied
		// afterwards to every color, matched or not.
		if(!useFillTransparency)
			fcolor = applyAttrMapTransparency(attrMapper, attrMapValues, fcolor, ATTR_MAP_FILL_COLOR);

		lcolor = getLineColors();
		if (isMargeAttrMapRequired(ATTR_MAP_LINE_COLOR))
			lcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, lcolor, ATTR_MAP_LINE_COLOR, getAttrMapDefaultLineAttrs().getColor(),dataTransparency, useDataTransparency );
		pattern = getLinePatterns();
		if (isMargeAttrMapRequired(ATTR_MAP_LINE_PATTERN))
			pattern = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, pattern, ATTR_MAP_LINE_PATTERN, getAttrMapDefaultLineAttrs().getLinePattern());
		width = getLineWidths();
		if (isMargeAttrMapRequired(ATTR_MAP_LINE_THICKNESS))
			width = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, width, ATTR_MAP_LINE_THICKNESS, getAttrMapDefaultLineAttrs().getWidth());

		int[] fpattern = getFillPatterns();
		if( isMargeAttrMapRequired( ATTR_MAP_FILL_PATTERN))
			fpattern = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices,fpattern, ATTR_MAP_FILL_PATTERN, getAttrMapDefaultFillPatternAttrs().getPattern());

		fpColor = getFillPatternColors();
		if(isMargeAttrMapRequired(ATTR_MAP_FILL_PATTERN_COLOR))
			fpColor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices,fpColor, ATTR_MAP_FILL_PATTERN_COLOR, getAttrMapDefaultFillPatternAttrs().getColor(),dataTransparency, useDataTransparency);

		// Same line-only and fill branches as getLegendItems, labeled with attr map values instead
		// of group values.
		if(fcolor.length==0&&fpattern.length==0) {
			int n = attrMapValues.length;
			LegendItem[] entries = new LegendItem[n];
			for( int i = 0 ; i < n; i++) {
				LineAttrs attr = new LineAttrs();
				if (lcolor.length > 0)
					attr.setColor(lcolor[i % lcolor.length]);
				if (pattern.length > 0)
					attr.setLinePattern(pattern[i % pattern.length]);
				if (width.length > 0)
					attr.setWidth(width[i % width.length]);
				if(skinType == SKIN_NONE)
					entries[i] = new LegendItem(attr, null, attrMapValues[i], null);
				else
					entries[i] = new LegendItem(attr, null, attrMapValues[i], null, null, skinType);
			}

			return entries;
		}

		Image legendSkin = loadLegendSkinImage();
		Image[] legendPixelBender = loadLegendPixelBenderImages();

		int n = attrMapValues.length;
		LegendItem[] entries = new LegendItem[n];
		for( int i = 0 ; i < n; i++) {
			FillAttrs attr = new FillAttrs();
			if (fcolor.length > 0)
				attr.setColor(fcolor[i % fcolor.length]);
			else {
				attr.setColor(null);
			}

			LineAttrs attr2 = null;
			if (lcolor.length > 0 && pattern.length > 0 && width.length > 0) {
				attr2 = new LineAttrs();
				attr2.setColor(lcolor[i % lcolor.length]);
				attr2.setLinePattern(pattern[i % pattern.length]);
				attr2.setWidth(width[i % width.length]);
			}
			if(skinType != SKIN_NONE && fcolor.length != 0)
				entries[i] = new LegendItem(attr, attr2, attrMapValues[i], null, legendSkin, skinType, legendPixelBender);
			else
				entries[i] = new LegendItem(attr, attr2, attrMapValues[i], null);

			if (fpattern.length > 0) {
				FillPatternAttrs attr3 = new FillPatternAttrs();
				attr3.setPattern(fpattern[i%fpattern.length]);
				if (fpColor.length > 0)
					attr3.setColor(fpColor[i%fpColor.length]);
				entries[i].setFillPatternAttrs(attr3);
			}
		}

		return entries;
	}

	@Override
	public Range[] getColorModelRanges(int attrType) {
	   return null;
	}

	@Override
	public SASFormat getContinuousLegendFormat() {
	   return null;
	}

	@Override
	public boolean hasMissingValue() {
		return false;
	}

	@Override
	public Color getMissingColor() { return null; }

	/**
	 * Returns the maximum size of intervals of this Overlay.
	 */
	public double getMaximumIntervalSize(double minInterval, PositionEncoder encoder, boolean estimate) {
		// Broken axes use their own computation. Only a ContinuousRangeToNumericMap yields a size;
		// any other map gives 0.
		if(encoder instanceof BrokenPositionEncoder) return getMaximumIntervalSize(minInterval, (BrokenPositionEncoder)encoder, estimate);

		ValueMap vmap = encoder.getValueMap();
		if (vmap != null && vmap instanceof ContinuousRangeToNumericMap) {
			ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap)vmap;

			// A single data value makes the exact formula divide by zero, so the estimate is used
			// for it too.
			boolean oneValue = (map.getInputMax()==map.getInputMin());
			double size;
			if(estimate||oneValue) {
				// The estimate spreads the encoder span over the data span widened by one
				// interval. Limits 0 to 400, data 0 to 9 and interval 1 give 400/10 = 40; a single
				// value gives the whole span.
				size = (minInterval*(encoder.getUpperLimit()-encoder.getLowerLimit()))/(Math.abs(map.getInputMax()-map.getInputMin())+minInterval);
			}else
				size = minInterval*(map.getOutputMax()-map.getOutputMin())/(map.getInputMax()-map.getInputMin());

			return Math.abs(size);
		}
		return 0;
	}
	private double getMaximumIntervalSize(double minInterval, BrokenPositionEncoder encoder, boolean estimate) {
		// Uses the first segment's map for the exact case and returns 0 if it is missing.
		ContinuousRangeToNumericMap map = encoder.getRangeOutputMaps()[0];
		if(map==null) return 0;
		boolean oneValue = (map.getInputMax()==map.getInputMin());
		double size;
		if(estimate||oneValue) {
			ContinuousRange[] ir = encoder.getInputRanges();

			double total = 0, gap = 0;
			for(int i=0;i<ir.length;i++)
				total += ir[i].getMax()-ir[i].getMin();
			// Each break between segments removes BROKEN_GAP plus two RESERVED_OFFSETs from the
			// drawable span, so two segments lose one such gap.
			gap = (BrokenPositionEncoder.BROKEN_GAP + 2*BrokenPositionEncoder.RESERVED_OFFSET)*(ir.length-1);
			size = (minInterval*(encoder.getUpperLimit()-encoder.getLowerLimit()-gap))/(total+minInterval);
		}else
			size = minInterval*(map.getOutputMax()-map.getOutputMin())/(map.getInputMax()-map.getInputMin());

		return Math.abs(size);
	}

	/**
	 * Returns the minimum interval of the raw values of a role, or 0 if the role is unavailable.
	 */
	public double getMinimumInterval(short role) {
		NumericVectorVariable var = (NumericVectorVariable)connectRaw(role);
		// An unavailable role gives 0 instead of failing.
		if(var==null) return 0;
		return this.getMinimumInterval(var);
	}

	/**
	 * Returns the smallest non-zero difference between the sorted values of var,
	 * or 0 if there is none.
	 */
	public double getMinimumInterval(NumericVariable var) {
		// Smallest positive step between consecutive distinct values after an ascending sort.
		// Values 1, 1, 3, 4, 7 give steps 2, 1, 3 and return 1. Fewer than two values, or all
		// values equal, give 0.
		VariableProcessor vp = new VariableProcessor();
		vp.addVariable(var);
		// 1: ascending
		vp.setSort(var, 1);
		int n = var.getValueCount();
		if (n <= 1)
			return 0;

		double interval = Double.MAX_VALUE;
		boolean firstValue = false;
		double v1 = Double.NaN;
		for (int i=0; i<n; i++) {
			try {
				// Missing values throw and are skipped; the first readable value becomes the
				// starting point.
				if (!firstValue) {
					v1 = var.value.getValue(i);
					firstValue = true;	// pick up first value only
				} else {
					double v2 = var.value.getValue(i);
					double delta = v2-v1;
					// Equal neighbors are skipped without moving v1, so duplicates never produce a
					// zero interval.
					if (delta != 0) {
						if (delta < interval)
							interval = delta;
						v1 = v2;
					}
				}
			} catch (MissingValueException mve) {
			}
		}
		if (interval < Double.MAX_VALUE)
			return interval;

		return 0;
	}


	// By default, there is no reserved space
	public void setTopReservedSpace(int s) {
		topReservedSpace = s;
	}


	public void setBottomReservedSpace(int s) {
		bottomReservedSpace = s;
	}

	public void setLeftReservedSpace(int s) {
		leftReservedSpace = s;
	}

	public void setRightReservedSpace(int s) {
		rightReservedSpace = s;
	}

	public boolean isDependent() {
	   // Computed overlays and the listed overlay types count as dependent on other overlays'
	   // data.
	   if (isComputedOverlay() || (this instanceof BlockOverlay) || (this instanceof CarpetOverlay) || (this instanceof RangeAttrMapViewOverlay) || (this instanceof AxisTable)) {
		return true;
	   }
	   return false;
	}

	// Returns the part of str before the first comma
	public static String getTopLevelValue(String str) {
		// Only a comma after the first character cuts the string. "East,NY" gives "East", while
		// ",NY" is returned unchanged.
		int idx = str.indexOf(",");
		if(idx>0) str = str.substring(0,idx);
	   return str;
	}

	// Returns the labels that represent the specified range of the graph.
	public String[] getLabels(byte dim) {
		// One label taken from the data range, or null when the overlay has no range on that
		// dimension.
		DataRange dr = this.getDataRange(dim);
		if(dr !=null)
			return new String[] {dr.getLabel()};
		return null;
	}

	/**
	* Creates a new probe whose pipes hold the values of the current probe
	* in the order given by lookup.
	*
	*@param lookup the row indices to copy, in their new order
	*/
	protected Probe rearrangeProbePipes(int[] lookup) {
		// Builds a new probe whose row i holds row lookup[i] of the current probe. A lookup of [2,
		// 0] puts old row 2 first. Returns null without a probe.
		if(probe==null)
		  return null;
		int ntips = probe.getProbeEntryCount();

		Probe newProbe = new Probe();
		for (int t=0;t<ntips;t++) {
			Probe.ProbeEntry pe = probe.getProbeEntry(t);
			String name = pe.getName();
			Pipe p = pe.getPipe();
			// Each pipe is initialised before its values are read by index.
			p.init(new AInitAction(null));
			Formatter fmt = p.getFormatter();
			// Pipes without a formatter are copied with their type kept: missing numbers become
			// NaN and missing strings become empty.
			if(fmt==null) {
				if(p instanceof NumericPipe) {
					NumericVector nv = new NumericVector();
					for(int i=0;i<lookup.length;i++) {
						try {
							nv.addValue(((NumericPipe)p).getValue(lookup[i]));
						}catch(MissingValueException e) {
							nv.addValue(Double.NaN);
						}
					}
					newProbe.addPipe(name,nv);

				}else {
					StringVector sv = new StringVector();
					for(int i=0;i<lookup.length;i++) {
						try {
							sv.addValue(((StringPipe)p).getValue(lookup[i]));
						}catch(MissingValueException e) {
							sv.addValue("");
						}
					}
					newProbe.addPipe(name,sv);
				}
			}else {
				StringVector sv = new StringVector();
				for(int i=0;i<lookup.length;i++) {
					try {
						// With a formatter, every value, numeric or not, is copied as formatted
						// text.
						Object obj = p instanceof NumericPipe?new Double(((NumericPipe)p).getValue(lookup[i])): ((StringPipe)p).getValue(lookup[i]);
						sv.addValue(fmt.format(obj));
					}catch(MissingValueException e) {
						// Missing values are formatted from the value carried by the exception, so
						// special missing values keep their formatted form.
						sv.addValue(fmt.format(e.getMissingValue()));
					}
				}
				newProbe.addPipe(name,sv);
			}
		}
		return newProbe;
	}

	public String[] getRangeLabels(RangeColorMapper rcm, short role) {
		// The role must be numeric, or the cast fails. Each observation gets the mapper's range
		// label, and missing values use the label for NaN.
		NumericVariable sv = (NumericVariable)this.connectRaw(role);
		int obs = sv.getValueCount();
		String[] rLabels = new String[obs];
		SASFormat fmt = model.getColumnFormat(role);
		if(fmt==null)
			fmt = DataModel.defaultFormat;
		for(int i=0;i<obs;i++) {
			try {
				rLabels[i] = rcm.getRangeLabel(sv.value.getValue(i));
			}catch(MissingValueException mve) { // formatted missing
				rLabels[i] = rcm.getRangeLabel(Double.NaN);
			}
		}
		return rLabels;
	}

	public StringVectorVariable getRangeLabelVariable(RangeColorMapper rcm, short role) {
		StringVectorVariable svv = new StringVectorVariable();
		svv.connectFrom(getRangeLabels(rcm, role));
		return svv;
	}

	/**
	 * Base overlays have no legend skin images, so skinned fill legend items get none.
	 */
	protected Image loadLegendSkinImage() {
		return null;
	}

	protected Image[] loadLegendPixelBenderImages() {
		return null;
	}

	/**
	 * Only SKIN_PRESSED has a legend skin image; other skins return null.
	 */
	protected Image getLegendSkinImage(NetworkRoot networkRoot, int type) {
		URL url;
		switch( skinType ) {
			case SKIN_PRESSED:
				url = StatGraph.class.getResource("sgchart/res/Legend.png"); break;
				default: return null;
		}

		Channel channel = networkRoot.getChannel();
		Component c = channel.getComponent();
		// Without a component there is nothing to track loading against, so the image is returned
		// without waiting.
		if (c == null) return Toolkit.getDefaultToolkit().getImage(url);
		// With a component, the call blocks until the image has loaded. Load errors are ignored
		// and the image is returned as obtained.
		MediaTracker tracker = new MediaTracker(c);
		Image img = null;
		try {
			img = Toolkit.getDefaultToolkit().getImage(url);
			tracker.addImage(img, 0);
			tracker.waitForAll();
		}
		catch(Exception e) {}
		return img;
	}

	/**
	 * Bar skin image for the modern, satin, pressed and gloss skins, picked by orientation; other
	 * skins return null. Loading waits as in getLegendSkinImage.
	 */
	protected Image getRectangularSkinImage(NetworkRoot networkRoot, int type,  boolean vertical) {
		URL url;
		switch( skinType ) {
			case SKIN_MODERN:
				if(vertical)
					url = StatGraph.class.getResource("sgchart/res/VBarEffects_modern.png");
				else
					url = StatGraph.class.getResource("sgchart/res/HBarEffects_Modern.png");
				break;
			case SKIN_SATIN:
				if(vertical)
					url = StatGraph.class.getResource("sgchart/res/VBarEffects_Satin.png");
				else
					url = StatGraph.class.getResource("sgchart/res/HBarEffects_Satin.png");
			break;
			case SKIN_PRESSED:
				if(vertical)
				  url = StatGraph.class.getResource("sgchart/res/VerticalBar_Pressed.png");
				else
				  url = StatGraph.class.getResource("sgchart/res/HorizontalBar_Pressed.png");
			break;
			case SKIN_GLOSS:
				if(vertical)
				  url = StatGraph.class.getResource("sgchart/res/VerticalBar_Gloss.png");
				else
				  url = StatGraph.class.getResource("sgchart/res/HorizontalBar_Gloss.png");
			break;
			default: return null;
		}

		Channel channel = networkRoot.getChannel();
		Component c = channel.getComponent();
		if (c == null) return Toolkit.getDefaultToolkit().getImage(url);
		MediaTracker tracker = new MediaTracker(c);
		Image img = null;
		try {
			img = Toolkit.getDefaultToolkit().getImage(url);
			tracker.addImage(img, 0);
			tracker.waitForAll();
		}
		catch(Exception e) {}
		return img;

	}

	protected Image[] loadPixelBenderImages(NetworkRoot networkRoot, int type,  int skinCategory) {
		// A fully transparent overlay shows no skin, so no blend images are loaded.
		if( dataTransparency==1.0 ) {
			return null;
		}

		URL[] url;
		Image[] blendingImages = null;
		// Only SKIN_SHEEN has blend images: a darken and a brighten image chosen by skinCategory
		// 1, 2, 4 or 5.
		switch( skinType ) {
			case SKIN_SHEEN:
				url = new URL[2];
				blendingImages = new Image[2];
				if(skinCategory==1){
					url[0] = StatGraph.class.getResource("sgchart/res/BarV_Darken.png");
					url[1] = StatGraph.class.getResource("sgchart/res/BarV_Brighten.png");
				}else if(skinCategory==2){
					url[0] = StatGraph.class.getResource("sgchart/res/BarH_Darken.png");
					url[1] = StatGraph.class.getResource("sgchart/res/BarH_Brighten.png");
				}else if(skinCategory==4){
					url[0] = StatGraph.class.getResource("sgchart/res/Marker_Darken.png");
					url[1] = StatGraph.class.getResource("sgchart/res/Marker_Brighten.png");
				}else if(skinCategory==5){
					url[0] = StatGraph.class.getResource("sgchart/res/Bubble_Darken.png");
					url[1] = StatGraph.class.getResource("sgchart/res/Bubble_Brighten.png");
				}
				Channel channel = networkRoot.getChannel();
				Component c = channel.getComponent();
				// Without a component the images are returned without waiting for them to load.
				if (c == null) {
					for( int i=0; i<url.length; i++ ) {
						blendingImages[i] = Toolkit.getDefaultToolkit().getImage(url[i]);
					}
					return blendingImages;
				}
				MediaTracker tracker = new MediaTracker(c);
				try {
					for( int i=0; i<url.length; i++ ) {
						blendingImages[i] = Toolkit.getDefaultToolkit().getImage(url[i]);
						tracker.addImage(blendingImages[i], 0);
					}
					tracker.waitForAll();
				}
				catch(Exception e) {}
				return blendingImages;
			default:
				return null;
		}
	}

	protected Image[] loadLegendPixelBenderImages(NetworkRoot networkRoot, int type,  int skinCategory) {
		// Always passes category 4, the branch that loads the Marker_Darken and Marker_Brighten
		// images, whatever skinCategory is given.
		return loadPixelBenderImages( networkRoot, type, 4 );
	}

	/**
	 * Returns a copy of the format using the maximum width of its format description,
	 * keeping the decimal width, if the format supports decimal widths.
	 *
	 * @param fmt the original format
	 * @return the new format
	 **/
	static SASFormat getFormatWithMaxWidth(SASFormat fmt) {
		// Null formats are returned as null and formats without decimal widths are returned
		// unchanged, as the same instance.
		SASFormat newFormat = fmt;
		if(fmt!=null)
			if (fmt.getFormatDescription().isDecimalWidthSupported()) {
				int w = fmt.getFormatDescription().getMaxWidth();
				int d = fmt.getDecimalWidth();
				// The name is rebuilt as base name, maximum width, ".", decimals: base "NAME" with
				// maximum width 32 and 2 decimals gives "NAME32.2".
				newFormat = SASFormat.getInstance(fmt.getBaseFormatName()
						+ Integer.toString(w).trim() + "." + Integer.toString(d).trim());
				newFormat.setInsertBlanks(false);
			}
		return newFormat;
	}

	// GTK justification values: 0 left, 1 center, 2 right
	protected IntegerPipe makeCurveLabelHJustification(IntegerPipe justPipe) {
		// Split curve labels with a fixed justification get one constant justification for every
		// label. Unsplit labels, or the AUTO setting, keep the incoming pipe.
		if(!curveLabelSplit || curveLabelSplitJustify==SPLIT_JUSTIFY_AUTO)
			return justPipe;

		IntegerProperty just = new IntegerProperty();
		if(curveLabelSplitJustify==SPLIT_JUSTIFY_LEFT)
			just.setValue(0);
		else if(curveLabelSplitJustify==SPLIT_JUSTIFY_RIGHT)
			just.setValue(2);
		else
			just.setValue(1);
		return just;
	}

	/**
	 * Uses the widths from the last splitCurveLabels call, so that must have run for the same
	 * labels.
	 */
	protected NumericPipe makeCurveLabelXOffset(NumericPipe xPipe, IntegerPipe justPipe, int length) {
		if(!curveLabelSplit || curveLabelSplitJustify==SPLIT_JUSTIFY_AUTO)
			return xPipe;

		return makeSplitLabelXOffset(xPipe, justPipe, splitCurveLabelWidth, length, curveLabelSplitJustify );
	}

	/**
	 * AUTO keeps the anchor's justification; other settings map through splitJustifyToGTKJustify.
	 */
	protected int makeSplitLabelHJustification( int just, int multiLineJustify) {
		if( multiLineJustify==SPLIT_JUSTIFY_AUTO )
			return just;

		return splitJustifyToGTKJustify(multiLineJustify);
	}

	protected double makeSplitLabelXOffset(double x, String label, int just, int multiLineJustify, FontMetrics fm) {
		// Moves the anchor so the text block's edge matches the line justification. A left anchor
		// (0) with centered lines and width 40 moves x by +20; a right anchor with left lines
		// moves x by -40.
		double w = Overlay.getTextWidth(fm, label), x2=x;
		if(just==2) { // flush right
			if(multiLineJustify==SPLIT_JUSTIFY_LEFT)
				x2 = x - w;
			else if(multiLineJustify==SPLIT_JUSTIFY_CENTER)
				x2 = x - 0.5*w; // w/2
		}else if(just==0) { // flush left
			if(multiLineJustify==SPLIT_JUSTIFY_RIGHT)
				x2 = x + w;
			else if(multiLineJustify==SPLIT_JUSTIFY_CENTER)
				x2 = x + 0.5*w; // w/2
		}else if(just==1) { // centered
			if(multiLineJustify==SPLIT_JUSTIFY_RIGHT)
				x2 = x + 0.5*w;  // w/2
			else if(multiLineJustify==SPLIT_JUSTIFY_LEFT)
				x2 = x - 0.5*w;  // w/2
		}
		return x2;
	}

	protected NumericPipe makeSplitLabelXOffset(NumericPipe xPipe, IntegerPipe justPipe, NumericPipe widthPipe, int length, int multiLineJustify) {
		// All three pipes are initialised before values are read by index.
		xPipe.init(new AInitAction(null));
		justPipe.init(new AInitAction(null));
		widthPipe.init(new AInitAction(null));
		NumericVector offset = new NumericVector();
		for(int i=0;i<length;i++) {
			try{
				// Same shift rules as the scalar version, using each label's width; a missing
				// value in any pipe gives NaN for that label.
				double x = xPipe.getValue(i);
				int just = justPipe.getValue(i);
				double x2 = x;
			if(just==2) { // flush right
				if(multiLineJustify==SPLIT_JUSTIFY_LEFT)
					x2 = x - widthPipe.getValue(i);
				else if(multiLineJustify==SPLIT_JUSTIFY_CENTER)
					x2 = x - 0.5*widthPipe.getValue(i); // w/2
			}else if(just==0) { // flush left
				if(multiLineJustify==SPLIT_JUSTIFY_RIGHT)
					x2 = x + widthPipe.getValue(i);
				else if(multiLineJustify==SPLIT_JUSTIFY_CENTER)
					x2 = x + 0.5*widthPipe.getValue(i); // w/2
			}else if(just==1) { // centered
				if(multiLineJustify==SPLIT_JUSTIFY_RIGHT)
					x2 = x + 0.5*widthPipe.getValue(i);  // w/2
				else if(multiLineJustify==SPLIT_JUSTIFY_LEFT)
					x2 = x - 0.5*widthPipe.getValue(i);  // w/2
			}
			offset.addValue(x2);
			}catch(MissingValueException e) {
				offset.addValue(Double.NaN);
			}
		}
		return offset;
	}

	/**
	 * AUTO and unknown codes map to centered.
	 */
	protected int splitJustifyToGTKJustify(int splitJustify) {
		if( splitJustify == SPLIT_JUSTIFY_LEFT )
			return 0;
		else if( splitJustify == SPLIT_JUSTIFY_RIGHT )
			return 2;
		else if( splitJustify == SPLIT_JUSTIFY_CENTER )
			return 1;
		else
			return 1;
	}

	protected StringVariable splitCurveLabelVariable(Variable curveLabelVar, FontMetrics fm, boolean spaceAtEnds) {
		// Reads each value's formatted text, treating any non-string variable as a
		// NumericVectorVariable. Missing values become null labels, which splitCurveLabels gives
		// zero width and height.
		int n = curveLabelVar.getValueCount();
		String[] cLabels = new String[n];
		for(int i=0; i<n; i++) {
			try {
				if(curveLabelVar instanceof StringVectorVariable)
					cLabels[i] = ((StringVectorVariable)curveLabelVar).formattedValue.getValue(i);
				else // numeric
					cLabels[i] = ((NumericVectorVariable)curveLabelVar).formattedValue.getValue(i);
			}catch(MissingValueException e) {
				cLabels[i] = null;
			}
		}
		cLabels = splitCurveLabels(cLabels, fm, spaceAtEnds);
		StringVectorVariable sv = new StringVectorVariable();
		sv.connectFrom(cLabels);
		return sv;
	}


	protected String[] splitCurveLabels(Object[] labels, FontMetrics fm, boolean spaceAtEnds) {
		if(labels==null) return null;
		String[] splitLabs = new String[labels.length];
		// The size vectors are rebuilt on every call, replacing those of any earlier label set.
		splitCurveLabelWidth = new NumericVector();
		splitCurveLabelHeight = new NumericVector();
		// With splitAlways fixed to true and no width limit, every label of two or more characters
		// is split at each run of break characters.
		boolean splitAlways = true;
		double splitWidth = -1;
		for(int i=0;i<labels.length;i++) {
			if(labels[i]==null) {
				splitCurveLabelWidth.addValue(0d);
				splitCurveLabelHeight.addValue(0d);
				splitLabs[i] = null;
			}else {
				String s = labels[i].toString().trim();
				double w = fm.stringWidth(s);
				double h = fm.getHeight();
				// Labels shorter than two characters are kept whole.
				if(s.length()<2 || !(splitAlways || w>splitWidth)) { // no split needed
				}else { // split the label
					String[] labs = Overlay.splitLabel(s, splitAlways , splitWidth, curveLabelSplitCharDrop, curveLabelSplitChar, fm);
					// One piece equal to the input means there was nothing to split, so the label
					// and its single-line size are kept.
					if(labs.length<2 && labs[0].equals(s)) { // no split needed
					}else {
						s = labs[0];
						// Padding is added before measuring, so the stored width includes the
						// padding spaces.
						if(spaceAtEnds) s = " "+s+" ";
						w = fm.stringWidth(s);
						for(int j=1;j<labs.length;j++) {
							String s2 = labs[j];
							if(spaceAtEnds) s2 = " "+s2+" ";
							w = Math.max(w, fm.stringWidth(s2));
							s += '\n';
							s += s2;
						}
						// Height counts every line at the font height: "Low Dose" split at a space
						// becomes "Low\nDose", twice the font height high.
						h *= labs.length;
					}
				}
				splitCurveLabelWidth.addValue(w);
				splitCurveLabelHeight.addValue(h);
				splitLabs[i] = s;
			}
		}
		return splitLabs;
	}


	public static String makeMultiLineLabel(String[] labs, boolean spaceAtEnds) {

		// Null or empty input gives null. Only non-empty lines are padded: ["A","","B"] with
		// padding gives " A \n\n B ".
		if(labs==null||labs.length<1) return null;
		String s = labs[0];
		if(spaceAtEnds&&s.length()>0) s = " "+s+" ";
		for(int j=1;j<labs.length;j++) {
			s += '\n';
			String s2 = labs[j];
			if(spaceAtEnds&&s2.length()>0) s2 = " "+s2+" ";
			s += s2;
		}
		return s;
	}

	/**
	 * Split a String into Strings if the string length is longer than the specified splitWidth
	 */
	public static String[] splitLabel2(String theLabel, boolean splitAlways, double splitWidth, boolean splitCharDrop, char[] splitChars, FontMetrics fm) {
		if(theLabel==null)
			return null;
		// Strings shorter than two characters come back as a single line unchanged.
		if(theLabel.length()<2) return new String[]{theLabel};

		ArrayList split = new ArrayList();
		boolean delimiterPrev=false;
		String str = "";
		String lastWord = "";
		String lastDelimiter = "";

		for(int i=0;i<theLabel.length();i++) {
			char c = theLabel.charAt(i);
			if(isDelimiter(c, splitChars)) {
				if(!delimiterPrev) { // just reached a new word
					// In split-always mode each word ends its line when the next delimiter run
					// starts.
					if(splitAlways) {
						if(lastWord.length()>0)
							split.add(lastWord);
						str = "";
					}
					lastWord = "";
					lastDelimiter = "";
				}
				str += c;
				lastDelimiter += c;
				delimiterPrev = true;
			}else if(!Double.isNaN(splitWidth) && fm.stringWidth(str+c) > splitWidth) {
				// A character that would exceed splitWidth starts a new line. Right after
				// delimiters in split-always mode, the kept delimiters become their own entry;
				// otherwise the line is cut before the last word, which moves down.
				if(delimiterPrev && splitAlways) {
					if(!splitCharDrop && lastDelimiter.length() > 0) {
						split.add(lastDelimiter);
					}
					str = Character.toString(c);
					lastWord = Character.toString(c);
					lastDelimiter = "";
				}else {
					int l = lastDelimiter.length() + lastWord.length();
					String line = str.substring(0,str.length()-l);
					if(line.length()>0) {
						split.add(line);
					}
					str = "";
					if(!splitCharDrop)
						str += lastDelimiter;
					str += lastWord;
					str += c;
					lastWord += c;
					if(splitCharDrop)
						lastDelimiter = "";
				}
				delimiterPrev = false;
			}else { // simple word in progress
				if(delimiterPrev && splitAlways) {
					if(!splitCharDrop && lastDelimiter.length() > 0)
						split.add(lastDelimiter);
					str = Character.toString(c);
					lastWord = Character.toString(c);
					lastDelimiter = "";
				}else {
					str += c;
					lastWord += c;
				}
				delimiterPrev = false;
			}
		}
		if(str.length()>0) {
			if(delimiterPrev && splitAlways) {
				if(!splitCharDrop && lastDelimiter.length() > 0)
					split.add(lastDelimiter);
			}else
				split.add(str);
		}
		String[] labs = new String[split.size()];
		for(int i=0;i<split.size();i++)
			labs[i] = (String)split.get(i);
		return labs;
	}
	/**
	 * Split a String into Strings if the string length is longer than the specified splitWidth
	 */
	public static String[] splitLabel(String theLabel, boolean splitAlways, double splitWidth, boolean splitCharDrop, char[] splitChars, FontMetrics fm) {
		// Delegates with no fixed-length chunking.
		return splitLabel(theLabel, splitAlways , splitWidth, 0, splitCharDrop, splitChars, fm);
	}

	/**
	 * Split a String into Strings, by width and delimiters, or into pieces of a fixed
	 * number of characters when numSplitChars is positive and splitAlways is false
	 */
	public static String[] splitLabel(String theLabel, boolean splitAlways, double splitWidth, int numSplitChars, boolean splitCharDrop, char[] splitChars, FontMetrics fm) {
		// Splits by fixed character counts, by delimiters (splitAlways) or by width. A NaN
		// splitWidth turns off width wrapping. Null input gives null, and input shorter than two
		// characters comes back as one line.
		if(theLabel==null)
			return null;
		if(theLabel.length()<2) return new String[]{theLabel};

		ArrayList split = new ArrayList();
		boolean delimiterPrev=false;
		String str = "";
		String currWord = "";
		String currDelimiter = "";
		String lastWord = "";

		for(int i=0;i<theLabel.length();i++) {
			char c = theLabel.charAt(i);
			if(!splitAlways && numSplitChars>0) {
				// Chunk mode: "ABCDEFG" with numSplitChars 3 gives "ABC", "DEF", "G".
				if(i>0 && i%numSplitChars==0) {
					split.add(str);
					str = "" + c;
				}else {
					str += c;
				}
			}else {
				if(isDelimiter(c, splitChars)) {
					// When delimiters are kept and the text would overflow at a delimiter, the
					// line is cut before the word being built, or before the previous word and its
					// delimiters, and that word moves to the next line.
					if(!splitAlways && !splitCharDrop &&
							lastWord.length()>0 && !Double.isNaN(splitWidth) &&
							fm.stringWidth(str+c) > splitWidth) { // must wrap
						int l = !delimiterPrev? currWord.length(): currDelimiter.length() + lastWord.length();
						String line = str.substring(0,str.length()-l);
						if(line.length()>0) {
							split.add(line);
							str = str.substring(line.length());
							if(!delimiterPrev) {
								lastWord = currWord;
								currWord = "";
								currDelimiter = "";
							}
						}
					}else if(!delimiterPrev) { // just reached a new word
						lastWord = currWord;
						currWord = "";
						currDelimiter = "";
					}
					str += c;
					currDelimiter += c;
					delimiterPrev = true;
				}else if(delimiterPrev && splitAlways) {
					// In split-always mode the first character after a delimiter run emits the
					// previous word as its own line, with its delimiters appended when they are
					// kept.
					String line = lastWord;
					if(!splitCharDrop && currDelimiter.length() > 0)
						line += currDelimiter;
					if(line.length()>0)
						split.add(line);
					str = Character.toString(c);
					currWord = Character.toString(c);
					currDelimiter = "";
					delimiterPrev = false;
				}else if(!Double.isNaN(splitWidth) && fm.stringWidth(str+c) > splitWidth) { // split in the word, regardless of char
					// Overflow inside a word cuts the line before that word, which then continues
					// on the next line together with the new character.
					int l = !splitCharDrop? currWord.length(): currDelimiter.length() + currWord.length();
					String line = str.substring(0,str.length()-l);
					if(line.length()>0) {
						split.add(line);
					}
					str = currWord + c;
					currWord += c;
					currDelimiter = "";
					lastWord = "";
					delimiterPrev = false;
				}else { // simple word in progress
					str += c;
					currWord += c;
					delimiterPrev = false;
				}
			}
		}
		if(str.length()>0) {
			// Trailing delimiters are dropped when they are not kept, which can leave nothing to
			// add.
			if(splitAlways && delimiterPrev && splitCharDrop) {
				str = str.substring(0,str.length()-currDelimiter.length());
				if(str.length()>0)
					split.add(str);
			}else
				split.add(str);
		}
		// Input made only of delimiters, such as two spaces in split-always mode, returns one
		// empty line.
		if(split.size()==0)
			return new String[] {""};
		String[] labs = new String[split.size()];
		for(int i=0;i<split.size();i++)
			labs[i] = (String)split.get(i);
		return labs;
	}

	public static boolean isDelimiter(char c, char[] splitChars) {
		// A null delimiter set means no character is a delimiter.
		if(splitChars==null) return false;
		for(int i=0;i<splitChars.length;i++) {
			if(c == splitChars[i])
				return true;
		}
		return false;
	}


	/*
	 * Width
	 */

	public static int getTextWidth(FontMetrics fm, String text) {
		// Widest line of the text. "ab\nlonger" measures "longer". A newline only at position 0 is
		// not seen as multi-line, so such text is measured as one string.
		if( fm==null ) {
			return 0;
		}
		char newline='\n';
		if( text!=null && text.length()>0 ) {
			if( text.indexOf(newline)>0 ) {
				int nlIndex = 0, maxWidth = 0, i=0;
				while( nlIndex>=0 ) {
					nlIndex = text.indexOf(newline,i);
					// The last line runs to the end of the text when no further newline is found.
					String line = text.substring(i,nlIndex>=0? nlIndex: text.length());
					maxWidth = Math.max( maxWidth, fm.stringWidth(line));
					i = nlIndex+1;
				}
				return maxWidth;
			}else {
				return fm.stringWidth(text);
			}
		}
		return 0;
	}

	/*
	 * Height
	 */

	public static int getTextHeight(FontMetrics fm, String text) {
		return getTextHeight(fm, text, false);
	}

	/**
	 * Multi-line height sums one font height per non-empty line, so "A\n\nB" gives two heights.
	 * With preciseBBox each line's TextLayout bounds are used, rounded up.
	 */
	public static int getTextHeight(FontMetrics fm, String text, boolean preciseBBox) {
		if( fm==null ) {
			return 0;
		}
		int h = fm.getHeight();
		char newline='\n';
		if( text!=null && text.length()>0 ) {
			if( text.indexOf(newline)>0 ) {
				int nlIndex = 0, maxHeight = 0, i=0;
				while( nlIndex>=0 ) {
					nlIndex = text.indexOf(newline,i);
					String line = text.substring(i,nlIndex>=0? nlIndex: text.length());
					// Empty lines are skipped, which also keeps TextLayout from receiving an empty
					// string, which it rejects.
					if(line.length()>0) {
						if(preciseBBox) {
							TextLayout tl = new TextLayout(line, fm.getFont(), fm.getFontRenderContext());
							maxHeight += (int) Math.ceil(tl.getBounds().getHeight());
						}else
							maxHeight += h;
					}
					i = nlIndex+1;
				}
				return maxHeight;
			}else {
				if(preciseBBox) {
					TextLayout tl = new TextLayout(text, fm.getFont(), fm.getFontRenderContext());
					int maxHeight = (int) Math.ceil(tl.getBounds().getHeight());
					return maxHeight;
				}
				return h;
			}
		}
		return 0;
	}

	/**
	 * Ascent summed over non-empty lines, as in getTextHeight.
	 */
	public static int getTextAscent(FontMetrics fm, String text) {
		if( fm==null ) {
			return 0;
		}
		int h = fm.getAscent();
		char newline='\n';
		if( text!=null && text.length()>0 ) {
			if( text.indexOf(newline)>0 ) {
				int nlIndex = 0, maxHeight = 0, i=0;
				while( nlIndex>=0 ) {
					nlIndex = text.indexOf(newline,i);
					String line = text.substring(i,nlIndex>=0? nlIndex: text.length());
					if(line.length()>0) {
							maxHeight += h;
					}
					i = nlIndex+1;
				}
				return maxHeight;
			}else {
				return h;
			}
		}
		return 0;
	}

	/**
	 * Descent summed over non-empty lines.
	 */
	public static int getTextDescent(FontMetrics fm, String text) {
		if( fm==null ) {
			return 0;
		}
		int h = fm.getDescent();
		char newline='\n';
		if( text!=null && text.length()>0 ) {
			if( text.indexOf(newline)>0 ) {
				int nlIndex = 0, maxHeight = 0, i=0;
				while( nlIndex>=0 ) {
					nlIndex = text.indexOf(newline,i);
					String line = text.substring(i,nlIndex>=0? nlIndex: text.length());
					if(line.length()>0) {
							maxHeight += h;
					}
					i = nlIndex+1;
				}
				return maxHeight;
			}else {
				return h;
			}
		}
		return 0;
	}

	/**
	 * Leading between non-empty lines: three lines give two leadings, single-line text gives 0.
	 */
	public static int getInterlineSpacing(FontMetrics fm, String text) {
		if( fm==null ) {
			return 0;
		}
		char newline='\n';
		if( text!=null && text.length()>0 ) {
			if( text.indexOf(newline)>0 ) {
				int nlIndex = 0, nLines = 0, i=0;
				while( nlIndex>=0 ) {
					nlIndex = text.indexOf(newline,i);
					String line = text.substring(i,nlIndex>=0? nlIndex: text.length());
					if(line.length()>0) {
							nLines++;
					}
					i = nlIndex+1;
				}
				return fm.getLeading()*(nLines-1);
			}else
				return 0;
		}
		return 0;
	}


		/**
		 * One-dimensional plot defaults: not one-dimensional, data not on the horizontal side, and
		 * -1 for no preferred size.
		 */
		@Override
	public boolean isOneDimensional() {
			return false;
	}

		@Override
	public boolean isDataOnHorizontalSide() {
		return false;
	}

		@Override
	public int getPreferredSizeOnDataLessSide() {
		return -1;
	}

	/**
	 * When false, every addTooltip and addCustomTips variant returns without touching the probe.
	 */
	protected boolean tooltipEnabled = true;

		/**
	 * @return the tooltipEnabled
	 */
	public boolean isTooltipEnabled() {
		return tooltipEnabled;
	}

		/**
	 * @param tooltipEnabled the tooltipEnabled to set
	 */
	public void setTooltipEnabled(boolean tooltipEnabled) {
		this.tooltipEnabled = tooltipEnabled;
	}

		@Override
	public RasterLabel getRasterDataLabel() {
		return null;
	}

	protected boolean displayGridLabel = false;
	protected boolean labelToGridLabel = false;
	protected boolean uniformPlotSize = false;
	protected int gridLabelTopOffset = 0;
	protected int gridLabelLeftOffset = 0;
	protected int gridLabelBottomOffset = 0;
	protected int gridLabelRightOffset = 0;
	/**
	 * No limit by default.
	 */
	protected double labelMaxWidth = Double.MAX_VALUE;
	/**
	 * One grid label entry per side, set by addGridLabelEntry.
	 */
	protected GridLabelEntry gridLabelEntryT = null;
	protected GridLabelEntry gridLabelEntryL = null;
	protected GridLabelEntry gridLabelEntryB = null;
	protected GridLabelEntry gridLabelEntryR = null;

		public void setDisplayGridLabel(boolean b) {
		displayGridLabel = b;
	}
	public boolean isDisplayGridLabel() {
		return displayGridLabel;
	}
	public Insets getGridLabelMargin() {
		return new Insets(0,0,0,0);
	}

	public void setLabelToGridLabel(boolean b) {
		labelToGridLabel = b;
	}
	public boolean isLabelToGridLabel() {
		return labelToGridLabel;
	}

	public void setUniformPlotSize(boolean b) {
		uniformPlotSize = b;
	}
	public boolean isUniformPlotSize() {
		return uniformPlotSize;
	}

	public void setLabelMaxWidth(double w) {
		labelMaxWidth = w;
	}

	public void setGridLabelOffsets(int top, int left, int bottom, int right) {
		gridLabelTopOffset = top;
		gridLabelLeftOffset = left;
		gridLabelBottomOffset = bottom;
		gridLabelRightOffset = right;
	}

	/**
	 * Positions outside 0 to 3 are ignored. A second entry for a side replaces the first.
	 */
	public void addGridLabelEntry(GridLabelEntry entry) {
		int position = entry.getPosition();
		switch(position) {
			case 0: gridLabelEntryT = entry; break; // top
			case 1: gridLabelEntryL = entry; break; // left
			case 2: gridLabelEntryB = entry; break; // bottom
			case 3: gridLabelEntryR = entry; break; // right
		}
	}

	/**
	 * Flags for which attr-map attributes apply. useFillTransparency also steers
	 * getLegendItemsWithAttrMap.
	 */
	protected boolean useFillTransparency = false;
	protected boolean useMarkerTransparency = false;
	protected boolean useLineThickness = false;
	protected boolean useMarkerSize = false;
	protected boolean useMarkerWeight = false;

	/**
	 * @return the useFillTransparency
	 */
	public boolean isUseFillTransparency() {
		return useFillTransparency;
	}
	/**
	 * @param useFillTransparency the useFillTransparency to set
	 */
	public void setUseFillTransparency(boolean useFillTransparency) {
		this.useFillTransparency = useFillTransparency;
	}
	/**
	 * @return the useMarkerTransparency
	 */
	public boolean isUseMarkerTransparency() {
		return useMarkerTransparency;
	}
	/**
	 * @param useMarkerTransparency the useMarkerTransparency to set
	 */
	public void setUseMarkerTransparency(boolean useMarkerTransparency) {
		this.useMarkerTransparency = useMarkerTransparency;
	}

	/**
	 * @return the useLineThickness
	 */
	public boolean isUseLineThickness() {
		return useLineThickness;
	}
	/**
	 * @param useLineThickness the useLineThickness to set
	 */
	public void setUseLineThickness(boolean useLineThickness) {
		this.useLineThickness = useLineThickness;
	}

	/**
	 * @return the useMarkerSize
	 */
	public boolean isUseMarkerSize() {
		return useMarkerSize;
	}
	/**
	 * @param useMarkerSize the useMarkerSize to set
	 */
	public void setUseMarkerSize(boolean useMarkerSize) {
		this.useMarkerSize = useMarkerSize;
	}

	/**
	 * @return the useMarkerWeight
	 */
	public boolean isUseMarkerWeight() {
		return useMarkerWeight;
	}
	/**
	 * @param useMarkerWeight the useMarkerWeight to set
	 */
	public void setUseMarkerWeight(boolean useMarkerWeight) {
		this.useMarkerWeight = useMarkerWeight;
	}

	public int[] getDAttrLineThickness(String attrVar, String[] values, int defaultThickness) {
      // A DiscreteAttrMapper must be registered for attrVar. Negative thicknesses mean none, so
      // values A and B with mapper results 3 and -1 and default 1 give [3, 1].
      DiscreteAttrMapper attrMapper = (DiscreteAttrMapper) getAttrVarMapper(attrVar);
      int[] thickness = new int[values.length];
      for(int i=0;i<values.length;i++) {
      		int t = attrMapper.getLineThickness(values[i]);
      		thickness[i] = t<0?defaultThickness: t;
      }
      return thickness;
   }

    public int[] getDAttrMarkerSize(String attrVar, String[] values, int defaultSize) {
      // Same pattern for marker sizes.
      DiscreteAttrMapper attrMapper = (DiscreteAttrMapper) getAttrVarMapper(attrVar);
      int[] sizes = new int[values.length];
      for(int i=0;i<values.length;i++) {
      		int t = attrMapper.getMarkerSize(values[i]);
      		sizes[i] = t<0?defaultSize: t;
      }
      return sizes;
   }

   /**
    * Element count above which checkDataSkin turns the skin off.
    */
   protected int maxDataSkinDrawingElements = StatGraph.DATA_SKIN_MAX;

   public void setDataSkinMax(int max) {
   	maxDataSkinDrawingElements = max;
   }
   public int[] getDAttrMarkerWeight(String attrVar, String[] values, int defaultWeight) {
      // Same pattern for marker weights.
      DiscreteAttrMapper attrMapper = (DiscreteAttrMapper) getAttrVarMapper(attrVar);
      int[] weights = new int[values.length];
      for(int i=0;i<values.length;i++) {
      		int w = attrMapper.getMarkerWeight(values[i]);
      		weights[i] = w<0?defaultWeight: w;
      }
      return weights;
   }

	/**
	 * Base overlays report no elements, so checkDataSkin never turns their skin off.
	 */
	protected int getNumberOfDrawingElements() {
		return 0;
	}

	protected void checkDataSkin() {
		if (skinType == Overlay.SKIN_NONE)
			return;

		/* turn the skin off if there are too many drawing elements */
		int num = getNumberOfDrawingElements();

		// Only a count above the limit turns the skin off. userSkinType is not updated, so
		// resetDataSkin can still restore an earlier saved skin.
		if (num > maxDataSkinDrawingElements )	{
			skinType = Overlay.SKIN_NONE;

			// The note text comes from the resource entry under RB_KEY, filled with the count
			// rounded by StatGraph.roundToNextHundreds.
			Message msg = new Message(RB.getStringResource(RB_KEY, "turnoffskin.fmt.txt"));
			String numstr = msg.toString(String.valueOf(StatGraph.roundToNextHundreds(num)));
			StatGraph.printNote(numstr, false);
		}
	}

	protected boolean isLegendEntryFromAttrMap(String attrVarName) {
		if(hasAttrVar(attrVarName)) {
			DiscreteAttrMapper attrMapper = (DiscreteAttrMapper)getAttrVarMapper(attrVarName);
			// Policy value 1 means legend entries come from the attr map.
			return (attrMapper.getAttrMap().getLegendEntryPolicy()==1);
		}
		return false;
	}

	protected LegendItem[] getLegendItemsFromAttrMap(String attrVarName, int attrType) {
		if(skinType!= SKIN_NONE)
			checkDataSkin();
		DiscreteAttrMapper attrMapper = (DiscreteAttrMapper)getAttrVarMapper(attrVarName);
		// Items come from the attr map itself, then pass through the skin and transparency hooks
		// in this order. The hooks do nothing here, so subclasses override those that apply.
		LegendItem[] items = attrMapper.getAttrMap().getLegendItems(attrType, true);
		applyDataSkin(items);
		applyFillTransparency(items);
		applyMarkerTransparency(items);
		applyLineTransparency(items);
		applyTextTransparency(items);
		return items;
	}

	protected int fixDefaultAttrType(int attrType) {
		// Hook for subclasses to remap an attribute type; base overlays keep it.
		return attrType;
	}

	protected void applyDataSkin(LegendItem[] items) {
	}

	protected void applyFillTransparency(LegendItem[] items) {
	}

	protected void applyMarkerTransparency(LegendItem[] items) {
	}

	protected void applyLineTransparency(LegendItem[] items) {
	}

	protected void applyTextTransparency(LegendItem[] items) {
	}

	protected boolean disableAA = false;
	/**
	 * Rendering state saved by beginDisableAA and restored by endDisableAA.
	 */
	protected Object savedAAHint = null;
	protected boolean savedTextAntialiased = true;

	public boolean isDisableAA () {
		return disableAA;
	}

	public void setDisableAA (boolean disableAA) {
		this.disableAA = disableAA;
	}

	// channel capability 14: text antialiasing
	public void beginDisableAA(Channel ch) {
		// Does nothing unless antialiasing is disabled for this overlay. The channel's back-buffer
		// context must be a Graphics2D. Calls must be paired with endDisableAA, as a second begin
		// overwrites the saved state.
		if(!disableAA) return;
		Graphics2D g2d = (Graphics2D)ch.getBackbufferGC();
		savedAAHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
		// The text antialiasing state is saved before disabling it so endDisableAA can restore the
		// previous setting exactly.
		savedTextAntialiased = ch.glIsEnabled(14);
		ch.glDisable(14);

	}
	public void endDisableAA(Channel ch) {
		if(!disableAA) return;
		Graphics2D g2d = (Graphics2D)ch.getBackbufferGC();
		// Restores the hint saved by beginDisableAA on the same channel.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, savedAAHint);
		if(savedTextAntialiased)
			ch.glEnable(14);
		else
			ch.glDisable(14);
	}

	/**
	 * Whether this overlay's offsets count on each axis end; all count by default.
	 */
	protected boolean contribXMinOffset = true;
	protected boolean contribXMaxOffset = true;
	protected boolean contribYMinOffset = true;
	protected boolean contribYMaxOffset = true;

	public void setContribOffsets(boolean xMin, boolean xMax,
			boolean yMin, boolean yMax) {
		contribXMinOffset = xMin;
		contribXMaxOffset = xMax;
		contribYMinOffset = yMin;
		contribYMaxOffset = yMax;
	}

	public int getDataLabelNumSplitChars() {
		return dataLabelNumSplitChars;
	}

	public void setDataLabelNumSplitChars( int dataLabelNumSplitChars ) {
		this.dataLabelNumSplitChars = dataLabelNumSplitChars;
	}

	/** get max string width of the formatted values of a variable, plus extra padding */
	public static int getMaxStringLength(Variable var, FontMetrics fm, boolean trim) {
		// Widest formatted value plus StatGraph's extra padding. Missing values are skipped, so an
		// empty or all-missing variable returns just the padding.
		int n = var.getValueCount();
		boolean numeric = var instanceof NumericVariable;
		int maxLen = 0;
		for(int i=0; i<n; i++) {
			try {
				String s = numeric? ((NumericVariable)var).formattedValue.getValue(i): ((StringVariable)var).formattedValue.getValue(i);
				if(trim) s = s.trim();
				maxLen = Math.max(maxLen, fm.stringWidth(s));
			}catch(MissingValueException e) {
			}
		}
		maxLen += StatGraph.getExtraPadding();
		return maxLen;
	}

	public int getRendererComplexity() {
		// Row count of the model, or 1 without one.
		return model!=null? model.getRowCount(): 1;
	}

	public int getNumOfTooltips() {
		return model!=null? model.getRowCount(): 1;
	}

	/**
	 * Reset to initial values
	 */
	public void resetToInitialValues() {
	}

		  /**
	 * Discrete offset padding adds padding to the graph on the left and right sides
	 * when the X axis is discrete. 
	 * Default is true
	 */
	public boolean isDiscreteOffsetPadding() {
		return discreteOffsetPadding;
	}


		/**
	 * Discrete offset padding adds padding to the graph on the left and right sides
	 * when the X axis is discrete. 
	 * @param discreteOffsetPadding
	 */
	public void setDiscreteOffsetPadding(boolean discreteOffsetPadding) {
		this.discreteOffsetPadding = discreteOffsetPadding;
	}


	// Checks whether two column metadatas have the same format (by name).
	private boolean hasSameFormat( ColumnMetadata cmd1, ColumnMetadata cmd2 ) {

		// Compares format names only; null formats on both sides count as equal.
		if( cmd1.getFormat()==null &&
				cmd2.getFormat()==null ) {
			return true;
		} else if( cmd1.getFormat()!=null && cmd2.getFormat()==null ||
							 cmd1.getFormat()==null && cmd2.getFormat()!=null ) {
			return false;
		} else {
			return cmd1.getFormat().getName().equals( cmd2.getFormat().getName() );
		}
	}

/**
 * Turns the skin off, saving the skin type so that resetDataSkin can restore it.
 */
public void unsetDataSkin() {
  // Saves the current skin before turning it off. No reconnect is flagged, unlike resetDataSkin.
  if (skinType != Overlay.SKIN_NONE) {
  	userSkinType = skinType;
  	skinType = Overlay.SKIN_NONE;
  }
}
/**
 * Restores the saved skin type.
 */
public void resetDataSkin() {
  // Restores the saved skin and flags a reconnect; nothing happens if no skin was saved.
  if(userSkinType != Overlay.SKIN_NONE) {
  	skinType = userSkinType;
  	needConnect = true;
  }
}

/**
 * Field initializers run in order and skinType is initialised earlier to 0, so this starts as
 * SKIN_NONE.
 */
protected int userSkinType = skinType;

/*===============================================
 *  Variant that sorts the values by the sort role when one is given (sortRole != -1)
 *===============================================*/
 double[] getSubsettedDoubleColumn(short role,short sortRole, boolean numericSortRole, int sortOrder) {
 	// With a sort role, the sort variable and the data share one processor sorted by it, then the
 	// subset and where clause are added. This path is taken even when no filtering applies.
 	if(sortRole==-1)
 		return getSubsettedDoubleColumn(role);
 	VariableProcessor vp = new VariableProcessor();
 	// Numeric sort roles sort by raw value; others by formatted class strings.
 	if(numericSortRole) {
 		Variable gVar = connectRaw(sortRole);
 		vp.addVariable(gVar);
 		vp.setSort(gVar,sortOrder);
 	}else{
	 	StringVectorVariable gcVar = (StringVectorVariable)connectCategory(sortRole, true);
	 	vp.addVariable(gcVar);
	 	vp.setSort(gcVar,sortOrder);
 	}
	  double[] colData = null;
		NumericVectorVariable var = (NumericVectorVariable) connectRaw(role);
		addVarToVP(vp, var);
		addCRDWhereClause(vp);
		colData = new double[var.getValueCount()];
		for (int i=0; i < colData.length; i++) {
			try  {
				colData[i] = var.value.getValue(i);
			} catch (MissingValueException mve) {
				colData[i] = Double.NaN;
			}
		}
	return colData;
 }

/*===============================================
 *  Variant that sorts the values by the sort role when one is given (sortRole != -1)
 *===============================================*/
 String[] getSubsettedStringColumn(short role,short sortRole, boolean numericSortRole, int sortOrder) {
 	// Character version; missing values become null.
 	if(sortRole==-1)
 		return getSubsettedStringColumn(role);
 	VariableProcessor vp = new VariableProcessor();
 	if(numericSortRole) {
 		Variable gVar = connectRaw(sortRole);
 		vp.addVariable(gVar);
 		vp.setSort(gVar,sortOrder);
 	}else{
	 	StringVectorVariable gcVar = (StringVectorVariable)connectCategory(sortRole, true);
	 	vp.addVariable(gcVar);
	 	vp.setSort(gcVar,sortOrder);
 	}
	  String[] colData = null;
		StringVectorVariable var = (StringVectorVariable) connectRaw(role);
		addVarToVP(vp, var);
		addCRDWhereClause(vp);
		colData = new String[var.getValueCount()];
		for (int i=0; i < colData.length; i++) {
			try  {
				colData[i] = var.value.getValue(i);
			} catch (MissingValueException mve) {
				colData[i] = null;
			}
		}
	return colData;
 }

 /*===============================================
  *  Variant that sorts the values by the sort role when one is given (sortRole != -1)
  *===============================================*/
	String[] getSubsettedColumnAsClassColumn(short role, boolean numeric, short sortRole, boolean numericSortRole, int sortOrder) {
		// Class-string version; numbers are formatted with DataModel.formatNumber and missing
		// values become null.
		if(sortRole==-1)
		   return getSubsettedColumnAsClassColumn(role, numeric);

		VariableProcessor vp = new VariableProcessor();
		if(numericSortRole) {
			Variable gVar = connectRaw(sortRole);
			vp.addVariable(gVar);
			vp.setSort(gVar,sortOrder);
		}else{
			StringVectorVariable gcVar = (StringVectorVariable)connectCategory(sortRole, true);
			vp.addVariable(gcVar);
			vp.setSort(gcVar,sortOrder);
		}

		String[] colData = null;
		Variable var = connectRaw(role);
		addVarToVP(vp, var);
		addCRDWhereClause(vp);
		colData = new String[var.getValueCount()];
		for (int i=0; i < colData.length; i++) {
			try  {
				if(numeric) colData[i] = DataModel.formatNumber(((NumericVariable)var).value.getValue(i));
				else colData[i] = ((StringVariable)var).value.getValue(i);
			} catch (MissingValueException mve) {
				colData[i] = null;
			}
		}

		return colData;
	}

	 /**
	  * Without a sort this is the plain where setup. With one, the where variables are first
	  * sorted together with sortVar in a separate processor, and copies of them are added to vp so
	  * the where expression sees them in sorted order.
	  */
	 protected  void addCRDWhereClause(VariableProcessor vp,Variable sortVar, int sortOrder) {
	     if((sortVar!=null)&&(sortOrder!=0)) {
	     		if(model.whereExpression!=null) {
					VariableProcessor vp2 = new VariableProcessor();
	     	   for(int i=0;i<model.whereVars.length;i++){
	     		if(model.whereVars[i]!=null){
					StringVariable sv = model.whereVarsOnSeparateModel? new StringVectorVariable(): new StringVariable();
						if(model.whereVarsOnSeparateModel) {
							DataModel dm = model.getSrcModel();
							int wcol = dm.getColumn(model.whereVars[i].getName());
							sv.setName(model.whereVars[i].getName());
							((StringVectorVariable)sv).connectFrom(dm.getColumnAsClassColumn(wcol, model.whereIncludeMissingClass));
						}else sv.connectFrom(model.whereVars[i]);
						vp2.addVariable(sv);
						// vp gets a copy, so the sorted where variable stays owned by the separate
						// processor.
						StringVariable sv2 = new StringVariable();
						sv2.connectFrom(sv);
						sv2.setLabel(sv.getLabel());
						sv2.setName(sv.getName());
						vp.addVariable(sv2);
	     		}
	     	    }
	            vp2.addVariable(sortVar);
	            vp2.setSort(sortVar,sortOrder);
	     	// The sort variable's count is requested before the where expression is applied to vp.
	     	sortVar.getValueCount();

	     	 String curWhere = vp.getWhereExpression();
			if (curWhere != null)
					vp.setWhereExpression("("+curWhere+") & (" + model.whereExpression+")");
				else
					vp.setWhereExpression(model.whereExpression);

				if(!vp.isWhereExpressionValid())
					StatGraph.printDebug("Invalid where cluase: "+ vp.getWhereExpression());
				else
					whereVP = vp;
			} else
	       	whereVP = vp;
	} else  {
	       addCRDWhereClause(vp);
	}
	    }

		/**
		 * Overloaded verson of addTooltip to support the sorting of Variables
		 *
		 */
	protected void addTooltip(VariableProcessor vp, String role, Probe currProbe, Variable sortVar, int sortOrder) {

		// With a sort, the tooltip column is sorted with sortVar in its own processor, and a copy
		// of it is added to vp and the probe. The format swap and restore work as in the unsorted
		// version.
		if((sortVar!=null)&&(sortOrder!=0)) {
        String roleName = role.toUpperCase();
		if (!tooltipEnabled) {
			return;
		} else {
			if (roleMap.containsKey(roleName)) {
				ColumnMetadata cmd = getRoleMetadata(roleName);
				/* ensure the column is not a duplicate */
				if (isColumnAdded(cmd.getLabel(), currProbe))
					return;

				int col = model.getSrcModel().getColumn(cmd.getName());
				StringVectorVariable svv = new StringVectorVariable();
				// temporarily apply the role's format to the source column if it differs
				ColumnMetadata cmd2 = (ColumnMetadata)model.getSrcModel().getColumnLabel(col);
				boolean formatChanged = !hasSameFormat(cmd, cmd2);
				if(formatChanged) {
					model.getSrcModel().setColumnLabel(col,cmd);
					svv.connectFrom(model.getSrcModel().getUpdatedColumnAsClassColumn(col));
				}else
					svv.connectFrom(model.getSrcModel().getColumnAsClassColumn(col, true));
				VariableProcessor vp2 = new VariableProcessor();
				vp2.addVariable(svv);
				vp2.addVariable(sortVar);
				vp2.setSort(sortVar, sortOrder);
				svv.getValueCount();
				// The copy, not the sorted variable, goes into vp so vp does not take over the
				// sorted variable.
				StringVariable svv2 = new StringVariable();

				svv2.connectFrom(svv);
				svv2.setName(svv.getName());
				svv2.setLabel(svv.getLabel());
				if (vp != null) {
					vp.addVariable(svv2);
				}
				currProbe.addPipe(cmd.getLabel(), svv2.value);
				if(formatChanged) {
					model.getSrcModel().setColumnLabel(col,cmd2);
					model.getSrcModel().getUpdatedColumnAsClassColumn(col);
				}
			}
		}
	    } else
	    	addTooltip(vp, role, currProbe);
	  }

		/**
		 * Overloaded verison of addCustomTips to support the sorting of Variables
		 *
		 */
	protected void addCustomTips( VariableProcessor vp,Variable sortVar, int sortOrder) {

	  // Same contiguous walk over tip roles from 300 as addCustomTips, with each tooltip sorted by
	  // sortVar.
	  if ((sortVar!=null)&&(sortOrder!=0)) {
		if (!tooltipEnabled) {
			return;
		}
		// tip roles start at 300
		for (int cnt = 0; model.isAvailable(300 + cnt); cnt++) {
			int r = 300 + cnt;
			if (tipRoleMap != null
					&& tipRoleMap.get(new Integer(r)) != null) {
				addTooltip(vp, (String) tipRoleMap.get(new Integer(r)) , probe , sortVar, sortOrder);
			}
		}
	  } else
		 addCustomTips(vp);
	 }

	/**
	 * Overloaded verison of addVarToVP to support the sorting of Variables.
	 * This variant sorts the variable passed in and returns a copy of it
	 * that is added to vp.
	 */
	protected Variable addVarToVP(VariableProcessor vp, Variable var,Variable sortVar, int sortOrder) {
		// With a sort, var is sorted with sortVar in its own processor under the model's subset. A
		// copy is added to vp and returned, so callers must use the returned variable. Without a
		// sort, var is added directly and returned itself; a null var is returned without being
		// added.
		if((sortVar!=null)&&(sortOrder!=0)) {
			if (var != null) {
				VariableProcessor vp2 = new VariableProcessor();
				vp2.addVariable(var);
				vp2.addVariable(sortVar);
				vp2.setSort(sortVar, sortOrder);
				if (model.subsetObs != null)
					vp2.setSubsetByObservation(model.subsetObs, model.subsetObsCount);
				var.getValueCount();
				Variable varCopy = null;
				if(var instanceof NumericVariable) {
					varCopy = new NumericVariable();
					((NumericVariable) varCopy).connectFrom((NumericVariable) var);
				}else {
					varCopy = new StringVariable();
					((StringVariable) varCopy).connectFrom((StringVariable) var);
				}
				varCopy.setFormat(var.getFormat());
        varCopy.setLabel(var.getLabel());
				varCopy.setFormat(var.getFormat());
				// The copy joins vp, leaving the sorted original in its own processor.
				vp.addVariable(varCopy);
				varCopy.getValueCount();
				return varCopy;
			} else
				return var;

		} else
			addVarToVP(vp, var);
	  return var;
	}

	/**
	 * Sorts the variables of varList by each variable index in sortVarIndex in turn,
	 * using the matching order in sortOrder, and returns copies holding the sorted values.
	 * varList is returned unchanged if it is empty or the arrays are missing or differ in length.
	 *
	 */	
	public static ArrayList<Variable> sortVariables(ArrayList<Variable> varList , int[] sortVarIndex, int[] sortOrder){
		// Sorts a list of variables by several keys. Each pass copies the previous pass's output
		// into a fresh processor and sorts by the variable at sortVarIndex[si]. The last pass
		// decides the final order; whether earlier passes survive as tie-breakers depends on the
		// processor's sort.
		if((varList ==null) || (varList.size()==0) || (sortVarIndex ==null) ||(sortOrder==null))
			return varList ; //nothing to sort
    	if(sortVarIndex.length != sortOrder.length)
    		return varList;
    	// The first list entry must be non-null.
    	varList.get(0).getValueCount();
    	ArrayList<Variable> unsortedList = new ArrayList<Variable>();
    	for(int i = 0; i<varList.size(); i++)
    		unsortedList.add(varList.get(i)); 		
    	ArrayList<Variable> sortedList = new ArrayList<Variable>();
    	Variable varCopy=null;		        	
    	int n = sortVarIndex.length;
    	Variable var = null;
    	Variable currSortVar = null;
    	VariableProcessor vp = null;
    	// Each sort index must point to a non-null entry, since the sort variable is taken from
    	// the copied list.
    	for(int si=0; si<n; si++) { //repeat sort for each sort variable
    		sortedList.clear(); //reset for each sort variable
    		vp = new VariableProcessor();
    		for(int i=0; i<unsortedList.size(); i++){
    			var = unsortedList.get(i);
    			if(var==null)
    				sortedList.add(null);
    			else{ 
    				varCopy=null;
    				if(var instanceof NumericVariable) {
    					varCopy = new NumericVariable();
    					((NumericVariable) varCopy).connectFrom((NumericVariable) var);
    				}else {
    					varCopy = new StringVariable();
    					((StringVariable) varCopy).connectFrom((StringVariable) var);
    				} 
    				varCopy.setLabel(var.getLabel());
    				varCopy.setFormat(var.getFormat());
    				vp.addVariable(varCopy);
    				sortedList.add(varCopy);
    			}
    		}
    		// The sort key is the copy at that index, so the sort applies to this pass's copies.
    		currSortVar = sortedList.get(sortVarIndex[si]);
    		vp.setSort(currSortVar, sortOrder[si]);
    		// Character keys sort by formatted text, numeric keys by raw value.
    		currSortVar.setSortByFormattedValues(currSortVar instanceof StringVariable);
    		currSortVar.getValueCount(); //causes the processor to execute the sort
    		// The sorted copies become the input of the next pass.
    		for(int i=0; i<sortedList.size(); i++)
    			unsortedList.set(i,sortedList.get(i));
    	}
    	
    	return sortedList;
	}

		/**
		 * Stored flag read by subclasses; see isPresortData.
		 */
		protected boolean presortData = false;

	@SuppressWarnings("javadoc")
	public void setPresortData(boolean b) {
		presortData = b;
	}

	/**
	 * Whether the data is presorted to improve rendering performance.
	 **/
	public boolean isPresortData() {
		return presortData;
	}

	public boolean isDrawByGroupOrder() {
		return drawByGroupOrder;
	}
	public void setDrawByGroupOrder(boolean drawByGroupOrder) {
		this.drawByGroupOrder = drawByGroupOrder;
	}
	/**
	 * Stored flag read by subclasses; default false.
	 */
	protected boolean drawByGroupOrder = false;

	/**
	 * Sets an absolute alpha, unlike applyTransparency, which converts a transparency fraction.
	 * Alpha must be 0 to 255.
	 */
	public static Color alphaColor(Color c, int alpha) {
		if(c==null) return null;
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
	}
	
	/**
	 * Reads count values from the initialised pipe into a new vector with the given alpha; missing
	 * colors become null entries.
	 */
	public static ColorPipe alphaColor(ColorPipe pipe, int count, int alpha) {
		ColorVector vec = new ColorVector();
		pipe.init(new AInitAction(null));
		for(int i=0;i<count;i++) {
			try {
				Color c = pipe.getValue(i);
				vec.addValue(alphaColor(c, alpha));
			}catch(MissingValueException e) {
				vec.addValue((Color)null);
			}
		}
		return vec;
	}

	/** Group order **/
	public static final int DATA = 0;
	public static final int ASCENDING = 1;
	public static final int DESCENDING = 2;
	/**
	 * Group orders for setGroupOrder; getUniqueGroupValues reverses its output only for
	 * REVERSEDATA.
	 */
	public static final int REVERSEDATA = 3;

	/** Fill type **/
	public static int FILL_SOLID = 0, FILL_GRADIENT = 1, FILL_ALPHAGRADIENT = 2;
	/**
	 * Defaults to a solid fill.
	 */
	protected int fillType= FILL_SOLID;
	/**
	 * Defaults to 0.
	 */
	protected int endAlpha = 0;
	protected int groupOrder = DATA;

	/**
	 * Null until setGradientEndColor is called.
	 */
	protected Color gradientEndColor = null;

	/**
	 * Scale factor stored as given; defaults to 1.
	 */
	public void setCapScale(double capScale) {
		this.capScale = capScale;
	}
	public double getCapScale() {
		return capScale;
	}

}
