package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Works out label space and packing boxes for the curve labels on a band's upper and lower
 * borders. When xvalueVar is set, the band runs along X and its borders come from the Y limit
 * variables. Otherwise it runs along Y and uses the X limit variables with yvalueVar.
 */
public class BandOverlay extends Overlay {

    /**
     * Plot decoration - include vertical lines to join band?
     */
    protected boolean joinVisible = false;

    /**
     * Style for join markers
     */
    protected LineAttrs joinStyle = new LineAttrs();

    /**
     * Joining line shape type
     */
    protected byte joinType = 0;

    /**
     * Does the point curve label need to be in the extreme position (lower for
     * horizontal, left for vertical)? This is necessary when we put the curve
     * label below the beginning point or to the left of the end point.
     */
    protected boolean extreme;

    /**
     * Mapper for X coordinate
     */
    protected PositionEncoder xEncoder;

    /**
     * Mapper for Y coordinate
     */
    protected PositionEncoder yEncoder;

    /*
     * Is the X dimension numeric?
     */
    private boolean numericX = true;

    /*
     * Is the Y dimension numeric?
     */
    private boolean numericY = true;

    /**
     * Carries (optional) X value information, e.g., used for origin
     */
    private Variable xvalueVar;

    /**
     * Carries (optional) Y value information, e.g., used for origin
     */
    private Variable yvalueVar;

    /**
     * Carries upper X coordinate information
     */
    private Variable xUpperLimitVar;

    /**
     * Carries lower X coordinate information
     */
    private Variable xLowerLimitVar;

    /**
     * Carries upper Y coordinate information
     */
    private Variable yUpperLimitVar;

    /**
     * Carries lower Y coordinate information
     */
    private Variable yLowerLimitVar;

    /**
     * Carries category information
     */
    private Variable groupVar;

    /**
     * A variable with an entry for each group that contains the upper curve
     * label
     */
    private Variable curveUpperLabelVar;

    /**
     * A variable with an entry for each group that contains the lower curve
     * label
     */
    private Variable curveLowerLabelVar;

    /**
     * The label for the top border of the band
     */
    protected String curveUpperLabelString;

    /**
     * The label for the lower border of the band
     */
    protected String curveLowerLabelString;

    /**
     * Style for the curve labels
     */
    protected TextStyle curveLabelStyle = new TextStyle();

    /**
     * Whether the curve label is inside or outside the plotting region.
     */
    private int curveLabelLocation = 0;

    /**
     * The position of the curve label with respect to the curve. This is used
     * for point-curve labels.
     */
    private int curveLabelPosition = 3;

    /**
     * Keeps track of which curve label is closest to which axis.
     */
    private IntegerVector curveLabelClosestAxis = null;

    /**
     * This is the label variable used for point-curve labeling. It contains the
     * label for each category.
     */
    private Variable pointCurveLabelVar = null;

    /**
     * This contains the observations of each category used for point-curve
     * labeling.
     */
    private HashMap twoObservations = null;

    /**
     * This contains the candidate positions for each category (point) for
     * point-curve labeling.
     */
    private int[] candidates = null;

    /**
     * Determine a suggested amount (in points) that offset bounding boxes
     * should be pushed back during bounding box packing. This ensures that any
     * lines drawn over a category axis are seen over the packed item. Returns
     * the maximum of 5 and 2 times the maximum line thickness.
     * 
     * @param dimension
     *            the dimension
     * @return the suggested number of points that bounding box should use as an
     *         offset as a suggestion for bounding box push back during packing
     */
    public double getPreferredOffset(byte dimension) {
        // Worked numbers: width 3 gives 3*2-1 = 5 and an offset of 10. Width 1.5 truncates to 1
        // and gives 1, so the 5-point floor applies. Width 0 gives -1, which never raises scale.
        double jw = joinStyle.getWidth();
        jw = (int) jw * 2 - 1;
        double scale = 0.0;
        if (joinVisible) {
            scale = Math.max(scale, jw);
        }
        // Group line thickness counts only when useLineThickness is off and a GROUP attribute
        // variable exists.
        if (!useLineThickness && hasAttrVar("GROUP")) {
            DiscreteAttrMapper attrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
            scale = Math.max(scale, attrMapper.getMaxLineThickness());
        }

        if (scale != 0.0) {
            return Math.max(2.0 * scale, 5.0);
        } else {
            return 5.0;
        }
    }

