package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.ler.LargestEmptyRectangle;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMap;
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
import java.util.Vector;

/**
 * Scatter overlay that finds where curve labels go and feeds plotted point positions to the
 * largest-empty-rectangle search. curveLabelPosition starts at 3, which makes every end-point scan
 * below walk forward.
 */
public class ScatterOverlay extends SpecLimitsOverlay {
    protected PositionEncoder xEncoder;
    protected PositionEncoder yEncoder;
    private int curveLabelPosition = 3;

    private boolean numericX = true;
    private boolean numericY = true;
    private Variable xvalueVar;
    private Variable yvalueVar;
    private NumericVariable numericXVar;
    private HashMap twoObservations = null;
    static double MIN_DIST_PCT = 0.05;

    /**
     * Finds the end observation within the axis bounds, regardless of group,
     * and stores it in xEnds[0] and yEnds[0].
     */
    private void getCurveEndPoints(Object[] xEnds, Object[] yEnds, int position) {
        // Tolerance so that values equal to an axis bound up to rounding still count as inside it.
        final double delta = 0.000001;
        // get group independent values
        double xMin = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMin() : 0.0;
        double xMax = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMax() : 1.0;
        double yMin = numericY ? ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMin() : 0.0;
        double yMax = numericY ? ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMax() : 1.0;
        // For a reversed numeric axis the two bounds are exchanged before the range tests below.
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

        // duplicate xvalueVar and yvalueVar
        int n = xvalueVar.getValueCount();
        Variable sortedX, sortedY;
        if (numericX) {
            sortedX = new NumericVariable();
            ((NumericVariable)sortedX).connectFrom((NumericVariable)xvalueVar);
        } else {
            sortedX = new StringVariable();
            ((StringVariable)sortedX).connectFrom((StringVariable)xvalueVar);
        }
        if (numericY) {
            sortedY = new NumericVariable();
            ((NumericVariable)sortedY).connectFrom((NumericVariable)yvalueVar);
        } else {
            sortedY = new StringVariable();
            ((StringVariable)sortedY).connectFrom((StringVariable)yvalueVar);
        }
        // Y is added to the same processor as X so that sorting by X keeps each Y paired with its
        // X. Categorical X keeps data order. Sort key 1 is the same key used for the group sort
        // described as ascending below.
        if (numericX) {
            VariableProcessor vp = new VariableProcessor();
            vp.addVariable(sortedX);
            vp.addVariable(sortedY);
            vp.setSort(sortedX, 1);
        }
        // The result is not used. The call stays after the processor is set up and before any
        // value is read.
        sortedX.getValueCount();

        // Uses the curveLabelPosition field, not the position argument. Value 1 scans from the
        // highest-sorted row down, and anything else scans from the lowest row up.
        if (curveLabelPosition == 1) {
            for (int j = n - 1; j >= 0; j--) {
                try {
                    // Index 0 is never skipped for range, so if no observation lies within the
                    // axis bounds, the last row scanned is used. Rows whose values are missing are
                    // skipped through the catch, and if every row is missing, xEnds[0] and
                    // yEnds[0] are left unchanged.
                    if (j > 0 && ((numericX && (((NumericVariable)sortedX).value.getValue(j) < xMin - delta || ((NumericVariable)sortedX).value.getValue(j) > xMax + delta)) || (numericY && (((NumericVariable)sortedY).value.getValue(j) < yMin - delta||((NumericVariable)sortedY).value.getValue(j) > yMax + delta)))) {
                        continue;
                    } else {
                        if (numericX) {
                        	xEnds[0] = new Double(((NumericVariable)sortedX).value.getValue(j));
                        } else {
                        	xEnds[0] = ((StringVariable)sortedX).value.getValue(j);
                        }
                        if (numericY) {
                        	yEnds[0] = new Double(((NumericVariable)sortedY).value.getValue(j));
                        } else {
                        	yEnds[0] = ((StringVariable)sortedY).value.getValue(j);
                        }
                        break;
                    }
                } catch (MissingValueException mve) {
                    continue;
                }
            }
        } else {
            for (int j = 0; j < n; j++) {
                try {
                    // Same rule scanning forward: the last index is taken even when it is out of
                    // range.
                    if (j < n - 1 && ((numericX && (((NumericVariable)sortedX).value.getValue(j) < xMin - delta || ((NumericVariable)sortedX).value.getValue(j) > xMax + delta)) || (numericY && (((NumericVariable)sortedY).value.getValue(j) < yMin - delta|| ((NumericVariable)sortedY).value.getValue(j) > yMax + delta)))) {
                        continue;
                    } else {
                        if (numericX) {
                        	xEnds[0] = new Double(((NumericVariable)sortedX).value.getValue(j));
                        } else {
                        	xEnds[0] = ((StringVariable)sortedX).value.getValue(j);
                        }
                        if (numericY) {
                        	yEnds[0] = new Double(((NumericVariable)sortedY).value.getValue(j));
                        } else {
                        	yEnds[0] = ((StringVariable)sortedY).value.getValue(j);
                        }
                        break;
                    }
                } catch (MissingValueException mve) {
                    continue;
                }                
            }
        }
    }
    
