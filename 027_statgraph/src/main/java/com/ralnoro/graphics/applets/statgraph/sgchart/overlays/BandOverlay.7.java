package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.BandConnector;
import java.awt.geom.Line2D;

public class BandOverlay extends Overlay {

  protected boolean joinVisible = false;
  protected byte joinType = 0;
  protected boolean   fillOn = false;
  protected boolean yDirection;

  protected PositionEncoder xEncoder, yEncoder;

  private boolean numericX = true;
  private boolean numericY = true;

  // The data
  private Variable xvalueVar;
  private Variable yvalueVar;
  private Variable xUpperLimitVar;
  private Variable xLowerLimitVar;
  private Variable yUpperLimitVar;
  private Variable yLowerLimitVar;
  private Variable groupVar;

  private double xUpperLimitValue = Double.NaN;
  private double xLowerLimitValue = Double.NaN;
  private double yUpperLimitValue = Double.NaN;
  private double yLowerLimitValue = Double.NaN;

  private BandConnector bandConnector = null;

  protected TextStyle curveLabelStyle = new TextStyle();
  private int curveLabelPosition = 3;
  private boolean labelProtected = false;

  /**
   * Labels stay padded unless point labeling is on and padding of split labels is turned off.
   */
  private String[] splitCurveLabels(Object[] labels) {
    boolean padded = true;
    if (isPointCurveLabeled() && !isPadSplittedCurveLabel()) {
      padded = false;
    }
    return splitCurveLabels(labels, StatGraph.getFontMetrics(curveLabelStyle.getFont()), padded);
  }

