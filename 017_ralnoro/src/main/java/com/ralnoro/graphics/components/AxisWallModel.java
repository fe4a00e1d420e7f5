package com.ralnoro.graphics.components;

import com.ralnoro.util.Util;

/**
 * <P> An AxisWallModel is a ModelBase subclass for specification of AxisWall attributes.
 **/

public class AxisWallModel extends ModelBase
{
  private FillStyle wallFillStyle;
  private FillStyle floorFillStyle;

  /**
   * Copies both fill styles into this model's own instances, so the objects registered in the
   * constructor stay registered. A null argument is ignored, and one change with an empty name is
   * fired at the end.
   */
  public final void apply(AxisWallModel that)
  {
    if(that == null)
      return;

    disablePropertyChange();
    
    this.wallFillStyle.apply(that.wallFillStyle);
    this.floorFillStyle.apply(that.floorFillStyle);
    
    enablePropertyChange();
    firePropertyChange("", null, this); 
  }

  public AxisWallModel()
  {
    wallFillStyle = new FillStyle();
    floorFillStyle = new FillStyle();

    setContainedModel("wallFillStyle", wallFillStyle);
    setContainedModel("floorFillStyle", floorFillStyle);
  }

  /**
   * <P> Sets shading attributes of the AxisWall.
   *
   * @see FillStyle
   **/
  public final void setWallFillStyle ( FillStyle newWallFillStyle )
     throws IllegalArgumentException
  {
    // Rejecting null keeps the fill style getters from returning null.
    if(newWallFillStyle == null)
      throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));

    FillStyle oldWallFillStyle = this.wallFillStyle;
    this.wallFillStyle = newWallFillStyle;
    firePropertyChange("wallFillStyle", oldWallFillStyle, newWallFillStyle);
  }
  /**
   * <P> Gets shading attributes of the AxisWall.
   *
   * @see FillStyle
   **/
  public final FillStyle getWallFillStyle()
  {
    return wallFillStyle;
  }

  /**
   * <P> Sets shading attributes of the Floor for the AxisWalls
   *
   * @see FillStyle
   **/
  public final void setFloorFillStyle ( FillStyle newFloorFillStyle )
     throws IllegalArgumentException
  {
    if(newFloorFillStyle == null)
      throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));

    FillStyle oldFloorFillStyle = this.floorFillStyle;
    this.floorFillStyle = newFloorFillStyle;
    firePropertyChange("floorFillStyle", oldFloorFillStyle, newFloorFillStyle);
  }
  /**
   * <P> Gets shading attributes of the Floor for the AxisWall.
   *
   * @see FillStyle
   **/
  public final FillStyle getFloorFillStyle()
  {
    return floorFillStyle;
  }

  /**
   * Exact class match, then both fill styles, then super.equals.
   */
  public boolean equals (Object rhs)
  {
    if(this == rhs)
      return true;
    if(rhs == null || !getClass().equals (rhs.getClass()))
      return false;
    AxisWallModel rhsModel = (AxisWallModel) rhs;
    boolean rc =
      Util.equal(this.wallFillStyle, rhsModel.wallFillStyle) &&
      Util.equal(this.floorFillStyle, rhsModel.floorFillStyle) &&
      super.equals (rhs);
    return rc;
  }

  /**
   * The class-name hash agrees with equals, which requires the same class.
   */
  public int hashCode ()
  {
    return this.getClass().getName().hashCode();
  }

}
