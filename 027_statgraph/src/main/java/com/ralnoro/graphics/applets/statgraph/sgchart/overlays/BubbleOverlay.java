package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.common.bubble.BubbleObject;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.ColorMap;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.Ellipse;
import com.ralnoro.graphics.util.gtk.gl.Image;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * this overlay creates the bubble plot.  It connects a bubble object to the data and the network.
 * The bubbles are positioned by the specified PositionEncoders (x and y), sized by the size variable
 * and colored by the fill and outline color encoders.
 * 
 * Control flow: 
 *    Encoding variables to axis dimensions is done in setEncoder
 *    Connections from the network to the data take place in connectNetwork, which is called lazily
 *    from draw and select when the overlay has been flagged for reconnection.
 */

public class BubbleOverlay extends Overlay {

    /**
     * The bubble does the drawing. This overlay mostly forwards attributes to it and connects it
     * to data.
     */
    private BubbleObject bubble = new BubbleObject();
    
    // variables needed to generate network
    private Variable xVar;
    private Variable yVar;
    private NumericVariable sizeVar;
    private Variable colorVar;
    private Variable dataLabelVar;
    private NumericVariable indexVar; // used when color has index clause
    private Variable fillPatternVar;

    // encoders
    protected PositionEncoder xEncoder;	// encoder for x
    protected PositionEncoder yEncoder;	// encoder for y
    protected ColorEncoder fillColorEncoder; // encoder for fillColor
    protected ColorEncoder outlineColorEncoder; // encoder for outlineColor
    protected LineEncoder lineEncoder;
    protected FillPatternEncoder fillPatternEncoder; // encoder for fillPatterns
    protected ColorEncoder fillPatternColorEncoder; // encoder for fillPatternColor
    
    // values from encoders
    protected DataRange xRange = null;
    protected DataRange yRange = null;
    protected DataRange colorRange = null;
    // TODO: get this from x,y encoders?
    private boolean numericX = true;	// whether the x data is numeric
    private boolean numericY = true;	// whether the y data is numeric
   
    /**
     * This is true only when the role 108 color response is connected.
     */
    private boolean numericColor = true;	// whether color data is numeric
   
    /**
     * This is read when variables are connected and when legends are built. It affects the
     * connected variables only after the model is set again.
     */
    private boolean includeMissingGroup = true; // whether to include missing group

    private Color missingColorResponseColor = Color.black;

    /**
     * Draw bubbles in order of size from largest to smallest
     */
    public static final int DRAW_ORDER_SIZE = 0;
    
    /**
     * Draw bubbles in order of the data
     */
    public static final int DRAW_ORDER_DATA = 1;
    
    /**
     * The default drawing order
     */
    private int drawingOrder = DRAW_ORDER_SIZE;
    
    // constructor
    
    /**
     * default constructor.
     * 
     */
    public BubbleOverlay() {
    	// set default stipple scale factor
    	bubble.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
    }

    /**
     * set the modeling data for this overlay.  initializes all of the class variables.
     * @param aModel the CRD containing the data for this overlay
     */
    public void setModel( CRD aModel )
    {
        // The model must be set before connectVars reads it.
        super.setModel( aModel );
        connectVars();
    }

    protected void connectVars()
    {
        if ( StatGraph.isOLAP() ) {
            connectOLAPVars();
            return;
        }
        CRD crd = model;
        Variable x = null;
        NumericVariable xRaw = null;
        Variable y = null;
        NumericVariable yRaw = null;
        VariableProcessor vp = null;
        
        // connect x and y variables
        numericX = crd.getColumnClass(Roles.XVALUE) == Double.class;
        if ( crd.isAvailable(Roles.XVALUE) ) {
        	// xVar is the copy handed to the bubble and to the sorting processor. x is used only
        	// for the range and for vp2.
        	if ( numericX && !discreteX ) {
        		xVar = connectRaw(Roles.XVALUE);
        		x = connectRaw(Roles.XVALUE);
        	} else {
        		xVar = connectCategory(Roles.XVALUE, StatGraph.includeMissingDiscrete);
        		x = connectCategory(Roles.XVALUE, StatGraph.includeMissingDiscrete);
        		if ( numericX && discreteX ) {
        			// A numeric column treated as discrete keeps its raw numbers in xRaw.
        			// computeRange needs them to build the ordinal range.
        			xRaw = (NumericVariable)connectRaw(Roles.XVALUE);
        		}
        	}
        } else
            xVar = null;
        
        numericY = crd.getColumnClass(Roles.YVALUE) == Double.class;
        if ( crd.isAvailable(Roles.YVALUE) ) {
        	if ( numericY && !discreteY ) {
        		yVar = connectRaw(Roles.YVALUE);
        		y = connectRaw(Roles.YVALUE);
        	} else {
        		yVar = connectCategory(Roles.YVALUE, false);
                y = connectCategory(Roles.YVALUE, false);
                if ( numericY && discreteY ) {
                	yRaw = (NumericVariable)connectRaw(Roles.YVALUE);
                }
        	}
        } else
            yVar = null;
        
        // Any discrete or string axis turns relative scaling on. This method never turns it off.
        if ( discreteX || discreteY || !numericX || !numericY ) {
        	bubble.setRelativeScale(true);
        }
               
        if ( crd.isAvailable(Roles.SIZE) && crd.getColumnClass(Roles.SIZE) == Double.class ) {
            sizeVar = (NumericVariable)connectRaw(Roles.SIZE);
        } else
            sizeVar = null;
        
	    // determine color response variable
	    StringVectorVariable unsortedColorVar = null;
	    numericColor = false;
	    short colorRole = Roles.GROUP;
	    if ( crd.isAvailable(Roles.COLORRESPONSE) )
	    {
	        // connect color response
	        colorVar = connectRaw( Roles.COLORRESPONSE );
	        colorRole = Roles.COLORRESPONSE;
	        // set color response mode
	        numericColor = true;
	    } else if ( crd.isAvailable(Roles.GROUP) ){
	    	colorVar = connectCategory(Roles.GROUP, includeMissingGroup);
            unsortedColorVar = (StringVectorVariable)connectCategory(Roles.GROUP, includeMissingGroup);
            if ( crd.isAvailable( Roles.COLORINDEX ) && crd.getColumnClass(Roles.COLORINDEX) == Double.class ) {
            	indexVar = (NumericVariable)connectRaw(Roles.COLORINDEX);
            }
        } else
            colorVar = null;
    
	    // Fill patterns come from role 3 only when the color came from role 108. Role 3 is
	    // otherwise already the color group, so the patterns then follow colorVar (see
	    // connectNetwork).
	    if ( isFillPatterned() && crd.isAvailable(Roles.GROUP) && colorRole == Roles.COLORRESPONSE )
	    {
	    	fillPatternVar = connectCategory(Roles.GROUP, includeMissingGroup);
            unsortedColorVar = (StringVectorVariable)connectCategory(Roles.GROUP, includeMissingGroup);
            if ( crd.isAvailable( Roles.LINEINDEX ) && crd.getColumnClass(Roles.LINEINDEX) == Double.class ) {
            	indexVar = (NumericVariable)connectRaw(Roles.LINEINDEX);
            }
		}
	    else
	    {
	    	fillPatternVar = null;
	    }
	    
        if ( crd.isAvailable( Roles.LABEL ) ) {
        	dataLabelVar = connectRaw(Roles.LABEL);
        } else
        	dataLabelVar = null;
        
        // This is connected without an availability check. Every later use tests urlVar for null.
        Variable urlVar = connectCategory(Roles.URL, false);
        
        int groupSort = 0;
        Variable sortVar = null;
        // Sorting by group happens only for a category color, with draw-by-group-order on and
        // groupOrder 1 or 2. groupSort then equals groupOrder.
        if (unsortedColorVar != null && isDrawByGroupOrder() && (groupOrder == 1 ||
        														 groupOrder == 2 ) ) {
        	groupSort = (groupOrder == 1) ? 1 : 2;
        	sortVar = unsortedColorVar;
        }
        
        // make a VP so that the data can be sorted by size, largest first, so that the larger bubbles are painted first
        if ( sizeVar != null ) {
        	// The processor exists only when there is a size variable. Without one, vp stays null
        	// for the tooltips, the where clause and conditional highlighting, and the data keeps
        	// its original order.
        	vp = new VariableProcessor();
        	if ( sortVar != null && groupSort != 0) {
        		// The returned variables replace the fields because the bubble is given these
        		// fields later.
        		sizeVar = (NumericVariable)addVarToVP(vp,sizeVar,sortVar,groupSort);
        		xVar = addVarToVP(vp,xVar,sortVar,groupSort);
        		yVar = addVarToVP(vp,yVar,sortVar,groupSort);
        		colorVar = addVarToVP(vp,colorVar,sortVar,groupSort);
        		if ( urlVar != null ) {
        			urlVar = addVarToVP(vp,urlVar,sortVar,groupSort);
        		}
        		if ( dataLabelVar != null ) {
        			dataLabelVar = addVarToVP(vp,dataLabelVar,sortVar,groupSort);
        		}
        		if (fillPatternVar != null) {
        			fillPatternVar = addVarToVP(vp,fillPatternVar,sortVar,groupSort);
        		}
        		// With DRAW_ORDER_DATA no size sort is set, so the rows keep their data or group
        		// order.
        		if (drawingOrder == DRAW_ORDER_SIZE) {
        			vp.setSort( sizeVar, 2 );
        		}
        	} else {
        		vp.addVariable(sizeVar);
        		vp.addVariable(xVar);
        		vp.addVariable(yVar);
        		if ( urlVar != null )
        			vp.addVariable(urlVar);
        		if ( colorVar != null ) {
        			vp.addVariable(colorVar);
        		}
        		if ( dataLabelVar != null ) {
        			vp.addVariable(dataLabelVar);
        		}   
        		if (fillPatternVar != null) {
	        			vp.addVariable(fillPatternVar);
	        		}
        		if (drawingOrder == DRAW_ORDER_SIZE) {
        			vp.setSort( sizeVar, 2 );
        		}
        	}
        }
        
        // create a Probe object for the user
        probe = new Probe();

        // trim the numbers for display in the probe
        probe.setTrimOn(true);

        if ( urlVar != null )
        	probe.addPipe("_URL_", ((StringVariable)urlVar).value);
        
        // use the custom tips when they are available, otherwise the default tooltips
        if ( crd.isAvailable( Roles.DATATIPS ) )
        {
        	addCustomTips(vp, sortVar, groupSort);
        }
        else
        {
        	addTooltip(vp,"X",probe, sortVar, groupSort);
        	addTooltip(vp,"Y",probe, sortVar, groupSort);
        	addTooltip(vp,"SIZE",probe, sortVar, groupSort);
        	
        	addTooltip(vp,"GROUP",probe, sortVar, groupSort);
        	
        	addTooltip(vp,"COLORRESPONSE",probe, sortVar, groupSort);
        }

        addCRDWhereClause(vp, sortVar, groupSort);
        // The highlight vectors are built from the same processor as the plotted variables.
        addCHPipe( RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp, -1) );
        
