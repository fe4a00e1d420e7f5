package com.ralnoro.graphics.common.attrmap;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.attrmap.DiscreteAttributeMap;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.Pipe;
import com.ralnoro.graphics.util.gtk.StringPipe;

import java.awt.Color;

/**

The DiscreteAttrMapper is the basic attribute mapper that is formed with a discrete attribute map.
It is used to establish symbol, line and fill settings for each grouping.

All of the convenience pipes in this class correspond to a GTK Pipe that is then used to set a component setting. For example, <code>DiscreteAttrMapper.fillColor</code>
is a ColorPipe that corresponds to the fill color setting for a component. The following pipes are included:
<table><tbody>
<tr><td valign="top">fillColor</td><td valign="top">The fill color to use.
<tr><td valign="top">markerColor</td><td valign="top">The marker color to use.
<tr><td valign="top">markerSymbol</td><td valign="top">The marker symbol to use.
<tr><td valign="top">markerSize</td><td valign="top">The marker size to use.
<tr><td valign="top">lineColor</td><td valign="top">The line color to use.
<tr><td valign="top">linePattern</td><td valign="top">The line pattern to use.
<tr><td valign="top">lineStipplePattern</td><td valign="top">The line stipple pattern to use.
<tr><td valign="top">lineStippleFactor</td><td valign="top">The line stipple factor to use.
<tr><td valign="top">lineThickness</td><td valign="top">The line thickness to use.
</tbody></table>

<p>Each pipe looks up the value of <code>variable</code> in the attribute map. If the map has no
matching attribute, the corresponding mapper or pipe, when set, is used instead.

@see	DiscreteAttributeMap
@see	StringPipe
*/

public class DiscreteAttrMapper extends AttrMapper
{

	/** The String-valued pipe used for mapping attributes from the attribute map.  A pipe
	is required to map discrete values to the attributes. This pipe should contain the
	discrete values you have included in your attribute map, but it may contain values as well
	that you have <i>not</i> included in the attribute map. In this case default attributes
	will be used. */
	public StringPipe variable;

	/* These are nonfinal implementations of the Pipes so that they can be modified by a client */
	public ColorMapper  fillColorMapper = null;
	public ColorMapper  lineColorMapper = null;
	/**
	 * linePatternMapper and linePatternPipe each feed three pipes: linePattern, lineStipplePattern
	 * and lineStippleFactor. Changing either field changes all three results.
	 */
	public NumericMapper linePatternMapper = null;
	public NumericMapper lineThicknessMapper = null;
	public ColorMapper  markerColorMapper = null;
	public NumericMapper markerSymbolMapper = null;
    public NumericMapper markerSizeMapper = null;
	/**
	 * These pipes are the last fallback, read only when the map gives no usable value and the
	 * matching mapper is null. Marker size and line thickness have no pipe fallback.
	 */
	public ColorPipe  fillColorPipe = null;
	public ColorPipe  lineColorPipe = null;
	public IntegerPipe linePatternPipe = null;
	public ColorPipe  markerColorPipe = null;
	public IntegerPipe markerSymbolPipe = null;

	/** the fillColor pipe based on the <code>variable</code> and the attribute map. */
	public final ColorPipe	fillColor		    = new FillColorPipe();
	/** the markerColor pipe based on the <code>variable</code> and the attribute map. */
	public final MarkerColorPipe markerColor	= new MarkerColorPipe();
	/** the markerSymbol pipe based on the <code>variable</code> and the attribute map. */
	public final MarkerSymbolPipe markerSymbol= new MarkerSymbolPipe();
    /** the markerSize pipe based on the <code>variable</code> and the attribute map. */
    public final MarkerSizePipe markerSize    = new MarkerSizePipe();
	/** the lineColor pipe based on the <code>variable</code> and the attribute map. */
	public final LineColorPipe lineColor      = new LineColorPipe();
	/** the linePattern pipe based on the <code>variable</code> and the attribute map. */
	public final LinePatternPipe linePattern  = new LinePatternPipe();
	/** the lineStipplePattern pipe based on the <code>variable</code> and the attribute map. */
	public final LineStipplePatternPipe lineStipplePattern  = new LineStipplePatternPipe();
	/** the lineStippleFactor pipe based on the <code>variable</code> and the attribute map. */
	public final LineStippleFactorPipe lineStippleFactor  = new LineStippleFactorPipe();
    /** the lineThickness pipe based on the <code>variable</code> and the attribute map. */
    public final LineThicknessPipe lineThickness= new LineThicknessPipe();

