/*
 * Draws a geographic map as a chart overlay. Polygon coordinates, an optional segment column and
 * the map ID columns come from a separate embedded map data model. Response or color-group values
 * come from the overlay's own model and are tied to map areas through composite ID variables.
 * setChannel wires everything: it connects the variables into the MapObject and computes the X, Y
 * and response ranges, so the map data model and the variable names must be set first. The
 * dimension-4 color encoder drives either the MapObject's continuous color ramp or its discrete
 * color table, and updateResponseRange replaces that encoder whenever it recomputes the range.
 * draw maps data coordinates onto the encoders' output ranges, and the legend methods turn the
 * same encoder into color ranges or legend items.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.MapIDCompositePipe;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.FrequencyVariable;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.render.map.MapObject;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * MapOverlay is an overlay for representing a geographical region.
 *
 */
public class MapOverlay extends Overlay {


    /**
     * The X axis data range for the overlay
     */
    protected DataRange xRange = null;

    /**
     * The Y axis data range for the overlay
     */
    protected DataRange yRange = null;

    /**
     * The response data range for the overlay
     */
    protected DataRange responseRange = null;

    /**
     * The X position encoder for this overlay
     */
    protected PositionEncoder xEncoder;

    /**
     * The Y position encoder for this overlay
     */
    protected PositionEncoder yEncoder;

    /**
     * The color encoder for this overlay
     */
    protected ColorEncoder colorEncoder;

    /**
     * The NetworkRoot to traverse
     */
    private NetworkRoot networkRoot;

    /**
     * The MapObject to render
     */
    private MapObject mapObject = null;

    /**
     * Set by connectVars: a new FrequencyVariable when statistic is 2 or 3, otherwise the raw
     * RESPONSE column, and null when the model has no response.
     */
    private Variable responseVar;

    /**
     * Set by connectVars in the same way from the COLORGROUP role, and null when that role is
     * absent.
     */
    private Variable colorGroupVar;

    /**
     * The StringVectorVariable to provide mapping between response and map ID variables
     */
    private StringVectorVariable idVar;

    /**
     * DataModel object for embedded map data
     */
    protected DataModel mapData;

    /**
     * BY variable names in embedded map data
     */
    private String[] mapIDVars;

    /**
     * Name of X variable in embedded map data
     */
    private String mapXVar;

    /**
     * Name of Y variable in embedded map data
     */
    private String mapYVar;

    /**
     * Name of segment variable in embedded map data
     */
    private String mapSegmentVar;

    /**
     * The statistic for data aggregation
     */
    private int statistic = 12;

    /**
     * MapOverlay constructor creates the map object to render.
     *
     */
    public MapOverlay() {
        // Created up front so that getMapObject, setChannel and the empty-color getters all have
        // an object to use before any data is connected.
        mapObject = new MapObject();
    }


    /**
     * returns the map object
     */
    public MapObject getMapObject() {
        return mapObject;
    }


    /**
     * returns the MapDataModel
     */
    public DataModel getMapDataModel() {
        return mapData;
    }

    /**
     * sets the MapDataModel
     */
    public void setMapDataModel( DataModel mapData ) {
        // The bound getters read the new model at once, but it reaches the MapObject only through
        // connectVars, which setChannel calls.
        this.mapData = mapData;
    }


    /**
     * returns the mapIDVar
     */
    public String[] getMapIDVars() {
        return mapIDVars;
    }

    /**
     * sets the mapIDVar
     */
    public void setMapIDVars( String[] mapIDVars ) {
        // connectVars reads the array's length, so it must be non-null before setChannel. Each
        // name becomes one part of the composite map-side ID, in array order.
        this.mapIDVars = mapIDVars;
    }

    /**
     * returns the mapXVar
     */
    public String getMapXVar() {
        return mapXVar;
    }

    /**
     * sets the mapXVar
     */
    public void setMapXVar( String mapXVar ) {
        this.mapXVar = mapXVar;
    }

    /**
     * returns the mapYVar
     */
    public String getMapYVar() {
        return mapYVar;
    }

