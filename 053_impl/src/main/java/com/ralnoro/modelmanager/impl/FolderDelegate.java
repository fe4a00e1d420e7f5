/*
 * Exposes folder operations keyed by a repository id: each method looks up the object with
 * getMmRepository().getObject(id), casts it to FolderInterface and forwards the call with the
 * remaining arguments. No state is kept between calls, so every method resolves the id again, and
 * the object must be a folder or the cast throws ClassCastException. Results pass through
 * unchanged except for getChildren and getItem, which turn repository metadata into MetadataDTO
 * values with the getDTOList and fillInDTO helpers of the MetadataDelegate base.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.FolderServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * Implements FolderServiceInterface purely by delegation; the repository handle comes from the
 * MetadataDelegate base through getMmRepository().
 */
public class FolderDelegate extends MetadataDelegate implements FolderServiceInterface
{
	
   /**
    * The child is handed to the folder's own addChild as given; any validation or failure comes
    * from the folder and surfaces as ServiceException or RemoteException.
    */
   public void addChild(String id, PublicObjectInterface newChild) throws ServiceException, RemoteException
   {
      ((FolderInterface)getMmRepository().getObject(id)).addChild(newChild);
   }


   public void addItem(String id, MetadataInterface item) throws ServiceException, RemoteException
   {
      ((FolderInterface)getMmRepository().getObject(id)).addItem(item);
   }


