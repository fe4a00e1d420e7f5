/*
 * Contract for copying a component to an Image under one of two int copy modes, 1 or 2.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.awt.Image;

public abstract interface SILKCopyInterface
{
  public static final int COPY_WYSIWYG = 1;
  public static final int COPY_FULL_COMPONENT = 2;
  
  public abstract int getCopyMode();
  
  public abstract boolean setCopyMode(int copyMode);
  
  public abstract Image copyToImage();
}
