/*
 * Reads fontdata.config from the classpath when constructed and builds one TTMappingInfo per
 * numbered font entry. It then indexes those records under their family, file, display and
 * localized names, so getMappingsForName can find a font by any of them. All keys are lowercased
 * except file names. The style words " Bold" and " Italic" are also stripped from each name, so
 * one style-free key gathers every style of a family.
 */
package com.ralnoro.nls.l10n.font;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * A wrapper class for the font information found in the fontdata.config file.
 */
class PropMappings {
   /**
    * Each prefix is followed by the entry index to form a property key, e.g. "ttfont.file.name.0"
    * for the first entry.
    */
   private static final String FILE_NAME = "ttfont.file.name.";
   private static final String DISPLAY_NAME = "ttfont.display.name.";
   private static final String FAMILY_NAME = "ttfont.display.family.name.";
   private static final String LOCALIZED_DISPLAY_NAME = "ttfont.localized.display.name.";
   private static final String LOCALIZED_FAMILY_NAME = "ttfont.localized.display.family.name.";
   private static final String BOLD = "ttfont.bold.";
   private static final String ITALIC = "ttfont.italic.";
   private static final String LOCALES = "ttfont.locales.";
   private static final String TTCINDEX = "ttfont.ttcIndex.";
   private static final String CONFIG_NAME = "fontdata.config";
   /**
    * Shared empty result for unknown names, so callers can test the length instead of checking for
    * null.
    */
   private static final TTMappingInfo[] NULL_MAPPINGS = 
      new TTMappingInfo[0];
   /**
    * The leading space means a style is matched only as a separate word: "Arial Bold" matches, but
    * "ArialBold" does not.
    */
   private final static String BOLD_NAME = " Bold";
   private final static String ITALIC_NAME = " Italic";

   private final TTMappingInfo[] fontMappings;
   /**
    * Maps a lookup key to a Set of TTMappingInfo; one key can collect several records, such as all
    * styles of a family.
    */
   private final Map mapData;

   TTMappingInfo[] getFontMappings() {
      return fontMappings;
   }

   /**
    * Only names that do not end in ".ttf" or ".ttc" (checked case-insensitively) are tried
    * lowercased first, because display and family keys are stored lowercased. For example, "ARIAL"
    * finds "arial". The exact name is tried next, which is how file names match, since they are
    * stored with their case kept.
    */
   TTMappingInfo[] getMappingsForName(String name) {
      String nm = name.toLowerCase();
      if (!nm.endsWith(".ttf") && !nm.endsWith(".ttc")) {
         Set result = (Set)mapData.get(nm);
         if (result != null) {
            // A new array is built on each call, so callers never hold the Set stored in the map.
            return (TTMappingInfo[])result.toArray(new TTMappingInfo[result.size()]);
         }
      }
      Set result = (Set)mapData.get(name);
      if (result != null) {
         return (TTMappingInfo[])result.toArray(new TTMappingInfo[result.size()]);
      }

      return NULL_MAPPINGS;
   }

   /**
    * Mapping TrueType family names, TrueType font names, and font
    * file names to TTMappingInfo instances.
    */
   private Map buildMapData() {
      // Each record is added under five names, and records that share a key accumulate in one Set.
      // Only the file name keeps its case.
      Map map = new HashMap();
      for (int i = 0; i < fontMappings.length; i++) {
         String fname = fontMappings[i].getFontFamilyName();
         addToMap(map, fname, fontMappings[i], true);
         String name = fontMappings[i].getFontFileName();
         addToMap(map, name, fontMappings[i], false);
         name = fontMappings[i].getFontName();
         addToMap(map, name, fontMappings[i], true);
         name = fontMappings[i].getLocalizedFontFamilyName();
         addToMap(map, name, fontMappings[i], true);
         name = fontMappings[i].getLocalizedFontName();
         addToMap(map, name, fontMappings[i], true);
      }

      return map;
   }

