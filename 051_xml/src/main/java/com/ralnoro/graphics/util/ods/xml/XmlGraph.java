/*
 * Turns SAX element events into settings on a graph model. Each inner handler gets start with the
 * element name and attributes and, for some, end with the collected characters. It reads the
 * graph, charts, formats, annotation lists and axis roles from the Data object held here.
 * Container handlers such as axis, legend, wall, style and chart area pass line, fill and text
 * attributes to one shared instance of each sub-handler. They first name the model object to
 * change through an overloaded start, then apply the attributes. State lives in fields between
 * events, so a parent element's start must come before its children's starts, and a text start
 * before its end.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.annotate.AnnotationBagInterface;
import com.ralnoro.graphics.util.annotate.AnnotationListInterface;
import com.ralnoro.graphics.util.annotate.PolyListInterface;
import com.ralnoro.graphics.util.ods.data.ISASDataVariable;
import com.ralnoro.graphics.util.ods.graph.ISASAxis;
import com.ralnoro.graphics.util.ods.graph.ISASDataAppearancePool;
import com.ralnoro.graphics.util.ods.graph.ISASFill;
import com.ralnoro.graphics.util.ods.graph.ISASFont;
import com.ralnoro.graphics.util.ods.graph.ISASGraph;
import com.ralnoro.graphics.util.ods.graph.ISASLegend;
import com.ralnoro.graphics.util.ods.graph.ISASLine;
import com.ralnoro.graphics.util.ods.graph.ISASReferenceLine;
import com.ralnoro.graphics.util.ods.graph.ISASText;
import com.ralnoro.graphics.util.ods.graph.ISASUnit;
import com.ralnoro.graphics.util.ods.graph.ISASWall;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * Binds every handler to one Data instance. Handlers read model objects from graphData when their
 * events run, not when they are built, so graphData must be set before the first event.
 */
class XmlGraph {

  /**
   * Holds the graph model, charts, data variables, formats, annotation lists and axis roles; the
   * constructor sets it once.
   */
  Data graphData = null;

  // Shared handlers that the element handlers below delegate line, fill and text properties to.
  XmlLineElement lineElem;
  XmlFillElement fillElem;
  XmlTextElement textElem;

  /**
   * Builds the three shared sub-handlers once. Every container handler uses these same instances,
   * so they also share each sub-handler's current target object.
   */
  XmlGraph(Data data) {
	  graphData = data;
      lineElem = new XmlLineElement();
      fillElem = new XmlFillElement();
      textElem = new XmlTextElement();
	}

  /**
   * Copies the collected format strings onto the data variables when the Formats element closes.
   * Start does nothing, so all the work waits for the end event.
   */
  public class XmlFormatsElement extends XmlBaseElement {
    private String tag = "Formats";

    public void start(String qName, Attributes atts) throws IOException {
    }

    public void end(String qName, CharArrayWriter buf) throws IOException {
      if (qName.equals(tag)) {
        // Formats are read at end time, so they must already be in graphData by then. Position i
        // in the vector maps to data variable i; for example, element 2 goes to
        // getDataVariable(2).
        Vector fmtVector = graphData.getFormat();
        for (int i = 0; i < fmtVector.size(); i++) {
          ISASDataVariable dataVariable = graphData.getDataVariable(i);
          String fmtStr = (String) fmtVector.elementAt(i);
          // A null entry leaves that variable's current format unchanged.
          if (fmtStr != null) {
            dataVariable.SetFormat(fmtStr);
          }
        }
      }
    }

    public String getName() {
      return tag;
    }
  }