    /*
     * Update the label margin with a given height for each label
     */
    private void updateLabelMargin(Insets labelMargin, String label,
            int axis, FontMetrics fm) {
        int tw = getTextWidth(fm, label);

        int th = getTextHeight(fm, label);

        // update label margin
        double ra = Math.toRadians(CurveGraph.rotationAngle);
        // A rotated bottom or top label needs its vertical extent, tw*sin + 0.5*th*cos, plus a
        // 3-point gap. For example, tw 40, th 10 and 30 degrees give 20 + 4.33, truncated to 24,
        // so the margin is 27. Left and right labels stay horizontal and need their width. Each
        // case only raises a margin, so the widest label per side wins. Any other axis code leaves
        // the margins unchanged.
        switch (axis) {
        case 0:   // bottom axes
            if (rotateXCurveLabels) {
                labelMargin.bottom = Math
                        .max(
                                labelMargin.bottom,
                                (int) (tw * Math.sin(ra) + 0.5 * th
                                        * Math.cos(ra))
                                        + 3);              
            } else {
                labelMargin.bottom = Math.max(labelMargin.bottom, th
                    + 3);
            }
            break;
        case 1: // top axes
            if (rotateX2CurveLabels) {
                labelMargin
                        .top = Math
                        .max(
                                labelMargin.top,
                                (int) (tw * Math.sin(ra) + 0.5 * th
                                        * Math.cos(ra))
                                        + 3);
            } else {
                labelMargin.top = Math.max(labelMargin.top, th
                        + 3);
            }
            break;
        case 2: // left axes
            labelMargin.left = Math.max(labelMargin.left, tw
                    + 3);
            break;
        case 3: // right axes
            labelMargin.right = Math.max(labelMargin.right, tw
                    + 3);
            break;
        } // else do nothing
        
    }

    /**
     * These flags pick the rotated-extent formula for bottom (X) and top (X2) margins in
     * updateLabelMargin. Unrotated labels there need only their text height plus 3.
     */
    private boolean rotateXCurveLabels = false;
    private boolean rotateX2CurveLabels = false;

    public void setRotateXCurveLabels(boolean b) {
        rotateXCurveLabels = b;
    }

    public void setRotateX2CurveLabels(boolean b) {
        rotateX2CurveLabels = b;
    }

