/*
 * Collects legend items, each pairing symbol text with a label and given this list's symbol and
 * label TextAttrs. getItems returns them in the order they were added.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.entry;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.util.legend.LegendItem;

import java.util.ArrayList;

public class LegendTextItemList {
    private ArrayList<LegendItem> itemList;
    private TextAttrs textAttrs;
    private TextAttrs labelAttrs;
    
    public LegendTextItemList() {
        itemList = new ArrayList<LegendItem>();
        textAttrs = new TextAttrs();
        labelAttrs = new TextAttrs();
    }

    public LegendItem[] getItems() {
        // Returns a new array, so changing it leaves the list untouched.
        return itemList.toArray(new LegendItem[0]);
    }
        
    public void addItem(String text, String label) {
        LegendItem li = new LegendItem(5);
        li.setSymbolText(text);
        li.setLabel(label);
        li.setSymbolAttrs(textAttrs);
        li.setLabelAttrs(labelAttrs);
        itemList.add(li);
    }

    public TextAttrs getTextAttrs() {
        return textAttrs;
    }
    
    public TextAttrs getLabelAttrs() {
        return labelAttrs;
    }
    
}