    /**
     * Returns null when there is no group or it is empty. Otherwise it returns one group name per
     * label slot. labels.length must equal the number of distinct groups, and xEnds and yEnds must
     * be at least that long. Labels are overwritten in place.
     */
    private String[] getCurveEndPoints(Variable group, StringVectorVariable labelVar, String [] labels, Object[] xEnds, Object[] yEnds, int position) {
        if (group != null && group.getValueCount() != 0) {
            int nCurves = labels.length;
            String [] groups = new String [nCurves];
            Variable x1, x2;
            // x2 is connected from x1 rather than from xvalueVar, so the group sort below starts
            // from X-sorted rows. The end-point scans take the first or last in-range row within
            // each group's block in that order.
            if (numericX) {
                x1 = new NumericVariable();
                ((NumericVariable)x1).connectFrom((NumericVariable)xvalueVar);
                x2 = new NumericVariable();
                ((NumericVariable)x2).connectFrom((NumericVariable)x1);
            } else {
                x1 = new StringVariable();
                ((StringVariable)x1).connectFrom((StringVariable)xvalueVar);                
                x2 = new StringVariable();
                ((StringVariable)x2).connectFrom((StringVariable)x1);
            }
            Variable y1, y2;
            if (numericY) {
                y1 = new NumericVariable();
                ((NumericVariable)y1).connectFrom((NumericVariable)yvalueVar);
                y2 = new NumericVariable();
                ((NumericVariable)y2).connectFrom((NumericVariable)y1);
            } else {
                y1 = new StringVariable();
                ((StringVariable)y1).connectFrom((StringVariable)yvalueVar);                
                y2 = new StringVariable();
                ((StringVariable)y2).connectFrom((StringVariable)y1);
            }

            StringVariable l1 = new StringVariable();
            l1.connectFrom(labelVar);
            StringVariable l2 = new StringVariable();
            l2.connectFrom(l1);
            
            StringVariable g1 = new StringVariable();
            StringVariable g2 = new StringVariable();
            // Numeric groups are read through a string variable, and their formatted values are
            // trimmed before use as names.
            boolean numericGroup = !(group instanceof StringVariable);
            if (numericGroup) { 
                g1.connectFrom((NumericVariable)group);
            } else {
                g1.connectFrom((StringVariable)group);
            }
            g2.connectFrom(g1);

            // Only numeric X is sorted. With categorical X, the group sort starts from data order.
            if (numericX) {
                VariableProcessor vp1 = new VariableProcessor();
                vp1.addVariable(x1);
                vp1.addVariable(y1);
                vp1.addVariable(l1);
                vp1.addVariable(g1);
                vp1.setSort(x1, 1);
                x1.getValueCount();
            }
            VariableProcessor vp2 = new VariableProcessor();
            vp2.addVariable(x2);
            vp2.addVariable(y2);
            vp2.addVariable(l2);
            vp2.addVariable(g2);
            vp2.setSort(g2, 1);            
            x2.getValueCount();

            final double delta = 0.000001;
            // get group independent values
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
  
            // Position 1 takes the last in-range row of each group by scanning backward. Other
            // values take the first in-range row by scanning forward.
            if (position == 1) {
                // endpoints: get the an endpoint per group label and keep within bound.
                int idx0 = 0; // Start with index 0.
                for (int i = 1; i < nCurves; i++) {
                    // The variables are sorted ascending by group. Let the idx be always the last index
                    // of the current loop group, and the next idx0 be the beginning of the next
                    // loop group.
                    int idx = g2.getFirstOccurringValueIndex(i) - 1;
                    try {
                        groups[i - 1] = g2.value.getValue(idx);
                        if (numericGroup) {
                            groups[i - 1] = groups[i - 1].trim();
                        }
                    } catch (MissingValueException mve) {
                        // A missing group value maps to StatGraph.missingOption for numeric groups
                        // and to StatGraph.missingCharacter for string groups.
                        groups[i - 1] = numericGroup ? StatGraph.missingOption : StatGraph.missingCharacter;
                    }
                    try {
                        labels[i - 1] = l2.value.getValue(idx);
                    } catch (MissingValueException mve) {
                        // A missing label becomes an empty string.
                        labels[i - 1] = "";
                    }
                    
                    for (int j = idx; j >= idx0; j--) {
                        try {
                            // The guard j > idx0 means the group's first row is never skipped for
                            // range, so when no row of the group is in range, that row becomes the
                            // end point. Missing values still skip it, and then the slot keeps its
                            // previous content.
                            if (j > idx0 && ((numericX && (((NumericVariable)x2).value.getValue(j) > xMax + delta || ((NumericVariable)x2).value.getValue(j) < xMin - delta)) || (numericY && (((NumericVariable)y2).value.getValue(j) > yMax + delta || ((NumericVariable)y2).value.getValue(j) < yMin - delta)))) {
                                continue;
                            } else {
                                if (numericX) {
                                	xEnds[i - 1] = new Double(((NumericVariable)x2).value.getValue(j));
                                } else {
                                	xEnds[i - 1] = ((StringVariable)x2).value.getValue(j);
                                }
                                if (numericY) {
                                	yEnds[i - 1] = new Double(((NumericVariable)y2).value.getValue(j));
                                } else {
                                	yEnds[i - 1] = ((StringVariable)y2).value.getValue(j);
                                }
                                break;
                            }
                        } catch (MissingValueException mve) {
                            continue;
                        }
                    } // j
                    
                    idx0 = idx + 1; // Now idx is exclusively passed, and becomes idx0 of next group.
                }
                
                // The final group runs from idx0 to the last row, because there is no later group
                // start to subtract one from.
                int idx = group.getValueCount() - 1; // Last index. And idx0 should be the last idx+1.
                try {
                    groups[nCurves - 1] = g2.value.getValue(idx);
                    if (numericGroup) {
                        groups[nCurves - 1] = groups[nCurves - 1].trim();
                    }
                } catch (MissingValueException mve) {
                    groups[nCurves - 1] = numericGroup ? StatGraph.missingOption : StatGraph.missingCharacter;
                }
                try {
                    labels[nCurves - 1] = l2.value.getValue(idx);
                } catch (MissingValueException mve) {
                    labels[nCurves - 1] = "";
                }
                
                for (int j = idx; j >= idx0; j--) {
                    try {
                        if (j > idx0 && ((numericX && (((NumericVariable)x2).value.getValue(j) > xMax + delta || ((NumericVariable)x2).value.getValue(j) < xMin - delta)) || (numericY && (((NumericVariable)y2).value.getValue(j) > yMax + delta || ((NumericVariable)y2).value.getValue(j) < yMin - delta)))) {
                            continue;
                        } else {
                            if (numericX) {
                            	xEnds[nCurves - 1] = new Double(((NumericVariable)x2).value.getValue(j));
                            } else {
                            	xEnds[nCurves - 1] = ((StringVariable)x2).value.getValue(j);
                            }
                            if (numericY) {
                            	yEnds[nCurves - 1] = new Double(((NumericVariable)y2).value.getValue(j));
                            } else {
                            	yEnds[nCurves - 1] = ((StringVariable)y2).value.getValue(j);
                            }
                            break;
                        }
                    } catch (MissingValueException mve) {
                        continue;
                    }
                }
            } else {    // endpoints: get the an endpoint per group label and keep within bound.
                for (int i = 0; i < nCurves; i++) {
                    int idx = g2.getFirstOccurringValueIndex(i);
                    // The last group ends at the final row, and every other group ends just before
                    // the next group's first row.
                    int idx2 = i == (nCurves - 1) ? group.getValueCount() - 1 : g2.getFirstOccurringValueIndex(i + 1) - 1;
                    try {
                        groups[i] = g2.value.getValue(idx);
                        if (numericGroup) {
                            groups[i] = groups[i].trim();
                        }
                    } catch (MissingValueException mve) {
                        groups[i] = numericGroup ? StatGraph.missingOption : StatGraph.missingCharacter;
                    }
                    
                    try {
                        labels[i] = l2.value.getValue(idx);
                    } catch (MissingValueException mve) {
                        labels[i] = "";
                    }
                    
                    for (int j = idx; j <= idx2; j++) {
                        try {
                            // The last row of the group is the fallback when none is in range.
                            if (j < idx2 && ((numericX && (((NumericVariable)x2).value.getValue(j) > xMax + delta|| ((NumericVariable)x2).value.getValue(j) < xMin - delta)) || (numericY && (((NumericVariable)y2).value.getValue(j) > yMax + delta || ((NumericVariable)y2).value.getValue(j) < yMin - delta)))) {
                                continue;
                            } else {
                                if (numericX) {
                                	xEnds[i] = new Double(((NumericVariable)x2).value.getValue(j));
                                } else {
                                	xEnds[i] = ((StringVariable)x2).value.getValue(j);
                                }
                                if (numericY) {
                                	yEnds[i] = new Double(((NumericVariable)y2).value.getValue(j));
                                } else {
                                	yEnds[i] = ((StringVariable)y2).value.getValue(j);
                                }
                                break;
                            }
                        } catch (MissingValueException mve) {
                            continue;
                        }
                    }
                }
            }          
            // splitCurveLabels results are copied back into labels, so they must not be longer
            // than labels.
            if (curveLabelSplit) {
                String sLabels[] = splitCurveLabels(labels);
                for (int i = 0; i < sLabels.length; i++) {
                    labels[i] = sLabels[i];
                }
            }
            return groups;
        } else {
            return null;                
        }
    }
    
