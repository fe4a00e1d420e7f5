package com.ralnoro.graphics.anno;

// UNFINISHED skeleton
public class DefaultAnnotationContainer {
}
