package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;

public class ScatterOverlay extends SpecLimitsOverlay{
	protected boolean gradientMarkerColor = false;
	protected boolean gradientLineColor = false;
	protected double markerTransparency = -1.0;
	protected int minMarkerSize = 7;
	protected DataRange xRange = null;
	protected DataRange yRange = null;
	private NumericVariable[] multiResponseVars = null;
	private String[] multiResponseLabels = null;
	private int responseCount = 0;
	private boolean vertexLabelOn = false;
	private boolean errorCapVisible = true;
	private boolean stripMarkerCharacter = false;
	private Color missingGradientColor = Color.black;

	private boolean numericX = true;
	private boolean numericY = true;
	private boolean numericShapeColor = true;
	private boolean numericLineColor = true;
	private boolean numericShape = true;
	private boolean numericLine = true;
	private boolean numericSize = true;
	private Variable xvalueVar;
	private Variable yvalueVar;
	private Variable shapeColorVar;
	private Variable shapeVar;
	private Variable sizeVar;
	private Variable lineVar;
	private Variable lineColorVar;
	private Variable lIndexVar;
	private Variable groupVar;
	protected NetworkRoot networkRoot;

private void connectOLAPData() {
		CRD crd = model;
		// X Value
		if (crd.isAvailable(10)) {
			numericX = true;
			xvalueVar = StatGraph.getOLAPMeasureVar(crd, (short) 10);
		} else
			xvalueVar = null; // default value

		// y Value
		if (isMultiResponse()) {
			multiResponseVars = new NumericVariable[responseCount];
			multiResponseLabels = new String[responseCount];
			for (int i = 0; i < responseCount; i++) {
				if (crd.isAvailable(610 + i)) {
					multiResponseVars[i] = StatGraph
							.getOLAPMeasureVar(crd, (short) (610 + i));
					multiResponseLabels[i] = multiResponseVars[i].getLabel();
				}
			}
			numericY = true;
		} else if (crd.isAvailable(11)) {
			numericY = true;
			yvalueVar = StatGraph.getOLAPMeasureVar(crd, (short) 11);
		} else
			yvalueVar = null; // default value

		if (crd.isAvailable(45)) {
			// Level variables mark this role as non-numeric, while measure variables keep it
			// numeric.
			shapeColorVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf((short) 45));
			numericShapeColor = false;
		} else
			shapeColorVar = null; // default value
		if (crd.isAvailable(46)) {
			lineColorVar = StatGraph.getOLAPLevelVar(crd,
					Short.valueOf((short) 46));
			numericLineColor = false;
		} else
			lineColorVar = null; // default value
		// symbol variable
		if (crd.isAvailable(8)) {
			shapeVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf((short) 8));
			numericShape = false;
		} else
			shapeVar = null; // default value
		if (crd.isAvailable(36)) {
			lineVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf((short) 36));
			numericLine = false;
		} else
			lineVar = null; // default value
		// size variable
		if (crd.isAvailable(7)) {
			numericSize = true;
			sizeVar = StatGraph.getOLAPMeasureVar(crd, (short) 7);
		} else
			sizeVar = null; // default value

		if (crd.isAvailable(3)) {
			boolean numericGroup = false; // default for OLAP
			groupVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf((short) 3));
		} else {
			groupVar = null; // default value for OLAP
		}

		/*
		 * use a VariableProcessor to eliminate any cases we do not want
		 * plotted.
		 */
		VariableProcessor vp = null;
		int sr = crd.getSortRole();
		// && binds tighter than ||, so the group test applies only when a group variable exists.
		// When none of these hold, vp stays null and is passed on as null.
		if (sr == 10
				|| sr == 11
				|| (groupVar != null)
				&& (!missingGroupOn || groupOrder != 0 && groupOrder != 3)
				|| crd.whereExpression != null) {
			vp = new VariableProcessor();
			addVarToVP(vp, xvalueVar);
			if (isMultiResponse()) {
				// Responses whose role is unavailable leave null entries in both arrays.
				for (int i = 0; i < multiResponseVars.length; i++)
					addVarToVP(vp, multiResponseVars[i]);
			} else {
				addVarToVP(vp, yvalueVar);
			}
			addVarToVP(vp, shapeColorVar);
			addVarToVP(vp, lineColorVar);
			addVarToVP(vp, shapeVar);
			addVarToVP(vp, lineVar);
			addVarToVP(vp, lIndexVar);
			addVarToVP(vp, sizeVar);
			addVarToVP(vp, groupVar);

			if (sr == 10)
				vp.setSort(xvalueVar, 1);
			else if (sr == 11)
				vp.setSort(yvalueVar, 1);

			// observations with missing group values are not rendered
			// unless missing groups are turned on
			if (groupVar != null) {
				if (!missingGroupOn) {
					vp.setWhereExpression("^(" + groupVar.getName()
							+ " IS MISSING)");
					// This records that the group role is filtered by the where expression.
					this.whereRoles = new int[] { 3 };
				}
			}
			if (groupVar != null) {
				if (getGroupOrder() == 1)
					groupVar.setUniqueValueSort(1);
				else if (getGroupOrder() == 2)
					groupVar.setUniqueValueSort(2);
				// Only string group variables are sorted by their formatted values.
				groupVar.setSortByFormattedValues(groupVar instanceof StringVariable);
			}
			addCRDWhereClause(vp);
		}
		// The conditional-highlighting pipe is built from vp, so vp must be fully configured
		// before this call.
		addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp,
				-1));
		// Set modified variables
		if (isMultiResponse())
			preProcessVars();
	}
	
	/**
	 * Indicates whether this legend contributor is likely 
	 * to produce a "degenerated" legend (one with no contents).
	 * 
	 * @return true if this legend contributor may not contribute content
	 */
	@Override
	public boolean isDegeneratedLegendContributor() {
		// Only multiple responses or a group role give the legend entries.
		return (!isMultiResponse()
				&& !model.isAvailable(3));
	}
	
	/**
	 * Gets a default title for this legend contributor's legend item.
	 * A null return implies that no title is available.
	 * 
	 * @return the default legend title text.
	 */
	@Override
	public String getDefaultLegendTitle(){
    	String title = null;
    	if(model.isAvailable(3)){
			if(StatGraph.isOLAP()) {
				// In OLAP mode the title is the label of the first level in the group hierarchy.
				OLAPLevelVariable olv = (OLAPLevelVariable)groupVar;
				OLAPVariableFactory fac = olv.getFactory();
				List list = fac.getLevelNamesForHeirarchy(olv.getHierachyName());
				String levelName = (String)list.get(0); //take level 0 as role
				title = fac.getLabel(levelName).trim();
			}else{
				ColumnMetadata cmd = (ColumnMetadata)(model.getColumnLabel(3));
				// The column name is used when the column has no label.
				title = cmd.getLabel() != null? cmd.getLabel().trim():cmd.getName();
			}
    	}
    	return title;
    }
	
	@Override
	public String getDefaultContinuousLegendTitle(){		
    	String title = null;
    	// When both gradients are on, the line color title below overrides this one.
    	if(gradientMarkerColor && model.isAvailable(45) && !StatGraph.isOLAP()){
				ColumnMetadata cmd = (ColumnMetadata)(model.getColumnLabel(45));
				title = cmd.getLabel() != null? cmd.getLabel().trim():cmd.getName();

    	}
    	if(gradientLineColor && model.isAvailable(46) && !StatGraph.isOLAP()){
				ColumnMetadata cmd = (ColumnMetadata)(model.getColumnLabel(46));
				title = cmd.getLabel() != null? cmd.getLabel().trim():cmd.getName();
    	}
    	return title;
    }
	
	@Override
	public String[] getLabels(byte dim){
		// Dimension 2 takes its labels from the response measures when there are several
		// responses.
		if(dim == 2 && isMultiResponse())
			return multiResponseLabels;
		return super.getLabels(dim);
	}
	
	public boolean isVertexLabelOn() {
		return vertexLabelOn;
	}
	
	public void setVertexLabelOn( boolean b ) {
		vertexLabelOn = b;
	}

	public boolean isErrorCapVisible() {
		return errorCapVisible;
	}
	
	public void setErrorCapVisible(boolean errorCapVisible) {
		this.errorCapVisible = errorCapVisible;
	}
	
	public boolean isStripMarkerCharacter() {
		return stripMarkerCharacter;
	}
	
	public void setStripMarkerCharacter(boolean stripMarkerCharacter) {
		this.stripMarkerCharacter = stripMarkerCharacter;
	}

	@Override
	public boolean hasMissingValue(){
		//does the scatter plot use color gradient and
		//any of these columns has missing values
		if(!gradientMarkerColor && !gradientLineColor)
			return false;
		int clrvIDX = -1;
		// When both gradients are on, only the marker color column is checked for missings.
		if(gradientMarkerColor)
			clrvIDX = model.getSrcModel().getColumn(model.getColumnName((short) 45));
		else
			clrvIDX = model.getSrcModel().getColumn(model.getColumnName((short) 46));
		ColumnMetadata cmd = (ColumnMetadata)model.getSrcModel().getColumnLabel(clrvIDX);
		if(cmd.getMissings() > 0)
			return true;
		return false;
	}
	
	@Override
	public Color getMissingColor(){
		return missingGradientColor;
	}

	public Color getMissingGradientColor() {
		return missingGradientColor;
	}

	public void setMissingGradientColor(Color missingGradientColor) {
		this.missingGradientColor = missingGradientColor;
	}
	
	public double getMarkerTransparency(){
		return markerTransparency;
	}
	
	public void setMarkerTransparency(double markerTransparency){
		this.markerTransparency = markerTransparency;
	}

	private int jitterAxis = 0;
    private boolean jitter = false;
    private HashMap[] jitterMap;
    private NumericVector jitterPipe;
    private int numBins = 200;
	private double jitterWidth = -1;
	private boolean uniformJitter = false;
	
	public int getJitterAxis() {
		return jitterAxis;
	}

	public void setJitterAxis(int jitterAxis) {
		this.jitterAxis = jitterAxis;
	}

	public boolean isJitter() {
		return jitter;
	}

	public void setJitter(boolean jitter) {
		this.jitter = jitter;
	}

	public double getJitterWidth() {
		return jitterWidth;
	}
	public void setJitterWidth(double d) {
		this.jitterWidth = d;
	}

	public boolean isUniformJitter() {
		return uniformJitter;
	}

	public void setUniformJitter(boolean uniformJitter) {
		this.uniformJitter = uniformJitter;
	}

	public double resolveJitterWidth(){
		// A negative width means none was set, so the default for the resolved jitter type is used
		// instead.
		if(jitterWidth >= 0){
			return jitterWidth;
		}
		if(resolveJitterType() == 3)
			return 0.4;
		return 0.85;
	}
	
	public HashMap[] getJitterMap(){
		return jitterMap;
	}
    /**
     * set the hashmaps for allowing lookups of jittered values
     */
    public void setJitterMap( HashMap[] hashmaps ) {
    	jitterMap = hashmaps;
    }
    
    public NumericVector getJitterPipe(){
    	return jitterPipe;
    }
    
    public void setJitterPipe(NumericVector jitterPipe) {
    	this.jitterPipe = jitterPipe;
	}
    
    /**
     * Axis 0 means automatic: type 1 if x is discrete (whether or not y is), 2 if only y is
     * discrete, 3 if neither is. An explicit axis 3 falls back to 1 when both axes are discrete.
     */
    public int resolveJitterType(){
		if(jitterAxis == 0){
			if(xRange instanceof DiscreteRange && yRange instanceof DiscreteRange) 
				return 1;
			if(xRange instanceof DiscreteRange)
				return 1;
			if(yRange instanceof DiscreteRange)
				return 2;
			return 3;
		}
		if(jitterAxis == 3 && 
				xRange instanceof DiscreteRange && yRange instanceof DiscreteRange)
			return 1;
		return jitterAxis;
	}

	private int getValueIndex(Variable var, double value) {
		NumericPipe np = ((NumericVariable) var).uniqueValue;
		int num = var.getUniqueValueCount();
	
		int index = -1; // -1 indicates not found
	
		for (int i = 0; i < num; i++) {
			try {
				// Values match only when exactly equal, with no tolerance.
				if (value == np.getValue(i))
					return i;
			} catch (MissingValueException e) {
				// a missing unique value matches a NaN value
				if (value != value)
					return i;
			}
		}
	
		return index;
	}
	
	private int getValueIndex(Variable var, String value) {
		StringPipe sp = ((StringVariable) var).uniqueValue;
		int num = var.getUniqueValueCount();
		
		int index = -1; // -1 indicates not found
		
		for (int i = 0; i < num; i++) {
			try {
				if(value == null){
					if(sp.getValue(i) == null)
						return i;
				}else if(value.trim().equals(sp.getValue(i).trim()))
					return i;
			} catch (MissingValueException e) {
				// a missing unique value matches a null or blank value
				if (value == null || value.trim().length() == 0)
					return i;
			}
		}
		
		return index;
	}
	/**
	 * A NaN value gets bin -1, and a zero bin size puts every value in bin 0. Bin i covers (min +
	 * i*binSize, min + (i+1)*binSize], and anything at or below min lands in bin 0. For example,
	 * with min 0, binSize 10 and 200 bins, 25 goes to bin 2 and 2500 is clamped to bin 199.
	 */
	private int getBin(double v, double min, double binSize, int nBins) {
		if (v != v)
			return -1;
		if (binSize == 0)
			return 0;
		if (v > min + nBins * binSize)
			return (nBins - 1);
		for (int i = 1; i <= nBins; i++) {
			if (v <= min + (i * binSize))
				return (i - 1);
		}
		return 0;
	}
	
	private int getScaledMarkerSize(){
		double ms = minMarkerSize;
		if(scaleMarkers){
			double ratio_h =  (double)networkRoot.getChannel().getHeight() / compHeight;
			double ratio_w = (double)networkRoot.getChannel().getWidth() / compWidth;
			// The fourth root softens the shrink, and the 0.5 rounds when the value is truncated
			// to int. For example, with ms 7 and the smaller ratio 0.5, 7 * 0.841 + 0.5 = 6.39.
			double newMS = ms * Math.pow(Math.min(ratio_w,ratio_h),.25) + 0.5;
			int minMS = 5;
			// Scaling never enlarges the marker past minMarkerSize and never shrinks it below 5.
			// In the example, min(7, max(5, 6.39)) = 6.39, which truncates to 6 and then becomes
			// 5.
			ms = Math.min(ms, Math.max(minMS, newMS));
		}
		// marker sizes are kept odd
		int markerSize = (int)ms;
		// An even size drops by one, so 8 becomes 7 while 7 stays 7.
		if(markerSize % 2 == 0)
			markerSize--;
		return markerSize;
	}
	
}
