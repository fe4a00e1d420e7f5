package com.ralnoro.graphics.sg.interfaces;

/**
 * A confidence ellipse.
 */
public interface EllipseInterface extends AreaInterface {
}
