package com.ralnoro.graphics.common.attrmap;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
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
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.Pipe;
import com.ralnoro.graphics.util.gtk.StringPipe;

import java.awt.Color;
import java.util.Hashtable;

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
<tr><td valign="top">markerFillColor</td><td valign="top">The marker fill color to use.
<tr><td valign="top">textColor</td><td valign="top">The text color to use.
</tbody></table>

<p><code>lineThickness</code>, <code>markerSize</code> and <code>markerEdgeThickness</code> are
tables of named pipes: each user adds its own pipe with its own default (for example
<code>addLineThicknessPipe("outline", 2)</code>) and connects to <code>lineThickness.get("outline")</code>.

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
    public NumericPipe markerSizeMapper = null;
	public ColorMapper  markerFillColorMapper = null;
	public ColorMapper  textColorMapper = null;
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
    /** the markerSize pipes (MarkerSizePipe) by name, based on the <code>variable</code> and the attribute map. */
    public final Hashtable markerSize    = new Hashtable();
    /** the marker edge thickness pipes (MarkerEdgeThicknessPipe) by name, based on the <code>variable</code> and the attribute map. */
    public final Hashtable markerEdgeThickness = new Hashtable();
	/** the markerFillColor pipe based on the <code>variable</code> and the attribute map. */
	public final ColorPipe markerFillColor = new MarkerFillColorPipe();
	/** the textColor pipe based on the <code>variable</code> and the attribute map. */
	public final ColorPipe textColor = new TextColorPipe();
	/** the lineColor pipe based on the <code>variable</code> and the attribute map. */
	public final LineColorPipe lineColor      = new LineColorPipe();
	/** the linePattern pipe based on the <code>variable</code> and the attribute map. */
	public final LinePatternPipe linePattern  = new LinePatternPipe();
	/** the lineStipplePattern pipe based on the <code>variable</code> and the attribute map. */
	public final LineStipplePatternPipe lineStipplePattern  = new LineStipplePatternPipe();
	/** the lineStippleFactor pipe based on the <code>variable</code> and the attribute map. */
	public final LineStippleFactorPipe lineStippleFactor  = new LineStippleFactorPipe();
    /** the lineThickness pipes (LineThicknessPipe) by name, based on the <code>variable</code> and the attribute map. */
    public final Hashtable lineThickness= new Hashtable();

	private DiscreteAttributeMap attrMap;
	/**
	 * All transparencies start at 0. Each is passed to applyTransparency only when the color
	 * comes from the attribute map; colors from mappers or pipes are returned without it.
	 */
	private double fillTransparency = 0, markerTransparency = 0, lineTransparency = 0, textTransparency = 0;
	/**
	 * When on, the mapper's fill (marker) transparency is used for every color from the map; when
	 * off, a transparency the map gives a value (0 or more) is used for that value instead.
	 */
	private boolean useFillTransparency = false, useMarkerTransparency = false;
	/**
	 * Marker sizes and edge thicknesses from the map are multiplied by the DPI scale factor. With
	 * scaleMarkers on, marker sizes also shrink with the smaller of ratioW and ratioH (to the
	 * fourth root), never below minMarkerSize unless already smaller.
	 */
	private double dataDPIScaleFactor = 1;
	private boolean scaleMarkers = false;
	private int minMarkerSize = 5;
	private double ratioW = 1, ratioH = 1;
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

/**
The setTextTransparency method sets the text transparency level of the attributes associated
with this object.

@param	 transparency
	  the new transparency value, in the range 0 to 1.0
*/
	public void setTextTransparency(double transparency)
	{
		textTransparency = transparency;
	}

/**
The setUseFillTransparency method chooses whether the mapper's fill transparency is used for
every fill color from the map (<code>true</code>), or a transparency the map gives a value
takes its place (<code>false</code>).
*/
	public void setUseFillTransparency(boolean value)
	{
		useFillTransparency = value;
	}

