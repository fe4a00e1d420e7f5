/*
 * Draws node-link tree data whose nodes and links come from filter-backed models, and adds
 * drill-down events, line styles per link group and color mapping from filter variables. In drill
 * mode a mouse press records the node under the cursor, and a button-1 release sends a
 * DrilldownEvent about that node to every registered listener. setArcAttr numbers each distinct
 * link group in first-seen order and gives each group's links a stipple pattern. colormapLinks and
 * colormapNodes walk the filter observations alongside the model elements and turn each value into
 * a color, with numbers scaled to 0..1 and passed through colmap's three-color ramp.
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

/**
 * Drawing class for the TreeViewer.
 * <p>
 */
public class DataFilterTreeViewer extends TreeViewer {
	
	private static final long serialVersionUID = 339950100464581087L;
	
	/**
	 * The group index modulo this count picks one of the seven patterns below, so the eighth group
	 * (index 7) reuses the solid style of the first.
	 */
	private static final int NUM_LINE_STYLES = 7;
	/**
	 * Indices passed to SASLinePatterns.getStipplePattern; the switch in setArcAttr decides which
	 * group index gets which one.
	 */
	private static final int LINE_STYLE_SOLID = 0;
	private static final int LINE_STYLE_DASH = 4;
	private static final int LINE_STYLE_DOT_DENSE = 11;
	private static final int LINE_STYLE_DASH_DOT = 5;
	private static final int LINE_STYLE_DOT_3_DASH_MEDIUM = 10;
	private static final int LINE_STYLE_DOT_THIN = 13;
	private static final int LINE_STYLE_DASH_LONG = 3;

	// Drill Support
	protected Vector drillDownListeners = new Vector();
	/**
	 * Written by mousePressed in drill mode and read by mouseReleased, so a release reports the
	 * node picked by the last single-click press, or null when that press hit no node.
	 */
	protected NLDNode drillNLDNode = null;

	
	
	public DataFilterTreeViewer() {
		super();
		initActionCmds();
	}

	public DataFilterTreeViewer(NLDModel _model) {
		super(_model);
		initActionCmds();
	}
	
	
	private void initActionCmds() {
		String[] nodeOptActionStrArray = new String[] {
				"NLD_SET_ROOT", 
				"NLD_SELECT_NODE", 
				"NLD_SELECT_SUB_TREE", 
				"NLD_HIDE_SUB_TREE"};
		// These action names make up the node option action array handed to the superclass.
		setNodeOptionActionArray(nodeOptActionStrArray);
	}

	// Override
	public Color colmap(double val) {
		// Out-of-range values get the same color as val 1.
		if(val<0 || val>1) return rampColors[0];
		
		super.colmap(val);
		
		int r1 = rampColors[0].getRed();
		int g1 = rampColors[0].getGreen();
		int b1 = rampColors[0].getBlue();

		int r2 = rampColors[1].getRed();
		int g2 = rampColors[1].getGreen();
		int b2 = rampColors[1].getBlue();

		int r3 = rampColors[2].getRed();
		int g3 = rampColors[2].getGreen();
		int b3 = rampColors[2].getBlue();

		double red, green, blue;
		// Three-stop ramp: val 1 gives rampColors[0], 0.5 gives rampColors[1] and 0 gives
		// rampColors[2]; for example val 0.75 with r1 255 and r2 0 gives 255 - 255 * 0.25 * 2 =
		// 127.5.
		if (val >= .5) {
			red = r1 + (r2 - r1) * (1.0 - val) * 2;
			green = g1 + (g2 - g1) * (1.0 - val) * 2;
			blue = b1 + (b2 - b1) * (1.0 - val) * 2;
		} else {
			red = r2 + (r3 - r2) * (.5 - val) * 2;
			green = g2 + (g3 - g2) * (.5 - val) * 2;
			blue = b2 + (b3 - b2) * (.5 - val) * 2;
		}
		// The casts truncate rather than round, so 127.5 becomes 127.
		int ir = (int) red;
		int ig = (int) green;
		int ib = (int) blue;
		Color c = new Color(ir, ig, ib);
		return c;

	}

	protected void createChannel() {
		super.createChannel();
		// The tree is rebuilt and repainted straight after the superclass has created the channel.
		build();
		repaint();
	}

