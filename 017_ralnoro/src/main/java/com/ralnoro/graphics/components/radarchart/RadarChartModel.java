package com.ralnoro.graphics.components.radarchart;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.ConstantCollection;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.RB;
import com.ralnoro.util.Util;

/**
 * Contains main graph layout/display properties for
 * the RadarChart component.
 */
public class RadarChartModel extends GraphModel {
    private GraphMatrixAxisModel         rowAxisModel       = new GraphMatrixAxisModel();
    private GraphMatrixAxisModel         columnAxisModel    = new GraphMatrixAxisModel();
    private LegendModel                  colorLegendModel   = new LegendModel();
    private AxisModel                    axisModel          = new AxisModel();
    private AxisWallModel                axisWallModel      = new AxisWallModel();

    private double                       startAngle         = 0.0;
    private int                          radarType          = GraphConstants.RADAR_TYPE_WEDGE;
    private boolean                      filledRadar        = true;
    private boolean                      uniformAxes        = true;
    private int                          missingPolicy      = GraphConstants.AUTOMATIC;


    /**
     * copy all fields from another model to this one
     * @param source model from which fields are copied
     */
    public final void apply( RadarChartModel source) {
      // A null source is a no-op: nothing is copied and no event fires.
      if(source==null) return ;
      // Events are off for the whole copy, so listeners see one combined change after it rather
      // than one event per field and nested model.
      this.disablePropertyChange() ;
      super.apply( source) ;
      // Nested models are applied into this model's own instances and never reassigned, so the
      // objects registered in the constructor stay in place.
      rowAxisModel.apply( source.rowAxisModel);
      columnAxisModel.apply( source.columnAxisModel);
      startAngle         = source.startAngle;
      radarType          = source.radarType;
      filledRadar        = source.filledRadar;
      uniformAxes        = source.uniformAxes;
      missingPolicy      = source.missingPolicy;
      axisModel.apply( source.axisModel);
      axisWallModel.apply( source.axisWallModel);
      colorLegendModel.apply( source.colorLegendModel) ;
      this.enablePropertyChange() ;
      // The empty property name with this as the new value announces that the whole model may have
      // changed. Events are re-enabled first so this event can go out.
      this.firePropertyChange( "", null, this) ;
    }


  /**
   * Creates RadarChartModel and sets the contained models (column axis, row axis,
   * axis, axisWall, and colorLegendModel) to be the GraphModel's
   * containedModels
   */
  public RadarChartModel() {
    // Registers the initial instances under these names. The setters below replace fields but do
    // not re-register, so only these instances are known to the base model under these names.
    setContainedModel("rowAxisModel", rowAxisModel);
    setContainedModel("columnAxisModel", columnAxisModel);
    setContainedModel("axisModel", axisModel );
    setContainedModel("axisWallModel", axisWallModel);
    setContainedModel("LegendModel", colorLegendModel);
  }


