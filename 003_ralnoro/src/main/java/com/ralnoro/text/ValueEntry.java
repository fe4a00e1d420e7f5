/*
 * Holds a value format: range segments that map numbers, or strings for a '$' format, to labels,
 * plus missing-value segments and an other label for values no segment matches. Callers add
 * segments and set the other value, then call init. init turns bracketed labels into formats, may
 * sort and check the ranges, builds a default other format when none is given, and settles the
 * widths. getValue then searches the segments in order and falls back to the other value.
 */
package com.ralnoro.text;

import com.ralnoro.MissingValues;
import com.ralnoro.util.MissingValueRangeSegment;
import com.ralnoro.util.NumericRangeSegment;
import com.ralnoro.util.RangeSegment;
import com.ralnoro.util.StringRangeSegment;

import java.text.Format;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * ValueEntry describes a Value format.
 */
class ValueEntry extends TableEntry implements ValueFormatDescription {
  /**
   * Defaults to true, which keeps the segments in insertion order and skips the ordering checks in
   * init.
   */
  private boolean notSort = true;
  protected boolean fmt;
  protected String otherLabel;
  protected SASFormat oFormat;
  protected Vector rangeSegments = new Vector();
  protected Vector missingRangeSegments = new Vector();
  private boolean characterFormat;
  protected int width;

  protected ValueEntry(String formatName, String cName) {
    super(formatName, cName);

    // A leading '$' marks a character format. That decides which segment kind addRangeSegment
    // accepts and whether init builds a $ or BEST default format.
    if (formatName.charAt(0) == '$') {
      characterFormat = true;
    } else {
      characterFormat = false;
    }

    fmt = false;
    otherLabel = null;
    oFormat = null;
    setMinWidth(1);
    setMaxWidth(200);
    // -1 marks the default width and the width as unset; init fills them in.
    setDefaultWidth(-1);
    width = -1;
  }

  /**
   *
   * @param o RangeSegment
   * @return boolean
   */
  public boolean addRangeSegment(RangeSegment o) {
    boolean added = true;
    // Missing-value segments are always kept in their own list. Other segments are stored only if
    // their kind matches the format type; a refused one is dropped and the method returns false.
    if (o instanceof MissingValueRangeSegment) {
      missingRangeSegments.addElement(o);
    } else {
      if (!characterFormat && (o instanceof NumericRangeSegment)) {
        rangeSegments.addElement(o);
      } else if (characterFormat && (o instanceof StringRangeSegment)){
        rangeSegments.addElement(o);
      } else {
        added = false;
      }
    }

    return added;
  }

  public String getBaseFormatName() {
    return format;
  }

  private SASFormat getFormat(String fmtName, Hashtable userFormats) {
    String [] args = SASFormat.parseFormat(fmtName.trim().toUpperCase());

    // An absent name becomes a single blank, an absent width -1 and an absent d value 0. A nonzero
    // d at or above the width is cut to width - 1, so width 8 with d 8 gives d 7.
    String formatName = (args[0] == null) ? String.valueOf(' ') : args[0];
    int width = (args[1] == null) ? -1 : Integer.parseInt(args[1], 10);
    int dValue = (args[2] == null) ? 0 : Integer.parseInt(args[2], 10);
        
    if (dValue != 0 && dValue >= width) dValue = width - 1;
        
         
    // A name found in the user table is built by reflection from the entry's class name and
    // initialised, and any exception gives null. Names not in the table go to the built-in
    // formats.
    if (userFormats != null) {
        TableEntry fmtEntry = (TableEntry) userFormats.get(formatName);
        if (fmtEntry == null) {
            return SASFormat.getInstance(formatName, width, dValue, Locale.getDefault());
        }
        try {
            Class clazz = Class.forName(fmtEntry.getClassName());
            SASFormat f = (SASFormat) clazz.newInstance();
            f.locale = Locale.getDefault();
            f.formatInfo = new Info(fmtEntry, formatName, width);
            f.init();
            return f;
        } catch(InvalidFormatException e) {
            return null;
        } catch(Exception e2) {
            return null;
        }
    }

    return SASFormat.getInstance(formatName, width, dValue, Locale.getDefault());
  }

  public int getMaxDValue() {
      return -1;
  }