   /**
    * Add the inputed mapping to the inputed map.
    */
   private void addToMap(Map map, String fontName, TTMappingInfo info, 
                         boolean lowercase) {
      String name = fontName;
      // Only the first occurrence of each style word is removed. For example, "Arial Bold Italic"
      // becomes "Arial Italic" and then "Arial".
      int pos = name.indexOf(BOLD_NAME);
      if (pos == 0) {
         name = name.substring(BOLD_NAME.length());
      } else if (pos > 0) {
         name = new StringBuffer().append(name.substring(0, pos)).append(
            name.substring(pos + BOLD_NAME.length())).toString();
      }
      pos = name.indexOf(ITALIC_NAME);
      if (pos == 0) {
         name = name.substring(ITALIC_NAME.length());
      } else if (pos > 0) {
         name = new StringBuffer().append(name.substring(0, pos)).append(
            name.substring(pos + ITALIC_NAME.length())).toString();
      }
      // The record is stored under the stripped name and, if that differs, also under the full
      // name. So "Arial Bold" is reachable as both "arial" and "arial bold".
      String key = name;
      if (lowercase) {
         key = name.toLowerCase();
      }
      Set list = (Set)map.get(key);
      if (list == null) {
         list = new HashSet();
         map.put(key, list);
      }
      list.add(info);
      if (!fontName.equals(name)) {
         key = fontName;
         if (lowercase) {
            key = fontName.toLowerCase();
         }
         list = (Set)map.get(key);
         if (list == null) {
            list = new HashSet();
            map.put(key, list);
         }
         list.add(info);
      }
   }

   /**
    * Parse the fontdata.config file and build the array of TTMappingInfo instances
    */
   private TTMappingInfo[] buildMappings() {
      // These maps cache the locale and language collections per locale key for this parse, so
      // entries naming the same key share one collection.
      List mappings = new ArrayList();
      Map localeMap = new HashMap();
      Map languageMap = new HashMap();
      Properties config = new Properties();
      InputStream is = null;
      try {
         is = 
               new BufferedInputStream(
                  PropMappings.class.getResourceAsStream(CONFIG_NAME));
         // load reads the whole file before any entry is parsed, so a read failure here ends with
         // an empty array.
         config.load(is);
         // Entries are read in index order until the first index with no file-name property; any
         // entries after a gap are never read.
         for (int i = 0;; i++) {
            String key = new StringBuffer().append(FILE_NAME).append(i).toString();
            String name = config.getProperty(key);
            if (name == null) {
               break;
            }
            key = new StringBuffer().append(DISPLAY_NAME).append(i).toString();
            String displayName = config.getProperty(key);
            key = new StringBuffer().append(FAMILY_NAME).append(i).toString();
            String familyName = config.getProperty(key);
            key = new StringBuffer().append(LOCALIZED_DISPLAY_NAME).append(i).toString();
            String localizedDisplayName = config.getProperty(key);
            key = new StringBuffer().append(LOCALIZED_FAMILY_NAME).append(i).toString();
            String localizedFamilyName = config.getProperty(key);
            key = new StringBuffer().append(BOLD).append(i).toString();
            String bold = config.getProperty(key);
            key = new StringBuffer().append(ITALIC).append(i).toString();
            String italic = config.getProperty(key);
            key = new StringBuffer().append(LOCALES).append(i).toString();
            String localeKey = config.getProperty(key);
            key = new StringBuffer().append(TTCINDEX).append(i).toString();
            String indexStr = config.getProperty(key);
            // -1 means the entry has no collection index.
            int ttcIndex = -1;
            if (indexStr != null && indexStr.length() > 0) {
               // A non-numeric index throws NumberFormatException, which is not caught here and
               // propagates out of the constructor.
               ttcIndex = Integer.parseInt(indexStr);
            }
            Collection locales = getLocales(localeMap, localeKey, config);
            Collection languages = getLanguages(languageMap, localeKey, locales);
            // Boolean.valueOf gives true only for "true" in any case, so a missing bold or italic
            // property means false.
            mappings.add(new TTMappingInfo(name, displayName, familyName, 
               localizedDisplayName, localizedFamilyName, ttcIndex, 
               Boolean.valueOf(bold).booleanValue(), Boolean.valueOf(italic).booleanValue(), 
               locales, languages));
         }
      } catch (IOException e) {
         // problem reading the config file
      } finally {
         // The stream is closed whether parsing succeeded or failed, and a failure to close is
         // ignored.
         if (is != null) {
            try {
               is.close();
            } catch (IOException e) {
            }
         }
      }
      return (TTMappingInfo[])mappings.toArray(new TTMappingInfo[mappings.size()]);
   }

