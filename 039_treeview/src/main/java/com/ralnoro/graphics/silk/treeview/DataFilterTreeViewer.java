/*
 * Provides a tree viewer whose node and link colors, link widths and link dash patterns follow
 * variables held in data-filter models, and which reports node clicks to drill-down listeners.
 * colormapNodes and colormapLinks walk the filter rows and the model's node or link vector side by
 * side, matching IDs, and turn each row's value into a color directly or through the three-color
 * ramp in colmap. setArcAttr numbers link groups in first-seen order and gives each group a line
 * pattern. In action mode 8, mousePressed stores the node under the cursor in drillNLDNode, and
 * mouseReleased later passes that node to fireDrillDownEvent.
 */
package com.ralnoro.graphics.silk.treeview;

import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.nld.DataFilterLinkModel;
import com.ralnoro.graphics.silk.util.nld.DataFilterNodeModel;
import com.ralnoro.graphics.silk.util.nld.DvrLink;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.nld.NLD;
import com.ralnoro.graphics.util.nld.NLDLink;
import com.ralnoro.graphics.util.nld.NLDModel;
import com.ralnoro.graphics.util.nld.NLDNode;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

public class DataFilterTreeViewer extends TreeViewer {
	private static final long serialVersionUID = 339950100464581087L;
	// patterns


	private static final int NUM_LINE_STYLES = 7;

	/**
	 * These values are pattern identifiers handed to SASLinePatterns, not positions in the cycle;
	 * the switch in setArcAttr decides which group position gets which identifier.
	 */
	private static final int LINE_STYLE_SOLID = 0;
	private static final int LINE_STYLE_DASH = 4;
	private static final int LINE_STYLE_DOT_DENSE = 11;
	private static final int LINE_STYLE_DASH_DOT = 5;
	private static final int LINE_STYLE_DOT_3_DASH_MEDIUM = 10;
	private static final int LINE_STYLE_DOT_THIN = 13;
	private static final int LINE_STYLE_DASH_LONG = 3;

	public DataFilterTreeViewer() {
		super();
		initActionCmds();
	}  

	public DataFilterTreeViewer(NLDModel m)	{
		super(m);
		initActionCmds();
	}

	/**
	 * Both constructors call this after the superclass constructor, so every instance registers
	 * these node option command names.
	 */
	private void initActionCmds() {
		String[] nodeOptActionStrArray = {
				"NLD_SET_ROOT",
				"NLD_SELECT_NODE",
				"NLD_SELECT_SUB_TREE",
				"NLD_HIDE_SUB_TREE"
		};						

		setNodeOptionActionArray(nodeOptActionStrArray);
	}

	/**
	 * Values outside 0..1 return rampColors[0] directly. Otherwise the three ramp colors are
	 * blended linearly: 1.0 gives rampColors[0], 0.5 gives rampColors[1] and 0.0 gives
	 * rampColors[2].
	 */
	public Color colmap(double val) {
        if ( val < 0.0 || val > 1.0 )
            return rampColors[0];
        
        super.colmap(val);
        
        int   r1,g1,b1;
        int   r2,g2,b2;
        int   r3,g3,b3;
        int   ir,ig,ib;
        double red,green,blue;
            
        // Parse back into rgb components
        r1 = rampColors[0].getRed();
        g1 = rampColors[0].getGreen();
        b1 = rampColors[0].getBlue();
        r2 = rampColors[1].getRed();
        g2 = rampColors[1].getGreen();
        b2 = rampColors[1].getBlue();
        r3 = rampColors[2].getRed();
        g3 = rampColors[2].getGreen();
        b3 = rampColors[2].getBlue();

        // get fractional distance between the three color values
        // and coordinate to rgb
        if ( val >= .5 ) {
            red   = r1 + ((r2-r1)*(1.0-val)*2.0);
            green = g1 + ((g2-g1)*(1.0-val)*2.0);
            blue  = b1 + ((b2-b1)*(1.0-val)*2.0);
        } else {    
            red   = r2 + ((r3-r2)*(0.5-val)*2.0);
            green = g2 + ((g3-g2)*(0.5-val)*2.0);
            blue  = b2 + ((b3-b2)*(0.5-val)*2.0);
        }
            
        // The casts truncate toward zero, so 99.9 becomes 99.
        ir = (int)red;
        ig = (int)green;
        ib = (int)blue;
        
        return(new Color(ir,ig,ib));
  	
    }
	
