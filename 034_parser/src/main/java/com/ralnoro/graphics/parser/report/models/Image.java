/*
 * Holds the settings of one report image: the bound variable, the scale type, the file, the
 * alternate text and an optional image map. The scale type starts as NOSCALE. updateForEdits
 * merges a fresh version with a user-edited one through ReportUtils, keeping the edited height and
 * width, and then swaps the merged result into place. getChildren adds the image map after the
 * inherited children.
 */
package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.util.Util;

import java.util.List;

/**
 * This class represents an image that will be embedded into a report.
 */
public class Image extends VisualElement implements IEditReportElement
{
	public static final String NOSCALE = "noScale";
	public static final String SCALE_TO_FIT = "scaleToFit";
	public static final String SCALE = "scale";
	public static final String SCALE_HEIGHT = "scaleHeight";
	public static final String SCALE_WIDTH = "scaleWidth";
	public static final String TILE = "tile";
	
	private ImageMap _imageMap;
	private String _variable;
	/**
	 * The constants above are the expected values, but setScaleType stores any string without
	 * checking it.
	 */
	private String _scaleType = NOSCALE;
	private String _file;
	private String _alternateText;
	
	public Image() {}

	public void setVariable(String variable)
	{
		_variable = variable;
	}

	public String getVariable()
	{
		return _variable;
	}

	public void setScaleType(String scaleType)
	{
		if (Util.equal(scaleType, _scaleType)) 
		{
			return;
		}
		_scaleType = scaleType;
	}

	public String getScaleType()
	{
		return _scaleType;
	}

	public void setFile(String file)
	{
		if (Util.equal(_file, file)) {
			return;
		}
		_file = file;
	}

	public String getFile()
	{
		return _file;
	}
	
	public void setAlternateText(String alternateText)
	{
		if (Util.equal(_alternateText, alternateText)) {
			return;
		}
		_alternateText = alternateText;
	}

	public String getAlternateText()
	{
		return _alternateText;
	}
	
	public void setImageMap(ImageMap imageMap)
	{
		_imageMap = imageMap;
	}

	public ImageMap getImageMap()
	{
		return _imageMap;
	}
	
	
	@Override
	public void updateForEdits(VisualElement newVersion, VisualElement oldEditedVersion) 
	{
		/**
		 * Merges the versions and keeps the edited height and width from the
		 * old version's inline style.
		 */
		if (oldEditedVersion == null || newVersion == null) {
			// If either version is missing there is nothing to merge, so newVersion is left as it
			// is.
			return;
		}
	
		try {
			VisualElement mergedVersion = ReportUtils.DefaultVisualUpdate(oldEditedVersion, newVersion, this);
			// Height and width are copied only when the old edited inline style has them. A size
			// that was never edited therefore keeps whatever the default merge produced.
			if (oldEditedVersion.getInlineStyle().getProperty("height") != null)
				mergedVersion.getInlineStyle().putProperty("height",oldEditedVersion.getInlineStyle().getProperty("height"));
			if (oldEditedVersion.getInlineStyle().getProperty("width") != null)
				mergedVersion.getInlineStyle().putProperty("width",oldEditedVersion.getInlineStyle().getProperty("width"));

			// now, we have to swap the mergedVersion with newVersion
			ReportUtils.swapVisuals(mergedVersion, newVersion);
		} catch (Exception ex) {
			// Any failure while merging or swapping is printed and swallowed, so callers never see
			// an exception from this method.
			ex.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.parser.report.models.ReportElement#getChildren()
	 */
	@Override
	public List getChildren() 
	{		
		List children = super.getChildren();
		// The image map is listed after the inherited children.
		appendToList(children, _imageMap);
		return children;
	}
}