	private DiscreteAttributeMap attrMap;
	/**
	 * All three transparencies start at 0. Each is passed to applyTransparency only when the color
	 * comes from the attribute map; colors from mappers or pipes are returned without it.
	 */
	private double fillTransparency = 0, markerTransparency = 0, lineTransparency = 0;
	/**
	 * Off by default, so values are matched exactly, apart from the empty-value rule in fixValue.
	 */
	private boolean trimOn = false;

/**
Construct a DiscreteAttrMapper object specifying the attribute
map desired.

@param		attrMap		the mapping of values to attributes.
*/
	public DiscreteAttrMapper(DiscreteAttributeMap attrMap)
	{
		this.attrMap = attrMap;
	}

/**
Construct a <code>DiscreteAttrMapper</code> with a <code>null</code> map.
*/
	public DiscreteAttrMapper()
	{
		this(null);
	}

/**
The getAttrMap method returns the AttributeMap currently associated
with this instance.

@return   the AttributeMap associated with this object.
*/
	public DiscreteAttributeMap getAttrMap()
	{
		return attrMap;
	}

/**
The setAttrMap method sets the AttributeMap to be associated
with this object.

@param	 attrMap
	  the new AttributeMap to be associated with this object
*/
	public void setAttrMap(DiscreteAttributeMap attrMap)
	{
		this.attrMap = attrMap;
	}

/**
The isTrimOn method returns true if trimming is enabled.

@return <code>true</code> if trimming is enabled
@see    setTrimOn
*/
	public boolean isTrimOn() {
		return trimOn;
	}

/**
The setTrimOn method sets trimming on or off.  If
trimming is on, the variable's value is trimmed of leading
and trailing blanks before matching to map entries.

@param value  <code>true</code> to turn on trimming,
<code>false</code> to turn off trimming
@see    isTrimOn
 */
	public void setTrimOn(boolean value) {
        trimOn = value;
	}
	


/**
The getFillTransparency method returns the fill transparency associated 
with the attributes.

@return fill transparency
*/
    public double getFillTransparency()
    {
    	return fillTransparency;
    }

/**
The setFillTransparency method sets the fill transparency associated
with this attribute mapper object.

@param	 transparency
	  the new fill transparency value
*/
	public void setFillTransparency(double transparency)
	{
		fillTransparency = transparency;
	}
	
/**
The getMarkerTransparency method returns the marker transparency associated
with the attributes.

@return   the marker transparency level.
*/
	public double getMarkerTransparency()
	{
		return markerTransparency;
	}

/**
The setMarkerTransparency method sets the marker transparency level of the attributes associated
with this object.

@param	 transparency
	  the new transparency value, in the range 0 to 1.0
*/
	public void setMarkerTransparency(double transparency)
	{
		markerTransparency = transparency;
	}
	
/**
The getLineTransparency method returns the line transparency associated
with the attributes.

@return   the line transparency level.
*/
	public double getLineTransparency()
	{
		return lineTransparency;
	}

/**
The setLineTransparency method sets the line transparency level of the attributes associated
with this object.

@param	 transparency
	  the new transparency value, in the range 0 to 1.0
*/
	public void setLineTransparency(double transparency)
	{
		lineTransparency = transparency;
	}

/* The inner classes below implement the abstract methods of the GTK pipes 
*/

	private class FillAttrsPipe implements Pipe  {
		/**
		 * Formatter and init come from variable, so variable must be set before any of these pipes
		 * is formatted or initialized. Reset is not forwarded to variable.
		 */
		public Formatter getFormatter() { return variable.getFormatter();}
		public void init(AInitAction action) { variable.init(action); }
		public void reset(AResetAction action) { }

