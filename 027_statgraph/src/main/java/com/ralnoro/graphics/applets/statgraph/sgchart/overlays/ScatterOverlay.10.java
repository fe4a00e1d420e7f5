package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gtk.FrequencyVariable;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;

import java.awt.Color;

public class ScatterOverlay extends SpecLimitsOverlay {

    
    /** The default marker symbol weight. */
    protected int defaultMarkerWeight = 0;
    /** The default marker symbol. */
    protected short defaultMarkerShape = 0;
    /** The default marker symbol color. */
    protected java.awt.Color defaultMarkerColor = new java.awt.Color(132, 182, 148);

    /** The default marker scale in the range 0.0 to 1.0. */
    protected double defaultMarkerScale = 0.0;
    /** The transparency of the markers, in the range 0.0 to 1.0. */
    protected double markerTransparency = -1.0;
    /** True if the overlay join line is shown. */
    protected boolean joinVisible = false;
    /** The style for the join line. */
    protected LineAttrs lineStyle = new LineAttrs();
    /** The error bar style. */
    protected LineAttrs errorBarStyle = new LineAttrs();
    /** The label text style. */
    protected TextStyle labelStyle = new TextStyle();

    /** True if labels are shown. */
    protected boolean labelVisible = false;
    /** True if labels should be rendered as encoded marker symbols. */
    protected boolean labelsAsMarkers = false;
    /** True if the needles are shown. */
    protected boolean needleVisible = false;
    /** The needle base, in the range 0.0 to 1.0. */
    protected double needleBase = 0.0;
    /** The scale factor for the width of wide needles. */
    protected double wideNeedleFactor = 0.0;
    /** True if the vector is shown. */
    protected boolean vectorVisible = false;
    /** The x-origin of the vector, given in the default field. */
    protected double vectorOriginX = 0.0;
    /** The y-origin of the vector, given in the default field. */
    protected double vectorOriginY = 0.0;
    /** The size multiplier of the vector length. The default is 1. */
    protected float vectorScale = 1;
    /** The direction of the vector arrowhead.
        The values may be LEFT, RIGHT, UP, and DOWN.
    */
    protected byte vectorArrowDirection;
    /** The shape of the vector arrowhead. 
        The values may be BLOCK, OPEN, FILLED, WEDGE, and MINIMAL.
    */
    protected byte vectorArrowShape;

    /** The minimum marker symbol size. */
    protected int minMarkerSize = 7;
    /** The maximum marker symbol size. */
    protected int maxMarkerSize = 7;


    /** The type of join.
        PROC TEMPLATE options include X (for line) and D (for discontinuity).
     */
    protected byte joinType = 0;
    
    /** True if step (LR and RL) join lines are shown. */
    protected boolean stepJoinVisible = false;
    /** Where to place the step line. */
    protected byte stepPlacement = 0;

    /** The fill style. */
    protected FillAttrs fillStyle = new FillAttrs();
    /** <code>true</code> if this is a horizontal plot (vertical fill).
        By default, Scatter plots have a vertical fill (bottom axis).
    */
    protected boolean verticalFill = true; //bottom axis is default

    /** The x-axis role value Encoder. */
    protected PositionEncoder xEncoder;
    /** The y-axis role value Encoder. */
    protected PositionEncoder yEncoder;
    /** The shape color group Encoder. */
    protected ColorEncoder shapeColorEncoder;
    /** The shape group Encoder. */
    protected ShapeEncoder shapeEncoder;
    /** The line color group Encoder. */
    protected ColorEncoder lineColorEncoder;
    /** The line group Encoder. */
    protected LineEncoder lineEncoder;
    /** The shape fill color group Encoder. */
    protected ColorEncoder shapeFillColorEncoder;
    
    private int curveLabelLocation = 0;
    private int curveLabelPosition = 3;
    
    /**
     * Both arrays must be set before preProcessVars runs, and the labels must have at least one
     * entry.
     */
    private NumericVariable[] multiResponseVars = null;
    private String[] multiResponseLabels = null;
    
    /**
     * When true, preProcessVars also ties the shape fill color to the response group.
     */
    private boolean filledOutlinedMarker = false;

