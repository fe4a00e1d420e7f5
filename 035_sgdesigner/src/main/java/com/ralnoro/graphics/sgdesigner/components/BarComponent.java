/*
 * Wraps a BarOverlay chart layer for the graph designer, keeping the overlay's drawing state and
 * the plot's XML element in step. Each setter changes the overlay, records the change through
 * updateAttr or bundle attributes, often flags the legend for update, and then redraws or runs a
 * full update. Data variables (category, response, group, url, upper and lower error) are mapped
 * onto CRD roles and registered as overlay roles, and setEncoders, run after build, installs the
 * group color encoders. The editingState field switches the line-style accessors between the bar
 * outline and the error bar style, so callers editing error bars set it to 1 first and back to 0
 * afterwards. toGTLCode turns a saved element back into template code, and resetMove followed by
 * moveBar supports drag editing of bar width and offset.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BarOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.FillStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.LineStyleElementInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerBarInterface;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.ValueMap;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * This class is the wrapper class for the Bar Chart Plot
 *
 *
 */

public  class BarComponent  extends PlotComponent
  implements DesignerBarInterface, DefaultAreaInterface, FillStyleElementInterface, LineStyleElementInterface
{

  /**
   * Orientation is drawing the bars vertically.
   */
  public final static byte VERTICAL = 0;
  /**
   * Orientation is drawing the bars horizontally.
   */
  public final static byte HORIZONTAL = 1;

  /** true if data values should be computed for the chart. **/
  protected boolean computed = true;

  /**
   * Create a new computed BarPlot with the given orientation.
   */
  public BarComponent(StatGraphContext graph, byte orient)
  {
    // Delegates with computed set to true, so setDefaultValues gives the new plot statistic 6.
    this(graph, orient, true);
  }

  /**
   * Create a new BarPlot and optionally compute values for it.
   */
  public BarComponent(StatGraphContext graph, byte orient, boolean computed)
  {
    super(graph);
    // computed must be stored before setDefaultValues runs, because that method reads it to choose
    // statistic 6 or -1.
    this.computed = computed;

    // Replaces the inherited overlay with a fresh BarOverlay. Every later cast to BarOverlay
    // depends on this, or on the other constructor being given a BarOverlay.
    overlay = new com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BarOverlay();
    BarOverlay bar = (BarOverlay) overlay;
    bar.setOrientation(orient);

    setDefaultValues();
  }

  public boolean isComputed()
  {
    return computed;
  }

  public void setComputed(boolean computed)
  {
    this.computed = computed;
    // Turning computation off sets statistic -1, the same value setDefaultValues uses for
    // uncomputed plots. Turning it back on leaves the current statistic unchanged.
    if (!computed)
      ((BarOverlay)overlay).setStatistic(-1);
  }

  /** 1 while the error bar style is being edited, otherwise 0. */
  protected int editingState = 0;

  /**
   * A value of 1 sends the line-style getters and setters to their underscore versions, which act
   * on the error bar style instead of the outline.
   */
  public int getEditingState()
  {
    return editingState;
  }

  public void setEditingState(int curState)
  {
    editingState = curState;
  }

  public boolean hasErrorBars()
  {
    // Either bound alone is enough, so one-sided error bars count as error bars.
    CRD crd = getCRD();
    return crd.isAvailable(Roles.YUERROR) || crd.isAvailable(Roles.YLERROR);
  }

  public int getSkinType()
  {
    return ((BarOverlay)overlay).getSkinType();
  }

  public void setSkinType(int type)
  {
    // Returning early on an unchanged skin avoids resetting the skin image and marking the legend
    // for nothing.
    if (type == getSkinType())
      return;

    ((BarOverlay)overlay).setSkinType(type);
    // Skin codes 3 through 7 map to named dataSkin values, and any other code removes the
    // attribute. For example, setSkinType(5) writes dataSkin="crisp", while setSkinType(0) unsets
    // it.
    switch (type)
    {
      case 3:
        updateAttr("dataSkin", "pressed");
        break;
      case 4:
        updateAttr("dataSkin", "sheen");
        break;
      case 5:
        updateAttr("dataSkin", "crisp");
        break;
      case 6:
        updateAttr("dataSkin", "gloss");
        break;
      case 7:
        updateAttr("dataSkin", "matte");
        break;
      default:
        unsetAttr("dataSkin");
        break;
    }
    // The skin image is reset after the new skin type is set, so the next redraw builds it for
    // that skin.
    needLegendUpdate = true;
    ((BarOverlay)overlay).resetSkinImage();
    redraw();
  }

  public void setLineOn(boolean onOrOff)
  {
    ((BarOverlay)overlay).setEdgeOn(onOrOff);
    // The display string is built from both the edge and fill flags, so it has to be computed
    // after setEdgeOn for it to reflect the new state.
    updateAttr("display", OverlayComponent.getAreaDisplayString(this));
    needLegendUpdate = true;
    redraw();
  }

  public boolean isLineOn()
  {
    return ((BarOverlay)overlay).isEdgeOn();
  }

  public void setFillOn(boolean onOrOff)
  {
    ((BarOverlay)overlay).setFillOn(onOrOff);
    updateAttr("display", OverlayComponent.getAreaDisplayString(this));
    needLegendUpdate = true;
    redraw();
  }

  public boolean isFillOn()
  {
    return ((BarOverlay)overlay).isFillOn();
  }

  public int getFillTrans()
  {
    // Negative values from _getFillTrans are reported as 0.
    return Math.max(0, _getFillTrans());
  }

  public int _getFillTrans()
  {
    // Transparency is held as a fraction and returned as a truncated percent. For example, 0.456
    // becomes 45.6 and then 45.
    return (int) (((BarOverlay)overlay).getFillStyle().getTransparency() * 100.0);
  }

  public void setFillTrans(int trans)
  {
    ((BarOverlay)overlay).getFillStyle().setTransparency(trans / 100.0);

    // Apply the transparency to each group color
    if (getGroupVar() != null && !cloningPlot)
    {
      // This reads back the encoder that setEncoders installs with code 4. Group colors are held
      // in its colorList, keyed by the values of its discrete input range.
      ColorEncoder encoder = (ColorEncoder) overlay.getEncoder((byte) 4);
      DiscreteRange dr = (DiscreteRange)(Object) encoder.getInput();
      HashMap table = encoder.colorList;
      Enumeration e = dr.getEnumeration();
      double ft = trans / 100.0;
      while (e.hasMoreElements())
      {
        Object o = e.nextElement();
        // Null range entries have no color and are skipped.
        if (o != null)
        {
          Color c = (Color) table.get(o);
          // new Color(r,g,b) is fully opaque, so any old alpha is dropped. The new transparency is
          // then applied to the plain color and does not stack on earlier values.
          Color nc = new Color(c.getRed(), c.getGreen(), c.getBlue());
          // A negative transparency leaves the group color opaque.
          if (ft >= 0.0)
            table.put(o, Overlay.applyTransparency(nc, ft));
        }
      }
    }
    // Saved as a fraction; for example, trans 40 is written as "0.4".
    setBundleAttribute("FillAttrs", "transparency", String.valueOf(trans / 100.0));
    needLegendUpdate = true;

    super.redraw();
  }


  /*
  ** FUNCTION: getOrientation
  ** RETURN: byte
  ** PURPOSE: get the bar orientation
  */
  public byte getOrientation()
  {
    return ((BarOverlay)overlay).getOrientation();
  }

  /*
  ** FUNCTION: getBarWidth
  ** RETURN: double
  ** PURPOSE: get the bar width
  */
  public double getBarWidth()
  {
    return ((BarOverlay)overlay).getBarWidth();
  }

  /**
   * Sets the width of the bar (between 0 and 1).
   * @param width the new bar width (between 0 and 1).
   */
  public void setBarWidth(double width){
    // Round to the 2nd decimal place.
    width = ((double)Math.round(width*100))/100;
    // The method returns early only when the rounded width is unchanged and the element already
    // records barWidth (or there is no element). Otherwise an equal value is still written, so the
    // attribute gets saved. For example, 0.849 rounds to 0.85 and is skipped if 0.85 is already
    // stored.
    if (width == getBarWidth() && (elem == null || elem.hasAttribute("barWidth") )) return;

    ((BarOverlay)overlay).setBarWidth(width);

    updateAttr("barWidth",Double.toString(width));

    super.redraw();
  }

  /*
  ** FUNCTION: getClusterWidth
  ** RETURN: double
  ** PURPOSE: get the cluster width
  */
  public double getClusterWidth()
  {
    return ((BarOverlay)overlay).getClusterWidth();
  }


  /**
   * Sets the width of each bar as a fraction of the group width
   * (between 0 and 1).
   * @param width the new cluster width (between 0 and 1).
   */
  public void setClusterWidth(double width){
    // Round to the 2nd decimal place.
    width = ((double)Math.round(width*100))/100;
    ((BarOverlay)overlay).setClusterWidth(width);

    // The rounded value is written every time; for example, 0.333 is stored as "0.33".
    updateAttr("clusterWidth", Double.toString(width));
  }


  /**
   * Changes the orientation of the bars on the overlay between horizontal
   * and vertical
   * @param orientation The new orientation of the bars (either VERTICAL or HORIZONTAL).
   */
  public void setOrientation(byte orientation){
    // Existing axes are removed before the switch, so the fullUpdate at the end can rebuild them
    // for the new orientation.
    oc.getComposite().removeAllAxes();

    ((BarOverlay)overlay).setOrientation(orientation);

    // Passes the current model back to the overlay so that it is applied again under the new
    // orientation.
    overlay.setModel(overlay.getModel());

    if (orientation == VERTICAL) {
      updateAttr("orient", "vertical");
    } else {
      updateAttr("orient", "horizontal");
    }

    oc.fullUpdate();
  }

  /**
   * Sets whether or not to display the value of the bar at the end of the bar.
   * @param b
   *      If true, display the value for each bar. (The bar values are normally not displayed.)
   */
  public void setShowBarLabel(boolean b)
  {
    // An unchanged setting does nothing; no attribute is written and no update runs.
    if (b == isShowBarLabel()) return;

    ((BarOverlay)overlay).setShowBarValue(b);
    String str = b ?"true":"false";
    updateAttr("barLabel",str,true);

    // The full update runs only when oc is set; otherwise only the overlay and the attribute
    // change.
    if (oc != null)
    {
      oc.fullUpdate();
    }
   }


  /**
   * Returns true if the bar value will be displayed at the end of the bar.
   * @return if the bar value will be displayed
   */
  public boolean isShowBarLabel()
  {
      return ((BarOverlay)overlay).isShowBarValue();
  }

  /*
  ** FUNCTION: getStatistic
  ** RETURN: int
  ** PURPOSE: get the statistic type
  */
  public int getStatistic()
  {
    // A stat attribute on the element wins over the overlay and is matched without regard to case:
    // "sum" gives 6, "mean" gives 1 and "freq" gives 2. Any other text, including the "pct" that
    // setStatistic writes for 3, falls through to the overlay's value.
    if ((elem != null) && elem.hasAttribute("stat"))
    {
      String str = elem.getAttribute("stat");
      if (str.length() > 0)
      {
        if (str.equalsIgnoreCase("SUM"))
          return 6;
        if (str.equalsIgnoreCase("MEAN"))
          return 1;
        if (str.equalsIgnoreCase("FREQ"))
          return 2;
      }
    }
    return ((BarOverlay)overlay).getStatistic();
  }

  /**
   * Sets the statistic that the bar represents.
   * @param statistic
   *              If the current statistic equals the specified value
   *              then this method call is ignored
   */
  public void setStatistic(int statistic)
  {
    boolean update = false;

    // The comparison uses getStatistic, so an attribute on the element that already names the
    // requested statistic makes this call a no-op.
    int oldstat = getStatistic();
    if (statistic == oldstat)
      return;

    // Axes are reset before the statistic changes, because the value range behind them is about to
    // change.
    if (oc != null)
      oc.resetAxes();

    ((BarOverlay)overlay).setStatistic(statistic);

    // Reset the computed y range so that setModel recomputes it
    overlay.getModel().getSrcModel().computedYMin = Double.NaN;
    overlay.getModel().getSrcModel().computedYMax = Double.NaN;
    // This has to follow both setStatistic and the NaN reset, so the y range is recomputed for the
    // new statistic.
    overlay.setModel(overlay.getModel());

    // Statistics with no mapping here, such as -1, leave any existing stat attribute in place.
    if (statistic == 6)
       updateAttr("stat","sum");
    else if (statistic == 1)
       updateAttr("stat","mean");
    else if (statistic == 2)
       updateAttr("stat","freq");
    else if (statistic == 3)
       updateAttr("stat","pct");

    if (oc != null)
      oc.fullUpdate();
  }

  /*
   * Sets the discrete offset, rounded to the 2nd decimal place.
   */
  public void setDiscreteOffset(double offset)
  {
    // Round to the 2nd decimal place.
    offset = ((double)Math.round(offset*100))/100;
    // The comparison uses the rounded value; for example, 0.104 rounds to 0.1 and is ignored if
    // the offset is already 0.1.
    if (offset == ((BarOverlay)overlay).getDiscreteOffset())
      return;
    ((BarOverlay)overlay).setDiscreteOffset(offset);

    updateAttr("discreteOffset", Double.toString(offset));

    super.redraw();
  }

  /*
   * Always true for bar plots.
   */
  public boolean isDiscreteOffsetSupported()
  {
    // Always returns true; hasDiscreteOffset, near the end of this file, is the check that depends
    // on grouping.
    return true;
  }

  /*
   * get the discrete offset
   */
  public double getDiscreteOffset()
  {
    return ((BarOverlay)overlay).getDiscreteOffset();
  }

  /*
  ** FUNCTION: setGroupDisplayType
  ** RETURN:
  ** PURPOSE: group type
  */
  public void setGroupDisplayType(String type) {

    // "Cluster", in any case, selects code 0. Any other string, not only "Stack", selects stack
    // code 1.
    byte atype = ((BarOverlay)overlay).getGroupDisplay();
    if (type.equalsIgnoreCase("Cluster"))
    {
      if (atype == 0)
        return;

      if (oc != null)
        oc.resetAxes();

      ((BarOverlay)overlay).setGroupDisplay((byte) 0);
      // elem is used here without a null check, so this form needs an attached element. A cluster
      // switch resets the bar width to 1.0, and a stack switch resets it to 0.85, but only when no
      // barWidth attribute is saved.
      if (!elem.hasAttribute("barWidth"))
                   ((BarOverlay)overlay).setBarWidth(1.0);
    }
    else
    {
      if (atype == 1)
        return;

      if (oc != null)
        oc.resetAxes();

      ((BarOverlay)overlay).setGroupDisplay((byte) 1);

      if (!elem.hasAttribute("barWidth"))
        ((BarOverlay)overlay).setBarWidth(0.85);
    }

    // Reset the computed y range so that setModel recomputes it
    overlay.getModel().getSrcModel().computedYMin = Double.NaN;
    overlay.getModel().getSrcModel().computedYMax = Double.NaN;
    overlay.setModel(overlay.getModel());

    // The string is saved exactly as passed, so its case is kept.
    updateAttr("groupDisplay", type);

    super.redraw();
  }

  /**
   * Sets how to draw bars with multiple values for a single category.
   * @param gtype The group type (0 for cluster, 1 for stack).
   *              If it equals the current group type, this method call is ignored.
   */
  public void setGroupDisplayType(byte gtype)
  {
    byte atype = ((BarOverlay)overlay).getGroupDisplay();

    // When the code matches the current display, the method returns before resetting axes or the
    // model.
    if (atype == gtype)
       return;

    if (oc != null)
        oc.resetAxes();

    ((BarOverlay)overlay).setGroupDisplay(gtype);

    // Reset the computed y range so that setModel recomputes it
    overlay.getModel().getSrcModel().computedYMin = Double.NaN;
    overlay.getModel().getSrcModel().computedYMax = Double.NaN;
    overlay.setModel(overlay.getModel());

    // Any code other than 0 is saved as "Stack".
    String type = (gtype == 0) ?
      "Cluster" : "Stack";

    updateAttr("groupDisplay", type);
    // For grouped cluster display, the model is applied a second time, after the attribute has
    // been written.
    if (getGroupVar() != null && (gtype == 0))
       overlay.setModel(overlay.getModel());

    super.redraw();
  }

  /*
  ** FUNCTION: getGroupDisplayType
  ** RETURN: byte
  ** PURPOSE: Get the group display type
  */
  public byte getGroupDisplayType() {
    return ((BarOverlay)overlay).getGroupDisplay();
  }

  public void clonePlotData(PlotComponent toPlot)
  {

    super.clonePlotData(toPlot);
    BarComponent np = (BarComponent) toPlot;

    // set in order: x,y, then group
    np.setXVar(getXVar());
    np.setYVar(getYVar());
    // With reset false, the color, line color and line pattern roles are mapped only where the
    // target has no bundle override for them.
    np.setGroupVar(getGroupVar(),false);
    np.setErrorUpperVar(getErrorUpperVar());
    np.setErrorLowerVar(getErrorLowerVar());

  }

   /*
   * Clone a bar plot.
   */
   public PlotComponent clonePlot(boolean cloneData)
   {
     // Clears error-bar editing on this plot before cloning.
     setEditingState(0);

     // Passes computed on, so the clone's constructor picks the same default statistic.
     BarComponent np = new BarComponent(graph,getOrientation(),isComputed());
     np.setSyntaxElement(getSyntaxElement());
     np.setElementName(getElementName());

     /* set the x and y axis of the new plot */
     np.setXAxis(getOverlay().getXAxis());
     np.setYAxis(getOverlay().getYAxis());

     // Data roles are copied only on request, while attributes are always copied afterwards by
     // copyAllAttrs.
     if (cloneData)
       clonePlotData(np);

     copyAllAttrs(this, np);

     return np;
   }


    /** BEGIN FillStyleElementInterface implementation */

   public String getFillStyleElement()
   {
      // When needed, return default value
      String str = elem.getAttribute("fillAttrs");
      // A missing attribute reads as an empty string under DOM. Both an empty value and a name
      // that matches nothing in the list fall back to GraphDataDefault.
      if (str.length() > 0)
      {
        // Ensure we return the same object from the list
        String[] styles = getAllFillStyleElements();
        for (int i=0; i < styles.length; i++)
        {
          if (styles[i].equalsIgnoreCase(str)) {
            return styles[i];
          }
         }
      }
      return "GraphDataDefault";
   }

  public void setFillStyleElement(String element)
  {
    // The style element is recorded before bundle overrides are read. Only a non-null bundle color
    // replaces the overlay's fill color.
    elem.setAttribute("fillAttrs", element);

    // Pick up style overrides
    Color c = getBundleFillColor("fillAttrs", "FillAttrs");
    if (c != null)
      ((BarOverlay) overlay).getFillStyle().setColor(c);

    setStyleElementModified("fillAttrs");
    needLegendUpdate = true;

    super.redraw();
  }

   /** END FillStyleElementInterface implementation */

    /** BEGIN LineStyleElementInterface implementation */


  public String getLineStyleElement() {
    // While error bars are being edited, this reports the errorBarAttrs style instead of the
    // outline style.
    if (editingState == 1)
      return _getLineStyleElement();

    String str = elem.getAttribute("outlineAttrs");
    // DOM getAttribute returns an empty string rather than null, so a missing outlineAttrs fails
    // the loop match and falls to GraphOutlines.
    if (str != null) {
      // Ensure we return the same object from the list
      String[] styles = getAllLineStyleElements();
      for (int i=0; i < styles.length; i++)
      {
        if (styles[i].equalsIgnoreCase(str)) {
          return styles[i];
        }
       }
    }
    return "GraphOutlines";
  }

  public void setLineStyleElement(String element) {
    if (editingState == 1) {
      _setLineStyleElement(element);
      return;
    }

    // Set global style
    elem.setAttribute("outlineAttrs", element);

    // Check for color, pattern, or thickness overrides.
    Color c = getBundleContrastColor("outlineAttrs", "OutlineAttrs");
    // Each override is applied only when present: a non-null color, or a pattern or thickness of 0
    // or more.
    if (c != null)
      ((BarOverlay) overlay).getEdgeStyle().setColor(c);

    int p = getBundleLinePattern("outlineAttrs", "OutlineAttrs");
    if (p >= 0)
      ((BarOverlay) overlay).getEdgeStyle().setLinePattern(p);

    int lw = getBundleLineThickness("outlineAttrs", "OutlineAttrs");
    if (lw >= 0)
      ((BarOverlay) overlay).getEdgeStyle().setWidth(lw);

    setStyleElementModified("outlineAttrs");
    needLegendUpdate = true;

    super.redraw();
  }

  public void unsetDataStyleElementReferences()
  {
    super.unsetDataStyleElementReferences();
    // This returns early without an element, because _getDefaultLine reads elem.
    if (elem == null)
      return;

    // A visible outline has its width, pattern and color put back to the defaults of its outline
    // style.
    if (isLineOn())
    {
      LineAttrs ls = _getDefaultLine();
      ((BarOverlay)overlay).getEdgeStyle().setWidth(ls.getWidth());
      ((BarOverlay)overlay).getEdgeStyle().setLinePattern(ls.getLinePattern());
      ((BarOverlay)overlay).getEdgeStyle().setColor(ls.getColor());
    }
  }

  private void setDefaultValues()
  {
    BarOverlay bar  = (BarOverlay)overlay;

    // Fill defaults come from GraphDataStyleDefault and label text from DataText.
    GraphStyle.setDefaultDataFillStyle(graph,"",bar.getFillStyle(), "GraphDataStyleDefault");
    GraphStyle.setDefaultTextStyle(graph,"",bar.getLabelStyle(), "DataText");
    // Plots start as stack (1), the code that setGroupDisplayType(byte) saves as "Stack".
    bar.setGroupDisplay((byte) 1);

    if (computed)
      bar.setStatistic(6);
    else
      bar.setStatistic(-1);
  }

  protected void modifyDefaultValues(Element elem)
  {
      BarOverlay bar  = (BarOverlay)overlay;
      Element elem2;
      // Only the option child elements that are present are parsed; a missing FillAttrs or
      // OutlineAttrs leaves the defaults in place.
      if ((elem2 = StatGraph.getOptionAttrsElement(elem,"FillAttrs")) != null)
        StatGraph.parseFillAttrs(graph, elem2, bar.getFillStyle());
      if ((elem2 = StatGraph.getOptionAttrsElement(elem,"OutlineAttrs")) != null)
        StatGraph.parseLineAttrs(graph, elem2, bar.getEdgeStyle());
  }

  /**
   * Wraps an existing overlay, which must be a BarOverlay for the casts in setDefaultValues.
   * computed keeps its initial true here, so the statistic becomes 6.
   */
  public BarComponent(StatGraphContext graph, Overlay overlay)
  {
    super(graph,overlay);
    setDefaultValues();
  }

  // Property accessors

  public String getXVar()
  {
    return getCRD().getColumnName(Roles.CATEGORY);
  }

  public void setXVar(String name)
  {
    // A null name is ignored, so the x variable cannot be cleared through this setter.
    if (name == null)
      return;

    mapName2Role(name,Roles.CATEGORY);
    // The overlay role is registered with the column label, not the column name.
    overlay.addRole("X",getCRD().getColumnLabel(Roles.CATEGORY));
  }

  public String getYVar()
  {
    return getCRD().getColumnName(Roles.RESPONSE);
  }

  public void setYVar(String name)
  {
    if (name == null) {
      return;
    }
    mapName2Role(name,Roles.RESPONSE);
    overlay.addRole("Y",getCRD().getColumnLabel(Roles.RESPONSE));
  }

  public String getGroupVar()
  {
    // Returns null when no group role is mapped, which the color and encoder logic below uses to
    // mean "ungrouped".
    if (getCRD().isAvailable(Roles.GROUP))
      return getCRD().getColumnName(Roles.GROUP);

    return null;
  }

  public void setGroupVar(String name, boolean reset)
  {
    needLegendUpdate = true;
    if (name == null) {
      // Clearing the group also removes the color, line and line color roles that setting a group
      // may have mapped.
      unmapRole(Roles.GROUP);
      unmapRole(Roles.COLOR);
      unmapRole(Roles.LINE);
      unmapRole(Roles.LINECOLOR);
      overlay.removeRole("GROUP");
      removeVarAttr("group");
    } else {
      reset |= (elem == null); //cloneplot is a reset

      // Do not set the color, pattern role if the user sets an override
      // in the bundles
      if (reset || !hasBundleAttribute("FillAttrs", "color")) {
        mapName2Role(name,Roles.COLOR);
      }
      if (reset || !hasBundleAttribute("OutlineAttrs", "color")) {
        mapName2Role(name,Roles.LINECOLOR);
      }
      if (reset || !hasBundleAttribute("OutlineAttrs", "pattern")) {
        mapName2Role(name,Roles.LINE);
      }

      // GROUP is always mapped, even when a bundle override kept the style roles unmapped.
      mapName2Role(name,Roles.GROUP);

      overlay.addRole("GROUP",getCRD().getColumnLabel(Roles.GROUP));

      addVarAttr("group",name);
      // On reset, style element references are dropped and the outline is put back to its default
      // line attributes.
      if (reset) {
        unsetDataStyleElementReferences();
      }
    }
  }

  public String getURLVar() {
    return getCRD().getColumnName(Roles.URL);
  }

  public void setURLVar(String name) {
    // A null name is ignored, and no url role is removed.
    if (name == null) return;
    mapName2Role(name,Roles.URL);
    overlay.addRole("URL",getCRD().getColumnLabel(Roles.URL));
    addVarAttr("url",name);
  }

  public String getErrorUpperVar()
  {
    return getCRD().getColumnName(Roles.YUERROR);
  }

  public void setErrorUpperVar(String name)
  {
    // A null name clears the role and its attribute, so the bounds can be set or cleared one at a
    // time.
    if (name == null)
    {
      unmapRole(Roles.YUERROR);
      removeVarAttr("errorUpper");
    } else
    {
      mapName2Role(name,Roles.YUERROR);
      overlay.addRole("ERRORUPPER",getCRD().getColumnLabel(Roles.YUERROR));
      addVarAttr("errorUpper",name);
    }
  }

  public String getErrorLowerVar()
  {
    return getCRD().getColumnName(Roles.YLERROR);
  }

  public void setErrorLowerVar(String name)
  {
    if (name == null)
    {
      unmapRole(Roles.YLERROR);
      removeVarAttr("errorLower");
    } else
    {
      mapName2Role(name,Roles.YLERROR);
      overlay.addRole("ERRORLOWER",getCRD().getColumnLabel(Roles.YLERROR));
      addVarAttr("errorLower",name);
    }
  }

  /**
   * Role names match the attribute names that addVarAttr writes and toGTLCode reads;
   * getRequiredRole marks "x" as mandatory.
   */
  protected String[] getSupportedRoles() { return new String[]{"x","y","group","url","errorUpper","errorLower"}; }
  protected String[] getSyntaxNames() { return new String[] {"BarChart","BarChartParm"}; }
  protected String getRequiredRole() { return "x"; }

  public void build()
  {
    super.build();
    // Encoders are set after the base build, so they see the roles it has prepared.
    setEncoders();
  }

  public void setEncoders()
  {
    // Encoders are installed only for grouped plots. Code 4 is skipped when the fill is
    // customised, and code 17 is skipped when the outline color is customised; both take the fill
    // transparency.
    if (getGroupVar() != null)
    {
      if (!hasCustomFillAttr())
        setDiscreteEncoder((byte) 4, ((BarOverlay) overlay).getFillStyle().getTransparency());
      if (!hasCustomLineAttr("color"))
        setDiscreteEncoder((byte) 17, ((BarOverlay) overlay).getFillStyle().getTransparency());
    }
    updateLegends();
  }

  /** Returns true if the outline has a style element or a bundle
     * override for the given attribute.
     */
  private boolean hasCustomLineAttr(String attr) {
    if (elem == null)
      return false;
    // A named style element counts as customised for any attribute, whatever is passed in attr.
    if (elem.hasAttribute("outlineAttrs"))
      return true;
    // Check locally in the dialog
    Element e = StatGraph.getOptionAttrsElement(elem,"OutlineAttrs");
    if (e != null && e.hasAttribute(attr))
      return true;
    return false;
  }

  private boolean hasCustomFillAttr() {
    if (elem == null) return false;

    if (elem.hasAttribute("fillAttrs"))
      return true;
    // Check locally in the dialog
    Element e = StatGraph.getOptionAttrsElement(elem,"FillAttrs");
    // For fill, only a local color override counts.
    if (e != null && e.hasAttribute("color"))
      return true;
    return false;
  }

  public Color getDefaultFillColor()
  {
    // Grouped plots return null because their colors come from the group. Without a fillAttrs
    // name, the default fill color comes from GraphDataDefault.
    if ((getGroupVar() == null) && (elem != null) )
    {
      String str = elem.getAttribute("fillAttrs");
      if (str.length() == 0)
        str = "GraphDataDefault";

      DataStyleElement ds = getDataStyleElement(str);

      return ds.getFillColor();
    }
    return null;
  }

  public String getDefaultFillColorSource()
  {
    if (getGroupVar() != null)
      return RB_GROUP;

    return RB_AUTO;
  }

  public Color getFillColor()
  {
    // When the color role is mapped and the fill is not customised, the color comes from the
    // group, so no explicit color is reported.
    if (getCRD().isAvailable(Roles.COLOR) && !hasCustomFillAttr())
      return null;

    Color c1 = getDefaultFillColor();
    Color c2 = ((BarOverlay)overlay).getFillStyle().getColor();

    // The overlay color is reported only when it differs from the default. For example, a default
    // of red and an overlay of red gives null, while an overlay of blue gives blue. When grouped,
    // c1 is null, so any non-null overlay color is returned.
    if ((c2 != null) && ((c1 == null) || (c1.getRGB() != c2.getRGB())) )
      return c2;

    return null;
  }

  public void setFillColor(Color c)
  {
    setupGroupColor(Roles.COLOR,c);

    // Null means "use the default". Ungrouped plots take the style's default fill color; grouped
    // plots keep the overlay color and only drop the bundle color.
    boolean defaultColor = (c == null);

    if (defaultColor && (getGroupVar() == null))
        c = getDefaultFillColor();

    if (c != null)
      ((BarOverlay)overlay).getFillStyle().setColor(c);

    if (defaultColor)
      removeBundleAttribute("FillAttrs", "color");
    else
    {
      // The color is stored in the bundle as the string that toSASColor produces.
      String cval = StatGraphContext.toSASColor(c);
      setBundleAttribute("FillAttrs", "color", cval);
    }

    needLegendUpdate = true;

    super.redraw();
  }

  /////////////////////////////////////////////////////
  // Line Style Methods
  /////////////////////////////////////////////////////

  public void setLineWidth(int thickness)
  {
    if (editingState == 1)
    {
      _setLineWidth(thickness);
      return;
    }
    // A thickness of -1 means "use the default". If the default width is also -1, the overlay
    // width is left unchanged.
    boolean defaultLine = (thickness == -1);

    if (defaultLine)
      thickness = getDefaultLineWidth();

    if (thickness != -1)
      ((BarOverlay)overlay).getEdgeStyle().setWidth(thickness);

    if (defaultLine)
        removeBundleAttribute("OutlineAttrs", "thickness");
    else
        setBundleAttribute("OutlineAttrs", "thickness", Integer.toString(thickness));

    needLegendUpdate = true;

    redraw();
  }

  public int getLineWidth()
  {
    if (editingState == 1)
      return _getLineWidth();

    int s1 = getDefaultLineWidth();
    int s2 = ((BarOverlay)overlay).getEdgeStyle().getWidth();

    // Reports -1 when the width equals the default, which matches the setter's -1 convention. For
    // example, a default of 1 and an overlay of 1 gives -1, and an overlay of 2 gives 2.
    if (s1 == s2)
      return -1;

    return s2;
  }

  public Color getDefaultLineColor()
  {
    if (editingState == 1)
      return _getDefaultLineColor();

    // Grouped plots take outline colors from the group, so there is no single default.
    if (getGroupVar() != null)
      return null;

    return _getDefaultLine().getColor();
  }

  public String getDefaultLineColorSource()
  {
    if (editingState == 1)
      return _getDefaultLineColorSource();

    if (getGroupVar() != null)
      return RB_GROUP;

    return RB_AUTO;
  }
 public void setLineColor(Color c)
  {
    if (editingState == 1)
    {
      _setLineColor(c);
      return;
    }

    // The group line color setup runs before the single outline color is changed.
    setupGroupColor(Roles.LINECOLOR,c);

    boolean defaultColor = (c == null);

    // For ungrouped plots, null falls back to the default color of the outline style.
    if (defaultColor && (getGroupVar() == null))
      c = getDefaultLineColor();

    if (c != null)
      ((BarOverlay)overlay).getEdgeStyle().setColor(c);

    if (defaultColor)
        removeBundleAttribute("OutlineAttrs", "color");
    else
    {
      String cval = StatGraphContext.toSASColor(c);
      setBundleAttribute("OutlineAttrs", "color", cval);
    }

    needLegendUpdate = true;

    redraw();
  }

  public Color getLineColor()
  {
    if (editingState == 1)
      return _getLineColor();

    // As in getFillColor, a mapped line color role with no customisation reports null.
    if (getCRD().isAvailable(Roles.LINECOLOR) && !hasCustomLineAttr("color"))
      return null;

    Color c1 = getDefaultLineColor();
    Color c2 = ((BarOverlay)overlay).getEdgeStyle().getColor();

    if ((c2 != null) && ((c1 == null) || (c1.getRGB() != c2.getRGB())) )
      return c2;

    return null;
  }

  public String getDefaultLineWidthSource()
  {
    if (editingState == 1)
      return _getDefaultLineWidthSource();

    return RB_AUTO;
  }

  private LineAttrs _getDefaultLine()
  {
    // Requires an element. A new LineAttrs is built on each call, and "Outlines" is passed as the
    // fallback style name.
    String str = elem.getAttribute("outlineAttrs");

    LineAttrs ls = new LineAttrs();

    // Replace the attribute with a valid XML ID before looking it up
    GraphStyle.setDefaultLineStyle(graph,toContextName(str),ls,"Outlines");

    return ls;
  }

  public int getDefaultLineWidth()
  {
    if (editingState == 1)
      return _getDefaultLineWidth();

    return _getDefaultLine().getWidth();
  }
  public int getDefaultLinePattern()
  {
    if (editingState == 1)
      return _getDefaultLinePattern();

    return _getDefaultLine().getLinePattern();
  }

  public String getDefaultLinePatternSource()
  {
    if (editingState == 1)
      return _getDefaultLinePatternSource();

      return RB_AUTO;
  }

  public void setLinePattern(int lineStyle)
  {
    if (editingState == 1)
    {
      _setLinePattern(lineStyle);
      return;
    }

    // Group line patterns are set up before the outline pattern itself.
    setupGroupLineStyle(Roles.LINE,lineStyle);

    // A pattern of -1 means "use the default pattern", and the bundle pattern is then removed.
    boolean defaultLine = (lineStyle == -1);

    if (defaultLine)
      lineStyle = getDefaultLinePattern();

    if (lineStyle != -1)
      ((BarOverlay)overlay).getEdgeStyle().setLinePattern(lineStyle);

    if (defaultLine)
      removeBundleAttribute("OutlineAttrs", "pattern");
    else
    {
      String lp = StatGraphContext.toLinePattern(lineStyle);
      setBundleAttribute("OutlineAttrs", "pattern", lp);
    }

    needLegendUpdate = true;

    redraw();
  }

  public int getLinePattern()
  {
    if (editingState == 1)
      return _getLinePattern();

    // A mapped line role with no pattern customisation reports -1, because the patterns come from
    // the group.
    if (getCRD().isAvailable(Roles.LINE) && !hasCustomLineAttr("pattern"))
      return -1;

    int s1 = getDefaultLinePattern();
    int s2 = ((BarOverlay)overlay).getEdgeStyle().getLinePattern();

    if (s1 == s2)
      return -1;

    return s2;
  }

  /** END LineStyleElementInterface implementation */

  /////////////////////////////////////////////////////
  // Line Style Methods  - Abstract Item Edit Related
  /////////////////////////////////////////////////////

  public int _getDefaultLinePattern()
  {
    // Get errorbar attrs
    String str = elem.getAttribute("errorBarAttrs");
    // Without an errorBarAttrs name, the GraphError style supplies the default.
    if (str.length() == 0)
      str = "GraphError";

    DataStyleElement ds = getDataStyleElement(str);

    return ds.getLineStyle();
  }

  public String _getDefaultLinePatternSource()
  {
    return RB_AUTO;
  }

  public int _getDefaultLineWidth()
  {
    // Get errorbar attrs
    String str = elem.getAttribute("errorBarAttrs");

    // Initialize to default if necessary
    if (str.length() == 0)
      str = "GraphError";

    // The thickness is converted to a plain int through getSizeValue.
    DataStyleElement ds = getDataStyleElement(str);

    return ds.getLineThickness().getSizeValue();
  }

  public String _getDefaultLineWidthSource()
  {
    return RB_AUTO;
  }


  /** Note: these are actually the contrast colors and NOT the regular line colors */

  public Color _getDefaultLineColor()
  {
    // Get errorbar attrs
    String str = elem.getAttribute("errorBarAttrs");

    // Initialize to default if necessary
    if (str.length() == 0)
      str = "GraphError";

    DataStyleElement ds = getDataStyleElement(str);

    return ds.getContrastColor();
  }

  public String _getDefaultLineColorSource()
  {
    return RB_AUTO;
  }


  public void _setLineWidth(int thickness)
  {
    // A thickness of -1 means "use the default", and the bundle thickness is then removed.
    boolean defaultThickness = (thickness == -1);

    if (defaultThickness)
      thickness = _getDefaultLineWidth();

    // Only a thickness of 0 or more is applied to the error style.
    if (thickness >= 0)
      ((BarOverlay)overlay).getErrorStyle().setWidth(thickness);

    if (defaultThickness)
      removeBundleAttribute("ErrorBarAttrs", "thickness");
    else
      setBundleAttribute("ErrorBarAttrs", "thickness", Integer.toString(thickness));

    // Redraws with true, the flag that _setLineStyleElement passes only when an error bar
    // thickness override changes.
    super.redraw(true);
  }

  public int _getLineWidth()
  {
    // Reports -1 when the width equals the error style default, matching the -1 convention of
    // _setLineWidth.
    int s1 = _getDefaultLineWidth();
    int s2 = ((BarOverlay)overlay).getErrorStyle().getWidth();

    if (s1 == s2)
      return -1;

    return s2;
  }

  public int _getLinePattern()
  {
    int s1 = _getDefaultLinePattern();
    int s2 = ((BarOverlay)overlay).getErrorStyle().getLinePattern();

    // For example, a default pattern of 0 and an error pattern of 0 gives -1, while an error
    // pattern of 2 gives 2.
    if (s1 == s2)
      return -1;

    return s2;
  }


  public void _setLinePattern(int lineStyle)
  {
    boolean defaultPattern = (lineStyle == -1);

    if (defaultPattern)
      lineStyle = _getDefaultLinePattern();

    if (lineStyle >= 0)
      ((BarOverlay)overlay).getErrorStyle().setLinePattern(lineStyle);

    if (defaultPattern)
      removeBundleAttribute("ErrorBarAttrs", "pattern");
    else
    {
      String lp = StatGraphContext.toLinePattern(lineStyle);
      setBundleAttribute("ErrorBarAttrs", "pattern", lp);
    }

    super.redraw();
  }

    public Color _getLineColor()
  {
    Color c1 = _getDefaultLineColor();
    Color c2 = ((BarOverlay)overlay).getErrorStyle().getColor();

    // Reports the error bar color only when it differs from the contrast color default.
    if ((c2 != null) && ((c1 == null) || (c1.getRGB() != c2.getRGB())) )
      return c2;

    return null;
  }

  public void _setLineColor(Color c)
  {
    boolean defaultColor = (c == null);

    if (defaultColor)
      c = _getDefaultLineColor();

    if (c != null)
      ((BarOverlay)overlay).getErrorStyle().setColor(c);

    if (defaultColor)
      removeBundleAttribute("ErrorBarAttrs", "color");
    else
    {
      String cval = StatGraphContext.toSASColor(c);
      setBundleAttribute("ErrorBarAttrs", "color", cval);
    }

    super.redraw();
  }


   public String _getLineStyleElement()
   {
      String str = elem.getAttribute("errorBarAttrs");
      // An empty or unmatched errorBarAttrs name falls back to GraphError; otherwise the matching
      // string from the list is returned.
      if (str.length() > 0)
      {
        // Ensure we return the same object from the list
        String[] styles = getAllLineStyleElements();
        for (int i=0; i < styles.length; i++)
        {
          if (styles[i].equalsIgnoreCase(str)) {
            return styles[i];
          }
         }
      }

      return "GraphError";
   }

  public void _setLineStyleElement(String styleElemName)
  {
    boolean updateMargin = false;
    // The style name is stored first, before any local overrides are read.
    elem.setAttribute("errorBarAttrs", styleElemName);

    // If there are local attribute overrides, set them
    Color c = getBundleContrastColor("errorBarAttrs", "ErrorBarAttrs");
    if (c != null)
      ((BarOverlay) overlay).getErrorStyle().setColor(c);

    int p = getBundleLinePattern("errorBarAttrs", "ErrorBarAttrs");
    if (p >= 0)
      ((BarOverlay) overlay).getErrorStyle().setLinePattern(p);

    int lw = getBundleLineThickness("errorBarAttrs", "ErrorBarAttrs");
    if (lw >= 0) {
      ((BarOverlay) overlay).getErrorStyle().setWidth(lw);
      // Only a thickness override sets updateMargin; color and pattern changes redraw without it.
      updateMargin = true;
    }

    setStyleElementModified("errorBarAttrs");

    super.redraw(updateMargin);
  }


 /**
  * Writes one statement from the element's attributes in the fixed order shown, with x and y
  * placed before addSlash and the other options after it. The returned list has a single {"code",
  * text} pair holding the whole buffer, including anything sb held before the call.
  */
 static public ArrayList toGTLCode(Element e, StringBuffer sb)
  {
    ArrayList list = new ArrayList();

    // The statement keyword is the tag name in lower case; for example, BarChart becomes barchart.
    GTMLDocument.beginStatement(e.getTagName().toLowerCase(), sb);
    GTMLDocument.addTemplateOption(e,"_id", sb , true);
    GTMLDocument.addTemplateOption(e,"x", sb);
    GTMLDocument.addTemplateOption(e,"y", sb);
    GTMLDocument.addSlash(sb);

    GTMLDocument.addTemplateOption(e,"group", sb);
    GTMLDocument.addTemplateOption(e,"errorUpper", sb);
    GTMLDocument.addTemplateOption(e,"errorLower", sb);
    GTMLDocument.addTemplateOption(e,"url", sb);

    PlotComponent.addCommonPlotOptions(e, sb);

    GTMLDocument.addTemplateParOption(e, "display", sb);
    GTMLDocument.addTemplateOption(e,"stat", sb);
    GTMLDocument.addTemplateOption(e,"barLabel", sb);
    GTMLDocument.addTemplateOption(e,"dataSkin", sb);
    GTMLDocument.addTemplateOption(e, "orient", sb);
    GTMLDocument.addTemplateOption(e, "barWidth", sb);
    GTMLDocument.addTemplateOption(e, "discreteOffset", sb);
    GTMLDocument.addTemplateOption(e, "groupDisplay", sb);
    GTMLDocument.addTemplateOption(e, "clusterWidth", sb);

    // Each attrs option merges the element's named style with its local option element, and the
    // same applies to the two line styles below.
    String str = GTMLDocument.getFillAttrs(e, "fillAttrs", "FillAttrs");
    GTMLDocument.addTemplateOption("fillattrs", str, sb);

    str = GTMLDocument.getLineAttrs(e, "outlineAttrs", "OutlineAttrs");
    GTMLDocument.addTemplateOption("outlineattrs", str, sb);

    str = GTMLDocument.getLineAttrs(e, "errorBarAttrs", "ErrorBarAttrs");
    GTMLDocument.addTemplateOption("errorbarattrs", str, sb);

    GTMLDocument.endStatement(sb);

    list.add(new String[] {"code",sb.toString()});

    return list;
  }

  /**
   * Grabbing the little blue knobs at the edge of the range of the bars
   * and making the bars wider allows the user to specify a new width for all the bars.
   * Grabbing between bars and moving left and right to align the bars over data points
   * allows the user to re-align the bars. Both are possible.
   */
  public void moveBar(boolean onEdge, int x, int y)
  {
    byte dim;
    int dd;
    // Vertical bars use encoder 1 and horizontal x movement; horizontal bars use encoder 2 and y
    // movement.
    if (getOrientation() == VERTICAL) {
        dim = 1;
        dd = x;
    } else {
        dim = 2;
        dd = y;
    }
    ValueMap map = overlay.getEncoder(dim).getValueMap();
    // Dragging works only when that encoder maps strings to numbers; any other map ignores the
    // drag.
    if (!(map instanceof StringToNumericMap)) return;
    double stride = ((StringToNumericMap)map).getStrideValue();
    if (onEdge) {
        // The drag is converted to stride units, and both edges move, hence the factor of 2. For
        // example, with a stride of 50, a 5 pixel edge drag adds 0.2 to the width. savedWidth
        // itself is not clamped, so a drag past a limit has to come back before the width moves
        // again.
        savedWidth += 2 * dd / stride;
        // The width is clamped to the range 0 to 1.
        double bwidth = Math.max(0.0, Math.min(1.0, savedWidth));
          // Round to the 2nd decimal place.
        bwidth = ((double)Math.round(bwidth*100))/100;
        setBarWidth(bwidth);
        updateAttr("barWidth", Double.toString(bwidth));
    } else {
        savedOffset += dd / stride;
        // The offset is clamped to ±0.5. For example, with a stride of 40, a 10 pixel drag adds
        // 0.25.
        double offset = Math.max(-0.5, Math.min(0.5, savedOffset));
          // Round to the 2nd decimal place.
        offset = ((double)Math.round(offset*100))/100;
        setDiscreteOffset(offset);
        updateAttr("discreteOffset", Double.toString(offset));
    }
    super.redraw(true);
  }

  /**
   * Returns true if the bar chart allows for specifying an offset.
   */
  public boolean hasDiscreteOffset(){
    // An offset is allowed for ungrouped plots and for stacked groups, but not for clustered
    // groups.
    if (getGroupVar() != null && getGroupDisplayType() != 1)
        return false;
    return true;
  }

  /**
   * Both fields start at -1 and are seeded by resetMove; moveBar adds each drag step to them.
   */
  double savedWidth = -1;
  double savedOffset = -1;

  /**
   * Call at the start of a drag, so that moveBar's steps build on the current width and offset
   * rather than on -1.
   */
  public void resetMove() {
    savedWidth = ((BarOverlay)overlay).getBarWidth();
    savedOffset = ((BarOverlay)overlay).getDiscreteOffset();
  }

}
