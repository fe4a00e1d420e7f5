package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

/**
 * AxisStyle controls the look of an axis. It allows the user to set the visibility of 
 * various parts of the axis and to specify the colors for the various parts.
 */
public class AxisStyle extends Style
{
	protected Color			axisLineColor;
	/**
	 * The visibility flags are plain fields read through the is...On getters. secondaryLabelsOn is
	 * not set by the default constructor, so it starts false.
	 */
	protected boolean 		titleOn, labelsOn, secondaryLabelsOn, axisLineOn, majorTickMarksOn, minorTickMarksOn;
	protected boolean 		showThinnedTicks;
	private TextStyle		titleStyle, labelStyle, secondaryLabelStyle;
	private TickMarkStyle	majorTickStyle, minorTickStyle;
	private int				lineWidth;
	private double			titleSpace, titleEndSpace, verticalLabelSpace, horizontalLabelSpace;
	private double			labelStaggerSpace;
	private int				minimumLabelFontSize = 8;

	/**
	 * titleMarkerId and titleMarkerSize start at 0, and the marker stays hidden until
	 * setTitleMarkerVisible(true).
	 */
	private int				titleMarkerId;
	private boolean 		titleMarkerVisible = false;
	private int				titleMarkerSize;
	private double			titleMarkerSpace = 4.0;

	// line stipple properties
	private int				stipplePattern = 0xff00;
	private int				stippleFactor = 0;
	



	/**
	 * This is the default constructor. The axis is set to be visible, with the title and axis line set to true.
	 * The axis tick labels are also set to be visible. The major tick marks are set to be visible, while the minor tick marks
	 * are set to be not visible. The axis is colored black to be visible on a white GRA. Additionally, an 
	 * AxisStyle comes with default TextStyle objects for the title and tick mark labels, and default TickMarkStyle 
	 * objects for the major and minor tick marks.
	 */
	public AxisStyle( )
	{
		super( );
		axisLineColor = Color.black;
		titleOn = true;
		labelsOn = true;
		axisLineOn = true;
		majorTickMarksOn = true;
		minorTickMarksOn = false;
		showThinnedTicks = true;
		titleStyle = new TextStyle( );
		labelStyle = new TextStyle( );
		secondaryLabelStyle = new TextStyle( );
		majorTickStyle = new TickMarkStyle( );
		// Minor ticks default to half the major tick length: 0.25 versus 0.5.
		majorTickStyle.setLength( 0.5 );
		minorTickStyle = new TickMarkStyle( );
		minorTickStyle.setLength( 0.25 );
		lineWidth = 1;
		// The title sits 0.25 from the labels, and the labels sit 0.25 from the tick marks. End,
		// vertical and stagger spacing start at zero.
		titleSpace = 0.25;
		titleEndSpace = 0.0;
		verticalLabelSpace = 0.0;
		horizontalLabelSpace = 0.25;
		labelStaggerSpace = 0.0;
	}
	
	
	/**
	 * The copy constructor.
	 *
	 * @param as The AxisStyle object from which to copy.
	 */
	public AxisStyle( AxisStyle as )
	{
		// The Color is shared by reference. java.awt.Color is immutable, so sharing it does not
		// tie the two styles together.
		axisLineColor = as.axisLineColor;
		titleOn       = as.titleOn;
		labelsOn      = as.labelsOn;
		axisLineOn = as.axisLineOn;
		majorTickMarksOn = as.majorTickMarksOn;
		minorTickMarksOn = as.minorTickMarksOn;
		// Each nested style is a new object built from the source's, so the two AxisStyle objects
		// never share TextStyle or TickMarkStyle instances.
		titleStyle = new TextStyle( as.titleStyle );
		labelStyle = new TextStyle( as.labelStyle );
		secondaryLabelStyle = new TextStyle( as.secondaryLabelStyle );
		majorTickStyle = new TickMarkStyle( as.majorTickStyle );
		minorTickStyle = new TickMarkStyle( as.minorTickStyle );
		lineWidth = as.lineWidth;
		secondaryLabelsOn = as.secondaryLabelsOn;
		showThinnedTicks = as.showThinnedTicks;
		titleSpace = as.titleSpace;
		titleEndSpace = as.titleEndSpace;
		verticalLabelSpace = as.verticalLabelSpace;
		horizontalLabelSpace = as.horizontalLabelSpace;
		labelStaggerSpace = as.labelStaggerSpace;
		minimumLabelFontSize = as.minimumLabelFontSize;
		titleMarkerId = as.titleMarkerId;
		titleMarkerVisible = as.titleMarkerVisible;
		titleMarkerSize = as.titleMarkerSize;
		titleMarkerSpace = as.titleMarkerSpace;
		stipplePattern = as.stipplePattern;
		stippleFactor = as.stippleFactor;
		tickBoxOn = as.tickBoxOn;
		tickBoxStyle = as.tickBoxStyle;
		tickBoxBackground = as.tickBoxBackground;
		background = as.background;
		titlePositionedAtMax = as.titlePositionedAtMax;
	}


