/*
 * Holds the four attribute objects one discrete value maps to, as plain references. The
 * no-argument constructor leaves all of them null, and the constructor and setters store the given
 * objects without copying. A bundle shared by several values therefore changes for all of them.
 */
package com.ralnoro.graphics.util.attrmap;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;

/**
 * The attributes one value of a DiscreteAttributeMap maps to. Any of them may be null, and
 * inside them a null color or a negative number means that setting is not mapped.
 */
public class DiscreteAttrBundle {

    private FillAttrs fillAttrs;
    private LineAttrs lineAttrs;
    private MarkerAttrs markerAttrs;
    private TextAttrs textAttrs;

    public DiscreteAttrBundle() {
    }

    public DiscreteAttrBundle(FillAttrs fill, LineAttrs line, MarkerAttrs marker, TextAttrs text) {
        this.fillAttrs = fill;
        this.lineAttrs = line;
        this.markerAttrs = marker;
        this.textAttrs = text;
    }

    public FillAttrs getFillAttrs() { return fillAttrs; }
    public void setFillAttrs(FillAttrs a) { fillAttrs = a; }

    public LineAttrs getLineAttrs() { return lineAttrs; }
    public void setLineAttrs(LineAttrs a) { lineAttrs = a; }

    public MarkerAttrs getMarkerAttrs() { return markerAttrs; }
    public void setMarkerAttrs(MarkerAttrs a) { markerAttrs = a; }

    public TextAttrs getTextAttrs() { return textAttrs; }
    public void setTextAttrs(TextAttrs a) { textAttrs = a; }
}
