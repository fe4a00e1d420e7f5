package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.data.MovingWindowDataFilter;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LinePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.NeedlePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterPropertyInterface;
import com.ralnoro.graphics.silk.ui.NeedlePanel;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.util.SASLinePatterns;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;

/**
 * An element that draws line-like bars (ie, a needle from a certain base line
 * up to or down to a certain marker value). This is similar to a scatter plot
 * only that each point has a line down to the baseline.
 */
public class NeedleElement extends ScatterElement {

	/**
	 * The value on the Y-axis where the needles should start
	 */
	protected double baseLineValue;
	/**
	 * The line attrib for the base (default) line
	 */
	protected LineAttrib baseLineAttrib;
	/**
	 * The width of each needle
	 */
	protected int needleWidth;

	/**
	 * The needle property panel listening to this element
	 */
	protected TabPanelInterface needlePanel = null;

	/**
	 * Construct the element
	 */
	public NeedleElement() {

		baseLineValue = Double.NaN;

		needleWidth = 1;

		// These needle property ids are also appended to the user-set tracking set.
		setSupportedProperties(supportedNeedleProperties);

		userSetProperties.appendProperties(supportedNeedleProperties);

		// Normally, an element will accept multiple Y's (and visu roles
		// color/group). Since we're more like bars, let's allow only 1
		roles.setRoleType(yRole, 1);
		// Only one Y variable and one tip variable are allowed.
		roles.setMaxAllowed(yRole, 1);
		roles.setMaxAllowed(tipRole, 1);
		
		baseLineAttrib = new LineAttrib();
		// Each default is recorded with its property id. The color (9502) is left to setStyle,
		// which takes it from the AxisLines style.
		baseLineAttrib.setVisible(SILKGlobal.isFlagSet(4));
		baseLineAttrib.setCurrentValueAsDefault(LinePropertyInterface.LINE_PROPERTY_VISIBLE);
		baseLineAttrib.setWidth(SILKGlobal.isFlagSet(4) ? 1 : 3);
		baseLineAttrib.setCurrentValueAsDefault(LinePropertyInterface.LINE_PROPERTY_WIDTH);
		baseLineAttrib.setPattern(1);
		baseLineAttrib.setCurrentValueAsDefault(LinePropertyInterface.LINE_PROPERTY_PATTERN);
		
		// The markers tab is removed and re-added so it follows the Needle tab.
		removeChartTabInfo("com.ralnoro.graphics.silk.ui.BaseScatterPanel"); //$NON-NLS-1$
		addChartTabInfo("com.ralnoro.graphics.silk.ui.NeedlePanel", //$NON-NLS-1$
				ResourceLoader.getResourceString(
						"com.ralnoro.graphics.silk.base.silk_base_NLS", //$NON-NLS-1$
						"NeedleElement.Needle.txt", //$NON-NLS-1$
						"Needle")); //$NON-NLS-1$
		addChartTabInfo("com.ralnoro.graphics.silk.ui.BaseScatterPanel", //$NON-NLS-1$
						ResourceLoader.getResourceString(
								"com.ralnoro.graphics.silk.base.silk_base_NLS", //$NON-NLS-1$
								"BaseJoinElement.Markers.txt", //$NON-NLS-1$
								"Markers")); //$NON-NLS-1$

	}

