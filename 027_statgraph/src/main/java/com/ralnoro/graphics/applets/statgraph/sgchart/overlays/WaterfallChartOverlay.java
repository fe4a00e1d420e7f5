/*
 * Turns a model's category, response, color and URL columns into a waterfall chart drawn by a
 * WaterfallChartObject, which also stores nearly every appearance setting. setModel calls
 * connectVars, or connectOLAPVars for OLAP sources. That step binds the columns to variables,
 * filters and sorts them through a VariableProcessor, builds the category and color ranges, and
 * prepares the tooltip probes. setEncoder stores the position and color encoders and raises
 * needConnect. draw and select then call connectNetwork lazily, which hands the value maps, color
 * maps, attribute mappers and probes to the chart object. whereExpression, set during connection,
 * is reused by getLegendItems so the legend sees the same rows.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.common.waterfall.WaterfallChartObject;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.ColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.gl.Bar;
import com.ralnoro.graphics.util.gtk.gl.Image;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A SGChart overlay for specifying a waterfall chart.
 *
 * Supported SGChart
 * WATERFALLCHART role mapping
 * <ul>
 * <li>1: CATEGORY -> category position (discrete or continuous)</li>
 * <li>2: RESPONSE -> response height</li>
 * <li>107: COLORGROUP -> bar color</li>
 * <li>108: COLORRESPONSE -> bar color (color gradient)</li>
 * <li>52: URL -> instrument link</li>
 * <li>300: TIPTEXT -> tip text</li>
 * </ul>
 */
public class WaterfallChartOverlay extends Overlay {

    /**
     * Prefix passed with each resource name to RB.getStringResource when the constructor fetches
     * the localized labels for the initial bar, the final bar and the increasing bar.
     */
    public static final String RB_KEY = "WaterfallChartOverlay.";

    /**
     * Chart object that holds the bar data and the appearance settings and does the drawing; most
     * accessors below only forward to it, so it is the single store of those settings.
     */
    WaterfallChartObject waterfall;

    Channel thisChannel;

    /**
     * Set by computeCategoryRange and null when there is no category or it has no values;
     * colorRange comes from computeRange, which keeps the old instance when the new range is
     * equal.
     */
    protected DataRange categoryRange = null;
    protected DataRange colorRange = null;
    /**
     * Supplied through setEncoder for dimensions 1, 2, 4 and 17; connectNetwork reads the category
     * and response encoders without a null check, so both must be set before the first draw or
     * select.
     */
    protected PositionEncoder categoryEncoder;
    protected PositionEncoder responseEncoder;
    protected ColorEncoder colorEncoder;
    protected ColorEncoder outlineColorEncoder;

    /**
     * Bound by connectVars or connectOLAPVars and left null when the matching role is not in the
     * model.
     */
    private Variable categoryVar;
    private Variable responseVar;
    private Variable colorVar;
    private Variable urlVar;


    /**
     * Resolved by setSkinType for skin types 1 to 7 and null for any other type, in which case
     * applySkinImage returns without loading anything.
     */
    protected URL barSkinImageLocation;

    /**
     * Tooltip probes for the two synthetic bars; connectVars rebuilds both on each call, and they
     * stay empty when the matching bar is hidden.
     */
    protected Probe initBarProbe, finalBarProbe;
    /**
     * Include-missing flag used when the COLORGROUP column is connected, both for the bars and for
     * the legend's color column.
     */
    private boolean includeMissingGroup = true;
    /**
     * True when COLORRESPONSE drives a gradient and false for COLORGROUP colors; it picks between
     * the range-mapper path and the indexed-color-map path in connectNetwork and
     * getColorModelRanges.
     */
    private boolean numericColor = false;
    /**
     * Formatted category value whose row supplies the initial bar value; that category is then
     * removed from the plotted rows by a NE filter.
     */
    private String initialBarCategoryValue = null;
    /**
     * Final filter from the last connection, or null when no initial-bar category is set;
     * getLegendItems applies it to its own processor.
     */
    private String whereExpression = null;
    /**
     * Processor for the plotted variables; connectVars replaces it on each call, so earlier
     * filters and sorts never carry over.
     */
    private VariableProcessor vp = null;
    /**
     * Zero leaves the category order alone; setSort only stores 0, 1 or 2, and a non-zero value is
     * handed to vp.setSort.
     */
    private int categorySortOrder = 0;

    /**
     * Creates the chart object with localized default tickmark labels for the initial and final
     * bars and a legend label for increasing bars, then sets the default bar label format.
     */
    public WaterfallChartOverlay() {
        waterfall = new WaterfallChartObject();
        waterfall.setInitialBarTickmarkLabel(RB.getStringResource(RB_KEY, "Initial.txt"), true);
        waterfall.setFinalBarTickmarkLabel(RB.getStringResource(RB_KEY, "Final.txt"));
        waterfall.setBarIncreasingLegendLabel(RB.getStringResource(RB_KEY, "BarIncreasing.txt"));

        // default the bar label format to the data model's default format
        waterfall.setBarLabelFormat(DataModel.defaultFormat);
    }

    /**
     * The super call must come first: it stores the model that connectVars reads through the model
     * field.
     */
    @Override
    public void setModel(CRD aModel) {
        super.setModel(aModel);
        connectVars();
    }

    protected void connectVars() {
        // OLAP sources take a separate binding path that returns before the relational setup
        // below.
        if (StatGraph.isOLAP()) {
            connectOLAPVars();
            return;
        }

        CRD crd = model;
        // A fresh processor per call drops the sort, where clause and statistic settings of any
        // earlier connection.
        vp = new VariableProcessor();

        boolean numericCategory = false;
        Variable numericCategoryVar = null;

        if (crd.isAvailable(Roles.CATEGORY)) {
            // The category is first connected as a formatted string variable; missing values
            // follow the global discrete setting.
            categoryVar = connectCategory(Roles.CATEGORY, StatGraph.includeMissingDiscrete);

            // A Double column class marks a numeric category; a second, raw numeric variable is
            // then connected so that grouping and the ordinal range can follow numeric order.
            numericCategory = model.getColumnClass(Roles.CATEGORY) == Double.class;
            if (numericCategory) {
                numericCategoryVar = connectRaw(Roles.CATEGORY);
                // apply applicable formats
                SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(Roles.CATEGORY)).getFormat();
                // Without a column format, the raw variable uses the data model's default format,
                // so tooltips and labels still format the numbers.
                if (fmt == null) {
                    fmt = DataModel.defaultFormat;
                }
                numericCategoryVar.setFormat(new GTKFormat(fmt));
            }
        } else {
            categoryVar = null;
        }
        if (crd.isAvailable(Roles.RESPONSE)) {
            responseVar = connectRaw(Roles.RESPONSE);
        } else {
            responseVar = null;
        }

        // Reset on each call, so a model that switches from COLORRESPONSE to COLORGROUP no longer
        // takes the gradient path; colorRole stays GROUP unless a color response is found.
        numericColor = false;
        short colorRole = Roles.GROUP;
        // COLORRESPONSE wins when both color roles are present; COLORGROUP is only consulted when
        // there is no color response.
        if (crd.isAvailable(Roles.COLORRESPONSE)) {
            colorVar = connectRaw(Roles.COLORRESPONSE);
            colorRole = Roles.COLORRESPONSE;
            numericColor = true;
        } else if (crd.isAvailable(Roles.COLORGROUP)) {
            colorVar = connectCategory(Roles.COLORGROUP, includeMissingGroup);
        } else {
            colorVar = null;
        }

        // URL values are connected without missing values; connectCategory can return null here,
        // which the next test handles.
        urlVar = connectCategory(Roles.URL, false);
        if (urlVar != null) {
            vp.addVariable(urlVar);
        }

        // Any response statistic other than -1 summarizes the rows per category group; with -1
        // every observation is added ungrouped and becomes its own bar.
        if (waterfall.getResponseStatistic() != -1) {
            // For a numeric category the raw numeric variable is the grouping key, so groups
            // follow numeric values, and the formatted variable rides along as an ordinary
            // variable.
            if (numericCategoryVar != null) {
                vp.addGroupVariable(numericCategoryVar);
                vp.addVariable(categoryVar);
                numericCategoryVar.setUniqueValueSort(1);
            } else {
                vp.addGroupVariable(categoryVar);
            }

            vp.addVariable(responseVar, waterfall.getResponseStatistic());

            if (colorVar != null) {
                // A numeric color response is summarized with the separate color statistic; a
                // categorical color uses statistic code 12, the same code the legend and OLAP
                // paths use for their color column.
                if (numericColor) {
                    vp.addVariable(colorVar, waterfall.getColorResponseStatistic());
                } else {
                    vp.addVariable(colorVar, 12);
                }
            }
        } else {
            vp.addVariable(categoryVar);
            vp.addVariable(responseVar);

            if (colorVar != null) {
                vp.addVariable(colorVar);
            }
        }

