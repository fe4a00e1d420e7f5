package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gtk.FrequencyVariable;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.text.SASFormat;
import com.ralnoro.text.SASValueFormat;
import com.ralnoro.text.ValueFormatDescription;
import com.ralnoro.util.NumericRangeSegment;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Overlay for scatter-type plots, where plotType selects the variant. Only type 6 shifts positions
 * by marker-character font heights.
 */
public class ScatterOverlay extends SpecLimitsOverlay {
	protected int plotType = 0;
	protected int defaultMarkerWeight = 0;
	protected short defaultMarkerShape = 0;
	protected boolean gradientMarkerColor = false;
	protected boolean gradientLineColor = false;
	protected Color defaultMarkerColor = new Color(132, 182, 148);
	protected double defaultMarkerScale = 0.0;
	protected double markerTransparency = -1.0;
	protected TextStyle labelStyle = new TextStyle();
	protected boolean labelVisible = false;
	protected boolean labelCollisionAvoidance = true;
	protected boolean labelsAsMarkers = false;
	protected TextStyle markerCharacterStyle = new TextStyle();
	protected int minMarkerSize = 7;
	protected int maxMarkerSize = 7;
	protected byte joinType = 0;
	protected boolean stepJoinVisible = false;
	protected byte stepPlacement = 0;
	protected boolean useLabelColor = false;
	protected boolean useCurveLabelColor = false;
	protected String curveLabelString = null;
	protected boolean fillOn = false;
	protected FillAttrs fillStyle = new FillAttrs();
	protected boolean verticalFill = true;
	protected DataRange shapeColorRange = null;
	protected DataRange shapeFillColorRange = null;
	protected DataRange shapeRange = null;
	protected DataRange sizeRange = null;
	protected DataRange lineColorRange = null;
	protected DataRange lineRange = null;
	protected DataRange thicknessRange = null;
	protected PositionEncoder xEncoder;
	protected PositionEncoder yEncoder;
	protected ColorEncoder shapeColorEncoder;
	protected ShapeEncoder shapeEncoder;
	protected ColorEncoder lineColorEncoder;
	protected LineEncoder lineEncoder;
	protected ColorEncoder shapeFillColorEncoder;
	protected TextStyle curveLabelStyle = new TextStyle();
	private int[] groupsPerCategory;
	private ArrayList[] groupCategoryLists;
	private boolean useDiscreteSize = false;
	private double discreteMarkerSize = 0.5;
	private NumericVariable textPositionOffsetXVar;
	private NumericVariable textPositionOffsetYVar;
	private double autoMarkerSize = -1.0;
	private boolean filledOutlinedMarker = false;
	private FillAttrs markerFillStyle = new FillAttrs();
	private LineAttrs markerOutlineStyle = new LineAttrs();
	private boolean useMarkerAttrsColor = false;
	private boolean useMarkerOutlineAttrsColor = false;
	private boolean useMarkerOutlineAttrsThickness = false;
	private boolean outlinedMarkerCharacters = false;
	private boolean labelBackgroundOn = false;
	private boolean useLabelBackgroundColor = true;
	private boolean labelBackgroundEdgeOn = false;
	private boolean useLabelBackgroundEdgeColor = true;
	private int minFontSize = 7;
	private int maxFontSize = 21;
	/**
	 * NaN means the column maximum of role 7 is used as the largest size response.
	 */
	private double sizeMaxResponse = Double.NaN;
	private double minThickness = 1.0;
	private double maxThickness = 10.0;
	/**
	 * NaN means the column maximum of role 119 is used.
	 */
	private double thicknessMaxResponse = Double.NaN;
	/**
	 * 0 selects a strict > 0 thickness filter; any other value is an inclusive lower bound.
	 */
	private double minThicknessDataValue = 0.0;
	private boolean dataValid;
	/**
	 * Points per segment in the smooth-join vertex estimate.
	 */
	private int smoothPrecision = 20;
	private String dumpFile = null;
	private boolean textBaselineCenter = false;
	private double textPositionOffsetX = 0.0;
	private double textPositionOffsetY = 0.0;
	private Variable xvalueVar;
	private Variable yvalueVar;
	private Variable shapeColorVar;
	private Variable shapeFillColorVar;
	private Variable shapeVar;
	private Variable sizeVar;
	private Variable lineVar;
	private Variable lineColorVar;
	private Variable labelVar;
	private Variable groupVar;
	private Variable thicknessVar;
	/**
	 * Number of equal-width response bins used when counting jittered points.
	 */
	private int numBins = 200;
	