	/**
	 * Called by the parent Layer to have the element draw itself.
	 * 
	 * @param g
	 *            The Graphics object to draw to
	 */
	protected void drawChart(final Graphics g) {

		// Retrieve indices for all required variables. If we don't have the
		// indices we need, then bail out
		final int xVarIndex = filter.getVariableIndex(roles.getVariable(xRole, 0));

		if ((xVarIndex < 0) || (yVars == null) || (yVars.size() == 0) || (xOutputRange == null) || (yOutputRange == null))
			return;

		boolean validYVar = false;
		final int[] yVarIndex = new int[yVars.size()];
		for (int i = 0; i < yVarIndex.length; i++) {
			yVarIndex[i] = filter.getVariableIndex(yVars.elementAt(i));
			if (yVarIndex[i] >= 0)
				validYVar = true;
		}
		if (!validYVar)
			return;

		final int groupVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
		final int colorVarIndex = filter.getVariableIndex(roles.getVariable(colorRole, 0));

		final boolean xIsNum = (filter.isNumericVariable(xVarIndex) && !isDiscrete(xRole));
		final boolean yIsNum = filter.isNumericVariable(yVars.elementAt(0));

		// Projected coordinates are clamped to ±32668 (2^15 - 100) before the int cast, so points
		// projected far off the plot still give bounded ints.
		final int maxValue = (int) (Math.pow(2.0, 15.0) - 100); // 2^15 - 100
		final int minValue = -maxValue;

		double xMin = 0.0;
		double xMax = 0.0;
		double yMin = 0.0;

		if (xOutputRange instanceof ContinuousRange) {
			xMin = ((ContinuousRange) xOutputRange).getMin();
			xMax = ((ContinuousRange) xOutputRange).getMax();
		} else {
			// A discrete X axis uses positions 0 to size-1. For example, 5 values give xMin 0 and
			// xMax 4.
			xMax = ((DiscreteRange) xOutputRange).getValuesSize() - 1;
		}

		if (yOutputRange instanceof ContinuousRange) {
			yMin = ((ContinuousRange) yOutputRange).getMin();
		}
		
		// Where we go up/down to to meet the Y value of the Line
		double xBaseValue = xMin;
		double yBaseValue = yMin;
		
		// NaN means no baseline was set. Needles then run to the Y range minimum, or to 0.0 when
		// the Y range is discrete.
		if (!Double.isNaN(baseLineValue))
			yBaseValue = baseLineValue;
		projectValues = transformObject.project(xBaseValue, yBaseValue, 0.0, projectValues);
		// Computed once: every needle ends at this clamped pixel row.
		final double yBaseLine = Math.max(minValue, Math.min(maxValue, projectValues[1]));
		
		Color baseLineColor = baseLineAttrib.getColor();
		
		// The needle line style comes from the style's data element
		final int needleLinePattern = style.getDataStyleElement(lineAttrs.getReference()).getLineStyle();

		Color color = style.getDataStyleElement(lineAttrs.getReference()).getLineColor(); // Normal
																						// Color
		final int nobs = filter.getNumberObservations(-1);
		int numInvalid = 0;

		// The window lock is released at the end of the method under the same condition. Any new
		// early return between the two would leave the window locked.
		if ((!xIsNum || !yIsNum) && (filter instanceof MovingWindowDataFilter)) {
			((MovingWindowDataFilter) filter).lockMovingWindow();

			if (!xIsNum) {
				// Each mapper is re-set to its own current variable while the window is locked,
				// before any indices are looked up.
				xCharMapper.setVariable(xCharMapper.getVariable());
			}
			if (!yIsNum) {
				yCharMapper.setVariable(yCharMapper.getVariable());
			}
		}

		for (int i = 0; i < nobs; i++) {

			// If this row is a candidate for being graphed, proceed
			if (filter.isGraphed(i)) {

				// Missings in discrete data read in as "-1"
				double xValue = Double.NaN;
				if (xIsNum)
					xValue = filter.getNumericValue(xVarIndex, i);
				else {
					// Character or discrete X uses the mapper index of the formatted value. Only
					// NaN skips a row, so a -1 index is counted but still projected.
					xValue = xCharMapper.getIndex(filter.getFormattedValue(filter.getVariableId(xVarIndex), i, null));
				}

				if (xValue < 0.0) {
					numInvalid++;
				}

				// If there's a group var, fetch the group index
				int groupIndex = -1;
				if (groupVarIndex >= 0)
					groupIndex = getGroupIndex(i);
				for (int j = 0; j < yVarIndex.length; j++) {
					double yValue = Double.NaN;
					if (yIsNum)
						yValue = filter.getNumericValue(yVarIndex[j], i);
					else {
						yValue = yCharMapper.getIndex(filter.getFormattedValue(yVars.elementAt(0), i, null));
					}
					String yId = yVars.get(j).toString();
					DataStyleElement dse = SILKUtilities.getStyleElement(yId, j, 1, style,
							lineAttrs.getReference(), lineAttrs.getOverrides(false)).getAsDataStyle();
					
					// A group style takes precedence over the color role. With neither, the
					// style's line color from before the loop is used.
					if (groupIndex >= 0) {
						String groupValue = filter.getFormattedValue(roles.getVariable(groupRole, 0), i, null);
						dse = SILKUtilities.getStyleElement(groupValue, groupIndex, 2, style,
								lineAttrs.getReference(), lineAttrs.getOverrides(false)).getAsDataStyle();
						color = dse.getLineColor();
					} else if (colorVarIndex >= 0) {
						color = getMappedColor(i, colorVarIndex);

						if (color != null)
							color = getAutoOutlineColor(color);
					}

					// The style is resolved before this check. A NaN skips only the current Y
					// variable, not the whole row.
					if ((Double.isNaN(xValue)) || (Double.isNaN(yValue)))
						continue; // If no X or Y is defined, we can't show
									// anything.

					// This is the position we need to draw the needle to.
					projectValues = transformObject.project(xValue, yValue, 0.0, projectValues);
					final int y1 = (int) Math.max(minValue, Math.min(maxValue, projectValues[1]));
					final int y2 = (int) yBaseLine;
					final int x1 = (int) Math.max(minValue, Math.min(maxValue, projectValues[0]));

					// Set the color and draw away!
					g.setColor(color);
					// Needles are drawn only on a Graphics2D. The stroke is restored after each
					// needle, so later drawing does not inherit the needle pattern.
					if (g instanceof Graphics2D) {
						final Graphics2D g2 = (Graphics2D) g;
						final Stroke oldStroke = g2.getStroke();
						g2.setStroke(SASLinePatterns.getStroke(needleLinePattern, needleWidth));
						g2.drawLine(x1, y1, x1, y2);
						g2.setStroke(oldStroke);
					}

				}
			}
		}

		if ((!xIsNum || !yIsNum) && (filter instanceof MovingWindowDataFilter)) {
			((MovingWindowDataFilter) filter).releaseMovingWindowLock();
		}
		
		// The baseline is drawn after all needles, so it lies on top of their ends. It spans the
		// projected xMin to xMax at the baseline row.
		if (g instanceof Graphics2D && baseLineAttrib.isVisible()) {
			final Graphics2D g2 = (Graphics2D) g;
			final Stroke oldStroke = g2.getStroke();
			g2.setStroke(SASLinePatterns.getStroke(baseLineAttrib.getPattern(), baseLineAttrib.getWidth()));
			projectValues = transformObject.project(xMin, yMin, 0.0, projectValues);
			final int x1 = (int) Math.max(minValue, Math.min(maxValue, projectValues[0]));
			projectValues = transformObject.project(xMax, yMin, 0.0, projectValues);
			final int x2 = (int) Math.max(minValue, Math.min(maxValue, projectValues[0]));
			g.setColor(baseLineColor);
			g2.drawLine(x1, (int) yBaseLine, x2, (int) yBaseLine);
			g2.setStroke(oldStroke);
		}

		// Markers are drawn last by the scatter superclass, over the needles.
		if (showMarkers) {
			super.drawChart(g);
		}
	}

