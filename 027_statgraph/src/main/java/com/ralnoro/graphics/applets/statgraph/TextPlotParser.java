/*
 * Turns a text-plot XML element into a configured ScatterOverlay whose markers are the label
 * strings of one data column. The public load first parses the X/Y columns through ScatterParser
 * into a DataModel and a RoleColumnMap. It then reads the element's attributes and its TextAttrs,
 * FillAttrs and OutlineAttrs children in a fixed order, mapping columns to roles and setting plot
 * options. Color roles are mapped early and later pruned according to which bundle colors the user
 * fixed and whether label fill and outline are on. The final role map goes into a CRD that becomes
 * the plot's model, and color encoders are built last while the graph style's context counters are
 * recorded and restored around them; load fails only for a missing data model or a missing text
 * column.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BarOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.common.attrmap.AttrMapper;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Insets;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 Class to interpret SAS/Graph Text (label-only) Plot XML elements. <p>
 The graph contains a single graph overlay:
 {@link com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay}
 which does the plot rendering.
 <p>
 See references:<pre>

 com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay

 </pre>
 */
public final class TextPlotParser
{
    /**
     * Prefix passed with a resource name to RB.getStringResource for this class's notes, such as
     * the all-nonpositive size response note and the min-above-max font size note.
     */
    public static final String RB_KEY = "TextPlotParser.";

    /**
     Create and parse a new TextPlot plot.
     @param graph the graph context.
     @param elem the plot XML element.
     @return the parsed TextPlot plot from the XML.
     */
    public static ScatterOverlay load( StatGraph graph, Element elem )
    {
        // Reuses the object the graph already associates with this element when there is one, so a
        // repeated load refills the same overlay; only when none exists is a fresh overlay built.
        ScatterOverlay plot = (ScatterOverlay) graph.getObjectFromElement( elem );
        if (plot == null)
        {
            plot = new ScatterOverlay( 6 );
        }
        // Callers get null instead of the overlay when the two-argument parse returns false, which
        // happens for a missing data model or a missing text column.
        return load( graph, plot, elem ) ? plot : null;
    }

