/*
 * Maps a PageSetup to XML attributes plus PageHeader and PageFooter subelements, and back. Both
 * directions take their defaults from a new PageSetup: saving writes only values that differ, and
 * loading keeps the default for a missing attribute. The XMLViewElement base handles the shared
 * view-element attributes between the page attributes and the subelements.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.PageSetup;
import com.ralnoro.graphics.parser.report.models.ReportConstants;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.measures.Length;

import java.io.IOException;
import java.text.NumberFormat;

/**
 * Reads and writes a PageSetup: paper size and orientation, page size, margins, header and footer
 * offsets, numbering and fitting, and its page headers and footers. Lengths are written as
 * magnitude and unit, such as "1.0in".
 */
class XMLPageSetup extends XMLViewElement
{
	XMLPageSetup()
	{
	}

	XMLPageSetup(String name)
	{
		setName(name);
	}

	boolean saveElement(ReportElement e) throws IOException
	{
		if (e instanceof PageSetup)
		{
			PageSetup setup = (PageSetup) e;
			// A fresh PageSetup supplies the default for every attribute. The output stays short,
			// and a loader that falls back to the same defaults rebuilds the same values.
			PageSetup defaultSetup = new PageSetup();
			saveAttribute("size", setup.getSize(), defaultSetup.getSize());
			saveAttribute("orientation", setup.getOrientation(), defaultSetup.getOrientation());
			saveLength("height", setup.getHeight(), defaultSetup.getHeight());
			saveLength("width", setup.getWidth(), defaultSetup.getWidth());
			saveLength("marginLeft", setup.getLeftMargin(), defaultSetup.getLeftMargin());
			saveLength("marginRight", setup.getRightMargin(), defaultSetup.getRightMargin());
			saveLength("marginTop", setup.getTopMargin(), defaultSetup.getTopMargin());
			saveLength("marginBottom", setup.getBottomMargin(), defaultSetup.getBottomMargin());
			saveLength("offsetHeader", setup.getOffsetHeader(), defaultSetup.getOffsetHeader());
			saveLength("offsetFooter", setup.getOffsetFooter(), defaultSetup.getOffsetFooter());
			saveAttribute("startingNumber", setup.getStartingNumber(), defaultSetup.getStartingNumber());
			saveAttribute("fitToPageWidth", setup.getFitToPageWidth(), defaultSetup.getFitToPageWidth());
			saveAttribute("pageFit", setup.getPageFit(), defaultSetup.getPageFit());
			saveAttribute("printBackgroundColorsAndImages", setup.getPrintBackgroundColorsAndImages(),
					defaultSetup.getPrintBackgroundColorsAndImages());
			// The base writes the shared view-element attributes after the page attributes and
			// before the headers and footers.
			super.saveElement(setup);
			saveSubelements("PageHeader", setup.getPageHeaders(), XMLPageHeader.class);
			saveSubelements("PageFooter", setup.getPageFooters(), XMLPageFooter.class);
			return true;
		}
		// Any other element writes nothing and returns false.
		return false;
	}

	ReportElement loadElement(ReportElement parent) throws IOException
	{
		// Each getter on the new object yields the default passed to the loader, so an absent
		// attribute leaves that field as constructed.
		PageSetup setup = new PageSetup();
		setup.setSize(loadAttribute("size", setup.getSize()));
		setup.setOrientation(loadAttribute("orientation", setup.getOrientation()));
		setup.setHeight(loadLength("height", setup.getHeight()));
		setup.setWidth(loadLength("width", setup.getWidth()));
		setup.setLeftMargin(loadLength("marginLeft", setup.getLeftMargin()));
		setup.setRightMargin(loadLength("marginRight", setup.getRightMargin()));
		setup.setTopMargin(loadLength("marginTop", setup.getTopMargin()));
		setup.setBottomMargin(loadLength("marginBottom", setup.getBottomMargin()));
		setup.setOffsetHeader(loadLength("offsetHeader", setup.getOffsetHeader()));
		setup.setOffsetFooter(loadLength("offsetFooter", setup.getOffsetFooter()));
		setup.setStartingNumber(loadAttribute("startingNumber", setup.getStartingNumber()));
		setup.setFitToPageWidth(loadAttribute("fitToPageWidth", setup.getFitToPageWidth()));
		setup.setPageFit(loadAttribute("pageFit", setup.getPageFit()));
		setup.setPrintBackgroundColorsAndImages(loadAttribute("printBackgroundColorsAndImages",
				setup.getPrintBackgroundColorsAndImages()));
		// The setup is linked to its parent before the base loader and the subelements are read,
		// so it is already in the tree while they run.
		setup.setParent(parent);
		super.loadElement(setup, parent);
		// Headers and footers are loaded with the setup as their parent and appended to its live
		// lists.
		setup.getPageHeaders().addAll(loadSubelements("PageHeader", XMLPageHeader.class, setup));
		setup.getPageFooters().addAll(loadSubelements("PageFooter", XMLPageFooter.class, setup));
		return setup;
	}

	private void saveLength(String name, Length value, Length defaultValue) throws IOException
	{
		String text = lengthToString(value);
		// The comparison is made on text, so the same length written in a different unit counts as
		// different and is written. A null value writes nothing.
		if (text != null && !text.equals(lengthToString(defaultValue)))
		{
			saveAttribute(name, text, null);
		}
	}

	/**
	 * The attribute as a Length; a missing or unreadable value gives the default.
	 */
	private Length loadLength(String name, Length defaultValue)
	{
		String text = loadAttribute(name, null);
		// Blank text counts as missing; surrounding spaces are trimmed before parsing.
		if (text == null || text.trim().length() == 0)
		{
			return defaultValue;
		}
		try
		{
			return new Length(text.trim());
		}
		catch (RuntimeException e)
		{
			return defaultValue;
		}
	}

	private static String lengthToString(Length length)
	{
		if (length == null)
		{
			return null;
		}
		// A fixed serialization locale keeps the decimal separator independent of the machine's
		// default. With grouping off and at least one fraction digit, magnitude 1 with unit "in"
		// gives "1.0in", and 1200 gives "1200.0" without separators.
		NumberFormat nf = NumberFormat.getInstance(ReportConstants.XML_SERIALIZATION_LOCALE);
		nf.setGroupingUsed(false);
		nf.setMinimumFractionDigits(1);
		return nf.format(length.getMagnitude()) + length.getUnit();
	}
}
