package com.ralnoro.graphics.silk.orgchart;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TreeFindInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.nld.NLDScrollPaneInterface;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class OrgViewer extends JComponent implements	RoleListenerInterface,
														RenderInterface,
														UpdateInterface,
														RoleInterface,
														PropertyInterface,
														NLDScrollPaneInterface,
														TreeFindInterface,
														DataFilterListenerInterface,
														ActionListener
{
	protected DataFilterReadInterface nodeDataFilter = null;

	protected SILKNumber nodeIDRole;
	protected SILKNumber nodeLabelRole;

	protected RoleManager roleManager = null;

	protected int treeLayout = 2;
	protected boolean orthogonalLinks = true;

	protected boolean sizeNodesToFitText = false;

	protected Object rootNodeId = null;
	protected int	 treeDepth  = 0;
	private   int    absoluteTreeDepth = 0;
	protected int preferredHeight = 0;
	protected int preferredWidth  = 0;
	protected int maxHeight       = 0;
	protected int maxWidth        = 0;

	protected int vspaces[] = null; //vertical spaces between levels
	protected int hspaces[] = null; //horizontal spaces between levels

	private   int compWidth = 0;
	private   Image expandIcon = null;

	protected Object focusNodeId = null;

	// children array entries for each node
	private ArrayList children[] = null;

	private LinkedHashMap breadthIndexOrdering = null;
	private boolean breadthOrderBuilt = false;

	protected ArrayList depthList[] = null;
	protected double lensValues[] = null;
	protected double lensLocs[] = null;
	protected double lensScreenLocs[] = null;
	protected double worldLinearArea[][] = null;
	protected double screenLinearArea[][] = null;
	protected int linearNodeStart[] = null;
	protected int linearNodeEnd[] = null;

	protected boolean treeDepthChanged = false;
	protected JPopupMenu popupMenu = null;
	private double zoomScale = 1.0;
	private boolean reinitColorRamp = true;

	protected void buildLensMetaData() {
		if (treeLayout == 4 ||
			treeLayout == 5) {

			if (treeDepthChanged || depthList == null) {
				buildDepthList();
			}

			// buildDepthList returns without building when there is no data filter or id variable.
			if (depthList == null) return;

			lensValues = new double[treeDepth+1]; //per-level distortion factor
			for (int i=0; i <= treeDepth; i++) {
				int num = depthList[i].size();
				double levelWidth = computeLevelWidth(num);
				if (levelWidth > compWidth) {
					// A level wider than the component gets a distortion factor of the squared
					// overflow ratio. For example, 10 nodes with maxWidth 100 need 9*110+100 =
					// 1090 pixels; with compWidth 545 the ratio is 2 and the factor is 4.
					double scaledWidth = Math.max(1.0, levelWidth / (double)compWidth);
					lensValues[i] = Math.pow(scaledWidth, 2);
				} else {
					lensValues[i] = 1;
				}
			}

			if (lensLocs == null || lensLocs.length != (treeDepth+1)) {
				lensLocs = new double[treeDepth+1];
			}

			if (lensScreenLocs == null || lensScreenLocs.length != (treeDepth+1)) {
				lensScreenLocs = new double[treeDepth+1];
			}

			// screenLinearArea is reallocated together with worldLinearArea, so only
			// worldLinearArea's length is checked.
			if (worldLinearArea == null || worldLinearArea.length != (treeDepth+1)) {
				worldLinearArea = new double[treeDepth+1][2];
				screenLinearArea = new double[treeDepth+1][2];
			}
			linearNodeStart = new int[treeDepth+1];
			linearNodeEnd = new int[treeDepth+1];
		}
	}

	protected void locateRoot() {
		Object idVar = roleManager.getVariable(nodeIDRole, 0);
		Object fromVar = getFromVar();
		Object toVar = getToVar();

		if (nodeDataFilter == null || idVar == null ||
			fromVar == null || toVar == null) {
			return;
		}

		int idVarIndex = nodeDataFilter.getVariableIndex(idVar);
		for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++) {
			Object nId = nodeDataFilter.getValue(idVarIndex, i);
			Object pId = getParentNodeId(nId); //honor collapse states
			// The first observation with no parent, or with a parent absent from the data, becomes
			// the root. Parents are resolved with collapse states applied. If no observation
			// qualifies, rootNodeId keeps its previous value.
			if (pId == null || getNodeIndex(pId) < 0) {
				rootNodeId = nId;
				break;
			}
		}

		// Keep the current focus node if possible.
		if (focusNodeId == null) {
			focusNodeId = rootNodeId;
		}
	}

	protected double computeLevelWidth(int num) {
		// A level of num nodes spans num-1 shells plus one node. For an empty level the result is
		// -0.1*maxWidth, so its lens factor stays 1.
		return (((double)(num-1)) * computeNodeShellSize()) + maxWidth;
	}

	protected double computeNodeShellSize() {
		return maxWidth*1.1;
	}

	protected void computeTreeDepth() {
		Object idVar = roleManager.getVariable(nodeIDRole, 0);
		Object fromVar = getFromVar();
		Object toVar = getToVar();

		if (nodeDataFilter == null || idVar == null ||
			fromVar == null || toVar == null) {
			return;
		}

		treeDepth = 0;
		absoluteTreeDepth = 0;

		int idVarIndex = nodeDataFilter.getVariableIndex(idVar);

		for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++) {
			Object nId = nodeDataFilter.getValue(idVarIndex, i);
			// The absolute depth counts every node relative to the original root. treeDepth counts
			// only visible nodes whose parent is expanded.
			Object pIdWrtOrigRoot = getParentNodeIdWrtOrigRoot(nId);
			if (pIdWrtOrigRoot != null) {
				int nodeRealDepth = getAbsoluteDepth(nId);
				absoluteTreeDepth = Math.max(absoluteTreeDepth, nodeRealDepth);
			}
			Object pId = getParentNodeId(nId); //honor collapse states
			if (pId != null) {
				int nodeDepth = getDepth(nId);
				if(isNodeVisible(i) && !isCollapsed(getNodeIndex(pId))) {
					treeDepth = Math.max(treeDepth, nodeDepth);
				}
			}
		}

		reinitColorRamp = true;
		initColorRamp();
	}

	//
	// Setup the y positions based on node depth
	// set the x values based on tree structure
	//
	protected void buildTree() {
		// Depth and sizes must be computed before the lens metadata, because every per-level array
		// is sized treeDepth+1. The flag is cleared last because buildLensMetaData reads it to
		// decide whether to rebuild the depth list.
		if (treeDepthChanged) {
			computeTreeDepth();
			computeSizes();
		}
		buildLensMetaData();
		layoutTree();

		treeDepthChanged = false;
	}

	public int getTreeLayout() {
		return treeLayout;
	}

	public void setTreeLayout(String layoutName) {
		if (layoutName == null) return;

		layoutName = layoutName.toLowerCase();
		// "verthorz" and "stackedleaves" must be tested before the "vert" prefix, because
		// "verthorz" also starts with "vert" and would otherwise select layout 1. Names matching
		// no branch leave the layout unchanged.
		if (layoutName.equalsIgnoreCase("verthorz") ||
			layoutName.equalsIgnoreCase("stackedleaves")) {
			setTreeLayout(3);
		} else if (layoutName.startsWith("expl")) {
			setTreeLayout(0);
		} else if (layoutName.startsWith("horiz") ) {
			setTreeLayout(2);
		} else if (layoutName.startsWith("vert")) {
			setTreeLayout(1);
		} else if (layoutName.startsWith("lensfulltree")) {
			setTreeLayout(4);
		} else if (layoutName.startsWith("lenssubtree")) {
			setTreeLayout(5);
		} else if (layoutName.startsWith("listview")) {
			setTreeLayout(6);
		}
	}

	private int oldLayoutFocusNodeIdx = -1;

	/**
	 * Sets the layout used to arrange the tree.
	 */
	public void setTreeLayout(int layout) {
		if (layout == treeLayout) return;

		// The focus index is taken before the switch below, because backToOriginalRoot can change
		// the root.
		if (focusNodeId != null)
			oldLayoutFocusNodeIdx = getNodeIndex(focusNodeId);

		this.treeLayout = layout;
		switch (layout) {
			case 1 :
			case 2 :
			case 3:
			case 6:
				backToOriginalRoot(false);
				this.orthogonalLinks = true;
				break;
			case 4 :
				backToOriginalRoot(true);
				this.orthogonalLinks = false;
				zoomScale = 1;
				setZoomFitType(-1);
				break;
			case 5 :
				backToOriginalRoot(false);
				// The sub-tree lens starts the expansion from level 0 when the root is collapsed,
				// and from level 1 otherwise.
				if (isCollapsed(getNodeIndex(rootNodeId))) {
					expandTree(0);
				} else {
					expandTree(1);
				}
				this.orthogonalLinks = true;
				zoomScale = 1;
				setZoomFitType(-1);
				break;
			default :
				return;
		}

		if (popupMenu != null) {
			switch (treeLayout) {
				case 0:
					MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_EXPLORER", true);
					break;
				case 1:
					MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_VERTICAL", true);
					break;
				case 2:
					MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_HORIZONTAL", true);
					break;
				case 3:
					MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_STACKED_LEAVES", true);
					break;
				case 4:
					MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_LENS_FULL_TREE", true);
					break;
				case 5:
					MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_LENS_SUB_TREE", true);
					break;
				case 6:
					MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_LIST_VIEW", true);
					break;
			}
		}

		treeDepthChanged = true;
		if (!isRebuildRequired()) {
			computeNodeSizes();
			updateView(true, true);
		}
		setFocusNode(rootNodeId);
		repaint();
		// Clearing this forces the next buildDepthList call to rebuild the breadth-first ordering
		// for the new layout.
		breadthOrderBuilt = false;
	}


	protected void computeNodeSizes () {
		Object idVar = roleManager.getVariable(nodeIDRole, 0);
		Object labelVar = roleManager.getVariable(nodeLabelRole, 0);
		// Node sizes come from the label variable when one is assigned, and from the id variable
		// otherwise.
		if ((idVar == null && labelVar == null) || nodeDataFilter == null) {
			return;
		}

		int labelVarIndex = -1;
		if (labelVar != null) {
			labelVarIndex = nodeDataFilter.getVariableIndex(labelVar);
		} else {
			labelVarIndex = nodeDataFilter.getVariableIndex(idVar);
		}

		maxHeight = 0;
		maxWidth = 0;
		for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++) {
			Object l = nodeDataFilter.getValue(labelVarIndex, i);
			if (l != null) {
				if (sizeNodesToFitText) {
					maxWidth = Math.max(maxWidth, getNodeWidth(l.toString(), getGraphics()));
				}
				maxHeight = Math.max(maxHeight, getNodeHeight(l.toString(), getGraphics()));
			}
		}

		if (sizeNodesToFitText) {
			// Width is measured from text only when sizeNodesToFitText is set, and it is capped at
			// 169 either way.
			maxWidth = Math.min(169, maxWidth);
		} else {
			maxWidth = 169;
		}

		// expandIcon must already be set. The larger icon side plus 4 is added to height, or to
		// width in layout 2; a 16x12 icon adds 20. Layout 0 gets no padding.
		int handleIconWidth = expandIcon.getWidth(this);
		int handleIconHeight = expandIcon.getHeight(this);
		switch (treeLayout) {
			case 4:
			case 5:
			case 6:
			case 1 :
			case 3:
				maxHeight += (handleIconWidth > handleIconHeight ? handleIconWidth : handleIconHeight) + 4;
				break;
			case 2 :
				maxWidth += (handleIconWidth > handleIconHeight ? handleIconWidth : handleIconHeight) + 4;
				break;
		}
	}

	protected void computeSizes () {
		preferredHeight = 0;
		preferredWidth  = 0;

		switch (treeLayout) {
			case 4:
			case 5:
			case 6:
			case 1 :
			case 3:
				if (vspaces == null || vspaces.length != treeDepth+1) {
					vspaces = new int[treeDepth+1];
					hspaces = new int[treeDepth+1];
				}
				vspaces[0] = 0;
				hspaces[0] = 5;
				for (int i=1; i<=treeDepth; i++) {
					// target, top-aligned, additional two lines
					vspaces[i] = vspaces[i-1] + (maxHeight * 2) + 15;
					hspaces[i] = 5;
				}
				preferredHeight = vspaces[treeDepth] + (maxHeight * 2) + 15; //target, top-aligned, additional two lines
				break;
			case 2 :
				if (vspaces == null || vspaces.length != treeDepth+1) {
					vspaces = new int[treeDepth+1];
					hspaces = new int[treeDepth+1];
				}
				vspaces[0] = 5;
				hspaces[0] = 5;
				for (int i=1; i<=treeDepth; i++) {
					vspaces[i] = vspaces[i-1] + maxHeight + 8;
					// Horizontal layout indents each level 39 pixels. With treeDepth 2 and
					// maxWidth 169 the preferred width is 83+15+84 = 182.
					hspaces[i] = hspaces[i-1] + (15+24);
				}
				preferredWidth  = hspaces[treeDepth]  + 15 + maxWidth/2;
				break;
		}
	}

	/**
	 * Builds a depth list that contains the list of visible nodes
	 * at each depth in the tree, in breadth-first order.
	 */
	protected void buildDepthList() {
		Object idVar    = roleManager.getVariable(RoleInterface.ROLE_NODE_ID);
		if (nodeDataFilter == null || idVar == null) {
			return;
		}

		if (!breadthOrderBuilt) {
			buildBreadthFirstOrderList();
		}

		if (depthList != null && depthList.length == (treeDepth+1)) {
			for (int i=0; i <= treeDepth; i++) {
				depthList[i].clear();
			}
		} else {
			depthList = new ArrayList[treeDepth+1];
			for (int i=0; i <= treeDepth; i++) {
				int size = 1;
				if (i > 0) {
					size = 10;
				}
				depthList[i] = new ArrayList(size);
			}
		}

		for (int i=0; i < breadthIndexOrdering.size(); i++) {
			Integer boxedIndex = new Integer(i);
			Object nId = breadthIndexOrdering.get(boxedIndex);
			if (isNodeVisible(getNodeIndex(nId))) {
			    int depth  = getDepth(nId);
			    // Nodes deeper than the visible treeDepth are left out of the depth lists.
			    if (depth >= 0 && depth <= treeDepth) {
			    	depthList[depth].add(nId);
			    }
			}
		}
	}


	protected void layoutTree() {
		switch (treeLayout) {
			case 2:
				preferredHeight = 0;
				doHorizontalPositioning(rootNodeId, vspaces[0] );
				break;
			case 4:
			case 5:
				initXRanges();
				doFullTreeLensPositioning();
				// Lens layouts fit the component width, so they never scroll horizontally.
				preferredWidth  = compWidth;
				updateLensMetadata();
				break;
			case 6:
				preferredWidth = 0;
				doListViewPositioning(rootNodeId, 5, new Vector(), 0);
				break;
			default :
				preferredWidth = 0;
				doVerticalPositioning(rootNodeId, 5, new Vector(), 0);
				break;
		}
	}

	/**
	 * Update metadata used for focus+context over a scroll pane view
	 */
	protected void updateLensMetadata() {
		if (screenLinearArea == null) return;
  	    for (int i=0; i <= treeDepth; i++) {
			// The band holds as many whole node shells as fit after a 10 pixel margin and one
			// spare shell. With compWidth 1000 and shell 110 that is floor(880/110) = 8 shells, so
			// dx = 880 and the band is 440 pixels either side of the lens location.
			int fullSizeNodes = (int) Math.floor((compWidth - 10 - computeNodeShellSize()) / computeNodeShellSize());
			double dx = fullSizeNodes * computeNodeShellSize();
			screenLinearArea[i][0] = lensScreenLocs[i] - dx / 2.0;
			screenLinearArea[i][1] = lensScreenLocs[i] + dx / 2.0;
		}

		for (int i=0; i <= treeDepth; i++) {
			double halfLinearScreenArea = (screenLinearArea[i][1] - screenLinearArea[i][0]) / 2.0;
			worldLinearArea[i][0] = lensLocs[i] - halfLinearScreenArea;
			worldLinearArea[i][1] = lensLocs[i] + halfLinearScreenArea;
		}

		//find the first and last nodes in each level that are in the visible range
		for (int i=0; i <= treeDepth; i++) {
			if (depthList[i].size() == 0) continue;
			// Both ends default to 0 when no node falls inside the band. Empty levels skip this
			// step and keep their earlier values.
			linearNodeStart[i] = linearNodeEnd[i] = 0; //incase no nodes in linear range
			for (int j=0; j < depthList[i].size(); j++) {
				int nodeIndex = getNodeIndex(depthList[i].get(j));
				int xpos = getXPosition(nodeIndex);
				if (xpos >= worldLinearArea[i][0]) {
					linearNodeStart[i] = j;
					break;
				}
			}
			for (int j = depthList[i].size()-1; j >= 0; j--) {
				int nodeIndex = getNodeIndex(depthList[i].get(j));
				int xpos = getXPosition(nodeIndex);
				if (xpos < worldLinearArea[i][1]) {
					linearNodeEnd[i] = j;
					break;
				}
			}
		}
	}

	protected int getLabelHeight(String label){
		if(label == null) return 0;
		int textLines = getNumberOfTextLines(label);
			switch(textLines){
				// One line is 21 pixels and each extra line adds 13, up to 5 lines. Any other
				// count uses 21.
				case 1: return 21;
				case 2: return 34;
				case 3: return 47;
				case 4: return 60;
				case 5: return 73;
			}
		return 21;
	}

	//
	// Positions nodes for the list view: the children of a parent whose
	// children are all leaves are stacked vertically beneath it, other
	// children are aligned left to right underneath their parent.
	// nextLeave is the x pixel position of the last leave to the right.
	// Note: the vector 'left' stores in level order the x position
	// right of the last node placed on that level.
	//
	protected void doListViewPositioning(Object nodeId, int minX, Vector left, int nextLeave) {
		Object idVar    = roleManager.getVariable(nodeIDRole, 0);
		if (idVar == null || nodeDataFilter == null) {
			return;
		}

		//get the position for the actual node
		int idVarIndex  = nodeDataFilter.getVariableIndex(idVar);
		int depth       = getDepth(nodeId);
		if (depth < 0) {
			return;
		}

		int xval = minX;
		int yval = vspaces[depth];
		//use vspaces, hspaces to get offsets
		int nodeIndex = getNodeIndex(nodeId);
		// The root call clears the per-level right edges so that a new layout pass starts from the
		// left.
		if (depth == 0) {
			if (left == null) {
				left = new Vector();
			} else {
				left.removeAllElements();
			}

			left.setSize(treeDepth + 1);
		}

		ArrayList visibleChildren = getVisibleChildren(nodeId, children);
		int nk=0;
		if (visibleChildren != null) {
			nk = visibleChildren.size();
		}

		if (left.get(depth) != null) {
			xval = ((Number)left.get(depth)).intValue();
			xval += maxWidth/2; //next position on this level
		} else {
			xval = hspaces[depth] + maxWidth/2;
		}
		xval = Math.max(xval, minX);
		yval = vspaces[depth] + maxHeight;

		// are there visible children
		if (nk != 0 && !isCollapsed(getNodeIndex(nodeId)) ) {
			int subleft = 0;
			int subright = 0;
			int ik;    //visible child node index
			Object nId; //visible child node

			yval    = vspaces[depth + 1];

			// stack the children vertically only if none of them has children of its own
			boolean flip = treeLayout == 6;
			// Children are stacked only in layout 6, and only when no visible child has children,
			// is collapsed, or reports hasChildren. A child whose getChildren returns null does
			// not prevent stacking.
			if (flip) {
				for (int k = 0; k < nk; k++) {
					ik = getNodeIndex((visibleChildren.get(k)));
					nId = nodeDataFilter.getValue(idVarIndex, ik);
					ArrayList vc = getChildren(nId);  //all children
					if (vc != null) {
						if (vc.size() > 0 || isCollapsed(ik) || hasChildren(ik)) {
							flip = false;
							break;
						}
					}
				}
			}
			Integer xloc;
			if (flip) {
				//we need to offset all levels beyond this depth except at previous depth (where parent is placed)
				if(left.size() < depth+1+nk){
					left.setSize(depth+1+nk);
				}
				//
				//find xval to start at
				//
				if (left.get(depth) != null) {
					xval = ((Number)left.get(depth)).intValue();
					xval += maxWidth/2; //next position on this level
				}
				for(int ii=0; ii < nk; ii++){
					if(left.get(depth+ii+1) != null ){
						int temp =  ((Number)left.get(depth+ii+1)).intValue();
						temp += maxWidth/2;
						xval = Math.max(xval, temp);
					}
				}
				xval = Math.max(xval, minX);
				int kl = depth+1;
				yval = vspaces[kl];
				xloc = new Integer(xval + maxWidth/2 + hspaces[depth]);
				for (int k = 0; k < nk; k++) {
					nId = visibleChildren.get(k);
					int cIndex = getNodeIndex(nId);
					String l = getNodeLabel(cIndex);
					int labelH = getLabelHeight(l);
					setPosition(cIndex, xval, yval);
					yval += labelH + 2;
					// The stack spans the rows of the next nk levels, so each of those levels gets
					// the stack's right edge as its next free x.
					left.setElementAt(xloc, depth+k+1);
				}
				int temp = yval;
				if(temp > preferredHeight){
					preferredHeight = temp;
				}
			} else {
				// This starts the children so that they are centered under the parent. With
				// maxWidth 169, hspaces 5 and nk 3, a parent at 300 starts them at 300 - 2*89 =
				// 122. The result is never less than maxWidth/2 + hspaces[depth].
				int newmin = xval - (nk - 1)*(maxWidth/2 + hspaces[depth]);
				newmin = Math.max(newmin, maxWidth/2 + hspaces[depth]);
				for (int k = 0; k < nk; k++) {
					nId = visibleChildren.get(k);
					doListViewPositioning(nId, newmin, left, nextLeave);
					if (k == 0 || k == (nk-1)) {
						if (k == 0) {
							subleft = getXPosition(getNodeIndex(nId));
						}
						if (k == (nk - 1)) {
							subright = getXPosition(getNodeIndex(nId));
						}
					}
				}
				// A parent is never placed left of its slot, but moves right to the midpoint of
				// its first and last child.
				xval = Math.max(xval, (subleft + subright)/2);
				xloc = new Integer(Math.max(xval + maxWidth/2, subright + maxWidth/2) + hspaces[depth]);
			}
			int temp = xloc;
			if(temp > preferredWidth){
				preferredWidth = temp;
			}
			temp = yval + maxHeight + 5;
			if(temp > preferredHeight){
				preferredHeight = temp;
			}
			left.setElementAt(xloc, depth);
			// yval was advanced to the children's rows only to grow preferredHeight. The parent
			// itself stays on its own row.
			yval = vspaces[depth] + maxHeight; //move back to this level

			//position the parent node at its current level
			setPosition(nodeIndex, xval, yval);
		} else {
			// A leaf starts at least half a node width past the previous leaf. left[depth] then
			// advances by half a width plus the level gap.
			xval = Math.max(xval, nextLeave+maxWidth/2);
			//position the leaf node
			setPosition(nodeIndex, xval, yval);
			xval = xval + maxWidth/2 + hspaces[depth];
			nextLeave = xval;
			Integer xloc = new Integer(xval);
			left.setElementAt(xloc, depth);
			if(xval > preferredWidth){
				preferredWidth = xval;
			}
		}
	}

}
