package com.ralnoro.graphics.silk.scatter;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.ColorParse;

import java.awt.Color;
import java.awt.Image;

/**
 * Abstract base for scatter charts. Setters record changes in redrawRequired and rebuildRequired
 * instead of redrawing at once, and return false when they reject their input. Mapping a variable
 * to color, opacity or shape, or removing that mapping, is reported through roles.throwRoleEvent
 * so listeners can follow the role assignments.
 */
public abstract class ScatterObject implements GeometryInterface, PropertyInterface, RenderInterface, RoleInterface, ScatterInterface, UpdateInterface {
	
	/**
	 * When true, opacity changes are reported to listeners as transparency role changes.
	 */
	protected boolean invertOpacity;   // when true, the opacity role is reported as the transparency role
	/** When true, the continuous color ramp is fitted to the data range of the variable mapped to markerColor. */
	protected boolean colorRoleToMappedDataRange;
	
	/** Indicates something has happened that requires that this object be redrawn, but doesn't require subcomponents to be rebuilt */
	protected boolean redrawRequired;
	
	/** Indicates that something happened invalidating the objects geometry (and colors) such that they must be rebuilt from scratch */
	protected boolean rebuildRequired;
	
	protected int chartBorderLineWidth;
	/**
	 * A value above 1 blocks setting a marker color.
	 */
	protected int nRespVarsToShow;        // the number of response variables shown
	protected int defaultJoinStyle;    	  // set by setJoinLineStyle
	
    protected Color chartBorderColor;
    protected Color markerOutlineColor;
    /** null if the color hasn't been set explicitly.  In this case the join line color of the first group is used */
    protected Color areaFillColor;
    
    /** Either a variable id (String) that maps a color to each point, or a constant Color. */
	protected Object markerColor;
	protected Object markerOpacity;   // variable id (String) or null
	protected Object groupVariable;
	
	/** The shape: a variable id (String), a shape index (Integer) or a custom glyph (Image) */ 
	protected Object markerShape; 
	
	/** Attributes of the linear regression line */ 
	protected LineStyleInterface regressionLine;	
	
	/** The last custom glyph image set as the marker shape */
	protected Image lastGlyph; 

	/** Join line style per group */ 
	protected int[] joinStyle;
	protected DataFilterReadInterface dataFilter;
	protected ColorInterface clrRamp; // color ramp used when markerColor is a variable
	protected ColorInterface contRamp;// for markerColor if it is a continuous value
	protected Cardinal cardSpline;	  // created when the spline join style is chosen
	
	protected ScatterDefaults scatterDefaults;
	protected Roles roles;
	protected RoleEvent roleEvt;
	
	protected Color defaultMarkerColor = new Color(100, 100, 175);  // blueish
	protected Integer defaultMarkerShape = new Integer(5);
	/**
	 * Indexed by shape number, with englishShapeList in the same order. Both are used to look
	 * names up when a shape is set by name.
	 */
	protected String[] shapeList = null; // localized shape names
	protected String[] englishShapeList = null; // English shape names, in the same order as shapeList

