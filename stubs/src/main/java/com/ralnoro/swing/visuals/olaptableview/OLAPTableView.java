package com.ralnoro.swing.visuals.olaptableview;

import com.ralnoro.swing.models.OLAPTableModelAdapter;
import com.ralnoro.swing.visuals.tableview.TableView;

/**
 * Stand-in for the visuals library's OLAP table view (not available): a read-only table of an
 * OLAP data set, row labels first.
 */
public class OLAPTableView extends TableView {

  public OLAPTableView(OLAPTableModelAdapter model) {
    super(model);
  }
}
