/*
 * Keeps a footnote's text in two linked forms, a single Text in a ReportElementList and a
 * rich-text Span, and converts between them on demand. If no Span is set, getSpan builds one
 * lazily from the first Text's string. Once a Span exists, getFootnoteElementList discards the
 * stored Text and rebuilds it from the Span's StringData. getChildren reports only the list, not
 * the Span.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;
import com.ralnoro.graphics.parser.report.models.text.Span;
import com.ralnoro.graphics.parser.report.models.text.StringData;

import java.util.List;

public class FootnoteList extends ViewElement {
	private Span _span;
	
	public FootnoteList() {
	}

	public Span getSpan() {
		// Creates the Span only once; later calls return the cached one even if the list has
		// changed since.
		if (_span == null) {
			Text text = null;
			if (!_footnoteElementList.isEmpty()) {
				text = (Text) _footnoteElementList.get(0);
			}
			_span = newSpan(text);
		}
		return _span;
	}

	public void setSpan(Span span) {
		if (_span != null) {
			_span.setParent(null);
		}

		_span = span;

		if (_span != null) {
			_span.setParent(this);
		}

	}
	
	public List getFootnoteElementList() {
		// While a Span exists, the list is rebuilt from it on each call, so edits made directly to
		// the list are replaced by the Span's text; the old Text is unparented first.
		if (_span != null) {
			if (!_footnoteElementList.isEmpty()) {
				((Text) _footnoteElementList.get(0)).setParent(null);
				_footnoteElementList.clear();
			}
			Text text = newText(_span);
			_footnoteElementList.add(text);
		}
		return _footnoteElementList;
	}

	private final class FootnoteElementList extends ReportElementList {
		public void add(int index, Object element) {
		    ((Text)element).setParent(FootnoteList.this);
		    super.add(index, element);
		}
	}
	
	private Span newSpan(Text text) {
		Span span = new Span();
		span.setParent(this);
		if (text != null) {
			if (text.getString() != null) {
				StringData sd = new StringData();
				sd.setText(text.getString());
				span.getRichTextElements().add(0, sd);
			}
		}

		return span;
	}
	private Text newText(Span span) {
		Text text = new Text();
		if (span != null) {
			String textString = getTextFromRichTextElements(span
					.getRichTextElements());
			if (textString != null) {
				text.setString(textString);
			}
		}
		return text;
	}
	
	private static String getTextFromRichTextElements(List richTextElements) {
		// Null or empty input returns null, so newText leaves the string unset; otherwise the
		// StringData texts are joined in order, and pieces Note and 1 give Note1.
		if (richTextElements == null || richTextElements.size() < 1) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < richTextElements.size(); i++) {
			if (richTextElements.get(i) instanceof StringData) {
				sb.append(((StringData) richTextElements.get(i)).getText());
			}
		}
		return sb.toString();
	}
	
	
	@Override
	public List getChildren() {
		List children = super.getChildren();

		appendToList(children, _footnoteElementList);

		return children;
	}

	private List _footnoteElementList = new FootnoteElementList();
}
