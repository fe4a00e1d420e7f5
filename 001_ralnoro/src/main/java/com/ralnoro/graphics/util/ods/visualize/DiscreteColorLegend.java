/*
 * Draws a discrete color legend through a Channel: a grid of colored swatches, each with its text,
 * plus an optional title, shadow, background fill and border. addLegend measures the fonts and
 * calls canFit, which sizes the grid to fit the available body size. canFit tries the current
 * settings first, then drops user-set rows and columns, then shrinks the fonts, then wraps the
 * text onto two lines, then truncates it, and returns null if nothing fits. It changes shared
 * state along the way: formattedValues, skipEntry, numRows and numColumns, the font sizes,
 * valueHeight, boxwidth and legendSize, and all the drawing methods read these afterwards. After a
 * successful fit the legend is drawn in this order: shadow, then a translation, then background,
 * title, entries and border.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASText;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Fields such as formattedValues, values, label, labelStyle, valueStyle, legendPosition,
 * legendBodySize and relativePosition are used here without being declared, so they come from
 * ColorLegend. The cell-size helpers index skipEntry alongside formattedValues, so they need
 * createSkipEntries to have run, which canFit does.
 */
class DiscreteColorLegend extends ColorLegend 
{

    /**
     * Grid size chosen by canFitWithCurrentSettings on each attempt. When userDefinedRows or
     * userDefinedColumns is set, the matching value is read as input instead, and may be clamped
     * to the entry count.
     */
    protected int numRows;
    protected int maxNumColumns;
    protected int maxNumRows;

    protected int numLabelChars ;
	
	  protected int start ;
	  protected int end ;
	  protected int numColumns ;
	
    /**
     * When true, canFitWithCurrentSettings takes numColumns as given. canFit clears this flag and
     * userDefinedRows if the first attempt fails.
     */
    protected boolean userDefinedColumns ;
    protected boolean userDefinedRows ;
    protected double labelLength ;
    protected Vec3d stepVector ;
    protected boolean floor ;
    protected boolean defaultSize ;

    protected double spacingFactor = 1.0 ;

    /**
     * Side length of the square swatch. canFit sets it to 1.33 times the width of "W" in the value
     * font, so it follows font shrinking.
     */
    protected double boxwidth ;
    
    private double leftShiftDist ;

    static final double DOUBLE2INT_D = 1.0E-4 ;
    static final double BORDER = .4 ;

    // color patch 
    public int otherIndex ;
    /**
     * Edge color of filled swatches. Swatches with an empty pattern are drawn only as an outline
     * in the current color.
     */
    public Color outlineColor = Color.black ;

    /**
     * Top-left corner of the fitted legend. The body is drawn toward negative y from here, so a
     * smaller y moves the legend down.
     */
    protected Point   legendOrigin = null ;
    /**
     * Set by canFit to the Dimension it was given, then shrunk in place to the fitted size. It
     * becomes null when nothing fits.
     */
    protected Dimension legendSize = null ;
    protected int     minValueFontSize = 8 ;
    protected int     minLabelFontSize = 10 ;

    /**
     * With the default of 16, endTruncate keeps 13 characters plus "...", and centerTruncate keeps
     * about 6 characters at each end.
     */
    protected int stringTruncationLength = 16 ;

   // shadow characteristics
    protected int     shadowWidth = 3 ;
    protected int     borderWidth= 2 ;
    protected int     legendSpacing = 2 ;
    /**
     * Values 4, 5 and 7 put the shadow on the sides named in drawShadow. Any other value,
     * including the default 6, puts it at the right and bottom. orientLegend, drawBBox,
     * fillBackground and getTitleArea all reserve room for the shadow from this value even when
     * drawShadow is false.
     */
    protected int     shadowPosition = 6 ;
    protected Color    shadowColor = Color.black ;
    protected boolean  drawShadow = false ;

   // position of value text
    protected static final int VALUE_BEGIN_ALIGN = 0 ;
    protected static final int VALUE_MIDDLE_ALIGN = 1 ;
    protected static final int VALUE_END_ALIGN = 2 ;
    /**
     * Chooses the text alignment used in drawText. A value outside 0 to 2 draws no text.
     */
    protected int            valuePosition = VALUE_BEGIN_ALIGN ;
		
    public Vector            entries;
    /**
     * Runs parallel to formattedValues; a true entry takes no cell in the grid.
     */
    protected boolean[]        skipEntry = null ;
    protected int             numNonSkippedEntries = 0;

    /**
     * Starts with a 1 by 1 grid and no user-set rows or columns, so the first canFit computes the
     * layout itself.
     */
    public DiscreteColorLegend(DiscreteColorMapper aMapper)
    {
	super(aMapper) ;
	
	maxNumColumns = 1;
	maxNumRows = 1;
	numRows = 1;
	otherIndex = -1 ;
	floor = false ;
	defaultSize = true ;

        userDefinedColumns = false ;
        userDefinedRows = false ;

    }
    
    public boolean isShadowVisible() { 
	return drawShadow ; 
    }
    public void setShadowVisible(boolean b) { 
	drawShadow = b ; 
    }
	
    public Color getShadowColor() { 
	return shadowColor ; 
    }
    public void setShadowColor(Color c) { 
	// A null color is ignored and the previous shadow color is kept.
	if (c != null)
	    shadowColor = c ; 
    }

