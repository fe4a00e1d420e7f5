package com.ralnoro.graphics.util.j2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.Stack;
import java.util.Vector;

public class CompositeTextRectangle implements Drawable{

  Color color;
  Font  font;
  Point3 loc;
  Point3 dscr;

  boolean clip;
  Stack namelist;
  boolean pickable;
  boolean optimized;
  boolean handle;

  static Point3 p1 = new Point3 ( 0, 0, 1 );
  static Point3 p2 = new Point3 ( 0, 0, 1 );

  boolean border;
  int borderType;
  Color borderColor;
  Color lineColor;
  Color handleColor;
  protected double bkgdHeight = 1;
  protected double bkgdWidth = 1;
  protected Color bkgdColor;  
  Color textColor;
  int borderWidth;
  Rectangle bbox;

  //Store the text as a vector of strings, stores 
  // each line separated by new line character seperately
  private static char newline = '\n';
  /**
   * First per-line slot in the raster info array; getInfoBuffer's literal 7 has to match it.
   */
  private static final int multiLineOffsetIndex = 7;
  private java.util.Vector string;
  private int[] textWidth;
  private int maxTextWidth;
  private int textLines;

  private StateLite state;
  private Point3  uc;     // upper center
  private Point3  lc;     // lower center
  private Point3  cl;     // center left
  private Point3  cr;     // center right
  
  private Point3  wloc;   // world location

  //Screen coordinates of bkgd rectangle (for snap-to-grid)
  private Point3  ucscr;     // upper center
  private Point3  lcscr;     // lower center
  private Point3  clscr;     // center left
  private Point3  crscr;     // center right
   
  int  x;
  int  y;
  int  width;
  int  height;  

  private final int MAX_ICON_WIDTH = 24;
  private final int MAX_ICON_HEIGHT = 24;
  private java.awt.Image icon = null;
  
  private boolean selected = false;
  private java.awt.Color selectColor = java.awt.Color.black;
  
  private int maxNumLines = 5;

  private int iconPad = 4;
  public static final int TEXT_PAD = 4;

  private int roundingDiameter = 8;

  private boolean drawIcon = true;
                                                           
  CompositeTextRectangle(StateLite state,
			 String text,
			 double ix_loc, 
			 double iy_loc, 
                         double width,
                         double height,
			 java.awt.Image icon ) {
    this.state = state;

    ChannelLite cl = state.ch;
    TransInfo trans = cl.trans;
    
    font = new Font ( "SansSerif", Font.PLAIN, 12 );

    clip = false;
    pickable = false; // default to being non-pickable
    handleColor = state.textHandleColor;

    wloc = new Point3 ( ix_loc, iy_loc, 1 );

    loc = new Point3 ( ix_loc, iy_loc, 1 );

    // In mode 3 the anchor is moved into model space once here. _setBackgroundWidth and
    // _setBackgroundHeight do the same to the edge points, so computeScreen sees one space for all
    // of them.
    optimized = state.render_mode == 3;
    if ( optimized ) {
      loc.postMultiply ( trans.w2m );
    }

    string = CompositeTextRectangle.makeMultiLine ( text );
    
    textLines = string.size();
    textWidth = null;

    color = state.color;
    border = state.border;
    borderType = state.textBorderType;
    borderColor = state.textBorderColor;
    lineColor = state.textLineColor;
    textColor = state.textColor;      
    dscr = new Point3 ( 0, 0, 1 );
    bbox = new Rectangle();
    
    //Init the screen coordinates of background rectangle (for snap-to-grid)
    ucscr = new Point3();
    lcscr = new Point3();
    clscr = new Point3();
    crscr = new Point3(); 
    
    this.bkgdWidth = width;
    this.bkgdHeight = height;

    //Set up the left/right bounds of the background rectangle
    _setBackgroundWidth ( this.bkgdWidth );

    //Set up the top/bottom bounds of the background rectangle
    _setBackgroundHeight ( this.bkgdHeight );

    //Round the location and size to ints
    this.x = (int)(ix_loc + 0.5);
    this.y = (int)(iy_loc + 0.5);
    this.width = (int)(width + 0.5);
    this.height = (int)(height + 0.5);

    this.icon = icon;

    // Mode 3 and up defers drawing to the display list. Mode 0 draws into the back buffer at once
    // and refreshes. Other modes do neither.
    if ( state.render_mode >= 3 ) {
      state.displaylist.addElement ( this );
    } else if ( state.render_mode == 0 ) {
      java.awt.Graphics backbufferGC = cl.getBackbufferGC();
      computeScreen ( cl );
      render ( state, backbufferGC );
      cl.glRefresh();
    }
  }

