package com.ralnoro.visuals;

import com.ralnoro.awt.TextArea;

/**
 * The WordWrapTextArea is like a {@link TextArea} but has word wrap turned on
 * by default.
 */

public class WordWrapTextArea extends TextArea {
   static final long serialVersionUID = 4657196121305472477L;
   
   /** Constructs a new text area with no initial text. */
   public WordWrapTextArea() {
      // Defaults to 12 rows by 12. Each constructor except the last passes 1 as the fourth
      // argument, the same slot the four-argument form takes as scrollbars.
      super("", 12, 12, 1);
   }

   /**
    * Constructs a new text area with the specified text displayed.
    * @param text the text to be displayed
    */
   public WordWrapTextArea(String text) {
      super(text, 12, 12, 1);
   }

   /**
    * Constructs a new small text area with no initial text.
    * @param rows the number of rows in the text area
    * @param pixels the width of the text area in characters
    */
   public WordWrapTextArea(int rows, int pixels) {
      // The pixels value is passed through as the second size argument without any conversion.
      super("", rows, pixels, 1);
   }

   /**
    * Constructs a new text area with the specified text
    * and the specified rows and columns.
    * @param text the text to be displayed
    * @param rows the number of rows in the text area
    * @param pixels the width of the text area in characters
    */
   public WordWrapTextArea(String text, int rows, int pixels) {
      super(text, rows, pixels, 1);
   }

   /**
    * Constructs a new text area with the specified text
    * and the specified rows and columns, and scrollbar visibility.
    * @param text the text to be displayed
    * @param rows the number of rows in the text area
    * @param pixels the width of the text area in characters
    * @param scrollbars the scrollbars visibility of the text area
    */
   public WordWrapTextArea(String text, int rows, int pixels, int scrollbars) {
      // This is the only constructor that lets the caller replace the fixed 1.
      super(text, rows, pixels, scrollbars);
   }
}//end WordWrapTextArea
