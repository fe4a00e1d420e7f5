package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.ui.UIUtilities;

import java.awt.Color;

/**
 * Class to define a set of main-title and 4 subtitle fields.
 */
public class Title extends CompoundText {

  /**
   * Number of titles in the set.  This includes the main title (index 0)
   * and subtitles 1-4.
   */
  public static final int NUM_TITLES = 5;

  public int MIN_TITLE_SIZE;
  public int MAX_TITLE_SIZE;
  public int MIN_SUBTITLE_SIZE;
  public int MAX_SUBTITLE_SIZE;
  public int TITLE_SUPPRESSION_SIZE;
  public int SUBTITLE_SUPPRESSION_SIZE;
  public double TITLE_FRACTION;
  public double SUBTITLE_FRACTION;
  public double adjustFactor;

  /**
   * Constructs an empty set of NUM_TITLES text objects.
   * @param c		Default text color
   */
  public Title(Color c) {
    super(c, NUM_TITLES, 0);

    // Initialize the sizing values from the title defaults
    TitleDefaults td = new TitleDefaults();
    // Values are read once, so later resource changes do not reach this object.
    adjustFactor = td.fontSizeAdjust;
    MIN_TITLE_SIZE = td.minAdjustedFontSize;
    MAX_TITLE_SIZE = td.maxAdjustedFontSize;
    MIN_SUBTITLE_SIZE = td.subMinAdjustedFontSize;
    MAX_SUBTITLE_SIZE = td.subMaxAdjustedFontSize;
    TITLE_SUPPRESSION_SIZE = td.titleSuppressSize;
    SUBTITLE_SUPPRESSION_SIZE = td.subtitleSuppressSize;
    TITLE_FRACTION = td.titleFraction;
    SUBTITLE_FRACTION = td.subtitleFraction;

    // By default turn off format support and hide the titles.
    for (int i = 0; i < texts.length; i++) {
      ((Text) texts[i]).setFormatSupported(false);
      texts[i].setVisible(false);

      // Indicate that the hidden state is the default value for the visible property.
      ((Text) texts[i]).setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VISIBLE);
    }
  }

  /**
   * Constructs an empty set of NUM_TITLES text objects with no default color.
   */
  public Title() {
    this(null);
  }

  /**
   * Returns the information stored for the given title (index).
   * @param idx       The index of the title
   * @return          Formatted TextStyleInterface object
   */
  public TextStyleInterface getTitle(int idx) {
    return getText(idx);
  }

  /**
   * Sets the title string for the given index.
   * @param idx     The index of the title
   * @param textString  The text string for the title
   * @return        true if successful, false otherwise
   */
  public boolean setTitle(int idx, String textString) {
    // Out-of-range indexes are rejected without touching any title.
    if (idx >= 0 && idx < NUM_TITLES) {
      return setText(idx, textString);
    }
    return false;
  }

  /**
   * Sets the entire set of information at the given index, based on the values in the
   * passed in text object.  The index must be in the range 0 through NUM_TITLES-1.
   * @param idx   The index of the text to set
   * @param textObj   Text object whose values should be set in the title at idx
   * @return true if successful, false otherwise
   */
  public boolean setTitle(int idx, TextStyleInterface textObj) {
    if (idx >= 0 && idx < NUM_TITLES) {
      // userSetFont is only ever set to true here, never cleared. With no default font, only a
      // Text that is not using its default font counts as a user font.
      if (defaultFonts[idx] == null) {
          // If the default font is null, and it is being set to a Text object
          // that does not use its default font, then the user has set the value
          if (textObj != null &&
             textObj instanceof Text &&
             ((Text) textObj).isDefaultFont() == false)
            userSetFont[idx] = true; // Value is not the null font
      } else {
        // check the font comparison
        if (textObj != null &&
          textObj.getFont() != null &&
          textObj.getFont().equals(defaultFonts[idx]) == false)
          userSetFont[idx] = true; // Value differs from the default font
      }

      setText(idx, textObj);
      return true;
    }
    return false;
  }

  /**
  * Returns the font size to use for the title at the given index, or -1 if the
  * title should be suppressed. If the use-style-fontsizes property is turned on
  * the original size is used.
  */
  protected int getFontSize(int idx, int originalSize) {
    int size = 0;

    // If the size for the plot is not valid yet, or if the use-style-fontsize
    // property is on, then use the default size
    if (compBounds == null || compBounds.height <= 0 || UIUtilities.useStyleFontSizes()) {
      size = originalSize;
    } else {
      int ht = compBounds.height;

      // Worked numbers with the fallback defaults: a height of 400 gives a title of
      // (int)(400*0.06)=24, which is inside 12..36. A height of 150 gives 9, raised to 12. A
      // height of 90 gives 5, below 6, so the result is -1. Suppression is checked before
      // clamping. Subtitles use 0.03, a suppression size of 4 and the range 9..23. Any other
      // index falls through with 0.
      switch (idx) {
      case 0:
          size = (int)(ht * TITLE_FRACTION);

          if (size < TITLE_SUPPRESSION_SIZE)
            size = -1;
          else
            size = Math.max(MIN_TITLE_SIZE, Math.min(size, MAX_TITLE_SIZE));
        break;

      case 1:
      case 2:
      case 3:
      case 4:
          size = (int) (ht * SUBTITLE_FRACTION);

          if (size < SUBTITLE_SUPPRESSION_SIZE)
            size = -1;
          else
            size = Math.max(MIN_SUBTITLE_SIZE, Math.min(size, MAX_SUBTITLE_SIZE));
      }
    }

    return size;
    }

}
