/*
 * Holds a unit's short name, long name, numeric id and normf value.
 */
package com.ralnoro.graphics.components.piechart;

class UnitInfo {
   String name;
   String longName;
   double normf;
   int id;

   public UnitInfo(String nm, int i, double value, String l) {
      name = nm;
      id = i;
      normf = value;
      longName = l;
   }
}
