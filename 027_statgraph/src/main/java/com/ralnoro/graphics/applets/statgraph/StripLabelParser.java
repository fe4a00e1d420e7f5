package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.StripLabel;
import com.ralnoro.graphics.util.gtk.TextStyle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Parser for StripLabel component.
 * 
 */
public final class StripLabelParser {
  // static constants
  public final static int ENTRY_TEXT = 0;
  public final static int TITLE_TEXT = 1;
  public final static int FOOTNOTE_TEXT = 2;

  /**
   * Not meant to be called externally.
   */
  public static void load(StatGraph graph, Element element, JComponent component,
      JComponent container) {
    // everything in JComponent
    GraphComponentParser.load(graph, element, component, container);

    // The component must be a StripLabel, or this cast throws.
    StripLabel label = (StripLabel) component;

    // must be opaque to show background
    label.setOpaque(true);

    // parse border attributes
    StatGraph.parseBorderOpts(graph, label, element, null);

    // label's text from DOM
    Node child = element.getFirstChild();
    // Only the first child node is used as the label text.
    if (child != null) {
      String str = child.getNodeValue();

      label.setText(str);
    }

    // low/high values (could be data values or not)
    // if not present, just for labeling slice
    String str = element.getAttribute("start");
    // start and stop are optional; a non-numeric value makes parseDouble throw
    // NumberFormatException.
    if (str.length() > 0) {
      label.setLow(Double.parseDouble(str));
    }

    str = element.getAttribute("stop");
    if (str.length() > 0) {
      label.setHigh(Double.parseDouble(str));
    }

    // text attributes
    TextStyle textAttrs = new TextStyle();
    // Defaults come from the named text style, with LabelText used otherwise; a TextAttrs element
    // then overrides them.
    GraphStyle.setDefaultTextStyle(graph, element.getAttribute("textAttrs"),
        textAttrs, "LabelText");
    Element tae = StatGraph.getOptionAttrsElement(element, "TextAttrs");
    if (tae != null) {
      StatGraph.parseTextAttrs(graph, tae, textAttrs);
    }

    label.setFont(textAttrs.getFont());
    label.setForeground(textAttrs.getColor());

    // hilite color of data band over axis (fill attrs)
    FillAttrs hiliteAttrs = new FillAttrs();
    // Defaults come from the named interval style, with GraphDataStyleDefault used otherwise; an
    // IntervalAttrs element then overrides them.
    GraphStyle.setDefaultDataFillStyle(graph, element
        .getAttribute("intervalAttrs"), hiliteAttrs, "GraphDataStyleDefault");
    Element iae = StatGraph.getOptionAttrsElement(element,
        "IntervalAttrs");
    if (iae != null) {
      StatGraph.parseFillAttrs(graph, iae, hiliteAttrs);
    }
    label.setHilite(hiliteAttrs.getColor());

    // default, but just set for clarity
    label.setHorizontalAlignment(SwingConstants.CENTER);
  }
}
