/*
 * Turns one XML plot element into a configured HeatBoxOverlay. load checks and maps each statistic
 * variable of a single data model into a role-column map, reads the display, size and orientation
 * options, builds line, fill and marker styles, and finally attaches color encoders. Keyword and
 * numeric attributes fall back to graph style attributes or fixed defaults when absent, and
 * unknown keywords are reported through StatGraph.printOptionError. The displayStats option builds
 * a second DataModel and one AxisTable per statistic as inner margin overlays. Shared state lives
 * in the graph's style counters and in LayoutOverlayParser's static axis-type fields, which load
 * reads.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.AxisTable;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HeatBoxOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds a HeatBoxOverlay instance from an XML description.
 */
public final class HeatBoxParser
{
  /**
   * Name for resource bundle
   */
  public static final String RB_KEY = "HeatBoxParser.";

  /**
   * Method to load the HeatBoxOverlay plot description.
   *
   * @param graph  main statgraph instance
   * @param plotEl XML element containing the box plot description
   * @return HeatBoxOverlay instance or null
   */
  public static HeatBoxOverlay load(StatGraph graph, Element plotEl)
  {
    // Reuses the overlay the graph already holds for this element, if any, so loading the same
    // element again configures that object once more; otherwise a new overlay is created. The cast
    // assumes any object stored for this element is a HeatBoxOverlay.
    HeatBoxOverlay heatbox = (HeatBoxOverlay)graph.getObjectFromElement(plotEl);
    if (heatbox == null) {
      heatbox = new HeatBoxOverlay();
    }

    // All parsing and checking happens in the three-argument load. A false result, for example
    // from a missing Q1, Q3, dataMin, dataMax or analysisLabel variable, becomes a null return,
    // and by then the overlay has been removed from the graph's named graphs.
    if (HeatBoxParser.load(graph, heatbox, plotEl)) {
      return heatbox;
    }
    else {
      return null;
    }
  }


