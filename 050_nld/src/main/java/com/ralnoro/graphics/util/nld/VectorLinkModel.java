/*
 * Holds a graph's links as a Vector of NLDLink entries addressed by position and reads or writes
 * their fields directly. Most accessors take one of the mode constants below to choose which field
 * is touched: numeric modes go through the double overloads, Label and Info through the String
 * overloads, and the Object overloads dispatch on the runtime type of the value. Links added
 * through addObservation widen a running minimum and maximum of link values. Every index-based
 * method casts the element to NLDLink, so any other element type makes it throw.
 */
package com.ralnoro.graphics.util.nld;

import com.ralnoro.graphics.util.j2d.ChannelLite;

import java.awt.Color;
import java.util.Vector;

/**
 * The List that keeps the information about the links
 */
public class VectorLinkModel extends Vector {

   static public String keys[] = {"ID","From","To","Label","Info","Width","Value",
           "Color","Style", "Group"};

   /**
    * Mode codes passed as the first argument of getNumValue, getValue, getStringValue and the
    * setValue overloads; they match positions in keys up to Group.
    */
   static public final int ID = 0;
   static public final int From = 1;
   static public final int To = 2;
   static public final int Label = 3;
   static public final int Info = 4;
   static public final int Width = 5;
   static public final int Value = 6;
   static public final int Color = 7;
   static public final int Style = 8;
   static public final int Group = 9;
   static public final int ColorVal = 10;

   /**
    * Start at opposite extremes so the first link added sets both bounds, e.g. a first value of
    * 3.0 makes min and max 3.0.
    */
   private double minValue = Double.MAX_VALUE;
   private double maxValue = -Double.MAX_VALUE;

   /**
    * Starts at 1; setLabelMode only ever changes it to a value from 1 to 5.
    */
   protected int nodeLabelMode = 1;

   public double getNumValue(int mode, int index) {
       NLDLink link = (NLDLink) elementAt(index);

       // Any mode without a case here (ID, From, To, Label, Info, Color, Group) returns -1, so
       // callers cannot tell that from a real value of -1.
       double val = -1.;
       switch (mode) {
          case Width:
             val = link.width;
             break;
          case Value:
             val = link.value;
             break;
          case Style:
             val = link.stipple;
             break;
          case ColorVal:
             val = link.colval;
             break;
       }      
       return val;
   }

   public void setValue(int mode, int index, double num) {
       NLDLink link = (NLDLink) elementAt(index);
       switch (mode) {
          case Width:
             link.width = num;
             break;
          case Value:
             link.value = num;
             break;
          case Style:
             // The stipple is an int, so the fraction is dropped: 2.7 stores 2.
             link.stipple = (int) num;
             break;
          case ColorVal:
             link.colval = num;
             break;
       }
   }

   public String getStringValue(int mode, int index) {
       NLDLink link = (NLDLink) elementAt(index);

       String str= null;
       switch (mode) {
          case Label:
             str = link.label;
             break;
          case Info:
             str = link.info;
             break;
       }
       return str;
   }

   /**
    * A key that is not a Number is silently ignored; a Number key is used directly as the
    * position.
    */
   public void setValue(int mode, Object key, String str) {
       if (key instanceof Number)
           setValue(mode, ((Number) key).intValue(), str);
   }

   public void setValue(int mode, int index, String str) {
       NLDLink link = (NLDLink) elementAt(index);

       switch (mode) {
          case Label:
             link.label = str;
             break;
          case Info:
             link.info = str;
             break;
       }
   }

   public boolean isSelected(int index) {
      return (((NLDLink)elementAt(index)).selected);
   }

   public boolean isVisible(int index) {
      return (!((NLDLink)elementAt(index)).hide);
   }

    public boolean isCulled(int index) {
      return (((NLDLink)elementAt(index)).cull);
   }
    /**
     * With nolock false nothing is changed, but elementAt still runs, so an index past the end
     * throws either way.
     */
    public void setSelected(int indices[], boolean select, int len, boolean nolock) {
      for (int indx=0; indx<len; indx++) {
         NLDLink link = (NLDLink)elementAt(indices[indx]);
         if (nolock == true)
	  link.selected = select;
      }
   }
    public void setSelected(int indx, boolean select, boolean nolock) {
      NLDLink link = (NLDLink)elementAt(indx);
      if (nolock == true)
           link.selected = select;
   }