 /**
  * Writes style attributes into the graph's data appearance pool, its background fill and its
  * default text. A named style element fetches Graph and Pool and resets the series counter. The
  * context elements that follow use those fields, so a named element must come first or Graph and
  * Pool are still null.
  */
 public class XmlStyleElement extends XmlBaseElement {
    private String tag = "style:Style";
    private ISASDataAppearancePool Pool;
    private ISASGraph Graph;
    private String FillPattern;
    private String MarkerSymbol;
    private String FillForeColor;
    private String MarkerColor;
    /**
     * Series slot for GraphDataStyle contexts. It starts at -1, so the first such context writes
     * slot 0.
     */
    private int index = -1;
    /**
     * Counter for GraphDataItem contexts. Unlike index, a named style does not reset it, so it
     * keeps counting across named styles for the life of this handler.
     */
    private int index2 = -1;
    public void start(String qName, Attributes atts) throws IOException {
      String name = atts.getValue("name");

      if (name != null) { // "name" overrides "context" if both are present
        Graph = graphData.getGraph();
        Pool = Graph.GetDataAppearancePool();
        // Resetting to -1 makes the next GraphDataStyle context after this named style write slot
        // 0 again.
        index = -1;
      } else {
        String context = atts.getValue("context");
        if (context == null) {
          return;
        }
        // Each GraphDataStyle context moves index up by one before using it; the third one after a
        // named style writes slot 2.
        if (context.startsWith("GraphDataStyle")) {
          index++;

          String fillType = atts.getValue("fillType");
          String fillForeColor = atts.getValue("color");
          String fillPattern = atts.getValue("fillPattern");
          String markerSymbol = atts.getValue("markerSymbol");
          String markerVisible = atts.getValue("markerVisible");
          String markerColor = atts.getValue("markerColor");
          String markerSize = atts.getValue("markerSize");
          String lineStyle = atts.getValue("lineStyle");
          String lineThickness = atts.getValue("lineThickness");
          String lineColor = atts.getValue("lineColor");

          if (fillType != null) {
            Pool.SetFillType(index, fillType);
          }
          if (fillForeColor != null) {
            Pool.SetColor(index, fillForeColor);
          }
          if (fillPattern != null) {
            Pool.SetPattern(index, fillPattern);
          }
          if (lineStyle != null) {
            Pool.SetLineStyle(index, lineStyle);
          }
          if (lineThickness != null) {
            // XmlUnit splits the thickness string into a unit type and a value. Both go into the
            // unit object the pool returns for this slot, not into a new object.
            ISASUnit Unit = Pool.GetLineThickness(index);
            Unit.SetUnitType(XmlUnit.GetUnitType(lineThickness));
            Unit.SetValue(XmlUnit.GetValue(lineThickness));
          }
          // Color precedence per slot: color wins, markerColor is used only when color is absent,
          // and lineColor only when both are absent. For example, color with lineColor calls
          // SetColor once, with color. Each slot gets at most one SetColor call.
          if ((lineColor != null) && (markerColor == null) && (fillForeColor == null)) {
            Pool.SetColor(index, lineColor);
          }
          if (markerSymbol != null) {
            Pool.SetMarkerSymbol(index, markerSymbol);
          }
          if ((markerColor != null) && (fillForeColor == null)) {
            Pool.SetColor(index, markerColor);
          }
          if (markerSize != null) {
            // Marker size is written into the pool's unit object for this slot in the same way as
            // line thickness.
            ISASUnit Unit = Pool.GetMarkerSize(index);
            Unit.SetUnitType(XmlUnit.GetUnitType(markerSize));
            Unit.SetValue(XmlUnit.GetValue(markerSize));
          }

        } else if (context.startsWith("GraphDataItem")) {
          // GraphDataItem contexts fill pool slots in order by index2, apart from the
          // GraphDataStyle counter. Only their fillColor attribute is read.
          index2++;
          String fillForeColor = atts.getValue("fillColor");
          if (fillForeColor != null) {
            Pool.SetColor(index2, fillForeColor);
          }
        } else if (context.equals("BackFill")) {
          // The background color takes fillColor when it is present, otherwise
          // fillGradientStartColor. The same attributes then go to the fill handler for the
          // graph's background object.
          String fillGradientStartColor = atts.getValue("fillColor");
          if (fillGradientStartColor != null) {
            Graph.SetBackColor(fillGradientStartColor);
          } else {
              fillGradientStartColor = atts.getValue("fillGradientStartColor");
              if (fillGradientStartColor != null) {
                Graph.SetBackColor(fillGradientStartColor);
               }
         }
          // The fill handler checks for a null background itself, so no check is needed here.
          fillElem.start(Graph.GetBackground(), qName, atts);

         } else if (context.equals("LabelText"))  {
          // Label, title and value text contexts all change the same default text object. A later
          // context overrides any attribute an earlier one set.
          textElem.start(Graph.GetDefaultText() , qName, atts);
        } else if (context.equals("TitleText")) {
          textElem.start(Graph.GetDefaultText(), qName, atts);
        } else if (context.equals("ValueText")) {
          textElem.start(Graph.GetDefaultText(), qName, atts);
        }
      }
    }

 
    public void end(String qName, CharArrayWriter buf) throws IOException {

    }

    public String getName() {
      return tag;
    }
  }

  /**
   * Creates a new annotation list for each AnnotationAssociation element and stores it in
   * graphData under its name. A later AnnotationData element with the same name looks it up.
   */
  public class XmlAnnotationAssociationElement extends XmlBaseElement {
    private String tag = "AnnotationAssociation";

    public void start(String qName, Attributes atts) throws IOException {
      String name = atts.getValue("name");
      String chart = atts.getValue("chart");

      // A missing name is rejected with an IOException, because the list could not be stored or
      // found by name.
      if (name == null) {
        throw new IOException();
      }
      AnnotationListInterface annoList = graphData.getGraph().NewAnnotationList();
      graphData.setAnnotationList(name, annoList);
      // The chart attribute is optional; when it is given, the list's id is set to the chart
      // graphData returns for that name.
      if (chart != null) {
        annoList.SetId(graphData.getChart(chart));
      }
    }
 
    public String getName() {
      return tag;
    }
  }

 /**
  * Turns an AnnotationData element and its child drawing elements into property bags on the
  * annotation list named by that element. Fields carry state between events: annoList comes from
  * the parent, bag holds the current child's bag so end can add label text, and the polygon fields
  * link a Polygons element to its Vertex children.
  */
 public class XmlAnnotationElement extends XmlBaseElement {
    private String tag = "AnnotationData";
    private AnnotationListInterface annoList;
    /**
     * The poly list created by the most recent Polygons element; Vertex elements after the first
     * add their bags to it.
     */
    private PolyListInterface polyList = null;
    private PolyBagAdapter polyBagAdapter;
    /**
     * True right after a Polygons element. The first Vertex then writes into the poly list itself;
     * each later Vertex gets a bag of its own.
     */
    private boolean polygonListFlag = false;
    /**
     * Line color of the current Polygons element. Later Vertex elements use it as their color.
     */
    private String LineColor = null;
    private  AnnotationBagInterface bag;

