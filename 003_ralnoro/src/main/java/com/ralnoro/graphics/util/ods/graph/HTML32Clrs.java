/*
 * Gives the sixteen HTML 3.2 color names with their RGB values as two public arrays.
 */
package com.ralnoro.graphics.util.ods.graph;

/**
 * The sixteen color names of HTML 3.2 as two parallel public tables, loaded with SASColors by
 * ColorSpec.LoadColorTable. colorNames is sorted, as ColorSpec finds names by binary search, and
 * colors[i] is the RGB triple of colorNames[i].
 */
public class HTML32Clrs
{
  // RGB triples, index-aligned with colorNames
  public static int colors[][] = {
    {   0, 255, 255 },{   0,   0,   0 },{   0,   0, 255 },{ 255,   0, 255 },
    { 128, 128, 128 },{   0, 128,   0 },{   0, 255,   0 },{ 128,   0,   0 },
    {   0,   0, 128 },{ 128, 128,   0 },{ 128,   0, 128 },{ 255,   0,   0 },
    { 192, 192, 192 },{   0, 128, 128 },{ 255, 255, 255 },{ 255, 255,   0 }
  };

  /**
   * A new name must keep the list sorted and needs its RGB row at the same index in colors; for
   * example, index 11 is RED with {255, 0, 0}.
   */
  public static String[] colorNames = {
    "AQUA","BLACK","BLUE","FUCHSIA","GRAY","GREEN","LIME","MAROON",
    "NAVY","OLIVE","PURPLE","RED","SILVER","TEAL","WHITE","YELLOW"
  };
}
