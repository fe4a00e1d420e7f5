package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;
import java.awt.Point;

/**
 * A discrete color legend whose entries can show marker shapes and join lines.
 * Class members beginning with set/get are proxies for Style properties.
 */
class DiscreteColorLegend2 extends DiscreteColorLegend
{
	
	// Legend configuration parameters.
	// Proxies for Style properties.
	boolean color = true;   // Include color in the entries?
	/**
	 * setColor, setShape and the three-argument constructor keep color or shape true. Color is
	 * taken from colorOn only when shapeOn is true.
	 */
	boolean shape = true;   // Include shape in the entries?
	Color edgeColor = null; // Color for entry borders.
	Color markerColor = null; // Color for entry markers.

	boolean [] joins = null; // Line per bin
	boolean [] marks = null; // Marker per bin
	int segIndex = -1;
	/**
	 * -1 makes drawGeometry take the shape from the mapper.
	 */
	int legendMarker = -1;
	int legendJoin = 0;
	int depth = 1;      // Render with depth
	boolean simpleGeometry = false;
	boolean extrapolateColors = true;
	protected double[] lineWidths;
	/**
	 * Per-entry values indexed by entry number. Entries beyond either array's length use width 1
	 * and style "Solid".
	 */
	protected String[] lineStyles;

	/** Construct an active legend.
	 */
	public DiscreteColorLegend2(DiscreteColorMapper mapper, boolean shapeOn, boolean colorOn)
	{
		super(mapper);
		shape = shapeOn;
		if (shapeOn)
		{
			color = colorOn;
		}

	}

	public DiscreteColorLegend2(DiscreteColorMapper mapper)
	{
		super(mapper);
	}
	  /**
     * Sets whether to extrapolate colors if only a subset is specified.
     * @param extrapolate 
     */
    public void setExtrapolateColors(boolean extrapolate)
    {
        this.extrapolateColors = extrapolate;
    } 
	/** Sets the property color; turning color off turns shape on.
	 * 
	 */
	protected void setColor(boolean colorOn)
	{
		color = colorOn;
		if (!colorOn)
		{
			shape = true;
		}
	}

	/** Sets the property shape; turning shape off turns color on.
	 * 
	 */
	protected void setShape(boolean shapeOn)
	{
		shape = shapeOn;
		if (!shapeOn)
		{
			color = true;
		}
	}

	/** Sets the property edgeColor.
	 * 
	 */
	protected void setEdgeColor(Color edge)
	{
		edgeColor = edge;
	}


	/** Sets the property joins.
	 * 
	 */
	protected void setJoins(boolean[] joins)
	{
		this.joins = joins;
	}

	/** Sets the property marks.
	 * 
	 */
	protected void setMarks(boolean[] marks)
	{
		this.marks = marks;
	}

	/** Sets the property legendMarker.
	 * 
	 */
	protected void setLegendMarker(int marker)
	{
		this.legendMarker = marker;
	}

	/** Sets the property legendJoin.
	 * 
	 */
	protected void setLegendJoin(int join)
	{
		this.legendJoin = join;
	}

	/** Sets the property depth.
	 * 
	 */
	protected void setDepth(int aDepth)
	{
		this.depth = aDepth;
	}

  protected void setSimpleGeometry(boolean simple){
	  this.simpleGeometry = simple;
  }
  

