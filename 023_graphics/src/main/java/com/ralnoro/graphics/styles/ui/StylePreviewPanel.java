package com.ralnoro.graphics.styles.ui;

// UNFINISHED skeleton
public class StylePreviewPanel {
}
