package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.ContinuousTickSpacer;
import com.ralnoro.graphics.util.ZxAxis;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.Bar;

import java.awt.Color;

public class BarOverlay extends Overlay {
    protected boolean fillOn = true;
    protected FillAttrs fillStyle = new FillAttrs();
    protected boolean fillPatternOn = false;
    protected FillPatternAttrs fillPatternStyle = new FillPatternAttrs();

    protected boolean edgeOn = true;
    protected LineAttrs edgeStyle = new LineAttrs();

    protected boolean connectOn = false;
    protected boolean connectSkipMiss = false; //in original setting, missing value breaks connect
    protected LineAttrs connectStyle = new LineAttrs();

    protected DataRange colorRange;
    protected DataRange lineRange;
    protected DataRange lineColorRange;
    protected DataRange fillPatternRange;
    protected DataRange fillPatternColorRange;

    protected ColorEncoder colorEncoder;
    protected ColorEncoder lineColorEncoder;
    protected LineEncoder lineEncoder;
    protected FillPatternEncoder fillPatternEncoder;
    protected ColorEncoder fillPatternColorEncoder;

    private boolean numericColor = true;
    private boolean numericLineColor = true;
    private boolean numericGroup = false;
    private boolean numericLabel = true;

    private NumericVariable responseVar;
    private Variable groupVar;
    private String[] multiResponseLabels = null;

    private int responseCount = 0; // How many response vars are supplied?

    private Variable categoryVar_sav;

    private int[] groupsPerCategory;

    private Bar bar;

    private Calculator offsetCalculator;

    private boolean subset;
    private int[] subsetObs;
    private int subsetObsCount;

    private int statistic = -1;

    // independent statistic for color role 
    private int colorStatistic = -1;

    private boolean useSegmentLabelColor = true;
    private boolean showBarValue = false;

    private ContinuousRange statRange;

    private double[] positiveAccumulation = null;
    private double[] negativeAccumulation = null;

    private String longestLabel = null;
    private TextStyle labelStyle = new TextStyle();
    private boolean updateLabelVars = true;
    private boolean useLabelColor = false;
    private boolean useEdgeColor = false;
    private boolean useEdgePattern = false;
    private boolean rotateLabelAsNeeded = false;
    private boolean labelInsidePreferred = false;
    private boolean autoRotateLabel = true;
    private boolean labelRotated = false;
    private boolean labelDropped = false;
    private boolean labelInside = false;
    /**
     * Labels and values can be displayed for bars that either have a zero value,
     *  or have no height for some other reason
     */
    private boolean displayZeroHeightBar = true;

    private boolean weightedByCategories = false;
    
    // Color by gradient between specified RGB.
    private boolean gradientColor = false;
    
    private Color missingColorResponseColor = Color.black;

    private boolean discreteCategory = true;
    private boolean binCategory = false;
    /**
     * NaN means not specified; calculateBins tests for that by comparing each value with itself.
     */
    private double binStart = Double.NaN;
    private double binWidth = Double.NaN;
    private double nBins = Double.NaN;
    private int nBinsHint = 10;

    /**
     * Fills in binStart, binWidth and nBins from the min and max of the given role's column.
     * Results go back into the same fields that hold the user's settings, so after one call all
     * three are non-NaN and a later call takes the second branch, treating them as user-specified.
     */
    private void calculateBins(short role){
        double min;
        double max;
        min = model.getColumnMin(role);
        max = model.getColumnMax(role);

        // NaN checks: nothing specified, let the axis routine choose the bins
        if(binStart != binStart && 
           binWidth != binWidth && 
           nBins != nBins){
          // Nothing was specified, so binStart, nBins and binWidth come from val[0], val[2] and
          // val[1]; nBinsHint only guides the count.
          double val[] = ZxAxis.znaxis(min, max,true,false,nBinsHint, 0.2, 0.8);
          binStart = val[0];
          // The cast applies to val[2] before the subtraction, so nBins is one less than its
          // truncated value.
          nBins = (int)val[2]-1;
          binWidth = val[1];        
        }else{
            ContinuousTickSpacer cts = new ContinuousTickSpacer();
            cts.setDataMin(min);
            cts.setDataMax(max);
            // A value equals itself only when it is not NaN, so each setting given by the user is
            // passed on and turns off automatic choice.
            if(binWidth == binWidth){
              cts.setInterval(binWidth);
              cts.getPreference().setAutoInterval(false);
            }
            if(nBins == nBins){
              // n bins need n+1 ticks as edges, e.g. 5 bins ask for 6 ticks.
              cts.setTickCount((int)nBins+1);
              cts.getPreference().setAutoInterval(false);
            }
            if(binStart == binStart){
              cts.setUserMin(binStart);
              cts.getPreference().setMinCalc(1);
            }
            cts.doTickSpacing();
            binStart = cts.getTickMin();
            nBins = cts.getNumTicks()-1;
            // The width is recomputed from the final ticks, e.g. ticks 0 to 50 with 6 ticks give
            // nBins 5 and binWidth 10.
            binWidth = (cts.getTickMax()-cts.getTickMin())/nBins;
            
            // extend the bins downward so that the first bin covers the data minimum
            int nAdj = 0;
            if(binStart > min) {
              // Whole bins are added below, e.g. binStart 10, min 3, width 5 gives ceil(7/5) = 2,
              // so binStart becomes 0 and nBins grows by 2.
              nAdj = (int) Math.ceil((binStart - min) / binWidth);
            }
            nBins += nAdj;
            binStart -= (binWidth * nAdj);
        }
    }