	/**
	 * Set the color of the axis.
	 * @param c A java.awt.Color object to set the color of the axis.
	 */
	public void setAxisLineColor( Color c )
	{
		axisLineColor = c;
	}
	
	
	/**
	 * Set whether or not the axis title is visible.
	 * @param v Boolean; set to true if the title is to be visible, false if not.
	 */
	public void setTitleOn( boolean v )
	{
		titleOn = v;
	}
	
	
	/**
	 * Set whether or not the tick mark labels are visible.
	 * @param v true if the labels are to be visible, false if not.
	 */
	public void setLabelsOn( boolean v )
	{
		labelsOn = v;
	}
	
	
	/**
	 * Set whether or not the axis line is displayed.
	 * @param v Should be initialized to true if the axis line is to be drawn, false if not.
	 */
	public void setAxisLineOn( boolean v )
	{
		axisLineOn = v;
	}
	
	
	/**
	 * Set whether or not the major tick marks are displayed on the axis.
	 * @param v Should be initialized to true if the major tick marks are to be drawn, false if not.
	 */
	public void setMajorTickMarksOn( boolean v )
	{
		majorTickMarksOn = v;
	}
	
	
	/**
	 * Set whether or not the minor tick marks are displayed on the axis.
	 * @param v Should be initialized to true if the minor tick marks are to be drawn, false if not.
	 */
	public void setMinorTickMarksOn( boolean v )
	{
		minorTickMarksOn = v;
	}
	
	
	/**
	 * Set the TextStyle used to control the look of the title text.
	 * @param s A reference to the title TextStyle
	 */
	public void setTitleStyle (TextStyle s)
	{
		// As with the other style setters, the reference is kept rather than copied. Later changes
		// the caller makes to s show up in this axis, and null is accepted.
		titleStyle = s;
	}
	
	
	/**
	 * Set the TextStyle for the tick mark label text.
	 * @param s A reference to the tick mark label text TextStyle
	 */
	public void setLabelStyle ( TextStyle s )
	{
		labelStyle = s;
	}

	
	/**
	 * Set the TextStyle for the secondary tick mark label text.
	 * @param s A reference to the second tick mark label text TextStyle
	 */
	public void setSecondaryLabelStyle ( TextStyle s )
	{
		secondaryLabelStyle = s;
	}
	
	/**
	 * Set the TickMarkStyle which controls the projection, style, and look of the major tick marks.
	 * @param s A reference to the major TickMarkStyle
	 */
	public void setMajorTickStyle ( TickMarkStyle s )
	{
		majorTickStyle = s;
	}
	
	
	/**
	 * Set the TickMarkStyle which controls the projection, style, and look of the minor tick marks.
	 * @param s A reference to the minor TickMarkStyle
	 */
	public void setMinorTickStyle ( TickMarkStyle s )
	{
		minorTickStyle = s;
	}
	
	
	/**
	 * Set the width of this axis.
	 * @param w The width of the axis.
	 */
	public void setLineWidth( int w )
	{
		lineWidth = w;
	}

    /**
     * Both values are stored as given, with no range check. The two getters below return them
     * unchanged.
     */
    public void setLineStipple( int stipplePattern, int stippleFactor )
	{
		this.stipplePattern = stipplePattern;
		this.stippleFactor = stippleFactor; 
	}
	
	public int getLineStipplePattern( )
	{
		return stipplePattern;
	}
	
