package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;

/** An abstract class that encapsulates color legend objects.
 *
 * A color legend consists of an optional label, a set of value labels, and a set of color polygons.
 * It is laid out along the increment vector, with its extent perpendicular to the increments
 * given by the end vector.
 */
abstract class ColorLegend extends Legend
   {

    /**
     * Values for labelPosition. addLabel tests only LABEL_MIDDLE_ALIGN; every other value takes
     * the end-placement branch.
     */
    protected static final int	LABEL_BEGIN_ALIGN = 0;
    protected static final int	LABEL_MIDDLE_ALIGN = 1;
    protected static final int	LABEL_END_ALIGN = 2;

    /**
     * Each legend starts with its own copy of the increment default, since scaleIncrementVector
     * changes it in place, and holds the shared end default itself.
     */
    private static final Vec3d incrementVectorDefault = new Vec3d(Vec3d.xAxis);
    private static final Vec3d endVectorDefault = new Vec3d(Vec3d.zAxis);


    /** Direction vector for the increments of the legend.
     */
	protected Vec3d incrementVector;

    /** The end vector. Gives the direction of the extent of the legend perpendicular
     * to the increment vector
     */
	protected Vec3d endVector;

	/** String label for the legend.
	*/
	protected String label;

    /**
     * Text style for the legend label.
     */
    protected TextStyle labelStyle;

	/**  Position for the label relative to the center of the legend. Can be BEGIN, MIDDLE, or END.
	*/
	protected int labelPosition;

	/** Height of the label in world coordinates.
	*/
	protected double labelHeight;

    /**
     * Color for the color legend background.
     */
	protected Color			backgroundColor = Color.lightGray;



	/** The size in world coordinates of the visual object that the legend describes.
	*/
	protected  Vec3d visBodySize;

	/** The position in world coordinates of the corner of the legend.
	*/
	protected Vec3d legendPosition;

	/** The size in current world units of the legend.
	*/
	protected Vec3d legendBodySize;

	/** Position of the legend relative to the visual object.
	*/
	protected int relativePosition = 3;

	/**
	* Whether to draw a border for the object.
	*/
	protected boolean				drawBorder;


    public ColorLegend(ColorMapper aMapper)
        {
        super(aMapper);

		incrementVector = new Vec3d(incrementVectorDefault);
		endVector = endVectorDefault;

        labelStyle = new TextStyle();

        drawBorder = true;
        }



    /**
     * Sets the string label for the legend.
     */
    public void setLabel(String aLabel)
        { label = aLabel; }

	public void setBorderVisible(boolean draw)
		{	drawBorder = draw; }


    /**
     * Gives the number of increments to be used.  This does not necessarily
	 * coincide with the number of data values.  Each incremantal model
	 * object will have an optional value, and will represent some range of
	 * data's values.
     */
    public void setIntervals(int count)
        { intervals = count; }

    public void setStyles(TextStyle aValueStyle, TextStyle aLabelStyle)
        {
        valueStyle = aValueStyle;
        labelStyle = aLabelStyle;
        return;
        }

    public void setLabelStyles(TextStyle aLabelStyle)
        {
        labelStyle = aLabelStyle;
        return;
        }

	public TextStyle getLabelStyles()
		{
		return labelStyle;
		}

	/**
	 * Normalizing first makes the resulting length equal to factor, whatever the previous length.
	 */
	public void scaleIncrementVector(double factor)
		{
		incrementVector.normalize();
		incrementVector.scale(factor);
		return;
		}

    /**
     * The size and offset vectors are stored without copying.
     */
    public void setPosition(int aPosition, Vec3d aSize, Vec3d aOffset)
        {
        relativePosition = aPosition;
        visBodySize = aSize;
        legendPosition = aOffset;
        
        return;
        }

	public void setSize(Vec3d aSize)
		{ legendBodySize = aSize; }

    public void setColors(Color aValuesColor, Color aLabelColor)
        {
        valueStyle.setColor(aValuesColor);
        labelStyle.setColor(aLabelColor);
        }


    /**
    * Puts the color legend in the picture. Does nothing here.
    * @param ch the channel used to describe the picture
    */
    @Override
    public void addLegend(Channel ch, boolean visible)
		{ return; }


    /**
     * In middle alignment the label sits halfway along the intervals, offset by vLegendOffset
     * along the end direction (reversed when flipEndDirection is true). vLegendOffset then grows
     * by labelHeight. Otherwise the label goes past the last interval, shifted half a value height
     * along the increment and -1 in z. hLegendOffset widens to half the label width, and
     * vLegendOffset is reset. The label is trimmed and cut to maxChars.
     */
    protected void addLabel(Channel ch, Vec3d startPoint, String majorJustify, String minorJustify, boolean flipEndDirection)
		{
		if (label != null)
			{
			Vec3d		location = new Vec3d(startPoint);
			Vec3d		vec = new Vec3d(incrementVector);

			if (labelPosition == LABEL_MIDDLE_ALIGN)
			   {
				vec.scale(intervals / 2.0);
				location.add(vec);
				vec = new Vec3d(endVector);
				vec.normalize();
				if (flipEndDirection == true)
					{ vec.scale(-1.0); }
				vec.scale(vLegendOffset);
				location.add(vec);
				vLegendOffset += labelHeight;
				}
			else
				{
                if ((ch.glGetTextWidth(
						label.trim().substring(0, Math.min(labelStyle.getMaxChars(),label.trim().length()))) / 2.0) > hLegendOffset)
                    {hLegendOffset = ch.glGetTextWidth(
                            label.trim().substring(0, Math.min(labelStyle.getMaxChars(),label.trim().length()))) / 2.0;}
                vLegendOffset = (valueHeight / 2.0) + labelHeight;

				vec.scale(intervals);
				location.add(vec);
				vec = new Vec3d(incrementVector);
				vec.normalize();
				vec.scale(valueHeight / 2.0);
				vec.z += -1.0;
				location.add(vec);
				}

            ch.glColor(labelStyle.getColor());

			// A BEGIN or END major justification takes precedence; otherwise the alignment follows
			// labelPosition.
			if (majorJustify.equals("BEGIN"))
				{
				ch.glTextAlign(	0,
								2);
				}
			else if (majorJustify.equals("END"))
				{
				ch.glTextAlign(	 2,
								2);
				}
			else if (labelPosition == LABEL_MIDDLE_ALIGN)
				{
				ch.glTextAlign(	 1,
								0);
				}
			else
				{
				ch.glTextAlign(	 1,
								3);
				}

			ch.gl2DText(label.trim().substring(0,
			    Math.min(labelStyle.getMaxChars(),label.trim().length())),
					location.x,
					location.y,
					location.z);

			}
		}

}