    /**
     * sets the mapYVar
     */
    public void setMapYVar( String mapYVar ) {
        this.mapYVar = mapYVar;
    }

    /**
     * returns the mapSegmentVar
     */
    public String getMapSegmentVar() {
        return mapSegmentVar;
    }

    /**
     * sets the mapSegmentVar
     */
    public void setMapSegmentVar( String mapSegmentVar ) {
        this.mapSegmentVar = mapSegmentVar;
    }

    /**
     * returns the X min from embedded data cmd
     */
    public double getMapXMin() {

        // Finds the column index by name, then returns the minimum held in that column's metadata
        // label. mapData and mapXVar must already be set.
        int xcol = mapData.getColumn( mapXVar );
        ColumnMetadata cmd = ( ColumnMetadata ) mapData.getColumnLabel( xcol );
        return cmd.getMin();
    }

    /**
     * returns the X max from embedded data cmd
     */
    public double getMapXMax() {

        int xcol = mapData.getColumn( mapXVar );
        ColumnMetadata cmd = ( ColumnMetadata ) mapData.getColumnLabel( xcol );
        return cmd.getMax();
    }

    /**
     * returns the Y min from embedded data cmd
     */
    public double getMapYMin() {

        // Works like the X bounds but uses the column named by mapYVar.
        int ycol = mapData.getColumn( mapYVar );
        ColumnMetadata cmd = ( ColumnMetadata ) mapData.getColumnLabel( ycol );
        return cmd.getMin();
    }

    /**
     * returns the Y max from embedded data cmd
     */
    public double getMapYMax() {

        int ycol = mapData.getColumn( mapYVar );
        ColumnMetadata cmd = ( ColumnMetadata ) mapData.getColumnLabel( ycol );
        return cmd.getMax();
    }


    public int getStatistic() {
        return statistic;
    }

    /**
     * The code is read by connectVars, the range methods and setEncoder, so a new value takes
     * effect on the next setChannel or range update. When it is 2 or 3, a FrequencyVariable
     * replaces the raw column.
     */
    public void setStatistic( int stat ) {
        statistic = stat;
    }


    /**
     * getDataRange() gets the data range for the requested dimension.
     * @param dimension The dimension of the data range
     * @return The data range in the requested dimension
     */
    @Override
    public DataRange getDataRange( byte dimension ) {
        // Dimensions 1 and 2 return the cached ranges. Dimension 4 recomputes the response range
        // on every call, which also replaces the color encoder. Any other code gets null.
        switch( dimension ) {
            case 1:
                return xRange;

            case 2:
                return yRange;
            case 4:
                updateResponseRange();
                return responseRange;
            default:
                return null;
        }
    }

    /**
     * setChannel() sets the channel associated with the Overlay.
     *
     * @param channel The channel to connect the Overlay to
     */
    @Override
    public void setChannel( Channel channel ) {

        // give the channel to the map object
        mapObject.setChannel( channel );

        // draw takes the channel back out of this root, so setChannel must run before the first
        // draw.
        networkRoot = new NetworkRoot( channel );
        // Variables are connected before the ranges are computed, so idVar already exists when
        // updateResponseRange groups by it.
        connectVars();

        // get the data range from the connected data
        updateXRange();
        updateYRange();
        updateResponseRange();
    }

    /**
     * Joins, in role order, the category variables of consecutive roles 600, 601 and so on, up to
     * the first role the model lacks. For example, roles 600 and 601 present with 602 absent give
     * a two-part ID. When MAPIDS is unavailable nothing happens and idVar keeps its previous
     * value.
     */
    private void setupIDVar( CRD crd ) {
        if( crd.isAvailable( Roles.MAPIDS ) ) {
            MapIDCompositePipe cat = new MapIDCompositePipe();
            for( int cnt = 0; crd.isAvailable( 600 + cnt ); cnt++ ) {
                short r = ( short ) ( 600 + cnt );
                StringVectorVariable v = ( StringVectorVariable ) connectCategory( r, true );
                cat.addInput( v.value );
            }
            idVar = new StringVectorVariable();
            idVar.connectFrom( cat.value );
        }
    }