 	/**
	 * Set the color of the markers.  This may be a String, indicating a role for
	 * the color of each point, a Color indicating the constant color for all the points.
	 */
	public boolean setMarkerColor(Object markerColorIn) {
		Color c = null;
		Object oldValue = this.markerColor;
		// A non-null color is refused while a group variable is set or more than one response is
		// shown. Null is always accepted and resets the color to defaultMarkerColor.
		if (markerColorIn != null && (groupVariable != null || nRespVarsToShow > 1 || !verifyMarkerColor(markerColorIn)))
			return false;	// can't set them for a line chart
		// a null color becomes the default value.
		if (markerColorIn == null)
			c = defaultMarkerColor;
		else if (markerColorIn instanceof String) {		
			// A string is tried first as a numeric variable id and only then as a color name. A
			// string that names a variable is therefore mapped, never parsed as a color.
			if (!this.verifyVariableId(markerColorIn, true)) {  // numeric variables only
				if ((c = ColorParse.getColorFromString((String)markerColorIn)) == null)  // it isn't a valid color string either
					return false;
			}
		} else if (markerColorIn instanceof Color) 
			c = (Color)markerColorIn;
		// A parsed color string is stored as a Color, so markerColor holds a String only when it
		// maps a variable, and the instanceof String tests below rely on that.
		if (c != null)
			this.markerColor = c;  // must be exactly a color
		else 
			this.markerColor = markerColorIn;
		// The only case that skips the rebuild is a constant color replacing a constant color with
		// a single response shown.
		if (!(oldValue instanceof Color) || (c == null) || (this.nRespVarsToShow > 1)) 
			this.rebuildRequired = true;
		// Resetting to the default returns here, before the ramp is selected or its range set. The
		// role event below is sent only when a variable mapping was removed.
		if (markerColorIn == null) {  
			this.redrawRequired = true;
			if (oldValue instanceof String && roles != null && roleEvt != null) {
				// roleEvt is one shared object reused by every notification, so each field is
				// assigned again before it is thrown; a field left out here would carry over the
				// value from the previous event.
				roleEvt.type = 3;
				roleEvt.role = 2;
				roleEvt.isAdjusting = false;
				roleEvt.rangeChangeEvent = false;
				roleEvt.newValue = null;
				roleEvt.oldValue = oldValue;
				roleEvt.source = this;
				roleEvt.dataSource = dataFilter == null ? null : dataFilter.getSource();
				roleEvt.target = null;
				roles.throwRoleEvent(roleEvt);  // notify GUI, that we are no longer mapping separate colors
			}
			return true;
		}
	
		// a color variable uses the continuous ramp and a single response
		if (this.markerColor instanceof String) {  
			this.clrRamp = this.contRamp; 
			if (this.nRespVarsToShow > 1) 
				this.nRespVarsToShow = 1;
		}
		// adjust colors for the range if this is the ramp being used for the color role
		if (colorRoleToMappedDataRange && contRamp != null && dataFilter != null && dataFilter instanceof DataFilterInfoInterface) 
			contRamp.setRange(((DataFilterInfoInterface)dataFilter).getMinimumValue(this.markerColor), 
					          ((DataFilterInfoInterface)dataFilter).getMaximumValue(this.markerColor)); 
		this.redrawRequired = true;
		// notify listeners that this set of markerColors is changing
		if (((markerColor instanceof String) || (oldValue instanceof String))
				&& roles != null && roleEvt != null) {
			roleEvt.type = 1;
			roleEvt.role = 2;
			roleEvt.isAdjusting = false;
			roleEvt.rangeChangeEvent = false;
			roleEvt.newValue = markerColor;
			roleEvt.oldValue = oldValue;
			roleEvt.source = this;
			roleEvt.dataSource = dataFilter == null ? null : dataFilter.getSource();
			roleEvt.target = null;
			roles.throwRoleEvent(roleEvt);  // notify GUI of the color mapping change
		}
		return true;			
	}
	
	/** 
	 * Set the opacity, either as a variable id or as a constant value.
	 */
	public boolean setMarkerOpacity(Object opacity) {
		boolean status = false;
		
		Object oldValue = this.markerOpacity;
		if (opacity == null) {
			this.markerOpacity = null;
			status = true;
		} else if (opacity instanceof String) {
			if (!this.verifyVariableId(opacity, true)) // numeric variables only
				return false;
			this.markerOpacity = opacity;
			status = true;
		} else {
			// Any value other than null or a variable id is handed to setOpacityValue, and its
			// result becomes the return value.
			status = setOpacityValue(opacity);
		}

		// A rebuild is needed only when opacity moves between having a value and having none.
		if (oldValue == null && this.markerOpacity != null)
			rebuildRequired = true;
		else if (oldValue != null && this.markerOpacity == null)
			rebuildRequired = true;
		if (((oldValue instanceof String) || (markerOpacity instanceof String))
				&& roles != null && roleEvt != null) {
			roleEvt.type = 1;
			// Under invertOpacity the change is reported as role 52, the id getRoleIntValue gives
			// the transparency names; otherwise it is role 11, the opacity id.
			roleEvt.role = invertOpacity ? 52 : 11;
			roleEvt.isAdjusting = false;
			roleEvt.rangeChangeEvent = false;
			roleEvt.newValue = markerOpacity instanceof String ? markerOpacity : null;
			roleEvt.oldValue = oldValue instanceof String ? oldValue : null;
			roleEvt.source = this;
			roleEvt.dataSource = dataFilter == null ? null : dataFilter.getSource();
			roleEvt.target = null;
			roles.throwRoleEvent(roleEvt);
		}
		
		return status;
	}
	
