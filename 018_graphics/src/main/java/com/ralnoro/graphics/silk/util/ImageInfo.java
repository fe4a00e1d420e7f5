package com.ralnoro.graphics.silk.util;

import java.awt.Image;
import java.io.File;

/**
  * ImageInfo associates an image with a name
  */
public class ImageInfo
{
	protected boolean complete;
	protected String name;
	protected File path;
	protected Image img;
	
	/**
	  * Constructor
	  */
	public ImageInfo(Image imgIn, File pathIn)
	{
		img = imgIn;
		path = pathIn;
		name = null;
				
		complete = false;
		// The name is the last element of the path, e.g. "chart.png".
		if(path != null)
			name = path.getName();
	}
	/**
	  * Constructor
	  */
	public ImageInfo(Image imgIn, String name)
	{
		img = imgIn;
		path = null;
		// A null name is allowed here; getName then returns "None".
		this.name = name;
		complete = false;
	}
	/**
	  * Reuse the display name for the image
	  */
	public String toString()
	{
		return getName();
	}
	/**
	  * Is the image viable?
	  */
	public boolean isComplete()
	{
		return complete;
	}
	/**
	  * Set the complete flag
	  */
	public void setComplete(boolean done)
	{
		complete = done;
	}
	/**
	  * Get the contained image
	  */
	public Image getImage()
	{
		return img;
	}
	/**
	  * Get the image path
	  */
	public String getPath()
	{
		if(path == null)
			return null;
		return path.getPath();
	}
	/**
	  * Get the image name
	  */
	public String getName()
	{
		if(name != null)
			return name;

		if(path != null)
			return path.getName();

		// Used when neither a name nor a path was given, so getName never returns null.
		return "None";
	}
}