	public boolean isUseLabelBackgroundColor() {
		return useLabelBackgroundColor;
	}
	public void setUseLabelBackgroundColor(boolean useLabelBackgroundColor) {
		this.useLabelBackgroundColor = useLabelBackgroundColor;
	}

	public int getMinFontSize() {
		return minFontSize;
	}

	public void setMinFontSize(int minFontSize) {
		this.minFontSize = minFontSize;
	}

	public int getMaxFontSize() {
		return maxFontSize;
	}

	public void setMaxFontSize(int maxFontSize) {
		this.maxFontSize = maxFontSize;
	}

	public double getSizeMaxResponse() {
		return sizeMaxResponse;
	}
	
	public void setSizeMaxResponse(double sizeMaxResponse) {
		this.sizeMaxResponse = sizeMaxResponse;
	}
	public String getDumpFile() {
		return dumpFile;
	}
	
	public void setDumpFile(String dumpFilePath) {
		this.dumpFile = dumpFilePath;
	}


	/**
	 * Restricts the primary variables to rows where no where-role value is missing. When a
	 * thickness variable exists, the thickness must also pass the minimum test.
	 */
	@Override
	protected void applyWhereClause(Variable[] primaryVars) {
	    // The role filter needs both where roles and primary variables. Without primary variables
	    // nothing is filtered at all.
	    if (whereRoles != null && primaryVars != null) {
            VariableProcessor vp = new VariableProcessor();
            for (int i = 0; i < primaryVars.length; i++) {
                vp.addVariable(primaryVars[i]);
            }
            String whereExpression = "^(";
            for (int i = 0; i < whereRoles.length; i++) {
                // connect the raw variable of each where role
                Variable var = connectRaw((short) whereRoles[i]);
                vp.addVariable(var);
                whereExpression = whereExpression + var.getName();
            }
            whereExpression = whereExpression + " IS MISSING)";
            // if we have thickness variable, need to apply additional where filter
            if (thicknessVar != null) {
                // Role 119 is the thickness role. Its filter is joined with &, so rows must pass
                // both tests.
                Variable var = connectRaw((short) 119);
                vp.addVariable(var);
                whereExpression = whereExpression + " & (";
                whereExpression =  whereExpression + var.getName();
                
                // A zero minimum uses a strict test, so zero thickness is dropped. Any other
                // minimum is inclusive; 2.5, for example, gives "(T >= 2.5 )".
                if (minThicknessDataValue == 0) {
                    // remove values that are <= 0
                    whereExpression = whereExpression + "  > 0 )";
                } else {
                    // remove values that are below minimum thickness
                    String minStr = new Double(minThicknessDataValue).toString();
                    whereExpression = whereExpression + " >= " + minStr + " )";
                }
                
                // Missing thickness is always excluded. With no where roles the full expression
                // reads "(T  > 0 ) & (^(T IS MISSING))".
                whereExpression = whereExpression + " & (^(";
                whereExpression =  whereExpression + var.getName();
                whereExpression =  whereExpression + " IS MISSING))";
            }
            vp.setWhereExpression(whereExpression);
        } else {
            if (thicknessVar != null && primaryVars != null) {
                VariableProcessor vp = new VariableProcessor();
                for (int i = 0; i < primaryVars.length; i++) {
                    vp.addVariable(primaryVars[i]);
                }
                // connect the raw thickness variable
                Variable var = connectRaw((short) 119);
                vp.addVariable(var);
                String whereExpression = "(";
                whereExpression =  whereExpression + var.getName();

                if (minThicknessDataValue == 0) {
                    whereExpression = whereExpression + "  > 0 )";
                } else {
                    // remove values that are below minimum thickness
                    String minStr = new Double(minThicknessDataValue).toString();
                    whereExpression = whereExpression + " >= " + minStr + " )";
                }
                
                whereExpression = whereExpression + " & (^(";
                whereExpression =  whereExpression + var.getName();
                whereExpression =  whereExpression + " IS MISSING))";
                vp.setWhereExpression(whereExpression);
            }
        }
	}
	
