package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws plot markers pixel by pixel from Graphics primitives, so each shape stays symmetric about
 * (x, y) even at small sizes.
 */
public class Markers {

   // *************************************************************************

   // Marker statics

   public static final int CIRCLE		   =	0;	
   public static final int PLUS			=	1;	
   public static final int UP			 =	2;	
   public static final int SQUARE		 =	3;	
   public static final int X			  =	4;	
   public static final int DOWN			=	5;	
   public static final int DIAMOND		 =	6;	
   public static final int ASTERISK		=	7;	
   public static final int LEFT			=	8;	
   public static final int RIGHT			=	9;	
   public static final int CIRCLE_FILLED	=	10;	
   public static final int UP_FILLED		=	11;	
   public static final int SQUARE_FILLED	 =	12;	
   public static final int DOWN_FILLED	  =	13;	
   public static final int DIAMOND_FILLED   =	14;	
   public static final int LEFT_FILLED	  =	15;	
   public static final int RIGHT_FILLED	 =	16;	
   public static final int PLUS_BOLD		=	17;
   public static final int X_BOLD			=	18;
   public static final int ASTERISK_BOLD	=	19;	
   public static final int CIRCLE_PLUS		=	20;	
   public static final int CIRCLE_X		 =	21;	
   public static final int CIRCLE_ASTERISK  =	22;	
   public static final int SQUARE_PLUS	  =	23;	
   public static final int SQUARE_X		 =	24;	
   public static final int SQUARE_UP		=	25;	
   public static final int SQUARE_DOWN	  =	26;	
   public static final int SQUARE_LEFT	  =	27;	
   public static final int SQUARE_RIGHT	 =	28;	
   public static final int UP_DOWN		  =	29;	
   public static final int LEFT_RIGHT	   =	30;	
   public static final int DIAMOND_PLUS	 =	31;
   public static final int DIAMOND_X		=	32;
   public static final int PLUS_X			=	33;
   public static final int HASH			=	34;
   public static final int CROSS			=	35;
   public static final int HORIZONTAL		=	36;
   public static final int VERTICAL		=	37;
   public static final int FEMALE			=	38;
   public static final int MALE			=	39;
   public static final int FEMALE_FILLED	=	40;
   public static final int MALE_FILLED		=	41;
 
   /**
    * One past the highest type code; above size 2 other codes draw nothing.
    */
   public static final int COUNT		   =	42;	

   /**
    * The standard marker symbols, as chart marker style symbol codes, in the order charts cycle
    * through them for their data elements.
    */
   public static final int[] SET_STANDARD = {18, 19, 23, 16, 17, 106, 20, 21, 123, 121, 22, 122, 148, 38};

// *************************************************************************

   public static final int SET_OPEN[] = new int[] {
	  CIRCLE,PLUS,UP,SQUARE,X,DOWN,DIAMOND,ASTERISK,LEFT,RIGHT, };

   public static final int SET_FILLED[] = new int[] {
	  CIRCLE_FILLED,UP_FILLED,SQUARE_FILLED,DOWN_FILLED,DIAMOND_FILLED,
	  LEFT_FILLED,RIGHT_FILLED, };

   public static final int SET_BOLD[] = new int[] {
	  PLUS_BOLD,X_BOLD,ASTERISK_BOLD, };

   public static final int SET_DETAIL[] = new int[] {
	  CIRCLE_PLUS,CIRCLE_X,CIRCLE_ASTERISK,SQUARE_PLUS,SQUARE_X,SQUARE_UP,
	  SQUARE_DOWN,SQUARE_LEFT,SQUARE_RIGHT,UP_DOWN,LEFT_RIGHT, DIAMOND_PLUS,
	  DIAMOND_X, PLUS_X, HASH, CROSS, };

   /**
    * Sets reuse plain codes: SET_LINE ends with PLUS, the gender sets with X and X_BOLD.
    */
   public static final int SET_LINE[] = new int[] {
	  VERTICAL, HORIZONTAL, PLUS, };

   public static final int SET_GENDER [] = new int[] {
	  FEMALE, MALE, X, }; 

   public static final int SET_GENDER_FILLED[] = new int[] {
	  FEMALE_FILLED, MALE_FILLED, X_BOLD, };  


   // *************************************************************************

   // Draws a marker of the given type and size centered at (x, y).
   // sizeH and sizeN are the two half widths of the adjusted marker size.

