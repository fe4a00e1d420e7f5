package com.ralnoro.graphics.silk.interfaces;

/**
 * Methods supported by factories that create charts.
 */
public interface ChartFactoryInterface
{
   /**
    * Return a list of legend objects that represent all "loose" legends
    * created by the factory. These are legends that are not part of the
    * ChartInterface hierarchy.
    *<p>. Users of this method need to be aware of legend attachment in order
    * to prevent multiple renderings of single legends.
    *
    * @return Array of legend references, or null.
    */
   public LegendInterface[] getLegends();
}