  /**
   * sets the row axis model
   * @param rowAxisModel axis model for row
   * @throws IllegalArgumentException if rowAxisModel is null
   * @see #getRowAxisModel
   */
  public final void setRowAxisModel( GraphMatrixAxisModel rowAxisModel) throws IllegalArgumentException
  {
    // Null is rejected here, and the field starts non-null and apply never reassigns it, so
    // getRowAxisModel never returns null.
    if (rowAxisModel == null)
      throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));

    GraphMatrixAxisModel old = this.rowAxisModel;
    this.rowAxisModel = rowAxisModel;
    firePropertyChange("rowAxisModel", old, this.rowAxisModel);
  }


  /**
   * gets the row axis model
   * @return AxisModel axis model of row axis
   * @see #setRowAxisModel
   */
  public final GraphMatrixAxisModel getRowAxisModel() {
    return rowAxisModel;
  }


  /**
   * sets the column axis model
   * @param columnAxisModel axis model for column axis
   * @throws IllegalArgumentException if columnAxisModel is null
   * @see #getColumnAxisModel
   */
  public final void setColumnAxisModel( GraphMatrixAxisModel columnAxisModel) throws IllegalArgumentException
  {
    // Same rule as the row axis: getColumnAxisModel never returns null.
    if (columnAxisModel == null)
      throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));

    GraphMatrixAxisModel old = this.columnAxisModel;
    this.columnAxisModel = columnAxisModel;
    firePropertyChange("columnAxisModel", old, this.columnAxisModel);
  }


  /**
   * gets the column axis model
   * @return AxisModel axis model of column axis
   * @see #setColumnAxisModel
   */
  public final GraphMatrixAxisModel getColumnAxisModel() {
    return columnAxisModel;
  }


  /**
   * Specifies type of radar (10900 to 10903)
   * @param radarType new type of radar
   * @throws IllegalArgumentException if radarType is not a known type
   * @see #getRadarType
   */
  public final void setRadarType( int radarType) throws IllegalArgumentException
  {
    // Only the four codes 10900 to 10903 are accepted. The default of 10903 lies in that range.
    // Any other value throws before the field changes, and no event fires.
    switch(radarType) {
      case GraphConstants.RADAR_TYPE_RADIAL:
      case GraphConstants.RADAR_TYPE_SPOKE:
      case GraphConstants.RADAR_TYPE_POLYGON:
      case GraphConstants.RADAR_TYPE_WEDGE:
        int old = this.radarType;
        this.radarType = radarType;
        firePropertyChange("radarType", old, this.radarType);
        return;
      default:
        throw new IllegalArgumentException();
    }
  }


  /**
   * returns current radarType
   * @return int radarType
   * @see #setRadarType
   */
  public final int getRadarType()
  {
    return radarType;
  }


  /**
   * Defines the LegendModel for the RadarChart
   * @param colorLegendModel LegendModel for color classification axis
   * @exception IllegalArgumentException if null legend model
   * @see #getColorLegendModel
   */
  public final void setColorLegendModel( LegendModel colorLegendModel) throws IllegalArgumentException
  {
    // Rejecting null keeps getColorLegendModel from ever returning null.
    if(colorLegendModel==null) throw new IllegalArgumentException();
    LegendModel old = this.colorLegendModel;
    this.colorLegendModel = colorLegendModel;
    firePropertyChange("colorLegendModel", old, this.colorLegendModel);
  }


  /**
   * return legend model for color classification axis
   * @return legend model for color classification axis
   * @see #setColorLegendModel
   */
  public final LegendModel getColorLegendModel()
  {
    return colorLegendModel;
  }

  /**
   * Sets the model for the axis line
   * @param axisModel AxisModel class
   * @exception IllegalArgumentException if null axis model
   * @see #getAxisModel
   */
  public final void setAxisModel( AxisModel axisModel) throws IllegalArgumentException
  {
    // Rejecting null keeps getAxisModel from ever returning null.
    if(axisModel==null) throw new IllegalArgumentException();
    AxisModel old = this.axisModel;
    this.axisModel = axisModel;
    firePropertyChange("axisModel", old, this.axisModel);
  }


  /**
   * return axis model for axis line
   * @return axis line model
   * @see #setAxisModel
   */
  public final AxisModel getAxisModel()
  {
    return axisModel;
  }


  /**
   * Sets the starting angle
   * @param startAngle double
   * @see #getStartAngle
   */
  public final void setStartAngle( double startAngle)
  {
    // No range check: negative angles, values past a full turn and NaN are stored as given.
    double old = this.startAngle;
    this.startAngle = startAngle;
    firePropertyChange("startAngle", old, this.startAngle);
  }


  /**
   * return starting angle of radar
   * @return starting angle
   * @see #setStartAngle
   */
  public final double getStartAngle()
  {
    return startAngle;
  }


  /**
   * Sets filling of area of radar chart
   * @param filledRadar boolean
   * @see #isFilledRadar
   */
  public final void setFilledRadar( boolean filledRadar)
  {
    boolean old = this.filledRadar;
    this.filledRadar = filledRadar;
    firePropertyChange("filledRadar", old, this.filledRadar);
  }

  /**
   * return filled radar status
   * @return filled radar status
   * @see #setFilledRadar
   */
  public final boolean isFilledRadar()
  {
    return filledRadar;
  }


  /**
   * Sets the model for the axis wall
   * @param axisWallModel AxisWallModel class
   * @exception IllegalArgumentException if null axisWallModel model
   * @see #getAxisWallModel
   */
  public final void setAxisWallModel( AxisWallModel axisWallModel) throws IllegalArgumentException
  {
    // Rejecting null keeps getAxisWallModel from ever returning null.
    if(axisWallModel==null) throw new IllegalArgumentException();
    AxisWallModel old = this.axisWallModel;
    this.axisWallModel = axisWallModel;
    firePropertyChange("axisWallModel", old, this.axisWallModel);
  }


  /**
   * return axis wall model
   * @return axis wall line model
   * @see #setAxisWallModel
   */
  public final AxisWallModel getAxisWallModel()
  {
    return axisWallModel;
  }


  /**
   * turn uniform axes on or off
   * @param uniformAxes true if axes should be uniformly scaled
   * @see #isUniformAxes
   */
  public final void setUniformAxes( boolean uniformAxes)
  {
    boolean old = this.uniformAxes;
    this.uniformAxes = uniformAxes;
    firePropertyChange("uniformAxes", old, this.uniformAxes);
  }


  /**
   * return uniform axes status
   * @return uniformAxes? true if axes should be uniformly scaled
   * @see #setUniformAxes
   */
  public final boolean isUniformAxes()
  {
    return uniformAxes;
  }


  /**
   * Specify policy for handling missing data values
   * @param missingPolicy one of the values accepted by GraphConstants.TRI
   * */
  public final void setMissingPolicy( int missingPolicy)
  {
    // Validation runs before the field is written, so a value that validate rejects leaves the
    // policy and listeners untouched.
    GraphConstants.TRI.validate( missingPolicy);
    int old = this.missingPolicy;
    this.missingPolicy = missingPolicy;
    firePropertyChange("missingPolicy", old, this.missingPolicy);
  }


  /**
   * get current policy for handling missing data values
   * @return missing value policy
   * @see #setMissingPolicy
   */
  public final int getMissingPolicy()
  {
    return missingPolicy;
  }


  /**
   * @see Object#hashCode()
   * @return hash code
   */
  public int hashCode()
  {
    // Equal models always share a class, so a per-class hash stays consistent with equals even as
    // the compared fields change. Every instance of a class gets the same hash.
    return this.getClass().getName().hashCode();
  }


  /**
   * compare RadarChartModels for equality
   * @param o other radar chart model
   * @return true if equivalent to other RadarChartModel
   */
  public boolean equals(Object o)
  {
    boolean result = false;

    if (this == o)
    {
      result = true;
    }
    else if (o != null && this.getClass().equals(o.getClass()))
    {
      RadarChartModel modelObj = (RadarChartModel) o;

      // startAngle is compared with ==. For example, 0.0 and -0.0 count as equal, while two NaN
      // angles do not.
      result = (radarType == modelObj.radarType &&
                startAngle == modelObj.startAngle &&
                filledRadar == modelObj.filledRadar &&
                uniformAxes == modelObj.uniformAxes &&
                missingPolicy == modelObj.missingPolicy &&
                Util.equal(rowAxisModel, modelObj.rowAxisModel)       &&
                Util.equal(columnAxisModel, modelObj.columnAxisModel) &&
                Util.equal(colorLegendModel, modelObj.colorLegendModel)     &&
                Util.equal(axisWallModel, modelObj.axisWallModel)     &&
                Util.equal(axisModel, modelObj.axisModel)             &&
                super.equals(modelObj));
    }

    return result;
  }

  /**
   * The radar types (GraphConstants.RADAR_TYPE_RADIAL to RADAR_TYPE_WEDGE) with their names.
   */
  public static final ConstantCollection RADAR_TYPE = GraphConstants.RADAR_TYPE;


  /**
   * Sets the model up as a wind rose: one spoke per direction (radial type), the first
   * direction at the top and the others clockwise, spokes not filled, and one scale for all
   * directions.
   */
  public final void applyWindroseSettings()
  {
    this.disablePropertyChange() ;
    setRadarType( GraphConstants.RADAR_TYPE_RADIAL);
    setStartAngle( 0.0);
    setFilledRadar( false);
    setUniformAxes( true);
    this.enablePropertyChange() ;
    this.firePropertyChange( "", null, this) ;
  }


  /**
   * Sets the model up as a rose diagram of sectors: filled wedges (wedge type) whose radii show
   * the values, the first category at the top and the others clockwise, and one scale for all
   * categories.
   */
  public final void applyFlorenceSettings()
  {
    this.disablePropertyChange() ;
    setRadarType( GraphConstants.RADAR_TYPE_WEDGE);
    setStartAngle( 0.0);
    setFilledRadar( true);
    setUniformAxes( true);
    this.enablePropertyChange() ;
    this.firePropertyChange( "", null, this) ;
  }
}
