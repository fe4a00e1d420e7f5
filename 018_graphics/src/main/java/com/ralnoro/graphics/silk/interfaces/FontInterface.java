/*
 * Declares a getter and a boolean-returning setter for a java.awt.Font.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.awt.Font;

public interface FontInterface {
    public boolean setFontObject(Font font);

    public Font getFontObject();
}
