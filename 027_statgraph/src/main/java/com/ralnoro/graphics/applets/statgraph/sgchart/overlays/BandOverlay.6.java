package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.text.SASFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class BandOverlay extends Overlay {

    protected boolean joinVisible  = false;

    protected boolean yDirection;//BAND CURVE IS A VECTOR ALONG THE Y AXIS
    protected PositionEncoder xEncoder, yEncoder;

    private boolean numericX = true, numericY = true;

    // VARIABLES
    private Variable xvalueVar, yvalueVar;
    private Variable fillColorVar, lineColorVar;
    private Variable xUpperLimitVar, xLowerLimitVar, yUpperLimitVar, yLowerLimitVar;
    private Variable groupVar;
    private Variable curveUpperLabelVar;
    private Variable curveLowerLabelVar;


    // Raw numeric values of a discrete numeric X or Y axis
    private NumericVectorVariable numericXVar;
    private NumericVectorVariable numericYVar;


    /**
     * NaN means no constant limit was given for that side.
     */
    private double xUpperLimitValue = Double.NaN,
    xLowerLimitValue = Double.NaN,
    yUpperLimitValue = Double.NaN,
    yLowerLimitValue = Double.NaN;

    protected String curveUpperLabelString, curveLowerLabelString;

    private int curveLabelPosition = 3;

    private Variable pointCurveLabelVar = null;
    private Variable pointCurveXVar = null;
    private Variable pointCurveYVar = null;
    private Variable pointCurveColorVar = null;
    /**
     * Maps each label key to an Object[2] of {x, y} pairs. Slot 0 holds the label position and
     * slot 1 a second point of the same curve, or null.
     */
    private HashMap twoObservations = null;

    private int createPointCurveLabelValues(Variable xvalueVar, Variable yvalueVar,
    String curveLabel,
    Object[] lab, Object[] col, Object[] xval, Object[] yval,
    int valueCount, String which) {

        Variable x, xsort = null;
        double xmin, xmax;
        ValueMap xvalueMap = xEncoder.getValueMap();

        if (xvalueVar instanceof NumericVariable) {
            x = new NumericVariable();
            ((NumericVariable)x).connectFrom((NumericVariable)xvalueVar);
            // These casts assume a numeric variable is paired with a continuous map and a string
            // variable with a discrete map. Any other pairing throws ClassCastException.
            xmin = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMin();
            xmax = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMax();

        } else if (numericDiscreteX) {
            xsort = new NumericVariable();
            ((NumericVariable)xsort).connectFrom(numericXVar);
            // Raw discrete numeric values are formatted to strings, using the default format when
            // none is set, so they can be looked up in the string value map.
            SASFormat fmt = getFormat(10);
            if(fmt == null) fmt = DataModel.defaultFormat;
            ((NumericVariable)xsort).setFormat(new GTKFormat(fmt));
            x = new StringVariable();
            ((StringVariable)x).connectFrom((NumericVariable)xsort);
            xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
            xmax = ((StringToNumericMap)xvalueMap).getOutputMax();

        } else {
            x = new StringVariable();
            ((StringVariable)x).connectFrom((StringVariable)xvalueVar);
            xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
            xmax = ((StringToNumericMap)xvalueMap).getOutputMax();

        }

        Variable y, ysort = null;
        double ymin, ymax;
        ValueMap yvalueMap = yEncoder.getValueMap();

        if (yvalueVar instanceof NumericVariable) {
            y = new NumericVariable();
            ((NumericVariable)y).connectFrom((NumericVariable)yvalueVar);
            ymin = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMin();
            ymax = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMax();

        } else if (numericDiscreteY) {
            ysort = new NumericVariable();
            ((NumericVariable)ysort).connectFrom(numericYVar);
            SASFormat fmt = getFormat(11);
            if(fmt == null) fmt = DataModel.defaultFormat;
            ((NumericVariable)ysort).setFormat(new GTKFormat(fmt));
            y = new StringVariable();
            ((StringVariable)y).connectFrom((NumericVariable)ysort);
            ymin = ((StringToNumericMap)yvalueMap).getOutputMin();
            ymax = ((StringToNumericMap)yvalueMap).getOutputMax();

        } else {
            y = new StringVariable();
            ((StringVariable)y).connectFrom((StringVariable)yvalueVar);
            ymin = ((StringToNumericMap)yvalueMap).getOutputMin();
            ymax = ((StringToNumericMap)yvalueMap).getOutputMax();

        }


        // The absolute value keeps the span positive when the output range runs from high to low.
        double xdist = Math.abs(xmax - xmin);
        double ydist = Math.abs(ymax - ymin);

        VariableProcessor vp = null;            // SORT DATA
        // The ascending sort is set up only when connect order is 1 and the axis across the curve
        // direction is numeric. That axis is X for a Y-direction curve and Y otherwise.
        if (getConnectOrder() == 1) {
            if ((yDirection && (numericX || numericDiscreteX))
            || (!yDirection && (numericY || numericDiscreteY))) {
                vp = new VariableProcessor();
                if (yDirection) {
                    vp.addVariable(y);
                    if (numericX) {
                        vp.addVariable(x);
                        vp.setSort(x, 1);

                    } else if (xsort != null) {
                        vp.addVariable(xsort);
                        vp.setSort(xsort, 1);
                    }
                } else {
                    vp.addVariable(x);
                    if (numericY) {
                        vp.addVariable(y);
                        vp.setSort(y, 1);

                    } else if (ysort != null) {
                        vp.addVariable(ysort);
                        vp.setSort(ysort, 1);
                    }
                }
            }
        }

        Object[] xObj = new Object[2];    // To handle the unique (X,Y) pair rule
        Object[] yObj = new Object[2];
        double[] xv = new double[2];
        double[] yv = new double[2];

        int n = x.getValueCount();
        int nObs = 0;
        Object removedXObj = null;
        Object removedYObj = null;

        for (int j = 0; j < n; j++) {
            try {
                // When curveLabelPosition is 2, the walk runs from the first observation; any
                // other value runs from the last. For example, with n=5, j=0 reads i=0 or i=4.
                int i = (curveLabelPosition == 2 ? j : n-1-j);

                if (xvalueVar instanceof NumericVariable) {
                    double d = ((NumericVariable)x).value.getValue(i);
                    xv[nObs] = ((ContinuousRangeToNumericMap)xvalueMap).getValue(d);
                    xObj[nObs] = new Double(d);
                } else {
                    String s = ((StringVariable)x).value.getValue(i);
                    // Formatted numeric text is trimmed before the map lookup. The same trimmed
                    // text is stored as the label position.
                    if (numericDiscreteX) s = s.trim();
                    xv[nObs] = ((StringToNumericMap)xvalueMap).getValue(s);
                    xObj[nObs] = s;
                }
                if (yvalueVar instanceof NumericVariable) {
                    double d = ((NumericVariable)y).value.getValue(i);
                    yv[nObs] = ((ContinuousRangeToNumericMap)yvalueMap).getValue(d);
                    yObj[nObs] = new Double(d);
                } else {
                    String s = ((StringVariable)y).value.getValue(i);
                    if (numericDiscreteY) s = s.trim();
                    yv[nObs] = ((StringToNumericMap)yvalueMap).getValue(s);
                    yObj[nObs] = s;
                }

                nObs++;

                if (nObs >= 2 &&
                Math.abs(xv[1] - xv[0]) < xdist * ScatterOverlay.MIN_DIST_PCT &&
                Math.abs(yv[1] - yv[0]) < ydist * ScatterOverlay.MIN_DIST_PCT) {
                    // Both offsets must fall under the threshold for the new point to count as
                    // coinciding with the first. The threshold is the axis span times
                    // ScatterOverlay.MIN_DIST_PCT. For example, with an output span of 400, the
                    // point is dropped only if both dx and dy are below 400*MIN_DIST_PCT. Dropping
                    // it reopens slot 1 for the next observation, and the dropped point is kept as
                    // a fallback, so the fallback is always the latest too-close point.
                    nObs--;
                    removedXObj = xObj[nObs];
                    removedYObj = yObj[nObs];
                }

                // The walk stops after two distinct points. Missing values throw before nObs
                // grows, so they are skipped without using a slot.
                if (nObs >= 2) break;

            } catch (MissingValueException cve) {
            }
        }

        // If every observation had a missing value, no label is added, nothing is stored, and the
        // count comes back unchanged.
        if (nObs == 0) return(valueCount);

        Object[] obs = new Object[2]; // TWO ELEMENTS: {xObj, yObj} FOR TWO LABELS
        obs[0] = new Object[] {xObj[0], yObj[0]};
        xval[valueCount] = xObj[0];
        yval[valueCount] = yObj[0];
        lab[valueCount] = curveLabel;

        if (nObs >= 2) {
            obs[1] = new Object[] {xObj[1], yObj[1]};
        } else if (removedXObj != null && removedYObj != null) {
            obs[1] = new Object[] {removedXObj, removedYObj};
        }
        // The key is the label text plus the curve suffix. For example, "Max" and "UPPER" give
        // "MaxUPPER". This method adds one label entry per call, and col is left unwritten.
        twoObservations.put(curveLabel+which, obs);

        valueCount++;
        return(valueCount);

    }

    private int createPointCurveLabelValues(Variable xvalueVar, Variable yvalueVar,
    Variable colorVar, Variable curveLabelVar,
    Object[] lab, Object[] col, Object[] xval, Object[] yval,
    int valueCount, String which) {
        Variable x1, x2;
        double xmin, xmax;
        ValueMap xvalueMap = xEncoder.getValueMap();

        if (xvalueVar instanceof NumericVariable) {
            x1 = new NumericVariable();
            ((NumericVariable)x1).connectFrom((NumericVariable)xvalueVar);
            // Each second copy is connected from the first copy rather than from the source, so
            // both processors act on one chain of variables.
            x2 = new NumericVariable();
            ((NumericVariable)x2).connectFrom((NumericVariable)x1);
            xmin = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMin();
            xmax = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMax();

        } else if (numericDiscreteX) {
            x1 = new NumericVariable();
            ((NumericVariable)x1).connectFrom(numericXVar);
            SASFormat fmt = getFormat(10);
            if(fmt == null) fmt = DataModel.defaultFormat;
            ((NumericVariable)x1).setFormat(new GTKFormat(fmt));
            x2 = new StringVariable();
            ((StringVariable)x2).connectFrom((NumericVariable)x1);
            xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
            xmax = ((StringToNumericMap)xvalueMap).getOutputMax();

        } else {
            x1 = new StringVariable();
            ((StringVariable)x1).connectFrom((StringVariable)xvalueVar);
            x2 = new StringVariable();
            ((StringVariable)x2).connectFrom((StringVariable)x1);
            xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
            xmax = ((StringToNumericMap)xvalueMap).getOutputMax();

        }

        Variable y1, y2;
        double ymin, ymax;
        ValueMap yvalueMap = yEncoder.getValueMap();

        if (yvalueVar instanceof NumericVariable) {
            y1 = new NumericVariable();
            ((NumericVariable)y1).connectFrom((NumericVariable)yvalueVar);
            y2 = new NumericVariable();
            ((NumericVariable)y2).connectFrom((NumericVariable)y1);
            ymin = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMin();
            ymax = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMax();

        } else if (numericDiscreteY) {
            y1 = new NumericVariable();
            ((NumericVariable)y1).connectFrom(numericYVar);
            SASFormat fmt = getFormat(11);
            if(fmt == null) fmt = DataModel.defaultFormat;
            ((NumericVariable)y1).setFormat(new GTKFormat(fmt));
            y2 = new StringVariable();
            ((StringVariable)y2).connectFrom((NumericVariable)y1);
            ymin = ((StringToNumericMap)yvalueMap).getOutputMin();
            ymax = ((StringToNumericMap)yvalueMap).getOutputMax();

        } else {
            y1 = new StringVariable();
            ((StringVariable)y1).connectFrom((StringVariable)yvalueVar);
            y2 = new StringVariable();
            ((StringVariable)y2).connectFrom((StringVariable)y1);
            ymin = ((StringToNumericMap)yvalueMap).getOutputMin();
            ymax = ((StringToNumericMap)yvalueMap).getOutputMax();

        }

        double xdist = Math.abs(xmax - xmin);
        double ydist = Math.abs(ymax - ymin);

        Variable g1, g2;
        if (groupVar instanceof NumericVariable) {
            g1 = new NumericVariable();
            ((NumericVariable)g1).connectFrom((NumericVariable)groupVar);
            g2 = new NumericVariable();
            ((NumericVariable)g2).connectFrom((NumericVariable)g1);
        } else {
            g1 = new StringVariable();
            ((StringVariable)g1).connectFrom((StringVariable)groupVar);
            g2 = new StringVariable();
            ((StringVariable)g2).connectFrom((StringVariable)g1);
        }

        StringVariable l1 = new StringVariable();
        l1.connectFrom((StringVariable)curveLabelVar);
        StringVariable l2 = new StringVariable();
        l2.connectFrom(l1);

        StringVariable c1 = new StringVariable();
        StringVariable c2 = new StringVariable();
        // Without a color variable the color copies stay unconnected and col entries are never
        // written.
        if (colorVar != null) {
            c1.connectFrom((StringVariable)colorVar);
            c2.connectFrom(c1);
        }

        VariableProcessor vp1 = null;            // SORT DATA
        if (getConnectOrder() == 1) {
            if ((yDirection && x1 instanceof NumericVariable)
            || (!yDirection && y1 instanceof NumericVariable)) {
                vp1 = new VariableProcessor();
                vp1.addVariable(x1);
                vp1.addVariable(y1);
                vp1.addVariable(l1);
                vp1.addVariable(g1);
                if (colorVar != null) {
                    vp1.addVariable(c1);
                }
                if (yDirection) {
                    vp1.setSort(x1, 1);
                } else {
                    vp1.setSort(y1, 1);
                }
            }
        }

        VariableProcessor vp2 = new VariableProcessor();  // ALWAYS SORT DATA BY GROUP
        vp2.addVariable(x2);
        vp2.addVariable(y2);
        vp2.addVariable(l2);
        vp2.addVariable(g2);
        if (colorVar != null) {
            vp2.addVariable(c2);
        }
        vp2.setSort(g2, 1);

        int n = x2.getValueCount();
        String group = null;
        int i = 0;
        HashMap removedObs = new HashMap();
        int lCount = valueCount;
        for (int j = 0; j < n; j++) {
            i = (curveLabelPosition == 2 ? j : n-1-j);
            group = null;
            try {
                // Numeric groups are keyed by their String.valueOf text plus the UPPER/LOWER
                // suffix. For example, 1.0 with "UPPER" gives "1.0UPPER", so the upper and lower
                // curves of one group never share an entry.
                if (g2 instanceof NumericVariable) {
                    group = String.valueOf(((NumericVariable)g2).value.getValue(i));
                } else {
                    group = ((StringVariable)g2).value.getValue(i);
                }
            } catch (MissingValueException cve) {
                // A missing group value is not skipped. It becomes its own group, keyed by the
                // missing-option or missing-character text.
                group = (g2 instanceof NumericVariable ?
                StatGraph.missingOption : StatGraph.missingCharacter);
            }

            group += which;

            try {
                String v = l2.value.getValue(i);
                Object xObj, yObj;

                if (xvalueVar instanceof NumericVariable) {
                    xObj = new Double(((NumericVariable)x2).value.getValue(i));
                } else {
                    xObj = ((StringVariable)x2).value.getValue(i);
                    if (numericDiscreteX) xObj = ((String)xObj).trim();
                }

                if (yvalueVar instanceof NumericVariable) {
                    yObj = new Double(((NumericVariable)y2).value.getValue(i));
                } else {
                    yObj = ((StringVariable)y2).value.getValue(i);
                    if (numericDiscreteY) yObj = ((String)yObj).trim();
                }

                // Only the first usable observation of a group adds a label entry. lCount
                // therefore grows by at most one per group and curve.
                if (twoObservations.get(group) == null) {
                    Object[] obs = new Object[2];    // TWO ELEMENTS: {xObj, yObj} FOR TWO LABELS
                    obs[0] = new Object[] {xObj, yObj};
                    obs[1] = null;
                    twoObservations.put(group, obs);
                    lab[lCount] = v;
                    xval[lCount] = xObj;
                    yval[lCount] = yObj;

                    if (colorVar != null) {
                        col[lCount] = c2.value.getValue(i);
                    }
                    lCount++;
                } else {
                    Object[] obs = (Object[])twoObservations.get(group);
                    // Both points are converted through the axis value maps, so closeness is
                    // measured in output units. String keys are looked up as stored, which means
                    // trimmed for discrete numeric axes.
                    if (obs[1] == null) {
                        Object xObj0 = ((Object[])obs[0])[0];
                        Object yObj0 = ((Object[])obs[0])[1];
                        double dx, dy;

                        if (numericX) {
                            dx = ((ContinuousRangeToNumericMap)xvalueMap).getValue((Double)xObj0) -
                            ((ContinuousRangeToNumericMap)xvalueMap).getValue((Double)xObj);
                        } else {
                            dx = ((StringToNumericMap)xvalueMap).getValue((String)xObj0) -
                            ((StringToNumericMap)xvalueMap).getValue((String)xObj);
                        }

                        if (numericY) {
                            dy = ((ContinuousRangeToNumericMap)yvalueMap).getValue((Double)yObj0) -
                            ((ContinuousRangeToNumericMap)yvalueMap).getValue((Double)yObj);
                        } else {
                            dy = ((StringToNumericMap)yvalueMap).getValue((String)yObj0) -
                            ((StringToNumericMap)yvalueMap).getValue((String)yObj);
                        }

                        if (Math.abs(dx) < xdist * ScatterOverlay.MIN_DIST_PCT &&
                        Math.abs(dy) < ydist * ScatterOverlay.MIN_DIST_PCT) {
                            // A second point too close to the first is held per group only as a
                            // fallback. A later point that is far enough sets obs[1] and discards
                            // the fallback. After obs[1] is set, later points of the group are
                            // ignored.
                            removedObs.put(group, new Object[] {xObj, yObj});
                            // If a farther point of the same group is found later, it replaces this one
                        } else {
                            // Found a point with same group
                            obs[1] = new Object[] {xObj, yObj};
                            removedObs.remove(group);
                        }
                    }
                }
            } catch (MissingValueException mve) {

            }
        }

        // Groups that never found a distant second point fall back to the last too-close point
        // they saw.
        Iterator keys = removedObs.keySet().iterator();
        while (keys.hasNext()) {
            group = (String)keys.next();
            Object[] obs = (Object[])twoObservations.get(group);
            if (obs[1] == null) {
                obs[1] = (Object[])removedObs.get(group);
            }
        }

        return(lCount);
    }


    private void createPointCurveLabelVariables() {

        // A LinkedHashMap keeps keys in the order labels were created. It is rebuilt on every
        // call.
        twoObservations = new LinkedHashMap();

        // Each group can get one upper and one lower label. For example, 3 unique groups give 6
        // slots, and no grouping gives 2.
        int num = (groupVar != null) ? 2*groupVar.getUniqueValueCount() : 2;
        Object lab[], col[], xval[], yval[];
        lab = new Object[num];
        col = new Object[num];
        xval = new Object[num];
        yval = new Object[num];
        int valueCount = 0;     // VALUES FOR POINT CURVES' LABELS

        // Line color wins over fill color. Fill color is used only when the join is not visible.
        Variable colorVar = ((lineColorVar != null) ? lineColorVar :
        (!joinVisible && fillColorVar != null) ? fillColorVar : null);

        // With raw X values the limits lie on Y; otherwise the raw values are on Y and the limits
        // on X.
        if (xvalueVar != null) {
            // (rawX, y)
            if (curveUpperLabelVar != null) {
                valueCount = createPointCurveLabelValues
                (xvalueVar, yUpperLimitVar,
                colorVar, curveUpperLabelVar,
                lab, col, xval, yval, valueCount, "UPPER");
            } else if (curveUpperLabelString != null) {
                // A label string needs either a limit variable or a non-NaN constant limit. With
                // neither, no label is made for that curve.
                if (yUpperLimitVar != null) {
                    valueCount = createPointCurveLabelValues
                    (xvalueVar, yUpperLimitVar,
                    curveUpperLabelString,
                    lab, col, xval, yval, valueCount, "UPPER");
                } else if (!Double.isNaN(yUpperLimitValue)) {
                    valueCount = createPointCurveLabelValues
                    (xvalueVar, yUpperLimitValue,
                    curveUpperLabelString,
                    lab, col, xval, yval, valueCount, "UPPER");
                }
            }

            if (curveLowerLabelVar != null) {
                valueCount = createPointCurveLabelValues
                (xvalueVar, yLowerLimitVar,
                colorVar, curveLowerLabelVar,
                lab, col, xval, yval, valueCount, "LOWER");
            } else if (curveLowerLabelString != null) {
                if (yLowerLimitVar != null) {
                    valueCount = createPointCurveLabelValues
                    (xvalueVar, yLowerLimitVar,
                    curveLowerLabelString,
                    lab, col, xval, yval, valueCount, "LOWER");
                } else if (!Double.isNaN(yLowerLimitValue)) {
                    valueCount = createPointCurveLabelValues
                    (xvalueVar, yLowerLimitValue,
                    curveLowerLabelString,
                    lab, col, xval, yval, valueCount, "LOWER");
                }
            }
        } else {
            // (x, rawY)
            if (curveUpperLabelVar != null) {
                valueCount = createPointCurveLabelValues
                (xUpperLimitVar, yvalueVar,
                colorVar, curveUpperLabelVar,
                lab, col, xval, yval, valueCount, "UPPER");
            } else if (curveUpperLabelString != null) {
                if (xUpperLimitVar != null) {
                    valueCount = createPointCurveLabelValues
                    (xUpperLimitVar, yvalueVar,
                    curveUpperLabelString,
                    lab, col, xval, yval, valueCount, "UPPER");
                } else if (!Double.isNaN(xUpperLimitValue)) {
                    valueCount = createPointCurveLabelValues
                    (xUpperLimitValue, yvalueVar,
                    curveUpperLabelString,
                    lab, col, xval, yval, valueCount, "UPPER");
                }
            }

            if (curveLowerLabelVar != null) {
                valueCount = createPointCurveLabelValues
                (xLowerLimitVar, yvalueVar,
                colorVar, curveLowerLabelVar,
                lab, col, xval, yval, valueCount, "LOWER");
            } else if (curveLowerLabelString != null) {
                if (xLowerLimitVar != null) {
                    valueCount = createPointCurveLabelValues
                    (xLowerLimitVar, yvalueVar,
                    curveLowerLabelString,
                    lab, col, xval, yval, valueCount, "LOWER");
                } else if (!Double.isNaN(xLowerLimitValue)) {
                    valueCount = createPointCurveLabelValues
                    (xLowerLimitValue, yvalueVar,
                    curveLowerLabelString,
                    lab, col, xval, yval, valueCount, "LOWER");
                }
            }
        }

        // With no labels, the point curve variables stay unset and the label settings are kept.
        if (valueCount == 0) return;

        pointCurveLabelVar = new StringVectorVariable();
        if (curveLabelSplit) lab = splitCurveLabels(lab);
        ScatterOverlay.connectValuesToVariable(pointCurveLabelVar, lab, valueCount);
        ((StringVectorVariable)pointCurveLabelVar).setBlankMissing(false);


        if (colorVar != null) {
            pointCurveColorVar = new StringVectorVariable();
            ScatterOverlay.connectValuesToVariable(pointCurveColorVar, col, valueCount);
            ((StringVectorVariable)pointCurveColorVar).setBlankMissing(false);
        }

        // The variable type comes from the first entry. All entries are read from the same source
        // variables, so they share that type.
        if (xval[0] instanceof Double) {
            pointCurveXVar = new NumericVectorVariable();
        } else {
            pointCurveXVar = new StringVectorVariable();
        }
        ScatterOverlay.connectValuesToVariable(pointCurveXVar, xval, valueCount);

        if (yval[0] instanceof Double) {
            pointCurveYVar = new NumericVectorVariable();
        } else {
            pointCurveYVar = new StringVectorVariable();
        }
        ScatterOverlay.connectValuesToVariable(pointCurveYVar, yval, valueCount);

        // The point curve variables replace the label settings
        curveUpperLabelVar = null;
        curveLowerLabelVar = null;
        // After this, a repeated call finds no label settings, clears twoObservations and returns
        // without labels.
        curveUpperLabelString = null;
        curveLowerLabelString = null;
    }
}