	/**
	 * Remove DrillDownEventListener.
	 */
	public void removeDrillDownListener(DrilldownListenerInterface listener) {
		if (listener != null) {
			drillDownListeners.remove(listener);
		}
	}

	/**
	 * Add DrillDownEventListener.
	 */
	public void addDrillDownListener(DrilldownListenerInterface listener) {
		if (listener != null) {
			drillDownListeners.add(listener);
		}
	}

	/**
	 * Method to implement the MouseListener interface.
	 * 
	 * @param e
	 *            the mouse event
	 */
	public synchronized void mousePressed(MouseEvent e) {
		// A false result means the event is already consumed and no mode flag is set.
		if (!preMousePressed(e)) {
			// events already consumed.
			return;
		}

		/**** Control Adjustments ****/
		switch (actionMode) {
		// Any mode without its own case, drill mode 8 included, sets the pan flag.
		default:
			pan = true;
			break;
		case 2: // viewport
			viewport = true;
			break;
		case 3: // zoom
			zoom = true;
			break;
		case 1: // brush
			brush = true;
			break;
		case 6: // select; with Ctrl held it extends the selection
			// Holding Ctrl in select mode sets extsel instead of select.
			if ((e.getModifiers() & e.CTRL_MASK) != 0)
				extsel = true;
			else
				select = true;
			break;
		case 0: // no action
			break;
		}
		// drill mode: remember the node under the cursor
		if (actionMode == 8) {
			// Only presses with a click count below 2 pick again, so the second press of a double
			// click keeps the node from the first.
			if (e.getClickCount() < 2) {
				Object o = pick(e.getX(), e.getY());
				if (o instanceof NLDNode) {
					drillNLDNode = (NLDNode) o;
				} else {
					drillNLDNode = null;
				}
			}
		}
	}

