package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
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

/**
 * RMI stub for a folder resource. Each remote method forwards the call to the
 * server through the inherited remote reference, using the reflective Method
 * handles and method hashes of the remote interface.
 */
public final class Resource_Stub
                 extends RemoteStub
                 implements ResourceInterface, MMFolderInterface, FolderInterface, PublicObjectInterface,
                            MetadataInterface, Remote {


  /**
   * Every method in this stub uses the same catch chain. Unchecked exceptions, RemoteException and
   * each checked exception the method declares are rethrown unchanged. Any other checked exception
   * is wrapped in UnexpectedException, because a method may only throw what its throws clause
   * lists. RuntimeException must be caught before Exception, or it would be wrapped as well.
   */
  public MetadataInterface getVersion(String paramString) throws ServiceException, RemoteException {
try {
// The long value is the method hash the server uses to pick the method to run. It must stay paired
// with this Method handle. A changed signature on the remote interface needs a matching hash, or
// the server will not find the method.
Object object = ref.invoke(this, $method_getVersion_154, new Object[] {
  paramString }, -7387317183264214761L);
// A null result passes through the cast. A result of any other type throws ClassCastException,
// which the first catch rethrows without wrapping.
return (MetadataInterface) object;
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
// Only checked exceptions that this method does not declare reach this point.
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public boolean hasDuplicate(String paramString1, String paramString2) throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_hasDuplicate_155, new Object[] {
  paramString1, paramString2 }, -2389882877093995115L);
// Unboxing throws NullPointerException if the server sends back null instead of a Boolean. That
// exception then leaves through the RuntimeException catch.
return (boolean) ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public boolean hasDuplicateSubfolder(String paramString) throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_hasDuplicateSubfolder_156, new Object[] {
  paramString }, -5634004295841982079L);
return (boolean) ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public void insertChild(PublicObjectInterface paramPublicObjectInterface, int paramInt) throws ServiceException, RemoteException {
try {
// The int is boxed because invoke takes all arguments as one Object array.
ref.invoke(this, $method_insertChild_157, new Object[] {
  paramPublicObjectInterface, new Integer(paramInt) }, -1596181210257402746L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public boolean isAuthorized(String paramString) throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_isAuthorized_158, new Object[] {
  paramString }, -7458754144697034750L);
return (boolean) ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Only RemoteException is declared here. Every other checked exception, including ones other
   * methods in this stub pass through, reaches the last catch and is wrapped.
   */
  public boolean isCompatible() throws RemoteException {
try {
// The method takes no arguments, so no argument array is passed.
Object object = ref.invoke(this, $method_isCompatible_159, null, 4396838762240044315L);
return (boolean) ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public boolean isDeleted() throws RemoteException {
try {
Object object = ref.invoke(this, $method_isDeleted_160, null, 8099807911319441201L);
return (boolean) ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public boolean isDestroyed() throws RemoteException {
try {
Object object = ref.invoke(this, $method_isDestroyed_161, null, -1148092397092838689L);
return (boolean) ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public boolean isEmpty() throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_isEmpty_162, null, 9136275027625107786L);
return (boolean) ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public boolean isItemNameUnique(MetadataInterface paramMetadataInterface) throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_isItemNameUnique_163, new Object[] {
  paramMetadataInterface }, -3120174108419834345L);
return (boolean) ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public boolean isLoggingEnabled(int paramInt, String paramString) throws RemoteException {
try {
// Arguments are packed in parameter order. Reordering them sends each value to the wrong parameter
// on the server.
Object object = ref.invoke(this, $method_isLoggingEnabled_164, new Object[] {
  new Integer(paramInt), paramString }, 2969419144513885340L);
return (boolean) ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public boolean isObjectAlive() throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_isObjectAlive_165, null, 8154455009868232890L);
return (boolean) ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public boolean isReadCompatible() throws RemoteException {
try {
Object object = ref.invoke(this, $method_isReadCompatible_166, null, -5239268838906397000L);
return (boolean) ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * The Throwable travels to the server with the other arguments, so it must be marshallable. If
   * marshalling fails, the caller gets a RemoteException and the message is not logged.
   */
  public void logMessage(int paramInt, String paramString1, String paramString2, Throwable paramThrowable) throws RemoteException {
try {
ref.invoke(this, $method_logMessage_167, new Object[] {new
	  Integer(paramInt), paramString1, paramString2, paramThrowable }, 906756488655417102L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Both makeSubfolder overloads have their own Method handle and hash. Swapping them between the
   * two methods calls the other overload on the server.
   */
  public FolderInterface makeSubfolder(String paramString) throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_makeSubfolder_168, new Object[] {
  paramString }, -1592719522784438389L);
return (FolderInterface) object;
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public FolderInterface makeSubfolder(String paramString1, String paramString2) throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_makeSubfolder_169, new Object[] {
  paramString1, paramString2 }, 9205646082851431090L);
return (FolderInterface) object;
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * IllegalArgumentException is unchecked, so it leaves through the first catch and is never
   * wrapped. Declaring it only documents it for callers.
   */
  public String mapNameToFilesystem(int paramInt, String paramString1, String paramString2) throws IllegalArgumentException, RemoteException {
try {
Object object = ref.invoke(this, $method_mapNameToFilesystem_170, new Object[] {
  new Integer(paramInt), paramString1, paramString2 }, -2603739859729675193L);
return (String) object;
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * ServiceException is declared here as well, so unlike mapNameToFilesystem, it reaches the
   * caller unwrapped.
   */
  public String mapUrlToFilesystem(int paramInt, String paramString1, String paramString2) throws ServiceException, IllegalArgumentException, RemoteException {
try {
Object object = ref.invoke(this, $method_mapUrlToFilesystem_171, new Object[] {
  new Integer(paramInt), paramString1, paramString2 }, 6144668774629123352L);
return (String) object;
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_moveMembersOnOverflow_172, null, -3017997695512880933L);
return (boolean) ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public void moveTo(FolderInterface paramFolderInterface) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_moveTo_173, new Object[] {
  paramFolderInterface }, 7580459055171175779L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public PublicObjectInterface newChild(String paramString1, String paramString2) throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_newChild_174, new Object[] {
  paramString1, paramString2 }, -8642708394687445570L);
return (PublicObjectInterface) object;
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * The result is returned without a cast. The caller gets whatever object the server sent, or
   * null.
   */
  public Object newServiceObject() throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_newServiceObject_175, null, -1437652691020425890L);
return (object);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public void refresh() throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_refresh_176, null, -1839555486148286050L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public void removeAccessControl(AccessControlEntryInterface paramAccessControlEntryInterface) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeAccessControl_177, new Object[] {
  paramAccessControlEntryInterface }, -1862049023385373997L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public void removeAssociation(MetadataInterface paramMetadataInterface) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeAssociation_178, new Object[] {
  paramMetadataInterface }, -8758338492709473604L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public void removeChild(PublicObjectInterface paramPublicObjectInterface) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeChild_179, new Object[] {
  paramPublicObjectInterface }, -8864067691836523255L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public void removeDocument(DocumentInterface paramDocumentInterface) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeDocument_180, new Object[] {
  paramDocumentInterface }, -626157738803042824L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public void removeExtension(String paramString) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeExtension_181, new Object[] {
  paramString }, -2243322018182452874L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public void removeGroup(GroupInterface paramGroupInterface) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeGroup_182, new Object[] {
  paramGroupInterface }, -3683212088916611931L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public void removeImplementor(SoftwareComponentInterface paramSoftwareComponentInterface) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeImplementor_183, new Object[] {
  paramSoftwareComponentInterface }, -4242807329324674108L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public void removeItem(MetadataInterface paramMetadataInterface) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeItem_184, new Object[] {
  paramMetadataInterface }, 6453807741325920756L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public void removeKeyword(String paramString) throws RemoteException {
try {
ref.invoke(this, $method_removeKeyword_185, new Object[] {
  paramString }, -2945422562335956220L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public void removeObjectProperty(PropertyInterface paramPropertyInterface) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeObjectProperty_186, new Object[] {
  paramPropertyInterface }, 8562020026125038827L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Both lists are marshalled to the server, so every element must be serializable or remote. If
   * an element cannot be marshalled, the call fails with a RemoteException.
   */
  public void removePermissions(List paramList1, List paramList2) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removePermissions_187, new Object[] {
  paramList1, paramList2 }, -1430451686368349931L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public void removePrompt(BaseOMRPromptInterface paramBaseOMRPromptInterface) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removePrompt_188, new Object[] {
  paramBaseOMRPromptInterface }, 4878571439251676625L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  public void removePropertySet(PropertySetInterface paramPropertySetInterface) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removePropertySet_189, new Object[] {
  paramPropertySetInterface }, -1762761268643204279L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * The fully qualified name is the same ServiceException as the import, so the catch below
   * matches it.
   */
  public void removeResponsibleParty(Responsibility paramResponsibility) throws com.ralnoro.services.ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeResponsibleParty_190, new Object[] {
  paramResponsibility }, 4830765569045425021L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }

  // stub metadata
  private static Method $method_getVersion_154;
  private static Method $method_hasDuplicate_155;
  private static Method $method_hasDuplicateSubfolder_156;
  private static Method $method_insertChild_157;
  private static Method $method_isAuthorized_158;
  private static Method $method_isCompatible_159;
  private static Method $method_isDeleted_160;
  private static Method $method_isDestroyed_161;
  private static Method $method_isEmpty_162;
  private static Method $method_isItemNameUnique_163;
  private static Method $method_isLoggingEnabled_164;
  private static Method $method_isObjectAlive_165;
  private static Method $method_isReadCompatible_166;
  private static Method $method_logMessage_167;
  /**
   * There is one handle per remote method. The numeric suffix keeps the two makeSubfolder
   * overloads apart, and each handle must be passed to invoke with the hash of its own method.
   */
  private static Method $method_makeSubfolder_168;
  private static Method $method_makeSubfolder_169;
  private static Method $method_mapNameToFilesystem_170;
  private static Method $method_mapUrlToFilesystem_171;
  private static Method $method_moveMembersOnOverflow_172;
  private static Method $method_moveTo_173;
  private static Method $method_newChild_174;
  private static Method $method_newServiceObject_175;
  private static Method $method_refresh_176;
  private static Method $method_removeAccessControl_177;
  private static Method $method_removeAssociation_178;
  private static Method $method_removeChild_179;
  private static Method $method_removeDocument_180;
  private static Method $method_removeExtension_181;
  private static Method $method_removeGroup_182;
  private static Method $method_removeImplementor_183;
  private static Method $method_removeItem_184;
  private static Method $method_removeKeyword_185;
  private static Method $method_removeObjectProperty_186;
  private static Method $method_removePermissions_187;
  private static Method $method_removePrompt_188;
  private static Method $method_removePropertySet_189;
  private static Method $method_removeResponsibleParty_190;


}
