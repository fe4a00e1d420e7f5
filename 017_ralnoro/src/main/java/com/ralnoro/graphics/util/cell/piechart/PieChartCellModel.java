package com.ralnoro.graphics.util.cell.piechart;

import com.ralnoro.graphics.components.piechart.PieChartModel;
import com.ralnoro.graphics.util.cell.CellModel;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.DrilldownMarker;
import com.ralnoro.graphics.util.cell.SimplePropertyBag;
import com.ralnoro.graphics.util.gtk.ColorMapper;

import java.awt.Color;
import java.awt.Dimension;

/**
 * Cell model for pie charts whose settings live in the inherited property bag under the keys
 * below. Typed getters pass the expected Class to the lookup.
 */
public class PieChartCellModel extends CellModel {

    /**
     * property key for specifying the data source
     */
    final public static Object DATA_SOURCE        = "dataSource";
    
    /**
     * property key for identifying data source column 
     * containing the values to be bound to 'category'
     */
    final public static Object CATEGORY_ROLE      = "categoryRole"; 
    
    /**
     * property key for identifying data source column 
     * containing styleBy group values
     */
    final public static Object STYLE_BY_ROLE       = "styleByRole";
    
    /**
     * property key for identifying data source column 
     * containing the values to be bound to 'subgroup'
     */
    final public static Object SUBGROUP_ROLE      = "subgroupRole";
    
    /**
     * property key for identifying data source column 
     * containing the values to be bound to 'response'
     */
    final public static Object RESPONSE_ROLE      = "responseRole";
    
    /**
     * property key for identifying data source column
     * for selection role
     */
    final public static Object SELECTION_ROLE = "selectionRole";
    
    /**
     * property key for specifying color scheme
     */
    final public static Object COLOR_SCHEME       = "colorScheme";
    
    /**
     * property key for direction of cell layout
     */
    final public static Object ORIENTATION        = "orientation";
    

    /**
     * property key for color mapper
     */
    final public static Object COLOR_MAPPER        = "colorMapper";
    
    /**
     * property key for wall color
     */
    final public static Object WALL_COLOR        = "wallColor";
    
    /**
     * property key for placement 3D or 2D layout
     */
    final public static Object THREE_D       = "threeD";
    
    /**
     * property key for start angle
     */
    final public static Object START_ANGLE       = "startAngle";
    
    /**
     * property key for order of slices
     */
    final public static Object ORDER       = "order";
    
    /**
     * property key for preferred cell size
     */
    final public static Object PREFERRED_CELL_SIZE  = "preferredCellSize";
    
    /**
     * property key for drilldown marker
     */
    final public static Object DRILLDOWN_MARKER          = "drilldownMarker";
    
	/**
     * property for the rule target identifier
     */
    final public static Object RULE_TARGET_IDENTIFIER = "ruleTargetIdentifier";

    final public static Object PIE_CHART_MODEL       = "pieChartModel";    
    
    private final static Double DEFAULT_START_ANGLE = new Double(0.0);
    
    public void setCategoryRole(Object column) {
        // Role setters store the column object as given. The matching getters return it untyped.
        properties.set(CATEGORY_ROLE, column);
    }
    
    public Object getCategoryRole() {
        return SimplePropertyBag.Util.getObject(properties, CATEGORY_ROLE, propertyDefaults);
    }

    public void setStyleByRole(Object column) {
        properties.set(STYLE_BY_ROLE, column);
    }

    public Object getStyleByRole() {
        return SimplePropertyBag.Util.getObject(properties, STYLE_BY_ROLE, propertyDefaults);
    }
    
    public void setSubgroupRole(Object column) {
        properties.set(SUBGROUP_ROLE, column);
    }

    public Object getSubgroupRole() {
        return SimplePropertyBag.Util.getObject(properties, SUBGROUP_ROLE, propertyDefaults);
    }

    public void setResponseRole(Object column) {
        properties.set(RESPONSE_ROLE, column);
    }
    
    public Object getResponseRole() {
        return SimplePropertyBag.Util.getObject(properties, RESPONSE_ROLE, propertyDefaults);
    }
    
    public void setSelectionRole(Object column) {
        properties.set(SELECTION_ROLE, column);
    }
    
    public Object getSelectionRole() {
        return SimplePropertyBag.Util.getObject(properties, SELECTION_ROLE, propertyDefaults);
    }

