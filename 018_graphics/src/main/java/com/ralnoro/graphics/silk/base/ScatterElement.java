/*
 * Draws a scatter-plot layer. For each observation, the X value and every assigned Y value are
 * projected to a screen point and drawn as a marker, and marker color comes from the Y variable,
 * the group value, a mapped numeric color variable or the basic style. Role events go through
 * roleChanged into setRole, removeRole and sortRole, which keep yVars, the character mappers for
 * non-numeric or discrete axes, the group-index map and the sortable-role list current. drawChart,
 * drawSelected, selectInLayer and the picking and tooltip methods read that shared state. Marker
 * size follows the component height while auto-sizing is on and rebuilds the preferred inner
 * margins, and legend data and marker settings are served through the property getters and
 * setters.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.data.AbstractDataFilter;
import com.ralnoro.graphics.data.FilterPickInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.BaseScatterInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterPropertyInterface;
import com.ralnoro.graphics.silk.scatter.ScatterDefaults;
import com.ralnoro.graphics.silk.ui.BaseScatterPanel;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.util.CharacterVariableMapper;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.MarkerRenderer;
import com.ralnoro.graphics.silk.util.MarkerShapeOption;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.HTMLColors;
import com.ralnoro.graphics.util.Markers;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Vector;

/**
 * Base scatter plot element.
 */

public class ScatterElement extends BaseElement implements BaseScatterInterface {

	/**
	 * Extra pixels added to half the marker diameter on every side of prefInnerMargin; a 7 pixel
	 * marker has a half size of 3, so each inset becomes 3 + 2 = 5.
	 */
	private static final int INTERNAL_GAP = 2;

	/**
	 * Role handles fetched from the role registry in the constructor; legend code matches them
	 * against the current legend by toString or by English name, ignoring case.
	 */
	protected SILKNumber xRole = null;
	protected SILKNumber yRole = null;
	protected SILKNumber groupRole = null;
	protected SILKNumber groupIndexRole = null;
	protected SILKNumber colorRole = null;
    protected SILKNumber tipRole = null;
    protected SILKNumber dataLabelRole = null;
	/**
	 * Output buffer passed to transformObject.project for every point and reassigned from its
	 * result; indexes 0 and 1 hold the screen x and y.
	 */
	protected double[] projectValues = new double[3];

	// marker fields
	protected int markerSize = 5;
	/**
	 * Integer half of the diameter (5 gives 2), used to centre markers and hit boxes on their
	 * point; every place that changes markerSize also recomputes it.
	 */
	protected int halfMarkerSize = markerSize / 2;
	/**
	 * Fill color read from the style in applyStyleElement; buildMarkerAttrib and the group legend
	 * start from it before a style element or mapped color replaces it.
	 */
	private Color markerColor;
	private Color markerOutlineColor;
	/**
	 * Line color of the marker style reference, or black when the style gives none;
	 * applyStyleElement copies it into markerOutlineColor.
	 */
	private Color defaultOutlineColor;
	/**
	 * Set from whether the style's marker symbol counts as filled, or later through
	 * setMarkerFilled; legend markers use it for their fill flag.
	 */
	private boolean markersFilled;
	/**
	 * Passed as the outline flag to MarkerRenderer in drawChart; drawSelected always passes true
	 * instead.
	 */
	protected boolean markersOutlined;
	/**
	 * Largest number of Y variables allowed; setRole lowers the limit to 1 once a non-numeric Y is
	 * present and restores this value otherwise.
	 */
	protected static final int MAX_RESPONSES = 100;
	/**
	 * Y variables currently assigned, in role order; rebuilt from the role on every Y set or
	 * remove, and indexed in step with the per-draw yVarIndex arrays and the tooltip's yvarindex
	 * flags.
	 */
	protected Vector yVars = new Vector();
	/**
	 * Pick adapter taken from the filter in setDataSource; getObservationAt and getTipText call
	 * pickFirst on it.
	 */
	protected FilterPickInterface pickInterface = null;
	/**
	 * Rectangle reused by getDataRanges for the marker-sized area around a pick point.
	 */
	protected Rectangle pickArea = null;
	/**
	 * Legend role now shown, set through GRAPH_CURRENT_LEGEND; removing a Y, group or group-index
	 * role resets it to null.
	 */
	protected SILKNumber currentLegend = null;
	protected ScatterDefaults scatterDefaults = null;
	/**
	 * Shape choices offered through SCATTER_MARKER_SHAPE_LIST, filled by initMarkerShapeList.
	 */
	protected MarkerShapeOption[] supportedMarkersShapes = null;

	/**
	 * Maps a formatted group value to its style index; built lazily by buildGroupIndexMap and set
	 * to null when the group or group-index role or the data changes, so the next lookup rebuilds
	 * it.
	 */
	protected HashMap groupIndexMap = null;
	/**
	 * Mappers that turn a formatted value into a category index used as the plotting coordinate; a
	 * null mapper means that axis is plotted from numeric values.
	 */
	protected CharacterVariableMapper xCharMapper = null;
	protected CharacterVariableMapper yCharMapper = null;

	// properties panel fields
	protected TabPanelInterface scatterPanel = null;

	// custom sort fields
	protected static final int ADD_SORTABLE_ROLE = 1;
	protected static final int REMOVE_SORTABLE_ROLE = 2;
	/**
	 * Roles currently offered for custom sorting; updateSortableRoles republishes the list to the
	 * role registry after each change.
	 */
	protected Vector sortableRoles = null;
	/**
	 * Sort directions registered as supported for the X and Y roles.
	 */
	protected int[] sortableDirections = new int[] { 1, 0, -1 };

	// related to properties panel
	protected BaseScatterPanel panel = null;
	/**
	 * When false, legend entries are built without a marker style.
	 */
	protected boolean showMarkers = true;

	/**
	 * Observation count above which drawChart and drawSelected turn antialiasing off; the
	 * constructor replaces it with the value from scatterDefaults.
	 */
	private int ANTI_ALIAS_THRESHOLD = 500;

	/**
	 * Property ids this element answers; the constructor registers them as supported and appends
	 * them to userSetProperties so user changes to them can be recorded.
	 */
	public static final int[] supportedScatterProperties = { GraphPropertyInterface.GRAPH_LEGEND_NAMES, GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES, GraphPropertyInterface.GRAPH_CURRENT_LEGEND, LegendPropertyInterface.LEGEND_ENTRIES, LegendPropertyInterface.LEGEND_TITLE_TEXT, LegendPropertyInterface.LEGEND_VARIABLE, LegendPropertyInterface.LEGEND_CONTINUOUS, ScatterPropertyInterface.SCATTER_MARKERS_ON, ScatterPropertyInterface.SCATTER_MARKERS_SUPPORTED, ScatterPropertyInterface.SCATTER_MARKER_SIZE,
			ScatterPropertyInterface.SCATTER_AUTOSIZE_MARKERS, ScatterPropertyInterface.SCATTER_MIN_MARKER_SIZE, ScatterPropertyInterface.SCATTER_MAX_MARKER_SIZE, ScatterPropertyInterface.SCATTER_MAP_COLOR_TO_DATA, ScatterPropertyInterface.SCATTER_IS_MARKER_MAPPED, ScatterPropertyInterface.SCATTER_SHOW_MARKER_COLOR_WIDGET, ScatterPropertyInterface.SCATTER_MARKER_COLOR, ScatterPropertyInterface.SCATTER_SHOW_OUTLINE_COLOR_WIDGET, ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_COLOR, ScatterPropertyInterface.SCATTER_MARKER_SHAPE, ScatterPropertyInterface.SCATTER_FILL_MARKER, ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_ON, ScatterPropertyInterface.SCATTER_GROUP, ScatterPropertyInterface.SCATTER_NUMBER_RESPONSE_VARIABLES, ScatterPropertyInterface.SCATTER_MARKER_SHAPE_LIST, 19055, 19054 };

	/**
	 * Last component size given to calculateMarkerSize with a positive height; reused when
	 * auto-sizing is turned back on or a label role changes.
	 */
	protected int compWidth;
	protected int compHeight;

	/**
	 * Registers each role with a display name, a maximum variable count and a role type, then the
	 * supported properties, the exclusive-select action, the properties tab and the shape list.
	 * Auto-sizing starts on unless global flag 4 is set.
	 */
	public ScatterElement() {
		super();
		scatterDefaults = new ScatterDefaults();
		scatterDefaults.autoSizeMarkers = !SILKGlobal.isFlagSet(4);
		// Read only after scatterDefaults has been created, since the threshold comes from it.
		ANTI_ALIAS_THRESHOLD = scatterDefaults.antiAliasThreshold;

		sortableRoles = new Vector();

		// register roles
		xRole = role.getRoleObject("ROLE_X");
		// X takes a single variable; the supported sorts matter once it is plotted through a
		// character mapper.
		roles.newRole(xRole, "X", 1);
		roles.setRoleType(xRole, 0);
		roles.setSortsSupported(xRole, sortableDirections);

		yRole = role.getRoleObject("ROLE_Y");
		// Y takes up to MAX_RESPONSES variables, each drawn as its own set of markers at the
		// shared X.
		roles.newRole(yRole, "Y", MAX_RESPONSES);
		roles.setRoleType(yRole, 0);
		roles.setSortsSupported(yRole, sortableDirections);

		groupRole = role.getRoleObject("ROLE_GROUP");
		// The group role also passes scatterDefaults.maxGroups as an extra limit.
		roles.newRole(groupRole, "Group", 1, null, scatterDefaults.maxGroups);
		roles.setRoleType(groupRole, 0);

		groupIndexRole = role.getRoleObject("ROLE_GROUP_INDEX");
		roles.newRole(groupIndexRole, "Group Index", 1);
		// Group index and color are registered with role type 1, while X, Y, group and tip use
		// type 0.
		roles.setRoleType(groupIndexRole, 1);

		colorRole = role.getRoleObject("ROLE_COLOR");
		roles.newRole(colorRole, "Color", 1);
		roles.setRoleType(colorRole, 1);

		// tip role, up to 10 variables
		tipRole = role.getRoleObject("ROLE_TIP");
		roles.newRole(tipRole, "Tip", 10);
		roles.setRoleType(tipRole, 0);

        // Fill and outline start on only when bit 0 of userSetProperties is clear.
        if (!userSetProperties.get(0)) {
            markersFilled = true;
            markersOutlined = true;
        }
        
		setSupportedProperties(supportedScatterProperties);
		userSetProperties.appendProperties(supportedScatterProperties);

		// exclusive select is off by default
		actions.put("EXCLUSIVE_SELECT", Boolean.FALSE);

		// properties panel annotation info
		addChartTabInfo("com.ralnoro.graphics.silk.ui.BaseScatterPanel", ResourceLoader.getResourceString(
				"com.ralnoro.graphics.silk.base.silk_base_NLS", "BaseScatterElement.Scatter.txt", "Scatter"));
		// Runs last so the localized shape labels are loaded after the roles and properties exist.
		initMarkerShapeList();
	}

