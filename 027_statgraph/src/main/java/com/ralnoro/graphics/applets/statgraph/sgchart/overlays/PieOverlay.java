package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.GTKPie;
import com.ralnoro.graphics.util.gtk.gl.InitAction;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * Draws a pie chart centered in the channel.
 */
public class PieOverlay extends Overlay {
    
    // pie series
    protected DataRange categoryRange; // independent (series)
    protected DataRange responseRange; // dependent (series)
    protected Encoder categoryEncoder;
    protected Encoder colorEncoder;
    protected Encoder lineColorEncoder;

    // response variable
    protected Encoder responseEncoder;

    // pie UI network
    private NetworkRoot networkRoot;

    // vars in this CRD
    private Variable categoryVar;
    private NumericVectorVariable responseVar;
 
    // draw fill style of pie
    protected boolean fillOn = true; // default
    /**
     * When null, connectNetwork keeps colorEncoder as supplied through setEncoder instead of
     * building a one-color map for all categories.
     */
    protected Color fillColor = null;

    // draw outline of pie with a color and width
    protected boolean edgeOn = true; // default
    /**
     * Only read when edges are on and fill is off. In that case it builds a one-color line map
     * from the edge color.
     */
    protected boolean useEdgeColor;

    // pen style of edge
    protected LineAttrs edgeStyle = new LineAttrs();

    // font attributes of the labels
    protected TextStyle labelStyle = new TextStyle();
    protected byte labelPosition = 0;
    /**
     * Matches none of the names tested in connectNetwork, so it takes the fallback there, the same
     * code used for CATEGORYRESPONSE.
     */
    protected String labelContent = "CATEGORY_PERCENT";

    protected double start = 0; // start angle in degrees
    protected String order = "DATA";
    protected String direction = "COUNTERCLOCKWISE";
    /**
     * Passed to the pie as a percent threshold for folding slices into the "other" slice.
     */
    protected double otherThreshold = 0;
    protected Color otherColor = Color.black;
    protected String otherLabel = "Other";

    /**
     *  Getter for labelStyle
     */
    public TextStyle getLabelStyle() {
        return labelStyle;
    }
        
    /**
     *  Setter for labelStyle
     */
    public void setLabelStyle(TextStyle aLabelStyle) {
        labelStyle = aLabelStyle;
    }

    /**
     *  Getter for labelContent
     *  @return the drawn inside label
     */
    public String getLabelContent() {
        return labelContent;
    }

    /**
     *  Setter for labelContent.
     *  @param content is the name of how labels are to be made within slices
     */
    public void setLabelContent(String content) {
        labelContent = content;
    }


    /**
     *  Getter for fillOn
     *
     *  @return whether fill is on
     */
    public boolean isFillOn() {
       return fillOn; 
    }

    /**
     *  Setter for fillOn
     */
    public void setFillOn(boolean b) {
        fillOn = b;
    }

    /**
     *  Getter for fillColor
     */
    public Color getFillColor() {
       return fillColor; 
    }
        
    /**
     *  Setter for fillColor
     */
    public void setFillColor(Color aFillColor) {
        fillColor = aFillColor;
    }

    /**
     *  Getter for edgeOn
     *
     *  @return whether edge is on
     */
    public boolean isEdgeOn() {
        return edgeOn; 
    }

    /**
     *  Setter for edgeOn
     */
    public void setEdgeOn(boolean b) {
        edgeOn = b;
    }

    /**
     *  Getter for useEdgeColor
     *
     *  @return whether edge color encoder is used
     */
    public boolean isUseEdgeColor() { 
        return useEdgeColor;
    }

    /**
     *  Setter for useEdgeColor
     */
    public void setUseEdgeColor(boolean b) { 
        useEdgeColor = b;
    }

    /**
     *  Getter for edge color
     *
     *  @return the color for edges
     */
    public Color getEdgeColor() {
        return edgeStyle.getColor(); 
    }

    /**
     *  Setter for edge color
     *
     *  @param c the color to set
     */
    public void setEdgeColor(Color c) {
        edgeStyle.setColor(c);
    }

  
    /**
     *  Getter for edge style
     *
     *  @return edge line style
     */
    public LineAttrs getEdgeStyle() {
       return edgeStyle; 
    }

