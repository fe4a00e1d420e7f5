/*
 * Builds a Swing cell that draws one or more pie charts from a data source, and answers selection,
 * picking and image-map queries about them. construct resolves the category, response, selection
 * and subgroup variables for the model's roles. It then creates a Pie for each non-null response
 * variable (stackSubgroup true) or for each subgroup value (false), places each in its own
 * Composite at a GridInCell position, and styles it through createAndInitPieElement while
 * collecting data-tip entries in datahash. The later calls pick, getImageMapInfo, createPickInfo,
 * setDefaultFormat and getIndividualPreferredSize read the pies, variables and grid that the last
 * construct left behind. createPickInfo(SelectResult) and getImageMapInfo store the pie they
 * handle in curPie, which getLabelValuePairs reads.
 */
package com.ralnoro.graphics.util.cell.piechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.ChartValueZone;
import com.ralnoro.graphics.components.DataZone;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LabelZoneList;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.ValueList;
import com.ralnoro.graphics.components.piechart.PieChartModel;
import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.graphics.util.cell.Cell;
import com.ralnoro.graphics.util.cell.ChartImageMapInfo2;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.cell.RPFUtil;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ColorCache;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericCache;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.PieSelectDetail;
import com.ralnoro.graphics.util.gtk.StringCache;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.Image;
import com.ralnoro.graphics.util.gtk.gl.InitAction;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.Pie;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.gl.SelectableShape;
import com.ralnoro.measures.BaseLength;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;

public class PieChartCell extends Cell {

  public static final String RB_KEY = "PieChartCell.";

  /**
   * Smallest edge for one pie cell. getMinimumSize converts it to pixels and multiplies it by the
   * grid's column and row counts.
   */
  private static final transient BaseLength MINIMUM_SIZE = new BaseLength(8, "pt");

  /**
   * construct resolves these from the data source for the model's category, response, selection
   * and subgroup roles, and sets all four to null before resolving them, so they always reflect
   * the last build.
   */
  private transient StringVariable categoryVariable;
  private transient Variable[] responseVariableArray;
  private transient Variable[] selectionVariableArray = null;
  private transient StringVariable subgroupVariable;
  /**
   * Taken once from the data source in the constructor. When it is present, it drives each pie's
   * highlight percentage in both building modes.
   */
  private final transient NumericVariable selectedPercentageVariable;

  private transient Object categoryRole;
  private transient Object responseRole;
  private transient Object selectionRole;
  private transient Object subgroupRole;
  private transient boolean threeD;
  private transient int startAngle;
  private transient int order;
  private transient DataSource dataSource;

  private transient PieChartCellModel cellModel;

  /**
   * Grid that positions the pies. construct creates it, and the sizing methods read its column and
   * row counts; getMinimumSize falls back to a single cell while it is still null.
   */
  private GridInCell pieGrid;
  /**
   * Cell width and height in pixels at the last construct. They are used for the radius and for
   * every grid translation, including the one paintComponent reads.
   */
  private int preferredX;
  private int preferredY;
  /**
   * Id that the channel returns when the title marker is registered in the constructor. It is
   * passed to every pie that shows the drill icon.
   */
  private int titleMarkerID = 0;
  /**
   * Radius given to every pie in createAndInitPieElement, so construct computes it before it
   * creates the first pie.
   */
  private double preferredRadius = 0;

  /**
   * Outline color from the data element styles. construct sets it before any pie is made, and
   * createAndInitPieElement applies it as each pie's edge color.
   */
  private Color pieOutlineColor;
  /**
   * Pie slot count from the last construct. It is the number of response variables when
   * stackSubgroup is true; otherwise it is the subgroup's unique-value count, or 1 when there is
   * no subgroup.
   */
  int numPieElements = 0;
  /**
   * Parallel per-pie vectors filled only in subgroup mode. For pie i, entry n of each vector
   * describes the same slice: its category text, the response label, the response value, the
   * source row, the selection flag and the selected percentage.
   */
  Vector[] catVec;
  Vector[] subVec;
  Vector[] respVec;
  Vector[] indexVec;
  Vector[] selVec;
  Vector[] selPctVec;

  /**
   * True gives one pie per response variable. construct sets it to false when the model's stack
   * role is 1, which gives one pie per subgroup value, with response labels as the slices'
   * subgroup values.
   */
  boolean stackSubgroup = true;
  /**
   * Subgroup title name and label, taken from the subgroup variable or from the single level label
   * of an OLAP hierarchy. getImageMapInfo puts them on the title label zone.
   */
  String  subTitleName;
  String  subTitleLabel;

  private transient boolean gridExp = true;

  /**
   * Pies indexed by response variable (stackSubgroup true) or by subgroup value. In response mode
   * a slot stays null when its response variable is null.
   */
  private Pie myPie[];

  /**
   * The pie last handled by getImageMapInfo or createPickInfo(SelectResult). getLabelValuePairs
   * reads it, so it must be set before createPickInfo(int, int, int) runs.
   */
  private Pie curPie;

  /**
   * Data-tip lists keyed by the category text, HASH_SEPERATOR and the subgroup text. Each value is
   * an ArrayList of ResponseDataTipInfo entries, and construct empties the map on every rebuild.
   */
  private HashMap datahash = new HashMap();
  /**
   * Color map handed in through getCategoryPipes. createAndInitPieElement applies it to every pie
   * it creates afterwards.
   */
  private StringToColorMap pieCMap = null;

  private static final int PIE_HEIGHT = 25;
  /**
   * Placed between the category text and the subgroup text in datahash keys, so that the two parts
   * of a key stay apart.
   */
  private static final String HASH_SEPERATOR = ")@$%#";

  /**
   * Built once from the constructor's column and row values and attached unchanged to every
   * ChartValueZone that getImageMapInfo creates.
   */
  private final transient ValueList columnValueList;
  private final transient ValueList rowValueList;

  /**
   * create a PieChartCell Displays the pieChart
   *
   * @param cellModel
   *            - the PieChartCellModel to be used to create the cell.
   */
  public PieChartCell(PieChartCellModel cellModel, DataSource dataSource, Object columnValue, Object rowValue) {
    super(cellModel);
    this.cellModel = cellModel;

    setOpaque(false);
    this.dataSource = dataSource;

    // Shape and text anti-aliasing follow the pie chart model. paintComponent checks both flags on
    // its channel path.
    setAntiAliasingEnabled(cellModel.getPieChartModel().isAntialiasedGraphics());
    setTextAntiAliasingEnabled(cellModel.getPieChartModel().isAntialiasedText());

    // Registers the model's title marker with the channel. The returned id is kept for the pies
    // that show a drill icon.
    titleMarkerID = getChannel().addCustomMarker(cellModel.getTitleMarker());
    // The selection model comes from the data source, and pick adds the picked rows to it.
    setSelectionModel(dataSource.getDataSourceSelectionModel());
    setBrushModel(cellModel.getPieChartModel().getBrushModel());

    selectedPercentageVariable = dataSource.getSelectedPercentageVariable();

    // Each value is wrapped once here; getImageMapInfo then reuses these lists for every zone it
    // builds.
    columnValueList = Util.newValueList(columnValue);
    rowValueList = Util.newValueList(rowValue);
  }

