package com.ralnoro.graphics.silk.base;

/**
 *  Rectangular graphics container, laid out vertically like a VBoxElement.
 */
public class BoxElement extends VBoxElement {
}
