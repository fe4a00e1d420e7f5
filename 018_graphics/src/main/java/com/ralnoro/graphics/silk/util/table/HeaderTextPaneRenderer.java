/*
 * Renders a table column header as a styled text pane holding the header text followed by at most
 * one icon: a link icon when setLinks gave that column a link, otherwise an ascending or
 * descending sort icon chosen by the state from setState. The constructor builds named styles in
 * the pane's document, and every render clears and rebuilds the document from them. When a
 * SILKTableInterface panel is given, each render sizes the pane to the column width and reports
 * the wrapped preferred height as the header height, while getPreferredSize keeps the width at the
 * last rendered column width.
 */
package com.ralnoro.graphics.silk.util.table;

import com.ralnoro.graphics.silk.interfaces.SILKHeaderRendererInterface;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.graphics.silk.util.table.TableStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class HeaderTextPaneRenderer extends JTextPane implements TableCellRenderer, SILKHeaderRendererInterface {
     
    private StringBuffer iconName = new StringBuffer("null");
    private ImageIcon ascendingIcon = null;
    private ImageIcon descendingIcon = null;
    private ImageIcon linkIcon = null;
    
    Color defaultForeColor;
    Color selectedForeColor;
    Color defaultBackColor;
    Color selectedBackColor;
    Font defaultFont;
    Font linkFont;

    private static int count = 0;
    private int myId;
    private TableSorter sModel;
    private TableStyle style;
    /**
     * Per-column links indexed by column; null until setLinks is called.
     */
    private String[] link;
    private int columnCount = 0;
    private StyledDocument doc = null;
    private SILKTableInterface gtPanel = null;
    private JTable table = null;
    /**
     * One sort indicator for the whole renderer: 0 none, 1 ascending, 2 descending.
     */
    private int state = 0;
    /**
     * Width of the last column rendered with a panel; 0 means getPreferredSize leaves the width
     * alone.
     */
    private int cWidth = 0;

    public HeaderTextPaneRenderer() {
        myId = count++;

        style = new TableStyle(0);
        ToolTipManager ttm = ToolTipManager.sharedInstance();
     	// Setting the initial delay on the shared manager applies to every component it serves.
     	ttm.registerComponent( this );
	ttm.setInitialDelay(0);
    }

    public HeaderTextPaneRenderer(ImageIcon ascIcon, ImageIcon desIcon, ImageIcon lnkIcon, SILKTableInterface gtp, TableSorter st, TableStyle ts) {
        this();
        // images in the header column
        ascendingIcon = ascIcon;
        descendingIcon = desIcon;
        linkIcon = lnkIcon;

        doc = this.getStyledDocument();
        Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
        Style reg = doc.addStyle("regular", def);
        // Set on the default style after reg is added; reg resolves through def, so the family
        // still reaches every style built on it.
        StyleConstants.setFontFamily(def, "SansSerif");

        Style s = doc.addStyle("ascIcon", reg);
        StyleConstants.setAlignment(s, StyleConstants.ALIGN_LEFT);
        // With an icon attribute, the single space inserted in this style shows as the icon.
        if (ascendingIcon != null) StyleConstants.setIcon(s, ascendingIcon);

        s = doc.addStyle("desIcon", reg);
        StyleConstants.setAlignment(s, StyleConstants.ALIGN_LEFT);
        if (descendingIcon != null) StyleConstants.setIcon(s, descendingIcon);

        s = doc.addStyle("lnkIcon", reg);
        StyleConstants.setAlignment(s, StyleConstants.ALIGN_LEFT);
        if (linkIcon != null) StyleConstants.setIcon(s, linkIcon);

        gtPanel = gtp;
        sModel = st;

        setBorder(UIManager.getBorder("TableHeader.cellBorder"));

        style = ts;
        }

    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        setForeground(style.headerForeColor);
        setBackground(style.headerBackColor);

        try {
            // The same document serves every header cell, so it is emptied before this column's
            // text goes in; value must be non-null.
            doc.remove(0, doc.getLength());
            doc.insertString(0, value.toString(), doc.getStyle("regular"));

            // link icon in the header, otherwise the sort icon
            if ((link != null) && (link[column] != null)) {
                // link needs an entry for this column index, so setLinks must be given a count
                // covering every rendered column.
                doc.insertString(doc.getLength(), " ", doc.getStyle("lnkIcon"));
            } else {
                switch (state) {
                    case 1: // ascending
                        // Two plain spaces separate the text from the sort icon; state 0 adds
                        // nothing after the text.
                        doc.insertString(doc.getLength(), "  ", doc.getStyle("regular"));
                        doc.insertString(doc.getLength(), " ", doc.getStyle("ascIcon"));
                        break;
                    case 2: // descending
                        doc.insertString(doc.getLength(), "  ", doc.getStyle("regular"));
                        doc.insertString(doc.getLength(), " ", doc.getStyle("desIcon"));
                        break;
                    }
            }
        } catch (BadLocationException ble) {
            // On failure the document keeps whatever was inserted before the error.
            System.err.println("Couldn't insert initial text into text pane.");
        }
        
        if (gtPanel != null) {
            cWidth = table.getColumnModel().getColumn(column).getWidth();
            // Width first, keeping the current height, so the preferred height below reflects text
            // wrapped to this column.
            setSize(cWidth, getSize().height);

            // set header height appropriately
            int hgt = super.getPreferredSize().height;
            gtPanel.setHeaderHeight(hgt);
        }
        return this;
    }
    
    public void setState(int column, int newState) {
        switch(newState) {
            case 0:
            case 1:
            case 2:
                // Other values leave state unchanged; the column argument is not read.
                state = newState;
        }
    }
    
    
    public void setLinks(String[] l, int c) {
        columnCount = c;
        // Copies the first c entries, so l needs at least c elements; later changes to the
        // caller's array do not reach the renderer.
        link = new String[columnCount];
        for(int i = 0; i < columnCount; i++)
            link[i] = l[i]; // copy over the links
    }

    public void setStyle(TableStyle s) {
        // Null leaves the current style in place.
        if (s != null)
            style = s;
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Before any render with a panel, cWidth is 0 and the default width is kept.
        if (d != null && cWidth != 0)
            d.width = cWidth;
        return d;
    }
}
