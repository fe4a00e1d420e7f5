/*
 * Draws box-and-whisker glyphs of a continuous Y variable: one box per category of the X role, or
 * a single box centred in the layer when no X variable is bound. Each box has outlier markers, and
 * in grouped mode an optional polyline can join one chosen statistic across the categories. Role
 * events bind xVar, yVar and groupVar and call computeBoxData, which fills DefaultStatistics and
 * the tuples list of category keys. drawChart, drawSelected, selectInLayer and getTipText all read
 * those statistics back per tuple through the same summaryVars. Orientation 1 lays the boxes out
 * horizontally, swapping data coordinates in projection, preferred ranges, axis labels and inner
 * margins. Property ids flow through getPropertyValue and applyChange into typed setters that
 * validate the value and fire a repaint or rebuild.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.data.AbstractDataFilter;
import com.ralnoro.graphics.data.UniqueValueInterface;
import com.ralnoro.graphics.silk.boxplot.TukeyBox;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.BoxPlotPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.StyleElementPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.CharacterVariableMapper;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.RangeMerger;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.util.ColorParse;
import com.ralnoro.graphics.util.DefaultStatistics;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.RangeInfoModel;
import com.ralnoro.text.SASFormat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Relies on state held by BaseElement: roles and role for variable bindings, filter for
 * observation values, style for the named style elements, transformObject for conversion between
 * data and screen coordinates, and selections for the rows to highlight. The drawing, selection
 * and tooltip paths build a fresh TukeyBox from the cached statistics on each call rather than
 * keeping per-box state between calls.
 */
public class VBoxElement extends BaseElement implements BoxPlotPropertyInterface
{
	/**
	 * Role handles looked up by name in the constructor and used as keys into roles; groupRole is
	 * only read in setRole for group events.
	 */
	protected SILKNumber  xRole     = null;
	protected SILKNumber  yRole     = null;
	protected SILKNumber  groupRole = null;

	/**
	 * Variables currently bound to the X, Y and group roles, null until setRole runs for a
	 * SET_ROLE or ADD_ROLE event. A null xVar switches drawing, selection and tooltips to their
	 * single-box branch, and a null yVar makes drawChart, drawSelected and getTipText draw or
	 * report nothing.
	 */
	protected Object xVar     = null;
	protected Object yVar     = null;
	protected Object groupVar = null;

	/**
	 * xMapper turns an X category value into its integer slot on the category axis, and drawChart
	 * treats a negative index as a value with no slot. Both mappers are created only when a filter
	 * exists at the time the role is set. xMapper is refilled by setRange and disposed when the X
	 * role is removed; both mappers are released in dispose.
	 */
	protected CharacterVariableMapper xMapper     = null;
	protected CharacterVariableMapper groupMapper = null;

	/**
	 * Scratch output for transformObject.project when placing outlier markers; each projection
	 * overwrites it, so its values must be read before the next call.
	 */
	protected double[] projectValues = new double[3];

	/**
	 * Cache of summary statistics over yVar, created by the first computeBoxData call and cleared
	 * on later ones.
	 */
	protected DefaultStatistics defaultStatistics = null;
	/**
	 * One Object[] key per category (or category and group) as returned by getSummaryVarsTuples;
	 * element 0 is the X value that xMapper indexes. Null until computeBoxData has run with a
	 * filter and a Y variable, and set back to null whenever a role is removed.
	 */
	protected Vector tuples   = null;
	/**
	 * Variables the statistics are grouped by: {xVar}, {xVar, groupVar}, or null for one summary
	 * over all rows. Every statistic and outlier lookup in this class passes this array together
	 * with a tuple key or null.
	 */
	protected Object summaryVars[] = null;

	/**
	 * Statistic joined across categories by the connecting line. The values 1 to 6 also index
	 * connectByStr as value minus one, so their order must match that array; setConnectBy ignores
	 * anything outside 0..6.
	 */
	public final static int CONNECT_NONE   = 0;
	public final static int CONNECT_MIN    = 1;
	public final static int CONNECT_Q1     = 2;
	public final static int CONNECT_MEDIAN = 3;
	public final static int CONNECT_Q3     = 4;
	public final static int CONNECT_MAX    = 5;
	public final static int CONNECT_MEAN   = 6;

	// properties
	// box
	protected boolean extreme;
	protected boolean notched;
	protected boolean fillOn;
	/**
	 * These colours, and the widths, shapes and sizes that follow, hold constructor defaults only
	 * until the first paint; from then on drawChart and setStyle overwrite the fill, outline,
	 * median, mean, marker, whisker and line fields from the named style elements each time they
	 * run.
	 */
	protected Color   fillColor;
	/**
	 * Box thickness as a fraction of the screen distance between adjacent categories. setBoxWidth
	 * keeps it in (0, 1], and the grouped tooltip uses it directly in category units.
	 */
	protected double  boxWidth;

	// outline
	protected Color outlineColor;
	protected int   outlineWidth;

	// cap
	protected int capShape;

	// median
	protected Color medianColor;
	/**
	 * medianShape, meanShape and markerShape go to TukeyBox and Markers without any range check.
	 */
	protected int   medianShape;
	protected int   medianWidth;

	// mean
	protected Color meanColor;
	protected int   meanShape;
	protected int   meanWidth;

	// markers
	protected boolean markerOn;
	protected Color markerColor;
	protected int   markerShape;
	protected int   markerWidth;

	// whiskers
	protected Color whiskerColor;
	protected int   whiskerWidth;

	// cap
	protected Color capColor;
	protected int   capWidth;

	// group orientation
	protected int orientation;

	// connect
	protected int  connectBy;
	/**
	 * lineColor and lineWidth style the polyline drawn when connectBy is not CONNECT_NONE.
	 * drawChart copies them from the outline style on every paint.
	 */
	protected Color lineColor;
	protected int    lineWidth;

	// styles
	protected String styleBackground = "GraphDataStyleDefault";
	/**
	 * Style element names looked up through SILKUtilities.getStyleElement, together with
	 * styleBackground above. applyChange replaces them, and the next paint picks up the new style.
	 */
	protected String styleMean       = "BoxMean";
	protected String styleMedian     = "BoxMedian";
	protected String styleOutliers   = "Outlier";
	protected String styleWhiskers   = "BoxWhisker";
	protected String styleSelection  = "Selection";

	// public property list and accessors
	public final static int[] supportedProperties = { 
		BoxPlotPropertyInterface.EXTREME, BoxPlotPropertyInterface.NOTCHED, BoxPlotPropertyInterface.FILL_ON, BoxPlotPropertyInterface.FILL_COLOR, BoxPlotPropertyInterface.BOX_SCALE_FACTOR, BoxPlotPropertyInterface.OUTLINE_COLOR, BoxPlotPropertyInterface.OUTLINE_WIDTH, BoxPlotPropertyInterface.ORIENTATION,
		BoxPlotPropertyInterface.CAP_SHAPE,
		BoxPlotPropertyInterface.MEDIAN_COLOR, BoxPlotPropertyInterface.MEDIAN_SHAPE, BoxPlotPropertyInterface.MEDIAN_WIDTH,
		BoxPlotPropertyInterface.MEAN_COLOR, BoxPlotPropertyInterface.MEAN_SHAPE, BoxPlotPropertyInterface.MEAN_WIDTH,
		BoxPlotPropertyInterface.MARKER_ON, BoxPlotPropertyInterface.MARKER_COLOR, BoxPlotPropertyInterface.MARKER_SHAPE, BoxPlotPropertyInterface.MARKER_WIDTH,
		BoxPlotPropertyInterface.WHISKER_COLOR, BoxPlotPropertyInterface.WHISKER_WIDTH,
		BoxPlotPropertyInterface.CONNECT_BY, BoxPlotPropertyInterface.LINE_COLOR, BoxPlotPropertyInterface.LINE_WIDTH, BoxPlotPropertyInterface.COLOR_BY,
		StyleElementPropertyInterface.STYLE_FOR_BACKGROUND, StyleElementPropertyInterface.STYLE_FOR_MEDIAN, StyleElementPropertyInterface.STYLE_FOR_MEAN, StyleElementPropertyInterface.STYLE_FOR_OUTLIERS, StyleElementPropertyInterface.STYLE_FOR_WHISKERS,
		BaseElementPropertyInterface.X_AXIS_FORMAT, BaseElementPropertyInterface.Y_AXIS_FORMAT };

	/**
	 * Choice lists pairing each integer setting with a localized label. applyChange matches
	 * incoming strings against capShapeStr and connectByStr with equals, and getPropertyValue
	 * returns entries from them.
	 */
	private SILKNumber[] capShapeStr;
	private SILKNumber[] connectByStr;
	private SILKNumber[] colorByStr;

	/**
	 * Pixel gap used on all four sides when the layer has no inner margin assigned.
	 */
	private static final int INTERNAL_GAP = 2;

	/**
	 * Creates new VBoxElement
	 */
	public VBoxElement() 
	{
		// X accepts any variable type but is flagged discrete, so getPreferredRange takes the
		// ordinal or discrete path for it rather than the continuous one.
		xRole = role.getRoleObject("ROLE_X");
		roles.newRole(xRole, "X", 1);
		roles.setRoleType(xRole, RoleManager.ROLE_TYPE_ANY);
		roles.setDiscrete(xRole, true);

		// Y must be continuous; every box statistic is computed over its values.
		yRole = role.getRoleObject("ROLE_Y");
		roles.newRole(yRole, "Y", 1);
		roles.setRoleType(yRole, RoleManager.ROLE_TYPE_CONTINUOUS);

		// Registers the property ids this layer answers and records them with userSetProperties,
		// where the setters later mark each one as user set.
		setSupportedProperties(supportedProperties);
		userSetProperties.appendProperties(supportedProperties);

		// Initial values before any style lookup. The colours take the first entry of the style's
		// data fill and line colour lists.
		extreme = false;
		notched = false;
		boxWidth = .6;
		fillOn = true;
		fillColor = style.getDataFillColors()[0];
		outlineColor = style.getDataLineColors()[0];
		outlineWidth = 1;

		capShape = 1;

		medianColor = style.getDataLineColors()[0];
		medianShape = -1;
		medianWidth = 9;

		meanColor = style.getDataLineColors()[0];
		meanShape = 6;
		meanWidth = 9;

		markerOn = true;
		markerColor = style.getDataLineColors()[0];
		markerShape = 3;
		markerWidth = 7;

		whiskerColor = style.getDataLineColors()[0];
		whiskerWidth = 1;

		capColor = style.getDataLineColors()[0];
		capWidth = 1;

		orientation = 0;

		connectBy = CONNECT_NONE;
		lineColor = style.getDataLineColors()[0];
		lineWidth = 1;


		// Cap shape choices are stored in value order 0..3. getPropertyValue indexes this array by
		// capShape, so CAP_SHAPE reads need capShape to stay within that range.
		capShapeStr = new SILKNumber[4]; 
		capShapeStr[0] = new SILKNumber(0, ResourceLoader.getResourceString(rb, "BaseBoxElement.CapNone.txt"    , "None"   ), "None");
		capShapeStr[1] = new SILKNumber(1, ResourceLoader.getResourceString(rb, "BaseBoxElement.CapSerif.txt"   , "Serif"  ), "Serif");
		capShapeStr[2] = new SILKNumber(2, ResourceLoader.getResourceString(rb, "BaseBoxElement.CapLine.txt"    , "Line"   ), "Line");
		capShapeStr[3] = new SILKNumber(3, ResourceLoader.getResourceString(rb, "BaseBoxElement.CapBracket.txt" , "Bracket"), "Bracket");

		// Index i holds the choice with value i + 1, which getPropertyValue relies on when it
		// returns connectByStr[connectBy - 1]. CONNECT_NONE has no entry here.
		connectByStr = new SILKNumber[6];
		connectByStr[0] = new SILKNumber(CONNECT_MIN   , ResourceLoader.getResourceString(rb,    "BaseBoxElement.ConnectMinimum.txt"       ,"Minimum"       ), "Minimum");
		connectByStr[1] = new SILKNumber(CONNECT_Q1    , ResourceLoader.getResourceString(rb,    "BaseBoxElement.ConnectFirstQuartile.txt" ,"First Quartile"), "First Quartile");
		connectByStr[2] = new SILKNumber(CONNECT_MEDIAN, ResourceLoader.getResourceString(rb,    "BaseBoxElement.ConnectMedain.txt"        ,"Median"        ), "Median");
		connectByStr[3] = new SILKNumber(CONNECT_Q3    , ResourceLoader.getResourceString(rb,    "BaseBoxElement.ConnectThirdQuartile.txt" ,"Third Quartile"), "Third Quartile");
		connectByStr[4] = new SILKNumber(CONNECT_MAX   , ResourceLoader.getResourceString(rb,    "BaseBoxElement.ConnectMaximum.txt"       ,"Maximum"       ), "Maximum");
		connectByStr[5] = new SILKNumber(CONNECT_MEAN  , ResourceLoader.getResourceString(rb,    "BaseBoxElement.ConnectMean.txt"          ,"Mean"          ), "Mean");

		// Labels for the colour-by choices; every entry carries the value 0.
		colorByStr = new SILKNumber[3];
		colorByStr[0] = new SILKNumber(0, ResourceLoader.getResourceString(rb, "BaseBoxElement.ColorByChart.txt"   ,"None"    ), "None");
		colorByStr[1] = new SILKNumber(0, ResourceLoader.getResourceString(rb, "BaseBoxElement.ColorByCategory.txt","Category"), "Category");
		colorByStr[2] = new SILKNumber(0, ResourceLoader.getResourceString(rb, "BaseBoxElement.ColorByGroup.txt"   ,"Group"   ), "Group");

		
		// add the chart tab to the property inspector
		addChartTabInfo("com.ralnoro.graphics.silk.ui.BoxPlotBoxPanel",
						ResourceLoader.getResourceString(rb,
														 "BaseBoxElement.Box.txt",
														 "Box"));

		// the inner margins may not have been assigned to the layer
		if (prefInnerMargin == null)
		{
			// prefInnerMargin is inherited. setBounds later edits its fields in place, so it must
			// not remain null.
			prefInnerMargin = new Insets(INTERNAL_GAP, INTERNAL_GAP, INTERNAL_GAP, INTERNAL_GAP);
		}
	}