	public static void draw(
	Graphics g,
	Color markerColor,
	Color outlineColor,
	int markerType,
	int size,
	int x,
	int y) {

	   // A user-defined marker paints itself, at the given size.
	   if (isUserDefinedMarker(markerType) && g instanceof java.awt.Graphics2D) {
		  getUserDefinedMarker(markerType).paint((java.awt.Graphics2D) g,
			 markerColor != null ? markerColor : g.getColor(), outlineColor, x, y, size, size);
		  return;
	   }

	   boolean isOutlined = (outlineColor != null);

	   // With no marker color, drawing uses whatever color g already holds. g's color is left as
	   // the last pass set it.
	   if (markerColor != null){
			g.setColor(markerColor);
			// Equal colors make the outline pass redundant, so it is skipped.
			if (isOutlined && markerColor.equals(outlineColor)) {
				isOutlined = false;
			}
	   }

	// Draw a line for small markers.

	   if (size <= 2) {
	 	// Sizes 1 and 2 draw a horizontal line of that many pixels for every type; size 0 draws
	 	// nothing.
	 	if (size !=0) {
			g.drawLine(x, y, x + size - 1, y);
		}
		return;
	   }

	// shrink some marker shapes so they look balanced against the others

	  int markerSize = size;

	  // For size 12, circles lose (16)/8 = 2, squares (20)/6 = 3, X shapes (16)/12 = 1. Only
	  // markerSize shrinks; helpers still choose their drawing style from the unshrunk size.
	  switch (markerType) {
	  case CIRCLE:
	  case CIRCLE_FILLED:
		 markerSize -= (markerSize + 4)/8;
		 break;
	  case SQUARE:
	  case SQUARE_FILLED:
		 markerSize -= (markerSize + 8)/6;
		 break;
	  case X:
	  case X_BOLD:
		 markerSize -= (markerSize + 4)/12;
		 break;
	  default:
		 // Relies on CIRCLE_PLUS through LEFT_RIGHT being the contiguous codes 20 to 30;
		 // renumbering changes which markers shrink. DIAMOND_PLUS and later codes keep their full
		 // size.
		 if (CIRCLE_PLUS <= markerType && markerType <= LEFT_RIGHT) {
			markerSize -= (markerSize + 4)/12;
			// combined markers need an odd size
			if (markerSize%2 == 0) {
			   markerSize--;
			}
		 }
		 break;
	  }

	  // For an odd markerSize sizeH equals sizeN (9 gives 4 and 4); for an even one sizeH is one
	  // more (10 gives 5 and 4), so x-sizeN..x+sizeH always covers markerSize pixels.
	  int sizeH = markerSize/2;
	  int sizeN = (markerSize - 1)/2;

	// draw the marker

	  switch (markerType) {
		case CIRCLE:
		   drawCircle(g,x,y,size,markerSize,sizeH,sizeN);
		   break;
		case PLUS:
		drawPlus(g,x,y,size,markerSize,sizeH,sizeN);
		break;
		case UP:
		drawTriangle(g,x,y,size,markerSize,sizeH,sizeN,0);
		break;
		case SQUARE:
		drawSquare(g,x,y,size,markerSize,sizeH,sizeN);
		break;
		case X:
		drawX(g,x,y,size,markerSize,sizeH,sizeN);
		break;
		case DOWN:
		drawTriangle(g,x,y,size,markerSize,sizeH,sizeN,1);
		break;
		case DIAMOND:
		drawDiamond(g,x,y,size,markerSize,sizeH,sizeN);
		break;
		case ASTERISK:
		drawAsterisk(g,x,y,size,markerSize,sizeH,sizeN);
		break;
		case LEFT:
		drawTriangle(g,x,y,size,markerSize,sizeH,sizeN,2);
		break;
		case RIGHT:
		drawTriangle(g,x,y,size,markerSize,sizeH,sizeN,3);
		break;

		case CIRCLE_FILLED:
		  // draw fill and then outline,
		  // or fill twice for big markers with an outline color

		  if (size<19)  {
			drawCircleFilled(g,x,y,size,markerSize,sizeH,sizeN);
			if (isOutlined)  {   
				g.setColor(outlineColor);
				drawCircle(g,x,y,size,markerSize,sizeH,sizeN);
			}
		} else {
			if (isOutlined) g.setColor(outlineColor);
			drawCircleFilled(g,x,y,size,markerSize,sizeH,sizeN);
			if (isOutlined) {
				g.setColor(markerColor);
				drawCircleFilled(g,x,y,size-2,markerSize-2,sizeH-1,sizeN-1);
			}
		}
		break;

		case UP_FILLED:
		  // draw fill and then outline

		  for (int i=1; i<sizeN; i++) {
			g.fillRect(x-i,y-sizeN-1+2*i,2*i+1,2);
		}
		if (isOutlined) g.setColor(outlineColor);
		drawTriangle(g,x,y,size,markerSize,sizeH,sizeN,0);
		break;

		case SQUARE_FILLED:
		  // draw fill and then outline

		  g.fillRect(x-sizeN,y-sizeN,markerSize,markerSize);
		  if (isOutlined)  {
			g.setColor(outlineColor);
			drawSquare(g,x,y,size,markerSize,sizeH,sizeN);
		}
		break;

		case DOWN_FILLED:
		  for (int i=1; i<sizeN; i++) {
			g.fillRect(x-i,y+sizeN-2*i,2*i+1,2);
		}
		if (isOutlined) g.setColor(outlineColor);
		drawTriangle(g,x,y,size,markerSize,sizeH,sizeN,1);
		break;

		case DIAMOND_FILLED:
		   // draw fill and then outline

		   for (int i=0; i<sizeN+1;i++) {
			g.fillRect(x-i,y-sizeN+i,2*i+1,2*(sizeN-i)+1);
		}
		if (isOutlined)  {
			g.setColor(outlineColor);
			drawDiamond(g,x,y,size,markerSize,sizeH,sizeN);
		}
		break;

		case LEFT_FILLED:
		   for (int i=1; i<sizeN; i++) {
			g.fillRect(x-sizeN-1+2*i,y-i,2,2*i+1);
		}
		if (isOutlined) g.setColor(outlineColor);
		drawTriangle(g,x,y,size,markerSize,sizeH,sizeN,2);
		break;

		case RIGHT_FILLED:
		  for (int i=1; i<sizeN; i++) {
			g.fillRect(x+sizeN-2*i,y-i,2,2*i+1);
		}
		if (isOutlined) g.setColor(outlineColor);
		drawTriangle(g,x,y,size,markerSize,sizeH,sizeN,3);
		break;

		case PLUS_BOLD:	 // draw outline color and then paint over the interior
		   {
	 		 // markerSize 11 gives centerSize 3, centerHalf 1 and armSize 4: two 3x11 bars
	 		 // crossing at (x, y). The interior pass insets each bar by one pixel on every side,
	 		 // leaving a one-pixel outline.
	 		 int centerSize = (markerSize + 4)/5;
		 	 int centerHalf = (centerSize - 1)/2;
		 	 int armSize    = (markerSize - centerSize)/2;

		 	 if (isOutlined) {
			g.setColor(outlineColor);
		}
		g.fillRect(x-centerHalf, y-centerHalf-armSize,centerSize, centerSize+2*armSize);
		g.fillRect(x-centerHalf-armSize, y-centerHalf,centerSize+2*armSize, centerSize);

		if (isOutlined)  {
			// paint over center rectangles at interior
				g.setColor(markerColor);
				g.fillRect(x-centerHalf+1, y-centerHalf-armSize+1,centerSize-2, centerSize+2*armSize-2);
				g.fillRect(x-centerHalf-armSize+1, y-centerHalf+1,centerSize+2*armSize-2, centerSize-2);
		}
		break;
		}

		case X_BOLD:   // draw outline color and then paint over the interior
		 {
	 		 // markerSize 11 gives armSize 2 and sizeN 5: ten 2x2 squares step along each diagonal
	 		 // from x-5 to x+5. The interior pass uses 1x1 squares starting one step in, from x-4
	 		 // to x+4.
	 		 int armSize = (markerSize + 10)/8;

			 if (isOutlined) {
				g.setColor(outlineColor);
		}

			for (int i=0; i<2*sizeN+2-armSize;i++) {
				g.fillRect(x-sizeN+i,y-sizeN+i,armSize,armSize);
				g.fillRect(x-sizeN+i,y+sizeN-i-armSize+1,armSize,armSize);
		}

		   if (isOutlined) {
			   // paint over shifted rectangles at interior
			   g.setColor(markerColor);
			   armSize--;
			   for (int i=1; i<2*sizeN+1-armSize;i++) {
				   g.fillRect(x-sizeN+i,y-sizeN+i,armSize,armSize);
				   g.fillRect(x-sizeN+i,y+sizeN-i-armSize+1,armSize,armSize);
			   }
		   }
		}
	 	 break;

		case ASTERISK_BOLD:
		  if (isOutlined) {
			g.setColor(outlineColor);
		}
		drawAsteriskBold(g,x,y,size,markerSize,sizeH,sizeN,true);
	//  paint over the interior
		if (isOutlined) {
			g.setColor(markerColor);
			drawAsteriskBold(g,x,y,size,markerSize,sizeH,sizeN,false);
		}
		break;

		case CIRCLE_PLUS:
		 drawCircle(g,x,y,size,markerSize,sizeH,sizeN);
		 drawPlus(g,x,y,size,markerSize,sizeH,sizeN);
		 break;
		case CIRCLE_X:
		 drawCircle(g,x,y,size,markerSize,sizeH,sizeN);
		 drawX(g,x,y,size,markerSize,sizeH,sizeN);
		 break;
		case CIRCLE_ASTERISK:
		drawCircle(g,x,y,size,markerSize,sizeH,sizeN);
		drawAsterisk(g,x,y,size,markerSize,sizeH,sizeN);
		break;
		case SQUARE_PLUS:
		drawSquare(g,x,y,size,markerSize,sizeH,sizeN);
		drawPlus(g,x,y,size,markerSize,sizeH,sizeN);
		break;
		case SQUARE_X:
		drawSquare(g,x,y,size,markerSize,sizeH,sizeN);
		drawX(g,x,y,size,markerSize,sizeH,sizeN);
		break;
		case SQUARE_UP:
		{
			// Moving the triangle one pixel toward its base puts the base on the square's edge:
			// the up triangle's base goes from y+sizeN-1 to y+sizeN, the square's bottom row. Up
			// to size 4 the small triangle stays centered.
			int delta = (size <= 4) ? 0 : 1;
			drawSquare(g,x,y,size,markerSize,sizeH,sizeN);
			drawTriangle(g,x,y+delta,size,markerSize,sizeH,sizeN,0);
		}
		break;
		case SQUARE_DOWN:
		{
			int delta = (size <= 4) ? 0 : 1;
			drawSquare(g,x,y,size,markerSize,sizeH,sizeN);
			drawTriangle(g,x,y-delta,size,markerSize,sizeH,sizeN,1);
		}
		break;
		case SQUARE_LEFT:
		{
			int delta = (size <= 4) ? 0 : 1;
			drawSquare(g,x,y,size,markerSize,sizeH,sizeN);
			drawTriangle(g,x+delta,y,size,markerSize,sizeH,sizeN,2);
		}
		break;
		case SQUARE_RIGHT:
		{
			int delta = (size <= 4) ? 0 : 1;
			drawSquare(g,x,y,size,markerSize,sizeH,sizeN);
			drawTriangle(g,x-delta,y,size,markerSize,sizeH,sizeN,3);
		}
		break;
		case UP_DOWN:
		   {
			  // Each triangle moves one pixel toward its own base, so the two bases sit on
			  // opposite edges.
			  int delta = (size <= 4) ? 0 : 1;
			  drawTriangle(g,x,y+delta,size,markerSize,sizeH,sizeN,0);
			  drawTriangle(g,x,y-delta,size,markerSize,sizeH,sizeN,1);
		   }
		   break;
		case LEFT_RIGHT:
		   {
			  int delta = (size <= 4) ? 0 : 1;
			  drawTriangle(g,x+delta,y,size,markerSize,sizeH,sizeN,2);
			  drawTriangle(g,x-delta,y,size,markerSize,sizeH,sizeN,3);
		   }
		   break;
		case DIAMOND_PLUS:
		   drawDiamond(g,x,y,size,markerSize,sizeH,sizeN);
		   drawPlus(g,x,y,size,markerSize,sizeH,sizeN);
		   break;
		case DIAMOND_X:
		   drawDiamond(g,x,y,size,markerSize,sizeH,sizeN);
		   drawX(g,x,y,size,markerSize,sizeH,sizeN);
		   break;
		case PLUS_X:
		   drawPlus(g,x,y,size,markerSize,sizeH,sizeN);
		   drawX(g,x,y,size,markerSize,sizeH,sizeN);
		   break;

		case HASH:
		 // Up to 4 a plain plus stands in for the hash.
		 if (markerSize<=4) {
			 g.drawLine(x,y-sizeN,x,y+sizeN);
			 g.drawLine(x-sizeN,y,x+sizeN,y);
		} else {
			// markerSize 11 gives offset 3, putting the lines at x±2 and y±2. Size 6 would give 2
			// and is forced to 1.
			int offset = (markerSize+2)/4;
			if (markerSize==6) offset = 1;
			g.drawLine(x-sizeN,y-sizeN+offset,x+sizeH,y-sizeN+offset);
			g.drawLine(x-sizeN,y+sizeH-offset,x+sizeH,y+sizeH-offset);
			g.drawLine(x-sizeN+offset,y-sizeN,x-sizeN+offset,y+sizeH);
			g.drawLine(x+sizeH-offset,y-sizeN,x+sizeH-offset,y+sizeH);
		}
		break;

		case CROSS:
		{
			// End caps are 2*halfHashLine+1 long: 1 up to 4, 3 up to 10, then 5 for 11 to 14.
			int halfHashLine = (markerSize+9)/8;
			if (markerSize <= 4) halfHashLine = 0;
			else if (markerSize <= 10) halfHashLine = 1;
			g.drawLine(x-sizeN,y,x+sizeN,y);
			g.drawLine(x,y-sizeN,x,y+sizeN);
			g.drawLine(x-halfHashLine,y-sizeN, x+halfHashLine,y-sizeN);
			g.drawLine(x-halfHashLine,y+sizeN, x+halfHashLine,y+sizeN);
			g.drawLine(x-sizeN,y-halfHashLine, x-sizeN,y+halfHashLine);
			g.drawLine(x+sizeN,y-halfHashLine, x+sizeN,y+halfHashLine);
		}
		break;

		case HORIZONTAL:
		   g.drawLine(x-sizeN,y,x+sizeN,y);
		   break;
		case VERTICAL:
		   g.drawLine(x,y-sizeN,x,y+sizeN);
		   break;

		case FEMALE:
		case FEMALE_FILLED:
		   {
			// The ring is about two thirds of the marker (three quarters up to 7), forced odd and
			// at least 3. markerSize 12 gives a 7-pixel ring with its top at y-5, a stem from y+1
			// to y+6 and a 5-pixel crossbar at y+4.
			int femaleSize =  2*markerSize/3;

			if (markerSize <= 7) femaleSize = 3*markerSize/4;
			if (femaleSize%2 == 0) femaleSize--;
			if (femaleSize < 3) femaleSize = 3;

			int femaleSizeHalf = femaleSize/2;
			int femaleRadius   = (femaleSize-1)/2;
			int femaleOffset  = (markerSize-femaleSize)/2;
			if (markerSize == 4 || markerSize == 6) femaleOffset++;

			int legSize        = femaleSize/4;
			if (femaleSize <= 7) legSize = femaleSize/3;

			// Filled variants fill in the marker color first; ring and lines then use the outline
			// color.
			if (markerType == FEMALE_FILLED) {
				drawCircleFilled(g,x,y-sizeN+femaleRadius,femaleSize,femaleSize,femaleSizeHalf,femaleRadius);
				if (isOutlined) g.setColor(outlineColor);
			}

			drawCircle(g,x,y-sizeN+femaleRadius,femaleSize,femaleSize,femaleSizeHalf,femaleRadius);

			g.drawLine(x-legSize,y+sizeH-femaleOffset, x+legSize,y+sizeH-femaleOffset);
			g.drawLine(x,y-sizeN+femaleSize-1,  x,y+sizeH);
		}
		break;

		case MALE:
		case MALE_FILLED:
		   {

			int maleSize =  2*markerSize/3;

			if (markerSize <= 7) maleSize = 3*markerSize/4;
			if (maleSize%2 == 0) maleSize--;
			if (maleSize < 3) maleSize = 3;

			int maleSizeHalf = maleSize/2;
			int maleRadius   = (maleSize-1)/2;
			int legSize        = maleSize/2;
			if (maleSize <= 7) legSize = 2*maleSize/3;

			// offset from the circle center to its rim along the diagonal
			int deltaCircle = 1 + maleRadius*71/100;

			// deltaCircle uses 71/100 for sin 45 degrees; radius 3 gives 1 + 2 = 3. deltaMale
			// insets the figure from the corners, 1 for markerSize 12, and arrowInset is one less.
			int deltaMale = markerSize/8;
			int arrowInset = deltaMale > 0 ? deltaMale-1 : 0;

			// markerSize 12 gives a 7-pixel ring centered at (x-1, y+2), a shaft from (x+2, y-1)
			// to (x+5, y-4), and arrowhead legs 4 long meeting at (x+6, y-5).
			if (markerType == MALE_FILLED) {
				drawCircleFilled(g,x-sizeN+maleRadius+deltaMale,y+sizeH-maleRadius-deltaMale,maleSize,maleSize,maleSizeHalf,maleRadius);
				if (isOutlined) g.setColor(outlineColor);
			}
			drawCircle(g,x-sizeN+maleRadius+deltaMale,y+sizeH-maleRadius-deltaMale,maleSize,maleSize,maleSizeHalf,maleRadius);
			g.drawLine(x-sizeN+maleRadius+deltaMale+deltaCircle, y+sizeH-maleRadius-deltaMale-deltaCircle,x+sizeH-deltaMale, y-sizeN+deltaMale);

			g.drawLine(x+sizeH-arrowInset-legSize, y-sizeN+arrowInset,  x+sizeH-arrowInset, y-sizeN+arrowInset);
			g.drawLine(x+sizeH-arrowInset, y-sizeN+arrowInset,  x+sizeH-arrowInset, y-sizeN+arrowInset+legSize);
		}
		break;

		default:
		break;
	  }
   }


