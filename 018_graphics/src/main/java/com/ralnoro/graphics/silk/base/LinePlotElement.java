package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.data.sort.SortContext;
import com.ralnoro.graphics.data.sort.SortContextFactory;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LinePlotPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LinePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.ScatterPropertyInterface;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.MarkerRenderer;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.SASLinePatterns;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The <CODE>LinePlotElement</CODE> class describes the element which displays data as a series
 * of connected line segments.
 */
public class LinePlotElement extends ScatterElement {

	private static final int INTERNAL_GAP = 2;

	/**
	 * Private class for specifying the line style used by this element.
	 */
	class MyLineAttrib extends LineAttrib
	{
		/**
		 * Join type of this style; drawChart and intersects read it to choose how consecutive
		 * points are connected, and setJoinType accepts only 0 through 3.
		 */
		int joinStyle = 0;
		
		public MyLineAttrib(boolean vis, Object col, int w, int pat)
		{
			super(vis, col, w, pat);
			// Registers this id with userSetProperties in addition to those the LineAttrib
			// constructor registers.
			userSetProperties.appendProperties(new int[] { 18505 });
		}
		
		public int getJoinType()
		{
			return joinStyle;
		}
		
		public boolean setJoinType(int j)
		{
			// Setting the current value again succeeds without marking the property as user-set.
			if (j == joinStyle) return true;
			// Any value outside 0 to 3 leaves the style unchanged and returns false, so callers
			// can detect a rejected join type.
			if ((j == 0) || (j == 2) || (j == 1) || (j == 3))
			{
				userSetProperties.set(LinePlotPropertyInterface.JOIN_PROPERTY_JOIN_TYPE);
				joinStyle = j;
				return true;
			}
			return false;
		}

		/**
		 * Return the value of the specified property
		 */
		public Object getPropertyValue(int id)
		{
			// The join type is answered here as a boxed Integer; every other id falls through to
			// LineAttrib.
			if (id == LinePlotPropertyInterface.JOIN_PROPERTY_JOIN_TYPE)
			{
				return new Integer(joinStyle);
			}
			return super.getPropertyValue(id);
		}

		public boolean applyPropertyChanges(Object source)
		{
			// Only changes queued by the given source are looked at; the join type is applied
			// here, and the superclass then makes its own pass over the same source for colour,
			// width and the rest.
			Vector<?> v = pendingProperties.getChangesBySource(source);
			
			for (int i = 0; i < v.size(); i++)
			{
				PropertyEvent pe = (PropertyEvent) v.elementAt(i);

				switch (pe.id)
				{
					case LinePlotPropertyInterface.JOIN_PROPERTY_JOIN_TYPE:
						// Non-numeric values are ignored; numbers are truncated to int and then
						// checked by setJoinType.
						if (pe.value instanceof Number)
						{
							setJoinType(((Number) pe.value).intValue());
						}
						break;

					default:
						break;
				}
			}
			return super.applyPropertyChanges(source);
		}

	} // end class MyLineAttrib
	
	/** Cached sort context. */
	protected SortContext sort = null;

	/** Hashtable storing the custom line styles for each Y-response variable. */
	protected Hashtable<Object, MyLineAttrib> lineStyles = new Hashtable<Object, MyLineAttrib>();

	/** The default style to use for the line. */
	protected MyLineAttrib defaultLineStyle = new MyLineAttrib(true, Color.black, SILKGlobal.isFlagSet(4) ? 1 : 2, 0);

	/** The current response the user has selected to change the style. */
	protected Object currentResponse = null;

	/** The current group the user has selected to change the style. */
	protected Object currentGroup = null;

	/** Whether missing values are skipped when connecting points. */
	protected boolean skipMiss = !SILKGlobal.isFlagSet(4);

	/** Maximum number of responses. */
	protected static final int MAX_RESPONSES = 100;

	/** Turn anti_aliasing on. */
	private boolean antiAliasOn = true;

	/** The list of supported property ids. */
	public static final int[] supportedJoinProperties =
	{
		GraphPropertyInterface.GRAPH_LEGEND_NAMES,
		GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES,
		GraphPropertyInterface.GRAPH_CURRENT_LEGEND,
		LegendPropertyInterface.LEGEND_ENTRIES,
		LegendPropertyInterface.LEGEND_TITLE,
		LegendPropertyInterface.LEGEND_VARIABLE,
		LegendPropertyInterface.LEGEND_CONTINUOUS,
		LinePlotPropertyInterface.JOIN_PROPERTY_CURRENT_GROUP,
		LinePlotPropertyInterface.JOIN_PROPERTY_CURRENT_RESPONSE,
		LinePlotPropertyInterface.JOIN_PROPERTY_GROUP_VALUE_LIST,
		LinePlotPropertyInterface.JOIN_PROPERTY_RESPONSE_LIST,
		ScatterPropertyInterface.SCATTER_MARKERS_ON,
		ScatterPropertyInterface.SCATTER_SHOW_MARKER_VISIBLE_WIDGET,
		LinePlotPropertyInterface.JOIN_PROPERTY_SKIPMISS,
		LinePlotPropertyInterface.JOIN_PROPERTY_JOIN_TYPE,
		LinePropertyInterface.LINE_PROPERTY_PATTERN,
		LinePropertyInterface.LINE_PROPERTY_WIDTH,
		LinePropertyInterface.LINE_PROPERTY_COLOR,
		LinePropertyInterface.LINE_PROPERTY_CONNECT_ORDER
	};

	/**
	 * The value for the connect order property to indicate that the variable plotted on the independent axis drives
	 * the sorting by increasing value.
	 */
	public static final int CONNECT_ORDER_XVALUES = 1;

	/**
	 * The value for the connect order property to indicate that the order in which the points appeared on the x-axis drives
	 * the sorting.
	 */
	public static final int CONNECT_ORDER_XAXIS = 2;

	/** The order in which values are connected. */
	private int connectOrder = CONNECT_ORDER_XAXIS;

	/**
	 * Creates a new instance of the <CODE>LinePlotElement</CODE> class.
	 */
	public LinePlotElement()
	{
		super();
		// Lines are drawn without markers until the markers property turns them on.
		showMarkers = false;
		roles.deleteRole(colorRole); // we don't want ScatterPlotElement's
		// Adds a data label role that holds one variable of any type; drawChart collects labels
		// only while a variable is assigned to it.
		dataLabelRole = role.getRoleObject("ROLE_LABEL");
		roles.newRole(dataLabelRole, "Data Label", 1);
		roles.setRoleType(dataLabelRole, RoleManager.ROLE_TYPE_ANY);

		// Replaces the inherited supported-property list with the join list and marks all of its
		// ids as user-settable.
		setSupportedProperties(supportedJoinProperties);
		userSetProperties.appendProperties(supportedJoinProperties);

		// The scatter panel is removed and then added again after the join panel, which changes
		// the order in which the two tabs are registered.
		removeChartTabInfo("com.ralnoro.graphics.silk.ui.BaseScatterPanel");
		addChartTabInfo("com.ralnoro.graphics.silk.ui.JoinPanel", ResourceLoader.getResourceString("com.ralnoro.graphics.silk.base.silk_base_NLS", "BaseJoinElement.Join.txt", "Join"));
		addChartTabInfo("com.ralnoro.graphics.silk.ui.BaseScatterPanel", ResourceLoader.getResourceString("com.ralnoro.graphics.silk.base.silk_base_NLS", "BaseJoinElement.Markers.txt", "Markers"));

	} // end LinePlotElement()

	/**
	 * Disposes of this element's resources when it is no longer needed.
	 */
	public void dispose()
	{
		// Releases the sort context, both style tables and the default style before the superclass
		// cleans up; drawing or style lookups after this would dereference the cleared fields.
		sort = null;
		if (lineStyles != null)
		{
			lineStyles.clear();
		}
		lineStyles = null;
		defaultLineStyle = null;
		if (lineStyleTable != null)
		{
			lineStyleTable.clear();
		}
		lineStyleTable = null;
		super.dispose();
	} // end dispose()

	/**
	 * Called when the roles change.
	 * @param e Payload indicating which role changed and how it changed.
	 */
	public void roleChanged(RoleEvent e)
	{
		// if role was change for group or response and is linestyletable we have to clear the cache
		if ((yRole.equals(e.role)||
			((groupRole.equals(e.role)) || (groupIndexRole.equals(e.role)))) &&	lineStyleTable!=null) {
			// Cached styles are indexed by response and by group value, so they go stale when the
			// response, group or group index role changes and are dropped before the superclass
			// handles the event.
			lineStyleTable.clear();
		}

		super.roleChanged(e);
		// Without a data filter there is no data to sort, so no sort context is built and no layer
		// event is fired.
		if (filter == null) return;
		
		switch (e.type)
		{
			// Setting or adding a role resets the current response, so later style edits need a
			// fresh selection; removing a role keeps it.
			case RoleEvent.SET_ROLE:
			case RoleEvent.ADD_ROLE:
				setRole(e);
				currentResponse = null; // sorry, no mapping is attempted
				break;
				
			case RoleEvent.REMOVE_ROLE:
				removeRole(e);
				break;
		}

		// Rebuilt after the role update because the sort keys are the group and x variables, which
		// may just have changed.
		setupSortContext();
		
		// The shared layer event is switched to action 4 with the localized "Lines" name as build
		// data, fired, and then put back to action 1 with no build data, so later users of lce see
		// its usual state.
		lce.setAction(4);
		lce.setBuildData(ResourceLoader.getResourceString(rb, "LinePlotElement.Lines.txt", "Lines"));
		fireLayerListenerChanged(lce);
		lce.setBuildData(null);
		lce.setAction(1);
	} // end roleChanged(RoleEvent)

