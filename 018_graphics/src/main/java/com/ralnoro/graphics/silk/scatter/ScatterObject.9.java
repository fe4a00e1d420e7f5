package com.ralnoro.graphics.silk.scatter;

import com.ralnoro.graphics.silk.interfaces.AlphaInterface;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.CustomBaseLineValueInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.util.ColorParse;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.PropertyList;

import java.awt.Color;

public abstract class ScatterObject
	implements	GeometryInterface
			,PropertyInterface
			,RenderInterface
			,RoleInterface
			,ScatterInterface
			,UpdateInterface
{
	protected boolean				singleUse;				// Set if this object is only used for plotting
	protected boolean				haveErrorBars;			// Have any error bars been set?
	protected boolean				honorGraphed;			// Honor percent graphed?
	protected boolean				honorColors;			// Honor supplied colors?
	protected boolean				dataViewported;			// Data viewport defined?
	/**
	 * Setters that only affect appearance raise redrawRequired, while those that change which
	 * points or markers are built raise rebuildRequired.
	 */
	protected boolean				redrawRequired;			// Do we need a redraw, merely a repaint or nothing?
	protected boolean				ourDataChanged;			// Data modified internally?
	protected boolean				rebuildRequired;		// Must we rebuild?
	protected boolean				categoryIsCharacter;	// Is independent data character?
	protected boolean				responseIsCharacter;	// Is dependent data character?
	protected boolean				errorBarsFront;			// Should we draw the error bars on the top of the object?
	protected boolean				isBubblePlot;			// Are we drawing a bubble plot?
	protected boolean				simpleMarkers;			// Should we use simple circle markers?
	/**
	 * 1 is frequency, 2 is sum and 3 is mean.
	 */
	protected int					coalesceStatistic;		// Frequency, sum, or mean?
	protected double				minDrawX, minDrawY;		// Minimum values in the private viewport
	protected double				maxDrawX, maxDrawY;		// Maximum values in the private viewport
	protected double				coalesceDistance;		// How far apart points must be
	protected double				markerShadowSoftness;	// Softnest of marker shadows
	protected Color					markerShadowColor;		// Color of marker shadows.
	protected Object				markerColor;			// Marker color
	protected Object				markerOpacity;			// Marker opacity
	protected Object				groupVariable;			// The GROUP = variable
	protected Object				markerSize;				// Marker size
	protected Object				respErrorLow;			// Response variable holding lower limit for error bar
	protected Object				respErrorHigh;			// Response variable holding upper limit for error bar
	protected String				freqNLS;				// NLS Frequency
	protected String				sumNLS;					// NLS Sum
	protected String				meanNLS;				// NLS Mean
	protected LineStyleInterface	errorBarAttribs;		// The error bar attributes
	protected LineStyleInterface	baseLine;				// The base line drawing attributes
	/**
	 * Indexed by role slot: 0 is X, 1 is Y, 2 is marker size, 4 is marker opacity, and 5 and 6 are
	 * the low and high error variables.
	 */
	protected double []				dataMin,dataMax;		// Extrema of numeric data
	protected DataFilterReadInterface dataFilter;			// The data filter object (for numeric categories)
	protected ColorInterface		clrRamp;				// Color ramp currently in use
	protected ColorInterface		contRamp;				// Color ramps for continuous colors
	protected ColorInterface		disRamp;				// Color ramps for discrete colors
	protected AlphaInterface		alphaRamp;				// Alpha ramp
	protected PropertyList			pendingProperties;		// The linked list of pending properties
	protected ScatterDefaults		scatterDefaults;
	protected Roles					roles;
	protected RoleEvent				roleEvt;
	
	/**
	 * Also an Object[2] holding a custom value and its argument.
	 */
	protected Object 				baseLineValue;			// Custom base line value. Object, Double, or double[]
	protected Object []				catMinMax;				// If character category variable, the min/max categories
	protected Object []				respMinMax;				// If character response variable, the min/max categories

	protected Color 		defaultMarkerColor = new Color(100,100,175);	//  Default marker color if no other set

	
	
	public ColorInterface 	getColorRamp() {return clrRamp;}
	public ColorInterface 	getColorRamp(boolean atDiscrete) {return (atDiscrete ? disRamp : contRamp);}

	/**
	 * The continuous ramp is set first. A ramp that is not a ColorInterface fails there, so
	 * neither ramp changes.
	 */
	public boolean 			setColorRamp(Object ramp) {
		// Set the ramp as both the continuous and the discrete ramp
		if			(!setColorRamp(ramp,false)) return false;
		else if		(!setColorRamp(ramp,true )) return false;
		return true;
	}
	
	public boolean 			setColorRamp(Object ramp, boolean atDiscrete) {
		if (!(ramp instanceof ColorInterface)) return false;
		if (atDiscrete) disRamp		= (ColorInterface)ramp;
		else			contRamp	= (ColorInterface)ramp;
		
		// If it's the ramp we're currently using then we have to rebuild any colors
		if (((markerColor instanceof String) || (groupVariable != null)) && (clrRamp == ramp)) rebuildRequired = true;
		return true;
	}
	
	public AlphaInterface	getAlphaRamp() {return alphaRamp;}
	public boolean			setAlphaRamp(Object ramp) {
		if (!(ramp instanceof AlphaInterface)) return false;
		alphaRamp = (AlphaInterface)ramp;
		
		// If it's the ramp we're currently using then we have to rebuild any colors
		if (markerOpacity instanceof String) rebuildRequired = true;
		return true;
	}
	
	
	/**
	 * Get the default marker color to use when no other is given
	 * @return the default marker color to use
	 */
	public Color	 		getDefaultMarkerColor() {return defaultMarkerColor;}
	/**
	 * Set the default marker color to use when no other is given
	 * @param   c	the Color to use
	 * @return true if c set, false otherwise
	 */
	public boolean	 		setDefaultMarkerColor(Color c) {
		// Null is refused. A change here flags neither a redraw nor a rebuild.
		if (c == null) return false;
		defaultMarkerColor	 = c;
		return true;
	}
	/**
	 * Return one of the minimum or maximum values present in the object, that is the minimum or the maximum
	 * of X, Y, the marker size or the marker opacity.  Numeric values are returned as Double.
	 * @param   role the role of the variable: X, Category, Response, Y, MarkerSize, MarkerOpacity, etc
	 * @param   minmax "Min" for the minimum, anything else for the maximum
	 * @return the matching value in the data or null if not available.
	 */
	public Object	 getValue(String role, String minmax) {
		boolean		min		= false;
		int			which	= -1;
		Object 		out		= null;
		
		if ((role == null) || (minmax == null)) return null;
		if		(roles.equalsRoleNLSName("ROLE_X",role)			|| role.equalsIgnoreCase("Category")	|| role.equalsIgnoreCase("X")			|| role.equalsIgnoreCase("Horizontal")	|| role.equalsIgnoreCase("Independent"))				which = 0;
		else if	(roles.equalsRoleNLSName("ROLE_Y",role)			|| role.equalsIgnoreCase("Response")	|| role.equalsIgnoreCase("Y")			|| role.equalsIgnoreCase("Vertical")	|| role.equalsIgnoreCase("Dependent"))					which = 1;
		else if ((roles.equalsRoleNLSName("ROLE_SIZE",role)		|| role.equalsIgnoreCase("MarkerSize")	|| role.equalsIgnoreCase("Size"))		&& (markerSize  instanceof String))	which = 2;
		else if ((roles.equalsRoleNLSName("ROLE_OPACITY",role)	|| role.equalsIgnoreCase("MarkerOpacity")|| role.equalsIgnoreCase("Opacity"))	&& (markerOpacity instanceof String)) which = 4;
		
		// Only "Min" in any case selects the minimum. Every other string, including "Max" or a
		// misspelling, selects the maximum.
		if (minmax.equalsIgnoreCase("Min")) min = true;
		// Slots index dataMin/dataMax: 0 is X, 1 is Y, 2 is marker size and 4 is marker opacity. A
		// numeric X falls out of case 0 into case 1. The which == 1 test there keeps the character
		// response check away from X, and both then fall into the numeric lookup below.
		switch (which) {
		case 0:
			if (categoryIsCharacter) {
				if (catMinMax == null) return null;
				if (min) out = catMinMax[0]; else out = catMinMax[1];
				return out;
			}
			// fall through to numeric case
		case 1:
			if ((which == 1) && responseIsCharacter) {
				if (respMinMax == null) return null;
				if (min) out = respMinMax[0]; else out = respMinMax[1];
				return out;
			}
		case 2:
		case 4:
			if (min) 	out = new Double(dataMin[which]);
			else		out = new Double(dataMax[which]);
			break;
		default:return null;
		}
		return out;
	}
	
	public boolean  isCoalesceOn() {return scatterDefaults.coalesceOn;}
	public void 	setCoalesceOn(boolean on) {
		scatterDefaults.coalesceOn = on;
		// A NaN distance means none has been derived yet, so try again now. If the range is still
		// NaN, the distance stays NaN.
		if (Double.isNaN(coalesceDistance)) setCoalesceDistance(Double.NaN);
		rebuildRequired = true;
	}

	/**
	 * Return the smallest distance an observation must be from another before it is drawn.
	 * @return the smallest distance
	 */
	public double getCoalesceDistance() {return coalesceDistance;}
	/**
	 * Set the smallest distance an observation must be from another before it is drawn.
	 * NaN uses 5% of the coalesce range.
	 * @return true if distance is valid, false otherwise
	 */
	public boolean setCoalesceDistance(double distance) {
		// NaN means derive the distance as 5% of the coalesce range, so a range of 200 gives 10.
		// If the range itself is NaN, the call fails and the old distance is kept.
		if (Double.isNaN(distance)) {
			double range = getCoalesceRange();
			if (Double.isNaN(range)) return false;
			distance = range * .05;
		}
		// Zero is allowed, while negative and infinite distances are refused.
		if ((Double.isInfinite(distance)) || (distance < 0)) return false;
		coalesceDistance = distance;
		ourDataChanged = true;
		rebuildRequired = true;
		return true;
	}
	
	/**
	 * Return the current coalescing statistic. Without a marker size variable this is always frequency.
	 * @return the current coalescing statistic
	 */
	public String	 getCoalesceStatistic() {
		// Without a variable marker size there is nothing to sum or average, so only frequency
		// applies. Any stored code other than 2 or 3 reports frequency.
		if ((markerSize == null) || !(markerSize instanceof String)) return freqNLS;
		String s = freqNLS;
		switch (coalesceStatistic) {
		case 2:
			s = sumNLS;
			break;
		case 3:
			s = meanNLS;
			break;
		}
		return s;
	}
	/**
	 * Set the current coalescing statistic. Must be either 1==frequency, 2==sum, or 3==mean. Returns true if set, false otherwise.
	 * @param   stat the statistic, either as an Integer or String.
	 * @return true if set, false otherwise.
	 */
	public boolean 	setCoalesceStatistic(Object stat) {
		if (stat == null) return false;
		int i;
		if (stat instanceof String) {
			if ((((String)stat).equalsIgnoreCase("Frequency")) || (((String)stat).equalsIgnoreCase(freqNLS))) i = 1;
			else if ((((String)stat).equalsIgnoreCase("Sum")) || (((String)stat).equalsIgnoreCase(sumNLS))) i = 2;
			else if ((((String)stat).equalsIgnoreCase("Mean")) || (((String)stat).equalsIgnoreCase(meanNLS))) i = 3;
			else return false;
		} else if (stat instanceof Number) {
			// Numbers are truncated by intValue, so 2.9 becomes sum. Anything outside 1 to 3 is
			// refused by the switch below.
			i = ((Number)stat).intValue();
		} else return false;
		// A statistic is accepted only when the marker size is a variable name. With a constant or
		// no marker size, even frequency is refused and the current setting is kept.
		if (((i == 1) || (markerSize != null)) && (markerSize instanceof String)) {
			switch (i) {
			case 1:
			case 2:
			case 3:
				coalesceStatistic = i;
				break;
			default:
				return false;
			}
		}	
		else return false;
		rebuildRequired = true;
		return true;
	}

	/**
	 * Return whether marker shadows are drawn.
	 * @return true if marker shadows are on and a shadow color is set
	 */
	public boolean areMarkerShadowsOn() {return (scatterDefaults.markerShadowsOn && (markerShadowColor != null));}
	
	/**
	 * Set whether marker shadows should be drawn.
	 * @param  on true to display shadows, false to hide
	 */
	public void setMarkerShadowsOn(boolean on) {
		scatterDefaults.markerShadowsOn = on;
		redrawRequired = true;
	}

	/**
	 * Return the current softness of marker shadows
	 * @return the softness of marker shadows
	 */
	public double getMarkerShadowSoftness() {return markerShadowSoftness;}
	/**
	 * Set the current softness of marker shadows, valid values are between 0 and 1
	 * @param   soft the current softness of marker shadows
	 * @return true if set, false otherwise.
	 */
	public boolean setMarkerShadowSoftness(double soft) {
		// Both bounds are inclusive, so 0 and 1 are accepted.
		if ((Double.isInfinite(soft)) || (Double.isNaN(soft)) || (soft < 0) || (soft > 1)) return false;
		markerShadowSoftness = soft;
		redrawRequired = true;
		return true;
	}
	/**
	 * Return the distance in pixels shadows should be offset from the caller object.
	 * @return the marker shadow offset
	 */
	public int  getMarkerShadowOffset() {return scatterDefaults.markerShadowOffset;}
	
	/**
	 * Return the current color of marker shadows
	 * @return the color of marker shadows
	 */
	public Color getMarkerShadowColor() {return markerShadowColor;}
	/**
	 * Set the current color of marker shadows as either a Java Color or a color string.
	 * @param   color the current color of marker shadows
	 * @return true if set, false otherwise.
	 */
	public boolean setMarkerShadowColor(Object color) {
		if (color == null) return false;
		if (color instanceof Color) markerShadowColor = (Color)color;
		else if (color instanceof String) {
			Color c;
			// An unparseable color string fails and keeps the previous shadow color.
			if ((c = ColorParse.getColorFromString((String)color)) == null) return false;
			markerShadowColor = c;
		}
		else return false;
		redrawRequired			= true;
		return true;
	}
	/**
	 * Set the distnace in pixels shadows should be offset from the caller object.
	 * @param  off  the pixel offset of the shadow from the object.
	 */
	public boolean setMarkerShadowOffset(int off) {
		// Any offset is accepted, including zero and negative values.
		scatterDefaults.markerShadowOffset	= off;
		redrawRequired						= true;
		return true;
	}
	
	
	/**
	 * Set a private data viewport used only for drawing.  Any object outside this region will not be drawn.
	 * @param  xmin the lower x value in data space for the data viewport.  This value may be NaN
	 * @param  ymin the lower y value in data space for the data viewport.  This value may be NaN
	 * @param  xmax the upper x value in data space for the data viewport.  This value may be NaN
	 * @param  ymax the upper y value in data space for the data viewport.  This value may be NaN
	 * @return true if set, false if all values are NaN
	 */
	public boolean setDataViewport(double xmin, double ymin, double xmax, double ymax) {
		// Each NaN bound keeps its previous value, so callers can move one edge at a time. All
		// four NaN is refused and leaves dataViewported as it was.
		if (Double.isNaN(xmin) && Double.isNaN(ymin) && Double.isNaN(xmax) && Double.isNaN(ymax)) return false;
		if (!Double.isNaN(xmin)) minDrawX = xmin;
		if (!Double.isNaN(ymin)) minDrawY = ymin;
		if (!Double.isNaN(xmax)) maxDrawX = xmax;
		if (!Double.isNaN(ymax)) maxDrawY = ymax;
		dataViewported = true;
		return true;
	}
	
	/**
	 * Remove the private data viewport.
	 */
	public void clearDataViewport() {dataViewported = false;}
	
	public boolean isDataViewported() {return dataViewported;}
	
	/**
	 * Get and set the response variables that define error bars.
	 * @param which   which error variable to get/set. Can be one of ERROR(==HIGH),LOW, or HIGH
	 * @return   the response variable holding this error bar limit
	 */
	public Object 	getError(Object which) {
		int 		id = -1;
		Object		out = null;
		if (which == null) return null;
		if (which instanceof Number) id = ((Number)which).intValue();
		else if (which instanceof String) {
			if 		(roles.equalsRoleNLSName("ROLE_ERROR_LOW",(String)which) || ((String)which).equalsIgnoreCase("LOW") || ((String)which).equalsIgnoreCase("ERROR LOW"))	id = 1;
			else if (roles.equalsRoleNLSName("ROLE_ERROR_HIGH",(String)which) || ((String)which).equalsIgnoreCase("HIGH") || ((String)which).equalsIgnoreCase("ERROR HIGH") || ((String)which).equalsIgnoreCase("ERROR")) 	id = 2;
		}
		else return null;
		// Number ids 1 and 2 select low and high. Any other id or unrecognized string gives null.
		switch (id) {
		case 1:
			out = respErrorLow;
			break;
		case 2:
			out = respErrorHigh;
			break;
		default:
			break;
		}
		return out;
	}
	
	/**
	 * Get and set the response variables that define error bars.
	 * @param which   which error variable to get/set. Can be one of ERROR(==HIGH),LOW, or HIGH
	 * @param err   the response variable that holds the limit
	 */
	public boolean 	setError(Object which, Object err) {
		int 		id = -1;
		int			irole = 5;
		Object		oldVar = null;
		// The variable is checked before "which" is parsed, so a bad variable fails even when
		// "which" is also bad. Null skips the check and removes the limit.
		if ((err != null) && (verifyVariableId(err,true) == false)) return false;
		if ((err != null) && (dataFilter.isNumericVariable(err) == false)) return false;
		if (which == null) return false;
		if (which instanceof Number) id = ((Number)which).intValue();
		else if (which instanceof String) {
			// Unlike getError, only the English names are accepted here, not the localized role
			// names. An unrecognized string leaves id at -1 and fails in the switch.
			if (((String)which).equalsIgnoreCase("LOW") || ((String)which).equalsIgnoreCase("ERROR LOW")) id = 1;
			if (((String)which).equalsIgnoreCase("HIGH") || ((String)which).equalsIgnoreCase("ERROR HIGH") || ((String)which).equalsIgnoreCase("ERROR")) id = 2;
		}
		else return false;
		// Low maps to role 4 and extrema slot 5, and high maps to role 5 and slot 6. Resetting the
		// extrema to NaN forces them to be recomputed for the new variable.
		switch (id) {
		case 1:
			oldVar = respErrorLow;
			irole = 4;
			if (err == null) respErrorLow = null;
			else respErrorLow = dataFilter.getExactVariableId(err);
			dataMin[5] = dataMax[5] = Double.NaN;
			break;
		case 2:
			oldVar = respErrorHigh;
			irole = 5;
			if (err == null) respErrorHigh = null;
			else respErrorHigh = dataFilter.getExactVariableId(err);
			dataMin[6] = dataMax[6] = Double.NaN;
			break;
		default:
			return false;
		}
		// haveErrorBars stays true while either limit remains set.
		haveErrorBars = (respErrorLow != null) || (respErrorHigh != null);
		
		rebuildRequired = true;
		redrawRequired = true;
		
		// Throw a role event
		if ((roles != null) && (roleEvt != null)) {
			if (err == null) roleEvt.type = 3; else roleEvt.type = 1;
			roleEvt.role				= irole;
			roleEvt.isAdjusting			= false;
			roleEvt.rangeChangeEvent	= true;
			roleEvt.newValue			= err;
			roleEvt.oldValue			= oldVar;
			roleEvt.source				= this;
			roleEvt.dataSource			= (dataFilter == null ? null : dataFilter.getSource());
			roleEvt.target				= null;
			roles.throwRoleEvent(roleEvt);
		}
		return true;
	}
	
	/**
	 * Return the line attributes used to draw the error bars
	 * @return the error bar line attributes
	 */
	public LineStyleInterface getErrorBars() {
		// Created lazily as visible black lines of width 1.
		if (errorBarAttribs == null) {
			LineAttrib a = new LineAttrib(true,Color.black,1);
			if (a == null) return null;
			errorBarAttribs = a;
		}
		return errorBarAttribs;
	}
	
	/**
	 * Set the error bar line style.  A Boolean sets whether the error bars are visible, a Color or a String
	 * representing a color sets their color, and a Number sets their line width.
	 * @param  errs the error properties to set
	 * @return true if set, false otherwise
	 */
	public boolean	setErrorBars(Object errs) {
		// The attributes are created even when errs is null and the call then fails.
		errorBarAttribs = getErrorBars();
		if ((errorBarAttribs == null) || (errs == null)) return false;
		if (errs instanceof Boolean)	errorBarAttribs.setVisible((Boolean)errs);
		else if ((errs instanceof Color) || (errs instanceof String)) errorBarAttribs.setColor(errs);
		else if (errs instanceof Number)				errorBarAttribs.setWidth(((Number)errs).intValue());
		else															return false;
		redrawRequired = true;
		return true;
	}

	/**
	 * True if error bars should be drawn over the observation marker rather than below them.
	 * @return true if error bars should be drawn over the caller, false otherwise
	 */
	public boolean areErrorBarsInFront() {return errorBarsFront;}
	public void setErrorBarsInFront(boolean front) {
		errorBarsFront = front;
		redrawRequired = true;
	}

	/**
	 * Are we drawing the plot in "bubble" style where the markers get larger as the size gets larger?  Note that we
	 * do honor custom sizing whether theis flag is set or not.
	 * @return  returns true if we're drawing "bubble style" plots, false otherwise
	 */
	public boolean	isBubbleStylePlot() {return isBubblePlot;}
	
	/**
	 * If set to true, causes the caller to draw bubble plots. If true, marker shapes get progressively larger with progressively
	 * large marker sizes, are unfilled, and use the circle marker shape unless a shape role is set.
	 * Note that we do honor custom sizing whether or not this flag is set.
	 * @param  on set true for bubble plots, set false to disable
	 */
	public void setBubbleStylePlot(boolean on) {
		isBubblePlot = on;
		setMarkerFilled(!on);
		// An explicit shape role takes precedence over the circle bubble shape.
		if (getRole(RoleInterface.ROLE_SHAPE) == null) setMarkerShape("CIRCLE");
		TextStyleInterface ti = getLabelText();
		if (ti != null) ti.setJustification(0, 0);
		// With no opacity of its own, a variable marker size also drives transparency. This
		// happens whether bubbles are turned on or off.
		if ((markerOpacity == null) && (markerSize != null) && (markerSize instanceof String)) setRole(markerSize,RoleInterface.ROLE_TRANSPARENCY);
		// Bubble plots sort by size, largest first. Turning them off restores data order.
		if (on)	setSortOrder(RoleInterface.ROLE_SIZE, RoleInterface.ROLE_SORT_DESCENDING);
		else	setSortOrder(RoleInterface.ROLE_SIZE, RoleInterface.ROLE_SORT_DATA);
		rebuildRequired = true;
	}
	

	/**
	 * Return the maximum number of points to sort before checking whether the points are already
	 * in ascending order.  The purpose of this value is to avoid undue time spent sorting already
	 * ordered data.
	 * @return the maximum number of points to sort before checking for efficiency
	 */
	public int getSmartSortLimit() {return scatterDefaults.sortLimit;}
	
	/**
	 * Set the maximum number of points to sort before checking whether the points are already
	 * in ascending order.  The purpose of this value is to avoid undue time spent sorting already
	 * ordered data.
	 * @param  limit the maximum number of points to sort before checking for efficiency
	 * @return true if limit > 0, false otherwise
	 */
	public boolean setSmartSortLimit(int limit) {
		// Zero or negative limits are refused and leave the current limit in place.
		if (limit <= 0) return false;
		scatterDefaults.sortLimit = limit;
		rebuildRequired = true;
		return true;
	}

	public int getSortAlgorithm() {return scatterDefaults.sortAlgorithm;}
	
	public boolean setSortAlgorithm(int type) {
		// Only algorithm codes 0, 1 and 2 are accepted.
		switch (type) {
		case 0:
		case 1:
		case 2:
			break;
		default:
			return false;
		}
		scatterDefaults.sortAlgorithm = type;
		rebuildRequired = true;
		return true;
	}	
	
	/**
	 * Honor whether each value should be graphed or not?  To honor whether the "Graphed" value for an
	 * observation says to draw it or not, set this true.
	 * @return true if honoring Graphed value for an observation, false otherwise
	 */
	public boolean isGraphedHonored() {return honorGraphed;}
	/**
	 * Set whether the "Graphed" value should be honored when deciding whether to draw an observation.
	 * @param  honorit true if honoring Graphed value for an observation, false otherwise
	 */
	public void setGraphedHonored(boolean honorit) {
		honorGraphed	= honorit;
		rebuildRequired	= true;
	}

	/**
	 * Are we honoring user supplied colors?
	 * @return true if honoring user supplied colors
	 */
	public boolean isObsColorHonored() {return honorColors;}
	/**
	 * Set whether to honor user-supplied marker colors.  If true, then makes this object honor any supplied
	 * colors for each individual observation.
	 * @param  honorit true if honoring Color value for an observation, false otherwise
	 */
	public void setObsColorHonored(boolean honorit) {
		honorColors		= honorit;
		redrawRequired	= true;
	}

	/**
	 * Return whether this object is drawing all markers as circles.
	 * @return true if using simple markers, false otherwise
	 */
	public boolean isUsingSimpleMarkers() {return simpleMarkers;}
	/**
	 * Set whether to draw all markers as circles.
	 * @param  simple  true to draw all markers as circles, false otherwise
	 */
	public void setUseSimpleMarkers(boolean simple) {
		simpleMarkers	= simple;
		rebuildRequired	= true;
	}
	
	/**
	 * The id is turned into an index with getJoinLineStyleIdIndex before the indexed lookup.
	 */
	public MarkerStyleInterface getMarkers(Object i) {return getMarkers(getJoinLineStyleIdIndex(i));}
	public boolean      		setMarkers(Object i, Object m) {return setMarkers(getJoinLineStyleIdIndex(i),m);}

	public boolean 	getUsageMode(int type) {
		// Only mode 2 is recognized. Other modes read as false and are ignored when set.
		switch (type) {
		case 2:
			return singleUse;
		default:
		}
		return false;
	}
	public void 	setUsageMode(int type, boolean on) {
		switch (type) {
		case 2:
			singleUse = on;
			break;
		default:
		}
	}


	/**
	 * Return whether to skip missing categories
	 * @return true if skipping
	 */
	public boolean getSkipMiss() {return scatterDefaults.skipMiss;}
	
	/**
	 * set whether to skip drawing missing categories
	 * @param  skip true to skip missing chtegories, false otherwise
	 */
	public void setSkipMiss(boolean skip) {
		scatterDefaults.skipMiss	= skip;
		redrawRequired				= true;
	}

	/**
	 * Return the baseline value we're using.  For a scalar baseline it returns the Double value.  Otherwise it is
	 * a double[2] array, with the first value slope and the second y-intercept of the line in data space.
	 * @return the current base line value, either as a double[] or a Double object or null if none.
	 */
	public Object getBaseLineValue() {
		// A Number is returned as is. For any other stored form, including a custom value held in
		// an Object[], getBaseLineSlope and getBaseLineIntercept supply the slope and intercept.
		if (baseLineValue == null || baseLineValue instanceof Number) return baseLineValue;
		double []d = new double [2];
		if (d == null) return null;
		d[0] = getBaseLineSlope();
		d[1] = getBaseLineIntercept();
		return d;
	}

	/**
	 * Return the base line drawing attributes, creating invisible ones if none are set yet.
	 * @return the base line LineStyleInterface (which has extra methods such as setWidth(int))
	 */
	public LineStyleInterface getBaseLine() {
		// Created lazily as invisible with no color, so a base line only shows once it is made
		// visible.
		if (baseLine == null) baseLine = new LineAttrib(false,null,0);
		return baseLine;
	}
	
	/**
	 * Set the baseline attributes.  This may be set to a LineStyleInterface (which has extra methods such as setWidth(int))
	 * or null, Color, String representing the color, Boolean to set visibility, or a positive Number to set the line width.
	 * @param  l the line attributes
	 * @return true if set, false otherwise
	 */
	public boolean setBaseLine(Object l) {
		LineStyleInterface ls = getBaseLine();
		if (ls == null) return false;
		if ((l == null) || (l instanceof Color) || (l instanceof String)) {
			// Null clears the color rather than failing.
			if (l == null) ls.setColor(null);
			else if (l instanceof Color)	ls.setColor((Color)l);
			else {
				Color c;
				if ((c = ColorParse.getColorFromString((String)l)) == null) return false;
				ls.setColor(c);
			}
		} else if (l instanceof Boolean)							ls.setVisible((Boolean)l);
		else if ((l instanceof Number) && (((Number)l).intValue() > 0))	ls.setWidth(((Number)l).intValue());
		else if (l instanceof LineStyleInterface) {
			// A supplied style replaces the current attributes with a new LineAttrib built from
			// it.
			baseLine	= new LineAttrib((LineStyleInterface)l);
		}
		else return false;
		redrawRequired = true;
		return true;
	}
	/**
	 * Set the base line value effectively drawing the base line at either a uniform value when the input is a
	 * scalar, or at a line in data space when the input is a double[2] array, where the x-value is the linear slope
	 * and the y-value is the intercept in data space for the line that is drawn across the graph.
	 * @param  base either the scalar base line value or the linear slope and intercept of the line in data space
	 * @return true if set, false otherwise
	 */
	public boolean	setBaseLineValue(Object base) {
		// Clearing returns true without flagging a redraw.
		if (base == null) {
			baseLineValue = null;
			return true;
		}
		int type = Extract.getSourceType(base);
		int n = Extract.getNumberItems(base, type);
		if (n <= 0) return false;
		Object		o;
		double 		d;
		// One item is a scalar base line or a custom value with no argument. With two or more
		// items only the first two are used: {0.5, 10} draws y = 0.5x + 10 in data space, and a
		// custom value keeps the second item as its argument.
		switch (n) {
		case 1:
			if ((o = Extract.getObject(base,0,type)) instanceof CustomBaseLineValueInterface) {
				Object []temp;
				// Custom values are stored as an Object[2], with the custom object first and its
				// argument, or null, second.
				if ((temp = new Object [2]) == null) return false;
				temp[0] = o;
				temp[1] = null;
				baseLineValue = temp;
			} else {
				d = Extract.getNumeric(base, 0, type);
				if (Double.isNaN(d)) return false;
				baseLineValue = new Double(d);
			}
			break;
		default:
			if ((o = Extract.getObject(base,0,type)) instanceof CustomBaseLineValueInterface) {
				Object []temp;
				if ((temp = new Object [2]) == null) return false;
				temp[0] = o;
				temp[1] = Extract.getObject(base,1,type);
				baseLineValue = temp;
			} else {
				double []temp;
				if ((temp = new double [2]) == null) return false;
				d = Extract.getNumeric(base, 0, type);
				if (Double.isNaN(d)) return false;
				temp[0] = d;
				d = Extract.getNumeric(base, 1, type);
				if (Double.isNaN(d)) return false;
				temp[1] = d;
				baseLineValue = temp;
			}
			break;
		}
		redrawRequired = true;
		return true;
	}

	/**
	 * Returns true if marker outlines are to be autocolored, false  otherwise
	 * @return whether marker outlines are to be autocolored or not
	 */
	public boolean	areOutlinesAutoColored() {return false;}

	/**
	 * Set whether marker outlines are to be autcolored or not
	 * @return always false
	 */
	public boolean	setAutoColorOutlines(boolean auto) {return false;}


	/**
	 * Does this object support this property?
	 * @param id the property id value
	 * @return true if this property is supported
	 */
	public boolean  isPropertySupported(int id) {return handleProperty(id, null, false, true);}
	
	/**
	 * Is the indicated property pending for application?
	 * @param id the property id value
	 * @return true if this property is slated for update
	 */
	public boolean  isPropertyPending(int id) {
		if (pendingProperties == null) return false;
		return pendingProperties.isPending(id);
	}
		
		
	/**
	 * Get one of the object's current properties.
	 * @param idx the property to retrieve
	 * @return one of the object's properties
	 */
	public Object  getPropertyValue(int idx){return fetchProperty(idx);}
	
	/**
	 * Set a single scatter property.
	 * @param idx the property id value
	 * @param value the property value
	 * @return true if set successfully, false otherwise
	 */
	public boolean  setPropertyValue(int idx, Object value){return handleProperty(idx, value, false, false);}
	
	/**
	 * Return the number of currently pending properties to apply
	 * @return the number of pending properties values
	 */
	public int	getNumberPendingProperties() {
		if (pendingProperties == null) return 0;
		return pendingProperties.getNumberPending(null);
	}

	/**
	 * Apply any pending property changes to the object
	 * @return true if the object changed as a result of the applied settings
	 */
	public boolean applyPropertyChanges() {return applyPropertyChanges(null);}
	

}
