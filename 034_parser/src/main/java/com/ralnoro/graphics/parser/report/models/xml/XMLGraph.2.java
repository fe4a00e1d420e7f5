package com.ralnoro.graphics.parser.report.models.xml;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.graph.AnnotationAssociations;
import com.ralnoro.graphics.parser.report.models.graph.AreaBar;
import com.ralnoro.graphics.parser.report.models.graph.Axes;
import com.ralnoro.graphics.parser.report.models.graph.AxesOlap;
import com.ralnoro.graphics.parser.report.models.graph.Bar;
import com.ralnoro.graphics.parser.report.models.graph.Box;
import com.ralnoro.graphics.parser.report.models.graph.Categorization;
import com.ralnoro.graphics.parser.report.models.graph.Chart;
import com.ralnoro.graphics.parser.report.models.graph.ChartArea;
import com.ralnoro.graphics.parser.report.models.graph.ChartAreaList;
import com.ralnoro.graphics.parser.report.models.graph.ChartList;
import com.ralnoro.graphics.parser.report.models.graph.Column;
import com.ralnoro.graphics.parser.report.models.graph.Columns;
import com.ralnoro.graphics.parser.report.models.graph.Contour;
import com.ralnoro.graphics.parser.report.models.graph.ESRIMap;
import com.ralnoro.graphics.parser.report.models.graph.Fill;
import com.ralnoro.graphics.parser.report.models.graph.HighLow;
import com.ralnoro.graphics.parser.report.models.graph.KPI;
import com.ralnoro.graphics.parser.report.models.graph.Line;
import com.ralnoro.graphics.parser.report.models.graph.Map;
import com.ralnoro.graphics.parser.report.models.graph.Node;
import com.ralnoro.graphics.parser.report.models.graph.Pie;
import com.ralnoro.graphics.parser.report.models.graph.Plot;
import com.ralnoro.graphics.parser.report.models.graph.Radar;
import com.ralnoro.graphics.parser.report.models.graph.Role;
import com.ralnoro.graphics.parser.report.models.graph.Spectrum;
import com.ralnoro.graphics.parser.report.models.graph.Surface;
import com.ralnoro.graphics.parser.report.models.graph.Tile;
import com.ralnoro.graphics.parser.report.models.graph.Values;
import com.ralnoro.graphics.parser.report.models.graph.Wall;
import com.ralnoro.graphics.parser.report.models.graph.Walls;
import com.ralnoro.graphics.parser.report.models.graph.Waterfall;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Nested serializers for the graph part of the report model. Each pairs a saveElement, which
 * writes only when the element has the expected model type, with a loadElement. The loadElement
 * builds a fresh model object, sets its parent, runs the shared base loading, and then loads
 * children with the new object as their parent.
 */
class XMLGraph extends XMLVisualElement {

  /**
   * XML serialization for the axis list element.
   *
   * Fields serialized:
   *
   * <ul>
   * <li>axis objects presented as Axis tags.</li>
   * </ul>
   *
   */
  static class XMLAxes extends XMLViewElement {
    /** The constructor */
    XMLAxes() {
    }

    /**
     * The constructor with conveinent parameter.
     *
     * @param name
     *           a report element name
     */
    XMLAxes(String name) {
      setName(name);
    }

    /**
     * Saves properties of the report model element to xml
     *
     * @see XMLElement#saveElement(ReportElement)
     */
    boolean saveElement(ReportElement element) throws IOException {
      // For any other element type nothing is written, and false is returned.
      if (element instanceof Axes) {
        Axes xml = (Axes) element;
        saveSubelements("Axis", xml.getAxes(), XMLAxis.class);
        return true;
      }
      return false;
    }

    /**
     * Loads properties of the report model element from xml
     *
     * @see XMLElement#loadElement(ReportElement)
     */
    ReportElement loadElement(ReportElement parent) throws IOException {
      // The parent is set before base loading, so the base step already sees the element in its
      // tree.
      Axes xml = new Axes();
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // Axes are appended in the order their tags appear, which is the order in which saveElement
      // wrote them.
      xml.getAxes().addAll(loadSubelements("Axis", XMLAxis.class, xml));
      return xml;
    }
  }

  /**
   * XML serialization for the olap axis list element.
   *
   * Fields serialized:
   *
   * <ul>
   * <li>olap axis objects presented as AxisOlap tags.</li>
   * </ul>
   *
   */
  static class XMLAxesOlap extends XMLViewElement {
    /** The constructor */
    XMLAxesOlap() {
    }

    /**
     * The constructor with convenience parameter.
     *
     * @param name
     *           a report element name.
     */
    XMLAxesOlap(String name) {
      setName(name);
    }

