/*
 * Adapts a WaterfallParmObject to the chart's overlay framework by binding model columns to it,
 * building tooltip probes, and forwarding encoders, drawing, selection and style properties to it.
 * setModel connects the category, response, label and URL columns and builds three probes: one for
 * ordinary bars, one for the initial bar and one for the final bar. The initial and final bar
 * probes are filled only if those bars are already enabled when setModel runs, so
 * setShowInitialBar must be called before setModel for that tooltip to exist. setEncoder marks the
 * overlay as needing a reconnect, and draw and select then call connectNetwork, which applies any
 * skin image and hands the encoders' value maps and the probes to the waterfall. Most other
 * methods forward directly to the waterfall object.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.common.waterfall.WaterfallParmObject;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

public class WaterfallParmOverlay extends Overlay {
    
    /**
     * Created in the constructor and never replaced, so every forwarding method below reads and
     * writes the same waterfall instance.
     */
    WaterfallParmObject waterfall;
    
    Channel thisChannel;
    
    protected DataRange categoryRange=null;
    protected DataRange responseRange=null;
    protected DataRange colorRange=null;
    
    // these fields can be assigned after overlay creation.
    protected PositionEncoder categoryEncoder;
    protected PositionEncoder responseEncoder;
    protected ColorEncoder colorEncoder; 
    
    private Variable categoryVar;
    private Variable responseVar;
    private Variable dataLabelVar;
    private Variable urlVar;
    
    
    /**
     * Creates the waterfall immediately, so property setters can be called before a model or
     * encoders are assigned.
     */
    public WaterfallParmOverlay() {
        super();
        waterfall = new WaterfallParmObject();
    }
    
    @Override
    public void setModel(CRD aModel){
        super.setModel(aModel);
        connectVars();	
    }
    
    /**
     * The waterfall's variables are set only for roles the model provides. When category or
     * response is absent, the local field is cleared but the waterfall keeps any variable set
     * earlier. When the label role is absent, dataLabelVar keeps its old value.
     */
    protected void connectVars(){
    	CRD crd=model;
    	VariableProcessor vp = null;
    	
        // categories
        if(crd.isAvailable(Roles.CATEGORY)){
            categoryVar=connectRaw(Roles.CATEGORY);
            waterfall.setCategoryVariable(categoryVar);
        } else {
        	categoryVar=null;
        }	
        
        if(crd.isAvailable(Roles.RESPONSE)){
            responseVar=connectRaw(Roles.RESPONSE);
            waterfall.setResponseVariable(responseVar);
            // Byte 2 is the response role, the same code setEncoder uses. This applies the
            // response column's format to the waterfall's response data range.
            setFormat(waterfall.getDataRange((byte)2),Roles.RESPONSE);
        } else {
           responseVar=null;
        }	
        
        if(crd.isAvailable(Roles.LABEL)) {
        	dataLabelVar = connectRaw(Roles.LABEL);
            waterfall.setDataLabelVariable(dataLabelVar);          
        }
        
        // optional _URL_ variable for hot-linking
        urlVar = connectCategory(Roles.URL,false);
        
        // Each call replaces the probe, so tooltip pipes from an earlier model do not accumulate.
        probe=new Probe();
        probe.setTrimOn(true);
        // The URL column is connected with connectCategory and the flag false, so urlVar can be
        // null. The URL pipe is added only when the column exists.
        if (urlVar!=null) {
        	// tell the tooltip to use the URL info
        	probe.addPipe("_URL_", ((StringVariable)urlVar).value);
        }
        
        // add the custom tips if the tip variable defined
        if(crd.isAvailable(Roles.DATATIPS)){     
            // A DATATIPS column replaces the default tooltip. Otherwise the category, response and
            // data label columns are added, in that order.
            addCustomTips(vp);
        } else {
        	// for the specified variable, add it to the tooltip
        	addTooltip(vp,"CATEGORY");
        	addTooltip(vp,"RESPONSE");
        	addTooltip(vp,"DATALABEL");
        }

        /* Take a signal from the fact that the waterfall object has showInitialBar as "true" to flag the probe
         * that creates the tool tip for the initial bar */
        initBarProbe = new Probe();
        initBarProbe.setTrimOn(true);
        // This reads the waterfall's flag at the moment setModel runs. Enabling the initial bar
        // later does not refill this probe until connectVars runs again.
        if(waterfall.isShowInitialBar()) {
        	ColumnMetadata cmd = null;
        	cmd = getRoleMetadata("CATEGORY");
        	StringVectorVariable svv = new StringVectorVariable();
        	StringVector sv = new StringVector();
        	sv.addValue(waterfall.getInitialBarTickmarkLabel());
        	svv.connectFrom(sv);
            // The category label is formatted with the category column's format only when it has
            // one. Otherwise the string is piped unformatted.
            if (cmd.getFormat()!=null){
            	svv.setFormat(new GTKFormat(cmd.getFormat()));
            }
        	// The missing replacement is set before each pipe is added: the character form for the
        	// label, and the option form for the numeric value.
        	initBarProbe.setMissingReplacement(StatGraph.missingCharacter);
        	initBarProbe.addPipe(cmd.getLabel(), svv.formattedValue);
        	// Now add the response value to make a complete tool tip
        	NumericVector nv = new NumericVector();
        	nv.addValue(waterfall.getInitialBarValue());
        	NumericVectorVariable nvv = new NumericVectorVariable();
        	cmd = getRoleMetadata("RESPONSE");
        	// Falls back to DataModel.defaultFormat, so the synthetic initial value is always
        	// formatted even when the response column has no format.
        	if (cmd.getFormat()!=null){
            	nvv.setFormat(new GTKFormat(cmd.getFormat()));
            } else {
            	nvv.setFormat(new GTKFormat(DataModel.defaultFormat));
            }
        	nvv.connectFrom(nv);
        	initBarProbe.setMissingReplacement(StatGraph.missingOption);
        	initBarProbe.addPipe(cmd.getLabel(), nvv.value);
        }
        
        // Same thing for the final bar the if the finalBarShow is true then add a tool tip for it
        finalBarProbe = new Probe();
        finalBarProbe.setTrimOn(true);
        // Like the initial bar, this depends on isShowFinalBar at the time setModel is called.
        if(waterfall.isShowFinalBar()) {
        	ColumnMetadata cmd = null;
        	cmd = getRoleMetadata("CATEGORY");
        	StringVectorVariable svv = new StringVectorVariable();
        	StringVector sv = new StringVector();
        	sv.addValue(waterfall.getFinalBarTickmarkLabel());
        	svv.connectFrom(sv);
            if (cmd.getFormat()!=null){
            	svv.setFormat(new GTKFormat(cmd.getFormat()));
            }
        	finalBarProbe.setMissingReplacement(StatGraph.missingCharacter);        	
        	finalBarProbe.addPipe(cmd.getLabel(), svv.formattedValue);
        	// Now add the response value to make a complete tool tip
        	NumericVector nv = new NumericVector();
        	nv.addValue(waterfall.getFinalBarValue());
        	NumericVectorVariable nvv = new NumericVectorVariable();
        	cmd = getRoleMetadata("RESPONSE");
        	if (cmd.getFormat()!=null){
            	nvv.setFormat(new GTKFormat(cmd.getFormat()));
            } else {
            	nvv.setFormat(new GTKFormat(DataModel.defaultFormat));
            }
        	nvv.connectFrom(nv);
        	finalBarProbe.setMissingReplacement(StatGraph.missingOption);
        	finalBarProbe.addPipe(cmd.getLabel(), nvv.value);
        }
        
    }
    
    @Override
    protected boolean connectNetwork(){
        
        // Runs first so the skin image is handed to the waterfall before its network is connected.
        // The needConnect value this step sets is overwritten by the assignment below.
        applySkinImage();

        // The x limits come from the category encoder's range, which lets the waterfall place bars
        // within the axis extent.
        waterfall.setXLimits(categoryEncoder.getLowerLimit(), categoryEncoder.getUpperLimit());          
        //need to pass in the color map and color variable and the data label variable   
        ColorMap colorMap=null;
        if (colorEncoder != null ){
        	colorMap = (ColorMap)colorEncoder.getValueMap();
        }
        // needConnect stays true when the waterfall reports failure, so the next draw or select
        // call tries again.
        needConnect=!(waterfall.connectNetwork((StringToNumericMap)categoryEncoder.getValueMap(),(ContinuousRangeToNumericMap)responseEncoder.getValueMap(), colorMap, probe, initBarProbe, finalBarProbe ));
        
        return !needConnect;
    }
    
    @Override
    public void draw(Graphics g){
        // Drawing is skipped, not attempted, when connecting fails. The waterfall draws itself on
        // the channel it was given, so the Graphics argument is not used.
        if(needConnect) if(!connectNetwork()) return;
     
        waterfall.draw(); 
        
    }

    @Override
    public void select() {
       	
        // Uses the same lazy reconnect as draw, so selection never runs against stale encoders.
        if(needConnect) if(!connectNetwork()) return;
        
        waterfall.select();
    }

   
    @Override
	public DataRange getDataRange(byte role){	
		// Range queries go straight to the waterfall, using its byte role codes: 1 for category, 2
		// for response, 4 for color.
		return waterfall.getDataRange(role);
	}
    
    @Override
    public void setChannel(Channel channel){
        // The channel is stored only in the waterfall. applySkinImage reads it back from there to
        // find the component it loads images against.
        waterfall.setChannel(channel);
    }
    
    @Override
    public void setEncoder(byte role, Encoder encoder){
        if(role==1){
            if(encoder!=null && encoder.equals(categoryEncoder))
            	return;
            if (encoder instanceof PositionEncoder ) {
            	categoryEncoder=(PositionEncoder)encoder;
            } else {
            	return;
            }
	    } else if (role==2){
            if(encoder!=null && encoder.equals(responseEncoder))
            	return;
            if (encoder instanceof PositionEncoder ) {
            	responseEncoder=(PositionEncoder)encoder;
            } else {
            	return;
            }
        } else if (role==4){
            if(encoder!=null && encoder.equals(colorEncoder))
            	return;
            if (encoder instanceof ColorEncoder) {
            	colorEncoder=(ColorEncoder)encoder;
            } else {
            	return;
            }
	    }
            
        needConnect=true;
    }
    
    @Override
    public double getPreferredOffset(byte role) {
		// The offset is the encoder range divided by the count of unique values, with a floor of
		// StatGraph.MPC. For example, a range of 0 to 10 with 5 unique categories gives 10/5 = 2,
		// as long as MPC is at most 5.
		double offset=0;
		if (role==1) {
			int n=Math.max(StatGraph.MPC,categoryVar.getUniqueValueCount());
			// The else branch runs only when n is 1 or less, which needs MPC and the unique count
			// to both be at most 1. For one value over a range of 10, it gives 0.25*10/1 = 2.5.
			if (n>1) {
				offset=(categoryEncoder.getUpperLimit()-categoryEncoder.getLowerLimit())/n;
			} else { // this is for special condition where there is only one bar in the waterfall plot
				offset=0.25 * (categoryEncoder.getUpperLimit()-categoryEncoder.getLowerLimit())/n;
			}
		}
		// The response axis uses the same rule, applied to the response variable's unique values
		// and the response encoder's limits.
		if (role==2) {
			int n=Math.max(StatGraph.MPC,responseVar.getUniqueValueCount());
			if (n>1) {
				offset=(responseEncoder.getUpperLimit()-responseEncoder.getLowerLimit())/n;
			} else {// Take care of special condition where there is only 1 bar in the Waterfall plot
				offset=0.25 * (responseEncoder.getUpperLimit()-responseEncoder.getLowerLimit())/n;
			}
		}
		return offset;		
	}
    
    @Override
    public Insets getPreferredInnerMargin() {
		return waterfall.getPreferredInnerMargin();
	}
  
    /** calls the waterfall specific setDisplayMode
     */
    public void setDisplayMode(String mode){
    	waterfall.setDisplayMode(mode);
    }
    
    /**
     * Each skin code has a paired string name. Only MODERN and SATIN map to a bundled image
     * resource.
     */
    public static final int SKIN_NONE=0;	
	public static final String SKIN_NONE_STRING = "none";
	public static final int SKIN_MODERN=1;	
	public static final String SKIN_MODERN_STRING = "modern";
	public static final int SKIN_SATIN=2;	
	public static final String SKIN_SATIN_STRING = "satin";
	
	protected int barSkinType = SKIN_NONE;	
	protected URL barSkinImageLocation;
    
    /** returns the skin overlay type (SKIN_NONE, SKIN_MODERN, ..)
	 */
	public int getBarSkinType() {
		return barSkinType;
	}
	
	/** sets the skin overlay type (SKIN_NONE, SKIN_MODERN, ..)
	 *@param type one of SKIN_NONE, SKIN_MODERN or SKIN_SATIN
	 */
	public void setBarSkinType(int type) {
		// Returning early on an unchanged type avoids repeating the resource lookup. Any value
		// other than MODERN or SATIN clears the image location, so no skin is applied.
		if(type==barSkinType) return;
		barSkinType=type;

		// if a new type is specified, add the info to get the skin overlay image
		switch(barSkinType){
			case SKIN_MODERN : {
				barSkinImageLocation = StatGraph.class.getResource("sgchart/res/VBarEffects_modern.png");
				break;
			}
			case SKIN_SATIN : {
				barSkinImageLocation = StatGraph.class.getResource("sgchart/res/VBarEffects_Satin.png");
				break;
			}

			default : {
				barSkinImageLocation=null;
			}

		}

	}

	/** sets the skin overlay type (SKIN_NONE, SKIN_MODERN, ..)
	 *@param type one of SKIN_NONE, SKIN_MODERN or SKIN_SATIN
	 */
	public void setDataSkinType(int type) {
		if(type==barSkinType) return;
		barSkinType=type;

		// if a new type is specified, add the info to get the skin overlay image
		switch(barSkinType){
			case SKIN_MODERN : {
				barSkinImageLocation = StatGraph.class.getResource("sgchart/res/VBarEffects_modern.png");
				break;
			}
			case SKIN_SATIN : {
				barSkinImageLocation = StatGraph.class.getResource("sgchart/res/VBarEffects_Satin.png");
				break;
			}

			default : {
				barSkinImageLocation=null;
			}

		}

	}

    /**
     * Built in connectVars and passed to the waterfall in connectNetwork. They may hold no pipes
     * if the initial or final bar was not enabled at setModel time.
     */
    protected Probe initBarProbe;
    protected Probe finalBarProbe;
    

    /* Getters and setters  for the properties panel to use */
    public Color getBarOutlineColor() {
    	return waterfall.getBarEdgeColor();
    }

    public void setBarOutlineColor(Color barOutlineColor) {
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

    public void setBarThicknessAsPercentage(double
    		barThicknessAsPercentage) {
    	waterfall.setBarThicknessAsPercentage(barThicknessAsPercentage);
    }
    
    public double getBarFillColorTransparency() {
    	// This reads the same waterfall property as getTransactionBarTransparency.
    	return waterfall.getTransactionBarTransparency();
    }

    /**
     * Writes the transaction bar transparency, the same value setTransactionBarTransparency sets.
     */
    public void setBarFillColorOpacity(double opacity) {
    	waterfall.setTransactionBarTransparency(opacity);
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

    public void setShowInitialBar(boolean showInitialBar) {
    	waterfall.setShowInitialBar(showInitialBar);
    }
    
    public boolean isShowFinalBar() {
    	return waterfall.isShowFinalBar();
    }

    // *********** END PROPERTIES PANEL GETTERS AND SETTERS

    /// Add getter and setter for glue to traverse to waterfall object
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

	public void setInitialBarValue(double initialBarValue) {
		waterfall.setInitialBarValue(initialBarValue);
	}

	public Color getInitialBarColor() {
		return waterfall.getInitialBarColor();
	}

	public void setInitialBarColor(Color initialBarColor) {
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

	public void setInitialBarTickmarkLabel(String initialBarTickmarkLabel) {
		waterfall.setInitialBarTickmarkLabel(initialBarTickmarkLabel);
	}

	public Color getFinalBarColor() {
		return waterfall.getFinalBarColor();
	}

	public void setFinalBarColor(Color finalBarColor) {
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
	
	
	private void applySkinImage() {
				
        if (barSkinImageLocation==null || waterfall.getChannel()==null) return;        
        MediaTracker tracker= new MediaTracker(waterfall.getChannel().getComponent());
        try {
        	Image barSkinImage=Toolkit.getDefaultToolkit().getImage(barSkinImageLocation);
        	tracker.addImage(barSkinImage, 0);
        	// waitForAll blocks until the image is loaded, so the waterfall never receives a
        	// partly loaded image. An interruption or load error is caught, printed, and skips the
        	// steps after it.
        	tracker.waitForAll();
        	// This test uses the skinType field, not barSkinType. The image is passed to the
        	// waterfall only for codes 1, 2, 3 or 6.
        	if (skinType==SKIN_MODERN||skinType==SKIN_SATIN||skinType==6||skinType==3 ) {
        		waterfall.setBarSkin(barSkinImage);
        	}
        	// For MODERN and SATIN the bar image carries the skin. Every other skinType code is
        	// forwarded to the waterfall as a skin type.
        	if(skinType == SKIN_MODERN || skinType == SKIN_SATIN){
                // Do nothing, since this is handled already
            }else{               
                waterfall.setSkinType(skinType);
            }
        	needConnect=true;
        } catch (Exception e) { 
        	e.printStackTrace();
        }	
	}
   
	@Override
	public String[] getUniqueValues(short role) {
    	// Only the color role goes to the waterfall, translated to its byte code 4. All other
    	// roles use the inherited lookup.
    	if (role == Roles.COLOR) {
    		return waterfall.getUniqueValues((byte)4);
    	}
		return super.getUniqueValues(role);
	}
        
    public void setBarColorPolicy(int policy) {
    	waterfall.setBarColorPolicy(policy);
    }
    
    public int getBarColorPolicy() {
    	return waterfall.getBarColorPolicy();    	
    }

	public TextStyle getDataLabelStyle() {
		return waterfall.getDataLabelStyle();
	}

	public void setDataLabelStyle(TextStyle dataLabelStyle) {
		waterfall.setDataLabelStyle(dataLabelStyle);
	}

}
