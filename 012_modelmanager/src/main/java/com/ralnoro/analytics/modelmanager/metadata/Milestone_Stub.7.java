package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;

/*
 * Remote stub that forwards the milestone and folder operations to the server.
 * Each method invokes its cached reflective Method handle through the inherited
 * remote reference.
 */
public final class Milestone_Stub extends RemoteStub implements MilestoneInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * There is one reflective handle per remote method, passed to ref.invoke as the method's
   * identity next to its hash. The two makeSubfolder overloads need separate handles, which is why
   * there is both a _169 and a _170.
   */
  private static Method $method_getVersion_155; private static Method $method_hasDuplicate_156; private static Method $method_hasDuplicateSubfolder_157; private static Method $method_insertChild_158; private static Method $method_isAuthorized_159; private static Method $method_isCompatible_160; private static Method $method_isDeleted_161; private static Method $method_isDestroyed_162; private static Method $method_isEmpty_163; private static Method $method_isItemNameUnique_164; private static Method $method_isLoggingEnabled_165; private static Method $method_isObjectAlive_166; private static Method $method_isReadCompatible_167; private static Method $method_logMessage_168; private static Method $method_makeSubfolder_169; private static Method $method_makeSubfolder_170; private static Method $method_mapNameToFilesystem_171; private static Method $method_mapUrlToFilesystem_172; private static Method $method_moveMembersOnOverflow_173; private static Method $method_moveTo_174; private static Method $method_newChild_175; private static Method $method_newServiceObject_176; private static Method $method_refresh_177; private static Method $method_removeAccessControl_178; private static Method $method_removeAssociation_179; private static Method $method_removeChild_180; private static Method $method_removeDocument_181; private static Method $method_removeExtension_182; private static Method $method_removeGroup_183; private static Method $method_removeImplementor_184; private static Method $method_removeItem_185; private static Method $method_removeKeyword_186; private static Method $method_removeObjectProperty_187; private static Method $method_removePermissions_188; private static Method $method_removePrompt_189; private static Method $method_removePropertySet_190; private static Method $method_removeResponsibleParty_191; private static Method $method_removeSubfolder_192;
  /**
   * Asks the server for the named version. A result of any type other than MetadataInterface fails
   * the cast with ClassCastException.
   */
  public MetadataInterface getVersion(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      // The long argument is the method hash that RemoteRef.invoke sends so the server can pick
      // the matching method. It must change together with the method's signature, or the server
      // will not find the method.
      Object object = ref.invoke(this, $method_getVersion_155, new Object[] { name }, -7387317183264214761L);
      // The catch order matters. RuntimeException and RemoteException pass through unchanged, then
      // each checked exception this method declares. Only what remains is wrapped in
      // UnexpectedException, because a method may not throw a checked exception it does not
      // declare. The broad Exception catch must stay last.
      return (MetadataInterface)object; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean hasDuplicate(String name1, String name2) throws ServiceException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_hasDuplicate_156, new Object[] { name1, name2 }, -2389882877093995115L);
      // The result comes back boxed. A null or non-Boolean result fails here with
      // NullPointerException or ClassCastException rather than being read as false.
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_hasDuplicateSubfolder_157, new Object[] { name }, -5634004295841982079L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void insertChild(PublicObjectInterface object, int location) throws ServiceException, RemoteException
  {
    try
    {
      // The int is boxed so it can travel in the argument array. The array order must match the
      // remote method's parameter order.
      ref.invoke(this, $method_insertChild_158, new Object[] { object, new Integer(location) }, -1596181210257402746L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean isAuthorized(String permissions) throws ServiceException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_isAuthorized_159, new Object[] { permissions }, -7458754144697034750L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean isCompatible() throws RemoteException
  {
    try
    {
      // A null argument array is passed for methods that take no parameters.
      Object object = ref.invoke(this, $method_isCompatible_160, null, 4396838762240044315L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) {
      // This method declares no ServiceException, so any checked exception other than
      // RemoteException reaches the caller wrapped in UnexpectedException instead of as itself.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean isDeleted() throws RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_isDeleted_161, null, 8099807911319441201L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean isDestroyed() throws RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_isDestroyed_162, null, -1148092397092838689L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean isEmpty() throws ServiceException, RemoteException
  {
    try
    {
      // The empty check runs on the server, so the answer can change as soon as another client
      // adds or removes an item.
      Object object = ref.invoke(this, $method_isEmpty_163, null, 9136275027625107786L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean isItemNameUnique(MetadataInterface object) throws ServiceException, RemoteException
  {
    try
    {
      Object object2 = ref.invoke(this, $method_isItemNameUnique_164, new Object[] { object }, -3120174108419834345L);
      return ((Boolean)object2).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean isLoggingEnabled(int level, String category) throws RemoteException
  {
    try
    {
      // Each check is a remote round trip, so callers that test before every log call pay that
      // cost each time.
      Object object = ref.invoke(this, $method_isLoggingEnabled_165, new Object[] { new Integer(level), category }, 2969419144513885340L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean isObjectAlive() throws ServiceException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_isObjectAlive_166, null, 8154455009868232890L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean isReadCompatible() throws RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_isReadCompatible_167, null, -5239268838906397000L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void logMessage(int level, String category, String message, Throwable throwable) throws RemoteException
  {
    try
    {
      // The Throwable is marshalled as an argument, so it must be serializable. Otherwise the call
      // fails with a marshalling RemoteException before the message is logged.
      ref.invoke(this, $method_logMessage_168, new Object[] { new Integer(level), category, message, throwable }, 906756488655417102L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException
  {
    try
    {
      // This overload and the two-argument one use different handles and hashes. Swapping them
      // would invoke the other overload on the server.
      Object object = ref.invoke(this, $method_makeSubfolder_169, new Object[] { name }, -1592719522784438389L);
      return (FolderInterface)object; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public FolderInterface makeSubfolder(String name, String description) throws ServiceException, RemoteException
  {
    try
    {
      // The description is sent as the second element, after the name, matching the server
      // method's parameter order.
      Object object = ref.invoke(this, $method_makeSubfolder_170, new Object[] { name, description }, 9205646082851431090L);
      return (FolderInterface)object; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String mapNameToFilesystem(int type, String name, String defaultPath) throws IllegalArgumentException, RemoteException
  {
    try
    {
      // The type code is boxed and sent first, followed by the name and the default path, matching
      // the server method's order.
      Object object = ref.invoke(this, $method_mapNameToFilesystem_171, new Object[] { new Integer(type), name, defaultPath }, -2603739859729675193L);
      // IllegalArgumentException is a RuntimeException, so the first catch rethrows it unchanged.
      // RemoteException is the only checked exception declared here.
      return (String)object; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String mapUrlToFilesystem(int type, String name, String defaultPath) throws ServiceException, IllegalArgumentException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_mapUrlToFilesystem_172, new Object[] { new Integer(type), name, defaultPath }, 6144668774629123352L);
      return (String)object; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean moveMembersOnOverflow() throws ServiceException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_moveMembersOnOverflow_173, null, -3017997695512880933L);
      return ((Boolean)object).booleanValue(); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void moveTo(FolderInterface folder) throws ServiceException, RemoteException
  {
    try
    {
      // The target folder is sent as an argument. The move happens on the server, and this stub
      // does not change locally.
      ref.invoke(this, $method_moveTo_174, new Object[] { folder }, 7580459055171175779L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public PublicObjectInterface newChild(String name, String description) throws ServiceException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_newChild_175, new Object[] { name, description }, -8642708394687445570L);
      // A result that is not a PublicObjectInterface fails the cast here rather than at the
      // caller.
      return (PublicObjectInterface)object; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Object newServiceObject() throws ServiceException, RemoteException
  {
    try
    {
      Object object = ref.invoke(this, $method_newServiceObject_176, null, -1437652691020425890L);
      // The result is returned with no cast, so callers receive whatever type the server sent.
      return object; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void refresh() throws ServiceException, RemoteException
  {
    try
    {
      // This call has no result, so only an exception signals that the server-side refresh failed.
      ref.invoke(this, $method_refresh_177, null, -1839555486148286050L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeAccessControl(AccessControlEntryInterface acl) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeAccessControl_178, new Object[] { acl }, -1862049023385373997L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeAssociation(MetadataInterface association) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeAssociation_179, new Object[] { association }, -8758338492709473604L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeChild_180, new Object[] { child }, -8864067691836523255L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeDocument(DocumentInterface document) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeDocument_181, new Object[] { document }, -626157738803042824L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeExtension(String name) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeExtension_182, new Object[] { name }, -2243322018182452874L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeGroup(GroupInterface group) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeGroup_183, new Object[] { group }, -3683212088916611931L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeImplementor(SoftwareComponentInterface implementor) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeImplementor_184, new Object[] { implementor }, -4242807329324674108L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeItem(MetadataInterface item) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeItem_185, new Object[] { item }, 6453807741325920756L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeKeyword(String keyword) throws RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeKeyword_186, new Object[] { keyword }, -2945422562335956220L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeObjectProperty_187, new Object[] { property }, 8562020026125038827L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removePermissions(List groups, List properties) throws ServiceException, RemoteException
  {
    try
    {
      // Both lists are marshalled as arguments, so their elements must be serializable or remote
      // objects for the call to go out.
      ref.invoke(this, $method_removePermissions_188, new Object[] { groups, properties }, -1430451686368349931L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removePrompt_189, new Object[] { prompt }, 4878571439251676625L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removePropertySet_190, new Object[] { propertySet }, -1762761268643204279L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeResponsibleParty(Responsibility item) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeResponsibleParty_191, new Object[] { item }, 4830765569045425021L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeSubfolder(String name) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_removeSubfolder_192, new Object[] { name }, -740700155480035133L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
