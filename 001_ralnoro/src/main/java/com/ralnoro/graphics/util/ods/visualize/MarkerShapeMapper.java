/*
 * Turns marker shape names into integer shape codes through one static table filled once when the
 * class loads. getMappedShape upper-cases the name before the lookup, so any capitalization
 * matches, and returns 0 for names that are not in the table.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Hashtable;

class MarkerShapeMapper
    extends DiscreteMapper
{
  /**
   * Shared by every instance and written only in the static block below. It holds 22 entries, more
   * than its initial capacity of 15, so the Hashtable grows while it is being filled.
   */
  protected static Hashtable shapeTable;

  static
  {
    shapeTable = new Hashtable(15);

    String name;
    int shapeValue;

    shapeValue = 3;
    name = "SPHERE";
    shapeTable.put(name, new Integer(shapeValue));

    shapeValue = 2;
    name = "STAR";
    shapeTable.put(name, new Integer(shapeValue));

    // Several names share a code: SPHERE and BALLOON both map to 3, CROSS and PLUS to 4, and
    // PYRAMID and TRIANGLE to 16.
    shapeValue = 3;
    name = "BALLOON";
    shapeTable.put(name, new Integer(shapeValue));

    shapeValue = 5;
    name = "FLAG";
    shapeTable.put(name, new Integer(shapeValue));

    shapeValue = 6;
    name = "X";
    shapeTable.put(name, new Integer(shapeValue));

    shapeValue = 7;
    name = "PRISM";
    shapeTable.put(name, new Integer(shapeValue));

    shapeValue = 1;
    name = "CUBE";
    shapeTable.put(name, new Integer(shapeValue));

    shapeValue = 8;
    name = "SPADE";
    shapeTable.put(name, new Integer(shapeValue));

    shapeValue = 9;
    name = "HEART";
    shapeTable.put(name, new Integer(shapeValue));

    shapeValue = 11;
    name = "CLUB";
    shapeTable.put(name, new Integer(shapeValue));

    shapeValue = 10;
    name = "DIAMOND";
    shapeTable.put(name, new Integer(shapeValue));

    shapeValue = 12;
    name = "HEXAGON";
    shapeTable.put(name, new Integer(shapeValue));

    shapeValue = 13;
    name = "CYLINDER";
    shapeTable.put(name, new Integer(shapeValue));

    shapeValue = 18;
    name = "PILLAR";
    shapeTable.put(name, new Integer(shapeValue));

    shapeValue = 15;
    name = "DOT";
    shapeTable.put(name, new Integer(shapeValue));

    shapeValue = 19;
    name = "POINT";
    shapeTable.put(name, new Integer(shapeValue));

    shapeValue = 4;
    name = "CROSS";
    shapeTable.put(name, new Integer(shapeValue));

    shapeValue = 4;
    name = "PLUS";
    shapeTable.put(name, new Integer(shapeValue));

    shapeValue = 16;
    name = "PYRAMID";
    shapeTable.put(name, new Integer(shapeValue));

    shapeValue = 16;
    name = "TRIANGLE";
    shapeTable.put(name, new Integer(shapeValue));

    shapeValue = 17;
    name = "SQUARE";
    shapeTable.put(name, new Integer(shapeValue));

    // CONE maps to 0, the same result getMappedShape gives for an unknown name, so 0 alone does
    // not show which case occurred.
    shapeValue = 0;
    name = "CONE";
    shapeTable.put(name, new Integer(shapeValue));
  }

  protected MarkerShapeMapper()
  {
  }

  protected int getMappedShape(String name)
  {
    Integer shapeObj;
    int shape;

    // A null name throws NullPointerException here at toUpperCase. Example: "cube" becomes CUBE
    // and returns 1, while "ring" is not found and returns 0.
    shapeObj = (Integer) shapeTable.get(name.toUpperCase());
    if (shapeObj == null)
    {
      shape = 0;
    }
    else
    {
      shape = shapeObj.intValue();
    }

    return shape;
  }
}