	/**
	 * Fetches custom style of response yVar and optional group for this element
	 * from the lineStyles list, or null.
	 */
	protected MyLineAttrib getCustomLineStyle(Object yVar, Object group)
	{
		// The key is the response's string form, plus ":" and the group's string form when a group
		// is given; for example response "Sales" and group "East" give "Sales:East". yVar must not
		// be null here.
		String key = yVar.toString();
		if (group != null) {
			key = key+":"+group.toString();
		}
		MyLineAttrib rc = lineStyles.get(key);
		return rc;
	} // end getCustomLineStyle(Object, Object)

	/**
	 * Fetches the line style of data and optional group for this element.
	 */
	protected LineAttrib getLineStyle(Object yVar, Object group)
	{
		// A read-only lookup: with create false no custom style is ever added.
		return getLineStyle(yVar, group, false);
	}

	/**
	 * Cleared at the start of drawChart and intersects, on response or group role changes, and on
	 * source or value changes, so derived styles are always recomputed from current data.
	 */
	protected Hashtable<Object, Object> lineStyleTable = new Hashtable<Object, Object>(); // Keys are responses; values are a Hashtable of group styles or a line style

	/**
	 * Fetches the line style of response and optional group for this element.
	 * @param yVar response for which the line style is being fetched.
	 * @param group Group identifier.
	 * @param create Whether to create a line style before returning, if one can't be found.
	 * @return Line Style.
	 */
	protected MyLineAttrib getLineStyle(Object yVar, Object group, boolean create)
	{
		// A null response always gets the shared default style, even when create is true, so edits
		// with no current response change the default.
		if (yVar == null) { return defaultLineStyle; }

		MyLineAttrib rc = getCustomLineStyle(yVar, group);

		// With create set, a missing custom style is made as a copy of the default's colour, width
		// and pattern, stored under the same key that getCustomLineStyle reads, and returned at
		// once without any derived-style lookup.
		if (rc == null && create)
		{
			rc = new MyLineAttrib(true, defaultLineStyle.getColor(), defaultLineStyle.getWidth(), defaultLineStyle.getPattern());
			String key = yVar.toString();
			if (group!=null) {
				key = key+":"+group.toString();
			}
			lineStyles.put(key, rc);
			return rc;
		}
		// Without a filter no style can be derived, so lookups that found no custom style fall
		// back to the default.
		if (filter == null) { return defaultLineStyle; }

		if (rc == null)
		{
			// A custom style takes precedence; a derived style cached earlier in the same draw
			// comes next.
			rc = getCachedLineStyle(yVar, group);	
		}

		if (rc == null)
		{
			int numGroups = -1;
			// Counts the distinct group values to choose between group-based and response-based
			// styling; when none are returned numGroups stays -1 and the response branch below is
			// used.
			Object[] groupValues = fetchUniqueValues(filter.getVariableIndex(roles.getVariable(groupRole, 0)), false);
			boolean statGraphCompat = SILKGlobal.isFlagSet(4);

			if (groupValues != null)
			{
				numGroups = groupValues.length;
			}

			// When groups exist but no group is given, the default is returned and nothing is
			// cached.
			if (numGroups > 0 && group == null)
			{
				return defaultLineStyle;
			}
			if (numGroups > 0)
			{
				// Colour and thickness come from the group's style element; a negative group index
				// takes the colour from the "Outlines" line style instead.
				int groupIndex = getGroupIndex(group);
				DataStyleElement dse = SILKUtilities.getStyleElement(group.toString(), groupIndex, 2, style, lineAttrs, lineAttrs.getOverrides(false)).getAsDataStyle();
				Color c = null;

				if (groupIndex < 0)
				{
					c = style.getLineStyleElement("Outlines").getLineColor();
				}
				else
				{
					c = dse.getLineColor();
				}
				
				// The pattern is the style's own pattern only when SILKGlobal flag 4 is set,
				// otherwise 1; with several responses it is replaced by the response's style
				// pattern, so the group sets colour and width while the response sets the pattern.
				int linePattern = statGraphCompat? dse.getLineStyle() : 1;
				if (yVars.size() > 1)
				{
					// index becomes the position of yVar in yVars; if the response appears more
					// than once the last position wins, and it stays -1 when the response is
					// absent.
					int index = -1;
					if (yVars.size() > 1)
					{
						for (int i = 0; i < yVars.size(); i++)
						{
							if (yVar.equals(yVars.elementAt(i)))
							{
								index = i;
							}
						}
					}
	
					DataStyleElement ydse = SILKUtilities.getStyleElement(yVar.toString(), index, 1, style, lineAttrs, lineAttrs.getOverrides(false)).getAsDataStyle();
					linePattern = ydse.getLineStyle();
				}
				int lineWidth = dse.getLineThickness().getSizeValue();

				rc = new MyLineAttrib(true, c, lineWidth, linePattern);
			}
			else
			{
				// With a single response, or when yVar is not in the list, index stays -1 when the
				// style element is looked up.
				int index = -1;
				if (yVars.size() > 1)
				{
					for (int i = 0; i < yVars.size(); i++)
					{
						if (yVar.equals(yVars.elementAt(i)))
						{
							index = i;
						}
					}
				}
				DataStyleElement dse = SILKUtilities.getStyleElement(yVar.toString(), index, 1, style, lineAttrs, lineAttrs.getOverrides(false)).getAsDataStyle();
				int lineWidth = dse.getLineThickness().getSizeValue();

				rc = new MyLineAttrib(true, dse.getLineColor(), lineWidth, statGraphCompat? dse.getLineStyle() : 1);
			}

			// Derived styles are cached so that later calls in the same draw return the same
			// object for the same response and group.
			addLineStyleToCache(yVar, group, rc);
		}
		return rc;
	} // end getLineStyle(Object, Object, boolean)

	/**
	 * Stores into the two-level lineStyleTable: a per-response Hashtable of group styles is
	 * created on first use, and with a null group the style goes directly under the response,
	 * replacing whatever was stored there.
	 */
	private void addLineStyleToCache(Object yVar, Object group, MyLineAttrib la)
	{
		if (group != null) {
			Hashtable<Object, Object> h = null;
			if (lineStyleTable.containsKey(yVar)) {
				h = (Hashtable<Object, Object>)lineStyleTable.get(yVar);
			} else {
				h = new Hashtable<Object, Object>();
				lineStyleTable.put(yVar, h);
			}

			h.put(group, la);
		} else {
			lineStyleTable.put(yVar, la);
		}
	}

	/**
	 * Reads the same two-level layout that addLineStyleToCache writes; it returns null when
	 * nothing is cached for the response or for the group.
	 */
	private MyLineAttrib getCachedLineStyle(Object yVar, Object group)
	{
		MyLineAttrib rc = null;
		
		if (group != null) {
			Hashtable<?, ?> h  = (Hashtable<?, ?>)lineStyleTable.get(yVar);
			if (h != null) {
				rc = (MyLineAttrib)h.get(group);
			}
		} else {
			rc = (MyLineAttrib)lineStyleTable.get(yVar);
		}

		return rc;
	}

	/**
	 * This function determines if a given data point is plottable on the given axes.
	 * @param index Current observation being analyzed.
	 * @param xVarIndex Variable index of the X variable.
	 * @param yVarIndex Variable index of the Y variable.
	 * @param yVar The Y variable.
	 * @return true if the point can be plotted; false otherwise.
	 */
	private boolean isDrawableObs(int index, int xVarIndex, int yVarIndex, Object yVar)
	{
		// Indices out of range, including one past the last observation, are not drawable, so
		// callers may probe later positions freely.
		if (filter == null || index < 0 || index >= filter.getNumberObservations(-1))
		{
			return false;
		}
		// A point is drawable only when both coordinates are non-NaN after character values have
		// been mapped to axis positions through the x and y mappers.
		boolean xIsNum = filter.isNumericVariable(xVarIndex);
		boolean yIsNum = filter.isNumericVariable(yVar);
		
		double xValue = Double.NaN;

		if (xIsNum)
		{
			xValue = filter.getNumericValue(xVarIndex, index, sort);
		}
		else
		{
			xValue = xCharMapper.getIndex(filter.getFormattedValue(filter.getVariableId(xVarIndex), index, sort, null));
		}

		if (Double.isNaN(xValue))
		{
			return false;
		}

		double yValue = Double.NaN;

		if (yIsNum)
		{
			yValue = filter.getNumericValue(yVarIndex, index, sort);
		}
		else
		{
			yValue = yCharMapper.getIndex(filter.getFormattedValue(yVar, index, sort, null));
		}

		if (Double.isNaN(yValue))
		{
			return false;
		}
		return true;
	}