   // *************************************************************************
   // Drawing methods
   // *************************************************************************

   private static void drawCircle (
	Graphics g,
	int x, int y, int size, int markerSize, int sizeH, int sizeN) 
   {
	// draws a marker circle
		if (size <= 4) {
			// With sizeN 1 these two diagonals light all four neighbours of the center. Thresholds
			// here test the unshrunk size.
			g.drawLine(x-sizeN, y, x, y-sizeN);
			g.drawLine(x+sizeN, y, x, y+sizeN); 
		} else if (size <= 7) {
		   	// Sizes 5 to 7: square edges with the corner pixels left out.
		   	g.drawLine(x-sizeN,y-sizeN+1,x-sizeN,y+sizeH-1);
			g.drawLine(x+sizeH,y-sizeN+1,x+sizeH,y+sizeH-1);
			g.drawLine(x-sizeN+1,y-sizeN,x+sizeH-1,y-sizeN);
			g.drawLine(x-sizeN+1,y+sizeH,x+sizeH-1,y+sizeH);
	} else if (size > 12) {
			// Above 12 the ring is eight octants of radius sizeN. The right-hand sections (0, 1,
			// 6, 7) and the lower ones (4 to 7) shift by sizeH - sizeN, which is 1 for an even
			// markerSize, so the ring spans x-sizeN..x+sizeH.
			for (int section=0; section<8; section++) {
				int dx = 0; // x-coordinate offset
				if (section < 2 || section > 5) dx = sizeH-sizeN;
				int dy = 0; // y-coordinate offset
				if (section > 3) dy = sizeH-sizeN;
				drawEighth(g,x+dx,y+dy,sizeN,section);
    }
    } else {
			// Sizes 8 to 12: edges cut two pixels short at each corner, plus one diagonal pixel
			// per corner.
			g.drawLine(x-sizeN,y-sizeN+2,x-sizeN,y+sizeH-2);
			g.drawLine(x+sizeH,y-sizeN+2,x+sizeH,y+sizeH-2);
			g.drawLine(x-sizeN+2,y-sizeN,x+sizeH-2,y-sizeN);
			g.drawLine(x-sizeN+2,y+sizeH,x+sizeH-2,y+sizeH);
			g.drawLine(x-sizeN+1,y-sizeN+1,x-sizeN+1,y-sizeN+1);
			g.drawLine(x+sizeH-1,y-sizeN+1,x+sizeH-1,y-sizeN+1); 
			g.drawLine(x-sizeN+1,y+sizeH-1,x-sizeN+1,y+sizeH-1); 
			g.drawLine(x+sizeH-1,y+sizeH-1,x+sizeH-1,y+sizeH-1);
	}
   }

