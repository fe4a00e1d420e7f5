/*
 * Edits a pie chart in the designer over a PieOverlay. The category column fills both the CATEGORY
 * and COLOR roles, and the response column supplies RESPONSE. build attaches the overlay to the
 * composite, turns off the wall fill, wall edge and axes, and installs a discrete encoder on role
 * 4. setTransparency installs that encoder again after changing the data transparency.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.PieOverlay;

import java.awt.Insets;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;

public class PieComponent extends PlotComponent
{
  /**
   * Creates its own PieOverlay and marks the plot primary through setDefaultValues.
   */
  public PieComponent(StatGraphContext graph)
  {
    super(graph);
    overlay = new PieOverlay();
    PieOverlay pie = (PieOverlay)overlay;
    setDefaultValues();
  }

  private void setDefaultValues()
  {
    setPrimary(true);
  }

  /**
   * Keeps the supplied overlay and does not call setDefaultValues, so this constructor leaves the
   * primary flag as the base class sets it.
   */
  public PieComponent(StatGraphContext graph, Overlay overlay)
  {
    super(graph, overlay);
  }

  public String getCategoryVar()
  {
    String name = getCRD().getColumnName(Roles.CATEGORY);
    return name;
  }

  /**
   * Maps one column to both CATEGORY and COLOR, so slice colours follow the category; a null name
   * leaves both roles as they are.
   */
  public void setCategoryVar(String name)
  {
    if (name == null) {
      return;
    }
    mapName2Role(name, Roles.CATEGORY);
    mapName2Role(name, Roles.COLOR);
    overlay.addRole("CATEGORY", getCRD().getColumnLabel(Roles.CATEGORY));
  }

  public String getResponseVar()
  {
    String name = getCRD().getColumnName(Roles.RESPONSE);
    return name;
  }

  public void setResponseVar(String name)
  {
    if (name == null) {
      return;
    }
    mapName2Role(name, Roles.RESPONSE);
    overlay.addRole("RESPONSE", getCRD().getColumnLabel(Roles.RESPONSE));
  }

  public void build()
  {
    overlay.setModel(getCRD());
    overlay.reconnect();
    Simple2DOverlayComposite soc = getComposite();
    soc.addOverlay(overlay);
    soc.getWall().setFillOn(false);
    soc.getWall().setEdgeOn(false);
    soc.setAxesVisible(false);
    setDiscreteEncoder((byte) 4);
  }

  /**
   * Installs the discrete encoder again after the overlay's transparency changes, then records
   * dataTransparency as a decimal string; for example, 0.25 becomes "0.25".
   */
  public void setTransparency(double transparency)
  {
    overlay.setDataTransparency(transparency);
    setDiscreteEncoder((byte) 4);
    updateAttr("dataTransparency", Double.toString(transparency));
    redraw();
  }
  /**
   * Both margin setters do nothing for a pie.
   */
  public void setInnerMargin(Insets margin) { }
  public void setOuterMargin(Insets margin) { }

  protected String[] getSupportedRoles()
  {
    return new String[] {"category", "response"};
  }

  protected String[] getSyntaxNames()
  {
    return new String[] { "PieChartParm" };
  }

  protected String getRequiredRole()
  {
    return "category";
  }

  /**
   * Copies the element, name, data model and both role columns before copyAllAttrs; unlike the
   * band clone, it always copies the data.
   */
  public PlotComponent clonePlot()
  {
    PieComponent np = new PieComponent(graph);
    np.setSyntaxElement(getSyntaxElement());
    np.setElementName(getElementName());
    np.setDataModel(getDataModel());
    np.setCategoryVar(getCategoryVar());
    np.setResponseVar(getResponseVar());
    PlotComponent.copyAllAttrs(this, np);
    return np;
  }

}