/**
The setUseMarkerTransparency method does for marker colors what setUseFillTransparency does for
fill colors.
*/
	public void setUseMarkerTransparency(boolean value)
	{
		useMarkerTransparency = value;
	}

/**
The setDataDPIScaleFactor method sets the factor marker sizes and edge thicknesses from the map
are multiplied by.
*/
	public void setDataDPIScaleFactor(double factor)
	{
		dataDPIScaleFactor = factor;
	}

/**
The setScaleMarkers method turns the scaling of marker sizes from the map by the plot ratios on
or off.
@see setRatioW
@see setRatioH
@see setMinMarkerSize
*/
	public void setScaleMarkers(boolean value)
	{
		scaleMarkers = value;
	}

/** The smallest size marker scaling shrinks a marker to. */
	public void setMinMarkerSize(int size)
	{
		minMarkerSize = size;
	}

/** The ratio of the plot width to the component width, for marker scaling. */
	public void setRatioW(double ratio)
	{
		ratioW = ratio;
	}

/** The ratio of the plot height to the component height, for marker scaling. */
	public void setRatioH(double ratio)
	{
		ratioH = ratio;
	}

/**
The addLineThicknessPipe method adds a line thickness pipe under the given name: it gives the
thickness the map gives a value, else the thickness of <code>lineThicknessMapper</code>, else
<code>defaultThickness</code>.

@param	name	the name to get the pipe by from <code>lineThickness</code>
@param	defaultThickness	the thickness for values the map does not give one
*/
	public void addLineThicknessPipe(String name, int defaultThickness)
	{
		lineThickness.put(name, new LineThicknessPipe(defaultThickness));
	}

/**
The addMarkerSizePipe method adds a marker size pipe under the given name: it gives the size the
map gives a value (scaled), else the size of <code>markerSizeMapper</code>, else
<code>defaultSize</code>.

@param	name	the name to get the pipe by from <code>markerSize</code>
@param	defaultSize	the size for values the map does not give one
*/
	public void addMarkerSizePipe(String name, int defaultSize)
	{
		markerSize.put(name, new MarkerSizePipe(defaultSize));
	}

/**
The addMarkerEdgeThicknessPipe method adds a marker edge thickness pipe under the given name. The
thickness follows from the marker size and weight the map gives a value, or the defaults where it
gives none.

@param	name	the name to get the pipe by from <code>markerEdgeThickness</code>
@param	defaultSize	the (scaled) marker size for values the map gives no size
@param	defaultWeight	the marker weight for values the map gives no weight
*/
	public void addMarkerEdgeThicknessPipe(String name, int defaultSize, int defaultWeight)
	{
		addMarkerEdgeThicknessPipe(name, defaultSize, defaultWeight, false);
	}

/**
As above; with <code>useDefaultSize</code> the thickness always follows from
<code>defaultSize</code>, whatever size the map gives (the marker size is set apart from the map).
*/
	public void addMarkerEdgeThicknessPipe(String name, int defaultSize, int defaultWeight, boolean useDefaultSize)
	{
		markerEdgeThickness.put(name, new MarkerEdgeThicknessPipe(defaultSize, defaultWeight, useDefaultSize));
	}

/**
The getMaxMarkerSize method returns the largest marker size in the attribute map.

@return the largest size, or -1 if the map gives none
*/
	public int getMaxMarkerSize()
	{
		int max = -1;
		if (attrMap == null) return max;
		String[] values = attrMap.getAllValues();
		for (int i = 0; i < values.length; i++) {
			max = Math.max(max, getMarkerSize(values[i]));
		}
		return max;
	}

/**
The getMaxLineThickness method returns the largest line thickness in the attribute map.

@return the largest thickness, or -1 if the map gives none
*/
	public int getMaxLineThickness()
	{
		int max = -1;
		if (attrMap == null) return max;
		String[] values = attrMap.getAllValues();
		for (int i = 0; i < values.length; i++) {
			max = Math.max(max, getLineThickness(values[i]));
		}
		return max;
	}