    /**
     * Each flag records whether the matching variable is numeric or string; preProcessVars casts
     * xvalueVar according to numericX.
     */
    private boolean numericX = true;
    private boolean numericShapeColor = true;
    private boolean numericShapeFillColor = true;
    private boolean numericLineColor = true;
    private boolean numericShape = true;
    private boolean numericLine = true;
    private Variable xvalueVar;
    private Variable yvalueVar;
    private Variable shapeColorVar;
    private Variable shapeFillColorVar;
    private Variable cIndexVar;
    private Variable shapeVar;
    private Variable lineVar;
    private Variable lineColorVar;
    private Variable lIndexVar;
    private Variable groupVar;
    private Variable lcIndexVar;
    private Variable scIndexVar;
    private StringVariable stringGroupVar;
    
    /** Pre-process the original graph variables.
     * <br> There are four main things done:
     * <ol>
     *  <li>Reshape responses from different columns to multiple rows of the same response
     *  <li>Reshape X axis variable (either numeric or categorical) from multiple to one
     *  <li>Create group from response names
     *  <li>Set line, color, symbol attributes to be the new group variable
     * </ol>
     */
    private void preProcessVars() {
        // Reshapes a wide layout of one X column plus nResp response columns into one long layout.
        // For example, n = 3 and nResp = 2 give 6 rows: response i occupies rows i*n through
        // i*n+n-1, and the X values are repeated in each block. The casts require xvalueVar to be
        // a NumericVariable when numericX is set and a StringVariable otherwise.
        int n =  (numericX ? ((NumericVariable)xvalueVar).getValueCount() 
                         : ((StringVariable)xvalueVar).getValueCount());
        int nResp = multiResponseVars.length;
        int rows = n * nResp;
        double[] xval = null;
        String[] cat  = null;
        if (numericX) {
            xval = new double[rows];
        } else {
            cat  = new String[rows];
        }
        double[] resp = new double[rows];
        String[] grp  = new String[rows];
        
        for (int i = 0; i < nResp; i++) {
            String g = multiResponseVars[i].getLabel();
            int offset = i * n;
            for (int j = 0; j < n; j++) {
                try {
                    if (numericX) {
                        xval[offset + j] = ((NumericVariable)xvalueVar).value.getValue(j);
                    } else {
                        cat[offset + j] = ((StringVariable)xvalueVar).value.getValue(j);
                    }
                } catch (MissingValueException e) {
                    // A missing X becomes NaN for numeric X and null for categorical X, so the row
                    // is kept and the row count stays n * nResp.
                    if (numericX) {
                        xval[offset + j] = Double.NaN;
                    } else {
                        cat[offset + j] = null;
                    }
                }
                try {
                    resp[offset + j] = multiResponseVars[i].value.getValue(j);
                } catch (MissingValueException e) {
                    // A missing response becomes NaN, which keeps it aligned with its X value and
                    // group.
                    resp[offset + j] = Double.NaN;
                }
                // Every row in block i gets the label of response i, so each response becomes one
                // group.
                grp[offset + j] = g;
            }
        }
        //handle X values, preserve labels
        String xLabel = xvalueVar.getLabel();

        if (numericX) {
            xvalueVar = new NumericVectorVariable();
            ((NumericVectorVariable)xvalueVar).connectFrom(xval);
        } else {
            xvalueVar = new StringVectorVariable();
            ((StringVectorVariable)xvalueVar).connectFrom(cat);
            ((StringVectorVariable)xvalueVar).setBlankMissing(false);
        }
        // xLabel was read before xvalueVar was reassigned; this carries it over to the reshaped
        // variable.
        xvalueVar.setLabel(xLabel);
        
        //Handle response values
        yvalueVar = new NumericVectorVariable();
        ((NumericVectorVariable)yvalueVar).connectFrom(resp);
        // At least one label is required, because element 0 is read unconditionally. For example,
        // labels A, B and C join to "A / B / C".
        String label = multiResponseLabels[0];
        for (int i = 1; i < multiResponseLabels.length; i++) {
            label += " / " + multiResponseLabels[i];
        }
        yvalueVar.setLabel(label);
        
        //Handle groups
        groupVar = new StringVectorVariable();
        ((StringVectorVariable)groupVar).connectFrom(grp);
        groupVar.setLabel("Group");
        // Assign group to line and line color always; to shape and shape color
        // only when a default marker shape is set
        if (defaultMarkerShape >= 0) {
            lineVar = groupVar;
            lineColorVar = groupVar;
            // The group values are strings, so every role that now points at the group must be
            // marked non-numeric; later code decides on casts from these flags.
            numericLine = false;
            numericLineColor = false;
            shapeVar = groupVar;
            shapeColorVar = groupVar;
            numericShape = false;
            numericShapeColor = false;
            // The fill color follows the group only for filled-outlined markers; otherwise
            // shapeFillColorVar keeps its earlier value.
            if (filledOutlinedMarker) {
                shapeFillColorVar = groupVar;
                numericShapeFillColor = false;
            }
        } else {
            lineVar = groupVar;
            lineColorVar = groupVar;
            numericLine = false;
            numericLineColor = false;
        }
        // The cast always succeeds because groupVar was just created as a StringVectorVariable;
        // both fields refer to the same object.
        stringGroupVar = (StringVariable)groupVar;
    }

