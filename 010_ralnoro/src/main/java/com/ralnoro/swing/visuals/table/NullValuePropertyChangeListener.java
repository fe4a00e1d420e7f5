/*
 * Pushes an object into a PropertyEditor once, on the first change event whose source is that very
 * object. The static helpers build a listener for the object and register it, either as a
 * property-bag listener or through Util's property-change support. They hand the same object back
 * so the call can be written inline.
 */
package com.ralnoro.swing.visuals.table;

import com.ralnoro.beans.Util;
import com.ralnoro.collection.PropertyBag;
import com.ralnoro.collection.PropertyBagChangedEvent;
import com.ralnoro.collection.PropertyBagChangedListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

/**
 * A PropertyChangeListener that sets the value of its internal PropertyEditor to
 * the target object the first time that object is changed.
 */
class NullValuePropertyChangeListener implements PropertyChangeListener, PropertyBagChangedListener 
{
   //Fields  ..........................................................................................................

   private Object _object;
   private PropertyEditor _propertyEditor;
   /**
    * Starts false; once true, every later event is ignored, so the editor receives the value at
    * most once.
    */
   private boolean _objectIsSet;

   //Constructors  ....................................................................................................

   public NullValuePropertyChangeListener(Object object, PropertyEditor propertyEditor)
   {
      _object = object;
      _propertyEditor = propertyEditor;
   }

   //PropertyChangeListener interface  ...............................................................................

   public void propertyChange(PropertyChangeEvent event)
   {
      if (_objectIsSet) return;
      // Identity comparison: events from any other source, even an equal one, leave the listener
      // waiting.
      if (event.getSource() == _object) {
         // The flag is raised before setValue so that any event fired back while the editor
         // updates returns at once instead of setting the value again.
         _objectIsSet = true;
         _propertyEditor.setValue(_object);
      }
   }
   
   //PropertyBagChangedListener interface  ...........................................................................
   
   public void propertyBagChanged(PropertyBagChangedEvent event)
   {
      propertyChange(event);
   }
   
   //Methods  .........................................................................................................

   public static final Object listenToPropertyBag(PropertyBag object, PropertyEditor propertyEditor)
   {
      NullValuePropertyChangeListener listener = new NullValuePropertyChangeListener(object, propertyEditor);
      object.addPropertyBagChangedListener(listener);
      return object;
   }
   
   public static final Object listenToObject(Object object, PropertyEditor propertyEditor)
   {
      NullValuePropertyChangeListener listener = new NullValuePropertyChangeListener(object, propertyEditor);
      Util.addPropertyChangeListener(object, listener);
      return object;
   }
}
