package com.ralnoro.nls.l10n.font;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.TextAttribute;
import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class to load TrueType fonts from files. 
 * <p>
 * Instances of this class cache the fonts that they load.  All clients of
 * this class have the same view of the cache.  Cached fonts are cached
 * via WeakReferences.
 */
class LoadTTFont {
   /**
    * Each pattern needs whitespace before the word, so "Arial Bold" matches but "ArialBold" does
    * not. The greedy first group removes the last occurrence, e.g. "Arial Bold Italic" becomes
    * "Arial Italic".
    */
   private final static Pattern boldPattern = Pattern.compile("(.*)\\s[Bb][Oo][Ll][Dd](.*)");
   private final static Pattern italicPattern = Pattern.compile("(.*)\\s[Ii][Tt][Aa][Ll][Ii][Cc](.*)");
   private final static Pattern plainPattern = Pattern.compile("(.*)\\s[Pp][Ll][Aa][Ii][Nn](.*)");
   /**
    * Directories from sas.fontpath, searched in order; the first directory holding the file wins.
    */
   private final static Collection FONT_ROOT_PATH;
   private final static Map fontCache;
   private PropMappings pMappings;

   /**
    * Read inside doPrivileged so the lookup uses this class's permissions rather than the
    * caller's. Null when the property is unset; FONT_ROOT_PATH then stays empty and no font file
    * is ever read.
    */
   private final static String fontPath =
      (String)AccessController.doPrivileged(new PrivilegedAction() {

         public Object run() {
            return System.getProperty("sas.fontpath");
         }
      });

   static {
      FONT_ROOT_PATH = new ArrayList();
      if (fontPath != null) {
         // StringTokenizer skips empty tokens, so "a::b" on a ':' platform yields two directories.
         StringTokenizer tokenizer = new StringTokenizer(fontPath, 
                                                         File.pathSeparator, 
                                                         false);
         while (tokenizer.hasMoreTokens()) {
            FONT_ROOT_PATH.add(tokenizer.nextToken());
         }
      }
      // Shared by every instance and synchronized for that reason. Weak keys mean an entry may
      // vanish at any time, so a hit is never guaranteed.
      fontCache = Collections.synchronizedMap(new WeakHashMap());
   }

   /**
    * Find the font associated with the name that most closely matches 
    * the inputed style.  If a font cannot be found, then the name
    * is sent to the Font(String, int, int) constructor to create a new
    * font.
    */
   Font loadFont(String name, int style, int size) {
      NameAndStyle nameAndStyle = setupNameAndStyle(name, style, size);
      Font font = loadTrueTypeFont(nameAndStyle);
      if (font != null) {
         return font;
      }

      // The fallback gets the name as given, not the name with style words removed.
      return new Font(name, style, size);
   }

   /** 
    * Parse inputed string into style, size, name parts and find the
    * corresponding font.  For example, "Arial,1,12" returns a 12 bold 
    * font for the Arial family name.  If the name cannot be found, 
    * a "Dialog" font with the parsed style and size is returned.
    */
   Font loadFont(String name) {
      NameAndStyle nameAndStyle = setupNameAndStyle(name);
      if (nameAndStyle.fontName != null) {
         Font font = loadTrueTypeFont(nameAndStyle);
         if (font != null) {
            return font;
         }
      }

      // fontName is null only when the input has no token, e.g. "" or ",,".
      return new Font("Dialog", nameAndStyle.style, nameAndStyle.size);
   }

   /**
    * Find the closest matching font for the inputed attributes.
    */
   Font loadFont(Map attributes) {
      NameAndStyle nameAndStyle = setupNameAndStyle(attributes);
      Font font = loadTrueTypeFont(nameAndStyle);
      if (font != null) {
         return font;
      }

      return new Font(attributes);
   }

   /*
    * Build the font file path (with the TTC index, if any) of the best match
    * for the inputed name and the inputed style.
    */
   String getITextFileName(String name, int style) {
      // The size argument is not used by the lookup; only the name and the style flags matter.
      NameAndStyle nameAndStyle = setupNameAndStyle(name, style, 12);
      TTFontInfo fontInfo = findFontInfoNoFilter(nameAndStyle.fontName, nameAndStyle.bold, 
         nameAndStyle.italic);
      if (fontInfo == null) {
         return null;
      }
      // A collection member gets its index after a comma, e.g. "<dir>/fonts.ttc,2"; a negative
      // index adds nothing.
      Iterator iter = FONT_ROOT_PATH.iterator();
      while (iter.hasNext()) {
         StringBuffer buff = new StringBuffer((String)iter.next());
         buff.append("/");
         buff.append(fontInfo.getFontFileName());
         if (!new File(buff.toString()).exists()) {
            continue;
         }
         int index = fontInfo.getTTCIndex();
         if (index >= 0) {
            buff.append(",").append(index);
         }

         return buff.toString();
      }

      return null;
   }

