package com.ralnoro.graphics.components;

import java.util.MissingResourceException;

/**
 * The {@code ConstantCollection} is a collection of enumerated constants used by a
 * component. From the enumerated constants, three local representations can be obtained:
 * the element name, the element JSPAttribute, and the localized value of the element name
 * (retrieved from a ResourceBundle). The element JSPAttribute represents the attribute of 
 * the constants when used in the JSP, which is different from the element name mainly for 
 * JSPs since the name of the constants may be too verbose for JSP. The enumerated 
 * constants are integers and are defined in the context of the given collection. In other
 * words, two collections may define different constants to represent an element name.
 */
public class ConstantCollection
{
   /**
    * The key used to obtain resource strings of this class.
    */
   private final String RBKey;
   /**
    * The elements of the constant collection.
    */
   private final Element[] elements;

   /**
    * Creates a {@code ConstantCollection}.
    * @param RBKey  the key to get localized resource strings.
    * @param elements  the elements to create this collection.
   */
   public ConstantCollection(String RBKey, Element[] elements)
   {
      // The elements array is stored as given, so lookups see any later changes to it. When
      // constants or names repeat, the lookups below return the first matching element.
      this.RBKey = RBKey;
      this.elements = elements;
   }

   /**
    * Returns the index matching the specified constant.
    * @param constant  a constant of the collection.
    * @return  the index of the element matching the specified constant.
    * @exception java.lang.IllegalArgumentException Thrown when a matching constant is not
    * found.
    */
   private int _getIndex(int constant) throws IllegalArgumentException 
   {
      // A linear scan that returns the first match. A null elements array makes every constant
      // unknown. Each entry must be non-null, because its constant field is read directly.
      if (this.elements != null)
         for (int i = 0; i < this.elements.length; ++i)
            if (constant == this.elements[i].constant) 
               return i;
      // An unknown constant is always reported with IllegalArgumentException, never with a
      // sentinel index.
      throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
   }

   /**
    * Checks if the specified integer is a valid constant of the collection.
    * @param constant  an integer representing a constant in the collection.
    * @exception java.lang.IllegalArgumentException thrown when a matching constant is not found.
    */
   public void validate(int constant) throws IllegalArgumentException 
   {
      this._getIndex(constant);
   }

   /**
    * Determines whether or not the given integer is a valid constant of the collection.
    * @param constant  an integer representing a constant in the collection.
    * @return {@code true} when a matching constant is found; {@code false} otherwise.
    */
   public boolean isValid(int constant)
   {
      // Turns the exception from _getIndex into a boolean, so callers can test a value without
      // catching anything.
      try
      {
         this._getIndex(constant);
         return true;
      }
      catch (IllegalArgumentException e)
      {
         return false;
      }
   }

   /**
    * Gets an array of constants representing the elements of the collection.
    * @return  an array of constants in the collection.
    */
   public int[] getConstants()
   {
      // Returns null, not an empty array, when the collection was built with null elements.
      // getNames, getJSPAttributes and getLocalizedNames behave the same way.
      int[] constants = null;
      if (this.elements != null)
      {
         constants = new int[this.elements.length];
         for (int i = 0; i < this.elements.length; ++i) 
            constants[i] = this.elements[i].constant;
      }
      return constants;
   }

   /**
    * Gets an array of names representing the elements of the collection.
    * @return  an array of names in the collection.
    */
   public String[] getNames()
   {
      String[] names = null;
      if (this.elements != null)
      {
         names = new String[this.elements.length];
         for (int i = 0; i < this.elements.length; ++i) 
            names[i] = this.elements[i].name;
      }
      return names;
   }

   /**
    * Gets the JSPAttributes of elements in the collection.
    * @return  an array of JSPAttributes of the given constants.
    */
   public String[] getJSPAttributes()
   {
      String[] jspAttributes = null;
      if (this.elements != null)
      {
         jspAttributes = new String[this.elements.length];
         for (int i = 0; i < this.elements.length; ++i) 
            jspAttributes[i] = this.elements[i].JSPAttribute;
      }
      return jspAttributes;
   }

   /**
    * Gets the locale representations of the constants in the collection.
    * @return  an array locale strings.
    */
   public String[] getLocalizedNames()
   {
      String[] names = null;
      if (this.elements != null)
      {
         names = new String[this.elements.length];
         for (int i = 0; i < this.elements.length; ++i) 
            try
            {
               // An element with no resource text gets a null entry here, so the result keeps one
               // slot per element.
               names[i] = this.elements[i].getLocalizedString(this.RBKey);
            }
            catch (MissingResourceException e){} // element discarded
      }
      return names;
   }