        bubble.setXVar(xVar);
        bubble.setYVar(yVar);
        bubble.setSizeVar(sizeVar);
        // The size range is always computed fresh (no old range) over all pages. If it comes back
        // null, the bubble keeps its previous min and max.
        ContinuousRange sizeRange = (ContinuousRange)computeRange(sizeVar,null,true,false,Roles.SIZE,false,null,(byte)5);
        if ( sizeRange != null ) {
        	bubble.setSizeMin(sizeRange.getMin());
        	bubble.setSizeMax(sizeRange.getMax());
        }
        
        // apply the where clause to the x and y variables used for the ranges
        if ( sizeVar != null ) {
            // vp2 applies the where clause to the unsorted x and y that feed the ranges. It is
            // built only when a size variable exists.
            VariableProcessor vp2 = new VariableProcessor();
            if ( x != null )
        		vp2.addVariable(x);
        	if ( xRaw != null )
        		vp2.addVariable(xRaw);
            if ( y != null )
            	vp2.addVariable(y);
            if ( yRaw != null )
            	vp2.addVariable(yRaw);
            addCRDWhereClause(vp2);
        }

        // Subsetting is used unless the axis unions all pages. Passing the old range keeps that
        // same instance when the new one is equal.
        xRange = computeRange(x,xRaw,numericX,discreteX,Roles.XVALUE,!xUnionAllPages,xRange,(byte)1);
        yRange = computeRange(y,yRaw,numericY,discreteY,Roles.YVALUE,!yUnionAllPages,yRange,(byte)2);
        fireRangeEvent( (byte)1, null, xRange );
        fireRangeEvent( (byte)2, null, yRange );

        // When a fill pattern variable exists, unsortedColorVar holds the role 3 pattern category
        // rather than the color response. The range is then computed from colorVar so that it
        // still describes the color values.
        Variable cvar = (unsortedColorVar == null || fillPatternVar != null)? colorVar : unsortedColorVar;
        colorRange = computeRange(cvar,null,numericColor,false,colorRole,false,colorRange,(byte)4);
        
        bubble.setColorVar( colorVar );
        bubble.setIndexVar( indexVar );
        