    /**
     * Check for unsummarized data, by looking for categories with max
     * count > 1.
     */
    private void verifySummarizedData() { 

        // Counts observations per category value, and per group when groupVar is set. Any count
        // above 1 means the data is not summarized. The result is only a warning and does not stop
        // processing.
        Variable cat, grp;
        
        FrequencyVariable fr = new FrequencyVariable();
        // The category role depends on the fill orientation, so the count uses the axis that holds
        // categories.
        if (verticalFill) {
            cat = connectCategory((short) 10, missingCategoryOn);                   
        } else {
            cat = connectCategory((short) 11, missingCategoryOn);
        }
        
        grp = connectCategory((short) 3, missingGroupOn);
        
        VariableProcessor vp = new VariableProcessor();
        vp.addGroupVariable(cat);
        if (groupVar != null) vp.addGroupVariable(grp);
        vp.addVariable(fr, 2);
            
        // The where clause is applied before the frequency maximum is read, so excluded rows do
        // not count.
        addCRDWhereClause(vp);
            
        if (fr.getMax() > 1) {
            
            StatGraph.printWarning(RB.getStringResource("ScatterOverlay.", "nonsummarized.txt"));
            
        }
    }
    
    protected void makeElements() {
        
    }
    
    /** Gets an encoder for a specified role.
     *  @param role       The data value role for which to get the encoder.
     *  @return           The encoder, or <code>null</code> if there is none.
     */
    @Override
    public Encoder getEncoder(byte role) {
        // Several roles share an encoder: 1, 7 and 8 use the x encoder, and 2, 9 and 10 use the y
        // encoder. Any unlisted role returns null.
        switch (role) {
            case 1:
                return this.xEncoder;
            case 2:
                return this.yEncoder;
            case 6:
                return this.shapeEncoder;
            case 7:
                return this.xEncoder;
            case 8:
                return this.xEncoder;
            case 9:
                return this.yEncoder;
            case 10:
                return this.yEncoder;
            case 15:
                return this.lineEncoder;
            case 16:
                return this.shapeColorEncoder;
            case 17:
                return this.lineColorEncoder;
            case 24:
                return this.shapeFillColorEncoder;
            default:
                return null;
        }
    }
    
    

    /** Gets the location of the curve label.
        @return The location of the curve label.
     */
    public int getCurveLabelLocation() {
        return this.curveLabelLocation;
    }
    /** Sets the location of the curve label.
        @param location The location of the curve label.
     */
    public void setCurveLabelLocation(int location) {
        this.curveLabelLocation = location;
    }

    /** Gets the position of the curve label.
        @return The position of the curve label.
     */
    public int getCurveLabelPosition() {
        return this.curveLabelPosition;
    }
    /** Sets the position of the curve label.
        @param position The position of the curve label.
     */
    public void setCurveLabelPosition(int position) {
        this.curveLabelPosition = position;
    }
    
 

    /** Sets the default marker symbol.
        @param aDefaultMarkerShape The marker symbol. 
     */
    public void setDefaultMarkerShape(short aDefaultMarkerShape) {
        this.defaultMarkerShape = aDefaultMarkerShape;
    }

    /** Sets the default marker weight (line thickness for drawing markers).
        @param aDefaultMarkerWeight The weight.
     */
    public void setDefaultMarkerWeight(int aDefaultMarkerWeight) {
        this.defaultMarkerWeight = aDefaultMarkerWeight;
    }

    /** Sets whether to show the join line.
        The default is OFF.
        @param aJoinVisible <code>true</code> if join lines are displayed.
     */
    public void setJoinVisible(boolean aJoinVisible) {
        this.joinVisible = aJoinVisible;
    }

    /** Sets the type of join.
        @param type The type of join.
     */
    public void setJoinType(byte type) {
        joinType = type;
    }
    
