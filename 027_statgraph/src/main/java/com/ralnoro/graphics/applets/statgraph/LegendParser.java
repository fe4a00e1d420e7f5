/*
 * Reads one legend element from a parsed graph-definition DOM and copies its attributes and child
 * elements onto a legend component that already exists. load first runs the shared
 * GraphComponentParser.load, then branches on the tag name. DiscreteLegend, MergedLegend and
 * AutoLegend are cast to Legend and get type, sorting, item sizing, fonts and default data
 * attributes; any other tag is cast to LegendComponent and gets title, value formatting and tick
 * styling. In both branches, style defaults are applied first, so that ValueAttrs and TitleAttrs
 * child elements parsed afterwards can override them. In the Legend branch, addLegendSpacer runs
 * before parseBorderOpts and may add an OuterPadAttrs child to the DOM element itself.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.TickMarkStyle;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.Font;

import javax.swing.JComponent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads SG Procedure Elements for Legend Components.
 */
public final class LegendParser extends GraphComponentParser {

   /**
    * Resource prefix used to look up the warning text that is printed for an unrecognized type
    * attribute.
    */
   public static final String RB_KEY = "LegendParser.";

   /**
    * Returns the base parser's result, except that an unrecognized type value prints a warning and
    * returns false at once, leaving the rest of the element unapplied. comp must be a Legend for
    * the three discrete tags and a LegendComponent otherwise, or the cast fails.
    */
   public static boolean load(StatGraph graph, Element elem, JComponent comp, JComponent parent) {
      boolean ok = GraphComponentParser.load(graph, elem, comp, parent);
      // Tag names are compared case-insensitively; any tag other than the three discrete legend
      // names takes this LegendComponent branch.
      if (!elem.getTagName().equalsIgnoreCase("DiscreteLegend") &&
              !elem.getTagName().equalsIgnoreCase("MergedLegend") &&
              !elem.getTagName().equalsIgnoreCase("AutoLegend")) {
         LegendComponent legend = (LegendComponent) comp;
         legend.setAntiAliased(graph.axisAntialiased);
         // GraphNames lists the graphs this legend depends on, and they are registered with the
         // graph so the legend can be linked to them.
         Element gnElem = StatGraph.getOptionAttrsElement(elem, "GraphNames");
         if (gnElem != null) {
            String[] names = StatGraph.parseStringValueList(gnElem, "Value");
            graph.addGraphReference(legend, names);
         }
         // With title_type KEYWORD, only the value AUTO has an effect, and it switches on the
         // automatic title; any other keyword is ignored rather than shown as text. For example,
         // title="Count" with no title_type is set as the literal title.
         String s = elem.getAttribute("title");
         if (s.length() > 0) {
            String type = elem.getAttribute("title_type");
            if (type.length() > 0) {
               if (type.equalsIgnoreCase("KEYWORD")) {
                  if (s.equalsIgnoreCase("AUTO")) {
                     legend.getLegend().setAutoTitle(true);
                  }
               } else {
                  legend.setTitle(s);
               }
            } else {
               legend.setTitle(s);
            }
         }
         StatGraph.parseBorderOpts(graph, comp, elem, null);

         // Defaults come from the ValueText and LabelText style elements, possibly redirected by
         // the valueAttrs or titleAttrs attribute; the child-element loop below then overrides
         // individual settings.
         GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("valueAttrs"), legend.getValueStyle(), "ValueText");
         GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("titleAttrs"), legend.getTitleStyle(), "LabelText");
         // Legend tick marks take their color and width from the AxisLines style, so they are
         // drawn like axis lines.
         LineAttrs ls = new LineAttrs();
         GraphStyle.setDefaultLineStyle(graph, null, ls, "AxisLines");
         TickMarkStyle tms = legend.getTickStyle();
         tms.setColor(ls.getColor());
         tms.setLineWidth(ls.getWidth());
         NodeList children = elem.getChildNodes();
         for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element) {
               Element e = (Element) children.item(i);
               if (e.getTagName().equalsIgnoreCase("ValueAttrs")) {
                  StatGraph.parseTextAttrs(graph, e, legend.getValueStyle());
               } else if (e.getTagName().equalsIgnoreCase("TitleAttrs")) {
                  StatGraph.parseTextAttrs(graph, e, legend.getTitleStyle());
               }
            }
         }

         // An empty attribute keeps the component default; non-numeric text makes Integer.parseInt
         // throw NumberFormatException, which is not caught here.
         s = elem.getAttribute("valueCount");
         if (!s.equals("")) {
            legend.setLabelCount(Integer.parseInt(s));
         }
         s = elem.getAttribute("valueCountHint");
         if (!s.equals("")) {
            legend.setLabelCountHint(Integer.parseInt(s));
         }

         s = elem.getAttribute("valueFormat");
         if (s.length() > 0) {
            legend.setValueFormat(SASFormat.getInstance(s));
         }

         // ON maps to 1, AUTO maps to 2, and any other non-empty value maps to 0; an absent
         // attribute leaves the setting unchanged.
         s = elem.getAttribute("displayMissing");
         if (s.length() > 0) {
            if ("ON".equalsIgnoreCase(s)) {
               legend.setDisplayMissing(1);
            } else if ("AUTO".equalsIgnoreCase(s)) {
               legend.setDisplayMissing(2);
            } else {
               legend.setDisplayMissing(0);
            }
         }

         // Only "true", ignoring case, enables the setting; nothing here turns it off.
         s = elem.getAttribute("extractScale");
         if (s.length() > 0 && s.equalsIgnoreCase("true")) {
            legend.setExactScale(true);
         }

         s = elem.getAttribute("extractScaleType");
         if (s.equalsIgnoreCase("scientific")) {
            legend.setScientificScale(true);
         }

         s = elem.getAttribute("integer");

         // Always set: an absent value or anything other than "true" gives false.
         legend.setInteger(s.equalsIgnoreCase("true"));
         // The legend border line color is taken from the AxisLines style.
         LineAttrs la = new LineAttrs();
         GraphStyle style = graph.style;
         GraphStyle.setDefaultLineStyle(graph, "", la, "AxisLines");
         legend.getLegend().setBorderLineColor(la.getColor());
      } else {
         // Discrete legend branch; merged and auto are kept for the name merging and the final
         // flags.
         boolean merged = elem.getTagName().equalsIgnoreCase("MergedLegend");
         boolean auto = elem.getTagName().equalsIgnoreCase("AutoLegend");
         Legend legend = (Legend) comp;
         legend.setQCGlobalLegend(graph.isQCGlobalLegend());

         // Type codes start at 0 (ALL). If the attribute is absent, 0 is used for the attribute
         // switch below but setType is not called. For example, "LineColor" becomes 4 and "TEXT"
         // becomes 16. Codes 2 and 6 are never assigned here, but the switch below accepts them.
         int type = 0;
         String s = elem.getAttribute("type");
         if (s.length() > 0) {
            if (s.equalsIgnoreCase("MarkerSymbol")) {
               type = 1;
            } else if (s.equalsIgnoreCase("MarkerColor")) {
               type = 3;
            } else if (s.equalsIgnoreCase("LineColor")) {
               type = 4;
            } else if (s.equalsIgnoreCase("LinePattern")) {
               type = 5;
            } else if (s.equalsIgnoreCase("FillColor")) {
               type = 7;
            } else if (s.equalsIgnoreCase("FillPattern")) {
               type = 8;
            } else if (s.equalsIgnoreCase("MARKER")) {
               type = 9;
            } else if (s.equalsIgnoreCase("LINE")) {
               type = 10;
            } else if (s.equalsIgnoreCase("FILL")) {
               type = 11;
            } else if (s.equalsIgnoreCase("TEXT")) {
               type = 16;
            } else if (s.equalsIgnoreCase("ALL")) {
               type = 0;
            } else {
               Message msg = new Message(RB.getStringResource(RB_KEY, "type.fmt.txt"));
               StatGraph.printWarning(msg.toString(s));
               return false;
            }
            legend.setType(type);
         }
         // sortBy is only read for TEXT legends, and only the value TEXT enables sorting by symbol
         // text.
         if (type == 16) {
            legend.setSortBySymbolText(elem.getAttribute("sortBy").equalsIgnoreCase("TEXT"));
         }

         // The LegendFill background is applied unless an explicit backgroundColor is given, or
         // the legend sits INSIDE and its Swing parent, not its DOM parent, is a
         // BaseOverlayContainer.
         if (!(elem.hasAttribute("backgroundColor") || ((elem.getAttribute("location").equalsIgnoreCase("INSIDE")) &&
                 legend.getParent() instanceof BaseOverlayContainer))) {
            FillAttrs fillStyle = new FillAttrs();
            GraphStyle.setDefaultFillStyle(graph, "", fillStyle, "LegendFill");
            legend.setBackground(fillStyle.getColor());
         }

         // Get graph names for overlay order
         Element gnElem = StatGraph.getOptionAttrsElement(elem, "GraphNames");
         if (gnElem != null) {
            String[] gNames = StatGraph.parseStringValueList(gnElem, "Value");
            String[] names = gNames;

            // For merged legends, AdditionalNames are appended after GraphNames. For example,
            // gNames {a,b} and aNames {c} give {a,b,c}, where index 2 reads aNames[2-2].
            if (merged) {
               Element anElem = StatGraph.getOptionAttrsElement(elem, "AdditionalNames");
               if (anElem != null) {
                  String[] aNames = StatGraph.parseStringValueList(anElem, "Value");
                  if (aNames != null && aNames.length > 0) {
                     names = new String[gNames.length + aNames.length];
                     for (int i = 0; i < names.length; i++) {
                        names[i] = (i < gNames.length) ? gNames[i] : aNames[i - gNames.length];
                     }
                  }
               }
            }

            // The same combined array drives both the legend's graph list and the graph's
            // reference registration.
            legend.setGraphNames(names);
            graph.addGraphReference(legend, names);
         }

         // exclude list
         Element elElem = StatGraph.getOptionAttrsElement(elem, "ExcludeList");
         if (elElem != null) {
            String[] values = StatGraph.parseStringValueList(elElem, "Value", true);
            legend.setExcludedValues(values);
         }

         // AUTO maps to 0, ASCENDINGFORMATTED to 1, DESCENDINGFORMATTED to 2 and REVERSEAUTO to 3;
         // unrecognized values are ignored silently and leave the current order.
         s = elem.getAttribute("sortOrder");
         if (s.length() > 0) {
            if (s.equalsIgnoreCase("AUTO")) {
               legend.setSortOrder(0);
            } else if (s.equalsIgnoreCase("REVERSEAUTO")) {
               legend.setSortOrder(3);
            } else if (s.equalsIgnoreCase("ASCENDINGFORMATTED")) {
               legend.setSortOrder(1);
            } else if (s.equalsIgnoreCase("DESCENDINGFORMATTED")) {
               legend.setSortOrder(2);
            }
         }

         s = elem.getAttribute("title");
         if (s.length() > 0) {
            legend.setTitle(s);
         }
         // Always set, so the title border is off unless the attribute is "true".
         s = elem.getAttribute("titleBorder");
         legend.setTitleBorder(s.equalsIgnoreCase("true"));

         // left gives alignment 0.0 and right gives 1.0; any other value, such as center, keeps
         // the current alignment.
         s = elem.getAttribute("titleHAlign");
         if (s.length() > 0) {
            if (s.equalsIgnoreCase("left")) {
               legend.setTitleAligment(0.0f);
            } else if (s.equalsIgnoreCase("right")) {
               legend.setTitleAligment(1.0f);
            }
         }

         s = elem.getAttribute("displayClipped");
         legend.setClippingAllowed(s.equalsIgnoreCase("true"));

         // Filled items are outlined unless fillItemOutline is AUTO, so an absent attribute also
         // turns outlining on.
         legend.setOutlineFilledChicklet(!elem.getAttribute("fillItemOutline").equalsIgnoreCase("AUTO"));
         legend.setScaleSymbolWithFont(elem.getAttribute("autoItemSize").equalsIgnoreCase("TRUE"));
         // Inside ItemSize, lineLength is truncated to an int, so "12.7" becomes 12; non-numeric
         // values are skipped without an error.
         Element sizeElem = StatGraph.getOptionAttrsElement(elem, "ItemSize");
         if (sizeElem != null) {
            s = sizeElem.getAttribute("lineLength");
            if (s.length() > 0 && StatGraph.isNumber(s)) {
               legend.setItemLineLength((int) Double.parseDouble(s));
            }
            // Fill height, height scale and aspect ratio are only read when item size does not
            // follow the font.
            if (!legend.isScaleSymbolWithFont()) {
               s = sizeElem.getAttribute("fillHeight");
               if (s.length() > 0) {
                  // size stays NaN when fillHeight is AUTO or a style reference cannot be
                  // resolved; NaN later means that no height is set and no error is printed.
                  double size = Double.NaN;
                  // A value containing a colon is treated as a style reference: element and
                  // attribute names are parsed from it, the element is remapped, and the resulting
                  // style value is converted to a marker size.
                  if (s.indexOf(":") >= 0) {
                     String en = GraphStyle.parseStyleElementName(s);
                     String an = GraphStyle.parseStyleAttributeName(s);
                     en = graph.style.getGraphStyle().remapDataElement(en, an);
                     if (en != null && an != null) {
                        size = graph.unit2MarkerSize(graph.style.getStyleAttribute(en, an));
                     }
                  } else if (!s.equalsIgnoreCase("AUTO")) {
                     // For BIG, the height is the value-text font size times
                     // DEFAULT_CHICKLET_FONT_MULTIPLIER. The font size is looked up first in a
                     // ValueAttrs option element, then in the ValueText style's fontSize.
                     if (s.equalsIgnoreCase("BIG")) {
                        // check if valueAttrs exist

                        // look first in OptionElement sub-element
                        String fs = null;
                        Element valueAttrsElem = StatGraph.getOptionAttrsElement(elem, "ValueAttrs");
                        if (valueAttrsElem != null) {
                           if (valueAttrsElem.hasAttribute("size")) {
                              fs = valueAttrsElem.getAttribute("size");
                           }
                        }
                        // just did not find optional option sub-element, check for "valueAttrs" attribute
                        // of LEGEND statement that references style tag attributes

                        if (fs == null && elem.hasAttribute("valueAttrs")) {
                           fs = graph.style.getStyleAttribute("ValueText", "fontSize");
                        }

                        // then pick up the "normal" default attribute
                        if (fs == null) {
                           fs = graph.style.getStyleAttribute("ValueText", "fontSize");
                        }

                        if (fs != null) {
                           // A bare number such as "9" becomes "9pt" before conversion to a marker
                           // size.
                           if (!fs.endsWith("pt")) {
                              // values should be in points, add the unit
                              fs = fs + "pt";
                           }
                        }

                        if (fs != null) {
                           size = graph.unit2MarkerSize(fs);
                           size = size * Legend.DEFAULT_CHICKLET_FONT_MULTIPLIER;
                        }
                     } else {
                        size = graph.unit2MarkerSize(s);
                     }
                  }
                  // A positive size is applied. Zero or a negative size is reported as a
                  // FILLHEIGHT option error. NaN fails size == size and is skipped quietly.
                  if (size > 0.0) {
                     legend.setCustomChickletHeight(size);
                  } else if (size == size) {
                     StatGraph.printOptionError("FILLHEIGHT", s);
                  }
               }
               s = sizeElem.getAttribute("heightScale");
               if (s.length() > 0 && StatGraph.isNumber(s)) {
                  legend.setCustomHeightScale(Double.parseDouble(s));
               }
               // A number is used as given, GOLDEN uses Legend.GOLDEN_RATIO, and AUTO keeps the
               // default; anything else is reported as an error.
               s = sizeElem.getAttribute("fillAspectRatio");
               if (s.length() > 0) {
                  if (StatGraph.isNumber(s)) {
                     legend.setCustomChickletAspect(Double.parseDouble(s));
                  } else if (s.equalsIgnoreCase("GOLDEN")) {
                     legend.setCustomChickletAspect(Legend.GOLDEN_RATIO);
                  } else if (!s.equalsIgnoreCase("AUTO")) {
                     StatGraph.printOptionError("FILLASPECTRATIO", s);
                  }
               }
            }
         }

         // May add an OuterPadAttrs child to elem; it runs ahead of parseBorderOpts on the same
         // element.
         addLegendSpacer(elem);
         StatGraph.parseBorderOpts(graph, comp, elem, null);

         legend.setTextAntiAliased(graph.axisAntialiased);
         legend.setDataAntiAliased(graph.dataAntialiased);

         // text attrs
         TextStyle valueAttrs = new TextStyle();
         GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("valueAttrs"), valueAttrs, "ValueText");
         TextStyle titleAttrs = new TextStyle();
         // In OLAP mode the title defaults to the Label2Text style instead of LabelText.
         if (StatGraph.isOLAP()) {
            GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("titleAttrs"), titleAttrs, "Label2Text");
         } else {
            GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("titleAttrs"), titleAttrs, "LabelText");
         }

         NodeList children = elem.getChildNodes();
         for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element) {
               Element e = (Element) children.item(i);
               if (e.getTagName().equalsIgnoreCase("ValueAttrs")) {
                  StatGraph.parseTextAttrs(graph, e, valueAttrs);
               } else if (e.getTagName().equalsIgnoreCase("TitleAttrs")) {
                  StatGraph.parseTextAttrs(graph, e, titleAttrs);
               } else if (e.getTagName().startsWith("Draw")) {
                  SGAnnotationContainer ac = new SGAnnotationContainer(legend, graph.rootPanel);
                  AbstractAnno text = AnnotateParser.load(graph, e, ac);
                  if (text != null) {
                     if ("back".equalsIgnoreCase(e.getAttribute("layer"))) {
                        graph.annotationInBackList.add(text);
                     } else {
                        graph.annotationInFrontList.add(text);
                     }
                  }
               }
            }
         }

         // When data size is scaled down, fonts are scaled by factor^(4/12), the cube root of the
         // factor. A factor of 0.512 gives about 0.8, so a 12pt font becomes 9 after int
         // truncation of 9.6, but never less than getMinimumFontSize.
         if (StatGraph.dataSizeScaleFactor < 1.0) {
            double scale = Math.pow(StatGraph.dataSizeScaleFactor, 4.0);
            scale = Math.pow(scale, 1.0 / 12.0);
            Font fn = titleAttrs.getFont();
            if (StatGraph.useFontManager) {
               fn = FontManager.getFont(fn.getFamily(), fn.getStyle(), (int) Math.max(fn.getSize() * scale, StatGraph.getMinimumFontSize()));
            } else {
               fn = new java.awt.Font(fn.getFamily(), fn.getStyle(), (int) Math.max(fn.getSize() * scale, StatGraph.getMinimumFontSize()));
            }
            legend.setTitleFont(fn);
            fn = valueAttrs.getFont();
            if (StatGraph.useFontManager) {
               fn = FontManager.getFont(fn.getFamily(), fn.getStyle(), (int) Math.max(fn.getSize() * scale, StatGraph.getMinimumFontSize()));
            } else {
               fn = new java.awt.Font(fn.getFamily(), fn.getStyle(), (int) Math.max(fn.getSize() * scale, StatGraph.getMinimumFontSize()));
            }
            legend.setFont(fn);
         } else {
            legend.setTitleFont(titleAttrs.getFont());
            legend.setFont(valueAttrs.getFont());
         }
         legend.setTitleColor(titleAttrs.getColor());
         legend.setValueColor(valueAttrs.getColor());
         // When a border line color exists, the foreground is set to match it.
         if (legend.getLineBorderColor() != null) {
            legend.setForeground(legend.getLineBorderColor());
         }
         // columnMajor maps to 1. rowMajor or an absent value maps to 0. Any other non-empty value
         // also falls back to 0 and reports an ORDER option error.
         s = elem.getAttribute("order");
         if (s.equalsIgnoreCase("columnMajor")) {
            legend.setOrder(1);
         } else if (s.equalsIgnoreCase("rowMajor")) {
            legend.setOrder(0);
         } else {
            legend.setOrder(0);
            if (s.length() > 0) {
               StatGraph.printOptionError("ORDER", s);
            }
         }

         // across and down use Integer.parseInt, so non-integer text throws; empty values keep the
         // defaults.
         s = elem.getAttribute("across");
         if (!s.equals("")) {
            legend.setAcross(Integer.parseInt(s));
         }

         s = elem.getAttribute("down");
         if (!s.equals("")) {
            legend.setDown(Integer.parseInt(s));
         }
         s = elem.getAttribute("merge");
         if (s.equalsIgnoreCase("true")) {
            legend.setOverlay(true);
         }

         // DiscreteLegend sets neither flag.
         if (merged) {
            legend.setMergedLegend(true);
         } else if (auto) {
            legend.setAutoLegend(true);
         }
         // The type code chooses the default attribute kind, all taken from GraphDataStyleDefault:
         // marker codes 1, 2, 3 and 9, line codes 4, 5, 6 and 10, and fill codes 7, 8 and 11. ALL
         // (0) and TEXT (16) get null.
         ColorAttr attrs;
         switch (type) {
            case 1:
            case 2:
            case 3:
            case 9:
               attrs = new MarkerAttrs();
               GraphStyle.setDefaultMarkerStyle(graph, null, (MarkerAttrs) attrs, "GraphDataStyleDefault");
               break;
            case 4:
            case 5:
            case 6:
            case 10:
               attrs = new LineAttrs();
               GraphStyle.setDefaultLineStyle(graph, null, (LineAttrs) attrs, "GraphDataStyleDefault");
               break;
            case 7:
            case 8:
            case 11:
               attrs = new FillAttrs();
               GraphStyle.setDefaultFillStyle(graph, null, (FillAttrs) attrs, "GraphDataStyleDefault");
               break;
            default:
               attrs = null;
               break;
         }

         legend.setDefaultAttrs(attrs);
         // Item outlines default to the Outlines style.
         LineAttrs lineattr = new LineAttrs();
         GraphStyle.setDefaultLineStyle(graph, null, lineattr, "Outlines");
         legend.setDefaultOutlineAttrs(lineattr);
      }
      return ok;
   }

   /**
    * Modify the OuterPad styling so a discrete legend always has at least one
    * side that aligns with the axis that it is adjacent to.
    *
    * @param legendElem
    *            the Legend DOM element.
    */
   public static void addLegendSpacer(Element legendElem) {
      // avoid modifying things if
      // 1.) the user has manually set the padding,
      // 2.) the padding is specified as AUTO
      // 3.) not in a graph overlay, a sidebar, or a region
      String str = legendElem.getAttribute("outerPad");
      // The attribute is removed from the DOM, so AUTO afterwards looks the same as unset to any
      // later reader of outerPad.
      if (str.equalsIgnoreCase("AUTO")) {
         // remove manual setting so it will use default
         // speeds up future comparisons, as it only needs to check
         // for empty elements
         legendElem.removeAttribute("outerPad");
         str = "";
      }
      // Any other explicit outerPad value leaves the element untouched.
      if (str.length() > 0) {
         return;
      }

      String spacerSide;
      Element parent = (Element) legendElem.getParentNode();
      String parentName = parent.getNodeName();
      // Overlay-type parents match on the LayoutOverlay prefix or the exact names LayoutQCOverlay
      // and LayoutRegion.
      if (parentName.startsWith("LayoutOverlay") || parentName.equals("LayoutQCOverlay") ||
              (parentName.equals("LayoutRegion"))) {
         // if anchored to the inside of the graph, then its position could
         // be anywhere so leave padding as is
         // if anchored on the outside, then make sure there is no overlap with
         // the data area
         //
         str = legendElem.getAttribute("location");
         if (str.equalsIgnoreCase("INSIDE")) {
            return;
         }
         // figure out which side to add the padding
         String va = legendElem.getAttribute("vAlign");
         String ha = legendElem.getAttribute("hAlign");
         // vAlign is checked before hAlign, and padding goes on the side facing away from the
         // aligned edge. For example, vAlign=bottom with hAlign=right gives top, and the hAlign is
         // ignored. With neither set, top is used.
         if (va.equalsIgnoreCase("bottom")) {
            spacerSide = "top";
         } else if (va.equalsIgnoreCase("top")) {
            spacerSide = "bottom";
         } else if (ha.equalsIgnoreCase("right")) {
            spacerSide = "left";
         } else if (ha.equalsIgnoreCase("left")) {
            spacerSide = "right";
         } else {
            spacerSide = "top";
         }
      } else if (parentName.equals("SideBar")) {
         // place padding on the opposite side of the sidebar
         str = parent.getAttribute("align");
         if (str.equalsIgnoreCase("top")) {
            spacerSide = "bottom";
         } else if (str.equalsIgnoreCase("right")) {
            spacerSide = "left";
         } else if (str.equalsIgnoreCase("left")) {
            spacerSide = "right";
         } else {
            spacerSide = "top";
         }
      } else {
         // Legends under any other parent get no spacer.
         return;
      }

      // either the user has not set the outerpadding, or the padding
      // does not overlap with the datalayout
      // if the user has set any padding, do not override it, just add on
      // to the opposite side as the data area
      Element outerPadElem = StatGraph.getOptionAttrsElement(legendElem, "OuterPadAttrs");
      // A missing OuterPadAttrs child is created and attached to the legend element, so the change
      // persists in the DOM.
      if (outerPadElem == null) {
         Document doc = legendElem.getOwnerDocument();
         outerPadElem = doc.createElement("OuterPadAttrs");
         legendElem.appendChild(outerPadElem);
      }
      // A value the user already gave for that side is kept; otherwise the side gets "10".
      if (!outerPadElem.hasAttribute(spacerSide)) {
         outerPadElem.setAttribute(spacerSide, "10");
      }
   }
}
