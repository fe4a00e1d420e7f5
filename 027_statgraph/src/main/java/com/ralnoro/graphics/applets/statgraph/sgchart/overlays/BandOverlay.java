package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.VisibilityVariable;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.BandConnector;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.text.SASFormat;
import java.awt.Graphics;
import java.util.HashMap;

/**
 * Overlay that draws a band between upper and lower limit values. The yDirection flag picks which
 * axis takes its range from the limits and which from the plain x or y variable. Drawing is
 * rebuilt lazily: anything that changes the content sets needConnect, and the next draw rebuilds
 * the network.
 */
public class BandOverlay extends Overlay {

	public static final String RB_KEY = "BandOverlay.";
	
	/**
	* Line join types.
	*/
	public static final byte LINE = 0;
	public static final byte STEP_LEFT = 1;
	public static final byte STEP_RIGHT = 2;
	public static final byte STEP_CENTER = 3;

	//
	// Members holding the style settings, or default values.
	//

	protected boolean joinVisible = false;          
	protected LineAttrs joinStyle = new LineAttrs();      
	protected byte joinType = LINE;                 
	protected boolean stepJoinVisible = true;         
	protected FillAttrs fillStyle = new FillAttrs();     
	protected boolean fillOn = false;               
	protected boolean extreme;
	protected boolean tailOn = true;             
	protected boolean fillPatternOn = false;     
	protected FillPatternAttrs fillPatternStyle = new FillPatternAttrs();
	/**
	 * When true, dimension 2 is the union of the y limit ranges and dimension 1 is xRange. When
	 * false, dimension 1 is the union of the x limit ranges and dimension 2 is yRange.
	 */
	protected boolean yDirection;                    
	    
	/**
	* Ranges that hold the value ranges for the x- and y-dimensions.
	*/
	protected DataRange xRange = null;
	protected DataRange yRange = null;
	protected DataRange fillColorRange = null;
	protected DataRange lineColorRange = null;
	protected DataRange lineRange = null;
	protected DataRange xUpperLimitRange = null;
	protected DataRange yUpperLimitRange = null;
	protected DataRange xLowerLimitRange = null;
	protected DataRange yLowerLimitRange = null;
	protected DataRange fillPatternColorRange = null;
	protected DataRange fillPatternRange = null;

	/**
	* Encoder instances that rescale x and y position values.
	*/
	protected PositionEncoder xEncoder;
	protected PositionEncoder yEncoder;
	protected ColorEncoder fillColorEncoder;
	protected ColorEncoder lineColorEncoder;
	protected LineEncoder lineEncoder;
	protected FillPatternEncoder fillPatternEncoder;
	protected ColorEncoder fillPatternColorEncoder;

	//
	// Flags telling whether each variable is numeric.
	//

	private boolean numericX = true;
	private boolean numericY = true;
	private boolean numericFillColor = true;
	private boolean numericLineColor = true;
	private boolean numericLine = true;
	private boolean numericGroup = true;
	private boolean numericXUpper = true;
	private boolean numericXLower = true;
	private boolean numericYUpper = true;
	private boolean numericYLower = true;
	private boolean numericCurveUpperLabel = true;
	private boolean numericCurveLowerLabel = true;
	private double scale = 10;

	//
	// Model holder variables.
	//

	private Variable xvalueVar, yvalueVar, fillColorVar, lineVar,
			lineColorVar, xUpperLimitVar, xLowerLimitVar, yUpperLimitVar, yLowerLimitVar,
			groupVar, gIndexVar, curveUpperLabelVar, curveLowerLabelVar, 
			fillPatternVar, fillPatternColorVar;

	private NumericVectorVariable numericXVar, numericYVar;


	//
	// Members that concern constantized limits.
	//

	private double xUpperLimitValue = Double.NaN;
	private double xLowerLimitValue = Double.NaN;
	private double yUpperLimitValue = Double.NaN;
	private double yLowerLimitValue = Double.NaN;


	//
	// Graphical-related members.
	//

	private NetworkRoot networkRoot;
	protected NumericMapper xvalueMapper;
	protected NumericMapper yvalueMapper;

	//
	// Connection members.
	//

	private NumericVector nvx, nvy;
	private BandConnector bandConnector = null;