    public XmlAnnotationElement() {
      polyBagAdapter = new PolyBagAdapter();
    }


    public void start(String qName, Attributes atts) throws IOException {
      Data data = graphData;
      data.getGraph();
      if (qName.equals(tag)) {
        String name = atts.getValue("name");
        if (name == null) {
          throw new IOException();
        }
        // The list found by name serves every child element until the next AnnotationData element.
        annoList = data.getAnnotationList(name);
      } else {
        String type = qName;
        // These control elements need no attributes. Each gets a bag named after the element, and
        // the method returns before reading any attributes.
        if (qName.equals("Cntl2Text") ||
            qName.equals("Text2Cntl") ||
            qName.equals("Swap")  ||
            qName.equals("Push") ||
            qName.equals("Pop")) {
          bag = annoList.NewPropertyBag(type);
          return;
        }
        String angle = null;
        String color = atts.getValue("color");
        String group = atts.getValue("group");
        String html = atts.getValue("html");
        String lineStyle = atts.getValue("lineStyle");
        String midpoint = atts.getValue("category");
        String x = atts.getValue("x");
        String xsys = atts.getValue("xSys");
        String y = atts.getValue("y");
        String ysys = atts.getValue("ySys");
        String xC = atts.getValue("xC");
        String yC = atts.getValue("yC");
        String z = atts.getValue("z");
        String zsys = atts.getValue("zSys");
        String hsys = atts.getValue("hSys");
        String position = null;
        String rotatex = atts.getValue("rotate");
        String size = atts.getValue("lineSize");
        String style = atts.getValue("pattern");
        String cbox = atts.getValue("cBox");
        String cborder = atts.getValue("cBorder");
        String subgroup = atts.getValue("subgroup");
        String when = atts.getValue("when");
        String markerShape = null;
        String markerSize = null;
        // bag is cleared for every element so that the previous element's bag is never reused.
        // Only the Image (with a path), Polygons and Vertex branches set it before the
        // fallback below.
        bag = null;

        // Some element types read other attribute names into the shared variables. For example,
        // Bar takes its line property from barLineStyle, and Pie takes its size from radius.
        if (qName.equals("Bar")) {
          lineStyle = atts.getValue("barLineStyle");
        } else if (qName.equals("Draw")) {
        } else if (qName.equals("Draw2Text")) {
          // type is the bag type given to NewPropertyBag. A few elements map to a type string that
          // differs from the element name, as here and for PieCenter and Polygons.
          type = "draw2txt";
        } else if (qName.equals("Frame")) {
        } else if (qName.equals("Image")) {
          String imagePath = atts.getValue("imagePath");
          // An image bag is created here only when a path is given. Without one, the fallback
          // below creates the bag with no imagepath property.
          if (imagePath != null) {
            bag = annoList.NewPropertyBag(type);
            bag.AppendProperty("imagepath", imagePath);
          }
                        // Image reads its style from the style attribute, replacing the value read
                        // from pattern.
                        style = atts.getValue("style");
        } else if (qName.equals("Label")) {
          position = atts.getValue("position");
          angle = atts.getValue("baselineAngle");
          // A Label takes its angle from baselineAngle, its size from fontSize and its position
          // from position. Its text is added at end from the collected characters.
          size = atts.getValue("fontSize");
        } else if (qName.equals("Marker")) {
          markerShape = atts.getValue("markerShape");
          // markerShape is appended under the key markertype and markerSize under the key size.
          markerSize = atts.getValue("markerSize");
        } else if (qName.equals("Move")) {
        } else if (qName.equals("Pie")) {
          lineStyle = atts.getValue("pieLineStyle");
          angle = atts.getValue("startAngle");
          size = atts.getValue("radius");
        } else if (qName.equals("PieCenter")) {
          type = "piecntr";
          size = atts.getValue("radius");
        } else if (qName.equals("PieXY")) {
          angle = atts.getValue("startAngle");
          size = atts.getValue("radiusMultiplier");
        } else if (qName.equals("Point")) {
        } else if (qName.equals("Polygons")) {
          // Each Polygons element starts a new poly list and points the adapter at it. Its
          // properties, with fillColor as color, go straight onto that list through the adapter.
          type = "poly";
          polygonListFlag = true;
          polyList = annoList.NewPolyList();
          polyBagAdapter.setPolyList(polyList);
          color = atts.getValue("fillColor");
          LineColor = atts.getValue("lineColor");
          bag = polyBagAdapter;
        } else if (qName.equals("Vertex")) {
          // The first Vertex after Polygons clears the flag and still writes through the adapter,
          // using its own color attribute. Each later Vertex gets a new bag from the poly list,
          // and its color is replaced by the saved LineColor.
          if (polygonListFlag) {
            polygonListFlag = false;
            bag = polyBagAdapter;
          } else {
            bag = polyList.NewPropertyBag();
            color = LineColor;
          }
        } else {
          // Element names not listed are ignored: no bag is created and nothing is appended.
          return;
        }
        // Elements that did not get a bag above get a new one of their type from the annotation
        // list.
        if (bag == null) {
          bag = annoList.NewPropertyBag(type);
        }
        // A "." value stands for a missing value.
        if (angle != null) {
          // Numeric attributes are parsed with the Double or Short constructor, so a value that is
          // not a number throws NumberFormatException.
          bag.AppendProperty("angle", new Double(angle));
        }
        if (cborder != null) {
          bag.AppendProperty("cborder", cborder);
        }
        if (cbox != null) {
          bag.AppendProperty("cbox", cbox);
        }
        if (color != null) {
          bag.AppendProperty("color", color);
        }
        if (group != null) {
          // For string properties a dot becomes null. For example, group="." appends group with a
          // null value, while group="A" appends "A".
          bag.AppendProperty("group", ".".equals(group) ? null : group);
        }
        if (html != null) {
          bag.AppendProperty("html", html);
        }
        if (lineStyle != null) {
          // The line style is appended as a Short number, not as text.
          bag.AppendProperty("line", new Short(lineStyle));
        }
        if (markerShape != null) {
          bag.AppendProperty("markertype", markerShape);
        }
        if (markerSize != null) {
          bag.AppendProperty("size", new Double(markerSize));
        }
        if (midpoint != null) {
          bag.AppendProperty("midpoint", ".".equals(midpoint) ? null : midpoint);
        }
        if (position != null) {
          bag.AppendProperty("position", position);
        }
        if (rotatex != null) {
          bag.AppendProperty("rotate", new Double(rotatex));
        }
        if (size != null) {
          bag.AppendProperty("size", new Double(size));
        }
        if (style != null) {
          bag.AppendProperty("style", style);
        }
        if (subgroup != null) {
          bag.AppendProperty("subgroup", ".".equals(subgroup) ? null : subgroup);
        }
        if (when != null) {
          bag.AppendProperty("when", when);
        }
        if (xsys != null) {
          bag.AppendProperty("xsys", ".".equals(xsys) ? null : xsys);
        }
        if (ysys != null) {
          bag.AppendProperty("ysys", ".".equals(ysys) ? null : ysys);
        }
        if (zsys != null) {
          bag.AppendProperty("zsys", ".".equals(zsys) ? null : zsys);
        }
        if (hsys != null) {
          bag.AppendProperty("hsys", ".".equals(hsys) ? null : hsys);
        }
        if (x != null) {
          // For coordinates a dot becomes NaN instead of null. For example, x="." appends
          // Double.NaN, while x="2.5" appends 2.5.
          bag.AppendProperty("x", ".".equals(x) ? new Double(Double.NaN) : new Double(x));
        }
        if (xC != null) {
          bag.AppendProperty("xc", ".".equals(xC) ? null : xC);
        }
        if (y != null) {
          bag.AppendProperty("y", ".".equals(y) ? new Double(Double.NaN) : new Double(y));
        }
        if (yC != null) {
          bag.AppendProperty("yc", ".".equals(yC) ? null : yC);
        }
        if (z != null) {
          bag.AppendProperty("z", ".".equals(z) ? new Double(Double.NaN) : new Double(z));
        }
      }
    }

