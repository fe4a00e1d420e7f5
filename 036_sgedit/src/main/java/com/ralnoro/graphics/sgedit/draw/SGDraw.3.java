package com.ralnoro.graphics.sgedit.draw;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.anno.AreaAnno;
import com.ralnoro.graphics.anno.Constants;
import com.ralnoro.graphics.anno.DisplayAnno;
import com.ralnoro.graphics.anno.LineAnno;
import com.ralnoro.graphics.anno.PointAndSpace;
import com.ralnoro.graphics.sg.elements.SGText;
import com.ralnoro.graphics.sg.interfaces.AlignInterface;
import com.ralnoro.graphics.sg.interfaces.CompositeTextInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.RichTextInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sgedit.statgraph.CopyDefaultInterface;
import com.ralnoro.graphics.sgedit.statgraph.TextPropertyListener;
import com.ralnoro.graphics.util.gtk.TextStyle;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * A drawn item bound to one annotation and its DOM element. Text styling goes to the whole item
 * through textAttrs. When type is 0 and a caret is shown, it goes instead to the rich-text spans
 * at the caret or selection.
 */
public class SGDraw implements DrawInterface, CopyDefaultInterface, 
		TextPropertyListener, DefaultAreaInterface, DefaultTextInterface, DefaultMarkerInterface, 
                FocusListener, KeyListener, AlignInterface, CompositeTextInterface {

    protected Shape[] handles;

    public ArrayList<AbstractAnno> annoList;

    public AbstractAnno anno;
    protected Element elem;

    protected boolean hasDisplay = false;
    protected boolean hasArea = false;

    protected String name;

    protected int type;

    // Attributes which user can change.

    // text

    Element textAttrsElement;
    TextStyle textAttrs;
    DrawContext dc;

    boolean caretOn = false;

    protected PropertyChangeListener pcl = null;
    /**
     * selectAnchor and caretPosition are offsets into the joined span text. -1 means none is set.
     * A selection exists only when both are set and differ.
     */
    private int selectAnchor = -1;
    private int caretPosition = -1;

    private Component c;

    @Override
    public final void setFont(Font f) {
        /* For Rich Text */

        if (type == 0 && caretOn && caretPosition != -1) {
            setRichFont(f, null, FONT_ALL);
            return;
        }
        // The TextAttrs child is created on first use, so callers below can read textAttrsElement
        // after setFont.
        if (textAttrsElement == null) {
            textAttrsElement = elem.getOwnerDocument().createElement("TextAttrs");
            elem.appendChild(textAttrsElement);
        }
		Element main = dc.document.createElement("TextAttrs");
		main.setAttribute("property", "textAttrs");

        // The copy is taken before _setFont. The event therefore carries the attributes as they
        // were before this change.
        Element e = (Element)textAttrsElement.cloneNode(true);
		e.setAttribute("item", name);
        main.appendChild(e);
		if (listener != null) {
			listener.actionPerformed(new SGActionEvent(dc, main));
        }

        this._setFont(f);

        // Keeps the shared context's text attributes equal to this item's, so the next text drawn
        // starts with them.
        dc.textAttrs.setAttribute("family", textAttrsElement.getAttribute("family"));
        dc.textAttrs.setAttribute("size", textAttrsElement.getAttribute("size"));
        dc.textAttrs.setAttribute("style", textAttrsElement.getAttribute("style"));
        dc.textAttrs.setAttribute("weight", textAttrsElement.getAttribute("weight"));

        if (pcl!=null){
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }

    void setRichFont(Font ff, Color cc, int attr) {
        if (!caretOn || type != 0 || caretPosition == -1) {
            if (attr == FONT_COLOR) {
                setFontColor(cc);
            }
            else {
                setFont(ff);
            }
        }
        if (textList == null) {
            textList = getRichText();
        }
        // indices[i] holds the end offset of span i in the joined text. For spans "ab", "", "cde"
        // it is {2, 2, 5}, so an empty span shares its neighbour's offset. size is the last index,
        // not the count.
        int size = textList.length - 1;
        ArrayList<RichTextInterface> list = new ArrayList<RichTextInterface>();
        int[] indices = new int[size+1];
        String str = textList[0].getText();
        indices[0] = (str==null) ? 0 : str.length();
        for (int i=1; i<=size; i++) {
            str = textList[i].getText();
            indices[i] = indices[i-1];
            if (str!=null) {
                indices[i] += str.length();
            }
        }


        if (ff == null) {
            ff = getDefaultFont();
        }
        // The incoming size is in points and is scaled to the graph, matching the scaled sizes
        // stored in spans.
        ff = new Font(ff.getFamily(), ff.getStyle(), dc.graph.scaleFontSize(ff.getSize()));

        if (cc == null) {
            cc = this.getDefaultFontColor();
        }

        boolean reload = (selectAnchor != -1  && caretPosition != selectAnchor);
        if (reload) {
            int max = Math.max(caretPosition, selectAnchor);
            int min = Math.min(caretPosition, selectAnchor);
            int index;
            // Copy to list until min position is located.

            for (index=0; index<size && indices[index]<min; index++) {
                String tt = textList[index].getText();
                if (tt!=null && tt.length()>0) {
                    list.add(textList[index]);
                }
            }
            RichTextInterface rti = textList[index];
            String tt = rti.getText();
            while (index<size && (tt==null || tt.length()==0)) {
                index++;
                rti = textList[index];
                tt = rti.getText();
            }
            // indices[index] - tt.length() is where this span starts, so mid is how far min falls
            // inside it. For spans "abc", "defg" and min 5: index 1, start 3, mid 2, giving "de"
            // and "fg".
            int mid = min - (indices[index] - tt.length());
            if (mid>0) {
                rti.setText(tt.substring(0, mid));
                list.add(rti);
                rti = new SGText(rti.getFont(), rti.getFontColor());
                rti.setText(tt.substring(mid));
                tt = rti.getText();
            }

            // The selection ends inside this span. Split it into a restyled head of max-min chars
            // and an unchanged tail.
            if (tt.length() > max-min) {
                // middle
                SGText sgt = new SGText(_getMergedFont(rti, attr, ff),
                                        _getMergedColor(rti, attr, cc));
                sgt.setText(tt.substring(0, max-min));
                list.add(sgt);
                rti.setText(tt.substring(max-min));
                list.add(rti);
                index++;
            }
            else {
                // end
                rti.setFont(_getMergedFont(rti, attr, ff));
                rti.setFontColor(_getMergedColor(rti, attr, cc));
                list.add(rti);
                index++;
                for (; index<size && indices[index] < max; index++) {
                    rti = textList[index];
                    rti.setFont(_getMergedFont(rti, attr, ff));
                    rti.setFontColor(_getMergedColor(rti, attr, cc));
                    tt = rti.getText();
                    if (tt!=null && tt.length()>0) {
                        list.add(textList[index]);
                    }
                }
                // This is how far max reaches into the next span. For example, max 9 after a span
                // ending at 7 gives 2 restyled chars, and the rest keeps the old style.
                mid = max - indices[index-1];
                if (mid > 0) {
                    rti = textList[index];
                    tt = rti.getText();
                    SGText sgt = new SGText(_getMergedFont(rti, attr, ff),
                                            _getMergedColor(rti, attr, cc));
                    sgt.setText(tt.substring(0, mid));
                    list.add(sgt);
                    if (mid < tt.length()) {
                        rti = new SGText(rti.getFont(), rti.getFontColor());
                        rti.setText(tt.substring(mid));
                        list.add(rti);
                        tt = rti.getText();
                    }
                    index++;
                }
            }
            for (int i=index; i<=size; i++) {
                tt = textList[i].getText();
                if (tt!=null && tt.length()>0) {
                    list.add(textList[i]);
                }
            }
        }
        else {
            // Copy to list until caretPosition is located, and if the position is at the end of
            // one Rich Text, try to add this text before the location text into list.
            int index;
            for (index=0; index<size && indices[index]<caretPosition; index++) {
                String tt = textList[index].getText();
                if (tt!=null && tt.length()>0) {
                    list.add(textList[index]);
                }
            }
            // When the caret sits exactly on a span end, the spans ending there (including empty
            // ones) stay before it. The new style then lands after the caret.
            if (indices[index] == caretPosition && index<size) {
                for (; index<size && indices[index+1] == caretPosition; index++) {
                    String tt = textList[index].getText();
                    if (tt!=null && tt.length()>0) {
                        list.add(textList[index]);
                    }
                }
            }

            // Make caretPosition as border
            RichTextInterface rti = textList[index];
            String tt = rti.getText();
            Font f = rti.getFont();
            Color c = rti.getFontColor();
            switch (attr) {
                case FONT_SIZE:
                    f = new Font(f.getFamily(), f.getStyle(), ff.getSize());
                    break;
                case FONT_STYLE:
                    f = new Font(f.getFamily(), ff.getStyle(), f.getSize());
                    break;
                case FONT_FAMILY:
                    f = new Font(ff.getFamily(), f.getStyle(), f.getSize());
                    break;
                case FONT_BOLD:
                    // Bit 1 is Font.BOLD and bit 2 is Font.ITALIC. This keeps italic from the span
                    // and takes bold from ff. For example, span 3 (bold italic) with ff 0 (plain)
                    // gives 2.
                    f = new Font(f.getFamily(), (f.getStyle() & 2) | (ff.getStyle()&1), f.getSize());
                    break;
                case FONT_ITALIC:
                    f = new Font(f.getFamily(), (ff.getStyle()&2)|(f.getStyle()&1), f.getSize());
                    break;
                case FONT_COLOR:
                    c = cc;
                    break;
                default:
                    f = ff;

            }
            // An empty span at the caret is restyled in place instead of adding another empty
            // span.
            if (tt==null || tt.length() == 0) {
                rti.setFont(f);
                rti.setFontColor(c);
                list.add(rti);
            }
            else {
                // When mid is 0 the caret is at the span start, and the styled empty span goes in
                // front. Otherwise the span is split at the caret with an empty styled span
                // between the halves. Typing at the caret then picks up the new style.
                int mid = caretPosition - (indices[index] - tt.length());
                if (mid == 0) {
                    SGText sgt = new SGText(f, c);
                    list.add(sgt);
                    list.add(rti);
                }
                else {
                    SGText sgt = new SGText(rti.getFont(), rti.getFontColor());
                    sgt.setText(tt.substring(0,mid));
                    list.add(sgt);
                    sgt = new SGText(f, c);
                    sgt.setText("");
                    list.add(sgt);
                    if (mid != tt.length()) {
                        rti.setText(tt.substring(mid));
                        list.add(rti);
                    }
                }
            }

            for (int i=index+1; i<=size; i++) {
                tt = textList[i].getText();
                if (tt!=null && tt.length()>0) {
                    list.add(textList[i]);
                }
            }
        }
        RichTextInterface []mylist = new RichTextInterface[list.size()];
        for (int i=0; i<list.size();i++) {
            mylist[i] = list.get(i);
        }
        // Only a non-empty selection is written back through setRichText. A bare caret change only
        // updates the local span cache.
        if (reload) {
            this.setRichText(mylist);
        }
        else {
            // Only a caret position changed: keep the spans locally without reloading.
            textList = mylist;
        }
        
    }

    /**
     * Takes only the attribute named by attr from ff and keeps the rest of the span's font.
     * FONT_COLOR and unknown values leave the font unchanged.
     */
    private Font _getMergedFont(RichTextInterface rti, int attr, Font ff) {
        Font f = rti.getFont();
        switch (attr) {
            case FONT_SIZE:
                f = new Font(f.getFamily(), f.getStyle(), ff.getSize());
                break;
            case FONT_STYLE:
                f = new Font(f.getFamily(), ff.getStyle(), f.getSize());
                break;
            case FONT_FAMILY:
                f = new Font(ff.getFamily(), f.getStyle(), f.getSize());
                break;
            case FONT_BOLD:
                f = new Font(f.getFamily(), (f.getStyle() & 2) | (ff.getStyle()&1), f.getSize());
                break;
            case FONT_ITALIC:
                f = new Font(f.getFamily(), (ff.getStyle()&2) | (f.getStyle()&1), f.getSize());
                break;
            case FONT_ALL:
                f = ff;
                break;
            default:

        }
        return f;
    }

    /**
     * Only FONT_COLOR replaces the color. Every font attribute keeps the span's own color.
     */
    private Color _getMergedColor(RichTextInterface rti, int attr, Color cc) {
        if (attr == FONT_COLOR) {
            return cc;
        }
        return rti.getFontColor();
    }

    @Override
    public final void setFontFamily(String f) {
        Font oldFont = getFont();
        Font font = new Font(f, oldFont.getStyle(), oldFont.getSize());
        if (type == 0 && caretOn && caretPosition != -1) {
            setRichFont(font, null, FONT_FAMILY);
            return;
        }
        setFont(font);
        dc.textAttrs.setAttribute("family", textAttrsElement.getAttribute("family"));
    }

    @Override
    public final void setFontSize(int sz){
        Font oldFont = textAttrs.getFont();
        Font font = new Font(oldFont.getFamily(), oldFont.getStyle(), sz);

        if (type == 0 && caretOn && caretPosition != -1) {
            setRichFont(font, null, FONT_SIZE);
            return;
        }
        setFont(font);
        dc.textAttrs.setAttribute("size", textAttrsElement.getAttribute("size"));
    }

    public final void setFontStyle(int style) {
        Font oldFont = getFont();
        Font font = new Font(oldFont.getFamily(), style, oldFont.getSize());

        if (type == 0 && caretOn && caretPosition != -1) {
            setRichFont(font, null, FONT_STYLE);
            return;
        }
        setFont(font);
        dc.textAttrs.setAttribute("style", textAttrsElement.getAttribute("style"));
        dc.textAttrs.setAttribute("weight", textAttrsElement.getAttribute("weight"));
    }
    
    @Override
    public final void setBold(boolean bold) {
        Font oldFont = getFont();
        // Italic is kept from the current font and bold is set or cleared.
        int style = oldFont.isItalic() ? Font.ITALIC : Font.PLAIN;
        if (bold) {
            style |= Font.BOLD;
        }
        
        Font font = new Font(oldFont.getFamily(), style, oldFont.getSize());
        if (type == 0 && caretOn && caretPosition != -1) {
            setRichFont(font, null, FONT_BOLD);
            return;
        }
        setFont(font);
        dc.textAttrs.setAttribute("weight", textAttrsElement.getAttribute("weight"));
    }
    
    @Override
    public final void setItalic(boolean italic) {
        Font oldFont = getFont();
        // Bold is kept from the current font and italic is set or cleared.
        int style = oldFont.isBold() ? Font.BOLD : Font.PLAIN;
        if (italic) {
            style |= Font.ITALIC;
        }
        Font font = new Font(oldFont.getFamily(), style, oldFont.getSize());
        
        if (type == 0 && caretOn && caretPosition != -1) {
            setRichFont(font, null, FONT_ITALIC);
            return;
        }
        setFont(font);
        dc.textAttrs.setAttribute("style", textAttrsElement.getAttribute("style"));
    }

    /**
     * The _set variants change the font from textAttrs without sending an action event or a
     * repaint.
     */
    void _setFontFamily(String f) {
        Font oldFont = textAttrs.getFont();
        Font font = new Font(f, oldFont.getStyle(), oldFont.getSize());
        _setFont(font);
    }
    
    /**
     * Set font size based on the original font.
     * @param sz the point size, scaled to the graph before it is applied
     */
    void _setFontSize(int sz){
        Font oldFont = textAttrs.getFont();
        Font font = new Font(oldFont.getFamily(), oldFont.getStyle(), dc.graph.scaleFontSize(sz));
        _setFont(font);
    }
    
    void _setFontStyle(int style) {
        Font oldFont = textAttrs.getFont();
        Font font = new Font(oldFont.getFamily(), style, oldFont.getSize());
        _setFont(font);
    }
    
    void _setBold(boolean bold) {
        Font oldFont = textAttrs.getFont();
        int style = oldFont.isItalic() ? Font.ITALIC : Font.PLAIN;
        if (bold) {
            style |= Font.BOLD;
        }
        Font font = new Font(oldFont.getFamily(), style, oldFont.getSize());
        _setFont(font);
    }
    
    void _setItalic(boolean italic) {
        Font oldFont = textAttrs.getFont();
        int style = oldFont.isBold() ? Font.BOLD : Font.PLAIN;
        if (italic) {
            style |= Font.ITALIC;
        }
        Font font = new Font(oldFont.getFamily(), style, oldFont.getSize());
        _setFont(font);
    } 

    ////////////////////////////////////////////////
    //  TextInterface support
    ////////////////////////////////////////////////

    private RichTextInterface[] textList = null;
    
    /**
     * The five font bits OR to FONT_ALL. Callers pass one value and it is matched by equality, not
     * as a mask.
     */
    final static int FONT_SIZE = 0x01;
    final static int FONT_STYLE = 0x02;
    final static int FONT_FAMILY  = 0x04;
    final static int FONT_BOLD =  0x08;
    final static int FONT_ITALIC = 0x10;
    final static int FONT_ALL = 0x1f;
    final static int FONT_COLOR = 0x20;

    private SGActionListener listener;

    @Override
    public final Font getFont() {
        // Rich Text
        Font f = null;
        // getRichFont returns null for a mixed selection or a default font. Both fall back to the
        // default font.
        if (type == 0 && caretPosition != -1 && caretOn) {
            f = (Font)getRichFont(FONT_ALL, true);
        }
        else {
            f = getFont(FONT_ALL, true);
        }

        if (f == null) {
            return getDefaultFont();
        }
        return f;
    }

    public final Font getFont(int attr) {
        if (type == 0 && caretPosition != -1 && caretOn) {
            return (Font) getRichFont(attr, true);
        }

        return getFont(attr, true);
    }

    private Object getRichFont(int attr, boolean point) {
        if (type == 0 && caretPosition != -1 && caretOn) {
            if (textList == null || textList.length==0) {
                textList = getRichText();
            }
            Font ff = null;
            Color cc = null;
            // Find the font or color at caretPosition, or the one shared across the selection.
            int size = textList.length;

            int[] indices = new int[size];
            String str = textList[0].getText();
            indices[0] = (str==null) ? 0 : str.length();
            for (int i=1; i<size; i++) {
                str = textList[i].getText();
                indices[i] = indices[i-1];
                if (str!=null) {
                    indices[i] += str.length();
                }
            }
            // With a selection, every non-empty span starting before max must agree with the first
            // on attr. Otherwise null is returned to mean mixed.
            if (selectAnchor != -1 && caretPosition != selectAnchor) {
                int max = Math.max(caretPosition, selectAnchor);
                int min = Math.min(caretPosition, selectAnchor);
                int index;
                for (index=0; index<size && indices[index]<min; index++) {
                }
                String tt = textList[index].getText();
                // Empty spans carry no visible style and are skipped to find the first span that
                // does.
                while (tt==null || tt.length()==0) {
                    index ++;
                    tt = textList[index].getText();
                }
                // Compare the fonts of this index to index+1~...

                ff = textList[index].getFont();
                cc = textList[index].getFontColor();
                index ++;
                while (index<size && indices[index]<max) {
                    Font fi = textList[index].getFont();
                    Color ci = textList[index].getFontColor();
                    index ++;
                    switch (attr) {
                        case FONT_BOLD:
                            if (ff.isBold() != fi.isBold()) {
                                return null;
                            }
                            break;
                        case FONT_COLOR:
                            if (cc.getRGB()!=ci.getRGB()) {
                                return null;
                            }
                            break;
                        case FONT_ALL:
                            if (!ff.equals(fi)) {
                                return null;
                            }
                            break;
                        case FONT_ITALIC:
                            if (ff.isItalic() != fi.isItalic()) {
                                return null;
                            }
                            break;
                        case FONT_SIZE:
                            if ( ff.getSize() != fi.getSize()) {
                                return null;
                            }
                            break;
                        case FONT_STYLE:
                            if ( ff.getStyle() != fi.getStyle() ) {
                                return null;
                            }
                            break;
                        default:
                    }
                }
            }
            else {
                int index;
                for (index=0; index<size && indices[index]<caretPosition; index++) {}
                ff = textList[index].getFont();
                cc = textList[index].getFontColor();
            }

            // The color is reported only when it differs from the default by RGB. A null result
            // means default or mixed.
            if (attr == FONT_COLOR) {
                Color c = getDefaultFontColor();
                if (cc != null && c.getRGB() !=  cc.getRGB()) {
                    Color sgc = cc;
                    return sgc;
                }
                return null;

            }

            // A font equal to the default is reported as null.
            if (attr == FONT_ALL) {
                Font f = getDefaultFont();
                if (f.equals(ff)) {
                    return null;
                }
            }

            Font rf = ff;
            // Spans hold scaled sizes, so point requests are converted back to points.
            if (point) {
                rf = new Font(ff.getFamily(), ff.getStyle(), dc.graph.unscaleFontSize(ff.getSize()));
            }
            return rf;
        }
        else {
            if (attr == FONT_COLOR){
                return getFontColor();
            }
            return getFont(attr, point);
        }
    }

    /**
     * attr is not consulted here. The item's whole font is returned, with its size unscaled when
     * point is true.
     */
    public final Font getFont(int attr, boolean point) {

        Font ta = textAttrs.getFont();
        if (point) {
            ta = new Font(ta.getFamily(), ta.getStyle(), dc.graph.unscaleFontSize(ta.getSize()));
        }
        return ta;
    }

    @Override
    public final String getFontFamily() {
        Font f = getFont(FONT_FAMILY);
        if (f == null) {
            return "";
        }
        // A family equal to the default, ignoring case, is reported as "".
        if (f.getFamily().equalsIgnoreCase(getDefaultFontFamily()))
            return "";
        return f.getFamily();
    }
    
    /**
     * @return The font size, or -1 when no font is found or the size equals
     *      the scaled default font size.
     */
    @Override
    public final int getFontSize() {
        Font f = getFont(FONT_SIZE);
        if (f == null) {
            return -1;
        }
        if (f.getSize() == dc.graph.scaleFontSize(getDefaultFontSize())) {
            return -1;
        }
        return f.getSize();
    }

    
    @Override
    public final int getFontStyle() {
        Font f = getFont(FONT_STYLE);
        // Null or the default style both read as -1.
        if (f == null) {
            return -1;
        }

        if (f.getStyle() == getDefaultFontStyle()) {
            return -1;
        }
        return f.getStyle();
    }

    @Override
    public final boolean isBold() {
        Font f = getFont(FONT_BOLD);
        // A null font, such as a mixed selection, reads as not bold.
        if ( f == null) {
            return false;
        }
        return f.isBold();
    }
    
    @Override
    public final boolean isItalic() {
        Font f = getFont(FONT_ITALIC);
        if (f == null) {
            return false;
        }
        return f.isItalic();
    }

    ////////////////////////////////////////////////
    // annotation interface
    ////////////////////////////////////////////////

    public boolean isSelected(int x, int y) {
        Point2D p1 = new Point2D.Double(x, y);
        return anno.getRegion().contains(p1);
    }

    public final double getRotationAngle() {
        if (hasArea) {
            double rotation = ((AreaAnno)anno).getRotationAngle();
            // The annotation stores radians and callers get degrees. For example, PI/2 gives 90.
            return rotation*180.0/Math.PI;
        }
        return 0.0;
    }

    void _setRotationAngle(double rotation) {
        if (hasArea) {
            // The element keeps degrees while each annotation gets radians. Every entry in
            // annoList must be an AreaAnno here.
            elem.setAttribute("rotate", Double.toString(rotation));
            for (int i=0; i<annoList.size(); i++) {
                ((AreaAnno)annoList.get(i)).setRotationAngle(rotation*Math.PI/180.0);
            }
            // Clearing handles drops the ones computed for the old angle.
            handles = null;
        }
    }

    public final void setRotationAngle(double rotation) {
		Element e = dc.document.createElement("Rotation");
		e.setAttribute("property", "rotation");

		// The item and angle use index 0 attribute names. The angle recorded is the one before
		// this change, because it is read before _setRotationAngle.
		e.setAttribute("item"+Integer.toString(0), name);
		e.setAttribute("rotation"+Integer.toString(0), Double.toString(180.0
			*((AreaAnno)anno).getRotationAngle()/Math.PI));
		if (listener != null) {
			listener.actionPerformed(new SGActionEvent(dc, e));
        }

        this._setRotationAngle(rotation);

        if (pcl!=null){
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }
   
    ////////////////////////////////////////////
    // paint functions
    ////////////////////////////////////////////
    
    public void paint(Graphics2D gc) {
        anno.paint(gc);
    }

    ////////////////////////////////////////////
    // helpers for dialog queries
    ////////////////////////////////////////////

    public boolean isFillOn() {
        if (hasDisplay) {
            return ((DisplayAnno)anno).isBackground();
        }
        return false;
    }

    public boolean isClipOutsideDataOn() {
        // This is true only when clipping is on and the annotation is placed in data space.
        return anno.isClip() && anno.isInDataSpace();
    }

    public boolean isClipOutsideDataEnabled() {
        // Clipping is not offered inside a LayoutPrototype
        String tag = ((Element)elem.getParentNode()).getTagName();
        return !"LayoutPrototype".equals(tag) && anno.isInDataSpace();
    }

    public boolean isAnchorAttachedToData() {
        // A line has separate spaces for its two ends. The anchor is its first point.
        if (anno instanceof LineAnno) {
            return ((LineAnno)anno).isP1InDataSpace();
        }
        return anno.isInDataSpace();
    }

    public boolean isSecondaryAttachedToData() {
        if (anno instanceof LineAnno) {
            return ((LineAnno)anno).isP2InDataSpace();
        }
        return anno.isInDataSpace();
    }

    public boolean[] isPointAttachedToData(int index) {
        ArrayList<PointAndSpace> list = anno.getAllPointAndSpacePoints();
        // An index past the end returns null rather than throwing.
        if (index >= list.size()) return null;

        PointAndSpace p = list.get(index);
        // Gives x and y flags, each true only where Constants.getSpace returns 2 for that axis.
        boolean[] flags = { 2 == Constants.getSpace(p.xSpace), 
                            2 == Constants.getSpace(p.ySpace) };
        return flags;
    }

}
