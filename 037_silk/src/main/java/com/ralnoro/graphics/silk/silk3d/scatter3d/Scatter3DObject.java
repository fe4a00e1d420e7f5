package com.ralnoro.graphics.silk.silk3d.scatter3d;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.data.GTKDataFilterSelectionVariable;
import com.ralnoro.graphics.data.GTKNumericDataFilterVariable;
import com.ralnoro.graphics.data.GTKStringDataFilterVariable;
import com.ralnoro.graphics.data.IOBSInterface;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.SILK3DChartPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SILK3DObjectPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.Scatter3DInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.StyleElementPropertyInterface;
import com.ralnoro.graphics.silk.silk3d.ColorModifier;
import com.ralnoro.graphics.silk.silk3d.SILK3DChart;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.Scatter3DPanel;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.ContextNames;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ColorCache;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.gl.SelectableShape;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLayeredPane;

/**
 * A silk chart object which builds a 3D scatter plot.
 * The GTK network root holds a Marker element.
 */
public class Scatter3DObject extends SILK3DChart implements Scatter3DInterface,
		IOBSInterface {
	// Silk 3D Scatter3D specific roles
	private SILKNumber xRole = null;
	private SILKNumber yRole = null;
	private SILKNumber zRole = null;
	private SILKNumber colorRole = null;
	private SILKNumber colorByRole = null;

	// Silk user set variables
	// Use Variable for x,y,z since they can be Numbers or Strings
	private Variable xVar = null;
	private Variable yVar = null;
	private Variable zVar = null;
	// Color variable always a Number
	private GTKNumericDataFilterVariable colorVar = null;
	// Color mapping if color var exists
	private ContinuousRangeToColorMapper colorMapper = null;

	// Unique value sort orders applied to new x, y and z variables
	private int xSort = 0;
	private int ySort = 0;
	private int zSort = 0;

	// For selection functionality
	private GTKDataFilterSelectionVariable selectionVar;

	private Calculator edgeWidthCalculator;

	protected static final int defaultMarkerSize = 10;
	protected static final int minMarkerSize = 2;
	protected static final int maxMarkerSize = 25;

	protected boolean markerFilled = true;
	protected boolean markerOutlinesOn = true;
	protected Color markerColor = Color.BLUE;
	protected int markerSize = defaultMarkerSize;
	protected int markerShape = 19;
	protected Color markerOutlineColor = Color.BLUE;

	private ResourceBundle rb = null;
	private String probeFormat = null;

	public static final int[] supportedScatterProperties = {ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_ON, ScatterPropertyInterface.SCATTER_MARKER_SIZE, ScatterPropertyInterface.SCATTER_MAX_MARKER_SIZE,
			ScatterPropertyInterface.SCATTER_MIN_MARKER_SIZE, StyleElementPropertyInterface.CURRENT_STYLE_ELEMENT, StyleElementPropertyInterface.PREFFERED_STYLE_ELEMENTS, StyleElementPropertyInterface.STYLE_ELEMENT_SELECTOR_ENABLED, SILK3DChartPropertyInterface.COLOR_BY_ROLES, SILK3DChartPropertyInterface.COLOR_BY, SILK3DChartPropertyInterface.COLOR_MAPPED, GraphPropertyInterface.GRAPH_LEGEND_NAMES, GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES, GraphPropertyInterface.GRAPH_CURRENT_LEGEND, LegendPropertyInterface.LEGEND_ENTRIES,
			LegendPropertyInterface.LEGEND_TITLE_TEXT, LegendPropertyInterface.LEGEND_VARIABLE, LegendPropertyInterface.LEGEND_CONTINUOUS};

	// Properties that Scatter does not support.
	public static final int[] unsupportedProperties = {SILK3DObjectPropertyInterface.WIREFRAME, SILK3DObjectPropertyInterface.WIREFRAME_ROTATE};

	/**
	 * Constructor.
	 */
	public Scatter3DObject() {
		Roles r = Roles.getInstance(null);
		xRole = r.getRoleObject("ROLE_X");
		roles.newRole(xRole, "X", 1);
		roles.setRoleType(xRole, 0);

		yRole = r.getRoleObject("ROLE_Y");
		roles.newRole(yRole, "Y", 1);
		roles.setRoleType(yRole, 0);

		zRole = r.getRoleObject("ROLE_Z");
		roles.newRole(zRole, "Z", 1);
		roles.setRoleType(zRole, 0);

		colorRole = r.getRoleObject("ROLE_COLOR");
		roles.newRole(colorRole, "Color", 1);
		roles.setRoleType(colorRole, 1);

		colorVar = new GTKNumericDataFilterVariable();
		colorMapper = new ContinuousRangeToColorMapper();

		selectionVar = new GTKDataFilterSelectionVariable();
		// Edge width is driven by the selection variable once setDataSource connects inA: a
		// selected observation (inA == 1) gets width 3, any other value gets width 1.
		edgeWidthCalculator = new Calculator("inA==1?3:1");

		// Starting normalized makes getPreferredAxisSize return unit axes.
		normalized = true;

		// Load probe Tip format
		rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk3d."
						+ "scatter3d.silk_scatter3d_NLS");

		probeFormat = ResourceLoader.getResourceString(rb,
				"Scatter3DObject.Probe.fmt.txt", "{0} \t= \t{1}");

		// Mark the Scatter3D supported property IDs
		setSupportedProperties(supportedScatterProperties);

		// Mark unsupported properties
		removePropertySupport(unsupportedProperties);

		// These properties are set by default at construction
		userSetProperties.appendProperties(
				supportedScatterProperties);
	}

	/**
	 * Dispose details.
	 */
	@Override
	public void dispose() {
		super.dispose();

		xRole = null;
		yRole = null;
		zRole = null;
		colorRole = null;
		colorByRole = null;

		xVar = null;
		yVar = null;
		zVar = null;
		colorVar = null;
		colorMapper = null;
		selectionVar = null;
		markerColor = null;
		markerOutlineColor = null;

		rb = null;

		// The chart is unregistered from the shared color mapper before the reference is dropped,
		// so the mapper no longer calls back into a disposed object.
		if (silkColorMapper != null)
			silkColorMapper.unRegister(this);

		silkColorMapper = null;
	}

	/**
	 * Role changed from ChartObject.  Needs to handle role for variable change.
	 */
	protected void setRole(RoleEvent e) {
		if (dataFilter == null)
			return;

		switch (e.role) {
			// For a new x, y or z variable, create a new variable and mapper
			// and connect them to the current dataFilter, then apply the
			// stored sort order.
			case RoleInterface.ROLE_X_ENUM:
				// Disconnect X and create new one.
				disconnectMapper(xMapper);
				if (xVar != null)
					xVar.disconnect();
				// The variable type and mapper are chosen from the data type. Numeric data maps
				// continuously, and string data maps each unique value to a number.
				if (dataFilter.isNumericVariable(
						roles.getVariable(xRole, 0))) {
					xMapper = new ContinuousRangeToNumericMapper();
					xVar = new GTKNumericDataFilterVariable();
				} else {
					// Only numeric variables can be used for color by.
					if (colorByRole == xRole)
						colorByRole = null;
					xMapper = new StringToNumericMapper();
					xVar = new GTKStringDataFilterVariable();
				}
				// Now connect the dataFilter to the GTK mechanism.
				connectVariableToData(xVar, roles.getVariable(xRole, 0));
				connectMapperToVariable(xMapper, xVar);
				// The stored sort is reapplied to each new variable, so the user's order survives
				// a variable change.
				xVar.setUniqueValueSort(xSort);
				break;
			case RoleInterface.ROLE_Y_ENUM:
				// Disconnect Y and create new one.
				disconnectMapper(yMapper);
				if (yVar != null)
					yVar.disconnect();
				if (dataFilter.isNumericVariable(
						roles.getVariable(yRole, 0))) {
					yMapper = new ContinuousRangeToNumericMapper();
					yVar = new GTKNumericDataFilterVariable();
				} else {
					// Only numeric variables can be used for color by.
					if (colorByRole == yRole)
						colorByRole = null;
					yMapper = new StringToNumericMapper();
					yVar = new GTKStringDataFilterVariable();
				}
				// Now connect the dataFilter to the GTK mechanism.
				connectVariableToData(yVar, roles.getVariable(yRole, 0));
				connectMapperToVariable(yMapper, yVar);
				yVar.setUniqueValueSort(ySort);
				break;
			case RoleInterface.ROLE_Z_ENUM:
				// Disconnect Z and create new one.
				disconnectMapper(zMapper);
				if (zVar != null)
					zVar.disconnect();
				if (dataFilter.isNumericVariable(
						roles.getVariable(zRole, 0))) {
					zMapper = new ContinuousRangeToNumericMapper();
					zVar = new GTKNumericDataFilterVariable();
				} else {
					// Only numeric variables can be used for color by.
					if (colorByRole == zRole)
						colorByRole = null;
					zMapper = new StringToNumericMapper();
					zVar = new GTKStringDataFilterVariable();
				}
				// Now connect the dataFilter to the GTK mechanism.
				connectVariableToData(zVar, roles.getVariable(zRole, 0));
				connectMapperToVariable(zMapper, zVar);
				zVar.setUniqueValueSort(zSort);
				break;
		}
		// Notify listeners of a color range change if the color role or the
		// color-by role changed.
		if (e.role == RoleInterface.ROLE_COLOR_ENUM
				|| ((colorByRole != null) && e.role == colorByRole.intValue())) {

			fireRangeChangeEvent(new RangeChangedEvent(this,
					(byte) 0, null,
					(byte) 4));
			fireLayerListenerChanged(LayerChangedEvent.LEGEND_TITLE_CHANGED,
					colorRole);
		}

	}

	/**
	 * Role removed from ChartObject.  Needs to remove dynamically created
	 * variable.
	 */
	protected void removeRole(RoleEvent e) {
		switch (e.role) {
			case RoleInterface.ROLE_X_ENUM:
				disconnectMapper(xMapper);
				xMapper = null;
				if (xVar != null)
					xVar.disconnect();
				xVar = null;
				break;

			case RoleInterface.ROLE_Y_ENUM:
				disconnectMapper(yMapper);
				yMapper = null;
				if (yVar != null)
					yVar.disconnect();
				yVar = null;
				break;

			case RoleInterface.ROLE_Z_ENUM:
				disconnectMapper(zMapper);
				zMapper = null;
				if (zVar != null)
					zVar.disconnect();
				zVar = null;
				break;
		}

		// Notify listeners of a color range change if the color role was
		// removed while a color-by role is set.
		if (e.role == RoleInterface.ROLE_COLOR_ENUM
				&& colorByRole != null) {
			fireRangeChangeEvent(new RangeChangedEvent(this,
					(byte) 0, null,
					(byte) 4));
			fireLayerListenerChanged(LayerChangedEvent.LEGEND_TITLE_CHANGED,
					colorRole);
		}

	}

	/**
	 * Method to notify appropriate GTK PrimitiveVariable that DataSource
	 * has updated.
	 */
	@Override
	protected void updateVariables() {
		if (xVar != null)
			xVar.setModified(true);
		if (yVar != null)
			yVar.setModified(true);
		if (zVar != null)
			zVar.setModified(true);

		if (selectionVar != null)
			selectionVar.setModified(true);

		if (colorVar != null)
			colorVar.setModified(true);

	}

	// not used at this time
	@Override
	protected void validateData() {

	}

	/**
	 * Reset X variable and mapper.
	 */
	private void resetX() {
		// Get rid of variable
		if (xVar != null) {
			xVar.disconnect();
			xVar = null;
		}

		// Get rid of mapper
		disconnectMapper(xMapper);
		xMapper = null;
	}

	/**
	 * Reset Y variable and mapper.
	 */
	private void resetY() {
		// Get rid of variable
		if (yVar != null) {
			yVar.disconnect();
			yVar = null;
		}

		// Get rid of mapper
		disconnectMapper(yMapper);
		yMapper = null;

	}

	/**
	 * Reset Z variable and mapper.
	 */
	private void resetZ() {
		// Get rid of variable
		if (zVar != null) {
			zVar.disconnect();
			zVar = null;
		}

		// Get rid of mapper
		disconnectMapper(zMapper);
		zMapper = null;

	}

	/**
	 * Method to get the style elements from the style manager and apply them
	 * to this plot.
	 */
	@Override
	protected void applyStyleElement() {
		markerColor = style.getFillStyleElement(styleElement).getFillColor();
		markerOutlineColor = style.getLineStyleElement(
				styleElement).getLineColor();
		int markerSymbol = style.getDataStyleElement(styleElement).getMarkerSymbol();
		markerShape = markerSymbol;
		markerFilled = Markers.isFilled(markerSymbol);
	}

	/**
	 * Conditionally rebuilds the GTK network.
	 *
	 * @param buildData optional build data
	 */
	@Override
	public boolean build(Object buildData) {

		// The flag is cleared before building and set again below to !networkBuilt, so a failed
		// build is retried on the next call instead of being skipped.
		if (!isRebuildRequired(buildData))
			return true;

		rebuildRequired = false;

		// If we get here we are in a fully rebuild state
		Object xvar = null;
		Object yvar = null;
		Object zvar = null;
		Object cvar = null;
		Object colorbyvar = null;

		// Map roles to variables (explicit roles)
		xvar = getObject(roles.getVariable(xRole));
		yvar = getObject(roles.getVariable(yRole));
		zvar = getObject(roles.getVariable(zRole));
		cvar = getObject(roles.getVariable(colorRole));
		// implicit color by role is only allowed if set to a continuous role.
		if (colorByRole != null)
			colorbyvar = getObject(roles.getVariable(colorByRole));
		// Treat vars that aren't actually Numbers as nulls.
		if (!dataFilter.isNumericVariable(cvar))
			cvar = null;
		if (!dataFilter.isNumericVariable(colorbyvar))
			colorbyvar = null;
		// If no observations; return false.
		if (dataFilter.getNumberObservations(-1) == 0) {
			networkBuilt = false;
			errorCode = 2;
		}// If required vars are not set return false.
		else if (xvar == null || yvar == null || zvar == null) {
			networkBuilt = false;
			errorCode = 4;
		} else {
			// Give up on color indicator variable if its not
			// enabled or no value has been set.
			if (cvar != null) {
				connectVariableToData(colorVar, cvar.toString());
			} else if (colorbyvar != null) {
				connectVariableToData(colorVar, colorbyvar.toString());
			} else {
				// Disconnecting colorVar makes initializeColorMapper disconnect the mapper input,
				// and buildNetwork then falls back to the style element colors.
				colorVar.disconnect();
			}

			// Configure color mapper
			initializeColorMapper();

			// Build displayable elements.
			networkBuilt = buildNetwork();
			errorCode = 0;
		}
		// Set rebuild required if not built.
		rebuildRequired = !networkBuilt;

		return networkBuilt;
	}

	/**
	 * Sets up color mapper (connects input and colors) if there is a color
	 * variable.
	 * For a Marker only the mapper input is used other range colors are set here.
	 */
	private void initializeColorMapper() {
		// buildNetwork tests colorMapper.input.isConnected() to choose between ramp colors and
		// fixed style colors, so leaving the input disconnected here is what turns color mapping
		// off.
		if (colorMapper == null || colorVar == null ||
				!colorVar.isConnected()) {
			// Give up on color mapper if no color variable.
			colorMapper.input.disconnect();
			return;
		}

	 	// Now we have to configure the color mapping such that the
	 	// variable value extremes and the neutral value map to the ramp
	 	// extremes and center color respectively.
		initColorRamp();

		// Map color stops to values we want to treat specially.
		double[] breakValues = new double[Double.isNaN(silkColorMapper.getNeutralValue()) ? 2 : 3];
		int count = 0;
		breakValues[count++] = silkColorMapper.getMinValue();
		if (!Double.isNaN(silkColorMapper.getNeutralValue()))
			breakValues[count++] = silkColorMapper.getNeutralValue();
		breakValues[count++] = silkColorMapper.getMaxValue();

		// The color array is sized from whether a neutral color exists, independently of the break
		// values above.
		Color[] rampClrs = new Color[silkColorMapper.getNeutralColor() == null
				? 2 : 3];
		count = 0;
		rampClrs[count++] = silkColorMapper.getMinColor();
		if (silkColorMapper.getNeutralColor() != null)
			rampClrs[count++] = silkColorMapper.getNeutralColor();
		rampClrs[count++] = silkColorMapper.getMaxColor();

		// create alpha modified version of ramp colors
		int alpha = (int) (opacity * 255);
		for (int i = 0; i < rampClrs.length; i++) {
			rampClrs[i] = new Color(rampClrs[i].getRed(), rampClrs[i].getGreen(),
					rampClrs[i].getBlue(), alpha);
		}

 		// Connect color variable and color mapper.
		// Set allowable range and associated colors for mapper.
		colorMapper.input.connectFrom(colorVar.value);
		colorMapper.setColorSpectrumValues(breakValues);
		colorMapper.setColorSpectrumColors(rampClrs);
		// Missing color values are drawn with the fill color of the "Missing" style element
		// instead of being left without a color.
		colorMapper.setMissingReplacement(style.getFillStyleElement("Missing").getFillColor());
		colorMapper.setReplaceMissingValues(true);
	}

	/**
	 * Build the GTK element network.
	 *
	 * @return true if drawing elements built, false otherwise
	 */
	public boolean buildNetwork() {
		// Don't rebuild network unless we have a complete set of mapped values
		if (xMapper == null || yMapper == null || zMapper == null)
			return false;

		root.removeAllElements();

		// Build markers
		Marker markers = new Marker();
    	// The Marker's own axes are fed from different data roles, so swapping these mappers
    	// rotates the plot rather than relabelling it.
    	markers.coordX.connectFrom(yMapper);
    	markers.coordY.connectFrom(zMapper);

    	// Data X maps to depth, Y to the horizontal and Z to the vertical axis.
    	markers.coordZ.connectFrom(xMapper);

		markers.type.setValue(markerShape);
		markers.size.setValue(markerSize);
		// Edge width is not a fixed value; it follows the selection through edgeWidthCalculator.
		markers.edgeWidth.connectFrom(edgeWidthCalculator.value);

		// Style
		// Default fill and outline colors won't be used if a color role exists.
		// The default colors are taken from the Z variable's style element.
		String zId = roles.getVariable(zRole, 0).toString();
		StyleElement se = SILKUtilities.getStyleElement(zId,
				-1, 1, style, styleElement, null);
		DataStyleElement dse = se.getAsDataStyle();
		// copy SILK opaque marker colors
		Color opaqueFillColor = dse.getFillColor();
		Color opaqueOutlineColor = dse.getLineColor();
		// store these marker colors with transparency modifier applied.
		// These colors get used if there is no explicitly set color role var.
		int alpha = (int)(opacity*255);
		Color fillColor = new Color(opaqueFillColor.getRed(),
				opaqueFillColor.getGreen(), opaqueFillColor.getBlue(), alpha);
		Color outlineColor = new Color(opaqueOutlineColor.getRed(),
				opaqueOutlineColor.getGreen(), opaqueOutlineColor.getBlue(),
				alpha);

		// If colorRole exists color mapper computes the color ramp
		// otherwise fill and edge colors are set from default style element
		if (colorMapper != null && colorMapper.input.isConnected()) {

			// Marker colors from color mapped range
			// Cache so same variable used in more than one place in GTK network
			ColorCache colorCache = new ColorCache();
			// The mapped color goes through a single cache so that the fill, the highlight fill
			// and the outline modifier all read one computed value.
			colorCache.input.connectFrom(colorMapper.value);
			markers.color.connectFrom(colorCache.value);

			// Hilite color if hilited region
			markers.highlightFillColor.connectFrom(colorCache.value);

			// edge color may be set or the same as marker color
			// second source(Cache) then modifies color
			ColorCache outlineCache = new ColorCache();
			// highlight edge color calculation
			outlineCache.input.connectFrom(new ColorModifier(
					colorCache.value, ColorModifier.COLOR_DARKER, 0.2));
			// set hilite edge color
			markers.highlightEdgeColor.connectFrom(outlineCache.value);
			// Set marker edge color as color-modified cycled color value
			// or reuse as specified by markerOutlinesOn
			if (markerOutlinesOn)
				markers.edgeColor.connectFrom(outlineCache.value);
			else
				markers.edgeColor.connectFrom(colorCache.value);
		} else {
			// Marker colors from default style
			markers.color.setValue(fillColor);
			markers.highlightFillColor.setValue(fillColor);
			// Hilite edge same as main edge
			markers.highlightEdgeColor.setValue(outlineColor);
			// Set marker edge color from the outline or the fill color
			if (markerOutlinesOn)
				markers.edgeColor.setValue(outlineColor);
			else
				markers.edgeColor.setValue(fillColor);
		}
		// Highlighting follows the data filter selection that setDataSource connected to
		// selectionVar.
		markers.highlightOn.connectFrom(selectionVar.value);

		// Add markers.
		root.addElement(markers);

		return true; // all built

	}

	// Maps a role name or number to its integer role id.
	@Override
	protected int getRoleInt(Object role) {
		// Unrecognized roles yield -1. Strings are matched case-insensitively against "x", "y",
		// "z" or the role names, and a Number is passed through without any check.
		int roleInt = -1;

		if (role != null) {
			if (role instanceof String) {
				String s = (String) role;
				if (s.equalsIgnoreCase("x") || s.equalsIgnoreCase(xRole.toString()))
					roleInt = xRole.intValue();
				else if (s.equalsIgnoreCase("y") || s.equalsIgnoreCase(yRole.toString()))
					roleInt = yRole.intValue();
				else if (s.equalsIgnoreCase("z") || s.equalsIgnoreCase(zRole.toString()))
					roleInt = zRole.intValue();
			} else if (role instanceof Number) {
				roleInt = ((Number)role).intValue();
			}

		}

		return roleInt;
	}

	/**
	 * Given the pixel coordinates of a position in the plot, return an array of
	 * the x, y and z values of the closest marker.
	 *
	 * @param winX
	 *            x screen coordinate
	 * @param winY
	 *            y screen coordinate
	 * @param formatted
	 *            true if the variable values should be formatted, false if not
	 * @return the marker values, or null if none found or a value is missing
	 */
	public Object[] getMarkerValues(int winX, int winY, boolean formatted) {
		// A 1 by 1 pick area around the point selects the nearest marker, and its value index
		// addresses all three variables.
		SelectResult sr = root.selectClosest(winX,winY,1,1);
		Element element;
		Object[] markerValues = null;
		if (sr != null && (element = sr.getElement()) != null) {
			int index = sr.getValueIndex();
			markerValues = new Object[3];
			try {
				// X value
				if ((Object) xVar instanceof StringVariable) {
					if (formatted) {
						StringVariable v = (StringVariable) (Object) xVar;
						markerValues[0] = v.formattedValue.getValue(index);
					} else {
						StringVariable v = (StringVariable) (Object) xVar;
						markerValues[0] = v.value.getValue(index);
					}
				} else if (formatted) {
					NumericVariable v = (NumericVariable) xVar;
					markerValues[0] = v.formattedValue.getValue(index);
				} else {
					NumericVariable v = (NumericVariable) xVar;
					// Unformatted numeric values are returned boxed as Double, while string
					// variables return their raw value.
					markerValues[0] = new Double(v.value.getValue(index));
				}

				// Y value
				if ((Object) yVar instanceof StringVariable) {
					if (formatted) {
						StringVariable v = (StringVariable) (Object) yVar;
						markerValues[1] = v.formattedValue.getValue(index);
					} else {
						StringVariable v = (StringVariable) (Object) yVar;
						markerValues[1] = v.value.getValue(index);
					}
				} else if (formatted) {
					NumericVariable v = (NumericVariable) yVar;
					markerValues[1] = v.formattedValue.getValue(index);
				} else {
					NumericVariable v = (NumericVariable) yVar;
					markerValues[1] = new Double(v.value.getValue(index));
				}

				//   Z value
				if ((Object) zVar instanceof StringVariable) {
					if (formatted) {
						StringVariable v = (StringVariable) (Object) zVar;
						markerValues[2] = v.formattedValue.getValue(index);
					} else {
						StringVariable v = (StringVariable) (Object) zVar;
						markerValues[2] = v.value.getValue(index);
					}
				} else if (formatted) {
					NumericVariable v = (NumericVariable) zVar;
					markerValues[2] = v.formattedValue.getValue(index);
				} else {
					NumericVariable v = (NumericVariable) zVar;
					markerValues[2] = new Double(v.value.getValue(index));
				}
			} catch (MissingValueException e) {
				return null;
			}
		}
		return markerValues;
	}

	/**
	 * Get absolute location of the component associated with the channel.
	 *
	 * @return absolute location of the associated component.
	 */
	private Point getAbsLocation() {
		// Parent offsets are summed up to, but not including, the first BaseElementComponent or
		// JLayeredPane. The point is therefore relative to that ancestor, not to the screen.
		Component cc = root.getChannel().getComponent();
		java.awt.Point location = cc.getLocation();
		for (Container p = cc.getParent(); p != null &&
				!((Object) p instanceof BaseElementComponent) &&
				!(p instanceof JLayeredPane);
				p = p.getParent()) {
			location.x += p.getX();
			location.y += p.getY();
		}
		return location;
	}

	/**
	 * Finds markers within a specific region and calls dataFilter.setSelected
	 * on the selected indices.
	 */
	@Override
	public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent event) {

		// Shape selection mode.
		Shape selectShape;
		Rectangle selectArea = null;
		// Mode 14 selects by an arbitrary Shape, and any other mode accepts only a Rectangle.
		if (getActionMode() == BaseComponentInterface.MODE_SELECT_REGION) {
			if (!(selectRegion instanceof Shape)) {
		        return false;
			}
			selectShape = (Shape) selectRegion;

			// A vector of SelectableShape
			Vector<SelectableShape> selectableShapes =
				new Vector<SelectableShape>();

			// The selectable shape info of all rendered primitives will be
			// dumped from the root into this Vector (see below).
			Vector feedback = new Vector();
			// Now select elements and store in feedback Vector.
			Channel channel = root.getChannel();
			// Rendering in feedback mode captures the screen-space outline of every drawn
			// primitive instead of painting it. The push and pop keep the channel's matrix
			// unchanged for the next normal draw.
			channel.glFeedbackBuffer(3, feedback);
			channel.glRenderMode(2);
			channel.glPushMatrix();
			root.draw(channel,true);
			channel.glPopMatrix();
			// Switching the render mode back dumps the feedback data
		    // into the feedback Vector.
			channel.glRenderMode(0);

			// Convert feedback data to Shape instances.
			NetworkRoot.addFeedbackToSelectableShape(feedback, selectableShapes);

			// Translate the elements to the absolute screen location of the
			// associated component.
			Point location = getAbsLocation();
			SelectableShape.translate(
					selectableShapes, location.x, location.y);

			// Store the indices of the selected markers here and then submit
			// them all to the filter.
			Vector<Integer> selectedIndices = new Vector<Integer>();

			// Find which SelectableShape instances areas fall within the
			// selection shape.
			if (selectableShapes.size() > 0) {
				SelectableShape selectableShape;
				// Loop from last to first rendered element.
				for (int i = selectableShapes.size()-1; i >= 0; i--) {
					selectableShape = selectableShapes.elementAt(i);
					// Only the bounding box of each primitive is tested, so a marker can be
					// selected when just its bounds touch the selection shape.
					if (selectShape.intersects(
							selectableShape.getShape().getBounds2D()))
						selectedIndices.add(
							Integer.valueOf(
								selectableShape.getSelectResult().
								getValueIndex()));
				}
				// Shape selection adds to the current selection without clearing it first.
				if (selectedIndices.size() > 0)
					dataFilter.setSelected(selectedIndices, true);
			}

			// Shape mode reports the event as handled even when nothing was selected.
			return true;
		} else if (selectRegion instanceof Rectangle) {
			selectArea = (Rectangle) selectRegion;
			// Mouse rectangle select mode.
			// Ctrl held to extend selected list instead of replacing.
			boolean extSel = (event.getModifiers() &
					java.awt.event.InputEvent.CTRL_MASK) != 0;
			// A zero-size rectangle means a click, so the single nearest marker is picked instead
			// of running an area select.
			if (selectArea.isEmpty())
				selectMarker(selectArea.getLocation(), extSel);
			else
				selectMarkers(selectArea);

			return true;
		}
		return false;
	}

	/**
	 * Event handler that is called to get a graph object to supply tip text
	 * for the specified screen coordinates.
	 *
	 */
    @Override
    public String getTipText(int screenX, int screenY) {
    	// Tips are produced only for a built network, since getMarkerValues picks from root.
    	if (!networkBuilt)
    		return null;

		// Values of the closest marker, in x, y, z order.
		Object[] values = getMarkerValues(screenX, screenY, true);
		if (values == null)
			return null;

		// x variable
        Object xvar = roles.getVariable(RoleInterface.ROLE_X, 0);
		// y variable
        Object yvar = roles.getVariable(RoleInterface.ROLE_Y, 0);
		// z variable
        Object zvar = roles.getVariable(RoleInterface.ROLE_Z, 0);

        Object xlabel = dataFilter.getVariableDescription(xvar);
        Object ylabel = dataFilter.getVariableDescription(yvar);
        Object zlabel = dataFilter.getVariableDescription(zvar);

        // Each line takes the form "label = value" under the default format. The three lines are
        // joined with newlines in x, y, z order.
        Message probeMessage = new Message(probeFormat);

        String xTip = probeMessage.toString(xlabel, values[0]);
        String yTip = probeMessage.toString(ylabel, values[1]);
        String zTip = probeMessage.toString(zlabel, values[2]);
        String tip =  xTip + "\n" + yTip + "\n" + zTip;

     	return tip;
    }

	/**
	 * Selects all observations whose markers lie in the rectangle.
	 *
	 * @param r
	 *            selection rectangle
	 */
	public void selectMarkers(Rectangle r) {
		if (r == null || r.isEmpty())
			return;
		// Every observation inside the rectangle is collected first; the current selection is then
		// replaced, passing this object as the source of the change.
		Vector selections = root.select(r.x, r.y, r.width, r.height, true, true);

		dataFilter.unselectAll();
		dataFilter.setSelected(selections, true, this);
	}

	/**
	 * Selects all observations corresponding to the value of the marker.
	 *
	 * @param pt
	 *            mouse position
	 * @param toggle
	 *            flag to indicate whether or not the index should be selected
	 *            if already selected
	 */
	public void selectMarker(Point pt, boolean toggle) {
		if (pt == null)
			return;

		// Without toggle the selection is cleared before the hit test, so a click on empty space
		// leaves nothing selected.
		if (!toggle)
			dataFilter.unselectAll();

		SelectResult sr = root.selectClosest(pt.x, pt.y, 1, 1);
		if (sr == null)
			return;

		// With toggle, a hit on a selected observation deselects it, and any other hit adds it.
		if (toggle && dataFilter.isSelected(sr.getValueIndex()))
			dataFilter.setSelected(sr.getValueIndex(), false);
		else
			dataFilter.setSelected(sr.getValueIndex(), true);
	}

	/**
	 * Get the data index for this selection.
	 *
	 * @param o
	 *            Object of selected element.
	 */
	public long getObservationIndex(Object o) {
		if (o == null)
			return -1;

		// The argument must be a SelectResult; any other non-null object fails this cast.
		SelectResult sr = (SelectResult)o;

		return sr.getValueIndex();
	}
	
	/**
	 * Return the preferred axis size for this network object.  If null is
	 * returned, there is no preferred size for this type of object.
	 * @return array of axes sizes in the order of x, y, and z
	 */
	@Override
	public double[] getPreferredAxisSize(){

		if (!networkBuilt)
			return null;

		double xSpan = 0;
		double ySpan = 0;
		double zSpan = 0;
		double size[] = {1,1,1};

		// Normalized plots, the default set in the constructor, always use unit axes.
		if(normalized)
			return size;

		// Unit sizes are kept unless all three ranges are continuous.
		if (xRange instanceof ContinuousRange) {
			// Axis sizes are proportional to the data spans; when the
			// shortest span is less than 20% of the longest, it gets size 0.2.
			xSpan = ((ContinuousRange) xRange).getMax() - ((ContinuousRange) xRange).getMin();
			if (yRange instanceof ContinuousRange) {
				ySpan = ((ContinuousRange) yRange).getMax() - ((ContinuousRange) yRange).getMin();
				if (zRange instanceof ContinuousRange) {
					zSpan = ((ContinuousRange) zRange).getMax() - ((ContinuousRange) zRange).getMin();
					double max = Math.max(xSpan,Math.max(ySpan,zSpan));
					double min = Math.min(xSpan,Math.min(ySpan,zSpan));
					// A constant variable has no span to scale by, so unit axes are kept.
					if (min <= 0)
						return size;
					// The sizes are scaled so that the shortest axis is 0.2, which lets the
					// longest exceed 1. For example, spans 100, 50 and 10 give 2, 1 and 0.2, while
					// spans 100, 50 and 40 give 1, 0.5 and 0.4.
					if ((min/max) < .2) {
						size[0] = (xSpan*0.2)/min;
						size[1] = (ySpan*0.2)/min;
						size[2] = (zSpan*0.2)/min;
					} else {
						size[0] = xSpan/max;
						size[1] = ySpan/max;
				 		size[2] = zSpan/max;
					}
				}
			}
		}

		return size;
	}

	/**
	 * Indicates whether or not the three variables are required. Derived
	 * classes should override to allow for optional variables.
	 *
	 * @return true if the minimum required variables are present, false if
	 *         not
	 */
	@Override
	protected boolean areRequiredVariablesSet() {
		if (getObject(roles.getVariable(xRole)) == null ||
				getObject(roles.getVariable(yRole)) == null ||
				getObject(roles.getVariable(zRole)) == null) {
			return false;
		} else {
			return true;
		}
	}


	/**
	 * Assigns an attribute value for coloring the data points.
	 *
	 * @param role Object-style encapsulation of variable role for the new
	 * attribute variable.  Can be one of the integer roles 24, 25 or 51,
	 * or the respective string equivalents "x", "y", or "z".
	 */
	@Override
	public void setColorBy(Object role) {

		// Remember previous color-by role.
		SILKNumber oldColorBy = colorByRole;
		// Fetch integer associated with requested role.
		int roleInt = getRoleInt(role);

		// The ids here match the ones setRole switches on for the x, y and z roles. Any other
		// value clears color-by.
		switch(roleInt) {
		case RoleInterface.ROLE_X_ENUM:
			colorByRole = xRole;
			break;
		case RoleInterface.ROLE_Y_ENUM:
			colorByRole = yRole;
			break;
		case RoleInterface.ROLE_Z_ENUM:
			colorByRole = zRole;
			break;
		default:
			colorByRole = null;
			break;
		}

		// Only numeric variables can be used for coloring.
		if (dataFilter != null && colorByRole != null &&
				!dataFilter.isNumericVariable(
						roles.getVariable(colorByRole, 0))) {
			colorByRole = null;
		}

		// Role objects are compared by reference. Events, the property mark and the rebuild happen
		// only on a real change, so repeating the same role is silent.
		if (oldColorBy != colorByRole) {
			userSetProperties.set(SILK3DChartPropertyInterface.COLOR_BY);
			fireRangeChangeEvent(new RangeChangedEvent(this,
					(byte) 0, null,
					(byte) 4));
			fireLayerListenerChanged(LayerChangedEvent.LEGEND_TITLE_CHANGED,
					colorRole);

			rebuildRequired = true;
			fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
		}
	}

	/**
	 * Returns the SILKRole that identifies the variable mapped to marker color.
	 *
	 * @return the SILKRole that identifies the variable mapped to marker color.
	 */
	@Override
	public SILKNumber getColorBy() {
		return colorByRole;
	}

	/**
	 * Indicates whether or not a variable is mapped to the color property.
	 *
	 * @return true if a variable is mapped to the color property, false if not.
	 */
	private boolean isColorMapped() {
		if (colorRole == null)
			return false;

		Object cvar = getObject(roles.getVariable(colorRole));
		if (cvar == null)
			return false;
		return true;
	}

	/**
	 * Indicates whether or not a legend is needed.
	 *
	 * @return true if a legend is needed, false if not.
	 */
	@Override
	public boolean isLegendNeeded() {
		if (isColorMapped())
			return true;

		return colorByRole != null;
	}

	/**
	 * Returns the title for the given legend.
	 *
	 * @return the legend title, or null if none.
	 */
	protected Object getLegendTitle(SILKNumber currentLegend) {
		if (currentLegend == null)
			return null;

		// The explicit color variable names the legend ahead of the color-by variable.
		if (colorRole.equals(currentLegend)) {
			if (isColorMapped()) {
				return dataFilter.
					getVariableDescription(roles.getVariable(colorRole, 0));
			} else if (colorByRole != null) {
				return dataFilter.
					getVariableDescription(roles.getVariable(colorByRole, 0));
			}
			return null;
		}
		return null;
	}

	/**
	 * Returns the entries for the given legend.
	 *
	 * @return the legend entries, or null if none.
	 */
	protected Object getLegendEntries(SILKNumber currentLegend) {
		if (currentLegend == null || !colorRole.equals(currentLegend))
			return null;

		if (silkColorMapper == null)
			initColorRamp();
		if (silkColorMapper == null)
			return null;

		// color legend
		Vector legendEntries = new Vector();
		// For color-by this range comes from the data filter's min and max, which may be NaN when
		// they are not numbers.
		ContinuousRange r = (ContinuousRange)getDataRange((byte) 4);
		if (r == null)
			return null;

		Color c = silkColorMapper.getColor(r.getMin());
		double cv = r.getMin();
		MarkerStyleInterface msi = (MarkerStyleInterface) new MarkerAttrib(true, c);
		legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));

		// check if neutral value between min and max
		if ((c = silkColorMapper.getNeutralColor()) != null
				&& r.contains(new ContinuousPoint(silkColorMapper.getNeutralValue()))) {
			cv = silkColorMapper.getNeutralValue();
			msi = (MarkerStyleInterface) new MarkerAttrib(true, c);
			legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));
		}

		c = silkColorMapper.getColor(r.getMax());
		cv = r.getMax();
		msi = (MarkerStyleInterface) new MarkerAttrib(true, c);
		legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));

		return legendEntries;
	}

	/**
	 * Returns whether or not the markers are filled.
	 * @return whether or not the markers are filled.
	 */
	public boolean isMarkerFilled() {
		return markerFilled;
	}

	/**
	 * Fill markers if this attribute is true.  This method has no effect for
	 * the Scatter3DObject.
	 * @param fill boolean to fill or outline markers.
	 */
	public void setMarkerFilled(boolean fill) {
	}

	/**
	 * Returns whether or not the marker outlines are drawn.
	 * @return whether or not the marker outlines are drawn.
	 */
	public boolean areMarkerOutlinesOn() {
		return markerOutlinesOn;
	}

	/**
	 * Draw marker outlines when true
	 * @param on true for markers with outlines
	 */
	public void setMarkerOutlinesOn(boolean on) {
		if (markerOutlinesOn != on) {
			markerOutlinesOn = on;
			userSetProperties.set(ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_ON);
			rebuildRequired = true;
			fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
		}
	}

	/**
	 * Returns the marker color.  This is just to satisfy the interface.
	 * @return the marker color.
	 */
	public Object getMarkerColor() {
		return markerColor;
	}

	/**
	 * Sets the marker color.  This is just to satisfy the interface.
	 * @param color the desired marker color.
	 */
	public boolean setMarkerColor(Object color) {
		// nothing to set yet
		return false;
	}

	/**
	 * Returns the marker size.
	 * @return the marker size.
	 */
	public Object getMarkerSize() {
		return (new Integer(markerSize));
	}

	/**
	 * Sets the marker size.
	 * @param size the desired marker size.
	 */
	public boolean setMarkerSize(Object size) {
		// The value is not limited to minMarkerSize and maxMarkerSize, which are only reported
		// through properties 2008 and 2009. intValue truncates, so 7.9 becomes 7.
		if (size == null || !(size instanceof Number))
			return false;

		// An unchanged size still returns true but fires no redraw.
		if (((Number)size).intValue() == markerSize)
			return true;

		markerSize = ((Number)size).intValue();
		userSetProperties.set(ScatterPropertyInterface.SCATTER_MARKER_SIZE);
		rebuildRequired = true;
		fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
		return true;
	}

	/**
	 * Returns whether or not the markers are automatically sized.
	 * This is just to satisfy the interface.
	 * @return always false.
	 */
	public boolean areMarkersAutoSized() {
		return false;
	}

	/**
	 * Markers are automatically sized based on how many are being plotted to
	 * prevent too much overlap.  This is just to satisfy the interface.
	 * @param autoSize whether or not to auto size the markers.
	 */
	public void setAutoSizeMarkers(boolean autoSize) {
		// nothing to set
	}

	/**
	 * Returns the marker shape.
	 * @return the marker shape.
	 */
	public Object getMarkerShape() {
		return (new Integer(markerShape));
	}

	/**
	 * Returns the marker shape as a string.
	 * This is just to satisfy the interface.
	 * @return null.
	 */
	public String getMarkerShapeString() {
		return null;
	}

	/**
	 * Sets the marker shape.
	 *
	 * @param shape -
	 *            numeric marker shape; strings are not supported
	 */
	public boolean setMarkerShape(Object shape) {
		if (shape == null)
			return false;

		int oldValue = markerShape;

		// Shape names are rejected; only a numeric shape code is accepted.
		if (shape instanceof String) {
			return false;
		} else if (shape instanceof Number) {
			markerShape = ((Number)shape).intValue();
			// Assigning before the comparison is harmless, because an equal value leaves the field
			// as it was.
			if (markerShape == oldValue)
				return true;

			userSetProperties.set(ScatterPropertyInterface.SCATTER_MARKER_SHAPE);
			rebuildRequired = true;
			fireRedrawEvent(RedrawEvent.REDRAW_EVENT);
			return true;
		}
		return false;
	}

	/**
	 * Returns the marker outline color.  This is just to satisfy the
	 * interface.
	 * @return the marker outline color.
	 */
	public Color getMarkerOutlineColor() {
		return markerOutlineColor;
	}

	/**
	 * Sets the marker outline color.  This is just to satisfy the
	 * interface.
	 * @param color the marker outline color.
	 */
	public boolean setMarkerOutlineColor(Object color) {
		// nothing to set yet
		return false;
	}

	/**
	 * Returns whether or not the marker outlines are automatically colored
	 * based on what the marker fill is.  This is just to satisfy the
	 * interface.
	 * @return always false.
	 */
	public boolean areOutlinesAutoColored() {
		return false;
	}

	/**
	 * Sets whether or not the marker outlines are automatically colored
	 * based on what the marker fill is.  This is just to satisfy the
	 * interface.
	 * @param auto whether to auto color the outlines.
	 */
	public boolean setAutoColorOutlines(boolean auto) {
		// nothing to set yet
		return false;
	}

	/**
	 * Sets the state of the PropertyInterface instance using the supplied
	 * identifier (id) to identify the property and the newValue parameter
	 * object as the value to set.
	 *
	 * @param id
	 *            the integer identifier
	 * @param newValue
	 *            the new value for the property interface attribute
	 * @return true if the processing was performed and content changed, false
	 *         if not.
	 * @see #applyChange
	 */
	@Override
	public boolean setPropertyValue(int id, Object newValue) {
		boolean rc = super.setPropertyValue(id, newValue);

		switch (id) {

			// current legend
			case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
				// Any non-null value reports a change, even when it matches neither legend role
				// and currentLegend is left as it was.
				if (newValue != null) {
					String leg = newValue.toString();
					if (leg.equalsIgnoreCase(colorRole.toString()) ||
							leg.equalsIgnoreCase(colorRole.getEnglishName()))
						currentLegend = colorRole;
					else if (colorByRole != null && (
							leg.equalsIgnoreCase(colorByRole.toString()) ||
							leg.equalsIgnoreCase(colorByRole.getEnglishName())))
						currentLegend = colorByRole;
					rc = true;
				}
				break;
			default:
				break;
		}

		return rc;
	}

	/**
	 * Returns the state of the PropertyInterface instance as specified by the
	 * identifier (id).
	 *
	 * @param id
	 *            the integer identifier
	 * @return the state of the PropertyInterface instance as specified by the
	 *         identifier.
	 * @see #applyChange
	 */
	@Override
	public Object getPropertyValue(int id) {
		Object value = null;
		Object obj = null;
		Object marker = null;

		// Is this a pending property?
		if (pending.isPending(id))
			return pending.getValueById(id);

		switch (id) {
			case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
				value = currentLegend;
				break;
			case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
			case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:
				if (isLegendNeeded())
					value = colorRole;
				break;

			case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER:
				value = isLegendNeeded() ? rampName : null;
				break;
			case LegendPropertyInterface.LEGEND_TITLE_TEXT:
				value = getLegendTitle(currentLegend);
				break;
			case LegendPropertyInterface.LEGEND_ENTRIES:
				value = getLegendEntries(currentLegend);
				break;
			// legend variable
			case LegendPropertyInterface.LEGEND_VARIABLE:
				// The legend variable follows the same precedence as getLegendTitle: the color
				// variable first, then the color-by variable.
				if (colorRole.equals(currentLegend)) {
					if(isColorMapped())
						value = roles.getVariable(colorRole, 0);
					else if (colorByRole != null)
						value = roles.getVariable(colorByRole, 0);
				}
				break;

			case LegendPropertyInterface.LEGEND_CONTINUOUS:
				value = Boolean.TRUE;
				break;
			case ScatterPropertyInterface.SCATTER_MARKER_SIZE:
				value = getMarkerSize();
				break;
			case ScatterPropertyInterface.SCATTER_MIN_MARKER_SIZE:
				value = new Integer(minMarkerSize);
				break;
			case ScatterPropertyInterface.SCATTER_MAX_MARKER_SIZE:
				value = new Integer(maxMarkerSize);
				break;
			case ScatterPropertyInterface.SCATTER_MARKER_SHAPE:
				value = getMarkerShape();
				break;

			case ScatterPropertyInterface.SCATTER_FILL_MARKER:
				value = new Boolean(markerFilled);
				break;
			case ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_ON:
				value = new Boolean(markerOutlinesOn);
				break;

			// color by role
			case SILK3DChartPropertyInterface.COLOR_BY:
				value = colorByRole;
				break;
			case SILK3DChartPropertyInterface.COLOR_MAPPED:
				value = new Boolean(isColorMapped());
				break;

			// Axis labels and formats
			case SILK3DChartPropertyInterface.X_AXIS_LABEL:
				value = getVarLabel(roles.getVariable(RoleInterface.ROLE_X,0));
				break;
			case SILK3DChartPropertyInterface.X_AXIS_FORMAT:
				obj = roles.getVariable(RoleInterface.ROLE_X,0);
				if( obj != null && dataFilter != null ) value = dataFilter.getFormat(obj,SASFormat.class);
				break;
			case SILK3DChartPropertyInterface.Y_AXIS_LABEL:
				value = getVarLabel(roles.getVariable(RoleInterface.ROLE_Y,0));
				break;
			case SILK3DChartPropertyInterface.Y_AXIS_FORMAT:
				obj = roles.getVariable(RoleInterface.ROLE_Y,0);
				if( obj != null && dataFilter != null ) value = dataFilter.getFormat(obj,SASFormat.class);
				break;

			case SILK3DChartPropertyInterface.Z_AXIS_LABEL:
				value = getVarLabel(roles.getVariable(RoleInterface.ROLE_Z,0));
				break;
			case SILK3DChartPropertyInterface.Z_AXIS_FORMAT:
				obj = roles.getVariable(RoleInterface.ROLE_Z,0);
				if( obj != null && dataFilter != null ) value = dataFilter.getFormat(obj,SASFormat.class);
				break;
			case SILK3DChartPropertyInterface.X_AXIS_ROLES:
				value = new Object[] {RoleInterface.ROLE_X};
				break;
			case SILK3DChartPropertyInterface.Y_AXIS_ROLES:
				value = new Object[] {RoleInterface.ROLE_Y};
				break;
			case SILK3DChartPropertyInterface.Z_AXIS_ROLES:
				value = new Object[] {RoleInterface.ROLE_Z};
				break;

			// coordinate system
			case SILK3DChartPropertyInterface.PREFERRED_PROJECTION:
				value = "perspective";
				break;

			// numeric x, y and z roles
			case SILK3DChartPropertyInterface.COLOR_BY_ROLES:
				// Only the axes whose variables are numeric are listed, in x, y, z order, so the
				// array may be empty.
				Vector r = new Vector();
				if (dataFilter.isNumericVariable(roles.getVariable(xRole, 0)))
					r.addElement(xRole);
				if (dataFilter.isNumericVariable(roles.getVariable(yRole, 0)))
					r.addElement(yRole);
				if (dataFilter.isNumericVariable(roles.getVariable(zRole, 0)))
					r.addElement(zRole);
				value = r.toArray();
				break;
			case StyleElementPropertyInterface.CURRENT_STYLE_ELEMENT:
				value = styleElement;
				break;
			case StyleElementPropertyInterface.STYLE_ELEMENT_SELECTOR_ENABLED:
				value = Boolean.TRUE;
				break;
			case StyleElementPropertyInterface.PREFFERED_STYLE_ELEMENTS:
				// The style contexts offered depend on whether color drives a ramp legend or plain
				// data colors.
				value = isLegendNeeded() ?
						ContextNames.rampContexts
						: ContextNames.dataContexts;
				break;
			case 19089:
				value = Boolean.TRUE;
				break;
		    default:
		    	value = super.getPropertyValue(id);
			    break;
		}

		return value;
	}

	/**
	 * Applies the property change for the given id.
	 *
	 * @param id
	 *            the id of the property to be applied
	 * @param newValue
	 *            the new value of the property
	 * @see #setPropertyValue
	 */
	@Override
	protected void applyChange(int id, Object newValue) {
		switch(id) {
			case ScatterPropertyInterface.SCATTER_MARKER_SHAPE:
				setMarkerShape(newValue);
				break;

			case ScatterPropertyInterface.SCATTER_MARKER_SIZE:
				setMarkerSize(newValue);
				break;

			case ScatterPropertyInterface.SCATTER_FILL_MARKER:
				if(newValue instanceof Boolean)
					setMarkerFilled(((Boolean)newValue).booleanValue());
				break;

			case ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_ON:
				if(newValue instanceof Boolean)
					setMarkerOutlinesOn(((Boolean)newValue).booleanValue());
				break;

			case SILK3DChartPropertyInterface.COLOR_BY:
				setColorBy(newValue);
				break;

			case StyleElementPropertyInterface.CURRENT_STYLE_ELEMENT:
				if( newValue != null ) {
					// The style element is applied to the ramp context when a legend is needed and
					// to the default context otherwise, matching property 19003.
					if( isLegendNeeded() ) setStyleElement("RAMP",newValue.toString());
					else setStyleElement("DEFAULT",newValue.toString());
				}
				break;

			case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER:
				if( newValue instanceof String ) {
					// The mapper already wired into the network is reconfigured in place. No
					// rebuild is flagged, so the existing markers pick up the new ramp.
					setColorRampName(newValue.toString());
					initColorRamp();
					initializeColorMapper();
				}
				break;
			default:
				super.applyChange(id, newValue);
				break;
		}
	}

	@Override
	public boolean isWireframeSupported() {
		return false;
	}

	/**
	 * Adds tabs to the dialog.  If listener is not
	 * null and its a PropertyInterface, then that is the listener, else this
	 * object will be the listener.
	 *
	 * @param dialogIn
	 *            The dialog to add the tabs to.
	 * @param category
	 *            The category of tabs to add.  Only the properties
	 *            category (1) is handled.
	 * @param listener The object to register all tabs.
	 * @return true
	 */
	@Override
	public boolean addTabs(Object id, Dialog dialogIn,
			int category, Object listener) {
		PropertyInterface pi = this;
        // A PropertyInterface listener receives the panel's changes, and otherwise this object
        // does.
        if (listener != null && listener instanceof PropertyInterface)
        	pi = (PropertyInterface)listener;
		if (category == BaseComponentInterface.TAB_CATEGORY_CHART &&
			(Object) dialogIn instanceof TabbedPropertiesDialog) {
        	TabbedPropertiesDialog tpd = (TabbedPropertiesDialog) (Object) dialogIn;
			TabPanelInterface tpi = null;
			// An existing Scatter3D tab is reused by adding the listener to it, so repeated calls
			// never create duplicate tabs.
			if ((tpi = tpd.getTab(Scatter3DPanel.class)) != null) {
				tpi.addPropertyListener(pi);
			} else {
				tpd.addTab(ResourceLoader.getResourceString(
						rb, "Scatter3DObject.ScatterPanelTitle.txt", "Scatter"),
						new Scatter3DPanel(pi));
			}
		} else if (category == BaseComponentInterface.TAB_CATEGORY_CHART &&
			dialogIn instanceof GraphPropertiesDialog) {
			GraphPropertiesDialog gpd = (GraphPropertiesDialog)dialogIn;
			GraphPropertiesDialog.PropertiesTreeNode node = gpd.getRootNode("Chart", true);
			node.setDisplayName(ResourceLoader.getResourceString(
					rb, "Scatter3DObject.ScatterPanelTitle.txt", "Scatter"));
			if (node.getPanel() == null)
				node.setPanel(new Scatter3DPanel(pi));
			else if (node.getPanel() instanceof TabPanelInterface)
				((TabPanelInterface)node.getPanel()).addPropertyListener(pi);
		}
		// True is returned even when the category or dialog type was not handled.
		return true;
	}

	/**
	 * Implemented from RoleListenerInterface.
	 *
	 * @param e
	 *            the role event
	 */
	@Override
	public void roleChanged(RoleEvent e) {
		super.roleChanged(e);

		// Types 1 and 2 rebuild the variables for the role, type 3 tears them down, and every case
		// forces a full rebuild on the next build call.
		switch (e.type) {
			case RoleEvent.SET_ROLE:
			case RoleEvent.ADD_ROLE:
				setRole(e);
				rebuildRequired = true;
				break;

			case RoleEvent.REMOVE_ROLE:
				removeRole(e);
				rebuildRequired = true;
				break;
		}
	}

	/**
	 * Sets the data source and connects the selection variable to the
	 * resulting data filter.
	 *
	 * @param ds
	 *            DataSourceInterface object
	 * @param id
	 *            Object identifying the data source to use
	 */
	@Override
	public boolean setDataSource(Object ds, Object id) {
		boolean rc = super.setDataSource(ds, id);

		// This must run after super.setDataSource so that selection and edge width follow the new
		// dataFilter.
		selectionVar.connectFrom(dataFilter);
		edgeWidthCalculator.inA.connectFrom(selectionVar.value);

		return rc;
	}

	/**
	 * Renders the GTK elements for this plot.
	 */
	@Override
	public void draw() {
		com.ralnoro.graphics.util.gl.Channel ch = root.getChannel();
		if (ch != null && networkBuilt) {

			// Attributes are pushed so that the enable and blend changes below do not leak into
			// other drawing on the same channel.
			ch.glPushAttrib(0);
			ch.glEnable(4);
			ch.glDisable(1);

			// Set blending to support opacity
			if (opacity < 1) {
				ch.glEnable(12);
			} else {
				ch.glDisable(12);
			}

			root.draw();

			ch.glPopAttrib();
		}
	}

	/**
	 * Returns an axis range for the graph data associated with this layer of
	 * a graphics object.  For the color dimension with a color-by role and
	 * no color variable, the range of the color-by variable is returned.
	 *
	 * @param dimension
	 *            the axis to return the range
	 * @return the range object.
	 */
	@Override
	public DataRange getDataRange(byte dimension) {
		DataRange rc = null;

		switch (dimension) {
		case 4:
			// With no color variable, the color dimension reports the color-by variable's own
			// range, which removeRole and setColorBy announce through a range change event.
			if (!isColorMapped() && colorByRole != null) {
				// Range of the color-by variable
				Object colorByVar = roles.getVariable(colorByRole, 0);
				if (dataFilter == null || colorByVar == null) {
					return null;
				}
				int colorVarIndex = dataFilter.getVariableIndex(colorByVar);
				if (colorVarIndex < 0)
					return null;

				double colorMin = Double.NaN;
				double colorMax = Double.NaN;
				DataFilterInfoInterface infoFilter = null;
				if (dataFilter instanceof DataFilterInfoInterface) {
					infoFilter = (DataFilterInfoInterface) dataFilter;
					Object o = infoFilter.getMinimumValue(
							dataFilter.getVariableId(colorVarIndex), false);
					if (o instanceof Number) {
						colorMin = ((Number) o).doubleValue();
					}
					o = infoFilter.getMaximumValue(
							dataFilter.getVariableId(colorVarIndex), false);
					if (o instanceof Number) {
						colorMax = ((Number) o).doubleValue();
					}
				} else {
					// Without min and max support from the data filter, no color-by range can be
					// given.
					return null;
				}
				rc = new ContinuousRange(colorMin, colorMax);
			} else {
				rc = super.getDataRange(dimension);
			}
			break;
		default:
			rc = super.getDataRange(dimension);
		}

		return rc;
	}

	/**
	 * Method to return the path to the XML menu definition file for this chart
	 * object.
	 *
	 * @return a String representing the XML menu path
	 */
	@Override
	public String getMenuXMLPath() {
		return "/com/ralnoro/graphics/silk/util/menus/Scatter3DMenu.xml";
	}
}
