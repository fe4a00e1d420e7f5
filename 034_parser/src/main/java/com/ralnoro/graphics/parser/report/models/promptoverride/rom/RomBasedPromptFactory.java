/*
 * Builds the prompt objects for a report view by walking its sections and asking the entity-based
 * factory for the prompts of each prompt entity. Each prompt is then given an id and a flag saying
 * whether its definition may be modified. Both public getPrompts overloads share
 * _getPromptsAsCollection. Ids come from the descriptor a prompt is based on, combined with its
 * report element context. Modifiability depends on whether that context is a stored-process
 * section or a data view whose data selection declares the prompt itself. Failures while
 * collecting a section's prompts are logged, and that section then gives no prompts.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride.rom;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.graphics.parser.report.models.DataViewElement;
import com.ralnoro.graphics.parser.report.models.PromptIdReference;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportUtils;
import com.ralnoro.graphics.parser.report.models.SASProcessSection;
import com.ralnoro.graphics.parser.report.models.SASReport;
import com.ralnoro.graphics.parser.report.models.Section;
import com.ralnoro.graphics.parser.report.models.View;
import com.ralnoro.graphics.parser.report.models.data.DataElement;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.graphics.parser.report.models.promptoverride.CommonUtils;
import com.ralnoro.graphics.parser.report.models.promptoverride.Log;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.SessionScopeManagerStub;
import com.ralnoro.graphics.parser.report.models.promptoverride.entities.EntityBasedPromptFactory;
import com.ralnoro.graphics.parser.report.models.promptoverride.entities.EntityBasedPromptInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Prompt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RomBasedPromptFactory 
{


	/**
	 * Gathers prompts from every section of the view in section order; a report with no view or no
	 * sections gives an empty array.
	 */
	public static PromptInterface[] getPrompts(SASReport prSasReport, SessionScopeManagerStub prSmgr)
	{
		View lxRomView = prSasReport.getView();
		if(lxRomView == null)
		{
			return new PromptInterface[0]; 
		}
		
		Iterator li = lxRomView.getSections().iterator();		
		
		if(li.hasNext())
		{
			List lxPiList = new ArrayList();
			Section lxSection;
			
			while(li.hasNext())
			{
				lxSection = (Section)li.next();
				// Each section is handled on its own, so an entity shared by two sections yields
				// its prompts once per section, because the de-duplication map lives only inside
				// one _getPromptsAsCollection call.
				lxPiList.addAll(RomBasedPromptFactory._getPromptsAsCollection(lxSection, prSmgr));
			}

			return (PromptInterface[])lxPiList.toArray(new PromptInterface[lxPiList.size()]);
		}
		else
		{
			return new PromptInterface[0];
		}
	}

	public static PromptInterface[] getPrompts(Section prRomSection, SessionScopeManagerStub prSmgr)
	{
		Collection lxPiList = _getPromptsAsCollection(prRomSection, prSmgr);
		return (PromptInterface[])lxPiList.toArray(new PromptInterface[lxPiList.size()]);
	}


	
	/**
	 * Creates prompts once per distinct entity in the section's map from report element to entity.
	 * When two elements map to an equal entity, only the first element met in iteration supplies
	 * the context for id and modifiability. Any exception discards everything collected so far and
	 * returns an empty list.
	 */
	private static Collection _getPromptsAsCollection(Section prRomSection, SessionScopeManagerStub prSmgr)
	{
		Collection lxPiList;

		try
		{
			Collection lxEntityEntries = prRomSection.getPromptEntities().entrySet();
			// The capacity of three times the entry count is only a sizing hint for the map; it
			// does not limit how many entities are tracked.
			int piCount  = lxEntityEntries.size() * 3;
	
			lxPiList = new ArrayList(); 
			Map lxProcessedEntityMap = 
				new HashMap(piCount);

			Iterator li = lxEntityEntries.iterator();
			
			while(li.hasNext())
			{
				Map.Entry xEntityEntry = (Map.Entry)li.next();
				
				ReportElement xRomPromptContext = (ReportElement)xEntityEntry.getKey();
				EntityInterface xEi = (EntityInterface)xEntityEntry.getValue();
				
				if(!lxProcessedEntityMap.containsKey(xEi))
				{
					List lxEiPromptList = EntityBasedPromptFactory.getPrompts(prSmgr, xEi);	
					lxPiList.addAll(lxEiPromptList);
					
					EntityBasedPromptInterface xEiBasedPrompt;
					
					Iterator li2 = lxEiPromptList.iterator();
					while(li2.hasNext())
					{
						xEiBasedPrompt = (EntityBasedPromptInterface)li2.next();
						_assignPromptId(xEiBasedPrompt, xEi, xRomPromptContext);
						// The session locale is used only to format the error message logged when
						// the business query cannot be read.
						_assignModificationAllowances(xEiBasedPrompt, xRomPromptContext, prSmgr.getLocale());
					}
					
					lxProcessedEntityMap.put(xEi, xEi);
				}
				
			}

			lxProcessedEntityMap.clear();
		}
		catch(Exception exc)
		{
			SessionScopeManagerStub.getLog().log(Log.WARN, "Unexpected exception thrown while determining section prompts.", exc);	
			lxPiList = new ArrayList(0);
		}
		
		return lxPiList;
	}

	private static void _assignPromptId(
		EntityBasedPromptInterface prEiBasedPrompt,   
		EntityInterface prEi,
		ReportElement prRomPromptContext)
	{
		prEiBasedPrompt.setId(generatePromptId(prEiBasedPrompt, prEi, prRomPromptContext));
	}
	 
	/**
	 * Uses the first of the entity's attribute descriptors that the prompt is based on. If none
	 * match, or the descriptors cannot be read, a null descriptor is passed with the context to
	 * ReportUtils.getPromptIdReference, and its reference string becomes the id.
	 */
	private static String generatePromptId( 
		EntityBasedPromptInterface prEiBasedPrompt,   
		EntityInterface prEi,
		ReportElement prRomPromptContext)
	{
		AttributeDescriptorInterface[] lxDescriptors;
		
		AttributeDescriptorInterface xPromptDescriptor = null;
		
		try
		{
			lxDescriptors = prEi.getAttributeDescriptors();
		}
		catch(Exception exc)
		{
			SessionScopeManagerStub.getLog().log(Log.WARN, "");
			lxDescriptors = new AttributeDescriptorInterface[0];
		}
		
		for(int i = 0; i < lxDescriptors.length; i++)
		{
			if(prEiBasedPrompt.isBasedUpon(lxDescriptors[i]))
			{
				xPromptDescriptor = lxDescriptors[i]; 
				break;
			}
		}

		PromptIdReference xReference = ReportUtils.getPromptIdReference(prRomPromptContext, xPromptDescriptor);
		return xReference.getIdRefString(); 		
		
	}

	/**
	 * A stored-process section always makes the definition unmodifiable. For a data view element,
	 * the first prompt in its data selection based on the same descriptor decides. With no match,
	 * no query, or any other context type, the default of true stands.
	 */
	private static void _assignModificationAllowances(EntityBasedPromptInterface prEiBasedPrompt, 
		                                              Object            prRomPromptContext,
		                                              Locale                prLocale)
	{
	
		boolean lpIsDefModifiable= true;
		
		boolean lpIsStoredProcess = prRomPromptContext instanceof SASProcessSection;
		
		if(lpIsStoredProcess)
		{
			lpIsDefModifiable = false;
		}
		else if(prRomPromptContext instanceof DataViewElement)
		{
			DataSelection xDveDs = getDataSelection((DataViewElement)prRomPromptContext, prLocale);
			
			if(xDveDs != null)
			{
				List lxDsPrompts =
					xDveDs.getObjects(false, Prompt.class);
				
				if(lxDsPrompts != null)
				{
				
					Prompt xDsPrompt;
					
					Iterator li = lxDsPrompts.iterator();
					while(li.hasNext())
					{
						xDsPrompt = (Prompt)li.next();
						if(prEiBasedPrompt.isBasedUpon(xDsPrompt.getAttributeDescriptor()))
						{ 
							// Example: a matching prompt whose business model is the selection
							// itself gives true; one owned by any other model, such as an
							// information map, gives false.
							lpIsDefModifiable = 
								xDsPrompt.getBusinessModel() == xDveDs &&
								!(xDsPrompt.getBusinessModel() instanceof InformationMap);
							break;
						}
					}
				}
			}
		}
    		
   		prEiBasedPrompt.setDefinitionModifiable(lpIsDefModifiable);
	}
	
	/**
	 * Callers rely on the first business query being a DataSelection; a null result passes through
	 * the cast unchanged.
	 */
	private static DataSelection getDataSelection(DataViewElement prViewElement, Locale prLocale)
	{
		return (DataSelection)getBusinessQuery(prViewElement, prLocale);
	}
	
	/**
	 * Consults only IQData elements and only their first business query. Other data types, zero
	 * queries, or a MetadataException give null; the exception is logged as an error with a
	 * locale-formatted message.
	 */
	private static BusinessQuery getBusinessQuery(DataViewElement prViewElement, Locale prLocale)
	{
		BusinessQuery retval = null;
		
		DataElement lxDataElement = prViewElement.getData();

      	if (lxDataElement instanceof IQData)
      	{
         	try
         	{
         		IQData xIqData   = (IQData)lxDataElement;
         		
            	if (xIqData.getBusinessQueryCount() > 0) 
               		retval =  xIqData.getBusinessQuery(0);
         	}
         	catch (MetadataException me)
         	{
            	SessionScopeManagerStub.getLog()
            		.log(
            			Log.ERROR, 
            			CommonUtils.processFormat("report.services.prompts.IQBGFailure.fmt.txt", me, prLocale));
         	}
      	}

      return retval;

	}

}