    private ContinuousRange getResponseRange() {

        // Returns null when the model has no response role; callers then have nothing to format.
        if( !model.isAvailable( Roles.RESPONSE ) ) {
            return null;
        }

        // Get Range Variable
        VariableProcessor vp = new VariableProcessor();

        // Builds the ID lazily when connectVars has not yet created it.
        if( idVar == null ) {
            setupIDVar( model );
        }
        vp.addGroupVariable( idVar );

        NumericVariable colorVar;
        // For statistics 2 and 3 the range is taken over a frequency variable instead of the
        // response column.
        if( statistic == 2 || statistic == 3 ) {
            colorVar = new FrequencyVariable();
        } else {
            colorVar = ( NumericVariable ) connectRaw( Roles.RESPONSE );
        }
        // The variable is registered with a processor grouped by idVar before its values are read
        // below.
        vp.addVariable( colorVar, statistic );

        // Calculate Range
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        double d;
        // Missing values are skipped. For example, 4, missing, 9, 1 gives min 1 and max 9.
        for( int i = 0; i < colorVar.getValueCount(); i++ ) {
            try {
                d = colorVar.value.getValue( i );
                if( d < min ) {
                    min = d;
                }
                if( d > max ) {
                    max = d;
                }
            } catch( MissingValueException miss ) {
            }
        }

        // Return Range
        return new ContinuousRange( min, max );
    }

    /**
     * Returns null when there is no COLORGROUP role. Otherwise it returns a discrete range of the
     * variable's unique values in the processor's sort order, labelled with the variable's label.
     */
    private DiscreteRange getColorGroupRange() {

        if( !model.isAvailable( Roles.COLORGROUP ) ) {
            return null;
        }

        // Get Color Group Variable
        VariableProcessor vp = new VariableProcessor();

        if( idVar == null ) {
            setupIDVar( model );
        }
        vp.addGroupVariable( idVar );

        Variable colorVar;
        DiscreteRange newRange = null;

        if( statistic == 2 || statistic == 3 ) {
            colorVar = new FrequencyVariable();
        } else {
            colorVar = connectRaw( Roles.COLORGROUP );
        }
        vp.addVariable( colorVar, statistic );
        // The sort is set before the unique values are read, so their order follows it.
        vp.setSort( colorVar, 1 );

        // Calculate Range
        if( colorVar != null ) {
            boolean numericVar = colorVar instanceof NumericVariable;
            int num = colorVar.getUniqueValueCount();
            Vector<Object> tmpVals = new Vector<Object>();
            Object obj;
            // Numeric variables contribute their formatted unique values and string variables
            // their raw ones. Empty strings are dropped, and so is any value whose read throws.
            if( numericVar ) {
                for( int i = 0; i < num; i++ ) {
                    // use formatted unique value
                    try {
                        obj = colorVar.formattedUniqueValue.getValue( i );
                        if( !obj.equals( "" ) ) {
                            tmpVals.add( obj );
                        }
                    } catch( Exception mve ) {
                    }
                }
            } else {
                for( int i = 0; i < num; i++ ) {
                    try {
                        // use unformatted value
                        obj = ( ( StringVectorVariable )colorVar ).uniqueValue.getValue( i );
                        if( !obj.equals( "" ) ) {
                            tmpVals.add( obj );
                        }
                    } catch( Exception mve ) {
                    }
                }
            }
            // The vector is copied into an array because DiscreteRange is built from an Object
            // array.
            num = tmpVals.size();
            Object[] vals = new Object[num];
            for( int i = 0; i < num; i++ ) {
                vals[i] = tmpVals.elementAt( i );
            }

            // Return Range
            newRange = new DiscreteRange( vals );
            newRange.setLabel( colorVar.getLabel() );
        }

        return newRange;
    }

