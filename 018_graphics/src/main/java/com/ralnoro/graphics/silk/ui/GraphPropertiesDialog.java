package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class represents the graph properties dialog object.  The user
 * interacts with this object to choose the appropriate graph, text, and
 * grid properties for their object.
 */
public class GraphPropertiesDialog extends JDialog {

  /**
   * Default serial version id.
   */
  private static final long serialVersionUID = 6593529945450285617L;

  /**
   * Root graph properties node name.
   */
  public static final String ROOT_NODE_GRAPH = "Graph";

  /**
   * Root chart properties node name.
   */
  public static final String ROOT_NODE_CHART = "Chart";

  /**
   * Root axis properties node name.
   */
  public static final String ROOT_NODE_AXIS = "Axis";

  /**
   * Root title properties node name.
   */
  public static final String ROOT_NODE_TITLE = "Title";
  
  /**
   * Root legend properties node name.
   */
  public static final String ROOT_NODE_LEGEND = "Legend";

  /**
   * Root content panel.
   */
  private JPanel jContentPane = null;

  /**
   * Panel that contains the tree panel.
   */
  private JPanel jPanel = null;

  /**
   * Panel that contains the content panel.
   */
  private JPanel jPanel4 = null;

  /**
   * Panel that contains all of the editing components.
   */
  private JPanel jPanel6 = null;

  /**
   * Panel with the OK, Apply and Cancel buttons.
   */
  private JPanel jPanel7 = null;

  /**
   * OK button.
   */
  private JButton jButton = null;

  /**
   * Cancel button.
   */
  private JButton jButton1 = null;

  /**
   * Scroll pane to household the tree panel.
   */
  private JScrollPane jScrollPane = null;

  /**
   * Topic tree on the left of the panel.
   */
  private JTree jTree = null;

  /**
   * Root tree node.
   */
  private PropertiesTreeNode root = new PropertiesTreeNode("");

  /**
   * Scroll pane for the content in the dialog.
   */
  private JScrollPane jScrollPane1 = null;
	
  /**
   * The resource bundle.
   */
  protected ResourceBundle rb = ResourceLoader.loadBundle(
    "com.ralnoro.graphics.silk.ui.silk_ui_NLS");
	
  /**
   * Apply button.
   */
  private JButton jButton2 = null;

  /**
   * The no properties label. 
   */
  private NoPropertiesLabel noPropertiesLabel = new NoPropertiesLabel();

  /**
   * Default constructor used to instantiate the dialog with the parent JFrame.
   *
   * @param parentFrame The parent JFrame.
   * @param title       The title of the dialog.
   */
  public GraphPropertiesDialog(Frame parentFrame, String title){
    // The dialog is modal, so showing it blocks the caller until OK, Cancel or the close box hides
    // it.
    super(parentFrame, title, true);
    // The size is set in initialize, so it runs before the dialog is centred over its parent.
    initialize();
    UIUtilities.center(this,parentFrame );
  }
	
  /**
   * Default constructor used to instantiate the dialog with the parent JDialog.
   *
   * @param parentDialog The parent JDialog.
   * @param title        The title of the dialog.
   */
  public GraphPropertiesDialog(Dialog parentDialog, String title){
    super(parentDialog, title, true);
    initialize();
	UIUtilities.center(this, parentDialog);
  }

