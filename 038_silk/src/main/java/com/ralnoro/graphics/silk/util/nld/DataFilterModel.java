/*
 * Builds a node-link graph model from two data-filter readers, one for nodes and one for links,
 * and rebuilds it when that data changes. Callers set the readers and record role assignments
 * first. Each role is a variable-and-role pair queued per model type. loadModel builds new node
 * and link submodels and replays the queued roles into them. updateModel instead refreshes the
 * existing submodels in place. If no node reader is set, nodes are built from the distinct From/To
 * values of the links. The submodels call back through modelChanged and dataChanged, which push
 * the current selection to the viewer or trigger a rebuild.
 */
package com.ralnoro.graphics.silk.util.nld;

import com.ralnoro.graphics.silk.constchart.ConstViewer;
import com.ralnoro.graphics.silk.constchart.layout.GRIPLayout;
import com.ralnoro.graphics.silk.event.NLDModelListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.treeview.TreeViewer;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.nld.NLDLink;
import com.ralnoro.graphics.util.nld.NLDModel;
import com.ralnoro.graphics.util.nld.NLDNode;
import com.ralnoro.graphics.util.nld.NLDViewer;
import com.ralnoro.graphics.util.nld.VectorLinkModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * <code>NLDModel</code> model for system data represented by <code>DataFilterReadInterface</code> objects
 * <p>
 * 
 * @see com.ralnoro.graphics.util.nld.NLDModel
 */
public class DataFilterModel extends NLDModel implements NLDModelListenerInterface {
	/**
	 * Index 0 holds node role pairs and index 1 holds link role pairs. Each entry is a String[] of
	 * {variable, role}. The load and update methods drain these queues into the submodels and then
	 * put the drained copy back in their place.
	 */
	private Queue[] roles = new Queue[2];
	/**
	 * The reader for node rows. When it is null, the load and update methods build nodes from link
	 * endpoints instead.
	 */
	private DataFilterReadInterface nodedata;
	private DataFilterReadInterface linkdata;
	/**
	 * 0 means node data and 1 means link data. It chooses which reader the single-source overloads
	 * use. It is set to 1 whenever nodes are built from links.
	 */
	private int modelMode;
	/**
	 * Maps a role name, with case kept exactly, to the variable that holds it. Because these are
	 * Hashtables, each role has at most one variable per model type.
	 */
	private Hashtable nodeRoleAssignments = new Hashtable();
	private Hashtable linkRoleAssignments = new Hashtable();
	/**
	 * Copies of the role queues made during the last load or update. resetRoles puts them back
	 * into roles.
	 */
	private Queue linkRoles;
	private Queue nodeRoles;

	/**
	 * Constructs an empty <code>DataFilterModel</code> instance.
	 * <p>
	 */
	public DataFilterModel() {
		super();
	}

	/**
	 * Constructs a <code>DataFilterModel</code> instance with the specified <code>type</code>,
	 * either as a link model or a node model.
	 * <p>
	 * 
	 * @param type the model type
	 */
	public DataFilterModel(int type) {
		super(type);
	}

	/**
	 * Constructs a <code>DataFilterModel</code> instance for the specified node <code>source</code>.
	 * <p>
	 * 
	 * @param source the source data set for the nodes
	 */
	public DataFilterModel(Object source) {
		// Only a node reader is given here, so no link model exists yet.
		super();
		links = null;
		DataFilterNodeModel nld = new DataFilterNodeModel(source);
		// Registering this model as a listener makes the submodel's changes arrive at modelChanged
		// and dataChanged.
		nld.addNLDModelListener(this);
		nodes = nld;
		nodes.setLabelMode(nodeLabelMode);
	}

	/**
	 * Constructs a <code>DataFilterModel</code> instance, initializing a new <code>nodes</code> 
	 * model from a data set and <code>links</code> from another data set.
	 * <p>
	 * 
	 * @param  ns the source data set to be used for the nodes.
	 * @param  ls the source data set to be used for the links.
	 */
	public DataFilterModel(Object ns, Object ls) {
		super();
		DataFilterNodeModel nm = new DataFilterNodeModel(ns);
		nm.addNLDModelListener(this);
		nodes = nm;
		nodes.setLabelMode(nodeLabelMode);
		DataFilterLinkModel nl = new DataFilterLinkModel(ls);
		// The link model receives the node model created just above.
		nl.setNodeModel(nm);
		nl.addNLDModelListener(this);
		links = nl;
		links.setLabelMode(nodeLabelMode);
	}

	/**
	 * Sets the node data source for this model.
	 * <p>
	 * 
	 * @param  source the source data object to be used for the nodes.
	 */
	public void setNodeSource(Object source) {
		// An existing data-filter node model is kept and only its source is swapped. Any other
		// kind of node model is replaced by a new, registered one.
		if (!(nodes instanceof DataFilterNodeModel)) {
			DataFilterNodeModel nld = new DataFilterNodeModel(source);
			nld.addNLDModelListener(this);
			nodes = nld;
			nodes.setLabelMode(nodeLabelMode);
		} else {
			DataFilterNodeModel nld = (DataFilterNodeModel) nodes;
			nld.setDataSource(source);
		}
		// A link model of any other kind is dropped, so a data-filter node model is never paired
		// with it.
		if (!(links instanceof DataFilterLinkModel)) {
			links = null;
		}
	}

	/**
	 * Sets the link data source for this model.
	 * <p>
	 * 
	 * @param  source the source data object to be used for the links.
	 */
	public void setLinkSource(Object source) {
		// Unlike setNodeSource, this always builds a fresh link model. A node model that is not
		// data-filter based is then cleared.
		DataFilterLinkModel nl = new DataFilterLinkModel(source);
		nl.addNLDModelListener(this);
		links = nl;
		links.setLabelMode(nodeLabelMode);
		if (!(nodes instanceof DataFilterNodeModel)) {
			nodes = null;
		}
	}

	/**
	 * Updates the visibility of links based on their connections to 
	 * selected nodes. 
	 * 
	 */
	public void updateLinks() {
		if (links == null) {
			return;
		}

		// Visibility is recomputed only for links whose endpoints are both in range and both
		// visible. All other links keep their previous visibility.
		if (hideLinks) {
			boolean visible = false;
			for (int i = 0; i < numLinks; i++) {
				NLDLink link = (NLDLink) links.elementAt(i);
				int from = link.getFromIndex();
				int to = link.getToIndex();
				if (from <= nodes.size() && from >= 0 && to <= nodes.size() && to >= 0) {
					if (nodes.isVisible(from) && nodes.isVisible(to)) {
						// Example with arcMask 3 (bits 1 and 2): an unselected-to-selected link
						// matches bit 1 and is shown. A link between two selected nodes would need
						// bit 4, so it is hidden.
						boolean fromsel = nodes.isSelected(from);
						boolean tosel = nodes.isSelected(to);
						visible = false;
						// arc mask bits: 1 incoming, 2 outgoing, 4 inner
						if ((arcMask & 1) != 0 && !fromsel && tosel) {
							visible = true;
						} else if ((arcMask & 2) != 0 && fromsel && !tosel) {
							visible = true;
						} else if ((arcMask & 4) != 0 && fromsel && tosel) {
							visible = true;
						}
						// The index passed here is the link's position in the link model, the same
						// position used in elementAt.
						links.setVisible(i, visible);
					}
				}
			}
		} else {
			// With hideLinks off, every link is shown regardless of selection.
			links.setShowAll();
		}
		// The link table is rebuilt after visibility changes so that it matches the current link
		// list.
		initLinkTable();
	}
	