   private static void drawCircleFilled (
	Graphics g,
	int x, int y, int size, int markerSize, int sizeH, int sizeN) 
   {
	  // fill circle
	  if (size <= 12) {
		 // stack of rectangles that approximate the circle
		 int notInDiameters;
		 // Stacked centered rectangles, each wider and shorter than the last; size 10 (markerSize
		 // 9) gives three: 5x9, 7x7 and 9x5.
		 notInDiameters = (size+7)/5;
		 for (int i=0; i<notInDiameters; i++) {
			g.fillRect(x-sizeN+(notInDiameters-1)-i,y-sizeN+i,markerSize-2*(notInDiameters-1-i),markerSize-2*i);
	}
		}
		else {
			   // Redrawing the pixel ring over the oval gives filled and open circles the same
			   // edge.
			   g.fillOval(x-sizeN,y-sizeN,markerSize,markerSize);
			   // patch the rim
			   drawCircle(g,x,y,size,markerSize,sizeH,sizeN);
			}
   }

   private static void drawPlus (
	Graphics g,
	int x, int y, int size, int markerSize, int sizeH, int sizeN) 
   {
	  g.drawLine(x-sizeN,y,x+sizeN,y); 
	  g.drawLine(x,y-sizeN,x,y+sizeN); 
   }

