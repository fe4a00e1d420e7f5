package com.ralnoro.graphics.applets.statgraph.sgchart.regions;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.util.attrmap.AttributeMapRange;
import com.ralnoro.graphics.util.attrmap.RangeAttrBundle;
import com.ralnoro.graphics.util.attrmap.RangeAttributeMap;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.render.RendererUtil;
import com.ralnoro.graphics.util.gtk.render.kpi.BoundaryValue;
import com.ralnoro.graphics.util.gtk.render.kpi.KPIChartRenderer;
import com.ralnoro.graphics.util.gtk.render.kpi.KPIChartRendererModel;
import com.ralnoro.graphics.util.gtk.render.kpi.KPIChartSegmentedRangeColorModel;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * A wrapper around a KPIChartRenderer in the GTK framework which makes it easy to incorporate the KPI
 * into a StatGraph composite region.
 */
public class KPIRegion extends Region {

	protected KPIChartRenderer kpi;
	protected KPIChartRendererModel model;
    protected DataModel dataModel;
    protected String actualVar;
    /**
     * NaN stands for "no value" until a literal value or a variable is supplied.
     */
    protected double actualValue = Double.NaN;
    protected String targetVar;
    protected double targetValue = Double.NaN;
    /**
     * This is passed to VariableProcessor unchanged.
     */
    protected int statistic = 6;
    protected String valueFormat = null;
    protected String labelFormat = null;
    
	/**
	 * Constructor. 
	 */
	public KPIRegion() {
        kpi = new KPIChartRenderer(false);
        // Setters on this class write through to the renderer's own model, so they take effect on
        // the next render.
        model = kpi.getRendererModel();
		// This runs after model is assigned, because setDefaultValues writes to it.
		setDefaultValues();
	}

	protected void setDefaultValues() {
        // underlying GTK KPI model property values
        model.setKPIChartType(RendererUtil.KPIChartType.DIAL);
        model.setRangeValueVisiblityEnabled(true);
        model.setActualValueVisiblityEnabled(true);
        model.setSkin(RendererUtil.Skin.NONE);
        model.setAdjustMagnitudeValueEnabled(false);
	}
	
	/**
	 * Returns the underlying KPIChartRendererModel.
	 * 
	 * @return The KPIChartRendererModel
	 */
	public KPIChartRendererModel getKPIModel() {
		return model;
	}
	
    /**
     * Returns the orientation of the chart.
     * @return The orientation.
     */
    public int getOrientation() {
        return model.getOrientation();
    }
    
	/**
	 * Sets the orientation of the chart.
	 * 
	 * @param orient The orientation
	 */
	public void setOrientation(int orient) {
		model.setOrientation(orient);
	}

	/**
	 * Returns the KPI type for the chart.
	 * 
	 * @return The KPI type
	 * 
	 * @see #setType(RendererUtil.KPIChartType)
	 */
	public RendererUtil.KPIChartType getType() {
		return model.getKPIChartType(); 
	}
	
	/**
	 * Sets the KPI type for the chart.
	 * 
	 * @param type The KPI type
	 * 
	 * @see #getType()
	 */
	public void setType(RendererUtil.KPIChartType type) {
		model.setKPIChartType(type);
	}

	/**
	 * Returns the visual style of the colored layers.
	 * 
	 * @return The visual style
	 * 
	 * @see #setSkin(RendererUtil.Skin)
	 */
	public RendererUtil.Skin getSkin() {
		return model.getSkin();
	}

	/**
	 * Sets the visual style of the colored layers.
	 * 
	 * @param skin The visual style
	 * 
	 * @see #getSkin()
	 */
	public void setSkin(RendererUtil.Skin skin) {
		model.setSkin(skin);
	}

	/**
	 * Returns the TextStyle of the value text.
	 * 
	 * @return The TextStyle of the performance value
	 */
	public TextStyle getValueTextStyle() {
		return model.getActualValueTextStyle();
	}

	/**
	 * Returns the TextStyle of the gauge boundary values.
	 * 
	 * @return The TextStyle of the gauge boundary values
	 */
	public TextStyle getRangeValueTextStyle() {
		return model.getRangeValueTextStyle();
	}

