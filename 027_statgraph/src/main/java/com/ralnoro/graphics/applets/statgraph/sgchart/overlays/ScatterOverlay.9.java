package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.VisibilityVariable;
import com.ralnoro.graphics.util.attrmap.RangeColorMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.text.SASFormat;

/**
 * Scatter-style overlay that connects data columns by numeric role id, filters and sorts rows, and
 * builds tooltips. Plot types 4, 5 and 6 each get some special handling in connectVars.
 */
public class ScatterOverlay extends SpecLimitsOverlay 
{    
    //  plot type code
    protected int plotType = 0;

    //  marker colors come from a continuous response instead of categories
    protected boolean gradientMarkerColor = false;

    //  line colors come from a continuous response instead of categories
    protected boolean gradientLineColor = false;

    //  specifies whether labels may be hidden to avoid label collisions
    protected boolean labelCollisionAvoidance = true;

    //  format applied to data labels when one is given
    protected SASFormat labelFormat = null;

    //  vector origin defaults for vector plots without an origin column
    protected double vectorOriginX = 0;
    protected double vectorOriginY = 0;

    //  tooltip probes for the error bars
    private Probe xueProbe, xleProbe, yueProbe, yleProbe;

    //  multiple response variables and their labels
    private NumericVariable[] multiResponseVars = null;
    private String[] multiResponseLabels = null;
    private int responseCount = 0;

    //  text position of the data labels
    private StringVariable textPositionVar;

    //  label text offsets for vector plots
    private NumericVariable textPositionOffsetXVar;
    private NumericVariable textPositionOffsetYVar;

    //  label rotation angle
    private NumericVariable labelRotateVar = null;

    //  cluster axis constants
    public static int CLUSTER_AUTO = 0, CLUSTER_Y = 2;

    //  axis to cluster along; with CLUSTER_AUTO it is derived from the axis types
    private int clusterAxis = CLUSTER_AUTO;
    /**
     * Recomputed at the end of every connectVars from clusterAxis and the axis numeric flags.
     */
    private boolean clusterByX = true;

    //  line thickness range and the response that maps to the maximum thickness
    private double minThickness = 1.0;
    private double maxThickness = 10;
    private double thicknessMaxResponse = Double.NaN;

    //  smallest thickness response that is drawn; used to filter rows
    private double minThicknessDataValue = 0;   

    //  additional fields necessary to plot arrows in overlay
    private Variable arrowPositionVar;
    private Variable arrowShapeVar;
    private Variable arrowScaleVar;    

    //  indicates whether a certain variable is numeric
    private boolean numericX = true;
    private boolean numericY = true;
    private boolean numericShapeColor = true;
    private boolean numericShapeFillColor = true;
    private boolean numericLineColor = true;
    private boolean numericShape = true;
    private boolean numericLine = true;
    private boolean numericSize = true;
    private boolean numericLabel = false;
    private boolean numericCurveLabel = false;
    private boolean numericXUError = true;
    private boolean numericXLError = true;
    private boolean numericYUError = true;
    private boolean numericYLError = true;
    private boolean numericXOrigin = true;
    private boolean numericYOrigin = true;

    //  numeric copies of discrete numeric X and Y columns, and the group connected as categories
    private NumericVariable numericXVar;
    private NumericVariable numericYVar;
    private StringVariable stringGroupVar;

    //  data fields
    private Variable xvalueVar, yvalueVar;
    private Variable shapeColorVar;
    private Variable shapeFillColorVar;
    private Variable cIndexVar;
    private Variable shapeVar;
    private Variable sIndexVar;
    private Variable sizeVar;
    private Variable lineVar;
    private Variable lineColorVar;
    private Variable lIndexVar;
    private Variable labelVar;
    private Variable curveLabelVar;
    private Variable xOriginVar;
    private Variable yOriginVar;
    private Variable groupVar;
    private Variable freqVar;
    private Variable lcIndexVar, scIndexVar;
    private Variable thicknessVar;

    //  error bar fields    
    private Variable xUpperErrorVar, xLowerErrorVar;
    private Variable yUpperErrorVar, yLowerErrorVar;        

    //  subset variables for the X and Y values, error bars and frequencies
    private Variable subsetXValueVar = null;
    private Variable subsetYValueVar = null;
    private Variable subsetNumericXVar = null;
    private Variable subsetNumericYVar = null;
    private Variable subsetXUpperErrorVar = null;
    private Variable subsetXLowerErrorVar = null;
    private Variable subsetYUpperErrorVar = null;
    private Variable subsetYLowerErrorVar = null;

    //  data model column fields
    private Variable outIDVar = null;
    