	// draw the boxplot
	protected void drawChart(Graphics g)
	{
		// Paints in two modes. With no X variable, one box over all rows is centred in the layer;
		// otherwise one box per tuple sits at its xMapper index. TukeyBox draws each box first and
		// the outlier markers go on top. In grouped mode a polyline can then join the chosen
		// statistic of each category in ascending index order. An X variable whose tuples have not
		// been computed means there is nothing to draw yet.
		if ( (xVar != null) && (tuples == null) )
		{
			return;
		}
		if (yVar == null)
		{
			return;
		}

		// scr1 starts with NaN coordinates to mean there is no previous polyline point. After the
		// first category it holds the last projected point, and scr2 receives the next one.
		double[] scr1 = new double[]{Double.NaN, Double.NaN, 0};
		double[] scr2 = new double[3];

		// connectMap collects the joined statistic per category index while the boxes are drawn.
		// IndexList holds every tuple's index so the polyline can visit categories in ascending
		// axis order rather than tuple order.
		HashMap<Double,Double> connectMap = new HashMap<Double,Double>();
		ArrayList<Integer>     IndexList = new ArrayList<Integer>();

		// Refreshes the drawing fields from the style before painting, so colours and widths
		// stored by the setters are replaced by the style's values on every paint. The connecting
		// line copies the outline colour and width. setStyle repeats these lookups for
		// drawSelected and must be kept in step with this block.
		DataStyleElement dse = SILKUtilities.getStyleElement("", -1, 2, style, styleBackground, null).getAsDataStyle();
		fillColor    = dse.getFillColor();
		outlineColor = dse.getLineColor();
		outlineWidth = dse.getLineThickness().getSizeValue();
		lineColor    = outlineColor;
		lineWidth    = outlineWidth;

		dse = SILKUtilities.getStyleElement("", -1, 2, style, styleMedian, null).getAsDataStyle();
		medianColor = dse.getLineColor();
		medianWidth = dse.getLineThickness().getSizeValue();
		
		dse = SILKUtilities.getStyleElement("", -1, 2, style, styleMean, null).getAsDataStyle();
		meanColor = dse.getAsMarkerStyle().getMarkerColor();
		meanShape = dse.getMarkerSymbol();
		meanWidth = dse.getMarkerSize().getSizeValue();

		dse = SILKUtilities.getStyleElement("", -1, 2, style, styleOutliers, null).getAsDataStyle();
		markerColor = dse.getAsMarkerStyle().getMarkerColor();
		markerShape = dse.getMarkerSymbol();
		markerWidth = dse.getMarkerSize().getSizeValue();

		dse = SILKUtilities.getStyleElement("", -1, 2, style, styleWhiskers, null).getAsDataStyle();
		whiskerColor = dse.getLineColor();
		whiskerWidth = dse.getLineThickness().getSizeValue();
		capColor     = whiskerColor;

		// Box width in pixels is the screen spacing from category 0 to category 1 times boxWidth:
		// with 80 pixels between categories and the default 0.6, boxes are 48 pixels wide. With no
		// mapper or at most one category the span becomes 0 to 0, and the width is whatever
		// getScreenSpacing returns for that span.
		double v1 = 0;
		double v2 = 1.0;
		double boxW = 0;

		if ( (xMapper == null) || (xMapper.getNumberValues() <= 1) )
		{
			v2 = 0;
		}
		// Vertical boxes (orientation 0) measure category spacing along the screen X dimension and
		// horizontal ones along Y; any other orientation would leave boxW at 0.
		switch(orientation)
		{
		case 0:
			boxW = getScreenSpacing((byte) ViewportInterface.DIMENSION_X, v1, v2) * boxWidth;
			break;
		case 1:
			boxW = getScreenSpacing((byte) ViewportInterface.DIMENSION_Y, v1, v2) * boxWidth;
			break;
		}

		if (xVar == null)
		{
			// A null key asks for statistics over all rows of yVar, matching the null summaryVars
			// used in this mode.
			double min    = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 13);

			double q1     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 15);
			double median = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 3);
			double q3     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 16);

			double max    = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 14);

			double mean  = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 2);
			double n     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 12);
			double std   = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 5);

			double extremeMin = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 6);
			double extremeMax = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 7);

			// With no category coordinate, the box is centred on the middle of the layer bounds
			// along the category axis, given in pixels through setBoxCenter, and x is set to NaN.
			TukeyBox box = new TukeyBox(transformObject);
			switch(orientation)
			{
			case 0:
				box.setBoxCenter(getBounds().x + getBounds().width/2);
				break;
			case 1:
				box.setBoxCenter(getBounds().y + getBounds().height/2);
				break;
			}
			box.x = Double.NaN;
			// TukeyBox takes the eight values in this order; index 6 is the count that the notch
			// test below reads.
			box.y = new double[] { min, q1, median, q3, max, mean, n, std } ;
			box.extremeMin = extremeMin;
			box.extremeMax = extremeMax;

			if (box.isValid())
			{
				box.boxWidth = boxW;
				box.extreme = extreme;
				// Notches are drawn only when the count is positive, whatever the notched setting.
				box.notched = (box.y[6] > 0) ? notched : false;
				// box
				box.fillOn = fillOn;
				// With fill off the outline is drawn in the fill colour, while fillOn itself is
				// still passed through to TukeyBox.
				if (fillOn)
				{
					box.fillColor = fillColor;
					box.outlineColor = outlineColor;
				}
				else
				{
					box.fillColor = fillColor;
					box.outlineColor = fillColor;
				}
				box.outlineWidth = outlineWidth;

				// cap
				box.capShape = capShape;

				// median
				box.medianColor = medianColor;
				box.medianShape = medianShape;
				box.medianWidth = medianWidth;

				// mean
				box.meanColor = meanColor;
				box.meanShape = meanShape;
				box.meanWidth = meanWidth;

				// markers
				box.markerOn = false; // draw the boxplot first then markers
				box.markerColor = markerColor;
				box.markerShape = markerShape;
				box.markerWidth = markerWidth;

				// whiskers
				box.whiskerColor = whiskerColor;
				box.whiskerWidth = whiskerWidth;

				// cap
				box.capColor = whiskerColor;
				box.capWidth = whiskerWidth;

				// group orientation
				box.orientation = orientation;

				box.draw((Graphics2D) g);

				// now draw the markers
				if (!extreme && (markerOn) )
				{
					double[] outliers = defaultStatistics.getSummaryOutliers(summaryVars, yVar, null, false);
					if (outliers != null)
					{
						switch(orientation)
						{
						case 0:
						{
							// All outliers of the single box sit on the layer's centre line. Only
							// their value coordinate is projected: index 1 for vertical boxes and
							// index 0 for horizontal ones.
							int screenX = getBounds().x + getBounds().width/2;
							for(int o = 0; o < outliers.length; o++)
							{
								transformObject.project(0.0, outliers[o], 0.0, projectValues);
								Markers.draw(g, markerColor, markerColor, markerShape, markerWidth, screenX, (int) projectValues[1], false, 0, 1);
							}
						}
						break;
						case 1:
						{
							int screenY = getBounds().y + getBounds().height/2;
							for(int o = 0; o < outliers.length; o++)
							{
								transformObject.project(outliers[o], 0.0, 0.0, projectValues);
								Markers.draw(g, markerColor, markerColor, markerShape, markerWidth, (int) projectValues[0], screenY, false, 0, 1);
							}

						}
						break;
						}
					}
				}
			}
		} 
		else 
		{

			// First pass: collect each tuple's category index and sort them, which sets the
			// visiting order for the connecting line.
			for (int i = 0; i < tuples.size(); i++)
			{
				int x                 = xMapper.getIndex(((Object[]) tuples.get(i))[0]);
				IndexList.add(x);
			}

			Collections.sort(IndexList);


			for (int i = 0; i < tuples.size(); i++)
			{

				// Second pass draws one box per tuple. The index is kept as a double because it is
				// both the box's data coordinate and the connectMap key, and the later lookup uses
				// the same double value.
				double x                 = xMapper.getIndex(((Object[]) tuples.get(i))[0]);
				if (x < 0) continue; // no data to plot

				// get the summary values in the group
				Object[] summaryVarValues = (Object[]) tuples.get(i);

				// A negative index means the category has no slot on the axis. Such a category is
				// skipped before any drawing and never enters connectMap, so the polyline passes
				// over it. The tuple itself is the key that selects this category's statistics.
				double min    = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 13);

				double q1     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 15);
				double median = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 3);
				double q3     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 16);

				double max    = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 14);

				double mean    = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 2);

				double n     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 12);
				double std   = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 5);

				double extremeMin = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 6);
				double extremeMax = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 7);

				TukeyBox box = new TukeyBox(transformObject);
				box.x = x;
				box.y = new double[] { min, q1, median, q3, max, mean, n, std };
				box.extremeMin = extremeMin;
				box.extremeMax = extremeMax;

				if (box.isValid())
				{
					box.boxWidth = boxW;
					box.extreme = extreme;
					box.notched = (box.y[6] > 0) ? notched : false;
					// box
					box.fillOn = fillOn;
					if (fillOn)
					{
						box.fillColor = fillColor;
						box.outlineColor = outlineColor;
					}
					else
					{
						box.fillColor = fillColor;
						box.outlineColor = fillColor;
					}
					box.outlineWidth = outlineWidth;

					// cap
					box.capShape = capShape;

					// median
					box.medianColor = medianColor;
					box.medianShape = medianShape;
					box.medianWidth = medianWidth;

					// mean
					box.meanColor = meanColor;
					box.meanShape = meanShape;
					box.meanWidth = meanWidth;

					// markers
					box.markerOn = false; // draw the boxplot first then markers
					box.markerColor = markerColor;
					box.markerShape = markerShape;
					box.markerWidth = markerWidth;

					// whiskers
					box.whiskerColor = whiskerColor;
					box.whiskerWidth = whiskerWidth;

					// cap
					box.capColor = whiskerColor;
					box.capWidth = whiskerWidth;

					// group orientation
					box.orientation = orientation;

					box.draw((Graphics2D) g);

					// now draw markers
					if (!extreme && (markerOn) )
					{
						double[] outliers = defaultStatistics.getSummaryOutliers(summaryVars, yVar, summaryVarValues, false);
						if (outliers != null)
						{
							for(int o = 0; o < outliers.length; o++)
							{
								switch(orientation)
								{
								case 0:
									// Horizontal boxes swap the data coordinates, putting the
									// outlier value on X and the category index on Y.
									transformObject.project(x, outliers[o], 0.0, projectValues);
									break;
								case 1:
									transformObject.project(outliers[o], x, 0.0, projectValues);
									break;
								}
								Markers.draw(g, markerColor, markerColor, markerShape, markerWidth, (int) projectValues[0], (int) projectValues[1], false, 0, 1);
							}
						}
					}
					// Records the statistic to join for this category. CONNECT_MIN and CONNECT_MAX
					// take the extreme values rather than the whisker ends. A NaN value is left
					// out of the map, so the line skips that category. The stroke and colour set
					// here are the ones the polyline below is drawn with.
					if (connectBy != CONNECT_NONE)
					{
						Stroke oldStroke = ((Graphics2D) g).getStroke(); 
						Color oldColor = g.getColor();
						((Graphics2D) g).setStroke(new BasicStroke(lineWidth));
						g.setColor(lineColor);
						double y = Double.NaN;
						switch(connectBy)
						{
						case CONNECT_NONE:
							y = Double.NaN;
							break;
						case CONNECT_MIN:
							y = extremeMin;
							break;
						case CONNECT_Q1:
							y = q1;
							break;
						case CONNECT_MEDIAN:
							y = median;
							break;
						case CONNECT_Q3:
							y = q3;
							break;
						case CONNECT_MAX:
							y = box.extremeMax;
							break;
						case CONNECT_MEAN:
							y = mean;
							break;
						}

						if (! Double.isNaN(y))
						{
							connectMap.put(x,y);
						}
					}

				}	
			}
			// Walks the sorted indices and projects each recorded point. The first point fills
			// scr1; every later one draws a segment from scr1 and then becomes scr1. For example,
			// indices 0, 1, 2 with medians 5, 7, 6 give segments (0,5)-(1,7) and (1,7)-(2,6). A
			// category with no entry is passed over, and its neighbours are joined directly.
			if (connectBy != CONNECT_NONE)
			{
				Stroke oldStroke = ((Graphics2D) g).getStroke(); 
				Color oldColor = g.getColor();
				for (int j = 0; j < IndexList.size(); j++)
				{
					double xIndex = (double)IndexList.get(j);
					if (connectMap.containsKey(xIndex))
					{
						double y = connectMap.get(xIndex);

						// Horizontal layout swaps the pair so the statistic lies on the data X
						// axis and the category index on Y.
						if (1 == orientation)
						{
							double t = y;
							y = xIndex;
							xIndex = t;
						}

						if (Double.isNaN(scr1[0]))
						{
							transformObject.project(xIndex, y, 0, scr1);
						}
						else
						{
							transformObject.project(xIndex, y, 0, scr2);
							g.drawLine((int)scr1[0], (int)scr1[1], (int)scr2[0], (int)scr2[1]);
							scr1[0] = scr2[0];
							scr1[1] = scr2[1];
						}
						((Graphics2D) g).setStroke(oldStroke); 
						g.setColor(oldColor);
					}
				}
			}			
			
		}
	}

	/**
	 * Same style refresh as the start of drawChart, used by drawSelected so highlights match the
	 * current style; a change to either block must be mirrored in the other.
	 */
	private void setStyle()
	{
		DataStyleElement dse = SILKUtilities.getStyleElement("", -1, 2, style, styleBackground, null).getAsDataStyle();
		fillColor    = dse.getFillColor();
		outlineColor = dse.getLineColor();
		outlineWidth = dse.getLineThickness().getSizeValue();
		lineColor    = outlineColor;
		lineWidth    = outlineWidth;

		dse = SILKUtilities.getStyleElement("", -1, 2, style, styleMedian, null).getAsDataStyle();
		medianColor = dse.getLineColor();
		medianWidth = dse.getLineThickness().getSizeValue();
		
		dse = SILKUtilities.getStyleElement("", -1, 2, style, styleMean, null).getAsDataStyle();
		meanColor = dse.getAsMarkerStyle().getMarkerColor();
		meanShape = dse.getMarkerSymbol();
		meanWidth = dse.getMarkerSize().getSizeValue();

		dse = SILKUtilities.getStyleElement("", -1, 2, style, styleOutliers, null).getAsDataStyle();
		markerColor = dse.getAsMarkerStyle().getMarkerColor();
		markerShape = dse.getMarkerSymbol();
		markerWidth = dse.getMarkerSize().getSizeValue();

		dse = SILKUtilities.getStyleElement("", -1, 2, style, styleWhiskers, null).getAsDataStyle();
		whiskerColor = dse.getLineColor();
		whiskerWidth = dse.getLineThickness().getSizeValue();
		capColor     = whiskerColor;

	}
	/**
	 * Highlights selected rows, reading them from selections with nextSelectedIndex until none
	 * remain. A selected value that equals an outlier outside min..max gets a marker in the
	 * outline colour, sized by the selection line thickness. A value inside the quartile span
	 * redraws its box with the selection outline width, at most once per box. Selected values
	 * between a quartile and min or max that are not drawn as outliers add nothing.
	 */
	protected void drawSelected(Graphics g)
	{
		if(selections == null || !selections.hasMoreSelections()) return;

		if (yVar == null)
		{
			return;
		}

		// update styles
		setStyle();

		// selection outline width
		DataStyleElement dse = SILKUtilities.getStyleElement("", -1, 2, style, styleSelection, null).getAsDataStyle();
		// Line thickness of the Selection style. It serves as the highlighted box outline width
		// and as the highlighted marker size.
		int outlineWidthSelection = dse.getLineThickness().getSizeValue();

		// Box width uses the same category-spacing rule as drawChart, so highlights line up with
		// the drawn boxes.
		double v1   = 0;
		double v2   = 1.0;

		if ( (xMapper == null) || (xMapper.getNumberValues() <= 1) )
		{
			v2 = 0;
		}

		double boxW = 0;

		switch(orientation)
		{
		case 0:
			boxW = getScreenSpacing((byte) ViewportInterface.DIMENSION_X, v1, v2) * boxWidth;
			break;
		case 1:
			boxW = getScreenSpacing((byte) ViewportInterface.DIMENSION_Y, v1, v2) * boxWidth;
			break;
		}

		// Column index of Y, used to read each selected row's raw value by observation index.
		int yVarIndex = filter.getVariableIndex(yVar);

		if (xVar == null)
		{
			int index;
			double yValue;
			boolean boxSelectedAndDrawn = false;
			while(selections.hasMoreSelections())
			{

				index = selections.nextSelectedIndex();

				// The statistics are looked up again for every selected row, since the single box
				// covers all rows.
				yValue      = filter.getNumericValue(yVarIndex, index);

				double min    = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 13);
				double max    = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 14);
				double q1     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 15);
				double q3     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 16);

				// A row that equals an outlier value and lies outside min..max gets a highlighted
				// marker. The inner break then leaves the loop early, so o ends below
				// outliers.length exactly when a marker was drawn. A row equal to an outlier but
				// inside min..max keeps searching the remaining outliers.
				if (!extreme && (markerOn) )
				{
					double[] outliers = defaultStatistics.getSummaryOutliers(summaryVars, yVar, null, false);
					if (outliers != null)
					{
						{
							int o = 0;
							switch(orientation)
							{
							case 0:
							for(o = 0; o < outliers.length; o++)
							{
								if (yValue == outliers[o])
								{
									transformObject.project(0.0, outliers[o], 0.0, projectValues);

									if ( (yValue < min) || (yValue > max) )
									{
										Markers.draw(g, outlineColor, outlineColor, markerShape, outlineWidthSelection, getBounds().x + getBounds().width/2, (int) projectValues[1], false, -1, 3);
										break;
									}
								}
							}
							break;
							case 1:
							for(o = 0; o < outliers.length; o++)
							{
								if (yValue == outliers[o])
								{
									transformObject.project(outliers[o], 0.0, 0.0, projectValues);

									if ( (yValue < min) || (yValue > max) )
									{
										Markers.draw(g, outlineColor, outlineColor, markerShape, outlineWidthSelection, (int) projectValues[0], getBounds().y + getBounds().height/2, false, -1, 3);
										break;
									}
								}
							}
							break;
							}
							// o below outliers.length means a marker was drawn, so this row skips
							// the box highlight.
							if (o != outliers.length)
							{
								continue;
							}
						}
					}
				}

				double median = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 3);

				double mean  = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 2);

				double n     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 12);
				double std   = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 5);

				double extremeMin = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 6);
				double extremeMax = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 7);

				TukeyBox box = new TukeyBox(transformObject);

				switch(orientation)
				{
				case 0:
					box.setBoxCenter(getBounds().x + getBounds().width/2);
					break;
				case 1:
					box.setBoxCenter(getBounds().y + getBounds().height/2);
					break;
				}
				box.x = Double.NaN;
				box.y = new double[] { min, q1, median, q3, max, mean, n, std } ;
				box.extremeMin = extremeMin;
				box.extremeMax = extremeMax;

				if (! box.isValid() )
				{
					continue;
				}

				// The box is redrawn only once per call, and only for a value in q1..q3 inclusive:
				// with q1 = 10 and q3 = 20, a selected 15 redraws it while 25 does not.
				if (boxSelectedAndDrawn || !( (yValue >= q1) && (yValue <= q3)) )
					continue;

				box.boxWidth = boxW;
				box.extreme = extreme;
				box.notched = (box.y[6] > 0) ? notched : false;
				// box
				box.fillOn = fillOn;

				// Unlike drawChart, the outline colour is used here whether or not fill is on.
				box.fillColor = fillColor;
				box.outlineColor = outlineColor;

				box.outlineWidth = outlineWidthSelection;

				// cap
				box.capShape = capShape;

				// median
				box.medianColor = medianColor;
				box.medianShape = medianShape;
				box.medianWidth = medianWidth;

				// mean
				box.meanColor = meanColor;
				box.meanShape = meanShape;
				box.meanWidth = meanWidth;

				// markers
				box.markerOn = false; // draw the boxplot first then markers
				box.markerColor = markerColor;
				box.markerShape = markerShape;
				box.markerWidth = markerWidth;

				// whiskers
				box.whiskerColor = whiskerColor;
				box.whiskerWidth = whiskerWidth;

				// cap
				box.capColor = whiskerColor;
				box.capWidth = whiskerWidth;

				// group orientation
				box.orientation = orientation;

				box.draw((Graphics2D) g);
				boxSelectedAndDrawn = true;
			}

		}
		else
		{
			// Formatted X values whose box has already been redrawn, so each category box is
			// highlighted at most once.
			ArrayList selectedTuples = new ArrayList();
			while (selections.hasMoreSelections())
			{
				int index;
				String str;
				double yValue, x;
				Object tuple;

				index = selections.nextSelectedIndex();
				// get X value
				tuple     = filter.getFormattedValue(xVar, index, null);
				str = tuple.toString();

				yValue      = filter.getNumericValue(yVarIndex, index);

				x                 = xMapper.getIndex(str);

				// get the summary values in the group
				String[] summaryVarValues  = new String[] { str };
				double min    = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 13);
				double max    = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 14);
				double q1     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 15);
				double q3     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 16);

				if (!extreme && (markerOn) )
				{
					double[] outliers = defaultStatistics.getSummaryOutliers(summaryVars, yVar, summaryVarValues , false);
					if (outliers != null)
					{
						// o stays below outliers.length only when the inner break ran after
						// drawing a marker; the row then moves on without a box highlight.
						int o;

						// draw markers selected
						for(o = 0; o < outliers.length; o++)
						{
							if (yValue == outliers[o])
							{
								//project depending on orientation
								double y = outliers[o];
								// For horizontal boxes x and y are swapped before projecting, so x
								// holds the outlier value afterwards.
								if (1 == orientation)
								{
									double t = x;
									x = y;
									y = t;
								}
								transformObject.project(x, y , 0.0, projectValues);
								if ( (yValue < min) || (yValue > max) )
								{
									Markers.draw(g, outlineColor, outlineColor, markerShape, outlineWidthSelection, (int)projectValues[ 0 ], (int)projectValues[ 1 ], false, -1, 3);									
									break;
								}
							}
						}

						// was a marker selected? if so, go to the next selection
						if (o != outliers.length)
						{
							continue;
						}
					}

				}
				// Categories already highlighted are skipped; a tuple is added only after its box
				// has been drawn.
				if (selectedTuples.contains(tuple))
				{
					continue;
				}

				double median = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 3);
				double mean  = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 2);
				double n     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 12);
				double std   = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 5);
				double extremeMin = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 6);
				double extremeMax = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 7);

				TukeyBox box = new TukeyBox(transformObject);

				box.x = x;
				box.y = new double[] { min, q1, median, q3, max, mean, n, std } ;
				box.extremeMin = extremeMin;
				box.extremeMax = extremeMax;

				if (! box.isValid() )
				{
					continue;
				}

				// The same q1..q3 inclusive rule as the single-box branch decides whether this row
				// redraws its category box.
				if ( (yValue >= q1) && (yValue <= q3))
				{

					box.boxWidth = boxW;
					box.extreme = extreme;
					box.notched = (box.y[6] > 0) ? notched : false;
					// box
					box.fillOn = fillOn;

					box.fillColor = fillColor;
					box.outlineColor = outlineColor;

					box.outlineWidth = outlineWidthSelection;
					// cap
					box.capShape = capShape;

					// median
					box.medianColor = medianColor;
					box.medianShape = medianShape;
					box.medianWidth = medianWidth;

					// mean
					box.meanColor = meanColor;
					box.meanShape = meanShape;
					box.meanWidth = meanWidth;

					// markers
					box.markerOn = false; // draw the boxplot first then markers
					box.markerColor = markerColor;
					box.markerShape = markerShape;
					box.markerWidth = markerWidth;

					// whiskers
					box.whiskerColor = whiskerColor;
					box.whiskerWidth = whiskerWidth;

					// cap
					box.capColor = whiskerColor;
					box.capWidth = whiskerWidth;

					// group orientation
					box.orientation = orientation;

					box.draw( (Graphics2D) g);
					selectedTuples.add(tuple);
				}
			}
		}
	}

	/**
	 * Turns a rectangular drag into filter selections. A box is hit when its screen rectangle
	 * (quartile span by box width) meets the drag. A hit selects rows with Y between min and max,
	 * or between the extremes in extreme mode, and the span is widened to the drag's value range
	 * when an outlier marker also lies inside the drag. When only a marker is hit, the drag's
	 * value span alone is selected.
	 */
	public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent event)
	{
		boolean result = true;

		// Returns false without selecting when X is bound but no tuples exist.
		if ( (xVar != null) && (tuples == null) )
		{
			return false;
		}

		Rectangle selectArea = null;
		if( selectRegion instanceof Rectangle )
		{
			selectArea = (Rectangle)selectRegion;

			double[] topLeft     = new double[3];
			double[] bottomRight = new double[3];
			Rectangle2D.Double pickRect   = new Rectangle2D.Double() ;

			// Converts the drag corners to data coordinates; their value parts give the span
			// selected when outlier markers are hit.
			topLeft = transformObject.unProject(selectArea.getMinX(), selectArea.getMinY(), 0, topLeft);
			bottomRight = transformObject.unProject(selectArea.getMaxX(), selectArea.getMaxY(), 0, bottomRight);

			// pickRect stays in screen pixels and is compared with projected box and marker
			// positions.
			pickRect.setFrameFromDiagonal( selectArea.x, selectArea.y, selectArea.width + selectArea.x, selectArea.height + selectArea.y);

			// For horizontal boxes each data pair is swapped, so that in both orientations index 1
			// of each corner holds the coordinate along the Y variable's axis.
			if (orientation == 1)
			{
				double t = topLeft[0];
				topLeft[0] = topLeft[1];
				topLeft[1] = t;


				t = bottomRight[0];
				bottomRight[0] = bottomRight[1];
				bottomRight[1] = t;
			}
			Rectangle2D.Double boundingBox = new Rectangle2D.Double();
			// One TukeyBox is reused for its y array and isValid check only; it is never drawn
			// here.
			TukeyBox box = new TukeyBox(transformObject);

			if (xVar == null)
			{
				double min    = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 13);
				double q1     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 15);
				double median = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 3);
				double q3     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 16);
				double max    = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 14);
				double mean  = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 2);
				double n     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 12);
				double std   = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 5);
				double extremeMin = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 6);
				double extremeMax = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 7);

				box.x = Double.NaN;
				box.y = new double[] { min, q1, median, q3, max, mean, n, std } ;

				// An invalid single box ends the call, which still returns true.
				if (! box.isValid() )
				{
					return result;
				}
				// Here v2 is 0, so the spacing span is 0 to 0 whatever the number of categories.
				double v1   = 0;
				double v2   = 0;
				double boxW = 0;
				double[] scr = new double[3];
				switch(orientation)
				{
				case 0:
					boxW = getScreenSpacing((byte) ViewportInterface.DIMENSION_X, v1, v2) * boxWidth;
					break;
				case 1:
					boxW = getScreenSpacing((byte) ViewportInterface.DIMENSION_Y, v1, v2) * boxWidth;
					break;
				}

				// project the quartiles to screen
				switch(orientation)
				{
				case 0:
					transformObject.project(0.0, box.y[1], 0, scr);
					q1 = scr[1];
					transformObject.project(0.0, box.y[3], 0, scr);
					q3 = scr[1];
					break;
				case 1:
					transformObject.project(box.y[1], 0.0, 0, scr);
					q1 = scr[0];
					transformObject.project(box.y[3], 0.0, 0, scr);
					q3 = scr[0];
					break;
				}

				// The single box is centred on the middle of the layer bounds along the category
				// axis, matching drawChart.
				double x = 0;
				switch(orientation)
				{
				case 0:
					x = getBounds().x + getBounds().width/2;
					break;
				case 1:
					x = getBounds().y + getBounds().height/2;
					break;
				}

				double minX, maxX;
				minX = x - boxW*0.5;
				maxX = x + boxW*0.5;

				double temp = Math.min(minX, maxX);
				double temp2 = Math.max(minX, maxX);
				minX = temp;
				maxX = temp2;

				// After this swap q1 holds the larger pixel value and q3 the smaller, so the
				// rectangle starts at q3. Projected quartiles of 300 and 180 give a span from 180
				// to 300 with height 120.
				temp = Math.min(q1, q3);
				temp2 = Math.max(q1, q3);
				q1 = temp2;
				q3 = temp;

				// Horizontal boxes transpose the rectangle, putting the category extent on the
				// screen Y axis.
				if (orientation == 0)
				{
					boundingBox.x = minX;
					boundingBox.y = q3;
					boundingBox.width = maxX - minX;
					boundingBox.height = q1 - q3;
				}
				else if (orientation == 1)
				{
					boundingBox.y = minX;
					boundingBox.x = q3;
					boundingBox.height = maxX - minX;
					boundingBox.width = q1 - q3;
				}

				// check if marker selected
				double[] outliers = defaultStatistics.getSummaryOutliers(summaryVars, yVar, null, false);
				boolean outliersAlreadySelected = false;

				// In extreme mode the selected span reaches the extremes when they are defined,
				// falling back to the y array's first and fifth values.
				if (extreme)
				{
					min = Double.isNaN(extremeMin) ? box.y[0] : extremeMin;
					max = Double.isNaN(extremeMax) ? box.y[4] : extremeMax;
				}

				// check if the box is selected
				if ((boundingBox.intersects(pickRect) || boundingBox.contains(pickRect)))
				{
					// combine ranges from marker and boxplot
					DataRange rang[] = new DataRange[1];

					// The selected span starts at min..max, or at the extremes in extreme mode,
					// and can only grow from here.
					double yMin = min;
					double yMax = max;

					// include outlier markers inside the pick rectangle
					if (!extreme && (markerOn) && outliers != null)
					{

						for(int o = 0; o < outliers.length; o++)
						{
							switch(orientation)
							{
							case 0:
								transformObject.project(0.0, outliers[o], 0.0, scr);
								if ( pickRect.contains(x, scr[1])  )
								{
									// Vertical layout takes bottomRight as the low end and topLeft
									// as the high end of the drag's values; horizontal layout
									// orders the two with min and max.
									yMin = Math.min(bottomRight[1],yMin);
									yMax = Math.max(topLeft[1],yMax);
									outliersAlreadySelected = true;
								}
								break;
							case 1:
								transformObject.project(outliers[o], 0.0, 0.0, scr);
								if ( pickRect.contains(scr[0], x)  )
								{
									yMin = Math.min(Math.min(bottomRight[1], topLeft[1]),yMin);
									yMax = Math.max(Math.max(bottomRight[1], topLeft[1]),yMax);
									outliersAlreadySelected = true;
								}
								break;
							}
							
						}
					}// check marker
					rang[0]  =  new ContinuousRange(yMin, yMax);

					String[] vars = new String[1];
					vars[0]       = yVar.toString();

					if(filter != null)
					{
						// In extended select mode on an AbstractDataFilter the range is toggled
						// and the select flag is ignored; otherwise rows are set selected or
						// deselected according to select.
						if ( (filter instanceof AbstractDataFilter) && (isExtendedSelectMode(event)) )
						{
							((AbstractDataFilter)filter).toggleSelected(vars, rang, false);
						}
						else
						{
							filter.setSelected(vars, rang, select);
						}
					}
				}
				else if (outliersAlreadySelected)
				{
					// already selected in (if) marker select section
					outliersAlreadySelected = false;
				}
				else if (!extreme && (markerOn) )
				{
					// check if marker was selected
					if (outliers != null)
					{

						// When the box was missed, the first outlier marker inside pickRect
						// selects the drag's value span on its own, and the method returns true at
						// once without checking other markers.
						for(int o = 0; o < outliers.length; o++)
						{
							switch(orientation)
							{
							case 0:
								transformObject.project(0.0, outliers[o], 0.0, scr);
								if ( pickRect.contains(x, scr[1])  )
								{
									DataRange rang[] = new DataRange[1];
									rang[0]  =  new ContinuousRange(bottomRight[1], topLeft[1]);

									String[] vars = new String[1];
									vars[0]       = yVar.toString();

									if(filter != null)
									{
										if ( (filter instanceof AbstractDataFilter) && (isExtendedSelectMode(event)) )
										{
											((AbstractDataFilter)filter).toggleSelected(vars, rang, false);
										}
										else
										{
											filter.setSelected(vars, rang, select);
										}
									}
									return true;
								}
								break;
							case 1:
								transformObject.project(outliers[o], 0.0, 0.0, scr);
								if ( pickRect.contains(scr[0], x )  )
								{
									DataRange rang[] = new DataRange[1];
									rang[0]  =  new ContinuousRange(Math.min(bottomRight[1], topLeft[1]) , Math.max(bottomRight[1], topLeft[1]) );

									String[] vars = new String[1];
									vars[0]       = yVar.toString();

									if(filter != null)
									{
										if ( (filter instanceof AbstractDataFilter) && (isExtendedSelectMode(event)) )
										{
											((AbstractDataFilter)filter).toggleSelected(vars, rang, false);
										}
										else
										{
											filter.setSelected(vars, rang, select);
										}
									}
									return true;
								}
								break;
							}
						}
					}
				}

			} 
			else 
			{
				// Grouped mode tests every tuple. An invalid box only skips that tuple, and a box
				// hit does not end the loop, so one drag can select several categories.
				for (int i = 0; i < tuples.size(); i++)
				{

					double x                 = xMapper.getIndex(((Object[]) tuples.get(i))[0]);
					// get the summary values in the group
					Object[] summaryVarValues = (Object[]) tuples.get(i); // grouping vars

					// get all statistics for this group
					double min    = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 13);

					double q1     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 15);
					double median = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 3);
					double q3     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 16);

					double max    = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 14);

					double mean    = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 2);

					double n     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 12);
					double std   = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 5);

					double extremeMin = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 6);
					double extremeMax = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 7);

					box.x = x;
					box.y = new double[] { min, q1, median, q3, max, mean, n, std } ;

					if (! box.isValid() )
					{
						continue;
					}

					double[] scr = new double[3];
					double v1   = 0;
					double v2   = 1.0;

					double boxW = 0;

					// Box width uses the same spacing rule as drawChart and is computed again for
					// each tuple.
					if ( (xMapper == null) || (xMapper.getNumberValues() <= 1) )
					{
						v2 = 0;
					}
					switch(orientation)
					{
					case 0:
						boxW = getScreenSpacing((byte) ViewportInterface.DIMENSION_X, v1, v2) * boxWidth;
						break;
					case 1:
						boxW = getScreenSpacing((byte) ViewportInterface.DIMENSION_Y, v1, v2) * boxWidth;
						break;
					}

					// Converts the category index and both quartiles to screen pixels. Horizontal
					// layout projects the index as the data Y coordinate and reads screen index 1.
					if (orientation == 0)
					{
						transformObject.project(x, 0.0, 0, scr);
						x = scr[0];
						transformObject.project(0.0, box.y[1], 0, scr);
						q1 = scr[1];
						transformObject.project(0.0, box.y[3], 0, scr);
						q3 = scr[1];
					}
					else if (orientation == 1)
					{
						transformObject.project(0.0, x, 0, scr);
						x = scr[1];
						transformObject.project(box.y[1], 0.0, 0, scr);
						q1 = scr[0];
						transformObject.project(box.y[3], 0.0, 0, scr);
						q3 = scr[0];
					}

					double minX, maxX;
					minX = x - boxW*0.5;
					maxX = x + boxW*0.5;

					double temp = Math.min(minX, maxX);
					double temp2 = Math.max(minX, maxX);
					minX = temp;
					maxX = temp2;

					temp = Math.min(q1, q3);
					temp2 = Math.max(q1, q3);
					q1 = temp2;
					q3 = temp;

					if (orientation == 0)
					{
						boundingBox.x = minX;
						boundingBox.y = q3;
						boundingBox.width = maxX - minX;
						boundingBox.height = q1 - q3;
					}
					else if (orientation == 1)
					{
						boundingBox.y = minX;
						boundingBox.x = q3;
						boundingBox.height = maxX - minX;
						boundingBox.width = q1 - q3;
					}

					// check if marker selected
					double[] outliers = defaultStatistics.getSummaryOutliers(summaryVars, yVar, summaryVarValues, false);
		
					// check if the box is selected
					boolean outliersAlreadySelected = false;
					if (extreme)
					{
						min = Double.isNaN(extremeMin) ? box.y[0] : extremeMin;
						max = Double.isNaN(extremeMax) ? box.y[4] : extremeMax;
					}

					if((boundingBox.intersects(pickRect) || boundingBox.contains(pickRect)))
					{
						// combine ranges from marker and boxplot
						DataRange rang[] = new DataRange[2];
						// The selection pairs a discrete range of this tuple's key values for X
						// with a continuous value range for Y, in the same order as vars.
						rang[0]  = new DiscreteRange((Object[]) tuples.get(i));

						// combine ranges from min, max, and outlier
						double yMin = min;
						double yMax = max;

						// include an outlier marker inside the pick rectangle
						if (!extreme &&(markerOn) && (outliers != null) )
						{

							// outliers found
							boolean found = false;
							// Stops at the first outlier inside pickRect; one hit is enough to
							// widen the span to the drag's value range.
							for(int o = 0; o < outliers.length; o++)
							{

								switch (orientation)
								{
								case 0:
									transformObject.project( 0.0, outliers[o], 0.0, scr);
									if (pickRect.contains(x, scr[1])  )
									{
										found = true;
									}
									break;
								case 1:
									transformObject.project(outliers[o], 0.0, 0.0, scr);
									if (pickRect.contains(scr[0], x)  )
									{
										found = true;
									}
									break;
								}
							
								if (found)
								{
									// add selection to range
									yMin = Math.min(Math.min(bottomRight[1], topLeft[1]),yMin);
									yMax = Math.max(Math.max(bottomRight[1], topLeft[1]),yMax);
									outliersAlreadySelected = true;
									break;
								}
							}
						} 

						rang[1]  =  new ContinuousRange(yMin, yMax);

						String[] vars = new String[2];
						vars[0]       = xVar.toString();
						vars[1]       = yVar.toString();

						if(filter != null)
						{
							if ( (filter instanceof AbstractDataFilter) && (isExtendedSelectMode(event)) )
							{
								((AbstractDataFilter)filter).toggleSelected(vars, rang, false);
							}
							else
							{
								filter.setSelected(vars, rang, select);
							}
						}

						result = true;
					}
					else if (outliersAlreadySelected)
					{
						outliersAlreadySelected = false;
					}
					else if (!extreme && (markerOn) )
					{

						// check then if only marker was selected
						if (outliers != null)
						{

							// Marker-only selection for a missed box. Each outlier inside pickRect
							// issues its own selection of this category with the drag's value
							// span, and the loop carries on through the remaining outliers and
							// tuples.
							boolean found = false;
							for(int o = 0; o < outliers.length; o++)
							{
								found = false;
								switch(orientation)
								{
								case 0:
									transformObject.project(x, outliers[o], 0.0, scr);
									if ( pickRect.contains(x, scr[1])  )
									{
										found = true;
									}								
									break;
								case 1:
									transformObject.project(outliers[o], x, 0.0, scr);
									if ( pickRect.contains(scr[0], x)  )
									{
										found = true;
									}								
									break;
								}
								
								if (found)
								{
									// add selection
									DataRange rang[] = new DataRange[2];
									rang[0]  = new DiscreteRange((Object[]) tuples.get(i));
									rang[1]  =  new ContinuousRange(Math.min(bottomRight[1], topLeft[1]) , Math.max(bottomRight[1], topLeft[1]) );

									String[] vars = new String[2];
									vars[0]       = xVar.toString();
									vars[1]       = yVar.toString();

									if(filter != null)
									{
										if ( (filter instanceof AbstractDataFilter) && (isExtendedSelectMode(event)) )
										{
											((AbstractDataFilter)filter).toggleSelected(vars, rang, false);
										}
										else
										{
											filter.setSelected(vars, rang, select);
										}
									}
									result = true;
								}
							}
						}
					}

				}
			}
		}
		else
		{
			// Regions other than a Rectangle select nothing.
			result = false;
		}
		return result;
	}

	/**
	 * After the base class stores the range, a discrete range arriving on the category dimension
	 * (code 1 when vertical, 2 when horizontal) empties xMapper and refills it in the range's
	 * order. xMapper must already exist when such a range arrives.
	 */
	public void setRange(byte dim, int index, DataRange range)
	{
		super.setRange(dim, index, range);
		byte classificationDim = 1;
		switch(orientation)
		{
		case 0:
			classificationDim = 1;
			break;
		case 1:
			classificationDim = 2;
			break;
		}
		
		if(dim == classificationDim && range instanceof DiscreteRange)
		{
			DiscreteRange dr = (DiscreteRange)range;

			Vector values = dr.getValues();
			int size  = values.size();

			xMapper.removeAllValues();
			for(int catIndex=0; catIndex<size; catIndex++)
			{
				xMapper.addValue(values.elementAt(catIndex));
			}
		}
	}

	/**
	 * Informs the layer that one of its parent roles changes
	 * @param e RoleEvent to be informed
	 */
	public void roleChanged(RoleEvent e)
	{
		// The base class handles the event first. Set and add events rebind a variable, remove
		// events unbind it, and other event types change nothing here.
		super.roleChanged(e);
		switch(e.type)
		{

		case RoleEvent.SET_ROLE:
		case RoleEvent.ADD_ROLE:
			setRole(e);
			break;
		case RoleEvent.REMOVE_ROLE:
			removeRole(e);
			break;
		}

	}

	// set the internal variables for the corresponding role
	protected void setRole(RoleEvent e)
	{
		// Binds the variable of the changed role and creates or retargets its mapper when a filter
		// exists; a role bound before any filter leaves its mapper null. It then recomputes the
		// statistics and fires axis-data and rebuild events.
		switch(e.role)
		{
		case RoleInterface.ROLE_X_ENUM:
			xVar = roles.getVariable(xRole, 0);
			if (filter != null)
			{
				if (xMapper == null)
				{
					xMapper = new CharacterVariableMapper(filter, xVar);
				}
				else
				{
					xMapper.setVariable(xVar);
				}
			}
			break;
		case RoleInterface.ROLE_Y_ENUM:
			yVar = roles.getVariable(yRole, 0);
			break;

		case RoleInterface.ROLE_GROUP_ENUM:
			groupVar = roles.getVariable(groupRole, 0);
			if (filter != null)
			{
				if (groupMapper == null)
				{
					groupMapper = new CharacterVariableMapper(filter, groupVar);
				}
				else
				{
					groupMapper.setVariable(groupVar);
				}
			}
			break;
		}

		computeBoxData();

		fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
		fireLayerListenerChanged(LayerChangedEvent.REBUILD);
	}

	// remove the internal variables for the corresponding role
	protected void removeRole(RoleEvent e)
	{
		// Unbinds X or Y. tuples is cleared before the recompute, so when computeBoxData returns
		// early, for example with Y gone, the drawing paths see no stale categories.
		switch(e.role)
		{
		case RoleInterface.ROLE_X_ENUM:
			xVar = null;
			if (xMapper != null) xMapper.dispose();
			xMapper = null;
			break;
		case RoleInterface.ROLE_Y_ENUM:
			yVar = null;
			break;
		}

		tuples = null;

		computeBoxData();

		fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
		fireLayerListenerChanged(LayerChangedEvent.REBUILD);
	}

	/**
	 * Returns the text that should be displayed for the tooltip
	 * @param screenX  - the x coordinate in screen units
	 * @param screenY  - the y coordinate in screen units
	 * @return String  - the tooltip text
	 */
	public String getTipText(int screenX, int screenY) 
	{
		// Builds the tooltip for whatever lies under the cursor. A box lists its category (grouped
		// mode only), the whisker ends, quartiles, median and mean; an outlier lists its value.
		// The first hit in tuple order wins, and null means nothing is under the point or there is
		// no data.
		if ( (xVar != null) && (tuples == null) )
		{
			return null;
		}
		if (yVar == null)
		{
			return null;
		}


		// projected point
		double[] pv = new double[3];
		// The cursor and a markerWidth-sized square around it are converted to data coordinates.
		// pickRect spans that square in data units, so its size in data terms depends on the
		// current scale.
		pv = transformObject.unProject(screenX, screenY, 0, pv);

		// marker bounding box
		double[] pv1 = new double[3];
		pv1 = transformObject.unProject( (int)(screenX - markerWidth*0.5), (int)(screenY - markerWidth*0.5), 0, pv1);

		double[] pv2 = new double[3];
		pv2 = transformObject.unProject( (int)(screenX + markerWidth*0.5), (int)(screenY + markerWidth*0.5), 0, pv2);

		Rectangle2D.Double pickRect   = new Rectangle2D.Double( pv1[0], pv2[1],  pv2[0] - pv1[0], pv1[1] - pv2[1]);
		// Horizontal layout swaps each pair so index 1 holds the value-axis coordinate.
		if (orientation == 1)
		{
			double t = pv[0];
			pv[0] = pv[1];
			pv[1] = t;

			t = pv1[0];
			pv1[0] = pv1[1];
			pv1[1] = t;

			t = pv2[0];
			pv2[0] = pv2[1];
			pv2[1] = t;


		}

		Rectangle2D.Double boundingBox = new Rectangle2D.Double();// {min, q1}, {max, q3} stored as lower left and upper right of bounding rectangle

		TukeyBox box = new TukeyBox(transformObject);
		
		// The Y variable's format is used for every value shown in the tip.
		Object format = filter.getFormat(yVar, SASFormat.class);

		if (xVar == null)
		{
			double min    = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 13);
			double q1     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 15);
			double median = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 3);
			double q3     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 16);
			double max    = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 14);
			double mean  = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 2);
			double n     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 12);
			double std   = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 5);

			double extremeMin = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 6);
			double extremeMax = defaultStatistics.getSummaryStatistic(summaryVars, yVar, null, 7);

			box.x = Double.NaN;
			box.y = new double[] { min, q1, median, q3, max, mean, n, std } ;

			if (box.isValid())
			{

				double v1   = 0;
				double v2   = 1.0;
				double boxW = 0;

				// The single-box rectangle spans the box width in pixels around the layer centre
				// along the category axis, and q1 to q3 in data units along the value axis.
				// Containment is therefore tested with the screen coordinate on one axis and the
				// unprojected value on the other.
				if ( (xMapper == null) || (xMapper.getNumberValues() <= 1) )
				{
					v2 = 0;
				}

				switch(orientation)
				{
				case 0:
					boxW = getScreenSpacing((byte) ViewportInterface.DIMENSION_X, v1, v2) * boxWidth;
					boundingBox.x = getBounds().x + getBounds().width/2 - boxW/2.0;
					boundingBox.y = q1;
					boundingBox.width = boxW;
					boundingBox.height = q3 - q1;
					break;
				case 1:
					boxW = getScreenSpacing((byte) ViewportInterface.DIMENSION_Y, v1, v2) * boxWidth;
					boundingBox.x = q1;
					boundingBox.y = getBounds().y + getBounds().height/2 - boxW/2.0;
					boundingBox.width = q3 - q1;
					boundingBox.height = boxW;
					break;
				}

				boolean containsPoint = false;
				switch(orientation)
				{
				case 0:
					containsPoint = boundingBox.contains(screenX, pv[1]);
					break;
				case 1:
					containsPoint = boundingBox.contains(pv[1], screenY);
					break;
				}
				if ( containsPoint)
				{
					// Each line is a localized label, a tab-padded equals sign and the formatted
					// value. The whisker lines show the extremes in extreme mode.
					StringBuffer sb = new StringBuffer();
					sb.append(ResourceLoader.getResourceString(rb, "BoxPlotChart.MinimumWhisker.txt", "Minimum Whisker"));
					sb.append(" \t= \t ");
					if (extreme)
					{
						sb.append(filter.getFormattedValue(yVar, new Double(extremeMin), format ));
					}
					else
					{
						sb.append(filter.getFormattedValue(yVar, new Double(min), format ));
					}
					sb.append("\n");

					sb.append(ResourceLoader.getResourceString(rb, "BoxPlotChart.FirstQuartile.txt", "First Quartile"));
					sb.append(" \t= \t ");
					sb.append(filter.getFormattedValue(yVar, new Double(q1), format ));
					sb.append("\n");

					sb.append(ResourceLoader.getResourceString(rb, "BoxPlotChart.Median.txt", "Median"));
					sb.append(" \t= \t ");
					sb.append(filter.getFormattedValue(yVar, new Double(median), format ));
					sb.append("\n");

					sb.append(ResourceLoader.getResourceString(rb, "BoxPlotChart.ThirdQuartile.txt", "Third Quartile"));
					sb.append(" \t= \t ");
					sb.append(filter.getFormattedValue(yVar, new Double(q3), format ));
					sb.append("\n");

					sb.append(ResourceLoader.getResourceString(rb, "BoxPlotChart.MaximumWhisker.txt", "Maximum Whisker"));
					sb.append(" \t= \t ");
					if (extreme)
					{
						sb.append(filter.getFormattedValue(yVar, new Double(extremeMax), format ));
					}
					else
					{
						sb.append(filter.getFormattedValue(yVar, new Double(max), format ));
					}
					sb.append("\n");
					sb.append(ResourceLoader.getResourceString(rb, "BoxPlotChart.Mean.txt", "Mean"));
					sb.append(" \t= \t ");
					sb.append(filter.getFormattedValue(yVar, new Double(mean), format ));
					return sb.toString();
				}
				if (!extreme && (markerOn))
				{
					double[] outliers = defaultStatistics.getSummaryOutliers(summaryVars, yVar, null, false);
					if (outliers != null)
					{

						// For outliers, the category-axis extent of pickRect is replaced by a band
						// markerWidth pixels wide at the layer centre, while its value-axis extent
						// stays in data units, matching the mixed test below.
						switch(orientation)
						{
						case 0:
							pickRect.x = getBounds().x + getBounds().width/2 - markerWidth*0.5;
							pickRect.width = markerWidth;
							break;
						case 1:
							pickRect.y = getBounds().y + getBounds().height/2 - markerWidth*0.5;
							pickRect.height = markerWidth;
							break;
						}

						for(int o = 0; o < outliers.length; o++)
						{
							containsPoint = false;
							switch(orientation)
							{
							case 0:
								containsPoint = pickRect.contains(screenX, outliers[o]);
								break;
							case 1:
								containsPoint = pickRect.contains(outliers[o], screenY);
								break;
							}
							if ( containsPoint )
							{
								StringBuffer sb = new StringBuffer();
								sb.append(filter.getVariableDescription(yVar));
								sb.append(" \t= \t ");
								sb.append(filter.getFormattedValue(yVar, new Double(outliers[o]), format ));
								return sb.toString();
							}
						}
					}
				}
			}
		} 
		else 
		{
			// Grouped tooltip rectangles are entirely in data units: the category index plus or
			// minus half of boxWidth, by q1 to q3. For index 2 and boxWidth 0.6 the box covers 1.7
			// to 2.3. It is tested against the unprojected cursor, whose pair was swapped for
			// horizontal layout.
			for (int i = 0; i < tuples.size(); i++)
			{

				double x                 = xMapper.getIndex(((Object[]) tuples.get(i))[0]);
				// get the summary values in the group
				Object[] summaryVarValues = (Object[]) tuples.get(i); // grouping vars

				// get all statistics for this group
				double min    = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 13);
				double q1     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 15);
				double median = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 3);
				double q3     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 16);
				double max    = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 14);
				double mean  = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 2);
				double n     = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 12);
				double std   = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 5);

				double extremeMin = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 6);
				double extremeMax = defaultStatistics.getSummaryStatistic(summaryVars, yVar, summaryVarValues, 7);

				box.x = x;
				box.y = new double[] { min, q1, median, q3, max, mean, n, std } ;
				if (box.isValid())
				{
					boundingBox.x = x - 0.5 * boxWidth;
					boundingBox.y = q1;
					boundingBox.width = boxWidth;
					boundingBox.height = q3 - q1;
			
					if ( (boundingBox.contains(pv[0], pv[1])))
					{
						StringBuffer sb = new StringBuffer();
						sb.append(filter.getVariableDescription(xVar));
						sb.append(" \t= \t ");
						sb.append(((Object[]) tuples.get(i))[0]);
						sb.append("\n");

						sb.append(ResourceLoader.getResourceString(rb, "BoxPlotChart.MinimumWhisker.txt", "Minimum Whisker"));
						sb.append(" \t= \t ");
						if (extreme)
						{
							sb.append(filter.getFormattedValue(yVar, new Double(extremeMin), format ));
						}
						else
						{
							sb.append(filter.getFormattedValue(yVar, new Double(min), format ));
						}
						sb.append("\n");

						sb.append(ResourceLoader.getResourceString(rb, "BoxPlotChart.FirstQuartile.txt", "First Quartile"));
						sb.append(" \t= \t ");
						sb.append(filter.getFormattedValue(yVar, new Double(q1), format ));
						sb.append("\n");

						sb.append(ResourceLoader.getResourceString(rb, "BoxPlotChart.Median.txt", "Median"));
						sb.append(" \t= \t ");
						sb.append(filter.getFormattedValue(yVar, new Double(median), format ));
						sb.append("\n");

						sb.append(ResourceLoader.getResourceString(rb, "BoxPlotChart.ThirdQuartile.txt", "Third Quartile"));
						sb.append(" \t= \t ");
						sb.append(filter.getFormattedValue(yVar, new Double(q3), format ));
						sb.append("\n");

						sb.append(ResourceLoader.getResourceString(rb, "BoxPlotChart.MaximumWhisker.txt", "Maximum Whisker"));
						sb.append(" \t= \t ");
						if (extreme)
						{
							sb.append(filter.getFormattedValue(yVar, new Double(extremeMax), format ));
						}
						else
						{
							sb.append(filter.getFormattedValue(yVar, new Double(max), format ));
						}
						sb.append("\n");
						sb.append(ResourceLoader.getResourceString(rb, "BoxPlotChart.Mean.txt", "Mean"));
						sb.append(" \t= \t ");
						sb.append(filter.getFormattedValue(yVar, new Double(mean), format ));
						
						return sb.toString();
					}
					if (!extreme && (markerOn))
					{
						double[] outliers = defaultStatistics.getSummaryOutliers(summaryVars, yVar, summaryVarValues, false);
						if (outliers != null)
						{
							// check if marker is contained by pickRect
							for(int o = 0; o < outliers.length; o++)
							{
								boolean containsPoint = false;
								switch(orientation)
								{
								case 0:
									containsPoint = pickRect.contains(x, outliers[o]);
									break;
								case 1:
									containsPoint = pickRect.contains(outliers[o], x);
									break;
								}

								if ( containsPoint )
								{
									StringBuffer sb = new StringBuffer();
									sb.append(filter.getVariableDescription(xVar));
									sb.append(" \t= \t ");
									sb.append(((Object[]) tuples.get(i))[0]);
									sb.append("\n");

									sb.append(filter.getVariableDescription(yVar));
									sb.append(" \t= \t ");
									sb.append(filter.getFormattedValue(yVar, new Double(outliers[o]), format ));

									return sb.toString();
								}
							}
						}
					}
				}
			}
		}
		// No box or outlier lies under the cursor.
		return null; 
	} //end getTipText


	/**
	 * Returns each property as an object: booleans and numbers wrapped, colours as stored, and
	 * choice properties as their SILKNumber entries. Stored colours are the style's values after a
	 * paint. Axis labels and formats follow orientation, since horizontal layout puts Y on the
	 * screen X axis. Ids not handled here go to the base class.
	 */
	public Object getPropertyValue(int id) 
	{
		Object rc = null;
		switch(id)
		{
		case BoxPlotPropertyInterface.EXTREME:
			return new Boolean(isExtreme());
		case BoxPlotPropertyInterface.NOTCHED:
			return new Boolean(isNotched());
		case BoxPlotPropertyInterface.FILL_ON:
			return new Boolean(isFillOn());
		case BoxPlotPropertyInterface.FILL_COLOR:
			return getFillColor();
		case BoxPlotPropertyInterface.BOX_SCALE_FACTOR:
			return new Double(getBoxWidth());

		case BoxPlotPropertyInterface.OUTLINE_COLOR:
			return getOutlineColor();
		case BoxPlotPropertyInterface.OUTLINE_WIDTH:
			return new Integer(getOutlineWidth());
		case BoxPlotPropertyInterface.CAP_SHAPE:
			// capShape indexes the four choices directly.
			return capShapeStr[getCapShape()];

		case BoxPlotPropertyInterface.MEDIAN_COLOR:
			return getMedianColor();
		case BoxPlotPropertyInterface.MEDIAN_SHAPE:
			return new Integer(getMedianShape());
		case BoxPlotPropertyInterface.MEDIAN_WIDTH:
			return new Integer(getMedianSize());

		case BoxPlotPropertyInterface.MEAN_COLOR:
			return getMeanColor();
		case BoxPlotPropertyInterface.MEAN_SHAPE:
			return new Integer(getMeanShape());
		case BoxPlotPropertyInterface.MEAN_WIDTH:
			return new Integer(getMeanSize());

		case BoxPlotPropertyInterface.MARKER_ON:
			return new Boolean(isMarkersOn());
		case BoxPlotPropertyInterface.MARKER_COLOR:
			return getMarkerColor();
		case BoxPlotPropertyInterface.MARKER_SHAPE:
			return new Integer(getMarkerShape());
		case BoxPlotPropertyInterface.MARKER_WIDTH:
			return new Integer(getMarkerSize());

		case BoxPlotPropertyInterface.WHISKER_COLOR:
			return getWhiskerColor();
		case BoxPlotPropertyInterface.WHISKER_WIDTH:
			return new Integer(getWhiskerWidth());


		// CONNECT_NONE has no label entry and is returned as Integer 0. Other values map to
		// connectByStr[value - 1], so CONNECT_MEDIAN (3) returns entry 2.
		case BoxPlotPropertyInterface.CONNECT_BY:
			if (getConnectBy() == 0)
				return new Integer(getConnectBy());  // none
			return connectByStr[getConnectBy() - 1];
		case BoxPlotPropertyInterface.LINE_COLOR:
			return getLineColor();
		case BoxPlotPropertyInterface.LINE_WIDTH:
			return new Integer(getLineWidth());

		case BoxPlotPropertyInterface.COLOR_BY:
			// COLOR_BY always reports 1, and applyChange ignores writes to it.
			return new Integer(1); // default	
		case BoxPlotPropertyInterface.ORIENTATION:
			return new Integer(getOrientation());

		case BoxPlotPropertyInterface.IS_GROUPED:
			return new Boolean(groupVar != null);

		case StyleElementPropertyInterface.STYLE_FOR_BACKGROUND:
			return styleBackground;
		case StyleElementPropertyInterface.STYLE_FOR_MEDIAN:
			return styleMedian;
		case StyleElementPropertyInterface.STYLE_FOR_MEAN:
			return styleMean;
		case StyleElementPropertyInterface.STYLE_FOR_OUTLIERS:
			return styleOutliers;
		case StyleElementPropertyInterface.STYLE_FOR_WHISKERS:
			return styleWhiskers;
		// Vertical boxes label the Y axis with the Y variable; horizontal boxes put the X variable
		// there, or null when none is bound.
		case BaseElementPropertyInterface.Y_AXIS_LABEL:
		{
			if(filter == null) return null;
			switch(orientation)
			{
			case 0:
				rc = filter.getVariableDescription(yVar);
				break;
			case 1:
				rc = (xVar == null) ? null : filter.getVariableDescription(xVar);
				break;
			}
		}
		break;
		
		case BaseElementPropertyInterface.X_AXIS_LABEL:
		{
			if(filter == null) return null;
			switch(orientation)
			{
			case 0:
				rc = (xVar == null) ? null : filter.getVariableDescription(xVar);
				break;
			case 1:
				rc = filter.getVariableDescription(yVar);
				break;
			}
		}
		break;

		// Formats come from the first variable of the role on that axis. The default branches
		// cover every orientation other than the one named in the other case.
		case BaseElementPropertyInterface.Y_AXIS_FORMAT:
		{
			switch(getOrientation())
			{
			case 0:
			{
				Object var = roles.getVariable(RoleInterface.ROLE_Y, 0);
				if(var != null && filter != null)
				{
					rc = filter.getFormat(var, SASFormat.class);
				}
			}
			break;
			default:
			{
				Object var = roles.getVariable(RoleInterface.ROLE_X, 0);
				if(var != null && filter != null)
				{
					rc = filter.getFormat(var, SASFormat.class);
				}
			}
			break;
			}
		}
		break;

		case BaseElementPropertyInterface.X_AXIS_FORMAT:
		{
			switch(getOrientation())
			{
			default:
			{
				Object var = roles.getVariable(RoleInterface.ROLE_X, 0);
				if(var != null && filter != null)
				{
					rc = filter.getFormat(var, SASFormat.class);
				}
			}
			break;
			case 1:
			{
				Object var = roles.getVariable(RoleInterface.ROLE_Y, 0);
				if(var != null && filter != null)
				{
					rc = filter.getFormat(var, SASFormat.class);
				}
			}
			break;
			}
		}
		break;

		// The layer can draw as soon as a Y variable is bound; X is optional.
		case BaseElementPropertyInterface.ELEMENT_CAN_DRAW:
		{
			if(roles.getVariable(yRole, 0) != null)
				return Boolean.TRUE;
			else
				return Boolean.FALSE;
		}

		// Reports error id 3 when no Y variable is bound; with Y present, the case breaks out and
		// null is returned.
		case BaseElementPropertyInterface.ERROR_IDS:
		{
			Vector v = new Vector();
			if(roles.getVariable(yRole, 0) == null)
				v.addElement(new Integer(3));

			if(v.size() > 0)
			{
				int[] errIds = new int[v.size()];
				for(int i=0; i<v.size(); i++)
					errIds[i] = ((Number)v.elementAt(i)).intValue();
				return errIds;
			}
		}
		break;

		default:
			rc = super.getPropertyValue(id);
			break;
		}
		return rc;
	}

	public boolean setPropertyValue(int id, Object value)
	{
		// Adds nothing to the base class behaviour.
		boolean rc = super.setPropertyValue(id, value);
		return rc;
	}

	/**
	 * Applies one property write. Each case checks the value's type and silently ignores a
	 * mismatch. The typed setters then check ranges, mark the property as user set and fire a
	 * repaint or rebuild. Keys not listed go to the base class.
	 */
	protected void applyChange(int key, Object value)
	{
		switch(key)
		{
				case BoxPlotPropertyInterface.EXTREME: 
					if (value instanceof Boolean)
					{
						Boolean b = (Boolean) value;
						setExtreme(b.booleanValue());
					}
					break;

				case BoxPlotPropertyInterface.NOTCHED: 
					if (value instanceof Boolean)
					{
						Boolean b = (Boolean) value;
						setNotched(b.booleanValue());
					}
					break;

				case BoxPlotPropertyInterface.FILL_ON: 
					if (value instanceof Boolean)
					{
						Boolean b = (Boolean) value;
						setFillOn(b.booleanValue());
					}
					break;

				case BoxPlotPropertyInterface.FILL_COLOR: 
					if (value instanceof Color)
					{
						Color c = (Color) value;
						setFillColor(c);
					}
					break;

				case BoxPlotPropertyInterface.BOX_SCALE_FACTOR: 
					if (value instanceof Double)
					{
						Double d = (Double) value;
						setBoxWidth(d.doubleValue());
					}
					break;

				case BoxPlotPropertyInterface.OUTLINE_COLOR: 
					if (value instanceof Color)
					{
						Color c = (Color) value;
						setOutlineColor(c);
					}
					break;

				case BoxPlotPropertyInterface.OUTLINE_WIDTH: 
					if (value instanceof Number)
					{
						Number i = (Number) value;
						setOutlineWidth(i.intValue());
					}
					break;

				case BoxPlotPropertyInterface.CAP_SHAPE: 
					if (value instanceof Number)
					{
						Number i = (Number) value;
						setCapShape(i.intValue());
					}
					else if (value instanceof String)
					{
						// A String is compared with each choice through equals, and every matching
						// choice's value is applied. The CONNECT_BY case below works the same way.
						for(int i = 0; i < capShapeStr.length; i++)
						{
							if (capShapeStr[i].equals(value))
							{
								setCapShape(capShapeStr[i].intValue());
							}
						}
					}
					break;

				case BoxPlotPropertyInterface.MEDIAN_COLOR: 
					if (value instanceof Color)
					{
						Color c = (Color) value;
						setMedianColor(c);
					}
					break;

				case BoxPlotPropertyInterface.MEDIAN_SHAPE: 
					if (value instanceof Number)
					{
						Number i = (Number) value;
						setMedianShape(i.intValue());
					}
					break;

				case BoxPlotPropertyInterface.MEDIAN_WIDTH: 
					if (value instanceof Number)
					{
						Number i = (Number) value;
						setMedianSize(i.intValue());
					}
					break;

				case BoxPlotPropertyInterface.MEAN_COLOR: 
					if (value instanceof Color)
					{
						Color c = (Color) value;
						setMeanColor(c);
					}
					break;

				case BoxPlotPropertyInterface.MEAN_SHAPE: 
					if (value instanceof Number)
					{
						Number i = (Number) value;
						setMeanShape(i.intValue());
					}
					break;

				case BoxPlotPropertyInterface.MEAN_WIDTH: 
					if (value instanceof Number)
					{
						Number i = (Number) value;
						setMeanSize(i.intValue());
					}
					break;

				case BoxPlotPropertyInterface.MARKER_ON: 
					if (value instanceof Boolean)
					{
						Boolean b = (Boolean) value;
						setMarkersOn(b.booleanValue());
					}
					break;

				case BoxPlotPropertyInterface.MARKER_COLOR: 
					if (value instanceof Color)
					{
						Color c = (Color) value;
						setMarkerColor(c);
					}
					break;

				case BoxPlotPropertyInterface.MARKER_SHAPE: 
					if (value instanceof Number)
					{
						Number i = (Number) value;
						setMarkerShape(i.intValue());
					}
					break;

				case BoxPlotPropertyInterface.MARKER_WIDTH: 
					if (value instanceof Number)
					{
						Number i = (Number) value;
						setMarkerSize(i.intValue());
					}
					break;

				case BoxPlotPropertyInterface.WHISKER_COLOR: 
					if (value instanceof Color)
					{
						Color c = (Color) value;
						setWhiskerColor(c);
					}
					break;

				case BoxPlotPropertyInterface.WHISKER_WIDTH: 
					if (value instanceof Number)
					{
						Number i = (Number) value;
						setWhiskerWidth(i.intValue());
					}
					break;

				case BoxPlotPropertyInterface.CONNECT_BY: 
					if (value instanceof Number)
					{
						Number i = (Number) value;
						setConnectBy(i.intValue());
					}
					else if (value instanceof String)
					{
						for(int i = 0; i < connectByStr.length; i++)
						{
							if (connectByStr[i].equals(value))
							{
								setConnectBy(connectByStr[i].intValue());
							}
						}
					}
					break;

				case BoxPlotPropertyInterface.LINE_COLOR: 
					if (value instanceof Color)
					{
						Color c = (Color) value;
						setLineColor(c);
					}
					break;

				case BoxPlotPropertyInterface.LINE_WIDTH: 
					if (value instanceof Number)
					{
						Number i = (Number) value;
						setLineWidth(i.intValue());
					}
					break;
				case BoxPlotPropertyInterface.COLOR_BY:
					break;
				case BoxPlotPropertyInterface.ORIENTATION:
					if (value instanceof Number)
					{
						Number i = (Number) value;
						setOrientation(i.intValue());
					}
					// The change event with action 3 fires even when the value was not a Number,
					// after any rebuild event that setOrientation fired itself.
					lce.setAction(3);
					fireLayerListenerChanged(lce);
					break;

				case BoxPlotPropertyInterface.IS_GROUPED: // read only
					break;

				case StyleElementPropertyInterface.STYLE_FOR_BACKGROUND: 
					// Style names take any non-null value's toString and mark the property user
					// set. No event fires, so the new style shows at the next paint, when
					// drawChart re-reads the styles.
					if (value != null)
					{
						styleBackground = value.toString(); // String
						userSetProperties.set(StyleElementPropertyInterface.STYLE_FOR_BACKGROUND);
					}
					break;

				case StyleElementPropertyInterface.STYLE_FOR_MEDIAN: 
					if (value != null)
					{
						styleMedian = value.toString(); // String
						userSetProperties.set(StyleElementPropertyInterface.STYLE_FOR_MEDIAN);
					}
					break;
				case StyleElementPropertyInterface.STYLE_FOR_MEAN: 
					if (value != null)
					{
						styleMean = value.toString(); // String
						userSetProperties.set(StyleElementPropertyInterface.STYLE_FOR_MEAN);
					}
					break;
				case StyleElementPropertyInterface.STYLE_FOR_OUTLIERS: 
					if (value != null)
					{
						styleOutliers = value.toString(); // String
						userSetProperties.set(StyleElementPropertyInterface.STYLE_FOR_OUTLIERS);
					}
					break;
				case StyleElementPropertyInterface.STYLE_FOR_WHISKERS: 
					if (value != null)
					{
						styleWhiskers = value.toString(); // String
						userSetProperties.set(StyleElementPropertyInterface.STYLE_FOR_WHISKERS);
					}
					break;
				default:
					super.applyChange(key, value);	
					break;
				}
	}

	/**
	 * Vertical boxes use the base class. Horizontal boxes swap the roles, so a request for X is
	 * answered from the Y variables and vice versa: the continuous values lie on the screen X axis
	 * and the categories on Y. Each variable contributes a continuous, ordinal or discrete range
	 * to one result. Without a filter, null is returned.
	 */
	public DataRange getPreferredRange(Object which)
	{
		if (orientation == 0)
		{
			return super.getPreferredRange(which); 
		}

		if (filter == null)
		{
			return null;
		}
		DataRange rc = null;

		// horizontal boxes swap the X and Y roles
		Enumeration rolesEnum = Extract.elements(which);
		while(rolesEnum.hasMoreElements())
		{
			Object role = rolesEnum.nextElement();
			if (xRole.equals(role))
			{
				role = yRole;
			}
			else if (yRole.equals(role))
			{
				role = xRole;
			}
			// Get the variables belonging to the role
			Object vars = roles.getAllVariables(role);
			// Look up the filter for the role
			DataFilterReadInterface dfri = filters.getDataFilter(roles.getDataID(role));
			// Uses the data filter registered for the role when there is one, otherwise the
			// layer's filter.
			if(dfri == null)
				dfri = filter;

			// Process each of the variables
			Enumeration e = Extract.elements(vars);
			while(e.hasMoreElements())
			{
				Object var = e.nextElement();
				int varIndex = dfri.getVariableIndex(var);

				// Numeric variables of a role not flagged discrete give a continuous min..max
				// range. The bounds come from the filter's summary info when available, or else
				// from a scan that skips NaN; an empty scan leaves min at Double.MAX_VALUE and max
				// at -Double.MAX_VALUE. Later variables widen an existing continuous range, and
				// any NaN end is replaced.
				if(dfri.isNumericVariable(var) && !roles.isDiscrete(role)) // don't assume a continuous range if the role is discrete
				{

					double min = Double.MAX_VALUE;
					double max = -Double.MAX_VALUE;

					if(dfri instanceof DataFilterInfoInterface)
					{
						min =((Number)((DataFilterInfoInterface)dfri).getMinimumValue(var)).doubleValue();
						max = ((Number)((DataFilterInfoInterface)dfri).getMaximumValue(var)).doubleValue();
					}
					else
					{
						for(int i = 0; i < dfri.getNumberObservations(-1); i++)
						{
							double val = dfri.getNumericValue(varIndex, i);
							if(!Double.isNaN(val))
							{
								min = Math.min(min, val);
								max = Math.max(max, val);
							}
						}
					}

					if(rc == null)
					{
						rc = new ContinuousRange(min, max);
					}
					else if(rc instanceof ContinuousRange)
					{
						ContinuousRange cr = (ContinuousRange)rc;
						if(!Double.isNaN(min))
						{
							if(Double.isNaN(cr.getMin()))
								cr.setMin(min);
							else
								cr.setMin(Math.min(cr.getMin(), min));
						}
						if(!Double.isNaN(max))
						{
							if(Double.isNaN(cr.getMax()))
								cr.setMax(max);
							else
								cr.setMax(Math.max(cr.getMax(), max));
						}
					}

				}
				else if(dfri.isNumericVariable(var) && roles.isDiscrete(role))
				{
					// Numeric variables of a discrete role give an ordinal range. The adapter's
					// result is assigned to rc as it stands, while the scanned result is merged
					// with RangeMerger.
					RangeInfoModel rangeInfoModel = (RangeInfoModel)dfri.getAdapter(RangeInfoModel.class);
					if(rangeInfoModel != null)
					{
						rc = rangeInfoModel.getOrdinalRange(var, isMissingDiscreteIncluded());
					}
					else
					{
						// Keyed by formatted value, keeping the first raw value for each label in
						// first-seen order; uvalues holds the formatted labels and fvalues the raw
						// values. Missing values are dropped unless isMissingDiscreteIncluded is
						// true.
						LinkedHashMap unformatted = new LinkedHashMap();
						for(int i = 0; i < dfri.getNumberObservations(-1); i++)
						{
							Object d = dfri.getValue(varIndex, i);
							if(isMissingDiscreteIncluded() || !dfri.isMissing(varIndex, d))
							{
								Object f = dfri.getFormattedValue(var, i, null);
								if(!unformatted.containsKey(f))
									unformatted.put(f, d);
							}
						}
						Object fvalues[] = unformatted.values().toArray();
						Object uvalues[] = unformatted.keySet().toArray();

						OrdinalRange or = new OrdinalRange(uvalues, fvalues);

						rc = RangeMerger.mergeRange(rc, or);
					}
				}
				else
				{
					DiscreteRange dr = null;

					Object list[] = null;
					// Other variables give a discrete range of unique values. These come from the
					// UniqueValueInterface adapter when present, or else from formatted values in
					// first-seen order.
					if(dfri.getAdapter(UniqueValueInterface.class) != null)
					{
						UniqueValueInterface uvi = (UniqueValueInterface)dfri.getAdapter(UniqueValueInterface.class);
						list = uvi.getUniqueValues(var, true, Integer.MAX_VALUE, isMissingDiscreteIncluded());
					}
					else
					{
						LinkedHashMap map = new LinkedHashMap();
						for(int i=0; i<dfri.getNumberObservations(-1); i++)
						{
							Object value = dfri.getFormattedValue(var, i, null);
							if(!map.containsKey(value))
							{
								map.put(value, value);
							}				
						}
						list = map.keySet().toArray();
					}

					// The list is sorted, and the range told its sort, only when the role's sort
					// order is a Number.
					Object o = roles.getSortOrder(role);

					if(o instanceof Number)
					{
						list = sortList(list, ((Number)o).intValue());
					}

					dr = new DiscreteRange(list);

					if (o instanceof Number)
						dr.setSort(((Number)o).intValue());

					rc = RangeMerger.mergeRange(rc, dr);
				}
			}
		}

		return rc;
	}

	/**
	 * After the base class lays out the layer, sizes the inner margins for a discrete category
	 * axis so the outermost boxes and markers fit. Along the category axis it uses half a category
	 * step or half a marker, whichever is larger, plus 2 pixels; across it, half a marker plus 2.
	 * A 400-pixel region with 5 categories and markers of 7 gives max(3, 40) + 2 = 42 on the sides
	 * and 3 + 2 = 5 on top and bottom.
	 */
	public void setBounds(Rectangle r)
	{
		super.setBounds(r);
		if (orientation == 0)
		{
			if (xDataRange != null && (xDataRange instanceof DiscreteRange) && (dataRegion != null))
			{
				// discrete
				int INTERNAL_MARGIN = 2;
				int halfBoxWidth = (int)( ((double)dataRegion.width / ((DiscreteRange)xDataRange).getValuesSize()) * 0.5 );
				int sideMargin = Math.max(markerWidth/2, halfBoxWidth) + INTERNAL_MARGIN;

				this.prefInnerMargin.top = this.prefInnerMargin.bottom = markerWidth/2+INTERNAL_MARGIN;

				// A rebuild is requested only when the category-axis margin changes, so repeated
				// layouts with the same size fire nothing.
				if(sideMargin != this.prefInnerMargin.left)
				{
					this.prefInnerMargin.right = this.prefInnerMargin.left = sideMargin;
					fireLayerListenerChanged(LayerChangedEvent.REBUILD);
				}
			}
		}
		else if (orientation == 1)    // horizontal
		{
			if (yDataRange != null && (yDataRange instanceof DiscreteRange) && (dataRegion != null))
			{
				// discrete
				int INTERNAL_MARGIN = 2;
				int halfBoxHeight = (int)( ((double)dataRegion.height / ((DiscreteRange)yDataRange).getValuesSize()) * 0.5 );
				int topMargin = Math.max(markerWidth/2, halfBoxHeight) + INTERNAL_MARGIN;

				this.prefInnerMargin.left = this.prefInnerMargin.right = markerWidth/2+INTERNAL_MARGIN;

				// Same rule as the vertical case with the axes exchanged: the rebuild fires only
				// when the top margin changes.
				if(topMargin != this.prefInnerMargin.top)
				{
					this.prefInnerMargin.bottom = this.prefInnerMargin.top = topMargin;
					fireLayerListenerChanged(LayerChangedEvent.REBUILD);
				}
			}

		}
	}

	/**
	 * Rebuilds the statistics and the category tuples for the current variables. Without a filter
	 * or a Y variable it returns and leaves tuples as they were. The statistics object is created
	 * once and cleared on later calls.
	 */
	private void computeBoxData()
	{
		if ((filter == null) || (yVar == null) )
		{
			return;
		}
		if (defaultStatistics == null)
		{
			defaultStatistics = new DefaultStatistics(filter, 2);
		}
		else
		{
			defaultStatistics.clearAllStatistics();
		}
		if (xVar != null)
		{
			if (groupVar != null)
			{
				// Groups by X and, when bound, the group variable; a null array asks for one
				// summary over all rows.
				summaryVars  = new Object[] { xVar, groupVar };
			}
			else
			{
				summaryVars  = new Object[] { xVar };
			}
		}
		else
		{
			summaryVars = null;
		}

		// The tuples are keys for the same summaryVars that the drawing and hit-testing code
		// passes back in its lookups.
		tuples = defaultStatistics.getSummaryVarsTuples(summaryVars, yVar);
	}

	/**
	 * In extreme mode outlier markers are neither drawn nor hit-tested, and tooltips and
	 * selections use the extreme values.
	 */
	public boolean isExtreme()
	{
		return extreme;
	}

	public void setExtreme(boolean b)
	{
		extreme = b;
		userSetProperties.set(BoxPlotPropertyInterface.EXTREME);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public boolean isNotched()
	{
		return notched;
	}

	public void setNotched(boolean b)
	{
		notched = b;
		userSetProperties.set(BoxPlotPropertyInterface.NOTCHED);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public boolean isFillOn()
	{
		return fillOn;
	}

	public void setFillOn(boolean b)
	{
		fillOn = b;
		userSetProperties.set(BoxPlotPropertyInterface.FILL_ON);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public Color getFillColor()
	{
		return fillColor;
	}

	/**
	 * Accepts a Color or a String parsed by ColorParse; null or an unparseable string changes
	 * nothing. Any other type leaves the colour unchanged but still marks the property and fires a
	 * repaint. The other colour setters follow the same rules.
	 */
	public void setFillColor(Object c)
	{
		if (c == null)
		{
			return;
		}
		if (c instanceof Color)
		{
			fillColor = (Color) c;
		}
		else if (c instanceof String)
		{
			Color col = ColorParse.getColorFromString((String)c);
			if (col == null)
			{
				return;
			}
			fillColor = col;
		}
		userSetProperties.set(BoxPlotPropertyInterface.FILL_COLOR);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public Color getOutlineColor()
	{
		return outlineColor;
	}

	public void setOutlineColor(Object c)
	{
		if (c == null)
		{
			return;
		}
		if (c instanceof Color)
		{
			outlineColor = (Color) c;
		}
		else if (c instanceof String)
		{
			Color col = ColorParse.getColorFromString((String)c);
			if (col == null)
			{
				return;
			}
			outlineColor = col;
		}
		userSetProperties.set(BoxPlotPropertyInterface.OUTLINE_COLOR);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public int getOutlineWidth()
	{
		return outlineWidth;
	}

	/**
	 * Non-positive widths are ignored; the median, mean, marker, whisker, cap and line size
	 * setters apply the same rule.
	 */
	public void setOutlineWidth(int w)
	{
		if (w <= 0)
		{
			return;
		}
		outlineWidth = w;
		userSetProperties.set(BoxPlotPropertyInterface.OUTLINE_WIDTH);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public Color getMedianColor()
	{
		return medianColor;
	}

	public void setMedianColor(Object c)
	{
		if (c == null)
		{
			return;
		}
		if (c instanceof Color)
		{
			medianColor = (Color) c;
		}
		else if (c instanceof String)
		{
			Color col = ColorParse.getColorFromString((String)c);
			if (col == null)
			{
				return;
			}
			medianColor = col;
		}
		userSetProperties.set(BoxPlotPropertyInterface.MEDIAN_COLOR);

		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public int getMedianShape()
	{
		return medianShape;
	}

	/**
	 * Shapes are stored without range checks, as are the mean and marker shapes.
	 */
	public void setMedianShape(int s)
	{
		medianShape = s;
		userSetProperties.set(BoxPlotPropertyInterface.MEDIAN_SHAPE);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public int getMedianSize()
	{
		return medianWidth;
	}

	public void setMedianSize(int s)
	{
		if (s <= 0)
		{
			return;
		}
		medianWidth = s;
		userSetProperties.set(BoxPlotPropertyInterface.MEDIAN_WIDTH);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public Color getMeanColor()
	{
		return meanColor;
	}

	public void setMeanColor(Object c)
	{
		if (c == null)
		{
			return;
		}
		if (c instanceof Color)
		{
			meanColor = (Color) c;
		}
		else if (c instanceof String)
		{
			Color col = ColorParse.getColorFromString((String)c);
			if (col == null)
			{
				return;
			}
			meanColor = col;
		}
		userSetProperties.set(BoxPlotPropertyInterface.MEAN_COLOR);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public int getMeanShape()
	{
		return meanShape;
	}

	public void setMeanShape(int s)
	{
		meanShape = s;
		userSetProperties.set(BoxPlotPropertyInterface.MEAN_SHAPE);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public int getMeanSize()
	{
		return meanWidth;
	}

	public void setMeanSize(int s)
	{
		if (s <= 0)
		{
			return;
		}
		meanWidth = s;
		userSetProperties.set(BoxPlotPropertyInterface.MEAN_WIDTH);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public boolean isMarkersOn()
	{
		return markerOn;
	}

	public void setMarkersOn(boolean b)
	{
		markerOn = b;
		userSetProperties.set(BoxPlotPropertyInterface.MARKER_ON);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public Color getMarkerColor()
	{
		return markerColor;
	}

	public void setMarkerColor(Object c)
	{
		if (c == null)
		{
			return;
		}
		if (c instanceof Color)
		{
			markerColor = (Color) c;
		}
		else if (c instanceof String)
		{
			Color col = ColorParse.getColorFromString((String)c);
			if (col == null)
			{
				return;
			}
			markerColor = col;
		}
		userSetProperties.set(BoxPlotPropertyInterface.MARKER_COLOR);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public int getMarkerShape()
	{
		return markerShape;
	}

	public void setMarkerShape(int s)
	{
		markerShape = s;
		userSetProperties.set(BoxPlotPropertyInterface.MARKER_SHAPE);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public int getMarkerSize()
	{
		return markerWidth;
	}

	public void setMarkerSize(int s)
	{
		if (s <= 0)
		{
			return;
		}
		markerWidth = s;
		userSetProperties.set(BoxPlotPropertyInterface.MARKER_WIDTH);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public Color getWhiskerColor()
	{
		return whiskerColor;
	}

	public void setWhiskerColor(Object c)
	{
		if (c == null)
		{
			return;
		}
		if (c instanceof Color)
		{
			whiskerColor = (Color) c;
		}
		else if (c instanceof String)
		{
			Color col = ColorParse.getColorFromString((String)c);
			if (col == null)
			{
				return;
			}
			whiskerColor = col;
		}
		userSetProperties.set(BoxPlotPropertyInterface.WHISKER_COLOR);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public int getWhiskerWidth()
	{
		return whiskerWidth;
	}

	public void setWhiskerWidth(int w)
	{
		if (w <= 0)
		{
			return;
		}
		whiskerWidth = w;
		userSetProperties.set(BoxPlotPropertyInterface.WHISKER_WIDTH);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public int getCapShape()
	{
		return capShape;
	}

	public void setCapShape(int shape)
	{
		capShape = shape;
		userSetProperties.set(BoxPlotPropertyInterface.CAP_SHAPE);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public Color getCapColor()
	{
		return capColor;
	}

	/**
	 * Unlike the other colour setters, this does not mark the property as user set, and drawing
	 * reads capColor nowhere in this class.
	 */
	public void setCapColor(Object c)
	{
		if (c == null)
		{
			return;
		}
		if (c instanceof Color)
		{
			capColor = (Color) c;
		}
		else if (c instanceof String)
		{
			Color col = ColorParse.getColorFromString((String)c);
			if (col == null)
			{
				return;
			}
			capColor = col;
		}
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public int getCapWidth()
	{
		return capWidth;
	}

	/**
	 * Also does not mark a user-set property.
	 */
	public void setCapWidth(int w)
	{
		if (w <= 0)
		{
			return;
		}
		capWidth = w;
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	protected int getOrientation()
	{
		return orientation;
	}

	/**
	 * Only 0 and 1 are accepted, and the rebuild event fires only when the value actually changes.
	 */
	protected void setOrientation(int orient)
	{
		if ( (orient != 1) && (orient != 0) )
		{
			return;
		}
		int oldOrient = orientation;
		if (oldOrient != orient)
		{
			orientation = orient;
			userSetProperties.set(BoxPlotPropertyInterface.ORIENTATION);
			fireLayerListenerChanged(LayerChangedEvent.REBUILD);
		}
	}

	public int getConnectBy()
	{
		return connectBy;
	}

	/**
	 * Values outside the seven CONNECT constants are ignored without any event.
	 */
	public void setConnectBy(int by)
	{
		switch(by)
		{
		case CONNECT_NONE:
		case CONNECT_MIN:
		case CONNECT_Q1:
		case CONNECT_MEDIAN:
		case CONNECT_Q3:
		case CONNECT_MAX:
		case CONNECT_MEAN:
			connectBy = by;
			userSetProperties.set(BoxPlotPropertyInterface.CONNECT_BY);

			fireLayerListenerChanged(LayerChangedEvent.REPAINT);
			break;
		}
	}

	public Color getLineColor()
	{
		return lineColor;
	}

	public void setLineColor(Object c)
	{
		if (c == null)
		{
			return;
		}
		if (c instanceof Color)
		{
			lineColor = (Color) c;
		}
		else if (c instanceof String)
		{
			Color col = ColorParse.getColorFromString((String)c);
			if (col == null)
			{
				return;
			}
			lineColor = col;
		}
		userSetProperties.set(BoxPlotPropertyInterface.LINE_COLOR);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public int getLineWidth()
	{
		return lineWidth;
	}

	public void setLineWidth(int w)
	{
		if (w <= 0)
		{
			return;
		}
		lineWidth = w;
		userSetProperties.set(BoxPlotPropertyInterface.LINE_WIDTH);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public double getBoxWidth()
	{
		return boxWidth;
	}

	/**
	 * Accepts fractions above 0 up to 1; at 1 a box is as wide as the spacing between categories.
	 */
	public void setBoxWidth(double bw)
	{
		if ( (bw <= 0) || (bw > 1.0) )
		{
			return;
		}
		boxWidth = bw;
		userSetProperties.set(BoxPlotPropertyInterface.BOX_SCALE_FACTOR);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}


	/**
	 * With vertical boxes and no X variable bound, reports -1 instead of the base class's mapping;
	 * getYAxisMapping below does the same for horizontal boxes.
	 */
	public int getXAxisMapping()
	{
		if ( (orientation == 0) &&
				(roles.getVariable(xRole, 0) == null) )
		{
			return -1;
		}
		return super.getXAxisMapping();
	}
	public int getYAxisMapping()
	{
		if ( (orientation == 1) &&
				(roles.getVariable(xRole, 0) == null) )
		{
			return -1;
		}
		return super.getYAxisMapping();
	}

	/**
	 * On a data value change, the statistics and tuples are rebuilt and range change events fire
	 * for both dimensions before the base class sees the event. Other event types go straight to
	 * the base class.
	 */
	public void dataFilterChanged(DvrDataFilterEvent evt)
	{
		switch(evt.type)
		{
		// recompute the statistics when the observations change
		case DvrDataFilterEvent.DATA_VALUE_CHANGE:
		
			computeBoxData();
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte) RangeChangedEvent.CHANGED, null, (byte) ViewportInterface.DIMENSION_X)); 		
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte) RangeChangedEvent.CHANGED, null, (byte) ViewportInterface.DIMENSION_Y)); 		
			break;
		}
		super.dataFilterChanged(evt);
	}
	/**
	 * Releases both mappers before the base class disposes of the rest.
	 */
	public void dispose()
	{
		if (xMapper != null) xMapper.dispose();
		xMapper = null;
		if (groupMapper != null) groupMapper.dispose();
		groupMapper = null;
		super.dispose();
	}
}
