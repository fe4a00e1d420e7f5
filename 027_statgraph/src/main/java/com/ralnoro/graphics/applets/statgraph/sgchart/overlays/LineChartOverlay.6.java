package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;

import java.awt.Color;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;

/** LineChartOverlay class
 */

public class LineChartOverlay extends Overlay {
    protected PositionEncoder xEncoder;
    protected PositionEncoder yEncoder;
    protected ColorEncoder colorEncoder;
    protected ColorEncoder lineColorEncoder;
    protected LineEncoder lineEncoder;
    protected ShapeEncoder shapeEncoder;
    protected ColorEncoder shapeColorEncoder;
    protected ColorEncoder shapeFillColorEncoder;
    private NetworkRoot networkRoot;

    private Variable categoryVar;
    private NumericVariable responseVar;
    protected Variable groupVar;
    protected Variable gIndexVar;
    protected Variable colorVar;
    protected Variable lineColorVar;
    protected Variable lineVar;
    protected Variable shapeVar;
    protected Variable shapeColorVar;
    protected Variable shapeFillColorVar;
    private NumericVariable[] multiResponseVars = null;//responses selected in MultiResponse
    private StringVariable stringGroupVar; // dummy group variable for multiple responses
    private String[] multiResponseLabels = null;//responses selected in MultiResponse
    private int responseCount = 0;
    private Variable categoryVar_sav; /* save the original CATEGORY variable since it will be over written with dummy category */
    protected double discreteOffset = 0;

    private boolean vertical = true;  // vertical vs. horizontal orientation
    private boolean lineOn = true;
    private FillAttrs fillStyle = new FillAttrs();
    private LineAttrs lineStyle = new LineAttrs();
    private MarkerAttrs markerStyle = new MarkerAttrs();
    private double baseline = 0;
    private double clusterWidth = 0.85;
    private String overlayID;
    private int baselineInterceptType = 0;

    private boolean filledOutlinedMarker = false;
    private FillAttrs markerFillStyle = new FillAttrs();
    private LineAttrs markerOutlineStyle = new LineAttrs();

    private boolean useMarkerOutlineAttrsColor = false;
    private boolean useMarkerOutlineAttrsThickness = false;

    private boolean gradientColor = false;  // use a single color for the lines

    /**
     * new Color(r, g, b) is opaque, so any alpha already in c is dropped before the new
     * transparency is applied.
     */
    private Color applyNewTransparency(Color c, double transparency) {
        int r = c.getRed();
        int g = c.getGreen();
        int b = c.getBlue();
        Color c2 = new Color(r, g, b);
        return applyDataTransparency(c2, transparency);
    }