  /*
   *  Finds the data point associated with "position" for each group.
   */
  private String[] getCurveEndPoints(
       Variable group,
       int       offset,
       StringVectorVariable labelVar,
       Variable xVar,
       Variable yVar,
       String[] labels,
       Object[] xEnds,
       Object[] yEnds,
       int       position) {

    // Ungrouped bands are handled by the three-argument overload instead.
    if (group == null)
      return null;

    int nCurves = group.getUniqueValueCount();
    String[] groups = new String[nCurves];

    Variable x1, x2;
    if (numericX) {
      x1 = new NumericVariable();
      ((NumericVariable)x1).connectFrom((NumericVariable)xVar);
      // x2 is chained from x1, not from xVar, so vp2 regroups the rows as vp1 left them. When x is
      // numeric, that means x-sorted rows. The same pattern holds for y, labels and groups below.
      x2 = new NumericVariable();
      ((NumericVariable)x2).connectFrom((NumericVariable)x1);
    } else {
      x1 = new StringVariable();
      ((StringVariable)x1).connectFrom((StringVariable)xVar);
      x2 = new StringVariable();
      ((StringVariable)x2).connectFrom((StringVariable)x1);
    }

    Variable y1, y2;
    if (numericY) {
      y1 = new NumericVariable();
      ((NumericVariable)y1).connectFrom((NumericVariable)yVar);
      y2 = new NumericVariable();
      ((NumericVariable)y2).connectFrom((NumericVariable)y1);
    } else {
      y1 = new StringVariable();
      ((StringVariable)y1).connectFrom((StringVariable)yVar);
      y2 = new StringVariable();
      ((StringVariable)y2).connectFrom((StringVariable)y1);
    }

    StringVariable l1 = new StringVariable();
    l1.connectFrom(labelVar);
    StringVariable l2 = new StringVariable();
    l2.connectFrom(l1);

    StringVariable g1 = new StringVariable();
    StringVariable g2 = new StringVariable();
    boolean numericGroup = !(group instanceof StringVariable);
    if (numericGroup)
      g1.connectFrom((NumericVariable)group);
    else
      g1.connectFrom((StringVariable)group);
    g2.connectFrom(g1);

    VariableProcessor vp1, vp2;

    if (numericX) {
      // Reorder data by xVar for connection processing
      vp1 = new VariableProcessor();
      vp1.addVariable(x1);
      vp1.addVariable(y1);
      vp1.addVariable(l1);
      vp1.addVariable(g1);
      // The y, label and group copies are added to the processor so they are reordered together
      // with x1 and rows stay aligned.
      vp1.setSort(x1, 1);

      // Force the evaluation of the variable processor
      x1.getValueCount();
    }

    // Reorder the data by group for output purposes
    vp2 = new VariableProcessor();
    vp2.addVariable(x2);
    vp2.addVariable(y2);
    vp2.addVariable(l2);
    vp2.addVariable(g2);
    vp2.setSort(g2, 1);
    x2.getValueCount();

    // This is a tolerance for the range tests below, so a point lying on an axis limit is not
    // dropped. For example, with xMax 10, a value of 10.0000005 still counts as inside.
    double delta = 1E-6;
    // A non-numeric axis gets placeholder bounds of 0 and 1. The range tests read them only when
    // that axis is numeric.
    double xMin = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMin() : 0.0;
    double xMax = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMax() : 1.0;
    double yMin = numericY ? ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMin() : 0.0;
    double yMax = numericY ? ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMax() : 1.0;
    if (xEncoder.isReversed() && numericX) {
      double tmp = xMin;
      xMin = xMax;
      xMax = tmp;
    }
    if (yEncoder.isReversed() && numericY) {
      double tmp = yMin;
      yMin = yMax;
      yMax = tmp;
    }

    // Find the data point for each curve
    if (position == 1) {
      int idx0 = 0;
      int idx;
      // Group i-1 ends one row before group i starts, so the last group is handled after the loop.
      // For example, with 12 rows and groups starting at 0, 5 and 9, the groups span 0..4, 5..8
      // and 9..11.
      for (int i=1; i<nCurves; i++) {
        idx = g2.getFirstOccurringValueIndex(i)-1;
        try {
          groups[i-1] = g2.value.getValue(idx);
          if (numericGroup)
            groups[i-1] = groups[i-1].trim();
        } catch(MissingValueException mve) {
          groups[i-1] = numericGroup ? StatGraph.missingOption : StatGraph.missingCharacter;
        }
        try {
          labels[offset + i-1] = l2.value.getValue(idx);
          // This scans backward from the group's last row. Out-of-range rows are skipped, but row
          // idx0 is never skipped, so a group whose rows are all out of range still gets its first
          // row.
          for (int j=idx; j>=idx0; j--) {
            if ((j > idx0) &&
                ((numericX && (((NumericVariable)x2).value.getValue(j) > xMax+delta ||
                               ((NumericVariable)x2).value.getValue(j) < xMin-delta)) ||
                 (numericY && (((NumericVariable)y2).value.getValue(j) > yMax+delta ||
                               ((NumericVariable)y2).value.getValue(j) < yMin-delta))))
              continue;
            if (numericX)
              xEnds[offset + i-1] = new Double(((NumericVariable)x2).value.getValue(j));
            else
              xEnds[offset + i-1] = ((StringVariable)x2).value.getValue(j);
            if (numericY)
              yEnds[offset + i-1] = new Double(((NumericVariable)y2).value.getValue(j));
            else
              yEnds[offset + i-1] = ((StringVariable)y2).value.getValue(j);
            break;
          }
        } catch(MissingValueException mve) {}
        idx0 = idx + 1;
      }
      // The last group runs to the final row.
      idx = group.getValueCount()-1;
      try {
        groups[nCurves-1] = g2.value.getValue(idx);
        if (numericGroup)
          groups[nCurves-1] = groups[nCurves-1].trim();
      } catch(MissingValueException mve) {
        groups[nCurves-1] = numericGroup ? StatGraph.missingOption : StatGraph.missingCharacter;
      }
      try {
        labels[offset + nCurves-1] = l2.value.getValue(idx);
        for (int j=idx; j>=idx0; j--) {
          if ((j > idx0) &&
              ((numericX && (((NumericVariable)x2).value.getValue(j) > xMax+delta ||
                             ((NumericVariable)x2).value.getValue(j) < xMin-delta)) ||
               (numericY && (((NumericVariable)y2).value.getValue(j) > yMax+delta ||
                             ((NumericVariable)y2).value.getValue(j) < yMin-delta))))
            continue;
          if (numericX)
            xEnds[offset + nCurves-1] = new Double(((NumericVariable)x2).value.getValue(j));
          else
            xEnds[offset + nCurves-1] = ((StringVariable)x2).value.getValue(j);
          if (numericY)
            yEnds[offset + nCurves-1] = new Double(((NumericVariable)y2).value.getValue(j));
          else
            yEnds[offset + nCurves-1] = ((StringVariable)y2).value.getValue(j);
          break;
        }
      } catch(MissingValueException mve) {}
     } else {
       for (int i=0; i<nCurves; i++) {
        int idx = g2.getFirstOccurringValueIndex(i);
        // Each group's rows run from its first index to one before the next group's first index.
        // The last group runs to the final row.
        int idx2 = (i == nCurves-1) ?
                    group.getValueCount()-1 :
                    g2.getFirstOccurringValueIndex(i+1)-1;
        try {
          groups[i] = g2.value.getValue(idx);
          if (numericGroup)
            groups[i] = groups[i].trim();
        } catch(MissingValueException mve) {
          groups[i] = numericGroup ? StatGraph.missingOption : StatGraph.missingCharacter;
        }
        try {
          labels[offset + i] = l2.value.getValue(idx);
          // This scans forward. Row idx2 is never skipped, so it serves as the fallback when no
          // row of the group is in range.
          for (int j=idx; j<=idx2; j++) {
            if ((j < idx2) &&
                ((numericX && (((NumericVariable)x2).value.getValue(j) > xMax+delta ||
                               ((NumericVariable)x2).value.getValue(j) < xMin-delta)) ||
                 (numericY && (((NumericVariable)y2).value.getValue(j) > yMax+delta ||
                               ((NumericVariable)y2).value.getValue(j) < yMin-delta))))
              continue;
            if (numericX)
              xEnds[offset + i] = new Double(((NumericVariable)x2).value.getValue(j));
            else 
              xEnds[offset + i] = ((StringVariable)x2).value.getValue(j);
            if (numericY)
              yEnds[offset + i] = new Double(((NumericVariable)y2).value.getValue(j));
            else
              yEnds[offset + i] = ((StringVariable)y2).value.getValue(j);
            break;
          }
          
        } catch(MissingValueException mve) {}
      }
    }
    
    // The split labels are copied into labels element by element, because the caller reads its own
    // array.
    if (this.curveLabelSplit) {
      String[] sLabels = splitCurveLabels(labels);
      for (int i = 0; i < sLabels.length; i++)
        labels[i] = sLabels[i];
    }
  
    return groups;
  }

