/*
 * Backs a box-plot element in a graph designer, tying a BoxOverlay that draws the plot to the XML
 * element (elem) that stores its options and to the column-role mappings (getCRD) that feed it
 * data. Most appearance getters and setters act on one part of the box, chosen by editingState:
 * outline, connect line, mean, median, whisker or outliers. A setter changes the overlay's live
 * style, writes or removes the matching attribute in that part's option bundle, and then redraws.
 * Mapping a group variable makes color, line, pattern and marker come from the group encoders
 * unless a bundle sets them explicitly. toGTLCode turns a stored element back into a boxplot
 * statement.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BoxOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface;
import com.ralnoro.graphics.sg.interfaces.FillStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.LineStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.MarkerStyleElementInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerBoxInterface;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.ValueMap;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import org.w3c.dom.Element;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;

public class BoxComponent extends PlotComponent implements DesignerBoxInterface, DefaultAreaInterface,
		FillStyleElementInterface, LineStyleElementInterface, DefaultMarkerInterface, MarkerStyleElementInterface {

	/**
	 * Orientation values passed to the overlay; setOrientation writes "vertical" only for VERTICAL
	 * and "horizontal" for any other value.
	 */
	public static final int VERTICAL = 0;
	public static final int HORIZONTAL = 1;

	protected boolean computed = false;

	/**
	 * Selects which part of the box the shared line, marker and style-element accessors act on; it
	 * starts at MEDIAN (4). It also indexes BUNDLES, so it must stay within NONE..OUTLIER.
	 */
	protected int editingState = 4;

	// editing states
	public static final int NONE = 0;
	public static final int BOX = 1;
	public static final int CONNECT = 2;
	public static final int MEAN = 3;
	public static final int MEDIAN = 4;
	public static final int WHISKER = 5;
	public static final int OUTLIER = 6;

	public int getEditingState() {
		return editingState;
	}

	/**
	 * Nothing is validated here; a value outside 0..6 would make BUNDLES[editingState] throw in
	 * the line setters.
	 */
	public void setEditingState(int curState) {
		editingState = curState;
	}
	
	// display objects: 0 caps, 1 connect, 2 fill, 3 mean, 4 median, 5 outliers
	public boolean isOn(int displayObj) {
		// The display-object numbers follow their own order (see the comment above), not the
		// editing-state constants; any other index answers true.
		BoxOverlay box = (BoxOverlay)overlay;
		switch(displayObj){
			case 0:
				return box.isCapOn();
			case 1:
				return box.isConnectOn();
			case 2:
				return box.isFillOn();
			case 3:
				return box.isMeanOn();
			case 4:
				return box.isMedianOn();
			case 5:
				return box.isMarkersOn();
		}
		return true;
	}
	
	/**
	 * Builds the space-separated display option in a fixed order with a trailing space; for
	 * example, with caps and median on, the result is "CAPS MEDIAN ".
	 */
	String getDisplayString()
	{
		StringBuffer sb = new StringBuffer();
		BoxOverlay box = (BoxOverlay)overlay;
		
		if(box.isCapOn())
			sb = sb.append("CAPS ");
		if(box.isConnectOn())
			sb = sb.append("CONNECT ");
		if(box.isFillOn())
			sb = sb.append("FILL ");
		if(box.isMarkersOn())
			sb = sb.append("OUTLIERS ");
		if(box.isMeanOn())
			sb = sb.append("MEAN ");
		if(box.isMedianOn())
			sb = sb.append("MEDIAN ");
		
		return sb.toString();
	}

	/**
	 * Mean, median and outlier changes redraw with a margin update, because those markers and
	 * lines can need extra room; fill only asks for a legend refresh.
	 */
	public void setOn(int displayObj, boolean onOrOff) {
		boolean updateMargin=false;
		BoxOverlay box = (BoxOverlay)overlay;
		switch(displayObj){
			case 0:
				box.setCapOn(onOrOff);
				break;
			case 1:
				box.setConnectOn(onOrOff);
				break;
			case 2:
				box.setFillOn(onOrOff);
				needLegendUpdate = true;
				break;
			case 3:
				box.setMeanOn(onOrOff);
				updateMargin=true;
				break;
			case 4:
				box.setMedianOn(onOrOff);
				updateMargin=true;
				break;
			case 5:
				box.setMarkersOn(onOrOff);
				updateMargin=true;
				break;
		}
		// The display attribute is always rewritten from the overlay's full flag set, so it lists
		// every part that is on, not just the one that changed.
		updateAttr("display", getDisplayString());
		redraw(updateMargin);
	}

	
	/**
	 * Option-bundle names indexed by editing state: 1 OutlineAttrs, 2 ConnectAttrs, 3 MeanAttrs, 4
	 * MedianAttrs, 5 WhiskerAttrs, 6 OutlierAttrs; NONE maps to an empty name.
	 */
	static String[] BUNDLES = {
		"", "OutlineAttrs", "ConnectAttrs", "MeanAttrs", "MedianAttrs", "WhiskerAttrs", "OutlierAttrs"
	};

	
	// cap shapes: 0 none, 1 serif, 2 line, 3 bracket
	public String getCap()
	{
		// Maps the overlay's numeric cap shape to a label: 1 Serif, 2 Line, 3 Bracket; 0 or any
		// other number gives "None".
		int capShape = ((BoxOverlay)overlay).getCapShape();
	
		if(capShape == 1)
			return "Serif";
		else if(capShape == 3)
			return "Bracket";	
		else if(capShape == 2)
			return "Line";
	
		return "None";
	}
	
	public String getDefaultCap()
	{
		return "SERIF";
	}
	
    /**
     * Matching is case-insensitive, and any unrecognised text, "None" included, selects shape 0.
     * The attribute stores the text exactly as given.
     */
    public void setCap(String type)
	{
    	BoxOverlay box = (BoxOverlay)overlay;
    	if(type.equalsIgnoreCase("SERIF"))
    		box.setCapShape(1);
    	else if(type.equalsIgnoreCase("BRACKET"))
    		box.setCapShape(3);
    	else if(type.equalsIgnoreCase("LINE"))
    		box.setCapShape(2);
    	else
    		box.setCapShape(0);
    	
    	updateAttr("capShape", type);
    	
    	redraw();
	}
    
    public String getDisplay()
    {
    	return "";
    }
    
    public void setDisplay(String display)
    {
    	;
    }

    /**
     * Only the connect, median and whisker parts can be switched here; in BOX and the marker
     * states the call changes nothing and does not redraw.
     */
    public void setLineOn(boolean onOrOff)
    {
		BoxOverlay box = (BoxOverlay) overlay;
		switch (editingState) {
		case CONNECT:
			box.setConnectOn(onOrOff);
			break;
		case MEDIAN:
			box.setMedianOn(onOrOff);
			break;
		case WHISKER:
			box.setWhiskersOn(onOrOff);
			break;
		}

    	
    }

	/**
	 * The outline always reports its line as on, and marker states and NONE report it as off.
	 */
	public boolean isLineOn() {
		BoxOverlay box = (BoxOverlay) overlay;
		switch (editingState) {
		case BOX:
			return true;
		case CONNECT:
			return box.isConnectOn();
		case MEDIAN:
			return box.isMedianOn();
		case WHISKER:
			return box.isWhiskersOn();
		}
		return false;
	}

	/**
	 * Unlike setOn, this also marks the legend for update and redraws without a margin update.
	 */
	public void setFillOn(boolean onOrOff)
	{
		((BoxOverlay)overlay).setFillOn(onOrOff);
		updateAttr("display", getDisplayString());
		needLegendUpdate = true;
		redraw();
	}
	
	public boolean isFillOn() {
		return ((BoxOverlay)overlay).isFillOn();
	}
	
	/**
	 * Clamps to zero so a negative stored transparency never reaches the editor.
	 */
	public int getFillTrans()
	{
		return Math.max(0, _getFillTrans());
	}


	/**
	 * Converts the overlay's 0..1 transparency to a percentage, truncating; for example, 0.375
	 * gives 37.
	 */
	public int _getFillTrans()
	{
		return (int)(((BoxOverlay)overlay).getFillStyle().getTransparency() * 100);
	}
	
	public void setFillTrans(int trans)
	{
		// The editor passes a percentage; for example, 40 becomes 0.4 for the fill style and the
		// bundle.
		double tt = trans/100.0;

		((BoxOverlay)overlay).getFillStyle().setTransparency(tt);
		// With a group variable, each group color already held in the color encoder is rebuilt
		// from its red, green and blue parts and then given the new transparency, so grouped fills
		// change together. This is skipped while the plot is being cloned.
		if (getGroupVar() != null) {
			if (!cloningPlot) {
				// Encoder 4 is cast to a ColorEncoder whose input is a discrete range; its keys
				// select entries in colorList.
				ColorEncoder encoder = (ColorEncoder) overlay.getEncoder((byte) 4);

				DiscreteRange dr = (DiscreteRange) encoder.getInput();
				HashMap table = encoder.colorList;
				Enumeration e = dr.getEnumeration();
				double ft = trans / (double) 100;
				while (e.hasMoreElements()) {
					Object o = e.nextElement();
					if (o != null) {
						Color c = (Color) table.get(o);
						// The color is rebuilt from RGB alone, so any earlier alpha is dropped
						// before the new transparency is applied.
						Color nc = new Color(c.getRed(), c.getGreen(), c.getBlue());
						if (ft >= 0) {
							table.put(o, Overlay.applyTransparency(nc, ft));
						}
					}
				}
			}
		}

		// The bundle keeps the 0..1 value, not the percentage.
		setBundleAttribute("FillAttrs","transparency", String.valueOf(tt));
		needLegendUpdate = true;
		super.redraw();
	}
	
	  /**
	   * Answers -1 when a group variable is mapped, which the editor reads as "pattern comes from
	   * the group".
	   */
	  public int getDefaultLinePattern() {
		  
			if (getGroupVar()!=null) return -1;
		  
		  LineAttrs ls = _getDefaultLine();
		  return ls.getLinePattern();
	  }

	  /**
	   * Matches getDefaultLinePattern: group-driven when a group variable is mapped, automatic
	   * otherwise.
	   */
	  public String getDefaultLinePatternSource() {
			if (getGroupVar() != null)
				return RB_GROUP;
			return RB_AUTO;
	  }

	public int getDefaultLineWidth()
	{
		return _getDefaultLine().getWidth(); 
	}
	
	/**
	 * Works out the default line for the current part by reading the part's style-element
	 * reference from elem and its style context. In NONE and the marker states both keep their
	 * starting values: an empty name and GraphDataStyleDefault.
	 */
	private LineAttrs _getDefaultLine()
	{
		String styleName = "";
		String context = "GraphDataStyleDefault";
		BoxOverlay box = (BoxOverlay) overlay;
		switch (editingState) {
		case CONNECT:
			styleName = elem.getAttribute("connectAttrs");
			context = "ConnectLine";
			break;
		case MEDIAN:
			styleName = elem.getAttribute("medianAttrs");
			context = "BoxMedian";
			break;
		case WHISKER:
			styleName = elem.getAttribute("whiskerAttrs");
			context = "BoxWhisker";
			break;
		case BOX:
			styleName = elem.getAttribute("outlineAttrs");
			context = "Outlines";
			break;
		}

		LineAttrs ls = new LineAttrs();
		// If the graph style has no element for the part's context, the generic data default is
		// used instead.
		StyleElement se = graph.style.getGraphStyle().getStyleElement(context);
		if (se == null)
			context = "GraphDataStyleDefault";

		// The outline is filled as a plain line style, while the other parts use the data-line
		// default.
		if (editingState == BOX)
			GraphStyle.setDefaultLineStyle(graph, toContextName(styleName), ls, context);
		else
			GraphStyle.setDefaultDataLineStyle(graph, toContextName(styleName), ls, context);

		return ls;
	}

	/**
	 * Builds the default marker for the mean or the outliers from that part's style reference and
	 * context. Other states get the generic data-default marker.
	 */
	private MarkerAttrs _getDefaultMarker()
	{
		String styleName = "";
		String context = "GraphDataStyleDefault";
		BoxOverlay box = (BoxOverlay) overlay;
		switch (editingState) {
		case MEAN:
			styleName = elem.getAttribute("meanAttrs");
			context = "BoxMean";
			break;
		case OUTLIER:
			styleName = elem.getAttribute("outlierAttrs");
			context = "Outlier";
			break;
		}

		MarkerAttrs ms = new MarkerAttrs();
		StyleElement se = graph.style.getGraphStyle().getStyleElement(context);
		if (se == null)
			context = "GraphDataStyleDefault";

		GraphStyle.setDefaultMarkerStyle(graph, toContextName(styleName), ms, context);
		return ms;
	}
	
	/**
	 * Counts the marker as customised when the part names a style element, or when its option
	 * bundle sets the asked attribute. Non-marker states and a missing element answer false.
	 */
	private boolean hasCustomMarkerAttr(String attr)
	{
		if(elem == null)
			return false;
		
		if(editingState == MEAN)
		{
			if (elem.hasAttribute("meanAttrs"))
				return true;

			Element e = StatGraph.getOptionAttrsElement(elem, "MeanAttrs");
			if (e != null && e.hasAttribute(attr))
				return true;
			
			return false;
		}

		if(editingState == OUTLIER)
		{
			if (elem.hasAttribute("outlierAttrs"))
				return true;

			Element e = StatGraph.getOptionAttrsElement(elem, "OutlierAttrs");
			if (e != null && e.hasAttribute(attr))
				return true;
			
			return false;
		}

		return false;
	}
    
    public String getDefaultLineWidthSource()
    {		
    	return RB_AUTO;
    }
    

	  /**
	   * Null under grouping means the color comes from the group.
	   */
	  public Color getDefaultLineColor() {
			if (getGroupVar()!=null) return null;			  
		  LineAttrs ls = _getDefaultLine();
		  return ls.getColor();
	  }



	public String getDefaultLineColorSource()
	{
		if (getGroupVar()!=null)
			return RB_GROUP;
		return RB_AUTO;
	}

	/**
	 * Returns the overlay's live line style for the current part, so changes to it show on the
	 * next redraw. Marker states and NONE give null.
	 */
	private LineAttrs _getLineStyle()
	{
		BoxOverlay box = (BoxOverlay) overlay;
		switch (editingState) {
		case WHISKER:
			return box.getWhiskerStyle();
		case BOX:
			return box.getOutlineStyle();
		case CONNECT:
			return box.getLineStyle();
		case MEDIAN:
			return box.getMedianStyle();
		}
		return null;
	}
	
	/**
	 * Same rule as hasCustomMarkerAttr, for the four line parts. In any other state it answers
	 * false.
	 */
	private boolean hasCustomLineAttr(String attr)
	{
		if(elem == null)
			return false;
		
		if(editingState == BOX)
		{
			if (elem.hasAttribute("outlineAttrs"))
				return true;

			Element e = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");
			if (e != null && e.hasAttribute(attr))
				return true;
			
			return false;
		}

		if(editingState == CONNECT)
		{
			if (elem.hasAttribute("connectAttrs"))
				return true;

			Element e = StatGraph.getOptionAttrsElement(elem, "ConnectAttrs");
			if (e != null && e.hasAttribute(attr))
				return true;
			
			return false;
		}
		
		if(editingState == WHISKER)
		{
			if (elem.hasAttribute("whiskerAttrs"))
				return true;

			Element e = StatGraph.getOptionAttrsElement(elem, "WhiskerAttrs");
			if (e != null && e.hasAttribute(attr))
				return true;
			
			return false;
		}

		if(editingState == MEDIAN)
		{
			if (elem.hasAttribute("medianAttrs"))
				return true;

			Element e = StatGraph.getOptionAttrsElement(elem, "MedianAttrs");
			if (e != null && e.hasAttribute(attr))
				return true;
			
			return false;
		}
		return false;
	}
	
    /**
     * -1 means "back to default": the width is reloaded from the style and the bundle's thickness
     * is removed, so the default takes over again on the next load.
     */
    public void setLineWidth(int thickness)
    {
    	LineAttrs ls = _getLineStyle();
		if (ls != null) 
		{
			boolean defaultLine = (thickness == -1);

			if(defaultLine)
				thickness = getDefaultLineWidth();
			
			// If the default width is also -1, the live style keeps its current width.
			if (thickness != -1) {
				ls.setWidth(thickness);
				// Only the outline appears in the legend, so only outline changes ask for a legend
				// refresh.
				needLegendUpdate = (editingState == BOX);
			}
			
			// BUNDLES is indexed directly by editingState. This is reached only when _getLineStyle
			// found a style, so the index is always a line part.
			if(defaultLine)
				removeBundleAttribute(BUNDLES[editingState], "thickness");
			else
				setBundleAttribute(BUNDLES[editingState], "thickness", Integer.toString(thickness));
		}

		redraw();	
    }
    
