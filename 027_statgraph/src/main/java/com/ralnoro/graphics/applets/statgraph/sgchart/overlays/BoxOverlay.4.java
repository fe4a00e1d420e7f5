package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.HashMap;

// Per-group styling lookups for box plot markers, lines, and fills, plus the
// computation of the preferred offset along each axis. These members are
// declared elsewhere in the class and are used here:
//   private boolean isAutoBoxSize()
//   private int getGroupDisplayInUse()
//   public boolean isCapOn()
//   private StringVector splitDataLabels(StringVector label)
public class BoxOverlay extends Overlay {

    protected PositionEncoder xEncoder;
    protected PositionEncoder yEncoder;
    protected ShapeEncoder shapeEncoder;

    private Variable labelVar;
    private Variable groupVar;
    private Variable indexVar;
    private Variable outlierXVar;

    private StringVector labels;
    private NetworkRoot networkRoot;

    private double intervalBoxWidth = -1.d;
    private boolean boxWidthFromData = false;
    private boolean extreme = false;

    private LineAttrs medianStyle = new LineAttrs();
    private int meanSize = 9;

    private int markerSize = 7;
    private boolean markersOn = true;
    private LineAttrs whiskerStyle = new LineAttrs();

    private int orientation = 0;

    private TextStyle labelStyle = new TextStyle();

    private boolean spread = false;

    private HashMap groupValue2Category;

    private String overlayID;

    private boolean dataLabelHasBeenSplit = false;
    private double maxSplitDataLabelHeight;
    private double maxSplitDataLabelWidth;

    /**
     * Picks a color for a whole group from the index value of the group's first observation.
     * groupValue must be a key of groupValue2Category, or the unboxing throws. The index is
     * 1-based and wraps around the color array: with 3 colors, an index of 5 gives 4 % 3 = 1, the
     * second color.
     */
    private Color getIndexColor(ColorEncoder encoder, String groupValue,
                                ColorAttr defaultAttr) {
        Color[] cl = encoder.colorArray;
        int gcat = ((Integer) groupValue2Category.get(groupValue)).intValue();
        int obs = (groupVar instanceof StringVariable)
            ? ((StringVariable) groupVar).getFirstOccurringValueIndex(gcat)
            : ((NumericVariable) groupVar).getFirstOccurringValueIndex(gcat);
        Color c = null;

        try {
            int idx = (int) ((NumericVariable)indexVar).value.getValue(obs) - 1;
            // A negative transparency on the default means data transparency applies; any other
            // value overrides it.
            if ( defaultAttr.getTransparency() < 0 ) {
                c = applyDataTransparency(cl[(idx % cl.length)]);
            } else {
               c = applyTransparency(cl[(idx % cl.length)],
                                        defaultAttr.getTransparency());
            }
        } catch (MissingValueException e) {
            c = applyDataTransparency(defaultAttr);
        }

        return c;
    }

    /**
     * Same lookup as getIndexColor: the first observation of the group picks the line style,
     * 1-based and wrapped by the array length.
     */
    private LineAttrs getIndexLineAttrs(LineEncoder encoder, String groupValue,
                                        LineAttrs defaultAttr) {
        LineAttrs[] ll = encoder.styleArray;
        int gcat = ((Integer) groupValue2Category.get(groupValue)).intValue();
        int obs = (groupVar instanceof StringVariable)
            ? ((StringVariable) groupVar).getFirstOccurringValueIndex(gcat)
            : ((NumericVariable) groupVar).getFirstOccurringValueIndex(gcat);
        LineAttrs ls = null;

        try {
            int idx = (int)((NumericVariable) indexVar).value.getValue(obs) - 1;
            ls = ll[idx % ll.length];
        } catch (MissingValueException e) {
            ls = defaultAttr;
        }

        return ls;
    }