  /**
   * This is the ungrouped form. Index 0 receives the upper edge point and index 1 the lower edge
   * point. Either xvalueVar or yvalueVar must be non-null. When a limit variable is null, the
   * matching constant limit value is used instead.
   */
  private void getCurveEndPoints(Object[] xEnds, 
                                 Object[] yEnds,
                                 int       position) {

    double xMin = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMin() : 0.0;
    double xMax = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMax() : 1.0;
    double yMin = numericY ? ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMin() : 0.0;
    double yMax = numericY ? ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMax() : 1.0;
    if (xEncoder.isReversed() && numericX) {
      double tmp = xMin;
      xMin = xMax;
      xMax = tmp;
    }
    if (yEncoder.isReversed() && numericY) {
      double tmp = yMin;
      yMin = yMax;
      yMax = tmp;
    }

    if (xvalueVar != null) {
      int n = xvalueVar.getValueCount();

      Variable sortedX;
      Variable sortedYU = null;
      Variable sortedYL = null;
      if (numericX) {
        sortedX = new NumericVariable();
        ((NumericVariable)sortedX).connectFrom((NumericVariable)xvalueVar);
      } else {
        sortedX = new StringVariable();
        ((StringVariable)sortedX).connectFrom((StringVariable)xvalueVar);
      }
      // Limit variables are always cast to NumericVariable.
      if (yUpperLimitVar != null) {
        sortedYU = new NumericVariable();
        ((NumericVariable)sortedYU).connectFrom((NumericVariable)yUpperLimitVar);
      }
      if (yLowerLimitVar != null) {
        sortedYL = new NumericVariable();
        ((NumericVariable)sortedYL).connectFrom((NumericVariable)yLowerLimitVar);
      }

      // Only numeric x is sorted; category x keeps data order. The limit copies join the processor
      // so they move with their x values.
      if (numericX) {
        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(sortedX);
        if (sortedYU != null)
          vp.addVariable(sortedYU);
        if (sortedYL != null)
          vp.addVariable(sortedYL);
        vp.setSort(sortedX, 1);
      }
      // Force the evaluation of the variable processor
      sortedX.getValueCount();

      // Find each curve's data point for the selected position
      //   Skip data values outside the plotting region.
      if (curveLabelPosition == 1) {
        boolean upper = false;
        boolean lower = false;
        // The upper and lower edges are searched independently, because one edge can be in view
        // where the other is not. Row 0 is the fallback for each. The loop runs to the end, and
        // the flags stop later rows from overwriting the result.
        for (int j=n-1; j>=0; j--) {
          try {
            if (!upper &&
                (j==0 || isDataInsideViewport(j, sortedX, sortedYU, xMin, xMax, yMin, yMax))) {
              if (numericX)
                xEnds[0] = new Double(((NumericVariable)sortedX).value.getValue(j));
              else
                xEnds[0] = ((StringVariable)sortedX).value.getValue(j);
              if (yUpperLimitVar != null)
                yEnds[0] = new Double(((NumericVariable)sortedYU).value.getValue(j));
              else
                yEnds[0] = new Double(yUpperLimitValue);
              upper = true;
            } 
            if (!lower &&
                (j==0 || isDataInsideViewport(j, sortedX, sortedYL, xMin, xMax, yMin, yMax))) {
              if (numericX)
                xEnds[1] = new Double(((NumericVariable)sortedX).value.getValue(j));
              else
                xEnds[1] = ((StringVariable)sortedX).value.getValue(j);
              if (yLowerLimitVar != null)
                yEnds[1] = new Double(((NumericVariable)sortedYL).value.getValue(j));
              else
                yEnds[1] = new Double(yLowerLimitValue);
              lower = true;
            }
          } catch(MissingValueException mve) {
            continue;
          }
        }
      } else {
        boolean upper = false;
        boolean lower = false;
        for (int j=0; j<n; j++) {
          try {
            if (!upper &&
                (j==n-1 || isDataInsideViewport(j, sortedX, sortedYU, xMin, xMax, yMin, yMax))) {
              if (numericX)
                xEnds[0] = new Double(((NumericVariable)sortedX).value.getValue(j));
              else
                xEnds[0] = ((StringVariable)sortedX).value.getValue(j);
              if (yUpperLimitVar != null)
                yEnds[0] = new Double(((NumericVariable)sortedYU).value.getValue(j));
              else
                yEnds[0] = new Double(yUpperLimitValue);
              upper = true;
            }
            if (!lower &&
                (j==n-1 || isDataInsideViewport(j, sortedX, sortedYL, xMin, xMax, yMin, yMax))) {
              if (numericX)
                xEnds[1] = new Double(((NumericVariable)sortedX).value.getValue(j));
              else
                xEnds[1] = ((StringVariable)sortedX).value.getValue(j);
              if (yLowerLimitVar != null)
                yEnds[1] = new Double(((NumericVariable)sortedYL).value.getValue(j));
              else
                yEnds[1] = new Double(yLowerLimitValue);
              lower = true;
            }
          } catch(MissingValueException mve) {}
        }
      }
    } else { // yvalueVar != null

      int n = yvalueVar.getValueCount();

      Variable sortedY;
      Variable sortedXU = null;
      Variable sortedXL = null;
      if (numericY) {
        sortedY = new NumericVariable();
        ((NumericVariable)sortedY).connectFrom((NumericVariable)yvalueVar);
      } else {
        sortedY = new StringVariable();
        ((StringVariable)sortedY).connectFrom((StringVariable)yvalueVar);
      }
      if (xUpperLimitVar != null) {
        sortedXU = new NumericVariable();
        ((NumericVariable)sortedXU).connectFrom((NumericVariable)xUpperLimitVar);
      }
      if (xLowerLimitVar != null) {
        sortedXL = new NumericVariable();
        ((NumericVariable)sortedXL).connectFrom((NumericVariable)xLowerLimitVar);
      }

      // Only numeric y is sorted, and the x limit copies move with it.
      if (numericY) {
        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(sortedY);
        if (sortedXU != null)
          vp.addVariable(sortedXU);
        if (sortedXL != null)
          vp.addVariable(sortedXL);
        vp.setSort(sortedY, 1);
      }
      // Force the evaluation of the variable processor
      sortedY.getValueCount();

      // Find each curve's data point for the selected position
      //   Skip data values outside the plotting region.
      if (curveLabelPosition == 1) {
        boolean upper = false;
        boolean lower = false;
        for (int j=n-1; j>=0; j--) {
          try {
            if (!upper &&
                (j==0 || isDataInsideViewport(j, sortedXU, sortedY, xMin, xMax, yMin, yMax))) {
              if (xUpperLimitVar != null)
                xEnds[0] = new Double(((NumericVariable)sortedXU).value.getValue(j));
              else
                xEnds[0] = new Double(xUpperLimitValue);
              if (numericY)
                yEnds[0] = new Double(((NumericVariable)sortedY).value.getValue(j));
              else
                yEnds[0] = ((StringVariable)sortedY).value.getValue(j);
              upper = true;
            } 
            if (!lower &&
                (j==0 || isDataInsideViewport(j, sortedXL, sortedY, xMin, xMax, yMin, yMax))) {
              if (xLowerLimitVar != null)
                xEnds[1] = new Double(((NumericVariable)sortedXL).value.getValue(j));
              else
                xEnds[1] = new Double(xLowerLimitValue);
              if (numericY)
                yEnds[1] = new Double(((NumericVariable)sortedY).value.getValue(j));
              else
                yEnds[1] = ((StringVariable)sortedY).value.getValue(j);
              lower = true;
            }
          } catch(MissingValueException mve) {
            continue;
          }
        }
      } else {
        boolean upper = false;
        boolean lower = false;
        for (int j=0; j<n; j++) {
          try {
            if (!upper &&
                (j==n-1 || isDataInsideViewport(j, sortedXU, sortedY, xMin, xMax, yMin, yMax))) {
              if (xUpperLimitVar != null)
                xEnds[0] = new Double(((NumericVariable)sortedXU).value.getValue(j));
              else
                xEnds[0] = new Double(xUpperLimitValue);
              if (numericY)
                yEnds[0] = new Double(((NumericVariable)sortedY).value.getValue(j));
              else
                yEnds[0] = ((StringVariable)sortedY).value.getValue(j);
              upper = true;
            }
            if (!lower &&
                (j==n-1 || isDataInsideViewport(j, sortedXL, sortedY, xMin, xMax, yMin, yMax))) {
              if (xLowerLimitVar != null)
                xEnds[1] = new Double(((NumericVariable)sortedXL).value.getValue(j));
              else
                xEnds[1] = new Double(xLowerLimitValue);
              if (numericY)
                yEnds[1] = new Double(((NumericVariable)sortedY).value.getValue(j));
              else
                yEnds[1] = ((StringVariable)sortedY).value.getValue(j);
              lower = true;
            }
          } catch(MissingValueException mve) {}
        }
      }
    }
  }

