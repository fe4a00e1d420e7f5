/*
 * Supplies annotation objects through a delegate that the constructor tries to create by loading
 * an annotation list class by name. If loading or instantiating fails, the adapter stores itself
 * as the delegate. Factory and query methods forward to the delegate when it differs from the
 * adapter, and otherwise return inert results: null-object bags and poly lists, false, or null.
 * Channel, rendering, drawing, emptiness, id and swap-category methods never forward.
 */
package com.ralnoro.graphics.util.ods;

import com.ralnoro.graphics.util.annotate.AnnotationBagInterface;
import com.ralnoro.graphics.util.annotate.AnnotationListInterface;
import com.ralnoro.graphics.util.annotate.PolyListInterface;

public class AnnotationListAdapter implements com.ralnoro.graphics.util.annotate.AnnotationListInterface
{  
      /**
       * Null-object property bag: appended properties are dropped, so callers can append without
       * checking whether a real annotation implementation exists.
       */
      class NullPropertyBag implements com.ralnoro.graphics.util.annotate.AnnotationBagInterface 
      {  
        public NullPropertyBag() {}        
        public void AppendProperty(String name,Object value) { return; }
      }
      
      /**
       * Null-object poly list: every bag it hands out is a fresh NullPropertyBag, and properties
       * appended to the list itself are ignored.
       */
      class NullPolyList implements com.ralnoro.graphics.util.annotate.PolyListInterface 
      {  
        public NullPolyList() {}      
        public com.ralnoro.graphics.util.annotate.AnnotationBagInterface 
        NewPropertyBag() { return new NullPropertyBag(); }
        public com.ralnoro.graphics.util.annotate.AnnotationBagInterface 
        NewPropertyBag(String name) { return new NullPropertyBag(); }
        public void AppendProperty(String name,Object value) { return; }      
      }
    
      /**
       * Class.forName either returns a class or throws, so list ends up as a new instance of the
       * loaded class or as this adapter, which every forwarding method detects with list != this.
       */
      public AnnotationListAdapter()
      {
        Class classObj = null;
        // fall back to this adapter when the annotation implementation is unavailable
        try {
          if ((classObj = Class.forName("com.ralnoro.graphics.util.annotate.AnnotationList")) != null)
            list = classObj.newInstance();
        }
        catch (InstantiationException e) { list = this; }
        catch (IllegalAccessException e) { list = this; }
        catch (ClassNotFoundException e) { list = this; }
      }

      /**
       * Returns the delegate, which is this adapter itself when the annotation class could not be
       * created.
       */
      public AnnotationListInterface NewAnnotationList() { return (AnnotationListInterface)list; }

      public AnnotationBagInterface NewPropertyBag(String name)
      {
        if (list != this)
          return ((AnnotationListInterface)list).NewPropertyBag(name);
        return new NullPropertyBag();
      }

      public PolyListInterface NewPolyList()
      {
        if (list != this)
          return ((AnnotationListInterface)list).NewPolyList();
        return new NullPolyList();
      }

      /**
       * These never consult the delegate; they report failure, emptiness or no swapping whichever
       * delegate was created.
       */
      public boolean setChannel(Object channel) { return false; }
      public boolean setAnnotatable(Object annotatable) { return false; }
      public boolean render(Object annotatable, Object channel) { return false; }
      public boolean render() { return render(null, null); }
      public void draw(int when) { return; }
      public boolean isEmpty() { return true; }
      /**
       * The id is kept on the adapter rather than the delegate, and SetId accepts any value
       * including null.
       */
      public Object GetId() { return id; }
      public boolean SetId(Object id) { this.id = id; return true; }
      public boolean isSwapCategory() { return false; }
      public void setSwapCategory(boolean swapCategory) { return; }

      public boolean isAnnoPresent(int when)
      {
        if (list != this)
          return ((AnnotationListInterface)list).isAnnoPresent(when);
        return false;
      }

      public boolean isSwapYZValues()
      {
        if (list != this)
          return ((AnnotationListInterface)list).isSwapYZValues();
        return false;
      }

      public void setSwapYZValues(boolean swapYZ)
      {
        if (list != this)
          ((AnnotationListInterface)list).setSwapYZValues(swapYZ);
      }

      public String getHTML(int x, int y)
      {
        if (list != this)
          return ((AnnotationListInterface)list).getHTML(x, y);
        return null;
      }

    protected Object id;
    /**
     * Public, so other code may replace it; the identity check against this decides whether calls
     * forward.
     */
    public Object list;
}
