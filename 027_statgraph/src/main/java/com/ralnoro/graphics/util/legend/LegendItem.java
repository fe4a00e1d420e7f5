package com.ralnoro.graphics.util.legend;

// UNFINISHED skeleton
public class LegendItem {
}