    /**
     * Builds two shape options: code 3 labelled Square with the unfilled flag, and code 19
     * labelled Filled Square with the filled flag.
     */
    private void initMarkerShapeList() {
        supportedMarkersShapes = new MarkerShapeOption[2];
        supportedMarkersShapes[0] = new MarkerShapeOption(3, 
            ResourceLoader.getResourceString("com.ralnoro.graphics.silk.base.silk_base_NLS",
            "BaseScatterElement.MarkerShape.Square.txt", "Square"), false);

        supportedMarkersShapes[1] = new MarkerShapeOption(19, 
            ResourceLoader.getResourceString("com.ralnoro.graphics.silk.base.silk_base_NLS",
            "BaseScatterElement.MarkerShape.FilledSquare.txt", "Filled Square"), 
            true);
    }

    /**
     * After the base class stores the range, a discrete range on dimension 1 refills the X mapper
     * and on dimension 2 the Y mapper, so mapper index i matches position i on the axis.
     * Continuous ranges, or an axis without a mapper, leave the mappers untouched.
     */
    @Override
    public void setRange(byte dim, int index, DataRange range) {
        super.setRange(dim, index, range);
        CharacterVariableMapper charMapper = null;

        if (1 == dim &&
            range instanceof DiscreteRange) {
            charMapper = xCharMapper;
        } else if (2 == dim &&
            range instanceof DiscreteRange) {
            charMapper = yCharMapper;
        }

        if (charMapper != null) {
            DiscreteRange dr = (DiscreteRange)range;
            Vector values = dr.getValues();
            int size = values.size();
            // Old categories are cleared first; the add order then fixes each value's index, so a
            // range holding [B, A] maps B to 0 and A to 1.
            charMapper.removeAllValues();

            for (int catIndex = 0 ; catIndex < size ; catIndex++) {
                charMapper.addValue(values.elementAt(catIndex));
            }
        }
    }

	/**
	 * ******************************************************************* ********** ROLE PROPERTIES
	 * METHODS ****************************************************************
	 */

	// identify and return name of the currently active legend, null if none active
	protected Object getLegendTitle(SILKNumber currentLegend) {
		if (currentLegend == null) {
			return null;
		}
		if (groupRole.toString().equalsIgnoreCase(currentLegend.toString())
				|| groupRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {
			return filter.getVariableDescription(roles.getVariable(groupRole, 0));
		} else if (colorRole.toString().equalsIgnoreCase(currentLegend.toString())
				|| colorRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {
			return filter.getVariableDescription(roles.getVariable(colorRole, 0));
		} else if (yRole.toString().equalsIgnoreCase(currentLegend.toString())
				|| yRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {
			return yRole.toString();
		}
		return null;
	}

	// returns true if active legend is continuous
	protected boolean isContinuousLegend(SILKNumber currentLegend) {
		if (currentLegend == null) {
			return false;
		}
		if (groupRole.toString().equalsIgnoreCase(currentLegend.toString())
				|| groupRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {
			return false;
		} else if (yRole.toString().equalsIgnoreCase(currentLegend.toString())
				|| yRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {
			return false;
		} else if (colorRole.toString().equalsIgnoreCase(currentLegend.toString())
				|| colorRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {
			return true;
		}
		return false;
	}

	// no line style by default
	@SuppressWarnings("unused")
	protected LineAttrib getLineStyle(Object yVar, Object group) {
		return null;
	}

	// identify and return a vector of equal length containing a LegendEntry describing each legend item of the
	// legend
	protected Object getLegendEntries(SILKNumber currentLegend) {
		if (currentLegend == null) {
			return null;
		}
		if (filter == null) {
			return null;
		}

		Object groupVar = null, allGroupValues[], subsetGroupValues[];
		Object colorVar;
		int groupVarIndex, colorVarIndex, i;
		// When global flag 4 is set, legend markers take their shape from the style element
		// instead of the element's marker shape.
		boolean statGraphCompat = SILKGlobal.isFlagSet(4);

		groupVar = roles.getVariable(groupRole, 0);
		groupVarIndex = filter.getVariableIndex(groupVar);
		// All values size the index map, while the subset drives the entries; a value keeps the
		// index it has among all values, so its color does not shift when the subset changes.
		allGroupValues = fetchUniqueValues(groupVarIndex, false);
		subsetGroupValues = fetchUniqueValues(groupVarIndex, true);
		colorVar = roles.getVariable(colorRole, 0);
		colorVarIndex = filter.getVariableIndex(colorVar);

		if (groupRole != null
				&& (groupRole.toString().equalsIgnoreCase(currentLegend.toString()) || groupRole.getEnglishName().equalsIgnoreCase(
						currentLegend.getEnglishName()))) {
			if (groupVar == null) {
				return null;
			}
			if (allGroupValues == null || subsetGroupValues == null) {
				return null;
			}

			// Rebuilt on every group-legend request so the map reflects the current data.
			buildGroupIndexMap();

			Vector legendEntries = new Vector(subsetGroupValues.length);
			Object yVar = null;

			if (yVars != null && yVars.size() > 0) {
				yVar = yVars.elementAt(0);
			}

			for (i = 0; i < subsetGroupValues.length; i++) {
				int groupIndex, mrkrShape = getMarkerShapeEnum();
				Color color = markerColor, outlineColor = markerOutlineColor;
				Object o = null;
				groupIndex = -1;

				// A null group value has no index and falls through to the Missing style colors.
				if (subsetGroupValues[i] != null) {
					o = groupIndexMap.get(subsetGroupValues[i]);
				}
				if (o != null) {
					groupIndex = ((Number) o).intValue();
				}
				// Group styles are looked up with kind 2 and the group index, while the Y paths
				// pass kind 1; the user's overrides apply to both.
				if (groupIndex >= 0) {
                    String groupValue = subsetGroupValues[i].toString();
					DataStyleElement dse = SILKUtilities.getStyleElement(groupValue,
							groupIndex, 2, style, markerAttrs,
                            markerAttrs.getOverrides(false)).getAsDataStyle();
					color = dse.getFillColor();
					outlineColor = dse.getLineColor();
					if (statGraphCompat) {
						mrkrShape = dse.getMarkerSymbol();
					}
				} else {
					color = style.getDataStyleElement("Missing").getFillColor();
					outlineColor = style.getDataStyleElement("Missing").getLineColor();
				}

				MarkerStyleInterface ms = null;
				// ms stays null when markers are hidden, giving an entry with only a label and
				// line style.
				if (showMarkers) {
					ms = new MarkerAttrib(true, color);
					ms.setShape(new Integer(mrkrShape));
					ms.setFilled(isMarkerFilled());
					ms.setOutline(new Boolean(areMarkerOutlinesOn()));
					ms.setOutline(outlineColor);
				}
				legendEntries.add(new LegendEntry(subsetGroupValues[i], ms, getLineStyle(yVar,
						subsetGroupValues[i])));
			}
			return legendEntries;
		} else if (yRole != null
				&& (yRole.toString().equalsIgnoreCase(currentLegend.toString()) || yRole.getEnglishName().equalsIgnoreCase(
						currentLegend.getEnglishName()))) {
			Color color, outlineColor;
			Object yVar, allYVars;
			int num, type;

			allYVars = roles.getAllVariables(yRole);
			if (allYVars == null) {
				return null;
			}

			type = Extract.getSourceType(allYVars);
			num = Extract.getNumberItems(allYVars, type);

			// One Y variable needs no legend to tell series apart, so fewer than two gives null.
			if (num < 2) {
				return null;
			}
			Vector legendEntries = new Vector(num);

			for (i = 0; i < num; i++) {
				int mrkrShape = getMarkerShapeEnum();
				Object desc;
				yVar = Extract.getObject(allYVars, i, type);

				if (yVar != null) {
					desc = filter.getVariableDescription(yVar);

					color = markerColor;
					outlineColor = markerOutlineColor;

					MarkerStyleInterface ms = new MarkerAttrib();

					// With no group and no color variable, each Y takes color and, under flag 4,
					// shape from its own style element. Otherwise group or color already sets
					// marker color, so entries keep markerColor and differ only by a shape read
					// without overrides.
					if (subsetGroupValues == null && colorVarIndex < 0) {
						StyleElement se;
						String yId = yVar.toString();
						se = SILKUtilities.getStyleElement(yId, i, 1, style, markerAttrs,
								markerAttrs.getOverrides(false));

						DataStyleElement dse = se.getAsDataStyle();
						color = dse.getFillColor();
						outlineColor = dse.getLineColor();
						if (statGraphCompat) {
							mrkrShape = dse.getMarkerSymbol();
						}
						ms.setColor(color);
						ms.setShape(new Integer(mrkrShape));
					} else {
						StyleElement se;
						String yId = yVar.toString();
						se = SILKUtilities.getStyleElement(yId, i, 1, style, markerAttrs,
								markerAttrs.getOverrides(false));

						DataStyleElement dse = se.getAsDataStyle();
						ms.setColor(markerColor);
						se = SILKUtilities.getStyleElement(yId, i, 1, style, markerAttrs,
								null);
						dse = se.getAsDataStyle();
						ms.setShape(new Integer(dse.getMarkerSymbol()));
					}
					ms.setFilled(isMarkerFilled());
					ms.setOutline(new Boolean(areMarkerOutlinesOn()));
					ms.setOutline(outlineColor);

					// The attribute is filled in first and then dropped when markers are hidden,
					// so the entry keeps its label and line style.
					if (!showMarkers) {
						ms = null;
					}

					legendEntries.add(new LegendEntry(desc, ms, getLineStyle(yVar, null)));
				}
			}
			return legendEntries;
		} else if (colorRole != null
				&& (colorRole.toString().equalsIgnoreCase(currentLegend.toString()) || colorRole.getEnglishName()
						.equalsIgnoreCase(currentLegend.getEnglishName())) && colorVarIndex >= 0) {
			Color c;
			double cv;
			MarkerStyleInterface msi;

			// The ramp is built on first use; if it is still missing afterwards, there is no color
			// legend.
			if (colorMapper == null) {
				initColorRamp();
			}

			if (colorMapper == null) {
				return null;
			}

			Vector legendEntries = new Vector();
			// Dimension 4 is the color range, the same dimension the RangeChangedEvent for the
			// color role announces; it is treated as continuous here.
			ContinuousRange r = (ContinuousRange) getDataRange((byte) 4, false);

			c = colorMapper.getColor(r.getMin());
			cv = r.getMin();
			msi = new MarkerAttrib(true, c);
			legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));

			// The neutral entry is added only when the mapper has a neutral color whose value
			// falls inside the range: a range of -5 to 5 with neutral 0 gives three entries, while
			// 1 to 5 gives two.
			if ((c = colorMapper.getNeutralColor()) != null && r.contains(new ContinuousPoint(colorMapper.getNeutralValue()))) {
				cv = colorMapper.getNeutralValue();
				msi = new MarkerAttrib(true, c);
				legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));
			}

			c = colorMapper.getColor(r.getMax());
			cv = r.getMax();
			msi = new MarkerAttrib(true, c);
			legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));
			return legendEntries;
		}
		return null;
	}

