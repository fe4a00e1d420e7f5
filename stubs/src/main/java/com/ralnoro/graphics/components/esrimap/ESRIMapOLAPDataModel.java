package com.ralnoro.graphics.components.esrimap;

import com.ralnoro.graphics.components.CategorizationModel;
import com.ralnoro.storage.olap.OLAPDataSetInterface;

/**
 * Stand-in for the map server integration's ESRI map OLAP data model (not available): the OLAP
 * data set whose measure colours the map's regions, and how the measure's range is cut into
 * classes for colouring.
 */
public class ESRIMapOLAPDataModel extends ESRIMapDataModel {

  private final OLAPDataSetInterface model;
  private final CategorizationModel categorizationModel = new CategorizationModel();

  public ESRIMapOLAPDataModel(OLAPDataSetInterface model) {
    this.model = model;
  }

  public OLAPDataSetInterface getModel() {
    return model;
  }

  public CategorizationModel getCategorizationModel() {
    return categorizationModel;
  }
}
