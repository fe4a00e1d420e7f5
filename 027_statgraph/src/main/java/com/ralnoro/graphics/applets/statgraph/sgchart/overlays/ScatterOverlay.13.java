package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.text.SASFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

public class ScatterOverlay extends SpecLimitsOverlay {

  protected String curveLabelString = null;
  protected PositionEncoder xEncoder;
  protected PositionEncoder yEncoder;

  /**
   * Only the value 2 changes behaviour in this class: it reverses the scan order and the default
   * candidate.
   */
  private int curveLabelPosition = 3;
  private Variable xvalueVar_hilite;
  private Variable yvalueVar_hilite;
  private Variable shapeVar_hilite;
  private Variable sIndexVar_hilite;
  private Variable sizeVar_hilite;
  private Variable lineVar_hilite;
  private Variable lIndexVar_hilite;
  private Variable xOriginVar_hilite;
  private Variable yOriginVar_hilite;

  private boolean numericX = true;
  private boolean numericY = true;
  private boolean numericLineColor = true;

  private Variable xvalueVar;
  private Variable yvalueVar;
  private Variable shapeVar;
  private Variable sIndexVar;
  private Variable sizeVar;
  private Variable lineVar;
  private Variable lineColorVar;
  private Variable lIndexVar;
  private Variable curveLabelVar;
  private Variable xOriginVar;
  private Variable yOriginVar;
  private Variable groupVar;
  private NumericVariable numericXVar;

  private Variable pointCurveLabelVar = null;
  private Variable pointCurveXVar = null;
  private Variable pointCurveYVar = null;
  private Variable pointCurveColorVar = null;

  private HashMap twoObservations = null;

  /**
   * Fraction of an axis output range below which two points of a group count as too close to give
   * a direction.
   */
  static double MIN_DIST_PCT = 0.05;
  /**
   * Returns observation indices ordered by mapped x position. Returns null when there is no x
   * encoder or value map, and the caller then keeps the unsorted order.
   */
  private Vector getXMappedValueSortIndices(Variable var) {

    if (xEncoder == null) {
      return null;
    }

    ValueMap xvalueMap = xEncoder.getValueMap();

    if (xvalueMap == null) {
      return null;
    }

    Vector sortIndices = new Vector();
    com.ralnoro.graphics.util.gtk.NumericVector xp = new com.ralnoro.graphics.util.gtk.NumericVector();

    // get index vector
    int n = var.getValueCount();
    for (int i = 0; i < n; i++) {
      sortIndices.addElement(new Integer(i));
      try {
        if (var instanceof com.ralnoro.graphics.util.gtk.NumericVariable) {
          double d = ((NumericVariable) var).value.getValue(i);
          xp.addValue(((com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap) xvalueMap).getValue(d));

        } else {
          String s = ((com.ralnoro.graphics.util.gtk.StringVariable) var).value.getValue(i);
          if (numericDiscreteX) {
            // Trimmed the same way as the x values stored in the label loop, so map lookups give
            // the same position for both.
            s = s.trim();
          }
          xp.addValue(((com.ralnoro.graphics.util.gtk.StringToNumericMap) xvalueMap).getValue(s));
        }
      } catch (MissingValueException e) {
        // Missing x gets the lowest possible key, so those rows sort together at one end rather
        // than failing the sort.
        xp.addValue(-Double.MAX_VALUE);
      }// put invalid value 
    }

    FilledLineConnector.IndexedValueComparator comparator = new FilledLineConnector.IndexedValueComparator();

    comparator.setSortOrder(1);

    comparator.setSortPipe(xp);
    Collections.sort(sortIndices, comparator);

    return sortIndices;
  } // getXMappedValueSortIndices


