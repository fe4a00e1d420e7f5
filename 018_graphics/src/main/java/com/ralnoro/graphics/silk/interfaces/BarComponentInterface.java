package com.ralnoro.graphics.silk.interfaces;

/**
 * An Interface to the bar chart component
 *
 */

 public interface BarComponentInterface extends GraphInterface
 {
   //------------------------------------------------------------------------
   // Get the BarInterface controlling this interface
   //------------------------------------------------------------------------

    public BarInterface getChart();

    /**
    * Get the control wall.
    */
    public Object getWall();


    /**
     * Set the scale for zooming and shrinking the barchart.
     * @param scale
     */
    public void setZoomFactor(double scale);


     /**
      * Cause the component to render by writing it to the printer graphics context.
      */
   public void printComponent();
}
