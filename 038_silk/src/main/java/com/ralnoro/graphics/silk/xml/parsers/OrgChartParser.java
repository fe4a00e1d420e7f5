/*
 * Moves an org chart component to and from a statgraph XML element. Loading fills the `org` field
 * from the element's attributes and its Title, Subtitle, Footnote, Roots and TreeModel children.
 * Saving does the reverse and writes the same attribute names. `loadFromStatgraph` first sets
 * colors, texts, the two data sources ("Nodes", "Links") and the variable-to-role mappings. It
 * then applies viewer settings only when the chart object is an `OrgViewer`. When writing, a
 * `SAVE_VIEW_STATE` flag in the context chooses between saving view center, roots and collapsed
 * nodes, or just the tree expansion level.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.OrgChartComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.orgchart.OrgViewer;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.util.ColorParse;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;

import org.w3c.dom.Element;

/**
 * Both ODS hooks do nothing, so only the statgraph format is read and written.
 */
public class OrgChartParser extends ChartParser {

	/**
	 * Shared target of loading and saving. It is null until a constructor or `setObject` supplies
	 * an instance, or until `loadFromStatgraph` or `getObject` creates a default one.
	 */
	private OrgChartComponent org = null;

	public OrgChartParser() {
		this(null);
	}
	
	public OrgChartParser(OrgChartComponent instance) {
		org = instance;
	}
	
