/*
 * Stores and reads back an aggregated report definition as folder attributes. saveDefinition
 * writes the report ids, the format and the header, then calls update() and then refresh().
 * getReports turns each stored id back into an object: an entity key is fetched from the
 * information service, and a path URL is cut down to a repository path and looked up.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.DAVRepository;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * An aggregated report definition. The reports are kept by id (entity key or path URL) in the
 * attribute Reports, ";"-separated, with the attributes DefineFormat and DefineHeader.
 */
public class AggregatedReport extends MMFolder implements AggregatedReportInterface {

	private static final long serialVersionUID = 310L;

	public AggregatedReport() throws RemoteException {
	}

	public AggregatedReport(Object o) throws RemoteException {
		super(o);
	}

	public String getType() throws RemoteException {
		return "AggregatedReport";
	}

	public void saveDefinition(List<String> reports, String format, String header) throws RemoteException, ServiceException {
		// The ids are joined with ";", so ["a","b"] is stored as "a;b" and an empty list is stored
		// as "".
		setMMAttribute("Reports", String.join(";", reports));
		setMMAttribute("DefineFormat", format);
		setMMAttribute("DefineHeader", header);
		// update() has to come after the three setters for the new values to be stored; refresh()
		// runs only once that store has finished.
		update();
		refresh();
	}

	public void saveDefinition(List<String> reports, String description, String format, String header)
			throws RemoteException, ServiceException {
		// The description is set first so that the update() inside the three-argument overload
		// stores it together with the rest.
		setDescription(description);
		saveDefinition(reports, format, header);
	}

	public List<ReportingTaskInterface> getReports() throws RemoteException, ServiceException {
		List<ReportingTaskInterface> list = new ArrayList<ReportingTaskInterface>();
		for (String id : getList("Reports")) {
			MetadataInterface m = resolve(id);
			// Ids that resolve to null, or to something that is not a reporting task, are dropped,
			// so the result can be shorter than the stored list.
			if (m instanceof ReportingTaskInterface)
				list.add((ReportingTaskInterface) m);
		}
		return list;
	}

	/** The object an entity key (http://...) or path URL (SBIP://repository/path(Type)) names. */
	private MetadataInterface resolve(String id) throws RemoteException, ServiceException {
		if (id.startsWith("http://") || id.startsWith("https://"))
			return Metadata.getInformationService().fetchEntityByKey(getRepository().getUserContext(), id);
		String path = id;
		if (path.startsWith("SBIP://")) {
			int slash = path.indexOf('/', "SBIP://".length());
			path = slash < 0 ? "/" : path.substring(slash);
		}
		// A trailing "(Type)" is removed, so "/a/b(Type)" becomes "/a/b". The test
		// lastIndexOf('(') > 0 leaves a path that starts with "(" unchanged, and a plain path such
		// as "/a/b" passes through untouched.
		if (path.endsWith(")") && path.lastIndexOf('(') > 0)
			path = path.substring(0, path.lastIndexOf('('));
		return ((DAVRepository) getRepository()).getObjectByPath(path);
	}

	public String getDefineFormat() throws RemoteException, ServiceException {
		return getString("DefineFormat");
	}

	public String getDefineHeader() throws RemoteException, ServiceException {
		return getString("DefineHeader");
	}
}
