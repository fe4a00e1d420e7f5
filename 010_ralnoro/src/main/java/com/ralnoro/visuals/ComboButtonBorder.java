/*
 * Passes the DOUBLE_BEVEL style to the BaseBorder constructor, and takes all its drawing and
 * sizing from BaseBorder.
 */
package com.ralnoro.visuals;

/**
 * The outer border of a combo button: a 2 pixel double bevel, so that the button stands out
 * from its field when lit from the upper left.
 */
class ComboButtonBorder extends BaseBorder {
   static final long serialVersionUID = 5150707734419826358L;

   public ComboButtonBorder() {
      super(DOUBLE_BEVEL);
   }
}