	// role set/removed callbacks
	protected void setRole(RoleEvent e) {
		Object var = null;
		switch (e.role) {
		case RoleInterface.ROLE_X_ENUM:
			// Without a filter the X mapper is left as it is, because numeric-ness cannot be
			// tested.
			if (filter != null) {
				// Numeric and not discrete means plotting uses raw values, so the mapper is
				// cleared, disposed and X stops being sortable.
				if (filter.isNumericVariable(roles.getVariable(xRole, 0)) && !isDiscrete(xRole)) {
                    if (xCharMapper != null) {
                        xCharMapper.removeAllValues();
                        xCharMapper.dispose();
                    }
                    xCharMapper = null;
                    updateSortableRoles(xRole, REMOVE_SORTABLE_ROLE);
				} else {
					// The mapper is reused and retargeted when it exists, and X is offered for
					// custom sorting.
					if (xCharMapper == null) {
						xCharMapper = new CharacterVariableMapper(filter, roles.getVariable(xRole, 0));
					} else {
						xCharMapper.setVariable(roles.getVariable(xRole, 0));
					}
					updateSortableRoles(xRole, ADD_SORTABLE_ROLE);
				}
			}
			break;

		case RoleInterface.ROLE_Y_ENUM:
			if (yVars == null) {
				yVars = new Vector();
			}
			// A non-numeric Y being added removes every other Y variable, and the limit of one
			// then keeps character Y alone; numeric Y gets back the full limit.
			if (filter != null && !filter.isNumericVariable(e.newValue)) {
				if (e.type == RoleEvent.ADD_ROLE) {
					Object charVar = e.newValue;
					var = roles.getVariable(yRole);
					int varType = Extract.getSourceType(var);
					int numResponse = Extract.getNumberItems(var, varType);
					for (int i = 0; i < numResponse; i++) {
						Object v = Extract.getObject(var, i, varType);
						if (v != null && !v.equals(charVar)) {
							roles.removeRole(v, yRole);
						}
					}
				}

				roles.setMaxAllowed(yRole, 1);
			} else {
				roles.setMaxAllowed(yRole, MAX_RESPONSES);
			}

			// yVars is rebuilt from the role, not from the event, so it matches the role after the
			// removals above.
			yVars.removeAllElements();
			var = roles.getVariable(yRole);

			int varType = Extract.getSourceType(var);
			int numResponse = Extract.getNumberItems(var, varType);
			for (int i = 0; i < numResponse; i++) {
				Object v = Extract.getObject(var, i, varType);
				yVars.add(v);
			}

			// Only a single non-numeric Y is plotted through a mapper; in every other case an
			// existing Y mapper is dropped and Y stops being sortable.
			if (numResponse == 1 && filter != null && !filter.isNumericVariable(yVars.elementAt(0))) {
				if (yCharMapper == null) {
					yCharMapper = new CharacterVariableMapper(filter, yVars.elementAt(0));
				} else {
					yCharMapper.setVariable(yVars.elementAt(0));
				}
				updateSortableRoles(yRole, ADD_SORTABLE_ROLE);
			} else if (yCharMapper != null) {
				yCharMapper.removeAllValues();
				yCharMapper = null;
				updateSortableRoles(yRole, REMOVE_SORTABLE_ROLE);
			}

			break;

		case RoleInterface.ROLE_COLOR_ENUM:
			initColorRamp();
			// Setting color removes any group variable; the group case does the reverse.
			if (roles.getVariable(groupRole, 0) != null) {
				roles.removeRole(roles.getVariable(groupRole, 0), groupRole);
			}
			// Announces a change on dimension 4 so the color range is recomputed before the legend
			// rebuilds.
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 4));
			// lce is a shared event object: the legend action and role name are set, the event is
			// fired, and it is then reset to REPAINT with no build data so later firings do not
			// repeat the rebuild.
			lce.setAction(LayerChangedEvent.REBUILD_LEGEND);
			lce.setBuildData(colorRole.toString());
			fireLayerListenerChanged(lce);
			lce.setBuildData(null);
			lce.setAction(LayerChangedEvent.REPAINT);
			break;

		case RoleInterface.ROLE_GROUP_ENUM:
			groupIndexMap = null;
			lce.setAction(LayerChangedEvent.REBUILD_LEGEND);
			lce.setBuildData(groupRole.toString());
			fireLayerListenerChanged(lce);
			lce.setBuildData(null);
			if (roles.getVariable(colorRole, 0) != null) {
				roles.removeRole(roles.getVariable(colorRole, 0), colorRole);
			}
			lce.setAction(LayerChangedEvent.REPAINT);
			break;

		case RoleInterface.ROLE_GROUP_INDEX_ENUM:
			groupIndexMap = null;
			break;