    public void setSelected(int indx, boolean select) {
      NLDLink link = (NLDLink)elementAt(indx);
      link.selected = select;
   }

   /*
    * Deselect all items
    */
   public void unselectAll(boolean nolock) {
      int len = size();

      for (int indx=0; indx<len; indx++) {
         NLDLink link = (NLDLink)elementAt(indx);
         if (nolock == true)
	  link.selected = false;
      }
   }

    public void setVisible(int indx, boolean visible) {
      NLDLink link = (NLDLink)elementAt(indx);
      link.hide = (!visible);
   }

    /**
     * The flag is stored as given, so passing true marks the link culled, not visible.
     */
    public void setCulled(int indx, boolean visible) {
      NLDLink link = (NLDLink)elementAt(indx);
      link.cull = visible;
   }

    /**
     * The stored width is a double; the cast truncates it, so 3.9 reads back as 3.
     */
    public int getWidth(int indx) {
      NLDLink link = (NLDLink)elementAt(indx);
      return ((int)link.width);
   }

    public void setWidth(int indx, double width) {
      NLDLink link = (NLDLink)elementAt(indx);
      link.width = width;
   }

    public void setStipple(int indx, int stipple) {
      NLDLink link = (NLDLink)elementAt(indx);
      link.stipple = stipple;
   }

    public void setLabel(int indx, String label) {
      NLDLink link = (NLDLink)elementAt(indx);
      link.setLabel(label);
   }

    public void setFrom(int indx, int from) {
      NLDLink link = (NLDLink)elementAt(indx);
      link.from = from;
   }

    public void setTo(int indx, int to) {
      NLDLink link = (NLDLink)elementAt(indx);
      link.to = to;
   }
    public void setInfo(int indx, String info) {
      NLDLink link = (NLDLink)elementAt(indx);
      link.setInfo(info);
   }
    public void setValue(int indx, double value) {
      NLDLink link = (NLDLink)elementAt(indx);
      link.value = value;
   }
    /**
     * Despite its name, this overload sets the cull flag rather than reading it.
     */
    public void isCulled(int indx, boolean cull) {
      NLDLink link = (NLDLink)elementAt(indx);
      link.cull = cull;
   }

   public Color getColorValue(int indx) {
      NLDLink link = (NLDLink)elementAt(indx);
      return link.color;
   }

   /**
    * The mode is ignored; the link's color is returned for every mode.
    */
   public Color getColorValue(int mode, int indx) {
      return (getColorValue(indx));
   }

    public void setColor(int indx, Color color) {
      NLDLink link = (NLDLink)elementAt(indx);
      link.color = color;
   }

   public void setValue(int mode, Object key, double value){
     if (key instanceof Number) 
        setValue(mode, ((Number) key).intValue(), value);
   }

   public void setValue(int mode, Object key, Object value){
     if (key instanceof Number) 
        setValue(mode, ((Number) key).intValue(), value);
   }

   public Object getValue(int mode, int indx) {
     NLDLink link = (NLDLink) elementAt(indx);
     Object obj = null;

     switch (mode) {
       case Label:
          obj = link.label;
          break;
       case Info:
          obj = link.info;
          break;
       case Width:
          obj = new Double(link.width);
          break;
       case Color:
          obj = link.color;
          break;
       case Value:
          obj = new Double(link.value);
          break;
      case Style:
          obj = new Double(link.stipple);
          break;
      case ColorVal:
          obj = new Double(link.colval);
          break;
     }
     return obj;
   }

   /**
    * A Number takes the numeric path for the given mode, a Color sets the link color whatever the
    * mode, a String takes the label/info path, and any other type, including null, changes
    * nothing.
    */
   public void setValue(int mode, int indx, Object obj){
      if (obj instanceof Number) {
         double value = ((Number) obj).doubleValue();
         setValue(mode, indx, value);
      }
      else if (obj instanceof Color) 
         setColor(indx, (Color) obj);
      else if (obj instanceof String) 
         setValue(mode, indx, (String) obj);
   }

   public void setSelectAll(boolean val) {
       for (int indx=0; indx<size(); indx++) {
           NLDLink link = (NLDLink)elementAt(indx);
           link.selected = val;
       }
   }