    /*
     * Adds bounding boxes along the top and bottom of the plot for curve labels
     */
    public void addXBBoxes(ArrayList xb, ArrayList x2b) {

        // get coordinates of the four sides of the plotting region
        int xl = (int) (xEncoder.getOutputMin());
        int xu = (int) (xEncoder.getOutputMax());
        int yl = (int) (yEncoder.getOutputMin());
        int yu = (int) (yEncoder.getOutputMax());
        Rectangle bounds = new Rectangle(xl, yl, xu - xl, yu - yl);

        // initialize polygons for storing parition points
        Polygon px = new Polygon();
        Polygon px2 = new Polygon();
        Polygon py = new Polygon();
        Polygon py2 = new Polygon();
        // get partition points
        CurveGraph.getPartitions(bounds, px, px2, py, py2);

        Variable[] curveLabelVars = null;

        if ((curveUpperLabelVar != null) && (curveLowerLabelVar != null)) {
            curveLabelVars = new Variable[] {curveUpperLabelVar,
                    curveLowerLabelVar};
        } else if (curveUpperLabelVar != null) {
            curveLabelVars = new Variable[] {curveUpperLabelVar};
        } else if (curveLowerLabelVar != null) {
            curveLabelVars = new Variable[] {curveLowerLabelVar};
        }

        String[] cLabels;
        Object[] xEnds;
        Object[] yEnds;
        if (curveLabelVars != null) {
            int n = curveLabelVars.length;
            // Labels are stored in blocks of nCurves per label variable. When both variables are
            // set, upper labels fill 0..nCurves-1 and lower labels fill nCurves..2*nCurves-1; for
            // example, 3 groups give 6 slots.
            int nCurves = groupVar.getUniqueValueCount(); // n curves per label var.
            cLabels = new String[n * nCurves];
            xEnds = new Object[n * nCurves];
            yEnds = new Object[n * nCurves];

            if (xvalueVar != null) {          
                for (int i = 0; i < n; i++) {
                    // A band along X is labelled at points on its Y limits, so the upper label
                    // pairs with yUpperLimitVar and the lower label with yLowerLimitVar.
                    Variable bandLimitVars = curveLabelVars[i] == curveUpperLabelVar ? yUpperLimitVar : yLowerLimitVar;
                    getCurveEndPoints(groupVar, i * nCurves,
                            (StringVectorVariable) curveLabelVars[i],
                            xvalueVar, (NumericVectorVariable) bandLimitVars,
                            cLabels, xEnds, yEnds, curveLabelPosition);
                }

            } else {
                for (int i = 0; i < n; i++) {
                    // A band along Y is labelled on its X limits, located by yvalueVar.
                    Variable bandLimitVars = curveLabelVars[i] == curveUpperLabelVar ? xUpperLimitVar : xLowerLimitVar;
                    getCurveEndPoints(groupVar, i * nCurves,
                            (StringVectorVariable) curveLabelVars[i],
                            (NumericVectorVariable) bandLimitVars, yvalueVar,
                            cLabels, xEnds, yEnds, curveLabelPosition);
                }
            }
        } else {
            // Without label variables there is exactly one upper label at index 0 and one lower
            // label at index 1.
            cLabels = new String[2];
            xEnds = new Object[2];
            yEnds = new Object[2];
            cLabels[0] = curveUpperLabelString;
            cLabels[1] = curveLowerLabelString;

            // if we need to split up labels
            if (curveLabelSplit) {
                cLabels = splitCurveLabels(cLabels);
            }

            getCurveEndPoints(xEnds, yEnds, curveLabelPosition);
        }

        // get font information
        FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle
                .getFont());

        // Axis codes are 0 bottom, 1 top, 2 left and 3 right. The first call that finds
        // curveLabelClosestAxis null fills it in label order. Every later call, here or in
        // getLabelMargin, reads it back by index. So both methods must build cLabels in the same
        // order, or a label picks up another label's axis.
        boolean required = true;
        // if curveLabelClosestAxis is null, we need to calculate the closest axis
        if (curveLabelClosestAxis == null) {
            curveLabelClosestAxis = new IntegerVector();
        } else {
            required = false;
        }