	/** 
	 * Gets the value of opacity.  If it is pointing to a variable (as opposed to a single value),
	 * the variable is returned
	 */
	public Object getMarkerOpacity() {
		// A mapped variable takes precedence over the constant opacity value.
		if (markerOpacity != null)
			return markerOpacity;
		return this.getOpacityValue();
	}

	/** 
	 * Same as getMarkerShape
	 */
	public Object getMarkerType() {
		return this.getMarkerShape();
	}
	
	/** 
	 * Gets the marker shape.  A variable id is returned as is; a custom glyph
	 * is reported as shape 7.
	 */
	public Object getMarkerShape() {
		// Indexes into shapeList and englishShapeList, so both must be set and hold an entry for
		// every shape index up to 7. A custom glyph is reported as index 7.
		if (markerShape instanceof String)
			return this.markerShape;
		else if (markerShape instanceof Image)
			return new SILKNumber(7, shapeList[7], englishShapeList[7]);
		// Any non-String, non-Image markerShape must be a Number here. A null shape would throw.
		int i = ((Number) this.markerShape).intValue();
		return new SILKNumber(i, shapeList[i], englishShapeList[i]);	
	}
	
	/** 
	 * Same as getMarkerShapeString
	 */
	public String getMarkerTypeString() {
		return this.getMarkerShapeString();
	}
	
	/** 
	 * Gets the String name of Marker Shape, or null if there is none.
	 */
	public String getMarkerShapeString() {
		Object o;
		if ((o = getMarkerShape()) == null)
			return null;

		return o.toString();
	}  

	/** 
	 * Calls setMarkerShape
	 */
	public boolean setMarkerType(Object type) {
		return setMarkerShape(type);	
	}
	