    /**
     *  Setter for edge line style
     */
    public void setEdgeStyle(LineAttrs s) {
        edgeStyle = s;
    }

    /**
     *  Getter for edge thickness
     *
     *  @return thickness of edge in pixels
     */
    public int getEdgeThickness() {
        return edgeStyle.getWidth(); 
    }

    /**
     *  Setter for edge thickness in pixels
     */
    public void setEdgeThickness(int t) {
        edgeStyle.setWidth(t);
    }


    /**
     *  Getter for start angle (degrees)
     *
     *  @return angle of first slice in degrees
     */
    public double getStart() {
        return start;
    }


    /**
     *  Setter for start angle (degrees)
     *
     *  @param s angle of first slice
     */
    public void setStart(double s) {
        start = s;

    }


    /**
     *  Getter for slice order (first slice in pie)
     */
    public String getOrder() {
        return order;
    }

    /**
     *  Setter for slice order (first slice in pie)
     */
    public void setOrder(String o) {
        order = o;
    }

    /**
     *  Getter for direction
     *
     *  @return the slice direction
     */
    public String getDirection() {
        return direction;
    }


    /**
     *  Setter for direction
     */
    public void setDirection(String d) {
        direction = d;
    }

    /**
     *  Getter for other threshold
     *
     *  @return the other percent threshold
     */
    public double getOtherThreshold() {
        return otherThreshold;
    }


    /**
     *  Setter for other threshold
     */
    public void setOtherThreshold(double t) {
        otherThreshold = t;
    }

    /**
     *  Getter for other color
     *
     *  @return the other color
     */
    public Color getOtherColor() {
        return otherColor;
    }

    /**
     *  Setter for other color
     */
    public void setOtherColor(Color c) {
        otherColor = c;
    }

    /**
     *  Getter for other label
     *
     *  @return the other label string
     */
    public String getOtherLabel() {
        return otherLabel;
    }

    /**
     *  Setter for other label
     */
    public void setOtherLabel(String s) {
        otherLabel = s;
    }

  



    /**
     * Builds a discrete range of the category's unique values, and returns null when there is no
     * variable or no values. A unique value that cannot be read becomes "". Assumes categoryVar is
     * a StringVectorVariable.
     */
    protected DataRange getIndRange() {
        DataRange range = null;
        if ( categoryVar != null ) {
            int num = categoryVar.getUniqueValueCount();
            if( num > 0 ) {
                Object[] vals = new Object[num];
                for( int i = 0; i < num; i++ ) {
                    try {
                        vals[i] = ((StringVectorVariable) categoryVar).uniqueValue.getValue(i);
                    } catch (Exception mve) {
                        vals[i] = "";
                    }
                }
                range = new DiscreteRange(vals);
                range.setLabel(categoryVar.getLabel());
            } else
                range = null;
        } // else variable not available
        return range;
    }
    
    /**
     * The bounds come from model column 2, not from responseVar. With zero values the range runs
     * from Double.MAX_VALUE down to -Double.MAX_VALUE.
     */
    protected DataRange getDepRange() {
        DataRange range = null;
        if (responseVar != null ) {
            int num = responseVar.getValueCount();
            double min = Double.MAX_VALUE;
            double max = -min;
            if( num > 0 ) {
                CRD crd = model;
                min = crd.getColumnMin(Roles.RESPONSE);
                max = crd.getColumnMax(Roles.RESPONSE);
            }
            range = new ContinuousRange(min, max);
            range.setLabel(responseVar.getLabel());
        } else
            range = null;
        return range;
    }

    /**
     * Reads categoryVar, so it must run after connectVars. A null range is still published to
     * listeners.
     */
    protected void updateCategoryRange() {
        categoryRange = getIndRange();

        setFormat(categoryRange, Roles.CATEGORY);

        byte dim = 18;
        RangeChangedEvent rce = new RangeChangedEvent(this, (byte) 1,
                categoryRange, dim);
        if (rce != null) {
            rcList.rangeChanged(rce);
        }
    }

