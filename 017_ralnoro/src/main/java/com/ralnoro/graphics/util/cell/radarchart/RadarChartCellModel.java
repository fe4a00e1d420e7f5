/*
 * Describes one radar chart cell as a set of properties held in the property bag inherited from
 * CellModel, each under a string key declared here. Setters store into `properties`. Getters read
 * back through SimplePropertyBag.Util with `propertyDefaults` passed as the defaults bag. Getters
 * for object types also pass the expected class, which is looked up by name on first use and
 * cached in a static field. The public constructor fills the defaults bag with a start angle of
 * 0.0, an unfilled radar and a line width of 2, so those three getters yield these values until a
 * setter overrides them.
 */
package com.ralnoro.graphics.util.cell.radarchart;

import com.ralnoro.graphics.components.radarchart.RadarChartModel;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.CellModel;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.DrilldownMarker;
import com.ralnoro.graphics.util.cell.SimplePropertyBag;
import com.ralnoro.graphics.util.cell.SimplePropertyBagInterface;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.StringVector;

import java.awt.Color;
import java.awt.Dimension;

/**
 * Every property is optional to set. Keys that the constructor gives no default, such as STAR_TYPE
 * or WALL_COLOR, have nothing placed in propertyDefaults for them.
 */
public class RadarChartCellModel extends CellModel {

    /**
     * Dependent axis cell model
     */
    public static final Object DEPENDENT_AXIS_CELL_MODEL = "dependentAxisCellModel";

    /**
     * Specify a DataSource object that can get data accordingly to column roles
     */
    public static final Object DATA_SOURCE = "dataSource";

    /** Key for accessing property: Name of column (role) by which to categorize data */
    public static final Object CATEGORY_ROLE = "categoryRole";

    /**
     * Key shared by setSubgroupRole and getSubgroupRole; the value is stored as any Object.
     */
    public static final Object SUBGROUP_ROLE = "subgroupRole";

    /**
     * Key shared by setResponseRole and getResponseRole.
     */
    public static final Object RESPONSE_ROLE = "responseRole";

    /**
     * Color scheme used for legend and cell
     */
    public static final Object COLOR_SCHEME = "colorScheme";

    /**
     * Specify a ColorMapper object
     */
    public static final Object COLOR_MAPPER = "colorMapper";

    /**
     * Specify the color of the background wall
     */
    public static final Object WALL_COLOR = "wallColor";

    /**
     * Specify the angle of the starting spoke
     */
    public static final Object START_ANGLE = "startAngle";

    /**
     * Indicate if the radar chart is filled
     */
    public static final Object FILLED_RADAR = "filledRadar";

    /**
     * Specify the star type
     */
    public static final Object STAR_TYPE = "starType";

    /**
     * Specify the line width of the chart
     */
    public static final Object LINE_WIDTH = "lineWidth";

    /**
     * Categories associated with each axis
     */
    public static final Object CATEGORIES   = "categories";

    /**
     * Draw the title as a marker for drill-down
     */
    public static final Object DRILLDOWN_MARKER  = "drilldownMarker";

    /**
     * Indicate the preferred size of the cell
     */
    public static final Object PREFERRED_CELL_SIZE  = "preferredCellSize";

    /**
     * Specify a RadarChartModel object
     */
     public static final Object RADAR_CHART_MODEL = "radarChartModel";

    /**
     * the initial value of the start angle.
     */
    private static final Double  DEFAULT_START_ANGLE = new Double(0.0);

    // wraps the given bag; used to fill in the property defaults
    private RadarChartCellModel(SimplePropertyBagInterface bag) {
        // Hands the given bag to CellModel; the public constructor uses this on propertyDefaults
        // so that the defaults instance's setters write into that bag.
        super(bag);
    }

