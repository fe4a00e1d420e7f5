/*
 * Turns one box-plot element from a parsed XML DOM into a configured BoxOverlay. The main load
 * checks the Y, STAT, optional X, data label, group and index columns and binds them to roles in a
 * RoleColumnMap, which is wrapped with the source DataModel in a CRD. It may then page the data
 * through a where expression built from the X values, and reads display options, line, marker,
 * fill and text styles from attributes and child elements. It can also build AxisTable statistics
 * overlays, and at the end it builds discrete encoders for the group roles. The graph's shared
 * where fields are swapped and then restored, and the style counters are recorded before encoder
 * setup and reset after it. getVariableTypes works on its own, reporting axis types from the y, x
 * and orient attributes.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.AxisTable;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BoxOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.FontMetrics;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Parses XML fragments related to a box overlay into Java objects.
 *
 */


public final class BoxParser
{

   //---- Public ----

   /**
    * The prefix for resource keys of this class.
    */

   public static final String RB_KEY = "BoxParser.";


   /**
    * The main parsing method
    */

   public static BoxOverlay load(StatGraph graph, Element elem ) {

      // The graph may already hold an overlay for this element; only when it returns null is a new
      // BoxOverlay created, so in both cases the same parsing fills the object.
      BoxOverlay box = (BoxOverlay)graph.getObjectFromElement( elem );
      if ( box == null )
         box = new BoxOverlay();

      // On failure the caller gets null rather than a half-filled overlay; by then the
      // three-argument load has already called removeNamedGraph for it.
      return (BoxParser.load(graph, box, elem)) ? box : null;
   }


   // ---- Public (Static) ----------------------------------------------------

   /**
    * The main parsing method
    */

