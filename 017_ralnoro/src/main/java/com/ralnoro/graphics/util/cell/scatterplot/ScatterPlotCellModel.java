/*
 * Holds a scatter cell's settings as entries in a property bag. Each setter stores a value under
 * one of the string keys declared here, and each getter reads it from properties with
 * propertyDefaults passed along. The public constructor creates the defaults bag and fills it
 * through a second model built around that bag, so defaults are written with the same setters.
 * Typed getters also pass a Class that is looked up by name on first use and cached in static
 * fields. The keys cover axis visibility, axis cell models, color, shape, line and size mappers,
 * margins and the owning matrix model.
 */
package com.ralnoro.graphics.util.cell.scatterplot;

import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.CellModel;
import com.ralnoro.graphics.util.cell.SimplePropertyBag;
import com.ralnoro.graphics.util.cell.SimplePropertyBagInterface;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Hashtable;

public class ScatterPlotCellModel extends CellModel {
    /**
     * Keys are plain strings typed as Object. A setter and its getter must use the same constant,
     * and two keys with equal strings would share one entry.
     */
    public final static Object X_AXIS_VISIBLE = "xAxisVisible";
    public final static Object Y_AXIS_VISIBLE = "yAxisVisible";
    public final static Object Y2_AXIS_VISIBLE = "y2AxisVisible";
    
    public final static Object X_AXIS_CELL_MODEL = "xAxisCellModel";
    public final static Object Y_AXIS_CELL_MODEL = "yAxisCellModel";
    public final static Object Y2_AXIS_CELL_MODEL = "y2AxisCellModel";

    
    public final static Object MARKER_COLOR_MAPPER = "markerColorMapper";
    public final static Object MARKER_MAPPER = "markerMapper";
    public final static Object LINE_COLOR_MAPPER = "lineColorMapper";
    public final static Object FILL_COLOR_MAPPER = "fillColorMapper";
    public final static Object LINE_MAPPER = "lineMapper";
    
    public final static Object COLOR_ROLE= "colorRole";
    public final static Object SHAPE_ROLE= "shapeRole";

    
    public final static Object X_MAPPERS = "xMappers";
    public final static Object Y_MAPPERS = "yMappers";
    public final static Object Y2_MAPPERS = "y2Mappers";

    public final static Object SIZE_MAPPER = "sizeMapper";

    
    public final static Object INNER_MARGIN = "innerMargin";
    public final static Object PREF_INNER_MARGIN = "prefInnerMargin";
    public final static Object OUTER_MARGIN = "outerMargin";
    public final static Object GROUPBY_COLOR = "groupbyColor";

    public final static Object SCATTER_MATRIX_MODEL = "scatterMatrixModel";
    
    // Lets the user override the default rule target identifier.
    public final static Object RULE_TARGET_IDENTIFIER = "ruleTargetIdentifier";


    /**
     * Wraps a given bag so that its setters write straight into it; only the public constructor
     * uses it, to fill the defaults.
     */
    private ScatterPlotCellModel(SimplePropertyBagInterface properties) {
      super(properties);
    }


    /**
     * The defaults set here are: all three axes hidden, group-by-color off and a zero outer
     * margin. No other key gets a default value in this constructor.
     */
    public ScatterPlotCellModel() {
      Object param;
      // The same bag is handed to the helper model below, so the helper's setters fill this
      // instance's defaults.
      propertyDefaults = new SimplePropertyBag();  
      ScatterPlotCellModel defaults = new ScatterPlotCellModel(propertyDefaults);
      
      defaults.setXAxisVisible(Boolean.FALSE);
      defaults.setYAxisVisible(Boolean.FALSE);
      defaults.setY2AxisVisible(Boolean.FALSE);
      defaults.setGroupByColor(Boolean.FALSE);
 
      // A fresh Insets is made for each model, so defaults are not shared between instances.
      Insets insets = new Insets(0,0,0,0);      
      defaults.setOuterMargin(insets);

      param = null;
    }

