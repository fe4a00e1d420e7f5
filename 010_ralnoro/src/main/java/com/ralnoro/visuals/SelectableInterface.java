package com.ralnoro.visuals;

/**
 * A visual item that can be selected, possibly as one member of a selection group.
 */
public interface SelectableInterface {

   /**
    * @return the group this item belongs to, or null when it is selected on its own
    */
   public SelectionGroupInterface getSelectionGroup();
}