	public int getLineStippleFactor( )
	{
		return stippleFactor;
	}
	
	
	/**
	 * Used internally to obtain the color of the axis.  Note that this method does
	 * not return a new java.awt.Color.
	 * @return A java.awt.Color object reference which describes the color of the axis.
	 */
	public Color getAxisLineColor( )
	{
		return axisLineColor;
	}

	
	/**
	 * Used internally to obtain the title visibility setting.  
	 *
	 * @return Boolean; true if the title is to be shown, false otherwise
	 */
	public boolean isTitleOn( )
	{
		return titleOn;
	}
	
	
	/**
	 * Used internally to obtain the tick mark label visibility setting.  
	 *
	 * @return Boolean; true if the labels are to be shown, false otherwise
	 */
	public boolean isLabelsOn( )
	{
		return labelsOn;
	}
	
	
	/**
	 * Used internally to obtain the axis line visibility setting.  
	 *
	 * @return Boolean; true if the axis line is to be shown, false otherwise
	 */
	public boolean isAxisLineOn( )
	{
		return axisLineOn;
	}
	
	
	/**
	 * Used internally to obtain the major tick mark visibility setting.  
	 *
	 * @return Boolean; true if the major tick mark is to be shown, false otherwise
	 */
	public boolean isMajorTickMarksOn( )
	{
		return majorTickMarksOn;
	}
	
	
	/**
	 * Used internally to obtain the minor tick mark visibility setting.  
	 *
	 * @return Boolean; true if the minor tick mark is to be shown, false otherwise
	 */
	public boolean isMinorTickMarksOn( )
	{
		return minorTickMarksOn;
	}
	

	/**
	 * Used internally to obtain the TextStyle associated with the title text.  Note that a copy
	 * of the TextStyle object is not returned; instead, an object refence is returned.
	 *
	 * @return A reference to the TextStyle
	 */
	public TextStyle getTitleStyle( )
	{
		return titleStyle;
	}
	

	/**
	 * Used internally to obtain the TextStyle for the tick mark labels text.
	 *
	 * @return A reference to the tick mark label text TextStyle
	 */
	public TextStyle getLabelStyle( )
	{
		return labelStyle;
	}

	/**
	 * Used internally to obtain the TextStyle for the seconday tick mark labels text.
	 *
	 * @return A reference to the secondary label text TextStyle
	 */
	public TextStyle getSecondaryLabelStyle( )
	{
		return secondaryLabelStyle;
	}
	

	/**
	 * Used internally to obtain the TickMarkStyle associated with the major tick marks style.
	 *
	 * @return A reference to the major TickMarkStyle, or null
	 */
	public TickMarkStyle getMajorTickStyle( )
	{
		// Returns null only after setMajorTickStyle(null), since the default constructor always
		// assigns a style.
		return majorTickStyle;
	}

	
	/**
	 * Used internally to obtain the TickMarkStyle associated with the minor tick marks style.
	 *
	 * @return A reference to the minor TickMarkStyle, or null
	 */
	public TickMarkStyle getMinorTickStyle( )
	{
		return minorTickStyle;
	}
	
	
	/**
	 * Used internally to obtain the width of the axis.
	 *
	 * @return The line width
	 */
	public int getLineWidth( )
	{
		return lineWidth;
	}


	/**
	 * Used internally to obtain the space between the tick label and the axis title.
	 * @return the value of space 
	 */
	public double getTitleSpace( )
	{
		return titleSpace;
	}

	
	/**
	 * Set the space between the tick label and the axis title.
	 * The value should be in the range 0.0 to 1.0
	 * @param space the value of space
	 */
	public void setTitleSpace( double space )
	{
		// The 0.0 to 1.0 range is not enforced. Any double, including a negative one, is stored.
		titleSpace = space;
	}

	/**
	 * Used internally to obtain the space added to axis label end points.
	 * @return the value of end point additional space
	 */
	public double getTitleEndSpace( )
	{
		return titleEndSpace;
	}

	/**
	 * Set the space added to axis labels to avoid clipping of the endpoints.
	 * The value should be in the range 0.0 to 1.0.
	 * @param space the value of end point additional space
	 */
	public void setTitleEndSpace( double space )
	{
		titleEndSpace = space;
	}

	/**
	 * Used internally to obtain the vertical space between labels.
	 * @return the value of vertical space between visible labels
	 */
	public double getVerticalLabelSpace( )
	{
		return verticalLabelSpace;
	}

	
	/**
	 * Set the space between multi-row labels and between labels and stagger markers.
	 * The value should be in the range 0.0 to 1.0
	 * @param space the value of the desired space between two tick labels
	 */
	public void setVerticalLabelSpace( double space )
	{
		verticalLabelSpace = space;
	}

