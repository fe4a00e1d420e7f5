/*
 * JLabel that can switch between the look-and-feel's normal label UI and one VerticalLabelUI
 * instance shared by every vertical label. setOrientation stores the new value and reinstalls the
 * UI through updateUI.
 */
package com.ralnoro.graphics.util;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ExtendedJLabel extends JLabel{

  protected static VerticalLabelUI verticalUI = new VerticalLabelUI(false);
  private int orientation = SwingConstants.HORIZONTAL;

  public ExtendedJLabel(String text,
                  Icon icon,
                  int horizontalAlignment) {
    super(text,icon,horizontalAlignment);
  }

  public ExtendedJLabel(String text,
                        int horizontalAlignment) {
      super(text,horizontalAlignment);
  }

  public ExtendedJLabel(String text) {
      super(text);
  }

  public ExtendedJLabel(Icon image, int horizontalAlignment) {
      super(image, horizontalAlignment);
  }

  public ExtendedJLabel(Icon image) {
      super(image);
 }

  public ExtendedJLabel() {
      super();
  }

  /**
    * Provides a hint as to the orientation of the Label
    *
    * @return the orientation of the label's text
    *
  */
  public int getOrientation() {
    return orientation;
  }

  /**
    * Sets the orientation of the text inside the JLabel
    *
    * (allowable values: <CODE>SwingConstants.HORIZONTAL</CODE> or
    * <CODE>SwingConstants.VERTICAL</CODE>)
    *
  */
  public void setOrientation(int orientation) {
    // Only HORIZONTAL and VERTICAL are accepted. Any other value, or the current one, returns
    // without touching the UI.
    switch (orientation) {
      case SwingConstants.VERTICAL:
      case SwingConstants.HORIZONTAL:
        if (this.orientation == orientation)
          return;
        this.orientation = orientation;
      break;

      default:
        return;
    }

    updateUI();
  }

  public void updateUI() {
    // JLabel's constructor calls updateUI before this class's field initializer runs, while
    // orientation still holds 0, which equals SwingConstants.HORIZONTAL, so a new label starts
    // with the standard UI.
    if (orientation == HORIZONTAL) {
      super.updateUI();
    }
    else {
      setUI(verticalUI);
    }
  }

}