  /**
   * Rebuilds every pie from the data source. It can run many times (getPreferredSize and
   * getCategoryPipes both call it), so it first empties the composite, datahash and the role
   * variables to keep elements and tips from piling up. It is synchronized so that two rebuilds
   * cannot interleave.
   */
  protected synchronized void construct() {

	  // Both stay null when there is no subgroup variable.
	  StringPipe subgroupFormat = null;
	  IntegerPipe subgroupCategory = null;

	  getComposite().removeAllElements();
    datahash.clear();
    categoryVariable = null;
    responseVariableArray = null;
    selectionVariableArray = null;
    subgroupVariable = null;

    // Without a data source the cell stays empty.
    if (dataSource == null)
      return;

    Rectangle bounds = getBounds();
    PieChartCellModel cellModel = (PieChartCellModel) getModel();

    categoryRole = cellModel.getCategoryRole();
    responseRole = cellModel.getResponseRole();
    selectionRole = cellModel.getSelectionRole();
    subgroupRole = cellModel.getSubgroupRole();
    PieChartModel pieChartModel = cellModel.getPieChartModel();

    OLAPVariableFactory factory = RPFUtil.getOLAPVariableFactory(dataSource);

    // The category role must resolve to a StringVariable. Its formatted values feed the slice
    // labels and also the color mapper.
    categoryVariable = (StringVariable) dataSource.getVariable(categoryRole, 0);
    int uniqueValueCount = categoryVariable.getUniqueValueCount();
    StringPipe categoryFormat = categoryVariable.formattedValue;
    IntegerPipe categoryCategory = categoryVariable.category;
    GTKFormat categoryLabelFormat = categoryVariable.getFormat();

    // Stack role 1 switches to one pie per subgroup value. No other value changes the field here.
    if (pieChartModel.getStackRole() == 1)
      stackSubgroup = false;

    // Either array can be null when its role has no variable. The response array is checked before
    // building, and the selection array is checked at each use.
    responseVariableArray = dataSource.getVariable(responseRole);
    selectionVariableArray = dataSource.getVariable(selectionRole);

    Object role = subgroupRole;
    if (role != null) {
      // By default the subgroup title uses the variable's own name and label.
      subgroupVariable = (StringVariable) dataSource.getVariable(role, 0);
      if (subgroupVariable != null) {
        subTitleName = subgroupVariable.getName();
        subTitleLabel = subgroupVariable.getLabel();
        // For an OLAP level variable whose hierarchy has exactly one level, the name and the label
        // both become the factory's label for that level.
        if (subgroupVariable.getConnection() instanceof OLAPLevelVariable) {
          factory = ((OLAPLevelVariable) subgroupVariable.getConnection()).getFactory();
          ArrayList levelNames = (ArrayList) factory.getLevelNamesForHeirarchy(((OLAPLevelVariable) subgroupVariable.getConnection()).getHierachyName());
          if (levelNames.size() == 1) {
            subTitleName = factory.getLabel((String) levelNames.get(0));
            subTitleLabel = subTitleName;
          }
        }

        subgroupFormat = subgroupVariable.formattedValue;
        subgroupCategory = subgroupVariable.category;
      }
    }

    // The frame thickness is converted to pixels and truncated to an int for the LineBorder.
    if (cellModel.getFrameVisible())
      setBorder(new LineBorder(cellModel.getPieChartModel().getFrameLineStyle().getColor(),
          (int) cellModel.getPieChartModel().getFrameLineStyle().getThickness().getMagnitude("px")));

    // First check if the necessary data exists

    if ((categoryFormat != null) && (responseVariableArray != null) && (responseVariableArray.length > 0)) {
      // The local mapper shares the mapping of the model's color mapper, which must be a
      // StringToColorMapper for the cast to succeed. It maps each formatted category value to a
      // slice color.
      ColorMapper cm = cellModel.getColorMapper();
      StringToColorMapper sc = new StringToColorMapper();
      sc.shareMap((StringToColorMapper) cm);

      sc.input.connectFrom(categoryFormat);

      pieOutlineColor = pieChartModel.getDataElementStyles().getOutlineLineStyle().getColor();

      // Worked case: 3 response variables in response mode give 3 slots. In subgroup mode, a
      // subgroup with 4 unique values gives 4 slots, and no subgroup gives 1.
      numPieElements = 0;
      if(stackSubgroup) {
        numPieElements = responseVariableArray.length;
      } else {
        numPieElements = (subgroupVariable == null) ? 1 : subgroupVariable.getUniqueValueCount();
      }

      // The grid holds one cell per slot, laid out according to the model's across and down
      // settings.
      myPie = new Pie[numPieElements];
      pieGrid = new GridInCell(numPieElements, pieChartModel.getAcross(), pieChartModel.getDown());
      // The scale and the first cell's translation are read before any increment. pt2 is kept as
      // the reference point for every pie's response title adjustment.
      Point2D.Double ps = pieGrid.getScale();
      preferredX = bounds.width;
      preferredY = bounds.height;
      // The division is integer division before the factor of 1.4 is applied. For a 600 by 400
      // cell in a 3 by 2 grid, min(200, 200) / 1.4 is about 142.86, truncated to 142.
      preferredRadius = (int) (Math.min(preferredX / pieGrid.getCols(), preferredY / pieGrid.getRows()) / 1.4);
      Point2D.Double pt2 = pieGrid.getTranslate(preferredX, preferredY);
      // Response labels appear on the pies only when the response label style is visible and there
      // is more than one response variable.
      boolean keepLabels = (cellModel.getPieChartModel().getResponseLabelTextStyle().isVisible() && responseVariableArray.length > 1) ? true : false;
      Point2D.Double pt = null;

      if (stackSubgroup == true) {
        // Each non-null response variable gets its own pie in the next grid cell. A null response
        // leaves a null slot and does not advance the grid, so the grid holds no empty cells.
        for(int curPie = 0; curPie < responseVariableArray.length; curPie++) {
          if (responseVariableArray[curPie] != null) {
            myPie[curPie] = createAndInitPieElement();
            // Translation for the current grid cell. The increment at the end of this block moves
            // the grid on to the next cell.
            pt = pieGrid.getTranslate(preferredX, preferredY);
            Composite tempHolder = new Composite();
            tempHolder.transform.translateX.setValue(pt.x);
            tempHolder.transform.translateY.setValue(pt.y);
            tempHolder.transform.scaleX.setValue(ps.x);
            tempHolder.transform.scaleY.setValue(ps.y);

            // Offset of this cell from the first cell. With pt at (300, 0) and pt2 at (100, 0),
            // the adjustment is (200, 0).
            myPie[curPie].setResponseTitleAdjustment(new Point2D.Double(pt.x - pt2.x, -pt.y + pt2.y));
            myPie[curPie].setGridLayout(new Dimension(pieGrid.getCols(), pieGrid.getRows()));

            // The label is trimmed, so a label made only of spaces never becomes a pie title.
            String seriesLabel = responseVariableArray[curPie].getLabel().trim();
            if(keepLabels && seriesLabel.length() > 0) {
              myPie[curPie].setResponseLabel(seriesLabel);
            }

            // With several responses, the series name is the role's text followed by the pie
            // index, so index 2 gets the suffix 2. A single response uses the role text alone.
            String seriesName;
            if (responseVariableArray.length > 1) {
              seriesName = responseRole.toString() + curPie;
            } else {
              seriesName = responseRole.toString();
            }

            NumericVariable curVar = (NumericVariable) responseVariableArray[curPie];
            NumericPipe seriesData = myPie[curPie].processedResponse;
            String curLabel = curVar.getLabel();

            // Data tips are gathered over every row of the category variable, not only over its
            // unique values, so categories that repeat add to the same key.
            int actNumPie = categoryVariable.getValueCount();
            for (int i = 0; i < actNumPie; i++) {
              String yValToShow = null;
              try {
                // A missing response value shows the default missing-value label instead of a
                // formatted number; a missing category or subgroup value is handled the same way.
                double yval = curVar.value.getValue(i);
                yValToShow = curVar.getFormatter().format(new Double(yval));
              } catch (MissingValueException me) {
                yValToShow = ValueMap.getDefaultMissingValueLabel(me.getMissingValue());
              }

              String xVal = null;
              try {
                xVal = categoryVariable.value.getValue(i);
              } catch (MissingValueException me) {
                xVal = ValueMap.getDefaultMissingValueLabel(me.getMissingValue());
              }
              String subval = "";
              if (subgroupVariable != null) {
                try {
                  subval = subgroupVariable.value.getValue(i);
                } catch (MissingValueException me) {
                  subval = ValueMap.getDefaultMissingValueLabel(me.getMissingValue());
                }
              }
              ArrayList dataTipInfo;
              if (xVal != null) {
                ResponseDataTipInfo entry = new ResponseDataTipInfo(seriesName, curLabel, yValToShow);
                // The key joins the category text and the subgroup text. Without a subgroup
                // variable the subgroup part stays the empty initial value.
                String key = xVal + HASH_SEPERATOR + subval;
                // For a key that already exists, the entry is added only if the list does not
                // already contain an equal entry, so repeated rows for the same series do not
                // repeat a tip.
                if (datahash.containsKey(key)) {
                  dataTipInfo = (ArrayList) datahash.get(key);
                  if (!dataTipInfo.contains(entry)) {
                    dataTipInfo.add(entry);
                  }
                } else {
                  dataTipInfo = new ArrayList();
                  dataTipInfo.add(0, entry);
                  datahash.put(key, dataTipInfo);
                }
              }
            }

            // Highlighting is wired only when the first selection variable is numeric. With no
            // rule target identifier every pie is highlighted; with one, only the pie whose
            // response label equals it is highlighted.
            if (selectionVariableArray != null && selectionVariableArray.length > 0 && selectionVariableArray[0] instanceof NumericVariable) {
              if (cellModel.getRuleTargetIdentifier() == null || cellModel.getRuleTargetIdentifier().equals(responseVariableArray[curPie].getLabel())) {
                // With a rule target, the pie uses the selection variable at its own index when
                // one exists there. Otherwise, and whenever no rule target is set, it uses
                // selection variable 0.
                if (cellModel.getRuleTargetIdentifier() != null && curPie <= selectionVariableArray.length - 1) {
                  myPie[curPie].highlightOn.connectFrom(((NumericVariable) selectionVariableArray[curPie]).value);
                } else {
                  myPie[curPie].highlightOn.connectFrom(((NumericVariable) selectionVariableArray[0]).value);
                }

                if (selectedPercentageVariable != null)
                  myPie[curPie].highlightPercentage.connectFrom(selectedPercentageVariable.value);
                myPie[curPie].highlightFillColor.setValue(pieChartModel.getBrushModel().getSelectionColor());
                myPie[curPie].highlightEdgeColor.setValue(pieChartModel.getBrushModel().getSelectionAccentColor());
              }

              // pick reads this variable's name when it adds selections to a
              // DataSourceListSelectionModel. The user data is set only when numeric selection
              // data exists.
              myPie[curPie].setUserData(responseVariableArray[curPie]);
            }

            // The category, response and color pipes each pass through a cache node, and all three
            // nodes are initialized with one shared AInitAction before the pie is connected to
            // them.
            AInitAction function = new AInitAction();
            StringCache tempCat = new StringCache();
            tempCat.input.connectFrom(categoryFormat);
            tempCat.value.init(function);

            NumericCache tempResp = new NumericCache();
            tempResp.input.connectFrom(((NumericVariable) responseVariableArray[curPie]).value);
            tempResp.value.init(function);

            ColorCache tempColor = new ColorCache();
            tempColor.input.connectFrom(sc.value);
            tempColor.value.init(function);

            myPie[curPie].category.connectFrom(tempCat.value);
            myPie[curPie].response.connectFrom(tempResp.value);

            // Subgroup values reach the pie through a cache of their own, and the subgroup label
            // becomes the pie's subgroup title.
            if (subgroupVariable != null) {
              StringCache tempSub = new StringCache();
              tempSub.input.connectFrom(subgroupFormat);
              tempSub.value.init(function);
              myPie[curPie].subgroup.connectFrom(tempSub.value);
              myPie[curPie].setSubgroupTitle(subTitleLabel);
            }

            myPie[curPie].color.connectFrom(tempColor);
            // Each pie sits in its own Composite, so its grid translation and scale apply only to
            // that pie.
            tempHolder.addElement(myPie[curPie]);
            getComposite().addElement(tempHolder);
            pieGrid.increment();
          }
        }
      } else {

        // Subgroup mode: one pie per subgroup value. Each pie collects every row with that
        // subgroup value across all response variables, and each slice pairs a category with a
        // response label.
        int numSub = numPieElements;
        StringVectorVariable catVecVar[] = new StringVectorVariable[numSub];
        StringVectorVariable subVecVar[] = new StringVectorVariable[numSub];
        NumericVectorVariable respVecVar[] = new NumericVectorVariable[numSub];
        NumericVectorVariable indexVecVar[] = new NumericVectorVariable[numSub];
        NumericVectorVariable selVecVar[] = new NumericVectorVariable[numSub];
        NumericVectorVariable selPctVecVar[] = new NumericVectorVariable[numSub];
        catVec = new Vector[numSub];
        subVec = new Vector[numSub];
        respVec = new Vector[numSub];
        indexVec = new Vector[numSub];
        selVec = new Vector[numSub];
        selPctVec = new Vector[numSub];

        // activePie stays empty when there is no subgroup, and labelTemp1 then stays empty as
        // well, so every row falls into the single pie.
        String activePie = "";
        String fixedResponseLabel = "";
        String labelTemp = "";
        String labelTemp1 = "";
        // Response labels are looked up once here; they become the slices' subgroup values in
        // every pie.
        String labels[] = new String[responseVariableArray.length];
        double responseTemp = 0;
        double selectedTemp = 0;
        double selectedPctTemp = 0;
        for (int i = 0; i < responseVariableArray.length; i++) {
          labels[i] = responseVariableArray[i].getLabel();
        }

        // sameFormat stays true only when every response has a non-null format name equal to the
        // first one. In that case the combined response vector takes the first response's format.
        boolean sameFormat = true;
        String format = responseVariableArray[0].getSASFormatName();
        if (format != null) {
          for (int i = 1; i < responseVariableArray.length; i++) {
            String tempFmt = responseVariableArray[i].getSASFormatName();
            if (tempFmt == null || (!format.equals(tempFmt))) {
              sameFormat = false;
              break;
            }
          }
        } else {
          sameFormat = false;
        }

        // Worked case: with responses Sales and Cost, and rows 0 and 2 in subgroup East, the East
        // pie gets four slices: row 0 Sales, row 2 Sales, row 0 Cost, row 2 Cost.
        for (int i = 0; i < numSub; i++) {
          if (subgroupVariable != null) {
            try {
              // Unique subgroup values are trimmed, and a missing one becomes a period, which
              // matches the way row values are read below, so missing rows still find their pie.
              activePie = subgroupVariable.uniqueValue.getValue(i).trim();
            } catch (MissingValueException me) {
              activePie = ".";
            }
          }

          catVec[i] = new Vector();
          subVec[i] = new Vector();
          respVec[i] = new Vector();
          indexVec[i] = new Vector();
          selVec[i] = new Vector();
          selPctVec[i] = new Vector();

          catVecVar[i] = new StringVectorVariable();
          subVecVar[i] = new StringVectorVariable();
          respVecVar[i] = new NumericVectorVariable();
          indexVecVar[i] = new NumericVectorVariable();
          selVecVar[i] = new NumericVectorVariable();
          selPctVecVar[i] = new NumericVectorVariable();

          catVecVar[i].connectFrom(catVec[i]);
          subVecVar[i].connectFrom(subVec[i]);
          respVecVar[i].connectFrom(respVec[i]);

          if (sameFormat == true) {
            respVecVar[i].setFormat(responseVariableArray[0].getFormat());
          }

          indexVecVar[i].connectFrom(indexVec[i]);
          selVecVar[i].connectFrom(selVec[i]);
          selPctVecVar[i].connectFrom(selPctVec[i]);

          // The loops go over responses first and rows second, so in each pie all slices of the
          // first response come before those of the next response.
          for (int j = 0; j < responseVariableArray.length; j++) {
            for (int k = 0; k < categoryVariable.getValueCount(); k++) {
              try {
                labelTemp = categoryVariable.formattedValue.getValue(k).trim();
              } catch (MissingValueException me) {
                labelTemp = ".";
              }

              // A missing response value counts as 0 and a missing category value becomes a
              // period, so every matching row adds a slice.
              try {
                responseTemp = ((NumericVariable) responseVariableArray[j]).value.getValue(k);
              } catch (MissingValueException me) {
                responseTemp = 0;
              }
              // Without selection data the flag is 0. When there are fewer selection variables
              // than responses, responses beyond that count reuse selection variable 0, and a
              // missing flag counts as 0.
              try {
                if (selectionVariableArray == null || selectionVariableArray.length == 0) {
                  selectedTemp = 0;
                } else if(j > selectionVariableArray.length-1) {
                  selectedTemp = ((NumericVariable)selectionVariableArray[0]).value.getValue(k);
                } else {
                  selectedTemp = ((NumericVariable) selectionVariableArray[j]).value.getValue(k);
                }
              } catch (MissingValueException me) {
                selectedTemp = 0;
              }

              if (selectedPercentageVariable != null) {
                try {
                  selectedPctTemp = selectedPercentageVariable.value.getValue(k);
                } catch (MissingValueException me) {
                  selectedPctTemp = 0;
                }
              } else
                selectedPctTemp = 0;

              if(subgroupVariable != null) {
                try {
                  labelTemp1 = subgroupVariable.value.getValue(k).trim();
                } catch (MissingValueException me) {
                  labelTemp1 = ".";
                }
              }

              // Only rows whose trimmed subgroup value equals this pie's value are added. Each add
              // keeps all six vectors the same length.
              if (labelTemp1.equals(activePie)) {
                catVec[i].add(labelTemp);
                subVec[i].add(labels[j]);
                respVec[i].add(new Double(responseTemp));
                indexVec[i].add(new Double(k));

                // A selection flag is kept only when positive, and with a rule target identifier
                // only for the response whose label equals it. All other entries get 0 so the
                // vectors stay aligned with the category and response vectors.
                if (selectedTemp > 0 && (cellModel.getRuleTargetIdentifier() == null || cellModel.getRuleTargetIdentifier().equals(labels[j]))) {
                  selVec[i].add(new Double(selectedTemp));
                  selPctVec[i].add(new Double(selectedPctTemp));
                } else {
                  selVec[i].add(new Double(0));
                  selPctVec[i].add(new Double(0));
                }
              }
            }
          }

          // The pie is created only after its vectors are filled, and it takes the next grid cell.
          myPie[i] = createAndInitPieElement();
          pt = pieGrid.getTranslate(preferredX, preferredY);
          Composite tempHolder = new Composite();
          tempHolder.transform.translateX.setValue(pt.x);
          tempHolder.transform.translateY.setValue(pt.y);
          tempHolder.transform.scaleX.setValue(ps.x);
          tempHolder.transform.scaleY.setValue(ps.y);

          myPie[i].setResponseTitleAdjustment(new Point2D.Double(pt.x - pt2.x, pt.y - pt2.y));
          myPie[i].setGridLayout(new Dimension(pieGrid.getCols(), pieGrid.getRows()));

          // The pie's response label is its subgroup value, shown under the same keepLabels rule
          // as in response mode.
          String seriesLabel = activePie;
          if(keepLabels && seriesLabel.length() > 0) {
            myPie[i].setResponseLabel(seriesLabel);
          }

          // Highlighting reads the per-slice selection vector built above rather than a selection
          // variable directly. The user data is the combined response vector variable for this
          // pie.
          if (selectionVariableArray != null && selectionVariableArray.length > 0 && selectionVariableArray[0] instanceof NumericVariable) {
            myPie[i].highlightOn.connectFrom(selVecVar[i].value);
            myPie[i].highlightFillColor.setValue(pieChartModel.getBrushModel().getSelectionColor());
            myPie[i].highlightEdgeColor.setValue(pieChartModel.getBrushModel().getSelectionAccentColor());

            if(selectedPercentageVariable != null)
              myPie[i].highlightPercentage.connectFrom(selPctVecVar[i].value);

            myPie[i].setUserData(respVecVar[i]);
          }

          if(fixedResponseLabel != "") {
            myPie[i].setResponseLabel(fixedResponseLabel);
          }


          myPie[i].color.connectFrom(sc.value);
          myPie[i].category.connectFrom(catVecVar[i].value);
          myPie[i].response.connectFrom(respVecVar[i].value);
          // The slices' subgroup values are response labels here. getResponseLabel and
          // newResponseValueList depend on this when isStackedResponse holds.
          myPie[i].subgroup.connectFrom(subVecVar[i].value);
          myPie[i].setSubgroupTitle("");

          // The series suffix is the subgroup pie's index, not a response index.
          String seriesName1;
          if (responseVariableArray.length > 1) {
            seriesName1 = responseRole.toString() + i;
          } else {
            seriesName1 = responseRole.toString();
          }

          NumericVariable curVar = (NumericVariable) respVecVar[i];
          NumericPipe seriesData = myPie[i].processedResponse;

          // The processed pipes are initialized through the channel's InitAction because the
          // data-tip loop below reads them straight away.
          InitAction tempAction = new InitAction(getChannel());
          myPie[i].processedCategory.init(tempAction);
          myPie[i].processedSubgroup.init(tempAction);
          myPie[i].processedResponse.init(tempAction);

          // Tips here follow the visible processed slices rather than the source rows, so their
          // keys use processed category and subgroup values.
          for (int k = 0; k < myPie[i].getVisibleSliceCount(); k++) {
            String yValToShow = null;
            try {
              double yval = myPie[i].processedResponse.getValue(k);
              yValToShow = curVar.getFormatter().format(new Double(yval));
            } catch (MissingValueException me) {
              yValToShow = ValueMap.getDefaultMissingValueLabel(me.getMissingValue());
            }

            String xVal = null;
            try {
              xVal = myPie[i].processedCategory.getValue(k);
            } catch (MissingValueException me) {
              xVal = ValueMap.getDefaultMissingValueLabel(me.getMissingValue());
            }
            String subval = "";
            if (subgroupVariable != null) {
              try {
                subval = myPie[i].processedSubgroup.getValue(k);
              } catch (MissingValueException me) {
                subval = ValueMap.getDefaultMissingValueLabel(me.getMissingValue());
              }
            }

            // The processed subgroup holds the slice's response label, which becomes the tip's
            // label.
            String subLabel;
            try {
              subLabel = myPie[i].processedSubgroup.getValue(k);
            } catch (MissingValueException me) {
              subLabel = ValueMap.getDefaultMissingValueLabel(me.getMissingValue());
            }

            ArrayList dataTipInfo;
            if (xVal != null) {
              ResponseDataTipInfo entry = new ResponseDataTipInfo(seriesName1, subLabel, yValToShow);
              String key = xVal + HASH_SEPERATOR + subval;
              // Unlike the response-mode loop, this loop appends entries to an existing key
              // without checking for an equal entry.
              if (datahash.containsKey(key)) {
                dataTipInfo = (ArrayList) datahash.get(key);
                dataTipInfo.add(entry);
              } else {
                dataTipInfo = new ArrayList();
                dataTipInfo.add(0, entry);
                datahash.put(key, dataTipInfo);
              }
            }
          }
          tempHolder.addElement(myPie[i]);
          getComposite().addElement(tempHolder);
          pieGrid.increment();
        }
      }
    }
  }

