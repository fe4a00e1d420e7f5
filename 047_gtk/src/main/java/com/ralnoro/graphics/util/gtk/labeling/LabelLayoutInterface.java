/*
 * Ties a set of labels to the manager that places them; getIndexOffset maps this layout's own
 * label indices into the numbering the manager shares across all its layouts.
 */
package com.ralnoro.graphics.util.gtk.labeling;

import com.ralnoro.graphics.util.gtk.AInitAction;

/**
 * A label layout: the labels of one set of points, whose positions, alignments, texts, colors and
 * angles are worked out by its layout manager.
 */
public interface LabelLayoutInterface
{
	void init(AInitAction action);

	LabelLayoutManagerInterface getLayoutManager();

	/**
	 * Where this layout's labels start among all the labels its manager places.
	 */
	int getIndexOffset();
}