    public double getBinStart() {
        return binStart;
    }

    public void setBinStart(double binStart) {
        this.binStart = binStart;
    }

    public double getBinWidth() {
        return binWidth;
    }

    public void setBinWidth(double binWidth) {
        this.binWidth = binWidth;
    }

    public double getNBins() {
        return nBins;
    }

    public void setNBins(double nBins) {
        this.nBins = nBins;
    }

    public boolean isBinCategory() {
        return binCategory;
    }

    public void setBinCategory(boolean binCategory) {
        this.binCategory = binCategory;
    }
    
    public int getNBinsHint() {
        return nBinsHint;
    }

    public void setNBinsHint(int nBinsHint) {
        this.nBinsHint = nBinsHint;
    }

    public int getColorStatistic() {
        return colorStatistic;
    }

    public void setColorStatistic(int colorStatistic) {
        this.colorStatistic = colorStatistic;
    }

    // range of the color response statistic, taken over all panels
    protected ContinuousRange getUnionAllColorRange() {
        ContinuousRange range = null;
        Variable tempCategoryVar = null;
        NumericVariable tempColorResponseVar = null;
        Variable tempGroupVar = null;

        // Numeric categories are wrapped from column 1 and, when binCategory is set, replaced by
        // their bin intervals.
        if(discreteCategory){
          tempCategoryVar = connectCategory((short) 1, true);
        }else{
          tempCategoryVar =new NumericVectorVariable();
          ((NumericVectorVariable)tempCategoryVar).connectFrom(model.getDoubleColumn(1));
          tempCategoryVar.setLabel(getLabel((short)1));
          if(binCategory==true){
              tempCategoryVar = binIntervalVar((NumericVariable)tempCategoryVar);
          }
        }
        
        tempColorResponseVar = null;
        // Column 6 is preferred and column 46 is the fallback, the same pair hasMissingValue
        // checks.
        if (model.isAvailable(6)) {
            tempColorResponseVar = (NumericVariable) connectRaw((short) 6);
        } else if (model.isAvailable(46)) {
            tempColorResponseVar = (NumericVariable) connectRaw((short) 46);
        }

        // With no color response each observation counts as 1, so colorStatistic is taken over a
        // column of ones.
        if (tempColorResponseVar == null) {
            int n = tempCategoryVar.getValueCount();
            double[] count = new double[n];
            for (int i = 0; i < n; i++) {
                count[i] = 1;
            }
            tempColorResponseVar = new NumericVectorVariable();
            ((NumericVectorVariable) tempColorResponseVar).connectFrom(count);
        }

        if (groupVar != null) {
            tempGroupVar = connectCategory((short) 3, true);
        }

        // If every panel is skipped these are never updated, and the range comes out with min
        // above max.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        // Without where expressions there is one pass over all data; with them, one pass per
        // non-null expression.
        boolean paneling = model.allWhereExpressions != null;
        int cnt = paneling ? model.allWhereExpressions.length : 1;
        for (int i = 0; i < cnt; i++) {
            if (paneling) {
                if (model.allWhereExpressions[i] == null) {
                    continue;
                }
            }

            VariableProcessor vp = new VariableProcessor();

            if (subset) {
                vp.setSubsetByObservation(subsetObs, subsetObsCount);
            }

            vp.addGroupVariable(tempCategoryVar);
            if (tempGroupVar != null) {
                vp.addGroupVariable(tempGroupVar);
            }

            vp.addVariable(tempColorResponseVar, colorStatistic);

            if (paneling) {
                for (int j = 0; j < model.whereVars.length; j++) {
                    if (model.whereVars[j] == null) {
                        continue;
                    }
                    // Where variables on a separate model are looked up by name in the source
                    // model; otherwise they are connected directly.
                    StringVariable sv = model.whereVarsOnSeparateModel ? new StringVectorVariable()
                            : new StringVariable();
                    // set up columns of data to use for where clause
                    if (model.whereVarsOnSeparateModel) {
                        DataModel dm = model.getSrcModel();
                        int wcol = dm.getColumn(model.whereVars[j].getName());
                        sv.setName(model.whereVars[j].getName());
                        ((StringVectorVariable) sv).connectFrom(dm.getColumnAsClassColumn(wcol,
                                model.whereIncludeMissingClass));
                    } else {
                        sv.connectFrom(model.whereVars[j]);
                    }
                    vp.addVariable(sv);
                }
                // where clause
                String curWhere = vp.getWhereExpression();
                if (curWhere != null) {
                    // The parentheses keep an existing where clause and the panel's clause from
                    // mixing precedence when joined with &.
                    vp.setWhereExpression("(" + curWhere + ") & (" + model.allWhereExpressions[i] + ")");
                } else {
                    vp.setWhereExpression(model.allWhereExpressions[i]);
                }
                // An invalid clause is only logged; the pass still runs with it.
                if (!vp.isWhereExpressionValid()) {
                    StatGraph.printDebug("Invalid where cluase: " + vp.getWhereExpression());
                }
            }

            // this initializes VariableProcessor, and gets the values
            vp.init(new AInitAction(null));

            // Read after init so the values are this panel's statistic, folded into a range over
            // all panels.
            min = Math.min(min, tempColorResponseVar.getMin());
            max = Math.max(max, tempColorResponseVar.getMax());
        }
        range = new ContinuousRange(min, max);

        range.setLabel(responseVar.getLabel());
        return range;
    }

