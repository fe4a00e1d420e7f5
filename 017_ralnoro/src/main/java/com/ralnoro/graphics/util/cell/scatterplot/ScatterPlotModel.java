/*
 * Stores scatter plot settings as key/value entries in the property bag inherited from
 * SimpleModel. Each setter writes its argument under one of the constant keys below, and each
 * getter reads it back through SimplePropertyBag.Util, passing propertyDefaults along.
 * Object-typed getters also pass a Class that is resolved by name on first use and cached in a
 * static field. Getters that return the same type share one cache field. The pairs share no other
 * state and need no call order.
 */
package com.ralnoro.graphics.util.cell.scatterplot;

import com.ralnoro.graphics.util.cell.SimpleModel;
import com.ralnoro.graphics.util.cell.SimplePropertyBag;

public class ScatterPlotModel extends SimpleModel {

	/**
	 * Keys are Strings typed as Object and are compared by whatever the bag uses. Two constants
	 * with equal text would read and write the same entry, so a new key needs a distinct string.
	 */
	public static final Object X_AXIS_MODEL = "xAxisModel";
	public static final Object X2_AXIS_MODEL = "x2AxisModel";
	public static final Object Y_AXIS_MODEL = "yAxisModel";
	public static final Object Y2_AXIS_MODEL = "y2AxisModel";
	public static final Object AXIS_WALL_MODEL = "axisWallModel";
	public static final Object MARKER_SCALE = "markerScale";
	public static final Object MIN_MARKER_SIZE = "minMarkerSize";
	public static final Object MAX_MARKER_SIZE = "maxMarkerSize";
	public static final Object OUTLINE_LINE_STYLE = "outlineLineStyle";
	public static final Object NEEDLE_LINE_STYLE = "needleLineStyle";
	public static final Object USE_NEEDLE_COLOR = "useNeedleColor";
	public static final Object FILL = "fill";
	public static final Object MARKERS = "markers";
	/**
	 * The joins, markers and fill entries back the interpolation, marker and fill-area accessors.
	 * Their method names differ from the key names.
	 */
	public static final Object JOINS = "joins";
	public static final Object SKIP_MISSING = "skipMissing";
	public static final Object MISSING_POLICY = "missingPolicy";
	public static final Object UNIFORM_ENABLED = "uniformEnabled";
	public static final Object USE_ERROR_COLOR = "useErrorColor";
	public static final Object COLOR_LEGEND_MODEL = "colorLegendModel";
	public static final Object ELEMENT_LEGEND_MODEL = "elementLegendModel";
	public static final Object SIZE_LEGEND_MODEL = "sizeLegendModel";
	public static final Object USE_VALUE_COLOR = "useValueColor";
	public static final Object ABOVE_VALUE_TEXT_STYLE = "aboveValueTextStyle";
	public static final Object BELOW_VALUE_TEXT_STYLE = "belowValueTextStyle";
	public static final Object ABOVE_CONTENT = "aboveContent";
	public static final Object BELOW_CONTENT = "belowContent";
	public static final Object X_AXIS_BASELINE = "xAxisBaseline";
	public static final Object Y_AXIS_BASELINE = "yAxisBaseline";
	public static final Object Y2_AXIS_BASELINE = "y2AxisBaseline";
	public static final Object ROW_AXIS_MODEL = "rowAxisModel";
	public static final Object COLUMN_AXIS_MODEL = "columnAxisModel";

	/**
	 * Keeps no state of its own. Every value lives in the properties and propertyDefaults held by
	 * SimpleModel.
	 */
	public ScatterPlotModel() {
		super();
	}

	/**
	 * Passes the value to properties.set without any range or null check. Zero, a negative scale
	 * or null goes into the bag unchanged.
	 */
	public void setMarkerScale(Double markerScale) {
		properties.set(MARKER_SCALE, markerScale);
	}
	/**
	 * Reads by key through getDouble, handing over propertyDefaults with the live properties.
	 * Whatever getDouble returns is returned here unchanged.
	 */
	public Double getMarkerScale() {
		return SimplePropertyBag.Util.getDouble(properties, MARKER_SCALE, propertyDefaults);
	}