   /**
    * Creates the item inside the folder from a name and a type string and returns the repository
    * interface of the new item, not a DTO.
    */
   public MetadataInterface addNewItem(String id, String name, String type) throws ServiceException, RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).addNewItem(name, type);
   }


   public void addSubfolder(String id, FolderInterface folder) throws ServiceException, RemoteException
   {
      ((FolderInterface)getMmRepository().getObject(id)).addSubfolder(folder);
   }


   public void deleteItem(String id, MetadataInterface item) throws ServiceException, RemoteException
   {
      ((FolderInterface)getMmRepository().getObject(id)).deleteItem(item);
   }


   /**
    * Subfolders are deleted by name here, whereas deleteItem takes the item object itself.
    */
   public void deleteSubfolder(String id, String name) throws ServiceException, RemoteException
   {
      ((FolderInterface)getMmRepository().getObject(id)).deleteSubfolder(name);
   }


   public List<MetadataDTO> getChildren(String id) throws ServiceException, RemoteException
   {
      // Converts the folder's children with getDTOList, so callers get MetadataDTO values rather
      // than repository interfaces.
      return getDTOList(((FolderInterface)getMmRepository().getObject(id)).getChildren());
   }


   public List<MetadataDTO> getChildren(String id, String type) throws ServiceException, RemoteException
   {
       // The typed variant asks the folder for getItemsByType, not getChildren, so its result is
       // drawn from the folder's items of that metadata type before being converted with
       // getDTOList.
       List<MetadataInterface> children = 
    	   ((FolderInterface)getMmRepository().getObject(id)).getItemsByType(type);
      
       return getDTOList(children);
   }


   public Date getContentCreateDate(String id) throws ServiceException, RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).getContentCreateDate();
   }


   /**
    * IllegalStateException is declared beside the service exceptions and passes straight from the
    * folder's getContentInfo to the caller.
    */
   public ContentInfo getContentInfo(String id) throws IllegalStateException, ServiceException, RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).getContentInfo();
   }


   public Date getContentModifyDate(String id) throws ServiceException, RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).getContentModifyDate();
   }


   public String getFolderType(String id) throws ServiceException, RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).getFolderType();
   }


   public MetadataDTO getItem(String id, String name) throws ServiceException, RemoteException
   {
	   MetadataInterface metadata = ((FolderInterface)getMmRepository().getObject(id)).getItem(name);
	   // A new MetadataDTO is created on every call and filled from the found item by fillInDTO,
	   // so each returned value is separate from any earlier result.
	   MetadataDTO dto = new MetadataDTO();
	   fillInDTO(metadata, dto);
      return dto;
   }


   /**
    * Returns the raw MetadataInterface, unlike getItem, which returns a DTO.
    */
   public MetadataInterface getItemByClass(String id, String name, Class itemClass) throws ServiceException, RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).getItemByClass(name, itemClass);
   }


   public MetadataInterface getItemByType(String id, String name, String metadataType) throws ServiceException, RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).getItemByType(name, metadataType);
   }


   /**
    * The start and end bounds go to the folder unchecked; their meaning and any range errors
    * belong to getItemSublist on FolderInterface.
    */
   public List getItemSublist(String id, int start, int end) throws RemoteException, ServiceException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).getItemSublist(start, end);
   }


   /**
    * Same as the three-argument form, with the sort string passed through to the folder.
    */
   public List getItemSublist(String id, int start, int end, String sort) throws RemoteException, ServiceException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).getItemSublist(start, end, sort);
   }


   public List getItems(String id) throws ServiceException, RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).getItems();
   }


   public List getItemsByClass(String id, Class itemClass) throws ServiceException, RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).getItemsByClass(itemClass);
   }


   public List getItemsByType(String id, String metadataType) throws ServiceException, RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).getItemsByType(metadataType);
   }


   /**
    * Only RemoteException is declared, which is therefore the only checked exception that
    * getObject and getPath can raise here.
    */
   public String getPath(String id) throws RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).getPath();
   }


   public FolderInterface getSubfolder(String id, String name) throws ServiceException, RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).getSubfolder(name);
   }


   public List getSubfolders(String id) throws ServiceException, RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).getSubfolders();
   }


   /**
    * The count is read from the folder on each call; nothing is cached in this class.
    */
   public int getTotalNumberOfItems(String id) throws RemoteException, ServiceException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).getTotalNumberOfItems();
   }


   /**
    * hasDuplicate checks a name and type pair, while hasDuplicateSubfolder below checks a
    * subfolder name alone.
    */
   public boolean hasDuplicate(String id, String name, String type) throws ServiceException, RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).hasDuplicate(name, type);
   }


   public boolean hasDuplicateSubfolder(String id, String name) throws ServiceException, RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).hasDuplicateSubfolder(name);
   }


   public boolean isEmpty(String id) throws ServiceException, RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).isEmpty();
   }


   public boolean isItemNameUnique(String id, MetadataInterface member) throws ServiceException, RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).isItemNameUnique(member);
   }


   /**
    * With a type string the folder receives both values; the two-argument overload below passes
    * only the name and leaves the type to the folder's makeSubfolder(name).
    */
   public FolderInterface makeSubfolder(String id, String name, String type) throws RemoteException, ServiceException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).makeSubfolder(name, type);
   }


   public FolderInterface makeSubfolder(String id, String name) throws ServiceException, RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).makeSubfolder(name);
   }


   public boolean moveMembersOnOverflow(String id) throws ServiceException, RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).moveMembersOnOverflow();
   }


   /**
    * This method takes type before name and calls newChild in that same order, unlike addNewItem,
    * which takes name before type.
    */
   public PublicObjectInterface newChild(String id, String type, String name) throws ServiceException, RemoteException
   {
      return ((FolderInterface)getMmRepository().getObject(id)).newChild(type, name);
   }


   public void removeChild(String id, PublicObjectInterface child) throws ServiceException, RemoteException
   {
      ((FolderInterface)getMmRepository().getObject(id)).removeChild(child);
   }


   public void removeItem(String id, MetadataInterface item) throws ServiceException, RemoteException
   {
      ((FolderInterface)getMmRepository().getObject(id)).removeItem(item);
   }


   /**
    * removeSubfolder takes a name, like deleteSubfolder, not a FolderInterface as addSubfolder
    * does.
    */
   public void removeSubfolder(String id, String name) throws ServiceException, RemoteException
   {
      ((FolderInterface)getMmRepository().getObject(id)).removeSubfolder(name);
   }


   /**
    * The date is written as given; no ordering against the content modify date is enforced in this
    * class.
    */
   public void setContentCreateDate(String id, Date date) throws ServiceException, RemoteException
   {
      ((FolderInterface)getMmRepository().getObject(id)).setContentCreateDate(date);
   }


   public void setContentModifyDate(String id, Date date) throws ServiceException, RemoteException
   {
      ((FolderInterface)getMmRepository().getObject(id)).setContentModifyDate(date);
   }


   public void setFolderType(String id, String type) throws ServiceException, RemoteException
   {
      ((FolderInterface)getMmRepository().getObject(id)).setFolderType(type);
   }
   
   
}