   TTFontInfo findTrueTypeFontInfo(String name, int style) {
      NameAndStyle nameAndStyle = setupNameAndStyle(name, style, 12);
      return findFontInfo(nameAndStyle.fontName, nameAndStyle.bold, 
         nameAndStyle.italic);
   }

   TTFontInfo findTrueTypeFontInfo(String name) {
      NameAndStyle nameAndStyle = setupNameAndStyle(name);
      return findFontInfo(nameAndStyle.fontName, nameAndStyle.bold, nameAndStyle.italic);
   }
   TTFontInfo findTrueTypeFontInfo(Map attributes) {
      NameAndStyle nameAndStyle = setupNameAndStyle(attributes);
      return findFontInfo(nameAndStyle.fontName, nameAndStyle.bold, nameAndStyle.italic);
   }
   private Font loadTrueTypeFont(NameAndStyle nameAndStyle) {
      TTFontInfo fontInfo = findFontInfo(nameAndStyle.fontName, nameAndStyle.bold, 
         nameAndStyle.italic);
      // Only entries with index -1 or 0 are read from file; collection members at higher indices
      // fall through to null.
      if (fontInfo != null && fontInfo.getTTCIndex() <= 0) {
         String key = fontInfo.getFontFileName();
         // The base font is cached per file name, and each call derives its own style and size
         // from it.
         if (fontCache.containsKey(key)) {
            return ((Font)fontCache.get(key)).deriveFont(nameAndStyle.style, nameAndStyle.size);
         }
         // A read, format or runtime failure leaves the loop at once, so later directories are not
         // tried and the caller falls back to a logical font.
         try {
            Iterator iter = FONT_ROOT_PATH.iterator();
            while (iter.hasNext()) {
               String path = (String)iter.next();
               StringBuffer buff = new StringBuffer(path);
               // Adds a separator unless the directory already ends with either kind.
               if (!path.endsWith("/") && !path.endsWith("\\")) {
                  buff.append("/");
               }
               buff.append(fontInfo.getFontFileName());
               File fontFile = new File(buff.toString());
               if (fontFile.exists()) {
                  Font font = Font.createFont(Font.TRUETYPE_FONT, fontFile);
                  if (font != null) {
                     // Caches the underived font so later calls derive other sizes from the same
                     // base.
                     fontCache.put(fontInfo.getFontFileName(), font);
                     return font.deriveFont(nameAndStyle.style, nameAndStyle.size);
                  }
               }
            }
         } catch (FontFormatException e) {
         } catch (IOException e) {
         } catch (RuntimeException e) {
         }
      }

      return null;
   }

   /**
    * Find the closest match for this name and style
    */
   private NameAndStyle setupNameAndStyle(String name, int style, int size) {
      NameAndStyle result = new NameAndStyle();
      result.bold = ((style & Font.BOLD) != 0);
      result.italic = ((style & Font.ITALIC) != 0);
      result.style = style;
      result.size = size;
      // Style words in the name add to the given style, so "Arial Bold" with PLAIN comes back
      // bold.
      processName(name, result);
      return result;
   }

   /**
    * Parse a "name,style,size" string, where style and size are optional.
    * For example, a style of 1 is the value for a Bold font.
    */
   private NameAndStyle setupNameAndStyle(String name) {
      NameAndStyle result = new NameAndStyle();
      // Style is OR-ed onto flags already taken from the name. parseInt throws
      // NumberFormatException on a non-numeric field, e.g. "Arial,b".
      StringTokenizer tokenizer = new StringTokenizer(name, ",", false);
      result.fontName = null;
      result.style = Font.PLAIN;
      result.size = 12;
      if (tokenizer.hasMoreTokens()) {
         result.fontName = tokenizer.nextToken().trim();
         processName(result.fontName, result);
         if (tokenizer.hasMoreTokens()) {
            String value = tokenizer.nextToken().trim();
            result.style |= Integer.parseInt(value);
            if ((result.style & Font.BOLD) != 0) {
               result.bold = true;
            }
            if ((result.style & Font.ITALIC) != 0) {
               result.italic = true;
            }
            if (tokenizer.hasMoreTokens()) {
               value = tokenizer.nextToken().trim();
               result.size = Integer.parseInt(value);
            }
         }
      }

      return result;
   }

