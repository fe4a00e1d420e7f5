package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.legend.LegendItem;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Overlay that plots data as lines, markers, or both, optionally with a fill,
 * and builds the matching legend entries.
 */
public class LineChartOverlay extends Overlay {

    protected ColorEncoder colorEncoder;
    protected ColorEncoder lineColorEncoder;
    protected LineEncoder lineEncoder;
    protected ShapeEncoder shapeEncoder;
    protected ColorEncoder shapeColorEncoder;
    protected ColorEncoder shapeFillColorEncoder;

    private NetworkRoot networkRoot;

    protected Variable groupVar;
    protected Variable gIndexVar;
    protected Variable lineColorVar;
    protected Variable lineVar;
    protected Variable shapeVar;
    protected Variable shapeColorVar;

    private boolean fillOn = false;
    private boolean lineOn = true;
    private boolean markerOn = false;

    private FillAttrs fillStyle = new FillAttrs();
    private LineAttrs lineStyle = new LineAttrs();
    private MarkerAttrs markerStyle = new MarkerAttrs();

    private boolean filledOutlinedMarker = false;
    private FillAttrs markerFillStyle = new FillAttrs();
    private LineAttrs markerOutlineStyle = new LineAttrs();

    private boolean useMarkerAttrsColor = false;
    private boolean useMarkerOutlineAttrsThickness = false;

    private boolean gradientColor = false;