    /*  Make dummy CATEGORY and STAT variables from multiSelectVars */
    private void preProcessVars() {
        // The original CATEGORY variable is kept here because it is overwritten below.
        // postProcessVars puts it back, so the two calls must be paired.
        categoryVar_sav = categoryVar;
        int n = ((StringVariable)categoryVar).getValueCount(); //number of CATEGORY
        int nResp = multiResponseVars.length; //number of responses selected in MultiResponse
        // Rows are stacked as one block of n per response. For example, 4 categories and 3
        // responses give 12 rows, and response i fills rows i*4 through i*4+3.
        int rows = n * nResp;
        String[] cat = new String[rows];
        double[] resp = new double[rows];
        String[] grp = new String[rows];
        StringVector probeInfoCat = new StringVector();
        StringVector probeInfoResp = new StringVector();
        probeInfoCat.setSize(rows);
        probeInfoResp.setSize(rows);

        for (int i = 0; i < nResp; i++) {
            String g = multiResponseVars[i].getLabel();
            int offset = i * n;
            // When a group order is set, a response's block goes where its label sits in
            // multiResponseLabels, so the stacked rows follow the label order. The first matching
            // label wins, and with no match the block stays at i * n.
            if (groupOrder != 0) {
                for (int l = 0; l < responseCount; l++) {
                    if (multiResponseLabels[l].equals(g)) {
                        offset = l * n;
                        break;
                    }
                }
            }
            String cLabel = categoryVar_sav.getLabel();
            String rLabel = g;
            for (int j = 0; j < n; j++) {
                // category
                try {
                    // The same category list is copied into every response block. A missing
                    // category becomes null, which the probe text shows as "null".
                    cat[offset + j] = ((StringVariable)categoryVar).value.getValue(j);
                } catch (MissingValueException e) {
                    cat[offset + j] = null;
                }
                // response
                String formattedRespV;
                try {
                    resp[offset + j] = multiResponseVars[i].value.getValue(j);
                    formattedRespV = multiResponseVars[i].formattedValue.getValue(j);
                } catch (MissingValueException e) {
                    // A missing response is NaN in the data and "." in the probe text.
                    resp[offset + j] = Double.NaN;
                    formattedRespV = ".";
                }

                // grouping variable
                grp[offset + j] = g;

                probeInfoCat.setValueAt(cLabel + " = " + cat[offset + j], offset + j);
                probeInfoResp.setValueAt(rLabel + " = " + formattedRespV, offset + j);
            }
        }
        // Inject the new stuff into the plot space.
        categoryVar = new StringVectorVariable();
        ((StringVectorVariable)categoryVar).connectFrom(cat);
        ((StringVectorVariable)categoryVar).setBlankMissing(false);
        responseVar = new NumericVectorVariable();
        ((NumericVectorVariable)responseVar).connectFrom(resp);
        groupVar = new StringVectorVariable();
        ((StringVectorVariable)groupVar).connectFrom(grp);
        // Every color, line and shape role points at the dummy group, so each response is drawn as
        // its own group.
        colorVar = groupVar;
        lineVar = groupVar;
        lineColorVar = groupVar;
        shapeVar = groupVar;
        shapeColorVar = groupVar;
        stringGroupVar = (StringVariable)groupVar;

        // The marker fill role follows the dummy group only for filled outlined markers. Otherwise
        // it keeps its current value.
        if (filledOutlinedMarker) {
            shapeFillColorVar = groupVar;
        }

        // Probe text is rebuilt from the stacked rows as "label = value" pairs, since the old
        // category and path no longer match those rows.
        if (probe != null) {
            // replace probe info with the dummy category and response
            probe.removeAll();
            probe.addPipe(" ", probeInfoCat);
            probe.addPipe(" ", probeInfoResp);
            probe.setConnectionString("");// clear old category and path
        }
    }

    /**
     * Restores CATEGORY and sets every group-driven role to null, including the marker fill role
     * even when preProcessVars left it alone. responseVar keeps the stacked vector.
     */
    private void postProcessVars() {
        categoryVar = categoryVar_sav;
        groupVar = null;
        colorVar = null;
        lineColorVar = null;
        lineVar = null;
        shapeVar = null;
        shapeColorVar = null;
        stringGroupVar = null;
        shapeFillColorVar = null;

    }

    /**
     * gIndexVar holds 1-based indices, so 1 is subtracted and the result wraps over the color
     * array. For example, index 7 with 5 colors picks cl[1]. A negative default transparency means
     * the data transparency is used. A missing index falls back to the default attribute color.
     */
    private Color getIndexColor(ColorEncoder encoder, Variable colorvar, int i, ColorAttr defaultAttr) {
        Color[] cl = encoder.colorArray;
        int obs = ((StringVariable)colorvar).getFirstOccurringValueIndex(i);
        Color c;
        try {
            int idx = (int)((NumericVariable)gIndexVar).value.getValue(obs) - 1;
            // apply transparency
            if (defaultAttr.getTransparency() < 0) {
                c = applyDataTransparency(cl[idx % cl.length]);
            } else {
                c = Overlay.applyTransparency(cl[idx % cl.length], defaultAttr.getTransparency());
            }
        } catch (MissingValueException e) {
            c = applyDataTransparency(defaultAttr);
        }
        return c;
    }