	/** 
	 * Sets the shape of the object(s): a variable id, a shape index from 0 to 7,
	 * a shape name or a custom glyph.  A shape name is matched against the localized
	 * names first and then against the English names. */				
	public boolean setMarkerShape(Object shape) {
		boolean found = false;
		boolean wasMapped = this.isMappedMarker(markerShape);
		String s = null;
		Object oldValue = markerShape;
		// Null only removes a variable mapping and restores defaultMarkerShape. When no variable
		// was mapped the call does nothing and returns false.
		if (shape == null) {
			if (wasMapped) {
				markerShape = defaultMarkerShape;
				rebuildRequired = true;
				if (roles != null && roleEvt != null) {
					roleEvt.type = 3;
					roleEvt.role = 18;
					roleEvt.isAdjusting = false;
					roleEvt.rangeChangeEvent = true;
					roleEvt.newValue = null;
					roleEvt.oldValue = oldValue;
					roleEvt.source = this;
					roleEvt.dataSource = dataFilter == null ? null : dataFilter.getSource();
					roleEvt.target = null;
					roles.throwRoleEvent(roleEvt);
				}
				return true;
			}
			return false;
		}
		if (shape instanceof String) {
			s = (String) shape;
			// A variable id is checked before the shape names, so a variable whose name matches a
			// shape name is mapped rather than used as that shape.
			if (verifyVariableId(s, false))  
				markerShape = s;
			else {
				if (shapeList == null && englishShapeList == null)
					return false;
				if (shapeList != null) {		
					int n = shapeList.length;			
					for (int i = 0; i < n; i++) {
						if (s.equalsIgnoreCase(shapeList[i])) {
							markerShape = new Integer(i);
							found = true;
							break;
						}
					}
				}
				// The English names are tried only when no localized name matched.
				if (!found && englishShapeList != null) {
					// nothing matched, so maybe we match a language-independent value
					int n = englishShapeList.length;			
					for (int i = 0; i < n; i++) {
						if (s.equalsIgnoreCase(englishShapeList[i])) {
							markerShape = new Integer(i);
							break;
						}
					}
				}
			}
		} else if (shape instanceof Image) {  // custom glyph
			// A glyph is also kept in lastGlyph, so getMarkerGlyph still returns it after the
			// shape changes again.
			markerShape = this.lastGlyph = (Image) shape;
		} else {
			if (!(shape instanceof Number))
				return false;
			int i = ((Number)shape).intValue();
			// Only shape indexes 0 to 7 are accepted, the same range that getMarkerShape reports.
			if (i < 0 || i > 7)
				return false;
			markerShape = new Integer(i);	
		}
		rebuildRequired = true;
		// An event is sent when shapes were mapped before or are mapped now. Type 1 reports the
		// new variable and type 3 the removal. Unlike the color event, shape events set
		// rangeChangeEvent.
		if ((wasMapped || isMappedMarker(markerShape))
				&& roles != null && roleEvt != null) {
			if (isMappedMarker(markerShape))
				roleEvt.type = 1;
			else
				roleEvt.type = 3;
			roleEvt.role = 18;
			roleEvt.isAdjusting = false;
			roleEvt.rangeChangeEvent = true;
			roleEvt.newValue = isMappedMarker(markerShape) ? markerShape : null;
			roleEvt.oldValue = wasMapped ? oldValue : null;
			roleEvt.source = this;
			roleEvt.dataSource = dataFilter == null ? null : dataFilter.getSource();
			roleEvt.target = null;
			roles.throwRoleEvent(roleEvt);  // notify GUI, that we may no longer be mapping shapes		
		}
		return true;
	} 

	/**
	 * Get the standard shape for each of the given values.
	 * @param values the data values to be combined with this properties rules
	 * that determine shape
	 * @return int[] the standard shapes that represent the given data values
	 * according to this properties rules.  Null if values is null or empty
	 */
	public int[] getShapeTypes(Object[] values) {
		int i;
		int n = 0; 
		int[] out = null;
		// Null or empty input returns null rather than an empty array.
		if (values != null && (n = values.length) > 0 && (out = new int[n]) != null) {
			for (i = 0; i < n; i++) {
				out[i] = this.getStandardMarkerShape(this.getMarkerMapping(values[i]));
			}
			return out; 
		}
		return null;
	}
	
	/**
	 * Get the filled state for each of the given shape values.
	 * @param values one value per dataPoint.  
	 * @return boolean one value per dataPoint, indicating whether the marker should be filled.
	 * Null if values is null or empty
	 */
	public boolean[] getShapeFills(Object[] values) {
		int i;
		int n = 0; 
		boolean[] out = null;
		if (values != null && (n = values.length) > 0 && (out = new boolean[n]) != null) {
			for (i = 0; i < n; i++) {
				out[i] = this.getMarkerFillMapping(values[i]);
			}
			return out; 
		}
		return null;
	}

	/** 
	 * Returns the last custom glyph image set as the marker shape
	 */
	public Image getMarkerGlyph() {
		return lastGlyph;
	}

	/** 
	 * Returns true if the current marker shape can be filled.  Mapped shapes
	 * return false.
	 */
	public boolean isFillableMarker() {
		// A mapped shape is never fillable as a whole, because fill is decided per value through
		// getShapeFills.
		if (isMappedMarker(markerShape))
			return false;  // fill is decided per mapped value
		return isFillableMarker(markerShape);

	}
	
	/** 
	 * Returns true if the given marker shape can be filled.
	 */
	protected boolean isFillableMarker(Object mkrShape) {
		if (mkrShape == null)
			return false;
		if (mkrShape instanceof Image)  	// custom glyphs are never filled
			return false;
		else if (mkrShape instanceof Number) {
			// Shapes 0, 4 and 7 have no fill area. Unknown indexes and other non-null objects
			// count as fillable.
			switch(((Number)mkrShape).intValue()) {
				case 0:
				case 4:
				case 7: return false;
				case 1:
				case 2:
				case 3:
				case 5:
				case 6: return true;
				default: break;
			}
		}
		return true; // all other shapes are fillable
	}
	