	/**
	 * Called by the parent BaseLayer to have the element draw it's selections
	 * (if any).
	 * 
	 * @param g
	 *            The Graphics object to draw to
	 */
	protected void drawSelected(final Graphics g) {

		// If we have no selections, bail out
		if ((selections == null) || (!selections.hasMoreSelections()))
			return;

		// Retrieve indices for all required variables. If we don't have the
		// indices we need, then bail out
		final int xVarIndex = filter.getVariableIndex(roles.getVariable(xRole, 0));
		if ((xVarIndex < 0) || (yVars == null) || (yVars.size() == 0))
			return;
		
		boolean validYVar = false;
		final int[] yVarIndex = new int[yVars.size()];
		for (int i = 0; i < yVarIndex.length; i++) {
			yVarIndex[i] = filter.getVariableIndex(yVars.elementAt(i));
			if (yVarIndex[i] >= 0)
				validYVar = true;
		}
		if (!validYVar)
			return;
		
		final int groupVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
		final int colorVarIndex = filter.getVariableIndex(roles.getVariable(colorRole, 0));

		final boolean xIsNum = (filter.isNumericVariable(xVarIndex) && !isDiscrete(xRole));
		final boolean yIsNum = filter.isNumericVariable(yVars.elementAt(0));

		final int maxValue = (int) (Math.pow(2.0, 15.0) - 100); // 2^15 - 100
		final int minValue = -maxValue;

		double xMin = 0.0;
		double yMin = 0.0;

		if (xOutputRange instanceof ContinuousRange)
			xMin = ((ContinuousRange) xOutputRange).getMin();
		if (yOutputRange instanceof ContinuousRange)
			yMin = ((ContinuousRange) yOutputRange).getMin();
		// Where we go up/down to to meet the Y value of the Line.
		double xBaseValue = xMin;
		double yBaseValue = yMin;
		
		if (!Double.isNaN(baseLineValue))
			yBaseValue = baseLineValue;
		
		projectValues = transformObject.project(xBaseValue, yBaseValue, 0.0, projectValues);
		
		final double yBaseLine = Math.max(minValue, Math.min(maxValue, projectValues[1]));

		// Set up selection colors
		final Color[] lineColors = style.getDataLineColors();
		// The needle line style comes from the style's data element
		final int needleLinePattern = style.getDataStyleElement(lineAttrs.getReference()).getLineStyle();
		// The selection color applies unless a group palette or a color mapping replaces it below.
		Color color = style.getDataStyleElement("Selection").getLineColor();

		// Now we core through all the selections
		while (selections.hasMoreSelections()) {
			final int index = selections.nextSelectedIndex();

			if (!filter.isGraphed(index))
				continue;
			
			// Missings in discrete data read in as "-1"
			double xValue = Double.NaN;
			if (xIsNum)
				xValue = filter.getNumericValue(xVarIndex, index);
			else {
				xValue = xCharMapper.getIndex(filter.getFormattedValue(filter.getVariableId(xVarIndex), index, null));
			}

			// If there's a group var, fetch the group index
			int groupIndex = -1;
			if (groupVarIndex >= 0)
				groupIndex = getGroupIndex(index);
			for (int j = 0; j < yVarIndex.length; j++) {
				double yValue = Double.NaN;
				if (yIsNum)
					yValue = filter.getNumericValue(yVarIndex[j], index);
				else {
					yValue = yCharMapper.getIndex(filter.getFormattedValue(yVars.elementAt(0), index, null));
				}

				if (groupIndex >= 0) {
					// The palette wraps around. With 3 colors, group index 4 uses color 1.
					if (lineColors != null)
						color = lineColors[groupIndex % lineColors.length];
				} else if (colorVarIndex >= 0) {
					color = getMappedColor(index, colorVarIndex);

					if (color != null)
						color = getAutoOutlineColor(color);
				}

				if ((Double.isNaN(xValue)) || (Double.isNaN(yValue)))
					continue;

				// This is the position we need to draw the needle to.
				projectValues = transformObject.project(xValue, yValue, 0.0, projectValues);
				final int y1 = (int) Math.max(minValue, Math.min(maxValue, projectValues[1]));
				final int y2 = (int) yBaseLine;
				final int x1 = (int) Math.max(minValue, Math.min(maxValue, projectValues[0]));

				// Finally...draw the needle
				g.setColor(color);
				if (g instanceof Graphics2D) {
					final Graphics2D g2 = (Graphics2D) g;
					final Stroke oldStroke = g2.getStroke();
					g2.setStroke(SASLinePatterns.getStroke(needleLinePattern, needleWidth));
					g2.drawLine(x1, y1, x1, y2);
					g2.setStroke(oldStroke);
				}

			}
		}

		// The selection iterator is rewound so the superclass can walk the same selections for its
		// markers.
		selections.reset();
		super.drawSelected(g);
	}

