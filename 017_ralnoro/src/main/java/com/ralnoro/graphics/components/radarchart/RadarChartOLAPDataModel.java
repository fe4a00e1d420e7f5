package com.ralnoro.graphics.components.radarchart;

import com.ralnoro.storage.olap.OLAPDataSetInterface;

/**
 * Model to store data from an OLAP cube in the specific form
 * required for a RadarChart.
 *
 * @see RadarChartModel
 */
public class RadarChartOLAPDataModel extends RadarChartDataModel {

    private  boolean                     subgroupEnabled       = false;
    private  OLAPDataSetInterface        model                 = null;


    /**
     * copy all fields from another model to this one
     * @param source model from which fields are copied
     */
    public final void apply( RadarChartOLAPDataModel source)
    {
      // A null source is a no-op with no event.
      if(source==null) return ;
      subgroupEnabled = source.subgroupEnabled ;
      // Only the reference is copied, so both models then share the same data set.
      model = source.model ;
      // One catch-all event with an empty name tells listeners the whole model may have changed.
      this.firePropertyChange( "", null, this) ;
    }

  /**
   * Creates an empty model
   */
  public RadarChartOLAPDataModel() {
  }

  /**
   * Creates a new RadarChartOLAPDataModel from the supplied OLAPDataSet
   */
  public RadarChartOLAPDataModel(OLAPDataSetInterface model) {
    // Chained through this() so any setup in the no-argument constructor also runs for these
    // constructors.
    this();
    this.model = model;
  }

  /**
   * Creates a new RadarChartOLAPDataModel from the supplied model and if drill
   * to subgroup is enabled.
   */
  public RadarChartOLAPDataModel(OLAPDataSetInterface model,
                                 boolean subgroupEnabled) {
    this(model);
    this.subgroupEnabled = subgroupEnabled;
  }

  /**
   * sets flag to indicate if we are drilling down to subgroup level or to complete cube
   * @param drilldownFlag if true we are drilling down to subgroup level, otherwise complete cube
   */
  public final void setSubgroupEnabled(boolean drilldownFlag) {
    boolean old=subgroupEnabled;
    subgroupEnabled=drilldownFlag;
    // The flag is boxed because this call passes objects for the old and new values.
    this.firePropertyChange("subgroupEnabled", new Boolean(old), new Boolean(subgroupEnabled));
  }

  /**
   * return status of drilldown flag (are we in complete cube or subgroup level)
   * @return boolean, true if drilling down to subgroup level
   */
  public final boolean isSubgroupEnabled() {
    return subgroupEnabled;
  }


  /**
   * Sets the data model
   */
  public final void setModel(OLAPDataSetInterface model) {
    OLAPDataSetInterface old = this.model;
    // Null is accepted and clears the data set.
    this.model = model;
    firePropertyChange("model", old, this.model);
  }

  /**
   * Gets the data model
   */
  public final OLAPDataSetInterface getModel() {
    return model;
  }


  /**
   * compare RadarChartOLAPDataModels for equality
   * @param obj other RadarChartOLAPDataModel model
   * @return true if equivalent to other RadarChartOLAPDataModel
   */
  public boolean equals(Object obj)
  {
    boolean result = false;
    if ( this == obj )
    {
      result = true;
    }
    else if ( obj != null && this.getClass().equals( obj.getClass() ) )
    {
      RadarChartOLAPDataModel dm = (RadarChartOLAPDataModel) obj;
      // The data set is compared by identity. Two models over distinct but equivalent data sets
      // are unequal.
      result = (this.model == dm.model) &&
               (this.subgroupEnabled == dm.subgroupEnabled) &&
               super.equals( dm);
    }

    return result;
  }

 /**
  * Generates hashcode value for RadarChartOLAPDataModel
  * @return hashcode for RadarChartOLAPDataModel
  */
  public int hashCode()
  {
    // A per-class hash stays consistent with equals, because equal instances always share a class
    // and the compared fields can change.
    return this.getClass().getName().hashCode();
  }


  private static final  String MODEL    = "model" ;
}
