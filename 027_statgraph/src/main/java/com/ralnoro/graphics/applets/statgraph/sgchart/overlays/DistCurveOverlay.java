/*
 * Draws a fitted distribution curve as one connected line in a chart. computeCurve samples 100
 * evenly spaced points across the independent range and fills the matching curve heights; only the
 * NORMAL type has a formula, using mu and sigma values that connectVars takes from model columns
 * or from the defaults. updateXRange and updateYRange turn the two sampled vectors into ranges,
 * swapped by orientation, and notify range listeners. connectNetwork later feeds the vectors
 * through the axis encoders into a LineConnector, which draw and select render. setModel and the
 * mu and sigma default setters run connectVars, then computeCurve, then the range updates; the
 * range updates need the vectors computeCurve builds, so this order matters.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;

import java.awt.Color;
import java.awt.Graphics;
import java.text.DecimalFormat;

public class DistCurveOverlay extends Overlay {

    /**
     * The distribution types
     */
    public static final byte FIRST_DIST=1;
    /**
     * Type codes run from FIRST_DIST to LAST_DIST. Only NORMAL has a branch in computeCurve and
     * connectVars; any other code leaves every curve height at zero and the probe type as "?".
     */
    public static final byte BETA=1;
    public static final byte EXPONENTIAL=2;
    public static final byte GAMMA=3;
    public static final byte KERNEL=4;
    public static final byte LOGNORMAL=5;
    public static final byte NORMAL=6;
    public static final byte WEIBULL=7;
    public static final byte LAST_DIST=7;

    /**
     * 6 equals NORMAL, so a new overlay draws a normal curve.
     */
    protected byte type=6;

    /**
     * VERTICAL puts the independent values on x and the curve heights on y; HORIZONTAL swaps them
     * in the range updates and in connectNetwork.
     */
    protected int orientation=VERTICAL;

    public static final byte VERTICAL=0;
    public static final byte HORIZONTAL=1;
        
    /**
     * Both arrays hold 100 samples once computeCurve has run; indVar and depVar are built from
     * them.
     */
    protected double[] indValues;
    protected double[] depValues;
    
    /**
     * Null means no curve: computeCurve then leaves both vectors null and both ranges become null.
     * Its label is copied onto the independent axis range.
     */
    protected DataRange indRange;
    protected String depLabel;

    /**
     * Multiplies every curve height, so the curve can be scaled against a histogram bin width; see
     * the worked example in computeCurve.
     */
    protected double binSize;
    
    /**
     * Fallbacks used when the model has no usable column for a parameter or its first value is
     * missing.
     */
    protected double defaultAlpha;
    protected double defaultBeta;
    protected double defaultC;
    protected double defaultMu;
    protected double defaultSigma;
    protected double defaultTheta;
    protected double defaultZeta;

    /**
     * The values computeCurve and the probe actually use, refreshed by each connectVars call.
     */
    protected double alphaValue;
    protected double betaValue;
    protected double cValue;
    protected double muValue;
    protected double sigmaValue;
    protected double thetaValue;
    protected double zetaValue;

    /**
     * connectVars resets all of these; it only ever connects mu, sigma and theta, so alpha, beta,
     * c and zeta always take their default values.
     */
    protected NumericVectorVariable alphaVar;
    protected NumericVectorVariable betaVar;
    protected NumericVectorVariable cVar;
    protected NumericVectorVariable muVar;
    protected NumericVectorVariable sigmaVar;
    protected NumericVectorVariable thetaVar;
    protected NumericVectorVariable zetaVar;

    /**
     * Created on first use in connectVars.
     */
    protected DecimalFormat defaultFormat;
    
    
    /**
     * Construct a new DistCurveOverlay object
     */
    public DistCurveOverlay(){
    }

    /**
     * Get the type of this overlay
     * @return    one of the predetermined return values
     */
    public byte getType(){ return type; }

    /**
     * Set the type of this overlay
     * @param aType    one of the predetermined return values
     */
    public void setType( byte aType ){
        // Nothing is recomputed here; the new type takes effect at the next connectVars and
        // computeCurve, for example through setModel.
        this.type  = aType;
    }

    /**
     * Set the orientation of this overlay
     * @param aOrientation    one of the predetermined return values
     */
    public void setOrientation( byte aOrientation ){
        // Read at the next range update and the next connectNetwork; nothing is recomputed here.
        this.orientation  = aOrientation;
    }
    

    /**
     * Method to create and update the range in a given direction
     */
    protected void updateXRange(){

        // Events carry code 1 when a range appears, 2 when it disappears, and 3 when it is
        // replaced. The test at the third branch compares references, and updateIndRange and
        // updateDepRange build a new range on each call, so two non-null ranges always fire code
        // 3.
        DataRange newRange  = null;
        DataRange oldRange  = xRange;

        if ( orientation == VERTICAL ){
            newRange  = updateIndRange();
        } else {
            newRange  = updateDepRange();
        }
        
        this.xRange  = newRange;

        // Dimension 1 is x, matching getDataRange.
        byte dim  = 1;
        RangeChangedEvent rce  = null;

        if ( (oldRange == null) && (newRange != null) ){
            rce    = new RangeChangedEvent( this, (byte) 1, newRange, dim );
        } else {
            if ( (oldRange != null) && (newRange == null) ){
                rce  = new RangeChangedEvent( this, (byte) 2, oldRange, dim );
            } else {
                if ( oldRange != newRange ){
                    rce  = new RangeChangedEvent( this, (byte) 3, oldRange, dim, newRange );
                }
            }
        }

        if ( rce != null ){
            // rcList is the inherited range listener; it is told only when one of the three cases
            // above applies.
            this.rcList.rangeChanged(rce);
        }
    }

    /**
     * Method to create and update the range in a given direction
     */
    protected void updateYRange(){

        // Mirrors updateXRange with the roles swapped: vertical puts the curve heights on y.
        DataRange newRange  = null;
        DataRange oldRange  = yRange;
        if ( orientation == VERTICAL ){
            newRange  = updateDepRange();
        } else {
            newRange  = updateIndRange();
        }

        this.yRange  = newRange;

        // Dimension 2 is y.
        byte dim  = 2;
        RangeChangedEvent rce  = null;

        if ( (oldRange == null) && (newRange != null) ){
            rce    = new RangeChangedEvent( this, (byte) 1, newRange, dim );
        } else {
            if ( (oldRange != null) && (newRange == null) ){
                rce  = new RangeChangedEvent( this, (byte) 2, oldRange, dim );
            } else {
                if ( oldRange != newRange ){
                    rce  = new RangeChangedEvent( this, (byte) 3, oldRange, dim, newRange );
                }
            }
        }

        if ( rce != null ){
            this.rcList.rangeChanged(rce);
        }
    }


    /**
     * Get the DataRange along the given DataDimension
     *
     * @param dimension  the DataDimension to return
     * @return           the associated DataRange
     */
    public DataRange getDataRange( byte dimension ){
        // Dimension 1 is x and 2 is y; any other value returns null.
        if ( dimension == 1 ){
            return xRange;
        } else {
            if ( dimension == 2 ){
                return yRange;
            }
        }

        return null;
    }

    /**
     * Created by setChannel; while it is null, draw and select do nothing.
     */
    private NetworkRoot networkRoot;
    /**
     * The single element of the network, re-added by each connectNetwork.
     */
    private LineConnector connector = new LineConnector();

    private NumericMapper xvalueMapper;
    private NumericMapper yvalueMapper;
    
    private DataRange xRange = null;
    private DataRange yRange = null;
    
    /**
     * Each setEncoder call marks the network for reconnection.
     */
    private Encoder xEncoder, yEncoder;

    private LineAttrs lineStyle = new LineAttrs();
    
    /**
     * Sets the channel for this overlay
     * @param  channel The parent OpenGL channel
     */
    public void setChannel( Channel channel ){
        this.networkRoot = new NetworkRoot( channel);
    }

    /**
     * Draws the overlay
     */
    public void draw( Graphics g ){
        // setChannel must run before anything is drawn.
        if ( networkRoot == null ) return;

        Channel channel  = networkRoot.getChannel();
        
        // Connection is done lazily here. If it fails because a vector, an encoder or a continuous
        // value map is missing, nothing is drawn and needConnect stays true, so the next draw
        // tries again.
        if ( needConnect ){
            if ( !connectNetwork() ){
                return;
            }
        }

        boolean sync  = false;
        // Plain drawing passes sync false, while select passes true.
        networkRoot.draw(channel, sync);
    }


    /**
     * Draw the selected overlay
     */
    public void select(){
        if ( networkRoot == null ) return;

        // Unlike draw, select never tries to connect; it draws only an already wired network.
        if ( needConnect ) return;
        
        Channel channel  = networkRoot.getChannel();
        boolean sync  = true;
        networkRoot.draw(channel, sync);
    }

    /**
     * Set the encoder in a given direction
     */
    public void setEncoder( byte dimension, Encoder encoder ){
        if ( dimension == 1 ){
            this.xEncoder  = encoder;
        }

        if ( dimension == 2 ){
            this.yEncoder  = encoder;
        }
        
        // Set even for a dimension other than 1 or 2, which forces a rewire on the next draw.
        this.needConnect  = true;
    }


    /**
     * Assigns the model to this overlay
     */
    public void setModel( CRD aModel ){
        // Parameters must be read before computeCurve uses them, and the curve must exist before
        // the ranges are derived from it.
        super.setModel( aModel );

        this.connectVars();

        this.computeCurve();

        this.updateXRange();
        this.updateYRange();
        
    }


    /**
     * Connects the network
     */
    protected boolean connectNetwork(){

        // Each early false leaves needConnect true. Both vectors are null until computeCurve has
        // run with a non-null indRange.
        if ( this.indVar == null ) return false;
        if ( this.depVar == null ) return false;

        if ( this.xEncoder == null ) return false;
        ValueMap map = this.xEncoder.getValueMap();
        double strideX = 0;
        
        // Only continuous range-to-number maps can place the samples; any other map kind aborts
        // the connection.
        if( !( map instanceof ContinuousRangeToNumericMap ) ) return false;

        this.xvalueMapper  = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)xvalueMapper).setMap( (ContinuousRangeToNumericMap) map );

        if ( this.yEncoder == null ) return false;
        map             = this.yEncoder.getValueMap();

        if( !( map instanceof ContinuousRangeToNumericMap ) ) return false;

        this.yvalueMapper  = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)yvalueMapper).setMap( (ContinuousRangeToNumericMap) map );


        // Vertical feeds the independent samples into the x mapper; horizontal swaps the two
        // vectors.
        if ( this.orientation == VERTICAL ){
            ((ContinuousRangeToNumericMapper)xvalueMapper).input.connectFrom(this.indVar.value);
            ((ContinuousRangeToNumericMapper)yvalueMapper).input.connectFrom(this.depVar.value); 
        } else {
            ((ContinuousRangeToNumericMapper)xvalueMapper).input.connectFrom(this.depVar.value);
            ((ContinuousRangeToNumericMapper)yvalueMapper).input.connectFrom(this.indVar.value); 
        }
        
        // Clearing first keeps repeated connections from stacking duplicate connectors.
        this.networkRoot.removeAllElements();
        this.networkRoot.addElement( connector );
        
        // Attaches the probe built by connectVars, so the probe reflects the parameters in effect
        // at connection time.
        this.connector.setUserData( probe );
        this.connector.pointX.connectFrom( this.xvalueMapper );
        this.connector.pointY.connectFrom( this.yvalueMapper );
        // Line attributes are copied in at connection time; a later setLineStyle is picked up only
        // after needConnect becomes true again.
        this.connector.color.setValue( applyDataTransparency( lineStyle.getColor() ) );
        this.connector.lineWidth.setValue( lineStyle.getWidth() );
        this.connector.setStipple( lineStyle.getStipplePattern(), lineStyle.getStippleFactor() );

        this.needConnect = false;
        return true;
    }
    
    /**
     * Get the preferred offset in a given direction,
     * which is the width of the line.
     */
    public double getPreferredOffset( byte dimension  ){
        // Both axes ask for a margin equal to the line width; any other dimension gets 0.
        double scale = this.lineStyle.getWidth();

        if ( dimension == 1 ){
            return scale;
        }
        if ( dimension == 2 ){
            return scale;
        }
        return 0;
    }


    /**
     * Connects the distribution parameters from the model and
     * rebuilds the probe
     */
    protected void connectVars(){
        CRD crd = model;

        this.alphaVar = null;
        this.betaVar = null;
        this.cVar = null;
        this.muVar = null;

        // A parameter column must exist and hold Double values; otherwise, after a debug message,
        // its variable stays null and the default is used.
        if ( (crd != null) && (crd.isAvailable( Roles.MU )) ){
            if ( crd.getColumnClass( Roles.MU ) != Double.class ){
                StatGraph.printDebug("VBar : MU must be numeric");
            } else {
                this.muVar = (NumericVectorVariable) this.connectRaw( Roles.MU );
            }
        }

        this.sigmaVar = null;
        if ( (crd != null) && (crd.isAvailable( Roles.SIGMA )) ){
            if ( crd.getColumnClass( Roles.SIGMA ) != Double.class ){
                StatGraph.printDebug("VBar : SIGMA must be numeric");
            } else {
                this.sigmaVar = (NumericVectorVariable) this.connectRaw( Roles.SIGMA );
            }
        }

        this.thetaVar = null;
        if ( (crd != null) && (crd.isAvailable( Roles.THETA )) ){
            if ( crd.getColumnClass( Roles.THETA ) != Double.class ){
                StatGraph.printDebug("VBar : THETA must be numeric");
            } else {
                this.thetaVar = (NumericVectorVariable) this.connectRaw( Roles.THETA );
            }
        }

        this.zetaVar = null;

        // connect to the default values
        
        this.alphaValue = this.defaultAlpha;
        // Only row 0 is read; a missing value there keeps the default.
        if ( this.alphaVar != null ){
            try {
                this.alphaValue = this.alphaVar.value.getValue( 0 );
            } catch (MissingValueException mve){
            }
        }

        this.betaValue = this.defaultBeta;
        if ( this.betaVar != null ){
            try {
                this.betaValue = this.betaVar.value.getValue( 0 );
            } catch (MissingValueException mve){
            }
        }

        this.cValue = this.defaultC;
        if ( this.cVar != null ){
            try {
                this.cValue = this.cVar.value.getValue( 0 );
            } catch (MissingValueException mve){
            }
        }

        this.muValue = this.defaultMu;
        if ( this.muVar != null ){
            try {
                this.muValue = this.muVar.value.getValue( 0 );
            } catch (MissingValueException mve){
            }
        }

        this.sigmaValue = this.defaultSigma;
        if ( this.sigmaVar != null ){
            try {
                this.sigmaValue = this.sigmaVar.value.getValue( 0 );
            } catch (MissingValueException mve){
            }
        }

        this.thetaValue = this.defaultTheta;
        if ( this.thetaVar != null ){
            try {
                this.thetaValue = this.thetaVar.value.getValue( 0 );
            } catch (MissingValueException mve){
            }
        }

        this.zetaValue = this.defaultZeta;
        if ( this.zetaVar != null ){
            try {
                this.zetaValue = this.zetaVar.value.getValue( 0 );
            } catch (MissingValueException mve){
            }
        }

        // update the probe
        this.probe  = new Probe();
        // A new probe replaces the old one on each call, so it always reflects the current type
        // and values.
        this.probe.setTrimOn(true);

        // Every type except NORMAL is labelled "?".
        String tString  = "?";
        switch ( this.type ){
            case NORMAL:
                tString  = "Normal";
                break;
        }
        this.probe.addString("Type",tString);
        
        if ( this.defaultFormat == null ){
            this.defaultFormat  = new DecimalFormat();
        }

        // Only the normal type lists its parameters, the mean and the standard deviation.
        switch ( this.type ){
            case NORMAL:
                this.probe.addString("Mean",""+this.defaultFormat.format(this.muValue));
                this.probe.addString("Standard Deviation",""+this.defaultFormat.format(this.sigmaValue));
                break;
        }
        
    }

    protected void makeElements(){
    }

    /**
     * Get the overlay's line style
     * @return the line style
     */
    public LineAttrs getLineStyle(){
        return lineStyle;
    }

    /**
     * Get the overlay's line color
     * @return the line color
     */
    public Color getLineColor(){
        return lineStyle.getColor();
    }

    /**
     * Get the overlay's line pattern
     * @return the line pattern
     */
    public int getLinePattern(){ return lineStyle.getLinePattern(); }

    /**
     * Set the overlay's line style
     * @param style the line style
     */
    public void setLineStyle( LineAttrs style ){ lineStyle=style; }


    /**
     * Method to create and update the range in a given direction
     */
    protected DataRange updateIndRange() {

        // The span is the minimum and maximum of the sampled values, which are the ends of
        // indRange. indRange is never null here, because computeCurve leaves indVar null when
        // indRange is null.
        if ( this.indVar != null ){
            double min = this.indVar.getMin();
            double max = this.indVar.getMax();
            ContinuousRange cr  = new ContinuousRange( min, max );
            cr.setLabel( this.indRange.getLabel() );
            return cr;
        }
        
        return null;
        
    }

    protected DataRange updateDepRange() {
        // The span runs from the lowest to the highest curve height, labelled with depLabel.
        if ( this.depVar != null ){
            double min = this.depVar.getMin();
            double max = this.depVar.getMax();
            ContinuousRange cr  = new ContinuousRange( min, max );
            cr.setLabel( this.depLabel );
            return cr;
        }
        
        return null;
        
    }

    protected NumericVectorVariable indVar;
    protected NumericVectorVariable depVar;

    /**
     * Computes the curve
     */
    public void computeCurve() {
        // Cleared first, so a null indRange leaves no stale curve and the following range updates
        // yield null ranges.
        this.depVar  = null;
        this.indVar  = null;
        
        if ( this.indRange == null ) return;

        int numPoints  = 100;

        // The span is read through a ContinuousRange built from indRange.
        ContinuousRange cr  = new ContinuousRange( this.indRange );

        this.indValues = new double[numPoints];
        double h,min,max;
        double x;

        min    = cr.getMin();
        max    = cr.getMax();
        
        for ( int i=0; i<numPoints; i++ ){
            // Evenly spaced samples with both ends included: for min 0 and max 10, i=0 gives 0,
            // i=99 gives 10, and the step is 10/99, about 0.101.
            this.indValues[i] = min + (max-min) * i/(numPoints-1);
        }

        this.indVar = new NumericVectorVariable();
        this.indVar.connectFrom( this.indValues );

        h  = this.binSize;

        this.depValues  = new double[numPoints];

        this.depVar = new NumericVectorVariable();
        this.depVar.connectFrom( this.depValues );
        
        double fac;

        switch ( this.type ){
            case NORMAL:
                // This is the normal density multiplied by 100 and by h. For mu 0, sigma 1 and h
                // 0.5, fac = 50/2.5066 ≈ 19.95, so x=0 gives 19.95 and x=1 gives 19.95·e^-0.5 ≈
                // 12.10. A sigmaValue of zero gives infinite or NaN heights.
                fac  = 100.*h/(sigmaValue*Math.sqrt(2.*Math.PI));
                for ( int i=0; i<numPoints; i++ ){
                    x  = this.indValues[i];
                    double exp = -Math.pow(x-muValue,2)/(2.*sigmaValue*sigmaValue);
                    double norm = fac*Math.exp(exp);
                    this.depValues[i] = norm;
                }
                break;
        }
        
    }

    /**
     * Get the independent data range (x range for a vertical orientation)
     */
    public DataRange getIndRange(){ return indRange; }

    /**
     * Set the independent data range (x range for a vertical orientation )
     * range changes trigger recomputation of the curve and firing range
     * change events.
     */
    public void setIndRange( DataRange aIndRange ){
        // The curve and ranges are rebuilt only when the range changes by equals; setting null
        // over null, or an equal range, does nothing.
        DataRange oldIR    = this.indRange;
        this.indRange  = aIndRange;

        if (    (( this.indRange == null ) && ( oldIR != null )) ||
                (( this.indRange != null ) && ( oldIR == null )) ||
                (( this.indRange != null ) && !this.indRange.equals( oldIR ) )) {
            this.computeCurve();
            this.updateXRange();
            this.updateYRange();
        }
        
    }

    /**
     * Get the dependent label
     */
    public String getDepLabel(){ return depLabel; }

    /**
     * Set the dependent label
     */
    public void setDepLabel(String aDepLabel ){ this.depLabel = aDepLabel; }

    /**
     * Get the binSize
     */
    public double getBinSize(){ return binSize; }

    /**
     * Set the binSize
     */
    public void setBinSize(double aBinSize ){ this.binSize = aBinSize; }

    /**
     * Get the defaultAlpha
     */
    public double getDefaultAlpha(){ return defaultAlpha; }

    /**
     * Set the defaultAlpha
     */
    public void setDefaultAlpha(double aDefaultAlpha ){ this.defaultAlpha = aDefaultAlpha; }

    /**
     * Get the defaultBeta
     */
    public double getDefaultBeta(){ return defaultBeta; }

    /**
     * Set the defaultBeta
     */
    public void setDefaultBeta(double aDefaultBeta ){ this.defaultBeta = aDefaultBeta; }

    /**
     * Get the defaultC
     */
    public double getDefaultC(){ return defaultC; }

    /**
     * Set the defaultC
     */
    public void setDefaultC(double aDefaultC ){ this.defaultC = aDefaultC; }

    /**
     * Get the defaultMu
     */
    public double getDefaultMu(){ return defaultMu; }

    /**
     * Set the defaultMu
     */
    public void setDefaultMu(double aDefaultMu ){
        // Unlike the setters for the other defaults, this one refreshes the parameters, curve and
        // ranges at once.
        this.defaultMu = aDefaultMu;
        this.connectVars();
        this.computeCurve();
        this.updateXRange();
        this.updateYRange();
    }

    /**
     * Get the defaultSigma
     */
    public double getDefaultSigma(){ return defaultSigma; }

    /**
     * Set the defaultSigma
     */
    public void setDefaultSigma(double aDefaultSigma ){
        // Rebuilds in the same order as setDefaultMu; a sigma column with a value in row 0
        // overrides the new default.
        this.defaultSigma = aDefaultSigma;
        this.connectVars();
        this.computeCurve();
        this.updateXRange();
        this.updateYRange();
    }

    /**
     * Get the defaultTheta
     */
    public double getDefaultTheta(){ return defaultTheta; }

    /**
     * Set the defaultTheta
     */
    public void setDefaultTheta(double aDefaultTheta ){ this.defaultTheta = aDefaultTheta; }

    /**
     * Get the defaultZeta
     */
    public double getDefaultZeta(){ return defaultZeta; }

    /**
     * Set the defaultZeta
     */
    public void setDefaultZeta(double aDefaultZeta ){ this.defaultZeta = aDefaultZeta; }

}