  /**
   * Method to load the HeatBoxOverlay plot description.
   *
   * @param graph  main statgraph instance
   * @param heatbox  HeatBoxOverlay instance
   * @param plotEl XML element containing the box plot description
   * @return boolean true on success or false if there is an error
   */
  public static boolean load(StatGraph graph, HeatBoxOverlay heatbox, Element plotEl)
  {
    // Called before any check, so it takes effect even when the load later fails and returns
    // false.
    graph.addSupportedGraph();

    // initialize layout options
    LayoutOverlayParser.parseGraphOpts(graph, plotEl, heatbox);

    // Only the text true, in any case, makes the overlay primary; an absent attribute gives an
    // empty string and so false.
    String str = plotEl.getAttribute("primary");
    heatbox.setPrimary(str.equalsIgnoreCase("true"));

    // Whether each axis is discrete comes from LayoutOverlayParser's static axis-type fields, so
    // they must already hold this layout's values. An x2 axis name consults x2AxisType, and any
    // other name consults xAxisType.
    if (heatbox.getXAxis().equalsIgnoreCase("x2")) {
      heatbox.setDiscreteX(LayoutOverlayParser.x2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
    }
    else {
      heatbox.setDiscreteX(LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS);
    }

    // Same rule for Y: only a y2 axis name consults y2AxisType.
    if (heatbox.getYAxis().equalsIgnoreCase("y2")) {
      heatbox.setDiscreteY(LayoutOverlayParser.y2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
    }
    else {
      heatbox.setDiscreteY(LayoutOverlayParser.yAxisType == LayoutOverlayParser.DISCRETE_AXIS);
    }

    // Q1 is the anchor role. Its data name picks the one DataModel in which every later role
    // variable, outlier list entry and tip column is looked up. For the later attributes, the
    // data-name part is only tested for being non-empty.
    str = plotEl.getAttribute("Q1");
    String dataName = StatGraph.getDataName(str);
    DataModel m;
    // Without a Q1 data name nothing can be mapped, so the overlay is removed from the named
    // graphs and the load fails.
    if (dataName.length() == 0) {
      StatGraph.printWarning(RB.getStringResource(RB_KEY, "required.txt"));
      graph.removeNamedGraph(heatbox);
      return false;
    }
    m = graph.getData(dataName);

    // Each role constant is mapped to a column index in this map, and the CRD pairs the map with
    // model m. The CRD is later passed to parseWhere, set on the overlay and queried with
    // isAvailable for the color roles.
    RoleColumnMap map = new RoleColumnMap();
    CRD crd = new CRD();
    crd.setSrcModel(m);
    crd.setSrcMap(map);

    String varID = StatGraph.getVarID(str);
    int col = m.getColumn(varID);
    // Keeps the Q1 column so the displayStats section can use its number format for the statistic
    // values.
    int minCol = col;
    // Required roles pass 1 and true to checkVariable and abort the whole load when the check
    // fails. Optional roles further down pass 0 and false and are simply left unmapped when it
    // fails.
    if (!StatGraph.checkVariable("Q1", m.getColumnLabel(col), Double.class, 1, true)) {
      graph.removeNamedGraph(heatbox);
      return false;
    }
    // In this method a map call and an addRole call always come in pairs. The map gives data
    // access by role constant, and addRole records the column metadata on the overlay under a role
    // name.
    map.map(Roles.HEATBOX_Q1, col);
    heatbox.addRole("Q1", m.getColumnLabel(col));

    // Q3, dataMin, dataMax and analysisLabel are also required and follow the Q1 pattern. An empty
    // data name here prints the same required warning and fails the load. The optional roles below
    // are skipped when absent.
    str = plotEl.getAttribute("Q3");
    if (StatGraph.getDataName(str).length() > 0) {
      varID = StatGraph.getVarID(str);
      col = m.getColumn(varID);

      if (!StatGraph.checkVariable("Q3", m.getColumnLabel(col), Double.class, 1, true)) {
        graph.removeNamedGraph(heatbox);
        return false;
      }
      map.map(Roles.HEATBOX_Q3, col);
      heatbox.addRole("Q3", m.getColumnLabel(col));
    }
    else {
      StatGraph.printWarning(RB.getStringResource(RB_KEY, "required.txt"));
      graph.removeNamedGraph(heatbox);
      return false;
    }

    str = plotEl.getAttribute("dataMin");
    if (StatGraph.getDataName(str).length() > 0) {
      varID = StatGraph.getVarID(str);
      col = m.getColumn(varID);

      if (!StatGraph.checkVariable("DATAMIN", m.getColumnLabel(col), Double.class, 1, true)) {
        graph.removeNamedGraph(heatbox);
        return false;
      }
      map.map(Roles.HEATBOX_DATAMIN, col);
      heatbox.addRole("DATAMIN", m.getColumnLabel(col));
    }
    else {
      StatGraph.printWarning(RB.getStringResource(RB_KEY, "required.txt"));
      graph.removeNamedGraph(heatbox);
      return false;
    }

    str = plotEl.getAttribute("dataMax");
    if (StatGraph.getDataName(str).length() > 0) {
      varID = StatGraph.getVarID(str);
      col = m.getColumn(varID);

      if (!StatGraph.checkVariable("DATAMAX", m.getColumnLabel(col), Double.class, 1, true)) {
        graph.removeNamedGraph(heatbox);
        return false;
      }
      map.map(Roles.HEATBOX_DATAMAX, col);
      heatbox.addRole("DATAMAX", m.getColumnLabel(col));
    }
    else {
      StatGraph.printWarning(RB.getStringResource(RB_KEY, "required.txt"));
      graph.removeNamedGraph(heatbox);
      return false;
    }

    str = plotEl.getAttribute("analysisLabel");
    if (StatGraph.getDataName(str).length() > 0) {
      varID = StatGraph.getVarID(str);
      col = m.getColumn(varID);

      // analysisLabel is the only required role that is checked against String rather than Double.
      if (!StatGraph.checkVariable("ANALYSISLABEL", m.getColumnLabel(col), String.class, 1, true)) {
        graph.removeNamedGraph(heatbox);
        return false;
      }
      map.map(Roles.HEATBOX_ANALYSISLABEL, col);
      heatbox.addRole("ANALYSISLABEL", m.getColumnLabel(col));
    }
    else {
      StatGraph.printWarning(RB.getStringResource(RB_KEY, "required.txt"));
      graph.removeNamedGraph(heatbox);
      return false;
    }

    // Optional numeric roles: an absent attribute or a failed checkVariable leaves the role
    // unmapped without failing the load.
    str = plotEl.getAttribute("mean");
    if (StatGraph.getDataName(str).length() > 0) {
      varID = StatGraph.getVarID(str);
      col = m.getColumn(varID);

      if (StatGraph.checkVariable("MEAN", m.getColumnLabel(col), Double.class, 0, false)) {
        map.map(Roles.HEATBOX_MEAN, col);
        heatbox.addRole("MEAN", m.getColumnLabel(col));
      }
    }

    str = plotEl.getAttribute("median");
    if (StatGraph.getDataName(str).length() > 0) {
      varID = StatGraph.getVarID(str);
      col = m.getColumn(varID);

      if (StatGraph.checkVariable("MEDIAN", m.getColumnLabel(col), Double.class, 0, false)) {
        map.map(Roles.HEATBOX_MEDIAN, col);
        heatbox.addRole("MEDIAN", m.getColumnLabel(col));
      }
    }

    str = plotEl.getAttribute("min");
    if (StatGraph.getDataName(str).length() > 0) {
      varID = StatGraph.getVarID(str);
      col = m.getColumn(varID);

      if (StatGraph.checkVariable("MIN", m.getColumnLabel(col), Double.class, 0, false)) {
        map.map(Roles.HEATBOX_MIN, col);
        heatbox.addRole("MIN", m.getColumnLabel(col));
      }
    }

    str = plotEl.getAttribute("max");
    if (StatGraph.getDataName(str).length() > 0) {
      varID = StatGraph.getVarID(str);
      col = m.getColumn(varID);

      if (StatGraph.checkVariable("MAX", m.getColumnLabel(col), Double.class, 0, false)) {
        map.map(Roles.HEATBOX_MAX, col);
        heatbox.addRole("MAX", m.getColumnLabel(col));
      }
    }

    str = plotEl.getAttribute("STD");
    if (StatGraph.getDataName(str).length() > 0) {
      varID = StatGraph.getVarID(str);
      col = m.getColumn(varID);

      // STD and N use the longer checkVariable form with two extra arguments; the other optional
      // roles use the shorter form.
      if (StatGraph.checkVariable("STD", m.getColumnLabel(col), Double.class, 0, false, 0, false)) {
        map.map(Roles.HEATBOX_STD, col);
        heatbox.addRole("STD", m.getColumnLabel(col));
      }
    }

    str = plotEl.getAttribute("N");
    if (StatGraph.getDataName(str).length() > 0) {
      varID = StatGraph.getVarID(str);
      col = m.getColumn(varID);

      if (StatGraph.checkVariable("N", m.getColumnLabel(col), Double.class, 0, false, 0, false)) {
        map.map(Roles.HEATBOX_N, col);
        heatbox.addRole("N", m.getColumnLabel(col));
      }
    }

    str = plotEl.getAttribute("binMin");
    if (StatGraph.getDataName(str).length() > 0) {
      varID = StatGraph.getVarID(str);
      col = m.getColumn(varID);

      if (StatGraph.checkVariable("BINMIN", m.getColumnLabel(col), Double.class, 0, false)) {
        map.map(Roles.HEATBOX_BINMIN, col);
        heatbox.addRole("BINMIN", m.getColumnLabel(col));
      }
    }

    str = plotEl.getAttribute("binMax");
    if (StatGraph.getDataName(str).length() > 0) {
      varID = StatGraph.getVarID(str);
      col = m.getColumn(varID);

      if (StatGraph.checkVariable("BINMAX", m.getColumnLabel(col), Double.class, 0, false)) {
        map.map(Roles.HEATBOX_BINMAX, col);
        heatbox.addRole("BINMAX", m.getColumnLabel(col));
      }
    }
    str = plotEl.getAttribute("binStartMin");
    if (StatGraph.getDataName(str).length() > 0) {
      varID = StatGraph.getVarID(str);
      col = m.getColumn(varID);

      if (StatGraph.checkVariable("BINSTARTMIN", m.getColumnLabel(col), Double.class, 0, false)) {
        map.map(Roles.HEATBOX_BINSTARTMIN, col);
        heatbox.addRole("BINSTARTMIN", m.getColumnLabel(col));
      }
    }

    str = plotEl.getAttribute("binStartMax");
    if (StatGraph.getDataName(str).length() > 0) {
      varID = StatGraph.getVarID(str);
      col = m.getColumn(varID);

      if (StatGraph.checkVariable("BINSTARTMAX", m.getColumnLabel(col), Double.class, 0, false)) {
        map.map(Roles.HEATBOX_BINSTARTMAX, col);
        heatbox.addRole("BINSTARTMAX", m.getColumnLabel(col));
      }
    }

    // The binSizeMin and binSizeMax attributes feed the BINWIDTHMIN and BINWIDTHMAX roles, so the
    // attribute names differ from the role names here.
    str = plotEl.getAttribute("binSizeMin");
    if (StatGraph.getDataName(str).length() > 0) {
      varID = StatGraph.getVarID(str);
      col = m.getColumn(varID);

      if (StatGraph.checkVariable("BINWIDTHMIN", m.getColumnLabel(col), Double.class, 0, false, 0, false)) {
        map.map(Roles.HEATBOX_BINWIDTHMIN, col);
        heatbox.addRole("BINWIDTHMIN", m.getColumnLabel(col));
      }
    }

    str = plotEl.getAttribute("binSizeMax");
    if (StatGraph.getDataName(str).length() > 0) {
      varID = StatGraph.getVarID(str);
      col = m.getColumn(varID);

      if (StatGraph.checkVariable("BINWIDTHMAX", m.getColumnLabel(col), Double.class, 0, false, 0, false)) {
        map.map(Roles.HEATBOX_BINWIDTHMAX, col);
        heatbox.addRole("BINWIDTHMAX", m.getColumnLabel(col));
      }
    }

    // Outlier-minimum variables come as a Value list. Each accepted entry gets the next role id
    // counting up from 650 and a numbered role name. cnt advances only when an entry is accepted,
    // so the ids stay contiguous. Example: entries a, one with an empty variable id, and c give a
    // at 650 as HEATBOX_OUTLERMIN0, c at 651 as HEATBOX_OUTLERMIN1, and a count of 2.
    Element rElem = StatGraph.getOptionAttrsElement(plotEl, "OutlierMinVars");
    if (rElem != null) {
      String[] outlierMinVars = StatGraph.parseStringValueList(rElem, "Value");
      int cnt = 0;
      for (int i = 0; i < outlierMinVars.length; i++) {
        str = outlierMinVars[i];
        varID = StatGraph.getVarID(str);
        if (varID.length() > 0) {
          int ycol = m.getColumn(varID);
          if (StatGraph.checkVariable("HEATBOX_OUTLERMIN", m.getColumnLabel(ycol), Double.class, 0, false)) {
            map.map(650 + cnt, ycol);
            heatbox.addRole("HEATBOX_OUTLERMIN" + cnt, m.getColumnLabel(ycol));
            cnt++;
          }
        }
      }
      // The count is set only when the list element exists; otherwise the overlay keeps its own
      // default.
      heatbox.setOutlierMinVarCount(cnt);
    }

    // Outlier-maximum variables use the same scheme with ids from 800; three accepted entries take
    // 800, 801 and 802 and set the count to 3.
    rElem = StatGraph.getOptionAttrsElement(plotEl, "OutlierMaxVars");
    if (rElem != null) {
      String[] outlierMaxVars = StatGraph.parseStringValueList(rElem, "Value");
      int cnt = 0;
      for (int i = 0; i < outlierMaxVars.length; i++) {
        str = outlierMaxVars[i];
        varID = StatGraph.getVarID(str);
        if (varID.length() > 0) {
          int ycol = m.getColumn(varID);
          if (StatGraph.checkVariable("HEATBOX_OUTLERMAX", m.getColumnLabel(ycol), Double.class, 0, false)) {
            map.map(800 + cnt, ycol);
            heatbox.addRole("HEATBOX_OUTLERMAX" + cnt, m.getColumnLabel(ycol));
            cnt++;
          }
        }
      }
      heatbox.setOutlierMaxVarCount(cnt);
    }

    // get boxplot categorical axis values
    str = plotEl.getAttribute("x");
    if (StatGraph.getDataName(str).length() > 0) {
      varID = StatGraph.getVarID(str);
      col = m.getColumn(varID);

      // Unlike the statistic roles, the category check passes no required class.
      if (StatGraph.checkVariable("X", m.getColumnLabel(col), null, 1, true)) {
        map.map(Roles.HEATBOX_CATEGORY, col);
        heatbox.addRole("X", m.getColumnLabel(col));
      }
    }

    /*
    * OVERLAY OPTIONS.
    */
    boolean hasGroup = false;
    // Once accepted, the group column is also mapped to the color, line, line color, shape color
    // and shape roles. These are the roles the color section at the end tests before it builds
    // discrete encoders.
    str = plotEl.getAttribute("group");
    if (StatGraph.getDataName(str).length() > 0) {
      varID = StatGraph.getVarID(str);
      col = m.getColumn(varID);

      if (StatGraph.checkVariable("GROUP", m.getColumnLabel(col), null, 1, true)) {
        map.map(Roles.HEATBOX_GROUP, col);
        heatbox.addRole("GROUP", m.getColumnLabel(col));
      }
      // Tests the map rather than the check result, so the group options below apply only when the
      // group role was really mapped. hasGroup also changes the default box and bin widths and
      // turns displayStats off.
      if (map.isRoleMapped(Roles.HEATBOX_GROUP)) {
        hasGroup = true;
        int gcol = m.getColumn(varID);
        map.map(Roles.COLOR, gcol);
        map.map(Roles.LINE, gcol);
        map.map(Roles.LINECOLOR, gcol);
        map.map(Roles.SHAPECOLOR, gcol);
        map.map(Roles.SHAPE2COLOR, gcol);
        map.map(Roles.SHAPE, gcol);
        heatbox.addRole("GROUP", m.getColumnLabel(gcol));

        // Only false turns missing-group handling off; any other value leaves the overlay's
        // setting unchanged.
        str = plotEl.getAttribute("includeMissingGroup");
        if (str.length() > 0) {
          if (str.equalsIgnoreCase("false")) {
            heatbox.setMissingGroupOn(false);
          }
        }

        str = plotEl.getAttribute("groupAttrVar");
        if (str.length() > 0) {
          // The same discrete attribute variable is registered under both attribute-variable keys.
          heatbox.addAttrVar("TUKEYGROUP", graph.getDiscreteAttrVar(str));
          heatbox.addAttrVar("OUTLIERGROUP", graph.getDiscreteAttrVar(str));
        }

        // Data gives 0, Ascending 1, Descending 2 and ReverseData 3; an unknown value falls back
        // to 0 and is reported. With no attribute, graph.isCASData() true gives 1, and other data
        // keeps the overlay's default.
        str = plotEl.getAttribute("groupOrder");
        if (str.length() > 0) {
          if (str.equalsIgnoreCase("Ascending")) {
            heatbox.setGroupOrder(1);
          }
          else if (str.equalsIgnoreCase("Descending")) {
            heatbox.setGroupOrder(2);
          }
          else if (str.equalsIgnoreCase("Data")) {
            heatbox.setGroupOrder(0);
          }
          else if (str.equalsIgnoreCase("ReverseData")) {
            heatbox.setGroupOrder(3);
          }
          else {
            heatbox.setGroupOrder(0);
            StatGraph.printOptionError("GROUPORDER", str);
          }
        }
        else {
          if (graph.isCASData()) {
            heatbox.setGroupOrder(1);
          }
        }

        // When graph.isCASData() is true, drawing follows the group order whether or not
        // groupOrder was given.
        if (graph.isCASData()) {
          heatbox.setDrawByGroupOrder(true);
        }

        str = plotEl.getAttribute("clusterWidth");
        // A non-numeric or absent clusterWidth leaves the overlay default; no range is enforced.
        if (StatGraph.isNumber(str)) {
          heatbox.setClusterWidth(Double.parseDouble(str));
        }
      }
    }

    // get offset
    str = plotEl.getAttribute("discreteOffset");
    // The offset is ignored, with a note, whenever displayStats names statistics. The note prints
    // even if those statistics are later dropped for a horizontal or grouped plot. Otherwise the
    // value must be a number in [-0.5, 0.5]: 0.2 is applied, while 0.7 or a non-number is reported
    // and ignored.
    if (str.length() > 0) {
      String dStat = plotEl.getAttribute("displayStats");
      if ((dStat.length() > 0) && !dStat.equalsIgnoreCase("none")) {
        Message msg = new Message(RB.getStringResource("StatGraph.", "doffset.fmt.txt"));
        StatGraph.printNote(msg.toString(str));
      }
      else if (StatGraph.isNumber(str)) {
        double offset = Double.parseDouble(str);

        if ((offset >= -0.5) && (offset <= 0.5)) {
          heatbox.setDiscreteOffset(offset);
        }
        else {
          StatGraph.printOptionError("DISCRETEOFFSET", str);
        }
      }
      else {
        if (str.length() > 0) {
          StatGraph.printOptionError("DISCRETEOFFSET", str);
        }
      }
    }

    // which box parts are displayed
    str = plotEl.getAttribute("display");
    // all and none set every part. A list starts from all parts off and switches on each named
    // part. The first unknown token switches everything back on, is reported and stops the scan,
    // so fill mean bogus ends with all seven parts on.
    if ((str.length() > 0) && !str.equalsIgnoreCase("standard")) {
      if (str.equalsIgnoreCase("all")) {
        setDisplayAll(heatbox, true);
      }
      else if (str.equalsIgnoreCase("none")) {
        setDisplayAll(heatbox, false);
      }
      else {
        String[] opts = StatGraph.parseList2String(str);
        setDisplayAll(heatbox, false);
        for (int i = 0; i < opts.length; i++) {
          if (opts[i].equalsIgnoreCase("connect")) {
            heatbox.setConnectOn(true);
          }
          else if (opts[i].equalsIgnoreCase("caps")) {
            heatbox.setCapOn(true);
          }
          else if (opts[i].equalsIgnoreCase("fill")) {
            heatbox.setFillOn(true);
          }
          else if (opts[i].equalsIgnoreCase("median")) {
            heatbox.setMedianOn(true);
          }
          else if (opts[i].equalsIgnoreCase("mean")) {
            heatbox.setMeanOn(true);
          }
          else if (opts[i].equalsIgnoreCase("outliers")) {
            heatbox.setOutlierOn(true);
          }
          else if (opts[i].equalsIgnoreCase("notches")) {
            heatbox.setNotchOn(true);
          }
          else {
            setDisplayAll(heatbox, true);
            StatGraph.printOptionError("DISPLAY", opts[i]);
            break;
          }
        }
      }
    }
    else {
      // For standard or an absent display, the Box style's displayOpts list decides, and unknown
      // tokens in it are ignored silently. If the style has no such attribute, the parts keep the
      // overlay's defaults.
      str = graph.style.getStyleAttribute("Box", "displayOpts");
      if (str != null) {
        String[] opts = StatGraph.parseList2String(str);
        setDisplayAll(heatbox, false);
        for (int i = 0; i < opts.length; i++) {
          if (opts[i].equalsIgnoreCase("connect")) {
            heatbox.setConnectOn(true);
          }
          else if (opts[i].equalsIgnoreCase("caps")) {
            heatbox.setCapOn(true);
          }
          else if (opts[i].equalsIgnoreCase("fill")) {
            heatbox.setFillOn(true);
          }
          else if (opts[i].equalsIgnoreCase("median")) {
            heatbox.setMedianOn(true);
          }
          else if (opts[i].equalsIgnoreCase("mean")) {
            heatbox.setMeanOn(true);
          }
          else if (opts[i].equalsIgnoreCase("outliers")) {
            heatbox.setOutlierOn(true);
          }
          else if (opts[i].equalsIgnoreCase("notches")) {
            heatbox.setNotchOn(true);
          }
        }
        // If the style list turned nothing on, for example because it was empty or held only
        // unknown tokens, caps, fill, mean, median and outliers are enabled, and connect and
        // notches stay off.
        if (!isBoxOn(heatbox)) { //no overrides
          heatbox.setCapOn(true);
          heatbox.setFillOn(true);
          heatbox.setMeanOn(true);
          heatbox.setMedianOn(true);
          heatbox.setOutlierOn(true);
        }
      }
    }

    // set cap attributes
    if (heatbox.isCapOn()) {
      int capShape = 1; // default: serif
      // Cap options are read only when caps are on. The attribute takes precedence: line gives 2,
      // bracket 3, serif 1 and none 0; an unknown value is reported and leaves serif. Without the
      // attribute, the Box style's capStyle may choose line or bracket, and anything else keeps
      // serif.
      str = plotEl.getAttribute("capShape");
      if (str.length() > 0) {
        if (str.equalsIgnoreCase("line")) {
          capShape = 2;
        }
        else if (str.equalsIgnoreCase("bracket")) {
          capShape = 3;
        }
        else if (str.equalsIgnoreCase("serif")) {
          capShape = 1;
        }
        else if (str.equalsIgnoreCase("none")) {
          capShape = 0;
        }
        else {
          StatGraph.printOptionError("CAPSHAPE", str);
        }
      }
      else {
        str = graph.style.getStyleAttribute("Box", "capStyle");
        if (str != null) {
          if (str.equalsIgnoreCase("line")) {
            capShape = 2;
          }
          else if (str.equalsIgnoreCase("bracket")) {
            capShape = 3;
          }
        }
      }
      heatbox.setCapShape(capShape);
      // capScale is applied only when it is numeric.
      str = plotEl.getAttribute("capScale");
      if (StatGraph.isNumber(str)) {
        heatbox.setCapScale(Double.parseDouble(str));
      }
    }

    // get box width
    str = plotEl.getAttribute("boxWidth");
    // A numeric boxWidth is applied as given and flagged as user-set; otherwise the default is 0.6
    // for grouped plots and 0.4 for the rest. No range is checked.
    if (StatGraph.isNumber(str)) {
      double width = Double.parseDouble(str);

      heatbox.setBoxWidth(width);
      heatbox.setUserSetBoxWidth(true);
    }
    else {
      if (hasGroup) {
        heatbox.setBoxWidth(0.6d);
      }
      else {
        heatbox.setBoxWidth(0.4d);
      }
    }

    // A non-negative number sets the interval box width, a negative one is ignored, and auto
    // stores -1.
    str = plotEl.getAttribute("intervalBoxWidth");
    if (StatGraph.isNumber(str)) {
      double width = Double.parseDouble(str);

      if (width >= 0) {
        heatbox.setIntervalBoxWidth(width);
      }
    }
    else if (str.equalsIgnoreCase("auto")) {
      heatbox.setIntervalBoxWidth(-1);
    }

    // parse orientation: 1 is horizontal, 0 is vertical
    str = plotEl.getAttribute("orient");
    // An absent or unknown value falls back to vertical; only a non-empty unknown value is
    // reported.
    if (str.equalsIgnoreCase("Horizontal")) {
      heatbox.setOrientation(1);
    }
    else if (str.equalsIgnoreCase("Vertical")) {
      heatbox.setOrientation(0);
    }
    else {
      heatbox.setOrientation(0);
      if (str.length() > 0) {
        StatGraph.printOptionError("ORIENT", str);
      }
    }

    //does this plot have extreme values?
    boolean extreme = false;
    // The local flag is read again later to skip outlier styles and OutlierAttrs children when
    // extreme is on. The overlay setter is called only in the true case.
    str = plotEl.getAttribute("extreme");
    if (str.equalsIgnoreCase("true")) {
      extreme = true;
      heatbox.setExtreme(extreme);
    }

    // which heatmap options to be displayed
    str = plotEl.getAttribute("binDisplay");
    // all turns the bin outline on. In a list, outline turns it on, and the first other token
    // turns it off, is reported and stops the scan. standard or an absent value keeps the outline
    // off.
    if ((str.length() > 0) && !str.equalsIgnoreCase("standard")) {
      if (str.equalsIgnoreCase("all")) {
        heatbox.setHeatMapOutlineOn(true);
      }
      else {
        heatbox.setHeatMapOutlineOn(false);
        String[] opts = StatGraph.parseList2String(str);
        for (int i = 0; i < opts.length; i++) {
          if (opts[i].equalsIgnoreCase("outline")) {
            heatbox.setHeatMapOutlineOn(true);
          }
          else {
            heatbox.setHeatMapOutlineOn(false);
            StatGraph.printOptionError("DISPLAY", opts[i]);
            break;
          }
        }
      }
    }
    else {
      heatbox.setHeatMapOutlineOn(false);
    }
    // set heatmap width
    str = plotEl.getAttribute("binWidth");
    // A numeric binWidth is applied as given; otherwise bins are 0.4 wide with a group and 0.2
    // without.
    if (StatGraph.isNumber(str)) {
      double width = Double.parseDouble(str);

      heatbox.setHeatMapWidth(width);
    }
    else {
      if (hasGroup) {
        heatbox.setHeatMapWidth(0.4);
      }
      else {
        heatbox.setHeatMapWidth(0.2);
      }
    }

    str = plotEl.getAttribute("includeZeroBins");
    // Only the value true, in any case, enables zero bins.
    if ((str.length() > 0) && str.equalsIgnoreCase("true")) {
      heatbox.setIncludeZeroBins(true);
    }

    // get data skin
    StatGraph.parseDataSkinOpt(graph, plotEl, heatbox);

    //parse role names used in tips
    parseRoleTipStuff(plotEl, m, map, heatbox);

    // parse urls
    StatGraph.parseURLOpt(plotEl, m, map, heatbox);

    // remember our location/transform info.
    LayoutOverlayParser.parseWhere(graph, crd, heatbox);
    // The CRD is set on the overlay only after parseWhere has received it.
    heatbox.setModel(crd);

    //set up and get the style for this overlay
    String contextName = graph.style.getContextName();
    heatbox.setContextName(contextName);
    if (graph.style.isCycleAttrs()) {
      GraphStyle.setDefaultDataLineStyle(graph, plotEl.getAttribute("outlineAttrs"), heatbox.getOutlineStyle(), contextName);
      LineAttrs ls = new LineAttrs();
      GraphStyle.setDefaultLineStyle(graph, plotEl.getAttribute("outlineAttrs"), ls, "Outlines");
      if (heatbox.isFillOn()) {
        heatbox.getOutlineStyle().setLinePattern(ls.getLinePattern());
      }
      heatbox.getOutlineStyle().setWidth(ls.getWidth());
    }
    else {
      GraphStyle.setDefaultLineStyle(graph, plotEl.getAttribute("outlineAttrs"), heatbox.getOutlineStyle(), "Outlines");
    }
    // The fill style is loaded only when the fill part is displayed.
    if (heatbox.isFillOn()) {
      GraphStyle.setDefaultDataFillStyle(graph, plotEl.getAttribute("fillAttrs"), heatbox.getFillStyle(), contextName);
    }

    // Whiskers follow the outline rule but read the BoxWhisker element, using
    // setDefaultDataLineStyle in both passes.
    if (graph.style.isCycleAttrs()) {
      GraphStyle.setDefaultDataLineStyle(graph, plotEl.getAttribute("whiskerAttrs"), heatbox.getWhiskerStyle(), contextName);
      LineAttrs ls = new LineAttrs();
      GraphStyle.setDefaultDataLineStyle(graph, plotEl.getAttribute("whiskerAttrs"), ls, "BoxWhisker");
      if (heatbox.isFillOn()) {
        heatbox.getWhiskerStyle().setLinePattern(ls.getLinePattern());
      }
      heatbox.getWhiskerStyle().setWidth(ls.getWidth());
    }
    else {
      GraphStyle.setDefaultDataLineStyle(graph, plotEl.getAttribute("whiskerAttrs"), heatbox.getWhiskerStyle(), "BoxWhisker");
    }
    // Median styling uses the BoxMedian element and is skipped when the median is not displayed.
    if (heatbox.isMedianOn()) {
      if (graph.style.isCycleAttrs()) {
        GraphStyle.setDefaultDataLineStyle(graph, plotEl.getAttribute("medianAttrs"), heatbox.getMedianStyle(), contextName);
        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultDataLineStyle(graph, plotEl.getAttribute("medianAttrs"), ls, "BoxMedian");
        if (heatbox.isFillOn()) {
          heatbox.getMedianStyle().setLinePattern(ls.getLinePattern());
        }
        heatbox.getMedianStyle().setWidth(ls.getWidth());
      }
      else {
        GraphStyle.setDefaultDataLineStyle(graph, plotEl.getAttribute("medianAttrs"), heatbox.getMedianStyle(), "BoxMedian");
      }

    }
    // For the mean marker, the cycling pass copies only size and weight from the BoxMean element
    // over the context-based style.
    if (heatbox.isMeanOn()) {
      if (graph.style.isCycleAttrs()) {
        GraphStyle.setDefaultMarkerStyle(graph, plotEl.getAttribute("meanAttrs"), heatbox.getMeanStyle(), contextName);
        MarkerAttrs ms = new MarkerAttrs();
        GraphStyle.setDefaultMarkerStyle(graph, plotEl.getAttribute("meanAttrs"), ms, "BoxMean");
        heatbox.getMeanStyle().setSize(ms.getSize());
        heatbox.getMeanStyle().setWeight(ms.getWeight());
      }
      else {
        GraphStyle.setDefaultMarkerStyle(graph, plotEl.getAttribute("meanAttrs"), heatbox.getMeanStyle(), "BoxMean");
      }

    }
    // Outlier markers are styled only when outliers are displayed and extreme is off. In the
    // cycling case they get no merge from a fixed element.
    if (heatbox.isOutlierOn() && !extreme) {
      if (graph.style.isCycleAttrs()) {
        GraphStyle.setDefaultMarkerStyle(graph, plotEl.getAttribute("outlierAttrs"), heatbox.getOutlierStyle(), contextName);
      }
      else {
        GraphStyle.setDefaultMarkerStyle(graph, plotEl.getAttribute("outlierAttrs"), heatbox.getOutlierStyle(), "Outlier");
      }
    }
    // Connect targets map as min 1, q1 2, median 3, q3 4, max 5 and mean 6. With the attribute
    // present, setConnectBy is always called, so an unknown value is reported and still sets 6.
    // Without it, the Box style's connect value is used, and an unknown one silently becomes 6. If
    // the style has no value, setConnectBy is not called.
    if (heatbox.isConnectOn()) {
      int connect = 6; //default: mean
      str = plotEl.getAttribute("connect");
      if (str.length() > 0) {
        if (str.equalsIgnoreCase("min")) {
          connect = 1;
        }
        else if (str.equalsIgnoreCase("q1")) {
          connect = 2;
        }
        else if (str.equalsIgnoreCase("median")) {
          connect = 3;
        }
        else if (str.equalsIgnoreCase("q3")) {
          connect = 4;
        }
        else if (str.equalsIgnoreCase("max")) {
          connect = 5;
        }
        else if (str.equalsIgnoreCase("mean")) {
          connect = 6;
        }
        else {
          StatGraph.printOptionError("CONNECT", str);
        }
        heatbox.setConnectBy(connect);
      }
      else {
        str = graph.style.getStyleAttribute("Box", "connect");
        if (str != null) {
          if (str.equalsIgnoreCase("min")) {
            connect = 1;
          }
          else if (str.equalsIgnoreCase("q1")) {
            connect = 2;
          }
          else if (str.equalsIgnoreCase("median")) {
            connect = 3;
          }
          else if (str.equalsIgnoreCase("q3")) {
            connect = 4;
          }
          else if (str.equalsIgnoreCase("max")) {
            connect = 5;
          }
          else if (str.equalsIgnoreCase("mean")) {
            connect = 6;
          }
          else {
            connect = 6; //default
          }
          heatbox.setConnectBy(connect);
        }
      }

      // The connect line style follows the same cycling rule, using the ConnectLine element.
      if (graph.style.isCycleAttrs()) {
        GraphStyle.setDefaultDataLineStyle(graph, plotEl.getAttribute("connectAttrs"), heatbox.getConnectStyle(), contextName);
        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultDataLineStyle(graph, plotEl.getAttribute("connectAttrs"), ls, "ConnectLine");
        if (heatbox.isFillOn()) {
          heatbox.getConnectStyle().setLinePattern(ls.getLinePattern());
        }
        heatbox.getConnectStyle().setWidth(ls.getWidth());
      }
      else {
        GraphStyle.setDefaultDataLineStyle(graph, plotEl.getAttribute("connectAttrs"), heatbox.getConnectStyle(), "ConnectLine");
      }

      // break the connect line at missing values
      str = plotEl.getAttribute("connectBreak");
      // Only true breaks the connect line.
      if (str.equalsIgnoreCase("true")) {
        heatbox.setConnectSkipMiss(true);
      }
    }

    // get heatmap outline lineAttrs
    if (graph.style.isCycleAttrs()) {
      // The bin outline style is loaded even when binDisplay left the outline off. In the cycling
      // case both pattern and width come from Outlines, whether or not fill is on.
      GraphStyle.setDefaultDataLineStyle(graph, plotEl.getAttribute("binOutlineAttrs"), heatbox.getHeatMapOutlineStyle(), contextName);
      LineAttrs ls = new LineAttrs();
      GraphStyle.setDefaultLineStyle(graph, plotEl.getAttribute("binOutlineAttrs"), ls, "Outlines");
      heatbox.getHeatMapOutlineStyle().setLinePattern(ls.getLinePattern());
      heatbox.getHeatMapOutlineStyle().setWidth(ls.getWidth());
    }
    else {
      GraphStyle.setDefaultLineStyle(graph, plotEl.getAttribute("binOutlineAttrs"), heatbox.getHeatMapOutlineStyle(), "Outlines");
    }

    // Each setUse flag records whether the plot element itself fixes that attribute of the bundle.
    // The pattern flags for outline, connect, whisker and median are also forced true whenever
    // fill is on, which matches the pattern copied from the fixed elements in that case.
    heatbox.setUseOutlineColor(StatGraph.isBundleAttributeFixed(plotEl, "outlineAttrs", "color"));
    heatbox.setUseOutlinePattern(StatGraph.isBundleAttributeFixed(plotEl, "outlineAttrs", "pattern") || heatbox.isFillOn());
    heatbox.setUseOutlineSize(StatGraph.isBundleAttributeFixed(plotEl, "outlineAttrs", "thickness"));

    heatbox.setUseConnectLineColor(StatGraph.isBundleAttributeFixed(plotEl, "connectAttrs", "color"));
    heatbox.setUseConnectLinePattern(StatGraph.isBundleAttributeFixed(plotEl, "connectAttrs", "pattern") || heatbox.isFillOn());
    heatbox.setUseConnectLineSize(StatGraph.isBundleAttributeFixed(plotEl, "connectAttrs", "thickness"));

    heatbox.setUseWhiskerColor(StatGraph.isBundleAttributeFixed(plotEl, "whiskerAttrs", "color"));
    heatbox.setUseWhiskerPattern(StatGraph.isBundleAttributeFixed(plotEl, "whiskerAttrs", "pattern") || heatbox.isFillOn());
    heatbox.setUseWhiskerSize(StatGraph.isBundleAttributeFixed(plotEl, "whiskerAttrs", "thickness"));

    heatbox.setUseMedianColor(StatGraph.isBundleAttributeFixed(plotEl, "medianAttrs", "color"));
    heatbox.setUseMedianPattern(StatGraph.isBundleAttributeFixed(plotEl, "medianAttrs", "pattern") || heatbox.isFillOn());
    heatbox.setUseMedianSize(StatGraph.isBundleAttributeFixed(plotEl, "medianAttrs", "thickness"));

    heatbox.setUseMeanSymbol(StatGraph.isBundleAttributeFixed(plotEl, "meanAttrs", "symbol"));
    heatbox.setUseMeanColor(StatGraph.isBundleAttributeFixed(plotEl, "meanAttrs", "color"));
    heatbox.setUseMeanSize(StatGraph.isBundleAttributeFixed(plotEl, "meanAttrs", "size"));
    // Weight checks for the mean and outlier markers use the four-argument form with true.
    // Transparency is checked separately, with capitalized bundle names.
    heatbox.setUseMeanWeight(StatGraph.isBundleAttributeFixed(plotEl, "meanAttrs", "weight", true));
    heatbox.setUseMeanTransparency(StatGraph.isTransparencyFixed(plotEl, "MeanAttrs"));

    heatbox.setUseOutlierSymbol(StatGraph.isBundleAttributeFixed(plotEl, "outlierAttrs", "symbol"));
    heatbox.setUseOutlierColor(StatGraph.isBundleAttributeFixed(plotEl, "outlierAttrs", "color"));
    heatbox.setUseOutlierSize(StatGraph.isBundleAttributeFixed(plotEl, "outlierAttrs", "size"));
    heatbox.setUseOutlierWeight(StatGraph.isBundleAttributeFixed(plotEl, "outlierAttrs", "weight", true));
    heatbox.setUseOutlierTransparency(StatGraph.isTransparencyFixed(plotEl, "OutlierAttrs"));

    // The fill has only color and transparency flags.
    heatbox.setUseFillColor(StatGraph.isBundleAttributeFixed(plotEl, "fillAttrs", "color"));
    heatbox.setUseFillTransparency(StatGraph.isTransparencyFixed(plotEl, "FillAttrs"));

    //get children attributes--overrides the ones specified at each member
    String elemTag = "";
    // Child elements are parsed after all defaults so their values override them. Tag names are
    // compared case-sensitively, and unknown tags are ignored. A child for a part that is not
    // displayed is skipped, while OutlineAttrs, WhiskerAttrs and BinOutlineAttrs always apply.
    for (Node node = plotEl.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element) {
        elemTag = (((Element)node).getTagName());
        if (elemTag.equals("OutlineAttrs")) {
          StatGraph.parseLineAttrs(graph, (Element)node, heatbox.getOutlineStyle());
        }
        else if (elemTag.equals("ConnectAttrs") && heatbox.isConnectOn()) {
          StatGraph.parseLineAttrs(graph, (Element)node, heatbox.getConnectStyle());
        }
        else if (elemTag.equals("WhiskerAttrs")) {
          StatGraph.parseLineAttrs(graph, (Element)node, heatbox.getWhiskerStyle());
        }
        else if (elemTag.equals("MedianAttrs") && heatbox.isMedianOn()) {
          StatGraph.parseLineAttrs(graph, (Element)node, heatbox.getMedianStyle());
        }
        else if (elemTag.equals("MeanAttrs") && heatbox.isMeanOn()) {
          StatGraph.parseMarkerAttrs(graph, (Element)node, heatbox.getMeanStyle());
        }
        else if (elemTag.equals("OutlierAttrs") && heatbox.isOutlierOn() && !extreme) {
          StatGraph.parseMarkerAttrs(graph, (Element)node, heatbox.getOutlierStyle());
        }
        else if (elemTag.equals("FillAttrs") && heatbox.isFillOn()) {
          StatGraph.parseFillAttrs(graph, (Element)node, heatbox.getFillStyle());
        }
        else if (elemTag.equals("BinOutlineAttrs")) {
          StatGraph.parseLineAttrs(graph, (Element)node, heatbox.getHeatMapOutlineStyle());
        }
      }
    }

    //make sure cap line color matches whisker
    if (heatbox.isCapOn()) {
      // Must run after the child loop so a WhiskerAttrs child also reaches the caps; placed
      // earlier, the caps would keep the whisker values from before any override.
      heatbox.getCapStyle().setColor(heatbox.getWhiskerStyle().getColor());
      heatbox.getCapStyle().setWidth(heatbox.getWhiskerStyle().getWidth());
    }

    // get displayed statistics, for vertical ungrouped boxes only
    str = plotEl.getAttribute("displayStats");
    // Statistics are dropped with a note when the plot is horizontal or grouped, and both notes
    // print if both apply. all expands to twelve statistics and standard to N, mean and STD; any
    // other value is parsed as a list.
    if ((str.length() > 0) && !str.equalsIgnoreCase("none")) {
      boolean haveStats = true;
      if (heatbox.getOrientation() == 1) {
        StatGraph.printNote(RB.getStringResource("BoxParser.", "stat.txt"));
        haveStats = false;
      }
      if (hasGroup) {
        StatGraph.printNote(RB.getStringResource("BoxParser.", "statgroup.txt"));
        haveStats = false;
      }
      if (haveStats) {
        String[] opts;
        if (str.equalsIgnoreCase("all")) {
          opts = new String[]{"N", "DataMin", "Min", "Q1", "Median", "Q3", "Max", "DataMax",
              "Mean", "STD", "Range", "IQR"};
        }
        else if (str.equalsIgnoreCase("standard")) {
          opts = new String[]{"N", "mean", "STD"};
        }
        else {
          opts = StatGraph.parseList2String(str);
        }
        // create model for these statistics
        DataModel model = new DataModel();
        // The X column mirrors the category axis: numeric values with their range for interval
        // boxes, and the category strings otherwise.
        if (heatbox.isIntervalBox()) {
          double[] xValues = heatbox.getDoubleCategoryValues();
          ContinuousRange cr = heatbox.getDoubleCategoryRange();

          model.addDoubleColumn("X", "X", null, cr.getMin(), cr.getMax(), 0, xValues);
        }
        else {
          String[] xValues = heatbox.getCategoryValues();

          model.addStringColumn("X", "X", null, xValues.length, 0, xValues);
        }
        // get custom or default number format for these values
        ColumnMetadata cmd = (ColumnMetadata)m.getColumnLabel(minCol);
        // Uses Q1's format when it is a named numeric format, and the DataModel default otherwise.
        String fmt = NumericFormat.isNamedFormat(cmd.getFormat()) ? cmd.getFormat().getName()
            : DataModel.defaultFormat.getName();
        // for each displayed statistic, add a column to the model
        int num = 0;
        boolean[] displayStats = new boolean[opts.length];
        // A name that is not a valid statistic, or one for which the overlay returns no values, is
        // skipped, and its displayStats slot stays false. N is added without a format.
        for (int i = 0; i < opts.length; i++) {
          if (isValidStatistic(opts[i])) {
            double[] sValues = heatbox.getStatistics(opts[i]);
            if (sValues != null) {
              if (opts[i].equalsIgnoreCase("N")) {
                model.addDoubleColumn(opts[i], getNLSName(opts[i]), null, -1.0, -1.0, 0, sValues);
              }
              else {
                model.addDoubleColumn(opts[i], getNLSName(opts[i]), fmt, -1.0, -1.0, 0, sValues);
              }
              displayStats[i] = true;
              num++;
            }
          }
        }
        // create a text overlay for each displayed statistic
        if (num >= 1) {
          AxisTable[] imOverlays = new AxisTable[num];
          num = 0;
          // Overlays are built from the last option to the first, so imOverlays holds them in
          // reverse order: N mean STD gives STD, mean, N. After the array is sized, num is reused
          // as the fill index.
          for (int i = opts.length - 1; i >= 0; i--) {
            if (displayStats[i]) {
              imOverlays[num] = new AxisTable();
              // set up and add its role--column map
              RoleColumnMap map2 = new RoleColumnMap();
              int xcol = model.getColumn("X");
              map2.map(Roles.VAR, xcol);
              imOverlays[num].addRole("X", model.getColumnLabel(xcol));
              int lcol = model.getColumn(opts[i]);
              map2.map(Roles.COLUMN, lcol);
              imOverlays[num].addRole("COLUMN", model.getColumnLabel(lcol));
              // create a model
              CRD crd2 = new CRD();
              crd2.setSrcModel(model);
              crd2.setSrcMap(map2);
              imOverlays[num].setModel(crd2);
              // set up text styles
              GraphStyle.setDefaultTextStyle(graph, "", imOverlays[num].getValueAttrs(), "DataText");
              GraphStyle.setDefaultTextStyle(graph, "", imOverlays[num].getLabelAttrs(), "ValueText");
              // Justification is fixed at 2. Label position is set to 2 only for a Y2 plot;
              // otherwise the AxisTable keeps its default.
              imOverlays[num].setOverlayJustification(2);
              imOverlays[num].setXAxis(heatbox.getXAxis());
              // set label position
              if (heatbox.getYAxis().equalsIgnoreCase("Y2")) {
                imOverlays[num].setLabelPosition(2);
              }
              num++;
            }
          }
          heatbox.setInnerMarginOverlays(imOverlays);
        }
      }
    }

    /*
    * DETERMINE COLOR STUFF.
    */
    Color missingColor = null;
    // parseColorModelOpt may return null. Only when an encoder is returned is it stored, together
    // with the style's Missing fill color, with data transparency applied, for missing heat map
    // cells.
    ColorEncoder encoder = parseColorModelOpt((byte)4, graph, plotEl, heatbox);
    if (encoder != null) { // map to main part of fill
      heatbox.setEncoder((byte)4, encoder);
      missingColor = (graph.style.getGraphStyle().getDataStyleElement("Missing").getFillColor());
      missingColor = heatbox.applyDataTransparency(missingColor);
      heatbox.setMissingHeatMapColor(missingColor);
    }
    // The current style counters are recorded and the context count is saved. Each discrete
    // encoder below starts from that saved count, not from where the previous one left it, and
    // resetToCurrentCounters restores the recorded state at the end.
    graph.style.recordCurrentCounters();
    int contextCount = graph.style.getContextCount();
    // handle color discrete roles--default transparency may vary
    if (crd.isAvailable(Roles.COLOR)) {
      graph.style.setContextCount(contextCount);
      // The color role encoder also receives the fill style's transparency.
      LayoutOverlayParser.setDiscreteEncoder(graph, heatbox, (byte)4, heatbox.getFillStyle().getTransparency());
    }
    if (crd.isAvailable(Roles.LINE)) {
      graph.style.setContextCount(contextCount);
      // The line and shape encoders are given no transparency argument.
      LayoutOverlayParser.setDiscreteEncoder(graph, heatbox, (byte)15);
    }

    if (crd.isAvailable(Roles.LINECOLOR)) {
      graph.style.setContextCount(contextCount);
      LayoutOverlayParser.setDiscreteEncoder(graph, heatbox, (byte)17);
      //create subset color encoders for the mean and outlier markers

      ColorEncoder lcEncoder = (ColorEncoder)heatbox.getEncoder((byte)17);
      // The line color encoder's table is copied into two tables with the same keys. In one, each
      // color gets the mean marker's transparency; in the other, the outlier marker's. Both new
      // encoders use the line encoder's DiscreteRange as input and share its colorArray reference.
      DiscreteRange dr = (DiscreteRange)lcEncoder.getInput();
      HashMap lcTable = lcEncoder.colorList;
      HashMap scTable = new HashMap();
      HashMap sc2Table = new HashMap();
      Iterator it = lcTable.keySet().iterator();
      while (it.hasNext()) {
        Object key = it.next();
        Color c = (Color)lcTable.get(key);
        scTable.put(key, heatbox.applyDataTransparency(c, heatbox.getMeanStyle().getTransparency()));
        sc2Table.put(key, heatbox.applyDataTransparency(c, heatbox.getOutlierStyle().getTransparency()));
      }
      //meanstyle
      ColorEncoder scEncoder = new ColorEncoder(dr, scTable);
      scEncoder.colorArray = lcEncoder.colorArray;
      heatbox.setEncoder((byte)16, scEncoder);
      //outlierstyle
      ColorEncoder s2cEncoder = new ColorEncoder(dr, sc2Table);
      s2cEncoder.colorArray = lcEncoder.colorArray;
      heatbox.setEncoder((byte)23, s2cEncoder);
    }

    if (crd.isAvailable(Roles.SHAPE)) {
      graph.style.setContextCount(contextCount);
      LayoutOverlayParser.setDiscreteEncoder(graph, heatbox, (byte)6);
    }
    if (LayoutOverlayParser.isIndexVarAssigned(crd)) {
      // An assigned index variable also resets the context count to the saved value.
      graph.style.setContextCount(contextCount);
    }

    graph.style.resetToCurrentCounters();
    return true;
  }

  /**
   * Method checks to see if a graph specified by this plot description is under Lattice.
   *
   * @param binsEl XML element.
   * @return boolean true if graph specified by this plot description is under Lattice container
   */
  public static boolean isUnderLatticeLayout(Element binsEl)
  {
    // Returns true when the parent is a prototype or lattice layout, or is a LayoutOverlay
    // directly inside a LayoutLattice. Names are compared case-insensitively, and any deeper
    // nesting returns false.
    Node parentNode = binsEl.getParentNode();
    String name = parentNode.getNodeName();
    if (name.equalsIgnoreCase("LayoutPrototype") || name.equalsIgnoreCase("LayoutPrototypeOverlay2D")) {
      return true;
    }
    if (name.equalsIgnoreCase("LayoutLattice")) {
      return true;
    }
    if (name.equalsIgnoreCase("LayoutOverlay")) {
      parentNode = parentNode.getParentNode();
      name = parentNode.getNodeName();
      if (name.equalsIgnoreCase("LayoutLattice")) {
        return true;
      }
    }
    return false;
  }

  /**
   * Determines the axis types used by a box plot description.
   *
   * @param graph  main statgraph instance
   * @param graphEl XML element.
   * @return array of box plot variable types, or null if the plot is not supported
   */
  protected static int[] getVariableTypes(StatGraph graph, Element graphEl)
  {
    // Returns three entries: the first two are the X and Y axis types, ordered by orientation, and
    // the third is always LINEAR_AXIS. Examples: horizontal with a SASDateTimeFormat on Q1 gives
    // {1, 2, LINEAR_AXIS}; vertical with a plain numeric Q1 gives {2, 0, LINEAR_AXIS}.
    int[] types = new int[3];
    String str = graphEl.getAttribute("Q1");
    String dataName = StatGraph.getDataName(str);
    // Q1 is required here as in load; a missing data name or a character Q1 column gives no types.
    if (dataName.length() == 0) {
      return null; //required
    }

    DataModel model = graph.getData(dataName);
    String varID = StatGraph.getVarID(str);
    int col = model.getColumn(varID);
    ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(col);

    int analysisType = 0;
    if (cmd.getType() == ColumnMetadata.CHARACTER) {
      return null;
    }
    else {
      // A SASDateTimeFormat marks the analysis axis as 1, and any other format as 0.
      if ((Object)cmd.getFormat() instanceof SASDateTimeFormat) {
        analysisType = 1;
      }
      else {
        analysisType = 0;
      }
    }

    // The category axis type is always 2; the category attribute serves only to reject plots with
    // too many categories.
    int categoryType = 2;
    str = graphEl.getAttribute("category");
    if (StatGraph.getDataName(str).length() > 0) {
      varID = StatGraph.getVarID(str);
      col = model.getColumn(varID);
      cmd = (ColumnMetadata)model.getColumnLabel(col);
      if (LayoutOverlayParser.hasTooManyCategories(graph, model, varID)) {
        return null;
      }
    }

    str = graphEl.getAttribute("orient");
    if (str.equalsIgnoreCase("Horizontal")) {
      types[0] = analysisType;
      types[1] = categoryType;
    }
    else {
      types[0] = categoryType;
      types[1] = analysisType;
    }
    types[2] = LayoutOverlayParser.LINEAR_AXIS;

    return types;
  }

  /**
   * Initializes box overlay options--set to specified state.
   *
   * @param heatBox HeatBoxOverlay instance
   * @param on  state
   */
  private static void setDisplayAll(HeatBoxOverlay heatBox, boolean on)
  {
    // Sets all seven flags that isBoxOn tests, so display lists start from a known state.
    heatBox.setCapOn(on);
    heatBox.setConnectOn(on);
    heatBox.setMedianOn(on);
    heatBox.setMeanOn(on);
    heatBox.setOutlierOn(on);
    heatBox.setFillOn(on);
    heatBox.setNotchOn(on);
  }

  /**
   * Tests if any of the box options are on.
   *
   * @param heatbox HeatBoxOverlay instance
   * @return boolean true if any box option is on
   */
  private static boolean isBoxOn(HeatBoxOverlay heatbox)
  {
    // Used after the style display list to tell whether that list enabled any part.
    return (heatbox.isCapOn() || heatbox.isConnectOn() || heatbox.isMedianOn() || heatbox.isMeanOn() || heatbox.isOutlierOn() ||
        heatbox.isFillOn() || heatbox.isNotchOn());
  }

  /**
   * Reads three optional option elements and the tip attribute. Role names are passed to
   * LayoutOverlayParser. In TipFormats and TipLabels, names that isStat accepts are collected in
   * upper case into a map handed to the overlay, while other names change the column metadata of
   * the matching role directly. The tip list adds statistic tips and maps the columns of other
   * roles into the shared role map.
   */
  private static void parseRoleTipStuff(Element graphEl, DataModel model, RoleColumnMap map, HeatBoxOverlay overlay)
  {
    // parse role names
    Element roleElem = StatGraph.getOptionAttrsElement(graphEl, "Roles");
    if (roleElem != null) {
      LayoutOverlayParser.parseRoleNames(roleElem, model, overlay);
    }

    // parse tip formats
    Element formatElem = StatGraph.getOptionAttrsElement(graphEl, "TipFormats");
    if (formatElem != null) {
      String elemTag = "";
      HashMap formatMap = null;
      for (Node node = formatElem.getFirstChild(); node != null; node = node.getNextSibling()) {
        if (node instanceof Element) {
          Element thisElem = (Element)node;
          elemTag = thisElem.getTagName();
          if (elemTag.equals("TipFormat")) {
            String role = thisElem.getAttribute("name");
            Node child = thisElem.getFirstChild();
            // Entries without a child node are skipped; the first child's node value supplies the
            // text.
            if (child != null) {
              String format = child.getNodeValue();
              //if stat add to hashmap otherwise, set directly in the column metadata associated with the role
              if (isStat(role.toUpperCase())) {
                if (formatMap == null) {
                  formatMap = new HashMap();
                }
                formatMap.put(role.toUpperCase(), format);
              }
              else {
                ColumnMetadata cmd = overlay.getRoleMetadata(role.toUpperCase());
                if (cmd != null) {
                  cmd.setFormat(format);
                }
              }
            }
          }
        }
      } //end node processing
      // Called even when no statistic entry was seen, in which case the map is still null.
      overlay.setCustomTipFormat(formatMap);
    }

    //parse tip labels
    Element labelElem = StatGraph.getOptionAttrsElement(graphEl, "TipLabels");
    if (labelElem != null) {
      String elemTag = "";
      HashMap labelMap = null;
      for (Node node = labelElem.getFirstChild(); node != null; node = node.getNextSibling()) {
        if (node instanceof Element) {
          Element thisElem = (Element)node;
          elemTag = thisElem.getTagName();
          if (elemTag.equals("TipLabel")) {
            String role = thisElem.getAttribute("name");
            Node child = thisElem.getFirstChild();
            if (child != null) {
              String label = child.getNodeValue();
              //if stat add to hashmap otherwise, set directly in the column metadata associated with the role
              if (isStat(role.toUpperCase())) {
                if (labelMap == null) {
                  labelMap = new HashMap();
                }
                labelMap.put(role.toUpperCase(), label);
              }
              else {
                ColumnMetadata cmd = overlay.getRoleMetadata(role.toUpperCase());
                if (cmd != null) {
                  cmd.setLabel(label);
                }
              }
            }
          }
        }
      } //end node processing
      overlay.setCustomTipLabel(labelMap);
    }

    // get tip role list
    overlay.clearStatTips();
    String str = graphEl.getAttribute("tip");
    if (str.length() > 0) {
      String[] tipRoles = StatGraph.parseList2String(str);
      overlay.setCustomTips(true);
      int cnt = 0;
      HashMap roleMap = new HashMap();
      for (int i = 0; i < tipRoles.length; i++) {
        // Statistic names become stat tips. Other names with registered role metadata get
        // consecutive ids from 300 in the role map, recorded in roleMap. Example: tip MEAN X
        // GROUP, with X and GROUP registered, gives a MEAN stat tip, X at 300 and GROUP at 301. An
        // unknown name is skipped without using an id.
        if (isStat(tipRoles[i].toUpperCase())) {
          overlay.addStatTip(tipRoles[i].toUpperCase());
        }
        else {
          ColumnMetadata cmd = overlay.getRoleMetadata(tipRoles[i].toUpperCase());
          if (cmd != null) {
            roleMap.put(new Integer(300 + cnt), tipRoles[i].toUpperCase());
            String tipVarID = cmd.getName();
            int tipcol = model.getColumn(tipVarID);
            map.map(300 + cnt++, tipcol);
          }
        }
      }
      // The raw list is stored as given, unknown names included.
      overlay.setCustomTipList(tipRoles);
      overlay.setTipRoleMap(roleMap);
    }
  }

  private static boolean isStat(String name)
  {
    // Ten tip statistics. Unlike isValidStatistic, it omits RANGE and IQR, so those names in tips
    // or tip options are treated as role names.
    return name.equalsIgnoreCase("MIN") ||
        name.equalsIgnoreCase("Q1") ||
        name.equalsIgnoreCase("MEDIAN") ||
        name.equalsIgnoreCase("MEAN") ||
        name.equalsIgnoreCase("Q3") ||
        name.equalsIgnoreCase("MAX") ||
        name.equalsIgnoreCase("STD") ||
        name.equalsIgnoreCase("N") ||
        name.equalsIgnoreCase("DATAMIN") ||
        name.equalsIgnoreCase("DATAMAX");
  }

  /**
   * Tests to see whether a statistic can be displayed for a boxplot.
   *
   * @param statname String name of the statistic
   * @return boolean true if this statistic is supported for boxplots
   * */
  private static boolean isValidStatistic(String statname)
  {
    /* returns true if the specified statistic is one of those supported for box plots */
    return (statname.equalsIgnoreCase("MIN") || statname.equalsIgnoreCase("Q1") || statname.equalsIgnoreCase("MEDIAN") ||
        statname.equalsIgnoreCase("Q3") || statname.equalsIgnoreCase("MAX") || statname.equalsIgnoreCase("MEAN") ||
        statname.equalsIgnoreCase("N") || statname.equalsIgnoreCase("STD") || statname.equalsIgnoreCase("RANGE") ||
        statname.equalsIgnoreCase("IQR") || statname.equalsIgnoreCase("DATAMIN") || statname.equalsIgnoreCase("DATAMAX"));
  }

  /**
   * Looks up the localized column label in the BoxParser resource group for each statistic that
   * isValidStatistic accepts; any other name is returned unchanged.
   */
  private static String getNLSName(String name)
  {
    String NLS = name;
    if (name.equalsIgnoreCase("MIN")) {
      NLS = RB.getStringResource("BoxParser.", "MIN.txt");
    }
    else if (name.equalsIgnoreCase("Q1")) {
      NLS = RB.getStringResource("BoxParser.", "Q1.txt");
    }
    else if (name.equalsIgnoreCase("MEDIAN")) {
      NLS = RB.getStringResource("BoxParser.", "MEDIAN.txt");
    }
    else if (name.equalsIgnoreCase("Q3")) {
      NLS = RB.getStringResource("BoxParser.", "Q3.txt");
    }
    else if (name.equalsIgnoreCase("MAX")) {
      NLS = RB.getStringResource("BoxParser.", "MAX.txt");
    }
    else if (name.equalsIgnoreCase("MEAN")) {
      NLS = RB.getStringResource("BoxParser.", "MEAN.txt");
    }
    else if (name.equalsIgnoreCase("N")) {
      NLS = RB.getStringResource("BoxParser.", "N.txt");
    }
    else if (name.equalsIgnoreCase("STD")) {
      NLS = RB.getStringResource("BoxParser.", "STD.txt");
    }
    else if (name.equalsIgnoreCase("RANGE")) {
      NLS = RB.getStringResource("BoxParser.", "RANGE.txt");
    }
    else if (name.equalsIgnoreCase("IQR")) {
      NLS = RB.getStringResource("BoxParser.", "IQR.txt");
    }
    else if (name.equalsIgnoreCase("DATAMIN")) {
      NLS = RB.getStringResource("BoxParser.", "DATAMIN.txt");
    }
    else if (name.equalsIgnoreCase("DATAMAX")) {
      NLS = RB.getStringResource("BoxParser.", "DATAMAX.txt");
    }
    return NLS;
  }

  /**
   * Method parses the color model description and returns a ColorEncoder instance.
   *
   * @param dimension one of the FoundationPlot dimensions (color, fill, symbol, etc.)
   * @param graph main graph instance
   * @param layoutEl XML element containing the color model options
   * @param overlay instance
   * @return ColorEncoder instance
   */
  public static ColorEncoder parseColorModelOpt(byte dimension, StatGraph graph, Element layoutEl, Overlay overlay)
  {
    String defaultRamp = "Outlier";
    // Only a continuous data range for the given dimension produces an encoder; any other range
    // returns null.
    DataRange range = overlay.getDataRange(dimension);
    ColorEncoder encoder = null;
    if (range instanceof ContinuousRange) {
      ContinuousRange cr = (ContinuousRange)range;
      String str = layoutEl.getAttribute("binColorModel");
      // The style ramp is named by binColorModel, with Outlier as the fallback name.
      Color[] ramp = graph.style.getRampColors(str, defaultRamp);
      str = layoutEl.getAttribute("reverseBinColorModel");
      boolean reverse = (str.equalsIgnoreCase("true"));
      /* get specified color model as a list and use that if specified */

      Element cmElem = StatGraph.getOptionAttrsElement(layoutEl, "BinColorModel");
      boolean userColorModel = false;
      // A BinColorModel list replaces the style ramp, and a single color is doubled into a
      // two-stop ramp. The element's presence alone marks the model as user-supplied, so an empty
      // list keeps the style ramp but still takes the user path below.
      if (cmElem != null) {
        Color[] colors = StatGraph.parseColorValueList(graph, cmElem, "Value");
        if ((colors != null) && (colors.length > 0)) {
          if (colors.length > 1) {
            ramp = colors;
          }
          else { // special case or unsupported
            ramp = new Color[2];
            ramp[0] = colors[0];
            ramp[1] = colors[0];
          }
        }
        userColorModel = true;
      }
      // map to main part of fill
      if (userColorModel) {
        // The user ramp is reversed into a new array, then every stop gets data transparency, and
        // all stops are used. Example: red, white, blue with reverse true becomes blue, white,
        // red.
        if (reverse) {
          Color[] cl = new Color[ramp.length];
          int idx = 0;
          for (int i = ramp.length - 1; i >= 0; i--) {
            cl[idx++] = ramp[i];
          }
          ramp = cl;
        }
        for (int i = 0; i < ramp.length; i++) {
          ramp[i] = overlay.applyDataTransparency(ramp[i]);
        }
        encoder = new ColorEncoder(cr, ramp);
      }
      else {
        // A two-color style ramp is not used: a note is printed and null is returned, so load sets
        // no continuous encoder. Otherwise the first three colors become a three-point encoder,
        // swapped end to end when reversed, and any further colors are ignored.
        if (ramp.length == 2) {
          Message msg = new Message(RB.getStringResource("StatGraph.", "colormodel.fmt.txt"));
          StatGraph.printNote(msg.toString(str));
        }
        else {
          if (reverse) {
            encoder = (new ColorEncoder(cr, overlay.applyDataTransparency(ramp[2]), overlay.applyDataTransparency(ramp[1]), overlay.applyDataTransparency(ramp[0])));
          }
          else {
            encoder = (new ColorEncoder(cr, overlay.applyDataTransparency(ramp[0]), overlay.applyDataTransparency(ramp[1]), overlay.applyDataTransparency(ramp[2])));
          }
        }
      }
    }
    return encoder;
  }
}
