// Stands in for the OLAP storage library (outside code): the members the gtk OLAP variables call.
package com.ralnoro.storage.olap;

public class Filter
{
	private String cubeName;
	private String dimensionName;

	public Filter()
	{
	}

	public String getCubeName()
	{
		return cubeName;
	}

	public void setCubeName(String cubeName)
	{
		this.cubeName = cubeName;
	}

	public String getDimensionName()
	{
		return dimensionName;
	}

	public void setDimensionName(String dimensionName)
	{
		this.dimensionName = dimensionName;
	}

	/**
	 * True when every name set on the filter is equal to the given one (null names match all).
	 */
	public boolean accepts(String cube, String dimension)
	{
		return (cubeName == null || cubeName.equals(cube))
			&& (dimensionName == null || dimensionName.equals(dimension));
	}
}
