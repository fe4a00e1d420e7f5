package com.ralnoro.graphics.components;

import java.awt.Shape;

/**
 * A data zone used to track legend labels.  The object
 * maintains the name of the data in a label to identifying
 * the category associated with a label.
 */

public class LabelZoneList extends DataZone
{
  /**
   * Name of the data in the label this object represents.
   */
  private final String name;

  /**
   * The value of the label associated with this zone.
   */
  private final String label;

  /**
   * The drill-icon associated with the label.
   */
  private final DataZone drillIcon;

  /**
   * A reference for the next object in the list.
   */
  private final LabelZoneList next;


  /**
   * Initializes <code>LabelZoneList</code> with the data zone for the
   * label, labels name, label value, drill icon, and the next label zone.
   * @param zone data zone of the label.
   * @param name name of the data in the label.
   * @param label value of the label.
   * @param dataZone icon to use for drill indication on the label.
   * @param next next label zone in the list.
   */
  public LabelZoneList(Shape zone,String name, String label,
                       DataZone dataZone, LabelZoneList next)
  {
    // All fields are final, so a list is built by prepending. Each new node takes the current head
    // as next, and a null next ends the chain.
    super(zone);
    this.name = name;
    this.label = label;
    drillIcon = dataZone;
    this.next   = next;
  }


  /**
   * Initializes <code>LabelZoneList</code> with the data zone for the
   * label, labels name, label value, and the next label zone, without a drill icon.
   * @param zone data zone of the label.
   * @param name name of the data in the label.
   * @param label value of the label.
   * @param next next label zone in the list.
   */
  public LabelZoneList(Shape zone,String name, String label,LabelZoneList next)
  {
    // Nodes created here carry a null drill icon, so callers of getDrillIcon must allow for that.
    this(zone, name, label, null, next);
  }


  /**
   * Gets the name of the data in the label this object represents.
   * @return the name of the data in the label this object represents.
   */
  public String getName()
  {
    return name;
  }


  /**
   * Gets the value of the label associated with this zone.
   * @return the value of the label associated with this zone.
   */
  public String getLabel()
  {
    return label;
  }


  /**
   * Gets the drill-icon associated with the label.
   * @return the drill-icon associated with the label.
   */
  public DataZone getDrillIcon()
  {
    return drillIcon;
  }


  /**
   * Gets the next object in the list of label zones.
   * @return the next object in the list, or <code>null</code>.
   */
  public LabelZoneList getNext()
  {
    return next;
  }
  
}