	//
	// Hiliting-related members.
	//

	public boolean selectable = true;      
	private Variable xvalueVar_hilite, yvalueVar_hilite, xUpperLimitVar_hilite,
			xLowerLimitVar_hilite, yUpperLimitVar_hilite, yLowerLimitVar_hilite;

	//
	// Various property objects that are used to customize the layout.
	//

	private ColorProperty lineColor = new ColorProperty();
	private ColorProperty fillColorP = new ColorProperty();
	private NumericProperty lineWidth = new NumericProperty();
	private IntegerProperty linePattern = new IntegerProperty();
	//
	// Curve label
	//

	protected String curveUpperLabelString;
	protected String curveLowerLabelString;
	protected TextStyle curveLabelStyle = new TextStyle();
	private int curveLabelLocation = 0;
	private int curveLabelPosition = 3;
	private IntegerVector curveLabelClosestAxis = null;
	private boolean useCurveLabelColor = false;
	private NetworkRoot networkRoot2;
	private CurveLabelLayout clLayout;
	
	private PointLabelLayout pclLayout;
	private Variable pointCurveLabelVar = null;
	private Variable pointCurveXVar = null;
	private Variable pointCurveYVar = null;
	private Variable pointCurveColorVar = null;
	private HashMap twoObservations = null;
	private RasterLabel pointCurveLabel = null;
	private int[] candidates = null;

	//
	// Connection order.
	//

	public static final int ORDER_BY_VALUES = 0;
	public static final int ORDER_BY_AXIS = 1;
	private int connectOrder = ORDER_BY_VALUES;

	private boolean labelProtected = false;


	public boolean isProtectedLine() {
		return labelProtected;
	}

	public void setProtectedLine(boolean b) {
		labelProtected = b;
	}

	public CurveLabelLayout getCurveLabelLayout() {
		return clLayout;
	}

	public void setCurveLabelLayout(CurveLabelLayout l) {
		clLayout = l;
	}

	public PointLabelLayout getPointCurveLabelLayout() {
		return pclLayout;
	}

	/**
	 * The argument must not be null, since it is used at once. This overlay becomes the obstacle
	 * source for the layout, and the layout gets a fresh visibility variable.
	 */
	public void setPointCurveLabelLayout(PointLabelLayout l) {
		pclLayout = l;
		pclLayout.setVisibleVariable(new VisibilityVariable());
		pclLayout.setObstaclesSource(this);
	}

	/**
	 * True if either curve label comes from a variable or from a fixed string.
	 */
	public boolean isCurveLabeled() {
		return curveUpperLabelVar != null || curveLowerLabelVar!=null 
			|| curveUpperLabelString != null || curveLowerLabelString != null;
	}

	public boolean isPointCurveLabeled() {
		return pointCurveLabelVar != null;
	}

	/**
	* Returns the curve label style structure, which is of type TextStyle.
	*/
	public TextStyle getCurveLabelStyle() {
		return curveLabelStyle;
	}

	/**
	* Sets the curve label style structure, which is of type TextStyle.
	*/
	public void setCurveLabelStyle(TextStyle curveLabelStyle) {
		this.curveLabelStyle = curveLabelStyle;
	}

	/**
	* Returns the curve upper label string.
	*/
	public String getCurveUpperLabelString() {
		return curveUpperLabelString;
	}

	/**
	* Sets the curve upper label string.
	*/
	public void setCurveUpperLabelString(String curveLabelString) {
		this.curveUpperLabelString = curveLabelString;
	}

	/**
	* Returns the curve lower label string.
	*/
	public String getCurveLowerLabelString() {
		return curveLowerLabelString;
	}

	/**
	* Sets the curve lower label string.
	*/
	public void setCurveLowerLabelString(String curveLabelString) {
		this.curveLowerLabelString = curveLabelString;
	}


	/**
	* Returns the curve label location.
	*/
	public int getCurveLabelLocation() {
		return curveLabelLocation;
	}

	/**
	* Sets the curve label location.
	*/
	public void setCurveLabelLocation(int curveLabelLocation) {
		this.curveLabelLocation = curveLabelLocation;
	}

	/**
	* Returns the curve label position.
	*/
	public int getCurveLabelPosition() {
		return curveLabelPosition;
	}