	public boolean isDataValid() {
		return dataValid;
	}
	
	/**
	 * Returns true when there is no thickness role and false when maxThickness is below 0.5.
	 * Otherwise it returns true only if at least one thickness value survives the filters below.
	 */
	public boolean validateData() {
		if (!model.isAvailable(119)) return true;
		// invalid data is when thickness max value is less than 0.5
		if (maxThickness < 0.5) return false;
		
		VariableProcessor vp = new VariableProcessor();
        // ignore thickness <= 0 and missing thickness values
        // check to make sure we also filter out the missing group values
        Variable tempThicknessVar = connectRaw((short) 119);
        vp.addVariable(tempThicknessVar);
        Variable tempGroupVar = null;
        // Missing group values are filtered out only when a group role exists and missing groups
        // are not shown.
        if (model.isAvailable(3) && !missingGroupOn) {
            tempGroupVar = connectRaw((short) 3);
            vp.addVariable(tempGroupVar);
        }
        
        // calculate the minimum tick mark data value
        double maxValue = Double.NaN;
        double cutoffValues = 0.0; 
        
        if (minThickness < 0.5) {
            maxValue = (Double.isNaN(thicknessMaxResponse))? model.getColumnMax((short) 119) : thicknessMaxResponse;
            // The cutoff scales 0.5 by the data-to-thickness ratio: a maximum response of 100 with
            // maxThickness 10 gives 5.0. When minThickness is 0.5 or more, the cutoff stays 0.0.
            cutoffValues = 0.5 * maxValue / maxThickness;
        }
        
        if (tempGroupVar != null) {
            // The strict > 0 test is used only when minThicknessDataValue is 0. Otherwise values
            // at or above cutoffValues are kept.
            if (minThicknessDataValue == 0) {
	            vp.setWhereExpression(
		        	"(" + tempThicknessVar.getName() + " > 0 ) &" +
		        	"(^(" + tempThicknessVar.getName() + " IS MISSING)) &" +
		        	"(^(" + tempGroupVar.getName() + " IS MISSING))");
            } else {
            	// value less than tickmark value are not drawn
            	String minStr = new Double(cutoffValues).toString();
	        	vp.setWhereExpression(
			        	"(" + tempThicknessVar.getName() + " >= " + minStr + " ) &" +
			        	"(^(" + tempThicknessVar.getName() + " IS MISSING)) &" +
			        	"(^(" + tempGroupVar.getName() + " IS MISSING))");
            }
		} else {
			if (minThicknessDataValue == 0) {
				vp.setWhereExpression(
		            "(" + tempThicknessVar.getName() + " > 0 ) &" +
		        	"(^(" + tempThicknessVar.getName() + " IS MISSING))");
			} else {
				// values greater than minimum tickmark data value are drawn
            	String minStr = new Double(cutoffValues).toString();
	        	vp.setWhereExpression(
			        	"(" + tempThicknessVar.getName() + " >= " + minStr + " ) &" +
			        	"(^(" + tempThicknessVar.getName() + " IS MISSING))");
				
			}
		}

        if (tempThicknessVar.getValueCount() > 0) return true;
        else {
            return false;
        }
	}
	/**
	 * Restores the field defaults. plotType, joinType, the font size, thickness and text offset
	 * settings, both position encoders and the x, y, size, label and thickness variables are left
	 * as they are. Styles are replaced by new objects, so references held elsewhere keep the old
	 * settings.
	 */
	@Override
	public void resetToInitialValues() {
		useFillTransparency = false;
		useLineThickness = false;
		useMarkerSize = false;
		useMarkerTransparency = false;
		useMarkerWeight = false;
		attrVarMap.clear();
		groupVar = null;
		lineColorVar = null;
		lineVar = null;
		shapeVar = null;
		shapeColorVar = null;
		shapeFillColorVar = null;
		
		defaultMarkerWeight = 0;
		defaultMarkerShape = 0;
		gradientMarkerColor = false;
	    gradientLineColor = false;
	    defaultMarkerColor = new Color(132,182,148);
	    defaultMarkerScale = 0;
	    markerTransparency = -1;
		
	    labelVisible = false;
	    labelCollisionAvoidance = true;
	    labelsAsMarkers = false;
	    labelStyle = new TextStyle();
	    markerCharacterStyle = new TextStyle();
	    minMarkerSize = 7;
	    maxMarkerSize = 7;
	    useLabelColor = false;
	    useCurveLabelColor = false;
	    curveLabelString = null;
	    
	    fillOn = false;
	    fillStyle = new FillAttrs();
	    verticalFill = true;
	    
	    shapeColorRange = null;
	    shapeFillColorRange = null;
	    shapeRange = null;
	    sizeRange = null;
	    lineColorRange = null;
	    lineRange = null;
	    thicknessRange = null;
	    
	    shapeColorEncoder = null;
	    shapeEncoder = null;
	    lineColorEncoder = null;
	    lineEncoder = null;
	    shapeFillColorEncoder = null;
	    
	    curveLabelStyle = new TextStyle();
	    
	    groupsPerCategory = null;
	    groupCategoryLists = null;
	    
	    useDiscreteSize = false;
	    discreteMarkerSize = 0.5;
	    autoMarkerSize = -1;
	    filledOutlinedMarker = false;
	    markerFillStyle = new FillAttrs();
	    markerOutlineStyle = new LineAttrs();
	    
	    useMarkerAttrsColor = false;
	    useMarkerOutlineAttrsColor = false;
	    useMarkerOutlineAttrsThickness = false;
	    outlinedMarkerCharacters = false;
	    
	    labelBackgroundOn = false;
	    useLabelBackgroundColor = true;
	    labelBackgroundEdgeOn = false;
	    useLabelBackgroundEdgeColor = true;
	}
	public boolean isTextBaselineCenter() {
		return textBaselineCenter;
	}
	
