/*
 * Holds the ordered lists of group and response variables that describe a data tree, and hands
 * them out by index as Variable.
 */
package com.ralnoro.graphics.util.gtk.datatree;

import com.ralnoro.graphics.util.gtk.Variable;

import java.util.ArrayList;
import java.util.List;

public class DataTreeInfo
{
	private List m_groupVariables;
	private List m_responseVariables;
	
	public DataTreeInfo()
	{
		this(new ArrayList(), new ArrayList());
	}
	
	
	/**
	 * Stores the given lists without copying them, so later changes to those lists show through.
	 */
	public DataTreeInfo(List groupVariables, List responseVariables)
	{
		m_groupVariables = groupVariables;
		m_responseVariables = responseVariables;
	}


	/**
	 * Copies both lists into new ArrayLists that share the same Variable objects.
	 */
	public DataTreeInfo(DataTreeInfo treeInfo)
	{
		m_groupVariables = new ArrayList();
		m_groupVariables.addAll(treeInfo.m_groupVariables);
		
		m_responseVariables = new ArrayList();
		m_responseVariables.addAll(treeInfo.m_responseVariables);
	}

	
	public int getGroupVariableCount()
	{
		return m_groupVariables.size();
	}
	
	
	public Variable getGroupVariableAt(int index)
	{
		return (Variable)m_groupVariables.get(index);
	}

	
	public int getResponseVariableCount()
	{
		return m_responseVariables.size();
	}
	
	
	public Variable getResponseVariableAt(int index)
	{
		return (Variable)m_responseVariables.get(index);
	}
}
