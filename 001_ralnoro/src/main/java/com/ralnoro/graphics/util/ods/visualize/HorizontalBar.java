/*
 * Builds a horizontal 3-D bar chart: each valid data row becomes a bar whose length runs along x
 * from the height origin, placed on y by its row category and group. Rows stack along y, the
 * column variable takes the z axis, and groups repeat the row block with spacer slots between
 * blocks. The data-processing and mapping steps set up the row, group, height and color mappers.
 * The legend, axis, reference-line and projection methods all read shared size fields (xSize,
 * ySize, the legend margins). The legend methods also grow those margins, so later layout depends
 * on what earlier methods added.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;

/**
 * A 3-D bar chart for a categorical row variable, categorical column variable,
 * response variable, and optional color variable and optional group variable.
 * The row variable is mapped to the y axis, and set using the rowVariable
 * member. The column variable is mapped to the z axis, and set using the
 * columnVariable member. The response variable is mapped to the x axis (bar
 * height). A color variable can be specified to map bars or surface patches to
 * color using a color legend. A group variable can be specified to create
 * side-by-side bar charts for each group.
 */
public class HorizontalBar extends ColorBar implements Serializable {

  /**
   * Fixed serialization id, so stored instances stay readable while this value is unchanged.
   */
  static final long serialVersionUID = -5447597631662903918L;

  /**
   * User axis style for bar heights.
   */
  protected AxisStyle heightLegendStyleUser;

  /**
   * Create a horizontal bar chart.
   */
  public HorizontalBar() {
    // The cast picks the String constructor; a bare null would match both the String and ColorBar
    // overloads and not compile.
    this((String) null);
  }

  /**
   * Create a horizontal bar chart with the title specified by <I>title</I>.
   *
   * @param title chart title
   */
  public HorizontalBar(String title) {
    super(title);
    // Runs after the base constructor so the horizontal defaults replace whatever the base set on
    // the shared style objects.
    changeLegendDefaults();
  }

  /**
   * Create a horizontal bar chart with a chart specification from a column bar
   * or a row bar chart.
   *
   * @param colorBar template color bar chart
   */
  public HorizontalBar(ColorBar colorBar) {
    super(colorBar);
    // A vertical template stores its category axis as the column legend, so its column style is
    // copied into the row slot here to keep that axis's look on the y axis.
    if (colorBar instanceof VerticalBar) {
      rowLegendStyle = new AxisStyle(colorBar.columnLegendStyle);
      columnLegendStyle.grid.setVisible(false);
      columnLegendStyle.axisType = 1;
    }
  }

  /**
   * Set the default row, column and height legend styles for horizontal bars.
   */
  private void changeLegendDefaults() {
    // Row categories get grid lines and axis type 1, which addAxes needs before it draws the
    // vertical row axis.
    rowLegendStyle.grid.setVisible(true);
    rowLegendStyle.axisType = 1;

    columnLegendStyle.grid.setVisible(false);
    columnLegendStyle.axisType = 1;

    // Ten intervals are the starting count that assignHeightMapper hands to the tidy height
    // mapper.
    heightLegendStyle.grid.setVisible(true);
    heightLegendStyle.setIntervals(10);
  }

  /**
   * Validation steps run in a fixed order: fill the row from the column, reset the column index,
   * run base validation, reject a missing row, then default the height.
   */
  protected void validateVariables() {
    // allow the column variable to double as the row variable
    if ( isNoneVariable(rowVariable) && ! isNoneVariable(columnVariable)) {
      // The copy is taken before the column index is reset on the next line, so the row variable
      // is built from the column variable as it was.
      rowVariable = new IndependentVariable(columnVariable);
    }
    columnVariable.setIndex( -1);

    // Base validation runs only after the row variable may have been filled in, so it sees the
    // final row choice.
    super.validateVariables();

    // The chart needs a category on y; with neither a row nor a column variable set, this throws a
    // localized message with an English fallback.
    if (isNoneVariable(rowVariable)) {
      String estr = ResourceLoader.getResourceString(applet.getResourceBundle(),
          "Visualization.categoryVariable.ex.txt",
          "Missing category variable.");
      throw new VisualizationException(estr);
    }

    // set default bar height variable if needed
    defaultResponseVariable(rowVariable, heightVariable);
  }

