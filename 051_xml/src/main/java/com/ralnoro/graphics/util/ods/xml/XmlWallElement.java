package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASGraph;
import com.ralnoro.graphics.util.ods.ISASWall;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

// XmlWallElement - a wall object
public class XmlWallElement extends XmlBaseElement {
  private GraphData graphData = null;     // the graph data
  ISASWall Wall;                          // the wall being parsed
  private String tag = "Wall";            // the xml document tag to parse

  XmlFillElement fillElem;                // the fill parser

  XmlWallElement(GraphData graphData) {
    this.graphData = graphData;

    // initialize the child parsers
    fillElem = new XmlFillElement(graphData);
  }

  public void start(String local, Attributes atts)
      throws IOException {
    // A Background element is applied to the wall from the most recent Wall tag, so it must follow
    // one. Before any Wall tag, Wall is null.
    if (!local.equals(tag)) {
      if (local.equals("Background")) {
        ISASFill Fill = Wall.GetBackground();
        fillElem.start(Fill, local, atts);
      }
      return;
    }

    String name = atts.getValue("name");                 // required
    // A Wall without a name raises an IOException with no message.
    if (name == null)
      throw new IOException();

    // access all possible wall attributes
    ISASGraph Graph = graphData.getGraph();
    // The wall is fetched from the graph by name, so later Background elements change that graph's
    // wall.
    Wall = Graph.GetWall(name);
    String wallVisible = atts.getValue("wallVisible");
    String isTransparent = atts.getValue("isTransparent");

    // set the wall attributes
    if (wallVisible != null)
      Wall.SetVisible(wallVisible.equals("true"));
    if (isTransparent != null)
      Wall.SetTransparencyEnabled(isTransparent.equals("true"));
  }

  public void end(String local, CharArrayWriter value)
      throws IOException {
  }

  public String getName() {
    return tag;
  }
}