	/**
	 * Used internally to obtain the space between tick labels and the tick marks.
	 * @return the value of space 
	 */
	public double getHorizontalLabelSpace( )
	{
		return horizontalLabelSpace;
	}

	
	/**
	 * Set the space between tick labels and the tick marks.
	 * @param space the value of space
	 */
	public void setHorizontalLabelSpace( double space )
	{
		// No range is checked here either.
		horizontalLabelSpace = space;
	}

	
	/**
	 * Used internally to obtain the space between multi-row lables.
	 * @return the value of space 
	 */
	public double getLabelStaggerSpace( )
	{
		return labelStaggerSpace;
	}

	
	/**
	 * Set the space between multi-row labels and between labels and stagger markers.
	 * The value should be in the range 0.0 to 1.0
	 * @param space the value of the desired space between two tick labels
	 */
	public void setLabelStaggerSpace( double space )
	{
		labelStaggerSpace = space;
	}

	
	/**
	 * Used internally to obtain the thinned tick mark visibility setting.  
	 *
	 * @return Boolean; true if the thinned tick marks are to be shown, false otherwise
	 */
	public boolean isShowThinnedTicks()
	{
		return showThinnedTicks;
	}
	
	
	/**
	 * Set the thinned tick mark visibility setting; this controls whether or not the axis should
	 * shown ticks that do not have labels when the labels are overlapping.
	 * @param v true to show thinned ticks, false otherwise
	 */
	public void setShowThinnedTicks( boolean v )
	{
		showThinnedTicks = v;
	}
	
	 	
	/**
	 * Get the minimum allowable size for axis labels.  This method is used internally
	 * to return the axis label font size. Default is 8.
	 * @return Integer minimum font size to be used with axis labels
	 */
	public int getMinimumLabelFontSize( )
	{
		return minimumLabelFontSize;
	}
		

	/**
	 * Set the size of the minimum allowable font size which will be used in drawing
	 * axis labels when the value is too big to fit in the space allocated.
	 * @param minimumFont the minimum font size
	 */
	public void setMinimumLabelFontSize( int minimumFont )
	{
		// Not checked against zero or negative values. The getter returns exactly what was set.
		minimumLabelFontSize = minimumFont;
	}

	public int getTitleMarkerId( )
	{
		return titleMarkerId;
	}
	
	
	public int getTitleMarkerSize( )
	{
		return titleMarkerSize;
	}
	
	
	public boolean isTitleMarkerVisible( )
	{
		return titleMarkerVisible;
	}
	
	
	public void setTitleMarkerId( int value)
	{
		titleMarkerId = value;
	}
	
	
	public void setTitleMarkerSize( int value)
	{
		titleMarkerSize = value;
	}
	
	
	public void setTitleMarkerVisible( boolean value)
	{
		titleMarkerVisible = value;
	}
	
	
	public double getTitleMarkerSpace( )
	{
		return titleMarkerSpace;
	}
	
	
	/**
	 * Defaults to 4.0 and is stored without checking.
	 */
	public void setTitleMarkerSpace( double value)
	{
		titleMarkerSpace = value;
	}
		
	
	/**
	 * Used internally to obtain the tick mark label visibility for the second tick mark labels.  
	 *
	 * @return Boolean; true if the labels are to be shown, false otherwise
	 */
	public boolean isSecondaryLabelsOn() {
		return secondaryLabelsOn;
	}

	/**
	 * Set whether or not the secondary tick mark labels are visible.
	 * @param v true if the labels are to be visible, false if not.
	 */
	public void setSecondaryLabelsOn(boolean v) {
		this.secondaryLabelsOn = v;
	}


	private boolean		tickBoxOn = false;
	private LineStyle	tickBoxStyle = new LineStyle();
	private Color		tickBoxBackground;
	private Color		background;
	private boolean		titlePositionedAtMax = false;

	/**
	 * Whether the ticks are drawn as boxes between the tick positions (a tick box row along the
	 * axis) instead of as lines.
	 */
	public boolean isTickBoxOn() {
		return tickBoxOn;
	}

	public void setTickBoxOn(boolean v) {
		tickBoxOn = v;
	}

	/** The outline of the tick boxes. */
	public LineStyle getTickBoxStyle() {
		return tickBoxStyle;
	}

	public void setTickBoxStyle(LineStyle style) {
		tickBoxStyle = style;
	}

	/** The fill of the tick boxes; null leaves them unfilled. */
	public Color getTickBoxBackground() {
		return tickBoxBackground;
	}

	public void setTickBoxBackground(Color c) {
		tickBoxBackground = c;
	}

	/** The fill behind the axis's labels; null leaves it clear. */
	public Color getBackground() {
		return background;
	}

	public void setBackground(Color c) {
		background = c;
	}

	/** Whether the title goes at the high end of the axis instead of its middle. */
	public boolean isTitlePositionedAtMax() {
		return titlePositionedAtMax;
	}

	public void setTitlePositionedAtMax(boolean v) {
		titlePositionedAtMax = v;
	}
}