	/**
	 * Creates the range color model used in the chart renderer.
	 * 
	 * @param range The range for the chart. This contains range boundaries.
	 * @param highBoundary High boundary inclusive or not for each range segments.
	 * @param colors The regular intensity colors for each range segment.
	 * @param activeColors The lighter intensity colors for each range segment.
	 * @param underflowColor The color for the performance value if it is less than the low end of the range.
	 * @param overflowColor The color for the performance value if it is more than the high end of the range.
	 */
	public void createRangeColorModel(double[] range, boolean highBoundary, Color[] colors, Color[] activeColors, Color underflowColor, Color overflowColor) {
		// This replaces any colour model already set, including one built from a range map.
		KPIChartSegmentedRangeColorModel colorModel = new KPIChartSegmentedRangeColorModel(range, highBoundary, colors, activeColors, underflowColor, overflowColor);
		model.setSegmentedRangeColorModel(colorModel);
	}

	/**
	 * 
	 * Initializes the underlying color model based on the range attribute map.
	 * 
	 * @param rangeAttrMap The range attribute map describing the ranges
	 * @param underflowColor The color for the performance value it is less than the low end of the range
	 * @param overflowColor The color for the performance value if it is more than the high end of the range.
	 * @param reverseBounds Whether or not to reverse the order of the boundaries
	 * @return Whether or not the initialization was successful
	 */
	public boolean createRangeColorModel(RangeAttributeMap rangeAttrMap, Color underflowColor, 
    		Color overflowColor, boolean reverseBounds) {
		// If the map is invalid or yields fewer than two boundaries, this returns false and leaves
		// the current colour model unchanged.
		return initBoundsFromRangeMap(rangeAttrMap, underflowColor, overflowColor, reverseBounds);
	}

	/**
	 * Returns the name of the performance value variable. If performance value variable is not set, null is returned.
	 * 
	 * @return The name of the performance value variable.
	 * 
	 * @see #setActualVariable(String)
	 * @see #getActualValue()
	 */
	public String getActualVar() {
		return actualVar;
	}
	
	/**
	 * Sets the name of the performance value variable. When the performance value variable is set, 
	 * the actual value is derived from the data of the variable.
	 * 
	 * @param actual The name of the performance value variable.
	 * 
	 * @see #getActualVar()
	 * @see #setActualValue(double)
	 */
	public void setActualVariable(String actual) {
		this.actualVar = actual;
	}
	
	/**
	 * Returns the performance value. If the performance value variable is set, this value is not used.
	 * 
	 * @return The performance value
	 * 
	 * @see #setActualValue(double)
	 * @see #getActualVar()
	 */
	public double getActualValue() {
		return actualValue;
	}
	
	/**
	 * Sets the performance value. The performance value is ignored if the performance value variable is set.
	 * 
	 * @param actual The performance value
	 * 
	 * @see #getActualValue()
	 * @see #setActualVariable(String)
	 */
	public void setActualValue(double actual) {
		this.actualValue = actual;
	}
	
	/**
	 * Returns the name of the target variable. If the variable is not set, null is returned.
	 * 
	 * @return The name of the target variable
	 * 
	 * @see #setTargetVariable(String)
	 * @see #getTargetValue()
	 */
	public String getTargetVar() {
		return targetVar;
	}
	
	/**
	 * Sets the name of the target variable. When the target variable is set, the target value is 
	 * derived from the data of the target variable.
	 * 
	 * @param target The name of the target variable.
	 * 
	 * @see #getTargetVar()
	 * @see #setTargetValue(double)
	 */
	public void setTargetVariable(String target) {
		this.targetVar = target;
	}
	
	/**
	 * Returns the target value. If the target variable is set, this value is not used.
	 * 
	 * @return The target value
	 * 
	 * @see #setTargetValue(double)
	 * @see #getTargetVar()
	 */
	public double getTargetValue() {
		return targetValue;
	}
	