	/**
	 * Overrides method from <code>NLDModel</code>; not implemented.
	 * <p>
	 * 
	 * @param parent
	 *            the node whose sublayout is loaded
	 * @param layer
	 *            the integer index of the layer
	 * @return <code>true</code> if layer is successfully loaded, otherwise return <code>false</code>
	 */
	public boolean loadLayer(NLDNode parent, int layer) {
		return false;
	}

	/**
	 * Reloads the data and rebuilds the model.
	 * <p>
	 * 
	 * @return <code>true</code> if reloaded successfully, otherwise return <code>false</code>
	 */

	public boolean loadModel() {
		// Passing a null viewer makes the overload set arrange-first-time and then return false
		// without loading anything.
		return loadModel(null);
	}

	/**
	 * Prunes nodes that no current link uses, for the case where nodes were built from links.
	 * Endpoint IDs are compared as strings. Example: current links A→B and a removed link B→C give
	 * a current set {A, B}, so C is removed, along with any other node whose ID is not A or B.
	 */
	private void removeUnWantedNodes() {
		Vector currentSetOfNodes = new Vector();
		for (int i = 0; i < numLinks; i++) {
			NLDLink link = (NLDLink) links.elementAt(i);
			Object from = link.getFromNode();
			if (from != null && !currentSetOfNodes.contains(link.getFromNode().toString()))
				currentSetOfNodes.addElement(link.getFromNode().toString());
			Object to = link.getToNode();
			if (to != null && !currentSetOfNodes.contains(link.getToNode().toString()))
				currentSetOfNodes.addElement(link.getToNode().toString());
		}

		// The endpoints of links the link model reports as removed become candidates, unless a
		// current link still uses them.
		Vector removedLinks = links.getRemovedLinks();
		Vector nodesToRemove = new Vector();		
		for (int i = 0; i < removedLinks.size(); i++) {
			NLDLink link = (NLDLink) removedLinks.elementAt(i);
			Object from = link.getFromNode();
			if (from != null && !currentSetOfNodes.contains(from.toString()))
				nodesToRemove.addElement(from.toString());
			Object to = link.getToNode();
			if (to != null && !currentSetOfNodes.contains(to.toString()))
				nodesToRemove.addElement(to.toString());
		}
		// Every node is also checked against the current set ignoring case, which catches nodes no
		// link ever used. The same ID can therefore appear more than once in nodesToRemove.
		for (int i = 0; i < nodes.size(); i++) {
			String nodeId = ((NLDNode) nodes.elementAt(i)).getID();
			// Check if exists in all ready addes node list
			int nCurrNode = currentSetOfNodes.size();
			// The empty loop body only advances j. Reaching j == nCurrNode means no current
			// endpoint matched this node ID.
			int j = 0;
			for (j = 0; j < nCurrNode && !nodeId.equalsIgnoreCase((String) currentSetOfNodes.elementAt(j)); j++)
				;

			if (j == nCurrNode)
				nodesToRemove.addElement(nodeId);
		}
		// Each removed node is recorded in the node model's removed list before dynamicRemove
		// takes it out. IDs that getNodePos does not find are skipped.
		Vector removedNodes = nodes.getRemovedNodes();
		for (int i = 0; i < nodesToRemove.size(); i++) {
			int nodeIdx = ((DataFilterNodeModel) nodes).getNodePos(nodesToRemove.elementAt(i));
			if (nodeIdx != -1) {
				removedNodes.addElement(((DataFilterNodeModel) nodes).elementAt(nodeIdx));
				nodes.dynamicRemove(nodeIdx);
			}
		}
	}