    /**
     * Same first-observation, 1-based, wrapped lookup as the other getIndex methods, applied to
     * marker symbols.
     */
    private int getIndexMarkerSymbol(ShapeEncoder encoder, String groupValue,
                                     int defaultSymbol) {
        int[] sl = shapeEncoder.shapeArray;
        int gcat = ((Integer) groupValue2Category.get(groupValue)).intValue();
        int obs = (groupVar instanceof StringVariable)
            ? ((StringVariable) groupVar).getFirstOccurringValueIndex(gcat)
            : ((NumericVariable) groupVar).getFirstOccurringValueIndex(gcat);
        int s = -1;

        try  {
            int idx = (int) ((NumericVariable) indexVar).value.getValue(obs) - 1;
            s = sl[idx % sl.length];
        } catch (MissingValueException e) {
            s = defaultSymbol;
        }

        return s;
    }

    /**
     * Same first-observation, 1-based, wrapped lookup, applied to fill patterns. A missing index
     * value yields the default pattern.
     */
    private int getIndexFillPattern(FillPatternEncoder encoder,
                                      String groupValue, FillPatternAttrs defaultAttr) {
        int[] pat = encoder.patternArray;
        int gcat = ((Integer) groupValue2Category.get(groupValue)).intValue();
        int obs = (groupVar instanceof StringVariable)
            ? ((StringVariable) groupVar).getFirstOccurringValueIndex(gcat)
            : ((NumericVariable) groupVar).getFirstOccurringValueIndex(gcat);
        int p = -1;

        try {
            int idx = (int) ((NumericVariable) indexVar).value.getValue(obs) - 1;
            p = pat[idx % pat.length];
        } catch (MissingValueException e) {
            p = defaultAttr.getPattern();
        }

        return p;
    }

    private double getDefaultIntervalBoxSize(double minInterval,
            PositionEncoder encoder, boolean estimate) {
        return getMaximumIntervalSize(minInterval, encoder, estimate);
    }

    /**
     * Space to reserve along an axis so boxes, markers, caps and labels fit. Dimension 1 or 2 is
     * the category axis when orientation matches (x for 0, y otherwise), else the value axis. Any
     * other dimension returns 0.
     */
    @Override
    public double getPreferredOffset(byte dimension) {
        double scale = 0;
        double outlierMarkerSize = markerSize;

        // Outliers can use larger markers through the OUTLIERGROUP map, so reserve room for the
        // largest one.
        if (groupVar != null && hasAttrVar("OUTLIERGROUP")) {
            DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper)
                    getAttrVarMapper("OUTLIERGROUP");
            outlierMarkerSize = Math.max(outlierMarkerSize,
                    groupAttrMapper.getMaxMarkerSize());
        }

        // the maximum height of any data label

        int labelHt = 0;
        double firstBoxShift = 0.;

        if (labelVar != null && networkRoot != null) {
            Font f = labelStyle.getFont();
            FontMetrics fm = StatGraph.getFontMetrics(f);

            // A split label height is rounded to the nearest whole unit, e.g. 13.5 becomes 14.
            labelHt = (dataLabelSplit ? (int)(maxSplitDataLabelHeight + 0.5)
                    : fm.getHeight());

            if (dataLabelSplit && !dataLabelHasBeenSplit) {
                labels = splitDataLabels(labels);
            }

        }

