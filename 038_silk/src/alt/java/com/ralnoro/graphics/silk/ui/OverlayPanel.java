/*
 * Shows each attached property source as a branch of a tree whose children are the layers read
 * from its property 15000, and lets the user reorder, delete and edit those layers. initFromSource
 * rebuilds the tree and resets the controls whenever the source list changes or the panel is
 * shown. valueChanged records the layer picked in the tree in selectedChart, and actionPerformed
 * acts on it. applyChanges writes the tree order back to each source before delegating the commit
 * to PropertyUtils.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.OverlayComponent;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class OverlayPanel
	extends JPanel
	implements TabPanelInterface, ActionListener, TreeSelectionListener {

	private ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
	/**
	 * Attached PropertyInterface sources, in the same order as the top-level tree branches that
	 * applyChanges matches them to by index.
	 */
	private Vector propertyListeners = new Vector();
	private JTree tree = new JTree();
	private JCheckBox selectable = null, x2 = null, y2 = null;
	private JButton propertiesButton = null;
	/**
	 * Layer resolved from the current tree selection by valueChanged; it stays null when the
	 * selection does not map to a layer, which blocks the selectable and properties actions.
	 */
	private LayerInterface selectedChart = null;
	/**
	 * Caches the chart tab returned by getChartTab for each layer, so reopening the dialog for the
	 * same layer reuses its panel.
	 */
	private Hashtable tabs = new Hashtable();
	private JButton up = null, down = null, delete = null;
	private DefaultMutableTreeNode treeRoot = new DefaultMutableTreeNode();
	/**
	 * Cleared while up, down and delete edit the model, so the selection events those edits fire
	 * do not run valueChanged and reset the buttons midway.
	 */
	private boolean handleSelection = true;

	/**
	 * Listeners are registered only after initGUI, because the checkboxes and buttons are created
	 * there and are null before it runs.
	 */
	public OverlayPanel() {
		initGUI();
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.getSelectionModel().addTreeSelectionListener(this);
		selectable.addActionListener(this);
		propertiesButton.addActionListener(this);
		up.addActionListener(this);
		down.addActionListener(this);
		delete.addActionListener(this);
		x2.addActionListener(this);
		y2.addActionListener(this);
	}

	/**
	 * Builds the tree with a column of icon buttons to its right, spaced by 15-pixel labels and
	 * padded by empty panels, then stacks the checkboxes and properties button below it; the move
	 * and delete buttons start disabled until a layer is selected.
	 */
	private void initGUI() {
		selectable = new JCheckBox(ResourceLoader.getResourceString(rb, "OverlayPanel.Selectable.txt", "Selectable"));
		propertiesButton = new JButton(ResourceLoader.getResourceString(rb, "OverlayPanel.Properties.txt", "Properties..."));
		x2 = new JCheckBox(ResourceLoader.getResourceString(rb, "OverlayPanel.UseX2.txt", "Use x2 Axis"));
		y2 = new JCheckBox(ResourceLoader.getResourceString(rb, "OverlayPanel.UseY2.txt", "Use y2 Axis"));

		up = new JButton(null, new ImageIcon(ResourceLoader.getImage(this, "/icons/ascendingIcon.gif")));
		up.setPreferredSize(new Dimension(30, 20));
		up.setEnabled(false);
		down = new JButton(null, new ImageIcon(ResourceLoader.getImage(this, "/icons/descendingIcon.gif")));
		down.setPreferredSize(new Dimension(30, 20));
		down.setEnabled(false);
		delete = new JButton(null, new ImageIcon(ResourceLoader.getImage(this, "/icons/delete2.gif")));
		delete.setPreferredSize(new Dimension(30, 20));
		delete.setEnabled(false);

		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		JPanel treePanel = new JPanel(new BorderLayout());
		treePanel.add(BorderLayout.CENTER, new JScrollPane(tree));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		buttonPanel.add(new JPanel());
		buttonPanel.add(up);
		JLabel l;
		buttonPanel.add(l = new JLabel());
		l.setPreferredSize(new Dimension(30, 15));
		buttonPanel.add(down);
		buttonPanel.add(l = new JLabel());
		l.setPreferredSize(new Dimension(30, 15));
		buttonPanel.add(delete);
		buttonPanel.add(new JPanel());
		treePanel.add(BorderLayout.EAST, buttonPanel);
		add(treePanel);
		selectable.setMinimumSize(new Dimension(300, 25));
		setAlignmentX(0.0f);
		add(selectable);
		add(x2);
		add(y2);
		add(propertiesButton);
	}

	/**
	 * Property controls are disabled first because no layer is selected after a rebuild; with no
	 * sources the method stops here and the existing tree nodes stay as they are.
	 */
	private void initFromSource() {
		selectable.setSelected(false);
		selectable.setEnabled(false);
		x2.setEnabled(false);
		y2.setEnabled(false);
		propertiesButton.setEnabled(false);
		if (propertyListeners.size() == 0)
			return;
		while (treeRoot.getChildCount() > 0)
			((DefaultTreeModel) tree.getModel()).removeNodeFromParent((MutableTreeNode) treeRoot.getChildAt(0));
		for (int i = 0; i < propertyListeners.size(); i++) {
			PropertyInterface pi = (PropertyInterface) propertyListeners.elementAt(i);
			// Each source's property 15000 supplies both the branch label, when it is a
			// ComponentInterface with an id, and the child elements listed by Extract.elements.
			Object o = pi.getPropertyValue(15000);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode();
			if ((o instanceof ComponentInterface) && (((ComponentInterface) o).getId() != null))
				node.setUserObject(new OverlayTreeNodeObject(pi, ((ComponentInterface) o).getId()));
			else
				node.setUserObject(new OverlayTreeNodeObject(pi, ResourceLoader.getResourceString(rb, "OverlayPanel.Overlay.txt", "Overlay") + " " + treeRoot.getChildCount()));
			treeRoot.add(node);
			Enumeration ee = Extract.elements(o);
			while (ee.hasMoreElements()) {
				Object listener = ee.nextElement();
				node.add(new DefaultMutableTreeNode(listener));
			}
		}
		tree.setModel(new DefaultTreeModel(treeRoot));
		tree.setRootVisible(false);
		tree.expandPath(new TreePath(treeRoot));
		// getRowCount grows as rows expand, so this loop also reaches rows that only became
		// visible through earlier expansions.
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			up.setEnabled(false);
			down.setEnabled(false);
			delete.setEnabled(false);
		} else {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) path.getParentPath().getLastPathComponent();
			int index = parent.getIndex(node);
			// Down is allowed when a sibling follows the node: with 3 children, index 1 gives 3 >=
			// 3 and is enabled, while index 2 gives 3 >= 4 and is not.
			down.setEnabled(parent.getChildCount() >= index + 2);
			up.setEnabled(index >= 1);
			delete.setEnabled(true);
		}
	}

	/**
	 * Branch i of the root is taken as belonging to source i, and its children's user objects are
	 * written back in their current display order as an array under property 15000.
	 */
	public boolean applyChanges() {
		for (int i = 0; i < propertyListeners.size(); i++) {
			PropertyInterface pi = (PropertyInterface) propertyListeners.elementAt(i);
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildAt(i);
			Object objs[] = new Object[parent.getChildCount()];
			for (int j = 0; j < objs.length; j++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent.getChildAt(j);
				objs[j] = node.getUserObject();
			}
			pi.setPropertyValue(15000, objs);
		}
		return PropertyUtils.applyChanges(propertyListeners);
	}

	public boolean cancelChanges() {
		return PropertyUtils.cancelChanges(propertyListeners);
	}

	/**
	 * Null or already attached sources return false and leave the tree untouched; otherwise the
	 * tree is rebuilt to include the new source.
	 */
	public boolean addPropertyListener(PropertyInterface payLoad) {
		if (payLoad != null) {
			if (!propertyListeners.contains(payLoad)) {
				propertyListeners.addElement(payLoad);
				initFromSource();
				return true;
			}
		}
		return false;
	}

	/**
	 * The tree is rebuilt even when the source was not attached, and the result of the Vector
	 * removal is returned.
	 */
	public boolean removePropertyListener(PropertyInterface payLoad) {
		boolean b = propertyListeners.remove(payLoad);
		initFromSource();
		return b;
	}

	/**
	 * With the root hidden, a layer row has a path of three nodes: root, source branch and layer;
	 * shorter paths mean a branch or nothing is selected, so every layer control is disabled.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		if ((propertyListeners.size() == 0) || !handleSelection)
			return;
		TreePath path = tree.getSelectionPath();
		int n = (path == null) ? 0 : path.getPathCount();
		delete.setEnabled(n == 3);
		if (n < 3) {
			up.setEnabled(false);
			down.setEnabled(false);
			x2.setEnabled(false);
			y2.setEnabled(false);
			selectable.setEnabled(false);
			propertiesButton.setEnabled(false);
			return;
		}
		Object o = path.getPathComponent(1);
		Object o2 = path.getPathComponent(2);
		if (!(o instanceof DefaultMutableTreeNode) || !(o2 instanceof DefaultMutableTreeNode))
			return;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) o, node = (DefaultMutableTreeNode) o2;
		OverlayTreeNodeObject otno = (OverlayTreeNodeObject) root.getUserObject();
		// The source's property 15001 must be an OverlayComponent for the layer to be looked up by
		// the node's user object; otherwise the controls keep their previous state.
		Object o3 = ((PropertyInterface) otno.overlay).getPropertyValue(15001);
		if (!(o3 instanceof OverlayComponent))
			return;
		OverlayComponent overlay = (OverlayComponent) o3;
		selectedChart = overlay.getLayerById(node.getUserObject());
		if (selectedChart != null)
			selectable.setSelected(selectedChart.isSelectable());
		up.setEnabled(root.getChildBefore(node) != null);
		down.setEnabled(root.getChildAfter(node) != null);
		if (selectedChart == null) {
			x2.setEnabled(false);
			y2.setEnabled(false);
			selectable.setEnabled(false);
			propertiesButton.setEnabled(false);
			return;
		}
		// The checkbox listeners are detached while the checkbox states are set from the chart
		// below and added back afterwards.
		x2.removeActionListener(this);
		y2.removeActionListener(this);
		selectable.removeActionListener(this);
		x2.setEnabled(true);
		y2.setEnabled(true);
		selectable.setEnabled(true);
		propertiesButton.setEnabled(true);
		// mappings 3 and 4 are the secondary x and y axes
		x2.setSelected(selectedChart.getXAxisMapping() == 3);
		y2.setSelected(selectedChart.getYAxisMapping() == 4);
		selectable.setSelected(selectedChart.isSelectable());
		selectable.addActionListener(this);
		x2.addActionListener(this);
		y2.addActionListener(this);
	}

	/**
	 * Dispatches on the event source; the selectable and properties branches need a selected
	 * layer, while the move and delete branches read the current tree selection.
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if ((src == selectable) && (selectedChart != null)) {
			selectedChart.setSelectable(selectable.isSelected());
		} else if ((src == propertiesButton) && (selectedChart != null)) {
			TabPanelInterface tabPanel = (TabPanelInterface) tabs.get(selectedChart);
			if (tabPanel == null) {
				tabPanel = selectedChart.getChartTab();
				if (tabPanel != null)
					tabs.put(selectedChart, tabPanel);
			}
			// The dialog owner begins as this panel, becomes the layer if it is a Component, and
			// is finally replaced by the first source's property 15001 value when that is a
			// Component.
			Component parent = this;
			if (selectedChart instanceof Component)
				parent = (Component) selectedChart;
			Object o = ((PropertyInterface) propertyListeners.elementAt(0)).getPropertyValue(15001);
			if (o instanceof Component)
				parent = (Component) o;
			TabbedPropertiesDialog dlg = new TabbedPropertiesDialog(UIUtilities.getParentFrame(parent),
								parent,
								ResourceLoader.getResourceString(rb,
										"OverlayPanel.Properties.txt",
										"Properties"));
			dlg.addTab(ResourceLoader.getResourceString(rb, "OverlayPanel.Properties.txt", "Properties"), tabPanel);
			// A second tab is added with an empty title holding an InvisiblePanel built from the
			// same source list.
			dlg.addTab("", new InvisiblePanel(propertyListeners));
			dlg.setVisible(true);
		} else if (src == up) {
			TreePath path = tree.getSelectionPath();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) path.getParentPath().getLastPathComponent();
			int index = parent.getIndex(node);
			handleSelection = false;
			((DefaultTreeModel) tree.getModel()).removeNodeFromParent(node);
			((DefaultTreeModel) tree.getModel()).insertNodeInto(node, parent, index - 1);
			// Reselecting the same path works because it refers to the same node objects, which
			// are now at their new position.
			tree.setSelectionPath(path);
			down.setEnabled(true);
			// After moving up, index 1 means the node is now first, so it cannot move further up.
			if (index == 1)
				up.setEnabled(false);
			handleSelection = true;
		} else if (src == down) {
			TreePath path = tree.getSelectionPath();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) path.getParentPath().getLastPathComponent();
			int index = parent.getIndex(node);
			handleSelection = false;
			((DefaultTreeModel) tree.getModel()).removeNodeFromParent(node);
			((DefaultTreeModel) tree.getModel()).insertNodeInto(node, parent, index + 1);
			tree.setSelectionPath(path);
			up.setEnabled(true);
			// The node now sits at index + 1, so a child count of index + 2 means it is last: with
			// 3 children, moving from 1 to 2 gives 3 == 3 and disables down.
			if (parent.getChildCount() == index + 2)
				down.setEnabled(false);
			handleSelection = true;
		} else if (src == delete) {
			TreePath path = tree.getSelectionPath();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) path.getParentPath().getLastPathComponent();
			parent.getIndex(node);
			handleSelection = false;
			((DefaultTreeModel) tree.getModel()).removeNodeFromParent(node);
			((PropertyInterface) ((OverlayTreeNodeObject) parent.getUserObject()).overlay).setPropertyValue(15002, node.getUserObject());
			initFromSource();
			up.setEnabled(false);
			down.setEnabled(false);
			delete.setEnabled(false);
			handleSelection = true;
		} else if ((src == x2) || (src == y2)) {
			// Unchecked boxes map the layer back to axis 0 for x and 1 for y.
			int x = x2.isSelected() ? 3 : 0;
			int y = y2.isSelected() ? 4 : 1;
			TreePath path = tree.getSelectionPath();
			if (path.getPathCount() < 3)
				return;
			Object o = path.getPathComponent(1);
			Object o2 = path.getPathComponent(2);
			if (!(o instanceof DefaultMutableTreeNode) || !(o2 instanceof DefaultMutableTreeNode))
				return;
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) o, node = (DefaultMutableTreeNode) o2;
			OverlayTreeNodeObject otno = (OverlayTreeNodeObject) root.getUserObject();
			Object o3 = ((PropertyInterface) otno.overlay).getPropertyValue(15001);
			if (!(o3 instanceof OverlayComponent))
				return;
			OverlayComponent oc = (OverlayComponent) o3;
			selectedChart.setXAxisMapping(x);
			selectedChart.setYAxisMapping(y);
		}
	}

	/**
	 * Also repaints the first source's property 15001 value when it is a Component, so that
	 * component redraws together with this panel.
	 */
	public void repaint() {
		super.repaint();
		if ((propertyListeners == null) || propertyListeners.isEmpty())
			return;
		Object o = ((PropertyInterface) propertyListeners.elementAt(0)).getPropertyValue(15001);
		if (o instanceof Component)
			((Component) o).repaint();
	}

	/**
	 * The tree and controls are rebuilt from the sources on every call, whether the panel is being
	 * shown or hidden.
	 */
	public void setVisible(boolean tf) {
		initFromSource();
		super.setVisible(tf);
	}
}
