/*
 * Holds the applet's user-visible strings and connects it to the applet context for URLs, images,
 * documents, status text, error output and JavaScript calls. The parallel keys and values arrays
 * supply built-in defaults. setup copies these into a lookup table and then overrides known keys
 * from a properties file fetched by URL. getString runs setup lazily on first use. Warnings go to
 * standard error, while errors can also raise a modal MessageDialog placed beside the enclosing
 * Frame. Relative specs are resolved by newURL against the document base, then the code base, and
 * images from newImage keep their URL until removeImage. Fonts are cached per instance (the
 * resolved family name) and in a static table shared by all instances.
 */
package com.ralnoro.graphics.applets.metaview;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
 * This class is used for looking up resource which may need to be translated into another language.
 */
public final class MVAResources 
{
   /**
    * Each constant is a lookup key for getString. Its default text sits at the same index in
    * values, and a resources file may override it by writing the key to the left of '='.
    */
   public static final String HELP_LOCATION = "HelpLocation";
   public static final String FILE_READ_ERROR = "FileReadError";
   public static final String ABOUT_LABEL = "AboutLabel";
   public static final String HELP_LABEL = "HelpLabel";
   public static final String OF_LABEL = "OfLabel";
   public static final String OK_LABEL = "OKLabel";
   public static final String DEFAULT_GRAPHS_LABEL = "DefaultGraphsLabel";
   public static final String GRAPHS_LABEL = "GraphsLabel";
   public static final String FORWARD_LABEL = "ForwardLabel";
   public static final String BACK_LABEL = "BackLabel";
   public static final String ERROR_LABEL = "ErrorLabel";
   public static final String DELAY_LABEL = "DelayLabel";
   public static final String SOURCE_FILE_LABEL = "SourceFileLabel";
   public static final String PERCENT_SYMBOL = "PercentSymbol";
   
   /**
    * The defaults for these keys are short lowercase words rather than sentences.
    */
   public static final String POPUPMENU_HTML_COMMAND = "popupmenuHtmlCommand";
   public static final String DATATIP_HTML_COMMAND = "datatipHtmlCommand";
   public static final String ALT_HTML_COMMAND = "altHtmlCommand";
   public static final String MREF_HTML_COMMAND = "mrefHtmlCommand";
   public static final String MTAG_HTML_COMMAND = "mtagHtmlCommand";
   public static final String HREF_HTML_COMMAND = "hrefHtmlCommand";
   public static final String TARGET_HTML_COMMAND = "targetHtmlCommand";
   public static final String JAVASCRIPT_HTML_COMMAND = "javascriptHtmlCommand";

   /* Warnings*/
   public static final String WARNING_HEADER = "WarningHeader";
   public static final String POLYLINE_WARNING = "PolylineWarning";
   public static final String STRING_FORMAT_WARNING = "StringFormatWarning";
   public static final String GOB_WARNING = "GOBWarning";
   public static final String LINE_STYLE_WARNING = "LineStyleWarning";
   public static final String LINE_WIDTH_WARNING = "LineWidthWarning";
   public static final String CHAR_SLANT_WARNING = "CharSlantWarning";
   public static final String METACODE_WARNING = "MetacodeWarning";
   public static final String LOAD_WARNING = "LoadWarning";
   public static final String HTML_VAR_SYNTAX_WARNING = "HtmlVarSyntaxWarning";
   
   /* Errors */
   public static final String ERROR_HEADER = "ErrorHeader";
   public static final String METAFILE_ERROR = "MetafileError";
   public static final String CORRUPT_METACODE_ERROR = "CorruptMetacodeError";
   public static final String INVALID_METACODE_ERROR = "InvalidMetacodeError";
   public static final String NULL_METACODE_STRING_ERROR = "NullMetacodeStringError";
   public static final String NULL_URL_ERROR = "NullURLError";
   
   /* Other */
   public static final String PLEASE_WAIT = "PleaseWait";
   public static final String ERROR_ENCOUNTERED = "ErrorEncountered";
   
