package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GlobalLegend;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.attrmap.CategorizationAttributeMap;
import com.ralnoro.graphics.util.attrmap.DiscreteAttributeMap;
import com.ralnoro.graphics.util.attrmap.RangeAttributeMap;
import com.ralnoro.text.Message;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatGraph {
  public GraphStyle style;

  public static double dataDPIScaleFactor = 1;

  public static boolean suppressWarningMsg = false;

  public static boolean noNotes = false;

  public static ArrayList<String> errorMessageList = null;

  public static ArrayList<String> warningMessageList = null;

  public static ArrayList<String> noteMessageList = null;

  private JPanel titlePanel = null;

  private JPanel footnotePanel = null;

  private GlobalLegend globalLegend = null;

  public static Locale systemLocale = null;

  public static Locale sessionLocale = null;

  protected Hashtable<String, DiscreteAttributeMap> discreteAttrMapTable =
      new Hashtable<String, DiscreteAttributeMap>();

  protected Hashtable<String, RangeAttributeMap> rangeAttrMapTable = new Hashtable<String, RangeAttributeMap>();

  protected Hashtable<String, CategorizationAttributeMap> categorizationAttrMapTable =
      new Hashtable<String, CategorizationAttributeMap>();

  /**
   * Builds a color encoder only when the overlay's range for this dimension is continuous;
   * otherwise it returns null. Dimension 4 defaults to ThreeColorRamp and every other dimension to
   * ThreeColorAltRamp. Each ramp color passes through the overlay's data transparency.
   */
  public static ColorEncoder parseColorModelOpt(byte dimension, StatGraph graph,
      org.w3c.dom.Element elem, Overlay overlay) {
    String defaultRamp = (dimension == 4) ? "ThreeColorRamp"
        : "ThreeColorAltRamp";

    DataRange range = overlay.getDataRange(dimension);
    ColorEncoder encoder = null;
    if (range instanceof ContinuousRange) {
      ContinuousRange cr = (ContinuousRange) range;
      String str = elem.getAttribute("colorModel");
      Color[] ramp = graph.style.getRampColors(str, defaultRamp);
      str = elem.getAttribute("reverseColorModel");
      boolean reverse = str.equalsIgnoreCase("true");

      Element cmElem = getOptionAttrsElement(elem, "ColorModel");
      boolean userColorModel = false;
      // The presence of a ColorModel child alone marks the model as user-supplied, even when it
      // yields no colors. In that case the style ramp is still used, but it goes through the user
      // path.
      if (cmElem != null) {
        Color[] colors = StatGraph.parseColorValueList(graph, cmElem, "Value");
        if (colors != null && colors.length > 0) {
          if (colors.length > 1)
            ramp = colors;
          else { // a single color is repeated to form a two-color ramp
            ramp = new Color[2];
            ramp[0] = colors[0];
            ramp[1] = colors[0];
          }
        }
        userColorModel = true;
      }
      // User ramps of any length are reversed in full when requested. Style ramps go through the
      // fixed three-color constructor instead.
      if (userColorModel) {
        if (reverse) {
          Color[] cl = new Color[ramp.length];
          int idx = 0;

          for (int i = ramp.length - 1; i >= 0; i--)
            cl[idx++] = ramp[i];
          ramp = cl;
        }
        for (int i = 0; i < ramp.length; i++)
          // adjust colors for transparency
          ramp[i] = overlay.applyDataTransparency(ramp[i]);

        encoder = new ColorEncoder(cr, ramp);
      } else if (ramp.length == 2) {
        // color ramp of 2 is bad
        Message msg = new Message(RB.getStringResource("StatGraph.",
            "colormodel.fmt.txt"));
        printNote(msg.toString(str));
      } else {
        if (reverse)
          encoder = new ColorEncoder(cr, overlay.applyDataTransparency(ramp[2]),
              overlay.applyDataTransparency(ramp[1]), overlay.applyDataTransparency(ramp[0]));
        else
          encoder = new ColorEncoder(cr, overlay.applyDataTransparency(ramp[0]),
              overlay.applyDataTransparency(ramp[1]), overlay.applyDataTransparency(ramp[2]));
      }
    }
    return encoder;
  }
  

  /**
   * Same as the overload above, but applies the given transparency instead of the overlay's
   * default.
   */
  public static ColorEncoder parseColorModelOpt(byte dimension,
      StatGraph graph, org.w3c.dom.Element elem, Overlay overlay,
      double transparency) {
    String defaultRamp = (dimension == 4) ? "ThreeColorRamp"
        : "ThreeColorAltRamp";

    DataRange range = overlay.getDataRange(dimension);
    ColorEncoder encoder = null;
    if (range instanceof ContinuousRange) {
      ContinuousRange cr = (ContinuousRange) range;
      String str = elem.getAttribute("colorModel");
      Color[] ramp = graph.style.getRampColors(str, defaultRamp);
      str = elem.getAttribute("reverseColorModel");
      boolean reverse = str.equalsIgnoreCase("true");

      Element cmElem = getOptionAttrsElement(elem, "ColorModel");
      boolean userColorModel = false;
      if (cmElem != null) {
        Color[] colors = StatGraph.parseColorValueList(graph, cmElem, "Value");
        if (colors != null && colors.length > 0) {
          if (colors.length > 1)
            ramp = colors;
          else { // a single color is repeated to form a two-color ramp
            ramp = new Color[2];
            ramp[0] = colors[0];
            ramp[1] = colors[0];
          }
        }
        userColorModel = true;
      }
      if (userColorModel) {
        if (reverse) {
          Color[] cl = new Color[ramp.length];
          int idx = 0;

          for (int i = ramp.length - 1; i >= 0; i--)
            cl[idx++] = ramp[i];
          ramp = cl;
        }
        for (int i = 0; i < ramp.length; i++)
          // adjust colors for transparency
          ramp[i] = overlay.applyDataTransparency(ramp[i], transparency);

        encoder = new ColorEncoder(cr, ramp);
      } else if (ramp.length == 2) {
        // color ramp of 2 is bad
        Message msg = new Message(RB.getStringResource("StatGraph.",
            "colormodel.fmt.txt"));
        printNote(msg.toString(str));
      } else {
        if (reverse)
          encoder = new ColorEncoder(cr, overlay.applyDataTransparency(
              ramp[2], transparency), overlay.applyDataTransparency(ramp[1],
              transparency), overlay.applyDataTransparency(ramp[0],
              transparency));
        else
          encoder = new ColorEncoder(cr, overlay.applyDataTransparency(
              ramp[0], transparency), overlay.applyDataTransparency(ramp[1],
              transparency), overlay.applyDataTransparency(ramp[2],
              transparency));
      }
    }
    return encoder;
  }

  /**
   * Matching ignores case. Unknown names give -1; "none" gives 0.
   */
  public static int dataSkinName2Int(String name) {
    String lcSkin = name.toLowerCase();

    int skinType = lcSkin.equals("pressed") ? 3
        : lcSkin.equals("sheen") ? 4
        : lcSkin.equals("crisp") ? 5
        : lcSkin.equals("gloss") ? 6
        : lcSkin.equals("matte") ? 7
        : lcSkin.equals("none") ? 0 : -1;
    return skinType;
  }

  /**
   * An invalid attribute value is reported and then falls back to the style's Skins dataSkin. An
   * invalid style value is ignored silently. If neither is valid, the overlay's skin is left
   * untouched.
   */
  public static void parseDataSkinOpt(StatGraph graph,
      org.w3c.dom.Element elem, Overlay overlay) {
    int skinType = -1;
    String dsStr = elem.getAttribute("dataSkin");

    if (dsStr != null && dsStr.length() > 0) {
      skinType = dataSkinName2Int(dsStr);
      if (skinType < 0)
        printOptionError("DATASKIN", dsStr);
    }
    if (skinType < 0) {
      // if no data skin or invalid, check style file
      dsStr = graph.style.getStyleAttribute("Skins", "dataSkin");

      if (dsStr != null && dsStr.length() > 0)
        skinType = dataSkinName2Int(dsStr);
    }

    if (skinType >= 0)
      overlay.setSkinType(skinType);
  }

  /**
   * Searches only the direct children of elem, compares tag names with exact case, and returns the
   * first match or null.
   */
  public static Element getOptionAttrsElement(org.w3c.dom.Element elem,
      String optionAttrs) {
    String elemTag = "";
    Node node = elem.getFirstChild();

    while (node != null) {
      if (!(node instanceof org.w3c.dom.Element)) {
        node = node.getNextSibling();
        continue;
      }
      elemTag = ((org.w3c.dom.Element) node).getTagName();
      if (elemTag.equals(optionAttrs))
        return ((org.w3c.dom.Element) node);

      node = node.getNextSibling();
    }

    return null;
  }

  /**
   * Type 2 maps to String; every other type maps to Double.
   */
  private static Class type2Class(int type) {
    if (type == 2)
      return String.class;
    else
      return Double.class;
  }

  public static boolean checkVariable(String role, Object cLabel, Class type,
      boolean required) {
    return checkVariable(role, cLabel, type, -1, false, required);
  }

  public static boolean checkVariable(String role, Object cLabel, Class type,
                                      int minNoneMissings, boolean required) {
    return checkVariable(role, cLabel, type, -1, false, minNoneMissings, required);
  }

  public static boolean checkVariable(String role, Object cLabel, Class type,
      int range, boolean nonMissing, boolean required) {
    return checkVariable(role, cLabel, type, range, nonMissing, 0, required);
  }

  /**
   * Range -1 skips the range checks; 0 requires min >= 0, 1 requires min > 0, and 2 requires min
   * >= 1. Checks run in order, and only the first failure produces a warning. Null or
   * non-ColumnMetadata labels and a nobs of zero or less fail with only a debug line.
   */
  public static boolean checkVariable(String role, Object cLabel, Class type, 
    int range, boolean nonMissing, int minNonMissings, boolean required) {
    if (cLabel == null || !(cLabel instanceof ColumnMetadata)) {
      printDebug("Invalid column meta data!");
      return false;
    }

    ColumnMetadata cmd = (ColumnMetadata) cLabel;
    if (cmd.getNobs() <= 0) {
      printDebug("Invalid column meta data!");
      return false;
    }

    boolean ok = true;
    Message msg = null;

    if (type != null && type != type2Class(cmd.getType())) {
      // Class mismatch
      msg = new Message(RB.getStringResource("StatGraph.", "dt.fmt.txt"));
    } else if (range == 0 && cmd.getMin() < 0) {
      msg = new Message(RB.getStringResource("StatGraph.", "nneg.fmt.txt")); // NoNeg
    } else if (range == 1 && cmd.getMin() <= 0) {
      msg = new Message(RB.getStringResource("StatGraph.", "pos.fmt.txt")); // Pos
    } else if (range == 2 && cmd.getMin() < 1) {
      msg = new Message(RB.getStringResource("StatGraph.", "posint.fmt.txt")); // PosInteger
    } else if (nonMissing && cmd.getMissings() > 0) {
      msg = new Message(RB.getStringResource("StatGraph.", "nmiss.fmt.txt")); // NoMissing
    }
    else if (minNonMissings > 0 && ((cmd.getNobs() - cmd.getMissings()) < minNonMissings) && !suppressWarningMsg) {
      msg = new Message(RB.getStringResource("StatGraph.", "minnmiss.fmt.txt"));
    }

    if (msg != null) {
      ok = false;
      printWarning(msg.toString(role.toUpperCase(), cmd.getName()));
    }

    return ok;
  }

  public static void printDebug(String msg) {
    System.out.println("DEBUG: " + msg);
  }

  public static void printError(String msg) {
    printError(msg, suppressWarningMsg);
  }

  /**
   * The console line is printed every time. The list, when present, keeps each distinct message
   * only once.
   */
  public static void printError(String msg, boolean suppress) {
    if (suppress)
      return;

    System.out.println("%1z" + msg);
    if ((errorMessageList != null) && !errorMessageList.contains(msg))
      errorMessageList.add(msg);
  }

  public static void printWarning(String msg) {
    printWarning(msg, suppressWarningMsg);
  }

  public static void printWarning(String msg, boolean suppress) {
    if (suppress)
      return;

    System.out.println("%2z" + msg);
    if ((warningMessageList != null) && !warningMessageList.contains(msg))
      warningMessageList.add(msg);
  }

  public static void printNote(String msg) {
    printNote(msg, suppressWarningMsg);
  }

  /**
   * Notes are also dropped whenever noNotes is set, independent of the suppress argument.
   */
  public static void printNote(String msg, boolean suppress) {
    if (suppress || noNotes)
      return;

    System.out.println("%3z" + msg);
    if ((noteMessageList != null) && !noteMessageList.contains(msg))
      noteMessageList.add(msg);
  }

  /**
   * Invalid option values are reported at note level, not as errors.
   */
  public static void printOptionError(String option, String value) {
    Message msg = new Message(RB.getStringResource("StatGraph.",
        "option.fmt.txt"));

    printNote(msg.toString(option, value));
  }

  /**
   * The size is divided by the DPI factor so the ratio thresholds apply in unscaled units; the
   * width is scaled back afterwards. At factor 1, size 28 and weight 2 give ratio 4, so width 2 +
   * 2^0.7 ≈ 3.62, truncated to 3. Other weights at size 28 give 2 (weight 1) and 2 (default). The
   * result is never below 1.
   */
  public static int getMarkerEdgeWidth(double size, int weight) {
    size = size / dataDPIScaleFactor;

    double ratio = size / 7;
    double power, minWidth, width;
    if (weight == 2) {
      power = 0.7;
      minWidth = 2.0;
      width = ratio <= 2.0 ? minWidth : minWidth
          + Math.pow(ratio - 2.0, power);
    } else if (weight == 1) {
      power = 0.65;
      minWidth = 1.0;
      width = ratio <= 2.0 ? minWidth : minWidth
          + Math.pow(ratio - 2.0, power);
    } else {
      power = 0.5;
      minWidth = 1.0;
      width = ratio <= 3.0 ? minWidth : minWidth
          + Math.pow(ratio - 3.0, power);
    }

    width = Math.max(1, width * dataDPIScaleFactor);
    return (int) width;
  }

  private HashMap<AbstractAnno, Element> drawObjectToElement = new HashMap<AbstractAnno, Element>();

  /**
   * Created lazily by addElementObjectPair. Until then, lookups return null and the iterators
   * below return null rather than an empty iterator.
   */
  private HashMap elementToObject;
  
  private HashMap sgElementToContainer = new HashMap();

  // draw space
  private int drawSpace = 3;

  /**
   * Gets the global draw space.
   * 
   * @return the current draw space.
   */
  public int getDrawSpace() {
    return drawSpace;
  }

  /**
   * Sets the global draw space.
   * 
   * @param drawSpace
   *            the new draw space.
   */
  public void setDrawSpace(int drawSpace) {
    this.drawSpace = drawSpace;
  }
  public void clearElementToObjectTable() {
    if (elementToObject != null)
      elementToObject.clear();
  }

  
  /**
   * Gets the object associated with the specified element.
   * 
   * @param elemID
   *            The element
   * @return The corresponding object.
   */
  public Object getObjectFromElement(Element elemID) {
    if (elementToObject != null)
      return elementToObject.get(elemID);
    else
      return null;
  }

  /**
   * Removes the entry associated with the specified element.
   * 
   * @param elemID
   */
  public void removeObjectFromElement(Element elemID) {
    if (elementToObject != null)
      elementToObject.remove(elemID);
  }

  /**
   * Adds a new element/object pair.
   * 
   * @param elemID
   *            The element
   * @param overlay
   *            The overlay object
   */
  public void addElementObjectPair(Element elemID, Object overlay) {
    if (elementToObject == null)
      elementToObject = new HashMap();

    elementToObject.put(elemID, overlay);
  }

  public void clearDrawObjectToElementTable() {
    drawObjectToElement.clear();
  }

  /**
   * Gets the element associated with the specified draw object.
   * 
   * @param anno
   * @return The corresponding element, or null if there is none.
   */
  public Element getElementForDrawObject(AbstractAnno anno) {
    return drawObjectToElement.get(anno);
  }

  /**
   * Removes the entry associated with the specified draw object.
   * 
   * @param anno
   */
  public void removeElementForDrawObject(AbstractAnno anno) {
    drawObjectToElement.remove(anno);
  }

  /**
   * Adds a new drawobject/element pair.
   * @param anno
   * @param elemID
   */
  public void addDrawObjectElementPair(AbstractAnno anno, Element elemID) {
    drawObjectToElement.put(anno, elemID);
  }

  /**
   * Element type indices.
   */
  public static final int ArrowAndTextComposite = 0;

  public static final int ArrowLineElement = 1;

  public static final int LineElement = 2;

  public static final int EllipseElement = 3;

  public static final int RectangleElement = 4;

  public static final int TextElement = 5;

  public static final int ImageElement = 6;

  public static final int MarkerElement = 7;
  
  public static final int ElementCount = 8;
  
  /**
   * Indexed by the element type constants above. Order and length must stay in step with them and
   * with ElementCount.
   */
  public static final String[] ElementNames = {
	    "ArrowAndTextCompositeElement",
	    "ArrowLineElement",
	    "LineElement",
	    "EllipseElement",
	    "RectangleElement",
	    "TextElement",
	    "ImageElement",
	    "MarkerElement"
  };
  
  
  /**
   * Gets an iteration providing access to all of the elements.
   * 
   * @return An Iterator.
   */
  public Iterator getAllSGElements() {
    if (elementToObject == null)
      return null;
    else
      return elementToObject.values().iterator();
  }

  /**
   * Gets an iteration providing access to all of the elements.
   * 
   * @return An Iterator.
   */
  public Iterator getAllDomElements() {
    if (elementToObject == null)
      return null;
    return elementToObject.keySet().iterator();
  }

  public Iterator getAllContainers() {
    return sgElementToContainer.values().iterator();
  }

  /**
   * Adds a new element/container pair.
   */
  public void addSGElementContainerPair(Object element, JComponent container) 
  {
    sgElementToContainer.put(element, container);
  }
    /**
     * Removes the entry associated with the specified element.
     *
     * @param element
     */
  public void removeSGElementContainerPair(Object element) 
  {
    sgElementToContainer.remove(element);
  }
  
  public JComponent getContainerFromSGElement(Object element)
  {
    return (JComponent) (sgElementToContainer != null?sgElementToContainer.get(element):null);
  }
  
  public JPanel getTitlePanel() {
    return titlePanel;
  }

  public JPanel getFootnotePanel() {
    return footnotePanel;
  }

  public GlobalLegend getGlobalLegend() {
    return globalLegend;
  }


/**
 * Rounds up to a multiple of 100: 101 gives 200, 100 stays 100, and -150 gives -100.
 */
public static int roundToNextHundreds(int aInt) 
  {
    return (int) Math.ceil(aInt / 100.0) * 100;
  }  
  /**
   * Reads only the first StatGraph element, so the document must contain one. An absent attribute
   * yields null. A value such as "en_US" splits at the first underscore into language "en" and
   * country "US".
   */
  public static Locale getSessionLocale(Document xml) 
  {
    Locale userLocale = null;
    
    NodeList nl = xml.getElementsByTagName("StatGraph");
    
    org.w3c.dom.Element elem = (org.w3c.dom.Element) nl.item(0);    
    String str = elem.getAttribute("sessionLocale");    
    if (str.length() > 0) 
    { //session locale in graph style xml, as language or language_country
      int i = str.indexOf("_");
      if (i < 0)
        userLocale = new Locale(str);
        else {
          String language = str.substring(0, i);
          String country = str.substring(i+1, str.length());
          userLocale = new Locale(language, country);
      }
    } 
    return userLocale;
  }  
  /**
   * Changes the JVM-wide default locale; it does nothing while the stored locale is null.
   */
  public static void setSystemLocale() {
    if (systemLocale != null) {
      Locale.setDefault(systemLocale);
    }
  }  
  public static void setSessionLocale() {
    if (sessionLocale != null) {
      Locale.setDefault(sessionLocale);
    }
  }
  
  
  
  public static BasicStroke getStroke(int lineStyle, float lineWidth) {
    int mask;
    int scanner;
    int bitcount;
    int[] dashes;
    int[] glPattern;
    int i;
    float dashPhase = 0.0f;
    int index;
    int factor;
    float[] dashArray = null;
    float lw = lineWidth; // line width
    int stippleIndex = 0;
    int dashIndex;

    // The style's 16-bit mask is scanned from its top bit down. Each run of set bits becomes a
    // positive dash and each run of clear bits a negative gap, both multiplied by the scaled
    // factor. At most 16 runs are possible, so the dashes array cannot overflow.
    mask = SASLinePatterns.getStipplePattern(lineStyle);
    factor = SASLinePatterns.getStippleFactor(lineStyle);
    factor = StatGraph.scaleStippleFactor(factor);
    dashes = new int[16];

    // getting the pattern
    index = 0;
    scanner = 0x8000; // first bit in logical specification
    while (scanner > 0) {
      bitcount = 0;
      while (((scanner & mask) != 0) && (scanner > 0)) {
        bitcount++;
        scanner >>= 1;
      }
      if (bitcount > 0) {
        dashes[index++] = (factor * bitcount);
      }

      bitcount = 0;
      while (((scanner & mask) == 0) && (scanner > 0)) {
        bitcount++;
        scanner >>= 1;
      }
      if (bitcount > 0) {
        dashes[index++] = -(factor * bitcount);
      }
    }
    // The runs were collected from the top bit down and are reversed here. For example, mask
    // 0xF0F0 with factor 1 yields 4,-4,4,-4, which reverses to -4,4,-4,4.
    glPattern = new int[index--];
    // put dashed line pattern in correct order

    i = 0;

    while (index >= 0) {
      glPattern[i] = dashes[index];
      i++;
      index--;
    }

    BasicStroke bs;
    if (lineWidth < 1.0)
      lw = 0.5f; // line width for Java2D
    // A single run means the mask is uniform. All clear bits give a null stroke, which callers
    // must handle; all set bits give a solid stroke.
    if (glPattern.length == 1) {
      if (glPattern[0] < 0) {
        bs = null;
      } else {
        bs = new BasicStroke(lw, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
      }
    } else {
      // if the first element in 'glPattern' is a gap and the last element
      // is a stroke then by convention you have to combine the last and first
      // elements to complete the desired pattern
      if (glPattern[0] < 0 && glPattern[glPattern.length - 1] > 0) {
        stippleIndex++;
        dashPhase = glPattern[1];
        dashArray = new float[glPattern.length];
        dashArray[glPattern.length - 1] = Math.abs(glPattern[0]);
      } else if (glPattern[0] < 0 && glPattern[glPattern.length - 1] < 0) {
        // the first and last elements should be combined to complete the desired
        // pattern
        glPattern[glPattern.length - 1] = glPattern[glPattern.length - 1]
            + glPattern[0];

        // now create a new line pattern w/o the first stipplet
        int[] newStipplePattern = new int[glPattern.length - 1];
        System.arraycopy(glPattern, 1, newStipplePattern, 0,
            glPattern.length - 1);
        glPattern = newStipplePattern;
        dashArray = new float[glPattern.length];
      } else {
        dashArray = new float[glPattern.length];
      }

      // Loop to simply copy the rest of the pattern
      // pattern elements are just copied over
      dashIndex = 0;
      while (stippleIndex < glPattern.length) {
        dashArray[dashIndex] = Math.abs(glPattern[stippleIndex]);
        stippleIndex++;
        dashIndex++;
      }
     
      // The miter limit is the line width truncated to an int, with a floor of 1. Widths below 1
      // were already widened to 0.5.
      bs = new BasicStroke(lw, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, (int) Math
          .max(lineWidth, 1), dashArray, dashPhase);
    }
    return bs;
  }

  /**
   * The starting panel itself counts as a match. Returns null when no BaseStatGraphPanel is found
   * up the parent chain.
   */
  static public Container getRootPanel(JPanel panel) {
    Container p = panel;

    while (p != null) {
      if (p instanceof BaseStatGraphPanel)
        break;

      p = p.getParent();
    }

    return p;
  }

  /**
   * Null names or maps are ignored. A later map under the same name replaces the earlier one.
   */
  public void addDiscreteAttrMap(String name, DiscreteAttributeMap attrMap) {
    if ((name == null) || (attrMap == null))
      return;

    discreteAttrMapTable.put(name, attrMap);
  }
  public DiscreteAttributeMap getDiscreteAttrMap(String name) {
    if (name == null)
      return null;

    return discreteAttrMapTable.get(name);
  }
  public void addRangeAttrMap(String name, RangeAttributeMap attrMap) {
    if ((name == null) || (attrMap == null))
      return;

    rangeAttrMapTable.put(name, attrMap);
  }
  public RangeAttributeMap getRangeAttrMap(String name) {
    if (name == null)
      return null;

    return rangeAttrMapTable.get(name);
  }
  public void addCategorizationAttrMap(String name, CategorizationAttributeMap attrMap) {
    if ((name == null) || (attrMap == null))
      return;

    categorizationAttrMapTable.put(name, attrMap);
  }
  public CategorizationAttributeMap getCategorizationAttrMap(String name) {
    if (name == null)
      return null;

    return categorizationAttrMapTable.get(name);
  }
  
}
