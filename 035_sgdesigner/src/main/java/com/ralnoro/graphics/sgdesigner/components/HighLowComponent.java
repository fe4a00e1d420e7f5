package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HighLowOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.FillStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.LineStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerHighLowInterface;
import com.ralnoro.graphics.styles.DataStyleElement;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * A HighLowComponent is a designer component for a HighLowOverlay. A
 * HighLowOverlay is a highlow chart.
 * <p>
 * A HighLowComponent can be used to display either a vertical or horizontal
 * highlow chart.  A typical vertical highlow chart will have variables assigned to the
 * role x, low and high.  The low variable is used to determine the low extent of a
 * rectangle and the high variable displays the high extent the rectangle.  In a 
 * a horizontal orientation, the roles are y, low and high.
 */
public class HighLowComponent extends PlotComponent implements DesignerHighLowInterface,
							       DefaultAreaInterface, FillStyleElementInterface,
							       AttrListener, LineStyleElementInterface {
    
    /**
     * Bar type option constant
     */
    public static final int BAR = 0;
    
    /**
     * Line type option constant
     */
    public static final int LINE = 1;

    /**
     * Constructs a HighLowComponent for the given graph context.
     *
     * @param graph StatGraphContext object
     */
    public HighLowComponent(StatGraphContext graph){
	super(graph);
	
        overlay = new HighLowOverlay();
        setDefaultValues();
    }

    /**
     * Alternate constructor that specifies a type.
     *
     * @param graph StatGraphContext object
     * @param type type of highlow chart
     */
    public HighLowComponent(StatGraphContext graph, int type){
	super(graph);
	
        overlay = new HighLowOverlay();
	((HighLowOverlay)overlay).setType(type);
        setDefaultValues();
    }
    
    /** 
     * Get the skin type.
     */    
    public int getSkinType(){
	// The dataSkin attribute is matched case-insensitively. PRESSED, SHEEN, CRISP, GLOSS and MATTE
	// give 3 to 7. A missing, empty or unknown value gives 0.
	if (elem!=null && elem.hasAttribute("dataSkin")){
	    String dataSkin = elem.getAttribute("dataSkin");
	    if (dataSkin!=null && dataSkin.length()>0){
		dataSkin = dataSkin.toUpperCase();
		if (dataSkin.equals("PRESSED")){
		    return 3;
		} else if (dataSkin.equals("SHEEN")){
		    return 4;
		} else if (dataSkin.equals("CRISP")){
		    return 5;
		} else if (dataSkin.equals("GLOSS")){
		    return 6;
		} else if (dataSkin.equals("MATTE")){
		    return 7;
		}
	    }
	}
	return 0;
    }
    
    /**
     * Set the skin type.
     */        
    public void setSkinType(int type){
	// Asking for the skin already in the element does nothing, which also skips the Skins fallback
	// below.
	if (type == getSkinType()){
	    return;
	}
	((HighLowOverlay)overlay).setSkinType(type);
	// A plot being cloned gets the overlay change but no attribute edits or redraw.
	if (cloningPlot){
	    return;
	}
	switch (type) {
    	case 3:
    	    updateAttr("dataSkin", "pressed"); 
	    break;
	case 4:
	    updateAttr("dataSkin", "sheen"); 
	    break;
	case 5:
	    updateAttr("dataSkin", "crisp"); 
	    break;
	case 6:
	    updateAttr("dataSkin", "gloss"); 
	    break;
	case 7:
	    updateAttr("dataSkin", "matte"); 
	    break;
	default:
    	    unsetAttr("dataSkin"); 
	    break;
    	}
	needLegendUpdate = true;
	// There is no plot element style in style templates,
	// but this gets a default from the Skins element.
	if (type == 0){
	    String dataSkin = graph.style.getStyleAttribute("Skins", "dataSkin");
	    if (dataSkin!=null && dataSkin.length()>0){
		dataSkin = dataSkin.toUpperCase();
		if (dataSkin.equals("PRESSED")){
		    ((HighLowOverlay)overlay).setSkinType(3);
		} else if (dataSkin.equals("SHEEN")){
		    ((HighLowOverlay)overlay).setSkinType(4);
		} else if (dataSkin.equals("CRISP")){
		    ((HighLowOverlay)overlay).setSkinType(5);
		} else if (dataSkin.equals("GLOSS")){
		    ((HighLowOverlay)overlay).setSkinType(6);
		} else if (dataSkin.equals("MATTE")){
		    ((HighLowOverlay)overlay).setSkinType(7);
		}
	    }
	}	
	
	redraw();	
    }
    
    
    @Override
    public void setLineOn(boolean onOrOff){
	((HighLowOverlay)overlay).setEdgeOn(onOrOff);
	// The display string is built from both the fill and the edge state, so the overlay must be
	// updated before it is computed.
	updateAttr("display", OverlayComponent.getAreaDisplayString(this));
	needLegendUpdate = true;	
	redraw();	
    }
	
    @Override
    public boolean isLineOn(){
	return ((HighLowOverlay)overlay).isEdgeOn();
    }
    
    @Override
    public void setFillOn(boolean onOrOff){
	((HighLowOverlay)overlay).setFillOn(onOrOff);	
	// Same ordering as setLineOn: the overlay's fill state feeds the display string.
	updateAttr("display", OverlayComponent.getAreaDisplayString(this));
	needLegendUpdate = true;		
	redraw();	
    }
    
    /**
     * Get the clip cap attribute setting.
     *
     * @return true if <code>ClipCap</code> is turned on; false otherwise
     */
    @Override
    public boolean isClipCapOn(){
	return ((HighLowOverlay)overlay).isClipCap();	
    }
    
    /**
     * Set the clip cap attribute setting.
     *
     * @param onOrOff specify a boolean value to turn on or off the <code>ClipCap</code> attribute
     */
    @Override
    public void setClipClapOn(boolean onOrOff){
	((HighLowOverlay)overlay).setClipCap(onOrOff);
	updateAttr("clipCap", onOrOff?"TRUE":"FALSE");	
	if (oc!=null){	    
	    oc.fullUpdate();
	}
    }
    
    @Override
    public boolean isFillOn(){
	return ((HighLowOverlay)overlay).isFillOn();
    }     
    
    /**
     * Get the transparency of the fill
     *
     * @return percent value of the transparency
     */
    public int getFillTrans(){
	// _getFillTrans may be negative; this clamps it to 0. Truncation applies, so 0.257 reports 25.
	int amt = _getFillTrans();
	return Math.max(0,amt);	
    }
    
    public int _getFillTrans() {
	return (int) (((HighLowOverlay)overlay).getFillStyle().getTransparency() * 100.0);
    }
    
    /**
     * Set the transparency of the fill
     *
     * @param trans percent value of the transparency
     */
    public void setFillTrans(int trans){
	((HighLowOverlay)overlay).getFillStyle().setTransparency(trans/100.0);
	
	if (getGroupVar()!=null && !cloningPlot){
	    ColorEncoder encoder = (ColorEncoder)overlay.getEncoder((byte)4);
	    DiscreteRange dr = (DiscreteRange)(Object)encoder.getInput();
	    HashMap table = encoder.colorList;
	    Enumeration e = dr.getEnumeration();
	    // The percent becomes a fraction: 40 gives 0.4, which is also the text stored in the
	    // FillAttrs bundle.
	    double ft = trans/100.0;
	    while (e.hasMoreElements()){
		Object o = e.nextElement();
		if (o!=null){
		    Color c = (Color)table.get(o);
		    // Rebuilding each group color from its RGB drops any earlier alpha, so transparency
		    // replaces the old value instead of stacking on it. A negative transparency leaves the
		    // table entries as they were.
		    Color nc = new Color(c.getRed(), c.getGreen(), c.getBlue());
		    if (ft>=0){
		       table.put(o, Overlay.applyTransparency(nc, ft));   
		    }
		}
	    }
	}
	setBundleAttribute("FillAttrs", "transparency", String.valueOf(trans/100.0));
	needLegendUpdate = true;
	super.redraw();
    }
    
    /**
     * Gets the pattern type of the line
     *
     * @return numerical value of the pattern type, or -1 for DTA
     */
    public int getDefaultLinePattern() {
	// With a group variable the group supplies the pattern, so no single default exists and -1 is
	// returned.
	if (getGroupVar()!=null){
	    return -1;
	} else {	
	    return _getDefaultLine().getLinePattern();	    
	}
    }
    
    public String getDefaultLinePatternSource(){
	if (getGroupVar()!=null){
	    return this.RB_GROUP;
	}
	return this.RB_AUTO;
    }
    
    public int getDefaultLineWidth(){
	if (getGroupVar()!=null){
	    return -1;
	} else {	
	    return _getDefaultLine().getWidth();	    
	}
    }
    
    /**
     * The bar type reads outlineAttrs against the Outlines element. The line type reads lineAttrs
     * against GraphDataStyleDefault. A fresh LineAttrs is built each call, so the overlay's line
     * style is not touched. This needs a non-null elem.
     */
    private LineAttrs _getDefaultLine(){
    	boolean bar = isBar();	    
	LineAttrs ls = new LineAttrs();
	if (bar){
	    String str = elem.getAttribute("outlineAttrs");
	    GraphStyle.setDefaultLineStyle(graph, toContextName(str), ls,"Outlines");		    	
	} else {
	    String str = elem.getAttribute("lineAttrs");
	    GraphStyle.setDefaultLineStyle(graph, toContextName(str),ls, "GraphDataStyleDefault");
	}
	return ls;    
    }
    
    public String getDefaultLineWidthSource(){
	if (getGroupVar()!=null){
	    return this.RB_GROUP;
	}
	return this.RB_AUTO;
    }
    
    /**
     * Gets the color of the line
     *
     * @return color of the line
     */
    public Color getDefaultLineColor() {
	if (getGroupVar()!=null){
	    return null;
	} else {	
	    return _getDefaultLine().getColor();	   
	}
    }
    
    public String getDefaultLineColorSource() {
	if (getGroupVar()!=null){
	    return this.RB_GROUP;
	}
	return this.RB_AUTO;
    }

    /**
     * Set the line width; -1 for default.
     *
     * @param thickness Numerical value of the line width
     */
    @Override
    public void setLineWidth(int thickness){
        // -1 stands for the default. When grouped the default is also -1, so the overlay width is
        // left unchanged while the bundle thickness is still removed.
        boolean defaultLine = thickness == -1;
        if (defaultLine){
            thickness = this.getDefaultLineWidth();
        }
        if (thickness!=-1){
	    ((HighLowOverlay)overlay).getLineStyle().setWidth(thickness);
        }
        boolean bar = isBar();	    
        String attr = bar ? "OutlineAttrs" : "LineAttrs";
        if (defaultLine){
            this.removeBundleAttribute(attr,"thickness");                  
        } else {
            this.setBundleAttribute(attr,"thickness", Integer.toString(thickness));
        }
        needLegendUpdate = true;
        redraw();
    }
    
    /**
     * Gets the width of the line
     *
     * @return Numerical value of the line width, or -1 for default
     */
    @Override
    public int getLineWidth() {
	int s1 = getDefaultLineWidth();	
	int s2 = ((HighLowOverlay)overlay).getLineStyle().getWidth();
	// A width equal to the default reports as -1, so a custom width matching the default reads
	// back as default.
	if (s1==s2){
	    return -1;
	} else {
	    return s2;
	}
    }    
      
    /**
     * Get the color of the line (<code>StyleElement</code> interface).
     *
     * @return the color of the line, or null for default
     */
    @Override
    public Color getLineColor() {
	// When the group drives line color through role 46 and there is no explicit line color, the
	// color counts as default.
	if (getCRD().isAvailable(Roles.LINECOLOR) && !hasCustomLineAttr("color")){
	    return null;	    
	}
	Color c1 = getDefaultLineColor();
        Color c2 = ((HighLowOverlay)overlay).getLineStyle().getColor();
	// getRGB packs alpha too, so colors that differ only in alpha count as custom.
	if (c2!=null && (c1==null || c1.getRGB()!=c2.getRGB())){
	    return c2;
	} else {
	    return null;
	}
    }   
    
    /**
     * Set the color of the line (<code>StyleElement</code> interface).
     *
     * @param c the color of the line, or null for default
     */
    @Override
    public void setLineColor(Color c) {
	// The group color mapping is set up before the overlay color changes. With null and a group,
	// the overlay keeps its current color.
	setupGroupColor(Roles.LINECOLOR, c);
        boolean defaultColor = c == null;    
        if (defaultColor && getGroupVar()==null){
            c = getDefaultLineColor();
        }
        if (c!=null){
	    ((HighLowOverlay)overlay).getLineStyle().setColor(c);
        }
        boolean bar = isBar();	    
        String attr = bar ? "OutlineAttrs" : "LineAttrs";
        if (defaultColor){
            this.removeBundleAttribute(attr,"color");        	        
        } else {
	    String cval = StatGraphContext.toSASColor(c);
	    this.setBundleAttribute(attr,"color", cval);
        }
        needLegendUpdate = true;        
	redraw();
    }

    /**
     * Get the pattern type of the line (<code>StyleElement</code> interface).
     *
     * @return Numerical value of the pattern type, or -1 for default or "N/A"
     */
    @Override
    public int getLinePattern(){
	// This mirrors getLineColor: a group-driven pattern with no explicit override reads as
	// default.
	if (getCRD().isAvailable(Roles.LINE) && !hasCustomLineAttr("pattern")){
	    return -1;
	}	
	int s1 = getDefaultLinePattern();
	int s2 = ((HighLowOverlay)overlay).getLineStyle().getLinePattern();
	if (s1==s2){
	    return -1;
	} else {
	    return s2;
	}
    }

    /**
     * Set the pattern type of the line (<code>StyleElement</code> interface).
     *
     * @param lineStyle Numerical value of the pattern type, or -1 for default
     */
    @Override
    public void setLinePattern(int lineStyle){
	// The group pattern mapping comes first. With a group, -1 resolves to -1, so the overlay
	// pattern stays as it is.
	setupGroupLineStyle(Roles.LINE, lineStyle);
        boolean defaultLine = lineStyle == -1;
        if (defaultLine){
            lineStyle = this.getDefaultLinePattern();
        }
	if (lineStyle!=-1){
	    ((HighLowOverlay)overlay).getLineStyle().setLinePattern(lineStyle);
	} 
        boolean bar = isBar();	    
        String attr = bar ? "OutlineAttrs" : "LineAttrs";
        if (defaultLine){
	    this.removeBundleAttribute(attr,"pattern");
        } else {
	    String lp = StatGraphContext.toLinePattern(lineStyle);
            this.setBundleAttribute(attr,"pattern", lp);
        }
        needLegendUpdate = true;
	redraw();
    }

    @Override
    public int getType(){
	// Any overlay type other than BAR reports as LINE.
	if (((HighLowOverlay)overlay).getType()==HighLowOverlay.BAR){
	    return BAR;
    	} else {
	    return LINE;
	}
    }

    /**
     * Set the type of the highlow chart.
     * @param type BAR or LINE.
     */
    @Override
    public void setType(int type){
	if (type==this.getType()){
	    return;
	}
	((HighLowOverlay)overlay).setType(type);
	// Only BAR is written to the element. LINE is expressed by removing the type attribute.
	if (type==BAR){
	    updateAttr("type", "bar"); 
	} else {
    	    unsetAttr("type"); 
	}
	needLegendUpdate = true;
	redraw();
    }

    /**
     * Set default values of options.
     */
    private void setDefaultValues() {
        // Fill and label styles come from the style defaults; setStyleElementsOverrides then runs
        // over them.
        HighLowOverlay bar = (HighLowOverlay)overlay;
	
	GraphStyle.setDefaultDataFillStyle(graph, "", bar.getFillStyle(), "GraphDataStyleDefault");
	GraphStyle.setDefaultTextStyle(graph, "", bar.getLabelStyle(), "DataText");	
	// Means there's no color in the text style.
	bar.setUseLabelColor(true);
	
    	setStyleElementsOverrides();
    }
    
    /**
     * Modify default values set by <code>setDefaultValues()</code>
     * with the element from the current style template.
     */
    @Override
    protected void modifyDefaultValues(Element elem){
	HighLowOverlay bar = (HighLowOverlay)overlay;
	Element elem2;
	if ((elem2 = StatGraph.getOptionAttrsElement(elem, "FillAttrs"))!=null){
	    StatGraph.parseFillAttrs(graph, elem2, bar.getFillStyle());	
    	}
	// Line attributes come from OutlineAttrs for type 0 and from LineAttrs for type 1. Any other
	// type parses no line attributes.
	if (bar.getType()==0){
	    if ((elem2 = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs"))!=null){
	    	StatGraph.parseLineAttrs(graph, elem2,bar.getLineStyle());
	    }
	} else if (bar.getType()==1){
	    if ((elem2 = StatGraph.getOptionAttrsElement(elem, "LineAttrs"))!=null){
	    	StatGraph.parseLineAttrs(graph, elem2,bar.getLineStyle());
	    }	  
	}
    }
    
    /**
     * Constructs a HighLowComponent that contains a given overlay.
     *
     * @param graph StatGraphContext object
     * @param olay Overlay to be set to this component.
     */
    public HighLowComponent(StatGraphContext graph, Overlay olay){
	super(graph, olay);
        setDefaultValues();
    }

    /**
     * Get variable name for role x.
     */
    public String getXVar() {
	return getCRD().getColumnName(Roles.XVALUE);
    }

    /**
     * Set variable name for role x.
     */
    public void setXVar(String name){
	if (name==null){	
	    unmapRole(Roles.XVALUE);
	    overlay.removeRole("X");
	} else {
	    mapName2Role(name, Roles.XVALUE);
	    overlay.addRole("X",getCRD().getColumnLabel(Roles.XVALUE));
	}
    }

    /**
     * Get variable name for role y.
     */
    public String getYVar() {
	return getCRD().getColumnName(Roles.YVALUE);
    }

    /**
     * Set variable name for role y.
     */
    public void setYVar(String name){
	if (name==null){	
	    unmapRole(Roles.YVALUE);
	    overlay.removeRole("Y");
	} else {
	    mapName2Role(name, Roles.YVALUE);
	    overlay.addRole("Y",getCRD().getColumnLabel(Roles.YVALUE));
	}
    }
 
    /**
     * Get variable name for role low.
     */
    public String getLowVar() {
	return getCRD().getColumnName(Roles.LOW);
    }

    /**
     * Set variable name for role low.
     */
    public void setLowVar(String name){
	// Null is ignored, so an existing low mapping is kept. Unlike open and close, no element
	// attribute is written here.
	if (name==null){	
	    return;
	} 
	mapName2Role(name, Roles.LOW);
	overlay.addRole("LOW",getCRD().getColumnLabel(Roles.LOW));
    }

    /**
     * Get variable name for role high.
     */
    public String getHighVar() {
	return getCRD().getColumnName(Roles.HIGH);
    }

    /**
     * Set variable name for role high.
     */
    public void setHighVar(String name){
	// Null is ignored, so an existing high mapping is kept and no element attribute is written.
	if (name==null){	
	    return;
	} 
	mapName2Role(name, Roles.HIGH);
	overlay.addRole("HIGH",getCRD().getColumnLabel(Roles.HIGH));
    }
 
    /**
     * Get variable name for role open.
     */
    public String getOpenVar() {
	return getCRD().getColumnName(Roles.OPEN);
    }

    /**
     * Set variable name for role open.
     */
    public void setOpenVar(String name){
	if (name==null){	
	    unmapRole(Roles.OPEN);
	    overlay.removeRole("OPEN");
	    unsetAttr("open"); 
	} else {
	    mapName2Role(name, Roles.OPEN);
	    overlay.addRole("OPEN",getCRD().getColumnLabel(Roles.OPEN));
	    addVarAttr("open", name);
	}
    }
    
    /**
     * Get variable name for role close.
     */
    public String getCloseVar() {
	return getCRD().getColumnName(Roles.CLOSE);
    }

    /**
     * Set variable name for role close.
     */
    public void setCloseVar(String name){
	// Unlike setOpenVar, null leaves the current close mapping in place.
	if (name==null){	
	    return;	
	} else {
	    mapName2Role(name, Roles.CLOSE);
	    overlay.addRole("CLOSE",getCRD().getColumnLabel(Roles.CLOSE));
	    addVarAttr("close", name);
	}
    }
    
    public String getLowLabelVar() {
	return getCRD().getColumnName(Roles.LOWLABEL);
    }

    public void setLowLabelVar(String name){
	if (name==null){	
	    unmapRole(Roles.LOWLABEL);
	    overlay.removeRole("LOWLABEL");
	    unsetAttr("lowLabel"); 
	} else {
	    mapName2Role(name, Roles.LOWLABEL);
	    overlay.addRole("LOWLABEL",getCRD().getColumnLabel(Roles.LOWLABEL));
	    addVarAttr("lowLabel", name);
	}
    }
    
    public String getHighLabelVar() {
	return getCRD().getColumnName(Roles.HIGHLABEL);
    }
    
    public void setHighLabelVar(String name){
	if (name==null){	
	    unmapRole(Roles.HIGHLABEL);
	    overlay.removeRole("HIGHLABEL");
	    unsetAttr("highLabel"); 
	} else {
	    mapName2Role(name, Roles.HIGHLABEL);
	    overlay.addRole("HIGHLABEL",getCRD().getColumnLabel(Roles.HIGHLABEL));
	    addVarAttr("highLabel", name);
	}
    }

    /**
     * Get variable name for role group.
     */
    public String getGroupVar() {
	// Returns null rather than a column name when no group role is mapped.
	if (getCRD().isAvailable(Roles.GROUP)){
	    return getCRD().getColumnName(Roles.GROUP);
	} else {
	    return null;
	}
    }

    /**
     * Set variable name for role group.
     */
    public void setGroupVar(String name, boolean reset){
	needLegendUpdate = true;	
	if (name==null){	
	    unmapRole(Roles.GROUP);
	    
	    // reinstate fill color or line properties
	    unmapRole(Roles.COLOR);
	    unmapRole(Roles.LINE);
	    unmapRole(Roles.LINECOLOR);	    
	    overlay.removeRole("GROUP");
	    unsetAttr("group");
	} else {
	    // If resetting, then take a guess whether the variable
	    // assignment is part of a larger template, or if the 
	    // role assignment isn't part of an external template.
	    // If elem==null, then chances are we're in the middle
	    // of adding a template, or adding a new chart without 
	    // a template.	    
	    reset = reset || elem==null;

	    HighLowOverlay highlow = (HighLowOverlay)overlay;
	    boolean bar = highlow.getType()==0;
	
	    // Map the group to fill and line options that have no overrides
	    if (reset || !hasBundleAttribute("FillAttrs", "color")){
		mapName2Role(name, Roles.COLOR);
	    }
	    // Java binds && tighter than ||, so this reads as reset, or a bar with no outline color
	    // override, or a line chart with no line color override. The pattern test below groups the
	    // same way.
	    if (reset || bar && !hasBundleAttribute("OutlineAttrs", "color") || 
		!bar && !hasBundleAttribute("LineAttrs", "color")){
		mapName2Role(name, Roles.LINECOLOR);			
	    }
	    if (reset || bar && !hasBundleAttribute("OutlineAttrs", "pattern") || 
		!bar && !hasBundleAttribute("LineAttrs", "pattern")){		
		mapName2Role(name, Roles.LINE);		
	    }
	    
	    // The group role is mapped after the fill and line roles, so those choices are made before
	    // getGroupVar reports a group.
	    mapName2Role(name, Roles.GROUP);
	    overlay.addRole("GROUP",getCRD().getColumnLabel(Roles.GROUP));
	    addVarAttr("group", name);
	    if (reset){
		unsetDataStyleElementReferences();
	    }
	}
    }

    /**
     * Returns an arrary of strings representing the names of all of the
     * possible (bindable) roles.
     * @return An array of strings representing roles to which data
     * columns can be bound.
     */
    @Override
    protected String[] getSupportedRoles() {
        return new String[]{"x", "y", "group", "high","low", "open", "close","highLabel", "lowLabel"}; 
    }
    
    /**
     * Returns an array of strings representing the names of all applicable
     * syntax names.
     * @return An array of strings representing this component's syntax name.
     */
    @Override
    protected String[] getSyntaxNames() { 
	return new String[]{"HighLowPlot"}; 
    }

    /**
     * Returns the name of the role that is absolutely required when building
     * a highlow chart.
     */
    private String required = "x";
    @Override
    protected String getRequiredRole() { 
	return required; 
    }

    /**
     * Set required to x or y.
     */
    public void setRequiredRole(String str){
	required = str;
    }

    @Override
    public void build(){
        super.build();
        setEncoders();
    }

    @Override
    public void setEncoders(){
	// Separate setting these here because the group variable might 
	// not get set until after the variable mappings have been made.

    	if (this.getGroupVar()!=null){
            if (!hasCustomFillAttr()){
                this.setDiscreteEncoder((byte)4, ((HighLowOverlay)overlay).getFillStyle().getTransparency());
            }
	    // For outlines
	    if (!hasCustomLineAttr("color")){
    	        this.setDiscreteEncoder((byte)17, ((HighLowOverlay)overlay).getFillStyle().getTransparency());
	    }
            // The pattern encoder applies only to the line type.
            if (!isBar() && !hasCustomLineAttr("pattern")){
		this.setDiscreteEncoder((byte)15);
	    }
	}
        // Legends are refreshed even when no encoder changed.
        updateLegends();
    }
    
    private boolean hasCustomLineAttr(String attr){
	if (elem==null){ return false; }
	boolean bar = isBar();
	if (bar){
	    // A style element reference counts as a custom value for every line attribute. Otherwise
	    // only the named attribute on the nested option element counts.
	    if (elem.hasAttribute("outlineAttrs")){
		return true;
	    }
	    Element e = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");
	    if (e!=null && e.hasAttribute(attr)){
		return true;
	    }
	} else {
	    if (elem.hasAttribute("lineAttrs")){
		return true;
	    }
	    Element e = StatGraph.getOptionAttrsElement(elem, "LineAttrs");
	    if (e!=null && e.hasAttribute(attr)){
		return true;
	    }	    
	}
	return false;
    }
    
    public boolean isBar(){
	return ((HighLowOverlay)overlay).getType()==0;
    }
   
    public boolean isHorizontal(){
	// The chart is treated as horizontal whenever no x variable is mapped.
	return this.getXVar()==null;
    }
    
    private boolean hasCustomFillAttr(){
	if (elem==null){ return false; }
	// Only a fill style reference or an explicit fill color counts as custom fill.
	if (elem.hasAttribute("fillAttrs")){				    
	    return true;
	}
	Element e = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
	if (e!=null && e.hasAttribute("color")){				    
	    return true;
	}		
	return false;
    }
  
    /**
     * Returns the default fill color of this overlay.  The default fill color
     * is determined by the overlay's fillStyle element and defaults to null.
     * @default null
     */
    @Override
    public Color getDefaultFillColor() {
	if (getGroupVar()==null && elem!=null){		
	    String str = elem.getAttribute("fillAttrs");	
	    // An empty fillAttrs falls back to GraphDataDefault. The result is null when grouped or
	    // when there is no element.
	    if (str.length()==0){ str = "GraphDataDefault"; } 
	    DataStyleElement ds = this.getDataStyleElement(str);
	    return ds.getFillColor();
	} else {
	    return null;
	}
    }
    
    @Override
    public String getDefaultFillColorSource() {
	if (getGroupVar()!=null){
	    return this.RB_GROUP;
	}
	return this.RB_AUTO;
    }    
    
    /**
     * Returns the custom fill color.  Returns null if no custom
     * color is set.
     */
    @Override
    public Color getFillColor() {
	// A group-mapped fill with no explicit color reads as default.
	if (getCRD().isAvailable(Roles.COLOR) && !hasCustomFillAttr()){
	    return null;	    
	}    
        Color c1 = getDefaultFillColor();
        Color c2 = ((HighLowOverlay)overlay).getFillStyle().getColor();
        if (c2!=null && (c1==null || c1.getRGB()!=c2.getRGB())){
            return c2;
        } else {
            return null;
        }
    }
    
    /**
     * Sets the fill color of this component.
     * @param c The new fill color of the component, or null for default.
     * Color c may or may not have an alpha value.
     */
    @Override
    public void setFillColor(Color c) {
        // Role 6 is prepared first. Null with a group leaves the overlay fill color unchanged but
        // still removes the bundle color.
        setupGroupColor(Roles.COLOR, c);
        boolean defaultColor = c == null;
        if (defaultColor && getGroupVar()==null){
            c = this.getDefaultFillColor();
        }
        if (c!=null){
            ((HighLowOverlay)overlay).getFillStyle().setColor(c);
        }
        
	if (defaultColor){
	    this.removeBundleAttribute("FillAttrs", "color");
        } else {
	    String cval = StatGraphContext.toSASColor(c);
	    this.setBundleAttribute("FillAttrs", "color", cval);
	}
        needLegendUpdate = true;
        super.redraw();
    }
    
    /**
     * Returns the bar width of the bar chart. Bar width represents the
     * percentage of space allocated for each bar.
     * @return Bar width of the bar chart.
     */
    @Override
    public double getBarWidth() {
        return ((HighLowOverlay)overlay).getBarWidth();
    }

    /**
     * Sets the bar width of the bar chart. Bar width represents the percentage
     * of space allocated for each bar.
     * @param width The bar width chosen.
     */
    @Override
    public void setBarWidth(double width) {
	// Round the value to 2 decimal places, which is also the 
	// increment value for GTL.
	width = Math.round(width * 100.0) / 100.0;
        // The value is compared after rounding: 0.857 becomes 0.86. An unchanged width is still
        // written when the element has no barWidth attribute yet.
        if (width==getBarWidth() && (elem==null || elem.hasAttribute("barWidth"))){
	    return;
	}
	((HighLowOverlay)overlay).setBarWidth(width);
	updateAttr("barWidth", Double.toString(width));
        super.redraw();
    }

    /**
     * Returns bar width (from 0 to 1) for the bar chart within an interval.
     */
    @Override
    public double getIntervalBarWidth() {
        return ((HighLowOverlay)overlay).getIntervalBarWidth();
    }

    /**
     * Sets bar width (from 0 to 1) for the bar chart within an interval.
     * @param width The interval bar width.
     */
    @Override
    public void setIntervalBarWidth(double width) {
	// Round the value to 2 decimal places, which is also the 
	// increment value for GTL.
	width = Math.round(width * 100.0) / 100.0;
	// Unlike setBarWidth, an equal value returns even when the attribute is missing.
	if (width==getIntervalBarWidth()){
	    return;
	}
        ((HighLowOverlay)overlay).setIntervalBarWidth(width);
        updateAttr("intervalBarWidth", Double.toString(width));
	// interval width affects computation of the axis min and max
        ((HighLowOverlay)overlay).reconnect();	
        redraw();
    }
    
    @Override
    public boolean isClusterWidthSupported(){
	return true;
    }
    
    @Override
    public double getDefaultClusterWidth(){
	return PlotComponent.BAR_CLUSTER_WIDTH;
    }
    
    @Override
    public double getClusterWidth(){
	return ((HighLowOverlay)overlay).getClusterWidth();
    }

    @Override
    public void setClusterWidth(double width){
        // Round the value to 2 decimal places, which is also the 
	// increment value for GTL.
	width = Math.round(width * 100.0) / 100.0;	
	((HighLowOverlay)overlay).setClusterWidth(width);
	updateAttr("clusterWidth", Double.toString(width));
    }
    
    @Override
    public void setGroupOrder(int order) {
        ((HighLowOverlay)overlay).setGroupOrder(order);
	if (cloningPlot){
	    return;
	}
        String value;
        switch (order){
            // 1 and 2 map to ascending and descending. Any other value is written as data.
            case 1: value = "ascending"; break;
            case 2: value = "descending"; break;
            default: value = "data";  break;
        }
        updateAttr("groupOrder", value);
        needLegendUpdate = true;
        // Reassigning the same model when connected and grouped makes the overlay regroup in the
        // new order.
        if (overlay.isConnected() && this.getGroupVar()!=null){
            overlay.setModel(overlay.getModel());
        }
        redraw();
    }

    /**
     * Gets the occur order of the bars.
     *
     * @return Numerical value of the bar order
     */
    @Override
    public int getGroupOrder() {
	return ((HighLowOverlay)overlay).getGroupOrder();
    }
    
    @Override
    public void setDiscreteOffset(double offset){
	// Round the value to 2 decimal places, which is also the 
	// increment value for GTL.
	offset = Math.round(offset * 100.0) / 100.0;
        // The offset is compared after rounding, so values within 0.005 of the current one change
        // nothing.
        if (offset==((HighLowOverlay)overlay).getDiscreteOffset()){
	    return;
	}
	((HighLowOverlay)overlay).setDiscreteOffset(offset);
	updateAttr("discreteOffset", Double.toString(offset));
	super.redraw();	
    }
	
    @Override
    public boolean isDiscreteOffsetSupported(){
	return true;
    }
    
    @Override
    public double getDiscreteOffset(){
	return ((HighLowOverlay)overlay).getDiscreteOffset();
    }

    /**
     * Sets the group display type of this overlay.  Value should be
     * "Cluster" or "Overlay".  Other strings are treated as "Overlay".
     */
    public void setGroupDisplayType(String type) {
	int atype = ((HighLowOverlay)overlay).getGroupDisplay();
	// Only "Cluster", in any case, selects cluster; any other string selects overlay. The string
	// is written to the element as given.
	if (type.equalsIgnoreCase("Cluster")){
	    if (atype==HighLowOverlay.CLUSTER){ return; }
	    // Axes are reset before the display mode changes.
	    if (oc!=null){
		oc.resetAxes();
	    }	    
	    ((HighLowOverlay)overlay).setGroupDisplay(HighLowOverlay.CLUSTER);
	    // If cluster, but no barWidth specified, reset to 1
	    if (!elem.hasAttribute("barWidth")){
		((HighLowOverlay)overlay).setBarWidth(1.0);
	    }
	} else {
	    if (atype==HighLowOverlay.OVERLAY){ return; }		
	    if (oc!=null){
		oc.resetAxes();
	    }	    
	    ((HighLowOverlay)overlay).setGroupDisplay(HighLowOverlay.OVERLAY);    
	}
	if (cloningPlot){
	    return;
	}	
	updateAttr("groupDisplay",type);
	// Clear min and max values, if it's data values
        if (overlay.getModel().getSrcModel()!=null){
	    overlay.getModel().getSrcModel().computedYMin = Double.NaN;
	    overlay.getModel().getSrcModel().computedYMax = Double.NaN;		    
	}	
	if (overlay.isConnected() && this.getGroupVar()!=null){
	    overlay.setModel(overlay.getModel());
	}	
	// Might also affect the axis type, etc
	if (oc!=null){
	    oc.fullUpdate();								
	}
    }   
     
    /**
     * Sets the group display type of this overlay.  Value should be
     * 0 for cluster or 1 for overlay.
     */
    public void setGroupDisplayType(byte gtype) {
	int atype = ((HighLowOverlay)overlay).getGroupDisplay();
	if (atype==gtype){ return; }
	if (oc!=null){
	    oc.resetAxes();
        }	
	HighLowOverlay highlow = (HighLowOverlay)overlay;	
	highlow.setGroupDisplay(gtype);
	if (cloningPlot){
	    return;
	}
	CRD model = overlay.getModel();
	// The Y range is cleared when a source model exists, and the model reassigned on every change
	// here. Grouped cluster displays get a second reassignment below.
	if (model.getSrcModel()!=null){
	    model.getSrcModel().computedYMin = Double.NaN;
	    model.getSrcModel().computedYMax = Double.NaN;
	}
	overlay.setModel(overlay.getModel());
	// Any non-zero gtype is written as Overlay.
	String type = gtype==HighLowOverlay.CLUSTER ? "Cluster" : "Overlay";
	updateAttr("groupDisplay",type);
        if (overlay.isConnected() && this.getGroupVar()!=null){
	    if (gtype==HighLowOverlay.CLUSTER){
		overlay.setModel(overlay.getModel());
	    }
	}
	super.redraw();
    } 
    
    /**
     * Gets the group display type of this overlay: 0 for cluster or
     * 1 for overlay.
     */    
    public int getGroupDisplayType(){
	return ((HighLowOverlay)overlay).getGroupDisplay();
    }
    
    /**
     * Reset group display type.
     */
    public void resetDefaultGroupDisplayType(){
	// An existing groupDisplay attribute always wins. Without an element nothing is done.
	if (elem==null || elem.hasAttribute("groupDisplay")){
	    return;
	} else if (this.getGroupVar()==null){
	    // If the plot has no group variable, then default to Cluster.
	    elem.setAttribute("groupDisplay", "Cluster");
	    ((HighLowOverlay)overlay).setGroupDisplay(HighLowOverlay.CLUSTER);
	} else {		
	    // For a grouped plot only the attribute is set; the overlay's display mode is not changed
	    // here.
	    elem.setAttribute("groupDisplay", "Overlay");
	}	
    } 
    
    /**
     * Copies attributes from this plot to the target plot.
     */
    @Override
    public void clonePlotData(PlotComponent toPlot){
	super.clonePlotData(toPlot);
        HighLowComponent np = (HighLowComponent)toPlot;
	np.setXVar(this.getXVar());
	np.setYVar(this.getYVar());
	// The target is passed reset false, so its own fill and line overrides decide which attributes
	// the group takes.
	np.setGroupVar(this.getGroupVar(), false);
	np.setHighVar(this.getHighVar());
	np.setLowVar(this.getLowVar());
	np.setOpenVar(this.getOpenVar());
	np.setCloseVar(this.getCloseVar());	
	np.setHighLabelVar(this.getHighLabelVar());
	np.setLowLabelVar(this.getLowLabelVar());
	// The cap getters return either a column name or a keyword, and the cap setters accept both.
	np.setHighCapVar(this.getHighCapVar());
	np.setLowCapVar(this.getLowCapVar());	
	// The byte overload is used because it takes the numeric display mode directly.
	np.setGroupDisplayType((byte)this.getGroupDisplayType());
    }

    @Override
    public PlotComponent clonePlot(boolean cloneData){
	HighLowComponent np = new HighLowComponent(graph);
	np.setSyntaxElement(this.getSyntaxElement());	
	np.setElementName(this.getElementName());	
	np.setXAxis(this.getOverlay().getXAxis());	
	np.setYAxis(this.getOverlay().getYAxis());	
	// The type is set before the data is cloned, because setGroupVar picks outline or line
	// attributes from the overlay type.
	np.setType(this.getType());		
	if (cloneData){
	    clonePlotData(np);
	}
	// The attributes are copied last, after the setters have run.
	copyAllAttrs(this, np);
	return np;	
    }
    
    @Override
    public String getFillStyleElement(){
	String str = elem.getAttribute("fillAttrs");
	if (str.length()>0){
	    String[] styles = this.getAllFillStyleElements();
	    for (int i=0;i<styles.length;i++){
		// The match is case-insensitive but returns the list's own spelling. Unmatched or empty
		// values fall back to GraphDataDefault.
		if (styles[i].equalsIgnoreCase(str)){ 
		    return styles[i];
		}
	    }
	}
	return "GraphDataDefault";
    }
    
    @Override
    public void setFillStyleElement(String element){
	// The attribute is written before the bundle color is read with the same attribute name.
	elem.setAttribute("fillAttrs",element);
	Color c = getBundleFillColor("fillAttrs","FillAttrs");	
	if (c!=null){
	    ((HighLowOverlay)overlay).getFillStyle().setColor(c);
	}
	this.setStyleElementModified("fillAttrs");		
	needLegendUpdate = true;
	super.redraw();
    }
    
    @Override
    public String getLineStyleElement(){
	boolean bar = isBar();
	String str = bar ? elem.getAttribute("outlineAttrs") : elem.getAttribute("lineAttrs");
	if (str!=null){
	    String[] styles = this.getAllLineStyleElements();
	    for (int i=0;i<styles.length;i++){
		if (styles[i].equalsIgnoreCase(str)){ 
		    return styles[i];
		}
	    }
	}	
	// The fallback depends on type: GraphOutlines for bars, GraphDataDefault for lines.
	if (bar){
	    return "GraphOutlines";
	} else {
	    return "GraphDataDefault";
	}
    }
    
    @Override
    public void setLineStyleElement(String element){
	boolean bar = isBar();
	String attr = bar ? "outlineAttrs" : "lineAttrs";
	String tag = bar ? "OutlineAttrs" : "LineAttrs";
	elem.setAttribute(attr, element);
	// A null color or a negative pattern or thickness from the bundle leaves that part of the line
	// style unchanged.
	Color c = getBundleContrastColor(attr,tag);	
	if (c!=null){
	    ((HighLowOverlay)overlay).getLineStyle().setColor(c);
	}
	int p = getBundleLinePattern(attr,tag);
	if (p>=0){
	    ((HighLowOverlay)overlay).getLineStyle().setLinePattern(p);
	}	
	int lw = getBundleLineThickness(attr,tag);
	if (lw>=0){
	    ((HighLowOverlay)overlay).getLineStyle().setWidth(lw);
	}
	this.setStyleElementModified(attr);
	needLegendUpdate = true;
	super.redraw();
    }
    
    @Override
    public void unsetDataStyleElementReferences(){
        super.unsetDataStyleElementReferences();
	if (elem==null){ return; }  
    }
    
    public static ArrayList toGTLCode(Element e, StringBuffer sb){
	ArrayList list = new ArrayList();
	// The element's tag name, lower-cased, becomes the statement keyword. The options are appended
	// in this order to the text.
	GTMLDocument.beginStatement(e.getTagName().toLowerCase(), sb);
	GTMLDocument.addTemplateOption(e, "_id", sb, true);
	GTMLDocument.addTemplateOption(e, "x", sb); 
	GTMLDocument.addTemplateOption(e, "y", sb); 
	GTMLDocument.addTemplateOption(e, "low", sb);
	GTMLDocument.addTemplateOption(e, "high", sb); 	
	// Roles before the slash are the statement's data arguments; the ones after it are options.
	GTMLDocument.addSlash(sb);
	GTMLDocument.addTemplateOption(e, "group", sb); 
	// Put here for tooltip hints	
	GTMLDocument.addTemplateOption(e, "lowLabel", sb);
	GTMLDocument.addTemplateOption(e, "highLabel", sb);	
	GTMLDocument.addTemplateOption(e, "open", sb);
	GTMLDocument.addTemplateOption(e, "close", sb);	
	PlotComponent.addCommonPlotOptions(e, sb);
	GTMLDocument.addTemplateParOption(e, "display", sb);
	GTMLDocument.addTemplateOption(e, "dataSkin", sb);
	GTMLDocument.addTemplateOption(e, "barWidth", sb);
	GTMLDocument.addTemplateOption(e, "intervalBarWidth", sb);
	GTMLDocument.addTemplateOption(e, "discreteOffset", sb);	
	GTMLDocument.addTemplateOption(e, "groupDisplay", sb);	
	GTMLDocument.addTemplateOption(e, "clusterWidth", sb);		
	GTMLDocument.addTemplateOption(e, "groupOrder", sb);
	GTMLDocument.addTemplateOption(e, "dataSkin", sb);
	GTMLDocument.addTemplateOption(e, "highCap", sb);
	GTMLDocument.addTemplateOption(e, "lowCap", sb);
	GTMLDocument.addTemplateOption(e, "type", sb);
	GTMLDocument.addTemplateOption(e, "clipCap", sb);	
	String str = GTMLDocument.getFillAttrs(e, "fillAttrs", "FillAttrs");
	GTMLDocument.addTemplateOption("fillattrs", str, sb);
	str = GTMLDocument.getLineAttrs(e, "outlineAttrs", "OutlineAttrs");	
	GTMLDocument.addTemplateOption("outlineattrs", str, sb);	
	str = GTMLDocument.getLineAttrs(e, "lineAttrs", "LineAttrs");	
	GTMLDocument.addTemplateOption("lineAttrs", str, sb);	
	str = GTMLDocument.getTextAttrs(e, "labelAttrs", "LabelAttrs");
	GTMLDocument.addTemplateOption("labelAttrs", str, sb);
	GTMLDocument.endStatement(sb);
	// The result holds one pair: "code" and the whole buffer text.
	list.add(new String[]{"code",sb.toString()});
	return list;
    }  
    
    @Override
    public boolean hasDiscreteOffset(){
	// A discrete offset applies when ungrouped or clustered; grouped overlay display has none.
	if (this.getGroupVar()==null || getGroupDisplayType()==HighLowOverlay.CLUSTER){
	    return true;
	} else {
	    return false;
	}
    }
   
    /** 
     * Reset for move events.  Since a move can switch between a discrete
     * offset and cluster rendering, we'll save the width and offset values.
     */
    double savedWidth = -1;
    double savedOffset = -1;
    public void resetMove(){
	// This captures the width and offset before a move can switch between offset and cluster
	// rendering.
	savedWidth = ((HighLowOverlay)overlay).getBarWidth();
	savedOffset = ((HighLowOverlay)overlay).getDiscreteOffset();		    	    	
    }    
 
    public String getDisplayType(){
	return null;
    }
    
    public void setDisplayType(String type){
    }
    
    /**
     * Gets the high cap keyword.
     */
    @Override
    public String getHighCap(){
	HighLowOverlay hl = (HighLowOverlay)overlay;
	return toCapString(hl.getHighCap(), hl.getType());
    }
   
    /**
     * Returns the low cap variable name, or the low cap keyword if the role is not bound.
     */
    public String getLowCapVar(){
	if (getCRD().isAvailable(Roles.LOWCAP)){
	    return getCRD().getColumnName(Roles.LOWCAP);
	}
	return getLowCap();
    }
    
    /**
     * Sets variable name for low cap role.
     */
    public void setLowCapVar(String name){
	int constValue = 0;
	// A null or empty name goes to setLowCap, which clears the cap.
	boolean validName = name!=null && name.length()>0;
	if (validName){
	    constValue = toCapEnum(name);
	}
	// If name corresponds to a keyword, then treat that as if it were
	// a keyword.
	if (validName && constValue==0){
	    mapName2Role(name, Roles.LOWCAP);
	    overlay.addRole("LOWCAP",getCRD().getColumnLabel(Roles.LOWCAP));
	    addVarAttr("lowCap", name);				
	} else {
	    setLowCap(name);
	}
    }
    
    /**
     * Returns the high cap variable name, or the high cap keyword if the role is not bound.
     */
    public String getHighCapVar(){
	if (getCRD().isAvailable(Roles.HIGHCAP)){
	    return getCRD().getColumnName(Roles.HIGHCAP);
	}
	return getHighCap();
    }
    
    /**
     * Sets variable name for high cap role.
     */
    public void setHighCapVar(String name){
	int constValue = 0;
	boolean validName = name!=null && name.length()>0;
	if (validName){
	    constValue = toCapEnum(name);
	}
	// If name corresponds to a keyword, then treat that as if it were
	// a keyword.
	if (validName && constValue==0){
	    mapName2Role(name, Roles.HIGHCAP);
	    overlay.addRole("HIGHCAP",getCRD().getColumnLabel(Roles.HIGHCAP));
	    addVarAttr("highCap", name);
	} else {
	     setHighCap(name);
	}
    }
    
    public String getDefaultHighCap() {
        return "NONE";
    }

    /**
     * Converts a SGPLOT highcap/lowcap keyword to a GTL option value.
     */
    public String getGTLCapString(String capStr){
	if (capStr==null) return "";
	if (capStr.equalsIgnoreCase("arrow")){
	    // ARROW becomes CLOSEDARROW only for an unfilled bar and FILLEDARROW otherwise. Other
	    // values pass through unchanged, and null gives an empty string.
	    if (this.getType()==BAR && !this.isFillOn()){
		capStr = "CLOSEDARROW";
	    } else {
		capStr = "FILLEDARROW";
	    }
	}	
	return capStr;
    }
    
    @Override
    public void setHighCap(String cap) {
	HighLowOverlay hl = (HighLowOverlay)overlay;
	// The column role and attribute are cleared first, so a keyword cap and a cap column never
	// coexist.
	unmapRole(Roles.HIGHCAP);
	overlay.removeRole("HIGHCAP");
	unsetAttr("highCap");    
	int capEnum = toCapEnum(cap);
	hl.setHighCap(capEnum);
	// A cap value of 0, from NONE or an unknown word, leaves the attribute unset.
	if (capEnum!=0){
	    updateAttr("highCap", getGTLCapString(cap), false);
	}
    }
 
    /**
     * Gets the low cap keyword.
     */
    @Override
    public String getLowCap(){
	HighLowOverlay hl = (HighLowOverlay)overlay;
	return toCapString(hl.getLowCap(), hl.getType());
    }
    
    public static String toCapString(int capShape, int type){
	if (type==HighLowOverlay.BAR){
	    if (capShape==0){
		return "";
	    } else {
		// Bar high low charts only support a filled or closed
		// arrow.
		return "FILLEDARROW";
	    } 
	}
	String str = null;
	// Unknown values map to an empty string. For example, toCapEnum("filledarrow") gives 2, which
	// reads back here as CLOSEDARROW.
	switch (capShape){
	case 1 : str = "SERIF"; break;
	case 2 : str = "CLOSEDARROW"; break;
	case 3: str = "BARBEDARROW"; break;
	case 4 : str = "OPENARROW"; break;
	default : str = ""; break;
	}
	return str;
    }

    public static int toCapEnum(String str){
	if ("SERIF".equalsIgnoreCase(str)){ return 1; }
	if ("BARBEDARROW".equalsIgnoreCase(str)){ return 3; }
	if ("OPENARROW".equalsIgnoreCase(str)){ return 4; }
	// FILLEDARROW, CLOSEDARROW and ARROW all collapse to 2. NONE, null and unknown words give 0.
	if ("FILLEDARROW".equalsIgnoreCase(str) ||
	    "CLOSEDARROW".equalsIgnoreCase(str) ||
	    "ARROW".equalsIgnoreCase(str)){ 
		return 2; 
	}
	return 0;
    }

    public static boolean isCapKeyword(String str){
	if ("ARROW".equalsIgnoreCase(str))      { return true; }
	if ("SERIF".equalsIgnoreCase(str)) 	{ return true; }
	if ("CLOSEDARROW".equalsIgnoreCase(str)){ return true; }		
	if ("BARBEDARROW".equalsIgnoreCase(str)){ return true; }	
	if ("OPENARROW".equalsIgnoreCase(str))  { return true; }	
	if ("FILLEDARROW".equalsIgnoreCase(str)) { return true; }	
	// NONE counts as a keyword here even though toCapEnum maps it to 0.
	if ("NONE".equalsIgnoreCase(str)) 	{ return true; }
	return false;
    }
    
    public String getDefaultLowCap() {
        return "NONE";
    } 

    @Override
    public void setLowCap(String cap) {
	// This clears the low cap column and attribute first, as setHighCap does for the high cap.
	unmapRole(Roles.LOWCAP);
	overlay.removeRole("LOWCAP");	
	unsetAttr("lowCap");    
	HighLowOverlay hl = (HighLowOverlay)overlay;
	int capEnum = toCapEnum(cap);
        hl.setLowCap(capEnum);
	if (capEnum!=0){
	    updateAttr("lowCap", getGTLCapString(cap), false);
	}
    }

    @Override
    public TextInterface getLabelStyle(){
	// Each call builds a new wrapper and registers this component as its listener.
	DesignerTextStyle dts = new DesignerTextStyle(oc, graph, this.getLabelTextStyle(), 
						      elem, "labelAttrs", "GraphDataText");
	dts.setFontColorFromGroup(false);
	dts.addAttrListener(this);
        return dts;
    }
    
    public TextAttrs getLabelTextStyle() {
        return ((HighLowOverlay)overlay).getLabelStyle();
    }
    
    public void setLabelTextStyle(TextAttrs ts) {
	((HighLowOverlay)overlay).setLabelStyle(ts);
    }
    
    @Override
    public void attrChanged(AttrEvent e){
	// Only text style events are handled; they refresh the bundle they belong to.
	if (e.getSource() instanceof DesignerTextStyle){
	    DesignerTextStyle dts = (DesignerTextStyle)e.getSource();
	    String bundleName = dts.getBundleName();
	    bundleUpdated(bundleName, true);
	} 
    }  
    
    @Override
    public boolean hasLabels(){
	// Labels exist when either label role has a mapped column.
	return getLowLabelVar()!=null || getHighLabelVar()!=null; 
    } 

    // This version allows for x to be optional for vertical highlow charts, 
    // but required for horizontal highlow charts.
    @Override
    public void init(Element elem){
	// If a y var is specified, then assume a horizontal highlow chart, and
	// that it is based on a GTL stmt (or syntax element).
	if (elem.hasAttribute("y")){
	    // This is set before super.init, so any use of getRequiredRole made there already sees y.
	    required = "y";
	}
	super.init(elem);	
    }	  
    
}
