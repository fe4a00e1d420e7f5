/*
 * Holds the tile chart matrix settings as keyed entries in the property bag inherited from
 * MatrixModel. Each setter stores its value under one of the static string keys, and each getter
 * reads that key back through SimplePropertyBag.Util, falling back to propertyDefaults. The three
 * typed getters also pass the expected class, which is loaded by name on first use and cached in a
 * static field. TileChartMatrix reads the roles and styles when it builds its cells and writes the
 * tile values back after painting.
 */
package com.ralnoro.graphics.util.cell.tilechart;

import com.ralnoro.graphics.components.tilechart.TileChartModel;
import com.ralnoro.graphics.util.cell.MatrixModel;
import com.ralnoro.graphics.util.cell.SimplePropertyBag;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;

/**
 *  A Model class for a tile chart matrix.
 */
public class TileChartMatrixModel extends MatrixModel {
  
  /**
   * Property keys, assigned plain string values in the static block; a setter and its getter must
   * use the same key for the value to round-trip.
   */
  public static final Object ID_ROLE;
  public static final Object SIZE_ROLE;
  public static final Object COLOR_ROLE;
  public static final Object AUX_ROLE;
  public static final Object SIZE_SELECTION_ROLE;
  public static final Object COLOR_SELECTION_ROLE;
  public static final Object ORIENTATION;
  /**
   * Holds the key string tileChartModel, which both the setter and the getter of the
   * tileChartModel property use.
   */
  public static final Object RECTANGULAR_TREE_MAP_CHART_MODEL;
  public static final Object DATA_TREE; 
  public static final Object TILE_VALUES;
  
  static {
    ID_ROLE = "idRole";
    SIZE_ROLE = "sizeRole";
    COLOR_ROLE = "colorRole";
    AUX_ROLE = "auxRole";
    SIZE_SELECTION_ROLE = "sizeSelectionRole";
    COLOR_SELECTION_ROLE = "colorSelectionRole";
    ORIENTATION = "orientation";
    RECTANGULAR_TREE_MAP_CHART_MODEL = "tileChartModel";
    DATA_TREE = "dataTree";
    TILE_VALUES = "tileValues";
  }
  
  /**
   *  JavaBeans property "idRole".
   */
  public void setIdRole(Object values) {
    properties.set(ID_ROLE, values);
  }
  
  /**
   *  JavaBeans property "idRole".
   */
  public Object getIdRole() {
    // The id role is what TileChartMatrix requires a variable for before it builds anything.
    return SimplePropertyBag.Util.getObject(properties, ID_ROLE, propertyDefaults);
  }
  
  /**
   *  JavaBeans property "sizeRole".
   */
  public void setSizeRole(Object values) {
    properties.set(SIZE_ROLE, values);
  }
  
  /**
   *  JavaBeans property "sizeRole".
   */
  public Object getSizeRole() {
    // Names the variable whose numeric values must not all be missing when the matrix is built.
    return SimplePropertyBag.Util.getObject(properties, SIZE_ROLE, propertyDefaults);
  }
  
  /**
   *  JavaBeans property "colorRole".
   */
  public void setColorRole(Object values) {
    properties.set(COLOR_ROLE, values);
  }
  
  /**
   *  JavaBeans property "colorRole".
   */
  public Object getColorRole() {
    // When no variable fills this role, TileChartMatrix builds no color legend.
    return SimplePropertyBag.Util.getObject(properties, COLOR_ROLE, propertyDefaults);
  }
  
  /**
   *  JavaBeans property "auxRole".
   */
  public void setAuxRole(Object values) {
    properties.set(AUX_ROLE, values);
  }
  
  /**
   *  JavaBeans property "auxRole".
   */
  public Object getAuxRole() {
    return SimplePropertyBag.Util.getObject(properties, AUX_ROLE, propertyDefaults);
  }
  
  /**
   *  JavaBeans property "sizeSelectionRole".
   */
  public void setSizeSelectionRole(Object values) {
    properties.set(SIZE_SELECTION_ROLE, values);
  }
  
  /**
   *  JavaBeans property "sizeSelectionRole".
   */
  public Object getSizeSelectionRole() {
    return SimplePropertyBag.Util.getObject(properties, SIZE_SELECTION_ROLE, propertyDefaults);
  }
  
  /**
   *  JavaBeans property "colorSelectionRole".
   */
  public void setColorSelectionRole(Object values) {
    properties.set(COLOR_SELECTION_ROLE, values);
  }
  
  /**
   *  JavaBeans property "colorSelectionRole".
   */
  public Object getColorSelectionRole() {
    return SimplePropertyBag.Util.getObject(properties, COLOR_SELECTION_ROLE, propertyDefaults);
  }
  
  /**
   *  JavaBeans property "tileChartModel".
   */
  public void setTileChartModel(TileChartModel model) {
    properties.set(RECTANGULAR_TREE_MAP_CHART_MODEL, model);
  }
  
  /**
   *  JavaBeans property "tileChartModel".
   */
  public TileChartModel getTileChartModel() {
    // Class.forName runs only while the cached field is null, so later calls reuse the loaded
    // class for the typed lookup.
    return (TileChartModel)SimplePropertyBag.Util.getObject(properties, RECTANGULAR_TREE_MAP_CHART_MODEL, propertyDefaults, tileChartModelClass == null ? tileChartModelClass = loadClass("com.ralnoro.graphics.components.tilechart.TileChartModel") : tileChartModelClass);
  }
  
  /**
   *  JavaBeans property "dataTree".
   */
  public void setDataTree(DataTreeGroupNode hierarchy) {
    properties.set(DATA_TREE, hierarchy);
  }
  
  /**
   *  JavaBeans property "dataTree".
   */
  public DataTreeGroupNode getDataTree() {
    // Uses the same lazy class cache as the tileChartModel property, through its own static field.
    return (DataTreeGroupNode)SimplePropertyBag.Util.getObject(properties, DATA_TREE, propertyDefaults, dataTreeGroupNodeClass == null ? dataTreeGroupNodeClass = loadClass("com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode") : dataTreeGroupNodeClass);
  }
  
  /**
   *  JavaBeans property "tileValues".
   */
  public void setTileValues(String[] stringArr) {
    // TileChartMatrix fills this with the first cell's tile values once that cell has been
    // painted.
    properties.set(TILE_VALUES, stringArr);
  }
  
  /**
   *  JavaBeans property "tileValues".
   */
  public String[] getTileValues() {
    // The class for String[] is loaded through its JVM descriptor name, since an array type has no
    // ordinary class name.
    return (String[])SimplePropertyBag.Util.getObject(properties, TILE_VALUES, propertyDefaults, stringArrayClass == null ? stringArrayClass = loadClass("[Ljava.lang.String;") : stringArrayClass);
  }
  
  /**
   * Turns a missing class into NoClassDefFoundError, an Error, so the getters need no
   * checked-exception handling.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
  
  /**
   * Caches for loadClass results, each filled on the first call of its getter.
   */
  static Class tileChartModelClass;
  static Class dataTreeGroupNodeClass;
  static Class stringArrayClass;
}
