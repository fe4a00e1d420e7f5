package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.graphics.components.GraphActionEvent;
import com.ralnoro.graphics.components.GraphActionListener;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.TableAxisColumn;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.swing.visuals.treetable.CellAction;
import com.ralnoro.swing.visuals.treetable.CellActionEvent;
import com.ralnoro.swing.visuals.treetable.TreeTable;
import com.ralnoro.swing.visuals.treetable.TreeTableModel;
import com.ralnoro.swing.visuals.treetable.TreeTableRow;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JApplet;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class GanttChart extends JApplet implements Runnable {

  // the following boolean flag determines whether to print out stack traces for exceptions

  boolean showStack = false;

  // the following variable is a String which will contain the optional javascript function to be invoked on mouseup

  private String mouseup_function = null;

  private String imagePath = null;

  // this is the name of the location for the image to be saved as a PNG file

  private String filename_PNG = null;

  // when this is "true" or "t", the chart is saved as a PNG file on the first paint

  private String saveas_PNG = null;

  private boolean exitVisible = false;

  // the following variables represent the gantt chart component and its data model

  private com.ralnoro.graphics.components.ganttchart.GanttChart ganttChartComponent;

  private GanttChartTableDataModel dataModel;

  // the hotlinks HashMap maps task names to links. The links are offered in the popup
  // menu of the table and are opened on a mouse double click on the chart.

  private HashMap hotlinks = null;

  // the columnVarNames arraylist and columnVars hashmap will contain the names and associated
  // models of any table columns that have been specified

  private ArrayList columnVarNames = new ArrayList();

  private HashMap columnVars = new HashMap();

  private HashMap chartVariables = new HashMap();

  // printing
  private boolean isPrinting = false;

  private BufferedImage printImage;


  boolean flag = false;

  public void paint(Graphics g) {
    if (isPrinting) {
      g.drawImage(printImage, 0, 0, this);
      return;
    }
    if (g != null) {
      if ((saveas_PNG != null) && (flag==false)) {
          if (saveas_PNG.compareToIgnoreCase("true") >= 0 ||
              saveas_PNG.compareToIgnoreCase("t") >= 0 ) {
              writeToPng();
          }
          flag = true;
      }
    }
    super.paint(g);
  }


  public void writeToPng() {
    AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() {
        int width = ganttChartComponent.getSize().width;
        int height = ganttChartComponent.getSize().height;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics imageGraphics = image.getGraphics();
        if (imageGraphics != null) {
          ganttChartComponent.setAutoRepaintEnabled(false);
          ganttChartComponent.prepareToPaint();
          ganttChartComponent.paintAll(imageGraphics);
          ganttChartComponent.setAutoRepaintEnabled(true);
          saveAsPNG(image, filename_PNG, showStack);
          imageGraphics.dispose();
        }
        return null;
      }
    });
  }

  private static void saveAsPNG(RenderedImage bimage, String fileName, boolean printStack) {
    try {

      if (fileName == null) {
        fileName = "ISV_image";    // default PNG image name
      }

      OutputStream os = new FileOutputStream(fileName + "." + "grf");
      ImageIO.setUseCache(false);
      ImageIO.write(bimage, "png",new BufferedOutputStream(os));

    } catch (Exception e) {
      if (printStack) {
        System.out.println("Exception occurred when encoding and saving the PNG output image.");
        e.printStackTrace();
      }
    }
  }

  public String getImagePath() {
    return imagePath;
  }

  public com.ralnoro.graphics.components.ganttchart.GanttChart getGanttChartComponent() {
    return ganttChartComponent;
  }

  public boolean isExitVisible() {
    return exitVisible;
  }

  /**
   * This class implements the GraphActionListener interface in order to process mouse
   * events. When an event occurs due to a selection being made on the chart, the
   * value associated with the Task variable is first extracted. If a javascript function was
   * specified for mouseup, then this function is invoked and the value of Task passed
   * along. If hotlinks were specified, a double click follows the link of the task.
   */
  class MyGraphActionListener implements GraphActionListener {
    public void actionPerformed(GraphActionEvent e) {
      PickInfo pickInfo = e.getPickInfo();
      String taskStr;
      if (pickInfo == null ) {
        return;
      }
      if (!(mouseup_function != null || hotlinks != null)) {
        return;
      }
      Vector [] pick = pickInfo.getLabelValueCollection();
      Object [] argArray = new Object[1];
      Hashtable ht = (Hashtable) (pick[0]).get(0);
      taskStr = (String) ht.get(PickInfo.VALUE);
      argArray[0] = taskStr;

      if (mouseup_function != null ) {
        // call the javascript function
        _callJavascriptFunction(mouseup_function, argArray);
      }
      if (hotlinks != null ) {
        if (pickInfo.getMouseEvent().getClickCount() == 2) {
          // call the link on the html browser
          followLink(_getLink(taskStr));
        }
      }
    }
  }

    /**
     * followLink opens the given link. We use the showDocument method of AppletContext to
     * forward the URL to the User's browser. If the link is not a valid URL the exception
     * is shown. Nothing happens for a null link.
     *
     * @param task String the link to open
     */
    public void followLink(String task) {
        if (task == null) {
            return;
        }
        try {
            getAppletContext().showDocument(new URL(task));
        }
        catch (MalformedURLException x) {
            _showException(x, "urlError.txt");
        }
    }

  /**
   * Use this method to obtain the fully-qualified link affiliated with the task on which the
   * right button mouse click is being registered. t is the tree table, row is the row on which
   * the mouse was clicked. If no applicable link exists, null is returned.
   *
   * @param t JTable
   * @param row int
   * @return String
   */
  private String _getLink(JTable t, int row) {
    String tcn = dataModel.getTaskVariable().getColumnName();
    if (tcn == null || tcn.length() == 0) {
      return null;
    }
    TableModel m = t.getModel();
    int tcx = -1;
    for (int i = 0; i < m.getColumnCount(); i++) {
      String n = m.getColumnName(i);
      if (tcn.equals(n)) {
        tcx = i;
        break;
      }
    }
    if (tcx == -1) {
      return null;
    }
    String taskName = (String) m.getValueAt(row, tcx);
    if (taskName == null || taskName.length() == 0) {
      return null;
    }
    return _getLink(taskName);
  }

  /**
   * Use this method to obtain the fully-qualified link, if any, associated with the input task name.
   *
   * @param taskName String
   * @return String
   */
  private String _getLink(String taskName) {
    if (hotlinks == null) {
      return null;
    }
    String linkName = (String) hotlinks.get(taskName);
    if (linkName == null || linkName.length() == 0) {
      return null;
    }
    return linkName;
  }

  /**
   * Reference line set up
   */

  private ReferenceLineModel[] _setupRefLines(HashMap rld, ArrayList rlc, GanttChartModel gcm, GraphStyle gs) {

    ReferenceLineModel[] refArray = null;
    Vector vector = new Vector();

    if (rld != null && rld.isEmpty() == false) {

    Iterator ii = rld.keySet().iterator();

    while (ii.hasNext()) {
      Object o = ii.next();
      RefLineData reflinedata = (RefLineData) rld.get(o);

      if (reflinedata != null) {
        if (reflinedata.endDate == null) {
          try {
            ReferenceLineModel ref = new ReferenceLineModel(reflinedata.date);
            _setRefAttributes(ref, reflinedata, gs);
            vector.add(ref);
          } catch (UnsupportedOperationException e) {

          } catch (IllegalArgumentException e) {

          }
        } else {

          refArray = _createRefArray(reflinedata, gcm, gs);
          if (refArray != null && refArray.length > 0) {
            for (int ss = 0; ss < refArray.length; ss++) {
              vector.add(refArray[ss]);
            }
          }

        }
      }
    }

    if (vector.isEmpty() == false) {
      refArray = (ReferenceLineModel[]) vector.toArray(new ReferenceLineModel[0]);
    }
  }
    return refArray;
  }

  private TableAxisColumn[] _setupTableColumns(Persist persistVar, boolean usePersist) {
    TableAxisColumn[] col = null;
    ArrayList varNames = columnVarNames;
    if ((persistVar != null) && usePersist) {
      varNames = persistVar.columnName;
    }
    if (varNames != null && varNames.size() > 0) {
      Vector colVec = new Vector();
      for (int ii = 0; ii < varNames.size(); ii++) {
        String name = (String) varNames.get(ii);
        Variable var = (Variable) (columnVars.get(name) != null ? columnVars.get(name) : chartVariables.get(name));
        if (var != null) {
          TableAxisColumn tac = new TableAxisColumn(var);
          if ((persistVar != null) && usePersist) {
             if (persistVar.columnWidth[ii] != -1.0)
               tac.setWidth(new BaseLength(persistVar.columnWidth[ii], "py"));
             if (persistVar.columnVisible[ii] == false)
               tac.setVisible(false);
             if (persistVar.columnSort[ii] != -1)
               tac.setSort(persistVar.columnSort[ii]);
             if (persistVar.columnSortIndex[ii] != -1)
               tac.setSortIndex(persistVar.columnSortIndex[ii]);
          }
          colVec.add(tac);
        }
      }
      col = (TableAxisColumn[]) colVec.toArray(new TableAxisColumn[0]);
      colVec.clear();
    }
    return col;
  }



  class TableCellPopupMenuAction_FollowLink extends CellAction {
      public TableCellPopupMenuAction_FollowLink() {
          super(RB.getStringResource("FollowLink.txt"));
      }

      public boolean isAvailable(JTable t, int row, int col, Object value) {
          // show popup menu item only on rows that have links
          return _getLink(t, row) != null;
      }

      public void perform(CellActionEvent e) {
          followLink(_getLink( (JTable)e.getSource(), e.getRow()));
      }
  }

    /**
     * Class TableCellPopupMenuAction_ExpandNode
     *
     */
    class TableCellPopupMenuAction_ExpandNode extends CellAction {

        /**
         * Default CTOR for CellAction
         */
        public TableCellPopupMenuAction_ExpandNode() {
            super(RB.getStringResource("ExpandNode.txt"));
        }

        public boolean isAvailable(JTable t, int row, int col, Object value) {

            boolean isNodeCollapsed = false;
            TreeTable tt = (TreeTable) t;
            TreeTableModel treeTableModel = (TreeTableModel) tt.getTreeModel();
            if (treeTableModel == null)
                return false;

            // show popup menu on rows that have children and are collapsed
            if (treeTableModel.getRowAt(row).getChildCount() != 0)
                isNodeCollapsed = treeTableModel.getRowAt(row).isCollapsed();

            return isNodeCollapsed;

        }

        /**
         * Expands node and maintains the currently selected rows.
         * @param e
         */
        public void perform(CellActionEvent e) {
            Object src = e.getSource();
            if (src instanceof TreeTable) {
                int row = e.getRow();
                TreeTable tt = (TreeTable) src;

                // keep track of currently selected rows so that we can programatically select
                // the same rows after expanded the node
                int selectedRows[] = tt.getSelectedRows();

                // list to keep all tree paths that were selected and possibly still
                // exist after node
                List selectedTreePathList = new ArrayList();

                for (int i = 0; i < selectedRows.length; ++i) {
                    if (selectedRows[i] != -1) {
                        selectedTreePathList.add(tt.getPathForRow(selectedRows[i]));
                    }
                }
                // now expand
                TreePath path = tt.getPathForRow(row);
                path = tt.getPathForRow(row);
                if (path != null) {
                    tt.expandPath(path);

                }
                TreeTableModel ttModel = (TreeTableModel) tt.getTreeModel();

                // we need to rebuildMaps here because we are reselecting rows after expanding
                // the tree.
                ttModel.rebuildMaps();

                // now reselect rows that were previously selected tree paths
                TreePath selectedTreePath;
                for (int i=0; i<selectedTreePathList.size(); ++i) {
                    selectedTreePath = (TreePath)selectedTreePathList.get(i);
                    if (selectedTreePath != null) {
                        int newRow = tt.getRowForPath(selectedTreePath);
                        if (newRow != -1) {
                            tt.addRowSelectionInterval(newRow, newRow);
                        } else {

                            // if the path to reselect does not exist anymore (because it has been removed)
                            // then just select its closest parent
                            int parentRow = tt.getRowForPath(selectedTreePath.getParentPath());
                            if (parentRow != -1) {
                                tt.addRowSelectionInterval(parentRow, parentRow);
                            }
                        }
                    }
                }
            }


        }
    }

    /**
     * Class TableCellPopupMenuAction_CollapseNode
     *
     */
    class TableCellPopupMenuAction_CollapseNode extends CellAction {

        /**
         * Default CTOR for CellAction
         */
        public TableCellPopupMenuAction_CollapseNode() {
            super(RB.getStringResource("CollapseNode.txt"));
        }

        public boolean isAvailable(JTable t, int row, int col, Object value) {

            boolean isNodeCollapsed = false;
            TreeTable tt = (TreeTable) t;
            TreeTableModel treeTableModel = (TreeTableModel) tt.getTreeModel();

            // show popup menu on rows that have children and are expanded
            if (treeTableModel == null)
                return false;

            if (treeTableModel.getRowAt(row).getChildCount() != 0)
                isNodeCollapsed = treeTableModel.getRowAt(row).isExpanded();

            return isNodeCollapsed;

        }

        public void perform(CellActionEvent e) {

            int row = e.getRow();

            // to keep track of currently selected rows so that we can reselect after
            // the row has been collapsed
            Object src = e.getSource();
            if (src instanceof TreeTable) {
                TreeTable tt = (TreeTable) src;
                List selectedTreePathList = new ArrayList();
                int selectedRows[] = tt.getSelectedRows();

                for (int i = 0; i < selectedRows.length; ++i) {
                    if (selectedRows[i] != -1) {
                        selectedTreePathList.add(tt.getPathForRow(selectedRows[i]));
                    }
                }

                // now collapse
                TreePath path = tt.getPathForRow(row);
                if (path != null) {
                    tt.collapsePath(path);
                }
                TreeTableModel ttModel = (TreeTableModel) tt.getTreeModel();

                // we need to rebuildMaps here because we are reselecting rows after collapsing
                // the tree.
                ttModel.rebuildMaps();

                // now reselect rows that were previously selected tree paths
                TreePath selectedTreePath;
                for (int i=0; i<selectedTreePathList.size(); ++i) {
                    selectedTreePath = (TreePath)selectedTreePathList.get(i);
                    if (selectedTreePath != null) {
                        int newRow = tt.getRowForPath(selectedTreePath);
                        if (newRow != -1) {
                            tt.addRowSelectionInterval(newRow, newRow);
                        } else {

                            // if the path to reselect does not exist anymore (because it has been removed)
                            // then just select its closest parent
                            int parentRow = tt.getRowForPath(selectedTreePath.getParentPath());
                            if (parentRow != -1) {
                                tt.addRowSelectionInterval(parentRow, parentRow);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Class TableCellPopupMenuAction_Expand_ALL
     *
     */
    class TableCellPopupMenuAction_Expand_ALL extends CellAction {

      /**
       * Default CTOR for CellAction
       */
        public TableCellPopupMenuAction_Expand_ALL() {
          super(RB.getStringResource("ExpandAllNode.txt"));
      }

        /**
         * Collects into l the paths of the visible descendants of ttrow, and the path of ttrow
         * itself if it is a leaf. Also on each row with children that is visited during traversal
         * stores that row's expanded state in expandState.
         * @param tt
         * @param ttrow
         * @param l
         * @param expandState
         */
        private void collectAllSubTrees(TreeTable tt, TreeTableRow ttrow, HashSet l,List expandState) {

            TreeTableModel ttModel = (TreeTableModel) tt.getTreeModel();
            int childCount = ttrow.getChildCount();

            // if we have no children then we are at a leaf, store this node's path
            // in the set
            if (childCount == 0) {
                TreeNode[] tnpaths = ttrow.getPath();
                TreePath tp = new TreePath(tnpaths);
                l.add(tp);

            } else {
                // if we have children for the current row node then store whether that row is expanded
                // or not in the expand state array list
                TreeNode[] tnpaths = ttrow.getPath();
                TreePath tp = new TreePath(tnpaths);
                Boolean isExpanded = Boolean.valueOf(tt.isExpanded(tp));
                expandState.add(isExpanded);
            }

            // recursively call collectAllSubTrees on each child
            for (int i=0; i<childCount; ++i) {
                TreeNode tn = ttrow.getChildAt(i);
                TreeNode[] tnpaths = ttModel.getPathToRoot(tn);
                TreePath tp = new TreePath(tnpaths);
                int row = tt.getRowForPath(tp);
                if (row != -1) {
                    TreeTableRow ttrowtemp = ttModel.getRowAt(row);
                    l.add(tp);
                    collectAllSubTrees(tt, ttrowtemp,l,expandState);
                }
            }
        }

        public boolean isAvailable(JTable t, int row, int col, Object value) {
            TreeTable tt = (TreeTable) t;
            TreeTableModel treeTableModel = (TreeTableModel) tt.getTreeModel();
            if (treeTableModel == null)
                return false;

            // show popup menu on rows that have children and are collapsed and/or have descendants
            // that are collapsed

            if (treeTableModel.getRowAt(row).getChildCount() != 0) {
                // first collect all decendents of current row and store whether or not each of those row
                // nodes is expanded
                TreeTableRow ttRow = treeTableModel.getRowAt(row, true);

                HashSet hashSet = new HashSet();
                List expandState = new ArrayList();
                collectAllSubTrees(tt, ttRow,hashSet,expandState);

                // now loop through expandState array to determine if any node in the tree from the current
                // row down is collapsed. If so, display the menu item, otherwise not.
                boolean isExpanded = false;
                if (expandState != null && expandState.size() > 0) {
                    for (int i=0; i < expandState.size(); ++i) {
                        if (expandState.get(i).equals(Boolean.FALSE)) {
                            isExpanded = true;
                            break;
                        }
                    }
                }

                return isExpanded;
            }

           return false;
        }

        /**
         * Expands node and all its descendants and maintains the currently selected rows.
         * @param e
         */
        public void perform(CellActionEvent e) {
            Object src = e.getSource();
            if (src instanceof TreeTable) {
                int row = e.getRow();
                TreeTable tt = (TreeTable) src;

                // to keep track of currently selected rows so that we can reselect after
                // the row has been expanded
                int selectedRows[] = tt.getSelectedRows();
                List selectedTreePathList = new ArrayList();

                for (int i = 0; i < selectedRows.length; ++i) {
                    if (selectedRows[i] != -1) {
                        selectedTreePathList.add(tt.getPathForRow(selectedRows[i]));
                    }
                }

                TreeTableModel ttModel = (TreeTableModel) tt.getTreeModel();
                // now expand and show all children and sub-children
                ttModel.expandToDepth(ttModel.getRowAt(row), Integer.MAX_VALUE, true);

                // we need to rebuildMaps here because we are reselecting rows after expanding tree
                ttModel.rebuildMaps();
                // now reselect rows that were previously selected tree paths
                TreePath selectedTreePath;
                for (int i = 0; i < selectedTreePathList.size(); ++i) {
                    selectedTreePath = (TreePath) selectedTreePathList.get(i);
                    if (selectedTreePath != null) {
                        int newRow = tt.getRowForPath(selectedTreePath);
                        if (newRow != -1) {
                            tt.addRowSelectionInterval(newRow, newRow);
                        } else {
                            // if the path to reselect does not exist anymore (because it has been removed)
                            // then just select its closest parent
                            int parentRow = tt.getRowForPath(selectedTreePath.getParentPath());
                            if (parentRow != -1) {
                                tt.addRowSelectionInterval(parentRow, parentRow);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Class TableCellPopupMenuAction_CollapseAll
     *
     */
    class TableCellPopupMenuAction_CollapseAll extends CellAction {

        /**
         * Default CTOR for CellAction
         */
        public TableCellPopupMenuAction_CollapseAll() {
            super(RB.getStringResource("CollapseAllNode.txt"));
        }

        public boolean isAvailable(JTable t, int row, int col, Object value) {

            boolean isNodeExpanded = false;
            TreeTable tt = (TreeTable) t;
            TreeTableModel treeTableModel = (TreeTableModel) tt.getTreeModel();
            if (treeTableModel == null)
                return false;

            // show popup menu on rows that have children and are expanded
            if (treeTableModel.getRowAt(row).getChildCount() != 0) {
                isNodeExpanded = treeTableModel.getRowAt(row).isExpanded();

            }

            return isNodeExpanded;

        }

        /**
         * Collects into l the paths of the visible descendants of ttrow, and the path of ttrow
         * itself if it is a leaf.
         * @param tt
         * @param ttrow
         * @param l
         */
        private void collectAllSubTrees(TreeTable tt, TreeTableRow ttrow, List l) {

            TreeTableModel ttModel = (TreeTableModel) tt.getTreeModel();
            int childCount = ttrow.getChildCount();

            // if we have no children then we are at a leaf, store this node's path
            // in the list
            if (childCount == 0) {
                TreeNode[] tnpaths = ttrow.getPath();
                TreePath tp = new TreePath(tnpaths);
                l.add(tp);
            }

            // recursively call collectAllSubTrees on each child
            for (int i=0; i<childCount; ++i) {
                TreeNode tn = ttrow.getChildAt(i);
                TreeNode[] tnpaths = ttModel.getPathToRoot(tn);
                TreePath tp = new TreePath(tnpaths);

                int row = tt.getRowForPath(tp);
                if (row != -1) {
                    TreeTableRow ttrowtemp = ttModel.getRowAt(row);
                    l.add(tp);
                    collectAllSubTrees(tt, ttrowtemp,l);
                }
            }
        }

        /**
         * Collapses node and maintains the currently selected rows.
         * @param e
         */
        public void perform(CellActionEvent e) {
          int row = e.getRow();

          // to keep track of currently selected rows so that we can reselect after
          // the row has been collapsed
          Object src = e.getSource();
          if (src instanceof TreeTable) {
              TreeTable tt = (TreeTable) src;
              List selectedTreePathList = new ArrayList();
              int selectedRows[] = tt.getSelectedRows();

              for (int i = 0; i < selectedRows.length; ++i) {
                  if (selectedRows[i] != -1) {
                      selectedTreePathList.add(tt.getPathForRow(selectedRows[i]));
                  }
              }

              // now collapse:

              // 1) first build a list of row paths of the visible decendents of current row
              TreeTableModel ttModel = (TreeTableModel) tt.getTreeModel();
              TreeTableRow ttRow = ttModel.getRowAt(row, true);
              List l = new ArrayList();
              collectAllSubTrees(tt, ttRow,l);

              // 2) now from lowest row path up to row path of closest ancestor
              // collapse
              int tempRow = -1;
              TreePath path = null;
              Object[] hashValues = l.toArray();

              if (hashValues != null && hashValues.length > 0) {
                  for (int i=l.size()-1; i>=0; --i) {
                      TreePath treePath = (TreePath)hashValues[i];
                      tempRow = tt.getRowForPath(treePath);

                      path = tt.getPathForRow(tempRow);

                      if (path != null) {
                          tt.collapsePath(path);
                      }
                  }

                  // 3) now collapse root of current decendents (the original selected row)
                  path = tt.getPathForRow(row);
                  tt.collapsePath(path);
              }
              ttModel = (TreeTableModel) tt.getTreeModel();

              // we need to rebuildMaps here because we are reselecting rows after collapsing
              // the tree.
              ttModel.rebuildMaps();

              // now reselect rows that were previously selected tree paths
              TreePath selectedTreePath;
              for (int i=0; i<selectedTreePathList.size(); ++i) {
                  selectedTreePath = (TreePath)selectedTreePathList.get(i);
                  if (selectedTreePath != null) {
                      int newRow = tt.getRowForPath(selectedTreePath);
                      if (newRow != -1) {
                          tt.addRowSelectionInterval(newRow, newRow);
                      } else {
                          // if the path to reselect does not exist anymore (because it has been removed)
                          // then just select its closest parent
                          int parentRow = tt.getRowForPath(selectedTreePath.getParentPath());
                          if (parentRow != -1) {
                              tt.addRowSelectionInterval(parentRow, parentRow);
                          }
                      }
                  }
              }
          }
        }
    }

} // end GanttChart class