    public void setShapeRole(Object shapeRole) {
        properties.set(SHAPE_ROLE, shapeRole);
    }
    
    /**
     * Shape and color roles are untyped and are read without a class argument, unlike the mapper
     * getters.
     */
    public Object getShapeRole() {
      return SimplePropertyBag.Util.getObject(properties, SHAPE_ROLE, propertyDefaults);
    }
    
    public void setColorRole(Object colorRole) {
      properties.set(COLOR_ROLE, colorRole);
    }
    
    public Object getColorRole() {
      return  SimplePropertyBag.Util.getObject(properties,COLOR_ROLE, propertyDefaults);
    }

    
    public void setXAxisVisible(Boolean visible) {
        properties.set(X_AXIS_VISIBLE, visible);
    }
    
    /**
     * Read through getBoolean. The constructor stored FALSE under this key in the defaults bag, as
     * it did for the Y and Y2 keys.
     */
    public Boolean getXAxisVisible() {
        return SimplePropertyBag.Util.getBoolean(properties, X_AXIS_VISIBLE, propertyDefaults);
    }
    
    public void setYAxisVisible(Boolean visible) {
        properties.set(Y_AXIS_VISIBLE, visible);
    }
    
    public Boolean getYAxisVisible() {
        return SimplePropertyBag.Util.getBoolean(properties, Y_AXIS_VISIBLE, propertyDefaults);
    }

    
    
    public void setY2AxisVisible(Boolean visible) {
        properties.set(Y2_AXIS_VISIBLE, visible);
    }
    
    public Boolean getY2AxisVisible() {
        return SimplePropertyBag.Util.getBoolean(properties, Y2_AXIS_VISIBLE, propertyDefaults);
    }


    
    
    public void setMarkerColorMapper(ColorMapper colorMapper) {
      properties.set(MARKER_COLOR_MAPPER, colorMapper);
    }
    
    public ColorMapper getMarkerColorMapper() {
      // The ColorMapper class is looked up by name on first use and cached in a static field
      // shared by all three color mapper getters. A failed lookup surfaces as
      // NoClassDefFoundError.
      return (ColorMapper) SimplePropertyBag.Util.getObject(properties, MARKER_COLOR_MAPPER, propertyDefaults, colorMapperClass == null ? (colorMapperClass = classForName("com.ralnoro.graphics.util.gtk.ColorMapper")) : colorMapperClass);
    }

   
    public void setLineColorMapper(ColorMapper colorMapper) {
      properties.set(LINE_COLOR_MAPPER, colorMapper);
    }
    
    public ColorMapper getLineColorMapper() {
      return (ColorMapper) SimplePropertyBag.Util.getObject(properties, LINE_COLOR_MAPPER, propertyDefaults, colorMapperClass == null ? (colorMapperClass = classForName("com.ralnoro.graphics.util.gtk.ColorMapper")) : colorMapperClass);
    }

    
    public void setFillColorMapper(ColorMapper colorMapper) {
      properties.set(FILL_COLOR_MAPPER, colorMapper);
    }
    
    public ColorMapper getFillColorMapper() {
      return (ColorMapper) SimplePropertyBag.Util.getObject(properties, FILL_COLOR_MAPPER, propertyDefaults, colorMapperClass == null ? (colorMapperClass = classForName("com.ralnoro.graphics.util.gtk.ColorMapper")) : colorMapperClass);
    }
      
    public void setMarkerMapper(StringToNumberMapper shapeMapper) {
        properties.set(MARKER_MAPPER, shapeMapper);
    }
    
    public StringToNumberMapper getMarkerMapper() {
        // The shape mapper is stored as a StringToNumberMapper under MARKER_MAPPER.
        return (StringToNumberMapper) SimplePropertyBag.Util.getObject(properties, MARKER_MAPPER, propertyDefaults, stringToNumberMapperClass == null ? (stringToNumberMapperClass = classForName("com.ralnoro.graphics.util.gtk.StringToNumberMapper")) : stringToNumberMapperClass);
    }




    

