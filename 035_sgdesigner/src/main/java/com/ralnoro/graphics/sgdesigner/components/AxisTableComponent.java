/*
 * Keeps a designer-side AxisTable overlay, its GTML syntax element and the column-to-role mapping
 * in step with each other. The variable setters map a column name to a data role, register that
 * column's label on the overlay and usually record the variable as an attribute on the element.
 * build then adds a discrete color encoder when a color group is set. Text style edits come back
 * through attrChanged from DesignerTextStyle bundles and are re-applied to the overlay. Attaching
 * to a container or changing justification moves the element into a matching InnerMargin, and
 * toGTLCode turns such an element back into an axistable statement.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.AxisTable;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AxisTableInterface;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;

public class AxisTableComponent extends PlotComponent implements AxisTableInterface, AttrListener{
	public AxisTableComponent(StatGraphContext graph, int axis){
		super(graph);
		
		// The overlay must exist before setDefaultValues runs, because that method casts it to
		// AxisTable.
		overlay = new AxisTable();
		((AxisTable)overlay).setAxis(axis);
		((AxisTable)overlay).setIndentPixels((int)(.125 * graph.getDPI()));	// indent 1/8 of an inch
		setDefaultValues();
	}
	
	//sets default values on construction
	private void setDefaultValues(){
		AxisTable axis = (AxisTable)overlay;
		//set default attrs to graphstyle.
		GraphStyle.setDefaultTextStyle(graph, "", axis.getValueAttrs(), "DataText");
		GraphStyle.setDefaultTextStyle(graph, "", axis.getLabelAttrs(), "ValueText");
		setStyleElementsOverrides();
		
	}
	
	/**
	 * The overlay passed in must be an AxisTable, since setDefaultValues and most methods cast it
	 * without checking.
	 */
	public AxisTableComponent(StatGraphContext graph, Overlay overlay) {
		super(graph, overlay); 
		setDefaultValues();
	}
	
	//getters - setters
	public String getXVar(){
		return getCRD().getColumnName(Roles.VAR);
	}
	/**
	 * A null name is ignored. X and Y both map to Roles.VAR, so whichever setter runs last decides
	 * the column. The label is read after mapping so the overlay gets the new column's label.
	 */
	public void setXVar(String name){
		if (name == null) return;
		mapName2Role(name, Roles.VAR);
		overlay.addRole("VAR", getCRD().getColumnLabel(Roles.VAR));
	}
	
	//x and y share the same role column
	public String getYVar(){
		return getCRD().getColumnName(Roles.VAR);
	}
	public void setYVar(String name){
		if (name == null) return;
		mapName2Role(name, Roles.VAR);
		overlay.addRole("VAR", getCRD().getColumnLabel(Roles.VAR));
	}
	
	/**
	 * Maps the value column to Roles.COLUMN; unlike the other setters it writes no element
	 * attribute.
	 */
	public void setValueVar(String name){
		if (name == null) return;
		mapName2Role(name, Roles.COLUMN);
		overlay.addRole("COLUMN", getCRD().getColumnLabel(Roles.COLUMN));
	}
	
	public String getIndentWeightVar(){
		return getCRD().getColumnName(Roles.INDENTWEIGHT);
	}
	public void setIndentWeightVar(String name){
		if (name == null) return;
		mapName2Role(name, Roles.INDENTWEIGHT);
		overlay.addRole("INDENTWEIGHT", getCRD().getColumnLabel(Roles.INDENTWEIGHT));
		addVarAttr("indentWeight", name);
	}
	
	public String getValueVar(){
		return getCRD().getColumnName(Roles.COLUMN);
	}
	
	public String getClassVar(){
		return getCRD().getColumnName(Roles.CATEGORY);
	}
	/**
	 * A null name clears the CATEGORY role from the role data and the overlay, and removes the
	 * "class" attribute. Any other name replaces the mapping.
	 */
	public void setClassVar(String name){
		if (name == null){			
			unmapRole(Roles.CATEGORY);
			overlay.removeRole("CATEGORY");
			unsetAttr("class");
		} else {
			mapName2Role(name, Roles.CATEGORY);
			overlay.addRole("CATEGORY", getCRD().getColumnLabel(Roles.CATEGORY));
			addVarAttr("class", name);
		}
	}
	
	public String getColorGroupVar(){
		return getCRD().getColumnName(Roles.GROUP);
	}
	/**
	 * Clearing also unmaps Roles.COLOR, although setting a name maps only Roles.GROUP.
	 */
	public void setColorGroupVar(String name){
		if (name == null){			
			unmapRole(Roles.GROUP);
			unmapRole(Roles.COLOR);
			overlay.removeRole("GROUP");
			unsetAttr("colorGroup");
		} else {
			mapName2Role(name, Roles.GROUP);
			overlay.addRole("GROUP", getCRD().getColumnLabel(Roles.GROUP));
			addVarAttr("colorGroup", name);
		}
	}
	
	public void build(){
		super.build();
		setEncoders();
	}
	
	/**
	 * Does nothing without a color group variable. Otherwise it resets graph.style counters,
	 * builds a discrete encoder on the GROUP role and refreshes the legends.
	 */
	public void setEncoders(){
		if(getColorGroupVar() != null){
			graph.style.resetCounters();
			LayoutOverlayParser.setDiscreteEncoder(graph, overlay, (byte) 17, Roles.GROUP, -1.0, true);
			updateLegends();
		}	
	}
	
	/**
	 * Falls back to "auto" when there is no element or it has no "stat" attribute.
	 */
	public String getStatistic(){
		if(elem != null && elem.hasAttribute("stat")){
			return elem.getAttribute("stat");		
		}
		
		return "auto";
	}
	
	/**
	 * statistic must be non-null. A value equal to the current one, ignoring case, is a no-op.
	 * Only "MEAN" yields 1; any other value, such as "auto", yields -1.
	 */
	public void setStatistic(String statistic){
		if (statistic.equalsIgnoreCase(getStatistic()))
			return;
		
		int stat=-1;
		if("MEAN".equalsIgnoreCase(statistic))
			stat = 1;
		if (oc != null)
			oc.resetAxes();
		((AxisTable)overlay).setStat(stat);
		// While a plot is being cloned, only the overlay's stat changes; the model refresh and the
		// attribute write are skipped.
		if (cloningPlot)
			return;
		overlay.setModel(overlay.getModel());
		updateAttr("stat", statistic);
	}
	
	//=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+	
	
	//roles
	protected String[] getSupportedRoles(){
		return new String[]{"x", "y", "class", "colorGroup", "indentWeight"};
	}
	
	//syntax
	protected String[] getSyntaxNames(){
		return new String[]{"AxisTable"};
	} 
	
	//roles
	protected String getRequiredRole(){
		// Data on the horizontal side makes "x" the required role; otherwise it is "y".
		return ((AxisTable)overlay).isDataOnHorizontalSide()?"x":"y";
	} 
	
	/**
	 * Null values behave differently on the target: a null class or color group clears that role,
	 * while a null X, Y, value or indent weight is ignored and leaves the target's mapping
	 * unchanged.
	 */
	public void clonePlotData(PlotComponent toPlot) {
		super.clonePlotData(toPlot);
		
		AxisTableComponent np = (AxisTableComponent)toPlot;
		np.setXVar(this.getXVar());
		np.setYVar(this.getYVar());
		
		np.setValueVar(this.getValueVar());
		
		np.setColorGroupVar(this.getColorGroupVar());
		
		np.setClassVar(this.getClassVar());
		np.setIndentWeightVar(this.getIndentWeightVar());
	}
	
	//clones the plot.
	public PlotComponent clonePlot(boolean clonePlotData) {
		// A fresh component on the same axis receives the syntax settings, axes, label position,
		// indent and statistic before any data roles. copyAllAttrs runs last.
		AxisTableComponent np = new AxisTableComponent(graph, ((AxisTable)overlay).getAxis());
		np.setSyntaxElement(this.getSyntaxElement());
		np.setElementName(this.getElementName());
		//set the x/y axes
		np.setXAxis(this.getOverlay().getXAxis());
		np.setYAxis(this.getOverlay().getYAxis());
		
		//specific to AxisTable
		np.setLabelPosition(this.getLabelPosition());
		np.setIndent(this.getIndent());
		np.setStatistic(this.getStatistic());	

		
		if (clonePlotData) clonePlotData(np);
		
		copyAllAttrs(this, np);
		
		return np;
	}
	
	public void setXAxis(String axis) {
		super.setXAxis(axis);
		// Only a plot inside a container that is not a panel, and with an X variable, can force
		// the axis type. If the X data is categorical and no other non-AxisTable plot uses this
		// axis, the axis is set to discrete. For example, an AxisTable alone on X2 makes X2
		// discrete, while a scatter plot also on X2 leaves X2's type unchanged.
		if (oc != null && !(oc.getParent() instanceof PanelComponent) && getXVar() != null) {
			if (isCategoryX()) {	//possibly needs to set axis type
				boolean required = true;
				Object[] plots = oc.getPlots();
				for (int i=0; i<plots.length; i++) {
					PlotComponent p = (PlotComponent)plots[i];
					if (p.getOverlay().getXAxis().equalsIgnoreCase(axis) && !(p instanceof AxisTableComponent)) {
						required = false;
						break;
					}
				}
				if (required) {
					oc.updateAxisOpts(axis.toUpperCase(), "type", "discrete");
				}
			}
		}
	}
	public void setYAxis(String axis) {
		super.setYAxis(axis);
		// Same rule as setXAxis, applied to the Y axis and Y variable.
		if (oc != null && !(oc.getParent() instanceof PanelComponent) && getYVar() != null) {
			if (isCategoryY()) {	//possibly needs to set axis type
				boolean required = true;
				Object[] plots = oc.getPlots();
				for (int i=0; i<plots.length; i++) {
					PlotComponent p = (PlotComponent)plots[i];
					if (p.getOverlay().getYAxis().equalsIgnoreCase(axis) && !(p instanceof AxisTableComponent)) {
						required = false;
						break;
					}
				}
				if (required) {
					oc.updateAxisOpts(axis.toUpperCase(), "type", "discrete");
				}
			}
		}
	}
	
	/**
	 * Copies the one named AxisTable attribute; any other name is ignored. Both plots must be
	 * AxisTableComponent instances or the casts fail.
	 */
	public static void copyAttrs(PlotComponent fromPlot, PlotComponent toPlot, String attrName){
		AxisTableComponent from = (AxisTableComponent)fromPlot;
		AxisTableComponent to = (AxisTableComponent)toPlot;
		
		if(attrName.equalsIgnoreCase("labelPosition")){
			to.setLabelPosition(from.getLabelPosition());
		} else if (attrName.equalsIgnoreCase("indent")){
			to.setIndent(from.getIndent());
		} else if (attrName.equalsIgnoreCase("stat")){
			to.setStatistic(from.getStatistic());	
		}
	}
	
	//defines the label text style 
	public TextInterface getLabelStyle(){
		// The "labelAttrs" bundle name is what attrChanged matches on. Label font color is never
		// taken from the color group.
		DesignerTextStyle dts = new DesignerTextStyle(oc, graph, getLabelTextStyle(), elem, "labelAttrs", "GraphValueText");

		dts.setFontColorFromGroup(false);
		dts.addAttrListener(this);
		return dts;
	}
	
	public TextAttrs getLabelTextStyle(){
		TextAttrs labelAttrs = ((AxisTable)overlay).getLabelAttrs();
		return labelAttrs;
	}
	public void setLabelTextStyle(TextAttrs ts){
		TextAttrs labelAttrs = getLabelTextStyle();
		labelAttrs.setAltColor(ts.getAltColor());
		labelAttrs.setColor(ts.getColor());
		labelAttrs.setFont(ts.getFont());
		((AxisTable)overlay).setLabelAttrs(labelAttrs);
	}
	
	//defines the value text style 
	public TextInterface getValueStyle(){
		TextAttrs valueAttrs = getValueTextStyle();
		
		DesignerTextStyle dts = new DesignerTextStyle(oc, graph, valueAttrs, elem, "valueAttrs", "GraphDataText");
		// Value font color follows the group only when a color group variable is set.
		dts.setFontColorFromGroup(getColorGroupVar() != null);
		dts.addAttrListener(this);
		return dts;
	}
	
	public TextAttrs getValueTextStyle(){
		TextAttrs valueAttrs = ((AxisTable)overlay).getValueAttrs();
		return valueAttrs;
	}
	
	public void setValueTextStyle(TextAttrs ts){
		Element valueElem = StatGraph.getOptionAttrsElement(elem, "ValueAttrs");
		
		// Each override flag is true when the element has a whole valueAttrs attribute or its
		// ValueAttrs option element has that key. For example, a ValueAttrs element with only
		// color sets the color override and leaves weight, style and family off.
		boolean overrides = elem.hasAttribute("valueAttrs") || (valueElem != null && valueElem.hasAttribute("color"));
		((AxisTable)overlay).setValueAttrsColorOverride(overrides);
		
		overrides = elem.hasAttribute("valueAttrs") || (valueElem != null && valueElem.hasAttribute("weight"));
		((AxisTable)overlay).setValueAttrsWeightOverride(overrides);
		
		overrides = elem.hasAttribute("valueAttrs") || (valueElem != null && valueElem.hasAttribute("style"));
		((AxisTable)overlay).setValueAttrsStyleOverride(overrides);
		
		overrides = elem.hasAttribute("valueAttrs") || (valueElem != null && valueElem.hasAttribute("family"));
		((AxisTable)overlay).setValueAttrsFontFamilyOverride(overrides);
		
		// The general override depends only on the valueAttrs attribute.
		overrides = elem.hasAttribute("valueAttrs");
		((AxisTable)overlay).setValueAttrsOverride(overrides);
		
		// attrChanged passes in the overlay's own attrs, so these copies can be onto the same
		// object; setValueAttrs is still called again with them.
		TextAttrs labelAttrs = getValueTextStyle();
		labelAttrs.setAltColor(ts.getAltColor());
		labelAttrs.setColor(ts.getColor());
		labelAttrs.setFont(ts.getFont());
		((AxisTable)overlay).setValueAttrs(labelAttrs);
	}
	
	/**
	 * Only events from DesignerTextStyle sources are handled. Bundle names other than "valueAttrs"
	 * and "labelAttrs" skip the re-apply but still reach bundleUpdated.
	 */
	public void attrChanged(AttrEvent e){
		if (e.getSource() instanceof DesignerTextStyle){ 
			DesignerTextStyle dts = (DesignerTextStyle)e.getSource();
			String bundleName = dts.getBundleName();
			if (bundleName.equals("valueAttrs"))
				setValueTextStyle(getValueTextStyle());
			else if (bundleName.equals("labelAttrs"))
				setLabelTextStyle(getLabelTextStyle());	
			
			bundleUpdated(bundleName, false);		
		}
	}
	
	//enable/disable labels
	public void setLabelOn(boolean b){
		if (b == isLabelOn())
			return;
				
		// Turning labels on writes "all" and turning them off writes "values". The call is a no-op
		// when the state already matches isLabelOn.
		String str = b?"all":"values" ;
		((AxisTable)overlay).setDisplayMode(str);
		updateAttr("display", str, true); 
		if (oc != null)
			oc.fullUpdate();
	}
	
	/**
	 * With no element the result is false, and with no display attribute it is true. Otherwise the
	 * value is checked for substrings, so "values" gives false and "all" gives true.
	 */
	public boolean isLabelOn(){
		if (elem != null){
			if (elem.hasAttribute("display")) {
				String value = elem.getAttribute("display").toLowerCase();
				return value.contains("label") || value.contains("all") || value.contains("standard");
			}
			return true;
		}
		return false;
	}
	
	//labels at the min/max side
	public void setLabelPosition(String pos){
		// pos must be non-null. Only "min" and "max" change the overlay, but any value is still
		// written to the attribute.
		if(pos.equalsIgnoreCase("min")){
			((AxisTable)overlay).setLabelPosition(AxisTable.LABEL_POSITION_MIN);
		} else if (pos.equalsIgnoreCase("max")){
			((AxisTable)overlay).setLabelPosition(AxisTable.LABEL_POSITION_MAX);
		}
		updateAttr("labelPosition", pos, true); 
		redraw(true);
	}
	
	//get the stored label position
	public String getLabelPosition(){
		int pos = ((AxisTable)overlay).getLabelPosition();
	
		// A position of 1 reads back as "min", and any other value reads back as "max".
		return (pos == 1?"min":"max");
	}
	
	public boolean isHorizontal(){
		return ((AxisTable)overlay).isDataOnHorizontalSide();
	}
	
	public void setOverlayContainer(OverlayComponent oc)
	{
	  super.setOverlayContainer(oc);
	  // Attaching places the element with init set, so an unmatched justification leaves it where
	  // it is.
	  if (oc != null) {
	    updateCode(true);
	  }
	}
	
	//places the syntax element in the inner margin matching the justification
	private void updateCode(boolean init){
		if (oc == null)
			return;
		// getElementsByTagName searches all descendants. The first InnerMargin with a matching
		// align is reused, and elem is appended only when it is not already a direct child. If
		// none matches, a new InnerMargin is created under the container. DOM appendChild moves
		// elem out of any earlier parent.
		if(overlay.getOverlayJustification() == Overlay.BOTTOM_JUSTIFICATION){
			NodeList nl = oc.getSyntaxElement().getElementsByTagName("InnerMargin");
			for(int i=0; i<nl.getLength(); i++){
				if(((Element)nl.item(i)).getAttribute("align").equalsIgnoreCase("bottom")){
				    if(!hasChildNode(nl.item(i), elem))
					nl.item(i).appendChild(elem);
					return;
				}
			}
			Document dom = graph.gdd.getGTML().getDOM();
			Element innermargin = dom.createElement("InnerMargin");
			innermargin.setAttribute("align", "bottom");
			innermargin.appendChild(elem);
			oc.getSyntaxElement().appendChild(innermargin);
		} else if(overlay.getOverlayJustification() == Overlay.TOP_JUSTIFICATION){
			NodeList nl = oc.getSyntaxElement().getElementsByTagName("InnerMargin");
			for(int i=0; i<nl.getLength(); i++){
				if(((Element)nl.item(i)).getAttribute("align").equalsIgnoreCase("top")){
					if(!hasChildNode(nl.item(i), elem))
						nl.item(i).appendChild(elem);
					return;
				}
			}
			Document dom = graph.gdd.getDOM();
			Element innermargin = dom.createElement("InnerMargin");
			innermargin.setAttribute("align", "top");
			innermargin.appendChild(elem);
			oc.getSyntaxElement().appendChild(innermargin);
		} else if(overlay.getOverlayJustification() == Overlay.LEFT_JUSTIFICATION){
			NodeList nl = oc.getSyntaxElement().getElementsByTagName("InnerMargin");
			for(int i=0; i<nl.getLength(); i++){
				if(((Element)nl.item(i)).getAttribute("align").equalsIgnoreCase("left")){
					if(!hasChildNode(nl.item(i), elem))
						nl.item(i).appendChild(elem);
					return;
				}
			}
			Document dom = graph.gdd.getDOM();
			Element innermargin = dom.createElement("InnerMargin");
			innermargin.setAttribute("align", "left");
			innermargin.appendChild(elem);
			oc.getSyntaxElement().appendChild(innermargin);
		} else if(overlay.getOverlayJustification() == Overlay.RIGHT_JUSTIFICATION){
			NodeList nl = oc.getSyntaxElement().getElementsByTagName("InnerMargin");
			for(int i=0; i<nl.getLength(); i++){
				if(((Element)nl.item(i)).getAttribute("align").equalsIgnoreCase("right")){
					if(!hasChildNode(nl.item(i), elem))
						nl.item(i).appendChild(elem);
					return;
				}
			}
			Document dom = graph.gdd.getDOM();
			Element innermargin = dom.createElement("InnerMargin");
			innermargin.setAttribute("align", "right");
			innermargin.appendChild(elem);
			oc.getSyntaxElement().appendChild(innermargin);
		} else {
			// Any other justification attaches elem straight to the container's element, but only
			// outside the initial placement.
			if(!init && !hasChildNode(oc.getSyntaxElement(), elem))
				oc.getSyntaxElement().appendChild(elem);
		}
	}
	
	/**
	 * Compares by identity and checks only direct children.
	 */
	private boolean hasChildNode(Node parent, Node child){
		NodeList nl = parent.getChildNodes();
		for(int i=0; i< nl.getLength(); i++){
			if(nl.item(i) == child)
				return true;
		}
		return false; 
	}
	
	//toGTL code
	public static ArrayList toGTLCode(Element e, StringBuffer sb) {
		ArrayList list = new ArrayList();
	
		GTMLDocument.beginStatement("axistable", sb);
		
		//data roles
		GTMLDocument.addTemplateOption(e, "_id", sb, true);
		GTMLDocument.addTemplateOption(e, "x", sb);
		GTMLDocument.addTemplateOption(e, "y", sb);
		GTMLDocument.addTemplateOption(e, "value", sb);
		GTMLDocument.addSlash(sb);
		
		//options
		GTMLDocument.addTemplateOption(e, "class", sb);
		GTMLDocument.addTemplateOption(e, "colorGroup", sb);
		GTMLDocument.addTemplateOption(e, "indentWeight", sb);
		GTMLDocument.addTemplateOption(e, "stat", sb);
		
		if(!"all".equalsIgnoreCase(e.getAttribute("display")) && !"standard".equalsIgnoreCase(e.getAttribute("display"))){
			GTMLDocument.addTemplateParOption(e, "display", sb);
		}else{
			GTMLDocument.addTemplateOption(e, "display", sb);
		}
		
		PlotComponent.addCommonPlotOptions(e, sb);
		
		GTMLDocument.addTemplateOption(e, "indent", sb);
		GTMLDocument.addTemplateOption(e, "labelPosition", sb);
		
		//attributes
		String str = GTMLDocument.getTextAttrs(e, "valueAttrs", "ValueAttrs");
		GTMLDocument.addTemplateOption("valueattrs", str, sb);
		
		str = GTMLDocument.getTextAttrs(e, "labelAttrs", "LabelAttrs");
		GTMLDocument.addTemplateOption("labelattrs", str, sb);
		
		GTMLDocument.endStatement(sb);
		
		list.add(new String[]{"code", sb.toString()});
		
		return list;
	}
	public void init(Element elem){
		super.init(elem);
	}
	
	public double getIndent() {
		return ((AxisTable)overlay).getIndentPixels();
	}
	
	public void setIndent(double width) {
		// The width is rounded to hundredths and then truncated to whole pixels: 12.7 becomes 12,
		// while 12.999 rounds to 13.0 and becomes 13. An unchanged pixel value returns early.
		int iwidth = (int)(Math.round(width * 100.0) / 100.0);
		if (iwidth == getIndent())
			return;
		((AxisTable)overlay).setIndentPixels(iwidth);
		updateAttr("indent", Double.toString(iwidth));
		((AxisTable)overlay).reconnect();
		this.redraw();
	}
	/**
	 * When the plot is attached, the element is re-placed to match the new justification and the
	 * container is resized.
	 */
	public void setJustification(int just)
	{
	  overlay.setOverlayJustification(just);
	  if (oc != null) {
	    updateCode(false);
	    oc.forceResize();
	  }
	}
	
	
	public int getJustification()
	{
	  return overlay.getOverlayJustification();
	}
	
	/**
	 * Indent is available only when an indent weight variable is mapped.
	 */
	public boolean isIndentEnabled() {
		return getIndentWeightVar() != null;
	}
	
	public void setTransparency(int transparency){
		// Applies the base transparency first; the text attrs are then set again before the
		// redraw.
		super.setTransparency(transparency);
		 
		//reapply the text attrs so the transparency reaches them
		if(overlay != null){
			((AxisTable)overlay).setValueAttrs(((AxisTable)overlay).getValueAttrs());
			((AxisTable)overlay).setLabelAttrs(((AxisTable)overlay).getLabelAttrs());
		}
		redraw();
	}
	
	public boolean isDataOnHorizontalSide()
	{
	  return overlay.isDataOnHorizontalSide();
	}
}
