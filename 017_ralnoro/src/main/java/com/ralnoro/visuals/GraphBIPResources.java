/*
 * Extends Resources with constructors that defer to the parent, plus a static image lookup tied to
 * this class.
 */
package com.ralnoro.visuals;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

public class GraphBIPResources
  extends Resources
{
  public GraphBIPResources()
    throws IOException
  {
    super();
  }
  
  public GraphBIPResources(InputStream in)
    throws IOException
  {
    super(in);
  }
  
  public static synchronized Image getImage(String name)
  {
    // The class argument is fixed to GraphBIPResources, whatever class calls this method.
    return Resources.getImage(GraphBIPResources.class, name);
  }
}
