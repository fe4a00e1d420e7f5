package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.SALabeling;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.Region;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.OLAPMeasureVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.StringVariable;
import java.awt.Component;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.swing.JComponent;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StatGraph
{
  /**
   * The swing container.
   */
  public JComponent rootPanel;

    public GraphStyle style;

    protected HashMap graphNamesTable = new HashMap();
    protected HashMap graphNamesRefs = new HashMap();

  /**
   * Resolution scale factor applied to data attribute sizes.
   */
  public static double dataDPIScaleFactor = 1.0;

  /**
   * Size scale factor applied to data attribute sizes.
   */
  public static double dataSizeScaleFactor = 1.0;

    /**
   * This is the font scale factor that we will apply to all fonts.
   */
  protected double fontScaleFactor = 1.0;

    private Proxy proxy = null;

  boolean hasForeignObject = false;
  private int supportedGraphCount = 0;
  private int validGraphCount = 0;

  protected String drillTarget = "_BLANK";

    /**
     * Retrieve the element that has the given name attribute value.
     */
   public static Element getElementFromID(Element graphNode, String id)
   {
     // Depth-first search in document order: an element is tested before its descendants, and its
     // descendants before its later siblings, so the first match in that order is returned.
     Node node = graphNode.getFirstChild();

     while ( node != null )
     {
      if (node instanceof Element) {
       Element e =(Element) node;
       if (id.equals(e.getAttribute("name")))
            return e;
        e = getElementFromID(e, id);
        if (e != null) return e;
      }
      node = node.getNextSibling();
     }
     return null;
   }

  /**
   * Return true if the overlay container has stat elements associated with it.
   */
  public static boolean isValidDataSpace(Element node)
  {
    String elemTag = node.getTagName();
    // Only overlay layouts can be data spaces; every other tag gives false.
    if ( !elemTag.equals("LayoutOverlay") && !elemTag.equals("LayoutOverlayEquated") )
    {
      return false;
    }

    Node child = node.getFirstChild();

    while ( child != null )
    {
      if (child instanceof Element) {
           Element elem =(Element) child;
           elemTag = elem.getTagName();
           if ( elemTag.equals("ScatterPlot") )
           {
             return true;
           }
           else if ( elemTag.equals("TextPlot") )
           {
             return true;
           }
           else if ( elemTag.equals("SeriesPlot") )
           {
             return true;
           }
           else if ( elemTag.equals("StepPlot") )
           {
             return true;
           }
           else if ( elemTag.equals("NeedlePlot") )
           {
             return true;
           }
           else if ( elemTag.equals("VectorPlot") )
           {
             return true;
           }
           else if ( elemTag.equals("BandPlot") )
           {
             return true;
           }
           else if ( elemTag.equals("BoxPlotParm") )
           {
           }
           else if ( elemTag.equals("HistogramParm") )
           {
             return true;
           }
           else if ( elemTag.equals("LineParm") )
           {
             return true;
           }
           else if ( elemTag.equals("ReferenceLine") ||
                     elemTag.equals("DropLine")
                   )
           {
           }
           else if ( elemTag.equals("EllipseParm") )
           {
             return true;
           }
           else if ( elemTag.equals("ContourPlotParm") )
           {
             return true;
           }
           else if ( elemTag.equals("BarChartParm") )
           {
             return true;
           }
           else if ( elemTag.equals("ParetoLine") )
           {
             return true;
           }
           else if ( elemTag.equals("FringePlot") || elemTag.equals("BlockPlot") )
           {
           }
           else if ( elemTag.equals("WaterfallChart") )
           {
             return true;
           }
           else if ( elemTag.equals("Dendrogram") )
           {
             return true;
           }
           else if ( elemTag.equals("BubblePlot") )
           {
             return true;
           }
           else if ( elemTag.equals("HeatmapParm") )
           {
             return true;
           }
           else if ( elemTag.equals("LineChart") )
           {
             return true;
           }
           else if ( elemTag.equals("TimeSeriesPlot") )
           {
             return true;
           }
           else if ( elemTag.equals("RangeAttrMapView") )
           {
             return true;
           }

      }
      child = child.getNextSibling();
    }

    return false;
  }


  /**
   * Return true if the overlay container has stat elements associated with its primary x axis.
   */
  public static boolean isPrimaryX(Element node)
  {
    String elemTag = node.getTagName();
    // Non-overlay elements are treated as using the primary axis.
    if ( !elemTag.equals("LayoutOverlay") && !elemTag.equals("LayoutOverlayEquated") )
    {
      return true;
    }

    boolean secondary = false;

    Node child = node.getFirstChild();

    while ( child != null )
    {
      if (child instanceof Element) {
          Element elem =(Element) child;
           elemTag = elem.getTagName();
           if ( elemTag.equals("ScatterPlot") )
           {
            if (elem.hasAttribute("xAxis") &&
                "x2".equalsIgnoreCase(elem.getAttribute("xAxis")))
            {
             secondary = true;
            } else {
            // The first listed child not placed on x2 decides the result; x2 is matched without
            // regard to case.
            return true;
           }
          }
           else if ( elemTag.equals("TextPlot") )
           {
            if (elem.hasAttribute("xAxis") &&
                "x2".equalsIgnoreCase(elem.getAttribute("xAxis")))
            {
             secondary = true;
            } else {
             return true;
           }
          }
          else if ( elemTag.equals("SeriesPlot")
             || elemTag.equals("StepPlot")
             || elemTag.equals("NeedlePlot")
             || elemTag.equals("VectorPlot")
             || elemTag.equals("BandPlot")
             || elemTag.equals("BoxPlotParm")
             || elemTag.equals("HistogramParm")
             || elemTag.equals("LineParm")
             || elemTag.equals("ReferenceLine")
             || elemTag.equals("DropLine")
             || elemTag.equals("EllipseParm")
             || elemTag.equals("ContourPlotParm")
             || elemTag.equals("BarChartParm")
             || elemTag.equals("ParetoLine")
             || elemTag.equals("FringePlot")
             || elemTag.equals("BlockPlot")
             || elemTag.equals("WaterfallChart")
             || elemTag.equals("Dendrogram")
             || elemTag.equals("BubblePlot")
             || elemTag.equals("HeatmapParm")
             || elemTag.equals("LineChart")
             || elemTag.equals("TimeSeriesPlot")
             || elemTag.equals("RangeAttrMapView")
             )
          {
            if (elem.hasAttribute("xAxis") &&
                "x2".equalsIgnoreCase(elem.getAttribute("xAxis")))
            {
             secondary = true;
            } else {
            return true;
           }
          }

      }
      child = child.getNextSibling();
    }

    // False only when at least one listed child exists and all of them are on x2. An overlay with
    // no listed children gives true.
    if ( !secondary )
    {
      return true;
    }

    return false;
  }

  /**
   * Return true if the overlay container has stat elements associated with its primary y axis.
   */
  public static boolean isPrimaryY(Element node)
  {
    String elemTag = node.getTagName();
    // Non-overlay elements are treated as using the primary axis.
    if ( !elemTag.equals("LayoutOverlay") && !elemTag.equals("LayoutOverlayEquated") )
    {
      return true;
    }

    boolean secondary = false;
    Node child = node.getFirstChild();

    while ( child != null )
    {
      if (child instanceof Element) {
         Element elem =(Element) child;
         elemTag = elem.getTagName();

         if ( elemTag.equals("ScatterPlot") )
         {
            if (elem.hasAttribute("yAxis") &&
                "y2".equalsIgnoreCase(elem.getAttribute("yAxis")))
            {
             secondary = true;
            }
          else
          {
             return true;
           }
          }
          else if ( elemTag.equals("TextPlot") )
           {
             if (elem.hasAttribute("yAxis") &&
                 "y2".equalsIgnoreCase(elem.getAttribute("yAxis")))
             {
              secondary = true;
            }
            else
            {
              return true;
            }
           }
           else if ( elemTag.equals("SeriesPlot")
             || elemTag.equals("StepPlot")
             || elemTag.equals("NeedlePlot")
             || elemTag.equals("VectorPlot")
             || elemTag.equals("BandPlot")
             || elemTag.equals("BoxPlotParm")
             || elemTag.equals("HistogramParm")
             || elemTag.equals("LineParm")
             || elemTag.equals("ReferenceLine")
             || elemTag.equals("DropLine")
             || elemTag.equals("EllipseParm")
             || elemTag.equals("ContourPlotParm")
             || elemTag.equals("BarChartParm")
             || elemTag.equals("ParetoLine")
             || elemTag.equals("FringePlot")
             || elemTag.equals("BlockPlot")
             || elemTag.equals("WaterfallChart")
             || elemTag.equals("Dendrogram")
             || elemTag.equals("BubblePlot")
             || elemTag.equals("HeatmapParm")
             || elemTag.equals("LineChart")
             || elemTag.equals("TimeSeriesPlot")
             || elemTag.equals("RangeAttrMapView")
               )
          {

               if (elem.hasAttribute("yAxis") &&
                   "y2".equalsIgnoreCase(elem.getAttribute("yAxis")))
               {
                 secondary = true;
               }
               else
               {
                 return true;
               }
          }
      }
      child = child.getNextSibling();
    }

    // False only when at least one listed child exists and all of them are on y2. An overlay with
    // no listed children gives true.
    if ( !secondary )
    {
      return true;
    }

    return false;
  }

  /**
   * Return the element that has all the data-related sub-elements of the overlay.
   */
  public static Node getDataContainer(Element node)
  {
    String elemTag = node.getTagName();
    // Layout elements are their own container; plot elements return their parent. Any other tag
    // gives null.
    if ( elemTag.equals("LayoutOverlay") ||
         elemTag.equals("LayoutOverlayEquated") ||
         elemTag.equals("LayoutPrototype") ||
         elemTag.equals("LayoutPrototypeOverlay2D")
       )
    {
      return node;
    }
    else if ( elemTag.equals("ScatterPlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("TextPlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("SeriesPlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("StepPlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("NeedlePlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("VectorPlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("BandPlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("BoxPlotParm") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("HistogramParm") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("LineParm") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("ReferenceLine") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("DropLine") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("EllipseParm") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("ContourPlotParm") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("BarChartParm") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("ParetoLine") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("FringePlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("BlockPlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("WaterfallChart") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("Dendrogram") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("BubblePlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("HeatmapParm") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("LineChart") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("TimeSeriesPlot") )
    {
      return node.getParentNode();
    }
    else if ( elemTag.equals("RangeAttrMapView") )
    {
      return node.getParentNode();
    }
    else
      return null;
  }

  /**
   * This method returns fs (the rendered font size) adjusted to be the size
   * unshrunk.
   */
  public int unscaleFontSize( int fs )
  {
    double nfs;

    nfs = fs / ((fontScaleFactor * getShrinkageScale() * (100.0/72.0)));
    // small sizes use a different conversion factor
    if( nfs <= 12 )
    {
      nfs = fs / (fontScaleFactor * getShrinkageScale() * 1.3);
    }
    // Example with both font scale factors and both data scale factors at 1: fs 20 gives 20 /
    // 1.389 = 14.4, above 12, so it stays and rounds to 14; fs 15 gives 10.8, so it is redone as
    // 15 / 1.3 = 11.5 and rounds to 12. The factors must be non-zero.
    fs = (int) Math.round( nfs / (StatGraph.dataDPIScaleFactor*StatGraph.dataSizeScaleFactor) );

    return(fs);
  }

    /**
     * Returns the live map, so changes by callers affect this graph.
     */
    public HashMap getGraphNamesRefs()
    {
        return graphNamesRefs;
    }

    /**
     * Returns the live map, so changes by callers affect this graph.
     */
    public HashMap getGraphNamesTable()
    {
        return graphNamesTable;
    }


    // classes of third-party components loaded during parsing
    private static ArrayList<Class> thirdPartyComponents = new ArrayList<Class>();

    /**
     * Parse an unknown xml element and return the
     * swing component that should be added to the overlay container for
     * rendering.
     */
    public static JComponent parseThirdPartyComponent(StatGraph graph, Element elem)
    {
        JComponent comp = null;

        String elemName =  elem.getNodeName();
        String clsName = RB.getStringResource("StatGraph.",
                elemName + ".parser.class.txt");

        try {
            Class cls = Class.forName( clsName );

            Class [] parms = new Class [2];
            parms[0] = StatGraph.class;
            parms[1] = Element.class;
            // The parser class must have a public static load(StatGraph, Element); invoke is
            // called with a null target, so it must be static.
            Method meth = cls.getMethod("load", parms);
            Object [] args = new Object [2];
            args[0] = graph;
            args[1] = elem;
            // The class is registered only after load returns a JComponent. A failed lookup, a
            // throwing load or a wrong return type skips registration and yields null.
            comp = (JComponent)meth.invoke( null, args );

            // Each class is kept once, so parsingDone is called once per class however many
            // elements it parsed. The list is static and shared by all StatGraph instances.
            if ( !thirdPartyComponents.contains( cls ) )
            {
                thirdPartyComponents.add( cls );
            }
        } catch (Exception ex)
        {
           printDebug(ex.getMessage());
        }

        return comp;
    }

    /**
     * Notify components that SG parsing is completed.
     */
    public static void parsingDone()
    {
        if ( thirdPartyComponents.size() == 0 )
            return;

        // One try wraps the whole loop, so the first class whose parsingDone cannot be found or
        // throws ends notification for the classes after it.
        try {
            for ( int i = 0; i < thirdPartyComponents.size(); i++ )
            {
                Class cls = thirdPartyComponents.get(i);
                // A null parameter list means the method takes no arguments; it must also be
                // static.
                Method meth = cls.getMethod("parsingDone", null);
                meth.invoke( null, null );
            }
        } catch (Exception ex)
        {
           printDebug(ex.getMessage());
        }
    }

    /**
     * Return true if the attribute value is fixed xml attribute on the
     * xml element, and false otherwise, meaning that it either doesn't exist or
     * that it is specified by the obs variable associated with this element.
     */
    public static boolean isBundleAttributeFixed( Element elem, String bundleName, String attributeName )
    {
        return isBundleAttributeFixed(elem, bundleName, attributeName, false);
    }

    /**
     * Return true if the attribute value is fixed xml attribute on the
     * xml element, and false otherwise, meaning that it either doesn't exist or
     * that it is specified by the obs variable associated with this element.
     */
    public static boolean isBundleAttributeFixed( Element elem, String bundleName, String attributeName, boolean elemOnly )
    {
        Element e;

        // When elemOnly is false, an attribute on elem named after the bundle itself, not
        // attributeName, counts as fixed.
        if (!elemOnly && elem.hasAttribute( bundleName ) )
        {
            return true;
        }
        else
        {
            // Capitalizes the first letter, for example "markerAttrs" becomes "MarkerAttrs".
            // bundleName must be non-empty or substring throws.
            String str = bundleName.substring(0,1).toUpperCase() +
                bundleName.substring(1,bundleName.length());
            e = getOptionAttrsElement( elem, str );

            if ( e != null )
                return e.hasAttribute( attributeName );

            return false;
        }
    }

    /**
     * Return true if the transparency is a fixed xml attribute on the
     * xml element or child Attribute block elements and false otherwise, meaning either it does not exist or
     * that it is specified by the obs variable associated with this element.
     */
    public static boolean isTransparencyFixed( Element elem, String bundleName )
    {
        // Unlike isBundleAttributeFixed, the bundle name is passed on as given, without
        // capitalizing.
        return isTransparencyFixed(elem, getOptionAttrsElement( elem, bundleName ) );
    }

    /**
     * Return true if the transparency is a fixed xml attribute on the
     * xml element or child Attribute block elements and false otherwise, meaning either it does not exist or
     * that it is specified by the obs variable associated with this element.
     */
    public static boolean isTransparencyFixed( Element elem, Element bundleElem )
    {
        // dataTransparency on the element takes precedence over the bundle; bundleElem may be
        // null.
        if ( elem.hasAttribute("dataTransparency") )
        {
            return true;
        }
        else if ( bundleElem != null )
        {
            return bundleElem.hasAttribute("transparency");
        }
        else
        {
            return false;
        }
    }

    /**
     * Return -1 if the attribute type is not specified or not recognized.
     */
    public static int getAttributeType( Element elem, String attr )
    {
        String str = elem.getAttribute(attr + "_type");

        int type = -1;

        // Codes: Variable 0, String 1, Numeric 2, Keyword 3, matched without regard to case.
        if ( str.equalsIgnoreCase("Variable") )
        {
            type = 0;
        }
        else if ( str.equalsIgnoreCase("String") )
        {
            type = 1;
        }
        else if ( str.equalsIgnoreCase("Numeric") )
        {
            type = 2;
        }
        else if ( str.equalsIgnoreCase("Keyword") )
        {
            type = 3;
        }

        return type;
    }

    public static NumericVariable getOLAPMeasureVar( DataModel model, String varName )
    {
        OLAPVariableFactory fac = model.getOLAPVarFactory();

        // With result set IDs on, the name is translated before the membership check, so the
        // measure list must hold the translated form.
        if ( isUseResultSetID() )
            varName = fac.getUniqueLevelName( varName );

        List l = fac.getMeasureNames();
        // Returns null rather than throwing when the name is not a measure.
        if (!l.contains(varName))
            return null;

        OLAPMeasureVariable om = new OLAPMeasureVariable();
        om.connectFrom( fac, varName );

        return om;
    }

    public static NumericVariable getOLAPMeasureVar( CRD crd, short role )
    {
        OLAPVariableFactory fac = crd.getOLAPVarFactory();
        String varName = crd.getColumnName( role );
        if ( isUseResultSetID() )
            varName = fac.getUniqueLevelName( varName );

        List l = fac.getMeasureNames();
        if (!l.contains(varName))
            return null;

        OLAPMeasureVariable om = new OLAPMeasureVariable();
        om.connectFrom( fac, varName );

        return om;
    }

    public static StringVariable getOLAPLevelVar( CRD crd, Short role )
    {
        OLAPVariableFactory fac = crd.getOLAPVarFactory();
        String varName = crd.getColumnName( role.shortValue() );
        if ( isUseResultSetID() )
            varName = fac.getHierarchyNameFromResultId( varName );

        return getOLAPLevelVar( fac, varName );
    }

    public static StringVariable getOLAPLevelVar( OLAPVariableFactory fac, String varName )
    {
        // The list for argument 1 is searched before the list for argument 0; null if the name is
        // in neither.
        List l = fac.getHeirarchyNames(1);
        if (!l.contains(varName))
        {
          l = fac.getHeirarchyNames(0);
            if (!l.contains(varName))
                return null;
        }

        OLAPLevelVariable ol = new OLAPLevelVariable();
        ol.connectFrom( fac, varName );

        return ol;
    }

    public static String getOLAPFormat( CRD crd, Short role )
    {
        OLAPVariableFactory fac = crd.getOLAPVarFactory();
        String varName = crd.getColumnName( role.shortValue() );
        // Same translation as for measures, not the hierarchy lookup used for levels.
        if ( isUseResultSetID() )
            varName = fac.getUniqueLevelName( varName );

        return fac.getFormat( varName );
    }

    public Proxy getProxy()
    {
        return proxy;
    }

    public void setProxy( Proxy proxy )
    {
        this.proxy = proxy;
    }

    private void checkParsingStatus()
    {
        // rootPanel must be set before this runs.
        if( rootPanel.getComponentCount() == 0 ) {
            validGraphCount = 0;
            return;
        }

        // Iterate through each of the root panel's children.
        checkChildren( rootPanel );
    }

    // Check children of given container for regions.
    private void checkChildren( JComponent parent )
    {
        int count = parent.getComponentCount();
        if( count == 0 )
            return;

        Component [] comp = parent.getComponents();
        for( int i=0; i<count; i++ )
        {
            // Order matters: a component that is both an overlay container and a Region is counted
            // as a container. Neither kind is searched further.
            if( comp[i] instanceof BaseOverlayContainer )
            {
                // Count all the overlays in this container
                Simple2DOverlayComposite cpsts = ((BaseOverlayContainer)comp[i]).getComposite();
                if( cpsts != null )
                    validGraphCount += cpsts.getNumOverlays();
            }
            else if( comp[i] instanceof Region )
            {
                validGraphCount++;
            }
            else if( comp[i] instanceof JComponent )
            {
                // Recursively check subcomponents
                checkChildren( (JComponent)comp[i] );
            }
        }
    }

    void addSupportedGraph() {
        supportedGraphCount++;
    }

    public boolean hasForeignObject() {
        return hasForeignObject;
    }

    public boolean hasValidGraph() {
        return validGraphCount > 0;
    }

    public boolean areAllGraphsRendered() {
        // Needs at least one supported graph and an exact match, so more valid graphs than
        // supported ones also gives false.
        return supportedGraphCount > 0 && supportedGraphCount == validGraphCount;
    }

    public String getDrillTarget() {
        return drillTarget;
    }

    public void setDrillTarget(String drillTarget) {
        this.drillTarget = drillTarget;
    }

    boolean saLabeling = false;
    public boolean isSALabeling() { return saLabeling; }
    public void setSALabeling(boolean value) { saLabeling = value; }

    boolean labelDisplaceable = false;
    public boolean isLabelDisplaceable() { return labelDisplaceable; }

    boolean labelVerbose = false;
    public boolean isLabelVerbose() { return labelVerbose; }

    HashMap saWeightMap = null;
    public HashMap getSAWeightMap() { return saWeightMap; }

    int saMaxIterations = 100;
    public int getSAMaxIterations() { return saMaxIterations; }

    int saSeed = 1234567;
    public int getSASeed() { return saSeed; }

    public void parseLabelPlacementOpts( Element elem )
    {
        // Verbose labeling is on only for this debug option, matched without regard to case.
        labelVerbose = elem.getAttribute("debugOption").equalsIgnoreCase("sasstgr_lp");

        //SAPlacementOpts
        Element saOpts = getOptionAttrsElement( elem, "SAPlacementOpts" );
        // With no SAPlacementOpts and labeling off, saWeightMap keeps whatever value it already
        // had. saLabeling must be set before this call.
        if( saOpts == null ) {
            if( saLabeling )
                saWeightMap = SALabeling.createDefaultWeightMap();
            return;
        }

        String str = saOpts.getAttribute( "maxIterations" );
        if( str.length() > 0 && isNumber( str ) )
            saMaxIterations = (int)Double.parseDouble( str );

        str = saOpts.getAttribute( "seed" );
        if( str.length() > 0 && isNumber( str ) )
            saSeed = (int)Double.parseDouble( str );

        // If labeling is not active, do not bother with weight map.
        if( !saLabeling ) {
            saWeightMap = null;
            return;
        }

        // Initialize our weight map.
        saWeightMap = SALabeling.createDefaultWeightMap();

        // Weights
        Element weightElem = getOptionAttrsElement( saOpts, "Weights" );
        if( weightElem == null )
            return;

        // Individual weight name/weight pairs
        Node node;
        Element thisElem;
        String name;
        String elemTag = "";

        node = weightElem.getFirstChild();
        while ( node != null )
        {
            if (node instanceof Element) {
                thisElem = (Element) node;
                elemTag =  thisElem.getTagName();
                if (elemTag.equals("Weight")) { // Weight
                    name = thisElem.getAttribute("name");
                    Node child = thisElem.getFirstChild();
                    if (child != null) {
                        String weight = child.getNodeValue();
                        if (isNumber(weight)) {
                            // Weights are kept as their text, keyed by the upper-cased name. They
                            // replace default entries of the same key, and a later Weight with the
                            // same name wins. Only the first child node of each Weight is read.
                            saWeightMap.put(name.toUpperCase(), weight);
                        }
                    }
                }
            }
            node = node.getNextSibling();
        }
    }

    // Adds the font family names of the given style element to the list, skipping duplicates.
    private void addStyleFontName( ArrayList styleFonts, String elemName )
    {
        // style must be set before this runs.
        StyleElement textElem = style.getGraphStyle().getStyleElement( elemName );
        if (textElem != null)
        {
            String names = textElem.getAttribute("fontFamily");
            if (names != null && names.length() > 0)
            {
                String fonts[] = parseList2String(names, ",");
                for (int i=0 ; i<fonts.length ; i++)
                {
                    // Keeps the first occurrence of each family and the order they were found in.
                    if (!styleFonts.contains(fonts[i]))
                        styleFonts.add(fonts[i]);
                }
            }
        }
    }


}