    public void setLineMapper(StringToNumberMapper lineMapper) {
        properties.set(LINE_MAPPER, lineMapper);
    }
    
    public StringToNumberMapper getLineMapper() {
        return (StringToNumberMapper) SimplePropertyBag.Util.getObject(properties, LINE_MAPPER, propertyDefaults, stringToNumericMapperClass == null ? (stringToNumericMapperClass = classForName("com.ralnoro.graphics.util.gtk.StringToNumericMapper")) : stringToNumericMapperClass);
    }

    public void setInnerMargin(Dimension margin) {
        properties.set(INNER_MARGIN, margin);
    }
    
    /**
     * The inner margin and the preferred inner margin are separate keys, both Dimension, and
     * neither has a default in the constructor.
     */
    public Dimension getInnerMargin() {
        return (Dimension) SimplePropertyBag.Util.getObject(properties, INNER_MARGIN, propertyDefaults, dimensionClass == null ? (dimensionClass = classForName("java.awt.Dimension")) : dimensionClass);
    }





    public void setPreferredInnerMargin(Dimension margin) {
        properties.set(PREF_INNER_MARGIN, margin);
    }
    
    public Dimension getPreferredInnerMargin() {
        return (Dimension) SimplePropertyBag.Util.getObject(properties, PREF_INNER_MARGIN, propertyDefaults, dimensionClass == null ? (dimensionClass = classForName("java.awt.Dimension")) : dimensionClass);
    }





    public void setOuterMargin(Insets margin) {
        properties.set(OUTER_MARGIN, margin);
    }
    
    public Insets getOuterMargin() {
        // Defaults to zero insets on every side, as set in the constructor.
        return (Insets) SimplePropertyBag.Util.getObject(properties, OUTER_MARGIN, propertyDefaults, insetsClass == null ? (insetsClass = classForName("java.awt.Insets")) : insetsClass);
    }


    public void setScatterPlotMatrixModel(ScatterPlotMatrixModel matrixModel) {
        properties.set(SCATTER_MATRIX_MODEL, matrixModel);
    }
    
    public ScatterPlotMatrixModel getScatterPlotMatrixModel() {
        // ScatterPlotCell's constructor reads this to reach the GraphModel, so it must be set
        // before a cell is built from this model.
        return (ScatterPlotMatrixModel) SimplePropertyBag.Util.getObject(properties, SCATTER_MATRIX_MODEL, propertyDefaults, scatterPlotMatrixModelClass == null ? (scatterPlotMatrixModelClass = classForName("com.ralnoro.graphics.util.cell.scatterplot.ScatterPlotMatrixModel")) : scatterPlotMatrixModelClass);
    }

    
    
    public void setXAxisCellModel(AxisCellModel axisCellModel) {
    	properties.set(X_AXIS_CELL_MODEL, axisCellModel);
    }
    
    public AxisCellModel getXAxisCellModel() {
        // A single cached AxisCellModel class serves the X, Y and Y2 axis getters.
        return (AxisCellModel) SimplePropertyBag.Util.getObject(properties, X_AXIS_CELL_MODEL, propertyDefaults, axisCellModelClass == null ? (axisCellModelClass = classForName("com.ralnoro.graphics.util.cell.AxisCellModel")) : axisCellModelClass);
    }
    
    public void setYAxisCellModel(AxisCellModel axisCellModel) {
    	properties.set(Y_AXIS_CELL_MODEL, axisCellModel);
    }
    
    public AxisCellModel getYAxisCellModel() {
        return (AxisCellModel) SimplePropertyBag.Util.getObject(properties,  Y_AXIS_CELL_MODEL, propertyDefaults, axisCellModelClass == null ? (axisCellModelClass = classForName("com.ralnoro.graphics.util.cell.AxisCellModel")) : axisCellModelClass);
    }

    
    public void setY2AxisCellModel(AxisCellModel axisCellModel) {
    	properties.set(Y2_AXIS_CELL_MODEL, axisCellModel);
    }
    