    /**
     * Does nothing when not visible. The Dimension passed to canFit is a new copy, so canFit
     * shrinking legendSize never changes legendBodySize. If canFit returns null, nothing is drawn
     * and legendSize stays null.
     */
    public void addLegend(Channel ch, boolean visible)
    {
	if (visible == false)
	    return;

        vLegendOffset = 0.0;
        hLegendOffset = 0.0 ;

	// Heights come from the channel here. canFit later replaces valueHeight with the AWT
	// FontMetrics height, but tickSize keeps the channel-based value.
	ch.glSelect2DFont(labelStyle.createFont());
        labelHeight = ch.glGetTextHeight();

	ch.glSelect2DFont(valueStyle.createFont());
        valueHeight = ch.glGetTextHeight();
        tickSize = valueHeight / 2.0;

	// Determine Legend position
	legendOrigin = new Point((int)legendPosition.x, (int)legendPosition.y) ;
        if  ((legendSize = canFit(new Dimension((int)legendBodySize.x, (int)legendBodySize.y))) != null)
	{
            // Centers a smaller fitted legend inside the body. For example, a body 300 wide with a
            // fitted width of 200 moves the origin 50 to the right. Vertical centering subtracts
            // from y because the legend extends downward.
            if (legendSize.width < legendBodySize.x) {
                legendOrigin.x += (int) (legendBodySize.x - legendSize.width) / 2 ;
            }
            if (legendSize.height < legendBodySize.y) {
                legendOrigin.y -= (legendBodySize.y - legendSize.height) / 2. ;
	    }

           // draw Shadow
            ch.glPushMatrix() ;
                // drawShadow applies its own translation, so the push and pop keep it from
                // offsetting the legend drawn next.
                drawShadow(ch) ;
            ch.glPopMatrix() ;

           // draw Legend
            ch.glPushMatrix() ;

               // orientLegend translates first so every later step can draw in legend-local
               // coordinates. The background is filled before the title and entries so they appear
               // on top of it, and the border is drawn last.
               orientLegend(ch) ;
               fillBackground(ch) ;
               addTitle(ch) ;
               addEntries(ch) ;
               drawBBox(ch) ;

            ch.glPopMatrix() ;

            
        }

	return;

    }

    /**
     * Draws nothing unless the shadow is enabled. It draws in coordinates where y0 = 0 is the top
     * edge and y1 = -height is the bottom edge. Each case gives a closed loop of vertices forming
     * an L-shaped band of width shadowWidth along the two named sides. For the default case, the
     * band runs down the right edge and across the bottom.
     */
    public void drawShadow(Channel ch)
    {
	if (drawShadow == false)
	    return ;

        Vec3d legendPos = new Vec3d(legendPosition) ;

        legendPos.x = legendOrigin.x ;
        legendPos.y = legendOrigin.y ;

        ch.glTranslate(legendPos.x, legendPos.y, legendPos.z);

        double x0 = 0.0 ;
        double y0 = 0.0 ;

        double x1 = legendSize.width ;
       	double y1 = -legendSize.height ;

        if (shadowColor != null) {
            ch.glColor(shadowColor) ;
        }

        ch.glDisable(1);

        ch.glBegin(2);

        switch (shadowPosition)
        {
            case 4: // shadow at top and right
		ch.glVertex(x0 + shadowWidth, y0 );
                ch.glVertex(x1 - legendSpacing, y0 );
                ch.glVertex(x1 - legendSpacing, y1 + shadowWidth + legendSpacing );
                ch.glVertex(x1 - shadowWidth - legendSpacing, y1 + shadowWidth + legendSpacing);

                ch.glVertex(x1 - shadowWidth - legendSpacing, y0 - shadowWidth );
                ch.glVertex(x0 + shadowWidth, y0 - shadowWidth );
                ch.glVertex(x0 + shadowWidth, y0 );

                break;
            case 5: // shadow at top and left
	        ch.glVertex(x0, y0);
                ch.glVertex(x1 - legendSpacing - shadowWidth , y0);
                ch.glVertex(x1 - legendSpacing - shadowWidth , y0 - shadowWidth);
                ch.glVertex(x0 + shadowWidth, y0 - shadowWidth);
                ch.glVertex(x0 + shadowWidth, y1 + shadowWidth);
                ch.glVertex(x0, y1 + shadowWidth);
                ch.glVertex(x0, y0);

                break;
            case 7: // shadow at left and bottom
        	ch.glVertex(x0, y0 - shadowWidth );
                ch.glVertex(x0 + shadowWidth, y0 - shadowWidth);
                ch.glVertex(x0 + shadowWidth, y1 + shadowWidth + legendSpacing);
                ch.glVertex(x1 - shadowWidth , y1 + shadowWidth + legendSpacing);
                ch.glVertex(x1 - shadowWidth , y1 );
                ch.glVertex(x0, y1 );
                ch.glVertex(x0, y0 - shadowWidth);

                break;
            default: // shadow at right and bottom
	        ch.glVertex(x1 - shadowWidth - legendSpacing, y0 - shadowWidth );
                ch.glVertex(x1, y0 - shadowWidth);
                ch.glVertex(x1, y1);
                ch.glVertex(x0 + shadowWidth, y1);
                ch.glVertex(x0 + shadowWidth, y1 + shadowWidth + legendSpacing);
                ch.glVertex(x1 - shadowWidth - legendSpacing, y1 + shadowWidth + legendSpacing);

                ch.glVertex(x1 - shadowWidth - legendSpacing, y0 - shadowWidth);
                break;
        }

        ch.glEnd();
        
        
    } // end drawShadow

	
    /**
     * Cells are filled row by row, left to right. count walks the original entry indices past
     * skipped entries, and once the entries run out the remaining cells stay empty. For example,
     * with cell width 80, cell height 20, title height 15 and spacing 2, the cell in column 1, row
     * 2 starts at (82, -57).
     */
    public void addEntries(Channel ch)
    {
		
	int width = getCellWidth() ;
	int height = getCellHeight() ;
	Dimension d = getTitleArea() ;

	Point p ;
	
	int count = 0 ;
	for (int j = 0; j < numRows; j++)
	{
	    for (int i = 0; i < numColumns; i++)
	    {
		p = new Point(legendSpacing + i * width,  -legendSpacing -  j * height - d.height);
		while (count < formattedValues.length && skipEntry[count])
		    count++ ;
		if (count < formattedValues.length && skipEntry[count] == false)
		{
		  	// Both calls receive the same Point. drawGeometry moves it by legendSpacing, so
		  	// drawText starts from the already-shifted point and shifts it once more.
		  	drawGeometry(ch,p,count);
	            	drawText(ch,p,count++) ;
		}
	    }
	}
    }
	
