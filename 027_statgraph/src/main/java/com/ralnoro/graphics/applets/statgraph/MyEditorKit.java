/*
 * Supplies a styled editor kit whose view factory builds the usual Swing text views, except for
 * sections, which get a CenteredBoxView. That box lets BoxView lay out its paragraphs from top to
 * bottom and then moves all of them down by half the unused height, so the text block sits in the
 * vertical middle.
 */
package com.ralnoro.graphics.applets.statgraph;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The editor kit of the diagonal cells of a scatter plot matrix: the text block is centred
 * vertically in the pane (the paragraphs keep their own horizontal alignment).
 */
public class MyEditorKit extends StyledEditorKit {
	private static final long serialVersionUID = 1L;

	/**
	 * One factory serves each kit and is returned on every getViewFactory call; element kinds it
	 * does not know fall back to a LabelView.
	 */
	private final ViewFactory factory = new ViewFactory() {
		public View create(Element elem) {
			String kind = elem.getName();
			if (AbstractDocument.ContentElementName.equals(kind))
				return new LabelView(elem);
			if (AbstractDocument.ParagraphElementName.equals(kind))
				return new ParagraphView(elem);
			if (AbstractDocument.SectionElementName.equals(kind))
				return new CenteredBoxView(elem);
			if (StyleConstants.ComponentElementName.equals(kind))
				return new ComponentView(elem);
			if (StyleConstants.IconElementName.equals(kind))
				return new IconView(elem);
			return new LabelView(elem);
		}
	};

	@Override
	public ViewFactory getViewFactory() {
		return factory;
	}

	/** A vertical box whose children are moved down to the middle of the space it gets. */
	static class CenteredBoxView extends BoxView {
		CenteredBoxView(Element elem) {
			super(elem, View.Y_AXIS);
		}

		@Override
		protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
			// The super call fills in offsets and spans; only the offsets are changed afterwards.
			super.layoutMajorAxis(targetSpan, axis, offsets, spans);
			int used = 0;
			for (int i = 0; i < spans.length; i++)
				used += spans[i];
			// A target of 100 with children spanning 30 and 20 gives a shift of 25, so offsets 0
			// and 30 become 25 and 55; content taller than the target gets a shift of 0 rather
			// than a negative one.
			int shift = Math.max(0, (targetSpan - used) / 2);
			for (int i = 0; i < offsets.length; i++)
				offsets[i] += shift;
		}
	}
}