	/**
	 * Sets the target value. The target value is ignored if the target variable is set.
	 * 
	 * @param target The target value.
	 * 
	 * @see #getTargetValue()
	 * @see #setTargetVariable(String)
	 */
	public void setTargetValue(double target) {
		this.targetValue = target;
	}
	
	/**
	 * Returns whether or not the actual value indicator is visible. Returns true if the actual value indicator is visible.
	 * 
	 * @return Whether or not the actual value indicator is visible.
	 * 
	 * @see #setValueVisible(boolean)
	 * @see #isRangeValueVisible()
	 */
	public boolean isValueVisible() {
		return model.isActualValueVisiblityEnabled();
	}
	
	/**
	 * Sets whether or not the actual value indicator is visible. Set "visible" is true to make the actual value indicator visible.
	 * 
	 * @param visible Whether or not the actual value indicator is visible.
	 * 
	 * @see #isValueVisible()
	 * @see #setRangeValueVisible(boolean)
	 */
	public void setValueVisible(boolean visible) {
		model.setActualValueVisiblityEnabled(visible);
	}
	
	/**
	 * Returns whether or not the range boundary value indicators are visible. Returns true if the range boundary value indicators are visible.
	 * 
	 * @return The range value visibility
	 * 
	 * @see #setRangeValueVisible(boolean)
	 * @see #isValueVisible()
	 */
	public boolean isRangeValueVisible() {
		return model.isRangeValueVisiblityEnabled();
	}
	
	/**
	 * Sets whether or not the range boundary value indicators are visible. Set "visible" to true to make the range boundary value indicators visible.
	 * 
	 * @param visible The range value visibility
	 * 
	 * @see #isRangeValueVisible()
	 * @see #setValueVisible(boolean)
	 */
	public void setRangeValueVisible(boolean visible) {
		model.setRangeValueVisiblityEnabled(visible);
	}
	
	/**
	 * Returns the type of the statistic used to summarize the performance and target values
	 * when the variables have more than one value.
	 * 
	 * @return The type of the statistics to use.
	 * 
	 * @see #setStatistic(int)
	 */
	public int getStatistic() {
		return statistic;
	}
	
	/**
	 * Sets the type of the statistic used to summarize the performance and target values
	 * when the variables have more than one value.
	 * 
	 * @param stat The type of the statistic, as understood by VariableProcessor.
	 * 
	 * @see #getStatistic()
	 */
	public void setStatistic(int stat) {
		this.statistic = stat;
	}
		
	/**
	 * Helper to update the model with the current variable/value settings and the data model.
	 */
	protected void connectVars() {
        NumericVectorVariable av = new NumericVectorVariable();
        // The value format is chosen in this order: BEST6. by default, then the column's own
        // format, then valueFormat, which overrides both. The target gets no default format and is
        // not affected by valueFormat.
        GTKFormat valueGTKFormat = new GTKFormat(SASFormat.getInstance("BEST6."));

        // A named variable takes precedence over the literal value. dataModel must be set before
        // this runs, and the column must carry ColumnMetadata as its label.
        if (actualVar != null) {
            int avIDX = dataModel.getColumn(actualVar);
            av.connectFrom(dataModel.getDoubleColumn(avIDX));
            ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(avIDX);
            av.setLabel(cmd.getLabel());
            if (cmd.getFormat() != null)
            	valueGTKFormat = new GTKFormat(cmd.getFormat());
        }
        else {
            // Without a variable, the literal value is used, and it is NaN unless setActualValue
            // was called.
            av.connectFrom(new double [] {actualValue});
        }
        
        if (valueFormat != null) {
        	valueGTKFormat = new GTKFormat(SASFormat.getInstance(valueFormat));
        }

        av.setFormat(valueGTKFormat);

        NumericVectorVariable tv = new NumericVectorVariable();
        if (targetVar != null) {
    		int tvIDX = dataModel.getColumn(targetVar);
            tv.connectFrom(dataModel.getDoubleColumn(tvIDX));
            ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(tvIDX);
            tv.setLabel(cmd.getLabel());
            if (cmd.getFormat() != null)
            	tv.setFormat(new GTKFormat(cmd.getFormat()));
        }
        else
            tv.connectFrom(new double [] {targetValue});
        
        // Summarizing happens only when some variable holds more than one value. The zero-filled
        // category vector, as long as the longer variable, gives every row the same group. Only
        // multi-valued variables are added with the statistic.
        if (av.getValueCount() > 1 || tv.getValueCount() > 1) {
            VariableProcessor vp = new VariableProcessor();
            double[] cat = new double[Math.max(av.getValueCount(), tv.getValueCount())];
            NumericVectorVariable catv = new NumericVectorVariable();
            catv.connectFrom(cat);
            vp.addGroupVariable(catv);
            if (av.getValueCount() > 1)
            	vp.addVariable(av, statistic);
            if (tv.getValueCount() > 1)
            	vp.addVariable(tv, statistic);
        }

        model.setActualVariable(av);
        model.setTargetVariable(tv);
	}
	
