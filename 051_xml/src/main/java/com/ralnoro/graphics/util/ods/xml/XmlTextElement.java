/*
 * Copies text and font attributes from a tag onto an ISASText chosen by the caller. On the end tag
 * it sets that object's value from the element's character content. The three-argument start must
 * run before the two-argument start or end, because it is the only method here that sets the Text
 * field they both use. Attributes that are absent leave the target unchanged.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASFont;
import com.ralnoro.graphics.util.ods.ISASText;
import com.ralnoro.graphics.util.ods.ISASUnit;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

// XmlTextElement - a single text object of a specific style type.
public class XmlTextElement extends XmlBaseElement {

  private GraphData graphData = null;     // the graph data
  ISASText Text;                          // the text object to parse
  private String tag = "Text";            // the xml document tag to parse
  private ISASFont Font;                  // the text font

  XmlTextElement(GraphData graphData) {
    this.graphData = graphData;
  }

  /**
   * The same parser instance can be aimed at successive targets, so Text always holds the last
   * object given here.
   */
  public void start(ISASText value, String str, Attributes atts)
      throws IOException {
    Text = value;
    this.start(str, atts);
  }

  public void start(String local, Attributes atts)
      throws IOException {

    // access all possible text attributes
    String textBaselineAngle = atts.getValue("textBaselineAngle");
    String textCharacterAngle = atts.getValue("textCharacterAngle");
    String textColor = atts.getValue("textColor");
    String textAlign = atts.getValue("textAlign");
    String textVisible = atts.getValue("textVisible");
    String fontFamily = atts.getValue("fontFamily");
    String fontSize = atts.getValue("fontSize");
    String fontWeight = atts.getValue("fontWeight");
    String fontStyle = atts.getValue("fontStyle");
    // verticalAlignment is applied through the same SetJustify as textAlign, after it. When both
    // are present, the vertical value is set last.
    String textVerticalAlign = atts.getValue("verticalAlignment");
    String textDropShadow = atts.getValue("textDropShadowEnabled");

    // set the text attributes
    if (textBaselineAngle != null)
      Text.SetBaselineAngle(new Double(textBaselineAngle));
    // Angles are parsed as Double, so a non-numeric value throws NumberFormatException.
    if (textCharacterAngle != null)
      Text.SetCharacterAngle(new Double(textCharacterAngle));
    if (textColor != null)
      Text.SetForeColor(textColor);
    if (textAlign != null)
      Text.SetJustify(textAlign);
    if (textVisible != null)
      Text.SetVisible(textVisible.equals("true"));

    // set the text font attributes
    if (fontFamily != null) {
      // Bold and italic are looked at only when fontFamily is present, and they can only be
      // switched on. A non-bold weight does not clear an existing bold.
      Font = Text.GetFont();
      Font.SetName(fontFamily);
      if (fontWeight != null && fontWeight.equalsIgnoreCase("bold"))
        Font.SetBold(true);
      if (fontStyle != null && fontStyle.equalsIgnoreCase("italic"))
        Font.SetItalic(true);
    }
    // XmlUnit splits the size: "12pt" gives type "Points" and value 12.0. A size with no known
    // suffix gives a null type and a value of 0.
    if (fontSize != null) {
      Font = Text.GetFont();
      ISASUnit Unit = Font.GetSize();
      Unit.SetUnitType(XmlUnit.GetUnitType(fontSize));
      Unit.SetValue(XmlUnit.GetValue(fontSize));
    }

    // get the remaining text attributes
    if (textVerticalAlign != null)
      Text.SetJustify(textVerticalAlign);
    if (textDropShadow != null)
      Text.SetDropShadowEnabled(textDropShadow.equals("true"));
  }

  public void end(String local, CharArrayWriter value)
      throws IOException {
    // Overwrites the text's value with the collected character content; an element with no content
    // sets an empty string.
    Text.SetValue(value.toString());
  }

  public String getName() {
    return tag;
  }
}