	/**
	 * Returns whether marker areas have been chosen to be filled(obeys the rules
	 * of isFillableMarker()).
	 */
	public boolean isMarkerFilled() {
		return scatterDefaults.fillShapes;
	}
	
	/**
	 * For marker shapes that can be filled, this determines whether they should be filled in.
	 * @param fill true if all fillable marker shapes should be filled in.  This does not affect
	 * whether a shape can be filled (isFillableMarker) just whether their fill area is visible
	 */
	public void setMarkerFilled(boolean fill) {
		scatterDefaults.fillShapes = fill;
		this.redrawRequired = true;
	}

	/** 
	 * Returns true if the current marker shape is drawn with an outline
	 */
	public boolean isOutlinedMarker() {
		return isOutlinedMarker(markerShape);
	}
	
	/** 
	 * Returns true if the given marker shape is drawn with an outline
	 */
	protected boolean isOutlinedMarker(Object mkrShape) {
		if (mkrShape == null)
			return false;
		if (mkrShape instanceof Image)  	// custom glyphs have no outline
			return false;
		else if (mkrShape instanceof Number) {
			// Only shapes 1, 2, 3, 5 and 6 are outlined among the indexes, while a non-Number,
			// non-Image shape such as a variable id counts as outlined.
			switch(((Number)mkrShape).intValue()) {
				case 1:
				case 2:
				case 3:
				case 5:
				case 6: return true;
				default: return false;
			}
		}
		return true;
	}

	/**
	 * Turns the markers on or off.
	 * @param on
	 */
	public void setMarkersOn(boolean on) {
		scatterDefaults.markersOn = on;
		redrawRequired = true;

	}
	
	/**
	 * Returns whether markers are on (the inverse of Marker off)
	 */
	public boolean areMarkersOn() {
		return isMarkerOn(-1);
	}
	
	/**
	 * Returns whether chart markers should have an outline
	 */
	public boolean areMarkerOutlinesOn() {
		return scatterDefaults.outlinesOn;
	}
	
	/**
	 * Turns the marker outlines on or off.  Together with fill and markersOn, this
	 * determines how the markerShape is drawn.
	 * @param on
	 */
	public void setMarkerOutlinesOn(boolean on) {
		this.redrawRequired = true;
		scatterDefaults.outlinesOn = on;
	}
	
	/** 
	 * Returns the color of the marker outlines
	 */
	public Color getMarkerOutlineColor() {
		return markerOutlineColor;
	}
	
	/** 
	 * Sets the color of the marker outlines, as a Color or a color string
	 */
	public boolean setMarkerOutlineColor(Object color) {
		Color c;		
		if (color == null)
			return false;
		if (color instanceof Color)
			markerOutlineColor = (Color) color;
		else if (color instanceof String) {
			if ((c = ColorParse.getColorFromString((String)color)) == null) 
				return false;
			markerOutlineColor = c;
		} else 
			return false;
		redrawRequired = true;
		return true;
	}
	
	/** 
	 * Get the join line style for a grouping.
	 * @param grpIdx a classification id for an object that determines it's style.
	 */
	public int getJoinLineStyle(Object grpIdx) {
		int idx = getJoinLineStyleIdIndex(grpIdx);
		return getJoinLineStyle(idx);
	}

	/** 
	 * Sets the default join line style, and sets the base line if needles
	 * are requested and the defaults ask for it.
	 * @param joinLineStyle a String or numeric indicating the join line style
	 */
	public boolean setJoinLineStyle(Object joinLineStyle) {
		int js;
		
		// Only the default style changes here. Per-group entries already in joinStyle keep their
		// styles.
		if ((js = getJoinLineStyleIntValue(joinLineStyle)) < 0) 
			return false;
		else
			defaultJoinStyle = js;
		// The Cardinal spline helper for style 6 is created once and reused. Style 5 may reset the
		// base line from the defaults instead.
		if (js == 6 && cardSpline == null)
			cardSpline = new Cardinal();
		else if (js == 5 && scatterDefaults.setDefaultBaseLineForNeedles)
			setBaseLineValue(new Double(scatterDefaults.needleDefaultBaseLine));
		rebuildRequired = true;
		redrawRequired = true;
		return true;
	} 