    protected void updateResponseRange() {
        responseRange = getDepRange();

        setFormat(responseRange, Roles.RESPONSE);

        byte dim = 5;
        RangeChangedEvent rce = new RangeChangedEvent(this, (byte) 1,
                responseRange, dim);
        if (rce != null) {
            rcList.rangeChanged(rce);
        }
    }

    /**
     *  Return the data range for a given encoder dimension or null if no data range for that dimension
     *
     *  @param dimension the dimension
     *  @return the data range or null
     */
    public DataRange getDataRange(byte dimension) {
        // Dimensions 4, 17 and 18 all return the category range. These are the same keys
        // setEncoder uses for the color, line color and category encoders.
        ContinuousRange cr = null;
        switch (dimension) {
            case 4:
                return categoryRange;
            case 5:
                return responseRange;
            case 17:
                return categoryRange;
            case 18:
                return categoryRange;
            default:
                return null;
        }
    }


    /**
     *  @see com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay#setChannel(Channel)
     */
    public void setChannel(Channel channel) {
        // Until this is called, networkRoot stays null and both draw and select return at once.
        networkRoot = new NetworkRoot(channel);
    }

    public void draw(Graphics g) {
        if (networkRoot == null)
            return;
        Channel channel = networkRoot.getChannel();

        // The network is rebuilt lazily here after setEncoder marks it stale. If the rebuild
        // fails, nothing is drawn.
        if (needConnect && !connectNetwork())
            return;

        // Each overlay is responsible for positioning within the plot axes
        int w = channel.getWidth();
        int h = channel.getHeight();
        channel.glPushMatrix();
        channel.glLoadIdentity();
        // Centers the pie in the channel. Integer division rounds down, so a 301 x 200 channel
        // puts the center at (150, 100).
        channel.glTranslate(w / 2, h / 2, 0);

        networkRoot.draw(channel, false);
        channel.glPopMatrix();
    }

    public void select() {
        // Unlike draw, this never reconnects. A network that is still pending is skipped.
        if (networkRoot == null || needConnect)
            return;
        Channel channel = networkRoot.getChannel();
        int w = channel.getWidth();
        int h = channel.getHeight();
        channel.glPushMatrix();
        channel.glLoadIdentity();
        channel.glTranslate(w / 2, h / 2, 0);

        networkRoot.draw(channel, true);
        channel.glPopMatrix();
    }

    public void setEncoder(byte dimension, Encoder encoder) {
        if (dimension == 18)
            categoryEncoder = encoder;
        else if (dimension == 5)
            responseEncoder = encoder;
        else if (dimension == 4)
            colorEncoder = encoder;
        else if (dimension == 17)
            lineColorEncoder = encoder;
        // Any call marks the network stale, even with a dimension that is not stored above.
        needConnect = true;
    }


    /**
     * Connects to new data.
     */
    @Override
    public void setModel(CRD model) {
        // Variables must be connected before the two range updates, because both ranges read them.
        super.setModel(model);
        connectVars();
        updateCategoryRange();
        updateResponseRange();
        // overall connectNetwork is done when draw call is trigged
    }  

    protected void connectVars()
    {
        CRD crd = this.model;
        String name = "";
        // --- category variable ---
        if (crd.isAvailable(Roles.CATEGORY)) {
            boolean numericCategory = crd.getColumnClass(Roles.CATEGORY) == Double.class;
            categoryVar = connectCategory(Roles.CATEGORY, missingCategoryOn);
            numericCategory = false;
        }

        // --- response variable ---
        if (crd.isAvailable(Roles.RESPONSE)) {
            // A non-numeric response only logs a debug message and leaves responseVar unchanged.
            if( crd.getColumnClass(Roles.RESPONSE) != Double.class ) {
                StatGraph.printDebug("Pie: RESPONSE must be numeric");
            } else {
                name = getLabel(Roles.RESPONSE);
                responseVar = new NumericVectorVariable();
                responseVar.connectFrom(crd.getDoubleColumn(Roles.RESPONSE));
                responseVar.setLabel(name);
            }
        } else {  // use frequency
            // With no response column, each row counts as 1, so a slice reflects its category's
            // row count. For example, rows A, A, B give slices of 2 and 1.
            name = RB.getStringResource("Overlay.", "frequency.txt");
            int n = categoryVar.getValueCount();
            double[] count = new double[n];
            for( int i=0; i<n; i++ ) {
                count[i] = 1;
            }
            responseVar = new NumericVectorVariable();
            responseVar.connectFrom(count);
            responseVar.setLabel(name);
        }

        VariableProcessor vp = new VariableProcessor();
   
        vp.addGroupVariable(categoryVar);

        // The response joins the processor alongside the category as its group variable. Any where
        // clause on the model is applied afterwards.
        vp.addVariable(responseVar, 6);

        // add where clause
        addCRDWhereClause(vp);
    }


