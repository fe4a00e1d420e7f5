package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.SALabeling;
import com.ralnoro.graphics.common.attrmap.AttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.attrmap.RangeColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class ScatterOverlay extends SpecLimitsOverlay {

    protected int plotType = 0;

    protected short defaultMarkerShape = 0;
    protected Color defaultMarkerColor = new Color(0x84, 0xb6, 0x94);  // default marker color
    protected double markerTransparency = -1.0;

    protected boolean joinVisible = false;
    protected LineAttrs lineStyle = new LineAttrs();
    protected TextStyle labelStyle = new TextStyle();

    protected boolean labelVisible = false;
    protected boolean labelCollisionAvoidance = true;

    protected boolean needleVisible = false;
    protected boolean vectorVisible = false;
    protected byte vectorArrowDirection;

    // cas variables
    protected int minMarkerSize = 7;
    protected int maxMarkerSize = 7;

    protected boolean baselineOn = true;
    protected boolean autoBaseline = false;

    protected double discreteOffset = 0;

    protected boolean fillOn = false;
    protected FillAttrs fillStyle = new FillAttrs();

    protected PositionEncoder yEncoder;

    private boolean protectedSeries = false;
    private boolean protectedStep = false;
    private boolean protectedShaft = false;
    private boolean protectedNeedle = false;

    private boolean filledOutlinedMarker = false;
    private boolean useMarkerAttrsColor = false;

    private double scale = 10.0;

    private Variable shapeColorVar;
    private Variable shapeVar;
    private Variable sizeVar;
    private Variable lineVar;
    private Variable lineColorVar;

    protected NetworkRoot networkRoot;

    NumericMapper baseMapper = null;
    NumericMapper voxMapper = null;
    NumericMapper voyMapper = null;

    @Override
    public void addObstacles(LabelPlacementInterface lp, PointLabelLayout l, int yOutputRange) {

        if (sizeVar != null) {  // for the CAS size
            for (int j = 0; j < l.getValueCount(); j++) {
                try {
                    double xpos = l.x.getValue(j);
                    double ypos = yOutputRange - l.y.getValue(j);

                    if (Variable.getValue(sizeVar, j, false) instanceof Double) {
                        double val = ((Double) Variable.getValue(sizeVar, j, false)).doubleValue();
                        // scale size to min and max range values
                        double inMin = ((NumericVariable) sizeVar).getMin();
                        double inMax = ((NumericVariable) sizeVar).getMax();

                        double scale = 0;
                        if (inMax > inMin) {
                            scale = (val - inMin) / (inMax - inMin);
                        }
                        double ms = minMarkerSize + scale * (maxMarkerSize - minMarkerSize);

                        Rectangle r = new Rectangle((int) (xpos - ms / 2), (int) (ypos - ms / 2), (int) ms, (int) ms);
                        lp.addObstacle(r);
                    }
                } catch (MissingValueException e) {
                }
            }
        }

        if (joinVisible && protectedSeries) {
            addSeriesObstacles(lp, yOutputRange);
        }
        if (joinVisible && protectedStep) {
            addStepObstacles(lp, yOutputRange);
        }
        if (vectorVisible && (protectedShaft || labelVisible)) { // need to know the interior points of the lines
            int lw = lineStyle.width;
            Ellipse2D arrowHeadEllipse = new Ellipse2D.Double(-6 * lw, -6 * lw, 12 * lw, 12 * lw);
            for (int j = 0; j < l.getValueCount(); j++) {
                try {
                    double xpos = l.x.getValue(j);
                    double ypos = yOutputRange - l.y.getValue(j);
                    double vox = (int) voxMapper.getValue(j);
                    double voy = yOutputRange - (int) voyMapper.getValue(j);
                    if (protectedShaft) {
                        Line2D.Double shaft = new Line2D.Double(vox, voy, xpos, ypos);
                        lp.addObstacle(shaft);
                    }
                    if (vectorArrowDirection != 3) {
                        Shape arrowHeadBBox = createArrowHeadBBox(vox, voy, xpos, ypos, arrowHeadEllipse);
                        lp.addObstacle(arrowHeadBBox);
                    }
                } catch (Exception e) {
                }
            }
        }

        if (needleVisible && protectedNeedle) { // need to know the interior points of the needles
            for (int j = 0; j < l.getValueCount(); j++) {
                try {
                    double xpos = l.x.getValue(j);
                    double ypos = yOutputRange - l.y.getValue(j);
                    double bl = yOutputRange - ((ContinuousRangeToNumericMapper) baseMapper).getValue(0);
                    double x = xpos - lineStyle.getWidth() / 2;// send over a rectangle for the needle
                    double y = (ypos < bl) ? ypos : bl;
                    Rectangle2D.Double needle = new Rectangle2D.Double(x - lineStyle.getWidth() / 2.0, y, lineStyle.getWidth(),
                        Math.abs(ypos - bl));
                    lp.addObstacle(needle);
                } catch (Exception e) {
                }
            }
        }

        if (defaultMarkerShape >= 0 && plLayout != null && plLayout.getAlgorithm() == 1) {
            int ms = Math.max(1, getMarkerSize() - 1);
            // needs to avoid marker regions as well
            for (int j = 0; j < l.getValueCount(); j++) {
                try {
                    double xpos = l.x.getValue(j);
                    double ypos = yOutputRange - l.y.getValue(j);
                    double x = xpos - ms / 2;
                    double y = ypos - ms / 2;
                    Rectangle markerRect = new Rectangle((int) x, (int) y, (int) ms, (int) ms);
                    lp.addObstacle(markerRect);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void setPreferredCandidateList(PointLabelLayout l, int yOutputRange) {

        if (!(labelVisible && labelCollisionAvoidance && l.getAlgorithm() == 2)) {
            return;
        }

        if (vectorVisible) {
            l.preferredCandidates.clear();
            FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());

            for (int j = 0; j < l.getValueCount(); j++) {
                try {
                    double xpos = l.x.getValue(j);
                    double ypos = yOutputRange - l.y.getValue(j);
                    double vox = (int) voxMapper.getValue(j);
                    double voy = yOutputRange - (int) voyMapper.getValue(j);

                    String label = l.label.getValue(j);
                    if (label.length() > 0) {
                        double w = Overlay.getTextWidth(fm, label);
                        double h = Overlay.getTextHeight(fm, label);
                        int[] c;
                        c = SALabeling.getPreferredCandidates(vox, voy, xpos, ypos, w, h);
                        l.preferredCandidates.add(c);
                    } else {
                        l.preferredCandidates.add(null);
                    }
                } catch (Exception e) {
                    l.preferredCandidates.add(null);
                }
            }
        }

        if (needleVisible) {
            l.preferredCandidates.clear();
            for (int j = 0; j < l.getValueCount(); j++) {
                try {
                    double xpos = l.x.getValue(j);
                    double ypos = yOutputRange - l.y.getValue(j);
                    double bl = yOutputRange - ((ContinuousRangeToNumericMapper) baseMapper).getValue(0);

                    String label = l.label.getValue(j);
                    if (label.length() > 0) {
                        int[] c;
                        c = SALabeling.getPreferredCandidates(xpos, bl, xpos, ypos, 10.0, 10.0);
                        l.preferredCandidates.add(c);
                    } else {
                        l.preferredCandidates.add(null);
                    }
                } catch (Exception e) {
                    l.preferredCandidates.add(null);
                }
            }
        }

    }

    // compute and return the bounding box of arrow head
    private static Shape createArrowHeadBBox(double x1, double y1, double x2, double y2, Ellipse2D arrowHeadEllipse) {
        AffineTransform at;
        double d = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        if (d == 0) {
            at = AffineTransform.getTranslateInstance(x2, y2);
        } else {
            // rather than drawing the ellipse at (x2-6*lw, y2-6*lw) we retreat down the
            // shaft of the line, so the ellipse is drawn at (x-6*lw, y-6*lw);
            double x = x2 - 4 * (x2 - x1) / d;
            double y = y2 - 4 * (y2 - y1) / d;

            at = AffineTransform.getTranslateInstance(x, y);
        }
        return at.createTransformedShape(arrowHeadEllipse).getBounds();
    }

    //==================================================================
    // Initial inner margins
    //==================================================================
    /**
* Returns the initial amount of blank space to place around the plot.<p>
*/
    @Override
    public Insets getInitialInnerMargin() {
        if (getPlotType() == 2) {
            int left, top, right, bottom;
            boolean showBaseline = false;
            if (!(yEncoder.getValueMap() instanceof ContinuousRangeToNumericMap)) {
                return super.getInitialInnerMargin();
            }

            top = 0;
            bottom = 0;
            left = 0;
            right = 0;

            double baseVal = getNeedleBaseValue();
            double min = ((ContinuousRangeToNumericMap) yEncoder.getValueMap()).getInputMin();
            double max = ((ContinuousRangeToNumericMap) yEncoder.getValueMap()).getInputMax();

            // values on both sides of the baseline leave room above and below
            if (min < baseVal && max > baseVal || min > baseVal && max < baseVal) {
                top = 5;
                bottom = 5;
                showBaseline = true;
            } else if (yEncoder.isReversed() ? max >= baseVal : max <= baseVal) {
                top = 0;
                bottom = 5;
            } else if (yEncoder.isReversed() ? min <= baseVal : min >= baseVal) {
                top = 5;
                bottom = 0;
            }

            left = 0;
            right = 5;

            // only update if autoBaseline was chosen
            if (autoBaseline) {
                baselineOn = showBaseline;
            }

            return new Insets(top, left, bottom, right);
        } else {
            return super.getInitialInnerMargin();
        }
    }

    /**
* Returns the legend label for this Overlay.
*
* @return the <code>legendLabel</code> String, if it exists; otherwise,
* returns the label or name of the Y column.<p>
*/
    @Override
    public String getLegendLabel() {
        String stmt = getStmt();
        if (stmt == null) {
            return super.getLegendLabel();
        }

        if (plotType == 4 || stmt.equalsIgnoreCase("DensityPlot") || stmt.equalsIgnoreCase("LoessPlot") || stmt.equalsIgnoreCase("RegressionPlot") || stmt.equalsIgnoreCase("PBSplinePlot")) {
            return super.getLegendLabel();
        } else {
            if (legendLabel != null) {
                return legendLabel;
            }
            ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(plotType == 6 ? 5 : 11);
            if (cmd.getLabel() != null) {
                return cmd.getLabel();
            } else {
                return cmd.getName();
            }
        }
    }

    public double getDiscreteOffset() {
        return discreteOffset;
    }

    public void setDiscreteOffset(double offset) {
        discreteOffset = offset;
    }

    private int getLastOccurringValueIndex(String value) {
        int n;
        Variable groupVar = connectRaw((short) 3);
        SASFormat format = getFormat(3);
        for (n = groupVar.getValueCount() - 1; n >= 0; n--) {
            String str = null;
            try {
                if (groupVar instanceof NumericVariable) {
                    double d = ((NumericVariable) groupVar).value.getValue(n);
                    if (format == null) {
                        str = DataModel.formatNumber(d);
                    } else {
                        str = format.format(new Double(d)).trim();
                    }
                } else if (groupVar instanceof StringVariable) {
                    String s = ((StringVariable) groupVar).value.getValue(n);
                    if (format == null) {
                        str = s;
                    } else {
                        str = format.format(s);
                    }
                }
            } catch (MissingValueException e) {
                String dm = (groupVar instanceof NumericVariable) ? StatGraph.missingOption : StatGraph.missingCharacter;
                if (missingGroupOn) {
                    if (format == null) {
                        str = dm;
                    } else {
                        String m;
                        if (groupVar instanceof NumericVariable) {
                            m = format.format(new Double(Double.NaN));
                            if (m != null) {
                                m = m.trim();
                            }
                        } else {
                            m = StringToNumericMap.trimTrailing(format.format(" "));
                        }

                        if (m != null && !m.equals(dm)) {
                            str = m;
                        } else {
                            str = dm;
                        }
                    }
                }
            }
            if (value.equals(str)) {
                return n;
            }
        }
        return -1;
    }

    private Color[] getGroupLineColors(String[] groups, Color[] lc) {
        // if a range group exists, we do not want to map groups
        if (getGroupRangeMapper() != null) {
            return lc;
        }
        // if the map group was not specified, or it was not specified as discrete, use the default
        if (!model.isAvailable(3) || !model.isAvailable(46)) {
            return lc;
        }
        // If there is just one group, use the default color
        // But if not discrete or there is a by-group indicated, assume that the colors are mapped
        if (lc.length > 1 && (lc.length != groups.length || isCombinedLegendForCAS())) {
            String[] values = getUniqueValues((short) 46);
            Color[] colors = new Color[groups.length];
            StringVectorVariable lineColorVar = (StringVectorVariable) connectCategory((short) 46, true);
            for (int i = 0; i < groups.length; i++) {
                int obs = getLastOccurringValueIndex(groups[i]);
                if (obs >= 0) {
                    try {
                        String v = ((StringVariable) lineColorVar).value.getValue(obs);
                        for (int j = 0; j < values.length; j++) {
                            if (values[j].equals(v)) {
                                colors[i] = lc[j];
                                break;
                            }
                        }
                    } catch (MissingValueException e) {
                    }
                }
            }
            return colors;
        } else {
            return lc;
        }
    }

    private int[] getGroupLinePatterns(String[] groups, int[] p) {
        // if the map group was not specified, use the default
        if (!model.isAvailable(3) || !model.isAvailable(36)) {
            return p;
        }
        // If there is just one group, use the default pattern
        // But if not discrete or there is a by-group indicated, assume that the patterns are mapped
        if (p.length > 1 && (p.length != groups.length || isCombinedLegendForCAS())) {
            String[] values = getUniqueValues((short) 36);
            int[] patterns = new int[groups.length];
            StringVectorVariable lineVar = (StringVectorVariable) connectCategory((short) 36, true);
            for (int i = 0; i < groups.length; i++) {
                int obs = getLastOccurringValueIndex(groups[i]);
                if (obs >= 0) {
                    try {
                        String v = ((StringVariable) lineVar).value.getValue(obs);
                        for (int j = 0; j < values.length; j++) {
                            if (values[j].equals(v)) {
                                patterns[i] = p[j];
                                break;
                            }
                        }
                    } catch (MissingValueException e) {
                    }
                }
            }
            return patterns;
        } else {
            return p;
        }
    }

    /**
* Get the marker color for the markers, used in determining the legend color
* @param groups ordered group values
* @param mc default marker color
* @return array of marker colors for use in Legend
*/
    private Color[] getGroupMarkerColors(String[] groups, Color[] mc) {
        // if a range group exists, we do not want to map groups
        if (getGroupRangeMapper() != null) {
            return mc;
        }
        // if the map group was not specified, or it was not specified as discrete, use the default
        if (!model.isAvailable(3) || !model.isAvailable(45)) {
            return mc;
        }
        // If there is just one group, use the default color
        // But if not discrete or there is a by-group indicated, assume that the colors are mapped
        if (mc.length > 1 && (mc.length != groups.length || isCombinedLegendForCAS())) {
            String[] values = getUniqueValues((short) 45);
            Color[] colors = new Color[groups.length];
            StringVectorVariable shapeColorVar = (StringVectorVariable) connectCategory((short) 45, true);
            for (int i = 0; i < groups.length; i++) {
                int obs = getLastOccurringValueIndex(groups[i]);
                if (obs >= 0) {
                    try {
                        String v = ((StringVariable) shapeColorVar).value.getValue(obs);
                        for (int j = 0; j < values.length; j++) {
                            if (values[j].equals(v)) {
                                colors[i] = mc[j];
                                break;
                            }
                        }
                    } catch (MissingValueException e) {
                    }
                }
            }
            return colors;
        } else {
            return mc;
        }
    }

    private Color[] getCombinedMarkerColor(String[] values, int[] shape, Color[] color, Color[] fColor) {
        int n = values.length;
        Color[] combinedColor = new Color[n];

        for (int i = 0; i < n; i++) {
            int s = shape[i % shape.length];
            if (Markers.isFilled(s)) {
                combinedColor[i] = fColor[i % fColor.length];
            } else if (useMarkerAttrsColor) {
                // use the default marker color
                combinedColor[i] = applyDataTransparency(defaultMarkerColor, markerTransparency);
            } else {
                combinedColor[i] = color[i % color.length];
            }
        }
        return combinedColor;
    }

    private int[] getModifiedMarkerShapes(int[] shapes) {
        if (shapes == null || shapes.length < 1) {
            return shapes;
        }

        int[] s = new int[shapes.length];

        // swap shapes 0 and 16 for their alternate forms 187 and 188
        for (int i = 0; i < shapes.length; i++) {
            if (shapes[i] == '\u0000') {
                s[i] = '\u00bb';
            } else if (shapes[i] == '\u0010') {
                s[i] = '\u00bc';
            } else {
                s[i] = shapes[i];
            }
        }
        return s;
    }

    public String[] getUniqueGroupRangeLabels(RangeColorMapper rcm, boolean userLabel) {
        StringVectorVariable svv = getRangeLabelVariable(rcm, (short) 3);
        // for each unique, set the label to the user label if userLabel == true
        String[] values = new String[svv.getUniqueValueCount()];
        for (int i = 0; i < values.length; i++) {
            try {
                if (userLabel) {
                    values[i] = rcm.getLabel(svv.uniqueValue.getValue(i));
                } else {
                    values[i] = svv.uniqueValue.getValue(i);
                }
            } catch (MissingValueException mve) {
                values[i] = "";
            }
        }
        return values;
    }

    /**
* get a reference to the color mapper
* @return RangeColorMapper
*/
    public RangeColorMapper getGroupRangeMapper() {
        RangeAttrMapper ram = null;
        if (hasAttrVar("GROUP")) {
            AttrMapper attrMapper = getAttrVarMapper("GROUP");
            if (attrMapper instanceof com.ralnoro.graphics.common.attrmap.RangeAttrMapper) {
                ram = (RangeAttrMapper) attrMapper;
            }
        }
        if (ram != null) {
            SASFormat fmt = model.getColumnFormat((short) 3);
            if (fmt == null) {
                fmt = DataModel.defaultFormat;
            }
            ram.createColorMapper(model.getColumnMin((short) 3), model.getColumnMax((short) 3), true, fmt);
            return ram.getRangeColorMapper();
        }
        return null;
    }

    private int[] getGroupMarkerSymbols(String[] groups, int[] s) {
        // if a range group exists, we do not want to map groups
        if (getGroupRangeMapper() != null) {
            return s;
        }
        // if the map group was not specified, or it was not specified as discrete, use the default
        if (!model.isAvailable(3) || !model.isAvailable(8)) {
            return s;
        }
        // If there is just one group, use the default symbol
        // But if not discrete or there is a by-group indicated, assume that the symbols are mapped
        if (s.length > 1 && (s.length != groups.length || isCombinedLegendForCAS())) {
            String[] values = getUniqueValues((short) 8);
            int[] symbols = new int[groups.length];
            StringVectorVariable shapeVar = (StringVectorVariable) connectCategory((short) 8, true);
            for (int i = 0; i < groups.length; i++) {
                int obs = getLastOccurringValueIndex(groups[i]);
                if (obs >= 0) {
                    try {
                        String v = ((StringVariable) shapeVar).value.getValue(obs);
                        for (int j = 0; j < values.length; j++) {
                            if (values[j].equals(v)) {
                                symbols[i] = s[j];
                                break;
                            }
                        }
                    } catch (MissingValueException e) {
                    }
                }
            }
            return symbols;
        } else {
            return s;
        }
    }
    /**
* Returns whether the specified <code>attrType</code> has a legend.
*/
    @Override
    public boolean hasLegend(int attrType) {
        switch (attrType) {
            case 0:
                return true;
            case 1:
            case 2:
            case 3:
            case 9:
                return defaultMarkerShape >= 0 || shapeVar != null;
            case 4:
            case 5:
            case 6:
            case 10:
                return getPlotType() != 0;
            case 7:
                return isFillOn() || hasSpecLimits();
            default:
                return false;
        }
    }

    @Override
    protected int fixDefaultAttrType(int attrType) {
        if (attrType != 0) {
            return attrType;
        } else if (fillOn) {
            return 11;
        } else if (defaultMarkerShape < 0) {
            return 10;
        } else if (filledOutlinedMarker) {
            return getPlotType() != 0 ? 15 : 14;
        } else {
            return getPlotType() != 0 ? 13 : 9;
        }
    }

    @Override
    protected void applyDataSkin(LegendItem[] items) {
        if (skinType == 0) {
            return;
        }
        Image legendSkin = loadLegendSkinImage();
        Image[] legendPixelBender = loadLegendPixelBenderImages(networkRoot, skinType, 4);

        for (int i = 0; i < items.length; i++) {
            items[i].setPixelBenderImages(legendPixelBender);
            items[i].setSkinType(skinType);
            items[i].setSkinImage(legendSkin);
        }
    }

    @Override
    protected void applyFillTransparency(LegendItem[] items) {
        if (fillOn && useFillTransparency) {
            for (int i = 0; i < items.length; i++) {
                FillAttrs fa = new FillAttrs();
                fa.setColor(applyDataTransparency(items[i].getSymbolAttrs().getColor(), fillStyle.getTransparency()));
                items[i].setSymbolAttrs(fa);
            }
        }
    }

    @Override
    protected void applyLineTransparency(LegendItem[] items) {
        if (getPlotType() != 0 && !fillOn && useDataTransparency) {
            for (int i = 0; i < items.length; i++) {
                LineAttrs old = (defaultMarkerShape >= 0 ? (LineAttrs) items[i].getSecondarySymbolAttrs() : (LineAttrs) items[i].getSymbolAttrs());
                LineAttrs la = new LineAttrs();
                la.setColor(applyDataTransparency(old.getColor()));
                la.setLinePattern(old.getLinePattern());
                la.setWidth(old.getWidth());

                if (defaultMarkerShape >= 0) {
                    items[i].setSecondarySymbolAttrs(la);
                } else {
                    items[i].setSymbolAttrs(la);
                }
            }
        }
    }
}
