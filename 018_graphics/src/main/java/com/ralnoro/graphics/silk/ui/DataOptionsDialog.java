/*
 * Modal dialog that lists charts in a tree and, for the selected chart or one of its data ids,
 * shows four tabs: Variables (role assignment), Where (filter), Sorting and Roles. Callers
 * register charts with addChart, which adds a chart node with one child for each data id that has
 * a data source, then rebuilds the tree model. Selecting a node runs populateTabbedPane, which
 * builds the tab contents when first needed and caches them in per-chart maps. Those maps are
 * keyed further by data id when the chart has data ids. Roles to lock and extra actions must be
 * registered with disableRoleReassignment and addAction before a chart's table is first built,
 * because they are read only at that point.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts as its own tree cell renderer so that chart nodes can show an id instead of the chart's
 * toString.
 */
public class DataOptionsDialog
  extends JDialog
  implements javax.swing.tree.TreeCellRenderer
{
  private static final long serialVersionUID = 4389559406128411280L;
  
  private JPanel jContentPane = null;
  private JPanel buttonPanel = null;
  private JPanel treePanel = null;
  private JTabbedPane jTabbedPane = null;
  private JPanel roleSelectionPanel = null;
  private JPanel wherePanel = null;
  private JPanel sortPanel = null;
  private JScrollPane jScrollPane = null;
  private JTree jTree = null;
  private JButton jButton = null;
  /**
   * Hidden root of the tree, with a null user object. Its children are chart nodes, and their
   * children are data-id nodes.
   */
  private DefaultMutableTreeNode treeRoot = new DefaultMutableTreeNode();
  private javax.swing.tree.DefaultTreeCellRenderer treeCellRenderer = new javax.swing.tree.DefaultTreeCellRenderer();
  /**
   * Maps a chart to a RoleSelectionTable, or to a Hashtable of data id to RoleSelectionTable when
   * the chart has data ids. wherePanels and roleSelectors use the same layout; populateTabbedPane
   * stores one SortPanel per chart in sortPanes.
   */
  private Hashtable roleSelectionTables = new Hashtable();
  private Hashtable wherePanels = new Hashtable();
  private Hashtable sortPanes = new Hashtable();
  private Hashtable roleSelectors = new Hashtable();
  private JPanel jPanel = null;
  private JCheckBox jCheckBox = null;
  private JSplitPane jSplitPane = null;
  /**
   * Cleared on the first setVisible(true), so the divider is adjusted only once.
   */
  private boolean firstTime = true;
  private JPanel roleSelectorPanel = null;
  /**
   * Loaded as a field initializer, so it is ready when initialize runs from the constructor after
   * super returns.
   */
  java.util.ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
  
  public DataOptionsDialog(Frame parent)
  {
    super(parent);
    // initialize builds the whole component tree, including jTree, so the other methods can use
    // the jTree field directly after construction.
    initialize();
  }
  
  public DataOptionsDialog(Dialog parent)
  {
    super(parent);
    initialize();
  }
  
  /**
   * Builds the dialog for the frame, then adds the single chart.
   */
  public DataOptionsDialog(RoleInterface chart, JComponent component, Frame frame) {
    this(frame);
    addChart(chart);
  }
  
  public void setVisible(boolean b)
  {
    // With a single chart that has no data-id nodes, the tree offers nothing to choose. The
    // divider is moved to 0 to hide the tree, and the last location of 150 lets the one-touch
    // arrow restore it.
    if ((b) && (firstTime)) {
      if (treeRoot.getChildCount() == 1) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeRoot.getChildAt(0);
        if ((node != null) && (node.getChildCount() == 0)) {
          getJSplitPane().setLastDividerLocation(150);
          getJSplitPane().setDividerLocation(0);
        }
      }
      firstTime = false;
    }
    
    // Selects the first leaf by following first children; the selection listener then fills the
    // tabs. With no charts the walk stops at the hidden root, whose null user object makes
    // populateTabbedPane return early.
    if (jTree.getSelectionCount() == 0) {
      TreeNode node = treeRoot;
      while (node.getChildCount() > 0) {
        node = node.getChildAt(0);
      }
      jTree.setSelectionPath(new javax.swing.tree.TreePath(((DefaultMutableTreeNode)node).getPath()));
    }
    
    // Ends any cell edit in progress so that its value is committed to the table before the dialog
    // is shown or hidden.
    if (getCurrentRoleSelectionTable() != null) {
      getCurrentRoleSelectionTable().stopEditing();
    }
    // The dialog is modal, so showing it blocks here until the OK button hides it.
    super.setVisible(b);
  }
  
  private void expandAll(JTree tree, boolean expand) {
    TreeNode root = (TreeNode)tree.getModel().getRoot();
    

    expandAll(tree, new javax.swing.tree.TreePath(root), expand);
  }
  
  /**
   * Recurses into every child before expanding or collapsing the parent path itself, so the whole
   * subtree ends in the requested state.
   */
  private void expandAll(JTree tree, javax.swing.tree.TreePath parent, boolean expand) {
    TreeNode node = (TreeNode)parent.getLastPathComponent();
    if (node.getChildCount() >= 0) {
      for (java.util.Enumeration e = node.children(); e.hasMoreElements();) {
        TreeNode n = (TreeNode)e.nextElement();
        javax.swing.tree.TreePath path = parent.pathByAddingChild(n);
        expandAll(tree, path, expand);
      }
    }
    

    if (expand) {
      tree.expandPath(parent);
    } else {
      tree.collapsePath(parent);
    }
  }
  

  public void addChart(RoleInterface chart)
  {
    // A null id array means the chart has a single set of tab panels not keyed by data id.
    Object[] dataids = chart.getDataIds();
    if (dataids == null) {
      treeRoot.add(new DefaultMutableTreeNode(chart));
      if (treeRoot.getChildCount() == 1) {
        jTree.setSelectionRow(0);
      }
    } else {
      DefaultMutableTreeNode chartNode = new DefaultMutableTreeNode(chart);
      // Only data ids with a data source get a node; an id whose source is null is left out of the
      // tree.
      for (int i = 0; i < dataids.length; i++) {
        if (chart.getDataSource(dataids[i]) != null) {
          chartNode.add(new DefaultMutableTreeNode(dataids[i]));
        }
      }
      treeRoot.add(chartNode);
      if (chartNode.getChildCount() >= 1) {
        // When this is the first chart, row 1 is its first data-id row, because the root is hidden
        // and row 0 is the chart node.
        jTree.setSelectionRow(1);
      }
    }
    // A fresh model over the same root makes the tree pick up nodes that were added without model
    // events; every path is then expanded.
    jTree.setModel(new javax.swing.tree.DefaultTreeModel(treeRoot));
    expandAll(jTree, true);
  }
  

  public void removeChart(RoleInterface chart)
  {
    for (int i = 0; i < treeRoot.getChildCount(); i++) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeRoot.getChildAt(i);
      // Charts are matched with equals. Only the first matching chart node is removed, together
      // with the chart's disabled-role lists; its cached tables, panels and actions stay in their
      // maps.
      if (node.getUserObject().equals(chart)) {
        treeRoot.remove(node);
        ((javax.swing.tree.DefaultTreeModel)jTree.getModel()).nodeStructureChanged(treeRoot);
        
        removeRoleReassignment(chart);
        return;
      }
    }
  }
  

  public void removeAllCharts()
  {
    // Removes from the last index down so that the remaining indices stay valid.
    for (int i = treeRoot.getChildCount() - 1; i >= 0; i--) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeRoot.getChildAt(i);
      treeRoot.remove(node);
    }
    ((javax.swing.tree.DefaultTreeModel)jTree.getModel()).nodeStructureChanged(treeRoot);
  }
  
  /**
   * Looks up the table shown for the current selection in roleSelectionTables. Returns null when
   * nothing is selected or no table has been built yet.
   */
  private RoleSelectionTable getCurrentRoleSelectionTable() {
    javax.swing.tree.TreePath path = jTree.getSelectionPath();
    if (path == null) return null;
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
    Object obj = node.getUserObject();
    
    RoleInterface ri = null;
    Object dataId = null;
    // A node that does not hold a chart is a data-id node, so its user object is the id itself.
    if (!(obj instanceof RoleInterface)) { dataId = obj;
    }
    // Walk up to the nearest chart ancestor. A data-id node yields its own id, while a chart node
    // falls back to the chart's first data id that has a data source, else its first data id.
    while ((!(obj instanceof RoleInterface)) && (node != null)) {
      node = (DefaultMutableTreeNode)node.getParent();
      if (node != null) {
        obj = node.getUserObject();
      }
    }
    
    if ((obj instanceof RoleInterface)) ri = (RoleInterface)obj;
    if ((dataId == null) && (ri != null) && (ri.getDataIds() != null)) {
      Object[] ids = ri.getDataIds();
      dataId = ids[0];
      for (int i = 1; (ri.getDataSource(dataId) == null) && (i < ids.length); i++) {
        if ((ids[i] != null) && (ri.getDataSource(ids[i]) != null)) dataId = ids[i];
      }
    }
    

    RoleSelectionTable rst = null;
    if ((obj instanceof RoleInterface)) {
      Object o = roleSelectionTables.get(obj);
      // Charts without data ids map straight to a table; other charts map to a Hashtable keyed by
      // data id.
      if ((o instanceof RoleSelectionTable)) rst = (RoleSelectionTable)o; else if (((o instanceof Hashtable)) && (dataId != null)) {
        Hashtable ht = (Hashtable)o;
        rst = (RoleSelectionTable)ht.get(dataId);
      }
    }
    return rst;
  }
  /**
   * Same walk as getCurrentRoleSelectionTable, except that a chart node falls back to its first
   * data id without checking for a data source.
   */
  private SortPanel getCurrentSortPanel() {
    javax.swing.tree.TreePath path = jTree.getSelectionPath();
    if (path == null) return null;
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
    Object obj = node.getUserObject();
    
    RoleInterface ri = null;
    Object dataId = null;
    if (!(obj instanceof RoleInterface)) { dataId = obj;
    }
    while ((!(obj instanceof RoleInterface)) && (node != null)) {
      node = (DefaultMutableTreeNode)node.getParent();
      if (node != null) {
        obj = node.getUserObject();
      }
    }
    
    if ((obj instanceof RoleInterface)) ri = (RoleInterface)obj;
    if ((dataId == null) && (ri != null) && (ri.getDataIds() != null)) {
      dataId = ri.getDataIds()[0];
    }
    

    SortPanel rst = null;
    if ((obj instanceof RoleInterface)) {
      Object o = sortPanes.get(obj);
      if ((o instanceof SortPanel)) rst = (SortPanel)o; else if (((o instanceof Hashtable)) && (dataId != null)) {
        Hashtable ht = (Hashtable)o;
        rst = (SortPanel)ht.get(dataId);
      }
    }
    return rst;
  }
  
  /**
   * Runs on each tree selection. It finds the chart and data id for the selected node, builds and
   * caches any missing tab contents, then swaps them into the four tab containers.
   */
  private void populateTabbedPane()
  {
    javax.swing.tree.TreePath path = jTree.getSelectionPath();
    if (path == null) { return;
    }
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
    
    RoleInterface ri = null;
    Object obj = node.getUserObject();
    Object dataId = null;
    // A data-id node takes its chart from the parent node. For a chart node, dataId stays null
    // until it is chosen below.
    if ((obj instanceof RoleInterface)) { ri = (RoleInterface)obj;
    } else {
      DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
      if ((parent != null) && ((parent.getUserObject() instanceof RoleInterface)))
        ri = (RoleInterface)parent.getUserObject();
      dataId = obj;
    }
    if (ri == null) {
      return;
    }
    
    // One SortPanel per chart, shared by all of its data ids.
    SortPanel sp = (SortPanel)sortPanes.get(ri);
    if (sp == null) {
      sp = new SortPanel(ri);
      sortPanes.put(ri, sp);
    }
    sortPanel.removeAll();
    sortPanel.add("Center", sp);
    // The Sorting tab is enabled only when the chart reports sortable roles.
    getJTabbedPane().setEnabledAt(getJTabbedPane().indexOfComponent(sortPanel), 
      ri.getSupportedSortableRoles() != null);
    
    Object[] dataIds = ri.getDataIds();
    // Example: for ids [a, b, c] where a and b have no data source and c has one, the loop picks
    // c. If none has a source, the next step falls back to a.
    if ((dataIds != null) && (dataId == null) && (ri.getDataSource(dataIds[0]) == null)) {
      for (int dataIdIdx = 0; dataIdIdx < dataIds.length; 
          dataIdIdx++) {
        if ((dataIds[dataIdIdx] != null) && (ri.getDataSource(dataIds[dataIdIdx]) != null)) {
          dataId = dataIds[dataIdIdx];
          break;
        }
      }
    }
    
    if ((dataIds != null) && (dataId == null)) {
      dataId = dataIds[0];
    }
    
    Object wp1 = wherePanels.get(ri);
    WherePanel wp = null;
    if ((wp1 instanceof WherePanel)) { wp = (WherePanel)wp1;
    } else if (((wp1 instanceof Hashtable)) && (dataId != null)) {
      wp = (WherePanel)((Hashtable)wp1).get(dataId);
    }
    // A new where panel gets the chart's filter for the data id when the chart is a
    // BaseComponentInterface, otherwise its data source, or the chart itself when it has no data
    // ids. init runs after setData.
    if (wp == null)
    {
      wp = new WherePanel();
      
      if (dataIds != null) {
        Hashtable h = null;
        Object o = wherePanels.get(ri);
        if ((o != null) && ((o instanceof Hashtable))) h = (Hashtable)o;
        if (h == null) {
          h = new Hashtable();
          wherePanels.put(ri, h);
        }
        if ((ri instanceof BaseComponentInterface)) {
          wp.setData(((BaseComponentInterface)ri).getFilter(dataId));
        } else {
          wp.setData(ri.getDataSource(dataId));
        }
        h.put(dataId, wp);
      } else {
        wp.setData(ri);
        wherePanels.put(ri, wp);
      }
      
      wp.init();
    }
    wherePanel.removeAll();
    wherePanel.add("Center", wp);
    
    Object rst1 = roleSelectionTables.get(ri);
    RoleSelectionTable rst = null;
    if ((rst1 instanceof RoleSelectionTable)) { rst = (RoleSelectionTable)rst1;
    } else if (((rst1 instanceof Hashtable)) && (dataId != null)) {
      rst = (RoleSelectionTable)((Hashtable)rst1).get(dataId);
    }
    if (rst == null) {
      rst = new RoleSelectionTable(ri, null);
      // The listener looks up the current table when the event fires instead of using rst, so it
      // acts on whichever table is selected at that moment.
      rst.addTableModelListener(new javax.swing.event.TableModelListener()
      {
        public void tableChanged(javax.swing.event.TableModelEvent e) {
          RoleSelectionTable rst = getCurrentRoleSelectionTable();
          if (rst != null) {
            updateMultipleCheckbox(rst.chart, rst);
            getJTabbedPane().setEnabledAt(getJTabbedPane().indexOfComponent(sortPanel), 
              rst.chart.getSupportedSortableRoles() != null);
          }
        }
        
      });
      if (dataIds != null) {
        Hashtable h = null;
        Object o = roleSelectionTables.get(ri);
        if ((o != null) && ((o instanceof Hashtable))) h = (Hashtable)o;
        if (h == null) {
          h = new Hashtable();
          roleSelectionTables.put(ri, h);
        }
        rst.setDataId(dataId);
        h.put(dataId, rst);
      } else {
        roleSelectionTables.put(ri, rst);
      }
      

      // Disabled roles and actions are read only here, when a table is first built; later
      // registrations for this chart and data id do not reach an existing table. A null dataId
      // reads the default key.
      Vector v = getDisabledReassignmentRoles(ri, dataId);
      if (v != null) {
        for (int i = 0; i < v.size(); i++) {
          rst.disableRoleReassignment(v.elementAt(i));
        }
      }
      rst.initControlPanel(getActions(ri, dataId));
    }
    
    // The flag is reset first; updateMultipleCheckbox then turns it back on if any role already
    // has more than one variable.
    rst.setAllowMultipleRoleAssignment(false);
    roleSelectionPanel.removeAll();
    // removeAll also dropped the checkbox panel, so it is added back each time.
    roleSelectionPanel.add("South", getJPanel());
    roleSelectionPanel.add("Center", rst);
    updateMultipleCheckbox(ri, rst);
    
    // Role selectors are cached with the same per-chart or per-chart-and-data-id layout as the
    // tables.
    Object rs1 = roleSelectors.get(ri);
    RoleSelector rs = null;
    if ((rs1 instanceof RoleSelector)) { rs = (RoleSelector)rs1;
    } else if (((rs1 instanceof Hashtable)) && (dataId != null)) {
      rs = (RoleSelector)((Hashtable)rs1).get(dataId);
    }
    if (rs == null) {
      rs = new RoleSelector(ri, null);
      if (dataIds != null) {
        Hashtable h = null;
        Object o = roleSelectors.get(ri);
        if ((o != null) && ((o instanceof Hashtable))) h = (Hashtable)o;
        if (h == null) {
          h = new Hashtable();
          roleSelectors.put(ri, h);
        }
        rs.setDataId(dataId);
        h.put(dataId, rs);
      } else {
        roleSelectors.put(ri, rs);
      }
    }
    roleSelectorPanel.removeAll();
    roleSelectorPanel.add("Center", rs);
  }
  


  /**
   * Sets the checkbox from the chart's state. Example: if the chart supports multiple assignments
   * and one role holds 2 variables, the box is checked and the table accepts multiple assignments.
   * If no role holds more than one, the box keeps its previous checked state.
   */
  private void updateMultipleCheckbox(RoleInterface ri, RoleSelectionTable rst)
  {
    if (!ri.supportsMultipleAssignments(null)) {
      getJCheckBox().setSelected(false);
      getJCheckBox().setEnabled(false);
    } else {
      getJCheckBox().setEnabled(true);
      Object[] roles = ri.getSupportedRoles(null, true);
      if (roles != null) {
        for (int i = 0; i < roles.length; i++) {
          Object vars = ri.getAllVariables(roles[i]);
          int num = com.ralnoro.graphics.silk.util.Extract.getNumberItems(vars, 
            com.ralnoro.graphics.silk.util.Extract.getSourceType(vars));
          if (num > 1) {
            getJCheckBox().setSelected(true);
            rst.setAllowMultipleRoleAssignment(true);
          }
        }
      }
    }
    
    // Runs last, so a chart that requires multiple assignments always ends with the box checked
    // and disabled, whatever the loop set.
    if (ri.requiresMultipleRoleAssignments()) {
      getJCheckBox().setEnabled(false);
      getJCheckBox().setSelected(true);
    } else if (ri.supportsMultipleAssignments(null)) {
      getJCheckBox().setEnabled(true);
    }
  }
  

  /**
   * Runs from the constructors after the field initializers, so rb and treeRoot are ready. The
   * title falls back to the given English text when the bundle lacks the key.
   */
  private void initialize()
  {
    setSize(775, 402);
    String title = ResourceLoader.getResourceString(rb, "DataOptionsDialog.Data_Options_Dialog.txt", "Data Options Dialog");
    setTitle(title);
    setModal(true);
    setContentPane(getJContentPane());
    UIUtilities.center(this, getOwner());
  }
  
  /**
   * Each lazy getter creates its component once and returns the cached one afterwards. Building
   * the content pane pulls in the split pane, tree and tabs.
   */
  private JPanel getJContentPane() {
    if (jContentPane == null) {
      jContentPane = new JPanel();
      jContentPane.setLayout(new BorderLayout());
      jContentPane.add(getButtonPanel(), "South");
      

      jContentPane.add(getJSplitPane(), "Center");
    }
    return jContentPane;
  }
  

  private JPanel getButtonPanel()
  {
    if (buttonPanel == null) {
      FlowLayout flowLayout = new FlowLayout();
      flowLayout.setAlignment(FlowLayout.RIGHT);
      buttonPanel = new JPanel();
      buttonPanel.setLayout(flowLayout);
      buttonPanel.add(getJButton(), null);
    }
    return buttonPanel;
  }
  

  private JPanel getTreePanel()
  {
    if (treePanel == null) {
      treePanel = new JPanel();
      treePanel.setLayout(new BorderLayout());
      treePanel.add(getJScrollPane(), "Center");
    }
    return treePanel;
  }
  

  private JTabbedPane getJTabbedPane()
  {
    if (jTabbedPane == null) {
      jTabbedPane = new JTabbedPane();
      jTabbedPane.setFont(TabbedPropertiesDialog.dialogFont);
      // Tabs are added in the order Variables, Where, Sorting, Roles; the listener below relies on
      // Sorting being at index 2.
      jTabbedPane.addTab(
        ResourceLoader.getResourceString(rb, "DataOptionsDialog.Variables.txt", "Variables"), 
        null, 
        getRoleSelectionPanel(), 
        null);
      jTabbedPane.addTab(ResourceLoader.getResourceString(rb, "DataOptionsDialog.Where.txt", "Where"), null, getWherePanel(), null);
      jTabbedPane.addTab(ResourceLoader.getResourceString(rb, "DataOptionsDialog.Sorting.txt", "Sorting"), null, getSortPanel(), null);
      jTabbedPane.addTab(ResourceLoader.getResourceString(rb, "DataOptionsDialog.Roles.txt", "Roles"), null, getRoleSelectorPanel(), null);
      jTabbedPane.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          if (jTabbedPane.getSelectedIndex() == 2) {
            // Shows the current chart's sort panel when the Sorting tab is selected.
            getCurrentSortPanel().setVisible(true);
          }
        }
      });
    }
    return jTabbedPane;
  }
  

  private JPanel getRoleSelectionPanel()
  {
    if (roleSelectionPanel == null) {
      roleSelectionPanel = new JPanel();
      roleSelectionPanel.setLayout(new java.awt.BorderLayout());
      roleSelectionPanel.add(getJPanel(), "South");
    }
    return roleSelectionPanel;
  }
  

  private JPanel getWherePanel()
  {
    if (wherePanel == null) {
      wherePanel = new JPanel();
      wherePanel.setLayout(new java.awt.BorderLayout());
    }
    return wherePanel;
  }
  

  private JPanel getSortPanel()
  {
    if (sortPanel == null) {
      sortPanel = new JPanel();
      sortPanel.setLayout(new java.awt.BorderLayout());
    }
    return sortPanel;
  }
  

  private JScrollPane getJScrollPane()
  {
    if (jScrollPane == null) {
      jScrollPane = new JScrollPane();
      // The preferred width matches the split pane's divider location of 150.
      jScrollPane.setPreferredSize(new Dimension(150, 300));
      jScrollPane.setViewportView(getJTree());
    }
    return jScrollPane;
  }
  

  private JTree getJTree()
  {
    if (jTree == null) {
      jTree = new JTree(treeRoot);
      jTree.setCellRenderer(this);
      // Single selection keeps exactly one current chart or data id for the tabs.
      jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      
      jTree.setShowsRootHandles(true);
      jTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener()
      {
        public void valueChanged(javax.swing.event.TreeSelectionEvent e)
        {
          // Fills the tabs for the new node, commits any cell edit, and revalidates because the
          // tab contents were swapped.
          populateTabbedPane();
          if (getCurrentRoleSelectionTable() != null) {
            getCurrentRoleSelectionTable().stopEditing();
          }
          invalidate();
          validate();
          repaint();
        }
        
      });
      // The root holds no chart, so it is hidden and its chart nodes show as top-level entries
      // with handles.
      jTree.setRootVisible(false);
    }
    return jTree;
  }
  

  private JButton getJButton()
  {
    if (jButton == null) {
      jButton = new JButton();
      jButton.setFont(TabbedPropertiesDialog.dialogFont);
      jButton.setText(ResourceLoader.getResourceString(rb, "DataOptionsDialog.OK.txt", "OK"));
      jButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // OK only hides the dialog, going through setVisible, which ends any cell edit first.
          setVisible(false);
        }
      });
    }
    return jButton;
  }
  
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    // Uses the default renderer for the look, then changes the text of BaseComponentInterface
    // nodes to their id, or to the class name from its last dot onward when the id is null. Other
    // nodes keep the default text.
    JLabel label = (JLabel)treeCellRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
    Object chart = node.getUserObject();
    
    if ((chart instanceof BaseComponentInterface)) {
      BaseComponentInterface bci = (BaseComponentInterface)chart;
      if (bci.getId() != null) label.setText(bci.getId().toString());
      else {
        label.setText(bci.getClass().getName().substring(bci.getClass().getName().lastIndexOf('.')));
      }
    }
    return label;
  }
  


  private JPanel getJPanel()
  {
    if (jPanel == null) {
      FlowLayout flowLayout1 = new FlowLayout();
      flowLayout1.setAlignment(FlowLayout.LEFT);
      jPanel = new JPanel();
      jPanel.setLayout(flowLayout1);
      jPanel.add(getJCheckBox(), null);
    }
    return jPanel;
  }
  

  private JCheckBox getJCheckBox()
  {
    if (jCheckBox == null) {
      jCheckBox = new JCheckBox();
      jCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
      jCheckBox.setText(ResourceLoader.getResourceString(rb, "DataOptionsDialog.Allow_multiple_role_assignments.txt", "Allow multiple role assignments"));
      jCheckBox.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Applies the checkbox state to the table for the current selection.
          getCurrentRoleSelectionTable().setAllowMultipleRoleAssignment(jCheckBox.isSelected());
        }
      });
    }
    return jCheckBox;
  }
  

  private JSplitPane getJSplitPane()
  {
    if (jSplitPane == null) {
      jSplitPane = new JSplitPane();
      jSplitPane.setOneTouchExpandable(true);
      jSplitPane.setDividerSize(7);
      // The divider starts at 150, the same value setVisible keeps as the last location when it
      // hides the tree.
      jSplitPane.setDividerLocation(150);
      jSplitPane.setLeftComponent(getTreePanel());
      jSplitPane.setRightComponent(getJTabbedPane());
    }
    return jSplitPane;
  }
  

  private JPanel getRoleSelectorPanel()
  {
    if (roleSelectorPanel == null) {
      roleSelectorPanel = new JPanel();
      roleSelectorPanel.setLayout(new BorderLayout());
    }
    return roleSelectorPanel;
  }
  

  /**
   * Maps a chart to a Hashtable of data id to a Vector of roles whose reassignment is disabled.
   */
  private Hashtable disableReassignmentRoles = new Hashtable();
  /**
   * Key for entries registered with a null data id, because Hashtable rejects null keys; the
   * methods below use the same literal.
   */
  private final String defaultDataID = "__DEFAULT_DATA_ID__";
  
  /**
   * Must be called before the chart and data id are first selected, since populateTabbedPane reads
   * the list only when it builds the table. A role given twice is stored once.
   */
  public void disableRoleReassignment(RoleInterface ri, Object dataId, Object role)
  {
    Object o = disableReassignmentRoles.get(ri);
    Hashtable h = null;
    if ((o instanceof Hashtable)) {
      h = (Hashtable)o;
    } else {
      h = new Hashtable();
      disableReassignmentRoles.put(ri, h);
    }
    Object id = dataId == null ? "__DEFAULT_DATA_ID__" : dataId;
    o = h.get(id);
    Vector v = null;
    if ((o instanceof Vector)) v = (Vector)o; else {
      v = new Vector();
      h.put(id, v);
    }
    if (!v.contains(role)) { v.add(role);
    }
  }
  
  /**
   * Returns null when nothing was registered for the chart and data id.
   */
  private Vector getDisabledReassignmentRoles(RoleInterface ri, Object dataId) {
    if (ri == null) return null;
    Object o = disableReassignmentRoles.get(ri);
    if ((o instanceof Hashtable)) {
      Object id = dataId == null ? "__DEFAULT_DATA_ID__" : dataId;
      Object o2 = ((Hashtable)o).get(id);
      if ((o2 instanceof Vector)) return (Vector)o2;
    }
    return null;
  }
  
  private void removeRoleReassignment(RoleInterface ri) {
    disableReassignmentRoles.remove(ri);
  }
  
  /**
   * Maps a chart to a Hashtable of data id to a Vector of actions handed to the table's control
   * panel.
   */
  private Hashtable actions = new Hashtable();
  
  /**
   * Null actions are ignored and duplicates are stored once. As with disabled roles, actions take
   * effect only if added before the table for this chart and data id is built.
   */
  public void addAction(RoleInterface ri, Object dataId, javax.swing.AbstractAction action)
  {
    if (action == null) { return;
    }
    Object o = actions.get(ri);
    Hashtable h = null;
    if ((o instanceof Hashtable)) {
      h = (Hashtable)o;
    } else {
      h = new Hashtable();
      actions.put(ri, h);
    }
    Object id = dataId == null ? "__DEFAULT_DATA_ID__" : dataId;
    o = h.get(id);
    Vector v = null;
    if ((o instanceof Vector)) v = (Vector)o; else {
      v = new Vector();
      h.put(id, v);
    }
    if (!v.contains(action)) { v.add(action);
    }
  }
  
  /**
   * Returns null when nothing was registered; initControlPanel receives the result as it is.
   */
  private Vector getActions(RoleInterface ri, Object dataId) {
    if (ri == null) { return null;
    }
    Object o = actions.get(ri);
    if ((o instanceof Hashtable)) {
      Object id = dataId == null ? "__DEFAULT_DATA_ID__" : dataId;
      Object o2 = ((Hashtable)o).get(id);
      if ((o2 instanceof Vector)) return (Vector)o2;
    }
    return null;
  }
}