    /**
     * Connects every available column to a variable, decides which axes and attributes are
     * numeric, and builds an optional row processor for sorting and filtering. It then sets up
     * tooltips, the frequency subsets and the cluster axis. Connection order matters: the numeric
     * flags set here are read by the later blocks and by the cluster decision at the end.
     */
    protected void connectVars() 
    {
        // OLAP data is connected by its own routine. None of the column handling below applies.
        if (StatGraph.isOLAP())
        {
            connectOLAPData();
            return ;
        }
                
        CRD crd = model;
        
        // X
        if (crd.isAvailable(10)) 
        {        
            // The column class is recorded before the discrete check, so that numericDiscreteX can
            // keep it after numericX is cleared below.
            numericX = crd.getColumnClass(10) == Double.class;
            
            if (discreteX)
                xvalueVar = connectCategory((short) 10, missingCategoryOn);
            else
                xvalueVar = connectRaw((short) 10);   
                
            //  grab this column as a NumericVectorVariable for grouping lists
            if (numericX && discreteX)
            {
                this.numericXVar = new NumericVectorVariable();
                ((NumericVectorVariable) this.numericXVar).connectFrom(crd.getDoubleColumn(10));
                // A column without its own format falls back to the model default, so formatted
                // values are always available.
                SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(10)).getFormat();
                if (fmt == null)
                    fmt = DataModel.defaultFormat;
                this.numericXVar.setFormat(new GTKFormat(fmt));
            }
            
            if (discreteX)
            {
                numericDiscreteX = numericX;
                // Code reading numericX afterwards treats a discrete axis as categorical even when
                // its data is numeric.
                numericX = false; //discrete axes are not treated as numeric
            }
        }
        else
        {
            xvalueVar = null;
        }
    
        // Y
        if (isMultiResponse())
        {
            //  multi-response case:
            multiResponseVars = new NumericVariable[responseCount];
            multiResponseLabels = new String[responseCount];
            
            for (int i = 0; i < responseCount; i++)
            {
                if (crd.isAvailable(610 + i))
                {
                    multiResponseVars[i] = (NumericVectorVariable) connectRaw(((short) (610 + i)));
                    multiResponseLabels[i] = multiResponseVars[i].getLabel();
                }
            }
            
            //  a multiple response plot is numeric on its y axis
            numericY = true;
        }
        else if (crd.isAvailable(11)) 
        {
            numericY = crd.getColumnClass(11) == Double.class;            
        
            if (discreteY)
                yvalueVar = connectCategory((short) 11, missingCategoryOn);
            else
                yvalueVar = connectRaw((short) 11);
                
            if (numericY && discreteY)
            {
                this.numericYVar = new NumericVectorVariable();
                ((NumericVectorVariable) this.numericYVar).connectFrom(crd.getDoubleColumn(11));
                SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(11)).getFormat();
                if (fmt == null)
                    fmt = DataModel.defaultFormat;
                this.numericYVar.setFormat(new GTKFormat(fmt));
            }
            