	/**
	 * Updates the model when data has been changed. 
	 * <p>
	 * 
	 * @param  nldViewer the <code>NLDViewer</code> containing this
	 * @return <code>true</code> if model is updated successfully, otherwise return <code>false</code>
	 */
	public boolean updateModel(NLDViewer nldViewer) {
		// An incremental refresh: it reuses the current submodels, and in the derived-node case it
		// appends only nodes that are new. It requires a viewer and link data.
		if (nldViewer.isEmptyPlot()) {
			return false;
		}

		// Re-layout only the newly added nodes: with this set to false
		// only the newly added points will be positioned.
		setArrangeFirstTime(false);
		// setArrangeFirstTime(false) above means a later layout places only the newly added nodes.
		if (nldViewer == null)
			return false;
		viewer = nldViewer;
		if (linkdata == null)
			return false;
		if (linkdata != null) {
			((DataFilterLinkModel) links).initLinkModel();
			// The link model is re-initialised in place, so this path assumes links is a
			// DataFilterLinkModel.
			linkRoles = new Queue();
			boolean needToSetLinkColorMapping = false;
			boolean needToSetLinkWidthMapping = false;
			// Each queued pair is re-applied to the link model. "Value" or "Color" turns on color
			// mapping, and "Value" or "Width" turns on width mapping. Example: pairs {w, Width}
			// and {c, Color} turn on both.
			while (roles[1] != null && !roles[1].isEmpty()) {
				String[] next = (String[]) roles[1].dequeue();
				linkRoles.enqueue(next);
				((DataFilterLinkModel) links).setRole(next[0], next[1]);
				if (next[1].compareTo("Value") == 0 || next[1].compareTo("Color") == 0) {
					needToSetLinkColorMapping = true;
				}
				if (next[1].compareTo("Value") == 0 || next[1].compareTo("Width") == 0) {
					needToSetLinkWidthMapping = true;
				}
			}

			// Both flags are always sent to the viewer, so a mapping left over from a previous
			// role set is switched off when no role asks for it.
			viewer.setColorMappingLinks(needToSetLinkColorMapping);
			viewer.setWidthMappingLinks(needToSetLinkWidthMapping);

			// The drained queue is put back, so the same roles are replayed on the next load or
			// update.
			roles[1] = linkRoles;

			((DataFilterLinkModel) links).updateNodeModel(nodes);

			// If the link reader cannot be applied, the method returns before the node side, the
			// link table or the selection is touched.
			if (!((DataFilterLinkModel) links).updateDataSource(linkdata)) {
				return false;
			}

			((DataFilterLinkModel) links).addNLDModelListener(this);

			links.setLabelMode(nodeLabelMode);

			// numLinks is taken from the link model and bounds every later loop over links.
			numLinks = ((DataFilterLinkModel) links).numLinks();
		}

		if (nodedata != null) {
			((DataFilterNodeModel) nodes).initNodeModel();
			// Same replay for node roles, with a separate Shape flag. "Value" turns on both color
			// and size mapping.
			nodeRoles = new Queue();
			boolean needToSetNodeColorMapping = false;
			boolean needToSetNodeSizeMapping = false;
			boolean needToSetNodeShapeMapping = false;
			while (roles[0] != null && !roles[0].isEmpty()) {
				String[] next = (String[]) roles[0].dequeue();
				nodeRoles.enqueue(next);
				((DataFilterNodeModel) nodes).setRole(next[0], next[1]);
				if (next[1].compareTo("Value") == 0 || next[1].compareTo("Color") == 0) {
					needToSetNodeColorMapping = true;
				}
				if (next[1].compareTo("Value") == 0 || next[1].compareTo("Size") == 0) {
					needToSetNodeSizeMapping = true;
				}
				if (next[1].compareTo("Shape") == 0) {
					needToSetNodeShapeMapping = true;
				}
			}

			viewer.setColorMappingNodes(needToSetNodeColorMapping);
			viewer.setSizeMappingNodes(needToSetNodeSizeMapping);
			viewer.setShapeMappingNodes(needToSetNodeShapeMapping);

			// The node queue is restored before updateDataSource, so a failure below still leaves
			// the roles in place.
			roles[0] = nodeRoles;

			((DataFilterNodeModel) nodes).setShape(shape);

			if (!((DataFilterNodeModel) nodes).updateDataSource(nodedata)) {
				return false;
			}

			((DataFilterNodeModel) nodes).addNLDModelListener(this);

			nodes.setLabelMode(nodeLabelMode);
			
		} else {
			// Without node data, stale nodes are pruned first. Link endpoints are then resolved by
			// ID, and only unknown endpoints become new nodes.
			removeUnWantedNodes();
			Vector newNodes = nodes.getNewNodes();
			nodes.setLabelMode(nodeLabelMode);
			// Marks the model as link-driven, so the single-source overloads target the link
			// reader.
			modelMode = 1;
			for (int i = 0; i < numLinks; i++) {
				NLDLink link = (NLDLink) links.elementAt(i);
				Object obj = link.getFromNode();
				// A result of -1 means the endpoint has no node yet. A null endpoint creates
				// nothing and leaves the link's index unchanged.
				int nodeIdx = ((DataFilterNodeModel) nodes).getNodePos(obj);
				if (nodeIdx == -1) {
					if (obj != null) {
						String id = obj.toString();
						NLDNode node = new NLDNode(0.0, 0.0);
						node.setID(id);
						// A NaN numeric endpoint keeps its string form as the ID but is labelled
						// and tipped ".".
						if ((obj instanceof Number) && Double.isNaN(((Number) obj).doubleValue())) {
							id = new String(".");
						}
						node.setLabel(id);
						node.setInfo(id);
						node.setSelected(false);
						nodes.addElement(node);
						node.setIndex(nodes.indexOf(node));
						node.setType(shape);
						// Nodes added here go to the node model's new-node list, which with
						// arrange-first-time off marks what the layout should place.
						newNodes.addElement(node);

						int nIdx = node.getIndex();
						link.setFromIndex(nIdx);
						((DataFilterNodeModel) nodes).updateNodeTable(id, nIdx);
					}
				} else {
					NLDNode node = (NLDNode) nodes.elementAt(nodeIdx);
					link.setFromIndex(node.getIndex());
				
					((DataFilterNodeModel) nodes).updateNodeTable(node.getID(), node.getIndex());
				}

				obj = link.getToNode();
				nodeIdx = ((DataFilterNodeModel) nodes).getNodePos(obj);
				if (nodeIdx == -1) {
					if (obj != null) {
						String id = obj.toString();
						NLDNode node = new NLDNode(0.0, 0.0);
						node.setID(id);
						if ((obj instanceof Number) && Double.isNaN(((Number) obj).doubleValue())) {
							id = new String(".");
						}
						node.setLabel(id);
						node.setInfo(id);
						node.setSelected(false);
						nodes.addElement(node);
						node.setIndex(nodes.indexOf(node));
						node.setType(shape);
						newNodes.addElement(node);

						int nIdx = node.getIndex();
						link.setToIndex(nIdx);
						((DataFilterNodeModel) nodes).updateNodeTable(id, nIdx);
					}
				} else {
					NLDNode node = (NLDNode) nodes.elementAt(nodeIdx);
					link.setToIndex(node.getIndex());
				
					((DataFilterNodeModel) nodes).updateNodeTable(node.getID(), node.getIndex());
				}
			}
		}

		// The link model is given the node model again after nodes may have been added or removed.
		if (links != null && links instanceof DataFilterLinkModel) {
			((DataFilterLinkModel) links).updateNodeModel(nodes);
		}
		// numNodes must be refreshed before initLinkTable, which checks link endpoints against the
		// node count.
		numNodes = nodes.numNodes();

		initLinkTable();

		// if no link data exists, then generate containment links from node parent info
		if (linkdata == null) {
			VectorLinkModel ls = new VectorLinkModel();
			links = ls;
			links.setLabelMode(nodeLabelMode);
			for (int i = 0; i < numNodes; i++) {
				NLDNode node = (NLDNode) nodes.elementAt(i);
				int parent = nodes.getIndexOf(node.getParent());
				if (parent != -1) {
					NLDLink link = new NLDLink(parent, node.getIndex());
					ls.addElement(link);
					link.setIndex(ls.indexOf(link));
				}
			}
		}

		// Selected indices are copied into int arrays with their counts. A side that is not
		// data-filter based sends null with a count of 0.
		Vector nsel = null;
		Vector lsel = null;
		if (nodes instanceof DataFilterNodeModel)
			nsel = new Vector(((DataFilterNodeModel) nodes).getSelectedNodeIndices());
		if (links instanceof DataFilterLinkModel)
			lsel = new Vector(((DataFilterLinkModel) links).getSelectedLinkIndices());
		int[] sni = null;
		int[] sli = null;
		int nc = 0;
		int lc = 0;
		if (nsel != null) {
			sni = new int[nsel.size()];
			for (int i = 0; i < sni.length; i++) {
				sni[i] = ((Number) nsel.elementAt(i)).intValue();
			}
			nc = sni.length;
		}
		if (lsel != null) {
			sli = new int[lsel.size()];
			for (int i = 0; i < sli.length; i++) {
				sli[i] = ((Number) lsel.elementAt(i)).intValue();
			}
			lc = sli.length;
		}
		viewer.setSelectedList(sni, nc, sli, lc);
		return true;
	}
	

