/*
 * Lists five bubble property IDs, 22001 to 22005, for the minimum and maximum size columns, fill,
 * outline and relative scale.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface BubblePropertyInterface
{
   public static final int BUBBLE_SIZE_MIN         = 22001;  // Column
   public static final int BUBBLE_SIZE_MAX         = 22002;  // Column
   public static final int BUBBLE_FILL             = 22003;
   public static final int BUBBLE_OUTLINE          = 22004;
   public static final int BUBBLE_RELATIVE_SCALE   = 22005;
   
}