  /**
   * Screen position is the midpoint of the projected background edges, not the projected anchor,
   * so snap-to-grid lines up with the rectangle.
   */
  public boolean computeScreen ( ChannelLite lite ) {
    TransInfo trans = lite.trans;
    dscr.copy ( loc );

    ucscr.copy(uc);
    lcscr.copy(lc);
    clscr.copy(cl);
    crscr.copy(cr);      

    trans.Model2Screen ( dscr );
    
    trans.Model2Screen ( ucscr );
    trans.Model2Screen ( lcscr );
    trans.Model2Screen ( clscr );
    trans.Model2Screen ( crscr );

    //Compute the center of the snap-to-grid rectangle
    dscr.x = (clscr.x + crscr.x)/2.0;

    dscr.y = (ucscr.y + lcscr.y)/2.0;

    return !clip;
  }

   // returns true if this item is visible and thus getting rendered
  public boolean render ( StateLite state, java.awt.Graphics graphics ) {

    if ( clip ) {
      return false;
    }

    if (font != null) {
        graphics.setFont(font);
    }
    graphics.getFont();
    FontMetrics fontMetrics = graphics.getFontMetrics();
    // Compute the text alignment relative to the screen location
    int[] info = computeAlignmentInfo ( state,
                                        graphics,
                                        (int)dscr.x, (int)dscr.y,
                                        handle );
                                        
    //Hack to account for rendering the background rect different for BAR?
    int hack = 1;
    // For lens direction 6 the box is raised by half of (bkgdHeight - 1) font heights. For
    // bkgdHeight 3 and font height 14 that is 14 pixels; it is never less than 1.
    if ( state.lensDirection == 6 ) {
        hack = (int)Math.max( 1.0, (bkgdHeight - 1)*(fontMetrics.getHeight())/2.0 );
    }

    // Render the border and box
    bbox.x = info[0] - 2 - MAX_ICON_WIDTH - TEXT_PAD;            
    bbox.width = width;
    bbox.y = info[4] - hack - TEXT_PAD;
    bbox.height = height;
    int curWidth = 0;
    int curHeight = 0;

    graphics.setColor ( Color.white );
    
    graphics.fillRoundRect ( bbox.x,
                             bbox.y,        
                             bbox.width,
                             bbox.height,
                             roundingDiameter,
                             roundingDiameter );

    //Fill the text area with a rounded rect over a plain rect, so that the
    // left side appears square.
    int offset = (drawIcon) ? MAX_ICON_WIDTH + 2*iconPad : 0; //Pad icon on each side
    int vheight = 0;

    graphics.setColor(color);
    // A plain rect of roundingDiameter width under the text-area round rect squares off its left
    // corners.
    graphics.fillRect(bbox.x + offset + 1,
                    bbox.y + vheight,
                    roundingDiameter,
                    height - vheight  + 1);

    // The white pass lets a translucent background colour blend over white instead of over the
    // icon area or what was behind.
    graphics.setColor ( Color.white );
    graphics.fillRoundRect ( bbox.x + offset + 1,
                             bbox.y + vheight,        
                             width - offset,
                             height - vheight + 1,
                             roundingDiameter,
                             roundingDiameter );

    graphics.setColor(color);

    graphics.fillRoundRect ( bbox.x + offset + 1,
                           bbox.y + vheight,        
                           width - offset,
                           height - vheight + 1,
                           roundingDiameter,
                           roundingDiameter );



    //Draw text
    offset = (drawIcon) ? MAX_ICON_WIDTH + 2*iconPad + TEXT_PAD : TEXT_PAD;
    int offsetY = TEXT_PAD;
    // This is compared against stringWidth, so it is a pixel limit. Width 200 with the icon gives
    // 200 - 36 - 4 + 1 = 161.
    int numGlyphs = width - offset - 4 + 1;
    graphics.setColor(textColor);
    int lineInd = 0;
    int maxNumLinesToRender = maxNumLines;
    // With more lines than fit, the last allowed line becomes "...". With maxNumLines 5 and 7
    // lines, lines 0 to 3 are drawn, then "...". When everything fits, this index is never
    // reached.
    if (textLines > maxNumLines) {
        maxNumLinesToRender = maxNumLines - 1;
    }
    for (lineInd = 0; (lineInd < textLines) && (lineInd < maxNumLines); lineInd++)
    {
      // Lines advance by the ascent only, not the full font height.
      offsetY += fontMetrics.getAscent();
      
      // Move the first line up just a little to better align with icon
      if (lineInd == 0) {
          offsetY -= 2;
      }
      
      String str = (String)(string.elementAt(lineInd));

      //Truncate text if it's too wide
      boolean truncated = false;
      // Characters are dropped one at a time until the line fits. The last three remaining ones
      // are then swapped for "...", but only if more than three are left.
      while (fontMetrics.stringWidth(str) > numGlyphs) {
          str = str.substring(0, str.length() - 1);
          truncated = true;
      }
      
      // Add the ellipses if there's too much text
      if (truncated && str.length() > 3) {
          str = str.substring(0, str.length() - 3) + "...";
      }

      if (lineInd == maxNumLinesToRender) {
          str = "...";
          // Pushes the lone "..." toward the middle of the text area. The change to offset is safe
          // only because this is the last line drawn.
          offset += numGlyphs/2 - 5;
      }

      graphics.drawString (str,
                           bbox.x + offset + 1,
                           bbox.y + offsetY );
    }
    
            
    //Draw icon and separator
    if (drawIcon) {
        if ( icon != null) {
            int iconWidth = icon.getWidth(null);
            int iconHeight = icon.getHeight(null);
            
            // Icons larger than 24x24 are skipped rather than scaled. Smaller ones are centred in
            // the 24x24 cell, inside iconPad.
            if (iconWidth <= MAX_ICON_WIDTH && iconHeight <= MAX_ICON_HEIGHT) {
                int xIconPad = (MAX_ICON_WIDTH - iconWidth)/2;
                int yIconPad = (MAX_ICON_HEIGHT - iconHeight)/2;
                graphics.drawImage(icon, bbox.x + xIconPad + iconPad,
                                         bbox.y + yIconPad + iconPad,
                                         null);
            }
        }

        offset = MAX_ICON_WIDTH + 2*iconPad;
        java.awt.color.ColorSpace cs = java.awt.color.ColorSpace.getInstance(java.awt.color.ColorSpace.CS_sRGB);

        // The separator uses the border colour at 70% alpha in sRGB.
        graphics.setColor(new Color(cs, borderColor.getColorComponents(cs, null), .7f));
        graphics.drawLine(bbox.x + offset, bbox.y,
            bbox.x + offset, bbox.y + height);
    }              
    
    // Paint the border
    graphics.setColor(borderColor);

    graphics.drawRoundRect(bbox.x,
                            bbox.y,        
                            bbox.width,
                            bbox.height,
                            roundingDiameter,
                            roundingDiameter );

    if(selected) {
        java.awt.Stroke stroke = null;
        java.awt.Graphics2D graphics2d = null;
        graphics.setColor(selectColor);
        // A dashed outline (3 on, 3 off) is available only on Graphics2D; plain Graphics draws it
        // solid.
        boolean is2D = graphics instanceof java.awt.Graphics2D;
  
        if(is2D) {
            graphics2d = (java.awt.Graphics2D)graphics;
            stroke = graphics2d.getStroke();
            graphics2d.setStroke(new java.awt.BasicStroke(1.0f, 
                                                          java.awt.BasicStroke.CAP_SQUARE, 
                                                           java.awt.BasicStroke.JOIN_BEVEL,
                                                           0f, 
                                                           new float[] { 3f }, 
                                                           0f));
        }
        
        // The selection outline sits 2 pixels outside the box on every side.
        graphics.drawRoundRect(  bbox.x - 2, 
                                 bbox.y - 2, 
                                 width + 4, 
                                 height + 4,
                                 roundingDiameter,
                                 roundingDiameter );
        
        if(is2D)
        {
            // The previous stroke is put back so later drawing on this Graphics is not dashed.
            graphics2d.setStroke(stroke);
        }
    }

    return true;
  }// end render