	/** 
	 * Sets the join line style for one grouping, or for all groupings when the id is
	 * null or -1.  Returns false if the id can't be matched.
	 * @param grpIdx the grouping id
	 * @param joinLineStyle a String or numeric indicating the join line style
	 */
	public boolean setJoinLineStyle(Object grpIdx, Object joinLineStyle) {
		int idx;
		int start = 0;
		int end = 0;
		int js = getJoinLineStyleIntValue(joinLineStyle);
		if (js < 0)
			return false;  // it must be one of the constants
		// A null id or -1 applies the style to every existing group entry and to the default. When
		// joinStyle is still null only the default changes.
		if (grpIdx == null || (grpIdx instanceof Number && ((Number)grpIdx).intValue() == -1)) {
			if (joinStyle != null)
				end = joinStyle.length;	
			defaultJoinStyle = js;
		} else { // value requested for just one trace
			if ((start = getJoinLineStyleIdIndex(grpIdx)) < 0)
				return false;
			end = start + 1;
			// growJoinLineStyles must leave joinStyle with at least end entries, since the loop
			// below writes joinStyle[start].
			if (!growJoinLineStyles(end))
				return false;
		}

		if (js == 6 && cardSpline == null)
			cardSpline = new Cardinal();
		for (idx = start; idx < end; idx++)
			joinStyle[idx] = js;
		rebuildRequired = true;
		redrawRequired = true;
		return true;
	}	

	/** 
	 * Get the default join line color.
	 */
	public Color getJoinLineColor() {
		return getJoinLineColor(-1);
	}	

	/** 
	 * Setter for the default join line color.
	 */
	public boolean setJoinLineColor(Object color) {
		return this.setJoinLine(color, -1);
	}
	
	/** 
	 * Get the default join line thickness
	 */
	public int getJoinLineThickness() {
		return getJoinLineThickness(-1);
	}
	
	/** 
	 * Setter for the thickness of the join line for all the data.
	 */
	public boolean setJoinLineThickness(int width) {
		return setJoinLine(new Integer(width), -1);
	}

	/** 
	 * Retrieves the line style for the requested grouping id.
	 */
	public LineStyleInterface getJoinLine(Object grpIdx) {
		return getJoinLine(getJoinLineStyleIdIndex(grpIdx));
	}

	/** 
	 * The property within an identified trace can be assigned to a variety of attribute
	 * types.  A boolean indicates whether to show it or not, a color (or its identification)
	 * indicate its color, a Number indicates how wide it should go, and a LineStyle
	 * allows the object to be completely replaced.  Otherwise, false is returned
	 */
	public boolean setJoinLine(Object grpIdx, Object attrib) {
		return setJoinLine(attrib, getJoinLineStyleIdIndex(grpIdx));
	}

	public LineStyleInterface getLinearRegressionLine() {
		// Created on first use so this getter never returns null, which setLinearRegressionLine
		// relies on.
		if (regressionLine == null)
			regressionLine = new LineAttrib(false, Color.red, 1);
		return regressionLine;
	}

	public boolean setLinearRegressionLine(Object attrib) {
		boolean status = false;
		LineStyleInterface ls = null;

		if (attrib == null)
			return false;
		if ((ls = getLinearRegressionLine()) == null)
			return false;
		if (attrib instanceof Boolean) {
			ls.setVisible(((Boolean)attrib).booleanValue());
			status = true;
		} else if (attrib instanceof Color || attrib instanceof String) { // String is a color name
			status = ls.setColor(attrib);			
		} else if (attrib instanceof Number) {
			status = ls.setWidth(((Number)attrib).intValue());
		} else if (attrib instanceof LineStyleInterface) {
			regressionLine = (LineStyleInterface) attrib;
			status = true;
		} else 
			return false;
		// A failed update leaves any earlier redraw request pending.
		redrawRequired = status || redrawRequired;
		rebuildRequired = status;
		return status;		
	}

