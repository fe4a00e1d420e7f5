/*
 * Builds the text of an entry, title or footnote from its XML element. Shared component parsing
 * runs first, then padding defaults, alignment, fit policy and the entry-level text style are set
 * up. Each EntryItem, Sup or Sub child then has its styled text appended to one of up to three
 * RotatedJTextPane documents, chosen by the item's horizontal alignment: 0 goes left, 0.5 goes
 * center, and any other value goes right. When the fit policy is SHORT, a separate document is
 * built from the ShortText child and given to each pane as alternate text. Only panes that
 * received text are added to the EntryComposite. They take over the border that was removed from
 * the composite. The static defaultTextStyle is overwritten on every call.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.composite.EntryComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** 
 * EntryConcatParser class. An entry can have
 * multiple entry items in it. Each entry item is
 * a piece of text. The EntryConcatParser parses
 * concatenated entries. The parser merges all
 * multiple text pieces into one entry. The parser
 * deals with entries with left, center, and right
 * alignment seperately.
 */

public final class EntryConcatParser
{
    /**
     * Prefix passed with each key to RB.getStringResource when this parser looks up its note and
     * warning texts.
     */
    public static final String RB_KEY = "EntryConcatParser.";

    /**
     * The textType values choose the default style family (ValueText, TitleText or FootnoteText),
     * the composite's vertical alignment and the statement name used in the truncation warning.
     */
    public static final int ENTRY_TEXT = 0;
    public static final int TITLE_TEXT = 1;
    public static final int FOOTNOTE_TEXT = 2;

    /**
     * Holds the entry-level style from the most recent call to load, set before any item is
     * processed; being static, it is shared by all entries.
     */
    public static TextStyle defaultTextStyle = null;
    /**
     * Cap on the number of characters in each pane's document, counted per pane and not per entry;
     * text past the cap is cut off and a warning is printed once per entry.
     */
    public static int MAX_CHARACTERS = Integer.MAX_VALUE;