	/**
	 * Returns the style line attributes to use for the needle for the current
	 * scatter point
	 * 
	 * @param yVar
	 *            the name of the Y variable for this needle
	 * @param group
	 *            the value of the group variable for this needle
	 * 
	 * @return a LineAttrib object for whether the needle is visibile and what
	 *         color to use
	 */
	protected LineAttrib getLineStyle(final Object yVar, final Object group) {
		if (yVar == null)
			return null;

		LineAttrib rc = null;
		int numGroups = -1;
		final Object[] groupValues = fetchUniqueValues(filter.getVariableIndex(roles.getVariable(groupRole, 0)),
				false);
		final boolean statGraphCompat = SILKGlobal.isFlagSet(4);
		if (groupValues != null)
			numGroups = groupValues.length;

		if ((numGroups > 0) && (group != null)) {
			final int groupIndex = getGroupIndex(group);
			final DataStyleElement dse = SILKUtilities.getStyleElement(group.toString(), groupIndex,
					2, style, lineAttrs.getReference(), lineAttrs.getOverrides(false)).getAsDataStyle();

			Color c = null;
			// A group not found among the group values falls back to the Outlines line color.
			if (groupIndex < 0)
				c = style.getLineStyleElement("Outlines").getLineColor();
			else
				c = dse.getLineColor();
			// The pattern is solid (1) unless SILKGlobal flag 4 is set or there is more than one Y
			// variable.
			final int linePattern = (!statGraphCompat && (yVars.size() <= 1)) ? 1 : dse.getLineStyle();
			int lineWidth = dse.getLineThickness().getSizeValue();
			rc = new LineAttrib(true, c,
					lineWidth, linePattern);
		} else {
			// The index stays -1 for a single Y variable or when there is no match. With duplicate
			// entries, the last match wins.
			int index = -1;
			if (yVars.size() > 1)
				for (int i = 0; i < yVars.size(); i++)
					if (yVar.equals(yVars.elementAt(i)))
						index = i;

			final DataStyleElement dse = SILKUtilities.getStyleElement(yVar.toString(), index,
					1, style, lineAttrs.getReference(), lineAttrs.getOverrides(false)).getAsDataStyle();
			int lineWidth = dse.getLineThickness().getSizeValue();
			rc = new LineAttrib(true, dse.getLineColor(), lineWidth,
					statGraphCompat ? dse.getLineStyle() : 1);
		}
		return rc;
	}
	
