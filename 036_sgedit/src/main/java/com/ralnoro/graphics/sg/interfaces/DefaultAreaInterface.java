package com.ralnoro.graphics.sg.interfaces;

import com.ralnoro.graphics.anno.AnnotationContainer;
import java.awt.Color;
import java.awt.Rectangle;
import javax.swing.event.ChangeListener;

public interface DefaultAreaInterface {
    default Rectangle getBounds(AnnotationContainer c) {return null;}
    Color getDefaultFillColor();
    String getDefaultFillColorSource();
    Color getDefaultLineColor();
    default boolean hasCompoundText() {return false;}
    default void removePropertyChangeListener(ChangeListener pcl) {}
}