	public void setMinMarkerSize(com.ralnoro.measures.BaseLength minMarkerSize) {
		properties.set(MIN_MARKER_SIZE, minMarkerSize);
	}
	/**
	 * The Class argument is resolved lazily. On the first call baseLengthClass is null, so
	 * loadClass runs and its result is assigned inside the expression. Later calls reuse the
	 * cached value. The cast then narrows the Object that getObject returns.
	 */
	public com.ralnoro.measures.BaseLength getMinMarkerSize() {
		return (com.ralnoro.measures.BaseLength)SimplePropertyBag.Util.getObject(properties, MIN_MARKER_SIZE, 
				propertyDefaults, baseLengthClass == null ? baseLengthClass = loadClass("com.ralnoro.measures.BaseLength") : baseLengthClass);
	}
	/**
	 * Null until either marker-size getter runs. After that, the min and max getters both reuse
	 * it.
	 */
	static Class baseLengthClass;

	public void setMaxMarkerSize(com.ralnoro.measures.BaseLength maxMarkerSize) {
		properties.set(MAX_MARKER_SIZE, maxMarkerSize);
	}
	/**
	 * Uses the same lazy BaseLength lookup and cache as getMinMarkerSize. Whichever of the two
	 * runs first fills the field for both.
	 */
	public com.ralnoro.measures.BaseLength getMaxMarkerSize() {
		return (com.ralnoro.measures.BaseLength)SimplePropertyBag.Util.getObject(properties, MAX_MARKER_SIZE, 
				propertyDefaults, baseLengthClass == null ? baseLengthClass = loadClass("com.ralnoro.measures.BaseLength") : baseLengthClass);
	}

	public void setRowAxisModel(com.ralnoro.graphics.components.GraphMatrixAxisModel rowAxisModel) {
		properties.set(ROW_AXIS_MODEL, rowAxisModel);
	}
	/**
	 * Resolves GraphMatrixAxisModel once into graphMatrixAxisModelClass, then looks up the row
	 * entry by its own key.
	 */
	public com.ralnoro.graphics.components.GraphMatrixAxisModel getRowAxisModel() {
		return (com.ralnoro.graphics.components.GraphMatrixAxisModel)SimplePropertyBag.Util.getObject(properties, 
				ROW_AXIS_MODEL, propertyDefaults, graphMatrixAxisModelClass == null ? 
				graphMatrixAxisModelClass = loadClass("com.ralnoro.graphics.components.GraphMatrixAxisModel") : graphMatrixAxisModelClass);
	}
	/**
	 * Shared by the row and column getters. It is filled the first time either one is called.
	 */
	static Class graphMatrixAxisModelClass;

	public void setColumnAxisModel(com.ralnoro.graphics.components.GraphMatrixAxisModel columnAxisModel) {
		properties.set(COLUMN_AXIS_MODEL, columnAxisModel);
	}
	/**
	 * Differs from getRowAxisModel only in the key. Row and column settings are separate entries
	 * of the same type.
	 */
	public com.ralnoro.graphics.components.GraphMatrixAxisModel getColumnAxisModel() {
		return (com.ralnoro.graphics.components.GraphMatrixAxisModel)SimplePropertyBag.Util.getObject(properties, 
				COLUMN_AXIS_MODEL, propertyDefaults, graphMatrixAxisModelClass == null ? 
				graphMatrixAxisModelClass = loadClass("com.ralnoro.graphics.components.GraphMatrixAxisModel") : graphMatrixAxisModelClass);
	}

	public void setXAxisModel(com.ralnoro.graphics.components.AxisModel xAxisModel) {
		properties.set(X_AXIS_MODEL, xAxisModel);
	}
	/**
	 * The four axis getters (x, x2, y, y2) all resolve AxisModel through axisModelClass. The first
	 * of them to run does the Class.forName lookup for all four.
	 */
	public com.ralnoro.graphics.components.AxisModel getXAxisModel() {
		return (com.ralnoro.graphics.components.AxisModel)SimplePropertyBag.Util.getObject(properties, X_AXIS_MODEL, 
				propertyDefaults, axisModelClass == null ? 
				axisModelClass = loadClass("com.ralnoro.graphics.components.AxisModel") : axisModelClass);
	}
	/**
	 * Static, so the cached Class is shared across every ScatterPlotModel instance, not just this
	 * one.
	 */
	static Class axisModelClass;