   /**
    * UP and LEFT put the apex at -sizeN and the base at sizeN-1; DOWN and RIGHT mirror this, so
    * the shape is 2*sizeN+1 wide and 2*sizeN high. Up to markerSize 4 it is a 3-pixel stem plus a
    * 3-pixel crossbar on the base side.
    */
   private static void drawTriangle (
	Graphics g,
	int x, int y, int size, int markerSize, int sizeH, int sizeN,
	int direction)
   // UP=0,DOWN=1,LEFT=2,RIGHT=3 directions
   {
	// draw a triangle that fits in a square with a marker size of (markerSize)
	// the center of the triangle is located at the center of the square

	 if (markerSize <= 4) {
	 	int center = (direction%2 == 0) ? -1 : 1;
		  if (direction <= 1) {
			g.drawLine(x,y-1, x,y+1);
			g.drawLine(x-1,y-center, x+1,y-center);
		} else {
			g.drawLine(x-1,y, x+1,y); 
			g.drawLine(x-center,y-1, x-center,y+1);
		}
	  } else {
		  int triangleCorner = (direction%2 == 0) ? sizeN-1 : 1-sizeN;
		  int triangleCenter = (direction%2 == 0) ? -sizeN : sizeN;
		if (direction <= 1) {
		g.drawLine(x-sizeN,y+triangleCorner,x,y+triangleCenter); 
		g.drawLine(x-sizeN,y+triangleCorner,x+sizeN,y+triangleCorner); 
		g.drawLine(x,y+triangleCenter,x+sizeN,y+triangleCorner); 
		} else {
		g.drawLine(x+triangleCorner, y-sizeN, x+triangleCenter,y);
		g.drawLine(x+triangleCorner, y-sizeN, x+triangleCorner,y+sizeN);
		g.drawLine(x+triangleCenter,y,x+triangleCorner,y+sizeN); 
	}
	}
   }

   /**
    * drawRect covers width+1 pixels, so markerSize-1 yields a square markerSize pixels wide.
    */
   private static void drawSquare (
	Graphics g,
	int x, int y, int size, int markerSize, int sizeH, int sizeN)
   {
	// draw a square with a marker size of (markerSize)
	  g.drawRect(x-sizeN,y-sizeN,markerSize-1,markerSize-1);
   }
  
   private static void drawX (
	Graphics g,
	int x, int y, int size, int markerSize, int sizeH, int sizeN)
   {
	g.drawLine(x-sizeN,y-sizeN,x+sizeN,y+sizeN); 
	g.drawLine(x+sizeN,y-sizeN,x-sizeN,y+sizeN); 
   }

   private static void drawDiamond (
	Graphics g,
	int x, int y, int size, int markerSize, int sizeH, int sizeN)
   {
	  if (size <= 4) {
			g.drawLine(x-sizeN,y,x,y-sizeN);
			g.drawLine(x+sizeN,y,x,y+sizeN); 
		} else { 
			g.drawLine(x-sizeN,y,x,y-sizeN);
			g.drawLine(x-sizeN,y,x,y+sizeN);
			g.drawLine(x+sizeN,y,x,y-sizeN);
			g.drawLine(x+sizeN,y,x,y+sizeN); 
		}
   }

   private static void drawAsterisk (
	Graphics g,
	int x, int y, int size, int markerSize, int sizeH, int sizeN)
   {
	  g.drawLine(x,y-sizeN,x,y+sizeN);
	  // Below 5 only a 3-pixel stub crosses the stem. Up to 12 the arms spread by (size-3)/4, so
	  // size 12 reaches x±4, y±3; above 12 the inner arms stay short and outer arms are added.
	  if (size < 5) {
		 g.drawLine(x-1,y,x+1,y);
	  } else {
		 int spread = 0;
		 if (size <= 12) {
			spread = (size-3)/4;
		 }
		 g.drawLine(x-1,y,x-2-spread,y-1-spread);
		 g.drawLine(x-1,y,x-2-spread,y+1+spread);
		 g.drawLine(x+1,y,x+2+spread,y-1-spread);
		 g.drawLine(x+1,y,x+2+spread,y+1+spread);
		 if (size > 12) {
			// outer arms for big markers
			int outerWidth = sizeN-2;
			// An even width keeps outerHeight exactly half of it, giving the outer arms a 2:1
			// slope.
			if (outerWidth%2 == 1) {
			   outerWidth--;
			}
			int outerHeight = outerWidth/2;
			g.drawLine(x-3,y-2,x-2-outerWidth,y-1-outerHeight);
			g.drawLine(x-3,y+2,x-2-outerWidth,y+1+outerHeight);
			g.drawLine(x+3,y-2,x+2+outerWidth,y-1-outerHeight);
			g.drawLine(x+3,y+2,x+2+outerWidth,y+1+outerHeight);
		 }
	  }
   }

