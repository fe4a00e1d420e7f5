/*
 * Declares two queries: a rendering-mode flag, and an annotate container ID looked up by x, y
 * position.
 */
package com.ralnoro.graphics.sgedit;

public interface SGGraphInterface
{
  public boolean isSoftwareRenderring();

  public String getAnnotateContainerIDAt(int x, int y);
}