    /**
     * Adds each observation's pixel position to ler. Numeric values outside the encoder's input
     * range are skipped, with no tolerance and no reversal handling. Categorical values are not
     * range-checked.
     */
    public void populateDataPoints(LargestEmptyRectangle ler) {
        int npoints = xvalueVar.getValueCount();
        NumericMap xm = (NumericMap)xEncoder.getValueMap();
        NumericMap ym = (NumericMap)yEncoder.getValueMap();
        int yu = (int) yEncoder.getOutputMax();

        for (int i=0; i<npoints; i++) {
            try {
                int x, y;
                if (xvalueVar instanceof NumericVariable) {
                    double xval = ((NumericVariable)xvalueVar).value.getValue(i);
                    if (xval < ((ContinuousRangeToNumericMap)xm).getInputMin() || xval > ((ContinuousRangeToNumericMap)xm).getInputMax()) {
                        continue;
                    }
                    x = (int)((ContinuousRangeToNumericMap)xm).getValue(((NumericVariable)xvalueVar).value.getValue(i));
                } else {
                    x = (int)((StringToNumericMap)(Object)xm).getValue(((StringVariable)xvalueVar).value.getValue(i));
                }
                if (yvalueVar instanceof NumericVariable) {
                    double yval = ((NumericVariable)yvalueVar).value.getValue(i);
                    if (yval < ((ContinuousRangeToNumericMap)ym).getInputMin() || yval > ((ContinuousRangeToNumericMap)ym).getInputMax()) {
                        continue;
                    }
                    // The Y pixel is measured down from the output maximum, so larger mapped
                    // values sit higher. For example, yu=400 and a mapped 100 give y=300.
                    y = yu - (int)((ContinuousRangeToNumericMap)ym).getValue(((NumericVariable)yvalueVar).value.getValue(i));
                } else {
                    y = yu - (int)((StringToNumericMap)(Object)ym).getValue(((StringVariable)yvalueVar).value.getValue(i));
                }

                ler.addPoint(x, y);
            }
            catch (Exception e) {
            }
        }
    }
    
