/*
 * Turns XML legend elements into legend entries registered on a StatGraph. load maps the type
 * attribute to a numeric code from 1 to 5 and creates a LegendItem under the element's name. It
 * then fills in symbol text, label, fill display and style attributes, first from graph defaults
 * through GraphStyle and then from direct child elements that override them. parseSymbolText
 * builds a styled document from the EntryItem, Sup and Sub runs of a Text or Label child.
 * loadTextLegendItemList builds text and label pairs from data columns, refuses columns with too
 * many non-missing values, and for CAS data sorts the pairs before adding them.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.LegendTextItemList;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.legend.LegendItem;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
  * Utility class for parsing LegendItem elements.
  * @see com.ralnoro.graphics.util.legend.LegendItem
  * @see StatGraph
  */
public final class LegendItemParser {

    /**
     * Passed as the first argument to the resource lookup that fetches the too-many-items warning
     * in loadTextLegendItemList.
     */
    public static final String RB_KEY = "LegendItemParser.";

    /**
     * Upper bound on non-missing values in a text or label column; for example, 101 non-missing
     * rows makes loadTextLegendItemList warn and return null. It is not final, so other code can
     * reassign it.
     */
    public static int MAX_ITEMS = 100;

    /**
     * Parses the specified LegendItem element, updating the graph.
     *
     * @param graph the StatGraph to update
     * @param elem the LegendItem element to parse
     */
    public static LegendItem load(StatGraph graph, Element elem) {
        String value;
        
        // getAttribute gives an empty string when the attribute is absent, so a missing or empty
        // type returns null before any item is created or registered.
        value = elem.getAttribute("type");
        if (value.length() == 0) {
            return null;
        }

        // Receives the code listed in the comment below; matching ignores case, so "Marker" also
        // gives 1, and any other word returns null with nothing registered.
        int type;

        // 1 = marker, 2 = line, 3 = fill, 4 = marker and line, 5 = text
        if (value.equalsIgnoreCase("MARKER")) {
            type = 1;
        }
        else if (value.equalsIgnoreCase("FILL")) {
            type = 3;
        }
        else if (value.equalsIgnoreCase("LINE")) {
            type = 2;
        }
        else if (value.equalsIgnoreCase("MARKERLINE")) {
            type = 4;
        }
        else if (value.equalsIgnoreCase("TEXT")) {
            type = 5;
        }
        else {
            return null;
        }

        // Only read for marker codes 1 and 4; for other types it stays false even when the
        // attribute is present. Only "true", in any case, turns it on.
        boolean filledOutlinedMarker = false;
        if (type == 1 || 
            type == 4) {
            value = elem.getAttribute("filledOutlinedMarker");
            if (value.equalsIgnoreCase("true")) {
                filledOutlinedMarker = true;
            }
        }
        
        // get name, which is required by all LegendItems!
        value = elem.getAttribute("name");
        // Checked after the type, so a valid type without a name also returns null and is never
        // added to the graph.
        if (value.length() == 0) {
            return null;
        }

        LegendItem entry = new LegendItem(type);
                
        // Registered before its attributes are set, so the graph holds the same object mutated
        // below; from here on the method always returns this entry.
        graph.addLegendItem(value, entry);

        // textString/textDoc attrs
        
        if (type == 5) {
            // hasAttribute is used, so even text="" wins over a Text child; with neither the
            // attribute nor a Text child, the symbol text becomes "" rather than staying unset.
            if (elem.hasAttribute("text")) {
                value = elem.getAttribute("text");
                entry.setSymbolText(value);
            }
            else {            
                DefaultStyledDocument doc = parseSymbolText(graph, elem, "Text");
                if (doc != null) {
                    entry.setSymbolDocument(doc);
                }
                else {
                    entry.setSymbolText("");
                }
            }   
        }
        
        // fill type, outline display attrs
        
        if (type == 3) {
            // Only CIRCLE changes the fill type, to 2; any other value keeps whatever the
            // LegendItem constructor set.
            value = elem.getAttribute("fillType");
            if (value.equalsIgnoreCase("CIRCLE")) {
                entry.setFillType(2);
            }
        
            value = elem.getAttribute("fillDisplay");
            // STANDARD, ALL or an absent value keep the default outline. Otherwise the outline
            // starts off: a list of just "fill" leaves it off, "outline" turns it on, and an
            // unknown word turns it back on, reports the error and stops reading the rest of the
            // list.
            if (value.equalsIgnoreCase("STANDARD") || value.length() == 0 || value.equalsIgnoreCase("ALL")) {
                // standard display
            }
            else {
                entry.setFillOutline(false);
                String opts[] = StatGraph.parseList2String(value);
                for (int i = 0; i < opts.length; i++) {
                    if (opts[i].equalsIgnoreCase("outline")) {
                        entry.setFillOutline(true);
                    }
                    else if (opts[i].equalsIgnoreCase("fill")) {
                        // nothing to change for fill
                    }  
                    else {
                        entry.setFillOutline(true);
                        StatGraph.printOptionError("FILLDISPLAY", opts[i]);
                        break;
                    }
                }
            }
        }
        
        // labelString/labelDoc, labelAttrs attrs
        
        if (elem.hasAttribute("label")) {
            value = elem.getAttribute("label");
            entry.setLabel(value);
        }
        else {
            DefaultStyledDocument doc = parseSymbolText(graph, elem, "Label");
            if (doc != null) {
                entry.setLabelDocument(doc);
            }
            else if (graph.isQCGlobalLegend()) {
                entry.setLabel("");
            }
            else {
                entry.setLabel(null);
            }
        }

        // symbol attrs
        if (type == 4) {
            GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("markerAttrs"), 
                    (MarkerAttrs) entry.getSymbolAttrs(), "GraphDataStyleDefault");
            GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("lineAttrs"), 
                    (LineAttrs) entry.getSecondarySymbolAttrs(), "GraphDataStyleDefault");
        }
        else if (type == 2) {        
            GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("lineAttrs"), 
                    (LineAttrs) entry.getSymbolAttrs(), "GraphDataStyleDefault");
        }
        else if (type == 1) {
            GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("markerAttrs"), 
                    (MarkerAttrs) entry.getSymbolAttrs(), "GraphDataStyleDefault");
        }
        else if (type == 3) {
            GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("fillAttrs"), 
                    (FillAttrs) entry.getSymbolAttrs(), "GraphDataStyleDefault");
            // outline style is only applied when the outline is displayed
            if (entry.isFillOutline()) {
                // Created when absent so setDefaultLineStyle gets a target; it uses the "Outlines"
                // style element instead of the data default.
                LineAttrs outlineAttrs = (LineAttrs) entry.getSecondarySymbolAttrs();
                if (outlineAttrs == null) {
                    outlineAttrs = new LineAttrs();
                    entry.setSecondarySymbolAttrs(outlineAttrs);
                }
                GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), 
                        (LineAttrs) entry.getSecondarySymbolAttrs(), "Outlines");
            }
        }
        else if (type == 5) {
            GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("textAttrs"), 
                    (TextAttrs) entry.getSymbolAttrs(), "ValueText");
        }

        // label attrs
        TextAttrs labelAttrs = new TextAttrs();
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("labelAttrs"), labelAttrs,
                "ValueText");
                
        boolean hasLabelAttrsOverride = elem.hasAttribute("labelAttrs");
        
        // Separate fill and outline styles for filled outlined markers, read from the same
        // attribute names as fill items and merged into the marker after the child loop.
        FillAttrs fillAttrs = null;
        LineAttrs outlineAttrs = null;
        if (filledOutlinedMarker) {
            fillAttrs = new FillAttrs();
            outlineAttrs = new LineAttrs();
            GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("fillAttrs"), 
                    fillAttrs, "GraphDataStyleDefault");
            GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), 
                    outlineAttrs, "Outlines");
        }
        
        // Walks only direct children; a repeated tag parses into the same object again, so later
        // values override earlier ones.
        Node child = elem.getFirstChild();
        Element theElem = null;
        String elemTag = "";
        while (child != null) {
            if (child instanceof Element) {
                theElem = (Element) child;
                elemTag = theElem.getTagName();
                
                // user override settings on labelAttrs

                if (elemTag.equals("LabelAttrs")) {
                    StatGraph.parseTextAttrs(graph, theElem, labelAttrs);
                    // Records which properties the first LabelAttrs child sets; for example color
                    // and size give "color,size,", and style or weight both add "style,". Skipped
                    // when the labelAttrs attribute exists. Later LabelAttrs children still parse
                    // but leave the recorded list unchanged.
                    if (!hasLabelAttrsOverride) {
                        value = "";
                        if (theElem.hasAttribute("color")) { value += "color,"; }
                        if (theElem.hasAttribute("family")) { value += "family,"; }
                        if (theElem.hasAttribute("size")) { value += "size,"; }
                        if (theElem.hasAttribute("style") || theElem.hasAttribute("weight")) { value += "style,"; }
                        entry.setUserLabelAttributes(value);
                        hasLabelAttrsOverride = true;
                    }
                }

                // user override settings on attrs

                else if (elemTag.equals("MarkerAttrs") && (type == 1 || type == 4)) {
                    MarkerAttrs ma = (MarkerAttrs) entry.getSymbolAttrs();
                    StatGraph.parseMarkerAttrs(graph, theElem, ma);
                    // A transparency above zero is baked into the color at once; at zero the
                    // parsed color is kept.
                    if (ma.getTransparency() > 0.0) {
                        ma.setColor(Overlay.applyTransparency(
                                ma.getColor(), ma.getTransparency()));
                    }
                }
                else if (elemTag.equals("FillAttrs") && type == 3) {
                    FillAttrs fa = (FillAttrs) entry.getSymbolAttrs();
                    StatGraph.parseFillAttrs(graph, theElem, fa);
                    if (fa.getTransparency() > 0.0) {
                        fa.setColor(Overlay.applyTransparency(
                                fa.getColor(), fa.getTransparency()));
                    }
                }
                else if (elemTag.equals("LineAttrs") && (type == 2 || type == 4)) {
                    // For code 4 the primary attrs is the marker, so the line settings go to the
                    // secondary attrs.
                    if (type == 2) {
                        StatGraph.parseLineAttrs(graph, theElem, (LineAttrs) entry.getSymbolAttrs());
                    }
                    else {
                        StatGraph.parseLineAttrs(graph, theElem, (LineAttrs) entry.getSecondarySymbolAttrs());
                    }
                }
                else if (elemTag.equals("TextAttrs") && type == 5) {
                    StatGraph.parseTextAttrs(graph, theElem, (TextAttrs) entry.getSymbolAttrs());
                }
                else if (elemTag.equals("OutlineAttrs") && type == 3) {
                    // Writes into the same secondary attrs that received the "Outlines" defaults
                    // above.
                    StatGraph.parseLineAttrs(graph, theElem, (LineAttrs) entry.getSecondarySymbolAttrs());
                }
                
                // user override settings on fill and outline for filledOutlinedMarker
                
                if (filledOutlinedMarker) {
                    // A separate if rather than else-if, so for filled outlined markers the
                    // FillAttrs and OutlineAttrs children feed the standalone fill and outline
                    // objects. Neither tag matches the chain above for codes 1 and 4, so nothing
                    // is parsed twice.
                    if (elemTag.equals("FillAttrs")) {
                        StatGraph.parseFillAttrs(graph, theElem, fillAttrs);
                    }
                    else if (elemTag.equals("OutlineAttrs")) {
                        StatGraph.parseLineAttrs(graph, theElem, outlineAttrs);
                    }
                }
            }
            child = child.getNextSibling();
        }

        // label attrs
        
        if (hasLabelAttrsOverride) {
            // Without an override the entry keeps its own label attrs untouched.
            entry.setLabelAttrs(labelAttrs);
        }
        
        // convert fill and markers
        if (filledOutlinedMarker) {
            // Merges only when Markers.isFilled accepts the shape: the fill color replaces the
            // marker color, the marker's transparency is reapplied to it, and the outline is
            // attached. For unfilled shapes the parsed fill and outline are discarded.
            MarkerAttrs ma = (MarkerAttrs) entry.getSymbolAttrs();
            if (Markers.isFilled(ma.getShape())) {
                if (ma.getTransparency() > 0.0) {
                    ma.setColor(Overlay.applyTransparency(fillAttrs.getColor(), ma.getTransparency()));
                }
                else {
                    ma.setColor(fillAttrs.getColor());
                }
                entry.setMarkerOutlineAttrs(outlineAttrs);
            }
        }

        return(entry);
    }

    private static DefaultStyledDocument parseSymbolText(
            StatGraph graph, Element elem, String tagName) {
        
        // Uses only the first direct child with the given tag; with none, the method returns null
        // and the caller falls back.
        Node child = elem.getFirstChild();
        Element theElem = null;
        String elemTag = "";
        while (child != null) {
            if (child instanceof Element) {
                elemTag = ((Element) child).getTagName();
                
                if (elemTag.equals(tagName)) {
                    theElem = (Element) child;
                    break;
                }
            }
            child = child.getNextSibling();
        }
        if (theElem == null) {
            return null;
        }
        
        DefaultStyledDocument doc = new DefaultStyledDocument();
        TextStyle textAttrs = new TextStyle();
        // For both Text and Label the base style comes from the textAttrs attribute; only the
        // child consulted differs, TextAttrs or LabelAttrs.
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("textAttrs"), textAttrs,
                "ValueText");
        Element textAttrsElem = tagName.equals("Text") ? StatGraph.getOptionAttrsElement(elem, "TextAttrs") :
                                                         StatGraph.getOptionAttrsElement(elem, "LabelAttrs");
        if (textAttrsElem != null) {
            StatGraph.parseTextAttrs(graph, textAttrsElem, textAttrs);
        }
        
        // build continuous text from concat
        TextStyle defaultTextAttrs = new TextStyle(textAttrs);
        
        // textAttrs is reassigned on each run, so the style returned for one run becomes the input
        // for the next run that lacks its own TextAttrs child. A run with its own TextAttrs child
        // starts again from the defaultTextAttrs copy of the base style.
        child = theElem.getFirstChild();
        while (child != null) {
            if (child instanceof Element) {
                elemTag = ((Element) child).getTagName();
                
                Element eiElem = null;
                Entry entryItem = null;
                
                // local Sup and Sub
                if (elemTag.equals("EntryItem") ||
                    elemTag.equals("Sup") ||
                    elemTag.equals("Sub")) { 
                    // Other child tags add no text. The Sup and Sub flags come from the tag, and
                    // underline and strikeThrough apply only when the attribute equals "true" in
                    // any case.
                    eiElem = (Element) child;
                    entryItem = new Entry();
                    textAttrsElem = StatGraph.getOptionAttrsElement(eiElem, "TextAttrs");
                    if (textAttrsElem != null) {
                        textAttrs = EntryItemParser.load(graph, eiElem, entryItem, null, defaultTextAttrs, elemTag);
                    } 
                    else {
                        textAttrs = EntryItemParser.load(graph, eiElem, entryItem, null, textAttrs, elemTag); 
                    }
                    boolean superscript = elemTag.equals("Sup");
                    boolean subscript = elemTag.equals("Sub");
                    boolean underline = eiElem.getAttribute("underline").equalsIgnoreCase("true");
                    boolean strikeThrough = eiElem.getAttribute("strikeThrough").equalsIgnoreCase("true");
                    
                    SimpleAttributeSet attributeSet = EntryConcatParser.createAttributeSet(
                            textAttrs, null, superscript, subscript, underline, strikeThrough);

                    try {
                        DefaultStyledDocument ds = doc;
                        // Appends at the end, so document order follows child order. A
                        // BadLocationException is only logged, and that run is left out.
                        ds.insertString(ds.getLength(), entryItem.getText(), 
                                attributeSet);
                    } catch (BadLocationException ble) {
                        StatGraph.printDebug(ble.getMessage());
                    }

                }
            }
            child = child.getNextSibling();
        }
        
        return doc;
    }

    /**
     * Parses the specified element, adding a 
     * text item list to the graph.
     *
     * @param graph the StatGraph to update
     * @param elem the element to parse
     */
    public static LegendTextItemList loadTextLegendItemList(StatGraph graph, Element elem) {
        
        // get name (required)
        
        String value = elem.getAttribute("name");
        // A name is required; without one, no list is created or registered.
        if (value.length() == 0) {
            return null;
        }
        String name = value;
        
        // get text and label options
        
        String dataName = null;
        String[] textValues = null;
        String[] labelValues = null;
        double[] sortDValues = null;
        
        DataModel model = null;
        int maxNonMissings = -1;
        
        value = elem.getAttribute("text");
        if (value.length() > 0) {
            // The value is split into a data set name and a variable id. The text column's values
            // feed the items, and its numeric values, if any, feed the sort.
            dataName = StatGraph.getDataName(value);
            model = graph.getData(dataName);
            String varName = StatGraph.getVarID(value);
            int col = model.getColumn(varName);
            
            textValues = model.getColumnAsClassColumn(col, false);
            
            ColumnMetadata metadata = (ColumnMetadata) model.getColumnLabel(col);
            // Counts non-missing values as rows minus missings and keeps the larger of the text
            // and label counts; for example, 120 rows with 10 missing gives 110, which exceeds
            // 100.
            maxNonMissings = Math.max(maxNonMissings, model.getRowCount() - metadata.getMissings());
            
            if (model.getColumnClass(col) == Double.class) {
                sortDValues = model.getDoubleColumn(col);
            }
        }
        
        value = elem.getAttribute("label");
        if (value.length() > 0) {
            // When a text column was given, the label's data set name is not consulted, and the
            // label column is looked up in the text column's model.
            if (dataName == null) {
                dataName = StatGraph.getDataName(value);
                model = graph.getData(dataName);
            }
            String varName = StatGraph.getVarID(value);
            int col = model.getColumn(varName);
            
            labelValues = model.getColumnAsClassColumn(col, false);
            
            ColumnMetadata metadata = (ColumnMetadata) model.getColumnLabel(col);
            maxNonMissings = Math.max(maxNonMissings, model.getRowCount() - metadata.getMissings());
            
            // Numeric sort keys come from the label column only when the text column supplied
            // none.
            if (sortDValues == null && model.getColumnClass(col) == Double.class) {
                sortDValues = model.getDoubleColumn(col);
            }
        }
        
        if (textValues == null && labelValues == null) {
            return null;
        }
        
        if (maxNonMissings > MAX_ITEMS) {
            StatGraph.printWarning(RB.getStringResource(RB_KEY, "textitems.txt"));
            return null;
        }
        
        LegendTextItemList list = new LegendTextItemList();
        // Registered before it is filled, so it is reachable through the graph even though items
        // are added afterwards.
        graph.addLegendTextItemList(name, list);
        
        // for CAS data, sort the items by their first values, missing values last
        if (graph.isCASData()) {
            // Bubble sort on the first array; paired labels and numeric keys swap with it, and
            // numeric keys may come from the label column. A missing value at j+1 is never moved
            // forward, while a missing value at j is swapped back. For example, keys 3, NaN, 1
            // become 3, 1, NaN and then 1, 3, NaN.
            String[] firstValues = (textValues != null) ? textValues : labelValues;
            String[] secondValues = (textValues != null) ? labelValues : null;

            for (int i = 0; i < firstValues.length; i++) {
                for (int j = 0; j < firstValues.length - 1 - i; j++) {
                    
                    if ((sortDValues != null && Double.isNaN(sortDValues[j + 1])) ||
                            sortDValues == null && firstValues[j + 1] == null) {
                        continue;
                    }
                    
                    boolean swapping = false;
                    
                    if (sortDValues != null) {
                        swapping = Double.isNaN(sortDValues[j]) ||
                                (sortDValues[j + 1] < sortDValues[j]);
                    }
                    else {
                        swapping = firstValues[j] == null ||
                                (firstValues[j].compareTo(firstValues[j + 1]) > 0);
                    }
                    
                    if (swapping) {
                        String swapString = firstValues[j];
                        firstValues[j] = firstValues[j + 1];
                        firstValues[j + 1] = swapString;
                        
                        if (secondValues != null) {
                            swapString = secondValues[j];
                            secondValues[j] = secondValues[j + 1];
                            secondValues[j + 1] = swapString;
                        }
                        
                        if (sortDValues != null) {
                            double swapDouble = sortDValues[j];
                            sortDValues[j] = sortDValues[j + 1];
                            sortDValues[j + 1] = swapDouble;
                        }
                    }
                }
            }
        }
        
        // The row count comes from the text array when present, so the label array must be at
        // least that long. Rows missing both values are dropped, and one missing value becomes "":
        // text "A" with a null label adds ("A", "").
        int rows = (textValues != null) ? textValues.length : 
                                          labelValues.length;
        for (int i = 0; i < rows; i++) {
            boolean textMissing = textValues == null || textValues[i] == null;
            boolean labelMissing = labelValues == null || labelValues[i] == null;
            
            if (!textMissing || !labelMissing) {
                list.addItem(textMissing ? "" : textValues[i], 
                             labelMissing ? "" : labelValues[i]);

            }
        }
        
        // text options
        
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("textAttrs"), 
                list.getTextAttrs(), "ValueText");
        
        // As with labels below, defaults come from the attribute and a TextAttrs child then
        // overrides individual properties.
        Element textElem = StatGraph.getOptionAttrsElement(elem, "TextAttrs");
        if (textElem != null) {
            StatGraph.parseTextAttrs(graph, textElem, list.getTextAttrs());
        }
        
        // label options
        
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("labelAttrs"), 
                list.getLabelAttrs(), "ValueText");
        
        Element labelElem = StatGraph.getOptionAttrsElement(elem, "LabelAttrs");
        if (labelElem != null) {
            StatGraph.parseTextAttrs(graph, labelElem, list.getLabelAttrs());
        }
        
        return list;
    }
}