   /* AboutDialog */
   public static final String ABOUT_TITLE = "AboutDialog.TitleText";
   public static final String ABOUT_BLDSTRG = "AboutDialog.BuildPrefix";
   public static final String ABOUT_COPYRIGHT = "AboutDialog.CopyrightText";
   public static final String ABOUT_SAS = "AboutDialog.SASText";
   public static final String ABOUT_ADDRESS = "AboutDialog.SASAddressText";
   public static final String ABOUT_RIGHTS = "AboutDialog.RightsText";
   public static final String ABOUT_TEXT_INDEXES = "AboutDialog.TextIndexes";
   /**
    * This key appears in keys only with a numeric suffix from 1 to 15. The bare name is never
    * stored, so getString(ABOUT_TEXT) returns null rather than a text.
    */
   public static final String ABOUT_TEXT = "AboutDialog.Text";
   public static final String ABOUT_SIZE = "AboutDialog.size";
   
   public static final String RESOURCE_LOG_TITLE = "Resource.LogTitle";
   
   public static final String HELP_WINDOW_TITLE = "HelpWindowTitle";

   public static final String JAVASCRIPT_CALLBACK_NOT_SUPPORTED = "JavaScriptNotSupported";

   /**
    * Parallel with values: setup stores values[i] as the default for keys[i], so both arrays must
    * keep the same order and length. Adding an entry to one array only shifts every later default,
    * and makes setup fail with an index error if values is the shorter one. Only keys listed here
    * are accepted from a resources file, and logResources prints them in this order.
    */
   private static final String keys[] = { HELP_LOCATION,                   // 0
                                          FILE_READ_ERROR,                 // 1
                                          ABOUT_LABEL,                     // 2
                                          HELP_LABEL,                      // 3
                                          OF_LABEL,                        // 4
                                          OK_LABEL,                        // 5
                                          DEFAULT_GRAPHS_LABEL,            // 6
                                          GRAPHS_LABEL,                    // 7
                                          FORWARD_LABEL,                   // 8
                                          BACK_LABEL,                      // 9
                                          ERROR_LABEL,                     // 10
                                          DELAY_LABEL,                     // 11
                                          SOURCE_FILE_LABEL,               // 12
                                          PERCENT_SYMBOL,                  // 13
                                          POPUPMENU_HTML_COMMAND,          // 14
                                          DATATIP_HTML_COMMAND,            // 15
                                          ALT_HTML_COMMAND,                // 16
                                          MREF_HTML_COMMAND,               // 17
                                          MTAG_HTML_COMMAND,               // 18
                                          HREF_HTML_COMMAND,               // 19
                                          TARGET_HTML_COMMAND,             // 20
                                          JAVASCRIPT_HTML_COMMAND,         // 21
                                          WARNING_HEADER,                  // 22
                                          POLYLINE_WARNING,                // 23
                                          STRING_FORMAT_WARNING,           // 24
                                          GOB_WARNING,                     // 25
                                          LINE_STYLE_WARNING,              // 26
                                          LINE_WIDTH_WARNING,              // 27
                                          CHAR_SLANT_WARNING,              // 28
                                          METACODE_WARNING,                // 29
                                          LOAD_WARNING,                    // 30
                                          HTML_VAR_SYNTAX_WARNING,         // 31
                                          ERROR_HEADER,                    // 32
                                          METAFILE_ERROR,                  // 33
                                          CORRUPT_METACODE_ERROR,          // 34
                                          INVALID_METACODE_ERROR,          // 35
                                          NULL_METACODE_STRING_ERROR,      // 36
                                          NULL_URL_ERROR,                  // 37
                                          PLEASE_WAIT,                     // 38
                                          ERROR_ENCOUNTERED,               // 39
                                          ABOUT_TITLE,                     // 40
                                          ABOUT_BLDSTRG,                   // 41
                                          ABOUT_COPYRIGHT,                 // 42
                                          ABOUT_SAS,                       // 43
                                          ABOUT_ADDRESS,                   // 44
                                          ABOUT_RIGHTS,                    // 45
                                          ABOUT_TEXT_INDEXES,              // 46
                                          ABOUT_TEXT + "1",                // 47
                                          ABOUT_TEXT + "2", ABOUT_TEXT + "3", ABOUT_TEXT + "4",
                                          ABOUT_TEXT + "5", ABOUT_TEXT + "6", ABOUT_TEXT + "7",
                                          ABOUT_TEXT + "8", ABOUT_TEXT + "9", ABOUT_TEXT + "10",
                                          ABOUT_TEXT + "11", ABOUT_TEXT + "12", ABOUT_TEXT + "13",
                                          ABOUT_TEXT + "14",
                                          ABOUT_TEXT + "15",               // 61
                                          ABOUT_SIZE,                      // 62
                                          RESOURCE_LOG_TITLE,              // 63
                                          HELP_WINDOW_TITLE,               // 64
                                          JAVASCRIPT_CALLBACK_NOT_SUPPORTED // 65
                                          
   };
   