    /**
     *  Connect the UI network based on current state
     *
     *  @see com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay#connectNetwork
     *  @return true if successful, false otherwise.
     */
    protected boolean connectNetwork() {
        // Needs both variables and both ranges from setModel. Otherwise it returns false and
        // needConnect stays true, so every draw tries again.
        if( categoryVar == null || categoryRange == null ) 
            return false;
        if( responseVar == null || responseRange == null ) 
            return false;
        // Each connection rebuilds the network from scratch, which discards the previous pie.
        networkRoot.removeAllElements();

        GTKPie pie = new GTKPie();

        // add data to the UI
        networkRoot.addElement(pie);

        pie.category.connectFrom(((StringVectorVariable) categoryVar).value);
        pie.response.connectFrom(responseVar.value);

        // add display specs to the UI 
        // size
        int size = Math.min(networkRoot.getChannel().getWidth(), 
                networkRoot.getChannel().getHeight() );
        // The pie is square, sized to the smaller side: a 400 x 300 channel gives 300 x 300.
        pie.setSize(new Dimension(size, size));


        // add "other" category
        pie.setOtherThresholdPct(getOtherThreshold());
        pie.setOtherColor(getOtherColor());
        pie.setOtherLabel(getOtherLabel());

        // --- color map and line style ---
        if( isFillOn() ) {
            // A fill color replaces colorEncoder with a map that gives every category that one
            // color. In either case colorEncoder must be a ColorEncoder, because the other label
            // is then forced to otherColor in it.
            if( getFillColor() != null ) {
                // get distinct categories
                DiscreteRange dr = (DiscreteRange) getDataRange((byte) 4);

                // create color map
                HashMap table = new HashMap();
                Enumeration e = dr.getEnumeration();
                while (e.hasMoreElements()) {
                    Object o = e.nextElement();
                    if (o != null)
                        table.put(o, applyDataTransparency(getFillColor()));
                }

                colorEncoder = new ColorEncoder(dr, table);
            }

            // override "other" color
            ((ColorEncoder) colorEncoder).colorList.put(pie.getOtherLabel(), pie.getOtherColor());
            StringToColorMap cm = (StringToColorMap) colorEncoder.getValueMap();
            cm.init(new InitAction(null));
            pie.setColorMap(cm);
        }
        pie.fillOn.setValue(isFillOn());

        if( isEdgeOn() ) {
            if( !isFillOn() ) {
                // Edge colors get their own color map only when fill is off. In that case it takes
                // the pie's color map slot. lineColorEncoder must be a ColorEncoder when
                // useEdgeColor is false.
                if( isUseEdgeColor() ) {
                    // get distinct line colors
                    DiscreteRange dr = (DiscreteRange) getDataRange((byte) 17);

                    // create color map
                    HashMap table = new HashMap();
                    Enumeration e = dr.getEnumeration();
                    while (e.hasMoreElements()) {
                        Object o = e.nextElement();
                        if (o != null)
                            table.put(o, applyDataTransparency(getEdgeColor()));
                    }

                    lineColorEncoder = new ColorEncoder(dr, table);
                }

                // override "other" color
                ((ColorEncoder) lineColorEncoder).colorList.put(pie.getOtherLabel(), pie.getOtherColor());
                StringToColorMap cm = (StringToColorMap) lineColorEncoder.getValueMap();
                cm.init(new InitAction(null));
                pie.setColorMap(cm);
            } else {
                // With fill on, every edge uses the single edge color.
                pie.edgeColor.setValue(getEdgeColor());
            }
        }
        pie.edgeOn.setValue(isEdgeOn());
        // Turning edges off also sets the width to 0.
        pie.setEdgeWidth(isEdgeOn()? getEdgeThickness(): 0);


        // set inside label 
        pie.setInsideLabelPlacement(5);
        // The match ignores case. Any unrecognized name falls back to the CATEGORYRESPONSE code.
        if( labelContent.equalsIgnoreCase("NONE") ) {
            pie.setInsideLabelContent(10601);
        } else if( labelContent.equalsIgnoreCase("CATEGORY") ) {
            pie.setInsideLabelContent(10602);
        } else if( labelContent.equalsIgnoreCase("RESPONSE") ) {
            pie.setInsideLabelContent(10603);
        } else if( labelContent.equalsIgnoreCase("PERCENT") ) {
            pie.setInsideLabelContent(10608);
        } else if( labelContent.equalsIgnoreCase("CATEGORYRESPONSE") ) {
            pie.setInsideLabelContent(10609);
        } else if( labelContent.equalsIgnoreCase("CATEGORYPERCENT") ) {
            pie.setInsideLabelContent(10610);
        } else if( labelContent.equalsIgnoreCase("RESPONSEPERCENT") ) {
            pie.setInsideLabelContent(10612);
        } else if( labelContent.equalsIgnoreCase("ALL") ) {
            pie.setInsideLabelContent(10611);
        } else {
            pie.setInsideLabelContent(10609);
        }

        pie.setLabelStyle(getLabelStyle());
        pie.setResponseTitleStyle(getLabelStyle());
       

        pie.setStartAngle(getStart());

        // "DATA", the default, and any unrecognized value all map to 0.
        if( order.equalsIgnoreCase("CATEGORYASCENDING") ) 
            pie.setSliceOrder(1);
        else if( order.equalsIgnoreCase("CATEGORYDESCENDING") ) 
            pie.setSliceOrder(2);
        else if( order.equalsIgnoreCase("RESPONSEASCENDING") ) 
            pie.setSliceOrder(3);
        else if( order.equalsIgnoreCase("RESPONSEDESCENDING") ) 
            pie.setSliceOrder(4);
        else 
            pie.setSliceOrder(0);

        // Anything other than CLOCKWISE, ignoring case, gives direction 0, the same as the
        // COUNTERCLOCKWISE default.
        if( direction.equalsIgnoreCase("CLOCKWISE") ) 
            pie.setSliceDirection(1);
        else 
            pie.setSliceDirection(0);

        // rollover tips, with trimmed text
        probe = new Probe();
        probe.setTrimOn(true);
        // When the model has column 300, custom tips are used. Otherwise the tips show only
        // category and response.
        if( model.isAvailable(Roles.DATATIPS) ) {
            addCustomTips(null);
        } else
        {
            addTooltip(null, "CATEGORY");
            addTooltip(null, "RESPONSE");
        }

        // set the userdata to the probe (used to access rollovertips)
        pie.setUserData(probe);

        // connection done
        needConnect = false;
        return true;
    }

