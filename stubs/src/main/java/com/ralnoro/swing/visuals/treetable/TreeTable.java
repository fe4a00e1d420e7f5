package com.ralnoro.swing.visuals.treetable;

import javax.swing.table.TableModel;

/**
 * Stand-in for the visuals library's tree table (not available). The graphics components carry
 * the same tree table (com.ralnoro.graphics.components.treetable); this is that table under the
 * visuals library's name.
 */
public class TreeTable extends com.ralnoro.graphics.components.treetable.TreeTable {

  public TreeTable() {
    super();
  }

  public TreeTable(TableModel model) {
    super(model);
  }
}
