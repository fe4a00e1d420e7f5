package com.ralnoro.graphics.util.cell.areabarchart;

import com.ralnoro.graphics.components.areabarchart.AreaBarChartModel;
import com.ralnoro.graphics.util.cell.MatrixModel;
import com.ralnoro.graphics.util.cell.SimplePropertyBag;

/** 
 * 
 * AreaBarChartMatrixModel contains properties for role-based 
 * assignment of data to an AreaBarChartMatrix.
 * 
 *
 */
public class AreaBarChartMatrixModel extends MatrixModel {
   /**
    * These are keys into the property bag. The values stored under them are the roles looked up in
    * the DataSource.
    */
   public static final Object CATEGORY_ROLE="categoryRole";
   public static final Object SUBGROUP_ROLE="subgroupRole";
   public static final Object WIDTH_ROLE="widthRole";
   public static final Object HEIGHT_ROLE="heightRole";
   public static final Object AREA_BAR_CHART_MODEL="areaBarChartModel";
   
   
   /**
    * Set the role of the category variable assigned to this
    * <code>AreaBarChartMatrix</code>.
    * 
    * @param categoryRole
    *                      The role of the category variable assigned
    *                      to this <code>AreaBarChartMatrix</code>.
    */
   public void setCategoryRole(Object categoryRole) {
      properties.set(CATEGORY_ROLE,categoryRole);
   }
   
   /**
    * Return the role of the category variable assigned to this
    * <code>AreaBarChartMatrix</code>.
    * 
    * @return The role of the category variable assigned
    *          to this <code>AreaBarChartMatrix</code>.
    */
   public Object getCategoryRole() {
      // If the role was never set, the value comes from propertyDefaults.
      return SimplePropertyBag.Util.getObject(properties,CATEGORY_ROLE,propertyDefaults);
   }
   
   /**
    * Set the role of the subgroup variable assigned to this
    * <code>AreaBarChartMatrix</code>.
    * 
    * @param subgroupRole 
    *                      The role of the subgroup variable assigned
    *                      to this <code>AreaBarChartMatrix</code>.
    */
   public void setSubgroupRole(Object subgroupRole) {
      properties.set(SUBGROUP_ROLE,subgroupRole);
   }
   
   /**
    * Return the role of the subgroup variable assigned to this
    * <code>AreaBarChartMatrix</code>.
    * 
    * @return The role of the subgroup variable assigned
    *          to this <code>AreaBarChartMatrix</code>.
    */
   public Object getSubgroupRole() {
      return SimplePropertyBag.Util.getObject(properties,SUBGROUP_ROLE,propertyDefaults);
   }
   
   /**
    * Set the role of the width variable assigned to this
    * <code>AreaBarChartMatrix</code>.
    * 
    * @param widthRole The role of the width variable assigned
    *                   to this <code>AreaBarChartMatrix</code>.
    */
   public void setWidthRole(Object widthRole) {
      properties.set(WIDTH_ROLE,widthRole);
   }
   
   /**
    * Return the role of the width variable assigned to this
    * <code>AreaBarChartMatrix</code>.
    * 
    * @return The role of the width variable assigned
    *          to this <code>AreaBarChartMatrix</code>.
    */
   public Object getWidthRole() {
      return SimplePropertyBag.Util.getObject(properties,WIDTH_ROLE,propertyDefaults);
   }
      
   /**
    * Set the height role
    * @param heightRole
    */
   public void setHeightRole(Object heightRole) {
      properties.set(HEIGHT_ROLE,heightRole);
   }
   
   /**
    * Return the height role
    * @return The heightRole
    */
   public Object getHeightRole() {
      return SimplePropertyBag.Util.getObject(properties,HEIGHT_ROLE,propertyDefaults);
   }
   
   /**
    * Set the <code>areabarChartModel</code> specifying the detailed 
    * layout and appearance of the <code>AreaBarChartMatrix</code>.
    * 
    * @param areaBarChartModel                The model specifying the 
    *                                          detailed layout and
    *                                          appearance of the
    *                                          <code>AreaBarChartMatrix</code>.
    */
   public void setAreabarChartModel(AreaBarChartModel areaBarChartModel) {
      properties.set(AREA_BAR_CHART_MODEL,areaBarChartModel);
   }
  
   /**
    * Return the <code>AreabarChartModel</code> specifying the
    * detailed layout and appearance of the <code>AreaBarChartMatrix</code>.
    * @return The <code>AreabarChartModel</code> specifying the
    * detailed layout and appearance of the <code>AreaBarChartMatrix</code>.
    */
   public AreaBarChartModel getAreabarChartModel() {
      // The class object is looked up once and cached in a static field. The check is
      // unsynchronized, but concurrent first calls resolve the same class, so the worst case is a
      // repeated lookup.
      return (AreaBarChartModel)SimplePropertyBag.Util.getObject(properties,AREA_BAR_CHART_MODEL,propertyDefaults,areaBarChartModelClass!=null?areaBarChartModelClass : (areaBarChartModelClass = classForName("com.ralnoro.graphics.components.areabarchart.AreaBarChartModel")));
   }
   
   // model class, looked up by name on first use
   static Class areaBarChartModelClass;
   /**
    * The checked ClassNotFoundException becomes NoClassDefFoundError, so getters need no throws
    * clause.
    */
   static Class classForName(String s) {
      try {
         return Class.forName(s);
      }
      catch (ClassNotFoundException cnfe) {
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
   }
   
   
}