	/**
	 * Each setting is applied only when its attribute is non-empty, so settings the element leaves
	 * out keep their current values on the existing component.
	 */
	protected void loadFromStatgraph(Hashtable context, Element element) {
		
		if (org == null) {
			org = new OrgChartComponent();
		}

		// set background color:	
		String backgroundColor = element.getAttribute("background");
		if (backgroundColor != null && backgroundColor.length() != 0) {
			org.setSolidBackground(backgroundColor);
		}
		
		// set wall color:	
		String wallColor = element.getAttribute("wallColor");
		if (wallColor != null && wallColor.length() != 0) {
			org.setWallColor(wallColor);
		}
			
		
		// parse drawBackground flag:
	    String drawBackground = element.getAttribute("drawBackground");
        if (drawBackground != null && drawBackground.length() != 0) {
        	org.setDrawBackground(ParserUtils.getBooleanValue(drawBackground));
        }
		
		
		// parse title:
		Element title = ParserUtils.getChildWithTagName("Title", element);
		if (title != null) {
			// The current title is passed together with the element, so parsing starts from the
			// component's existing text style rather than from nothing.
			TextStyleInterface oldTitle = org.getTitle(0); 
			TextStyleInterface tsi = TextParser.parseTextElement(title, oldTitle);
			org.setTitle(0, tsi);
		}

		// parse subtitle:
		Element subtitle = ParserUtils.getChildWithTagName("Subtitle", element);
		if (subtitle != null) {
			TextStyleInterface oldTitle = org.getTitle(1);
			TextStyleInterface tsi = TextParser.parseTextElement(subtitle, oldTitle);
			org.setTitle(1, tsi);
		}

		// parse footnote:
		Element footnote = ParserUtils.getChildWithTagName("Footnote", element);
		if (footnote != null) {
			TextStyleInterface oldFn = org.getFootnote(0);
			TextStyleInterface tsi = TextParser.parseTextElement(footnote, oldFn);
			org.setFootnote(0, tsi);
		}
		
		
		// Parse Nodes
		String nodeData = element.getAttribute("nodeData");
		// `nodeData` wins when present. Otherwise the `nid` attribute, which below also names the
		// node-id variable, is passed to `getDataID` to find the node data in the context.
		if (nodeData != null && nodeData.length() != 0) {
			org.setDataSource(ParserUtils.getDataFromContext(context, ParserUtils.getDataID(nodeData)), "Nodes");
		} else {
			String nid = element.getAttribute("nid");
			if (nid != null && nid.length() != 0) {
				org.setDataSource(
					ParserUtils.getDataFromContext(context, ParserUtils.getDataID(nid)),
					"Nodes");
			}
		}

		// `setRole` returns false when the attribute is absent, and the results are ignored here,
		// so any subset of these role attributes may be given.
		setRole(
			org,
			element,
			"nid",
			RoleInterface.ROLE_NODE_ID);
		setRole(
			org,
			element,
			"nparentId",
			RoleInterface.ROLE_NODE_PARENT_ID);
		setRole(
			org,
			element,
			"nlabel",
			RoleInterface.ROLE_NODE_LABEL);
		setRole(
			org,
			element,
			"ntip",
			RoleInterface.ROLE_NODE_TIP);
		setRole(
			org,
			element,
			"nicon",
			RoleInterface.ROLE_NODE_ICON);
		setRole(
			org,
			element,
			"ncolor",
			RoleInterface.ROLE_NODE_COLOR);
		setRole(
			org,
			element,
			"nurl",
			RoleInterface.ROLE_NODE_URL);
		setRole(
			org,
			element,
			"ngroup",
			RoleInterface.ROLE_NODE_GROUP);
		setRole(
			org,
			element,
			"nhaschildren",
			RoleInterface.ROLE_NODE_HAS_CHILDREN);
		
		// Parse Links
		String linkData = element.getAttribute("linkData");
		if (linkData != null && linkData.length() != 0) {
			org.setDataSource(ParserUtils.getDataFromContext(context, ParserUtils.getDataID(linkData)), "Links");
		} else {
			String lid  = element.getAttribute("lid");
			if (lid != null && lid.length() != 0) {
				org.setDataSource(
					ParserUtils.getDataFromContext(context, ParserUtils.getDataID(lid)),
					"Links");
			}
		}

		setRole(
			org,
			element,
			"lid",
			RoleInterface.ROLE_LINK_ID);
		setRole(
			org,
			element,
			"lfrom",
			RoleInterface.ROLE_LINK_FROM);		
		setRole(
			org,
			element,
			"lto",
			RoleInterface.ROLE_LINK_TO);
		setRole(
			org,
			element,
			"ltip",
			RoleInterface.ROLE_LINK_TIP);
	
		OrgViewer orgViewer = null;	
		// The viewer behind the component carries the layout, zoom and tree settings. If it is not
		// an `OrgViewer`, the whole block below is skipped.
		Object obj = org.getChartObject(null);	
		if (obj instanceof OrgViewer) orgViewer = (OrgViewer) obj;
		
		if (orgViewer != null) {
			// drawRaisedNodes:
			String drawRaisedNodes = element.getAttribute("drawRaisedNodes");
			if (drawRaisedNodes != null && drawRaisedNodes.length() != 0 ) {
				// This can only switch raised drawing off. "no" or "false" in any case disables
				// it, and any other value, such as "yes", leaves the current setting alone.
				if ("no".equalsIgnoreCase(drawRaisedNodes) || "false".equalsIgnoreCase(drawRaisedNodes)) orgViewer.setDrawRaisedNodes(false);
			}
			
			// layout:
			String layout = element.getAttribute("layout");
			if (layout != null && layout.length() != 0) {
				orgViewer.setTreeLayout(layout);
			}
			
			// zoomScale:
			String zs = element.getAttribute("zoomScale");
			if (zs != null && zs.length() != 0) {
				// A value like "1.5" sets the zoom to 1.5. A value like "abc" only prints a
				// message and keeps the old zoom.
				try {
					double val = Double.valueOf(zs);
					orgViewer.setZoomScale(val);
				} catch (NumberFormatException e) {
					System.out.println("Not able to read zoomScale attribute");
				}
			}
			
			// zoomFitType: 0 = fit to page, 1 = fit to page width, 2 = fit to page height
			String fitType = element.getAttribute("zoomFitType");
			// Matching ignores case, so "FitToPageWidth" gives 1. An unknown name leaves the fit
			// type unchanged.
			if (fitType != null && fitType.length() != 0) {
				if ("fittopage".equalsIgnoreCase(fitType)) {
					orgViewer.setZoomFitType(0);
				} else if ("fittopagewidth".equalsIgnoreCase(fitType)) {
					orgViewer.setZoomFitType(1);							
				} else if ("fittopageheight".equalsIgnoreCase(fitType)) {
					orgViewer.setZoomFitType(2);
				}
			}
			
			// sizeNodesToFitText:
			String sizeNodesToFitText = element.getAttribute("sizeNodesToFitText");
			if (sizeNodesToFitText != null && sizeNodesToFitText.length() != 0) {
				orgViewer.setSizeNodesToFitText(ParserUtils.getBooleanValue(sizeNodesToFitText));
			}
		
			// treeExpansionLevel: 
			String expansionLevel = element.getAttribute("treeExpansionLevel");
			
			// IconDraw:
			String drawIcon = element.getAttribute("drawIcon");
			if (drawIcon != null && drawIcon.length() != 0) {
				orgViewer.setDrawIcon(ParserUtils.getBooleanValue(drawIcon));
			}
			
			// ROOTs:
			Element roots = ParserUtils.getChildWithTagName("Roots", element);
			if (roots != null) setRoots(orgViewer, roots);		
			
			// TREE MODEL STATE:
			Element treeModel = ParserUtils.getChildWithTagName("TreeModel", element);
			// A saved ViewProperties block takes precedence over `treeExpansionLevel`, which is
			// used only when there is no TreeModel or it holds no ViewProperties. This mirrors the
			// writer, which emits the level only when it does not save view state.
			if (treeModel != null) {
				Element viewState = ParserUtils.getChildWithTagName("ViewProperties", treeModel);
				if (viewState != null) {
					setTreeState(orgViewer, viewState);
				} else if (expansionLevel != null && expansionLevel.length() != 0) {			
					orgViewer.setTreeExpansionLevel(ParserUtils.getIntValue(expansionLevel));				
				}
			} else if (expansionLevel != null && expansionLevel.length() != 0) {			
				orgViewer.setTreeExpansionLevel(ParserUtils.getIntValue(expansionLevel));				
			}
			
			/* center of the space to be displayed: */
			String viewCenterX = element.getAttribute("viewCenterX");
			String viewCenterY = element.getAttribute("viewCenterY");
			// Both coordinates must be present. A lone `viewCenterX` or `viewCenterY` is ignored.
			if (viewCenterX != null && viewCenterX.length() != 0 && viewCenterY != null && viewCenterY.length() != 0) {
				int cx = ParserUtils.getIntValue(viewCenterX);
				int cy = ParserUtils.getIntValue(viewCenterY);
				orgViewer.setViewCenter(cx, cy);
			}			
					
			String viewContextNodeID = element.getAttribute("viewContextNodeID");
			if (viewContextNodeID != null && viewContextNodeID.length() != 0) {
				// Only the node id is checked for presence. The two position attributes are read
				// whether or not they were written.
				int xpos = ParserUtils.getIntValue(element.getAttribute("viewContextXPos"));
				int ypos = ParserUtils.getIntValue(element.getAttribute("viewContextYPos"));
				orgViewer.setViewContext(viewContextNodeID, xpos, ypos);
			}
			
		}
	}
	
	
	/**
	 * Returns false if any argument is null, if the attribute is empty (DOM returns "" for a
	 * missing attribute), or if `getVariableID` yields null. Otherwise it returns the result of
	 * `chart.setRole`.
	 */
	protected static boolean setRole(OrgChartComponent chart, Element context, String contextKey, Object role) {
		if (chart != null && context != null && contextKey != null && role != null) {
			if (context.getAttribute(contextKey).length() == 0) return false;
			Object id = ParserUtils.getVariableID(context.getAttribute(contextKey));
			if (id == null) return false;
			return chart.setRole(id, role);
		} else {
			return false;
		}
	}
	
	
	protected void loadFromODS(Hashtable context, Element element) {
		return;
	}
	
	
	protected Element getODSXML(Hashtable context, Object object) {
		return null;
	}
	