    /**
     * Only Label elements take text. The collected characters go into the bag that start created
     * for that Label, and an empty buffer adds nothing.
     */
    public void end(String qName, CharArrayWriter buf) throws IOException {
      if ((buf.size() > 0) && qName.equals("Label")) {
        bag.AppendProperty("text", buf.toString());
      }
    }

    public String getName() {
      return tag;
    }


    // Adapts a PolyListInterface to AnnotationBagInterface.
    class PolyBagAdapter implements AnnotationBagInterface {

      /**
       * The target list. AppendProperty drops the property while this is null.
       */
      PolyListInterface polyList;

      public void setPolyList(PolyListInterface list) {
        this.polyList = list;
      }

      public void AppendProperty(String strProperty, Object objValue) {
        if (polyList != null) {
          polyList.AppendProperty(strProperty, objValue);
        }
      }
    }
  }

  /**
   * Sets up a wall by name. A Background child passes the wall's background fill to the shared
   * fill handler, so the Wall element must come before Background.
   */
  public class XmlWallElement extends XmlBaseElement {
     private String tag ="Wall";

     ISASWall Wall;
     public void start(String qName, Attributes atts) throws IOException {
      if (qName.equals(tag)) {
        String name = atts.getValue("name");
        if (name == null) {
          throw new IOException();
        }
        // The wall found by name is kept for the Background children that follow.
        Wall = graphData.getGraph().GetWall(name);
        String wallVisible = atts.getValue("wallVisible");
        if (wallVisible != null) {
          // Boolean attributes are true only for the exact string true; any other value, including
          // TRUE, sets false.
          Wall.SetVisible(wallVisible.equals("true"));
        }
      } else if (qName.equals("Background")) {
        fillElem.start(Wall.GetBackground(), qName, atts);
      }
    }

    public String getName() {
      return tag;
    }
  }