  /**
   * Creates one Pie configured from the pie chart model. It reads pieCMap, responseVariableArray,
   * stackSubgroup, preferredRadius, pieOutlineColor and titleMarkerID, so construct must set these
   * before calling it.
   */
  private Pie createAndInitPieElement() {
    PieChartModel pieChartModel = cellModel.getPieChartModel();

    Pie pie = new Pie();
    pie.setColorMap(pieCMap);

    // create a text style to store the series label styles for each pie chart so they are the same
    int useResponseLabel = pieChartModel.getResponseLabelVisiblePolicy();
    // Because && binds before ||, a title style is built when the policy is TRUE, or when it is
    // AUTOMATIC and there is either more than one response or subgroup mode.
    if(useResponseLabel == GraphConstants.AUTOMATIC && responseVariableArray.length > 1 || useResponseLabel == GraphConstants.TRUE || useResponseLabel == GraphConstants.AUTOMATIC && stackSubgroup == false) {
      TextStyle pieTitleTS = new TextStyle();
      AdvancedTextStyle  textStyle = cellModel.getPieChartModel().getResponseLabelTextStyle();
      // The title style is applied only when the response label style exists and is visible.
      if(textStyle != null && textStyle.isVisible()) {
        pieTitleTS.setFont(textStyle.getFont());
        pieTitleTS.setColor(textStyle.getColor());

        // The shadow color is null when the shadow is hidden, while both offsets are copied in
        // pixels either way. The other text styles below follow the same pattern.
        pieTitleTS.setShadowColor(textStyle.getShadowStyle().isVisible() ? textStyle.getShadowStyle().getColor() : null);
        pieTitleTS.setShadowOffsetX((int)textStyle.getShadowStyle().getOffsetX().getMagnitude("px"));
        pieTitleTS.setShadowOffsetY((int)textStyle.getShadowStyle().getOffsetY().getMagnitude("px"));

        pie.setResponseTitleStyle(pieTitleTS);
      }
    }

    pie.radius.setValue(preferredRadius);

    pie.edgeOn.setValue(true);
    // A FALSE outline visibility policy gives an edge width of 0. Any other policy uses the
    // outline thickness in its default unit, truncated to an int.
    if (pieChartModel.getDataElementStyles().getOutlineLineStyle().getVisibilityPolicy() != GraphConstants.FALSE)
      pie.setEdgeWidth((int) pieChartModel.getDataElementStyles().getOutlineLineStyle().getThickness().getMagnitude());
    else
      pie.setEdgeWidth(0);

    pie.setShrinkableFonts(true);

    int insideContentPolicy = pieChartModel.getInsideSliceLabelContent();
    int outsideContentPolicy = pieChartModel.getOutsideSliceLabelContent();
    int outsidePlacementPolicy = pieChartModel.getOutsideSliceLabelPlacement();
    int insidePlacementPolicy = pieChartModel.getInsideSliceLabelPlacement();
    int subgroupPlacementPolicy = pieChartModel.getSubgroupLabelModel().getPlacement();

    // map the chart model's label placement policies to the pie's placement codes
    switch (outsidePlacementPolicy) {
      // Arrow placement maps to code 1; every other outside placement maps to 0.
      case GraphConstants.PLACEMENT_ARROW:
        pie.setOutsideLabelPlacement(1);
        break;
      default:
        pie.setOutsideLabelPlacement(0);
        break;
    }
    
    switch (insidePlacementPolicy) {
      // Only best-fit inside placement maps to 5; any other inside placement maps to 0.
      case GraphConstants.PLACEMENT_BEST:
        pie.setInsideLabelPlacement(5);
        break;
      default:
        pie.setInsideLabelPlacement(0);
        break;
    }

    
    switch (subgroupPlacementPolicy) {
      // Subgroup placement 3 passes through unchanged, the no-label placement maps to 6, and any
      // other value maps to 2.
      case 3:
        pie.setSubgroupLabelPlacement(3);
        break;
      case GraphConstants.DATA_LABEL_NONE:
        pie.setSubgroupLabelPlacement(6);
        break;
      default:
        pie.setSubgroupLabelPlacement(2);
        break;
    }

    // With a subgroup variable, outside slice labels are switched off whatever the model's content
    // policy says.
    if(subgroupVariable != null) {
      outsideContentPolicy = GraphConstants.DATA_LABEL_NONE;
    }

    TextStyle insideTitleTS = new TextStyle();
    AdvancedTextStyle  insideTS = pieChartModel.getInsideSliceLabelTextStyle();
    if(insideTS != null) {
      insideTitleTS.setFont(insideTS.getFont());
      insideTitleTS.setColor(insideTS.getColor());

      insideTitleTS.setShadowColor(insideTS.getShadowStyle().isVisible() ? insideTS.getShadowStyle().getColor() : null);
      insideTitleTS.setShadowOffsetX((int)insideTS.getShadowStyle().getOffsetX().getMagnitude("px"));
      insideTitleTS.setShadowOffsetY((int)insideTS.getShadowStyle().getOffsetY().getMagnitude("px"));
      pie.setInsideLabelStyle(insideTitleTS);
    }

    TextStyle legendTS = new TextStyle();
    AdvancedTextStyle  legendTemp = pieChartModel.getOutsideSliceLabelTextStyle();
    if(legendTemp != null) {
      legendTS.setFont(legendTemp.getFont());
      legendTS.setColor(legendTemp.getColor());

      legendTS.setShadowColor(legendTemp.getShadowStyle().isVisible() ? legendTemp.getShadowStyle().getColor() : null);
      legendTS.setShadowOffsetX((int)legendTemp.getShadowStyle().getOffsetX().getMagnitude("px"));
      legendTS.setShadowOffsetY((int)legendTemp.getShadowStyle().getOffsetY().getMagnitude("px"));
      pie.setOutsideLabelStyle(legendTS);
    }

    TextStyle donutLabelTS = new TextStyle();
    AdvancedTextStyle  donutLabel = pieChartModel.getDonutHoleLabelTextStyle();
    if(donutLabel != null) {
      donutLabelTS.setFont(donutLabel.getFont());
      donutLabelTS.setColor(donutLabel.getColor());

      donutLabelTS.setShadowColor(donutLabel.getShadowStyle().isVisible() ? donutLabel.getShadowStyle().getColor() : null);
      donutLabelTS.setShadowOffsetX((int)donutLabel.getShadowStyle().getOffsetX().getMagnitude("px"));
      donutLabelTS.setShadowOffsetY((int)donutLabel.getShadowStyle().getOffsetY().getMagnitude("px"));
      pie.setDonutLabelStyle(donutLabelTS);
    }

    TextStyle subTitleTS = new TextStyle();
    com.ralnoro.graphics.components.TextStyle  subValSubTitle = pieChartModel.getSubgroupLabelModel().getLabelTextStyle();
    if(subValSubTitle != null) {
      subTitleTS.setFont(subValSubTitle.getFont());
      subTitleTS.setColor(subValSubTitle.getColor());

      subTitleTS.setShadowColor(subValSubTitle.getShadowStyle().isVisible() ? subValSubTitle.getShadowStyle().getColor() : null);
      subTitleTS.setShadowOffsetX((int)subValSubTitle.getShadowStyle().getOffsetX().getMagnitude("px"));
      subTitleTS.setShadowOffsetY((int)subValSubTitle.getShadowStyle().getOffsetY().getMagnitude("px"));
      pie.setSubgroupTitleStyle(subTitleTS);
    }

    TextStyle subTitleLegendTS = new TextStyle();
    com.ralnoro.graphics.components.TextStyle  subValSubValue = pieChartModel.getSubgroupLabelModel().getValueTextStyle();
    if(subValSubValue != null) {
      subTitleLegendTS.setFont(subValSubValue.getFont());
      subTitleLegendTS.setColor(subValSubValue.getColor());

      subTitleLegendTS.setShadowColor(subValSubValue.getShadowStyle().isVisible() ? subValSubValue.getShadowStyle().getColor() : null);
      subTitleLegendTS.setShadowOffsetX((int)subValSubValue.getShadowStyle().getOffsetX().getMagnitude("px"));
      subTitleLegendTS.setShadowOffsetY((int)subValSubValue.getShadowStyle().getOffsetY().getMagnitude("px"));
      pie.setSubgroupLabelStyle(subTitleLegendTS);
    }

    // The drill icon uses the marker registered in the constructor and the size of the model's
    // title marker.
    if (pieChartModel.getSubgroupLabelModel().isDrillIconVisible() == true) {
      pie.setTitleMarkerVisible(true);
      pie.setTitleMarkerId(titleMarkerID);
      pie.setTitleMarkerSize(cellModel.getTitleMarker().getSize());
    }

    pie.setInsideLabelContent(insideContentPolicy);
    pie.setOutsideLabelContent(outsideContentPolicy);

    pie.fillOn.setValue(true);
    pie.edgeColor.setValue(pieOutlineColor);

    // Each pie is given the cell's full pixel size.
    pie.setSize(new Dimension(getBounds().width, getBounds().height));

    // Only the first fill style decides whether a texture is used.
    FillStyle style = pieChartModel.getDataElementStyles().getFillStyles()[0];
    int type = style.getFillType();
    // texture fill types
    boolean useImageFill = style.getImageIcon() != null &&
        style.getImageIcon().getImage() != null &&
        (type == FillStyle.FILL_TYPE_IMAGE || type == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND || type == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND) ? true : false;
    if (useImageFill == true)
      pie.setTextureImage(new BufferedImage[] { Image.convertImageToBufferedImage(style.getImageIcon().getImage()) });

    pie.setStartAngle( ( pieChartModel.getStartAngle() / 360) * 2 * Math.PI);
    // Reverse direction gives 1; otherwise the slice direction is -1.
    pie.setSliceDirection( (pieChartModel.isReverseDirection() == true) ? 1 : -1);
    pie.setOtherColor(pieChartModel.getOtherColor());
    pie.setOtherLabel(pieChartModel.getOtherSliceLabel());

    // Ascending order maps to 3, descending to 4, and any other order to 0.
    switch (pieChartModel.getSliceOrder()) {
      case GraphConstants.SORT_ASCENDING:
        pie.setSliceOrder(3);
        break;
      case GraphConstants.SORT_DESCENDING:
        pie.setSliceOrder(4);
        break;
      default:
        pie.setSliceOrder(0);
    }

    // A percent threshold becomes a fraction with no count limit, so 5 percent gives 0.05 and -1.
    // Any other unit gives a percentage of 0 and a truncated count, so 3.7 gives 3.
    if (pieChartModel.getOtherThreshold().getUnit().equals("percent")) {
      pie.setOtherThresholdPct(pieChartModel.getOtherThreshold().getMagnitude() / 100);
      pie.setOtherThresholdNum(-1);
    }
    else {
      pie.setOtherThresholdPct(0);
      pie.setOtherThresholdNum( (int) pieChartModel.getOtherThreshold().getMagnitude());
    }

    pie.setDonutSize(pieChartModel.getDonutHoleSize());

    // A second donut label style is built from the model's font and color alone, and passed to the
    // pie after the earlier one.
    TextStyle pieTitleTS = new TextStyle();
    pieTitleTS.setFont(pieChartModel.getDonutHoleLabelTextStyle().getFont());
    pieTitleTS.setColor(pieChartModel.getDonutHoleLabelTextStyle().getColor());
    pie.setDonutLabelStyle(pieTitleTS);

    pie.setDonutLabel(pieChartModel.getDonutHoleLabel());
    pie.setInvisibleArray(pieChartModel.getInvisibleCategories());

    pie.setExplodeArray(pieChartModel.getExplodedCategories());
    
    // Only the 3D dimension changes the pie's two-dimensional flag; otherwise the Pie keeps its
    // own default.
    if(pieChartModel.getDimension() == GraphConstants.DIMENSION_3D) {
      pie.setTwoD(false);
    } 

    return pie;
  }

