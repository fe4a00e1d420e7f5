package com.ralnoro.visuals;

/**
 * <p>A special-purpose {@link CompositeBorder} that is used to draw
 * an up-down border characteristic for a {@link ComboButton}.</p>
 */

class ComboButtonCompositeBorder
   extends CompositeBorder
{
   static final long serialVersionUID = 2193938881581867797L;

   public ComboButtonCompositeBorder()
   {
      super(
         new ComboButtonBorder(),
         new BaseBorder(4),
         0
      );

      // Goes through the override below, which gives the interior border 5 and pins the exterior
      // border to 10, unless the inherited value already equals 5.
      setLightSource(5);
   }

   public void setLightSource(int newLightSource)
   {
      // No event fires when the value is unchanged, and the exterior border is then not reset to
      // 10.
      if(lightSource != newLightSource)
      {
         int oldLS = getLightSource();
         lightSource = newLightSource;

         getInteriorBorder().setLightSource(newLightSource);

         //the exterior border always keeps a fixed light source
         getExteriorBorder().setLightSource(10);

         firePropertyChange("lightSource", new Integer(oldLS), new Integer(newLightSource));
      }
   }

}//end ComboButtonCompositeBorder