	public void setTextBaselineCenter(boolean textBaselineCenter) {
		this.textBaselineCenter = textBaselineCenter;
	}
	public double getTextPositionOffsetX() {
		return textPositionOffsetX;
	}
	
	public void setTextPositionOffsetX(double textPositionOffsetX) {
		this.textPositionOffsetX = textPositionOffsetX;
	}
	public double getTextPositionOffsetY() {
		return textPositionOffsetY;
	}
	
	public void setTextPositionOffsetY(double textPositionOffsetY) {
		this.textPositionOffsetY = textPositionOffsetY;
	}
	
	public NumericPipe getTextPositionOffsettedPixels(NumericPipe positionPipe, boolean horizontal) {
		// Every other plot type gets the input pipe back unchanged. This requires labelVar to be
		// set and positionPipe to hold at least as many values as labelVar.
		if (plotType != 6) return positionPipe;
		// the offset is measured in font heights of the marker characters
	    FontMetrics fm = StatGraph.getFontMetrics(markerCharacterStyle.getFont());
	    double fixedOffset = (horizontal)? textPositionOffsetX : textPositionOffsetY;
	    NumericVariable offsetVar = (horizontal)? textPositionOffsetXVar : textPositionOffsetYVar;
	    
	    
	    boolean reversed = (horizontal)? xEncoder.isReversed() : yEncoder.isReversed();
	    
	    NumericVector nm = new NumericVector();
	    for (int i = 0; i < labelVar.getValueCount(); i++) {
	        double pos = Double.NaN;
	        try {
	            pos = positionPipe.getValue(i);
	        } catch (MissingValueException mve) {
	            
	        }
	        // the font height depends on the size response when a size variable is present
	        if (sizeVar != null) {
	            try {
	                double s = ((NumericVariable) sizeVar).value.getValue(i);
	                // The self-comparison is a NaN test, since only NaN differs from itself. An
	                // unset sizeMaxResponse therefore falls back to the column maximum of role 7.
	                double maxValue = (sizeMaxResponse == sizeMaxResponse)? sizeMaxResponse : model.getColumnMax((short) 7);
	                // A negative size leaves fm unchanged, so the metrics of the previous
	                // observation are used, or the base marker font for the first one.
	                if (s >= 0) {
		                // Font size scales linearly with the size response and is clamped to
		                // [minFontSize, maxFontSize]. For example, max 21, s = 50 and maxValue =
		                // 100 give 10.5, and the int cast below makes it 10.
		                double fs = maxFontSize * s / maxValue;
		                fs = Math.max(minFontSize, fs);
		                fs = Math.min(maxFontSize, fs);
		                Font fn = markerCharacterStyle.getFont();
		                fn = new Font(fn.getFontName(), fn.getStyle(), (int) fs);
		                fm = StatGraph.getFontMetrics(fn);
	                }
	            } catch (MissingValueException mve) {
	                fm = StatGraph.getFontMetrics(markerCharacterStyle.getFont());
	            }
	        }
	        // On a reversed axis the font height is negated, so a positive offset still moves the
	        // label the same way on screen.
	        int fh = (reversed)? -fm.getHeight() : fm.getHeight();
	        double offset = fixedOffset;
	        if (offsetVar != null) {
	            try {
	                offset = offsetVar.value.getValue(i);
	            } catch (MissingValueException mve) {
	                // A missing per-observation offset means no shift, not the fixed offset.
	                offset = 0;
	            }
	        }
	        // The offset is measured in font heights: a height of 14 with offset 0.5 moves the
	        // position 7 pixels. A missing position stays NaN, since NaN plus anything is NaN.
	        nm.addValue(pos + fh * offset);
	    }
	    return nm;
	}
	