  /**
   * Selects the rows under a rectangle and returns the raw select results, or null when nothing is
   * hit or there is no select root or selection model. Only pie slices (detail type 0) change the
   * selection. clear empties the selection first, even when nothing is hit.
   */
  public Vector pick(int x, int y, int width, int height, boolean useBrush, boolean clear) {
      Vector result = null;

      if (getSelectRoot() == null) {
        return null;
      } else if (getSelectionModel() != null) {
        repaint();
        ListSelectionModel selModel = getSelectionModel();
        // get a list of indices to add to the list selection model.
        boolean adjusting = false;

        SelectResult selectResult;

        // The shared brush rectangle is updated in place, so later reads of getBrush see this
        // pick's rectangle.
        if (useBrush) {
          Rectangle brush = getBrush();
          brush.x = x;
          brush.y = y;
          brush.width = width;
          brush.height = height;
        }

        if (clear) {
          getSelectionModel().clearSelection();
        }

        // The rectangle is shrunk by one pixel on each side, with a floor of 1. A 10 by 10 pick at
        // (5, 5) selects 8 by 8 at (6, 6), and a width of 2 becomes 1.
        if (width > 0 && height > 0) {
          result = getSelectRoot().select(x + 1, y + 1, Math.max(1, width - 2),
                                          Math.max(1, height - 2), true, true);
        }
        else {
          result = null;
        }

        if (result != null && result.size() > 0) {
          // loop over all results, pick out pies.  then for each pie, get temp selected tuples
          int operation[] = new int[1];

          // find selected elements
          int last = result.size();
          for (int i = 0; i < last; i++) {
            selectResult = (SelectResult) result.get(i);
            if (selectResult.getElement() instanceof Pie) {
              PieSelectDetail element = (PieSelectDetail) selectResult.getDetail();

                if (element != null && element.getType() == 0) {
                  int indices[] = element.getOriginalValueIndices();

                  // The value-is-adjusting flag brackets all additions, so listeners can treat the
                  // whole pick as one change. It is raised only once, at the first slice with
                  // indices.
                  if (!adjusting) {
                    selModel.setValueIsAdjusting(true);
                    adjusting = true;
                  }

                  for (int k = 0; k < indices.length; k++) {
                    // When the pie carries a Variable and the model is a
                    // DataSourceListSelectionModel, each row is added under the variable's name.
                    if(selectResult.getElement().getUserData() instanceof Variable && selModel instanceof DataSource.DataSourceListSelectionModel) {
                      ((DataSource.DataSourceListSelectionModel)selModel).addSelectionInterval(indices[k], indices[k], ((Variable)selectResult.getElement().getUserData()).getName());
                    } else {
                      // Otherwise a row is added only when the selection was just cleared or the
                      // row is not yet selected.
                      if ( (clear) || !selModel.isSelectedIndex(indices[k])) {
                        selModel.addSelectionInterval(indices[k], indices[k]);
                      }
                    }
                  }
                }
              }
            }
          // end adjusting
          if (adjusting)
            selModel.setValueIsAdjusting(false);
          return result;
        } // result != null
      }
      return null;
    }