  protected void processDataModel() {
    // Only row and group classify the data; the column variable is not passed in, so it does not
    // split the processed rows.
    DataModelProcessor dmp = new DataModelProcessor(dataUser);
    IndependentVariable[] classifiers = {
        rowVariable
        , groupVariable
    };
    DependentVariable[] responses = {
        heightVariable
        , colorVariable
    };
    dmp.showStatistic = this.showStatistic;
    // Replaces the chart's data with the processed result, which the label lookups and mappers
    // below read.
    data = dmp.process(classifiers, responses);

    // reset the bar height variable after processing
    resetResponseVariable(heightVariable);

    // Each axis label falls back to a fixed English word when the processed data has none.
    rowLabel = data.getLabel(rowVariable);
    if ( (rowLabel == null) || (rowLabel == "")) {
      rowLabel = "Row";
    }

    columnLabel = data.getLabel(columnVariable);
    if ( (columnLabel == null) || (columnLabel == "")) {
      columnLabel = "Column";
    }

    heightLabel = data.getLabel(heightVariable);
    if ( (heightLabel == null) || (heightLabel == "")) {
      heightLabel = "Height";
    }

    if ( ! isNoneVariable(colorVariable)) {
      colorLabel = data.getLabel(colorVariable);
      if ( (colorLabel == null) || (colorLabel == "")) {
        colorLabel = "Color";
      }
      // A color label equal to the height label is dropped, so the same name does not show twice.
      if (colorLabel.equals(heightLabel)) {
        colorLabel = null;
      }
    }

    if ( ! isNoneVariable(groupVariable)) {
      groupLabel = data.getLabel(groupVariable);
      if ( (groupLabel == null) || (groupLabel == "")) {
        groupLabel = "Group";
      }
      // don't use duplicate labels
      if ( (groupLabel.equals(columnLabel)) || (groupLabel.equals(rowLabel))) {
        groupLabel = null;
      }
    }
    else {
      groupLabel = null;
    }

  }

  /**
   * Set bar height map according to height range.
   */
  protected void assignHeightMapper() {
    // Counts the distinct row values, which sets how many bar slots one group block holds along y.
    int nRows = data.getUniqueObservations(rowVariable, heightVariable);
    double Hmax;
    if (isNoneVariable(groupVariable)) {
      // Dividing by aspect keeps the height range equal to xSize, which addObservations computes
      // as ySize / aspect.
      Hmax = nRows / aspect;
    }
    else {
      int nGroups = data.getUniqueObservations(groupVariable, heightVariable);
      // calcSlots is called before groupSpaceSlots is read on the next line.
      calcSlots(nGroups, nRows);
      // Span of all group blocks with spacers between them but not after the last. For example, 4
      // rows, 1 spacer slot, 3 groups and aspect 2 give ((4 + 1) * 3 - 1) / 2 = 7.
      Hmax = ( (nRows + groupSpaceSlots) * nGroups - groupSpaceSlots) / aspect;
    }

    if (isNoneVariable(heightVariable)) {
      // Without a height variable every bar gets the same constant mapping within 0..Hmax.
      heightMapper = new ConstantMapper(1, Hmax);
    }
    else {
      heightMapper = new TidyContinuousMapper(heightLegendStyle.getIntervals(),
          0, Hmax);
      // The height origin is added as a value so the tidy range always takes it in, even when all
      // data lies on one side of it.
      heightMapper.addValue(DoubleData.toString(heightLegendStyle.getOrigin()));
    }
  }

