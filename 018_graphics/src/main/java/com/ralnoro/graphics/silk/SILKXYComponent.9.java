package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.GraphBackground;
import com.ralnoro.graphics.silk.util.ToolPallet;
import com.ralnoro.graphics.util.PropertyEvent;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

public abstract class SILKXYComponent
    extends SILKComponent
    implements
        MarginListener,
        CellItemInterface,
        DataRangeInterface,
        ViewportInterface,
        ViewportListenerInterface,
        RedrawListener,
        RangeChangeListener {

  // The axis components.
  private AxisComponent xAxis = null;
  private AxisComponent yAxis = null;
  private AxisComponent x2Axis = null;
  private AxisComponent y2Axis = null;

  // The zoom/pan handlers.
  private AxisZoomPanHandler mouseOverHandler = null; // active handler ONLY while mouse is over the handler.
  protected AxisZoomPanHandler xAxisZoomHandler = null;
  protected AxisZoomPanHandler yAxisZoomHandler = null;
  protected AxisZoomPanHandler x2AxisZoomHandler = null;
  protected AxisZoomPanHandler y2AxisZoomHandler = null;
  private boolean zoomPanHandlersEnabled = true;

  /**
   * Our data region.
   */
  protected Rectangle dataRegion = new Rectangle();
  protected GraphBackground wall = new GraphBackground();


  Rectangle brush = null;
  protected static Cursor normalCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
  protected static Cursor moveCursorOpen = null; // A custom cursor.
  protected static Cursor moveCursorClose = null; // A custom cursor.
  protected static Cursor zoomCursor = null;
  protected static Cursor viewportCursor = null;
  protected Cursor cursor = normalCursor;

  // Flag for mouse down.
  protected boolean mouseDown = false;

  // Flag to determine if a mousePressed was inside the chart
  protected boolean mouseDownInChart = false;


  public String X_AXIS_DISPLAY_NAME = null;
  public String Y_AXIS_DISPLAY_NAME = null;
  public String X2_AXIS_DISPLAY_NAME = null;
  public String Y2_AXIS_DISPLAY_NAME = null;

  // Ranges
  protected DataRange xDataRange = null;
  protected DataRange yDataRange = null;
  protected DataRange x2DataRange = null;
  protected DataRange y2DataRange = null;

  // Current axis we are editing
  protected int currentAxis = 0;
  protected int equated = 0;

  protected ToolPallet pallet;

  /*****************************************************************************
   * check cursor (for handler and mouse over)
   ****************************************************************************/
  protected void checkCursor(MouseEvent me) {
    int x = me.getX();
    int y = me.getY();

    boolean insideBrush = false;
    // The brush only counts in action mode 1, so in any other mode a leftover brush rectangle
    // never changes the cursor.
    if (brush != null && actionMode == 1) {
      insideBrush = brush.contains(x, y);
    }

    // Shift in mode 1 or 6 is checked before the brush and the data region, so it wins over every
    // other cursor rule.
    if ((actionMode == 1 || actionMode == 6) && me.isShiftDown()) {
      if (mouseDownInChart) {
        setCursor(cursor = moveCursorClose);
      } else {
        setCursor(cursor = moveCursorOpen);
      }
    } else if (insideBrush == false && !(actionMode == 4 && dataRegion.contains(x, y))) {
      if (actionMode == 3 && dataRegion.contains(x, y)) {

        setCursor(cursor = zoomCursor);
      } else if (actionMode == 2 && dataRegion.contains(x, y)) {
        if (me.isShiftDown()) {
          setCursor(cursor = zoomCursor);
        } else if (me.isControlDown() && mouseDown) {
          setCursor(cursor = moveCursorClose);
        } else if (me.isControlDown()) {
          setCursor(cursor = moveCursorOpen);
        } else {
          setCursor(cursor = viewportCursor);
        }
      } else if (mouseOverHandler == null) {
        // always set back to normal cursor
        if (cursor != normalCursor) {
          setCursor(cursor = normalCursor);
        }
      }
    } else { // Must be inside the brush, or in move mode inside the data region.
      if (mouseDownInChart) {
        setCursor(cursor = moveCursorClose);
      } else {
        setCursor(cursor = moveCursorOpen);
      }
    }
  }

  protected void doPicking(final Rectangle r, MouseEvent event) {

  }

  /*****************************************************************************
   * handle the data filter event
   *****************************************************************************/
  @Override
  public void dataFilterChanged(final DvrDataFilterEvent evt) {
    super.dataFilterChanged(evt);

    // now set the ranges
    switch (evt.type) {
      // Case 1 falls through to case 3 on purpose: both re-read all four axis ranges.
      case 1:

      case 3:
        // Axis ids: 0 is X, 1 is Y, 3 is X2, 4 is Y2. The byte groups X with X2 (1) and Y with Y2
        // (2); the int picks primary (0) or secondary (1).
        setInternalRange((byte) 1, 0, getAxisRange(0));
        setInternalRange((byte) 2, 0, getAxisRange(1));
        setInternalRange((byte) 1, 1, getAxisRange(3));
        setInternalRange((byte) 2, 1, getAxisRange(4));

        // One event per direction group, sent after both ranges in that group are stored.
        this.fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 1));
        this.fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 2));
        break;
      default:
        break;
    }

    // Repaints for every filter event type, not only the ones that reset ranges.
    this.repaint();

  }

  /*****************************************************************************
   * set some property
   *****************************************************************************/
  @Override
  public boolean setPropertyValue(int id, Object value) {
    // Id 238 selects which axis later axis properties (200 to 300) apply to.
    if (id == 238) {
      Object v = value;
      if (value != null && value instanceof PropertyEvent) {
        v = ((PropertyEvent) value).value;
      }

      if (v != null && v instanceof Number) {
        int curAxis = ((Number) v).intValue();
        switch (curAxis) {
          case 0:
          case 3:
          // Only 0, 1, 3 and 4 are valid; any other number is rejected here and not passed to the
          // axis or to the superclass.
          case 1:
          case 4:
            currentAxis = curAxis;
            break;
          default:
            // no change
            return false;
        }
      } else if (v instanceof String) {
        if ("X".equalsIgnoreCase(v.toString())) {
          currentAxis = 0;
        } else if ("Y".equalsIgnoreCase(v.toString())) {
          currentAxis = 1;
        } else if ("X2".equalsIgnoreCase(v.toString())) {
          currentAxis = 3;
        } else if ("Y2".equalsIgnoreCase(v.toString())) {
          currentAxis = 4;
        }
      }
    }

    // 238 lies inside this range, so the value that selects the axis is also handed to the newly
    // selected axis component.
    if (id >= 200 && id <= 300) /* some axis related property */ {
      AxisComponent ac = this.getCurrentAxisComponent();
      if (ac != null) {
        return ac.setPropertyValue(id, value);
      }
    }
    return super.setPropertyValue(id, value);
  }

  /**
   * Returns null when the field for the current axis is null, even when a component exists under
   * that id.
   */
  protected AxisComponent getCurrentAxisComponent() {
    String axisId = null;
    switch (currentAxis) {
      case 0:
        if (xAxis != null) {
          axisId = "X";
        }
        break;
      case 1:
        if (yAxis != null) {
          axisId = "Y";
        }
        break;
      case 3:
        if (x2Axis != null) {
          axisId = "X2";
        }
        break;
      case 4:
        if (y2Axis != null) {
          axisId = "Y2";
        }
        break;
      default:
        break;
    }

    if (axisId == null) {
      return null;
    }

    return this.getAxisComponent(axisId);
  }

  /*****************************************************************************
   * apply all property
   *****************************************************************************/
  @Override
  public boolean applyPropertyChanges(final Object source) {
    // "|=" keeps an earlier request to rebuild; an empty or null list never clears it.
    int[] pendingChanges = getPendingChanges();
    if (pendingChanges != null) {
      buildAfterApplyProperties |= pendingChanges.length > 0;
    }

    AxisComponent ac = null;
    // Axes are applied in the order X, X2, Y, Y2, all before the superclass applies its own
    // changes.
    if (xAxis != null) {
      ac = getAxisComponent("X");
      if (ac != null) {
        ac.applyPropertyChanges(source);
      }
    }
    if (x2Axis != null) {
      ac = getAxisComponent("X2");
      if (ac != null) {
        ac.applyPropertyChanges(source);
      }
    }
    if (yAxis != null) {
      ac = getAxisComponent("Y");
      if (ac != null) {
        ac.applyPropertyChanges(source);
      }
    }
    if (y2Axis != null) {
      ac = getAxisComponent("Y2");
      if (ac != null) {
        ac.applyPropertyChanges(source);
      }
    }

    return super.applyPropertyChanges(source);
  }

  @Override
  protected void applyChange(int key, Object value) {
    switch (key) {
      case 27:
        wall.setSolidBackground(value);
        userSetProperties.set(27);
        break;
      case 34:
        if (value instanceof Boolean) {
          // Any change to this flag hides the tool pallet, whichever value is set.
          zoomPanHandlersEnabled = ((Boolean) value);
          if (pallet != null) {
            pallet.setVisible(false);
          }
        }
        break;
      case 68:
        if (value instanceof Integer) {
          pallet.setPosition(((Integer) value).intValue());
        } else if (value instanceof String) {
          pallet.setStringPosition(value.toString());
        }
        // Only 27 and 68 are recorded as user-set here; 34 and 69 are not.
        userSetProperties.set(68);
        break;
      case 69:
        if (value instanceof Boolean) {
          pallet.setVisible(((Boolean) value).booleanValue());
        }
        break;
      default:
        super.applyChange(key, value);
        break;
    }
  }

  @Override
  public int[] getPendingChanges(final Object source) {
    // Merges the superclass's pending ids with each existing axis's into one list; ids are not
    // de-duplicated.
    int[] pendingList = super.getPendingChanges(source);
    Vector v = new Vector();
    if (pendingList != null && pendingList.length > 0) {
      for (int i = 0; i < pendingList.length; i++) {
        v.add(new Integer(pendingList[i]));
      }
    }

    if (xAxis != null) {
      addPendingChanges(xAxis, source, v);
    }
    if (x2Axis != null) {
      addPendingChanges(x2Axis, source, v);
    }
    if (yAxis != null) {
      addPendingChanges(yAxis, source, v);
    }
    if (y2Axis != null) {
      addPendingChanges(y2Axis, source, v);
    }

    // Returns null rather than an empty array when nothing is pending.
    int[] pending = null;
    if (v.size() > 0) {
      pending = new int[v.size()];
      for (int i = 0; i < v.size(); i++) {
        pending[i] = ((Number) v.elementAt(i)).intValue();
      }
    }
    return pending;
  }

  @Override
  public Object getPropertyValue(int id) {
    Object rc = null;
    switch (id) {
      case 27:
        rc = wall != null ? wall.getBackgroundColor() : null;
        break;
      case 34:
        rc = new Boolean(zoomPanHandlersEnabled);
        break;
      case 68:
        rc = ToolPallet.getStringPosition(pallet.getPosition());
        break;
      case 69:
        rc = pallet.isVisible();
        break;
      case 44:
      case 45:
        // generate our list
        Vector v = new Vector();

        if (xAxis != null) {
          v.addElement(id == 44 ? "X" : X_AXIS_DISPLAY_NAME);
        }
        if (yAxis != null) {
          v.addElement(id == 44 ? "Y" : Y_AXIS_DISPLAY_NAME);
        }
        if (x2Axis != null) {
          v.addElement(id == 44 ? "X2" : X2_AXIS_DISPLAY_NAME);
        }
        if (y2Axis != null) {
          v.addElement(id == 44 ? "Y2" : Y2_AXIS_DISPLAY_NAME);
        }
        rc = v;
        break;
      case 61:
        rc = new Integer(equated);
        break;
      // Returns the AxisComponent itself, whereas setting 238 takes an axis number or name.
      case 238:
        rc = getCurrentAxisComponent();
        break;
      case 71:
        rc = Boolean.TRUE;
        break;

      default:
        // Only reached for ids with no case above; goes to the superclass when no current axis is
        // set.
        if (id >= 200 && id <= 300) /* some axis related property */ {
          AxisComponent ac = this.getCurrentAxisComponent();
          if (ac != null) {
            return ac.getPropertyValue(id);
          }
        }
        rc = super.getPropertyValue(id);
        break;
    }
    return rc;
  }

  @Override
  public boolean isPropertySupported(int id) {
    switch (id) {
      case 27:
      case 34:
      case 68:
      case 69:
      case 44:
      case 45:
      case 46:
      case 71:
      case 238:
      // 244 to 246 lie in the 200 to 300 range, so their values come from the current axis
      // component.
      case 244:
      case 245:
      case 246:
        return true;
      default:
        return super.isPropertySupported(id);

    }
  }

  /**
   * With returnFullRange the data range is fetched once and cached in xDataRange; later calls
   * reuse the cached range.
   */
  protected double getXMin(boolean returnFullRange) {
    double d = Double.NaN;
    if (returnFullRange && xDataRange == null) {
      xDataRange = this.getAxisRange(0);
    }
    // If the cached range is neither continuous nor discrete, this falls through to the visible
    // range below even when the full range was asked for. NaN means no range could be found.
    if (returnFullRange && xDataRange instanceof ContinuousRange) {
      d = ((ContinuousRange) xDataRange).getMin();
    } else if (returnFullRange && xDataRange instanceof DiscreteRange) {
      // Discrete ranges are measured in category positions, so the minimum is always 0.
      d = 0;
    } else if (xAxis != null) {
      DataRange r = getOutputRange(xAxis, xAxisZoomHandler);
      if (r instanceof ContinuousRange) {
        d = ((ContinuousRange) r).getMin();
      } else if (r instanceof DiscreteRange) {
        d = 0;
      }
    }
    return d;
  }

  protected double getXMax(boolean fullRange) {
    double d = Double.NaN;
    if (fullRange && xDataRange == null) {
      xDataRange = getAxisRange(0);
    }
    if (fullRange && xDataRange instanceof ContinuousRange) {
      d = ((ContinuousRange) xDataRange).getMax();
    } else if (fullRange && xDataRange instanceof DiscreteRange) {
      // Last category index: 5 values give a maximum of 4; an empty discrete range gives -1.
      d = ((DiscreteRange) xDataRange).getValuesSize() - 1;
    } else if (xAxis != null) {
      DataRange r = getOutputRange(xAxis, xAxisZoomHandler);
      if (r instanceof ContinuousRange) {
        d = ((ContinuousRange) r).getMax();
      } else if (r instanceof DiscreteRange) {
        d = ((DiscreteRange) r).getValuesSize() - 1;
      }
    }
    return d;
  }

  protected double getYMin(boolean fullRange) {
    double d = Double.NaN;
    if (fullRange && yDataRange == null) {
      yDataRange = getAxisRange(1);
    }
    if (fullRange && yDataRange instanceof ContinuousRange) {
      d = ((ContinuousRange) yDataRange).getMin();
    } else if (fullRange && yDataRange instanceof DiscreteRange) {
      d = 0;
    } else if (yAxis != null) {
      DataRange r = getOutputRange(yAxis, yAxisZoomHandler);
      if (r instanceof ContinuousRange) {
        d = ((ContinuousRange) r).getMin();
      } else if (r instanceof DiscreteRange) {
        d = 0;
      }
    }
    return d;
  }

  protected double getYMax(boolean fullRange) {
    double d = Double.NaN;
    if (fullRange && yDataRange == null) {
      yDataRange = getAxisRange(1);
    }
    if (fullRange && yDataRange instanceof ContinuousRange) {
      d = ((ContinuousRange) yDataRange).getMax();
    } else if (fullRange && yDataRange instanceof DiscreteRange) {
      d = ((DiscreteRange) yDataRange).getValuesSize() - 1;
    } else if (yAxis != null) {
      DataRange r = getOutputRange(yAxis, yAxisZoomHandler);
      if (r instanceof ContinuousRange) {
        d = ((ContinuousRange) r).getMax();
      } else if (r instanceof DiscreteRange) {
        d = ((DiscreteRange) r).getValuesSize() - 1;
      }
    }
    return d;
  }

  protected double getX2Min(boolean fullRange) {
    double d = Double.NaN;
    if (fullRange && x2DataRange == null) {
      x2DataRange = getAxisRange(3);
    }
    if (fullRange && x2DataRange instanceof ContinuousRange) {
      d = ((ContinuousRange) x2DataRange).getMin();
    } else if (fullRange && x2DataRange instanceof DiscreteRange) {
      d = 0;
    } else if (x2Axis != null) {
      DataRange r = getOutputRange(x2Axis, x2AxisZoomHandler);
      if (r instanceof ContinuousRange) {
        d = ((ContinuousRange) r).getMin();
      } else if (r instanceof DiscreteRange) {
        d = 0;
      }
    }
    return d;
  }

  protected double getX2Max(boolean fullRange) {
    double d = Double.NaN;
    if (fullRange && x2DataRange == null) {
      x2DataRange = getAxisRange(3);
    }
    if (fullRange && x2DataRange instanceof ContinuousRange) {
      d = ((ContinuousRange) x2DataRange).getMax();
    } else if (fullRange && x2DataRange instanceof DiscreteRange) {
      d = ((DiscreteRange) x2DataRange).getValuesSize() - 1;
    } else if (x2Axis != null) {
      DataRange r = getOutputRange(x2Axis, x2AxisZoomHandler);
      if (r instanceof ContinuousRange) {
        d = ((ContinuousRange) r).getMax();
      } else if (r instanceof DiscreteRange) {
        d = ((DiscreteRange) r).getValuesSize() - 1;
      }
    }
    return d;
  }

  protected double getY2Min(boolean fullRange) {
    double d = Double.NaN;
    if (fullRange && y2DataRange == null) {
      y2DataRange = getAxisRange(4);
    }
    if (fullRange && y2DataRange instanceof ContinuousRange) {
      d = ((ContinuousRange) y2DataRange).getMin();
    } else if (fullRange && y2DataRange instanceof DiscreteRange) {
      d = 0;
    } else if (y2Axis != null) {
      DataRange r = getOutputRange(y2Axis, y2AxisZoomHandler);
      if (r instanceof ContinuousRange) {
        d = ((ContinuousRange) r).getMin();
      } else if (r instanceof DiscreteRange) {
        d = 0;
      }
    }
    return d;
  }

  protected double getY2Max(boolean fullRange) {
    double d = Double.NaN;
    if (fullRange && y2DataRange == null) {
      y2DataRange = getAxisRange(4);
    }
    if (fullRange && y2DataRange instanceof ContinuousRange) {
      d = ((ContinuousRange) y2DataRange).getMax();
    } else if (fullRange && y2DataRange instanceof DiscreteRange) {
      d = ((DiscreteRange) y2DataRange).getValuesSize() - 1;
    } else if (y2Axis != null) {
      DataRange r = getOutputRange(y2Axis, y2AxisZoomHandler);
      if (r instanceof ContinuousRange) {
        d = ((ContinuousRange) r).getMax();
      } else if (r instanceof DiscreteRange) {
        d = ((DiscreteRange) r).getValuesSize() - 1;
      }
    }
    return d;
  }

  @Override
  public double[] getViewport(int type, int level, int dimension) {
    double[] rc = null;
    if (type == 1) {
      switch (dimension) {
        case 1:
          // Single dimensions (1 X, 2 Y, 5 X2, 6 Y2) return null when the axis has no zoom
          // handler.
          if (xAxisZoomHandler == null) {
            break;
          }
          rc = new double[2];
          // level 1 gives the full data extent; any other level gives the current viewport.
          rc[0] = level == 1 ? xAxisZoomHandler.getDataMin() : xAxisZoomHandler.getViewportMin();
          rc[1] = level == 1 ? xAxisZoomHandler.getDataMax() : xAxisZoomHandler.getViewportMax();
          break;
        case 2:
          if (yAxisZoomHandler == null) {
            break;
          }
          rc = new double[2];
          rc[0] = level == 1 ? yAxisZoomHandler.getDataMin() : yAxisZoomHandler.getViewportMin();
          rc[1] = level == 1 ? yAxisZoomHandler.getDataMax() : yAxisZoomHandler.getViewportMax();
          break;
        case 4:
          // Combined dimensions always return six slots, {xMin, xMax, yMin, yMax, NaN, NaN}, with
          // NaN for a missing handler.
          rc = new double[6];
          if (xAxisZoomHandler == null) {
            rc[1] = Double.NaN;
            rc[0] = Double.NaN;
          } else {
            rc[0] = level == 1 ? xAxisZoomHandler.getDataMin() : xAxisZoomHandler.getViewportMin();
            rc[1] = level == 1 ? xAxisZoomHandler.getDataMax() : xAxisZoomHandler.getViewportMax();
          }

          if (yAxisZoomHandler == null) {
            rc[3] = Double.NaN;
            rc[2] = Double.NaN;
          } else {
            rc[2] = level == 1 ? yAxisZoomHandler.getDataMin() : yAxisZoomHandler.getViewportMin();
            rc[3] = level == 1 ? yAxisZoomHandler.getDataMax() : yAxisZoomHandler.getViewportMax();
          }

          rc[4] = Double.NaN;
          rc[5] = Double.NaN;
          break;
        case 5:
          if (x2AxisZoomHandler == null) {
            break;
          }
          rc = new double[2];
          rc[0] = level == 1 ? x2AxisZoomHandler.getDataMin() : x2AxisZoomHandler.getViewportMin();
          rc[1] = level == 1 ? x2AxisZoomHandler.getDataMax() : x2AxisZoomHandler.getViewportMax();
          break;
        case 6:
          if (y2AxisZoomHandler == null) {
            break;
          }
          rc = new double[2];
          rc[0] = level == 1 ? y2AxisZoomHandler.getDataMin() : y2AxisZoomHandler.getViewportMin();
          rc[1] = level == 1 ? y2AxisZoomHandler.getDataMax() : y2AxisZoomHandler.getViewportMax();
          break;
        case 7:
          rc = new double[6]; // 6 values
          if (x2AxisZoomHandler == null) {
            rc[1] = Double.NaN;
            rc[0] = Double.NaN;
          } else {
            rc[0] = level == 1 ? x2AxisZoomHandler.getDataMin() : x2AxisZoomHandler.getViewportMin();
            rc[1] = level == 1 ? x2AxisZoomHandler.getDataMax() : x2AxisZoomHandler.getViewportMax();
          }

          if (y2AxisZoomHandler == null) {
            rc[3] = Double.NaN;
            rc[2] = Double.NaN;
          } else {
            rc[2] = level == 1 ? y2AxisZoomHandler.getDataMin() : y2AxisZoomHandler.getViewportMin();
            rc[3] = level == 1 ? y2AxisZoomHandler.getDataMax() : y2AxisZoomHandler.getViewportMax();
          }
          rc[4] = Double.NaN;
          rc[5] = Double.NaN;
          break;
        default:
          break;
      }
    } else if (type == 3) {
      switch (dimension) {
        case 1:
        // The secondary axes share the data region, so X2 and Y2 report the same pixel bounds as X
        // and Y.
        case 5:
          rc = new double[2];
          rc[0] = dataRegion.getMinX();
          rc[1] = dataRegion.getMaxX();
          break;
        case 2:
        case 6:
          rc = new double[2];
          rc[0] = dataRegion.getMinY();
          rc[1] = dataRegion.getMaxY();
          break;
        case 4:
        case 7:
          rc = new double[6]; // 6 values
          rc[0] = dataRegion.getMinX();
          rc[1] = dataRegion.getMaxX();
          rc[2] = dataRegion.getMinY();
          rc[3] = dataRegion.getMaxY();
          rc[4] = Double.NaN;
          rc[5] = Double.NaN;
          break;
        default:
          break;
      }
    }

    return rc;
  }

  @Override
  public boolean resetViewport() {
    // Resets all four viewport parts.
    return resetViewport(true, true, true, true);
  }

  private boolean inResetViewport = false;


}