    /**
     * i is an original entry index. The text comes from the matching ISASText entry when that
     * entry has a value, in which case the original string is drawn rather than
     * formattedValues[i], which may have been wrapped or truncated. Otherwise formattedValues[i]
     * is used.
     */
    public void drawText(Channel ch, Point p, int i)
    {
	Object obj = null ;
	ISASText entry = null ;
	if (entries != null && entries.size() > 0)
	{
	    if (entries.size() > i)
		obj = entries.elementAt(i) ;
	    
	    entry = (obj instanceof ISASText) ? (ISASText) obj : null ;

	}

	String value = formattedValues[i] ;
	if (entry != null && entry.GetValue() != null)
	    value = entry.GetValue() ;

	TextStyle ts = valueStyle ;
	ch.glSelect2DFont(ts.createFont());
             // get the rendered length of text strings

                Toolkit tk = Toolkit.getDefaultToolkit() ;
                // Widths used for centering and right alignment come from AWT FontMetrics of the
                // value font, not from the channel.
                FontMetrics lfm = tk.getFontMetrics(ts.createFont()) ;

	ch.glAlignment(0, 2);

        if (entry != null && entry.GetJavaForeColor() != null)
            ch.glColor( entry.GetJavaForeColor());
        else
            ch.glColor(valueStyle.color);
		
	ch.glAlignment(0, 2);
	ch.glSelect2DFont(valueStyle.createFont());
		
	p.x += legendSpacing ;
	p.y -= legendSpacing ;
	int w = getCellWidth() ;
	switch (valuePosition)
        {
          case 0:
	   // Text with a newline is split at the first newline. The first part goes in the upper half
	   // of the cell and the rest in the lower half.
	   if (value.indexOf("\n") == -1)
            ch.gl2DText(value, p.x + (1.3)*boxwidth - 2 * legendSpacing, p.y-getCellHeight() + valueHeight/2.0 -legendSpacing/2, 0.0);
	   else
	  //handle 2 line case
	    {
		String a =value.substring(0,value.indexOf("\n")) ;
		String b =value.substring(value.indexOf("\n")+1) ;
	    	
		ch.gl2DText(a, p.x + (1.3)*boxwidth - 2 * legendSpacing, p.y-getCellHeight()/2 + valueHeight/2.0 -legendSpacing, 0.0);
	    	ch.gl2DText(b, p.x + (1.3)*boxwidth - 2 * legendSpacing, p.y-getCellHeight() + legendSpacing + valueHeight/2.0 , 0.0);
		
	    }
	   break ;
          case 1:
	   // The text is centered in the space right of the swatch area, which is 1.3 boxwidth wide.
	   // For example, with w = 100 and boxwidth = 12 that area is 15.6 wide, so the text center
	   // lands at 57.8.
	   if (value.indexOf("\n") == -1)
            ch.gl2DText(value, p.x + (1.3)*boxwidth + (w - 1.3*boxwidth)/2.0 - lfm.stringWidth(value)/2, p.y-getCellHeight() + valueHeight/2.0 -legendSpacing/2, 0.0);
	   else
	  //handle 2 line case
	    {
		String a =value.substring(0,value.indexOf("\n")) ;
		String b =value.substring(value.indexOf("\n")+1) ;
	    	ch.gl2DText(a, p.x + (1.3)*boxwidth + (w - 1.3*boxwidth)/2.0 - lfm.stringWidth(a)/2, p.y-getCellHeight()/2 + valueHeight/2.0 -legendSpacing, 0.0);
	    	ch.gl2DText(b, p.x + (1.3)*boxwidth + (w - 1.3*boxwidth)/2.0 - lfm.stringWidth(b)/2, p.y-getCellHeight() + legendSpacing + valueHeight/2.0, 0.0);
	    }
	   break ;
          case 2:
	   // The text is right-aligned so it ends 2 legendSpacing before the cell's right edge.
	   if (value.indexOf("\n") == -1) 
            ch.gl2DText(value, p.x + w - lfm.stringWidth(value) - 2 * legendSpacing , p.y-getCellHeight() + valueHeight/2.0 -legendSpacing/2, 0.0);
	   else
              {
		String a =value.substring(0,value.indexOf("\n")) ;
		String b =value.substring(value.indexOf("\n")+1) ;
	    	ch.gl2DText(a, p.x + w - lfm.stringWidth(a) - 2 * legendSpacing , p.y-getCellHeight()/2 + valueHeight/2.0 -legendSpacing, 0.0);
	    	ch.gl2DText(b, p.x + w - lfm.stringWidth(b) - 2 * legendSpacing , p.y-getCellHeight() + legendSpacing + valueHeight/2.0 , 0.0);
	      }
	   break ;
        }
    }
	