  /**
   * Applies text attributes to whichever ISASText the three-argument start passed last. At end it
   * writes the collected characters as that object's value.
   */
  public class XmlTextElement extends XmlBaseElement {
    private String tag ="Text";
    /**
     * The current target. Every container handler shares it, so an end call writes into the object
     * set by the most recent start from any caller.
     */
    ISASText Text;
    private ISASFont Font;

    public void start(ISASText text, String qName, Attributes atts) throws IOException {
      Text = text;
      // Reads the attributes after binding, so the two-argument form alone reuses the previous
      // target.
      start(qName, atts);
    }

    public void start(String qName, Attributes atts) throws IOException {
      String baselineAngle = atts.getValue("textBaselineAngle");
      String characterAngle = atts.getValue("textCharacterAngle");
      String fontFamily = atts.getValue("fontFamily");
      String fontSize = atts.getValue("fontSize");
      String textForeColor = atts.getValue("textColor");
      String justify = atts.getValue("textAlign");
      String vjustify = atts.getValue("verticalAlignment");
      String textVisible = atts.getValue("textVisible");

      if (baselineAngle != null) {
        Text.SetBaselineAngle(new Double(baselineAngle));
      }
      if (characterAngle != null) {
        Text.SetCharacterAngle(new Double(characterAngle));
      }
      if (textForeColor != null) {
        Text.SetForeColor(textForeColor);
      }
      if (justify != null) {
        Text.SetJustify(justify);
      }
      if (textVisible != null) {
        Text.SetVisible(textVisible.equals("true"));
      }
      if (fontFamily != null) {
        // The font is fetched from the text each time it is needed. Family and size change that
        // font object in place.
        Font = Text.GetFont();
        Font.SetName(fontFamily);
      }
      if (fontSize != null) {
        Font = Text.GetFont();
        ISASUnit Unit = Font.GetSize();
        Unit.SetUnitType(XmlUnit.GetUnitType(fontSize));
        Unit.SetValue(XmlUnit.GetValue(fontSize));
      }
      // textAlign and verticalAlignment both go to SetJustify. verticalAlignment is applied
      // second, so it is the final call when both are present.
      if (vjustify != null) {
        Text.SetJustify(vjustify);
      }
    }

    /**
     * Writes the buffer as the text value; an empty buffer would give an empty string. The callers
     * in this class call this only when buf.size() is above zero.
     */
    public void end(String qName, CharArrayWriter buf) throws IOException {
      Text.SetValue(buf.toString());
    }

    public String getName() {
      return tag;
    }
  }

  /**
   * Applies color, style, thickness and visibility to the ISASLine bound by the three-argument
   * start. Each container handler binds its own line just before the call.
   */
  public class XmlLineElement extends XmlBaseElement {
     private String tag = "Line";
     private ISASLine Line;
     public void start(ISASLine line, String qName, Attributes atts) throws IOException {
      Line = line;
      start(qName, atts);
    }

 
    public void start(String qName, Attributes atts) throws IOException {
      String lineColor = atts.getValue("lineColor");
      String lineStyle = atts.getValue("lineStyle");
      String lineThickness = atts.getValue("lineThickness");
      String lineVisible = atts.getValue("lineVisible");

      if (lineColor != null) {
        Line.SetColor(lineColor);
      }
      if (lineStyle != null) {
        Line.SetStyle(lineStyle);
      }
      if (lineThickness != null) {
        // The thickness string is split by XmlUnit and written into the line's existing unit
        // object.
        ISASUnit Unit = Line.GetThickness();
        Unit.SetUnitType(XmlUnit.GetUnitType(lineThickness));
        Unit.SetValue(XmlUnit.GetValue(lineThickness));
      }
      if (lineVisible != null) {
        Line.SetVisible(lineVisible.equals("true"));
      }
    }
  }

  /**
   * Applies fill attributes to the ISASFill bound by the three-argument start.
   */
  public class XmlFillElement extends XmlBaseElement {
     private String tag = "Fill";
     ISASFill Fill;
     public void start(ISASFill fill, String qName, Attributes atts) throws IOException {
      Fill = fill;
      start(qName, atts);
    }


    public void start(String qName, Attributes atts) throws IOException {
       // A null target fill makes the call do nothing, so callers can pass a missing background
       // without checking first.
       if (Fill == null) {
          return;
       }
      String fillFile = atts.getValue("fillFile");
      String fillColor = atts.getValue("fillColor");
      String fillGradientEndColor = atts.getValue("fillGradientEndColor");
      String fillGradientStartColor = atts.getValue("fillGradientStartColor");
      String fillPattern = atts.getValue("fillPattern");
      String fillVisible = atts.getValue("fillVisible");
      String type= atts.getValue("fillType");
     
      if (fillFile != null) {
        Fill.SetFile(fillFile);
      }
      if (fillColor != null) {
        // A single fillColor sets both the back color and the fore color.
        Fill.SetBackColor(fillColor);
        Fill.SetForeColor(fillColor);
      }
      if (fillGradientEndColor != null) {
        Fill.SetGradientEndColor(fillGradientEndColor);
      }
      if (fillGradientStartColor != null) {
        Fill.SetGradientStartColor(fillGradientStartColor);
      }
      if (fillPattern != null) {
        Fill.SetPattern(fillPattern);
      }
      if (fillVisible != null) {
        Fill.SetVisible(fillVisible.equals("true"));
      }
      if (type != null) {
        Fill.SetType(type);
      }
    }

