package com.ralnoro.graphics.silk.interfaces;

import com.ralnoro.graphics.silk.util.Brush;

import java.awt.event.MouseEvent;
import java.util.EventListener;

/**
 * Interface for classes wishing to receive event callbacks from Brush.
 */

public interface BrushListener extends EventListener
{
   /**
    * Method invoked when the brush tool has brushed data out.
    *
    * @param b Shape of selection. Do not hold onto this object since it is reused.
    * @param mask Mask of selected values. Do not hold onto this object since it is reused.
    * @param e Mouse event that triggered this call.
    */
   public void brush(Brush b, int mask, MouseEvent e); // Will only be masked


   /**
    * Method invoked when the brush tool has selected data out.
    *
    * @param b Rectangle of selection
    * @param mask Mask of selected values
    * @param e Mouse event that triggered this call.
   */
   public void select(Brush b, int mask, MouseEvent e);  // Will only be masked


   /**
    * Method invoked when the brush tool has drawn a view
    * port out. This is used by a listener, such as the graph,
    * to see if a viewport has been drawn, in which case it may
    * choose to zoom or blow in that viewport.
    *
    * @param b Rectangle of viewport
    * @param vertexCount Will be one if in an edit mode.
    * @param e Mouse event that triggered this call.
   */
   public void drawViewport(Brush b, int vertexCount, MouseEvent e);  // Will only be masked
}
