package com.ralnoro.graphics.util.legend;

// UNFINISHED skeleton
public interface DiscreteLegendInterface {
}
