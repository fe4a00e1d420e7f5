/*
 * Renders map regions from an embedded map data model. The map data model and the X, Y and ID
 * variable names have to be set before setChannel, because connectVars reads them. setChannel
 * builds the network root, wires the map coordinate, segment and ID columns and the chart's
 * response or color-group role into the single MapObject, then computes the x, y and response
 * ranges and fires range events for them. setEncoder turns the color encoder into a continuous
 * ramp or a set of discrete colors on that MapObject. draw maps data coordinates onto the output
 * through a GL channel transform.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.MapIDCompositePipe;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.render.map.MapObject;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Graphics;

public class EmbeddedMapRegionLayerOverlay extends MapRegionLayerOverlay {
	
	/**
	 * Cached ranges that the update methods recompute; getDataRange hands them out by dimension
	 * code.
	 */
	protected DataRange xRange = null;
    protected DataRange yRange = null;
    protected DataRange responseRange = null;

    
    protected PositionEncoder xEncoder;
    protected PositionEncoder yEncoder;
    protected ColorEncoder colorEncoder;
    
    /**
     * Created in setChannel; draw takes its channel from here, so draw needs setChannel to have
     * run first.
     */
    private NetworkRoot networkRoot;
    
    /**
     * Created once in the constructor and never replaced, so every variable, color and value
     * setting ends up on this one instance.
     */
    private MapObject mapObject = null;
    
    private Variable responseVar;
    private Variable colorGroupVar;
    
    protected DataModel mapData;
    /**
     * Each named column is read as a string column, and MapIDCompositePipe merges the columns into
     * one map ID per row; connectVars needs this array to be non-null.
     */
    private String[] mapIDVars;
    private String mapXVar;
    private String mapYVar;
    /**
     * Optional: when it is null, connectVars sets no segment variable.
     */
    private String mapSegmentVar;
	
	public EmbeddedMapRegionLayerOverlay() {
		mapObject = new MapObject();
	}

	
	public MapObject getMapObject() {
		return mapObject;
	}

	public DataModel getMapDataModel() {
		return mapData;
	}


	public void setMapDataModel(DataModel mapData) {
		this.mapData = mapData;
	}


	public String[] getMapIDVars() {
		return mapIDVars;
	}


	public void setMapIDVars(String[] mapIDVars) {
		this.mapIDVars = mapIDVars;
	}


	public String getMapXVar() {
		return mapXVar;
	}


	public void setMapXVar(String mapXVar) {
		this.mapXVar = mapXVar;
	}


	public String getMapYVar() {
		return mapYVar;
	}


	public void setMapYVar(String mapYVar) {
		this.mapYVar = mapYVar;
	}


	public String getMapSegmentVar() {
		return mapSegmentVar;
	}


	public void setMapSegmentVar(String mapSegmentVar) {
		this.mapSegmentVar = mapSegmentVar;
	}

	

	/**
	 * Each of the four bound getters looks up the column index by name on every call and reads the
	 * min or max from that column's metadata.
	 */
	public double getMapXMin() {
		int xcol = mapData.getColumn(mapXVar);
		ColumnMetadata cmd = (ColumnMetadata) mapData.getColumnLabel(xcol);
		return cmd.getMin();
	}

	public double getMapXMax() {
		int xcol = mapData.getColumn(mapXVar);
		ColumnMetadata cmd = (ColumnMetadata) mapData.getColumnLabel(xcol);
		return cmd.getMax();
	}

	public double getMapYMin() {
		int ycol = mapData.getColumn(mapYVar);
		ColumnMetadata cmd = (ColumnMetadata) mapData.getColumnLabel(ycol);
		return cmd.getMin();
	}

	public double getMapYMax() {
		int ycol = mapData.getColumn(mapYVar);
		ColumnMetadata cmd = (ColumnMetadata) mapData.getColumnLabel(ycol);
		return cmd.getMax();
	}
	
	/**
	 * Dimension codes are 1 for x, 2 for y and 4 for color/response. Code 4 recomputes the
	 * response range first, so the result follows the current model.
	 */
	public DataRange getDataRange(byte dimension) {
        switch (dimension) {
            case 1:
                return xRange;
            case 2:
                return yRange;
            case 4:
                updateResponseRange();
                return responseRange;
            default:
                return null;
        }
    }
	
	/**
	 * The channel goes to the map object before the network root is built. The variables are
	 * connected before the ranges are computed.
	 */
	public void setChannel(Channel channel) {
		mapObject.setChannel(channel);
		
        networkRoot = new NetworkRoot(channel);
        connectVars();
        
        updateXRange();
        updateYRange();
        updateResponseRange();
    }
	
	/**
	 * Returns null when the response role is absent. Otherwise the range spans the model's column
	 * min and max for that role.
	 */
	private ContinuousRange getResponseRange() {
        if (!model.isAvailable(Roles.RESPONSE)) {
            return null;
        }

        double min = model.getColumnMin(Roles.RESPONSE);
        double max = model.getColumnMax(Roles.RESPONSE); 

        return new ContinuousRange(min, max);
    }
	
	/**
	 * Builds a discrete range from the color variable's unique values. Any value whose read throws
	 * becomes "", which keeps the array at the unique count. Numeric groups use the raw unique
	 * values here, while setEncoder uses the formatted ones.
	 */
	private DiscreteRange getColorGroupRange() {
        if (!model.isAvailable(Roles.COLORGROUP)) {
            return null;
        }

        DiscreteRange newRange = null;
        
        Variable colorVar = connectRaw(Roles.COLORGROUP);
        if (colorVar != null) {
            boolean numericVar = model.getColumnClass(Roles.COLORGROUP) == Double.class;
            int num = colorVar.getUniqueValueCount();
            Object[] vals = new Object[num];

            if (numericVar) {
                for (int i = 0; i < num; i++) {
                	try {
                		vals[i] = ((NumericVectorVariable)colorVar).uniqueValue.getValue(i);
                	} catch (Exception mve) {
                		vals[i] = "";
                	}
                }
            } else {
                for (int i = 0; i < num; i++) {
                    try {
                        vals[i] = ((StringVectorVariable)colorVar).uniqueValue.getValue(i);
                    } catch (Exception mve) {
                		vals[i] = "";
                	}
                }
            }
            newRange = new DiscreteRange(vals);
            newRange.setLabel(colorVar.getLabel());
        }

        return newRange;
    }
	
	/**
	 * For each dimension, an encoder of the wrong type is ignored, and so is one equal to the
	 * current encoder; null also fails the instanceof test. For dimension 4, a response role takes
	 * precedence over a color-group role.
	 */
	public void setEncoder(byte dimension, Encoder encoder) {
        if (dimension == 1) {
            if (!(encoder instanceof PositionEncoder)) {
                return;
            }
            if ((encoder != null) && encoder.equals(xEncoder)) {
                return;
            }
            xEncoder = (PositionEncoder)encoder;
        }
        if (dimension == 2) {
            if (!(encoder instanceof PositionEncoder)) {
                return;
            }
            if ((encoder != null) && encoder.equals(yEncoder)) {
                return;
            }
            yEncoder = (PositionEncoder)encoder;
        }
        if (dimension == 4) {
            if (!(encoder instanceof ColorEncoder))
                return;
            if ((encoder != null) && encoder.equals(colorEncoder))
                return;
            
            colorEncoder = (ColorEncoder)encoder;
            
            // The ramp puts the start, medium and end colors at min, midpoint and max. For
            // example, a response from 0 to 10 gives ramp values {0, 5, 10}.
            if (model.isAvailable(Roles.RESPONSE)) {
            	Color[] ramp = new Color[] {colorEncoder.startColor, colorEncoder.mediumColor, colorEncoder.endColor};
            	mapObject.setRampColors(ramp);

            	ContinuousRange rRange = getResponseRange();
            	double min = rRange.getMin();
            	double max = rRange.getMax();
            	double neutral = (min+max)/2.0;
            	double rampval[] = new double[] {min, neutral, max};
            	mapObject.setRampValues(rampval);

            	mapObject.setDiscrete(false);
            } else if (model.isAvailable(Roles.COLORGROUP)) {
                if (!(encoder instanceof ColorEncoder))
                    return;
                colorEncoder = (ColorEncoder)encoder;
                mapObject.setRampColors(colorEncoder.colorArray);

            	// The discrete values are built the same way as in getColorGroupRange, except that
            	// numeric groups use formattedUniqueValue instead of the raw unique values.
            	Variable colorVar = connectRaw(Roles.COLORGROUP);
                if (colorVar != null) {
                    boolean numericVar = model.getColumnClass(Roles.COLORGROUP) == Double.class;
                    int num = colorVar.getUniqueValueCount();
                    Object[] vals = new Object[num];

                    if (numericVar) {
                        for (int i = 0; i < num; i++) {
                        	try {
                        		vals[i] = ((NumericVectorVariable)colorVar).formattedUniqueValue.getValue(i);
                        	} catch (Exception mve) {
                        		vals[i] = "";
                        	}
                        }
                    } else {
                        for (int i = 0; i < num; i++) {
                            try {
                                vals[i] = ((StringVectorVariable)colorVar).uniqueValue.getValue(i);
                            } catch (Exception mve) {
                        		vals[i] = "";
                        	}
                        }
                    }

                    mapObject.setDiscrete(true);
                	mapObject.setDiscreteColors(colorEncoder.colorArray);
                	mapObject.setDiscreteValues(vals);
                }
            }
        }
        // The flag is reached by any call that does not return early, whatever the dimension.
        needConnect = true;

    }
	
	/** Draws the map for the specified graphics context.
     *
     * @param g <code>Graphics</code> context
     */
	public void draw(Graphics g) {


		// The x and y value maps are cast to ContinuousRangeToNumericMap, and their input and
		// output bounds define a linear data-to-pixel transform.
		ContinuousRangeToNumericMap xmap = (ContinuousRangeToNumericMap)xEncoder.getValueMap();
		double x1in = xmap.getInputMin();
		double x2in = xmap.getInputMax();
		double x1out = xmap.getOutputMin();
		double x2out = xmap.getOutputMax();
		
		ContinuousRangeToNumericMap ymap = (ContinuousRangeToNumericMap)yEncoder.getValueMap();
		double y1in = ymap.getInputMin();
		double y2in = ymap.getInputMax();
		double y1out = ymap.getOutputMin();
		double y2out = ymap.getOutputMax();
		
		double win = x2in-x1in;
		double hin = y2in-y1in;
		
		// The output extent is reduced by one. For example, with x input 0..100 and output
		// 10..210, wout is 199, so the scale is 1.99 and x=100 lands at 10 + 100*1.99 = 209.
		double wout = (x2out-x1out)-1.0;
		double hout = (y2out-y1out)-1.0;
		

		Channel channel = networkRoot.getChannel();
		channel.glPushAttrib(0);
	
		channel.glEdgeFlag(true);
	
	
		channel.glPushMatrix();
	
			
		// The matrix calls act on a point in reverse order: first the shift by the input minimum,
		// then the scale, then the move to the output origin.
		channel.glTranslate(x1out, y1out, 0.0);
		channel.glScale(wout/win, hout/hin, 0);
		channel.glTranslate(-x1in, -y1in, 0.0);

		// Drawing is clipped to the AWT graphics clip.
		channel.setClip(g.getClipBounds());
		mapObject.draw();
		
		
		// The matrix and the attributes are popped in the reverse order of their pushes, which
		// restores the channel state.
		channel.glPopMatrix();
	
		channel.glPopAttrib();
	}

	/** Connects the map coordinate, segment and response variables to the map object and
     * chains data pipes to merge the identifiers (unit names) of a polygon into single values.
     */
	protected void connectVars() {
		int xcol = mapData.getColumn(mapXVar);
		NumericVectorVariable xVar = new NumericVectorVariable();
    	xVar.connectFrom(mapData.getDoubleColumn(xcol));
    	mapObject.setXVariable(xVar);
    	
		int ycol = mapData.getColumn(mapYVar);
		NumericVectorVariable yVar = new NumericVectorVariable();
    	yVar.connectFrom(mapData.getDoubleColumn(ycol));
    	mapObject.setYVariable(yVar);
    	
    	if (mapSegmentVar != null) {
    		int scol = mapData.getColumn(mapSegmentVar);
    		NumericVectorVariable sVar = new NumericVectorVariable();
        	sVar.connectFrom(mapData.getDoubleColumn(scol));
        	mapObject.setSegmentVariable(sVar);
    	}
		
		// Merges the map ID columns into a single string ID per row, which becomes the map-side
		// identifier.
		MapIDCompositePipe cat = new MapIDCompositePipe();
		for (int i=0; i<mapIDVars.length; i++) {
			int idcol = mapData.getColumn(mapIDVars[i]);
			StringVectorVariable outVar = new StringVectorVariable();
			outVar.connectFrom(mapData.getColumnAsClassColumn(idcol, true));
			outVar.setBlankMissing(false);
			cat.addInput(outVar.value);
		}

		StringVectorVariable sv = new StringVectorVariable();
		sv.connectFrom(cat.value);
		mapObject.setMapStringIDVariable(sv);
		

		// Response-side IDs come from consecutive role numbers starting at 600. The loop stops at
		// the first role that is unavailable, so if 600 and 601 are available and 602 is not, two
		// inputs are merged.
		CRD crd = model;
		if (crd.isAvailable(Roles.MAPIDS)) {
			cat = new MapIDCompositePipe();
			int cnt = 0;
			while (crd.isAvailable(600+cnt)) {
				int r = 600+cnt;
				StringVectorVariable v = (StringVectorVariable)connectCategory((short)r, true);
				cat.addInput(v.value);
				cnt++;
			}
			sv = new StringVectorVariable();
			sv.connectFrom(cat.value);
			mapObject.setResponseStringIDVariable(sv);
		}

		
        // When both roles are available, the color-group wiring runs after the response wiring on
        // the same map object.
        if (crd.isAvailable(Roles.RESPONSE)) {
        	responseVar = connectRaw(Roles.RESPONSE);
        	mapObject.setColorVariable((NumericVariable) responseVar);
        } else {
        	responseVar = null;
        }
        
        if (crd.isAvailable(Roles.COLORGROUP)) {
        	colorGroupVar = connectRaw(Roles.COLORGROUP);
            boolean numericVar = model.getColumnClass(Roles.COLORGROUP) == Double.class;
            if (numericVar) {
                mapObject.setColorVariable((NumericVariable) colorGroupVar);
            } else {
            	mapObject.setColorStringVariable((StringVariable) colorGroupVar);
            }
            
        } else {
        	colorGroupVar = null;
        }
    }
	
	
	/**
	 * Unlike updateResponseRange, this fires a range event even when the range is unchanged; in
	 * that case the old instance is passed as the new range.
	 */
	protected void updateXRange() {
        DataRange newRange = null;
        DataRange oldRange = xRange;
        
        int xcol = mapData.getColumn(mapXVar);
        ColumnMetadata cmd = (ColumnMetadata) mapData.getColumnLabel(xcol);
        newRange = new ContinuousRange(getMapXMin(), getMapXMax());
        newRange.setFormat(cmd.getFormat());

        if ((newRange != null) && newRange.equals(oldRange)) {
            newRange = oldRange;
        }

        xRange = newRange;
        fireRangeEvent((byte) 1, oldRange, newRange);
    }
	
	/**
	 * Reads the min and max straight from the column metadata, which gives the same values as
	 * getMapYMin and getMapYMax; the event is fired even when the range is unchanged.
	 */
	protected void updateYRange() {
        DataRange newRange = null;
        DataRange oldRange = yRange;
        
        int ycol = mapData.getColumn(mapYVar);
        ColumnMetadata cmd = (ColumnMetadata) mapData.getColumnLabel(ycol);
        newRange = new ContinuousRange(cmd.getMin(), cmd.getMax());
        newRange.setFormat(cmd.getFormat());

        if ((newRange != null) && newRange.equals(oldRange)) {
            newRange = oldRange;
        }

        yRange = newRange;
        fireRangeEvent((byte) 2, oldRange, newRange);
    }
	
	/**
	 * With neither the response nor the color-group role available, this returns without changing
	 * responseRange or firing an event.
	 */
	protected void updateResponseRange() {
        DataRange newRange = null;
        DataRange oldRange = responseRange;
        
        if (model.isAvailable(Roles.RESPONSE)) {
        	ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(Roles.RESPONSE);
        	newRange = getResponseRange();
        	newRange.setFormat(cmd.getFormat());
        } else if (model.isAvailable(Roles.COLORGROUP)) {
        	ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(Roles.COLORGROUP);
        	newRange = getColorGroupRange();
        	newRange.setFormat(cmd.getFormat());
        } else
        	return;

        // An equal range leaves the old instance in place. Unlike the x and y updates, no range
        // event is fired in that case.
        if ((newRange != null) && newRange.equals(oldRange)) {
        	return;
        }

        responseRange = newRange;
        fireRangeEvent((byte) 4, oldRange, newRange);
    }
	
	/**
	 * The legend getters return a one-element array taken from the map object's empty-region color
	 * or edge settings, or an empty array when those are unset or off.
	 */
	public Color[] getFillColors() {
        if (mapObject.getEmptyColor() != null) {
            return new Color[] {mapObject.getEmptyColor()};
        }
        
        return new Color[0];
    }

    public Color[] getLineColors() {
        if (mapObject.isEmptyEdgesOn()) {
            return new Color[] {mapObject.getEmptyEdgeColor()};
        }

        return new Color[0];
    }
    
    public int[] getLinePatterns() {
        if (mapObject.isEmptyEdgesOn()) {
            return new int[] {mapObject.getEmptyEdgePattern()};
        }

        return new int[0];
    }
    
    public int[] getLineWidths() {
        if (mapObject.isEmptyEdgesOn()) {
            return new int[] {mapObject.getEmptyEdgeThickness()};
        }

        return new int[0];
    }
    
    public boolean hasColorResponse() {
        return model.isAvailable(Roles.RESPONSE);
    }

    public Encoder getEncoder(byte dimension) {
	switch (dimension) {
	    case 1:
		return xEncoder;
	    case 2:
		return yEncoder;
	    case 4:
		return colorEncoder;
	    default :
		return null;
	}
    }
    
    /**
     * Type 1 yields null. For a continuous color input, a COLORRESPONSE attribute mapper is used
     * if one exists and builds its mapper without error. Otherwise the result is one inclusive
     * range from the input min to max, colored start, medium and end. Discrete input or no encoder
     * gives null.
     */
    public Range[] getColorModelRanges(int type) {
    	if (type == 1) {
    		return null;
    	}

    	ColorEncoder ce = (ColorEncoder) getEncoder((byte) 4);
    	if (ce != null && ce.getInput() instanceof ContinuousRange) {
    		ContinuousRange range = (ContinuousRange) ce.getInput();
    		if (hasAttrVar("COLORRESPONSE")) {
    			RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");
    			String error = mapper.createColorMapper(range.getMin(), range.getMax());
    			if (error == null) {
    				return mapper.getRangeColorMapper().getFullRanges(dataTransparency);
    			}
    		}
    		Color[] colors = new Color[] {ce.startColor, ce.mediumColor, ce.endColor};
    		Range[] colorModelRanges = new Range[1];
    		RangeBound low = new RangeBound(range.getMin(), true);
    		RangeBound high = new RangeBound(range.getMax(), true);
    		ColorModel colorModel = new ColorModel(colors);
    		colorModelRanges[0] = new Range(low, high, colorModel);
    		return colorModelRanges;
    	}
    	return null;
    }
    
    /**
     * Returns the continuous color input's format, and null for discrete input or when no color
     * encoder is set.
     */
    public SASFormat getContinuousLegendFormat() {
    	ColorEncoder ce = (ColorEncoder) getEncoder((byte) 4);
    	if (ce != null && ce.getInput() instanceof ContinuousRange) {
    		return ce.getInput().getFormat();
    	}

    	return null;
    }


}
