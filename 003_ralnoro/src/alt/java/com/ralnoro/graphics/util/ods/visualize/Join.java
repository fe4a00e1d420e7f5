package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Bbox;
import com.ralnoro.graphics.util.jxd.Channel;

import java.awt.Color;
import java.util.Vector;

/**
 * Represents a connected line joining points in a plot. Subclasses define
 * specific joins.
 * 
 * <P>The Join class defines the following properties:</P>
 * 
 * <DL>
 *   <DT>"Color"</DT>
 *   <DD>the line color.</DD>
 *
 *   <DT>"LineWidth"</DT>
 *   <DD>the line width.</DD>
 *   
 *   <DT>"Sort"</DT>
 *   <DD>point sort flag.</DD>
 *
 *   <DT>"UserDefinedLineWidth"</DT>
 *   <DD>user-defined line width flag.</DD>
 * </DL>
 * 
 * 
 *
 * @invisible
 */
public abstract class Join {

   protected Color   lineColor = Color.black;
   protected float   lineWidth = 1.0f;
   protected Vector  joinPoints;
   protected Bbox    boundingBox = new Bbox();
   /**
    * The clip in effect before initClip, kept so that restoreClip can put it back.
    */
   private   Bbox    restoreBoundingBox;
   /**
    * Off by default, so points are connected in the order given unless setSort(true) is called.
    */
   private   boolean sort = false;
   protected boolean userDefinedLineWidth = false;
   
   
   /**
    * Draws the join in the channel.
    */
   public abstract void draw(Channel ch);
   
   /**
    * Returns the join's bounding box.
    * 
    * @return The join's bounding box.
    * @see #setBoundingBox
    */
   public Bbox getBoundingBox() {
      return boundingBox;
   }
   
   /**
    * Returns the join line color.
    * 
    * @return The join line color.
    * @see #setColor
    */
   public Color getColor() {
      return lineColor;
   }
   
   /**
    * Returns the join line width in pixels.
    * 
    * @return The join line width in pixel.
    * @see #setLineWidth
    */
   public float getLineWidth() {
      return lineWidth;
   }
   
   /**
    * Returns the sort flag.
    * <P>If <CODE>true</CODE>, the join points are sorted along the x axis.
    * If <CODE>false</CODE>, the join points are connected in the provided
    * sequence.</P>
    * @return The sort flag.
    * @see #setSort
    */
   public boolean getSort() {
      return sort;
   }
   
   /**
    * Returns a flag that indicates whether the line width is user-defined.
    * <P>If <CODE>true</CODE>, the line width is user-defined.  If
    * <CODE>false</CODE>, the line width was defined by default.</P>
    * 
    * @return The user-defined line width flag.
    * @see #setUserDefinedLineWidth
    */
   public boolean getUserDefinedLineWidth() {
      return userDefinedLineWidth;
   }
   
   /**
    * Initializes the join with points to be joined.
    * 
    * @param joinPoints The join points.
    */
   public abstract void init(Vector joinPoints);

   /**
    * Let the join's clipping bounding box be confined to its bounding box.
    */
   protected void initClip(Channel ch) {
      // Must be paired with a later restoreClip on the same channel. A second initClip before
      // restoring overwrites the saved clip.
      restoreBoundingBox = ch.getClipBounds();
      ch.setClipBounds(boundingBox);
   }
  
   /**
    * Restore the former clipping bounding box.
    */
   protected void restoreClip(Channel ch) {
      // If nothing was saved (getClipBounds returned null, or initClip was never called), the
      // clip is cleared.
      ch.setClipBounds(restoreBoundingBox);
   }
   
   /**
    * Sets the bounding box to a copy of the provided bounding box.
    * 
    * @param bb The bounding box.
    * @see #getBoundingBox
    */
   public void setBoundingBox(Bbox bb) {
      // Stores a new Bbox built from bb, so the caller's box and this one are separate objects.
      boundingBox = new Bbox(bb);
   }
   
   
   /**
    * Sets the join line color.
    * 
    * @param color The join line color.
    * @see #getColor
    */
   public void setColor(Color color) {
      this.lineColor = color;
   }
   
   /**
    * Sets the join line width in pixels.
    * 
    * @param w The join line width in pixels.
    * @see #getLineWidth
    */
   public void setLineWidth(float w) {
      this.lineWidth = w;
   }
   
   /**
    * Sets the sort flag.
    * <P>If <CODE>true</CODE>, the join points are sorted along the x axis.
    * If <CODE>false</CODE>, the join points are connected in the provided
    * sequence.</P>
    * @param b The sort flag.
    * @see #getSort
    */
   public void setSort(boolean b) {
     this.sort = b;
   }
   
   /**
    * Sets a flag that indicates whether the line width is user-defined.
    * <P>If <CODE>true</CODE>, the line width is user-defined.
    * If <CODE>false</CODE>, the line width was defined by default.
    * </P>
    * 
    * @param b The user-defined line width flag.
    * @see #getUserDefinedLineWidth
    */
   public void setUserDefinedLineWidth(boolean b) {
      this.userDefinedLineWidth = b;
   }
   
   /**
    * Sort points based on points.x in ascending order
    */
   protected void sortPoints() {
      
      // Nothing in this class calls sortPoints; a subclass decides when to sort. With the flag off
      // it does nothing.
      if(sort) {
         Vec3d key;
         Vec3d point;
         int j;
         
         // Sorts joinPoints in place by x, ascending, using insertion sort, and every element must
         // be a Vec3d. Only strictly greater x values are shifted, so points with equal x keep
         // their original order. For example, x values 3, 1, 2 become 1, 2, 3.
         for(int i=1; i<joinPoints.size(); i++) {
            key = (Vec3d)joinPoints.elementAt(i);
            j = i-1;
            
            point = (Vec3d)joinPoints.elementAt(j);
            
            // The loop ends when j reaches -1, and point is reloaded only while j is still a valid
            // index.
            while(j >= 0 && point.x > key.x) {
               
               joinPoints.setElementAt(point, j+1);
               j--;
               if(j >= 0)
                  point = (Vec3d)joinPoints.elementAt(j);
            }
            joinPoints.setElementAt(key, j+1);
         }
      }
   }
   
}
