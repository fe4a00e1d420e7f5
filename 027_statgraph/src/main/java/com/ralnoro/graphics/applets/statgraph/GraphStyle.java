/*
 * Holds the active Style for a graph and hands out per-group data attributes (fill colors,
 * contrast colors, marker symbols, line patterns, fill patterns) by stepping through lists that
 * setGraphStyle copies from the style, so setGraphStyle must run before any cycling method. Each
 * getNext call advances that attribute's own counter or, when cycleAttrs is on, the single shared
 * contextCnt, and indexes modulo the list length; under color priority the getGroup variants hold
 * each non-color attribute fixed for a full pass of colors. Static helpers fill TextAttrs,
 * LineAttrs, MarkerAttrs, FillAttrs and FillPatternAttrs by merging a base style element, an
 * optional default element and the requested element in that order. updateGraphDataStyles edits a
 * DOM style tree, resolving "element:attribute" references and creating, setting or removing
 * attributes on the numbered GraphDataStyle elements.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.MarkerStyleElement;
import com.ralnoro.graphics.styles.RampStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.SASColors;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class GraphStyle {

    /**
     * Set by setGraphStyle and null until then; the static helpers reach it through
     * graph.style.graphStyle.
     */
    private Style graphStyle=null;

    /**
     * Per-attribute positions used by the getNext methods when cycleAttrs is false; they only
     * grow, and the lists are read modulo their length, so a count of 7 over a list of 3 picks
     * entry 1.
     */
    int fillColorCnt=0;
    int contrastColorCnt=0;
    int markerSymbolCnt=0;
    int lineStyleCnt=0;
    int fillPatternCnt=0;

    /**
     * Snapshot written by recordCurrentCounters and restored by resetToCurrentCounters; contextCnt
     * is not part of it.
     */
    int currentFillColorCnt=0;
    int currentContrastColorCnt=0;
    int currentMarkerSymbolCnt=0;
    int currentLineStyleCnt=0;
    int currentFillPatternCnt=0;

    private static final SASColors sasColor = SASColors.getInstance();

    /**
     * Separates element and attribute in a style reference such as "GraphDataStyle3:color".
     */
    public static final String styleRefSeparator = ":";

    //
    // Convert SAS Color name to Java color
    //

    public static Color SAS2JavaColor(String colStr) {
        return sasColor.getColor(colStr);
    }

    /**
     * These arrays are null until setGraphStyle runs; getNext, getGroup and getColorCount read
     * them without checks.
     */
    public Color[] fillColorList = null;
    public Color[] contrastColorList = null;
    public int[] markerSymbolList = null;
    public LineAttrs[] lineStyleList = null;
    public int[] fillPatternList = null;

    /**
     * When true, every getNext method and getContextName advance the one shared contextCnt, so
     * calling getNextFillColor then getNextMarkerSymbol uses indices 0 and 1 of their lists rather
     * than 0 and 0.
     */
    boolean cycleAttrs = false;

    /**
     * Only its length (12) is used, as the wrap point in setContextCount.
     */
    int contextCnt = 0;
    static final String[] contextNames = {"GraphDataStyle1","GraphDataStyle2","GraphDataStyle3",
                                          "GraphDataStyle4","GraphDataStyle5","GraphDataStyle6",
                                          "GraphDataStyle7","GraphDataStyle8","GraphDataStyle9",
                                          "GraphDataStyle10","GraphDataStyle11","GraphDataStyle12"};

    // variables used to control cycling behavior of grouped attributes
    public static final int ATTR_PRIORITY_NONE = 0;
    public static final int ATTR_PRIORITY_COLOR = 1;
    /**
     * COLOR makes the group marker, line and fill-pattern methods keep one value while all colors
     * are used; NONE lets every attribute advance together.
     */
    private int attrPriority=ATTR_PRIORITY_NONE; // 1-color priority

    public Style getGraphStyle() {
	return graphStyle;
    }

    public void setGraphStyle(Style style) {
	graphStyle = style;
	graphStyle.setFallbackEnabled(true);

	// A new style starts every sequence at its first entry; the saved current counters are left as
	// they were.
	resetCounters();

	fillColorList = style.getDataFillColors();
	contrastColorList = style.getDataLineColors();
	markerSymbolList = style.getDataMarkerSymbols();
	int numLines = style.getDataLinePatterns().length;
	lineStyleList = new LineAttrs[numLines];
	for (int i=0; i<numLines; i++) {
	    // Each data line pattern is wrapped in its own LineAttrs, in the style's order.
	    lineStyleList[i] = new LineAttrs(style.getDataLinePatterns()[i]);
	}
	String[] patternNames = style.getDataFillPatterns();
	int numFillPatterns = patternNames.length;
	fillPatternList = new int[numFillPatterns];
	for (int i=0; i<numFillPatterns; i++) {
	    int fp = FillPatternAttrs.getPattern(patternNames[i]);
	    // A negative lookup marks an unknown pattern name; the entry gets the "E" pattern instead,
	    // so no negative id is stored.
	    if (fp<0) {
		fp = FillPatternAttrs.getPattern("E"); // blank pattern name
	    }
	    fillPatternList[i] = fp;
	}

	// Reset first so a style without an attribute priority does not keep COLOR from the previous
	// style; the match is case-insensitive and any other value means NONE.
	attrPriority = ATTR_PRIORITY_NONE;
	String ap = style.getAttrPriority();
	if ((ap != null) && ap.equalsIgnoreCase("COLOR")) {
	    attrPriority = ATTR_PRIORITY_COLOR;
	}
    }

    /**
     * Clears every forward counter, including contextCnt, but not the current snapshot.
     */
    public void resetCounters() {
	fillColorCnt = 0;
	contrastColorCnt = 0;
	markerSymbolCnt = 0;
	lineStyleCnt = 0;
	fillPatternCnt = 0;
	contextCnt = 0;
    }

    /**
     * Lets a caller replay the same attribute sequence by calling resetToCurrentCounters later;
     * contextCnt is neither saved nor restored.
     */
    public void recordCurrentCounters() {
        currentFillColorCnt = fillColorCnt;
        currentContrastColorCnt = contrastColorCnt;
        currentMarkerSymbolCnt = markerSymbolCnt;
        currentLineStyleCnt = lineStyleCnt;
        currentFillPatternCnt = fillPatternCnt;
    }

    public void resetToCurrentCounters() {
        fillColorCnt = currentFillColorCnt;
        contrastColorCnt = currentContrastColorCnt;
        markerSymbolCnt = currentMarkerSymbolCnt;
        lineStyleCnt = currentLineStyleCnt;
        fillPatternCnt = currentFillPatternCnt;
    }
 
    public void setCycleAttrs(boolean cycle) {
	cycleAttrs = cycle;
    }

    public boolean isCycleAttrs() {
	return cycleAttrs;
    }

    /**
     * With cycling on, successive calls give GraphDataStyle1, GraphDataStyle2 and so on, sharing
     * contextCnt with the getNext methods; nothing wraps here, so only setContextCount brings the
     * number back below 13.
     */
    public String getContextName() {
	if (cycleAttrs) {
	    return "GraphDataStyle"+(1+(contextCnt++));
	}
	return "GraphDataStyleDefault";
    }

    public int getContextCount() {
	// Returns the index of the last name handed out: after GraphDataStyle3, contextCnt is 3 and
	// this gives 2; counts 0 and 1 both give 0.
	return (contextCnt==0) ? contextCnt : contextCnt-1;
    }

    public void setContextCount(int count) {
	contextCnt = count;
	// Wrapped by the 12 names, e.g. 14 becomes 2, so the next getContextName returns
	// GraphDataStyle3.
	contextCnt = contextCnt % contextNames.length;
    }

    public void setContrastColorCount(int count) {
	contrastColorCnt = count;
    }

    public int getContrastColorCount() {
	return contrastColorCnt;
    }

    public Color getNextFillColor() {
	if (cycleAttrs) {
	    // Post-increment: the current contextCnt is used, then advanced for the next attribute
	    // request.
	    return fillColorList[(contextCnt++)%fillColorList.length];
	} 
	// Without cycling the color comes from the style's data element at fillColorCnt, not from
	// fillColorList; any wrap past the last element is left to that lookup.
	return getGraphStyle().getDataStyleElement(fillColorCnt++).getFillColor();
    }

    public Color getNextContrastColor() {
	if (cycleAttrs) {
	    return contrastColorList[(contextCnt++)%contrastColorList.length];
	}
	// Uses contrastColorCnt, the only counter with a public setter and getter.
	return contrastColorList[(contrastColorCnt++)%contrastColorList.length];
    }

    public int getNextMarkerSymbol() {
	if (cycleAttrs) {
	    return markerSymbolList[(contextCnt++)%markerSymbolList.length];
	}
	return markerSymbolList[(markerSymbolCnt++)%markerSymbolList.length];
    }

    public LineAttrs getNextLineStyle() {
	if (cycleAttrs) {
	    return lineStyleList[(contextCnt++)%lineStyleList.length];
	}
	return lineStyleList[(lineStyleCnt++)%lineStyleList.length];
    }

    public int getNextFillPattern() {
	if (cycleAttrs) {
	    return fillPatternList[(contextCnt++)%fillPatternList.length];
	}
	return fillPatternList[(fillPatternCnt++)%fillPatternList.length];
    }

    /**
     * Reads one attribute from the style element named by context; a null context returns null
     * without touching the style.
     */
    public String getStyleAttribute(String context, String attr) {
	if (context == null)
	    return null;

	StyleElement elem = graphStyle.getStyleElement(context);
	return elem.getAttribute(attr);
    }

    public Color[] getRampColors(String elemName, String defaultElemName) {
	// Built from GraphDataStyleDefault, then merged with defaultElemName and elemName in that
	// order; defaultElemName is checked only for null, elemName also for an empty string.
	RampStyleElement rampElem = graphStyle.getRampStyleElement("GraphDataStyleDefault");
	if (defaultElemName != null) {
	    rampElem = rampElem.mergeWith(graphStyle.getRampStyleElement(defaultElemName)).getAsRampStyle();
	}
	if (elemName != null && elemName.length()>0) {
	    rampElem = rampElem.mergeWith(graphStyle.getRampStyleElement(elemName)).getAsRampStyle();
	}
	return rampElem.getThreeColors();
    }

    public static String parseStyleElementName(String str) {
	// Returns the text before the first separator, e.g. "GraphDataStyle3:color" gives
	// "GraphDataStyle3"; the string must contain the separator, as resolveStyleReference checks
	// first.
	int index = str.indexOf(styleRefSeparator);
	String en = str.substring(0,index);
	return en;
    }

    public static String parseStyleAttributeName(String str) {
	// Returns everything after the first separator, so "A:b:c" gives "b:c"; with no separator
	// indexOf is -1 and the whole string comes back.
	int index = str.indexOf(styleRefSeparator);
	String an = str.substring(index + 1);
	return an;
    }


    /**
     * Utility function to initialize a textstyle from the style defnition
     */
    public static void setDefaultTextStyle(StatGraph graph, String styleElem, TextAttrs textStyle, String defaultStyleElem)
    {
	// With no style on the graph, textStyle is left unchanged.
	if (graph.style==null) return;

        // ValueText is the base; the default element and then styleElem are merged in only when
        // non-null and non-empty.
        TextStyleElement textElem = graph.style.graphStyle.getTextStyleElement("ValueText");
	
	if (defaultStyleElem!=null && defaultStyleElem.length()>0) {
	    textElem = textElem.mergeWith(graph.style.graphStyle.getTextStyleElement(defaultStyleElem)).getAsTextStyle();
	}

	if (styleElem!=null && styleElem.length()>0) {
	    textElem = textElem.mergeWith(graph.style.graphStyle.getTextStyleElement(styleElem)).getAsTextStyle();
	}

	// Copied onto the merged element before the font family and size are read from it.
	textElem.useFontLookupTable = graph.useFontLookupTable;

	
        textStyle.setColor(textElem.getTextColor());
        textStyle.setAltColor(textElem.getAltTextColor());

	String family = textElem.getFontFamily();
	int weight = textElem.getFontWeight();
	int style = textElem.getFontStyle();
	// The size is converted to points for the graph's DPI and height, then passed through the
	// graph's own font scaling.
	int size = textElem.getFontSize().toPoints(graph.getDPI(),graph.size.height);
	size = graph.scaleFontSize(size);

	int fontStyle = Font.PLAIN;
	// 2 is the italic font style, 1 the bold font weight
	if (style == 2) fontStyle |= Font.ITALIC;
	if (weight == 1) fontStyle |= Font.BOLD;

	// A global switch chooses between FontManager's lookup and a freshly built Font.
	if (StatGraph.useFontManager)
	    textStyle.setFont(FontManager.getFont(family, fontStyle, size));
	else
	    textStyle.setFont(new Font(family, fontStyle, size));
    }

    /**
     * Utility function to initialize a textstyle from the style defnition
     */
    public static void setDefaultTextStyle(StatGraph graph, String styleElem, TextStyle textStyle, String defaultStyleElem)
    {
	// Resolves into a temporary TextAttrs through the overload above, then copies color, alt color
	// and font across.
	TextAttrs ta = new TextAttrs();
	setDefaultTextStyle(graph, styleElem, ta, defaultStyleElem);
        textStyle.setColor(ta.getColor());
        textStyle.setAltColor(ta.getAltColor());
	textStyle.setFont(ta.getFont());
    }

    public static void updateTextStyle(StatGraph graph, TextAttrs ts, String context) {
        // Only the attributes the context element defines change; each lookup falls back to ts's
        // current value.
        if (context==null || context.length()==0) return;

        TextStyleElement elem = graph.style.graphStyle.getStyleElement(context).getAsTextStyle();
        elem.useFontLookupTable = graph.useFontLookupTable;

	// set default values
	ts.setColor(elem.getColorAttribute("textColor",ts.getColor()));
        ts.setAltColor(elem.getColorAttribute("altTextColor",ts.getAltColor()));

        Font oldFont = ts.getFont();
        // The current font style is turned back into the strings the style element uses, so a
        // context without fontWeight or fontStyle keeps them: BOLD|ITALIC gives "bold" and
        // "italic".
        int fontStyle = oldFont.getStyle();
        String oldWeight = "normal";
        String oldStyle = "normal";
        if (fontStyle == Font.BOLD) oldWeight = "bold";
        else if (fontStyle == Font.ITALIC) oldStyle = "italic";
        else if (fontStyle == (Font.BOLD | Font.ITALIC)) {
            oldWeight = "bold";
            oldStyle = "italic";
        }

        String fFamily = elem.getFontFamily(oldFont.getFamily());
        String fWeight = elem.getAttribute("fontWeight",oldWeight);
        String fStyle = elem.getAttribute("fontStyle",oldStyle);
        String fSize = elem.getAttribute("fontSize",String.valueOf(oldFont.getSize()));

        // The size string, by default the old point size, is converted through the graph's unit
        // handling.
        int size = graph.unit2FontSize(fSize);
        // The style bits are rebuilt only if either string is non-empty; only the exact lower-case
        // "bold" and "italic" set bits, any other value gives PLAIN for that part.
        if (fStyle.length()>0 || fWeight.length()>0) {
            boolean italic = fStyle.equals("italic");
            boolean bold = fWeight.equals("bold");
            fontStyle = Font.PLAIN;
            if (bold) fontStyle |= Font.BOLD;
            if (italic) fontStyle |= Font.ITALIC;
        }

	if (StatGraph.useFontManager)
	    ts.setFont(FontManager.getFont(fFamily,fontStyle,size));
	else
	    ts.setFont(new Font(fFamily,fontStyle,size));
    }

    public static void updateTextStyle(StatGraph graph, TextStyle ts, String context) {
        // Only color and font are carried in and out; the alt color of a TextStyle is not passed
        // to the TextAttrs.
        if (context==null || context.length()==0) return;
	TextAttrs ta = new TextAttrs();
	ta.setColor(ts.getColor());
	ta.setFont(ts.getFont());
        updateTextStyle(graph,ta,context);
	ts.setColor(ta.getColor());
	ts.setFont(ta.getFont());
    }

    /**
     * Utility function to initialize a linestyle from the style defnition
     */
    public static void setDefaultLineStyle(StatGraph graph, String styleElem, LineAttrs lineStyle, String defaultStyleElem) {
	// "Default" selects the branch that starts from defaultStyleElem itself rather than
	// GraphDataStyleDefault.
	setDefaultLineStyle(graph, styleElem, lineStyle, "Default", defaultStyleElem);
    }

    /**
     * Utility function to initialize a linestyle from the style defnition
     */
    public static void setDefaultDataLineStyle(StatGraph graph, String styleElem, LineAttrs lineStyle, String defaultStyleElem) {
	setDefaultLineStyle(graph, styleElem, lineStyle, "Data",defaultStyleElem);
    }

    private static void setDefaultLineStyle(StatGraph graph, String styleElem, LineAttrs lineStyle, String type, String defaultStyleElem)
    {
	if (graph.style==null) return;

	// Matched case-insensitively; each data element is passed through getRemappedGraphDataElement
	// with "line" before it is merged.
	if (type.equalsIgnoreCase("Data")) {
	    DataStyleElement lineElem = graph.style.graphStyle.getDataStyleElement("GraphDataStyleDefault");
	    // Only null skips this step, so an empty defaultStyleElem is still looked up and merged.
	    if (defaultStyleElem != null) {
		DataStyleElement ds = graph.style.graphStyle.getDataStyleElement(defaultStyleElem);
		ds = graph.style.graphStyle.getRemappedGraphDataElement(ds,"line",defaultStyleElem);
		lineElem = lineElem.mergeWith(ds).getAsDataStyle();
	    }

	    if (styleElem!=null && styleElem.length()>0) {
		DataStyleElement ds = graph.style.graphStyle.getDataStyleElement(styleElem);
		ds = graph.style.graphStyle.getRemappedGraphDataElement(ds,"line",styleElem);
		lineElem = lineElem.mergeWith(ds).getAsDataStyle();
	    }

	    lineStyle.setColor(lineElem.getLineColor());
	    lineStyle.setLinePattern(lineElem.getLineStyle());
	    // Thickness is converted to pixels for the graph's DPI and height, then passed through the
	    // graph's line scaling.
	    int lt = lineElem.getLineThickness().toPixels(graph.getDPI(),graph.size.height);
            lineStyle.setWidth(graph.scaleLineThickness(lt));
	} else {
	    // The non-data branch has no GraphDataStyleDefault base, so the result depends entirely on
	    // defaultStyleElem and styleElem.
	    DataStyleElement lineElem = graph.style.graphStyle.getDataStyleElement(defaultStyleElem);
	    lineElem = graph.style.graphStyle.getRemappedGraphDataElement(lineElem,"line",defaultStyleElem);

	    if (styleElem!=null && styleElem.length()>0) {
		DataStyleElement ds = graph.style.graphStyle.getDataStyleElement(styleElem);
		ds = graph.style.graphStyle.getRemappedGraphDataElement(ds,"line",styleElem);
		lineElem = lineElem.mergeWith(ds).getAsDataStyle();
	    }

	    lineStyle.setColor(lineElem.getLineColor());
	    lineStyle.setLinePattern(lineElem.getLineStyle());
	    int lt = lineElem.getLineThickness().toPixels(graph.getDPI(),graph.size.height);
            lineStyle.setWidth(graph.scaleLineThickness(lt));
	}
    }
	
    /**
     * Utility function to initialize a markerattrs from the style defnition
     */
    public static void setDefaultMarkerStyle(StatGraph graph, String styleElem, MarkerAttrs markerStyle, String defaultStyleElem)
    {
	if (graph.style==null) return;
        
        // Marker settings start from GraphDataStyleDefault; data elements are remapped with
        // "marker" before each merge.
        MarkerStyleElement markerElem = graph.style.graphStyle.getMarkerStyleElement("GraphDataStyleDefault");
	if (defaultStyleElem != null) {
	    DataStyleElement ds = graph.style.graphStyle.getDataStyleElement(defaultStyleElem);
	    ds = graph.style.graphStyle.getRemappedGraphDataElement(ds,"marker",defaultStyleElem);

	    markerElem = markerElem.mergeWith(ds).getAsMarkerStyle();
	}
    

	if (styleElem!=null && styleElem.length()>0) {
	    DataStyleElement ds = graph.style.graphStyle.getDataStyleElement(styleElem);
	    ds = graph.style.graphStyle.getRemappedGraphDataElement(ds,"marker",styleElem);
	    markerElem = markerElem.mergeWith(ds).getAsMarkerStyle();
	}

	markerStyle.setColor(markerElem.getMarkerColor());
        // Marker size becomes pixels for the graph's DPI and height, then is passed through the
        // graph's marker scaling.
        int ms = markerElem.getMarkerSize().toPixels(graph.getDPI(),graph.size.height);   
	markerStyle.setSize(graph.scaleMarkerSize(ms));
	markerStyle.setShape(markerElem.getMarkerSymbol());
    }

    /**
     * Utility function to initialize a fillattr from the style defnition
     */
    public static void setDefaultFillStyle(StatGraph graph, String styleElem, FillAttrs fillStyle, String defaultStyleElem) {
	setDefaultFillStyle(graph, styleElem, fillStyle,"Default", defaultStyleElem);
    }


    public static void setDefaultDataFillStyle(StatGraph graph, String styleElem, FillAttrs fillStyle, String defaultStyleElem) {
	setDefaultFillStyle(graph, styleElem, fillStyle, "Data", defaultStyleElem);
    }

    /**
     * "Data" (any case) takes the remapped data-element path; any other type reads fill style
     * elements directly with no remapping.
     */
    public static void setDefaultFillStyle(StatGraph graph, String styleElem, FillAttrs fillStyle,String type, String defaultStyleElem)
    {
	if (graph.style==null) return;

	if (type.equalsIgnoreCase("Data")) {
	    DataStyleElement fillElem = graph.style.graphStyle.getDataStyleElement("GraphDataStyleDefault");
	    if (defaultStyleElem != null) {
		DataStyleElement ds = graph.style.graphStyle.getDataStyleElement(defaultStyleElem);
		ds = graph.style.graphStyle.getRemappedGraphDataElement(ds,"fill",defaultStyleElem);
		fillElem = fillElem.mergeWith(ds).getAsDataStyle();
	    }
	    
	    if (styleElem!=null && styleElem.length()>0) {
		DataStyleElement ds = graph.style.graphStyle.getDataStyleElement(styleElem);
		ds = graph.style.graphStyle.getRemappedGraphDataElement(ds,"fill",styleElem);
		fillElem = fillElem.mergeWith(ds).getAsDataStyle();
	    }

	    fillStyle.setColor(fillElem.getFillColor());	    	    
	} else {
	    // The non-data path starts from defaultStyleElem's fill element and merges styleElem over
	    // it when given.
	    FillStyleElement fillElem = graph.style.graphStyle.getFillStyleElement(defaultStyleElem);
	    
	    if (styleElem!=null && styleElem.length()>0) {
		fillElem = fillElem.mergeWith(graph.style.graphStyle.getFillStyleElement(styleElem)).getAsFillStyle();
	    }
	    
	    fillStyle.setColor(fillElem.getFillColor());
	}
    }

    /**
     * Utility function to initialize a fillpatternattr from the style defnition
     */
    public static void setDefaultFillPatternStyle(StatGraph graph, String styleElem, FillPatternAttrs fillPatternStyle, String defaultStyleElem)
    {
	if (graph.style==null) return;

	// Same three-step merge as the data fill path, with elements remapped for "fillPattern".
	DataStyleElement fillElem = graph.style.graphStyle.getDataStyleElement("GraphDataStyleDefault");
	if (defaultStyleElem != null) {
	    DataStyleElement ds = graph.style.graphStyle.getDataStyleElement(defaultStyleElem);
	    ds = graph.style.graphStyle.getRemappedGraphDataElement(ds,"fillPattern",defaultStyleElem);
	    fillElem = fillElem.mergeWith(ds).getAsDataStyle();
	}

	if (styleElem!=null && styleElem.length()>0) {
	    DataStyleElement ds = graph.style.graphStyle.getDataStyleElement(styleElem);
	    ds = graph.style.graphStyle.getRemappedGraphDataElement(ds,"fillPattern",styleElem);
	    fillElem = fillElem.mergeWith(ds).getAsDataStyle();
	}

	// The pattern is drawn in the contrast color, not the fill color.
	fillPatternStyle.setColor(fillElem.getContrastColor());

        int fp = FillPatternAttrs.getPattern(fillElem.getFillPattern()); 
        // Unknown pattern names fall back to "E", the same way setGraphStyle does.
        if (fp<0) {
            fp = FillPatternAttrs.getPattern("E"); // blank pattern name
        }
	fillPatternStyle.setPattern(fp);
    }


    private static Element getStyleElementByName(Element styleRoot, String name) {
	// Scans only direct children for a style:Style tag (any case) whose name starts with the given
	// text, so a prefix such as "StatGraphStyle" also matches longer names; returns null if none
	// match.
	NodeList children = styleRoot.getChildNodes();
        int num = children.getLength();
        for (int i=0;i<num;i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                Element e = (Element)child;
                if (e.getTagName().equalsIgnoreCase("style:Style") &&
		    e.hasAttribute("name") &&
		    e.getAttribute("name").startsWith(name)) return e;
            }
        }
        return null;
    }

    private static Element getStyleElement(Element styleRoot, String context) {
	// Scans only direct children for a style:Style whose context attribute equals the given text,
	// ignoring case; returns the first match or null.
	NodeList children = styleRoot.getChildNodes();
        int num = children.getLength();
        for (int i=0;i<num;i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                Element e = (Element)child;
                if (e.getTagName().equalsIgnoreCase("style:Style") &&
		    e.hasAttribute("context") &&
		    context.equalsIgnoreCase(e.getAttribute("context"))) return e;
            }
        }
        return null;	
    }

    private static Object[] getGraphDataElements(Element styleRoot) {
	Element se=null;
	// Collects GraphDataStyle1, GraphDataStyle2 and so on, stopping at the first missing number,
	// so with 1, 2 and 4 present only two elements are returned.
	int current = 1;
	Vector list = new Vector();
	while (true) {
	    se = getStyleElement(styleRoot,"GraphDataStyle"+current);
	    if (se==null) break;
            list.addElement(se);
	    current++;
	}
	return list.toArray();
    }

    private static String resolveStyleReference(Element styleRoot, String attrValue) {
	// A value without the separator is returned unchanged; a reference like
	// "GraphDataStyle3:color" is replaced by that element's color attribute.
	if (attrValue.indexOf(styleRefSeparator)>=0) {
	    String en = parseStyleElementName(attrValue);
	    String an = parseStyleAttributeName(attrValue);

            // Cleared first so a reference whose element or attribute is absent resolves to null,
            // which the update loop then skips instead of writing.
            attrValue=null;

	    if (en!=null) {
		Element elem = getStyleElement(styleRoot,en);
		if (elem != null && elem.hasAttribute(an))
		    attrValue = elem.getAttribute(an);
	    }
	}

        return attrValue;
    }

    public int getAttrPriority() {
	return attrPriority;
    }

    public void setAttrPriority(int attrPriority) {
	this.attrPriority = attrPriority;
    }

    public Color getGroupNextFillColor() {
	// Both known priorities give the normal next fill color; any other value set through
	// setAttrPriority gives null.
	if ((attrPriority==ATTR_PRIORITY_NONE) || (attrPriority==ATTR_PRIORITY_COLOR)) {
	    return getNextFillColor();
	}
	return null;
    }

    public Color getGroupNextContrastColor() {
	if ((attrPriority==ATTR_PRIORITY_NONE) || (attrPriority==ATTR_PRIORITY_COLOR)) {
	    return getNextContrastColor();
	}
	return null;
    }

    

    public int getColorCount() {
        // Uses the shorter list so a color cycle is complete for fills and contrasts; if one is
        // empty the longer length is used, e.g. 12 and 8 give 8, 0 and 5 give 5.
        int num_colors = Math.min(fillColorList.length,contrastColorList.length);
        if (num_colors==0)
            num_colors = Math.max(fillColorList.length,contrastColorList.length);
        return num_colors;
    }

    public int getGroupNextMarkerSymbol() {
	if (attrPriority==ATTR_PRIORITY_NONE) {
	    return getNextMarkerSymbol();
	} 
	int nc = getColorCount();
	if (nc==0) return getNextMarkerSymbol();
	// Dividing the count by the color count makes the symbol change only after nc groups: with nc
	// 3 and symbols [a,b], counts 0 to 5 give a,a,a,b,b,b, then it wraps.
	int colorCycle = cycleAttrs
	    ? (contextCnt++)/(nc)
            : (markerSymbolCnt++)/(nc);

	return markerSymbolList[colorCycle%markerSymbolList.length];
    }

    public LineAttrs getGroupNextLineStyle() {
	if (attrPriority==ATTR_PRIORITY_NONE) {
	    return getNextLineStyle();
	} 
        int nc = getColorCount();
        if (nc==0) return getNextLineStyle();
	// Same color-cycle division as the marker method, over the line style list.
	int colorCycle = cycleAttrs
	    ? (contextCnt++)/(nc)
            : (lineStyleCnt++)/(nc);

	return lineStyleList[colorCycle%lineStyleList.length];
    }

    public int getGroupNextFillPattern() {
	if (attrPriority==ATTR_PRIORITY_NONE) {
	    return getNextFillPattern();
	} 
        int nc = getColorCount();
        if (nc==0) return getNextFillPattern();

	// Same color-cycle division as the marker method, over the fill pattern list.
	int colorCycle = cycleAttrs
            ? (contextCnt++)/(nc)
            : (fillPatternCnt++)/(nc);

	return fillPatternList[colorCycle%fillPatternList.length];
    }

    public Color[] getGroupFillColorList() {
        if (attrPriority==ATTR_PRIORITY_NONE || (attrPriority==ATTR_PRIORITY_COLOR)) {
            // The stored array itself is returned, not a copy.
            return fillColorList;
        }
	return null;
    }

    public Color[] getGroupContrastColorList() {
        if (attrPriority==ATTR_PRIORITY_NONE || (attrPriority==ATTR_PRIORITY_COLOR)) {
            return contrastColorList;
        }
	return null;
    }

    public int[] getGroupMarkerSymbolList() {
        if (attrPriority==ATTR_PRIORITY_NONE) {
            return markerSymbolList;
        }
        int nc = getColorCount();
        if (nc==0) return markerSymbolList;
        // Builds a list where entry i holds symbol i/nc, so each symbol repeats nc times: nc 2 and
        // [a,b] give [a,a,b,b]; i/nc stays below the list length, so no modulo is needed.
        int nm = nc*markerSymbolList.length;
        int [] markerSymbols = new int[nm];
        for (int i=0; i<nm; i++) {
	    int colorCycle = i/nc;
	    markerSymbols[i] = markerSymbolList[colorCycle];
        }
        return markerSymbols;
    }

    public LineAttrs[] getGroupLineStyleList() {
        if (attrPriority==ATTR_PRIORITY_NONE) {
            return lineStyleList;
        }
        int nc = getColorCount();
        if (nc==0) return lineStyleList;
        // Same expansion as the marker list, with each line style repeated nc times.
        int nl = nc*lineStyleList.length;
        LineAttrs[] lineStyles = new LineAttrs[nl];
        for (int i=0; i<nl; i++) {
	    int colorCycle = i/nc;
	    lineStyles[i] = lineStyleList[colorCycle];
        }
        return lineStyles;
    }

    public int[] getGroupFillPatternList() {
        if (attrPriority==ATTR_PRIORITY_NONE) {
            return fillPatternList;
        }
        int nc = getColorCount();
        if (nc==0) return fillPatternList;
        // Same expansion as the marker list, with each fill pattern repeated nc times.
        int nf = nc*fillPatternList.length;
        int [] fillPatterns = new int[nf];
        for (int i=0; i<nf; i++) {
	    int colorCycle = i/nc;
	    fillPatterns[i] = fillPatternList[colorCycle];
        }
        return fillPatterns;
    }

    public static void updateGraphDataStyles(Element schemeRoot,
					     String   attrPriority,
					     String[] dataColors,
					     String[] dataContrastColors,
					     String[] dataSymbols,
					     String[] dataLinePatterns,
					     String dataSkin) {
	// Treats the element as a scheme whose StatGraphStyle child is the style root, and passes no
	// fill patterns.
	updateGraphDataStyles(schemeRoot,false,attrPriority,dataColors,dataContrastColors,dataSymbols,dataLinePatterns,dataSkin);
    }

    public static void updateGraphDataStyles(Element schemeRoot,
					     String   attrPriority,
					     String[] dataColors,
					     String[] dataContrastColors,
					     String[] dataSymbols,
					     String[] dataLinePatterns,
					     String[] dataFillPatterns,
					     String dataSkin) {
	updateGraphDataStyles(schemeRoot,false,attrPriority,dataColors,dataContrastColors,dataSymbols,dataLinePatterns,dataFillPatterns,dataSkin);
    }

    public static void updateGraphDataStyles(Element schemeOrStyleRoot,
					     boolean isRoot,
					     String   attrPriority,
					     String[] dataColors,
					     String[] dataContrastColors,
					     String[] dataSymbols,
					     String[] dataLinePatterns,
					     String dataSkin) {
	updateGraphDataStyles(schemeOrStyleRoot,isRoot,attrPriority,dataColors,dataContrastColors,dataSymbols,dataLinePatterns,null,dataSkin);
    }

    public static void updateGraphDataStyles(Element schemeOrStyleRoot,
					     boolean isRoot,
					     String   attrPriority,
					     String[] dataColors,
					     String[] dataContrastColors,
					     String[] dataSymbols,
					     String[] dataLinePatterns,
					     String[] dataFillPatterns,
					     String dataSkin) {
	// When isRoot is false, the style root is the first style:Style child whose name starts with
	// "StatGraphStyle".
	Element styleRoot = isRoot ? schemeOrStyleRoot : getStyleElementByName(schemeOrStyleRoot,"StatGraphStyle");


        // An empty or AUTO priority leaves the attribute alone, COLOR sets it, NONE removes it,
        // and any other value is ignored; attrPriority must not be null.
        if (attrPriority.length()!=0 && !attrPriority.equalsIgnoreCase("AUTO")) {
            if (attrPriority.equalsIgnoreCase("COLOR"))
                styleRoot.setAttribute("styleAttrPriority", "Color");
            else if (attrPriority.equalsIgnoreCase("NONE"))
                styleRoot.removeAttribute("styleAttrPriority");
        }

	// Find total number of requested styles
	int num = 0;

	// Resolve any style references
	if (dataColors!=null && dataColors.length>0) {
	    // num ends as the length of the longest list supplied; references are resolved in place,
	    // so the caller's arrays are changed.
	    num = Math.max(num,dataColors.length);
	    for (int i=0; i<dataColors.length; i++) {
		dataColors[i] = resolveStyleReference(styleRoot,dataColors[i]);
	    }
	}
	if (dataContrastColors!=null && dataContrastColors.length>0) {
	    num = Math.max(num,dataContrastColors.length);
	    for (int i=0; i<dataContrastColors.length; i++) {
		dataContrastColors[i] = resolveStyleReference(styleRoot,dataContrastColors[i]);
	    }
	}
	if (dataSymbols!=null && dataSymbols.length>0) {
	    num = Math.max(num,dataSymbols.length);
	    for (int i=0; i<dataSymbols.length; i++) {
		dataSymbols[i] = resolveStyleReference(styleRoot,dataSymbols[i]);
	    }
	}
	if (dataLinePatterns!=null && dataLinePatterns.length>0) {
	    num = Math.max(num,dataLinePatterns.length);
	    for (int i=0; i<dataLinePatterns.length; i++) {
		dataLinePatterns[i] = resolveStyleReference(styleRoot,dataLinePatterns[i]);
	    }
	}
        if (dataFillPatterns!=null && dataFillPatterns.length>0) {
            num = Math.max(num,dataFillPatterns.length);
            for (int i=0; i<dataFillPatterns.length; i++) {
                dataFillPatterns[i] = resolveStyleReference(styleRoot,dataFillPatterns[i]);
            }
        }

	// Without an owner document nothing more is done, though references are already resolved and
	// the priority attribute may already be changed.
	Document d = schemeOrStyleRoot.getOwnerDocument();
	if (d==null) {
	    return;
	}

        // dataSkin must not be null; it is upper-cased and stored only if it is one of the six
        // listed names, on a Skins element that is created when absent.
        dataSkin = dataSkin.toUpperCase();
        // handle skins here
        if (dataSkin.length()!=0 && (dataSkin.equals("NONE") ||
                dataSkin.equals("PRESSED") ||
                dataSkin.equals("SHEEN") ||
                dataSkin.equals("CRISP") ||
                dataSkin.equals("GLOSS") ||
                dataSkin.equals("MATTE"))) {
            Element se = getStyleElement(styleRoot,"Skins");
            if (se==null) {
                se = d.createElement("style:Style");
                se.setAttribute("context","Skins");
                styleRoot.appendChild(se);
            }
            se.setAttribute("dataSkin", dataSkin);
        }


	// Skin and priority changes above still apply when no data lists were given.
	if (num == 0) {
	    return; // no changes requested.
	}

	Object[] graphDataElements = getGraphDataElements(styleRoot);

	// Missing GraphDataStyle elements are created after the existing run: with 3 found and num 5,
	// elements 4 and 5 are appended.
	int numGraphDataElements = Math.max(num,graphDataElements.length);
	if (numGraphDataElements>graphDataElements.length) {
	    // Found elements are numbered contiguously from 1, so the first new number is one past
	    // their count.
	    int start = graphDataElements.length+1;
	    for (int i=0;i<numGraphDataElements-graphDataElements.length;i++) {
		Element e = d.createElement("style:Style");
		e.setAttribute("context","GraphDataStyle"+(start++));
		styleRoot.appendChild(e);
	    }
	}

	// Update all the GraphData elements with new style attributes. If this list of style values is used previously
	// it could already contain style definitions, otherwise it is empty and needs to be created.
	for (int i=1;i<=numGraphDataElements ; i++) {
	    // For each supplied list, positions within it set attributes, null entries keep what is
	    // there, and positions past its end lose them: with two colors and four elements, elements
	    // 3 and 4 drop color and fillColor.
	    Element gdElem = getStyleElement(styleRoot,"GraphDataStyle"+i);

	    if (dataColors!=null && dataColors.length>0) {
                if (i<=dataColors.length) {
		    if (dataColors[i-1]!=null) {
                        gdElem.setAttribute("color",dataColors[i-1]);
                        gdElem.setAttribute("fillColor",dataColors[i-1]);
                    }
                } else {
                    gdElem.removeAttribute("color");
                    gdElem.removeAttribute("fillColor");
                }
	    }
	    if (dataContrastColors!=null && dataContrastColors.length>0) {
                if (i<=dataContrastColors.length) {
		    if (dataContrastColors[i-1]!=null) {
                        // One contrast color sets alt, text, marker and line colors together.
                        gdElem.setAttribute("altColor",dataContrastColors[i-1]);
                        gdElem.setAttribute("textColor",dataContrastColors[i-1]);
                        gdElem.setAttribute("markerColor",dataContrastColors[i-1]);
                        gdElem.setAttribute("lineColor",dataContrastColors[i-1]);
                    }
                } else {
                    gdElem.removeAttribute("altColor");
                    gdElem.removeAttribute("textColor");
                    gdElem.removeAttribute("markerColor");
                    gdElem.removeAttribute("lineColor");
                }
	    }
	    if (dataSymbols!=null && dataSymbols.length>0) {
                if (i<=dataSymbols.length) {
		    if (dataSymbols[i-1]!=null) {
			gdElem.setAttribute("markerSymbol",dataSymbols[i-1]);
		    }
                } else {
                    gdElem.removeAttribute("markerSymbol");
                }
	    }
	    if (dataLinePatterns!=null && dataLinePatterns.length>0) {
                if (i<=dataLinePatterns.length) {
		    // A line pattern is written only if StatGraph.isNumber accepts it; otherwise the
		    // element keeps its current lineStyle.
		    if (dataLinePatterns[i-1]!=null && StatGraph.isNumber(dataLinePatterns[i-1]))
			gdElem.setAttribute("lineStyle",dataLinePatterns[i-1]);
                } else {
                    gdElem.removeAttribute("lineStyle");
                }
	    }
            if (dataFillPatterns!=null && dataFillPatterns.length>0) {
                if (i<=dataFillPatterns.length) {
		    if (dataFillPatterns[i-1]!=null)
			gdElem.setAttribute("fillPattern",dataFillPatterns[i-1]);
                } else {
                    gdElem.removeAttribute("fillPattern");
                }
	    }

	}
    }

}