    /**
     * The color and fill are looked up with the raw values[i], not the formatted text. The mapper
     * is cast to DiscreteColorMapper, which is the type the constructor requires.
     */
    public void drawGeometry(Channel ch, Point p, int i)
    {
	String value = values[i] ;
	ColorMapper cMapper  = (DiscreteColorMapper) mapper ;
        Color c = cMapper.getMappedRGBColor(value);

        ISASFill empty = ((DiscreteColorMapper) mapper).getMappedFill(value) ;
             // an "empty" pattern fill is drawn as an outline only
                boolean empty_fill = false ;
                if (empty != null &&
                    empty.GetType() != null &&
                    empty.GetType().equalsIgnoreCase("pattern") )
                {
                  if (empty.GetPattern() != null &&
                      empty.GetPattern().equalsIgnoreCase("empty") )
                  {
                      empty_fill = true ;
                  }
                }
		
	int width = getCellWidth() ;
	int height = getCellHeight() ;
	
	ch.glColor(c) ;
	
	p.x += legendSpacing ;
	p.y -= legendSpacing ;
	// Centers the swatch vertically in the cell. For example, a cell height of 20 and boxwidth of
	// 12 give an offset of 4.
	double cntr = (height - boxwidth)/2.0 ;

        ch.glDisable(1) ;

        if (empty_fill == false)
        {
            // The polygon mode is saved and restored so the mode set for the swatch does not leak
            // into later drawing.
            int pMode = ch.getPolygonMode() ;
            ch.glPolygonMode(4);
            ch.glEdgeColor(outlineColor);
            ch.glBegin(2);
            ch.glVertex(p.x,p.y -  cntr);
            ch.glVertex(p.x + boxwidth,p.y - cntr);
            ch.glVertex(p.x + boxwidth,p.y - cntr - boxwidth);
            ch.glVertex(p.x,p.y - cntr - boxwidth);
            ch.glVertex(p.x,p.y - cntr);
            ch.glEnd();
            ch.glPolygonMode(pMode);
        }
        else
        {
            ch.glBegin(1);
            ch.glVertex(p.x,p.y - cntr);
            ch.glVertex(p.x + boxwidth,p.y - cntr);
            ch.glVertex(p.x + boxwidth,p.y - cntr - boxwidth);
            ch.glVertex(p.x,p.y - cntr- boxwidth);
            ch.glVertex(p.x,p.y - cntr);
            ch.glEnd();

        }
		
    }
	
    /**
     * Draws nothing when the label style is hidden. The label is trimmed and cut to
     * labelStyle.getMaxChars() characters before drawing.
     */
    public void addTitle(Channel ch)
    {
	if (labelStyle.isVisible() == false)
	   return ;
	
	Dimension d = legendSize ;

	TextStyle ts = labelStyle ;
	ch.glSelect2DFont(ts.createFont());
             // get the rendered length of text strings

           Toolkit tk = Toolkit.getDefaultToolkit() ;
           FontMetrics   lfm = tk.getFontMetrics(ts.createFont()) ;
	int xPos = 0, yPos = 0 ;
	ch.glAlignment(0, 2);
        if (labelStyle.color != null)
          ch.glColor( labelStyle.color);
        else
          ch.glColor(Color.black);
	
	Dimension ta = getTitleArea() ;
	// Puts the baseline inside the title band at the top of the legend, raised by the font descent
	// so the descenders stay inside the band.
	yPos = legendSpacing - ta.height + lfm.getDescent() ;

	switch (labelPosition)
	{
		case 0: // left justify
		xPos = 2 * legendSpacing ;
		break ;
		case 1:
		// Centering uses the width of the trimmed label before any cut to the maximum character
		// count. When a shadow is drawn, the text moves left by shadowWidth to center over the
		// body rather than over the body plus shadow.
		xPos = d.width / 2 - lfm.stringWidth(label.trim())/2  ;

                if (drawShadow)
                    xPos -= shadowWidth ;

		break ;
		case 2:
		    // Right alignment measures the same cut string that is drawn, so its right end sits 3
		    // legendSpacing in from the legend width. A labelPosition outside 0 to 2 leaves xPos
		    // at 0.
		    String s = label.trim().substring(0,Math.min(labelStyle.getMaxChars(), label.trim().length())) ;
		    int i = lfm.stringWidth(s)   ;
                    xPos = d.width - 3 * legendSpacing -i ;

                    if (drawShadow)
                          xPos -= (shadowWidth + legendSpacing) ;

		    break ;
	}

       ch.gl2DText(label.trim().substring(0,Math.min(labelStyle.getMaxChars(), label.trim().length()))
,xPos, yPos,0.0);
    }
    /**
     * Valid only after addLegend has fitted the legend. legendOrigin is null before the first
     * call, and legendSize is null after a failed fit.
     */
    public Rectangle getBoundingBox(Channel ch, boolean visible)
    {
	return new Rectangle(legendOrigin.x,legendOrigin.y,legendSize.width,legendSize.height) ;

    } // end getBoundingBox