  public Stack getNameList() {
    return namelist;
  }

  public boolean		pick ( java.awt.Graphics g,
                                       java.awt.Rectangle r ) {
    // Hits test the bbox from the most recent render. Before the first render bbox is empty, and
    // an empty Rectangle never intersects.
    if ( clip || !pickable ) {
      return false;
    }

    return r.intersects ( bbox );
  }

  public boolean		pickInRevOrder ( java.awt.Graphics g,
                                               java.awt.Rectangle r ) {
    if ( clip || !pickable ) {
      return false;
    }

    return r.intersects ( bbox );
  }

  public boolean isClipped () { 
    return clip; 
  }

  void setBorderFlag( boolean val ) {
    border = val;
  }

  void setBorderType( int type ) {
    borderType = type;
  }

  public void setBorderColor( java.awt.Color color ) {
    borderColor = color;
  }

  public void setColor( java.awt.Color backgroundColor ){
      color = backgroundColor;
  }

  public void setLineColor( java.awt.Color color ) {
    lineColor = color;
  }

  java.awt.Color getLineColor() { 
    return lineColor; 
  }

  Point3 getLocation() {
    return dscr;
  }

  final private static Vector makeMultiLine ( final String fullMultiLineString )
  {
      final Vector multiLine = new Vector();      

      if ( (fullMultiLineString != null) && (fullMultiLineString.length() > 0) )
      {
          int lineInd = 0;
          int newlineInd = 0;
          
          // Splits on '\n' only. "a\nb" gives ["a","b"] and "a\n" gives ["a",""]. A null or empty
          // text gives an empty vector, so textLines is 0 and nothing is drawn.
          while (newlineInd >= 0)
          {
              //Search for the next new line index
              newlineInd = fullMultiLineString.indexOf( newline, lineInd);
              
              //Store the next line
              multiLine.addElement( fullMultiLineString.substring(lineInd, ((newlineInd >= 0)?newlineInd:fullMultiLineString.length())) );
              
              //Update the starting index for the next line search
              lineInd = newlineInd + 1;
          }
      }
      
      return multiLine;
  }
   
