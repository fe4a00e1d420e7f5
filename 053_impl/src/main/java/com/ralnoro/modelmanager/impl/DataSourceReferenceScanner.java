package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplateManager;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ScoringTaskServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.DataSourceReferenceDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static helper that finds Model Manager objects whose properties name a given data source. Each
 * match is returned as a DataSourceReferenceDTO that records the object and the property or role
 * that refers to it.
 */
public class DataSourceReferenceScanner {

	private static MMRepositoryServiceInterface repoService = ServiceClientFactory.getMMRepositoryService();

	private static MMFolderServiceInterface folderService = ServiceClientFactory.getMMFolderService();

	private static ScoringTaskServiceInterface scoringService = ServiceClientFactory.getScoringTaskService();

	/**
	 * Type filters built once in the static block below. Each scan passes one of them to
	 * retrieveNamedObjects to select objects of that metadata type.
	 */
	private static Filter projFilter;
	private static Filter verFilter;
	private static Filter pmFilter;
	private static Filter retrainFilter;
	private static Filter scoreFilter;

	static
	{
		// init the filter for different type of objects
		projFilter = new Filter();
		projFilter.setType("Project"); //$NON-NLS-1$

		verFilter = new Filter();
		verFilter.setType("Version"); //$NON-NLS-1$

		pmFilter = new Filter();
		pmFilter.setType("PerformanceMonitor"); //$NON-NLS-1$

		retrainFilter = new Filter();
		retrainFilter.setType("ModelRetrain"); //$NON-NLS-1$

		scoreFilter = new Filter();
		scoreFilter.setType("ScoringTask"); //$NON-NLS-1$
	}
	
	/**
	 * Descriptor cache keyed by template name, then by property name. It is filled lazily by
	 * ensureLoadPropertyDescriptor and nothing in this class removes entries, so a template
	 * changed on the server is not seen again.
	 */
	private static Map<String, Map<String, PropertyDescriptor>> propertyDescMap = 
		Collections.synchronizedMap(new HashMap<String, Map<String, PropertyDescriptor>>());
	