	public void roleChanged(RoleEvent e) {
		// The superclass handles the event first. Role 25 then unsets the baseline, restores the
		// default visibility and caps Y at one again.
		super.roleChanged(e);

		switch (e.role) {
		case RoleInterface.ROLE_Y_ENUM:
			baseLineValue = Double.NaN;
			baseLineAttrib.setVisible(SILKGlobal.isFlagSet(4));
			roles.setMaxAllowed(yRole, 1);
			break;

		}
	}

	public boolean setStyle(Object newStyle) {
		boolean rc = super.setStyle(newStyle);
		
		if (rc && baseLineAttrib!=null) {
			// Only values the user has not set are taken from the style. They are re-recorded as
			// defaults so a later style can replace them again.
			if (!baseLineAttrib.hasUserSetValue(LinePropertyInterface.LINE_PROPERTY_COLOR)) {
				baseLineAttrib.setColor(style.getLineStyleElement("AxisLines").getLineColor());
				baseLineAttrib.setCurrentValueAsDefault(LinePropertyInterface.LINE_PROPERTY_COLOR);
			}
			if (!baseLineAttrib.hasUserSetValue(LinePropertyInterface.LINE_PROPERTY_PATTERN)) {
				baseLineAttrib.setPattern(style.getLineStyleElement("AxisLines").getLineStyle());
				baseLineAttrib.setCurrentValueAsDefault(LinePropertyInterface.LINE_PROPERTY_PATTERN);
			}
			
		}

		// For the SILKDefault scheme, markers become shape 0 and unfilled. Their user-set flags
		// are cleared, so these count as defaults.
		if (style.getSchemeName().equalsIgnoreCase("SILKDefault") && !hasUserSetValue(ScatterPropertyInterface.SCATTER_MARKER_SHAPE)) {
			setMarkerShape(new Integer(0));
			userSetProperties.clear(ScatterPropertyInterface.SCATTER_MARKER_SHAPE);
			setMarkerFilled(false);
			userSetProperties.clear(ScatterPropertyInterface.SCATTER_FILL_MARKER);
		}

		return rc;
	}