    /**
     * When the shadow lies on the top or left, the body is shifted by shadowWidth away from it.
     * Shadows on the right or bottom need no shift, because drawBBox and fillBackground shorten
     * the body on those sides instead.
     */
    protected void orientLegend(Channel ch)
    {
        Vec3d legendPos = new Vec3d(legendPosition) ;
        legendPos.x = legendOrigin.x ;
        legendPos.y = legendOrigin.y ;

        switch (shadowPosition)
        {
            case 4:
                legendPos.y -= shadowWidth ; 

                break ;
            case 5:
                legendPos.x += shadowWidth ;
                legendPos.y -= shadowWidth ;

                break ;
            case 7:
                legendPos.x += shadowWidth ;

                break ;
            default:
                break ;

        }

        ch.glTranslate(legendPos.x, legendPos.y, legendPos.z);

    } // end orientLegend

    /**
     * The rectangle is inset by legendSpacing, and also by shadowWidth on the right for positions
     * 4 and 6 and on the bottom for positions 6 and 7. For example, width 200, spacing 2, shadow 3
     * and position 6 give x1 = 195.
     */
    protected void drawBBox(Channel ch)
    {
        if (drawBorder == false)
            return ;

       // adjust size if there is shadow
        double xo = 0.0 ;
        double yo = 0.0 ;
        double x1 = legendSize.width - legendSpacing ;
        double y1 = -legendSize.height + legendSpacing ;

        if (shadowPosition == 6 || shadowPosition == 4)
            x1 -= shadowWidth ;

        if (shadowPosition == 6 || shadowPosition == 7)
            y1 += shadowWidth ;

        ch.glColor(borderColor) ;

        ch.glBegin(1);

            ch.glVertex(0.0, yo, 0.0);  // top
            ch.glVertex(x1, yo, 0.0);

            ch.glVertex(x1, y1, 0.0);  // right

            ch.glVertex(0.0, y1, 0.0);  // bottom

            ch.glVertex(0.0, yo, 0.0);  // left

        ch.glEnd();

    } // end drawBBox

    /**
     * Fills the same inset rectangle as drawBBox. The edge color is set to the fill color so the
     * edges match, and is then reset to black for later drawing.
     */
    public void fillBackground(Channel ch)
    {
        if (fillColor == null)
            return ;

       // adjust size if there is shadow
        double xo = 0.0 ;
        double yo = 0.0 ;
        xo = 0.0;
        double x1 = legendSize.width - legendSpacing ;
        double y1 = -legendSize.height + legendSpacing ;

        if (shadowPosition == 6 || shadowPosition == 4)
            x1 -= shadowWidth ;

	if (shadowPosition == 6 || shadowPosition == 7)
            y1 += shadowWidth ;

       ch.glEdgeColor(fillColor);
       ch.glColor(fillColor);
       ch.glBegin(2);
           ch.glVertex(xo , yo, 0.0);
           ch.glVertex( xo, y1,0.0);
           ch.glVertex(x1,y1,0.0 );
           ch.glVertex(x1,yo,0.0);
           ch.glVertex(xo,yo,0.0);
       ch.glEnd();
       ch.glEdgeColor(Color.black);

    }   // end fillBackground
	
    private void setOrientation(Channel ch)
    {
        if (floor==true)
            ch.glRotate(-90. , 1.0, 0.0, 0.0);

        switch (relativePosition)
        {
          case 0 :
            ch.glTranslate(legendPosition.x + boxwidth / 2.0 ,
                         legendPosition.y - 1.2*labelHeight - 1.2 * valueHeight + (legendBodySize.y - vLegendOffset) / 2.0,
                         legendPosition.z );
            break;
          default:
            ch.glTranslate(legendPosition.x + boxwidth / 2.0 - (legendBodySize.x - hLegendOffset) / 2.0 - leftShiftDist,
                         legendPosition.y - 1.2*labelHeight - 1.2 * valueHeight,
                         legendPosition.z );
        }

    } // end setOrientation


    /**
     * Integer division of the fitted width by the cell width; for example, 200 / 70 gives 2. It
     * needs a prior fit, because legendSize and skipEntry must be set.
     */
    public int getMaxNumColumns() {

       return legendSize.width / getCellWidth() ;
    }


    public int getMaxNumRows() {

        return legendSize.height / getCellHeight() ;
    }

    /**
     * Joins the whitespace-separated tokens with single spaces and adds a newline after the first
     * half of them, rounded up. For example, "a b c d e" becomes "a b c " and "d e" on the next
     * line. A single token ends with a newline, and an empty string stays empty.
     */
    protected String wrap(String str)
	{
		StringTokenizer s = new StringTokenizer(str);
		int i = 0;
		int num = (int)Math.ceil((double)s.countTokens() / 2.0);                
		String rc="";
		while (s.hasMoreTokens())
		{
            rc += s.nextToken();
			i++;
            if (s.hasMoreElements())
                rc+=" ";
           if (i == num)
        	   rc+="\n";
			
        }
		return rc;
	}