		case RoleInterface.ROLE_LABEL_ENUM:
			// calculateMarkerSize returns before touching the margins while auto-sizing is off, so
			// margins for the label font are adjusted directly in that case.
			calculateMarkerSize(compWidth, compHeight);
			if (!scatterDefaults.autoSizeMarkers) {
				adjustMarginForLabels();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Undoes role state: Y rebuilds yVars from the remaining variables, group and group index drop
	 * the index map, and color clears the ramp. Removing Y, group or group index also resets the
	 * current legend.
	 */
	protected void removeRole(RoleEvent e) {
		Object var = null;
		switch (e.role) {
		case RoleInterface.ROLE_Y_ENUM: {
			if (yVars == null) {
				yVars = new Vector();
			}
			yVars.removeAllElements();
			var = roles.getVariable(yRole);

			int varType = Extract.getSourceType(var);
			int numResponse = Extract.getNumberItems(var, varType);
			for (int i = 0; i < numResponse; i++) {
				Object v = Extract.getObject(var, i, varType);
				yVars.add(v);
			}
			// Resetting the current legend stops the legend code from describing a role whose
			// variable has just been removed.
			currentLegend = null;
			break;
		}
		case RoleInterface.ROLE_GROUP_ENUM:
		case RoleInterface.ROLE_GROUP_INDEX_ENUM:
			groupIndexMap = null;
			currentLegend = null;
			break;

		case RoleInterface.ROLE_COLOR_ENUM:
			clearColorRamp();
			break;

		default:
			break;
		}
	}

	/**
	 * Applies a new sort order from the role to the matching mapper and fires axis-data and
	 * rebuild events. It returns early without events when the mapper already has that order; a
	 * non-numeric sort value, or any other role, still fires both events.
	 */
	protected void sortRole(RoleEvent e) {
		int sortOrder = 0;
		Object o = null;
		switch (e.role) {
		case RoleInterface.ROLE_X_ENUM:
			o = roles.getSortOrder(xRole);
			if (o instanceof Number) {
				sortOrder = ((Number) o).intValue();
				if (xCharMapper != null && xCharMapper.getSort() == sortOrder) {
					return;
				}
				setSortOrderToCharMapper(xRole, xCharMapper, sortOrder);
			}
			break;
		case RoleInterface.ROLE_Y_ENUM:
			o = roles.getSortOrder(yRole);
			if (o instanceof Number) {
				sortOrder = ((Number) o).intValue();
				if (yCharMapper != null && yCharMapper.getSort() == sortOrder) {
					return;
				}
				setSortOrderToCharMapper(yRole, yCharMapper, sortOrder);
			}
			break;

		default:
			break;
		}
		fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
		fireLayerListenerChanged(LayerChangedEvent.REBUILD);
	}

	/**
	 * ******************************************************************* ********** DATA PROPERTIES
	 * METHODS ****************************************************************
	 */

	// returns group index for the given observation
	protected int getGroupIndex(int obs) {
		if (filter == null) {
			return -1;
		}

		Object value = null;
		value = filter.getFormattedValue(roles.getVariable(groupRole, 0), obs, null);

		if (value == null) {
			return -1;
		}
		return getGroupIndex(value);
	}

	// returns group index for a given group value
	protected int getGroupIndex(Object value) {
		if (groupIndexMap == null) {
			Object groupVar = roles.getVariable(groupRole, 0);
			if (groupVar == null) {
				return -1;
			}
			buildGroupIndexMap();
		}

		if (groupIndexMap != null && value != null) {
			Object o = groupIndexMap.get(value);

			if (o instanceof Number) {
				return ((Number) o).intValue();
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}

	/**
	 * Fills groupIndexMap from the data. With a group-index variable, each group value gets that
	 * variable's value from its first observation; otherwise values are numbered by their position
	 * among all unique values.
	 */
	protected void buildGroupIndexMap() {
		if (filter == null || roles == null) {
			return;
		}

		Object groupVar = roles.getVariable(groupRole, 0);
		Object groupIndexVar = roles.getVariable(groupIndexRole, 0);

		int groupVarIndex = filter.getVariableIndex(groupVar);
		int groupIndexVarIndex = filter.getVariableIndex(groupIndexVar);

		// Returning here leaves the map as it was, which may be null, so getGroupIndex keeps
		// answering -1.
		if (groupVarIndex < 0 || groupVar == null) {
			return;
		}

		if (groupIndexMap == null) {
			groupIndexMap = new HashMap();
		} else {
			groupIndexMap.clear();
		}

		Object[] allGroupValues = fetchUniqueValues(groupVarIndex, false);
		if (allGroupValues == null) {
			return;
		}

		if (groupIndexVarIndex >= 0) {
			for (int i = 0; i < filter.getNumberObservations(-1); i++) {
				Object group = filter.getFormattedValue(groupVar, i, null);

				// The first observation of each group decides its index; later rows with a
				// different index for the same group are ignored.
				if (!groupIndexMap.containsKey(group)) {
					double gi = filter.getNumericValue(groupIndexVarIndex, i);
					// Negative indexes are skipped, and so is NaN, since NaN >= 0 is false; such
					// groups end up with no entry and draw in the Missing colors.
					if (gi >= 0) {
						groupIndexMap.put(group, new Double(gi));
					}
				}

				// The scan stops once every distinct value has an index; if some group never gets
				// a non-negative index, the loop runs through every observation.
				if (groupIndexMap.size() == allGroupValues.length) {
					return;
				}
			}

			return;
		}

		// Unique values [A, B, C] map to A=0, B=1 and C=2, in the order infoFilter returns them.
		for (int i = 0; i < allGroupValues.length; i++) {
			groupIndexMap.put(allGroupValues[i], new Integer(i));
		}
	}


    /**
     * Returns the distinct values of a variable, over the whole data or only the current subset;
     * gives null for a negative index or a missing infoFilter.
     */
    protected Object[] fetchUniqueValues(int varIndex, boolean useSubset) {
        Object[] uniqueValues = null;
        if ((varIndex >= 0) && (infoFilter != null)) {
			uniqueValues = infoFilter.getUniqueValues(filter.getVariableId(varIndex), useSubset);
		}
        return uniqueValues;
    }

    // verify that a legend is valid
    protected boolean isLegendValid(SILKNumber role) {
        if (role == null)
            return false;

        Object o = null;

        if ((o = getLegendEntries(role)) != null) {
            if (o instanceof Vector && ((Vector) o).size() > 0) {
                return true;
            }
        }
        return false;
    }

    // tooltip text
    protected String getTipText(int obs, boolean[] yvarindex) {
        if (obs < 0 || obs > filter.getNumberObservations(-1)) {
            return null;
        }

        if (tipRoles != null && tipRoles.size() > 0) {
            return getCustomTipText(obs);
        }

        StringBuffer sb = new StringBuffer();
        Object xVar = roles.getVariable(xRole, 0);
        
        sb.append(filter.getVariableDescription(xVar));
        // Tabs around the equals sign separate label and value; the X and Y lines pad differently
        // from the lines that follow.
        sb.append(" \t= \t ");
        sb.append(getFormattedValue(xVar, obs));

        for (int i = 0; i < yVars.size(); i++) {
            if (yvarindex[i]) {
                sb.append("\n");
                Object yVar = yVars.elementAt(i);
                sb.append(filter.getVariableDescription(yVar));
                sb.append(" \t= \t ");
                sb.append(getFormattedValue(yVar, obs));
            }
        }

        Object groupVar = roles.getVariable(groupRole, 0);
        if (groupVar != null) {
            sb.append("\n");
            sb.append(filter.getVariableDescription(groupVar));
            sb.append(" \t=\t ");
            sb.append(getFormattedValue(groupVar, obs));
        }

        Object colorVar = roles.getVariable(colorRole, 0);
        
        if (colorVar != null) {
            sb.append("\n");
            sb.append(filter.getVariableDescription(colorVar));
            sb.append(" \t=\t ");
            sb.append(getFormattedValue(colorVar, obs));
        }

        Object dataLabelVar = roles.getVariable(dataLabelRole, 0);
        if (dataLabelVar != null) {
            sb.append("\n");
            sb.append(filter.getVariableDescription(dataLabelVar));
            sb.append(" \t=\t ");
            sb.append(getFormattedValue(dataLabelVar, obs));
        }
            
        Object tipVars = roles.getAllVariables(tipRole);
        int type = Extract.getSourceType(tipVars);
        int n = Extract.getNumberItems(tipVars, type);

        for (int i = 0; i < n; i++) {
            Object var = Extract.getObject(tipVars, i, type);
            if (var != null) {
                sb.append("\n");
                sb.append(filter.getVariableDescription(var));
                sb.append(" \t=\t ");
                sb.append(getFormattedValue(var, obs));
            }
        }

        return sb.toString();
    }

	/** Determines the size of markers based on the size of the component.
	*/
	public void calculateMarkerSize(int compWidth, int compHeight) {
		// A non-positive height is ignored and does not overwrite the stored size.
		if (compHeight <= 0) {
			return;
		}
        // The size is stored even while auto-sizing is off, so switching it on later has a size to
        // work from.
        this.compHeight = compHeight;
        this.compWidth = compWidth;

		if (!scatterDefaults.autoSizeMarkers) {
			return;
		}

        int oldSize = this.markerSize;        

        int isize = (int)(compHeight*scatterDefaults.autoSizeFraction);
		
		// check against min and max
		isize = Math.max(isize, scatterDefaults.defaultMinMarkerSize);
		isize = Math.min(isize, scatterDefaults.defaultMaxMarkerSize);

		// force an odd diameter
		this.markerSize = (isize % 2 == 0) ? isize - 1 : isize;
        this.halfMarkerSize = (markerSize/2);
        this.prefInnerMargin = new Insets(halfMarkerSize+INTERNAL_GAP,
                                          halfMarkerSize+INTERNAL_GAP,
                                          halfMarkerSize+INTERNAL_GAP,
                                          halfMarkerSize+INTERNAL_GAP);

        // if there is an associated data label variable, then enlarge the inner margins
        // by the data label font size ... 
        adjustMarginForLabels();

        // The check uses isize before it was made odd, so an old size of 7 and an isize of 8 still
        // fire REBUILD although markerSize stays 7.
        if (oldSize != isize) {
            fireLayerListenerChanged(LayerChangedEvent.REBUILD);
        }
	}

    /**
     * Sets prefInnerMargin from the marker size, widened on all sides by the data-label font size
     * plus 2 when a label variable resolves in the filter. With a half size of 3 and a 12-point
     * font each inset is 3 + 2 + 12 + 2 = 19; without a filter the margin is left unchanged.
     */
    private void adjustMarginForLabels() {
        if (filter != null) {
            int dataLabelVarIndex = filter.getVariableIndex(roles.getVariable(dataLabelRole, 0));

            if (dataLabelVarIndex >= 0) {
                TextStyleElement selem = getDataLabelStyle().getAsTextStyle();
                int size = selem.getFont().getSize();
                // Rebuilds the margins from the marker size and then adds font size + 2, so the
                // result does not depend on what prefInnerMargin held before the call.
                prefInnerMargin = new Insets(halfMarkerSize+INTERNAL_GAP,
                                          halfMarkerSize+INTERNAL_GAP,
                                          halfMarkerSize+INTERNAL_GAP,
                                          halfMarkerSize+INTERNAL_GAP);
                prefInnerMargin.bottom += (size + 2);
                prefInnerMargin.top += (size + 2);
                prefInnerMargin.left += (size + 2);
                prefInnerMargin.right += (size + 2);
            } else {
                prefInnerMargin = new Insets(halfMarkerSize+INTERNAL_GAP,
                                          halfMarkerSize+INTERNAL_GAP,
                                          halfMarkerSize+INTERNAL_GAP,
                                          halfMarkerSize+INTERNAL_GAP);
            }
        }
    }

	// dispatches role set, added, removed and sorted events
	@Override
	public void roleChanged(RoleEvent e) {
		super.roleChanged(e);

		switch (e.type) {
		case RoleEvent.SET_ROLE:
		case RoleEvent.ADD_ROLE:
			setRole(e);
			break;

		case RoleEvent.REMOVE_ROLE:
			removeRole(e);
			break;

		case RoleEvent.SET_SORT_ORDER:
			sortRole(e);
			break;

		default:
			break;
		}
	}

	// returns the default marker attributes
	protected MarkerAttrib getDefaultMarkerAttrib(StyleElement se) {
		MarkerAttrib rc = new MarkerAttrib();
		DataStyleElement dse = se.getAsDataStyle();
		rc.setColor(SILKGlobal.isFlagSet(4) ? dse.getLineColor() : dse.getFillColor());
		rc.setOutline(dse.getLineColor());
		rc.setOutline(new Boolean(areMarkerOutlinesOn()));
		rc.setShape(dse.getMarkerSymbol());
		return rc;
	}

	/**
	 * Draws one marker per observation and per valid Y variable, skipping points with a missing
	 * coordinate. Observations outside the graphed subset are drawn faded unless
	 * croppedTransparency is 1. Antialiasing is turned off for large data and the previous hint is
	 * put back at the end.
	 */
	@Override
	protected void drawChart(Graphics g) {
		long t1 = System.currentTimeMillis();
		Object xVar = roles.getVariable(xRole, 0);

		int xVarIndex = filter.getVariableIndex(xVar);
		// Nothing is drawn without an X variable in the filter and at least one Y variable.
		if (xVarIndex < 0 || yVars == null || yVars.size() == 0) {
			return;
		}

		int numYVars = yVars.size();

		int yVarIndex[] = new int[yVars.size()];
		boolean validYVar = false;
		// A Y variable the filter does not know keeps index -1; drawing goes ahead as long as at
		// least one resolves.
		for (int i = 0; i < yVarIndex.length; i++) {
			yVarIndex[i] = filter.getVariableIndex(yVars.elementAt(i));
			if (yVarIndex[i] < 0) {
				continue;
			} else {
				validYVar = true;
			}
		}

		// return if all yVars are null
		if (!validYVar) {
			return;
		}

		Object renderingHint = null;
		Graphics2D g2 = null;
		if (g instanceof Graphics2D) {
			g2 = (Graphics2D) g;
			renderingHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			// The previous hint is saved before the change so it can be restored after the loop.
			if (filter.getNumberObservations(-1) > ANTI_ALIAS_THRESHOLD) {
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			}
		}
		Object colorVar = roles.getVariable(colorRole, 0);
		int colorVarIndex = filter.getVariableIndex(colorVar);

		int markerOutlineWidth = 1;

		Object groupVar = roles.getVariable(groupRole, 0);
		int groupVarIndex = filter.getVariableIndex(groupVar);
		String groupValue;

		// 2^15 - 100 = 32668; projected coordinates are pinned to plus or minus this before the
		// int cast, so far-off points stay within that span.
		int maxValue = (int) Math.pow(2, 15) - 100;
		int minValue = -maxValue;
		double x = 0, y = 0;
		// Decided once per pass: a discrete numeric X goes through the mapper just like a
		// character X.
		boolean xIsNum = filter.isNumericVariable(xVarIndex) && !isDiscrete(xRole);
		// Only the first Y is tested, since setRole keeps a non-numeric Y as the only Y variable.
		boolean yIsNum = filter.isNumericVariable(yVars.elementAt(0));
		MarkerAttrib ma;
		StyleElement se;
		// Basic style element of the first Y variable, with index -1; the single-Y branch of
		// buildMarkerAttrib takes its colors from it.
		se = SILKUtilities.getStyleElement(roles.getVariable(yRole, 0).toString(), -1,
				1, style, markerAttrs, markerAttrs.getOverrides(false));
		DataStyleElement defaultElement = se.getAsDataStyle();
		ma = new MarkerAttrib();
		MarkerAttrib dma = null;

		// draw the markers using basic styles
		if (numYVars == 1 && groupVar == null && colorVar == null) {
			dma = getDefaultMarkerAttrib(se);
		}

		// Missing colors are fetched once per pass instead of once per marker.
		Color missingFillColor = style.getDataStyleElement("Missing").getFillColor();
		Color missingLineColor = style.getDataStyleElement("Missing").getLineColor();
		int mShape = getMarkerShapeEnum();

		// loop for each observation in the data
		for (int i = 0; i < filter.getNumberObservations(-1); i++) {
			// An observation is skipped only when it is not graphed and croppedTransparency is 1;
			// with any other value it is still drawn, but faded.
			if (!(filter.isGraphed(i) || croppedTransparency != 1)) {
				continue;
			}

			double xValue = Double.NaN;

			if (xIsNum) {
				xValue = filter.getNumericValue(xVarIndex, i);
			} else {
				xValue = xCharMapper.getIndex(filter
						.getFormattedValue(filter.getVariableId(xVarIndex), i, null));
			}

			groupValue = null;

			if (groupVarIndex >= 0) {
				groupValue = filter.getFormattedValue(roles.getVariable(groupRole, 0), i, null);
			}

			double colorValue = Double.NaN;

			if (colorVarIndex >= 0) {
				colorValue = filter.getNumericValue(colorVarIndex, i);
			}
			for (int j = 0; j < yVarIndex.length; j++) {
				double yValue = Double.NaN;
				if (yIsNum) {
					yValue = filter.getNumericValue(yVarIndex[j], i);
				} else {
					// A character Y always reads yVars element 0, which is the only Y variable in
					// that case.
					yValue = yCharMapper.getIndex(filter.getFormattedValue(yVars.elementAt(0), i, null));
				}

				// ma is a reused buffer: buildMarkerAttrib changes the passed object and returns
				// it, so no attribute is allocated per point.
				if (dma != null) {
					ma = dma;
				} else {
					ma = buildMarkerAttrib(ma, defaultElement, groupValue, yVars, j, colorValue, groupVar,
							colorVar, missingFillColor, missingLineColor, numYVars, mShape);
				}

				boolean missingData = Double.isNaN(xValue) || Double.isNaN(yValue);
				if (missingData) {
					continue;
				}

				// Indexes 0 and 1 of the result are screen x and y; clamping keeps values from
				// huge or infinite projections within the int range used for drawing.
				projectValues = transformObject.project(xValue, yValue, 0, projectValues);
				x = Math.max(minValue, Math.min(maxValue, projectValues[0]));
				y = Math.max(minValue, Math.min(maxValue, projectValues[1]));

				// observations that are not graphed are drawn with the cropped transparency
				if (!filter.isGraphed(i)) {
					// Alpha is (1 - croppedTransparency) * 255 cut to an int: 0.75 gives 63.75, so
					// 63, while 0 gives fully opaque 255.
					Color mc = new Color(ma.getColor().getRed(), ma.getColor().getGreen(), ma.getColor().getBlue(),(int)((1-croppedTransparency) *255));
					Color oc = new Color(ma.getOutline().getColor().getRed(), ma.getOutline().getColor().getGreen(), ma.getOutline().getColor().getBlue(), (int)((1-croppedTransparency)*255));
					MarkerRenderer.drawStandardMarker(g, (int) x, (int) y, mc, oc, ma.getShapeInt(),
						markersOutlined, markerSize, halfMarkerSize, markerOutlineWidth);	
				} else {
					MarkerRenderer.drawStandardMarker(g, (int) x, (int) y, ma.getColor(), ma.getOutline().getColor(),
						ma.getShapeInt(), markersOutlined, markerSize, halfMarkerSize, markerOutlineWidth);
				}				
			}
		}

		if (g2 != null && renderingHint != null) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
		}
		long t2 = System.currentTimeMillis();
		// With global flag 1 set, each pass prints the marker count, size, elapsed seconds and a
		// rate.
		if (SILKGlobal.isFlagSet(1)) {
			long numMarkers = filter.getNumberObservations(-1);
			double rate = t2 - t1 > 0 ? numMarkers / (t2 - t1) : Double.NaN;
			System.out.println("ScatterElement: numMarkers=" + numMarkers + " size=" + markerSize + " time=" + ((t2 - t1) / 1000.0) + "sec" + " rate=" + rate
					+ "k/sec");
		}
	}

    /**
     * Short form that reads the group and color variables from the roles, passes null Missing
     * colors so they are looked up inside, and uses the current Y count and marker shape.
     */
    protected MarkerAttrib buildMarkerAttrib(MarkerAttrib ma,
                                             DataStyleElement defaultElement,
                                             String groupValue,
                                             Vector yVars,
                                             int yVarIndex,
                                             double colorValue) {
        return buildMarkerAttrib(ma, defaultElement, groupValue, yVars, yVarIndex, colorValue, 
                                roles.getVariable(groupRole, 0), roles.getVariable(colorRole, 0), 
                                null, null, yVars.size(), getMarkerShapeEnum());
    }
	/**
	 * timing accumulators for buildMarkerAttrib
	 */
	long buildAttribInitTime = 0;
	long buildAttribIfs = 0;
	long setColors = 0;
	long getStyleElementTime = 0;

	/**
	 * Picks the color, outline and shape for one point and writes them into ma, returning it (a
	 * new one when ma is null). With several Y variables plus group or color, shape follows Y and
	 * color follows group or color. With several Y only, Y decides both; group alone or color
	 * alone decides color; otherwise the basic style does.
	 */
	protected MarkerAttrib buildMarkerAttrib(MarkerAttrib ma, DataStyleElement defaultElement,
			String groupValue, Vector yVars, int yVarIndex, double colorValue, Object groupVar,
			Object colorVar, Color missingFillColor, Color missingLineColor, int numYVars, int mrkrShape) {
		long b1 = System.currentTimeMillis();
		int groupIndex = -1;

		if (groupValue != null) {
			groupIndex = getGroupIndex(groupValue);
		}

		Color color, outlineColor;
		DataStyleElement dse;
		// Returns null before any style lookup when there are no Y variables.
		if (yVars == null) {
			return null;
		}

		if (ma == null) {
			ma = new MarkerAttrib();
		}

		// Missing colors are looked up here when the caller passes null, as the short overload
		// does.
		if (missingFillColor == null || missingLineColor == null) {
			DataStyleElement missingElement = style.getDataStyleElement("Missing");
			missingFillColor = missingElement.getFillColor();
			missingLineColor = missingElement.getLineColor();
		}

		color = markerColor;
		outlineColor = markerOutlineColor;
		Color mappedColor = null;
		boolean statGraphCompat = SILKGlobal.isFlagSet(4);

		long b2 = System.currentTimeMillis();
		buildAttribInitTime += (b2 - b1);
		b1 = System.currentTimeMillis();

		if (numYVars > 1 && (groupVar != null || colorVar != null)) { // mark wrt y and group
			String yId = yVars.get(yVarIndex).toString();
			StyleElement se = SILKUtilities.getStyleElement(yId, yVarIndex, 1, style,
					markerAttrs, null);

			dse = se.getAsDataStyle();
			// In this branch shape always comes from the Y style, read without overrides, so each
			// Y keeps its own shape while color shows the group or color value.
			mrkrShape = dse.getMarkerSymbol();

			if (groupIndex >= 0) {
				se = SILKUtilities.getStyleElement(groupValue, groupIndex,
						2, style, markerAttrs, markerAttrs.getOverrides(false));

				dse = se.getAsDataStyle();
				// Under global flag 4 the group's line color is used as fill; otherwise its fill
				// color is.
				color = SILKGlobal.isFlagSet(4) ? dse.getLineColor() : dse.getFillColor();
				outlineColor = dse.getLineColor();
			} else if ((mappedColor = getMappedColor(colorValue)) != null) {
				color = mappedColor;
				// Mapped colors have no style outline, so the outline is derived from the mapped
				// color itself.
				outlineColor = getAutoOutlineColor(mappedColor);
			} else {
				color = missingFillColor;
				outlineColor = missingLineColor;
			}
		} else if (numYVars > 1) { // mark wrt y
			String yId = yVars.get(yVarIndex).toString();
			StyleElement se = SILKUtilities.getStyleElement(yId, yVarIndex, 1, style,
					markerAttrs, markerAttrs.getOverrides(false));

			dse = se.getAsDataStyle();
			color = SILKGlobal.isFlagSet(4) ? dse.getLineColor() : dse.getFillColor();
			outlineColor = dse.getLineColor();
			if (statGraphCompat) {
				mrkrShape = dse.getMarkerSymbol();
			}
		} else if (groupVar != null) { // mark wrt group
			if (groupIndex >= 0) {
				long bt1 = System.currentTimeMillis();
				StyleElement se = SILKUtilities.getStyleElement(groupValue, groupIndex,
						2, style, markerAttrs, markerAttrs.getOverrides(false));
				long bt2 = System.currentTimeMillis();
				getStyleElementTime += (bt2 - bt1);
				dse = se.getAsDataStyle();
				color = SILKGlobal.isFlagSet(4) ? dse.getLineColor() : dse.getFillColor();
				outlineColor = dse.getLineColor();
				if (statGraphCompat) {
					mrkrShape = dse.getMarkerSymbol();
				}
			} else {
				color = missingFillColor;
				outlineColor = missingLineColor;
			}
		} else if (colorVar != null) { // mark wrt color
			if ((mappedColor = getMappedColor(colorValue)) != null) {
				color = mappedColor;
				outlineColor = getAutoOutlineColor(mappedColor);
			} else {
				color = missingFillColor;
				outlineColor = missingLineColor;
			}
		} else { // mark wrt y only
			// Single-Y case: fill takes the line color, and the outline takes the line color under
			// flag 4 and the fill color otherwise.
			color = defaultElement.getLineColor();
			outlineColor = SILKGlobal.isFlagSet(4) ? defaultElement.getLineColor()
					: defaultElement.getFillColor();
		}
		b2 = System.currentTimeMillis();
		buildAttribIfs += (b2 - b1);
		b1 = System.currentTimeMillis();
		// reset marker attribs
		ma.setColorObject(color);
		ma.setOutlineColor(outlineColor);
		// mrkrShape is the caller's shape unless one of the branches replaced it from a style
		// element.
		ma.setShape(mrkrShape);
		b2 = System.currentTimeMillis();
		setColors += (b2 - b1);
		return ma;
	}

	/**
	 * Outline for mapped colors: the marker color made 20 percent darker through
	 * ColorUtilities.darker with 0.2.
	 */
	protected Color getAutoOutlineColor(Color markerColor) {
		return ColorUtilities.darker(markerColor, 0.2);
	}

	/**
	 * Redraws the selected observations on top with outlines always on and a width of 3 instead of
	 * 1. Unlike drawChart it skips every observation that is not graphed and applies no fading;
	 * the while loop advances the selection with nextSelectedIndex until hasMoreSelections is
	 * false.
	 */
	@Override
	protected void drawSelected(Graphics g) {
		// Returning before any setup means an empty selection costs only this check.
		if (selections == null || !selections.hasMoreSelections()) {
			return;
		}
		long st = System.currentTimeMillis();

		Object xVar = roles.getVariable(xRole, 0);
		int xVarIndex = filter.getVariableIndex(xVar);
		if (xVarIndex < 0 || yVars == null || yVars.size() == 0) {
			return;
		}

		int numYVars = yVars.size();

		int yVarIndex[] = new int[yVars.size()];
		boolean validYVar = false;
		for (int i = 0; i < yVarIndex.length; i++) {
			yVarIndex[i] = filter.getVariableIndex(yVars.elementAt(i));
			if (yVarIndex[i] < 0) {
				continue;
			} else {
				validYVar = true;
			}
		}

		// return if all yVars are null
		if (!validYVar) {
			return;
		}

		// change render hint if greater number of data points
		Object renderingHint = null;
		Graphics2D g2 = null;
		if (g instanceof Graphics2D) {
			g2 = (Graphics2D) g;
			renderingHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			if (filter.getNumberObservations(-1) > ANTI_ALIAS_THRESHOLD) {
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			}
		}

		Object colorVar = roles.getVariable(colorRole, 0);
		int colorVarIndex = filter.getVariableIndex(colorVar);

		Object groupVar = roles.getVariable(groupRole, 0);
		int groupVarIndex = filter.getVariableIndex(groupVar);

		StyleElement se = SILKUtilities.getStyleElement(roles.getVariable(yRole, 0).toString(), -1,
				1, style, markerAttrs, markerAttrs.getOverrides(false));
		DataStyleElement defaultElement = se.getAsDataStyle();

		String groupValue;
		Color missingFillColor = style.getDataStyleElement("Missing")
				.getFillColor();
		Color missingLineColor = style.getDataStyleElement("Missing")
				.getLineColor();
		// The thicker outline, together with the forced outline flag, is what sets selected
		// markers apart from the ones drawChart draws.
		int markerOutlineWidth = 3;

		int maxValue = (int) Math.pow(2, 15) - 100;
		int minValue = -maxValue;
		double x = 0, y = 0;

		int numSelected = 0;

		int mkrSize = markerSize;
		int halfMkrSize = halfMarkerSize;

		MarkerAttrib ma = new MarkerAttrib();
		MarkerAttrib dma = null;

		if (numYVars == 1 && groupVar == null && colorVar == null) {
			dma = getDefaultMarkerAttrib(se);
		}

		int mShape = getMarkerShapeEnum();

		// loop through the selected observations and draw the markers
		while (selections.hasMoreSelections()) {
			int index = selections.nextSelectedIndex();
			// numSelected counts every index taken, including those skipped as not graphed, and
			// feeds only the timing line.
			numSelected++;

			if (!filter.isGraphed(index)) {
				continue;
			}

			double xValue = Double.NaN;

			// Numeric-ness is tested again for each selected observation instead of once per pass
			// as in drawChart.
			if (filter.isNumericVariable(xVarIndex) && !isDiscrete(xRole)) {
				xValue = filter.getNumericValue(xVarIndex, index);
			} else {
				xValue = xCharMapper.getIndex(filter.getFormattedValue(roles.getVariable(xRole, 0), index,
						null));
			}

			groupValue = null;

			if (groupVarIndex >= 0) {
				groupValue = filter.getFormattedValue(roles.getVariable(groupRole, 0), index, null);
			}

			double colorValue = Double.NaN;

			if (colorVarIndex >= 0) {
				colorValue = filter.getNumericValue(colorVarIndex, index);
			}

			for (int j = 0; j < yVarIndex.length; j++) {

				double yValue = Double.NaN;
				if (filter.isNumericVariable(yVars.elementAt(0))) {
					yValue = filter.getNumericValue(yVarIndex[j], index);
				} else {
					yValue = yCharMapper.getIndex(filter.getFormattedValue(yVars.elementAt(0), index,
							null));
				}

				if (dma != null) {
					ma = dma;
				} else {
					ma = buildMarkerAttrib(ma, defaultElement, groupValue, yVars, j, colorValue,
							groupVar, colorVar, missingFillColor, missingLineColor, numYVars, mShape);
				}

				boolean missingData = Double.isNaN(xValue) || Double.isNaN(yValue);
				if (missingData) {
					continue;
				}

				projectValues = transformObject.project(xValue, yValue, 0, projectValues);
				x = Math.max(minValue, Math.min(maxValue, projectValues[0]));
				y = Math.max(minValue, Math.min(maxValue, projectValues[1]));

				MarkerRenderer.drawStandardMarker(g, (int) x, (int) y, ma.getColor(),
						ma.getOutline().getColor(), ma.getShapeInt(), true, mkrSize, halfMkrSize,
						markerOutlineWidth);
			}
		}

		if (g2 != null && renderingHint != null) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
		}
		long et = System.currentTimeMillis();
		if (SILKGlobal.isFlagSet(2)) {
			double rate = et - st > 0 ? numSelected / (et - st) : Double.NaN;
			System.out.println("ScatterElement drawSelected: numMarkers=" + numSelected + " size="
					+ markerSize + " time=" + ((et - st) / 1000.0) + "sec" + " rate=" + rate + "k/sec");
		}
	}

	// interface method to mark the given area and data range
	@Override
	public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent event) {
		Rectangle selectArea = null;
		boolean extendedSelect = isExtendedSelectMode(event);

		if (selectRegion instanceof Rectangle) {
			selectArea = (Rectangle) selectRegion;
			double[] pv1 = new double[3], pv2 = new double[3];
			// selection tolerance based on a marker two thirds of the drawn size
			int mkrSize = (int) ((markerSize * 2 / 3.0) + 0.5);
			int halfMkrSize = (mkrSize / 2);

			// expand selection box to cover slightly wider range of pixels to catch some of the border
			int hms = halfMkrSize;

			// Screen y grows downward, so the rectangle's bottom-left (y + height) and top-right
			// are unprojected; min and max below make the result independent of axis direction.
			pv1 = transformObject.unProject(selectArea.x - hms, selectArea.y + selectArea.height + hms, 0,
					pv1);

			pv2 = transformObject.unProject(selectArea.x + selectArea.width + hms, selectArea.y - hms, 0,
					pv2);

			double minX = Math.min(pv1[0], pv2[0]);
			double maxX = Math.max(pv1[0], pv2[0]);
			double minY = Math.min(pv1[1], pv2[1]);
			double maxY = Math.max(pv1[1], pv2[1]);

			DataRange[] ranges = new DataRange[2];

			// A character or discrete axis turns the index span into a range of categories through
			// its mapper.
			if (xCharMapper == null) {
				ranges[0] = new ContinuousRange(minX, maxX);
			} else {
				ranges[0] = getRangeForIndicies(minX, maxX, xCharMapper);
			}

			if (yCharMapper == null) {
				ranges[1] = new ContinuousRange(minY, maxY);
			} else {
				ranges[1] = getRangeForIndicies(minY, maxY, yCharMapper);
			}

			String

			vars[] = new String[2];

			Object xVar = roles.getVariable(xRole, 0);
			if (xVar == null) {
				return false;
			}
			vars[0] = xVar.toString();
			// X stays in slot 0 while slot 1 takes each Y in turn, so a point is selected when it
			// falls in the box for any Y variable.
			for (int j = 0; j < yVars.size(); j++) {
				vars[1] = yVars.elementAt(j).toString();
				if (filter != null) {
					// In extended mode an AbstractDataFilter toggles the matching observations and
					// the select argument is not used; otherwise they are set to select.
					if (extendedSelect && filter instanceof AbstractDataFilter) {
						((AbstractDataFilter)filter).toggleSelected(vars, ranges, false);
					} else {
						filter.setSelected(vars, ranges, select);
					}
				}
			}
			return true;
		}

		/* if select region is shape */
		else if (selectRegion instanceof Shape) {
            Shape selectShape=(Shape)selectRegion;

			Object xVar = roles.getVariable(xRole, 0);
			int xVarIndex = filter.getVariableIndex(xVar);
			if (xVarIndex < 0 || yVars == null || yVars.size() == 0) {
				return false;
			}

			int yVarIndex[] = new int[yVars.size()];
			boolean validYVar = false;
			for (int i = 0; i < yVarIndex.length; i++) {
				yVarIndex[i] = filter.getVariableIndex(yVars.elementAt(i));
				if (yVarIndex[i] < 0) {
					continue;
				} else {
					validYVar = true;
				}
			}

			// return if all yVars are null
			if (!validYVar) {
				return false;
			}

			int maxValue = (int) Math.pow(2, 15) - 100;
			int minValue = -maxValue;
			double x = 0, y = 0;

			boolean xIsNum = filter.isNumericVariable(xVarIndex) && !isDiscrete(xRole);
			boolean yIsNum = filter.isNumericVariable(yVars.elementAt(0));
            Rectangle markerRectangle = new Rectangle();

			// loop for each observation in the data
			for (int i = 0; i < filter.getNumberObservations(-1); i++) {
				// Uses the same visibility rule as drawChart, so faded markers can be picked up by
				// a shape too.
				if (!(filter.isGraphed(i) || croppedTransparency != 1)) {
					continue;
				}

				double xValue = Double.NaN;
				if (xIsNum) {
					xValue = filter.getNumericValue(xVarIndex, i);
				} else {
					xValue = xCharMapper.getIndex(filter.getFormattedValue(filter.getVariableId(xVarIndex),
							i, null));
				}

				for (int j = 0; j < yVarIndex.length; j++) {
					double yValue = Double.NaN;
					if (yIsNum) {
						yValue = filter.getNumericValue(yVarIndex[j], i);
					} else {
						yValue = yCharMapper
								.getIndex(filter.getFormattedValue(yVars.elementAt(0), i, null));
					}

					boolean missingData = Double.isNaN(xValue) || Double.isNaN(yValue);
					if (missingData) {
						continue;
					}

					projectValues = transformObject.project(xValue, yValue, 0, projectValues);
					x = Math.max(minValue, Math.min(maxValue, projectValues[0]));
					y = Math.max(minValue, Math.min(maxValue, projectValues[1]));

                    // Hit box of the full marker size centred on the point, matching the drawn
                    // marker.
                    markerRectangle.setBounds(
                        (int)x-halfMarkerSize,
                        (int)y-halfMarkerSize,
                        markerSize,
                        markerSize);

                    if (selectShape.intersects(markerRectangle)) {
                        // The shape path only adds observations to the selection; the select
                        // argument and extended mode play no part here.
                        filter.setSelected(i, true);	
                    }
				}
			}

			return true;
		}

		return false;
	}