		/**
		 * Returns null when the value is missing, the map is null, or the map has no entry for the
		 * fixed value. A MissingValueException from variable is caught here, so the caller falls
		 * through to its mapper or pipe instead of failing.
		 */
		protected FillAttrs getFillAttrs(int i) {
			FillAttrs		result = null;
			String	value = null;
			try {
				value = variable.getValue(i);
				value = fixValue(value);
				if((attrMap != null) && (attrMap.get(value) != null)) { result = attrMap.get(value).getFillAttrs(); }
			} catch(MissingValueException e) {}
			return result;
		}

	}

	private class FillColorPipe extends FillAttrsPipe implements ColorPipe  {

		public Color getValue(int i) throws MissingValueException {

			// the attribute map comes first, then the mapper or pipe if defined
			FillAttrs fa = getFillAttrs(i);
			// A map entry wins only if it carries a color; an entry with a null color falls
			// through as if it were unmapped.
			if ((fa != null) && (fa.getColor() != null)) {
				return applyTransparency(fa.getColor(),fillTransparency);
			} else if (fillColorMapper != null) {
				// The mapper is initialized with a fresh AInitAction on every lookup, immediately
				// before each getValue call.
				fillColorMapper.init(new AInitAction());
				return fillColorMapper.getValue(i);
			} else if (fillColorPipe != null) {
				return fillColorPipe.getValue(i);
			} else {
				// No source gave a fill color for this row.
				return null;
			}
		}

	}

	private class MarkerAttrsPipe implements Pipe {
		public Formatter getFormatter() { return variable.getFormatter();}
		public void init(AInitAction action) { variable.init(action); }
		public void reset(AResetAction action) { }

		protected MarkerAttrs getMarkerAttrs(int i) {
			MarkerAttrs		result = null;
			String	value = null;
			try {
				value = variable.getValue(i);
				value = fixValue(value);
				if((attrMap != null) && (attrMap.get(value) != null)) { result = attrMap.get(value).getMarkerAttrs(); }
			} catch(MissingValueException e) {}
			return result;
		}

	}

	private class MarkerColorPipe extends MarkerAttrsPipe implements ColorPipe {

		public Color getValue(int i) throws MissingValueException {

			// the attribute map comes first, then the mapper or pipe if defined
			MarkerAttrs ma = getMarkerAttrs(i);
			if ((ma != null) && (ma.getColor() != null)) {
				return applyTransparency(ma.getColor(),markerTransparency);
			} else if (markerColorMapper != null) {
				markerColorMapper.init(new AInitAction());
				return markerColorMapper.getValue(i);
			} else if (markerColorPipe != null) {
				return markerColorPipe.getValue(i);
			} else {
				return null;
			}
		}

	}

	private class MarkerSymbolPipe extends MarkerAttrsPipe implements IntegerPipe  {

		public int getValue(int i) throws MissingValueException {

			// the attribute map comes first, then the mapper or pipe if defined
			MarkerAttrs ma = getMarkerAttrs(i);

			// A negative shape in the map counts as unset, the same as having no entry, so the
			// mapper and then the pipe are tried next.
			if ((ma != null) && (ma.getShape() >= 0)) {
				return ma.getShape();
			} else if (markerSymbolMapper != null) {
				markerSymbolMapper.init(new AInitAction());
				// The cast truncates the mapper's numeric result toward zero; for example, 2.9
				// becomes symbol 2.
				return (int) markerSymbolMapper.getValue(i);
			} else if (markerSymbolPipe != null) {
				return markerSymbolPipe.getValue(i);
			} else {
				// -1 is the "no value" result for every integer pipe in this class.
				return -1;
			}
		}

	}

    private class MarkerSizePipe extends MarkerAttrsPipe implements IntegerPipe  {

        public int getValue(int i) throws MissingValueException {

            // the attribute map comes first, then the mapper if defined
            MarkerAttrs ma = getMarkerAttrs(i);

            // Marker size falls back only to markerSizeMapper, because there is no marker size
            // pipe.
            if ((ma != null) && (ma.getSize() >= 0)) {
                return ma.getSize();
            } else if (markerSizeMapper != null) {
                markerSizeMapper.init(new AInitAction());
                return (int) markerSizeMapper.getValue(i);
            } else {
                return -1;
            }
        }

    }

	private class LineAttrsPipe implements Pipe  {
		public Formatter getFormatter() { return variable.getFormatter();}
		public void init(AInitAction action) { variable.init(action); }
		public void reset(AResetAction action) { }