	/**
	 * Scans all the items under MM folders that refer to the specified data source name.
	 * 
	 * @param libName the data source name to look for
	 * @return a list of all found data source references
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public static List<DataSourceReferenceDTO> scanAll(String libName) throws RemoteException, ServiceException{
		// The scan results are concatenated without merging. One object can therefore appear more
		// than once, for example a retrain task matched as both training and comparison source.
		List<DataSourceReferenceDTO> refList = new ArrayList<DataSourceReferenceDTO>();
		refList.addAll(scanAllProjects(libName));
		refList.addAll(scanAllVersions(libName));
		refList.addAll(scanAllModels(libName));
		refList.addAll(scanAllModelRetrainTasks(libName));
		refList.addAll(scanAllPMTasks(libName));
		refList.addAll(scanAllScoringTasks(libName));
		return refList;
	}

	/**
	 * Scans all the projects under MM folders that refer to the specified data source name.
	 * 
	 * @param libName the data source name to look for
	 * @return a list of all found data source references
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public static List<DataSourceReferenceDTO> scanAllProjects(String libName) throws RemoteException, ServiceException	{
		List<DataSourceReferenceDTO> refList = new ArrayList<DataSourceReferenceDTO>();
		List<MetadataDTO> dtoProjects = repoService.retrieveNamedObjects(projFilter);
		// Projects, versions and models (true) are checked only against the property names
		// declared in their folder template. Performance monitors (false) are checked against
		// every key in their property map.
		refList.addAll(getReferredObjects(dtoProjects, libName, true));
		return refList;
	}

	/**
	 * Scans all the versions under MM folders that refer to the specified data source name.
	 * 
	 * @param libName the data source name to look for
	 * @return a list of all found data source references
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public static List<DataSourceReferenceDTO> scanAllVersions(String libName) throws RemoteException, ServiceException{
		List<DataSourceReferenceDTO> refList = new ArrayList<DataSourceReferenceDTO>();
		List<MetadataDTO> dtoVersions = repoService.retrieveNamedObjects(verFilter);
		refList.addAll(getReferredObjects(dtoVersions, libName, true));
		return refList;
	}

	/**
	 * Scans all the models under MM folders that refer to the specified data source name.
	 * 
	 * @param libName the data source name to look for
	 * @return a list of all found data source references
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public static List<DataSourceReferenceDTO> scanAllModels(String libName) throws RemoteException, ServiceException{
		List<DataSourceReferenceDTO> refList = new ArrayList<DataSourceReferenceDTO>();
		List<MetadataDTO> dtoModels = repoService.getAllModels();
		refList.addAll(getReferredObjects(dtoModels, libName, true));
		return refList;
	}

	/**
	 * Scans all the performance monitor tasks under MM folders that refer to the specified data source name.
	 * 
	 * @param libName the data source name to look for
	 * @return a list of all found data source references
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public static List<DataSourceReferenceDTO> scanAllPMTasks(String libName) throws RemoteException, ServiceException{
		List<DataSourceReferenceDTO> refList = new ArrayList<DataSourceReferenceDTO>();
		List<MetadataDTO> dtoPMs = repoService.retrieveNamedObjects(pmFilter);
		refList.addAll(getReferredObjects(dtoPMs, libName, false));
		return refList;
	}

	/**
	 * Scans all the model retrain tasks under MM folders that refer to the specified data source name.
	 * 
	 * @param libName the data source name to look for
	 * @return a list of all found data source references
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public static List<DataSourceReferenceDTO> scanAllModelRetrainTasks(String libName) throws RemoteException, ServiceException{
		List<DataSourceReferenceDTO> refList = new ArrayList<DataSourceReferenceDTO>();
		List<MetadataDTO> dtoRetrains = repoService.retrieveNamedObjects(retrainFilter);
		if (dtoRetrains == null || dtoRetrains.size() == 0)
		{
			return refList;
		}
		
		// there are two data sources, the trainning and comparison, check the both
		for (MetadataDTO dto : dtoRetrains)
		{
			// Training and comparison sources are stored in the "special" property group as
			// separate library and table values. They are joined to "LIB.TABLE" before being
			// compared with libName.
			Map<String, Object> allPropMap = folderService.getAllPropertiesMap(dto.getId());
			Map propMap = (Map) allPropMap.get("special"); //$NON-NLS-1$
			String rmLibRef = (String)propMap.get("trainLibref");					 //$NON-NLS-1$
			String rmTable =(String)  propMap.get("trainTable");					 //$NON-NLS-1$

			// A retrain task with no complete training source is skipped entirely, so its
			// comparison source is never checked either.
			String trainDS = getDataSourceName(rmLibRef, rmTable);
			if (trainDS == null) 
			{
				continue;
			}
			
			if (libName.equalsIgnoreCase(trainDS))
			{
				DataSourceReferenceDTO refDTO = new DataSourceReferenceDTO();
				refDTO.setMetadataDTO(dto);
				refDTO.getUsage().add("TrainDS"); //$NON-NLS-1$
				refList.add(refDTO);
			}
			
			String cmpLibRef = (String)propMap.get("comparisonLibref");  //$NON-NLS-1$
			String cmpTable = (String)propMap.get("comparisonTable");  //$NON-NLS-1$
			String cmpDS = getDataSourceName(cmpLibRef, cmpTable);
			if (cmpDS == null)
			{
				// use train data source instead if comparison is not set.
				cmpDS = trainDS;
			}

			// When the comparison falls back to the training source, one task yields two entries.
			// Example: trainLibref "MYLIB" and trainTable "T1" with no comparison, scanned for
			// "mylib.t1", give both a "TrainDS" and a "CompareDS" entry.
			if (libName.equalsIgnoreCase(cmpDS))
			{
				DataSourceReferenceDTO refDTO = new DataSourceReferenceDTO();
				refDTO.setMetadataDTO(dto);
				refDTO.getUsage().add("CompareDS");						 //$NON-NLS-1$
				refList.add(refDTO);
			}
		}
		
		return refList;
	}

	/**
	 * Scans all the scoring tasks under MM folders that refer to the specified data source name.
	 * 
	 * @param libName the data source name to look for
	 * @return a list of all found data source references
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public static List<DataSourceReferenceDTO> scanAllScoringTasks(String libName) throws RemoteException, ServiceException{
		List<DataSourceReferenceDTO> refList = new ArrayList<DataSourceReferenceDTO>();
		List<MetadataDTO> dtoScores = repoService.retrieveNamedObjects(scoreFilter);
		// Only null returns early here; an empty list just runs the loop zero times.
		if (dtoScores == null)
		{
			return refList;
		}
		
		for (MetadataDTO dto : dtoScores)
		{
			String ids = getDataSourceName(scoringService.getInputLibraryName(dto.getId()), scoringService.getInputDSName(dto.getId()));
			// The comparison ignores case, and equalsIgnoreCase is false for a null name, so tasks
			// lacking a library or table never match.
			if (libName.equalsIgnoreCase(ids))
			{
				DataSourceReferenceDTO refDTO = new DataSourceReferenceDTO();
				refDTO.setMetadataDTO(dto);
				refDTO.getUsage().add("InputDS");						 //$NON-NLS-1$
				refList.add(refDTO);
			}
			
			String ods = getDataSourceName(scoringService.getInputLibraryName(dto.getId()), scoringService.getOutputDSName(dto.getId()));
			if (libName.equalsIgnoreCase(ods))
			{
				DataSourceReferenceDTO refDTO = new DataSourceReferenceDTO();
				refDTO.setMetadataDTO(dto);
				refDTO.getUsage().add("OutputDS");						 //$NON-NLS-1$
				refList.add(refDTO);
			}
		}

		return refList;
	}
	
	/**
	 * Returns null in three cases: the object has no property template, the template is not
	 * cached, or the template does not declare propertyName.
	 */
	public static PropertyDescriptor getPropertyDescriptor(MetadataDTO dto, String propertyName) throws RemoteException, ServiceException
	{
		String templateName = folderService.getPropertyTemplateName(dto.getId());
		if (templateName != null
				&& ensureLoadPropertyDescriptor(dto))
		{
			Map<String, PropertyDescriptor> nameMap = propertyDescMap.get(templateName);
			if (nameMap != null)
			{
				return nameMap.get(propertyName);
			}
		}
		
		return null;
	}