  /**
   * Draws one wire legend for the row categories in each group block along y. When groups exist,
   * it then draws a rotated group legend further left. Both legends widen xMinLegendSize.
   */
  protected void addRowLegends(Channel ch) {

    double groupTextOffset = 0;

    double xmax = xSize;

    heightMapper.getMappedValue(DoubleData.toString(
        heightLegendStyle.getOrigin()));

    // increment direction vector
    Vec3d incrementVector = new Vec3d(0, 1.0, 0);

    // legend geometry color
    Color geomColor = rowLegendStyle.grid.color;

    // configure legend
    AxisLegend rowLegend = new WireLegend(rowMapper);
    rowLegend.incrementVector = incrementVector;
    rowLegend.endVector = new Vec3d(xSize, 0, 0);
    rowLegend.geomColor = geomColor;
    rowLegend.setMajorTickColor(rowLegendStyle.getMajorTickColor());
    rowLegend.setMinorTickColor(rowLegendStyle.getMinorTickColor());

    rowLegend.labelVisible = rowLegendStyle.isLabelVisible();
    rowLegend.valuesVisible = rowLegendStyle.isValuesVisible();
    rowLegend.intervals = rowMapper.getIntervalCount();
    rowLegend.continuous = false;
    String[] values = rowMapper.getValueLabels();
    // dataUser.format may return null; the raw value labels are then shown as they are.
    String[] formattedValues = dataUser.format(rowVariable, values);
    rowLegend.values = values;
    if (formattedValues == null) {
      rowLegend.formattedValues = values;
    }
    else {
      rowLegend.formattedValues = formattedValues;
    }
    // The style object itself is shared, not copied, so the justify settings below are written
    // into rowLegendStyle.valueStyle too.
    rowLegend.valueStyle = rowLegendStyle.valueStyle;
    rowLegend.valueStyle.majorJustify = "RIGHT";
    rowLegend.valueStyle.minorJustify = "CENTER";

    // use default label if group variable is none
    if (isNoneVariable(groupVariable)) {
      if (rowLegendStyle.getLabel() != null) {
        rowLegend.label = rowLegendStyle.getLabel();
      }
      else {
        rowLegend.label = data.getDisplayLabel(rowVariable);
      }
    }
    else {
      rowLegend.label = null;
    }

    rowLegend.labelStyle = rowLegendStyle.labelStyle;
    rowLegend.labelStyle.majorJustify = "CENTER";
    rowLegend.labelStyle.minorJustify = "BOTTOM";

    rowLegend.labelPosition = 2;

    // one row legend per group; outer grid lines only on the first and last group
    for (int i = 0; i < groupMapper.getIntervalCount(); i++) {
      if (i == 0) {
        ( (WireLegend) rowLegend).firstGridLineVisible = true;
      }
      else {
        ( (WireLegend) rowLegend).firstGridLineVisible = false;
      }
      if (i == groupMapper.getIntervalCount() - 1) {
        ( (WireLegend) rowLegend).lastGridLineVisible = true;
      }
      else {
        ( (WireLegend) rowLegend).lastGridLineVisible = false;
      }

      // Each block starts (rows + spacer slots) units above the last. With 4 rows and 1 spacer,
      // the blocks start at y = 0, 5, 10.
      rowLegend.origin = new Vec3d(0,
          i * (rowMapper.getIntervalCount() + groupSpaceSlots),
          columnLegendStyle.getOrigin());

      rowLegend.vLabelOffset = yMaxLegendSize;

      if (rowLegendStyle.getAxisType() != 0) {
        // Simple geometry on categorical rows draws the legend without grids even when the style
        // has the grid on.
        if (simpleGeometry && ( !data.isContinuous(rowVariable))) {
          rowLegend.addLegend(ch, false);
        }
        else {
          rowLegend.addLegend(ch, rowLegendStyle.grid.visible);
        }
      }
    }

    // The row legend's width and height are added to the margins; the group legend below reads the
    // new left margin as its x origin.
    xMinLegendSize = xMinLegendSize + rowLegend.hLegendOffset + blankSpaceSize;
    yMaxLegendSize = yMaxLegendSize + rowLegend.vLegendOffset;

    // create group margin legend if needed
    if (isNoneVariable(groupVariable)) {
      return;
    }

    // One step per group block, the same spacing as the row legend origins above.
    incrementVector = new Vec3d(0, rowMapper.getIntervalCount() +
        groupSpaceSlots, 0);

    geomColor = groupLegendStyle.grid.color;

    // configure legend
    AxisLegend groupLegend = new WireLegend(groupMapper);
    // Sits just left of the row legend and half a block up, so each group name centres on its
    // rows.
    groupLegend.origin = new Vec3d( -xMinLegendSize, rowMapper.getIntervalCount() /
                                   2.0, 0);
    groupLegend.incrementVector = incrementVector;
    groupLegend.endVector = new Vec3d(xmax + groupTextOffset, 0, 0);
    groupLegend.geomColor = geomColor;

    groupLegend.setMajorTickColor(groupLegendStyle.getMajorTickColor());
    groupLegend.setMinorTickColor(groupLegendStyle.getMinorTickColor());

    groupLegend.labelVisible = groupLegendStyle.isLabelVisible();
    groupLegend.valuesVisible = groupLegendStyle.isValuesVisible();
    groupLegend.hideTickMark = true;
    groupLegend.hideMinorTickMark = true;

    // One fewer interval than groups, since the values mark block positions and not the spans
    // between them.
    groupLegend.intervals = groupMapper.getIntervalCount() - 1;
    values = groupMapper.getValueLabels();
    formattedValues = dataUser.format(groupVariable, values);
    groupLegend.values = values;
    if (formattedValues == null) {
      groupLegend.formattedValues = values;
    }
    else {
      groupLegend.formattedValues = formattedValues;
    }
    groupLegend.valueStyle = groupLegendStyle.valueStyle;
    groupLegend.valueStyle.majorJustify = "RIGHT";
    groupLegend.valueStyle.minorJustify = "CENTER";

    groupLegend.label = null;

    groupLegend.labelStyle = groupLegendStyle.labelStyle;
    groupLegend.labelStyle.majorJustify = "RIGHT";
    groupLegend.labelStyle.minorJustify = "CENTER";

    groupLegend.labelPosition = 1;
    groupLegend.rotAngle = 90;

    // Values are drawn without grid lines, and the tick marks are already hidden.
    if (groupLegendStyle.getAxisType() != 0) {
      groupLegend.addLegend(ch, false);
    }

    // new margin space size
    xMinLegendSize = xMinLegendSize + groupLegend.hLegendOffset;

  }