		protected LineAttrs getLineAttrs(int i) {
			LineAttrs		result = null;
			String	value = null;
			try {
				value = variable.getValue(i);
				value = fixValue(value);
				if((attrMap != null) && (attrMap.get(value) != null)) { result = attrMap.get(value).getLineAttrs(); }
			} catch(MissingValueException e) {}
			return result;
		}

	}

	public class LineColorPipe extends LineAttrsPipe implements ColorPipe {

		public Color getValue(int i) throws MissingValueException {

			// the attribute map comes first, then the mapper or pipe if defined
			LineAttrs la = getLineAttrs(i);
			if ((la != null) && (la.getColor() != null)) {
				return applyTransparency(la.getColor(),lineTransparency);
			} else if (lineColorMapper != null) {
				lineColorMapper.init(new AInitAction());
				return lineColorMapper.getValue(i);
			} else if (lineColorPipe != null) {
				return lineColorPipe.getValue(i);
			} else {
				return null;
			}
		}

	}

	private class LinePatternPipe extends LineAttrsPipe implements IntegerPipe  {

		public int getValue(int i) throws MissingValueException {

			// the attribute map comes first, then the mapper or pipe if defined
			LineAttrs la = getLineAttrs(i);

			if ((la != null) && (la.getLinePattern() >= 0)) {
				return la.getLinePattern();
			} else if (linePatternMapper != null) {
				linePatternMapper.init(new AInitAction());
				return (int) linePatternMapper.getValue(i);
			} else if (linePatternPipe != null) {
				return linePatternPipe.getValue(i);
			} else {
				return -1;
			}
		}

	}

	private class LineStipplePatternPipe extends LineAttrsPipe implements IntegerPipe  {

		public int getValue(int i) throws MissingValueException {

			// the attribute map comes first, then the mapper or pipe if defined
			LineAttrs la = getLineAttrs(i);

			if ((la != null) && (la.getLinePattern() >= 0)) {
				// Stipple pattern and stipple factor are both derived from the line pattern, in
				// the same source order as LinePatternPipe. For a given row, all three therefore
				// come from the same source.
				return SASLinePatterns.getStipplePattern(la.getLinePattern());
			} else if (linePatternMapper != null) {
				linePatternMapper.init(new AInitAction());
				return SASLinePatterns.getStipplePattern( (int) linePatternMapper.getValue(i));
			} else if (linePatternPipe != null) {
				return SASLinePatterns.getStipplePattern(linePatternPipe.getValue(i));
			} else {
				// -1 is returned directly and is not passed to SASLinePatterns when no source
				// gives a pattern.
				return -1;
			}
		}

	}

	private class LineStippleFactorPipe extends LineAttrsPipe implements IntegerPipe  {

		public int getValue(int i) throws MissingValueException {

			// the attribute map comes first, then the mapper or pipe if defined
			LineAttrs la = getLineAttrs(i);

			if ((la != null) && (la.getLinePattern() >= 0)) {
				return SASLinePatterns.getStippleFactor(la.getLinePattern());
			} else if (linePatternMapper != null) {
				linePatternMapper.init(new AInitAction());
				return SASLinePatterns.getStippleFactor( (int) linePatternMapper.getValue(i));
			} else if (linePatternPipe != null) {
				return SASLinePatterns.getStippleFactor(linePatternPipe.getValue(i));
			} else {
				return -1;
			}
		}

	}

    private class LineThicknessPipe extends LineAttrsPipe implements IntegerPipe  {