    /**
     * Fills the EntryComposite passed as entry, which must be an EntryComposite or the cast below
     * fails, with one RotatedJTextPane per horizontal alignment used by the element's items;
     * textType must be one of the three constants, and any other value is treated as footnote
     * text.
     */
    public static void load(StatGraph sg,
                     Element elem,
                     JComponent entry,
                     JComponent parent,
                     int textType)
    {
        // font
        Font textFont = (Font)(UIManager.get("TextPane.font"));

        // Common component attributes are applied before any text is processed, so the opacity
        // read just below already reflects them.
        GraphComponentParser.load(sg, elem, entry, parent);
        EntryComposite tc = (EntryComposite)entry;
        boolean opaque    = tc.isComponentOpaque();


        // first check entry padding
        Element optElem = StatGraph.getOptionAttrsElement(elem, "PadAttrs");
        // With no PadAttrs child and no pad attribute, a PadAttrs child with left and right of 3
        // is created and appended, which changes the caller's DOM. An existing PadAttrs only gets
        // its missing sides filled with 3.
        if (optElem == null)
        {
            if ( !(elem.hasAttribute("pad")) )
            {
                optElem = elem.getOwnerDocument().createElement("PadAttrs");
                optElem.setAttribute("left", "3");
                optElem.setAttribute("right", "3");
                elem.appendChild(optElem);
            }
        }
        else
        {
            if (!(optElem.hasAttribute("left")))
                optElem.setAttribute("left", "3");
            if (!(optElem.hasAttribute("right")))
                optElem.setAttribute("right", "3");
        }

        // border options for the whole entry
        StatGraph.parseBorderOpts(sg, tc, elem, null);
        // The border is parsed onto the composite and then removed from it; later it is set on
        // each text pane that gets added, so each pane is bordered on its own instead of the whole
        // entry.
        Border border = tc.getBorder();
        tc.setBorder(null);

        // horizontal alignment
        String attrValue = elem.getAttribute("hAlignCenter");
        // An empty value or AUTO leaves the default; GRAPH centers the entry on the graph; any
        // other value only reports an option error.
        if ( (attrValue.length() > 0) &&
             !( attrValue.equalsIgnoreCase("AUTO")) )
        {
            if ( attrValue.equalsIgnoreCase("GRAPH") )
            {
                tc.setCenterOnGraph(true);
            }
            else
            {
                String key = "HALIGNCENTER";
                StatGraph.printOptionError(key, attrValue);
            }
        }

        // text fit policy
        attrValue = elem.getAttribute("textFitPolicy");
        // An unknown policy only reports an error; because it matches none of the branches below,
        // the default shorten policy stays in effect.
        if ( (attrValue.length() > 0) &&
             !( attrValue.equalsIgnoreCase("WRAP")     ||
                attrValue.equalsIgnoreCase("SHORT")    ||
        	    attrValue.equalsIgnoreCase("TRUNCATE") ) )
        {
            String key = "TEXTFITPOLICY";
            StatGraph.printOptionError(key, attrValue);
        }

        // shorten policies: 0 wrap, 1 short text, 2 truncate with text style, 3 truncate
        int shortenPolicy = (textType == ENTRY_TEXT) ? 3 : 0;
        // Default policy: entries truncate (3), titles and footnotes wrap (0).
        DefaultStyledDocument shortDoc = null;
        Element shortTextElem = null;
        TextStyle truncationTextStyle = null;
        // SHORT works only when a ShortText child exists; without one a note is printed and the
        // default policy remains.
        if (attrValue.equalsIgnoreCase("SHORT"))
        {
            shortTextElem = StatGraph.
                getOptionAttrsElement(elem, "ShortText");
            if (shortTextElem != null)
            {
                shortDoc = new DefaultStyledDocument();
                shortenPolicy = 1;
            }
            else
            {
                StatGraph.printNote
                    (RB.getStringResource(RB_KEY, "short.txt"));
            }
        }
        else if (attrValue.equalsIgnoreCase("TRUNCATE"))
        {
            // TRUNCATE uses policy 2 with a truncation style built from the type's defaults and an
            // empty attribute string, so the element's own textAttrs do not affect it.
            shortenPolicy = 2;
            truncationTextStyle = new TextStyle();
            if (textType == ENTRY_TEXT)
            {
                GraphStyle.setDefaultTextStyle
                    (sg, "", truncationTextStyle, "ValueText");
            }
            else if (textType == TITLE_TEXT)
            {
                GraphStyle.setDefaultTextStyle
                    (sg, "", truncationTextStyle, "TitleText");
            }
            else
            {
                GraphStyle.setDefaultTextStyle
                    (sg, "", truncationTextStyle, "FootnoteText");
            }
        }

        // text attrs
        TextStyle textAttrs = new TextStyle();
        // The entry style is the type's defaults overridden by the textAttrs attribute; titles
        // also align to the top (Y 0) and footnotes to the bottom (Y 1).
        if (textType == ENTRY_TEXT)
        {
            GraphStyle.setDefaultTextStyle
                (sg, elem.getAttribute("textAttrs"), textAttrs, "ValueText");
        }
        else if (textType == TITLE_TEXT)
        {
            GraphStyle.setDefaultTextStyle
                (sg, elem.getAttribute("textAttrs"), textAttrs, "TitleText");
            tc.setAlignmentY(0.0f);
        }
        else
        {
            GraphStyle.setDefaultTextStyle
                (sg, elem.getAttribute("textAttrs"), textAttrs, "FootnoteText");
            tc.setAlignmentY(1.0f);
        }

        // A TextAttrs child overrides both the defaults and the attribute string.
        optElem = StatGraph.getOptionAttrsElement(elem, "TextAttrs");
        if (optElem  != null)
            StatGraph.parseTextAttrs(sg, optElem, textAttrs);

        // defaultTextAttrs is a fixed copy of the entry style; textAttrs is reassigned by every
        // item, so only the copy keeps the entry-level baseline.
        defaultTextStyle = textAttrs;
        TextStyle defaultTextAttrs = new TextStyle(textAttrs);

        // run through each item and create a text component for each valid item
        float prevHAlign = 0.5f;
        String elemName = "";
        // Set when any pane reaches MAX_CHARACTERS, so that a single warning is printed after the
        // loop.
        boolean truncated = false;
        // Panes are created lazily the first time an item with their alignment appears, so unused
        // alignments cost nothing.
        RotatedJTextPane leftText = null;
        RotatedJTextPane centerText = null;
        RotatedJTextPane rightText = null;

        // Children are walked in document order, and text is appended in that order within each
        // pane.
        for (Node ei = elem.getFirstChild(); ei != null; ei = ei.getNextSibling())
            if (ei instanceof Element)
            {
                elemName = ((Element)ei).getTagName();
                if (!elemName.equals("EntryItem") &&
                    !elemName.equals("Sup")       &&
                    !elemName.equals("Sub"))
                {
                    continue;
                }

                Element ieei = (Element)ei;
                // The Entry already registered for this element is reused when there is one;
                // otherwise a fresh Entry collects the item's text.
                Entry entryItem = (Entry)sg.getObjectFromElement(ieei);
                if (entryItem == null)
                    entryItem = new Entry();

                // text attrs
                optElem = StatGraph.getOptionAttrsElement(ieei, "TextAttrs");
                // An item with its own TextAttrs child starts from the entry baseline; an item
                // without one starts from the previous item's resulting style. For example, bold
                // set through item 1's textAttrs attribute carries over to item 2 unless item 2
                // has a TextAttrs child.
                if (optElem  != null)
                    textAttrs =
                        EntryItemParser.load(sg,
                                             ieei, entryItem,
                                             tc,
                                             defaultTextAttrs,
                                             elemName);
                else
                    textAttrs =
                        EntryItemParser.load(sg,
                                             ieei, entryItem,
                                             tc,
                                             textAttrs,
                                             elemName);

                // An item without hAlign takes the previous item's alignment, beginning with
                // center. For items center, left (hAlign set), then one without hAlign, the third
                // item goes to the left pane.
                if (!ieei.hasAttribute("hAlign"))
                    entryItem.setAlignmentX(prevHAlign);

                prevHAlign = entryItem.getAlignmentX();

                // The item's background is used as a character background only when the item is
                // opaque.
                Color bgc = null;
                if (entryItem.isComponentOpaque())
                    bgc = entryItem.getBackground();

                boolean superscript = elemName.equals("Sup");
                boolean subscript   = elemName.equals("Sub");
                boolean underline =
                    ((Element)ei).getAttribute("underline").equalsIgnoreCase("true");
                boolean strikeThrough =
                    ((Element)ei).getAttribute("strikeThrough").equalsIgnoreCase("true");
                SimpleAttributeSet as =
                    createAttributeSet(textAttrs, bgc,
                                       superscript,
                                       subscript,
                                       underline,
                                       strikeThrough);

                // determine content of left, center, right based on parent's alignment
                RotatedJTextPane textToUpdate = null;
                // This is an exact float comparison. Only 0.0 selects left and only 0.5 selects
                // center; a value such as 0.3 lands in the right pane.
                if (entryItem.getAlignmentX() == 0.0f)
                {
                    if (leftText == null)
                    {
                        // With the font manager on, the UIManager text-pane font is replaced by
                        // the item's font before the pane is constructed, so the new pane starts
                        // with that font; the original font is restored at the end of load.
                        if (StatGraph.useFontManager)
                            UIManager.put("TextPane.font", textAttrs.getFont());
                        leftText = new RotatedJTextPane();
                        leftText.setShortenPolicy(shortenPolicy);
                        leftText.setOpaque(opaque);
                        leftText.setAntialiased(sg.axisAntialiased);
                        leftText.setAlignmentX(0.0f);
                        leftText.setHAlign(0.0);
                        // Titles and footnotes are flagged for the outermost layout; entries are
                        // not.
                        leftText.setUnderOutmostLayout(textType != ENTRY_TEXT);
                        leftText.setTruncationTextStyle(truncationTextStyle);
                    }
                    textToUpdate = leftText;
                }
                else if (entryItem.getAlignmentX() == 0.5f)
                {
                    if (centerText == null)
                    {
                        if (StatGraph.useFontManager)
                            UIManager.put("TextPane.font", textAttrs.getFont());
                        centerText = new RotatedJTextPane();
                        centerText.setShortenPolicy(shortenPolicy);
                        centerText.setOpaque(opaque);
                        centerText.setAntialiased(sg.axisAntialiased);
                        centerText.setAlignmentX(0.5f);
                        centerText.setHAlign(0.5);
                        centerText.setUnderOutmostLayout(textType != ENTRY_TEXT);
                        centerText.setTruncationTextStyle(truncationTextStyle);
                    }
                    textToUpdate = centerText;
                }
                else
                {
                    if (rightText == null)
                    {
                        if (StatGraph.useFontManager)
                            UIManager.put("TextPane.font", textAttrs.getFont());
                        rightText = new RotatedJTextPane();
                        rightText.setShortenPolicy(shortenPolicy);
                        rightText.setOpaque(opaque);
                        rightText.setAntialiased(sg.axisAntialiased);
                        rightText.setAlignmentX(1.0f);
                        rightText.setHAlign(1.0);
                        rightText.setUnderOutmostLayout(textType != ENTRY_TEXT);
                        rightText.setTruncationTextStyle(truncationTextStyle);
                    }
                    textToUpdate = rightText;
                }

                // text justification
                String justification = ((Element)ei).getAttribute("justification");
                // left and right map directly, and any other non-empty value means center.
                // Paragraph attributes are applied to the whole pane without replacing existing
                // ones, so a later item in the same pane overrides an earlier justification.
                if (justification.length() > 0)
                {
                    if (justification.equalsIgnoreCase("left"))
                        StyleConstants.setAlignment(as, StyleConstants.ALIGN_LEFT);
                    else if (justification.equalsIgnoreCase("right"))
                        StyleConstants.setAlignment(as, StyleConstants.ALIGN_RIGHT);
                    else
                        StyleConstants.setAlignment(as, StyleConstants.ALIGN_CENTER);
                    textToUpdate.setParagraphAttributes(as, false);
                }

                Document doc = textToUpdate.getDocument();
                try
                {
                    // A full document drops the item entirely. Otherwise an overflowing item is
                    // cut to the remaining room: with MAX_CHARACTERS 10, 7 characters present and
                    // the item "abcdef", only "abc" is inserted and truncated is set.
                    if (doc.getLength() == MAX_CHARACTERS)
                    {
                        truncated = true;
                    }
                    else if ( (entryItem.getText() != null) &&
                              (doc.getLength() + entryItem.getText().length() > MAX_CHARACTERS) )
                    {
                        String trucatedString = entryItem.getText().substring(
                            0, MAX_CHARACTERS - doc.getLength()
                        );
                        doc.insertString(doc.getLength(), trucatedString, as);
                        truncated = true;
                    }
                    else
                    {
                        doc.insertString(doc.getLength(), entryItem.getText(), as);
                    }
                }
                catch (BadLocationException exp)
                {
                    StatGraph.printDebug(exp.getMessage());
                }
            }

        // The warning names the statement kind and the cap; it is printed once no matter how many
        // panes were cut.
        if (truncated)
        {
            Message msg = new Message(RB.getStringResource(RB_KEY, "maxchars.fmt.txt"));
            String stmt = null;
            if (textType == TITLE_TEXT)
                stmt = "ENTRYTITLE";
            else if (textType == FOOTNOTE_TEXT)
                stmt = "ENTRYFOOTNOTE";
            else
                stmt = "ENTRY";

            StatGraph.printWarning( msg.toString(
                stmt, Integer.toString(MAX_CHARACTERS)
            ));
        }


        // Second pass over the ShortText children, in the same order and with the same style
        // chaining as the main pass, but restarting from the entry baseline. It fills only
        // shortDoc, with fresh Entry objects, no alignment split, no character background and no
        // MAX_CHARACTERS cap.
        if (shortenPolicy == 1)
        {
            textAttrs = new TextStyle(defaultTextAttrs);
            for (Node ei = shortTextElem.getFirstChild();
                 ei != null; ei = ei.getNextSibling())
                if (ei instanceof Element)
                {
                    elemName = ((Element)ei).getTagName();
                    if (!elemName.equals("EntryItem") &&
                        !elemName.equals("Sup")       &&
                        !elemName.equals("Sub"))
                    {
                        continue;
                    }

                    Element ieei = (Element)ei;
                    Entry entryItem = new Entry();

                    // text attrs
                    optElem = StatGraph.getOptionAttrsElement(ieei, "TextAttrs");
                    if (optElem  != null)
                        textAttrs =
                            EntryItemParser.load(sg,
                                                 ieei, entryItem,
                                                 tc,
                                                 defaultTextAttrs,
                                                 elemName);
                    else
                        textAttrs =
                            EntryItemParser.load(sg,
                                                 ieei, entryItem,
                                                 tc,
                                                 textAttrs,
                                                 elemName);


                    boolean superscript = elemName.equals("Sup");
                    boolean subscript   = elemName.equals("Sub");
                    boolean underline =
                        ((Element)ei).getAttribute("underline").equalsIgnoreCase("true");
                    boolean strikeThrough =
                        ((Element)ei).getAttribute("strikeThrough").equalsIgnoreCase("true");
                    SimpleAttributeSet as =
                        createAttributeSet(textAttrs, null,
                                           superscript,
                                           subscript,
                                           underline,
                                           strikeThrough);

                    try
                    {
                        shortDoc.insertString(shortDoc.getLength(),
                                              entryItem.getText(), as);
                    }
                    catch (BadLocationException exp)
                    {
                        StatGraph.printDebug(exp.getMessage());
                    }
                }
        }


        // Only the exact strings 0, 90, 180 and 270 are accepted as the rotation angle; any other
        // value reports an error and leaves theta at 0.
        double theta = 0.0;
        if (elem.hasAttribute("rotate"))
        {
            String angle = elem.getAttribute("rotate");
            if (angle.equals("0")   ||
                angle.equals("90")  ||
                angle.equals("180") ||
                angle.equals("270")   )
                theta = Double.parseDouble(angle);
            else
            {
                String key = "ROTATE";
                StatGraph.printOptionError(key, angle);
            }
        }

        // Panes that are empty or were never created are skipped. Each added pane gets the
        // composite's border, background and rotation, and all of them share the same shortDoc,
        // which is null unless the SHORT policy applied.
        Color bgc = tc.getBackground();
        if (leftText != null && leftText.getDocument().getLength()>0)
        {
            leftText.setBorder(border);
            leftText.setBackground(bgc);
            leftText.setTheta(theta);
            leftText.setShortText(shortDoc);
            tc.add(leftText);
        }
        if (centerText != null && centerText.getDocument().getLength()>0)
        {
            centerText.setBorder(border);
            centerText.setBackground(bgc);
            centerText.setTheta(theta);
            centerText.setShortText(shortDoc);
            tc.add(centerText);
        }
        if (rightText != null && rightText.getDocument().getLength()>0)
        {
            rightText.setBorder(border);
            rightText.setBackground(bgc);
            rightText.setTheta(theta);
            rightText.setShortText(shortDoc);
            tc.add(rightText);
        }

        // The composite itself is made transparent; the panes carry the opacity that was read
        // earlier.
        tc.setOpaque(false);

        // a single text component determines the entry's alignment
        if (tc.getComponentCount() == 1)
            tc.setAlignmentX(tc.getComponents()[0].getAlignmentX());

        // Puts back the font that was saved at the start, undoing the per-pane font swaps.
        if (StatGraph.useFontManager)
            UIManager.put("TextPane.font", textFont);
    }