	/**
	 * Joins library and table with a dot, so "MYLIB" and "SALES" give "MYLIB.SALES". A null or
	 * empty part gives null, which callers treat as "no data source".
	 */
	private static String getDataSourceName(String library, String table) {
		if (library == null || library.equals("") //$NON-NLS-1$
				|| table == null || table.equals("")) //$NON-NLS-1$
		{
			return null;
		}
		
		return library + "." + table; //$NON-NLS-1$
	}

	/**
	 * Returns at most one DTO per object. Every property whose value equals libName, ignoring
	 * case, is added to that DTO as a usage name.
	 */
	private static List<DataSourceReferenceDTO> getReferredObjects(List<MetadataDTO> dtoList, String libName, boolean useTemplate) throws RemoteException, ServiceException {
		List<DataSourceReferenceDTO> refList = new ArrayList<DataSourceReferenceDTO>();
		if (dtoList == null || dtoList.size() == 0)
		{
			// return an empty list in case the input is invalid
			return refList;
		}
		
		for (MetadataDTO dto : dtoList)
		{
			DataSourceReferenceDTO refDTO = null;
			Map<String, Object> allPropMap = folderService.getAllPropertiesMap(dto.getId());
			Map propMap = (Map) allPropMap.get("special"); //$NON-NLS-1$

			// Pre-check against all raw values in the map before walking individual property
			// names.
			if (!containsValueIgnoreCase(propMap, libName))
			{
				// the value doesn't exist, no need to process the rest
				continue;
			}
			
			Set<String> propNames = propMap.keySet();
			if (useTemplate) 
			{
				// With a template, only declared names are examined. Keys present in the map but
				// not in the template are ignored even if they hold libName.
				propNames = getAllPropertiesNameFromTempalte(dto);
			}

			if (propNames == null 
					)
			{
				// if the property is not available in the template, then it's not safe
				// continue directly.
				continue;
			}
			
			for (String name : propNames)
			{
				Object value = propMap.get(name);
				if ( value != null
						&& libName.equalsIgnoreCase(value.toString()))
				{
					if (refDTO == null)
					{
						refDTO = new DataSourceReferenceDTO();
						refDTO.setMetadataDTO(dto);
					}
					
					refDTO.getUsage().add(name);
				}
			}

			if (refDTO != null)
			{
				refList.add(refDTO);
			}
		}
		
		return refList;
	}
	
	/**
	 * Ensure the property descriptor for the property template is loaded. 
	 * 
	 * Return true if the loading is successful, or if it doesn't need to load, return false otherwise.
	 * 
	 * @param dto the object whose property template is loaded
	 * @return false if the object has no property template, true otherwise
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	private static boolean ensureLoadPropertyDescriptor(MetadataDTO dto) throws RemoteException, ServiceException
	{
		String templateKey = folderService.getPropertyTemplateName(dto.getId());
		if (templateKey == null)
		{
			return false;
		}
		
		// Locks on the synchronized map itself so the check and the load happen together. Each
		// template is therefore fetched from the template manager at most once per name.
		synchronized (propertyDescMap) {
			Map<String, PropertyDescriptor> nameMap = propertyDescMap.get(templateKey);
			if (nameMap == null)
			{
				FolderTemplateManager ftmgr = ServiceClientFactory.getRemoteModelManagementService().getFolderTemplateManager();
				Map templates = ftmgr.getTemplates();
				FolderTemplate template = (FolderTemplate) templates.get(templateKey);
				PropertyDescriptor[] pds = template.getPropertyDescriptors();
				nameMap = new HashMap<String, PropertyDescriptor>(pds.length);
				for (PropertyDescriptor pd : pds)
				{
					nameMap.put(pd.getName(), pd);
				}
				propertyDescMap.put(templateKey, nameMap);
			}
		}
		
		return true;
	}

	private static boolean containsValueIgnoreCase(Map propMap, String libName)
	{
		for (Object value : propMap.values())
		{
			if (value != null && libName.equalsIgnoreCase(value.toString()))
			{
				return true;
			}
		}
		return false;
	}

	private static Set<String> getAllPropertiesNameFromTempalte(MetadataDTO dto) throws RemoteException, ServiceException
	{
		if (ensureLoadPropertyDescriptor(dto))
		{
			String templateName = folderService.getPropertyTemplateName(dto.getId());
			// The call above has just stored an entry under this template name.
			return propertyDescMap.get(templateName).keySet();
		}
		
		return null;
	}
}
