/*
 * Draws drop lines from one point to the plot's axes: a vertical segment down to the x side, a
 * horizontal segment to the y side, or both, with an optional text label at the point. The point
 * comes from literal xvalue/yvalue objects or from model columns. setEncoder runs makeLine once,
 * which wires the variables and publishes data ranges, and marks the network for rebuilding. The
 * next draw call then runs connectNetwork, which rebuilds the LineSegment and RasterLabel elements
 * under networkRoot from the encoders' value maps. setChannel must run before draw or select does
 * anything, and both encoders must be set before a rebuild can succeed.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.BrokenContinuousRangeToNumericMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

public class DropLineOverlay extends Overlay {

	public static final String RB_KEY = "DropLineOverlay.";


	/**
	 * Values for dropType: DROP_TO_X builds only xLine, DROP_TO_Y builds only yLine, and
	 * DROP_TO_BOTH builds both.
	 */
	public static final int DROP_TO_X = 0;
	public static final int DROP_TO_Y = 1;
	public static final int DROP_TO_BOTH = 2;

	/**
	 * Read only inside connectNetwork, so a change takes effect at the next rebuild.
	 */
	protected int dropType = DROP_TO_BOTH;
	/**
	 * Literal coordinates, used when the model has no column for that role. Each is either a
	 * String category or a Double, and the casts below throw on any other type.
	 */
	protected Object xvalue = null;
	protected Object yvalue = null;
	protected String labelString = null;
	/**
	 * Column-backed variables set by connectVars; when null, the literal value is used for that
	 * axis instead.
	 */
	private Variable xvalueVar = null;
	private Variable yvalueVar = null;
	private Variable labelVar = null;
	/**
	 * Numeric copies of discrete numeric columns, used by makeOrdinalRange to order the
	 * categories.
	 */
	private NumericVectorVariable numericXVar;
	private NumericVectorVariable numericYVar;
	protected FontMetrics fm;
	private NetworkRoot networkRoot;
	/**
	 * Dimension 1 is x and dimension 2 is y, matching the byte codes used by getDataRange,
	 * getEncoder and setEncoder.
	 */
	private DataRange xRange = null;
	private DataRange yRange = null;
	private Encoder xEncoder;
	private Encoder yEncoder;
	private LineAttrs lineStyle = new LineAttrs();
	private TextStyle labelStyle = new TextStyle();
	private SASFormat labelFormat = null;

	/**
	 * Rebuilt on every connectNetwork call; they stay null until the first rebuild that reaches
	 * that drop type.
	 */
	private LineSegment xLine;
	private LineSegment yLine;
	private RasterLabel label;
	/**
	 * One-shot guard so makeLine wires the variables and publishes ranges only on the first
	 * setEncoder call.
	 */
	private boolean makeLine = true;
	protected boolean clipping = false;
	/**
	 * Fraction of a category stride by which lines are shifted on a discrete axis; see
	 * getDiscreteOffsetValue.
	 */
	protected double discreteOffset = 0.0;
	/**
	 * When false, addObstacles registers nothing with the label placer.
	 */
	private boolean labelProtected = false;
	

    public boolean isProtectedLine() {
        return labelProtected;
    }

    public void setProtectedLine(boolean b) {
        labelProtected = b;
    }
    
    
	public boolean isClipping() {
		return clipping;
	}

	
	/**
	 * When true, the range updates and getDataRange report nothing, so this overlay does not widen
	 * the axes.
	 */
	public void setClipping(boolean b) {
		clipping = b;
	}

	
	public Object getXValue() {
		return xvalue;
	}

	
	/**
	 * Republishes the x range right away, so axis listeners see the new value before the next
	 * draw.
	 */
	public void setXValue(Object obj) {
		xvalue = obj;
		updateXRange();
	}

	
	public Object getYValue() {
		return yvalue;
	}

	
	public void setYValue(Object obj) {
		yvalue = obj;
		updateYRange();
	}

	
	public NetworkRoot getNetworkRoot() {
		return networkRoot;
	}

	
	public SASFormat getLabelFormat() {
		return labelFormat;
	}

	
	public void setLabelFormat(SASFormat lf) {
		labelFormat = lf;
	}

	
	public LineAttrs getLineStyle() {
		return lineStyle;
	}

	
	public Color getLineColor() {
		return lineStyle.getColor();
	}

	
	public int getLinePattern() {
		return lineStyle.getLinePattern();
	}

	
	public void setLineStyle(LineAttrs style) {
		lineStyle = style;
	}

	
	public String getLabelString() {
		return labelString;
	}

	
	public void setLabelString(String aLabelString) {
		labelString = aLabelString;
	}

	
	public TextStyle getLabelStyle() {
		return labelStyle;
	}

	
	public void setLabelStyle(TextStyle aLabelStyle) {
		this.labelStyle = aLabelStyle;
	}

	
	/**
	 * Chooses the x range from the source. For a literal String it is a one-category
	 * DiscreteRange. For a literal value on a discrete axis it is an OrdinalRange keyed by the
	 * trimmed default format. Otherwise it is a ContinuousRange of zero width at that Double. For
	 * a column it is an ordinal, discrete or continuous range built from the column. It then tells
	 * rcList about the change as dimension 1.
	 */
	protected void updateXRange() {
		// With clipping on, xRange keeps its old value and no event is fired.
		if (clipping) return;
		DataRange oldRange = xRange;
		if (xvalueVar==null) {
			if (xvalue instanceof String) {
				xRange = new DiscreteRange(new String[]{(String)xvalue});
			} else if (discreteX) {
				
				xRange = new OrdinalRange(new Object[] {
						DataModel.defaultFormat.format(xvalue).trim()},
						new Object[]{ xvalue }, null);
			} else {
				// Both ends equal, so a literal 3.5 yields the range 3.5 to 3.5 and the axis only
				// has to include that single point.
				xRange = new ContinuousRange(((Double)xvalue).doubleValue(), ((Double)xvalue).doubleValue());
			}
		} else if (xvalueVar instanceof StringVariable) {
			if (numericDiscreteX) {
				xRange = makeOrdinalRange((StringVariable)xvalueVar, xvalueVar.getUniqueValueCount(), numericXVar, Roles.XVALUE, !xUnionAllPages);
			} 
			else {
				xRange = makeDiscreteRange((StringVariable)xvalueVar, xvalueVar.getUniqueValueCount(), Roles.XVALUE, !xUnionAllPages);
			}
		}
		else {
			xRange = makeContinuousRange((NumericVariable)xvalueVar, Roles.XVALUE, !xUnionAllPages);
		}

		// Event code 1 is sent when a range appears, 2 when it disappears, and 3 when one instance
		// replaces another. Because a new range object is built on every call, any call with a
		// previous range sends code 3.
		byte dim = 1;
		RangeChangedEvent rce = null;
		if (oldRange==null && xRange!=null) {
			rce = new RangeChangedEvent(this, (byte) 1, xRange, dim);
		} else if (oldRange!=null && xRange==null) {
			rce = new RangeChangedEvent(this, (byte) 2, oldRange, dim);
		} else if (oldRange!=xRange) {
			rce = new RangeChangedEvent(this, (byte) 3, oldRange, dim, xRange);
		}
		if (rce!=null) {
			rcList.rangeChanged(rce);
		}
	}

	
	/**
	 * Mirrors updateXRange for the y literal or column, and reports the change as dimension 2.
	 */
	protected void updateYRange() {
		if (clipping) return;
		DataRange oldRange = yRange;
		if (yvalueVar==null) {
			if (yvalue instanceof String) {
				yRange = new DiscreteRange(new String[]{(String)yvalue});
			} else if (discreteY) {
				
				yRange = new OrdinalRange(new Object[] {
						DataModel.defaultFormat.format(yvalue).trim()},
						new Object[]{ yvalue }, null);
			} 
			else {
				yRange = new ContinuousRange(((Double)yvalue).doubleValue(), ((Double)yvalue).doubleValue());
			}
		} else if (yvalueVar instanceof StringVariable) {
			if (numericDiscreteY) {
				yRange = makeOrdinalRange((StringVariable)yvalueVar, yvalueVar.getUniqueValueCount(), numericYVar, Roles.YVALUE, !yUnionAllPages);
			} 
			else {
				yRange = makeDiscreteRange((StringVariable)yvalueVar, yvalueVar.getUniqueValueCount(), Roles.YVALUE, !yUnionAllPages);
			}
		}
		else {
			yRange = makeContinuousRange((NumericVariable)yvalueVar, Roles.YVALUE, !yUnionAllPages);
		}

		byte dim = 2;
		RangeChangedEvent rce = null;
		if (oldRange==null && yRange!=null) {
			rce = new RangeChangedEvent(this, (byte) 1, yRange, dim);
		} else if (oldRange!=null && yRange==null) {
			rce = new RangeChangedEvent(this, (byte) 2, oldRange, dim);
		} else if (oldRange!=yRange) {
			rce = new RangeChangedEvent(this, (byte) 3, oldRange, dim, yRange);
		}
		if (rce!=null) {
			rcList.rangeChanged(rce);
		}
	}

	
	/**
	 * Returns null for any dimension other than 1 or 2, and for every dimension while clipping is
	 * on.
	 */
	public DataRange getDataRange(byte dimension) {
		if (clipping) return null;
		if (dimension==1) {
			return xRange;
		} else if (dimension==2) {
			return yRange;
		}
		return null;
	}

	
	public Encoder getEncoder(byte dimension) {
		switch (dimension) {
		case 1:
			return xEncoder;
		case 2:
			return yEncoder;
		default: 
			return null;
		}
	}

	
	/**
	 * A new NetworkRoot is created for each channel, so elements built for an earlier channel are
	 * not carried over until connectNetwork runs again.
	 */
	public void setChannel(Channel channel) {
		networkRoot = new NetworkRoot(channel);
	}

	
	public void draw(Graphics g) {
		if (networkRoot == null)
			return;
		Channel channel = networkRoot.getChannel();
		// A failed rebuild skips drawing and leaves needConnect set, so the next draw tries again.
		if (needConnect && !connectNetwork()) return;
		networkRoot.draw(channel, false);
	}

	
	/**
	 * Draws with the selection flag only when the network has already been built, and never
	 * triggers a rebuild itself.
	 */
	public void select() {
		if (networkRoot == null || needConnect )
			return;
		Channel channel = networkRoot.getChannel();
		networkRoot.draw(channel, true);
	}

	
	/**
	 * Runs connectVars before the range updates because those updates branch on xvalueVar and
	 * yvalueVar, which connectVars sets.
	 */
	private void makeLine() {
		if (!makeLine) return;
		connectVars();
		updateXRange();
		updateYRange();
		makeLine = false;
	}

	
	/**
	 * Each call sets at most one encoder, but every call forces a rebuild at the next draw, so
	 * setting x and then y rebuilds once with both.
	 */
	public void setEncoder(byte dimension, Encoder encoder) {
		if (dimension == 1) {
			xEncoder = encoder;
		}

		if (dimension == 2) {
			yEncoder = encoder;
		}

		makeLine();
		
		needConnect = true;		
	}

	
	/**
	 * Rebuilds the drawing network. It returns false and leaves needConnect set when an encoder is
	 * missing, when a literal point falls outside the axis, or when a column's value map has the
	 * wrong kind.
	 */
	protected boolean connectNetwork() {
		if (skinType!=0) checkDataSkin();
		
		// Both encoders are checked before removeAllElements, so a missing encoder leaves the
		// previous elements in place.
		if ( xEncoder == null ) return false;
		ValueMap xmap = xEncoder.getValueMap();
		// A broken (split) axis brings a second map, which is used for literal clipping and for
		// mapping numeric columns.
		BrokenContinuousRangeToNumericMap xBrokenMap = (xEncoder instanceof BrokenPositionEncoder) ? ((BrokenPositionEncoder)xEncoder).getBrokenValueMap() : null;
		if ( yEncoder == null ) return false;
		ValueMap ymap = yEncoder.getValueMap();
		BrokenContinuousRangeToNumericMap yBrokenMap = (yEncoder instanceof BrokenPositionEncoder) ? ((BrokenPositionEncoder)yEncoder).getBrokenValueMap() : null;
		// Everything is rebuilt from scratch; the old segments and label are dropped here.
		networkRoot.removeAllElements();
		fm = StatGraph.getFontMetrics(labelStyle.getFont());
		
		switch(dropType) {
		case DROP_TO_X:
			xLine = new LineSegment();
			networkRoot.addElement(xLine);
			xLine.setUserData(probe);
			xLine.setSkinType(skinType);
			xLine.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
			break;
		case DROP_TO_Y:
			yLine = new LineSegment();
			networkRoot.addElement(yLine);
			yLine.setUserData(probe);
			yLine.setSkinType(skinType);
			yLine.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
			break;
		case DROP_TO_BOTH:
			xLine = new LineSegment();
			networkRoot.addElement(xLine);
			xLine.setUserData(probe);
			xLine.setSkinType(skinType);
			xLine.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
			yLine = new LineSegment();
			networkRoot.addElement(yLine);
			yLine.setUserData(probe);
			yLine.setSkinType(skinType);
			yLine.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
			break;
		}
		
		// Both casts assume that position encoders are supplied for both dimensions.
		double xDiscreteOffsetValue = getDiscreteOffsetValue((PositionEncoder)xEncoder);
		double yDiscreteOffsetValue = getDiscreteOffsetValue((PositionEncoder)yEncoder);
		
		
		// xLine is vertical: beginX and endX share one x. It runs from the y axis limit at beginY
		// up to the point's y at endY.
		if (xLine != null) {
			if (xvalueVar==null) {
				// A literal x outside the axis maps to NaN on a normal map, or fails the range
				// check on a broken map, and then nothing is drawn.
				double xval = (xBrokenMap == null) ? getMappedValue(xmap, xvalue) : getMappedValue(xBrokenMap, xvalue);
				if (xBrokenMap != null) {
					if (isValueOutOfRange(xEncoder, ((Double)xvalue).doubleValue())) {
						return false;
					}
				}
				else {
					// Only NaN is unequal to itself, so this catches a clipped or missing category
					// value.
					if (xval != xval) {
						return false;
					}
				}
				xLine.beginX.setValue(xval + xDiscreteOffsetValue);
				xLine.endX.setValue(xval + xDiscreteOffsetValue);
				if (yvalueVar==null) {
					double yval = getMappedValue(ymap, yEncoder, yvalue);
					xLine.endY.setValue(yval + yDiscreteOffsetValue);
				} 
				else {
					// A column y is wired through a mapper pipe, so endY follows each row's value
					// instead of holding a single number.
					NumericMapper yvalueMapper = null;
					if (yvalueVar instanceof NumericVectorVariable) {
						yvalueMapper = new ContinuousRangeToNumericMapper();
						// A numeric column needs a continuous map, so a category axis makes the
						// rebuild fail.
						if (!(ymap instanceof ContinuousRangeToNumericMap)) return false;
						((ContinuousRangeToNumericMapper)yvalueMapper).setMap((ContinuousRangeToNumericMap)ymap);
						((ContinuousRangeToNumericMapper)yvalueMapper).input.connectFrom(((NumericVariable)yvalueVar).value);

					} 
					else {
						yvalueMapper = new StringToNumericMapper();
						((StringToNumericMapper)yvalueMapper).setMap((StringToNumericMap)ymap);
						((StringToNumericMapper)yvalueMapper).input.connectFrom(((StringVariable)yvalueVar).value);
					}
					xLine.endY.connectFrom(makeOffsetCalculator(yDiscreteOffsetValue, yvalueMapper));
				}
				// Picks the lower y limit when the x axis is "x" and the upper limit otherwise, so
				// the line starts at the side where that axis is drawn.
				if (xAxis.equals("x")) {
					xLine.beginY.setValue( ((PositionEncoder)yEncoder).getLowerLimit() );
				}
				else {
					xLine.beginY.setValue( ((PositionEncoder)yEncoder).getUpperLimit() );
				}
			}
			else {
				// A column x feeds both beginX and endX from one pipe, which keeps the segment
				// vertical for every row.
				NumericMapper xvalueMapper = null;
				NumericMapper xvalueBrokenMapper = null;
				if (xvalueVar instanceof NumericVectorVariable) {
					xvalueMapper = new ContinuousRangeToNumericMapper();
					if (!(xmap instanceof ContinuousRangeToNumericMap)) return false;
					((ContinuousRangeToNumericMapper)xvalueMapper).setMap((ContinuousRangeToNumericMap)xmap);
					((ContinuousRangeToNumericMapper)xvalueMapper).input.connectFrom(((NumericVariable)xvalueVar).value);
					if (xBrokenMap != null) {
						xvalueBrokenMapper = new ContinuousRangeToNumericMapper();
						((ContinuousRangeToNumericMapper)xvalueBrokenMapper).setMap(xBrokenMap);
						((ContinuousRangeToNumericMapper)xvalueBrokenMapper).input.connectFrom(((NumericVariable)xvalueVar).value);						
					}
				} 
				else {
					xvalueMapper = new StringToNumericMapper();
					((StringToNumericMapper)xvalueMapper).setMap((StringToNumericMap)xmap);
					((StringToNumericMapper)xvalueMapper).input.connectFrom(((StringVariable)xvalueVar).value);
				}
				// On a broken axis the broken-map mapper is used directly, so no discrete offset
				// is added.
				NumericPipe xOffsetPos =  (xvalueBrokenMapper == null) ? makeOffsetCalculator(xDiscreteOffsetValue, xvalueMapper) : xvalueBrokenMapper;
				xLine.beginX.connectFrom(xOffsetPos);
				xLine.endX.connectFrom(xOffsetPos);
				if (yvalueVar==null) {
					double yval = getMappedValue(ymap, yEncoder, yvalue);
					xLine.endY.setValue(yval + yDiscreteOffsetValue);
				} 
				else {
					NumericMapper yvalueMapper = null;
					if (yvalueVar instanceof NumericVectorVariable) {
						yvalueMapper = new ContinuousRangeToNumericMapper();
						if (!(ymap instanceof ContinuousRangeToNumericMap)) return false;
						((ContinuousRangeToNumericMapper)yvalueMapper).setMap((ContinuousRangeToNumericMap)ymap);
						((ContinuousRangeToNumericMapper)yvalueMapper).input.connectFrom(((NumericVariable)yvalueVar).value);

					} 
					else {
						yvalueMapper = new StringToNumericMapper();
						((StringToNumericMapper)yvalueMapper).setMap((StringToNumericMap)ymap);
						((StringToNumericMapper)yvalueMapper).input.connectFrom(((StringVariable)yvalueVar).value);
					}
					xLine.endY.connectFrom(makeOffsetCalculator(yDiscreteOffsetValue, yvalueMapper));
				}
				
				if (xAxis.equals("x")) {
					xLine.beginY.setValue( ((PositionEncoder)yEncoder).getLowerLimit() );
				}
				else {
					xLine.beginY.setValue( ((PositionEncoder)yEncoder).getUpperLimit() );
				}			
			}
			// Styling is applied after geometry; the color goes through applyDataTransparency, so
			// the overlay's data transparency affects the line.
			xLine.color.setValue(applyDataTransparency(lineStyle.getColor()));
			xLine.lineWidth.setValue( lineStyle.getWidth() );
			xLine.setStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
			xLine.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
		}
		
		// yLine is horizontal: beginY and endY share one y. It runs from the x axis limit at
		// beginX across to the point's x at endX.
		if (yLine != null) {
			if  (yvalueVar==null) {
				double yval = (yBrokenMap == null) ? getMappedValue(ymap, yvalue) : getMappedValue(yBrokenMap, yvalue);
				if (yBrokenMap != null) {
					if (isValueOutOfRange(yEncoder, ((Double)yvalue).doubleValue())) {
						return false;
					}
				}
				else {
					if (yval != yval) {
						return false;
					}
				}
				yLine.beginY.setValue(yval + yDiscreteOffsetValue);
				yLine.endY.setValue(yval + yDiscreteOffsetValue);
				if (xvalueVar==null) {
					double xval = getMappedValue(xmap, xEncoder, xvalue);
					yLine.endX.setValue(xval + xDiscreteOffsetValue);
				} 
				else {
					NumericMapper xvalueMapper = null;
					if (xvalueVar instanceof NumericVectorVariable) {
						xvalueMapper = new ContinuousRangeToNumericMapper();
						if (!(xmap instanceof ContinuousRangeToNumericMap)) return false;
						((ContinuousRangeToNumericMapper)xvalueMapper).setMap((ContinuousRangeToNumericMap)xmap);
						((ContinuousRangeToNumericMapper)xvalueMapper).input.connectFrom(((NumericVariable)xvalueVar).value);
					} 
					else {
						xvalueMapper = new StringToNumericMapper();
						((StringToNumericMapper)xvalueMapper).setMap((StringToNumericMap)xmap);
						((StringToNumericMapper)xvalueMapper).input.connectFrom(((StringVariable)xvalueVar).value);
					}
					yLine.endX.connectFrom(makeOffsetCalculator(xDiscreteOffsetValue, xvalueMapper));
				}
				// Starts at the lower x limit when the y axis is "y" and at the upper limit
				// otherwise.
				if (yAxis.equals("y")) {
					yLine.beginX.setValue( ((PositionEncoder)xEncoder).getLowerLimit() );
				}
				else {
					yLine.beginX.setValue( ((PositionEncoder)xEncoder).getUpperLimit() );
				}
			}
			else {
				NumericMapper yvalueMapper = null;
				NumericMapper yvalueBrokenMapper = null;
				if (yvalueVar instanceof NumericVectorVariable) {
					yvalueMapper = new ContinuousRangeToNumericMapper();
					if (!(ymap instanceof ContinuousRangeToNumericMap)) return false;
					((ContinuousRangeToNumericMapper)yvalueMapper).setMap((ContinuousRangeToNumericMap)ymap);
					((ContinuousRangeToNumericMapper)yvalueMapper).input.connectFrom(((NumericVariable)yvalueVar).value);
					if (yBrokenMap != null) {
						yvalueBrokenMapper = new ContinuousRangeToNumericMapper();
						((ContinuousRangeToNumericMapper)yvalueBrokenMapper).setMap(yBrokenMap);
						((ContinuousRangeToNumericMapper)yvalueBrokenMapper).input.connectFrom(((NumericVariable)yvalueVar).value);						
					}
				} 
				else {
					yvalueMapper = new StringToNumericMapper();
					((StringToNumericMapper)yvalueMapper).setMap((StringToNumericMap)ymap);
					((StringToNumericMapper)yvalueMapper).input.connectFrom(((StringVariable)yvalueVar).value);
				}
				// Same choice as for x: use the broken mapper when there is one, otherwise the
				// offset pipe.
				NumericPipe yOffsetPos =  (yvalueBrokenMapper == null) ? makeOffsetCalculator(yDiscreteOffsetValue, yvalueMapper) : yvalueBrokenMapper;
				yLine.beginY.connectFrom(yOffsetPos);
				yLine.endY.connectFrom(yOffsetPos);
				if (xvalueVar==null) {
					double xval = getMappedValue(xmap, xEncoder, xvalue);
					yLine.endX.setValue(xval + xDiscreteOffsetValue);
				} 
				else {
					NumericMapper xvalueMapper = null;
					if (xvalueVar instanceof NumericVectorVariable) {
						xvalueMapper = new ContinuousRangeToNumericMapper();
						if (!(xmap instanceof ContinuousRangeToNumericMap)) return false;
						((ContinuousRangeToNumericMapper)xvalueMapper).setMap((ContinuousRangeToNumericMap)xmap);
						((ContinuousRangeToNumericMapper)xvalueMapper).input.connectFrom(((NumericVariable)xvalueVar).value);
					} 
					else {
						xvalueMapper = new StringToNumericMapper();
						((StringToNumericMapper)xvalueMapper).setMap((StringToNumericMap)xmap);
						((StringToNumericMapper)xvalueMapper).input.connectFrom(((StringVariable)xvalueVar).value);
					}
					yLine.endX.connectFrom(makeOffsetCalculator(xDiscreteOffsetValue, xvalueMapper));
				}
				
				if (yAxis.equals("y")) {
					yLine.beginX.setValue( ((PositionEncoder)xEncoder).getLowerLimit() );
				}
				else {
					yLine.beginX.setValue( ((PositionEncoder)xEncoder).getUpperLimit() );
				}			

			}
			yLine.color.setValue(applyDataTransparency(lineStyle.getColor()));
			yLine.lineWidth.setValue(lineStyle.getWidth());
			yLine.setStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
			yLine.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
		}
		
		// A label exists when there is literal text or a label column. It is anchored at the end
		// of xLine, or of yLine when xLine is null, which is the point itself.
		if (labelString != null || labelVar != null) {
			label = new RasterLabel();
			networkRoot.addElement(label);

			label.color.setValue(labelStyle.getColor());
			label.fontName.setValue(labelStyle.getFont().getName());
			label.fontSize.setValue(labelStyle.getFont().getSize());
			label.fontStyle.setValue(labelStyle.getFont().getStyle());
			// Must run before the justification values are copied, since it overwrites them in
			// labelStyle.
			adjustLabelAlignment();
			label.horizontalJustification.setValue(labelStyle.getHorizontalJustification());
			label.verticalJustification.setValue(labelStyle.getVerticalJustification());
			if (model==null) {
				if (labelFormat!=null) {
					// A character format receives the raw string. Otherwise the text is parsed as
					// a Double first, and text that is not a number throws NumberFormatException.
					if (labelFormat.isCharacterFormat()) {
						label.string.setValue(labelFormat.format(labelString));
					} else {
						label.string.setValue(labelFormat.format(new Double(labelString)));
					}
				} else {
					label.string.setValue(labelString);
				}
				LineSegment line = xLine!=null? xLine :yLine;
				// Without a model the anchor is copied once as a value, so updateNetworkElements
				// has to move it when the axes change.
				label.transform.translateX.setValue(line.endX.getValue());
				label.transform.translateY.setValue(line.endY.getValue());
			} else {
				if (labelVar == null) {
					label.string.setValue(labelString);
				}
				else if (labelVar instanceof StringVectorVariable) {
					// A label column feeds formatted text per row; any variable that is not a
					// string vector is cast to a numeric vector.
					label.string.connectFrom(((StringVectorVariable)labelVar).formattedValue);
				}
				else {
					label.string.connectFrom(((NumericVectorVariable)labelVar).formattedValue);
				}
				LineSegment line = xLine!=null? xLine :yLine;
				// Connected rather than copied, so the label follows the line end for every row.
				label.transform.translateX.connectFrom(line.endX);
				label.transform.translateY.connectFrom(line.endY);
			}
		}
		needConnect = false;
		return true;
	}

	/**
	 * Grows the inner margin so a label at the point's corner fits. The width goes on the right
	 * when the y axis is "y" and on the left otherwise; the height goes on the top when the x axis
	 * is "x" and on the bottom otherwise. Each side only grows, through Math.max.
	 */
	public Insets getPreferredInnerMargin(){
		Insets pim =  super.getPreferredInnerMargin();
		if ( (labelString == null && labelVar == null )) return pim;
		
		FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
		int labelHeight = fm.getHeight() + StatGraph.getExtraPadding();
		int maxLabelLen = 0;
		if (labelVar != null) {
			// For a label column the longest value is measured as a run of "W" of that many
			// characters, so 4 characters are measured as the width of "WWWW" plus the extra
			// padding.
			int nChars = ScatterOverlay.getMaxStringLength(model, Roles.LABEL, null);
			StringBuffer sb = new StringBuffer(nChars);
			for (int i = 0; i < nChars; i++) sb = sb.append("W");
			maxLabelLen = fm.stringWidth(sb.toString());			
		}
		else {
			maxLabelLen = fm.stringWidth(labelString);
		}
		maxLabelLen += StatGraph.getExtraPadding();
		
		if ( yAxis.equals("y") ){
			pim.right = Math.max(pim.right, maxLabelLen);
		}else{
			pim.left = Math.max(pim.left, maxLabelLen);
		}		

		if ( xAxis.equals("x") ){
			pim.top = Math.max(pim.top, labelHeight);
		}else{
			pim.bottom = Math.max(pim.bottom, labelHeight);
		}
		return pim;
	}
	
	
	/**
	 * Returns the same value for both dimensions: twice the line width, so width 3 gives 6.0.
	 */
	public double getPreferredOffset(byte dimension) {
		double scale = lineStyle.getWidth();
		return (2.0 * scale);
	}

	/**
	 * Creates a fresh probe for tooltips and binds the x, y and label columns when a model is
	 * present. Without a model it just records the literal x and y in the probe.
	 */
	protected void connectVars() {
		probe = new Probe();
		probe.setTrimOn(true);
		if ( probeID != null ) probe.addString(probeIDLabel, "" + probeID);
		if (model!=null) {
			if (model.isAvailable(Roles.XVALUE)) {
				boolean numericX = model.getColumnClass( Roles.XVALUE ) == Double.class;		
				// A discrete axis reads the column as categories and a continuous one reads raw
				// values. A numeric column on a discrete axis also gets numericXVar, formatted
				// with the column format or else the default format.
				if (discreteX) {
					xvalueVar = connectCategory(Roles.XVALUE, missingCategoryOn);
				} 
				else {
					xvalueVar = connectRaw(Roles.XVALUE);
				}
				if (numericX && discreteX) {
					numericXVar = new NumericVectorVariable();
					numericXVar.connectFrom( model.getDoubleColumn( Roles.XVALUE ) );
					SASFormat fmt = ((ColumnMetadata)model.getColumnLabel( Roles.XVALUE )).getFormat();
					if (fmt==null) {
						fmt = DataModel.defaultFormat;
					}
					numericXVar.setFormat(new GTKFormat(fmt));
				}
				// Records whether the discrete x categories came from numbers, which decides
				// between ordinal and discrete ranges in updateXRange.
				if (discreteX) {
					numericDiscreteX = numericX;
					numericX = false;
				}
			} 
			else {
				xvalueVar = null;
			}
			if (model.isAvailable(Roles.YVALUE)) {
				boolean numericY = model.getColumnClass( Roles.YVALUE ) == Double.class;
				if (discreteY) {
					yvalueVar = connectCategory(Roles.YVALUE, missingCategoryOn);
				} 
				else {
					yvalueVar = connectRaw(Roles.YVALUE);
				}
				if (numericY && discreteY) {
					numericYVar = new NumericVectorVariable();
					numericYVar.connectFrom( model.getDoubleColumn( Roles.YVALUE ) );
					SASFormat fmt = ((ColumnMetadata)model.getColumnLabel( Roles.YVALUE )).getFormat();
					if (fmt==null) {
						fmt = DataModel.defaultFormat;
					}
					numericYVar.setFormat(new GTKFormat(fmt));
				}
				if (discreteY) {
					numericDiscreteY = numericY;
					numericY = false;
				}			
			} 
			else {
				yvalueVar = null;
			}

			if (model.isAvailable(Roles.LABEL)) {
				boolean numericLabel = model.getColumnClass( Roles.LABEL ) == Double.class;
				labelVar = connectCategory( Roles.LABEL, false);
			} 
			else {
				labelVar = null;
			}
			VariableProcessor vp = null;
			// A where expression filters rows; every bound variable, including the numeric copies,
			// is registered so that all of them are filtered together.
			if (model.whereExpression!=null) {
				vp  = new VariableProcessor();
				addVarToVP( vp, xvalueVar );
				addVarToVP( vp, yvalueVar );
				addVarToVP( vp, labelVar );
				addVarToVP( vp, numericXVar );
				addVarToVP( vp, numericYVar );
				addCRDWhereClause( vp );
			}

			// Tooltip rows are added whether or not vp exists; vp.init runs only after all
			// variables are registered.
			addTooltip(vp, "X");
			addTooltip(vp, "Y");

			if (vp!=null) {
				vp.init();
			}

		} 
		else {
			if ( xvalue instanceof String ) {
				probe.addString("X", (String)xvalue);
			}
			else {
				// A non-String literal is cast to Double, so any other type throws
				// ClassCastException here.
				probe.addString("X", DataModel.formatNumber((Double)xvalue));
			}

			if ( yvalue instanceof String ) {
				probe.addString("Y", (String)yvalue);
			}
			else {
				probe.addString("Y", DataModel.formatNumber((Double)yvalue));
			}
		}
	}
	
	/**
	 * Orders the map's input ends first, so a reversed map still clips. With inputs 10 and 0, min
	 * is 0 and max is 10, so 12 returns NaN and 4 is mapped.
	 */
	public static double getMappedValueWithClipping(ContinuousRangeToNumericMap map, double value) {
		double min = Math.min(map.getInputMin(), map.getInputMax());
		double max = Math.max(map.getInputMin(), map.getInputMax());
		double mapped = Double.NaN;
		if ((value < min) || (value > max)) {
			mapped = Double.NaN;
		}
		else {
			mapped = map.getValue(value);
		}
		return mapped;
	}
	
	/**
	 * Clips against the encoder's whole continuous input instead of the map's ends, because a
	 * broken map covers only part of that input.
	 */
	public static double getMappedValueWithClipping(ContinuousRangeToNumericMap map, BrokenPositionEncoder encoder, double value) {
		double min = ((ContinuousRange)encoder.getInput()).getMin();
		double max = ((ContinuousRange)encoder.getInput()).getMax();
		double mapped = Double.NaN;
		if ((value < min) || (value > max)) {
			mapped = Double.NaN;
		}
		else {
			mapped = map.getValue(value);
		}
		return mapped;
	}

	/**
	 * A category map takes the text: Doubles go through the trimmed default format and anything
	 * else through String.valueOf. An unknown category becomes NaN. Any other map is treated as
	 * continuous and clipped.
	 */
	private double getMappedValue(ValueMap map, Object obj) {
		double val = 0.0;
		if (map instanceof StringToNumericMap) {
			try {
				val = ((StringToNumericMap)map).getValue((obj instanceof Double)? DataModel.defaultFormat.format(obj).trim(): String.valueOf(obj));
			} catch (MissingValueException mve) {
				return Double.NaN;
			}
		} else {
		    // value is Double
			val = getMappedValueWithClipping((ContinuousRangeToNumericMap)map, ((Double)obj).doubleValue());
		}
		return val;
	}

	/**
	 * Uses the whole-range clipping only for broken encoders, and otherwise falls back to the
	 * plain lookup.
	 */
	private double getMappedValue(ValueMap map, Encoder encoder, Object obj) {
		if (!(encoder instanceof BrokenPositionEncoder)) {
			return getMappedValue(map, obj);
		}
		return getMappedValueWithClipping((ContinuousRangeToNumericMap)map, (BrokenPositionEncoder)encoder, ((Double)obj).doubleValue());
	}
	
	/**
	 * Only broken encoders are checked; for every other encoder this returns false, and the NaN
	 * test handles those.
	 */
	private boolean isValueOutOfRange(Encoder encoder, double value) {
		if (encoder instanceof BrokenPositionEncoder) {
			double min = ((ContinuousRange)encoder.getInput()).getMin();
			double max = ((ContinuousRange)encoder.getInput()).getMax();
			if ((value < min) || (value > max)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Offset equals discreteOffset times the category stride, and only on category maps. For
	 * example, 0.25 times a stride of 40 gives 10, or -10 on a reversed axis.
	 */
	private double getDiscreteOffsetValue(PositionEncoder pe) {
		if ( discreteOffset == 0.0 ) return 0.0;
		if ( pe.getValueMap() instanceof StringToNumericMap){
			StringToNumericMap stnm = ((StringToNumericMap)pe.getValueMap());
			double stride = stnm.getStrideValue();
			double val = (discreteOffset * stride);
			return pe.isReversed()? -val : val;
		}
		return 0.0;
	}
	

	/**
	 * Sets justification 0 when the y axis is "y" and 2 otherwise, and vertical justification 3
	 * when the x axis is "x" and 0 otherwise. These choices mirror the margin sides picked in
	 * getPreferredInnerMargin.
	 */
	private void adjustLabelAlignment() {
		if (yAxis.equals("y")) {
			labelStyle.setHorizontalJustification(0);
		} else {
			labelStyle.setHorizontalJustification(2);
		}
		if (xAxis.equals("x")) {
			labelStyle.setVerticalJustification(3);
		} else {
			labelStyle.setVerticalJustification(0);
		}
	}

	
	/**
	 * The legend accessors each describe one entry, drawn from lineStyle and labelled by
	 * legendLabel.
	 */
	public int[] getLineWidths() {
		int[] lw = new int[1];
		lw[0] = lineStyle.getWidth();
		return lw;
	}

	
	public Color[] getLineColors() {
		Color[] lc = new Color[1];
		lc[0] = applyDataTransparency(lineStyle);
		return lc;
	}

	
	public int[] getLinePatterns() {
		int[] lp = new int[1];
		lp[0] = lineStyle.getLinePattern();
		return lp;
	}

	
	public String[] getGroupValues() {
		String[] gv = new String[1];
		gv[0] = legendLabel;
		return gv;
	}

	
	public String[] getLineColorValues() {
		return getGroupValues();
	}

	
	public String[] getLinePatternValues() {
		return getGroupValues();
	}

	public int getDropType() {
		return dropType;
	}
	
	/**
	 * Takes effect only at the next rebuild. Segments built earlier are not cleared, so a segment
	 * left from the old type stays in the field.
	 */
	public void setDropType( int dropType ){
		this.dropType = dropType;
	}
	
	
	/**
	 * Indicates whether or not this Overlay is a computed overlay
	 * @return true if computed overlay, false otherwise
	 */
	public boolean isComputedOverlay(){
		return true;
	}
	
	
	/**
	 * Update the network elements of the DropLineOverlay
	 */
	public void updateNetworkElements(){
		// Refreshes only positions set from literal values after the axes change. Column-driven
		// ends are pipes and follow the maps by themselves. Unlike connectNetwork, this path does
		// no broken-map range check and no NaN check.
		ValueMap xmap = xEncoder.getValueMap();
		ValueMap ymap = yEncoder.getValueMap();
		
		double xDiscreteOffsetValue = getDiscreteOffsetValue((PositionEncoder)xEncoder);
		double yDiscreteOffsetValue = getDiscreteOffsetValue((PositionEncoder)yEncoder);
		// update the drop-to-x line segment
		if (xLine != null) {
			if (xvalueVar == null) {
				double xval = getMappedValue(xmap, xvalue);
				xLine.beginX.setValue(xval + xDiscreteOffsetValue);
				xLine.endX.setValue(xval + xDiscreteOffsetValue);
				if (yvalueVar == null) {
					double yval = getMappedValue(ymap, yvalue);
					xLine.endY.setValue(yval + yDiscreteOffsetValue);
				} 
			}
			else {
				if (yvalueVar == null) {
					double yval = getMappedValue(ymap, yvalue);
					xLine.endY.setValue(yval + yDiscreteOffsetValue);
				} 
			}
		}
		// update the drop-to-y line segment
		if (yLine != null) {
			if (yvalueVar == null) {
				double yval = getMappedValue(ymap, yvalue);
				yLine.beginY.setValue(yval + yDiscreteOffsetValue);
				yLine.endY.setValue(yval + yDiscreteOffsetValue);
				if (xvalueVar == null) {
					double xval = getMappedValue(xmap, xvalue);
					yLine.endX.setValue(xval + xDiscreteOffsetValue);
				} 
			}
			else {
				if (xvalueVar == null) {
					double xval = getMappedValue(xmap, xvalue);
					yLine.endX.setValue(xval + xDiscreteOffsetValue);
				} 
			}			
		}
		// update the label position
		if (labelString != null || labelVar != null) {
			// Moves the label to the new literal line end, matching the copied anchor set in
			// connectNetwork.
			LineSegment line = xLine != null? xLine : yLine;
			label.transform.translateX.setValue(line.endX.getValue());
			label.transform.translateY.setValue(line.endY.getValue());
		}
	} 	

	public double getDiscreteOffset() {
		return discreteOffset;
	}
	
	public void setDiscreteOffset( double discreteOffset ){
		this.discreteOffset = discreteOffset;
	}
	
	/**
	 * Registers the drop lines as rectangles the label placer should avoid. This happens only for
	 * a fully literal point, and only when labelProtected is set. Pixel y is flipped with
	 * yOutputRange minus the mapped value.
	 */
	public void addObstacles(LabelPlacementInterface lp, PointLabelLayout l, int yOutputRange) {
		if (!labelProtected) return;
		double xMin = 0.0;
		double xMax = 0.0;
		double yMin = 0.0;
		double yMax = 0.0;
		ValueMap xmap = (xEncoder != null)? xEncoder.getValueMap() : null;
		ValueMap ymap = (yEncoder != null)? yEncoder.getValueMap() : null;
		if (yLine != null) {
			if (yvalueVar == null) {
				double yval = getMappedValue(ymap, yvalue);
				if (xvalueVar == null) {
					double xval = getMappedValue(xmap, xvalue);
					xMin = ((PositionEncoder)xEncoder).getLowerLimit();
					xMax = xval;
					// With yOutputRange 400 and a mapped y of 150, the flipped top is 250. A width
					// of 3 shifts the top up by 3/2, which is 1 in integer division, so the
					// rectangle is 3 pixels tall starting at 249.
					yMin = yOutputRange - yval;
					Rectangle obstacle = new Rectangle((int)xMin, (int)yMin - lineStyle.getWidth()/2, (int)(xMax - xMin), lineStyle.getWidth());
					lp.addObstacle(obstacle);
				}
			}
		}
		if (xLine != null) {
			if (xvalueVar == null) {
				double xval = getMappedValue(xmap, xvalue);
				if (yvalueVar == null) {
					double yval = getMappedValue(ymap, yvalue);
					xMin = xval;
					yMin = yOutputRange - yval;
					// The vertical band runs from the point's flipped y down to the flipped lower
					// y limit, and is centered on x by half the line width.
					yMax = yOutputRange - ((PositionEncoder)yEncoder).getLowerLimit();
					Rectangle obstacle = new Rectangle((int)xMin - lineStyle.getWidth()/2, (int)yMin, lineStyle.getWidth(), (int)(yMax - yMin));
					lp.addObstacle(obstacle);
				}
			}
		}
	}
	
    /**
     * Without a model there is one point. With a model there is one per x value, or one per y
     * value when x is a literal, and DROP_TO_BOTH (2) doubles the count.
     */
    protected int getNumberOfDrawingElements() {
        // With a model and an x column of 5 values, num is 5, and DROP_TO_BOTH makes it 10.
        int num = (model == null)? 1 : (xvalueVar != null)? xvalueVar.getValueCount() : (yvalueVar != null)? yvalueVar.getValueCount() : 1;
        if (dropType == DROP_TO_BOTH) {
        	num *= 2;
        }
        return num;
    }
	
}
