/*
 * Fixed blocks of integer ids, one START and END pair per kind of graph element, laid out on one
 * shared property-id number line. The SILK3D property interfaces take their ids from three of
 * these blocks. Most blocks span 100 ids, with END equal to START plus 100. Several END values
 * equal the next block's START, so whether END counts as inclusive decides which block a boundary
 * id falls in.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface PropertyEnumeration
{
  /**
   * GRAPH ends at 200, the number AXIS starts at. AXIS ends at 300 and LEGEND starts at 400, so
   * 300 to 399 lie in no block.
   */
  public static final int GRAPH_PROPERTY_START = 0;
  public static final int GRAPH_PROPERTY_END = 200;
  public static final int AXIS_PROPERTY_START = 200;
  public static final int AXIS_PROPERTY_END = 300;
  public static final int LEGEND_PROPERTY_START = 400;
  public static final int LEGEND_PROPERTY_END = 500;
  public static final int TITLE_PROPERTY_START = 600;
  public static final int TITLE_PROPERTY_END = 700;
  /**
   * BAR, BOX, HEATMAP, DENDROGRAM, HISTOGRAM, CONST, PARALLEL_AXIS and SPECTRUM all use the bounds
   * 800 to 900. An id such as 850 therefore lies in all eight blocks, and the number alone does
   * not pick one.
   */
  public static final int BAR_PROPERTY_START = 800;
  public static final int BAR_PROPERTY_END = 900;
  public static final int BOX_PROPERTY_START = 800;
  public static final int BOX_PROPERTY_END = 900;
  public static final int HEATMAP_PROPERTY_START = 800;
  public static final int HEATMAP_PROPERTY_END = 900;
  public static final int DENDROGRAM_PROPERTY_START = 800;
  public static final int DENDROGRAM_PROPERTY_END = 900;
  public static final int HISTOGRAM_PROPERTY_START = 800;
  public static final int HISTOGRAM_PROPERTY_END = 900;
  public static final int CONST_PROPERTY_START = 800;
  public static final int CONST_PROPERTY_END = 900;
  public static final int PARALLEL_AXIS_PROPERTY_START = 800;
  public static final int PARALLEL_AXIS_PROPERTY_END = 900;
  public static final int SPECTRUM_PROPERTY_START = 800;
  public static final int SPECTRUM_PROPERTY_END = 900;
  /**
   * SCATTER spans 2000 to 2200, and BAND (2150 to 2200) lies wholly inside its upper end.
   */
  public static final int SCATTER_PROPERTY_START = 2000;
  public static final int SCATTER_PROPERTY_END = 2200;
  public static final int BAND_PROPERTY_START = 2150;
  public static final int BAND_PROPERTY_END = 2200;
  public static final int DTREE_PROPERTY_START = 5000;
  public static final int DTREE_PROPERTY_END = 5100;
  public static final int MAP_PROPERTY_START = 7000;
  public static final int MAP_PROPERTY_END = 7100;
  /**
   * Pie covers 8000 to 8099, and 8100 too only if END is inclusive.
   */
  public static final int PIE_PROPERTY_START = 8000;
  public static final int PIE_PROPERTY_END = 8100;
  public static final int TEXT_PROPERTY_START = 9000;
  public static final int TEXT_PROPERTY_END = 9100;
  public static final int LINE_PROPERTY_START = 9500;
  public static final int LINE_PROPERTY_END = 9600;
  /**
   * The 3D blocks chain end to start: 10000, 10100, 10200, 10300, 10400.
   * SILK3DChartPropertyInterface.NORMALIZED is 10100, which is both BAR_3D's END and SILK_3D's
   * START.
   */
  public static final int BAR_3D_PROPERTY_START = 10000;
  public static final int BAR_3D_PROPERTY_END = 10100;
  public static final int SILK_3D_PROPERTY_START = 10100;
  public static final int SILK_3D_PROEPRTY_END = 10200;
  public static final int SILK_3D_COMP_PROPERTY_START = 10200;
  public static final int SILK_3D_COMP_PROPERTY_END = 10300;
  public static final int SILK_3D_OBJECT_PROPERTY_START = 10300;
  public static final int SILK_3D_OBJECT_PROPERTY_END = 10400;
  public static final int LATTICE_PROPERTY_START = 11000;
  public static final int LATTICE_PROPERTY_END = 11100;
  public static final int DENSITY_PROPERTY_START = 13000;
  public static final int DENSITY_PROPERTY_END = 13100;
  public static final int OVERLAY_PROPERTY_START = 15000;
  public static final int OVERLAY_PROPERTY_END = 15100;
  public static final int JOIN_PROPERTY_START = 18500;
  public static final int JOIN_PROPERTY_END = 18600;
  public static final int VECTOR_PROPERTY_START = 18700;
  public static final int VECTOR_PROPERTY_END = 18800;
  public static final int NEEDLE_PROPERTY_START = 18900;
  public static final int NEEDLE_PROPERTY_END = 19000;
  /**
   * From here on, START is the previous END plus one: NEEDLE ends at 19000 and STYLE_ELEMENT
   * starts at 19001, so these blocks share no boundary id. The ids 19201 to 19300 fall between
   * BASE_ELEMENT and LINECHART_ELEMENT.
   */
  public static final int STYLE_ELEMENT_PROPERTY_START = 19001;
  public static final int STYLE_ELEMENT_PROPERTY_END = 19050;
  public static final int BASE_ELEMENT_PROPERTY_START = 19051;
  public static final int BASE_ELEMENT_PROPERTY_END = 19200;
  public static final int LINECHART_ELEMENT_PROPERTY_START = 19301;
  public static final int LINECHART_ELEMENT_PROPERTY_END = 19400;
  public static final int REGULAR_GRID_PROPERTY_START = 19401;
  public static final int REGULAR_GRID_PROPERTY_END = 19500;
  public static final int MATRIX_PROPERTY_START = 21000;
  public static final int MATRIX_PROPERTY_END = 21100;
  public static final int BUBBLE_PROPERTY_START = 22000;
  public static final int BUBBLE_PROPERTY_END = 22100;
}
