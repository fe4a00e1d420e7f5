package com.ralnoro.graphics.common.attrmap;

// UNFINISHED skeleton
public class ContinuousRangeColorMapper {
}
