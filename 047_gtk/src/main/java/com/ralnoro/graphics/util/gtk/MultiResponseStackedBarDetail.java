/*
 * Keeps the index of the selected response, taken from the Integer given at construction, and has
 * nothing to compute later.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Tells which segment (response) of a multi-response stacked bar was selected.
 */
public class MultiResponseStackedBarDetail extends SelectDetail
{
	private int responseIndex;

	public MultiResponseStackedBarDetail(Integer responseIndex)
	{
		// A null Integer throws NullPointerException here.
		this.responseIndex = responseIndex.intValue();
	}

	/**
	 * Nothing to compute: the response index is known when the detail is made.
	 */
	public void computeDetails()
	{
	}

	/**
	 * The index of the selected response, in the order the responses were added to the bar.
	 */
	public int getResponseIndex()
	{
		return responseIndex;
	}
}