	/**
	 * cleans up references
	 */
	public void dispose() {
		// The listener is detached before the reference is dropped, then the superclass cleans up
		// its own references.
		if (needlePanel != null)
			needlePanel.removePropertyListener(this);
		needlePanel = null;
		super.dispose();
	}

	/**
	 * The property ids supported by this element
	 */
	public static final int[] supportedNeedleProperties = { GraphPropertyInterface.GRAPH_LEGEND_NAMES, GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES, GraphPropertyInterface.GRAPH_CURRENT_LEGEND, LegendPropertyInterface.LEGEND_ENTRIES, LegendPropertyInterface.LEGEND_TITLE, LegendPropertyInterface.LEGEND_VARIABLE, LegendPropertyInterface.LEGEND_CONTINUOUS, ScatterPropertyInterface.SCATTER_MARKERS_ON, ScatterPropertyInterface.SCATTER_SHOW_MARKER_VISIBLE_WIDGET, NeedlePropertyInterface.NEEDLE_WIDTH, NeedlePropertyInterface.NEEDLE_BASE_LINE_VALUE,
															LinePropertyInterface.LINE_PROPERTY_COLOR, LinePropertyInterface.LINE_PROPERTY_WIDTH, LinePropertyInterface.LINE_PROPERTY_PATTERN, LinePropertyInterface.LINE_PROPERTY_VISIBLE };
	
	/**
	 * The needle property panel.
	 */
	protected NeedlePanel panel = null;

	/**
	 * Retrieves current value of properties supported by this component
	 * 
	 * @param id
	 *            The id of the property to retrieve.
	 * @return current value of the property or null if the property is not
	 *         supported or the value has not been set.
	 */
	public Object getPropertyValue(final int id) {

		// A pending value takes precedence over the stored one.
		if (pendingProperties.isPending(id))
			return pendingProperties.getValueById(id);

		Object rc = null;
		switch (id) {
		case ScatterPropertyInterface.SCATTER_MARKERS_ON:
			rc = new Boolean(showMarkers);
			break;
		case ScatterPropertyInterface.SCATTER_SHOW_MARKER_VISIBLE_WIDGET:
			// Always reported as true. 19089 is always reported as false.
			rc = Boolean.TRUE;
			break;
		case LinePropertyInterface.LINE_PROPERTY_VISIBLE:
		case LinePropertyInterface.LINE_PROPERTY_COLOR:
		case LinePropertyInterface.LINE_PROPERTY_WIDTH:
		case LinePropertyInterface.LINE_PROPERTY_PATTERN:
			rc = baseLineAttrib.getPropertyValue(id);
			break;
		case NeedlePropertyInterface.NEEDLE_WIDTH:
			rc = new Double(needleWidth);
			break;
		case NeedlePropertyInterface.NEEDLE_BASE_LINE_VALUE:
			// An unset baseline is reported as the Y range minimum, or as NaN when the Y range is
			// discrete.
			double d = getBaseLine();
			if (Double.isNaN(d) && (yOutputRange instanceof ContinuousRange))
				d = ((ContinuousRange) yOutputRange).getMin();
			rc = new Double(d);
			break;
		case 19089:
			rc = Boolean.FALSE;
			break;
		default:
			rc = super.getPropertyValue(id);
			break;
		}

		return rc;
	}