  private void createPointCurveLabelVariables() {

    // Without a per-observation label variable, the single label string is used instead and then
    // cleared, so it is applied only once.
    if (curveLabelVar == null) {
      createPointCurveLabelVariables(curveLabelString);
      curveLabelString = null;
      return;
    }
    Variable x1, x2;
    ValueMap xvalueMap = xEncoder.getValueMap();
    double xmin, xmax;
    if (numericX) {
      // x2 reads from x1, so when vp1 sorts x1 by x, vp2's group sort is applied to data already
      // ordered by x. The same two-stage chain is built for y, group, label and color so that all
      // of them stay row-aligned.
      x1 = new NumericVariable();
      ((NumericVariable) x1).connectFrom((NumericVariable) xvalueVar);

      x2 = new NumericVariable();
      ((NumericVariable) x2).connectFrom((NumericVariable) x1);
      xmin = ((ContinuousRangeToNumericMap) xvalueMap).getOutputMin();
      xmax = ((ContinuousRangeToNumericMap) xvalueMap).getOutputMax();
    } else {
      if (numericDiscreteX) {
        x1 = new NumericVariable();
        ((NumericVariable) x1).connectFrom(numericXVar);
        SASFormat fmt = getFormat(10);
        if (fmt == null) {
          fmt = DataModel.defaultFormat;
        }
        ((NumericVariable) x1).setFormat(new GTKFormat(fmt));

        // The formatted numeric x becomes a string, so these x values are looked up in the string
        // map like discrete x values.
        x2 = new StringVariable();
        ((StringVariable) x2).connectFrom((NumericVariable) x1);
      } else {
        x1 = new StringVariable();
        ((StringVariable) x1).connectFrom((StringVariable) xvalueVar);

        x2 = new StringVariable();
        ((StringVariable) x2).connectFrom((StringVariable) x1);
      }

      xmin = ((StringToNumericMap) xvalueMap).getOutputMin();
      xmax = ((StringToNumericMap) xvalueMap).getOutputMax();
    }

    ValueMap yvalueMap = yEncoder.getValueMap();
    Variable y1, y2;
    double ymin, ymax;
    if (numericY) {
      y1 = new NumericVariable();
      ((NumericVariable) y1).connectFrom((NumericVariable) yvalueVar);

      y2 = new NumericVariable();
      ((NumericVariable) y2).connectFrom((NumericVariable) y1);

      ymin = ((ContinuousRangeToNumericMap) yvalueMap).getOutputMin();
      ymax = ((ContinuousRangeToNumericMap) yvalueMap).getOutputMax();
    } else {
      y1 = new StringVariable();
      ((StringVariable) y1).connectFrom((StringVariable) yvalueVar);

      y2 = new StringVariable();
      ((StringVariable) y2).connectFrom((StringVariable) y1);

      ymin = ((StringToNumericMap) yvalueMap).getOutputMin();
      ymax = ((StringToNumericMap) yvalueMap).getOutputMax();
    }

    // abs keeps the distance positive even when an axis maps to a reversed output range.
    double xdist = Math.abs(xmax - xmin);
    double ydist = Math.abs(ymax - ymin);

    ////////////////////////////
    // get processed group var
    ////////////////////////////
    Variable g1, g2;
    if (groupVar instanceof NumericVariable) {
      g1 = new NumericVariable();
      ((NumericVariable) g1).connectFrom((NumericVariable) groupVar);

      g2 = new NumericVariable();
      ((NumericVariable) g2).connectFrom((NumericVariable) g1);
    } else {
      g1 = new StringVariable();
      ((StringVariable) g1).connectFrom((StringVariable) groupVar);

      g2 = new StringVariable();
      ((StringVariable) g2).connectFrom((StringVariable) g1);
    }

    ////////////////////////////
    // get processed label var
    ////////////////////////////
    StringVariable l1 = new StringVariable();
    l1.connectFrom((StringVariable) curveLabelVar);

    StringVariable l2 = new StringVariable();
    l2.connectFrom(l1);

    ////////////////////////////
    // get processed color var
    ////////////////////////////
    Variable c1 = null;
    Variable c2 = null;
    if (lineColorVar != null) {
      if (numericLineColor) {
        c1 = new NumericVariable();
        c2 = new NumericVariable();
        ((NumericVariable) c1).connectFrom((NumericVariable) lineColorVar);
        ((NumericVariable) c2).connectFrom((NumericVariable) c1);
      } else {
        c1 = new StringVariable();
        c2 = new StringVariable();
        ((StringVariable) c1).connectFrom((StringVariable) lineColorVar);
        ((StringVariable) c2).connectFrom((StringVariable) c1);
      }
    } // set color

    // only for numericX and connect in (x, series) order
    if (getConnectOrder() == 1 &&
        (numericX || numericDiscreteX)) {
      ////////////////////////////////
      // Mapped value sort 
      ////////////////////////////////
      VariableProcessor vp1 = new VariableProcessor();
      vp1.addVariable(x1);
      vp1.addVariable(y1);
      vp1.addVariable(l1);
      vp1.addVariable(g1);

      if (lineColorVar != null) {
        vp1.addVariable(c1);
      }
      vp1.setSort(x1, 1);
    } // end of sort 

    ////////////////////////////////
    // sort by group
    ////////////////////////////////
    VariableProcessor vp2 = new VariableProcessor();
    vp2.addVariable(x2);
    vp2.addVariable(y2);
    vp2.addVariable(l2);
    vp2.addVariable(g2);

    if (lineColorVar != null) {
      vp2.addVariable(c2);
    }
    vp2.setSort(g2, 1);

    // order the list
    Vector sortIndices = null;

    // Only the connect-by-x order reorders the scan, and then by the mapped positions of x2.
    if (getConnectOrder() == 1) {
      sortIndices = getXMappedValueSortIndices(x2);
    }

    // Insertion order matters: groups are met in the same order as the lCount slots of lab, xval,
    // yval and col are filled. That keeps index k in those arrays aligned with the k-th group in
    // twoObservations.
    twoObservations = new LinkedHashMap();
    int num = g2.getUniqueValueCount();
    // One slot per distinct group value, since a group fills a slot only the first time it is
    // seen.
    Object[] lab = new Object[num];
    Object[] col = new Object[num];
    Object[] xval = new Object[num];
    Object[] yval = new Object[num];
    int n = x2.getValueCount();
    //exclude observations in the area of width and height
    HashMap removedObs = new HashMap();

    int lCount = 0;
    for (int j = 0; j < n; j++) {

      // With position 2 the observations are scanned forward, otherwise backward. So the first
      // observation kept per group is its first or its last in scan order.
      int i = curveLabelPosition == 2 ? j : n - 1 - j;

      // if sort is Ok, using sort indices to re-assign
      if (sortIndices != null) {
        // j walks positions in mapped-x order, and sortIndices turns that position back into the
        // observation index inside x2, y2, l2 and the rest.
        i = ((Integer) sortIndices.get(i)).intValue();
      }

      String group = null;
      try {
        // A numeric group is keyed by its String.valueOf text, so 1 becomes "1.0". All missing
        // groups share one key.
        group = (g2 instanceof NumericVariable) ? String.valueOf(((NumericVariable) g2).value.getValue(i)) : ((com.ralnoro.graphics.util.gtk.StringVariable) g2).value.getValue(i);
      } catch (MissingValueException mve) {
        group = (g2 instanceof NumericVariable) ? StatGraph.missingOption : StatGraph.missingCharacter;
      }

      // An observation with a missing label, x or y is skipped completely. Its group may still be
      // picked up by a later observation.
      try {
        String v = l2.value.getValue(i);
        Object xObj;
        if (numericX) {
          xObj = new Double(((NumericVariable) x2).value.getValue(i));
        } else {
          xObj = ((com.ralnoro.graphics.util.gtk.StringVariable) x2).value.getValue(i);
          if (numericDiscreteX) {
            xObj = ((String) xObj).trim();
          }
        } // for x values

        Object yObj;
        if (numericY) {
          yObj = new Double(((NumericVariable) y2).value.getValue(i));
        } else {
          yObj = ((com.ralnoro.graphics.util.gtk.StringVariable) y2).value.getValue(i);
          if (numericDiscreteY) {
            yObj = ((String) yObj).trim();
          }
        } // for y values

        if (twoObservations.get(group) == null) {
          Object[] obs = new Object[2];
          obs[0] = new Object[]{xObj, yObj};
          obs[1] = null;
          twoObservations.put(group, obs);

          lab[lCount] = v;
          xval[lCount] = xObj;
          yval[lCount] = yObj;

          ////////////////////////////////////
          // load color
          ////////////////////////////////////
          if (lineColorVar != null) {
            if (numericLineColor) {
              try {
                col[lCount] = new Double(((NumericVariable) c2).value.getValue(i));
              } catch (MissingValueException e) {
                // A missing numeric color is stored as NaN so the color slot still lines up with
                // its group.
                col[lCount] = new Double(Double.NaN);
              } // put invalid value 
            } else {
              col[lCount] = ((com.ralnoro.graphics.util.gtk.StringVariable) c2).value.getValue(i);
            }

          }
          lCount++;
        } else {
          Object[] obs = (Object[]) twoObservations.get(group);
          if (obs[1] == null) {
            Object xObj0 = ((Object[]) obs[0])[0];
            Object yObj0 = ((Object[]) obs[0])[1];
            double dx;
            if (numericX) {
              dx = ((com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap) xvalueMap).getValue(((Double) xObj0).doubleValue())
                  - ((com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap) xvalueMap).getValue(((Double) xObj).doubleValue());
            } else {
              dx = ((com.ralnoro.graphics.util.gtk.StringToNumericMap) xvalueMap).getValue((String) xObj0)
                  - ((com.ralnoro.graphics.util.gtk.StringToNumericMap) xvalueMap).getValue((String) xObj);
            } // dx 

            double dy;
            if (numericY) {
              dy = ((com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap) yvalueMap).getValue(((Double) yObj0).doubleValue())
                  - ((com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap) yvalueMap).getValue(((Double) yObj).doubleValue());
            } else {
              dy = ((com.ralnoro.graphics.util.gtk.StringToNumericMap) yvalueMap).getValue((String) yObj0)
                  - ((com.ralnoro.graphics.util.gtk.StringToNumericMap) yvalueMap).getValue((String) yObj);
            } // dy

            // A second point counts only if it is at least 5% of the axis output range away in x
            // or y. With an output range of 0..1 on both axes, a point 0.03 away in x and 0.02 in
            // y is held back in removedObs instead. Each nearer point overwrites the held one, and
            // a far point clears it.
            if (Math.abs(dx) < xdist * MIN_DIST_PCT && Math.abs(dy) < ydist * MIN_DIST_PCT) {
              removedObs.put(group, new Object[]{xObj, yObj});
            } else {
              obs[1] = new Object[]{xObj, yObj};
              removedObs.remove(group);
            }
          }
        }

      } catch (MissingValueException e) {
      }

    }

    //compensate data:
    Iterator keys = removedObs.keySet().iterator();
    // A group whose later points all fell inside the 5% box still gets a second observation: the
    // last near point that was seen. This keeps getCurveCandidate from dropping back to its
    // default.
    while (keys.hasNext()) {
      String group = (String) keys.next();
      Object[] obs = (Object[]) twoObservations.get(group);
      if (obs[1] == null) {
        obs[1] = (Object[]) removedObs.get(group);
      }
    }

    // When every observation had a missing value, returning here leaves the point-curve variables
    // and curveLabelVar as they were.
    if (lCount == 0) {
      return; //all missing values
    }

    ////////////////////////////////////
    // load label 
    ////////////////////////////////////
    pointCurveLabelVar = new com.ralnoro.graphics.util.gtk.StringVectorVariable();
    if (curveLabelSplit) {
      lab = splitCurveLabels(lab);
    }
    // Only the first lCount entries are filled. Any trailing slots of lab are left out.
    connectValuesToVariable(pointCurveLabelVar, lab, lCount);
    ((com.ralnoro.graphics.util.gtk.StringVectorVariable) pointCurveLabelVar).setBlankMissing(false);

    ////////////////////////////////////
    // load xvalue 
    ////////////////////////////////////
    if (numericX) {
      pointCurveXVar = new com.ralnoro.graphics.util.gtk.NumericVectorVariable();
    } else {
      pointCurveXVar = new com.ralnoro.graphics.util.gtk.StringVectorVariable();
      ((com.ralnoro.graphics.util.gtk.StringVectorVariable) pointCurveXVar).setBlankMissing(false);
    }

    connectValuesToVariable(pointCurveXVar, xval, lCount);

    ////////////////////////////////////
    // load yvalue 
    ////////////////////////////////////
    if (numericY) {
      pointCurveYVar = new com.ralnoro.graphics.util.gtk.NumericVectorVariable();
    } else {
      pointCurveYVar = new com.ralnoro.graphics.util.gtk.StringVectorVariable();
      ((com.ralnoro.graphics.util.gtk.StringVectorVariable) pointCurveYVar).setBlankMissing(false);
    }

    connectValuesToVariable(pointCurveYVar, yval, lCount);

    ////////////////////////////////////
    // load line curveLabelColor
    ////////////////////////////////////
    if (lineColorVar != null) {
      pointCurveColorVar = numericLineColor ? new com.ralnoro.graphics.util.gtk.NumericVectorVariable() : new com.ralnoro.graphics.util.gtk.StringVectorVariable();
      connectValuesToVariable(pointCurveColorVar, col, lCount);
      if (pointCurveColorVar instanceof com.ralnoro.graphics.util.gtk.StringVariable) {
        ((com.ralnoro.graphics.util.gtk.StringVectorVariable) pointCurveColorVar).setBlankMissing(false);
      }
    }
    // release unused memory.
    curveLabelVar = null;
  } // createPointCurveLabelVariables