  /*
    
  An array defined to help us align the CompositeTextRectangle. It is defined in
  x and y before transformations as:                   
    
     ___Width___
    |           |
    |     x     |  Height
    |___________|
    
    e.g. horizontal alignment is measured from 0 to Width
         vertical middle of a string is measured from 0 to Height 
         ect... 


     
  rasterInfo[ 0] - x offset to start rendering. Accounts for horizontal 
                   alignment. Already takes into account the x offset from 
                   the anchor point. No need to compute w.r.t anchor point.
  rasterInfo[ 1] - y offset to start rendering. Accounts for vertical 
                   alignment.  Already takes into account the y offset from 
                   the anchor point. No need to compute w.r.t anchor point.
  rasterInfo[ 2] - Width
  rasterInfo[ 3] - Height
  rasterInfo[ 4] - y location of top edge of rectangle
  rasterInfo[ 5] - Height of text in a single line
  rasterInfo[ 6] - Descent of text in a single line
  rasterInfo[ 7..n] - offset in x for each string. Accounts for horizontal 
                  alignment. No need to compute w.r.t anchor point
  */

  private static int[] getInfoBuffer( final StateLite state,
                                      final int numLines )
  {
      int[] tempRasterInfo;
      // Seven fixed slots come first, then one x offset per line, so 3 lines need 10 ints. The
      // literal 7 must stay equal to multiLineOffsetIndex.
      final int length = 7+numLines;
      // The buffer lives on the state and only ever grows, so it can be longer than needed. Every
      // call hands back the same array, so a caller must read it before the next alignment call
      // overwrites it.
      if (state.tempRasterInfo == null || state.tempRasterInfo.length < length)
      {
          state.tempRasterInfo = new int[ length ];
      }

      tempRasterInfo = state.tempRasterInfo;
      return tempRasterInfo;
  }


  private static int computeWidths( final Vector strings, 
                                    int[] stringWidths,
                                    final FontMetrics fontMetrics ) {

      int numLines = strings.size();
      // Stays Integer.MIN_VALUE when there are no lines.
      int maxStringWidth = Integer.MIN_VALUE;
      
      //Allocate the int array for storing the text width of each line
      if ( stringWidths == null )
      {
          stringWidths = new int[numLines];
      }
      
      for( int lineInd = 0; lineInd < numLines; lineInd++ )
      {    
          stringWidths[lineInd] = fontMetrics.stringWidth((String)strings.elementAt( lineInd ) );
          // Find the maximum of the string widths
          maxStringWidth = Math.max ( maxStringWidth, stringWidths[lineInd] );
      }
      
      return maxStringWidth;
  }