   /**
    * Default texts, index-aligned with keys; the trailing index comments match those in keys. The
    * empty entries are real values and must stay, or every following default moves up one key.
    */
   private static final String values[] = { "http://help.vendor.example/rnd/datavisualization/webgraphs/v9_1/en/metaviewapplet/mainmenu.htm",          // 0
                                            "Error encountered during read:",                                                                        // 1
                                            "About MetaViewApplet",                                                                                  // 2
                                            "Help",                                                                                                  // 3
                                            "of",                                                                                                    // 4
                                            "OK",                                                                                                    // 5
                                            "Default Graph(s)",                                                                                      // 6
                                            "Graph(s)",                                                                                              // 7
                                            "Forward",                                                                                               // 8
                                            "Back",                                                                                                  // 9
                                            "Error",                                                                                                 // 10
                                            "Delay(sec)",                                                                                            // 11
                                            "Source file:",                                                                                          // 12
                                            "%",                                                                                                     // 13
                                            "menu",                                                                                                  // 14
                                            "tip",                                                                                                   // 15
                                            "alt",                                                                                                   // 16
                                            "mref",                                                                                                  // 17
                                            "mtag",                                                                                                  // 18
                                            "href",                                                                                                  // 19
                                            "target",                                                                                                // 20
                                            "javascript",                                                                                            // 21
                                            "<SAS MetaViewApplet> Warning:",                                                                         // 22
                                            "Unsupported: hardware polylines",                                                                       // 23
                                            "Unsupported string format code:",                                                                       // 24
                                            "Unsupported Graphics Object Block type:",                                                               // 25
                                            "Unsupported hardware line style:",                                                                      // 26
                                            "Unsupported hardware line width:",                                                                      // 27
                                            "Unsupported hardware character slant:",                                                                 // 28
                                            "Unsupported meta code:",                                                                                // 29
                                            "Unable to load:",                                                                                       // 30
                                            "Invalid syntax detected while parsing html variable string:",                                           // 31
                                            "<SAS MetaViewApplet> Error:",                                                                           // 32
                                            "SAS metagraphics data needed for a valid display.",                                                     // 33
                                            "Corrupted meta data :: Unable to recover.",                                                             // 34
                                            "Metadata did not contain a valid graph.",                                                               // 35
                                            "Null metacode string.",                                                                                 // 36
                                            "Null URL address.",                                                                                     // 37
                                            "Please wait while metacodes are being read...",                                                         // 38
                                            "ERROR ENCOUNTERED!",                                                                                    // 39
                                            "SAS/GRAPH(R) 9.1 MetaViewApplet",                                                                       // 40
                                            "Build",                                                                                                 // 41
                                            "Copyright(c) 2002-2003",                                                                                // 42
                                            "Example Vendor Inc.",                                                                                   // 43
                                            "Anytown, USA",                                                                                          // 44
                                            "All rights reserved",                                                                                   // 45
                                            "1,15",                                                                                                  // 46
                                            "This software is protected by copyright laws and",                                                      // 47
                                            "international treaties.",                                                                                // 48
                                            "",                                                                                                      // 49
                                            "This software is being provided \"AS IS\" without",                                                     // 50
                                            "any express or implied warranties. Example Vendor Inc.",                                                // 51
                                            "is not liable for any damages caused by the use of this",                                               // 52
                                            "software. This software may not be exported or reexported",                                             // 53
                                            "except in compliance with all US export laws.",                                                          // 54
                                            "",                                                                                                      // 55
                                            "U.S. GOVERNMENT RESTRICTED RIGHTS",                                                                     // 56
                                            "Use, duplication, or disclosure of this software and related",                                          // 57
                                            "documentation by the U.S. government is subject to the",                                                // 58
                                            "Agreement with Example Vendor and the restrictions set forth",                                          // 59
                                            "in FAR 52.227-19, Commercial Computer Software",                                                        // 60
                                            "- Restricted Rights (June 1987).",                                                                       // 61
                                            "350,400",                                                                                               // 62
                                            "MetaViewApplet: Resources",                                                                             // 63
                                            "Help Document",                                                                                         // 64
                                            "Unable to invoke JavaScript method."                                                                    // 65
                                            
   };
   