    public RadarChartCellModel() {
        // A fresh defaults bag is created for each instance, so defaults are not shared between
        // cells.
        propertyDefaults =  new SimplePropertyBag();

        // Built over propertyDefaults only to reuse the typed setters; it is not kept after
        // construction.
        RadarChartCellModel defaults =  new RadarChartCellModel(propertyDefaults);
        defaults.setStartAngle( DEFAULT_START_ANGLE );
        defaults.setFilledRadar(new Boolean(false));
        defaults.setLineWidth(new Integer(2));

        Object preferredSize = null;
    }

    /**
     * One axis cell model per element; the array type matches the cast in the getter.
     */
    public void setDependentAxisCellModel( AxisCellModel[] value )
    {
        properties.set( DEPENDENT_AXIS_CELL_MODEL, value );
    }
    public AxisCellModel[] getDependentAxisCellModel()
    {
        // The string is the JVM binary name of AxisCellModel[], which Class.forName accepts, so
        // the array class is loaded by name on the first call and cached in
        // axisCellModelArrayClass.
        return (AxisCellModel[]) SimplePropertyBag.Util.getObject( properties, DEPENDENT_AXIS_CELL_MODEL, propertyDefaults, axisCellModelArrayClass == null ? (axisCellModelArrayClass = loadClass("[Lcom.ralnoro.graphics.util.cell.AxisCellModel;")) : axisCellModelArrayClass );
    }
    private static Class axisCellModelArrayClass;

    public void setCategoryRole( Object value )
    {
        properties.set( CATEGORY_ROLE, value );
    }
    public Object getCategoryRole()
    {
        return SimplePropertyBag.Util.getObject( properties, CATEGORY_ROLE, propertyDefaults );
    }

    public void setSubgroupRole( Object value )
    {
        properties.set( SUBGROUP_ROLE, value );
    }
    public Object getSubgroupRole()
    {
        return SimplePropertyBag.Util.getObject( properties, SUBGROUP_ROLE, propertyDefaults );
    }

    public void setResponseRole( Object value )
    {
        properties.set( RESPONSE_ROLE, value );
    }
    public Object getResponseRole()
    {
        return SimplePropertyBag.Util.getObject( properties, RESPONSE_ROLE, propertyDefaults );
    }

    public void setColorScheme( Color[] value )
    {
        properties.set( COLOR_SCHEME, value );
    }
    public Color[] getColorScheme()
    {
        // Same lazy lookup as above, here for the array class Color[].
        return (Color[]) SimplePropertyBag.Util.getObject( properties, COLOR_SCHEME, propertyDefaults, colorArrayClass == null ? (colorArrayClass = loadClass("[Ljava.awt.Color;")) : colorArrayClass );
    }
    private static Class colorArrayClass;

    public void setDataSource( DataSource value )
    {
        properties.set( DATA_SOURCE, value );
    }
    public DataSource getDataSource()
    {
        return (DataSource) SimplePropertyBag.Util.getObject( properties, DATA_SOURCE, propertyDefaults, dataSourceClass == null ? (dataSourceClass = loadClass("com.ralnoro.graphics.util.cell.DataSource")) : dataSourceClass );
    }
    private static Class dataSourceClass;

    public void setColorMapper(ColorMapper colorMapper) {
        properties.set(COLOR_MAPPER, colorMapper);
    }
    public ColorMapper getColorMapper()
    {
        return (ColorMapper) SimplePropertyBag.Util.getObject( properties, COLOR_MAPPER, propertyDefaults, colorMapperClass == null ? (colorMapperClass = loadClass("com.ralnoro.graphics.util.gtk.ColorMapper")) : colorMapperClass );
    }
    private static Class colorMapperClass;

    public void setWallColor(Color wallColor) {
        properties.set(WALL_COLOR, wallColor);
    }
    public Color getWallColor()
    {
        // The constructor puts no wall color into propertyDefaults, so only a value passed to
        // setWallColor is stored for this key.
        return SimplePropertyBag.Util.getColor( properties, WALL_COLOR, propertyDefaults );
    }

