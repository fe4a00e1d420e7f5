package com.ralnoro.graphics.components;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;

/// 
/// This class represents an action event that is triggered on a graph.\n
/// [<empty/>]
/// 
public class GraphActionEvent extends AWTEvent
{
   
   protected final PickInfo pickInfo;
   
///
/// Creates a GraphActionEvent object.\n
/// [<empty/>]
/// 
/// @param source The graph triggering the event.\n
/// [<empty/>]
/// 
/// @param pickInfo The pick information for the event.\n
/// [<empty/>]
///   
   public GraphActionEvent( Object source,PickInfo pickInfo ) {
      // The ID is ActionEvent.ACTION_PERFORMED although this class does not extend ActionEvent.
      // Checks on getID() therefore match, but instanceof ActionEvent does not.
      super(source,ActionEvent.ACTION_PERFORMED);
      this.pickInfo = pickInfo;
   }
///
/// Gets the pick information for the event.\n
/// [<empty/>]
/// 
/// @return The pick information for the event.\n
/// [<empty/>]
///     
   public PickInfo getPickInfo(){
      return pickInfo;
   }
}