    protected int[] computeAlignmentInfo ( final StateLite state,
                                         final java.awt.Graphics graphics,
                                         final int anchorPointX,
                                         final int anchorPointY,
                                         final boolean handle )
    {        
        graphics.setFont ( font );
        FontMetrics fontMetric = graphics.getFontMetrics();
        
        // Line widths are cached and measured again only when missing or when capabilities[2] is
        // set.
        if ( (textWidth == null) || state.capabilities[2] ) {
           textWidth = new int[textLines];
           maxTextWidth = computeWidths ( string, 
                                          textWidth, 
                                          fontMetric );
        }

        maxTextWidth = width - MAX_ICON_WIDTH - 20;

        int tempRasterInfo[] = getInfoBuffer ( state, 
                                               textLines );
        
        int handleWidth = 0;

        // The handle reserves the width of " + " ahead of the text, and it is added to the total
        // width.
        if ( handle ) {
            handleWidth = fontMetric.stringWidth(" + ");
        }
        
        maxTextWidth += handleWidth;
        
        computeAlignmentInfo ( tempRasterInfo,
                               textWidth,
                               maxTextWidth,
                               string.size(),
                               fontMetric,
                               1,
                               1,
                               handleWidth,
                               anchorPointX,
                               anchorPointY );

        return tempRasterInfo;
    }

  int[] computeAlignmentInfo ( StateLite state,
			       java.awt.Graphics graphics,
			       java.util.Vector strings,
                               java.awt.Font font,
			       int horizontalAlignment,
			       int verticalAlignment,
			       boolean handle,
			       int anchorPointX,
			       int anchorPointY )
  {        
       int numLines = strings.size();
      
      //Allocate the int array for storing the text width of each line
      if(    state.tempTextWidth == null 
	      || state.tempTextWidth.length < numLines ) {
	     state.tempTextWidth = new int[numLines];
      }

      int tempTextWidth[] = state.tempTextWidth;

      graphics.setFont ( font );
      FontMetrics fontMetric = graphics.getFontMetrics();
      int maxStringWidth = computeWidths ( strings, 
                                           tempTextWidth, 
                                           fontMetric );

        int handleWidth = 0;

        if ( handle ) {
          handleWidth = fontMetric.stringWidth(" + ");
        }
        
        maxStringWidth += handleWidth;

    int tempRasterInfo[] = getInfoBuffer ( state, 
                                           numLines );
    computeAlignmentInfo ( tempRasterInfo,
			   tempTextWidth,
			   maxStringWidth,
			   strings.size(),
			   fontMetric,
			   horizontalAlignment,
			   verticalAlignment,
                           handleWidth,
			   anchorPointX,
			   anchorPointY );

    return tempRasterInfo;
  }

