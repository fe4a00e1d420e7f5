/*
 * Turns a polygon plot element from an XML DOM tree into a configured PolygonOverlay that draws
 * shapes from X/Y vertex columns of a data model. The public load entry point rejects CAS data,
 * reuses or creates the overlay, and delegates to the boolean load, which reads attributes in a
 * fixed order: data columns and roles, offsets and rotation, display and label options, child
 * style elements, group and colour-response roles, and finally colour encoders. Roles collect in a
 * RoleColumnMap that becomes the overlay's model through a CRD, and encoder creation is bracketed
 * by the graph style's counters so it does not disturb other overlays. getVariableTypes separately
 * reports which axis type the X and Y columns call for.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.PolygonOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Parser for polygon plot elements.
 * Primary method is load( StatGraph graph, Element elem ).
 */
public final class PolygonParser
{
    /**
     * Passed with a key suffix such as "casdata.txt" or "lessdata.txt" whenever this parser looks
     * up message text.
     */
    public static final String RB_KEY = "PolygonParser.";   // resource key

    //---------------------------------------------
    //  Main Load Method
    //---------------------------------------------

    /**
     * Loads a Polygon.
     */
    public static PolygonOverlay load( StatGraph graph, Element elem )
    {
        // CAS data is refused before any overlay is created or looked up, so the caller receives
        // null and nothing is added to the graph.
        if( graph.isCASData() )
        {
            // issue warning about not supporting CAS data
            StatGraph.printWarning( RB.getStringResource( RB_KEY, "casdata.txt" ) );
            return null;
        }

        // An overlay already tied to this element is reused and filled in again; only when none
        // exists is a new one made.
        PolygonOverlay poly = (PolygonOverlay) graph.getObjectFromElement( elem );
        if( poly == null )
        {
            poly = new PolygonOverlay();
        }

        // Null signals failure to the caller whenever the detailed load aborts, for example on too
        // few X or Y values.
        return load( graph, poly, elem ) ? poly : null;
    }

    //---------------------------------------------
    //  Main Load Method
    //---------------------------------------------

