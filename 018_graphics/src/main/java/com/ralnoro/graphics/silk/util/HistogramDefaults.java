package com.ralnoro.graphics.silk.util;

/**
  * A place to hold Histogram defaults
  */
public class HistogramDefaults extends SILKDefaults
{	
	// Initialize all fields from the named resources
	public HistogramDefaults(String lowerCaseName)
	{
		super(lowerCaseName);

		// 10000 is passed as the fallback value for this resource.
		maximumBinCombinations = getResourceInteger("Histogram.MaximumBinCombinations", 10000);
	}
	public int maximumBinCombinations;

	public HistogramDefaults()
	{
		this(null);
	}
}