        bubble.setDataLabelVar(dataLabelVar);

    }
    
    /**
     * compute the range object of the specified data variable.  
     * @param var the data variable for which to compute the range object
     * @param rawVar used when the var is discreteX or discreteY and the raw values are needed
     * @param numericVar whether to treat the var as a numeric (as opposed to a string)
     * @param discrete whether this is a discrete data variable
     * @param role the modeling role for the data variable
     * @param subset compute the range off the visible subset
     * @param oldRange the pre-existing range for the data var
     * @param dim the dimension passed to the bubble when adjusting a continuous range
     * @return the computed range, or the old range if it is equal to the computed one
     */
    private DataRange computeRange(Variable var, NumericVariable rawVar, boolean numericVar, boolean discrete, short role, boolean subset, DataRange oldRange, byte dim) {
    	// Returns null for a null variable or one with no values. Numeric variables count all
    	// values, while others count unique values. The format is applied even to a null result.
    	// An equal result returns oldRange itself, so listeners can compare by identity.
    	DataRange newRange = null;
    	if ( var != null ) {
        	int num = numericVar ? var.getValueCount() : var.getUniqueValueCount();
        	if ( num > 0 ) {
        		if ( numericVar ) {
        			if ( discrete ) {
        				// discrete numeric values get an ordinal range
        				// TODO: we should decide what we really want to do here - range doesn't make much sense in
        				// this context
        				var.init();
                        // A discrete numeric variable is a category variable, so it is cast to
                        // StringVariable. rawVar supplies its numbers.
                        newRange = makeOrdinalRange((StringVariable)var,num,rawVar,role,subset);
        			} else {
        				newRange = makeContinuousRange((NumericVariable)var,role,subset);
        				// Continuous ranges are passed to the bubble for adjustment in the given
        				// dimension.
        				newRange = bubble.adjustRange(newRange,dim);
        			}
        		} else {
        			newRange = makeDiscreteRange((StringVariable)var,num);
        		}
        		newRange.setLabel( var.getLabel() );
        	} else {
        		newRange = null;
        	}
        }
    	setFormat(newRange,role);
        if ( newRange != null && newRange.equals(oldRange) )
        	newRange = oldRange;
        
        return newRange;
    }

    /**
     * select the bubbles, connecting the network first if needed.
     */
    public void select() {
    	// needConnect stays set when connectNetwork returns early, so the next select or draw
    	// tries again.
    	if ( needConnect && !connectNetwork() )
    		return;
    	bubble.select();
    }

    /**
     * connect the bubble elements of this overlay to the network
     */
    protected boolean connectNetwork() {
    	
    	// validate the skin type
    	if ( skinType != 0 )
    		checkDataSkin();
    	
    	// validate that we have all the encoders defined before attempting to create a bubble network element
    	if ( xEncoder == null || yEncoder == null ) {
    		// This returns without clearing needConnect, so connection is retried once both
    		// position encoders are set.
    		return false;
    	}
    	
    	// applySkinImage can set needConnect. The flag is cleared again at the end of this method.
    	if ( dataTransparency != 1.0 )
    		applySkinImage();
    	
        RangeAttrMapper rangeAttrMapper = null;
        DiscreteAttrMapper discreteAttrMapper = null;
        
        ColorMap fillColorMap = null;
        ColorMap outlineColorMap = null;
        ColorMap dataLabelColorMap = null;
        
        // connect color mapping
        if ( fillColorEncoder != null || outlineColorEncoder != null ) {
        	// connect color using the values in colorMap
        	// for continuous color maps the bubble figures out which of the colors are filled and outlined
        	if ( numericColor ) {
        		// connect value map
        		if ( fillColorEncoder != null ) {
            		fillColorMap = (ColorMap)fillColorEncoder.getValueMap();
            		// Missing color response values are drawn in missingColorResponseColor.
            		fillColorMap.setReplaceMissingValues(true);
            		fillColorMap.setMissingReplacement(missingColorResponseColor);
            	}
            	if ( outlineColorEncoder != null ) {
            		outlineColorMap = (ColorMap)outlineColorEncoder.getValueMap();
            		outlineColorMap.setReplaceMissingValues(true);
            		outlineColorMap.setMissingReplacement(missingColorResponseColor);
            	}
            	// TODO: set value variable in colorMap
           		if ( isFilled() && fillColorMap != null )
           			dataLabelColorMap = fillColorMap;
           		else
           			dataLabelColorMap = outlineColorMap;
            	// put attributes on value continuous response values
                if ( hasAttrVar("COLORRESPONSE") ) {
                	rangeAttrMapper = (RangeAttrMapper)getAttrVarMapper("COLORRESPONSE");
                	// create response colors
                	// build the colormapper
                	
                	ContinuousRangeToColorMap crtcmap = null;
                	if ( fillColorMap != null )
                		crtcmap = (ContinuousRangeToColorMap)(Object)fillColorMap;
                	else 
                		crtcmap = (ContinuousRangeToColorMap)(Object)outlineColorMap;
                	
                	double min = crtcmap.getInputMin();
                    double max = crtcmap.getInputMax();
                	// The last argument is true when there is only an outline map, which puts the
                	// ramp on the line side. If an error is returned, the attribute map is
                	// dropped.
                	String error = rangeAttrMapper.createColorMapper( min, max, fillColorMap == null );
                    if ( error != null )
                    	rangeAttrMapper = null;
                    else {
                    	// A fill transparency of -1 means unset. In that case the data
                    	// transparency applies.
                    	if ( bubble.getFillAttrs().getTransparency() > -1.0 )
                    		rangeAttrMapper.setTransparency(bubble.getFillAttrs().getTransparency());
                    	else
                    		rangeAttrMapper.setTransparency(dataTransparency);
                    }
                }
        	}
        	// map colors using the specified color array
            else {
            	// build a full mesh of colors to accomodate all possible values
            	if ( isFilled() && fillColorEncoder != null ) {
            		// use the fill transparency when set, otherwise the data transparency
	           		double transparency = 0.0;
	        		if ( getFillAttrs().getTransparency() != -1.0 )
	        			transparency = getFillAttrs().getTransparency();
	        		else
	        			transparency = dataTransparency;
            		// A fill color map is built only when the bubbles are filled. The outline map
            		// is built whenever its encoder exists.
            		fillColorMap = getIndexedColorMap(Roles.GROUP, fillColorEncoder.colorArray, fillColorEncoder.colorList, transparency);
            	}
            	if ( outlineColorEncoder != null ) {
            		outlineColorMap = getIndexedColorMap(Roles.GROUP, outlineColorEncoder.colorArray, outlineColorEncoder.colorList, dataTransparency);
            	}
            	// With discrete colors, data labels take the outline colors.
            	dataLabelColorMap = outlineColorMap;
            	if ( hasAttrVar("GROUP") ) {
                	discreteAttrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
            		double fillTrans = dataTransparency;
            		if ( bubble.getFillAttrs().getTransparency() != -1.0 )
            			fillTrans = bubble.getFillAttrs().getTransparency();
            		discreteAttrMapper.setFillTransparency(fillTrans);
            		discreteAttrMapper.setUseFillTransparency(useFillTransparency);
            		discreteAttrMapper.setLineTransparency(dataTransparency);
            		if ( !useLineThickness ) {
            			discreteAttrMapper.addLineThicknessPipe("outline",bubble.getOutlineAttrs().getWidth());
            		}
                }
            }
        }

        HashMap hm = null;
        if ( lineEncoder != null ) {
        	hm = getIndexedLinePatterns();
        }
        
        StringToNumberMapper fillPatternMapper = null;
        StringToNumberMapper fillPatternWidthMapper = null;
        ColorMapper fillPatternColorMapper = null;
        
        if (isFillPatterned()){
        	if (!bubble.isFillPatternOverride() && fillPatternEncoder != null){

                fillPatternMapper = new StringToNumberMapper();
                fillPatternWidthMapper = new StringToNumberMapper();
                	// With a numeric color response, the patterns are keyed by the role 3 pattern
                	// variable. Otherwise they are keyed by colorVar, which is the role 3
                	// category.
                	if ( numericColor ) {
                		fillPatternMapper.input.connectFrom(((StringVariable)fillPatternVar).formattedValue);
                		fillPatternWidthMapper.input.connectFrom(((StringVariable)fillPatternVar).formattedValue);
                	} else {
                		fillPatternMapper.input.connectFrom(((StringVariable)colorVar).formattedValue);
                		fillPatternWidthMapper.input.connectFrom(((StringVariable)colorVar).formattedValue);
                	}
				
                createIndexFillPatternMapper(fillPatternMapper, fillPatternWidthMapper);

                bubble.setFillPatternMapper(fillPatternMapper);
                bubble.setFillPatternWidthMapper(fillPatternWidthMapper);
                bubble.setDPIScaleFactor( (float)StatGraph.dataDPIScaleFactor );

            }
          	 // When the outline colors are a continuous ramp, the pattern color follows the
          	 // numeric color response through that ramp.
          	 if (!bubble.isFillPatternColorOverride() && ((Object)outlineColorMap instanceof ContinuousRangeToColorMap) ){
      		    fillPatternColorMapper = new ContinuousRangeToColorMapper();
      		    ((ContinuousRangeToColorMapper)fillPatternColorMapper).input.connectFrom(((NumericVariable)colorVar).value);
      		    ((ContinuousRangeToColorMapper)fillPatternColorMapper).setMap((ContinuousRangeToColorMap)(Object)outlineColorMap);
      		    bubble.setFillPatternColorMapper(fillPatternColorMapper);	    
      	          	}
            	else {
               	if (!bubble.isFillPatternColorOverride() && fillPatternColorEncoder != null) {
               		fillPatternColorMapper = new StringToColorMapper();
                	// A negative pattern transparency means unset, so the data transparency is
                	// used.
                	double transparency = getFillPatternAttrs().getTransparency() >= 0 ? getFillPatternAttrs().getTransparency() : dataTransparency;
               		StringToColorMap fillPatternColorMap = null;
   	           		fillPatternColorMap = getIndexedColorMap(Roles.GROUP, fillPatternColorEncoder.colorArray, fillPatternColorEncoder.colorList, transparency);      	       		
            	       
   	           		((StringToColorMapper)fillPatternColorMapper).input.connectFrom(((StringVariable)(numericColor ? fillPatternVar : colorVar)).formattedValue);
   	           		((StringToColorMapper)fillPatternColorMapper).setMap(fillPatternColorMap);
   	           		bubble.setFillPatternColorMapper(fillPatternColorMapper);           	
               	}
            }
        	
        }
        
        // get the x and y value maps, using the broken value maps for a relative scale
        NumericMap xmap = (NumericMap)xEncoder.getValueMap(); 
        NumericMap ymap = (NumericMap)yEncoder.getValueMap();
        // A relative scale positions bubbles through the broken value maps when the encoders
        // provide them.
        if ( isRelativeScale() ) {
        	if ( xEncoder instanceof BrokenPositionEncoder ) {
                xmap = ((BrokenPositionEncoder)xEncoder).getBrokenValueMap();
	        }
        	if ( yEncoder instanceof BrokenPositionEncoder ) {
	            ymap = ((BrokenPositionEncoder)yEncoder).getBrokenValueMap();
	        }
        }
        boolean rc = bubble.connectNetwork(xmap,ymap,fillColorMap,outlineColorMap,dataLabelColorMap,rangeAttrMapper,discreteAttrMapper,hm,probe);


        // One tag image is made per highlight vector. It follows each bubble's position and is
        // shown only where that vector is true.
        if ( isConditionalHilited() ) {
        	NetworkRoot nr = bubble.getNetworkRoot();
    		Ellipse ellipse = bubble.getEllipseElement();
	    	for ( int i=0; i<getNumCHPipes(); i++ ) {
	    		BooleanVector bv = getCHPipe(i);
	    		Image tag = RPFUtil.newTagElement(i,true,bubble.getChannel().getComponent());
	    		nr.addElement(tag);
	    		tag.transform.translateX.connectFrom(ellipse.transform.translateX);
	    		tag.transform.translateY.connectFrom(ellipse.transform.translateY);
	    		tag.horizontalJustification.setValue(2);
	    		tag.verticalJustification.setValue(0);
	    		tag.visibility.connectFrom(bv);	   
	    	}
	    }
    	     	
        
        // This is cleared even when the bubble fails to connect, so a failed bubble connect is not
        // retried.
        needConnect = false;
        return rc;
    }
    

    /**
     * draw the bubble overlay
     */
    public void draw( Graphics g )
    {
    	// g is not used here.
    	if ( needConnect && !connectNetwork() )
    		return;
    	bubble.draw();
    }
    
    /**
     * get the data range for the specified axis dimension.
     */
    public DataRange getDataRange(byte dimension)
    {
        DataRange range = null;
        switch(dimension)
        {
            case 1:
                range = xRange;
                break;
            case 2:
                range = yRange;
                break;
            // Dimensions 4 (fill color) and 17 (outline color) share one color range.
            case 4:
            case 17:
                range = colorRange;
                break;
            default:
                range = null;
                break;
        }
        return range;

    }
    
    /**
     * set the channel for this overlay
     */
    public void setChannel( Channel channel )
    {
    	bubble.setChannel(channel);
    }
    
    /**
     * sets an encoder for this overlay. Once set, this overlay is responsible for the
     * encoder, creating bubble elements as they see fit.
     */
    public void setEncoder(byte dimension, Encoder encoder)
    {
        // Encoders of the wrong type, including null, are ignored, so null cannot clear an
        // encoder. An equal encoder causes no reconnect. Any other dimension still flags a
        // reconnect.
        if (dimension == 1) {
        	// TODO: do continuous/discrete check
        	if ( !(encoder instanceof PositionEncoder ) )
        		return;
            // change the X-encoder used by this overlay on the fly
            if ( encoder != null && encoder.equals(xEncoder) )
                return;
            xEncoder = (PositionEncoder)encoder;
        } else if (dimension == 2) {
        	if ( !(encoder instanceof PositionEncoder ) )
        		return;
            // change the Y-encoder used by this overlay on the fly
            if ( encoder != null && encoder.equals(yEncoder) )
                return;
            yEncoder = (PositionEncoder)encoder;
        } else if (dimension == 4) {
        	if ( !(encoder instanceof ColorEncoder ) )
        		return;
            // change the fill color encoder used by this overlay on the fly
            if ( encoder != null && encoder.equals(fillColorEncoder) )
                return;
            fillColorEncoder = (ColorEncoder)encoder;
        } else if (dimension == 17) {
        	if ( !(encoder instanceof ColorEncoder ) )
        		return;
            // change the outline color encoder used by this overlay on the fly
            if ( encoder != null && encoder.equals(outlineColorEncoder) )
                return;
            outlineColorEncoder = (ColorEncoder)encoder;
        } else if (dimension == 15) {
        	if ( !(encoder instanceof LineEncoder ) )
        		return;
            // change the line encoder used by this overlay on the fly
            if ( encoder != null && encoder.equals(lineEncoder) )
                return;
            lineEncoder = (LineEncoder)encoder;
        }
        else if (dimension == 22) {
        	if ( !(encoder instanceof ColorEncoder ) )
        		return;
            // apply the fill pattern color to the bubble's fill pattern color encoder
            if ( encoder != null && encoder.equals(fillPatternColorEncoder) )
                return;
            fillPatternColorEncoder = (ColorEncoder)encoder;
        }
        else if (dimension == 21) {
        	if ( !(encoder instanceof FillPatternEncoder ) )
        		return;
            // apply the fill pattern to the bubble's fill pattern encoder
            if ( encoder != null && encoder.equals(fillPatternEncoder) )
                return;
            fillPatternEncoder = (FillPatternEncoder)encoder;
        }

        
        // just flag ourselves for later regeneration
        needConnect = true;

    }

    public FillAttrs getFillAttrs() {
    	return bubble.getFillAttrs();
    }
    
    /**
     * When the fill attributes carry no transparency of their own (-1), the data transparency is
     * folded into their color. The passed object is modified.
     */
    public void setFillAttrs(FillAttrs fillAttrs) {
    	if (fillAttrs.getTransparency() == -1)
    		fillAttrs.setColor(applyDataTransparency(fillAttrs.getColor()));
    	bubble.setFillAttrs(fillAttrs);
    }
    
    public LineAttrs getOutlineAttrs() {
    	return bubble.getOutlineAttrs();
    }
    
    /**
     * The data transparency is always applied to the outline color, and the passed object is
     * modified.
     */
    public void setOutlineAttrs( LineAttrs outlineAttrs ) {
    	outlineAttrs.setColor(applyDataTransparency(outlineAttrs.getColor()));
    	bubble.setOutlineAttrs(outlineAttrs);
    }
    
    public FillPatternAttrs getFillPatternAttrs() {
    	return bubble.getFillPatternAttrs();
    }
    
    public void setFillPatternAttrs(FillPatternAttrs fillPatternAttrs) {
    	fillPatternAttrs.setColor(applyDataTransparency(fillPatternAttrs.getColor()));
    	bubble.setFillPatternAttrs(fillPatternAttrs);
    }
    
    public TextAttrs getDataLabelAttrs() {
    	return bubble.getDataLabelAttrs();
    }
    
    public void setDataLabelAttrs( TextAttrs dataLabelAttrs ) {
    	bubble.setDataLabelAttrs(dataLabelAttrs);
    }
	
	/**
	 * set the display mode of the bubbles.
	 * @param mode the display mode
	 */
	public void setDisplayMode( String mode ) {
		bubble.setDisplayMode(mode);
	}

	/**
	 * get the preferred inner margin for this overlay (the value returned by the bubble object).
	 * If the data labels are split then substitute the split data labels into bubble and then calculate the
	 * inner margin.
	 */
	public Insets getPreferredInnerMargin() {
		
		// Split labels are recomputed on every call because the bubble's margin depends on their
		// sizes.
		if ( dataLabelVar != null && bubble.isDataLabelSplit() ) {
			StringVector splitDataLabelPipe = new StringVector();
			NumericVector splitDataLabelWidth = new NumericVector();
			double maxHeight = splitDataLabels(splitDataLabelPipe,splitDataLabelWidth);
			bubble.setSplitDataLabel(splitDataLabelPipe);
			bubble.setSplitDataLabelWidth(splitDataLabelWidth);
			bubble.setSplitDataLabelMaximumHeight(maxHeight);
		}
		Insets pim = bubble.getPreferredInnerMargin();
		// allocate space for the line tags, if they exist
		if ( isConditionalHilited() ) {
			// This makes room for the conditional highlight tags, which are placed on the left and
			// bottom.
			pim.left = Math.max(pim.left, RPFUtil.getCalloutTagWidth());
			pim.bottom = Math.max(pim.bottom, RPFUtil.getCalloutTagHeight());
		}
		return pim;

	}
	
	/**
	 * split the data labels into the given vectors and return the maximum label height.
	 */
	private double splitDataLabels( StringVector splitDataLabel, NumericVector splitDataLabelWidth ) {
		FontMetrics fm = StatGraph.getFontMetrics(bubble.getDataLabelAttrs().getFont());
		boolean splitAlways = true;
		double splitWidth = -1.0;
		double maxHeight = 0.0;
		for ( int i=0; i<dataLabelVar.getValueCount(); i++ ) {
			String s = (String)Variable.getValue(dataLabelVar,i,true);
			double w = fm.stringWidth(s);
			double h = fm.getHeight();
			if ( s.length() >= 2 && ( splitAlways || w > splitWidth ) ) {
				String labs[] = splitLabel(s,splitAlways,splitWidth,
										   bubble.isDataLabelSplitCharDrop(), bubble.getDataLabelSplitChar(), fm);
				// The label is replaced only when splitting produced several lines or changed the
				// text.
				if ( labs.length >= 2 || !labs[0].equals(s) ) {
					s = labs[0];
					w = fm.stringWidth(s);
					for ( int j=1; j<labs.length; j++ ) {
						w = Math.max(w,fm.stringWidth(labs[j]));
						s = s + '\n';
						s = s + labs[j];
					}
					h *= (double)labs.length;
				}

			}
			splitDataLabel.addValue(s);
			splitDataLabelWidth.addValue(w);
			maxHeight = Math.max(maxHeight,h);
		}
		return maxHeight;
	}

	/**
	 * get the unique values of the specified role assigned to bubble.  For roles 6 and 46 we want
	 * to return just the values represented in the color range and not the entire variable.
	 */
	public String[] getUniqueValues( short role ) {
		// Roles 6 and 46 return only the values in a discrete color range. Role 36 reports role
		// 3's values.
		if ( role == Roles.COLOR || role == Roles.LINECOLOR ) {
			if ( colorRange instanceof DiscreteRange ) {
				Object vals[] = ((DiscreteRange)colorRange).getValues().toArray();
				if ( vals != null ) {
					String str[] = new String[vals.length];
					for ( int i=0; i<vals.length; i++ ) {
						str[i] = vals[i].toString();
					}
					return str;
				}
			}
		} else if ( role == Roles.LINE ) {
			return super.getUniqueValues( Roles.GROUP );
		}
		return super.getUniqueValues(role);
	}

	public boolean isFilled() {
		return bubble.isFilled();
	}
	
	public boolean isOutlined() {
		return bubble.isOutlined();
	}
	
	public boolean isFillPatterned() {
		return bubble.isFillPatterned();
	}
	
	public boolean isRelativeScale() {
		return bubble.isRelativeScale();
	}
	
	public void setRelativeScale( boolean relativeScale ) {
		bubble.setRelativeScale(relativeScale);
	}

    /**
     * @return Returns the indexVar.
     */
    public NumericVariable getIndexVar() {
        return bubble.getIndexVar();
    }
    /**
     * @param indexVar The indexVar to set.
     */
    public void setIndexVar(NumericVariable indexVar) {
    	bubble.setIndexVar(indexVar);
    }
    
    /**
	 * get the indexed color map set using the specified (role) variable and passed color array.
	 * @param role the role of the category variable
	 * @param cl the color array
	 * @param cTable the colors by formatted value, used when there is no index variable
	 * @param transparency the transparency applied to the colors
	 * @return the color map from formatted values to colors
	 */
	protected StringToColorMap getIndexedColorMap(short role, Color cl[], HashMap cTable, double transparency) {

		StringVariable colors;
		if (  StatGraph.isOLAP() )
			colors = StatGraph.getOLAPLevelVar(model, Short.valueOf(Roles.GROUP) );
		else
			colors = (StringVectorVariable)connectCategory(role,true);
		
        short indexRole = Roles.COLORINDEX;
        NumericVectorVariable indices = null;
        if ( model.isAvailable(indexRole) ) {
        	indices = (NumericVectorVariable)connectRaw(indexRole);
        }
    	Variable vars[] = null;
    	if ( indices != null )
    		vars = new Variable[] { colors, indices };
    	else
    		vars = new Variable[] { colors };
		applyWhereClause( vars );
		StringToColorMap colorMap = new StringToColorMap();
	
		Color lc[] = new Color[colors.getUniqueValueCount()];
		for ( int i=0; i<colors.getUniqueValueCount(); i++ ) {
			try {
				if ( indices != null ) {
					int obs = colors.getFirstOccurringValueIndex(i);
					// Index values are 1-based and wrap around the color array. With 5 colors, an
					// index of 7 gives 6 % 5 = 1, so cl[1] is used. Indexes must be at least 1 to
					// give a valid position.
					int idx = (int)indices.value.getValue(obs) -1;
					lc[i] = applyTransparency(cl[idx%cl.length],transparency);
				} else if ( cTable != null ) {
					lc[i] = applyTransparency((Color)cTable.get(colors.formattedUniqueValue.getValue(i)),transparency);
				} else {
					lc[i] = applyTransparency(cl[i%cl.length],transparency);
				}
				colorMap.add(colors.formattedUniqueValue.getValue(i),lc[i]);
			} catch ( MissingValueException mve ) { }
		}
		
		return colorMap;
	}
	
	/**
	 * A pattern from the group attribute map wins when it is 0 or more. Otherwise the role 43
	 * index (1-based, wrapping) or the encoder's style list decides. Missing group values are
	 * skipped.
	 */
	private HashMap getIndexedLinePatterns() {

		LineAttrs ll[] = lineEncoder.styleArray;
		boolean numericLine = model.getColumnClass(Roles.GROUP) == Double.class;
		StringVectorVariable lines = (StringVectorVariable)connectCategory(Roles.GROUP,true);
        short indexRole = Roles.LINEINDEX;
        NumericVectorVariable indices = null;
        if ( model.isAvailable(indexRole) ) {
        	indices = (NumericVectorVariable)connectRaw(indexRole);
        }
    	Variable vars[] = new Variable[] { lines, indices };
		applyWhereClause( vars );
		
		HashMap linePatterns = new HashMap();

		for ( int i=0; i<lines.getUniqueValueCount(); i++ ) {
			try {
				String g = lines.formattedUniqueValue.getValue(i);
				DiscreteAttrMapper attrMapper = null;
				if ( hasAttrVar("GROUP") )
					attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
				if ( attrMapper != null ) {
					int p = attrMapper.getLinePattern(g);
					if ( p >= 0 ) {
						linePatterns.put(g,p);
					} else {
						int obs = lines.getFirstOccurringValueIndex(i);
						if ( indices != null ) {
							int idx = (int)indices.value.getValue(obs) - 1;
							linePatterns.put(g,ll[idx%ll.length].getLinePattern());
						} else
							linePatterns.put(g,((LineAttrs)lineEncoder.styleList.get(g)).getLinePattern());
					}
				} else {
					int obs = lines.getFirstOccurringValueIndex(i);
					if ( indices != null ) {
						int idx = (int)indices.value.getValue(obs) - 1;
						linePatterns.put(g,ll[idx%ll.length].getLinePattern());
					} else
						linePatterns.put(g,((LineAttrs)lineEncoder.styleList.get(g)).getLinePattern());
				}
			} catch ( MissingValueException mve ) { }
		}	
		return linePatterns;
	}

	/**
	 * Builds a map from unique group value to pattern number. An index that is missing falls back
	 * to the fill pattern attributes' pattern, and a missing group value is skipped.
	 */
	private HashMap getIndexedFillPatterns() {
		int[] pat = fillPatternEncoder.patternArray;
		HashMap ht = fillPatternEncoder.patternList;
		boolean numericLine = model.getColumnClass(Roles.GROUP) == Double.class;
		StringVectorVariable fillPatternVar = (StringVectorVariable)connectCategory(Roles.GROUP,true);
		
        short indexRole = Roles.LINEINDEX;
        NumericVectorVariable indices = null;
        if ( model.isAvailable(indexRole) ) {
        	indexVar = (NumericVectorVariable)connectRaw(indexRole);
        }
    	Variable vars[] = new Variable[] { fillPatternVar, indexVar};
		applyWhereClause( vars );
		
		HashMap fillPatterns = new HashMap();

		for ( int i=0; i<fillPatternVar.getUniqueValueCount(); i++ ) {
			try {
				int p;
				String fpval;
				if ( indexVar == null ) {
					fpval = ((StringVariable)(fillPatternVar)).uniqueValue.getValue(i);
					p = (int)((Integer)ht.get(fpval));
				} else {
					int obs = ((StringVariable)(fillPatternVar)).getFirstOccurringValueIndex(i);
					try {
					int idx = (int)indexVar.value.getValue(obs) - 1;
					p = pat[idx%pat.length];
					fpval = ((StringVariable)(fillPatternVar)).uniqueValue.getValue(i);
					} catch (MissingValueException e) {
						p = getFillPatternAttrs().getPattern();
						fpval = ((StringVariable)(fillPatternVar)).uniqueValue.getValue(i);
					}

				}
				fillPatterns.put(fpval,p);
			} catch ( MissingValueException mve ) { }
		}
		
		return fillPatterns;
	}
	/**
	 * Builds the pattern and pattern-width mappers keyed by group value. This writes the indexVar
	 * field. When role 43 is unavailable, whatever indexVar already holds is used as the index.
	 */
	private void createIndexFillPatternMapper( StringToNumberMapper fillPatternMapper, StringToNumberMapper fillPatternWidthMapper ) {
		int p;
		int[] pat = fillPatternEncoder.patternArray;
		HashMap ht = fillPatternEncoder.patternList;
		boolean numericLine = model.getColumnClass(Roles.GROUP) == Double.class;
		StringVectorVariable fillPatternVar = (StringVectorVariable)connectCategory(Roles.GROUP,true);
		
        short indexRole = Roles.LINEINDEX;
        NumericVectorVariable indices = null;
        if ( model.isAvailable(indexRole) ) {
        	indexVar = (NumericVectorVariable)connectRaw(indexRole);
        }
    	Variable vars[] = new Variable[] { fillPatternVar, indexVar};
		applyWhereClause( vars );

		for ( int i=0; i<fillPatternVar.getUniqueValueCount(); i++ ) {
			// Without an index, the pattern comes from the encoder's list, looked up by the unique
			// value. A lookup that throws falls back to the attributes' pattern.
			if (indexVar == null){
				try {
					String fpval = ((StringVariable)(fillPatternVar)).uniqueValue.getValue(i);
			    	p = (int)((Integer)ht.get(fpval));
				} catch (MissingValueException e) {
					p = getFillPatternAttrs().getPattern();
				}
			}
			else {
				int obs = ((StringVariable)(fillPatternVar)).getFirstOccurringValueIndex(i);
				try {
				// Index values are 1-based, and the position wraps around the pattern array. With
				// 4 patterns, an index of 6 gives 5 % 4 = 1, so pat[1] is used. Indexes below 1
				// give a negative position.
				int idx = (int)indexVar.value.getValue(obs) - 1;
				p = pat[idx%pat.length];
				} catch (MissingValueException e) {
					p = getFillPatternAttrs().getPattern();
				}

			}
			try {
				String gval = ((StringVariable)(fillPatternVar)).uniqueValue.getValue(i);
				fillPatternWidthMapper.add( gval, new Double(FillPatternAttrs.getPatternWidth(p)) );
				fillPatternMapper.add( gval, new Double(BarOverlay.getGLFillPattern(p)) );
			} catch ( MissingValueException mve ) { 
				fillPatternWidthMapper.setMissingReplacement(FillPatternAttrs.getPatternWidth(p),mve.getMissingValue());
				fillPatternMapper.setMissingReplacement( BarOverlay.getGLFillPattern(p),mve.getMissingValue() );
			}
		}

	}

    public boolean isGroupAllMissings() {
    	// A numeric color with no pattern variable has no groups, so nothing can be all missing.
    	if ( colorVar instanceof NumericVariable && fillPatternVar == null )
    		return false;
    	else
    		return super.isGroupAllMissings();
    }
    
    public String[] getGroupValues() {
        if ( ! ( colorVar instanceof StringVariable) && fillPatternVar == null ) {
            return null;
        }
        return getUniqueGroupValues(Roles.GROUP);
    }
    
	/**
	 * get the data label position from the overlay.   
	 */
	public int getDataLabelPosition() {
		return bubble.getDataLabelPosition();
	}
	
	/**
	 * set the data label position for this overlay.
	 */
	public void setDataLabelPosition( int dataLabelPosition ) {
		bubble.setDataLabelPosition( dataLabelPosition );
	}
	/**
	 * set the data label split.
	 */
	public void setDataLabelSplit( boolean dataLabelSplit ) {
		bubble.setDataLabelSplit(dataLabelSplit);
	}
	/**
	 * check the data label split.
	 */
	public boolean isDataLabelSplit() {
		return bubble.isDataLabelSplit();
	}

	
	/**
	 * split the data label at the specified characters.
	 */
	public void setDataLabelSplitChar( char[] dataLabelSplitChar ) {
		bubble.setDataLabelSplitChar(dataLabelSplitChar);
	}
	/**
	 * get the data label split characters.
	 */
	public char[] getDataLabelSplitChar() {
		return bubble.getDataLabelSplitChar();
	}
	/**
	 * set whether to drop the data label split character when splitting.
	 */
	public void setDataLabelSplitCharDrop( boolean dataLabelSplitCharDrop ) {
		bubble.setDataLabelSplitCharDrop(dataLabelSplitCharDrop);
	}
	/**
	 * check the data label split character drop.
	 */
	public boolean isDataLabelSplitCharDrop() {
		return bubble.isDataLabelSplitCharDrop();
	}

	public void setDataLabelSplitJustify( int dataLabelSplitJustify ) {
		bubble.setDataLabelSplitJustify( dataLabelSplitJustify );
	}
	public int getDataLabelSplitJustify() {
		return bubble.getDataLabelSplitJustify();
	}

	
    /**
     * 0 means default. The result is 10 when not filled, 11 when filled and outlined, and 7 when
     * filled only.
     */
    protected int fixDefaultAttrType( int attrType ) {
    	if ( attrType != 0 )
    		return attrType;
    	if ( !isFilled() )
    		return 10;
    	else
    		return isOutlined() ? 11 : 7;
    }
    
    protected void applyDataSkin( LegendItem items[] ) {
    	// Skins apply only to filled bubbles with a skin type other than 0.
    	if ( !isFilled() || skinType == 0 )
    		return;
    	java.awt.Image legendSkin = loadLegendSkinImage();
    	java.awt.Image[] legendPixelBender = loadLegendPixelBenderImages();
    	for ( int i=0; i<items.length; i++ ) {
    		items[i].setPixelBenderImages(legendPixelBender);
    		items[i].setSkinType(skinType);
    		items[i].setSkinImage(legendSkin);
    	}
    }
    
    protected void applyFillTransparency( LegendItem items[] ) {
    	if ( !isFilled() || !useFillTransparency )
    		return;
		for ( int i=0; i<items.length; i++ ) {
			FillAttrs fa = new FillAttrs();
			fa.setColor(applyDataTransparency(items[i].getSymbolAttrs().getColor(),getFillAttrs().getTransparency()));
			items[i].setSymbolAttrs(fa);
		}
    }
    
    protected void applyLineTransparency( LegendItem items[] ) {
    	// This applies only to unfilled bubbles. The pattern and width are copied into the new
    	// attributes.
    	if ( isFilled() || !useDataTransparency )
    		return;
		for ( int i=0; i<items.length; i++ ) {
			LineAttrs old = (LineAttrs)items[i].getSymbolAttrs();
			LineAttrs la = new LineAttrs();
			la.setColor(applyDataTransparency(old.getColor()));
			la.setLinePattern(old.getLinePattern());
			la.setWidth(old.getWidth());
			items[i].setSymbolAttrs(la);
		}
    }

    /**
     * makes an array of legend items from the specified user attribute category.  Unless the legend
     * type is 10, the fill type of the items is set as well.
     */
    protected LegendItem[] getLegendItemsFromAttrMap(String attrVarName, int attrType) {
    	LegendItem[] items = super.getLegendItemsFromAttrMap(attrVarName, attrType);
		// Type 10 is the outline-only legend, so its items keep their fill type.
		if ( attrType != 10 ) {
			for ( int i=0; i<items.length; i++ ) 
				items[i].setFillType(2);
		}
    	return items;
    }
    
	/**
     * get the legend items for this overlay given the specified legend type.  
     */
	public LegendItem[] getLegendItems(int attrType) {
		// validate the skin image 
		if ( skinType != 0 )
    		checkDataSkin();
    	
    	if ( dataTransparency != 1.0 )
    		applySkinImage();

        // There are three cases. A string color variable gives one item per group. A fill pattern
        // variable alone gives pattern items. Otherwise a single item is labelled by legendLabel,
        // the size label, or the overlay name.
        if ( colorVar != null && colorVar instanceof StringVariable ) {

        	double fillTrans = dataTransparency;
    		if ( getFillAttrs().getTransparency() != -1.0 )
    			fillTrans = getFillAttrs().getTransparency();
           
        	DiscreteAttrMapper discreteAttrMapper = null;
            // connect the color map
            if ( hasAttrVar("GROUP") ) {
            	discreteAttrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
            	discreteAttrMapper.setFillTransparency(fillTrans);
            	discreteAttrMapper.setUseFillTransparency(useFillTransparency);
            	discreteAttrMapper.setLineTransparency(dataTransparency);
            	if ( !useLineThickness ) {
            		discreteAttrMapper.addLineThicknessPipe("outline",getOutlineAttrs().getWidth());
            	}
            }
            
            HashMap lineStyles = null;
            if ( lineEncoder != null ) {
        		lineStyles = getIndexedLinePatterns();
    		}
            StringToColorMap fillColorMap = null;
            StringToColorMap outlineColorMap = null;
            StringToColorMap fillPatternColorMap = null;

            HashMap fillPatterns = null;

            
            // Filled bubbles require a fill color encoder here.
            if ( isFilled() ) {                	
        		// apply the fill transparency to the fill colors
	            fillColorMap = getIndexedColorMap(Roles.GROUP, fillColorEncoder.colorArray, fillColorEncoder.colorList,fillTrans);
	            fillColorMap.init(new AInitAction());
        	}
            if ( outlineColorEncoder != null ) {
            	outlineColorMap = getIndexedColorMap(Roles.GROUP, outlineColorEncoder.colorArray, outlineColorEncoder.colorList,dataTransparency);
            	outlineColorMap.init(new AInitAction());
            }
            
            if ( fillPatternColorEncoder != null){
            	fillPatternColorMap = getIndexedColorMap(Roles.GROUP, fillPatternColorEncoder.colorArray, fillPatternColorEncoder.colorList,dataTransparency);
            	fillPatternColorMap.init(new AInitAction());
            }
            if ( fillPatternEncoder != null ) {
            	fillPatterns = getIndexedFillPatterns();
            }
            
            StringVariable colors;
            if (  StatGraph.isOLAP() )
            	colors = StatGraph.getOLAPLevelVar(model, Short.valueOf(Roles.GROUP) );
            else
            	colors = (StringVectorVariable)connectCategory(Roles.GROUP,includeMissingGroup);
            
            if ( groupOrder == 1 || groupOrder == 2 ) {
           		VariableProcessor vp = new VariableProcessor();
   				vp.addVariable(colors);
   				// Numeric groups are sorted by their raw values rather than their formatted text,
   				// so 2 comes before 10.
   				boolean numericGroup = model.getColumnClass(Roles.GROUP) == Double.class;
   				if ( numericGroup ) {
   					Variable rawColors = connectRaw(Roles.GROUP);
   					vp.addVariable(rawColors);
   					vp.setSort( rawColors, groupOrder == 1 ? 1 : 2 );
   				} else {
   					vp.setSort( colors, groupOrder == 1 ? 1 : 2 );
   				}
           	}
            
            LegendItem items[];
            if ( isFilled() )
            	items = bubble.getLegendItems(colors, attrType, discreteAttrMapper, fillColorMap, outlineColorMap, lineStyles, fillPatternColorMap, fillPatterns, fillTrans, dataTransparency);
            else
            	items = bubble.getLegendItems(colors, attrType, discreteAttrMapper, fillColorMap, outlineColorMap, lineStyles, fillPatternColorMap, fillPatterns, fillTrans, dataTransparency);

            if ( isLegendEntryFromAttrMap("GROUP") ) {
            	items = margeAttrMapWithPlotLegendItems( (DiscreteAttrMapper)getAttrVarMapper("GROUP"), items, 
            											 getFillAttrs(), getOutlineAttrs(),
            											 bubble.isFillColorOverride(), useFillTransparency,
            											 !bubble.isOutlined() || bubble.isOutlineColorOverride(), 
            											 bubble.isFilled() ? true : bubble.isOutlinePatternOverride(),
            											 bubble.isFilled() ? true : !discreteAttrMapper.lineThickness.containsKey("outline"),
            											 dataTransparency, bubble.isOutlined() && useDataTransparency);
            }
            return items;
            
        } else if ( fillPatternVar != null ){
        	return getFillPatternLegendItems();
        } else {
        	// make "dummy" legend item
        	String defaultLabel = sizeVar != null ? sizeVar.getLabel() : null;
        	if ( defaultLabel == null )
        		defaultLabel = name;
        	return new LegendItem[] { bubble.getOverlayLegendItem( legendLabel != null ? legendLabel : defaultLabel ) };

        }
    }
    
    /**
     * Missing group values are skipped. If no items result, this returns null rather than an empty
     * array.
     */
    private LegendItem[] getFillPatternLegendItems() {
    	HashMap fillPatterns = null;
        if ( fillPatternEncoder != null ) {
        	fillPatterns = getIndexedFillPatterns();
        }
        
        Vector<LegendItem> legendItems = new Vector<LegendItem>();
        StringVariable colors;
        if (  StatGraph.isOLAP() )
        	colors = StatGraph.getOLAPLevelVar(model, Short.valueOf(Roles.GROUP) );
        else
        	colors = (StringVectorVariable)connectCategory(Roles.GROUP,includeMissingGroup);
        
        if ( groupOrder == 1 || groupOrder == 2 ) {
       		VariableProcessor vp = new VariableProcessor();
				vp.addVariable(colors);
				boolean numericGroup = model.getColumnClass(Roles.GROUP) == Double.class;
				if ( numericGroup ) {
					Variable rawColors = connectRaw(Roles.GROUP);
					vp.addVariable(rawColors);
					vp.setSort( rawColors, groupOrder == 1 ? 1 : 2 );
				} else {
					vp.setSort( colors, groupOrder == 1 ? 1 : 2 );
				}
       	}
        
        for ( int i=0; i<colors.getUniqueValueCount(); i++ ) {
        	try{
            	String value = colors.formattedUniqueValue.getValue(i);
            	FillAttrs fa = new FillAttrs();
      			LineAttrs la = new LineAttrs();
      			
      			if (isFilled()) {
      				fa.setColor(applyDataTransparency(bubble.getFillAttrs()));
      			}
      			else {
      				fa.setColor(null);
      			}
      			
      			if (bubble.isOutlined()) {
      				la.setColor(applyDataTransparency(bubble.getOutlineAttrs()));
      			}
      			else {
      				la.setColor(null);
      			}
      		
      		la.setLinePattern(bubble.getOutlineAttrs().getLinePattern());
      		la.setWidth(bubble.getOutlineAttrs().getWidth());
      		LegendItem item = new LegendItem(fa,la,value,
                    null,
                    bubble.getSkin(),
                    skinType,
                    bubble.getLegendPixelBenderImages());
      		item.setFillType(2);
    		int fp;
            // An override uses the attributes' pattern for every item. Otherwise the pattern is
            // looked up by the formatted group value.
            if ( bubble.isFillPatternOverride() ) {
            	fp = bubble.getFillPatternAttrs().getPattern();
            } else {
            	fp = (int)((Integer)fillPatterns.get(value));
            }
            
            FillPatternAttrs fpAttrs = new FillPatternAttrs();
            fpAttrs.setPattern(fp);
            fpAttrs.setColor(applyDataTransparency(bubble.getFillPatternAttrs()));

            item.setFillPatternAttrs(fpAttrs);
            legendItems.add(item);  
        	} catch (MissingValueException e) {}
        }
        if (legendItems.size() > 0) {
        	return legendItems.toArray(new LegendItem[legendItems.size()]);

        } else {return null;}
        
    }
    
    /**
     * determine whether the bubble overlay has a legend.  For the bubble plot the legend is implied by a discrete second color variable
     * or by filling and/or outlining the bubbles.
     */
    public boolean hasLegend( int attrType ) {
    	boolean hasLegend = false;
    	switch ( attrType ) {
    	// A null colorVar is not a NumericVariable, so it counts as a group here.
    	case 0:
    		if ( !( colorVar instanceof NumericVariable) || fillPatternVar != null  )
    			hasLegend = true;
    		break;
    	case 4:
    	case 5:
    	case 10:
    		if ( !( colorVar instanceof NumericVariable) && !bubble.isFilled() && bubble.isOutlined() )
    			hasLegend = true;
    		break;
    	case 7:
		case 11:
			if ( bubble.isFilled() && !( colorVar instanceof NumericVariable) )
				hasLegend = true;
			break;
		default:
			break;
    	}
    	
    	
    	return hasLegend;
    }
    
    /**
     * determine whether this overlay has missing values within a/the by group(s).
     */
    public boolean hasMissingValue() {
        CRD crd = model;
        // Only the role 108 color response is checked. Its column is found in the source model by
        // name.
        if ( !crd.isAvailable(Roles.COLORRESPONSE) )
            return false;
        int clrvIDX = model.getSrcModel().getColumn(model.getColumnName(Roles.COLORRESPONSE));
        ColumnMetadata cmd = (ColumnMetadata)model.getSrcModel().getColumnLabel(clrvIDX);
        return ( cmd.getMissings() > 0 );
    }
    
    public Color getMissingColor() {
    	return missingColorResponseColor;
    }
    
    /**
     * get the continuous color model ranges for the bubble plot.  This only works if the color
     * response is numeric and there is a bubble color encoder from which to build the range list.
     * If there is a range attr map then that color ramp is used instead, and it is responsible for
     * using the proper line or fill color side.
     */
    public Range[] getColorModelRanges( int type ) {
    	// The fill encoder is preferred over the outline encoder. An attribute map returns its
    	// full ranges directly. If it reports an error, that is printed and a single closed range
    	// over the encoder's ramp is used instead.
    	Range colorModelRanges[] = null;
    	RangeAttrMapper rangeAttrMapper = null;
        if ( numericColor && ( fillColorEncoder != null || outlineColorEncoder != null ) ) {
        	// connect color using the values in colorMap
        	// for continuous color maps the bubble figures out which of the colors are filled and outlined
        	
        	// connect value map
    		ColorMap colorMap = null;
    		ColorEncoder ce = null;
    		boolean fillOn = true;
    		if ( fillColorEncoder != null ) {
        		colorMap = (ColorMap)fillColorEncoder.getValueMap();
        		ce = fillColorEncoder;
        	} else {
        		colorMap = (ColorMap)outlineColorEncoder.getValueMap();
        		ce = outlineColorEncoder;
       			fillOn = false;
        	}

           	// put attributes on value continuous response values
            if ( hasAttrVar("COLORRESPONSE") ) {
            	rangeAttrMapper = (RangeAttrMapper)getAttrVarMapper("COLORRESPONSE");
            	// create response colors
            	// build the colormapper
            	ContinuousRangeToColorMap crtcmap = (ContinuousRangeToColorMap)(Object)colorMap;
            	
            	double min = crtcmap.getInputMin();
                double max = crtcmap.getInputMax();
            	String error = rangeAttrMapper.createColorMapper( min, max, !fillOn );
                if ( error != null ) {
                	StatGraph.printWarning(error);
                	rangeAttrMapper = null;
                } else {
                	if ( bubble.getFillAttrs().getTransparency() > -1.0 )
	                	return rangeAttrMapper.getRangeColorMapper().getFullRanges(bubble.getFillAttrs().getTransparency());
                	else
                		return rangeAttrMapper.getRangeColorMapper().getFullRanges(dataTransparency);
                }
       		}
        	
            if (colorModelRanges == null) {
            	Color[] colors = ce.rampColors;
        		ContinuousRange range = 
        			(ContinuousRange)ce.getInput();
	            colorModelRanges = new Range[1];
	            RangeBound low = new RangeBound(range.getMin(),true);
	            RangeBound high = new RangeBound(range.getMax(),true);
	            ColorModel colorModel =  new ColorModel(colors);
	            colorModelRanges[0] = new Range(low,high,colorModel);
            }

        }
        return colorModelRanges;
    }

    public SASFormat getContinuousLegendFormat() {
    	// The fill encoder's format is preferred. This is null unless the color is numeric.
    	if ( numericColor && fillColorEncoder != null ) {
    		return fillColorEncoder.getInput().getFormat();
    	} else if ( numericColor && outlineColorEncoder != null ) {
    		return outlineColorEncoder.getInput().getFormat();
    	}
    	return null;
    }
    
	public double getMinBubbleSize() {
		return bubble.getMinBubbleSize();
	}
	
	public void setMinBubbleSize( double minBubbleSize ) {
		bubble.setMinBubbleSize(minBubbleSize);
	}
	
	public double getMaxBubbleSize() {
		return bubble.getMaxBubbleSize();
	}
	
	public void setMaxBubbleSize( double maxBubbleSize ) {
		bubble.setMaxBubbleSize(maxBubbleSize);
	}
	
	public void setFillColorOverride( boolean override ) {
		bubble.setFillColorOverride(override);
	}
	
	public void setOutlineColorOverride( boolean override ) {
		bubble.setOutlineColorOverride(override);
	}
	
	public void setOutlinePatternOverride( boolean override ) {
		bubble.setOutlinePatternOverride(override);
	}
	
	public void setFillPatternOverride( boolean override ) {
		bubble.setFillPatternOverride(override);
	}
	
	public void setFillPatternColorOverride( boolean override ) {
		bubble.setFillPatternColorOverride(override);
	}
	
	public void setDataLabelColorOverride( boolean override ) {
		bubble.setDataLabelColorOverrride(override);
	}
	
	public boolean isIncludeMissingGroup() {
		return includeMissingGroup;
	}

	public void setIncludeMissingGroup(boolean includeMissingGroup) {
		this.includeMissingGroup = includeMissingGroup;
	}
	
	private void applySkinImage() {
		// An unfilled but patterned bubble turns the skin off for good, since skinType is changed.
		if ((!isFilled() && isFillPatterned())) {
			skinType = 0;
		}
	   	
		if (skinType != 0 && bubble.getChannel() != null) {
	  		
  		bubble.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
			bubble.setPixelBenderImages(
				loadPixelBenderImages(bubble.getNetworkRoot(), 
									  skinType, 5) );	
			bubble.setLegendPixelBenderImages(
				loadLegendPixelBenderImages(bubble.getNetworkRoot(), 
											skinType, 5) );
  		Component c = bubble.getChannel().getComponent();
  		// Without a component, the image is set without waiting for it to load.
  		if (c == null) {
  			java.awt.Image skinImage = Toolkit.getDefaultToolkit().getImage(getSkinImageLocation());
  			// With a relative scale, the skin image is set only for types 6 and 3, and the skin
  			// type is passed on. Otherwise the image is set but the skin type stays 0.
  			if ( bubble.isRelativeScale() ) {
	  			if ( skinType == 6 || skinType == 3 ) {
	  				bubble.setSkin(skinImage);
	  			}
	  			bubble.setSkinType(skinType);
	  		} else {
	  			bubble.setSkin(skinImage);
	  			bubble.setSkinType(0);
	  		}
	  		// The network is rebuilt so that it picks up the new skin.
	  		needConnect = true;
  			return;
  		}
  		// The tracker blocks until the skin image has loaded. If loading is interrupted or fails,
  		// the exception is printed and needConnect is left as is.
  		MediaTracker tracker = new MediaTracker(bubble.getChannel().getComponent());
  		try {
     		java.awt.Image skinImage = Toolkit.getDefaultToolkit().getImage(getSkinImageLocation());
     		tracker.addImage(skinImage, 0);
      	tracker.waitForAll();
  			if ( bubble.isRelativeScale() ) {
	  			if ( skinType == 6 || skinType == 3 ) {
	  				bubble.setSkin(skinImage);
	  			}
	  			bubble.setSkinType(skinType);
	  		} else {
	  			bubble.setSkin(skinImage);
	  			bubble.setSkinType(0);
	  		}
	  		needConnect = true;
  		}
  		catch (Exception e) {
  			e.printStackTrace();
  		}
	}
  }
	
	private URL getSkinImageLocation() {
		// Types other than these return null.
		switch (skinType) {
			case 6: 
				return com.ralnoro.graphics.applets.statgraph.StatGraph.class.getResource("sgchart/res/Bubble_Gloss.png");
			case 4:
				return com.ralnoro.graphics.applets.statgraph.StatGraph.class.getResource("sgchart/res/Bubble_Sheen.png");
			case 7: 
				return com.ralnoro.graphics.applets.statgraph.StatGraph.class.getResource("sgchart/res/Bubble_Matte.png");
			case 3: 
				return com.ralnoro.graphics.applets.statgraph.StatGraph.class.getResource("sgchart/res/Bubble_Pressed.png");
			case 5: 
				return com.ralnoro.graphics.applets.statgraph.StatGraph.class.getResource("sgchart/res/Bubble_Crisp.png");
			default:
				return null;
		}
	}
	
	public double getScale()
	{
		return bubble.getScale();
	}
	
	public void setScale( int scale )
	{
		bubble.setScale(scale);
	}

    /**
     * In OLAP mode every axis and the size are numeric measures, and the color is a level
     * variable. This path always sorts by size, whatever the drawing order. It adds no tooltips,
     * URL pipe or probe.
     */
    private void connectOLAPVars()
    {
    	CRD crd = model;
    	
    	// connect x and y variables
    	numericX = true;
        if ( crd.isAvailable(Roles.XVALUE) )
           xVar = StatGraph.getOLAPMeasureVar(model, Roles.XVALUE );
        else
            xVar = null;
        
        numericY = true;
        if ( crd.isAvailable(Roles.YVALUE) )
           yVar = StatGraph.getOLAPMeasureVar(model, Roles.YVALUE );
        else
            yVar = null;
      
        if ( crd.isAvailable(Roles.SIZE) )
            sizeVar = StatGraph.getOLAPMeasureVar(model, Roles.SIZE );
        else
            sizeVar = null;
        
        Variable unsortedColorVar = null;
        
        if ( crd.isAvailable(Roles.GROUP) ) {
        	colorVar = StatGraph.getOLAPLevelVar(model, Short.valueOf(Roles.GROUP) );
        	unsortedColorVar = StatGraph.getOLAPLevelVar(model, Short.valueOf(Roles.GROUP) );
        } else
            colorVar = null;
            	
        VariableProcessor vp = null;
        
    	// sort the data from largest to smallest so that the larger bubbles are painted first
        if ( sizeVar != null ) {
    		vp = new VariableProcessor();
    		vp.addVariable(sizeVar);
    		vp.addVariable(xVar);
    		vp.addVariable(yVar);
    		if ( colorVar != null )
    			vp.addVariable(colorVar);
    		vp.setSort(sizeVar, 2);
    	}
    	
    	addCRDWhereClause(vp);
        addCHPipe( RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp, -1) );

        bubble.setXVar(xVar);
        bubble.setYVar(yVar);
        bubble.setSizeVar(sizeVar);
        ContinuousRange sizeRange = (ContinuousRange)computeRange(sizeVar,null,true,false,Roles.SIZE,false,null,(byte)5);
        if ( sizeRange != null ) {
        	bubble.setSizeMin(sizeRange.getMin());
        	bubble.setSizeMax(sizeRange.getMax());
        }

        xRange = computeRange(xVar,null,true,false,Roles.XVALUE,!xUnionAllPages,xRange,(byte)1);
        yRange = computeRange(yVar,null,true,false,Roles.YVALUE,!yUnionAllPages,yRange,(byte)2);
        fireRangeEvent( (byte)1, null, xRange );
        fireRangeEvent( (byte)2, null, yRange );

        // numericVar is false, so this is a discrete range over the unique level values.
        colorRange = computeRange(unsortedColorVar,null,false,true,Roles.GROUP,false,colorRange,(byte)4);

        bubble.setColorVar( colorVar );
        bubble.setIndexVar( indexVar );
        
        bubble.setDataLabelVar(dataLabelVar);
        
    }

	/**
	 * does this overlay want to contribute to a default legend?  It could be the case that this is a 
	 * degenerated var.  for bubble we will say not if there is no group variable.
	 */
    public boolean isDegeneratedLegendContributor() {
    	return !model.isAvailable(Roles.GROUP) ;
    }
    /**
     * get the default title for a legend that will contain this overlay.
     * @return the label for the group variable or null if no group variable exists.
     */
    public String getDefaultLegendTitle() {
    	String title = null;
		if ( model.isAvailable(Roles.GROUP) ) {
			// In OLAP mode the title is the label of the first level in the group's hierarchy.
			if (  StatGraph.isOLAP() ) {
				OLAPLevelVariable olv = (OLAPLevelVariable)colorVar;
				OLAPVariableFactory fac = olv.getFactory();
				List list = fac.getLevelNamesForHeirarchy( olv.getHierachyName() );
				String levelName = (String)list.get(0);
				title = fac.getLabel(levelName).trim();
			} else {
				ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(Roles.GROUP);
				title = cmd.getLabel() != null ? cmd.getLabel().trim() : cmd.getName();
			}
			
		}
		return title;
    }


	public void setRelativeScaleType(int relativeScaleType) {
		bubble.setRelativeScaleType(relativeScaleType);
	}
	
	public void setSizeThresholdMax(double sizeThresholdMax) {
		bubble.setSizeThresholdMax(sizeThresholdMax);
	}

	
	public Color getMissingColorResponseColor() {
		return missingColorResponseColor;
	}

	public void setMissingColorResponseColor(Color missingColorResponseColor) {
		this.missingColorResponseColor = missingColorResponseColor;
	}
	
	protected int getNumberOfDrawingElements() {
   	 // This requires xVar to be connected.
   	 return xVar.getValueCount();
   }
	
	/**
	 * Set the drawing order to either draw bubbles in order of size
	 * from largest to smallest (default) or to draw bubbles in order
	 * of the data.
	 * @param order the drawing order for bubbles
	 */
	public void setDrawingOrder(int order) {
		// This is read only in connectVars, so it takes effect when the model is next set.
		drawingOrder = order;
	}
	
    /**
     * get the drawing order of the bubbles
     * @return the drawing order of the bubbles
     */
    public int getDrawingOrder() {
    	return drawingOrder;
    }
}