            if (discreteY)
            {
                numericDiscreteY = numericY;
                numericY = false; //discrete axes are not treated as numeric
            }
        }
        else 
        {
            yvalueVar = null;
        }
        
        //  marker color: raw for gradients, otherwise range labels or categories
        if (crd.isAvailable(45)) 
        {
            numericShapeColor = crd.getColumnClass(45) == Double.class;
            
            // Gradients need the raw value to interpolate colors. Every other path connects
            // categorically, so the numeric flag is cleared.
            if (gradientMarkerColor)
            {
                shapeColorVar = connectRaw((short) 45);
            }
            else
            {
                RangeColorMapper rcm = getGroupRangeMapper();

                if (rcm != null)
                {
                    // show actual group values instead of colors
                    shapeColorVar = getRangeLabelVariable(rcm, (short) 45);
                    numericShapeColor = false;
                }
                else
                {
                    // connect categorically no matter what
                    shapeColorVar = connectCategory((short) 45, true);
                    numericShapeColor = false;
                }
            }
        }
        else
        {
            shapeColorVar = null;
        }
                        
        // Fill color follows the same gradientMarkerColor switch as the marker color.
        if (crd.isAvailable(69)) 
        {
            numericShapeFillColor = crd.getColumnClass(69) == Double.class;
            
            if (gradientMarkerColor)
                shapeFillColorVar = connectRaw((short) 69);
            else
            {      
                shapeFillColorVar = connectCategory((short) 69, true);
                numericShapeFillColor = false;
            }
        }
        else
        {
            shapeFillColorVar = null;
        }
        
        if (crd.isAvailable(46)) 
        {
            numericLineColor = crd.getColumnClass(46) == Double.class;
            
            if (gradientLineColor)
                lineColorVar = connectRaw((short) 46);
            else
            {
                //  mark the linecolor variable as categorical
                lineColorVar = connectCategory((short) 46, true);
                numericLineColor = false; 
            }
        }
        else
        {
            lineColorVar = null;
        }
                
        if (crd.isAvailable(41)) 
            cIndexVar = connectRaw((short) 41);
        else
            cIndexVar = null;
        
        if (crd.isAvailable(110)) 
            lcIndexVar = connectRaw((short) 110);
        else
            lcIndexVar = null;
        
        if (crd.isAvailable(109)) 
            scIndexVar = connectRaw((short) 109);
        else
            scIndexVar = null;
    
        // connect the shape col/var in one of two ways
        if (crd.isAvailable(8)) 
        {
            RangeColorMapper rcm = getGroupRangeMapper();

            if (rcm != null)
            {
                // show actual group values instead of colors
                shapeVar = getRangeLabelVariable(rcm, (short) 8);
                numericShape = false;
            }
            else
            {
                numericShape = crd.getColumnClass(8) == Double.class;
                shapeVar = connectCategory((short) 8, true);
                numericShape = false;
            }
        }
        else
        {
            shapeVar = null;
        }
        
        if (crd.isAvailable(42)) 
            sIndexVar = connectRaw((short) 42);
        else
            sIndexVar = null;
            
        if (crd.isAvailable(36)) 
        {
            numericLine = crd.getColumnClass(36) == Double.class;
            lineVar = connectCategory((short) 36, true);
            numericLine = false;
        }
        else
        {
            lineVar = null;
        }
        
        if (crd.isAvailable(43)) 
            lIndexVar = connectRaw((short) 43);
        else
            lIndexVar = null;
         
        if (crd.isAvailable(7)) 
        {
            numericSize = crd.getColumnClass(7) == Double.class;
            sizeVar = connectRaw((short) 7);
        }
        else
        {
            sizeVar = null;
        }
        
        if (crd.isAvailable(119))
        {
            this.thicknessVar = connectRaw((short) 119);   
            
            // A thickness response is converted into a drawing thickness by scaling, so maxValue
            // maps to maxThickness. When minThickness is below 0.5, rows whose thickness would
            // fall under 0.5 are dropped by the where clause below. Example: maxValue 200 and
            // maxThickness 10 give 0.5 * 200 / 10 = 10, so only responses of at least 10 are kept.
            // When maxThickness itself is below 0.5, the value is datamax + 1, which no row can
            // reach, so every row is dropped. When minThickness is 0.5 or more,
            // minThicknessDataValue stays 0 and the filter below only removes non-positive values.
            if( (this.minThickness < 0.5) )
            {
                double datamax = model.getColumnMax((short) 119);
                double maxValue = ( !Double.isNaN(this.thicknessMaxResponse) ? this.thicknessMaxResponse : datamax );
                            
                //  express the smallest drawn thickness (0.5) as a data response value
                this.minThicknessDataValue = (this.maxThickness < 0.5) ? (datamax + 1.0) : (0.5 * maxValue / this.maxThickness);
            }
        }
        else
        {
            this.thicknessVar = null;
        }
        
        if (crd.isAvailable(122))
            this.arrowPositionVar = connectCategory((short) 122, true);
        else
            this.arrowPositionVar = null;
        
        if (crd.isAvailable(120))
            this.arrowShapeVar = connectCategory((short) 120, true);
        else
            this.arrowShapeVar = null;
        
        if (crd.isAvailable(121))
            this.arrowScaleVar = connectRaw((short) 121);
        else
            this.arrowScaleVar = null;
            
        if (crd.isAvailable(5)) 
        {
            numericLabel = crd.getColumnClass(5) == Double.class;
            labelVar = connectRaw((short) 5);

            // A label format given to the overlay replaces the column's own format.
            if (this.labelFormat != null)
                labelVar.setFormat(new GTKFormat(this.labelFormat));                
                
            // In plot type 6, missing label values are formatted without raising missing-value
            // exceptions.
            if(plotType == 6)
                labelVar.setFormattedValueMissingValueExceptionsEnabled(false);
        }
        else
        {
            labelVar = null;
        }
        
        // A new visibility variable is created on each connect. Null turns off hiding labels on
        // collision.
        if (this.labelCollisionAvoidance)
            this.labelVisibleVar = new VisibilityVariable();
        else
            this.labelVisibleVar = null;
            
        if (crd.isAvailable(48)) 
        { 
            numericCurveLabel = crd.getColumnClass(48) == Double.class;
            curveLabelVar = connectCategory((short) 48, true);        
        }
        else
        {
            curveLabelVar = null;
        }
        
        // group: range labels when a range color mapper exists, otherwise raw and categorical
        if (crd.isAvailable(3)) 
        {
            boolean numericGroup = crd.getColumnClass(3) == Double.class;
            RangeColorMapper rcm = getGroupRangeMapper();

            // With a range color mapper, the group shows range labels and is treated as
            // non-numeric. Otherwise it is connected twice, raw and as categories.
            if (rcm != null)
            {
                groupVar = getRangeLabelVariable(rcm, (short) 3);
                numericGroup = false;                
            }
            else
            {
                // connect raw, and also as categories for the string values
                groupVar = connectRaw((short) 3);
                // Missing group values are formatted without raising missing-value exceptions.
                groupVar.setFormattedValueMissingValueExceptionsEnabled(false);            

                this.stringGroupVar = (StringVariable) connectCategory((short) 3, true);
            }
        }
        else
        {
            groupVar = null;
        }
        
        if (crd.isAvailable(26))
        {
            this.numericXUError = crd.getColumnClass(26) == Double.class;
            xUpperErrorVar = connectRaw((short) 26);
        }
        else
        {
            xUpperErrorVar = null;
        }
        
        if (crd.isAvailable(27))
        {
            this.numericXLError = crd.getColumnClass(27) == Double.class;
            xLowerErrorVar = connectRaw((short) 27);
        }
        else
        {
            xLowerErrorVar = null;
        }
        
        if (crd.isAvailable(28))
        {
            this.numericYUError = crd.getColumnClass(28) == Double.class;
            yUpperErrorVar = connectRaw((short) 28);
        }
        else
        {
            yUpperErrorVar = null;
        }
        
        if (crd.isAvailable(29))
        {
            this.numericYLError = crd.getColumnClass(29) == Double.class;
            yLowerErrorVar = connectRaw((short) 29);
        }
        else
        {
            yLowerErrorVar = null;
        }
        
        // columns 37 and 38 hold label offsets for plot type 6 and origins otherwise
        if (plotType == 6)
        {
            if (crd.isAvailable(37))
                this.textPositionOffsetXVar = (NumericVariable) connectRaw((short) 37);
            else
                this.textPositionOffsetXVar = null;
                
            if (crd.isAvailable(38))
                this.textPositionOffsetYVar = (NumericVariable) connectRaw((short) 38);
            else
                this.textPositionOffsetYVar = null;
        }
        else
        {
            if (crd.isAvailable(37))
            {
                this.numericXOrigin = crd.getColumnClass(37) == Double.class;
                xOriginVar = connectRaw((short) 37);
            }
            else
            {
                xOriginVar = null;
            }
            
            if (crd.isAvailable(38))
            {
                this.numericYOrigin = crd.getColumnClass(38) == Double.class;
                yOriginVar = connectRaw((short) 38);
            }
            else
            {
                yOriginVar = null;
            }
        }
        
        if (crd.isAvailable(51))
        {
            boolean numeric = crd.getColumnClass(51) == Double.class;
            freqVar = connectRaw((short) 51);
            
            ((NumericVariable) freqVar).setFreqVariable(true);
        }
        else
        {
            freqVar = null;
        }
        
        //  blank the labels of rows whose frequency is not positive
        if( (freqVar != null) && (labelVar != null) )
        {                
            // Rows with a frequency of zero or less keep their row but lose their label: NaN for
            // numeric labels, "" for string labels. The label column is only replaced when at
            // least one entry actually changes, so an untouched label variable is left connected
            // as it was.
            int n = freqVar.getValueCount();
            
            if (this.numericLabel)
            {
                double [] lv = new double [n];
                boolean modify = false;
                
                for (int i=0; i<n; i++)
                {
                    try
                    {
                        double f = ((NumericVariable) freqVar).value.getValue(i);
                        double l = ((NumericVectorVariable) labelVar).value.getValue(i);
                        
                        if (f <= 0)
                        {
                            lv[i] = Double.NaN;
                            modify = true;
                        }
                        else
                            lv[i] = l;
                    }
                    catch (MissingValueException mve)
                    {
                        lv[i] = Double.NaN;
                        if (!labelVar.isMissing(i)) modify = true;
                    }
                }
                
                if (modify)
                    ((NumericVectorVariable) labelVar).connectFrom(lv);
            }
            else
            {
                String [] lv = new String [n];
                boolean modify = false;
                
                for (int i=0; i<n; i++)
                {
                    try
                    {
                        double f = ((NumericVariable) freqVar).value.getValue(i);
                        String l = ((StringVectorVariable) labelVar).value.getValue(i);
                        
                        if (f <= 0)
                        {
                            lv[i] = "";
                            modify = true;
                        }
                        else
                            lv[i] = l;
                    }
                    catch (MissingValueException mve)
                    {
                        lv[i] = "";
                        if (!labelVar.isMissing(i)) modify = true;
                    }
                }
                
                if (modify)
                    ((StringVectorVariable) labelVar).connectFrom(lv);
            }
        }
                
        // Connect URL Variable
        Variable urlVar = connectCategory((short) 52, false);
        
        // Spec limits
        if (crd.isAvailable(53))
            lowerSpecLimitVar = (NumericVectorVariable) connectRaw((short) 53);  
        
        if (crd.isAvailable(54))
            upperSpecLimitVar = (NumericVectorVariable) connectRaw((short) 54);
            
        if(crd.isAvailable(118))
        {
            // The rotation column is rebuilt from normalized angles, so it needs the format and
            // label applied explicitly.
            ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(118);
            labelRotateVar = new NumericVectorVariable();
            
            double[] values = model.getDoubleColumn(118);
            double[] newValues = new double[values.length];
            for(int i = 0; i < values.length; i++)
            {
                // NaN is the only double that is not equal to itself. A missing angle therefore
                // becomes 0, which means no rotation.
                if (values[i] != values[i]) //if it's NaN
                    newValues[i] = 0; //don't rotate
                else
                {
                    // Normalizes the angle into [0, 360). For example, -90 becomes 270, 450
                    // becomes 90 and 720 becomes 0. Java's % keeps the sign of the dividend, which
                    // is why negative results need the extra 360.
                    newValues[i] = (values[i] % 360);
                    if(newValues[i] < 0) newValues[i] += 360;
                }
            }
            ((NumericVectorVariable)labelRotateVar).connectFrom(newValues);
            if (cmd.getFormat() != null)
                labelRotateVar.setFormat(new GTKFormat(cmd.getFormat()));
            else
                labelRotateVar.setFormat(new GTKFormat(DataModel.defaultFormat));
            labelRotateVar.setLabel(this.getLabel((short) 118));
        }
        else
        {
            labelRotateVar = null;
        }
            
        // connect the text position column for the data labels
        if (crd.isAvailable(123))
            this.textPositionVar = (StringVariable) connectCategory((short) 123, true);
        else
            this.textPositionVar = null;    
    
        if (crd.isAvailable(56)) 
        {
            ColumnMetadata cmd = (ColumnMetadata) crd.getColumnLabel(56);
            boolean numeric = crd.getColumnClass(56) == Double.class;
            
            // The output id column keeps its native type, numeric or string.
            if (numeric)
            {
                outIDVar = new NumericVectorVariable();
                ((NumericVectorVariable) outIDVar).connectFrom(crd.getDoubleColumn(56));
            }
            else
            {
                outIDVar = new StringVectorVariable();
                ((StringVectorVariable) outIDVar).connectFrom(model.getStringColumn(56));
            }                        
        }
        else
        {
            outIDVar = null;
        }
                
        VariableProcessor vp = null;
                        
        int sr = crd.getSortRole();
        
        // build sorted variable processor, where, etc.
        if (thicknessVar !=null || sr == 10 || sr == 11 ||
            (groupVar != null && (!missingGroupOn || (groupOrder != 0 && groupOrder != 3))) ||
             crd.whereExpression != null)
        {
            vp = new VariableProcessor();
        
            // Every connected variable must be registered so that sorting and filtering reorder
            // all columns together and keep rows aligned. A variable added to the model but left
            // out here would fall out of step with the others.
            addVarToVP(vp, xvalueVar);

            if (isMultiResponse())
                for (int i = 0; i < this.multiResponseVars.length; i++)
                    addVarToVP(vp, multiResponseVars[i]);
            else
                addVarToVP(vp, yvalueVar);
            addVarToVP(vp, shapeColorVar);
            addVarToVP(vp, shapeFillColorVar);
            addVarToVP(vp, lineColorVar);
            addVarToVP(vp, cIndexVar);
            addVarToVP(vp, lcIndexVar);
            addVarToVP(vp, scIndexVar);
            addVarToVP(vp, shapeVar);
            addVarToVP(vp, sIndexVar);
            addVarToVP(vp, lineVar);
            addVarToVP(vp, lIndexVar);
            addVarToVP(vp, sizeVar);
            addVarToVP(vp, thicknessVar);        
            addVarToVP(vp, arrowPositionVar);        
            addVarToVP(vp, arrowShapeVar);        
            addVarToVP(vp, arrowScaleVar);       
            addVarToVP(vp, labelVar);   
            addVarToVP(vp, labelVisibleVar);    
            addVarToVP(vp, groupVar);                
            addVarToVP(vp, stringGroupVar);
            addVarToVP(vp, xUpperErrorVar); 
            addVarToVP(vp, xLowerErrorVar); 
            addVarToVP(vp, yUpperErrorVar); 
            addVarToVP(vp, yLowerErrorVar);
            addVarToVP(vp, curveLabelVar);
            addVarToVP(vp, xOriginVar);
            addVarToVP(vp, yOriginVar);
            addVarToVP(vp, freqVar);      
            addVarToVP(vp, numericXVar);
            addVarToVP(vp, numericYVar);
            addVarToVP(vp, lowerSpecLimitVar);
            addVarToVP(vp, upperSpecLimitVar);    
            addVarToVP(vp, labelRotateVar);
            addVarToVP(vp, outIDVar);
            addVarToVP(vp, textPositionVar);
        
            //  sort by the axis named by the sort role
            if (sr == 10)
                vp.setSort(xvalueVar, 1);      
            else if (sr == 11)
                vp.setSort(yvalueVar, 1);      
        
            //  drop rows with missing groups and, with a thickness column, rows below the minimum thickness
            if (groupVar != null && missingGroupOn == false)
            {
                if(thicknessVar != null)
                {
                    // A zero threshold means no scaled minimum was computed, so the clause is a
                    // strict "> 0" rather than ">= 0". Rows with a thickness of zero are therefore
                    // never drawn.
                    if(this.minThicknessDataValue == 0)
                        vp.setWhereExpression("("+thicknessVar.getName()+" > 0 ) &"+
                                                    "(^("+thicknessVar.getName()+" IS MISSING)) &"+
                                                    "(^("+groupVar.getName()+" IS MISSING))"); 
                    else
                    {
                        String minStr = (new Double(this.minThicknessDataValue)).toString();
                        vp.setWhereExpression("("+thicknessVar.getName()+" >= "+minStr+" ) &"+
                                                    "(^("+thicknessVar.getName()+" IS MISSING)) &"+
                                                    "(^("+groupVar.getName()+" IS MISSING))"); 
                    }

                    this.whereRoles = new int[] {3};                        
                }
                else
                {
                    vp.setWhereExpression("^("+groupVar.getName()+" IS MISSING)"); 
                    this.whereRoles = new int[] {3};
                }
            }
            else if(this.thicknessVar != null)
            {
                if(this.minThicknessDataValue == 0)
                    vp.setWhereExpression("("+thicknessVar.getName()+" > 0 ) &"+
                                                "(^("+thicknessVar.getName()+" IS MISSING))"); 
                else
                {
                    String minStr = (new Double(this.minThicknessDataValue)).toString();
                    vp.setWhereExpression("("+thicknessVar.getName()+" >= "+minStr+" ) &"+
                                                "(^("+thicknessVar.getName()+" IS MISSING))"); 
                }
            }
                        
            if(groupVar != null)
            {
                //  apply the group order to the unique values and, when drawing by group order, to the rows
                if (this.getGroupOrder() == 1)
                {
                    groupVar.setUniqueValueSort(1);
                    
                    if (this.isDrawByGroupOrder())
                        vp.setSort(groupVar, 1);
                }
                else if (this.getGroupOrder() == 2)
                {
                    groupVar.setUniqueValueSort(2);
                    
                    if (this.isDrawByGroupOrder())
                        vp.setSort(groupVar, 2);
                }
                
                //  string groups sort by their formatted values
                groupVar.setSortByFormattedValues(groupVar instanceof StringVariable);
            }
            
            if (urlVar != null)
                addVarToVP(vp, urlVar);
                                
            // The data's own where clause is added after the overlay's own filters and sorts have
            // been set on the same processor.
            addCRDWhereClause(vp);
        } // end defined variable processor
        
        // Conditional hiliting is applied to the finished processor, or to null when none was
        // built.
        addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp, -1));
        
        // Multi-response preprocessing and the highlight variables are created only after
        // filtering, so they see the processed rows.
        if (isMultiResponse())
            this.preProcessVars();
        
        if (isHighlight())
            this.createHighlightVariables();

        probe = new Probe();
        probe.setTrimOn(true);
        
        // The missing-group replacement text depends on whether the group variable is numeric or
        // character.
        if( groupVar != null && missingGroupOn )
            probe.setMissingReplacement(groupVar instanceof NumericVariable ? StatGraph.missingOption : StatGraph.missingCharacter);
            
        if( urlVar != null )
            probe.addPipe("_URL_", ((StringVariable) urlVar).value);
            
        // Custom tips replace the default tooltip set entirely when column 300 exists.
        if (crd.isAvailable(300)) 
            addCustomTips(vp);
        else if(isMultiResponse())
        {
            // multi-response scatter plot
            if (this.numericX)
                probe.addPipe(xvalueVar.getLabel(), ((NumericVariable) xvalueVar).value);
            else
                probe.addPipe(xvalueVar.getLabel(), ((StringVariable) xvalueVar).value);
            probe.addPipe(yvalueVar.getLabel(), ((NumericVariable) yvalueVar).value);
            probe.addPipe(groupVar.getLabel(), ((StringVariable) groupVar).value);            
        }
        else
        {            
            // add the tooltips by role
            this.addTooltip(vp, "X");
            this.addTooltip(vp, "Y");            
            this.addTooltip(vp, "GROUP");
            this.addTooltip(vp, "LINECOLOR");
            this.addTooltip(vp, "LINE");
            this.addTooltip(vp, "SHAPECOLOR");
            this.addTooltip(vp, "SHAPE");
            this.addTooltip(vp, "MARKERCHARACTER");
            this.addTooltip(vp, "MARKERCOLORGRADIENT");
            this.addTooltip(vp, "MARKERSIZERESPONSE");
            this.addTooltip(vp, "DATALABEL");
            this.addTooltip(vp, "XORIGIN");
            this.addTooltip(vp, "YORIGIN");
            this.addTooltip(vp, "COLORRESPONSE");
            
            // In plot type 4, an origin with no column falls back to the constant defaults, and
            // the tooltip reports those constants instead.
            if (plotType == 4)
            {            
                if (this.xOriginVar == null)
                    probe.addString(RB.getStringResource("ScatterOverlay.", "xorig.txt"), DataModel.formatNumber(this.vectorOriginX));
                    
                if (this.yOriginVar == null)
                    probe.addString(RB.getStringResource("ScatterOverlay.", "yorig.txt"), DataModel.formatNumber(this.vectorOriginY));
            }
        
            this.addTooltip(vp, "FREQ");
            
            // Each error bar has its own probe. X error bars show Y and Y error bars show X, so
            // that the tip identifies the point the bar belongs to. Each probe exists only when
            // its error column is connected.
            if (xUpperErrorVar != null) 
            {
                xueProbe = new Probe();
                this.addTooltip(vp, "Y", xueProbe);
                this.addTooltip(vp, "XERRORUPPER", xueProbe);
                this.addTooltip(vp, "FREQ", xueProbe);
            }
            
            if (xLowerErrorVar != null) 
            {
                xleProbe = new Probe();
                this.addTooltip(vp, "Y", xleProbe);
                this.addTooltip(vp, "XERRORLOWER", xleProbe);
                this.addTooltip(vp, "FREQ", xleProbe);
            }
            
            if (yUpperErrorVar != null) 
            {
                yueProbe = new Probe();
                this.addTooltip(vp, "X", yueProbe);
                this.addTooltip(vp, "YERRORUPPER", yueProbe);
                this.addTooltip(vp, "ERRORUPPER", yueProbe);
                this.addTooltip(vp, "FREQ", yueProbe);
            }                    
                            
            if (yLowerErrorVar != null) 
            {
                yleProbe = new Probe();
                this.addTooltip(vp, "X", yleProbe);
                this.addTooltip(vp, "YERRORLOWER", yleProbe);
                this.addTooltip(vp, "ERRORLOWER", yleProbe);
                this.addTooltip(vp, "FREQ", yleProbe);
            }
        }
        
        if (freqVar != null)
        {            
            Variable subsetFreqVarX, subsetFreqVarY;
            
            //  create separate row collection X, taken from all pages or from this one
            if (this.xUnionAllPages)       
            {
                if (discreteX)
                    subsetXValueVar = connectCategory((short) 10, missingCategoryOn);
                else
                    subsetXValueVar = connectRaw((short) 10);
                    
                //  grab this column as a NumericVectorVariable for grouping lists
                if (numericX && discreteX)
                {
                    this.subsetNumericXVar = new NumericVectorVariable();
                    ((NumericVectorVariable) this.subsetNumericXVar).connectFrom(crd.getDoubleColumn(10));
                    SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(10)).getFormat();
                    if (fmt == null)
                        fmt = DataModel.defaultFormat;
                    this.subsetNumericXVar.setFormat(new GTKFormat(fmt));
                }
                
                if (crd.isAvailable(26))
                    subsetXUpperErrorVar = connectRaw((short) 26);
                if (crd.isAvailable(27))
                    subsetXLowerErrorVar = connectRaw((short) 27);
                
                subsetFreqVarX = connectRaw((short) 51);
                ((NumericVariable) subsetFreqVarX).setFreqVariable(true);
            }
            else            
            {
                if (this.numericX)
                {
                    subsetXValueVar = new NumericVariable();
                    ((NumericVariable) subsetXValueVar).connectFrom(((NumericVariable) xvalueVar));
                }
                else
                {
                    subsetXValueVar = new StringVariable();
                    ((StringVariable) subsetXValueVar).connectFrom(((StringVariable) xvalueVar));

                    if (this.numericXVar != null) //  discrete, numeric case
                    {
                        this.subsetNumericXVar = new NumericVariable();
                        ((NumericVariable) this.subsetNumericXVar).connectFrom(this.numericXVar);
                    }
                }

                if (xUpperErrorVar != null)
                {
                    subsetXUpperErrorVar = new NumericVariable();
                    ((NumericVariable) subsetXUpperErrorVar).connectFrom(((NumericVariable) xUpperErrorVar));
                }
                    
                if (xLowerErrorVar != null)
                {
                    subsetXLowerErrorVar = new NumericVariable();
                    ((NumericVariable) subsetXLowerErrorVar).connectFrom(((NumericVariable) xLowerErrorVar)); 
                }
                
                subsetFreqVarX = new NumericVariable();
                ((NumericVariable) subsetFreqVarX).connectFrom(((NumericVariable) freqVar));
            }
            
            VariableProcessor subsetVPx = new VariableProcessor();
            
            subsetVPx.addVariable(subsetXValueVar);
            subsetVPx.addVariable(subsetFreqVarX);
            
            //  add numeric column for discrete coords
            if (subsetNumericXVar != null)
                subsetVPx.addVariable(subsetNumericXVar);            

            if (subsetXUpperErrorVar != null)
                subsetVPx.addVariable(subsetXUpperErrorVar);            
            if (subsetXLowerErrorVar != null)
                subsetVPx.addVariable(subsetXLowerErrorVar);            

            // Keeps only rows with a frequency of at least 1. Fractional frequencies such as 0.5
            // are removed along with zeros.
            subsetVPx.setWhereExpression(subsetFreqVarX.getName()+" >= 1" ); //removing 0 frequency rows
            
            //  create separate row collection Y
            if (this.yUnionAllPages)       
            {                
                if (discreteY)
                    subsetYValueVar = connectCategory((short) 11, this.missingCategoryOn);
                else
                    subsetYValueVar = connectRaw((short) 11);
                
                //  grab this column as a NumericVectorVariable for grouping lists
                if (numericY && discreteY)
                {
                    this.subsetNumericYVar = new NumericVectorVariable();
                    ((NumericVectorVariable) this.subsetNumericYVar).connectFrom(crd.getDoubleColumn(11));
                    SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(11)).getFormat();
                    if (fmt == null)
                        fmt = DataModel.defaultFormat;
                    this.subsetNumericYVar.setFormat(new GTKFormat(fmt));
                }

                if (crd.isAvailable(28) )
                    subsetYUpperErrorVar = connectRaw((short) 28);
                    
                if (crd.isAvailable(29))
                    subsetYLowerErrorVar = connectRaw((short) 29);            

                // Only the Y-side frequency copy gets the role label.
                subsetFreqVarY = connectRaw((short) 51);
                subsetFreqVarY.setLabel(this.getLabel((short) 51));
                
                ((NumericVariable) subsetFreqVarY).setFreqVariable(true);
            }
            else
            {
                if (this.numericY)
                {
                    subsetYValueVar = new NumericVariable();
                    ((NumericVariable) subsetYValueVar).connectFrom(((NumericVariable) yvalueVar));
                }
                else
                {
                    subsetYValueVar = new StringVariable();
                    ((StringVariable) subsetYValueVar).connectFrom(((StringVariable) yvalueVar));
                    
                    if (this.numericYVar != null) //  discrete, numeric case
                    {
                        this.subsetNumericYVar = new NumericVariable();
                        ((NumericVariable) this.subsetNumericYVar).connectFrom(this.numericYVar);
                    }
                }                

                if (yUpperErrorVar != null)
                {
                    subsetYUpperErrorVar = new NumericVariable();
                    ((NumericVariable) subsetYUpperErrorVar).connectFrom(((NumericVariable) yUpperErrorVar)); 
                }
                
                if (yLowerErrorVar != null)
                {
                    subsetYLowerErrorVar = new NumericVariable();
                    ((NumericVariable) subsetYLowerErrorVar).connectFrom(((NumericVariable) yLowerErrorVar));
                }

                subsetFreqVarY = new NumericVariable();
                ((NumericVariable) subsetFreqVarY).connectFrom(((NumericVariable) freqVar));
            }
            VariableProcessor subsetVPy = new VariableProcessor();
            
            subsetVPy.addVariable(subsetYValueVar);
            subsetVPy.addVariable(subsetFreqVarY);

            //  add numeric column for discrete coords
            if (subsetNumericYVar != null)
                subsetVPy.addVariable(subsetNumericYVar);
            if (subsetYUpperErrorVar != null)
                subsetVPy.addVariable(subsetYUpperErrorVar);            
            if (subsetYLowerErrorVar != null)
                subsetVPy.addVariable(subsetYLowerErrorVar);            

            // Same frequency threshold as for X: rows below 1 are removed.
            subsetVPy.setWhereExpression(subsetFreqVarY.getName()+" >= 1" ); //removing 0 freq rows
        }

        // Plot type 5 checks that its data is summarized once all columns are connected.
        if (this.plotType == 5)
            this.verifySummarizedData();

        // Cluster along Y if CLUSTER_Y was requested, or automatically when X is numeric and Y is not.
        if ((clusterAxis == CLUSTER_Y) || (clusterAxis == CLUSTER_AUTO && numericX && !numericY))
            clusterByX = false;
        else
            clusterByX = true;
    }
            
}