	public void setX2AxisModel(com.ralnoro.graphics.components.AxisModel x2AxisModel) {
		properties.set(X2_AXIS_MODEL, x2AxisModel);
	}
	/**
	 * The secondary x axis is a separate entry from X_AXIS_MODEL. Setting one leaves the other
	 * unchanged.
	 */
	public com.ralnoro.graphics.components.AxisModel getX2AxisModel() {
		return (com.ralnoro.graphics.components.AxisModel)SimplePropertyBag.Util.getObject(properties, X2_AXIS_MODEL, 
				propertyDefaults, axisModelClass == null ? 
				axisModelClass = loadClass("com.ralnoro.graphics.components.AxisModel") : axisModelClass);
	}

	public void setYAxisModel(com.ralnoro.graphics.components.AxisModel yAxisModel) {
		properties.set(Y_AXIS_MODEL, yAxisModel);
	}
	/**
	 * Same lazy AxisModel lookup as the x-axis getters, keyed by Y_AXIS_MODEL.
	 */
	public com.ralnoro.graphics.components.AxisModel getYAxisModel() {
		return (com.ralnoro.graphics.components.AxisModel)SimplePropertyBag.Util.getObject(properties, Y_AXIS_MODEL, 
				propertyDefaults, axisModelClass == null ? 
				axisModelClass = loadClass("com.ralnoro.graphics.components.AxisModel") : axisModelClass);
	}

	public void setY2AxisModel(com.ralnoro.graphics.components.AxisModel y2AxisModel) {
		properties.set(Y2_AXIS_MODEL, y2AxisModel);
	}
	/**
	 * The secondary y axis is stored under its own key, like the secondary x axis.
	 */
	public com.ralnoro.graphics.components.AxisModel getY2AxisModel() {
		return (com.ralnoro.graphics.components.AxisModel)SimplePropertyBag.Util.getObject(properties, Y2_AXIS_MODEL, 
				propertyDefaults, axisModelClass == null ? 
				axisModelClass = loadClass("com.ralnoro.graphics.components.AxisModel") : axisModelClass);
	}

	public void setAxisWallModel(com.ralnoro.graphics.components.AxisWallModel axisWallModel) {
		properties.set(AXIS_WALL_MODEL, axisWallModel);
	}
	/**
	 * The only getter that uses axisWallModelClass, so the lookup runs the first time this method
	 * is called.
	 */
	public com.ralnoro.graphics.components.AxisWallModel getAxisWallModel() {
		return (com.ralnoro.graphics.components.AxisWallModel)SimplePropertyBag.Util.getObject(properties, 
				AXIS_WALL_MODEL, propertyDefaults, axisWallModelClass == null ? 
				axisWallModelClass = loadClass("com.ralnoro.graphics.components.AxisWallModel") : axisWallModelClass);
	}
	static Class axisWallModelClass;

	public void setColorLegendModel(com.ralnoro.graphics.components.LegendModel colorLegendModel) {
		properties.set(COLOR_LEGEND_MODEL, colorLegendModel);
	}
	/**
	 * The color, element and size legend getters all share legendModelClass. Each reads its own
	 * key.
	 */
	public com.ralnoro.graphics.components.LegendModel getColorLegendModel() {
		return (com.ralnoro.graphics.components.LegendModel)SimplePropertyBag.Util.getObject(properties, 
				COLOR_LEGEND_MODEL, propertyDefaults, legendModelClass == null ? 
				legendModelClass = loadClass("com.ralnoro.graphics.components.LegendModel") : legendModelClass);
	}
	/**
	 * Null until one of the three legend getters first runs.
	 */
	static Class legendModelClass;

	public void setElementLegendModel(com.ralnoro.graphics.components.LegendModel elementLegendModel) {
		properties.set(ELEMENT_LEGEND_MODEL, elementLegendModel);
	}
	public com.ralnoro.graphics.components.LegendModel getElementLegendModel() {
		return (com.ralnoro.graphics.components.LegendModel)SimplePropertyBag.Util.getObject(properties, 
				ELEMENT_LEGEND_MODEL, propertyDefaults, legendModelClass == null ? 
				legendModelClass = loadClass("com.ralnoro.graphics.components.LegendModel") : legendModelClass);
	}

	public void setSizeLegendModel(com.ralnoro.graphics.components.LegendModel sizeLegendModel) {
		properties.set(SIZE_LEGEND_MODEL, sizeLegendModel);
	}
	public com.ralnoro.graphics.components.LegendModel getSizeLegendModel() {
		return (com.ralnoro.graphics.components.LegendModel)SimplePropertyBag.Util.getObject(properties, 
				SIZE_LEGEND_MODEL, propertyDefaults, legendModelClass == null ? 
				legendModelClass = loadClass("com.ralnoro.graphics.components.LegendModel") : legendModelClass);
	}

