package com.ralnoro.graphics.util.ods.visualize;

import java.io.Serializable;
import java.util.Vector;

public class Pie extends Visualization implements Serializable {
   protected IndependentVariable sectorVariable;
   protected DiscreteColorLegendStyle sectorLegendStyle;

   public boolean setSortOrder(String order) {
      if (order.equals("Ascending")) {
         // Value sort and statistic sort exclude each other: each branch sets one and zeroes the
         // other, so getSortOrder reads back the same name.
         sectorVariable.sort = 1;
         sortByStatistic = 0;
      } else if (order.equals("Descending")) {
         sectorVariable.sort = 2;
         sortByStatistic = 0;
      } else if (order.equals("AscendingStatistic")) {
         sortByStatistic = 1;
         sectorVariable.sort = 0;
      } else if (order.equals("DescendingStatistic")) {
         sortByStatistic = 2;
         sectorVariable.sort = 0;
      } else {
         // Any other string, including case variants, returns false and leaves both sort fields
         // unchanged; a null order throws.
         if (!order.equals("Data"))
            return false;

         sortByStatistic = 0;
         sectorVariable.sort = 0;
      }
      return true;
   }

   public String getSortOrder() {
      // A statistic sort is reported ahead of the sector variable's own sort.
      if (sortByStatistic == 1)
         return "AscendingStatistic";
      if (sortByStatistic == 2)
         return "DescendingStatistic";
      switch (sectorVariable.sort) {
         case 0:
            return "Data";
         case 1:
            return "Ascending";
         case 2:
            return "Descending";
      }
      // Reached only when sort holds a value outside 0 to 2.
      return null;
   }

   public void setFixedMidpointList(Vector v) {
      this.fixedMidpointList = v;
   }

   // Pops hit entries until the first String[] and returns its first element.
   public String getCurrentSector(int x, int y) {
      while (true) {
         // Entries that are not String[] are discarded for good.
         Object hitObj = this.hitStack.pop();
         if (hitObj instanceof String[]) {
            String[] strs = (String[]) hitObj;
            return strs[0];
         }
      }
   }

   private boolean isSectorValue(String s) {
      int numSectors = idValues.length;
      for (int i = 0; i < numSectors; i++) {
         // The match is exact and case-sensitive.
         if (idValues[i].equals(s))
            return true;
      }
      return false;
   }

   // -----------------------------------------------------------------------

   // Get the drillup TextStyle from the current DiscreteColorLegendStyle.

   @Override
   protected TextStyle getDrillupLabelStyle() {
      // Without a legend or value style, each call returns a new default TextStyle.
      if (sectorLegendStyle != null) {
         if (sectorLegendStyle.getValueStyle() != null) {
            return sectorLegendStyle.getValueStyle();
         } else {
            return new TextStyle();
         }
      } else {
         return new TextStyle();
      }
   }

   // -----------------------------------------------------------------------

   // The size is given in percent; it counts as set only within (4%, 100%].
   public boolean setPieSize(double pieSize) {
      pieSizeFactor = pieSize / 100.0;
      // For example, 50 gives 0.5 and counts as set, while 4 gives 0.04 and does not; the factor
      // is stored either way.
      if (pieSizeFactor > 0.04 && pieSizeFactor <= 1.0) {
         pieSizeSet = true;
      } else {
         pieSizeSet = false;
      }
      return true;
   }

   // -----------------------------------------------------------------------

   private double pieSizeFactor = 1.0;
   private boolean pieSizeSet = false;
   // Private fields
   private int sortByStatistic;

   private transient String[] idValues;
   // sector values checked by isSectorValue

   protected Vector fixedMidpointList = null;


   // -----------------------------------------------------------------------
}