    /**
     * Saves properties of the report model element to xml
     *
     * @see XMLElement#saveElement(ReportElement)
     */
    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof AxesOlap) {
        AxesOlap xml = (AxesOlap) element;
        saveSubelements("AxisOlap", xml.getAxisOlapList(), XMLAxisOlap.class);
        return true;
      }
      return false;
    }

    /**
     * Loads properties of the report model element from xml
     *
     * @see XMLElement#loadElement(ReportElement)
     */
    ReportElement loadElement(ReportElement parent) throws IOException {
      AxesOlap xml = new AxesOlap();
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // Olap axes use their own tag, AxisOlap, so they are kept separate from plain Axis entries
      // on load.
      xml.getAxisOlapList().addAll(loadSubelements("AxisOlap", XMLAxisOlap.class, xml));
      return xml;
    }
  }

  /**
   * XML serialization for the Values element.
   *
   * Fields serialized:
   *
   * <ul>
   * <li>value objects presented as a list of Value tags.</li>
   * </ul>
   *
   */
  static class XMLValues extends XMLViewElement {
    XMLValues() {
    }

    /**
     * The constructor with the conveniant parameter.
     *
     * @param name
     *           a Value list type
     */
    XMLValues(String name) {
      setName(name);
    }

    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof Values) {
        Values xml = (Values) element;
        Values defaults = new Values();
        super.saveElement(xml);
        saveSubelements("Value", xml.getValues(), XMLValue.class);
        return true;
      }
      return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
      Values xml = new Values();
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // The Value entries are appended in document order after the base attributes are loaded.
      xml.getValues().addAll(loadSubelements("Value", XMLValue.class, xml));
      return xml;
    }
  }


  /**
   * XML serialization for the Role object.
   *
   * Fields serialized:
   *
   * <ul>
   * <li>{@link Role} fields are attributed to the Role tag.</li>
   * </ul>
   *
   */
  static class XMLRole extends XMLViewElement {
    XMLRole() {
    }

    /**
     * The constructor with the conveniant parameter.
     *
     * @param name
     *           a Role name
     */
    XMLRole(String name) {
      setName(name);
    }

    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof Role) {
        Role xml = (Role) element;
        Role defaults = new Role();
        super.saveElement(xml);
        // Each attribute is compared with the value of a newly constructed Role, so saving and
        // loading share the same defaults.
        saveAttribute("variable", xml.getVariableID(), defaults.getVariableID());
        saveAttribute("type", xml.getRoleType(), defaults.getRoleType());
        saveAttribute("sasFormat", xml.getSasFormat(), defaults.getSasFormat());
        saveAttribute("missingEnabled", xml.getMissingEnabled(), defaults.getMissingEnabled());
        saveAttribute("otherEnabled", xml.getOtherEnabled(), defaults.getOtherEnabled());
        saveAttribute("otherLabel", xml.getOtherLabel(), defaults.getOtherLabel());
        saveAttribute("otherType", xml.getOtherType(), defaults.getOtherType());
        saveAttribute("otherValue", xml.getOtherValue(), defaults.getOtherValue());
        saveAttribute("sortOrder", xml.getSortOrder(), defaults.getSortOrder());
        saveAttribute("statistic", xml.getStatistic(), defaults.getStatistic());
        saveSubelement("Categorization", xml.getCategorization(), XMLCategorization.class);
        return true;
      }
      return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
      Role xml = new Role();
      // The getter of the new Role supplies the fallback, so a missing attribute leaves the
      // constructor default in place. Attributes are read before the parent is set and before base
      // loading runs.
      xml.setVariableID(loadAttribute("variable", xml.getVariableID()));
      xml.setRoleType(loadAttribute("type", xml.getRoleType()));
      xml.setSasFormat(loadAttribute("sasFormat", xml.getSasFormat()));
      xml.setMissingEnabled(loadAttribute("missingEnabled", xml.getMissingEnabled()));
      xml.setOtherEnabled(loadAttribute("otherEnabled", xml.getOtherEnabled()));
      xml.setOtherLabel(loadAttribute("otherLabel", xml.getOtherLabel()));
      xml.setOtherType(loadAttribute("otherType", xml.getOtherType()));
      xml.setOtherValue(loadAttribute("otherValue", xml.getOtherValue()));
      xml.setSortOrder(loadAttribute("sortOrder", xml.getSortOrder()));
      xml.setStatistic(loadAttribute("statistic", xml.getStatistic()));
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // The nested Categorization is loaded with this Role as its parent, after the base loading
      // is done.
      xml.setCategorization((Categorization) loadSubelement("Categorization", XMLCategorization.class, xml));
      return xml;
    }
  }

  static class XMLCategorization extends XMLViewElement {
    XMLCategorization() {
    }

    /**
     * The constructor with the conveinent parameter.
     *
     * @param name
     *           an element type
     */
    XMLCategorization(String name) {
      setName(name);
    }

    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof Categorization) {
        Categorization xml = (Categorization) element;
        Categorization defaults = new Categorization();
        super.saveElement(xml);
        saveAttribute("type", xml.getCategorizationType(), defaults.getCategorizationType());
        saveAttribute("numberOfLevels", xml.getNumberOfLevels(), defaults.getNumberOfLevels());
        saveAttribute("minimumRange", xml.getMinimumRange(), defaults.getMinimumRange());
        saveAttribute("maximumRange", xml.getMaximumRange(), defaults.getMaximumRange());
        saveAttribute("interval", xml.getInterval(), defaults.getInterval());
        saveAttribute("dateTimeUnit", xml.getDateTimeUnit(), defaults.getDateTimeUnit());
        // MidpointValues reuses the generic Values serializer under its own tag name; it must be
        // read back under that same name.
        saveSubelement("MidpointValues", xml.getMidpointValues(), XMLValues.class);
        return true;
      }
      return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
      Categorization xml = new Categorization();
      xml.setCategorizationType(loadAttribute("type", xml.getCategorizationType()));
      // The loaded number is narrowed to short. A value outside the short range wraps rather than
      // failing: 70000 keeps its low 16 bits and becomes 4464.
      xml.setNumberOfLevels((short) loadAttribute("numberOfLevels", xml.getNumberOfLevels()));
      xml.setMinimumRange(loadAttribute("minimumRange", xml.getMinimumRange()));
      xml.setMaximumRange(loadAttribute("maximumRange", xml.getMaximumRange()));
      xml.setInterval(loadAttribute("interval", xml.getInterval()));
      xml.setDateTimeUnit(loadAttribute("dateTimeUnit", xml.getDateTimeUnit()));
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // The tag name must match the one used in saveElement, or the midpoint values load as
      // whatever loadSubelement returns for an absent tag.
      xml.setMidpointValues((Values) loadSubelement("MidpointValues", XMLValues.class, xml));
      return xml;
    }
  }

  static class XMLChartAreaList extends XMLViewElement {
    XMLChartAreaList() {
    }

    /**
     * The constructor with convenience parameter.
     *
     * @param name
     *           the name of element
     */
    XMLChartAreaList(String name) {
      setName(name);
    }

    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof ChartAreaList) {
        ChartAreaList xml = (ChartAreaList) element;
        super.saveElement(xml);
        // Despite the list name, exactly one ChartArea, the one from getChartArea, is written.
        saveSubelement("ChartArea", xml.getChartArea(), XMLChartArea.class);
        return true;
      }
      return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
      ChartAreaList xml = new ChartAreaList();
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // The single ChartArea is read back under the same tag name and attached with this list as
      // its parent.
      xml.setChartArea((ChartArea) loadSubelement("ChartArea", XMLChartArea.class, xml));
      return xml;
    }
  }

  static class XMLChartArea extends XMLViewElement {
    XMLChartArea() {
    }

    /**
     * The constructor with this default name parameter
     *
     * @param name
     *           a name of chartArea
     */
    XMLChartArea(String name) {
      setName(name);
    }

    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof ChartArea) {
        ChartArea xml = (ChartArea) element;
        ChartArea defaults = new ChartArea();
        super.saveElement(xml);
        saveAttribute("orientation", xml.getOrientation(), defaults.getOrientation());
        saveSubelement("Walls", xml.getWalls(), XMLWalls.class);
        // The border line is written by the XMLLine2 serializer, and loadElement reads it with
        // that same class and casts it to Line.
        saveSubelement("ChartBorderLine", xml.getChartBorderLine(), XMLLine2.class);
        saveSubelement("Charts", xml.getChartList(), XMLChartList.class);
        saveSubelement("Axes", xml.getAxes(), XMLAxes.class);
        saveSubelement("AxesOlap", xml.getAxesOlap(), XMLAxesOlap.class);
        saveSubelement("AnnotationAssociations", xml.getAnnotationAssociations(), XMLAnnotationAssociations.class);
        return true;
      }
      return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
      ChartArea xml = new ChartArea();
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // The orientation falls back to the value set by the ChartArea constructor when the
      // attribute is absent.
      xml.setOrientation(loadAttribute("orientation", xml.getOrientation()));
      xml.setWalls((Walls) loadSubelement("Walls", XMLWalls.class, xml));
      xml.setChartBorderLine((Line) loadSubelement("ChartBorderLine", XMLLine2.class, xml));
      xml.setChartList((ChartList) loadSubelement("Charts", XMLChartList.class, xml));
      xml.setAxes((Axes) loadSubelement("Axes", XMLAxes.class, xml));
      xml.setAxesOlap((AxesOlap) loadSubelement("AxesOlap", XMLAxesOlap.class, xml));
      // Each subelement is read under the tag name used in saveElement; a renamed tag on one side
      // breaks the round trip for that part.
      xml.setAnnotationAssociations((AnnotationAssociations) loadSubelement("AnnotationAssociations", XMLAnnotationAssociations.class,
          xml));
      return xml;
    }
  }

  static class XMLWalls extends XMLViewElement {
    XMLWalls() {
    }

    /**
     * The constructor with the conveinent parameter.
     *
     * @param name
     *           a type of element
     */
    XMLWalls(String name) {
      setName(name);
    }

    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof Walls) {
        Walls xml = (Walls) element;
        saveSubelements("Wall", xml.getWalls(), XMLWall.class);
        return true;
      }
      return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
      Walls xml = new Walls();
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // Wall entries are appended in document order to the list that getWalls returns.
      xml.getWalls().addAll(loadSubelements("Wall", XMLWall.class, xml));
      return xml;
    }
  }

  static class XMLWall extends XMLViewElement {
    XMLWall() {
    }

    /**
     * The constructor with the conveinent parameter.
     *
     * @param name
     *           a type of element
     */
    XMLWall(String name) {
      setName(name);
    }

    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof Wall) {
        Wall xml = (Wall) element;
        Wall defaults = new Wall();
        super.saveElement(xml);
        saveAttribute("isTransparent", xml.isTransparent(), defaults.isTransparent());
        saveAttribute("wallVisible", xml.getWallVisible(), !defaults.getWallVisible());
        saveSubelement("Background", xml.getBackground(), XMLFill.class);
        return true;
      }
      return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
      Wall xml = new Wall();
      // Both flags fall back to the values of a newly constructed Wall when their attributes are
      // absent.
      xml.setTransparent(loadAttribute("isTransparent", xml.isTransparent()));
      xml.setWallVisible(loadAttribute("wallVisible", xml.getWallVisible()));
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // The background fill is loaded after base loading, with this Wall as its parent.
      xml.setBackground((Fill) loadSubelement("Background", XMLFill.class, xml));
      return xml;
    }
  }

  static class XMLColumns extends XMLViewElement {
    XMLColumns() {
    }

    /**
     * The constructor with the conveinent parameter.
     *
     * @param name
     *           a type of element
     */
    XMLColumns(String name) {
      setName(name);
    }

    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof Columns) {
        Columns xml = (Columns) element;
        saveSubelements("Column", xml.getColumnsList(), XMLColumn.class);
        return true;
      }
      return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
      Columns xml = new Columns();
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // Column entries are appended in document order, each loaded with this Columns as its
      // parent.
      xml.getColumnsList().addAll(loadSubelements("Column", XMLColumn.class, xml));
      return xml;
    }
  }

  static class XMLColumn extends XMLViewElement {
    XMLColumn() {
    }

    /**
     * The constructor with the conveinent parameter.
     *
     * @param name
     *           a type of element
     */
    XMLColumn(String name) {
      setName(name);
    }

    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof Column) {
        Column xml = (Column) element;
        Column defaults = new Column();
        super.saveElement(xml);
        saveAttribute("variable", xml.getVariable(), defaults.getVariable());
        return true;
      }
      return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
      Column xml = new Column();
      xml.setParent(parent);
      super.loadElement(xml, parent);
      // The variable attribute is read after base loading and falls back to the Column constructor
      // default.
      xml.setVariable(loadAttribute("variable", xml.getVariable()));
      return xml;
    }
  }

  static class XMLChartList extends XMLViewElement {
    XMLChartList() {
    }

    /**
     * The constructor with the conveinent parameter.
     *
     * @param name
     *           a type of element
     */
    XMLChartList(String name) {
      setName(name);
    }

    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof ChartList) {
        ChartList xml = (ChartList) element;
        List list = xml.getCharts();
        super.saveElement(xml);

        if (list.size() > 0) {
          Iterator iter = list.iterator();
          while (iter.hasNext()) {
            Chart chart = (Chart) iter.next();
            // The first matching instanceof test picks the tag, so if one chart type ever extends
            // another listed type, the subtype's test must come before it. A chart that matches
            // none of these types is skipped without error and is lost on the next load.
            if (chart instanceof Bar) saveSubelement("Bar", (Bar) chart, XMLBar.class);
            else if (chart instanceof Pie) saveSubelement("Pie", (Pie) chart, XMLPie.class);
            else if (chart instanceof Plot) saveSubelement("Plot", (Plot) chart, XMLPlot.class);
            else if (chart instanceof Map) saveSubelement("Map", (Map) chart, XMLMap.class);
            else if (chart instanceof Radar) saveSubelement("Radar", (Radar) chart, XMLRadar.class);
            else if (chart instanceof AreaBar) saveSubelement("AreaBar", (AreaBar) chart, XMLAreaBar.class);
            else if (chart instanceof Spectrum) saveSubelement("Spectrum", (Spectrum) chart, XMLSpectrum.class);
            else if (chart instanceof Box) saveSubelement("Box", (Box) chart, XMLBox.class);
            else if (chart instanceof HighLow) saveSubelement("HighLow", (HighLow) chart, XMLHighLow.class);
            else if (chart instanceof Contour) saveSubelement("Contour", (Contour) chart, XMLContour.class);
            else if (chart instanceof Surface) saveSubelement("Surface", (Surface) chart, XMLSurface.class);
            else if (chart instanceof Waterfall) saveSubelement("Waterfall", (Waterfall) chart, XMLWaterfall.class);
            else if (chart instanceof Tile) saveSubelement("Tile", (Tile) chart, XMLTile.class);
            else if (chart instanceof ESRIMap) saveSubelement("ESRIMap", (ESRIMap) chart, XMLESRIMap.class);
            else if (chart instanceof KPI) saveSubelement("KPI", (KPI) chart, XMLKPI.class);
          }
        }
        return true;
      }
      return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
      ChartList xml = new ChartList();
      xml.setParent(parent);
      super.loadElement(xml, parent);
      List list = xml.getCharts();
      // The children are walked directly rather than looked up by one tag name, because a chart
      // list mixes many chart tags and their order must be kept.
      org.w3c.dom.Node child = getElement().getFirstChild();

      // With no children the loop never runs, and an empty ChartList is returned rather than null.
      if (child != null) {
        while (child != null) {
          // Text, whitespace and comment nodes between chart tags are ignored; only element nodes
          // are matched by name.
          if (child.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
            String name = child.getNodeName();
            // The tag names here must match the names written in saveElement exactly. An unknown
            // tag is silently dropped, and charts are appended in document order.
            if (name.equals("Bar")) list.add((Bar) loadSubelement("Bar", child, XMLBar.class, xml));
            else if (name.equals("Pie")) list.add((Pie) loadSubelement("Pie", child, XMLPie.class, xml));
            else if (name.equals("Plot")) list.add((Plot) loadSubelement("Plot", child, XMLPlot.class, xml));
            else if (name.equals("Map")) list.add((Map) loadSubelement("Map", child, XMLMap.class, xml));
            else if (name.equals("Radar")) list.add((Radar) loadSubelement("Radar", child, XMLRadar.class, xml));
            else if (name.equals("AreaBar")) list.add((AreaBar) loadSubelement("AreaBar", child, XMLAreaBar.class, xml));
            else if (name.equals("Spectrum")) list.add((Spectrum) loadSubelement("Spectrum", child, XMLSpectrum.class, xml));
            else if (name.equals("Box")) list.add((Box) loadSubelement("Box", child, XMLBox.class, xml));
            else if (name.equals("HighLow")) list.add((HighLow) loadSubelement("HighLow", child, XMLHighLow.class, xml));
            else if (name.equals("Contour")) list.add((Contour) loadSubelement("Contour", child, XMLContour.class, xml));
            else if (name.equals("Surface")) list.add((Surface) loadSubelement("Surface", child, XMLSurface.class, xml));
            else if (name.equals("Waterfall")) list.add((Waterfall) loadSubelement("Waterfall", child, XMLWaterfall.class, xml));
            else if (name.equals("Tile")) list.add((Tile) loadSubelement("Tile", child, XMLTile.class, xml));
            else if (name.equals("ESRIMap")) list.add((ESRIMap) loadSubelement("ESRIMap", child, XMLESRIMap.class, xml));
            else if (name.equals("KPI")) list.add((KPI) loadSubelement("KPI", child, XMLKPI.class, xml));
          }
          // The loop advances past every node, including skipped and unrecognized ones, so it
          // always ends at the last sibling.
          child = child.getNextSibling();
        }
      }
      return xml;
    }
  }
}
