package com.ralnoro.graphics.silk.orgchart;

import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TreeFindInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.util.NodeRenderer;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.nld.NLDScrollPaneInterface;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JComponent;

/**
 *  The OrgViewer is a Java component that renders views of a tree
 *  structure given tabular data representing the tree and role
 *  assignments for the columns in the data.
 */

public class OrgViewer extends JComponent implements
		RoleListenerInterface, RenderInterface, UpdateInterface,
		RoleInterface, PropertyInterface, NLDScrollPaneInterface,
		TreeFindInterface, DataFilterListenerInterface, ActionListener {

	protected String styleElement = "GraphDataStyleDefault";

	protected DataFilterReadInterface nodeDataFilter = null;

	protected SILKNumber nodeIDRole;
	protected SILKNumber nodeLabelRole;
	protected SILKNumber nodeGroupRole;
	protected SILKNumber nodeIconRole;
	protected SILKNumber nodeColorRole;

	protected RoleManager roleManager = null;

	/**
	 * Selects the projection in project() and unProject(), and layout 2 changes how handles and
	 * links are drawn.
	 */
	protected int treeLayout = 2;

	// Flag to denote if icon should be drawn
	protected boolean drawIcon = true;

	/**
	 * Identifies the root node of the tree that is OrgViewer is 
	 * displaying.  It can be the primary root node of a tree
	 * or a sub-root node of a sub-tree (which really is just 
	 * another tree, but buried deeper in another tree and only
	 * a portion of the tree).
	 */
	protected Object rootNodeId = null;
	protected int maxHeight = 0;
	protected int maxWidth = 0;

	// The vertical locations of node levels
	protected int[] vspaces = null;

	// The graphics component width and height
	private int compWidth = 0;
	private int compHeight = 0;

	protected Style style = null;

	private Image expandIcon = null;
	private Image collapseIcon = null;
	private Image defaultNodeIcon = null;

	protected Object focusNodeId = null;

	// now, we assume all text in org chart uses the same font
	protected Font nodeFont = FontManager.getFont("SansSerif", 0, 12);

	// children of nodes, only used in caching
	private ArrayList[] children = null;

	/** 
	 * List of nodes per level of the tree.
	 */
	protected ArrayList[] depthList = null;

	/** 
	 * Index for each level indicating where to start 
	 * drawing the actual nodes (not on the perpendicular
	 * lines).
	 */
	protected int[] linearNodeStart = null;

	/** 
	 * Index for each level indicating where to end 
	 * drawing the actual nodes
	 */
	protected int[] linearNodeEnd = null;

	// When calcuating the lens layout, how many nodes to skip
	// in drawing
	protected int nodeDrawSampleStep = 10;

	// cached images
	protected Hashtable iconCache = null;

	protected boolean drawRaisedNodes = true;

	// scaled maximum node height and width
	protected int scaledMaxHeight = 0;
	protected int scaledMaxWidth = 0;

	/**
	 * Multiplies projected positions for the clip test, level lookup and selection transform.
	 */
	private double zoomScale = 1.0;

	/**
	 * Draws the nodes of the lensed layout, level by level.
	 * 
	 * @param g
	 * @param r
	 * @param pt1
	 * @param pt2
	 */
	protected void drawLensedNodes(Graphics g, Rectangle r, double[] pt1,
			double[] pt2) {

		int i;

		// We draw this thing top down, level by level.

		// pull out the tables and column indices once...
		Object idVar = roleManager.getVariable(nodeIDRole, 0);
		int idVarIndex = nodeDataFilter.getVariableIndex(idVar);
		Object labelVar = roleManager.getVariable(nodeLabelRole, 0);
		int labelVarIndex = idVarIndex;
		if (labelVar != null)
			labelVarIndex = nodeDataFilter.getVariableIndex(labelVar);
		Object iconVar = roleManager.getVariable(nodeIconRole, 0);
		int iconVarIndex = -1;
		if (iconVar != null)
			iconVarIndex = nodeDataFilter.getVariableIndex(iconVar);
		Object nodeGroupVar = roleManager.getVariable(nodeGroupRole, 0);

		boolean isColorRolePresent = this.isNodeRoleSet(nodeColorRole);
		boolean isGroupRolePresent = this.isNodeRoleSet(nodeGroupRole);

		// cache up the style first to get rid of style look-up overhead
		Color wallColor = style.getFillStyleElement("WallFill").getFillColor();
		// Links are the wall fill darkened by a factor of 0.35, so they contrast with the
		// background.
		Color linkColor = ColorUtilities.darker(wallColor, 0.35);

		Color nodeOutlineColor = style.getLineStyleElement(styleElement)
				.getLineColor();
		Color nodeColor = style.getFillStyleElement(styleElement)
				.getFillColor();
		Color textColor = style.getTextStyleElement("TitleText").getTextColor();
		Color focusColor = style.getLineStyleElement(styleElement)
				.getLineColor();

		for (i = 0; i < depthList.length; i++) {
			if (depthList[i].size() == 0)
				continue;
			
			// to increase the speed for very large levels, we might skip some
			// nodes
			if (depthList[i].size() < 1000)	{
				nodeDrawSampleStep = 10;
			} 
			else {
				// The step grows by 10 per full thousand nodes in the level. For example, 2500
				// nodes gives 10 * 2 = 20, and 999 nodes keeps 10. The field is overwritten for
				// every level.
				nodeDrawSampleStep = 10 * (depthList[i].size() / 1000);
			}

			// Nodes left of the linear region are drawn first, then the right side, then the
			// linear region last, so the linear region is painted on top. If linearNodeStart is 10
			// or less, every node is drawn. Otherwise the 10 nodes just before the region are
			// always drawn, and the rest only when j is a multiple of nodeDrawSampleStep.
			for (int j = 0; j < linearNodeStart[i]; j++) {
				// always draw the nodes next to the linear region,
				// sample the others
				if ((linearNodeStart[i] <= 10) || (j >= linearNodeStart[i] - 10)) {
					// do nothing
				}
				else if (j % nodeDrawSampleStep != 0) {
					continue;
				}

				int nodeIndex = this.getNodeIndex(depthList[i].get(j));

				Object nId = nodeDataFilter.getValue(idVarIndex, nodeIndex);
				Object parentId = this.getParentNodeId(nId);
				int pIdx = this.getNodeIndex(parentId);

				// Only the root node may be drawn without a valid parent row
				if (!((parentId != null && pIdx >= 0) || rootNodeId.equals(nId))) {
					continue;
				}

				// Skips a row whose id resolves to a different row index, so each id is drawn from
				// only one row.
				if (getNodeIndex(nId) != nodeIndex
						|| !isNodeVisible(nodeIndex)) {
					continue;
				}

				// if the parent is collapsed, we don't need to draw the node
				if (parentId != null 
						&& isCollapsed(pIdx)
						&& areEqual(parentId, rootNodeId)) {
					continue;
				}

				// Select color for nodes
				Color nc = nodeColor;
				Color noc = nodeOutlineColor;
				// Colour precedence is the group role, then the colour role, then a colour mapped
				// from absolute depth. A negative group index keeps the style's default fill and
				// outline.
				if (isGroupRolePresent) {
					// Determine node group
					int groupIndex = getGroupIndex(nodeIndex);
					if (groupIndex >= 0) {
						DataStyleElement dse = SILKUtilities.getStyleElement(
								nodeDataFilter.getFormattedValue(nodeGroupVar,
										nodeIndex, null), groupIndex,
								2, style,
								styleElement, null).getAsDataStyle();
						noc = dse.getLineColor();
						nc = dse.getFillColor();
					}
				} else if (isColorRolePresent) {
					nc = getMappedNodeColor(nodeIndex);
				} else {
					int depth = getAbsoluteDepth(nId);
					nc = getMappedColor(depth);
				}

				this.drawNode(g, r, nodeIndex, idVarIndex, labelVarIndex,
						iconVarIndex, linkColor, noc, nc, textColor,
						focusColor, false, null, pt1, pt2, false, false);

			} // end for loop

			// The right-hand side is walked from the last node back towards the linear region. If
			// no more than 10 nodes lie past linearNodeEnd, all are drawn. Otherwise only the 10
			// nearest the region, indices that are multiples of nodeDrawSampleStep, and the very
			// last node are drawn.
			for (int j = depthList[i].size()-1; j > linearNodeEnd[i]; j--) {
				// always draw the nodes next to the linear region and the
				// last node, sample the others
				if (depthList[i].size()-linearNodeEnd[i] <= 10) {
					// do nothing
				}
				else if ((j <= linearNodeEnd[i] + 10) || (j % nodeDrawSampleStep == 0) || (j == depthList[i].size()-1)) {
					// do nothing
				}
				else {
					continue;
				}
	
				int nodeIndex = this.getNodeIndex(depthList[i].get(j));

				Object nId = nodeDataFilter.getValue(idVarIndex, nodeIndex);
				Object parentId = this.getParentNodeId(nId);
				int pIdx = this.getNodeIndex(parentId);

				// Only the root node may be drawn without a valid parent row
				if (!((parentId != null && pIdx >= 0) || rootNodeId.equals(nId))) {
					continue;
				}

				if (getNodeIndex(nId) != nodeIndex
						|| !isNodeVisible(nodeIndex)) {
					continue;
				}

				// if the parent is collapsed, we don't need to draw the node
				if (parentId != null 
						&& isCollapsed(pIdx)
						&& areEqual(parentId, rootNodeId)) {
					continue;
				}
				
				// Select color for nodes
				Color nc = nodeColor;
				Color noc = nodeOutlineColor;
				if (isGroupRolePresent) {
					// Determine node group
					int groupIndex = getGroupIndex(nodeIndex);
					if (groupIndex >= 0) {
						DataStyleElement dse = SILKUtilities.getStyleElement(
								nodeDataFilter.getFormattedValue(nodeGroupVar,
										nodeIndex, null), groupIndex,
								2, style,
								styleElement, null).getAsDataStyle();
						noc = dse.getLineColor();
						nc = dse.getFillColor();
					}
				} else if (isColorRolePresent) {
					nc = getMappedNodeColor(nodeIndex);
				} else {
					int depth = getAbsoluteDepth(nId);
					nc = getMappedColor(depth);
				}

				this.drawNode(g, r, nodeIndex, idVarIndex, labelVarIndex,
						iconVarIndex, linkColor, noc, nc, textColor,
						focusColor, false, null, pt1, pt2, false, false);

			} // end for loop
			
			
			for (int j = linearNodeStart[i]; j <= linearNodeEnd[i]; j++) {
				int nodeIndex = this.getNodeIndex(depthList[i].get(j));

				Object nId = nodeDataFilter.getValue(idVarIndex, nodeIndex);
				Object parentId = this.getParentNodeId(nId);
				int pIdx = this.getNodeIndex(parentId);

				// Only the root node may be drawn without a valid parent row
				if (!((parentId != null && pIdx >= 0) || rootNodeId.equals(nId))) {
					continue;
				}

				if (getNodeIndex(nId) != nodeIndex
						|| !isNodeVisible(nodeIndex)) {
					continue;
				}

				// if the parent is collapsed, we don't need to draw the node
				if (parentId != null 
						&& isCollapsed(pIdx)
						&& areEqual(parentId, rootNodeId)) {
					continue;
				}

				// Select color for nodes
				Color nc = nodeColor;
				Color noc = nodeOutlineColor;
				if (isGroupRolePresent) {
					// Determine node group
					int groupIndex = getGroupIndex(nodeIndex);
					if (groupIndex >= 0) {
						DataStyleElement dse = SILKUtilities.getStyleElement(
								nodeDataFilter.getFormattedValue(nodeGroupVar,
										nodeIndex, null), groupIndex,
								2, style,
								styleElement, null).getAsDataStyle();
						noc = dse.getLineColor();
						nc = dse.getFillColor();
					}
				} else if (isColorRolePresent) {
					nc = getMappedNodeColor(nodeIndex);
				} else {
					int depth = getAbsoluteDepth(nId);
					nc = getMappedColor(depth);
				}

				this.drawNode(g, r, nodeIndex, idVarIndex, labelVarIndex,
						iconVarIndex, linkColor, noc, nc, textColor,
						focusColor, false, null, pt1, pt2, false, false);

			} // end for loop
			
		} // end depth loop

	} // end drawLensedNodes()

	/**
	 * Returns true if the node or any of its ancestors is collapsed.
	 */
	
	private boolean isSubTreeCollapsed(Object nodeId) {
		// Walks up the parent chain until a null parent. A cycle in the parent ids would recurse
		// without end.
		if (nodeId==null)
			return false;
		
		int nIdx = this.getNodeIndex(nodeId);
		if (isCollapsed(nIdx))
			return true;
		
		Object parentId = this.getParentNodeId(nodeId);
		
		return isSubTreeCollapsed(parentId);				
	}
	
	/**
	 * Draws a single node on the screen for an Org Chart r = bounds of
	 * current graphics context g = graphics context nodeIndex = observation
	 * to draw idVarIndex = variable index of node id role
	 * variable labelVarIndex = variable index of label role variable
	 * iconVarIndex = variable index of icon role variable
	 * @param drawOnlyLabel draw just the node label, with the node height
	 * 		taken from the label
	 * @param isChildrenOnStack passed on to the node renderer
	 */
	protected void drawNode(Graphics g, Rectangle r, int nodeIndex, int idVarIndex,
			int labelVarIndex, int iconVarIndex, Color linkColor,
			Color nodeOutlineColor, Color nodeColor, Color textColor,
			Color focusColor, boolean selected, Color selectColor, double pt1[],
			double pt2[], boolean drawOnlyLabel, boolean isChildrenOnStack) {

		int nIndex = nodeIndex;
		Object label = this.nodeDataFilter.getValue(labelVarIndex, nodeIndex);

		// Select the icon to use: the default icon, unless drawIcon is on
		// and an icon could be loaded for this node
		Image nodeIcon = this.defaultNodeIcon;
		if (drawIcon && iconVarIndex >= 0) {
			Object iconLoc = nodeDataFilter.getValue(iconVarIndex, nodeIndex);
			// Only images that loaded are cached. A location that fails to load is retried on
			// every draw, and the node keeps the default icon. A null or empty location also keeps
			// the default icon.
			if (iconLoc != null && iconLoc.toString().length() != 0
					&& !iconCache.containsKey(iconLoc)) {
				Image image = ResourceLoader.getImage(this, iconLoc.toString());
				if (image != null)
					iconCache.put(iconLoc, image);
			}

			Image image = iconLoc == null ? null : (Image) iconCache.get(iconLoc);
			if (image != null)
				nodeIcon = image;
		}

		// pt1 and pt2 are caller-owned buffers that project() overwrites and returns.
		pt1 = project(getXPosition(nIndex), getYPosition(nIndex), pt1);
		// The clip test scales the projected point by zoomScale, but the drawing below uses the
		// unscaled point. A node whose anchor falls outside r returns before its link line or body
		// is drawn.
		if (r.contains((int) (pt1[0] * this.zoomScale), (int) (pt1[1] * this.zoomScale)) == false) {
			return;
		}
		
		// Determine if there are children and what the status of 
		// the children are (collapsed or expanded)
		
		// by default, no icon is used for collapse/expand of sub tree
		
		Image handleIcon = null;
		int handleShapeType = -1;
		boolean hasChildren = hasChildren(nIndex);

		// if the children array is set up check it, else
		// trust what we were told
		if (children != null && nIndex >= 0 && nIndex < children.length) {
			ArrayList childNodes = children[nIndex];
			if (childNodes != null && childNodes.size() > 0) {
				if (isCollapsed(nIndex)) {
					handleIcon = expandIcon;
					handleShapeType = 0;
				} else {
					handleIcon = collapseIcon;
					handleShapeType = 1;
				}
			} else if (hasChildren) {
				handleIcon = expandIcon;
				handleShapeType = 0;
			}
		}

		// map the expand/collapse button to its position relative to
		// the node's location
		double[] t = null;
		if (handleIcon != null)
			t = getHandlePosition(nIndex, pt2);

		// layout 2 draws no handle shape
		if (treeLayout == 2)
			handleShapeType = -1;

		if (t != null)
			pt2 = t;
		
		pt2 = project(pt2[0], pt2[1], pt2);

		// Draw the straight line connecting to the lower layer object
		// of an Org Chart.
		if ((isCollapsed(nIndex) || hasChildren) &&
		    (treeLayout != 2 || 
			 nIndex == getNodeIndex(rootNodeId))) {
			g.setColor(linkColor);
			g.drawLine((int) pt1[0], (int) pt1[1], (int) pt2[0], (int) pt2[1]);
		}

		// default text lines to 1, if the label string is null
		int textLines = 1;
		if (label != null) {
			textLines = getNumberOfTextLines(label.toString());
		}

		boolean drawShadow = this.drawRaisedNodes
				&& ((hasChildren || getNumberOfChildren(nIndex) > 0));

		// make the node height the max if we're supposed to be
		// drawing the rectangular node frame, otherwise make the
		// height that of the label
		int nHeight = maxHeight;
		if (drawOnlyLabel) {
			// When drawOnlyLabel is true, label must be non-null, or this throws.
			nHeight = getLabelHeight(label.toString());
		}
		NodeRenderer.drawOrgChartNode(g, nodeColor, nodeOutlineColor,
				textColor, (int) pt1[0], (int) pt1[1], maxWidth, nHeight,
				label, textLines, focusNodeId.equals(getNodeId(nIndex)),
				focusColor, selected, selectColor, drawIcon, nodeIcon,
				drawShadow, (int) pt2[0], (int) pt2[1], handleIcon, this,
				handleShapeType, drawOnlyLabel, isChildrenOnStack);

	}

	/**
	 * Draws the selected nodes on top of the chart.
	 */
	protected void drawSelections(Graphics g) {

		if (nodeDataFilter == null)
			return;

		// Create a selection iterator of all the selected object in the data
		// filter
		SelectionIterator selections = nodeDataFilter.getSelections();

		if (selections == null)
			return;

		Object idVar = roleManager.getVariable(nodeIDRole, 0);

		if (idVar == null || nodeDataFilter == null)
			return;

		// pull out the tables and column indices once...
		Object labelVar = roleManager.getVariable(nodeLabelRole, 0);
		int idVarIndex = nodeDataFilter.getVariableIndex(idVar);
		int labelVarIndex = idVarIndex;
		if (labelVar != null)
			labelVarIndex = nodeDataFilter.getVariableIndex(labelVar);
		Object iconVar = roleManager.getVariable(nodeIconRole, 0);
		int iconVarIndex = -1;
		if (iconVar != null)
			iconVarIndex = nodeDataFilter.getVariableIndex(iconVar);

		Color nodeOutlineColor = style.getLineStyleElement(styleElement)
				.getLineColor();
		Color nodeColor = style.getFillStyleElement(styleElement)
				.getFillColor();
		Color textColor = style.getTextStyleElement("TitleText").getTextColor();
		Color selectColor = style.getLineStyleElement("Selection")
				.getLineColor();
		Color wallColor = style.getFillStyleElement("WallFill").getFillColor();
		Color linkColor = ColorUtilities.darker(wallColor, 0.35);

		Color focusColor = style.getLineStyleElement(styleElement)
				.getLineColor();

		// as the widgets on the org chart need the fonts, we need to set it
		g.setFont(nodeFont);

		// The clip rectangle extends half a scaled node beyond each component edge, so partly
		// visible nodes still draw. For example, an 800x600 component with scaled maxima 100x40
		// gives (-50, -20, 900, 640).
		Rectangle r = new Rectangle(0 - this.scaledMaxWidth / 2, 0 - this.scaledMaxHeight / 2, 
									compWidth + this.scaledMaxWidth, compHeight + this.scaledMaxHeight);

		// determine the transform to use on the graphics and apply it
		Graphics2D g2 = null;
		AffineTransform oldTrans = null;
		// The zoom is applied by scaling a copy of the current transform. The original is restored
		// after the loop, so later painting is unaffected. Non-2D graphics are drawn unscaled.
		if (g instanceof Graphics2D) {
			g2 = (Graphics2D) g;
			oldTrans = g2.getTransform();
			AffineTransform transf = new AffineTransform(oldTrans);
			transf.scale(this.zoomScale, this.zoomScale);
			g2.setTransform(transf);
		}

		double[] pt1 = new double[2];
		double[] pt3 = new double[2];

		// Render all the selected nodes on the layer above
		boolean isColorRolePresent = this.isNodeRoleSet(nodeColorRole);
		boolean isGroupRolePresent = this.isNodeRoleSet(nodeGroupRole);
		Object nodeGroupVar = roleManager.getVariable(nodeGroupRole, 0);
		while (selections.hasMoreSelections()) {
			int nIndex = selections.nextSelectedIndex();

			if (!isNodeVisible(nIndex))	{
				continue;
			}

			Object parentId = this.getParentNodeId(getNodeId(nIndex));
			
			if (parentId != null 
					&& isCollapsed(this.getNodeIndex(parentId))
					&& areEqual(parentId, rootNodeId)) {
				continue;
			}			

			// Select color for nodes
			Color nc = nodeColor;
			Color noc = nodeOutlineColor;
			if (isGroupRolePresent) {
				// Determine node group
				int groupIndex = getGroupIndex(nIndex);
				if (groupIndex >= 0) {
					DataStyleElement dse = SILKUtilities.getStyleElement(
							nodeDataFilter.getFormattedValue(nodeGroupVar,
									nIndex, null), groupIndex,
							2, style,
							styleElement, null).getAsDataStyle();
					noc = dse.getLineColor();
					nc = dse.getFillColor();
				}
			} else if (isColorRolePresent) {
				nc = getMappedNodeColor(nIndex);
			} else {
				int depth = getAbsoluteDepth(getNodeId(nIndex));
				nc = getMappedColor(depth);
			}
			
			// Selected nodes pass their stack state, so a node whose label is on the stack is
			// drawn as a label only.
			boolean onStack = this.isLabelOnStack(this.getNodeId(nIndex));
			boolean isChildrenOnStack = this.isChildrenOnStack(this.getNodeId(nIndex));
			
			// Selected nodes are drawn with selected set to true, over the chart, with the same
			// colour precedence as the lensed nodes.
			this.drawNode(g, r, nIndex, idVarIndex, labelVarIndex, iconVarIndex, 
						  linkColor, noc, nc, textColor, focusColor, true, selectColor, 
						  pt1, pt3, onStack, isChildrenOnStack);
		}

		// restore the graphics object's original transform, if we had modified it
		if (g2 != null)
			g2.setTransform(oldTrans);
	}

	/**
	 * Draws the focus node on the screen for an Org Chart.
	 * g = graphics context 
	 */
	protected void drawFocusNode(Graphics g) {

		// Nothing is drawn without a focus node, an id role variable and a data filter.
		if (focusNodeId == null)
			return;

		Object idVar = roleManager.getVariable(nodeIDRole, 0);

		if (idVar == null || nodeDataFilter == null)
			return;

		// The focus node uses the style's default fill and outline, not group or mapped colours.
		// Its selected flag comes from the data filter.
		int nIndex = getNodeIndex(focusNodeId);
		if (!isNodeVisible(nIndex)) {
			return;
		}

		Object parentId = this.getParentNodeId(getNodeId(nIndex));
		
		if (parentId != null 
				&& isCollapsed(this.getNodeIndex(parentId))
				&& areEqual(parentId, rootNodeId)) {
			return;
		}		

		// pull out the tables and column indices once...
		Object labelVar = roleManager.getVariable(nodeLabelRole, 0);
		int idVarIndex = nodeDataFilter.getVariableIndex(idVar);
		int labelVarIndex = idVarIndex;
		if (labelVar != null)
			labelVarIndex = nodeDataFilter.getVariableIndex(labelVar);
		Object iconVar = roleManager.getVariable(nodeIconRole, 0);
		int iconVarIndex = -1;
		if (iconVar != null)
			iconVarIndex = nodeDataFilter.getVariableIndex(iconVar);

		Rectangle r = new Rectangle(0 - this.scaledMaxWidth / 2, 0 - this.scaledMaxHeight / 2, 
									compWidth + this.scaledMaxWidth, compHeight + this.scaledMaxHeight);

		double[] pt1 = new double[2];
		double[] pt3 = new double[2];

		// pull out color styles
		Color nodeOutlineColor = style.getLineStyleElement(styleElement)
				.getLineColor();
		Color nodeColor = style.getFillStyleElement(styleElement)
				.getFillColor();
		Color textColor = style.getTextStyleElement("TitleText").getTextColor();
		Color selectColor = style.getLineStyleElement("Selection")
				.getLineColor();
		Color focusColor = style.getLineStyleElement(styleElement)
				.getLineColor();
		Color wallColor = style.getFillStyleElement("WallFill").getFillColor();
		Color linkColor = ColorUtilities.darker(wallColor, 0.35);

		boolean onStack = this.isLabelOnStack(this.getNodeId(nIndex));
		boolean isChildrenOnStack = this.isChildrenOnStack(this.getNodeId(nIndex));
		
		this.drawNode(g, r, nIndex, idVarIndex, labelVarIndex, iconVarIndex, 
					  linkColor, nodeOutlineColor, nodeColor, textColor, focusColor,
					  nodeDataFilter.isSelected(nIndex), selectColor, 
					  pt1, pt3, onStack, isChildrenOnStack);

		return;
	}

	protected double[] project(double x, double y, double[] pt) {
		// Layouts 4 and 5 use the lens projection, and 1, 2, 3 and 6 use the linear one. Any other
		// value returns pt unchanged, ignoring x and y.
		switch (this.treeLayout) {
		case 4:
		case 5:
			pt = lensProject(x, y, pt);
			break;
		case 1:
		case 2:
		case 3:
		case 6:
			pt = linearProject(x, y, pt);
			break;
		default:
			break;

		}

		return pt;
	}

	protected double[] unProject(double x, double y, double[] pt) {
		switch (this.treeLayout) {
		case 4:
		case 5:
			pt = lensUnProject(x, y, pt);
			break;
		case 1:
		case 2:
		case 3:
		case 6:
			pt = linearUnProject(x, y, pt);
			break;
		default:
			break;

		}

		return pt;
	}

	/**
	 * Returns the first level whose next boundary, scaled by zoomScale, is at or below y. For
	 * example, with vspaces {0, 100, 200} and zoom 2, y = 150 gives 0, y = 250 gives 1, and y =
	 * 500 gives 2. A y past the last boundary gives the last level, and an empty array gives 0.
	 */
	protected int getLevelAtPosition(double y) {
		int level = 0;
		for (level = 0; level < vspaces.length - 1; level++) {
			if (y <= vspaces[level + 1] * this.zoomScale)
				break;
		}

		return level;
	}

	protected double[] lensUnProject(double x, double y, double[] pt) {
		return pt;
	}

	
}
