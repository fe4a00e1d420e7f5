/*
 * A contract with two setup methods, each given a PointLabelLayout and a value index, and one
 * accessor that returns a RasterLabel.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;

/**
 * Supplies obstacles and preferred label candidates for point label placement.
 */
public interface ObstaclesInterface {

  public abstract void addObstacles(LabelPlacementInterface labelPlacement,
      PointLabelLayout layout, int valueIndex);

  public abstract void setPreferredCandidateList(PointLabelLayout layout, int valueIndex);

  public abstract RasterLabel getRasterDataLabel();

}
