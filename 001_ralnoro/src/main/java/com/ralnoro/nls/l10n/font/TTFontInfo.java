/*
 * Declares read-only accessors for one TrueType font's file, names, style, and supported locales
 * and languages. TTMappingInfo implements it for entries of the fontdata.config file. The two
 * collections are untyped, so callers cast their entries.
 */
package com.ralnoro.nls.l10n.font;

import java.util.Collection;

/**
 * What is known of one TrueType font: the file it is read from (and its index when the file is a
 * TrueType collection), its names, its style, and the locales and languages it serves.
 */
interface TTFontInfo {
   /**
    * @return the font file name, relative to a directory of the font path.
    */
   String getFontFileName();

   /**
    * @return the full font name, e.g. "Arial Bold".
    */
   String getFontName();

   /**
    * @return the family name, e.g. "Arial".
    */
   String getFontFamilyName();

   /**
    * @return the font name in the font's own language.
    */
   String getLocalizedFontName();

   /**
    * @return the family name in the font's own language.
    */
   String getLocalizedFontFamilyName();

   /**
    * @return the index of the font in a TrueType collection, or -1 for a standalone font file.
    */
   int getTTCIndex();

   /**
    * The style flags are independent, so a font may report both bold and italic.
    */
   boolean isBold();

   boolean isItalic();

   /**
    * @return the names of the locales (e.g. "ja_JP") the font serves.
    */
   Collection getLocales();

   /**
    * @return the display names of the languages the font serves.
    */
   Collection getLanguages();
}
