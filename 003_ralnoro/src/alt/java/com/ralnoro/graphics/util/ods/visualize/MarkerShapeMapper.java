package com.ralnoro.graphics.util.ods.visualize;

import java.util.Hashtable;

/**
Converts a shape name (a String) to a shape code (an int)
*/


class MarkerShapeMapper extends DiscreteMapper {

   /**
    * Keys are upper case, and several names share a code: CROSS, PLUS and X give 3, while PYRAMID
    * and TRIANGLE give 5. These codes are not the MarkerType constants; for example, CROSS is 3
    * here but MarkerType.CROSS is 2.
    */
   protected static Hashtable shapeTable = new Hashtable(15);

   static {

      shapeTable.put("BALLOON",    new Integer(4));
      shapeTable.put("CLUB",       new Integer(16));
      shapeTable.put("CROSS",      new Integer(3));
      shapeTable.put("CUBE",       new Integer(1));
      shapeTable.put("CYLINDER",   new Integer(10));
      shapeTable.put("DIAMOND",    new Integer(8));
      shapeTable.put("DOT",        new Integer(2));
      shapeTable.put("FLAG",       new Integer(7));
      shapeTable.put("HEART",      new Integer(14));
      shapeTable.put("PILLAR",     new Integer(11));
      shapeTable.put("PLUS",       new Integer(3));
      shapeTable.put("POINT",      new Integer(13));
      shapeTable.put("PRISM",      new Integer(12));
      shapeTable.put("PYRAMID",    new Integer(5));
      shapeTable.put("SPADE",      new Integer(15));
      shapeTable.put("SQUARE",     new Integer(6));
      shapeTable.put("STAR",       new Integer(9));
      shapeTable.put("TRIANGLE",   new Integer(5));
      shapeTable.put("X",          new Integer(3));
   }

   /** Create a MarkerShapeMapper. */

   protected MarkerShapeMapper() {
   }

   /*
    Returns the shape code corresponding to the shape String.
   */

   protected int getMappedShape(String value) {
      // get the shape value from the upper case shape name

      Integer result = (Integer) shapeTable.get(value.toUpperCase());

      int shape;
      // Unknown names fall back to 3, the same code as CROSS. value must be non-null because
      // toUpperCase is called on it.
      if (result == null)
         shape = 3;
      else
         shape = result.intValue();

      return shape;
   }
}
