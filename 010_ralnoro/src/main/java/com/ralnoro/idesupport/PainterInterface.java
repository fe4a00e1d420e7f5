/*
 * One method paints a component's background across width by height with g, given an optional
 * icon.
 */
package com.ralnoro.idesupport;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Paints the background of a component, optionally with an icon.
 */
public interface PainterInterface
{
  public void paintComponent( Icon backgroundIcon, Component component, Graphics g, int width, int height );
}
