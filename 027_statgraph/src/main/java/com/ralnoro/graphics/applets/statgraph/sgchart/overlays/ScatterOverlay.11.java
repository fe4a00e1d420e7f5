package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.common.attrmap.AttrMapper;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.attrmap.RangeColorMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;

import java.awt.Color;
import java.util.HashMap;

public class ScatterOverlay extends SpecLimitsOverlay
{
    protected int plotType = 0;
    protected int defaultMarkerWeight = 0;
    protected short defaultMarkerShape = 0;

    protected Color defaultMarkerColor = new Color(132, 182, 148);

    protected double markerTransparency = -1;

    protected LineAttrs lineStyle = new LineAttrs();
    protected boolean labelsAsMarkers = false;
    protected TextStyle markerCharacterStyle = new TextStyle();

    protected boolean useLabelColor = false;

    protected int useErrorBarStyle = 0;

    protected boolean useCurveLabelColor = false;

    protected ColorEncoder shapeColorEncoder;
    protected ShapeEncoder shapeEncoder;
    protected ColorEncoder shapeFillColorEncoder;
    private String[] multiResponseLabels = null;
    private int connectOrder = 0;

    private FillAttrs markerFillStyle = new FillAttrs();
    private LineAttrs markerOutlineStyle = new LineAttrs();

    private boolean useMarkerOutlineAttrsColor = false;

    private boolean useMarkerOutlineAttrsThickness = false;

    // LINETHICKNESS
    private double minThickness = 1;
    /**
     * Scaled thickness widths are clamped between minThickness and this value.
     */
    private double maxThickness = 10;
    /**
     * NaN means no explicit maximum, in which case the thickness column's largest value is used.
     */
    private double thicknessMaxResponse = Double.NaN;

    /**
     * When true, unique values for every role are ordered by the group role.
     */
    private boolean groupOrderForAllRoles = true;

    private Variable shapeColorVar;
    private Variable shapeFillColorVar;
    private Variable cIndexVar;

    private Variable shapeVar;
    private Variable sIndexVar;

    private Variable sizeVar;

    private Variable lineVar;
    private Variable lineColorVar;
    private Variable groupVar;

    private Variable scIndexVar;
    private Variable thicknessVar;