        if (dimension == 1) {
            if (orientation == 0) {
                ValueMap vm = xEncoder.getValueMap();

                if (vm instanceof StringToNumericMap) {
                    // n never falls below StatGraph.MPC, so the zero return happens only when both
                    // are zero.
                    int n = Math.max(StatGraph.MPC,
                        ((StringToNumericMap) vm).getUniqueValueCount());

                    if (n == 0) return 0.0;

                    // One category slot spans range / n, e.g. a range of 400 over 4 categories
                    // gives 100. A single category takes a quarter of the range instead.
                    if (n > 1) {
                        scale = ((xEncoder.getUpperLimit()
                                - xEncoder.getLowerLimit()) / n);
                        scale += ((discreteOffsetPadding)
                                ? (2 * StatGraph.getExtraPadding()) : 0.0);
                    } else {
                        scale = (0.25 * (xEncoder.getUpperLimit()
                                - xEncoder.getLowerLimit()));
                    }

                    if (!extreme && markersOn) {
                        scale = Math.max(scale, 1.25 * outlierMarkerSize);
                    }
                } else {
                    double boxSize;

                    // An explicit width is taken as is only when it did not come from the data and
                    // group display mode is 1. Otherwise the size is derived from the spacing of
                    // the data.
                    if (intervalBoxWidth >= 0. && !boxWidthFromData
                            && getGroupDisplayInUse() == 1) {
                        boxSize = intervalBoxWidth;
                        boxSize += (2 * StatGraph.getExtraPadding());
                    } else {
                        double intvl = getMinimumInterval((short) 10);

                        // A zero minimum interval gives no spacing to size from, so a quarter of
                        // the axis range is used.
                        if (intvl == 0.) {
                            boxSize = 0.25 * (xEncoder.getUpperLimit()
                                    - xEncoder.getLowerLimit());
                        } else {
                            boxSize = getDefaultIntervalBoxSize(intvl,
                                    xEncoder, true);

                            // In group display mode 0 the category width is shared by maxGroups
                            // boxes. maxGroupsPerCategory must hold an entry for overlayID.
                            // Example: boxSize 30 with 4 groups gives groupSize 7.5 and
                            // firstBoxShift 22.5.
                            if (getGroupDisplayInUse() == 0) {
                                int maxGroups = ((Integer)
                                    model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
                                double groupSize = boxSize / maxGroups;

                                // With automatic sizing each group gets at least 5. With 4 groups
                                // and boxSize 12, groupSize is 3, so boxSize becomes 14.
                                if (isAutoBoxSize()
                                        && groupSize < 5.0) {
                                    boxSize += (5.0
                                            - groupSize);
                                } else if (intervalBoxWidth > groupSize) {
                                    boxSize += (intervalBoxWidth - groupSize);
                                }

                                // Span of the other groups beside the first box. It is added to
                                // every later minimum so markers and labels still fit past them.
                                firstBoxShift = groupSize * (maxGroups - 1);
                            }

                            boxSize += (2 * StatGraph.getExtraPadding());
                        }

                        // A non-negative intervalBoxWidth (-1 means unset) acts as a lower bound
                        // on the padded size.
                        if (intervalBoxWidth >= 0.)
                            boxSize = Math.max(intervalBoxWidth + 2
                                    * StatGraph.getExtraPadding(), boxSize);
                    }

                    if (!extreme && markersOn) {
                        scale = Math.max(boxSize, 1.25 * outlierMarkerSize
                                + firstBoxShift);
                    } else {
                        scale = boxSize;
                    }
                }

                // Room for the mean marker or the median line, whichever is larger, at 1.25 times
                // its size.
                scale = Math.max(scale, 1.25
                        * Math.max(meanSize, medianStyle.getWidth())
                        + firstBoxShift);

                if (labelVar != null) {
                    double len;

                    if (dataLabelSplit) {
                        len = maxSplitDataLabelWidth;
                    } else {
                        Font f = labelStyle.getFont();
                        FontMetrics fm = StatGraph.getFontMetrics(f);
                        // Unsplit labels are estimated as a run of 'W' characters, a wide glyph,
                        // so the width is not underestimated.
                        int nchars =
                            ScatterOverlay.getMaxStringLength(model, 5, null);
                        StringBuffer sb = new StringBuffer(nchars);

                        for (int i = 0; i < nchars; i++) {
                            sb = sb.append("W");
                        }

                        len = fm.stringWidth(sb.toString());

                    }

                    // With spread on, label space is added on top of the boxes rather than
                    // overlapping them.
                    if (spread) {
                        scale += len;
                    } else {
                        scale = Math.max(scale, len + firstBoxShift);
                    }
                }
            } else {
                // On the value axis the offset covers outlier markers, else whisker caps, else
                // nothing.
                if (!extreme && markersOn) {
                    scale = 2.5 * outlierMarkerSize;

                    // Label width counts here only when there are outlier observations to label.
                    if (labelVar != null && outlierXVar != null
                            && outlierXVar.getValueCount() > 0) {
                        double len;

                        if (dataLabelSplit) {
                            len = maxSplitDataLabelWidth;
                        } else {
                            Font f = labelStyle.getFont();
                            FontMetrics fm = StatGraph.getFontMetrics(f);
                            int nchars =
                                    ScatterOverlay.getMaxStringLength(model, 5,
                                            null);
                            StringBuffer sb = new StringBuffer(nchars);

                            for (int i = 0; i < nchars; i++) {
                                sb = sb.append("W");
                            }

                            len = fm.stringWidth(sb.toString());

                        }

                        scale = Math.max(scale, len);
                    }
                } else if (!isCapOn()) {
                    scale = 0.;
                } else {
                    scale = 2.5 * whiskerStyle.getWidth();
                }
            }
        } else if (dimension == 2) {
            if (orientation == 0) {
                if (!extreme && markersOn) {
                    scale = 2.5 * outlierMarkerSize;
                } else if (!isCapOn()) {
                    scale = 0.;
                } else {
                    scale = 2.5 * whiskerStyle.getWidth();
                }

                // Leaves room for a label line on both sides of the extreme points.
                scale = Math.max(scale, 2.0 * labelHt);
            } else {
                ValueMap vm = yEncoder.getValueMap();

                if (vm instanceof StringToNumericMap) {
                    int n = Math.max(StatGraph.MPC,
                            ((StringToNumericMap) vm).getUniqueValueCount());

                    if (n == 0) return 0.0;

                    if (n > 1) {
                        scale = ((yEncoder.getUpperLimit()
                                - yEncoder.getLowerLimit()) / n);
                        scale += ((discreteOffsetPadding)
                                ? (2 * StatGraph.getExtraPadding()) : 0.0);
                    } else {
                        scale = (0.25 * (yEncoder.getUpperLimit()
                                - yEncoder.getLowerLimit()));
                    }

                    if (!extreme && markersOn) {
                        scale = Math.max(scale, 1.25 * outlierMarkerSize);
                    }
                } else {
                    double boxSize;

                    if (intervalBoxWidth >= 0. && !boxWidthFromData
                            && getGroupDisplayInUse() == 1) {
                        boxSize = intervalBoxWidth;
                        boxSize += (2 * StatGraph.getExtraPadding());

                    } else {
                        double intvl = getMinimumInterval((short) 10);

                        if (intvl == 0.) {
                            boxSize = .25 * (yEncoder.getUpperLimit()
                                    - yEncoder.getLowerLimit());
                        } else {
                            boxSize = getDefaultIntervalBoxSize(intvl,
                                    yEncoder, true);

                            if (getGroupDisplayInUse() == 0) {
                                int maxGroups = ((Integer)
                                    model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
                                double groupSize = boxSize / maxGroups;

                                if (isAutoBoxSize()
                                        && groupSize < 5.0) {
                                    boxSize += (5.0
                                            - groupSize);
                                } else if (intervalBoxWidth > groupSize) {
                                    boxSize += (intervalBoxWidth - groupSize);
                                }

                                firstBoxShift = groupSize * (maxGroups - 1);
                            }

                            boxSize += (2 * StatGraph.getExtraPadding());
                        }

                        if (intervalBoxWidth >= 0.)
                            boxSize = Math.max(intervalBoxWidth + 2
                                    * StatGraph.getExtraPadding(), boxSize);
                    }

                    if (!extreme && markersOn) {
                        scale = Math.max(boxSize, 1.25 * outlierMarkerSize
                                + firstBoxShift);
                    } else {
                        scale = boxSize;
                    }
                }

                scale = Math.max(scale, 1.25
                        * Math.max(meanSize, medianStyle.getWidth())
                        + firstBoxShift);

                if (labelVar != null) {
                    Font f = labelStyle.getFont();
                    FontMetrics fm = StatGraph.getFontMetrics(f);
                    // On this axis only label height matters, since labels stack along it.
                    double len = dataLabelSplit ? maxSplitDataLabelHeight
                            : fm.getHeight();

                    if (spread) {
                        scale += len;
                    } else {
                        scale = Math.max(scale, len + firstBoxShift);
                    }
                }
            }
        }

        return scale;
    }

}