    /** True if RL or LR joins are shown.
     *  @return <code>true</code> if step joins are shown.
     */
    public boolean isStepJoinVisible() {
        return stepJoinVisible;
    }
    /**
     * Controls drawing of step joins.
     * @param aBoolean <code>true</code> to show step joins.
     */
    public void setStepJoinVisible(boolean aBoolean) {
        stepJoinVisible = aBoolean;
    }

    /**
     * Gets where to put the step join line.
     * @return The value of stepPlacement.
     */
    public byte getStepPlacement() {
          return stepPlacement;
    }

    /** 
     * Sets where to place the step join line.
     * @param aPlacement The join placement.
     */
    public void setStepPlacement(byte aPlacement) {
          stepPlacement = aPlacement;
    }

    /** Sets whether needles are visible in the scatter plot.
        The default is OFF.
        @param aNeedleVisible <code>true</code> if the needles are visible.
     */
    public void setNeedleVisible(boolean aNeedleVisible) {
        needleVisible = aNeedleVisible;
    }

    /** Sets the needle base location.
        The default is 0.
        @param aNeedleBase The needle base location.
     */
    public void setNeedleBase(double aNeedleBase) {
        needleBase = aNeedleBase;
    }

    /** Sets the scale factor for the width of wide needles.
        The default is 0.
        @param aWideNeedleFactor The wide needle factor.
     */
    public void setWideNeedleFactor(double aWideNeedleFactor) {
        wideNeedleFactor = aWideNeedleFactor;
    }
  
    /** Gets the marker symbol size.
        @return The marker symbol size in pixels.
     */
    public int getMarkerSize() {
        // For example, min 7, max 15 and scale 0.5 give 7 + 0.5 * 8 = 11. Nothing clamps the
        // scale, so values outside 0 to 1 extrapolate. With the default 7 and 7, the size is 7 for
        // any scale.
        double scale = minMarkerSize + this.defaultMarkerScale * (this.maxMarkerSize - this.minMarkerSize);
        if( labelsAsMarkers ) {
        	// Only label markers are scaled by the StatGraph DPI and size factors and rounded: 11
        	// * 1.5 * 1.0 = 16.5 rounds to 17. Otherwise the size is truncated, so 10.8 becomes
        	// 10.
        	scale  = (int)Math.round(scale * StatGraph.dataDPIScaleFactor*StatGraph.dataSizeScaleFactor);
        }
        return (int) scale;
    }

    /** Sets the minimum marker symbol size.
        The default is 7 pixels.
        @param aMinMarkerSize The minimum marker symbol size in pixels.
     */
    public void setMinMarkerSize(int aMinMarkerSize) {
        this.minMarkerSize = aMinMarkerSize;
    }

    /** Sets the maximum marker symbol size.
        The default is 7 pixels.
        @param aMaxMarkerSize The maximum marker symbol size in pixels.
     */
    public void setMaxMarkerSize(int aMaxMarkerSize) {
        this.maxMarkerSize = aMaxMarkerSize;
    }

    /** Sets the default marker symbol size as a fraction in the range 0 to 1.
        The actual marker size is calculated as
        (minMarkerSize + defaultMarkerScale * (maxMarkerSize - minMarkerSize)).
        @param aDefaultMarkerScale The marker symbol size, specified as a fraction
         of the range between the minimum and maximum marker sizes.
     */
    public void setDefaultMarkerScale(double aDefaultMarkerScale) {
        this.defaultMarkerScale = aDefaultMarkerScale;
    }

    /** Sets the default marker symbol color.
        @param aDefaultMarkerColor The default marker symbol color.
     */
    public void setDefaultMarkerColor(java.awt.Color aDefaultMarkerColor) {
        this.defaultMarkerColor = aDefaultMarkerColor;
    }
    
    /** Gets the join line style.
        @return The join line style.
     */
    public LineAttrs getLineStyle() {
        return this.lineStyle;
    }
    
    /** Sets the join line style.
        @param aLineStyle The join line style.
     */
    public void setLineStyle(LineAttrs aLineStyle) {
        this.lineStyle = aLineStyle;
    }
    
    /** Determines if the vector plot is visible.
        @return <code>true</code> if the vector is visible.
     */
    public boolean isVectorVisible() {
        return this.vectorVisible;
    }
    
    /** Sets whether the vector plot is visible.
        The default is OFF.
        @param visible <code>true</code> if the vector plot is visible.
     */
    public void setVectorVisible(boolean visible) {
        this.vectorVisible = visible;
    }