    /**
     * Connects the specified Encoder to the Overlay.
     *
     * @param dimension The dimension to connect the encoder to
     * @param encoder The encoder to connect
     */
    @Override
    public void setEncoder( byte dimension, Encoder encoder ) {
        // Dimensions 1 and 2 accept only a PositionEncoder, and 4 only a ColorEncoder. A null or
        // wrongly typed encoder fails the instanceof test and returns with nothing changed. So
        // does an encoder equal to the current one, which also skips needConnect.
        if( dimension == 1 ) {
            if( !( encoder instanceof PositionEncoder ) ) {
                return;
            }
            if( encoder == null ) {
            } else if( encoder.equals( xEncoder ) ) {
                return;
            }
            xEncoder = ( PositionEncoder )encoder;
        }
        if( dimension == 2 ) {
            if( !( encoder instanceof PositionEncoder ) ) {
                return;
            }
            if( encoder == null ) {
            } else if( encoder.equals( yEncoder ) ) {
                return;
            }
            yEncoder = ( PositionEncoder )encoder;
        }
        if( dimension == 4 ) {
            if( !( encoder instanceof ColorEncoder ) ) {
                return;
            }
            if( encoder == null ) {
            } else if( encoder.equals( colorEncoder ) ) {
                return;
            }
            colorEncoder = ( ColorEncoder )encoder;

            // A response takes precedence over a color group. The ramp places the start, medium
            // and end colors at min, midpoint and max; for example, a range of 10 to 30 gives 10,
            // 20 and 30.
            if( model.isAvailable( Roles.RESPONSE ) ) {
                Color[] ramp = new Color[]{
                    colorEncoder.startColor, colorEncoder.mediumColor, colorEncoder.endColor};
                mapObject.setRampColors( ramp );
                // The ramp bounds come from a fresh scan of the data, not from the encoder's own
                // input range.
                ContinuousRange rRange = getResponseRange();
                double min = rRange.getMin();
                double max = rRange.getMax();
                double neutral = (min+max)/2.0d;
                double[] rampval = new double[]{min, neutral, max};
                mapObject.setRampValues( rampval );
                mapObject.setDiscrete( false );
            } else if( model.isAvailable( Roles.COLORGROUP ) ) {
                if( !( encoder instanceof ColorEncoder ) ) {
                    return;
                }
                VariableProcessor vp = new VariableProcessor();
                // Here the grouping is the MAPIDS category connected directly, whereas
                // getColorGroupRange groups by the composite idVar.
                vp.addGroupVariable( connectCategory( Roles.MAPIDS, false ) );
                colorEncoder = ( ColorEncoder )encoder;

                // The encoder's color array serves both as the ramp colors and, below, as the
                // discrete colors.
                mapObject.setRampColors( colorEncoder.colorArray );

                Variable colorVar;
                if( statistic == 2 || statistic == 3 ) {
                    colorVar = new FrequencyVariable();
                } else {
                    colorVar = connectRaw( Roles.COLORGROUP );
                }
                vp.addVariable( colorVar, statistic  );
                vp.setSort( colorVar, 1 );

                // Calculate Range
                if( colorVar != null ) {
                    // Builds the unique values with the same filtering as getColorGroupRange:
                    // formatted values for numeric variables, raw values for strings, and no empty
                    // strings.
                    boolean numericVar = colorVar instanceof NumericVariable;
                    int num = colorVar.getUniqueValueCount();
                    Vector<Object> tmpVals = new Vector<Object>();
                    Object obj;
                    if( numericVar ) {
                        for( int i = 0; i < num; i++ ) {
                            // use formatted unique value
                            try {
                                obj = colorVar.formattedUniqueValue.getValue( i );
                                if( !obj.equals( "" ) ) {
                                    tmpVals.add( obj );
                                }
                            } catch( Exception mve ) {
                            }
                        }
                    } else {
                        for( int i = 0; i < num; i++ ) {
                            try {
                            // use unformatted value
                            obj = ( ( StringVectorVariable )colorVar ).uniqueValue.getValue( i );
                            if( !obj.equals( "" ) ) {
                                tmpVals.add( obj );
                            }
                            } catch( Exception mve ) {
                            }
                        }
                    }
                    num = tmpVals.size();
                    Object[] vals = new Object[num];
                    for( int i = 0; i < num; i++ ) {
                        vals[i] = tmpVals.elementAt( i );
                    }

                    mapObject.setDiscrete( true );
                    mapObject.setDiscreteColors( colorEncoder.colorArray );
                    mapObject.setDiscreteValues( vals );
                }
            }
        }
        // Every call that passes the early returns marks the overlay for reconnection, including
        // calls with a dimension other than 1, 2 or 4.
        needConnect = true;
    }