        // for each labelled point on the curve
        for (int i = 0; i < cLabels.length; i++) {
            try {
                double x, y;
                if (numericX) {
                    x = ((ContinuousRangeToNumericMap) (xEncoder
                            .getValueMap())).getValue((Double) xEnds[i]);
                } else {
                    x = ((StringToNumericMap) (xEncoder
                            .getValueMap())).getValue(((String) xEnds[i]));
                }
                if (numericY) {
                    y = ((ContinuousRangeToNumericMap) (yEncoder
                            .getValueMap())).getValue((Double) yEnds[i]);
                } else {
                    y = ((StringToNumericMap) (yEncoder
                            .getValueMap())).getValue(((String) yEnds[i]));
                }

                int axis;

                if (required) {
                    if (extreme) {
                        axis = getExtendedClosestAxis();
                    } else {
                        axis = CurveGraph.closestAxis((int) x, (int) y,
                                px, px2, py, py2);
                    }
                    curveLabelClosestAxis.addValue(axis);
                } else {
                    // if we've calculated the closest axis before, use it
                    int prev_axis = -1;
                    try {
                        prev_axis = curveLabelClosestAxis.getValue(i);
                    } catch (MissingValueException mve) {
                    }
                    if (prev_axis >= 0) {
                        axis = prev_axis;
                    } else { // it's not supposed to be in here (axis should always != -1), but just in case, recalculate and set
                        if (extreme) {
                            axis = getExtendedClosestAxis();
                        } else {
                            axis = CurveGraph.closestAxis((int) x, (int) y,
                                    px, px2, py, py2);
                        }
                        curveLabelClosestAxis.setValueAt(axis, i);
                    }
                }
                // at this indexed point, place the label on the appropraite side(according to axis)
                if (axis == 0) { // bottom axis
                    // Boxes sit at y=0 and are only 3 points tall; they reserve extent along the
                    // axis for packing, not the label's height. Unsplit labels are measured with a
                    // space on each side, matching the padding used for the margins.
                    if (curveLabelSplit){
                        xb.add(new Rectangle((int) x, 0, getTextWidth(fm,
                            cLabels[i]), 3)); //bind area: y=3
                    }
                    else{
                        xb.add(new Rectangle((int) x, 0, fm.stringWidth(" " +
                            cLabels[i] + " "), 3));
                    }
                } else if (axis == 1) { // top axis
                    if (curveLabelSplit){
                        x2b.add(new Rectangle((int) x, 0, getTextWidth(fm,
                        cLabels[i]), 3));
                    }
                    else{
                        x2b.add(new Rectangle((int) x, 0, fm.stringWidth(" " +
                        cLabels[i] + " "), 3));
                    }
                }
            } catch (MissingValueException mve) {
                // don't do anything if these coordinates are null
            }
        }
    }

    // if we have observation extreme, later we will only use bounding box for this one axis 
    private int getExtendedClosestAxis() {
        // With xvalueVar set, position 1 gives the right axis (3) and any other position gives the
        // left (2). Without it, position 1 gives the top (1) and others give the bottom (0).
        if (xvalueVar != null) {
            return (curveLabelPosition == 1) ? 3 : 2;
        } else {
            return (curveLabelPosition == 1) ? 1 : 0;
        }
    }

    /**
     * Get the margin (label space) needed by the point-curve labels.
     * @return a Insets containing the required label margins
     */
    private Insets getPointCurveLabelMargin() {
        Insets labelMargin = new Insets(0, 0, 0, 0);

        // get font information
        FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle
                .getFont());

        // Holds for every unsplit label; split labels overwrite h with their own height below.
        int h = fm.getHeight() + StatGraph.getExtraPadding();
        int w;

        // output range of the plotting region
        double xmin = xEncoder.getOutputMin();
        double xmax = xEncoder.getOutputMax();
        double ymin = yEncoder.getOutputMin();
        double ymax = yEncoder.getOutputMax();

        // create a mapper (either numeric or string) and set the map
        NumericMapper xMapper;

        // The mappers wrap the encoder's existing maps, so label points map to the same pixels as
        // the plotted data.
        if (xEncoder.getValueMap() instanceof ContinuousRangeToNumericMap) {
            xMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) xMapper)
                    .setMap((ContinuousRangeToNumericMap) xEncoder
                            .getValueMap());

        } else {
            xMapper = new StringToNumericMapper();
            ((StringToNumericMapper) xMapper)
                    .setMap((StringToNumericMap) xEncoder.getValueMap());
        }

        NumericMapper yMapper;

        if (yEncoder.getValueMap() instanceof ContinuousRangeToNumericMap) {
            yMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) yMapper)
                    .setMap((ContinuousRangeToNumericMap) yEncoder
                            .getValueMap());

        } else {
            yMapper = new StringToNumericMapper();
            ((StringToNumericMapper) yMapper)
                    .setMap((StringToNumericMap) yEncoder.getValueMap());
        }

        // these are to keep track of the outermost label extents for this chart
        double rightmost = xmax;
        double leftmost = xmin;
        double topmost = ymax;
        double bottommost = ymin;

        // determine the candidate position for each label      
        candidates = new int[pointCurveLabelVar.getValueCount()];

        // used to iterate over category coordinates
        Object[] group = twoObservations.keySet().toArray();

        // for each labelled point on the curve
        for (int i = 0; i < pointCurveLabelVar.getValueCount(); i++) {
            
            try {
                // get the widh of the text; pad the string to make it look better
                String lab = ((StringVariable) pointCurveLabelVar).value
                        .getValue(i);
                if (curveLabelSplit){
                    w = (int)(Math.ceil(splitCurveLabelWidth.getValue(i))) + StatGraph.getExtraPadding();
                    h = (int)(Math.ceil(splitCurveLabelHeight.getValue(i))) + StatGraph.getExtraPadding();
                }
                else{
                    w = fm.stringWidth(" " + lab.trim() + " ") + StatGraph.getExtraPadding();
                }
                // obs[0] holds the labelled point as an {x, y} pair. Labels are paired with the
                // keys of twoObservations by their position in the key array.
                Object[] obs = (Object[]) twoObservations.get(group[i]);
                Object xObj = ((Object[]) obs[0])[0];
                Object yObj = ((Object[]) obs[0])[1];

                double x1, x2;

                // get x coordinate of the labelled point
                if (numericX) {
                    x2 = ((ContinuousRangeToNumericMapper) xMapper).getValue(((Double) xObj)
                            .doubleValue());
                    x1 = x2;              
                } else {
                    x2 = ((StringToNumericMapper) xMapper).getValue(xObj);
                    x1 = x2;
                }

                double y1, y2;

                // get y coordinate of the labelled point
                if (numericY) {
                    y2 = ((ContinuousRangeToNumericMapper) yMapper).getValue(((Double) yObj)
                            .doubleValue());
                    y1 = y2;
                } else {
                    y2 = ((StringToNumericMapper) yMapper).getValue(yObj);
                    y1 = y2;
                }

                // Passes whether joinType is 3 as the last argument.
                candidates[i] = ScatterOverlay.getCurveCandidate(xMapper, yMapper, 
                        obs, curveLabelPosition, joinType == 3);
                
                // extend the label extent according to the candidate position
                switch (candidates[i]) {
                case 1:
                    x1 = x1 - w;
                    y2 = y2 + h;
                    break;
                case 2:
                    x2 = x2 + w;
                    y1 = y1 - h;
                    break;
                case 3:
                    x1 = x1 - w;
                    y1 = y1 - h;
                    break;
                case 4:
                    x2 = x2 + w;
                    y2 = y2 + 0.5 * h;
                    y1 = y1 - 0.5 * h;
                    break;
                case 5:
                    x2 = x2 + w * 0.5;
                    x1 = x1 - w * 0.5;
                    y2 = y2 + h;
                    break;
                case 6:
                    x1 = x1 - w;
                    y1 = y1 - 0.5 * h;
                    y2 = y2 + 0.5 * h;
                    break;
                case 7:
                    x2 = x2 + 0.5 * w;
                    x1 = x1 - 0.5 * w;
                    y1 = y1 - h;
                    break;
                default:
                    x2 = x2 + w;
                    y2 = y2 + h;
                    break;
                }

                // changes for left/right/top/bottom(axes)
                rightmost = Math.max(x2, rightmost);
                leftmost = Math.min(x1, leftmost);
                topmost = Math.max(y2, topmost);
                bottommost = Math.min(y1, bottommost);

            } catch (MissingValueException m) {
            }
        }

        // Example: ymax 300 and topmost 314.2 give a top margin of ceil(14.2) = 15.
        labelMargin.top = (int) Math.ceil(topmost - ymax);
        labelMargin.bottom = (int) Math.ceil(ymin - bottommost);
        labelMargin.left = (int) Math.ceil(xmin - leftmost);
        labelMargin.right = (int) Math.ceil(rightmost - xmax);

        return labelMargin;
    }

    /**
     * Get the margin (label space) for any curve labels.
     * 
     * @return a Insets containing the required label margins
     */
    private Insets getLabelMargin() {

        Insets labelMargin = new Insets(0, 0, 0, 0);

        // get coordinates of four sides of plotting region
        int xl = (int) (xEncoder.getOutputMin());
        int xu = (int) (xEncoder.getOutputMax());
        int yl = (int) (yEncoder.getOutputMin());
        int yu = (int) (yEncoder.getOutputMax());
        Rectangle bounds = new Rectangle(xl, yl, xu - xl, yu - yl);

        // initialize polygons for storing parition points
        Polygon px = new Polygon();
        Polygon px2 = new Polygon();
        Polygon py = new Polygon();
        Polygon py2 = new Polygon();

        // get paritition points (these are used to make decision on which side
        // to put the labels
        CurveGraph.getPartitions(bounds, px, px2, py, py2);

        Variable[] curveLabelVars = null;

        if ((curveUpperLabelVar != null) && (curveLowerLabelVar != null)) {
            curveLabelVars = new Variable[] {curveUpperLabelVar,
                    curveLowerLabelVar};
        } else if (curveUpperLabelVar != null) {
            curveLabelVars = new Variable[] {curveUpperLabelVar};
        } else if (curveLowerLabelVar != null) {
            curveLabelVars = new Variable[] {curveLowerLabelVar};
        }

        String[] cLabels;
        Object[] xEnds;
        Object[] yEnds;
        if (curveLabelVars != null) {
            int n = curveLabelVars.length;
            int nCurves = groupVar.getUniqueValueCount(); // n curves per label var.
            cLabels = new String[n * nCurves];
            xEnds = new Object[n * nCurves];
            yEnds = new Object[n * nCurves];

            if (xvalueVar != null) {
                for (int i = 0; i < n; i++) {
                    Variable bandLimitVars = curveLabelVars[i] == curveUpperLabelVar ? yUpperLimitVar : yLowerLimitVar;
                    getCurveEndPoints(groupVar, i * nCurves,
                            (StringVectorVariable) curveLabelVars[i],
                            xvalueVar, (NumericVectorVariable) bandLimitVars,
                            cLabels, xEnds, yEnds, curveLabelPosition);
                }

            } else {
                for (int i = 0; i < n; i++) {
                    Variable bandLimitVars = curveLabelVars[i] == curveUpperLabelVar ? xUpperLimitVar : xLowerLimitVar;
                    getCurveEndPoints(groupVar, i * nCurves,
                            (StringVectorVariable) curveLabelVars[i],
                            (NumericVectorVariable) bandLimitVars, yvalueVar,
                            cLabels, xEnds, yEnds, curveLabelPosition);
                }
            }
        } else {
            cLabels = new String[2];
            xEnds = new Object[2];
            yEnds = new Object[2];
            cLabels[0] = curveUpperLabelString;
            cLabels[1] = curveLowerLabelString;

            // if we need to split up labels
            if (curveLabelSplit) {
                cLabels = splitCurveLabels(cLabels);
            }

            getCurveEndPoints(xEnds, yEnds, curveLabelPosition);

            // drop both labels if any end point is missing
            for (int i = 0; i < 2; i++) {
                // Clearing both fields leaves the fallback strings null after this call, so the
                // labels stay dropped for later calls on this overlay as well.
                if ((xEnds[i] == null) || (yEnds[i] == null)) {
                    curveUpperLabelString = null;
                    curveLowerLabelString = null;                  
                    return new Insets(0, 0, 0, 0);
                }
            }
        }

        // get font information
        FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle
                .getFont());

        // Shares the cached axes with addXBBoxes, so whichever of the two runs first decides the
        // side of every label.
        boolean required = true;
        // if curveLabelClosestAxis is null, we need to calculate the closest axis
        if (curveLabelClosestAxis == null) {
            curveLabelClosestAxis = new IntegerVector();
        } else {
            required = false;
        }

        // space between the data extent and the plot edges along X
        int xmin_space = 0;
        int xmax_space = 0;
        if (xvalueVar != null) {
            if (numericX) {
                if (xEncoder.isReversed())
                    xmin_space = (int) (((ContinuousRangeToNumericMap) (xEncoder
                            .getValueMap())).getValue(((NumericVariable) xvalueVar).getMax()) - xl);
                else
                    xmin_space = (int) (((ContinuousRangeToNumericMap) (xEncoder
                            .getValueMap())).getValue(((NumericVariable) xvalueVar).getMin()) - xl);
            }
            if (xmin_space < 0)
                xmin_space = 0;
            if (numericX) {
                if (xEncoder.isReversed())
                    xmax_space = (int) (xu - ((ContinuousRangeToNumericMap) (xEncoder
                            .getValueMap())).getValue(((NumericVariable) xvalueVar).getMin()));
                else
                    xmax_space = (int) (xu - ((ContinuousRangeToNumericMap) (xEncoder
                            .getValueMap())).getValue(((NumericVariable) xvalueVar).getMax()));
            }
            if (xmax_space < 0)
                xmax_space = 0;
        }

        // for each labelled point on the curve
        for (int i = 0; i < cLabels.length; i++) {
            try {
                double x, y;
                if (numericX) {
                    x = ((ContinuousRangeToNumericMap) (xEncoder
                            .getValueMap())).getValue((Double)(xEnds[i]));
                } else {
                    x = ((StringToNumericMap) (xEncoder
                            .getValueMap())).getValue(((String)(xEnds[i])));
                }

                if (numericY) {
                    y = ((ContinuousRangeToNumericMap) (yEncoder
                            .getValueMap())).getValue((Double)(yEnds[i]));
                } else {
                    y = ((StringToNumericMap) (yEncoder
                            .getValueMap())).getValue(((String)(yEnds[i])));
                }

                int axis;

                // determine the side by using closest partition axis
                if (required) {
                    if (extreme) {
                        axis = getExtendedClosestAxis();
                    } else {
                        axis = CurveGraph.closestAxis((int) x, (int) y,
                                px, px2, py, py2);
                    }
                    curveLabelClosestAxis.addValue(axis);
                } else {
                    // if we've calculated the closest axis before, use it
                    int prev_axis = -1;
                    try {
                        prev_axis = curveLabelClosestAxis.getValue(i);
                    } catch (MissingValueException mve) {                  
                    }
                
                    if (prev_axis >= 0) {                  
                        axis = prev_axis;
                    } else {
                        // it's not supposed to get to this branch (axis should always != -1),
                        // but just in case, recalculate and set
                        if (extreme) {
                            axis = getExtendedClosestAxis();
                        } else {
                            axis = CurveGraph.closestAxis((int) x, (int) y,
                                    px, px2, py, py2);
                        }
                        curveLabelClosestAxis.setValueAt(axis, i);
                    }
                }

                if (curveLabelSplit) {
                    updateLabelMargin(labelMargin, cLabels[i], axis, fm);
                } else {
                    updateLabelMargin(labelMargin, (" " + cLabels[i] + " "),
                            axis, fm);
                }

                // Inside labels (location 0) on the left or right can use the empty space beyond
                // the data, so that gap is taken off the margin. Example: xl 50 with the data
                // start mapped to 80 gives xmin_space 30, and a left label needing 45 then asks
                // for 15.
                if (curveLabelLocation == 0) {
                    if (xvalueVar != null && axis == 2)
                        labelMargin.left -= xmin_space;
                    else if (xvalueVar != null && axis == 3)
                        labelMargin.right -= xmax_space;
                }
            } catch (MissingValueException mve) {
            }
        }

        return labelMargin;
    }

    /**
     * Get the outer margin (label space) for any curve labels that may appear
     * outside the plotting region.
     * 
     * @return a Insets containing the required label margins
     */
    public Insets getPreferredOuterMargin() {

        // The outer margin applies only to locations other than 0. getPreferredInnerMargin skips
        // location 1, so 0 means inside only, 1 means outside only, and any other value asks for
        // both.
        if (isCurveLabeled() && curveLabelLocation != 0) {
            return getLabelMargin();
        } else {
            return zeroInsets;
        }
    }

    /**
     * The inner margin is the superclass margin plus the point-curve label extents, then raised on
     * each side to at least the curve-label margin unless labels sit outside (location 1).
     */
    public Insets getPreferredInnerMargin() {

        Insets pim = super.getPreferredInnerMargin();

        // need to create pointCurveLabelVar before checking isPointCurveLabeled()
        if (isCurveLabeled() && (curveLabelLocation == 0) && !this.isExtreme()) {
            // Point-curve label variables are built only for inside labels at positions 2 and 3,
            // and never when extreme is set.
            if (curveLabelPosition == 2 || curveLabelPosition == 3) {
                createPointCurveLabelVariables();
            }
        }

        if (isPointCurveLabeled()) {
            Insets lm = getPointCurveLabelMargin();
            // Point-curve extents add to the inherited margin, while the curve-label margins below
            // only raise each side through max.
            pim.left += lm.left;
            pim.right += lm.right;
            pim.top += lm.top;
            pim.bottom += lm.bottom;
        }

        if (isCurveLabeled() && curveLabelLocation != 1)
        {
            Insets lm = getLabelMargin();
            pim.left = Math.max(pim.left, lm.left);
            pim.right = Math.max(pim.right, lm.right);
            pim.top = Math.max(pim.top, lm.top);
            pim.bottom = Math.max(pim.bottom, lm.bottom);
            return pim;
        }

        return pim;
    }

}
