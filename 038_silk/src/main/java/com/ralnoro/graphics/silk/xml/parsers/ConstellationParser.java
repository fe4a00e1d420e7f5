/*
 * Loads a ConstComponent from a Statgraph element and writes it back as a ConstChart element. Data
 * source 0 holds nodes and source 1 holds links, and each gets roles from n- and l-prefixed
 * attributes. Loading follows a fixed order: plain attributes, data sources and roles, the layout,
 * the saved node subset in the ConstViewer, then chart.load(). The node and link where clauses are
 * applied to the chart's filters only after that, and the filter model is refreshed last.
 * getStatgraphXML writes the same attributes back, and writes the subset only when the context
 * asks for the view state to be saved.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.ConstComponent;
import com.ralnoro.graphics.silk.constchart.ConstViewer;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.nld.DataFilterModel;
import com.ralnoro.graphics.util.nld.NLDModel;

import java.awt.Font;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

public class ConstellationParser extends ChartParser {

	private ConstComponent chart = null;

	public ConstellationParser() {
		this(null);
	}

	public ConstellationParser(ConstComponent instance){
		chart = instance;
	}

	protected void loadFromStatgraph(Hashtable context, Element element) {
		// Created lazily, so a parser built with no instance still has a target. getObject does
		// the same.
		if (chart == null) {
			chart = new ConstComponent();
		}

		String s;
		int i;

		// animate is always set: a missing or empty attribute turns animation off rather than
		// keeping the previous state.
		s = element.getAttribute("animate");
		if (s != null && s.length() != 0) {
			chart.doAnimate(ParserUtils.getBooleanValue(s));
		} else {
			chart.doAnimate(false);
		}

		s = element.getAttribute("dstype");
		if (s != null && s.length() != 0) {
			chart.setDatasetType(s);
		}

		// dstype keeps the value for the threshold check below because s is reused. layout is read
		// now but applied only after the node roles are set.
		String dstype = s;
		String layout = element.getAttribute("layout");
		s = element.getAttribute("nodeShape");
		if (s != null && s.length() > 0) {
			chart.setNodeShape(s);
		}
		s = element.getAttribute("fontName");
		if (s != null && s.length() != 0) {
			chart.setFontName(s);
		}
		
		// When both fontName and fontFamily are present, fontFamily is applied second and wins.
		// getStatgraphXML writes only fontFamily.
		s = element.getAttribute("fontFamily");
		if (s != null && s.length() != 0) {
			chart.setFontName(s);
		}
		s = element.getAttribute("fontSize");
		if (s != null && s.length() != 0) {
			chart.setFontSize(ParserUtils.getIntValue(s));
		}
		s = element.getAttribute("nodeSize");
		if (s != null && s.length() != 0) {
			chart.setNodeSize(ParserUtils.getDoubleValue(s));
		}

		// If nodeData is empty, the value of the nid attribute is passed through getDataID and
		// used as the node data id.
		s = element.getAttribute("nodeData");
		if (s != null && s.length() != 0) {
			chart.setDataSource(0, ParserUtils
					.getDataFromContext(context, ParserUtils
							.getDataID(s)));
		} else {
			s = element.getAttribute("nid");
			if (s != null && s.length() != 0) {
				chart.setDataSource(0, ParserUtils
						.getDataFromContext(context, ParserUtils
								.getDataID(s)));
			}
		}

		setRole(chart, 0, element, "nid", "ID");
		setRole(chart, 0, element, "nvalue", "Value");
		setRole(chart, 0, element, "nsize", "Size");
		setRole(chart, 0, element, "ncolor", "Color");
		setRole(chart, 0, element, "nlabel", "Label");
		setRole(chart, 0, element, "ntip", "Info");
		setRole(chart, 0, element, "nurl", "Url");
		// The capitalized nodeX is tried first. The lowercase form is read only when setRole
		// returns false, e.g. when nodeX is missing or its variable id is null.
		if (!setRole(chart, 0, element, "nodeX", "X")) {
			setRole(chart, 0, element, "nodex", "X");
		}
		if (!setRole(chart, 0, element, "nodeY", "Y")) {
			setRole(chart, 0, element, "nodey", "Y");
		}

		if (layout != null && layout.length() != 0) {
			chart.setLayout(layout);
		}

		s = element.getAttribute("linkData");
		if (s != null && s.length() != 0) {
			chart.setDataSource(1, ParserUtils
					.getDataFromContext(context, ParserUtils
							.getDataID(s)));
		} else {
			s = element.getAttribute("lid");
			if (s != null && s.length() != 0) {
				chart.setDataSource(1, ParserUtils
						.getDataFromContext(context, ParserUtils
								.getDataID(s)));
			}
		}
		setRole(chart, 1, element, "lid", "ID");
		setRole(chart, 1, element, "lfrom", "From");
		setRole(chart, 1, element, "lto", "To");
		setRole(chart, 1, element, "lvalue", "Value");
		setRole(chart, 1, element, "lwidth", "Width");
		setRole(chart, 1, element, "lcolor", "Color");
		setRole(chart, 1, element, "ltip", "Info");

		s = element.getAttribute("ldirected");
		if (s != null && s.length() != 0) {
			chart.showDirectionArrow(ParserUtils.getBooleanValue(s));
		}
		s = element.getAttribute("lsupport");
		if (s != null && s.length() != 0) {
			chart.setSupport(ParserUtils.getDoubleValue(s));
		}

		s = element.getAttribute("linkWidth");
		if (s != null && s.length() != 0) {
			chart.setLinkWidth(s);
		}
		
		String linkWhere = element.getAttribute("lwhere");
		
		// Read only for the assoc dataset type. yes, y, true and t in any case give true. Any
		// other non-empty value gives false, and an empty one leaves the scrollbar setting alone.
		if(dstype.equalsIgnoreCase("assoc")){
		    s = element.getAttribute("showThresholdScrollbar");
			if (s != null && s.length() != 0) {
				if(s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("y")
					|| s.equalsIgnoreCase("true") || s.equalsIgnoreCase("t")){
				    chart.showThresholdScrollbar(true);
				}else{
				    chart.showThresholdScrollbar(false);
				}
			}
		}
		
		//Get the layout strategy attribute; only 0 to 3 are accepted, anything else falls back to 3.
		String lauoutStrategyStr=element.getAttribute("layoutType");
		// Only 0 to 3 pass through. A value of 7 or an absent attribute both give 3, and
		// getStatgraphXML clamps the same way.
		if(lauoutStrategyStr != null && lauoutStrategyStr.length()!= 0){
			i = ParserUtils.getIntValue(lauoutStrategyStr);
			if(i!=3
				&& i!=0
				&& i!=1
				&& i!=2)
				chart.setLayoutStrategy(3);
			else
				chart.setLayoutStrategy(i);
		}else{
			chart.setLayoutStrategy(3);
		}
		
		String nodeWhere = element.getAttribute("nwhere");
		
		//Restore the saved node subset in the viewer, if any.
		ConstViewer constViewer=null;
		// The subset is restored on the viewer before chart.load(), and only when the chart object
		// is a ConstViewer and a SubSet child exists.
		Object obj = chart.getChartObject(null);
		if(obj instanceof ConstViewer){
			constViewer = (ConstViewer) obj;
		}
		
		if(constViewer!=null){
			Element subSet=ParserUtils.getChildWithTagName("SubSet",element);
			if(subSet!=null){
				setNodeVisibleState(constViewer,subSet);
			}	
		}
		
		// The where clauses saved earlier are applied only after this call, to whatever filters
		// getFilter(0) and getFilter(1) return then; a null filter is skipped.
		chart.load(); 
		
		
		if (nodeWhere != null && nodeWhere.length() > 0) {
			DataFilterReadInterface nFilter = chart
					.getFilter(0);
			if (nFilter != null) {
				nFilter.applyWhereClause(nodeWhere, true);
			}
		}
		
		if (linkWhere != null && linkWhere.length() > 0) {
			DataFilterReadInterface lFilter = chart
					.getFilter(1);
			if (lFilter != null) {
				lFilter.applyWhereClause(linkWhere, true);
			}
		}

		// Runs after both filters, and only when the viewer's model is a DataFilterModel: the
		// model is given the viewer and then told its data changed.
		if(constViewer!=null){
		    NLDModel model = constViewer.getModel();
			if(model instanceof DataFilterModel){
			    model.setViewer(constViewer);
				((DataFilterModel)model).dataChanged();
			}

		}
		
		
	}
	
	/**
	 * Collects every Node child's id into one list and passes one visibility flag for the whole
	 * list. The flag is true if any node says visible true, e.g. visible values false, true and
	 * absent give true for all three ids.
	 */
	private void setNodeVisibleState(ConstViewer constViewer,Element subSet){
		Vector subsetNodeIds; 
		if(constViewer!=null && subSet!=null){
			subsetNodeIds = new Vector();
		    Element node=null;
		    int i=1;
		    
		    String id;
		    String visible;
		    boolean areNodesVisible=false;
		    // Children are requested by position, starting at 1, until null comes back.
		    while((node=ParserUtils.getChildWithTagName("Node",subSet,i))!= null){
		    	id=node.getAttribute("id");
		    	if(id!=null){
		    		subsetNodeIds.addElement(id);
		    	}
		    	visible=node.getAttribute("visible");
		    	if(id!=null && visible!=null && visible.length()!=0){
		        	if(ParserUtils.getBooleanValue(visible)){
		        		areNodesVisible = true;
		        	}
		        }
		    	i++;
		    }
		    constViewer.setSubsetNodes(subsetNodeIds,areNodesVisible);	
		}
	}

	/**
	 * Returns false when an argument is null, the attribute is empty or its variable id is null.
	 * Otherwise it returns what the chart's setRole reports, which callers use to try an alternate
	 * attribute name.
	 */
	protected static boolean setRole(ConstComponent chart, int type,
			Element context, String contextKey, Object role) {
		if (chart == null || context == null || contextKey == null || role == null) {
			return false;
		}
		// DOM getAttribute returns an empty string for a missing attribute, so this also covers
		// absence.
		if (context.getAttribute(contextKey).length() == 0) {
			return false;
		}
		Object id = ParserUtils.getVariableID(context.getAttribute(contextKey));
		if (id == null) {
			return false;
		}
		return chart.setRole(type, id.toString(), role.toString());
	}


	protected void loadFromODS(Hashtable context, Element element) {

	}

	protected Element getODSXML(Hashtable context, Object object) {

		return null;
	}

	/**
	 * Serializes the object passed in if it is a ConstComponent, otherwise the parser's own chart,
	 * and returns null if neither exists.
	 */
	protected Element getStatgraphXML(Hashtable context, Object object) {
		ConstComponent constComp = chart;
		if(object instanceof ConstComponent){
			constComp = (ConstComponent)object;
		}

		if(constComp==null){
			return null;
		}

		Element rc = ParserUtils.newElement(context, "ConstChart");
		Object ndata = constComp.getDataSource(0);
		if (ndata != null) {
			rc.setAttribute("nodeData", ParserUtils.getNameForDataObject(
					ndata, context));
		}
		String s;
		s = constComp.getWhereClause(0);
		if (s != null && s.length() > 0) {
			rc.setAttribute("nwhere", s);
		}

		Object ldata = constComp.getDataSource(1);
		if (ldata != null) {
			rc.setAttribute("linkData", ParserUtils.getNameForDataObject(
					ldata, context));
		}
		s = constComp.getWhereClause(1);
		if (s != null && s.length() > 0) {
			rc.setAttribute("lwhere", s);
		}

		String dstype = constComp.getDatasetType();
		if (dstype != null && dstype.length() > 0) {
			rc.setAttribute("dstype", dstype);
			if(dstype.equalsIgnoreCase("assoc")){
			    rc.setAttribute("showThresholdScrollbar",constComp.isThresholdScrollbarShown()+"");
			}
		}
		
		// linkWidth, lsupport, ldirected and animate are always written. Other values are written
		// only when present.
		int linkWidth = constComp.getLinkWidth();
		rc.setAttribute("linkWidth", linkWidth + "");
		double support = constComp.getSupport();
		rc.setAttribute("lsupport", support + "");
		String layout = constComp.getChartLayout();
		if (layout != null && layout.length() > 0) {
			rc.setAttribute("layout", layout);
		}
		String nodeShape = constComp.getNodeShape();
		if (nodeShape != null && nodeShape.length() > 0) {
			rc.setAttribute("nodeShape", nodeShape);
		}
		Double nodeSize = constComp.getNodeSize();
		// Written only when the size is a number greater than -1, so NaN or -1 leaves nodeSize
		// out.
		if ((nodeSize != null && !nodeSize.isNaN()) && nodeSize > -1) {
			rc.setAttribute("nodeSize", String.valueOf(nodeSize));
		}
		boolean ldir = constComp.areDirectionArrowsShown();
		rc.setAttribute("ldirected", ldir + "");

		Font f = constComp.getFont();
		if (f != null) {
			rc.setAttribute("fontFamily", f.getName());
			rc.setAttribute("fontSize", f.getSize() + "");
		}

		// Each role is written only when the chart returns a non-empty String for it. X and Y use
		// the capitalized nodeX and nodeY names.
		getVariable(constComp, 0, rc, "nid", "ID");
		getVariable(constComp, 0, rc, "nvalue", "Value");
		getVariable(constComp, 0, rc, "nsize", "Size");
		getVariable(constComp, 0, rc, "ncolor", "Color");
		getVariable(constComp, 0, rc, "nlabel", "Label");
		getVariable(constComp, 0, rc, "ntip", "Info");
		getVariable(constComp, 0, rc, "nurl", "Url");
		getVariable(constComp, 0, rc, "nodeX", "X");
		getVariable(constComp, 0, rc, "nodeY", "Y");
		getVariable(constComp, 1, rc, "lid", "ID");
		getVariable(constComp, 1, rc, "lfrom", "From");
		getVariable(constComp, 1, rc, "lto", "To");
		getVariable(constComp, 1, rc, "lvalue", "Value");
		getVariable(constComp, 1, rc, "lwidth", "Width");
		getVariable(constComp, 1, rc, "lcolor", "Color");
		getVariable(constComp, 1, rc, "ltip", "Info");
		//get boolean value to indicate the animation state
		boolean animateFlag = constComp.isAnimationOn();
		rc.setAttribute("animate",animateFlag+"");
		
		
		
		int layoutType = constComp.getLayoutStrategy();
		
		if(layoutType!=3
				&& layoutType!=0
				&& layoutType!=1
				&& layoutType!=2)
			rc.setAttribute("layoutType","3");
		else
			rc.setAttribute("layoutType",layoutType+"");
		
		//get state of nodes (visible/invisible state)
		Object o = context.get("SAVE_VIEW_STATE");
		boolean saveViewState=false;
		if(o instanceof Boolean){
			saveViewState=((Boolean)o).booleanValue();
		}
		if(saveViewState){
		    ConstViewer constViewer=null;
		    Object ob = constComp.getChartObject(null);
		    if(ob instanceof ConstViewer){
		    	constViewer = (ConstViewer)ob;
		    }
			Element nodeState=putVisibleNodesToXML(constComp,constViewer,rc,context);
			if(nodeState!=null){
				rc.appendChild(nodeState);
			}
		}

		return rc;
	}

	/**
	 * Builds a SubSet element from the viewer's subset table, or returns null when there is
	 * nothing to write so the caller appends nothing.
	 */
	private Element putVisibleNodesToXML(ConstComponent chart,ConstViewer constViewer,Element rc,Hashtable context){
		if(chart==null ||constViewer==null||rc==null){
			return null;
		}
		Vector subsetNodes = new Vector();
		
		Hashtable data = constViewer.getSubsetNodes();
		
		if(data==null){
			return null;
		}
		boolean subsetNodesVisible=true;
		//get nodes (if any) that should be set to visible
		subsetNodes = (Vector)data.get(new Integer(1));
		//if nodes to be set to visible is null then nodes should be set
		//to invisible
		if(subsetNodes==null){
			subsetNodesVisible=false;
		    subsetNodes = (Vector)data.get(new Integer(0));
		}else{
			subsetNodesVisible=true;
		}
		
		if(subsetNodes==null||subsetNodes.size()==0){
			//no need to proceed so just return
			return null;
		}
		//get the number of nodes to be set to either visible or invisible
		int nSubsetNodes=subsetNodes.size();
		//this element will contain the state (visible/invisible) of the
		//subset nodes
		Element subSet=ParserUtils.newElement(context,"SubSet");
		Object nid;
		
		Element nodeState;
		// Null ids are skipped, so the SubSet can have fewer Node children than the list has
		// entries.
		for(int i=0; i<nSubsetNodes; i++){
			nid=subsetNodes.elementAt(i);
			if(nid!= null){
				nodeState=ParserUtils.newElement(context, "Node");
				nodeState.setAttribute("id",nid.toString());
				if(subsetNodesVisible)
				  nodeState.setAttribute("visible","true");				
				else
					nodeState.setAttribute("visible","false");
				subSet.appendChild(nodeState);
			}
		}

		return subSet;
	}

	/**
	 * Copies one role's variable into the given attribute. Non-String or empty values are left out
	 * rather than written as empty attributes.
	 */
	private void getVariable(ConstComponent constComp, int type,
			Element rc, String roleAttr, String role) {
		if (constComp == null || rc == null || role == null) {
			return;
		}
		Object var = constComp.getVariable(type, role);
		if (var instanceof String && var.toString().length() > 0) {
			rc.setAttribute(roleAttr, var.toString());
		}
	}

	public Object getObject(){
		if(chart==null){
			chart = new ConstComponent();
		}
		return chart;
	}

	public boolean setObject(Object instance){
		// Anything that is not a ConstComponent is refused with false and the current chart is
		// kept.
		if(instance!=null && instance instanceof ConstComponent){
			chart = (ConstComponent)instance;
			return true;
		}
		return false;
	}
}