    /**
     * Loads a Polygon into the given overlay.
     */
    public static boolean load( StatGraph graph, PolygonOverlay poly, Element elem )
    {
        // Marks the graph as containing a supported plot before any check can abort.
        graph.addSupportedGraph();

        DataModel model;

        RoleColumnMap map = new RoleColumnMap();
        // The dataset name comes only from the "x" attribute; "y" contributes just a variable ID,
        // so the Y column is always looked up in the dataset named by X.
        String str = elem.getAttribute( "x" );
        String dataName = StatGraph.getDataName( str );
        String xVarID = StatGraph.getVarID( str );
        str = elem.getAttribute( "y" );
        String yVarID = StatGraph.getVarID( str );

        model = graph.getData( dataName );
        int xcol = model.getColumn( xVarID );
        int ycol = model.getColumn( yVarID );

        // A false result from either variable check ends the load at once, before any role is
        // mapped or the overlay is touched further.
        if( !StatGraph.checkVariable( "X", model.getColumnLabel( xcol ), null, 1, true ) )
            return false;   //ABORT
        if( !StatGraph.checkVariable( "Y", model.getColumnLabel( ycol ), null, 1, true ) )
            return false;   //ABORT

        ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel( xcol );
        // Counts usable values as observations minus missings; e.g. 5 observations with 3 missing
        // gives 2, which is below the minimum of 3 and aborts, because fewer than three vertices
        // cannot outline a polygon.
        int numX = cmd.getNobs() - cmd.getMissings();
        cmd = (ColumnMetadata) model.getColumnLabel( ycol );
        int numY = cmd.getNobs() - cmd.getMissings();
        if( (numX < 3) || (numY < 3) )
        {
            StatGraph.printWarning( RB.getStringResource( RB_KEY, "lessdata.txt" ) );
            return false;   //ABORT
        }

        map.map( Roles.XVALUE, xcol );
        map.map( Roles.YVALUE, ycol );

        // Set only when an ID column is mapped; the label, offset and rotate columns, colour
        // response and group are all ignored without it.
        boolean gotID = false;
        /*
            -- ID --
        */
        str = elem.getAttribute( "id" );
        // The ID column fills the SEGMENT role, which splits rows into separate polygons.
        if( str.length() > 0 )
        {
            String idVarID = StatGraph.getVarID( str );
            int idcol = model.getColumn( idVarID );
            map.map( Roles.SEGMENT, idcol );
            poly.addRole( "ID", model.getColumnLabel( idcol ) );
            gotID = true;
        }

        /*
            -- LABEL --
        */
        int lcol;
        str = elem.getAttribute( "label" );
        // A label column is accepted only alongside an ID column; without one the attribute is
        // silently dropped.
        if( (str.length() > 0) && (gotID == true) )
        {
            String labelVarID = StatGraph.getVarID( str );
            lcol = model.getColumn( labelVarID );
            map.map( Roles.LABEL, lcol );
            poly.addRole( "LABEL", model.getColumnLabel( lcol ) );
        }

        /*
            -- XOFFSET --
        */
        int xocol;
        str = elem.getAttribute( "xOffset" );
        // A numeric value sets one fixed offset for the whole overlay, while a non-numeric value
        // names a per-row column; both must lie within -0.5..0.5, e.g. 0.25 is accepted and 0.6
        // gives an option error.
        if( str.length() > 0 )
        {
            double offset;
            if( StatGraph.isNumber(str) )
            {
                offset = Double.parseDouble( str );
                if( offset >= -0.5 && offset <= 0.5 )
                {
                    poly.setXDiscreteOffset( offset );
                }
                else
                {
                    StatGraph.printOptionError( "XOFFSET", str );
                }
            }
            else if( gotID == true )
            {
                String xoffVarID = StatGraph.getVarID( str );
                xocol = model.getColumn( xoffVarID );
                cmd = (ColumnMetadata) model.getColumnLabel( xocol );
                // The column is mapped to XORIGIN only when it is numeric and its whole range
                // fits; a column whose max is 0.7 is rejected outright rather than clipped.
                if( StatGraph.checkVariable( "XOFFSET", cmd, Double.class, 1, true ) == true )
                {
                    if( (cmd.getMin() < -0.5) || (cmd.getMax() > 0.5) )
                    {
                        StatGraph.printOptionError( "XOFFSET", cmd.getName() );
                    }
                    else
                        map.map( Roles.XORIGIN, xocol );
                }
            }
        }

        /*
            -- YOFFSET --
        */
        int yocol;
        str = elem.getAttribute( "yOffset" );
        // Mirrors the XOFFSET handling for the Y direction, mapping a valid column to YORIGIN.
        if( str.length() > 0 )
        {
            double offset;
            if( StatGraph.isNumber(str) )
            {
                offset = Double.parseDouble( str );
                if( offset >= -0.5 && offset <= 0.5 )
                {
                    poly.setYDiscreteOffset( offset );
                }
                else
                {
                    StatGraph.printOptionError( "YOFFSET", str );
                }
            }
            else if( gotID == true )
            {
                String yoffVarID = StatGraph.getVarID( str );
                yocol = model.getColumn( yoffVarID );
                cmd = (ColumnMetadata) model.getColumnLabel( yocol );
                if( StatGraph.checkVariable( "YOFFSET", cmd, Double.class, 1, true ) == true )
                {
                    if( (cmd.getMin() < -0.5) || (cmd.getMax() > 0.5) )
                    {
                        StatGraph.printOptionError( "YOFFSET", cmd.getName() );
                    }
                    else
                        map.map( Roles.YORIGIN, yocol );
                }
            }
        }

        /*
           -- ROTATE  --
           //turn on rotation if rotate is non-zero
        */
        int rotcol = 0;
        str = elem.getAttribute( "rotate" );
        // A constant angle marks the polygon as rotated only when non-zero, but a rotate column
        // always does once it passes the numeric check; the rotated flag later disables label
        // location and position parsing and changes how rotateLabel is read.
        if( str.length() > 0 )
        {
            if( StatGraph.isNumber( str ) == true )
            {
                double rotate = Double.parseDouble( str );
                poly.setRotate( rotate );
                if( rotate != 0 )
                    poly.setRotatedPolygon( true );
            }
            else if( gotID == true )
            {
                String rotVarID = StatGraph.getVarID( str );
                rotcol = model.getColumn( rotVarID );
                cmd = (ColumnMetadata) model.getColumnLabel( rotcol );
                if( StatGraph.checkVariable( "ROTATE", cmd, Double.class, 1, true ) == true )
                {
                    map.map( Roles.ROTATE, rotcol );
                    poly.setRotatedPolygon( true );
                }
            }
        }

        str = elem.getAttribute( "primary" );
        // Any value other than a case-insensitive "true", including an absent attribute, clears
        // the primary flag.
        poly.setPrimary( str.equalsIgnoreCase( "true" ) );

        // Discrete status is read from LayoutOverlayParser's static axis-type fields, picking the
        // secondary ones when the overlay is on x2 or y2; these fields are shared state, so they
        // must already describe the current layout when this runs.
        LayoutOverlayParser.parseGraphOpts( graph, elem, poly );
        // Parse the discrete attributes
        if( poly.getXAxis().equalsIgnoreCase( "x2" ) )
            poly.setDiscreteX( LayoutOverlayParser.x2AxisType == LayoutOverlayParser.DISCRETE_AXIS );
        else
            poly.setDiscreteX( LayoutOverlayParser.xAxisType == LayoutOverlayParser.DISCRETE_AXIS );
        if( poly.getYAxis().equalsIgnoreCase( "y2" ) )
            poly.setDiscreteY( LayoutOverlayParser.y2AxisType == LayoutOverlayParser.DISCRETE_AXIS );
        else
            poly.setDiscreteY( LayoutOverlayParser.yAxisType == LayoutOverlayParser.DISCRETE_AXIS );


        /*
            -- DISPLAY --
        */
        //  If nothing is turned on, the polygon is drawn with the outline only.

        poly.setFillOn( false );
        // All three display flags start off so that only the options parsed below can enable them.
        poly.setOutlineOn( false );
        poly.setFillPatternOn( false );

        // When the element gives no display option the style's Polygon displayOpts is used, and a
        // null from the style is treated as empty.
        str = elem.getAttribute( "display" );
        if( str.length() == 0 )
        {
            str = graph.style.getStyleAttribute( "Polygon", "displayOpts" );
            if( str == null )
                str = "";
        }

        //  Check to see if STANDARD option is present
        if( (str.length() > 0) && !str.equalsIgnoreCase( "standard" ) )
        {
            // "all" turns on fill, outline and fill pattern together; "standard" or an empty
            // string leaves everything off so the fallback below applies.
            if( str.equalsIgnoreCase( "all" ) )
            {
                poly.setFillOn( true );
                poly.setOutlineOn( true );
                poly.setFillPatternOn( true );
            }
            else
            {
                // Each token turns on one part; e.g. "outline fill" enables both, while "outline
                // bogus" ends with outline only, an option error, and any later tokens skipped by
                // the break, because an unknown token resets flags set by earlier tokens too.
                String opts[] = StatGraph.parseList2String( str );
                for( int i = 0; i < opts.length; i++ )
                {
                    if( opts[i].equalsIgnoreCase( "outline" ) )
                    {
                        poly.setOutlineOn( true );
                    }
                    else if( opts[i].equalsIgnoreCase( "fill" ) )
                    {
                        poly.setFillOn( true );
                    }
                    else if( opts[i].equalsIgnoreCase( "fillPattern" ) )
                    {
                        poly.setFillPatternOn( true );
                    }
                    else
                    {
                        poly.setFillOn( false );
                        poly.setOutlineOn( true );
                        poly.setFillPatternOn( false );
                        StatGraph.printOptionError( "DISPLAY", opts[i] );
                        break;
                    }
                }
            }
        }
        // Guarantees something is drawn: when no part ended up enabled, the polygon falls back to
        // outline only.
        if( (poly.isOutlineOn() == false) && (poly.isFillOn() == false) && (poly.isFillPatternOn() == false) )
        {
            poly.setOutlineOn( true );
            poly.setFillOn( false );
            poly.setFillPatternOn( false );
        }

        StatGraph.parseDataSkinOpt(graph, elem, poly);


        /*
            -- LABELSPLIT --
        */
        str = elem.getAttribute( "labelSplit" );
        // Only a case-insensitive "true" enables splitting; any other value leaves the overlay's
        // current setting unchanged.
        if( (str.length() > 0) && str.equalsIgnoreCase( "true" ) )
        {
            poly.setDataLabelSplit( true );
        }

        /*
            -- LABELSPLITCHAR --
        */
        str = elem.getAttribute( "labelSplitChar" );
        if( str.length() > 0 )
        {
            // Each character of the attribute becomes a separate split character, e.g. ",;" yields
            // the two characters ',' and ';'.
            char schars[] = new char[str.length()];
            for( int i = 0; i < str.length(); i++ )
            {
                schars[i] = str.charAt( i );
            }
            poly.setDataLabelSplitChar( schars );
        }

        /*
            -- LABELSPLITCHARDROP --
        */
        str = elem.getAttribute( "labelSplitCharDrop" );
        // Only an explicit "false" changes the drop setting; other values leave it as it was.
        if( (str.length() > 0) && str.equalsIgnoreCase( "false" ) )
        {
            poly.setDataLabelSplitCharDrop( false );
        }

        /*
            -- LABELSPLITJUSTIFY --
        */
        str = elem.getAttribute( "labelSplitJustify" );
        // The justify constants come from ScatterOverlay; any value other than left, right, center
        // or auto gives an option error and keeps the current justification.
        if( str.length() > 0 )
        {
            if( str.equalsIgnoreCase( "left" ) )
            {
                poly.setDataLabelSplitJustify( ScatterOverlay.SPLIT_JUSTIFY_LEFT );
            }
            else if( str.equalsIgnoreCase( "right" ) )
            {
                poly.setDataLabelSplitJustify( ScatterOverlay.SPLIT_JUSTIFY_RIGHT );
            }
            else if( str.equalsIgnoreCase( "center" ) )
            {
                poly.setDataLabelSplitJustify( ScatterOverlay.SPLIT_JUSTIFY_CENTER );
            }
            else if( str.equalsIgnoreCase( "auto" ) )
            {
                poly.setDataLabelSplitJustify( ScatterOverlay.SPLIT_JUSTIFY_AUTO );
            }
            else
            {
                StatGraph.printOptionError( "LABELSPLITJUSTIFY", str );
            }
        }


        /*
            -- LABEL LOCATION / LABEL POSITION---
        */
        //  Label location and position are only parsed for polygons that are not rotated.
        //     Basic settings:
        //              1) LABELLOCATION=INSIDEBBOX & LABELPOSITION=CENTER
        //              2) LABELLOCATION=OUTSIDEBBOX
        //              3) LABELLOCATION=INSIDEBBOX & LABELPOSISITION=CENTROID
        //              4) LABELLOCATION=INSIDEBBOX & LABELPOSISTION=[XMIN, XMAX, YMIN, YMAX]
        if( !poly.isRotatedPolygon() )
        {
            // Location codes follow the string: INSIDEBBOX 0, OUTSIDEBBOX 1, OUTSIDE 2; under a
            // lattice layout OUTSIDE falls back to 0 with a note instead.
            str = elem.getAttribute( "labelLocation" );
            if( str.length() > 0 )
            {
                if( str.equalsIgnoreCase( "OUTSIDEBBOX" ) )
                {
                    poly.setLabelLocation( 1 );
                }
                else if( str.equalsIgnoreCase( "OUTSIDE" ) )
                {
                    if( BandParser.isUnderLatticeLayout( elem ) )
                    {
                        //  OUTSIDE is not supported in lattice plots,
                        //  so just use the default (INSIDEBBOX)
                        poly.setLabelLocation( 0 );
                        StatGraph.printNote( RB.getStringResource( RB_KEY, "outsidelabel.txt" ) );
                    }
                    else
                    {
                        poly.setLabelLocation( 2 );
                    }

                }
                else if( str.equalsIgnoreCase( "INSIDEBBOX" ) )
                {
                    poly.setLabelLocation( 0 );
                }
                else
                    StatGraph.printOptionError( "LABELLOCATION", str );
            }

            //  Set the default label position
            int lp = (poly.getLabelLocation() == 0) ? 0 : 5;

            // The default position depends on the location just set: 0 (CENTER) inside the
            // bounding box, otherwise 5 (YMAX), and it is applied before labelPosition so an
            // invalid value keeps the default.
            poly.setLabelPosition( lp );
            str = elem.getAttribute( "labelPosition" );
            // XMIN to YMAX map to 2 to 5 for any location, but CENTROID (1) and CENTER (0) are
            // accepted only when the location is 0; e.g. OUTSIDEBBOX with CENTER gives an option
            // error and the position stays 5.
            if( str.length() > 0 )
            {
                if( str.equalsIgnoreCase( "XMIN" ) )
                {
                    poly.setLabelPosition( 2 );
                }
                else if( str.equalsIgnoreCase( "XMAX" ) )
                {
                    poly.setLabelPosition( 3 );
                }
                else if( str.equalsIgnoreCase( "YMIN" ) )
                {
                    poly.setLabelPosition( 4 );
                }
                else if( str.equalsIgnoreCase( "YMAX" ) )
                {
                    poly.setLabelPosition( 5 );
                }
                else if( poly.getLabelLocation() == 0 )
                {
                    if( str.equalsIgnoreCase( "CENTROID" ) )
                    {
                        poly.setLabelPosition( 1 );
                    }
                    else if( str.equalsIgnoreCase( "CENTER" ) )
                    {
                        poly.setLabelPosition( 0 );
                    }
                    else
                        StatGraph.printOptionError( "LABELPOSITION", str );
                }
                else
                    StatGraph.printOptionError( "LABELPOSITION", str );
            }
        }  // end if not a rotatedpolygon

        // The valid values depend on rotation: rotated polygons accept none (code 1) and auto
        // (keep default), while unrotated ones accept vertical (code 2) and treat both auto and
        // none as code 1.
        str = elem.getAttribute( "rotateLabel" );
        if( str.length() > 0 )
        {
            if( poly.isRotatedPolygon() == true )
            {
                if( str.equalsIgnoreCase( "none" ) )
                {
                    poly.setLabelRotate( 1 );
                }
                else if( str.equalsIgnoreCase( "auto" ) )
                {
                    //  Use default behavior for Rotated polygons.
                }
                else
                    StatGraph.printOptionError( "ROTATELABEL", str );

            }
            else if( str.equalsIgnoreCase( "vertical" ) )
            {
                poly.setLabelRotate( 2 );
            }
            else if( str.equalsIgnoreCase( "auto" ) || str.equalsIgnoreCase( "none" ))
            {
                poly.setLabelRotate( 1 );
            }
            else
            {
                StatGraph.printOptionError( "ROTATELABEL", str );
            }
        }

        /*
            -- Attributes Elements --
        */
        Element fillElem = null;
        Element outlineElem = null;
        Element labelElem = null;
        Element fillPatternElem = null;

        String elemTag = "";
        // Only direct child elements are examined, and a later child with the same tag replaces an
        // earlier one, so the last FillAttrs, OutlineAttrs, LabelAttrs or FillPatternAttrs wins.
        for( Node node = elem.getFirstChild(); node != null; node = node.getNextSibling() )
        {
            if( node instanceof Element )
            {
                elemTag = ((Element) node).getTagName();
                if( elemTag.equals( "FillAttrs" ) )
                {
                    fillElem = (Element) node;
                }
                else if( elemTag.equals( "OutlineAttrs" ) )
                {
                    outlineElem = (Element) node;
                }
                else if( elemTag.equals( "LabelAttrs" ) )
                {
                    labelElem = (Element) node;
                }
                else if( elemTag.equals( "FillPatternAttrs" ) )
                {
                    fillPatternElem = (Element) node;
                }
            }
        }

        // The style's context name is stored on the overlay and also selects the per-context
        // defaults for the fill, outline and fill-pattern styles below.
        String contextName = graph.style.getContextName();
        poly.setContextName( contextName );

        /*
           -- FILL ATTRS --
        */
        FillAttrs fillStyle = poly.getFillStyle();
        // Defaults are applied first and the FillAttrs child parsed afterwards, so explicit child
        // values override the style; reversing the order would lose them.
        GraphStyle.setDefaultDataFillStyle( graph, elem.getAttribute( "fillAttrs" ), fillStyle, contextName );
        if( fillElem != null )
        {
            StatGraph.parseFillAttrs( graph, fillElem, fillStyle );
        }
        // Whether transparency is fixed is decided from both the element and the FillAttrs child,
        // after the fill style has been filled in.
        poly.setUseFillTransparency( StatGraph.isTransparencyFixed( elem, fillElem ) );

        /*
           -- OUTLINE ATTRIBUTES
        */
        LineAttrs outlineStyle = poly.getOutlineStyle();
        // With cycling attributes the outline takes a data line style from the current context;
        // otherwise it uses the fixed "Outlines" style.
        if( graph.style.isCycleAttrs() == true )
        {
            GraphStyle.setDefaultDataLineStyle( graph, elem.getAttribute( "outlineAttrs" ), outlineStyle, contextName );
        }
        else
        {
            GraphStyle.setDefaultLineStyle( graph, elem.getAttribute( "outlineAttrs" ), outlineStyle, "Outlines" );
        }
        if( outlineElem != null )
        {
            StatGraph.parseLineAttrs( graph, outlineElem, outlineStyle );
        }
        // Records whether outline thickness was set explicitly through the outlineAttrs bundle.
        poly.setUseLineThickness( StatGraph.isBundleAttributeFixed(elem, "outlineAttrs", "thickness") );

        /*
           -- LABEL ATTRS --
        */
        TextAttrs labelStyle = poly.getLabelStyle();
        // Label text starts from the "DataText" style and is then overridden by a LabelAttrs child
        // if one is present.
        GraphStyle.setDefaultTextStyle( graph, elem.getAttribute( "labelAttrs" ), labelStyle, "DataText" );
        if( labelElem != null )
        {
            StatGraph.parseTextAttrs( graph, labelElem, labelStyle );
        }

        /*
           --FILL PATTERN ATTRIBUTES--
        */
        FillPatternAttrs fillPatternStyle = poly.getFillPatternStyle();
        // Fill-pattern style follows the same defaults-then-child order as the fill style.
        GraphStyle.setDefaultFillPatternStyle( graph, elem.getAttribute( "fillPatternAttrs" ), fillPatternStyle, contextName );
        if( fillPatternElem != null )
        {
            StatGraph.parseFillPatternAttrs( graph, fillPatternElem, fillPatternStyle );
        }

        /*
           -- COLOR RESPONSE  and  COLOR RESPONSE ATTR VAR --
        */
        boolean gradientColor = false;
        str = elem.getAttribute( "colorResponse" );
        // Colour response needs an ID column; the gradientColor flag is set only when the column
        // passes the numeric check, and it later stops the group from taking over colour roles.
        if( (str.length() > 0) && (gotID == true) )
        {
            // Parse the column (CRD message)
            String crVarID = StatGraph.getVarID( str );
            int crcol = model.getColumn( crVarID );

            // Make sure column has good metadata information
            if( StatGraph.checkVariable( "COLORRESPONSE", model.getColumnLabel( crcol ), Double.class, 1, false ) == true )
            {
                // Define the column as COLORRESPONSE role
                map.map( Roles.COLORRESPONSE, crcol );
                poly.addRole( "COLORRESPONSE", model.getColumnLabel( crcol ) );
                gradientColor = true;
            }

            // Parse the var (CRD message)
            str = elem.getAttribute( "colorResponseAttrVar" );
            if( str.length() > 0 )
            {
                poly.addAttrVar( "COLORRESPONSE", graph.getRangeAttrVar( str ) );
            }
        }

        /*
           -- GROUP  and  GROUP ATTR VAR  --
        */
        str = elem.getAttribute( "group" );
        // Group mapping needs an ID column; a group with too many values is dropped by blanking
        // its ID, which skips all group handling below.
        if( (str.length() > 0) && (gotID == true) )
        {
            // Parse the column (CRD message)
            String groupVarID = StatGraph.getVarID( str );

            // Check for too many groups
            if( LayoutOverlayParser.hasTooManyGroups( graph, model, groupVarID, poly.getStmt() ) )
            {
                groupVarID = "";
            }

            if( groupVarID.length() > 0 )
            {
                int gcol = model.getColumn( groupVarID );

                // Check to see if any of the main attrs are mapped.
                // If they are, the group column is not mapped to that attribute's role.
                // fillAttrs, outlineAttrs and fillPatternAttrs can specifically be mapped
                boolean fillColorMapped = false, outlineColorMapped = false, fillPatternMapped = false, fillPatternColorMapped = false;

                // Check fillAttrs, outlineAttrs and FillPatternAttrs based on what is
                // turned on in Display option
                if( poly.isFillOn() )
                    fillColorMapped = (elem.hasAttribute( "fillAttrs" ) || ((fillElem != null) && fillElem.hasAttribute( "color" )));
                // A colour counts as mapped only for parts that are displayed, via either the
                // bundle attribute or a color attribute on the child; e.g. with fill off,
                // fillColorMapped stays false even if fillAttrs is given.
                if( poly.isOutlineOn() )
                    outlineColorMapped = (elem.hasAttribute( "outlineAttrs" ) || ((outlineElem != null) && outlineElem.hasAttribute( "color" )));


                // Define the column as GROUP role
                map.map( Roles.GROUP, gcol );
                // The group column is always given the GROUP role here, even when every colour
                // role below is left unmapped.
                poly.addRole( "GROUP", model.getColumnLabel( gcol ) );

                // Define the scalar encoders
                if( !gradientColor && (!fillColorMapped || !outlineColorMapped) )
                {
                    //Only map fill and outline color roles if colorResponse variable is not placed on the graph and if
                    //fillColorMapped is false or outlineColorMapped is false
                    if( !fillColorMapped )
                    {
                        //if fillAttrs was not mapped, then map the fill color role
                        map.map( Roles.COLOR, gcol );
                    }
                    // Group colours go only to parts without an explicit colour and only when no
                    // colour response exists; e.g. fill on with fillAttrs given and outline on
                    // without colour maps LINECOLOR but not COLOR.
                    if( !outlineColorMapped )
                    {
                        //if outlineColor was not mapped, then map the outline color role
                        map.map( Roles.LINECOLOR, gcol );
                    }

                }

                //  basic outline line pattern (fixed)
                boolean lineMapped = (elem.hasAttribute( "outlineAttrs" ) || ((outlineElem != null) && outlineElem.hasAttribute( "pattern" )));
                //  Map LINEPATTERN if outlineAttrs is not mapped and neither fill nor fill pattern is turned on
                if( !lineMapped && !poly.isFillOn() && !poly.isFillPatternOn() )
                {
                    // Line pattern varies by group only in an outline-only display with no
                    // explicit pattern, since fill or fill pattern then carries the group
                    // distinction instead.
                    map.map( Roles.LINE, gcol );
                }

               //  fill pattern (fixed)
                if( poly.isFillPatternOn() )
                {
                    // An outer fillPatternAttrs bundle counts as setting both pattern and colour,
                    // while the child element can set either on its own.
                    fillPatternMapped = (elem.hasAttribute( "fillPatternAttrs" ) || ((fillPatternElem != null) && fillPatternElem.hasAttribute( "pattern" )));
                    fillPatternColorMapped = (elem.hasAttribute( "fillPatternAttrs" ) || ((fillPatternElem != null) && fillPatternElem.hasAttribute( "color" )));


                    if( !fillPatternMapped )
                        map.map( Roles.FILLPATTERN, gcol );
                    // Pattern colour is left to the colour response, when present, rather than to
                    // the group.
                    if( !gradientColor && !fillPatternColorMapped )
                        map.map( Roles.FILLPATTERNCOLOR, gcol );
                }


                // Parse the var (CRD message)
                str = elem.getAttribute( "groupAttrVar" );
                // Without groupAttrVar an internal attribute variable is created for the group
                // column so group values still get attribute mappings.
                if( str.length() > 0 )
                {
                    poly.addAttrVar( "GROUP", graph.getDiscreteAttrVar( str ) );
                }
                else
                {
                    // Add an internal attribute variable for the group
                    DAMDatasetParser.addInternalAttrVar( graph, poly, "GROUP", groupVarID );
                }

                str = elem.getAttribute( "includeMissingGroup" );
                // Missing group values stay included unless the option is explicitly "false".
                if( (str.length() > 0) && (str.equalsIgnoreCase( "false" )) )
                    poly.setMissingGroupOn( false );
            }
        }

        /*
          See if this graph has URL links.
          Set role URL.
        */
        StatGraph.parseURLOpt( elem, model, map, poly );

        // Parse TIP opt and populate the TIP role
         LayoutOverlayParser.parseRoleTipStuff( elem, model, map, poly );

        // The CRD is built only after every role, including URL and tip roles, has been mapped;
        // the where clause is then applied to it before it becomes the overlay's model.
        CRD crd = new CRD();
        crd.setSrcModel( model );
        crd.setSrcMap( map );
        LayoutOverlayParser.parseWhere( graph, crd, poly );

        poly.setModel( crd );

        //  See if we can use the hue label color.
        boolean useLabelColor = false;
        // Label colour is used when neither GROUP nor COLORRESPONSE ended up available, or when
        // the label colour was given explicitly; otherwise labels take a group-based encoder
        // below.
        if( crd.isAvailable(Roles.GROUP)==false &&
            crd.isAvailable(Roles.COLORRESPONSE)==false )
        {
            useLabelColor = true;
        }
        else if( elem.hasAttribute( "labelAttrs" ) ||
            ((labelElem != null) && labelElem.hasAttribute( "color" )) )
        {
            useLabelColor = true;
        }
        poly.setUseLabelColor( useLabelColor );

        //  Set label backlight
        str = elem.getAttribute( "backlight" );
        // A numeric backlight outside 0..1 is ignored silently; "auto" picks 0.5 with label colour
        // and 0.75 without.
        if( StatGraph.isNumber( str ) )
        {
            double d = Double.parseDouble(str);
            if( d >= 0 && d <=1 )
            {
                poly.setLabelBacklight( d );
            }
        }
        else if( str.equalsIgnoreCase("auto") )
        {
            if( useLabelColor==true )
                poly.setLabelBacklight( 0.5 );
            else
                poly.setLabelBacklight( 0.75 );
        }

        /*  Create Color Encoders
        */
        graph.style.recordCurrentCounters();
        //  remember the context count before the gradient encoder is created
        int contextCount = graph.style.getContextCount();
        // The counters recorded just above are reset at the end, so the encoder work below leaves
        // the style's counters as they were for later overlays.
        if( crd.isAvailable(Roles.COLORRESPONSE) )
        {
            Color missingGradientColor = graph.style.getGraphStyle().getDataStyleElement("Missing").getContrastColor();
            poly.setMissingGradientColor( missingGradientColor );
            // The gradient goes under key 4 with the fill transparency when fill is on, else under
            // key 17 with -1 for the transparency.
            double transparency = (poly.isFillOn()) ? poly.getFillStyle().getTransparency() : -1;
            byte colorKey = (poly.isFillOn()) ? (byte) 4 : (byte) 17;
            ColorEncoder encoder = StatGraph.parseColorModelOpt( colorKey, graph, elem, poly, transparency );
            if( encoder != null)
            {
                //add the encoder to the solid fill or line
                poly.setEncoder( colorKey, encoder );
                //if no fill style, use the encoder for the fill pattern color too
                if( poly.isFillOn() == false && poly.isFillPatternOn() )
                {
                    // When only the fill pattern is shown, the same gradient encoder is also
                    // registered under key 22.
                    poly.setEncoder( (byte) 22, encoder );
                }
            }
        }
        // Restoring the saved context count makes the group encoders start from the same counter
        // as the gradient encoder would have, so both sequences line up.
        if( crd.isAvailable(Roles.GROUP) )
        {
            // restore the context count recorded before the gradient encoder
            // so the group encoders start from the same counters
            graph.style.setContextCount( contextCount );

            // Each group encoder is created only when its part is displayed and its role survived
            // mapping: key 4 for COLOR and key 15 for LINE.
            if( poly.isFillOn() && crd.isAvailable(Roles.COLOR) )
            {
                LayoutOverlayParser.setDiscreteEncoder( graph, poly, (byte) 4, Roles.GROUP, poly.getFillStyle().getTransparency(), true );
            }

            if( poly.isOutlineOn() && crd.isAvailable(Roles.LINE) )
            {
                LayoutOverlayParser.setDiscreteEncoder( graph, poly, (byte) 15, Roles.GROUP, -1, true );
            }

            // outline and label color encoders must not change the contrast color count
            int contrastColorCnt = graph.style.getContrastColorCount();
            // Key 17 is built for LINECOLOR and reused under key 25 when label colour is off;
            // without LINECOLOR, key 25 gets its own group encoder instead.
            if( poly.isOutlineOn() && crd.isAvailable(Roles.LINECOLOR) )
            {
                LayoutOverlayParser.setDiscreteEncoder( graph, poly, (byte) 17, Roles.GROUP, -1, true );
                if( useLabelColor == false )
                    poly.setEncoder( (byte) 25, poly.getEncoder( (byte) 17 ) );
            }
            else
            {
                if( useLabelColor == false )
                    LayoutOverlayParser.setDiscreteEncoder( graph, poly, (byte) 25, Roles.GROUP, -1, true );

            }
            // Restores the contrast colour count saved before the outline and label encoders, so
            // those encoders do not move it on for later use.
            graph.style.setContrastColorCount( contrastColorCnt );



            // Pattern colour and pattern encoders use keys 22 and 21, each only when fill pattern
            // is on and its role was mapped.
            if( poly.isFillPatternOn() && crd.isAvailable(Roles.FILLPATTERNCOLOR) )
                LayoutOverlayParser.setDiscreteEncoder( graph, poly, (byte) 22, Roles.GROUP, -1, true );

            if( poly.isFillPatternOn() && crd.isAvailable(Roles.FILLPATTERN) )
                LayoutOverlayParser.setDiscreteEncoder( graph, poly, (byte) 21, Roles.GROUP, -1, true );

        }
        graph.style.resetToCurrentCounters();



        /*
         * Note when polygons have more vertices than the fill pattern maximum.
        */
        if( !StatGraph.suppressWarningMsg && poly.isFillPatternOn() )
        {
            // The largest vertex count per polygon is compared with the graph's fill-pattern
            // limit, and a note naming the upper-cased statement is printed when it is exceeded.
            int maxVertices = poly.getMaxVerticesPerPolygon( graph.fillPatternOBSMax );
            if( maxVertices > graph.fillPatternOBSMax)
            {
                Message msg = new Message( RB.getStringResource(RB_KEY, "fillpatternmax.fmt.txt") );
                StatGraph.printNote( msg.toString( elem.getAttribute("_stmt").toUpperCase()) , false );
            }
        }


        // Reaching this point means every required check passed; later option errors only print
        // messages and never cause failure.
        return true;
    }