	/**
	 * Loads this model.
	 * <p>
	 * 
	 * @param  nldViewer
	 *            the <code>NLDViewer</code> containing this
	 * @return <code>true</code> if loaded successfully, otherwise return <code>false</code>
	 */
	public boolean loadModel(NLDViewer nldViewer) {
		// A full rebuild: new link and node submodels are created, and the next layout arranges
		// every node.
		setArrangeFirstTime(true);
		if (nldViewer == null)
			return false;
		viewer = nldViewer;
		if (linkdata == null)
			return false;
		// Counts are reset so that a failed load leaves no stale sizes.
		numLinks = 0;
		numNodes = 0;
		if (linkdata != null) {
			// A new link model is built each time and given the current node model and the viewer
			// before its data is read.
			DataFilterLinkModel ls = new DataFilterLinkModel();
			ls.setNodeModel(nodes);
			ls.setViewer(viewer);
			linkRoles = new Queue();
			boolean needToSetLinkColorMapping = false;
			boolean needToSetLinkWidthMapping = false;
			while (roles[1] != null && !roles[1].isEmpty()) {
				String[] next = (String[]) roles[1].dequeue();
				linkRoles.enqueue(next);
				ls.setRole(next[0], next[1]);
				if (next[1].compareTo("Value") == 0 || next[1].compareTo("Color") == 0) {
					needToSetLinkColorMapping = true;
				}
				if (next[1].compareTo("Value") == 0 || next[1].compareTo("Width") == 0) {
					needToSetLinkWidthMapping = true;
				}
			}

			nldViewer.setColorMappingLinks(needToSetLinkColorMapping);
			nldViewer.setWidthMappingLinks(needToSetLinkWidthMapping);

			// The drained link queue is restored before setDataSource, so a failed load keeps the
			// roles.
			roles[1] = linkRoles;

			if (!ls.setDataSource(linkdata)) {
				return false;
			}

			ls.addNLDModelListener(this);

			links = ls;

			links.setLabelMode(nodeLabelMode);

			numLinks = ls.numLinks();

			// With cascading link filters, a link subset limits the node reader to the nodes those
			// links touch. Node IDs are turned into the node reader's observation numbers. Without
			// a subset, the node subset is cleared.
			if(nldViewer.getCascadeLinkFilters()) {
				int[] subset = (int[]) linkdata.getSubsetList();
				if(subset != null) {
					HashSet nodeSet = new HashSet();
					for(int i = 0; i < links.size(); i++) {
						NLDLink link = (NLDLink) links.elementAt(i);
				        Object fromNode = link.getFromNode();
				        Object toNode = link.getToNode();
				        nodeSet.add(fromNode);
				        nodeSet.add(toNode);
					}
					List nodesubsetList = new ArrayList();
					Object[] nodeIDs = nodeSet.toArray();
					for(int i = 0; i < nodeIDs.length; i++) {
						// Endpoints are looked up in the node model from before this call, because
						// the new node model is built further down.
						NLDNode node = nodes.getNode(nodeIDs[i]);
						if(node != null && nodedata != null) {
							nodesubsetList.add(Integer.valueOf(nodedata.getObservationNumber(node.getIndex())));
						}
					}
					int[] nodesubset = new int[nodesubsetList.size()];
					for(int i = 0; i < nodesubset.length; i++) {
						nodesubset[i] = ((Integer) nodesubsetList.get(i)).intValue();
					}
					if(nodedata != null) {
						nodedata.setSubsetList(nodesubset);
					}
				} else {
					if(nodedata != null) {
						nodedata.setSubsetList(null);
					}
				}
			}
		}

		if (nodedata != null) {
			// Node roles are replayed into a new node model in the same way as the link roles
			// above.
			DataFilterNodeModel ns = new DataFilterNodeModel();
			ns.setViewer(viewer);
			nodeRoles = new Queue();
			boolean needToSetNodeColorMapping = false;
			boolean needToSetNodeSizeMapping = false;
			boolean needToSetNodeShapeMapping = false;
			while (roles[0] != null && !roles[0].isEmpty()) {
				String[] next = (String[]) roles[0].dequeue();
				nodeRoles.enqueue(next);
				ns.setRole(next[0], next[1]);
				if (next[1].compareTo("Value") == 0 || next[1].compareTo("Color") == 0) {
					needToSetNodeColorMapping = true;
				}
				if (next[1].compareTo("Value") == 0 || next[1].compareTo("Size") == 0) {
					needToSetNodeSizeMapping = true;
				}
				if (next[1].compareTo("Shape") == 0) {
					needToSetNodeShapeMapping = true;
				}
			}

			nldViewer.setColorMappingNodes(needToSetNodeColorMapping);
			nldViewer.setSizeMappingNodes(needToSetNodeSizeMapping);
			nldViewer.setShapeMappingNodes(needToSetNodeShapeMapping);
			roles[0] = nodeRoles;

			ns.setShape(shape);

			if (!ns.setDataSource(nodedata)) {
				return false;
			}

			ns.addNLDModelListener(this);

			nodes = ns;

			nodes.setLabelMode(nodeLabelMode);

		} else {
			// If no node data is available, then create new node model
			Hashtable table = new Hashtable();
			// Without a node reader, nodes are built from link endpoints. The table is keyed by
			// the raw endpoint object, so each distinct value yields one node. Example: Integer 1
			// and String "1" are different keys and give two nodes, both with ID "1".
			nodes = new DataFilterNodeModel();
			nodes.setLabelMode(nodeLabelMode);
			modelMode = 1;
			for (int i = 0; i < numLinks; i++) {
				NLDLink link = (NLDLink) links.elementAt(i);
				Object obj = links.getFromNode(i);
				// getFromNode is read from the link model by position rather than from the link
				// object itself.
				NLDNode node = (obj == null) ? null : (NLDNode) table.get(obj);
				if (node == null && obj != null) {
					String id = obj.toString();
					node = new NLDNode(0.0, 0.0);
					node.setID(id);
					// A NaN endpoint gets the label "." while its ID stays the string form.
					if ((obj instanceof Number) && Double.isNaN(((Number) obj).doubleValue())) {
						id = new String(".");
					}
					node.setLabel(id);
					node.setInfo(id);
					node.setSelected(false);
					nodes.addElement(node);
					node.setIndex(nodes.indexOf(node));
					node.setType(shape);
					table.put(obj, node);
				}
				if (node != null)
					link.setFromIndex(node.getIndex());
				obj = links.getToNode(i);
				node = (obj == null) ? null : (NLDNode) table.get(obj);
				// A to-endpoint already in the table keeps the node found just above. Only unseen
				// values create a node.
				if (obj != null && table.get(obj) == null) {
					String id = obj.toString();
					node = new NLDNode(0.0, 0.0);
					node.setID(id);
					if ((obj instanceof Number) && Double.isNaN(((Number) obj).doubleValue())) {
						id = new String(".");
					}
					node.setLabel(id);
					node.setInfo(id);
					node.setSelected(false);
					nodes.addElement(node);
					node.setIndex(nodes.indexOf(node));
					node.setType(shape);
					table.put(obj, node);
				}
				if (node != null)
					link.setToIndex(node.getIndex());
			}
		}

		// The link model receives the final node model, which replaces the one it got at creation.
		if (links != null && links instanceof DataFilterLinkModel) {
			((DataFilterLinkModel) links).setNodeModel(nodes);
		}
		numNodes = nodes.numNodes();

		initLinkTable();

		// if no link data exists, then generate containment links from node parent info
		if (linkdata == null) {
			VectorLinkModel ls = new VectorLinkModel();
			links = ls;
			links.setLabelMode(nodeLabelMode);
			for (int i = 0; i < numNodes; i++) {
				NLDNode node = (NLDNode) nodes.elementAt(i);
				int parent = nodes.getIndexOf(node.getParent());
				if (parent != -1) {
					NLDLink link = new NLDLink(parent, node.getIndex());
					ls.addElement(link);
					link.setIndex(ls.indexOf(link));
				}
			}
		}

		Vector nsel = null;
		Vector lsel = null;
		if (nodes instanceof DataFilterNodeModel)
			nsel = new Vector(((DataFilterNodeModel) nodes).getSelectedNodeIndices());
		if (links instanceof DataFilterLinkModel)
			lsel = new Vector(((DataFilterLinkModel) links).getSelectedLinkIndices());
		int[] sni = null;
		int[] sli = null;
		int nc = 0;
		int lc = 0;
		if (nsel != null) {
			sni = new int[nsel.size()];
			for (int i = 0; i < sni.length; i++) {
				sni[i] = ((Number) nsel.elementAt(i)).intValue();
			}
			nc = sni.length;
		}
		if (lsel != null) {
			sli = new int[lsel.size()];
			for (int i = 0; i < sli.length; i++) {
				sli[i] = ((Number) lsel.elementAt(i)).intValue();
			}
			lc = sli.length;
		}
		viewer.setSelectedList(sni, nc, sli, lc);
		return true;
	}