  /**
   * An axis counts as inside when its variable is null or not numeric. If the x value is missing,
   * the y test never runs and the row counts as inside. If only the y value is missing, x alone
   * decides.
   */
  private boolean isDataInsideViewport(int j, Variable x, Variable y, 
                                       double xMin, double xMax, double yMin, double yMax) {

    double delta = 1E-6;
    boolean xIn = true;
    boolean yIn = true;

    try {
      if (x != null && x instanceof NumericVariable)
        if (((NumericVariable)x).value.getValue(j) > xMax+delta ||
            ((NumericVariable)x).value.getValue(j) < xMin-delta)
          xIn = false;
  
      if (y != null && y instanceof NumericVariable)
        if (((NumericVariable)y).value.getValue(j) > yMax+delta ||
            ((NumericVariable)y).value.getValue(j) < yMin-delta)
          yIn = false;
    } catch(MissingValueException mve) {}

    return xIn && yIn;
  }

  /**
   *  Adds the upper and lower band edges as line obstacles for label placement.
   */
  @Override
  public void addObstacles(LabelPlacementInterface lp,
                           // Conversion parameters
                           PointLabelLayout l, int yOutputRange) {

    // Obstacles are added only when the band edges are drawn and label protection is on. Otherwise
    // labels may overlap the band.
    if (!joinVisible || !labelProtected)
      return;
      
    if (bandConnector == null)
      return;

    // Grouped and step bands are skipped with a debug message and add no obstacles.
    if (groupVar != null && groupVar.getValueCount() > 0) {
      StatGraph.printDebug("Grouped bands can not be protected from data labels.");
      return;
    }

    if (joinType != 0) {
      StatGraph.printDebug("Step bands can not be protected from data labels.");
      return;
    }

    // Create line obstacles from bands
    if (yDirection) {
      // Each pair of consecutive points gives one segment on the upper edge and one on the lower
      // edge. The loop bound comes from the data variable, so the connector must hold one point
      // per data row. A missing value drops only that pair of segments.
      for (int j=1; j < xvalueVar.getValueCount(); j++) {
        try {
          double x1 = bandConnector.pointX.getValue(j-1);
          // Connector y values are subtracted from yOutputRange to put them in the layout's
          // vertical orientation. For example, with yOutputRange 400, an upper y of 100 becomes
          // 300.
          double yu1 = yOutputRange - bandConnector.upperPointY.getValue(j-1);
          double yl1 = yOutputRange - bandConnector.lowerPointY.getValue(j-1);
          double x2 = bandConnector.pointX.getValue(j);
          double yu2 = yOutputRange - bandConnector.upperPointY.getValue(j);
          double yl2 = yOutputRange - bandConnector.lowerPointY.getValue(j);
          lp.addObstacle(new Line2D.Double(x1, yu1, x2, yu2));
          lp.addObstacle(new Line2D.Double(x1, yl1, x2, yl2));
        } catch(MissingValueException mve) {}
      }
    } else {
      for (int j=1; j < yvalueVar.getValueCount(); j++) {
        try {
          // The same flip applies when the band runs along y. Here the x values are used as they
          // are.
          double y1 = yOutputRange - bandConnector.pointY.getValue(j-1);
          double xu1 = bandConnector.upperPointX.getValue(j-1);
          double xl1 = bandConnector.lowerPointX.getValue(j-1);
          double y2 = yOutputRange - bandConnector.pointY.getValue(j);
          double xu2 = bandConnector.upperPointX.getValue(j);
          double xl2 = bandConnector.lowerPointX.getValue(j);
          lp.addObstacle(new Line2D.Double(xu1, y1, xu2, y2));
          lp.addObstacle(new Line2D.Double(xl1, y1, xl2, y2));
        } catch(MissingValueException mve) {}
      }
    }
  }
  
  @Override
  public boolean hasLegend(int attrType) {
    switch (attrType) {
      case 0:
        return true;
      case 4:
      case 5:
      case 6:
      case 10:
        return joinVisible;
      case 7:
      case 11:
        return fillOn;
      default:
        return false;
    }
  }

  @Override
  protected int fixDefaultAttrType(int attrType) {
    // Non-zero types pass through unchanged. A zero type resolves to 10 without fill, to 11 with
    // fill and join, and to 7 with fill only. When fill is on, the result is always a type that
    // hasLegend accepts under the same flags.
    if (attrType != 0)
      return attrType;
    if (!fillOn)
      return 10;
    return joinVisible ? 11 : 7;
  }

}
