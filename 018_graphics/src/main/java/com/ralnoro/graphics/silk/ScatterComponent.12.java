package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AlphaInterface;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.CustomBaseLineValueInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.LayerListenerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterComponentInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.scatter.ScatterObjectJ2D;
import com.ralnoro.graphics.silk.ui.ScatterPanel;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.AlphaRamp;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ColorRamp;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.ViewportWarningIcon;
import com.ralnoro.text.SASFormat;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

public class ScatterComponent extends JComponent implements ActionListener, CellItemInterface,
CustomBaseLineValueInterface, DataFilterListenerInterface, DataRangeInterface, GraphBackgroundInterface,
LayerInterface, MouseListener, MouseMotionListener, Printable, PropertyInterface, RedrawListener, RoleInterface,
RoleListenerInterface, ScatterComponentInterface, TextListenerInterface, TransformInterface, UpdateInterface,
URLSourceInterface, ViewportInterface, ViewportListenerInterface {

  protected boolean resetView;
  protected boolean viewUpdate;
  protected boolean legendUpdateRequired;
  protected boolean overMarker;
  protected boolean creatingBrush;
  protected boolean tipsOn;

  protected double xMin;
  protected double xMax;
  protected double yMin;
  protected double yMax;
  protected Object grpVarValue;
  protected Object clrVarValue;

  protected ScatterObjectJ2D chart;
  protected Axes xAxis;
  protected Axes yAxis;

  protected AlphaInterface alphaRamp;
  protected ColorSchemeInterface scheme;
  protected DataFilterReadInterface dataFilter;

  protected Vector selPickList;
  protected Vector tipList;
  protected LegendObjectJ2D grpLegend;
  protected LegendObjectJ2D shpLegend;
  protected LegendObjectJ2D curLegend;
  protected String tipStrings[];
  protected DataRange yDataRange;

  protected int xAxisMapping;
  protected int yAxisMapping;

  protected boolean selectable;

  protected Vector viewportListeners = null;
  protected EventListenerList layerListenerList = new EventListenerList();
  protected LayerChangedEvent lce = null;

  protected ViewportWarningIcon warningIcon = null;

  private boolean clearViewport = false;

  public void roleChanged(RoleEvent re) {

    if (re == null) return;

    Object v = null;
    ColorInterface cr = null;
    TextStyleInterface ts = null;
    SASFormat fmt = null;
    Color list[] = null;
    byte dim = (byte) -1;


    // Event types 1 to 3 change the plot and end in a layer-changed event and a repaint. Types 4
    // and 5 only mark the view for update, and any other type is ignored.
    switch (re.type) {
    case 1:
    case 2:
    case 3:
      // Any brush is dropped before the roles change, for every type 1 to 3 event, including roles
      // that no case below handles.
      removeBrush(false);
      switch (re.role) {
      case 1:
      case 24:
        if (xAxis != null) {

          if (re.type == 1) {
            xAxis.setRole(re.newValue, RoleInterface.ROLE_X);
            xAxis.setLabel(dataFilter.getVariableDescription(re.newValue));
            xAxis.setAxis(new Double(Double.NaN), new Double(Double.NaN), -1, -1, null, new Boolean(true), null);
          }
          else if (re.type == 3) {
            xAxis.removeRole(re.oldValue, RoleInterface.ROLE_X);
          }
        }
        // dim names the dimension carried by the range-change event further down. It is only sent
        // when the role event asks for one.
        dim = 1;
        clearViewport = true;
        break;
      case 17:
      case 25:
        if (yAxis != null) {

          if (re.type == 1) {
            yAxis.setRole(re.newValue, RoleInterface.ROLE_Y);
            yAxis.setLabel(dataFilter.getVariableDescription(re.newValue));
            yAxis.setAxis(new Double(Double.NaN), new Double(Double.NaN), -1, -1, null, new Boolean(true), null);
            // If the displayed group legend is due to multiple response variables
            // and they are now removed, hide the legend.
            if (chart.getNumberResponse() <= 1 && grpLegend != null && chart.getVariable(RoleInterface.ROLE_GROUP) == null) {
              grpLegend.setVisible(false);
              ts = grpLegend.getLabel();
              if (ts != null) ts.setFormat(null);
            }
          }

          // If the number of response variables is now > 1, show the group legend.

          else if (re.type == 2) {
            if (chart.getNumberResponse() > 1 && chart.getVariable(RoleInterface.ROLE_GROUP) == null) {
              yAxis.setLabel(null);
              yAxis.setAxis(new Double(Double.NaN), new Double(Double.NaN), -1, -1, null, new Boolean(true), null);
              if (grpLegend != null) {
                grpLegend.setVisible(true);
                grpLegend.setTitle(null);
                ts = grpLegend.getLabel();
                if (ts != null) ts.setFormat(null);
              }
            }
          }
          else if (re.type == 3) {
            yAxis.removeRole(re.oldValue, RoleInterface.ROLE_Y);
            // After a removal, the y axis is rebound to whatever y variable the chart still holds.
            yAxis.setRole(chart.getVariable(RoleInterface.ROLE_Y), RoleInterface.ROLE_Y);
          }
        }

        // Set the current legend.

        if (re.type == 1 && chart.getNumberResponse() > 1) {
          curLegend = grpLegend;
        } else if (re.type == 3 && curLegend == grpLegend) {
          curLegend = null;
          curLegend = getNextLegend();
        }

        dim = 2;
        legendUpdateRequired = true;
        clearViewport = true;
        break;
      case 2:

        // Update the legend and the color ramp for the new variable

        if (re.newValue != null) {
          // An existing ramp is reused. A new one takes the scheme's ramp colors, or null without
          // a scheme. Either way the range is reset to the new variable's min and max.
          cr = chart.getColorRamp(false);
          if (cr == null) {
            if (scheme != null) list = scheme.getRampColors(false, true, true);
            cr = new ColorRamp(list, getMinOrMaxValue(re.newValue, true), getMinOrMaxValue(re.newValue, false), 0L);
            chart.setColorRamp(cr, false);
          }
          cr.setRange(getMinOrMaxValue(re.newValue, true), getMinOrMaxValue(re.newValue, false));
        }

        if ((re.type == 1 || re.type == 2) && re.newValue != null) {
          curLegend = grpLegend;
          if (grpLegend != null) {
            grpLegend.setVisible(true);
            grpLegend.setTitle((String) dataFilter.getVariableDescription(re.newValue));
            fmt = (SASFormat) dataFilter.getFormat(re.newValue, SASFormat.class);
            if (fmt != null) {
              grpLegend.setLabel(fmt);
            } else {
              ts = grpLegend.getLabel();
              if (ts != null) ts.setFormat(null);
            }
          }
        } else if (re.type == 3) {
          if (curLegend == grpLegend) {
            curLegend = null;
            curLegend = getNextLegend();
          }
          if (grpLegend != null) grpLegend.setVisible(false);
        }

        dim = 4;
        break;
      case 19:

        if (re.newValue != null) {
          // A new variable clears the marker data limits to NaN.
          chart.setMinimumMarkerDataValue(Double.NaN);
          chart.setMaximumMarkerDataValue(Double.NaN);
        }
        dim = 5;
        break;
      case 6:
        if (re.newValue != null) {
          if (scheme != null) list = scheme.getDataColors(false, true);
          // This role uses the chart's discrete ramp (true). Its colors are replaced with the
          // scheme's data colors even when the ramp already exists.
          cr = chart.getColorRamp(true);
          if (cr == null) {
            cr = new ColorRamp();
            chart.setColorRamp(cr, true);
          }
          cr.setColors(list);
        }

        // Update the legend
        if ((re.type == 1 || re.type == 2) && re.newValue != null) {
          curLegend = grpLegend;
          if (grpLegend != null) {
            grpLegend.setVisible(true);
            grpLegend.setTitle((String) dataFilter.getVariableDescription(re.newValue));
            fmt = (SASFormat) dataFilter.getFormat(re.newValue, SASFormat.class);
            if (fmt != null) {
              grpLegend.setLabel(fmt);
            } else {
              ts = grpLegend.getLabel();
              if (ts != null) ts.setFormat(null);
            }
          }
        } else if (re.type == 3) {
          if (curLegend == grpLegend) {
            curLegend = null;
            curLegend = getNextLegend();
          }
          if (grpLegend != null) grpLegend.setVisible(false);
        }

        dim = 4;
        legendUpdateRequired = true;
        break;

      case 18:

        // Update the shape legend
        if ((re.type == 1 || re.type == 2) && re.newValue != null) {
          curLegend = shpLegend;
          if (shpLegend != null) {
            shpLegend.setVisible(true);
            shpLegend.setTitle(dataFilter.getVariableDescription(re.newValue));
            fmt = (SASFormat) dataFilter.getFormat(re.newValue, SASFormat.class);
            if (fmt != null) {
              shpLegend.setLabel(fmt);
            } else {
              ts = shpLegend.getLabel();
              if (ts != null) ts.setFormat(null);
            }
          }
        } else if (re.type == 3) {
          if (curLegend == shpLegend) {
            curLegend = null;
            curLegend = getNextLegend();
          }
          if (shpLegend != null) shpLegend.setVisible(false);
        }
        dim = 6;
        break;
      case 11:
      case 52:

        // Create a transparency ramp for the new variable if the chart has none.
        if (re.newValue != null) {
          // A transparency ramp the chart already has is kept as it is. A ramp is only built when
          // the chart has none.
          alphaRamp = chart.getAlphaRamp();
          if (alphaRamp == null) {
            if (alphaRamp == null) {
              alphaRamp = new AlphaRamp(null, getMinOrMaxValue(re.newValue, true), getMinOrMaxValue(re.newValue, false), 0L);
            } else {
              alphaRamp.setRange(getMinOrMaxValue(re.newValue, true), getMinOrMaxValue(re.newValue, false));
            }
            chart.setAlphaRamp(alphaRamp);
          }
        }
        dim = 16;
        break;
      default:
        break;
      }

      viewUpdate = true;

      // Update the y axis label after a role removal.
      if (re.type == 3 && yAxis != null) {
        v = chart.getVariable(RoleInterface.ROLE_Y);
        if (chart.getNumberResponse() >= 2) {
          yAxis.setLabel(null);
        } else {
          yAxis.setLabel(dataFilter.getVariableDescription(v));
        }
      }

      if (re.rangeChangeEvent) {
        throwRangeChangeEvent(this, (byte) 4, null, dim);
      }

      // Only roles 24 and 25 change the margins.
      switch (re.role) {
      case 24:
      case 25:
        throwMarginChangeEvent();
        break;
      default:
        break;
      }

      // This fires for every type 1 to 3 role event, including roles no case above handles.
      fireLayerListenerChanged(3);
      repaint();
      return;
    case 4:
    case 5:
      viewUpdate = true;
      return;
    default:
      return;
    }
  }

  public synchronized void addURLConsumer(Object context, URLConsumerInterface urlc) {

    // URL consumers are forwarded to the chart. Without a chart, adding one does nothing.
    if (chart == null) return;

    chart.addURLConsumer(context, urlc);
  }

  public synchronized void removeURLConsumer(URLConsumerInterface urlc) {

    if (chart == null) return;

    chart.removeURLConsumer(urlc);
  }
  
  protected void fireViewportEvent(int type, double xmin, double xmax, double ymin, double ymax, double zmin, double zmax) {

    // No event object is built when there are no listeners.
    if (viewportListeners.size() <= 0) return;
    ViewportEvent ve = new ViewportEvent(this, type, xmin, xmax, ymin, ymax, zmin, zmax);
    for (int i = 0; i < viewportListeners.size(); i++) {
      ((ViewportListenerInterface) viewportListeners.elementAt(i)).viewportChanged(ve);
    }
    return;
  }

  /**
   * type and level do not affect the result. Dimension 1 gives x, dimension 2 gives y, and any
   * other dimension gives 0..1. A new array is returned on each call.
   */
  public double[] getViewport(int type, int level, int dimension) {

    double d[] = new double[2];

    if (chart == null || d == null) return null;

    switch (dimension) {
    case 1:
      d[0] = chart.getMinX(false);
      d[1] = chart.getMaxX(false);
      break;
    case 2:
      d[0] = chart.getMinY(false);
      d[1] = chart.getMaxY(false);
      break;
    default:
      d[0] = 0.0;
      d[1] = 1.0;
      break;
    }

    return d;
  }

  /**
   * Only dimensions 1 and 2 have a zoom. Any other dimension reports 1.0.
   */
  public double getZoomFactor(int dimension) {
    double z = 1.0;
    switch (dimension) {
    case 1:
      z = getXZoom();
      break;
    case 2:
      z = getYZoom();
      break;
    }
    return z;
  }

  public boolean resetViewport() {

    chart.clearDataViewport();
    chart.setDataChanged(true);
    removeBrush(false);
    creatingBrush = false;
    resetView = true;
    viewUpdate = true;

    // Marker color ramps for groups/classes may require an update for changed
    // marker location.
    if (grpVarValue != null || clrVarValue != null) {
      legendUpdateRequired = true;
    }
    // Type 0 with every bound NaN tells listeners the viewport was reset rather than set to given
    // values.
    fireViewportEvent(0, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN);
    repaint();
    return true;
  }

  public boolean setViewport(int type, int dimension, double min, double max) {

    if (chart == null) return false;

    // The dimension not being set keeps the chart's current bounds. A dimension other than 1 or 2
    // resends the current viewport unchanged.
    double xmin = chart.getMinX(false);
    double xmax = chart.getMaxX(false);
    double ymin = chart.getMinY(false);
    double ymax = chart.getMaxY(false);

    switch (dimension) {
    case 1:
      xmin = min;
      xmax = max;
      break;
    case 2:
      ymin = min;
      ymax = max;
      break;
    }
    return setViewport(type, xmin, xmax, ymin, ymax, Double.NaN, Double.NaN);
  }

  public boolean setViewport(int type, double xmin, double xmax, double ymin, double ymax, double zmin, double zmax) {

    if (chart == null) return false;

    // If both ranges are empty, nothing is set and no event is fired. If only one is empty, it
    // falls back to the stored bounds. For example, (5,5) on x with (0,10) on y uses xMin..xMax
    // with 0..10.
    if (xmin == xmax && ymin == ymax) return false;

    if (xmin == xmax) {
      xmin = xMin;
      xmax = xMax;
    }

    if (ymin == ymax) {
      ymin = yMin;
      ymax = yMax;
    }

    chart.setDataViewport(xmin, ymin, xmax, ymax);
    chart.setDataChanged(true);

    fireViewportEvent(type, xmin, xmax, ymin, ymax, zmin, zmax);
    repaint();
    return true;
  }

  public boolean setZoomFactor(int dimension, double factor) {
    double xz = Double.NaN;
    double yz = Double.NaN;

    // Dimension 4 zooms both x and y.
    switch (dimension) {
    case 1:
    case 4:
      xz = factor;
      // Dimension 4 sets xz and then falls through to case 2 to set yz as well. Dimension 1 breaks
      // first, so its yz stays NaN. Any other dimension returns false without zooming.
      if (dimension == 1) break;
    case 2:
      yz = factor;
      break;
    default:
      return false;
    }
    doZoom(xz, yz);
    chart.setDataChanged(true);
    repaint();
    return true;
  }

  public void viewportChanged(ViewportEvent evt) {

    if (evt != null) {
      // A NaN bound in the event keeps the chart's current bound. The viewport is always reapplied
      // as type 1, whatever the incoming event's type.
      double xmin = Double.isNaN(evt.xMin) ? chart.getMinX(false) : evt.xMin;
      double xmax = Double.isNaN(evt.xMax) ? chart.getMaxX(false) : evt.xMax;
      double ymin = Double.isNaN(evt.yMin) ? chart.getMinY(false) : evt.yMin;
      double ymax = Double.isNaN(evt.yMax) ? chart.getMaxY(false) : evt.yMax;
      setViewport(1, xmin, xmax, ymin, ymax, Double.NaN, Double.NaN);
    }
  }

  public void drawLayer(Graphics g) {
    drawScatterContents(g, 30);
  }
  
  public void drawLayerSelections(Graphics g) {
    drawScatterContents(g, 35);
  }
  
  public boolean isSelectable() {
    return selectable;
  }

  public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent evt) {

    // Deselection never calls doEdit. Only a selection does.
    if (!select) {
      doUnSelection(selPickList, selectRegion);
      return true;
    }

    doSelection(selPickList, selectRegion);
    doEdit(evt);
    return true;
  }
  
  public boolean setSelectable(boolean selectable) {
    this.selectable = selectable;
    return true;
  }
  
  /**
   * Precedence is the warning icon first, then picked markers, then the x axis tip, then the y
   * axis tip. Every line of the result ends in a newline, including the last.
   */
  public String getTipText(int screenX, int screenY) {
    boolean displayTip = true;
    int n = 0;

    String s = null;

    if (chart != null) {
      if (tipsOn) {

        if (warningIcon.isMouseOverIcon(screenX, screenY)) return warningIcon.getTooltipText();

        // The pick list is emptied first so markers from the previous query do not carry over.
        tipList.removeAllElements();

        if (chart.pick(screenX, screenY, false, 0, true, false, tipList) <= 0 || tipList.size() <= 0) {
          overMarker = false;

          displayTip = false;
          if (xAxis != null) {
            displayTip = (s = xAxis.getToolTipText(screenX, screenY)) != null;
          }
          if (!displayTip && yAxis != null) {
            displayTip = (s = yAxis.getToolTipText(screenX, screenY)) != null;
          }
        }
        else {
          // overMarker records whether the latest tip query landed on a marker.
          overMarker = true;
        }

        if (!displayTip) return null;

        if (s != null) {
          n = 1;
          tipStrings[0] = s;
        }
        else {
          n = getTipContents(tipList, tipStrings);
        }

        s = "";
        for (int i = 0; i < n; i++) {
          s += tipStrings[i] + "\n";
        }

        return s;
      }
    }
    return null;
  }

  public com.ralnoro.graphics.silk.ui.TabPanelInterface getChartTab() {
    return getChartTab(this);
  }

  public TabPanelInterface getChartTab(Object listener) {
    TabbedPropertiesDialog tpd = ensurePropertyDialog(listener);
    return tpd.getTab(ScatterPanel.class);
  }

  /**
   * Every dimension reports range type 1.
   */
  public int getDataRangeType(byte dimension) {
    return 1;
  }

  public int getXAxisMapping() {
    return xAxisMapping;
  }

  public int getYAxisMapping() {
    return yAxisMapping;
  }

  /**
   * Only mappings 0 and 3 are accepted. Any other value leaves the mapping unchanged and returns
   * false.
   */
  public boolean setXAxisMapping(int mapping) {
    switch (mapping) {
    case 0:
    case 3:
      xAxisMapping = mapping;
      return true;
    }
    return false;
  }

  /**
   * Only mappings 1 and 4 are accepted. Any other value leaves the mapping unchanged and returns
   * false.
   */
  public boolean setYAxisMapping(int mapping) {
    switch (mapping) {
    case 1:
    case 4:
      yAxisMapping = mapping;
      return true;
    }
    return false;
  }

  public void addLayerListener(LayerListenerInterface lli) {
    if (lli != null) {
      layerListenerList.add(LayerListenerInterface.class, lli);
    }
  }

  public void removeLayerListener(LayerListenerInterface lli) {
    if (lli != null) {
      layerListenerList.remove(LayerListenerInterface.class, lli);
    }
  }

  protected void fireLayerListenerChanged(int action) {
    Object listeners[] = layerListenerList.getListenerList();

    // One event object is reused for every fire. A listener that keeps it will see its action
    // change on the next fire.
    if (lce == null) {
      lce = new LayerChangedEvent(this, action);
    } else {
      lce.setSource(this);
      lce.setAction(action);
    }

    // EventListenerList stores class and listener as flat pairs, so the loop steps by two from the
    // end and the last listener added is notified first.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == LayerListenerInterface.class) {
        ((LayerListenerInterface) listeners[i + 1]).layerChanged(lce);
      }
    }
  }
  
  /**
   * Returns 0 when the range spans zero, otherwise its minimum. For example, -3..8 gives 0, 2..9
   * gives 2, and -9..-2 gives -9. Returns null when neither source yields two non-NaN bounds. obj
   * and which do not affect the result.
   */
  public Object getCustomBaseLineValue(Object obj, int which) {

    double min = Double.NaN;
    double max = Double.NaN;

    Object out = null;

    // A continuous y data range takes precedence over the axis tick marks.
    if (yDataRange != null &&
      yDataRange instanceof ContinuousRange) {

      min = ((ContinuousRange) yDataRange).getMin();
      max = ((ContinuousRange) yDataRange).getMax();
    }
    else if (yAxis != null) {
      // Without a continuous range, take min and max from the tick marks
      // to decide what the zero line might need to be.
      double[] d = yAxis.getMinMaxTickMarkValues();
      if (d != null) {
        min = d[0];
        max = d[1];
      }
    }

    if (!Double.isNaN(min) && !Double.isNaN(max)) {
      if (max >= 0 && min <= 0) {
        out = new Double(0.0);
      } else {
        out = new Double(min);
      }
    }
    return out;
  }
}