   public void setShowAll() {
       for (int indx=0; indx<size(); indx++)
           ((NLDLink)elementAt(indx)).hide = false;
   }

   /**
    * Each build overload hands the link the channel and the node model and leaves the work to
    * NLDLink.build.
    */
   public void build(ChannelLite chan, int indx, VectorNodeModel nmodel) {
      NLDLink link = (NLDLink)elementAt(indx);
      link.build(chan, nmodel);
   }

   public void build(ChannelLite chan, VectorNodeModel nmodel) {
       int len = size();
       for (int indx=0; indx<len; indx++) {
           NLDLink link = (NLDLink)elementAt(indx);
           link.build(chan, nmodel);
       }
   }
            
   /**
   * Builds the link whose index is given by a Number key
   *
   */
   public void build(ChannelLite chan, Object key, VectorNodeModel nmodel) {
     // Keys that are not Numbers are ignored; a Number key is used as the position without a range
     // check.
     if (!(key instanceof Number)) return; 
     NLDLink link = (NLDLink)elementAt(((Number) key).intValue());
     link.build(chan, nmodel);
   }

   /**
    * Returns the endpoint indices boxed as Integers, with from at position 0 and to at position 1.
    */
   public Object[] getNodes(int indx) {
      NLDLink link = (NLDLink)elementAt(indx);
      Object obj[] = new Object[2]; //from, to

      obj[0] = new Integer(link.from); 
      obj[1] = new Integer(link.to); 

      return obj;
   }

   public Object getFromNode(int indx) {
      NLDLink link = (NLDLink)elementAt(indx);

      return (new Integer(link.from));
   }

   public Object getToNode(int indx) {
      NLDLink link = (NLDLink)elementAt(indx);

      return (new Integer(link.to));
   }

   /**
   * Add an observation
   * @param link observation to add
   */
   public void addObservation(NLDLink link) {

      //find the min and max for the data
      if (minValue > link.value)
          minValue = link.value;
      // Both checks run, so a single value can set min and max at once when it is the first one
      // added.
      if (maxValue < link.value)
          maxValue = link.value;

      addElement(link);
   }

   /**
    * A Number key is returned as the index without a range check; any other key is looked up by
    * equals and yields -1 when absent.
    */
   public int getIndexOf(Object key) {
        if (key instanceof Number)
           return ((Number) key).intValue();

        return (super.indexOf(key));
   }

   /**
   * Returns the smalest seen link value in a dataset
   * @return the min value in a dataset
   */
   public double getMinimumValue() {
        return (minValue);
   }

   /**
   * Returns the largest seen link value in a dataset
   * @return the max value in a dataset
   */
   public double getMaximumValue() {
        return (maxValue);
   }

   /**
   * Extends min and max values for dataset with the given value
   * @param min value to include
   */
   public void computeMinMax(double min) {
       // Widens the tracked range by one value: with min 2 and max 5, passing 7 makes max 7 and
       // passing 1 makes min 1.
       if (minValue > min)
          minValue = min;
       if (maxValue < min)
          maxValue = min;
   }

   /**
   * Returns the number of values the dataset has
   * @return the number of values in the dataset
   */
   public int getNumberObservations() {
       return (size());
   }

   /**
    * Only modes 1 to 5 are accepted; any other value leaves the current mode unchanged.
    */
   public void setLabelMode(int mode) {
      switch (mode) {
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
            nodeLabelMode = mode;
            break;
      }
   }


   /** The links added by the last update of the model. */
   protected Vector linksToUpdate = new Vector();

   /** The links taken out of the model by updates (dynamicRemove). */
   protected Vector linksToRemove = new Vector();

   /**
    * Returns the live vector, so later changes to the model show up in what the caller holds.
    */
   public Vector getRemovedLinks() {
      return linksToRemove;
   }

   /** Removes a link while the diagram is shown. */
   public void dynamicRemove(int index) {
      // Later links shift down by one position, and the tracked minimum and maximum are not
      // recomputed.
      removeElementAt(index);
   }

   /** Drops the links and the pending updates. */
   public void dispose() {
      // Clears the links and both pending vectors; the tracked minimum and maximum keep their last
      // values.
      removeAllElements();
      linksToUpdate.removeAllElements();
      linksToRemove.removeAllElements();
   }
}
