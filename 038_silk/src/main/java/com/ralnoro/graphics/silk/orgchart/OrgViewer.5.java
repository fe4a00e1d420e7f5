package com.ralnoro.graphics.silk.orgchart;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TreeFindInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.UserSetPropertyBitMask;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;
import com.ralnoro.graphics.util.nld.NLDScrollPaneInterface;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;

public class OrgViewer extends JComponent
		implements RoleListenerInterface, RenderInterface, UpdateInterface, RoleInterface,
		PropertyInterface, NLDScrollPaneInterface, TreeFindInterface, DataFilterListenerInterface,
		ActionListener {

	protected String styleElement = "GraphDataStyleDefault";
	protected DataFilterReadInterface nodeDataFilter = null;

	protected SILKNumber nodeGroupRole;

	protected RoleManager roleManager = null;

	// Layouts: 1 vertical, 2 horizontal, 3 stacked leaves, 4 lens full tree, 5 lens sub tree, 6 list view
	protected int treeLayout = 2;
	protected Object rootNodeId = null;
	private boolean backBufferValid = false;

	protected Style style = null; // This object contains default properties
	protected Object focusNodeId = null;
	// Action modes: 3 zoom, 4 pan, 6 select
	protected int actionMode = 6;


	private ArrayList[] children = null;

	protected JDialog findDialog = null;
	protected Frame parentFrame = null;

	protected int mouseContext = -1;

	protected LinkedHashMap nodeGroupTable = null;

	/**
	 * Membership is a linear scan, so the duplicate 0 does no harm.
	 */
	protected static final int[] supportedProperties = new int[]{
			0, 24, 25, 23, 433, 426, 434, 441, 801, 804, 0, 53, 19001
	};

	protected UserSetPropertyBitMask userSetProperties = null;
	protected PropertyList pendingProperties = null;

	protected String currentLegend = null;

	private boolean zoomValueSelected = true;
	protected Point popUpLoc = null;

	protected int mouseDownX = 0;
	protected int mouseDownY = 0;
	private String colorRamp = "TwoColorAltRamp";
	private boolean reinitColorRamp = true;


	protected Object getLegendEntries(String currentLegend) {
		if (currentLegend == null)
			return null;
		// Only the node group role has a legend. Any other name gives no entries.
		if (!nodeGroupRole.toString().equalsIgnoreCase(currentLegend))
			return null;

		Object groupVar = roleManager.getVariable(nodeGroupRole, 0);

		if (nodeDataFilter == null || groupVar == null)
			return null;
		if (!(nodeDataFilter instanceof DataFilterInfoInterface))
			return null;

		// The group index map is built lazily, the first time it is needed or whenever it is
		// empty.
		if (nodeGroupTable == null || nodeGroupTable.size() == 0) {
			buildGroupIndexMap();
		}

		Object[] groupValues = ((DataFilterInfoInterface) nodeDataFilter).getUniqueValues(groupVar, true);

		if (groupValues == null || groupValues.length == 0)
			return null;

		Integer markerShape = new Integer(19);

		// Build the legend entries vector
		Vector legendEntries = new Vector(groupValues.length);

		for (int i = 0; i < groupValues.length; i++) {
			Object gv = groupValues[i];
			int gi = getGroupIndex(gv);
			// Null group values and values with no group index get no legend entry, so the vector
			// can hold fewer entries than there are unique values.
			if (gv == null || gi < 0)
				continue;
			DataStyleElement dse = SILKUtilities.getStyleElement(
					gv.toString(),
					gi,
					2,
					this.style,
					this.styleElement,
					null).getAsDataStyle();
			Color noc = dse.getLineColor();
			Color nc = dse.getFillColor();
			MarkerStyleInterface ms = new MarkerAttrib(true, nc);
			ms.setShape(markerShape);
			ms.setFilled(true);
			// The outline is switched on first and then given the style's line colour. The fill
			// uses the style's fill colour.
			ms.setOutline(Boolean.TRUE);
			ms.setOutline(noc);
			LegendEntry le = new LegendEntry(gv, ms, null);
			legendEntries.add(le);
		}

		return legendEntries;
	}

	protected Object getLegendTitle(String currentLegend) {
		if (currentLegend == null || nodeDataFilter == null)
			return null;
		if (nodeGroupRole.toString().equalsIgnoreCase(currentLegend))
			return nodeDataFilter.getVariableDescription(roleManager.getVariable(nodeGroupRole, 0));
		return null;

	}

	/**
	 * Values must match the cast for their id: 804 needs a Double and 801 an Integer. Supported
	 * ids without a case here are kept as pending but change nothing when applied.
	 */
	protected void applyChange(int key, Object value) {
		switch (key) {
			case 0:
				setStyle(value);
				break;

			case 804:
				setZoomScale(((Double) value).doubleValue());
				break;

			case 801:
				setZoomFitType(((Integer) value).intValue());
				break;

			case 53:
				if (value != null) {
					colorRamp = value.toString();
					// The flag is raised before initColorRamp so the ramp is rebuilt from the new
					// name.
					reinitColorRamp = true;
					initColorRamp();
				}
				break;

			case 19001:
				if (value != null) {
					styleElement = value.toString();
					applyStyleElement();
				}
				break;
		}
	}

	/**
	 * Applies pending property changes to the control. Refreshes data and graphics where necessary.
	 *
	 * @return true if the changes are applied successfully, false otherwise.
	 */
	public boolean applyPropertyChanges() {
		return applyPropertyChanges(null);
	}

	/**
	 * Applies pending property changes from the caller to the control. Refreshes data and graphics where necessary.
	 *
	 * @param source the source of the property changes. A null value will result in an unconditional application of all
	 *               changes.
	 * @return true if the changes are applied successfully, false otherwise.
	 */
	public boolean applyPropertyChanges(Object source) {
		// Changes are applied in the order they were stored. There is a single redraw after all of
		// them, and they are discarded only after every one has been applied. Nothing pending
		// returns false and draws nothing.
		Vector changes = pendingProperties.getChangesBySource(source);

		if (changes.size() == 0)
			return false;

		for (int i = 0; i < changes.size(); i++) {
			PropertyEvent event = (PropertyEvent) changes.elementAt(i);
			int key = event.id;
			Object value = event.value;
			applyChange(key, value);
		}

		// Force a refresh of visual properties only
		if (changes.size() > 0) {
			buildAndDraw(new Boolean(true), null, null);
		}
		pendingProperties.removeChangesBySource(source);
		return true;
	}

	/**
	 * Cancels the pending property changes.
	 */
	public void cancelPropertyChanges() {
		cancelPropertyChanges(null);
	}

	/**
	 * Cancels pending property changes by the caller.
	 *
	 * @param source the source of the property changes. A null value will result in an unconditional cancellation of all
	 *               changes.
	 */
	public void cancelPropertyChanges(Object source) {
		pendingProperties.removeChangesBySource(source);
	}

	/**
	 * Gets the number of pending property changes.
	 *
	 * @return the number of pending property changes
	 */
	public int getNumberPendingProperties() {
		return pendingProperties.getNumberPending(null);
	}

	/**
	 * Gets the ids of the pending property changes.
	 *
	 * @return an array containing the ids of the pending property changes
	 */
	public int[] getPendingChanges() {
		return getPendingChanges(null);
	}

	/**
	 * Gets the ids of the pending property changes by source.
	 *
	 * @param source The source (caller) whose changes to list
	 * @return an array containing the ids of the pending property changes belonging to the source
	 */
	public int[] getPendingChanges(Object source) {
		return pendingProperties.getPending(source);
	}

	/**
	 * Gets the value of a property based upon its id.
	 * <p>
	 * If the property value is pending application to the control it will be returned, otherwise the control's current value
	 * will be returned.
	 * </p>
	 *
	 * @param id the id of the property whose value to get
	 * @return the value of the property or null if the id is not supported
	 */
	public Object getPropertyValue(int id) {

		// A queued value wins over the control's current one, so callers see what will take effect
		// after applyPropertyChanges.
		if (pendingProperties != null && pendingProperties.isPending(id))
			return pendingProperties.getValueById(id);

		Object rc = null;
		switch (id) {

			case 0:
				rc = new ColorScheme(this.style);
				break;

			case 804:
				rc = new Double(getZoomScale());
				break;

			case 53:
				// The ramp is only reported while a node colour role is assigned.
				if (isNodeRoleSet(RoleInterface.ROLE_NODE_COLOR))
					rc = this.colorRamp;
				else
					rc = null;
				break;

			case 23:
				rc = currentLegend;
				break;

			case 24:
			case 25:
				// Ids 24 and 25 both report the current legend as a one-element array.
				if (currentLegend != null)
					rc = new Object[]{currentLegend};
				else
					rc = null;
				break;

			case 433: // Vector of LegendEntry objects
				rc = this.getLegendEntries(currentLegend);
				break;

			case 434:
				if (nodeGroupRole.toString().equalsIgnoreCase(currentLegend))
					rc = roleManager.getVariable(nodeGroupRole, 0);
				else
					rc = null;
				break;

			case 441:
				rc = Boolean.FALSE;
				break;

			case 426:
				rc = this.getLegendTitle(currentLegend);
				break;

			case 19001:
				rc = styleElement;
				break;

			default:
				rc = null;
				break;
		}
		return rc;
	}

	public boolean hasUserSetValue(int id) {
		return userSetProperties.get(id);
	}

	/**
	 * Determines whether a property has pending changes
	 *
	 * @param id the id of the property to query for pending changes
	 * @return true if the property has a pending changes, false otherwise
	 */
	public boolean isPropertyPending(int id) {
		return pendingProperties.isPending(id);
	}

	/**
	 * Determines whether a property is supported by this control.
	 *
	 * @param id the id of the property
	 * @return true if the property is supported, false otherwise
	 */
	public boolean isPropertySupported(int id) {
		for (int i = 0; i < supportedProperties.length; i++) {
			if (supportedProperties[i] == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the value of a property.
	 *
	 * @param id    the id of the property whose value to change
	 * @param value the new value of the property
	 * @return true if the new value was accepted, false otherwise
	 */
	public boolean setPropertyValue(int id, Object value) {

		// A legend name matching the node group role is applied at once rather than queued. The
		// match ignores case, and the role's own spelling is stored. Any other value for id 23
		// falls through to the pending list.
		if (id == 23 && value != null) {
			String leg = value.toString();
			if (nodeGroupRole.toString().equalsIgnoreCase(leg)) {
				currentLegend = nodeGroupRole.toString();
				return true;
			}
		}

		if (isPropertySupported(id)) {
			return pendingProperties.store(id, value);
		}
		return false;
	}

	private JDialog customZoomdlg = null;

	private void createCustomZoomDialog() {
		if (customZoomdlg == null) customZoomdlg = new CustomZoomDialog(this);
	}

	public void updateView() {
		// Invalidating the back buffer forces a full repaint at the new zoom or fit setting.
		backBufferValid = false;
		zoomValueSelected = true;
		updateView(false, true);
		repaint();
	}

	public void actionPerformed(ActionEvent e) {

		String command = e.getActionCommand();

		// This test is outside the else-if chain below. After a reset, the remaining commands are
		// still compared, though none of them match.
		if (command.equals("NLD_RESET_ROOT"))
			reset();

		if (command.equals("ACTION_MODE_PAN")) {
			setActionMode(4);
		} else if (command.equals("ACTION_MODE_SELECT")) {
			setActionMode(6);
		} else if (command.equals("ACTION_MODE_ZOOM")) {
			setActionMode(3);
			zoomValueSelected = false;
		} else if (command.equals("CUSTOM_ZOOM")) {
			zoomValueSelected = true;
			createCustomZoomDialog();
			customZoomdlg.setLocation(popUpLoc);
			customZoomdlg.setVisible(true);
		} else if (command.equals("FIT_TO_PAGE")) {
			setZoomFitType(0);
			updateView();
		} else if (command.equals("FIT_TO_WIDTH")) {
			setZoomFitType(1);
			updateView();
		} else if (command.equals("FIT_TO_HEIGHT")) {
			setZoomFitType(2);
			updateView();
		} else if (command.equals("ZOOM_10PERCENT")) {
			setZoomScale(0.1);
			updateView();
		} else if (command.equals("ZOOM_25PERCENT")) {
			setZoomScale(0.25);
			updateView();
		} else if (command.equals("ZOOM_50PERCENT")) {
			setZoomScale(0.5);
			updateView();
		} else if (command.equals("ZOOM_100PERCENT")) {
			setZoomScale(1.0);
			updateView();
		} else if (command.equals("ZOOM_125PERCENT")) {
			setZoomScale(1.25);
			updateView();
		} else if (command.equals("ZOOM_150PERCENT")) {
			setZoomScale(1.5);
			updateView();
		} else if (command.equals("ZOOM_200PERCENT")) {
			setZoomScale(2.0);
			updateView();
		} else if (command.equals("ZOOM_400PERCENT")) {
			setZoomScale(4.0);
			updateView();
		} else if (command.equalsIgnoreCase("NLD_SHOW_ALL_NODES")) {
			showAllNodes();
		} else if (command.equalsIgnoreCase("TREE_LAYOUT_VERTICAL")) {
			setTreeLayout(1);
		} else if (command.equalsIgnoreCase("TREE_LAYOUT_HORIZONTAL")) {
			setTreeLayout(2);
		} else if (command.equalsIgnoreCase("TREE_LAYOUT_STACKED_LEAVES")) {
			setTreeLayout(3);
		} else if (command.equalsIgnoreCase("TREE_LAYOUT_LIST_VIEW")) {
			setTreeLayout(6);
		} else if (command.equalsIgnoreCase("TREE_LAYOUT_LENS_FULL_TREE")) {
			setTreeLayout(4);
		} else if (command.equalsIgnoreCase("TREE_LAYOUT_LENS_SUB_TREE")) {
			setTreeLayout(5);
		} else if (command.equalsIgnoreCase("NLD_SET_ROOT")) {
			setViewRoot(getNodeId(mouseContext), true);
		} else if (command.equalsIgnoreCase("NLD_LAST_ROOT")) {
			lastRoot(true);
		} else if (command.equalsIgnoreCase("FIND") || command.equals("CTRL-F")) {
			find();
		} else if (command.equals("CTRL-E")) {
			int nodeIndex = getNodeIndex(focusNodeId);
			if (focusNodeId != null) {
				// setNodeCollapsed is used as a toggle. CTRL-E only expands a collapsed node that
				// has children, and CTRL-C below only collapses an expanded one.
				if (isCollapsed(nodeIndex) && (getNumberOfChildren(nodeIndex) > 0))
					setNodeCollapsed(nodeIndex);
			}

		} else if (command.equals("CTRL-C")) {
			int nodeIndex = getNodeIndex(focusNodeId);
			if (focusNodeId != null) {
				if (!isCollapsed(nodeIndex) && (getNumberOfChildren(nodeIndex) > 0))
					setNodeCollapsed(nodeIndex);
			}
		} else if (command.equals("RIGHT-ARROW")) {
			Object nodeId = null;
			if (treeLayout == 1 ||
					treeLayout == 4 ||
					treeLayout == 5) {
				nodeId = getRightRelative(focusNodeId, true, false);
			} else if (treeLayout == 3) {
				if (!isNodeOnStack(focusNodeId))
					nodeId = getRightRelative(focusNodeId, true, false);
			} else if (treeLayout == 6) {
				if (!isLabelOnStack(focusNodeId))
					nodeId = getRightRelative(focusNodeId, true, false);
			} else if (treeLayout == 2) {
				int nodeIndex = getNodeIndex(focusNodeId);
				if (isCollapsed(nodeIndex))
					setCollapsed(nodeIndex, false);
				else
					nodeId = getFirstChild(focusNodeId);
			}

			if (nodeId != null)
				setFocusNode(nodeId);

		} else if (command.equals("LEFT-ARROW")) {
			Object nodeId = null;
			if (treeLayout == 1 ||
					treeLayout == 4 ||
					treeLayout == 5) {
				nodeId = getLeftRelative(focusNodeId, true, false);
			} else if (treeLayout == 3) {
				if (!isNodeOnStack(focusNodeId))
					nodeId = getLeftRelative(focusNodeId, true, false);
			} else if (treeLayout == 6) {
				if (!isLabelOnStack(focusNodeId))
					nodeId = getLeftRelative(focusNodeId, true, false);
			} else if (treeLayout == 2) {
				int nodeIndex = getNodeIndex(focusNodeId);
				ArrayList al = getChildren(focusNodeId);
				// In the horizontal layout, left arrow collapses an expanded node first. A
				// collapsed node or a leaf moves to its parent, but from the root focus stays put.
				if (al != null && al.size() > 0) {
					if (!isCollapsed(nodeIndex))
						setCollapsed(nodeIndex, true);
					else
						if (!areEqual(focusNodeId, rootNodeId))
							nodeId = getParentNodeId(focusNodeId);

				} else
					nodeId = getParentNodeId(focusNodeId);
			}
			if (nodeId != null)
				setFocusNode(nodeId);

		} else if (command.equals("UP-ARROW")) {
			Object nodeId = null;
			// The root has no parent, so up arrow does nothing there or when no node has focus.
			if (focusNodeId == null || focusNodeId.equals(rootNodeId))
				return;
			if (treeLayout == 1 ||
					treeLayout == 4 ||
					treeLayout == 5) {
				nodeId = getParentNodeId(focusNodeId);
			} else if (treeLayout == 3) {
				// In the stacked layouts, up arrow walks back along the stack to its first member
				// and only then moves to the parent.
				if (focusNodeId == getFirstChild(getParentNodeId(focusNodeId)) || !isNodeOnStack(focusNodeId))
					nodeId = getParentNodeId(focusNodeId);
				else
					nodeId = getLeftRelative(focusNodeId, true, false);
			} else if (treeLayout == 6) {
				if (focusNodeId == getFirstChild(getParentNodeId(focusNodeId)) || !isLabelOnStack(focusNodeId))
					nodeId = getParentNodeId(focusNodeId);
				else
					nodeId = getLeftRelative(focusNodeId, true, false);
			} else if (treeLayout == 2) {
				nodeId = getUpRelative(focusNodeId);
			}

			if (nodeId != null)
				setFocusNode(nodeId);

		} else if (command.equals("DOWN-ARROW")) {
			Object nodeId = null;
			if (focusNodeId == null)
				return;
			ArrayList children = getChildren(focusNodeId);
			if (isCollapsed(getNodeIndex(focusNodeId)) || children == null || children.size() == 0) {

				// This check is separate from the if/else below, so for layout 3 only a stacked
				// node that is not the last child moves right. An expanded node with children
				// always moves to its first child instead.
				if ((treeLayout == 3) && (isNodeOnStack(focusNodeId)))
					if (focusNodeId != getLastChild(getParentNodeId(focusNodeId)))
						nodeId = getRightRelative(focusNodeId, true, false);

				if (treeLayout == 6) {
					if (isLabelOnStack(focusNodeId))
						if (focusNodeId != getLastChild(getParentNodeId(focusNodeId)))
							nodeId = getRightRelative(focusNodeId, true, false);
				} else if (treeLayout == 2) {
					nodeId = getDownRelative(focusNodeId);
				}
			} else {
				nodeId = getFirstChild(focusNodeId);
			}

			if (nodeId != null)
				setFocusNode(nodeId);
		} else if (command.equals("CTRL-S")) {
			int nodeIndex = getNodeIndex(focusNodeId);
			// The selection is cleared even when the focus node's index is out of range, which
			// leaves nothing selected.
			nodeDataFilter.unselectAll();
			if (nodeIndex >= 0 && nodeIndex < nodeDataFilter.getNumberObservations(-1)) {
				nodeDataFilter.setSelected(nodeIndex, true);
				this.repaint();
			}
		}
	}

	protected boolean doubleClicked = false;

	public void mousePressed(int mx, int my, boolean popupTrigger, int mClickCount, int modifier) {
		if (popupTrigger) {
			// The node under the cursor is picked before the popup appears, so popup commands such
			// as NLD_SET_ROOT act on that node.
			mouseContext = pick(mx, my);
			showPopupMenu(mx, my);
			return;
		}
		mouseDownX = mx;
		mouseDownY = my;
		// A double click only centres a node in the two lens layouts (4 and 5). In other layouts
		// it falls through to the action mode like a single press.
		if (mClickCount > 1 && (treeLayout == 5 || treeLayout == 4)) {
			// center node and set focus
			mouseContext = pick(mx, my);
			Object nId = getNodeId(mouseContext);
			if (nId != null) {
				centerNode(nId, true);
				setFocusNode(nId);
			}
			doubleClicked = true;
			return;
		} else {
			doubleClicked = false;
		}
		// Mouse event types: 1 pressed, 2 released, 3 dragged
		switch (actionMode) {
			case 3:
				zoom(1, mx, my);
				break;
			case 4:
				pan(1, mx, my);
				break;
			default:
				select(1, mx, my, modifier);
				break;
		}
	}

	public void mouseReleased(int mx, int my, boolean popupTrigger, int mClickCount, int modifier) {
		if (popupTrigger) {
			mouseContext = pick(mx, my);
			showPopupMenu(mx, my);
			return;
		}
		// The press half of a double click in a lens layout already centred and focused the node.
		// The matching release must not also zoom, pan or select.
		if (doubleClicked) return;
		// A release within 2 pixels of the press on both axes counts as a click, not a drag. Only
		// then is a handle under the cursor checked.
		if (Math.abs(mouseDownX - mx) < 3 && Math.abs(mouseDownY - my) < 3) {
			// If we have clicked on a handle, then the handle expands/contracts nodes
			int handle = getHandleAt(mx, my);

			// A node reported as having children, but with no child list loaded yet, asks for a
			// drill-down instead of toggling its collapsed state.
			if (hasChildren(handle) && getChildren(getNodeId(handle)) == null) {
				fireDrillDownEvent(handle, true);
				return;
			} else if (nodeDataFilter != null && handle >= 0 && handle < nodeDataFilter.getNumberObservations(-1)) {
				setNodeCollapsed(handle);
				return;
			}
		}

		switch (actionMode) {
			case 3:
				zoom(2, mx, my);
				break;
			case 4:
				pan(2, mx, my);
				break;
			default:
				select(2, mx, my, modifier);
				break;
		}
	}

	public void mouseDragged(int mx, int my, int modifier) {
		switch (actionMode) {
			case 3:
				zoom(3, mx, my);
				break;
			case 4:
				pan(3, mx, my);
				break;
			default:
				select(3, mx, my, modifier);
				break;
		}
	}

	public void mouseMoved(int mx, int my, int modifier) {
		// Ignored
	}

	protected String lastSearchString = null;
	protected int lastSearchType = 0;
	protected boolean lastMatchCase = false;
	protected LinkedHashMap previousFound = new LinkedHashMap();

	protected void find() {
		// The find dialog is created once and reused. Later calls only show it again.
		if (findDialog == null) {
			findDialog = createFindDialog();
		}
		findDialog.setVisible(true);
	}

	protected javax.swing.JDialog createFindDialog() {

		// The owning Frame is found by walking up the container tree and is cached. If there is
		// none, the dialog is created with a null owner, which Swing accepts.
		if (parentFrame == null) {
			Container con = getParent();
			while (con != null && !(con instanceof Frame)) {
				con = con.getParent();
			}
			parentFrame = (Frame) con;
		}
		JDialog d = new JDialog(parentFrame);
		Container c = d.getContentPane();
		FindPanel fp = new FindPanel(this, d);
		d.setSize(fp.getWidth(), fp.getHeight() + 30);
		c.setLayout(new java.awt.BorderLayout());
		c.add(fp);
		return d;
	}

	/**
	 * Each repeated search with the same string, type and case flag adds its hit to previousFound.
	 * Changing any of the three clears that memory, so the next search starts over. A search type
	 * other than 1 or 2 finds nothing.
	 */
	public void find(int searchType, String searchString, boolean matchCase) {

		boolean sameSearchString = (lastSearchString != null) && (lastSearchString.equals(searchString));
		boolean sameSearchType = (lastSearchType == searchType);
		boolean sameMatchCase = (lastMatchCase == matchCase);

		if (!sameSearchString || !sameSearchType || !sameMatchCase)
			previousFound.clear();

		Object foundNode = null;
		// Search types: 1 breadth first, 2 depth first
		switch (searchType) {
			case 1:
				foundNode = breadthFirstSearch(searchString, matchCase);
				break;
			case 2:
				foundNode = depthFirstSearch(searchString, matchCase);
				break;
		}


		if (foundNode != null) {
			centerNode(foundNode, false);
			previousFound.put(foundNode, foundNode);
			lastSearchString = searchString;
			lastSearchType = searchType;
			lastMatchCase = matchCase;
			setFocusNode(foundNode);
		} else {
			// Entire tree has been searched, time to clear out
			// previous found items and start over
			if (previousFound.size() > 0) {
				previousFound.clear();
				find(searchType, searchString, matchCase);
			}
		}
		updateView(false, false);
	}
}
