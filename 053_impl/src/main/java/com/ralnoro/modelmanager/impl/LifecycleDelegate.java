/*
 * Serves lifecycle data for a repository object: each instance method resolves the id through
 * getMmRepository().getObject(id), casts the result to LifecycleInterface and forwards the call.
 * Milestones are the only results converted, through the static helpers fillInMilestoneDTO and
 * getMilestoneDtoList, which copy the common metadata fields first and then the milestone-specific
 * ones.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface;
import com.ralnoro.modelmanager.client.LifecycleServiceInterface;
import com.ralnoro.modelmanager.domain.MilestoneDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class LifecycleDelegate extends MMFolderDelegate implements LifecycleServiceInterface {

	
	/**
	 * Dates are stored through getTime(), the id and type through toString() and the state through
	 * String.valueOf; any failure, including a NullPointerException from an absent date or id, is
	 * rethrown as an unchecked RuntimeException, leaving the DTO partly filled.
	 */
	public static void fillInMilestoneDTO(MilestoneInterface milestone, MilestoneDTO dto) {
		MetadataDelegate.fillInDTO(milestone, dto);
		try {
			dto.setActualStartDate(milestone.getActualStartDate().getTime());
			dto.setActualEndDate(milestone.getActualEndDate().getTime());
			dto.setMilestoneId(milestone.getMilestoneId().toString());
			dto.setMilestoneType(milestone.getMilestoneType().toString());
			dto.setPlannedStartDate(milestone.getPlannedStartDate().getTime());
			dto.setPlannedEndDate(milestone.getPlannedEndDate().getTime());
			dto.setStatus(String.valueOf(milestone.getState()));
		} catch (Exception e) {
				throw new RuntimeException(e);
		}
	}
	/**
	 * Builds one DTO per milestone in list order; an empty list yields an empty result, a null
	 * list throws NullPointerException, and the first failing milestone aborts the whole
	 * conversion.
	 */
	public static List<MilestoneDTO> getMilestoneDtoList(List<MilestoneInterface> milestoneList) {
		List<MilestoneDTO> rtnVal = new ArrayList<MilestoneDTO>();
		for (MilestoneInterface milestone : milestoneList) {
			MilestoneDTO dto =  new MilestoneDTO(); 
			fillInMilestoneDTO(milestone, dto);
			rtnVal.add(dto);
		}
		return rtnVal;
	}

	@Override
	public MilestoneActionInterface getMilestoneAction(String id,
			Integer taskId) throws RemoteException, ServiceException {
		// The object must implement LifecycleInterface or the cast throws ClassCastException, and
		// the same holds for every method below.
		LifecycleInterface obj = (LifecycleInterface) getMmRepository().getObject(id);
		return obj.getMilestoneAction(taskId);
	}

	@Override
	public List<MilestoneDTO> getMilestones(String id)
			throws RemoteException, ServiceException {
		LifecycleInterface obj = (LifecycleInterface) getMmRepository().getObject(id);
		List<MilestoneInterface> milestoneList = obj.getMilestones();
		return getMilestoneDtoList(milestoneList);
	}

	@Override
	public String getParticipant(String id, String participantId)
			throws RemoteException {
		LifecycleInterface obj = (LifecycleInterface) getMmRepository().getObject(id);
		return obj.getParticipant(participantId);
	}

	@Override
	public List<String> getParticipants(String id) throws RemoteException,
			ServiceException {
		LifecycleInterface obj = (LifecycleInterface) getMmRepository().getObject(id);
		return obj.getParticipants();
	}

	@Override
	public Long getVersionNumber(String id) throws RemoteException {
		LifecycleInterface obj = (LifecycleInterface) getMmRepository().getObject(id);
		return obj.getVersionNumber();
	}

	@Override
	public Boolean isDefault(String id) throws RemoteException {
		LifecycleInterface obj = (LifecycleInterface) getMmRepository().getObject(id);
		return obj.isDefault();
	}
}