  /**
   * Draws the categorical column legend along z at the row origin and then scales the shared
   * distortion factors by the bar size.
   */
  protected void addColumnLegends(Channel ch) {

    heightMapper.getMappedValue(DoubleData.toString(
        heightLegendStyle.getOrigin()));

    // increment direction vector
    Vec3d incrementVector = new Vec3d(0, 0, 1.0);

    // legend geometry color
    Color geomColor = columnLegendStyle.grid.color;

    // configure legend
    AxisLegend columnLegend = new WireLegend(columnMapper);
    // The row style's origin is used for y, so the legend follows the row axis start.
    columnLegend.origin = new Vec3d(0, rowLegendStyle.getOrigin(), 0);
    columnLegend.incrementVector = incrementVector;
    columnLegend.endVector = new Vec3d(xSize, 0, 0);
    columnLegend.geomColor = geomColor;
    columnLegend.setMajorTickColor(columnLegendStyle.getMajorTickColor());
    columnLegend.setMinorTickColor(columnLegendStyle.getMinorTickColor());

    columnLegend.labelVisible = columnLegendStyle.isLabelVisible();
    columnLegend.valuesVisible = columnLegendStyle.isValuesVisible();
    columnLegend.intervals = columnMapper.getIntervalCount();
    String[] values = columnMapper.getValueLabels();
    String[] formattedValues = dataUser.format(columnVariable, values);
    columnLegend.values = values;
    if (formattedValues == null) {
      columnLegend.formattedValues = values;
    }
    else {
      columnLegend.formattedValues = formattedValues;
    }
    columnLegend.valueStyle = columnLegendStyle.valueStyle;
    // Values are left-justified here, unlike the right-justified row and group values.
    columnLegend.valueStyle.majorJustify = "LEFT";
    columnLegend.valueStyle.minorJustify = "CENTER";

    if (columnLegendStyle.getLabel() != null) {
      columnLegend.label = columnLegendStyle.getLabel();
    }
    else {
      columnLegend.label = data.getDisplayLabel(columnVariable);
    }
    columnLegend.labelStyle = columnLegendStyle.labelStyle;
    columnLegend.labelStyle.majorJustify = "CENTER";
    columnLegend.labelStyle.minorJustify = "BOTTOM";

    columnLegend.labelPosition = 1;

    if (columnLegendStyle.getAxisType() != 0) {
      if (simpleGeometry && ( !data.isContinuous(columnVariable))) {
        columnLegend.addLegend(ch, false);
      }
      else {
        columnLegend.addLegend(ch, columnLegendStyle.grid.visible);
      }
    }

    // scale distortion by the bar geometry size
    distortX = distortX * geometrySize;
    distortY = distortY * geometrySize;
  }

  /**
   * Draws the continuous height scale along x at the column origin, with grid lines spanning all
   * rows, and reserves the bottom margin it needs.
   */
  protected void addHeightLegends(Channel ch) {

    // x coordinate direction vector
    Vec3d incrementVector = new Vec3d(xSize / heightMapper.getIntervalCount(), 0,
                                      0);

    // legend geometry color
    Color geomColor = heightLegendStyle.grid.color;

    // configure legend
    AxisLegend heightLegend = new WireLegend(heightMapper);
    heightLegend.continuous = true;
    heightLegend.origin = new Vec3d(0, 0, columnLegendStyle.getOrigin());
    heightLegend.incrementVector = incrementVector;
    // Grid lines run up the full y extent, numRows, which addObservations sets to the same value
    // as ySize.
    heightLegend.endVector = new Vec3d(0, numRows, 0);
    heightLegend.geomColor = geomColor;
    heightLegend.setMajorTickColor(heightLegendStyle.getMajorTickColor());
    heightLegend.setMinorTickColor(heightLegendStyle.getMinorTickColor());

    heightLegend.labelVisible = heightLegendStyle.isLabelVisible();
    heightLegend.valuesVisible = heightLegendStyle.isValuesVisible();
    heightLegend.intervals = heightMapper.getIntervalCount();
    String[] values = heightMapper.getValueLabels();
    String[] formattedValues = dataUser.format(heightVariable, values);
    heightLegend.values = values;
    if (formattedValues == null) {
      heightLegend.formattedValues = values;
    }
    else {
      heightLegend.formattedValues = formattedValues;
    }
    // Uses the distortion as scaled by addColumnLegends if that has already run.
    heightLegend.distortX = distortX;
    heightLegend.valueStyle = heightLegendStyle.valueStyle;
    heightLegend.valueStyle.majorJustify = "CENTER";
    heightLegend.valueStyle.minorJustify = "TOP";

    if (heightLegendStyle.getLabel() != null) {
      heightLegend.label = heightLegendStyle.getLabel();
    }
    else {
      heightLegend.label = data.getDisplayLabel(heightVariable);
    }
    heightLegend.labelStyle = heightLegendStyle.labelStyle;
    heightLegend.labelStyle.majorJustify = "CENTER";
    heightLegend.labelStyle.minorJustify = "TOP";
    heightLegend.labelPosition = 1;

    if (heightLegendStyle.getAxisType() != 0) {
      heightLegend.addLegend(ch, heightLegendStyle.grid.visible);
    }

    // reserve bottom margin for the height legend
    yMinLegendSize += heightLegend.vLegendOffset;

  }

