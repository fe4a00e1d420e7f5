/*
 * Supplies a styled editor kit that builds the standard Swing views except for text runs, which
 * become WrapLabelViews. Because those report no minimum width, the paragraph view may break a run
 * at any character when no break at a space fits.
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
 * An editor kit whose paragraphs wrap to the width of the pane, breaking at spaces and,
 * for a word longer than the line, inside the word.
 */
public class WrapEditorKit extends StyledEditorKit {
	private static final long serialVersionUID = 1L;

	private final ViewFactory factory = new ViewFactory() {
		public View create(Element elem) {
			String kind = elem.getName();
			// Content elements and element kinds the factory does not know both become
			// WrapLabelView.
			if (AbstractDocument.ContentElementName.equals(kind))
				return new WrapLabelView(elem);
			if (AbstractDocument.ParagraphElementName.equals(kind))
				return new ParagraphView(elem);
			if (AbstractDocument.SectionElementName.equals(kind))
				return new BoxView(elem, View.Y_AXIS);
			if (StyleConstants.ComponentElementName.equals(kind))
				return new ComponentView(elem);
			if (StyleConstants.IconElementName.equals(kind))
				return new IconView(elem);
			return new WrapLabelView(elem);
		}
	};

	@Override
	public ViewFactory getViewFactory() {
		return factory;
	}

	/** A run of text that can shrink to nothing, so long words break across lines. */
	static class WrapLabelView extends LabelView {
		WrapLabelView(Element elem) {
			super(elem);
		}

		@Override
		public float getMinimumSpan(int axis) {
			// A minimum width of zero along x lets the paragraph treat even a single long word as
			// breakable; the minimum along y is unchanged.
			return axis == View.X_AXIS ? 0 : super.getMinimumSpan(axis);
		}
	}
}
