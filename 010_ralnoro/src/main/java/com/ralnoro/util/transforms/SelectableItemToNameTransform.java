/*
 * Turns a component into the name registered for it in RunningObjectTable, optionally followed by
 * a note about the selection group it belongs to; null input gives null.
 */
package com.ralnoro.util.transforms;

import com.ralnoro.RunningObjectTable;
import com.ralnoro.visuals.SelectableInterface;
import com.ralnoro.visuals.SelectionGroupInterface;

/**
 * Converts a SelectableInterface object to its name, a String
 */
public class SelectableItemToNameTransform implements TransformInterface 
{
   public static final SelectableItemToNameTransform defaultInstance = new SelectableItemToNameTransform();
   
   /**
    * Defaults to false. Because defaultInstance is shared, turning it on there changes the output
    * for every caller of that instance.
    */
   protected boolean showSelectionGroup;
   
   //SelectableInterface     -> name
   //SelectionGroupInterface -> name
   
   public Object transform(Object input)
   {
      if (input == null) return null;
      
      String retVal = RunningObjectTable.lookupComponentName(input);
      
      if (input instanceof SelectableInterface && showSelectionGroup) 
      {
         SelectionGroupInterface selectionGroup = ((SelectableInterface) input).getSelectionGroup();
         // The note is added only for a SelectableInterface with a group: the group's registered
         // name when it has one, otherwise a generic instance label.
         if (selectionGroup != null) 
         {
            String selectionGroupName = RunningObjectTable.lookupComponentName(selectionGroup);
            if (selectionGroupName != null) 
            {
               retVal += "[ member of " + selectionGroupName + " ]";
            } 
            else if (selectionGroupName == null)
            {
               retVal += "[ instance of com.ralnoro.visuals.SelectionGroupInterface ]";
            }
         }
      }
      return retVal;
   }
   
   public void setSelectionGroupShown(boolean value) {
      showSelectionGroup = value;
   }
   
   public boolean isSelectionGroupShown() {
      return showSelectionGroup;
   }
}