        // The model's own where clause goes in first, so the filters built below are combined with
        // it rather than replacing it.
        addCRDWhereClause(vp);

        // apply wherexpression based on the missing settings
        if (!StatGraph.includeMissingDiscrete) {
            if(numericCategoryVar != null)
                whereExpression = ("^("+numericCategoryVar.getName()+" IS MISSING)");
            else
                whereExpression = ("^("+categoryVar.getName()+" IS MISSING)");

            String curWhere = vp.getWhereExpression();
            if (curWhere != null) {
                whereExpression = "(" + curWhere + ") & (" + whereExpression + ")";
            }
            vp.setWhereExpression(whereExpression);
        }

        // Scans the category's unique values in order and compares each formatted value with the
        // requested label. The first match supplies the response at that value's first occurrence
        // as the initial bar value, and unique values that throw MissingValueException are
        // skipped. The search runs before the NE filter below is installed.
        if (initialBarCategoryValue != null) {
            StringVariable cVar = (StringVariable) categoryVar;
            for (int i = 0; i < cVar.getUniqueValueCount(); i++) {
                try {
                    String cval = cVar.uniqueValue.getValue(i);
                    String fval = cVar.getFormatter().format(cval);
                    if (initialBarCategoryValue.equals(fval)) {
                        int index = cVar.getFirstOccurringValueIndex(i);
                        double initValue = ((NumericVariable) responseVar).value.getValue(index);

                        waterfall.setInitialBarValue(initValue);
                        // The matched category text becomes the initial tickmark label unless the
                        // chart object reports that label as overridden.
                        if (!waterfall.isInitialTickmarkLabelOverriden()) {
                            waterfall.setInitialBarTickmarkLabel(initialBarCategoryValue);
                        }
                        break;
                    }
                } catch (MissingValueException e) {

                }
            }

            // Builds a filter that drops the initial-bar category from the plotted rows and ANDs
            // it onto any current clause. For example, a column Region and the value Start give
            // Region NE "Start", or (old) & (Region NE "Start").
            whereExpression = categoryVar.getColumnName() + " NE \"" + initialBarCategoryValue + "\"";
            String curWhere = vp.getWhereExpression();
            if (curWhere != null) {
                whereExpression = "(" + curWhere + ") & (" + whereExpression + ")";
            }
            vp.setWhereExpression(whereExpression);
        } else {
            // Clearing the field here also discards the missing-value filter text built above; the
            // processor itself keeps that filter.
            whereExpression = null;
        }

        // Only the values 1 and 2 from setSort reach this call; zero leaves the processor's
        // default category order.
        if (categorySortOrder != 0) {
            vp.setSort(categoryVar, categorySortOrder);
        }