    private Color[] getGroupColors(int role) {

        // A gradient uses one color for every group, taken from the fill style with data
        // transparency applied.
        if (gradientColor) {
            return new Color[]{applyDataTransparency(fillStyle.getColor())};
        }

        DiscreteAttrMapper vm = hasAttrVar("GROUP") ? (DiscreteAttrMapper) getAttrVarMapper("GROUP") : null;

        StringVariable colorV = null;
        HashMap ht = null;
        Color[] cl = null;
        String[] values = null;

        // In OLAP mode several values can share one top-level value. Only the first color seen for
        // each top-level value is kept. The result is sized to the group values, and slots past
        // the distinct top-level count stay null.
        if (StatGraph.isOLAP()) {
            values = getUniqueValues((short) 46);
            ht = colorEncoder.colorList;
            cl = new Color[getGroupValues().length];
            ArrayList gValues = new ArrayList();
            int cnt = 0;
            for (int i = 0; i < values.length; i++) {
                String str = getTopLevelValue(values[i]);
                if (!gValues.contains(str)) {
                    cl[cnt++] = (Color)ht.get(values[i]);
                    gValues.add(str);
                }
            }
            return cl;
        }

        ColorAttr defaultAttr = null;
        switch (role) {
            case 6:
                colorV = (StringVariable) connectCategory((short) 6, true);
                ht = colorEncoder.colorList;
                cl = colorEncoder.colorArray;
                values = getUniqueValues((short) 6);
                defaultAttr = fillStyle;
                break;
            case 45:
                colorV = (StringVariable) connectCategory((short) 45, true);
                ht = shapeColorEncoder.colorList;
                cl = shapeColorEncoder.colorArray;
                values = getUniqueValues((short) 45);
                defaultAttr = markerStyle;
                break;
            case 46:
                colorV = (StringVariable) connectCategory((short) 46, true);
                ht = lineColorEncoder.colorList;
                cl = lineColorEncoder.colorArray;
                values = getUniqueValues((short) 46);
                defaultAttr = lineStyle;
                break;
            case 69:
                colorV = (StringVariable) connectCategory((short) 69, true);
                ht = shapeFillColorEncoder.colorList;
                cl = shapeFillColorEncoder.colorArray;
                values = getUniqueValues((short) 69);
                defaultAttr = markerFillStyle;
                break;
            case 70:
                // Role 70 reuses the role 45 category and encoder colors but pairs them with the
                // marker outline style, whose transparency is reapplied at the fallback.
                colorV = (StringVariable) connectCategory((short) 45, true);
                ht = shapeColorEncoder.colorList;
                cl = shapeColorEncoder.colorArray;
                values = getUniqueValues((short) 45);
                defaultAttr = markerOutlineStyle;
                break;
        }

        NumericVectorVariable indexV = (gIndexVar == null) ? null :
                (NumericVectorVariable) connectRaw((short) 44);

        if (indexV != null && getGroupOrder() != 0 &&
                getGroupOrder() != 3) {

            Variable rawGroup = connectRaw((short) 3);
            Variable fmtGroup = connectCategory((short) 3, true);

            VariableProcessor vp = new VariableProcessor();
            vp.addVariable(colorV);
            vp.addVariable(indexV);
            vp.addVariable(rawGroup);
            vp.addVariable(fmtGroup);

            // Group order 1 sorts with mode 1, and any other order sorts with mode 2. Numeric
            // group variables sort on raw values, and other group variables sort on formatted
            // text.
            int sort = (getGroupOrder() == 1) ? 1 : 2;

            if (groupVar instanceof NumericVariable) {
                vp.setSort(rawGroup, sort);
            }
            else vp.setSort(fmtGroup, sort);

            // When missing groups are off, rows whose raw group value is missing are excluded.
            if (!missingGroupOn) {
                vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
            }
        }

        Color[] colors = new Color[values.length];
        for (int i = 0; i < values.length; i++) {
            String gval = values[i];
            if (vm != null) {
                Color c = null;
                // The style's transparency is the default. Mapper transparency replaces it unless
                // the fill or marker transparency flag is set. Roles 46 and 70 always keep the
                // style value.
                double tr = defaultAttr.getTransparency();
                switch (role) {
                    case 6:
                        c = vm.getFillColor(gval);
                        if (!useFillTransparency)
                            tr = vm.getFillTransparency(gval);
                        break;
                    case 45:
                        c = vm.getMarkerColor(gval);
                        if (!useMarkerTransparency)
                            tr = vm.getMarkerTransparency(gval);
                        break;
                    case 46:
                    case 70:
                        c = vm.getLineColor(gval);
                        break;
                    case 69:
                        c = vm.getFillColor(gval);
                        if (!useMarkerTransparency)
                            tr = vm.getMarkerTransparency(gval);
                        break;
                }
                // A null mapper color leaves the slot empty so the encoder fallback below fills
                // it.
                if (c != null) colors[i] = applyDataTransparency(c, tr);
            }
            if (colors[i] == null) {
                if (indexV == null) {
                    colors[i] = (Color) ht.get(gval);
                    if (role == 70)
                        colors[i] = applyNewTransparency(colors[i], defaultAttr.getTransparency());
                }
                else {
                    // When the group order is 3, the position is read from the opposite end of the
                    // unique values, so item i takes the observation of value n-1-i.
                    int obs = (groupOrder == 3) ?
                            colorV.getFirstOccurringValueIndex(values.length - 1 - i) :
                            colorV.getFirstOccurringValueIndex(i);
                    try {
                        // Index values are 1-based and wrap around the encoder's color array. For
                        // example, index 5 with three colors gives 4 % 3 = 1, the second color. A
                        // missing index falls back to the role's default style color.
                        int idx = (int) ((NumericVariable)indexV).value.getValue(obs) - 1;
                        colors[i] = applyDataTransparency(cl[idx % cl.length], defaultAttr.getTransparency());
                    } catch (MissingValueException e) {
                        colors[i] = applyDataTransparency(defaultAttr);
                    }
                }
            }
        }
        return colors;
    }