   /**
    * Gets the element name representation for the given constant.
    * @param constant  a constant of the collection.
    * @return  the element name representation of the specified constant.
    */
   public String toName(int constant) throws IllegalArgumentException 
   {
      // Throws IllegalArgumentException for a constant outside the collection.
      int i = this._getIndex(constant);
      return this.elements[i].name;
   }

   /**
    * Gets the element JSPAttribute representation for the given constants.
    * @param constant  a constant of the collection.
    * @return  the JSPAttribute representation of the specified constant.
    */
   public String toJSPAttribute(int constant) throws IllegalArgumentException 
   {
      int i = this._getIndex(constant);
      return this.elements[i].JSPAttribute;
   }

   /**
    * Gets the localized representation of the given constants.
    * @param constant  a constant of the collection.
    * @return  the locale representation of the specified constant.
    */
   public String toLocalizedName(int constant) throws IllegalArgumentException 
   {
      int i = this._getIndex(constant);
      // May return null when no localized text exists for this element.
      return this.elements[i].getLocalizedString(this.RBKey);
   }

   /**
    * Gets the constant matching the specified element name.
    * @param name  the name of the constant to match.
    * @return  the matching element constant.
    * @exception java.lang.IllegalArgumentException Thrown when a matching constant is not
    * found.
    */
   public int valueOfName(String name) throws IllegalArgumentException 
   {
      // Matching trims the input and ignores case. For example, " SOLID " matches an element named
      // "solid". A null name throws rather than returning a value.
      if (name != null && this.elements != null)
      {
         name = name.trim();
         for (int i = 0; i < this.elements.length; ++i) 
            if (name.equalsIgnoreCase(this.elements[i].name))
               return this.elements[i].constant;
      }
      throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
   }

   /**
    * Gets the constant matching the specified element JSPAttribute.
    * @param jspAttribute  the value to match.
    * @return  the matching element constant.
    * @exception java.lang.IllegalArgumentException Thrown when a matching constant is not
    * found.
    */
   public int valueOfJSPAttribute(String jspAttribute) throws IllegalArgumentException
   {
      // The same trimming and case-insensitive rule is applied to the JSP attribute.
      if (jspAttribute != null && this.elements != null)
      {
         jspAttribute = jspAttribute.trim();
         for (int i = 0; i < this.elements.length; ++i) 
            if (jspAttribute.equalsIgnoreCase(this.elements[i].JSPAttribute))
               return this.elements[i].constant;
      }
      throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
   }

   /**
    * Gets the element constant matching the specified localized name.
    * @param localizedName  the localized name to match.
    * @return  the element constant matching the specified localized name.
    * @exception java.lang.IllegalArgumentException Thrown when a matching constant is not
    * found.
    */
   public int valueOfLocalizedName(String localizedName) throws IllegalArgumentException 
   {
      if (localizedName != null && this.elements != null)
      {
         localizedName = localizedName.trim();
         // Elements without localized text yield null, which never matches, so they are skipped
         // and the search continues.
         for (int i = 0; i < this.elements.length; ++i) 
            try
            {
               if (localizedName.equalsIgnoreCase(this.elements[i].getLocalizedString(this.RBKey)))
                  return this.elements[i].constant;
            }
            catch (MissingResourceException e) // element discarded, continue the loop
            {
            }
      }
      throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
   }

   /**
    * An element of a constant collection.
    */
   public static class Element
   {
      private final int constant;
      private final String name; 
      private final String JSPAttribute; 

      /**
       * Creates an {@code Element}.
       * @param constant  the constant representing the element.
       * @param name  the name of the element.
       * @param JSPAttribute  the JSPAttribute representing the element.
      */
      public Element(int constant, String name, String JSPAttribute)
      {                  
         this.constant = constant;
         this.name = name;
         this.JSPAttribute = JSPAttribute;
      }

      /**
       * Gets a localized {@link java.lang.String} using the given key.
       * @param RBKey  the key to get the resource.
       * @return  a localized {@link java.lang.String} using the given key, or
       * {@code null} when no resource is found.
      */
      private String getLocalizedString(String RBKey) 
      {
         try
         {
            // The resource key is the element name plus ".txt". For example, an element named
            // "dotted" is looked up as "dotted.txt", under the collection key when one is given.
            // The result is trimmed, so surrounding blanks never affect the comparisons above.
            if (RBKey != null)
               return RB.getStringResource(RBKey, this.name + ".txt").trim();
            else
               return RB.getStringResource(this.name + ".txt").trim();
         }
         catch (MissingResourceException e)
         {
         }
         // Reached only when the resource is missing.
         return null;
      }
   }
}
