/*
 * Builds a contour chart from a Surface start tag. It looks up the named chart data, creates the
 * chart from the graph between the data's Prebuild and Postbuild calls, registers it under the
 * tag's name, and then applies whichever optional surface attributes are present. End tags add
 * nothing.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.applets.contour.ODSContourChart;
import com.ralnoro.graphics.util.ods.data.ISASChartData;
import com.ralnoro.graphics.util.ods.graph.ISASGraph;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

// XmlSurfaceElement - a contour chart object
public class XmlSurfaceElement extends XmlBaseElement {
  private Data graphData = null;          // the graph data
  ODSContourChart Surface;                // the chart being parsed
  private String tag = "Surface";         // the xml document tag to parse

  XmlSurfaceElement(Data graphData) {
    this.graphData = graphData;
  }

  public void start(String local, Attributes atts)
      throws IOException {
    // Tags other than Surface are ignored, so nested elements routed to this parser change
    // nothing.
    if (!local.equals(tag))
      return;

    String name = atts.getValue("name");                 // required
    String dataName = atts.getValue("chartData");        // required
    // Both name and chartData are required. A missing one raises an IOException with no message
    // before any chart is created or registered.
    if (name == null)
      throw new IOException();
    if (dataName == null)
      throw new IOException();

    // create the new chart and set its data
    ISASGraph Graph = graphData.getGraph();
    ISASChartData Data = graphData.getChartData(dataName);
    // The chart is created and given its data between Prebuild and Postbuild on the same data
    // object.
    Data.Prebuild();
    Surface = (ODSContourChart)Graph.NewChart("Surface");
    Surface.SetChartData(Data);
    Data.Postbuild();
    graphData.setChart(name, Surface);

    // access all possible surface chart attributes
    String bottomColor = atts.getValue("bottomColor");
    String fillUnderSurface = atts.getValue("fillUnderSurface");
    String gridStyle = atts.getValue("gridStyle");
    String numberOfLevels = atts.getValue("numberOfLevels");
    String surfaceContourStyle = atts.getValue("surfaceContourStyle");
    String surfaceStyle = atts.getValue("surfaceStyle");
    String topColor = atts.getValue("topColor");

    // set the surface attributes
    if (bottomColor != null)
      Surface.SetBottomColor(bottomColor);
    // Only the exact lowercase string "true" enables filling; "TRUE" or "yes" turn it off.
    if (fillUnderSurface != null)
      Surface.SetFillUnderSurface(fillUnderSurface.equals("true"));
    if (gridStyle != null)
      Surface.SetGridStyle(gridStyle);
    // The value is parsed as a Java short, so a non-numeric value or one outside -32768..32767
    // throws NumberFormatException. The remaining setters are then skipped.
    if (numberOfLevels != null)
      Surface.SetNumberOfLevels(new Short(numberOfLevels).shortValue());
    if (surfaceContourStyle != null)
      Surface.SetSurfaceContourStyle(surfaceContourStyle);
    if (surfaceStyle != null)
      Surface.SetSurfaceStyle(surfaceStyle);
    if (topColor != null)
      Surface.SetTopColor(topColor);
  }

  public void end(String local, CharArrayWriter value)
      throws IOException {
  }

  public String getName() {
    return tag;
  }
}
