/*
 * Subclasses DisplayNumber with three constructors that pass their arguments unchanged to the
 * matching superclass constructor, adding no fields or behavior.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.util.DisplayNumber;

//     PURPOSE: Provides a wrapper class for DisplayNumber

public class SILKNumber extends DisplayNumber
{
   public SILKNumber (int num, String nam)
   {
      super(num, nam);
   }
    
   public SILKNumber (int num, String nam, String englishName)
   {
      super(num, nam, englishName);
   }

   public SILKNumber (int num)
   {
      super(num);
   }
}