    /**
     * draw() draws the Overlay.
     * @param g The graphics context
     */
    @Override
    public void draw( Graphics g ) {

        // cache the X mapping transform
        ContinuousRangeToNumericMap xmap = ( ContinuousRangeToNumericMap )xEncoder.getValueMap();
        // The casts require both encoders to be set and to hold ContinuousRangeToNumericMap value
        // maps, or draw throws.
        double x1in = xmap.getInputMin();
        double x2in = xmap.getInputMax();
        double x1out = xmap.getOutputMin();
        double x2out = xmap.getOutputMax();

        // cache the Y mapping transform
        ContinuousRangeToNumericMap ymap = ( ContinuousRangeToNumericMap )yEncoder.getValueMap();
        double y1in = ymap.getInputMin();
        double y2in = ymap.getInputMax();
        double y1out = ymap.getOutputMin();
        double y2out = ymap.getOutputMax();

        double win = ( x2in - x1in );
        double hin = ( y2in - y1in );
        // The output extents are reduced by one. For example, input 0..100 onto output 50..250
        // gives wout 199 and scale 1.99, so x = 100 lands at 50 + 199 = 249.
        double wout = ( x2out - x1out - 1.d );
        double hout = ( y2out - y1out - 1.d );

        Channel channel = networkRoot.getChannel();
        // The attribute and matrix pushes are paired with the pops at the end, so later drawing on
        // the channel sees its state as it was before.
        channel.glPushAttrib( 0 );

        {
            // set edge flag to true
            channel.glEdgeFlag( true );

            // push the transform
            channel.glPushMatrix();

            // scale and translate the channel to the output ranges
            channel.glTranslate( x1out, y1out, 0.f );
            channel.glScale( wout / win, hout / hin, 0.f );
            // Applied to points right to left: subtract the input minimum, scale, then add the
            // output minimum.
            channel.glTranslate( -x1in, -y1in, 0.f );

            //set the clip
            channel.setClip( g.getClipBounds() );
        }

        // render the map object
        mapObject.draw();

        // put the channel attributes and transforms back
        channel.glPopMatrix();
        channel.glPopAttrib();
    }


