package com.ralnoro.graphics.applets.statgraph.sgchart.decisiontree.util;

public class LinkItem extends NodeLinkDiagramItem {
	public LinkItem(String id) {
		super(id);
	}
}