	/**
	 * The three baseline setters store plain Doubles under separate keys. The axis models above do
	 * not read them here.
	 */
	public void setXAxisBaseline(Double xAxisBaseline) {
		properties.set(X_AXIS_BASELINE, xAxisBaseline);
	}
	/**
	 * Uses getDouble, so no Class lookup is needed, unlike the object-typed getters.
	 */
	public Double getXAxisBaseline() {
		return SimplePropertyBag.Util.getDouble(properties, X_AXIS_BASELINE, propertyDefaults);
	}

	public void setYAxisBaseline(Double yAxisBaseline) {
		properties.set(Y_AXIS_BASELINE, yAxisBaseline);
	}
	public Double getYAxisBaseline() {
		return SimplePropertyBag.Util.getDouble(properties, Y_AXIS_BASELINE, propertyDefaults);
	}

	public void setY2AxisBaseline(Double y2AxisBaseline) {
		properties.set(Y2_AXIS_BASELINE, y2AxisBaseline);
	}
	public Double getY2AxisBaseline() {
		return SimplePropertyBag.Util.getDouble(properties, Y2_AXIS_BASELINE, propertyDefaults);
	}

	public void setUniformEnabled(Boolean uniformEnabled) {
		properties.set(UNIFORM_ENABLED, uniformEnabled);
	}
	/**
	 * Boolean entries go through getBoolean with the same defaults bag, so an unset key depends on
	 * what propertyDefaults holds for it.
	 */
	public Boolean getUniformEnabled() {
		return SimplePropertyBag.Util.getBoolean(properties, UNIFORM_ENABLED, propertyDefaults);
	}

	public void setOutlineLineStyle(com.ralnoro.graphics.components.LineStyle outlineLineStyle) {
		properties.set(OUTLINE_LINE_STYLE, outlineLineStyle);
	}
	/**
	 * Outline and needle line styles share lineStyleClass but keep separate entries.
	 */
	public com.ralnoro.graphics.components.LineStyle getOutlineLineStyle() {
		return (com.ralnoro.graphics.components.LineStyle)SimplePropertyBag.Util.getObject(properties, 
				OUTLINE_LINE_STYLE, propertyDefaults, lineStyleClass == null ? 
				lineStyleClass = loadClass("com.ralnoro.graphics.components.LineStyle") : lineStyleClass);
	}
	/**
	 * Filled on the first call to either line-style getter.
	 */
	static Class lineStyleClass;

	public void setNeedleLineStyle(com.ralnoro.graphics.components.LineStyle needleLineStyle) {
		properties.set(NEEDLE_LINE_STYLE, needleLineStyle);
	}
	public com.ralnoro.graphics.components.LineStyle getNeedleLineStyle() {
		return (com.ralnoro.graphics.components.LineStyle)SimplePropertyBag.Util.getObject(properties, 
				NEEDLE_LINE_STYLE, propertyDefaults, lineStyleClass == null ? 
				lineStyleClass = loadClass("com.ralnoro.graphics.components.LineStyle") : lineStyleClass);
	}

	public void setUseNeedleColor(Boolean useNeedleColor) {
		properties.set(USE_NEEDLE_COLOR, useNeedleColor);
	}
	public Boolean getUseNeedleColor() {
		return SimplePropertyBag.Util.getBoolean(properties, USE_NEEDLE_COLOR, propertyDefaults);
	}

	public void setAboveValueTextStyle(com.ralnoro.graphics.components.AdvancedTextStyle aboveValueTextStyle) {
		properties.set(ABOVE_VALUE_TEXT_STYLE, aboveValueTextStyle);
	}
	/**
	 * The above and below value text styles share advancedTextStyleClass and use different keys.
	 */
	public com.ralnoro.graphics.components.AdvancedTextStyle getAboveValueTextStyle() {
		return (com.ralnoro.graphics.components.AdvancedTextStyle)SimplePropertyBag.Util.getObject(properties, 
				ABOVE_VALUE_TEXT_STYLE, propertyDefaults, advancedTextStyleClass == null ? 
				advancedTextStyleClass = loadClass("com.ralnoro.graphics.components.AdvancedTextStyle") : advancedTextStyleClass);
	}
	/**
	 * Null until one of the two text-style getters first resolves AdvancedTextStyle.
	 */
	static Class advancedTextStyleClass;