	/**
	* Sets the curve label position.
	*/
	public void setCurveLabelPosition(int curveLabelPosition) {
		this.curveLabelPosition = curveLabelPosition;
	}

	/**
	 * Set use curve label color
	 */
	public void setUseCurveLabelColor(boolean b) {
		this.useCurveLabelColor = b;
	}

	/**
	* Records the need to reconstruct the portlets that represent the content of this
	* BandOverlay instance.
	*/
	@Override
	public void reconnect() {
		needConnect = true;
	}

	//==========================================================================//
	// Methods that maintain the ranges that are associated with this object.
	//==========================================================================//

	protected void updateXRange() {

		DataRange newRange = null;
		DataRange oldRange = xRange;

		if (xvalueVar != null) {
			// Numeric variables are sized by their value count, discrete ones by their distinct
			// values. A count of zero leaves the range null.
			int num = numericX? xvalueVar.getValueCount(): xvalueVar.getUniqueValueCount();
			if (num > 0) {
				if (numericX)
					newRange = makeContinuousRange((NumericVariable)xvalueVar, (short)10, !xUnionAllPages);
				else {
					if (numericDiscreteX) {	    
						newRange = makeOrdinalRange((StringVariable)xvalueVar, num, numericXVar, (short)10, !xUnionAllPages);
					}
					else	newRange = makeDiscreteRange((StringVariable)xvalueVar, num, (short)10, !xUnionAllPages);
				}
				newRange.setLabel(xvalueVar.getLabel());
			}
			else {
				newRange = null;
			}
		}

		// Runs even when newRange is null, so the cleared state is formatted and reported too.
		setFormat( newRange, 10 );

		// An equal range keeps the existing instance, so listeners get the same object as old and
		// new when nothing really changed.
		if (newRange != null && newRange.equals(oldRange))
			newRange = oldRange;

		xRange = newRange;
		// The event fires on every update, including when the range is unchanged or cleared.
		fireRangeEvent((byte)1, oldRange, newRange);
	}

	protected void updateYRange() {

		DataRange newRange = null;
		DataRange oldRange = yRange;

		if (yvalueVar != null) {
			int num = numericY? yvalueVar.getValueCount(): yvalueVar.getUniqueValueCount();
			// A numeric y variable holding one missing value is treated as empty, so no y range is
			// built. X has no such check.
			if (num == 1 && numericY && yvalueVar.isMissing(0))
				num = 0;
			if (num > 0) {
				if (numericY)
					newRange = makeContinuousRange((NumericVariable)yvalueVar, (short)11, !yUnionAllPages);
				else {
					if(numericDiscreteY)
						newRange = makeOrdinalRange((StringVariable)yvalueVar, num, numericYVar, (short)11, !yUnionAllPages);
					else	newRange = makeDiscreteRange((StringVariable)yvalueVar, num, (short)11, !yUnionAllPages);
				}
				newRange.setLabel(yvalueVar.getLabel());
			}
			else
				newRange = null;
		}

		setFormat( newRange, 11 );

		if (newRange != null && newRange.equals(oldRange))
			newRange = oldRange;

		yRange = newRange;
		fireRangeEvent((byte)2, oldRange, newRange);
	}

	protected void updateFillColorRange() {

		DataRange newRange = null;
		DataRange oldRange = fillColorRange;

		if (fillColorVar != null) {
			int num = numericFillColor? fillColorVar.getValueCount(): fillColorVar.getUniqueValueCount();
			if (num > 0) {
				if (numericFillColor)
					newRange = makeContinuousRange((NumericVariable)fillColorVar);
				else
					newRange = makeDiscreteRange((StringVariable)fillColorVar, num);
				newRange.setLabel(fillColorVar.getLabel());
			}
			else
				newRange = null;
		}

		// Unlike the position ranges, these colour and line ranges are neither formatted nor
		// reused when equal. Every update installs the new instance.
		fillColorRange = newRange;
		fireRangeEvent((byte)4, oldRange, newRange);
	}

