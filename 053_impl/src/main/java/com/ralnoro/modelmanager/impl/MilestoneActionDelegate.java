/*
 * Copies an action's identity and the names of its enclosing milestone, version and project into a
 * MilestoneActionDTO, using static methods only.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.modelmanager.domain.MilestoneActionDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Turns milestone actions into MilestoneActionDTOs.
 */
public class MilestoneActionDelegate extends MMFolderDelegate {

	/**
	 * Fills in the identity of the action, its milestone (the folder it is in), and the version
	 * and project it belongs to.
	 */
	public static void fillInMilestoneActionDTO(MilestoneActionInterface action, MilestoneActionDTO dto)
			throws RemoteException, ServiceException {
		// Runs first, so the shared metadata fields are set even when every parent lookup below
		// returns null.
		MetadataDelegate.fillInDTO(action, dto);
		// When a lookup returns null, the matching setter is skipped and the DTO keeps whatever
		// that name held before.
		if (action.findParentObject() != null)
			dto.setMilestoneName(action.findParentObject().getName());
		VersionInterface version = action.findParentVersion();
		if (version != null)
			dto.setVersionName(version.getName());
		ProjectInterface project = action.findParentProject();
		if (project != null)
			dto.setProjectName(project.getName());
	}
}