    private int[] getGroupPatterns() {
        // In OLAP mode only the first pattern seen for each top-level value is kept. Slots past
        // the distinct top-level count remain 0.
        if (StatGraph.isOLAP()) {
            LineAttrs[] ll = lineEncoder.styleArray;
            HashMap ht = lineEncoder.styleList;
            String[] values = getUniqueValues((short) 36);
            int[] pattern = new int[getGroupValues().length];
            ArrayList gValues = new ArrayList();
            int cnt = 0;
            for (int i = 0; i < values.length; i++) {
                String str = getTopLevelValue(values[i]);
                if (!gValues.contains(str)) {
                    pattern[cnt++] = ((LineAttrs)ht.get(values[i])).getLinePattern();
                    gValues.add(str);
                }
            }
            return pattern;
        }

        StringVariable lineV = (StringVariable) connectCategory((short) 36, true);

        NumericVectorVariable indexV = (gIndexVar == null) ? null :
                (NumericVectorVariable) connectRaw((short) 44);

        if (indexV != null && getGroupOrder() != 0 &&
                getGroupOrder() != 3) {

            Variable rawGroup = connectRaw((short) 3);
            Variable fmtGroup = connectCategory((short) 3, true);

            VariableProcessor vp = new VariableProcessor();
            vp.addVariable(lineV);
            vp.addVariable(indexV);
            vp.addVariable(rawGroup);
            vp.addVariable(fmtGroup);

            int sort = (getGroupOrder() == 1) ? 1 : 2;

            if (groupVar instanceof NumericVariable) {
                vp.setSort(rawGroup, sort);
            }
            else vp.setSort(fmtGroup, sort);

            if (!missingGroupOn) {
                vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
            }
        }

        LineAttrs[] ll = lineEncoder.styleArray;
        HashMap ht = lineEncoder.styleList;
        String[] values = getUniqueValues((short) 36);
        int[] pattern = new int[values.length];

        for (int i = 0; i < values.length; i++) {
            // The value -1 means the attribute map supplied no pattern, which triggers the encoder
            // fallback.
            pattern[i] = -1;
            String gval = values[i];
            if (hasAttrVar("GROUP")) {
                DiscreteAttrMapper vm = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
                pattern[i] = vm.getLinePattern(gval);
            }
            if (pattern[i] == -1) {
                if (indexV == null) {
                    pattern[i] = ((LineAttrs)ht.get(gval)).getLinePattern();
                }
                else {
                    // When the group order is 3, the position is read from the opposite end of the
                    // unique values, so item i takes the observation of value n-1-i.
                    int obs = (groupOrder == 3) ?
                            lineV.getFirstOccurringValueIndex(values.length - 1 - i) :
                            lineV.getFirstOccurringValueIndex(i);
                    try {
                        // Index values are 1-based and wrap around the encoder's style array. For
                        // example, index 4 with three styles gives 3 % 3 = 0, the first style. A
                        // missing index falls back to the overlay's line pattern.
                        int idx = (int) ((NumericVariable)indexV).value.getValue(obs) - 1;
                        pattern[i] = ll[idx % ll.length].getLinePattern();
                    } catch (MissingValueException e) {
                        pattern[i] = lineStyle.getLinePattern();
                    }
                }
            }
        }
        return pattern;
    }

    /**
     * Response colors come straight from the encoder's value map, with no attribute map or index
     * variable involved.
     */
    private Color[] getResponseColors(int role) {
        HashMap ht = null;
        String[] values = null;

        switch (role) {
          case 6:
            ht = colorEncoder.colorList;
            values = getUniqueValues((short) 6);
            break;
          case 45:
            ht = shapeColorEncoder.colorList;
            values = getUniqueValues((short) 45);
            break;
          case 70:
            ht = shapeColorEncoder.colorList;
            values = getUniqueValues((short) 45);
            break;
          case 46:
            ht = lineColorEncoder.colorList;
            values = getUniqueValues((short) 46);
            break;
          case 69:
            ht = shapeFillColorEncoder.colorList;
            values = getUniqueValues((short) 69);
            break;
        }

        Color[] colors = new Color[values.length];
        for (int i = 0; i < values.length; i++) {
            colors[i] = (Color)ht.get(values[i]);
            if (role == 70)
                colors[i] = applyNewTransparency(colors[i], markerOutlineStyle.getTransparency());
        }
        return colors;
    }