    /**
     * Widens a response format when the last visible processed slice holds a value above the
     * response maximum, as can happen when hidden slices are gathered together. It needs myPie
     * from a previous construct, and it acts only on pies that show fewer slices than there are
     * unique categories.
     */
    public void setDefaultFormat() {

      categoryVariable = (StringVariable) dataSource.getVariable(categoryRole, 0);
      int actNumPie = categoryVariable.getUniqueValueCount();
      responseVariableArray = dataSource.getVariable(responseRole);
      if(actNumPie > 0 && responseVariableArray != null && numPieElements > 0) {
        for(int i=0; i< numPieElements; i++) {
          if(myPie[i] != null) {
            int visSli = myPie[i].getVisibleSliceCount();
            // Worked case: with 10 unique categories and 6 visible slices, slice 5 is checked.
            // With no visible slices, or with all of them visible, nothing changes.
            if(visSli > 0 && visSli < actNumPie) {
              try {
                double minValToShow = myPie[i].processedResponse.getValue(visSli-1);
                // In response mode each pie checks its own response; in subgroup mode every pie
                // checks response 0.
                double maxVal = ((NumericVariable)responseVariableArray[(stackSubgroup ? i : 0)]).getMax();
                if (minValToShow > maxVal) {
                      GTKFormat responseArrayFormatter = responseVariableArray[(stackSubgroup ? i : 0)].getFormat();
                      if(responseArrayFormatter != null) {
                        Format[] formats = responseArrayFormatter.getFormats();
                        if(formats != null && formats[0]!= null && formats[0] instanceof com.ralnoro.text.SASFormat) {
                          com.ralnoro.text.SASFormat seriesFormat = (com.ralnoro.text.SASFormat)formats[0];
                          String seriesName = seriesFormat.getName();
                          double minVal = ((NumericVariable)responseVariableArray[(stackSubgroup ? i : 0)]).getMin();
                          double[] minMax = {minVal, maxVal};
                          // The format name is computed for the range min to max. Only when that
                          // name equals the current one is it recomputed with the larger slice
                          // value added, and the new format is set only if this second name
                          // differs.
                          String maxFormat = NumericFormat.getFormatName(minMax, -1, false);

                          com.ralnoro.text.SASFormat sasFormat = dataSource.newSASFormat(maxFormat);
                          String maxFormat1 = sasFormat.getName();
                          if(maxFormat1.equalsIgnoreCase(seriesName)) {
                            double[] minMaxNew = {minVal, maxVal, minValToShow};
                            String newformat = NumericFormat.getFormatName(minMaxNew, -1, false);
                            sasFormat = dataSource.newSASFormat(newformat);
                            maxFormat1 = sasFormat.getName();
                            if(!maxFormat1.equalsIgnoreCase(seriesName)) {
                              ((NumericVariable)responseVariableArray[(stackSubgroup ? i : 0)]).setFormat(new GTKFormat(sasFormat));
                            }
                          }
                        }
                      }
                }
              } catch (MissingValueException me) {
              }
            }
          }
        }
      }
    }

