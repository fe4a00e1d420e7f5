package com.ralnoro.graphics.applets.statgraph.sgchart.range;

// UNFINISHED skeleton
public class RangeMerger {
}