    private int[] getResponsePatterns() {
        HashMap ht = lineEncoder.styleList;
        String[] values = getUniqueValues((short) 36);
        int[] pattern = new int[values.length];

        for (int i = 0; i < values.length; i++) {
            pattern[i] = ((LineAttrs)ht.get(values[i])).getLinePattern();
        }
        return pattern;
    }

    private int[] getResponseShapes() {
        int[] shapes = new int[0];
        HashMap ht = shapeEncoder.shapeList;
        String[] values = getUniqueValues((short) 8);
        shapes = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            shapes[i] = ((Integer)ht.get(values[i])).intValue();
        }
        return shapes;
    }

    /**
     * Filled shapes take the fill color. Other shapes take either the marker style color or the
     * plain marker color. Every input array is cycled by index, so shorter arrays repeat.
     */
    private Color[] getCombinedMarkerColor(String[] values, int[] shape, Color[] color, Color[] fColor) {
        int n = values.length;
        Color[] combinedColor = new Color[n];
        for (int i = 0; i < n; i++) {
            int s = shape[i % shape.length];
            if (Markers.isFilled(s)) combinedColor[i] = fColor[i % fColor.length];
            else {
                if (useMarkerAttrsColor)
                    combinedColor[i] = applyDataTransparency(markerStyle.getColor(), markerStyle.getTransparency());
                else
                    combinedColor[i] = color[i % color.length];
            }
        }
        return combinedColor;
    }

    // Swaps shapes 0 and 16 for the variants used with filled, outlined markers.
    private int[] getModifiedMarkerShapes(int[] shapes) {
        // Null or empty input is returned as is. Otherwise a new array is built and the argument
        // is left unchanged.
        if (shapes == null || shapes.length < 1) {
            return shapes;
        }
        int[] s = new int[shapes.length];
        for (int i = 0; i < shapes.length; i++) {
            if (shapes[i] == 0)
                s[i] = 187;
            else if (shapes[i] == 16)
                s[i] = 188;
            else
                s[i] = shapes[i];
        }
        return s;
    }

    @Override
    public boolean hasLegend(int attrType) {
        // Types 0, 4, 5, 6 and 10 always get a legend. Types 7 and 11 need the fill, and types 1,
        // 2, 3 and 9 need markers.
        switch (attrType) {
            case 0:
            case 4:
            case 5:
            case 6:
            case 10:
                return true;
            case 7:
            case 11:
                return fillOn;
            case 1:
            case 2:
            case 3:
            case 9:
                return markerOn;
            default:
                return false;
        }
    }

    @Override
    protected int fixDefaultAttrType(int attrType) {
        // This method only resolves type 0. Fill takes priority over markers, and lines off gives
        // the marker-only or fill-only type. For example, markers with lines and filled outlined
        // markers resolve to 15. Lines alone resolve to 10.
        if (attrType != 0)
            return attrType;
        if (fillOn)
            return lineOn ? 11 : 7;
        else if (markerOn) {
            if (filledOutlinedMarker) {
                return lineOn ? 15 : 14;
            }
            return lineOn ? 13 : 9;
        }
        return 10;
    }

    @Override
    protected void applyDataSkin(LegendItem[] items) {
        // No skin is applied when neither markers nor lines are drawn, or when the skin type is 0.
        if ((!markerOn && !lineOn) || (skinType == 0)) return;
        java.awt.Image legendSkin = loadLegendSkinImage();
        java.awt.Image[] legendPixelBender = loadLegendPixelBenderImages(networkRoot, skinType, 4);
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
                // Each item gets a fresh FillAttrs carrying only the recolored fill. Other fill
                // settings on the old symbol are not copied.
                FillAttrs fa = new FillAttrs();
                fa.setColor(applyDataTransparency(items[i].getSymbolAttrs().getColor(), fillStyle.getTransparency()));
                items[i].setSymbolAttrs(fa);
            }
        }
    }

    @Override
    protected void applyLineTransparency(LegendItem[] items) {
        if (lineOn && !fillOn && useDataTransparency) {
            for (int i = 0; i < items.length; i++) {
                // When markers are drawn, the line sits in the secondary symbol. Without markers
                // it is the primary symbol.
                LineAttrs old = (markerOn) ? (LineAttrs) items[i].getSecondarySymbolAttrs() :
                        (LineAttrs) items[i].getSymbolAttrs();
                // A new LineAttrs copies the pattern and width so that only the color changes.
                LineAttrs la = new LineAttrs();
                la.setColor(applyDataTransparency(old.getColor()));
                la.setLinePattern(old.getLinePattern());
                la.setWidth(old.getWidth());
                if (markerOn) items[i].setSecondarySymbolAttrs(la);
                else items[i].setSymbolAttrs(la);
            }
        }
    }

    @Override
    protected void applyMarkerTransparency(LegendItem[] items) {
        if (markerOn && !fillOn && (useMarkerTransparency || useDataTransparency)) {
            for (int i = 0; i < items.length; i++) {
                MarkerAttrs old = (MarkerAttrs) items[i].getSymbolAttrs();
                MarkerAttrs ma = new MarkerAttrs();
                ma.setColor(applyDataTransparency(old.getColor(), markerStyle.getTransparency()));
                ma.setShape(old.getShape());
                ma.setSize(old.getSize());
                ma.setWeight(old.getWeight());

                LineAttrs la = items[i].getMarkerOutlineAttrs();
                // The marker outline is recolored only under data transparency.
                // Marker-transparency-only mode leaves it untouched.
                if (la != null && useDataTransparency) {
                    LineAttrs newLa = new LineAttrs();
                    newLa.setColor(applyDataTransparency(la.getColor()));
                    newLa.setWidth(la.getWidth());
                    items[i].setMarkerOutlineAttrs(newLa);
                }
                items[i].setSymbolAttrs(ma);
            }
        }
    }

    @Override
    public LegendItem[] getLegendItems(int attrType) {
        // The data skin is checked before any legend items are built.
        if (skinType != 0) checkDataSkin();
        // An attribute map that supplies legend entries overrides all logic below, using the
        // resolved default type.
        if (isLegendEntryFromAttrMap("GROUP")) {
            return getLegendItemsWithAttrMap(fixDefaultAttrType(attrType));
        }
        String[] values;

        // Marker shape, marker color, line color and line pattern legends list that variable's own
        // values when it is set. Otherwise they list the group values.
        switch (attrType) {
            case 1:
                if (shapeVar != null) values = getUniqueValues((short) 8);
                else values = getGroupValues();
                break;
            case 3:
                if (shapeColorVar != null) values = getUniqueValues((short) 45);
                else values = getGroupValues();
                break;
            case 4:
                if (lineColorVar != null) values = getUniqueValues((short) 46);
                else values = getGroupValues();
                break;
            case 5:
                if (lineVar != null) values = getUniqueValues((short) 36);
                else values = getGroupValues();
                break;
            default:
                values = getGroupValues();
        }

        // No values, or a single null value, produce one entry labeled with the legend label.
        if (values == null || values.length == 0 ||
                (values.length == 1 && values[0] == null))
            values = new String[]{getLegendLabel()};

        int[] shape = getMarkerShapes();
        // The shape substitution must run before the shapes are used both for legend symbols and
        // for choosing combined colors.
        if (filledOutlinedMarker) shape = getModifiedMarkerShapes(shape);

        // Types 10, 4 and 5 describe lines only, so they never draw markers.
        boolean lineOnly = ((attrType == 10) ||
                (attrType == 4) || (attrType == 5));

        // An empty shape array always takes this branch, so the marker branch below never computes
        // a modulo by zero length.
        if (shape.length == 0 || lineOnly || fillOn) {

            Color[] lcolor = getLineColors();
            int[] pattern = getLinePatterns();
            int[] width = getLineWidths();
            Color[] fcolor = getFillColors();

            int n = values.length;
            LegendItem[] entries = new LegendItem[n];

            for (int i = 0; i < n; i++) {
                LineAttrs attr = null;
                // Line attributes are built only when color, pattern and width all have values.
                // Otherwise the entry carries no line.
                if (lcolor.length > 0 && pattern.length > 0 && width.length > 0) {
                    attr = new LineAttrs();
                    attr.setColor(lcolor[i % lcolor.length]);
                    attr.setLinePattern(pattern[i % pattern.length]);
                    attr.setWidth(width[i % width.length]);
                }
                // When fill colors exist, the entry pairs the fill with the line. Otherwise it is
                // a line-only item.
                if (fcolor.length > 0) {
                    FillAttrs fillattr = new FillAttrs();
                    fillattr.setColor(fcolor[i % fcolor.length]);
                    entries[i] = new LegendItem(fillattr, attr, values[i], null);
                }
                else
                    entries[i] = new LegendItem(attr, null, values[i], null, null, skinType, false);
            }
            return entries;
        }

        java.awt.Image[] legendPixelBender = loadLegendPixelBenderImages(networkRoot, skinType, 4);
        int[] size = getMarkerWidths();
        int[] weight = getMarkerWeights();
        Color[] color = getMarkerColors();

        Color[] lcolor = getLineColors();
        int[] pattern = getLinePatterns();
        int[] width = getLineWidths();
        int[] mWidth = getMarkerLineWidths();

        Color[] olcolor = null;

        // The outline colors are read only here and used only inside the matching
        // filledOutlinedMarker block below, so they are never null when used.
        if (filledOutlinedMarker) {
            olcolor = getMarkerOutlineColors();
            Color[] fcolor = getMarkerFillColors();
            // The marker color array is replaced per value, so filled shapes show the fill color.
            color = getCombinedMarkerColor(values, shape, color, fcolor);
        }

        int n = values.length;
        LegendItem[] entries = new LegendItem[n];

        for (int i = 0; i < n; i++) {
            MarkerAttrs attr = new MarkerAttrs();
            attr.setShape(shape[i % shape.length]);
            if (color.length > 0) attr.setColor(color[i % color.length]);
            if (size.length > 0) attr.setSize(size[i % size.length]);
            if (weight.length > 0) attr.setWeight(weight[i % weight.length]);

            // A line is attached only when all three line arrays are non-empty. Otherwise the
            // entry shows the marker alone.
            if (lcolor.length > 0 && pattern.length > 0 && width.length > 0) {
                LineAttrs attr2 = new LineAttrs();
                attr2.setColor(lcolor[i % lcolor.length]);
                attr2.setLinePattern(pattern[i % pattern.length]);
                attr2.setWidth(width[i % width.length]);
                entries[i] = new LegendItem(attr, attr2, values[i], null, null, skinType, false);
                entries[i].setPixelBenderImages(legendPixelBender);
            }
            else {
                entries[i] = new LegendItem(attr, null, values[i], null, null, skinType, legendPixelBender);
            }

            if (filledOutlinedMarker) {
                LineAttrs outlineAttrs = null;
                int s = shape[i % shape.length];
                // Only filled shapes get an outline. Its width comes from the outline style when
                // that flag is set, and otherwise from the per-value marker line width.
                if (Markers.isFilled(s)) {
                    outlineAttrs = new LineAttrs();
                    outlineAttrs.setColor(olcolor[i % olcolor.length]);
                    if (useMarkerOutlineAttrsThickness)
                        outlineAttrs.setWidth(markerOutlineStyle.getWidth());
                    else
                        outlineAttrs.setWidth(mWidth[i % mWidth.length]);
                    entries[i].setMarkerOutlineAttrs(outlineAttrs);
                }
            }
        }
        return entries;
    }
}
