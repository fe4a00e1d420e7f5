/*
 * Builds a contour overlay from an XML element. The x, y and z attributes are resolved to numeric
 * columns of one data model, and optional log-axis flags are applied. The contourType value
 * selects which of lines, line labels, area fill and smooth gradient fill are drawn. Levels come
 * from a Levels child element when the contour accepts them, and otherwise from nLevels, nHint or
 * a default of 7. Line, label and fill styles are read only for the parts that are enabled.
 * needsSmoothFill repeats the contourType lookup to report whether a gradient fill will be used,
 * without building anything.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ContourOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.OContour;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.SASFormat;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
** Utility class to convert a Contour's XML elements to CPM
**/
public final class ContourParser {
  public static final String RB_KEY = "ContourParser.";
  
  /**
   * Passing null log arrays makes the full load skip all log-axis handling.
   */
  public static ContourOverlay load(StatGraph graph, Element elem) {
    return load(graph, elem, null, null);
  }

  public static ContourOverlay load(StatGraph graph, Element elem, 
      boolean[] log, double[] base) {
    OContour contour = (OContour)graph.getObjectFromElement(elem);
    if (contour == null) {
      contour = new OContour();
    }
    // Returns null when loading fails; the boolean load has already removed the contour from the
    // named graphs if a variable check failed.
    return (load(graph, contour, elem, log, base) ? contour : null);
  }

 /**
  * Utility function to determine if a particular style tag is going to generate an ILHM smooth fill type of gradient
  */
  public static boolean needsSmoothFill(StatGraph graph, Element elem){
	    // The element's contourType overrides the style's Contour displayOpts, and
	    // LabeledLineGradient is assumed when both are absent. Any value containing "gradient"
	    // counts; for example, "LineGradient" gives true and "fill" gives false.
	    String value = elem.getAttribute("contourType" ).toLowerCase();
	    if ( value.length() == 0 ) {
	        value = graph.style.getStyleAttribute( "Contour", "displayOpts" );
	        if ( value == null ) value = "LabeledLineGradient";
	    }
	    value = value.toLowerCase();
	    return value.indexOf("gradient") > -1;
  }
  
  /**
   * Same as the full load with log-axis handling skipped.
   */
  public static boolean load(StatGraph graph, OContour contour, Element elem) {
    return load(graph, contour, elem, null, null);
  }

