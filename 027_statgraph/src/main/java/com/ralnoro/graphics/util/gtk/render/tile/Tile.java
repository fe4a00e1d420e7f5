package com.ralnoro.graphics.util.gtk.render.tile;

import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * One tile of a tile chart: a node of the data tree with its size, colour value and the
 * rectangle it was laid out in. The root tile covers the whole chart.
 */
public class Tile {
	/** The laid-out rectangle; null until the chart is laid out. */
	public Rectangle2D rect;
	/** The data tip lines of the tile ("label: value"). */
	public String[] formattedDataTip;

	final DataTreeGroupNode node;
	final Tile parent;
	final int depth;
	final List<Tile> children = new ArrayList<Tile>();
	String label;
	double size;
	double colorValue = Double.NaN;
	String colorGroup;
	Color color;
	/** Rows of the data in this tile. */
	final List<Integer> rows = new ArrayList<Integer>();

	Tile(DataTreeGroupNode node, Tile parent, int depth, String label) {
		this.node = node;
		this.parent = parent;
		this.depth = depth;
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public double getSize() {
		return size;
	}

	public double getColorValue() {
		return colorValue;
	}

	public Color getColor() {
		return color;
	}

	public int getDepth() {
		return depth;
	}

	public Tile getParent() {
		return parent;
	}

	public List<Tile> getChildren() {
		return children;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	public DataTreeGroupNode getNode() {
		return node;
	}
}
