package com.ralnoro.graphics.applets.statgraph.sgchart.event;

// UNFINISHED skeleton
public interface SelectionListener {
}