/**
The init method initializes the <code>variable</code> and the mappers and pipes set on this
mapper before its pipes are read.
*/
	public void init(AInitAction action)
	{
		if (variable != null) variable.init(action);
		Pipe[] pipes = { fillColorMapper, lineColorMapper, linePatternMapper, lineThicknessMapper,
			markerColorMapper, markerSymbolMapper, markerSizeMapper, markerFillColorMapper, textColorMapper,
			fillColorPipe, lineColorPipe, linePatternPipe, markerColorPipe, markerSymbolPipe };
		for (int i = 0; i < pipes.length; i++) {
			if (pipes[i] != null) pipes[i].init(action);
		}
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
				double t = (!useFillTransparency && fa.getTransparency() >= 0) ? fa.getTransparency() : fillTransparency;
				return applyTransparency(fa.getColor(),t);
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
				return applyTransparency(ma.getColor(),markerTransparency(ma));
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

    public class MarkerSizePipe extends MarkerAttrsPipe implements IntegerPipe  {

        private int defaultSize = -1;

        public MarkerSizePipe(int defaultSize) {
            this.defaultSize = defaultSize;
        }

        public int getValue(int i) throws MissingValueException {

            // the attribute map comes first, then the mapper if defined
            MarkerAttrs ma = getMarkerAttrs(i);

            // Marker size falls back only to markerSizeMapper, because there is no marker size
            // pipe.
            if ((ma != null) && (ma.getSize() >= 0)) {
                return scaleMarkerSize(ma.getSize());
            } else if (markerSizeMapper != null) {
                markerSizeMapper.init(new AInitAction());
                return (int) markerSizeMapper.getValue(i);
            } else {
                return defaultSize;
            }
        }

    }

    /**
     * The edge thickness follows from marker size and weight as the marker edges of the charts
     * do: the size is taken back to unscaled units (size 7 is the base); weight 2 starts at 2,
     * other weights at 1, and markers past twice the base size (three times for weights other
     * than 1 and 2) get thicker edges. The result is scaled again and is never below 1.
     */
    public class MarkerEdgeThicknessPipe extends MarkerAttrsPipe implements IntegerPipe  {

        private int defaultSize, defaultWeight;
        private boolean useDefaultSize;

        public MarkerEdgeThicknessPipe(int defaultSize, int defaultWeight, boolean useDefaultSize) {
            this.defaultSize = defaultSize;
            this.defaultWeight = defaultWeight;
            this.useDefaultSize = useDefaultSize;
        }

        public int getValue(int i) throws MissingValueException {
            MarkerAttrs ma = getMarkerAttrs(i);
            int size = defaultSize;
            int weight = defaultWeight;
            if (ma != null) {
                if (!useDefaultSize && ma.getSize() >= 0) size = scaleMarkerSize(ma.getSize());
                if (ma.getWeight() >= 0) weight = ma.getWeight();
            }
            double ratio = size / dataDPIScaleFactor / 7;
            double width;
            if (weight == 2) {
                width = ratio <= 2.0 ? 2.0 : 2.0 + Math.pow(ratio - 2.0, 0.7);
            } else if (weight == 1) {
                width = ratio <= 2.0 ? 1.0 : 1.0 + Math.pow(ratio - 2.0, 0.65);
            } else {
                width = ratio <= 3.0 ? 1.0 : 1.0 + Math.pow(ratio - 3.0, 0.5);
            }
            return (int) Math.max(1, width * dataDPIScaleFactor);
        }

    }

	private class MarkerFillColorPipe extends FillAttrsPipe implements ColorPipe {

		public Color getValue(int i) throws MissingValueException {

			// the fill color of the map with the marker transparency, then the mapper if defined
			FillAttrs fa = getFillAttrs(i);
			if ((fa != null) && (fa.getColor() != null)) {
				MarkerAttrs ma = null;
				try {
					String value = fixValue(variable.getValue(i));
					if (attrMap.get(value) != null) ma = attrMap.get(value).getMarkerAttrs();
				} catch(MissingValueException e) {}
				return applyTransparency(fa.getColor(),markerTransparency(ma));
			} else if (markerFillColorMapper != null) {
				markerFillColorMapper.init(new AInitAction());
				return markerFillColorMapper.getValue(i);
			} else {
				return null;
			}
		}

	}

	private class TextColorPipe extends FillAttrsPipe implements ColorPipe {

		public Color getValue(int i) throws MissingValueException {

			// the attribute map comes first, then the mapper if defined
			TextAttrs ta = null;
			try {
				String value = fixValue(variable.getValue(i));
				if ((attrMap != null) && (attrMap.get(value) != null)) ta = attrMap.get(value).getTextAttrs();
			} catch(MissingValueException e) {}
			if ((ta != null) && (ta.getColor() != null)) {
				return applyTransparency(ta.getColor(),textTransparency);
			} else if (textColorMapper != null) {
				textColorMapper.init(new AInitAction());
				return textColorMapper.getValue(i);
			} else {
				return null;
			}
		}

	}

	/**
	 * The marker transparency for a color from the map: the map's own for the value unless
	 * useMarkerTransparency is on or the map gives none.
	 */
	private double markerTransparency(MarkerAttrs ma) {
		if (!useMarkerTransparency && (ma != null) && (ma.getTransparency() >= 0)) return ma.getTransparency();
		return markerTransparency;
	}

	/**
	 * A marker size from the map, multiplied by the DPI scale factor and, with scaleMarkers on,
	 * shrunk with the plot: 12 at a smaller ratio of 0.5 gives (int)(12 * 0.84 + 0.5) = 10.
	 */
	private int scaleMarkerSize(int size) {
		size = (int) Math.round(size * dataDPIScaleFactor);
		if (scaleMarkers) {
			int newSize = (int) (size * Math.pow(Math.min(ratioW, ratioH), 0.25) + 0.5);
			size = Math.min(size, Math.max(minMarkerSize, newSize));
		}
		return size;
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

    public class LineThicknessPipe extends LineAttrsPipe implements IntegerPipe  {

        private int defaultThickness = -1;

        public LineThicknessPipe(int defaultThickness) {
            this.defaultThickness = defaultThickness;
        }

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
                return defaultThickness;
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

/** Looks up the marker transparency based on the value in the attribute map
@param value The lookup value
@return The marker transparency, or -1 if the map gives none
*/
	public double getMarkerTransparency(String value)
	{
		if ((attrMap == null) || (value == null)) {
			return -1;
		} else {
			value = fixValue(value);
			MarkerAttrs ma = null;
			if(attrMap.get(value) != null) {
				ma = attrMap.get(value).getMarkerAttrs();
			}
			if ((ma != null) && (ma.getTransparency() >= 0)) return ma.getTransparency();
		}
		return -1;
	}

/** Looks up the marker weight attribute based on the value in the attribute map
@param value The lookup value
@return The marker weight
*/
	public int getMarkerWeight(String value)
	{
		if ((attrMap == null) || (value == null)) {
			return -1;
		} else {
			value = fixValue(value);
			MarkerAttrs ma = null;
			if(attrMap.get(value) != null) {
				ma = attrMap.get(value).getMarkerAttrs();
			}
			if ((ma != null) && (ma.getWeight() >= 0)) return ma.getWeight();
		}
		return -1;
	}

/** Looks up the text color attribute based on the value in the attribute map
@param value The lookup value
@return The text color
*/
	public Color getTextColor(String value)
	{
		if ((attrMap == null) || (value == null)) {
			return null;
		} else {
			value = fixValue(value);
			TextAttrs ta = null;
			if(attrMap.get(value) != null) {
				ta = attrMap.get(value).getTextAttrs();
			}
			if ((ta != null) && (ta.getColor() != null)) return ta.getColor();
		}
		return null;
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