	// returns the x and y data ranges covered by a marker sized area around the given screen position
	private DataRange[] getDataRanges(int screenX, int screenY) {
		if (pickArea == null) {
			pickArea = new Rectangle();
		}

		pickArea.x = screenX - halfMarkerSize;
		pickArea.y = screenY - halfMarkerSize;

		pickArea.width = markerSize;
		pickArea.height = markerSize;

		DataRange[] ranges;
		double[] pv1 = new double[3], pv2 = new double[3];

		pv1 = transformObject.unProject(pickArea.x, pickArea.y + pickArea.height, 0, pv1);
		pv2 = transformObject.unProject(pickArea.x + pickArea.width, pickArea.y, 0, pv2);

		double minX = Math.min(pv1[0], pv2[0]);
		double maxX = Math.max(pv1[0], pv2[0]);
		double minY = Math.min(pv1[1], pv2[1]);
		double maxY = Math.max(pv1[1], pv2[1]);

		ranges = new DataRange[2];
		int xVarIdx = filter.getVariableIndex(roles.getVariable(xRole, 0));
		if (filter.isNumericVariable(xVarIdx) && !isDiscrete(xRole)) {
			ranges[0] = new ContinuousRange(minX, maxX);
		} else if (filter.isNumericVariable(xVarIdx)) {
			// A discrete numeric X is drawn at its category index, but the pick needs a
			// ContinuousRange of data values, so the picked categories are turned back into the
			// span of their values.
			double lo = Double.POSITIVE_INFINITY, hi = Double.NEGATIVE_INFINITY;
			for (int r = 0; r < filter.getNumberObservations(-1); r++) {
				int k = xCharMapper.getIndex(filter.getFormattedValue(filter.getVariableId(xVarIdx), r, null));
				// k >= 0 leaves out values the mapper does not know; when nothing matches, lo
				// stays +infinity and hi stays -infinity.
				if (k >= 0 && k >= minX && k <= maxX) {
					double v = filter.getNumericValue(xVarIdx, r);
					lo = Math.min(lo, v);
					hi = Math.max(hi, v);
				}
			}
			ranges[0] = new ContinuousRange(lo, hi);
		} else {
			ranges[0] = getRangeForIndicies(minX, maxX, xCharMapper);
		}

		if (yVars.size() > 0 && filter.isNumericVariable(yVars.elementAt(0))) {
			ranges[1] = new ContinuousRange(minY, maxY);
		} else {
			ranges[1] = getRangeForIndicies(minY, maxY, yCharMapper);
		}

		return ranges;
	}