   /**
    * Separator line printed by logResources before and after the key listing.
    */
   private static final String BAR = "------------------------------------------------------------------------------------------";
   
   /**
    * Resources file spec passed to newURL. When null, setup goes straight to
    * DEFAULT_RESOURCES_FILENAME.
    */
   private String resourcesFileName;
   /**
    * Preferred font family requested by the caller. It may be null or a name the toolkit does not
    * list.
    */
   private String resourcesFontName;
   /**
    * Result of getResourcesFontFamily, kept so the toolkit font list is scanned only once. Null
    * means it has to be recomputed.
    */
   private String cachedResourcesFontName;
   private Applet applet;
   private Hashtable lookupTable;
   /**
    * When false, showError only prints to standard error and opens no dialog.
    */
   private boolean errorWindowEnabled;
   /**
    * Maps each Image returned by newImage to its source URL. It is created on first use, so getURL
    * must allow for it being null.
    */
   private Hashtable mediaUrlAssociation;
   private static final String DEFAULT_RESOURCES_FILENAME = "MVAResources.properties";
   /**
    * Stays null if neither the named nor the default resources file could be opened. logResources
    * then omits the source part of its header.
    */
   private String resourcesSource;  // The location (filename) from which the property values come.
   
   /**
    * Uses the first family in the toolkit's font list, plain style, 12 point, and is computed once
    * when the class loads.
    */
   public static final Font DEFAULT_FONT = new Font(Toolkit.getDefaultToolkit().getFontList()[0],Font.PLAIN,12);
   /**
    * Static cache used by getFont and shared by every instance.
    */
   private static final Hashtable fontTable = new Hashtable();

   /**
    * Created on the first javaScriptCall and then reused for every later call.
    */
   JavaScriptInterface javaScriptInterface=null;
   
   /**
    * When true, javaScriptCall returns before trying to load the JavaScript support class.
    */
   boolean JavaScriptError=false;
   
   /**
    * No resources file and no preferred font; setup then tries only the default file.
    */
   public MVAResources(Applet applet)
   {
      this(applet, null, null);
   }

   /**
    * The error window starts disabled.
    */
   public MVAResources(Applet applet, String resourcesFileName, String resourcesFontName)
   {
        this(applet, resourcesFileName, resourcesFontName, false); 
   }
   
   /**
    * Stores the settings only; no file is read until setup or the first getString.
    */
   public MVAResources(Applet applet, String resourcesFileName, String resourcesFontName, boolean errorWindowEnabled)
   {
      this.applet = applet;
      this.resourcesFileName = resourcesFileName;         // If null, then a default name will be used - see setup()
      this.resourcesFontName = resourcesFontName;
      this.errorWindowEnabled = errorWindowEnabled;
   }
   
   /**
    * Prints the header and then every key with its current value. Each getString call runs setup
    * first if it has not run yet, so logging can trigger the resources file load.
    */
   public void logResources(String message)
   {
       // A null message skips the header line, but the bar-framed listing is still printed.
       if (message != null)
           System.out.println(message + (resourcesSource == null ? "" : "(" + getString(SOURCE_FILE_LABEL) + " \"" + resourcesSource + "\")"));

       System.out.println(BAR);
       for (int i = 0; i < keys.length; i++)
           System.out.println(keys[i] + " = " + getString(keys[i]));
       System.out.println(BAR);
   }

   public void setErrorWindowEnabled(boolean errorWindowEnabled)
   {
        this.errorWindowEnabled = errorWindowEnabled;
   }

