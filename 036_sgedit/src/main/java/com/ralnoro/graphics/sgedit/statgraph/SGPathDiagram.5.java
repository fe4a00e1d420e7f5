package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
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
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.gtk.TextStyle;
import java.awt.Font;
import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * Represents a PathDiagram region in SG data.
 */
public class SGPathDiagram extends PathDiagramRegion
        implements PathDiagramInterface, Stampable, TextPropertyListener, DefaultTextInterface, SGOverlay, CopyDefaultInterface,
        DefaultAreaInterface, DefaultLineInterface
{
    StatGraphContext graph;
    Element elem;
    Element defaultTitleAttrs;
    Element defaultDetailAttrs;
    Element titleAttrs;
    Element detailAttrs;
    private SGActionListener listener;
    private int currentTextState = 0;
    private ArrayList clones;

    /**
     * Count of entries in clones that receive the same label changes as this diagram.
     */
    private int numOfCopies = 0;

    /**
     * Sets the title style of the nodes to the specified style.
     */
    private void _setTitleStyle(TextInterface ts)
    {
        if(ts == null && defaultTitleAttrs == null) return;

        saveCurrentTitleAttrs();

        if(titleAttrs == null)
        {
            // Created on first use and attached to elem so later attribute writes are part of the
            // document.
            titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
            elem.appendChild(titleAttrs);
        }
        if(defaultTitleAttrs == null)
            createDefaultAttrs();

        boolean update = false;
        int style = ts.getFontStyle();
        // A style of -1 means reset to the default. Weight and style are copied from the default
        // title attributes, or removed when the default lacks them, and the font takes the
        // default's bold and italic.
        if(style == -1)
        {
            Font ts2 = _getDefaultTitleStyle().getFont();
            style = Font.PLAIN;
            if (ts2.isBold())
                style |= Font.BOLD;
            if(ts2.isItalic())
                style |= Font.ITALIC;

            if(titleAttrs == null)
            {
                titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
                elem.appendChild(titleAttrs);
            }

            if(defaultTitleAttrs.hasAttribute("weight"))
                titleAttrs.setAttribute("weight", defaultTitleAttrs.getAttribute("weight"));
            else if(titleAttrs.hasAttribute("weight"))
                titleAttrs.removeAttribute("weight");

            if(defaultTitleAttrs.hasAttribute("style"))
                titleAttrs.setAttribute("style", defaultTitleAttrs.getAttribute("style"));
            else if(titleAttrs.hasAttribute("style"))
                titleAttrs.removeAttribute("style");
            update = true;
        }
        else
        {
            // An explicit style always writes both attributes, so "NORMAL" overrides any bold or
            // italic in the defaults.
            titleAttrs.setAttribute("style", ts.isItalic() ? "ITALIC" : "NORMAL");
            titleAttrs.setAttribute("weight", ts.isBold() ? "BOLD" : "NORMAL");
            update = true;
        }
        if(update)
        {
            Font newFont = null;
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for(int i=0;i<num;i++)
            {
                PFDPrimitive p = (PFDPrimitive)pfd.getModel().getDefaultLayer().getPrimitive(i);
            PFDText label = null;
            if (p instanceof PFDPathDiagramNode)
                label = ((PFDPathDiagramNode)p).getLabel();
                if(label != null)
                {
                    // Family and size come from the first label found; every label, including
                    // those in clones, then shares this one font.
                    if(newFont == null)
                    {
                        Font curr = label.getFont();
                        newFont = new Font(curr.getFamily(), style, curr.getSize());
                    }

                    label.setFont(newFont);
                }

            }

            // Clones mirror this diagram's labels. Only the first numOfCopies entries of clones
            // are visited, so clones must hold at least that many SGPathDiagram entries.
            for(int i=0;i<numOfCopies;i++)
            {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for(int j=0;j<num;j++)
                {
                    PFDPrimitive p = (PFDPrimitive)pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
            PFDText label = null;
            if (p instanceof PFDPathDiagramNode)
                label = ((PFDPathDiagramNode)p).getLabel();
                    if(label != null)
                    {
                        label.setFont(newFont);
                    }
                }
            }
            _update();
        }
    }

    /**
     * Sets the title italic setting of the nodes to the specified setting.
     */
    private void _setTitleItalic(TextInterface ts)
    {
        if(ts == null && defaultTitleAttrs == null)  return;

        saveCurrentTitleAttrs();

        if(titleAttrs == null)
        {
            titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
            elem.appendChild(titleAttrs);
        }
        if(defaultTitleAttrs == null)
            createDefaultAttrs();
        TextStyle textstyle = getTitleStyle();
        boolean update = false;
        boolean style = ts.isItalic();
        // Only a change against the combined current title style triggers an update, so setting
        // the same italic value again leaves labels alone.
        if(style != textstyle.getFont().isItalic())
        {
            titleAttrs.setAttribute("style", style ? "ITALIC" : "NORMAL");
            update = true;
        }

        if(update)
        {
            Font oldfont = textstyle.getFont();

            // Keeps the current bold setting and replaces only the italic bit.
            int ss = Font.PLAIN;
            if (oldfont.isBold())
                ss |= Font.BOLD;
            if(style)
                ss |= Font.ITALIC;

            Font newFont = null;
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for(int i=0;i<num;i++)
            {
                PFDPrimitive p = (PFDPrimitive)pfd.getModel().getDefaultLayer().getPrimitive(i);
            PFDText label = null;
            if (p instanceof PFDPathDiagramNode)
                label = ((PFDPathDiagramNode)p).getLabel();
                if(label != null)
                {
                    if(newFont == null)
                    {
                        Font curr = label.getFont();
                        newFont = new Font(curr.getFamily(), ss, curr.getSize());
                    }
                    label.setForeground(textstyle.getColor());
                    label.setFont(newFont);
                }
            }
            for(int i=0;i<numOfCopies;i++)
            {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for(int j=0;j<num;j++)
                {
                    PFDPrimitive p = (PFDPrimitive)pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
            PFDText label = null;
            if (p instanceof PFDPathDiagramNode)
                label = ((PFDPathDiagramNode)p).getLabel();
                    if(label != null)
                    {
                        label.setForeground(textstyle.getColor());
                        label.setFont(newFont);
                    }
                }
            }
            _update();
        }
    }

    /**
     * Passes a copy of the current title attributes to the listener.
     */
    private void saveCurrentTitleAttrs()
    {
        // Must run before titleAttrs is modified so the listener sees the prior values.
        // cloneNode(false) copies the attributes but not the children. With no title attributes
        // yet, an empty element stands for the prior state.
        if(listener != null)
        {
            Element savedElem = titleAttrs == null ?
                elem.getOwnerDocument().createElement("NodeTitleAttrs") :
                (Element)titleAttrs.cloneNode(false);

            if(elem.hasAttribute("nodeTitleAttrs"))
                savedElem.setAttribute("nodeTitleAttrs", elem.getAttribute("nodeTitleAttrs"));
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
    }

    /**
     * Sets the title weight of the nodes to the specified weight.
     */
    private void _setTitleBold(TextInterface ts)
    {
        if(ts == null && defaultTitleAttrs == null) return;

        saveCurrentTitleAttrs();

        if(titleAttrs == null)
        {
            titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
            elem.appendChild(titleAttrs);
        }
        if(defaultTitleAttrs == null)
            createDefaultAttrs();
        TextStyle textstyle = getTitleStyle();
        boolean update = false;

        boolean style = ts.isBold();
        // Only a change against the combined current title style triggers an update.
        if(style != textstyle.getFont().isBold())
        {
            titleAttrs.setAttribute("weight", style ? "BOLD" : "NORMAL");
            update = true;
        }
        if(update)
        {
            Font newFont = null;
            Font oldfont = textstyle.getFont();

            // Keeps the current italic setting and replaces only the bold bit.
            int ss = Font.PLAIN;
            if(style)
                ss |= Font.BOLD;
            if(oldfont.isItalic())
                ss |= Font.ITALIC;

            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for(int i=0;i<num;i++)
            {
                PFDPrimitive p = (PFDPrimitive)pfd.getModel().getDefaultLayer().getPrimitive(i);
            PFDText label = null;
            if (p instanceof PFDPathDiagramNode)
                label = ((PFDPathDiagramNode)p).getLabel();
                if(label != null)
                {
                    if(newFont == null)
                    {
                        Font curr = label.getFont();
                        newFont = new Font(curr.getFamily(), ss, curr.getSize());
                    }

                    label.setFont(newFont);
                }
            }

            for(int i=0;i<numOfCopies;i++)
            {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for(int j=0;j<num;j++)
                {
                    PFDPrimitive p = (PFDPrimitive)pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
            PFDText label = null;
            if (p instanceof PFDPathDiagramNode)
                label = ((PFDPathDiagramNode)p).getLabel();
                    if(label != null)
                    {
                        label.setFont(newFont);
                    }
                }
            }
            _update();
        }
    }

    /**
     * Sets the details text properties of the nodes.
     */
    private void _setDetailsProperties(Element newElem)
    {
        // Read before detailAttrs is replaced, because getDetailsStyle layers detailAttrs on top
        // of the defaults; reading it later would give the new size and a ratio of 1.
        int oldSize = getDetailsStyle().getFont().getSize();

        boolean update = false;
        // Accepts either the NodeDetailsAttrs element itself or a parent containing it.
        Element oe = newElem.getTagName().equals("NodeDetailsAttrs") ? newElem : StatGraph.getOptionAttrsElement(newElem, "NodeDetailsAttrs");

        int num = 0;
        if(oe != null)
            num = oe.getAttributes().getLength();

        // An element with no attributes is treated as removal of the details overrides.
        if(num > 0)
        {
            // Replacing in place keeps the child's position in elem. A detached or missing
            // detailAttrs is appended instead.
            if(detailAttrs != null && detailAttrs.getParentNode() != null)
            {
                if(!Util.isSame(oe, detailAttrs))
                {
                    elem.replaceChild(oe, detailAttrs);
                    update = true;
                }
            }
            else
            {
                elem.appendChild(oe);
                update = true;
            }
        }
        else if(detailAttrs != null)
        {
            elem.removeChild(detailAttrs);
            update = true;
        }

        if(update)
        {
            // May become null here after a removal, which drops the details overrides.
            detailAttrs = oe;

            TextStyle ts = new TextStyle();
            // Built from the graph's LabelText defaults plus the new attributes only, not the
            // diagram's default details attributes.
            GraphStyle.setDefaultTextStyle(graph, null, ts, "LabelText");

            if(oe != null)
                StatGraph.parseTextAttrs(graph, oe, ts);
            Font newFont = null;
            num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for(int i=0;i<num;i++)
            {
                PFDPrimitive p = (PFDPrimitive)pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDText label = null;
                if (p instanceof PFDPathDiagramNode)
                    label = ((PFDPathDiagramNode)p).getLabel();
                if(label != null)
                {
                    if(newFont == null)
                    {
                        Font curr = label.getFont();
                        Font font = ts.getFont();
                        // Scales each label's own size by the ratio of new to old details size, so
                        // labels keep their relative sizes. For example, a 12-point label with old
                        // size 8 and new size 10 becomes round(12 * 10 / 8) = 15. The font is
                        // built once from the first label and reused for every label and clone.
                        newFont = new Font(font.getFamily(), font.getStyle(),
                            (int)Math.round(1.0 * curr.getSize() * font.getSize() / oldSize));
                    }
                    label.setForeground(ts.getColor());
                    label.setFont(newFont);
                }
            }

            for(int i=0;i<numOfCopies;i++)
            {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for(int j=0;j<num;j++)
                {
                    PFDPrimitive p = (PFDPrimitive)pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDText label = null;
            if (p instanceof PFDPathDiagramNode)
                label = ((PFDPathDiagramNode)p).getLabel();
                    if(label != null)
                    {
                        label.setForeground(ts.getColor());
                        label.setFont(newFont);
                    }
                }
            }
        }

    }

    /**
     * Layers the graph's LabelText style, named by the diagram's nodeDetailsAttrs, under
     * defaultDetailAttrs. A new TextStyle is returned on each call.
     */
    public TextStyle getDefaultDetailsStyle()
    {
        TextStyle ts = new TextStyle();
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("nodeDetailsAttrs"), ts, "LabelText");
        if(defaultDetailAttrs != null)
            StatGraph.parseTextAttrs(graph, defaultDetailAttrs, ts);
        return ts;
    }

    /**
     * Gets the combined details style used to display details in
     * nodes of this diagram.
     *
     * @return The combined style.
     */
    public TextStyle getDetailsStyle()
    {
        // Adds detailAttrs as the top layer over the defaults.
        TextStyle ts = getDefaultDetailsStyle();
        if(detailAttrs != null)
            StatGraph.parseTextAttrs(graph, detailAttrs, ts);
        return ts;
    }

    /**
     * Returns null when the diagram has no default details attributes.
     */
    private TextStyleElement _getDefaultDetailsStyle()
    {
        if (defaultDetailAttrs == null)
            return null;
        TextStyleElement textElem =  SGTextConverter.getTextElement(graph, "LabelText",
            elem.getAttribute("nodeDetailsAttrs"),
            defaultDetailAttrs);
        return textElem;
    }

    public TextInterface getNodeDetailsTextStyle()
    {
        // Records state 2 before handing out a converter that is built with this object.
        currentTextState = 2;
        TextStyleElement textElem =  SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeDetailsAttrs"), detailAttrs);
        SGTextConverter tc = new SGTextConverter(graph, textElem, "detailstyle", this);
        return tc;
    }

    public void setNodeDetailsTextStyle(TextInterface ts)
    {
        if(ts == null && defaultDetailAttrs == null) return;
        if(detailAttrs == null)
        {
            detailAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
            elem.appendChild(detailAttrs);
        }
        // The snapshot is sent before any attribute changes, so the listener receives the previous
        // state.
        if(listener != null)
        {
            // Unlike the title snapshot, the saved element wraps a shallow copy of detailAttrs as
            // its child. It also carries the diagram's nodeDetailsAttrs reference.
            Element savedElem = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
            if(elem.hasAttribute("nodeDetailsAttrs"))
                savedElem.setAttribute("nodeDetailsAttrs", elem.getAttribute("nodeDetailsAttrs"));
            savedElem.appendChild(detailAttrs.cloneNode(false));
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        if(defaultDetailAttrs == null)
            createDefaultAttrs();
        TextStyle textstyle = getDetailsStyle();

        TextStyleElement textElem =  SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeDetailsAttrs"), detailAttrs);
        Font oldFont = textElem.getFont();

        TextStyleElement ts2 = _getDefaultDetailsStyle();
        Font df = ts2.getFont();

        Font newFont = ts.getFont();
        boolean update = false;
        // A null color means revert to the default color: it is copied from the defaults, or
        // removed so it is inherited.
        if (ts.getFontColor() == null)
        {
            if(detailAttrs == null)
            {
                detailAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
                elem.appendChild(detailAttrs);
            }
            ts.setFontColor(ts2.getTextColor());
            if (defaultDetailAttrs.hasAttribute("color"))
                detailAttrs.setAttribute("color", defaultDetailAttrs.getAttribute("color"));
            else if (detailAttrs.hasAttribute("color"))
                detailAttrs.removeAttribute("color");
                update = true;
        }
        else if ((ts.getFontColor().getRGB() & 0x00ffffff) != (textstyle.getColor().getRGB() & 0x00ffffff))
        {
            // getRGB packs alpha in the top byte; dropping the first two hex digits stores the RGB
            // part only. For example, opaque red 0xFFFF0000 gives "ffff0000" and is stored as
            // "CXff0000".
            detailAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
            textstyle.setColor(ts.getFontColor());
            update = true;
        }
        // A null font means revert. Each of family, size, weight and style is copied from the
        // default attributes, or removed when the default has none.
        if (newFont == null)
        {
            // use default
            ts.setFont(df);
            // The label font gets the graph-scaled size, while the size attribute keeps the
            // unscaled default size.
            int sz = graph.scaleFontSize(df.getSize());
            textstyle.setFont(new Font(df.getFamily(), df.getStyle(), sz));
            if (defaultDetailAttrs.hasAttribute("family"))
                detailAttrs.setAttribute("family", defaultDetailAttrs.getAttribute("family"));
            else if (detailAttrs.hasAttribute("family"))
                detailAttrs.removeAttribute("family");

            if (defaultDetailAttrs.hasAttribute("size"))
                detailAttrs.setAttribute("size", defaultDetailAttrs.getAttribute("size"));
            else if (detailAttrs.hasAttribute("size"))
                detailAttrs.removeAttribute("size");

            if (defaultDetailAttrs.hasAttribute("weight"))
                detailAttrs.setAttribute("weight", defaultDetailAttrs.getAttribute("weight"));
            else if (detailAttrs.hasAttribute("weight"))
                detailAttrs.removeAttribute("weight");

            if (defaultDetailAttrs.hasAttribute("style"))
                detailAttrs.setAttribute("style", defaultDetailAttrs.getAttribute("style"));
            else if (detailAttrs.hasAttribute("style"))
                detailAttrs.removeAttribute("style");

            update = true;
        }
        else if (!SGTextConverter.isFontSame(newFont, oldFont))
        {
            textstyle.setFont(newFont);
            // A value equal to the default follows the default element, copied or removed, so the
            // attribute keeps inheriting instead of being pinned.
            if (newFont.getFamily().equals(df.getFamily()))
            {
                if (defaultDetailAttrs.hasAttribute("family"))
                    detailAttrs.setAttribute("family", defaultDetailAttrs.getAttribute("family"));
                else
                    detailAttrs.removeAttribute("family");
            }
            else
                detailAttrs.setAttribute("family", newFont.getFamily());

            if (newFont.getSize() == df.getSize())
            {
                if (defaultDetailAttrs.hasAttribute("size"))
                    detailAttrs.setAttribute("size", defaultDetailAttrs.getAttribute("size"));
                else
                    detailAttrs.removeAttribute("size");
            }
            else
                detailAttrs.setAttribute("size", Integer.toString(newFont.getSize()));

            // Style is compared as one value, so weight and style are written together: both
            // follow the defaults, or both are set explicitly.
            if (newFont.getStyle() == df.getStyle())
            {
                if (defaultDetailAttrs.hasAttribute("weight"))
                    detailAttrs.setAttribute("weight", defaultDetailAttrs.getAttribute("weight"));
                else
                    detailAttrs.removeAttribute("weight");

                if (defaultDetailAttrs.hasAttribute("style"))
                    detailAttrs.setAttribute("style", defaultDetailAttrs.getAttribute("style"));
                else
                    detailAttrs.removeAttribute("style");
            }
            else
            {
                if (newFont.isBold())
                    detailAttrs.setAttribute("weight", "BOLD");
                else
                    detailAttrs.setAttribute("weight", "NORMAL");
                if (newFont.isItalic())
                    detailAttrs.setAttribute("style", "ITALIC");
                else
                    detailAttrs.setAttribute("style", "NORMAL");

            }
            // Only the displayed font is scaled; the size attribute written above stays in
            // unscaled points.
            int sz = graph.scaleFontSize(newFont.getSize());
            textstyle.setFont(new Font(newFont.getFamily(), newFont.getStyle(), sz));
            update = true;
        }

        if(update)
        {
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for(int i=0;i<num;i++)
            {
                PFDPrimitive p = (PFDPrimitive)pfd.getModel().getDefaultLayer().getPrimitive(i);
            PFDText label = null;
            if (p instanceof PFDPathDiagramNode)
                label = ((PFDPathDiagramNode)p).getLabel();
                if(label != null)
                {
                    label.setForeground(textstyle.getColor());
                    label.setFont(textstyle.getFont());
                }
            }
            for(int i=0;i<numOfCopies;i++)
            {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for(int j=0;j<num;j++)
                {
                    PFDPrimitive p = (PFDPrimitive)pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDText label = null;
            if (p instanceof PFDPathDiagramNode)
                label = ((PFDPathDiagramNode)p).getLabel();
                    if(label != null)
                    {
                        label.setForeground(textstyle.getColor());
                        label.setFont(textstyle.getFont());
                    }
                }
            }
            _update();
        }
    }

}