  /**
   * Copies the first count values into a vector variable. String vectors expect String entries and
   * numeric vectors expect Double entries. Any other variable type is left untouched.
   */
  protected static void connectValuesToVariable(Variable var, Object[] values, int count) {
    if (var instanceof com.ralnoro.graphics.util.gtk.StringVectorVariable) {
      String[] s = new String[count];
      for (int i = 0; i < count; i++) {
        s[i] = (String) values[i];
      }
      ((com.ralnoro.graphics.util.gtk.StringVectorVariable) var).connectFrom(s);
    } else if (var instanceof com.ralnoro.graphics.util.gtk.NumericVectorVariable) {
      double[] d = new double[count];
      for (int i = 0; i < count; i++) {
        d[i] = ((Double) values[i]).doubleValue();
      }
      ((com.ralnoro.graphics.util.gtk.NumericVectorVariable) var).connectFrom(d);
    }
  }

  /**
   * Picks one of eight label positions from the direction between the two stored observations of a
   * group, measured from the second toward the first in mapped units. The bands are ±15 and ±75
   * degrees. For example dx = 10, dy = 10 gives 45 degrees and candidate 0, and dx = -10, dy = 0
   * gives candidate 6. If either observation is null or a value is missing, the default from the
   * label position is returned.
   */
  protected static int getCurveCandidate(NumericMapper xmapper, NumericMapper ymapper, Object[] obs, int curveLabelPosition, boolean stepCenter) {
    // Default result used when no direction can be computed: 1 for label position 2, otherwise 0.
    int candidate = (curveLabelPosition == 2) ? 1 : 0;

    Object[] obs1 = (Object[]) obs[0];
    Object[] obs2 = (Object[]) obs[1];

    if (obs1 == null || obs2 == null) {
      return candidate;
    }

    try {
      double x1, x2;
      if (xmapper instanceof ContinuousRangeToNumericMapper) {
        x1 = ((ContinuousRangeToNumericMapper) xmapper).getValue(((Double) obs1[0]).doubleValue());
        x2 = ((ContinuousRangeToNumericMapper) xmapper).getValue(((Double) obs2[0]).doubleValue());
      } else {
        x1 = ((StringToNumericMapper) xmapper).getValue(obs1[0]);
        x2 = ((StringToNumericMapper) xmapper).getValue(obs2[0]);
      }
      double y1, y2;
      if (ymapper instanceof ContinuousRangeToNumericMapper) {
        y1 = ((ContinuousRangeToNumericMapper) ymapper).getValue(((Double) obs1[1]).doubleValue());
        y2 = ((ContinuousRangeToNumericMapper) ymapper).getValue(((Double) obs2[1]).doubleValue());
      } else {
        y1 = ((StringToNumericMapper) ymapper).getValue(obs1[1]);
        y2 = ((StringToNumericMapper) ymapper).getValue(obs2[1]);
      }

      double dx = x1 - x2;
      // a centered step only spans half the distance in x
      if (stepCenter == true) {
        dx = 0.5 * dx;
      }
      double dy = y1 - y2;
      double atan;
      // Avoids dy/dx with dx == 0, which would give NaN for coincident points. Coincident points
      // (dy = 0) count as straight up and land on candidate 5.
      if (dx == 0) {
        atan = (dy >= 0) ? Math.PI / 2 : -Math.PI / 2;
      } else {
        atan = Math.atan(dy / dx);
      }
      double half = Math.PI / 2;
      double twelfth = Math.PI / 12;
      if (dx >= 0) {
        if (atan < -half + twelfth) {
          candidate = 7;
        } else if (atan >= -half + twelfth && atan < -twelfth) {
          candidate = 2;
        } else if (atan >= -twelfth && atan < twelfth) {
          candidate = 4;
        } else if (atan >= twelfth && atan < half - twelfth) {
          candidate = 0;
        } else if (atan >= half - twelfth) {
          candidate = 5;
        }
      } else {
        if (atan < -half + twelfth) {
          candidate = 5;
        } else if (atan >= -half + twelfth && atan < -twelfth) {
          candidate = 1;
        } else if (atan >= -twelfth && atan < twelfth) {
          candidate = 6;
        } else if (atan >= twelfth && atan < half - twelfth) {
          candidate = 3;
        } else if (atan >= half - twelfth) {
          candidate = 7;
        }
      }
    } catch (MissingValueException m) {
    }

    return candidate;
  } // select best position for two points