  /**
   * Rebuilds the Axis node and one child node per axis the chart reports, reusing nodes and panels
   * that already exist for the same names. If the chart is null, nothing changes.
   */
  public void updateAxesPanels(PropertyInterface chart, Object listener){
    // Make sure we have a chart provider.
    if (chart == null)
      return;
		
    // Property 44 gives the axis names and 45 their display names. The two lists are read in
    // parallel, item by item.
    Object nameValues = chart.getPropertyValue(GraphPropertyInterface.GRAPH_AXES_NAMES);
    Object displayNameValues = chart.getPropertyValue(GraphPropertyInterface.GRAPH_AXES_DISPLAY_NAMES);

    // With no axes, the Axis node is removed. No refreshTree call follows here, so the tree model
    // is not notified until the next refresh.
    if(Extract.getNumberItems(nameValues,Extract.getSourceType(nameValues))==0){
      removeRootNode(ROOT_NODE_AXIS);
      return;
    }
    PropertiesTreeNode rootNode = getRootNode(ROOT_NODE_AXIS, true);
    rootNode.setDisplayName(ResourceLoader.getResourceString(rb,"GraphPropertiesDialog.Axes.txt", "Axes"));
    // Any non-zero number counts as equated. A value that is not a Number leaves it false.
    int equated=0;
    Object equatedValue=chart.getPropertyValue(GraphPropertyInterface.GRAPH_EQUATED_TYPE);
    if (equatedValue instanceof Number){
      equated=((Number)equatedValue).intValue();
    }
    // Get the panel for the axis/axes or make a new one.
    AxisPanel2 panel=null;
    // The equated flag is applied only when the panel is created. A reused panel keeps the setting
    // it was given earlier.
    if (!(rootNode.getPanel() instanceof AxisPanel2)) {
      panel=new AxisPanel2();
      panel.setEquated(equated!=0);
      rootNode.setPanel(panel);
    } else{
      panel=(AxisPanel2)rootNode.getPanel();
      // A reused panel is cleared first so listeners do not pile up over repeated calls.
      panel.removeAllPropertyListeners();
    }
    // attach this tree's property listener
    if(listener instanceof PropertyInterface){
      panel.addPropertyListener((PropertyInterface)listener);
    }

    // The display-name list must hold at least as many items as the name list, or nextElement
    // fails inside the loop.
    Enumeration nameEnum = Extract.elements(nameValues);
    Enumeration displayNames = Extract.elements(displayNameValues);

    // Create hash table of the original nodes.
    Hashtable existing = new Hashtable();
    // Children are keyed by name before they are removed, so an axis that still exists gets back
    // its old node and panel and keeps its edits.
    for (int i = 0; i < rootNode.getChildCount(); i++)
      existing.put(((PropertiesTreeNode)rootNode.getChildAt(i)).getName(), rootNode.getChildAt(i));

    // Remove all of the nodes under the root node.
    rootNode.removeAllChildren();

    // Add in the nodes that are there.	
    while (nameEnum.hasMoreElements()) {
      Object name = nameEnum.nextElement();
      Object displayName = displayNames.nextElement();
		  
      // Property 238 is set to each name in turn and then read back. The chart is left holding the
      // last name in the list.
      chart.setPropertyValue(AxisPropertyInterface.AXIS_CURRENT_AXIS,name);
      Object listenerValue = chart.getPropertyValue(AxisPropertyInterface.AXIS_CURRENT_AXIS);
		
      // Names that are missing from the new list are not re-added, so their nodes and panels are
      // dropped.
      PropertiesTreeNode child = (PropertiesTreeNode)existing.get(name);
      // create new node or add existing to tree
      if (child == null){
        // createChild adds the node to the tree, notifies the model and expands the whole tree.
        child = rootNode.createChild(name);
        child.setDisplayName( displayName.toString() );
	    AxisPanel2 ap = new AxisPanel2();
	    if (chart instanceof JComponent){
	      ap.setComponent((JComponent)chart);
	    }
	    // The axis itself only becomes a listener when no listener was passed in.
	    if(listener==null && listenerValue instanceof PropertyInterface){
          ap.addPropertyListener((PropertyInterface)listenerValue);
          panel.addPropertyListener((PropertyInterface)listenerValue);
        }
        if(listener instanceof PropertyInterface){
          ap.addPropertyListener((PropertyInterface)listener);
        }
        // new child still needs this panel added.
	    child.setPanel(ap);
	  }else{
	    // A reused child keeps its own panel listeners. Only the shared Axis panel gets the
	    // chart-supplied listener again.
	    if(listener==null && listenerValue instanceof PropertyInterface){
	      panel.addPropertyListener((PropertyInterface)listenerValue);
        }
	    // Re-adding makes the children follow the order of the chart's current list.
	    rootNode.add(child);
	  }
	}
  }


