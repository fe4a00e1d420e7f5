package com.ralnoro.graphics.sgedit.statgraph;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.PathDiagramRegion;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramNode;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDText;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.PathDiagramInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * Path diagram region for the editor. It keeps node title, label and details text attributes in
 * DOM elements and pushes node label changes to its copies.
 */
public class SGPathDiagram extends PathDiagramRegion implements PathDiagramInterface, Stampable, TextPropertyListener,
        DefaultTextInterface, SGOverlay, CopyDefaultInterface, DefaultAreaInterface, DefaultLineInterface
{
    StatGraphContext graph;
    Element elem;
    Element defaultTitleAttrs;
    Element defaultLabelAttrs;
    Element labelAttrs;
    private SGActionListener listener;
    /**
     * Chooses which default text style the getDefault* methods report: 1 is title, 2 is details,
     * and any other value, including the initial 0, is label.
     */
    private int currentTextState = 0;
    private ArrayList clones;
    
    /**
     * The number of leading entries in clones that label changes are copied to.
     */
    private int numOfCopies = 0;

    /**
     * Applies the label color from ts to the label attributes, to every outside node label and to
     * all copies.
     */
    private void _setLabelColor(TextInterface ts)
    {
        // Returns early only when both ts and the default label attributes are null.
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }
        // The listener must receive the attributes as they were before any change below, so this
        // call comes first.
        saveCurrentLabelAttrs();
        if (labelAttrs == null) {
            // The NodeLabelAttrs child is created lazily and appended to elem the first time a
            // label property is set.
            labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }
        TextStyle textstyle = getLabelStyle();
        boolean update = false;
        Color color = ts.getFontColor();
        // A null color means revert: the default label color is applied, and the label attribute
        // copies the default's "color" or is removed when the default has none.
        if (color == null) {
            color = _getDefaultLabelStyle().getTextColor();
            if (labelAttrs == null) {
                labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
                elem.appendChild(labelAttrs);
            }
            if (defaultLabelAttrs.hasAttribute("color")) {
                labelAttrs.setAttribute("color", defaultLabelAttrs.getAttribute("color"));
            } else if (labelAttrs.hasAttribute("color")) {
                labelAttrs.removeAttribute("color");
            }
            update = true;
        } else if ((ts.getFontColor().getRGB() & 0xffffff) != (textstyle.getColor().getRGB() & 0xffffff)) {
            // getRGB() packs alpha into the top byte, and substring(2) drops its two hex digits.
            // For example, opaque red 0xFFFF0000 becomes "ffff0000" and is stored as "CXff0000".
            labelAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
            update = true;
        }
        if (update) {
            textstyle.setColor(color);

            // Only the outside labels of path diagram nodes in the default layer are restyled;
            // other primitives are skipped.
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDText label = null;
                if (p instanceof PFDPathDiagramNode) {
                    label = ((PFDPathDiagramNode) p).getOutsideLabel();
                }
                if (label != null) {
                    label.setForeground(textstyle.getColor());
                }
            }
            
            // The first numOfCopies entries of clones receive the same change, so clones must hold
            // at least that many SGPathDiagram entries.
            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDText label = null;
                    if (p instanceof PFDPathDiagramNode) {
                        label = ((PFDPathDiagramNode) p).getOutsideLabel();
                    }
                    if (label != null) {
                        label.setForeground(textstyle.getColor());
                    }
                }
            }
            
            // The diagram is redrawn only when an attribute actually changed.
            _update();
        }
    }

    /**
     * Applies the label font family from ts, or the default family when none is given.
     */
    private void _setLabelFamily(TextInterface ts)
    {
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }
        saveCurrentLabelAttrs();
        if (labelAttrs == null) {
            labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }
        TextStyle textstyle = getLabelStyle();
        boolean update = false;
        String family = ts.getFontFamily();
        // A null or empty family means revert to the default label family.
        if (family == null || family.length() == 0) {
            family = _getDefaultLabelStyle().getFont().getFamily();
            if (labelAttrs == null) {
                labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
                elem.appendChild(labelAttrs);
            }
            if (defaultLabelAttrs.hasAttribute("family")) {
                labelAttrs.setAttribute("family", defaultLabelAttrs.getAttribute("family"));
            } else if (labelAttrs.hasAttribute("family")) {
                labelAttrs.removeAttribute("family");
            }
            update = true;
        } else if (!family.equalsIgnoreCase(textstyle.getFont().getFamily())) {
            labelAttrs.setAttribute("family", family);
            update = true;
        }
        if (update) {
            
            Font newFont = null;
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDText label = null;
                if (p instanceof PFDPathDiagramNode) {
                    label = ((PFDPathDiagramNode) p).getOutsideLabel();
                }
                if (label != null) {
                    // The first outside label found supplies the style and size. Every label in
                    // this diagram and in its copies then gets this same Font instance.
                    if (newFont == null) {
                        Font curr = label.getFont();
                        newFont = new Font(family, curr.getStyle(), curr.getSize());
                    }
                    label.setFont(newFont);
                }
            }

            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDText label = null;
                    if (p instanceof PFDPathDiagramNode) {
                        label = ((PFDPathDiagramNode) p).getOutsideLabel();
                    }
                    if (label != null) {
                        label.setFont(newFont);
                    }
                }
            }

            _update();
        }
    }

    /**
     * Applies the label font size from ts, or the scaled default size when it is -1.
     */
    private void _setLabelSize(TextInterface ts)
    {
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }
        saveCurrentLabelAttrs();
        if (labelAttrs == null) {
            labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }
        TextStyle textstyle = getLabelStyle();
        boolean update = false;
        int size = ts.getFontSize();
        // -1 means no size is set. The label reverts to the default style size, scaled by the
        // graph, and the label attribute takes the default's "size" or loses its own.
        if (size == -1) {
            size = _getDefaultLabelStyle().getFont().getSize();
            size = graph.scaleFontSize(size);
            if (labelAttrs == null) {
                labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
                elem.appendChild(labelAttrs);
            }
            if (defaultLabelAttrs.hasAttribute("size")) {
                labelAttrs.setAttribute("size", defaultLabelAttrs.getAttribute("size"));
            } else if (labelAttrs.hasAttribute("size")) {
                labelAttrs.removeAttribute("size");
            }
            update = true;
        } else {
            // The size is written as "<n>pt" (12 becomes "12pt") and then read back through
            // parseAttrFontSize. This way the applied value goes through the same parsing as a
            // stored attribute rather than being used raw.
            labelAttrs.setAttribute("size", Integer.toString(size) + "pt");
            size = StatGraph.parseAttrFontSize("size", graph, labelAttrs);
            update = true;
        }
        if (update) {
            Font oldfont = textstyle.getFont();
            Font newFont = null;
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDText label = null;
                if (p instanceof PFDPathDiagramNode) {
                    label = ((PFDPathDiagramNode) p).getOutsideLabel();
                }
                if (label != null) {
                    if (newFont == null) {
                        Font curr = label.getFont();
                        // Each label keeps its size relative to the style font: new = round(label
                        // size * target / style size). For example, a 10pt label, an 8pt style
                        // font and a target of 12 give round(10 * 12 / 8) = 15. The 1.0 forces
                        // floating-point division, so the result is rounded rather than truncated.
                        newFont = new Font(curr.getFamily(), curr.getStyle(),
                                (int) Math.round(1.0 * curr.getSize() * size / oldfont.getSize()));
                    }
                    label.setFont(newFont);
                }
            }

            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDText label = null;
                    if (p instanceof PFDPathDiagramNode) {
                        label = ((PFDPathDiagramNode) p).getOutsideLabel();
                    }
                    if (label != null) {
                        label.setFont(newFont);
                    }
                }
            }
            
            _update();
        }
    }

    /**
     * Applies bold and italic together from ts's style bits, or the default style when it is -1.
     */
    private void _setLabelStyle(TextInterface ts)
    {
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }
        saveCurrentLabelAttrs();
        if (labelAttrs == null) {
            labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }
        boolean update = false;
        int style = ts.getFontStyle();
        // -1 means no style is set. The style starts as plain and takes bold and italic from the
        // default label font. Both "weight" and "style" then revert to the default's values, or
        // are removed when the default has none.
        if (style == -1) {
            Font ts2 = _getDefaultLabelStyle().getFont();
            style = 0;
            if (ts2.isBold()) {
                style |= Font.BOLD;
            }
            if (ts2.isItalic()) {
                style |= Font.ITALIC;
            }
            if (labelAttrs == null) {
                labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
                elem.appendChild(labelAttrs);
            }
            if (defaultLabelAttrs.hasAttribute("weight")) {
                labelAttrs.setAttribute("weight", defaultLabelAttrs.getAttribute("weight"));
            } else if (labelAttrs.hasAttribute("weight")) {
                labelAttrs.removeAttribute("weight");
            }
            if (defaultLabelAttrs.hasAttribute("style")) {
                labelAttrs.setAttribute("style", defaultLabelAttrs.getAttribute("style"));
            } else if (labelAttrs.hasAttribute("style")) {
                labelAttrs.removeAttribute("style");
            }
            update = true;
        } else {
            // An explicit style always writes both attributes, even when only one of them differs
            // from the current style.
            labelAttrs.setAttribute("style", ts.isItalic() ? "ITALIC" : "NORMAL");
            labelAttrs.setAttribute("weight", ts.isBold() ? "BOLD" : "NORMAL");
            update = true;
        }
        if (update) {
            Font newFont = null;
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDText label = null;
                if (p instanceof PFDPathDiagramNode) {
                    label = ((PFDPathDiagramNode) p).getOutsideLabel();
                }
                if (label != null) {
                    if (newFont == null) {
                        Font curr = label.getFont();
                        newFont = new Font(curr.getFamily(), style, curr.getSize());
                    }
                    label.setFont(newFont);
                }
            }
            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDText label = null;
                    if (p instanceof PFDPathDiagramNode) {
                        label = ((PFDPathDiagramNode) p).getOutsideLabel();
                    }
                    if (label != null) {
                        label.setFont(newFont);
                    }
                }
            }
            _update();
        }
    }

    /**
     * Applies only the italic flag from ts.
     */
    private void _setLabelItalic(TextInterface ts)
    {
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }
        saveCurrentLabelAttrs();
        if (labelAttrs == null) {
            labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }
        TextStyle textstyle = getLabelStyle();
        boolean update = false;
        boolean style = ts.isItalic();
        // When italic already matches the label style, nothing is written and _update is not
        // called. The listener has still received the saved attributes by this point.
        if (style != textstyle.getFont().isItalic()) {
            labelAttrs.setAttribute("style", style ? "ITALIC" : "NORMAL");
            update = true;
        }
        if (update) {
            Font oldfont = textstyle.getFont();
            // Only italic comes from ts. Bold is kept from the current label style, so toggling
            // italic leaves the weight as it was.
            int ss = 0;
            if (oldfont.isBold()) {
                ss |= Font.BOLD;
            }
            if (style) {
                ss |= Font.ITALIC;
            }
            Font newFont = null;
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDText label = null;
                if (p instanceof PFDPathDiagramNode) {
                    label = ((PFDPathDiagramNode) p).getOutsideLabel();
                }
                if (label != null) {
                    if (newFont == null) {
                        Font curr = label.getFont();
                        newFont = new Font(curr.getFamily(), ss, curr.getSize());
                    }
                    // Toggling italic also reapplies the label style color to each label, together
                    // with the new font.
                    label.setForeground(textstyle.getColor());
                    label.setFont(newFont);
                }
            }

            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDText label = null;
                    if (p instanceof PFDPathDiagramNode) {
                        label = ((PFDPathDiagramNode) p).getOutsideLabel();
                    }
                    if (label != null) {
                        label.setForeground(textstyle.getColor());
                        label.setFont(newFont);
                    }
                }
            }
            
            _update();
        }
    }

    /**
     * Sends a copy of the current node label attributes to the listener
     * before they are changed.
     */
    private void saveCurrentLabelAttrs()
    {
        if (listener != null) {
            Element savedElem = labelAttrs == null ? elem.getOwnerDocument().createElement("NodeLabelAttrs")
                    : (Element) labelAttrs.cloneNode(false);
            if (elem.hasAttribute("nodeLabelAttrs")) {
                savedElem.setAttribute("nodeLabelAttrs", elem.getAttribute("nodeLabelAttrs"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
    }

    /**
     * Applies only the bold flag from ts.
     */
    private void _setLabelBold(TextInterface ts)
    {
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }
        saveCurrentLabelAttrs();
        if (labelAttrs == null) {
            labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }
        TextStyle textstyle = getLabelStyle();
        boolean update = false;
        boolean style = ts.isBold();
        if (style != textstyle.getFont().isBold()) {
            labelAttrs.setAttribute("weight", style ? "BOLD" : "NORMAL");
            update = true;
        }
        if (update) {
            Font oldfont = textstyle.getFont();
            // Only bold comes from ts. Italic is kept from the current label style.
            int ss = 0;
            if (style) {
                ss |= Font.BOLD;
            }
            if (oldfont.isItalic()) {
                ss |= Font.ITALIC;
            }
            Font newFont = null;
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDText label = null;
                if (p instanceof PFDPathDiagramNode) {
                    label = ((PFDPathDiagramNode) p).getOutsideLabel();
                }
                if (label != null) {
                    if (newFont == null) {
                        Font curr = label.getFont();
                        newFont = new Font(curr.getFamily(), ss, curr.getSize());
                    }
                    label.setFont(newFont);
                }
            }

            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDText label = null;
                    if (p instanceof PFDPathDiagramNode) {
                        label = ((PFDPathDiagramNode) p).getOutsideLabel();
                    }
                    if (label != null) {
                        label.setFont(newFont);
                    }
                }
            }

            _update();
        }
    }

    /**
     * Does nothing
     */
    public Point2D convertDataToScreen(double xd, double yd)
    {
        return null;
    }

    /**
     * Does nothing
     */
    public Point2D convertDataToScreen(Object[] data)
    {
        return null;
    }

    /**
     * Does nothing
     */
    public double[] convertScreenToData(double xd, double yd)
    {
        return null;
    }

    // 1 selects the title style, 2 the details style, anything else the label style.
    private TextStyleElement _getCurrentDefaultTextStyle()
    {
        TextStyleElement ts = null;
        switch (currentTextState) {
            case 1 :
                ts = _getDefaultTitleStyle();
                break;
            case 2 :
                ts = _getDefaultDetailsStyle();
                break;
            default :
                ts = _getDefaultLabelStyle();
                break;
        }
        return ts;
    }

    public Color getDefaultFontColor()
    {
        // Default attributes are built on first use. The check is on the title attributes, so all
        // the getters share one trigger.
        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }
        TextStyleElement ts = _getCurrentDefaultTextStyle();
        return ts.getTextColor();
    }

    public Font getDefaultFont()
    {
        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }
        TextStyleElement ts = _getCurrentDefaultTextStyle();
        return ts.getFont();
    }

    public String getDefaultFontFamily()
    {
        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }
        TextStyleElement ts = _getCurrentDefaultTextStyle();
        return ts.getFont().getFamily();
    }

    public int getDefaultFontSize()
    {
        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }
        TextStyleElement ts = _getCurrentDefaultTextStyle();
        return ts.getFont().getSize();
    }

    public int getDefaultFontStyle()
    {
        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }
        // The style is rebuilt from the bold and italic flags, so the result is PLAIN (0), BOLD,
        // ITALIC or BOLD|ITALIC.
        Font f = _getCurrentDefaultTextStyle().getFont();
        int style = 0;
        if (f.isBold()) {
            style |= Font.BOLD;
        }
        if (f.isItalic()) {
            style |= Font.ITALIC;
        }
        return style;
    }

    public Color getDefaultTextColor()
    {
        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }
        // This always reports the title style's color, whatever currentTextState selects.
        return _getDefaultTitleStyle().getTextColor();
    }

    // Sub-properties: 0 color, 1 font, 2 family, 3 style, 4 size, 5 bold, 6 italic; anything else sets the whole style.
    public void propertyChange(TextPropertyEvent evt)
    {
        SGTextConverter src = evt.getSource();
        // Property names are matched ignoring case, and an unknown name is ignored. Sub-property
        // values outside 0 to 6 replace the whole style for the named group.
        if (evt.getPropertyName().equalsIgnoreCase("titlestyle")) {
            switch (evt.getSubProperty()) {
                case 0:
                    _setTitleColor(src);
                    break;
                case 1:
                    _setTitleFont(src);
                    break;
                case 2:
                    _setTitleFamily(src);
                    break;
                case 3:
                    _setTitleStyle(src);
                    break;
                case 4:
                    _setTitleSize(src);
                    break;
                case 5:
                    _setTitleBold(src);
                    break;
                case 6:
                    _setTitleItalic(src);
                    break;
                default:
                setNodeTitleTextStyle(src);
            }
        } else if (evt.getPropertyName().equalsIgnoreCase("labelstyle")) {
            switch (evt.getSubProperty()) {
                case 0:
                    _setLabelColor(src);
                    break;
                case 1:
                    _setLabelFont(src);
                    break;
                case 2:
                    _setLabelFamily(src);
                    break;
                case 3:
                    _setLabelStyle(src);
                    break;
                case 4:
                    _setLabelSize(src);
                    break;
                case 5:
                    _setLabelBold(src);
                    break;
                case 6:
                    _setLabelItalic(src);
                    break;
                default:
                setNodeLabelTextStyle(src);
            }
        } else if (evt.getPropertyName().equalsIgnoreCase("detailstyle")) {
            switch (evt.getSubProperty()) {
                case 0:
                    _setDetailsColor(src);
                    break;
                case 1:
                    _setDetailsFont(src);
                    break;
                case 2:
                    _setDetailsFamily(src);
                    break;
                case 3:
                    _setDetailsStyle(src);
                    break;
                case 4:
                    _setDetailsSize(src);
                    break;
                case 5:
                    _setDetailsBold(src);
                    break;
                case 6:
                    _setDetailsItalic(src);
                    break;
                default:
                setNodeDetailsTextStyle(src);
            }
        }
    }
}
