package com.ralnoro.swing.visuals.treetable;

/**
 * Stand-in for the visuals library's tree table model (not available): the graphics components'
 * tree table model, made from its root row alone, with column names given later.
 */
public class TreeTableModel extends com.ralnoro.graphics.components.treetable.TreeTableModel {

  public TreeTableModel(TreeTableRow root) {
    super(root, new String[0]);
  }

  public void setColumnNames(String[] names) {
    columnNames = (names == null) ? new String[0] : (String[]) names.clone();
    fireTableStructureChanged();
  }
}
