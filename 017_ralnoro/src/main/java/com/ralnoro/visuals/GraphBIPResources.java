package com.ralnoro.visuals;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

public class GraphBIPResources
  extends Resources
{
  static Class graphBIPResourcesClass = null;
  
  public GraphBIPResources()
    throws IOException
  {
    super();
  }
  
  public GraphBIPResources(InputStream paramInputStream)
    throws IOException
  {
    super(paramInputStream);
  }
  
  public static synchronized Image getImage(String paramString)
  {
    Class localClass;
    // The class is looked up once, on the first call; the method lock keeps concurrent first calls
    // from both doing the lookup.
    if (graphBIPResourcesClass == null) {
      graphBIPResourcesClass = localClass = loadClass("com.ralnoro.visuals.GraphBIPResources");
    } else {
      localClass = graphBIPResourcesClass;
    }
    return Resources.getImage(localClass, paramString);
  }
  
  static Class loadClass(String paramString)
  {
    try
    {
      return Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      // Rethrown unchecked, keeping the message, so callers need no try block.
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
}