   private static void drawAsteriskBold (
	Graphics g,
	int x, int y, int size, int markerSize, int sizeH, int sizeN,
	boolean outline)
   {
	 int rectWidth;
	 int halfCornerWidth;
	 int insetOffset;
	 int verticalRectWidth;
	 int inset;

	 // markerSize 15 gives rectWidth 3, halfCornerWidth 1 and insetOffset 6: a 3x15 vertical bar
	 // from y-7 to y+7 and six diagonal steps per arm. The outline pass (inset 0) and the interior
	 // pass (inset 1) share every other offset.
	 rectWidth = (markerSize + 12)/9;
	 halfCornerWidth = (rectWidth -1)/2;
	 insetOffset = (markerSize - rectWidth )/2;

	 verticalRectWidth = rectWidth;
	 if ((rectWidth%2) == 0) {
		 if ((markerSize == 6) || markerSize > 14) {
			verticalRectWidth--;
		}
	 } else if (rectWidth > 6) {
		verticalRectWidth -= 2;
	}

	 int verticalHalfCornerWidth = (verticalRectWidth-1)/2;
	 int verticalRectOffset =  (markerSize - 10)/12;
	 if  (markerSize==5||markerSize==6||markerSize==8) verticalRectOffset--;

	 int horizontalRectZeroOffset =  (markerSize + 0)/9;

	 // the interior pass is drawn one pixel smaller
	 inset = outline ? 0 : 1;

	 int lowerShift = (markerSize == 7) ? 1 : (markerSize == 6) ? -1 : 0;

	 // vertical bar and horizontal center line
	 g.fillRect(x-halfCornerWidth+inset, y-halfCornerWidth-insetOffset+inset-(markerSize == 7 ? 1 : 0), rectWidth-2*inset,
			rectWidth+2*insetOffset-2*inset+(markerSize == 7 ? 1 : 0));
	 // The center line is not inset, so both passes paint it; size 6 makes it two rows high.
	 g.fillRect(x-halfCornerWidth-1, y, rectWidth+2, markerSize == 6 ? 2 : 1);

	 // diagonal arms
	 for (int i=0; i<sizeN-halfCornerWidth; i++) {
		g.fillRect(x-halfCornerWidth+verticalRectOffset+inset-i, y-verticalHalfCornerWidth+horizontalRectZeroOffset+inset-i, rectWidth-inset, verticalRectWidth-inset);
		g.fillRect(x-halfCornerWidth-verticalRectOffset+i, y-verticalHalfCornerWidth+horizontalRectZeroOffset+inset-i, rectWidth-inset, verticalRectWidth-inset);
		g.fillRect(x-halfCornerWidth+verticalRectOffset+inset-i, y-verticalHalfCornerWidth-horizontalRectZeroOffset-lowerShift+i, rectWidth-inset, verticalRectWidth-inset);
		g.fillRect(x-halfCornerWidth-verticalRectOffset+i, y-verticalHalfCornerWidth-horizontalRectZeroOffset-lowerShift+i, rectWidth-inset, verticalRectWidth-inset);
	 }
   }

   private static void drawCurve(
	 Graphics g, int x, int y, int size, boolean vertical)
   // draw a curve of given size with x, y at the center
   {
	 int outerRadius = (int) Math.floor((size-1)/2);

	  int baseSize      = (size-1)/4;
	  int markerSize    = (int)Math.floor((size+1)/4);
	  int markerSizeHalf = markerSize/2;

	  if (size <= 6) { 
		if (vertical) {   
			g.drawLine(x-outerRadius,y,x-outerRadius,y+markerSize);  
			g.drawLine(x-baseSize,y-baseSize,x+baseSize,y+baseSize);
			g.drawLine(x+outerRadius,y-markerSize,x+outerRadius,y); 
	   	} else {
			g.drawLine(x-markerSize,y-outerRadius,x,y-outerRadius);  
			g.drawLine(x-baseSize,y+baseSize,x+baseSize,y-baseSize);
			g.drawLine(x,y+outerRadius,x+markerSize,y+outerRadius); 
		}
	} else if (size <= 12) {
			if (vertical) {
				g.drawLine(x-outerRadius,y-markerSizeHalf-baseSize+1,x-outerRadius,y+markerSizeHalf+baseSize-1); 
				g.drawLine(x,y-markerSizeHalf-baseSize+1,x,y+markerSizeHalf+baseSize-1);
				g.drawLine(x+outerRadius,y-markerSizeHalf-baseSize+1,x+outerRadius,y+markerSizeHalf+baseSize-1);
				g.drawLine(x-outerRadius+1,y-markerSizeHalf-baseSize,x-1,y-markerSizeHalf-baseSize);
				g.drawLine(x+1,y+markerSizeHalf+baseSize,x+outerRadius-1,y+markerSizeHalf+baseSize);
			} else {
				g.drawLine(x-markerSizeHalf-baseSize+1,y-outerRadius,x+markerSizeHalf+baseSize-1,y-outerRadius);
				g.drawLine(x-markerSizeHalf-baseSize+1,y,x+markerSizeHalf+baseSize-1,y);
				g.drawLine(x-markerSizeHalf-baseSize+1,y+outerRadius,x+markerSizeHalf+baseSize-1,y+outerRadius); 
				g.drawLine(x+markerSizeHalf+baseSize,y-outerRadius+1,x+markerSizeHalf+baseSize,y-1);
				g.drawLine(x-markerSizeHalf-baseSize,y+1,x-markerSizeHalf-baseSize,y+outerRadius-1);
			}
	} else { // size>12
		if (vertical) {
			g.drawLine(x-outerRadius,y-markerSizeHalf,x-outerRadius,y+2*markerSizeHalf);
			g.drawLine(x,y-markerSizeHalf,x,y+markerSizeHalf);
			g.drawLine(x+outerRadius,y-2*markerSizeHalf,x+outerRadius,y+markerSizeHalf);
			drawEighth(g,x-baseSize,y-markerSizeHalf,baseSize,0);
			drawEighth(g,x-baseSize,y-markerSizeHalf,baseSize,1);
			drawEighth(g,x-markerSize,y-markerSizeHalf,baseSize,2);
			drawEighth(g,x-markerSize,y-markerSizeHalf,baseSize,3);
			drawEighth(g,x+baseSize,y+markerSizeHalf,baseSize,4);
			drawEighth(g,x+baseSize,y+markerSizeHalf,baseSize,5);
			drawEighth(g,x+markerSize,y+markerSizeHalf,baseSize,6);
			drawEighth(g,x+markerSize,y+markerSizeHalf,baseSize,7);
		} else { 
			g.drawLine(x-2*markerSizeHalf,y-outerRadius,x+markerSizeHalf,y-outerRadius);
			g.drawLine(x-markerSizeHalf,y,x+markerSizeHalf,y); 
			g.drawLine(x-markerSizeHalf,y+outerRadius,x+2*markerSizeHalf,y+outerRadius);
			drawEighth(g,x+markerSizeHalf,y-markerSize,baseSize,1);
			drawEighth(g,x+markerSizeHalf,y-markerSize,baseSize,0);
			drawEighth(g,x+markerSizeHalf,y-baseSize,baseSize,7);
			drawEighth(g,x+markerSizeHalf,y-baseSize,baseSize,6); 
			drawEighth(g,x-markerSizeHalf,y+baseSize,baseSize,2);
			drawEighth(g,x-markerSizeHalf,y+baseSize,baseSize,3);
			drawEighth(g,x-markerSizeHalf,y+markerSize,baseSize,4);
			drawEighth(g,x-markerSizeHalf,y+markerSize,baseSize,5);
	 	}
	}
   }