    /**
     * Complexity and tooltip count are both the number of drawing elements.
     */
    @Override
    public int getRendererComplexity(){
    	return getNumberOfDrawingElements();
    }

    @Override
    public int getNumOfTooltips(){
    	return getNumberOfDrawingElements();
    }

    /**
     * Restores the same defaults the field initializers give. connectSkipMiss,
     * missingColorResponseColor and discreteCategory keep their values across a reset.
     */
    @Override
    public void resetToInitialValues() {
        useFillTransparency = false;
        useLineThickness = false;
        useMarkerSize = false;
        useMarkerTransparency = false;
        useMarkerWeight = false;

        attrVarMap.clear();

        fillOn = true;
        fillStyle = new FillAttrs();
        fillPatternOn = false;
        fillPatternStyle = new FillPatternAttrs();

        edgeOn = true;
        edgeStyle = new LineAttrs();

        connectOn = false;
        connectStyle = new LineAttrs();

        colorRange = null;
        lineRange = null;
        lineColorRange = null;
        fillPatternRange = null;
        fillPatternColorRange = null;

        lineColorEncoder = null;
        lineEncoder = null;
        colorEncoder = null;
        fillPatternEncoder = null;
        fillPatternColorEncoder = null;

        numericColor = true;
        numericLineColor = true;
        numericGroup = false;
        numericLabel = true;
        multiResponseLabels = null;

        responseCount = 0;

        categoryVar_sav = null;

        groupsPerCategory = null;

        bar = null;

        offsetCalculator = null;

        subset = false;
        subsetObs = null;
        subsetObsCount = 0;

        statistic = -1;
        colorStatistic = -1;
        useSegmentLabelColor = true;
        showBarValue = false;
        statRange = null;

        positiveAccumulation = null;
        negativeAccumulation = null;

        longestLabel = null;
        labelStyle = new TextStyle();
        updateLabelVars = true;
        useLabelColor = false;
        useEdgeColor = false;
        useEdgePattern = false;
        rotateLabelAsNeeded = false;
        labelInsidePreferred = false;
        autoRotateLabel = true;
        labelRotated = false;
        labelDropped = false;
        labelInside = false;
        displayZeroHeightBar = true;

        weightedByCategories = false;

        gradientColor = false;
        
        // Back to NaN so the next calculateBins chooses bins automatically.
        binCategory = false;
        binStart = Double.NaN;
        binWidth = Double.NaN;
        nBins = Double.NaN;
        nBinsHint = 10;

        resetVars();
    }

    public Color getMissingColorResponseColor() {
        return missingColorResponseColor;
    }

    public void setMissingColorResponseColor(Color missingColorResponseColor) {
        this.missingColorResponseColor = missingColorResponseColor;
    }

    @Override
    public boolean hasMissingValue(){
      // Missing values are reported only when colors come from a gradient.
      if(gradientColor == false){
        return false;
      }
      CRD crd = model;
      int clrvIDX;
      // With fill on the color column is 6, otherwise 46; if that column is absent there is
      // nothing to report.
      if(isFillOn()){
        if(crd.isAvailable(6) == false) return false;
        // The role's column name is mapped to its index in the source model, where the column
        // metadata lives.
        clrvIDX = model.getSrcModel().getColumn(model.getColumnName((short) 6));
      }else {
        if(crd.isAvailable(46) == false) return false;
        clrvIDX = model.getSrcModel().getColumn(model.getColumnName((short) 46));
      }
      ColumnMetadata cmd = ((ColumnMetadata) model.getSrcModel().getColumnLabel(clrvIDX));
      // True when the metadata records at least one missing value.
      return (cmd.getMissings()>0) ? true: false;
    }

    @Override
    public Color getMissingColor() {
        return missingColorResponseColor;
    }

    public boolean isConnectSkipMiss() {
        return connectSkipMiss;
    }

    public void setConnectSkipMiss(boolean connectSkipMiss) {
        this.connectSkipMiss = connectSkipMiss;
    }

}