	protected void updateLineColorRange() {

		DataRange newRange = null;
		DataRange oldRange = lineColorRange;

		if (lineColorVar != null) {
			int num = numericLineColor? lineColorVar.getValueCount(): lineColorVar.getUniqueValueCount();
			if (num > 0) {
				if (numericLineColor)
					newRange = makeContinuousRange((NumericVariable)lineColorVar);
				else
					newRange = makeDiscreteRange((StringVariable)lineColorVar, num);
				newRange.setLabel(lineColorVar.getLabel());
			}
			else
				newRange = null;
		}

		lineColorRange = newRange;
		fireRangeEvent((byte)17, oldRange, newRange);
	}

	protected void updateLineRange() {

		DataRange newRange = null;
		DataRange oldRange = lineRange;

		if (lineVar != null) {
			int num = numericLine? lineVar.getValueCount(): lineVar.getUniqueValueCount();
			if (num > 0) {
				if (numericLine)
					newRange = makeContinuousRange((NumericVariable)lineVar);
				else
					newRange = makeDiscreteRange((StringVariable)lineVar, num);
				newRange.setLabel(lineVar.getLabel());
			}
			else
				newRange = null;
		}

		lineRange = newRange;
		fireRangeEvent((byte)15, oldRange, newRange);
	}
	
	protected void updateFillPatternColorRange() {

		DataRange newRange = null;
		DataRange oldRange = fillPatternColorRange;

		if (fillPatternColorVar != null) {
			// Fill pattern variables are always treated as discrete, whatever their type.
			int num = fillPatternColorVar.getUniqueValueCount();
			if (num > 0) {
					newRange = makeDiscreteRange((StringVariable)fillPatternColorVar, num);
				newRange.setLabel(fillPatternColorVar.getLabel());
			}
			else
				newRange = null;
		}

		fillPatternColorRange = newRange;
		fireRangeEvent((byte)22, oldRange, newRange);
	}
	
	protected void updateFillPatternRange() {

		DataRange newRange = null;
		DataRange oldRange = fillPatternRange;

		if (fillPatternVar != null) {
			int num = fillPatternVar.getUniqueValueCount();
			if (num > 0) {
				newRange = makeDiscreteRange((StringVariable)fillPatternVar, num);
				newRange.setLabel(fillPatternVar.getLabel());
			}
			else
				newRange = null;
		}

		fillPatternRange = newRange;
		fireRangeEvent((byte)21, oldRange, newRange);
	}

	protected void updateXUpperLimitRange() {

		DataRange newRange = null;
		DataRange oldRange = xUpperLimitRange;

		if (xUpperLimitVar != null) {
			int num = xUpperLimitVar.getValueCount();
			// If the variable is set but empty, the range stays null. The constant value is used
			// only when there is no variable at all.
			if (num > 0) {
				newRange = makeContinuousRange((NumericVariable)xUpperLimitVar, (short)32, !xUnionAllPages);
				newRange.setLabel(xUpperLimitVar.getLabel());
			}
		}
		else if (! Double.isNaN(xUpperLimitValue))
			newRange = new ContinuousRange(xUpperLimitValue, xUpperLimitValue);

		setFormat( newRange, 32 );

		if (newRange != null && newRange.equals(oldRange))
			newRange = oldRange;

		xUpperLimitRange = newRange;
		fireRangeEvent((byte)11, oldRange, newRange);
	}

	protected void updateXLowerLimitRange() {

		DataRange newRange = null;
		DataRange oldRange = xLowerLimitRange;

		if (xLowerLimitVar != null) {
			int num = xLowerLimitVar.getValueCount();
			if (num > 0) {
				newRange = makeContinuousRange((NumericVariable)xLowerLimitVar, (short)33, !xUnionAllPages);
				newRange.setLabel(xLowerLimitVar.getLabel());
			}
		}
		else if (!Double.isNaN(xLowerLimitValue))
			newRange = new ContinuousRange(xLowerLimitValue, xLowerLimitValue);

		setFormat(newRange, 33);

		if (newRange != null && newRange.equals(oldRange))
			newRange = oldRange;

		xLowerLimitRange = newRange;
		fireRangeEvent((byte)12, oldRange, newRange);
	}