    /**
     Load the plot XML element.
     @param graph the graph context.
     @param plot the plot instance.
     @param elem the plot XML element.
     @return true if successfully added to graph; false if there was an input error.
     */
    public static boolean load( StatGraph graph, ScatterOverlay plot, Element elem )
    {
        // Runs before any validation, so it still happens on the paths where load returns false
        // below.
        graph.addSupportedGraph();
        RoleColumnMap roleMap = new RoleColumnMap();
        // The X/Y parse fills roleMap with the position columns and returns the model that every
        // later column lookup uses; a null model ends the parse before any other option is read.
        DataModel model = ScatterParser.parseXYVariables( plot, graph, elem, roleMap );
        if (model == null)
        {
            return false;
        }

        //-- axis reading ---------------------------------------------------------------
        String value = elem.getAttribute( "primary" );
        // Any value other than a case-insensitive true, including an absent attribute, leaves the
        // plot non-primary.
        plot.setPrimary( value.equalsIgnoreCase( "true" ) );

        //pass the the graph options and extract the axis types ----------------------------
        LayoutOverlayParser.parseGraphOpts( graph, elem, plot );
        // The axis-type fields are static on LayoutOverlayParser and are read right after
        // parseGraphOpts for this element, so these reads must stay after that call; the secondary
        // type is used only when the plot is placed on x2, otherwise the primary X type decides
        // whether X is discrete.
        if (plot.getXAxis().equalsIgnoreCase( "x2" ))
        {
            plot.setDiscreteX( LayoutOverlayParser.x2AxisType == LayoutOverlayParser.DISCRETE_AXIS );
        }
        else
        {
            plot.setDiscreteX( LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS );
        }
        // Same choice for Y: a plot on y2 follows the y2 axis type, any other Y axis name follows
        // the primary Y type.
        if (plot.getYAxis().equalsIgnoreCase( "y2" ))
        {
            plot.setDiscreteY( LayoutOverlayParser.y2AxisType == LayoutOverlayParser.DISCRETE_AXIS );

        }
        else
        {
            plot.setDiscreteY( LayoutOverlayParser.yAxisType == LayoutOverlayParser.DISCRETE_AXIS );
        }

        //-- style element parsing ------------------------------------------------------
        Element textElem = null;
        Element fillElem = null;
        Element outlineElem = null;
        String elemTag = "";
        // Scans only direct children of the plot element; if a tag appears more than once the last
        // one found wins, and children with other tags are ignored here.
        for (Node node = elem.getFirstChild(); node != null; node = node
                .getNextSibling())
        {
            if (node instanceof Element)
            {
                elemTag = ((Element) node).getTagName();
                if (elemTag.equals( "TextAttrs" ))
                {
                    textElem = (Element) node;
                }
                else if (elemTag.equals( "FillAttrs" ))
                {
                    fillElem = (Element) node;
                }
                else if (elemTag.equals( "OutlineAttrs" ))
                {
                    outlineElem = (Element) node;
                }
            }
        }

        //-------------------------------------------------------------------------------
        String groupVarID;
        int col;
        String textVarID = null;
        boolean groupedMarkerSymbol = false;

        // The text column is required; when the attribute is empty, or its variable ID is empty,
        // the method returns false after the axis options have already been applied to the plot.
        value = elem.getAttribute( "text" );
        if (value.length() > 0)
        {
            textVarID = StatGraph.getVarID( value );
        }
        if ((textVarID != null) && (textVarID.length() > 0))
        {
            // the label is the role, set the marker char role.
            col = model.getColumn( textVarID );
            // The text column fills the LABEL role and is recorded under the TEXT name, so the
            // labels themselves serve as the plot's markers.
            roleMap.map( Roles.LABEL, col );
            plot.addRole( "TEXT", model.getColumnLabel( col ) );

            //
            // don't let users change the marker character, even if they suppress
            // the labels
            //
            plot.setDefaultMarkerShape( (short) -1 );
            // Labels are shown as the markers and are always visible, with collision avoidance
            // turned off for them.
            plot.setLabelsAsMarkers( true );
            plot.setLabelVisible( true );
            plot.setLabelCollisionAvoidance( false );
        }
        else
        {
            return false; // we can't do anything without a label variable.
        }

        //-- response colors -----------------------------------------------------------
        String outVarID;

        String crVarID; // color response variable name
        boolean gradientColor = false;
        boolean groupedColor = false;
        // A numeric color response makes gradientColor true and maps the same column to both
        // SHAPECOLOR and SHAPEFILLCOLOR; later steps unmap one or both depending on the display
        // and fixed-color options. A column failing checkVariable is skipped and gradientColor
        // stays false.
        value = elem.getAttribute( "colorResponse" );
        crVarID = StatGraph.getVarID( value );
        if (crVarID.length() > 0)
        {
            col = model.getColumn( crVarID );
            if (StatGraph.checkVariable( "COLORRESPONSE",
                                         model.getColumnLabel( col ),
                                         Double.class, 1, false ))
            {
                gradientColor = true;
                roleMap.map( Roles.SHAPECOLOR, col );
                roleMap.map( Roles.SHAPEFILLCOLOR, col );
                plot.addRole( "COLORRESPONSE", model.getColumnLabel( col ) );

                // gradient attribute map for text and fill colors
                value = elem.getAttribute( "colorResponseAttrVar" );
                // One range attribute map, looked up by the same name, is added for both the
                // marker color gradient and the text fill color gradient.
                if (value.length() > 0)
                {
                    plot.addAttrVar( "MARKERCOLORGRADIENT",
                                     graph.getRangeAttrVar( value ) );
                    plot.addAttrVar( "TEXTFILLCOLORGRADIENT",
                                     graph.getRangeAttrVar( value ) );
                }

                // set the missing color to the gradient.missingcolor
                Color missingGradientColor =
                        graph.style
                                .getGraphStyle().getDataStyleElement( "Missing" )
                                .getContrastColor(); // missing gradient color
                // Missing response values get the contrast color of the style's Missing data
                // element.
                plot.setMissingGradientColor( missingGradientColor );
            }
        }

        //
        // the sizeResponse option
        //
        String srVarID;
        value = elem.getAttribute( "sizeResponse" );
        // A size response must be numeric; only then is its column metadata checked for a usable
        // maximum.
        srVarID = StatGraph.getVarID( value );
        if (srVarID.length() > 0)
        {
            col = model.getColumn( srVarID );
            if (StatGraph.checkVariable( "SIZERESPONSE",
                                         model.getColumnLabel( col ), Double.class, 1 /* min*/, false ))
            {
                // at least one value must be > 0.
                final ColumnMetadata colMeta = (ColumnMetadata) model.getColumnLabel( col );
                // Example: a column whose values run from -2 to 0 has a maximum of 0, so it is not
                // mapped to SIZE and a note is printed instead; a maximum of 0.1 is enough to keep
                // it. The SIZE role decides below whether font size bounds are read at all.
                if (colMeta.getMax() > 0)
                {
                    roleMap.map( Roles.SIZE, col );
                    plot.addRole( "SIZERESPONSE", model.getColumnLabel( col ) );
                }
                else
                {
                    // all values <= 0
                    StatGraph.printNote( RB.getStringResource( RB_KEY,
                                                               "sizeresponse.txt" ) );
                }
            }
        }

        // ------------------------------------------------------------------------------
        //  the group option
        // --------------------------------------------------------------------------------
        value = elem.getAttribute( "group" );
        groupVarID = StatGraph.getVarID( value );
        // When the group column has too many distinct values, grouping is dropped by blanking the
        // ID, which skips the whole group block below.
        if (LayoutOverlayParser
                .hasTooManyGroups( graph, model, groupVarID, plot.getStmt() ))
        {
            groupVarID = "";
        }

        if (groupVarID.length() > 0)
        {
            col = model.getColumn( groupVarID );
            roleMap.map( Roles.GROUP, col );
            // A color response takes priority: the group column drives the two color roles only
            // when no gradient is mapped, otherwise it still sets GROUP but colors come from the
            // response.
            if (!gradientColor)
            {
                roleMap.map( Roles.SHAPECOLOR, col );
                roleMap.map( Roles.SHAPEFILLCOLOR, col );
            }
            // GROUP is recorded as a role whether or not it also drives color.
            plot.addRole( "GROUP", model.getColumnLabel( col ) );

            // map to attrvar, try discrete first then range
            value = elem.getAttribute( "groupAttrVar" );
            if (value.length() > 0)
            {
                // The discrete attribute map of that name is tried first and the range map only
                // when no discrete one is found; without a groupAttrVar an internal discrete map
                // is built from the group column.
                AttrMapper mapper = graph.getDiscreteAttrVar( value );
                if (mapper == null)
                {
                    mapper = graph.getRangeAttrVar( value );
                }
                plot.addAttrVar( "GROUP", mapper );
            }
            else
            {
                // create an internal discrete attr var from the group column
                DAMDatasetParser.addInternalAttrVar( graph, plot, "GROUP", groupVarID );
            }

            // the index variable
            value = elem.getAttribute( "index" );
            if (value.length() > 0)
            {
                outVarID = StatGraph.getVarID( value );
                col = model.getColumn( outVarID ); // this is the index column
                // The index column must pass the numeric checks and checkIndexColumn; it becomes
                // COLORINDEX only when group colors, not a gradient, own SHAPECOLOR, yet it is
                // recorded as the INDEX role either way.
                if (StatGraph.checkVariable( "INDEX", model.getColumnLabel( col ),
                                             Double.class /*requiredClass*/, 2 /*min*/, true /*integer*/, false ))
                {
                    if (ScatterParser.checkIndexColumn( model, col, "INDEX", outVarID ))
                    {
                        if (roleMap.isRoleMapped( Roles.SHAPECOLOR ) && !gradientColor)
                        {
                            roleMap.map( Roles.COLORINDEX, col );
                        }
                        plot.addRole( "INDEX", model.getColumnLabel( col ) );
                    }
                }
            }

            value = elem.getAttribute( "includeMissingGroup" );
            if (value.length() > 0)
            {
                // Only an explicit false turns the missing group off; any other value leaves the
                // plot's own setting.
                if (value.equalsIgnoreCase( "false" ))
                {
                    plot.setMissingGroupOn( false );
                }
            }

            //
            // the group ordering
            //
            value = elem.getAttribute( "groupOrder" );
            // Order codes: Data 0, Ascending 1, Descending 2, ReverseData 3. An unknown word such
            // as Random reports an option error and falls back to 0; an absent attribute leaves
            // the plot's setting unless the graph has CAS data, which forces 1.
            if (value.length() > 0)
            {
                if (value.equalsIgnoreCase( "Ascending" ))
                {
                    plot.setGroupOrder( 1 );
                }
                else if (value.equalsIgnoreCase( "Descending" ))
                {
                    plot.setGroupOrder( 2 );
                }
                else if (value.equalsIgnoreCase( "Data" ))
                {
                    plot.setGroupOrder( 0 );
                }
                else if (value.equalsIgnoreCase( "ReverseData" ))
                {
                    plot.setGroupOrder( 3 );
                }
                else
                {
                    plot.setGroupOrder( 0 );
                    StatGraph.printOptionError( "GROUPORDER", value );
                }
            }
            else
            {
                if (graph.isCASData())
                {
                    //sort ascending for CAS
                    plot.setGroupOrder( 1 );
                }
            }
            // For CAS data the plot also draws by group order, whether or not groupOrder was
            // given.
            if (graph.isCASData())
            {
                plot.setDrawByGroupOrder( true );
            }

            // the cluster width
            value = elem.getAttribute( "clusterWidth" );
            // A non-numeric cluster width is ignored and the plot keeps its own value.
            if (StatGraph.isNumber( value ))
            {
                plot.setClusterWidth( Double.parseDouble( value ) );
            }

            //
            // the group display (cluster/overlay) option.
            //
            value = elem.getAttribute( "groupDisplay" );
            // Anything but Cluster, including an absent attribute, selects group display code 1.
            if (value.equalsIgnoreCase( "Cluster" ))
            {
                plot.setGroupDisplay( 0 );
            }
            else
            {
                plot.setGroupDisplay( 1 );
            }

            //
            // the cluster axis
            //
            value = elem.getAttribute( "clusterAxis" );
            // X or Y pins the cluster axis; any other value, including none, leaves the choice to
            // CLUSTER_AUTO.
            if (value.equalsIgnoreCase( "X" ))
            {
                plot.setClusterAxis( ScatterOverlay.CLUSTER_X );
            }
            else if (value.equalsIgnoreCase( "Y" ))
            {
                plot.setClusterAxis( ScatterOverlay.CLUSTER_Y );
            }
            else
            {
                plot.setClusterAxis( ScatterOverlay.CLUSTER_AUTO );
            }

        }
        // Set after the group block, it reflects only whether a numeric color response was
        // accepted.
        plot.setGradientMarkerColor( gradientColor );

        //--------------------------------------------------------------------------------
        // outIdVar - id var to output to out dataset outID or outfile name
        //--------------------------------------------------------------------------------
        if (!((Element) elem.getParentNode()).getNodeName()
                .equalsIgnoreCase( "LayoutPrototype" ))
        {
            // Output options are read only when the plot's parent element is not a
            // LayoutPrototype; outID is looked at only when outFile is set, and its column fills
            // NODEID.
            value = elem.getAttribute( "outFile" );
            if (value.length() > 0)
            {
                plot.setDumpFile( value );
                value = elem.getAttribute( "outID" );
                outVarID = StatGraph.getVarID( value );
                if (outVarID.length() > 0)
                {
                    col = model.getColumn( outVarID );
                    roleMap.map( Roles.NODEID, col );
                    plot.addRole( "OUTID", model.getColumnLabel( col ) );
                }
            }
        }

        //----------------------------------------------------------------------------------
        // label rotation: a constant angle or a column
        //----------------------------------------------------------------------------------
        value = elem.getAttribute( "rotate" );
        // A number such as 45 sets one angle for every label; any other nonempty text is taken as
        // a column name and must be numeric to fill the ROTATE role.
        if (StatGraph.isNumber( value ))
        {
            plot.setLabelRotateAngle( Double.parseDouble( value ) );
        }
        else if (value.length() > 0)
        {
            // make it a role (assuming column name)
            String rotVarID = StatGraph.getVarID( value );
            col = model.getColumn( rotVarID );
            if (StatGraph.checkVariable( "ROTATE", model.getColumnLabel( col ),
                                         Double.class, 1 /*min*/, false ))
            {
                roleMap.map( Roles.ROTATE, col );
                plot.addRole( "ROTATE", model.getColumnLabel( col ) );
            }
        }

        //--------------------------------------------------------------------
        // label format
        //-------------------------------------------------------------------
        value = elem.getAttribute( "format" );
        if (value.length() > 0)
        {
            // An unknown format name leaves the label format unchanged and prints the
            // LayoutOverlayParser bad-format note filled with FORMAT and the given value.
            SASFormat fmt = SASFormat.getInstance( value );
            if (fmt == null)
            {
                Message msg = new Message(
                        RB.getStringResource( "LayoutOverlayParser.", "badfmt.fmt.txt" ) );
                StatGraph.printNote( msg.toString( "FORMAT", value ) );
            }
            else
            {
                plot.setLabelFormat( fmt );
            }
        }

        //-------------------------------------------------------------------
        // URL fields
        //-------------------------------------------------------------------
        StatGraph.parseURLOpt( elem, model, roleMap, plot );

        //------------------------------------------------------------------------------
        // context name
        //------------------------------------------------------------------------------
        String contextName = graph.style.getContextName();
        // The same context name is used below as the style element for the default label fill.
        plot.setContextName( contextName );

        // set the vertical (y) position in the marker
        parseTextPlotLabelPosition( plot, elem, model, roleMap );
        value = elem.getAttribute( "outlinedText" );
        // Only a case-insensitive true turns outlined marker characters on.
        if (value.equalsIgnoreCase( "true" ))
        {
            plot.setOutlinedMarkerCharacters( true );
        }

        // split data labels.  SPLITPOLICY=AUTO | NONE | SPLIT | SPLITALWAYS
        value = elem.getAttribute( "splitPolicy" );
        // SPLIT and SPLITALWAYS turn splitting on with the matching BarOverlay fit code and NONE
        // turns it off; an empty value changes nothing, and any other nonempty word prints an
        // option error without touching the plot.
        if (value.equalsIgnoreCase( "SPLIT" ))
        {
            plot.setDataLabelSplit( true );
            plot.setDataLabelFitPolicy( BarOverlay.DATALABEL_FIT_SPLIT );
        }
        else if (value.equalsIgnoreCase( "SPLITALWAYS" ))
        {
            plot.setDataLabelSplit( true );
            plot.setDataLabelFitPolicy( BarOverlay.DATALABEL_FIT_SPLITALWAYS );
        }
        else if (value.equalsIgnoreCase( "NONE" ))
        {
            plot.setDataLabelSplit( false );
            plot.setDataLabelFitPolicy( BarOverlay.DATALABEL_FIT_NONE );
        }
        else if (value.length() > 0)
        {
            StatGraph.printOptionError( "SPLITPOLICY", value );
        }

        // Called after the split policy above has been applied to the plot.
        ScatterParser.parseDataLabelSplitting( plot, elem );
        //------------------------------------------------------------------------------
        // label text style
        //------------------------------------------------------------------------------
        GraphStyle.setDefaultTextStyle( graph, elem.getAttribute( "textAttrs" ),
                                        plot.getMarkerCharacterStyle(),
                                        "DataText" );
        // Defaults come from the DataText style and the textAttrs attribute first; a TextAttrs
        // child then overrides them on the same style object.
        if (textElem != null)
        {
            StatGraph.parseTextAttrs( graph, textElem, plot.getMarkerCharacterStyle() );
        }
        // The label color is used only when textAttrs fixes a color; the gradient step below may
        // turn it off again.
        plot.setUseLabelColor( StatGraph.isBundleAttributeFixed( elem, "textAttrs", "color" ) );

        //---------------------------------------------------------------------------------
        // Display style choice -- one or more of outline and fill.
        //
        // DISPLAY=(ALL | STANDARD | <fill> <outline>)
        //---------------------------------------------------------------------------------
        value = elem.getAttribute( "display" );
        // Empty or STANDARD leaves the background flags as they are, and ALL turns on both fill
        // and outline. A list such as (fill outline) clears both and then sets each named one, so
        // (outline) gives an outline with no fill; the first unknown word clears both again,
        // reports the error and stops the scan.
        if (value.length() > 0 && !value.equalsIgnoreCase( "standard" ))
        {
            if (value.equalsIgnoreCase( "all" ))
            {
                // labels style: fill and edge
                plot.setLabelBackgroundOn( true );
                plot.setLabelBackgroundEdgeOn( true );
            }
            else
            {
                // fill one, more or none
                plot.setLabelBackgroundOn( false );
                plot.setLabelBackgroundEdgeOn( false );
                String opts[] = StatGraph.parseList2String( value );
                for (int i = 0; i < opts.length; i++)
                {
                    if (opts[i].equalsIgnoreCase( "outline" ))
                    {
                        plot.setLabelBackgroundEdgeOn( true );
                    }
                    else if (opts[i].equalsIgnoreCase( "fill" ))
                    {
                        plot.setLabelBackgroundOn( true );
                    }
                    else
                    {
                        // option error
                        plot.setLabelBackgroundOn( false );
                        plot.setLabelBackgroundEdgeOn( false );
                        StatGraph.printOptionError( "DISPLAY", opts[i] );
                        break;
                    }

                }
            }
        }

        //
        // gradient color: decide which of the text and fill colors take the response
        //
        if (gradientColor)
        {
            // From here the response ends up on the text color, the fill color or both, decided
            // from the three fixed bundle colors and the fill and outline flags set just above, so
            // this block must follow the display parse.
            boolean userSetTextColor =
                    StatGraph.isBundleAttributeFixed( elem, "textAttrs", "color" );
            boolean userSetFillColor =
                    StatGraph.isBundleAttributeFixed( elem, "fillAttrs", "color" );
            boolean userSetOutineColor =
                    StatGraph.isBundleAttributeFixed( elem, "outlineAttrs", "color" );

            // fill on without a fixed fill color: the response goes to either text or fill
            if (!userSetFillColor && plot.isLabelBackgroundOn())
            {
                // With fill on and no fixed fill color: a free text color keeps the response on
                // the text and drops the fill role; a fixed text color instead drops the text role
                // so the response colors the fill.
                if (!userSetTextColor)
                {
                    roleMap.unmapRole( Roles.SHAPEFILLCOLOR );
                }
                else
                {
                    roleMap.unmapRole( Roles.SHAPECOLOR );
                }
            }
            else
            {
                // With fill off or a fixed fill color, the response never colors the fill.
                roleMap.unmapRole( Roles.SHAPEFILLCOLOR );
            }

            // no fill response and no response-colored outline: don't use the fixed label color
            if (!roleMap.isRoleMapped( Roles.SHAPEFILLCOLOR ) &&
                    (!plot.isLabelBackgroundEdgeOn() || userSetOutineColor))
            {
                // When no fill role remains and no outline is drawn with the response color, the
                // text color is no longer taken from textAttrs, so the response colors the text
                // even if textAttrs fixed a color.
                plot.setUseLabelColor( false );
            }
        }

        //------------------------------------------------------------------------------
        // label background fill style
        //------------------------------------------------------------------------------
        FillAttrs fillStyle;
        LineAttrs edgeStyle;

        // Fill styling is read only when the background fill is on; defaults come from the
        // context-name style element, then the fillAttrs attribute, then the FillAttrs child.
        if (plot.isLabelBackgroundOn())
        {
            fillStyle = plot.getMarkerFillStyle();
            String fillAttr = elem.getAttribute( "fillAttrs" );
            GraphStyle.setDefaultFillStyle( graph, fillAttr, fillStyle, contextName );
            if (fillElem != null)
            {
                StatGraph.parseFillAttrs( graph, fillElem, fillStyle );
            }

            // a fill color fixed by the user overrides the response fill color
            if (roleMap.isRoleMapped( Roles.SHAPEFILLCOLOR ) &&
                    StatGraph.isBundleAttributeFixed( elem, "fillAttrs", "color" ))
            {
                // For a gradient this case was already handled above; for group colors this is
                // where a fixed fill color drops the fill role.
                roleMap.unmapRole( Roles.SHAPEFILLCOLOR );
            }

            // Both flags come from the element's own attributes and children, independent of the
            // role state above.
            plot.setUseLabelBackgroundColor(
                    StatGraph.isBundleAttributeFixed( elem, "fillAttrs", "color" ) );
            plot.setUseFillTransparency(
                    StatGraph.isTransparencyFixed( elem, fillElem ) );
        }
        else
        {
            // fill turned off -- always unmap fill color
            if (roleMap.isRoleMapped( Roles.SHAPEFILLCOLOR ))
            {
                // With fill off no fill color role survives, whichever of grouping or response
                // mapped it.
                roleMap.unmapRole( Roles.SHAPEFILLCOLOR );
            }
        }

        //
        // label background edge property
        //
        if (plot.isLabelBackgroundEdgeOn())
        {
            // Outline defaults come from the Outlines style element, then the outlineAttrs
            // attribute, then the OutlineAttrs child.
            edgeStyle = plot.getMarkerOutlineStyle();
            String outlineAttr = elem.getAttribute( "outlineAttrs" );
            GraphStyle.setDefaultLineStyle( graph, outlineAttr, edgeStyle,
                                            "Outlines" );
            if (outlineElem != null)
            {
                StatGraph.parseLineAttrs( graph, outlineElem, edgeStyle );
            }

            // For group colors, fixing both the text and outline colors leaves neither for the
            // group to color, so SHAPECOLOR is dropped; fill colors are handled separately above.
            if (!gradientColor && roleMap.isRoleMapped( Roles.SHAPECOLOR ) &&
                    StatGraph.isBundleAttributeFixed( elem, "textAttrs", "color" ) &&
                    StatGraph.isBundleAttributeFixed( elem, "outlineAttrs", "color" ))
            {
                roleMap.unmapRole( Roles.SHAPECOLOR );
            }

            // The fixed outline color flag is set only while a color role remains; otherwise the
            // plot's flag is left as it was.
            if (roleMap.isRoleMapped( Roles.SHAPECOLOR ))
            {
                plot.setUseLabelBackgroundEdgeColor(
                        StatGraph.isBundleAttributeFixed( elem, "outlineAttrs", "color" ) );
            }
        }
        else
        {
            //
            // outline turned off -- a fixed text color overrides the group color
            //
            if (!gradientColor && roleMap.isRoleMapped( Roles.SHAPECOLOR ) &&
                    StatGraph.isBundleAttributeFixed( elem, "textAttrs", "color" ))
            {
                // With no outline, a fixed text color wins over group colors; gradient roles are
                // kept as the gradient step left them.
                roleMap.unmapRole( Roles.SHAPECOLOR );
            }

        }

        // the pad around the label
        FontMetrics metrics = StatGraph.getFontMetrics( plot.getMarkerCharacterStyle().getFont() );
        // The default pad is a quarter of the label font's line height with integer division, so a
        // height of 14 pixels gives 3 on every side and a height of 3 gives 0.
        int defaultPad = metrics.getHeight() / 4;
        int top = defaultPad;
        int left = defaultPad;
        int bottom = defaultPad;
        int right = defaultPad;
        value = elem.getAttribute( "pad" );
        // One pad thickness sets all four sides; otherwise a PadAttrs child may set each side, and
        // any side it omits or gives an invalid thickness keeps the default.
        if (StatGraph.isLineThickness( value ))
        {
            top = graph.unit2GapThickness( value );
            left = top;
            bottom = top;
            right = top;
        }
        else
        {
            Element padAttrs = StatGraph.getOptionAttrsElement( elem, "PadAttrs" );
            if (padAttrs != null)
            {
                value = padAttrs.getAttribute( "top" );
                if (StatGraph.isLineThickness( value ))
                {
                    top = graph.unit2GapThickness( value );
                }
                value = padAttrs.getAttribute( "left" );
                if (StatGraph.isLineThickness( value ))
                {
                    left = graph.unit2GapThickness( value );
                }
                value = padAttrs.getAttribute( "bottom" );
                if (StatGraph.isLineThickness( value ))
                {
                    bottom = graph.unit2GapThickness( value );
                }
                value = padAttrs.getAttribute( "right" );
                if (StatGraph.isLineThickness( value ))
                {
                    right = graph.unit2GapThickness( value );
                }
            }
        }
        // Arguments follow the java.awt.Insets order: top, left, bottom, right.
        plot.setLabelBackgroundPad( new Insets( top, left, bottom, right ) );

        //---------------------------------------------------------------------------------
        // text size role and min/max font size
        //---------------------------------------------------------------------------------
        if (roleMap.isRoleMapped( Roles.SIZE ))
        {
            // Font size bounds are read only when SIZE survived the sizeResponse check. The base
            // is the DataText style font size and the default maximum is three times it, so a
            // 10-point default gives a range of 10 to 30.
            TextAttrs defaultAttrs = new TextAttrs();
            GraphStyle.setDefaultTextStyle( graph, "", defaultAttrs,
                                            "DataText" );
            int minFont = defaultAttrs.getFont().getSize();
            int maxFont = 3 * minFont;
            String elementName;
            String attrName;

            // assigned or map to style?
            value = elem.getAttribute( "sizeMin" );
            if (StatGraph.isNumber( value ))
            {
                minFont = graph.unit2FontSize( value );
            }
            else if (value.indexOf( ":" ) >= 0)
            {
                // A value with a colon names a style element and attribute; the element is
                // remapped for data styles, and when the remap gives null the default size stays.
                elementName = GraphStyle.parseStyleElementName( value );
                attrName = GraphStyle.parseStyleAttributeName( value );
                elementName = graph.style.getGraphStyle().remapDataElement( elementName, attrName );
                if (elementName != null)
                {
                    minFont = graph.unit2FontSize( graph.style.getStyleAttribute( elementName, attrName ) );
                }
            }

            value = elem.getAttribute( "sizeMax" );
            if (StatGraph.isNumber( value ))
            {
                maxFont = graph.unit2FontSize( value );
            }
            else if (value.indexOf( ":" ) >= 0)
            {
                // Same lookup as for sizeMin; a value that is neither a number nor contains a
                // colon keeps the default maximum.
                elementName = GraphStyle.parseStyleElementName( value );
                attrName = GraphStyle.parseStyleAttributeName( value );
                elementName = graph.style.getGraphStyle().remapDataElement( elementName, attrName );
                if (elementName != null)
                {
                    maxFont = graph.unit2FontSize( graph.style.getStyleAttribute( elementName, attrName ) );
                }
            }

            //
            // min above max: fall back to the defaults
            //
            if (minFont > maxFont)
            {
                // Example: sizeMin 40 with the default maximum 30 prints the note and resets both
                // bounds to the style defaults, not just the one that was out of order.
                StatGraph.printNote( RB.getStringResource( RB_KEY, "sizeminmax.txt" ) );
                minFont = defaultAttrs.getFont().getSize();
                maxFont = 3 * minFont;
            }
            plot.setMinFontSize( minFont );
            plot.setMaxFontSize( maxFont );

            // assigned max response?
            value = elem.getAttribute( "sizeMaxResponse" );
            // Zero, negative or non-numeric values are ignored, leaving the plot's own maximum
            // response.
            if (StatGraph.isNumber( value ) && Double.parseDouble( value ) > 0)
            {
                plot.setSizeMaxResponse( Double.parseDouble( value ) );
            }
        }

        //---------------------------------------------------------------------------------
        // role tip stuff
        //---------------------------------------------------------------------------------
        LayoutOverlayParser.parseRoleTipStuff( elem, model, roleMap, plot );

        //---------------------------------------------------------------------------------
        // the where conditional
        //---------------------------------------------------------------------------------
        CRD crd = new CRD();
        // Set up from the model and the role map built above before the where clause is parsed
        // against it.
        crd.setSrcModel( model );
        crd.setSrcMap( roleMap );
        LayoutOverlayParser.parseWhere( graph, crd, plot );

        //-- power user discrete offset
        value = elem.getAttribute( "discreteOffset" );
        // A plot that does not support a discrete offset only gets a note when one is given.
        // Otherwise a number from -0.5 to 0.5 is applied, so 0.25 is kept, while 0.6 or a word
        // prints an option error and an empty value changes nothing.
        if ((value.length() > 0) && !ScatterParser.isDiscreteOffsetSupported( plot ))
        {
            Message msg = new Message( RB.getStringResource( "StatGraph.", "doffset.fmt.txt" ) );
            StatGraph.printNote( msg.toString( value ) );
        }
        else
        {
            if (StatGraph.isNumber( value ))
            {
                double offset = Double.parseDouble( value );
                if ((offset < -0.5) || (offset > 0.5))
                {
                    StatGraph.printOptionError( "DISCRETEOFFSET", value );
                }
                else
                {
                    plot.setDiscreteOffset( offset );
                }
            }
            else
            {
                if (value.length() > 0)
                {
                    StatGraph.printOptionError( "DISCRETEOFFSET", value );
                }
            }
        }

        //
        // Turn off tooltips if the number of points is > some ridiculous number.
        //
        if (plot.isTooltipEnabled())
        {
            // update the max number of objects we are likely to build before rendering
            // and see if we exceed the max.
            plot.setTooltipEnabled( graph.updateTipMax( model.getRowCount() ) );
        }
        // Set after the where clause, role tips and tooltip limit are handled; the encoder checks
        // below test role availability through this CRD, so role pruning above decides which
        // encoders are built.
        plot.setModel( crd );

        //------------------------------------------------------------------------------------------
        //---------  MARKER CHARACTER OPTIONS --------------------------------------------
        //------------------------------------------------------------------------------------------
        value = elem.getAttribute( "strip" );
        // Only a case-insensitive true strips marker characters.
        if (value.equalsIgnoreCase( "true" ))
        {
            plot.setStripMarkerCharacter( true );
        }

        //-------------------------------------------------------------------------------
        // shade marker characters
        //-------------------------------------------------------------------------------
        value = elem.getAttribute( "backlight" );
        // A number outside 0 to 1, such as 1.5, is ignored. Auto picks 0.75 when labels are not
        // using a fixed label color and are colored by group or gradient, and 0.5 otherwise.
        if (StatGraph.isNumber( value ))
        {
            final double backlight = Double.parseDouble( value );
            if ((backlight >= 0) && (backlight <= 1)) // a degree of shadeness
            {
                plot.setTextBacklight( backlight );
            }
        }
        else if (value.equalsIgnoreCase( "auto" ))
        {
            if (!plot.isUseLabelColor() &&
                    (crd.isAvailable( Roles.GROUP ) || gradientColor))
            {
                plot.setTextBacklight( 0.75 );
            }
            else
            {
                plot.setTextBacklight( 0.5 );
            }
        }

        //------------------------------------------------------------------------------
        // encoders
        //------------------------------------------------------------------------------
        //
        // map colorresponse to the range encoders, groups to discrete encoders.
        // The context color counters are saved so each discrete encoder starts
        // from the same context count.
        //

        graph.style.recordCurrentCounters();
        // recordCurrentCounters has to run before any encoder is created; resetToCurrentCounters
        // at the end puts the recorded counters back once all encoders exist.
        int contextCount = graph.style.getContextCount();
        if (crd.isAvailable( Roles.SHAPECOLOR ))
        {
            if (gradientColor)
            {
                // A null result from the option parse leaves no encoder set for this code.
                ColorEncoder encoder = StatGraph.parseColorModelOpt( (byte) 16, graph, elem, plot );
                if (encoder != null)
                {
                    plot.setEncoder( (byte) 16, encoder );
                }
            }
            else
            {
                //
                // GroupedColor, assign discrete (can be used with other vars)
                //         encoder.
                // This is a discrete encoder so change the context size
                //
                graph.style.setContextCount( contextCount );
                // The count is restored just before the discrete encoder is created, so its start
                // does not depend on what ran before it.
                LayoutOverlayParser.setDiscreteEncoder( graph, plot, (byte) 16, !groupedColor );
            }
        }

        if (crd.isAvailable( Roles.SHAPEFILLCOLOR ))
        {
            if (gradientColor)
            {
                // The fill gradient encoder is also given the fill style's transparency.
                ColorEncoder encoder = StatGraph.parseColorModelOpt( (byte) 24, graph, elem, plot, plot.getMarkerFillStyle().getTransparency() );
                if (encoder != null)
                {
                    plot.setEncoder( (byte) 24, encoder );
                }
            }
            else
            {
                //
                // GroupedColor, assign discrete (can be used with other vars)
                //         encoder.
                // This is a discrete encoder so change the context size
                //
                graph.style.setContextCount( contextCount );
                // The fill discrete encoder gets the same restored count as the text one, plus the
                // fill style's transparency.
                LayoutOverlayParser.setDiscreteEncoder( graph, plot, (byte) 24, plot.getMarkerFillStyle().getTransparency(), !groupedColor );
            }
        }
        // When an index column is assigned, the context count is restored once more after both
        // encoders.
        if (LayoutOverlayParser.isIndexVarAssigned( crd ))
        {
            graph.style.setContextCount( contextCount );
        }
        graph.style.resetToCurrentCounters();

        return true; // all done

    }