   public boolean getErrorWindowEnabled()
   {
        return errorWindowEnabled;
   }

   /**
    * Sets the font family for resources such as warnings, errors, menus, etc.
    * If not set or not found, it will try to default to SansSerif and then Serif.
    * If that is not found either, the first font found in the font list will be used.
    * @param resourcesFontName family name of the font
    */
   public void setResourcesFontFamily(String resourcesFontName)
   {
      // Clearing the cache makes the next getResourcesFontFamily scan the font list again with the
      // new name.
      this.resourcesFontName = resourcesFontName;
      cachedResourcesFontName = null;
   }
   
   /**
    * Gets the font family for resources such as warnings, errors, menus, etc.
    * @return The name of the family used by resources
    */
   public String getResourcesFontFamily()
   {
      // Example: with the list [Dialog, Serif, SansSerif, Monospaced] and a preference of
      // "Courier", Serif is taken at index 1 and replaced by SansSerif at index 2. With a
      // preference of "monospaced", SansSerif is taken first and then replaced by the exact match
      // "Monospaced", and the loop breaks.
      if (cachedResourcesFontName == null)
      {
         String fontList[] = Toolkit.getDefaultToolkit().getFontList();
         for (int i = 0; i < fontList.length; i++)
         {
            // A case-insensitive match on the preferred name wins at once and ends the scan. The
            // list's own spelling of the name is cached, not the caller's.
            if (resourcesFontName != null && resourcesFontName.equalsIgnoreCase(fontList[i]))
            {
               cachedResourcesFontName = fontList[i];
               break;
            }
            else
            {
               // SansSerif replaces any earlier pick, but Serif is taken only when nothing has
               // been picked yet. SansSerif therefore beats Serif whatever their order in the
               // list.
               if ("SansSerif".equalsIgnoreCase(fontList[i]))
                  cachedResourcesFontName = fontList[i];
               else if (cachedResourcesFontName == null && "Serif".equalsIgnoreCase(fontList[i]))
                  cachedResourcesFontName = fontList[i];
            }
         }
         
         // Falls back to the first listed family, so this assumes the toolkit lists at least one
         // font.
         if (cachedResourcesFontName == null)
            cachedResourcesFontName = fontList[0];
      }
      
      return cachedResourcesFontName;
   }
   
   public static Font getFont(String name, int style, int size)
   {
      // The key is the lowercased name followed by the decimal style and size. For example,
      // ("Serif", Font.BOLD, 14) gives "serif114". Names that differ only in case share one Font,
      // created with the casing of the first request.
      String key = name.toLowerCase() + style + size;
      Font font = (Font)fontTable.get(key);
      if (font == null)
      {
         font = new Font(name, style, size);
         fontTable.put(key, font);
      }
      
      return font;
   }
   