	/**
	 * Render the chart on the graphics context.
	 */
	protected void drawChart(Graphics g)
	{
		// The antialiasing hint and stroke are saved here because drawLine changes both; they are
		// restored once all lines are drawn.
		Object aaHint = null;
		Stroke oldStroke = null;
		if (g instanceof Graphics2D)
		{
			aaHint= ((Graphics2D)g).getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			oldStroke = ((Graphics2D) g).getStroke();
		}

		int xVarIndex = filter.getVariableIndex(roles.getVariable(xRole, 0));

		// Nothing is drawn without an x variable or at least one response.
		if (xVarIndex < 0 || yVars == null || yVars.size() == 0) { return; }

		int[] yVarIndex = new int[yVars.size()];
		int validYVar = 0;
		
		// Counts the responses the filter can resolve; unresolved ones keep index -1, and the loop
		// below still visits them.
		for (int i = 0; i < yVarIndex.length; i++)
		{
			yVarIndex[i] = filter.getVariableIndex(yVars.elementAt(i));
			if (yVarIndex[i] >= 0)
			{
				validYVar++;
			}
		}

		if (validYVar <= 0)
		{
			return;
		}

		int groupVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));

		// Projected coordinates are clamped to the range of plus or minus 32668 (2^15 minus 100)
		// before they enter the paths.
		int maxValue = (int) Math.pow(2, 15) - 100;
		int minValue = -maxValue;
		// line holds the current group's visible path; croppedLine collects the pieces next to
		// points that are not graphed and is drawn later with reduced opacity.
		GeneralPath line = new GeneralPath();
		GeneralPath croppedLine = new GeneralPath();
		MyLineAttrib mla = null;
		double lastX = 0;
		double lastY = 0;
		// lastX, lastY and lastGraphed hold the previous observation's projected point and its
		// graphed flag; lastValidX and lastValidY hold the last graphed point with both values
		// present, where single-point markers are placed.
		boolean lastGraphed = true;
		double lastValidX = 0;
		double lastValidY = 0;
		double x = 0;
		double y = 0;
		boolean graphed = true;
		Object groupVar = roles.getVariable(groupRole, 0);
		boolean xIsNum = filter.isNumericVariable(xVarIndex);
		boolean yIsNum = filter.isNumericVariable(yVars.elementAt(0));
		Object groupValue = null;
		MarkerAttrib ma = null;
		// lastWasMoveTo records that the previous step only moved the pen, meaning that point has
		// no segment yet.
		boolean lastWasMoveTo = false;
		int numPointsInLine = 0;
		
		if (lineStyleTable != null)
		{ 
			// The derived style cache is cleared on every draw, so style changes in the graph
			// style are picked up.
			lineStyleTable.clear();
		}
		
		int croppedPoints = 0;
		ArrayList<labelInfo> labelList = new ArrayList<labelInfo>();

		// With no data label variable the index is negative and no labels are collected.
		int dataLabelVarIndex = filter.getVariableIndex(roles.getVariable(dataLabelRole, 0));
		Object dataLabelVariable = filter.getVariableId(dataLabelVarIndex);

		// One pass over all observations per response; each change of group value starts a new
		// path, and since the sort context sorts by group first, each group's observations are
		// contiguous.
		for (int i = 0; i < yVarIndex.length; i++)
		{
			Object lastGroup = null;
			Object nextGroup = null;
			// Reset per response so the first observation of a response is never treated as
			// following a move.
			lastWasMoveTo = false;
			for (int j = 0; j < filter.getNumberObservations(-1); j++)
			{
				int group = -1;
				if (groupVarIndex >= 0)
				{
					group = getGroupIndex(sort.getSortedIndex(j, filter));
				}

				double xValue = Double.NaN;

				if (xIsNum)
				{
					xValue = filter.getNumericValue(xVarIndex, j, sort);
				}
				else
				{
					xValue = xCharMapper.getIndex(filter.getFormattedValue(filter.getVariableId(xVarIndex), j, sort, null));
				}

				double yValue = Double.NaN;

				if (yIsNum)
				{
					yValue = filter.getNumericValue(yVarIndex[i], j, sort);
				}
				else
				{
					yValue = yCharMapper.getIndex(filter.getFormattedValue(yVars.elementAt(i), j, sort, null));
				}

				groupValue = filter.getValue(groupVarIndex, j, sort);
				
				// On the last observation nextGroup keeps the value it had from the previous step.
				if (j + 1 < filter.getNumberObservations(-1))
				{
					nextGroup = filter.getValue(groupVarIndex, j + 1, sort);
				}
				lastX = x;
				lastY = y;
				lastGraphed = graphed;

				// Projection runs even for missing values; NaN inputs are then forced to NaN
				// screen coordinates instead of being clamped.
				projectValues = transformObject.project(xValue, yValue, 0, projectValues);
				
				if (Double.isNaN(xValue))
				{
					x = Double.NaN;
				}
				else
				{
					x = Math.max(minValue, Math.min(maxValue, projectValues[0]));
				}
				
				if (Double.isNaN(yValue))
				{
					y = Double.NaN;
				}
				else
				{
					y = Math.max(minValue, Math.min(maxValue, projectValues[1]));
				}
				
				boolean hasNan = Double.isNaN(xValue) || Double.isNaN(yValue);
				// graphed comes from isGraphed for this position and nextGraphed for the following
				// one; together they decide which segments go into the visible path and which into
				// the cropped path.
				graphed = isGraphed(filter, j, sort);

				boolean nextGraphed = isGraphed(filter, j + 1, sort);
				// A new non-null group value closes the previous group's path and starts a new
				// path at this point.
				if (groupValue != null && !groupValue.equals(lastGroup))
				{
					if (group >= 0 && lastGroup != null)
					{
						// A group whose path has just one point, or that ended right after a move,
						// gets a standalone marker at its last valid point so the point does not
						// vanish for lack of a segment.
						if ((numPointsInLine == 1) || (lastWasMoveTo && lastGraphed))
						{
							String grp = (lastGroup == null) ? null : filter.getFormattedValue(roles.getVariable(groupRole, 0), lastGroup, null);

							ma = buildMarkerAttrib(ma, getBasicStyleElement().getAsDataStyle(), grp, yVars, i, Double.NaN);
							MarkerRenderer.drawStandardMarker(g, (int) lastValidX, (int) lastValidY, ma.getColor(),
								ma.getOutline().getColor(), ma.getShapeInt(),
								markersOutlined, markerSize, halfMarkerSize, 1);
						}

						if (numPointsInLine > 1)
						{
							// Only paths with two or more points are stroked.
							drawLine(g, line, mla, getCurveLabel(yVars.elementAt(i), groupValue));
						}

						if (croppedPoints > 0)
						{
							// Cropped pieces reuse the line's colour with alpha (1 -
							// croppedTransparency) * 255; for example a transparency of 0.75 gives
							// alpha 63.
							Color lc = new Color(mla.getColor().getRed(), mla.getColor().getGreen(), mla.getColor().getBlue(), (int) ((1 - croppedTransparency) * 255));
							MyLineAttrib croppedMLA = new MyLineAttrib(mla.isVisible(), lc, mla.getWidth(), mla.getPattern());
							drawLine(g, croppedLine, croppedMLA, null);
						}
						numPointsInLine = 0;
					}

					// Styles are looked up with the group value formatted as a string, the same
					// form in which custom style keys are built.
					mla = getLineStyle(yVars.elementAt(i), filter.getFormattedValue(groupVar, j, sort, null), false);

					if (mla == null)
					{
						mla = defaultLineStyle;
					}
					line.reset();
					croppedLine.reset();

					// The first point of a group starts the path and counts toward numPointsInLine
					// only when it is graphed.
					if (!Double.isNaN(x) && !Double.isNaN(y))
					{
						line.moveTo((float) x, (float) y);

						if (graphed)
						{
							numPointsInLine++;
						}
						lastWasMoveTo = true;
					}
					else
					{
						lastWasMoveTo = false;
					}
					
					lastGroup = groupValue;

					// A group that starts next to an ungraphed point also starts the cropped path
					// here.
					if (!graphed || !nextGraphed)
					{
						croppedLine.moveTo((float) x, (float) y);
						croppedPoints++;
					}
				}
				else
				{
					// Within the same group the style is fetched again for each observation, and
					// the last one fetched is used to stroke the path.
					mla = getLineStyle(yVars.elementAt(i), filter.getFormattedValue(groupVar, j, sort, null), false);

					if (mla == null)
					{
						mla = defaultLineStyle;
					}

					if (!Double.isNaN(x) && !Double.isNaN(y))
					{
						double x0 = lastX;
						double y0 = lastY;
						double x1 = x;
						double y1 = y;
						boolean drawSeg = (j != 0);
						// The first observation never draws a segment, and neither does a segment
						// touching an ungraphed point. A missing predecessor breaks the line
						// unless skipMiss is on and the path already has a current point; in that
						// case the gap is bridged from the last drawn point.
						if (!graphed || !lastGraphed ||
							((Double.isNaN(x0) || Double.isNaN(y0)) &&
							(!skipMiss || (line.getCurrentPoint() == null))))
						{
							drawSeg = false;
						}
						else if (line.getCurrentPoint() != null)
						{
							// Starting from the path's current point lets the bridged segment and
							// the step joins continue from where the path actually ended.
							x0 = line.getCurrentPoint().getX();
							y0 = line.getCurrentPoint().getY();
						}

						// Join types 1 to 3 add a corner before the final leg to (x1, y1). Type 2
						// goes horizontally to the x midpoint and then vertically; type 3 goes
						// horizontally to x1, and the leg below adds the vertical part; type 1
						// goes vertically at x0 and then horizontally. For example, from (0,0) to
						// (10,4) type 2 adds (5,0) and (5,4). Any other type joins the points
						// directly.
						switch (mla.getJoinType())
						{
							case 2:
								if (drawSeg)
								{
									line.lineTo((float) (x0 + ((x1 - x0) / 2)), (float) y0);
								}
								else
								{
									line.moveTo((float) (x0 + ((x1 - x0) / 2)), (float) y0);
								}
								line.lineTo((float) (x0 + ((x1 - x0) / 2)), (float) y1);
								break;

							case 3:
								if (drawSeg)
								{
									line.lineTo((float) x1, (float) y0);
								}
								else
								{
									line.moveTo((float) x1, (float) y0);
								}
								break;

							case 1:
								if (drawSeg)
								{
									line.lineTo((float) x0, (float) y1);
								}
								else
								{
									line.moveTo((float) x0, (float) y1);
								}
								break;

							default:
								break;
						}

						// When the segment is skipped, the point starts a new subpath only if some
						// later observation is drawable and the next observation is in the same
						// group and graphed; otherwise the point stays isolated.
						if (!drawSeg)
						{
							boolean move = false;

							int obs = filter.getNumberObservations(-1);

							for (int idx = j + 1; idx < obs; idx++)
							{
								move = isDrawableObs(idx, xVarIndex, yVarIndex[i], yVars.elementAt(i));
								if (move)
								{
									break;
								}
							}

							if (groupVarIndex >= 0 && groupValue != null && !groupValue.equals(nextGroup))
							{
								move = false;
							}

							if (!nextGraphed)
							{
								move = false;
							}

							if (move)
							{
								line.moveTo((float) x1, (float) y1);
								numPointsInLine++;
							}

							// A move after a move means the earlier point never got a segment, so
							// a marker is drawn at the last valid point, provided that point was
							// graphed.
							if (lastWasMoveTo)
							{
								String grp = (groupValue == null) ? null : filter.getFormattedValue(roles.getVariable(groupRole, 0), groupValue, null);

								ma = buildMarkerAttrib(ma, getBasicStyleElement().getAsDataStyle(), grp, yVars, i, Double.NaN);
								if (lastGraphed)
								{
									MarkerRenderer.drawStandardMarker(g, (int) lastValidX, (int) lastValidY, ma.getColor(),
										ma.getOutline().getColor(), ma.getShapeInt(),
										markersOutlined, markerSize, halfMarkerSize, 1);
								}
							}
							// Marks this point as a move so the next step can detect an isolated
							// point.
							lastWasMoveTo = true;
						}
						else
						{
							// A drawn segment ends the isolated state and adds to the point count
							// that decides whether the path is stroked.
							line.lineTo((float) x1, (float) y1);
							numPointsInLine++;
							lastWasMoveTo = false;
						}

						// For the cropped path, a segment between two graphed points only
						// repositions when the next point is ungraphed, while any segment touching
						// an ungraphed point is added and counted.
						if (lastGraphed && graphed)
						{
							if (!nextGraphed)
							{
								croppedLine.moveTo((float) x1, (float) y1);
							}
						}
						else
						{
							croppedLine.lineTo((float) x1, (float) y1);
							croppedPoints++;
						}
					}
				}

				// Only graphed points with both values present move the position used for
				// single-point markers.
				if(graphed){
					if(!hasNan){
						lastValidX = x;
					}
					if(!hasNan){
						lastValidY = y;
					}
				}
			
				
				// One label entry is kept per observation while a label variable is assigned;
				// points with a missing value get an empty label but keep their slot, so
				// drawLabels sees NaN neighbours there.
				if(dataLabelVarIndex >= 0)
				{
					if((!Double.isNaN(xValue) && !Double.isNaN(yValue)))
					{
						TextStyleElement selem = getDataLabelStyle().getAsTextStyle();
						g.getFontMetrics(selem.getFont());
				
						String formattedlabel = filter.getFormattedValue(dataLabelVariable, j, sort, null);			
						// Entries store the unclamped projected position and the raw response
						// value, which drawLabels compares with the neighbouring entries.
						labelInfo info = new labelInfo((float)projectValues[0], (float)projectValues[1], yValue,  formattedlabel);
						labelList.add(info);	
							
					}
					else
					{
						labelInfo info = new labelInfo((float)projectValues[0], (float)projectValues[1], yValue,  "");
						labelList.add(info);
					}
		
				}
			}
			// After the last observation the final group gets the same single-point marker, line
			// stroke and cropped-path handling as at each group change, and then all per-response
			// path state is reset.
			if ((numPointsInLine == 1) || (lastWasMoveTo && graphed))
			{
				String grp = (groupValue == null) ? null : filter.getFormattedValue(roles.getVariable(groupRole, 0), groupValue, null);

				ma = buildMarkerAttrib(ma, getBasicStyleElement().getAsDataStyle(), grp, yVars, i, Double.NaN);
				MarkerRenderer.drawStandardMarker(g, (int) lastValidX, (int) lastValidY, ma.getColor(),
					ma.getOutline().getColor(), ma.getShapeInt(),
					markersOutlined, markerSize, halfMarkerSize, 1);
			}
			if (numPointsInLine > 1)
			{
				drawLine(g, line, mla, getCurveLabel(yVars.elementAt(i), groupValue));
			}

			if (croppedPoints > 0)
			{
				Color lc = new Color(mla.getColor().getRed(), mla.getColor().getGreen(), mla.getColor().getBlue(), (int) ((1 - croppedTransparency) * 255));
				MyLineAttrib croppedMLA = new MyLineAttrib(mla.isVisible(), lc, mla.getWidth(), mla.getPattern());
				drawLine(g, croppedLine, croppedMLA, null);
			}
			croppedPoints = 0;
			croppedLine.reset();
			numPointsInLine = 0;
			line.reset();
		}
		
		// Antialiasing is turned off and the stroke restored before markers and labels are drawn;
		// the original hint is put back at the very end.
		if ( g instanceof Graphics2D)
		{
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			((Graphics2D)g).setStroke(oldStroke);			
		}
		
		// Markers are drawn by ScatterElement's drawChart, on top of the lines.
		if (showMarkers)
		{
			super.drawChart(g);
		}
		
		// The label list holds the points of every response in order, so the first point of one
		// response has the last point of the previous response as its neighbour.
		this.drawLabels(g, labelList);
		
		if (g instanceof Graphics2D)
		{
			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, aaHint);
		}
		
	} // end drawChart(Graphics)
	
	/**
	 * Hit-tests a rectangle against the drawn lines by replaying drawChart's path building and
	 * testing each visible segment with Rectangle.intersectsLine; a null yVar or groupVal matches
	 * every response or group, and null or zero-size rectangles never hit.
	 */
	public boolean intersects(Rectangle r, Object yVar, Object groupVal)
	{
		if (r == null || r.width ==0 || r.height == 0) return false;

		int xVarIndex = filter.getVariableIndex(roles.getVariable(xRole, 0));

		if (xVarIndex < 0 || yVars == null || yVars.size() == 0) { return false; }

		int[] yVarIndex = new int[yVars.size()];
		int validYVar = 0;
		
		for (int i = 0; i < yVarIndex.length; i++)
		{
			yVarIndex[i] = filter.getVariableIndex(yVars.elementAt(i));
			if (yVarIndex[i] >= 0)
			{
				validYVar++;
			}
		}

		if (validYVar <= 0)
		{
			return false;
		}

		int groupVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));

		int maxValue = (int) Math.pow(2, 15) - 100;
		int minValue = -maxValue;
		GeneralPath line = new GeneralPath();
		GeneralPath croppedLine = new GeneralPath();
		MyLineAttrib mla = null;
		double lastX = 0;
		double lastY = 0;
		boolean lastGraphed = true;
		double x = 0;
		double y = 0;
		boolean graphed = true;
		Object groupVar = roles.getVariable(groupRole, 0);
		boolean xIsNum = filter.isNumericVariable(xVarIndex);
		boolean yIsNum = filter.isNumericVariable(yVars.elementAt(0));
		Object groupValue = null;
		int numPointsInLine = 0;
		// Clears the shared derived style cache just as drawChart does.
		if (lineStyleTable != null) { lineStyleTable.clear(); }
		
		int croppedPoints = 0;

		for (int i = 0; i < yVarIndex.length; i++)
		{
			// Only the requested response is walked when one is given.
			if (yVar != null && !yVar.equals(yVars.get(i))) continue;
			
			Object lastGroup = null;
			Object nextGroup = null;
			
			for (int j = 0; j < filter.getNumberObservations(-1); j++)
			{
				int group = -1;
				if (groupVarIndex >= 0)
				{
					group = getGroupIndex(sort.getSortedIndex(j, filter));
				}

				double xValue = Double.NaN;
				if (xIsNum)
					xValue = filter.getNumericValue(xVarIndex, j, sort);
				else
					xValue = xCharMapper.getIndex(filter.getFormattedValue(filter.getVariableId(xVarIndex), j, sort, null));

				double yValue = Double.NaN;
				if (yIsNum)
					yValue = filter.getNumericValue(yVarIndex[i], j, sort);
				else
					yValue = yCharMapper.getIndex(filter.getFormattedValue(yVars.elementAt(i), j, sort, null));

				groupValue = filter.getValue(groupVarIndex, j, sort);
				
				// Observations of other groups are skipped before the previous-point state is
				// updated, so the point history holds only the requested group's points.
				if (groupVal != null && !groupVal.equals(groupValue)) continue;
				
				if (j + 1 < filter.getNumberObservations(-1))
				{
					nextGroup = filter.getValue(groupVarIndex, j + 1, sort);
				}
				lastX = x;
				lastY = y;
				lastGraphed = graphed;

				projectValues = transformObject.project(xValue, yValue, 0, projectValues);
				
				if (Double.isNaN(xValue))
					x = Double.NaN;
				else
					x = Math.max(minValue, Math.min(maxValue, projectValues[0]));
				if (Double.isNaN(yValue))
					y = Double.NaN;
				else
					y = Math.max(minValue, Math.min(maxValue, projectValues[1]));

				graphed = isGraphed(filter, j, sort);
				boolean nextGraphed = isGraphed(filter, j + 1, sort);

				if (groupValue != null && !groupValue.equals(lastGroup))
				{

					mla = getLineStyle(yVars.elementAt(i), filter.getFormattedValue(groupVar, j, sort, null), false);

					if (mla == null) mla = defaultLineStyle;
					line.reset();
					croppedLine.reset();

					if (!Double.isNaN(x) && !Double.isNaN(y))
					{
						line.moveTo((float) x, (float) y);

						if (graphed)
						{
							numPointsInLine++;
						}
					}
					lastGroup = groupValue;

					if (!graphed || !nextGraphed)
					{
						croppedLine.moveTo((float) x, (float) y);
						croppedPoints++;
					}
				}
				else
				{
					mla = getLineStyle(yVars.elementAt(i), filter.getFormattedValue(groupVar, j, sort, null), false);

					if (mla == null) mla = defaultLineStyle;

					if (!Double.isNaN(x) && !Double.isNaN(y))
					{
						double x0 = lastX;
						double y0 = lastY;
						double x1 = x;
						double y1 = y;
						boolean drawSeg = (j != 0);
						if (!graphed || !lastGraphed ||
							((Double.isNaN(x0) || Double.isNaN(y0)) &&
							(!skipMiss || (line.getCurrentPoint() == null))))
						{
							drawSeg = false;
						}
						else if (line.getCurrentPoint() != null)
						{
							x0 = line.getCurrentPoint().getX();
							y0 = line.getCurrentPoint().getY();
						}

						switch (mla.getJoinType())
						{
						case 2:
							if (drawSeg)
							{
								// Segments are tested along the same path that drawChart draws.
								if (r.intersectsLine	(x0, y0, x0 + ((x1 - x0) / 2), y0)) return true;
								line.lineTo((float) (x0 + ((x1 - x0) / 2)), (float) y0);
							}
							else
							{
								line.moveTo((float) (x0 + ((x1 - x0) / 2)), (float) y0);
							}
							if (r.intersectsLine	(x0 + ((x1 - x0) / 2), y0, x0 + ((x1 - x0) / 2), y1)) return true;
							line.lineTo((float) (x0 + ((x1 - x0) / 2)), (float) y1);
							break;

						case 3:
							if (drawSeg)
							{
								if (r.intersectsLine	(x0, y0, x1, y0)) return true;
								line.lineTo((float) x1, (float) y0);
							}
							else
							{
								line.moveTo((float) x1, (float) y0);
							}
							
							break;

						case 1:
							if (drawSeg)
							{
								if (r.intersectsLine	(x0, y0, x0, y1)) return true;
								line.lineTo((float) x0, (float) y1);
							}
							else
							{
								line.moveTo((float) x0, (float) y1);
							}
							break;

						default:
							break;
						}

						// The final leg is tested from the path's current point, which after a
						// step join is the corner added above.
						if (drawSeg)
						{
							if (r.intersectsLine	(line.getCurrentPoint().getX(), line.getCurrentPoint().getY(), x1, y1)) return true;

							line.lineTo((float) x1, (float) y1);
							numPointsInLine++;
						}
						else
						{
							// Only the very next observation is probed for drawability when
							// deciding whether to start a new subpath here.
							boolean move = isDrawableObs(j+1, xVarIndex, yVarIndex[i], yVars.elementAt(i));

							if (groupVarIndex >= 0 && groupValue != null && !groupValue.equals(nextGroup))
							{
								move = false;
							}

							if (!nextGraphed)
							{
								move = false;
							}

							if (move)
							{
								line.moveTo((float) x1, (float) y1);
								numPointsInLine++;
							}
						}

						if (lastGraphed && graphed)
						{
							if (!nextGraphed)
							{
								croppedLine.moveTo((float) x1, (float) y1);
							}
						}
						else
						{
							croppedLine.lineTo((float) x1, (float) y1);
							croppedPoints++;
						}
					}
				}
			}
			numPointsInLine = 0;
			line.reset();
		}

		// No tested segment crossed the rectangle.
		return false;		
	}

	/**
	 * Given a yVar and a group, get the name of this curve.
	 */
	private String getCurveLabel(Object response, Object group)
	{
		return "Foobar";
	}

	/**
	 * Renders a single line, taking into account the LineAttrib.
	 */
	private void drawLine(Graphics g, GeneralPath line, LineAttrib lineAttrib, String curveLabel)
	{
		// A null or invisible style draws nothing and leaves the graphics state unchanged.
		if (lineAttrib == null || !lineAttrib.isVisible()) return;
		g.setColor(lineAttrib.getColor());

		// Patterns above 1 use the dashed stroke from SASLinePatterns at the line width; otherwise
		// a solid stroke with round caps and joins is used.
		if (lineAttrib.getPattern() > 1 && (g instanceof Graphics2D))
		{
			((Graphics2D) g).setStroke(SASLinePatterns.getStroke(lineAttrib.getPattern(), lineAttrib.getWidth()));
		}
		else if (g instanceof Graphics2D)
		{
			((Graphics2D) g).setStroke(new BasicStroke(lineAttrib.getWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		}

		// The antialiasing hint set here stays on the Graphics2D; drawChart switches it off and
		// later restores the hint it saved.
		if (antiAliasOn && (g instanceof Graphics2D))
		{
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

		// A plain Graphics context only gets the colour; no path is drawn on it.
		if (g instanceof Graphics2D)
		{
			((Graphics2D) g).draw(line);
		}
	} // end drawLine(Graphics, GeneralPath, LineAttrib, String)

   /** Returns the legend entries associated with this object.
	  * @param currentLegend SILKNumber specifying the currentLegend.
	  * @return Object used to describe the elements of a given
	  * legend.
	  */
	protected Object getLegendEntries(SILKNumber currentLegend)
	{
		if (currentLegend == null) { return null; }
		if (filter == null) { return null;  }
		
		int groupVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));

		// Only the "Lines" legend is built here, matched case-insensitively against its localized
		// name; any other legend goes to ScatterElement.
		if (ResourceLoader.getResourceString(rb, "LinePlotElement.Lines.txt", "Lines").equalsIgnoreCase(currentLegend.toString()))
		{
			Vector<LegendEntry> legendEntries = new Vector<LegendEntry>();
			// groupValues holds the values fetched with true and allGroupValues those fetched with
			// false; entries follow the order of allGroupValues but include only values also
			// present in groupValues.
			Object[] groupValues = fetchUniqueValues(groupVarIndex, true);
			Object[] allGroupValues = fetchUniqueValues(groupVarIndex, false);
			
			if (yVars == null) { return null; }

			for (int i = 0; i < yVars.size(); i++)
			{
				Object yVar = yVars.elementAt(i);
				Object desc = filter.getVariableDescription(yVar);
				Color[] dataColors = style.getDataFillColors();
				Color[] contrastColors = style.getDataLineColors();
				Color styleOutlineColor = style.getLineStyleElement("Outlines").getLineColor();
				
				// The response's style element at its list position supplies the marker symbol
				// when several responses are shown.
				StyleElement yStyleElement = SILKUtilities.getStyleElement(yVar.toString(), i, 1, style, lineAttrs, lineAttrs.getOverrides(false));
				
				if (groupValues != null && groupValues.length > 0)
				{
					for (int j = 0; j < allGroupValues.length; j++)
					{
						boolean found = false;
						for (int k = 0; k < groupValues.length; k++)
						{
							if (groupValues[k].equals(allGroupValues[j]))
							{
								found = true;
							}
						}
						
						if (found)
						{
							MarkerAttrib ma = null;
							
							if (showMarkers)
							{
								ma = new MarkerAttrib();
								
								int groupIndex = getGroupIndex(allGroupValues[j]);
								Color c = null;
								
								StyleElement e = SILKUtilities.getStyleElement(allGroupValues[j].toString(), groupIndex, 2, style, lineAttrs, lineAttrs.getOverrides(false));
								c = e.getAsDataStyle().getFillColor();

								ma.setColor(c);

								// Marker shape: the response's symbol when there are several
								// responses and flag 4 is set, the element's own marker shape when
								// there is one response and flag 4 is clear, and the group's
								// symbol otherwise.
								if(yVars.size() > 1 && SILKGlobal.isFlagSet(4))
								{
									ma.setShape(new Integer(yStyleElement.getAsDataStyle().getMarkerSymbol()));
								}
								else if(yVars.size() <= 1 &&!SILKGlobal.isFlagSet(4))
								{
									ma.setShape(getMarkerShape());
								}
								else
								{
									ma.setShape(new Integer(e.getAsDataStyle().getMarkerSymbol()));
								}
								
								ma.setFilled(isMarkerFilled());
								ma.setOutline(areMarkerOutlinesOn()? Boolean.TRUE : Boolean.FALSE);
								// Outline colour is the "Outlines" colour for a group with a
								// negative index; otherwise the data line colours are cycled by
								// group index, so index 7 with 5 colours uses colour 2.
								if (groupIndex < 0)
								{
									c = styleOutlineColor;
								}
								else
								{
									c = contrastColors[groupIndex % contrastColors.length];
								}
								
								ma.setOutline(c);
							}
							
							LineAttrib la = getLineStyle(yVar, allGroupValues[j], false);
							String entryString = null;
							// With several responses an entry reads the description followed by
							// the group in parentheses, for example "Sales (East)"; with one
							// response it is just the group value.
							if (yVars.size() > 1)
							{
								entryString = desc + " (" + allGroupValues[j] + ")";
							}
							else
							{
								entryString = allGroupValues[j].toString();
							}
							legendEntries.addElement(new LegendEntry(entryString, ma, la));
						}
					}
				}
				else if (yVars.size() == 1)
				{
					return null;
				}
				else
				{
					// Several responses without groups give one entry per response, with marker
					// colours cycled by response position.
					MarkerAttrib ma = null;
					if (showMarkers)
					{
						ma = new MarkerAttrib();
						ma.setColor(dataColors[i % dataColors.length]);
						ma.setFilled(isMarkerFilled());
						ma.setOutline(areMarkerOutlinesOn()? Boolean.TRUE : Boolean.FALSE);
						ma.setShape(getMarkerShape());
						ma.setOutline(contrastColors[i % contrastColors.length]);
						
						if (SILKGlobal.isFlagSet(4))
						{
							ma.setShape(new Integer(yStyleElement.getAsDataStyle().getMarkerSymbol()));
						}
					}
					LineAttrib la = getLineStyle(yVar, null, false);
					
					legendEntries.addElement(new LegendEntry(desc, ma, la));
				}
			}
			return (Object)legendEntries;
		}
		return super.getLegendEntries(currentLegend);
	} // end getLegendEntries(SILKNumber)

	/**
	 * Sets the color scheme and updates the default line style from the current style.
	 **/
	public boolean setColorScheme(Object newScheme)
	{
		// The default line takes its colour and pattern from the style's line element named by
		// lineAttrs; if dispose has cleared it, it is first recreated with width 2.
		boolean rc = super.setColorScheme(newScheme);
		if ( defaultLineStyle==null )
		{
			defaultLineStyle = new MyLineAttrib(true,Color.BLACK,2,0);
		}
		defaultLineStyle.setColor(style.getLineStyleElement(lineAttrs.getReference()).getLineColor());
		defaultLineStyle.setPattern(style.getLineStyleElement(lineAttrs.getReference()).getLineStyle());
		return rc;
	}
	/**
	 * Returns the property value associated with the specified property id.
	 */
	public Object getPropertyValue(int id)
	{
		Object rc = null;
		LineAttrib la = null;

		// Pending values shadow the current state until they are applied or cancelled.
		if (pendingProperties != null && pendingProperties.isPending(id)) { return pendingProperties.getValueById(id); }
		switch (id)
		{
			case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
			case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:

				if (filter == null)
				{
					rc = null;
					break;
				}
				Vector<Object> legNames = new Vector<Object>();
				SILKNumber legendId = new SILKNumber(0, ResourceLoader.getResourceString(rb, "LinePlotElement.Lines.txt", "Lines"), "Lines");

				// A "Lines" legend is offered whenever there are several responses; with one
				// response a valid group legend offers the group role itself; otherwise the
				// returned array is empty.
				if (isLegendValid(groupRole) && yVars != null && yVars.size() > 1)
				{
					legNames.add(legendId);
				}
				else if (yVars != null && yVars.size() > 1)
				{
					legNames.add(legendId);
				}
				else if (isLegendValid(groupRole))
				{
					legNames.add(groupRole);
				}

				Object[] ln = new Object[legNames.size()];

				legNames.copyInto(ln);
				rc = (Object) ln;
				break;

			case LegendPropertyInterface.LEGEND_VARIABLE:

				// LEGEND_VARIABLE answers only for the group legend, matched by display or English
				// name; for any other legend it yields null.
				if (currentLegend == null)
				{
					rc = null;
				}
				else if (groupRole.toString().equalsIgnoreCase(currentLegend.toString()) || groupRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName()))
				{
					rc = roles.getVariable(groupRole, 0); // need the value for that role
				}

				break;
				
			case LegendPropertyInterface.LEGEND_CHART_OVERLAY_ENTRY:

				int numy = yVars == null? 0 : yVars.size();
				boolean groups = roles.getVariable(groupRole, 0) != null;
				
				// With exactly one response and no group variable the overlay entry comes from
				// getOverlayLegendEntry; otherwise a generic entry is built from the element id,
				// the marker colour and a width-2 line.
				if(numy != 0 && numy <= 1 && !groups)
				{
					LegendEntry entry = getOverlayLegendEntry();
					rc = (Object) entry;
				}
				else
				{
					rc = new LegendEntry(getId(), new MarkerAttrib(areMarkersOn(), style.getMarkerStyleElement(lineAttrs.getReference()).getMarkerColor()), new LineAttrib(true, style.getLineStyleElement(lineAttrs.getReference()).getLineColor(), 2));
				}
				break;

			case ScatterPropertyInterface.SCATTER_MARKERS_ON:
				rc = (Object) (showMarkers ? Boolean.TRUE : Boolean.FALSE);
				break;

			case ScatterPropertyInterface.SCATTER_SHOW_MARKER_VISIBLE_WIDGET:
				rc = (Object) Boolean.TRUE;
				break;
				
			case LinePropertyInterface.LINE_PROPERTY_VISIBLE:
			case LinePropertyInterface.LINE_PROPERTY_COLOR:
			case LinePropertyInterface.LINE_PROPERTY_WIDTH:
			case LinePropertyInterface.LINE_PROPERTY_PATTERN:
			case LinePlotPropertyInterface.JOIN_PROPERTY_JOIN_TYPE:
				// Line properties are read from the style of the current response and group; with
				// no current response this is the default style.
				la = getLineStyle(currentResponse, currentGroup, false);
				if (la!= null)
				{
					rc = la.getPropertyValue(id);
				}
				break; 
	
			case LinePlotPropertyInterface.JOIN_PROPERTY_SKIPMISS:
				rc = new Boolean(skipMiss);
				break;
	
			case LinePropertyInterface.LINE_PROPERTY_CONNECT_ORDER:
				rc = getConnectOrder();
				break;	

			case LinePlotPropertyInterface.JOIN_PROPERTY_RESPONSE_LIST:
				rc = yVars;
				break;
				
			case LinePlotPropertyInterface.JOIN_PROPERTY_GROUP_VALUE_LIST:
				if (filter != null)
				{
					rc = fetchUniqueValues(filter.getVariableIndex(roles.getVariable(groupRole, 0)), true);
				}
				break;
				
			case LinePlotPropertyInterface.JOIN_PROPERTY_CURRENT_RESPONSE:
				rc = currentResponse;
				break;
	
			case LinePlotPropertyInterface.JOIN_PROPERTY_CURRENT_GROUP:
				rc = currentGroup;
				break;
	
			case LinePlotPropertyInterface.LINE_PLOT_PROPERTY_CURRENT_CUSTOM_LINESTYLE:
				rc = (Object)getCustomLineStyle(currentResponse, currentGroup);
				break;
			
			// Reading this property creates and stores a custom style for the current response and
			// group if none exists.
			case LinePlotPropertyInterface.LINE_PLOT_PROPERTY_CREATE_CUSTOM_LINESTYLE:
				rc = (Object)getLineStyle(currentResponse, currentGroup, true);
				break;
			

			case BaseElementPropertyInterface.CUSTOM_POPUP_MENU:
				rc = Boolean.FALSE;
				break;
	
			default:
				rc = super.getPropertyValue(id);
		}
		return rc;
	} // end getPropertyValue(int)

	/**
	 * Sets a property value for this element.
	 */
	public boolean setPropertyValue(int id, Object value)
	{
		switch (id)
		{
			// The current legend is accepted only for "Lines" while that legend is valid, or for
			// the group role; an accepted value returns true without reaching the superclass, and
			// it is stored only when it is a SILKNumber.
			case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
				if (value != null)
				{
					String leg = value.toString();

					if ((leg.equalsIgnoreCase(ResourceLoader.getResourceString(rb, "LinePlotElement.Lines.txt", "Lines")) && isLegendValid(new SILKNumber(0, ResourceLoader.getResourceString(rb, "LinePlotElement.Lines.txt", "Lines"), "Lines"))) || leg.equalsIgnoreCase(groupRole.toString()))
					{
						if (value instanceof SILKNumber)
						{
							currentLegend = (SILKNumber) value;
						}
						return true;
					}
				}
				break;

			// The current response and group are stored at once and then also passed on to the
			// superclass.
			case LinePlotPropertyInterface.JOIN_PROPERTY_CURRENT_RESPONSE:
				currentResponse = value;
				break;
	
			case LinePlotPropertyInterface.JOIN_PROPERTY_CURRENT_GROUP:
				currentGroup = value;
				break;
		}
		return super.setPropertyValue(id, value);
	} // end setPropertyValue(int, Object)

	/**
	 * Applies the property changes. Children classes should call super.applyPropertyChanges.
	 */
	public boolean applyPropertyChanges(Object source)
	{
		// Each custom style applies its own queued changes for this source, such as the join type,
		// before the element's own pass.
		Enumeration<?> e = lineStyles.keys();
		while (e.hasMoreElements())
		{
			lineStyles.get(e.nextElement()).applyPropertyChanges(source);	
		}
		return super.applyPropertyChanges(source);
	} // end applyPropertyChanges

	/**
	 * Cancels pending property changes. Subclasses should call super.cancelPropertyChanges().
	 **/
	public void cancelPropertyChanges(Object source)
	{
		// Custom styles drop their queued changes for this source as well, so none of them outlive
		// a cancel.
		Enumeration<?> e = lineStyles.keys();
		while (e.hasMoreElements())
		{
			lineStyles.get(e.nextElement()).cancelPropertyChanges(source);			
		}
		super.cancelPropertyChanges(source);
	}
	
	/**
	 * Apply a change to one of the property change elements.
	 */
	protected void applyChange(int key, Object value)
	{
		switch (key)
		{
			case ScatterPropertyInterface.SCATTER_MARKERS_ON:
				if (value instanceof Boolean)
				{
					setMarkersOn(((Boolean) value).booleanValue());
				}
				break;

			case LinePropertyInterface.LINE_PROPERTY_VISIBLE:
				if (value instanceof Boolean)
				{
					// Each line property edit creates the custom style for the current response
					// and group if needed, so edits never touch derived or cached styles; with no
					// current response the shared default style is edited.
					MyLineAttrib mla = getLineStyle(currentResponse, currentGroup, true);
					mla.setVisible(((Boolean) value).booleanValue());
				}
				break;

			case LinePropertyInterface.LINE_PROPERTY_COLOR:
				if (value instanceof Color)
				{
					MyLineAttrib mla = getLineStyle(currentResponse, currentGroup, true);
					mla.setColor((Color) value);
				}
				break;

			case LinePropertyInterface.LINE_PROPERTY_WIDTH:
				if (value instanceof Number)
				{
					MyLineAttrib mla = getLineStyle(currentResponse, currentGroup, true);
					mla.setWidth(((Number) value).intValue());
				}
				break;

			case LinePropertyInterface.LINE_PROPERTY_PATTERN:
				if (value instanceof Number)
				{
					MyLineAttrib mla = getLineStyle(currentResponse, currentGroup, true);
					mla.setPattern(((Number) value).intValue());
				}
				break;

			case LinePlotPropertyInterface.JOIN_PROPERTY_JOIN_TYPE:
				if (value instanceof Number)
				{
					MyLineAttrib mla = getLineStyle(currentResponse, currentGroup, true);
					mla.setJoinType(((Number) value).intValue());
				}
				break;
			
			case LinePropertyInterface.LINE_PROPERTY_CONNECT_ORDER:
				if (value instanceof Number)
				{
					setConnectOrder(((Number) value).intValue());
				}
				// The connect order is also forwarded to the superclass after the sort context is
				// rebuilt.
				super.applyChange(key, value);
				break;

			case LinePlotPropertyInterface.JOIN_PROPERTY_CURRENT_RESPONSE:
				currentResponse = value;
				break;
	
			case LinePlotPropertyInterface.JOIN_PROPERTY_CURRENT_GROUP:
				currentGroup = value;
				break;

			case LinePlotPropertyInterface.JOIN_PROPERTY_SKIPMISS:
				if (value instanceof Boolean)
				{
					skipMiss = ((Boolean) value).booleanValue();
				}
				// Only a false value is recorded as user-set; true clears the flag.
				if (skipMiss) // default isn't set
				{
					userSetProperties.clear(LinePlotPropertyInterface.JOIN_PROPERTY_SKIPMISS);
				}
				else
				{
					userSetProperties.set(LinePlotPropertyInterface.JOIN_PROPERTY_SKIPMISS);
				}
				break;
	
			default:
				super.applyChange(key, value);
		}
	} // end applyChange(int, Object)

	/**
	 * Sets whether the plot shows markers.
	 * @param on boolean representing whether markers should be shown.
	 */
	public void setMarkersOn(boolean on)
	{
		// Turning markers on marks the property as user-set and turning them off clears it; a
		// repaint is requested either way.
		showMarkers = on;

		if (!showMarkers)
		{
			userSetProperties.clear(ScatterPropertyInterface.SCATTER_MARKERS_ON);
		}
		else
		{
			userSetProperties.set(ScatterPropertyInterface.SCATTER_MARKERS_ON);
		}
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	/**
	 * Returns whether the markers are currently being displayed.
	 * @return whether the markers are currently being displayed.
	 */
	public boolean areMarkersOn()
	{
		return showMarkers;
	}
	
	private void setupSortContext()
	{
		// Without a filter there is no source to sort, and the existing sort context is kept.
		if (filter == null) return;

    Object groupVar = roles.getVariable(groupRole, 0);
    Object xVar = roles.getVariable(xRole, 0);
    Vector<Object> v = new Vector<Object>();
    // Sort keys are the group variable first and then x when it is numeric, so each group's points
    // are contiguous and ordered by x within the group; a character x is never a key.
    if (groupVar != null) v.addElement(groupVar);
    if (xVar != null && filter.isNumericVariable(xVar))
    {
			v.addElement(xVar);
    }
		String[] vars = new String[v.size()];
		v.copyInto(vars);

		// CONNECT_ORDER_XVALUES passes 0 to the factory and any other value passes 1.
		sort = SortContextFactory.getSortContext(filter.getSource(), vars, connectOrder == CONNECT_ORDER_XVALUES ? 0 : 1);

	} // end setupSortContext()

	public boolean setDataSource(Object source, Object id)
	{
		boolean rc = super.setDataSource(source, id);
		// A new source needs a new sort context before the next draw.
		setupSortContext();	
		return rc;
	} // end setDataSource(Object, Object)

	/**
	 * Chooses a placement for each label from the response values of the neighbouring entries in
	 * the list and then draws the label with the data label font.
	 */
	protected void drawLabels(Graphics g, ArrayList<?> labelList)
	{
		if(labelList != null && labelList.size()>0)
		{
			// Differences in screen y between neighbouring points are compared with 15 to tell
			// gradual slopes from steep ones.
			double slopeDiff = 15.0;										//constant used to determine cutoff between steep and gradual slopes
			TextStyleElement selem = getDataLabelStyle().getAsTextStyle();
			FontMetrics dataLabelFontMetrics = g.getFontMetrics(selem.getFont());
			FontRenderContext frc = new FontRenderContext(null, true, true);	//this is used to get the width of a string
			
			TextStyleElement tse = style.getTextStyleElement("ValueText");
			
			// Placement types: 1 puts the label left of the point, 2 above, 3 below, 4 right; -1,
			// when no rule matches, puts it right of the marker at the point's height.
			for(int i=0; i< labelList.size(); i++)								//loop through labelInfo array list -- all pts. in the line
			{				
				int type = -1;
				
				labelInfo currOBS = (labelInfo)labelList.get(i);
				double resp1 = currOBS.getRespvalue();
				float y1 = currOBS.getY();
				
				if( (i>0) && (i<labelList.size()-1))							//if not first or last element of label array
				{
					labelInfo prevOBS = (labelInfo)labelList.get( i-1 );
					double resp0 = prevOBS.getRespvalue();
					float y0 = prevOBS.getY();

					labelInfo nextOBS = (labelInfo)labelList.get( i+1 );		//get next observation
					double resp2 = nextOBS.getRespvalue();
					float y2 = nextOBS.getY();
					
					
					// For interior points the rules run in order and later matches override
					// earlier ones; for example responses 1, 3, 2 make the middle point a peak, so
					// it gets type 2 and the label goes above.
					if( (resp1>resp0) && resp2>resp1)					//rising slope and rising next slope
					{
						type = 1;
						if( (y0-y1) <slopeDiff && (y1-y2)<slopeDiff) type = 2;		//gradual curves
						if( (y0-y1) <slopeDiff && (y1-y2)>slopeDiff)				//is top of cusp
						{ 
							type = 3;
						}
						if((y0-y1)>slopeDiff && (y1-y2)<slopeDiff)					//is bottom of cusp
						{
							type = 2;	
						}
						
					}
					
					if( ( (resp1>resp0) && (resp1>resp2))			//this is top of a curve
						|| ( (resp1>resp0) && (resp1==resp2) )		//top of a flat slope
					 	|| ( (resp1==resp0) && (resp1>resp2) )
						|| ((resp1==resp0) && (resp1==resp2)))
					{
						type = 2;
					}
					

////////// PLACE LABEL BELOW //////////
					if( ((resp1<resp0) && (resp1<resp2)) || 
						(resp0 > resp1) && resp1==resp2 ||				// two equal slopes
						(resp0==resp1) && resp1 < resp2)				//goes up to level off					
							{
								type = 3;									// means at bottom of curve
							}
					
					if( (resp1<resp0) && resp2<resp1 )				//(-) to the left therefore neg. slope and (-) next slope
					{
							type = 4;
							if( (y1-y0) <slopeDiff && (y2-y1)<slopeDiff) type = 3;
							if( (y1-y0) <slopeDiff && (y2-y1)>slopeDiff) type = 2;		//top of a cusp
							if( (y1-y0) > slopeDiff && (y2-y1)< slopeDiff) type = 3;
					}

				//a missing neighbour places the label above
				if ( Double.isNaN(resp0) || Double.isNaN(resp2) )
				{
					type = 2;
				}

			}
		
			// The first point goes above unless the next response is higher, in which case it goes
			// below.
			if( (i==0) && (labelList.size()>1) )							//if this is the first pt. & more than one point
			{
					labelInfo nextOBS = (labelInfo)labelList.get( i+1 );		//get next observation
					double resp2 = nextOBS.getRespvalue();
					double y2 = nextOBS.getY();
					
					if( Double.isNaN(resp2) || (resp1 > resp2) || (resp1 == resp2) ) type = 2;
					else if((resp2 > resp1)) type = 3;
			}
			
			// The last point goes below when the previous response is higher, otherwise above.
			if ( (labelList.size()>1) && (i== labelList.size()-1) )
			{
				labelInfo prevOBS = (labelInfo)labelList.get( i-1 );			//get previous point
				double resp0 = prevOBS.getRespvalue();
				if( resp0 > resp1 ) type = 3;
				else if( Double.isNaN(resp0) || (resp1 > resp0) || (resp1 == resp0) ) type = 2;
			}
			
			//only 1 point; place label above
			if (labelList.size()==1)
			{
				type = 2;
			}
			// Every label uses the "ValueText" colour but the data label font.
			g.setColor( tse.getTextColor() ); 
			
			String label = currOBS.getLabel();
			// Blank labels, including those stored for missing points, are not drawn but still
			// count as neighbours above.
			if( label!= null && label.trim().length() > 0 )
			{
				TextLayout txtStr = new TextLayout( label.trim() , dataLabelFontMetrics.getFont(), frc);
			
				switch( type)
				{
					case 3:
						// Below means centred horizontally and offset by half the marker size plus
						// 12 pixels.
						txtStr.draw( (Graphics2D)g, (float)(currOBS.getX() - txtStr.getBounds().getWidth()/2), currOBS.getY() + markerSize/2+ 10 + 2 );
						break;
					case 1: 
						txtStr.draw( (Graphics2D)g, currOBS.getX()-markerSize/2- txtStr.getVisibleAdvance() - 4.0f, (float)(currOBS.getY() + txtStr.getBounds().getHeight()/2.0));
						break;
					case 4:
						txtStr.draw( (Graphics2D)g, currOBS.getX() + markerSize/2+ 4, (float)(currOBS.getY() +txtStr.getBounds().getHeight()/2.0));
						break;
					case 2:
						txtStr.draw( (Graphics2D)g, (float)(currOBS.getX() - txtStr.getBounds().getWidth()/2), currOBS.getY()-markerSize/2-2);
						break;
					default:
						txtStr.draw( (Graphics2D)g, currOBS.getX() + markerSize + 2, currOBS.getY() );
						break;				
				}
			}			
			}
	}

	}
	
	/**
	 * This class simply holds some variables for this kind of series plot.
	 *
	 */
    class labelInfo 
    {
    	private float x;				//screen x value
    	private float y;				//screen y value
    	private double respvalue; 		//y value of this point
    	private String label;			//label for this point	
    	
    	/**
    	 * Holds one label's unclamped projected position and raw response value as collected in
    	 * drawChart.
    	 */
    	labelInfo(float x, float y, double respvalue, String label)
    	{
    		this.x = x;
    		this.y = y;
    		this.respvalue = respvalue;			// y value of this point
    		this.label = label;	
    	}
    	
    	public float getX(){
    		return x;
    	}
    	
    	public float getY(){
    		return y;
    	}
    	public double getRespvalue(){
    		return respvalue;
    	}
    	
    	public String getLabel(){
    		return label;
    	}
    	
    }

	/**
	 * Gets the connect order.
	 * @return connectOrder
	 */
	public int getConnectOrder()
	{
		return connectOrder;
	}

	/**
	 * Sets the connect order.
	 * @param connectOrder The connectOrder to set
	 */
	public void setConnectOrder(int connectOrder)
	{
		// Any int is stored; setupSortContext treats only CONNECT_ORDER_XVALUES specially, and the
		// sort context is rebuilt at once.
		this.connectOrder = connectOrder;
		userSetProperties.set(LinePropertyInterface.LINE_PROPERTY_CONNECT_ORDER);
		setupSortContext();
	}

	/**
	 * Gets whether anti-aliasing is on.
	 * @return true for anti-aliasing on, false otherwise.
	 */
	public boolean isAntiAliasOn()
	{
		return antiAliasOn;
	}

	/**
	 * Sets whether anti-aliasing is on when lines are drawn by graphics2D.
	 * @param antiAliasOn boolean set to true if lines should be drawn using anti-aliasing, false otherwise.
	 */
	public void setAntiAliasOn(boolean antiAliasOn)
	{
		// drawLine reads this flag on every draw, so a change takes effect at the next repaint.
		this.antiAliasOn = antiAliasOn;
	}
	
	public void dataFilterChanged(DvrDataFilterEvent evt)
	{
	    switch (evt.type)
	    {
	        // Source and value changes drop the derived style cache so styles are rebuilt from the
	        // new data on next use; other event types leave it in place.
	        case DvrDataFilterEvent.SOURCE_CHANGE:   
	        case DvrDataFilterEvent.DATA_VALUE_CHANGE: 
		    	if (lineStyleTable!=null)
		    	{ 
					lineStyleTable.clear();
				}
				break;
	    }		
	    super.dataFilterChanged(evt);
	}
	
}
