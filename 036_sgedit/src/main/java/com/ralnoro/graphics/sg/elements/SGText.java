package com.ralnoro.graphics.sg.elements;

import java.awt.Color;
import java.awt.Font;
import java.text.Format;

public class SGText {
    public SGText(Font p0, Color p1) {
    }
    public Font getFont() {return null;}
    public Color getFontColor() {return null;}
    public String getFontFamily() {return null;}
    public int getFontSize() {return 0;}
    public int getFontStyle() {return 0;}
    public boolean isBold() {return false;}
    public boolean isItalic() {return false;}
    public void setBold(boolean p0) {}
    public void setFont(Font p0) {}
    public void setFontColor(Color p0) {}
    public void setFontFamily(String p0) {}
    public void setFontSize(int p0) {}
    public void setFontStyle(int p0) {}
    public void setFormat(Format p0) {}
    public void setItalic(boolean p0) {}
    public void setSubscript(boolean p0) {}
    public void setSuperscript(boolean p0) {}
    public void setText(String p0) {}
}
