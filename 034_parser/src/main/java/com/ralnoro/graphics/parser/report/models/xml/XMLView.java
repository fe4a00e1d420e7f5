/*
 * Serializes a View: after the shared data-view fields from XMLDataViewElement, it writes the
 * PageSetup, Banner and TableOfContents children and then the sections, with Include elements
 * placed where placeholder sections stand. Loading walks the element's direct children in order
 * and rebuilds the same structure. Each Include becomes an Include-list entry plus a placeholder
 * Section that records its position, and the save loop uses that placeholder to write the Include
 * back at the same spot.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Banner;
import com.ralnoro.graphics.parser.report.models.Include;
import com.ralnoro.graphics.parser.report.models.PageSetup;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.Section;
import com.ralnoro.graphics.parser.report.models.TOC;
import com.ralnoro.graphics.parser.report.models.View;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Node;

class XMLView extends XMLDataViewElement
{
	/**
	 * Constructor.
	 */
	XMLView()
	{
	}

	/**
	 * Constructor.
	 *
	 * @param s The element name.
	 */
	XMLView(String s)
	{
		setName(s);
	}

	/*
	 * @see com.ralnoro.graphics.parser.report.models.xml.XMLReportElement#saveElement(com.ralnoro.graphics.parser.report.models.ReportElement)
	 */
	boolean saveElement(ReportElement e) throws IOException
	{
		if (e instanceof View)
		{
			View view = (View) e;
			// When the report uses CSS styles and the view has neither a style object nor a style
			// name, the model itself is given the name Body before the base save writes it.
			if (view.getSASReport() != null && view.getSASReport().getCSSStyles() && view.getStyleName() == null && view.getStyle() == null)
			{
				view.setStyleName("Body");
			}
			super.saveElement(view);
			saveSubelement("PageSetup", view.getPageSetup(), XMLPageSetup.class);
			saveSubelement("Banner", view.getBanner(), XMLBanner.class);
			saveSubelement("TableOfContents", view.getTOC(), XMLTOC.class);
			List includeList = view.getIncludeList();
			List sections = view.getSections();
			int sectionCount = sections.size();
			// With no sections there are no placeholders to position the includes, so every
			// Include is written in list order.
			if (sectionCount == 0)
			{
				saveSubelements("Include", includeList, XMLInclude.class);
			}
			else
			{
				for (int i = 0; i < sectionCount; i++)
				{
					Section section = (Section) sections.get(i);
					Include includeRef = section.getIncludeReference();
					// A placeholder section writes the first Include not yet flagged as serialized
					// and then flags it, so the n-th placeholder pairs with the n-th unflagged
					// Include. For example, includes A and B with sections S1, placeholder,
					// placeholder are written as S1, A, B.
					if (includeRef != null)
					{
						int includeCount = includeList.size();
						for (int j = 0; j < includeCount; j++)
						{
							Include include = (Include) includeList.get(j);
							if (!include.isSerialize())
							{
								saveSubelement("Include", include, XMLInclude.class);
								include.setSerialize(true);
								break;
							}
						}
					}
					else if (section.getType().equals("Section"))
					{
						saveSubelement("Section", section, XMLSection.class);
					}
					else if (section.getType().equals("SASProcessSection"))
					{
						saveSubelement("SASProcessSection", section, XMLSASProcessSection.class);
					}
					else
					{
						// Any section type other than Section or SASProcessSection is written as
						// ByGroupSection.
						saveSubelement("ByGroupSection", section, XMLByGroupSection.class);
					}
				}
			}
			return true;
		}
		return false;
	}

	/*
	 * @see com.ralnoro.graphics.parser.report.models.xml.XMLReportElement#loadElement(com.ralnoro.graphics.parser.report.models.ReportElement)
	 */
	ReportElement loadElement(ReportElement parent) throws IOException
	{
		View view = new View();
		view.setParent(parent);
		super.loadElement(view, parent);
		Node n = getElement().getFirstChild();
		if (n == null)
		{
			return view;
		}
		Include include;
		Section section;

		while (n != null)
		{
			// Node type 1 is the DOM element node type, so text and comment nodes between the
			// children are skipped.
			if (n.getNodeType() == 1)
			{
				String nodename = n.getNodeName();
				if (nodename.equals("Include"))
				{
					include = (Include) loadSubelement("Include", n, XMLInclude.class, view);
					if (include != null)
					{
						view.getIncludeList().add(include);
						// The placeholder Section is added right away, so its place in the section
						// list matches the Include's place among the sibling elements.
						section = new Section();
						section.setName("Unloadable Section...");
						section.setIncludeReference(include);
						view.getSections().add(section);
					}
				}
				else if (nodename.equals("PageSetup"))
				{
					// PageSetup, Banner and TableOfContents are loaded by element name, not from
					// the node n being visited.
					PageSetup pageSetup = (PageSetup) loadSubelement("PageSetup", XMLPageSetup.class, view);
					if (pageSetup != null)
					{
						view.setPageSetup(pageSetup);
					}
				}
				else if (nodename.equals("Banner"))
				{
					Banner banner = (Banner) loadSubelement("Banner", XMLBanner.class, view);
					if (banner != null)
					{
						view.setBanner(banner);
					}
				}
				else if (nodename.equals("TableOfContents"))
				{
					TOC toc = (TOC) loadSubelement("TableOfContents", XMLTOC.class, view);
					if (toc != null)
					{
						view.setTOC(toc);
					}
				}
				else if (nodename.equals("Section") || nodename.equals("ByGroupSection") || nodename.equals("SASProcessSection"))
				{
					if (nodename.equals("Section"))
					{
						section = (Section) loadSubelement("Section", n, XMLSection.class, view);
					}
					else if (nodename.equals("SASProcessSection"))
					{
						section = (Section) loadSubelement("SASProcessSection", n, XMLSASProcessSection.class, view);
					}
					else
					{
						section = (Section) loadSubelement("ByGroupSection", n, XMLByGroupSection.class, view);
					}
					if (section != null)
					{
						view.getSections().add(section);
					}
				}
			}
			n = n.getNextSibling();
		}
		return view;
	}
}
