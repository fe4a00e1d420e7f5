package com.ralnoro.graphics.styles;

// UNFINISHED skeleton
public class MarkerStyleElement {
}