    /** Sets the vector plot direction of the arrowhead.
        @param direction LEFT, RIGHT, UP, or DOWN.
     */
    public void setVectorArrowDirection(byte direction) {
        this.vectorArrowDirection = direction;
    }
    
    /** Sets the vector plot shape of the arrowhead.
        @param shape BLOCK, OPEN, FILLED, or WEDGE.
     */
    public void setVectorArrowShape(byte shape) {
        this.vectorArrowShape = shape;
    }
    
    /** Sets the size multiplier applied to the length of the vector.
        The default is 1.
        @param scale    The size multiplier.
     */
    public void setVectorScale(float scale) {
        this.vectorScale = scale;
    }

    /** Sets the x-origin of the vector.
        @param x The x-value.
     */
    public void setVectorXOrigin(double x) {
        this.vectorOriginX = x;
    }
    
    /** Sets the y-origin of the vector.
        @param y The y-value.
     */
    public void setVectorYOrigin(double y) {
        this.vectorOriginY = y;
    }

    /** Sets the label style.
        @param style The label style.
     */
    public void setLabelStyle(TextStyle style) {
        // A null style is ignored and the previous one is kept, so this setter never makes
        // labelStyle null.
        if (style == null) {
            return;
        }
        this.labelStyle = style;
    }

    /** Determines if labels are visible.
        @return <code>true</code> if labels are visible for the observations.
     */
    public boolean isLabelVisible() {
        return this.labelVisible;
    }

    /** Sets the visibility of labels for the observations.
        The default is OFF.
        @param visible <code>true</code> if labels are visible.
     */
    public void setLabelVisible(boolean visible) {
        this.labelVisible = visible;
    }
    
    /** Gets the error bar style.
        @return The error bar style.
     */
    public LineAttrs getErrorBarStyle() {
        return this.errorBarStyle;
    }

    /** Sets the error bar style.
        @param aErrorBarStyle The error bar style.
     */
    public void setErrorBarStyle(LineAttrs aErrorBarStyle) {
        this.errorBarStyle = aErrorBarStyle;
    }

    /** Gets the fill colors.
        @return The fill colors.
     */
    @Override
    public java.awt.Color[] getFillColors() {

        // With neither fill nor spec limits, the result is an empty array, never null. With spec
        // limits alone, the fill style passed on is null.
        if (!isFillOn() && !hasSpecLimits()) {
            return new java.awt.Color[0];
        }
        
        if (isFillOn()) {
            return getFillColors(this.fillStyle);
        } else {
            return getFillColors(null);
        }
    }

    /** Gets the line colors.
        @return The line colors.
     */
    @Override
    public java.awt.Color[] getLineColors() {
        java.awt.Color[] lc;
        

        // For plot type 0, the lines reuse the marker colors, so the two stay matched.
        if (getPlotType() == 0) {
            // Line colors are the same as marker colors.
            lc = getMarkerColors();
        } else if (lineColorVar == null || lineColorEncoder == null || isGradientLineColor()) {
            // No individual line coloring is being used. Just the one line
            // color.
            lc = new java.awt.Color[1];
            // A single join line color is used when there is no line color variable, no encoder,
            // or gradient coloring is on.
            lc[0] = applyDataTransparency( lineStyle.getColor());
            
        } else if (cIndexVar == null && lcIndexVar == null) {
            
            // Attribute map colors take precedence over the encoder colors
            java.util.HashMap ht = lineColorEncoder.colorList;
            String[] values = getLineColorValues();
            lc = new java.awt.Color[values.length];
            for (int i=0; i<values.length; i++) {
                DiscreteAttrMapper attrMapper = null;
                // LINECOLORGROUP takes precedence over GROUP. A color from the map gets data
                // transparency, but a fallback color from colorList is used as stored.
                if (hasAttrVar("LINECOLORGROUP")) {
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("LINECOLORGROUP");
                } else if (hasAttrVar("GROUP")) {
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
                }
    
                if (attrMapper != null) {
                    Color c = attrMapper.getLineColor(values[i]);
                    if (c != null) {
                        lc[i] = applyDataTransparency(c);
                    } else {
                        lc[i] = (java.awt.Color)ht.get(values[i]);
                    }
                } else {
                    // A value that is not a key in colorList yields a null entry.
                    lc[i] = (java.awt.Color)ht.get(values[i]);
                }
            }
        } else {
            // Index variables are present, so colors come from the indexed lookup instead of the
            // encoder's value map.
            lc = getIndexedColors((short) 46);
        }

        return lc;
    }