	/**
	 * This method rebuilds the legend nodes and their panels from the legends
	 * the chart provides.
	 * 
	 * @param chart The chart providing the legends.
	 * @param listener The property listener to attach to the panels, or null.
	 */
	public void updateLegendPanels(PropertyInterface chart, Object listener){
    // Make sure we have a chart provider.
    if (chart == null)
      return;

    // Property 24 gives the legend names and 25 their display names, read in parallel as for the
    // axes.
    Object nameValues = chart.getPropertyValue(GraphPropertyInterface.GRAPH_LEGEND_NAMES);
    Object displayNameValues = chart.getPropertyValue(GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES);

    // With no legends, the Legend node is removed and the tree is refreshed at once.
    if (Extract.getNumberItems(nameValues,Extract.getSourceType(nameValues))==0){
      removeRootNode(ROOT_NODE_LEGEND);
      refreshTree();
      return;
    }

    PropertiesTreeNode node = getRootNode(ROOT_NODE_LEGEND, true);
    // localize these nodes
    node.setDisplayName(ResourceLoader.getResourceString(rb,"GraphPropertiesDialog.Legend.txt", "Legend"));	

    LegendPanel2 p;
    // setComponent is called only on a newly made Legend panel. A reused one keeps its earlier
    // component.
    if (!(node.getPanel() instanceof LegendPanel2)) {
      p = new LegendPanel2();
	  if (chart instanceof JComponent){
        p.setComponent((JComponent)chart);
	  }
      node.setPanel(p);
    }else{
      p=(LegendPanel2)node.getPanel();
      // A reused panel is cleared first so listeners do not pile up over repeated calls.
      p.removeAllPropertyListeners();
    }
    // attach this tree's property listener
    if(listener instanceof PropertyInterface){
      p.addPropertyListener((PropertyInterface)listener);
    }

    // The display-name list must hold at least as many items as the name list, or nextElement
    // fails inside the loop.
    Enumeration nameEnum = Extract.elements(nameValues);
    Enumeration displayNames = Extract.elements(displayNameValues);

    // Create hash table of the original nodes.
    Hashtable existing = new Hashtable();
    for (int i = 0; i < node.getChildCount(); i++)
      existing.put(((PropertiesTreeNode)node.getChildAt(i)).getName(),	node.getChildAt(i));

    // Remove all of the nodes under the root node.
    node.removeAllChildren();

    // Add in the nodes that are there.	
    while (nameEnum.hasMoreElements()) {
      Object name = nameEnum.nextElement();
      Object displayName = displayNames.nextElement();

      // Property 23 is set to each name, and the listener is then read from property 59, not from
      // 23.
      chart.setPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_LEGEND,name);
      Object listenerValue = chart.getPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_LEGEND_OBJECT);
		