    public String getName() {
      return tag;
    }
  }

  /**
   * Sets up the legend of the chart named by a Legend element. Its Background, Label, Labels and
   * Title children go to the shared fill and text handlers.
   */
  public class XmlLegendElement extends XmlBaseElement {
     
      private String tag = "Legend";
      ISASLegend Legend;
      /**
       * Records whether the last text child bound a text target. End writes text only when one
       * did.
       */
      private boolean textStarted;
    public void start(String qName, Attributes atts) throws IOException {
      if (qName.equals(tag)) {
        String chart = atts.getValue("chart");
        if (chart == null) {
          throw new IOException();
        }
        // When the chart has no legend, Legend stays null. Every child element is then ignored and
        // end writes nothing until the next Legend element.
        Legend = graphData.getChart(chart).GetLegend();
        if (Legend == null) {
          return;
        }

        String across = atts.getValue("across");
        String border = atts.getValue("border");
        String borderColor = atts.getValue("borderColor");
        String borderShadowColor = atts.getValue("borderShadowColor");
        String down = atts.getValue("down");
        String outside = atts.getValue("outside");
        String position = atts.getValue("position");
        String titlePosition = atts.getValue("titlePosition");
        String visible = atts.getValue("isVisible");

        if (across != null) {
          // across and down are parsed as short; for example, across="3" gives 3, and a value that
          // is not a number throws NumberFormatException.
          Legend.SetAcross((new Short(across)).shortValue());
        }
        if (border != null) {
          Legend.SetBorder(border);
        }
        if (borderColor != null) {
          Legend.SetBorderColor(borderColor);
        }
        if (borderShadowColor != null) {
          Legend.SetBorderShadowColor(borderShadowColor);
        }
        if (down != null) {
          Legend.SetDown((new Short(down)).shortValue());
        }
        if (outside != null) {
          Legend.SetOutside(outside.equals("true"));
        }
        if (position != null) {
          Legend.SetPosition(position);
        }
        if (titlePosition != null) {
          Legend.SetTitlePosition(titlePosition);
        }
        if (visible != null) {
          Legend.SetVisible(visible.equals("true"));
        }
      } else if (Legend == null) {
        return;
      } else if (qName.equals("Background")) {
        fillElem.start(Legend.GetBackground(),
                       qName, atts);
      } else if (qName.equals("Label")) {
        String index = atts.getValue("index");
        // A Label without an index sets textStarted false, so its collected text is dropped at end
        // and does not go to the previous target.
        textStarted = (index != null);
        if (index != null) {
          // The index is parsed as short and picks the legend entry label; for example, index="0"
          // styles the first entry's label.
          textElem.start(Legend.GetLegendEntryLabel((new Short(index)).shortValue()),
                         qName, atts);
        }
      } else if (qName.equals("Labels")) {
        textStarted = true;
        textElem.start(Legend.GetLabels(), qName, atts);
      } else if (qName.equals("Title")) {
        textStarted = true;
        textElem.start(Legend.GetTitle(), qName, atts);
      }
    }

    public void end(String qName, CharArrayWriter buf) throws IOException {
      if ((buf.size() > 0) && (Legend != null) && textStarted &&
          (qName.equals("Label") || qName.equals("Labels") ||
           qName.equals("Title"))) {
        textElem.end(qName, buf);
      }
    }

    public String getName() {
      return tag;
    }
  }

  /**
   * Creates reference lines on an axis. The axis role type decides whether dataValue is parsed as
   * a number or passed on as a string.
   */
  public class XmlAxisReferenceElement extends XmlBaseElement {
    private String tag = "AxisReference";
    private ISASAxis Axis;
    private String roleType;
    private ISASReferenceLine AxisReference;
    /**
     * Numbers the reference lines of the current axis from zero, in the order they appear.
     */
    private int refCount;

    public void start(ISASAxis axis, String type, String qName, Attributes atts)
                      throws IOException {
      Axis = axis;
      // Binding a new axis resets the counter, so the first reference line on each axis gets index
      // 0.
      refCount = 0;
      roleType = type;
      start(qName, atts);
    }


    public void start(String qName, Attributes atts) throws IOException {
      if (qName.equals(tag)) {
        // With no bound axis, the reference element is skipped.
        if (Axis == null) {
          return;
        }
        String dataValue = atts.getValue("dataValue");
        if (dataValue == null) {
          throw new IOException();
        }
        String labelFit = atts.getValue("labelFit");
        String labelOffset = atts.getValue("labelOffset");
        String position = atts.getValue("position");

        // Only the role type Numeric parses dataValue as Double; for example, dataValue="10" gives
        // 10.0. Any other role type keeps the string.
        if (roleType.equals("Numeric")) {
          AxisReference = Axis.NewReferenceLine(refCount, new Double(dataValue));
        } else {
          AxisReference = Axis.NewReferenceLine(refCount, dataValue);
        }
        if (position != null) {
          AxisReference.SetPosition(position);
        }
        refCount++;
      } else if (qName.equals("Line")) {
        // A Line child styles the reference line created most recently.
        lineElem.start(AxisReference.GetLine(), qName, atts);
      }
    }