public void setLinePattern(int lineStyle) {

		LineAttrs ls = _getLineStyle();
		// As in setLineWidth, NONE, MEAN and OUTLIER have no line, so nothing is written.
		if (ls == null) {
			redraw();
			return;
		}
		// Under grouping a -1 pattern stays -1, so the live style is left alone and the group
		// encoder keeps supplying the pattern.
		boolean defaultLine = (lineStyle == -1);
		boolean group = (getGroupVar() != null);
		// Without a group, a reset uses the style's default pattern.
		if (defaultLine && !group) {
			lineStyle = getDefaultLinePattern();
		}
		if (lineStyle != -1)
			ls.setLinePattern(lineStyle);
		BoxOverlay box = (BoxOverlay) overlay;
		// The use flag is true only when a group exists and an explicit pattern was chosen, so the
		// explicit pattern overrides the group's. Without a group the flag is always false.
		boolean b = (group && lineStyle != -1);
		if (editingState == MEDIAN)
			box.setUseMedianPattern(b);
		else if (editingState == CONNECT)
			box.setUseConnectLinePattern(b);
		else if (editingState == WHISKER)
			box.setUseWhiskerPattern(b);
		else
			box.setUseOutlinePattern(b);

		// The pattern name written to the bundle comes from the numeric pattern through
		// StatGraphContext.
		if (defaultLine)
			removeBundleAttribute(BUNDLES[editingState], "pattern");
		else {
			String lp = StatGraphContext.toLinePattern(lineStyle);
			setBundleAttribute(BUNDLES[editingState], "pattern", lp);
		}
		redraw();
	}
    
    /**
     * Returns -1 for "default" in two cases: when the group drives line patterns and no custom
     * pattern is set, or when the live pattern equals the default. For example, default 0 and live
     * 0 give -1.
     */
    public int getLinePattern() {
      
      if ((getCRD().isAvailable(Roles.LINE)) && (!hasCustomLineAttr("pattern")) ) return -1;
      
      LineAttrs ls = _getLineStyle();
      int s1 = getDefaultLinePattern();
      int s2 = (ls == null)  ? -1 : ls.getLinePattern();
      return (s1 == s2) ? -1 : s2;
    }
    
	

	 public void setLineColor(Color c)
	 {
		LineAttrs ls = _getLineStyle();
		if (ls == null) {
			redraw();
			return;
		}
	 	boolean defaultColor = (c == null);
		boolean group = (getGroupVar() != null);
		// Same reset rule as setLinePattern: under grouping a null color stays null so the group
		// color stays in effect.
		if (defaultColor && !group) {
			c = getDefaultLineColor();
		}

		if (c != null)
			ls.setColor(c);

		BoxOverlay box = (BoxOverlay) overlay;
		// True only for an explicit color under grouping, so it overrides the group color for that
		// part.
		boolean b = (group && c != null);
		if (editingState == MEDIAN)
			box.setUseMedianColor(b);
		else if (editingState == CONNECT)
			box.setUseConnectLineColor(b);
		else if (editingState == WHISKER)
			box.setUseWhiskerColor(b);
		else
			box.setUseOutlineColor(b);

		if (defaultColor)
			removeBundleAttribute(BUNDLES[editingState], "color");
		else {
			String cval = StatGraphContext.toSASColor(c);
			setBundleAttribute(BUNDLES[editingState], "color", cval);
		}
		needLegendUpdate = (editingState == BOX);
		redraw();
	 }
	 
	 public Color getLineColor()
	 {
		 // Null means "default" here: group-driven with no custom color, or a live color whose RGB
		 // equals the default's. Alpha is part of the compared RGB value.
		 if ((getCRD().isAvailable(Roles.LINECOLOR)) && (!hasCustomLineAttr("color")) ) return null;
		 LineAttrs ls = _getLineStyle();
	     Color c1 = getDefaultLineColor();
		 Color c2 = (ls == null) ? null : ls.getColor();

		  if (c2 == null)
			  return null;
		  
		  else if ((c1 != null) && (c1.getRGB() == c2.getRGB()))
			  return null;
		  return c2;
	 }

	/**
	 * Only the mean and outlier parts have markers.
	 */
	private boolean isMarkerState()
	{
		return editingState == OUTLIER || editingState == MEAN;
	}
	/**
	 * Like the line defaults, -1 under grouping hands the symbol to the group.
	 */
	public int getDefaultMarkerSymbol()
	{
		if (getGroupVar()!=null) return -1;

		MarkerAttrs ms = _getDefaultMarker();
		if ( ms!=null)   return ms.getShape();
		return -1;
	}


	public String getDefaultMarkerSymbolSource()
	{
		if (getGroupVar()!=null) return RB_GROUP; 
		return RB_AUTO;
	}


	/**
	 * The size has no group source, so it is looked up even when a group is mapped.
	 */
	public int getDefaultMarkerSize()
	{
		MarkerAttrs ms = _getDefaultMarker();
		if (ms != null)   return ms.getSize();
		return -1;
	}

	public String getDefaultMarkerSizeSource()
	{
		return RB_AUTO;
	}


	public Color getDefaultMarkerColor()
	{
		if (getGroupVar()!=null) return null;

		MarkerAttrs ms = _getDefaultMarker();
		if (ms != null)   return ms.getColor();
		return null;
	}


	public String getDefaultMarkerColorSource()
	{
		if (getGroupVar()!=null) return RB_GROUP;
		return RB_AUTO;
	}


	/**
	 * Marker weight has no default; -1 and a null source tell the editor none applies.
	 */
	public int getDefaultMarkerWeight()
	{
		return -1;
	}


	public String getDefaultMarkerWeightSource()
	{
		return null;
	}



	/**
	 * Markers are always shown as available, whatever the part.
	 */
	public boolean isDefaultMarkerOn()
	{
		return true;
	}


	/**
	 * Ignored outside the mean and outlier states. -1 resets to the default, following the same
	 * group rules as the line setters.
	 */
	public void setMarkerSymbol(int symbol)
	{
		if( !isMarkerState() )
			return;
	 	
	 	boolean defaultMarker = (symbol == -1);
		boolean group = (getGroupVar() != null);
		if (defaultMarker && !group) {
			symbol = getDefaultMarkerSymbol();
		}

		BoxOverlay box = (BoxOverlay) overlay;
		// A negative symbol, such as a -1 kept under grouping, leaves the overlay's shape
		// unchanged.
		if (symbol >= 0) {
			if (editingState == MEAN)
				box.setMeanSymbol(symbol);
			else
				box.setMarkerSymbol(symbol);
		}

		// NONE and other states set neither flag; here only MEAN and OUTLIER reach this point.
		boolean b = (group && symbol != -1);
		if (editingState == MEAN)
			box.setUseMeanSymbol(b);
		else if (editingState == OUTLIER)
			box.setUseOutlierSymbol(b);

		String bundle = editingState == MEAN ? "MeanAttrs" : "OutlierAttrs";
		
		if (defaultMarker)
			removeBundleAttribute(bundle, "symbol");
		else {
			// The bundle stores the shape name from Markers, not the number.
			String sym = Markers.getShapeName(symbol);
			setBundleAttribute(bundle, "symbol", sym);
		}
		redraw();

	 	
	}

	public int getMarkerSymbol()
	{
		
		// Uses the SHAPE role: grouped symbols without a custom symbol report -1, and so does a
		// symbol equal to the default.
		if ((getCRD().isAvailable(Roles.SHAPE)) && (!hasCustomMarkerAttr("symbol")) ) return -1;
		
		int s1 = getDefaultMarkerSymbol();
		int s2 = -1;
		
		if( editingState == MEAN )
			s2 = ((BoxOverlay) overlay).getMeanSymbol();
		else if( editingState == OUTLIER )
			s2 = ((BoxOverlay) overlay).getMarkerSymbol();
		
		return (s1 == s2) ? -1 : s2;
	}
	
	/**
	 * Only two weights exist: 0 is normal (value 0) and any other input is bold (value 2). Outside
	 * the MEAN state the outlier weight is set, even in non-marker states.
	 */
	public void setMarkerWeight(int weight)
	{
		int value;
		String weightName;
		
		if( weight == 0 ) {
			value = 0;
			weightName = "normal";
		}
		else {
			value = 2;
			weightName = "bold";
		}
		
		String bundle;
		if (editingState == MEAN) {
			bundle = "MeanAttrs";
			((BoxOverlay)overlay).setMeanWeight(value);
		}
		else {
			bundle = "OutlierAttrs";
			((BoxOverlay)overlay).setMarkerWeight(value);
		}
		
		setBundleAttribute(bundle, "weight", weightName, true);
		needLegendUpdate = true;
		
		super.redraw(true);
	}

	/**
	 * Any nonzero stored weight is reported as 2, the bold value setMarkerWeight uses.
	 */
	public int getMarkerWeight()
	{
		int weight;
		if (editingState == MEAN)
			weight = ((BoxOverlay) overlay).getMeanWeight();
		else
			weight = ((BoxOverlay) overlay).getMarkerWeight();
		
		return weight == 0 ? 0 : 2;
	}

	public Color getMarkerColor()
	{
		 // Group color for markers is checked against the LINECOLOR role. The same
		 // default-equals-null rule as getLineColor then applies.
		 if ((getCRD().isAvailable(Roles.LINECOLOR)) && (!hasCustomMarkerAttr("color")) ) return null;
		 
	     Color c1 = getDefaultMarkerColor();
		 Color c2 = null;
		
		if( editingState == MEAN )
			c2 = ((BoxOverlay)overlay).getMeanColor();
		else if( editingState == OUTLIER )
			c2 = ((BoxOverlay)overlay).getMarkerColor();
	
		
		  if (c2 == null)
			  return null;
		  else if ((c1 != null) && (c1.getRGB() == c2.getRGB())) 
			  return null;
	    
		  return c2;
	}

	/**
	 * Reset and group rules match setMarkerSymbol: null means default, and under grouping it
	 * leaves the group color in charge.
	 */
	public void setMarkerColor(Color c)
	{
		if( !isMarkerState() )
			return;
	 	
		boolean defaultColor = (c == null);
		BoxOverlay box = (BoxOverlay) overlay;
		boolean group = (getGroupVar() != null);
		
		if (defaultColor && !group) {
			c = getDefaultMarkerColor();
		}

		if (c != null) {
			if (editingState == MEAN)
				box.setMeanColor(c);
			else
				box.setMarkerColor(c);
		}

		boolean b = (group && c != null);
		if (editingState == MEAN)
			box.setUseMeanColor(b);
		else if (editingState == OUTLIER)
			box.setUseOutlierColor(b);

		String bundle = editingState == MEAN ? "MeanAttrs" : "OutlierAttrs";
		
		if (defaultColor)
			removeBundleAttribute(bundle, "color");
		else {
			String cval = StatGraphContext.toSASColor(c);
			setBundleAttribute(bundle, "color", cval);
		}
		redraw();
	}

	/**
	 * Unlike the symbol and color getters, there is no group check, since size is not
	 * group-encoded. -1 is returned when the size equals the default.
	 */
	public int getMarkerSize()
	{
		
		
		int s1 = getDefaultMarkerSize();
		int s2 = -1;
		
		if( editingState == MEAN )
			s2 = ((BoxOverlay)overlay).getMeanSize();
		else if( editingState == OUTLIER )
			s2 = ((BoxOverlay)overlay).getMarkerSize();
		
		return (s1 == s2) ? -1 : s2;
	}

	/**
	 * -1 restores the default size and removes the bundle entry. A negative default leaves the
	 * overlay's size unchanged.
	 */
	public void setMarkerSize(int size)
	{
		if( !isMarkerState() )
			return;
	 	
		String bundle = editingState == MEAN ? "MeanAttrs" : "OutlierAttrs";
		
		boolean defaultMarker = (size == -1);
		if( defaultMarker ) {
			size = getDefaultMarkerSize();
		}
		
		if( size >= 0 )
		{
			BoxOverlay box = (BoxOverlay) overlay;
			if( editingState == MEAN)
				box.setMeanSize(size);
			else
				box.setMarkerSize(size);
		}
		
		if (defaultMarker)
			removeBundleAttribute(bundle, "size");
		else {
			String sym = Integer.toString(size);	
			setBundleAttribute(bundle, "size", sym);
		}
		needLegendUpdate = true;
		// Marker size can change the space around the plot, so margins are recomputed.
		redraw(true);
	}
	
	/**
	 * Seeds the overlay's styles from the graph style's contexts, with no element-specific style
	 * name. The mean marker is read into a temporary MarkerAttrs and copied field by field,
	 * because the overlay holds its mean settings as separate values.
	 */
	private void setDefaultValues() 
	{ 
		BoxOverlay box = (BoxOverlay) overlay; 
		
		GraphStyle.setDefaultLineStyle(graph, "", box.getOutlineStyle(), "Outlines"); 
		GraphStyle.setDefaultDataFillStyle(graph, "", box.getFillStyle(), "GraphDataStyleDefault"); 
		GraphStyle.setDefaultDataLineStyle(graph, "", box.getWhiskerStyle(), "BoxWhisker"); 
		GraphStyle.setDefaultDataLineStyle(graph, "", box.getMedianStyle(), "BoxMedian"); 
		GraphStyle.setDefaultDataLineStyle(graph, "", box.getLineStyle(), "ConnectLine"); 
		MarkerAttrs meanStyle = new MarkerAttrs(); 
		GraphStyle.setDefaultMarkerStyle(graph, "", meanStyle, "BoxMean"); 
		box.setMeanColor(meanStyle.getColor()); 
		box.setMeanSymbol(meanStyle.getShape()); 
		box.setMeanSize(meanStyle.getSize()); 
		box.setMeanWeight(meanStyle.getWeight()); 
		GraphStyle.setDefaultTextStyle(graph, "", box.getLabelStyle(), "DataText"); 
	} 

	/**
	 * Applies option bundles found under elem on top of the defaults; bundles that are absent
	 * leave the defaults from setDefaultValues as they are.
	 */
	@Override 
	protected void modifyDefaultValues(Element elem) 
	{ 
		BoxOverlay box = (BoxOverlay) overlay; 
		Element optionElem; 
		
		if ((optionElem = StatGraph.getOptionAttrsElement(elem, "FillAttrs")) != null) StatGraph.parseFillAttrs(graph, optionElem, box.getFillStyle()); 
		if ((optionElem = StatGraph.getOptionAttrsElement(elem, "ConnectAttrs")) != null) StatGraph.parseLineAttrs(graph, optionElem, box.getLineStyle()); 
		if ((optionElem = StatGraph.getOptionAttrsElement(elem, "WhiskerAttrs")) != null) StatGraph.parseLineAttrs(graph, optionElem, box.getWhiskerStyle()); 
		if ((optionElem = StatGraph.getOptionAttrsElement(elem, "MedianAttrs")) != null) StatGraph.parseLineAttrs(graph, optionElem, box.getMedianStyle()); 
		// Each marker bundle is parsed into a new MarkerAttrs and all four fields are copied, so
		// the symbol, size and weight are set along with the color.
		MarkerAttrs meanStyle = new MarkerAttrs(); 
		if ((optionElem = StatGraph.getOptionAttrsElement(elem, "MeanAttrs")) != null) 
		{ 
			StatGraph.parseMarkerAttrs(graph, optionElem, meanStyle); 
			box.setMeanColor(meanStyle.getColor()); 
			box.setMeanSymbol(meanStyle.getShape()); 
			box.setMeanSize(meanStyle.getSize()); 
			box.setMeanWeight(meanStyle.getWeight()); 
		} 
		MarkerAttrs outlierStyle = new MarkerAttrs(); 
		if ((optionElem = StatGraph.getOptionAttrsElement(elem, "OutlierAttrs")) != null) 
		{ 
			StatGraph.parseMarkerAttrs(graph, optionElem, outlierStyle); 
			box.setMarkerColor(outlierStyle.getColor()); 
			box.setMarkerSymbol(outlierStyle.getShape()); 
			box.setMarkerSize(outlierStyle.getSize()); 
			box.setMarkerWeight(outlierStyle.getWeight()); 
		} 
	}
	
	/**
	 * The orientation is set before defaults are applied; the other constructors leave the
	 * overlay's own orientation.
	 */
	public BoxComponent(StatGraphContext graph,  int orient)
	{
		super(graph);
		overlay = new ExtendedBoxOverlay();
		
		((BoxOverlay)overlay).setOrientation(orient);
		this.setDefaultValues();
	}
	
	public BoxComponent(StatGraphContext graph)
	{
		super(graph);
		overlay = new ExtendedBoxOverlay();
		this.setDefaultValues();
	}

	/**
	 * Every method casts the overlay to BoxOverlay, so the one passed in must be one.
	 */
	public BoxComponent(StatGraphContext graph, Overlay overlay) {
		super(graph, overlay);
		this.setDefaultValues();
	}

	// role 10: x variable
	public String getXVar() {
		return getCRD().getColumnName(Roles.XVALUE);
	}

	/**
	 * Null unmaps the x role and removes the x attribute. A name also registers the column label
	 * with the overlay under "X".
	 */
	public void setXVar(String name) {
		if (name == null) {
			unmapRole(Roles.XVALUE);
			removeVarAttr("x");
		}
		else {
			mapName2Role(name, Roles.XVALUE);
			overlay.addRole("X", getCRD().getColumnLabel(Roles.XVALUE));
			addVarAttr("x", name);
		}
	}
	
	// role 11: y variable
	public String getYVar() {
		return getCRD().getColumnName(Roles.YVALUE);
	}
	
	/**
	 * Null is ignored here, so the y mapping cannot be cleared through this setter. The same holds
	 * for setStatisticVar.
	 */
	public void setYVar(String name) {
		if(name == null)
			return;
		mapName2Role(name, Roles.YVALUE);
		
	}
	
	// role 47: statistic variable
	public String getStatisticVar() {
		return getCRD().getColumnName(Roles.STATISTIC);
	}
	
	public void setStatisticVar(String name) {
		if(name == null)
			return;
		mapName2Role(name, Roles.STATISTIC);
	}

	public boolean isComputed() {
		return true;
	}
	
	public void setComputed(boolean b) {
		computed = b;
	}


	public String getDefaultFillColorSource()
	{
		if (getGroupVar() != null)
			return RB_GROUP;
		return RB_AUTO;
	}


	/**
	 * Null means default: group-driven with no custom fill, or a color whose RGB equals the
	 * default fill color.
	 */
	public Color getFillColor()
	{
		 if ((getCRD().isAvailable(Roles.COLOR)) && (!hasCustomFillAttr()) ) return null;
	     Color c1 = getDefaultFillColor();
		 Color c2 = ((BoxOverlay)overlay).getFillStyle().getColor();

		  if (c2 == null)
			  return null;
		  
		  else if ((c1 != null) && (c1.getRGB() == c2.getRGB())) 
			  return null;		    
		  return c2;
	}
	
	/**
	 * Any call turns the fill on, including a reset to default. Null follows the same group rules
	 * as the line color.
	 */
	public void setFillColor(Color c)
	{
		boolean defaultColor = (c == null);

		boolean group = (getGroupVar() != null);
		if (defaultColor && !group)
			c = getDefaultFillColor();
	
		if (c != null)	
			((BoxOverlay)overlay).getFillStyle().setColor(c);
		boolean b = group && c != null;
		((BoxOverlay)overlay).setUseFillColor(b);
		
		((BoxOverlay)overlay).setFillOn(true);
		
		if (defaultColor)
			removeBundleAttribute("FillAttrs", "color");
		else {
			String cval = StatGraphContext.toSASColor(c);
			setBundleAttribute("FillAttrs", "color", cval);
		}
	
		needLegendUpdate = true;
		super.redraw();
	}
	
	public int getOrientation()
	{
		return ((BoxOverlay)overlay).getOrientation();
	}
	
	/**
	 * Axes are removed first and the model is reset, so the overlay rebuilds with axes that suit
	 * the new orientation before the full update.
	 */
	public void setOrientation(int orientation)
	{
		oc.getComposite().removeAllAxes();
		((BoxOverlay)overlay).setOrientation(orientation);
		overlay.setModel(overlay.getModel());
		if(orientation == VERTICAL)
			updateAttr("orient", "vertical");
		else  
			updateAttr("orient", "horizontal");
		
		oc.fullUpdate();
	}
	
	/**
	 * The roles this plot accepts, and its required role. The plot maps to two statement names.
	 */
	protected String[] getSupportedRoles() {
		return new String[] {"x", "y", "statistic", "group"};
	}

	protected String[] getSyntaxNames() {
		return new String[] {"BoxPlot", "BoxPlotParm"};
	}
	
	protected String getRequiredRole() {
		return "y";
	}
	
	/**
	 * Copies the x, y and statistic mappings after the superclass copy. A null y or statistic
	 * leaves the copy's mapping untouched.
	 */
	public void clonePlotData(PlotComponent toPlot) {

		super.clonePlotData(toPlot);
		
		BoxComponent np = (BoxComponent) toPlot;
		
		np.setXVar(this.getXVar());
		np.setYVar(this.getYVar());
		
	
		np.setStatisticVar(this.getStatisticVar());
	}
	
	/**
	 * Builds a new component with the same orientation, syntax element, name and axes. Data is
	 * copied only when asked, and all attributes are copied last. It also sets this component's
	 * editing state back to MEDIAN.
	 */
	public PlotComponent clonePlot(boolean cloneData)
	{
		setEditingState(MEDIAN);
		BoxComponent np = new BoxComponent(graph, this.getOrientation());
		np.setSyntaxElement(getSyntaxElement());
		np.setElementName(getElementName());
		np.setXAxis(getOverlay().getXAxis());
		np.setYAxis(getOverlay().getYAxis());		
		
		if (cloneData)
			clonePlotData(np);
		PlotComponent.copyAllAttrs(this, np);
		return np;
	}
	


	  /**
	   * Returns the stored fill style name with the casing used in the available list. An empty
	   * name, or one that is not listed, gives GraphDataDefault.
	   */
	  public String getFillStyleElement()  {
		  String attrValue = elem.getAttribute("fillAttrs");
		  if (attrValue.length()>0) {
			  String[] styles = getAllFillStyleElements();
			  for (int i=0;i<styles.length;i++) {
				  if (styles[i].equalsIgnoreCase(attrValue)) return styles[i]; 
			  }
		  }
		  return "GraphDataDefault";
	  }

	  /**
	   * Fill style elements can be chosen only while the outline is being edited. A bundle color
	   * found for the new element is applied to the live fill.
	   */
	  public void setFillStyleElement(String element)  {
		  if (editingState != BOX) return;
		  elem.setAttribute("fillAttrs",element);
		  
		  Color c = getBundleFillColor("fillAttrs", "FillAttrs");
		  if (c != null)
			  ((BoxOverlay)overlay).getFillStyle().setColor(c);
		  
		  setStyleElementModified("fillAttrs");
		  needLegendUpdate = true;
		  super.redraw();
	  }

	  /**
	   * Picks the style reference for the current line part; marker states and NONE keep an empty
	   * name and so return GraphDataDefault.
	   */
	  public String getLineStyleElement()  {
		  String styleName = "";
		  BoxOverlay box = (BoxOverlay)overlay;
		  switch(editingState){
			  case CONNECT:
				  styleName = elem.getAttribute("connectAttrs");
				  break;
			  case MEDIAN:
				  styleName = elem.getAttribute("medianAttrs");
				  break;
			  case WHISKER:
				  styleName = elem.getAttribute("whiskerAttrs");
				  break;
			  case BOX:
				  styleName = elem.getAttribute("outlineAttrs");
				  break;
		  }
		  
		 
		  if (styleName.length()>0) {
			  String[] styles = getAllLineStyleElements();
			  for (int i=0;i<styles.length;i++) {
				  if (styles[i].equalsIgnoreCase(styleName)) return styles[i]; 
			  }
		  }
		  return "GraphDataDefault";
	
	  }
	  

	  /**
	   * Records the new style-element reference for the current line part and applies its contrast
	   * color, pattern and thickness to the live style. A null color or negative value means the
	   * bundle gave nothing, and the current setting is kept.
	   */
	  public void setLineStyleElement(String element)  {
		  Color c  = null;
		  int p = -1;
		  int lw = -1;
		  LineAttrs ls = null;
		  BoxOverlay box = (BoxOverlay)overlay;
		  switch(editingState){
			  case CONNECT:
				  elem.setAttribute("connectAttrs",element);
				  ls = box.getLineStyle();
				  c = getBundleContrastColor("connectAttrs", "ConnectAttrs");
				  p = getBundleLinePattern("connectAttrs", "ConnectAttrs");
				  lw = getBundleLineThickness("connectAttrs", "ConnectAttrs");

				  break;
			  case MEDIAN:
				  elem.setAttribute("medianAttrs",element);
				  ls = box.getMedianStyle();
				  c = getBundleContrastColor("medianAttrs", "MedianAttrs");
				  p = getBundleLinePattern("medianAttrs", "MedianAttrs");
				  lw = getBundleLineThickness("medianAttrs", "MedianAttrs");	
				  break;
			  case WHISKER:
				  elem.setAttribute("whiskerAttrs",element);
				  ls = box.getWhiskerStyle();
				  c = getBundleContrastColor("whiskerAttrs", "WhiskerAttrs");
				  p = getBundleLinePattern("whiskerAttrs", "WhiskerAttrs");
				  lw = getBundleLineThickness("whiskerAttrs", "WhiskerAttrs");
				  break;
			  case BOX:
				  elem.setAttribute("outlineAttrs",element);
				  ls = box.getOutlineStyle();
				  c = getBundleContrastColor("outlineAttrs", "OutlineAttrs");
				  p = getBundleLinePattern("outlineAttrs", "OutlineAttrs");
				  lw = getBundleLineThickness("outlineAttrs", "OutlineAttrs");
				  
				  needLegendUpdate = true;
				  break;
		  }
		  // In NONE and the marker states nothing was written to elem, and the method returns
		  // without redrawing.
		  if (ls == null) return;
		  if (c != null) ls.setColor(c);
		  if (p >= 0)    ls.setLinePattern(p);
		  if (lw >= 0)    ls.setWidth(lw);
		  
		  // Marks the reference as modified for the same part that was written above.
		  switch(editingState){
		  case CONNECT:
			  setStyleElementModified("connectAttrs");
			  break;
		  case MEDIAN:
			  setStyleElementModified("medianAttrs");	
			  break;
		  case WHISKER:
			  setStyleElementModified("whiskerAttrs");
			  break;
		  case BOX:
			  setStyleElementModified("outlineAttrs");
			  break;
		  }
		  redraw();
	  }

	  /**
	   * Outside the marker states the name stays null. An empty attribute matches no entry, so
	   * both cases return GraphDataDefault.
	   */
	  public String getMarkerStyleElement()  {
		  	String styleName = null;
			if (editingState == MEAN)
			  styleName = elem.getAttribute("meanAttrs");
			else if (editingState == OUTLIER)
			  styleName = elem.getAttribute("outlierAttrs");
			  
		  // Matching is case-insensitive, and the listed spelling is returned.
		  if (styleName != null) {
			  String[] styles = getAllMarkerStyleElements();
			  for (int i=0;i<styles.length;i++) {
				  if (styles[i].equalsIgnoreCase(styleName)) return styles[i]; 
			  }
		  }
		  return "GraphDataDefault";
	
	  }

	  /**
	   * Applies the chosen marker style element to the mean or outlier marker. Margins are
	   * recomputed only when the element gives a size. Other states change nothing but still
	   * redraw.
	   */
	  public void setMarkerStyleElement(String styleElemName)  {
		  boolean updateMargin = false;
		  Color c  = null;
		  int s, m; 
		  s = m = -1;
		  BoxOverlay box = (BoxOverlay)overlay;
		  switch(editingState){
		  case MEAN:
			  elem.setAttribute("meanAttrs",styleElemName);
			  c = getBundleContrastColor("meanAttrs", "MeanAttrs");
			  if (c != null) box.setMeanColor(c);
			  m = getBundleMarkerSymbol("meanAttrs", "MeanAttrs");
			  if (m >= 0) box.setMeanSymbol(m);
			  s = getBundleMarkerSize("meanAttrs", "MeanAttrs");
			  if (s >= 0) { box.setMeanSize(s); updateMargin = true; }
			  setStyleElementModified("meanAttrs");			 
			  break;
		  case OUTLIER:
			  elem.setAttribute("outlierAttrs",styleElemName);
			  c = getBundleContrastColor("outlierAttrs", "OutlierAttrs");
			  if (c != null) box.setMarkerColor(c);
			  m = getBundleMarkerSymbol("outlierAttrs", "OutlierAttrs");
			  if (m >= 0) box.setMarkerSymbol(m);
			  s = getBundleMarkerSize("outlierAttrs", "OutlierAttrs");
			  if (s >= 0) { box.setMarkerSize(s); updateMargin = true; }
			  setStyleElementModified("outlierAttrs");			 
			  break;
		  }
		  redraw(updateMargin);
	  }

	/**
	 * Offsets are rounded to hundredths; for example, 0.237 becomes 0.24.
	 */
	public void setDiscreteOffset(double offset)
	{
		//snap to grid 0,0.1,.2,.3,.4, .5, .6....
		offset = ((double)Math.round(offset*100))/100;
		
		// An unchanged offset neither rewrites the attribute nor redraws.
		if(offset == ((BoxOverlay)overlay).getDiscreteOffset())
			return;
		
		((BoxOverlay)overlay).setDiscreteOffset(offset);
		updateAttr("discreteOffset", Double.toString(offset));
		super.redraw();
	}
	
	public double getDiscreteOffset()
	{
		return ((BoxOverlay)overlay).getDiscreteOffset();
	}
	
	public boolean isDiscreteOffsetSupported()
	{
		return true;
	}

	/**
	 * Hides group values while the group role is unmapped, so the overlay draws ungrouped boxes
	 * after setGroupVar(null).
	 */
	public class ExtendedBoxOverlay extends BoxOverlay {

		@Override
		public String[] getGroupValues()
		{
			if(BoxComponent.this.getCRD().isAvailable(Roles.GROUP))
				return super.getGroupValues();
			return null;
		}
	}
	
	  /**
	   * Serialises a stored element as one boxplot statement. The identity, x and y come before
	   * the slash, and the group, common placement and box options come after it. The seven
	   * attribute bundles are then merged with their style references and written under lower-case
	   * option names. The result is a one-entry list of {display style, text}, with the style
	   * chosen by whether the element is a paneled computed plot.
	   */
	  public static ArrayList toGTLCode(Element e, StringBuffer sb) {
			ArrayList list = new ArrayList();
			GTMLDocument.beginStatement("boxplot", sb);
			GTMLDocument.addTemplateOption(e, "_id" , sb,true);
			GTMLDocument.addTemplateOption(e, "x", sb);
			GTMLDocument.addTemplateOption(e,"y", sb);
			GTMLDocument.addSlash(sb);
			// Options missing from the element are passed to addTemplateOption as well; how absent
			// values print is decided by GTMLDocument.
			GTMLDocument.addTemplateOption(e, "group",sb);
			// common placement
			addCommonPlotOptions(e, sb);
			GTMLDocument.addTemplateOption(e,"capShape",sb);
			GTMLDocument.addTemplateOption(e,"boxWidth",sb);
			GTMLDocument.addTemplateParOption(e,"display",sb);
			GTMLDocument.addTemplateOption(e,"groupDisplay",sb);
			GTMLDocument.addTemplateOption(e,"orient",sb);
			GTMLDocument.addTemplateOption(e,"discreteOffset",sb);
			GTMLDocument.addTemplateOption(e,"clusterWidth",sb);
			GTMLDocument.addTemplateOption(e,"percentile",sb);
			
			String attrValue = GTMLDocument.getFillAttrs(e, "fillAttrs", "FillAttrs"); 
			GTMLDocument.addTemplateOption("fillattrs", attrValue, sb);

			attrValue = GTMLDocument.getLineAttrs(e, "outlineAttrs", "OutlineAttrs"); 
			GTMLDocument.addTemplateOption("outlineattrs", attrValue, sb);
			attrValue = GTMLDocument.getLineAttrs(e, "medianAttrs", "MedianAttrs"); 
			GTMLDocument.addTemplateOption("medianattrs", attrValue, sb);
			attrValue = GTMLDocument.getLineAttrs(e, "whiskerAttrs", "WhiskerAttrs"); 
			GTMLDocument.addTemplateOption("whiskerattrs", attrValue, sb);
			attrValue = GTMLDocument.getLineAttrs(e, "connectAttrs", "ConnectAttrs"); 
			GTMLDocument.addTemplateOption("connectattrs", attrValue, sb);
			
			attrValue = GTMLDocument.getMarkerAttrs(e, "meanAttrs", "MeanAttrs"); 
			GTMLDocument.addTemplateOption("meanattrs", attrValue, sb);
			attrValue = GTMLDocument.getMarkerAttrs(e, "outlierAttrs", "OutlierAttrs"); 
			GTMLDocument.addTemplateOption("outlierattrs", attrValue, sb);
	
			GTMLDocument.endStatement(sb);
			
			// The first array entry names how the text is shown, not a plot style.
			String style = GTMLDocument.isPaneledComputedPlot(e) ? "hightlight" : "code";			
			list.add(new String [] {style, sb.toString()});
			
			return list;
		}
	  
	  // role 3: group variable
	  public String getGroupVar() {
		  
	    if ((getCRD().isAvailable(Roles.GROUP))) {
	      return getCRD().getColumnName(Roles.GROUP);
	    }

	    return null;
	  }

	  /**
	   * Null unmaps the group and all four appearance roles, so the plot falls back to fixed
	   * styles. Otherwise each appearance role is mapped to the group unless every bundle that
	   * uses it sets that attribute explicitly; GROUP itself is always mapped.
	   */
	  public void setGroupVar(String name, boolean reset) {
	    needLegendUpdate = true;
	    if (name == null) {
	      unmapRole(Roles.GROUP);
	      unmapRole(Roles.COLOR);
	      unmapRole(Roles.LINE);
	      unmapRole(Roles.LINECOLOR);
	      unmapRole(Roles.SHAPE);
	      overlay.removeRole("GROUP");
	      removeVarAttr("group");
	    }
	    else 
	    {
		    // Without an element there are no bundles to respect, so this is treated as a reset.
		    reset |= (elem == null);
		      
		    // For example, if FillAttrs, MeanAttrs and OutlierAttrs all set a color, COLOR is not
		    // mapped; if any one lacks it, COLOR follows the group.
		    if(reset || !hasBundleAttribute("FillAttrs", "color") || !hasBundleAttribute("MeanAttrs", "color") || !hasBundleAttribute("OutlierAttrs", "color"))
		    	mapName2Role(name, Roles.COLOR);
		    
		    // this one is just lines 
		    if(reset || !hasBundleAttribute("OutlineAttrs", "color") || !hasBundleAttribute("WhiskerAttrs", "color")
		    		|| !hasBundleAttribute("ConnectAttrs", "color") || !hasBundleAttribute("MedianAttrs", "color") )
		    	mapName2Role(name, Roles.LINECOLOR);
		    
		    if(reset || !hasBundleAttribute("OutlineAttrs", "pattern") || !hasBundleAttribute("WhiskerAttrs", "pattern")
		    		|| !hasBundleAttribute("ConnectAttrs", "pattern") || !hasBundleAttribute("MedianAttrs", "pattern") )
		    	mapName2Role(name, Roles.LINE);
		    
		    // this is really just for markers 
		    if(reset || !hasBundleAttribute("MeanAttrs", "symbol") || !hasBundleAttribute("OutlierAttrs", "symbol") )
		    	mapName2Role(name, Roles.SHAPE);
		    
		    // group role
		    mapName2Role(name, Roles.GROUP);
		    
		    overlay.addRole("GROUP", getCRD().getColumnLabel(Roles.GROUP));
	        addVarAttr("group", name);
	      
	        if(reset)
	        	unsetDataStyleElementReferences();
	    }
	  }
	  
	  /**
	   * After removing all seven style references, the live styles are rebuilt from defaults. It
	   * borrows editingState so _getDefaultLine, _getLineStyle and _getDefaultMarker act on each
	   * part in turn.
	   */
	  @Override
	  public void unsetDataStyleElementReferences()
	  {
		  super.unsetDataStyleElementReferences();

		  if(elem == null)
			  return;
		  // These must be removed first: the default lookups read these attributes, and with them
		  // gone they fall back to the generic data default.
		  elem.removeAttribute("outlierAttrs");
		  elem.removeAttribute("medianAttrs");
		  elem.removeAttribute("outlineAttrs");
		  elem.removeAttribute("fillAttrs");
		  elem.removeAttribute("connectAttrs");
		  elem.removeAttribute("whiskerAttrs");
		  elem.removeAttribute("meanAttrs");
		  
		  BoxOverlay box = (BoxOverlay)overlay;
		  
		  // The caller's editing state is saved here and restored at the end.
		  int saveState = editingState;
		  
		  // reset line styles
		  editingState = BOX;
		  // The outline is always reset, while the other parts are reset only when they are shown.
		  LineAttrs ls = _getDefaultLine();
		  LineAttrs ll = _getLineStyle();
		  ll.setWidth(ls.getWidth());
		  ll.setLinePattern(ls.getLinePattern());
		  ll.setColor(ls.getColor());
		  if(box.isFillOn()) {
			  box.getFillStyle().setColor(getDefaultFillColor());
		  }
		
		  if(box.isConnectOn())
		  {
			  editingState = CONNECT;
			  ls = _getDefaultLine();
			  ll = _getLineStyle();
			  ll.setWidth(ls.getWidth());
			  ll.setLinePattern(ls.getLinePattern());
			  ll.setColor(ls.getColor());
		  }
		  if(box.isMedianOn())
		  {
			  editingState = MEDIAN;
			  ls = _getDefaultLine();
			  ll = _getLineStyle();
			  ll.setWidth(ls.getWidth());
			  ll.setLinePattern(ls.getLinePattern());
			  ll.setColor(ls.getColor()); 
		  }
		  if(box.isWhiskersOn())
		  {
			  editingState = WHISKER;
			  ls = _getDefaultLine();
			  ll = _getLineStyle();
			  ll.setWidth(ls.getWidth());
			  ll.setLinePattern(ls.getLinePattern());
			  ll.setColor(ls.getColor());
		  }

		  
		  
		  // reset the markers
		  if(box.isMeanOn())
		  {
			  editingState = MEAN;
			  MarkerAttrs ma = _getDefaultMarker();
			  box.setMeanSize(ma.getSize());
			  box.setMeanColor(ma.getColor());
			  box.setMeanSymbol(ma.getShape());
		  }

		  if(box.isMarkersOn())
		  {
			  editingState = OUTLIER;
			  MarkerAttrs ma = _getDefaultMarker();
			  box.setMarkerSize(ma.getSize());
			  box.setMarkerColor(ma.getColor());
			  box.setMarkerSymbol(ma.getShape());
		  }
		  // Restores the editing state saved above, so later editor calls act on the same part as
		  // before.
		  editingState = saveState;
		  
	  }
	  
	  // group display types: 0 cluster, 1 overlay
	  public void setGroupDisplayType(byte gtype) {
			// Returns early only when both the overlay and the stored element already hold the
			// requested type. Otherwise the axes are reset, the overlay and attribute are updated,
			// and a connected, grouped plot switching to cluster gets its model rebuilt.
			int atype =  ((BoxOverlay)overlay).getGroupDisplay();
			if ((atype==gtype) &&  (gtype==getGroupDisplayType())) {
				return;
			}	   
			if (oc != null) oc.resetAxes();
			((BoxOverlay)overlay).setGroupDisplay(gtype);
			String type = gtype == BoxOverlay.CLUSTER ? "Cluster"  : "Overlay";
			updateAttr("groupDisplay",type);  
			if (overlay.isConnected()){
				if (getGroupVar() != null)
					if(gtype == BoxOverlay.CLUSTER) {
						overlay.setModel(overlay.getModel());
					}
			}	
			redraw();
		 }
		  
		/**
		 * A stored groupDisplay of Cluster or Overlay wins, case-insensitively. Any other value,
		 * or none, falls back to the overlay's setting.
		 */
		public int getGroupDisplayType() 
		{
			if(elem != null && elem.hasAttribute("groupDisplay"))
			{
				String typeName = elem.getAttribute("groupDisplay");
				if(typeName.equalsIgnoreCase("Cluster"))
					return BoxOverlay.CLUSTER;
				if(typeName.equalsIgnoreCase("overlay"))
					return BoxOverlay.OVERLAY;
			}
			return ((BoxOverlay)overlay).getGroupDisplay();
		}
	  
	  /**
	   * Turns a mouse drag into a box width or offset change, in category units along the axis
	   * where boxes are placed. Vertical boxes use encoder 1 and the x delta, horizontal ones
	   * encoder 2 and the y delta. Only a string-to-numeric map (a category axis) is handled.
	   */
	  public void moveBox(boolean onEdge, int x, int y)
	  {
			byte dim;
			int delta;
			if (getOrientation() == VERTICAL) {
				dim = 1;
				delta = x;
			} else {
				dim = 2;
				delta = y;
			}

			ValueMap map = overlay.getEncoder(dim).getValueMap();
			if (!(map instanceof StringToNumericMap)) return;
			double stride = ((StringToNumericMap) map).getStrideValue();

			// Dragging an edge moves both sides at once, so the width changes by twice the delta.
			// For example, saved width 0.5, delta 5 px and stride 40 give 0.75, then the result is
			// clamped to 0..1 and rounded to hundredths.
			if (onEdge){
				// The totals build on savedWidth and savedOffset, so resetMove must run at the
				// start of each drag; otherwise they start from -1.
				savedWidth += 2 * delta / stride;
				double bwidth = Math.max(0, Math.min(1.0, savedWidth));
				bwidth = ((double) Math.round(bwidth * 100)) / 100;
				setBoxWidth(bwidth);
				overlay.reconnect();
			} else {
				// Offsets move by delta/stride and are clamped to -0.5..0.5. For example, 0.1 +
				// 12/40 gives 0.4.
				savedOffset += delta / stride;
				double offset = Math.max(-0.5, Math.min(0.5, savedOffset));
				offset = ((double) Math.round(offset * 100)) / 100;
				setDiscreteOffset(offset);
				updateAttr("discreteOffset", Double.toString(offset));
				overlay.reconnect();
			}
			super.redraw(true);
	  }
	  
		/**
		 * An offset is offered only on a category axis and when boxes are not clustered by group:
		 * either no group, or group display set to overlay.
		 */
		@Override
	  public boolean hasDiscreteOffset() {

	    if (((BoxOverlay) overlay).getOrientation() == BoxOverlay.VERTICAL) {
	      ValueMap map = overlay.getEncoder((byte) 1).getValueMap();
	      if ( map instanceof StringToNumericMap ) {
	    	  if ((getGroupVar()==null) || (getGroupDisplayType()==BoxOverlay.OVERLAY))
	    		  return true;
	      }
	    }
	    else {
	      ValueMap map = overlay.getEncoder((byte) 2).getValueMap();
	      if ( map instanceof StringToNumericMap ) {
	    	  if ((getGroupVar()==null) || (getGroupDisplayType()==BoxOverlay.OVERLAY))
	    		  return true;
	      }
	    }
        return false;
	  }
	  
	  public double getBoxWidth()
	  {
		  return ((BoxOverlay) overlay).getBoxWidth();
	  }
	  
	  /**
	   * Rounds to hundredths. It returns early only if the width is unchanged and the attribute is
	   * already stored (or there is no element), so an unchanged width is still written when the
	   * attribute is missing.
	   */
	  public void setBoxWidth(double width)
	  {
		  width = ((double) Math.round(width * 100)) / 100;
		  if(width == getBoxWidth() && (elem == null || elem.hasAttribute("boxWidth")))
			  return;
		  
		// The overlay's box scale is updated only while it is connected. The attribute is written
		// either way.
		if(overlay.isConnected())
			((BoxOverlay) overlay).updateBoxScale(width);
		updateAttr("boxWidth", Double.toString(width));
		
		redraw();
	  }
	  
	  public double getClusterWidth()
	  {
		  return ((BoxOverlay) overlay).getClusterWidth();
	  }
	  
	  /**
	   * Rounds to hundredths and stores the width without a redraw.
	   */
	  public void setClusterWidth(double width)
	  {
		  width = ((double) Math.round(width * 100)) / 100;
		  ((BoxOverlay) overlay).setClusterWidth(width);
		  updateAttr("clusterWidth", Double.toString(width));
	  }
	  
	    /**
	     * A fill counts as custom when it names a style element or its FillAttrs bundle sets a
	     * color. Other fill attributes do not count.
	     */
	    private boolean hasCustomFillAttr() {
			if (elem == null)
				return false;

			if (elem.hasAttribute("fillAttrs"))
				return true;

			Element e = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
			if (e != null && e.hasAttribute("color"))
				return true;

			return false;
		}
		
		/**
		 * Null under grouping or without an element. Otherwise the color comes from the referenced
		 * data style, which defaults to GraphDataDefault.
		 */
		public Color getDefaultFillColor()
		{
			if (getGroupVar()==null) {
				if (elem==null) return null;
				String styleName = elem.getAttribute("fillAttrs");
				if (styleName.length() == 0) {
					styleName = "GraphDataDefault";
				}
				DataStyleElement ds = getDataStyleElement(styleName);
				return ds.getFillColor();
		     }		
			return null;
		} 
	  
	  

	  /**
	   * Drag totals for moveBox, set from the overlay by resetMove; -1 until the first reset.
	   */
	  double savedWidth =-1, savedOffset=-1;
	  public void resetMove(){
		    savedWidth = ((BoxOverlay) overlay).getBoxWidth();
		    savedOffset = ((BoxOverlay) overlay).getDiscreteOffset();
	  }

	/**
	 * With a group mapped, discrete encoder 4 is set only when the fill has no custom color, using
	 * the fill transparency. The legends are refreshed in every case.
	 */
	@Override
	public void setEncoders() {
	    if(getGroupVar() != null) {
	    	if (!hasCustomFillAttr())
	    		setDiscreteEncoder((byte) 4, ((BoxOverlay)overlay).getFillStyle().getTransparency());
			// The line check answers false outside the four line parts, and the marker check
			// outside mean and outlier. At least one is false in every editing state, so encoder
			// 17 is set whenever a group is mapped.
			if (!hasCustomLineAttr("color") || !hasCustomMarkerAttr("color")) {
				setDiscreteEncoder((byte) 17, ((BoxOverlay)overlay).getFillStyle().getTransparency());
			}
	    }
		updateLegends();
	}

}