	/**
	 * Returns the first observation pickFirst finds near the point, trying each Y variable in
	 * order; -1 when there is no X variable, no yVars, or no hit.
	 */
	public int getObservationAt(int screenX, int screenY) {
		DataRange[] ranges = getDataRanges(screenX, screenY);
		int index;
		Object xVar = roles.getVariable(xRole, 0);

		if (xVar == null) {
			return -1;
		}

		String vars[] = new String[2];
		vars[0] = xVar.toString();

		if (yVars == null) {
			return -1;
		}
		for (int j = 0; j < yVars.size(); j++) {
			vars[1] = yVars.elementAt(j).toString();
			// pickInterface comes from setDataSource and stays null if the filter offered no pick
			// adapter.
			index = pickInterface.pickFirst(vars, ranges);
			if (index >= 0) {
				return index;
			}
		}

		return -1;
	}

	/**
	 * ******************************************************************* ********** TOOLTIP METHODS
	 * ****************************************************************
	 */

	// returns tooltip information at a point (x-var, y-var, group, color)
	@Override
	public String getTipText(int screenX, int screenY) {
		DataRange[] ranges;
		int index;
		String tipText = null;

		int obs = getObservationAt(screenX, screenY);

		if (obs >= 0) {
			Object xVar = roles.getVariable(xRole, 0);
			String vars[] = new String[2];
			vars[0] = xVar.toString();

			ranges = getDataRanges(screenX, screenY);
            boolean yvarindex[] = new boolean [yVars.size()];
			for (int j = 0; j < yVars.size(); j++) {
				vars[1] = yVars.elementAt(j).toString();
				index = pickInterface.pickFirst(vars, ranges);
				if (index >= 0) {
	                yvarindex[j] = true;
				}
                else {
	                yvarindex[j] = false;
                }
			}
			tipText = getTipText(obs, yvarindex);			
		}

		return tipText;
	}