    public double getPreferredOffset(byte dimension) {
        return 0;
    }

    public int [] getLinePatterns() {
        return new int [] { edgeStyle.getLinePattern() };
    }

    public int [] getLineWidths() {
        return new int [] { edgeStyle.getWidth() };
    }

    public Color [] getLineColors() {
        // When edges are off, white is reported as the line color.
        return new Color [] { isEdgeOn()? getEdgeColor() : Color.white };
    }

    public Color [] getFillColors() {
        // Reads colorArray by category index, so the encoder must hold at least as many colors as
        // there are unique categories.
        Color [] colors = new Color [((StringVectorVariable)categoryVar).getUniqueValueCount()];
        for( int i=0; i<colors.length; i++ ) {
            colors[i] = ((ColorEncoder) colorEncoder).colorArray[i];
        }
        return colors;
    }

    // return all available group values of the data in this overlay
    public String[] getGroupValues() {
        // A missing unique value is reported as "".
        String[] values = new String[((StringVectorVariable) categoryVar).getUniqueValueCount()];
        for(int i = 0; i < values.length; i++ )
            try {           
                values[i] = ((StringVectorVariable) categoryVar).uniqueValue.getValue(i);
            } catch (MissingValueException e) {
                values[i] = "";
            }
        return values; 
    }
    
}