    /**
     * connectVars() initializes each of the XYC variables.
     */
    protected void connectVars() {
        CRD crd;

        // connect the X variable to the map data
        int xcol = mapData.getColumn( mapXVar );
        NumericVectorVariable xVar = new NumericVectorVariable();
        xVar.connectFrom( mapData.getDoubleColumn( xcol ) );
        mapObject.setXVariable( xVar );

        // connect the Y variable
        int ycol = mapData.getColumn( mapYVar );
        NumericVectorVariable yVar = new NumericVectorVariable();
        yVar.connectFrom( mapData.getDoubleColumn( ycol ) );
        mapObject.setYVariable( yVar );

        // connect the segment variable if exists
        if( mapSegmentVar != null ) {
            int scol = mapData.getColumn( mapSegmentVar );
            NumericVectorVariable sVar = new NumericVectorVariable();
            sVar.connectFrom( mapData.getDoubleColumn( scol ) );
            mapObject.setSegmentVariable( sVar );
        }

        // connect the embedded ID variables
        MapIDCompositePipe cat = new MapIDCompositePipe();
        // Each ID column is read as a class column with blanks not treated as missing. The columns
        // are joined in order into the map-side ID, which sits alongside the response-side idVar
        // set below.
        for( int i = 0; i < mapIDVars.length; i++ ) {
            int idcol = mapData.getColumn( mapIDVars[i] );
            StringVectorVariable outVar = new StringVectorVariable();
            outVar.connectFrom( mapData.getColumnAsClassColumn( idcol, true ) );
            outVar.setBlankMissing( false );
            cat.addInput( outVar.value );
        }
        StringVectorVariable sv = new StringVectorVariable();
        sv.connectFrom( cat.value );
        mapObject.setMapStringIDVariable( sv );

        crd = model;
        // Without a model, the method stops once geometry and map IDs are wired, and no color
        // variable is set.
        if( crd == null ) {
            return;
        }

        // get the ID variable of the response map for stat processing
        VariableProcessor vp = new VariableProcessor();
        // Rebuilt on every call, so role changes in the model are picked up on each setChannel.
        setupIDVar( model );
        if( idVar != null ) {
            mapObject.setResponseStringIDVariable( idVar );
            vp.addGroupVariable( idVar );
        }

        if( crd.isAvailable( Roles.RESPONSE ) ) {
            if( statistic == 2 || statistic == 3 ) {
                responseVar = new FrequencyVariable();
            } else {
                responseVar = connectRaw( Roles.RESPONSE );
            }
            // The cast requires the raw RESPONSE column to be numeric.
            mapObject.setColorVariable( ( NumericVariable )responseVar );
            mapObject.setStatistic( statistic );
            vp.addVariable( responseVar, statistic );
        } else {
            responseVar = null;
        }

        // When both roles exist, both are added to the processor. A color group set here replaces
        // the response as the MapObject's color variable, because it is set later.
        if( crd.isAvailable( Roles.COLORGROUP ) ) {
            if( statistic == 2 || statistic == 3 ) {
                colorGroupVar = new FrequencyVariable();
            } else {
                colorGroupVar = connectRaw( Roles.COLORGROUP );
            }
            vp.addVariable( colorGroupVar, statistic );
            vp.setSort( colorGroupVar, 1 );
            mapObject.setStatistic( statistic );
            if( colorGroupVar instanceof NumericVariable ) {
                mapObject.setColorVariable( ( NumericVariable )colorGroupVar );
            } else {
                mapObject.setColorStringVariable( ( StringVariable )colorGroupVar );
            }
        } else {
            colorGroupVar = null;
        }
    }

    /**
     * updateXRange() set the XRange range.
     */
    protected void updateXRange() {
        // assumes Embedded data has formatting info
        DataRange newRange = null;
        // Builds a continuous range from the metadata min and max with the column's format. An
        // equal range keeps the old instance, but the range event fires on every call, even when
        // nothing changed.
        DataRange oldRange = xRange;
        // get mapData col metadata
        int xcol = mapData.getColumn( mapXVar );
        ColumnMetadata cmd = ( ColumnMetadata ) mapData.getColumnLabel( xcol );
        newRange = new ContinuousRange( getMapXMin(), getMapXMax() );
        newRange.setFormat( cmd.getFormat() );
        if( newRange != null && newRange.equals( oldRange ) ) {
            // reuse old range
            newRange = oldRange;
        }
        xRange = newRange;

        fireRangeEvent( ( byte ) 1, oldRange, newRange );
    }

    /**
     * updateYRange() set the YRange range.
     */
    protected void updateYRange() {
        // assumes Embedded data has formatting info
        DataRange newRange = null;
        DataRange oldRange = yRange;

        // get mapData col metadata
        int ycol = mapData.getColumn( mapYVar );
        ColumnMetadata cmd = ( ColumnMetadata ) mapData.getColumnLabel( ycol );
        // Reads the metadata bounds directly, which give the same values as getMapYMin and
        // getMapYMax.
        newRange = new ContinuousRange( cmd.getMin(), cmd.getMax() );
        newRange.setFormat( cmd.getFormat() );
        if( newRange != null && newRange.equals( oldRange ) ) {
            // reuse old range
            newRange = oldRange;
        }
        yRange = newRange;

        fireRangeEvent( ( byte ) 2, oldRange, newRange );
    }