  /**
   * Add a color legend. Overrides the base class method to set the number of
   * color polygons from the number of rows, kept between 5 and 20.
   *
   * @param ch polygon graphics channel
   */
  protected void addColorLegends(Channel ch) {
    // Nothing is drawn, and the reserved color height is left unchanged, when the legend is hidden
    // or no color variable is set.
    if ( (! colorLegendStyle.visible) || isNoneVariable(colorVariable)) {
      return;
    }

    ch.glSelect2DFont(colorLegendStyle.labelStyle.createFont());
    double labelHeight = ch.glGetTextHeight();

    ch.glSelect2DFont(colorLegendStyle.valueStyle.createFont());
    double valueHeight = ch.glGetTextHeight();

    // First estimate of the space the legend needs (two label lines, one value line and a gap). It
    // is set before the viewport and projection are rebuilt so they leave room for it.
    yColorLegendSize = 2 * labelHeight + valueHeight + blankSpaceSize;
    setViewport(ch);
    setProjection(ch);

    ContinuousColorLegend legend = new ContinuousColorLegend(colorMapper);

    if (colorLegendStyle.getLabel() != null) {
      legend.setLabel(colorLegendStyle.getLabel());
    }
    else {
      legend.setLabel(data.getDisplayLabel(colorVariable));
    }
    // Polygon count follows the row count, clamped to 5..20: 3 rows give 5, 12 rows give 12, 30
    // rows give 20.
    legend.setNumPolygons(Math.min(20, Math.max(rowMapper.getIntervalCount(), 5)));

    String[] values = colorMapper.getValueLabels();
    String[] formattedValues = dataUser.format(colorVariable, values);
    legend.values = values;
    if (formattedValues == null) {
      legend.formattedValues = values;
    }
    else {
      legend.formattedValues = formattedValues;
    }
    legend.valueStyle = colorLegendStyle.valueStyle;
    if (colorLegendStyle.getLabel() != null) {
      legend.label = colorLegendStyle.getLabel();
    }
    else {
      legend.label = data.getDisplayLabel(colorVariable);
    }
    legend.labelStyle = colorLegendStyle.labelStyle;
    // Placed below the chart, centred on x, under the bottom legend margin plus a gap.
    legend.setPosition(colorLegendStyle.position, new Vec3d(xSize, ySize, zSize),
                       new Vec3d(xSize / 2.0, -yMinLegendSize - blankSpaceSize, 0));
    legend.addLegend(ch, colorLegendStyle.visible);

    // Replaces the estimate with the measured legend height, plus a gap, for later layout.
    yColorLegendSize = legend.vLegendOffset + blankSpaceSize;
  }