	public void setBelowValueTextStyle(com.ralnoro.graphics.components.AdvancedTextStyle belowValueTextStyle) {
		properties.set(BELOW_VALUE_TEXT_STYLE, belowValueTextStyle);
	}
	public com.ralnoro.graphics.components.AdvancedTextStyle getBelowValueTextStyle() {
		return (com.ralnoro.graphics.components.AdvancedTextStyle)SimplePropertyBag.Util.getObject(properties, 
				BELOW_VALUE_TEXT_STYLE, propertyDefaults, advancedTextStyleClass == null ? 
				advancedTextStyleClass = loadClass("com.ralnoro.graphics.components.AdvancedTextStyle") : advancedTextStyleClass);
	}

	/**
	 * The method name says ContentType, but the key is ABOVE_CONTENT. The Integer code is stored
	 * with no check that it is a known value.
	 */
	public void setAboveContentType(Integer aboveContent) {
		properties.set(ABOVE_CONTENT, aboveContent);
	}
	public Integer getAboveContentType() {
		return SimplePropertyBag.Util.getInteger(properties, ABOVE_CONTENT, propertyDefaults);
	}

	/**
	 * Mirrors setAboveContentType for the BELOW_CONTENT entry, again with no validation.
	 */
	public void setBelowContentType(Integer belowContent) {
		properties.set(BELOW_CONTENT, belowContent);
	}
	public Integer getBelowContentType() {
		return SimplePropertyBag.Util.getInteger(properties, BELOW_CONTENT, propertyDefaults);
	}

	/**
	 * Writes under JOINS. Code that reads the bag directly must use that key, not a name based on
	 * the method.
	 */
	public void setInterpolationEnabled(Boolean joins) {
		properties.set(JOINS, joins);
	}
	public Boolean getInterpolationEnabled() {
		return SimplePropertyBag.Util.getBoolean(properties, JOINS, propertyDefaults);
	}

	/**
	 * Stored under MARKERS. It is independent of the marker scale and size entries; none of them
	 * checks the others.
	 */
	public void setMarkerEnabled(Boolean markers) {
		properties.set(MARKERS, markers);
	}
	public Boolean getMarkerEnabled() {
		return SimplePropertyBag.Util.getBoolean(properties, MARKERS, propertyDefaults);
	}

	/**
	 * Stored under FILL and read back by getFillAreaEnabled through getBoolean.
	 */
	public void setFillAreaEnabled(Boolean fill) {
		properties.set(FILL, fill);
	}
	public Boolean getFillAreaEnabled() {
		return SimplePropertyBag.Util.getBoolean(properties, FILL, propertyDefaults);
	}

	public void setUseValueColor(Boolean useValueColor) {
		properties.set(USE_VALUE_COLOR, useValueColor);
	}
	public Boolean getUseValueColor() {
		return SimplePropertyBag.Util.getBoolean(properties, USE_VALUE_COLOR, propertyDefaults);
	}

	public void setUseErrorColor(Boolean useErrorColor) {
		properties.set(USE_ERROR_COLOR, useErrorColor);
	}
	public Boolean getUseErrorColor() {
		return SimplePropertyBag.Util.getBoolean(properties, USE_ERROR_COLOR, propertyDefaults);
	}

	/**
	 * skipMissing and missingPolicy are separate entries. Nothing here keeps them consistent with
	 * each other.
	 */
	public void setSkipMissing(Boolean skipMissing) {
		properties.set(SKIP_MISSING, skipMissing);
	}
	public Boolean getSkipMissing() {
		return SimplePropertyBag.Util.getBoolean(properties, SKIP_MISSING, propertyDefaults);
	}

	/**
	 * Stores the Integer as given, so any int value or null is accepted.
	 */
	public void setMissingPolicy(Integer missingPolicy) {
		properties.set(MISSING_POLICY, missingPolicy);
	}
	public Integer getMissingPolicy() {
		return SimplePropertyBag.Util.getInteger(properties, MISSING_POLICY, propertyDefaults);
	}

	/**
	 * Class.forName loads the class by name and initializes it. A ClassNotFoundException is
	 * rethrown as the unchecked NoClassDefFoundError, so getters need no throws clause. The error
	 * keeps only the message. Because the throw comes before the assignment, the cache field stays
	 * null and the next getter call tries the lookup again.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
