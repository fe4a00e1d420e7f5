/*
 * Hands out names that are unique within a type by appending increasing numbers, and records names
 * added or removed from outside so later calls skip them. The names taken are kept in one map of
 * sets, keyed by prefix: get keys by the type it is given, while delete, add and isInUse find the
 * key by stripping trailing digits from the name.
 */
package com.ralnoro.graphics.sgdesigner;

import java.util.HashMap;
import java.util.HashSet;

/**
 * For internal use only.
 */

public class DesignerNameGenerator
{
   /**
    * Maps each prefix to the set of names already taken under it; a set is created on first use of
    * a prefix.
    */
   private HashMap inUse = new HashMap();

   public DesignerNameGenerator()
   {
   }

   /**
    * Tries the bare type first, then type2, type3 and so on; e.g. with "Box" and "Box2" taken, the
    * loop goes past both and returns and records "Box3".
    */
   public String get(String type)
   {
      String name = null;
      int index =  1;
      name = type;
      HashSet list = (HashSet)inUse.get(type);
      if (list != null)
      {
         while(list.contains(name))
         {
            index++;
            name = type + Integer.toString(index);
         }
      }
      if (list == null)
      {
         list = new HashSet();
         inUse.put(type, list);
      }
      list.add(name);
      return name;
   }

   public void delete(String name)
   {
      // Trailing digits are stripped to recover the prefix, e.g. "Box12" gives "Box".
      char [] array = name.toCharArray();
      int size = array.length;
      while ((size>0)&&(Character.isDigit(array[size-1])))
         size--;
      // A name made only of digits, or an empty one, has no prefix and is ignored.
      if (size==0)
         return;
      String type = new String(array, 0, size);
      HashSet curItems = (HashSet)inUse.get(type);
      if (curItems == null)
      {
         curItems = new HashSet();
         inUse.put(type, curItems);
      }
      curItems.remove(name);
   }

   public void add(String name)
   {
      try
      {
         // Names that parse as numbers are never recorded.
         Double.parseDouble(name);
         return;
      }
      catch (NumberFormatException e) {}

      char [] array = name.toCharArray();
      int size = array.length;
      while ((size>0)&&(Character.isDigit(array[size-1])))
         size--;
      String type = new String(array, 0, size);
      HashSet list = (HashSet)inUse.get(type);
      if (list == null)
      {
         list = new HashSet();
         inUse.put(type, list);
      }
      list.add(name);
   }

   public boolean isInUse(String name)
   {
      // An empty name is never reported as in use.
      if (name.length() == 0) {
         return false;
      }

      char [] array = name.toCharArray();
      int size = array.length;
      while ((size>0)&&(Character.isDigit(array[size-1]))) {
         size--;
      }
      String type = new String(array, 0, size);
      HashSet list = (HashSet)inUse.get(type);
      if (list != null)
         return list.contains(name);
      return false;
   }
}