  /**
   * Add bars for each observation. Overrides base class method.
   *
   * @param ch Channel graphics object
   */
  protected void addObservations(Channel ch) {
    // Sets the chart sizes from the mapper counts. Then it draws one named shape per data row that
    // has every variable present, choosing the shape from the geometry type and depth.
    int gnum = groupMapper.getIntervalCount();
    int rnum = rowMapper.getIntervalCount();
    calcSlots(gnum, rnum);

    // Same block arithmetic as assignHeightMapper. For example, 3 groups of 4 rows with 1 spacer
    // give ySize = 3 * 5 - 1 = 14.
    ySize = numRows = gnum * (rnum + groupSpaceSlots) - groupSpaceSlots;
    xSize = ySize / aspect;
    zSize = numColumns = columnMapper.getIntervalCount();

    yPadding = getActualHeight(getYPadding());

    // mapped position of the height origin
    double heightOrigin = 0;
    // A constant mapper has no origin to offset from, so bars then start at 0.
    if ( !(heightMapper instanceof ConstantMapper)) {
      heightOrigin = heightMapper.getMappedValue(DoubleData.toString(
          heightLegendStyle.origin));
    }

    Vec3d location = new Vec3d();
    int rowCount = data.getRowCount();

    // adjust vertical location for head on 3D geometry
    double yfudge = 0;
    // Only non-riser charts with depth 1 and a non-flat geometry type get the 0.25 y shift.
    boolean geomProj = ( (!isRiserChart()) && (depth == 1) &&
                        (geometryType != 0));
    if (geomProj) {
      yfudge = 0.25;
    }

    // find number of valid rows
    int numValidRows = 0;
    boolean validRow[] = new boolean[rowCount];
    for (int i = 0; i < rowCount; i++) {
      data.setRow(i);
      // A row counts only when all five variables have values; the others are skipped in both the
      // count and the drawing loop.
      if ( (!data.isValueMissing(rowVariable)) &&
          (!data.isValueMissing(columnVariable)) &&
          (!data.isValueMissing(groupVariable)) &&
          (!data.isValueMissing(colorVariable)) &&
          (!data.isValueMissing(heightVariable))) {
        validRow[i] = true;
        ++numValidRows;
      }
      else {
        validRow[i] = false;
      }
    }

    // add polygon for each observation
    int precision = 4;
    int polygonMode = ch.getPolygonMode();
    int geometryType;
    // Above the threshold with simple geometry forced, every bar becomes type 8 in polygon mode 5.
    // This local variable hides the field, so the stored geometry type stays as it is.
    if (forceSimpleGeometry && (numValidRows > thresholdSize)) {
      simpleGeometry = true;
      geometryType = 8;
      ch.glPolygonMode(5);
    }
    else {
      simpleGeometry = false;
      geometryType = this.geometryType;
    }
    switch (geometryType) {
      case 2:
      case 1:
        // A box with an edge color and some depth is switched to polygon mode 3.
        if ( (edgeColor != null) && (depth != 0)) {
          ch.glPolygonMode(3);
        }
        // Integer division, floored at 12. For example, ySizePixels 600, 10 rows and resolution 1
        // give 600 / (10 * 4) = 15, while 100 rows give 1, raised to 12.
        precision = Math.max(12, ySizePixels /
                             (Math.max(1, rowCount) * (int) Math.pow(4, resolution)));
        break;
      case 3:
        precision = 3;
        break;
      case 4:
        precision = 5;
        break;
      case 5:
        precision = 6;
        break;
      case 6:
        precision = 8;
        break;
    }
    // Set once before the loop, so every shape in this pass uses the same precision.
    Shapes.setPrecision(precision);

    for (int i = 0; i < rowCount; ++i) {
      data.setRow(i);
      if (validRow[i]) {

        // Slots 0-4 hold the variable values, 5 a tag, and 6-8 the bar's coordinates; the array is
        // pushed as the pick name for tool tips.
        String[] label = new String[9];
        label[0] = data.getString(rowVariable);
        label[1] = data.getString(columnVariable);
        label[2] = data.getString(heightVariable);
        label[3] = data.getString(colorVariable);
        label[4] = data.getString(groupVariable);

        // Length measured from the origin, and negative when the value is below it, so the bar
        // then extends left.
        double height = heightMapper.getMappedValue(data.getString(heightVariable)) -
            heightOrigin;

        // The bar's centre, halfway between the origin and the mapped value; shapes take a centre
        // and the absolute length.
        location.x = height / 2 + heightOrigin;

        // determine location from row and group values
        // increment across group dimension
        location.y = yfudge + rowMapper.getMappedValue(data.getString(
            rowVariable)) +
            groupMapper.getMappedValue(data.getString(groupVariable)) *
            (rnum + groupSpaceSlots);

        // Fixed depth position for every bar.
        location.z = -0.5;

        // add tool tip text
        label[5] = "CTAG";
        label[6] = DoubleData.toString(location.x);
        label[7] = DoubleData.toString(location.y);
        // The z in the tool tip is shifted by half the bar size from the drawing z.
        label[8] = DoubleData.toString(location.z + geometrySize / 2d);

        // push name for retrieval for tool tip text
        ch.glPushName(label);

        // calculate color
        ch.glColor(colorMapper.getMappedRGBColor(data.getString(colorVariable)));

        // Depth 0 draws flat shapes; any other depth draws 3-D shapes from the switch below.
        if (depth == 0) {
          // flat shapes
          if (geometryType == 2) {
            Shapes.addTriangle(ch, false, location.x, location.y, location.z,
                               geometrySize, Math.abs(height));
          }
          else {
            Shapes.addRectangle(ch, location.x, location.y, location.z,
                                Math.abs(height), geometrySize);
          }
          // add bottom line
          if (geometryType == 8) {
            // Line along the bar's length through its centre, from the value end back to the
            // origin.
            Shapes.addLine(ch, location.x + height / 2, location.y, location.z,
                           location.x - height / 2, location.y, location.z);
          }
        }
        else {
          // use sized 3D markers
          switch (geometryType) {
            // Types 1 and 3 to 6 all draw a cylinder, and differ only in the precision set above.
            case 1:
              Shapes.addHCylinder(ch, location.x, location.y, location.z,
                                  geometrySize / 2d, Math.abs(height));
              break;
            case 3:
              Shapes.addHCylinder(ch, location.x, location.y, location.z,
                                  geometrySize / 2d, Math.abs(height));
              break;
            case 2:
              Shapes.addHCone(ch, location.x, location.y, location.z,
                              geometrySize / 2d, Math.abs(height));
              break;
            case 4:
              Shapes.addHCylinder(ch, location.x, location.y, location.z,
                                  geometrySize / 2d, Math.abs(height));
              break;
            case 5:
              Shapes.addHCylinder(ch, location.x, location.y, location.z,
                                  geometrySize / 2d, Math.abs(height));
              break;
            case 6:
              Shapes.addHCylinder(ch, location.x, location.y, location.z,
                                  geometrySize / 2d, Math.abs(height));
              break;
            case 7:
              Shapes.addHStar(ch, location.x, location.y, location.z,
                              geometrySize / 2d, Math.abs(height));
              break;
            case 8:
              // add rectangle
              Shapes.addRectangle(ch, location.x, location.y, location.z,
                                  Math.abs(height), geometrySize);
              // add bottom line
              Shapes.addLine(ch, location.x + height / 2, location.y, location.z,
                             location.x - height / 2, location.y, location.z);
              break;
            // Any type not listed, including 0, draws a plain box as deep as it is wide.
            default:
              // add a rectangular prism with no additional edges
              Shapes.addBox(ch, location.x, location.y, location.z,
                            Math.abs(height), geometrySize, geometrySize);
          }
        }
        // Pops the name pushed above, so each bar's name stack stays balanced.
        ch.glPopName();

      }
    }

    // Restores the mode saved before drawing, undoing the simple-geometry or edge-mode switches.
    ch.glPolygonMode(polygonMode);
  }

