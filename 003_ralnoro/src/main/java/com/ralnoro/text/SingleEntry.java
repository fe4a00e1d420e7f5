/*
 * Keeps an ordered list of patterns, each valid for a span of widths, and picks one by requested
 * width. addPattern appends or prepends an entry and widens the inherited width limits to cover
 * it. The first entry supplies the default width and the width-free pattern.
 */
package com.ralnoro.text;

import java.util.Vector;

/**
 * A format description holding patterns for ranges of widths.
 */

class SingleEntry extends SASFormatEntry {

  protected Vector patterns = new Vector(5,1);

  public SingleEntry(String keyName, String className){
    super(keyName,className);
  }

  private class Entry {
      public int min;
      public int max;
      public String pattern;
  }

  public void addPattern(int min, int max, String pattern) {
    addPattern(min, max, pattern, false);
  }

  public void addPattern(int min, int max, String pattern, boolean prepend) {
    Entry ent = new Entry();
    ent.min = min;
    ent.max = max;
    ent.pattern = pattern;
    if(prepend)
	patterns.insertElementAt((Object) ent, 0);
    else
	patterns.addElement((Object) ent);
    // Math.min and Math.max keep the wider bound, so adding patterns only ever extends the
    // accepted span.
    setMinWidth(Math.min(getMinWidth(), min));
    setMaxWidth(Math.max(getMaxWidth(), max));
  }

  public String getBaseFormatName() {
    return baseFormat;
  }

  public int getDefaultWidth()        {
    // An empty list makes elementAt(0) throw ArrayIndexOutOfBoundsException.
    Entry ent = (Entry) patterns.elementAt(0);
    return ent.min;
  }

  FormatDescription[] getFormatDescription() {
    return new FormatDescription[] { this };
  }

  public String getPattern(String param) throws InvalidFormatException {
    Entry ent = (Entry) patterns.elementAt(0);
    return ent.pattern;
  }

  public String getPattern(String keyName, int width)
    throws InvalidFormatException {
    // The first entry whose min equals the width, or whose span min < width <= max holds, wins;
    // with (1,10,A) and (11,20,B), width 11 gives B and 25 throws.
    for(int i=0; i< patterns.size(); i++) {
        Entry ent = (Entry) patterns.elementAt(i);
        if(width == ent.min)
            return ent.pattern;
        if(width > ent.min && width <= ent.max)
            return ent.pattern;
    }
    throw new InvalidFormatException("Width specified for format " + keyName + " is invalid.");

  }

}