      // Existing nodes are found by name, so a legend that is still present keeps its node and
      // panel.
      PropertiesTreeNode child = (PropertiesTreeNode)existing.get(name);
      if (child == null){
        child = node.createChild(name);
        child.setDisplayName( displayName.toString() );
		LegendPanel2 lp = new LegendPanel2();
	    if (chart instanceof JComponent){
          lp.setComponent((JComponent)chart);
	    }
		
		if(listener==null && listenerValue instanceof PropertyInterface){
          lp.addPropertyListener((PropertyInterface)listenerValue);
          p.addPropertyListener((PropertyInterface)listenerValue);
        }
        if(listener instanceof PropertyInterface){
          lp.addPropertyListener((PropertyInterface)listener);
        }
        // new child still needs this panel added.
	    child.setPanel(lp);
      }else{
    	// A reused child keeps its own panel listeners. Only the shared Legend panel gets the
    	// chart-supplied listener again.
    	if(listener==null && listenerValue instanceof PropertyInterface){
	      p.addPropertyListener((PropertyInterface)listenerValue);
        }
	    node.add(child);
      }
    }
	}	

  /**
   * Sets the initial size and content pane of the dialog.  It also adds a
   * window listener that cancels pending changes when the x is clicked.
   */
  private void initialize() {
    this.setSize(536, 535);
    this.setContentPane(getJContentPane());
    // Closing the window with the close box counts as Cancel, so pending edits in every tab panel
    // are discarded.
    this.addWindowListener(new java.awt.event.WindowAdapter(){
      public void windowClosing(java.awt.event.WindowEvent e){
        fireTabPanelEvents(root, true);
      }
    });
  }

  /**
   * This method initializes jContentPane.  It is the top-most pane
   * for the panel.
   *
   * @return javax.swing.JPanel.
   */
  private JPanel getJContentPane() {
    if (jContentPane == null) {
      jContentPane = new JPanel();
      jContentPane.setLayout(new BorderLayout());
      jContentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      jContentPane.add(getJPanel(), BorderLayout.WEST);
      jContentPane.add(getJPanel4(), BorderLayout.CENTER);
      jContentPane.add(getJPanel7(), BorderLayout.SOUTH);
    }
    return jContentPane;
  }
	
  /**
   * This method initializes jPanel.  This is the structure tree panel
   * on the left side of the application.
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel() {
    if (jPanel == null) {
      jPanel = new JPanel();
      jPanel.setLayout(new BorderLayout());
      jPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      jPanel.add(getJScrollPane(), BorderLayout.CENTER);
    }
    return jPanel;
  }
	
  /**
   * This method initializes jPanel4.  This panel is to the right of topic
   * tree panel and is contained in the content pane.
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel4() {
    if (jPanel4 == null) {
      jPanel4 = new JPanel();
      jPanel4.setLayout(new BorderLayout());
      jPanel4.add(getJPanel6(), BorderLayout.CENTER);
    }
    return jPanel4;
  }
	
  /**
   * This method initializes jPanel6.  This is the panel to the right of the
   * structure tree panel.
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel6() {
    if (jPanel6 == null) {
      jPanel6 = new JPanel();
      jPanel6.setLayout(new BorderLayout());
      jPanel6.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      jPanel6.add(getJScrollPane1(), BorderLayout.CENTER);
    }
    return jPanel6;
  }
	
  /**
   * This method initializes jPanel7.  This is the panel contains the
   * OK, Cancel and Apply buttons.
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel7() {
    if (jPanel7 == null) {
      FlowLayout flowLayout = new FlowLayout();
      flowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
      jPanel7 = new JPanel();
      jPanel7.setLayout(flowLayout);
      jPanel7.add(getJButton(), null);
      jPanel7.add(getJButton2(), null);
      jPanel7.add(getJButton1(), null);
    }
    return jPanel7;
  }

  /**
   * This method initializes jButton.  This is the OK button.
   *
   * @return javax.swing.JButton
   */
  private JButton getJButton() {
    if (jButton == null) {
      jButton = new JButton();
      jButton.setFont(UIUtilities.getSILKDialogFont());
      jButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // Changes are applied before hiding. Hiding does not refresh the tree. Only showing it
          // again does.
          fireTabPanelEvents(root, false);
          setVisible(false);
        }
      });
		
      jButton.setText(
        ResourceLoader.getResourceString(rb,
          "GraphPropertiesDialog.OK.txt", "OK"));
    }
    return jButton;
  }

  /**
   * This method initializes jButton1.  This is the cancel button.
   *
   * @return javax.swing.JButton
   */
  private JButton getJButton1() {
    if (jButton1 == null) {
      jButton1 = new JButton();
      jButton1.setText(
        ResourceLoader.getResourceString(rb,
          "GraphPropertiesDialog.Cancel.txt", "Cancel"));
        // Cancel discards pending edits in every tab panel, starting at the hidden root, and then
        // hides the dialog.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent e) {
        	fireTabPanelEvents(root, true);
            setVisible(false);
          }
        });	
        jButton1.setFont(UIUtilities.getSILKDialogFont());
      }
    return jButton1;
  }

  /**
   * This method initializes jScrollPane.  This is the scroll pane that
   * contains the structure tree.
   *
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getJScrollPane() {
    if (jScrollPane == null) {
      jScrollPane = new JScrollPane();
      jScrollPane.setViewportView(getJTree());
    }
    return jScrollPane;
  }
	
  /**
   * This method initializes jTree.  This is the tree that represents
   * the nodes representing the topics in the dialog.
   *
   * @return javax.swing.JTree
   */
  private JTree getJTree() {
    if (jTree == null) {
      jTree = new JTree(new DefaultTreeModel(root));
      // Removes the connecting lines drawn between tree nodes.
      jTree.putClientProperty("JTree.lineStyle", "None");
      DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer)jTree.getCellRenderer();
      renderer.setLeafIcon(null);
      renderer.setClosedIcon(null);
      renderer.setOpenIcon(null);
      // With the root hidden, the named top-level nodes appear as the first level of the tree.
      jTree.setRootVisible(false);
      jTree.addTreeWillExpandListener(new javax.swing.event.TreeWillExpandListener() {
        public void treeWillExpand(javax.swing.event.TreeExpansionEvent event)
          throws ExpandVetoException {
          // do nothing
        }
        public void treeWillCollapse(javax.swing.event.TreeExpansionEvent event)
          throws ExpandVetoException {
          // Every collapse is vetoed, so once a node is expanded it stays open.
          throw new ExpandVetoException(event);
        }
      });
      jTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
        public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
		  TreePath selection = e.getPath();
		  // The selected node is passed on to the dialog listeners. The Axis node sends "ALL" as
		  // property 238, an axis child sends its name as 238, and a legend child sends its name
		  // as property 23. Any other node sends nothing.
		  if( selection.getLastPathComponent() instanceof PropertiesTreeNode ){

		    // Find the component to be displayed.
	        PropertiesTreeNode node = (PropertiesTreeNode)selection.getLastPathComponent();
	        
	        // axis root selected, set id to ALL axes
            if( node.getName().equals(ROOT_NODE_AXIS))
                PropertyUtils.setPropertyValue(listeners, AxisPropertyInterface.AXIS_CURRENT_AXIS,"ALL");
            // axis selected, send matching id
            else if(node.getParent() != null
              && ((PropertiesTreeNode)node.getParent()).getName().equals(ROOT_NODE_AXIS)){
              PropertyUtils.setPropertyValue(listeners, AxisPropertyInterface.AXIS_CURRENT_AXIS,node.getName());
            // legend selected, send matching id
            }else{
              PropertiesTreeNode parent
                = (PropertiesTreeNode)node.getParent();
              if(parent != null && ROOT_NODE_LEGEND.equals(parent.getName()))
                PropertyUtils.setPropertyValue(listeners, 23,node.getName());
            }
		    // Set the component and display it.
		    if( node.getPanel()!=null )
			getJScrollPane1().setViewportView(node.getPanel());
		    else
			getJScrollPane1().setViewportView(noPropertiesLabel);
			
		    // The panel is made visible each time its node is selected, so it is shown again after
		    // earlier hiding.
		    if(node.getPanel()!=null)
		    	node.getPanel().setVisible( true );

		    // Set the title.
		    setTitle(ResourceLoader.getResourceString(rb,
		      "GraphPropertiesDialog.Properties.txt",
		      "Properties") 
		      + " - " + node.getDisplayName());
		  }
        }
      });
      // A fixed preferred size keeps the tree column narrow. Longer content scrolls instead of
      // widening the column.
      java.awt.Dimension dim = new java.awt.Dimension(150, 200);
      jTree.setPreferredSize(dim);
    }
    return jTree;
  }

  /**
   * This method is used to set the selected node.  It finds the node with the
   * ID specified and then sets that as the selection path.
   *
   * @param name The node to try to find and select.
   */
  public void setSelectedNode(Object name) {
    // Find the node.
    PropertiesTreeNode node = getRootNode(name, false);
    // An unknown name leaves the current selection unchanged. Only top-level nodes are searched.
    if (node == null)
      return;

    // Set the selection path.
    jTree.setSelectionPath(new javax.swing.tree.TreePath(node.getPath()));
  }

  /**
   * This method is used to add a node.
   *
   * @param name The name or ID of the node.
   * @param panel The panel to show for the node.
   */
  public PropertiesTreeNode addRootNode(Object name, Component panel) {
    // An existing node of the same name is reused, and its panel is replaced.
    PropertiesTreeNode node = getRootNode(name, true);
    node.setPanel(panel);
    return node;
  }

  /**
   * This method is used to refresh the tree from the node data.
   */
  public void refreshTree(){
    // Store the selected node..
    TreePath selection = jTree.getSelectionPath();
    // The selection is read before reload, because rebuilding the model can clear it.
    DefaultTreeModel dtm = (DefaultTreeModel)jTree.getModel();
    dtm.reload();
    // Tell the tree that the data has changed.
    ((DefaultTreeModel)getJTree().getModel()).nodeStructureChanged(root); 
    // Expand the components of the tree.
    expandAll(getJTree(), new javax.swing.tree.TreePath(root), true);
    // The old path is restored only while it is still visible: a leaf whose parent is expanded, or
    // an expanded non-leaf.
    if (selection != null) {
      boolean setSelectPath=false;
      if(dtm.isLeaf(selection.getLastPathComponent())
        &&!jTree.isCollapsed(selection.getParentPath())){
    	    setSelectPath = true;
          }
      else if (!dtm.isLeaf(selection.getLastPathComponent())
        && !jTree.isCollapsed(selection)){
    	    setSelectPath=true;
      }
      if(setSelectPath){
	    jTree.setSelectionPath(selection);
	  }
    }
    // Notify the panel that it has been displayed again.	
    TreePath path=jTree.getSelectionPath();
    // If selection is null, set it to the default node
    // which is the chart settings
    if(path==null){
      // With nothing selected, the Chart node is preferred.
      PropertiesTreeNode node=getRootNode(ROOT_NODE_CHART,false);
      if(node!=null){
        jTree.setSelectionPath(new javax.swing.tree.TreePath(node.getPath()));
      }else{
        // Without a Chart node, this needs at least one top-level node, or getChildAt(0) fails.
        jTree.setSelectionPath(
          new javax.swing.tree.TreePath(
            new Object[] { root, root.getChildAt(0) }));
      }
    }else if(path.getLastPathComponent() instanceof PropertiesTreeNode){
      // Showing the panel again gives it the same treatment it gets when its node is selected.
      PropertiesTreeNode node=(PropertiesTreeNode)path.getLastPathComponent();
	  if(node.getPanel()!=null){
	    node.getPanel().setVisible( true );
	  }
	}
  }

  /**
   * Returns the root level node of the specified name.  If true is passed in
   * as the second parameter then an empty node of the correct criteria is
   * created if it does not exist.
   *
   * @param name The value of the node needed.
   * @param create If true then make an empty node of the specified value.
   */
  public PropertiesTreeNode getRootNode(Object name, boolean create) {
    // Names are compared with equals, and the first match wins. Every top-level node must have a
    // non-null name.
    for (Enumeration e = root.children(); e.hasMoreElements();) {
      PropertiesTreeNode node = (PropertiesTreeNode)e.nextElement();
      if (node.getName().equals(name))
        return node;
    }

    // With create false, a missing node yields null and the tree is left untouched.
    if (!create)
      return null;

    PropertiesTreeNode rc = new PropertiesTreeNode(name);
    // A new node is added after the existing ones, and the model is told its structure changed.
    root.add(rc);
    ((DefaultTreeModel)getJTree().getModel()).nodeStructureChanged(root);
    return rc;
	}
		
	/**
	 * This method will remove a root node if it exists.
	 *
	 * @param name The name of the node to remove.
	 */
	public void removeRootNode(Object name){

		// Get the node and delete it.
		PropertiesTreeNode node=getRootNode(name, false);
		// The model is not notified here. Callers refresh the tree afterwards to show the removal.
		if (node!=null ) {
			root.remove(node);
		}
	}

	/**
	 * This method returns the node that is currently selected in the tree.  If 
	 * no node is selected then null is returned.
	 * 
	 * @return PropertiesTreeNode The node selected.
	 */
	public PropertiesTreeNode getSelectedNode() {
   		
   		// Get the selection path.
   		javax.swing.tree.TreePath path = getJTree().getSelectionPath();
   		
   		// If the last component is the topic, return it.
   		if(path != null && path.getLastPathComponent() instanceof PropertiesTreeNode)
   			return (PropertiesTreeNode) path.getLastPathComponent();
   		
   		// Return null.
   		return null;
   	}

	/**
	 * This inner class represents a node in the structure tree that is in the 
	 * dialog.  It is a subclass of the DefaultMutableTreeNode and is connected
	 * with the data that should be used to set up the node itself.  This is to
	 * support being able to reuse the nodes. 
	 */
	public class PropertiesTreeNode extends DefaultMutableTreeNode {

		/**
		 * Default serial version id.
		 */
		private static final long serialVersionUID = -5683138470556427327L;

		/**
		 * The name or ID of this node.
		 */
		private Object name;
		
		/**
		 * The display name of the node.
		 */
		private String displayName=null;
		
		/**
		 * The panel related to this node.
		 */
		private Component panel=null;

		/**
		 * Creates a node with the given name or ID.
		 * 
		 * @param name The name or ID of this node.
		 */
		private PropertiesTreeNode(Object name){
			// The constructor is private, so nodes are made only through the dialog or
			// createChild.
			this.name = name;
		}
		
		/**
		 * This method is used to create a child with the specified name.
		 * 
		 * @param name The name or ID of the new node.
		 *
		 * @return The created node.
		 */
		public PropertiesTreeNode createChild(Object name) {
			// The node is an inner class because adding a child updates the dialog's tree: the
			// model is notified and the tree is expanded.
			PropertiesTreeNode node = new PropertiesTreeNode(name);
			add(node);

			// Display the new node.
			((DefaultTreeModel)GraphPropertiesDialog.this.getJTree().getModel()).nodeStructureChanged(root); 
			GraphPropertiesDialog.this.expandAll(getJTree(), 
      	      new javax.swing.tree.TreePath(root), true);

			return node;
		}
		
		/**
		 * This method is used to add a child.
		 * 
		 * @param node The node that is to be used to represent the node.
		 */
		public void addChild(PropertiesTreeNode node){

			// Add the node.
			add(node);

			// Display the new node.
			((DefaultTreeModel)GraphPropertiesDialog.this.getJTree().getModel()).nodeStructureChanged(root); 
			GraphPropertiesDialog.this.expandAll(getJTree(), 
				new javax.swing.tree.TreePath(root), true);
		}

		/**
		 * This method is used to retrieve a child with the specified data value.
		 * 
		 * @param name The name of the object to search for.
		 * @return The node found.
		 */
		public PropertiesTreeNode getChild(Object name){
			// The first child whose name equals the given one is returned. Null means there is no
			// match.
			for (int i=0; i<getChildCount(); i++) {
				PropertiesTreeNode node = (PropertiesTreeNode) getChildAt(i);
				if (node.getName().equals(name))
					return node;
			}
			return null;
		}
	
		/**
		 * This method is used to remove the child with the specified data value.
		 * 
		 * @param name The name of the node that is to be deleted.
		 */
		public void removeChild(Object name){
			PropertiesTreeNode node = getChild(name);
			if (node != null) 
				remove(node);
		}
	
		/**
		 * This method is used to get the name associated with the node.
		 * 
		 * @return Object The name of the node.
		 */
		public Object getName(){
			return name;
		}
		
		/**
		 * This method is used to get the display name associated with the node.
		 * 
		 * @return String The name of the node.
		 */
		public String getDisplayName(){

      // Without a display name, the name's toString is shown. The name must therefore be non-null.
      if(displayName==null){
			return getName().toString();
			} else{
			return displayName;
			}
		}
		
		/**
		 * This method is used to set the display name associated with 
		 * the node.
		 * 
		 * @param displayName The name of the node.
		 */
		public void setDisplayName(String displayName){
			this.displayName = displayName;
		}
		
	
		/**
		 * This method is used to override the toString method of the parent.
		 * 
		 * @return The string to display in the tree.
		 */
		public String toString(){ return getDisplayName(); }

		/**
		 * This method is used to get the panel associated with the node.
		 * 
		 * @return The panel of the node.
		 */
		public Component getPanel(){
			return panel;
		}
		
		/**
		 * This method is used to set the panel associated with 
		 * the node.
		 * 
		 * @param panel The panel of the node.
		 */
		public void setPanel(Component panel){
			this.panel = panel;
		}
	}
	
	/**
	 * This method initializes jScrollPane1.  This is the scroll pane that
	 * houses the contents of the application.
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
		}
		return jScrollPane1;
	}


	/**
	 * This method is overriding the JDialog method.  It is used to refresh
	 * the structure tree and cause the node for the currently selected topic
	 * to be set visible.
	 *
	 * @param b Whether or not to set it visible/not.
	 */
    public void setVisible(boolean b) {

      // If true then refresh the tree.
      if (b==true) {
        refreshTree();
      }
		
      // The tree is refreshed before the dialog becomes visible. Hiding skips the refresh.
      super.setVisible( b );
    }

	/**
	 * This method is used to expand all the nodes in the tree.
	 * 
	 * @param tree The tree whose nodes are to be expanded.
	 * @param parent The parent node to expand.
	 * @param expand True to expand, false to collapse.
	 */
	private void expandAll(JTree tree, TreePath parent, boolean expand) {

  		// Get the current node.
  		TreeNode node = (TreeNode)parent.getLastPathComponent();

  		// If the node has children, then process them all.  
  		if (node.getChildCount() >= 0) {
  			// Children are handled before the node itself, so the deepest paths are expanded
  			// first.
  			for (Enumeration e=node.children(); e.hasMoreElements(); ) {
  				TreeNode n = (TreeNode)e.nextElement();
  				TreePath path = parent.pathByAddingChild(n);
  					expandAll(tree, path, expand);
  			}
  		}

  		// Expand or collapse the node.
  		if (expand) 
  			tree.expandPath(parent);
  		else
  			tree.collapsePath(parent);
  	}

	/**
	 * This method initializes jButton2.  This is the Apply button.
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButton2() {
	  if (jButton2 == null) {
		jButton2 = new JButton();
		jButton2.setFont(UIUtilities.getSILKDialogFont());
		jButton2.setText(ResourceLoader.getResourceString(rb,
			"GraphPropertiesDialog.Apply.txt", "Apply"));
		jButton2.addActionListener(new java.awt.event.ActionListener() { 
		  public void actionPerformed(java.awt.event.ActionEvent e) {
			// Apply commits the changes and leaves the dialog open.
			fireTabPanelEvents(root, false);
		  }
		});
	  }
	  return jButton2;
	}

	/**
	 * This method makes the apply and cancel events for all the tabpanels.  
	 * 
	 * @param root The node to start from.
	 * @param cancel Indicates whether to apply or cancel.
	 */
	private void fireTabPanelEvents(GraphPropertiesDialog.PropertiesTreeNode root, boolean cancel) {
      // Recursion stops on a null node.
      if (root == null) return;

	  // Get the current selection.
      javax.swing.tree.TreePath selection = jTree.getSelectionPath();

      // If the node's panel is a tab panel, apply or cancel its changes.
	  if (root.getPanel() instanceof TabPanelInterface) {
	    // Only panels that implement TabPanelInterface take part. Other components are skipped.
	    if (cancel) {
          ((TabPanelInterface) root.getPanel()).cancelChanges();
        }else{
          ((TabPanelInterface) root.getPanel()).applyChanges();
        }
      }

      // Call ourselves on our children to find all the nodes with a
      // tab panel to call the events on.
      for (Enumeration e = root.children(); e.hasMoreElements();) {
            // A parent is handled before its children, in tree order.
            Object n = e.nextElement();
            if (n instanceof GraphPropertiesDialog.PropertiesTreeNode) {
                fireTabPanelEvents((GraphPropertiesDialog.PropertiesTreeNode) n, cancel);
            }
      }
	
	  // Reselect the current selection.
      if (selection != null) {
        // The path saved at the start is selected again once every panel has been processed.
        jTree.setSelectionPath(selection);
      }
    }

  /**
   * Property listener to pass to the graph property panels.
   */
  protected Vector listeners=new Vector();

  /**
   * Adds a listener that is told about changes that occur
   * on the Graph Property Dialog.
   * 
   * @param prop
   *          The listener to add.
   */
  public boolean addPropertyListener(PropertyInterface prop) {
    
    // Make sure we have something to add.
    if (prop == null)
      return false;

    // Make the vector if necessary.
    if (listeners == null)
      listeners = new Vector();

    // Add the item.
    listeners.addElement(prop);

    // The same listener may be added more than once. Each call adds a further entry.
    return true;
  }

  /**
   * Removes a listener that was told about changes that occur
   * on the Graph Property Dialog.
   * 
   * @param prop
   *          The listener to remove.
   */
  public boolean removePropertyListener(PropertyInterface prop) {

    // Make sure we have something to remove.
    if (prop == null)
      return false;
 
    // Remove the item.
    if (listeners != null){
      // Only the first matching entry is removed, so a listener added twice must be removed twice.
      return listeners.remove(prop);
    }
 
    return false;
  }
}