	/**
	 * Determine whether a filled area should be displayed.
	 */
	public boolean isAreaFillOn() {
		return scatterDefaults.areaFillOn;
	}

	public void setAreaFillOn(boolean on) {
		// Area fill can be turned on only when verifyPoints(4) agrees. Otherwise the call leaves
		// the setting unchanged, with no error. Turning it off is always allowed.
		if (on && !this.verifyPoints(4))
			return;
		scatterDefaults.areaFillOn = on;
		redrawRequired = true;
	}
	
	public Color getAreaFillColor() {
		// With no explicit fill color the area follows the join line color of group 0, so it
		// changes whenever that color does.
		if (areaFillColor == null) 
			return getJoinLineColor(0);  // the join line color of the first grouping
		return areaFillColor;
	}
	
	/** 
	 * Returns true if the color is null, a Color or a String.
	 */
	protected boolean verifyAreaFillColor(Object color) {
		if (color == null || color instanceof Color || color instanceof String)
			return true;
		return false;
	}

	/** 
	 * Returns the role id for a role given as a number or as a role name.
	 * Returns -1 if the role can't be identified.
	 */
	public int getRoleIntValue(Object role) {
		String s;
		if (role == null) {
			return -1;
		} else if (role instanceof Number) {
			// A number is returned unchecked, even when it matches no role.
			return ((Number) role).intValue();
		} else if (!(role instanceof String))
			return -1;
		s = (String) role;		
		// Each localized role name is compared before its fixed alternatives, and the first branch
		// that matches decides. A String role needs roles to be non-null.
		if (roles.equalsRoleNLSName("ROLE_X", s) 
				|| s.equalsIgnoreCase("CATEGORY")
				|| s.equalsIgnoreCase("INDEPENDENT")
				|| s.equalsIgnoreCase("X")
				|| s.equalsIgnoreCase("HORIZONTAL")) {
			return 24;
		} else if (roles.equalsRoleNLSName("ROLE_Y", s) 
				|| s.startsWith("RESPONSE")
				|| s.startsWith("DEPENDENT")
				|| s.startsWith("response")
				|| s.startsWith("dependent")
				|| s.startsWith("Response")
				|| s.startsWith("Dependent")
				|| s.equalsIgnoreCase("Y")
				|| s.equalsIgnoreCase("VERTICAL")) {
			return 25;
		} else if (roles.equalsRoleNLSName("ROLE_TIP", s) 
				|| s.equalsIgnoreCase("TIP")) {
			return 22;
		} else if (roles.equalsRoleNLSName("ROLE_SIZE", s) 
				|| s.equalsIgnoreCase("MARKERSIZE")
				|| s.equalsIgnoreCase("SIZE")) {
			return 19;
		} else if (roles.equalsRoleNLSName("ROLE_COLOR", s) 
				|| s.equalsIgnoreCase("MARKERCOLOR") 
				|| s.equalsIgnoreCase("COLOR")) {
			return 2;
		} else if (roles.equalsRoleNLSName("ROLE_OPACITY", s) 
				|| s.equalsIgnoreCase("MARKEROPACITY") 
				|| s.equalsIgnoreCase("OPACITY")) {
			return 11;
		} else if (roles.equalsRoleNLSName("ROLE_TRANSPARENCY", s) 
				|| s.equalsIgnoreCase("MARKERTRANSPARENCY") 
				|| s.equalsIgnoreCase("TRANSPARENCY")) {
			return 52;
		} else if (roles.equalsRoleNLSName("ROLE_LABEL", s) 
				|| s.equalsIgnoreCase("MARKERLABEL") 
				|| s.equalsIgnoreCase("LABEL")) {
			return 8;
		} else if (roles.equalsRoleNLSName("ROLE_SHAPE", s)
				|| s.equalsIgnoreCase("MARKERSHAPE")
				|| s.equalsIgnoreCase("SHAPE")
				|| s.equals("MARKERTYPE")
				|| s.equals("TYPE")) {
			return 18;
		} else if (roles.equalsRoleNLSName("ROLE_GROUP", s)
				|| s.equalsIgnoreCase("GROUP")) {
			return 6;
		} else if (roles.equalsRoleNLSName("ROLE_URL", s)
				|| s.equalsIgnoreCase("URL")) {
			return 41;
		} else if (roles.equalsRoleNLSName("ROLE_GROUP_INDEX", s)
				|| s.equalsIgnoreCase("GROUP INDEX")) {
			return 7;
		} else if (roles.equalsRoleNLSName("ROLE_ERROR_LOW", s)
				|| s.equalsIgnoreCase("ERROR LOW")
				|| s.equalsIgnoreCase("LOW")) {
			return 4;
		} else if (roles.equalsRoleNLSName("ROLE_ERROR_HIGH", s)
				|| s.equalsIgnoreCase("ERROR HIGH")
				|| s.equalsIgnoreCase("HIGH")
				|| s.equalsIgnoreCase("ERROR")) {
			return 5;
		} else if (roles.equalsRoleNLSName("ROLE_BAND", s)
				|| s.equalsIgnoreCase("BAND")) {
			return 54;
		} else if (roles.equalsRoleNLSName("ROLE_UPPER_BAND", s)
				|| s.equalsIgnoreCase("UPPER BAND")) {
			return 56;
		} else if (roles.equalsRoleNLSName("ROLE_LOWER_BAND", s)
				|| s.equalsIgnoreCase("LOWER BAND")) {
			return 57;
		}
		return -1;
	}
	