    /**
     * Builds character attributes from a style: foreground color, bold, italic and size from the
     * font, the font family only when the font manager is off, a background only when bgc is
     * non-null, and the four script and decoration flags, which are always written, including when
     * false.
     */
    public static SimpleAttributeSet createAttributeSet(TextStyle textAttrs, Color bgc,
                                                         boolean superscript,
                                                         boolean subscript,
                                                         boolean underline,
                                                         boolean strikeThrough)
    {
        SimpleAttributeSet as = new SimpleAttributeSet();

        // set as
        Font f = textAttrs.getFont();
        StyleConstants.setForeground(as, textAttrs.getColor());
        // the font family is only set when the font manager is not used
        if (!StatGraph.useFontManager)
            StyleConstants.setFontFamily(as, f.getFamily()); 
        StyleConstants.setBold(as, f.isBold());
        StyleConstants.setItalic(as, f.isItalic());
        StyleConstants.setFontSize(as, f.getSize());
        if (bgc != null)
            StyleConstants.setBackground(as, bgc);

        StyleConstants.setSuperscript(as, superscript);
        StyleConstants.setSubscript(as, subscript);
        StyleConstants.setUnderline(as, underline);
        StyleConstants.setStrikeThrough(as, strikeThrough);

        return as;
    }
}
