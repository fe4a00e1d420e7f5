/*
 * Models a report section with its optional TOC and page setup, its three bands and its nested
 * sections, and keeps their parent links consistent. Every single-child setter goes through adopt,
 * which detaches the old child and attaches the new one, and the nested-section list re-parents
 * sections as they are added. Band getters create a missing band on demand, while the collecting
 * methods read the fields directly and never create one. Nested SAS process sections and
 * containers are gathered by recursion, and prompt entities by a depth-first walk over
 * getChildren.
 */
package com.ralnoro.graphics.parser.report.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of the report view: an optional table of contents and page setup, a header, a body
 * and a footer, and nested sections. Header, body and footer are created on first use, so their
 * getters never return null.
 */
public class Section extends DataViewElement
{
	public Section()
	{
	}

	public String getApplicationName()
	{
		return _applicationName;
	}

	public void setApplicationName(String applicationName)
	{
		_applicationName = applicationName;
	}

	public String getLabel()
	{
		return _label;
	}

	public void setLabel(String label)
	{
		_label = label;
	}

	public TOC getTOC()
	{
		return _toc;
	}

	public void setTOC(TOC toc)
	{
		_toc = (TOC) adopt(_toc, toc);
	}

	public PageSetup getPageSetup()
	{
		return _pageSetup;
	}

	public void setPageSetup(PageSetup pageSetup)
	{
		_pageSetup = (PageSetup) adopt(_pageSetup, pageSetup);
	}

	public Header getHeader()
	{
		if (_header == null)
		{
			// The band is created through its setter, so it gets this section as parent; body and
			// footer are made the same way.
			setHeader(new Header());
		}
		return _header;
	}

	public void setHeader(Header header)
	{
		_header = (Header) adopt(_header, header);
	}

	public Body getBody()
	{
		if (_body == null)
		{
			setBody(new Body());
		}
		return _body;
	}

	public void setBody(Body body)
	{
		_body = (Body) adopt(_body, body);
	}

	public Footer getFooter()
	{
		if (_footer == null)
		{
			setFooter(new Footer());
		}
		return _footer;
	}

	public void setFooter(Footer footer)
	{
		_footer = (Footer) adopt(_footer, footer);
	}

	/**
	 * Nested sections; an added section is re-parented to this one.
	 */
	public List getSections()
	{
		return _sections;
	}

	public Include getIncludeReference()
	{
		return _includeReference;
	}

	public void setIncludeReference(Include include)
	{
		_includeReference = include;
	}

	/**
	 * Nested SASProcessSections, depth-first.
	 */
	public List getSASProcessSections()
	{
		ArrayList list = new ArrayList();
		for (int i = 0; i < _sections.size(); i++)
		{
			Section section = (Section) _sections.get(i);
			if (section instanceof SASProcessSection)
			{
				list.add(section);
			}
			// Pre-order: a SASProcessSection comes before those nested in it, and sections of
			// other types are still searched.
			list.addAll(section.getSASProcessSections());
		}
		return list;
	}

	/**
	 * SASProcessContainers among the visual elements of the header, body and footer, then those of
	 * the nested sections.
	 */
	public List getSASProcessContainers()
	{
		ArrayList list = new ArrayList();
		// Reads the fields rather than the getters, so missing bands are skipped rather than
		// created; only the direct visual elements of each band are checked.
		Band[] bands = { _header, _body, _footer };
		for (int b = 0; b < bands.length; b++)
		{
			if (bands[b] == null)
			{
				continue;
			}
			List elements = bands[b].getVisualElements();
			for (int i = 0; i < elements.size(); i++)
			{
				if (elements.get(i) instanceof SASProcessContainer)
				{
					list.add(elements.get(i));
				}
			}
		}
		for (int i = 0; i < _sections.size(); i++)
		{
			list.addAll(((Section) _sections.get(i)).getSASProcessContainers());
		}
		return list;
	}

	/**
	 * The prompt entities of the section: for each data element in it (the section itself
	 * included) whose first business query is a data selection with an entity, the element and
	 * that entity. Data that cannot be read is left out.
	 */
	public java.util.Map getPromptEntities()
	{
		// Insertion-ordered, so entries follow the depth-first order of the walk, with this
		// section first.
		java.util.Map entities = new java.util.LinkedHashMap();
		collectPromptEntities(this, entities);
		return entities;
	}

	private static void collectPromptEntities(ReportElement element, java.util.Map entities)
	{
		if (element instanceof DataViewElement)
		{
			com.ralnoro.graphics.parser.report.models.data.DataElement data = ((DataViewElement) element).getData();
			if (data instanceof com.ralnoro.graphics.parser.report.models.data.IQData)
			{
				try
				{
					com.ralnoro.graphics.parser.report.models.data.IQData iqData = (com.ralnoro.graphics.parser.report.models.data.IQData) data;
					if (iqData.getBusinessQueryCount() > 0)
					{
						// Only the first business query is read; any further queries of the same
						// data are ignored.
						Object query = iqData.getBusinessQuery(0);
						if (query instanceof com.ralnoro.iquery.metadata.business.DataSelection)
						{
							Object entity = ((com.ralnoro.iquery.metadata.business.DataSelection) query).getEntity();
							if (entity != null)
							{
								entities.put(element, entity);
							}
						}
					}
				}
				catch (com.ralnoro.iquery.metadata.MetadataException e)
				{
					// data that cannot be read has no prompts here
				}
			}
		}
		// Children are visited even when this element's data could not be read, so one unreadable
		// element does not hide its descendants' entities.
		List children = element.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			if (children.get(i) instanceof ReportElement)
			{
				collectPromptEntities((ReportElement) children.get(i), entities);
			}
		}
	}

	public List getChildren()
	{
		List children = super.getChildren();
		// Children come in this order: base children, page setup, TOC, header, body, footer, then
		// nested sections.
		appendToList(children, _pageSetup);
		appendToList(children, _toc);
		appendToList(children, _header);
		appendToList(children, _body);
		appendToList(children, _footer);
		appendToList(children, _sections);
		return children;
	}

	private ReportElement adopt(ReportElement oldElement, ReportElement newElement)
	{
		// The old child's parent is cleared only if it still points here, so a child already moved
		// elsewhere keeps its new parent; setting the same child again keeps it attached.
		if (oldElement != null && oldElement != newElement && oldElement.getParent() == this)
		{
			oldElement.setParent(null);
		}
		if (newElement != null)
		{
			newElement.setParent(this);
		}
		return newElement;
	}

	private final class SectionList extends ReportElementList
	{
		public void add(int index, Object element)
		{
			ReportElement section = (ReportElement) element;
			ReportElement oldParent = section.getParent();
			// A section moving from another Section is first taken out of that section's list, so
			// no two sections list it.
			if (oldParent != null && oldParent != Section.this && oldParent instanceof Section)
			{
				section.setParent(null);
				((Section) oldParent).getSections().remove(section);
			}
			// The parent is set before the base add runs.
			section.setParent(Section.this);
			super.add(index, element);
		}
	}

	private String _applicationName = "";
	private String _label = "";
	private TOC _toc;
	private PageSetup _pageSetup;
	private Header _header;
	private Body _body;
	private Footer _footer;
	private Include _includeReference;
	private List _sections = new SectionList();
}