   /**
    * Find the Collection of locales associated with the localeKey.
    */
   private Collection getLocales(Map localeMap, String localeKey, 
                                 Properties config) {
      Collection result = (Collection)localeMap.get(localeKey);
      if (result != null) {
         return result;
      }
      // There are two levels of lookup. The locales property holds group keys separated by commas
      // or spaces, and each group key's own property lists locale codes. The Set merges duplicate
      // codes across groups.
      String localeGroups = config.getProperty(localeKey);
      StringTokenizer tokenizer = new StringTokenizer(localeGroups, ", ", 
                                                      false);
      Set locales = new HashSet();
      while (tokenizer.hasMoreTokens()) {
         String locKey = tokenizer.nextToken();
         String loccs = config.getProperty(locKey);
         StringTokenizer locTok = new StringTokenizer(loccs, ", ", false);
         while (locTok.hasMoreTokens()) {
            String loc = locTok.nextToken();
            locales.add(loc);
         }
      }
      // The collection is wrapped unmodifiable before caching, because every entry with the same
      // locale key receives this same instance.
      result = Collections.unmodifiableCollection(locales);
      localeMap.put(localeKey, result);

      return result;
   }

   /**
    * Get the collection of languages associated with this localekey.
    */
   private Collection getLanguages(Map languageMap, String localeKey, 
                                   Collection locales) {
      Collection result = (Collection)languageMap.get(localeKey);
      if (result != null) {
         return result;
      }
      Set languages = new HashSet();
      Iterator iter = locales.iterator();
      while (iter.hasNext()) {
         String localeName = (String)iter.next();
         // A two-letter code adds its language's display name in the default locale, e.g. "fr"
         // gives "French" in an English locale.
         if (localeName.length() == 2) {
            Locale locale = new Locale(localeName);
            languages.add(locale.getDisplayName());
            continue;
         } else if (localeName.startsWith("zh")) {
            // zh_CN (in any case) and zh_SG are labelled Simplified; every other "zh" code is
            // labelled Traditional.
            if (localeName.equalsIgnoreCase("zh_CN") || localeName.equals("zh_SG")) {
               languages.add("Chinese (Simplified)");
            } else {
               languages.add("Chinese (Traditional)");
            }
            // The code is read as language in characters 0–1 and region in 3–4, as in "zh_TW".
            String lang = localeName.substring(0, 2);
            String region = localeName.substring(3, 5);
            Locale locale = new Locale(lang, region);
            languages.add(locale.getDisplayName());
            languages.add(locale.getDisplayLanguage());
         } else {
            // Other codes with a region add only the language name, so "de_AT" and "de_DE" both
            // give the same entry.
            String lang = localeName.substring(0, 2);
            String region = localeName.substring(3, 5);
            Locale locale = new Locale(lang, region);
            languages.add(locale.getDisplayLanguage());
         }
      }
      result = Collections.unmodifiableCollection(languages);
      languageMap.put(localeKey, result);

      return result;
   }
   PropMappings() {
      // buildMapData reads fontMappings, so the mappings must be built first.
      fontMappings = buildMappings();
      mapData = buildMapData();
   }
}
