/*
 * Node of a manager tree built by callers: addEmployee only records the child and never sets its
 * manager, so both links must be set separately. contains and remove compare by identity, as
 * equals is not overridden.
 */
package com.ralnoro.aml.service.util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One user in the user-manager hierarchy: the user's manager and direct employees.
 */
public class UserNode {

	private String userID;
	private UserNode manager = null;
	private ArrayList employees = new ArrayList();

	public UserNode(String userID) {
		this.userID = userID;
	}

	public String getUserID() {
		return userID;
	}

	public UserNode getManager() {
		return manager;
	}

	public void setManager(UserNode manager) {
		this.manager = manager;
	}

	public void addEmployee(UserNode employee) {
		if (!employees.contains(employee)) {
			employees.add(employee);
		}
	}

	public void removeEmployee(UserNode employee) {
		employees.remove(employee);
	}

	/**
	 * True when the user has at least one employee.
	 */
	public boolean isManager() {
		return !employees.isEmpty();
	}

	/**
	 * True when the given user reports directly to this one.
	 */
	public boolean isImmediateSubordinate(UserNode user) {
		return employees.contains(user);
	}

	/**
	 * True when the given user is anywhere below this one.
	 */
	public boolean isMyEmployee(UserNode user) {
		// Depth-first search; the tree must have no cycle, or the recursion never ends.
		for (Iterator it = employees.iterator(); it.hasNext();) {
			UserNode employee = (UserNode) it.next();
			if (employee == user || employee.isMyEmployee(user)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds the user IDs of every user below this one to the list.
	 */
	public void getEmployeeList(ArrayList list) {
		// Pre-order and appending without clearing: A over B and D, B over C gives B, C, D.
		for (Iterator it = employees.iterator(); it.hasNext();) {
			UserNode employee = (UserNode) it.next();
			list.add(employee.getUserID());
			employee.getEmployeeList(list);
		}
	}

	public void printTree() {
		printTree("");
	}

	private void printTree(String indent) {
		System.out.println(indent + userID);
		for (Iterator it = employees.iterator(); it.hasNext();) {
			((UserNode) it.next()).printTree(indent + "  ");
		}
	}
}
