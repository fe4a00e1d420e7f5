/*
 * Swing panel that shows each registered overlay property source as a top-level tree node, with
 * that overlay's charts as its children, and lets the user reorder, delete and configure those
 * charts. initFromSource rebuilds the tree from each PropertyInterface's OVERLAY_CHART_LIST
 * whenever a listener is added or removed, the panel's visibility is set, or a chart is deleted.
 * Selecting a chart node resolves it to a live layer through the overlay's OVERLAY_LAYER_INTERFACE
 * and stores it in selectedChart, which the checkbox and properties actions then work on.
 * Reordering only changes the tree model; applyChanges writes the tree's chart order back into
 * each overlay before handing off to PropertyUtils. The handleSelection flag keeps valueChanged
 * out of the way while button handlers edit the tree themselves.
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

import com.ralnoro.graphics.silk.interfaces.OverlayPropertyInterface;
/**
 * Panel of controls used to manipulate the charts overlayed onto another chart.
 * 
 */
public class ClassicOverlayPanel extends JPanel implements TabPanelInterface,
		ActionListener, TreeSelectionListener {

	private static final long serialVersionUID = 5082375288972570453L;

	/**
	 * Bundle read by every label lookup below, each of which also passes a default text.
	 */
	private ResourceBundle rb = ResourceLoader
			.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS"); //$NON-NLS-1$

	/**
	 * PropertyInterface instances, one per overlay, in the same order as the children of the tree
	 * root; applyChanges matches them by index, and element 0 is also used as the source of the
	 * layer component by repaint and the properties dialog.
	 */
	private Vector propertyListeners = new Vector();

	/** The tree of overlays and their charts */
	private JTree tree = new JTree();

	private JCheckBox selectable = null;
	private JButton propertiesButton = null;

	/**
	 * Layer resolved for the most recently selected chart node by valueChanged; null when the
	 * node's user object matched no layer.
	 */
	private LayerInterface selectedChart = null;
	/**
	 * Caches the chart tab per layer so repeated Properties clicks reuse one tab instead of
	 * calling getChartTab again.
	 */
	private Hashtable tabs = new Hashtable();

	private JButton up = null;
	private JButton down = null;
	private JButton delete = null;
	private JCheckBox x2, y2;

	/** The root node for the overlay tree */
	private DefaultMutableTreeNode treeRoot = new DefaultMutableTreeNode();

	/**
	 * Set to false while up, down and delete rearrange the tree, so the selection events those
	 * model edits cause skip valueChanged's enabling logic.
	 */
	private boolean handleSelection = true;

	/**
	 * Default constructor
	 */
	public ClassicOverlayPanel() {
		// initGUI has to run first because it creates the controls that the registrations below
		// attach to; without it each addActionListener would hit a null field.
		this.initGUI();
		// Single selection lets actionPerformed treat getSelectionPath as the one chart to act on.
		this.tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.tree.getSelectionModel().addTreeSelectionListener(this);
		selectable.addActionListener(this);
		propertiesButton.addActionListener(this);
		up.addActionListener(this);
		down.addActionListener(this);
		delete.addActionListener(this);
		x2.addActionListener(this);
		y2.addActionListener(this);
	}

	private void initGUI() {
		selectable = new JCheckBox(ResourceLoader.getResourceString(rb,
				"ClassicOverlayPanel.Selectable.txt", "Selectable")); //$NON-NLS-1$ //$NON-NLS-2$
		propertiesButton = new JButton(ResourceLoader.getResourceString(rb,
				"ClassicOverlayPanel.Properties.txt", "Properties...")); //$NON-NLS-1$ //$NON-NLS-2$
		x2 = new JCheckBox(ResourceLoader.getResourceString(rb,
				"ClassicOverlayPanel.UseX2.txt", "Use x2 Axis")); //$NON-NLS-1$ //$NON-NLS-2$
		y2 = new JCheckBox(ResourceLoader.getResourceString(rb,
				"ClassicOverlayPanel.UseY2.txt", "Use y2 Axis")); //$NON-NLS-1$ //$NON-NLS-2$

		// The icon buttons start disabled and are enabled only once a chart node is selected.
		up = new JButton(null, new ImageIcon(ResourceLoader.getImage(this,
				"/icons/ascendingIcon.gif"))); //$NON-NLS-1$
		up.setPreferredSize(new Dimension(30, 20));
		up.setEnabled(false);
		down = new JButton(null, new ImageIcon(ResourceLoader.getImage(this,
				"/icons/descendingIcon.gif"))); //$NON-NLS-1$
		down.setPreferredSize(new Dimension(30, 20));
		down.setEnabled(false);
		delete = new JButton(null, new ImageIcon(ResourceLoader.getImage(this,
				"/icons/delete2.gif"))); //$NON-NLS-1$
		delete.setPreferredSize(new Dimension(30, 20));
		delete.setEnabled(false);

		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// place the panel with the tree and the buttons
		JPanel p = new JPanel(new BorderLayout());
		p.add(BorderLayout.CENTER, new JScrollPane(this.tree));
		JPanel b = new JPanel();
		b.setLayout(new BoxLayout(b, BoxLayout.Y_AXIS));
		// Empty panels at both ends of the vertical box take up spare height around the buttons.
		b.add(new JPanel());
		b.add(up);
		// Blank 15-pixel-high labels act as spacers between the three buttons.
		JLabel junk = new JLabel();
		junk.setPreferredSize(new Dimension(30, 15));
		b.add(junk);
		b.add(down);
		junk = new JLabel();
		junk.setPreferredSize(new Dimension(30, 15));
		b.add(junk);
		b.add(delete);
		b.add(new JPanel());
		p.add(BorderLayout.EAST, b);
		this.add(p);

		selectable.setMinimumSize(new Dimension(300, 25));
		this.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.add(selectable);
		this.add(x2);
		this.add(y2);
		this.add(propertiesButton);
	}

	/**
	 * Starts by disabling the chart controls, then, when listeners exist, clears the tree and
	 * refills it from each listener's chart list before expanding every row.
	 */
	private void initFromSource() {
		selectable.setSelected(false);
		selectable.setEnabled(false);
		x2.setEnabled(false);
		y2.setEnabled(false);
		propertiesButton.setEnabled(false);

		// With no listeners the existing tree nodes are left in place; only the controls are
		// disabled.
		if (this.propertyListeners.size() == 0)
			return;

		Enumeration e = this.treeRoot.children();
		// Removes children one at a time through the model so the tree is told about each removal;
		// the loop ends when the root has none left.
		while (this.treeRoot.getChildCount() > 0) {
			((DefaultTreeModel) this.tree.getModel())
					.removeNodeFromParent((MutableTreeNode) this.treeRoot.getFirstChild());
		}

		for (int i = 0; i < this.propertyListeners.size(); ++i) {
			PropertyInterface p = (PropertyInterface) this.propertyListeners
					.elementAt(i);
			Object o = p.getPropertyValue(OverlayPropertyInterface.OVERLAY_CHART_LIST);

			DefaultMutableTreeNode root = new DefaultMutableTreeNode();
			// Overlay label is the chart list's own id when it is a ComponentInterface with a
			// non-null id; otherwise the localized "Overlay" plus the number of overlay nodes
			// already added, so a third overlay without an id is labelled "Overlay 2".
			if ((o instanceof ComponentInterface)
					&& ((ComponentInterface) o).getId() != null) {
				root
						.setUserObject(new OverlayTreeNodeObject(p,
								((ComponentInterface) o).getId()));
			} else {
				root
						.setUserObject(new OverlayTreeNodeObject(p,
								ResourceLoader.getResourceString(rb,
										"ClassicOverlayPanel.Overlay.txt", "Overlay") + " " + this.treeRoot.getChildCount())); //$NON-NLS-1$ //$NON-NLS-2$
			}
			this.treeRoot.add(root);

			// Each element of the chart list becomes a leaf whose user object is later passed to
			// getLayerById and written back by applyChanges.
			e = Extract.elements(o);
			while (e.hasMoreElements()) {
				Object chart = e.nextElement();
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(chart);
				root.add(node);
			}
		}

		// A new model on the same root, with the root hidden so overlays show as the top level.
		this.tree.setModel(new DefaultTreeModel(this.treeRoot));
		this.tree.setRootVisible(false);
		this.tree.expandPath(new TreePath(treeRoot));
		// getRowCount grows as rows expand, so this loop also reaches children of nodes opened in
		// earlier passes.
		for (int row = 0; row < this.tree.getRowCount(); row++) {
			this.tree.expandRow(row);
		}

		// enable/disable the up/down buttons
		TreePath selected = this.tree.getSelectionPath();
		if (selected == null) {
			up.setEnabled(false);
			down.setEnabled(false);
			delete.setEnabled(false);
		} else {

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) selected
					.getLastPathComponent();
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selected
					.getParentPath().getLastPathComponent();
			// Down needs a following sibling: with 3 children and index 1, 3 >= 3 enables it; at
			// index 2, 3 >= 4 does not.
			int index = parent.getIndex(node);
			down.setEnabled(parent.getChildCount() >= (index + 2));
			up.setEnabled(index >= 1);
			delete.setEnabled(true);
		}
	}

	/**
	 * @see com.ralnoro.graphics.silk.ui.TabPanelInterface#applyChanges()
	 */
	public boolean applyChanges() {
		// Relies on the i-th root child belonging to the i-th listener, which holds because
		// initFromSource adds one node per listener in list order.
		for (int i = 0; i < this.propertyListeners.size(); ++i) {
			PropertyInterface p = (PropertyInterface) this.propertyListeners
					.elementAt(i);
			// Get the root node for the overlay
			// Note: the root (hidden) of the tree should not have any siblings
			// and
			// children of the root should correspond 1-1 with PropertyInterface
			// instances
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree
					.getModel().getRoot()).getChildAt(i);
			// Chart user objects are collected in their current tree order, so moves made with up
			// and down take effect on the overlays only here.
			Object[] chartListData = new Object[node.getChildCount()];
			for (int j = 0; j < chartListData.length; j++) {
				chartListData[j] = ((DefaultMutableTreeNode) node.getChildAt(j))
						.getUserObject();
			}
			p.setPropertyValue(OverlayPropertyInterface.OVERLAY_CHART_LIST, chartListData);
		}
		return PropertyUtils.applyChanges(this.propertyListeners);
	}

	/**
	 * @see com.ralnoro.graphics.silk.ui.TabPanelInterface#cancelChanges()
	 */
	public boolean cancelChanges() {
		return PropertyUtils.cancelChanges(this.propertyListeners);
	}

	/**
	 * @see com.ralnoro.graphics.silk.ui.TabPanelInterface#addPropertyListener(com.ralnoro.graphics.silk.interfaces.PropertyInterface)
	 */
	public boolean addPropertyListener(PropertyInterface prop) {
		// Null and already registered listeners are rejected with false; an accepted one triggers
		// a full rebuild.
		if (prop != null && !this.propertyListeners.contains(prop)) {
			this.propertyListeners.addElement(prop);
			initFromSource();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Removes the supplied PropertyInterface from this panel's list of
	 * registered PropertyInterfaces
	 * 
	 * @param prop
	 *            The property listener to remove.
	 * @return True if the instance was removed successfully, otherwise false.
	 */
	public boolean removePropertyListener(PropertyInterface prop) {
		// Rebuilds even when prop was not registered; once the last listener is gone
		// initFromSource returns early, so the old nodes stay in the tree.
		boolean rc = this.propertyListeners.remove(prop);
		initFromSource();
		return rc;
	}

	/**
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	public void valueChanged(TreeSelectionEvent event) {
		// Ignored when nothing is registered or while a button handler is changing the tree.
		if (this.propertyListeners.size() == 0 || !this.handleSelection) {
			return;
		}

		// Path count 1 is the hidden root, 2 an overlay node and 3 a chart node; only chart nodes
		// can be deleted or configured.
		TreePath path = event.getPath();
		int length = path.getPathCount();
		delete.setEnabled(length == 3);

		if (length < 3) {
			// root selected or first level selected
			up.setEnabled(false);
			down.setEnabled(false);
			x2.setEnabled(false);
			y2.setEnabled(false);
			selectable.setEnabled(false);
			propertiesButton.setEnabled(false);
			return;
		}

		Object overlay = path.getPathComponent(1);
		Object chart = path.getPathComponent(2);

		if (overlay instanceof DefaultMutableTreeNode
				&& chart instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode ovr = (DefaultMutableTreeNode) overlay;
			DefaultMutableTreeNode chrt = (DefaultMutableTreeNode) chart;

			PropertyInterface p = (PropertyInterface) ((OverlayTreeNodeObject) ovr
					.getUserObject()).overlay;
			// The overlay's layer component is fetched so the chart node's user object can be
			// resolved to a live layer.
			Object o = p.getPropertyValue(OverlayPropertyInterface.OVERLAY_LAYER_INTERFACE);

			if (!(o instanceof OverlayComponent)) {
				return; // we shouldn't get here but just in case
			}

			OverlayComponent l = (OverlayComponent) o;

			// When no layer matches, up and down still follow the node's siblings, but the
			// checkboxes and properties button stay disabled.
			this.selectedChart = l.getLayerById(chrt.getUserObject());
			if (this.selectedChart != null) {
				this.selectable.setSelected(selectedChart.isSelectable());
			}

			// enable/disable the up/down buttons
			up.setEnabled(((DefaultMutableTreeNode) overlay)
					.getChildBefore(chrt) != null);
			down.setEnabled(((DefaultMutableTreeNode) overlay)
					.getChildAfter(chrt) != null);
			// enable selectable and properties button
			if (this.selectedChart == null) {
				x2.setEnabled(false);
				y2.setEnabled(false);
				selectable.setEnabled(false);
				propertiesButton.setEnabled(false);
				return;
			}
			// The action listeners are taken off while the checkboxes are set from the layer and
			// put back afterwards, so these updates are not handled as user edits.
			x2.removeActionListener(this);
			y2.removeActionListener(this);
			selectable.removeActionListener(this);
			x2.setEnabled(true);
			y2.setEnabled(true);
			selectable.setEnabled(true);
			propertiesButton.setEnabled(true);
			// x2 shows checked only for an X mapping of 3 and y2 only for a Y mapping of 4, the
			// values actionPerformed writes for checked boxes.
			x2.setSelected(selectedChart.getXAxisMapping() == 3);
			y2.setSelected(selectedChart.getYAxisMapping() == 4);
			selectable.setSelected(selectedChart.isSelectable());
			selectable.addActionListener(this);
			x2.addActionListener(this);
			y2.addActionListener(this);
		}
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		// The selectable flag goes to the layer at once rather than waiting for applyChanges.
		if (source == this.selectable && this.selectedChart != null) {
			this.selectedChart.setSelectable(this.selectable.isSelected());
		} else if (source == this.propertiesButton && this.selectedChart != null) {
			// launch the property editor for the selected object
			TabPanelInterface t = (TabPanelInterface) this.tabs
					.get(this.selectedChart);
			// Falls back to the layer's own tab when none is cached; a null tab is not cached, so
			// the next click asks again.
			if (t == null) {
				t = this.selectedChart.getChartTab();
				if (t != null) {
					this.tabs.put(this.selectedChart, t);
				}
			}
			// create a tabbed properties dialog
			// page 1 - chart tab
			Component c = this;
			if (this.selectedChart instanceof Component) {
				c = (Component) this.selectedChart;
			}
			PropertyInterface p = (PropertyInterface) this.propertyListeners
					.elementAt(0);
			Object o = p.getPropertyValue(OverlayPropertyInterface.OVERLAY_LAYER_INTERFACE);
			if (o instanceof Component) {
				c = (Component) o;
			}
			TabbedPropertiesDialog tpd = new TabbedPropertiesDialog(
					UIUtilities.getParentFrame(c), c, ResourceLoader
							.getResourceString(rb,
									"ClassicOverlayPanel.Properties.txt", "Properties")); //$NON-NLS-1$ //$NON-NLS-2$
			tpd
					.addTab(
							ResourceLoader
									.getResourceString(
											rb,
											"ClassicOverlayPanel.Properties.txt", "Properties"), t); //$NON-NLS-1$ //$NON-NLS-2$
			// Second tab, with an empty title, is built from the same listener list.
			tpd.addTab("", new InvisiblePanel(this.propertyListeners)); //$NON-NLS-1$
			tpd.setVisible(true);
		} else if (source == this.up) {
			// get the selected chart and its parent
			TreePath tp = this.tree.getSelectionPath();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp
					.getLastPathComponent();
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) tp
					.getParentPath().getLastPathComponent();
			int index = parent.getIndex(node);

			// The node is removed and reinserted one slot earlier; moving from index 1 to 0 also
			// disables up since nothing precedes it.
			this.handleSelection = false;

			// move it up one and set the selection and the buttons
			((DefaultTreeModel) this.tree.getModel()).removeNodeFromParent(node);
			((DefaultTreeModel) this.tree.getModel()).insertNodeInto(node,
					parent, index - 1);
			// The saved path still ends at the moved node, so reselecting it keeps that chart
			// selected.
			this.tree.setSelectionPath(tp);
			down.setEnabled(true);
			if (index == 1) {
				up.setEnabled(false);
			}

			this.handleSelection = true;
		} else if (source == this.down) {
			// get the selected chart and its parent
			TreePath tp = this.tree.getSelectionPath();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp
					.getLastPathComponent();
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) tp
					.getParentPath().getLastPathComponent();
			int index = parent.getIndex(node);

			this.handleSelection = false;

			// move it down one and set the selection and the buttons
			((DefaultTreeModel) this.tree.getModel()).removeNodeFromParent(node);
			((DefaultTreeModel) this.tree.getModel()).insertNodeInto(node,
					parent, index + 1);
			this.tree.setSelectionPath(tp);
			up.setEnabled(true);
			// After moving from index to index + 1 the node is last when the count equals index +
			// 2; with 4 children, moving from 2 to 3 disables down.
			if (parent.getChildCount() == (index + 2)) {
				down.setEnabled(false);
			}

			this.handleSelection = true;
		} else if (source == this.delete) {
			// get the selected chart and its parent
			TreePath tp = this.tree.getSelectionPath();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp
					.getLastPathComponent();
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) tp
					.getParentPath().getLastPathComponent();

			// The chart leaves the tree, the overlay is told through OVERLAY_DELETE_CHART, and
			// initFromSource then rebuilds every overlay from its chart list, replacing any
			// reordering not yet applied.
			this.handleSelection = false;

			// remove it and reset the selection display
			((DefaultTreeModel) this.tree.getModel()).removeNodeFromParent(node);

			((PropertyInterface) ((OverlayTreeNodeObject) parent.getUserObject()).overlay)
					.setPropertyValue(OverlayPropertyInterface.OVERLAY_DELETE_CHART, node.getUserObject());

			this.initFromSource();
			up.setEnabled(false);
			down.setEnabled(false);
			delete.setEnabled(false);

			this.handleSelection = true;
		} else if (source == this.x2 || source == this.y2) {
			// Checked x2 maps to 3, unchecked to 0; checked y2 to 4, unchecked to 1; both axes are
			// written whenever either box changes.
			int x = x2.isSelected() ? 3 : 0;
			int y = y2.isSelected() ? 4 : 1;

			// get the selected chart and its parent
			TreePath p = this.tree.getSelectionPath();
			int length = p.getPathCount();

			// Acts only with a chart node selected and an OverlayComponent behind its overlay,
			// though the new mappings go to selectedChart as set by valueChanged.
			if (length < 3) {
				return;
			}

			Object overlay = p.getPathComponent(1);
			Object chart = p.getPathComponent(2);

			if (!(overlay instanceof DefaultMutableTreeNode)
					|| !(chart instanceof DefaultMutableTreeNode)) {
				return;
			}

			DefaultMutableTreeNode ovr = (DefaultMutableTreeNode) overlay;
			PropertyInterface pi = (PropertyInterface) ((OverlayTreeNodeObject) ovr
					.getUserObject()).overlay;
			Object o = pi.getPropertyValue(OverlayPropertyInterface.OVERLAY_LAYER_INTERFACE);

			if (!(o instanceof OverlayComponent)) {
				return; // we shouldn't get here but just in case
			}

			this.selectedChart.setXAxisMapping(x);
			this.selectedChart.setYAxisMapping(y);
		}
	}

	/**
	 * Overridden from super
	 * 
	 * @see java.awt.Component#repaint()
	 */
	public void repaint() {
		// Also repaints the first overlay's layer component; the null test covers calls made
		// before this object's field initializers have run.
		super.repaint();
		if (this.propertyListeners == null || this.propertyListeners.isEmpty()) {
			return;
		}
		PropertyInterface p = (PropertyInterface) this.propertyListeners
				.elementAt(0);
		Object o = p.getPropertyValue(OverlayPropertyInterface.OVERLAY_LAYER_INTERFACE);
		if (o instanceof Component) {
			((Component) o).repaint();
		}
	}

	/**
	 * @see java.awt.Component#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		// The tree is rebuilt from the sources on every show or hide, dropping reordering that was
		// not applied.
		this.initFromSource();
		super.setVisible(visible);
	}
}