	/**
	 * Method to implement the MouseListener interface.
	 * 
	 * @param e
	 *            the mouse event
	 */
	public synchronized void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);
		// The superclass handles the release first; nothing is fired on an empty plot.
		if (emptyPlot) {
			return;
		}
		// drill mode
		if (actionMode == 8) {
			// Only a release with button 1 fires; a null drillNLDNode is ignored inside
			// fireDrillDownEvent.
			if ((e.getModifiers() & e.BUTTON1_MASK) != 0) {
				fireDrillDownEvent(drillNLDNode, e);
			}
		}
	}

	protected void fireDrillDownEvent(NLDNode node, MouseEvent me) {
		if (node == null) {
			return;
		}
		if (drillDownListeners.size() == 0) {
			return;
		}
		// The node's ID stands in for the URL when the node has none.
		String url = node.getUrl();
		// At this level we simply use URL to hold the variable name or Node ID.
		if (url == null) {
			url = node.getID();
		}

		Hashtable drillInfo = new Hashtable();
		drillInfo.put(DrilldownEvent.DRILLDOWN_KEY_URL, url);
		drillInfo.put(DrilldownEvent.DRILLDOWN_KEY_MOUSE_EVENT, me);
		drillInfo.put(DrilldownEvent.DRILLDOWN_KEY_NODE_ID, node.getID());
		// The observation index is boxed because Hashtable holds only objects.
		drillInfo.put(DrilldownEvent.DRILLDOWN_KEY_NODE_OBS_INDEX, new Integer(node.getIndex()));
		
		DrilldownEvent event = new DrilldownEvent(url, drillInfo);
		// Listeners run in the order they were added, on the calling thread; since
		// addDrillDownListener does not check for duplicates, a listener added twice is called
		// twice.
		for (int i = 0; i < drillDownListeners.size(); i++) {
			DrilldownListenerInterface listener = (DrilldownListenerInterface) drillDownListeners.elementAt(i);
			listener.drilldown(event);
		}
	}

	// Used for link grouping.
	private Hashtable groups = new Hashtable();

	protected void setArcAttr() {
		super.setArcAttr();
		// Cleared so group indices start from 0 on every call.
		groups.clear();
		// do grouping
		int groupIndex = 0;
		// Indices follow first appearance: groups a, b, a, c become a=0, b=1, c=2; links with a
		// null group are skipped.
		for (int i = 0; i < numLinks; i++) {
			NLDLink link = (NLDLink) model.links.elementAt(i);
			String group = link.getGroup();
			if (group != null && !groups.containsKey(group)) {
				// group not listed yet
				groups.put(group, new Integer(groupIndex));
				groupIndex++;
			}
		}
		// With zero or one distinct group, no link's stipple is changed.
		if (groups.size() > 1) {
			// apply stipple by group
			for (int i = 0; i < numLinks; i++) {
				NLDLink link = (NLDLink) model.links.elementAt(i);
				String group = link.getGroup();
				if (group != null) {
					Object groupValue = groups.get(group);
					int stipple = SASLinePatterns.getStippleFactor(0);
					if (groupValue instanceof Number) {
						// Index 0, and every index that is a multiple of 7, falls to the default
						// solid style.
						switch (((Number) groupValue).intValue() % NUM_LINE_STYLES) {
						case 1:
							stipple = SASLinePatterns.getStipplePattern(LINE_STYLE_DASH);
							break;
						case 2:
							stipple = SASLinePatterns.getStipplePattern(LINE_STYLE_DOT_DENSE);
							break;
						case 3:
							stipple = SASLinePatterns.getStipplePattern(LINE_STYLE_DOT_3_DASH_MEDIUM);
							break;
						case 4:
							stipple = SASLinePatterns.getStipplePattern(LINE_STYLE_DOT_THIN);
							break;
						case 5:
							stipple = SASLinePatterns.getStipplePattern(LINE_STYLE_DASH_DOT);
							break;
						case 6:
							stipple = SASLinePatterns.getStipplePattern(LINE_STYLE_DASH_LONG);
							break;
						// Simply return the solid style.
						default:
							stipple = SASLinePatterns.getStipplePattern(LINE_STYLE_SOLID);
							break;
						}
					}
					link.setStipple(stipple);
				}
			}
		}
	}

	// Override: width mapping is on when the link model has a width variable
	public void setLinkWidth(int ind) {
		// Variable slot 5 of the link model toggles width mapping; the flag is set before the
		// superclass call runs.
		Object widthVobj = ((DataFilterLinkModel) model.links).getVariable(5);
		if (null != widthVobj) {
			setWidthMappingLinks(true);
		} else {
			setWidthMappingLinks(false);
		}
		super.setLinkWidth(ind);
	}

	// Override: color mapping is on when the node model has a color variable
	public void setNodeColor(int ind) {
		// Variable slot 4 of the node model toggles node color mapping before delegating.
		Object vobj = ((DataFilterNodeModel) model.nodes).getVariable(4);
		if (vobj != null) {
			setColorMappingNodes(true);
		} else {
			setColorMappingNodes(false);
		}
		super.setNodeColor(ind);
	}

	// Override: color mapping is on when the link model has a color variable
	public void setLinkColor(int ind) {
		// Variable slot 7 of the link model toggles link color mapping before delegating.
		Object vobj = ((DataFilterLinkModel) model.links).getVariable(7);
		if (vobj != null) {
			setColorMappingLinks(true);
		} else {
			setColorMappingLinks(false);
		}
		super.setLinkColor(ind);
	}

	public void colormapLinks() {

		// Link models that are not filter-backed leave the colors unchanged.
		if (!(model.links instanceof DataFilterLinkModel)) {
			return;
		}

		Object vobj = ((DataFilterLinkModel) model.links).getVariable(7);
		Object iobj = ((DataFilterLinkModel) model.links).getVariable(0);

		// bail out if no model
		if (vobj == null) {
			return;
		}

		double scaledColVal = 0;

		DataFilterReadInterface linkFilter = ((DataFilterLinkModel) model.links).getFilter();
		int nLinksInFilter = linkFilter.getNumberObservations(-1);

		int linkIndex = 0;
		// Walks the filter and the link vector together; linkIndex advances only on a
		// case-insensitive ID match, so the two must be in the same order. For example, filter IDs
		// L1, X, L2 against links L1, L2 match at observations 0 and 2 and skip X, while a link
		// whose ID never appears stops all later links from being colored.
		for (int filtrIdx = 0; filtrIdx < nLinksInFilter && linkIndex < numLinks; ++filtrIdx) {
			DvrLink l = (DvrLink) ((DataFilterLinkModel) model.links).elementAt(linkIndex);
			String vecLinkId = l.getID();
			String filterLinkId = linkFilter.getValue(iobj, filtrIdx).toString();

			if (vecLinkId.equalsIgnoreCase(filterLinkId)) {
				// only handle arcs while there are still arcs to be handled and
				// we find a match.
				int i = linkIndex;

				Object obj = linkFilter.getValue(vobj, filtrIdx);

				// A Color value, or a String that decodes to one, is used as is and takes
				// precedence over numeric mapping.
				Color c = getColor(obj);
				if (c != null) {
					l.setColor(c);
					linkColors[i] = c;
				} else if (linkFilter.isNumericVariable(vobj)) {
					if (obj != null) {
						double colval = ((Number) obj).doubleValue();
						if (!Double.isNaN(colval)) {
							l.setColorValue(colval);
							// When min equals max the value scales to 1 (the first ramp color);
							// otherwise min 10, max 30 and value 20 give 0.5, the middle ramp
							// color.
							if (maxLColVal == minLColVal) {
								scaledColVal = 1;
							} else {
								scaledColVal = 1 * (colval - minLColVal) / (maxLColVal - minLColVal);
							}
							linkColors[i] = colmap(scaledColVal);
						} else {
							// NaN values get the error color and do not set a color value on the
							// link.
							linkColors[i] = getLinkErrorColor();
						}
					} else {
						linkColors[i] = getLinkErrorColor();
					}
					l.setColor(linkColors[i]);
				} else {
					// Values that are neither colors nor numbers get the error color.
					linkColors[i] = getLinkErrorColor();
					l.setColor(linkColors[i]);
				}
				linkIndex++;
			}
		}
	}

	public void colormapNodes() {

		if (!(model.nodes instanceof DataFilterNodeModel)) {
			return;
		}

		Object vobj = ((DataFilterNodeModel) model.nodes).getVariable(4);
		Object iObj = ((DataFilterNodeModel) model.nodes).getVariable(0);

		// BAIL OUT IF NO MODEL
		if (null == vobj || null == iObj) {
			return;
		}

		double scaledColVal = 0;

		DataFilterReadInterface nodeFilter = ((DataFilterNodeModel) model.nodes).getFilter();
		int nNodesInFilter = nodeFilter.getNumberObservations(-1);

		int nodeIndex = 0;
		// Same ordered ID matching as colormapLinks, against the node vector and the node filter.
		for (int filtrIdx = 0; filtrIdx < nNodesInFilter && nodeIndex < numNodes; ++filtrIdx) {
			NLDNode n = (NLDNode) ((DataFilterNodeModel) model.nodes).elementAt(nodeIndex);
			String vecNodeId = n.getID();
			String filterNodeId = nodeFilter.getValue(iObj, filtrIdx).toString();
			if (vecNodeId.equalsIgnoreCase(filterNodeId)) {
				// only handle nodes while there are still nodes to handle and
				// there's a match.
				//
				int i = nodeIndex;

				Object obj = nodeFilter.getValue(vobj, filtrIdx);
				Color c = getColor(obj);
				if (c != null) {
					n.setColor(c);
					nodeColors[i] = c;
				} else if (nodeFilter.isNumericVariable(vobj)) {
					if (obj != null) {
						double colval = ((Number) obj).doubleValue();
						if (!Double.isNaN(colval)) {
							n.setColorValue(colval);
							if (maxNColVal == minNColVal) {
								scaledColVal = 1;
							} else {
								scaledColVal = 1 * (colval - minNColVal) / (maxNColVal - minNColVal);
							}
							nodeColors[i] = colmap(scaledColVal);
						} else {
							nodeColors[i] = getNodeErrorColor();
						}
					} else {
						nodeColors[i] = getNodeErrorColor();
					}
					n.setColor(nodeColors[i]);
				} else {
					nodeColors[i] = getNodeErrorColor();
					n.setColor(nodeColors[i]);
				}

				nodeIndex++;
			}
		}

	}

	// RGBA helper to assist colormap
	private Color getColor(Object o) {

		// Returns null for every other type, which sends the caller to its numeric or error-color
		// branch.
		if (o instanceof Color) {
			return (Color) o;
		}
		if (o instanceof String) {
			return NLD.decodeColor(o.toString());
		}
		return null;
	}
}// end Class
