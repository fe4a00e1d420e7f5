/*
 * Holds one immutable font entry that implements TTFontInfo. The constructor fills missing names
 * from one another, the getters return the stored values, and toString gives the name followed by
 * the file and, for a collection member, its index.
 */
package com.ralnoro.nls.l10n.font;

import java.util.Collection;

/**
 * One font entry of the fontdata.config file.
 */
class TTMappingInfo implements TTFontInfo {
   private final String fontFileName;
   private final String fontName;
   private final String fontFamilyName;
   private final String localizedFontName;
   private final String localizedFontFamilyName;
   private final int ttcIndex;
   private final boolean bold;
   private final boolean italic;
   /**
    * The collections are kept as passed, so a caller that changes them later changes what
    * getLocales and getLanguages return.
    */
   private final Collection locales;
   private final Collection languages;

   /**
    * Missing display or family names fall back to the file name, and missing localized names
    * to the display and family names.
    */
   TTMappingInfo(String fontFileName, String fontName, String fontFamilyName,
                 String localizedFontName, String localizedFontFamilyName,
                 int ttcIndex, boolean bold, boolean italic,
                 Collection locales, Collection languages) {
      this.fontFileName = fontFileName;
      // Each fallback reads a field already set above, so the order matters: given only the file
      // "a.ttf", all four names become "a.ttf".
      this.fontName = (fontName != null) ? fontName : fontFileName;
      this.fontFamilyName = (fontFamilyName != null) ? fontFamilyName : this.fontName;
      this.localizedFontName = (localizedFontName != null) ? localizedFontName : this.fontName;
      this.localizedFontFamilyName = (localizedFontFamilyName != null) 
         ? localizedFontFamilyName : this.fontFamilyName;
      this.ttcIndex = ttcIndex;
      this.bold = bold;
      this.italic = italic;
      this.locales = locales;
      this.languages = languages;
   }

   public String getFontFileName() {
      return fontFileName;
   }

   public String getFontName() {
      return fontName;
   }

   public String getFontFamilyName() {
      return fontFamilyName;
   }

   public String getLocalizedFontName() {
      return localizedFontName;
   }

   public String getLocalizedFontFamilyName() {
      return localizedFontFamilyName;
   }

   public int getTTCIndex() {
      return ttcIndex;
   }

   public boolean isBold() {
      return bold;
   }

   public boolean isItalic() {
      return italic;
   }

   public Collection getLocales() {
      return locales;
   }

   public Collection getLanguages() {
      return languages;
   }

   public String toString() {
      StringBuffer buff = new StringBuffer(fontName);
      buff.append(" (").append(fontFileName);
      // Example: a font named "Name" at index 1 of "file.ttc" prints "Name (file.ttc,1)"; a
      // standalone font with index -1 leaves the index out.
      if (ttcIndex >= 0) {
         buff.append(',').append(ttcIndex);
      }
      buff.append(')');
      return buff.toString();
   }
}
