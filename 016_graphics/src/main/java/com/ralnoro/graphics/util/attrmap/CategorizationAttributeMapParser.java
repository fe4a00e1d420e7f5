package com.ralnoro.graphics.util.attrmap;

// UNFINISHED skeleton
public class CategorizationAttributeMapParser {
}