  public int getMinDValue() {
      return -1;
  }

  public String getOtherValue(Object o) {
    String value;
    // When fmt is set, the other value comes from oFormat instead of a fixed label; a format
    // that could not be found leaves the label text.
    if (fmt && oFormat != null) {
      value = oFormat.format(o);
    } else {
      value = otherLabel;
    }

    return value;
  }

  /**
   *
   * @param o Object
   * @return RangeSegment
   */
  public RangeSegment getRangeSegment(Object o) {
    RangeSegment out = null;
  
    Vector v;
    if (o instanceof MissingValues) {
        v = missingRangeSegments;
    } else {
        v = rangeSegments;
    }
    
    // The first segment whose inRange returns 0 wins, so segment order decides between overlapping
    // ranges. The result is null when nothing matches.
    int size = v.size();
    for (int i = 0; i < size; i++) {           
      if ( ((RangeSegment)v.elementAt(i)).inRange(o) == 0) {
        out = (RangeSegment) v.elementAt(i);
        break;     
      } 
    }
    return out;
  }

  public String getValue(Object o) {
    String value;
    RangeSegment r = getRangeSegment(o);
    if (r != null) {
      Object v = r.getValue(o);
      // A Format value, set by parseValue for a bracketed label, formats the value itself. Any
      // other value is shown by toString.
      if (v instanceof Format) {
          value = ((Format) v).format(o);
      } else {
          value = v.toString();
      }
    } else {
      value = getOtherValue(o);
    } 

    return value;
  }

  public int getWidth() {
      return width;
  }
  
  protected void init() {
    init(null);
  }
  
  public void init(Hashtable userFormats) {
    int labelWidth = 1;
    int w = -1;
    Vector v = new Vector();
    RangeSegment r;
    Enumeration en = rangeSegments.elements();
    while (en.hasMoreElements()) {
      r = (RangeSegment) en.nextElement();
      labelWidth = Math.max(labelWidth, this.parseValue(r, userFormats));

      if (notSort) {
        continue;
      }
      // Insertion sort by minimum: walking back from the end, the range goes after the first
      // stored range with a smaller minimum, or at the front if there is none. A range ending
      // inside that one throws, and one sharing its maximum gets its minimum excluded, as when
      // 5-10 follows 1-10.
      boolean inserted = false;
      for (int i = v.size() - 1; i >= 0 && !inserted; i--) {
        if (!characterFormat) {
          NumericRangeSegment s = (NumericRangeSegment) v.elementAt(i); 
          NumericRangeSegment r2 = (NumericRangeSegment) r;
          if (r2.getMin() > s.getMin()) {
            if (r2.getMax() < s.getMax()) {
              throw new RuntimeException("ERROR: These two ranges overlap:");
            } else if (r2.getMax() == s.getMax()) {
              r2.setMinExclude(true);
            }
            inserted = true;
            v.insertElementAt(r, i + 1);
          } 
        } else {
          StringRangeSegment s = (StringRangeSegment) v.elementAt(i); 
          StringRangeSegment r2 = (StringRangeSegment) r;
          int minCompare = r2.getMin().compareTo(s.getMin());
          int maxCompare = r2.getMax().compareTo(s.getMax());
          if (minCompare > 0) {
            if (maxCompare < 0) {
              throw new RuntimeException("ERROR: These two ranges overlap:");
            } else if (maxCompare == 0) {
              r2.setMinExclude(true);
            }
            inserted = true;
            v.insertElementAt(r, i + 1);
          }      
        }
      }
      if (!inserted) {
        v.insertElementAt(r, 0);
      }
    }
        
    if (!notSort) {
      rangeSegments = v;
    }
    // A given other label counts by its text length and, when it names a format, also by that
    // format's width. With no other label, fmt is set and a $w or BESTw format is built. w comes
    // from the width, else the default width, else the range labels; missing-value labels are
    // measured later and do not count toward w.
    if (otherLabel != null) {
      if (fmt) {
        oFormat = getFormat(otherLabel, userFormats);
        if (oFormat != null) {
          labelWidth = Math.max(labelWidth, oFormat.formatInfo.getWidth());
        }
      }
      labelWidth = Math.max(labelWidth, otherLabel.length());
    } else {
      fmt = true;
      if (width != -1) {
          w = width;
      } else if (getDefaultWidth() != -1) {
          w = getDefaultWidth();
      } else {
          w = labelWidth;
      }
      if (characterFormat) {
        oFormat = SASFormat.getInstance("$" + w);
      } else {
        oFormat = SASFormat.getInstance("BEST" + w);
      }
    }
    en = missingRangeSegments.elements();
    while (en.hasMoreElements()) {
      labelWidth = Math.max(labelWidth, this.parseValue((RangeSegment) en.nextElement(), userFormats));
    }

    if (getDefaultWidth() == -1) {
      setDefaultWidth(labelWidth);
    }

    int defaultWidth = getDefaultWidth();

    // Bounds outside 1 to 200 are reset with a message. A default width outside the bounds then
    // widens them, and a min above the max resets both.
    if (minWidth < 1 || minWidth > 200) {
        System.err.println("ERROR: The parameter value " + minWidth + " is not within the required range of 1 and 200. Using default min width of 1");
        minWidth = 1;
    }

    if (maxWidth < 1 || maxWidth > 200) {
        System.err.println("ERROR: The parameter value " + maxWidth + " is not within the required range of 1 and 200. Using default max width of 200");
        maxWidth = 200;
    }

    if (defaultWidth < this.minWidth) {
      minWidth = defaultWidth;
    } else if (defaultWidth > this.maxWidth) {
      maxWidth = defaultWidth;
    }

    if (minWidth > maxWidth) {
        System.err.println("NOTE: MIN value of " + minWidth + " greater than MAX value of " + maxWidth + " . Both values will be ignored.");
        minWidth = 1;
        maxWidth = 200; 
    }

    // An unset width takes the default width, which was filled from labelWidth above when unset.
    width = (width != -1) ? width : getDefaultWidth();
  } // end method