	/**
	 * Sets the DataModel to use for the data binding.
	 * 
	 * @param dm The data model to use
	 */
    public void setDataModel(DataModel dm) {
    	dataModel = dm;
    	connectVars();
    }
    
	public void paintComponent(Graphics g) {
		Insets in = getInsets();
		// The StatGraph scale factors are shared static settings. They are copied into the model
		// on every paint so that changes reach the next render.
		model.setDataDPIScaleFactor(StatGraph.dataDPIScaleFactor);
		model.setDataSizeScaleFactor(StatGraph.dataSizeScaleFactor);
		model.setGapScaleFactor(StatGraph.gapScaleFactor);
		// The chart is drawn inside the insets. The width and height are not clamped, so an area
		// smaller than its insets yields a negative size.
		kpi.renderKPI((Graphics2D) g, new Rectangle(in.left, in.top, getWidth()-in.left-in.right, getHeight()-in.top-in.bottom));
		// The superclass paints after the chart, on top of it.
		super.paintComponent(g);
	}

	/**
	 * Returns the format to use for the performance value.
	 * 
	 * @return The format name
	 * 
	 * @see #setValueFormat(String)
	 */
    public String getValueFormat() {
		return valueFormat;
	}

	/**
	 * Sets the format to use for the performance value.
	 * 
	 * @param valueFormat The format name
	 * 
	 * @see #getValueFormat()
	 */
	public void setValueFormat(String valueFormat) {
		this.valueFormat = valueFormat;
	}

	/**
	 * Returns the label format.
	 * 
	 * @return The format name
	 * 
	 * @see #setLabelFormat(String)
	 */
    public String getLabelFormat() {
		return labelFormat;
	}

	/**
	 * Sets the label format.
	 * 
	 * @param labelFormat The format name
	 * 
	 * @see #getLabelFormat()
	 */
	public void setLabelFormat(String labelFormat) {
		this.labelFormat = labelFormat;
	}