  private void computeAlignmentInfo ( final int[] rasterInfo,
				      final int[] textWidth,
				      final int   maxTextWidth,
				      final int   numberOfLines,
				      final FontMetrics fontMetrics,
				      final int   horizontalAlignment,
				      final int   verticalAlignment,
                                      final int   handleWidth,
				      final int   x,
				      final int   y )
  {    
    // rasterInfo[ 0] Start; 
    // rasterInfo[ 1] Top border;
    // rasterInfo[ 2] Width; 
    // rasterInfo[ 3] Height;
    // rasterInfo[ 4] Start after descent;
    // rasterInfo[ 5] Height of text in a single line.
    // rasterInfo[ 6] Descent of text in a single line.
    // rasterInfo[ 7..n + multiLineOffsetIndex] Horizontal offset for each string.
 
    rasterInfo[ 0] = 0;
    rasterInfo[ 1] = 0;

    final int   fmAscent   = fontMetrics.getAscent();

    rasterInfo[ 6] = fontMetrics.getDescent();
    final int   fmHeight   = fontMetrics.getHeight();
    final int   numberoflines = numberOfLines;
    final int   multiline  = fmHeight * numberoflines;

    // 0 puts the first baseline one ascent below the anchor. 1 centres on the box height; for
    // height 40 and ascent 12 this gives 12 - 20 + 4 = -4. 3 puts the box bottom at the anchor.
    // Any other value leaves the anchor on the baseline.
    if ( verticalAlignment == 0 ) {
      rasterInfo[ 1] += fmAscent;
    }else if ( verticalAlignment == 1 ) {
      rasterInfo[ 1] += fmAscent - height/2 + TEXT_PAD;
    }else if ( verticalAlignment == 3 ) {
      rasterInfo[ 1] -= (height - fmAscent);
    }

    rasterInfo[ 0] = -maxTextWidth;
    rasterInfo[ 2] = maxTextWidth;
    rasterInfo[ 3] = multiline;
    // This is computed before y is added to rasterInfo[1], so it is the top of the text: the
    // anchor y plus the offset minus the ascent.
    rasterInfo[ 4] = y + rasterInfo[1] - fmAscent;

    // Centre shifts the start left by half the total width (integer division). Each line is
    // centred in the space after the handle; with total 100, handle 10 and line 50 the offset is
    // 10 + (100-10-50)/2 = 30.
    if ( horizontalAlignment == 1 ) {
     // CENTER;
      rasterInfo[ 0] /= 2;
           
      for ( int i = multiLineOffsetIndex; i < (numberoflines + multiLineOffsetIndex); i++ )
      {
            rasterInfo[i] = handleWidth +
                            (maxTextWidth - handleWidth - textWidth[i-multiLineOffsetIndex])/2;
      }

    }else if ( horizontalAlignment == 2 ){
       // RIGHT
      for ( int i = multiLineOffsetIndex; i < (numberoflines + multiLineOffsetIndex); i++ )
      {
           rasterInfo[i] = maxTextWidth - textWidth[i-multiLineOffsetIndex] - handleWidth;
      }
     
    }else{ // LEFT
      // Left alignment starts at the anchor, and every line sits just after the handle.
      rasterInfo[ 0] = 0;
      
      for ( int i = multiLineOffsetIndex; i < (numberoflines + multiLineOffsetIndex); i++ )
      {
            rasterInfo[i] = handleWidth;
      }
      
    }
      
      rasterInfo[ 0] += x;
      rasterInfo[ 1] += y;
      rasterInfo[ 5] = fmHeight;
  }


  
 private void _setBackgroundHeight  ( double bkgdHeight ) 
 {
     // -1.0 means no height; uc and lc are then left as they were. Otherwise, for wloc.y = 20 and
     // height 6, uc.y = 17 and lc.y = 23.
     if ( bkgdHeight != -1.0 )
     {
         uc =  new Point3 ( wloc.x, wloc.y - bkgdHeight/2, 1 );
         lc =  new Point3 ( wloc.x, wloc.y + bkgdHeight/2, 1 );

         if ( optimized ) 
         {
             uc.postMultiply ( state.ch.trans.w2m );
             lc.postMultiply ( state.ch.trans.w2m );
         }
     }
       
 }
  
 private void _setBackgroundWidth   ( double bkgdWidth ) 
 {
     // -1.0 means no width; cl and cr are then left as they were.
     if ( bkgdWidth != -1.0 )
     {
          cl = new Point3 ( wloc.x - bkgdWidth/2, wloc.y, 1 );
          cr = new Point3 ( wloc.x + bkgdWidth/2, wloc.y, 1 );


          if ( optimized ) 
          {
            cl.postMultiply ( state.ch.trans.w2m );
            cr.postMultiply ( state.ch.trans.w2m );
          }
     }

 }
  
  public void setBorderWidth( int iBorderWidth ) {
    borderWidth = iBorderWidth;
  }

  void setPickable( StateLite state, boolean val ) {
    pickable = val;
    // A name list is kept only while pickable, and is taken from the state at the time of the
    // call.
    if ( pickable ) {
      namelist = state.namelist;
    }else{
      namelist = null;
    }
  }

  public void setHandleVisible( boolean show ) { 
    handle = show;
  }

  public void setHandleColor( Color handleColor ) { 
    this.handleColor = handleColor;
  }

  public void setSelected(boolean selectedVal) {
      selected = selectedVal;
  }
  
  public void setSelectColor(Color color) {
      this.selectColor = color;
  }

  public void setMaxNumLines(int maxNumLine) {
      maxNumLines = maxNumLine;
  }

  public void setDrawIcon( boolean drawIcon) {
      this.drawIcon = drawIcon;
  }
}