   /**
    * Sets up the resources. The built-in defaults are loaded first. When running in an applet, the
    * resources file (or the default MVAResources.properties) is then read as key=value lines, and
    * the values of known keys replace the defaults. A backslash escapes the next token; \\uXXXX
    * gives a unicode character and \\n a line break.
    */
   public synchronized void setup()
   {
      // The defaults are loaded only once. Later setup calls keep the table and only read the file
      // again, so values from the file overwrite earlier ones.
      if (lookupTable == null)
      {
            lookupTable = new Hashtable();
            
            // The defaults are defined above in the keys/values arrays.
            for (int i=0; i<keys.length; i++)
                lookupTable.put(keys[i],values[i]);
      }
            
      // Without an applet there is no URL context, so only the built-in defaults are used.
      if (applet != null)
      {
         InputStream in = null;

         if (resourcesFileName != null)
         {
             try
             {
                 in = newURL(resourcesFileName).openStream();
                 // resourcesSource is set only after the stream opened, so it always names a file
                 // that was actually read.
                 resourcesSource = resourcesFileName;
             }
             catch(MalformedURLException ex){in = null;}
             catch(IOException e){in = null;}
             catch(Exception e){in = null;}
         }
         
         /* Fall back to the default resources file name. */
         if (in == null)
         {
             // Also reached when the named file failed to open, which means a bad name silently
             // falls back to the default file.
             try
             {
                 in = newURL(DEFAULT_RESOURCES_FILENAME).openStream();
                 resourcesSource = DEFAULT_RESOURCES_FILENAME;
             }
             catch(MalformedURLException ex){in = null;}
             catch(IOException e){in = null;}
             catch(Exception e){in = null;}
         }
         
         /* If we have a stream at this point, try reading in the values */
         if (in != null)
         {
             try
             {
                // A custom tokenizer replaces Properties parsing so that spaces, quotes and
                // backslashes reach the loop as single characters.
                StreamTokenizer tk = new StreamTokenizer(in);
                // Line ends must come back as tokens because each line is one key=value pair.
                tk.eolIsSignificant(true);
                // '=' separates key from value, and the space becomes an ordinary character so
                // that inner spaces are kept inside values.
                tk.ordinaryChar('=');
                tk.ordinaryChar(' ');
                // The backslash, the double quote and the single quote are made ordinary. Quotes
                // are then copied into values literally instead of starting quoted strings.
                tk.ordinaryChar('\\');
                tk.ordinaryChar('"');
                tk.ordinaryChar('\'');
                // This clears number parsing (and the default '/' comment character) for '-'
                // through '9'. The next line then makes the digits word characters, so "12a" comes
                // back as one word while '-', '.' and '/' come back as single characters. Tabs are
                // still whitespace and are dropped.
                tk.ordinaryChars('-', '9');
                tk.wordChars('0', '9');
         
                // Key and value are built up from tokens until the end of the line. Text before
                // '=' first collects in value and is then moved into key.
                String key = null;
                String value = "";
         
                // Example: "HelpLabel = Aide" gives the word HelpLabel and a space (value
                // "HelpLabel "). The '=' moves this into key. Then a space and the word Aide give
                // value " Aide", and at the end of the line both are trimmed and HelpLabel maps to
                // "Aide".
                while (tk.nextToken() != StreamTokenizer.TT_EOF)
                {
                    // A word token can hold letters and digits together. For example, "OK2"
                    // arrives as one word.
                    if (StreamTokenizer.TT_WORD == tk.ttype)
                        value += tk.sval;
                    else if (StreamTokenizer.TT_NUMBER == tk.ttype)
                        value += tk.nval;
                    else if (StreamTokenizer.TT_EOL == tk.ttype)
                    {
                        // Lines without '=' have no key and are skipped.
                        if (key != null && lookupTable.containsKey(key.trim()))
                            lookupTable.put(key.trim(), value.trim());
                        // Reset for the next line, whether or not the pair was accepted.
                        key = null;
                        value = "";
                    }
                    else if ('\\' == tk.ttype)
                    {
                        // A backslash at the very end of the file is dropped.
                        if (tk.nextToken() != StreamTokenizer.TT_EOF)
                        {
                             if (StreamTokenizer.TT_WORD == tk.ttype)
                             {
                                 /* These are unicode characters which can be turned into an int and then cast to char. */
                                 if (tk.sval.length() > 1 && tk.sval.startsWith("u"))
                                 {
                                     try
                                     {
                                         /* The parameter here skips the character 'u'  */
                                         char c = (char)Integer.valueOf(tk.sval.substring(1), 16).intValue();
                                         value += c;
                                     }
                                     catch(NumberFormatException e)
                                     {
                                         // getString works here because the defaults were loaded
                                         // above. A bad code skips only that one character, and
                                         // reading continues.
                                         showWarning(getString(FILE_READ_ERROR) + "(filename=\"" + resourcesSource + "\") " + e.toString());
                                     }
                                 }
                                 else 
                                 {
                                     // "\nText" arrives as the word "nText" and is appended as a
                                     // line break followed by "Text". Any other escaped word, such
                                     // as "\t", is copied without its backslash.
                                     if (tk.sval.startsWith("n"))
                                     {
                                         // The line break is added at read time. The trim at the
                                         // end of the line removes it again if it is the first or
                                         // last character of the value.
                                         value += "\n";
                                         if (tk.sval.length() > 1)
                                             value += tk.sval.substring(1);
                                     }
                                     else
                                         value += tk.sval;
                                 }
                             }
                             else if (StreamTokenizer.TT_NUMBER == tk.ttype)
                                 value += tk.nval;
                             else
                                 value += (char)tk.ttype;
                         }
                     }
                     else if ('=' == tk.ttype)
                     {
                         // Any later '=' on the same line makes the text since the previous '='
                         // the key. For example, "a=b=c" stores c under key "b".
                         key = value;
                         
                         if (key.trim().equals(HELP_LABEL))
                             System.out.println("");
                         
                         value  = "";
                     }
                     else
                         value += (char)tk.ttype;
                 }
                 // Stores the last pair when the file does not end with a line break.
                 if (key != null && lookupTable.containsKey(key.trim()))
                     lookupTable.put(key.trim(), value.trim());
             }
             catch(IOException e)
             {
                 // A read failure keeps every pair stored before the failure, and the remaining
                 // keys keep their defaults.
                 showWarning(getString(FILE_READ_ERROR) + "(filename=\"" + resourcesSource + "\") " + e.toString());
             }
         }
         
         // resourcesSource holds this same reference only when the named file was opened. The
         // warning therefore fires when that file was not read, whether or not the default file
         // was.
         if (resourcesFileName != null && resourcesFileName != resourcesSource)
             showWarning(getString(LOAD_WARNING) + "\"" + resourcesFileName + "\"");
      }
   }
   