    private int getScaledMarkerSize(int size) {
        if (scaleMarkers) {
            double ratio_h = (double)networkRoot.getChannel().getHeight() / compHeight;
            double ratio_w = (double)networkRoot.getChannel().getWidth() / compWidth;
            // Markers scale with the fourth root of the smaller channel-to-component ratio. They
            // never grow, and never go below 5 unless already smaller. For example, size 12 on a
            // channel half the component size gives (int)(12 * 0.84 + 0.5) = 10.
            int newSize = (int)(size * Math.pow(Math.min(ratio_w, ratio_h), 0.25) + 0.5);
            size = Math.min(size, Math.max(5, newSize));
        }
        return size;
    }

    // return the baseline value for the current intercept type
    private double getBaselineValue() {
        double baseVal = 0.0;

        Encoder encoder = vertical ? yEncoder : xEncoder;
        ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap)encoder.getValueMap();
        double min = crnm.getInputMin();
        double max = crnm.getInputMax();
        double minExtend = crnm.getInverseValue(((PositionEncoder)encoder).getLowerLimit());
        double maxExtend = crnm.getInverseValue(((PositionEncoder)encoder).getUpperLimit());

        // adjust for reverse Axis
        if (((PositionEncoder)encoder).isReversed()) {
            double tmp = min;
            min = max;
            max = tmp;
            tmp = minExtend;
            minExtend = maxExtend;
            maxExtend = tmp;
        }