    /** Gets the line patterns.
        @return The line patterns.
     */
    @Override
    public int[] getLinePatterns() {
        int[] lp;
        
        // Plot type 0 draws no lines, so it returns an empty array rather than null.
        if (getPlotType() == 0) {
            // No line patterns for this plot type.
            return new int[0];
            
        } else if (lineVar == null || lineEncoder == null) {
            // No line variable; use the join line pattern.
            lp = new int[1];
            lp[0] = lineStyle.getLinePattern();
            
        } else if (lIndexVar == null) {
            // Attribute map patterns take precedence over the encoder styles
            java.util.HashMap ht = lineEncoder.styleList;
            String[] values = getLinePatternValues();
            lp = new int[values.length];
            for (int i=0; i<values.length; i++) {
                DiscreteAttrMapper attrMapper = null;
                if (hasAttrVar("LINEPATTERNGROUP")) {
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("LINEPATTERNGROUP");
                } else if (hasAttrVar("GROUP")) {
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
                }
                
                if (attrMapper != null) {
                    int p = attrMapper.getLinePattern(values[i]);
                    // A negative pattern from the attribute map means the value has no mapping, so
                    // the encoder style is used instead.
                    if (p >= 0) {
                        lp[i] = p;
                    } else {
                        // The encoder's styleList must hold every value; a missing key would leave
                        // ls null.
                        LineAttrs ls = (LineAttrs)ht.get(values[i]);
                        lp[i] = ls.getLinePattern();
                    }
                } else {
                    LineAttrs ls = (LineAttrs)ht.get(values[i]);
                    lp[i] = ls.getLinePattern();
                }
            }
            
        } else {
            lp = getIndexedLinePatterns();
        }

        return lp;
    }
    