	/** Draw the entry's join line and marker shape.
	 * @param ch Channel to draw label components
	 * @param p Upper left corner of area in which to draw label
	 * @param index Entry number
	 */
	@Override
	public void drawGeometry(Channel ch, Point p, int index)
	{
		String value = mapper.getValueLabels()[index];
		int mappedValue = (int) mapper.getMappedValue(value);
		DiscreteColorMapper cmMapper = (DiscreteColorMapper) mapper;
		int type = this.legendMarker;		//TODO: this code needs to be changed to read a symbol map value on a map.
		// Mapped shapes, when present, override legendMarker.
		if (cmMapper.getMappedShapes() != null  || this.legendMarker == -1 )
		{
			type = ((DiscreteColorMapper) mapper).getMappedShape(value);
		}
		if (!shape)
		{
			super.drawGeometry(ch, p, index);
			return;
		}

		// Calculate size (2x radius) for the marker
		int hsz = (int)boxwidth / 2;
		int vsz = getCellHeight() / 2;
    

		int xo = p.x + legendSpacing + hsz;
		int yo = p.y - vsz;
		int zo = 0;

		int polygonMode = ch.getPolygonMode();
		ch.glPolygonMode( 3 );

		int jtype = this.legendJoin;
		
		
		// Draw the 2D geometry
		Color lineColor = ((DiscreteColorMapper) mapper).getMappedJoinColor(value, this.extrapolateColors );
		
		double lWidth = 1;
		if ( lineWidths != null && lineWidths.length > index )
		    lWidth = lineWidths[index];
		String lStyle = "Solid";
		if ( lineStyles != null && lineStyles.length > index )
		    lStyle = lineStyles[index]; 
		    
	        
		// Falls back to the entry's RGB color when no join color is mapped.
		if (lineColor == null)
		{
			lineColor = ((DiscreteColorMapper) mapper).getMappedRGBColor(value, this.extrapolateColors);
		}
		ch.glColor(lineColor);
		// The join index wraps: mappedValue 5 with two flags reads joins[1]. A zero-length joins
		// array makes the modulo throw ArithmeticException.
		if ((joins == null && jtype != 0) || (joins != null && joins[ mappedValue % joins.length ]))
		{
			Vec3d[] points = new Vec3d[3];
			points[0] = new Vec3d((float) xo - hsz, (float) yo, (float) zo);
			points[1] = new Vec3d((float) xo + hsz, (float) yo, (float) zo);
			// Stippling is enabled only for non-solid styles and disabled again after the line.
			// The width is then reset to 1.
			if (lStyle != null && !lStyle.equalsIgnoreCase("Solid"))
			{
			    int lineStyleNum = LineStyle.getStyleForName( lStyle );			    
			    int repeat = SASLinePatterns.getStippleFactor( lineStyleNum );
				int pattern = SASLinePatterns.getStipplePattern( lineStyleNum );				
				ch.glEnable( 6 );
				ch.glLineStipple(repeat, pattern);
			}
			ch.glLineWidth( (float)lWidth );
			ch.glBegin( 1 );
			ch.glVertex( points[0].x, points[0].y, points[0].z );
			ch.glVertex( points[1].x, points[1].y, points[1].z );
			ch.glEnd();
			if (lStyle != null && !lStyle.equalsIgnoreCase("Solid"))
			{
				ch.glDisable( 6 );
			}
			ch.glLineWidth( 1.0f );
		}

		// Check to see whether markers have been assigned colors
		if (((DiscreteColorMapper) mapper).getMappedRGBColor(value) == null)
		{
			ch.glPolygonMode(polygonMode);
			return ;
		} else {
			ch.glColor(((DiscreteColorMapper) mapper).getMappedRGBColor(value));	
		}

		// Draw the marker shape
		switch (type) {
            case 0: 
                ExtendedShapes.addTriangle(ch, true, xo, yo, zo, hsz, vsz);
                break;
            case 1: 
                ExtendedShapes.addBox(ch, xo, yo, zo, hsz, vsz, hsz);
                break;
            case 2: 
			// Untesselated shape
			ExtendedShapes.addStar(ch, (double) xo, (double) yo, (double) zo, Math.min(hsz, vsz) / 1.5, vsz / 4.0);
			break;
		case 3:
                // The shared Shapes precision is set before round shapes and is not reset here.
                Shapes.setPrecision(16);

                // With depth 0 a flat circle replaces the sphere.
                if (depth == 0) { // turning off the "thickness" of a sphere but maintaining some level of 3D appearance.
                    ExtendedShapes.addCircle(ch, xo, yo, zo, ((double) (hsz + vsz) / 2.0) / 2.0, 5.0);
                } else {
                    ExtendedShapes.addSphere(ch, xo, yo, zo, Math.min(hsz, vsz) / 1.5);
                }
                break;
		case 4: 
			ExtendedShapes.addCross(ch, xo, yo, zo, hsz, vsz);
			break;
            case 5: 
                ExtendedShapes.addFlag(ch, xo, yo, zo, hsz, vsz, (double) vsz / 4);
                break;
            case 6: 
                ExtendedShapes.addX(ch, xo, yo, zo, hsz, vsz);
                break;
            case 7:
                ExtendedShapes.addPrism(ch, false, xo, yo, zo, hsz, vsz);
                break;
            case 8:
                ExtendedShapes.addSpade(ch, xo, yo, zo, 1.5 * hsz, 1.5 * vsz, (double) vsz / 4);
                break;
            case 9:
                ExtendedShapes.addHeart(ch, xo, yo, zo, 1.5 * hsz, 1.5 * vsz, (double) vsz / 4);
                break;
            case 10:
		
			// With depth 0 the flat Shapes diamond replaces the 3D one.
			if (depth == 0) { // turning off the "thickness" of a diamond but maintaining some level of 3D appearance.
				Shapes.addDiamond(ch, xo, yo, zo, Math.max(hsz, vsz) * 1.25, Math.max(hsz, vsz) * 1.25);
			} else {
				ExtendedShapes.addDiamond(ch, xo, yo, zo, 0.75 * hsz, 0.75 * vsz);
			}
			break;
            case 11:
                ExtendedShapes.addClub(ch, xo, yo, zo, 1.5 * hsz, 1.5 * vsz, (double) vsz / 4);
                break;
            case 12: 
                ExtendedShapes.addHexagon(ch, false, xo, yo, zo, hsz);
                break;
            case 13: 
                Shapes.setPrecision(16);
                ExtendedShapes.addVCylinder(ch, xo, yo, zo, hsz / 2, vsz);
                break;
			
            case 15: 
                ExtendedShapes.addCircle(ch, xo, yo, zo, ((double) (hsz + vsz) / 2.0) / 2.0, 5.0);
                break;
            case 16:
                ExtendedShapes.addPyramid(ch, xo, yo + vsz / 4, zo, hsz, vsz);
                break;
            case 17:
                ExtendedShapes.addRectangle(ch, xo, yo, zo, hsz, vsz);
                break;
            case 18:
                Shapes.setPrecision(16);
                ExtendedShapes.addVCylinder(ch, xo, yo, zo, hsz / 2, vsz);
                break;
            case 19: 
                ExtendedShapes.addBox(ch, xo, yo, zo, hsz * .1, vsz * .01, hsz * .1);
                break;
    		case 20:
    			ExtendedShapes.addLine( ch, xo-0.75*hsz, yo, zo, xo+0.75*hsz, yo, zo );  // Horizontal element
    			ExtendedShapes.addLine( ch, xo, yo-0.75*vsz, zo, xo, yo+0.75*vsz, zo );  // Vertical element
      		break;
		}

		ch.glPolygonMode(polygonMode);
	}

    /**
     * @param width The lineWidths to set.
     */
    public void setLineWidths(double[] width)
    {
        
        // The array is stored as given, not copied, so later changes by the caller show through.
        this.lineWidths = width;
    }
    
    /**
     * @return Returns the lineWidths.
     */
    public double[] getLineWidths()
    {
       return this.lineWidths;
    }
    
    /**
     * @param style The lineStyles to set.
     */
    public void setLineStyles(String[] style)
    {
        this.lineStyles = style;
    }
    
    /**
     * @return Returns the lineStyles.
     */
    public String[] getLineStyles()
    {
       return this.lineStyles;
    }


}