    private Variable   pointCurveLabelVar = null;
    private Variable   pointCurveXVar = null;
    private Variable   pointCurveYVar = null;

    /**
     * Records up to two observations for curveLabel in twoObservations and builds one-element
     * label, X and Y variables at the first kept observation. A null label leaves all state
     * unchanged.
     */
    private void createPointCurveLabelVariables(String curveLabel) {
        if (curveLabel == null) {
            return;
        }
        Variable x;
        double xmin, xmax;
        double ymin, ymax;

        // Apply the mapped val by getting mapped xmin and xmax val.
        Variable xsort = null; // passed as sort var for VariableProcessor.
        ValueMap xvalueMap = xEncoder.getValueMap();
        if (numericX) {
            // Continuous X-val case: applies ContinuousRangeToNumericMap with real dataspace.
            x = new NumericVariable();
            ((NumericVariable)x).connectFrom((NumericVariable)xvalueVar);
            xmin = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMin();
            xmax = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMax(); 
        } else if (numericDiscreteX) {
            // Discretized X-val case: set format to X-val and apply StringToNumericMap with categorical dataspace.
            xsort = new NumericVariable();
            ((NumericVariable)xsort).connectFrom(numericXVar);
            // Discretized X is formatted with the same format as the axis values so that the
            // strings match the keys of the StringToNumericMap. The format falls back to
            // DataModel.defaultFormat.
            SASFormat fmt = getFormat(10);
            if (fmt == null) {
                fmt = DataModel.defaultFormat;
            }
            ((NumericVariable)xsort).setFormat(new GTKFormat(fmt));
            x = new StringVariable();
            ((StringVariable)x).connectFrom((NumericVariable)xsort);
            xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
            xmax = ((StringToNumericMap)xvalueMap).getOutputMax(); 
        } else {
            // Categorical X-val case: always applies StringToNumericMap with categorical dataspace.
            x = new StringVariable();
            ((StringVariable)x).connectFrom((StringVariable)xvalueVar);
            xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
            xmax = ((StringToNumericMap)xvalueMap).getOutputMax();
        }

        // Apply the mapped val by getting mapped ymin and ymax val.
        ValueMap yvalueMap = yEncoder.getValueMap();
        Variable y;
        if (numericY) {
            // Continuous Y-val case: applies ContinuousRangeToNumericMap with real dataspace.
            y = new NumericVariable();
            ((NumericVariable)y).connectFrom((NumericVariable)yvalueVar);
            ymin = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMin();
            ymax = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMax(); 
        } else {
            // Categorical or Discretized Y-val case: applies StringToNumericMap with categorical dataspace.
            y = new StringVariable();
            ((StringVariable)y).connectFrom((StringVariable)yvalueVar);
            ymin = ((StringToNumericMap)yvalueMap).getOutputMin();
            ymax = ((StringToNumericMap)yvalueMap).getOutputMax();
        }
        
        // Spans of the mapped output, used for the minimum-distance test below.
        double xdist = Math.abs(xmax - xmin);
        double ydist = Math.abs(ymax - ymin);
        
        // Handle the order for connect-graph.
        VariableProcessor vp = null;
        // Connect order 1 sorts the rows by X, or by the unformatted numeric source for
        // discretized X. With categorical X, data order is kept.
        if (getConnectOrder() == 1 && (numericX || numericDiscreteX)) { 
            vp = new VariableProcessor();
            vp.addVariable(y);
            if (numericX) {
                vp.addVariable(x);
                vp.setSort(x, 1);
            } else if (xsort != null) { // numericDiscreteX
                vp.addVariable(xsort);
                vp.setSort(xsort, 1);
            }
            // else: Not supported for categorical X-val: Apply connect order=data as it was.
        }
        
        Vector sortIndices = null;
        // Visit the observations in the order of their mapped x values.
        if (getConnectOrder() == 1) { 
            // When set, sortIndices turns the visit position into a row index, which overrides the
            // raw position.
            sortIndices = getXMappedValueSortIndices(x);
        }
        // This is reset before the early return below, so a call that finds no usable row leaves
        // the map empty.
        twoObservations = new HashMap();

        Object [] xObj = new Object[2];
        Object [] yObj = new Object[2];
        double [] xval = new double[2];
        double [] yval = new double[2];
        
        int n = x.getValueCount();
        int nObs = 0;
        Object removedXObj = null;
        Object removedYObj = null;

        for (int j=0; j<n; j++) {
            try {
                // Position 2 walks from the first row, and any other value walks from the last
                // row, so the label lands at that end of the curve.
                int i = curveLabelPosition == 2 ? j : n-1-j;
                if (sortIndices != null) {
                    i = ((Integer)sortIndices.get(i)).intValue();
                }

                if (numericX) {
                    double d = ((NumericVariable)x).value.getValue(i);
                    xval[nObs] = ((ContinuousRangeToNumericMap)xvalueMap).getValue(d);
                    xObj[nObs] = new Double(d);
                } else {
                    String s = ((StringVariable)x).value.getValue(i);
                    if (numericDiscreteX) {
                        // Formatted values are trimmed to match the map keys.
                        s = s.trim();
                    }
                    xval[nObs] = ((StringToNumericMap)xvalueMap).getValue(s);
                    xObj[nObs] = s;
                }

                if (numericY) {
                    double d = ((NumericVariable)y).value.getValue(i);
                    yval[nObs] = ((ContinuousRangeToNumericMap)yvalueMap).getValue(d);
                    yObj[nObs] = new Double(d);
                } else {
                    String s = ((StringVariable)y).value.getValue(i);
                    if (numericDiscreteY) {
                        s = s.trim();
                    }
                    yval[nObs] = ((StringToNumericMap)yvalueMap).getValue(s);
                    yObj[nObs] = s;
                }
                
                // A missing value throws before this line, so a partly filled slot is overwritten
                // by the next row.
                nObs++;

                // A second observation counts only if it lies at least MIN_DIST_PCT of the mapped
                // span away on X or on Y. For example, with a 500-unit X span and a 300-unit Y
                // span, the limits are 25 and 15, so a point 10 right and 12 up of the first is
                // rejected. The rejected point is kept as a fallback, and any later rejection
                // replaces it.
                if (nObs >= 2 && Math.abs(xval[1] - xval[0]) < xdist*MIN_DIST_PCT && Math.abs(yval[1] - yval[0]) < ydist*MIN_DIST_PCT) {
                    nObs--;
                    removedXObj = xObj[nObs];
                    removedYObj = yObj[nObs];
                }

                if (nObs >= 2) {
                    break;
                }
            }
            catch (MissingValueException e) {
            }
        }
            
        // No usable row: the point-curve variables keep whatever an earlier call set.
        if (nObs == 0) {
            return;
        }
        
        Object [] obs = new Object[2];
        obs[0] = new Object[] { xObj[0], yObj[0] };
        
        // With only one kept observation, the fallback is the rejected near point if there is one.
        // Otherwise obs[1] stays null.
        if (nObs >= 2) {
            obs[1] = new Object[] { xObj[1], yObj[1] };
        } else if (removedXObj != null && removedYObj != null) {
            obs[1] = new Object[] { removedXObj, removedYObj };
        }
        
        twoObservations.put(curveLabel, obs);

        pointCurveLabelVar = new StringVectorVariable();
        if (curveLabelSplit) {
            ((StringVectorVariable)pointCurveLabelVar).connectFrom(splitCurveLabels(new String[] { curveLabel }));
        } else {
            ((StringVectorVariable)pointCurveLabelVar).connectFrom(new String[] { curveLabel });
        }           
        
        if (numericX) {
            pointCurveXVar = new NumericVectorVariable();
            ((NumericVectorVariable)pointCurveXVar).connectFrom(new double[] { ((Double)xObj[0]).doubleValue() });
        } else {
            pointCurveXVar = new StringVectorVariable();
            ((StringVectorVariable)pointCurveXVar).connectFrom(new String[] { (String)xObj[0] });
            ((StringVectorVariable)pointCurveXVar).setBlankMissing(false);
        }
        
        if (numericY) {
            pointCurveYVar = new NumericVectorVariable();
            ((NumericVectorVariable)pointCurveYVar).connectFrom(new double[] { ((Double)yObj[0]).doubleValue() });
        } else {
            pointCurveYVar = new StringVectorVariable();
            ((StringVectorVariable)pointCurveYVar).connectFrom(new String[] { (String)yObj[0] });
            ((StringVectorVariable)pointCurveYVar).setBlankMissing(false);
        }
    }

    /**
     * Only the label variable is cleared. The X and Y variables and twoObservations are kept.
     */
    public void clearPointCurveLabelVaraibles() {
        pointCurveLabelVar = null;
    }
}