	protected String [] wrapStrings (String [] strs)
	{
		String [] rc = new String[strs.length];
		double maxLength = 0;
		for (int i = 0; i < strs.length; i++)
		{
			double d = getWrappedLength(strs[i]);
			if ( d > maxLength)
				maxLength = d;

		}
		// Strings narrower than half the widest one are kept, and the rest are wrapped. For
		// example, widths 100, 40 and 60 give a threshold of 50, so only the 40-wide string stays
		// on one line.
		maxLength /= 2;
		for(int i = 0 ; i < strs.length ; i++)
		{
			if(getWrappedLength(strs[i]) < maxLength)
				rc[i] = strs [i];
			else
				rc[i] = wrap(strs [i]);
		}
		return rc;	
	}		


	
	/**
	 * Returns the width of the wider part, split at the first newline and measured in the value
	 * font. Any later lines are counted as part of the second part.
	 */
	protected double getWrappedLength(String str)
	{
		String a = new String(str);			//first part of string
		String b = new String("");			//second part of string
		int index = str.indexOf("\n");
		if (index != -1)
		{
			a = str.substring(0, index);
			b = str.substring(index+1);
		}
		 Toolkit tk = Toolkit.getDefaultToolkit();
		 TextStyle ts = valueStyle;
		 FontMetrics lfm = tk.getFontMetrics(ts.createFont());
		 if (lfm.stringWidth(a) > lfm.stringWidth(b))
			return lfm.stringWidth(a);
		 return lfm.stringWidth(b);
	}

	 protected String centerTruncate(String str)
	    {
	        StringTokenizer st= new StringTokenizer(str);
	        String a = new String ();
	        String b = new String ();
	        String rc;
	        int i =0;
	     
	        while(st.hasMoreTokens())
	        {
	            // countTokens counts only the tokens not yet read, so the limit drops as tokens
	            // are consumed. Tokens go to a while i is at most half of the remaining count, and
	            // to b otherwise.
	            if(i<=(st.countTokens()/2))
	                a+=" "+st.nextToken();
	            else
	                b+=" "+st.nextToken();
	            i++;
	        }

	        // For example, "north east region sales totals" splits into " north east" and " region
	        // sales totals". With len = 6 this gives "north...totals". The substring starting at 1
	        // skips the leading space that the loop adds.
	        int len = (stringTruncationLength - 3)/2 ;
	        rc= a.substring(1,Math.min(len, a.length())) + "..." + b.substring(Math.max(0, b.length() - len)) ;
	        return rc;
	    }
	
	
	  protected String endTruncate(String str)
	    {
	        // Keeps the first stringTruncationLength - 3 characters, so the result has exactly
	        // stringTruncationLength characters. truncateStrings calls it only for strings longer
	        // than that.
	        String rc=str.substring(0,stringTruncationLength -3);
	        return rc += "...";
	    }
	
	  /**
	   * Returns a new array and leaves the input unchanged, so canFit can truncate from its saved
	   * unwrapped strings.
	   */
	  protected String [] truncateStrings(String [] strs)
	    {
	        String [] rc = new String [strs.length];
	        int i;
	        for(i = 0; i<strs.length; i++)
	        {
	            StringTokenizer s = new StringTokenizer(strs[i]);
	            // Text with more than two words and more than 24 characters keeps both ends. Other
	            // text longer than stringTruncationLength is cut at the end, and shorter text is
	            // kept as is.
	            if(s.countTokens() > 2 && strs[i].length()>24)
	                rc[i] = centerTruncate(strs[i]) ;
	            else
	            {
	                if(strs[i].length() > stringTruncationLength)
	                    rc[i]=endTruncate(strs[i]);
	                else
	                    rc[i]=strs[i];
	            }
	        }
	        return rc;
	
	  }