	/**
	 * Initializes link table which maps node
	 * index pairs to links.
	 * <p>
	 */
	public void initLinkTable() {
		// Maps an endpoint pair to a link position using the key from × numLinks + to. Example:
		// with 10 links, a link from node 2 to node 3 is stored under 23. A later link with the
		// same key replaces an earlier one.
		resetSizes();
		linkTable = new Hashtable(numLinks);

		for (int i = 0; i < numLinks; i++) {
			Object linkO = links.elementAt(i);

			int from = -1;
			int to = -1;

			// DvrLink is tested before NLDLink. A link of neither type keeps -1 endpoints and is
			// left out of the table.
			if (linkO instanceof DvrLink) {
				DvrLink dvrLink = (DvrLink) linkO;
				from = dvrLink.getFromIndex();
				to = dvrLink.getToIndex();
			} else if (linkO instanceof NLDLink) {
				NLDLink nldLink = (NLDLink) linkO;
				from = nldLink.getFromIndex();
				to = nldLink.getToIndex();
			}

			// Only endpoints between 0 and the node count are entered.
			if (from <= nodes.size() && from >= 0 && to <= nodes.size() && to >= 0) {
				Long hashValue = new Long(from * numLinks + to);
				linkTable.put(hashValue, new Integer(i));
			}
			
		}
	}

	/**
	 * Model changed event update.
	 * <p>
	 */
	public void modelChanged() {
		// Called by a submodel when its contents or selection change. It requires viewer to be
		// set. It re-sends the current selection and repaints.
		viewer.checkState();
		Vector nsel = null;
		Vector lsel = null;
		if (nodes instanceof DataFilterNodeModel)
			nsel = new Vector(((DataFilterNodeModel) nodes).getSelectedNodeIndices());
		if (links instanceof DataFilterLinkModel)
			lsel = new Vector(((DataFilterLinkModel) links).getSelectedLinkIndices());
		int[] sni = null;
		int[] sli = null;
		int nc = 0;
		int lc = 0;
		if (nsel != null) {
			sni = new int[nsel.size()];
			for (int i = 0; i < sni.length; i++) {
				sni[i] = ((Number) nsel.elementAt(i)).intValue();
			}
			nc = sni.length;
		}
		if (lsel != null) {
			sli = new int[lsel.size()];
			for (int i = 0; i < sli.length; i++) {
				sli[i] = ((Number) lsel.elementAt(i)).intValue();
			}
			lc = sli.length;
		}
		viewer.buildSelected(sni, nc, sli, lc);
		viewer.repaint();
	}

	/**
	 * Data changed event update.
	 * <p>
	 */
	public void dataChanged() {
		// Called by a submodel when its reader's data changes. It detaches each submodel from its
		// filter before rebuilding.
		resetSizes();
		if (nodes instanceof DataFilterNodeModel) {
			DataFilterReadInterface filter = ((DataFilterNodeModel) nodes).getFilter();
			if (filter != null) {
				filter.removeDataFilterListener(nodes);
			}
		}
		if (links instanceof DataFilterLinkModel) {
			DataFilterReadInterface filter = ((DataFilterLinkModel) links).getFilter();
			if (filter != null) {
				filter.removeDataFilterListener(links);
			}
		}
		// doUpdateModel chooses an incremental update over a full load. Setting a link reader or a
		// structural role clears it.
		if (doUpdateModel) {
			if(viewer != null) {
				if(viewer instanceof ConstViewer) {
					boolean needToStart = false;
					// A running layout thread is paused and given 100 ms before the update, then
					// resumed. If it was not running, it is left stopped.
					if (isLayoutThreadAlive()) {
						viewer.setPauseLayout(true);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}
						needToStart = true;
					} 
					updateModel(viewer);
					if (needToStart) {
						viewer.setPauseLayout(false);
					}
				} else {
					// Viewers other than ConstViewer always get a full load.
					loadModel(viewer);
				}
			}
		} else {
			// loadModel returns false at once when viewer is null, but the rebuild is still
			// requested.
			loadModel(viewer);
		}