    public String getName() {
      return tag;
    }
  }

  /**
   * Sets up the axis named by role and sends child elements to the reference, line and text
   * handlers. AxisReference is true while inside an AxisReference element. AxisElement becomes
   * true once the reference handler is bound to this axis and stays true until the Axis element
   * ends.
   */
  public class XmlAxisElement extends XmlBaseElement {
    private String tag = "Axis";
    private String Role;
    ISASAxis Axis;
    private XmlAxisReferenceElement refElem;
    private boolean AxisReference = false;
    private boolean AxisElement = false;

    public XmlAxisElement() {
      refElem = new XmlAxisReferenceElement();
    }


    public void start(String qName, Attributes atts) throws IOException {
      if (qName.equals(tag)) {
        Role = atts.getValue("role");
        if (Role == null) {
          throw new IOException();
        }
        String position = atts.getValue("position");
        // Role is kept after start because the first AxisReference child needs it to look up the
        // role type.
        Axis = graphData.getGraph().GetAxis(Role);

        String axisScale = atts.getValue("axisScale");
        String baseLineValue = atts.getValue("baseLineValue");
        String bracketGroupValues = atts.getValue("bracketGroupValues");
        String gridPosition = atts.getValue("gridPosition");
        String logBase = atts.getValue("logarithmicBase");
        String powerVisible = atts.getValue("logarithmicPowerVisible");
        String majorTickCount = atts.getValue("majorTickCount");
        String maximum = atts.getValue("maximum");
        String minimum = atts.getValue("minimum");
        String minorTickCount = atts.getValue("minorTickCount");
        String reverseAxis = atts.getValue("reverseAxis");
        String scrollVisible= atts.getValue("scrollBarVisible");
        String startOffset = atts.getValue("startOffset");
        String endOffset = atts.getValue("endOffset");
        String groupSpacing = atts.getValue("groupSpacing");
        String ticksBeginAtZero = atts.getValue("ticksBeginAtZero");
        String visible = atts.getValue("isVisible");

        if (axisScale != null) {
          Axis.SetAxisScale(axisScale);
        }
        // bracketGroupValues is applied only when baseLineValue is also present.
        if ((baseLineValue != null) && (bracketGroupValues != null)) {
          Axis.SetBracketGroupValues(bracketGroupValues.equals("true"));
        }
        if (gridPosition != null) {
          Axis.SetGridPosition(gridPosition);
        }
        if (logBase != null) {
          Axis.SetLogarithmicBase(new Double(logBase));
        }
        if (powerVisible != null) {
          Axis.SetLogarithmicPowerVisible(powerVisible.equals("true"));
        }
        if (minimum != null) {
          Axis.SetMinimum(new Double(minimum));
        }
        if (maximum != null) {
          Axis.SetMaximum(new Double(maximum));
        }
        if (majorTickCount != null) {
          Axis.SetMajorTickCount(new Integer(majorTickCount));
        }
        if (minorTickCount != null) {
          Axis.SetMinorTickCount(new Integer(minorTickCount));
        }
        if (reverseAxis != null) {
          Axis.SetReverseAxis(reverseAxis.equals("true"));
        }
        if (scrollVisible != null) {
          // scrollBarVisible and isVisible both call SetVisible. isVisible is applied later, so it
          // decides when both are present.
          Axis.SetVisible(scrollVisible.equals("true"));
        }
        if (ticksBeginAtZero != null) {
          Axis.SetTicksBeginAtZero(ticksBeginAtZero.equals("true"));
        }
        if (startOffset != null) {
          // Offsets and group spacing are split by XmlUnit and written into the axis's existing
          // unit objects.
          ISASUnit startOffsetUnit = Axis.GetStartOffset();
          startOffsetUnit.SetUnitType(XmlUnit.GetUnitType(startOffset));
          startOffsetUnit.SetValue(XmlUnit.GetValue(startOffset));
        }
        if (endOffset != null) {
          ISASUnit endOffsetUnit = Axis.GetEndOffset();
          endOffsetUnit.SetUnitType(XmlUnit.GetUnitType(endOffset));
          endOffsetUnit.SetValue(XmlUnit.GetValue(endOffset));
        }
        if (groupSpacing != null) {
          ISASUnit groupSpaceUnit = Axis.GetGroupSpacing();
          groupSpaceUnit.SetUnitType(XmlUnit.GetUnitType(groupSpacing));
          groupSpaceUnit.SetValue(XmlUnit.GetValue(groupSpacing));
        }
        if (visible != null) {
          Axis.SetVisible(visible.equals("true"));
        }
      } else if (qName.equals("AxisReference") || AxisReference) {
        // Everything inside an AxisReference element goes to the reference handler.
        if (!AxisElement) {
          // The first reference inside an axis binds the reference handler to this axis and its
          // role type, which resets its counter. Later references reuse that binding, so their
          // indexes keep counting up, for example 0, 1, 2.
          AxisElement = true;
          refElem.start(Axis,
                        graphData.getAxisRole(Role), qName, atts);
        } else {
          refElem.start(qName, atts);
        }
        // The flag stays set until the AxisReference end tag, so a nested Line styles the
        // reference line and not the axis line.
        AxisReference = true;
      } else if (qName.equals("Grid")) {
        lineElem.start(Axis.GetGrid(), qName, atts);
      } else if (qName.equals("GroupLabel")) {
         textElem.start(Axis.GetGroupLabel(), qName, atts);
      } else if (qName.equals("GroupAxisValues")) {
        textElem.start(Axis.GetGroupValues(), qName, atts);
      } else if (qName.equals("Label")) {
        textElem.start(Axis.GetLabel(), qName, atts);
      } else if (qName.equals("Line")) {
        lineElem.start(Axis.GetLine(), qName, atts);
      } else if (qName.equals("MajorTick")) {
        lineElem.start(Axis.GetMajorTick(), qName, atts);
      } else if (qName.equals("MinorTick")) {
        lineElem.start(Axis.GetMinorTick(), qName, atts);
      } else if (qName.equals("Value")) {
        String xmlIndex = atts.getValue("index");
        if (xmlIndex != null) {
        }
      } else if (qName.equals("AxisValues")) {
        textElem.start(Axis.GetValues(), qName, atts);
      }
    }

