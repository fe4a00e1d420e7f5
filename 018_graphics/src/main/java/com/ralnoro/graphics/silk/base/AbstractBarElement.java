/*
 * Builds an abstract bar-chart layer from category, response, group, error and color-index roles:
 * it summarizes the data, lays out bar widths and margins, and answers drawing, selection, tooltip
 * and drilldown queries. Role and data-filter changes rebuild categoryList, a map from each
 * category value to its groups, out of DefaultStatistics summary tuples, then fire range and layer
 * events so the axes and rendering refresh. Painting takes one of three paths: multiple-response
 * bars, grouped bars, or simple bars drawn by the subclass. The hit tests rebuild the same
 * rectangles from the rendering maps that the subclass's BuildData fills. Mutable fields such as
 * fullBarWidth, barWidth, respWidth, adjust_pos and adjust_neg carry values between layout,
 * drawing and probing.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.data.AbstractDataFilter;
import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.interfaces.BarPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.AxisDefaults;
import com.ralnoro.graphics.silk.util.CharacterVariableMapper;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.util.DefaultStatistics;
import com.ralnoro.graphics.util.FillPattern;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.RangeInfoModel;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

public abstract class AbstractBarElement extends BaseElement
{
	/**
	 * Orientation codes; setOrientation stores one and derives isVerticalBar from it, and most
	 * geometry code branches on isVerticalBar rather than on this code.
	 */
	protected static final int VERTICAL = 0;
	protected static final int HORIZONTAL = 1;

	/**
	 * Chart type codes. PARM summarizes response values without a frequency variable; NONPARM
	 * passes frequencyVar to DefaultStatistics and lets setRoleResponseEnum change the default
	 * statistic.
	 */
	protected static final int PARM = 2;
	protected static final int NONPARM = 3;
	protected int orientation = VERTICAL;
	protected int chartType = PARM;
	/**
	 * Role identifiers fetched from the shared Roles registry in the constructor; every role
	 * lookup in this class goes through them, so they must be non-null until dispose clears them.
	 */
	protected SILKNumber categoryRole = null;
	protected SILKNumber responseRole = null;
	protected SILKNumber groupRole = null;
	protected SILKNumber errorLowRole = null;
	protected SILKNumber errorHighRole = null;
	protected SILKNumber colorIndexRole = null;
	protected SILKNumber tipRole = null;
	/**
	 * Bundle for the bar's localized strings, used here for the response-sign label and the
	 * tooltip line format.
	 */
	protected ResourceBundle rbBar = null;

	/**
	 * Values for responseStatDisplay; only AUTO is tested, when setRoleCategoryEnum decides
	 * whether to show the statistic on the axis.
	 */
	protected static final int AUTO = 0;
	protected static final int OFF = 1;
	/**
	 * Group display modes: STACKED piles every group of a category into one bar, CLUSTERED places
	 * one narrower bar per group side by side inside the category slot.
	 */
	public static final int STACKED = 0;
	public static final int CLUSTERED = 1;
	/**
	 * Direction stored in sortOrder; setSortOrder maps the response role's sort value onto these
	 * two codes.
	 */
	protected static final int ASCENDING = 0;
	protected static final int DESCENDING = 1;
	/**
	 * Upper bound on response variables, given to the response role as its maximum number of
	 * assignments.
	 */
	protected static final int MAX_RESPONSES = 10;

	/**
	 * Fraction of its slot that a bar fills, kept in (0, 1]; the hit tests also widen the probed
	 * category interval by half of it.
	 */
	protected double widthFactor;
	/**
	 * Fraction of the category slot shared by all bars of a cluster; it only shrinks the slot in
	 * clustered mode, so stacked mode resets it to 1.0.
	 */
	protected double clusterWidthFactor;
	/**
	 * Pixel width of one category slot (or one sub-slot after division), set by layoutChart and
	 * drawChart and read by the probes.
	 */
	protected double fullBarWidth;
	/**
	 * Response value at which drawBaseLine draws the zero line; bars themselves start at
	 * adjust_pos or adjust_neg, not at this value.
	 */
	protected double baseLineValue = 0;
	/**
	 * Running stack offsets in data units: positive values pile up from adjust_pos and negative
	 * values down from adjust_neg. Each drawing and probing loop resets them per category or per
	 * bar.
	 */
	protected double adjust_pos = 0;
	protected double adjust_neg = 0;
	/**
	 * Drawn thickness of one bar in pixels; drawChart, selectInLayer, getTipText, getDrilldownInfo
	 * and drawSelected each recompute it before use.
	 */
	protected double barWidth;
	/**
	 * NaN means no explicit bar width. Clustered and multiple-response drawing use it in place of
	 * the computed sub-slot width, and setWidthFactor and setClusterWidthFactor reset it to NaN.
	 */
	protected double userBarWidth = Double.NaN;
	protected boolean userShowRespStatOnAxis = false;
	/**
	 * Minimum cluster count requested by the user; -1 means unset, and a value only takes effect
	 * when it is positive and at least the real number of clusters.
	 */
	protected int userClusterCount = -1;

	/**
	 * Width of one sub-slot in a cluster or a multiple-response set; bar centers are shifted by
	 * multiples of it.
	 */
	protected double respWidth;
	protected AxisDefaults axisDefaults;
	/**
	 * Mappers between variable values and integer indices. A category's mapper index is also its
	 * bar center on the category axis, so re-sorting the mapper moves the bars.
	 */
	protected CharacterVariableMapper categoryMapper = null;
	protected CharacterVariableMapper groupMapper = null;
	/**
	 * Created lazily by createCategoryList and shared with subclasses for summary statistics;
	 * dispose releases it.
	 */
	protected DefaultStatistics defaultStatistics = null;

	/**
	 * Summary tuples from DefaultStatistics; each element is an Object[] whose slot 0 is a
	 * category value and whose slot 1 is the group value when a group variable is assigned.
	 */
	protected Vector tuple = null;
	/**
	 * Error amounts keyed by Integer category mapper index; built only for ungrouped,
	 * single-response charts, otherwise null.
	 */
	protected LinkedHashMap errorLowList = null;
	protected LinkedHashMap errorHighList = null;
	/**
	 * Color-index values keyed by group mapper index on grouped charts, or by the category's
	 * position among the unique category values on ungrouped single-response charts; null when no
	 * color-index variable is usable.
	 */
	protected LinkedHashMap colorIndexList = null;
	/**
	 * Category value to a Map of group key to group value. Ungrouped charts hold one entry per
	 * category, keyed Integer 0 with a null value; a null categoryList means there is nothing to
	 * draw.
	 */
	protected LinkedHashMap categoryList = null;
	/**
	 * Response position (Integer from 0) to response variable, rebuilt whenever the response role
	 * changes.
	 */
	protected LinkedHashMap responseLink = null;
	/**
	 * Label totals keyed by projected bar position, holding double[2] {positive, negative} sums;
	 * drawChart starts a new map on every paint and populateLabels fills it.
	 */
	protected LinkedHashMap labelList = null;

	/**
	 * Rendering maps reset by buildRenderingData and filled by the subclass's BuildData. Lists
	 * hold Object[] entries whose slot 0 is a Double value and slot 1 a Boolean graphed flag.
	 * renderingData is keyed by category, renderingGroupedData by category then group value text,
	 * and renderingMRData by category then response variable.
	 */
	LinkedHashMap uniqueGroupList = null;
	LinkedHashMap uniqueCatList = null;
	LinkedHashMap renderingData = null;
	LinkedHashMap renderingMRData = null;
	LinkedHashMap renderingGroupedData = null;
	/**
	 * Pseudo-variable standing for coloring by response sign; colorBy is matched against it both
	 * by equals and by the text "Response Sign" ignoring case.
	 */
	protected Object responseSign = null;
	/**
	 * Active color-by choice: null, responseSign, a category label string, or a SILKNumber role;
	 * it selects the legend kind when no group, multiple response or color index takes precedence.
	 */
	protected Object colorBy = null;
	/**
	 * First response variable, the one summarized for ungrouped and grouped charts; frequencyVar
	 * is only passed to statistics for NONPARM charts.
	 */
	protected Object respVar;
	protected Object frequencyVar;
	/**
	 * Sort codes. categorySortType must be a Number whenever it is handed to
	 * categoryMapper.setSort; a non-null responseSortType means the categories follow the response
	 * values instead.
	 */
	protected Object categorySortType = RoleInterface.ROLE_SORT_DATA;
	protected Object responseSortType = null;
	protected Object respVars[] = null;

	/**
	 * Variables the statistics are grouped by: the category variable, followed by the group
	 * variable when one is assigned.
	 */
	protected Object summaryVars[];

	/**
	 * One-based, inclusive window of bars to show, moved by setDisplayBarRange.
	 */
	protected int displayBarStart;
	protected int displayBarEnd;
	/**
	 * Count of assigned response variables, at least 1; with allowMultiResponse it switches the
	 * element into multiple-response mode.
	 */
	protected int numberOfResponse = 1;

	/**
	 * xValueCount is the user-requested category slot count or, when none was set, the real count
	 * kept in actualXValueCount; getXValueCount returns the larger of the two.
	 */
	protected int xValueCount = 0;
	protected int actualXValueCount = 0;
	protected int numberOfBars;
	protected int sortOrder = ASCENDING;
	protected int responseStatDisplay = AUTO;
	protected int groupDisplayType = STACKED;
	/**
	 * Statistic code passed to DefaultStatistics; setRoleResponseEnum swaps codes 12 and 11 for 1
	 * on NONPARM charts that have a response.
	 */
	protected int statType = 12;

	protected boolean outlineOn;
	/**
	 * Turned on when several responses are assigned and off when a group is assigned, so a group
	 * and multiple responses are never active together.
	 */
	protected boolean allowMultiResponse = true;
	protected boolean disableSortByResponse = false;

	protected boolean singleBar;
	/**
	 * When true, layoutChart also reserves label space on the negative side of the baseline;
	 * nothing in this class sets it.
	 */
	protected boolean negResp = false;
	protected boolean userSetXValueCount = false;
	protected boolean absolute = false;
	protected boolean absoluteSort = false;
	protected boolean showStatOnAxis = false;
	/**
	 * Graphed flag of the bar last drawn; drawErrorHighLow reads it to fade whiskers of bars that
	 * are not graphed.
	 */
	protected boolean isGraphed = true;
	protected boolean gradient = true;
	/**
	 * Set by drawChart when any category holds more than one group, so stacked or clustered bars
	 * can skip gradients.
	 */
	protected boolean gradientDisable = false;
	protected boolean showLabels = false;
	protected boolean showGraphedLabels = false;
	protected boolean styleElementSelectorEnabled = true;
	protected boolean isNegative = false;
	protected boolean isVerticalBar = true;
	/**
	 * When false, drawChart rebuilds the rendering maps on every paint.
	 */
	protected boolean isDataBuild = false;
	/**
	 * Cached legend identifier from the GRAPH_CURRENT_LEGEND query; LEGEND_VISIBLE and
	 * LEGEND_VARIABLE read this cache, so they depend on that query having run.
	 */
	protected String currentLegend = null;
	/**
	 * Color whose alpha setGraphTransparency sets; the RGB part is changed separately by
	 * setGraphTransparencyColor.
	 */
	protected Color transparencyColor = Color.gray;
	protected Color outlineClr;

	protected Font barLabelFont = null;
	/**
	 * OTHER bar state: categories folded into one OTHER category, with positive and negative
	 * totals drawn as two pieces at that category's mapper position. The lists name the folded
	 * categories so selections and drilldowns can expand to them.
	 */
	protected boolean showOtherBar = false;
	protected static final int NOT_OTHER_BAR = 0;
	protected static final int POSITIVE_OTHER_BAR = 1;
	protected static final int NEGATIVE_OTHER_BAR = 2;
	protected String OTHER_CATEGORY = "OTHER";
	protected ArrayList otherCatList = new ArrayList();
	protected ArrayList otherPosCatList = new ArrayList();
	protected ArrayList otherNegCatList = new ArrayList();
	protected double otherPosRespValue;
	protected double otherNegRespValue;
	/**
	 * Set by selectInLayer when the selection rectangle hits the positive or negative OTHER piece;
	 * drawSelected reads them to hatch those pieces.
	 */
	private boolean isPositiveBarSelected;
	private boolean isNegativeBarSelected;

	/**
	 * Property ids this element accepts; the constructor registers them and also appends them to
	 * userSetProperties.
	 */
	public static final int[] supportedBarElementProperties = { 
		BaseElementPropertyInterface.DISABLE_SORT_BY_RESPONSE, BaseElementPropertyInterface.Y_AXIS_FORMAT, BaseElementPropertyInterface.X_AXIS_FORMAT, BaseElementPropertyInterface.X_MIN_DISCRETE_TICK_COUNT, BarPropertyInterface.COLOR_BY_SCHEME_ONLY, BarPropertyInterface.COLOR_BY, BarPropertyInterface.OUTLINE_ON, BarPropertyInterface.GRADIENT_DISABLE, BarPropertyInterface.GRADIENT_ON, BarPropertyInterface.SHOW_LABEL,
		BarPropertyInterface.SORT_ORDER, BarPropertyInterface.SCALE_FACTOR, BarPropertyInterface.NUMBER_BARS, BarPropertyInterface.DISPLAY_BAR_RANGE, BarPropertyInterface.OUTLINE_COLOR, BarPropertyInterface.GROUP_DISPLAY_TYPE, BarPropertyInterface.IS_MULTIPLE_RESPONSE, BarPropertyInterface.IS_BAR_GROUPED, BarPropertyInterface.CLUSTER_WIDTH_FACTOR, BarPropertyInterface.BAR_WIDTH, BarPropertyInterface.USER_SET_BAR_WIDTH, BarPropertyInterface.ACTUAL_CLUSTER_BAR_COUNT, BarPropertyInterface.CLUSTER_BAR_COUNT, BarPropertyInterface.SHOW_USER_RESPONSE_STAT_ON_AXIS, BarPropertyInterface.SHOW_ACTUAL_RESPONSE_STAT_ON_AXIS, GraphPropertyInterface.GRAPH_LEGEND_NAMES, GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES, GraphPropertyInterface.GRAPH_CURRENT_LEGEND, GraphPropertyInterface.GRAPH_X_VALUE_COUNT, GraphPropertyInterface.GRAPH_X_ACTUAL_VALUE_COUNT, LegendPropertyInterface.LEGEND_ENTRIES, LegendPropertyInterface.LEGEND_TITLE_TEXT,
		LegendPropertyInterface.LEGEND_VARIABLE, LegendPropertyInterface.LEGEND_CONTINUOUS
	}; 


	/**
	 * Registers the bar settings tab and creates the roles: one discrete category, up to
	 * MAX_RESPONSES continuous responses, one discrete group, error low and high, a color index
	 * and a tip. It then sets defaults; the outline color comes from the inherited style, which
	 * must already exist at this point.
	 */
	public AbstractBarElement() {
		addChartTabInfo("com.ralnoro.graphics.silk.ui.BarElementPanel", 
			ResourceLoader.getResourceString("com.ralnoro.graphics.silk.base.silk_base_NLS", "BarElement.Bar.txt", "Bar"));

		// The registry returns shared role objects by name, so getSupportedRoles can later look
		// the same roles up again by name.
		Roles role = Roles.getInstance(null); 
		categoryRole = role.getRoleObject("ROLE_CATEGORY"); 
		roles.newRole(categoryRole, "Category", 1);
		roles.setRoleType(categoryRole, RoleManager.ROLE_TYPE_ANY);
		roles.setDiscrete(categoryRole, true);
		roles.setSupportsDiscrete(categoryRole, false);
		roles.setSortOrder(categoryRole, RoleInterface.ROLE_SORT_DATA);
		responseRole = role.getRoleObject("ROLE_RESPONSE");
		roles.newRole(responseRole, "Response", MAX_RESPONSES);
		roles.setRoleType(responseRole, RoleManager.ROLE_TYPE_CONTINUOUS);
		groupRole = role.getRoleObject("ROLE_GROUP"); 
		roles.newRole(groupRole, "Group", 1);
		roles.setRoleType(groupRole, RoleManager.ROLE_TYPE_ANY);
		roles.setDiscrete(groupRole, true);
		errorLowRole = role.getRoleObject("ROLE_ERROR_LOW");
		roles.newRole(errorLowRole, "Error low", 1);
		roles.setRoleType(errorLowRole, RoleManager.ROLE_TYPE_CONTINUOUS);
		errorHighRole = role.getRoleObject("ROLE_ERROR_HIGH");
		roles.newRole(errorHighRole, "Error high", 1);
		roles.setRoleType(errorHighRole, RoleManager.ROLE_TYPE_CONTINUOUS);
		colorIndexRole = role.getRoleObject("ROLE_COLOR_INDEX");
		roles.newRole(colorIndexRole, "Color index", 1);
		roles.setRoleType(colorIndexRole, RoleManager.ROLE_TYPE_CONTINUOUS);
		tipRole = role.getRoleObject("ROLE_TIP");
		roles.newRole(tipRole, "Tip", 1);
		roles.setRoleType(tipRole, RoleManager.ROLE_TYPE_ANY);

		rbBar = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.bar.silk_bar_NLS");
		// Id 0 with a localized label and a plain label; setColorBy, the legend queries and
		// setRoleResponseEnum compare colorBy against both forms.
		responseSign = new com.ralnoro.graphics.silk.util.SILKNumber(0, ResourceLoader.getResourceString(rbBar, "Bar.ResponseSign.txt","Response Sign"), "Response Sign");
		
		widthFactor = 0.85;
		clusterWidthFactor = 1.0;
		// Initial outline color; drawChart reloads it from the "Outlines" style on every paint, so
		// a color set through OUTLINE_COLOR lasts only until the next paint.
		outlineClr = style.getLineStyleElement("Outlines").getLineColor();
		outlineOn = true;
		axisDefaults = new AxisDefaults();

		// Starting label font at size 10; layoutChart replaces it through setDefaultBarLabelFont
		// when labels are shown.
		barLabelFont = FontManager.getFont(axisDefaults.valueFontName, axisDefaults.valueFontType, 10);
		setSupportedProperties(supportedBarElementProperties); 
		userSetProperties.appendProperties(supportedBarElementProperties); 
	}

	/**
	 * Applies the role change, refreshes the sort metadata and category list, then fires range
	 * events. The category-axis range (dimension 1 for vertical bars, 2 for horizontal) is only
	 * fired for event type 5 or a category-based sort; the response-axis range is fired on every
	 * call. Axis-data and rebuild events follow.
	 */
	@Override
	public void roleChanged(RoleEvent e)
	{
		switch (e.type)
		{
		case RoleEvent.SET_ROLE:
		case RoleEvent.ADD_ROLE:
			setRole(e);
			break;
		case RoleEvent.REMOVE_ROLE:
			removeRole(e);
			break;
		case RoleEvent.SET_SORT_ORDER:
			setSortOrder(e);
			break;
		default:
			break;
		}
		setSortMetadata(); // Note: This needs to happen before the Category sort
		// Rebuilds categoryList and the counts from fresh summary tuples, so the range events
		// below see the new categories.
		createCategoryList(); // In case the category sort order changed
		if (isVerticalBar) {
			if (e.type == 5 || isCurrentSortTypeOnCategory())
				fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0,
						null, (byte) 1));
			//  Response range may have changed due to MR selection
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0,
					null, (byte) 2));
		}
		else {
			if (e.type == 5 || isCurrentSortTypeOnCategory())
				fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0,
						null, (byte) 2));
			//  Response range may have changed due to MR selection
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0,
					null, (byte) 1));
		}
		// The axis-data event comes before the rebuild, so listeners update the axes before the
		// layer rebuilds.
		fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
		fireLayerListenerChanged(LayerChangedEvent.REBUILD);
	}

	public abstract void setAbsolute(boolean absolute);
	public abstract void getSortedCategories();
	protected abstract String getFormattedLabel(Object value);
	protected abstract void removeRole(RoleEvent e);
	/**
	 * Reorders categories by the parallel response list; setResponseSortOrder passes order 1 for
	 * ascending and -1 otherwise.
	 */
	protected abstract void sortCategoriesOnResponse(Object[] categories, ArrayList responseValues, int order);
	protected abstract void buildResponseValuesList(Object[] categories, ArrayList responseValues);
	protected abstract void drawLabels(Graphics g);
	/**
	 * Fills renderingData, renderingGroupedData or renderingMRData; summaryVarVals is a scratch
	 * array of length 2 on grouped charts and 1 otherwise.
	 */
	protected abstract void BuildData(Object summaryVarVals[]);
	/**
	 * Fills the map drawSelected reads: category value to a LinkedHashMap whose keys are response
	 * indices in multiple-response mode and group values otherwise, each mapped to a numeric
	 * response.
	 */
	protected abstract void buildSelectionData(LinkedHashMap selectionList);
	protected abstract String getToolTiptext(Object category, int catIndex, int respIndex, double respValue,
			Object group);
	protected abstract void drawBars(Graphics g);
	/**
	 * Draws one bar piece; callers pass the category loop position, the group or response
	 * position, the cluster count (0 for multiple responses) and the category mapper index as
	 * barCenter.
	 */
	protected abstract void renderBars(Graphics g, Color clr, int catIndx, int grpIndx, int numberOfCluster,
			int barCenter, double respValue, int respIndex, int randNumber);
	/**
	 * mapValues false is used when keys must match the raw category values in tuples; the legend
	 * also asks for mapped values for its labels.
	 */
	protected abstract Object[] getUniqueCategoryValues(boolean mapValues);
	/**
	 * Only category (also the X role), group and response assignments need extra work here; other
	 * roles rely on the refresh that roleChanged does afterwards.
	 */
	protected void setRole(RoleEvent e) {
		switch (e.role) {
		case RoleInterface.ROLE_CATEGORY_ENUM:
		case RoleInterface.ROLE_X_ENUM:
			setRoleCategoryEnum();
			break;
		case RoleInterface.ROLE_GROUP_ENUM:
			setRoleGroupEnum();
			break;
		case RoleInterface.ROLE_RESPONSE_ENUM:
			setRoleResponseEnum();
			break;
		default:
			break;
		}
	}
	/**
	 * Rejects a null variable or role without touching the role manager and reports false.
	 */
	@Override
	public boolean addRole(Object variableId, Object role)
	{
		if (role != null && variableId != null) {
			return super.addRole(variableId, role);
		}
		return false;
	}

	/**
	 * Without a data filter there is nothing to map. Otherwise the stat-on-axis flags are cleared,
	 * a numeric category turns response sorting off, a character category returns to data order,
	 * and the category mapper is created or re-pointed. The display window then covers every bar,
	 * and a legend retitle is fired when a color index is assigned.
	 */
	protected void setRoleCategoryEnum() {
		if (filter != null) {
			showStatOnAxis = false;  //  Disable if category role changes
			userShowRespStatOnAxis = false;
			Object o = roles.getVariable(categoryRole, 0);
			int observations = filter.getNumberObservations(-1);
			if (filter.isNumericVariable(o)) {
				responseSortType = RoleInterface.ROLE_SORT_NONE;
			}
			else {
				categorySortType = RoleInterface.ROLE_SORT_DATA;
			}
			if (categoryMapper == null) {
				categoryMapper = new CharacterVariableMapper(filter,null);
				categoryMapper.setIncludeMissing(isMissingDiscreteIncluded());
				categoryMapper.setVariable(o);
			}
			else {
				categoryMapper.setVariable(o);
			}

			// categorySortType must hold a Number here, or the cast fails.
			categoryMapper.setSort(((Number) categorySortType).intValue());
			// The display window is reset to show every bar: 1 through the mapper's value count.
			displayBarStart = 1;
			displayBarEnd = numberOfBars = categoryMapper.getNumberValues();
			// In AUTO mode the statistic is shown on the axis when rows are summarized: 20
			// observations over 5 categories makes 20 != 5, so showStatOnAxis becomes true, while
			// 5 observations over 5 categories leaves it false.
			if (responseStatDisplay == AUTO) {
				if (userShowRespStatOnAxis) {
					showStatOnAxis = userShowRespStatOnAxis;
				}
				else {
					showStatOnAxis = (observations != numberOfBars);
				}
			}
			// A color-index legend is titled by the category, so its title has to follow the new
			// category variable.
			if (roles.getVariable(colorIndexRole, 0) != null) {
				lce.setAction(LayerChangedEvent.LEGEND_TITLE_CHANGED);
				lce.setBuildData(categoryRole.toString());
				fireLayerListenerChanged(lce);
			}
		}
	}

	/**
	 * Reads every assigned response. More than one response turns on multiple-response mode and
	 * removes the group, color-index and error roles; a single response re-creates them. The
	 * index-to-variable responseLink is rebuilt, the statistic may change for NONPARM charts, and
	 * the current sort is applied again.
	 */
	public void setRoleResponseEnum() {
		respVars = (Object[]) roles.getVariable(responseRole);
		numberOfResponse = (respVars != null) ? respVars.length : 1;
		if (numberOfResponse > 1) {
			allowMultiResponse = true;
			roles.deleteRole(groupRole);
			roles.deleteRole(colorIndexRole);
			roles.deleteRole(errorLowRole);  //  Error bars currently not
			roles.deleteRole(errorHighRole); //  supported in MR mode
			// Multiple responses only turn the OTHER bar off here; setOtherBarEnabled does nothing
			// more when neither mode is active.
			setOtherBarEnabled();
		}
		else {
			roles.newRole(groupRole, "Group", 1);
			roles.newRole(colorIndexRole, "Color index", 1);
			roles.newRole(errorLowRole, "Error low", 1);
			roles.newRole(errorHighRole, "Error high", 1);

		}
		// The map is cleared or created so entries from a longer earlier response list do not
		// linger, e.g. keys 2 and 3 after going from four responses to two.
		if (responseLink != null)
			responseLink.clear();

		if (responseLink == null) {
			responseLink = new LinkedHashMap();
		}
		for (int i = 0; respVars != null && i < numberOfResponse; i++) {
			responseLink.put(new Integer(i), respVars[i]);
		}
		respVar = (respVars != null) ? respVars[0] : null;
		// On NONPARM charts a response variable replaces statistic codes 12 and 11 with 1; any
		// other user-chosen code is kept.
		if (getChartType() == NONPARM && respVar != null
				&& (statType == 12 || statType == 11))
			statType = 1;

		// A sign-colored chart with a color index gets its legend retitled to the response-sign
		// label.
		if (getChartType() == PARM && colorBy != null &&
				(colorBy.equals(responseSign) || colorBy.toString().equalsIgnoreCase("Response Sign"))
				&& roles.getVariable(colorIndexRole, 0) != null) {
			lce.setAction(LayerChangedEvent.LEGEND_TITLE_CHANGED);
			lce.setBuildData(responseSign.toString());
			fireLayerListenerChanged(lce);
		}
		// Re-applies whichever of the response or category sort is active against the new
		// responses.
		persistSortOrder();
	}

	/**
	 * Creates or re-points the group mapper and leaves multiple-response mode, because groups and
	 * multiple responses exclude each other. The response sort is set to data order, the rendering
	 * maps are rebuilt, and the legend is retitled with the group role. Nothing happens without a
	 * filter.
	 */
	protected void setRoleGroupEnum() {
		if (filter != null) {
			if (groupMapper == null) {
				groupMapper = new CharacterVariableMapper(filter, roles.getVariable(groupRole, 0));

			}
			else {
				groupMapper.setVariable(roles.getVariable(groupRole, 0));
			}
			allowMultiResponse = false;
			responseSortType = RoleInterface.ROLE_SORT_DATA;
			buildRenderingData();
			lce.setAction(LayerChangedEvent.LEGEND_TITLE_CHANGED);
			lce.setBuildData(groupRole.toString());
			fireLayerListenerChanged(lce);
		}
	}

	/**
	 * Rebuilds categoryList from summary tuples. A missing category variable or a null tuple
	 * vector leaves categoryList null, which stops drawing and probing; otherwise the tuples are
	 * grouped by buildGroupListPerCategory.
	 */
	protected void createCategoryList() {
		if (filter == null)
			return;
		int catVarIndex = filter.getVariableIndex(roles.getVariable(categoryRole, 0));
		int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
		if (catVarIndex < 0) {
			categoryList = null;
			return;
		}
		if (defaultStatistics == null) {
			defaultStatistics = new DefaultStatistics(filter);

		}
		if (defaultStatistics == null) {
			categoryList = null;
		}

		// Tuples have the category in slot 0 and, on grouped charts, the group in slot 1, matching
		// this summaryVars order.
		if (grpVarIndex > -1) {
			summaryVars = new Object[] { roles.getVariable(categoryRole, 0), roles.getVariable(groupRole, 0) };
		}
		else {
			summaryVars = new Object[] { roles.getVariable(categoryRole, 0) };
		}

		// PARM charts summarize the response alone; NONPARM charts also pass frequencyVar.
		if (getChartType() == PARM) {
			tuple = defaultStatistics.getSummaryVarsTuples(summaryVars, respVar);
		}
		else {
			tuple = defaultStatistics.getSummaryVarsTuples(summaryVars, respVar, frequencyVar);
		}

		if (tuple == null) {
			categoryList = null;
			return;
		}

		buildGroupListPerCategory();
	}

	/**
	 * Turns summary tuples into categoryList and then rebuilds the error and color-index maps and
	 * the category counts. Only tuples whose category is among the non-missing unique values are
	 * kept, so a missing category value gets no bar.
	 */
	protected void buildGroupListPerCategory() {
		int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));

		LinkedHashMap catList = new LinkedHashMap();
		Map grpList = new LinkedHashMap();

		Object catVals[] = getUniqueCategoryValues(false);
		LinkedHashMap lhm = new LinkedHashMap();
		for (int i = 0; i < catVals.length; i++) {
			lhm.put(catVals[i], catVals[i]);
		}

		for (int i = 0; i < tuple.size(); i++) {
			Object val[] = (Object[]) tuple.elementAt(i);
			// Ungrouped tuples all use key 0 with a null value, so each category ends up with a
			// single-entry group map.
			Object grpKeyObj = new Integer(0);
			Object grpValueObj = null;
			if (grpVarIndex > -1) {
				grpKeyObj = new Integer(groupMapper.getIndex(val[1]));
				grpValueObj = val[1];
			}
			if (lhm.containsKey(val[0])) { // Not Missing
				// When a category is seen again, its group map gains the new key and is copied
				// into a TreeMap, which orders groups by mapper index. Tuples (A, g2) then (A, g0)
				// with indices 2 and 0 give A the keys {0, 2}. A category seen only once keeps its
				// one-entry LinkedHashMap.
				if (catList.containsKey(val[0])) {
					grpList = (Map) catList.get(val[0]);
					if (grpList != null) {
						grpList.put(grpKeyObj, grpValueObj);
						grpList = (Map) new TreeMap(grpList);
					}
					else {
						grpList = new LinkedHashMap();
						grpList.put(grpKeyObj, grpValueObj);
					}
				}
				else {
					grpList = new LinkedHashMap();
					grpList.put(grpKeyObj, grpValueObj);
				}
				catList.put(val[0], grpList);
			}
		}

		buildErrorLists();
		colorIndexList = null;
		int colorIndexVarIndex = filter.getVariableIndex(roles.getVariable(colorIndexRole, 0));
		// A color index only applies when there is a group or a single response; in
		// multiple-response mode without a group colorIndexList stays null.
		if (colorIndexVarIndex > -1) {
			if (grpVarIndex > -1) {
				colorIndexList = new LinkedHashMap();
				// Scans every observation and keeps the first usable color index per group mapper
				// index; NaN and negative values are skipped and fractions are truncated. Rows B:3
				// then B:5 give B color 3, and 2.7 becomes 2.
				for (int i = 0; i < filter.getNumberObservations(-1); i++) {
					Object grpObj = filter.getFormattedValue(roles.getVariable(groupRole, 0), i, null);
					grpObj = new Integer(groupMapper.getIndex(grpObj));
					double colorIndexVal = filter.getNumericValue(roles.getVariable(colorIndexRole, 0), i);
					if (grpObj != null && !Double.isNaN(colorIndexVal) && colorIndexVal >= 0
							&& !colorIndexList.containsKey(grpObj)) {
						colorIndexList.put(grpObj, new Integer((int) colorIndexVal));
					}
				}
			}
			else if (numberOfResponse == 1) {
				colorIndexList = new LinkedHashMap();
				// Ungrouped charts key colors by position in the unique category list, not by
				// mapper index, so sorting the mapper does not move the colors.
				LinkedHashMap uniqueCatList = new LinkedHashMap();
				Object uniqueCatVals[] = getUniqueCategoryValues(false);
				for (int i = 0; i < uniqueCatVals.length; i++) {
					uniqueCatList.put(uniqueCatVals[i], new Integer(i));
				} 
				for (int i = 0; i < filter.getNumberObservations(-1); i++) {
					Object catObj = filter.getFormattedValue(roles.getVariable(categoryRole, 0), i, null);
					int catIndx = -1;
					if (uniqueCatList.containsKey(catObj)) {
						catIndx = ((Number) uniqueCatList.get(catObj)).intValue();
						if (catIndx > -1) {
							catObj = new Integer(catIndx);
							double colorIndexVal = filter.getNumericValue(roles.getVariable(colorIndexRole, 0), i);
							if (catObj != null && !Double.isNaN(colorIndexVal) && colorIndexVal >= 0
									&& !colorIndexList.containsKey(catObj)) {
								colorIndexList.put(catObj, new Integer((int) colorIndexVal));
							}
						}
					}
				}
			}
		}
		// Published only after every map is built, so readers do not see a half-filled list.
		// singleBar is true for exactly one category, and the actual count drives xValueCount
		// unless the user set one.
		categoryList = catList;
		singleBar = categoryList.keySet().toArray().length == 1;

		actualXValueCount = categoryList.keySet().toArray().length;
		if (!userSetXValueCount)
			xValueCount = actualXValueCount;

	}
	/**
	 * Persist the sort order according to the user's sort role selection
	 * (category or response).
	 */
	protected void persistSortOrder() {
		// A response sort, when present, takes precedence; otherwise the role's category sort is
		// re-read.
		if (responseSortType != null) {
			setResponseSortOrder();
		}
		else {
			setCategorySortOrder();
		}
	}
	/**
	 * Used to determine if we can sort based on the current categoryList.
	 * 
	 * @return true if the current sort is on the category
	 */
	protected boolean isCurrentSortTypeOnCategory() {
		if (categorySortType != null) {
			// A custom category order combined with an active response sort means the bars follow
			// the rendering data order, so the category list cannot be used.
			if (categorySortType.equals(RoleInterface.ROLE_SORT_CUSTOM) && responseSortType != null) {
				return false;
			}
			return true;//We can use the categoryList for this sort.
		}
		else if (responseSortType != null) {
			return false;
			//  The rendering code is using the ArrayList in the 
			//  renderingData map.
		}
		else {
			// With neither sort type set the bars follow the category list.
			return true;
		}
	}
	/**
	 * Sets the sort order for the category. This method is called when the
	 * sortOrder changes on the categoryRole
	 */
	protected void setCategorySortOrder() {
		// Reading the role's order also drops any response sort, so only one sort stays active; a
		// non-Number order is stored but not sent to the mapper.
		categorySortType = roles.getSortOrder(categoryRole);
		responseSortType = null;
		if (categoryMapper != null && categorySortType instanceof Number) {
			categoryMapper.setSort(((Number) categorySortType).intValue());
		}
	}
	/**
	 * Sets the sort order for the category/label. Called when the sort order of
	 * either role changes.
	 */
	protected void setSortOrder(RoleEvent re) {
		// Handles sort changes for role value 1 (category) and 17 (response); other roles and a
		// missing filter or mapper are ignored. An order equal to the current one returns early so
		// the mapper is not re-sorted for nothing.
		if (filter == null || categoryMapper == null) {
			return;
		}
		int roleInt = re.role;
		if (roleInt == 1) {
			if (categorySortType != null && categorySortType.equals(roles.getSortOrder(categoryRole))) {
				return;
			}
			setCategorySortOrder();
			// After a category sort the response role's sort is cleared so the sort UI shows only
			// one active sort.
			roles.setSortOrder(responseRole, null);
		}
		else if (roleInt == 17) {
			// A response sort needs the category list and statistics to compute per-category
			// values, so it waits until they exist.
			if (categoryList == null || defaultStatistics == null) {
				//  Nothing to sort until the category list has been built.
				return;
			}
			Object order = roles.getSortOrder(responseRole);
			if (responseSortType != null && responseSortType.equals(order)) {
				return;
			}
			// A data-order request on the response role is ignored, leaving the current sort in
			// place.
			if (RoleInterface.ROLE_SORT_DATA.equals(order)) {
				//  Data order is not a response sort order.
				return;
			}
			responseSortType = order;
			// A Number order equal to ROLE_SORT_DESCENDING sets DESCENDING; any other Number sets
			// ASCENDING.
			if (order instanceof Number) {
				if (((Number) order).intValue() == RoleInterface.ROLE_SORT_DESCENDING.intValue()) {
					sortOrder = DESCENDING;
				}
				else {
					sortOrder = ASCENDING;
				}
			}
			setResponseSortOrder();
		}
	}
	/**
	 * Uses the response sort type specified by the user to resort the category
	 * categoryMapper based on the response values. With a group or multiple
	 * responses the category sort order is kept.
	 */
	protected void setResponseSortOrder() {
		// Applies the active response sort. ROLE_SORT_NONE falls back to the category sort, and
		// grouped or multiple-response charts drop the response sort and keep the category order.
		// Otherwise the categories are ordered by their response values. responseSortType is
		// compared with the role constants by reference.
		if (categoryMapper == null) {
			return;
		}
		if (responseSortType == RoleInterface.ROLE_SORT_NONE) {
			// A character category falls back to sort code 0; a numeric category keeps its current
			// code.
			if (!filter.isNumericVariable(roles.getVariable(categoryRole,0)))
				categorySortType = new Integer(0);
			categoryMapper.setSort(((Number) categorySortType).intValue());
			return;
		}
		if (filter.getVariableIndex(roles.getVariable(groupRole, 0)) > -1 || (allowMultiResponse && numberOfResponse > 1)) {
			//remove response sort when group is present.
			responseSortType = null;
			if (categorySortType == null) {
				// Code -3 is the default when no category sort was recorded; it is also used below
				// before reading values for a response sort.
				categorySortType = new Integer(-3);
			}
			categoryMapper.setSort(((Number) categorySortType).intValue());
			return;
		}

		// The mapper is put in a fixed order first, so the category array and the response list
		// built from it line up index by index.
		categorySortType = new Integer(-3);
		categoryMapper.setSort(((Number) categorySortType).intValue());
		Object catArray[] = categoryMapper.getValues();
		ArrayList responseValsList = new ArrayList();

		buildResponseValuesList(catArray, responseValsList);

		// Anything other than ROLE_SORT_ASCENDING is treated as descending, order -1.
		int cOrder = -1;
		if (responseSortType == RoleInterface.ROLE_SORT_ASCENDING) {
			cOrder = 1;
		}
		else if (responseSortType == RoleInterface.ROLE_SORT_DESCENDING) {
			cOrder = -1;
		}
		sortCategoriesOnResponse(catArray, responseValsList, cOrder);
	}
	/**
	 * Sets the supported sortable roles and sorting directions for this bar.
	 */
	protected void setSortMetadata() {
		// Publishes which roles can be sorted and in which directions; roleChanged calls this
		// before rebuilding the category list.
		roles.setSupportedSortRoles(buildSupportedSortableRoles());
		roles.setSortsSupported(categoryRole, buildSupportedSortDirections(categoryRole));
		roles.setSortsSupported(responseRole, buildSupportedSortDirections(responseRole));
	}
	/**
	 * Stores all the possible sorting directions that the role 'role' can be
	 * sorted.
	 * 
	 * @param role
	 *            the role
	 * @return the supported sort directions, or null
	 */
	public int[] buildSupportedSortDirections(Object role) {
		// Role value 1 gets directions {1, -1, 0}. Role value 17 gets {1, -1} when the category is
		// a character variable, or {-2, 1, -1} when it is numeric. Other roles, or a missing
		// filter, get null.
		if (role == null || filter == null) {
			return null;
		}
		if (role instanceof Number && ((Number) role).intValue() == 1) {
			int[] categorySortArray = { 1, -1, 0 };
			return categorySortArray;
		}
		else if (role instanceof Number && ((Number) role).intValue() == 17) {
			if (!filter.isNumericVariable(roles.getVariable(categoryRole,0))) {
				int[] responseSortArray = { 1, -1 };
				return responseSortArray;
			}
			else {
				int[] responseSortArray = { -2, 1, -1 };
				return responseSortArray;
			}
		}
		else {
			return null;
		}
	}
	/**
	 * Builds array of arrays which contain the role(s) can be sorted together
	 * (independently (returns array of size 1) and jointly(array of size 2)).
	 * 
	 * @return Object[][]
	 */
	public Object[][] buildSupportedSortableRoles() {
		// Character categories are sortable; the response is sortable unless sorting by response
		// is disabled, a group is assigned, or several responses are active. A character category
		// with one response and no group gives {{categoryRole, responseRole}}; a numeric grouped
		// category gives null.
		if (filter == null) {
			return null;
		}
		boolean cat = false;
		boolean resp = false;

		if (!filter.isNumericVariable(roles.getVariable(categoryRole,0))) {		
			cat = true;
		}
		//  Disable response sort on grouped plots or if there are more
		//  than one response.
		if (!disableSortByResponse && filter.getVariableIndex(roles.getVariable(groupRole, 0)) <= -1 && (!allowMultiResponse || numberOfResponse <= 1)) {
			resp = true;
		}
		if (cat && resp) {
			Object[][] sortMetadata = { { categoryRole, responseRole}}; //Category, Response
			return sortMetadata;
		}
		else if (cat) {
			Object[][] sortMetadata = { { categoryRole}}; //category sortable independently
			return sortMetadata;
		}
		else if (resp) {
			Object[][] sortMetadata = { { responseRole}}; //response sortable independently
			return sortMetadata;
		}
		else {
			return null;
		}
	}
	/**
	 * Rebuilds the error maps from every observation. They only exist for ungrouped,
	 * single-response charts, so grouped and multiple-response charts draw no whiskers. Needs
	 * categoryMapper, since keys are category mapper indices.
	 */
	protected void buildErrorLists() {
		int errorLowVarIndex = filter.getVariableIndex(roles.getVariable(errorLowRole, 0));
		int errorHighVarIndex = filter.getVariableIndex(roles.getVariable(errorHighRole, 0));
		int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
		errorLowList = null;
		errorHighList = null;
		if (grpVarIndex == -1 && numberOfResponse <= 1) {
			if (errorLowVarIndex > -1) {
				errorLowList = new LinkedHashMap();
			}
			if (errorHighVarIndex > -1) {
				errorHighList = new LinkedHashMap();
			}
			if (errorLowVarIndex > -1 || errorHighVarIndex > -1) {
				// Only positive, non-NaN errors are kept, and a later row for the same category
				// replaces an earlier one: rows A:1.5 then A:2.0 store 2.0, while A:0 or A:-1 adds
				// nothing.
				for (int i = 0; i < filter.getNumberObservations(-1); i++) {
					Object catObj = filter.getFormattedValue(roles.getVariable(categoryRole, 0), i, null);
					int catVal = categoryMapper.getIndex(catObj);
					if (errorLowVarIndex > -1 && catVal > -1) {
						double errorLowVal = filter.getNumericValue(roles.getVariable(errorLowRole, 0), i);
						if (catObj != null && !Double.isNaN(errorLowVal) && errorLowVal > 0) {
							errorLowList.put(new Integer(catVal), new Double(errorLowVal));
						}
					}
					if (errorHighVarIndex > -1 && catVal > -1) {
						double errorHighVal = filter.getNumericValue(roles.getVariable(errorHighRole, 0), i);
						if (catObj != null && !Double.isNaN(errorHighVal) && errorHighVal > 0) {
							errorHighList.put(new Integer(catVal), new Double(errorHighVal));
						}
					}
				}
			}
		}
	}

	/**
	 * When the category axis receives a discrete or ordinal range, the category mapper is refilled
	 * in the range's value order, so bar positions follow the axis. The error maps are rebuilt
	 * because they are keyed by mapper index. A change in category count also resets the side
	 * margins and lays the chart out again.
	 */
	@Override
	public void setRange(byte dim, int gridIndex, DataRange range)
	{

		super.setRange(dim, gridIndex, range);
		if (this instanceof AbstractBarElement && (dim == 1 || dim == 2)
				&& (range instanceof DiscreteRange || range instanceof OrdinalRange) && categoryMapper != null)
		{
			DiscreteRange dr = (DiscreteRange) range;
			Vector values = dr.getValues();
			int size = values.size();
			boolean rebuild = false;
			if (size != categoryMapper.getNumberValues())
			{
				rebuild = true;
			}

			categoryMapper.removeAllValues();
			for (int catIndex = 0; catIndex < size; catIndex++) {
				categoryMapper.addValue(values.elementAt(catIndex));
			}
			buildErrorLists();
			if (rebuild) {
				prefInnerMargin.left = 0;
				prefInnerMargin.right = 0;
				if (categoryList != null) {
					actualXValueCount = categoryList.keySet().toArray().length;
					if (!userSetXValueCount)
						xValueCount = actualXValueCount;
				}
				layoutChart();
			}
		}
	}

	/**
	 * A data value change re-applies the sort, rebuilds the category list and fires both axis
	 * ranges; every event type is then passed on to the base element.
	 */
	@Override
	public void dataFilterChanged(DvrDataFilterEvent evt)
	{
		switch (evt.type) {
			case DvrDataFilterEvent.DATA_VALUE_CHANGE:
				persistSortOrder();
				createCategoryList();
				fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0,
						null, (byte) 1));
				fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0,
						null, (byte) 2));
				break;
			default:
		}
		
		super.dataFilterChanged(evt);
		
	}

	/**
	 * Answers property queries, preferring a pending value still waiting to be applied. The legend
	 * queries share one precedence: group, then multiple responses, then color index, then
	 * coloring by response sign, then any other colorBy choice. With none of these the legend
	 * names are empty and the entries are null.
	 */
	@Override
	public Object getPropertyValue(int id)
	{
		if (pendingProperties.isPending(id)) { // Property has been pending
			return pendingProperties.getValueById(id);
		}
		Object rc = null;
		switch (id) {
			case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
			case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:
				if (filter != null) {
					Vector legNames = new Vector();
					int grpIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
					if (grpIndex > -1) {
						legNames.add(groupRole);
					}
					else if (allowMultiResponse && numberOfResponse > 1) {
						legNames.add(responseRole);
					}
					else if (colorIndexList != null) {
						legNames.add(categoryRole);
					}
					else if (grpIndex == -1 && colorBy != null && (colorBy.equals(responseSign)
							|| colorBy.toString().equalsIgnoreCase("Response Sign"))) {
						legNames.add(responseSign);
					}
					else if (grpIndex == -1 && colorBy != null && (!colorBy.equals(responseSign)
							&& !colorBy.toString().equalsIgnoreCase("Response Sign"))) {
						legNames.add(categoryRole);
					}

					// The vector is copied into an Object[] so callers get an array of role
					// identifiers.
					Object[] ln = new Object[legNames.size()];
					legNames.copyInto(ln);
					rc = ln;
				}
				break;
			case LegendPropertyInterface.LEGEND_ENTRIES:
				{
					int groupIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
					Color color = null;
					if (groupIndex > -1 && categoryList != null) {
						Vector legendEntries = new Vector();
						if (colorIndexList != null) {
							// Group entries colored by color index: a group whose mapper index has
							// no color index gets the "Missing" fill, and groups the mapper does
							// not know get no entry.
							Object groupVals[] = ((DataFilterInfoInterface) filter).getUniqueValues(roles.getVariable(groupRole, 0), false);							
							for (int i = 0; i < groupVals.length; i++) {
								Object grpObj = new Integer(groupMapper.getIndex(groupVals[i]));
								Object clrObj = colorIndexList.get(grpObj);
								if (clrObj != null) {
									int clrVal = ((Number) clrObj).intValue();

									DataStyleElement dse = SILKUtilities.getStyleElement(groupVals[i].toString(), clrVal,
											2, style, fillAttrs.getReference(), null).getAsDataStyle();
									color = dse.getFillColor();
								}
								else {
									color = style.getFillStyleElement("Missing").getFillColor();
								}
								int grpVal;
								grpVal = groupMapper.getIndex(groupVals[i]);
								if (grpVal > -1) {
									MarkerStyleInterface ms = new MarkerAttrib(true, color);
									ms.setOutline(new Boolean(outlineOn));
									ms.setOutline(outlineClr);
									legendEntries.add(new LegendEntry(groupVals[i], ms, null));
								} 
							}
						}
						else {
							// Without color indices, group colors come from the group's position
							// in the unique value list, the same position drawGroupedBars uses
							// through uniqueGroupList.
							Object groupVals[] = ((DataFilterInfoInterface) filter).getUniqueValues(roles.getVariable(groupRole, 0), false);
							for (int i = 0; i < groupVals.length; i++) {
								String attrValueStr;
								int grpVal;
								grpVal = i;
								attrValueStr = groupVals[i].toString();
								DataStyleElement dse = SILKUtilities.getStyleElement(attrValueStr, grpVal,
										2, style, fillAttrs.getReference(), null).getAsDataStyle();
								
								color = dse.getFillColor();
								
								grpVal = groupMapper.getIndex(groupVals[i]);
								if (grpVal > -1) {
									MarkerStyleInterface ms = new MarkerAttrib(true, color);
									ms.setOutline(new Boolean(outlineOn));
									ms.setOutline(outlineClr);
									legendEntries.add(new LegendEntry(groupVals[i], ms, null));
								} 
							}
						}
						rc = legendEntries;
					}
					else if (allowMultiResponse && numberOfResponse > 1) {
						Vector legendEntries = new Vector(numberOfResponse);
						for (int i = 0; i < numberOfResponse; i++) {
							// One entry per response, labeled by the variable description and
							// styled by response position with style kind 1, matching drawMRBars.
							Object var = roles.getVariable(responseRole, i);
							var = filter.getVariableDescription(var);

							String attrValueStr = var.toString();
							DataStyleElement dse = SILKUtilities.getStyleElement(attrValueStr, i, 1, style,
								fillAttrs.getReference(), null).getAsDataStyle();
							color = dse.getFillColor();
							MarkerStyleInterface ms = new MarkerAttrib(true, color);
							ms.setOutline(new Boolean(outlineOn));
							ms.setOutline(outlineClr);
							legendEntries.add(new LegendEntry(var, ms, null));
						}
						rc = legendEntries;
					}
					else if (colorIndexList != null) {
						// Color positions come from the unmapped unique values, while the entry
						// labels and the mapper check use the mapped values.
						LinkedHashMap uniqueCatList = new LinkedHashMap();
						Object catVals[] = getUniqueCategoryValues(false);
						for (int i = 0; i < catVals.length; i++) {
							uniqueCatList.put(catVals[i], new Integer(i));
						}
						catVals = getUniqueCategoryValues(true);
						Vector legendEntries = new Vector(catVals.length);
						for (int i = 0; i < catVals.length; i++) {
							int catIndx = -1;
							catIndx = ((Number) uniqueCatList.get(catVals[i])).intValue();
							Object catObj = new Integer(catIndx);
							Object clrObj = colorIndexList.get(catObj);
							if (clrObj != null) {
								int clrVal = ((Number) clrObj).intValue();
								DataStyleElement dse = SILKUtilities.getStyleElement(catVals[i].toString(), clrVal,
									2, style, fillAttrs.getReference(), null).getAsDataStyle();
								color = dse.getFillColor();
							}
							else {
								color = style.getFillStyleElement("Missing").getFillColor();
							}
							int catIndex = -1;
							catIndex = categoryMapper.getIndex(catVals[i]);
							if (catIndex > -1) {
								MarkerStyleInterface ms = new MarkerAttrib(true, color);
								ms.setOutline(new Boolean(outlineOn));
								ms.setOutline(outlineClr);
								legendEntries.add(new LegendEntry(catVals[i], ms, null));
							}
						}
						// Adds an entry for the OTHER bar in the "Other" fill style only while it
						// is on and holds folded categories.
						if (showOtherBar && otherCatList != null && otherCatList.size() > 0) {
							String attrValueStr = "Other";
							FillStyleElement se = style.getFillStyleElement(attrValueStr);
							Color otherBarClr = se.getFillColor();
							MarkerStyleInterface ms = new MarkerAttrib(true, otherBarClr);
							ms.setOutline(new Boolean(outlineOn));
							ms.setOutline(outlineClr);
							legendEntries.add(new LegendEntry(OTHER_CATEGORY, ms, null));
						}
						rc = legendEntries;
					}
					else if (groupIndex == -1 && colorBy != null && (colorBy.equals(responseSign)
							|| colorBy.toString().equalsIgnoreCase("Response Sign"))) {
						// Sign legend: "-" takes the second data fill color and "+" the first, in
						// that order.
						Vector legendEntries = new Vector(2);
						Color[] fillColors = style.getDataFillColors();
						color = fillColors[1];
						MarkerStyleInterface ms = new MarkerAttrib(true, color);
						ms.setOutline(new Boolean(outlineOn));
						ms.setOutline(outlineClr);
						legendEntries.add(new LegendEntry("-", ms, null));
						color = fillColors[0];
						ms = new MarkerAttrib(true, color);
						ms.setOutline(new Boolean(outlineOn));
						ms.setOutline(outlineClr);
						legendEntries.add(new LegendEntry("+", ms, null));
						rc = legendEntries;
					}
					else if (groupIndex == -1 && colorBy != null && (!colorBy.equals(responseSign)
							&& !colorBy.toString().equalsIgnoreCase("Response Sign"))) {
						Object catVals[] = getUniqueCategoryValues(false);
						
						if (catVals != null && catVals.length > 0) {							
							Vector legendEntries = new Vector(catVals.length);
							for (int i = 0; i < catVals.length; i++) {
								String attrValueStr;
								int catVal = categoryMapper.getIndex(catVals[i]);
								if (catVal >= 0) {
									catVal = i;
									attrValueStr = catVals[i].toString();

									DataStyleElement dse = SILKUtilities.getStyleElement(attrValueStr, catVal,
											2, style, fillAttrs.getReference(), null).getAsDataStyle();

									color = dse.getFillColor();
									MarkerStyleInterface ms = new MarkerAttrib(true, color);
									ms.setOutline(new Boolean(outlineOn));
									ms.setOutline(outlineClr);
									legendEntries.add(new LegendEntry(catVals[i], ms, null));
								}
							}
							if (showOtherBar && otherCatList != null && otherCatList.size() > 0) {
								String attrValueStr = "Other";
								FillStyleElement se = style.getFillStyleElement(attrValueStr);
								Color otherBarClr = se.getFillColor();
								MarkerStyleInterface ms = new MarkerAttrib(true, otherBarClr);
								ms.setOutline(new Boolean(outlineOn));
								ms.setOutline(outlineClr);
								legendEntries.add(new LegendEntry(OTHER_CATEGORY, ms, null));
								
							}
							rc = legendEntries;
						}
					}
					break;
				}
			case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
				// Recomputed on every query with the same precedence as the legend names and
				// cached for LEGEND_VISIBLE and LEGEND_VARIABLE.
				currentLegend = null;
				if (filter.getVariableIndex(roles.getVariable(groupRole,0)) > -1) {
					currentLegend = (groupRole != null) ? groupRole.toString() : null;
				}
				if (currentLegend == null && allowMultiResponse && numberOfResponse > 1) {
					currentLegend = responseRole.toString();
				}
				if (currentLegend == null && colorIndexList != null) {
					currentLegend = categoryRole.toString();
				}
				if (currentLegend == null && colorBy != null && (colorBy.equals(responseSign)
						|| colorBy.toString().equalsIgnoreCase("Response Sign"))) {
					currentLegend = responseSign.toString();
				}
				else if (currentLegend == null && colorBy != null && (!colorBy.equals(responseSign)
						&& !colorBy.toString().equalsIgnoreCase("Response Sign"))) {
					currentLegend = categoryRole.toString();
				}
				rc = currentLegend;
				break;
			case GraphPropertyInterface.GRAPH_X_ACTUAL_VALUE_COUNT:
				rc = new Double(actualXValueCount);
				break;
			case LegendPropertyInterface.LEGEND_VISIBLE:
				// The legend is hidden when the cached current legend equals the category role.
				rc = new Boolean(!categoryRole.equals(currentLegend));
				break;
			case LegendPropertyInterface.LEGEND_TITLE_TEXT:
				{
					// Title precedence: group description or name, then the category for a
					// color-index legend, then the response-sign label or the category for
					// colorBy.
					Object groupVar = roles.getVariable(groupRole,0);
					if (filter != null && groupVar != null) {
						rc = filter.getVariableDescription(groupVar);

					}
					if (rc == null) {
						rc = groupVar;
					}
					if (rc == null && colorIndexList != null) {
						Object catVar = roles.getVariable(categoryRole, 0);
						if (filter != null && catVar != null) {
							rc = filter.getVariableDescription(catVar);
						}
						if (rc == null) {
							rc = catVar;
						}
					}
					else if (rc == null) {
						if (colorBy != null && (colorBy.equals(responseSign)
								|| colorBy.toString().equalsIgnoreCase("Response Sign"))) {
							rc = responseSign.toString();
						}
						else if (colorBy != null && (!colorBy.equals(responseSign)
								&& !colorBy.toString().equalsIgnoreCase("Response Sign"))) {
							Object catVar = roles.getVariable(categoryRole, 0);
							if (filter != null && catVar != null) {
								rc = filter.getVariableDescription(catVar);
							}
							if (rc == null) {
								rc = catVar;
							}
						}
					}
					
					
					break;
				}
			case BarPropertyInterface.SCALE_FACTOR:
				rc = new Double(widthFactor);
				break;
			case BarPropertyInterface.OUTLINE_ON:
				rc = new Boolean(outlineOn);
				break;
			case BarPropertyInterface.OUTLINE_COLOR:
				rc = outlineClr;
				break;
			case BarPropertyInterface.COLOR_BY_SCHEME_ONLY: 
				// TRUE whenever a group, multiple responses or a color index decides the colors;
				// FALSE only for a plain chart.
				rc = filter.getVariableIndex(roles.getVariable(groupRole, 0))<=-1 && (!allowMultiResponse
	                    || numberOfResponse <= 1) && colorIndexList == null ? Boolean.FALSE : Boolean.TRUE; 
				break;
			case LegendPropertyInterface.LEGEND_CONTINUOUS:
				rc = Boolean.FALSE;
				break;
			case BarPropertyInterface.GROUP_DISPLAY_TYPE:
				rc = new Integer(groupDisplayType);
				break;
			case BarPropertyInterface.SORT_ORDER:
				// Reports -1 whatever sortOrder holds.
				rc = new Integer(-1);
				break;
			case BarPropertyInterface.GRADIENT_ON:
				rc = new Boolean(gradient);
				break;
			case BarPropertyInterface.GRADIENT_DISABLE:
				rc = new Boolean(gradientDisable);
				break;
			case BarPropertyInterface.SHOW_LABEL:
				rc = new Boolean(showLabels);
				break;
			case BarPropertyInterface.DISPLAY_BAR_RANGE: 
				rc = getDisplayBarRange();
				break;
			case BarPropertyInterface.COLOR_BY:
				rc = colorBy;
				break;
			case BarPropertyInterface.NUMBER_BARS:
				rc = new Integer(numberOfBars);
				break;
			case BarPropertyInterface.IS_MULTIPLE_RESPONSE:
				rc = isMultipleResponseBar();
				break;
			case BarPropertyInterface.SHOW_ACTUAL_RESPONSE_STAT_ON_AXIS: 
				rc = showStatOnAxis; 
				break;
			case BarPropertyInterface.IS_BAR_GROUPED:
				rc = isGrouped();
				break;
			case BarPropertyInterface.CLUSTER_WIDTH_FACTOR:
				rc = new Double(clusterWidthFactor);
				break;
			case LegendPropertyInterface.LEGEND_VARIABLE:
				if (groupRole != null && groupRole.toString().equalsIgnoreCase(currentLegend)) {
					rc = roles.getVariable(groupRole, 0);
				}
				break;
			case BarPropertyInterface.BAR_WIDTH:
				rc = getBarWidth();
				break;
			case BaseElementPropertyInterface.X_MIN_DISCRETE_TICK_COUNT:
				// Null tells callers the tick count follows the data; otherwise the larger of the
				// user and actual counts is returned.
				if (userSetXValueCount)
					rc = new Integer(getXValueCount());
				else
					rc = null; // User Has Not Set X Value Count	
				break;
			case BarPropertyInterface.ACTUAL_CLUSTER_BAR_COUNT:
				rc = getNumberOFClusters();
				break;
			// Both axis label queries return the category variable's description or name.
			case BaseElementPropertyInterface.Y_AXIS_LABEL:
				rc = setCategoryAxisLabels();
				break;
			case BaseElementPropertyInterface.X_AXIS_LABEL:
				rc = setCategoryAxisLabels();
				break;
			case BaseElementPropertyInterface.Y_AXIS_ROLES:
				rc = new Object[] { RoleInterface.ROLE_RESPONSE };
				break;
			case BaseElementPropertyInterface.X_AXIS_ROLES:
				rc = new Object[] { RoleInterface.ROLE_CATEGORY };
				break;
			case BaseElementPropertyInterface.X_AXIS_GRIDLINES_VISIBLE:
				rc = Boolean.FALSE; 
				break;
			default:
				rc = super.getPropertyValue(id);
		}

		return rc;
	}

	/**
	 * Handles side effects that must happen when the value is set: a non-null COLOR_BY turns off
	 * the style-element selector, and a user bar width is stored at once. The value is then passed
	 * to the base element.
	 */
	@Override
	public boolean setPropertyValue(int id, Object value)
	{

		switch (id) {
			case BarPropertyInterface.COLOR_BY:
				styleElementSelectorEnabled = (value == null);
				break;
			case BarPropertyInterface.USER_SET_BAR_WIDTH:
                            setUseBarWidth(((Number) value).doubleValue());
                            break;
		}
		return super.setPropertyValue(id, value);
	}
	/**
	 * Applies a property value. Most cases check the value's type and ignore others; BAR_WIDTH
	 * casts directly, so it needs a Number.
	 */
	@Override
	protected void applyChange(int key, Object value)
	{
		switch (key) {
			case BarPropertyInterface.COLOR_BY:
				setColorBy(value);
				break;

			case GraphPropertyInterface.GRAPH_X_VALUE_COUNT:
				if (value instanceof Number) {
					setXValueCount(((Number) value).intValue());
				}
				break;
			case BarPropertyInterface.SHOW_LABEL:
				if (value instanceof Boolean) {
					setShowLabel(((Boolean) value).booleanValue());
				}
				break;
			case BarPropertyInterface.SCALE_FACTOR:
				if (value instanceof Number) {
					setWidthFactor(((Number) value).doubleValue());
				}
				break;
			case BarPropertyInterface.CLUSTER_WIDTH_FACTOR:
				if (value instanceof Number) {
					setClusterWidthFactor(((Number) value).doubleValue());
				}
				break;
			case BarPropertyInterface.BAR_WIDTH:
				setBarWidth(((Number) value).doubleValue());
				break;
			case BarPropertyInterface.USER_SET_BAR_WIDTH:
			    if (value instanceof Number) {
                    setUseBarWidth(((Number) value).doubleValue());
                }
                break;
			case BarPropertyInterface.CLUSTER_BAR_COUNT:
				if (value instanceof Number) {
					setUserClusterBarCount(((Number) value).intValue());
				}
				break;
			case BarPropertyInterface.SHOW_USER_RESPONSE_STAT_ON_AXIS:
				if (value instanceof Boolean) {
					setUserShowRespStatOnAxis(((Boolean) value).booleanValue());
				}
				break;
			case BarPropertyInterface.OUTLINE_ON:
				if (value instanceof Boolean) {
					outlineOn = ((Boolean) value).booleanValue();
					userSetProperties.set(BarPropertyInterface.OUTLINE_ON);
				}
				break;
			case BarPropertyInterface.OUTLINE_COLOR:
				if (value instanceof Color) {
					outlineClr = ((Color) value);
				}
				break;
			case BarPropertyInterface.GROUP_DISPLAY_TYPE:
				if (value instanceof Number)
				{
					setGroupDisplayType(((Number) value).intValue());
					userSetProperties.set(BarPropertyInterface.GROUP_DISPLAY_TYPE);
				}
				else if (value instanceof String) {
					// Strings are matched without case; a string other than STACKED or CLUSTERED
					// is ignored.
					if (((String) value).equalsIgnoreCase("STACKED")) {
						setGroupDisplayType(STACKED);
					}
					else if (((String) value).equalsIgnoreCase("CLUSTERED")) {
						setGroupDisplayType(CLUSTERED);
					}
				}
				break;
			case BarPropertyInterface.GRADIENT_ON:
				if (value instanceof Boolean) {
					setGradientOn(((Boolean) value).booleanValue());
				}
				break;

			case BarPropertyInterface.DISPLAY_BAR_RANGE:
				if (value instanceof int[]) {
					int range[] = (int[]) value;
					// Expects {start, end}, one-based and inclusive; setDisplayBarRange ignores
					// invalid pairs.
					setDisplayBarRange(range[0], range[1]);
				}
				break;
			case BaseElementPropertyInterface.DISABLE_SORT_BY_RESPONSE:
				if (value instanceof Boolean) {
			        disableSortByResponse = ((Boolean) value).booleanValue();
			        // Disabling turns off any active response sort so the category becomes the
			        // sort variable, then the sort metadata is republished.
			        if (disableSortByResponse) {
			            // Turn off response sorting and leave the category
			            // as the sort variable.
			            roles.setSortOrder(responseRole, null);
			        }
			        setSortMetadata();
				}
		        break;
			default:
				super.applyChange(key, value);
		}
	}

	/**
	 * Sets the way multiple groups are displayed. Values are: STACKED -
	 * components stacked into a single bar, CLUSTERED - distinct bars placed
	 * next to each other
	 * 
	 * @param groupDisplayType
	 *            STACKED = 0 and CLUSTERED = 1 are valid values.
	 */
	public void setGroupDisplayType(int groupDisplayType)
	{
		// The mode is stored first because the width-factor setters compare against the default
		// for the current mode. Clustered mode uses a 0.85 cluster factor and a 1.0 bar factor;
		// stacked mode forces the cluster factor to 1.0 and uses a 0.85 bar factor. Values the
		// user set are kept.
		this.groupDisplayType = groupDisplayType;
		if (groupDisplayType == CLUSTERED) {
			showStatOnAxis = false;
			if (!hasUserSetValue(BarPropertyInterface.CLUSTER_WIDTH_FACTOR))
				setClusterWidthFactor(0.85);
			if (!hasUserSetValue(BarPropertyInterface.SCALE_FACTOR))
				setWidthFactor(1.0);
		}
		else {
			setClusterWidthFactor(1.0);
			if (!hasUserSetValue(BarPropertyInterface.SCALE_FACTOR))
				setWidthFactor(0.85);
		}
		userSetProperties.set(BarPropertyInterface.GROUP_DISPLAY_TYPE);
		fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
	}

	public double getBarWidth() {
		return barWidth;
	}
	public double getUserBarWidth()
	{
		return userBarWidth;
	}
	public void setBarWidth(double width)
	{
		// Layout, drawing and probing recompute barWidth, so a value set here lasts only until the
		// next recomputation.
		barWidth = width;
		userSetProperties.set(BarPropertyInterface.BAR_WIDTH);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}
	public void setUseBarWidth(double width) {
		// Read by clustered and multiple-response drawing, and by drawSelected when positive;
		// setWidthFactor and setClusterWidthFactor reset it to NaN.
		userBarWidth = width;
		userSetProperties.set(BarPropertyInterface.USER_SET_BAR_WIDTH);
        fireLayerListenerChanged(LayerChangedEvent.REPAINT);
    }
	public void setUserClusterBarCount(int userCount) {
		// Only a positive count at least equal to the actual cluster count affects layout; e.g. 6
		// with 4 real groups gives 6 sub-slots, while 3 is ignored.
		userClusterCount = userCount;
	}

	public int getUserClusterBarCount()
	{
		return userClusterCount;
	}

	public void setShowLabel(boolean flag)
	{
		userSetProperties.set(BarPropertyInterface.SHOW_LABEL);
		showLabels = flag;
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}
	/** Returns the description, or else the name, of the category variable. */
	private Object setCategoryAxisLabels() {
		// Null without a filter; otherwise the category variable's description, falling back to
		// the variable itself.
		Object rc = null;
		if (filter != null) {
			Object catVar = roles.getVariable(categoryRole, 0);
			if (catVar != null) { 
				rc = filter.getVariableDescription(catVar);
			}
			if (rc == null) {
				rc = catVar;
				//Just use variable name.
			}
		}
		return rc;
	}

	public int getXValueCount()
	{
		// Actual 5 and requested 8 gives 8; requested 3 gives 5, so requests can add empty slots
		// but never remove categories.
		return Math.max(actualXValueCount, xValueCount);
	}

	public void setXValueCount(int count)
	{
		// A count below 1 returns to automatic counting, though the raw count is still stored.
		if (count < 1)
			userSetXValueCount = false;
		else
			userSetXValueCount = true;
		xValueCount = count;
		fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
	}

	public int getXActualValueCount()
	{
		return actualXValueCount;
	}

	@Override
	public boolean supportsMultipleAssignments(Object role)
	{
		// Multiple assignment is offered for as long as multiple-response mode is allowed,
		// regardless of the role asked about.
		return allowMultiResponse;
	}
	public void setNumberDisplayBars(int n) {
		// Shows the first n bars; n below 1 is ignored.
		if (n < 1)
			return;
		setDisplayBarRange(1, n);
	}

	public void setDisplayBarRange(int start, int end) {
		// Requires 1 <= start <= end. The viewport spans start - 1.5 to end - 0.5 because mapper
		// indices start at 0 and bars are centered on them: bars 1 to 3 give -0.5 to 2.5, covering
		// centers 0, 1 and 2 with half a slot on each side. Vertical bars move the x range,
		// horizontal bars the y range.
		if (start < 1 || end < start)
			return;

		displayBarStart = start;
		displayBarEnd = end;
		userSetProperties.set(BarPropertyInterface.DISPLAY_BAR_RANGE);

		ViewportEvent evt;
		if(isVerticalBar){	
		evt = new ViewportEvent(this, 1, displayBarStart - 1.5, 
				displayBarEnd - 0.5, Double.NaN, Double.NaN, Double.NaN, Double.NaN);
		}else{
		evt = new ViewportEvent(this, 1, Double.NaN, 
		        Double.NaN, displayBarStart - 1.5, displayBarEnd - 0.5 , Double.NaN, Double.NaN);
		}
		fireViewportEvent(evt);
		
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}
	public int getNumberDisplayBars()
	{
		// Inclusive count: start 2 and end 5 gives 4 bars.
		return displayBarEnd + 1 - displayBarStart;
	}
	public int[] getDisplayBarRange() {
		return new int[] { displayBarStart, displayBarEnd };
	}

	public void setColorBy(Object role)
	{
		// Null clears the choice, a string matching the sign or category label is stored as given,
		// and a SILKNumber is stored. Any other value leaves colorBy unchanged, yet it is still
		// marked user-set and a repaint is fired.
		if (role == null)
			colorBy = null;
		if (role instanceof String && (((String) role).equalsIgnoreCase(responseSign.toString()) || ((String) role)
			.equalsIgnoreCase("Response Sign")))
			colorBy = role;
		else if (role instanceof String && (((String) role).equalsIgnoreCase(categoryRole.toString()) || ((String) role)
			.equalsIgnoreCase("Category")))
			colorBy = role;
		else if (role instanceof SILKNumber)
			colorBy = (SILKNumber) role;

		userSetProperties.set(BarPropertyInterface.COLOR_BY);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}

	public void setGradientOn(boolean onOff)
	{
		// An unchanged value returns early, so it is not marked user-set and no repaint fires.
		if (gradient == onOff)
			return;
		gradient = onOff;
		userSetProperties.set(BarPropertyInterface.GRADIENT_ON);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}
	public double getWidthFactor()
	{
		return widthFactor;
	}

	public void setWidthFactor(double fac)
	{
		// Values outside (0, 1] are ignored. Setting the mode's default (0.85 stacked, 1
		// clustered) clears the user-set flag, so a later mode switch may replace it.
		if (fac <= 0 || fac > 1) {
			return;
		}
		widthFactor = fac;
		userBarWidth = Double.NaN;
		double temp = 0.85;
		if (groupDisplayType == CLUSTERED) {
			temp = 1;
		}
		if (fac - temp == 0) {
			userSetProperties.clear(BarPropertyInterface.SCALE_FACTOR);
		}
		else {
			userSetProperties.set(BarPropertyInterface.SCALE_FACTOR);
		}
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}
	public void setClusterWidthFactor(double fac)
	{
		// Same rules as setWidthFactor, with the defaults swapped: 0.85 for clustered and 1 for
		// stacked.
		if (fac <= 0 || fac > 1) {
			return;
		}
		clusterWidthFactor = fac;
		userBarWidth = Double.NaN;
		double temp = 0.85;
		if (groupDisplayType == STACKED) {
			temp = 1;
		}
		if (fac - temp == 0) {
			userSetProperties.clear(BarPropertyInterface.CLUSTER_WIDTH_FACTOR);
		}
		else {
			userSetProperties.set(BarPropertyInterface.CLUSTER_WIDTH_FACTOR);
		}
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
	}
	public double getClusterWidthFactor()
	{
		return clusterWidthFactor;
	}

	/** Recomputes the bar label font from the element height. */
	protected void setDefaultBarLabelFont() {
		// Size grows with the square root of the element height: height 400 with adjustment 1
		// gives 0.5 * 20 = 10, clamped to the configured minimum and maximum value font sizes.
		int size = 0;
		size = (int) (0.5*Math.sqrt(bounds.height)*axisDefaults.fontSizeAdjust);
		size = Math.max(axisDefaults.minAdjustedValueFontSize,Math.min(axisDefaults.maxAdjustedValueFontSize,size));
		barLabelFont = FontManager.getFont(axisDefaults.valueFontName, axisDefaults.valueFontType, size);
	}
	/**
	 * Gets the variable mapped to the role passed into the method.
	 * 
	 * @param role
	 *            the role
	 * @return the variable
	 */
	@Override
	public Object getVariable(Object role)
	{
		return super.getVariable(role);
	}
	/**
	 * Gets all the variables mapped to the role passed into the method.
	 * 
	 * @param role
	 *            the role
	 * @return the variables
	 */
	@Override
	public Object getAllVariables(Object role)
	{
		return super.getAllVariables(role);
	}

	public boolean isAbsolute()
	{
		return absolute;
	}

	public void setAbsoluteSort(boolean absoluteSort)
	{
		setAbsoluteSort(absoluteSort, sortOrder);
	}

	/**
	 * Stores the flags and, when a response sort is active, rewrites it to match sortOrder before
	 * re-applying it and firing range, axis and rebuild events. Without an active response sort
	 * only the flags change.
	 */
	public void setAbsoluteSort(boolean absoluteSort, int sortOrder)
	{
		this.absoluteSort = absoluteSort;
		this.sortOrder = sortOrder;
		roles.getSortOrder(RoleInterface.ROLE_RESPONSE);
		if (getSortOrder(RoleInterface.ROLE_RESPONSE) == null)
			return;
		if (absoluteSort) {
			switch (sortOrder) {
				case DESCENDING:
					setSortOrder(RoleInterface.ROLE_RESPONSE, RoleInterface.ROLE_SORT_DESCENDING);
					break;
				case ASCENDING:
				default:
					setSortOrder(RoleInterface.ROLE_RESPONSE, RoleInterface.ROLE_SORT_ASCENDING);
			}
		}
		persistSortOrder();
		fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null,
			(byte) 1));
		fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null,
				(byte) 2));
		fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
		fireLayerListenerChanged(LayerChangedEvent.REBUILD);
	}

	public int getSortOrder()
	{
		return sortOrder;
	}
	public boolean isAbsoluteSort()
	{
		return absoluteSort;
	}

	protected boolean checkNegative(double responseValue)
	{
		// Zero counts as non-negative.
		return (responseValue < 0.);
	}
	protected boolean isNegative() {
		return isNegative;
	}
	/**
	 * Kept as the sign of the bar being drawn; drawGroupedBars and drawMRBars call it before each
	 * renderBars call.
	 */
	public void checkNegativeValues(double value) {
		if (value < 0) {
			isNegative = true;
		}
		else {
			isNegative = false;
		}
	}
	protected Object[] getCatValues()
	{
		if (categoryMapper != null) {
			Object obj[] = categoryMapper.getValues();
			return obj;
		}
		else {
			return null;
		}
	}

	protected AlphaComposite makeComposite(float alpha)
	{
		// SRC_OVER blends the source over what is already drawn using the given alpha.
		int type = AlphaComposite.SRC_OVER;
		return (AlphaComposite.getInstance(type, alpha));
	}

	protected boolean isGraphed(int i) {
		return filter.isGraphed(i);
	}

	public void setGraphTransparency(double transparency)
	{
		// Transparency is clamped to 0..1 and scaled to alpha: 0.5 gives 127, -1 gives 0, 2 gives
		// 255.
		int alpha = 0;
		if (transparency < 0.0) {
			alpha = 0;
		}
		else if (transparency > 1.0) {
			alpha = 255;
		}
		else {
			alpha = (int) (255 * transparency);
		}
		transparencyColor = new Color(transparencyColor.getRed(), transparencyColor.getGreen(), transparencyColor
				.getBlue(), alpha);
	}

	public void setGraphTransparencyColor(Color color)
	{
		// Keeps the current alpha and replaces only the RGB part.
		transparencyColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), transparencyColor.getAlpha());
	}
	/** Draws the Element's outline in its outline color. */
	protected void drawOutline(Graphics g, int x, int y, int width, int height, boolean isGraphed) {
		Color outlineColor = getOutlineColor();
		// Bars that are not graphed get alpha 255 * (1 - croppedTransparency), so a cropped
		// transparency of 0.6 gives 102.
		if (!isGraphed) {
			outlineColor = new Color(outlineColor.getRed(), outlineColor.getGreen(), outlineColor.getBlue(), (int) (255.0 * (1.0 - croppedTransparency)));
		}    
		g.setColor(outlineColor);

		Graphics2D g2 = null;        
		Stroke s = null;
		if (g instanceof Graphics2D) {
			g2 = (Graphics2D) g;
		}
		// The stroke is swapped only on Graphics2D and restored after drawing, so later drawing
		// keeps its stroke.
		if (g2 != null) {
			s = g2.getStroke();        
			g2.setStroke(getOutlineStroke());                   
		}
		g.drawRect(x, y, width, height);
		if (g2 != null) {	
			g2.setStroke(s);
		}
	}
	protected Color adjustForFillTransparency(Color color, StyleElement localOverrides)
	{
		Color result = color;
		if (localOverrides != null) {
			// Alpha is 255 minus the scaled fill transparency: 0.25 gives 191. Without overrides
			// the color is returned as is.
			int alpha = (int) (255 - 255 * localOverrides.getAsFillStyle().getFillTransparency());
			result = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
		}
		return result;
	}

	@Override
	public boolean applyWhereClause(String clause, boolean clearPrevious)
	{
		// Re-filtering changes the category and response extents, so the axes are told their data
		// changed.
		boolean b = super.applyWhereClause(clause, clearPrevious);
		fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
		return b;
	}

	protected double getResponseValues(Object[] summaryVars, Object respVar, Object frequencyVar,
			Object[] summaryVarVals, int statType)
	{
		double responseValue = 0;
		// Also records the sign of the result in isNegative for the caller.
		responseValue = defaultStatistics.getSummaryStatistic(summaryVars, respVar, frequencyVar, summaryVarVals,
				statType);
		isNegative = checkNegative(responseValue);
		return responseValue;
	}
	
	/**
	 * Removes the error roles while a group is assigned and the group role while an error variable
	 * is assigned, so the UI cannot offer both.
	 */
	@Override
	public Object[] getSupportedRoles(Object id,boolean discrete){
		// Error bars and groups exclude each other.
		Object[] supportedRoles = super.getSupportedRoles(id, discrete);
		List supportedRoleList = Arrays.asList(supportedRoles);
		ArrayList modifiedList = new ArrayList(supportedRoleList);
		Object groupVar = roles.getVariable(RoleInterface.ROLE_GROUP);
		if(groupVar!=null){
			modifiedList.remove(role.getRoleObject("ROLE_ERROR_HIGH"));	
			modifiedList.remove(role.getRoleObject("ROLE_ERROR_LOW"));
		}
		Object errorLowVar = roles.getVariable(RoleInterface.ROLE_ERROR_LOW);
		Object errorHighVar = roles.getVariable(RoleInterface.ROLE_ERROR_HIGH);
		if (errorLowVar != null || errorHighVar != null) {
			Object groupRole = role.getRoleObject("ROLE_GROUP");
			modifiedList.remove(groupRole);
		}
		
		return modifiedList.toArray(new Object[]{});
	}

	/**
	 * Returns the first observation whose formatted category and group text both match, or -1.
	 */
	protected int getGroupObsIndex(String catVal, String grpVal) {
		int catIndex = filter.getVariableIndex(roles.getVariable(categoryRole, 0));
		int grpIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
		for (int i = 0; i < filter.getNumberObservations(-1); i++) {
			String catValue = filter.getFormattedValue(filter.getVariableId(catIndex), i, null);
			String grpValue = filter.getFormattedValue(filter.getVariableId(grpIndex), i, null); 
			if (catValue.equals(catVal) && grpValue.equals(grpVal)) {
				return i;
			}
		}
		return -1;
	}

	private boolean isGrouped() {
		int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
		return (grpVarIndex > -1);
	}
	protected boolean isMultipleResponseBar() {
		return (allowMultiResponse && numberOfResponse > 1);
	}
	/**
	 * Method for Disposing of all resources for garbage collection.
	 */
	@Override
	public void dispose()
	{
		// References are released and the statistics disposed before the base element cleans up
		// its own state.
		categoryRole = null;
		responseRole = null;
		groupRole = null;
		categoryMapper = null;
		groupMapper = null;
		rbBar = null;
		responseSign = null;
		colorBy = null;
		if (defaultStatistics != null) {
			defaultStatistics.dispose();
		}
		defaultStatistics = null;
		tuple = null;
		categoryList = null;
		errorLowList = null;
		errorHighList = null;
		colorIndexList = null;
		barLabelFont = null;
		axisDefaults = null;
		super.dispose();
	}

	protected int getOrientation() {
		return orientation;
	}
	/**
	 * Orientation must be set through this method, which keeps isVerticalBar in step with it.
	 */
	protected void setOrientation(int orientation) {
		this.orientation = orientation;
		isVerticalBar = (orientation == VERTICAL) ? true : false;
	}
	protected int getChartType() {
		return chartType;
	}
	protected void setChartType(int chartType) {
		this.chartType = chartType;
	}

	/**
	 * Largest number of groups in any category: A with 3 groups and B with 2 gives 3; an empty or
	 * null category list gives 0.
	 */
	protected int getNumberOFClusters() {
		if (categoryList == null)
			return 0;

		Object catArray[] = categoryList.keySet().toArray();
		Object grpArray[] = categoryList.values().toArray();
		int numberOfCluster = 0;
		int temp;
		for (int i = 0; i < catArray.length; i++) {
			Object grpValuesArray[] = ((Map) grpArray[i]).values().toArray();
			temp = grpValuesArray.length;
			if (temp > numberOfCluster)
				numberOfCluster = temp;
		}
		return numberOfCluster;
	}

	/**
	 * Draws whiskers for the category at mapper index catValue, from the bar end away from the
	 * baseline out to respValue plus or minus the error, with a 6-pixel cap (±3). A reversed axis
	 * swaps which projected end is used. The color is the outline color, faded like cropped bars
	 * when the last drawn bar is not graphed.
	 */
	protected void drawErrorHighLow(Graphics g, double[] projectValues, double[] projectEnd,
			double respValue, int catValue) {
		int barCenter = catValue;
		Color mc = (isGraphed) ? outlineClr : new Color(outlineClr.getRed(), outlineClr.getGreen(), outlineClr
			.getBlue(), (int) (255 * (1.0 - croppedTransparency)));
		if (errorHighList != null) {
			Object valObj = errorHighList.get(new Integer(catValue));
			if (valObj != null) {
				double val = ((Number) valObj).doubleValue();
				if (!Double.isNaN(val)) {
					g.setColor(mc);
					if (isVerticalBar) {
						//Vertical Bar
						int errorHighX = (respValue >= 0 ? (int) projectValues[1] : (int) projectEnd[1]);
						if(transformObject.isReverse(1)){
						    errorHighX =(respValue >= 0 ? (int) projectEnd[1] : (int) projectValues[1]);
						}
						// projectEnd is reused for the whisker tip, so the bar-end value must be
						// read before this projection.
						projectEnd = transformObject.project(barCenter, respValue + val, 0.0, projectEnd);
						
						g.drawLine((int) projectEnd[0], errorHighX, (int) projectEnd[0], (int) projectEnd[1]);
						g.drawLine((int) projectEnd[0] - 3, (int) projectEnd[1], (int) projectEnd[0] + 3, (int) projectEnd[1]);
					}
					else {
						//  Horizontal Bar
					    int errorHighX = (respValue >= 0 ? (int) projectEnd[0] : (int) projectValues[0]);
					    if(transformObject.isReverse(0)){
					        errorHighX = (respValue >= 0 ? (int) projectValues[0] : (int) projectEnd[0]);
					    }
						projectEnd = transformObject.project(respValue + val, barCenter, 0.0, projectEnd);

						g.drawLine(errorHighX, (int) projectEnd[1], (int) projectEnd[0], (int) projectEnd[1]);
						g.drawLine((int) projectEnd[0], (int) projectEnd[1] - 3, (int) projectEnd[0], (int) projectEnd[1] +3);
					}
				}
			}
		}
		if (errorLowList != null) {
			Object valObj = errorLowList.get(new Integer(catValue));
			if (valObj != null) {
				double val = ((Number) valObj).doubleValue();
				if (!Double.isNaN(val)) {
					g.setColor(mc);
					if (isVerticalBar) {
						//Vertical Bar
						int errorLowX = (respValue >= 0? (int) projectValues[1] : (int) projectEnd[1]);
						if(transformObject.isReverse(1)){
						    errorLowX =(respValue >= 0 ? (int) projectEnd[1] : (int) projectValues[1]);
						}
						projectEnd = transformObject.project(barCenter, respValue - val, 0.0, projectEnd);
						
						g.drawLine((int) projectEnd[0], errorLowX, (int) projectEnd[0], (int) projectEnd[1]);
						g.drawLine((int) projectEnd[0] - 3, (int) projectEnd[1], (int) projectEnd[0] + 3, (int) projectEnd[1]);
					}
					else {
						//  Horizontal Bar
					    int errorLowX = (respValue >= 0 ? (int) projectEnd[0] : (int) projectValues[0]);
					    if(transformObject.isReverse(0)){
					        errorLowX = (respValue >= 0 ? (int) projectValues[0] : (int) projectEnd[0]);
					    }
					    
						projectEnd = transformObject.project(respValue - val, barCenter, 0.0, projectEnd);
						
						g.drawLine(errorLowX, (int) projectEnd[1], (int) projectEnd[0], (int) projectEnd[1]);
						g.drawLine((int) projectEnd[0], (int) projectEnd[1] - 3, (int) projectEnd[0], (int) projectEnd[1] +3);
					}
				}
			}
		}
	}

	/**
	 * Turns a bar's data extent into two projected points. Positive values stack up from
	 * adjust_pos and negative values down from adjust_neg. In a non-reversed vertical chart, 5 on
	 * top of 3 spans 8 to 3, and -2 below -1 spans -1 to -3. The first point is the top or left
	 * end, so callers take it as the rectangle origin. Callers only see results through the arrays
	 * they pass, because reassigning the parameters has no effect outside.
	 */
	protected void getProjectedBar(double barCenter, double respValue, double adjust_pos,
			double adjust_neg, double[] projectValues, double[] projectEnd) {
		if (isVerticalBar) {
			double barStart;
			double barEnd;
			if (respValue >= 0) {
				if (transformObject.isReverse(1)) {
					barStart = adjust_pos;
					barEnd = adjust_pos + respValue;
				}
				else {
					barStart = respValue + adjust_pos;
					barEnd = adjust_pos;
				}
			}
			else {
				if (transformObject.isReverse(1)) {
					barStart = adjust_neg + respValue;
					barEnd = adjust_neg;
				}
				else {

					barStart = adjust_neg;
					barEnd = adjust_neg + respValue;
				}
			}

			projectValues = transformObject.project(barCenter, barStart, 0, projectValues);
			projectEnd = transformObject.project(barCenter, barEnd, 0, projectEnd);
		}
		else {
			double barStart;
			double barEnd;
			if (respValue >= 0) {
				if (transformObject.isReverse(0)) {
					barStart = adjust_pos + respValue;
					barEnd = adjust_pos;
				}
				else {
					barStart = adjust_pos;
					barEnd = adjust_pos + respValue;
				}
			}
			else {
				if (transformObject.isReverse(0)) {
					barStart = adjust_neg;
					barEnd = adjust_neg + respValue;
				}
				else {

					barStart = adjust_neg + respValue;
					barEnd = adjust_neg;
				}
			}
			projectValues = transformObject.project(barStart, barCenter, 0, projectValues);
			projectEnd = transformObject.project(barEnd, barCenter, 0, projectEnd);
		}
	}
	protected void drawBaseLine(Graphics g)
	{

		double[] projectValues = new double[3];

		// Only the response coordinate of the projection is used; the line spans the element's
		// full width or height.
		projectValues = transformObject.project(0.0, baseLineValue, 0.0, projectValues);
		Color baseLineColor = style.getLineStyleElement("AxisLines").getLineColor();
		g.setColor(baseLineColor);
		if (isVerticalBar) {
			g.drawLine(bounds.x, (int) projectValues[1], bounds.x + bounds.width, (int) projectValues[1]);
		}
		else {
			g.drawLine((int) projectValues[0], bounds.y, (int) projectValues[0], bounds.y + bounds.height);
		}
	}
	/**
	 * Adds a bar's value into labelList under its projected position. Stacked grouped charts keep
	 * separate positive and negative totals: values 4, -2, 3 at one position give [4,0], [4,-2],
	 * then [7,-2]. Clustered grouped charts replace the entry on each call, and ungrouped charts
	 * add into slot 0. labelList must exist, which drawChart ensures.
	 */
	protected void populateLabels(double respValue, double projection) {
	    int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
	    
	    //Stacked groups keep positive and negative totals apart
	    double dVal[] = new double[2];
	    if (grpVarIndex > -1 && groupDisplayType == STACKED) {
	        if (respValue < 0) {
	            dVal[1] = respValue;
	        }
	        else {
	            dVal[0] = respValue;
	        }
	    }
	    else {
	        dVal[0] = respValue;
	    }
	    Object tmpVal = null;
	    double catKey = projection;
	    if (labelList.containsKey(new Double(catKey))) {
	        tmpVal = labelList.get(new Double(catKey));
	        if (tmpVal != null) {           
	            if (grpVarIndex > -1 && groupDisplayType == STACKED) {
	                if (respValue > 0) {
	                    double val = ((double[]) tmpVal)[0];
	                    dVal[0] += val;
	                    dVal[1] = ((double[]) tmpVal)[1];
	                }
	                else {
	                    double val = ((double[]) tmpVal)[1];
	                    dVal[0] = ((double[]) tmpVal)[0];
	                    dVal[1] += val;
	                }
	            }
	            else if (grpVarIndex <= -1 || groupDisplayType != CLUSTERED) {
	                double val = ((double[]) tmpVal)[0];
	                dVal[0] += val;
	            }
	        }
	    }
	    labelList.put(new Double(catKey), dVal);        
	}
	@Override
	protected void layoutChart() {
	    // Works out the category slot width, bar width and preferred inner margins, and fires a
	    // margin event only when the margins change.
	    super.layoutChart();
	    if (filter != null) {
	        int xVarIndex = filter.getVariableIndex(roles.getVariable(categoryRole, 0));
	        int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));

	        if(xVarIndex > -1 && categoryMapper != null && categoryMapper.getNumberValues() > 0) {
	            if (isVerticalBar) {
	            	// Vertical slots divide the width by the largest of the requested, actual and
	            	// mapped category counts; horizontal slots divide the height by the mapped
	            	// count only.
	            	int num = Math.max(Math.max(xValueCount, actualXValueCount), categoryMapper.getNumberValues());  
	                fullBarWidth = bounds.width / num;
	            }
	            else {
	                fullBarWidth = bounds.height / categoryMapper.getNumberValues(); 
	            }
	            // Half a slot of margin on each category side keeps the outer bars from being
	            // clipped.
	            int halfWidth = (int) (fullBarWidth / 2.0);

	            if (allowMultiResponse && numberOfResponse > 1) {
	                // Multiple responses split the slot into numberOfResponse + 1 sub-slots,
	                // leaving one as a gap: a 100-pixel slot with 3 responses gives 25-pixel
	                // sub-slots and bars of 25 * 0.85 = 21.25.
	                fullBarWidth /= (numberOfResponse + 1);
	                barWidth = respWidth = fullBarWidth;
	                barWidth *= widthFactor;
	                halfWidth -= (int) (0.025 * fullBarWidth);
	            }
	            else if (grpVarIndex > -1 && groupDisplayType == CLUSTERED) {
	            	// Clusters share clusterWidthFactor of the slot: 100 * 0.85 / 4 clusters gives
	            	// 21.25 pixels per sub-slot, unless a user bar width replaces it.
	            	double cnt = getNumberOFClusters();
	            	double clustCount = (userClusterCount > 0 && userClusterCount >= cnt) ? userClusterCount : cnt;
	            	fullBarWidth *= clusterWidthFactor;
	            	fullBarWidth /= clustCount;
	            	if (Double.isNaN(userBarWidth)) {
	            		barWidth = respWidth = fullBarWidth;
	            	}
	            	else {
	            		barWidth = userBarWidth;
	            	}
	            	barWidth *= widthFactor;
	            	halfWidth -=  (int) (0.001* fullBarWidth);
	            }	                 
	            else {
	                respWidth = barWidth = fullBarWidth;
	                barWidth *= widthFactor;
	            }
	            boolean fireEvent = false;
	            if (isVerticalBar) {
	                int offsetBottom = 0; 
	                int offsetTop = 0; 
	                
	                // Labels reserve their font size plus 2 pixels beyond the positive bar ends,
	                // and on the negative side only when negResp is set; a reversed response axis
	                // swaps top and bottom.
	                if (showLabels) {
	                    setDefaultBarLabelFont();
	                    if(transformObject.isReverse(1)){
	                        offsetBottom = barLabelFont.getSize() + 2;
	                        offsetTop = negResp ? barLabelFont.getSize() + 2 : 0;
	                    }else{
	                        offsetBottom = negResp ? barLabelFont.getSize() + 2 : 0;
	                        offsetTop = barLabelFont.getSize() + 2;
	                    }
	                    
	                    
//	                	Check to see if we need make space for the "other response" label.
       	                    if (showOtherBar && otherPosRespValue > 0 ) {
       	                    	if(transformObject.isReverse(1)){
       	                    		offsetTop = barLabelFont.getSize() + 2;
       	                    	}else{
       	                    		offsetBottom = barLabelFont.getSize() + 2;
           	                    }        	                    	
       	                    }
       	                    if (otherNegRespValue < 0 ) {
       	                    	if(transformObject.isReverse(1)){
       	                    		offsetTop = barLabelFont.getSize() + 2;
       	                    	}else{
       	                    		offsetBottom = barLabelFont.getSize() + 2;
           	                    }           	                   
	                    	}
	                }

	                if (prefInnerMargin.top != offsetTop 
	                        || prefInnerMargin.bottom != offsetBottom 
	                        || prefInnerMargin.right != halfWidth
	                        || prefInnerMargin.left != halfWidth) {
	                    fireEvent = true;
	                }
	                prefInnerMargin = new Insets(offsetTop , halfWidth, offsetBottom, halfWidth );
	            }
	            else {
	                int offsetRight = 0;
	                int offsetLeft = 0;
	                int offsetBottom = halfWidth;
	                int offsetTop = halfWidth;

	                if (showLabels) {
	                    setDefaultBarLabelFont();
	                    if (categoryList != null) {
	                        Object catArray[] = categoryList.keySet().toArray();
	                        Object grpArray[] = categoryList.values().toArray();

	                        // Horizontal label room is the widest formatted response label:
	                        // visible advance plus 6 plus ascent, capped at 20% of the element
	                        // width. The cap and the running maximum mean only the widest label
	                        // decides the margin.
	                        Object summaryVarVals[] = grpVarIndex > -1 ? new Object[2] : new Object[2];
	                        float textLength = 0;
	                        FontRenderContext frc = new FontRenderContext(null, true, true);	
	                        double respValue;
				                Object format = filter.getFormat(roles.getVariable(responseRole, 0),SASFormat.class);
	                        for (int i = 0; i < catArray.length; i++) {

	                            Object grpKeyArray[] = ((Map) grpArray[i]).keySet().toArray();
	                            Object grpValuesArray[] = ((Map) grpArray[i]).values().toArray();
	                            summaryVarVals[0] = catArray[i];
		                        respValue = 0;
	                            for (int j = 0; j < grpKeyArray.length; j++) {
	                                if (grpVarIndex > -1 && groupDisplayType == STACKED) {
	                                    summaryVarVals[1] = grpValuesArray[j];
	                                    // Stacked group pieces are measured with statistic code 1
	                                    // on PARM charts and statType otherwise.
	                                    if (chartType == PARM)
	                                        respValue = defaultStatistics.getSummaryStatistic(summaryVars, respVar,
	                                            summaryVarVals, 1);
	                                    else
	                                        respValue = defaultStatistics.getSummaryStatistic(summaryVars, respVar,
	                                            summaryVarVals, statType);
	                                }
	                                else {
	                                    respValue = defaultStatistics.getSummaryStatistic(summaryVars, respVar,
	                                        summaryVarVals, statType);
	                                }

	                                format = filter.getFormat(roles.getVariable(responseRole, 0),SASFormat.class);
	                                String label = filter.getFormattedValue(roles.getVariable(responseRole, 0), new Double(respValue), format);
	                                label = label.trim();
	                                TextLayout txtStr = new TextLayout(label, barLabelFont, frc);      
	                                textLength = Math.max(textLength, txtStr.getVisibleAdvance() + 6 + txtStr.getAscent());
	                                textLength = Math.min(textLength, (float) (bounds.width *.2));	     
	                                if (transformObject.isReverse(0)) {
	                                    offsetLeft = (int) textLength;
	                                    offsetRight = negResp ? (int) textLength : 0;
	                                }
	                                else {
	                                    offsetLeft = negResp ? (int) textLength : 0;
	                                    offsetRight = (int) textLength;
	                                }
	                            } // end inner for
	                        } // end outer for
	                   	                    if (showOtherBar) {
	                    	                    if (otherPosRespValue > 0 ) {
	                    	                		String label = filter.getFormattedValue(roles.getVariable(responseRole, 0), new Double(otherPosRespValue), format);
	           		                                label = label.trim();
	                    		                    TextLayout txtStr = new TextLayout(label, barLabelFont, frc);      
	                    		                    textLength = Math.max(textLength, txtStr.getVisibleAdvance() + 6 + txtStr.getAscent());
	                    		                    textLength = Math.min(textLength, (float) (bounds.width *.2));	     
	                    		                    if (transformObject.isReverse(0)) {
	                    		                        offsetLeft = (int) textLength;
	                    		                    }
	                    		                    else {
	                    		                        offsetRight = (int) textLength;
	                    		                    }	     
	                    	                    }
	                    	                    if (otherNegRespValue < 0 ) {
	                    	                		String label = filter.getFormattedValue(roles.getVariable(responseRole, 0), new Double(otherNegRespValue), format);
	           		                                label = label.trim();
	                    		                    TextLayout txtStr = new TextLayout(label, barLabelFont, frc);      
	                    		                    textLength = Math.max(textLength, txtStr.getVisibleAdvance() + 6 + txtStr.getAscent());
	                    		                    textLength = Math.min(textLength, (float) (bounds.width *.2));	     
	                    		                    if (transformObject.isReverse(0)) {
	                    		                    	offsetRight = (int) textLength;
	                    		                    }
	                    		                    else {
	                    		                        offsetLeft = (int) textLength;
	                    		                    }	     	                    	                    	
	                    	                    }	                   	
	                    	                }	                    	
	                    }
	                }
	                // Comparing with the old margins before replacing them means an event fires
	                // only on a real change.
	                if (prefInnerMargin == null 
	                        || prefInnerMargin.top != offsetTop 
	                        || prefInnerMargin.bottom != offsetBottom 
	                        || prefInnerMargin.right != offsetRight
	                        || prefInnerMargin.left != offsetLeft) {
	                    fireEvent = true;
	                }
	                prefInnerMargin = new Insets(offsetTop, offsetLeft, offsetBottom, offsetRight);
	            }
	
	            if (fireEvent)
	                fireMarginChanged(new MarginChangeEvent(this));
	  
	        }
	    }
	}

	/**
	 * Paints the layer: resets labelList, reloads the outline color, flags gradients off when any
	 * category holds several groups, rebuilds rendering data unless already built, and derives bar
	 * widths from the screen spacing of category positions 0 and 1. It then sorts by absolute
	 * values if asked, draws one of the three bar kinds, the baseline on top, and finally the
	 * labels.
	 */
	@Override
	protected void drawChart(Graphics g) {
		if (filter == null)
			return;

		if (categoryList == null) {
			return;
		}

		Object grpArray[] = categoryList.values().toArray();
		Object grpKeyArray[] = null;
		labelList = new LinkedHashMap();
		outlineClr = style.getLineStyleElement("Outlines").getLineColor();

		int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));

		gradientDisable = false;
		for (int i = 0; i < grpArray.length; i++) {
			grpKeyArray = ((Map) grpArray[i]).keySet().toArray();
			if (grpKeyArray.length > 1) {
				gradientDisable = true;
				break;
			}
		}

		if (!isDataBuild)
			buildRenderingData();

		// Compute the bar dimensions
		if (categoryMapper != null) {
			int v1 = 0;
			int v2 = 1;
			// With a single category both spacing positions are 0.
			if (categoryMapper.getNumberValues() == 1) {
				v2 = v1;
			}
	
			// Clustered groups divide the slot by the larger of the user and actual cluster
			// counts; multiple responses divide it by numberOfResponse + 1, leaving a gap.
			if ( grpVarIndex > -1 && groupDisplayType == CLUSTERED) {
				double cnt = getNumberOFClusters();
				double clustCount = (userClusterCount > 0 && userClusterCount >= cnt) ? userClusterCount : cnt;

				fullBarWidth = (isVerticalBar)
					? getScreenSpacing((byte) 1, v1, v2)
							: getScreenSpacing((byte) 2, v1, v2);

				fullBarWidth *= clusterWidthFactor;
				fullBarWidth /= clustCount;

				if (Double.isNaN(userBarWidth)) {
					barWidth = respWidth = fullBarWidth;
				}
				else {
					barWidth = userBarWidth;
				}
				barWidth *= widthFactor;
			}
			else if (isMultipleResponseBar()) {
				fullBarWidth = (isVerticalBar)
					? getScreenSpacing((byte) 1, v1, v2)
							: getScreenSpacing((byte) 2, v1, v2);
				fullBarWidth /= (numberOfResponse + 1);
				if (Double.isNaN(userBarWidth)) {
					barWidth = respWidth = fullBarWidth;
				}
				else {
					barWidth = userBarWidth;
				}
				barWidth *= widthFactor;
			}
			else {
				barWidth = (isVerticalBar)
					? getScreenSpacing((byte) 1, v1, v2)
							: getScreenSpacing((byte) 2, v1, v2);
				barWidth *= widthFactor;
			}

		}

		// Sort after absolute values are applied.
		if (isAbsoluteSort() && (!allowMultiResponse || numberOfResponse <= 1)) {
			getSortedCategories();
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null,
				(byte) 1));
		}

		// Multiple responses take precedence over a group, and simple bars are left to the
		// subclass.
		if (allowMultiResponse && numberOfResponse > 1)
			drawMRBars(g);
		else if (grpVarIndex > -1)
			drawGroupedBars(g);
		else
			drawBars(g);

		drawBaseLine(g);
		if (showLabels) {
			drawLabels(g);
		}
	}

	/**
	 * Selects the bars hit by a rectangular region and passes the chosen categories (and groups)
	 * to the data filter; any other region returns false. The method repeats drawChart's geometry,
	 * so it needs a category list and the rendering maps built by an earlier paint.
	 */
	@Override
	public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent event) {
		Rectangle selectArea = null;
		if (selectRegion instanceof Rectangle) {
			selectArea = (Rectangle) selectRegion;
			if (categoryList == null)
				return false;
			double upv1[] = new double[3];
			double upv2[] = new double[3];
			double minX = 0;
			double maxX = 0;
			double minY = 0;
			double maxY = 0;

			double respValue = Double.NaN;
			if (isVerticalBar) {
				// Un-projects the rectangle's edges onto the category axis and widens them by half
				// the width factor, so touching a bar's edge reaches its index: 1.7..2.1 widened
				// by 0.425 gives 1.275..2.525, selecting category 2 but not 1. NaN bounds become
				// 0.
				upv1 = transformObject.unProject(selectArea.x, 0, 0, upv1);
				upv2 = transformObject.unProject(selectArea.x + selectArea.width, 0, 0, upv2);
				minX = Math.min(upv1[0], upv2[0]);
				maxX = Math.max(upv1[0], upv2[0]);
				// Widen the selection area so un-projected values reach the
				// categoryMapper ids
				minX -= widthFactor / 2.0;
				maxX += widthFactor / 2.0;
				if (Double.isNaN(minX))
					minX = 0;
				if (Double.isNaN(maxX))
					maxX = 0;
			}
			else {
				upv1 = transformObject.unProject(0, selectArea.y, 0, upv1);
				upv2 = transformObject.unProject(0, selectArea.y + selectArea.height, 0, upv2);
				minY = Math.min(upv1[1], upv2[1]);
				maxY = Math.max(upv1[1], upv2[1]);
				minY -= widthFactor / 2.0;
				maxY += widthFactor / 2.0;
				if (Double.isNaN(minY))
					minY = 0;
				if (Double.isNaN(maxY))
					maxY = 0;
			}
			barWidth = fullBarWidth;
			double respWidth = barWidth;
			barWidth *= widthFactor;

			int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
			if (categoryMapper != null && (grpVarIndex <= -1 || groupDisplayType !=CLUSTERED)) {
				int v1 = 0;
				int v2 = 1;
				//  If only one category is displayed, use the whole width.
				if (categoryMapper.getNumberValues() == 1) {
					v2 = v1;
				}
				barWidth = (isVerticalBar)
					? getScreenSpacing((byte) 1, v1, v2)
							: getScreenSpacing((byte) 2, v1, v2);
				barWidth *= widthFactor;
			}

			double[] projectValues = new double[3];
			double[] projectEnd = new double[3];

			Object catArray[] = categoryList.keySet().toArray();
			Object grpArray[] = categoryList.values().toArray();

			Vector catVector = new Vector();
			Vector grpVector = new Vector();

			for (int i = 0; i < catArray.length; i++) {
				int catValue = categoryMapper.getIndex(catArray[i]);
				if ((isVerticalBar) ? (catValue >= minX && catValue <= maxX) : (catValue >= minY && catValue <= maxY)) {

					double barCenter = catValue;
					Object grpKeyArray[];
					Object grpValuesArray[];
					// Response bars sit at offset (j + 0.5 - n/2) * respWidth from the category
					// center: with 3 responses, j = 0, 1, 2 gives -1, 0 and +1 sub-slots.
					if (allowMultiResponse && numberOfResponse > 1) {
						boolean responseNullValue = false;
						LinkedHashMap renderingData = (LinkedHashMap) renderingMRData.get(catArray[i]);
						barCenter = categoryMapper.getIndex(catArray[i]);
						Object respVars[] = renderingData.keySet().toArray();
						Object respVals[] = renderingData.values().toArray();
						for (int j = 0; j < respVars.length; j++) {
							ArrayList responselist = (ArrayList) respVals[j];
							Rectangle rect = null;
							for (int k = 0; k < responselist.size(); k++) {
								adjust_neg = 0;
								adjust_pos = 0;
								Object[] respArray = (Object[]) responselist.get(k);
								Double val = (Double) respArray[0];
								if (val != 0 && !Double.isNaN(val)) {

									if (val != null)
										respValue = val;
									if (respValue == 0 || Double.isNaN(respValue))
										responseNullValue = true;
									else
										responseNullValue = false;
									if (!responseNullValue) {
										respValue = isAbsolute() ? Math.abs(respValue) : respValue;
										getProjectedBar(barCenter, respValue, adjust_pos, adjust_neg, projectValues, projectEnd);
										if (isVerticalBar) {
											projectValues[0] -= (numberOfResponse / 2.0 - j) * respWidth;
											projectValues[0] += respWidth / 2.0;
											rect = new Rectangle((int) (projectValues[0] - barWidth / 2.0),
												(int) projectValues[1], (int) (barWidth),
												(int) projectEnd[1] - (int) projectValues[1]);
										}
										else {
											projectValues[1] -= (numberOfResponse / 2.0 - j) * respWidth;
											projectValues[1] += respWidth / 2.0;
											rect = new Rectangle((int) projectValues[0], (int) (projectValues[1] -
												barWidth / 2.0), (int) projectEnd[0] - (int) projectValues[0],
													(int) barWidth);
										}

										if (rect.intersects(selectArea))
											catVector.addElement(catArray[i]);
									}
								}
							}
						}
					}
					else {
						grpKeyArray = ((Map) grpArray[i]).keySet().toArray();
						grpValuesArray = ((Map) grpArray[i]).values().toArray();
						int grpValue;
						int numberOfCluster = grpValuesArray.length;
						adjust_neg = 0;
						adjust_pos = 0;
						LinkedHashMap groupedData = (LinkedHashMap) renderingGroupedData.get(catArray[i]);
						// Grouped bars are rebuilt like drawing: clustered ones shift by their
						// position within the category's groups, stacked ones pile up through
						// adjust_pos and adjust_neg.
						if (grpVarIndex > -1) {
							for (int j = 0; j < grpKeyArray.length; j++) {
								grpValue = ((Number) grpKeyArray[j]).intValue();
								String grpValueStr = groupMapper.getValue(grpValue).toString();
								ArrayList responseList = null;

								if (groupedData != null) {

									responseList = (ArrayList) groupedData.get(grpValueStr);
									for (int k = 0; k < responseList.size(); k++) {
										Object respArray[] = (Object[]) responseList.get(k);
										Double val = (Double) respArray[0];
										if (val != 0 && !Double.isNaN(val)) {

											if (val != null)
											    respValue = val.doubleValue();
											respValue = isAbsolute() ? Math.abs(respValue) : respValue;
											getProjectedBar(barCenter, respValue, adjust_pos, adjust_neg, projectValues, projectEnd);
											if (grpVarIndex > -1 && groupDisplayType == CLUSTERED) {
												if (isVerticalBar) {
													projectValues[0] -= (numberOfCluster / 2.0 - j) * respWidth;
													projectValues[0] += respWidth / 2.0;
												}
												else {
													projectValues[1] -= (numberOfCluster / 2.0 - j) * respWidth;
													projectValues[1] += respWidth / 2.0;
												}
												adjust_neg = 0;
												adjust_pos = 0;
											}
											else {
												if (respValue >= 0)
													adjust_pos += respValue;
												else
													adjust_neg += respValue;
											}

											Rectangle rect = (isVerticalBar) ? new Rectangle(
												(int) (projectValues[0] - barWidth / 2.0), (int) projectValues[1],
												(int) (barWidth), (int) projectEnd[1] - (int) projectValues[1])
													: new Rectangle((int) projectValues[0], (int) (projectValues[1] -
														barWidth / 2.0), (int) projectEnd[0] - (int) projectValues[0],
															(int) barWidth);
											if (rect.intersects(selectArea)) {
												catVector.addElement(catArray[i]);
												if (grpVarIndex > -1) {
													// A group value is recorded only for hits on grouped
													// charts.
													grpVector.addElement(grpValuesArray[j]);
												}
											}
										}
									}
								}
								else {
									continue;
								}
							}
						}
						else { // Simple bars without a group
							barCenter = categoryMapper.getIndex(catArray[i]);
							ArrayList responseList = (ArrayList) renderingData.get(catArray[i]);
							if (responseList != null) {
								for (int j = 0; j < responseList.size(); j++) {
									adjust_neg = 0;
									adjust_pos = 0;
									Object respArray[] = (Object[]) responseList.get(j);
									Double val = (Double) respArray[0];
									if (val != 0 && !Double.isNaN(val)) {

										if (val != null)
										    respValue = val.doubleValue();
										respValue = isAbsolute() ? Math.abs(respValue) : respValue;
										getProjectedBar(barCenter, respValue, adjust_pos, adjust_neg, projectValues, projectEnd);
										if (respValue >= 0)
											adjust_pos += respValue;
										else
											adjust_neg += respValue;

										Rectangle rect;

										rect = (isVerticalBar) ? new Rectangle((int) (projectValues[0] - barWidth / 2.0),
											(int) projectValues[1], (int) (barWidth), (int) projectEnd[1] - (int) projectValues[1])
												: new Rectangle((int) projectValues[0], (int) (projectValues[1] - barWidth / 2.0),
													(int) projectEnd[0] - (int) projectValues[0], (int) barWidth);

										if (rect.intersects(selectArea))
											catVector.addElement(catArray[i]);
									}
								}
							}
						}
					}
				}
			}
			// The OTHER pieces are tested separately and record which side was hit, so
			// drawSelected can hatch them and the selection can expand to the folded categories.
			int barCenter = categoryMapper.getIndex(OTHER_CATEGORY);
			if (barCenter > -1) {
				Rectangle rect;
				isNegativeBarSelected = false;
				isPositiveBarSelected = false;
				if (otherPosRespValue > 0) {
					adjust_neg = 0;
					adjust_pos = 0;
					respValue = otherPosRespValue;
					getProjectedBar(barCenter, otherPosRespValue, adjust_pos, adjust_neg, projectValues, projectEnd);
					rect = (isVerticalBar) ? new Rectangle((int) (projectValues[0] - barWidth / 2.0),
					            (int) projectValues[1], (int) (barWidth), (int) projectEnd[1] - (int) projectValues[1])
					    : new Rectangle((int) projectValues[0], (int) (projectValues[1] - barWidth / 2.0),
							(int) projectEnd[0] - (int) projectValues[0], (int) barWidth);
					if (respValue >= 0)
						adjust_pos += respValue;
					else
						adjust_neg += respValue;

					if (rect.intersects(selectArea)) {
						isPositiveBarSelected = true;
						if (!catVector.contains(OTHER_CATEGORY))
							catVector.addElement(OTHER_CATEGORY);
					}
				}
				if (otherNegRespValue < 0) {
					adjust_neg = 0;
					adjust_pos = 0;
					respValue = otherNegRespValue;
					getProjectedBar(barCenter, respValue, adjust_pos, adjust_neg, projectValues, projectEnd);
					rect = (isVerticalBar) ? new Rectangle((int) (projectValues[0] - barWidth / 2.0),
							(int) projectValues[1], (int) (barWidth), (int) projectEnd[1] - (int) projectValues[1])
						: new Rectangle((int) projectValues[0], (int) (projectValues[1] - barWidth / 2.0),
							(int) projectEnd[0] - (int) projectValues[0], (int) barWidth);

					if (respValue >= 0)
						adjust_pos += respValue;
					else
						adjust_neg += respValue;

					if (rect.intersects(selectArea)) {
						isNegativeBarSelected = true;
						if (!catVector.contains(OTHER_CATEGORY))
							catVector.addElement(OTHER_CATEGORY);
					}
				}
			}
			String vars[] = null;
			DataRange[] ranges = null;
			// Grouped selections send category and group ranges together; a hit on the OTHER bar
			// alone is replaced by the folded categories of the side or sides hit.
			if (grpVarIndex > -1) {
				vars = new String[2];
				vars[0] = roles.getVariable(categoryRole, 0).toString();
				vars[1] = roles.getVariable(groupRole, 0).toString();
				ranges = new DataRange[2];
				ranges[0] = new DiscreteRange(catVector.toArray());
				ranges[1] = new DiscreteRange(grpVector.toArray());
			}
			else if (catVector.size() == 1 && catVector.contains(OTHER_CATEGORY)) {
				vars = new String[1];
				vars[0] = roles.getVariable(categoryRole, 0).toString();
				ranges = new DataRange[1];
				if (isPositiveBarSelected && isNegativeBarSelected) {
					ranges[0] = new DiscreteRange(otherCatList.toArray());
				}
				else {
					if (isPositiveBarSelected) {
						ranges[0] = new DiscreteRange(otherPosCatList.toArray());
					}
					else if (isNegativeBarSelected) {
						ranges[0] = new DiscreteRange(otherNegCatList.toArray());
					}
				}
			} else {
				// Otherwise the folded categories of any hit OTHER piece are appended to the
				// directly hit categories.
				vars = new String[1];
				vars[0] = roles.getVariable(categoryRole, 0).toString();
				ranges = new DataRange[1];
				if (isPositiveBarSelected) {
					catVector.addAll(otherPosCatList);
				}
				if (isNegativeBarSelected) {
					catVector.addAll(otherNegCatList);
				}
				ranges[0] = new DiscreteRange(catVector.toArray());
			}

			if (filter != null) {
				// Extended-select mouse events toggle the hit values; other events set or clear
				// them according to select.
				if (filter instanceof AbstractDataFilter && isExtendedSelectMode(event))
					((AbstractDataFilter) filter).toggleSelected(vars, ranges, true);
				else
					filter.setSelected(vars, ranges, select, true);
			}
			// True means the rectangle was handled, even when no bar was hit.
			return true;
		}
		return false;
	}

	/**
	 * Returns the tooltip for the first bar under a 3-by-3 pixel probe around the point, or null.
	 * Multiple-response and simple bars are probed with the last value of each response list,
	 * clustered groups with the last value, and stacked groups by walking every value. OTHER
	 * pieces are checked last.
	 */
	@Override
	public String getTipText(int screenX, int screenY)
	{
		if (categoryList == null)
			return null;

		Rectangle textRect = new Rectangle(screenX - 1, screenY - 1, 3, 3);
		double upv1[] = new double[3];
		double upv2[] = new double[3];

		double minX = 0;
		double maxX = 0;
		double minY = 0;
		double maxY = 0;
		if (isVerticalBar) {
			upv1 = transformObject.unProject(textRect.x, 0, 0, upv1);
			upv2 = transformObject.unProject(textRect.x + textRect.width, 0, 0, upv2);
			minX = Math.min(upv1[0], upv2[0]);
			maxX = Math.max(upv1[0], upv2[0]);
			// Widen the probe area so un-projected values reach the categoryMapper ids
			minX -= widthFactor / 2.0;
			maxX += widthFactor / 2.0;
			if (Double.isNaN(minX))
				minX = 0;
			if (Double.isNaN(maxX))
				maxX = 0;
		}
		else {
			upv1 = transformObject.unProject(0, textRect.y, 0, upv1);
			upv2 = transformObject.unProject(0, textRect.y + textRect.height, 0, upv2);
			minY = Math.min(upv1[1], upv2[1]);
			maxY = Math.max(upv1[1], upv2[1]);
			minY -= widthFactor / 2.0;
			maxY += widthFactor / 2.0;
			if (Double.isNaN(minY))
				minY = 0;
			if (Double.isNaN(maxY))
				maxY = 0;
		}

		double[] projectValues = new double[3];
		double[] projectEnd = new double[3];

		Object catArray[] = categoryList.keySet().toArray();
		Object grpArray[] = categoryList.values().toArray();
		Object grpKeyArray[];
		Object grpValuesArray[];

		double adjust_pos = 0;
		double adjust_neg = 0;

		double respValue = Double.NaN;

		int respIndex = 0;
		Object respKeyArray[] = (responseLink != null) ? responseLink.keySet().toArray() : null;
		Object respValuesArray[] = (responseLink != null) ? responseLink.values().toArray() : null;

		String tipText = null;
		boolean responseNullValue = false;

		int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));

		// Simple and stacked charts recompute barWidth from the category screen spacing below,
		// like drawChart.
		barWidth = fullBarWidth * widthFactor;

		double respWidth = barWidth;
		barWidth *= widthFactor;
		if (categoryMapper == null) {
			return "";
		}

		if ((grpVarIndex <= -1 || groupDisplayType != CLUSTERED) && !isMultipleResponseBar()) {
			int v1 = 0;
			int v2 = 1;
			//  If only one category is displayed, use the whole width.
			if (categoryMapper.getNumberValues() == 1) {
				v2 = v1;
			}

			barWidth = (isVerticalBar)
				? getScreenSpacing((byte) 1, v1, v2)
						: getScreenSpacing((byte) 2, v1, v2);
			barWidth *= widthFactor;
		}

		for (int i = 0; i < catArray.length; i++) {
			int catValue = categoryMapper.getIndex(catArray[i]);
			if ((isVerticalBar) ? (catValue >= minX && catValue <= maxX) : (catValue >= minY && catValue <= maxY)) {
				if (allowMultiResponse && numberOfResponse > 1) {
					LinkedHashMap renderingData = (LinkedHashMap) renderingMRData.get(catArray[i]);
					double barCenter = categoryMapper.getIndex(catArray[i]);
					Object respVars[] = renderingData.keySet().toArray();
					Object respVals[] = renderingData.values().toArray();
					Rectangle rect = null;
					for (int j = 0; j < respVars.length; j++) {
						respIndex = j;
						ArrayList responselist = (ArrayList) respVals[j];
						adjust_neg = 0;
						adjust_pos = 0;
						{   //  Probe MR for latest non-null Respvar
							Object respArray[] = (Object[]) responselist.get(responselist.size() - 1);
							Double val = (Double) respArray[0];
							if (val != 0 && !Double.isNaN(val)) {
								if (val != null)
									respValue = val;
								if (respValue == 0 || Double.isNaN(respValue))
									responseNullValue = true;
								else
									responseNullValue = false;
								if (!responseNullValue) {
									respValue = isAbsolute() ? Math.abs(respValue) : respValue;
									getProjectedBar(barCenter, respValue, adjust_pos, adjust_neg, projectValues,
											projectEnd);
									if (isVerticalBar) {
										projectValues[0] -= (numberOfResponse / 2.0 - respIndex) * respWidth;
										projectValues[0] += respWidth / 2.0;
										rect = new Rectangle((int) (projectValues[0] - barWidth / 2.0),
												(int) projectValues[1], (int) (barWidth), (int) projectEnd[1] -
												(int) projectValues[1]);
									}
									else {
										projectValues[1] -= (numberOfResponse / 2.0 - respIndex) * respWidth;
										projectValues[1] += respWidth / 2.0;
										rect = new Rectangle((int) projectValues[0], (int) (projectValues[1] -
												barWidth / 2.0), (int) projectEnd[0] - (int) projectValues[0],
												(int) barWidth);
									}
									if (rect.intersects(textRect)) {
										return getToolTiptext(catArray[i], catValue, j, respValue, null);
									}
								}
							}
						}
					}
				}
				else {

					grpKeyArray = ((Map) grpArray[i]).keySet().toArray();
					grpValuesArray = ((Map) grpArray[i]).values().toArray();
					adjust_neg = 0;
					adjust_pos = 0;
					LinkedHashMap groupedData = (LinkedHashMap) renderingGroupedData.get(catArray[i]);

					if (grpVarIndex > -1) { // grouped chart
						for (int j = 0; j < grpKeyArray.length; j++) {
							int grpValue = ((Number) grpKeyArray[j]).intValue();

							String grpValueStr = groupMapper.getValue(grpValue).toString();
							int numberOfCluster = grpValuesArray.length;

							ArrayList responseList = (ArrayList) groupedData.get(grpValueStr);
							boolean clustered = false;

							for (int k = 0; k < responseList.size() && !clustered; k++) {
								Object respArray[] = (Object[]) responseList.get(k);
								Double val = (Double) respArray[0];
								// Clustered groups use only the last entry and stop after it;
								// stacked groups go on through the list, accumulating offsets.
								if (groupDisplayType == CLUSTERED) {
									respArray = (Object[]) responseList.get(responseList.size() - 1);
									val = (Double) respArray[0];
									clustered = true;
								}

								if (val != 0 && !Double.isNaN(val)) {
									if (val != null)
										respValue = val;
									respValue = isAbsolute() ? Math.abs(respValue) : respValue;
									getProjectedBar(catValue, respValue, adjust_pos, adjust_neg, projectValues,
											projectEnd);
									if (grpVarIndex > -1 && groupDisplayType == CLUSTERED) {
										if (isVerticalBar) {
											projectValues[0] -= (numberOfCluster / 2.0 - j) * respWidth;
											projectValues[0] += respWidth / 2.0;
										}
										else {
											projectValues[1] -= (numberOfCluster / 2.0 - j) * respWidth;
											projectValues[1] += respWidth / 2.0;
										}

										adjust_neg = 0;
										adjust_pos = 0;
									}
									else {
										if (respValue >= 0)
											adjust_pos += respValue;
										else
											adjust_neg += respValue;
									}

									Rectangle rect = (isVerticalBar) ? new Rectangle((int) (projectValues[0] -
											barWidth / 2.0), (int) projectValues[1], (int) (barWidth),
											(int) projectEnd[1] - (int) projectValues[1]) : new Rectangle((int) projectValues[0],
													(int) (projectValues[1] - barWidth / 2.0),
													(int) projectEnd[0] - (int) projectValues[0], (int) barWidth);
									if (rect.intersects(textRect)) {
										return getToolTiptext(catArray[i], catValue, 0, respValue, grpValuesArray[j]);
									}
								}
							}
						}
					}
					else { // simple chart
						ArrayList responseList = (ArrayList) renderingData.get(catArray[i]);
						double barCenter = categoryMapper.getIndex(catArray[i]);
						adjust_neg = 0;
						adjust_pos = 0;
						// A category without rendering data ends the probe at once with null,
						// without checking later categories.
						if (responseList == null)
							return null;

						{   // Probe category for latest non-null respvar
							Object respArray[] = (Object[]) responseList.get(responseList.size() - 1);
							Double val = (Double) respArray[0];
							if (val != 0 && !Double.isNaN(val)) {
								if (val != null)
									respValue = val;
								respValue = isAbsolute() ? Math.abs(respValue) : respValue;
								getProjectedBar(barCenter, respValue, adjust_pos, adjust_neg, projectValues, projectEnd);
								if (respValue >= 0)
									adjust_pos += respValue;
								else
									adjust_neg += respValue;
								Rectangle rect;
								rect = (isVerticalBar) ? new Rectangle((int) (projectValues[0] - barWidth / 2.0),
									(int) projectValues[1], (int) (barWidth),
										(int) projectEnd[1] - (int) projectValues[1]) : new Rectangle((int) projectValues[0],
											(int) (projectValues[1] - barWidth / 2.0),
											(int) projectEnd[0] - (int) projectValues[0], (int) barWidth);

								if (rect.intersects(textRect)) {
									tipText = getToolTiptext(catArray[i], catValue, 0, respValue, null);
									// Error values are appended as lines in the localized "{0} :
									// {1}" form, keyed by the same category mapper index used to
									// draw the whiskers.
									Message probeMessage = new Message(ResourceLoader.getResourceString(rbBar,
											"Bar.Probe.fmt.txt", "{0} : {1}"));
									if (errorLowList != null) {
										Object valObj = errorLowList.get(new Integer(catValue));
										Object varObj = roles.getVariable(errorLowRole, 0);
										Object format = filter.getFormat(varObj,SASFormat.class);
										String errorLowValStr = filter.getFormattedValue(varObj, valObj, format);
										errorLowValStr = "\n" + probeMessage.toString(filter.getVariableDescription(varObj),
											errorLowValStr);
										tipText = tipText + errorLowValStr;
									}

									if (errorHighList != null) {
										Object valObj = errorHighList.get(new Integer(catValue));
										Object varObj = roles.getVariable(errorHighRole, 0);
										Object format = filter.getFormat(varObj,SASFormat.class);
										String errorHighValStr = filter.getFormattedValue(varObj, valObj, format);
										errorHighValStr = "\n" + probeMessage.toString(filter.getVariableDescription(varObj),
											errorHighValStr);
										tipText = tipText + errorHighValStr;
									}
									// Tabs are put around "=" and before "[" so the tooltip lines
									// align in columns.
									tipText = tipText.replaceAll("=", "\t=\t");
									tipText = tipText.replaceAll("\\[", "\t \t\\[");

									return tipText;
								}

							}
						}
					}
				}
			}
		}
		
		// Both OTHER pieces are tested without an early return, so when both are hit the negative
		// piece's text wins.
		double barCenter = categoryMapper.getIndex(OTHER_CATEGORY);
		
		if (barCenter > -1) {
			Rectangle rect;
			if (otherPosRespValue > 0) {
				adjust_neg = 0;
				adjust_pos = 0;
				respValue = otherPosRespValue;
				getProjectedBar(barCenter, otherPosRespValue, adjust_pos, adjust_neg, projectValues, projectEnd);
				rect = (isVerticalBar) ? new Rectangle((int) (projectValues[0] - barWidth / 2.0),
						(int) projectValues[1], (int) (barWidth), (int) projectEnd[1] - (int) projectValues[1]) : 
						new Rectangle((int) projectValues[0], (int) (projectValues[1] - barWidth / 2.0),
							(int) projectEnd[0] - (int) projectValues[0], (int) barWidth);
		
				if (respValue >= 0)
					adjust_pos += respValue;
				else
					adjust_neg += respValue;
				if (rect.intersects(textRect)) {
					tipText = getToolTiptext(OTHER_CATEGORY, (int)barCenter, 0, otherPosRespValue, null);
				}
			}
			if (otherNegRespValue < 0) {
				adjust_neg = 0;
				adjust_pos = 0;
				respValue = otherNegRespValue;			
				getProjectedBar(barCenter, respValue, adjust_pos, adjust_neg, projectValues, projectEnd);
				rect = (isVerticalBar) ? new Rectangle((int) (projectValues[0] - barWidth / 2.0),
							(int) projectValues[1], (int) (barWidth), (int) projectEnd[1] - (int) projectValues[1]) 
						: new Rectangle((int) projectValues[0], (int) (projectValues[1] - barWidth / 2.0),
							(int) projectEnd[0] - (int) projectValues[0], (int) barWidth);
				if (respValue >= 0)
					adjust_pos += respValue;
				else
					adjust_neg += respValue;

				if (rect.intersects(textRect)) {
					tipText = getToolTiptext(OTHER_CATEGORY, (int)barCenter, 0, otherNegRespValue, null);
				}
			}			
		}
		return tipText;
	}

	/**
	 * Hatches the selected bars with a 45-degree texture in the selection color and outlines them.
	 * Without selections, a category list, or a response on PARM charts it draws nothing. Needs a
	 * Graphics2D for the texture paint.
	 */
	@Override
	protected void drawSelected(Graphics g)
	{
		if (selections == null || !selections.hasMoreSelections()) {
			return;
		}
		if (chartType == NONPARM) {
			if (categoryList == null)
				return;
		}
		else {
			if (categoryList == null || respVar == null)
				return;
		}

		int catIndex = -1;
		int grpIndex = 0;
		int respIndex = 0;
		double respValue = 0;

		double[] projectValues = new double[3];
		double[] projectEnd = new double[3];

		Color selectionColor = style.getFillStyleElement("Selection").getFillColor();

		TexturePaint tp = null; // get texturePaint tilted line for selection
		FillPattern fillPattern = new FillPattern();
		tp = fillPattern.getHatch45(selectionColor);

		Object grpArray[] = categoryList.values().toArray();
		Object catArray[] = categoryList.keySet().toArray();

		int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
		// A positive user bar width replaces the computed width; simple and stacked charts then
		// recompute it from the category spacing below.
		if (userBarWidth > 0) {
			this.respWidth = fullBarWidth;
			barWidth = userBarWidth;
		}
		else {
			barWidth = fullBarWidth;
			double respWidth = barWidth;
			barWidth *= widthFactor;
		}
		if (categoryMapper != null && (grpVarIndex <= -1 || groupDisplayType != CLUSTERED) && !isMultipleResponseBar()) {

			int v1 = 0;
			int v2 = 1;
			//  If only one category is displayed, use the whole width.
			if (categoryMapper.getNumberValues() == 1) {
				v2 = v1;
			}
			barWidth = (isVerticalBar)
				? getScreenSpacing((byte) 1, v1, v2)
						: getScreenSpacing((byte) 2, v1, v2);
			barWidth *= widthFactor;
		}

		LinkedHashMap selectionList = new LinkedHashMap();
		buildSelectionData(selectionList);
		Object selectionKeyArray[] = selectionList.keySet().toArray();
		Object selectionValArray[] = selectionList.values().toArray();
		for (int i = 0; i < selectionKeyArray.length; i++) { // selection category
			// Folded categories are skipped here; the OTHER pieces they belong to are drawn from
			// the flags set by selectInLayer.
			if(showOtherBar  && otherCatList!=null && otherCatList.size() > 0 && otherCatList.contains(selectionKeyArray[i])) {
				continue;
			}
			Object selectionGrpArray[] = ((LinkedHashMap)selectionValArray[i]).keySet().toArray();
			Object selectionGrpValArray[] = ((LinkedHashMap)selectionValArray[i]).values().toArray();
			
				adjust_neg = 0;
				adjust_pos = 0;
				catIndex = categoryMapper.getIndex(selectionKeyArray[i]);
				if (allowMultiResponse && numberOfResponse > 1) {
					for (int j = 0; j < selectionGrpArray.length; j++) {
						// In multiple-response mode the selection keys are response positions,
						// spaced like drawMRBars.
						respIndex = ((Number) selectionGrpArray[j]).intValue();
						respValue = ((Number) selectionGrpValArray[j]).doubleValue();
						if (respValue != 0) {
							respValue = isAbsolute() ? Math.abs(respValue) : respValue;
							
							double barCenter = catIndex;

							getProjectedBar(barCenter, respValue, adjust_pos, adjust_neg, projectValues, projectEnd);
							((Graphics2D) g).setPaint(tp);
							if (isVerticalBar) {
								projectValues[0] -= (numberOfResponse / 2.0 - respIndex) * respWidth;
								projectValues[0] += respWidth / 2.0;
								g.fillRect((int) (projectValues[0] - barWidth / 2.0), (int) projectValues[1],
										(int) (barWidth), (int) projectEnd[1] - (int) projectValues[1]);
								((Graphics2D) g).setPaint(selectionColor);
								g.drawRect((int) (projectValues[0] - barWidth / 2.0), (int) projectValues[1],
										(int) (barWidth), (int) projectEnd[1] - (int) projectValues[1]);
							}
							else {
								projectValues[1] -= (numberOfResponse / 2.0 - respIndex) * respWidth;
								projectValues[1] += respWidth / 2.0;
								g.fillRect((int) projectValues[0], (int) (projectValues[1] - barWidth / 2.0), (int) projectEnd[0] -
										(int) projectValues[0], (int) barWidth);
								((Graphics2D) g).setPaint(selectionColor);
								g.drawRect((int) projectValues[0], (int) (projectValues[1] - barWidth / 2.0), (int) projectEnd[0] -
										(int) projectValues[0], (int) barWidth);
							}
						}
					}
				}
				else {

					int clusterIndex = 0;

					for (int j = 0; j < selectionGrpArray.length; j++) {
						adjust_neg = 0;
						adjust_pos = 0;
						if (grpVarIndex > -1) {
							// Stacked selections start at the sum of all lower-indexed groups'
							// values, positive and negative kept apart: groups 0:+3 and 1:-2 put a
							// selected group 2 worth 4 at 3 to 7.
							grpIndex = groupMapper.getIndex(selectionGrpArray[j]);
							double sum_pos = 0;
							double sum_neg = 0;
							LinkedHashMap groupedData = (LinkedHashMap) renderingGroupedData.get(selectionKeyArray[i]);
							if (groupedData == null)
								continue;
							for (int k = grpIndex - 1; k > -1; k--) { // find previous group values sum
								Object obj = groupMapper.getValue(k);
								ArrayList responses = (ArrayList) groupedData.get(obj);
								if (responses != null) {
									for (int r = 0; r < responses.size(); r++) {
										Object[] respArray = (Object[]) responses.get(r);
										Double val = (Double) respArray[0];
										if (!Double.isNaN(val)) {
											if (val < 0)
												sum_neg += val.doubleValue();
											else
												sum_pos += val.doubleValue();
										}
									}
								}
							}
							if (groupDisplayType == STACKED) {
								adjust_pos = sum_pos;
								adjust_neg = sum_neg;
							}
							else if (groupDisplayType == CLUSTERED) {
								adjust_neg = 0;
								adjust_pos = 0;
							}
						}
						double barCenter = catIndex;
						respValue = ((Number) selectionGrpValArray[j]).doubleValue();
						respValue = isAbsolute() ? Math.abs(respValue) : respValue;

						if (!Double.isNaN(respValue) && respValue != 0) {
							getProjectedBar(barCenter, respValue, adjust_pos, adjust_neg, projectValues, projectEnd);
							if (grpVarIndex > -1 && groupDisplayType == CLUSTERED) {
								// Clustered selections find the group's position among the
								// category's group keys, which are group mapper indices, and shift
								// by it as in drawing.
								Object grpValuesArray[] = ((Map) categoryList.get(selectionKeyArray[i])).keySet().toArray();
								int numberOfCluster = grpValuesArray.length;
								for (int k = 0; k < grpValuesArray.length; k++) {
									if (((Number) grpValuesArray[k]).intValue() == grpIndex) {
										clusterIndex = k;
										break;
									}
								}
								if (isVerticalBar) {
									projectValues[0] -= (numberOfCluster / 2.0 - clusterIndex) * respWidth;
									projectValues[0] += respWidth / 2.0;
								}
								else {
									projectValues[1] -= (numberOfCluster / 2.0 - clusterIndex) * respWidth;
									projectValues[1] += respWidth / 2.0;
								}
							}

							if (isVerticalBar) {
								((Graphics2D) g).setPaint(tp);
								g.fillRect((int) (projectValues[0] - barWidth / 2.0), (int) projectValues[1],
										(int) (barWidth), (int) projectEnd[1] - (int) projectValues[1]);
								((Graphics2D) g).setPaint(selectionColor);
								g.drawRect((int) (projectValues[0] - barWidth / 2.0), (int) projectValues[1],
										(int) (barWidth), (int) projectEnd[1] - (int) projectValues[1]);
							}
							else {
								((Graphics2D) g).setPaint(tp);

								g.fillRect((int) projectValues[0], (int) (projectValues[1] - barWidth / 2.0), (int) projectEnd[0] -
										(int) projectValues[0], (int) barWidth);
								((Graphics2D) g).setPaint(selectionColor);
								g.drawRect((int) projectValues[0], (int) (projectValues[1] - barWidth / 2.0), (int) projectEnd[0] -
										(int) projectValues[0], (int) barWidth);
							}
						}
					}
				}
		}
		adjust_neg = 0;
		adjust_pos = 0;
		// The OTHER pieces are hatched only if selectInLayer hit them.
		double barCenter = categoryMapper.getIndex(OTHER_CATEGORY);
		if (isPositiveBarSelected) {
			getProjectedBar(barCenter, otherPosRespValue, adjust_pos, adjust_neg, projectValues, projectEnd);

			if (isVerticalBar) {
				((Graphics2D) g).setPaint(tp);
				g.fillRect((int) (projectValues[0] - barWidth / 2.0), (int) projectValues[1],
						(int) (barWidth), (int) projectEnd[1] - (int) projectValues[1]);
				((Graphics2D) g).setPaint(selectionColor);
				g.drawRect((int) (projectValues[0] - barWidth / 2.0), (int) projectValues[1],
						(int) (barWidth), (int) projectEnd[1] - (int) projectValues[1]);
			}
			else {
				((Graphics2D) g).setPaint(tp);

				g.fillRect((int) projectValues[0], (int) (projectValues[1] - barWidth / 2.0), (int) projectEnd[0] -
						(int) projectValues[0], (int) barWidth);
				((Graphics2D) g).setPaint(selectionColor);
				g.drawRect((int) projectValues[0], (int) (projectValues[1] - barWidth / 2.0), (int) projectEnd[0] -
						(int) projectValues[0], (int) barWidth);
			}
		}
		if (isNegativeBarSelected) {
			getProjectedBar(barCenter, otherNegRespValue, adjust_pos, adjust_neg, projectValues, projectEnd);
			if (isVerticalBar) {
				((Graphics2D) g).setPaint(tp);
				g.fillRect((int) (projectValues[0] - barWidth / 2.0), (int) projectValues[1],
						(int) (barWidth), (int) projectEnd[1] - (int) projectValues[1]);
				((Graphics2D) g).setPaint(selectionColor);
				g.drawRect((int) (projectValues[0] - barWidth / 2.0), (int) projectValues[1],
						(int) (barWidth), (int) projectEnd[1] - (int) projectValues[1]);
			}
			else {
				((Graphics2D) g).setPaint(tp);

				g.fillRect((int) projectValues[0], (int) (projectValues[1] - barWidth / 2.0), (int) projectEnd[0] -
						(int) projectValues[0], (int) barWidth);
				((Graphics2D) g).setPaint(selectionColor);
				g.drawRect((int) projectValues[0], (int) (projectValues[1] - barWidth / 2.0), (int) projectEnd[0] -
						(int) projectValues[0], (int) barWidth);
			}
		}
	}

	/**
	 * Clears all rendering maps and returns early, leaving them empty, when no category variable
	 * is assigned. Otherwise it indexes unique categories and groups by position and lets
	 * BuildData fill the maps, passing a scratch value array sized for the category and optional
	 * group.
	 */
	protected void buildRenderingData() {
		uniqueGroupList = new LinkedHashMap();
		uniqueCatList = new LinkedHashMap();
		renderingData = new LinkedHashMap();
		renderingGroupedData = new LinkedHashMap();
		renderingMRData = new LinkedHashMap();

		int catVarIndex = filter.getVariableIndex(roles.getVariable(categoryRole, 0));
		if (catVarIndex == -1)
			return;
		int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
		Object uniqueCatVals[] = getUniqueCategoryValues(false);
		for (int i = 0; i < uniqueCatVals.length; i++) {
			uniqueCatList.put(uniqueCatVals[i], new Integer(i));
		}
		Object summaryVarVals[];
		if (grpVarIndex > -1) {
			summaryVarVals = new Object[2];
			Object uniqueGroupVals[] = ((DataFilterInfoInterface) filter).getUniqueValues(roles.getVariable(groupRole, 0), false);
			if (uniqueGroupVals.length > 0) {
				for (int i = 0; i < uniqueGroupVals.length; i++) {
					uniqueGroupList.put(uniqueGroupVals[i], new Integer(i));
				}
			}
		}
		else {
			summaryVarVals = new Object[1];
		}
		BuildData(summaryVarVals);
	}

	/**
	 * Method to draw grouped bars
	 */
	private void drawGroupedBars(Graphics g)
	{
		int respIndex = 0;
		int grpValue = 0;
		double respValue = 0;
		String grpValueStr = null;

		Object catArray[] = categoryList.keySet().toArray();
		Object grpArray[] = categoryList.values().toArray();

		for (int i = 0; i < catArray.length; i++) {
			Object grpKeyArray[] = ((Map) grpArray[i]).keySet().toArray();
			Object grpValuesArray[] = ((Map) grpArray[i]).values().toArray();
			int numberOfCluster = grpValuesArray.length;
			adjust_neg = 0;
			adjust_pos = 0;
			LinkedHashMap groupedData = (LinkedHashMap) renderingGroupedData.get(catArray[i]);
			int barCenter = categoryMapper.getIndex(catArray[i]);
			for (int j = 0; j < grpKeyArray.length; j++) {

				grpValue = ((Number) grpKeyArray[j]).intValue();
				Object gv = groupMapper.getValue(grpValue);
				if (gv != null) {
					grpValueStr = gv.toString();
				}
				else { // Missing
					continue;
				}
				int grpIndx = ((Number) uniqueGroupList.get(grpValuesArray[j])).intValue();
				String attrValueStr = grpValueStr;
				DataStyleElement dse = SILKUtilities.getStyleElement(attrValueStr, grpIndx, 2,
						style, fillAttrs.getReference(), fillAttrs.getOverrides(false)).getAsDataStyle();
				Color clr = dse.getFillColor();
				ArrayList responseList = null;
				if (groupedData != null) {

					responseList = (ArrayList) groupedData.get(grpValueStr);

					if (responseList != null) {

						for (int k = 0; k < responseList.size(); k++) {

							Object respArray[] = (Object[]) responseList.get(k);
							Double val = (Double) respArray[0];
							if (val != 0 && !Double.isNaN(val)) {

								if (val != null)
								    respValue = val.doubleValue();
	
								// The graphed flag and sign are stored in fields before rendering,
								// where renderBars and the whisker code can read them.
								isGraphed = ((Boolean) respArray[1]).booleanValue();
								checkNegativeValues(respValue);
								if (colorIndexList != null) {
									Object clrObj = null;
									clrObj = colorIndexList.get(new Integer(grpValue));
									if (clrObj != null) {
										int clrVal = ((Number) clrObj).intValue();
										dse = SILKUtilities.getStyleElement(attrValueStr, clrVal,
												2, style, fillAttrs.getReference(),
												fillAttrs.getOverrides(false)).getAsDataStyle();
										clr = dse.getFillColor();
									}
									else {
										clr = style.getFillStyleElement("Missing").getFillColor();
									}
								}
								// The response index stays 0 on grouped charts; the group's
								// position j and the cluster count let renderBars place clustered
								// bars.
								renderBars(g, clr, i, j, numberOfCluster, barCenter, respValue, respIndex, -1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Method to draw Multi Response bars
	 */
	private void drawMRBars(Graphics g) {
		int respIndex = 0;
		double respValue = 0;
		style.getDataFillColors();
		Object catArray[] = categoryList.keySet().toArray();
		Object respKeyArray[] = (responseLink != null) ? responseLink.keySet().toArray() : null;
		Object respValuesArray[] = (responseLink != null) ? responseLink.values().toArray() : null;

		for (int i = 0; i < catArray.length; i++) {
			LinkedHashMap renderingData = (LinkedHashMap) renderingMRData.get(catArray[i]);
			int barCenter = categoryMapper.getIndex(catArray[i]);
			Object respVars[] = renderingData.keySet().toArray();
			Object respVals[] = renderingData.values().toArray();

			for (int j = 0; j < respVars.length; j++) {

				String respVarStr = respVars[j].toString();
				respIndex = j;
				ArrayList responseList = (ArrayList) respVals[j];

				for (int k = 0; k < responseList.size(); k++) {

					adjust_neg = 0;
					adjust_pos = 0;
					Object respArray[] = (Object[]) responseList.get(k);
					Double val = (Double) respArray[0];
					if (val != 0 && !Double.isNaN(val)) {
						if (val != null)
						    respValue = val.doubleValue();

						if (respValue == 0 || Double.isNaN(respValue)) {
							continue;
						}
						isGraphed = ((Boolean) respArray[1]).booleanValue();
						checkNegativeValues(respValue);

						String attrValueStr = respVarStr;
						DataStyleElement dse = SILKUtilities.getStyleElement(attrValueStr, respIndex,
							1, style, fillAttrs.getReference(),
							fillAttrs.getOverrides(false)).getAsDataStyle();
						Color clr = dse.getFillColor();
						renderBars(g, clr, i, j, 0, barCenter, respValue, respIndex, -1);
					}
				}
			}
		}
	}

	/**
	 * Returns drilldown keys for the bar under a 3-by-3 pixel probe, using the same geometry as
	 * getTipText. The URL and category keys hold the category value, plus the response variable or
	 * group value; an OTHER piece returns its list of folded categories instead.
	 */
	@Override
	protected Hashtable getDrilldownInfo(int screenX, int screenY)
	{
		if (categoryList == null)
			return null;

		Object catArray[] = categoryList.keySet().toArray();
		Object grpArray[] = categoryList.values().toArray();
		Object grpKeyArray[];
		Object grpValuesArray[];
		double adjust_pos = 0;
		double adjust_neg = 0;
		double respValue = Double.NaN;
		int respIndex = 0;
		adjust_neg = 0;
		adjust_pos = 0;
		int numberOfCluster = 0;
		boolean responseNullValue = false;
		int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));

		double[] projectValues = new double[3];
		double[] projectEnd = new double[3];

		Rectangle textRect = new Rectangle(screenX - 1, screenY - 1, 3, 3);
		double upv1[] = new double[3];
		double upv2[] = new double[3];

		double minX = 0;
		double maxX = 0;
		double minY = 0;
		double maxY = 0;
		if (isVerticalBar) {
			upv1 = transformObject.unProject(textRect.x, 0, 0, upv1);
			upv2 = transformObject.unProject(textRect.x + textRect.width, 0, 0, upv2);
			minX = Math.min(upv1[0], upv2[0]);
			maxX = Math.max(upv1[0], upv2[0]);
			//  Widen the probe area so un-projected values reach the
			//  categoryMapper ids
			minX -= widthFactor / 2.0;
			maxX += widthFactor / 2.0;
		}
		else {
			upv1 = transformObject.unProject(0, textRect.y, 0, upv1);
			upv2 = transformObject.unProject(0, textRect.y + textRect.height, 0, upv2);
			minY = Math.min(upv1[1], upv2[1]);
			maxY = Math.max(upv1[1], upv2[1]);
			minY -= widthFactor / 2.0;
			maxY += widthFactor / 2.0;
		}
		barWidth = fullBarWidth * widthFactor;

		double respWidth = barWidth;
		barWidth *= widthFactor;

		for (int i = 0; i < catArray.length; i++) {

			int catValue = categoryMapper.getIndex(catArray[i]);
			if ((isVerticalBar) ? (catValue >= minX && catValue <= maxX) : (catValue >= minY && catValue <= maxY)) {
				if (allowMultiResponse && numberOfResponse > 1) {
					LinkedHashMap renderingData = (LinkedHashMap) renderingMRData.get(catArray[i]);
					double barCenter = categoryMapper.getIndex(catArray[i]);
					Object respVars[] = renderingData.keySet().toArray();
					Object respVals[] = renderingData.values().toArray();
					Rectangle rect = null;
					for (int j = 0; j < respVars.length; j++) {
						respIndex = j;
						ArrayList responselist = (ArrayList) respVals[j];
						adjust_neg = 0;
						adjust_pos = 0;
						{   // Probe MR for latest non-null respVar
							Object respArray[] = (Object[]) responselist.get(responselist.size() - 1);
							Double val = (Double) respArray[0];
							if (val != 0 && !Double.isNaN(val)) {
								if (val != null)
									respValue = val;
								if (respValue == 0 || Double.isNaN(respValue))
									responseNullValue = true;
								else
									responseNullValue = false;
								if (!responseNullValue) {
									getProjectedBar(barCenter, respValue, adjust_pos, adjust_neg, projectValues, projectEnd);
									if (isVerticalBar) {
										projectValues[0] -= (numberOfResponse / 2.0 - respIndex) * respWidth;
										projectValues[0] += respWidth / 2.0;
										rect = new Rectangle((int) (projectValues[0] - barWidth / 2.0),
											(int) projectValues[1], (int) (barWidth), (int) projectEnd[1] - (int) projectValues[1]);
									}
									else {
										projectValues[1] -= (numberOfResponse / 2.0 - respIndex) * respWidth;
										projectValues[1] += respWidth / 2.0;
										rect = new Rectangle((int) projectValues[0], (int) (projectValues[1] - barWidth / 2.0),
											(int) projectEnd[0] - (int) projectValues[0], (int) barWidth);
									}
									if (rect.intersects(textRect)) {
										//  The drilldown URL is the category value.
										Hashtable rc = new Hashtable();
										rc.put(DrilldownEvent.DRILLDOWN_KEY_URL, catArray[i]);
										rc.put(DrilldownEvent.DRILLDOWN_KEY_CATEGORY, catArray[i]);
										rc.put(DrilldownEvent.DRILLDOWN_KEY_RESPONSE_VAR, respVars[j]);
										return rc;
									}
								}
							}
						}
					}
				}
				else {

					LinkedHashMap groupedData = (LinkedHashMap) renderingGroupedData.get(catArray[i]);
					grpKeyArray = ((Map) grpArray[i]).keySet().toArray();
					grpValuesArray = ((Map) grpArray[i]).values().toArray();
					if (grpVarIndex > -1) {
						for (int j = 0; j < grpKeyArray.length; j++) {
							int grpValue = ((Number) grpKeyArray[j]).intValue();
							String grpValueStr = groupMapper.getValue(grpValue).toString();
							numberOfCluster = grpValuesArray.length;
							ArrayList responseList = (ArrayList) groupedData.get(grpValueStr);
							boolean clustered = false;

							for (int k = 0; k < responseList.size() && !clustered; k++) {
								Object respArray[] = (Object[]) responseList.get(k);
								Double val = (Double) respArray[0];
								if (groupDisplayType == CLUSTERED) {
									respArray = (Object[]) responseList.get(responseList.size() - 1);
									val = (Double) respArray[0];
									clustered = true;
								}
								if (val != 0 && !Double.isNaN(val)) {
									if (val != null)
									    respValue = val;
									getProjectedBar(catValue, respValue, adjust_pos, adjust_neg, projectValues, projectEnd);
									if (grpVarIndex > -1 && groupDisplayType == CLUSTERED) {
										if (isVerticalBar) {
											projectValues[0] -= (numberOfCluster / 2.0 - j) * respWidth;
											projectValues[0] += respWidth / 2.0;
										}
										else {
											projectValues[1] -= (numberOfCluster / 2.0 - j) * respWidth;
											projectValues[1] += respWidth / 2.0;
										}

										adjust_neg = 0;
										adjust_pos = 0;
									}
									else {
										if (respValue >= 0)
											adjust_pos += respValue;
										else
											adjust_neg += respValue;
									}
									Rectangle rect = (isVerticalBar) ? new Rectangle(
										(int) (projectValues[0] - barWidth / 2.0), (int) projectValues[1], (int) (barWidth),
											(int) projectEnd[1] - (int) projectValues[1]) : new Rectangle((int) projectValues[0],
												(int) (projectValues[1] - barWidth / 2.0),
												(int) projectEnd[0] - (int) projectValues[0], (int) barWidth);

									if (rect.intersects(textRect)) {
										Hashtable rc = new Hashtable();
										rc.put(DrilldownEvent.DRILLDOWN_KEY_URL, catArray[i]);
										rc.put(DrilldownEvent.DRILLDOWN_KEY_CATEGORY, catArray[i]);
										rc.put(DrilldownEvent.DRILLDOWN_KEY_GROUP, grpValuesArray[j]);
										return rc;
									}
								}
							}
						}
					}
					else { // simple chart
						ArrayList responseList = (ArrayList) renderingData.get(catArray[i]);
						double barCenter = categoryMapper.getIndex(catArray[i]);
						adjust_neg = 0;
						adjust_pos = 0;
						{   // Probe latest non-null response value
							Object respArray[] = (Object[]) responseList.get(responseList.size() - 1);
							Double val = (Double) respArray[0];
							if (val != 0 && !Double.isNaN(val)) {
								if (val != null)
									respValue = val;
								getProjectedBar(barCenter, respValue, adjust_pos, adjust_neg, projectValues, projectEnd);
								if (respValue >= 0)
									adjust_pos += respValue;
								else
									adjust_neg += respValue;
								Rectangle rect;
								rect = (isVerticalBar) ? new Rectangle((int) (projectValues[0] - barWidth / 2.0),
									(int) projectValues[1], (int) (barWidth),
										(int) projectEnd[1] - (int) projectValues[1]) : new Rectangle((int) projectValues[0],
											(int) (projectValues[1] - barWidth / 2.0),
											(int) projectEnd[0] - (int) projectValues[0], (int) barWidth);
								if (rect.intersects(textRect)) {
									Hashtable rc = new Hashtable();
									rc.put(DrilldownEvent.DRILLDOWN_KEY_URL, catArray[i]);
									rc.put(DrilldownEvent.DRILLDOWN_KEY_CATEGORY, catArray[i]);
									return rc;
								}
							}
						}
					}
				}
			}
		}
		
		double barCenter = categoryMapper.getIndex(OTHER_CATEGORY);
		if (barCenter > -1) {
			Rectangle rect;
			if (otherPosRespValue > 0) {
				adjust_neg = 0;
				adjust_pos = 0;
				respValue = otherPosRespValue;
				getProjectedBar(barCenter, otherPosRespValue, adjust_pos, adjust_neg, projectValues, projectEnd);
				rect = (isVerticalBar) ? new Rectangle((int) (projectValues[0] - barWidth / 2.0),
					(int) projectValues[1], (int) (barWidth), (int) projectEnd[1] - (int) projectValues[1]) :
					new Rectangle((int) projectValues[0], (int) (projectValues[1] - barWidth / 2.0),
						(int) projectEnd[0] - (int) projectValues[0], (int) barWidth);
		
				if (respValue >= 0)
					adjust_pos += respValue;
				else
					adjust_neg += respValue;
				if (rect.intersects(textRect)) {
					Hashtable rc = new Hashtable();
					rc.put(DrilldownEvent.DRILLDOWN_KEY_URL, otherPosCatList);
					rc.put(DrilldownEvent.DRILLDOWN_KEY_CATEGORY, otherPosCatList);
					return rc;
				}
			}
			if (otherNegRespValue < 0) {
				adjust_neg = 0;
				adjust_pos = 0;
				respValue = otherNegRespValue;			
				getProjectedBar(barCenter, respValue, adjust_pos, adjust_neg, projectValues, projectEnd);
				rect = (isVerticalBar) ? new Rectangle((int) (projectValues[0] - barWidth / 2.0),
							(int) projectValues[1], (int) (barWidth), (int) projectEnd[1] - (int) projectValues[1]) 
						: new Rectangle((int) projectValues[0], (int) (projectValues[1] - barWidth / 2.0),
							(int) projectEnd[0] - (int) projectValues[0], (int) barWidth);
				if (respValue >= 0)
					adjust_pos += respValue;
				else
					adjust_neg += respValue;

				if (rect.intersects(textRect)) {
					Hashtable rc = new Hashtable();
					rc.put(DrilldownEvent.DRILLDOWN_KEY_URL, otherNegCatList);
					rc.put(DrilldownEvent.DRILLDOWN_KEY_CATEGORY, otherNegCatList);
					return rc;
				}
			}			
		}
		return null;
	}

	/**
	 * Only turns the OTHER bar off: multiple responses or a group disable it and invalidate the
	 * filter's RangeInfoModel so ranges are recomputed without it.
	 */
	protected void setOtherBarEnabled() {
		if (filter == null)
			return;
		int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
		if (isMultipleResponseBar() || (grpVarIndex > -1)) {
			showOtherBar =false;
			RangeInfoModel rangeInfoModel = (RangeInfoModel) filter.getAdapter(RangeInfoModel.class);
			rangeInfoModel.invalidate();
		} 
	}
	public boolean isUserShowRespStatOnAxis() {
		return userShowRespStatOnAxis;
	}
	/**
	 * setRoleCategoryEnum clears this flag whenever the category role is reassigned.
	 */
	public void setUserShowRespStatOnAxis(boolean userShowRespStatOnAxis) {
		this.userShowRespStatOnAxis = userShowRespStatOnAxis;
	}
}