    private java.awt.Color[] getIndexedColors(short role) {
    	
    	java.awt.Color[] lc;
    	java.awt.Color[] cl;
    	
    	//set transparency based on whether using fill color
    	double transparency = dataTransparency;  //use regular if drawing line/error bar
    	
    	short indexRole;
    	
    	// Roles 45 and 70 draw from the shape color encoder and role 69 from the shape fill color
    	// encoder; both use markerTransparency. Every other role draws from the line color encoder
    	// and keeps dataTransparency. If the matching encoder is null, the result is an empty
    	// array rather than null.
    	if (role == 45 || role == 70) { 
    		if (shapeColorEncoder == null) {
    			return new java.awt.Color[0];
    		} 
    		cl = shapeColorEncoder.colorArray;
    		indexRole = (scIndexVar != null) ? (short) 109 : (short) 41;
    		transparency = markerTransparency; //use for shape color
    	} else if (role == 69) {
    		if (shapeFillColorEncoder == null) {
    			return new java.awt.Color[0];
    		} 
    		cl = shapeFillColorEncoder.colorArray;
    		indexRole = (scIndexVar != null) ? (short) 109 : (short) 41;
    		transparency = markerTransparency; //use for shape color
    	} else {
    		if (lineColorEncoder == null) {
    			return new java.awt.Color[0];
    		}
    		cl = lineColorEncoder.colorArray;
    		indexRole = (lcIndexVar != null) ? (short) 110 : (short) 41;
    	}

    	// Role 70 reads the same category values as role 45 but is still handled as its own role
    	// in the branches below.
    	StringVectorVariable colors = (role == 70) ? (StringVectorVariable) connectCategory((short) 45, true) :
    		  (StringVectorVariable) connectCategory(role, true);
    	
    	NumericVectorVariable indices = (NumericVectorVariable) connectRaw(indexRole);
    	
    	// The processor orders rows by group so that the first occurrence of each color value
    	// follows the group order. Orders 0 and 3 leave the data unsorted, order 1 sorts with 1
    	// and every other order sorts with 2.
    	if (groupVar != null) {  //need group var to know the order of the colors for sorting order
    		Variable rawGroup = connectRaw((short) 3);
    		Variable fmtGroup = connectCategory((short) 3, true);
    		
    		VariableProcessor vp = new VariableProcessor();
    		vp.addVariable(colors);
    		vp.addVariable(indices);
    		vp.addVariable(rawGroup);
    		vp.addVariable(fmtGroup);
    		if (getGroupOrder() != 0 && getGroupOrder() != 3) {
    			int sort = (getGroupOrder() == 1) ? 1 : 2;
    			// Numeric groups sort on raw values and all others on formatted values, so the
    			// order is numeric rather than by text.
    			if (groupVar instanceof NumericVariable) {
    				vp.setSort(rawGroup, sort);
    			} else {
    				vp.setSort(fmtGroup, sort);
    			}
    		}

    		// Unless missing groups are kept, rows with a missing raw group are filtered out
    		// before the unique values are counted.
    		if (!missingGroupOn) {
    			vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
    		}
    	}
    	
    	// One color is produced per unique value of the color variable, in processor order.
    	lc = new java.awt.Color[colors.getUniqueValueCount()];
    	for (int i=0; i<colors.getUniqueValueCount(); i++) {
    		try {
    			DiscreteAttrMapper attrMapper = null;
    			// The attribute map is consulted only for role 45, with MARKERCOLORGROUP taking
    			// precedence over GROUP. All other roles go straight to the indexed encoder
    			// colors.
    			if (role == 45 ) {
                    if (hasAttrVar("MARKERCOLORGROUP")) {
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERCOLORGROUP");
                    } else if (hasAttrVar("GROUP")) {
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
                    }
    			}
    			if (attrMapper != null) {
    				String g = colors.uniqueValue.getValue(i);
    				Color c = null;
    				if (role == 45) {
    					c = attrMapper.getMarkerColor(g);
    					if (c != null) {
    						lc[i] = applyDataTransparency( c, transparency); 
    						continue;
    					} 
    				} else if (role == 69) {
    					c = attrMapper.getFillColor(g);
    					if (c != null) {
    						lc[i] = applyDataTransparency( c, transparency); 
    						continue;
    					} 
    				} else if (role == 70) {
    					c = attrMapper.getLineColor(g);
    					if (c != null) {
    						lc[i] = applyDataTransparency( c, transparency); 
    						continue;
    					}
    				} else {
    					c = attrMapper.getLineColor(g);
    					if (c != null) {
    						lc[i] = applyDataTransparency( c, transparency); 
    						continue;
    					} 
    				}
    			}
    			// With groupOrder 3 the unique values are read from the far end: with 4 unique
    			// values, i = 0 takes the first occurrence of unique value 3, and i = 3 takes
    			// unique value 0, so the colors come out in reverse order.
    			final int obs = groupOrder == 3 ? colors.getFirstOccurringValueIndex(lc.length - 1 - i) : colors.getFirstOccurringValueIndex(i);
	    		// Index values are 1-based, so subtracting 1 gives the array position. The modulo
	    		// on the next line wraps past the end of the encoder array: an index of 7 with 5
	    		// colors gives 6 % 5 = 1.
	    		int idx = (int) indices.value.getValue(obs) - 1;
	    		lc[i] = applyDataTransparency(cl[idx % cl.length], transparency);
    		} catch (MissingValueException mve) {}
    	}

    	return lc;
    }
    
    private int[] getIndexedLinePatterns() {
    	int[] lp;
    	LineAttrs[] ll;
    	StringVectorVariable lines;
    	boolean numericLine;
    	
    	// Same scheme as the indexed colors, but the group sort and missing-group filter apply
    	// even when groupVar is null. Entries skipped because of missing values stay at pattern 0.
    	ll = lineEncoder.styleArray;
    	numericLine = model.getColumnClass(36) == Double.class;
    	
    	lines = (StringVectorVariable) connectCategory((short) 36, true);
    	
    	
    	NumericVectorVariable indices = (NumericVectorVariable) connectRaw((short) 43);
    	
    	Variable rawGroup = connectRaw((short) 3);
    	Variable fmtGroup = connectCategory((short) 3, true);
    	
    	VariableProcessor vp = new VariableProcessor();
    	vp.addVariable(lines);
    	vp.addVariable(indices);
    	vp.addVariable(rawGroup);
    	vp.addVariable(fmtGroup);
    	if (getGroupOrder() != 0 && getGroupOrder() != 3) {
    		int sort = (getGroupOrder() == 1) ? 1 : 2;
    				if (groupVar instanceof NumericVariable) {
    					vp.setSort(rawGroup, sort);
    				} else {
    					vp.setSort(fmtGroup, sort);
    				}
    	}

    	if (!missingGroupOn) {
    		vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
    	}

    	lp = new int[lines.getUniqueValueCount()];
    	for (int i=0; i<lines.getUniqueValueCount(); i++) {
    		try {
    			DiscreteAttrMapper attrMapper = null;
    			// LINEPATTERNGROUP takes precedence over GROUP, and a non-negative pattern from
    			// the map overrides the indexed pattern.
    			if (hasAttrVar("LINEPATTERNGROUP")) {
    				attrMapper = (DiscreteAttrMapper)getAttrVarMapper("LINEPATTERNGROUP");
    			} else if (hasAttrVar("GROUP")) {
    				attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
    			}

    			if (attrMapper != null) {
    				String g = lines.uniqueValue.getValue(i);
    				int p = attrMapper.getLinePattern(g);
    				if (p >= 0) {
    					lp[i] = p;
    					continue;
    				} 
    			} 
    			// groupOrder 3 reverses the order, as in getIndexedColors. Indices are 1-based and
    			// wrap around the encoder's style array.
    			final int obs = groupOrder == 3 ? lines.getFirstOccurringValueIndex(lp.length - 1 - i) : lines.getFirstOccurringValueIndex(i);
	    		int idx = (int) indices.value.getValue(obs) - 1;
	    		lp[i] = ll[idx % ll.length].getLinePattern();
    		} catch (MissingValueException mve) {}
    	}

    	return lp;
    }