    /**
     * Rebuilds the pies on each call and then returns the model's preferred size, or 0 by 0 when
     * the model has none.
     */
    public Dimension getPreferredSize() {
      PieChartCellModel cellModel = (PieChartCellModel) getModel();
      construct();
      Dimension tmpDim = cellModel.getPreferredSize();
      return (tmpDim == null) ? new Dimension(0, 0) : tmpDim;
    }


    /**
     * With m pixels for the minimum size, a 3 by 2 grid gives 3m by 2m. Before the first construct
     * the result is m by m.
     */
    public Dimension getMinimumSize() {
      int minWidth = (int)MINIMUM_SIZE.getMagnitude("px");
      return (pieGrid != null) ? new Dimension(pieGrid.getCols()*minWidth, pieGrid.getRows()*minWidth) : new Dimension(minWidth, minWidth);
    }

    /**
     * Estimates a size from label widths and the grid shape, capped at 700 pixels on each side. It
     * reads pieGrid, so construct must have run first.
     */
    public Dimension getIndividualPreferredSize() {
      if(dataSource == null)
        return super.getPreferredSize();

      PieChartCellModel cellModel = (PieChartCellModel) getModel();
      if(cellModel == null)
        return super.getPreferredSize();

      PieChartModel pieChartModel = cellModel.getPieChartModel();

      categoryVariable = (StringVariable) dataSource.getVariable(cellModel.getCategoryRole(), 0);
      int actNumPie = categoryVariable.getUniqueValueCount();
      subgroupVariable = (StringVariable) dataSource.getVariable(cellModel.getSubgroupRole(), 0);
      
      String valueLabel = "";
      BoundingBox box = new BoundingBox();
      double standardHeight = 0;
      int outsideLegendPolicy = pieChartModel.getOutsideSliceLabelContent();
      int insideLegendPolicy = pieChartModel.getInsideSliceLabelContent();
      int insidePolicy = pieChartModel.getInsideSliceLabelPlacement();
      double width2Height = 1.5;
      double preferredWidth = 400;
      Channel channel = getChannel();
      // The width of a W in the channel's current font is the unit against which label widths are
      // measured.
      double characterWidth = channel.glGetTextWidth("W");
      
      // With a subgroup, the widest subgroup value, the subgroup label width and 18 pixels per
      // value set the base. If a value is missing, the previous label is measured again.
      if (subgroupVariable != null) {
        channel.glSelect2DFont(pieChartModel.getSubgroupLabelModel().getValueTextStyle().getFont());
        for (int i = 0; i < subgroupVariable.getUniqueValueCount(); i++) {
          try {
            valueLabel = subgroupVariable.formattedValue.getValue(i);
          } catch (MissingValueException me) {
          }
          standardHeight = Math.max(standardHeight, channel.glGetTextWidth(valueLabel));
        }
        channel.glSelect2DFont(pieChartModel.getSubgroupLabelModel().getLabelTextStyle().getFont());
        standardHeight = Math.max(Math.max(standardHeight, channel.glGetTextWidth(subgroupVariable.getLabel())), subgroupVariable.getUniqueValueCount()*18);
        // Worked case: a 2 by 1 grid with base 100 and a character width of 10 gives 2 x (1 + 0.02
        // x 10) = 2.4, with no clamp.
        width2Height = ((double)pieGrid.getCols()/pieGrid.getRows())*(1 + 0.02*(standardHeight/characterWidth));
      } else if (outsideLegendPolicy != GraphConstants.DATA_LABEL_NONE || insidePolicy == GraphConstants.PLACEMENT_BEST && pieChartModel.getInsideSliceLabelContent() != GraphConstants.DATA_LABEL_NONE) {
        channel.glSelect2DFont(pieChartModel.getOutsideSliceLabelTextStyle().getFont());
        for (int i = 0; i < actNumPie; i++) {
          try {
            valueLabel = categoryVariable.formattedValue.getValue(i);
          } catch (MissingValueException me) {
          }
          standardHeight = Math.max(standardHeight, channel.glGetTextWidth(valueLabel));
        }
        // Worked case: a 2 by 1 grid with base 50 and a character width of 10 gives 2 x (1 + 0.04
        // x 5) = 2.4, which is then clamped into the range 0.9 to 1.5, giving 1.5.
        width2Height = ((double)pieGrid.getCols()/pieGrid.getRows())*(1 + 0.04*(standardHeight/characterWidth));
        width2Height =  Math.max(Math.min(width2Height, 1.5), 0.9);
      } else {
        // With no labels to measure, a fixed base of 70 and a ratio of 1.1 apply.
        standardHeight = 70;
        width2Height = 1.1;
        preferredWidth = 400;
      }

      double preferredHeight = standardHeight*4;
      // More columns give each pie a smaller share of the 400 pixel base width, falling to 40
      // percent at six or more columns.
      switch (pieGrid.getCols()) {
        case 1:
          break;
        case 2:
          preferredWidth = 0.65*preferredWidth;
          break;
        case 3:
          preferredWidth = 0.55*preferredWidth;
          break;
        case 4:
          preferredWidth = 0.50*preferredWidth;
          break;
        case 5:
          preferredWidth = 0.45*preferredWidth;
          break;
        default:
          preferredWidth = 0.40*preferredWidth;
          break;
      }

      // Worked case: a base of 70 and 1 column gives a height of 280 and a width of 400, so max is
      // 400 and the width is 400. The height is 400 / 1.1, truncated to 363, giving 400 by 363.
      standardHeight = Math.max(preferredHeight, preferredWidth*pieGrid.getCols());
      preferredWidth = Math.min(standardHeight, 700);
      preferredHeight = Math.min((preferredWidth/pieGrid.getCols())/width2Height*pieGrid.getRows(), 700);

      return new Dimension((int)preferredWidth, (int) preferredHeight);
    }