  /////////////////////////////////////////////////
  // END populating variable for curve label
  /////////////////////////////////////////////////
  public static int getMaxStringLength(CRD crd, int role, SASFormat fmt) {
    // Width precedence: the given format, then the column's own format, then the longest stored
    // string for column type 2, then the default format.
    ColumnMetadata cmd = (ColumnMetadata) crd.getColumnLabel(role);

    if (fmt == null) {
      if (cmd.getFormat() != null) {
        return cmd.getFormat().getWidth();
      } else if (cmd.getType() == 2) {
        return crd.getMaxStringLength(role);
      } else {
        return DataModel.defaultFormat.getWidth();
      }
    } else {
      return fmt.getWidth();
    }
  }

  /////////////////////////////////////////////////
  // BEG create hilite variables
  /////////////////////////////////////////////////
  private void createHighlightVariables() {
    // Builds a fresh processor holding copies of the plotted variables. x and y are always added,
    // and the others only when set. The origin variables are always treated as numeric.
    hiliteProcessor = new com.ralnoro.graphics.util.gtk.VariableProcessor();

    if (xvalueVar instanceof com.ralnoro.graphics.util.gtk.NumericVariable) {
      xvalueVar_hilite = new com.ralnoro.graphics.util.gtk.NumericVariable();
      ((com.ralnoro.graphics.util.gtk.NumericVariable) xvalueVar_hilite).connectFrom((NumericVariable) xvalueVar);
    } else {
      xvalueVar_hilite = new com.ralnoro.graphics.util.gtk.StringVariable();
      ((StringVariable) xvalueVar_hilite).connectFrom((StringVariable) xvalueVar);
    }
    hiliteProcessor.addVariable(xvalueVar_hilite);

    if (yvalueVar instanceof com.ralnoro.graphics.util.gtk.NumericVariable) {
      yvalueVar_hilite = new com.ralnoro.graphics.util.gtk.NumericVariable();
      ((com.ralnoro.graphics.util.gtk.NumericVariable) yvalueVar_hilite).connectFrom((NumericVariable) yvalueVar);
    } else {
      yvalueVar_hilite = new com.ralnoro.graphics.util.gtk.StringVariable();
      ((StringVariable) yvalueVar_hilite).connectFrom((StringVariable) yvalueVar);
    }
    hiliteProcessor.addVariable(yvalueVar_hilite);

    if (shapeVar != null) {
      if (shapeVar instanceof com.ralnoro.graphics.util.gtk.NumericVariable) {
        shapeVar_hilite = new com.ralnoro.graphics.util.gtk.NumericVariable();
        ((com.ralnoro.graphics.util.gtk.NumericVariable) shapeVar_hilite).connectFrom((NumericVariable) shapeVar);
      } else {
        shapeVar_hilite = new com.ralnoro.graphics.util.gtk.StringVariable();
        ((StringVariable) shapeVar_hilite).connectFrom((StringVariable) shapeVar);
      }
      hiliteProcessor.addVariable(shapeVar_hilite);
    }

    if (sIndexVar != null) {
      if (sIndexVar instanceof com.ralnoro.graphics.util.gtk.NumericVariable) {
        sIndexVar_hilite = new com.ralnoro.graphics.util.gtk.NumericVariable();
        ((com.ralnoro.graphics.util.gtk.NumericVariable) sIndexVar_hilite).connectFrom((NumericVariable) sIndexVar);
      } else {
        sIndexVar_hilite = new com.ralnoro.graphics.util.gtk.StringVariable();
        ((StringVariable) sIndexVar_hilite).connectFrom((StringVariable) sIndexVar);
      }
      hiliteProcessor.addVariable(sIndexVar_hilite);
    }

    if (sizeVar != null) {
      if (sizeVar instanceof com.ralnoro.graphics.util.gtk.NumericVariable) {
        sizeVar_hilite = new com.ralnoro.graphics.util.gtk.NumericVariable();
        ((com.ralnoro.graphics.util.gtk.NumericVariable) sizeVar_hilite).connectFrom((NumericVariable) sizeVar);
      } else {
        sizeVar_hilite = new com.ralnoro.graphics.util.gtk.StringVariable();
        ((StringVariable) sizeVar_hilite).connectFrom((StringVariable) sizeVar);
      }
      hiliteProcessor.addVariable(sizeVar_hilite);
    }

    if (lineVar != null) {
      if (lineVar instanceof com.ralnoro.graphics.util.gtk.NumericVariable) {
        lineVar_hilite = new com.ralnoro.graphics.util.gtk.NumericVariable();
        ((com.ralnoro.graphics.util.gtk.NumericVariable) lineVar_hilite).connectFrom((NumericVariable) lineVar);
      } else {
        lineVar_hilite = new com.ralnoro.graphics.util.gtk.StringVariable();
        ((StringVariable) lineVar_hilite).connectFrom((StringVariable) lineVar);
      }
      hiliteProcessor.addVariable(lineVar_hilite);
    }

    if (lIndexVar != null) {
      if (lIndexVar instanceof com.ralnoro.graphics.util.gtk.NumericVariable) {
        lIndexVar_hilite = new com.ralnoro.graphics.util.gtk.NumericVariable();
        ((com.ralnoro.graphics.util.gtk.NumericVariable) lIndexVar_hilite).connectFrom((NumericVariable) lIndexVar);
      } else {
        lIndexVar_hilite = new com.ralnoro.graphics.util.gtk.StringVariable();
        ((StringVariable) lIndexVar_hilite).connectFrom((StringVariable) lIndexVar);
      }
      hiliteProcessor.addVariable(lIndexVar_hilite);
    }

    if (xOriginVar != null) {
      xOriginVar_hilite = new com.ralnoro.graphics.util.gtk.NumericVariable();
      ((com.ralnoro.graphics.util.gtk.NumericVariable) xOriginVar_hilite).connectFrom((NumericVariable) xOriginVar);
      hiliteProcessor.addVariable(xOriginVar_hilite);
    }

    if (yOriginVar != null) {
      yOriginVar_hilite = new com.ralnoro.graphics.util.gtk.NumericVariable();
      ((com.ralnoro.graphics.util.gtk.NumericVariable) yOriginVar_hilite).connectFrom((NumericVariable) yOriginVar);
      hiliteProcessor.addVariable(yOriginVar_hilite);
    }

  } // createHighlightVariables


}