    public void setColorScheme(Color[] colorScheme) {
        properties.set(COLOR_SCHEME, colorScheme);
    }
    
    public Color[] getColorScheme() {
        // Class.forName needs the descriptor form "[Ljava.awt.Color;" to name an array class. The
        // result is cached in C_COLOR_ARRAY.
        return ((Color[])SimplePropertyBag.Util.getObject(properties, COLOR_SCHEME, propertyDefaults, C_COLOR_ARRAY == null ? (C_COLOR_ARRAY = loadClass("[Ljava.awt.Color;")) : C_COLOR_ARRAY));
    }
    
    /* Class objects are loaded lazily and cached for the typed property lookups. */
    static Class C_COLOR_ARRAY = null;
    /**
     * Each cache stays null until its getter first runs. Concurrent first calls may each load the
     * class, but they store the same Class.
     */
    static Class C_DATA_SOURCE = null;
    static Class C_COLOR_MAPPER = null;
    static Class C_PIE_CHART_MODEL = null;
    static Class C_DIMENSION = null;
    static Class C_DRILLDOWN_MARKER = null;


    public void setDataSource(DataSource source) {
        properties.set(DATA_SOURCE, source);
    }
    
    public DataSource getDataSource() {
        return ((DataSource)SimplePropertyBag.Util.getObject(properties, DATA_SOURCE, propertyDefaults, C_DATA_SOURCE == null ? (C_DATA_SOURCE = loadClass("com.ralnoro.graphics.util.cell.DataSource")) : C_DATA_SOURCE));
    }

	/**
     * Sets the ColorMapper which allows the application to specify 
     * a scheme of colors to represent the data, normally as color of facets
     * @param colorMapper
     */
    public void setColorMapper(ColorMapper colorMapper) {
    	properties.set(COLOR_MAPPER, colorMapper);
    }

    /**
     * Gets the ColorMapper being used to determine color of displayed data
     * @return colorMapper
     */
    public ColorMapper getColorMapper() {
        // The ColorMapper type is resolved by name on first use, like the other typed getters.
        return ((ColorMapper)SimplePropertyBag.Util.getObject(properties, COLOR_MAPPER, propertyDefaults, C_COLOR_MAPPER == null ? (C_COLOR_MAPPER = loadClass("com.ralnoro.graphics.util.gtk.ColorMapper")) : C_COLOR_MAPPER));
    }

    public void setPieChartModel(PieChartModel pieChartModel) {
        properties.set(PIE_CHART_MODEL, pieChartModel);
    }
    
    public PieChartModel getPieChartModel() {
        return ((PieChartModel)SimplePropertyBag.Util.getObject(properties, PIE_CHART_MODEL, propertyDefaults, C_PIE_CHART_MODEL == null ? (C_PIE_CHART_MODEL = loadClass("com.ralnoro.graphics.components.piechart.PieChartModel")) : C_PIE_CHART_MODEL));
    }
    
    
    
    public void setPreferredSize(Dimension dimension) {
        properties.set(PREFERRED_CELL_SIZE, dimension);
    }
    
    public Dimension getPreferredSize() {
        return ((Dimension)SimplePropertyBag.Util.getObject(properties, PREFERRED_CELL_SIZE, propertyDefaults, C_DIMENSION == null ? (C_DIMENSION = loadClass("java.awt.Dimension")) : C_DIMENSION));
    }
    
    public void setTitleMarker(DrilldownMarker drilldownMarker) {
        properties.set(DRILLDOWN_MARKER, drilldownMarker);
    }
    
    public DrilldownMarker getTitleMarker() {
        return ((DrilldownMarker)SimplePropertyBag.Util.getObject(properties, DRILLDOWN_MARKER, propertyDefaults, C_DRILLDOWN_MARKER == null ? (C_DRILLDOWN_MARKER = loadClass("com.ralnoro.graphics.util.cell.DrilldownMarker")) : C_DRILLDOWN_MARKER));
    }

    public void setRuleTargetIdentifier(String axisBindingIdentifier) {
        properties.set(RULE_TARGET_IDENTIFIER, axisBindingIdentifier);
    }
    
    public String getRuleTargetIdentifier() {
        // This is read as a String, so no Class cache is needed.
        return SimplePropertyBag.Util.getString(properties, RULE_TARGET_IDENTIFIER, propertyDefaults);
    }
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so getters
     * need no throws clause. A missing class fails on the first typed lookup, and only the message
     * is kept.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
