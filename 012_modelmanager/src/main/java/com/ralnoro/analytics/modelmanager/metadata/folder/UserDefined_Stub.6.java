package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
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
 * Client-side proxy for a remote UserDefined folder. It holds no state of its own: each method
 * marshals its arguments, sends them through the inherited RemoteRef with the matching Method and
 * hash, and unmarshals the reply. Validation, side effects and results all belong to the server
 * object.
 */
public final class UserDefined_Stub extends RemoteStub implements UserDefinedInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
   /**
    * There is one Method per remote operation, and each is passed to invoke with its own long
    * hash. Each Method and hash pair must name the same operation on the server, or the call
    * reaches the wrong method or fails to unmarshal.
    */
   private static Method $method_hasDuplicateSubfolder_148;
   private static Method $method_insertChild_149;
   private static Method $method_isAuthorized_150;
   private static Method $method_isCompatible_151;
   private static Method $method_isDeleted_152;
   private static Method $method_isDestroyed_153;
   private static Method $method_isEmpty_154;
   private static Method $method_isItemNameUnique_155;
   private static Method $method_isLoggingEnabled_156;
   private static Method $method_isObjectAlive_157;
   private static Method $method_isReadCompatible_158;
   private static Method $method_logMessage_159;
   private static Method $method_makeSubfolder_160;
   private static Method $method_makeSubfolder_161;
   private static Method $method_mapNameToFilesystem_162;
   private static Method $method_mapUrlToFilesystem_163;
   private static Method $method_moveMembersOnOverflow_164;
   private static Method $method_moveTo_165;
   private static Method $method_newChild_166;
   private static Method $method_newServiceObject_167;
   private static Method $method_refresh_168;
   private static Method $method_removeAccessControl_169;
   private static Method $method_removeAssociation_170;
   private static Method $method_removeChild_171;
   private static Method $method_removeDocument_172;
   private static Method $method_removeExtension_173;
   private static Method $method_removeGroup_174;
   private static Method $method_removeImplementor_175;
   private static Method $method_removeItem_176;
   private static Method $method_removeKeyword_177;
   private static Method $method_removeObjectProperty_178;
   private static Method $method_removePermissions_179;
   private static Method $method_removePrompt_180;
   private static Method $method_removePropertySet_181;
   private static Method $method_removeResponsibleParty_182;
   private static Method $method_removeSubfolder_183;

   /**
    * Returns the server's answer for the given name. A null name is sent as it is.
    */
   public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException {
      Object obj;
      try {
         // The last argument is the method hash the server uses to pick the operation. It stays
         // paired with this Method and may change only in step with the remote signature.
         obj = this.ref.invoke(this, $method_hasDuplicateSubfolder_148, new Object[]{name}, -5634004295841982079L);
         // The reply is expected to be a Boolean. A null reply fails here with
         // NullPointerException and a reply of another type with ClassCastException; the
         // RuntimeException clause below passes either on unchanged.
         return ((Boolean)obj).booleanValue();
      }
      catch (RuntimeException e) {
         // Runtime exceptions raised by the server, or while unboxing the reply, are rethrown as
         // they are, so callers see the original type.
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (ServiceException e) {
         // ServiceException is caught after RemoteException and before Exception. Because this
         // order compiles, ServiceException is a checked type outside RemoteException's hierarchy,
         // so it is not swallowed by the clause above.
         throw e;
      }
      catch (Exception e) {
         // Any other checked exception is not declared by this method. It is wrapped in
         // UnexpectedException, itself a RemoteException, so the throws clause stays accurate.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The index is not range-checked here; only the server can reject it.
    */
   public void insertChild(PublicObjectInterface child, int index) throws RemoteException, ServiceException {
      try {
         // invoke takes an Object array, so the primitive index is boxed to an Integer before
         // marshalling.
         this.ref.invoke(this, $method_insertChild_149, new Object[]{child, new Integer(index)}, -1596181210257402746L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (ServiceException serviceException) {
         throw serviceException;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
      Object obj;
      try {
         obj = this.ref.invoke(this, $method_isAuthorized_150, new Object[]{permission}, -7458754144697034750L);
         return ((Boolean)obj).booleanValue();
      }
      catch (RuntimeException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (ServiceException e) {
         throw e;
      }
      catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Only RemoteException is declared here. Any checked failure on the server side therefore
    * reaches the caller wrapped in UnexpectedException rather than as a ServiceException.
    */
   public boolean isCompatible() throws RemoteException {
      Object obj;
      try {
         // A null argument array is how a call with no arguments is sent.
         obj = this.ref.invoke(this, $method_isCompatible_151, null, 4396838762240044315L);
         return ((Boolean)obj).booleanValue();
      }
      catch (RuntimeException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * As with isCompatible, only RemoteException is declared, so server-side checked exceptions
    * arrive wrapped.
    */
   public boolean isDeleted() throws RemoteException {
      Object obj;
      try {
         obj = this.ref.invoke(this, $method_isDeleted_152, null, 8099807911319441201L);
         return ((Boolean)obj).booleanValue();
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   public boolean isDestroyed() throws RemoteException {
      Object obj;
      try {
         obj = this.ref.invoke(this, $method_isDestroyed_153, null, -1148092397092838689L);
         return ((Boolean)obj).booleanValue();
      }
      catch (RuntimeException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Unlike the no-argument checks above it, this one declares ServiceException, which is rethrown
    * unwrapped.
    */
   public boolean isEmpty() throws ServiceException, RemoteException {
      Object obj;
      try {
         obj = this.ref.invoke(this, $method_isEmpty_154, null, 9136275027625107786L);
         return ((Boolean)obj).booleanValue();
      }
      catch (RuntimeException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (ServiceException e) {
         throw e;
      }
      catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The item is marshalled with the call, and uniqueness is decided by the server.
    */
   public boolean isItemNameUnique(MetadataInterface item)
           throws ServiceException, RemoteException {
      Object result;
      try {
         result = this.ref.invoke(
                 this, $method_isItemNameUnique_155,
                 new Object[] {item}, -3120174108419834345L);

         return ((Boolean)result).booleanValue();
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (ServiceException serviceException) {
         throw serviceException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception",
               exception);
      }
   }

   /**
    * The level is boxed for the argument array. Only RemoteException is declared, so any other
    * checked failure arrives as UnexpectedException.
    */
   public boolean isLoggingEnabled(int level, String category) throws RemoteException {
      Object obj;
      try {
         obj = this.ref.invoke(this, $method_isLoggingEnabled_156, new Object[]{new Integer(level), category}, 2969419144513885340L);
         return ((Boolean)obj).booleanValue();
      }
      catch (RuntimeException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isObjectAlive() throws ServiceException, RemoteException {
      Object obj = null;
      try {
         obj = this.ref.invoke(this, $method_isObjectAlive_157, null, 8154455009868232890L);
         return ((Boolean)obj).booleanValue();
      }
      catch (RuntimeException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (ServiceException e) {
         throw e;
      }
      catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isReadCompatible() throws RemoteException {
      Object obj = null;
      try {
         obj = this.ref.invoke(this, $method_isReadCompatible_158, null, -5239268838906397000L);
         return ((Boolean)obj).booleanValue();
      }
      catch (RuntimeException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The throwable is marshalled with the call. It and any cause it carries must be serializable,
    * or the call fails with a marshalling error reported as a RemoteException.
    */
   public void logMessage(int level, String category, String message, Throwable throwable) throws RemoteException {
      try {
         this.ref.invoke(this, $method_logMessage_159, new Object[]{new Integer(level), category, message, throwable}, 906756488655417102L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * This overload and the two-argument form below each have their own Method field and hash.
    * Swapping either pair would invoke the other signature on the server.
    */
   public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
      Object result;
      try {
         result = this.ref.invoke(this, $method_makeSubfolder_160, new Object[]{name}, -1592719522784438389L);
         // A reply of another type fails with ClassCastException, which is rethrown unchanged. A
         // null reply is returned as null.
         return ((FolderInterface)result);
      }
      catch (RuntimeException runtimeException) {
         throw runtimeException;
      }
      catch (RemoteException remoteException) {
         throw remoteException;
      }
      catch (ServiceException serviceException) {
         throw serviceException;
      }
      catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * The argument order is name then description, matching the server signature selected by this
    * hash.
    */
   public FolderInterface makeSubfolder(String name, String description) throws ServiceException, RemoteException {
      Object result;
      try {
         result = this.ref.invoke(this, $method_makeSubfolder_161, new Object[]{name, description}, 9205646082851431090L);
         return ((FolderInterface)result);
      }
      catch (RuntimeException runtimeException) {
         throw runtimeException;
      }
      catch (RemoteException remoteException) {
         throw remoteException;
      }
      catch (ServiceException serviceException) {
         throw serviceException;
      }
      catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * IllegalArgumentException is unchecked, so it arrives through the RuntimeException clause.
    * ServiceException is not declared here, so one raised by the server is wrapped in
    * UnexpectedException.
    */
   public String mapNameToFilesystem(int type, String name, String extension) throws IllegalArgumentException, RemoteException {
      Object result;
      try {
         // The argument order is type, name, extension, and it must match the server signature;
         // the int type is boxed first.
         result = this.ref.invoke(this, $method_mapNameToFilesystem_162, new Object[]{new Integer(type), name, extension}, -2603739859729675193L);
         return ((String)result);
      }
      catch (RuntimeException runtimeException) {
         throw runtimeException;
      }
      catch (RemoteException remoteException) {
         throw remoteException;
      }
      catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * This differs from mapNameToFilesystem in also declaring ServiceException, which is rethrown
    * without wrapping.
    */
   public String mapUrlToFilesystem(int type, String url, String extension) throws ServiceException, IllegalArgumentException, RemoteException {
      Object obj;
      try {
         obj = this.ref.invoke(this, $method_mapUrlToFilesystem_163, new Object[]{new Integer(type), url, extension}, 6144668774629123352L);
         return ((String)obj);
      }
      catch (RuntimeException runtimeException) {
         throw runtimeException;
      }
      catch (RemoteException remoteException) {
         throw remoteException;
      }
      catch (ServiceException serviceException) {
         throw serviceException;
      }
      catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * The result comes from the server each call; nothing is cached here.
    */
   public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
      Object obj;
      try {
         obj = this.ref.invoke(this, $method_moveMembersOnOverflow_164, null, -3017997695512880933L);
         return ((Boolean)obj).booleanValue();
      }
      catch (RuntimeException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (ServiceException e) {
         throw e;
      }
      catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The target folder is marshalled with the call. Whether the move is allowed is decided by the
    * server.
    */
   public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_moveTo_165, new Object[]{folder}, 7580459055171175779L);
      }
      catch (RuntimeException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (ServiceException e) {
         throw e;
      }
      catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
   /**
    * The new child is returned as sent by the server. A reply that does not implement
    * PublicObjectInterface fails with ClassCastException.
    */
   public PublicObjectInterface newChild(String name, String type) throws ServiceException, RemoteException
   {
      Object result;
      try
      {
         result = this.ref.invoke(this, $method_newChild_166, new Object[]{name, type}, -8642708394687445570L);
         return ((PublicObjectInterface)result);
      }
      catch (RuntimeException runtimeException) {
         throw runtimeException;
      }
      catch (RemoteException remoteException) {
         throw remoteException;
      }
      catch (ServiceException serviceException) {
         throw serviceException;
      }
      catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * The reply is returned without a cast, so its type is whatever the server sends, including
    * null.
    */
   public Object newServiceObject() throws ServiceException, RemoteException
   {
      Object result;
      try
      {
         result = this.ref.invoke(this, $method_newServiceObject_167, null, -1437652691020425890L);

         return result;
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Nothing is cached in this proxy, so a refresh affects only the server object.
    */
   public void refresh() throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_refresh_168, null, -1839555486148286050L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void removeAccessControl(AccessControlEntryInterface accessControlEntry) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeAccessControl_169, new Object[]{accessControlEntry}, -1862049023385373997L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void removeAssociation(MetadataInterface association) throws ServiceException,
         RemoteException {
      try {
         this.ref.invoke(
               this, $method_removeAssociation_170,
               new Object[] {association}, -8758338492709473604L);
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (ServiceException serviceException) {
         throw serviceException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception",
               exception);
      }
   }

   /**
    * The child is sent to the server, which decides how a child that is not present is handled.
    */
   public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeChild_171, new Object[]{child}, -8864067691836523255L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeDocument_172, new Object[]{document}, -626157738803042824L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void removeExtension(String name) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeExtension_173, new Object[]{name}, -2243322018182452874L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void removeGroup(GroupInterface group) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeGroup_174, new Object[]{group}, -3683212088916611931L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void removeImplementor(SoftwareComponentInterface component) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeImplementor_175, new Object[]{component}, -4242807329324674108L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void removeItem(MetadataInterface item) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeItem_176, new Object[]{item}, 6453807741325920756L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Only RemoteException is declared, so a checked failure on the server is wrapped in
    * UnexpectedException.
    */
   public void removeKeyword(String keyword) throws RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeKeyword_177, new Object[]{keyword}, -2945422562335956220L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeObjectProperty_178, new Object[]{property}, 8562020026125038827L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Both lists are marshalled whole with the call. The order, principals then permissions, must
    * match the server signature; passing them the other way round is not detected here.
    */
   public void removePermissions(List principals, List permissions) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removePermissions_179, new Object[]{principals, permissions}, -1430451686368349931L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removePrompt_180, new Object[]{prompt}, 4878571439251676625L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removePropertySet_181, new Object[]{propertySet}, -1762761268643204279L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeResponsibleParty_182, new Object[]{responsibility}, 4830765569045425021L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Removal is by name. Whether a missing name is an error is decided by the server and reported
    * as a ServiceException or a runtime exception.
    */
   public void removeSubfolder(String name) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeSubfolder_183, new Object[]{name}, -740700155480035133L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }
}