	/**
	 * The delimiter set is comma and space, and empty tokens are skipped. So "A, B" yields "A"
	 * then "B", matching the ", " join in `putRootsToXML`. Roots are handed to the viewer in
	 * stored order.
	 */
	private void setRoots(OrgViewer orgViewer, Element roots) {
		
		if (orgViewer == null || roots == null) return;
		String stack = roots.getAttribute("stack");
		if (stack != null && stack.length() != 0) {
			StringTokenizer st = new StringTokenizer(stack, ", ");
			while (st.hasMoreTokens()) {
				String rootID = st.nextToken();
				if (rootID != null) orgViewer.setRoot(rootID);				
			}
		}
	}
	
	
	/**
	 * Only nodes whose `collapsed` attribute reads as true enter the map, each as id to TRUE. Node
	 * children are requested by index from 1 upward, and the loop stops at the first index that
	 * returns null.
	 */
	private void setTreeState(OrgViewer orgViewer, Element viewState) {
		
		if (orgViewer == null || viewState == null) return;
		
		Hashtable treeState = new Hashtable();
		
		Element node =  null;
		for (int i=1; ((node=ParserUtils.getChildWithTagName("Node", viewState, i)) != null); i++) {
			
			String id = node.getAttribute("id");	
			String collapsed = node.getAttribute("collapsed");
			
			if (id != null && collapsed != null && collapsed.length() != 0 && ParserUtils.getBooleanValue(collapsed)) {
				treeState.put(id, Boolean.TRUE);
			}
		}
		
		// The map is passed even when empty, for example when a ViewProperties block has no
		// collapsed nodes.
		orgViewer.setTreeState(treeState);				
	}

	
	/**
	 * Writes the given object if it is an `OrgChartComponent`, otherwise the `org` field, and
	 * returns null if neither exists. The context must be non-null because it is queried for
	 * `SAVE_VIEW_STATE`, and any value other than a Boolean counts as false.
	 */
	protected Element getStatgraphXML(Hashtable context, Object object) {
		
		OrgChartComponent chart = org;
		if (object instanceof OrgChartComponent) chart = (OrgChartComponent) object;
		if (chart == null) return null;
		
		OrgViewer orgViewer = null;
		Object o = chart.getChartObject(null);
		if (o instanceof OrgViewer) orgViewer = (OrgViewer) o;
		
		o = context.get("SAVE_VIEW_STATE");
		
		boolean saveViewState = false;
		if (o instanceof Boolean) saveViewState = ((Boolean) o).booleanValue();
		
		Element rc = ParserUtils.newElement(context, "OrgChart");
		
		boolean drawBackground = chart.isBackgroundDrawn();
		// Written only when off. The loader changes the flag only when the attribute is present,
		// so the default stays in effect when it is absent.
		if (!drawBackground ) {    			
			rc.setAttribute("drawBackground", "false");    			
		}
		
		// background color:			
		Color c = chart.getSolidBackground();
		// Colors are saved only when they were explicitly set, so default colors are not written
		// back as if they were set.
		if (c != null && chart.wasBackgroundSet()) {
			String cname = ColorParse.getColorStrg(c, true);
			if (cname != null ) rc.setAttribute("background", cname);
		}
		
		// wall color:			
		c = chart.getWallColor();
		if (c != null && chart.wasWallColorSet()) {
			String cname = ColorParse.getColorStrg(c, true);
			if (cname != null ) rc.setAttribute("wallColor", cname);
		}
		
		if (orgViewer != null) {
			
			// areNodesDrawnRaised:
			boolean areNodesDrawnRaised = orgViewer.areNodesDrawnRaised();
			if (!areNodesDrawnRaised ) {    			
				rc.setAttribute("drawRaisedNodes", "false");    			
			}
			
			// layout: 
			String layout = orgViewer.getTreeLayoutName();
			if (layout != null) rc.setAttribute("layout", layout) ;
			
			//  zoomScale:
			String zs = new Double(orgViewer.getZoomScale()).toString();
			if (zs != null && zs.length() != 0 ) rc.setAttribute("zoomScale", zs);
			
			// zoomFitType:
			int fitType = orgViewer.getZoomFitType();
			// Only codes 0, 1 and 2 are written, using the names the loader recognises. Any other
			// code leaves the attribute out.
			if (fitType > -1) {
				if (fitType == 0) {
					rc.setAttribute("zoomFitType", "fittopage");
				} else if (fitType == 1) {
					rc.setAttribute("zoomFitType", "fittopagewidth");							
				} else if (fitType == 2) {
					rc.setAttribute("zoomFitType", "fittopageheight");
				}
			}
						
			// IconDraw:
			rc.setAttribute("drawIcon", Boolean.toString(orgViewer.isIconDrawn()));
			
			if (saveViewState) {
				/* center of the space to be displayed: */
				int[] viewCenter = orgViewer.getViewCenter();
				if (viewCenter != null) {
					rc.setAttribute("viewCenterX", Integer.toString(viewCenter[0]));
					rc.setAttribute("viewCenterY", Integer.toString(viewCenter[1]));
				}
			}
			
			
			// sizeNodesToFit:
			boolean sizeNodesToFit = orgViewer.areNodesSizedToFitText();
			if (sizeNodesToFit) {
				rc.setAttribute("sizeNodesToFitText", "true");
			}
			
		
			// treeExpansionLevel: 
			int treeExpansionLevel = orgViewer.getTreeExpansionLevel();
			// The level is written only when view state is not saved, since roots and collapsed
			// nodes then describe the tree. A negative level is omitted.
			if (treeExpansionLevel >= 0 && !saveViewState) {
				rc.setAttribute("treeExpansionLevel", Integer.toString(treeExpansionLevel));
			}
						
		}
	
		// nodes
		Object ndata = chart.getDataSource("Nodes");
		if (ndata != null) rc.setAttribute("nodeData", ParserUtils.getNameForDataObject(ndata, context));
		
		// links
		Object ldata = chart.getDataSource("Links");
		if (ldata != null) rc.setAttribute("linkData", ParserUtils.getNameForDataObject(ldata, context));
		
		// Roles are looked up by name here, while loading uses `RoleInterface` constants. The
		// attribute keys match those read by `setRole`, so a saved element loads back onto the
		// same roles.
		Roles roles =  Roles.getInstance(null);

		// for NODES:
		getVariable(chart, rc, "nid", roles.getRoleObject("ROLE_NODE_ID"));
		getVariable(chart, rc, "nparentId", roles.getRoleObject("ROLE_NODE_PARENT_ID"));
		getVariable(chart, rc, "nlabel", roles.getRoleObject("ROLE_NODE_LABEL"));
		getVariable(chart, rc, "ntip", roles.getRoleObject("ROLE_NODE_TIP"));
		getVariable(chart, rc, "nicon", roles.getRoleObject("ROLE_NODE_ICON"));
		getVariable(chart, rc, "ncolor", roles.getRoleObject("ROLE_NODE_COLOR"));
		getVariable(chart, rc, "ngroup", roles.getRoleObject("ROLE_NODE_GROUP"));
		getVariable(chart, rc, "nurl", roles.getRoleObject("ROLE_NODE_URL"));
		getVariable(chart, rc, "nhaschildren", roles.getRoleObject("ROLE_NODE_HAS_CHILDREN"));
		
		// for LINKS
		getVariable(chart, rc, "lid", roles.getRoleObject("ROLE_LINK_ID"));
		getVariable(chart, rc, "lfrom", roles.getRoleObject("ROLE_LINK_FROM"));
		getVariable(chart, rc, "lto", roles.getRoleObject("ROLE_LINK_TO"));
		getVariable(chart, rc, "ltip", roles.getRoleObject("ROLE_LINK_TIP"));					
		
		// Roots come before the TreeModel, and the text elements are appended after both.
		if (saveViewState) {
			
			/* roots */
			Element roots = putRootsToXML(chart, orgViewer, rc, context);
			if (roots != null) rc.appendChild(roots);
	
			/* tree model state (collapsed nodes) */
			Element treeState = putTreeStateToXML(chart, orgViewer, rc, context);
			if (treeState != null) rc.appendChild(treeState);
		}
		
		TextParser textParser = new TextParser();
		Element e = textParser.putToXML(context, chart.getTitle(0), "Title");		
		if (e != null) rc.appendChild(e);
		
		e = textParser.putToXML(context, chart.getTitle(1), "Subtitle");		
		if (e != null) rc.appendChild(e);
		
		e = textParser.putToXML(context, chart.getFootnote(0), "Footnote");		
		if (e != null) rc.appendChild(e);
		
		return rc;
	}
	
