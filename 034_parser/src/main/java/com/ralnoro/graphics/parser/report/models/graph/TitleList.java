/*
 * Holds a title in two forms, a list of Text elements and a lazily built Span. getSpan builds the
 * Span from the first Text's string when none exists. Once a span exists, getTitleElementList
 * replaces the list contents with one Text rebuilt from the span's StringData pieces. So a set or
 * built span takes priority over whatever the list held.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;
import com.ralnoro.graphics.parser.report.models.text.Span;
import com.ralnoro.graphics.parser.report.models.text.StringData;

import java.util.List;

/**
 * Represents the information from TEXT elements under the TITLES spec.
 */
public class TitleList extends ViewElement {

    /**
     * The span is built only on the first call with no span set. Later calls return that same Span
     * even if the title list changes afterwards.
     */
    public Span getSpan()
    {
        if (_span == null)
        {
            Text text = null;
            if (!_titleElementList.isEmpty())
                text = (Text)_titleElementList.get(0);
            _span = newSpan(text);
        }
        return _span;
    }

    public void setSpan(Span span)
    {
        if (_span != null) _span.setParent(null);
        _span = span;
        if (_span != null) _span.setParent(this);
    }

    public List getTitleElementList()
    {
        // While a span exists, each call detaches the first Text, clears the list and adds a
        // freshly built Text, so direct edits to the list do not survive the next call.
        if (_span != null)
        {
            if (!_titleElementList.isEmpty())
            {
                ((Text)_titleElementList.get(0)).setParent(null);
                _titleElementList.clear();
            }
            Text text = newText(_span);
            _titleElementList.add(text);
        }
        return _titleElementList;
    }

    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList(children, _titleElementList);
        return children;
    }

    private final class TitleElementList extends ReportElementList
    {
        @Override
        public void add(int index, Object element)
        {
            ((Text)element).setParent(TitleList.this);
            super.add(index, element);
        }
    }

    private Span newSpan(Text text)
    {
        Span span = new Span();
        // The parent is set directly here because getSpan assigns the field itself rather than
        // going through setSpan.
        span.setParent(this);
        if (text != null)
        {
            if (text.getString() != null)
            {
                StringData sd = new StringData();
                sd.setText(text.getString());
                span.getRichTextElements().add(0, sd);
            }
        }
        return span;
    }

    private Text newText(Span span)
    {
        Text text = new Text();
        if (span != null)
        {
            String textString = getTextFromRichTextElements(span.getRichTextElements());
            if (textString != null)
            {
                text.setString(textString);
            }
        }
        return text;
    }

    private static String getTextFromRichTextElements(List richTextElements)
    {
        String textString = null;
        // Joins the text of every StringData in order and skips other element types; for example,
        // pieces "Net" and " Sales" give "Net Sales". A null or empty list yields null, so newText
        // leaves the Text string unset.
        if ((richTextElements != null) && (richTextElements.size() >= 1))
        {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < richTextElements.size(); i++)
            {
                if (richTextElements.get(i) instanceof StringData)
                {
                    sb.append(((StringData) richTextElements.get(i)).getText());
                }
            }
            textString = sb.toString();
        }
        return textString;
    }

    private Span _span;
    private List _titleElementList = new TitleElementList();
}
