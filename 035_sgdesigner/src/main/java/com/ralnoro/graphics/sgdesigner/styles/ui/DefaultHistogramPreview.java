package com.ralnoro.graphics.sgdesigner.styles.ui;

import com.ralnoro.graphics.styles.Style;
import java.awt.Dimension;

public class DefaultHistogramPreview {
    public void setPreferredSize(Dimension p0) {}
    public void setStyle(Style p0) {}
    public void setUseStyleNameAsTitle(boolean p0) {}
}