		// After the model is rebuilt, ConstViewer and TreeViewer load it again.
		if(viewer != null ) {
			if(viewer instanceof ConstViewer) {
				((ConstViewer) viewer).load();
			} else if(viewer instanceof TreeViewer) {
				((TreeViewer) viewer).load();
			}
		}
	}

	/**
	 * Puts back the role queues kept by the last load or update. A side with no kept queue is left
	 * alone.
	 */
	public void resetRoles() {
		if (linkRoles != null)
			roles[1] = linkRoles;
		if (nodeRoles != null)
			roles[0] = nodeRoles;
	}

	/**
	 * Sets the source data for both the nodes and the links.
	 * <p>
	 * 
	 * @param  sn
	 *            the source data reader for the nodes
	 * @param  sl
	 *            the source data reader for the links
	 * @return <code>true</code> if data sources are set successfully, otherwise return <code>false</code>
	 */
	public boolean setDataSource(DataFilterReadInterface sn, DataFilterReadInterface sl) {
		// Both readers are required. If either is null, neither is stored.
		if (sn == null || sl == null)
			return false;
		if (sl != null)
			linkdata = sl;
		if (sn != null)
			nodedata = sn;
		return true;
	}

	/**
	 * Sets the source data for a specified model.
	 * <p>
	 * 
	 * @param  modelType
	 *            0 for the node data or 1 for the link data
	 * @param  source
	 *            the source data reader
	 * @return <code>true</code> if data source is set successfully, otherwise return <code>false</code>
	 */
	public boolean setDataSource(int modelType, DataFilterReadInterface source) {
		if (source == null)
			return false;
		// modelType 0 selects nodes. Any other value is treated as links.
		if (modelType == 0)
			nodedata = source;
		else {
			// A new link reader clears doUpdateModel, so the next dataChanged does a full load.
			if (source != null)
				doUpdateModel = false;
			linkdata = source;
		}

		return true;
	}

	public DataFilterReadInterface getFilter() {
		// The node model's filter is preferred. The link model's filter is returned only when the
		// node model is not data-filter based.
		if (nodes != null && nodes instanceof DataFilterNodeModel)
			return ((DataFilterNodeModel) nodes).getFilter();
		else if (links != null && links instanceof DataFilterLinkModel)
			return ((DataFilterLinkModel) links).getFilter();
		else
			return null;
	}

	/**
	 * Sets a role for a variable.
	 * <p>
	 * 
	 * @param  modelType
	 *            0 for the node data or 1 for the link data
	 * @param  var
	 *            the variable to which role is applied
	 * @param  role
	 *            the role to apply
	 * @return <code>true</code> if role is set successfully, otherwise return <code>false</code>
	 */
	public boolean setRole(int modelType, String var, String role) {
		boolean rc = false;
		// Structural roles (ID, To, From, X and Y, ignoring case) clear doUpdateModel, so the next
		// data change rebuilds the whole model.
		if (role.equalsIgnoreCase("ID") || role.equalsIgnoreCase("To") || role.equalsIgnoreCase("From")
				|| role.equalsIgnoreCase("X") || role.equalsIgnoreCase("Y"))
			doUpdateModel = false;
		try {
			// Only model types 0 and 1 are valid. Any other index throws
			// ArrayIndexOutOfBoundsException, which is caught and gives false.
			if (roles[modelType] == null)
				roles[modelType] = new Queue();
			else {
				// A role holds one variable. If a reader is set and the role is already assigned,
				// the old pair is removed first. Example: Color on a, then Color on b, removes {a,
				// Color} before queuing {b, Color}.
				Object vobj = getVariable(modelType, role);
				if (vobj != null)
					removeRole(modelType, vobj.toString(), role);
			}
			// The pair is queued for replay by the next load, and is also applied at once if the
			// matching submodel already exists.
			String[] set = { var, role };
			roles[modelType].enqueue(set);
			switch (modelType) {
				case 0:
					// Recorded as role → variable, which getVariable reads back.
					nodeRoleAssignments.put(role, var);
					if (nodedata != null && nodes instanceof DataFilterNodeModel)
						((DataFilterNodeModel) nodes).setRole(var, role);
					break;

				case 1:
					linkRoleAssignments.put(role, var);
					if (linkdata != null && links instanceof DataFilterLinkModel)
						((DataFilterLinkModel) links).setRole(var, role);
					break;

			}
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
		rc = true;
		return rc;
	}

	/**
	 * Removes a role assignment.
	 * <p>
	 * 
	 * @param  modelType
	 *            0 for the node data or 1 for the link data
	 * @param  var
	 *            the variable from which role is removed/reset
	 * @param  role
	 *            the role to remove
	 * @return <code>true</code> if role is removed successfully, otherwise return <code>false</code>
	 */
	public boolean removeRole(int modelType, String var, String role) {
		boolean rc = false;
		// Removing a structural role also forces a full rebuild on the next data change.
		if (role.equalsIgnoreCase("ID") || role.equalsIgnoreCase("To") || role.equalsIgnoreCase("From")
				|| role.equalsIgnoreCase("X") || role.equalsIgnoreCase("Y"))
			doUpdateModel = false;
		try {
			if (null != roles[modelType]) {
				String[] set = { var, role };
				// rc is true only if a matching pair, compared ignoring case, was in the queue.
				// The assignment map and the submodel are updated in either case.
				if (null != roles[modelType].dequeue(set))
					rc = true;
				switch (modelType) {
					case 0:
						// The map entry is removed by role alone, even if var differs from the
						// variable stored for it.
						nodeRoleAssignments.remove(role);
						if (nodedata != null && nodes instanceof DataFilterNodeModel)
							((DataFilterNodeModel) nodes).removeRole(var, role);
						break;

					case 1:
						linkRoleAssignments.remove(role);
						if (linkdata != null && links instanceof DataFilterLinkModel)
							((DataFilterLinkModel) links).removeRole(var, role);
						break;

				}
			}
			return rc;
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}

	/**
	 * Gets the source data object for a specified model.
	 * <p>
	 * 
	 * @param  modelType
	 *            0 for the node model or 1 for the link model
	 * @return the source data object
	 */
	public Object getDataSource(int modelType) {

		// Returns the object the reader wraps, or null when that side has no reader or modelType
		// is not 0 or 1.
		if (modelType == 0) {
			if (nodedata == null)
				return null;
			return nodedata.getSource();
		} else if (modelType == 1) {
			if (linkdata == null)
				return null;
			return linkdata.getSource();
		} else
			return null;
	}

	/**
	 * Gets the variable assigned the specified role.
	 * <p>
	 * 
	 * @param  modelType
	 *            0 for the node data or 1 for the link data
	 * @param  role
	 *            the role whose variable name is returned
	 * @return the variable assigned the role, or <code>null</code>
	 */

	public Object getVariable(int modelType, String role) {
		// Returns null until the matching reader is set. Roles are looked up with exact case in
		// the assignment map, and the submodel is asked only when the map is null.
		if (role == null)
			return null;
		if (modelType == 0) {
			if (nodedata == null)
				return null;
			// Map keys match exactly, so "color" does not find an assignment made as "Color".
			if (nodeRoleAssignments != null)
				return (nodeRoleAssignments.get(role));
			else if (nodes instanceof DataFilterNodeModel)
				return ((DataFilterNodeModel) nodes).getVariable(role);
		} else if (modelType == 1) {
			if (linkdata == null)
				return null;
			if (linkRoleAssignments != null)
				return (linkRoleAssignments.get(role));
			else if (links instanceof DataFilterLinkModel)
				return ((DataFilterLinkModel) links).getVariable(role);
		}
		return null;
	}

	/**
	 * Gets the role assigned the specified variable.
	 * <p>
	 * 
	 * @param  modelType
	 *            0 for the node data or 1 for the link data
	 * @param  variableId
	 *            the variable whose role is returned
	 * @return the role assigned variable
	 */
	public Object getRole(int modelType, String variableId) {
		// Assumes the matching submodel is data-filter based whenever its reader is set, because
		// the cast is not checked.
		if (modelType == 0) {
			if (nodedata == null)
				return null;
			return ((DataFilterNodeModel) nodes).getRole(variableId);
		} else if (modelType == 1) {
			if (linkdata == null)
				return null;
			return ((DataFilterLinkModel) links).getRole(variableId);
		} else
			return null;
	}

	/**
	 * Sets the model mode when using single source data.
	 * <p>
	 * 
	 * @param newMode the new model mode.
	 * @return <code>true</code> if mode is set successfully, otherwise return <code>false</code>
	 */
	public boolean setModelMode(int newMode) {
		// Only 0 (nodes) and 1 (links) are accepted. Any other value leaves the mode unchanged and
		// returns false.
		if (newMode == 0 || newMode == 1) {
			modelMode = newMode;
			return true;
		}
		return false;
	}

	/**
	 * Gets the model mode used with single source data.
	 * <p>
	 * 
	 * @return the model mode
	 */
	public int getModelMode() {
		return modelMode;
	}

	/**
	 * Gets the source data object for the current model mode.
	 * <p>
	 * 
	 * @return the source data
	 */
	public Object getDataSource() {
		return (getDataSource(modelMode));
	}

	/**
	 * Sets the source data for a specified model.
	 * <p>
	 * 
	 * @param  modelType
	 *            0 for the node model or 1 for the link model
	 * @param  source
	 *            the source data object
	 * @return <code>true</code> if data source is set successfully, otherwise return <code>false</code>
	 */
	public boolean setDataSource(int modelType, Object source) {

		// FilterFactory wraps the raw source in a reader. A null result means the source is not
		// supported, and nothing is stored.
		DataFilterReadInterface filter = null;
		if ((filter = FilterFactory.getDataSourceFilter(source)) == null)
			return false;
		return setDataSource(modelType, filter);
	}

	/**
	 * Sets the source data for this model when using single source data.
	 * <p>
	 * 
	 * @param  source
	 *            the source data object
	 * @return <code>true</code> if data source is set successfully, otherwise return <code>false</code>
	 */
	public boolean setDataSource(Object source) {
		// Applies to whichever side modelMode currently selects.
		if (source == null)
			return false;
		DataFilterReadInterface filter = null;
		if ((filter = FilterFactory.getDataSourceFilter(source)) == null)
			return false;
		return setDataSource(modelMode, filter);
	}

	public Object getVariable(Object role) {
		// A SILKNumber role is a numeric role id. Node ids go to model 0, anything else to model
		// 1, and the id is turned into its plain role name first.
		if (role instanceof SILKNumber) {
			int dsid = 1;
			if (isNodeRole(role))
				dsid = 0;
			String r = getMappedRole(role);
			return getVariable(dsid, r);
		}
		// A String role is looked up as given on the side modelMode selects.
		if (role instanceof String)
			return getVariable(modelMode, (String) role);
		return null;
	}

	public Object getRole(Object variableId) {
		if (variableId instanceof String)
			return getRole(modelMode, (String) variableId);
		return null;
	}

	public boolean removeRole(Object variableId, Object role) {
		if (role == null)
			return false;
		// Node roles are checked first. A role that is neither a node role nor a link role, or a
		// non-String variable, gives false.
		if (variableId != null && variableId instanceof String) {
			if (isNodeRole(role)) {
				String r = getMappedRole(role);
				return removeRole(0, variableId.toString(), r);
			} else if (isLinkRole(role)) {
				String r = getMappedRole(role);
				return removeRole(1, variableId.toString(), r);
			}
			return false;
		}
		return false;
	}

	public boolean setRole(Object variableId, Object role) {
		if (role == null)
			return false;
		if (variableId != null && variableId instanceof String) {
			// Because strings are checked against node names first, a name shared by both sides,
			// such as "Color", is set as a node role. "Width" fails the node check and becomes a
			// link role.
			if (isNodeRole(role)) {
				String r = getMappedRole(role);
				return setRole(0, variableId.toString(), r);
			} else if (isLinkRole(role)) {
				String r = getMappedRole(role);
				return setRole(1, variableId.toString(), r);
			}
			return false;
		}
		return false;
	}

	public boolean isNodeRole(Object role) {
		if (role == null)
			return false;
		// A numeric role passes through unchanged. A string is parsed with the node vocabulary.
		int roleInt = getRoleInt(0, role);
		// node role ids as returned by getRoleInt
		switch (roleInt) {
			case RoleInterface.ROLE_NODE_COLOR_ENUM:
			case RoleInterface.ROLE_NODE_SHAPE_ENUM:
			case RoleInterface.ROLE_NODE_SIZE_ENUM:
			case RoleInterface.ROLE_NODE_TIP_ENUM:
			case RoleInterface.ROLE_NODE_LABEL_ENUM:
			case RoleInterface.ROLE_NODE_ID_ENUM:
			case RoleInterface.ROLE_NODE_X_ENUM:
			case RoleInterface.ROLE_NODE_Y_ENUM:
			case RoleInterface.ROLE_NODE_URL_ENUM:
			case RoleInterface.ROLE_NODE_VALUE_ENUM:
				return true;
		}
		return false;
	}

	public boolean isLinkRole(Object role) {
		if (role == null)
			return false;
		int roleInt = getRoleInt(1, role);
		// link role ids as returned by getRoleInt
		switch (roleInt) {
			case RoleInterface.ROLE_LINK_VALUE_ENUM:
			case RoleInterface.ROLE_LINK_LABEL_ENUM:
			case RoleInterface.ROLE_LINK_TIP_ENUM:
			case RoleInterface.ROLE_LINK_COLOR_ENUM:
			case RoleInterface.ROLE_LINK_WIDTH_ENUM:
			case RoleInterface.ROLE_LINK_FROM_ENUM:
			case RoleInterface.ROLE_LINK_TO_ENUM:
			case RoleInterface.ROLE_LINK_ID_ENUM:
			case RoleInterface.ROLE_LINK_GROUP_ENUM:
				return true;
		}
		return false;
	}

	public int getRoleInt(int model, Object role) {
		if (role == null)
			return -1;
		// Numbers are returned unchanged whatever the model, so numeric ids are never checked
		// here.
		if (role instanceof Number) {
			return ((Number) role).intValue();
		} else if (role instanceof String) {
			// A model of -1 falls back to node parsing. Unrecognised strings, and models other
			// than 0 and 1, give -1.
			if (model == -1)
				model = 0;
			String s = (String) role;
			switch (model) {
				case 0:
					if (s.equalsIgnoreCase("NodeID") || s.equalsIgnoreCase("Node ID") || s.equalsIgnoreCase("ID"))
						return RoleInterface.ROLE_NODE_ID_ENUM;
					else if (s.equalsIgnoreCase("NodeValue") || s.equalsIgnoreCase("Node Value")
							|| s.equalsIgnoreCase("Value"))
						return RoleInterface.ROLE_NODE_VALUE_ENUM;
					else if (s.equalsIgnoreCase("NodeSize") || s.equalsIgnoreCase("Node Size") || s.equalsIgnoreCase("Size"))
						return RoleInterface.ROLE_NODE_SIZE_ENUM;
					else if (s.equalsIgnoreCase("NodeColor") || s.equalsIgnoreCase("Node Color")
							|| s.equalsIgnoreCase("Color"))
						return RoleInterface.ROLE_NODE_COLOR_ENUM;
					else if (s.equalsIgnoreCase("NodeShape") || s.equalsIgnoreCase("Node Shape")
							|| s.equalsIgnoreCase("Shape"))
						return RoleInterface.ROLE_NODE_SHAPE_ENUM;
					else if (s.equalsIgnoreCase("NodeLabel") || s.equalsIgnoreCase("Node Label")
							|| s.equalsIgnoreCase("Label"))
						return RoleInterface.ROLE_NODE_LABEL_ENUM;
					else if (s.equalsIgnoreCase("NodeTip") || s.equalsIgnoreCase("Node Tip")
							|| s.equalsIgnoreCase("Tip")
						|| s.equalsIgnoreCase("Info"))
						return RoleInterface.ROLE_NODE_TIP_ENUM;
					else if (s.equalsIgnoreCase("NodeURL") || s.equalsIgnoreCase("Node URL")
							|| s.equalsIgnoreCase("URL"))
						return RoleInterface.ROLE_NODE_URL_ENUM;
					else if (s.equalsIgnoreCase("NodeX") || s.equalsIgnoreCase("Node X") || s.equalsIgnoreCase("X"))
						return RoleInterface.ROLE_NODE_X_ENUM;
					else if (s.equalsIgnoreCase("NodeY") || s.equalsIgnoreCase("Node Y") || s.equalsIgnoreCase("Y"))
						return RoleInterface.ROLE_NODE_Y_ENUM;
					break;
				case 1:
					if (s.equalsIgnoreCase("LinkID") || s.equalsIgnoreCase("Link ID") || s.equalsIgnoreCase("ID"))
						return RoleInterface.ROLE_LINK_ID_ENUM;
					else if (s.equalsIgnoreCase("LinkFrom") || s.equalsIgnoreCase("Link From")
							|| s.equalsIgnoreCase("From"))
						return RoleInterface.ROLE_LINK_FROM_ENUM;
					else if (s.equalsIgnoreCase("LinkTo") || s.equalsIgnoreCase("Link To") || s.equalsIgnoreCase("To"))
						return RoleInterface.ROLE_LINK_TO_ENUM;
					else if (s.equalsIgnoreCase("LinkValue") || s.equalsIgnoreCase("Link Value")
							|| s.equalsIgnoreCase("Value"))
						return RoleInterface.ROLE_LINK_VALUE_ENUM;
					else if (s.equalsIgnoreCase("LinkWidth") || s.equalsIgnoreCase("Link Width")
							|| s.equalsIgnoreCase("Width"))
						return RoleInterface.ROLE_LINK_WIDTH_ENUM;
					else if (s.equalsIgnoreCase("LinkColor") || s.equalsIgnoreCase("Link Color")
							|| s.equalsIgnoreCase("Color"))
						return RoleInterface.ROLE_LINK_COLOR_ENUM;
					else if (s.equalsIgnoreCase("LinkLabel") || s.equalsIgnoreCase("Link Label")
							|| s.equalsIgnoreCase("Label"))
						return RoleInterface.ROLE_LINK_LABEL_ENUM;
					else if (s.equalsIgnoreCase("LinkTip") || s.equalsIgnoreCase("Link Tip")
							|| s.equalsIgnoreCase("Tip")
						|| s.equalsIgnoreCase("Info"))
						return RoleInterface.ROLE_LINK_TIP_ENUM;
					else if (s.equalsIgnoreCase("LinkGroup") || s.equalsIgnoreCase("Link Group")
							|| s.equalsIgnoreCase("Group")
						|| s.equalsIgnoreCase("Group"))
						return RoleInterface.ROLE_LINK_GROUP_ENUM;
					break;
			}
		}
		return -1;
	}

	public String getMappedRole(Object role) {
		String r = null;
		// Strings are parsed as node roles because -1 is passed. A link-only name such as "Width"
		// therefore maps to null, while the numeric link-width id maps to "Width". Ids not listed
		// give null.
		switch (getRoleInt(-1, role)) {
			case RoleInterface.ROLE_NODE_COLOR_ENUM:
			case RoleInterface.ROLE_LINK_COLOR_ENUM:
				r = "Color";
				break;
			case RoleInterface.ROLE_NODE_SHAPE_ENUM:
				r = "Shape";
				break;
			case RoleInterface.ROLE_NODE_SIZE_ENUM:
				r = "Size";
				break;
			case RoleInterface.ROLE_NODE_TIP_ENUM:
			case RoleInterface.ROLE_LINK_TIP_ENUM:
				r = "Info";
				break;
			case RoleInterface.ROLE_NODE_LABEL_ENUM:
			case RoleInterface.ROLE_LINK_LABEL_ENUM:
				r = "Label";
				break;
			case RoleInterface.ROLE_LINK_GROUP_ENUM:
				r = "Group";
				break;
			case RoleInterface.ROLE_NODE_ID_ENUM:
			case RoleInterface.ROLE_LINK_ID_ENUM:
				r = "ID";
				break;
			case RoleInterface.ROLE_NODE_X_ENUM:
				r = "X";
				break;
			case RoleInterface.ROLE_NODE_Y_ENUM:
				r = "Y";
				break;
			case RoleInterface.ROLE_NODE_URL_ENUM:
				r = "URL";
				break;
			case RoleInterface.ROLE_NODE_VALUE_ENUM:
			case RoleInterface.ROLE_LINK_VALUE_ENUM:
				r = "Value";
				break;
			case RoleInterface.ROLE_LINK_WIDTH_ENUM:
				r = "Width";
				break;
			case RoleInterface.ROLE_LINK_FROM_ENUM:
				r = "From";
				break;
			case RoleInterface.ROLE_LINK_TO_ENUM:
				r = "To";
				break;
		}
		return r;
	}

	/**
	 * The type may be a number, "Nodes" or "Links". Anything else, or a side with no reader, gives
	 * null.
	 */
	public Object[] getSupportedRoles(Object type, boolean discrete) {
		int modelType = -1;
		if (type instanceof Number)
			modelType = ((Number) type).intValue();
		else if (type instanceof String)
			if ("Nodes".equals(type))
				modelType = 0;
			else if ("Links".equals(type))
				modelType = 1;
		// Assumes the submodel is data-filter based whenever its reader is set.
		if (modelType == 0) {

			if (nodedata == null)
				return null;
			return (((DataFilterNodeModel) nodes).getSupportedRoles(new Integer(0), discrete));
		} else if (modelType == 1) {
			if (linkdata == null)
				return null;
			return (((DataFilterLinkModel) links).getSupportedRoles(new Integer(1), discrete));
		} else
			return null;
	}

	public void dispose() {
		// Listeners are removed first, while this model still holds its submodels.
		removeListeners();
		super.dispose();
		this.nodedata = null;
		this.linkdata = null;
		if (nodeRoleAssignments != null)
			nodeRoleAssignments.clear();
		nodeRoleAssignments = null;
		if (linkRoleAssignments != null)
			linkRoleAssignments.clear();
		linkRoleAssignments = null;
	}

	public void removeListeners() {
		// Each submodel is detached from its filter, and this model stops listening to it.
		if (nodes instanceof DataFilterNodeModel) {
			DataFilterNodeModel dfn = (DataFilterNodeModel) nodes;
			if (dfn.getFilter() != null) {
				dfn.getFilter().removeDataFilterListener(dfn);
			}
			dfn.removeNLDModelListener(this);
		}
		if (links instanceof DataFilterLinkModel) {
			DataFilterLinkModel dfl = (DataFilterLinkModel) links;
			if (dfl.getFilter() != null) {
				dfl.getFilter().removeDataFilterListener(dfl);
			}
			dfl.removeNLDModelListener(this);
		}
	}

	/**
	 * A Vector used as a first-in, first-out queue of role pairs.
	 */
	private class Queue extends Vector {
		private static final long serialVersionUID = 798363115961452847L;

		/**
		 * Skips any object the Vector already contains by equals. For String[] elements, equals is
		 * identity, so only the same array instance is skipped.
		 */
		public void enqueue(Object o) {
			if (!contains(o))
				addElement(o);
		}

		public Object dequeue() {
			if (size() <= 0)
				return null;
			Object o = elementAt(0);
			removeElementAt(0);
			return o;
		}

		/**
		 * Removes and returns the first pair that matches element by element, ignoring case. It
		 * returns null for an empty queue, a non-String[] argument or no match.
		 */
		public Object dequeue(Object obj) {
			if (size() <= 0)
				return null;

			if (!(obj instanceof String[]))
				return null;
			String[] vals = (String[]) obj;

			// remove(o) takes out the first element equal to o. For an array, that is the same
			// instance found at position i.
			for (int i = 0; i < size(); i++) {
				Object o = elementAt(i);
				if (o instanceof String[] && isEqual((String[]) o, vals)) {
					remove(o);
					return o;
				}
			}
			return null;
		}

		private boolean isEqual(String[] arr1, String[] arr2) {
			if (arr1 == null && arr2 == null)
				return true;
			if (arr1 == null || arr2 == null)
				return false;
			if (arr1.length != arr2.length)
				return false;
			for (int i = 0; i < arr1.length; i++) {
				String s1 = arr1[i];
				String s2 = arr2[i];
				if (!isEqual(s1, s2)) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Two nulls count as equal. Otherwise both strings must be non-null and equal ignoring
		 * case.
		 */
		public boolean isEqual(String s1, String s2) {
			if (s1 == null && s2 == null)
				return true;
			if (s1 == null || s2 == null)
				return false;
			return s1.equalsIgnoreCase(s2);
		}
	}

	public boolean loadNodePositions() {
		// Returns false when there is no node model. Otherwise the node model reports whether its
		// stored positions were read.
		if(nodes != null) {
			return nodes.readNodePositions();
		}
		return false;
	}

	
	/**
	 * Returns false without a viewer. The layout thread is paused first, and this method blocks
	 * until that thread has ended.
	 */
	public boolean arrange() {
		if(viewer == null) return false;
		// pause the layout thread
		viewer.setPauseLayout(true);
	
		// wait for layout thread to stop
		while(isLayoutThreadAlive()) {
			// Polls every 100 ms. An interruption is ignored and polling continues.
			try {
				Thread.sleep(100);
			} catch(Exception e) {
				
			}
		}

		// Strategy 3 is laid out here with GRIPLayout. Every other strategy goes to the inherited
		// arrange.
		int type = viewer.getLayoutStrategy();
		
		// layout strategy 3 is handled by the GRIP layout
		if(type == 3) {
			// A running animation is stopped before GRIP positions are applied.
			if(viewer.getAnimationFlag()) {
				if(viewer.isAnimating()) {
					viewer.setAnimating(false);
				}
			}
			// GRIPLayout works on this model. updateModelPositions then writes the computed
			// positions back into it.
			GRIPLayout gl = new GRIPLayout(this);
			gl.doGRIPLayout();
			gl.updateModelPositions();
			return true;
		} else {
			return super.arrange();
		} 
	}	
}
