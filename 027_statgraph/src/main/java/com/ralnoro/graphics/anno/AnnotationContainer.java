package com.ralnoro.graphics.anno;

// UNFINISHED skeleton
public interface AnnotationContainer {
}