	/**
	 * ******************************************************************* ********** DISPOSE METHODS
	 * ****************************************************************
	 */

	@Override
	public void dispose() {
		projectValues = null;
		markerColor = null;
		markerOutlineColor = null;
		if (yVars != null) {
			yVars.removeAllElements();
		}

		yVars = null;
		pickInterface = null;
		pickArea = null;
		currentLegend = null;
		scatterDefaults = null;

		// remove properties panel listeners
		if (scatterPanel != null) {
			// Detaches this element from the properties panel so it stops receiving property
			// events.
			scatterPanel.removePropertyListener(this);
		}

		// sortable roles specific clean up
		if (sortableRoles != null) {
			sortableRoles.clear();
		}
		sortableRoles = null;

		supportedMarkersShapes = null;

        if (xCharMapper != null) {
            xCharMapper.dispose();
            xCharMapper = null;
        }

        if (yCharMapper != null) {
            yCharMapper.dispose();
            yCharMapper = null;
        }

		// call super dispose method
		super.dispose();

		xRole = null;
		yRole = null;
		groupRole = null;
		groupIndexRole = null;
	}

	/**
	 * ******************************************************************* ********** PROPERTY MANAGER
	 * METHODS ****************************************************************
	 */

	// append scatter properties to base properties
	@Override
	public Object getPropertyValue(int id) {
		if (pendingProperties != null && pendingProperties.isPending(id)) {
			return pendingProperties.getValueById(id);
		}

		Object rc = null;
		switch (id) {
		case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
			rc = currentLegend;
			break;

		// Both ids return the roles whose legend builds non-empty, in the order group, Y, color;
		// each test runs a full legend build.
		case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
		case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:
			Vector legNames = new Vector();

			if (isLegendValid(groupRole)) {
				legNames.add(groupRole);
			}
			if (isLegendValid(yRole)) {
				legNames.add(yRole);
			}
			if (isLegendValid(colorRole)) {
				legNames.add(colorRole);
			}

			Object[] ln = new Object[legNames.size()];
			legNames.copyInto(ln);
			rc = ln;
			break;

		case LegendPropertyInterface.LEGEND_TITLE_TEXT:
			rc = getLegendTitle(currentLegend);
			break;

		case LegendPropertyInterface.LEGEND_ENTRIES:
			rc = getLegendEntries(currentLegend);
			break;

		case LegendPropertyInterface.LEGEND_VARIABLE:
			if (currentLegend == null) {
				rc = null;
			} else if (groupRole.toString().equalsIgnoreCase(currentLegend.toString())
					|| groupRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {
				rc = roles.getVariable(groupRole, 0);
			} else if (colorRole.toString().equalsIgnoreCase(currentLegend.toString())
					|| colorRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {
				rc = roles.getVariable(colorRole, 0);
			} else {
				rc = null;
			}
			break;

		case LegendPropertyInterface.LEGEND_CONTINUOUS:
			rc = new Boolean(isContinuousLegend(currentLegend));
			break;

		case LegendPropertyInterface.LEGEND_CHART_OVERLAY_ENTRY:
			rc = getOverlayLegendEntry();
			break;

		case ScatterPropertyInterface.SCATTER_GROUP:
			// Gives the group variable only while the group role is set.
			rc = isRoleSet(groupRole) ? roles.getVariable(groupRole, 0) : null;
			break;

		case ScatterPropertyInterface.SCATTER_MARKERS_ON:
            // Reported as true regardless of showMarkers.
            rc = new Boolean(true);
			break;

		case ScatterPropertyInterface.SCATTER_MARKER_SIZE:
			rc = getMarkerSize();
			break;

		case ScatterPropertyInterface.SCATTER_AUTOSIZE_MARKERS:
			rc = new Boolean(areMarkersAutoSized());
			break;

		case ScatterPropertyInterface.SCATTER_MIN_MARKER_SIZE:
			rc = new Integer(getMinimumMarkerSize());
			break;

		case ScatterPropertyInterface.SCATTER_MAX_MARKER_SIZE:
			rc = new Integer(getMaximumMarkerSize());
			break;

		case ScatterPropertyInterface.SCATTER_MAP_COLOR_TO_DATA:
			rc = new Boolean(isMarkerColorMapped());
			break;

		case ScatterPropertyInterface.SCATTER_MARKER_COLOR:
			rc = getMarkerColor();
			break;

		case ScatterPropertyInterface.SCATTER_MARKER_SHAPE:
			rc = getMarkerShapeEnum();
			break;

		case ScatterPropertyInterface.SCATTER_FILL_MARKER:
			rc = new Boolean(isMarkerFilled());
			break;

		case ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_ON:
			rc = new Boolean(areMarkerOutlinesOn());
			break;

		case ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_COLOR:
			rc = markerOutlineColor;
			break;

		case ScatterPropertyInterface.SCATTER_IS_MARKER_MAPPED:
			rc = new Boolean(isMarkerShapeMapped());
			break;

		case ScatterPropertyInterface.SCATTER_MARKER_SHAPE_LIST:
			rc = supportedMarkersShapes;
			break;

		case ScatterPropertyInterface.SCATTER_IS_FILLABLE_MARKER:
			rc = new Boolean(true);
			break;

		case ScatterPropertyInterface.SCATTER_MARKERS_SUPPORTED:
			rc = new Boolean(true);
			break;

		case ScatterPropertyInterface.SCATTER_NUMBER_RESPONSE_VARIABLES:
			rc = new Integer(getNumberYVars());
			break;

		// Both color-widget ids report false.
		case ScatterPropertyInterface.SCATTER_SHOW_MARKER_COLOR_WIDGET:
		case ScatterPropertyInterface.SCATTER_SHOW_OUTLINE_COLOR_WIDGET:
			rc = new Boolean(false);
			break;

		// TRUE only when both X and Y have a first variable.
		case 19078:
			if (	(roles.getVariable(xRole,0) != null) && (roles.getVariable(yRole,0) != null) ) {
				rc = Boolean.TRUE;
			}
			else {
				rc = Boolean.FALSE;
			}
			break;

		// Collects 2 when X has no variable and 3 when Y has none, so neither gives {2, 3}; when
		// both are set rc stays null.
		case 19079:
			Vector v = new Vector();
			
			if (roles.getVariable(xRole,0) == null) {
				v.addElement(new Integer(2));
			}
			if (roles.getVariable(yRole,0) == null) {
				v.addElement(new Integer(3));
			}
			if (v.size() > 0) {
				int[] errIds = new int[v.size()];
				for (int i = 0; i < v.size(); i++) {
					errIds[i] = ((Number)v.elementAt(i)).intValue();
				}
				rc=errIds;
			}
			break;

		case 19089:
			rc = Boolean.TRUE;
			break;

		default:
			rc = super.getPropertyValue(id);
			break;
		}
		return rc;
	}

	// set scatter properties in addition to base properties
	@Override
	public boolean setPropertyValue(int id, Object value) {
		boolean rc = super.setPropertyValue(id, value);

		switch (id) {
		case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
			if (value != null) {
				String leg = value.toString();
				if (leg.equalsIgnoreCase(groupRole.toString())
						|| leg.equalsIgnoreCase(groupRole.getEnglishName())
						|| leg.equalsIgnoreCase(yRole.toString())
						|| leg.equalsIgnoreCase(yRole.getEnglishName())
						|| leg.equalsIgnoreCase(colorRole.getEnglishName())
						|| leg.equalsIgnoreCase(colorRole.toString())) {
					if (value instanceof SILKNumber) {
						currentLegend = (SILKNumber) value;
					}
					rc = true;
				}
			}
			break;

		default:
			break;
		}
		return rc;
	}

	@Override
	protected void applyChange(int key, Object value) {
		switch (key) {
		case ScatterPropertyInterface.SCATTER_MARKER_SIZE:
			setMarkerSize(value);
			break;

		case ScatterPropertyInterface.SCATTER_AUTOSIZE_MARKERS:
			if (value instanceof Boolean) {
				setAutoSizeMarkers(((Boolean) value).booleanValue());
			}
			break;

		case ScatterPropertyInterface.SCATTER_MARKER_COLOR:
			setMarkerColor(value);
			break;

		case ScatterPropertyInterface.SCATTER_MARKER_SHAPE:
			setMarkerShape(value);
			break;

		case ScatterPropertyInterface.SCATTER_FILL_MARKER:
			if (value instanceof Boolean) {
				setMarkerFilled(((Boolean) value).booleanValue());
			}
			break;

		case ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_ON:
			if (value instanceof Boolean) {
				setMarkerOutlinesOn(((Boolean) value).booleanValue());
			}
			break;

		case ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_COLOR:
			setMarkerOutlineColor(value);
			break;

		default:
			super.applyChange(key, value);
			break;
		}
	}

	@Override
	public boolean setDataSource(Object source, Object id) {
		boolean rc = super.setDataSource(source, id);
		if (filter != null) {
			Object o = filter.getAdapter(FilterPickInterface.class);
			if (o instanceof FilterPickInterface) {
				pickInterface = (FilterPickInterface) o;
			}
		}
		return rc;
	}

	@Override
	public boolean setStyle(Object newStyle) {
		boolean rc = super.setStyle(newStyle);
		if (rc) {
			applyStyleElement();
		}
		return rc;
	}

	/**
	 * Takes fill and symbol from the data style element and outline from the line style element
	 * named by markerAttrs' reference, and resets the outline to that default. Under flag 4 the
	 * style's marker size is made odd, so 8 becomes 7. An active color role rebuilds its ramp.
	 */
	protected void applyStyleElement() {
		markerColor = style.getDataStyleElement(markerAttrs.getReference()).getFillColor();
		defaultOutlineColor = style.getLineStyleElement(markerAttrs.getReference()).getLineColor();
		if (defaultOutlineColor == null) {
			defaultOutlineColor = Color.black;
		}

		markerOutlineColor = defaultOutlineColor;

		DataStyleElement dse = style.getDataStyleElement(markerAttrs.getReference());
		int markerSymbol = dse.getMarkerSymbol();
		markersFilled = Markers.isFilled(markerSymbol);
		if (SILKGlobal.isFlagSet(4)) {
			int ms = dse.getMarkerSize().getSizeValue();
			markerSize = ms % 2 == 0 ? ms - 1 : ms;
			halfMarkerSize = markerSize / 2;
		}
		if (isRoleSet(colorRole)) {
			initColorRamp();
		}
	}

	protected int getMinimumMarkerSize() {
		return scatterDefaults.defaultMinMarkerSize;
	}

	protected int getMaximumMarkerSize() {
		return scatterDefaults.defaultMaxMarkerSize;
	}

	/**
	 * Counts from the role, not from yVars, so it reflects the role even between yVars rebuilds.
	 */
	protected int getNumberYVars() {
		Object yVars = roles.getAllVariables(yRole);
		return Extract.getNumberItems(yVars, Extract.getSourceType(yVars));
	}

	/**
	 * True when a group or color role is set or there is more than one Y variable.
	 */
	protected boolean isMarkerColorMapped() {
		if (!isRoleSet(groupRole) && !isRoleSet(colorRole) && getNumberYVars() <= 1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * && binds tighter than ||: the result is false when neither group nor color is set, or when
	 * there is at most one Y; a group with two Y variables gives true.
	 */
	protected boolean isMarkerShapeMapped() {
		if (!isRoleSet(groupRole) && !isRoleSet(colorRole) || getNumberYVars() <= 1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * ******************************************************************* ********** ScatterPlot or
	 * BaseScatterElement Properties ****************************************************************
	 */

	// marker general methods
	@Override
	public Color getMarkerOutlineColor() {
		return getBasicStyleElement().getAsDataStyle().getLineColor();
	}

	@Override
	public boolean setMarkerOutlineColor(Object color) {
		if (color == null) {
			return false;
		} else {
			markerAttrs.getOverrides(true).setAttribute("altColor",
                    HTMLColors.getColorString(getColor(color)));
			markerAttrs.getOverrides(true).setAttribute("lineColor",
                    HTMLColors.getColorString(getColor(color)));
			return false;
		}
	}

	@Override
	public boolean areMarkerOutlinesOn() {
		return markersOutlined;
	}

	@Override
	public Object getMarkerColor() {
		return getBasicStyleElement().getAsDataStyle().getFillColor();
	}

	@Override
	public boolean isMarkerFilled() {
		return markersFilled;
	}

	@Override
	public boolean setMarkerColor(Object color) {
		if (color == null) {
			return false;
		} else {
			markerAttrs.getOverrides(true).setAttribute("color",
                    HTMLColors.getColorString(getColor(color)));
			markerAttrs.getOverrides(true).setAttribute("markerColor",
                    HTMLColors.getColorString(getColor(color)));
			return true;
		}
	}

	@Override
	public void setMarkerFilled(boolean fill) {
		if (markersFilled == fill) {
			return;
		}
		markersFilled = fill;
		this.userSetProperties.set(ScatterPropertyInterface.SCATTER_FILL_MARKER);
	}

	@Override
	public void setMarkerOutlinesOn(boolean on) {
		// As with fill, the user-set flag is recorded only when the value actually changes.
		if (markersOutlined == on) {
			return;
		}

		markersOutlined = on;
		userSetProperties.set(ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_ON);
	}

	@Override
	public Object getMarkerSize() {
		return new Integer(markerSize);
	}

	@Override
	public boolean setMarkerSize(Object value) {
		if (scatterDefaults.autoSizeMarkers) { 
			return false;
		}

		if (value instanceof Number) {
			if (markerSize == ((Number) value).intValue()) {
				userSetProperties.set(ScatterPropertyInterface.SCATTER_MARKER_SIZE);
				return true;
			}

			int ms = ((Number) value).intValue();
			markerSize = ms % 2 == 0 ? ms - 1 : ms;
            halfMarkerSize = markerSize/2;
            // The margin is rebuilt here so it follows the new size even when
            // adjustMarginForLabels has no filter to work with.
            prefInnerMargin = new Insets(halfMarkerSize+INTERNAL_GAP, halfMarkerSize+INTERNAL_GAP,
                                         halfMarkerSize+INTERNAL_GAP, halfMarkerSize+INTERNAL_GAP);
            layoutChart();
			userSetProperties.set(ScatterPropertyInterface.SCATTER_MARKER_SIZE);
            adjustMarginForLabels();
            fireMarginChanged(new MarginChangeEvent(this));
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String getMarkerShapeString() {
		return Markers.getShapeName(getMarkerShapeEnum());
	}

	@Override
	public Object getMarkerShape() {
		return new Integer(getMarkerShapeEnum());
	}

	/**
	 * An override carrying markerSymbol wins; otherwise the symbol comes from the basic style
	 * element of the first Y variable. A null override set is handled by the else branch.
	 */
	public int getMarkerShapeEnum() {
		StyleElement lo = markerAttrs.getOverrides(false);
		if (lo != null && lo.hasAttribute("markerSymbol")) {
			return lo.getAsDataStyle().getMarkerSymbol();
		} else {
			return getBasicStyleElement().getAsDataStyle().getMarkerSymbol();
		}
	}

	@Override
	public boolean setMarkerShape(Object shape) {
		if (shape instanceof Number) {
			markerAttrs.getOverrides(true).getAsDataStyle().setMarkerSymbol(((Number) shape).intValue());
			userSetProperties.set(ScatterPropertyInterface.SCATTER_MARKER_SHAPE);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean areMarkersAutoSized() {
		return scatterDefaults.autoSizeMarkers;
	}

	@Override
	public void setAutoSizeMarkers(boolean auto) {
		boolean prevVal = scatterDefaults.autoSizeMarkers;

		if (scatterDefaults.autoSizeMarkers == auto) {
			return;
		}

		scatterDefaults.autoSizeMarkers = auto;

		userSetProperties.set(ScatterPropertyInterface.SCATTER_AUTOSIZE_MARKERS);

		if (!auto) {
			userSetProperties.set(ScatterPropertyInterface.SCATTER_MARKER_SIZE);
		} else {
			userSetProperties.clear(ScatterPropertyInterface.SCATTER_MARKER_SIZE);
		}

		// The early return above means prevVal always differs from auto here, so this branch runs
		// exactly when auto is true.
		if (auto && !prevVal) {
			calculateMarkerSize(compWidth, compHeight);
            fireMarginChanged(new MarginChangeEvent(this));
		}
	}

	@Override
	public boolean areOutlinesAutoColored() {
		return true;
	}

	@Override
	public boolean setAutoColorOutlines(boolean auto) {
		return false;
	}

	@Override
	public void setComponentSize(int compWidth, int compHeight) {
		super.setComponentSize(compWidth, compHeight);
		calculateMarkerSize(compWidth, compHeight);
	}

	/**
	 * ******************************************************************* ********** Role Sort Methods
	 * (Custom Sorting)
	 * ***************************************************************
	 */
	protected void updateSortableRoles(SILKNumber role, int action) {
		if (role == null || sortableRoles == null) {
			return;
		}

		switch (action) {
		case ADD_SORTABLE_ROLE:
			if (sortableRoles.contains(role)) {
				return;
			}
			sortableRoles.add(role);
			break;

		case REMOVE_SORTABLE_ROLE:
			sortableRoles.remove(role);
			break;

		default:
			break;
		}

		Object[][] sortRoles = null;
		if (sortableRoles.size() > 0) {
			sortRoles = new Object[sortableRoles.size()][];
			for (int i = 0; i < sortableRoles.size(); i++) {
				sortRoles[i] = new Object[] { sortableRoles.elementAt(i) };
			}
		}

		roles.setSupportedSortRoles(sortRoles);
	}

	protected void setSortOrderToCharMapper(SILKNumber role, CharacterVariableMapper charMapper,
			int sortOrder) {
		if (filter == null) {
			return;
		}

		if (filter.isNumericVariable(roles.getVariable(role, 0))) {
			return;
		}
		
		if (charMapper == null) {
			return;
		}
		charMapper.setSort(sortOrder);
	}

	/**
	 * ******************************************************************* ******* Base Style Element
	 * *******************************************************************
	 */

	protected StyleElement getBasicStyleElement() {
		String id = null;

		if (roles != null && roles.getVariable(yRole, 0) != null) {
			id = roles.getVariable(yRole, 0).toString();
		}

		return SILKUtilities.getStyleElement(id, -1, 1, style, markerAttrs,
				markerAttrs.getOverrides(false));
	}

	/**
	 * Creates a legend entry that represents all of the graphical objects on a chart.
	 */
	protected LegendEntry getOverlayLegendEntry() {
		Object id = getId();
		if (overlayLegendLabel != null) {
			id = overlayLegendLabel;
		}
        
		MarkerAttrib marker=null;
		if (showMarkers) {
			marker = new MarkerAttrib();
			marker.setColor(getMarkerColor());
			marker.setOutline(getMarkerOutlineColor());
			marker.setOutline(new Boolean(areMarkerOutlinesOn()));
			marker.setShape(getMarkerShape());
		}
		Object yVar = (yVars!=null) && (yVars.size() > 0) ? yVars.elementAt(0) : null;
		LegendEntry entry = new LegendEntry(id, marker, getLineStyle(yVar, null));
		return entry;
	}

    @Override
    public void dataFilterChanged(DvrDataFilterEvent evt) {
        switch (evt.type) {
            case DvrDataFilterEvent.SOURCE_CHANGE:
                groupIndexMap = null;
                break;
            case DvrDataFilterEvent.DATA_VALUE_CHANGE:
                groupIndexMap = null;
                break;
            default:
                break;
        }
        super.dataFilterChanged(evt);
    }

    @Override
    protected String getMenuXML() { 
        return "/com/ralnoro/graphics/silk/util/menus/ScatterMenu.xml";
    }
}