  /**
   *
   * @return boolean
   */
  public boolean isCharacterFormat() {
    return this.characterFormat;
  }

  public boolean isDecimalWidthSupported() {
      return false;
  }
  
  /**
   *
   * @return boolean notSort
   */
  public boolean isNotSorted() {
        return this.notSort;
  }

  /**
   * Only string values are measured, by trimmed length, and anything else counts 0. "[name]"
   * becomes the resolved format and counts its width, while an unresolved name keeps the text and
   * its length. "'Low'" loses its quotes and counts 3.
   */
  protected int parseValue(RangeSegment r, Hashtable userFormats) {
    int w = 0;
    if (r.getValue(null) instanceof String) {
      String value = ((String) r.getValue(null)).trim();
      w = value.length();
      if (w >= 1) {
        char startChar = value.charAt(0);
        if (startChar == '[') {
          if (value.charAt(w - 1) == ']') {
            SASFormat f = getFormat(value.substring(1, w - 1), userFormats);
            if (f != null) {
              w = f.formatInfo.getWidth();
              r.setValue(f);
            }
          }
        } else if (startChar == '\'') {
          if (value.charAt(w - 1) == '\'') {
            value = value.substring(1, w - 1);
            w = value.length();
            r.setValue(value);
          }
        }
      }
    }
    return w;
  }  

  /**
   *
   * @param notSort boolean
   */
  public void setNotSorted(boolean notSort) {
        this.notSort = notSort;
  }

  /**
   * Null or blank input keeps the previous label. Otherwise fmt is cleared and set again only for
   * a bracketed name, so "[BEST8.]" stores BEST8. with fmt true; quotes are stripped, and any
   * other text is kept as given.
   */
  public void setOtherValue(String s) {
    if (s != null) {
      s = s.trim();
      int end = s.length();
      if (end >= 1) {
        this.fmt = false;
        char startChar = s.charAt(0);
        if (startChar == '[') {
          if (s.charAt(end - 1) == ']') {
            this.otherLabel = s.substring(1, end - 1);
            fmt = true;
          } else {
            this.otherLabel = s;
          }
        } else if (startChar == '\'') {
          if (s.charAt(end - 1) == '\'') {
            this.otherLabel = s.substring(1, end - 1);
          } else {
            this.otherLabel = s;
          }
        } else {
          this.otherLabel = s;
        }
      }
    }

  }

   public void setWidth(int width) {
       this.width = width;
   }
}