    public Dimension canFit(Dimension bBox)
    {

	// Entry text is copied in before null removal, trimming and skip marking, so every later
	// measurement sees the final strings. formattedValues must be non-null here.
	replaceEntryText() ;

      // filter out nulls
	removeNulls() ;
	createSkipEntries() ;

	for (int i = 0; i < formattedValues.length; i++) 
	    formattedValues[i] = formattedValues[i].trim() ;

       // first, see if the options allow us to fit with default sizes
	legendSize = bBox ;

           // get the rendered length of text strings

            Toolkit tk = Toolkit.getDefaultToolkit() ;
            TextStyle ts = valueStyle ;
            FontMetrics lfm = tk.getFontMetrics(ts.createFont()) ;

            // valueHeight and boxwidth feed getCellHeight and getCellWidth, so they are measured
            // again after every font change.
            valueHeight = lfm.getHeight();
            boxwidth = 1.33 * lfm.stringWidth("W");

	if (canFitWithCurrentSettings() == true)
	    return legendSize ;
	
	// ignore user-defined rows and columns
	
	userDefinedColumns = false ;
	userDefinedRows = false ;

	if (canFitWithCurrentSettings() == true)
	    return legendSize ;
	

       // next, drop size by one and check again
	for (int i = (int)Math.max(labelStyle.getSize(), valueStyle.getSize()); i > Math.min(minValueFontSize,minLabelFontSize); i--) {

            // Each attempt lowers each style by one point while its size is at least its minimum,
            // then measures again. For example, sizes 14 and 12 with minimums 10 and 8 give six
            // attempts. The new sizes stay on the styles for later calls.
            if (labelStyle.getSize() >= minLabelFontSize)  // shrink the label font
	      labelStyle.setSize(labelStyle.getSize() - 1.0) ;

            if (valueStyle.getSize() >= minValueFontSize)  // shrink the value font
                valueStyle.setSize(valueStyle.getSize() - 1.0);

           // get the rendered length of text strings

		lfm = tk.getFontMetrics(valueStyle.createFont()) ;

                valueHeight = lfm.getHeight();

                boxwidth = 1.33 * lfm.stringWidth("W");

	    if (canFitWithCurrentSettings() == true)
	        return legendSize ;
	    // otherwise, check next size

	}

       // next, wrap long strings in two lines
        String[] oldValueLabels = formattedValues ;
        // The unwrapped strings are kept, so if wrapping does not fit, truncation starts from them
        // rather than from the wrapped text.
        formattedValues =  wrapStrings(formattedValues) ;

	if (canFitWithCurrentSettings() == true)
	    return legendSize ;
	
	// if the new wrapped labels don't fit, go back to the old strings

	// then truncate long strings
	formattedValues = truncateStrings(oldValueLabels) ;

	if (canFitWithCurrentSettings() == true)
	    return legendSize ;
	
	// null flags that the legend doesn't fit
	return null ;


    } // end canFit

	
    /**
     * Returns a zero size when the title is hidden. Otherwise the height is one label-font line,
     * plus shadowWidth when the shadow is on top (positions 4 and 5). The width measures the full
     * untrimmed label and adds padding, border and shadow.
     */
    protected Dimension getTitleArea()
    {
	Dimension rc = new Dimension() ; 

	if (labelStyle.isVisible() == false)
	{
	    rc.width = 0 ;
	    rc.height = 0 ;
	    return rc ;
	}

	Toolkit tk = Toolkit.getDefaultToolkit() ;
        TextStyle ts = labelStyle ;
        FontMetrics   lfm = tk.getFontMetrics(ts.createFont()) ;

	rc.height = lfm.getHeight() ;
	rc.width = lfm.stringWidth(label) + 4 * legendSpacing + borderWidth + shadowWidth ;
		
	if (shadowPosition == 4 || shadowPosition == 5)
	    rc.height += shadowWidth ;

	return rc ;
    }
		
    /**
     * A single wrapped string, even in a skipped entry, makes every cell double height in
     * getCellHeight.
     */
    protected boolean hasWrappedString(String[] strs)
    {
	for (int i = 0; i < strs.length; i++)
	    if (strs[i].indexOf("\n") != -1)
		return true;
	return false;
    }
		
  /**
   * Cell width is boxwidth plus the widest wrapped width among non-skipped entries, plus 5
   * legendSpacing. For example, a boxwidth of 12, a widest text of 60 and a spacing of 2 give 82.
   */
  protected int getCellWidth()
    {
       //iterate over all string and compute max string width
	int maxWidth = 0 ;
	for (int i = 0 ; i < formattedValues.length ; i++)
		if ((getWrappedLength(formattedValues[i]) > maxWidth) && (skipEntry[i] == false))
			maxWidth = (int) getWrappedLength(formattedValues[i]);
        return (int)boxwidth + maxWidth + 5*legendSpacing;
    }


      
  /**
   * All cells share one height. For example, a valueHeight of 15 and a spacing of 2 give 19 for
   * single-line text, or 38 once any string is wrapped.
   */
  protected int getCellHeight()
  {
	if (hasWrappedString(formattedValues))
	    return 2*(int)valueHeight+4*legendSpacing;
	else return (int)valueHeight+2*legendSpacing;
  }
 