   /**
    * Find the closest match for this name and style using the inputed attributes.
    */
   private NameAndStyle setupNameAndStyle(Map attributes) {
      NameAndStyle result = new NameAndStyle();
      result.style = Font.PLAIN;
      // A FAMILY value, when present, replaces this name.
      Object fontValue = attributes.get(TextAttribute.FONT);
      result.fontName = (fontValue instanceof Font) ? ((Font)fontValue).getName() : (String)fontValue;
      String family = (String)attributes.get(TextAttribute.FAMILY);
      if (family != null) {
         processName(family, result);
      }
      Object object = attributes.get(TextAttribute.WEIGHT);
      if (object != null && object instanceof Float) {
         Float value = (Float)object;
         // WEIGHT_MEDIUM is 1.5, so medium and anything heavier count as bold; regular (1.0) does
         // not.
         if (value >= TextAttribute.WEIGHT_MEDIUM) {
            result.style |= Font.BOLD;
            result.bold = true;
         }
      }
      object = attributes.get(TextAttribute.POSTURE);
      if (object != null && object instanceof Float) {
         Float value = (Float)object;
         // Oblique posture (0.2) is above 0.1 and so counts as italic; regular (0) does not.
         if (value.floatValue() > 0.1) {
            result.style |= Font.ITALIC;
            result.italic = true;
         }
      }
      result.size = 12;
      object = attributes.get(TextAttribute.SIZE);
      if (object != null && object instanceof Float) {
         Float value = (Float)object;
         // Fractional sizes are truncated, e.g. 10.5 becomes 10.
         result.size = value.intValue();
      }
      return result;
   }

   /**
    * Derive more information from the inputed name.
    */
   private void processName(String name, NameAndStyle result) {
      // Bold, italic and plain are removed in that order, one occurrence each: "Times Bold Italic"
      // gives "Times" with both flags set. "Plain" is removed without changing style.
      result.fontName = name;
      Matcher matcher = boldPattern.matcher(result.fontName);
      if (matcher.find()) {
         result.style |= Font.BOLD;
         result.bold = true;
         result.fontName = new StringBuffer().append(matcher.group(1)).append(matcher.group(2)).toString();
      }
      matcher = italicPattern.matcher(result.fontName);
      if (matcher.find()) {
         result.style |= Font.ITALIC;
         result.italic = true;
         result.fontName = new StringBuffer().append(matcher.group(1)).append(matcher.group(2)).toString();
      }
      matcher = plainPattern.matcher(result.fontName);
      if (matcher.find()) {
         result.fontName = new StringBuffer().append(matcher.group(1)).append(matcher.group(2)).toString();
      }
   }

   /**
    * Find the best matching TTFontInfo object for the requested name, and style.
    */
   private TTFontInfo findFontInfo(String name, boolean bold, boolean italic) {
      TTFontInfo[] mappings = pMappings.getMappingsForName(name);
      // A single standalone entry is returned whatever style was asked for.
      if (mappings.length == 1 && mappings[0].getTTCIndex() <= 0) {
         return mappings[0];
      }
      TTFontInfo plain = null;
      for (int i = 0; i < mappings.length; i++) {
         if (mappings[i].getTTCIndex() <= 0) {
            // An exact style match wins at once; otherwise the last plain entry seen is used, and
            // null when there is none. Array order follows a HashSet, so among several plain
            // entries the choice is not fixed.
            if (mappings[i].isBold() == bold && mappings[i].isItalic() == italic) {
               return mappings[i];
            }
            if (!mappings[i].isBold() && !mappings[i].isItalic()) {
               plain = mappings[i];
            }
         }
      }

      return plain;
   }

   /**
    * Find the best matching TTFontInfo object for the requested name, and style,
    * also considering fonts inside TrueType collections.
    */
   private TTFontInfo findFontInfoNoFilter(String name, boolean bold, boolean italic) {
      TTFontInfo[] mappings = pMappings.getMappingsForName(name);
      // A single entry is returned even when it sits inside a collection.
      if (mappings.length == 1) {
         return mappings[0];
      }
      TTFontInfo plain = null;
      for (int i = 0; i < mappings.length; i++) {
         int index = mappings[i].getTTCIndex();
         // Standalone files always qualify. Asking by the collection's file name admits only index
         // 0; asking by any other name admits every member.
         if (index < 0 || (index == 0 && mappings[i].getFontFileName().equals(name)) || 
            (index >= 0 && !mappings[i].getFontFileName().equals(name))) {
            if (mappings[i].isBold() == bold && mappings[i].isItalic() == italic) {
               return mappings[i];
            }
            if (!mappings[i].isBold() && !mappings[i].isItalic()) {
                plain = mappings[i];
            }
         }
      }

      return plain;
   }

   /**
    * Simple data structure class to hold name, size, style, etc
    */
   static class NameAndStyle {
      /**
       * Filled by the setupNameAndStyle overloads; bold and italic mirror the BOLD and ITALIC bits
       * of style.
       */
      boolean bold;
      boolean italic;
      String fontName;
      int style;
      int size;
      public NameAndStyle() {
         bold = false;
         italic = false;
         fontName = "";
         style = Font.PLAIN;
         size = 12;
      }
      public String toString() {
         StringBuffer buff = new StringBuffer("NameAndStyle b:");
         buff.append(bold).append(" i:").append(italic);
         buff.append(" n:").append(fontName).append(" st:");
         buff.append(style).append(" sz:").append(size);
         return buff.toString();
      }
   }
   /**
    * pMappings must be non-null; every lookup goes through it.
    */
   LoadTTFont(PropMappings pMappings) {
      this.pMappings = pMappings;
   }
}
