/*
 * Builds and reads aggregated report definitions kept in the model repository. Creation first
 * finds or makes the system document folder for an id. It then adds a named aggregated report
 * under that folder, gives it an "Output" child, and saves the chosen documents, format and header
 * onto it. Reads and updates look the report up again by resolving the given id as a repository
 * path. The two delegates and the remote model management object arrive through setters and must
 * be set before any other call.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.AggregatedReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.server.MMRepositoryImpl;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.modelmanager.client.AggregatedReportDefineServiceInterface;
import com.ralnoro.modelmanager.domain.AggregatedDefinitionDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AggregatedReportDefineService implements AggregatedReportDefineServiceInterface {

    private RemoteModelManagementImpl remoteModelManagement;
    private MMFolderDelegate mmFolderDelegate;
    private MMRepositoryDelegate mmRepositoryDelegate;


    public MMRepositoryDelegate getMmRepositoryDelegate()
    {
        return mmRepositoryDelegate;
    }

    public void setMmRepositoryDelegate(MMRepositoryDelegate mmRepository)
    {
        this.mmRepositoryDelegate = mmRepository;
    }
    
    public RemoteModelManagementImpl getRemoteModelManagement() {
		return remoteModelManagement;
	}

	public void setRemoteModelManagement(
			RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}

	/**
	 * Both repository accessors return the same object from the remote model management instance;
	 * this one is typed to the interface, the public one below to the implementation class and
	 * declares RemoteException.
	 */
	protected MMRepositoryInterface getMMRepository() {
    	return remoteModelManagement.getRepository();
    }
	public MMRepositoryImpl getRepository() throws RemoteException{
    	return getRemoteModelManagement().getRepository();
    }
	
	public MMFolderDelegate getMmFolderDelegate() {
		return mmFolderDelegate;
	}

	public void setMmFolderDelegate(MMFolderDelegate mmFolderDelegate) {
		this.mmFolderDelegate = mmFolderDelegate;
	}
	/**
	 * The steps must run in this order because saveDefinition is called on the report object that
	 * the folder step creates; the description is used only by the folder step and is not passed
	 * to saveDefinition.
	 */
	public void createAggregatedReportDefinition(String id, String name, String desc, String format, String header, List<String> docList) throws RemoteException, ServiceException {
		AggregatedReportInterface aggregatedReport = createAggregatedReportFolder(id,name,desc);
		aggregatedReport.saveDefinition(docList,format,header);
	}
	
	/**
	 * Create folder 
	 */
	public AggregatedReportInterface createAggregatedReportFolder(String id, String name, String desc) throws RemoteException, ServiceException{		
		Map<String, String> folderTypeInfo = mmFolderDelegate.isExistSystemDocumentFolder(id);
		MetadataDTO documentsDTO;
		// An empty map means no system document folder exists for this id, so a new folder object
		// of type "Document" is created; any entry at all leads to fetching the existing folder
		// instead.
		if (folderTypeInfo.size()==0) {
			documentsDTO = mmRepositoryDelegate.createDocumentFolderObject(id, "Document");
		}
		else {
			documentsDTO = mmFolderDelegate.getSystemDocumentFolder(id); 
		}
		// The folder DTO's id is resolved as a repository path to get the parent folder object
		// that the report is created under.
		FolderInterface parent = (FolderInterface) getMMRepository().getObjectByPath(documentsDTO.getId());
		AggregatedReportInterface aggregateReport = (AggregatedReportInterface)(getRepository().createNamedObject(name, desc, parent, "AggregatedReport"));
		
		// Every new report gets a child named "Output", with an empty description and type
		// "AggregatedReportOutput", before it is returned.
		getRepository().createNamedObject("Output", "", aggregateReport, "AggregatedReportOutput");
		return aggregateReport;		
	}
	
	public List<MetadataDTO> getDefinedReports(String id) throws RemoteException, ServiceException{
		List<MetadataDTO> dList = new ArrayList<MetadataDTO>();
		// The id is resolved as a path and cast; an object of another type throws
		// ClassCastException.
		AggregatedReportInterface aggregateReport = (AggregatedReportInterface) getMMRepository().getObjectByPath(id);
		List<ReportingTaskInterface> reportList = aggregateReport.getReports();
		Iterator<ReportingTaskInterface> iter = reportList.iterator();
		// Each reporting task becomes one MetadataDTO, in the order getReports gives them; a
		// report with no tasks yields an empty list.
		while (iter.hasNext()){
			ReportingTaskInterface report = iter.next();
			MetadataDTO reportDTO = new MetadataDTO(report);
			dList.add(reportDTO);
		}
	    return dList;
	}
	
	public AggregatedDefinitionDTO getDefinitionDTO(String id) throws RemoteException, ServiceException{
		AggregatedDefinitionDTO aggDTO = new AggregatedDefinitionDTO();
		AggregatedReportInterface aggregateReport = (AggregatedReportInterface) getMMRepository().getObjectByPath(id);
		aggDTO.setName(aggregateReport.getName());
		aggDTO.setDesc(aggregateReport.getDescription());
		aggDTO.setFormat(aggregateReport.getDefineFormat());
		aggDTO.setHeader(aggregateReport.getDefineHeader());
		// getDefinedReports resolves the same path a second time to build the report list.
		aggDTO.setReportDTOList(getDefinedReports(id));
	    return aggDTO;
	}
	public void updateAggregatedReportDefinition(String id, String desc, String format, String header, List<String> reports) throws RemoteException, ServiceException{
		AggregatedReportInterface aggregatedReport = (AggregatedReportInterface) getMMRepository().getObjectByPath(id);
		// Unlike creation, this update passes the description along with the report list, format
		// and header.
		aggregatedReport.saveDefinition(reports, desc, format, header);
	}
}
