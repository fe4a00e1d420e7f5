package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;

public class ScatterOverlay extends SpecLimitsOverlay {

    protected int plotType = 0;

    protected short defaultMarkerShape = 0;

    protected double defaultMarkerScale = 0.0d;

    protected TextStyle labelStyle = new TextStyle();

    protected TextStyle markerCharacterStyle = new TextStyle();

    protected boolean vectorVisible = false;

    protected int minMarkerSize = 7;
    protected int maxMarkerSize = 7;

    protected int barLineAnchor = 0;

    protected double discreteOffset = 0.0d;

    protected String curveLabelString = null;

    protected PositionEncoder xEncoder;
    protected PositionEncoder yEncoder;

    private boolean numericX = true;
    private boolean numericY = true;

    private Variable xvalueVar;
    private Variable sizeVar;
    private Variable curveLabelVar;
    private Variable groupVar;

    protected TextStyle curveLabelStyle = new TextStyle();
    private int curveLabelLocation = 0;
    private int curveLabelPosition = 3;
    private IntegerVector curveLabelClosestAxis = null;

    private NumericVariable textPositionOffsetXVar;

    private NumericVariable textPositionOffsetYVar;
    private double labelRotateAngle = 0.0d;
    private NumericVariable labelRotateVar = null;
    private boolean stripMarkerCharacter = false;

    private boolean labelBackgroundOn = false;
    private boolean labelBackgroundEdgeOn = false;
    private Insets labelBackgroundPad = null;


    private int maxFontSize = 21;
    private double textPositionOffsetX = 0.0d;
    private double textPositionOffsetY = 0.0d;

    /**
     * This returns the pixel space curve labels need on each side of the plot, based on which axis
     * each label's end point lies closest to.
     */
    private Insets getLabelMargin() {
        Insets labelMargin = new Insets(0, 0, 0, 0);
        int xl = (int)xEncoder.getOutputMin();
        int xu = (int)xEncoder.getOutputMax();
        int yl = (int)yEncoder.getOutputMin();
        int yu = (int)yEncoder.getOutputMax();
        Rectangle bounds = new Rectangle(xl, yl, xu - xl, yu - yl);
        Polygon px = new Polygon();
        Polygon px2 = new Polygon();
        Polygon py = new Polygon();
        Polygon py2 = new Polygon();
        CurveGraph.getPartitions(bounds, px, px2, py, py2);

        String[] cLabels;
        String[] groups;

        Object[] xEnds;
        Object[] yEnds;
        if (curveLabelVar != null) {
            // This assumes groupVar is set whenever curveLabelVar is. There is one label slot per
            // unique group value.
            int nCurves = groupVar.getUniqueValueCount();
            cLabels = new String[nCurves];
            xEnds = new Object[nCurves];
            yEnds = new Object[nCurves];
            groups = getCurveEndPoints(groupVar, (StringVectorVariable)curveLabelVar, cLabels, xEnds, yEnds, curveLabelPosition);
            // drop all labels whose end points are missing
            int cnt = 0;
            for (int i=0; i<xEnds.length; i++) {
                if (xEnds[i] == null || yEnds[i] == null) {
                    cnt++;
                }
            }
            if (cnt > 0) {
                int newLen = cLabels.length - cnt;
                String[] newCLabels = new String[newLen];
                String[] newGroups = new String[newLen];
                Object[] newXEnds = new Object[newLen];
                Object[] newYEnds = new Object[newLen];
                int idx = 0;
                for (int i=0; i<xEnds.length; i++) {
                    if (xEnds[i] != null && yEnds[i] != null) {
                        newGroups[idx] = groups[i];
                        newCLabels[idx] = cLabels[i];
                        newXEnds[idx] = xEnds[i];
                        newYEnds[idx] = yEnds[i];
                        idx++;
                    }
                }
                groups = newGroups;
                cLabels = newCLabels;
                xEnds = newXEnds;
                yEnds = newYEnds;
            }
        }
        else {
            cLabels = new String[1];
            xEnds = new Object[1];
            yEnds = new Object[1];
            cLabels[0] = curveLabelString;
            if (curveLabelSplit) {
                cLabels = splitCurveLabels(cLabels);
            }
            getCurveEndPoints(xEnds, yEnds, curveLabelPosition);
        }
        FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle.getFont());

        // The closest axis of each curve label is computed on the first call and cached by label
        // index. Later calls reuse it so labels do not switch sides between layout passes. Only
        // indexes with no stored axis (read as -1) are recomputed.
        boolean required = true;
        if (curveLabelClosestAxis == null) {
            curveLabelClosestAxis = new IntegerVector();
        }
        else {
            required = false;
        }

