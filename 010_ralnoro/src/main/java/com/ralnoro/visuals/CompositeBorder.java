package com.ralnoro.visuals;

import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.beans.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * <style type="text/css"><!-- .Doc { margin:  1em 2em; font-family: helvetica, arial, serif } --></style>
 * <table class="Doc"><tr><td>
 * A class that models a composite border made of two borders-one an interior border
 * and the other an exterior border.
 */

public class CompositeBorder extends Border {
   /** serialization ID, a 64 bit number that uniquely identifies this class */
   static final long serialVersionUID = -5664910637277432642L;
   /** the string defining the location of resources (ExtendedBeanInfo) */
   public static final String RB_KEY = "CompositeBorder.";
   /** the gap between the interior and exterior borders */
   protected int borderGap;
   /** the interior border */
   protected Border interiorBorder;
   /**  the exterior border */
   protected Border exteriorBorder;
   /** the interior border */
   protected BorderInterface intBorder;
   /**  the exterior border */
   protected BorderInterface extBorder;

   /**
    *  create the extended bean info for the class
    */
   public static ExtendedBeanInfo getExtendedBeanInfo() {
      // One entry per bean property. The names match the property names this class fires in its
      // change events.
      String[][][] propertyMetadata = {
         {
            {"Name", "borderGap"},
            {"Description",
               RB.getStringResource(RB_KEY, "borderGap.pd.txt")}
         },
         {
            {"Name", "interiorBorder" },
            {"Description",
               RB.getStringResource(RB_KEY, "interiorBorder.pd.txt")}
         },
         {
            {"Name", "exteriorBorder" },
            {"Description",
               RB.getStringResource(RB_KEY, "exteriorBorder.pd.txt")}
         }
      };

      ExtendedBeanInfo ebi = new ExtendedBeanInfo();
      ebi.propertyMetadata = propertyMetadata;
      return ebi;
   }//end CompositeBorder.getExtendedBeanInfo()

   public CompositeBorder() {
      // Both parts start as BaseBorder(0) with no gap.
      this(new BaseBorder(0), new BaseBorder(0), 0);
   }

   /**
    * The exterior border comes first in the argument list. This border listens to both parts so
    * that their changes are fired again under its own property names.
    */
   public CompositeBorder(BorderInterface exteriorBorder, BorderInterface interiorBorder, int borderGap) {
      this.borderGap = borderGap;
      this.intBorder = interiorBorder;
      this.extBorder = exteriorBorder;

      // Calls Border's setStyle directly so that style 1 is not pushed down into the two part
      // borders, as the override below would do.
      super.setStyle(1);
      
      Util.addPropertyChangeListener(intBorder, this);
      Util.addPropertyChangeListener(extBorder, this);
   }//end CompositeBorder(BorderInterface, BorderInterface)


   public void drawInRect(
      Component cmp,
      Graphics g,
      int x,
      int y,
      int width,
      int height
   ) {
      /* NULL CHECK */

      if (style == 0 || g == null) {
         // Style 0 draws nothing and leaves the graphics color as it was.
         return;
      }

      // Saved so that whatever colors the part borders set are undone at the end.
      Color color = g.getColor();

      /* EXT BORDER */
      extBorder.drawInRect(cmp, g, x, y, width, height);

      /* FIGURE OUT RECT */
      Rectangle brect = new Rectangle();
      // The interior rectangle is the outer one minus the exterior insets, then shrunk by the gap
      // on every side. For example, x=0, width=100, left and right insets 2, gap 3: after the
      // insets x=2 and width=96; after grow x=5 and width=90.
      Insets insets = extBorder.getInsets(cmp);
      brect.x = x + insets.left;
      brect.y = y + insets.top;
      brect.width = width - insets.left - insets.right;
      brect.height = height - insets.top - insets.bottom;

      brect.grow(-borderGap, -borderGap);

      /* DRAW INSIDE */
      intBorder.drawInRect(cmp, g, brect.x, brect.y, brect.width, brect.height);

      g.setColor(color);
   }//end CompositeBorder.drawInRect(Component, Graphics, int, int, int, int)


   /** fetch the gap between the two asymmetrical borders */
   public int getBorderGap() {
      return borderGap;
   }//end CompositeBorder.getBorderGap

   /** get the total width -- sum of the two asymmetrical borders and their gap */
   public int getBorderWidth() {
      // Counts the gap once, the same way getInsets adds it once per side.
      return (getInteriorBorder().getBorderWidth() + getExteriorBorder().getBorderWidth() + borderGap);
   }//end CompositeBorder.getBorderWidth

   public BorderInterface getExteriorBorder() {
      return extBorder;
   }//end CompositeBorder.getExteriorBorder

   public BorderInterface getInteriorBorder() {
      return intBorder;
   }//end CompositeBorder.getInteriorBorder