        public int getValue(int i) throws MissingValueException {

            // the attribute map comes first, then the mapper if defined
            LineAttrs la = getLineAttrs(i);

            // A negative width in the map counts as unset, so lineThicknessMapper is tried next.
            if ((la != null) && (la.getWidth() >= 0)) {
                return la.getWidth();
            } else if (lineThicknessMapper != null) {
                lineThicknessMapper.init(new AInitAction());
                return (int) lineThicknessMapper.getValue(i);
            } else {
                return -1;
            }
        }

    }

/** Looks up the fillColor attribute based on the value in the attribute map
@param value The lookup value
@return The fill color
*/
	public Color getFillColor(String value)
	{
		// These lookup methods consult only the attribute map. They have no mapper or pipe
		// fallback and apply no transparency, so their results can differ from the pipes' results
		// for the same value.
		if ((attrMap == null) || (value == null)) {
			return null;
		} else {
			// The value goes through fixValue as in the pipes, so trimming and the empty-value
			// rule apply here as well.
			value = fixValue(value);
			FillAttrs fa = null;
			if(attrMap.get(value) != null) {
				fa = attrMap.get(value).getFillAttrs();
			}
			if ((fa != null) && (fa.getColor() != null)) return fa.getColor();
		}
		return null;
	}

/** Looks up the markerColor attribute based on the value in the attribute map
@param value The lookup value
@return The marker color
*/
	public Color getMarkerColor(String value)
	{
		if ((attrMap == null) || (value == null)) {
			return null;
		} else {
			value = fixValue(value);
			MarkerAttrs ma = null;
			if(attrMap.get(value) != null) {
				ma = attrMap.get(value).getMarkerAttrs();
			}
			if ((ma != null) && (ma.getColor() != null)) return ma.getColor();
		}
		return null;
	}

/** Looks up the markerSymbol attribute based on the value in the attribute map
@param value The lookup value
@return The marker symbol
*/
	public int getMarkerSymbol(String value)
	{
		if ((attrMap == null) || (value == null)) {
			return -1;
		} else {
			value = fixValue(value);
			MarkerAttrs ma = null;
			if(attrMap.get(value) != null) {
				ma = attrMap.get(value).getMarkerAttrs();
			}
			if ((ma != null) && (ma.getShape() >= 0)) return ma.getShape();
		}
		return -1;
	}

    /** Looks up the markerSize attribute based on the value in the attribute map
     @param value The lookup value
     @return The marker size
             */
    public int getMarkerSize(String value)
    {
        if ((attrMap == null) || (value == null)) {
            return -1;
        } else {
            value = fixValue(value);
            MarkerAttrs ma = null;
            if(attrMap.get(value) != null) {
                ma = attrMap.get(value).getMarkerAttrs();
            }
            if ((ma != null) && (ma.getSize() >= 0)) return ma.getSize();
        }
        return -1;
    }

/** Looks up the lineColor attribute based on the value in the attribute map
@param value The lookup value
@return The line color
*/
	public Color getLineColor(String value)
	{
		if ((attrMap == null) || (value == null)) {
			return null;
		} else {
			value = fixValue(value);
			LineAttrs la = null;
			if(attrMap.get(value) != null) {
				la = attrMap.get(value).getLineAttrs();
			}
			if ((la != null) && (la.getColor() != null)) return la.getColor();
		}
		return null;
	}

/** Looks up the line thickness attribute based on the value in the attribute map
@param value The lookup value
@return The thickness
*/
	public int getLineThickness(String value)
	{
		if ((attrMap == null) || (value == null)) {
			return -1;
		} else {
			value = fixValue(value);
			LineAttrs la = null;
			if(attrMap.get(value) != null) {
				la = attrMap.get(value).getLineAttrs();
			}
			if ((la != null) && (la.getWidth() >= 0)) return la.getWidth();
		}
		return -1;
	}

/** Looks up the linePattern attribute based on the value in the attribute map
@param value The lookup value
@return The line pattern
*/
	public int getLinePattern(String value)
	{
		if ((attrMap == null) || (value == null)) {
			return -1;
		} else {
			value = fixValue(value);
			LineAttrs la = null;
			if(attrMap.get(value) != null) {
				la = attrMap.get(value).getLineAttrs();
			}
			if ((la != null) && (la.getLinePattern() >= 0)) return la.getLinePattern();
		}
		return -1;
	}

/**
fixValue trims the value when trimming is on and replaces an empty
value with a single blank.
@param	value	the value to fix
@return the fixed value, or <code>null</code> if the value is <code>null</code>
*/
	private String fixValue (String value)
	{
		// Null passes through unchanged; the public lookups reject null before calling this.
		if(value == null) { return null; }
		// Trimming happens before the empty check. With trimming on, an all-blank value such as "
		// " becomes "" and then " ".
		if(trimOn) { value = value.trim(); }
		// An empty value is replaced by a single blank, so a map entry meant for empty values must
		// use " " as its key.
		if(value.equals("")) { value = " "; }
		return value;
	}
}