   /**
    * Midpoint circle walk over one octant: dy climbs from 0 while dx falls from radius. While d <=
    * 0 only dy advances and the run grows; once d > 0 the run from start to dy is drawn at the
    * current dx, then dx steps in. For radius 3, section 0 draws (x..x+1, y-3) and then (x+2,
    * y-2).
    */
   private static void drawEighth (
	Graphics g, int x, int y, int radius, int section)
   // draw one eighth of a circle (midpoint algorithm)
   // sections: 0=QI,1=QI-other,2=QII,3=QII-other,4=QIII,5=QIII-other,
   //  6=QIV,7=QIV-other
   {
	  int start = 0; // first dy of the current run
	  int dy = 0;
	  int dx = radius;
	  int d = 1 - radius;
	  while (dx >= dy) {
		if (d <= 0) {
			// keep x the same, extend the run
			d += 2*dy+3;
			dy++;
			continue;
		}
		// Diagonal step; the run is drawn with dx and dy as they were before this step.
		d += 2*(dy-dx)+5;
	switch (section) {
	case 0:
		g.drawLine(x+start,y-dx,x+dy,y-dx);
		break;
	case 1:
		g.drawLine(x+dx,y-start,x+dx,y-dy);
		break;
	case 2:
		g.drawLine(x-start,y-dx,x-dy,y-dx);
		break;
	case 3:
		g.drawLine(x-dx,y-start,x-dx,y-dy);
		break;
	case 4:
		g.drawLine(x-start,y+dx,x-dy,y+dx);
		break;
	case 5:
		g.drawLine(x-dx,y+start,x-dx,y+dy);
		break;
	case 6:
		g.drawLine(x+start,y+dx,x+dy,y+dx);
		break;
	case 7:
		g.drawLine(x+dx,y+start,x+dx,y+dy);
		break;
	default:
		break;
	}
	dy++;
	start = dy;
	dx--;
   }
   }

   // *************************************************************************
   // User-defined markers, looked up by their marker type code.

   /**
    * The type code of the first user-defined marker; further ones follow it in the order they
    * are added.
    */
   public static final int USER_DEFINED_FIRST = 1000;

   private static final java.util.Hashtable userDefinedMarkers = new java.util.Hashtable();
   /** The type codes of the user-defined markers by name, in upper case. */
   private static final java.util.Hashtable userDefinedNames = new java.util.Hashtable();

   /** Forgets all user-defined markers (before a graph defines its own). */
   public static synchronized void initUserDefinedMarkers() {
	  userDefinedMarkers.clear();
	  userDefinedNames.clear();
   }

   /**
    * Registers a marker under a name (case does not matter), which getShape then gives the
    * marker's type code for. A name given again gets the new marker under its old code.
    *
    * @return the marker's type code
    */
   public static synchronized int addUserDefinedMarker(String name, UserDefinedMarkerInterface marker) {
	  String key = name.trim().toUpperCase();
	  Integer code = (Integer) userDefinedNames.get(key);
	  if (code == null) {
		 code = new Integer(USER_DEFINED_FIRST + userDefinedNames.size());
		 userDefinedNames.put(key, code);
	  }
	  userDefinedMarkers.put(code, marker);
	  return code.intValue();
   }

   /**
    * Whether a graph template may name the marker type: the open and filled shapes and Hash,
    * which the template styles use, and the markers the template defines itself.
    */
   public static boolean isGTLSupportedMarker(int markerType) {
	  return (markerType >= CIRCLE && markerType <= RIGHT_FILLED) || markerType == HASH
		 || isUserDefinedMarker(markerType);
   }

   public static boolean isUserDefinedMarker(int markerType) {
	  return userDefinedMarkers.containsKey(new Integer(markerType));
   }

   public static UserDefinedMarkerInterface getUserDefinedMarker(int markerType) {
	  return (UserDefinedMarkerInterface) userDefinedMarkers.get(new Integer(markerType));
   }

   // *************************************************************************

   /**
    * Types with a filled area.
    */
   public static boolean isFilled(int markerType) {
	  switch (markerType) {
	  case CIRCLE_FILLED:
	  case UP_FILLED:
	  case SQUARE_FILLED:
	  case DOWN_FILLED:
	  case DIAMOND_FILLED:
	  case LEFT_FILLED:
	  case RIGHT_FILLED:
	  case FEMALE_FILLED:
	  case MALE_FILLED:
		 return true;
	  default:
		 return false;
	  }
   }

   /**
    * The size draw() actually uses for a marker of the given type and size: circles, squares, X
    * shapes and the combined markers are shrunk so they look balanced against the others. With
    * oddCombined the combined markers get an odd size, as draw() gives them.
    */
   public static int getAdjustedSize(int markerType, int size, boolean oddCombined) {
	  if (size <= 2) {
		 return size;
	  }
	  int markerSize = size;
	  switch (markerType) {
	  case CIRCLE:
	  case CIRCLE_FILLED:
		 markerSize -= (markerSize + 4)/8;
		 break;
	  case SQUARE:
	  case SQUARE_FILLED:
		 markerSize -= (markerSize + 8)/6;
		 break;
	  case X:
	  case X_BOLD:
		 markerSize -= (markerSize + 4)/12;
		 break;
	  default:
		 if (CIRCLE_PLUS <= markerType && markerType <= LEFT_RIGHT) {
			markerSize -= (markerSize + 4)/12;
			if (oddCombined && markerSize%2 == 0) {
			   markerSize--;
			}
		 }
		 break;
	  }
	  return markerSize;
   }

