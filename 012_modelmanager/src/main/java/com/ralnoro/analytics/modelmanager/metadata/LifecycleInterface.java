package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * A project lifecycle: its milestones, their actions and the participants.
 */
public interface LifecycleInterface extends MMFolderInterface {

	/** The milestones of the lifecycle, in their order. */
	public List<MilestoneInterface> getMilestones() throws RemoteException, ServiceException;

	/** The milestone action with the task id, or null. */
	public MilestoneActionInterface getMilestoneAction(Integer taskId) throws RemoteException, ServiceException;

	/** The ids of the participants. */
	public List<String> getParticipants() throws RemoteException, ServiceException;

	/** The name of the participant with the id, or null. */
	public String getParticipant(String participantId) throws RemoteException;

	/** The version number of the lifecycle definition. */
	public Long getVersionNumber() throws RemoteException;

	/** Whether this is the default lifecycle. */
	public Boolean isDefault() throws RemoteException;
}
