/*
 * Holds the settings an AreaBarChartCell reads: role keys for category, subgroup, height and
 * width, the two axis cell models, a color scheme and mapper, an axis wall color and an
 * AreaBarChartModel. Each setter writes into the inherited properties bag under a constant key.
 * Each getter reads that key through SimplePropertyBag.Util, passing propertyDefaults as the
 * fallback bag. Typed getters also pass a Class that is looked up on first use and cached in a
 * static field.
 */
package com.ralnoro.graphics.util.cell.areabarchart;

import com.ralnoro.graphics.components.areabarchart.AreaBarChartModel;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.CellModel;
import com.ralnoro.graphics.util.cell.SimplePropertyBag;
import com.ralnoro.graphics.util.cell.SimplePropertyBagInterface;
import com.ralnoro.graphics.util.gtk.ColorMapper;

import java.awt.Color;

public class AreaBarChartCellModel extends CellModel {
    
    /**
     * Property names shared by each setter and getter pair; changing one changes where both read
     * and write.
     */
    public static final Object          HEIGHT_AXIS_CELL_MODEL 
                                        = "heightAxisCellModel",
                                        WIDTH_AXIS_CELL_MODEL
                                        = "widthAxisCellModel",
                                        CATEGORY_ROLE = "categoryRole",
                                        SUBGROUP_ROLE = "subgroupRole",
                                        HEIGHT_ROLE = "heightRole",
                                        WIDTH_ROLE = "widthRole",
                                        COLOR_SCHEME = "colorScheme",
                                        COLOR_MAPPER = "colorMapper",
                                        AXIS_WALL_COLOR = "axisWallColor",
                                        AREA_BAR_CHART_MODEL = "areaBarChartModel";
                                        
                                        
    
    /**
     * Hands a bag to the superclass constructor; used only by the public constructor for its
     * defaults bag.
     */
    private AreaBarChartCellModel(SimplePropertyBagInterface propertyDefaults) {
        super(propertyDefaults);
   }
    
    /**
     * The implicit no-argument superclass constructor runs before propertyDefaults is assigned
     * here. The defaults bag is then prepared by building a second model on it.
     */
    public AreaBarChartCellModel() {
        this.propertyDefaults = new SimplePropertyBag();
        // build a model on the defaults bag so the superclass initializes it
        AreaBarChartCellModel temp = new AreaBarChartCellModel( this.propertyDefaults );
        // The temporary model is built only for its constructor's effect on the bag; nothing keeps
        // it.
        temp = null;  
    }

    public void setCategoryRole(Object role) {
        this.properties.set(CATEGORY_ROLE, role);
    }
    
    public Object getCategoryRole() {
        return SimplePropertyBag.Util.getObject(properties, CATEGORY_ROLE, propertyDefaults);
    }
    
    
    public void setSubgroupRole(Object role) {
        this.properties.set(SUBGROUP_ROLE, role);
    }
     
    /**
     * May be null; AreaBarChartCell then builds the chart without subgroups.
     */
    public Object getSubgroupRole() {
        return SimplePropertyBag.Util.getObject(properties, SUBGROUP_ROLE, propertyDefaults);
    }
     
    public void setHeightRole(Object role) {
        this.properties.set(HEIGHT_ROLE, role);
    }
    
    public Object getHeightRole() {
        return SimplePropertyBag.Util.getObject(properties, HEIGHT_ROLE, propertyDefaults);
    }
     
    public void setWidthRole(Object role) {
        this.properties.set(WIDTH_ROLE, role);
    }
    
    public Object getWidthRole() {
        return SimplePropertyBag.Util.getObject(properties, WIDTH_ROLE, propertyDefaults);
    }

    /**
     * Filled on the first getColorScheme call; "[Ljava.awt.Color;" is the JVM's binary name for
     * Color[].
     */
    static Class colorArrayClass = null;
    public void setColorScheme(Color[] colorScheme) {
        this.properties.set(COLOR_SCHEME, colorScheme);
    }
    
    public Color[] getColorScheme() {
        return (Color[]) SimplePropertyBag.Util.getObject(properties, COLOR_SCHEME, propertyDefaults, colorArrayClass==null ? (colorArrayClass = classForName("[Ljava.awt.Color;")) : colorArrayClass);
    }
    
    /**
     * Shared cache for both axis model getters.
     */
    static Class axisCellModelClass = null;
    public void setHeightAxisCellModel(AxisCellModel heightAxisCellModel) {    
        this.properties.set(HEIGHT_AXIS_CELL_MODEL, heightAxisCellModel);
    }
    
    public AxisCellModel getHeightAxisCellModel() {
        // AreaBarChartCell.construct uses the result without a null check, so this must be set
        // before the cell is constructed.
        return (AxisCellModel) SimplePropertyBag.Util.getObject(properties, HEIGHT_AXIS_CELL_MODEL, propertyDefaults, axisCellModelClass==null ? (axisCellModelClass = classForName("com.ralnoro.graphics.util.cell.AxisCellModel")) : axisCellModelClass);
    }

    public void setWidthAxisCellModel(AxisCellModel widthAxisCellModel) {    
        this.properties.set(WIDTH_AXIS_CELL_MODEL, widthAxisCellModel);
    }
    
    public AxisCellModel getWidthAxisCellModel() {
        return (AxisCellModel) SimplePropertyBag.Util.getObject(properties, WIDTH_AXIS_CELL_MODEL, propertyDefaults, axisCellModelClass==null ? (axisCellModelClass = classForName("com.ralnoro.graphics.util.cell.AxisCellModel")) : axisCellModelClass);
    }

    static Class colorMapperClass = null;
    public void setColorMapper(ColorMapper colorMapper) {  
        this.properties.set(COLOR_MAPPER, colorMapper);
    }
    
    public ColorMapper getColorMapper() {
        // AreaBarChartCell casts the result to StringToColorMapper, so the stored mapper must be
        // of that type.
        return (ColorMapper) SimplePropertyBag.Util.getObject(properties, COLOR_MAPPER, propertyDefaults, colorMapperClass==null ? (colorMapperClass = classForName("com.ralnoro.graphics.util.gtk.ColorMapper")) : colorMapperClass);
    }
    
    public void setAxisWallColor (Color wallColor) {    
        this.properties.set(AXIS_WALL_COLOR, wallColor);
    }
    
    public Color getAxisWallColor() {
        // Uses the color helper, which takes no Class argument.
        return SimplePropertyBag.Util.getColor(properties, AXIS_WALL_COLOR, propertyDefaults);
    }
    
    static Class areaBarChartModelClass = null;
    public void setAreabarChartModel(AreaBarChartModel areaBarChartModel) {
        this.properties.set(AREA_BAR_CHART_MODEL, areaBarChartModel);
    }
    
    public AreaBarChartModel getAreabarChartModel() {
        return (AreaBarChartModel) SimplePropertyBag.Util.getObject(properties, AREA_BAR_CHART_MODEL, propertyDefaults, areaBarChartModelClass==null ? (areaBarChartModelClass = classForName("com.ralnoro.graphics.components.areabarchart.AreaBarChartModel")) : areaBarChartModelClass);
    }
    
   
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError with the same message, so the typed
     * getters need no throws clause.
     */
    static Class classForName(String name) {
    	try {
    		return Class.forName(name);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }

}