   /**
    * Gets the property string corresponding to the given key. The key should be one of the key
    * constants of this class.
    */
   public String getString(String key)
   {
      // Runs setup lazily, so the first lookup may read the resources file over the network.
      if (lookupTable == null)
         setup();
      
      // A null key gives "". A key that is not in the table gives null, because Hashtable.get
      // returns null for missing keys.
      return lookupTable != null && key != null? (String)lookupTable.get(key) : "";
   }
   
   public void showWarning(String message)
   {
        // The message is indented under the header and followed by a blank line.
        System.err.println(getString(WARNING_HEADER) + "\n" + 
                           "     " + message + "\n");
   }

   protected void showError(String message)
   {
      // The combined text is always printed to standard error. The dialog below is only extra
      // output.
      String combinedMessage = getString(ERROR_HEADER) + "\n     " + message;
      
      System.err.println(combinedMessage + "\n");

      if (errorWindowEnabled)
      {
         // Walks up the container chain from the applet to the nearest enclosing Frame. The applet
         // itself is never tested, so the first candidate is its parent.
         Component comp = (Component)applet;

         do
         {
            comp = comp.getParent();
         }
         while (comp != null && !(comp instanceof Frame));

         Frame frame = null;
         Rectangle rect;
         // With no enclosing Frame, a new Frame becomes the dialog's owner. The zero rectangle
         // places the dialog at the screen's top-left corner.
         if (comp == null)
         {
            comp = frame = new Frame();
            rect = new Rectangle(0, 0, 0, 0);
         }
         else
            rect = comp.bounds();

         Font font = MVAResources.getFont(this.getResourcesFontFamily(), Font.PLAIN, 12);
         
         MessageDialog dialog = new MessageDialog((Frame)comp, font, getString(ERROR_LABEL), true, combinedMessage, getString(OK_LABEL));

         Rectangle dialogRect = dialog.bounds();

         // The dialog is placed to the left of the frame and aligned with its top, clamped at 0.
         // For example, a frame at x=500 with a dialog 320 wide gives left=180, and a frame at
         // x=100 gives left=0.
         int left = Math.max(0, rect.x - dialogRect.width);
         int top = Math.max(0, rect.y);

         dialog.move(left, top);
         // The dialog is modal, so this call blocks until OK or a window close hides it. Only then
         // is the dialog disposed.
         dialog.show(true);
         dialog.dispose();
               
         frame = null;
         comp = null;
      }
   }
   
   /**
    * Sets the applet display's status string
    */
   protected void showStatus(String str)
   {
        // A null string clears the status line instead of passing null to the applet context.
        applet.showStatus(str == null ? "" : str);
   }