  public static boolean load(StatGraph graph, OContour contour, Element elem, 
      boolean[] log, double[] base) {
    graph.addSupportedGraph();
    LayoutOverlayParser.parseGraphOpts(graph, elem, contour);
    //
    // check for log axes
    //
    if ((log != null) && (base != null)) {
      if (log != null && log[0] && contour.getXAxis().equalsIgnoreCase("x")) {
        contour.setLogXAxis(true);
        contour.setLogBaseX(base[0]);
      } else if (log != null && log[1] && contour.getXAxis().equalsIgnoreCase("x2")) {
        contour.setLogXAxis(true);
        contour.setLogBaseX(base[1]);
      }
      if (log != null && log[2] && contour.getYAxis().equalsIgnoreCase("y")) {
        contour.setLogYAxis(true);
        contour.setLogBaseY(base[2]);
      } else if (log != null && log[3] && contour.getYAxis().equalsIgnoreCase("y2")) {
        contour.setLogYAxis(true);
        contour.setLogBaseY(base[3]);
      }
    }
    String value = elem.getAttribute( "primary" );
    // Only a case-insensitive "true" makes the contour primary; a missing or empty attribute gives
    // false.
    contour.setPrimary( value.equalsIgnoreCase( "true" ) );
    //
    // get the data names and the variable names
    //
    value = elem.getAttribute( "x" );
    // The data set name is taken only from x, so y and z are looked up in the same data model.
    String dataName = StatGraph.getDataName(value);
    String xVarID = StatGraph.getVarID(value);
    value = elem.getAttribute( "y" );
    String yVarID = StatGraph.getVarID(value);
    value = elem.getAttribute( "z" );
    String zVarID = StatGraph.getVarID(value);
    //
    // get columns and create role column map
    //
    DataModel dataModel = graph.getData(dataName);
    RoleColumnMap roleMap = new RoleColumnMap();
    int xcol = dataModel.getColumn(xVarID);
    int ycol = dataModel.getColumn(yVarID);
    int zcol = dataModel.getColumn(zVarID);
    //
    // check for variables
    //
    if (!StatGraph.checkVariable("X", dataModel.getColumnLabel(xcol), Double.class, 1, true)) {
      graph.removeNamedGraph(contour);
      return false;
    }
    if (!StatGraph.checkVariable("Y", dataModel.getColumnLabel(ycol), Double.class, 1, true)) {
      graph.removeNamedGraph(contour);
      return false;
    }
    if (!StatGraph.checkVariable("Z", dataModel.getColumnLabel(zcol), Double.class, 1, true)) {
      graph.removeNamedGraph(contour);
      return false;
    }
    //
    // map the columns to the roles
    //
    roleMap.map(Roles.XVALUE, xcol);
    roleMap.map(Roles.YVALUE, ycol);
    roleMap.map(Roles.ZVALUE, zcol);
    
    // For CAS data the contour is told to presort its data.
    if (graph.casData) contour.setPresortData(true);
    //
    // create the crd and register with contour
    //
    CRD crd = new CRD();
    crd.setSrcModel(dataModel);
    crd.setSrcMap(roleMap);
    LayoutOverlayParser.parseWhere( graph, crd, contour );
    
    value = elem.getAttribute( "gridded" );
    if (value.equalsIgnoreCase( "false" )) {
      contour.setGridded(false);
    }
    // The grid size in each direction is capped at the graph's pixel width and height.
    contour.setMaxXGridCount(graph.size.width);
    contour.setMaxYGridCount(graph.size.height);
    contour.setModel(crd);
    
    // determine type of contour
    value = elem.getAttribute( "contourType" );
    // Unlike needsSmoothFill, a missing style value becomes empty here. It then falls to the final
    // branch, which gives a labeled line gradient with no error, since errors are reported only
    // for non-empty values.
    if ( value.length() == 0 ) {
      value = graph.style.getStyleAttribute( "Contour", "displayOpts" );
      if ( value == null ) value = "";
    }
    // All four flags are cleared first so that a reused OContour keeps nothing from an earlier
    // load.
    contour.hasLines = false;
    contour.hasLineLabels = false;
    contour.hasAreaFill = false;
    contour.hasSmoothFill = false;
    if ( value.equalsIgnoreCase( "line" ) ) {
        contour.hasLines = true;
    } else if ( value.equalsIgnoreCase( "labeledline" ) ) {
        contour.hasLines = true;
        contour.hasLineLabels = true;
    } else if ( value.equalsIgnoreCase( "fill" ) ) {
        contour.hasAreaFill = true;
    } else if ( value.equalsIgnoreCase( "gradient" ) ) {
        contour.hasSmoothFill = true;
    } else if ( value.equalsIgnoreCase( "linefill" ) ) {
        contour.hasLines = true;
        contour.hasAreaFill = true;
    } else if ( value.equalsIgnoreCase( "linegradient" ) ) {
        contour.hasLines = true;
        contour.hasSmoothFill = true;
    } else if ( value.equalsIgnoreCase( "labeledlinefill" ) ) {
        contour.hasLines = true;
        contour.hasLineLabels = true;
        contour.hasAreaFill = true;
    } else if ( value.equalsIgnoreCase( "labeledlinegradient" ) ) {
        contour.hasLines = true;
        contour.hasLineLabels = true;
        contour.hasSmoothFill = true;
    } else {
      contour.hasLines = true;
      contour.hasLineLabels = true;
      contour.hasSmoothFill = true;
      if ( value.length() > 0 ) StatGraph.printOptionError( "CONTOURTYPE", value );
    }
    
    // Anti-aliasing is disabled when there are no lines or when a smooth fill is drawn. For
    // example, "fill" disables it and "line" keeps it on.
    contour.setDisableAA(!contour.hasLines || contour.hasSmoothFill);

    // get levels
    contour.numLev = 7;
    contour.numLevHint = true;
    value = elem.getAttribute("nHint");
    if (StatGraph.isNumber(value)) {
      int numLev = Integer.parseInt(value);
      contour.numLev = numLev;
      contour.numLevHint = true;
    }
    
    String elemTag = "";
    boolean userLevels = false;
    // Every Levels child is passed to setLevels in document order, and the result for the last one
    // decides userLevels.
    for ( Node node = elem.getFirstChild(); node != null; node = node.getNextSibling() ) {
      if (node instanceof Element) {
        elemTag = ((Element)node).getTagName();
        if (elemTag.equals( "Levels" )) { // read levels from the xml
          double[] levels = StatGraph.parseDoubleValueList((Element)node, "Value", true );
          if ( levels != null && levels.length > 0 ) {
            userLevels = contour.setLevels( levels );
          }
        } 
      }
    }
    // nLevels applies only when no explicit levels were accepted. It sets an exact count
    // (numLevHint false) and overrides nHint.
    if (!userLevels) {
      value = elem.getAttribute("nLevels");
      if (StatGraph.isNumber(value)) {
        int numLev = Integer.parseInt(value);
        contour.numLev = numLev;
        contour.numLevHint = false;
      }
    }
    
    // The style context name is stored on the contour and also used as the context for the default
    // line style below.
    String contextName = graph.style.getContextName();
    contour.setContextName(contextName);
    //
    // get default styles for line, label text and fill
    //
    if (contour.hasLines) {
        LineAttrs lineAttrs = new LineAttrs();
        GraphStyle.setDefaultDataLineStyle( graph, elem.getAttribute("lineAttrs"),
                lineAttrs, contextName );
        Element lineElem = StatGraph.getOptionAttrsElement( elem, "LineAttrs" );
        if ( lineElem != null ) {
          StatGraph.parseLineAttrs( graph, lineElem, lineAttrs );
        }
        contour.lineColor = lineAttrs.getColor();
        contour.lineStyle = lineAttrs.getLinePattern();
        contour.lineThickness = lineAttrs.getWidth();
        if (contour.hasLineLabels) {
            contour.labelStyle = 1;
            // The baseline is horizontal (0) or tangent (1). Any other value falls back to
            // horizontal, and an error is printed only when the value is non-empty.
            value = elem.getAttribute("lineLabelBaseline").toLowerCase();
            if ( value.equals( "horizontal" ) ) {
              contour.labelOrientation = 0;
            } else if ( value.equals( "tangent" ) ) {
              contour.labelOrientation = 1;
            } else {
              contour.labelOrientation = 0;
              if ( value.length() > 0 ) StatGraph.printOptionError( "LINELABELBASELINE", value );
            }
            value = elem.getAttribute("lineLabelPosition").toLowerCase();
            // begin, middle and end map to 0, 1 and 2. An empty or unknown value leaves
            // labelPosition unchanged, and only an unknown one reports an error.
            if ( value.length() > 0 ) {
              if ( value.equals("begin") ) contour.labelPosition = 0;
              else if ( value.equals("middle") ) contour.labelPosition = 1;
              else if ( value.equals("end") ) contour.labelPosition = 2;
              else StatGraph.printOptionError( "LINELABELPOSITION", value );
            }
            value = elem.getAttribute("lineLabelFormat");
            if (value.length() > 0) {
              contour.labelFormat = SASFormat.getInstance(value);
            } else {
              // Without lineLabelFormat, labels use the format of the z column's metadata.
              ColumnMetadata columnMeta = (ColumnMetadata)dataModel.getColumnLabel(zcol);
              contour.labelFormat = columnMeta.getFormat();
            }
            TextStyle labelStyle = new TextStyle();
            GraphStyle.setDefaultTextStyle( graph, elem.getAttribute("lineLabelAttrs"), 
                    labelStyle, "ValueText" );
            Element textElem = StatGraph.getOptionAttrsElement( elem, "LineLabelAttrs" );
            if ( textElem != null ) {
              StatGraph.parseTextAttrs( graph, textElem, labelStyle );
            }
            contour.labelTextStyle = labelStyle;
        }
    }
    if (contour.hasAreaFill || contour.hasSmoothFill) {
        value = elem.getAttribute( "colorModel" );
        // The colorModel ramp, with ThreeColorRamp as fallback, is replaced by a ColorModel
        // child's colors when there are two or more. A single color becomes a two-entry ramp of
        // that color, giving a uniform fill.
        Color[] colorRamp = graph.style.getRampColors( value, "ThreeColorRamp" );
        value = elem.getAttribute( "reverseColorModel" );
        boolean reverse = value.equalsIgnoreCase( "true" );
        Element cmElem = StatGraph.getOptionAttrsElement( elem, "ColorModel" );
        if ( cmElem != null ) {
          Color[] colors = StatGraph.parseColorValueList( graph, cmElem, "Value" );
          if ( colors != null && colors.length > 0 ) {
            if (colors.length > 1) {
              colorRamp = colors;
            } else {
              colorRamp = new Color[2];
              colorRamp[0] = colors[0];
              colorRamp[1] = colors[0];
            }
          }
        }
        contour.rampColors = new Color[colorRamp.length];
        for (int i = 0; i < colorRamp.length; i++) {
          // Reversal is done by reading indices backwards; with three colors, i = 0 takes
          // colorRamp[2].
          int idx = (reverse) ? colorRamp.length-1-i : i;
          contour.rampColors[i] = contour.applyDataTransparency(colorRamp[idx]);
        }
    }      
    return true;
  }
}