        // Type 1 uses the explicit baseline, types 2 and 4 the data min and max, and types 3 and 5
        // the extended min and max.
        switch (baselineInterceptType) {
            case 1:
                baseVal = baseline;
                break;
            case 2:
                baseVal = min;
                break;
            case 3:
                baseVal = minExtend;
                break;
            case 4:
                baseVal = max;
                break;
            case 5:
                baseVal = maxExtend;
                break;
            default:
                // A range that spans or touches zero uses 0. An all-positive range uses the lower
                // extended end, and an all-negative one the upper. For example, 3 to 10 gives
                // minExtend.
                if (max * min <= 0.0)
                    baseVal = 0.0;
                else if (min > 0.0)
                    baseVal = minExtend;
                else
                    baseVal = maxExtend;
                break;
        }
        return baseVal;
    }

    public Insets getPreferredInnerMargin() {
        // Each side gets half the preferred offset, rounded up, so an offset of 15 gives 8. The
        // callout tag can only widen the left and bottom margins.
        int left = (int)Math.ceil(getPreferredOffset((byte)1) / 2);
        int right = left;
        int top = (int)Math.ceil(getPreferredOffset((byte)2) / 2);
        int bottom = top;
        if (isConditionalHilited()) {
            left = Math.max(left, RPFUtil.getCalloutTagWidth());
            bottom = Math.max(bottom, RPFUtil.getCalloutTagHeight());
        }
        return new Insets(top, left, bottom, right);
    }

    /**
     * Dimension 1 measures along xEncoder and 2 along yEncoder. The category axis gets room for a
     * category, its group cluster and markers. The value axis gets line or marker thickness plus
     * padding. A category axis whose map is not a StringToNumericMap gets 0.
     */
    public double getPreferredOffset(byte dimension) {
        double offset = 0.0;
        int maxMarkerSize = markerStyle.getSize();
        if (!useMarkerSize && hasAttrVar("GROUP")) {
            DiscreteAttrMapper dam = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
            maxMarkerSize = Math.max(maxMarkerSize, dam.getMaxMarkerSize());
        }
        if (vertical) {
            if (dimension == 1) {
                ValueMap vm = xEncoder.getValueMap();
                if (vm instanceof StringToNumericMap) {
                    int n = ((StringToNumericMap)vm).getUniqueValueCount();
                    // With no categories, 0 is returned at once, without marker or padding room.
                    if (n == 0) {
                        return 0.0;
                    } else if (n > 1) {
                        // space between categories
                        offset = (xEncoder.getUpperLimit() - xEncoder.getLowerLimit()) / n;

                        // extra width taken by the groups within a category
                        double dist = 0.0;
                        if (groupVar != null && getGroupDisplay() == 0) {
                            double stride = offset; //width of one category
                            // maxGroupsPerCategory must hold an entry for overlayID, or the
                            // unboxing fails.
                            int maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
                            // The cluster spans clusterWidth of a category and is split evenly.
                            // For example, stride 100, clusterWidth 0.85 and 4 groups give a group
                            // size of round(21.25) = 21 and dist = 1.5 * 21 = 31.5. The offset is
                            // then at least the line width plus 63.
                            double groupSize = Math.round(stride * clusterWidth / maxGroups); //width of one group
                            dist = ((double)maxGroups / 2.0 - 0.5) * groupSize;
                        }

                        // max (category , group) width
                        offset = Math.max(offset, lineStyle.getWidth() + dist * 2);

                        // add extra space for padding
                        if (discreteOffset != 0.0) {
                            double d = Math.abs(discreteOffset);
                            double L = xEncoder.getUpperLimit() - xEncoder.getLowerLimit();
                            // For example, d = 0.5, L = 400 and n = 5 add 0.5 * 400 / (4 + 1) =
                            // 40.
                            double offsetValue = d * L / ((n - 1) + 2 * d);
                            offset += offsetValue;
                        }

                        if (isMarkerOn()) {
                            int ms = getScaledMarkerSize(maxMarkerSize);
                            int edgeWidth = StatGraph.getMarkerEdgeWidth(ms,markerStyle.getWeight());
                            offset = Math.max(offset, ms + edgeWidth);
                        }
                        // Padding on the category axis depends on discreteOffsetPadding, while the
                        // value axis always gets it.
                        offset = offset + (discreteOffsetPadding ? 2 * StatGraph.getExtraPadding() : 0);
                    } else {
                        // for simple plot
                        offset = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
                    }
                }
            } else if (dimension == 2) {
                offset = lineStyle.getWidth();
                if (isMarkerOn()) {
                    int ms = getScaledMarkerSize(maxMarkerSize);
                    int edgeWidth = StatGraph.getMarkerEdgeWidth(ms,markerStyle.getWeight());
                    offset = Math.max(offset, ms + edgeWidth);
                }
                offset = offset + 2 * StatGraph.getExtraPadding();
            }
        } else {
            if (dimension == 1) {
                offset = lineStyle.getWidth();
                if (isMarkerOn()) {
                    int ms = getScaledMarkerSize(maxMarkerSize);
                    int edgeWidth = StatGraph.getMarkerEdgeWidth(ms,markerStyle.getWeight());
                    offset = Math.max(offset, ms + edgeWidth);
                }
                offset = offset + 2 * StatGraph.getExtraPadding();
            } else if (dimension == 2) {
                ValueMap vm = yEncoder.getValueMap();
                if (vm instanceof StringToNumericMap) {
                    int n = ((StringToNumericMap)vm).getUniqueValueCount();
                    if (n == 0) {
                        return 0.0;
                    } else if (n > 1) {
                        // space between categories
                        offset = (yEncoder.getUpperLimit() - yEncoder.getLowerLimit()) / n;

                        // extra width taken by the groups within a category
                        double dist = 0.0;
                        if (groupVar != null && getGroupDisplay() == 0) {
                            double stride = offset; //width of one category
                            int maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
                            double groupSize = Math.round(stride * clusterWidth / maxGroups); //width of one group
                            dist = ((double)maxGroups / 2.0 - 0.5) * groupSize;
                        }

                        // max (category , group) width
                        offset = Math.max(offset, lineStyle.getWidth() + dist * 2);

                        // add extra space for padding
                        if (discreteOffset != 0.0) {
                            double d = Math.abs(discreteOffset);
                            double L = yEncoder.getUpperLimit() - yEncoder.getLowerLimit();
                            double offsetValue = d * L / ((n - 1) + 2 * d);
                            offset += offsetValue;
                        }

                        // if marker, use max(offset, markerSize);
                        if (isMarkerOn()) {
                            int ms = getScaledMarkerSize(maxMarkerSize);
                            int edgeWidth = StatGraph.getMarkerEdgeWidth(ms,markerStyle.getWeight());
                            offset = Math.max(offset, ms + edgeWidth);
                        }
                        offset = offset + (discreteOffsetPadding ? 2 * StatGraph.getExtraPadding() : 0);
                    } else {
                        // for simple plot
                        offset = 0.25 * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit());
                    }
                }
            }
        }
        return offset;
    }

    /*
     * returns the raw unique values; multiple responses use their labels
     */
    public String[] getRawUniqueValues(short role) {
        //if multiResponseVars, use it's values
        if (isMultiResponse())
            return multiResponseLabels;

        //otherwise pass into GTK
        return super.getRawUniqueValues(role);
    }

    public String[] getUniqueValues(short role) {
        //if multiResponseVars, use it's values
        if (isMultiResponse())
            return multiResponseLabels;

        StringVariable group = (StringVariable)connectCategory(role, true);
        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(group);

        if (groupVar != null) {
            Variable rawGroup = StatGraph.isOLAP() ? group : connectRaw((short)3);
            vp.addVariable(rawGroup);
            // Order 1 maps to sort 1 and the other sorted orders to sort 2. Orders 0 and 3 leave
            // the processor unsorted, with 3 reversed when read below. A numeric group is sorted
            // by raw value so numbers follow numeric rather than formatted order.
            if (getGroupOrder() != 0 && getGroupOrder() != 3) {
                int sort = (getGroupOrder() == 1) ? 1 : 2;
                if (groupVar instanceof NumericVariable) {
                    vp.setSort(rawGroup, sort);
                } else {
                    vp.setSort(group, sort);
                }
            }

            // if missing is NOT displayed in legend
            if (!missingGroupOn) {
                // Rows with a missing raw group are dropped before the unique values are read, so
                // they do not reach the legend.
                vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
            }
        }

        String[] gv = new String[group.getUniqueValueCount()];
        for (int i = 0; i < gv.length; i++) {
            try {
                // Group order 3 fills the array back to front. A missing unique value leaves null
                // at that slot.
                if (groupOrder == 3) {
                    // reverse the order
                    gv[i] = group.uniqueValue.getValue(gv.length - 1 - i);
                } else {
                    gv[i] = group.uniqueValue.getValue(i);
                }
            } catch (MissingValueException mve) {
            }
        }


        return gv;
    }

    public int[] getLinePatterns() {
        if (!isLineOn()) {
            // With lines off there are no patterns. Without a line encoder, the one style pattern
            // serves every line.
            return new int[0];
        } else if (lineEncoder == null) {
            return new int[] { lineStyle.getLinePattern() };
        } else if (isMultiResponse()) {
            return getResponsePatterns();
        } else {
            return getGroupPatterns();
        }
    }

    public int[] getLineWidths() {
        if (!useLineThickness && hasAttrVar("GROUP")) {
            return getDAttrLineThickness("GROUP", getGroupValues(), lineStyle.getWidth());
        } else {
            return (new int[] { lineStyle.getWidth() });
        }
    }


    // marker outline LineThickness
    public int[] getMarkerLineWidths() {
        if (!useMarkerOutlineAttrsThickness && hasAttrVar("GROUP")) {
            return getDAttrLineThickness("GROUP", getGroupValues(), markerOutlineStyle.getWidth());
        } else {
            int[] lt = new int[1];
            lt[0] = markerOutlineStyle.getWidth();
            return lt;
        }
    }

    public Color[] getLineColors() {

        if (!isLineOn()) {
            // there should be no lines
            return new Color[] { };
        } else if (gradientColor) {
            //line color
            return new Color[] { applyDataTransparency(lineStyle.getColor()) };
        } else if (lineColorEncoder == null) {
            //line color
            return new Color[] { applyDataTransparency(lineStyle.getColor()) };
        } else if (isMultiResponse()) {
            return getResponseColors(46);
        } else {
            return getGroupColors(46);
        }
    }

    /** return Fill color when fill pattern is turned on */
    public Color[] getFillColors() {
        if (!isFillOn()) {
            return new Color[0];
        } else if (colorEncoder == null) {
            return new Color[] { applyDataTransparency(fillStyle) };
        } else if (isMultiResponse()) {
            return getResponseColors(6);
        } else {
            return getGroupColors(6);
        }
    }

    public Color[] getMarkerColors() {
        if (!isMarkerOn()) {
            return new Color[0];
        } else if (shapeColorEncoder == null) {
            return new Color[] { applyDataTransparency(markerStyle) };
        } else if (isMultiResponse()) {
            // When lines are drawn without a line color encoder, markers take the single line
            // color with the marker's own transparency.
            if (lineOn && lineColorEncoder == null) {
                return new Color[] { applyDataTransparency(lineStyle.getColor(),
                        markerStyle.getTransparency()) };
            }
            return getResponseColors(45);
        } else {
            if (lineOn && lineColorEncoder == null) {
                return new Color[] { applyDataTransparency(lineStyle.getColor(),
                        markerStyle.getTransparency()) };
            }
            return getGroupColors(45);
        }
    }

    public Color[] getMarkerFillColors() {
        if (!isMarkerOn()) {
            return new Color[0];
        }

        // Fill transparency always follows the marker transparency, and this overwrites
        // markerFillStyle on each call.
        markerFillStyle.setTransparency(markerStyle.getTransparency());
        if (shapeFillColorEncoder == null) {
            return new Color[] { applyDataTransparency(markerFillStyle) };
        } else if (isMultiResponse()) {
            return getResponseColors(69);
        } else {
            return getGroupColors(69);
        }
    }

    public Color[] getMarkerOutlineColors() {
        if (!isMarkerOn()) {
            return new Color[0];
        } else if (useMarkerOutlineAttrsColor || shapeColorEncoder == null) {
            return new Color[] { applyDataTransparency(markerOutlineStyle) };
        } else if (isMultiResponse()) {
            if (!lineOn ) {
                return getResponseColors(70);
            }
            return getLineColors();
        } else {
            // When the line color is not driven by a discrete group attribute map, marker outlines
            // match the line colors.
            if (lineOn && (!hasAttrVar("GROUP") || lineColorVar == null)) { // lineColor and not discrete
                return getLineColors();
            }
            return getGroupColors(70);
        }
    }

    public int[] getMarkerShapes() {
        if (!isMarkerOn()) {
            // there should be no markers
            return new int[0];
        } else if (shapeEncoder == null) {
            // there is only one type of marker ...
            return new int[] { markerStyle.getShape() };
        } else if (isMultiResponse()) {
            return getResponseShapes();
        } else {
            return getGroupShapes();
        }
    }

    public int[] getMarkerWidths() {
        if (!useMarkerSize && hasAttrVar("GROUP")) {
            return getDAttrMarkerSize("GROUP", getGroupValues(), markerStyle.getSize());
        } else {
            return new int[] { markerStyle.getSize() };
        }
    }

    // marker outline weight
    public int[] getMarkerWeights() {
        if (!useMarkerWeight && hasAttrVar("GROUP")) {
            return getDAttrMarkerWeight("GROUP", getGroupValues(), markerStyle.getWeight());
        } else {
            return new int[] { markerStyle.getWeight() };
        }
    }

    public String[] getGroupValues() {

        if (isMultiResponse()) {
            return multiResponseLabels;
        }
        if (groupVar != null) {
            if (groupVar instanceof OLAPLevelVariable) {
                 OLAPVariableFactory fac = model.getOLAPVarFactory();
                 ArrayList list = new ArrayList();
                 list.add(groupVar.getColumnName());
                 // An OLAP group takes its values from the children of a subtree built on the
                 // group column, in the subtree's order.
                 DataTreeGroupNode n = fac.createSubTree(list);
                 String[] values = new String[n.getChildCount()];
                 for( int i = 0; i < values.length; i++)
                 {
                    values[i] = n.getChildAt(i).toString();
                 }
                 return values;
            }
            else if (groupOrder == 0 || groupOrder == 3) {
                return getUniqueGroupValues((short)3);
            } else {
                int order = (groupOrder == 1) ? 1 : 2;
                return getUniqueGroupValues((short)3, order);
            }
        } else {
            return new String[0];
        }
    }

    private int[] getGroupShapes() {
        DiscreteAttrMapper groupAttrMapper = hasAttrVar("GROUP") ? (DiscreteAttrMapper)getAttrVarMapper("GROUP") : null;
        StringVariable shapeV = (StringVariable)connectCategory((short)8, true);
        NumericVectorVariable indexV = (gIndexVar == null) ? null : (NumericVectorVariable)connectRaw((short)44);
        // Sorting the shape and index variables together with the group keeps first occurrences in
        // step with the sorted values that getUniqueValues returns.
        if (indexV != null && getGroupOrder() != 0 && getGroupOrder() != 3) {
            //sort shape in associate with group var
            Variable rawGroup = connectRaw((short)3);
            Variable fmtGroup = connectCategory((short)3, true);

            VariableProcessor vp = new VariableProcessor();
            vp.addVariable(shapeV);
            vp.addVariable(indexV);
            vp.addVariable(rawGroup);
            vp.addVariable(fmtGroup);

            int sort = (getGroupOrder() == 1) ? 1 : 2;
            if (groupVar instanceof NumericVariable) {
                vp.setSort(rawGroup, sort);
            } else {
                vp.setSort(fmtGroup, sort);
            }
            // if missing is NOT displayed in legend
            if (!missingGroupOn) {
                vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
            }
        }

        int[] shapes = new int[0];
        HashMap ht = shapeEncoder.shapeList;
        int[] sl = shapeEncoder.shapeArray;

        String[] values = getUniqueValues((short)8);
        shapes = new int[values.length];
        for(int i=0; i<values.length;i++){
            // -1 marks a value not yet mapped. Any negative symbol from the attribute map also
            // falls through to the encoder.
            shapes[i] = -1;
            String gval = values[i];
            // assign SHAPE based on attrMap
            // if no Attrmap, assign each shape to each shape variable.
            if (groupAttrMapper != null) {
                shapes[i] = groupAttrMapper.getMarkerSymbol(gval);
            }
            if (shapes[i] < 0) {
                if (indexV == null) {
                    // Without an index variable the shape comes from shapeList, which must hold
                    // every value.
                    shapes[i] = ((Integer)ht.get(gval)).intValue();
                } else {
                    // With reversed group order the values run back to front, so the first
                    // occurrence is taken from the mirrored position.
                    int obs = (groupOrder == 3) ?
                            shapeV.getFirstOccurringValueIndex(values.length-1-i) :
                            shapeV.getFirstOccurringValueIndex(i);
                    try {
                        // The index is 1-based and wraps over shapeArray, as with colors. A
                        // missing index falls back to the style's shape.
                        int idx = (int)((NumericVariable)indexV).value.getValue(obs) - 1;
                        shapes[i] = sl[idx % sl.length];
                    } catch (MissingValueException e) {
                        shapes[i] = markerStyle.getShape(); // use the default shape
                    }
                }
            }
        }

        return shapes;
    }
}