    /**
     Parse the Text Plot label position option.
     @param plot the plot instance.
     @param elem the graph XML element.
     @param model the data model.
     @param roleMap the data model column roles map.
     */
    protected static void parseTextPlotLabelPosition( ScatterOverlay plot, Element elem, DataModel model, RoleColumnMap roleMap )
    {
        // Vertical alignment to the center of the baseline or the bbox of the text;
        // the default is the bbox center.
        boolean baselineCenter = false;
        // BBOX, empty or absent means bounding-box centering; BASELINE switches to baseline
        // centering; any other word reports an error and keeps box centering.
        String value = elem.getAttribute( "vCenter" );
        if (!value.equalsIgnoreCase( "BBOX" ))
        {
            if (value.equalsIgnoreCase( "BASELINE" ))
            {
                baselineCenter = true;
            }
            else if (value.length() > 0)
            {
                StatGraph.printOptionError( "VCENTER", value );
            }
        }
        plot.setTextBaselineCenter( baselineCenter );
        int pos = baselineCenter ? 10 : 4;

        // Text position: left, right, above, below, etc.
        value = elem.getAttribute( "position" );
        // When getAttributeType gives 0 for a nonempty value, the value is treated as a column
        // name that must hold character data to fill the POSITION role. Otherwise, including an
        // empty value, the text and the centering choice go to getTextPosition to give one fixed
        // position.
        int type = StatGraph.getAttributeType( elem, "position" );
        if ((value.length() > 0) && (type == 0))
        {
            String posVarID = StatGraph.getVarID( value );
            int poscol = model.getColumn( posVarID );
            if (StatGraph.checkVariable( "POSITION", model.getColumnLabel( poscol ),
                                         String.class /*requiredClass*/,
                                         1 /*min*/, false ))
            {
                roleMap.map( Roles.POSITION, poscol );
                plot.addRole( "POSITION", model.getColumnLabel( poscol ) );
            }
        }
        else
        {
            plot.setFixedDataLabelPosition( ScatterOverlay.getTextPosition( value, baselineCenter ) );
        }

        // Text position offset x: a column or a constant.
        value = elem.getAttribute( "positionOffsetX" );
        // A column X offset must be numeric and fills XORIGIN; a plain number such as 2.5 becomes
        // a constant offset, and an empty value changes nothing.
        type = StatGraph.getAttributeType( elem, "positionOffsetX" );
        if ((value.length() > 0) && (type == 0))
        {
            String posOffXVarID = StatGraph.getVarID( value );
            int posxcol = model.getColumn( posOffXVarID );
            if (StatGraph.checkVariable( "POSITIONOFFSETX", model.getColumnLabel( posxcol ),
                                         Double.class /*requiredClass*/,
                                         1 /*min*/, false ))
            {
                roleMap.map( Roles.XORIGIN, posxcol );
                plot.addRole( "POSITIONOFFSETX", model.getColumnLabel( posxcol ) );
            }
        }
        else if (StatGraph.isNumber( value ))
        {
            plot.setTextPositionOffsetX( Double.parseDouble( value ) );
        }

        // Text position offset y: a column or a constant.
        value = elem.getAttribute( "positionOffsetY" );
        // Mirrors the X offset: a numeric column fills YORIGIN, or a plain number becomes a
        // constant Y offset.
        type = StatGraph.getAttributeType( elem, "positionOffsetY" );
        if ((value.length() > 0) && (type == 0))
        {
            String posOffYVarID = StatGraph.getVarID( value );
            int posycol = model.getColumn( posOffYVarID );
            if (StatGraph.checkVariable( "POSITIONOFFSETY", model.getColumnLabel( posycol ),
                                         Double.class /*requiredClass*/,
                                         1 /*min*/, false ))
            {
                roleMap.map( Roles.YORIGIN, posycol );
                plot.addRole( "POSITIONOFFSETY", model.getColumnLabel( posycol ) );
            }
        }
        else if (StatGraph.isNumber( value ))
        {
            plot.setTextPositionOffsetY( Double.parseDouble( value ) );
        }
    }

}
