package com.ralnoro.graphics.silk.pie;

import com.ralnoro.graphics.data.AbstractDataFilter;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.Shape;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class provides a set of utility methods to manage data slices in
 * the context of a Pie
 *
 */
public class Slice {
   /**
    * Holds appended ids only until build() copies them into obsIndexArray and drops the list.
    */
   private Vector observations = null; //Vector of Integer Objects
   private int[] obsIndexArray = null;
   private boolean[] selectionArray = null;

   private int totalObs = 0;
   private int totalSelectedObs = 0;

   private double responseValue = 0.0;
   private Object sliceName = null;
   private String formattedSliceName = null;
   
   private int colorIndex = -1;
   
   private double transparencyValue = Double.NaN;
   
   ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.pie.silk_pie_NLS");
   
   private String truncatedDisplayName = null;
   private String sliceURL = null;

   private Color sliceColor = null;
   private Shape sliceShape = null;
   private Object groupId = null;
   private double percentage = 0.0;

   public boolean isMissingSlice = false;
   public boolean isOtherSlice = false;
   
   private String missingSliceDisplayName = ResourceLoader.getResourceString(rb, "Slice.Missing.txt","Missing");
   private String missingSliceDisplayName1 =  ResourceLoader.getResourceString(rb, "Slice.Missing1.txt", " ");
   
   public static String MISSING_SLICE = "__MISSING__SLICE__";
   public static String MISSING_STRING = "__MISSING__STRING__";

   /**
    * Creates an instance of the SICE data slice.
    * @param name Object that represents the data slice name
    * @param fName formatted slice name
    */
   public Slice(Object name, String fName){
	   sliceName = name;
	   formattedSliceName = fName;
	   
      reset();
   }

   /**
    * Clears the observation lists, counts, response value and URL of the slice.
    */
   public void reset(){
      observations = null;
      obsIndexArray = null;
      selectionArray = null;
      
      totalObs = 0;
      totalSelectedObs = 0;
      
      responseValue = 0.0;
      sliceURL = null;
   }

   /**
    * Releases the observation lists
    */
   public void dispose(){
      observations = null;
      obsIndexArray = null;
      selectionArray = null;
   }

   public void setColorIndex(DataFilterReadInterface data, Object indexVar) {		
		// Call only after build() has run with at least one observation, since the index comes
		// from the first observation alone. Non-numeric or negative values give -1.
		Object o = data.getValue(indexVar, obsIndexArray[0]);
		
		int index = -1;
		if (o instanceof Number) {
			index = ((Number) o).intValue();
		}

		if (index >= 0) {
			this.colorIndex = index;
		}
		else {
			this.colorIndex = -1;
		}
	}
   
   public int getColorIndex() {
		return colorIndex;
   }
   
   /**
    * Builds the internal observation list using the masks available
    * from the input DataFilter.
    * @param data DataFilterReadInterface object
    */
   public void build(DataFilterReadInterface data, Object response, Object opacity, Object url) {
      //--- do nothing if list is not present
      if (observations==null)
         return;
      
      //--- allocate the arrays
      totalObs = observations.size();
      // totalObs is replaced, but totalSelectedObs and responseValue are added to the current
      // totals; reset() zeroes both.
      obsIndexArray = new int[totalObs];
      selectionArray = new boolean[totalObs];
      //--- update vectors and record selection state
      for (int i = 0; i < totalObs; i++) {
         obsIndexArray[i] = ((Integer) observations.elementAt(i)).intValue();
         selectionArray[i] = data.isSelected(obsIndexArray[i]);

         if (selectionArray[i])
            totalSelectedObs++;

         // With no response column every observation counts 1, so the value equals the observation
         // count.
         if (response == null)
               responseValue = responseValue + 1;
         else{
            Object value = data.getValue(response, obsIndexArray[i]);
            // Missing and null values are skipped; a non-missing value must be a Number or the
            // cast throws.
            if (!data.isMissing(response, value)) {
   			Number d = (Number)value;
               if (d!=null) {
                  responseValue += d.doubleValue();
               }
            }
         }
         
         //process opacity (transparency)
         if (opacity != null) {
             Object value = data.getValue(opacity, obsIndexArray[i]);
             if (!data.isMissing(opacity, value)) {
         			Number d = (Number)value;
                 if (d!=null) {
                	 // NaN means no value yet. The first non-missing value replaces it and later
                	 // ones are added, so the result is a sum, not an average.
                	 if (Double.isNaN(transparencyValue))
                		 transparencyValue = d.doubleValue();
                	 else
                		 transparencyValue += d.doubleValue();                         
                 }
             }
         }
         else {
        	 // Without an opacity column the slice has no transparency.
        	 transparencyValue = Double.NaN;
         }
         
         //process URL
         if (url != null) {
             Object urlValue = data.getValue(url, obsIndexArray[i]);
             // The last non-missing URL among the observations wins.
             if (urlValue != null && !data.isMissing(url, urlValue)) {
            	 sliceURL =  urlValue.toString();
             }
         }
         else {
        	 sliceURL = null;        	 
         }
        }
      
      // Dropping the list makes a later build() return at once until observations are appended
      // again.
      observations = null;
   }

   /**
    * Updates the selection state of the slice. Used when in toggle all mode
    * @param data DataFilter class that has been updated
    */
   public void toggleAll(DataFilterReadInterface data) {
	   //If its a data source, get current selection state & invert it
	   if (data instanceof AbstractDataFilter) {
		   ((AbstractDataFilter)data).setSelected(obsIndexArray, 3, null);
	   }
	   else
		   selectAll(data);
   }
   