    /**
     * Returns the marker or dot colors for this overlay
     *
     * @return an array of markers based on marker colors
     */
    @SuppressWarnings("null")
    public Color[] getMarkerColors()
    {
        // A gradient marker color, or a missing color variable or encoder, yields a single color.
        // Otherwise there is one entry per unique marker color value, in getMarkerColorValues
        // order. A value absent from the encoder list gives a null entry.
        Color[] mc;

        if (shapeColorVar == null || shapeColorEncoder == null || isGradientMarkerColor())
        {
            // no "colors" encoding, use marker style
            mc = new Color[1];

            Color markerColor;
            if (labelsAsMarkers)
                markerColor = markerCharacterStyle.getColor();
            else
            {
                markerColor = defaultMarkerColor;
            }
            mc[0] = applyDataTransparency(markerColor, markerTransparency);
            return mc;
        }

        // Index variables take precedence over the range and discrete mappers.
        if (cIndexVar != null || scIndexVar != null)
            mc = getIndexedColors((short)45);
        else
        {
            RangeColorMapper rcm = getGroupRangeMapper();
            if (rcm != null)
            {
                String[] values = getUniqueGroupRangeLabels(rcm, false);
                mc = new Color[values.length];

                for (int i = 0; i < values.length; i++)
                    mc[i] = rcm.getMappedMarkerAttrs(values[i]).getColor();
            }
            else
            {
                DiscreteAttrMapper attrMapper = null;

                // A MARKERCOLORGROUP mapper takes precedence over the GROUP mapper.
                if (hasAttrVar("MARKERCOLORGROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERCOLORGROUP");
                else if (hasAttrVar("GROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");

                HashMap ht = shapeColorEncoder.colorList;
                String[] values = getMarkerColorValues();
                mc = new Color[values.length];

                for (int i = 0; i < values.length; i++)
                {
                    Color c;
                    if (attrMapper != null)
                    {
                        if ((c = attrMapper.getMarkerColor(values[i])) != null)
                        {
                            // With useMarkerTransparency set, the overlay transparency replaces
                            // the mapper's per-value transparency.
                            if (useMarkerTransparency)
                                // change alpha
                                mc[i] = applyDataTransparency(c, markerTransparency);
                            else
                                mc[i] = applyDataTransparency(c, attrMapper.getMarkerTransparency(values[i]));
                        }
                        else
                            mc[i] = (Color)ht.get(values[i]);
                    }
                    else
                        mc[i] = (Color)ht.get(values[i]);
                }
            }
            return mc;
        }

        return mc;
    }

    /**
     * Returns the text or label colors for this overlay
     *
     * @return an array of markers based on text colors
     */
    public Color[] getTextColors()
    {
        // Only a GROUP mapper is consulted here, and the array length follows getGroupValues
        // rather than the marker color values.
        Color[] tc;

        if (shapeColorVar == null || shapeColorEncoder == null || isGradientMarkerColor())
            return new Color[]
                   {
                    applyDataTransparency(markerCharacterStyle.getColor())
                   };

        DiscreteAttrMapper attrMapper = null;

        if (hasAttrVar("GROUP"))
            attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");

        HashMap ht = shapeColorEncoder.colorList;
        Color[] cl = shapeColorEncoder.colorArray;

        String[] values = getGroupValues();
        tc = new Color[values.length];

        Color c;
        for (int i = 0; i < values.length; i++)
        {
            if (attrMapper != null)
            {
                if ((c = attrMapper.getTextColor(values[i])) != null)
                    tc[i] = applyDataTransparency(c);
                else
                    tc[i] = (Color)ht.get(values[i]);
            }
            else
            {
                if (cIndexVar != null)
                {
                    // Position i in the group values is used as the category index of the color
                    // variable.
                    StringVariable tv = (StringVariable)shapeColorVar;
                    NumericVariable tmp = (NumericVariable)cIndexVar;

                    // retrieves first observation index for the given
                    // category index
                    int obs = tv.getFirstOccurringValueIndex(i);
                    // A missing index value leaves this text color null.
                    try
                    {
                        // Index values are 1-based, and the modulo wraps them onto the encoder
                        // palette. With 7 colors, an index of 9 becomes 8 % 7 = 1.
                        int idx = (int)tmp.value.getValue(obs) - 1; // convert 1-based
                        // to 0-based
                        tc[i] = applyDataTransparency(cl[idx % cl.length]);
                    }
                    catch (MissingValueException mve)
                    {
                    }
                }
                else
                    tc[i] = (Color)ht.get(values[i]);
            }
        }

        return tc;
    }

    /**
     * Returns the marker fill colors for this overlay
     *
     * @return an array of markers based on marker fill colors
     */
    @SuppressWarnings("null")
    public Color[] getMarkerFillColors()
    {
        // Follows getMarkerColors but uses the fill variable, the fill encoder and the mapper's
        // fill color. Index variables still take precedence.
        Color[] mc;

        if (shapeFillColorVar == null || shapeFillColorEncoder == null || isGradientMarkerColor())
        {
            // no "colors" encoding, use marker style
            mc = new Color[1];
            mc[0] = applyDataTransparency(markerFillStyle.getColor(), markerTransparency);
            return mc;
        }

        if (cIndexVar != null || scIndexVar != null)
            mc = getIndexedColors((short)69);
        else
        {
            RangeColorMapper rcm = getGroupRangeMapper();
            if (rcm != null)
            {
                String[] values = getUniqueGroupRangeLabels(rcm, false);
                mc = new Color[values.length];

                for (int i = 0; i < values.length; i++)
                    mc[i] = rcm.getMappedMarkerAttrs(values[i]).getColor();
            }
            else
            {
                DiscreteAttrMapper attrMapper = null;

                if (hasAttrVar("MARKERCOLORGROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERCOLORGROUP");
                else if (hasAttrVar("GROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
                HashMap ht = shapeFillColorEncoder.colorList;
                String[] values = getMarkerFillColorValues();
                mc = new Color[values.length];

                for (int i = 0; i < values.length; i++)
                {
                    Color c;
                    if (attrMapper != null)
                    {
                        if ((c = attrMapper.getFillColor(values[i])) != null)
                        {
                            if (useMarkerTransparency)
                                // change alpha
                                mc[i] = applyDataTransparency(c, markerTransparency);
                            else
                                mc[i] = applyDataTransparency(c, attrMapper.getMarkerTransparency(values[i]));
                        }
                        else
                            mc[i] = (Color)ht.get(values[i]);
                    }
                    else
                        mc[i] = (Color)ht.get(values[i]);
                }
            }
        }

        return mc;
    }

    /**
     * Returns the outline colors for all markers
     *
     * @return an array of markers based on outline colors
     */
    @SuppressWarnings("null")
    public Color[] getMarkerOutlineColors()
    {
        // useMarkerOutlineAttrsColor forces the single outline-style color even when a color
        // variable exists.
        Color[] mc;

        if (useMarkerOutlineAttrsColor || shapeColorVar == null || shapeColorEncoder == null || isGradientMarkerColor())
        {
            // no "colors" encoding, use marker outline style
            mc = new Color[1];
            if (useMarkerOutlineAttrsColor || isGradientMarkerColor())
            {
                Color markerColor;
                markerColor = markerOutlineStyle.getColor();
                mc[0] = markerColor;
            }
            else
                mc[0] = markerOutlineStyle.getColor();
            mc[0] = applyDataTransparency(mc[0], markerTransparency);
            return mc;
        }

        if (cIndexVar != null || scIndexVar != null)
            mc = getIndexedColors((short)70);
        else
        {
            RangeColorMapper rcm = getGroupRangeMapper();
            if (rcm != null)
            {
                String[] values = getUniqueGroupRangeLabels(rcm, false);
                mc = new Color[values.length];

                for (int i = 0; i < values.length; i++)
                    mc[i] = rcm.getMappedMarkerAttrs(values[i]).getColor();
            }
            else
            {
                DiscreteAttrMapper attrMapper = null;

                if (hasAttrVar("MARKERCOLORGROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERCOLORGROUP");
                else if (hasAttrVar("GROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");

                HashMap ht = shapeColorEncoder.colorList;
                String[] values = getMarkerColorValues();
                mc = new Color[values.length];

                for (int i = 0; i < values.length; i++)
                {
                    Color c;
                    if (attrMapper != null)
                    {
                        // Outline colors always take the overlay markerTransparency and ignore any
                        // per-value transparency from the mapper.
                        if ((c = attrMapper.getLineColor(values[i])) != null)
                            mc[i] = applyDataTransparency(c, markerTransparency);
                        else
                            // assign color with new transparency
                            mc[i] = applyNewTransparency((Color)ht.get(values[i]), markerTransparency);
                    }
                    else
                        mc[i] = applyNewTransparency((Color)ht.get(values[i]), markerTransparency);
                }
            }
        }

        return mc;
    }

    /**
     * Returns the marker shapes for this overlay
     *
     * @return an array of markers based on marker shape encoding
     */
    @Override
    public int[] getMarkerShapes()
    {
        // Spec limits override all shape encoding.
        if (hasSpecLimits())
            return super.getMarkerShapes();

        int[] ms;

        if (shapeVar == null || shapeEncoder == null)
        {
            // no marker shape encoding, use marker style
            if (isLabelsAsMarkers())
            {
                // When labels replace markers, a single fixed shape code is reported.
                ms = new int[1];
                ms[0] = 19;
            }
            else
            {
                if (defaultMarkerShape < 0)
                {
                    // A negative default shape means the overlay has no shape of its own. Plot
                    // type 0 gets the fixed code and a marker width of 0 from getMarkerWidths;
                    // other plot types defer to the superclass.
                    if (plotType == 0)
                    {
                        int[] mshape = new int[1];
                        mshape[0] = 19;
                        return mshape;
                    }

                    return super.getMarkerShapes();
                }
                ms = new int[1];
                ms[0] = defaultMarkerShape;
            }
            return ms;
        }

        if (sIndexVar != null)
            ms = getIndexedMarkerShapes();
        else
        {
            AttrMapper attrMapper = null;
            RangeColorMapper rcm = getGroupRangeMapper();

            if (hasAttrVar("MARKERSYMBOLGROUP"))
                attrMapper = getAttrVarMapper("MARKERSYMBOLGROUP");
            else if (hasAttrVar("GROUP"))
                attrMapper = getAttrVarMapper("GROUP");

            // A range mapper wins over any discrete mapper looked up above.
            if (rcm != null)
            {
                String[] values = getUniqueGroupRangeLabels(rcm, false);
                ms = new int[values.length];

                for (int i = 0; i < values.length; i++)
                    ms[i] = rcm.getMappedMarkerAttrs(values[i]).getShape();
            }
            else
            {
                HashMap ht = shapeEncoder.shapeList;
                String[] values = getMarkerShapeValues();
                ms = new int[values.length];

                for (int i = 0; i < values.length; i++)
                {
                    if (attrMapper != null)
                    {
                        int s = ((DiscreteAttrMapper)attrMapper).getMarkerSymbol(values[i]);
                        // A negative symbol from the mapper means no symbol is assigned, so the
                        // encoder's shape is used instead.
                        if (s >= 0)
                            ms[i] = s;
                        else
                            ms[i] = ((Integer)ht.get(values[i])).intValue();
                    }
                    else
                        ms[i] = ((Integer)ht.get(values[i])).intValue();
                }
            }
        }

        return ms;
    }

    /**
     * Returns the marker widths for this overlay
     *
     * @return an array of markers based on marker size encoding
     */
    @Override
    public int[] getMarkerWidths()
    {
        // Per-group sizes from the GROUP mapper apply only when neither the overlay marker size
        // nor a size variable is in use.
        if (!useMarkerSize && sizeVar == null && hasAttrVar("GROUP"))
            return getDAttrMarkerSize("GROUP", getGroupValues(), getMarkerSize());
        else
        {
            int[] ms = new int[1];
            // Pairs with the negative-default-shape case in getMarkerShapes, which gives width 0
            // for plot type 0.
            if (plotType == 0 && (defaultMarkerShape < 0) && !isLabelsAsMarkers())
                ms[0] = 0;
            else
                ms[0] = getMarkerSize();
            return ms;
        }
    }

    /**
     * Returns the marker weights for this overlay
     *
     * @return an array of markers based on marker weight encoding
     */
    @Override
    public int[] getMarkerWeights()
    {
        // Group mapper weights apply unless the overlay's own weight is in force.
        // defaultMarkerWeight is passed as the fallback for unmapped values.
        if (!useMarkerWeight && hasAttrVar("GROUP"))
            return getDAttrMarkerWeight("GROUP", this.getGroupValues(), this.defaultMarkerWeight);
        else
        {
            int[] wt = new int[1];
            wt[0] = this.defaultMarkerWeight;
            return wt;
        }
    }

    /**
     * Returns the line widths for this overlay
     *
     * @return an array of markers based on discrete attribute line thicknesses
     */
    @Override
    public int[] getLineWidths()
    {
        // LINETHICKNESS
        if (thicknessVar != null && !useLineThickness)
        {
            // A thickness variable without an overlay thickness bypasses the group mapper, and a
            // single line-style width is returned.
            int[] lt = new int[1];
            lt[0] = lineStyle.getWidth();
            return lt;
        }

        if (!useLineThickness && hasAttrVar("GROUP"))
            return getDAttrLineThickness("GROUP", getGroupValues(), lineStyle.getWidth());
        else
        {
            int[] lt = new int[1];
            lt[0] = lineStyle.getWidth();
            return lt;
        }
    }

    /**
     * Returns the marker line widths for this overlay
     *
     * @return an array of markers based on discrete attribute marker line thicknesses
     */
    public int[] getMarkerLineWidths()
    {
        // useMarkerOutlineAttrsThickness forces the outline style width for every marker.
        if (!useMarkerOutlineAttrsThickness && hasAttrVar("GROUP"))
            return getDAttrLineThickness("GROUP", getGroupValues(), markerOutlineStyle.getWidth());
        else
        {
            int[] lt = new int[1];
            lt[0] = markerOutlineStyle.getWidth();
            return lt;
        }
    }
    
    @Override
    public String[] getRawUniqueValues(short role)
    {
        if (isMultiResponse())
            return multiResponseLabels;
        else
            return super.getRawUniqueValues(role);
    }

    @Override
    public String[] getUniqueValues(short role)
    {
        // In multi-response mode every role shares the same label array.
        if (isMultiResponse())
            return multiResponseLabels;

        StringVariable group;

        if (StatGraph.isOLAP())
            group = StatGraph.getOLAPLevelVar(model, role);
        else
            group = (StringVectorVariable)connectCategory(role, true);

        // Returns null, not an empty array, when the role has no variable.
        if (group == null)
            return null;

        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(group);

        if (groupVar != null && !StatGraph.isOLAP())
        {
            Variable rawGroup, fmtGroup;

            // With groupOrderForAllRoles, the group role (3) drives the ordering, so every role
            // lists its values in the group's order. Otherwise the role sorts on its own
            // variables.
            if (this.groupOrderForAllRoles)
            {
                rawGroup = connectRaw((short)3);
                fmtGroup = connectCategory((short)3, true);
            }
            else
            {
                rawGroup = connectRaw(role);
                fmtGroup = group;
            }

            vp.addVariable(rawGroup);
            vp.addVariable(fmtGroup);

            // Orders 0 and 3 leave the processor unsorted. Order 1 selects sort code 1, and any
            // other order selects sort code 2. Numeric raw groups sort by raw value, and others
            // sort by formatted text.
            if (this.getGroupOrder() != 0 && this.getGroupOrder() != 3)
            {
                int sort = this.getGroupOrder() == 1 ? 1 : 2;
                if (rawGroup instanceof NumericVariable)
                    vp.setSort(rawGroup, sort);
                else
                    vp.setSort(fmtGroup, sort);
            }

            // When missing groups are off, observations whose raw group is missing are filtered
            // out before the unique values are read.
            if (!missingGroupOn)
                vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
        }

        String[] gv = new String[group.getUniqueValueCount()];

        for (int i = 0; i < gv.length; i++)
        {
            try
            {
                // Group order 3 reverses the stored unique values instead of sorting them. A
                // missing value leaves a null entry.
                if (this.groupOrder == 3)
                    gv[i] = group.uniqueValue.getValue(gv.length - 1 - i);
                else
                    gv[i] = group.uniqueValue.getValue(i);
            }
            catch (MissingValueException mve)
            {
            }
        }
        return gv;
    }

    @Override
    public String[] getGroupValues()
    {
        if (isMultiResponse())
            return multiResponseLabels;

        // unique values should be captured based on the order
        short role = -1;

        // Role precedence is group, then marker color unless it is a gradient, then shape, then
        // line color unless it is a gradient, then line pattern. Returns null when none is
        // present.
        if (groupVar != null)
            role = 3;
        else if (shapeColorVar != null && !isGradientMarkerColor())
            role = 45;
        else if (shapeVar != null)
            role = 8;
        else if (lineColorVar != null && !isGradientLineColor())
            role = 46;
        else if (lineVar != null)
            role = 36;

        if (role < 0)
            return null;

        // Only the group role honours groupOrder here. Order 3 falls through unsorted.
        if (role == 3 && this.groupOrder != 0 && this.groupOrder != 3)
            return getUniqueGroupValues(role, (this.groupOrder == 1 ? 1 : 2));

        return getUniqueGroupValues(role);
    }

    @Override
    public String[] getMarkerShapeValues()
    {
        return getUniqueValues((short)8);
    }

    @Override
    public String[] getLinePatternValues()
    {
        return getUniqueValues((short)36);
    }

    @Override
    public String[] getMarkerColorValues()
    {
        return getUniqueValues((short)45);
    }

    public String[] getMarkerFillColorValues()
    {
        return getUniqueValues((short)69);
    }

    @Override
    public String[] getLineColorValues()
    {
        return getUniqueValues((short)46);
    }
    
    public void setUseLabelColor(boolean b)
    {
        useLabelColor = b;
    }

    public boolean isUseLabelColor()
    {
        return useLabelColor;
    }

    public void setUseCurveLabelColor(boolean b)
    {
        useCurveLabelColor = b;
    }

    public int getUseErrorBarStyle()
    {
        return useErrorBarStyle;
    }

    public void setUseErrorBarStyle(int b)
    {
        // Flags accumulate with bitwise OR, and only clearUseErrorBarStyle resets them, so passing
        // 0 changes nothing.
        this.useErrorBarStyle |= b;
    }

    public void clearUseErrorBarStyle()
    {
        this.useErrorBarStyle = 0;
    }

    public int getConnectOrder()
    {
        return this.connectOrder;
    }

    public void setConnectOrder(int order)
    {
        this.connectOrder = order;
    }

    /**
     * Every element must be a Double. Any other type throws ClassCastException, and a null element
     * throws NullPointerException.
     */
    public static double[] objects2doubles(Object[] vals)
    {
        double[] dv = new double[vals.length];
        for (int i = 0; i < vals.length; i++)
            dv[i] = ((Double)vals[i]).doubleValue();
        return dv;
    }

    /**
     * Null elements are copied as null, and a non-String element throws ClassCastException.
     */
    public static String[] objects2strings(Object[] vals)
    {
        String[] sv = new String[vals.length];
        for (int i = 0; i < vals.length; i++)
            sv[i] = (String)vals[i];
        return sv;
    }

    private int[] getLineWidthsByThicknessVar()
    {
        Variable rawGroup = connectRaw((short)3);
        Variable fmtGroup = connectCategory((short)3, true);
        Variable thickness = connectRaw((short)119);

        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(rawGroup);
        vp.addVariable(fmtGroup);
        vp.addVariable(thickness);

        if (this.getGroupOrder() != 0 && this.getGroupOrder() != 3)
        {
            int sort = this.getGroupOrder() == 1 ? 1 : 2;
            if (groupVar instanceof NumericVariable)
                vp.setSort(rawGroup, sort);
            else
                vp.setSort(fmtGroup, sort);
        }

        if (!missingGroupOn)
            vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");

        double maxValue;
        // A NaN thicknessMaxResponse means no explicit maximum, so the largest value in the
        // thickness column sets the scale.
        if (!Double.isNaN(thicknessMaxResponse))
            maxValue = thicknessMaxResponse;
        else
            maxValue = model.getColumnMax((short)119);

        int nGroup = fmtGroup.getUniqueValueCount();
        int[] lw = new int[nGroup];

        for (int i = 0; i < nGroup; i++)
        {
            double t;

            try
            {
                // Each group's thickness comes from the first observation of that group; later
                // observations are not read.
                int obs = ((StringVariable)fmtGroup).getFirstOccurringValueIndex(i);
                t = (((NumericVariable)thickness).value.getValue(obs));
            }
            catch (MissingValueException e)
            {
                t = -1;
            }

            // A missing or non-positive thickness yields -1 rather than a width.
            if (t <= 0)
                lw[i] = -1;
            else
            {
                // Scales linearly so the scale maximum maps to maxThickness, then clamps to
                // [minThickness, maxThickness] and rounds half up. With maxThickness 10 and
                // maxValue 6, t = 3 gives 5.0 and width 5, while t = 0.2 gives 0.33, which is
                // raised to 1.
                double ls = maxThickness * t / maxValue;
                ls = Math.max(minThickness, ls);
                ls = Math.min(maxThickness, ls);
                lw[i] = (int)(ls + .5);
            }
        }

        // Group order 3 is not a processor sort, so the widths are reversed here. This keeps them
        // aligned by index with the reversed values from getUniqueValues.
        if (getGroupOrder() == 3)
        {
            int[] lw2 = new int[nGroup];
            for (int i = nGroup - 1; i >= 0; --i)
                lw2[nGroup - 1 - i] = lw[i];
            return lw2;
        }
        return lw;
    }
}