    public void setStartAngle(Double startAngle) {
        properties.set(START_ANGLE, startAngle);
    }
    public Double getStartAngle()
    {
        // Unless setStartAngle was called, the constructor's default of 0.0 applies.
        return SimplePropertyBag.Util.getDouble( properties, START_ANGLE, propertyDefaults );
    }

    public void setFilledRadar(Boolean filledRadar) {
        properties.set(FILLED_RADAR, filledRadar);
    }
    public Boolean isFilledRadar()
    {
        // Defaults to false, as set in the constructor.
        return SimplePropertyBag.Util.getBoolean( properties, FILLED_RADAR, propertyDefaults );
    }

    public void setStarType( String starType )
    {
        properties.set( STAR_TYPE, starType );
    }

    public String getStarType()
    {
        // The constructor sets no default star type.
        return SimplePropertyBag.Util.getString( properties, STAR_TYPE, propertyDefaults );
    }

    public void setLineWidth( Integer lineWidth )
    {
        properties.set( LINE_WIDTH, lineWidth );
    }

    public Integer getLineWidth()
    {
        // Defaults to 2, as set in the constructor.
        return SimplePropertyBag.Util.getInteger( properties, LINE_WIDTH, propertyDefaults );
    }

    public void setCategories(StringVector value)
    {
        properties.set(CATEGORIES, value);
    }
    public StringVector getCategories()
    {
        // The cast matches the class passed in, and the StringVector class is loaded by name on
        // first use.
        return (StringVector) SimplePropertyBag.Util.getObject( properties, CATEGORIES, propertyDefaults, stringVectorClass == null ? (stringVectorClass = loadClass("com.ralnoro.graphics.util.gtk.StringVector")) : stringVectorClass );
    }
    private static Class stringVectorClass;

    public void setRadarChartModel(RadarChartModel value)
    {
        properties.set(RADAR_CHART_MODEL, value);
    }
    public RadarChartModel getRadarChartModel()
    {
        return (RadarChartModel) SimplePropertyBag.Util.getObject( properties, RADAR_CHART_MODEL, propertyDefaults, radarChartModelClass == null ? (radarChartModelClass = loadClass("com.ralnoro.graphics.components.radarchart.RadarChartModel")) : radarChartModelClass );
    }
    private static Class radarChartModelClass;

    /**
     * The title marker is stored under DRILLDOWN_MARKER, so setTitleMarker and getTitleMarker use
     * that key despite their names.
     */
    public void setTitleMarker(DrilldownMarker value) { properties.set(DRILLDOWN_MARKER, value); }
    public DrilldownMarker getTitleMarker() { return (DrilldownMarker) SimplePropertyBag.Util.getObject( properties, DRILLDOWN_MARKER, propertyDefaults, drilldownMarkerClass == null ? (drilldownMarkerClass = loadClass("com.ralnoro.graphics.util.cell.DrilldownMarker")) : drilldownMarkerClass ); }
    private static Class drilldownMarkerClass;

    /**
     * The preferred size is stored under PREFERRED_CELL_SIZE; the constructor sets no default for
     * it, so nothing fills it in unless this setter runs.
     */
    public void setPreferredSize(Dimension value) { properties.set(PREFERRED_CELL_SIZE, value); }
    public Dimension getPreferredSize() { return (Dimension) SimplePropertyBag.Util.getObject( properties, PREFERRED_CELL_SIZE, propertyDefaults, dimensionClass == null ? (dimensionClass = loadClass("java.awt.Dimension")) : dimensionClass ); }
    private static Class dimensionClass;

    /**
     * Loads the named class, rethrowing a missing class as NoClassDefFoundError.
     */
    static private Class loadClass( String name )
    {
        // Wraps the checked ClassNotFoundException in NoClassDefFoundError, so the lazy class
        // lookups can sit inside getter expressions.
        try { return Class.forName( name ); } catch( ClassNotFoundException c ) { throw new NoClassDefFoundError( c.getMessage() ); }
    }

}