	/**
	 * Rebuilds and repaints once the superclass has set up the channel, so the display reflects it
	 * right away.
	 */
	protected void createChannel() {
		super.createChannel();
		build();
		repaint();
	}
	
	/**
	 * A null listener is ignored.
	 */
	public void removeDrillDownListener(DrilldownListenerInterface d)	{
		if(d == null) return;
		drillDownListeners.remove(d);
	}
	
	/**
	 * A null listener is ignored. Adding the same listener twice stores it twice, so it is then
	 * notified twice for each event.
	 */
	public void addDrillDownListener(DrilldownListenerInterface d)	{
		if(d == null) return;

		drillDownListeners.add(d);
	}

	/**
	 * Listeners are held in registration order, and fireDrillDownEvent calls them in that order.
	 */
	protected Vector drillDownListeners = new Vector();
	
	/**
	 * Set on mouse press in drill mode and read on the next release. It is null when the press did
	 * not hit a node.
	 */
	protected NLDNode drillNLDNode = null;
	
	/**
	 * preMousePressed returning false stops all handling. Modes not listed, including drill mode
	 * 8, set pan.
	 */
	public synchronized void mousePressed(MouseEvent e) {
		if(!preMousePressed(e)){ // call super class first
			return;
		};
		
		switch(actionMode) {
			case 0:
				break;
			case 1:
				brush = true;
				break;
			case 2:
				viewport = true;
				break;
			case 3:
				zoom = true;
				break;
			case 6: 
				if ((e.getModifiers() & MouseEvent.CTRL_MASK) != 0) {
		            extsel = true;
		        } else {
		            select = true;
		        }
		        break;
			default:
				pan = true;
				break;
		}

		// save the node under the cursor as soon as the mouse is pressed... if it
		// isn't clicked (mousePressed first, then mouseReleased), then don't 
		// fire the link
		if(actionMode == 8 && e.getClickCount() < 2) {
			Object o = pick(e.getX(),e.getY());	
			if(o instanceof NLDNode) {
				drillNLDNode = (NLDNode)o;
			}
			else {
				drillNLDNode = null;
			}
		}
	}

