/*
 * Supplies a styled editor kit whose paragraph views are always laid out at the largest short
 * width, so breaking a paragraph into rows never splits it; the rest of the factory builds the
 * standard Swing views.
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
 * An editor kit whose paragraphs never wrap: each paragraph stays on one line however
 * narrow the pane is, so text that does not fit is clipped.
 */
public class NoWrapEditorKit extends StyledEditorKit {
	private static final long serialVersionUID = 1L;

	private final ViewFactory factory = new ViewFactory() {
		public View create(Element elem) {
			String kind = elem.getName();
			if (AbstractDocument.ContentElementName.equals(kind))
				return new LabelView(elem);
			if (AbstractDocument.ParagraphElementName.equals(kind))
				return new NoWrapParagraphView(elem);
			if (AbstractDocument.SectionElementName.equals(kind))
				return new BoxView(elem, View.Y_AXIS);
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

	/** A paragraph laid out as if it had all the width it needs. */
	static class NoWrapParagraphView extends ParagraphView {
		NoWrapParagraphView(Element elem) {
			super(elem);
		}

		@Override
		protected void layout(int width, int height) {
			// Laying out at Short.MAX_VALUE wide gives every row room for the whole paragraph; the
			// height passed in is kept.
			super.layout(Short.MAX_VALUE, height);
		}

		@Override
		public float getMinimumSpan(int axis) {
			// Reporting the preferred span as the minimum stops a parent box from squeezing the
			// paragraph below the width of its single line.
			return super.getPreferredSpan(axis);
		}
	}
}