        // some values for offsets
        double ms = 0;
        if (this.defaultMarkerShape >= 0) {
            // Marker size is interpolated between min and max by the default scale. For example,
            // min 5, max 15 and scale 0.4 give 5 + 0.4*10 = 9.
            ms = this.minMarkerSize + this.defaultMarkerScale * (this.maxMarkerSize - this.minMarkerSize);
        }
        // This is the pixel gap between the edge of the outermost marker and the low end of the x
        // output range. On a reversed axis the data maximum sits at the low end. A negative gap is
        // clamped to 0.
        int xmin_space = 0;
        if (numericX) {
            if (xEncoder.isReversed()) {
                xmin_space = (int)(((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getValue(((NumericVariable)xvalueVar).getMax()) - xl - ms/2.0);
            }
            else {
                xmin_space = (int)(((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getValue(((NumericVariable)xvalueVar).getMin()) - xl - ms/2.0);
            }
        }
        if (xmin_space < 0) {
            xmin_space = 0;
        }
        // This is the same gap at the high end of the x output range, with min and max swapped on
        // a reversed axis.
        int xmax_space = 0;
        if (numericX) {
            if (xEncoder.isReversed()) {
                xmax_space = (int)(xu - ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getValue(((NumericVariable)xvalueVar).getMin()) - ms/2.0);
            }
            else {
                xmax_space = (int)(xu - ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getValue(((NumericVariable)xvalueVar).getMax()) - ms/2.0);
            }

        }
        if (xmax_space < 0) {
            xmax_space = 0;
        }

        for (int i = 0; i < cLabels.length; i++) {
            if (xEnds[i] == null || yEnds[i] == null) {
                continue;
            }
            double x;
            if (numericX) {
                x = ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getValue((Double)xEnds[i]);
            }
            else {
                try {
                    x = ((StringToNumericMap)xEncoder.getValueMap()).getValue((String)xEnds[i]);
                }
                catch(MissingValueException mve) {
                    // A category missing from the map is placed at pixel 0 rather than skipped.
                    x = 0.0d;
                }
            }
            double y;
            if (numericY) {
                y = ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getValue((Double)yEnds[i]);
            }
            else {
                try {
                    y = ((StringToNumericMap)yEncoder.getValueMap()).getValue((String)yEnds[i]);
                }
                catch(MissingValueException mve) {
                    y = 0.0d;
                }
            }
            int axis;
            if (required) {
                axis = CurveGraph.closestAxis((int)x, (int)y, px, px2, py, py2);
                curveLabelClosestAxis.addValue(axis);
            }
            else {
                int prev_axis = -1;
                try {
                    prev_axis = curveLabelClosestAxis.getValue(i);
                }
                catch(MissingValueException mve) {
                    // leave prev_axis at -1
                }
                if (prev_axis >= 0) {
                    axis = prev_axis;
                }
                else {
                    axis = CurveGraph.closestAxis((int)x, (int)y, px, px2, py, py2);
                    curveLabelClosestAxis.setValueAt(axis, i);
                }
            }
            if (curveLabelSplit) {
                updateLabelMargin (labelMargin, cLabels[i], axis, fm);
            } else {
                // Unsplit labels get one space of padding on each side before they are measured.
                updateLabelMargin (labelMargin, " " + cLabels[i] + " ", axis, fm);
            }
            // With location 0, space already present between the data and the left or right edge
            // is taken off the label's demand. This can leave a negative side, which the callers'
            // Math.max calls absorb.
            if (curveLabelLocation == 0) {
                if (axis == 2) {
                    labelMargin.left -= xmin_space;
                }
                else if (axis == 3) {
                    labelMargin.right -= xmax_space;
                }
            }

        }
        if (discreteOffset != 0.0d) {
            ValueMap vm;
            vm = xEncoder.getValueMap();
            if (vm instanceof StringToNumericMap) {
                int n = ((StringToNumericMap)vm).getUniqueValueCount();
                if (n>1) {
                    double d = Math.abs(discreteOffset);
                    double L = xEncoder.getUpperLimit() - xEncoder.getLowerLimit();
                    // The spacing between adjacent categories is taken as L / ((n-1) + 2d), so the
                    // range holds n-1 gaps plus d of a gap at each end. The extra margin is d of
                    // one gap. For example, d = 0.5, L = 400 and n = 5 give 0.5*400 / (4 + 1) = 40
                    // pixels.
                    double offsetValue = (d * L) / ((n-1) + (2.0d * d));
                    // A positive offset on a forward axis, or a negative one on a reversed axis,
                    // shifts points toward the upper end, so the space goes on the right. Every
                    // other case puts it on the left.
                    if ((discreteOffset > 0.0 && !xEncoder.isReversed()) ||
                        (discreteOffset < 0.0 && xEncoder.isReversed()) ) {
                        labelMargin.right += (int)offsetValue;
                    }
                    else {
                        labelMargin.left += (int)offsetValue;
                    }
                }
            }
            vm = yEncoder.getValueMap();
            if (vm instanceof StringToNumericMap) {
                int n = ((StringToNumericMap)vm).getUniqueValueCount();
                if (n>1) {
                    double d = Math.abs(discreteOffset);
                    double L = yEncoder.getUpperLimit() - yEncoder.getLowerLimit();
                    double offsetValue = (d * L) / ((n-1) + (2.0d * d));
                    if ((discreteOffset > 0.0 && !yEncoder.isReversed()) ||
                        (discreteOffset < 0.0 && yEncoder.isReversed()) ) {
                        labelMargin.top += (int)offsetValue;
                    }
                    else {
                        labelMargin.bottom += (int)offsetValue;
                    }
                }
            }
        }
        return labelMargin;
    }

    /**
     * Returns the preferred outer margin.
     */
    public Insets getPreferredOuterMargin() {
        // Location 0 curve labels are sized in getPreferredInnerMargin, so here they contribute
        // nothing.
        if ((curveLabelVar == null && curveLabelString == null) || curveLabelLocation == 0) {
            return zeroInsets;
        }
        return getLabelMargin();
    }

    /**
     * Returns the preferred inner margin.  These are the the insets around the plot
     * space so that marker shapes are not truncated.
     */
    public Insets getPreferredInnerMargin() {
        int halfMarkerSize = 0;

        Insets pim = super.getPreferredInnerMargin();

        // callout margins
        if (isConditionalHilited()) {
            pim.left = Math.max(pim.left, RPFUtil.getCalloutTagWidth());
            pim.bottom = Math.max(pim.bottom, RPFUtil.getCalloutTagHeight());
        }

        // point curve labeling margins
        if (isCurveLabeled()) {
            if ((curveLabelLocation == 0) && ((curveLabelPosition == 3) || (curveLabelPosition == 2))) {
                createPointCurveLabelVariables();
            }
        }
        if (isPointCurveLabeled()) {
            Insets lm = getPointCurveLabelMargin();
            // In these layouts the point curve label space overlaps space already reserved, so the
            // larger value per side is kept. Otherwise the two are stacked.
            if ((this.plotType == 5) && (this.barLineAnchor != 0) ||
                groupVar != null && getGroupDisplayInUse() == 0 ||
                discreteOffset != 0.0d) {
                // merge extra space
                pim.left = Math.max(pim.left, lm.left);
                pim.right = Math.max(pim.right, lm.right);
                pim.top = Math.max(pim.top, lm.top);
                pim.bottom = Math.max(pim.bottom, lm.bottom);
            }
            else {
                pim.left += lm.left;
                pim.right += lm.right;
                pim.top += lm.top;
                pim.bottom += lm.bottom;
            }
        }

        // data point label margin
        if (isLabelVisible() && !isLabelCollisionAvoidance() && !isLabelsAsMarkers()) {
            double ms = this.minMarkerSize + this.defaultMarkerScale*(this.maxMarkerSize-this.minMarkerSize);
            // With a size variable, markers can reach the maximum size, so the largest one is
            // reserved for.
            if (sizeVar != null) {
                ms = this.maxMarkerSize;
            }
            Insets lm = dataLabelSplit ?
                        getSplitDataLabelPreferredInsets((int)ms) :
                        getDataLabelPreferredInsets((int)ms, StatGraph.getFontMetrics(labelStyle.getFont()), false);
            pim.left = Math.max(pim.left, lm.left);
            pim.right = Math.max(pim.right, lm.right);
            pim.top = Math.max(pim.top, lm.top);
            pim.bottom = Math.max(pim.bottom, lm.bottom);
        }
        if(isLabelVisible() && !isLabelCollisionAvoidance() && isLabelsAsMarkers()) {
            Font fn = this.markerCharacterStyle.getFont();
            // When model option 7 is available, glyph labels are measured at maxFontSize instead
            // of the style's own size.
            if (model.isAvailable(7)) {
                fn = new Font(fn.getFontName(), fn.getStyle(), maxFontSize);
            }
            Insets lm = dataLabelSplit ?
                        getSplitDataLabelPreferredInsets(0) :
                        getDataLabelPreferredInsets(0,  StatGraph.getFontMetrics(fn), stripMarkerCharacter);
            if (labelBackgroundPad != null && (labelBackgroundOn || labelBackgroundEdgeOn)) {
                // The scaled 2-pixel extra allows for the background edge beyond the pad.
                int extra = StatGraph.scaleLegendLineLength(2);
                lm.left += labelBackgroundPad.left + extra;
                lm.right += labelBackgroundPad.right + extra;
                lm.top += labelBackgroundPad.top + extra;
                lm.bottom += labelBackgroundPad.bottom + extra;
            }
            // A rotated label can extend in any direction, so the largest side is reserved on all
            // four.
            if (labelRotateVar != null || labelRotateAngle != 0.0d) {
                int maxPad = Math.max(Math.max(lm.left, lm.right),Math.max(lm.top, lm.bottom));
                pim.left = Math.max(pim.left, maxPad);
                pim.right = Math.max(pim.right, maxPad);
                pim.top = Math.max(pim.top, maxPad);
                pim.bottom = Math.max(pim.bottom, maxPad);
            }
            else {
                pim.left = Math.max(pim.left, lm.left);
                pim.right = Math.max(pim.right, lm.right);
                pim.top = Math.max(pim.top, lm.top);
                pim.bottom = Math.max(pim.bottom, lm.bottom);
            }
            if (plotType == 6) {
                // Without a per-point variable, the single offset serves as both minimum and
                // maximum.
                double minPosOffX = textPositionOffsetXVar != null ? textPositionOffsetXVar.getMin() : textPositionOffsetX;
                double maxPosOffX = textPositionOffsetXVar != null ? textPositionOffsetXVar.getMax() : textPositionOffsetX;
                double minPosOffY = textPositionOffsetYVar != null ? textPositionOffsetYVar.getMin() : textPositionOffsetY;
                double maxPosOffY = textPositionOffsetYVar != null ? textPositionOffsetYVar.getMax() : textPositionOffsetY;
                FontMetrics fm = StatGraph.getFontMetrics(fn);
                if (minPosOffX < 0.0) {
                    // Offsets are in units of font height. Compound assignment to an int field
                    // truncates the result. For example, -0.5 with a 15-pixel height adds 7 to the
                    // left.
                    pim.left += Math.abs(minPosOffX)*fm.getHeight();
                }
                if (maxPosOffX > 0.0) {
                    pim.right += maxPosOffX*fm.getHeight();
                }
                if (minPosOffY < 0.0) {
                    pim.bottom += Math.abs(minPosOffY)*fm.getHeight();
                }
                if (maxPosOffY > 0.0) {
                    pim.top += maxPosOffY*fm.getHeight();
                }
            }
        }
        // A side that must not add an offset is zeroed. Reversal swaps which physical side holds
        // the minimum or maximum.
        if (!contribXMinOffset) {
            if (xEncoder.isReversed()) {
                pim.right = 0;
            }
            else {
                pim.left = 0;
            }
        }
        if (!contribXMaxOffset) {
            if (xEncoder.isReversed()) {
                pim.left = 0;
            }
            else {
                pim.right = 0;
            }
        }
        if (!contribYMinOffset) {
            if (yEncoder.isReversed()) {
                pim.top = 0;
            }
            else {
                pim.bottom = 0;
            }
        }
        if (!contribYMaxOffset) {
            if (yEncoder.isReversed()) {
                pim.bottom = 0;
            }
            else {
                pim.top = 0;
            }
        }
        // This runs after the zeroing above, so arrowhead space is kept even on sides that
        // contribute no offset.
        if (isArrowHeadOn() || this.vectorVisible) {
            int halfArrowSize = this.vectorVisible ?
                                getHalfMaximumVectorArrowHead() : getHalfMaximumArrowHead();
            pim.left = Math.max(pim.left, halfArrowSize);
            pim.right = Math.max(pim.right, halfArrowSize);
            pim.top = Math.max(pim.top, halfArrowSize);
            pim.bottom = Math.max(pim.bottom, halfArrowSize);
        }
        // Only location 0 curve labels reach this point. Location 1 labels are handled by
        // getPreferredOuterMargin.
        if ((curveLabelVar == null && curveLabelString == null) || curveLabelLocation == 1) {
            return pim;
        }
        Insets lm = getLabelMargin();
        // Point curve labels already include marker space in getPointCurveLabelMargin, so half a
        // marker is added only otherwise.
        if (isPointCurveLabeled()) {
            halfMarkerSize = 0;
        }
        else {
            // A negative default shape means no marker is drawn, so no marker space is added.
            halfMarkerSize = (this.defaultMarkerShape >= 0) ? maxMarkerSize / 2 : 0;
        }
        pim.left = Math.max(pim.left, lm.left + halfMarkerSize);
        pim.right = Math.max(pim.right, lm.right + halfMarkerSize);
        pim.top = Math.max(pim.top, lm.top + halfMarkerSize);
        pim.bottom = Math.max(pim.bottom, lm.bottom + halfMarkerSize);

        return pim;
    }
}