    /**
     * updateResponseRange() set the responseRange range.
     */
    protected void updateResponseRange() {
        // Returns without touching responseRange when there is no model or the model has neither a
        // response nor a color group.
        DataRange newRange = null;
        DataRange oldRange = responseRange;
        ColumnMetadata cmd;
        if( model == null ) {
            return;
        }
        if( model.isAvailable( Roles.RESPONSE ) ) {
            cmd = ( ColumnMetadata ) model.getColumnLabel( Roles.RESPONSE );
            newRange = getResponseRange();
            // Statistics 3 and 7 get the PERCENT8.2 format, statistic 2 keeps the range's own
            // format, and every other statistic takes the column's format.
            if( statistic == 3 || statistic == 7 ) {
                newRange.setFormat( SASFormat.getInstance( "PERCENT8.2" ) );
            } else if( statistic != 2 ) {
                newRange.setFormat( cmd.getFormat() );
            }

            // Check and Update the Range within the Encoder
            ColorEncoder e = ( ColorEncoder )getEncoder( ( byte ) 4 );
            if( e != null ) {
                setEncoder( ( byte ) 4,
                new ColorEncoder( ( ContinuousRange )newRange,
                e.startColor, e.mediumColor, e.endColor ) );
            }

        } else if( model.isAvailable( Roles.COLORGROUP ) ) {
            cmd = ( ColumnMetadata ) model.getColumnLabel( Roles.COLORGROUP );
            newRange = getColorGroupRange();
            if( statistic == 3 || statistic == 7 ) {
                newRange.setFormat( SASFormat.getInstance( "PERCENT8.2" ) );
            } else if( statistic != 2 ) {
                newRange.setFormat( cmd.getFormat() );
            }

            // Check and Update the Range within the Encoder
            ColorEncoder e = ( ColorEncoder )getEncoder( ( byte ) 4 );
            if( e != null ) {
                // The current color array is copied onto the new encoder, so setEncoder passes the
                // same colors to the MapObject's discrete table.
                ColorEncoder new_e = new ColorEncoder( ( DiscreteRange )newRange, e.colorList );
                new_e.colorArray = e.colorArray;
                setEncoder( ( byte ) 4, new_e );
            }
        } else {
            return;
        }

        // An equal range keeps the old instance, so holders of the old reference still see the
        // current range.
        if( newRange != null && newRange.equals( oldRange ) ) {
            // reuse old range
            newRange = oldRange;
        }
        responseRange = newRange;
    }

    /**
     * The empty-area colors, pattern and thickness are all read from the MapObject.
     */
    public Color getEmptyFillColor() {
        return mapObject.getEmptyColor();
    }

    public Color getEmptyLineColor() {
        return mapObject.getEmptyEdgeColor();
    }

    public int getEmptyLinePattern() {
        return mapObject.getEmptyEdgePattern();
    }

    public int getEmptyLineWidth() {
        return mapObject.getEmptyEdgeThickness();
    }


    /**
     * Requires a model, since isAvailable is called on it without a null check.
     */
    public boolean hasColorResponse() {
        return model.isAvailable( Roles.RESPONSE );
    }


    ///////////////////////////////////////////////////////
    /// Legend Related
    //////////////////////////////////////////////////////


    /**
     * getEncoder() gets visual encoder linked to the specified dimension.
     * @param dimension The dimension for which to get the encoder
     * @return The encoder assigned to the specified dimension
     */
    @Override
    public Encoder getEncoder( byte dimension ) {
        // Uses the same dimension codes as getDataRange: 1 for X, 2 for Y and 4 for color.
        switch( dimension ) {
            case 1:
                return xEncoder;
            case 2:
                return yEncoder;
            case 4:
                return colorEncoder;
            default:
                return null;
        }
    }