   /**
    * Draws a marker with an outline of lineWidth pixels (or edgeWeight pixels for weighted
    * markers when it is positive), antialiased on request, and with an optional skin image laid
    * over a filled marker.
    */
   public static void draw(Graphics g, Color markerColor, Color outlineColor, int markerType,
	  int size, int x, int y, boolean weighted, double edgeWeight, int lineWidth,
	  boolean antialiased, java.awt.Image skin) {

	  if (!(g instanceof java.awt.Graphics2D)) {
		 draw(g, markerColor, outlineColor, markerType, size, x, y);
		 return;
	  }
	  java.awt.Graphics2D g2 = (java.awt.Graphics2D) g;
	  java.awt.Stroke savedStroke = g2.getStroke();
	  Object savedHint = g2.getRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING);
	  float width = (weighted && edgeWeight > 0) ? (float) edgeWeight : (float) lineWidth;
	  if (width > 1) {
		 g2.setStroke(new java.awt.BasicStroke(width));
	  }
	  if (antialiased) {
		 g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING,
			java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
	  }
	  draw(g, markerColor, outlineColor, markerType, size, x, y);
	  if (skin != null && isFilled(markerType)) {
		 int s = getAdjustedSize(markerType, size, true);
		 g2.drawImage(skin, x - (s - 1)/2, y - (s - 1)/2, s, s, null);
	  }
	  g2.setStroke(savedStroke);
	  if (savedHint != null) {
		 g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, savedHint);
	  }
   }

   /**
    * Sub-pixel variant: the fractional part of the position is applied as a translation.
    */
   public static void draw(Graphics g, Color markerColor, Color outlineColor, int markerType,
	  int size, double x, double y, boolean weighted, double edgeWeight, int lineWidth,
	  boolean antialiased, java.awt.Image skin) {

	  int ix = (int) Math.floor(x);
	  int iy = (int) Math.floor(y);
	  if (!(g instanceof java.awt.Graphics2D) || (ix == x && iy == y)) {
		 draw(g, markerColor, outlineColor, markerType, size, ix, iy, weighted, edgeWeight,
			lineWidth, antialiased, skin);
		 return;
	  }
	  java.awt.Graphics2D g2 = (java.awt.Graphics2D) g;
	  g2.translate(x - ix, y - iy);
	  draw(g, markerColor, outlineColor, markerType, size, ix, iy, weighted, edgeWeight,
		 lineWidth, antialiased, skin);
	  g2.translate(ix - x, iy - y);
   }
   /**
    * Draws a marker as the twelve-argument form does, without antialiasing or skin image.
    */
   public static void draw(Graphics g, Color markerColor, Color outlineColor, int markerType,
	  int size, int x, int y, boolean weighted, double edgeWeight, int lineWidth) {
	  draw(g, markerColor, outlineColor, markerType, size, x, y, weighted, edgeWeight, lineWidth, false, null);
   }

   /**
    * The marker type for a name, in any case: a style symbol name such as "CircleFilled" or
    * "Triangle" (StyleUtils.getMarkerSymbol, which also reads a number), or the constant's name
    * that getShapeName gives, such as "CIRCLE_FILLED" or "UP". Returns -1 for an unknown name.
    */
   public static int getShape(String name) {
	  int shape = com.ralnoro.graphics.styles.StyleUtils.getMarkerSymbol(name);
	  if (shape >= 0 || name == null) return shape;
	  for (int i = 0; i < COUNT; i++) {
		 if (name.trim().equalsIgnoreCase(getShapeName(i))) return i;
	  }
	  Integer userDefined = (Integer) userDefinedNames.get(name.trim().toUpperCase());
	  if (userDefined != null) return userDefined.intValue();
	  return -1;
   }
   /**
    * The name of the marker type's constant (for example "CIRCLE" for 0), or null for an unknown
    * type.
    */
   public static String getShapeName(int markerType) {
	  java.lang.reflect.Field[] fields = Markers.class.getFields();
	  for (int i = 0; i < fields.length; i++) {
		 try {
			if (fields[i].getType() == int.class && java.lang.reflect.Modifier.isStatic(fields[i].getModifiers())
			   && fields[i].getInt(null) == markerType)
			   return fields[i].getName();
		 } catch (IllegalAccessException e) {
			// public fields only
		 }
	  }
	  return null;
   }
   /**
    * Draws a marker of a fractional size (rounded to whole pixels) at a sub-pixel position.
    */
   public static void draw(Graphics g, Color markerColor, Color outlineColor, int markerType,
	  double size, double x, double y, boolean weighted, double edgeWeight, int lineWidth,
	  boolean antialiased, java.awt.Image skin) {
	  draw(g, markerColor, outlineColor, markerType, (int) Math.round(size), x, y, weighted, edgeWeight,
		 lineWidth, antialiased, skin);
   }

   /**
    * The marker type to draw into vector output: the vector graphics draw the same shapes, so it
    * is the type itself.
    */
   public static int getSVGShape(int markerType) {
	  return markerType;
   }

   /**
    * The largest size draw() gives any built-in marker type at the given size (see
    * getAdjustedSize), grown by an outline weight in pixels.
    */
   public static int getMaximumMarkerSize(int size, boolean oddCombined, int weight) {
	  int max = 0;
	  for (int i = 0; i < COUNT; i++) max = Math.max(max, getAdjustedSize(i, size, oddCombined));
	  return max + Math.max(0, weight);
   }

   /**
    * Draws a marker antialiased through Graphics2D. With resize the marker gets the size draw()
    * gives its type (getAdjustedSize); without, it is scaled to exactly the given size.
    */
   public static void drawStroke(java.awt.Graphics2D g, Color markerColor, Color outlineColor, int markerType,
	  int size, int x, int y, boolean resize) {
	  Object savedHint = g.getRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING);
	  g.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
	  int adjusted = getAdjustedSize(markerType, size, true);
	  if (resize || adjusted <= 0 || adjusted == size) {
		 draw(g, markerColor, outlineColor, markerType, size, x, y);
	  } else {
		 java.awt.geom.AffineTransform saved = g.getTransform();
		 g.translate(x, y);
		 g.scale(size / (double) adjusted, size / (double) adjusted);
		 draw(g, markerColor, outlineColor, markerType, size, 0, 0);
		 g.setTransform(saved);
	  }
	  if (savedHint != null) g.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, savedHint);
   }
}