    private boolean initBoundsFromRangeMap(RangeAttributeMap raMap, Color underflowColor, 
    		Color overflowColor, boolean reverse) {
        Vector<AttributeMapRange> rmapRanges = raMap.getRanges();
        if (raMap.isValid() && RangeAttributeMap.validateRanges(rmapRanges) == null) {

            ArrayList<BoundaryValue> boundaryValues = new ArrayList<BoundaryValue>(rmapRanges.size() + 1);
            ArrayList<Color> colors = new ArrayList<Color>(rmapRanges.size());
            ArrayList<Color> activeColors = new ArrayList<Color>(rmapRanges.size());
            RangeBound prevRangeBound = null;

            // Keyword ranges sort to the front and numeric ranges follow in ascending order. This
            // lets rmapRanges.get(i - 1) name the previous numeric range once a boundary exists.
            Collections.sort(rmapRanges, new RangeComparator());

            //convert attribute map ranges into color model boundaries
            for (int i = 0; i < rmapRanges.size(); i++) {
                AttributeMapRange aRange = rmapRanges.get(i);
                RangeBound min = aRange.getMin();
                RangeBound max = aRange.getMax();

                //don't add keyword ranges, only numeric ranges
                if (!min.isKeyword() && !max.isKeyword()) {
                    // The first numeric range contributes only its opening boundary. Every later
                    // addBoundary call appends one boundary plus the colour of the segment below
                    // it, so the colour lists stay one shorter than boundaryValues.
                    if (boundaryValues.size() == 0) {
                        boundaryValues.add(new BoundaryValue(min.getValue(), min.isInclusive()));
                        prevRangeBound = max;
                    }
                    else {
                        RangeAttrBundle prevRangeBundle = rmapRanges.get(i - 1).getRangeAttrBundle();
                        
                        //a gap between adjacent ranges gets a segment with the map's other attributes
                        if (prevRangeBound.getValue() != min.getValue()) {
                            addBoundary(prevRangeBound.getValue(), !prevRangeBound.isInclusive(), 
                                    boundaryValues, prevRangeBundle, colors, activeColors);
                            addBoundary(min.getValue(), min.isInclusive(), boundaryValues, 
                                    raMap.getOtherAttrs(), colors, activeColors);
                        }
                        else if (!prevRangeBound.isInclusive() && !min.isInclusive()) {
                            addBoundary(prevRangeBound.getValue(), true, boundaryValues, 
                                    prevRangeBundle, colors, activeColors);
                            addBoundary(min.getValue(), false, boundaryValues, 
                                    raMap.getOtherAttrs(), colors, activeColors);
                        }
                        else if (prevRangeBound.isInclusive() && min.isInclusive())
                            addBoundary(prevRangeBound.getValue(), false, boundaryValues, 
                                    prevRangeBundle, colors, activeColors);
                        else if (prevRangeBound.isInclusive() != min.isInclusive())
                            addBoundary(prevRangeBound.getValue(), min.isInclusive(), 
                                    boundaryValues, prevRangeBundle, colors, activeColors);

                        // The closing boundary is added only here, in the branch for a second or
                        // later numeric range. A map with a single numeric range therefore ends
                        // with one boundary and is rejected below.
                        if (i == rmapRanges.size() - 1)
                            addBoundary(max.getValue(), !max.isInclusive(), boundaryValues, 
                                    aRange.getRangeAttrBundle(), colors, activeColors);

                        prevRangeBound = max;
                    }
                }
            }

            // One boundary or none means no numeric segment exists. In that case the previously
            // set colour model is left in place.
            if (boundaryValues.size() <= 1)
                return false;


            // Boundaries and both colour lists are reversed together, so each segment keeps its
            // colour.
            if (reverse) {
                Collections.reverse(boundaryValues);
                Collections.reverse(colors);
                Collections.reverse(activeColors);
            }
            
            KPIChartSegmentedRangeColorModel colorModel = new KPIChartSegmentedRangeColorModel(
                    boundaryValues, colors.toArray(new Color[colors.size()]), 
                    activeColors.toArray(new Color[activeColors.size()]), underflowColor, overflowColor);
    		model.setSegmentedRangeColorModel(colorModel);
            return true;
        }
        return false;
    }


    /**
     * Appends one boundary and the colours of the segment that ends at it. isInHigherSegment
     * decides which side a value equal to val falls on.
     */
    private void addBoundary(double val, boolean isInHigherSegment, List<BoundaryValue> values, RangeAttrBundle attrBundle, 
            ArrayList<Color> colors, ArrayList<Color> actColors) {
        values.add(new BoundaryValue(val, isInHigherSegment));
        colors.add(attrBundle.getKPIColor());
        actColors.add(attrBundle.getKPIActiveColor());
    }
    
    /**
     * Orders ranges by comparing one range's max to the other's min. This relies on validateRanges
     * having accepted the ranges as non-overlapping.
     */
    private class RangeComparator implements Comparator<AttributeMapRange> {
        
        public int compare(AttributeMapRange r1, AttributeMapRange r2) {
            if (r1.getMin().isKeyword() || r1.getMax().isKeyword())
                return -1;
            if (r2.getMin().isKeyword() || r2.getMax().isKeyword())
                return 1;
            return r1.getMax().compareTo(r2.getMin().getValue());
        }
        
    }

}
