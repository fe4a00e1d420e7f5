/*
 * Exposes repository content items to clients by id: each method looks the id up through
 * getMmRepository(), inherited from MetadataDelegate, casts the result to ContentInterface and
 * forwards the read or write to it. No state is held here. Every call does a fresh lookup, so
 * consecutive calls on the same id act on separately fetched objects.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.ContentServiceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.io.InputStream;
import java.rmi.RemoteException;

public class ContentDelegate extends MetadataDelegate implements ContentServiceInterface
{
 
	/**
	 * Fetches the item, replaces it with the named version, and returns that version's text;
	 * getByteArrayVersion below follows the same two steps but returns bytes.
	 */
	public String getStringVersion( final String id, final String versionName )throws RemoteException, ServiceException
	{
		ContentInterface content = (ContentInterface)
		getMmRepository().getObject( id );
		content = (ContentInterface) content.getVersion( versionName );
		return content.getContentAsString();
	}
 
	public byte[] getByteArrayVersion( final String id, final String versionName ) throws RemoteException,ServiceException
	{
		ContentInterface content = (ContentInterface)
		getMmRepository().getObject( id );
		content = (ContentInterface) content.getVersion( versionName );
		return content.getContentAsBytes();
	}
  
	public byte[] getContentAsBytes(final String id) throws RemoteException
	{
		byte[] rtnVal = ((ContentInterface)getMmRepository().getObject(id)).getContentAsBytes();
		return rtnVal;
	}
  
	public String getContentAsString(final String id) throws RemoteException
	{
		String rtnVal = ((ContentInterface)getMmRepository().getObject(id)).getContentAsString();
		return rtnVal;
	}
  
	public String getContentType(final String id) throws RemoteException
	{
		String rtnVal = ((ContentInterface)getMmRepository().getObject(id)).getContentType();
		return rtnVal;
	}
  
	public String getProperty(final String id, final String propertyName) throws RemoteException
	{
		String rtnVal = ((ContentInterface)getMmRepository().getObject(id)).getProperty(propertyName);
		return rtnVal;
	}
 
	/**
	 * Writes the text, then calls update() to persist it and refresh() to reload the item. An id
	 * that resolves to null is skipped without error. A ServiceException from any of the three
	 * calls is rethrown as a RemoteException that names the id.
	 */
	public void setContent(final String id, final String content) throws RemoteException
	{
		ContentInterface contentInterface = (ContentInterface)getMmRepository().getObject(id);
		try
		{
			if(contentInterface != null)
			{
				contentInterface.setContent(content);
				contentInterface.update();
				contentInterface.refresh();
			}
		}
		catch(ServiceException e)
		{
			throw new RemoteException("Unable to set content for " + id, e);
		}
	}
  
	public void setContentFromBytes(final String id, final byte[] content) throws RemoteException
	{
		((ContentInterface)getMmRepository().getObject(id)).setContentFromBytes(content);
	}
  
	public void setContentFromStream(final String id, final InputStream content) throws RemoteException
	{
		((ContentInterface)getMmRepository().getObject(id)).setContentFromStream(content);
	}
  
	public void setContentType(final String id, final String contentType) throws RemoteException
	{
		((ContentInterface)getMmRepository().getObject(id)).setContentType( contentType );
	}
  
	public void setProperty(final String id, final String propertyName, final String propertyValue) throws RemoteException{
		((ContentInterface)getMmRepository().getObject(id)).setProperty(propertyName, propertyValue);
	}
 
	/**
	 * The parent folder is read before content.delete() so that it can still be refreshed once the
	 * item is gone, which keeps the folder's child list current.
	 */
	@Override
	public void delete(String id) throws RemoteException, ServiceException 
	{
		ContentInterface content = (ContentInterface)getMmRepository().getObject(id);
		FolderInterface folder = content.getParent();
		content.delete();
		folder.refresh();
	}

}
