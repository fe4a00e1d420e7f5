/*
 * An EmptyBorder subtype that adds no behaviour; its pixel insets are given top, left, bottom,
 * right, as EmptyBorder takes them.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import javax.swing.border.EmptyBorder;

/**
 * The empty border that gives a component its outer pad. Being a type of its own, it can be told
 * from the component's other borders and replaced when the pad changes or the text is turned.
 */
public class OuterPadBorder extends EmptyBorder {

	private static final long serialVersionUID = 1L;

	public OuterPadBorder(int top, int left, int bottom, int right) {
		super(top, left, bottom, right);
	}
}