	/**
     * Returns the maximum number of jittered observations across all categories
     * at each y axis "bin" for all the observations.
     * 
     * @param respRole the response role.
     * @param catRole the category role.
     * @param groupRole the group role.
     */
    private int getUnionAllMaxNumJitteredPoints(short respRole, short catRole, short groupRole, boolean clusterJitter) {
        // The result depends only on the model (response, category, group, and where list),
        // so it only needs to be computed once for a model.
        if (model.getSrcModel().maxNumJitteredPoints > 0) return model.getSrcModel().maxNumJitteredPoints;
        // Create temporary response variable
        NumericVariable tempResponseVar = new NumericVectorVariable();
        // Reaching here means no positive count is cached. A stored 0 does not count as cached, so
        // such models repeat the whole scan on each call.
        double[] responseValues = model.getDoubleColumn(respRole);
        ((NumericVectorVariable) tempResponseVar).connectFrom(responseValues);
        Variable tempRawCategoryVar = connectRaw(catRole);
        Variable tempRawGroupVar = (groupVar != null)? connectRaw(groupRole) : null;
        
        // jittered points are the number of frequency or bin size which have identical value.
        FrequencyVariable freqVar = new FrequencyVariable();
        
        // Loop through source model's where expression values.
        int maxJitteredPoints = 0;
        // Null expressions are skipped. If no expression leaves data, the result is 0.
        for (int i = 0; i < model.allWhereExpressions.length; i++) {
            if (model.allWhereExpressions[i] == null) {
                continue;
            }
            
            // filter the response values by this where expression
            VariableProcessor vpResp = new VariableProcessor();
            // A separate variable per expression gives the min and max of only the rows this
            // expression keeps, and those bounds set the bins.
            NumericVariable rv = new NumericVectorVariable();
            ((NumericVectorVariable) rv).connectFrom(responseValues);
            vpResp.addVariable(rv);
            for (int j = 0; j < model.whereVars.length; j++) {
                if (model.whereVars[j] == null) { 
                    continue;
                }
            	StringVariable sv = new StringVariable();
            	sv.setName(model.whereVars[j].getName());
            	sv.connectFrom(model.whereVars[j]);
                vpResp.addVariable(sv);
            }
            vpResp.setWhereExpression(model.allWhereExpressions[i]);
            
            if (rv.getValueCount() == 0) {
                // no data for this where expression
                continue;
            }
            double max = rv.getMax();
            double min = rv.getMin();
            
            // Guards an empty or all-missing selection, where min ends up above max.
            if (min > max) {
                // no meaningful data
                continue;
            }
            // When every value is equal, no bin format is built here.
            if (max > min) {
	        	// estimate segments for histogram where each segment has the same bin size
		        double binSize =  (max - min) / numBins;
		        // create a temporary format
		        ValueFormatDescription vf = SASValueFormat.createValueFormat("_TMPFMT_");
		        NumericRangeSegment segment; 
		        for (int bin = 0; bin < numBins; bin++) {
		        	double startVal = min + bin*binSize;
		        	// The last bin ends at Double.MAX_VALUE, so the maximum still lands in a bin
		        	// even if min plus 200 widths rounds below it.
		        	if (bin < numBins-1) segment = new NumericRangeSegment(startVal, startVal+binSize);
		        	// for the last bin, to ensure cover the maximum value 
		        	else segment = new NumericRangeSegment(startVal, Double.MAX_VALUE);
		            // value for each range uses bin id as its label
		        	segment.setValue(Integer.toString(bin));
		            // keep adding new ranges into a temporary format which in next step is used as a group
		        	vf.addRangeSegment(segment);
		        }
		        // With this format the response groups by bin label instead of by exact value.
		        tempResponseVar.setFormat(new GTKFormat(SASFormat.getInstance("_TMPFMT_")));
            }
            
	        // group to the count of raw categories, group (optional), and bins of temp response variable 
	        VariableProcessor vp = new VariableProcessor();
	        // Cells are formed by category and response bin, plus group only for cluster jitter.
	        // Without cluster jitter the group is just carried along, so points of different
	        // groups in the same category and bin count together.
	        vp.addGroupVariable(tempRawCategoryVar);
            if (tempRawGroupVar != null) {
            	if (clusterJitter) vp.addGroupVariable(tempRawGroupVar);
            	else vp.addVariable(tempRawGroupVar);
            }
            vp.addGroupVariable(tempResponseVar);
        	vp.addVariable(freqVar, 2);
            
            // group to the count of categories of this where expression 
            for (int j = 0; j < model.whereVars.length; j++) {
                if (model.whereVars[j] == null) { 
                    continue;
                }
            	StringVariable sv = new StringVariable();
            	sv.setName(model.whereVars[j].getName());
            	sv.connectFrom(model.whereVars[j]);
                vp.addVariable(sv);
            }
            // The existing where clauses filter data down to the data rows of this where expression
            String curWhere = vp.getWhereExpression();
            // the response cannot be missing
            if (!(curWhere == null)) {
            	// Rows with a missing response never count.
            	curWhere = "(" + curWhere + ") & ^(" + tempResponseVar.getName() + " IS MISSING)";
            } else {
            	curWhere = "^(" + tempResponseVar.getName() + " IS MISSING)";
            }
            
            // Missing categories and groups are dropped unless the chart shows them.
            if (!missingCategoryOn) {
            	curWhere = "(" + curWhere + ") & ^("+ tempRawCategoryVar.getName() + " IS MISSING)";
            }
            if (tempRawGroupVar != null && !missingGroupOn) {
            	curWhere = "(" + curWhere + ") & ^("+ tempRawGroupVar.getName() + " IS MISSING)";
            }
            vp.setWhereExpression("(" + curWhere + ") & (" + model.allWhereExpressions[i] + ")");
            // An invalid expression is only logged, and the count still runs.
            if (!vp.isWhereExpressionValid()) {
                StatGraph.printDebug("Invalid where cluase: " + vp.getWhereExpression());
            }
            
            if (!(tempResponseVar.getValueCount() == 0)) {
	        	// The largest frequency is the most observations in one cell; 12 points sharing a
	        	// category and bin give 12.
	        	maxJitteredPoints = Math.max(maxJitteredPoints, (int)freqVar.getMax());
            }
        }
        // store the result on the source model so it is computed only once
        model.getSrcModel().maxNumJitteredPoints = maxJitteredPoints; 
        return maxJitteredPoints;
    }
    
    
    /** 
     * Return the maximum number of vertices per group 
     * if exceeds the threshold and need to create an image buffer;
     * otherwise returns -1 if there is no line pattern assigned
     * or the group vertices are under threshold.
     */
    public int getMaxVerticesPerGroup(int vertexThreshold) {
        // This total includes observations with missing x or y. It only screens against the
        // threshold; the exact per-group counts follow.
        int nobs = yvalueVar.getValueCount();
        if (plotType == 3 && stepJoinVisible) {
            // Each step needs extra vertices for its vertical and horizontal lines.
            nobs = (stepPlacement == 2)? (nobs - 1) * 4 : (nobs - 1) * 3; 
        } else if (plotType == 1) {
            // Fewer than 3 points are not expanded. With 5 points, joinType 1 gives 41 vertices
            // and joinType 3 gives (5 - 2) * 20 + 1 = 61 at the default smoothPrecision.
            if (joinType == 1 && nobs >= 3) {
                // A fixed number of interpolated points between every two original points.
                int precision = 10;
                nobs = (nobs - 1) * precision + 1; 
            } else if (joinType == 3 && nobs >= 3) {
                // Smooth curve using smoothPrecision points between original points.
                nobs = (nobs - 2) * smoothPrecision + 1;
            }
        }
        
        // If total number of vertices does not exceed the given threshold, no need to create 
        // a image buffer.
        if (nobs <= vertexThreshold) return -1;
        
        // There is no need to create a image buffer for these vertices if none of 
        // the group line uses a pattern.
        String[] groups = getGroupValues();
        if (groups == null) {
            // Without groups the single key is getStmt(), the same key used for the count below.
            groups = new String[]{getStmt()};
        }
        int[] patterns = getGroupLinePatterns(groups, getLinePatterns());
        boolean hasPatternedLine = false;
        for (int i = 0; i < patterns.length; i++) {
            // Only pattern values above 1 count as patterned.
            if (patterns[i] > 1) {
                hasPatternedLine = true;
                break;
            }
        }
        if (!hasPatternedLine) return -1;      
        
        // Calculate how many vertices each group has after excluding missing data.
        HashMap vertexCountMap = new HashMap();
        if (groupVar == null) {
            String group = getStmt();
            int obs = yvalueVar.getValueCount();
            int count = 0;
            for (int i = 0; i < obs; i++) {
                // Observations with missing x or y are not vertices.
                if (xvalueVar.isMissing(i) || yvalueVar.isMissing(i)) continue;
                ++count;
            }
            vertexCountMap.put(group, count);
        } else {
            StringPipe groupPipe;
            if (groupVar instanceof StringVariable) {
                groupPipe = ((StringVariable) groupVar).formattedValue;
            } else {
                groupPipe = ((NumericVariable) groupVar).formattedValue;
            }
            for (int i = 0; i < groupVar.getValueCount(); i++) {
                if (xvalueVar.isMissing(i) || yvalueVar.isMissing(i)) continue;
                // A missing group value throws, and the observation is skipped.
                try {
                    String key = groupPipe.getValue(i);
                    // Numeric formatted values are trimmed. Keys must match the strings in groups
                    // exactly, or that group's count is never found.
                    if (groupVar instanceof NumericVariable) key = key.trim();
                    Object value = vertexCountMap.get(key);
                    if (value == null) {
                        vertexCountMap.put(key, 1);
                    } else {
                        vertexCountMap.put(key, ((Integer) value).intValue() + 1);
                    }
                } catch (MissingValueException mve) {
                }
            }
        }
        
        // Find the maximum number of vertices of groups with patterned lines whose
        // vertex count exceeds the threshold.
        int maxVertices = -1;
        for (int i = 0; i < groups.length; i++) {
            // The modulo reuses patterns cyclically if there are fewer patterns than groups.
            if (patterns[i % patterns.length] > 1) {
                Object value = vertexCountMap.get(groups[i]);
                if (value != null) {
                    int vCount = ((Integer) value).intValue();
                    // This applies the same expansion as the total, per group.
                    if (plotType == 3 && stepJoinVisible) {
                        // Each step needs extra vertices for its vertical and horizontal lines.
                        vCount = (stepPlacement == 2)? (vCount - 1) * 4 : (vCount - 1) * 3; 
                    } else if (plotType == 1) {
                        if (joinType == 1 && vCount >= 3) {
                            // A fixed number of interpolated points between every two original points.
                            int precision = 10;
                            vCount = (vCount - 1) * precision + 1; 
                        } else if (joinType == 3 && vCount >= 3) {
                            // Smooth curve using smoothPrecision points between original points.
                            vCount = (vCount - 2) * smoothPrecision + 1;
                        }
                    }
                    // Only groups over the threshold count, so -1 is returned when no patterned
                    // group exceeds it.
                    if (vCount > vertexThreshold) {
                        maxVertices = Math.max(maxVertices, vCount);
                    }
                }
            }
        }
        return maxVertices;
    }
}