	/**
	 * Determines whether the passed property id was set
	 * 
	 * @param id
	 *            the property id to check
	 * @return true if the user set the value
	 */
	public boolean hasUserSetValue(final int id) {
		switch (id) {
		case LinePropertyInterface.LINE_PROPERTY_VISIBLE:
		case LinePropertyInterface.LINE_PROPERTY_COLOR:
		case LinePropertyInterface.LINE_PROPERTY_WIDTH:
		case LinePropertyInterface.LINE_PROPERTY_PATTERN:
			return baseLineAttrib.hasUserSetValue(id);
		default:
			return super.hasUserSetValue(id);
		}
	}

	/**
	 * Applies a change specified by the user in a properties interface
	 * 
	 * @param key
	 *            The id of the property to change.
	 * @param value
	 *            The new value for the property.
	 */
	protected void applyChange(final int key, final Object value) {
		switch (key) {

		case ScatterPropertyInterface.SCATTER_MARKERS_ON:
			if (value instanceof Boolean)
				setMarkersOn(((Boolean) value).booleanValue());
			break;

		case LinePropertyInterface.LINE_PROPERTY_VISIBLE:
			if (value instanceof Boolean)
				baseLineAttrib.setVisible(((Boolean) value).booleanValue());
			break;
		case LinePropertyInterface.LINE_PROPERTY_COLOR:
			baseLineAttrib.setColor(value);
			break;
		case LinePropertyInterface.LINE_PROPERTY_WIDTH:
			if (value instanceof Number)
				baseLineAttrib.setWidth(((Number) value).intValue());
			break;
		case LinePropertyInterface.LINE_PROPERTY_PATTERN:
			if (value instanceof Number)
				baseLineAttrib.setPattern(((Number) value).intValue());
			break;
		case NeedlePropertyInterface.NEEDLE_WIDTH:
			if (value instanceof Number) {
				// The value has no range check and is truncated, so 2.7 becomes 2.
				needleWidth = ((Number) value).intValue();
				userSetProperties.set(NeedlePropertyInterface.NEEDLE_WIDTH);
			}
			break;
		case NeedlePropertyInterface.NEEDLE_BASE_LINE_VALUE:
			if (value instanceof Number)
				setBaseLine(((Number) value).doubleValue());
			else if (value instanceof String) {
				// An unparsable string keeps the current value. If that value is NaN, setBaseLine
				// ignores it.
				double d = baseLineValue;
				try {
					d = Double.parseDouble(value.toString());
				} catch (final NumberFormatException nfe) {
				}
				setBaseLine(d);
			}
			break;
		default:
			super.applyChange(key, value);
			break;
		}
	}

	/**
	 * If true, then markers are shown for the graph.
	 * 
	 * @param on
	 *            whether markers are shown
	 */
	public void setMarkersOn(final boolean on) {
		showMarkers = on;

		userSetProperties.set(ScatterPropertyInterface.SCATTER_MARKERS_ON);
		// Listeners are told to redraw.
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	/**
	 * It returns whether markers are shown for the graph.
	 * 
	 * @return true if markers are shown
	 */
	public boolean areMarkersOn() {
		return showMarkers;
	}

	/**
	 * Set the value for where we want the baseline to be
	 * 
	 * @param baseLineValue
	 *            the where we want our baseline to go to
	 * @return false if the value is NaN and was ignored
	 */
	public boolean setBaseLine(final double baseLineValue) {
		// NaN is rejected, so NaN keeps meaning "unset". Only roleChanged with role 25 can return
		// the baseline to NaN.
		if (Double.isNaN(baseLineValue))
			return false;

		this.baseLineValue = baseLineValue;
		userSetProperties.set(NeedlePropertyInterface.NEEDLE_BASE_LINE_VALUE);

		return true;
	}

	/**
	 * Get the value for where we want the baseline to be
	 * 
	 * @return the baseline value, or NaN if none was set
	 */
	public double getBaseLine() {
		return baseLineValue;
	}

}