        // Registers the conditional-highlight boolean vector built from the source model, using
        // the same response statistic, so the tags added in connectNetwork line up with the bars.
        addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp, waterfall.getResponseStatistic()));

        // Passing the raw numeric variable, or null for a character category, decides whether
        // computeCategoryRange builds an ordinal or a discrete range.
        if (categoryVar != null) {
            computeCategoryRange((StringVariable) categoryVar, (NumericVariable) numericCategoryVar);
            waterfall.setCategoryVariable(categoryVar);
        }

        if (responseVar != null) {
            waterfall.setResponseVariable(responseVar);
        }

        // The response axis range belongs to the chart object (dimension 2); only its format is
        // applied here from the RESPONSE role.
        setFormat(waterfall.getDataRange((byte) 2), Roles.RESPONSE);

        if (colorVar != null) {
            waterfall.setColorVariable(colorVar);
        }


        // The main probe is replaced each call; the URL values are piped in under the key _URL_
        // ahead of the tooltip columns.
        probe = new Probe();
        probe.setTrimOn(true);

        if (urlVar != null) {
            probe.addPipe("_URL_", ((StringVariable) urlVar).value);
        }

        // A DATATIPS role replaces the default category and response tooltips; in summarized mode
        // the response tip gets the statistic so it labels the summarized value.
        if (crd.isAvailable(Roles.DATATIPS)) {
            addCustomTips(vp);
        } else {
            addTooltip(vp, "CATEGORY");
            if (waterfall.getResponseStatistic() != -1) {
                addTooltip(vp, "RESPONSE", probe, waterfall.getResponseStatistic());
            }
            else {
                addTooltip(vp, "RESPONSE");
            }
        }

        // Builds one-element vectors holding the initial bar's tickmark label and value. The label
        // uses the category column's label as its pipe name, and the value uses the response
        // format or the default format. The missing replacement is set before each pipe: the
        // character form for the label and the numeric option for the value.
        initBarProbe = new Probe();
        initBarProbe.setTrimOn(true);
        if (waterfall.isShowInitialBar()) {
            // tooltips for the initial bar, static values only
            ColumnMetadata cmd = null;
            cmd = getRoleMetadata("CATEGORY");
            StringVectorVariable svv = new StringVectorVariable();
            StringVector sv = new StringVector();
            sv.addValue(waterfall.getInitialBarTickmarkLabel());
            svv.connectFrom(sv);
            initBarProbe.setMissingReplacement(StatGraph.missingCharacter);
            initBarProbe.addPipe(cmd.getLabel(), svv.formattedValue);

            NumericVector nv = new NumericVector();
            nv.addValue(waterfall.getInitialBarValue());
            NumericVectorVariable nvv = new NumericVectorVariable();
            cmd = getRoleMetadata("RESPONSE");
            if (cmd.getFormat() != null) {
                nvv.setFormat(new GTKFormat(cmd.getFormat()));
            } else {
                nvv.setFormat(new GTKFormat(DataModel.defaultFormat));
            }
            nvv.connectFrom(nv);
            initBarProbe.setMissingReplacement(StatGraph.missingOption);
            initBarProbe.addPipe(cmd.getLabel(), nvv.value);
        }

        // Same construction as the initial-bar probe, but with the final bar's label and value;
        // both variables are initialized here before being piped.
        finalBarProbe = new Probe();
        finalBarProbe.setTrimOn(true);
        if (waterfall.isShowFinalBar()) {
            // tooltips for the final bar, static values only
            ColumnMetadata cmd = null;
            cmd = getRoleMetadata("CATEGORY");
            StringVectorVariable svv = new StringVectorVariable();
            StringVector sv = new StringVector();
            sv.addValue(waterfall.getFinalBarTickmarkLabel());
            svv.connectFrom(sv);
            svv.init();
            finalBarProbe.setMissingReplacement(StatGraph.missingCharacter);
            finalBarProbe.addPipe(cmd.getLabel(), svv.formattedValue);

            NumericVector nv = new NumericVector();
            nv.addValue(waterfall.getFinalBarValue());
            NumericVectorVariable nvv = new NumericVectorVariable();
            cmd = getRoleMetadata("RESPONSE");
            if (cmd.getFormat() != null) {
                nvv.setFormat(new GTKFormat(cmd.getFormat()));
            } else {
                nvv.setFormat(new GTKFormat(DataModel.defaultFormat));
            }
            nvv.connectFrom(nv);
            nvv.init();
            finalBarProbe.setMissingReplacement(StatGraph.missingOption);
            finalBarProbe.addPipe(cmd.getLabel(), nvv.value);

        }

        // The color range is computed last, after colorVar is bound, and kept as dimension 4 for
        // getDataRange.
        colorRange = computeRange(colorVar, numericColor, colorRole, false, colorRange, (byte) 4);
    }
    
    /**
     * Builds the category axis range: the initial bar label first, then each formatted unique
     * category, then the final bar label. A numeric category also gets a parallel list of sort
     * keys: Double.MIN_VALUE for the initial bar, each raw value, and Double.MAX_VALUE for the
     * final bar.
     */
    private void computeCategoryRange(StringVariable categoryVariable, NumericVariable rawCategoryVariable) {
        // With no variable or no values the range is null, and getDataRange(1) then returns null.
        if (categoryVariable == null || categoryVariable.getValueCount() == 0) {
            categoryRange = null;
            return;
        }
        if(rawCategoryVariable != null){
            rawCategoryVariable.getUniqueValueCount();
        }
        
        int numberOfCategories = categoryVariable.getUniqueValueCount();
        // Two extra slots leave room for the initial and final bar entries.
        Vector<String> categories = new Vector<String>(numberOfCategories + 2);
        Vector<Double> rawCatVar = new Vector<Double>(numberOfCategories + 2);
        if (waterfall.isShowInitialBar()) {
            categories.add(waterfall.getInitialBarTickmarkLabel());
            if(rawCategoryVariable != null)
                rawCatVar.add(Double.MIN_VALUE);
        }

        // For example, categories A, B and C with both bars shown and labels Start and End give
        // Start, A, B, C, End.
        for (int i = 0; i < numberOfCategories; i++) {
            String val = null;
            try {
                // A missing formatted value is added as null rather than skipped, so the positions
                // stay aligned with the raw key list.
                val = categoryVariable.formattedUniqueValue.getValue(i);
            } catch (MissingValueException e) {

            }
            categories.add(val);
            
            if(rawCategoryVariable != null){
                double dval = Double.NaN;
                try{
                    // A raw value that cannot be read becomes -Double.MAX_VALUE, keeping both
                    // lists the same length.
                    dval = rawCategoryVariable.uniqueValue.getValue(i);
                }catch(Exception mve){
                    dval = -Double.MAX_VALUE;
                }
                rawCatVar.add(dval);
            }
        }

        if (waterfall.isShowFinalBar()) {
            categories.add(waterfall.getFinalBarTickmarkLabel());
            if(rawCategoryVariable != null)
                rawCatVar.add(Double.MAX_VALUE);
        }
        if(rawCategoryVariable != null){
            categoryRange = new OrdinalRange(categories.toArray(new String[categories.size()]), rawCatVar.toArray(new Double[rawCatVar.size()]));
        }else{
            categoryRange = new DiscreteRange(categories.toArray(new String[categories.size()]));
        }

        // Only the discrete range pins the synthetic bars with setValuePosition (1 for the initial
        // bar, 2 for the final bar); the ordinal range gets no pinning here.
        if (categoryRange instanceof DiscreteRange) {
            DiscreteRange cdr = (DiscreteRange) categoryRange;
            // pin the initial bar to the start and the final bar to the end
            if (waterfall.isShowInitialBar()) {
                cdr.setValuePosition(waterfall.getInitialBarTickmarkLabel(), 1);
            }
            if (waterfall.isShowFinalBar()) {
                cdr.setValuePosition(waterfall.getFinalBarTickmarkLabel(), 2);
            }
        }

        // The axis label comes from the category variable's label.
        categoryRange.setLabel(categoryVariable.getLabel());
    }

    /**
     * Builds the chart's rendering network from the current encoders and color settings. It
     * returns true when the chart object accepted the connection, and needConnect keeps the
     * opposite value, so draw and select retry on the next call after a failure.
     */
    @Override
    protected boolean connectNetwork() {
        // When a skin type is set, checkDataSkin runs before the skin image is loaded.
        if (this.skinType != 0) {
            checkDataSkin();
        }

        applySkinImage();

        // The bars' horizontal extent follows the category encoder's limits.
        waterfall.setXLimits(categoryEncoder.getLowerLimit(),
                categoryEncoder.getUpperLimit());

        RangeAttrMapper rangeAttrMapper = null;
        DiscreteAttrMapper discreteAttrMapper = null;
        ColorMap colorMap = null;
        ColorMap outlineColorMap = null;
        if (colorEncoder != null) {
            if (numericColor) {
                colorMap = (ColorMap) colorEncoder.getValueMap();
                // A COLORRESPONSE attribute map builds a color mapper over the gradient's input
                // min and max. If creation returns an error string, the mapper is dropped and the
                // encoder's gradient map is used alone. A bar fill transparency above -1 overrides
                // the overlay's data transparency.
                if (hasAttrVar("COLORRESPONSE")) { //$NON-NLS-1$
                    rangeAttrMapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE"); //$NON-NLS-1$
                    ContinuousRangeToColorMap crtcmap = (ContinuousRangeToColorMap) (Object) colorMap;
                    double min = crtcmap.getInputMin();
                    double max = crtcmap.getInputMax();
                    String error = rangeAttrMapper.createColorMapper(min, max);
                    if (error != null) {
                        rangeAttrMapper = null;
                    } else {
                        if (waterfall.getTransactionBarFillAttrs().getTransparency() > (-1)) {
                            rangeAttrMapper.setTransparency(waterfall.getTransactionBarFillAttrs().getTransparency());
                        } else {
                            rangeAttrMapper.setTransparency(this.dataTransparency);
                        }
                    }
                }
            } else {
                // Transparency -1 on the transaction bar fill means unset, so the overlay's data
                // transparency applies; any other value replaces it.
                double fillTrans = this.dataTransparency;
                if (getTransactionBarFillAttrs().getTransparency() != -1) {
                    fillTrans = getTransactionBarFillAttrs().getTransparency();
                }
                colorMap = getIndexedColorMap(Roles.COLORGROUP, colorEncoder.colorArray, colorEncoder.colorList, true, fillTrans);

                if (outlineColorEncoder != null) {
                    // The outline map takes line colors (fillColors false) and always uses the
                    // overlay's data transparency.
                    outlineColorMap = getIndexedColorMap(Roles.COLORGROUP, outlineColorEncoder.colorArray, outlineColorEncoder.colorList, false, this.dataTransparency);
                }
                // A COLORGROUP attribute mapper gets the same fill transparency as the indexed
                // color map, so mapped and unmapped groups fade alike.
                if (hasAttrVar("COLORGROUP")) {
                    discreteAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("COLORGROUP");
                    discreteAttrMapper.setFillTransparency(fillTrans);
                    discreteAttrMapper.setUseFillTransparency(useFillTransparency);
                }
            }
        }

        // The category and response encoders must supply a StringToNumericMap and a
        // ContinuousRangeToNumericMap respectively, or these casts fail.
        needConnect = !waterfall.connectNetwork((StringToNumericMap) categoryEncoder.getValueMap(),
                (ContinuousRangeToNumericMap) responseEncoder.getValueMap(), colorMap, outlineColorMap,
                rangeAttrMapper, discreteAttrMapper, probe, initBarProbe, finalBarProbe);

        // Adds one tag image per highlight pipe. Each tag sits at the bar's position and start
        // value, is aligned per bar by buildCHAlignments, and is shown only where the pipe's
        // boolean vector is true.
        if (isConditionalHilited()) {
            IntegerVector chHAlign = new IntegerVector();
            IntegerVector chVAlign = new IntegerVector();
            buildCHAlignments(chHAlign, chVAlign);

            NetworkRoot nr = waterfall.getNetworkRoot();

            Bar bar = waterfall.getTransactionBarElement();
            for (int i = 0; i < getNumCHPipes(); i++) {
                BooleanVector bv = getCHPipe(i);
                Image tag = RPFUtil.newTagElement(i, false, this.waterfall.getChannel().getComponent());
                nr.addElement(tag);
                tag.transform.translateX.connectFrom(bar.position);
                tag.transform.translateY.connectFrom(bar.startValue);
                tag.horizontalJustification.connectFrom(chHAlign);
                tag.verticalJustification.connectFrom(chVAlign);
                tag.visibility.connectFrom(bv);
            }
        }



        return !needConnect;
    }

    /**
     * Fills one horizontal and one vertical alignment code per response value. A value of 0 or
     * more gets vertical 3 and a negative value gets 0, while horizontal is always 1; for example,
     * responses 5 and -2 give vertical codes 3 and 0. Missing entries keep the vector's default.
     */
    private void buildCHAlignments(IntegerVector chHAlign, IntegerVector chVAlign) {
        double respVal;

        int valueCount = responseVar.getValueCount();
        chHAlign.setSize(valueCount);
        chVAlign.setSize(valueCount);
        for (int i = 0; i < valueCount; i++) {
            try {
                respVal = ((NumericVariable) responseVar).value.getValue(i);

                // vertical justification depends on the sign of the response
                if (respVal >= 0) {
                    chVAlign.setValueAt(3, i);
                } else {
                    chVAlign.setValueAt(0, i);
                }

                chHAlign.setValueAt(1, i);

            } catch (MissingValueException mve) {
            }
        }

    }

    /**
     * Zero means no legend attribute type was requested. Then a chart with bar fill hidden gives
     * 10, fill plus edge gives 11, and fill without edge gives 7; for example, fill shown and
     * edges hidden gives 7.
     */
    protected int fixDefaultAttrType(int attrType) {
        if (attrType != 0) {
            return attrType; //specified
        } else if (waterfall.isShowBarFill() == false) {
            return 10;  //next default
        } else if (waterfall.isShowBarEdge()) {
            return 11; //next default
        } else {
            return 7; //last default
        }
    }

    /**
     * Legend skins apply only when bar fill is shown and a skin type is set; each item gets the
     * same pixel-bender images, skin type and skin image.
     */
    protected void applyDataSkin(LegendItem[] items) {
        if (!waterfall.isShowBarFill() || this.skinType == 0) {
            return;
        }
        java.awt.Image legendSkin = loadLegendSkinImage();
        java.awt.Image[] legendPixelBender = loadLegendPixelBenderImages();
        for (int i = 0; i < items.length; i++) {
            items[i].setPixelBenderImages(legendPixelBender);
            items[i].setSkinType(this.skinType);
            items[i].setSkinImage(legendSkin);
        }
    }

    /**
     * Replaces each item's symbol attributes with a new FillAttrs carrying only the color with the
     * transaction bar transparency applied; no other fill setting is copied over.
     */
    protected void applyFillTransparency(LegendItem[] items) {
        if (!waterfall.isShowBarFill() || !useFillTransparency) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
            FillAttrs fa = new FillAttrs();
            fa.setColor(applyDataTransparency(items[i].getSymbolAttrs().getColor(),
                    getTransactionBarFillAttrs().getTransparency()));
            items[i].setSymbolAttrs(fa);
        }
    }

    /**
     * Each item's symbol attributes must be LineAttrs; the pattern and width are copied into a new
     * object, and only the color gets the data transparency.
     */
    protected void applyLineTransparency(LegendItem[] items) {
        if (!waterfall.isShowBarEdge() ||
                !useDataTransparency) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
            LineAttrs old = (LineAttrs) items[i].getSymbolAttrs();
            LineAttrs la = new LineAttrs();
            la.setColor(applyDataTransparency(old.getColor()));
            la.setLinePattern(old.getLinePattern());
            la.setWidth(old.getWidth());
            items[i].setSymbolAttrs(la);
        }
    }

    /**
     * Produces one of three legends. A categorical color variable gives one item per color group.
     * Coloring by response sign gives the chart object's increasing and decreasing items.
     * Otherwise a single item uses the legend label, else the response label, else the overlay
     * name.
     */
    @Override
    public LegendItem[] getLegendItems(int attrType) {
        if (this.skinType != 0) {
            checkDataSkin();
        }

        // Loads the skin here when no bar skin exists yet, so a legend built before the first draw
        // still shows it.
        if (waterfall.getBarSkin() == null) {
            applySkinImage();
        }
        if (colorVar != null && colorVar instanceof StringVariable) {
            double fillTrans = this.dataTransparency;
            if (getTransactionBarFillAttrs().getTransparency() != -1) {
                fillTrans = getTransactionBarFillAttrs().getTransparency();
            }
            StringToColorMap colorMap = null;
            StringToColorMap outlineColorMap = null;
            if (colorEncoder != null) {
                // Both maps are initialized at once with a fresh AInitAction, because they are
                // used here directly rather than through connectNetwork.
                colorMap = getIndexedColorMap(Roles.COLORGROUP, colorEncoder.colorArray, colorEncoder.colorList, true, fillTrans);

                colorMap.init(new AInitAction());
            }
            if (outlineColorEncoder != null) {
                outlineColorMap = getIndexedColorMap(Roles.COLORGROUP, outlineColorEncoder.colorArray, outlineColorEncoder.colorList, false, this.dataTransparency);
                outlineColorMap.init(new AInitAction());
            }
            DiscreteAttrMapper discreteAttrMapper = null;
            if (hasAttrVar("COLORGROUP")) {
                discreteAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("COLORGROUP");
                discreteAttrMapper.setFillTransparency(fillTrans);
                discreteAttrMapper.setUseFillTransparency(useFillTransparency);
            }

            // The legend connects its own color column and uses a local processor that shadows the
            // field, so the plot's processor is left untouched.
            StringVectorVariable colors = (StringVectorVariable) connectCategory(Roles.COLORGROUP, this.includeMissingGroup);
            
            VariableProcessor vp = new VariableProcessor();
            // Grouping by category with statistic 12 on the colors mirrors the plot's summarized
            // color. groupOrder 1 or 2 sorts the groups, and a numeric COLORGROUP is sorted by its
            // raw values, not its formatted text.
            if (categoryVar != null || groupOrder == 1 || groupOrder == 2) {

                if (categoryVar != null) {
                    StringVectorVariable catVar = (StringVectorVariable) connectCategory(Roles.CATEGORY, StatGraph.includeMissingDiscrete);
                    catVar.setName(categoryVar.getName());
                    vp.addGroupVariable(catVar);
                    vp.addVariable(colors, 12);
                }

                if (groupOrder == 1 || groupOrder == 2) {
                    int sort = (groupOrder == 1) ? 1 : 2;

                    boolean numericGroup = model.getColumnClass(Roles.COLORGROUP) == Double.class;

                    if (numericGroup) {
                        Variable rawColors = connectRaw(Roles.COLORGROUP);
                        vp.addVariable(rawColors);
                        vp.setSort(rawColors, sort);
                    } else {
                        vp.setSort(colors, sort);
                    }
                }
            }

            // Reusing the last connection's filter keeps an excluded initial-bar category out of
            // the legend.
            if (whereExpression != null) {
                vp.setWhereExpression(whereExpression);
            }

            LegendItem[] items = waterfall.getLegendItems(colors, attrType,
                    discreteAttrMapper, colorMap, outlineColorMap);

            // When the COLORGROUP attribute map supplies legend entries,
            // margeAttrMapWithPlotLegendItems combines them with the plotted items using the bar
            // fill, outline, override and transparency settings.
            if (isLegendEntryFromAttrMap("COLORGROUP")) {
                items = margeAttrMapWithPlotLegendItems(discreteAttrMapper, items, waterfall.getTransactionBarFillAttrs(), waterfall.getBarOutlineAttrs(),
                        waterfall.isFillColorOverride(), useFillTransparency,
                        waterfall.isOutlineColorOverride(), true, true, dataTransparency, useDataTransparency);
            }

            return items;
        } else {
            if (isColorByResponseSign()) {
                return waterfall.getLegendItems(null, attrType, null, null, null);
            } else {
                // responseVar is read without a null check on this path.
                String defaultLabel = responseVar.getLabel();
                if (defaultLabel == null) {
                    defaultLabel = this.name;
                }
                return new LegendItem[]{this.waterfall.getOverlayLegendItem(this.legendLabel != null ? this.legendLabel : defaultLabel)};
            }
        }
    }

    /**
     * Only attribute types 0, 7 and 11 can have a legend, which includes the 7 and 11 that
     * fixDefaultAttrType picks. A legend is reported unless the color is a numeric gradient and
     * sign coloring is off; a null color variable also counts as not numeric.
     */
    @Override
    public boolean hasLegend(int attrType) {
        boolean hasLegend = false;
        switch (attrType) {
            case 0:
            case 7:
            case 11:
                if (!(this.colorVar instanceof NumericVariable) || isColorByResponseSign()) {
                    hasLegend = true;
                }
                break;
        }
        return hasLegend;
    }

    /**
     * Returns gradient ranges only for a numeric color with an encoder, and null otherwise. An
     * attribute-map error is printed as a warning and falls back to the encoder's single default
     * range. Without an error, bar fill transparency above -1 is applied, and otherwise the data
     * transparency.
     */
    public Range[] getColorModelRanges(int type) {
        RangeAttrMapper rangeAttrMapper = null;
        if (this.numericColor && this.colorEncoder != null) {
            ColorMap colorMap = (ColorMap) this.colorEncoder.getValueMap();
            if (hasAttrVar("COLORRESPONSE")) { //$NON-NLS-1$
                rangeAttrMapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE"); //$NON-NLS-1$
                ContinuousRangeToColorMap crtcmap = (ContinuousRangeToColorMap) (Object) colorMap;
                double min = crtcmap.getInputMin();
                double max = crtcmap.getInputMax();
                String error = rangeAttrMapper.createColorMapper(min, max);
                if (error != null) {
                    StatGraph.printWarning(error);
                    rangeAttrMapper = null;
                    return getDefaultColorModelRanges();
                } else {
                    if (waterfall.getTransactionBarFillAttrs().getTransparency() > (-1)) {
                        return rangeAttrMapper.getRangeColorMapper().getFullRanges(this.waterfall.getTransactionBarFillAttrs().getTransparency());
                    }
                    return rangeAttrMapper.getRangeColorMapper().getFullRanges(this.dataTransparency);
                }
            } else {
                return getDefaultColorModelRanges();
            }
        }
        return null;
    }

    /**
     * Builds one range spanning the encoder input's min to max, both ends included, colored by the
     * encoder's ramp colors; the input must be a ContinuousRange.
     */
    private Range[] getDefaultColorModelRanges() {
        Color[] colors = this.colorEncoder.rampColors;
        ContinuousRange range = (ContinuousRange) this.colorEncoder.getInput();
        Range[] colorModelRanges = new Range[1];
        RangeBound low = new RangeBound(range.getMin(), true);
        RangeBound high = new RangeBound(range.getMax(), true);
        ColorModel colorModel = new ColorModel(colors);
        colorModelRanges[0] = new Range(low, high, colorModel);
        return colorModelRanges;
    }

    /**
     * For a format that supports a decimal width, a new instance is built from the base name, the
     * maximum width and the current decimals, with blank insertion off. For example, base F,
     * maximum width 32 and 2 decimals give F32.2. A missing format falls back to the default.
     */
    public SASFormat getContinuousLegendFormat() {
        if (this.numericColor && this.colorEncoder != null && this.colorEncoder.getInput() instanceof ContinuousRange) {
            SASFormat fmt = this.colorEncoder.getInput().getFormat();
            if (fmt == null) {
                fmt = DataModel.defaultFormat;
            } else if (fmt.getFormatDescription().isDecimalWidthSupported()) {
                int w = fmt.getFormatDescription().getMaxWidth();
                int d = fmt.getDecimalWidth();
                fmt = SASFormat.getInstance(fmt.getBaseFormatName()
                        + Integer.toString(w).trim() + "." + Integer.toString(d).trim()); //$NON-NLS-1$
                fmt.setInsertBlanks(false);
            }
            return fmt;
        }
        return null;
    }

    /**
     * Connects lazily: nothing is drawn while connectNetwork keeps failing, and each failed
     * attempt is retried on the next draw.
     */
    public void draw(Graphics g) {
        if (needConnect) {
            if (!connectNetwork()) {
                return;
            }
        }
        waterfall.draw();
    }

    /**
     * Uses the same lazy connection as draw before delegating selection to the chart object.
     */
    public void select() {
        if (needConnect) {
            if (!connectNetwork()) {
                return;
            }
        }
        waterfall.select();
    }

    /**
     * Dimension 1 is the category range, 2 is the chart object's response range and 4 is the color
     * range; every other dimension gives null.
     */
    public DataRange getDataRange(byte dimension) {
        switch (dimension) {
            case 1:
                return categoryRange;
            case 2:
                return waterfall.getDataRange(dimension);
            case 4:
                return this.colorRange;
        }
        return null;
    }

    public void setChannel(Channel channel) {
        waterfall.setChannel(channel);
    }

    /**
     * Changes an encoder only when the new one differs from the current one and has the right
     * type; a null or wrongly typed encoder returns without any change. Any dimension other than
     * 1, 2, 4 or 17 stores nothing but still raises needConnect.
     */
    public void setEncoder(byte dimension, Encoder encoder) {
        if (dimension == 1) {
            if (encoder == null || !encoder.equals(categoryEncoder)) {
                if (encoder instanceof PositionEncoder) {
                    categoryEncoder = (PositionEncoder) encoder;
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if (dimension == 2) {
            if (encoder == null || !encoder.equals(responseEncoder)) {
                if (encoder instanceof PositionEncoder) {
                    responseEncoder = (PositionEncoder) encoder;
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if (dimension == 4) {
            if (encoder == null || !encoder.equals(colorEncoder)) {
                if (encoder instanceof ColorEncoder) {
                    colorEncoder = (ColorEncoder) encoder;
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if (dimension == 17) {
            if (encoder == null || !encoder.equals(outlineColorEncoder)) {
                if (encoder instanceof ColorEncoder) {
                    outlineColorEncoder = (ColorEncoder) encoder;
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        needConnect = true;
    }

    /**
     * Splits the encoder span by the larger of StatGraph.MPC and the unique value count. For
     * example, limits 0 to 1 and 4 categories with MPC at most 4 give 0.25. A count of 1 gives a
     * quarter of the span; dimensions other than 1 and 2 give 0.
     */
    public double getPreferredOffset(byte dimension) {
        double offset = 0;
        if (dimension == 1) {
            int n = Math.max(StatGraph.MPC, this.categoryVar.getUniqueValueCount());
            if (n > 1) {
                offset = (this.categoryEncoder.getUpperLimit() - this.categoryEncoder.getLowerLimit()) / n;
            } else {
                offset = 0.25 * (this.categoryEncoder.getUpperLimit() - this.categoryEncoder.getLowerLimit()) / n;
            }
        }
        if (dimension == 2) {
            int n = Math.max(StatGraph.MPC, this.responseVar.getUniqueValueCount());
            if (n > 1) {
                offset = (this.responseEncoder.getUpperLimit() - this.responseEncoder.getLowerLimit()) / n;
            } else {
                offset = 0.25 * (this.responseEncoder.getUpperLimit() - this.responseEncoder.getLowerLimit()) / n;
            }
        }
        return offset;
    }

    /**
     * A missing encoder counts as a zero extent and passes a null response map, so the margin can
     * be asked for before the encoders arrive.
     */
    public Insets getPreferredInnerMargin() {
        double wallWidth = (this.categoryEncoder == null ? 0
                : Math.abs(this.categoryEncoder.getUpperLimit() - this.categoryEncoder.getLowerLimit()));
        double wallHeight = (this.responseEncoder == null ? 0
                : Math.abs(this.responseEncoder.getUpperLimit() - this.responseEncoder.getLowerLimit()));

        return this.waterfall.getPreferredInnerMargin(wallWidth, wallHeight,
                this.responseEncoder == null ? null : (ContinuousRangeToNumericMap) responseEncoder.getValueMap());
    }

    public void setDisplayMode(String mode) {
        waterfall.setDisplayMode(mode);
    }

    /**
     * Returns early when the type is unchanged, so the resource lookup runs only on a real change;
     * the super call updates skinType before the switch reads it.
     */
    public void setSkinType(int type) {
        if (type == skinType) {
            return;
        }
        super.setSkinType(type);
        switch (skinType) {
            case 1:
                this.barSkinImageLocation = StatGraph.class.getResource("sgchart/res/VBarEffects_modern.png"); //$NON-NLS-1$ 
                break;
            case 2:
                this.barSkinImageLocation = StatGraph.class.getResource("sgchart/res/VBarEffects_Satin.png"); //$NON-NLS-1$
                break;
            case 3:
                this.barSkinImageLocation = StatGraph.class.getResource("sgchart/res/VerticalBar_Pressed.png"); //$NON-NLS-1$
                break;
            case 4:
                this.barSkinImageLocation = StatGraph.class.getResource("sgchart/res/VerticalBar_Sheen.png"); //$NON-NLS-1$
                break;
            case 5:
                this.barSkinImageLocation = StatGraph.class.getResource("sgchart/res/VerticalBar_Crisp.png"); //$NON-NLS-1$ 
                break;
            case 6:
                this.barSkinImageLocation = StatGraph.class.getResource("sgchart/res/VerticalBar_Gloss.png"); //$NON-NLS-1$ 
                break;
            case 7:
                this.barSkinImageLocation = StatGraph.class.getResource("sgchart/res/VerticalBar_Matte.png"); //$NON-NLS-1$ 
                break;
            default:
                this.barSkinImageLocation = null;
                break;
        }
    }

    /**
     * Outline accessors read and write the chart object's bar edge color and width.
     */
    public java.awt.Color getBarOutlineColor() {
        return waterfall.getBarEdgeColor();
    }

    public void setBarOutlineColor(java.awt.Color barOutlineColor) {
        waterfall.setBarEdgeColor(barOutlineColor);
    }

    public int getBarOutlineWidth() {
        return waterfall.getBarEdgeWidth();
    }

    public void setBarOutlineWidth(int barOutlineWidth) {
        waterfall.setBarEdgeWidth(barOutlineWidth);
    }

    public double getBarThicknessAsPercentage() {
        return waterfall.getBarThicknessAsPercentage();
    }

    public void setBarThicknessAsPercentage(double barThicknessAsPercentage) {
        waterfall.setBarThicknessAsPercentage(barThicknessAsPercentage);
    }

    public double getBarFillColorTransparency() {
        return waterfall.getTransactionBarTransparency();
    }

    /**
     * Writes the same transaction bar transparency that setTransactionBarTransparency sets and
     * getBarFillColorTransparency reads.
     */
    public void setBarFillColorOpacity(double transparency) {
        waterfall.setTransactionBarTransparency(transparency);
    }

    public boolean isShowBarLabels() {
        return waterfall.isShowBarLabels();
    }

    public void setShowBarLabels(boolean showBarLabels) {
        waterfall.setShowBarLabels(showBarLabels);
    }

    public boolean isShowTrendLine() {
        return waterfall.isShowTrendLine();
    }

    public void setShowTrendLine(boolean showTrendLine) {
        waterfall.setShowTrendLine(showTrendLine);
    }

    public boolean isShowInitialBar() {
        return waterfall.isShowInitialBar();
    }

    /**
     * Read by connectVars, computeCategoryRange and addFinalCategoryToTree, which add the initial
     * bar's probe, axis slot and tree entry.
     */
    public void setShowInitialBar(boolean showInitialBar) {
        waterfall.setShowInitialBar(showInitialBar);
    }

    public boolean isShowFinalBar() {
        return waterfall.isShowFinalBar();
    }

    public double getBaselineIntercept() {
        return waterfall.getBaselineIntercept();
    }

    public void setBaselineIntercept(double baselineIntercept) {
        waterfall.setBaselineIntercept(baselineIntercept);
    }

    public int getTrendlineType() {
        return waterfall.getTrendlineType();
    }

    public void setTrendlineType(int trendlineType) {
        waterfall.setTrendlineType(trendlineType);
    }

    public double getInitialBarValue() {
        return waterfall.getInitialBarValue();
    }

    /**
     * connectVars overwrites this value when initialBarCategoryValue matches a category.
     */
    public void setInitialBarValue(double initialBarValue) {
        waterfall.setInitialBarValue(initialBarValue);
    }

    public java.awt.Color getInitialBarColor() {
        return waterfall.getInitialBarColor();
    }

    public void setInitialBarColor(java.awt.Color initialBarColor) {
        waterfall.setInitialBarColor(initialBarColor);
    }

    public double getInitialBarTransparency() {
        return waterfall.getInitialBarTransparency();
    }

    public void setInitialBarTransparency(double initialBarTransparency) {
        waterfall.setInitialBarTransparency(initialBarTransparency);
    }

    public String getInitialBarTickmarkLabel() {
        return waterfall.getInitialBarTickmarkLabel();
    }

    /**
     * connectVars replaces this label with the matched category text unless the chart object
     * reports the label as overridden.
     */
    public void setInitialBarTickmarkLabel(String initialBarTickmarkLabel) {
        waterfall.setInitialBarTickmarkLabel(initialBarTickmarkLabel);
    }

    public java.awt.Color getFinalBarColor() {
        return waterfall.getFinalBarColor();
    }

    public void setFinalBarColor(java.awt.Color finalBarColor) {
        waterfall.setFinalBarColor(finalBarColor);
    }

    public double getFinalBarTransparency() {
        return waterfall.getFinalBarTransparency();
    }

    public void setFinalBarTransparency(double finalBarTransparency) {
        waterfall.setFinalBarTransparency(finalBarTransparency);
    }

    public String getFinalBarTickmarkLabel() {
        return waterfall.getFinalBarTickmarkLabel();
    }

    public void setFinalBarTickmarkLabel(String finalBarTickmarkLabel) {
        waterfall.setFinalBarTickmarkLabel(finalBarTickmarkLabel);
    }

    public TextStyle getBarLabelStyle() {
        return waterfall.getBarLabelStyle();
    }

    public void setBarLabelStyle(TextStyle barLabelStyle) {
        waterfall.setBarLabelStyle(barLabelStyle);
    }

    /**
     * A transparency of -1 on these attributes means unset; connectNetwork and getLegendItems then
     * fall back to the data transparency.
     */
    public FillAttrs getTransactionBarFillAttrs() {
        return waterfall.getTransactionBarFillAttrs();
    }

    public void setTransactionBarFillAttrs(FillAttrs transactionBarFillAttrs) {
        waterfall.setTransactionBarFillAttrs(transactionBarFillAttrs);
    }

    public FillAttrs getInitialBarFillAttrs() {
        return waterfall.getInitialBarFillAttrs();
    }

    public void setInitialBarFillAttrs(FillAttrs initialBarFillAttrs) {
        waterfall.setInitialBarFillAttrs(initialBarFillAttrs);
    }

    public FillAttrs getFinalBarFillAttrs() {
        return waterfall.getFinalBarFillAttrs();
    }

    public double getTransactionBarTransparency() {
        return waterfall.getTransactionBarTransparency();
    }

    public void setTransactionBarTransparency(double transparency) {
        waterfall.setTransactionBarTransparency(transparency);
    }

    public void setFinalBarFillAttrs(FillAttrs finalBarFillAttrs) {
        waterfall.setFinalBarFillAttrs(finalBarFillAttrs);
    }

    public LineAttrs getBarOutlineAttrs() {
        return waterfall.getBarOutlineAttrs();
    }

    public void setBarOutlineAttrs(LineAttrs barOutlineAttrs) {
        waterfall.setBarOutlineAttrs(barOutlineAttrs);
    }

    public LineAttrs getTrendlineAttrs() {
        return waterfall.getTrendlineAttrs();
    }

    public void setTrendlineAttrs(LineAttrs trendlineAttrs) {
        waterfall.setTrendlineAttrs(trendlineAttrs);
    }

    public LineAttrs getTrendlineIncreasingAttrs() {
        return waterfall.getTrendlineIncreasingAttrs();
    }

    public void setTrendlineIncreasingAttrs(LineAttrs trendlineIncreasingAttrs) {
        waterfall.setTrendlineIncreasingAttrs(trendlineIncreasingAttrs);
    }

    public LineAttrs getTrendlineDecreasingAttrs() {
        return waterfall.getTrendlineDecreasingAttrs();
    }

    public void setTrendlineDecreasingAttrs(LineAttrs trendlineDecreasingAttrs) {
        waterfall.setTrendlineDecreasingAttrs(trendlineDecreasingAttrs);
    }

    /**
     * Loads the bar skin for the current skin type and sets needConnect so the next draw rebuilds
     * with it. It does nothing when data transparency is 1, when there is no skin location, or
     * when there is no channel. Types 1, 2, 3 and 6 get the image as the bar skin; types 1 and 2
     * also use it for the legend, while the others get a legend skin from getLegendSkinImage.
     */
    private void applySkinImage() {
        if (this.dataTransparency == 1) {
            return;
        }
        if (barSkinImageLocation == null || waterfall.getChannel() == null) {
            return;
        }
        waterfall.setDPIScaleFactor((float) StatGraph.dataDPIScaleFactor);

        waterfall.setPixelBenderImages(loadPixelBenderImages(waterfall.getNetworkRoot(), skinType, 1));
        waterfall.setLegendPixelBenderImages(loadLegendPixelBenderImages(waterfall.getNetworkRoot(), skinType, 1));
        Component c = waterfall.getChannel().getComponent();
        // Without a component there is nothing to attach a MediaTracker to, so the image is handed
        // over without waiting for it to load.
        if (c == null) {
            java.awt.Image barSkinImage = Toolkit.getDefaultToolkit().getImage(barSkinImageLocation);
            if (this.skinType == 1 || this.skinType == 2 || this.skinType == 6 || this.skinType == 3) {
                waterfall.setBarSkin(barSkinImage);
            }
            if (this.skinType == 1 || this.skinType == 2) {
                waterfall.setLegendSkin(barSkinImage);
            } else {
                waterfall.setSkinType(skinType);
                waterfall.setLegendSkin(getLegendSkinImage(waterfall.getNetworkRoot(), skinType));
            }
            needConnect = true;
            return;
        }

        // With a component, the tracker blocks until the skin image has loaded; any exception,
        // including an interruption, is printed and leaves the skin unchanged.
        MediaTracker tracker = new MediaTracker(waterfall.getChannel().getComponent());
        try {
            java.awt.Image barSkinImage = Toolkit.getDefaultToolkit().getImage(barSkinImageLocation);
            tracker.addImage(barSkinImage, 0);
            tracker.waitForAll();
            if (this.skinType == 1 || this.skinType == 2 || this.skinType == 6 || this.skinType == 3) {
                waterfall.setBarSkin(barSkinImage);
            }
            if (this.skinType == 1 || this.skinType == 2) {
                waterfall.setLegendSkin(barSkinImage);
            } else {
                waterfall.setSkinType(skinType);
                waterfall.setLegendSkin(getLegendSkinImage(waterfall.getNetworkRoot(), skinType));
            }
            needConnect = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A value of -1 plots raw rows; connectVars reads this to decide between summarized and raw
     * mode, so a change takes effect at the next connection.
     */
    public int getResponseStatistic() {
        return waterfall.getResponseStatistic();
    }

    public void setResponseStatistic(int responseStatistic) {
        waterfall.setResponseStatistic(responseStatistic);
    }

    public int getColorResponseStatistic() {
        return waterfall.getColorResponseStatistic();
    }

    public void setColorResponseStatistic(int colorResponseStatistic) {
        waterfall.setColorResponseStatistic(colorResponseStatistic);
    }

    /**
     * Maps each formatted color group to a color. The first source that applies wins: the
     * COLORGROUP attribute mapper, then the 1-based COLORINDEX value at the group's first row,
     * then the cTable lookup, then the palette cycled by group index. For example, 5 groups and 3
     * palette colors use colors 0, 1, 2, 0, 1. Groups whose value is missing are skipped.
     */
    protected StringToColorMap getIndexedColorMap(short role, Color[] palette,
            HashMap cTable, boolean fillColors, double transparency) {
        // role holding 1-based palette indices, if supplied
        short indexRole = Roles.COLORINDEX;
        if (role == Roles.COLORGROUP) {
            indexRole = Roles.COLORINDEX;
        } else {
            indexRole = Roles.COLORINDEX;
        }
        // Connected with missing values included and filtered by the model's where clause,
        // independent of includeMissingGroup.
        StringVectorVariable colors = (StringVectorVariable) connectCategory(Roles.COLORGROUP, true);
        NumericVectorVariable indices = null;
        if (model.isAvailable(indexRole)) {
            indices = (NumericVectorVariable) connectRaw(indexRole);
        }

        Variable[] vars = null;
        if (indices != null) {
            vars = new Variable[]{colors, indices};
        } else {
            vars = new Variable[]{colors};
        }
        applyWhereClause(vars);

        StringToColorMap colorMap = new StringToColorMap();

        Color[] mappedColors = new Color[colors.getUniqueValueCount()];
        for (int i = 0; i < colors.getUniqueValueCount(); i++) {
            try {
                DiscreteAttrMapper attrMapper = null;
                if (role == Roles.COLORGROUP) {
                    if (hasAttrVar("COLORGROUP")) {
                        attrMapper = (DiscreteAttrMapper) getAttrVarMapper("COLORGROUP");
                    }
                }
                if (attrMapper != null) {
                    String groupValue = colors.formattedUniqueValue.getValue(i);
                    Color c = null;
                    if (fillColors) {
                        c = attrMapper.getFillColor(groupValue);
                        // With per-group fill transparency off, the mapper's own transparency for
                        // the group is applied first, and the overall transparency is then applied
                        // on top at the next step.
                        if (!useFillTransparency) {
                            c = applyTransparency(c, attrMapper.getFillTransparency(groupValue));
                        }
                    } else {
                        c = attrMapper.getLineColor(groupValue);
                    }
                    if (c != null) {
                        mappedColors[i] = applyTransparency(c, transparency);
                    } else {
                        // A group the mapper returns no color for falls back to the palette entry
                        // at its index.
                        mappedColors[i] = applyTransparency(palette[i % palette.length], transparency);
                    }
                } else if (indices != null) {
                    int obs = colors.getFirstOccurringValueIndex(i);
                    // The index is 1-based, so COLORINDEX 4 with a 3-color palette gives 3 % 3 =
                    // 0, the first color.
                    int idx = (int) indices.value.getValue(obs) - 1;
                    mappedColors[i] = applyTransparency(palette[idx % palette.length], transparency);
                } else if (cTable != null) {
                    mappedColors[i] = applyTransparency((Color) cTable.get(colors.formattedUniqueValue.getValue(i)), transparency);
                } else {
                    mappedColors[i] = applyTransparency(palette[i % palette.length], transparency);
                }
                colorMap.add(colors.formattedUniqueValue.getValue(i), mappedColors[i]);
            } catch (MissingValueException mve) {
            }
        }

        return colorMap;

    }

    /**
     * A numeric variable needs at least one value and gets a min-to-max continuous range; a
     * character variable needs at least one unique value and gets a discrete range. The role's
     * format is applied even when the result is null. An equal new range is swapped for the old
     * instance so callers see the same object.
     */
    private DataRange computeRange(Variable variable, boolean numericVar, short role, boolean union, DataRange oldRange, byte dim) {
        DataRange newRange = null;
        if (variable != null) {
            int num = numericVar ? variable.getValueCount() : variable.getUniqueValueCount();
            if (num > 0) {
                if (numericVar) {
                    newRange = new ContinuousRange(((NumericVariable) variable).getMin(), ((NumericVariable) variable).getMax());
                } else {
                    newRange = makeDiscreteRange((StringVariable) variable, num);
                }
                newRange.setLabel(variable.getLabel());
            } else {
                newRange = null;
            }
        }
        setFormat(newRange, role);
        if (newRange != null && newRange.equals(oldRange)) {
            newRange = oldRange;
        }
        return newRange;

    }

    /**
     * For color roles with a discrete color range, returns the range's values in range order as
     * strings; every other case is answered by the superclass.
     */
    public String[] getUniqueValues(short role) {
        if ((role == Roles.COLOR || role == Roles.LINECOLOR) && this.colorRange instanceof DiscreteRange) {
            Object[] vals = ((DiscreteRange) this.colorRange).getValues().toArray();
            if (vals != null) {
                String[] result = new String[vals.length];
                for (int i = 0; i < vals.length; i++) {
                    result[i] = vals[i].toString();
                }
                return result;
            }
        }
        return super.getUniqueValues(role);
    }

    /**
     * Keeps the overlay's and the chart object's data transparency in step.
     */
    public void setDataTransparency(double b) {
        super.setDataTransparency(b);
        waterfall.setDataTransparency(b);
    }

    public int getFillType() {
        return waterfall.getFillType();
    }

    public void setFillType(int fillType) {
        waterfall.setFillType(fillType);
    }

    public boolean isConnectSkipMiss() {
        return waterfall.isConnectSkipMiss();
    }

    public void setConnectSkipMiss(boolean b) {
        waterfall.setConnectSkipMiss(b);
    }

    public Color getNeutralColor() {
        return waterfall.getNeutralColor();
    }

    public void setNeutralColor(Color neutralColor) {
        waterfall.setNeutralColor(neutralColor);
    }

    public SASFormat getBarLabelFormat() {
        return waterfall.getBarLabelFormat();
    }

    public void setBarLabelFormat(SASFormat barLabelFormat) {
        waterfall.setBarLabelFormat(barLabelFormat);
    }

    public void setFillColorOverride(boolean override) {
        waterfall.setFillColorOverride(override);
    }

    public void setOutlineColorOverride(boolean override) {
        waterfall.setOutlineColorOverride(override);
    }

    /**
     * Compared against formatted category values at the next connectVars or connectOLAPVars;
     * setting it alone does not reconnect.
     */
    public String getInitialBarCategoryValue() {
        return initialBarCategoryValue;
    }

    public void setInitialBarCategoryValue(String initialBarCategoryValue) {
        this.initialBarCategoryValue = initialBarCategoryValue;
    }

    public LineAttrs getBaseLineAttrs() {
        return waterfall.getBaseLineAttrs();
    }

    public void setBaseLineAttrs(LineAttrs baseLineAttrs) {
        waterfall.setBaseLineAttrs(baseLineAttrs);
    }

    /**
     * Only the category dimension is sorted. Codes 1 and 4 become 1, codes 2 and 6 become 2, and
     * anything else becomes 0; for example, 4 stores 1. Variables are reconnected only when the
     * reduced order actually changes.
     */
    public void setSort(byte dimension, int sortOrder) {
        if (dimension == 1) {
            int newSortOrder = 0;
            // reduce the requested order to ascending, descending or none
            switch (sortOrder) {
                case 1:
                case 4:
                    newSortOrder = 1;
                    break;
                case 2:
                case 6:
                    newSortOrder = 2;
                    break;
                default:
                    newSortOrder = 0;
                    break;
            }
            if (categorySortOrder != newSortOrder) {
                categorySortOrder = newSortOrder;
                connectVars();
            }
        }
    }

    /**
     * OLAP variant of connectVars. The category comes from an OLAP level, and its column name is
     * published to the source model as xCategoryVar. Response and color response come from
     * measures, while a categorical color uses the COLOR role, not COLORGROUP. Rows are always
     * grouped by category with the response statistic. This path sets no missing filter, builds no
     * probes and always produces a discrete category range.
     */
    protected void connectOLAPVars() {
        CRD crd = model;

        if (crd.isAvailable(Roles.CATEGORY)) {
            categoryVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf(Roles.CATEGORY));
            crd.getSrcModel().xCategoryVar = categoryVar.getColumnName();
        }
        if (crd.isAvailable(Roles.RESPONSE)) {
            responseVar = StatGraph.getOLAPMeasureVar(crd, Roles.RESPONSE);
        }

        short colorRole = Roles.GROUP;
        if (crd.isAvailable(Roles.COLORRESPONSE)) {
            colorVar = StatGraph.getOLAPMeasureVar(crd, Roles.COLORRESPONSE);
            colorRole = Roles.COLORRESPONSE;
            numericColor = true;
        } else if (crd.isAvailable(Roles.COLOR)) {
            colorVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf(Roles.COLOR));
            numericColor = false;
        } else {
            colorVar = null;
        }

        VariableProcessor vp = new VariableProcessor();

        // Unique-value sorting is turned off on the level variable, so only categorySortOrder,
        // when set, orders the categories.
        categoryVar.setUniqueValueSort(0);
        int statistic = getResponseStatistic();
        vp.addGroupVariable(categoryVar);
        vp.addVariable(responseVar, statistic);
        if (colorVar != null) {
            if (numericColor) {
                // A numeric color measure is summarized with the response statistic here, not the
                // separate color response statistic used in connectVars.
                vp.addVariable(colorVar, statistic);
            } else {
                vp.addVariable(colorVar, 12);
            }
        }

        addCRDWhereClause(vp);
        if (initialBarCategoryValue != null) {
            StringVariable cVar = (StringVariable) categoryVar;
            for (int i = 0; i < cVar.getUniqueValueCount(); i++) {
                try {
                    String cval = cVar.uniqueValue.getValue(i);
                    String fval = cVar.getFormatter().format(cval);
                    if (initialBarCategoryValue.equals(fval)) {
                        int index = cVar.getFirstOccurringValueIndex(i);
                        double initValue = ((NumericVariable) responseVar).value.getValue(index);

                        waterfall.setInitialBarValue(initValue);
                        if (!waterfall.isInitialTickmarkLabelOverriden()) {
                            waterfall.setInitialBarTickmarkLabel(initialBarCategoryValue);
                        }
                        break;
                    }
                } catch (MissingValueException e) {

                }
            }

            // Same NE exclusion as the relational path, so the initial-bar category is kept out of
            // the bars and, through whereExpression, out of the legend.
            whereExpression = categoryVar.getColumnName() + " NE \"" + initialBarCategoryValue + "\"";
            String curWhere = vp.getWhereExpression();
            if (curWhere != null) {
                whereExpression = "(" + curWhere + ") & (" + whereExpression + ")";
            }
            vp.setWhereExpression(whereExpression);
        } else {
            whereExpression = null;
        }

        if (categorySortOrder != 0) {
            vp.setSort(categoryVar, categorySortOrder);
        }

        addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp, waterfall.getResponseStatistic()));

        if (categoryVar != null) {
            computeCategoryRange((StringVariable) categoryVar, null);
            waterfall.setCategoryVariable(categoryVar);
        }

        if (responseVar != null) {
            waterfall.setResponseVariable(responseVar);
        }

        setFormat(waterfall.getDataRange((byte) 2), Roles.RESPONSE);

        if (colorVar != null) {
            waterfall.setColorVariable(colorVar);
        }

        colorRange = computeRange(colorVar, numericColor, colorRole, false, colorRange, (byte) 4);
    }

    /**
     * Adds the synthetic bars to the category tree of the first WaterfallChartOverlay in the
     * composite. With header leaves, each matched leaf gets the final entry appended and the
     * initial entry inserted at position 0, both with level index Integer.MAX_VALUE. Without
     * header leaves, both entries go on the tree root. Each entry spans the depth of its parent
     * node.
     */
    public static void addFinalCategoryToTree(DataTreeGroupNode tree, DefaultMutableTreeNode[] headerLeafs, BaseOverlayContainer oc) {

        Simple2DOverlayComposite soc = oc.getComposite();
        if (soc == null) {
            return;
        }
        ArrayList overlays = soc.getOverlays();
        WaterfallChartOverlay waterfall = null;
        for (int i = 0; i < overlays.size(); i++) {
            if (overlays.get(i) instanceof WaterfallChartOverlay) {
                waterfall = (WaterfallChartOverlay) overlays.get(i);
                break;
            }
        }

        if (waterfall == null || (!waterfall.isShowFinalBar() && !waterfall.isShowInitialBar())) {
            return;
        }



        ArrayList hLeafs = headerLeafs != null ? TrellisLayout.getMatchedLeafs(tree, headerLeafs) : null;
        if (waterfall.isShowFinalBar()) {


            if (hLeafs != null) {
                for (int i = 0; i < hLeafs.size(); i++) {
                    DataTreeGroupNode leaf = (DataTreeGroupNode) hLeafs.get(i);
                    DataTreeGroupNode finalEntry = new DataTreeGroupNode();
                    finalEntry.setFormattedValue(waterfall.getFinalBarTickmarkLabel());
                    finalEntry.setAllowsChildren(false);
                    finalEntry.setTupleElementSpan(leaf.getDepth());
                    finalEntry.setLevelIndex(Integer.MAX_VALUE);
                    leaf.add(finalEntry);
                }
            } else {
                DataTreeGroupNode finalEntry = new DataTreeGroupNode();
                finalEntry.setFormattedValue(waterfall.getFinalBarTickmarkLabel());
                finalEntry.setAllowsChildren(false);
                finalEntry.setTupleElementSpan(tree.getDepth());
                tree.add(finalEntry);
            }
        }

        // Inserting at 0 puts the initial entry first, even though the final entry was added
        // earlier.
        if (waterfall.isShowInitialBar()) {
            if (hLeafs != null) {
                for (int i = 0; i < hLeafs.size(); i++) {
                    DataTreeGroupNode leaf = (DataTreeGroupNode) hLeafs.get(i);
                    DataTreeGroupNode initialEntry = new DataTreeGroupNode();
                    initialEntry.setFormattedValue(waterfall.getInitialBarTickmarkLabel());
                    initialEntry.setAllowsChildren(false);
                    initialEntry.setTupleElementSpan(leaf.getDepth());
                    initialEntry.setLevelIndex(Integer.MAX_VALUE);
                    leaf.insert(initialEntry, 0);
                }
            } else {
                DataTreeGroupNode initialEntry = new DataTreeGroupNode();
                initialEntry.setFormattedValue(waterfall.getInitialBarTickmarkLabel());
                initialEntry.setAllowsChildren(false);
                initialEntry.setTupleElementSpan(tree.getDepth());
                tree.insert(initialEntry, 0);
            }
        }
    }

    /**
     * @return the colorByResponseSign
     */
    public boolean isColorByResponseSign() {
        return waterfall.isColorByResponseSign();
    }

    /**
     * @param colorByResponseSign the colorByResponseSign to set
     */
    public void setColorByResponseSign(boolean colorByResponseSign) {
        waterfall.setColorByResponseSign(colorByResponseSign);
    }

    /**
     * @return the barIncreasingFillAttrs
     */
    public FillAttrs getBarIncreasingFillAttrs() {
        return waterfall.getBarIncreasingFillAttrs();
    }

    /**
     * @return the barDecreasingFillAttrs
     */
    public FillAttrs getBarDecreasingFillAttrs() {
        return waterfall.getBarDecreasingFillAttrs();
    }

    public void setBarIncreasingLegendLabel(String barIncreasingLabel) {
        waterfall.setBarIncreasingLegendLabel(barIncreasingLabel);
    }

    public void setBarDecreasingLegendLabel(String barDecreasingLabel) {
        waterfall.setBarDecreasingLegendLabel(barDecreasingLabel);
    }

    /**
     * @return the autoRotateLabel
     */
    public boolean isAutoRotateLabel() {
        return waterfall.isAutoRotateLabel();
    }

    /**
     * @param rotate the auto rotate labels to set
     */
    public void setAutoRotateLabel(boolean rotate) {
        waterfall.setAutoRotateLabel(rotate);
    }

    /**
     * True when there is no COLORGROUP column and sign coloring is off, the case in which
     * getLegendItems gives one overlay-wide item.
     */
    public boolean isDegeneratedLegendContributor() {
        return !model.isAvailable(Roles.COLORGROUP) && !isColorByResponseSign();
    }

    /**
     * Titles the legend with the COLORGROUP column, or with the response column when coloring by
     * sign; the trimmed label is preferred, falling back to the column name, and null means no
     * title.
     */
    public String getDefaultLegendTitle() {
        ColumnMetadata cmd = null;
        if (model.isAvailable(Roles.COLORGROUP)) {
            cmd = (ColumnMetadata) model.getColumnLabel(Roles.COLORGROUP);
        } else if (isColorByResponseSign()) {
            cmd = (ColumnMetadata) model.getColumnLabel(Roles.RESPONSE);
        }

        if (cmd != null) {
            return cmd.getLabel() != null ? cmd.getLabel().trim() : cmd.getName();
        }

        return null;
    }

    /**
     * One drawing element per unique category; categoryVar must be bound, and rendering complexity
     * and tooltip count both reuse this count.
     */
    @Override
    protected int getNumberOfDrawingElements() {
        return categoryVar.getUniqueValueCount();
    }

    @Override
    public int getRendererComplexity() {
        return getNumberOfDrawingElements();
    }

    @Override
    public int getNumOfTooltips() {
        return getNumberOfDrawingElements();
    }
}