    /**
     * getColorModelRanges()   Get the color model ranges.
     */
    @Override
    public Range[] getColorModelRanges(int type) {
        // Type 1 yields no ranges, and neither does an encoder whose input is a discrete range.
        if (type == 1) return null;

        ColorEncoder ce = (ColorEncoder) getEncoder((byte) 4);
        if( ce != null && ce.getInput() instanceof ContinuousRange ) {
            ContinuousRange range = (ContinuousRange) ce.getInput();

            // check for color attribute mapper
            if (hasAttrVar("COLORRESPONSE")) {
                RangeAttrMapper mapper =
                    (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");
                String error =
                    mapper.createColorMapper(range.getMin(), range.getMax());
                if (error == null) {
                    return mapper.getRangeColorMapper().getFullRanges(dataTransparency);
                }
            }

            // The plain result is one range spanning the encoder's min to max, colored by its
            // start, medium and end colors.
            Color[] colors = new Color[] {ce.startColor,
                    ce.mediumColor, ce.endColor};
            RangeBound low = new RangeBound(range.getMin(), true);
            RangeBound high = new RangeBound(range.getMax(), true);
            ColorModel colorModel = new ColorModel(colors);
            return new Range[] {new Range(low, high, colorModel)};
        }
        return null;
    }

    /**
     * getContinuousLegendFormat()   Get the format of the continuous color range
     */
    @Override
    public SASFormat getContinuousLegendFormat() {
        // Only a continuous color input has a legend format; otherwise this returns null.
        ColorEncoder ce = (ColorEncoder) getEncoder((byte) 4);
        if( ce != null && ce.getInput() instanceof ContinuousRange ) {
            return ce.getInput().getFormat();
        }
        return null;
    }


    /**
     * getLegendItems() gets the legend items for the Overlay.
     * @return The legend items for the Overlay
     */
    @Override
    public LegendItem[] getLegendItems( int attrType ) {

        // The color-group range is computed before the encoder check; it is null when the model
        // has no COLORGROUP role.
        DiscreteRange dr = getColorGroupRange();
        if (colorEncoder == null)
            return null;

        Vector drValues = null;

        String[] values = null;
        int n = 0;
        if( dr != null ) {
            drValues = dr.getValues();
            n = drValues.size();
            values = new String[n];
            for( int i = 0; i < drValues.size(); i++ ) {
                values[i] = drValues.elementAt( i ).toString();
            }
        }

        // With no values, or a single null value, the overlay's legend label becomes the only
        // entry.
        if (values == null || values.length == 0 ||
                (values.length == 1 && values[0] == null)) {
            // if no label, use overlay name as label
            values = new String[] {getLegendLabel()};
        }

        Color[] fcolor = colorEncoder.colorArray;
        Color[] lcolor = getLineColors();
        int[] pattern = getLinePatterns();
        int[] width = getLineWidths();
        n = values.length;
        LegendItem[] entries = new LegendItem[n];

        // Fill colors come from the encoder's array, falling back to the overlay's fill colors
        // when that array is null.
        if (fcolor == null) {
            fcolor = getFillColors();
        }

        // An empty fill list with a continuous input falls back to a single entry, the ramp's
        // start color.
        if( fcolor.length == 0 && colorEncoder.getInput() instanceof ContinuousRange  ) {
            fcolor = new Color[] {
                colorEncoder.startColor };
        }

        // Colors, patterns and widths cycle by index. For example, five values with three fill
        // colors give items 3 and 4 the colors at positions 0 and 1.
        for( int i = 0; i < n; i++ ) {
            FillAttrs attr = new FillAttrs();
            attr.setColor( fcolor[i % fcolor.length] );
            LineAttrs attr2 = null;
            // Line attributes are attached only when line colors, patterns and widths are all
            // non-empty; otherwise the item has fill only.
            if( lcolor.length > 0 && pattern.length > 0 && width.length > 0 ) {
                attr2 = new LineAttrs();
                attr2.setColor( lcolor[i % lcolor.length] );
                attr2.setLinePattern( pattern[i % pattern.length] );
                attr2.setWidth( width[i % width.length] );
            }
            entries[i] = new LegendItem( attr, attr2, values[i], null );
        }
        return entries;
    }

}
