/*
 * Read-only contract for one milestone: an id, a type and a status from the core types, plus four
 * dates that pair the planned with the actual start and end. Every getter may fail remotely, and
 * no method sets a value.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.types.MilestoneType;
import com.ralnoro.analytics.modelmanager.core.types.Status;

import java.rmi.RemoteException;
import java.util.Date;

/**
 * A milestone of a lifecycle, with planned and actual dates.
 */
public interface MilestoneInterface extends MMFolderInterface {

	public Integer getMilestoneId() throws RemoteException;

	public MilestoneType getMilestoneType() throws RemoteException;

	public Status getStatus() throws RemoteException;

	public Date getPlannedStartDate() throws RemoteException;

	public Date getPlannedEndDate() throws RemoteException;

	public Date getActualStartDate() throws RemoteException;

	public Date getActualEndDate() throws RemoteException;
}
