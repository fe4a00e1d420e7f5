/*
 * Gives subclasses access to the Model Manager repository and turns the objects it returns into
 * MetadataDTOs. The remote model management service must be set first, because every repository
 * call goes through getMmRepository. The static helpers fill DTOs without needing an instance; the
 * instance methods look objects up by id, then read, version or delete them.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the service delegates: reaches the Model Manager repository through the remote model
 * management service it is given, and turns repository objects into MetadataDTOs. Objects are
 * named by id, their SBIP path URL.
 */
public class MetadataDelegate {

	private RemoteModelManagementImpl remoteModelManagement;

	public RemoteModelManagementImpl getRemoteModelManagement() {
		return remoteModelManagement;
	}

	public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}

	/**
	 * Throws NullPointerException if setRemoteModelManagement has not been called.
	 */
	public MMRepositoryInterface getMmRepository() {
		return remoteModelManagement.getRepository();
	}

	/**
	 * Copies the identity of a repository object into the DTO: id (path URL), name, type,
	 * description, GUID, entity key and URL, and whether it is a folder, a model or a project. A
	 * null object leaves the DTO as it is. A failure while reading is rethrown as an unchecked
	 * RuntimeException.
	 */
	public static void fillInDTO(MetadataInterface metadata, MetadataDTO dto) {
		if (metadata == null) {
			return;
		}
		try {
			// A public object is identified by its path URL. Any other metadata falls back to its
			// entity key, in which case the id and the entity key are the same.
			dto.setId(metadata instanceof PublicObjectInterface
					? ((PublicObjectInterface) metadata).getPathUrl().toString() : metadata.getEntityKey());
			dto.setName(metadata.getName());
			dto.setType(metadata.getType());
			dto.setDescription(metadata.getDescription());
			dto.setUuid(metadata.getGUID());
			dto.setEntityKey(metadata.getEntityKey());
			dto.setEntityUrl(metadata.getEntityURL());
			dto.setFolder(metadata instanceof FolderInterface);
			dto.setModelInterface(metadata instanceof AnalyticalModelInterface);
			dto.setProjectInterface(metadata instanceof ProjectInterface);
		} catch (RemoteException e) {
			// Both checked failures are wrapped, so callers such as getDTOList need no throws
			// clause. If a getter fails, the setters before it have already filled part of the
			// DTO.
			throw new RuntimeException(e);
		} catch (ServiceException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The DTOs of the objects of a list, in its order.
	 */
	public static List<MetadataDTO> getDTOList(List<?> objects) {
		List<MetadataDTO> list = new ArrayList<MetadataDTO>();
		if (objects == null) {
			return list;
		}
		for (Object o : objects) {
			MetadataDTO dto = new MetadataDTO();
			// Every element must be a MetadataInterface or the cast throws ClassCastException. A
			// null element adds an empty DTO, so positions in the result line up with the input.
			fillInDTO((MetadataInterface) o, dto);
			list.add(dto);
		}
		return list;
	}

	/**
	 * The DTO of the object with the id.
	 */
	public MetadataDTO getMetadata(String id) throws RemoteException, ServiceException {
		MetadataDTO dto = new MetadataDTO();
		// If getObject returns null, fillInDTO leaves the DTO empty instead of failing.
		fillInDTO(getMmRepository().getObject(id), dto);
		return dto;
	}

	/**
	 * The names of the earlier versions of the object with the id, oldest first.
	 */
	public List getPreviousVersionNames(String id) throws RemoteException, ServiceException {
		return getMmRepository().getObject(id).getPreviousVersionNames();
	}

	/**
	 * Deletes the object with the id and refreshes the folder it was in.
	 */
	public void delete(String id) throws RemoteException, ServiceException {
		MetadataInterface metadata = getMmRepository().getObject(id);
		// The parent is read before delete, while the object can still be reached, so its folder
		// can be refreshed afterwards. A null parent skips the refresh.
		FolderInterface parent = metadata.getParent();
		metadata.delete();
		if (parent != null) {
			parent.refresh();
		}
	}
}
