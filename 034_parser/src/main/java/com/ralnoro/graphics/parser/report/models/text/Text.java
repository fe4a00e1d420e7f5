package com.ralnoro.graphics.parser.report.models.text;

import com.ralnoro.graphics.parser.report.models.IEditReportElement;
import com.ralnoro.graphics.parser.report.models.PropertyBag;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ReportUtils;
import com.ralnoro.graphics.parser.report.models.ViewElement;
import com.ralnoro.graphics.parser.report.models.VisualElement;

import java.util.List;

/**
 * All Descriptions have been taken from the DTD documention, please use it for
 * any additional information. From DTD: The Type is used to Decorate a string
 * from a block, and the textType represents the type of the string.
 */
public class Text extends VisualElement implements RichTextInterface,
		IEditReportElement {

	/**
	 * Constructor that takes an initial string value.
	 * 
	 * @param string
	 *            The text
	 */
	public Text(String string) {
		// Builds Text → Span → StringData, one of each, so the string starts as a single run
		// inside one Span.
		Span span = new Span();
		StringData sd = new StringData(string);
		sd.setParent(span);
		span.getRichTextElements().add(sd);
		span.setParent(this);
		getRichTextElements().add(span);
	}

	public Text() {
		super();
	}

	/**
	 * Merges the edits, then clears inline styles from every nested Span and swaps the merged
	 * result in for newVersion.
	 */
	public void updateForEdits(VisualElement newVersion,
			VisualElement oldEditedVersion) {
		VisualElement mergedVersion = ReportUtils.DefaultVisualUpdate(
				oldEditedVersion, newVersion, this);

		// the style changes of the rich text children are merged only when all
		// three versions have the same number and types of children
		if (newVersion != null && oldEditedVersion != null) {
			// oldList is this element's own list. The list of oldEditedVersion is read separately
			// below.
			List oldList = this.getRichTextElements();
			List newList = ((Text) newVersion).getRichTextElements();
			// Example: when all three lists are [Span, StringData], the children merge one by one.
			// A different length, or a different type at any position, leaves the children as the
			// default update produced them.
			if (oldList.size() == newList.size()
					&& newList.size() == ((Text) oldEditedVersion)
							.getRichTextElements().size()) {
				boolean canMergeChildren = true;
				int rtfChildIndex;

				int childCount = ((Text) oldEditedVersion)
						.getRichTextElements().size();

				for (rtfChildIndex = 0; rtfChildIndex < childCount; rtfChildIndex++) {
					if ((((ReportElement) oldList.get(rtfChildIndex)).getType() != (((ReportElement) newList
							.get(rtfChildIndex)).getType())
							|| (((ReportElement) ((Text) oldEditedVersion)
									.getRichTextElements().get(rtfChildIndex))
									.getType() != ((ReportElement) newList
									.get(rtfChildIndex)).getType()))) {
						canMergeChildren = false;
						break;
					}
				}
				if (canMergeChildren) {
					List mergedList = ((Text) mergedVersion)
							.getRichTextElements();
					// The merged children are rebuilt from scratch. Each one combines the edited,
					// new and current child at the same index.
					mergedList.clear();
					ViewElement mergedChild;
					for (rtfChildIndex = 0; rtfChildIndex < childCount; rtfChildIndex++) {
						mergedChild = ReportUtils.applyStylePropertyChanges(
								(ViewElement) ((Text) oldEditedVersion)
										.getRichTextElements()
										.get(rtfChildIndex),
								(ViewElement) newList.get(rtfChildIndex),
								(ViewElement) oldList.get(rtfChildIndex));
						mergedList.add(mergedChild);
					}
				}
			}
		}
		Text.removeSpanInlineStyles(mergedVersion);
		ReportUtils.swapVisuals(mergedVersion, newVersion);
	}

	/**
	 * 
	 * This Method iterates through the children of the Text/Spans, resets the
	 * inline style properties of each Span and clears its style name.
	 * 
	 * @param re
	 *            a Text or Span element
	 */
	public static void removeSpanInlineStyles(ReportElement re) {
		// re must be a Text or Span. For any other type the list stays null and the loop throws.
		List richTextElementsList = null;
		Text text = null;
		Span span = null;
		if (re instanceof Text) {
			text = (Text) re;
			richTextElementsList = text.getRichTextElements();
		} else if (re instanceof Span) {
			span = (Span) re;
			richTextElementsList = span.getRichTextElements();
		}
		for (int i = 0; i < richTextElementsList.size(); i++) {
			ReportElement element = (ReportElement) richTextElementsList.get(i);
			if (element instanceof Span) {
				Span spanElement = (Span) element;
				// Recursion clears the innermost Spans first. A Span's own inline style is reset
				// by its caller, and non-Span elements are left as they are.
				removeSpanInlineStyles(spanElement);
				spanElement.getInlineStyle().setNewPropertyBag(
						new PropertyBag());
				spanElement.setStyleName(null);
			}
		}
	}

	public List getRichTextElements() {
		return _subElementList;
	}

	protected final class SubElementList extends ReportElementList {
		public void add(int index, Object element) {
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			// Only a previous Text owner drops the element from its list.
			if (re != null && re != Text.this && re instanceof Text) {
				Text text = (Text) re;
				currentElement.setParent(null);
				List tempList = text.getRichTextElements();
				tempList.remove(element);
			}
			((ReportElement) element).setParent(Text.this);
			super.add(index, element);
		}
	}

	public List getChildren() {
		List children = super.getChildren();
		appendToList(children, _subElementList);
		return children;
	}

	private List _subElementList = new SubElementList();
}
