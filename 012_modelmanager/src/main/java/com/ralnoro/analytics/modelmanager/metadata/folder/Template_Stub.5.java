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
 * Client-side RMI stub for a remote template folder. Every method forwards its arguments through
 * the inherited remote reference "ref" and returns or rethrows what the server side produces. No
 * method keeps any local state, so each call is a separate round trip.
 */
public final class Template_Stub extends RemoteStub implements TemplateInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

	    /**
	     * Passed to ref.invoke together with a method hash to select the server method. Each
	     * remote method, and each overload, has its own field.
	     */
	    private static Method $method_hasDuplicateSubfolder_149;
	    /**
	     * Every method follows the same exception rule. Unchecked exceptions and RemoteException
	     * pass through unchanged, as do the checked exceptions the method declares. Any other
	     * checked exception is wrapped in UnexpectedException, which is itself a RemoteException.
	     * The catch for Exception must stay last, since Java rejects a subclass catch that follows
	     * its superclass.
	     */
	    public boolean hasDuplicateSubfolder(String name) throws ServiceException, java.rmi.RemoteException {
	        // The long is the RMI method hash for this exact name and parameter list, and the
	        // server must derive the same value. Changing a parameter type without changing the
	        // hash makes the server reject the call. A null result makes the Boolean unboxing
	        // throw NullPointerException, and a non-Boolean result throws ClassCastException. Both
	        // leave through the RuntimeException catch unwrapped.
	        try {Object $result = ref.invoke(this, $method_hasDuplicateSubfolder_149, new Object[] { name }, -5634004295841982079L);
	            return ((Boolean) $result).booleanValue();
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }
	
	    private static Method $method_insertChild_150;
	    public void insertChild(PublicObjectInterface child, int index) throws ServiceException, java.rmi.RemoteException {
	        // The int is boxed because invoke takes an Object array. The server unboxes it back to
	        // int. The child must be serializable or an exported remote object, or marshalling
	        // fails with a RemoteException.
	        try {ref.invoke(this, $method_insertChild_150,new Object[] { child, new Integer(index) }, -1596181210257402746L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }
	
	    private static Method $method_isAuthorized_151;
	    public boolean isAuthorized(String permission) throws ServiceException, java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_isAuthorized_151, new Object[] { permission }, -7458754144697034750L);
	            return ((Boolean) $result).booleanValue();
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }
	
	    private static Method $method_isCompatible_152;
	        public boolean isCompatible() throws java.rmi.RemoteException {
		        try {
	                // A method with no parameters passes null instead of an argument array.
	                Object $result = ref.invoke(this, $method_isCompatible_152, null, 4396838762240044315L);
	                return ((Boolean) $result).booleanValue();
	            }
	            catch (RuntimeException ex) {throw ex;}
	            catch (RemoteException ex) {throw ex;}
	            catch (Exception ex) {throw new UnexpectedException("undeclared checked exception", ex);}
            }
        
	    private static Method $method_isDeleted_153;
	    /**
	     * This method does not declare ServiceException. If the server throws one, it reaches the
	     * caller wrapped in UnexpectedException.
	     */
	    public boolean isDeleted() throws java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_isDeleted_153, null, 8099807911319441201L);
	            return ((Boolean) $result).booleanValue();
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }
	
	    private static Method $method_isDestroyed_154;
	    public boolean isDestroyed() throws java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_isDestroyed_154, null, -1148092397092838689L);
	            return ((Boolean) $result).booleanValue();
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }
	
	    private static Method $method_isEmpty_155;
	    public boolean isEmpty() throws ServiceException, java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_isEmpty_155, null, 9136275027625107786L);
	            return ((Boolean) $result).booleanValue();
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }
	
	    private static Method $method_isItemNameUnique_156;
	    public boolean isItemNameUnique(MetadataInterface item) throws ServiceException, java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_isItemNameUnique_156, new Object[] { item }, -3120174108419834345L);
	            return ((Boolean) $result).booleanValue();
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }
	
	    private static Method $method_isLoggingEnabled_157;
	    /**
	     * The level is boxed to Integer for transport. This method does not declare
	     * ServiceException, so any checked server exception arrives as UnexpectedException.
	     */
	    public boolean isLoggingEnabled(int level, String category) throws java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_isLoggingEnabled_157, new Object[] { new Integer(level), category }, 2969419144513885340L);
	            return ((Boolean) $result).booleanValue();
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }
	
	    private static Method $method_isObjectAlive_158;
	    public boolean isObjectAlive() throws ServiceException, java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_isObjectAlive_158, null, 8154455009868232890L);
	            return ((Boolean) $result).booleanValue();
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }
	
		    private static Method $method_isReadCompatible_159;
		        public boolean isReadCompatible() throws java.rmi.RemoteException {
		            try {
		                Object $result = ref.invoke(this, $method_isReadCompatible_159, null, -5239268838906397000L);
		                return ((Boolean) $result).booleanValue();
		            }
		            catch (RuntimeException ex) {throw ex;}
		            catch (RemoteException ex) {throw ex;}
	                catch (Exception ex) {throw new UnexpectedException("undeclared checked exception", ex);}
	            }
	
        private static Method $method_logMessage_160;
        /**
         * The Throwable is sent as an argument, so everything it references, including its cause
         * chain, must be serializable for the call to marshal. Nothing is returned, but remote
         * failures still surface as RemoteException.
         */
        public void logMessage(int level, String category, String m, Throwable t) throws java.rmi.RemoteException {
            try {ref.invoke(this, $method_logMessage_160, new Object[] { new Integer(level), category, m, t }, 906756488655417102L);
                return;
            }
            catch (RuntimeException ex) { throw ex;
            }
            catch (RemoteException ex) { throw ex;
            }
            catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
            }
        }

        private static Method $method_makeSubfolder_161;
        /**
         * One-argument overload of makeSubfolder. Its separate Method field and hash keep it apart
         * from the two-argument form on the server.
         */
        public FolderInterface makeSubfolder(String name) throws ServiceException, java.rmi.RemoteException {
            try {Object $result = ref.invoke(this, $method_makeSubfolder_161, new Object[] { name }, -1592719522784438389L);
                return ((FolderInterface) $result);
            }
            catch (RuntimeException ex) { throw ex;
            }
            catch (RemoteException ex) { throw ex;
            }
            catch (ServiceException ex) { throw ex;
            }
            catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
            }
        }

        private static Method $method_makeSubfolder_162;
        /**
         * Two-argument overload, distinguished from the one-argument form only by its own Method
         * field and hash. Swapping the fields or hashes between the two would route calls to the
         * wrong server method.
         */
        public FolderInterface makeSubfolder(String name, String s) throws ServiceException, java.rmi.RemoteException {
	        try {
	            Object $result = ref.invoke(this, $method_makeSubfolder_162, new Object[] { name, s }, 9205646082851431090L);
	            return ((FolderInterface) $result);
	        }
	        catch (RuntimeException ex) { throw ex;}
            catch (RemoteException ex) { throw ex;}
            catch (ServiceException ex) { throw ex;}
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);}
	    }

	    private static Method $method_mapNameToFilesystem_163;
	    /**
	     * IllegalArgumentException is unchecked, so the declaration is informational. It leaves
	     * through the RuntimeException catch unchanged. The int kind is boxed for transport.
	     */
	    public String mapNameToFilesystem(int kind, String name, String directory) throws java.lang.IllegalArgumentException, java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_mapNameToFilesystem_163, new Object[] { new Integer(kind), name, directory }, -2603739859729675193L);
	            return ((String) $result);
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_mapUrlToFilesystem_164;
	    /**
	     * Like mapNameToFilesystem, but this method also declares ServiceException, so that
	     * exception is rethrown as is rather than wrapped.
	     */
	    public String mapUrlToFilesystem(int kind, String s, String directory) throws ServiceException, java.lang.IllegalArgumentException, java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_mapUrlToFilesystem_164, new Object[] { new Integer(kind), s, directory }, 6144668774629123352L);
	            return ((String) $result);
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_moveMembersOnOverflow_165;
	    public boolean moveMembersOnOverflow() throws ServiceException, java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_moveMembersOnOverflow_165, null, -3017997695512880933L);
	            return ((Boolean) $result).booleanValue();
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_moveTo_166;
	    public void moveTo(FolderInterface target) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_moveTo_166, new Object[] { target }, 7580459055171175779L);
	            return;
	        }
	        catch (RuntimeException ex) {throw ex;}
	        catch (RemoteException ex) {throw ex;}
	        catch (ServiceException ex) {throw ex;}
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);}
	    }

		private static Method $method_newChild_167;
		/**
		 * Returns the server's object cast to PublicObjectInterface. A result of another type
		 * throws ClassCastException, which passes through unwrapped.
		 */
		public PublicObjectInterface newChild(String type, String s) throws ServiceException, java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_newChild_167, new Object[] { type, s }, -8642708394687445570L);
	            return ((PublicObjectInterface) $result);
	        }
	        catch (RuntimeException ex) {throw ex;}
	        catch (RemoteException ex) {throw ex;}
	        catch (ServiceException ex) {throw ex;}
	        catch (Exception ex) {throw new UnexpectedException("undeclared checked exception", ex);}
	    }

	    private static Method $method_newServiceObject_168;
	    /**
	     * The result is returned uncast, so its runtime type is whatever the server sends back.
	     */
	    public Object newServiceObject() throws ServiceException, java.rmi.RemoteException {
	        try {
	            Object $result = ref.invoke(this, $method_newServiceObject_168, null, -1437652691020425890L);
	            return $result;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_refresh_169;
	    public void refresh() throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_refresh_169, null, -1839555486148286050L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeAccessControl_170;
	    /**
	     * Void methods ignore the value returned by invoke. Completing without an exception is the
	     * only success signal.
	     */
	    public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeAccessControl_170, new Object[] { entry }, -1862049023385373997L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeAssociation_171;
	    public void removeAssociation(MetadataInterface association) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeAssociation_171, new Object[] { association }, -8758338492709473604L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeChild_172;
	    public void removeChild(PublicObjectInterface child) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeChild_172, new Object[] { child }, -8864067691836523255L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeDocument_173;
	    /**
	     * The parameter type is written fully qualified because DocumentInterface is not imported.
	     * The method hash depends on this type, so it must stay the same as on the server.
	     */
	    public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeDocument_173, new Object[] { document }, -626157738803042824L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeExtension_174;
	    public void removeExtension(String extensionName) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeExtension_174, new Object[] { extensionName }, -2243322018182452874L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeGroup_175;
	    public void removeGroup(GroupInterface group) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeGroup_175, new Object[] { group }, -3683212088916611931L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeImplementor_176;
	    public void removeImplementor(SoftwareComponentInterface component) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeImplementor_176, new Object[] { component }, -4242807329324674108L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeItem_177;
	    public void removeItem(MetadataInterface item) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeItem_177, new Object[] { item }, 6453807741325920756L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeKeyword_178;
	    public void removeKeyword(String keyword) throws java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeKeyword_178, new Object[] { keyword }, -2945422562335956220L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeObjectProperty_179;
	    public void removeObjectProperty(PropertyInterface property) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeObjectProperty_179, new Object[] { property }, 8562020026125038827L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removePermissions_180;
	    /**
	     * Both lists travel as arguments, so their elements must be serializable or exported
	     * remote objects. Otherwise the call fails while marshalling, before it reaches the
	     * server.
	     */
	    public void removePermissions(List identities, List permissions) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removePermissions_180, new Object[] { identities, permissions }, -1430451686368349931L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removePrompt_181;
	    public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removePrompt_181, new Object[] { prompt }, 4878571439251676625L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removePropertySet_182;
	    public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removePropertySet_182, new Object[] { propertySet }, -1762761268643204279L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeResponsibleParty_183;
	    public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeResponsibleParty_183, new Object[] { responsibility }, 4830765569045425021L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeSubfolder_184;
	    public void removeSubfolder(String name) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeSubfolder_184, new Object[] { name }, -740700155480035133L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

}