   /**
    * Updates the selection state of the slice
    * @param data DataFilter class that has been updated
    */
   public void selectAll(DataFilterReadInterface data) {
       data.setSelected(obsIndexArray, true);
   }

   /**
    * Checks to see if the slice contains the passed observation
    * @param index observation id
    * @return <true> if slice contains the observation, <false> otherwise
    */
   public boolean containsObservation(int index) {
      // Linear scan; false before build() has run.
      if (obsIndexArray == null)
         return false;

      for (int i = 0; i < obsIndexArray.length; i++) {
         if (index == obsIndexArray[i])
            return true;
      }
      return false;
   }

   /**
    * Updates the selection state of an observation. If the passed observation id is less than zero
    * then all observations are unselected.
    * @param ob observation id or -1
    * @param data DataFilter class that holds the selection state
    */
   public void updateSelection(int ob, DataFilterReadInterface data){
      if(selectionArray == null)
         return;

      // A negative id clears only this slice's cached flags and count; the data filter is not
      // changed.
      if(ob < 0) {
         for(int i=0; i < selectionArray.length; i++) {
        	 selectionArray[i] = false;
         }
         totalSelectedObs = 0;
         return;
      }

      if (obsIndexArray == null)
         return;

      for (int i = 0; i < obsIndexArray.length; i++) {
         if (ob == obsIndexArray[i]) {
            boolean sel = data.isSelected(ob);
            // The count changes only on a real transition, keeping totalSelectedObs equal to the
            // number of true flags.
            if (selectionArray[i] != sel) {
               if (sel)
                  totalSelectedObs++;
               else
                  totalSelectedObs--;
            }
            selectionArray[i] = sel;
         }
      }

   }

   /**
    * Returns accumulated total response value
    * @return total response value
    */
   public double getResponseValue() {
      return responseValue;
   }

   /**
    * Adds an observation to the slice.
    * @param index observation id;
    */
   public void appendObservation(int index){
      if(observations == null)
         observations = new Vector();

      observations.addElement(new Integer(index));
   }

   /**
    * Adds a list of observations to the slice.
    */
   public void appendObservations(int[] arr){
      if(observations == null)
         observations = new Vector();

      for(int ii=0; ii< arr.length;ii++)
        observations.add(new Integer(arr[ii]));
   }

   /**
    * Returns slice name
    * @return slice name
    */
   public Object getName(){
	  
	   // A missing slice always reports the shared sentinel, whatever name it was created with.
	   if (isMissingSlice)
		   return MISSING_SLICE;

	  return sliceName;
   }

   public void setTruncatedDisplayName(String s) {
	   truncatedDisplayName = s;
   }
   
   public String getDisplayName() {
	   if (this.sliceName == null)
		   return null;

	   if (sliceName.equals(MISSING_SLICE) || 
		   (sliceName instanceof Double && ((Double)sliceName).isNaN()))
		   return missingSliceDisplayName;
	   
	   if (sliceName.equals(MISSING_STRING) ||
			   (sliceName instanceof Double && ((Double)sliceName).isNaN()))
		   return missingSliceDisplayName1;
	   
	   // Order: missing sentinels, then the truncated label, then the formatted name, then
	   // toString().
	   if (truncatedDisplayName != null)
		   return truncatedDisplayName;
	   
	   if (formattedSliceName != null)
		   return formattedSliceName;
	   
	   return sliceName.toString();
   }

   public String getNonTruncatedDisplayName() {
	   if (this.sliceName == null)
		   return null;

	   if (sliceName.equals(MISSING_SLICE) || 
		   (sliceName instanceof Double && ((Double)sliceName).isNaN()))
		   return missingSliceDisplayName;
	   
	   if (sliceName.equals(MISSING_STRING) ||
		(sliceName instanceof Double && ((Double)sliceName).isNaN()))
		   return missingSliceDisplayName1;
	   
	   // Same order as getDisplayName() but without the truncated label.
	   if (formattedSliceName != null)
		   return formattedSliceName;
	   
	   return sliceName.toString();
   }
   
   /**
    * Returns slice observations count
    * @return observation count
    */
   public int getObservationCount(){
      return totalObs;
   }

   /**
    * Returns slice observations list
    * @return observation id list
    */
   public int[] getObservations() {
      // Null until build() has run with at least one appended observation.
      return obsIndexArray;
   }

   /**
    * Returns slice selection count
    * @return selected observation count
    */
   public int getSelectionCount() {
      return totalSelectedObs;
   }

   public double getTransparencyValue() {
	   return transparencyValue;
   }

   public String getSliceURL() {
	   return sliceURL;
   }
   
   public Color getSliceColor() {
	   return sliceColor;
   }

   public void setSliceColor(Color sliceColor) {
	   this.sliceColor = sliceColor;
   }

   public Shape getSliceShape() {
   		return sliceShape;
   }

   public void setSliceShape(Shape sliceShape) {
   		this.sliceShape = sliceShape;
   }

   public Object getGroupId() {
	   return groupId;
   }

   public void setGroupId(Object groupId) {
	   this.groupId = groupId;
   }

   public double getPercentage() {
	   return percentage;
   }

   public void setPercentage(double percentage) {
	   this.percentage = percentage;
   }
}