	protected void updateYUpperLimitRange() {

		DataRange newRange = null;
		DataRange oldRange = yUpperLimitRange;

		if (yUpperLimitVar != null) {
			int num = yUpperLimitVar.getValueCount();
			if (num > 0) {
				newRange = makeContinuousRange((NumericVariable)yUpperLimitVar, (short)34, !yUnionAllPages);
				newRange.setLabel(yUpperLimitVar.getLabel());
			}
		}
		else if (!Double.isNaN(yUpperLimitValue))
			newRange = new ContinuousRange(yUpperLimitValue, yUpperLimitValue);

		setFormat( newRange, 34 );

		if (newRange != null && newRange.equals(oldRange))
			newRange = oldRange;

		yUpperLimitRange = newRange;
		fireRangeEvent((byte)13, oldRange, newRange);
	}

	protected void updateYLowerLimitRange() {

		DataRange newRange = null;
		DataRange oldRange = yLowerLimitRange;

		if (yLowerLimitVar != null) {
			int num = yLowerLimitVar.getValueCount();
			if (num > 0) {
				newRange = makeContinuousRange((NumericVariable)yLowerLimitVar, (short)35, !yUnionAllPages);
				newRange.setLabel(yLowerLimitVar.getLabel());
			}
		}
		else if (!Double.isNaN(yLowerLimitValue))
			newRange = new ContinuousRange(yLowerLimitValue, yLowerLimitValue);

		setFormat( newRange, 35 );

		if (newRange != null && newRange.equals(oldRange))
			newRange = oldRange;

		yLowerLimitRange = newRange;
		fireRangeEvent((byte)14, oldRange, newRange);

	}

	/**
	* Returns the requested range object.
	*/
	@Override
	public DataRange getDataRange(byte dimension) {
		
		ContinuousRange cr = null;

		switch (dimension) {	    
			case 1:                    
				if (yDirection)	    
					return xRange;    
				// Both limit ranges are needed. If either is missing this falls through to break
				// and returns null, not xRange.
				if ((xUpperLimitRange != null) && (xLowerLimitRange != null)) {
					// The cast relies on limit ranges always being built as continuous ranges,
					// which the update methods do. The bounds are copied into a new range so the
					// union below leaves xUpperLimitRange unchanged.
					double min = ((ContinuousRange)xUpperLimitRange).getMin();
					double max = ((ContinuousRange)xUpperLimitRange).getMax();
				    cr = new ContinuousRange(min, max);
					// For example, upper [10, 20] joined with lower [2, 8] gives [2, 20].
					cr.union(xLowerLimitRange);
					// Label and format come from the upper limit and fall back to the lower
					// limit's.
					String label = (xUpperLimitRange.getLabel() != null? xUpperLimitRange.getLabel() : xLowerLimitRange.getLabel());
					cr.setLabel(label);
					SASFormat format = (xUpperLimitRange.getFormat() != null? xUpperLimitRange.getFormat() : xLowerLimitRange.getFormat());
					cr.setFormat(format);
				    return cr;
				}
				break;
			case 2:                    
				if (!yDirection)	    
					return yRange;
				if ((yUpperLimitRange != null) && (yLowerLimitRange != null)) {
					double min = ((ContinuousRange)yUpperLimitRange).getMin();
					double max = ((ContinuousRange)yUpperLimitRange).getMax();
					cr = new ContinuousRange(min, max);
					cr.union(yLowerLimitRange);
					String label = (yUpperLimitRange.getLabel() != null? yUpperLimitRange.getLabel() : yLowerLimitRange.getLabel());
					cr.setLabel(label);
					SASFormat format = (yUpperLimitRange.getFormat() != null? yUpperLimitRange.getFormat() : yLowerLimitRange.getFormat());
					cr.setFormat(format);
					return cr;
				}
				break;
			// These codes match the event codes fired by the limit range updates: 11/12 for the x
			// upper and lower limits, 13/14 for the y upper and lower limits.
			case 11:                    
				return xUpperLimitRange;
			case 13:                    
				return yUpperLimitRange;
			case 12:                    
				return xLowerLimitRange;
			case 14:                    
				return yLowerLimitRange;
			case 4:                    
				return fillColorRange;
			case 15:                    
				return lineRange;
			case 17:                    
				return lineColorRange;
			}
		// Any dimension not listed, fill pattern ones included, has no range here.
		return null;
	}

	//==========================================================================//
	// Member methods that execute drawing and selecting.
	//==========================================================================//