	/**
	 * The drill event fires only for a release with button 1 in mode 8. It uses the node saved at
	 * press time, not the node under the release point.
	 */
	public synchronized void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);
		if (emptyPlot) return;
		
		if(actionMode == 8 && (e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) {
			fireDrillDownEvent(drillNLDNode, e);
		}
	}
	
	/**
	 * Nothing is built unless there is a node and at least one listener. The event URL falls back
	 * to the node ID when the node has no URL.
	 */
	protected void fireDrillDownEvent(NLDNode node, MouseEvent me) {
		if(node == null) {
			return;
		}
		if(drillDownListeners.size() == 0) {
			return;
		}

		String url = node.getUrl();
		if(url == null) {
			url = node.getID();
		}
		
		Hashtable drillInfo = new Hashtable();
		drillInfo.put(DrilldownEvent.DRILLDOWN_KEY_URL, url);
		drillInfo.put(DrilldownEvent.DRILLDOWN_KEY_MOUSE_EVENT, me);
		drillInfo.put(DrilldownEvent.DRILLDOWN_KEY_NODE_ID, node.getID());
		drillInfo.put(DrilldownEvent.DRILLDOWN_KEY_NODE_OBS_INDEX, new Integer(node.getIndex()));			
		DrilldownEvent e = new DrilldownEvent(url, drillInfo);
		
		// Listeners run one after another on the calling thread, inside the synchronized
		// mouseReleased.
		for(int i = 0; i < drillDownListeners.size(); i++) {
			DrilldownListenerInterface d = (DrilldownListenerInterface)drillDownListeners.elementAt(i);
			d.drilldown(e);
		}
	}
	
	/**
	 * Cleared and refilled by each setArcAttr call.
	 */
	private Hashtable groups = new Hashtable(); // group name is key, int index is value
	
	/**
	 * Example: groups a, b, a, c get indexes 0, 1 and 2, and their links get the solid, dash and
	 * dense-dot patterns. With one group or none, the stipple the superclass set is kept. Links
	 * with a null group are never touched.
	 */
	protected void setArcAttr() {
		super.setArcAttr();
		groups.clear();
		
		// Groups are numbered in first-seen order among the current links.
		int groupIndex = 0;
		for (int i=0; i<numLinks; i++) { 
			NLDLink link = (NLDLink)model.links.elementAt(i);
			String group = link.getGroup();
			if (group != null) {
				if (!groups.containsKey(group)) {
					groups.put(group, new Integer(groupIndex));
					groupIndex ++;
				}
			}
		}
		
		if (groups.size() > 1) { // more than one group
			// apply linestyle change to groups
			for (int i=0; i<numLinks; i++) { 
				NLDLink link = (NLDLink)model.links.elementAt(i);
				String group = link.getGroup();
				if (group != null) {
					Object gi = groups.get(group);
					// Every value stored in groups is an Integer, so the switch below always
					// replaces this starting value.
					int stipple = SASLinePatterns.getStippleFactor(LINE_STYLE_SOLID);
					if (gi instanceof Number) {
						switch(((Number)gi).intValue() % NUM_LINE_STYLES) {
						case 1: stipple = SASLinePatterns.getStipplePattern(LINE_STYLE_DASH);break;
						case 2: stipple = SASLinePatterns.getStipplePattern(LINE_STYLE_DOT_DENSE);break;
						case 3: stipple = SASLinePatterns.getStipplePattern(LINE_STYLE_DOT_3_DASH_MEDIUM);break;
						case 4: stipple = SASLinePatterns.getStipplePattern(LINE_STYLE_DOT_THIN);break;
						case 5: stipple = SASLinePatterns.getStipplePattern(LINE_STYLE_DASH_DOT);break;
						case 6: stipple = SASLinePatterns.getStipplePattern(LINE_STYLE_DASH_LONG);break;
						case 0: 
						default: stipple = SASLinePatterns.getStipplePattern(LINE_STYLE_SOLID);break;
						}
					}
					link.setStipple(stipple);
				}
			}
		}
	}

	// update any attributes that are stated as mapped on the DataModel
	public void setLinkWidth(int ind) {
		// The cast requires model.links to be a DataFilterLinkModel. Width mapping is turned on
		// only when link variable slot 5 is set, before the superclass applies widths.
		Object widthVobj = ((DataFilterLinkModel)model.links).getVariable(5);
		if(null != widthVobj) {
			setWidthMappingLinks (true);
		} else {
			setWidthMappingLinks (false);    	
		}
		super.setLinkWidth(ind);
	}

	// update any attributes that are stated as mapped on the DataModel
	public void setNodeColor(int ind) {   
		// The cast requires model.nodes to be a DataFilterNodeModel. Node color mapping follows
		// whether node variable slot 4 is set.
		boolean mapColor = false;
		{
			Object vobj = ((DataFilterNodeModel)model.nodes).getVariable(4);
			if (vobj != null) {
				mapColor = true;
			}
		}
		if (mapColor) { 
			setColorMappingNodes (true);
		} else {
			setColorMappingNodes (false);
		} 
		super.setNodeColor(ind);
	}

	/**
	 * Uses link slot 7, the same slot colormapLinks reads its color values from.
	 */
	public void setLinkColor(int ind) {   
		boolean mapColor = false;
		{
			Object vobj = ((DataFilterLinkModel)model.links).getVariable(7);
			if (vobj != null) {
				mapColor = true;
			}
		}
		if (mapColor) { 
			setColorMappingLinks (true);
		} else {
			setColorMappingLinks (false);
		} 
		super.setLinkColor(ind);
	}
	
	/**
	 * Filter rows and links advance together, and the link index moves only on a case-insensitive
	 * ID match. Example: filter IDs A, X, B against links A, B color A from row 0, skip row 1 and
	 * color B from row 2. If some link's ID matches no later row, that link and all links after it
	 * keep their colors.
	 */
	public void colormapLinks() {
		if(!(model.links instanceof DataFilterLinkModel)){
			return;
		}
		
		Object vobj = ((DataFilterLinkModel)model.links).getVariable(7);
		Object iobj = ((DataFilterLinkModel)model.links).getVariable(0);

		if(null == vobj) return;
		double scaledColVal = 0;
		double colval = 0;
		DataFilterReadInterface linkFilter = ((DataFilterLinkModel)model.links).getFilter();
		int  nLinksInFilter = linkFilter.getNumberObservations(-1);
		int linkIndex = 0;

		for (int filtrIdx = 0; filtrIdx < nLinksInFilter && linkIndex < numLinks; filtrIdx++) {
			DvrLink l = (DvrLink)((DataFilterLinkModel)model.links).elementAt(linkIndex);

			String  vecLinkId = l.getID();
			String  filterLinkId = linkFilter.getValue(iobj,filtrIdx).toString();
			if (vecLinkId.equalsIgnoreCase(filterLinkId)) { // link corresponds to filter index
				int i = linkIndex;  // increment only when filter id matches link id in vector
				Object obj = linkFilter.getValue(vobj, filtrIdx);
				Color c = getColor(obj);
				// A Color value or a decodable color string is used as it is, and no color value
				// is recorded for it.
				if( c != null) {
					l.setColor(c);
					linkColors[i] = c;
				}
				else if(linkFilter.isNumericVariable(vobj)) {
					if(obj != null) {
						colval = ((Number)obj).doubleValue();

						if(!Double.isNaN(colval)) {
							l.setColorValue(colval);

							// A constant range scales to 1.0, which colmap turns into
							// rampColors[0]. Otherwise, for example, min 10, max 30 and value 15
							// give 0.25.
							if(maxLColVal == minLColVal) {
								scaledColVal = 1.0;
							}
							else {
								scaledColVal = 1.0 * (colval - minLColVal)/(maxLColVal - minLColVal);
							}
							linkColors[i] = colmap(scaledColVal);
						} 
						else {
							linkColors[i] =getLinkErrorColor();
						}
					}
					else {
						linkColors[i] =getLinkErrorColor();
					}	
					l.setColor(linkColors[i]);
				}
				else {
					// Values that are neither a color nor numeric get the link error color.
					linkColors[i] = getLinkErrorColor();
					l.setColor(linkColors[i]);
				}
			    linkIndex++;   // next link in vector
			}
		}  // for  filtrIx
	}

	/**
	 * Works like colormapLinks with node slot 4 and the node ID variable, but it also returns when
	 * the ID variable is missing.
	 */
	public void colormapNodes() {
		if(!(model.nodes instanceof DataFilterNodeModel)){
			return;
		}

		Object vobj = ((DataFilterNodeModel)model.nodes).getVariable(4);
		Object iObj = ((DataFilterNodeModel)model.nodes).getVariable(0);
  
		if(null == vobj || null == iObj) return;
		double scaledColVal = 0;
		double colval = 0;
		DataFilterReadInterface  nodeFilter = ((DataFilterNodeModel)model.nodes).getFilter();
		int  nNodesInFilter = nodeFilter.getNumberObservations(-1);
		int nodeIndex = 0;
		
		for (int filtrIdx = 0; filtrIdx < nNodesInFilter && nodeIndex < numNodes; filtrIdx++) {
			NLDNode n = (NLDNode)((DataFilterNodeModel)model.nodes).elementAt(nodeIndex);
			
			String vecNodeId = n.getID();
			String filterNodeId = nodeFilter.getValue(iObj,filtrIdx).toString();
			if (vecNodeId.equalsIgnoreCase(filterNodeId)) {        
				int i = nodeIndex;
				Object obj = nodeFilter.getValue(vobj, filtrIdx);
				Color c = getColor(obj);
				if( c!= null) {
					n.setColor(c);
					nodeColors[i] = c;
				}
				else if(nodeFilter.isNumericVariable(vobj)) {
					if(obj != null) {
						colval = ((Number)obj).doubleValue();

						if(!Double.isNaN(colval)) {
							n.setColorValue(colval);

							// With a constant range every valid value gets 1.0. Otherwise, for
							// example, min 0, max 50 and value 40 give 0.8.
							if(maxNColVal == minNColVal) {
								scaledColVal = 1.0;
							}
							else {
								scaledColVal = 1.0 * (colval - minNColVal)/(maxNColVal - minNColVal);
							}
							nodeColors[i] = colmap(scaledColVal);
						}
						else {
							nodeColors[i] = getNodeErrorColor();
						}
					}
					else {
						nodeColors[i] = getNodeErrorColor();
					}
					n.setColor(nodeColors[i]);
				}
				else {
					nodeColors[i] = getNodeErrorColor();
					n.setColor(nodeColors[i]);
				}
			    nodeIndex++;
			}
		}  		
	}
	
	/**
	 * Colors are returned as they are and strings go through NLD.decodeColor. Any other value
	 * yields null, which sends the caller to numeric scaling or the error color.
	 */
	private Color getColor(Object o) {
		if(o instanceof Color) {
			return (Color)o;
		}
		
		if(o instanceof String) {
			return NLD.decodeColor(o.toString());
		}
	
		return null;
	}
}
