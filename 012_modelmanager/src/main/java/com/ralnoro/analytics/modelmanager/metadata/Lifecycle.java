/*
 * Reads the structure of a lifecycle folder. Milestones are picked out of its subfolders by type,
 * and a milestone action is found by scanning each milestone's direct subfolders for a matching
 * TaskId attribute. The participants, version number and default flag come from folder attributes
 * through the helpers inherited from MMFolder.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The lifecycle folder of a version: the milestones the version goes through (its subfolders),
 * their actions, and the participants, kept as the attribute Participants ("id;name;id;name").
 * A milestone action names its task by the attribute TaskId.
 */
public class Lifecycle extends MMFolder implements LifecycleInterface {

	private static final long serialVersionUID = 310L;

	public Lifecycle() throws RemoteException {
	}

	public Lifecycle(Object o) throws RemoteException {
		super(o);
	}

	public String getType() throws RemoteException {
		return "Lifecycle";
	}

	public List<MilestoneInterface> getMilestones() throws RemoteException, ServiceException {
		// Subfolders keep the order getSubfolders returns them in, and any that are not milestones
		// are skipped.
		List<MilestoneInterface> list = new ArrayList<MilestoneInterface>();
		for (FolderInterface f : getSubfolders()) {
			if (f instanceof MilestoneInterface)
				list.add((MilestoneInterface) f);
		}
		return list;
	}

	public MilestoneActionInterface getMilestoneAction(Integer taskId) throws RemoteException, ServiceException {
		// The first match wins, milestone by milestone. The id is compared as text, so taskId 7
		// matches only the exact value "7" (not "07"), and a null taskId is compared as the string
		// "null". Returns null when no action matches.
		for (MilestoneInterface milestone : getMilestones()) {
			for (FolderInterface f : milestone.getSubfolders(false)) {
				if (f instanceof MilestoneActionInterface
						&& String.valueOf(taskId).equals(((MilestoneActionInterface) f).getMMAttribute("TaskId")))
					return (MilestoneActionInterface) f;
			}
		}
		return null;
	}

	public List<String> getParticipants() throws RemoteException, ServiceException {
		// The ids are the keys of the Participants map, copied into a new list that the caller may
		// change.
		return new ArrayList<String>(getMap("Participants").keySet());
	}

	public String getParticipant(String participantId) throws RemoteException {
		Map<String, String> map = getMap("Participants");
		// An unknown id gives null.
		return map.get(participantId);
	}

	public Long getVersionNumber() throws RemoteException {
		return getLong("VersionNumber");
	}

	public Boolean isDefault() throws RemoteException {
		// Any value other than "true" in any letter case gives false, and so does a missing
		// attribute, because equalsIgnoreCase returns false for null.
		return Boolean.valueOf("true".equalsIgnoreCase(getMMAttribute("Default")));
	}
}