	/** 
	 * Sets the color of the filled area, as a Color or a color string.  Null
	 * resets it to the join line color.
	 */
	public boolean setAreaFillColor(Object color) {
		Color c;

		// Unlike the outline and border colors, null is accepted here and resets the fill to
		// follow the join line color.
		if (!verifyAreaFillColor(color))
			return false;
		if (color == null)
			areaFillColor = null;
		else if (color instanceof Color)
			areaFillColor = (Color) color;
		else if (color instanceof String) {
			// An unparsable color string leaves the previous fill color in place.
			if ((c = ColorParse.getColorFromString((String)color)) == null)
				return false;
			areaFillColor = c;
		} else 
			return false;
		redrawRequired = true;
		return true;
	}
	
	/** 
	 * Returns a String array of the marker shapes associated to this type
	 */
	public String[] getMarkerTypes() {
		return this.getMarkerShapes();
	}
	
	/** 
	 * Returns a String array of the localized marker shape names.
	 */
	public String[] getMarkerShapes() {
		return shapeList;
	}
	  
	/**	
	 * Returns a boolean value representing the status of the chart border
	 */
	public boolean isChartBorderOn() {
		return scatterDefaults.chartBorderOn;
	}

	/**	
	 * Turns the chart border on or off
	 */
	public void setChartBorderOn(boolean on) {
		scatterDefaults.chartBorderOn = on;
	}
	
	/**	
	 * Returns the color of the chart border
	 */
	public Color getChartBorderColor() {
		return chartBorderColor;
	}
	
	/**	
	 * Sets the color of the chart border
	 */
	public boolean setChartBorderColor(Object color) {
		Color c;		
		if (color == null)
			return false;
		if (color instanceof Color)
			chartBorderColor = (Color) color;
		else if (color instanceof String) {
			if ((c = ColorParse.getColorFromString((String)color)) == null) 
				return false;
			chartBorderColor = c;
		} else 
			return false;
		return true;
	}

	/**	
	 * Returns the line width of the chart border
	 */
	public int getChartBorderLineWidth() {
		return chartBorderLineWidth;
	}

	/**	
	 * Sets the border to a new line width
	 */
	public boolean setChartBorderLineWidth(int newWidth) {
		// A width of zero or less is refused and the old width is kept.
		if (newWidth <= 0)
			return false;
		this.redrawRequired = true;
		chartBorderLineWidth = newWidth;
		return true;
	}

}
