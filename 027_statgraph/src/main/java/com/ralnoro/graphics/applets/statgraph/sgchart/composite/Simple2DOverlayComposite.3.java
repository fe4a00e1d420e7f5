package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.OneDPlotInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.AxisTable;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.PolygonOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeMerger;
import com.ralnoro.graphics.util.UserDefinedMarkerInterface;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.NumericVector;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

public class Simple2DOverlayComposite
        implements RangeChangeListener, MarginInterface, MarginChangeInterface, OneDPlotInterface,
                   UserDefinedMarkerInterface {

    protected Channel channel;

    /**
     * Returns a range rebuilt from the formatted tick strings under one of four policies, or dr
     * unchanged for any other policy. Policy 0 uses the ticks alone. Policy 1 puts the ticks first
     * without duplicates, then adds existing values not yet present. Policy 2 keeps only ticks
     * that are existing values, in tick order. Policy 3 does the same as policy 2, then adds the
     * remaining existing values. Example: ticks {"B","A","B"} and values {"A","C"} give B,A,C for
     * policy 1, A for policy 2 and A,C for policy 3.
     */
    public static DataRange
            getModifiedDataRange(DataRange dr, String[] formattedTicks, int policy) {
        switch (policy) {
            case 0:
                dr = new DiscreteRange(formattedTicks);
                break;
            case 1: {
                Vector newValues = new Vector();
                for (int i = 0; i < formattedTicks.length; i++) {
                    if (!newValues.contains(formattedTicks[i])) {
                        newValues.addElement(formattedTicks[i]);
                    }
                }
                // Policies 1 to 3 cast dr to DiscreteRange, so a range of any other type throws
                // ClassCastException here.
                newValues = appendData(newValues, ((DiscreteRange) dr).getValues());
                dr = new DiscreteRange(newValues.toArray());
                break;
            }
            case 2: {
                Vector newValues = getIntersection(formattedTicks, ((DiscreteRange) dr).getValues());
                dr = new DiscreteRange(newValues.toArray());
                break;
            }
            case 3: {
                Vector values = ((DiscreteRange) dr).getValues();
                Vector newValues = getIntersection(formattedTicks, values);
                newValues = appendData(newValues, values);
                dr = new DiscreteRange(newValues.toArray());
                break;
            }
            default:
                break;
        }
        return dr;
    }

    /**
     * Keeps list order and drops repeated entries; matching uses equals against the elements of
     * data.
     */
    private static Vector getIntersection(String[] list, Vector data) {
        Vector newValues = new Vector();
        for (int i = 0; i < list.length; i++) {
            if (data.contains(list[i]) && !newValues.contains(list[i])) {
                newValues.addElement(list[i]);
            }
        }
        return newValues;
    }

    /**
     * Adds to newValues in place and returns that same vector, keeping data's order and skipping
     * elements already present.
     */
    private static Vector appendData(Vector newValues, Vector data) {
        Object v;
        int n = data.size();
        for (int i = 0; i < n; i++) {
            v = data.get(i);
            if (!newValues.contains(v)) {
                newValues.addElement(v);
            }
        }
        return newValues;
    }

    protected Insets overlayMargin = new Insets(0, 0, 0, 0);

    private Insets innerMarginBorder;

    protected Insets innerMargin = new Insets(0, 0, 0, 0);

    protected Insets outerMargin = new Insets(0, 0, 0, 0);

    protected java.util.ArrayList overlays = new java.util.ArrayList();
    protected java.util.ArrayList axes = new java.util.ArrayList();

    protected Wall wall;

    protected java.util.HashMap A2GLV = new java.util.HashMap();

    protected java.util.HashMap A2ODV = new java.util.HashMap();

    protected java.util.HashMap A2RM = new java.util.HashMap();

    protected Insets prefInner = new Insets(0, 0, 0, 0);

    protected Insets prefOuter = new Insets(0, 0, 0, 0);

    protected Rectangle innerRegion = new Rectangle(0, 0, 0, 0);

    protected Rectangle outerRegion = new Rectangle(0, 0, 0, 0);

     private Insets prefInner2 = new Insets(0, 0, 0, 0);

    protected Insets innerMargin2 = new Insets(0, 0, 0, 0);

    protected Rectangle innerRegion2 = new Rectangle(0, 0, 0, 0);

    public static int EQUATED_NONE = 0;
    public static int EQUATED_MAXAREA = 1;
    public static int EQUATED_SQUARE = 2;
    public static int EQUATED_CENTER = 3;
    public static int EQUATED_SQUAREDATA = 4;

    private int squareFormat = EQUATED_NONE;
    private double aspectRatio = -1;
    private java.util.ArrayList overlayInnerMargins;

    /**
     * Returns a distance measured in label heights of the axis font. For example, with label
     * height 10, justification 1, tick length 0.5 and vertical label space 0.25 on a dimension-1
     * axis, the result is 5 + 2.5 = 7.5. The axis must be a VRectAxis.
     */
    private double getAlignmentOffset(AbstractAxis axis) {
        double offset;
        AxisStyle as;
        // An invisible axis is measured with a copy of its style using fixed tick length and label
        // space, so the axis's own style is not altered.
        if (!((AbstractAxis) axis).isVisible()) {
            as = new AxisStyle(axis.getAxisStyle());
            as.getMajorTickStyle().setLength(0.4);
            as.setHorizontalLabelSpace(0.25);
            as.setVerticalLabelSpace(0.25);
            if (((VRectAxis) axis).isTickBoxOn()) {
                as.setMajorTickMarksOn(false);
            }
        } else {
            as = axis.getAxisStyle();
        }
        // The font must be selected before the text height is read, because glGetTextHeight
        // reports the height of the selected font.
        channel.glSelect2DFont(as.getLabelStyle().getFont());
        double labelHeight = channel.glGetTextHeight();
        offset = 0;
        if (as.isMajorTickMarksOn()) {
            switch (as.getMajorTickStyle().getTickMarkJustification()) {
                case 0:
                    offset = 0;
                    break;
                case 1:
                    offset = as.getMajorTickStyle().getLength() * labelHeight;
                    break;
                case 2:
                    offset = as.getMajorTickStyle().getLength() * labelHeight / 2;
                    break;
                default:
                    break;
            }
        } else //backtrack little for cleaner look
        {
            offset = 0.15 * labelHeight;
        }
        // Add more offset for textSpace
        if (axis.getDimension() == 1) {
            offset += as.getVerticalLabelSpace() * labelHeight;
        } else {
            offset += as.getHorizontalLabelSpace() * labelHeight;
        }
        return offset;
    }

    /**
     * Layout adjustments come first because they change innerRegion and the margins that the
     * encoder loop below reads. They are skipped when there is at most one axis or the inner
     * region is empty.
     */
    protected synchronized void updateEncoders() {
        int i, j;
        int anum = axes.size();

        double outMin = 0;
        double outMax = 0;
        double lowerLim = 0;
        double upperLim = 0;

        boolean calcTitleSize = false;

        if (squareFormat != EQUATED_NONE && anum > 1 && !innerRegion.isEmpty()) {
            if (squareFormat == EQUATED_SQUARE) {
                adjustAspect();
                calcTitleSize = true;
            } else if (squareFormat == EQUATED_MAXAREA) {
                equateAxesInterval(true);
            } else if (squareFormat == EQUATED_CENTER) {
                equateAxesInterval(false);
                adjustAspect();
                calcTitleSize = true;
            } else if (squareFormat == EQUATED_SQUAREDATA) {
                equateAxesRangeAndInterval();
                adjustAspect();
                calcTitleSize = true;
            }
        }

        // The user aspect ratio is applied after any equated format, so it works on the region
        // that step left.
        if (aspectRatio > 0) {
            honorUserAspectRatio(aspectRatio);
        }
        for (i = 0; i < anum; ++i) {
            AbstractAxis a = (AbstractAxis) axes.get(i);
            byte dim = a.getDimension();
            // Dimension-1 axes map across the width using left/right margins; dimension-2 axes map
            // across the height using bottom/top. Secondary axes use the second region and
            // margins. The limits reach past the output range by the margins: width 400, left 10,
            // right 20 gives output 0..400 and limits -10..420. If an axis has any other
            // dimension, the previous axis's values are reused.
            if (dim == 1) {
                if (((VRectAxis) a).getPrimary()) {
                    outMin = 0;
                    outMax = innerRegion.width;
                    lowerLim = 0 - innerMargin.left;
                    upperLim = outMax + innerMargin.right;
                } else {
                    outMin = 0;
                    outMax = innerRegion2.width;
                    lowerLim = 0 - innerMargin2.left;
                    upperLim = outMax + innerMargin2.right;
                }
            } else if (dim == 2) {
                if (((VRectAxis) a).getPrimary()) {
                    outMin = 0;
                    outMax = innerRegion.height;
                    lowerLim = 0 - innerMargin.bottom;
                    upperLim = outMax + innerMargin.top;
                } else {
                    outMin = 0;
                    outMax = innerRegion2.height;
                    lowerLim = 0 - innerMargin2.bottom;
                    upperLim = outMax + innerMargin2.top;
                }
            }

            PositionEncoder pe = (PositionEncoder) a.getEncoder(a.getDimension());
            if (pe != null) {
                // The encoder is only rewritten when something differs, so an unchanged layout
                // does not re-initialize its value map.
                if (outMin != pe.getOutputMin() || outMax != pe.getOutputMax()
                        || lowerLim != pe.getLowerLimit() || upperLim != pe.getUpperLimit()) {

                    // Once set, calcTitleSize stays true for the rest of this loop, so later axes
                    // also recompute their title size.
                    if ((upperLim - lowerLim) !=
                            (pe.getUpperLimit() - pe.getLowerLimit())) {
                        // have to recompute TitleSize when width and height changed
                        calcTitleSize = true;
                    }
                    pe.setOutputMin(outMin);
                    pe.setOutputMax(outMax);
                    pe.setLowerLimit(lowerLim);
                    pe.setUpperLimit(upperLim);
                    a.setEncoder(a.getDimension(), pe);
                    // The value map is re-initialized after its limits and output range change, so
                    // that mapping reflects the new values.
                    pe.getValueMap().init(new com.ralnoro.graphics.util.gtk.gl.InitAction(null));
                    ((VRectAxis) a).recomputeTitleSize(calcTitleSize);
                }

                // Grid lines take the same extent as the axis, ending one pixel short of the upper
                // edge. Direction 1 spans the width and direction 2 spans the height.
                Vector glv = (Vector) A2GLV.get(a);
                if (glv != null) {
                    VRectAxis vra = (VRectAxis) a;
                    for (j = 0; j < glv.size(); j++) {
                        VRectGridLines rgl = (VRectGridLines) glv.elementAt(j);
                        if (rgl.getDirection() == 1) {
                            if (vra.getPrimary()) {
                                rgl.setStart(-innerMargin.left);
                                rgl.setEnd(innerRegion.width + innerMargin.right - 1);
                            } else {
                                rgl.setStart(-innerMargin2.left);
                                rgl.setEnd(innerRegion2.width + innerMargin2.right - 1);
                            }
                        } else if (rgl.getDirection() == 2) {
                            if (vra.getPrimary()) {
                                rgl.setStart(-innerMargin.bottom);
                                rgl.setEnd(innerRegion.height + innerMargin.top - 1);
                            } else {
                                rgl.setStart(-innerMargin2.bottom);
                                rgl.setEnd(innerRegion2.height + innerMargin2.top - 1);
                            }
                        }

                        // Only an unbroken axis with explicit ticks hands them to its grid lines;
                        // all other axes derive positions from the range.
                        if (vra.getTicks() != null && !vra.isBrokenAxis()) {
                            // Axis with its own ticks: copy them over
                            rgl.setTicks(vra.getTicks());
                            rgl.setTickValuePriority(vra.getTickValuePriority());

                            if (pe.getValueMap() instanceof ContinuousRangeToNumericMap) {
                                rgl.setMinimum(new ContinuousPoint(((ContinuousRangeToNumericMap) pe.getValueMap()).getOutputMin()));
                                rgl.setMaximum(new ContinuousPoint(((ContinuousRangeToNumericMap) pe.getValueMap()).getOutputMax()));
                            }
                        } else {
                            DataRange dr = vra.getDataRange(vra.getDimension());
                            // Set the min max to match the encoder
                            if (dr instanceof ContinuousRange) {
                                ContinuousRange cr = (ContinuousRange) dr;
                                if (vra.getAxisLabelMap() != null) {
                                    // This is a separate encoder over the same data range. It is
                                    // reversed like the axis encoder, and its output comes from
                                    // the axis label map, so the grid lines follow the labels.
                                    PositionEncoder peg = new PositionEncoder(dr);
                                    peg.setReversed(pe.isReversed());
                                    if (peg.getValueMap() instanceof ContinuousRangeToNumericMap) {
                                        ContinuousRangeToNumericMap pegMap = (ContinuousRangeToNumericMap) peg.
                                                getValueMap();
                                        pegMap.setLabelCount(vra.getAxisLabelMap().getLabelCount());
                                        peg.setLowerLimit(lowerLim);
                                        peg.setUpperLimit(upperLim);
                                        peg.setOutputMin(vra.getAxisLabelMap().getOutputMin());
                                        peg.setOutputMax(vra.getAxisLabelMap().getOutputMax());
                                        rgl.setEncoder(peg);
                                    }

                                    // This cast assumes the axis encoder's value map is a
                                    // ContinuousRangeToNumericMap whenever the data range is
                                    // continuous; otherwise a ClassCastException is thrown.
                                    rgl.setMinimum(new ContinuousPoint(((ContinuousRangeToNumericMap) pe.
                                            getValueMap()).getOutputMin()));
                                    rgl.setMaximum(new ContinuousPoint(((ContinuousRangeToNumericMap) pe.
                                            getValueMap()).getOutputMax()));

                                } else {
                                    rgl.setMinimum(new ContinuousPoint(((ContinuousRangeToNumericMap) pe.
                                            getValueMap()).getOutputMin()));
                                    rgl.setMaximum(new ContinuousPoint(((ContinuousRangeToNumericMap) pe.
                                            getValueMap()).getOutputMax()));
                                    rgl.setInterval(vra.getMajorInterval());
                                }
                            }
                            // A broken axis requires pe to be a BrokenPositionEncoder. Positions
                            // are collected segment by segment. When the axis is reversed, both
                            // the segments and the ticks inside each segment are read backward.
                            // Output map ii is paired with tick row idx.
                            if (((VRectAxis) a).isBrokenAxis()) {
                                NumericVector tickPos = new NumericVector();
                                ContinuousRangeToNumericMap[] outputMaps =
                                        ((BrokenPositionEncoder)pe).getRangeOutputMaps();
                                double[][] tickValues =
                                        ((VRectAxis) a).getTickValuesOnBrokenAxis();
                                for (int ii = 0; ii < outputMaps.length; ii++) {
                                    int idx = pe.isReversed() ? (outputMaps.length - 1 - ii) : ii;
                                    for (int jj = 0; jj < tickValues[idx].length;
                                            jj++) {
                                         int idx2 = pe.isReversed() ? (tickValues[idx].length - 1 - jj) : jj;
                                        tickPos.addValue(outputMaps[ii].
                                                getValue(tickValues[idx][idx2]));
                                    }
                                }
                                rgl.setPositionOffset(tickPos);

                                // Minor grid positions follow the same segment and reversal rules
                                // as the major ones.
                                if (rgl.isMinorGridOn()) {
                                    NumericVector minorTickPos = new NumericVector();
                                    double[][] minorTickValues =
                                            ((VRectAxis) a).getMinorTickValuesOnBrokenAxis();
                                    for (int ii = 0; ii < outputMaps.length; ii++) {
                                        int idx = pe.isReversed() ? (outputMaps.length - 1 - ii) : ii;
                                        for (int jj = 0;
                                                jj < minorTickValues[idx].length; jj++) {
                                             int idx2 = pe.isReversed() ? (minorTickValues[idx].length - 1 - jj) : jj;
                                            minorTickPos.addValue(outputMaps[ii].
                                                    getValue(minorTickValues[
                                                            idx][idx2]));
                                        }
                                    }
                                    rgl.setMinorPositionOffset(minorTickPos);
                                }
                            }
                        }
                    }
                }
                // glv may be null here when the axis has no grid lines registered.
                if (((VRectAxis)a).getComposite() != null) {
                    ((VRectAxis) a).getComposite().updateOuterMargin(outerMargin, glv);
                }
                // Only computed overlays receive the axis encoder. Any overlay without a gradient
                // end color takes the wall's fill color.
                Vector odv = (Vector) A2ODV.get(a);
                if (odv != null) {
                    byte d = 0;
                    for (j = 0; j < odv.size(); ++j) {
                        OverlayDimension od = (OverlayDimension) odv.elementAt(j);
                        com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay o = od.getOverlay();
                        if (o.isComputedOverlay()) {
                            d = od.getDimension();
                            o.setEncoder(d, pe);
                        }
                        if (wall != null && o.getGradientEndColor() == null) {
                            o.setGradientEndColor(wall.getFillStyle().getColor());
                        }
                    }
                }
            }
        }
        double alignmentOffsetX = 0, alignmentOffsetX2 = 0,
                alignmentOffsetY = 0, alignmentOffsetY2 = 0;
        // Offsets are set in a second pass, after every encoder has been updated.
        for (i = 0; i < anum; i++) {
            VRectAxis ra = (com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axes.get(i);
            if (ra.getDimension() == 1) {
                if (ra.getPrimary()) {
                    ra.setStartOffset(innerMargin.left - overlayMargin.left);
                    double offset = 0;
                    // A primary horizontal axis with a line wider than 1 extends its end by one
                    // pixel.
                    if (ra.getAxisStyle().getLineWidth() > 1) {
                        offset = 1;
                    }
                    ra.setEndOffset(innerMargin.right - overlayMargin.right + offset);
                    alignmentOffsetX = getAlignmentOffset(ra);
                } else {
                    ra.setStartOffset(innerMargin2.left - overlayMargin.left);
                    ra.setEndOffset(innerMargin2.right - overlayMargin.right);
                    alignmentOffsetX2 = getAlignmentOffset(ra);
                }
            } else if (ra.getDimension() == 2) {
                // Only vertical axes with label position 1 subtract the overlay margin; for other
                // label positions the inner margin is used unchanged.
                if (ra.getLabelPosition() == 1) {
                    if (ra.getPrimary()) {
                        ra.setStartOffset(innerMargin.bottom - overlayMargin.bottom);
                        ra.setEndOffset(innerMargin.top - overlayMargin.top);
                        alignmentOffsetY = getAlignmentOffset(ra);
                    } else {
                        ra.setStartOffset(innerMargin2.bottom - overlayMargin.bottom);
                        ra.setEndOffset(innerMargin2.top - overlayMargin.top);
                        alignmentOffsetY2 = getAlignmentOffset(ra);
                    }
                } else {
                    if (ra.getPrimary()) {
                        ra.setStartOffset(innerMargin.bottom);
                        ra.setEndOffset(innerMargin.top);
                        alignmentOffsetY = getAlignmentOffset(ra);
                    } else {
                        ra.setStartOffset(innerMargin2.bottom);
                        ra.setEndOffset(innerMargin2.top);
                        alignmentOffsetY2 = getAlignmentOffset(ra);
                    }
                }
            }
        }
        // An AxisTable whose axis is neither 1 nor 2 takes a horizontal offset; otherwise it takes
        // a vertical one. Label position 1 selects the primary offset, and any other position
        // selects the secondary one.
        for (i = 0; i < overlays.size(); i++) {
            Object ovly = overlays.get(i);
            if (ovly instanceof AxisTable) {
                AxisTable at = (AxisTable) overlays.get(i);
                if (at.getAxis() != 1 &&
                        at.getAxis() != 2) {
                    if (at.getLabelPositionInUse() == 1) {
                        at.setAlignmentOffset(alignmentOffsetX, "x");
                    } else {
                        at.setAlignmentOffset(alignmentOffsetX2, "x2");
                    }
                } else {
                    if (at.getLabelPositionInUse() == 1) {
                        at.setAlignmentOffset(alignmentOffsetY, "y");
                    } else {
                        at.setAlignmentOffset(alignmentOffsetY2, "y2");
                    }

                }
            } else if (ovly instanceof com.ralnoro.graphics.applets.statgraph.sgchart.overlays.PolygonOverlay) {
                // A polygon gets one offset in both the x and x2 slots, chosen by its x axis name
                // compared without case; y is handled the same way. Any name other than "x" or "y"
                // selects the secondary offset.
                PolygonOverlay poly = (PolygonOverlay) ovly;
                if (poly.getXAxis().equalsIgnoreCase("x")) {
                    poly.setAlignmentOffset(alignmentOffsetX, "x");
                    poly.setAlignmentOffset(alignmentOffsetX, "x2");
                } else {
                    poly.setAlignmentOffset(alignmentOffsetX2, "x");
                    poly.setAlignmentOffset(alignmentOffsetX2, "x2");
                }
                if (poly.getYAxis().equalsIgnoreCase("y")) {
                    poly.setAlignmentOffset(alignmentOffsetY, "y");
                    poly.setAlignmentOffset(alignmentOffsetY, "y2");
                } else {
                    poly.setAlignmentOffset(alignmentOffsetY2, "y");
                    poly.setAlignmentOffset(alignmentOffsetY2, "y2");
                }
            }
        }

        if (wall != null) {
            // The wall covers the whole outer region from its origin.
            wall.setBounds(0, 0, outerRegion.width, outerRegion.height);
        }
        // the scaled gap is computed but then set to zero, so the border matches the overlay margin
        int gap = (int) Math.round(5.0 * StatGraph.getGapScaleFactor());
        gap=0;
        // The border is only built when overlayInnerMargins is set. Sides whose overlay margin is
        // zero or negative stay at 0.
        if (overlayInnerMargins != null) {
            innerMarginBorder = new Insets(0, 0, 0, 0);
            if (overlayMargin.top > 0) {
                innerMarginBorder.top = overlayMargin.top - gap;
            }
            if (overlayMargin.bottom > 0) {
                innerMarginBorder.bottom = overlayMargin.bottom - gap;
            }
            if (overlayMargin.left > 0) {
                innerMarginBorder.left = overlayMargin.left - gap;
            }
            if (overlayMargin.right > 0) {
                innerMarginBorder.right = overlayMargin.right - gap;
            }
        }


    }

    /**
     * Returns the field itself, not a copy, so a caller that modifies it changes this composite's
     * state.
     */
    public Insets getPreferredInnerMargin() {
        return prefInner;
    }
  public Insets getPreferredInnerMargin2() {
        return prefInner2;
    }

    /**
     *  Gets the DataRange chain that controls the selected Axis.
     * @param axis The axis that identifies the DataRange chain.
     */
    public DataRangeInterface getInputRange(AbstractAxis axis) {
		// Returns null for an axis with no entry in A2RM.
		RangeMerger rm = (RangeMerger)A2RM.get(axis);
		return rm;
	}

    @Override
    public Insets getPreferredOuterMargin() {
        return prefOuter;
    }

}