    /**
     * Pies that are two-dimensional, or an empty cell, use the superclass painting. Otherwise the
     * network is built and drawn through the channel on the given Graphics.
     */
    public void paintComponent(Graphics g) {

      Channel channel = getChannel();
      if (firstPie() == null || firstPie().isTwoD()) {
        super.paintComponent(g);
      } else {

        if (g instanceof Graphics2D) {

          if (isAntiAliasingEnabled()) {
            // setup smooth canvas
            ( (Graphics2D) g).setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
          }

          // Text anti-aliasing
          if (isTextAntiAliasingEnabled()) {
            // On the channel path, text anti-aliasing is switched on through the channel rather
            // than through a Graphics2D hint.
            getChannel().glEnable(14);
          }
        }

        Point2D.Double movePoint = pieGrid.getTranslate(preferredX, preferredY);

        // The channel draws straight into g, and the root list is rebuilt before it is called, so
        // the latest pies are drawn.
        channel.setSingleBufferGraphics(g);
        getNetworkRoot().build();
        channel.glCallList(getNetworkRoot().getRootListName());
      }
    }

    /**
     * Two-dimensional pies use the superclass pick. Otherwise the closest shape is found in a 3 by
     * 3 box centred on the point; for a click at (10, 20) the box starts at (9, 19).
     */
    public PickInfo pick(int x, int y) {
      if (firstPie() == null || firstPie().isTwoD()) {
        return super.pick(x, y);
      }

        NetworkRoot root = getSelectRoot();
        if (root != null) {
            SelectResult match = root.selectClosest(x-1, y-1, 3, 3, false);
            return match!=null?createPickInfo(x, y, match):null;
        } else
        return null;
    }

  /**
   * paintComponent and pick(int, int) use this to choose between the superclass path and the
   * channel path.
   */
  private Pie firstPie() {
    // The first built pie; a slot is null when its response variable is null.
    for (int i = 0; myPie != null && i < myPie.length; i++) {
      if (myPie[i] != null)
        return myPie[i];
    }
    return null;
  }

  public DataSource getDataSource() { return dataSource; }
  /**
   * Stores the color map for pies created later and builds the pies if none exist yet. It then
   * sets the map on each pie and returns their processed category pipes, one for each slot in
   * myPie.
   */
  public StringPipe[] getCategoryPipes(StringToColorMap cm) {
    pieCMap = cm;
    if(myPie == null)
      construct();

    StringPipe[] tempPipes = new StringPipe[myPie.length];
    for(int curPie = 0; curPie < myPie.length; curPie++) {
      myPie[curPie].setColorMap(cm);
      tempPipes[curPie] = myPie[curPie].processedCategory;
    }

    return tempPipes;
  }
  
  /**
   * Reads the category variable from the last construct, so it needs construct or
   * getIndividualPreferredSize to have run.
   */
  public int getCategoryUniqueValueCount() {
    return categoryVariable.getUniqueValueCount();
  }  
  
  /**
   * Turns the root's selectable shapes into image-map zones. These are slice value zones, subgroup
   * label zones, a title label zone and a chain of response label zones. It returns null when the
   * root reports no shapes.
   */
  public ChartImageMapInfo2 getImageMapInfo() {
    ChartImageMapInfo2 result = null;

    Vector result1 = getNetworkRoot().computeSelectableShapes();
    if (result1 != null) {
      // loop over elements
      Shape shape;
      SelectableShape selectableShape;
      SelectResult selectResult;
      Element element;
      PieSelectDetail selectInfo;
      LabelZoneList labelZoneTitle = null;
      LabelZoneList labelZoneHead = null;
      int len = result1.size();

      ChartValueZone[] categoryZoneArray = null;
      ChartValueZone[] subgroupZoneArray = null;

      ArrayList catZoneList = new ArrayList();
      ArrayList subZoneList;
      // The initial capacity follows the expected number of subgroup labels: unique subgroup
      // values in response mode, response count in subgroup mode with several responses, and
      // otherwise 1.
      if(stackSubgroup == true && subgroupVariable != null) {
        subZoneList = new ArrayList(subgroupVariable.getUniqueValueCount());
      } else if (stackSubgroup == false && responseVariableArray.length > 1) {
        subZoneList = new ArrayList(responseVariableArray.length);
      } else {
        subZoneList = new ArrayList(1);
      }
      ArrayList valueZoneList = new ArrayList(len);
      
      Shape dataZoneShape = null;
      Shape titleZoneShape = null;

      ArrayList headers = new ArrayList();
      ArrayList shapes = new ArrayList();

      for (int i = 0; i < len; i++) {
        selectableShape = (SelectableShape) result1.get(i);
        selectResult = selectableShape.getSelectResult();
        element = selectResult.getElement();

        if (element instanceof Pie) {
          selectInfo = (PieSelectDetail) selectResult.getDetail();

          if (selectInfo != null) {

            switch (selectInfo.getType()) {
              case 0: // slice
                int pipeIndex = selectInfo.getProcessedIndex();
                // The slice's pie is stored in curPie, so a later createPickInfo(int, int, int)
                // reads this pie unless a pick replaces it.
                curPie = (Pie) element;
                real:
                {
                  shape = selectableShape.getShape();

                  ValueList categoryValueList = null;
                  if (categoryVariable != null) {
                    // The category and subgroup lists use the processed value both as the value
                    // and as its display text.
                    categoryValueList = new ValueList(GTKUtil.getValue(curPie.processedCategory, pipeIndex), GTKUtil.getValue(curPie.processedCategory, pipeIndex), null);
                  }
                  ValueList subgroupValueList = null;
                  if (subgroupVariable != null) {
                    subgroupValueList = new ValueList(GTKUtil.getValue(curPie.processedSubgroup, pipeIndex), GTKUtil.getValue(curPie.processedSubgroup, pipeIndex), null);
                  }

                  // The response list has one node for each response or pie, and only this slice's
                  // node carries a value.
                  ValueList responseValueList = newResponseValueList(curPie, pipeIndex);

                  ChartValueZone czv = new ChartValueZone(shape,
                                                          columnValueList,
                                                          rowValueList,
                                                          categoryValueList,
                                                          subgroupValueList,
                                                          responseValueList,
                                                          null);
                  valueZoneList.add(czv);
                }
                break;
              case 1: // data area
                // If several data-area or title shapes occur, the last one seen is kept.
                dataZoneShape = selectableShape.getShape();

                break;
              case 2: // title
                titleZoneShape = selectableShape.getShape();

                break;
              case 3: // response label
                // Response label texts and their shapes are collected at matching positions, in
                // the order the root reports them.
                headers.add(selectInfo.getResponseLabel());
                shapes.add(selectableShape.getShape());
                break;
              case 4: // subgroup label
                String subgroup = selectInfo.getSubgroupLabel();
                ChartValueZone czv = null;

                ValueList subgroupHeaderValueList = null;
                // In response mode a subgroup header value exists only with a subgroup variable.
                // In subgroup mode the label is always used, since it names a subgroup value.
                if (stackSubgroup == true) {
                  subgroupHeaderValueList = (subgroupVariable == null) ? null : new ValueList(subgroup, subgroup, null);
                } else {
                  subgroupHeaderValueList = new ValueList(subgroup, subgroup, null);
                }

                czv = new ChartValueZone(selectableShape.getShape(),
                                         columnValueList,
                                         rowValueList,
                                         null,
                                         subgroupHeaderValueList);
                // The subgroup zone case runs on into the empty default, which does nothing more.
                subZoneList.add(czv);
              default:
            }
          }
        }
      }

      // A title zone is made only when a title shape was found. It carries the subgroup title name
      // and label, with the data area as its data zone.
      if (titleZoneShape != null) {
        labelZoneTitle = new LabelZoneList(titleZoneShape,
                                           subTitleName,
                                           subTitleLabel,
                                           new DataZone(dataZoneShape),
                                            null);
      }

      // Response labels
      if (headers.size() > 0) {
    	  DataZone parentDataZone = null;
    	  LabelZoneList labelZoneHeader = null;
    	  LabelZoneList last = null;

        String label = (String) headers.get(0);
        labelZoneHead = new LabelZoneList(((Shape) shapes.get(0)).getBounds(),
                                          label,
                                          label,
                                          parentDataZone,
                                          null);

        last = labelZoneHead;
        // Each new header zone links to the one before it, and the last one becomes the head.
        // Headers A, B and C give C linked to B linked to A, while a single header stays as it is.
        for (int i = 1; i < headers.size(); i++) {
          label = (String) headers.get(i);
          labelZoneHeader = new LabelZoneList(((Shape) shapes.get(i)).getBounds(),
                                              label,
                                              label,
                                              parentDataZone,
                                              last);
          last = labelZoneHeader;
        }
        labelZoneHead = (labelZoneHeader == null) ? labelZoneHead : labelZoneHeader;
      }

      categoryZoneArray = (ChartValueZone[]) catZoneList.toArray(new ChartValueZone[0]);
      // Subgroup zones are returned only when a subgroup variable exists, so in subgroup mode
      // without one the collected zones are dropped.
      if (subgroupVariable != null)
        subgroupZoneArray = (ChartValueZone[]) subZoneList.toArray(new ChartValueZone[0]);
      ChartValueZone[] valueZoneArray = (ChartValueZone[]) valueZoneList.toArray(new ChartValueZone[0]);

      result = new ChartImageMapInfo2(null,
      		                              null,
                                        categoryZoneArray,
                                        subgroupZoneArray,
                                        valueZoneArray,
                                        null,
                                        null,
                                        null,
                                        labelZoneTitle,
                                        labelZoneHead,
                                        null);
      // The result records this cell as its source.
      result.source = this;

    } // result != null

    return result;
  }