    /**
     * Checks for valid data types of the X and Y variables.
     * @return int[]
     */
    protected static int[] getVariableTypes( StatGraph graph, Element elem )
    {
         // Returns three axis-type codes: index 0 for X, index 1 for Y, and index 2 always
         // LINEAR_AXIS.
         DataModel model;
         int types[] = new int[3];

         // As in load, the dataset comes from the "x" attribute and the Y variable is looked up in
         // that same dataset.
         String str = elem.getAttribute( "x" );
         String dataName = StatGraph.getDataName( str );
         model = graph.getData( dataName );
         String xVarID = StatGraph.getVarID( str );

         str = elem.getAttribute( "y" );
         String yVarID = StatGraph.getVarID( str );

         int xcol = model.getColumn( xVarID );
         int ycol = model.getColumn( yVarID );

         ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(xcol);
         // Character columns call for a discrete axis, and null is returned as soon as either one
         // has too many categories.
         if( cmd.getType()==ColumnMetadata.CHARACTER )
         {
             //  Discreet data
             if( LayoutOverlayParser.hasTooManyCategories( graph, model, xVarID ) == true )
             {
                 return null;
             }
             types[0] = LayoutOverlayParser.DISCRETE_AXIS;
         }
         else
         {
            // Date/time formatted values are treated as time
            if( ((Object) cmd.getFormat()) instanceof SASDateTimeFormat )
                types[0] = LayoutOverlayParser.TIME_AXIS;
            else
                types[0] = LayoutOverlayParser.LINEAR_AXIS;
         }


         // The Y column is classified the same way: character is discrete, a SASDateTimeFormat
         // format is time, anything else is linear.
         cmd = (ColumnMetadata)model.getColumnLabel(ycol);
         if( cmd.getType()==ColumnMetadata.CHARACTER )
         {
             //  Discreet data
             if( LayoutOverlayParser.hasTooManyCategories( graph, model, yVarID ) == true )
             {
                 return null;
             }
             types[1] = LayoutOverlayParser.DISCRETE_AXIS;
         }
         else
         {
            // Date/time formatted values are treated as time
            if( ((Object) cmd.getFormat()) instanceof SASDateTimeFormat )
                types[1] = LayoutOverlayParser.TIME_AXIS;
            else
                types[1] = LayoutOverlayParser.LINEAR_AXIS;
         }

         types[2] = LayoutOverlayParser.LINEAR_AXIS;


         return types;
    }
}