	/**
	 * Sets the display channel by creating a new network root on it.
	 */
	@Override
	public void setChannel(Channel channel) {
		// Replaces the network root only. The unclipped root and needConnect are left as they are.
		networkRoot = new NetworkRoot(channel);
	}

	/**
	* Draw this object.
	*/
	@Override
	public void draw(Graphics g) {
		if (networkRoot == null)
			return;
		Channel channel = networkRoot.getChannel();
		// The network is connected lazily. If connecting fails, nothing is drawn this time.
		if (needConnect)
			if (!connectNetwork())
				return;
 		
		networkRoot.draw(channel, false);
	}

	/**
	* Draw this object without clipping
	*/
	@Override
	public void drawNoneClipped(Graphics g) {
		if (networkRoot2 == null)
			return;
		Channel channel = networkRoot2.getChannel();
		// Connecting also serves the unclipped root, which only exists once connectNetwork has
		// built it.
		if (needConnect)
			if (!connectNetwork())
				return;

		networkRoot2.draw(channel, false);
	}

	/**
	* Draw this object in selection mode.
	*/
	@Override
	public void select() {
		if (networkRoot == null)
			return;
		// Selection never triggers a connect. While a reconnect is pending it does nothing, so
		// picking only works on an already drawn network.
		if (needConnect)
			return;
		Channel channel = networkRoot.getChannel();
		networkRoot.draw(channel, true);
	}

	//==========================================================================//
	// Encoder set method.
	//==========================================================================//

	/**
	* Sets the encoder that is associated with the specified variable field.
	*/
	@Override
	public void setEncoder(byte dimension, Encoder encoder) {

		if (dimension == 1) {
			// instanceof is false for null, so a null encoder is ignored and the current one kept.
			// An encoder of the wrong type is ignored the same way.
			if (!(encoder instanceof PositionEncoder)) 
				return;
			// An equal encoder returns early and so does not force a reconnect.
			if (encoder != null && encoder.equals(xEncoder)) 
				return;
		    xEncoder = (PositionEncoder)encoder;
	    }
	    else if (dimension == 2) {
			if (!(encoder instanceof PositionEncoder)) 
				return;
			if (encoder != null && encoder.equals(yEncoder)) 
				return;
		    yEncoder = (PositionEncoder)encoder;
	    }
		else if (dimension == 4) {
			if (!(encoder instanceof ColorEncoder)) 
				return;
			if (encoder != null && encoder.equals(fillColorEncoder)) 
				return;
		    fillColorEncoder = (ColorEncoder)encoder;
	    }
		else if (dimension == 17) {
			if (!(encoder instanceof ColorEncoder)) 
				return;
			if (encoder != null && encoder.equals(lineColorEncoder)) 
				return;
		    lineColorEncoder = (ColorEncoder)encoder;
	    }
		
		else if (dimension == 15) {
			if (!(encoder instanceof LineEncoder)) 
				return;
			if (encoder != null && encoder.equals(lineEncoder)) 
				return;
			lineEncoder = (LineEncoder)encoder;
		}
		else if (dimension == 22) {
			if (!(encoder instanceof ColorEncoder)) 
				return;
			if (encoder != null && encoder.equals(fillPatternColorEncoder)) 
				return;
		    fillPatternColorEncoder = (ColorEncoder)encoder;
	    }
		else if (dimension == 21) {
			if (!(encoder instanceof FillPatternEncoder)) 
				return;
			if (encoder != null && encoder.equals(fillPatternEncoder)) 
				return;
			fillPatternEncoder = (FillPatternEncoder)encoder;
		}

		// Reached for any dimension not matched above as well, so an unknown dimension still
		// forces a reconnect.
		needConnect = true;
	}

	@Override
	public void setModel(CRD aModel) {       
		super.setModel(aModel);
		// Variables must be bound before the ranges are rebuilt, because every update reads them.
		// The limit ranges come last, and getDataRange unions them for the band axis.
		connectVars();
		updateXRange();
		updateYRange();
		updateFillColorRange();
		updateLineRange();
		updateLineColorRange();
		
		updateXUpperLimitRange();
		updateXLowerLimitRange();
		updateYUpperLimitRange();
		updateYLowerLimitRange();
	}

}
