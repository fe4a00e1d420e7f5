package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.awt.Color;
import java.util.Vector;

/**
 * Represents points joined by parallel lines. A needle join draws lines
 * parallel with the y axis from a reference height to each point.
 * 
 * <P>The NeedleJoin class defines the following properties:</P>
 * 
 * <DL>
 *   <DT>"ReferenceHeight"</DT>
 *   <DD>the y coordinate defining the base of all lines.</DD>
 * </DL>
 * 
 * @invisible
 */
public class NeedleJoin extends Join {

   private double referenceHeight = 0.0;
   private double yOffset;
   /**
    * Indexed by point position. When non-null, it must hold at least as many entries as
    * joinPoints.
    */
   private Color[] NeedleColors; 

   /**
    * Draws the join in the channel.
    */
   public void draw(Channel ch) {
      if (joinPoints == null || joinPoints.isEmpty())
         return;

      ch.glColor(lineColor);
      ch.glLineWidth(lineWidth);
      
      Vec3d thisPoint;
      // joinPoints is not empty here (checked above), so firstElement cannot throw.
      thisPoint = (Vec3d)joinPoints.firstElement();
      Vec3d lastNeedle;
      for (int i = 0; i < joinPoints.size(); i++) {
         
         // A null entry leaves the previous needle's color in effect rather than lineColor.
         if (NeedleColors != null && NeedleColors[i] != null) {
            ch.glColor(NeedleColors[i]);
         }
            
         thisPoint = (Vec3d)joinPoints.elementAt(i);
         lastNeedle = new Vec3d(thisPoint.x,referenceHeight,thisPoint.z);
         // Points whose x or y is NaN are skipped, and no needle is drawn for them.
         if (new Double(lastNeedle.x).isNaN() ||
            new Double(lastNeedle.y).isNaN() ||
            new Double(thisPoint.x).isNaN() ||
            new Double(thisPoint.y).isNaN()) ;
         else {
            // Pull the needle end back toward the reference height by the offset
            double offset = yOffset;
            // The offset moves the drawn end toward the reference height. With reference 0 and
            // yOffset 0.1, a point at y=2 draws from 1.9 and a point at y=-2 draws from -1.9.
            if (thisPoint.y < referenceHeight)
               offset = yOffset * -1.0;
            thisPoint.y = thisPoint.y - offset;
            Shapes.addLine(ch, thisPoint, lastNeedle);
            // thisPoint belongs to joinPoints, so its y is restored after drawing.
            thisPoint.y = thisPoint.y + offset;
         }
            
      }

   }
  
   /**
    * Returns the y coordinate defining the base of all lines.
    * 
    * @return The y coordinate defining the base of all lines.
    * @see #setReferenceHeight
    */
   public double getReferenceHeight() {
      return referenceHeight;
   }
   /**
   * Returns the offset for the Needles
   */
   public double getYOffset() {
      return yOffset;
   }
  
    /**
   * Returns the needle colors
   */
   public Color[] getneedleColors() {
      return NeedleColors;
   }
   /**
    * Initializes the join with points to be joined.
    * 
    * @param joinPoints The join points.
    */
   public void init(Vector joinPoints){
     // Stores the Vector itself; the points are not sorted here.
     this.joinPoints = joinPoints;
   } 
  
   /**
    * Sets the needle colors
    * @param c The array of colors for each needle.
    */
   public void setNeedleColors(Color[] c) {
      NeedleColors = c;
   }
   /**
    * Sets the y coordinate defining the base of all lines.
    * 
    * @param referenceHeight The y coordinate defining the base of all lines.
    * @see #getReferenceHeight
    */
   public void setReferenceHeight(double referenceHeight) {
      this.referenceHeight = referenceHeight;
   }
   /**
   * sets the needle offset
   *@param o needle offset
   */
   public void setYOffset(double o) {
      yOffset = o;
   }

  
}