   public Insets getInsets(Component cmp) {
      Insets ii = new Insets(0, 0, 0, 0);

      Insets insets1 = intBorder.getInsets(cmp);
      Insets insets2 = extBorder.getInsets(cmp);

      // Each side adds interior, exterior and gap. For example, 1 + 2 + 3 gives 6.
      ii.top = insets1.top + insets2.top + borderGap;
      ii.bottom = insets1.bottom + insets2.bottom + borderGap;
      ii.left = insets1.left + insets2.left + borderGap;
      ii.right = insets1.right + insets2.right + borderGap;

      return ii;
   }//end CompositeBorder.getInsets

   /**
    * A part changed its own state, not its identity, so the event carries null as the old value
    * and the same border object as the new value.
    */
   public void propertyChange(PropertyChangeEvent e){
      super.propertyChange(e);

      if(e.getSource() == intBorder){
         firePropertyChange("interiorBorder", null, intBorder);
      }else if(e.getSource() == extBorder){
         firePropertyChange("exteriorBorder", null, extBorder);
      }
   }//end CompositeBorder.propertyChange(PropertyChangeEvent)

   public void setBaseColor(Color baseColor) {
      // A null color and an equal color are both ignored. The color is not passed down to the part
      // borders.
      if (baseColor != null && !baseColor.equals(getBaseColor())) {
         super.setBaseColor(baseColor);
      }
   }//end CompositeBorder.setBaseColor

   /** set the gap between the two asymmetrical borders */
   public void setBorderGap(int borderGap) {
      // Fires only on a real change.
      if(this.borderGap != borderGap){
         int oldBG = this.borderGap;
         this.borderGap = borderGap;
         firePropertyChange("borderGap", new Integer(oldBG), new Integer(this.borderGap));
      }
   }//end CompositeBorder.setBorderGap

   /**
    * Deliberately empty: the width always derives from the two parts and the gap.
    */
   public void setBorderWidth(int borderWidth) {
   }//end CompositeBorder.setBorderWidth

   public void setExteriorBorder(BorderInterface exteriorBorder) {
      // Nothing happens when the new border equals the current one. Null is replaced by
      // BaseBorder(0), so drawing and inset code never see a null part. The listener moves from
      // the old border to the new one so the old border's events stop being fired again.
      if(!com.ralnoro.util.Util.equal(exteriorBorder, extBorder)){
         BorderInterface oldBorder = extBorder;
         if(exteriorBorder == null){
            extBorder = new BaseBorder(0);
         }else{
            extBorder = exteriorBorder;
         }
         Util.removePropertyChangeListener(oldBorder, this);
         Util.addPropertyChangeListener(extBorder, this);
         firePropertyChange("exteriorBorder", oldBorder, extBorder);
      }
   }//end CompositeBorder.setExteriorBorder(BorderInterface)


   public void setInteriorBorder(BorderInterface interiorBorder) {
      if(!com.ralnoro.util.Util.equal(interiorBorder, intBorder)){
         BorderInterface oldBorder = intBorder;
         if(interiorBorder == null){
            intBorder = new BaseBorder(0);
         }else{
            intBorder = interiorBorder;
         }
         Util.removePropertyChangeListener(oldBorder, this);
         Util.addPropertyChangeListener(intBorder, this);
         firePropertyChange("interiorBorder", oldBorder, intBorder);
      }
   }//end CompositeBorder.setInteriorBorder(BorderInterface)


   /**
    * Both parts get the same light source. ComboButtonCompositeBorder overrides this to pin the
    * exterior border.
    */
   public void setLightSource(int newLightSource)
   {
      super.setLightSource(newLightSource);

      getInteriorBorder().setLightSource(newLightSource);
      getExteriorBorder().setLightSource(newLightSource);
   }//end CompositeBorder.setLightSource


   /**
    * The constructor bypasses this override, so the parts only receive a style once it is set
    * after construction.
    */
   public void setStyle(int style)
   {
      super.setStyle(style);
      
      /* we set the same value to our two borders*/
      getInteriorBorder().setStyle(style);
      getExteriorBorder().setStyle(style);
   }//end CompositeBorder.setStyle(int)
   
   
   /**
    *  take care of the "interiorBorder" "exteriorBorder" fields, which are no longer used
    */
   private void readObject(ObjectInputStream is)
      throws ClassNotFoundException, IOException
   {
      // Borders found in the Border-typed fields are moved into intBorder and extBorder, and those
      // fields are cleared, so only intBorder and extBorder are read afterwards.
      is.defaultReadObject();

      if (interiorBorder != null) {
         intBorder = interiorBorder;
         interiorBorder = null;
      }
      if (exteriorBorder != null) {
         extBorder = exteriorBorder;
         exteriorBorder = null;
      }      
   }//end CompositeBorder.readObject(ObjectInputStream)
}//end CompositeBorder
