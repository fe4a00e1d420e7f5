package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.Region;
import com.ralnoro.graphics.common.attrmap.AttrMapper;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.Message;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static helpers that read options from XML DOM elements into style attribute objects and
 * role-to-column mappings. Instances supply the style used to resolve references written as
 * element:attribute, and the size used to cap marker sizes.
 */
public class StatGraph {

  /**
   * Flag indicating that the font manager should be used to obtain font objects.
   */
  public static boolean useFontManager = false;

  /**
   * Read by parseMarkerAttrs to cap marker size, so it must be set before any marker size is
   * parsed.
   */
  public Dimension size;
  /** Stores the graph style information. */
  public GraphStyle style;

  /**
   * The value of this token, which defaults to AUTO, marks a value in a color list
   * that is left unset so that the default color is used.
   */
  public static String placeHolderToken = "AUTO";


  /**
   * Parsers an XML element containing a series of child values and creates a corresponding array of Color values.
   * @param graph Instance of the StatGraph class used to obtain the graph style information.
   * @param elem XML element containing the values.
   * @param tag default tag for a suboption.
   * @return Array of Color values, one per matching child element. Entries for placeholder or
   * unresolved values are null.
   */
  public static Color[] parseColorValueList(StatGraph graph, Element elem, String tag) {
    ArrayList values = new ArrayList();
    String elemTag = "";
    for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element) {
        elemTag = ((Element)node).getTagName();
        if (elemTag.equals(tag)) {
          Node child = ((Element)node).getFirstChild();
          // A matching element with no child node adds no entry at all, so every later color moves
          // down one index in the result.
          if (child != null) {
            String str = child.getNodeValue();
            if (str.equalsIgnoreCase(StatGraph.placeHolderToken)) {
              // An empty string keeps the position of this slot; the match against the token
              // ignores case, so "auto" and "Auto" also count.
              values.add("");
            }
            else if (str.indexOf(":") >= 0) {
              // The option contains a style reference, resolve it.
              String en = GraphStyle.parseStyleElementName(str);
              String an = GraphStyle.parseStyleAttributeName(str);
              en = graph.style.getGraphStyle().remapDataElement(en, an);
              if (en != null) {
                values.add(graph.style.getStyleAttribute(en, an));
              }
              else {
                // An unresolved style reference still adds an empty entry, so its slot in the
                // result is kept and ends up null rather than shifting later colors down.
                values.add("");
              }
            }
            else {
              // Unlike parseAttrColor, a literal value is not upper-cased before it is converted.
              values.add(child.getNodeValue());
            }
          }
        }
      }
    }

    // Convert array of color strings into array of Color instances.
    Color[] cls = new Color[values.size()];
    for (int i = 0; i < values.size(); i++) {
      String c = (String)values.get(i);
      // Empty strings (placeholder or unresolved reference) are skipped, leaving that array entry
      // null so the caller uses its default color.
      if (c.length() > 0) {
        cls[i] = GraphStyle.SAS2JavaColor(c);
      }
    }

    return cls;
  }

  /**
   * Converts the name of a marker to the corresponding marker index value.
   * @param str Name of the marker.
   * @return Marker index value, or -1 if the marker name could not be matched.
   */
  public static short getMarkerSymbol(String str) {
    // The int from getShape is narrowed to short; the -1 no-match value stays -1.
    return (short)Markers.getShape(str);
  }

  /**
   * Reads the text attributes from DOM element corresponding to an option use to specify the text.
   *
   * @param graph Instance of the StatGraph class.
   * @param elem DOM element contain the attribute to mapped to the style.
   * @param textStyle Text style object whose values are to be set using the attributes in the DOM element.
   */
  public static void parseTextAttrs(StatGraph graph, Element elem, TextStyle textStyle) {

    if (elem == null) {
      return;
    }

    // The TextStyle is copied into a TextAttrs so the shared overload can be reused; the current
    // color and font are seeded first so that attributes left out keep their present values.
    TextAttrs ta = new TextAttrs();
    ta.setColor(textStyle.getColor());
    ta.setFont(textStyle.getFont());
    parseTextAttrs(graph, elem, ta);
    textStyle.setColor(ta.getColor());
    textStyle.setFont(ta.getFont());
  }

  public static void parseTextAttrs(StatGraph graph, Element elem, TextAttrs textStyle) {

    if (elem == null) {
      return;
    }

    //
    // Get color information, if any.
    //
    Color c = parseAttrColor("color", graph, elem);
    if ( c != null ) {
      textStyle.setColor(c);
    }

    //
    // Obtain the style information.
    //
    String family = parseAttrString("family", graph, elem);
    String weight = parseAttrString("weight", graph, elem);
    String style = parseAttrString("style", graph, elem);
    int fontSize = parseAttrFontSize("size", graph, elem);

    // With no font attribute given, the existing font is kept as it is and no new Font is built; a
    // color found above has already been applied.
    if (family == null && weight == null && style == null && fontSize < 0) {
      return;
    }

    //
    // Fall back to the old font's parameters where an attribute is absent.
    //
    Font oldFont = textStyle.getFont();
    if (family == null) {
      family = oldFont.getFamily();
    }
    // An unrecognized style value prints an error and keeps the old italic setting rather than
    // clearing it.
    boolean italic = oldFont.isItalic();
    if (style != null) {
      if (style.equalsIgnoreCase("italic")) {
        italic = true;
      }
      else if (style.equalsIgnoreCase("normal")) {
        italic = false;
      }
      else {
        printOptionError("STYLE", style);
      }
    }

    boolean bold = oldFont.isBold();
    if (weight != null) {
      if (weight.equalsIgnoreCase("bold")) {
        bold = true;
      }
      else if (weight.equalsIgnoreCase("normal")) {
        bold = false;
      }
      else {
        printOptionError("WEIGHT", weight);
      }
    }
    // Starts as Font.PLAIN (0); bold plus italic gives Font.BOLD | Font.ITALIC, which is 3.
    int fontStyle = 0;
    if (bold) {
      fontStyle |= Font.BOLD;
    }
    if (italic) {
      fontStyle |= Font.ITALIC;
    }
    // A negative size means the attribute was absent or its style reference did not resolve.
    if (fontSize < 0) {
      fontSize = oldFont.getSize();
    }

    // This is a global switch shared by all instances, because the field is static.
    if (useFontManager) {
      Font font = FontManager.getFont(family, fontStyle, fontSize);
      textStyle.setFont(font);
    }
    else {
      Font font = new Font(family, fontStyle, fontSize);
      textStyle.setFont(font);
    }
  }

  /**
   * Reads the line style attributes from DOM element.
   *
   * @param graph Instance of the StatGraph class.
   * @param elem DOM element contain the attribute to mapped to the style.
   * @param lineStyle LineAtts style object whose values are to be set using the attributes in the DOM element.
   */
  public static void parseLineAttrs(StatGraph graph, Element elem, LineAttrs lineStyle) {

    if (elem == null) {
      return;
    }

    //
    // Get color information, if any.
    //
    Color c = parseAttrColor("color", graph, elem);
    if ( c != null ) {
      lineStyle.setColor(c);
    }

    //
    // Get line pattern
    //
    String str = parseAttrString("pattern", graph, elem);
    if (str != null && str.length() > 0) {

      if (isInteger(str)) {
        int pt = Integer.parseInt(str);
        // Only integer patterns 1 through 46 are accepted; 0, 47 and negative values are reported
        // as errors and leave the pattern unchanged.
        if (pt > 0 && pt < 47) {
          lineStyle.setLinePattern(pt);
        }
        else {
          printOptionError("PATTERN", str);
        }
      }
      else {
        printOptionError("PATTERN", str);
      }
    }

    //
    // Get line thickness
    //
    int thickness = parseAttrLineThickness("thickness", graph, elem);
    // A thickness of 0 is applied; only the -1 sentinel for absent or unresolved is skipped.
    if (thickness >= 0) {
      lineStyle.setWidth(thickness);
    }
  }

  /**
   * Parse the DISPLAY option in the ScatterPlot and NeedleDropLine tags of a description XML file.
   * @param elem Instance of Element (DOM model) corresponding to the ScatterPlot or NeedleDropLine elements.
   * @return true if the markers are to be displayed; otherwise false is returned.
   */
  public static boolean parseDisplayMarkers(Element elem) {

    boolean displayMarkers = false;
    // getAttribute returns an empty string for an absent attribute, so a missing option yields
    // false. "standard" also yields false silently; any value other than "all" or "markers" prints
    // an error.
    String str = elem.getAttribute("display").toLowerCase().trim();
    if (str.length() > 0 && !str.equals("standard")) {
      if (str.equals("all") || str.equals("markers")) {
        displayMarkers = true;
      }
      else {
        printOptionError("DISPLAY", str);
      }
    }

    return displayMarkers;
  }

  /**
   * Parses the markerColorGroup option for the group (element), ScatterPlot or NeedleDropLine elements.
   * @param graph The instance of StatGraph containing the information.
   * @param elem XML element corresponding to the markerColorGroup element.
   * @param map RoleColumnMap containing the table role mapping for the panel element.
   * @param dModel DataModel containing the information read from the dataset.
   * @param plot Overlay element containing the plot data.
   * @return true if a color variable is mapped to the MARKER_COLOR_GROUP; otherwise false is returned.
   */
  public static boolean parseMarkerColorGroup(StatGraph graph, Element elem, RoleColumnMap map, DataModel dModel, Overlay plot) {
    return parseMarkerColorGroup(graph, elem, map, dModel, plot, "markerColorGroup");
  }

  /**
   * Parses the markerColorGroup option for the group (element), ScatterPlot or NeedleDropLine elements.
   * @param graph The instance of StatGraph containing the information.
   * @param elem XML element corresponding to the markerColorGroup element.
   * @param map RoleColumnMap containing the table role mapping for the panel element.
   * @param dModel DataModel containing the information read from the dataset.
   * @param plot Overlay element containing the plot data.
   * @param roleName String specifying the name of the group variable role name.
   * @return true if a color variable is mapped to the MARKER_COLOR_GROUP; otherwise false is returned.
   */
  public static boolean parseMarkerColorGroup(StatGraph graph, Element elem, RoleColumnMap map, DataModel dModel, Overlay plot, String roleName) {

    boolean groupMapped = false;
    // Process the color group variable.
    String str = elem.getAttribute(roleName);
    String markerColorGroupVarID = getVarID(str);
    // An empty variable id means the group option is absent. The related filledOutlinedMarkers,
    // AttrVar and Index options are then ignored as well.
    if (markerColorGroupVarID.length() > 0) {
      int col = dModel.getColumn(markerColorGroupVarID);
      map.map(45, col);
      plot.addRole(roleName.toUpperCase(), dModel.getColumnLabel(col));
      groupMapped = true;

      // Process the options for the setting for the filling markers.
      str = elem.getAttribute("filledOutlinedMarkers");
      // Only the literal "true", in any case, turns on filled outlined markers.
      if (str.equalsIgnoreCase("true")) {
        map.map(69, col);
      }

      // Process the option for the attribute map for the color group.
      str = elem.getAttribute(roleName + "AttrVar");
      // An explicit attribute-map variable wins; otherwise an internal one is built from the group
      // variable itself. The attr-var key stays "MARKERCOLORGROUP" whatever roleName is.
      if (str.length() > 0) {
        AttrMapper mapper = graph.getDiscreteAttrVar(str);
        plot.addAttrVar("MARKERCOLORGROUP", mapper);
      }
      else {
        DAMDatasetParser.addInternalAttrVar(graph, plot, "MARKERCOLORGROUP", markerColorGroupVarID);
      }

      // Process the option for the attribute index for the color group.
      str = elem.getAttribute(roleName + "Index");
      if (str.length() > 0) {
        String indexVarID = getVarID(str);
        int ii = dModel.getColumn(indexVarID);
        // The index role is added only if the column passes both checks; on failure it is skipped
        // with no further change here. For roleName "markerColorGroup" the role name becomes
        // "MARKERCOLORGROUPINDEX".
        if (checkVariable(roleName.toUpperCase() + "INDEX", dModel.getColumnLabel(ii),
                Double.class, 2, true, false)) {
          if (ScatterParser.checkIndexColumn(dModel, ii, roleName.toUpperCase() + "INDEX", indexVarID)) {
            map.map(109, ii);
            plot.addRole(roleName.toUpperCase() + "INDEX", dModel.getColumnLabel(ii));
          }
        }
      }
    }

    return groupMapped;
  }

  /**
   * Parses the markerSymbolGroup option for the ScatterPlot or NeedleDropLine elements.
   * @param graph The instance of StatGraph containing the information.
   * @param elem XML element corresponding to the markerSymbolGroup element.
   * @param map RoleColumnMap containing the table role mapping.
   * @param dModel DataModel containing the information read from the dataset.
   * @param plot Overlay element containing the plot data.
   * @return true if a symbol variable is mapped to the MARKER_SYMBOL_GROUP; otherwise false is returned.
   */
  public static boolean parseMarkerSymbolGroup(StatGraph graph, Element elem, RoleColumnMap map, DataModel dModel, Overlay plot) {
    return parseMarkerSymbolGroup(graph, elem, map, dModel, plot, "markerSymbolGroup");
  }

  /**
   * Parses the markerSymbolGroup option for the ScatterPlot or NeedleDropLine elements.
   * @param graph The instance of StatGraph containing the information.
   * @param elem XML element corresponding to the markerSymbolGroup element.
   * @param map RoleColumnMap containing the table role mapping.
   * @param dModel DataModel containing the information read from the dataset.
   * @param plot Overlay element containing the plot data.
   * @param roleName String specifying the name of the group variable role name.
   * @return true if a symbol variable is mapped to the MARKER_SYMBOL_GROUP; otherwise false is returned.
   */
  public static boolean parseMarkerSymbolGroup(StatGraph graph, Element elem, RoleColumnMap map,
                                               DataModel dModel, Overlay plot, String roleName) {
    boolean groupMapped = false;
    // Process the symbol group variable.
    String str = elem.getAttribute(roleName);
    String markerSymbolGroupVarID = getVarID(str);
    // Mirrors parseMarkerColorGroup, but there is no filledOutlinedMarkers step. The attr-var key
    // stays "MARKERSYMBOLGROUP" whatever roleName is.
    if (markerSymbolGroupVarID.length() > 0) {
      int col = dModel.getColumn(markerSymbolGroupVarID);
      map.map(8, col);
      plot.addRole(roleName.toUpperCase(), dModel.getColumnLabel(col));
      groupMapped = true;

      // Process the option for the attribute map for the symbol group.
      str = elem.getAttribute(roleName + "AttrVar");
      if (str.length() > 0) {
        AttrMapper mapper = graph.getDiscreteAttrVar(str);
        plot.addAttrVar("MARKERSYMBOLGROUP", mapper);
      }
      else {
        DAMDatasetParser.addInternalAttrVar(graph, plot, "MARKERSYMBOLGROUP", markerSymbolGroupVarID);
      }

      // Process the option for the attribute index for the symbol group.
      str = elem.getAttribute(roleName + "Index");
      if (str.length() > 0) {
        String indexVarID = getVarID(str);
        int ii = dModel.getColumn(indexVarID);
        // As with the color group, the index role is mapped only when both the variable check and
        // the index-column check pass.
        if (checkVariable(roleName.toUpperCase() + "INDEX", dModel.getColumnLabel(ii),
                Double.class, 2, true, false)) {
          if (ScatterParser.checkIndexColumn(dModel, ii, roleName.toUpperCase() + "INDEX", indexVarID)) {
            map.map(42, ii);
            plot.addRole(roleName.toUpperCase() + "INDEX", dModel.getColumnLabel(ii));
          }
        }
      }
    }

    return groupMapped;
  }

  /**
   * Maps the marker roles: MARKER_COLOR_GROUP, OUTLINED_MARKER_COLOR_GROUP, and MARKER_SYMBOL_GROUP.
   * <p>When the marker color or symbol group role is not mapped and the marker element sets no
   * color or symbol and no attribute variable is given, the group variable is used for that role.</p>
   * @param graph StatGraph instance containing the configuration information.
   * @param elem XML element corresponding to the Scatter or NeedleDropLine element.
   * @param map RoleColumnMap containing the table role mapping.
   * @param elemMarker XML element corresponding to the Marker option within the Scatter or NeedleDropLine elements.
   * @param mrkAttr String containing the value of the attrVar attribute.
   * @param gcol Int specifying the column reference of the group variable.
   * @param groupMapped boolean specifying whether a role has already been set to use the group variable.
   * @param dModel DataModel containing the information read from the dataset.
   * @param plot Overlay element containing the plot data.
   * @return true if a role has been set to use the group variable; otherwise false is returned.
   */
  public static boolean mapMarkerRoles(StatGraph graph, Element elem, RoleColumnMap map, Element elemMarker,
                                       String mrkAttr, int gcol, boolean groupMapped, DataModel dModel, Overlay plot) {

    boolean colorMapped = parseMarkerColorGroup(graph, elem, map, dModel, plot, "markerColorGroup");
    // groupMapped is only ever raised here, never cleared, so a true value passed in by the caller
    // survives even when neither group option is present.
    if (!groupMapped) {
      groupMapped = colorMapped;
    }

    boolean symbolMapped = parseMarkerSymbolGroup(graph, elem, map, dModel, plot, "markerSymbolGroup");
    if (!groupMapped) {
      groupMapped = symbolMapped;
    }

    // The fallback below reads role ids 45 and 8, which the two parse calls above set, so those
    // calls must run first. The color fallback also needs role 46 to be mapped already; the symbol
    // fallback at 445 has no such condition. mrkAttr must not be null, while elemMarker may be.
    if (!map.isRoleMapped(45) && map.isRoleMapped(46)) {
      // Check that the color and markerattrs attributes are not present for the scatter option.
      // Note that if AttrVar is not set also fall out.
      if ((elemMarker == null || !elemMarker.hasAttribute("color")) && (mrkAttr.length() == 0)) {
        map.map(45, gcol);
        groupMapped = true;
      }
    }

    if (!map.isRoleMapped(8)) {
      // Check that the symbol and markerattrs attributes are not present for the scatter option.
      // Note that if AttrVar is not set also fall out.
      if ((elemMarker == null || !elemMarker.hasAttribute("symbol")) && (mrkAttr.length() == 0)) {
        map.map(8, gcol);
        groupMapped = true;
      }
    }

    return groupMapped;
  }

  /**
   * Reads the marker style attributes from DOM element.
   *
   * @param graph Instance of the StatGraph class.
   * @param elem DOM element contain the attribute to mapped to the style.
   * @param markerStyle MarkerAttrs object whose values are to be set using the attributes in the DOM element.
   */
  public static void parseMarkerAttrs(StatGraph graph, Element elem, MarkerAttrs markerStyle) {

    if (elem == null) {
      return;
    }

    //
    // Get color information
    //
    Color c = parseAttrColor("color", graph, elem);
    if (c != null) {
      markerStyle.setColor(c);
    }

    //
    // Get symbol information.
    //
    String str = parseAttrString("symbol", graph, elem);
    if (str != null && str.length() > 0) {
      int symbol = Markers.getShape(str);
      // getShape returns -1 when the name does not match. A matched symbol is applied even if GTL
      // does not support it; in that case only a note is printed.
      if (symbol >= 0) {
        markerStyle.setShape(symbol);
        if (!Markers.isGTLSupportedMarker(symbol)) {
          Message msg = new Message(RB.getStringResource("StatGraph.", "markersymbol.fmt.txt"));
          printNote(msg.toString(str));
        }
      }
      else {
        printOptionError("SYMBOL", str);
      }
    }

    int size = parseAttrMarkerSize("size", graph, elem);
    if (size >= 0) {
      // Limit the marker size to twice the smaller dimension of the graph.
      int maxSize = 2*Math.min(graph.size.width, graph.size.height);
      if (size > maxSize) {
        size = maxSize;
      }
      markerStyle.setSize(size);
    }

    // Weight is read straight from the element, so a style reference with a colon is not resolved
    // and is reported as an option error.
    str = elem.getAttribute("weight");
    if (str.length() > 0) {
      if (str.equalsIgnoreCase("normal")) {
        markerStyle.setWeight(0);
      }
      else if (str.equalsIgnoreCase("bold")) {
        markerStyle.setWeight(2);
      }
      else {
        printOptionError("WEIGHT", str);
      }
    }

    //
    // Get the transparency setting
    //
    str = elem.getAttribute("transparency");
    if (isNumber(str)) {
      markerStyle.setTransparency(Double.parseDouble(str));
    }
  }

  /**
   * Reads the fill attributes from DOM element.
   *
   * @param graph Instance of the StatGraph class.
   * @param elem DOM element contain the attribute to mapped to the style.
   * @param fillStyle FillAttrs object whose values are to be set using the attributes in the DOM element.
   */
  public static void parseFillAttrs(StatGraph graph, Element elem, FillAttrs fillStyle) {

    if (elem == null) {
      return;
    }

    //
    // Get color information
    //
    Color c = parseAttrColor("color", graph, elem);
    if (c != null) {
      fillStyle.setColor(c);
    }

    //
    // Get the transparency setting
    //
    String str = elem.getAttribute("transparency");
    if (isNumber(str)) {
      fillStyle.setTransparency(Double.parseDouble(str));
    }
  }


  /**
   * Reads the fill pattern attributes from DOM element.
   *
   * @param graph Instance of the StatGraph class.
   * @param elem DOM element contain the attribute to mapped to the style.
   * @param fillPatternStyle FillPatternAttrs object whose values are to be set using the attributes in the DOM element.
   */
  public static void parseFillPatternAttrs(StatGraph graph, Element elem, FillPatternAttrs fillPatternStyle) {

    if (elem == null) {
      return;
    }

    // Get the colorattribute, if any.
    Color c = parseAttrColor("color", graph, elem);
    if (c != null) {
      fillPatternStyle.setColor(c);
    }
    
    //
    // Get the transparency setting
    //
    String str = elem.getAttribute("transparency");
    if (isNumber(str)) {
      fillPatternStyle.setTransparency(Double.parseDouble(str));
    }

    // Get the pattern attribute
    str = parseAttrString("pattern", graph, elem);
    if (str != null && str.length() > 0) {
      // getPattern returns a negative value for an unknown name, which is reported as an error and
      // leaves the pattern unchanged.
      int pattern = FillPatternAttrs.getPattern(str);
      if (pattern >= 0) {
        fillPatternStyle.setPattern(pattern);
      }
      else {
        printOptionError("PATTERN", str);
      }
    }
  }

  /**
   * Reads an attribute from a DOM element with an option including a color definition and returns the color.
   *
   * @param attr String containing the name of the attribute in the DOM element.
   * @param graph StatGraph instance containing the configuration parameters for an SGPLOT image.
   * @param elem Element corresponding to the DOM element containing the option info.
   * @return Color containing the color defnition. If the attribute does not contain an option then null is returned.
   */
  public static Color parseAttrColor(String attr, StatGraph graph, Element elem) {

    // Only this helper guards against a null element. The other parseAttr helpers call
    // getAttribute directly, so they need a non-null element.
    if (elem == null) {
      return null;
    }

    Color color = null;
    String str = elem.getAttribute(attr);
    if (str.length() > 0) {
      // Any value containing a colon is treated as a style reference. If the data element cannot
      // be remapped the result is null, the same as an absent attribute.
      if (str.indexOf(":") >= 0) {
        // The option contains a style reference, resolve it.
        String en = GraphStyle.parseStyleElementName(str);
        String an = GraphStyle.parseStyleAttributeName(str);
        en = graph.style.getGraphStyle().remapDataElement(en, an);
        if (en != null) {
          String cv = graph.style.getStyleAttribute(en, an);
          color = GraphStyle.SAS2JavaColor(cv);
        }
      }
      else {
        // Literal color names are upper-cased before conversion.
        color = GraphStyle.SAS2JavaColor(str.toUpperCase());
      }
    }

    return color;
  }

  /**
   * Reads a string attribute from a DOM element.
   * @param attr String containing the name of the attribute in the DOM element.
   * @param graph StatGraph instance containing the configuration parameters for an SGPLOT image.
   * @param elem Element corresponding to the DOM element containing the option info.
   * @return String containing the option value. If the attribute does not contain an option then null is returned.
   */
  public static String parseAttrString(String attr, StatGraph graph, Element elem) {

    // The element must be non-null. An unresolved style reference returns null, the same as an
    // absent attribute.
    String str = elem.getAttribute(attr);
    String name = null;
    if (str.length() > 0) {
      if (str.indexOf(":") >= 0) {
        // The option contains a style reference, resolve it.
        String en = GraphStyle.parseStyleElementName(str);
        String an = GraphStyle.parseStyleAttributeName(str);
        en = graph.style.getGraphStyle().remapDataElement(en, an);
        if (en != null) {
          name = graph.style.getStyleAttribute(en, an);
        }
      }
      else {
        name = str;
      }
    }

    return name;
  }

  /**
   * Reads the marker symbol attribute from a DOM element.
   *
   * @param attr Name of the attribute name that contains the marker option.
   * @param graph StatGraph instance containing the configuration parameters for an SGPLOT image.
   * @param elem Element corresponding to the DOM element containing the option info.
   * @return Marker index corresponding to the marker symbol or -1
   * if the marker symbol could not be resolved.
   */
  public static short parseAttrMarkerSymbol(String attr, StatGraph graph, Element elem) {

    // -1 is the sentinel for an absent attribute, an unresolved reference or an unknown symbol
    // name.
    short shape = -1;
    String str = elem.getAttribute(attr);
    if (str.length() > 0) {
      if (str.indexOf(":") >= 0) {
        // The option contains a style reference, resolve it.
        String en = GraphStyle.parseStyleElementName(str);
        String an = GraphStyle.parseStyleAttributeName(str);
        en = graph.style.getGraphStyle().remapDataElement(en, an);
        if (en != null) {
          shape = getMarkerSymbol(graph.style.getStyleAttribute(en, an));
        }
      }
      else {
        shape = getMarkerSymbol(str);
      }
    }

    return shape;
  }

  /**
   * Reads the size attribute from a DOM element and returns the marker size
   * as an integer in pixels.
   * @param attr String containing the name of the attribute in the DOM element.
   * @param graph StatGraph instance containing the configuration parameters for an SGPLOT image.
   * @param elem Element corresponding to the DOM element containing the option info.
   * @return Marker size in pixels corresponding to the size attribute, or -1 if the attribute is empty
   * or its style reference could not be resolved.
   */
  public static int parseAttrMarkerSize(String attr, StatGraph graph, Element elem) {

    String str = elem.getAttribute(attr);
    // -1 means absent or unresolved; callers treat any value of 0 or more as set.
    int size = -1;
    if (str.length() > 0) {
      if (str.indexOf(":") >= 0) {
        // The option contains a style reference, resolve it.
        String en = GraphStyle.parseStyleElementName(str);
        String an = GraphStyle.parseStyleAttributeName(str);
        en = graph.style.getGraphStyle().remapDataElement(en, an);
        if (en != null) {
          size = graph.unit2MarkerSize(graph.style.getStyleAttribute(en, an));
        }
      }
      else {
        size = graph.unit2MarkerSize(str);
      }
    }

    return size;
  }

  /**
   * Reads the thickness attribute from a DOM element and returns the line thickness
   * as an integer in pixels.
   * @param attr String containing the name of the attribute in the DOM element.
   * @param graph StatGraph instance containing the configuration parameters for an SGPLOT image.
   * @param elem Element corresponding to the DOM element containing the option info.
   * @return Line thickness in pixels corresponding to the thickness attribute, or -1 if the attribute
   * is empty or its style reference could not be resolved.
   */
  public static int parseAttrLineThickness(String attr, StatGraph graph, Element elem) {

    String str = elem.getAttribute(attr);
    int size = -1;
    if (str.length() > 0) {
      if (str.indexOf(":") >= 0) {
        // The option contains a style reference, resolve it.
        String en = GraphStyle.parseStyleElementName(str);
        String an = GraphStyle.parseStyleAttributeName(str);
        en = graph.style.getGraphStyle().remapDataElement(en, an);
        if (en != null) {
          size = graph.unit2LineThickness(graph.style.getStyleAttribute(en, an));
        }
      }
      else {
        size = graph.unit2LineThickness(str);
      }
    }

    return size;
  }

  /**
   * Reads the size attribute from a DOM element and returns the font size
   * as an integer.
   * @param attr String containing the name of the attribute in the DOM element.
   * @param graph StatGraph instance containing the configuration parameters for an SGPLOT image.
   * @param elem Element corresponding to the DOM element containing the option info.
   * @return Font size corresponding to the size attribute, or -1 if the attribute is empty
   * or its style reference could not be resolved.
   */
  public static int parseAttrFontSize(String attr, StatGraph graph, Element elem) {

    String str = elem.getAttribute(attr);
    int size = -1;
    if (str.length() > 0) {
      if (str.indexOf(":") >= 0) {
        // The option contains a style reference, resolve it.
        String en = GraphStyle.parseStyleElementName(str);
        String an = GraphStyle.parseStyleAttributeName(str);
        en = graph.style.getGraphStyle().remapDataElement(en, an);
        if (en != null) {
          size = graph.unit2FontSize(graph.style.getStyleAttribute(en, an));
        }
      }
      else {
        size = graph.unit2FontSize(str);
      }
    }

    return size;
  }

  /**
   * Parses the resoures that have URL options.
   * @param elem DOM element containing the url option.
   * @param dModel DataModel for the dataset containing the information.
   * @param rcMap RoleColumnMap instance containing the tables.
   * @param overlay Overlay containing the data point information.
   */
  public static void parseURLOpt(Element elem, DataModel dModel, RoleColumnMap rcMap, Overlay overlay) {

    // Check to see if the URL is mapped as a variable.
    String str = elem.getAttribute("url");
    if (str.length() > 0) {
      // The URL variable is mapped to role 52 and labeled "URL"; the Region overload below does
      // the same for regions.
      String urlVarID = getVarID(str);
      int ucol = dModel.getColumn(urlVarID);
      rcMap.map(52, ucol);
      overlay.addRole("URL", dModel.getColumnLabel(ucol));
    }
  }
  
  /**
   * Parses the resoures that have URL options.
   * @param elem DOM element containing the url option.
   * @param dModel DataModel for the dataset containing the information.
   * @param rcMap RoleColumnMap instance containing the tables.
   * @param region Region receiving the URL role.
   */
  public static void parseURLOpt(Element elem, DataModel dModel, RoleColumnMap rcMap, Region region) {

    // Check to see if the URL is mapped as a variable.
    String str = elem.getAttribute("url");
    if (str.length() > 0) {
      String urlVarID = getVarID(str);
      int ucol = dModel.getColumn(urlVarID);
      rcMap.map(52, ucol);
      region.addRole("URL", dModel.getColumnLabel(ucol));
    }
  }

}