  /**
   * True in subgroup mode with more than one response, where slice subgroup values are response
   * labels.
   */
  private boolean isStackedResponse() {
    return (!stackSubgroup) && (responseVariableArray.length > 1);
  }

  /**
   * With stacked responses, the label is the slice's processed subgroup value. Otherwise it is the
   * label of the response belonging to the pie's slot (its own response in response mode, response
   * 0 in subgroup mode), or null when the pie is not in myPie.
   */
  private String getResponseLabel(Pie pie, int row) {
    String leadAtRow = null;

    if (isStackedResponse()) {
      leadAtRow = GTKUtil.getValue(pie.processedSubgroup, row);
    } else if(myPie != null) {
      for (int i = 0; i < myPie.length; i++) {
        if (myPie[i] == pie) {
          leadAtRow = (responseVariableArray[stackSubgroup ? i : 0]).getLabel();
        }
      }
    }

    return leadAtRow;
  }

  /**
   * Builds the list from the last element to the first, so the head corresponds to index 0. With
   * three responses and a slice whose subgroup equals the label of response 1, the nodes read
   * null, value, null.
   */
  private ValueList newResponseValueList(Pie pie, int row) {
    ValueList head = null;
    if (isStackedResponse()) {
      Pie bar = pie;
      String subgroup = GTKUtil.getValue(bar.processedSubgroup, row);
      for (int i = responseVariableArray.length - 1; i >= 0; i--) {
        if (subgroup.equals(responseVariableArray[i].getLabel())) {
          Object responseValue = GTKUtil.getValue(bar.processedResponse, row);
          String formattedProcessedResponseValue = getFormattedProcessedResponseValue(bar, responseValue);
          head = new ValueList(responseValue, formattedProcessedResponseValue, head);
        } else {
          head = new ValueList(null, null, head);
        }
      }
    } else {
      if(myPie != null) {
        for (int i = myPie.length-1; i >= 0; i--) {
          Pie bar = myPie[i];
          if(bar == pie) {
            Object responseValue = GTKUtil.getValue(bar.processedResponse, row);
            String formattedProcessedResponseValue = getFormattedProcessedResponseValue(bar, responseValue);
            head = new ValueList(responseValue, formattedProcessedResponseValue, head);
          } else {
            head = new ValueList(null, null, head);
          }
        }
      }
    }
    return head;
  }

  /**
   * Numbers are formatted with the pie's processed-response formatter; any other value uses its
   * toString.
   */
  private String getFormattedProcessedResponseValue(Pie bar, Object responseValue) {
    String formattedProcessedResponseValue;
    if (responseValue instanceof Number) {
      com.ralnoro.graphics.util.gtk.Formatter formatter = bar.processedResponse.getFormatter();
      formattedProcessedResponseValue = formatter.format(responseValue);
    } else {
      formattedProcessedResponseValue = responseValue.toString();
    }
    return formattedProcessedResponseValue;
  }

  /**
   * Builds a PickInfo for one processed slice row from curPie, which must already be set.
   */
  public PickInfo createPickInfo(int x, int y, int row) {
    Rectangle bounds = getBounds();

    return new PickInfo(getLabelValuePairs(row), row, getDataSource().getModel(), x, y, null);
  }

  /**
   * Only slice hits give a PickInfo; a hit on a data area, a title or a label returns null. It
   * sets curPie before building the pairs.
   */
  public PickInfo createPickInfo(int x, int y, SelectResult selected) {
    // get informative info from selected object
    PickInfo result = null;

    if (selected != null) {
      Element element = selected.getElement();
      if (element instanceof Pie) {
        curPie = (Pie) element;
        PieSelectDetail info = (PieSelectDetail) selected.getDetail();
        if (info != null) {
          // slice
          if (info.getType() == 0) {
            result = createPickInfo(x, y, info.getProcessedIndex());
          }
        }
      }
    }
    return result;
  }

  /**
   * Builds up to three label-value tables, for the response, the category and the subgroup, in
   * that order, each skipped when its variable is null. It returns them as one Vector inside an
   * array.
   */
  private Vector[] getLabelValuePairs(int row) {
    Vector labelValuePairs = new Vector();
    Hashtable labelValuePair;

    // The processed pipes of curPie are initialized before any row is read, and one action is
    // shared by all three.
    AInitAction action = new AInitAction();

    curPie.processedResponse.init(action);
    curPie.processedCategory.init(action);
    curPie.processedSubgroup.init(action);

    if (responseVariableArray != null) {
      String yValToShow = null;

      String xVal = null;
      try {
        xVal = curPie.processedCategory.getValue(row);
      } catch (MissingValueException me) {
        xVal = ValueMap.getDefaultMissingValueLabel(me.getMissingValue());
      }
      String subVal = "";
      if(subgroupVariable != null) {
        try {
          subVal = curPie.processedSubgroup.getValue(row);
        } catch (MissingValueException me) {
          subVal = ValueMap.getDefaultMissingValueLabel(me.getMissingValue());
        }
      }
      try {
        double yval = curPie.processedResponse.getValue(row);
        yValToShow =  getFormattedProcessedResponseValue(curPie, new Double(yval));
      } catch (MissingValueException me) {
        yValToShow = ValueMap.getDefaultMissingValueLabel(me.getMissingValue());
      }

      labelValuePair = new Hashtable();
      // The response entry uses the response role as its id and the label from getResponseLabel,
      // which depends on the building mode.
      labelValuePair.put(PickInfo.ID, responseRole);
      labelValuePair.put(PickInfo.LABEL, getResponseLabel(curPie, row));
      labelValuePair.put(PickInfo.VALUE, yValToShow);
      labelValuePairs.add(labelValuePair);
    }
    if (categoryVariable != null) {
      StringPipe categoryPipe = curPie.processedCategory;
      labelValuePair = new Hashtable();
      labelValuePair.put(PickInfo.ID, categoryRole);
      labelValuePair.put(PickInfo.LABEL, categoryVariable.getLabel());
      try {
        // Category and subgroup values are trimmed; missing values show the default missing-value
        // label instead.
        labelValuePair.put(PickInfo.VALUE, categoryPipe.getValue(row).trim());
      } catch (MissingValueException me) {
        labelValuePair.put(PickInfo.VALUE, ValueMap.getDefaultMissingValueLabel(me.getMissingValue()));
      }
      labelValuePairs.add(labelValuePair);
    }
    if (subgroupVariable != null) {
      StringPipe subgroupPipe = curPie.processedSubgroup;
      labelValuePair = new Hashtable();
      labelValuePair.put(PickInfo.ID, subgroupRole);
      labelValuePair.put(PickInfo.LABEL, subgroupVariable.getLabel());
      try {
        labelValuePair.put(PickInfo.VALUE, subgroupPipe.getValue(row).trim());
      } catch (MissingValueException me) {
        labelValuePair.put(PickInfo.VALUE, ValueMap.getDefaultMissingValueLabel(me.getMissingValue()));
      }
      labelValuePairs.add(labelValuePair);
    }

    return new Vector[] { labelValuePairs };
  }
}