	/**
	 * Returns null when the viewer has no roots stack or no current root. Stack entries are joined
	 * with ", " and nulls are skipped. The current root is appended if the stack does not already
	 * contain it. For example, stack [A, B] with current root C gives "A, B, C", and with current
	 * root B gives "A, B".
	 */
	private Element putRootsToXML(OrgChartComponent chart, OrgViewer orgViewer, Element rc, Hashtable context) {
		
		if (chart == null || orgViewer == null || rc == null) return null;
		
		Stack roots =  orgViewer.getRootsStack();		
		if (roots == null || roots.size() == 0) return null;
		
		Object rootNode =  orgViewer.getRootNodeId();
		if (rootNode == null) return null;
		
		Element elem = ParserUtils.newElement(context, "Roots");
		
		StringBuffer rootList =  new StringBuffer();
		for (int i=0; i<roots.size(); i++) {
			Object o = roots.elementAt(i);
			if (o != null) {
				if (rootList.length() > 0) rootList.append(", ");
				rootList.append(o.toString());
			}
		}
		
		if (!roots.contains(rootNode)) {
			if (rootList.length() > 0) rootList.append(", ");
			rootList.append(rootNode.toString());
		}
		
		elem.setAttribute("stack", rootList.toString());
				
		return elem;
	}
	