    public AxisCellModel getY2AxisCellModel() {
        return (AxisCellModel) SimplePropertyBag.Util.getObject(properties, Y2_AXIS_CELL_MODEL, propertyDefaults, axisCellModelClass == null ? (axisCellModelClass = classForName("com.ralnoro.graphics.util.cell.AxisCellModel")) : axisCellModelClass);
    }
    
    
    public void setXMappers(Hashtable xMappers) {
    	properties.set(X_MAPPERS, xMappers);
    }
    
    public Hashtable getXMappers() {
    	// The X, Y and Y2 mapper tables are stored under separate keys and share one cached
    	// Hashtable class.
    	return ( Hashtable) SimplePropertyBag.Util.getObject(properties, X_MAPPERS, propertyDefaults, hashtableClass == null ? (hashtableClass = classForName("java.util.Hashtable")) : hashtableClass);
    }

    public void setYMappers(Hashtable yMappers) {
    	properties.set(Y_MAPPERS, yMappers);
    }
    
    public Hashtable getYMappers() {
    	return ( Hashtable) SimplePropertyBag.Util.getObject(properties, Y_MAPPERS, propertyDefaults, hashtableClass == null ? (hashtableClass = classForName("java.util.Hashtable")) : hashtableClass);
    }

    public void setY2Mappers(Hashtable y2Mappers) {
    	properties.set(Y2_MAPPERS, y2Mappers);
    }
    
    public Hashtable getY2Mappers() {
    	return ( Hashtable) SimplePropertyBag.Util.getObject(properties, Y2_MAPPERS, propertyDefaults, hashtableClass == null ? (hashtableClass = classForName("java.util.Hashtable")) : hashtableClass);
    }
    
    
    
    public void setGroupByColor(Boolean isGroupByColor) {
    	properties.set(GROUPBY_COLOR, isGroupByColor);
    }
    
    public Boolean getGroupByColor() {
      // Defaults to FALSE through the value the constructor stored.
      return SimplePropertyBag.Util.getBoolean(properties, GROUPBY_COLOR, propertyDefaults);
    }


    
    public void setRuleTargetIdentifier(String ruleTargetIdentiifer) {
      properties.set(RULE_TARGET_IDENTIFIER, ruleTargetIdentiifer);
    } 
    
    public String getRuleTargetIdentifier() {
      // Read as a String; the constructor gives this key no default.
      return SimplePropertyBag.Util.getString(properties, RULE_TARGET_IDENTIFIER, propertyDefaults);
    }
    
    
    
    
    
    public void setSizeMapper(ContinuousRangeToNumericMapper sizeMapper) {
        properties.set(SIZE_MAPPER, sizeMapper);
    }
    
    public ContinuousRangeToNumericMapper getSizeMapper() {
        // The size mapper maps a continuous range to numbers and has its own cached class.
        return (ContinuousRangeToNumericMapper) SimplePropertyBag.Util.getObject(properties, SIZE_MAPPER, propertyDefaults, continuousRangeToNumericMapperClass == null ? (continuousRangeToNumericMapperClass = classForName("com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper")) : continuousRangeToNumericMapperClass);
    }
    


    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so the getters need no checked
     * exception handling.
     */
    static Class classForName(String className) {
        try {
        return (Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Static caches shared by every instance and filled on first use by the getters. They are not
     * synchronized, so two first calls may both resolve the same class.
     */
    static Class colorMapperClass,stringToNumberMapperClass,stringToNumericMapperClass,dimensionClass,insetsClass,scatterPlotMatrixModelClass,
                 axisCellModelClass,hashtableClass,continuousRangeToNumericMapperClass;
}