   /*
    * Invoke Javascript methodName with arguments.
    *
    * @param methodName the javascript method to invoke
    * @param args array of arguments to pass to method
    */
   public void javaScriptCall(String methodName, Object[] args)
   {
      // A null method name is ignored silently.
      if (methodName == null) 
         return;
      
      if (javaScriptInterface==null)
      {
         if (JavaScriptError)
            return;

         // Loading by class name keeps the JavaScript bridge out of the direct class dependencies
         // of this class.
         try
         {
            // Load JavaScriptObject dynamically by class name.
            javaScriptInterface=(JavaScriptInterface)(Class.forName("com.ralnoro.graphics.applets.metaview.JavaScriptObject")).newInstance();
            javaScriptInterface.setApplet(applet);
         }
         catch (Exception e)
         {
            // A failed load leaves javaScriptInterface null. Each later call therefore tries the
            // load again and reports the error again.
            showError(getString(JAVASCRIPT_CALLBACK_NOT_SUPPORTED));
         
            return;
            
         }
      }
      javaScriptInterface.call(methodName,args);   
    }
  
   /**
    * Invokes showDocument on the application context and does the appropriate error handling.
    * 
    * @param spec specifies either an absolute address, such as a Web site, or relative address which
    *             will be resolved relative to the applet.
    * @param target specifies the window which should recieve the referenced document
    */
   public void showDocument(String spec, String target)
   {
      // A null spec does nothing.
      if (spec != null)
      {
          try
          {
              // Relative specs are resolved by newURL, first against the document base and then
              // against the code base.
              URL url = newURL(spec);
              // Without a target, the single-argument showDocument is used, which lets the applet
              // context choose the window.
              if (target != null)
                  applet.getAppletContext().showDocument(url, target);
              else
                  applet.getAppletContext().showDocument(url);
          }
          catch(MalformedURLException ex)
          {
              // Both failure kinds are reported through showError. They appear in a dialog only
              // when the error window is enabled.
              showError(ex.toString());
          }
          catch(Exception e)
          {
              showError(e.toString());
          }
      }
   }

   public String getParameter(String name)
   {
       return applet.getParameter(name);
   }
   
   public Image newImage(URL url, MediaTracker tracker)
   {
      Image image = null;
      try
      {
         // A null URL returns null without a warning. getImage itself returns at once, and the
         // image is loaded later.
         image = url != null ? applet.getImage(url) : null;
         
         if (image != null)
         {
            // All images are registered under tracker ID 0, so waiting on ID 0 waits for every
            // image added here.
            if (tracker != null)
               tracker.addImage(image, 0);
            
            if (mediaUrlAssociation == null)
               mediaUrlAssociation = new Hashtable();
            
            // The association lets getURL recover the source of any image handed out by this
            // instance.
            mediaUrlAssociation.put(image, url);
         }
      }
      catch(Exception e)
      {
         // Any exception turns into a load warning and a null result, so callers must check for
         // null.
         showWarning(getString(LOAD_WARNING) + "\"" + url + "\"");
         image = null;
      }
      
      return image;
   }
   
   public Image createImage(int width, int height)
   {
      return applet.createImage(width, height);
   }
   
   public void removeImage(Image image, MediaTracker tracker)
   {
      // Flushing releases the image's pixel data, and the map entry is dropped so that getURL then
      // returns null for it.
      if (image != null)
      {
         image.flush();
         if (mediaUrlAssociation != null)
            mediaUrlAssociation.remove(image);
      }
   }
   
   public URL getURL(Image image)
   {
      // Returns null before the first newImage call and for images this instance did not create.
      return mediaUrlAssociation != null ? (URL)mediaUrlAssociation.get(image) : null;
   }
   
   public URL newURL(String spec) throws MalformedURLException
   {
      // Resolves against this instance's applet and propagates the same MalformedURLException.
      return newURL(applet, spec);
   }
   
   public static URL newURL(Applet applet, String spec) throws MalformedURLException
   {
      URL url;
      URL codebaseUrl = null, documentUrl = null;

      try
      {
         url = new URL(spec);
      }
      catch(MalformedURLException ex)
      {
         try
         {
            url = new URL(applet.getDocumentBase(), spec);
         }
         catch(MalformedURLException e)
         {
            try
            {
               url = new URL(applet.getCodeBase(), spec);
            }
            catch(MalformedURLException e1)
            {
               throw ex;
            }
         }
      }
      
      return url;
   }   
}