    private int[] getIndexedMarkerShapes() {
    	int[] sp;
    	int[] sl;
    	StringVectorVariable shapes;
    	boolean numericShape;
    	
    	// Same scheme as the indexed colors. Entries skipped because of missing values stay at
    	// shape 0.
    	sl = shapeEncoder.shapeArray;
    	numericShape = model.getColumnClass(8) == Double.class;
    	
    	shapes = (StringVectorVariable) connectCategory((short) 8, true);
    	
        NumericVectorVariable indices = (NumericVectorVariable) connectRaw((short) 42);
    	
    	if (groupVar != null) {  //need group var to know the order of the shapes for sorting order
    		Variable rawGroup = connectRaw((short) 3);
    		Variable fmtGroup = connectCategory((short) 3, true);
    		
    		VariableProcessor vp = new VariableProcessor();
    		vp.addVariable(shapes);
    		vp.addVariable(indices);
    		vp.addVariable(rawGroup);
    		vp.addVariable(fmtGroup);
    		if (getGroupOrder() != 0 && getGroupOrder() != 3) {
    			int sort = (getGroupOrder() == 1) ? 1 : 2;
    			if (groupVar instanceof NumericVariable) {
    				vp.setSort(rawGroup, sort);
    			} else {
    				vp.setSort(fmtGroup, sort);
    			}
    		}

    		if (!missingGroupOn) {
    			vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
    		}
    	}
    	
		sp = new int[shapes.getUniqueValueCount()];
    	for (int i=0; i<shapes.getUniqueValueCount(); i++) {
    		try {
    			DiscreteAttrMapper attrMapper = null;
    			// MARKERSYMBOLGROUP takes precedence over GROUP, and a non-negative symbol from
    			// the map overrides the indexed shape.
    			if (hasAttrVar("MARKERSYMBOLGROUP")) {
    				attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERSYMBOLGROUP");
    			} else if (hasAttrVar("GROUP")) {
    				attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
    			}

    			if (attrMapper != null) {
    				String s = shapes.uniqueValue.getValue(i);
    				int shape = attrMapper.getMarkerSymbol(s);
    				if (shape >= 0) {
    					sp[i] = shape;
    					continue;
    				} 
    			}
    			// groupOrder 3 reverses the order. Indices are 1-based and wrap around the
    			// encoder's shape array.
    			final int obs = groupOrder == 3 ? shapes.getFirstOccurringValueIndex(sp.length - 1 - i) : shapes.getFirstOccurringValueIndex(i);
	    		int idx = (int) indices.value.getValue(obs) - 1;
	    		sp[i] = sl[idx % sl.length];
    		} catch (MissingValueException mve) {}
    	}
    	
    	return sp;
    }
   
    /**
     * Apply new transparency to a color.
     * @param c - color to apply to
     * @param transparency 0-1 (1 being no color)
     * @return new color
     */
    private Color applyNewTransparency(Color c, double transparency) {
    	// Rebuilding the color from its RGB components drops any alpha in c, so the new
    	// transparency applies to an opaque color rather than being combined with the old alpha.
    	int r = c.getRed();
    	int g = c.getGreen();
    	int b = c.getBlue();
    	Color c2 = new Color(r, g, b);
    	return applyDataTransparency(c2, transparency);
    }

}