    private boolean canFitWithCurrentSettings()
    {

           // position the legend within the bBox
        int height = shadowWidth + borderWidth + getTitleArea().height + 4 * legendSpacing; // vert for text
        // The fixed overhead covers the shadow, the border and the spacing, and the height also
        // includes the title band. Cell counts are added to these base sizes.
        int width = shadowWidth + borderWidth + 4 * legendSpacing; // lengthen for boxwidth and spaces

           // size of one entry cell
        int wInc = getCellWidth() ;
	int hInc = getCellHeight() ;

	int down = 0 ;
	int across = 0 ;

	// When both rows and columns are user-set, positions 0 and 1 use numRows cell heights and
	// ceil(entries / numColumns) cell widths, and positions 2 and 3 swap those roles. Any other
	// position adds no cells.
	if (userDefinedColumns == true && userDefinedRows == true)
	{
	    across = numColumns ;
	    down = numRows ;

	    switch (relativePosition)
	    {
		case 0:
		case 1:
		    height += hInc * numRows ; 
		    width += wInc * (int)Math.ceil((double)numNonSkippedEntries / (double)numColumns) ; 
		    break ;
		case 2:
		case 3:
		    width += wInc * numColumns ; 
		    height  += hInc * (int)Math.ceil((double)numNonSkippedEntries / (double)numColumns) ; 
		    break ;
	    }
	}
	else if (userDefinedColumns == true)
	{
	    // double check numColumns:
	    if (numColumns > numNonSkippedEntries)
                numColumns = numNonSkippedEntries ;

	    // numColumns is clamped to the entry count, and the rows are the entries divided by the
	    // columns, rounded up. For example, 7 entries in 3 columns give 3 rows.
	    across = numColumns ;
	    down = Math.max(1, (int)Math.ceil((double)numNonSkippedEntries /(double)across)) ;

	   // compute extents
	    width += wInc * numColumns ;			
            height += hInc * (int)Math.ceil((double)numNonSkippedEntries /(double)numColumns) ;
               
	}
	else if (userDefinedRows == true)
	{
            // double check numRows 
	    if (numRows > numNonSkippedEntries)
                numRows = numNonSkippedEntries ;

                // This mirrors the column case: numRows is clamped, and the columns are the
                // entries divided by the rows, rounded up.
                down = numRows;
            across = Math.max(1, (int)Math.ceil((double)numNonSkippedEntries / (double)down)) ;

                height += hInc * numRows ;
                width += wInc * (int)Math.ceil((double)numNonSkippedEntries / (double)numRows) ;
	}
	else // DEFAULT -- no settings are currently defined
	{
	    // Positions 0 and 1 fill rows down first, 2 and 3 fill columns across first. For example,
	    // height 200, overhead 40 and row height 20 give d = 8. With 12 entries: down = 8, across
	    // = 2, down = 6. For positions 2 and 3, width 300, overhead 20, cell width 70 and 10
	    // entries give across 4, down 3, across 4.
	    switch (relativePosition)
	    {
		case 0:
		case 1:
		    // The space left after the overhead decides how many rows fit, clamped between 1 and
		    // the entry count.
		    double d = ((double)legendSize.height - height)/hInc ;
	            down = Math.min(numNonSkippedEntries, (int)Math.floor(d)) ;
	            down = Math.max(1, down) ;
        	    across = Math.max(1, (int)Math.ceil((double)numNonSkippedEntries / down));
                    down = Math.min(down, (int) Math.ceil((double)numNonSkippedEntries / across)) ;

		// compute extents
                    width += wInc * across ;
                    height += hInc * down ;  
		    
		    break ;
		case 2:
		case 3:
                    d = ((double)legendSize.width - width)/wInc ;
                    across = Math.min(numNonSkippedEntries, (int)Math.floor(d)) ;
                    across = Math.max(1, across) ;
                    down = Math.max(1,(int)Math.ceil((double)numNonSkippedEntries / across)) ;

                    across = Math.min(across, (int) Math.ceil((double)numNonSkippedEntries / down)) ;

                   // compute extents
                    width += wInc * across  ;
                    height += hInc * down ; 	    
		    break ;
	    }
	}

       //now check for fit, and return boolean
	numColumns = across ;
	numRows = down ;

        // The width is at least the title width, so the title is not clipped.
        width = Math.max(width, getTitleArea().width) ;

        // return the result
        if (height <= legendSize.height &&
            width <= legendSize.width) {

            // legendSize is shrunk in place to the exact size needed. This object is the Dimension
            // that addLegend passed to canFit.
            legendSize.height = height ;
            legendSize.width = width ;
            return true ;
        }

        return false ;

    } // end canFitWithCurrentSettings

    /**
     * Only indices covered by entries are affected. An ISASText entry with a non-null value
     * replaces the formatted text, and any other entry leaves it unchanged.
     */
    private void replaceEntryText() 
    {
        if (entries == null || entries.size() == 0)
            return ;

	for (int i = 0; i < formattedValues.length; i++)
	{
		Object obj = (i < entries.size()) ? entries.elementAt(i) : null ;

		if (obj != null)
		{
		    ISASText entry = null  ; 
		    if (obj instanceof ISASText)
		        entry =  (ISASText) obj ;

		    if (entry != null && entry.GetValue() != null)
		        formattedValues[i] = entry.GetValue() ;
		}
	}
	return ;

    }

    /**
     * Trimming, measuring and hasWrappedString all call methods on each string, so nulls are
     * replaced with empty strings first.
     */
    private void removeNulls() {
	for (int i = 0; i < formattedValues.length; i++)
	{
            if (formattedValues[i] == null) 
		formattedValues[i] = "" ;
	}
    }

    /**
     * The array is reused when its length matches and reallocated otherwise, and every flag is
     * reset each time. Only a value exactly equal to one space is skipped, so "  " is not. When
     * formattedValues is null the count stays 0 and skipEntry is left untouched.
     */
    protected void createSkipEntries() 
    {
	numNonSkippedEntries = 0 ;

	if (formattedValues == null) 
	    return ;

	if (skipEntry == null || skipEntry.length !=  formattedValues.length)
		skipEntry = new boolean[formattedValues.length] ;

	for (int i = 0; i < formattedValues.length; i++)
	{
		skipEntry[i] = false ;
		// an entry whose text is a single blank is skipped
		if (entries != null &&  i < entries.size())
		{
			Object obj = entries.elementAt(i) ;
			
			if (obj != null && (obj instanceof ISASText))
			{
				ISASText entry = (ISASText) obj ;
				if (entry != null && entry.GetValue() != null && entry.GetValue().equals(" ") )
						skipEntry[i] = true ;
			}
		}
		if (skipEntry[i] == false)
			numNonSkippedEntries++;
	}
    } // end createSkipEntries	
} // end DiscreteColorLegend