   public static boolean load(StatGraph graph, BoxOverlay box, Element elem ) {
      // value is reused as scratch space for every attribute read below. A DOM getAttribute
      // returns the empty string, not null, for an absent attribute, which is why later tests use
      // length() or equals("") instead of null checks.
      String value;

      // The common layout overlay options are parsed before any box-specific attribute, so
      // getXAxis and getYAxis, read much later, see whatever parseGraphOpts stored.
      graph.addSupportedGraph();
      LayoutOverlayParser.parseGraphOpts(graph, elem, box);

      value = elem.getAttribute( "primary" );
      // Only a case-insensitive "true" sets primary; an absent or different value passes false.
      box.setPrimary( value.equalsIgnoreCase( "true" ) );

      // ---- Get the data model and name ----

      value = elem.getAttribute( "y" );
      // Only the y attribute supplies a data set name. stat, x, dataLabel and group contribute
      // just a variable ID, so every role column is looked up in the one model named through y.
      String dataName = StatGraph.getDataName( value );
      String yVarID = StatGraph.getVarID( value );

      // STAT is read unconditionally, like Y; both are required roles whose columns are checked
      // below.
      value = elem.getAttribute( "stat" );
      String sVarID = StatGraph.getVarID( value );

      // x, dataLabel and group are optional, and each later branch is skipped when its variable ID
      // is the empty string.
      value = elem.getAttribute( "x" );
      String xVarID = StatGraph.getVarID( value );

      value = elem.getAttribute( "dataLabel" );
      String lVarID = StatGraph.getVarID( value );

      value = elem.getAttribute( "group" );
      String gVarID = StatGraph.getVarID( value );

      // ---- Convert the elem to an internal model ----

      DataModel dataModel = graph.getData( dataName );

      // The map binds role constants to column indexes of dataModel. One column may be bound to
      // several roles, as the group column is below.
      RoleColumnMap map = new RoleColumnMap();
      // If the Y column fails checkVariable against Double, the overlay is removed from the graph
      // and load returns false before anything else is configured. STAT and X follow the same
      // pattern.
      int ycol = dataModel.getColumn( yVarID );
      // check variable types Y
      if (!StatGraph.checkVariable("Y",dataModel.getColumnLabel(ycol),Double.class,  2, true ))
      {
         graph.removeNamedGraph(box);
         return false;
      }  
      // Each accepted role is recorded twice: as a column binding for the CRD and, through
      // addRole, as label metadata on the overlay that the tip parsing later looks up by role
      // name.
      map.map( Roles.YVALUE, ycol );
      box.addRole("Y", dataModel.getColumnLabel(ycol));

      // The STAT column is checked against String with an extra trailing flag, unlike the Y check;
      // a failure aborts the load in the same way.
      int scol = dataModel.getColumn( sVarID );
      // check variable types STAT
      if (!StatGraph.checkVariable("STAT",dataModel.getColumnLabel(scol),String.class,  -1, true, true ))
      {
         graph.removeNamedGraph(box);
         return false;
      }
      map.map( Roles.STATISTIC, scol );
      box.addRole("STAT",dataModel.getColumnLabel(scol));

      // X is bound only when given. Its check passes null instead of a class, and a failure still
      // removes the overlay and aborts.
      if (!xVarID.equals( "" )) {
         int xcol = dataModel.getColumn( xVarID );
         // check variable types X
         if (!StatGraph.checkVariable("X",dataModel.getColumnLabel(xcol), null, 2, true  ))
         {
            graph.removeNamedGraph(box);
            return false;
         }  
         map.map( Roles.XVALUE, xcol );
         box.addRole("X",dataModel.getColumnLabel(xcol));
      }

      // labelsOn records that a data label column was bound. It later gates labelFar, the label
      // text style, the label format, data label splitting and the DataLabelAttrs child element.
      boolean labelsOn = false;
      if (!lVarID.equals( "" )) {
         int lcol = dataModel.getColumn( lVarID );
         map.map( Roles.LABEL, lcol );
         labelsOn = true;
         box.addRole("DATALABEL",dataModel.getColumnLabel(lcol));
      }

      // One group column drives grouping and every discrete attribute role: fill color, line, line
      // color, both shape colors, shape, fill pattern and its color. The encoders built at the end
      // of load then give each group value a coordinated set of visual attributes.
      if (!gVarID.equals( "" )) {
         int gcol = dataModel.getColumn( gVarID );
         map.map( Roles.GROUP, gcol );
         map.map( Roles.COLOR, gcol );
         map.map( Roles.LINE, gcol );
         map.map( Roles.LINECOLOR, gcol );
         map.map( Roles.SHAPECOLOR, gcol );
         map.map( Roles.SHAPE2COLOR, gcol );
         map.map( Roles.SHAPE, gcol );
         map.map( Roles.FILLPATTERN, gcol );
         map.map( Roles.FILLPATTERNCOLOR, gcol );
         box.addRole("GROUP",dataModel.getColumnLabel(gcol));      

         // Only an explicit "false" disables the missing group; an absent attribute leaves the
         // overlay's own setting.
         value = elem.getAttribute("includeMissingGroup");
         if (value.length() > 0 && value.equalsIgnoreCase("false"))
            box.setMissingGroupOn(false);
         // Add AttrVar for automatically selected groups  
         value = elem.getAttribute("groupAttrVar");
         // A groupAttrVar attribute names one discrete attribute variable that is shared by
         // TUKEYGROUP and OUTLIERGROUP. Without it, internal attribute variables are added for
         // both names, keyed by _originalGroup when that attribute exists and otherwise by the
         // group variable ID.
         if (value.length() > 0) {
            box.addAttrVar("TUKEYGROUP",graph.getDiscreteAttrVar(value));
            box.addAttrVar("OUTLIERGROUP",graph.getDiscreteAttrVar(value));
         } else {
            String originalGroup = elem.hasAttribute("_originalGroup") ? elem.getAttribute("_originalGroup") : gVarID;
            DAMDatasetParser.addInternalAttrVar ( graph, box, "TUKEYGROUP", originalGroup );
            DAMDatasetParser.addInternalAttrVar ( graph, box, "OUTLIERGROUP", originalGroup );  
        
          } 

         // The mapping is Data to 0, Ascending to 1, Descending to 2 and ReverseData to 3. An
         // unrecognised value is set to 0 and reported, while an absent attribute leaves the
         // overlay's existing order untouched.
         value = elem.getAttribute( "groupOrder" );
         if (value.length() > 0) {
            if (value.equalsIgnoreCase("Ascending")) {
               box.setGroupOrder(1);
            } else if (value.equalsIgnoreCase("Descending")) {
               box.setGroupOrder(2);
            } else if (value.equalsIgnoreCase("Data")) {
               box.setGroupOrder(0);
            } else if (value.equalsIgnoreCase("ReverseData")) {
               box.setGroupOrder(3);
            } else {
               box.setGroupOrder(0);
               StatGraph.printOptionError("GROUPORDER",value);
            }
         }
         // A cluster width that StatGraph.isNumber rejects, including an absent one, is ignored
         // silently.
         value = elem.getAttribute( "clusterWidth" );
         if (StatGraph.isNumber( value ))
            box.setClusterWidth(Double.parseDouble( value)); 
         // Any value other than Cluster, including an absent attribute, selects display mode 1;
         // Cluster selects 0.
         value = elem.getAttribute("groupDisplay");
         if (value.equalsIgnoreCase("Cluster"))
            box.setGroupDisplay(0);
         else
            box.setGroupDisplay(1);   
      }

      // The index column is optional, and unlike Y, STAT and X, failing its checks does not abort
      // the load; the GROUPINDEX role is simply left unbound. Because && short-circuits,
      // checkIndexColumn runs only after checkVariable succeeds.
      value = elem.getAttribute("index");
      if (value.length() > 0) {
         String indexVarID = StatGraph.getVarID( value ); 
         int indexCol = dataModel.getColumn( indexVarID );
         // check variable types INDEX
         if (StatGraph.checkVariable("INDEX",dataModel.getColumnLabel(indexCol),Double.class, 2, true, false )
               && ScatterParser.checkIndexColumn(dataModel, indexCol, "INDEX", indexVarID)) {
            map.map( Roles.GROUPINDEX, indexCol ); 
            box.addRole("INDEX",dataModel.getColumnLabel(indexCol));
         }  
      } 

      // Tip parsing runs before the map goes into the CRD because it may add extra bindings to
      // map, under keys counted from 300 for tips and from 350 for outlier tips.
      parseRoleTipStuff(elem, dataModel, map, box);
      StatGraph.parseURLOpt(elem, dataModel, map, box);    

      // From here on the overlay's data is reached through crd, which pairs the source model with
      // the role map just filled. The where filtering, the sort role and the encoder availability
      // checks all act on it.
      CRD crd = new CRD();
      crd.setSrcModel( dataModel );
      crd.setSrcMap( map );

 
 
      //paging with a single where at the layout level
      value = elem.getAttribute( "panelByCount" );
      // panelByCount writes the static StatGraph.MPC, so the value is shared by all later parsing
      // until something overwrites it, not only by this overlay.
      if (StatGraph.isNumber( value ))
      {
         StatGraph.MPC = Integer.parseInt(value);
      }

      // Save the where expr and model. This is to ensure that any expr and
      // model previously added can be preserved so we can ignore them and use
      // our own if necessary
      String oldWhereExp = graph.whereExpression;
      // The three shared where fields on the graph are saved here and restored after parseWhere.
      // Without the restore, this overlay's panel expression would stay on the graph for the
      // overlays parsed after it.
      String oldModel = graph.whereDataModelName;
      StringVariable[] oldWhereVars = graph.whereVars;

      // With a positive panel count, the where expression is rebuilt from the distinct X values
      // instead of using any expression already on the graph.
      if (StatGraph.MPC > 0) 
      {
             int page = 0;
             value = elem.getAttribute( "panelNumber" );
             if (value.length() > 0) {
                // A non-numeric panelNumber is reported with the page warning, and the overlay is
                // removed from the graph before load returns false.
                if (!StatGraph.isNumber( value )) {
                Message msg  = new Message ( RB.getStringResource ( BoxParser.RB_KEY, "page.fmt.txt" ) );
                StatGraph.printWarning(msg.toString( value )); 
       
                      graph.removeNamedGraph(box);
                      return false;
                }   
                // For example, panelNumber "3" gives page 2, while "0" gives -1 and is rejected
                // below with the same warning and removal.
                page =  Integer.parseInt(value) -1; // subtract 1 since thePanelCount starts at 1, not 0
                if (page < 0) {
                   Message msg  = new Message ( RB.getStringResource ( BoxParser.RB_KEY, "page.fmt.txt" ) );
                   StatGraph.printWarning(msg.toString( value )); 
                   graph.removeNamedGraph(box);
                   return false;
                }
             }
    
     
            // The X column is copied into a StringVectorVariable that takes its name and label
            // from the column metadata and its values from the class-column view. Whether missing
            // discrete values are included follows StatGraph.includeMissingDiscrete.
            graph.whereDataModelName = crd.getSrcModel().name;
            int xcol = crd.getSrcModel().getColumn(xVarID);
    
            ColumnMetadata cmd = (ColumnMetadata)crd.getSrcModel().getColumnLabel(xcol);
            StringVectorVariable xWhereVar = new StringVectorVariable();
            xWhereVar.setName(cmd.getName());
            xWhereVar.setLabel(cmd.getLabel());
            xWhereVar.connectFrom(crd.getSrcModel().getColumnAsClassColumn( xcol, StatGraph.includeMissingDiscrete));
    
            // buildWhereExpression returns null when all distinct X values fit on one page, and in
            // that case parseWhere below is skipped.
            graph.whereExpression = buildWhereExpression (xWhereVar, StatGraph.MPC, page, graph);
            graph.whereVars = new StringVectorVariable[] {xWhereVar};
      }

   
      // Parse, apply and clear out the where.
      if(graph.whereExpression != null)
      {
         // When no panel count is set, this still runs if the graph already carried a where
         // expression, so an earlier expression is applied to this overlay's data.
         LayoutOverlayParser.parseWhere( graph, crd, box );  
      }

      // Restore the where expr and model to before we warped them.
      graph.whereExpression = oldWhereExp;
      // These restores run on every path past this point, whether or not this overlay replaced the
      // where fields.
      graph.whereDataModelName = oldModel;
      graph.whereVars = oldWhereVars;

      // ---- Parse options ----

      value = elem.getAttribute( "orient" );
      // Horizontal maps to 1 and Vertical to 0. Any other value also gives 0, but an error is
      // printed only when the attribute is non-empty.
      if (value.equalsIgnoreCase( "Horizontal" ))
         box.setOrientation(1);
      else if (value.equalsIgnoreCase( "Vertical" ))
         box.setOrientation(0);
      else {
         box.setOrientation(0);
         if (value.length() > 0)
            StatGraph.printOptionError("ORIENT",value);
      }

      // Only the value "x" changes the sort role; otherwise the CRD keeps its default.
      value = elem.getAttribute( "sortRole" );
      if (value.length() > 0 && value.equalsIgnoreCase( "x" )) 
         crd.setSortRole(Roles.XVALUE);   
   
      // labelFar is considered only when a data label column was bound, and only "true" turns it
      // on.
      if (labelsOn) {
         value = elem.getAttribute("labelFar");
         if (value.equalsIgnoreCase( "true" ))
            box.setLabelFar(true);
      }

      value = elem.getAttribute("spread");
      if (value.equalsIgnoreCase( "true" ))
         box.setSpread(true);

      // An explicit numeric boxWidth is stored and marked as user-scaled. Otherwise the default is
      // 0.4 without a group column and 0.6 with one.
      value = elem.getAttribute("boxWidth");
      if (StatGraph.isNumber( value )) {  
         double width = Double.parseDouble( value );
         box.setBoxWidth(width);
         box.setUserBoxScale(true);
      } else {
         if (gVarID.equals( "" )) 
            box.setBoxWidth(0.4);
         else    
            box.setBoxWidth(0.6); 
      } 

      // A numeric value of 0 or more is stored and "auto" is stored as -1. Negative numbers and
      // any other text leave the interval width unchanged.
      value = elem.getAttribute("intervalBoxWidth");
      if (StatGraph.isNumber( value )) {  
         double width = Double.parseDouble( value );
         if (width >= 0)  
             box.setIntervalBoxWidth(width);
      } else if (value.equalsIgnoreCase("auto")) 
         box.setIntervalBoxWidth(-1.);
     
      // isDiscreteX reflects the category axis. With orientation 0 it is the X or X2 axis type,
      // and with orientation 1 the Y or Y2 type, compared against DISCRETE_AXIS through
      // LayoutOverlayParser's static axis types.
      if (box.getOrientation() == 0) {
         if (box.getXAxis().equalsIgnoreCase("x2"))   
            box.setDiscreteX(LayoutOverlayParser.x2AxisType == LayoutOverlayParser.DISCRETE_AXIS);
         else   
            box.setDiscreteX(LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS);
      } else {
         if (box.getYAxis().equalsIgnoreCase("y2"))
            box.setDiscreteX(LayoutOverlayParser.y2AxisType == LayoutOverlayParser.DISCRETE_AXIS);   
         else
            box.setDiscreteX(LayoutOverlayParser.yAxisType == LayoutOverlayParser.DISCRETE_AXIS);
      }
 
      StatGraph.parseDataSkinOpt(graph, elem, box);

      // An explicit display list first turns everything off and then turns on each named part. The
      // first unknown name instead resets the overlay to the fixed set (caps, fill, mean, median,
      // outliers), prints an error and breaks, ignoring the rest. For example, "median,bogus,fill"
      // ends with that fixed set, and fill is never read.
      value = elem.getAttribute( "display" );
      if (value.length() > 0 && !value.equalsIgnoreCase( "standard" )) {
         if (value.equalsIgnoreCase( "all" )) 
            setDisplayAll(box, true);
         else if (value.equalsIgnoreCase( "none" )) 
            setDisplayAll(box, false);
         else {
            String [] opts = StatGraph.parseList2String( value );
            setDisplayAll(box, false);
            for (int i = 0; i < opts.length; i++) {
               if (opts[i].equalsIgnoreCase( "connect" )) 
                  box.setConnectOn(true);
               else if (opts[i].equalsIgnoreCase( "caps" )) 
                  box.setCapOn(true);
               else if (opts[i].equalsIgnoreCase( "fill" )) 
                  box.setFillOn(true);
               else if (opts[i].equalsIgnoreCase( "median" )) 
                  box.setMedianOn(true);
               else if (opts[i].equalsIgnoreCase( "mean" )) 
                  box.setMeanOn(true);
               else if (opts[i].equalsIgnoreCase( "outliers" )) 
                  box.setMarkersOn(true);
               else if (opts[i].equalsIgnoreCase( "notches" )) 
                  box.setNotched(true);
               else if (opts[i].equalsIgnoreCase( "fillPattern" )) 
                  box.setFillPatternOn(true);
               else {
                  setDisplayAll(box, false);
                  box.setCapOn(true);
                  box.setFillOn(true);
                  box.setMeanOn(true);
                  box.setMedianOn(true);
                  box.setMarkersOn(true); 
                 StatGraph.printOptionError("DISPLAY",opts[i]);
                  break;
               }
            }
         }
      } else {
         // Without an explicit display list, the style's Box displayOpts are used. Unknown names
         // there are skipped silently, and a style with no displayOpts leaves the overlay's flags
         // as they were.
         value = graph.style.getStyleAttribute("Box", "displayOpts");   
         if (value != null) {
            String [] opts = StatGraph.parseList2String( value );
            setDisplayAll(box, false);
            for (int i = 0; i < opts.length; i++) {
               if (opts[i].equalsIgnoreCase( "connect" )) 
                  box.setConnectOn(true);
               else if (opts[i].equalsIgnoreCase( "caps" )) 
                  box.setCapOn(true);
               else if (opts[i].equalsIgnoreCase( "fill" )) 
                  box.setFillOn(true);
               else if (opts[i].equalsIgnoreCase( "median" )) 
                  box.setMedianOn(true);
               else if (opts[i].equalsIgnoreCase( "mean" )) 
                  box.setMeanOn(true);
               else if (opts[i].equalsIgnoreCase( "outliers" )) 
                  box.setMarkersOn(true);
               else if (opts[i].equalsIgnoreCase( "notches" )) 
                  box.setNotched(true);
               else if (opts[i].equalsIgnoreCase( "fillPattern" )) 
                     box.setFillPatternOn(true);
            }
            // isBoxOn ignores the fill pattern flag, so a style that lists only fillPattern still
            // gets the fixed default set added on top of it.
            if (!isBoxOn(box)) {
               box.setCapOn(true);
               box.setFillOn(true);
               box.setMeanOn(true);
               box.setMedianOn(true);
               box.setMarkersOn(true);  
            }
         }
      }

      // categoryOrderRole is honoured only for an ungrouped box on a discrete category axis. In
      // any other case the attribute is ignored without a message.
      if (gVarID.equals( "" ) && box.isDiscreteX()) {
         value = elem.getAttribute("categoryOrderRole");
         if (value.length() > 0) {
            if (value.equalsIgnoreCase("MEAN"))
               box.setCategoryOrderRole(BoxOverlay.ORDER_MEAN);
            else if (value.equalsIgnoreCase("MEDIAN"))
               box.setCategoryOrderRole(BoxOverlay.ORDER_MEDIAN);
            else if (value.equalsIgnoreCase("AUTO"))
               box.setCategoryOrderRole(BoxOverlay.ORDER_AUTO);
            else
               StatGraph.printOptionError("CATEGORYORDERROLE",value);  
         }
      }

      // The model is handed to the overlay only after where filtering and the sort role have been
      // applied to crd.
      box.setModel(crd);

      // fillStyle stays null unless fill is on; the FillAttrs child branch below is gated by the
      // same flag, so it is only dereferenced after being assigned.
      FillAttrs fillStyle = null;

      // Set the context id before parsing the styles
      String contextName = graph.style.getContextName();
      // The context name is stored and captured before the style calls, because every
      // cycling-attribute branch below passes it as the style element name.
      box.setContextName(contextName);

      // ---- Parse attributes ----
      if ( graph.style.isCycleAttrs() ) {
         // With cycling attributes, the outline first takes the context's data line style. Its
         // width, and its pattern only when fill is on, are then overwritten from the fixed
         // Outlines style held in a scratch LineAttrs.
         GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"),
                                                     box.getOutlineStyle(), contextName);
         LineAttrs ls = new LineAttrs();
         GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
         if (box.isFillOn()) 
            box.getOutlineStyle().setLinePattern(ls.getLinePattern());
         box.getOutlineStyle().setWidth(ls.getWidth());
      
      } else {
         GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), 
                                                box.getOutlineStyle(), "Outlines");
      }

      // The fill style comes from the cycling context in both modes, unlike the line styles, which
      // switch between the context and a fixed element.
      if (box.isFillOn()) {
         fillStyle = box.getFillStyle();
         GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fillStyle, contextName);
      }

      if (box.isCapOn()) {
         // The default cap shape is 1, the same value as serif. From the attribute, line is 2,
         // bracket 3, serif 1 and none 0, while an unknown value keeps 1 and prints an error. The
         // style's capStyle recognises only line and bracket.
         int capShape = 1;   
         value = elem.getAttribute("capShape");
         if (value.length() > 0) {
            if (value.equalsIgnoreCase("line"))
               capShape = 2;
            else if (value.equalsIgnoreCase("bracket")) 
               capShape = 3;
            else if (value.equalsIgnoreCase("serif")) 
               capShape = 1;
            else if (value.equalsIgnoreCase("none")) 
               capShape = 0;
            else
               StatGraph.printOptionError("CAPSHAPE",value);
         } else {
            value = graph.style.getStyleAttribute("Box", "capStyle"); 
            if (value != null) {
                if (value.equalsIgnoreCase("line"))
                   capShape = 2;
                else if (value.equalsIgnoreCase("bracket")) 
                   capShape = 3;  
            }   
          }  
          box.setCapShape(capShape);
         
          // capScale is read only when caps are on, and a non-numeric value is ignored.
          value = elem.getAttribute("capScale");
          if (StatGraph.isNumber( value )) 
             box.setCapScale(Double.parseDouble( value ));
      }

      // The whisker style follows the outline pattern under the BoxWhisker element. No display
      // option above sets isWhiskersOn, so it keeps whatever value the overlay already had.
      if (box.isWhiskersOn()) {
         if (graph.style.isCycleAttrs() ) {
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("whiskerAttrs"), box.getWhiskerStyle(), contextName);
            LineAttrs ls = new LineAttrs();
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("whiskerAttrs"), ls, "BoxWhisker");
            if (box.isFillOn()) 
               box.getWhiskerStyle().setLinePattern(ls.getLinePattern());
            box.getWhiskerStyle().setWidth(ls.getWidth());
         
         } else {
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("whiskerAttrs"), box.getWhiskerStyle(), "BoxWhisker");
         }
      }
  
      // The median line is built the same way from medianAttrs and the BoxMedian element, with its
      // pattern overridden only when fill is on.
      if (box.isMedianOn()) {
         if (graph.style.isCycleAttrs() ) {
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("medianAttrs"), box.getMedianStyle(), contextName);
            LineAttrs ls = new LineAttrs();
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("medianAttrs"), ls, "BoxMedian");
            if (box.isFillOn()) 
               box.getMedianStyle().setLinePattern(ls.getLinePattern());
            box.getMedianStyle().setWidth(ls.getWidth());
         
         } else {
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("medianAttrs"), box.getMedianStyle(), "BoxMedian");
         }
      }

      // meanStyle is kept for the MeanAttrs child below. In cycling mode the color and symbol come
      // from the context, while size and weight come from a separate BoxMean style.
      MarkerAttrs meanStyle = null;
      if (box.isMeanOn()) {
         meanStyle = new MarkerAttrs();
         if (graph.style.isCycleAttrs() ) {
            GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("meanAttrs"), meanStyle, contextName); 
            MarkerAttrs ms = new MarkerAttrs();
            GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("meanAttrs"), ms, "BoxMean");
            box.setMeanColor(meanStyle.getColor());
            box.setMeanSymbol(meanStyle.getShape());
            box.setMeanSize(ms.getSize());
            box.setMeanWeight(ms.getWeight());
         } else {
            GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("meanAttrs"), meanStyle, "BoxMean");
            box.setMeanColor(meanStyle.getColor());
            box.setMeanSymbol(meanStyle.getShape());
            box.setMeanSize(meanStyle.getSize());
            box.setMeanWeight(meanStyle.getWeight());
         }
      }

      // The fill pattern style is always taken from the cycling context name, whatever the cycle
      // setting.
      if (box.isFillPatternOn()) 
         GraphStyle.setDefaultFillPatternStyle(graph, elem.getAttribute("fillPatternAttrs"), box.getFillPatternStyle(), contextName);

      // A case-insensitive "true" turns extreme on. Extreme suppresses both the outlier marker
      // style here and the OutlierAttrs child below.
      boolean extreme = false;
      value = elem.getAttribute("extreme");
      if (value.equalsIgnoreCase("true")) {
         extreme = true;
         box.setExtreme(extreme);
      }

      // outlierStyle stays null when markers are off or extreme is on, and the child branch tests
      // the same two conditions before dereferencing it.
      MarkerAttrs outlierStyle = null;   
      if (box.isMarkersOn() && !extreme) {
         outlierStyle = new MarkerAttrs();
         if (graph.style.isCycleAttrs() )
            GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("outlierAttrs"), outlierStyle, contextName);
         else
            GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("outlierAttrs"), outlierStyle, "Outlier");
         box.setMarkerColor(outlierStyle.getColor());
         box.setMarkerSymbol(outlierStyle.getShape());
         box.setMarkerSize(outlierStyle.getSize());
         box.setMarkerWeight(outlierStyle.getWeight());
      }

      if (box.isConnectOn()) {
         // The default connect value is 6, the same as mean. From the attribute, min to max map to
         // 1 to 5 and mean to 6, and an unknown value prints an error but still sets 6. From the
         // style, an unknown value silently gives 6. With neither source, setConnectBy is never
         // called.
         int connect = 6;  
         value = elem.getAttribute("connect");
         if (value.length() > 0) {
            if (value.equalsIgnoreCase("min"))
               connect = 1;
            else if (value.equalsIgnoreCase("q1")) 
               connect = 2;
            else if (value.equalsIgnoreCase("median")) 
               connect = 3;
            else if (value.equalsIgnoreCase("q3")) 
               connect = 4;
            else if (value.equalsIgnoreCase("max")) 
               connect = 5; 
            else if (value.equalsIgnoreCase("mean")) 
               connect = 6; 
            else
               StatGraph.printOptionError("CONNECT",value);

            box.setConnectBy(connect);   
         } else {
             value = graph.style.getStyleAttribute("Box", "connect"); 
             if (value != null) {
                if (value.equalsIgnoreCase("min"))
                   connect = 1;
                else if (value.equalsIgnoreCase("q1")) 
                   connect = 2;
                else if (value.equalsIgnoreCase("median")) 
                   connect = 3;
                else if (value.equalsIgnoreCase("q3")) 
                   connect = 4;
                else if (value.equalsIgnoreCase("max")) 
                   connect = 5; 
                else if (value.equalsIgnoreCase("mean")) 
                   connect = 6;
                else
                   connect = 6;
 
                box.setConnectBy(connect); 
             }   
          }  
         // The connect line uses the same cycling split as the outline, taking its width and, only
         // with fill on, its pattern from the ConnectLine element.
         if (graph.style.isCycleAttrs() ) {
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("connectAttrs"), box.getLineStyle(), contextName);
            LineAttrs ls = new LineAttrs();
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("connectAttrs"), ls, "ConnectLine");
            if (box.isFillOn()) 
               box.getLineStyle().setLinePattern(ls.getLinePattern());
            box.getLineStyle().setWidth(ls.getWidth());
         
         } else {
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("connectAttrs"), box.getLineStyle(), "ConnectLine");
         }
         // Only "true" turns on skipping of missing values in the connect line.
         value = elem.getAttribute("connectBreak");
         if (value.equalsIgnoreCase("true"))
            box.setConnectSkipMiss(true);   
      }
  
      // This branch runs only with a bound label column. It takes the label text style from the
      // context in cycling mode and from DataText otherwise, then applies the optional SAS format
      // and the splitting options.
      if (labelsOn) { 
         if ( graph.style.isCycleAttrs() )  
            GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("dataLabelAttrs"), box.getLabelStyle(),contextName);
         else
            GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("dataLabelAttrs"), box.getLabelStyle(),"DataText");
          value = elem.getAttribute( "dataLabelFormat" );
          if (value.length() > 0) 
             box.setLabelFormat(SASFormat.getInstance(value));   
         
          ScatterParser.parseDataLabelSplitting(box,elem);
     }   

     // The setUse flags record, per component, what isBundleAttributeFixed reports for each bundle
     // attribute. These flags are set even for components that are turned off.
     box.setUseDataLabelColor(StatGraph.isBundleAttributeFixed(elem,"dataLabelAttrs","color"));

     box.setUseOutlineColor(StatGraph.isBundleAttributeFixed(elem,"outlineAttrs","color"));
     // The pattern flags are also forced on when fill is on, and for the outline also when the
     // fill pattern is on. This matches the cycling branches above, which copy a pattern only
     // under fill.
     box.setUseOutlinePattern(StatGraph.isBundleAttributeFixed(elem,"outlineAttrs","pattern") || box.isFillOn() || box.isFillPatternOn());
     box.setUseOutlineSize(StatGraph.isBundleAttributeFixed(elem,"outlineAttrs","thickness"));

     box.setUseConnectLineColor(StatGraph.isBundleAttributeFixed(elem,"connectAttrs","color"));   
     box.setUseConnectLinePattern(StatGraph.isBundleAttributeFixed(elem,"connectAttrs","pattern") || box.isFillOn() );
     box.setUseConnectLineSize(StatGraph.isBundleAttributeFixed(elem,"connectAttrs","thickness"));  

     box.setUseWhiskerColor(StatGraph.isBundleAttributeFixed(elem,"whiskerAttrs","color"));
     box.setUseWhiskerPattern(StatGraph.isBundleAttributeFixed(elem,"whiskerAttrs","pattern") || box.isFillOn());
     box.setUseWhiskerSize(StatGraph.isBundleAttributeFixed(elem,"whiskerAttrs","thickness"));
 
     box.setUseMedianColor(StatGraph.isBundleAttributeFixed(elem,"medianAttrs","color"));
     box.setUseMedianPattern(StatGraph.isBundleAttributeFixed(elem,"medianAttrs","pattern") || box.isFillOn());
     box.setUseMedianSize(StatGraph.isBundleAttributeFixed(elem,"medianAttrs","thickness"));

     box.setUseMeanSymbol(StatGraph.isBundleAttributeFixed(elem,"meanAttrs","symbol"));
     box.setUseMeanColor(StatGraph.isBundleAttributeFixed(elem,"meanAttrs","color"));
     box.setUseMeanSize(StatGraph.isBundleAttributeFixed(elem,"meanAttrs","size"));
     // The weight checks pass an extra true argument, and the transparency checks use the
     // capitalised child element names instead of the attribute names.
     box.setUseMeanWeight(StatGraph.isBundleAttributeFixed(elem,"meanAttrs","weight",true));
     box.setUseMeanTransparency(StatGraph.isTransparencyFixed(elem,"MeanAttrs")); 

     box.setUseOutlierSymbol(StatGraph.isBundleAttributeFixed(elem,"outlierAttrs","symbol"));
     box.setUseOutlierColor(StatGraph.isBundleAttributeFixed(elem,"outlierAttrs","color"));
     box.setUseOutlierSize(StatGraph.isBundleAttributeFixed(elem,"outlierAttrs","size"));
     box.setUseOutlierWeight(StatGraph.isBundleAttributeFixed(elem,"outlierAttrs","weight",true));
     box.setUseOutlierTransparency(StatGraph.isTransparencyFixed(elem,"OutlierAttrs")); 
    
     box.setUseFillColor(StatGraph.isBundleAttributeFixed(elem,"fillAttrs","color"));
     box.setUseFillTransparency(StatGraph.isTransparencyFixed(elem,"FillAttrs")); 

     box.setUseFillPatternColor(StatGraph.isBundleAttributeFixed(elem,"fillPatternAttrs","color"));
     box.setUseFillPattern(StatGraph.isBundleAttributeFixed(elem,"fillPatternAttrs","pattern"));

     // ---- Iterate over all the attributes and values ----

     Node attr;
     // Child elements override the defaults set above. Text and other non-element nodes are
     // skipped, unknown tags are ignored, and a component's tag is honoured only while that
     // component is enabled.
     String elemTag = "";

     attr = elem.getFirstChild();

     // loop through attributes
     while (attr != null)
     {
        if (attr instanceof Element) {
           elemTag = ((Element)attr).getTagName();

           if (elemTag.equals("DataLabelAttrs") && labelsOn) 
              StatGraph.parseTextAttrs(graph, (Element)attr, box.getLabelStyle());
           else if (elemTag.equals("OutlineAttrs"))
              StatGraph.parseLineAttrs(graph,  (Element)attr, box.getOutlineStyle());
           else if (elemTag.equals("ConnectAttrs") && box.isConnectOn())
              StatGraph.parseLineAttrs(graph,  (Element)attr, box.getLineStyle());
           else if (elemTag.equals("WhiskerAttrs") && box.isWhiskersOn())
              StatGraph.parseLineAttrs(graph, (Element)attr, box.getWhiskerStyle());
           else if (elemTag.equals("MedianAttrs") && box.isMedianOn())
              StatGraph.parseLineAttrs(graph,  (Element)attr, box.getMedianStyle());
           else if (elemTag.equals("MeanAttrs") && box.isMeanOn()) {
              // The mean color is always copied back. Symbol, size, weight and transparency are
              // copied only when the child element sets that XML attribute, so unspecified
              // properties keep the earlier style defaults, which in cycling mode differ from
              // meanStyle's own size and weight.
              StatGraph.parseMarkerAttrs(graph, (Element)attr, meanStyle);
              box.setMeanColor(meanStyle.getColor());
              if (((Element)attr).hasAttribute("symbol"))   
                 box.setMeanSymbol(meanStyle.getShape()); 
              if (((Element)attr).hasAttribute("size"))
                  box.setMeanSize(meanStyle.getSize());  
              if (((Element)attr).hasAttribute("weight"))
                  box.setMeanWeight(meanStyle.getWeight()); 
              if (((Element)attr).hasAttribute("transparency"))
                  box.setMeanTransparency(meanStyle.getTransparency());    
           } else if (elemTag.equals("OutlierAttrs") && box.isMarkersOn() && !extreme) { 
              // Outlier markers follow the same rule as the mean: color always, other properties
              // only when present on the child element.
              StatGraph.parseMarkerAttrs(graph,  (Element)attr, outlierStyle);
              box.setMarkerColor(outlierStyle.getColor());
              if (((Element)attr).hasAttribute("symbol"))   
                 box.setMarkerSymbol(outlierStyle.getShape());   
              if (((Element)attr).hasAttribute("size"))
                 box.setMarkerSize(outlierStyle.getSize()); 
              if (((Element)attr).hasAttribute("weight"))
                 box.setMarkerWeight(outlierStyle.getWeight()); 
              if (((Element)attr).hasAttribute("transparency"))
                 box.setMarkerTransparency(outlierStyle.getTransparency()); 
           } else if (elemTag.equals("FillAttrs") && box.isFillOn()) 
              StatGraph.parseFillAttrs(graph, (Element)attr, fillStyle);
           else if (elemTag.equals("FillPatternAttrs") && box.isFillPatternOn()) 
              StatGraph.parseFillPatternAttrs(graph, (Element)attr, box.getFillPatternStyle());
        }
      
        attr = attr.getNextSibling();

      } // end of attribute list

      // Caps are styled after the child loop, so a WhiskerAttrs child also changes the cap color
      // and width.
      if (box.isCapOn()) { // caps take the whisker color and width
         box.getCapStyle().setColor(box.getWhiskerStyle().getColor());
         box.getCapStyle().setWidth(box.getWhiskerStyle().getWidth());
      }

      // discreteOffset is ignored with a note when displayStats is active. Otherwise it must be
      // numeric and within -0.5 to 0.5: for example 0.3 is stored, while 0.7 or "abc" prints an
      // error.
      value = elem.getAttribute("discreteOffset");
      if (value.length() > 0){
         String dStat = elem.getAttribute( "displayStats" );
         if (dStat.length() > 0 && !dStat.equalsIgnoreCase( "none" )) {
           Message msg  = new Message ( RB.getStringResource ( "StatGraph.", "doffset.fmt.txt" ) );
           StatGraph.printNote(msg.toString( value ));
         } else {
            if (StatGraph.isNumber( value )) {
               double offset =  Double.parseDouble( value );
               if (offset >= -0.5 && offset <= .5)
                  box.setDiscreteOffset(offset);
               else // offset is out of range 
                  StatGraph.printOptionError("DISCRETEOFFSET",value);
            } else if (value.length() > 0) {
               StatGraph.printOptionError("DISCRETEOFFSET",value);
            }
         
         }
      }

      // ---- Build the Top Statistics variables and table ---- 
   
      value = elem.getAttribute( "displayStats" );
      // Statistics tables are built only for an ungrouped box. With a group column a note is
      // printed and the attribute has no further effect.
      if (value.length() > 0 && !value.equalsIgnoreCase( "none" )) {
         String [] opts;
         boolean haveStats = true;

         if (!gVarID.equals( "" )) { 
            StatGraph.printNote(RB.getStringResource ( RB_KEY, "statgroup.txt"));
            haveStats = false;     
         }

         if (haveStats) {
            // "all" expands to the thirteen names isValidStatistic accepts, and "standard" to N,
            // mean and STD. Any other value is parsed as a list, and invalid names in it are
            // dropped silently.
            if (value.equalsIgnoreCase( "all" )) {
               opts = new String[] {"SumWGT", "N", "DataMin", "Min", "Q1", 
                                    "Median", "Q3", "Max", "DataMax", 
                                    "Mean", "STD", "Range", "IQR" };
           } else if (value.equalsIgnoreCase( "standard" )) {
              opts = new String[] {"N", "mean", "STD"};
           } else {
              opts = StatGraph.parseList2String( value );
           }
       
           // A separate model holds one row per box: an X column, double-valued with its range for
           // a continuous box and string-valued otherwise, plus one column per valid statistic.
           DataModel model = new DataModel();
       
           if (box.isContinuousBox()) {
              double [] xValues = box.getDoubleXValues();
              ContinuousRange cr = box.getDoubleXValueRange();  
              model.addDoubleColumn ( "X", "X", null, cr.getMin(), cr.getMax(), 0, xValues);
           } else {
              String [] xValues = box.getXValues();
              model.addStringColumn ( "X", "X", null, xValues.length, 0, xValues );
           }
       
           ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(ycol);
           // Statistic values use the Y column's format name when it is a named numeric format,
           // and otherwise the DataModel default format.
           String fmt = NumericFormat.isNamedFormat(cmd.getFormat()) ? cmd.getFormat().getName() : DataModel.defaultFormat.getName();    
           int num = 0;
           // num counts the valid statistics. N is stored as strings from getNumberOfObservations,
           // and every other statistic as doubles from getStatistics under the option name.
           for (int i = 0; i < opts.length; i++) {
              if (isValidStatistic (opts[i])) {
                 if (opts[i].equalsIgnoreCase("N")) {
                    String [] sValues = box.getNumberOfObservations();
                    model.addStringColumn( opts[i], getNLSName(opts[i]),null ,sValues.length, 0, sValues ); 
                 } else
                    model.addDoubleColumn( opts[i], getNLSName(opts[i]), fmt , -1,  -1, 0, box.getStatistics(opts[i]) );
                 num++;
              }  
           }
       
           if (num >= 1) {
           
              TextAttrs valueAttrs  = new TextAttrs();
              GraphStyle.setDefaultTextStyle(graph, "", valueAttrs, "DataText");
              TextAttrs labelAttrs = new TextAttrs();
              GraphStyle.setDefaultTextStyle(graph, "", labelAttrs, "ValueText");
                     
              // Value widths are measured only for a horizontal box, because only the horizontal
              // branch below reads widthMap.
              HashMap widthMap = null;
              if (box.getOrientation() == 1)    
                 widthMap = getStatValueWidth(dataModel, yVarID, sVarID, SASFormat.getInstance(fmt), valueAttrs, opts);
       
              AxisTable [] imOverlays = new AxisTable[num];
              num = 0;
              // The options are walked in reverse, so index 0 holds the last valid option:
              // {"N","mean","STD"} gives the order STD, mean, N.
              for (int i = opts.length-1; i >= 0; i--) {
                  if (isValidStatistic( opts[i] )) {  
                     imOverlays[num] = new AxisTable();
                     // For a horizontal box each table goes on axis 3 with a discrete Y; otherwise
                     // it gets a discrete X. Both follow whether the box is continuous.
                     if (box.getOrientation() == 1) {
                        imOverlays[num].setAxis(3);
                        imOverlays[num].setDiscreteY(!box.isContinuousBox());
                     } else
                        imOverlays[num].setDiscreteX(!box.isContinuousBox());
              
                     // Each table binds the shared X column to VAR and its own statistic column to
                     // COLUMN, over the same statistics model.
                     RoleColumnMap map2 = new RoleColumnMap();
                     int xcol = model.getColumn( "X" );
                     map2.map( Roles.VAR, xcol );
                     imOverlays[num].addRole("X",model.getColumnLabel(xcol));
                     int lcol = model.getColumn( opts[i] );
                     map2.map( Roles.COLUMN, lcol ); 
                     imOverlays[num].addRole("COLUMN",model.getColumnLabel(lcol));
              
                     CRD crd2 = new CRD();
                     crd2.setSrcModel( model );
                     crd2.setSrcMap( map2 ); 
                     imOverlays[num].setModel(crd2);
              
                     imOverlays[num].setValueAttrs( valueAttrs );
                     imOverlays[num].setLabelAttrs( labelAttrs );  
                     if (box.getOrientation() == 1) {
                        // A fixed width per statistic, taken from the widest formatted value, lets
                        // the horizontal columns line up one after another.
                        imOverlays[num].setUserValueTextWidth(((Integer)widthMap.get(opts[i])).intValue());  // set the widths to line up one after another
                        imOverlays[num].setOverlayJustification(3);
                        imOverlays[num].setValueJustify( AxisTable.ALIGN_H_RIGHT);
                        imOverlays[num].setLabelJustify( AxisTable.ALIGN_H_RIGHT);   
                        imOverlays[num].setYAxis(box.getYAxis());
                        if (box.getXAxis().equalsIgnoreCase("X2")) 
                          imOverlays[num].setLabelPosition(2);
                     } else {
                        imOverlays[num].setOverlayJustification(2);
                        imOverlays[num].setXAxis(box.getXAxis());  
                        if (box.getYAxis().equalsIgnoreCase("Y2")) 
                           imOverlays[num].setLabelPosition(2);   
                     }
                     num++;
                  }   
              }
              box.setBlockOverlays(imOverlays);
           }
        }
      }

      // ---- Set the colors and patterns ----   
      graph.style.recordCurrentCounters();
      // recordCurrentCounters saves the style counters before encoders are built, and
      // resetToCurrentCounters restores them at the end. Before each encoder call the context
      // count is rewound to contextCount, so every group role starts from the same position in the
      // style cycle.
      int contextCount = graph.style.getContextCount();
      if ( crd.isAvailable(Roles.COLOR) ) {
         graph.style.setContextCount( contextCount ); 
         // The fill color encoder is given the fill style's transparency.
         LayoutOverlayParser.setDiscreteEncoder(graph, box, (byte) 4, box.getFillStyle().getTransparency());  
      }

      if ( crd.isAvailable(Roles.LINE) ) {
         graph.style.setContextCount( contextCount ); 
         LayoutOverlayParser.setDiscreteEncoder(graph, box, (byte) 15); 
      }  

      // The contrast color count is saved before the line color and shape encoders and restored
      // before the fill pattern encoders, so the fill pattern colors start from the same contrast
      // position.
      int contrastColorCnt = graph.style.getContrastColorCount(); 
      if ( crd.isAvailable(Roles.LINECOLOR) ) {  
         graph.style.setContextCount( contextCount );   
         LayoutOverlayParser.setDiscreteEncoder(graph, box, (byte) 17);
         ColorEncoder lcEncoder = box.getLineColorEncoder();
         DiscreteRange dr = (DiscreteRange) lcEncoder.getInput();
         HashMap lcTable = lcEncoder.colorList;

         // Two tables are derived from the line color encoder: each group key maps to its line
         // color with the mean transparency for code 16, and with the marker transparency for code
         // 23. Both share the line encoder's range and colorArray.
         HashMap scTable = new HashMap();
         HashMap sc2Table = new HashMap();

         Iterator it = lcTable.keySet().iterator();
         while ( it.hasNext() ) {
             Object key = it.next();
             Color  c = (Color) lcTable.get (key);
             scTable.put(key, box.applyDataTransparency(c,box.getMeanTransparency()));
             sc2Table.put(key, box.applyDataTransparency(c,box.getMarkerTransparency())); 
         }  
         ColorEncoder scEncoder = new ColorEncoder (dr,scTable);
         scEncoder.colorArray = lcEncoder.colorArray;
         box.setEncoder( (byte) 16, scEncoder);  

         ColorEncoder s2cEncoder = new ColorEncoder (dr,sc2Table);
         s2cEncoder.colorArray = lcEncoder.colorArray;
         box.setEncoder( (byte) 23, s2cEncoder);   
      }

      // ---- Setup additional color roles ----

      if ( crd.isAvailable(Roles.SHAPE) ) {
         graph.style.setContextCount( contextCount ); 
         LayoutOverlayParser.setDiscreteEncoder(graph, box, (byte) 6);
      }
      
      graph.style.setContrastColorCount(contrastColorCnt);
      if ( crd.isAvailable(Roles.FILLPATTERNCOLOR) ) {
         graph.style.setContextCount( contextCount ); 
         LayoutOverlayParser.setDiscreteEncoder(graph, box, (byte) 22);  
      }
      if ( crd.isAvailable(Roles.FILLPATTERN) ) {
         graph.style.setContextCount( contextCount ); 
         LayoutOverlayParser.setDiscreteEncoder(graph, box, (byte) 21); 
      }

      // When the index variable is bound, the context count is rewound once more after all
      // encoders.
      if (LayoutOverlayParser.isIndexVarAssigned(crd))   // check if the index variable was used 
         graph.style.setContextCount(contextCount);     // reset so it can be used again if necessary
   
 
      graph.style.resetToCurrentCounters();

      return true;
   } 

   /** Get Width of the StatisticValue--all on same axis */
 
   private static HashMap getStatValueWidth(DataModel model, String yCol, String statCol, SASFormat fmt, TextAttrs valueAttrs, String [] opts) {
      FontMetrics fm = StatGraph.getFontMetrics(valueAttrs.getFont());

      int index = model.getColumn( statCol );
      String [] stats = model.getStringAsClassColumn( index, true ) ;
      index = model.getColumn( yCol);
      double [] values = model.getDoubleColumn( index );
      int [] width = new int[opts.length];
      for (int i = 0; i < width.length; i++)
         width[i] = 0;
     
      int minW, maxW, q1W, q3W;
      minW = maxW = q1W =  q3W = 0;
      HashMap widthMap = new HashMap();

      // Rows are formatted the same way they are drawn. N values print as integers, or as "." for
      // NaN, and other values go through fmt and are trimmed; a "." result is then replaced by
      // StatGraph.missingOption before measuring.
      for (int i = 0; i < values.length; i++) {
         String stat = stats[i];
         String text;
         if (stat.equalsIgnoreCase("N")) {
            if (Double.isNaN(values[i]))
               text = ".";
            else    
               text = Integer.toString((int)values[i]);
         } else     
            text = fmt.format( new Double(values[i])).trim(); 
         if (text.equals(".")) 
            text = StatGraph.missingOption;
         // Only the first matching option records a row. A MIN row meets a Range option listed
         // before MIN and feeds minW instead of the MIN slot.
         for (int j = 0; j < opts.length; j++) {
            if (opts[j].equalsIgnoreCase(stat)) {
               width[j] = Math.max(width[j], fm.stringWidth( text ));
               break;
            } else if (opts[j].equalsIgnoreCase("Range")) {
               if (stat.equalsIgnoreCase("MIN")) {
                  minW = Math.max(minW, fm.stringWidth( text ));
                  break;
               } else if (stat.equalsIgnoreCase("MAX")) {
                  maxW = Math.max(maxW, fm.stringWidth( text ));
                  break;
               }
            } else if (opts[j].equalsIgnoreCase("IQR")) {
               if (stat.equalsIgnoreCase("Q1")) {
                  q1W = Math.max(q1W, fm.stringWidth( text ));
                  break;
               } else if (stat.equalsIgnoreCase("Q3")) {
                  q3W = Math.max(q3W, fm.stringWidth( text ));
                  break;
               }
            }
         }      
      }
     
      // For example, if MIN is 1.2 and MAX is 10.75, Range gets the pixel width of "10.75"; the
      // other options get their own maximum.
      for (int i = 0; i < opts.length; i++) {   // set width to the appropriate value
         if (opts[i].equalsIgnoreCase("Range"))
            widthMap.put(opts[i], new Integer(Math.max(minW, maxW)));
         else if (opts[i].equalsIgnoreCase("IQR"))
            widthMap.put(opts[i], new Integer(Math.max(q1W, q3W)));
         else
            widthMap.put(opts[i], new Integer(width[i]));
      }  
    
      return widthMap;
   }

   // ---- Private ----------------------------------------------------------

   /**
    * set all the display attributes to be on or off
    */

   private static void setDisplayAll(BoxOverlay box, boolean on) { 
      box.setCapOn(on);
      box.setConnectOn(on);  
      box.setMedianOn(on);
      box.setMeanOn(on);
      box.setMarkersOn(on);
      box.setFillOn(on);
      box.setNotched(on);
      box.setFillPatternOn(on);
   }

   /**
    * know if any displayOption for the box is on
    */

   private static boolean isBoxOn(BoxOverlay box) {
   	// Checks seven display flags. The fill pattern flag is not among them, so a box with only a
   	// fill pattern counts as off.
   	return( box.isCapOn() ||
               box.isConnectOn() ||
               box.isMedianOn() ||
               box.isMeanOn() ||
               box.isMarkersOn() ||
               box.isFillOn() ||
               box.isNotched());
   }

   /**
    * does this string represent a valid statistic 
    */

   private static boolean isValidStatistic (String statname) {
      // Accepts thirteen names case-insensitively, the same set the "all" list expands to, so the
      // counting loop and the table loop in load skip the same names.
      return (statname.equalsIgnoreCase( "MIN" ) || statname.equalsIgnoreCase( "Q1" ) ||
              statname.equalsIgnoreCase( "MEDIAN" ) || statname.equalsIgnoreCase( "Q3" ) ||
              statname.equalsIgnoreCase( "MAX" ) || statname.equalsIgnoreCase( "MEAN" )  ||
              statname.equalsIgnoreCase( "N" ) || statname.equalsIgnoreCase( "STD" ) ||
              statname.equalsIgnoreCase( "RANGE" ) || statname.equalsIgnoreCase( "IQR" ) || 
              statname.equalsIgnoreCase( "SUMWGT" ) || statname.equalsIgnoreCase( "DATAMIN" ) || 
              statname.equalsIgnoreCase( "DATAMAX" ));
   }

   /**
    * get NL name
    */

   private static String getNLSName (String name) {
      // Each recognised statistic selects a resource key under RB_KEY for its column label.
      // Unrecognised names are returned unchanged.
      String NLS = name;
      if (name.equalsIgnoreCase("MIN"))
         NLS = RB.getStringResource ( RB_KEY, "MIN.txt" );
      else if (name.equalsIgnoreCase("Q1"))
         NLS = RB.getStringResource ( RB_KEY, "Q1.txt" );
      else if (name.equalsIgnoreCase("MEDIAN"))
         NLS = RB.getStringResource ( RB_KEY, "MEDIAN.txt" );
      else if (name.equalsIgnoreCase("Q3"))
         NLS = RB.getStringResource ( RB_KEY, "Q3.txt" );
      else if (name.equalsIgnoreCase("MAX"))
         NLS = RB.getStringResource ( RB_KEY, "MAX.txt" );
      else if (name.equalsIgnoreCase("MEAN"))
         NLS = RB.getStringResource ( RB_KEY, "MEAN.txt" );
      else if (name.equalsIgnoreCase("N"))
         NLS = RB.getStringResource ( RB_KEY, "N.txt" );
      else if (name.equalsIgnoreCase("STD"))
         NLS = RB.getStringResource ( RB_KEY, "STD.txt" );
      else if (name.equalsIgnoreCase("RANGE"))
         NLS = RB.getStringResource ( RB_KEY, "RANGE.txt" );      
      else if (name.equalsIgnoreCase("IQR"))
         NLS = RB.getStringResource ( RB_KEY, "IQR.txt" );     
      else if (name.equalsIgnoreCase("SUMWGT"))
         NLS = RB.getStringResource ( RB_KEY, "SUMWGT.txt" );  
      else if (name.equalsIgnoreCase("DATAMIN"))
         NLS = RB.getStringResource ( RB_KEY, "DATAMIN.txt" );  
      else if (name.equalsIgnoreCase("DATAMAX"))
         NLS = RB.getStringResource ( RB_KEY, "DATAMAX.txt" );      
      return NLS;
   }   

   /** 
    * The method used when automatically partitioning the plot into panels.
    *
    * @param whereVar The column containing the discrete values used to form
    *                 the blocks.
    * @param mpc - max Panel Count (maximum number of panel categories)
    * @param page - used to find the page number which should be displayed
    * @return  A SQL where expression.
    */

   private static String buildWhereExpression(StringVectorVariable whereVar,  int mpc, int page, StatGraph graph){

      // Returns null when mpc is at least the number of distinct values. Otherwise there are
      // ceil(unique/mpc) pages, and a page past the end is reported and clamped to the last. With
      // 10 values and mpc 4 there are 3 pages: page 1 covers values 4 to 7, and a requested page 5
      // warns with "6" and "3" and then uses values 8 and 9.
      int uniqueCount = whereVar.getUniqueValueCount();
      if (mpc >= uniqueCount) return null; 
      int maxPages = (int) (java.lang.Math.ceil(((double)uniqueCount) / ((double)mpc)));
      if ( page >= maxPages) {
         Message msg;

         msg  = new Message ( RB.getStringResource ( BoxParser.RB_KEY, "page2.fmt.txt" ) );
         StatGraph.printWarning(msg.toString( Integer.toString(page + 1), Integer.toString(maxPages) ) );
         page = maxPages - 1;
      }

      // pageNo is set only when paging actually happens, after clamping, so it always names a page
      // that exists.
      graph.pageNo = page;
      StringBuffer where = new StringBuffer();
      int start = mpc * page;
      int end = Math.min(start + mpc,uniqueCount);
      String uniqueVal = "";
      for(int i = start; i< end  ; i++) {
         // Missing unique values are skipped, so a page can hold fewer than mpc terms; the result
         // is empty when every value on the page is missing.
         try {
            uniqueVal = whereVar.uniqueValue.getValue(i);
         } catch (MissingValueException mve) {
            continue;
         }
         // The terms are joined as column = "value" separated by OR, so a row passes when its X
         // value matches any value on the page.
         if (where.length() > 0)
            where = where.append( " OR " );
         where = where.append( whereVar.getColumnName() + " = " + "\"" + uniqueVal +"\"");
      }

      return where.toString();
   }

   /**
    * Gets the variable types of the axes for this box plot.
    */ 
   protected static int [] getVariableTypes (StatGraph graph, Element elem) {
      
      // Returns three axis types, or null when the Y column fails its check or the X variable has
      // too many categories. The linear or time slot and the discrete slot swap with orientation,
      // and the third slot is always linear.
      int [] types = new int[3];
      
      String value = elem.getAttribute( "y" );
      String dataName = StatGraph.getDataName( value );
      DataModel model = graph.getData( dataName );
      String yVarID = StatGraph.getVarID( value );
      int ycol = model.getColumn( yVarID );    
      if (!StatGraph.checkVariable("Y",model.getColumnLabel(ycol),Double.class,  2, true ))
         return null;
  
      value = elem.getAttribute( "x" );
      String xVarID = StatGraph.getVarID( value ) ;

      if (LayoutOverlayParser.hasTooManyCategories( graph, model, xVarID ))
         return null;
           
      ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(ycol);
      
      value = elem.getAttribute("orient");
      if (value.equalsIgnoreCase("Horizontal")) {
         // A time axis is chosen when the Y column's format is a SASDateTimeFormat; any other
         // format gives a linear axis.
         if ((Object)cmd.getFormat() instanceof SASDateTimeFormat) 
            types[0] = LayoutOverlayParser.TIME_AXIS;
         else 
            types[0] = LayoutOverlayParser.LINEAR_AXIS;           
         types[1] = LayoutOverlayParser.DISCRETE_AXIS;
      } else {    
         types[0] = LayoutOverlayParser.DISCRETE_AXIS;
         if ((Object)cmd.getFormat() instanceof SASDateTimeFormat) 
            types[1] = LayoutOverlayParser.TIME_AXIS;
         else
            types[1] = LayoutOverlayParser.LINEAR_AXIS;
      }
      
      types[2] = LayoutOverlayParser.LINEAR_AXIS;
      
      return types; 
   }

   /**
    * check if statistic
    */

   private static boolean isStat (String name) {
      // Accepts eleven names, which is isValidStatistic's set without RANGE and IQR, so those two
      // cannot be tip statistics or take a stat tip format or label.
      return  (name.equalsIgnoreCase("MIN") ||
               name.equalsIgnoreCase("Q1") ||
               name.equalsIgnoreCase("MEDIAN") ||
               name.equalsIgnoreCase ("MEAN") ||
               name.equalsIgnoreCase( "Q3" ) ||
               name.equalsIgnoreCase( "MAX" ) ||
               name.equalsIgnoreCase( "STD" ) ||
               name.equalsIgnoreCase( "N" ) || 
               name.equalsIgnoreCase( "DATAMIN" ) ||
               name.equalsIgnoreCase( "DATAMAX" ) ||
               name.equalsIgnoreCase( "SUMWGT" ));
   }
   /**
    * Several other stats are options, but not role names
    */

   private static boolean isOtherStat (String name) {
      // These names are accepted as tip list entries but never produce a tip.
      return  (name.equalsIgnoreCase("OUTLIER") ||
               name.equalsIgnoreCase("FAROUTLIER") ||
               name.equalsIgnoreCase ("BOXWIDTH")); 
   }

   /**
    * parse the Tiparts
    */

   private static void parseRoleTipStuff(Element elem, DataModel model, RoleColumnMap map, BoxOverlay overlay){

      // A Roles option element, when present, is handed to parseRoleNames before the tip formats
      // and labels are read.
      Element roleElem = StatGraph.getOptionAttrsElement(elem, "Roles");
      if (roleElem != null) 
         LayoutOverlayParser.parseRoleNames(roleElem, model, overlay);   

      // For each TipFormat child with text, a statistic name goes into a map keyed by its
      // upper-cased name, and any other name sets the format on the matching role's metadata.
      // Names with no metadata are dropped, and an empty TipFormat leaves everything unchanged.
      Element formatElem = StatGraph.getOptionAttrsElement(elem, "TipFormats");
      if (formatElem != null) {
         Node attr;
         String elemTag = "";
         String role;
         String format;
         HashMap formatMap = null;

         attr = formatElem.getFirstChild();
         while (attr != null)
         {
            if (attr instanceof Element) {
               elemTag = ((Element)attr).getTagName();
            
               if (elemTag.equals("TipFormat")) {
                  Element thisElem = (Element)attr;
                  role = thisElem.getAttribute("name");
                  Node child = thisElem.getFirstChild();
                  if (child != null) { // format can be empty meaning no format
                     // Only the first child node's value is taken, so the format text must be a
                     // single text node.
                     format = child.getNodeValue();
                     if (isStat(role.toUpperCase()) ) {
                        if (formatMap == null) 
                           formatMap = new HashMap();
                        formatMap.put(role.toUpperCase(), format);
                     } else {
                        ColumnMetadata cmd = overlay.getRoleMetadata(role.toUpperCase());                    
                        if (cmd != null) 
                           cmd.setFormat(format);
                     }
                  }   
               }
            }  
            attr = attr.getNextSibling();
         }  
         // The map stays null when no statistic format was given, and null is still passed on.
         overlay.setStatTipFormat(formatMap);
      }
      // TipLabels are handled the same way as TipFormats, setting labels instead of formats.
      Element labelElem = StatGraph.getOptionAttrsElement(elem, "TipLabels");
      if (labelElem != null) {
         Node attr;
         String elemTag = "";
         String role;
         String label;
         HashMap labelMap = null;

         attr = labelElem.getFirstChild();
         while (attr != null)
         {
            if (attr instanceof Element) {
               elemTag = ((Element)attr).getTagName();
            
               if (elemTag.equals("TipLabel")) {
                  Element thisElem = (Element)attr;
                  role = thisElem.getAttribute("name");
                  Node child = thisElem.getFirstChild();
                  if (child != null) { // label can be empty meaning no label
                     label = child.getNodeValue();
                     if (isStat(role.toUpperCase()) ) { 
                        if (labelMap == null) 
                           labelMap = new HashMap();
                        labelMap.put(role.toUpperCase(), label); 
                     } else {   
                        ColumnMetadata cmd = overlay.getRoleMetadata(role.toUpperCase());
                        if (cmd != null)
                           cmd.setLabel(label);
                     } 
                  } 
               }
            }  
            attr = attr.getNextSibling();
         }  

         overlay.setStatTipLabel(labelMap);
      } 

      // Statistic tips are cleared before the tip list is read, so only the statistics named in
      // this element remain.
      overlay.clearStatTips();  
      String value = elem.getAttribute("tip");
      if (value.length() > 0) {
         // Statistic names become stat tips, and OUTLIER, FAROUTLIER and BOXWIDTH are nulled in
         // the list. Other names with role metadata get a new column binding at 300 plus a running
         // count. For example, "MEAN,Y,OUTLIER,GROUP" gives a MEAN tip, Y at 300, a null entry and
         // GROUP at 301, provided both roles have metadata.
         String [] tipRoles = StatGraph.parseList2String( value );
         overlay.setCustomTips(true);
         int cnt = 0;
         HashMap roleMap = new HashMap();
         for (int i = 0; i < tipRoles.length; i++) {
            if (isStat (tipRoles[i].toUpperCase())) 
               overlay.addStatTip(tipRoles[i].toUpperCase());
            else if (isOtherStat (tipRoles[i].toUpperCase())) {  //outlier and farout not valid tip options               
               tipRoles[i] = null;
            } else {   
               ColumnMetadata cmd = overlay.getRoleMetadata(tipRoles[i].toUpperCase());
               if (cmd != null) {
                  roleMap.put(new Integer(300 + cnt), tipRoles[i].toUpperCase());
                  String tipVarID = cmd.getName();
                  int tipcol = model.getColumn( tipVarID );
                  map.map( 300 + cnt++, tipcol);
               }
            }   
         }     
         // The list keeps nulled entries and names without metadata, while roleMap holds only the
         // names that received a column binding.
         overlay.setCustomTipList(tipRoles); 
         overlay.setTipRoleMap(roleMap);
      }

      value = elem.getAttribute("outlierTip");
      if (value.length() > 0) {
         // Outlier tips take only role names with metadata, bound from 350 upward. Statistic names
         // are not special-cased here, so they are kept only when a role of that name exists.
         String [] tipRoles = StatGraph.parseList2String( value );
         overlay.setCustomOutlierTips(true);
         int cnt = 0;
         HashMap roleMap = new HashMap();
         for (int i = 0; i < tipRoles.length; i++) {
            ColumnMetadata cmd = overlay.getRoleMetadata(tipRoles[i].toUpperCase());
            if (cmd != null) {
               roleMap.put(new Integer(350 + cnt), tipRoles[i].toUpperCase());
               String tipVarID = cmd.getName();
               int tipcol = model.getColumn( tipVarID );
               map.map( 350 + cnt++, tipcol);
            }         
         }    
         overlay.setOutlierTipRoleMap(roleMap);
      }
   }

}