  /**
   * Widens the left margin after the base estimate: first half the truncated row title width, then
   * the widest row value over all data rows if that is larger.
   */
  protected void estimateLegendPixelSize(Channel ch) {
    // start from the default settings
    super.estimateLegendPixelSize(ch);

    int rowCount = data.getRowCount();
    int len = 0;
    int maxlen = 0;
    Graphics g = ch.getGraphics();
    FontMetrics fm = g.getFontMetrics(rowLegendStyle.labelStyle.createFont());
    String label = data.getDisplayLabel(rowVariable).trim();

    // The title is cut to the style's maxChars before measuring. Half its width is used because
    // the title is centred.
    leftLegendPixels = fm.stringWidth(label.substring(0,
        Math.min(rowLegendStyle.labelStyle.maxChars, label.length()))) / 2;

    fm = g.getFontMetrics(rowLegendStyle.valueStyle.createFont());
    // Every data row is measured, not just distinct values, so the cost grows with the row count.
    for (int i = 0; i < rowCount; ++i) {
      data.setRow(i);
      len = fm.stringWidth(data.getString(rowVariable));
      if (len > maxlen) {
        maxlen = len;
      }
    }

    if (maxlen > leftLegendPixels) {
      leftLegendPixels = maxlen;
    }

    // Without groups the estimate ends here.
    if (isNoneVariable(groupVariable)) {
      return;
    }

    // add modest padding for vertical group legend labels
    fm = g.getFontMetrics(groupLegendStyle.valueStyle.createFont());
    int valueFontPixels = fm.getHeight(); // value
    // Space for the rotated group labels moves from the bottom margin to the left, plus a gap.
    bottomLegendPixels -= valueFontPixels;
    leftLegendPixels += valueFontPixels + blankSpacePixels;

    g.dispose();
  }

  /**
   * Construct an oblique projection for 3-D geometry. Overrides base class
   * method.
   *
   * @param channel Channel used for 3-D geometry
   */

  protected void setGeometryProjection(Channel channel) {
    // Flat charts and geometry type 0 keep the projection already set.
    if ( (depth == 0) || (geometryType == 0)) {
      return;
    }

    // Bounds take in every legend margin, so the oblique view covers labels as well as bars.
    double xMin = -xMinLegendSize;
    double xMax = xSize + xMaxLegendSize + xColorLegendSize;

    double yMin = -yMinLegendSize - yColorLegendSize;
    double yMax = ySize + yMaxLegendSize + yTitleSize;

    double xIndent = 0.05 * (xMax - xMin);
    double yIndent = 0.05 * (yMax - yMin);
    // A 45-degree angle gives a distortion of sin(pi/4), about 0.707, and its square, 0.5, is
    // passed as the oblique factor.
    double angle = Math.PI / 4d;
    double distort = Math.sin(angle);
    // alpha 0.2 puts 20% of the distortion on the low side of each range and 80% on the high side.
    double alpha = 0.2;
    double mxIndent = 0.08 * (xMax + distort - xMin);
    double myIndent = 0.06 * (yMax + distort - yMin);

    // keep the whole chart visible, splitting the distortion between both sides
    channel.glOblique(xMin - mxIndent - distort * alpha,
                      xMax + xIndent + distort * (1 - alpha),
                      yMin - myIndent - distort * alpha, yMax + yIndent +
                      distort * (1 - alpha),
                      -100, 100, distort * distort, 0);
  }

