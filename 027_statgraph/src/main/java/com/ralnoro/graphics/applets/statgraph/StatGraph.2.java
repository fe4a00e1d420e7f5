package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.anno.AnnotationContainer;
import com.ralnoro.graphics.anno.Constants;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.EntryComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GlobalLegend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.util.attrmap.CategorizationAttributeMap;
import com.ralnoro.graphics.util.attrmap.CategorizationAttributeMapParser;
import com.ralnoro.graphics.util.attrmap.DiscreteAttributeMap;
import com.ralnoro.graphics.util.attrmap.DiscreteAttributeMapParser;
import com.ralnoro.graphics.util.attrmap.RangeAttributeMap;
import com.ralnoro.graphics.util.attrmap.RangeAttributeMapParser;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import javax.swing.JComponent;
import javax.swing.JPanel;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatGraph {
  public JComponent rootPanel;
  /** Requested graph size */
  public Dimension size;
  public GraphStyle style;

  public boolean dataAntialiased = true;
  public boolean axisAntialiased = true;
  public boolean subpixelRendering = false;
  public boolean isAutoSubpixel = false; /* subpixel rendering was auto-configured */
  public double axisLineOffsetCoverage = 1;
  public int labelingThreshold = 200;
  public int imagemapThreshold = 500;
  /** Data antialiasing limit */
  public int dataAntialisingThreshold = 4000;
  /** Maximum number of groups */
  public int groupMax = 1000;
  /** Maximum number of discrete values */
  public int discreteMax = 1000;
  /** Maximum number of cells in a panel */
  public int panelCellMax = 1000;
  /** Maximum number of cells in total */
  public int totalCellMax = 2000;
  /** Maximum number of bins */
  public int nBinsMax = 10000;
  /** Maximum number of x/y bins */
  public int nXYBinsMax = 100000;
  /** Maximum data skin size */
  public int dataSkinMax = StatGraph.DATA_SKIN_MAX;
  /** Maximum number of nodes **/
  public int nodeMax = Integer.MAX_VALUE;
  /** Maximum number of observations drawn with a line pattern **/
  public int linePatternOBSMax = 10000;
  /** Fraction of the graph area the global legend may take, otherwise it is dropped **/
  protected double maxTotalLegendArea = 0.2;
  /**
   * These statics are shared by every StatGraph instance. load rewrites some of them on every
   * call, but others, like missingOption, keep the last value when the attribute is absent.
   */
  public static double dataDPIScaleFactor = 1.0; // data scaling factor for the DPI
  public static double dataSizeScaleFactor = 1.0; // data size scaling factor
  public static double gapScaleFactor = 1.0; // gap scaling factor
  public static double linearScaleFactor = 1.0; // rendered height over design height
  public static boolean includeMissingDiscrete = false; // include missing discrete values
  public static String missingOption = "."; // text used for missing values
  public static boolean suppressWarningMsg = false; // suppress client warnings
  public static boolean noNotes = false; // suppress notes
  public static int minimumFontSize = 6; // minimum font size
  /* VGF rendering: subpixel rendering is always on */
  public static boolean VGF = false;
  protected double fontScaleFactor = 1.0;   // global linear font scale factor
  private JPanel titlePanel = null;  // grid panel to hold titles
  private JPanel footnotePanel = null;  // grid panel to hold footnotes
  private GlobalLegend globalLegend = null; // global legend attached to the root panel
  public static boolean useFontManager = false;
  
  /** Annotations to be drawn underneath plots and globallegends */
  public ArrayList<AbstractAnno> annotationInBackList = new ArrayList<AbstractAnno>();
  /** Annotations to be drawn atop plots and globallegends */
  public ArrayList<AbstractAnno> annotationInFrontList = new ArrayList<AbstractAnno>();
  public static int collation = 1001;
  protected static boolean birdRenderer = false;
  protected boolean casData = false;
  protected boolean qcGlobalLegend = false;
  private int axisBreakSymbol = 0;
  private int drawSpace = 3;

  boolean saLabeling = false;

  /**
   * Parses the graph's root element
   * @param elem the document element from the XML to be parsed
   * @return false if the renderer is invalid or the graph is empty
   */
  public boolean load(Element elem) {
    // This runs before the renderer check, so it also happens when load returns false.
    dumpSupportedFonts(elem);

    String str = elem.getAttribute("renderer");
    // crender is rejected whether it is the whole renderer value or appears anywhere in
    // debugOption. The early return leaves static settings as the previous load left them.
    if (str.equalsIgnoreCase("crender") 
        || elem.getAttribute("debugOption").toLowerCase().indexOf("crender") >= 0) {
      printWarning(RB.getStringResource("StatGraph.", "invalidrenderer.txt"));
      return false;
    }
    
    // The background is transparent only when opaque is "false". A missing attribute keeps it
    // opaque.
    setTransparentBackground(elem.getAttribute("opaque").equalsIgnoreCase("false"));
    
    // bird renderer is set by @birdRenderer or by @debugOption=_bird_
    if (!birdRenderer) {
      // birdRenderer is static and this block can only turn it on. Once one load sets it, later
      // loads in the same JVM skip the check and keep it on.
      if (elem.hasAttribute("birdRenderer")) {
        birdRenderer = elem.getAttribute("birdRenderer").equalsIgnoreCase("true");
      } else {
        birdRenderer = elem.getAttribute("debugOption").equalsIgnoreCase("_bird_");
      }
    }

    // CAS data mode
    if (elem.hasAttribute("casData")) {
      casData = elem.getAttribute("casData").equalsIgnoreCase("true");
    } else {
      // casData falls back to a case-insensitive substring match on debugOption. The bird
      // renderer, by contrast, needs debugOption to equal "_bird_".
      casData = elem.getAttribute("debugOption").toLowerCase().indexOf("casdata") >= 0;
    }

    str = elem.getAttribute("labelPlacement");
    if (str.equalsIgnoreCase("SA")) {
      // saLabeling is only ever turned on; load never clears it.
      saLabeling = true;
    }
    parseLabelPlacementOpts(elem);

    // collation: binary or default
    str = elem.getAttribute("collation");
    if (str.equalsIgnoreCase("BINARY")) {
      // Any value other than BINARY, including a missing one, resets the static collation to 1001.
      collation = 1002;
    } else {
      collation = 1001;
    }

    // client messaging
    str = elem.getAttribute("suppressClientMsg");
    if (str.equalsIgnoreCase("true")) {
      suppressWarningMsg = true;
    } else {
      suppressWarningMsg = false;
    }
    str = elem.getAttribute("notesOption");
    // Notes are off only when notesOption is explicitly "false"; an empty attribute leaves them
    // on.
    noNotes = str.equalsIgnoreCase("false");

    // prevent empty xml (with no nodes) to do anything
    if (!isOLAP() && isEmptyGraph(elem)) {
      printWarning(RB.getStringResource("StatGraph.", "empty.txt"));
      return false;
    }

    // Depends on both noNotes and suppressWarningMsg, so it has to follow the parsing of both
    // attributes.
    style.getGraphStyle().setPrintMessages(!(noNotes || suppressWarningMsg));

    //Is dataAntialiased
    str=elem.getAttribute("antiAlias");
    if (str.equalsIgnoreCase("test")) {
      // "test" turns off axis antialiasing as well. Data antialiasing off also forces subpixel
      // rendering off below, unless VGF is set.
      axisAntialiased = dataAntialiased = false;
    } else if (str.equalsIgnoreCase("false")) {
      dataAntialiased = false;
    }
    // antiAliasLimit is ignored when data antialiasing is off.
    if (dataAntialiased) {
      //Antialias limit
      str = elem.getAttribute("antiAliasLimit");
      if (isNumber(str)) {
        dataAntialisingThreshold = Integer.parseInt(str);
      }
    }

    //Subpixel rendering
    if (VGF) {
      // In VGF, subpixel rendering is always on
      subpixelRendering = true;  
    } else if (!dataAntialiased) {
      subpixelRendering = false;
    } else {
      //@subPixel=OFF|ON / default: detect
      str = elem.getAttribute("subPixel");
      if (str.equalsIgnoreCase("on")) {
        subpixelRendering = true;
      } else if (str.equalsIgnoreCase("off")) {
        subpixelRendering = false;
      } else {
        subpixelRendering = isSubpixelRenderingRequired(elem);  
        // isAutoSubpixel is only ever set to true here; load never clears it.
        isAutoSubpixel = true;  // auto-configured
      }
    }

    //Axis line extent
    str = elem.getAttribute("axisLineExtent");
    if (isNumber(str)) {
      double d = Double.parseDouble(str);
      // A number outside 0 to 1 is ignored silently and keeps the previous coverage. Only
      // non-numeric values other than full or data print an error.
      if (d >= 0 && d <= 1) {
        axisLineOffsetCoverage = d;
      }
    } else if (str.equalsIgnoreCase("full")) {
      axisLineOffsetCoverage = 1; 
    } else if (str.equalsIgnoreCase("data")) {
      axisLineOffsetCoverage = 0;
    } else if (str.length() > 0) {
      printOptionError("AXISLINEEXTENT", str);
    }

    //Drill target
    str = elem.getAttribute("drillTarget");
    if (str.length() > 0) {
      setDrillTarget(str);
    }

    //Labeling limit
    str = elem.getAttribute("labelingLimit");
    if (isNumber(str)) {
      labelingThreshold = Integer.parseInt(str);
    }

    //ImageMap limit
    str = elem.getAttribute("imagemapLimit");
    if (isNumber(str)) {
      imagemapThreshold = Integer.parseInt(str);
    }

    //Grouping limit
    str = elem.getAttribute("groupMax");
    if (isNumber(str)) {
      groupMax = Integer.parseInt(str);
    }

    //Discrete values limit
    str = elem.getAttribute("discreteMax");
    if (isNumber(str)) {
      discreteMax = Integer.parseInt(str);
    }

    //Number of bins limit
    str = elem.getAttribute("nBinsMax");
    if (isNumber(str)) {
      nBinsMax = Integer.parseInt(str);
    }

    // Number of 2d rect bins limit
    str = elem.getAttribute("nXYBinsMax");
    if (isNumber(str)) {
      nXYBinsMax = Integer.parseInt(str);
    }

    //Panel cell limit
    str = elem.getAttribute("panelCellMax");
    if (isNumber(str)) {
      panelCellMax = Integer.parseInt(str);
    }

    // Size of data skin
    str = elem.getAttribute("dataSkinMax");
    if (isNumber(str)) {
      dataSkinMax = Integer.parseInt(str);
    }

    // Number of nodes allowed
    str = elem.getAttribute("nodeMax");
    if (isNumber(str)) {
      nodeMax = Integer.parseInt(str);
    }

    // Number of lines allowed
    str = elem.getAttribute("linePatternOBSMax");
    if (isNumber(str)) {
      linePatternOBSMax = Integer.parseInt(str);
    }

    //Total cell limit
    str = elem.getAttribute("totalCellMax");
    if (isNumber(str)) {
      totalCellMax = Integer.parseInt(str);
    }

    //Scaling Factor for Dots-Per-Inch
    str = elem.getAttribute("dataDPIScalingFactor");
    if (isNumber(str)) {
      dataDPIScaleFactor = Double.parseDouble(str);
    } else {
      dataDPIScaleFactor = 1;
    }

    //Scaling Factor for Data Sizes
    str = elem.getAttribute("dataSizeScalingFactor");
    if (isNumber(str)) {
      dataSizeScaleFactor = Double.parseDouble(str);
    } else {
      dataSizeScaleFactor = 1;
    }

    //Scaling Factor for Gaps
    str = elem.getAttribute("gapScalingFactor");
    if (isNumber(str)) {
      gapScaleFactor = Double.parseDouble(str);
    } else {
      // gapScalingFactor falls back to the DPI factor, not to 1, so the DPI factor must be parsed
      // first. For example, dataDPIScalingFactor=2 with no gapScalingFactor gives a gap factor of
      // 2.
      gapScaleFactor = dataDPIScaleFactor;
    }

    // global design height and current rendered height
    double dh = 480, ah = 480;
    // Both heights default to 480, giving a factor of 1. For example, designHeight=480 with
    // height=960 sets linearScaleFactor to 2.
    str = elem.getAttribute("designHeight");
    if (isNumber(str)) {
      dh = Double.parseDouble(str);
    }
    str = elem.getAttribute("height");
    if (isNumber(str)) {
      ah = Double.parseDouble(str);
    }

    // the global scaling factor
    linearScaleFactor =  ah / dh; 

    checkForAnnoAndMoveToDraw(elem);

    // process the unit space
    if (elem.hasAttribute("drawSpace")) {
      str = elem.getAttribute("drawSpace");
      // Matching against Constants.SPACE_UNIT is case-insensitive. No match leaves drawSpace at
      // its previous value, 3 by default.
      for (int i = 0; i < Constants.SPACE_UNIT.length; i++) {
        if (Constants.SPACE_UNIT[i].equalsIgnoreCase(str)) {
          drawSpace = i;
          break;
        }
      }
    }

    //Broken axis type
    str = elem.getAttribute("axisBreakType");
    // The break symbol must be settled before the shared BrokenPositionEncoder.BROKEN_GAP is set
    // below. A full break (0) uses one extra padding; any axis symbol (1 to 7) uses two. An
    // unrecognized axisBreakType prints an error and leaves the previous symbol value in place.
    if (str.length() == 0 || str.equalsIgnoreCase("FULL")) {
      axisBreakSymbol = 0;
    } else if (str.equalsIgnoreCase("AXIS")) {
      str = elem.getAttribute("axisBreakSymbol");
      if (str.length() == 0) {
        axisBreakSymbol = 4; //Default is squiggle
      } else if (str.equalsIgnoreCase("bracket")) {
        axisBreakSymbol = 1;
      } else if (str.equalsIgnoreCase("slantedRight")) {
        axisBreakSymbol = 2;
      } else if (str.equalsIgnoreCase("slantedLeft")) {
        axisBreakSymbol = 3;
      } else if (str.equalsIgnoreCase("squiggle")) {
        axisBreakSymbol = 4;
      } else if (str.equalsIgnoreCase("spark")) {
        axisBreakSymbol = 5;
      } else if (str.equalsIgnoreCase("notch")) {
        axisBreakSymbol = 6;
      } else if (str.equalsIgnoreCase("z")) {
        axisBreakSymbol = 7;
      } else {
        axisBreakSymbol = 4; //Default to squiggle
        printOptionError("BROKENAXISHASH", str);
      }
    } else {
      printOptionError("AXISBREAKTYPE", str);
    }

    // reset the break-gap after we set up the axis breaking
    BrokenPositionEncoder.BROKEN_GAP = axisBreakSymbol == 0 ? getExtraPadding() : 2*getExtraPadding();
    
    str = elem.getAttribute("discreteAxisOffsetPad");
    if (str.equalsIgnoreCase("FALSE")) {
      setDiscreteOffsetPadding(false);
    }

    // These are static, so every load resets the spacing for all trellis layouts.
    TrellisLayout.titleFootnoteSpacing = 0; 
    TrellisLayout.interTitleFootnoteGap= 0;

    includeMissingDiscrete = elem.getAttribute("includeMissingDiscrete").equalsIgnoreCase("true");
    str = elem.getAttribute("missingOption");
    if (str.length() > 0) {
      // Trimmed before use. An absent attribute keeps whatever a previous load stored in this
      // static.
      missingOption = str.trim();
    } 

    //Global Legend Max Area
    str = elem.getAttribute("maxLegendArea");
    if (str.length() > 0) {
      // maxLegendArea is a percentage; for example, 25 becomes 0.25. Values outside 0 to 100 keep
      // the current fraction.
      double mla = Double.parseDouble(str);
      if (mla >= 0 && mla <= 100) {
        maxTotalLegendArea = mla / 100;
      }
    } 

    str = elem.getAttribute("scaleMarkers");
    if (str.equalsIgnoreCase("FALSE")) {
      setScaleMarkers(false);
    }

    DAMDatasetParser.load(this, elem);

    //Parse DiscreteAttrMap
    Object obj;
    // getElementsByTagName matches descendants at any depth, in document order. Maps nested inside
    // layouts are therefore registered too.
    NodeList discreteAttrMaps = elem.getElementsByTagName("DiscreteAttrMap");
    Node nd;
    int nl = discreteAttrMaps.getLength();
    if (discreteAttrMaps.getLength() > 0) {
      for (int i = 0; i < nl; i++) {
        nd = discreteAttrMaps.item(i);
        // The parser returns either a map or a warning message as a String. Any other result is
        // dropped without a message.
        obj = DiscreteAttributeMapParser.load((Element)nd,style.getGraphStyle(), size.width, size.height,
            getDPI(), dataDPIScaleFactor, dataSizeScaleFactor,fontScaleFactor, getShrinkageScale(), minimumFontSize, useFontManager);
        if (obj instanceof DiscreteAttributeMap) {
          DiscreteAttributeMap attrMap = (DiscreteAttributeMap) obj;
          if (attrMap != null) {            
            addDiscreteAttrMap(attrMap.getName(),attrMap);
          }
        } else if (obj instanceof String){
          printWarning((String)obj);
        }
      }
    }

    //Parse RangeAttributeMap
    NodeList rangeAttrMaps = elem.getElementsByTagName("RangeAttrMap");
    nl = rangeAttrMaps.getLength();
    if (rangeAttrMaps.getLength() > 0) {
      for (int i = 0; i < nl; i++) {
        nd = rangeAttrMaps.item(i);
        obj = RangeAttributeMapParser.load((Element) nd, style.getGraphStyle());
        if (obj instanceof RangeAttributeMap) {
          RangeAttributeMap attrMap = (RangeAttributeMap) obj;
          if (attrMap != null) {  
            addRangeAttrMap(attrMap.getName(),attrMap);
          }
        } else if (obj instanceof String){
          printWarning((String)obj);
        }
      }
    }

    //Parse CategorizationAttributeMap
    NodeList categorizationAttrMaps = elem.getElementsByTagName("CategorizationAttrMap");
    nl = categorizationAttrMaps.getLength();	
    if (categorizationAttrMaps.getLength() > 0) {
      for (int i = 0; i < nl; i++) {
        nd = categorizationAttrMaps.item(i);
        obj = CategorizationAttributeMapParser.load((Element) nd,style.getGraphStyle());
        if (obj instanceof CategorizationAttributeMap) {
          CategorizationAttributeMap attrMap = (CategorizationAttributeMap) obj;
          if (attrMap != null) {    
            addCategorizationAttrMap(attrMap.getName(),attrMap);
          }
        } else if (obj instanceof String){
          printWarning((String)obj);
        }
      }
    }
    //Parse DiscreteAttrVar
    NodeList discreteAttrVars = elem.getElementsByTagName("DiscreteAttrVar");
    Element e;

    for (int i = 0; i < discreteAttrVars.getLength(); i++) {
      e = (Element) discreteAttrVars.item(i);	    	
      // Only names are recorded here. They are matched to maps in resolveCrossRefs after all
      // layouts and legends are built.
      addDiscreteAttrVar(e.getAttribute("attrVar"), e.getAttribute("attrMap"));
    }

    DAMDatasetParser.createInternalDAttrVars(this, elem);

    //Parse RangeAttrVar
    NodeList rangeAttrVars = elem.getElementsByTagName("RangeAttrVar");

    for (int i = 0; i < rangeAttrVars.getLength(); i++) {
      e = (Element) rangeAttrVars.item(i);	    	
      addRangeAttrVar(e.getAttribute("attrVar"), e.getAttribute("attrMap"));
    }

    //Parse CategorizationAttrVar
    NodeList categorizationAttrVars = elem.getElementsByTagName("CategorizationAttrVar");

    for (int i = 0; i < categorizationAttrVars.getLength(); i++) {
      e = (Element) categorizationAttrVars.item(i);	    	
      addCategorizationAttrVar(e.getAttribute("attrVar"), e.getAttribute("attrMap"));
    }

    //Parse overview axis data
    NodeList overviewAxisValues = elem.getElementsByTagName("OverviewAxis");
    String s;

    for (int i = 0; i < overviewAxisValues.getLength(); i++) {
      e = (Element) overviewAxisValues.item(i);
      // Only visible="off" skips an overview axis; a missing attribute counts as visible.
      if (!e.getAttribute("visible").equalsIgnoreCase("off")) {
        s = e.getAttribute("axis");
        addOverviewAxisElement(s,e);
      }
    }

    AnnoDatasetParser.load(this, elem);

    { 
      boolean layoutOverlay = false; // check is the root container is a LayoutOverlay
      OverlayContainer oc = null;
      String elemTag = "";
      // Unlike getElementsByTagName, this walks only the direct children of the root element.
      // Every layout child found is added to rootPanel in document order.
      for (Node node = elem.getFirstChild(); node!=null; node = node.getNextSibling()) {
        if (node instanceof Element) {
          elemTag = ((Element) node).getTagName();
          if (elemTag.equals("LayoutOverlay")) {
            Component c = LayoutOverlayParser.load(this, (Element) node, true);
            rootPanel.add(c);
            if (c instanceof OverlayContainer) {
              layoutOverlay = true; 
              oc = (OverlayContainer) c;
            }
          } else if (elemTag.equals("LayoutOverlayExtruded")) {
            Component c = LayoutOverlayExtrudedParser.load(this, (Element) node, true);
            if (c != null) {
              rootPanel.add(c);
              if (c instanceof OverlayContainer) {
                layoutOverlay = true; 
                oc = (OverlayContainer) c;
              }
            }
          } else if (elemTag.equals("LayoutOverlayEquated")) {
            Component c = LayoutOverlayEquatedParser.load(this, (Element) node, true);
            if (c != null) {
              rootPanel.add(c);
              if (c instanceof OverlayContainer) {
                layoutOverlay = true; 
                oc = (OverlayContainer) c;
              }
            }
          } else if (elemTag.equals("LayoutOverlayMapTemp")) {
            Component c = LayoutOverlayMapTempParser.load(this, (Element) node, true);
            if (c != null) {
              rootPanel.add(c);
              if (c instanceof OverlayContainer) {
                layoutOverlay = true; 
                oc = (OverlayContainer) c;
              }
            }
          } else if (elemTag.equals("LayoutOverlayMap")){
            Component c = LayoutOverlayMapParser.load(this, (Element) node, true);
            if (c != null) {
              rootPanel.add(c);
              if (c instanceof OverlayContainer) {
                layoutOverlay = true; 
                oc = (OverlayContainer) c;
              }
            }
          } else if (elemTag.equals("LayoutQCOverlay")){
            // A LayoutQCOverlay is added to rootPanel but never sets layoutOverlay. Titles and
            // footnotes then go to a trellis or to the north and south panels.
            Component c = parseThirdPartyComponent(this, (Element) node);
            if (c != null) {
              rootPanel.add(c);
            }
          } else if (elemTag.equals("LayoutOverlay3D")) {
            rootPanel.add(LayoutOverlay3DParser.load(this, (Element) node));
          } else if (elemTag.equals("LayoutLattice")) {
            rootPanel.add(LayoutLatticeParser.load(this, (Element) node));
          } else if (elemTag.equals("LayoutGridded")) {
            // Reuses a GridPanel already bound to this element when there is one.
            GridPanel grid = (GridPanel)getObjectFromElement((Element) node);
            if (grid == null) {
              grid = new GridPanel();
            }
            GridPanelParser.load(this, (Element) node, grid, rootPanel); //inner layout
            rootPanel.add(grid);
          } else if (elemTag.equals("LayoutDataLattice")) {
            rootPanel.add(LayoutDataLatticeParser.load(this, (Element) node));
          } else if (elemTag.equals("LayoutDataMatrix")) {
            rootPanel.add(LayoutDataMatrixParser.load(this, (Element) node));
          } else if (elemTag.equals("LayoutDataPanel")) {
            rootPanel.add(LayoutDataLatticeParser.load(this, (Element) node, true));
          } else if (elemTag.equals("LayoutRegion")) {
            Component c = LayoutRegionParser.load(this, (Element) node);
            if (c != null) {
              rootPanel.add(c);
            }
          }
          
        }
      }

      processAAMax();
      processTipMax();
      checkParsingStatus();
      //rootPane setup
      FillAttrs fillStyle = new FillAttrs();
      GraphStyle.setDefaultFillStyle(this, null, fillStyle, "Backfill");
      // An explicit backgroundColor wins over the Backfill style color.
      Color bgColor = parseAttrColor("backgroundColor", this, elem);
      if (bgColor == null) {
        bgColor = fillStyle.getColor();
      }
      rootPanel.setBackground(bgColor);

      parseBorderOpts(this, rootPanel, elem, null);
      // mainComp is the first layout added to rootPanel, or null if there is none or it is not a
      // JComponent. Its type decides where titles, footnotes and the global legend are placed
      // below.
      JComponent mainComp = (rootPanel.getComponentCount() == 0 || !(rootPanel.getComponent(0) instanceof JComponent)) 
          ? null : (JComponent) rootPanel.getComponent(0);
      NodeList entryList = elem.getElementsByTagName("EntryTitle");
      nl = entryList.getLength();	
      JComponent en;
      GridBagConstraints c;
      if (nl >0) {
        // There are three placements. If any root layout produced an OverlayContainer, the entries
        // go into oc, which holds the last such container. Otherwise they go into a TrellisPlot
        // main component, or else into a new GridPanel docked to the north of rootPanel.
        if (layoutOverlay) {
          for (int i = 0; i < nl; i++) {
            nd = entryList.item(i);     
            en = (JComponent) getObjectFromElement((Element) nd);
            if (en == null) {
              en = new EntryComposite();
            }
            //Entry Title is passed as type 1
            EntryConcatParser.load(this, (Element)nd, en, oc, 1);
            // Only the last title gets bottom padding, which separates the title block from the
            // graph. For footnotes, only the first one gets top padding.
            if (i == nl -1) {
              addDefaultOuterPad((Element) nd, en, new Insets(0, 0, getExtraPadding(), 0));
            }
            oc.addTitle(en);
          }
        } else if (mainComp instanceof TrellisPlot) {
          // make sure the trellis uses a TrellisLayout
          TrellisPlot trellis = (TrellisPlot)mainComp;

          // Titles and footnotes are added through TrellisPlot, so a layout other than
          // TrellisLayout is replaced before any entry is added.
          if (!(trellis.getLayout() instanceof TrellisLayout)) {
            TrellisLayout trellisLayout= new TrellisLayout();
            trellis.setLayout(trellisLayout);
          }
          for (int i = 0; i < nl; i++) {
            nd = entryList.item(i);     
            en = (JComponent) getObjectFromElement((Element) nd);
            if (en == null) {
              en = new EntryComposite();
            }
            //Entry Title is passed as type 1
            EntryConcatParser.load(this, (Element)nd, en, trellis, 1);
            if (i == nl -1) {
              addDefaultOuterPad((Element) nd, en, new Insets(0, 0, getExtraPadding(), 0)); //add empty gap
            }
            trellis.addTitle(en);
          }
        } else {
          titlePanel = new GridPanel();
          if (mainComp != null) {
            titlePanel.setBackground(mainComp.getBackground());
          }
          for (int i = 0; i < nl; i++) {
            nd = entryList.item(i);      
            en = (JComponent) getObjectFromElement((Element) nd);
            if (en == null) {
              en = new EntryComposite();
            }
            //Entry Title is passed as type 1
            EntryConcatParser.load(this, (Element)nd, en, titlePanel, 1);
            en.setAlignmentX(0.5f);
            c = new GridBagConstraints();
            c.weightx = 1.0;
            c.fill = GridBagConstraints.HORIZONTAL;
            if (i == nl -1) {
              addDefaultOuterPad((Element) nd, en, new Insets(0, 0, getExtraPadding(), 0));
            }
            titlePanel.add(en, c);
          }
          rootPanel.add(titlePanel, BorderLayout.NORTH);
        }
      }
      entryList = elem.getElementsByTagName("EntryFootnote");
      nl = entryList.getLength();
      if (nl > 0) {
        if (layoutOverlay) {
          for (int i = 0; i < nl; i++) {
            nd = entryList.item(i);     
            en = (JComponent) getObjectFromElement((Element) nd);
            if (en == null) {
              en = new EntryComposite();
            }
            //Entry Footnote is passed as type 2
            EntryConcatParser.load(this, (Element)nd, en, oc, 2); 
            if (i == 0) {
              addDefaultOuterPad((Element) nd, en, new Insets(getExtraPadding(), 0, 0, 0));
            }
            oc.addFootnote(en);
          }
        } else if (mainComp instanceof TrellisPlot) {
          // make sure the trellis uses a TrellisLayout
          TrellisPlot trellis = (TrellisPlot)mainComp;
          if (!(trellis.getLayout() instanceof TrellisLayout)) {
            TrellisLayout trellisLayout= new TrellisLayout();
            trellis.setLayout(trellisLayout);
          }
          for (int i = 0; i < nl; i++) {
            nd = entryList.item(i);     
            en = (JComponent) getObjectFromElement((Element) nd);
            if (en == null) {
              en = new EntryComposite();
            }
            //Entry Footnote is passed as type 2
            EntryConcatParser.load(this, (Element)nd, en, trellis, 2); 
            if (i == 0) {
              addDefaultOuterPad((Element) nd, en, new Insets(getExtraPadding(), 0, 0, 0));
            }
            trellis.addFootnote(en);
          }
        } else {
          footnotePanel = new GridPanel();
          if (mainComp != null) {
            footnotePanel.setBackground(mainComp.getBackground());
          }
          for (int i = 0; i < nl; i++) {
            nd = entryList.item(i);     
            en = (JComponent) getObjectFromElement((Element) nd);
            if (en == null) {
              en = new EntryComposite();
            }
            //Entry Footnote is passed as type 2
            EntryConcatParser.load(this, (Element)nd, en, footnotePanel, 2);
            en.setAlignmentX(0.5f);
            c = new GridBagConstraints();
            c.weightx = 1.0;
            c.fill = GridBagConstraints.HORIZONTAL;
            if (i == 0) {
              addDefaultOuterPad((Element) nd, en, new Insets(getExtraPadding(), 0, 0, 0));
            }
            footnotePanel.add(en, c);
          }
          rootPanel.add(footnotePanel, BorderLayout.SOUTH);
        }
      }

      NodeList layoutGL = elem.getElementsByTagName("LayoutGlobalLegend");
      // LayoutQCGlobalLegend is consulted only when no LayoutGlobalLegend exists. In either case
      // only the first matching element is used further down.
      if (layoutGL.getLength()==0) {
        layoutGL = elem.getElementsByTagName("LayoutQCGlobalLegend");
        qcGlobalLegend = layoutGL.getLength()>0;
      }
      entryList = elem.getElementsByTagName("LegendItem");
      nl = entryList.getLength();
      if (nl > 0) {
        for (int i = 0; i < nl; i++) {
          nd = entryList.item(i);
          LegendItemParser.load(this, (Element)nd);
        }
      }
      entryList = elem.getElementsByTagName("LegendTextItems");
      nl = entryList.getLength();
      if (nl > 0) {
        for (int i = 0; i < nl; i++) {
          nd = entryList.item(i);
          LegendItemParser.loadTextLegendItemList(this, (Element)nd);
        }
      }

      if (layoutGL.getLength()>0) {
        Element globalLegendElem = (Element)layoutGL.item(0);
        GlobalLegend gl = GlobalLegend.load(this, globalLegendElem, rootPanel);
        if (gl != null) {
          globalLegend = gl;   // attach the global legend to the stat graph
          JComponent glPanel = gl.getPanelComponent();
          // Padding goes on the side of the legend that faces the graph.
          if (gl.getPosition().equalsIgnoreCase("bottom")) {
            addDefaultOuterPad(globalLegendElem, glPanel, new Insets(getExtraPadding(), 0, 0, 0));
          } else if (gl.getPosition().equalsIgnoreCase("top")) {
            addDefaultOuterPad(globalLegendElem, glPanel, new Insets(0, 0, getExtraPadding(), 0));
          } else if (gl.getPosition().equalsIgnoreCase("left")) {
            addDefaultOuterPad(globalLegendElem, glPanel, new Insets(0, 0, 0, getExtraPadding()));
          } else if (gl.getPosition().equalsIgnoreCase("right")) {
            addDefaultOuterPad(globalLegendElem, glPanel, new Insets(0, getExtraPadding(), 0, 0));
          }
          boolean ok = gl.resolveGlobalLegends(this);
          // The legend is hidden when resolving fails, or when its preferred area exceeds
          // maxTotalLegendArea of the requested size. For example, 0.2 of 640x480 allows 61440
          // square pixels. With maxTotalLegendArea at 0, any non-empty legend takes the size
          // branch and is neither hidden nor added to a container.
          Dimension ps = glPanel.getPreferredSize();
          if (!ok) {
            glPanel.removeAll();
            glPanel.setVisible(false);
          } else if (ps.width * ps.height > maxTotalLegendArea * size.width * size.height) {
            // legend too large: drop it
            if (maxTotalLegendArea > 0){
              printNote(RB.getStringResource("StatGraph.", "legendsize.txt"), false); 
              glPanel.removeAll();
              glPanel.setVisible(false);
            }
          } else {
            if (layoutOverlay) {
              oc.addGlobalLegend(glPanel, gl.getPosition());
            } else if (mainComp instanceof TrellisPlot) {
              TrellisPlot trellis = (TrellisPlot)mainComp;
              trellis.setGlobalLegendSpacing(0);
              trellis.addGlobalLegend(glPanel, gl.getPosition());
            } else {
              if (gl.getPosition().equals("bottom")){
                if (footnotePanel != null) {
                  // Inserted at index 0, so a bottom legend sits above the footnotes in the same
                  // panel.
                  footnotePanel.add(glPanel, gl.getConstraints(),0); 
                } else {
                  GridPanel grid = new GridPanel();
                  grid.add(glPanel, gl.getConstraints());
                  rootPanel.add(grid, BorderLayout.SOUTH);
                }
              } else if (gl.getPosition().equals("top")){
                if (titlePanel != null) {
                  titlePanel.add(glPanel, gl.getConstraints());
                } else {
                  GridPanel grid = new GridPanel();
                  grid.add(glPanel, gl.getConstraints());
                  rootPanel.add(grid, BorderLayout.NORTH);
                }
              } else if (gl.getPosition().equals("left")){
                GridPanel grid = new GridPanel();
                grid.add(glPanel, gl.getConstraints());
                rootPanel.add(grid, BorderLayout.WEST);
              } else { //Right
                GridPanel grid = new GridPanel();
                grid.add(glPanel, gl.getConstraints());
                rootPanel.add(grid, BorderLayout.EAST);
              }
            }
          }
        }
      }

      //Match the referenced attrMap with the appropriate attrVar
      resolveCrossRefs();

      //Create annotations for Draw statements
      AnnotationContainer ac;
      // Annotations are anchored to the main layout when there is one, otherwise to rootPanel
      // itself.
      if (mainComp == null) {
        ac = new SGAnnotationContainer(rootPanel, rootPanel);
      } else {
        ac = new SGAnnotationContainer(mainComp, rootPanel);
      }

      // Only direct children whose tag starts with "Draw" become annotations. A layer of "back"
      // puts one in the back list; any other or missing layer puts it in the front list.
      for (Node node = elem.getFirstChild(); node!=null; node = node.getNextSibling()) {
        if (node instanceof Element) {
          elemTag = ((Element) node).getTagName();
          if (elemTag.startsWith("Draw")) {
            AbstractAnno text = AnnotateParser.load(this, (Element)node, ac);
            if (text != null) {
              if ("back".equalsIgnoreCase(((Element) node).getAttribute("layer"))) {
                annotationInBackList.add(text);
              } else {
                annotationInFrontList.add(text);
              }
            }
          }
        }
      }

      // move annotations with an explicit index ahead of unindexed or higher-indexed ones
      for (int i=1;i<annotationInBackList.size();i++) {
        // Worked example of the reordering above: indices [-1, 3, 1] become [3, -1, 1] at i=1,
        // then [1, 3, -1] at i=2. The test is strictly greater, so equal indices keep their parse
        // order, and unindexed entries keep their relative order behind the indexed ones.
        AbstractAnno anno = annotationInBackList.get(i);
        int index = anno.getIndex();
        if (index != -1) {
          for (int j=0;j<i;j++){
            int jindex = annotationInBackList.get(j).getIndex();
            if (jindex == -1 || jindex > index) {
              annotationInBackList.remove(i);
              annotationInBackList.add(j, anno);
              break;
            }
          }
        }
      }

      // finalize the draw order
      for (int i=0;i<annotationInBackList.size();i++) {
        AbstractAnno anno = annotationInBackList.get(i);
        // Overwrites every index with its list position, so [1, 3, -1] becomes 0, 1, 2 and no -1
        // survives. The front list below follows the same two steps.
        anno.setIndex(i);
      }

      // same thing for the front list
      for (int i=1;i<annotationInFrontList.size();i++) {
        AbstractAnno anno = annotationInFrontList.get(i);
        int index = anno.getIndex();
        if (index != -1) {
          for (int j=0;j<i;j++){
            int jindex = annotationInFrontList.get(j).getIndex();
            if (jindex == -1 || jindex > index) {
              annotationInFrontList.remove(i);
              annotationInFrontList.add(j, anno);
              break;
            }
          }
        }
      }
      for (int i=0;i<annotationInFrontList.size();i++) {
        AbstractAnno anno = annotationInFrontList.get(i);
        anno.setIndex(i);
      }
    }
    parsingDone();
    return true;
  }

}