	/**
	 * Only entries whose value equals `Boolean.TRUE` become Node children, in the unspecified
	 * order of the `Hashtable` enumeration. If no entry is TRUE, an empty ViewProperties block is
	 * still returned, and on reload it takes precedence over `treeExpansionLevel`.
	 */
	private Element putTreeStateToXML(OrgChartComponent chart, OrgViewer orgViewer, Element rc, Hashtable context) {
		
		if (chart == null || orgViewer == null || rc == null) return null;
		
		Hashtable treeState =  orgViewer.getTreeState();
		if (treeState == null || treeState.size() == 0 ) return null;
		
		Enumeration e = treeState.keys();
		Element viewProperties = ParserUtils.newElement(context, "ViewProperties");
		while (e != null && e.hasMoreElements()) {
			
			Object nid = e.nextElement();
			if (nid != null && Boolean.TRUE.equals(treeState.get(nid))) {
				
				Element nodeState = ParserUtils.newElement(context, "Node");				
				nodeState.setAttribute("id", nid.toString());
				nodeState.setAttribute("collapsed", "true");
				
				viewProperties.appendChild(nodeState);				
			}
			
		}		
		
		Element treeModel = ParserUtils.newElement(context, "TreeModel");
		treeModel.appendChild(viewProperties);
		return treeModel;
	}
	
	
	
	/**
	 * An attribute is written only when the chart's variable for the role is a non-empty String.
	 * Any other value, or null, leaves the attribute out.
	 */
	private void getVariable(OrgChartComponent chart, Element element, String roleName, Object role) {
		if (chart != null && element != null && role != null && roleName != null) {
			Object var = chart.getVariable(role);
			if (var instanceof String && var.toString().length() > 0) {
				element.setAttribute(roleName, var.toString());
			}
		} else {
			return;
		}
	}
	
	/**
	 * Creates a default component on first use, so callers always get a non-null chart.
	 */
	public Object getObject() {
		if (org == null) {
			org = new OrgChartComponent();
		}
		return org;
	}
	
	/**
	 * Anything that is not an `OrgChartComponent` is rejected, and the current target is kept.
	 */
	public boolean setObject(Object instance) {
		if (instance != null && instance instanceof OrgChartComponent) {
			org = (OrgChartComponent) instance;
			return true;
		} else {
			return false;
		}
	}

}