  /**
   * Draws the row axis when its type is 1 and the height axis when its type is 1;
   * changeLegendDefaults sets the row type to 1.
   */
  protected void addAxes(Channel ch) {

    double height = heightMapper.getMappedValue(DoubleData.toString(
        heightLegendStyle.getOrigin()));

    // draw vertical row axis
    if (rowLegendStyle.axisType == 1) {
      Axis rowAxis = new Axis();
      height = 0;
      // Runs up y from the column origin for the full chart height.
      rowAxis.origin = new Vec3d(height, columnLegendStyle.getOrigin(), 0);
      rowAxis.endVector = new Vec3d(0, ySize, 0);
      rowAxis.color = rowLegendStyle.axisColor;
      rowAxis.addGeometry(ch);
    }

    // draw horizontal height axis
    if (heightLegendStyle.axisType == 1) {
      Axis heightAxis = new Axis();
      // Runs along x for the full chart width.
      heightAxis.origin = new Vec3d(columnLegendStyle.getOrigin(), 0,
                                    rowLegendStyle.getOrigin());
      heightAxis.endVector = new Vec3d(xSize, 0, 0);
      heightAxis.color = heightLegendStyle.axisColor;
      heightAxis.addGeometry(ch);
    }

  }

  /**
   * Draws reference lines at chosen height values, across all rows and back through the depth, and
   * records whether they are clipped.
   */
  protected void addXReferenceLines(Channel ch) {
    // not for riser charts or 3-D scatter plots
    if (isRiserChart() || is3DScatterPlot()) {
      return;
    }

    double xo = heightLegendStyle.getOrigin();
    double yo = rowLegendStyle.getOrigin();
    double zo = columnLegendStyle.getOrigin();

    ReferenceLineStyle reflineStyle = heightLegendStyle.getReferenceLineStyle();
    if ( (reflineStyle != null) && reflineStyle.isShowReferenceLines()) {
      // Positions come from the height mapper, so the lines line up with the bar lengths.
      ReferenceLine refline = new ReferenceLine(heightMapper, reflineStyle);
      refline.lineDirection = 1;
      refline.setDepth(getDepth());
      refline.numGroups = 1;
      refline.origin = new Vec3d(xo, yo, zo);
      // The span covers the y padding on both sides and runs back through the full depth.
      refline.endVector = new Vec3d(0, ySize + 2 * yPadding, -zSize);
      refline.paddingVector = new Vec3d(belowSpace, 0, 0);
      refline.addGeometry(ch);
      // Capability 6 is turned off once the lines are drawn.
      ch.glDisable(6);

      if (reflineStyle.isShowLabels()) {
        refline.addLabels(ch);
        // Labels sit above the chart, so the top margin grows by the tallest label.
        yMaxLegendSize += refline.getMaxLabelHeight(ch);
      }
      clipXReferenceLine = reflineStyle.isClipReferenceLine();
    }

  }

  /**
   * Same as addXReferenceLines, but places lines at row positions, across the width, using the row
   * style.
   */
  protected void addYReferenceLines(Channel ch) {
    // not for riser charts or 3-D scatter plots
    if (isRiserChart() || is3DScatterPlot()) {
      return;
    }

    double xo = heightLegendStyle.getOrigin();
    double yo = rowLegendStyle.getOrigin();
    double zo = columnLegendStyle.getOrigin();

    ReferenceLineStyle reflineStyle = rowLegendStyle.getReferenceLineStyle();
    if ( (reflineStyle != null) && reflineStyle.isShowReferenceLines()) {
      ReferenceLine refline = new ReferenceLine(rowMapper, reflineStyle);
      refline.lineDirection = 2;
      refline.setDepth(getDepth());
      // Uses the numGroups field, where the height lines use a single group.
      refline.numGroups = numGroups;

      refline.origin = new Vec3d(xo, yo, zo);
      refline.endVector = new Vec3d(xSize + 2 * xPadding, 0, -zSize);
      refline.paddingVector = new Vec3d(0, yPadding, 0);
      refline.addGeometry(ch);
      ch.glDisable(6);

      if (reflineStyle.isShowLabels()) {
        refline.addLabels(ch);
        // Labels sit to the right, so the right margin grows by the widest label.
        xMaxLegendSize += refline.getMaxLabelWidth(ch);
      }
      clipYReferenceLine = reflineStyle.isClipReferenceLine();
    }
  }

}