    public void end(String qName, CharArrayWriter buf) throws IOException {
      // Clearing the flags on their end tags lets later Line children go to the axis line again,
      // and lets the next Axis bind the reference handler afresh.
      if (AxisReference && qName.equals("AxisReference")) {
        AxisReference = false;
      }
      if (AxisElement && qName.equals(tag)) {
        AxisElement = false;
      }
      // Value and GroupValue elements set no text target, so their content is not written.
      if ((buf.size() > 0) && (qName.equals("GroupLabel") ||
                               qName.equals("GroupAxisValues") ||
                               qName.equals("Label") || qName.equals("AxisValues"))) {
        // The text goes to whichever target the latest text child bound through the shared text
        // handler.
        textElem.end(qName, buf);
      }
    }

    public String getName() {
      return tag;
    }
  }

  /**
   * Any ChartArea element turns the chart border on. Its ChartBorderLine child styles the border
   * line through the shared line handler.
   */
  public class XmlChartAreaElement extends XmlBaseElement {
    private String tag ="ChartArea";

    public void start(String qName, Attributes atts) throws IOException {
       ISASGraph Graph = graphData.getGraph();
      if (qName.equals(tag)) {
        String orientation = atts.getValue("orientation");
        if (orientation != null) {
          Graph.SetOrientation(orientation);
        }
        // The border is turned on without reading any attribute.
        Graph.SetChartBorder(true);
      } else if (qName.equals("ChartBorderLine")) {
        lineElem.start(Graph.GetChartBorderLine(), qName, atts);
      }
    }

    public String getName() {
      return tag;
    }
  }

 /**
  * Sets graph-wide options from the Graph element and ignores every other element name.
  */
 public class XmlGraphElement extends XmlBaseElement {
    private String tag = "Graph";
    ISASGraph Graph;
    public void start(String qName, Attributes atts) throws IOException {
      if (!qName.equals(tag)) {
        return;
      }
        String name = atts.getValue("name");
        if (name == null) {
          // A missing name is rejected, because it becomes the graph's external name.
          throw new IOException();
        }
        Graph = graphData.getGraph();
        Graph.SetExternalName(name);

        String view2D = atts.getValue("view2D");
        String showChartTips = atts.getValue("showChartTips");
        String drillDownEnabled = atts.getValue("drillDownEnabled");
        String drillDownMode = atts.getValue("drillDownMode");
        String g3dRotate = atts.getValue("g3dRotate");
        String g3dTilt = atts.getValue("g3dTilt");
        String rotationX = atts.getValue("rotationX");
        String rotationY = atts.getValue("rotationY");
        String rotationZ = atts.getValue("rotationZ");
       
        if (view2D != null) {
          Graph.Set2DView(view2D.equals("true"));
          // In 2D view the back wall's background fore color is set to a fixed value, replacing
          // any color set earlier.
          if (view2D.equals("true")) {
            Graph.GetWall("Back").GetBackground().
                SetForeColor("CXFFFFFF");
          }
        }
        if (showChartTips != null) {
          Graph.SetChartTips(showChartTips.equals("true"));
        }
        if (drillDownEnabled != null) {
          Graph.SetDrilldownEnabled(drillDownEnabled.equals("true"));
        }
        if (drillDownMode != null) {
          Graph.SetDrilldownMode(drillDownMode);
        }
       
        if (g3dRotate != null) {
          // The 3D angles and rotations are parsed as Double; a value that is not a number throws
          // NumberFormatException.
          Graph.SetG3DRotate(new Double(g3dRotate));
        }
       
        if (g3dTilt != null) {
          Graph.SetG3DTilt(new Double(g3dTilt));
        }
        if (rotationX != null) {
          Graph.SetRotationX(new Double(rotationX));
        }
        if (rotationY != null) {
          Graph.SetRotationY(new Double(rotationY));
        }
        if (rotationZ != null) {
          Graph.SetRotationZ(new Double(rotationZ));
        }
      
    }

    public String getName() {
      return tag;
    }
  }


}
