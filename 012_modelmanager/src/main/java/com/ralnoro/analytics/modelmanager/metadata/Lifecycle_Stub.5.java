package com.ralnoro.analytics.modelmanager.metadata;

/**
 * Client-side proxy for a remote Lifecycle object. It must implement every remote interface the
 * server object exposes, so a client can cast it to any of them. Each method sends its arguments
 * through the inherited ref and casts the reply back to the declared return type.
 */
public final class Lifecycle_Stub extends java.rmi.server.RemoteStub
        implements
        com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface,
        com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface,
        com.ralnoro.services.information.metadata.FolderInterface,
        com.ralnoro.services.information.publicobject.PublicObjectInterface,
        com.ralnoro.services.information.metadata.MetadataInterface,
        java.rmi.Remote {
    /**
     * Reflective handles passed to ref.invoke, one per remote method. The numeric suffix only
     * keeps overloads apart. Each field must hold the Method of the matching interface method,
     * because ref.invoke receives it alongside the hash.
     */
    private static java.lang.reflect.Method $method_getPaths_114;
    private static java.lang.reflect.Method $method_getPermission_115;
    private static java.lang.reflect.Method $method_getPermissions_116;
    /**
     * Second getPermissions overload, the one taking a String array. Kept apart from the
     * one-argument form above.
     */
    private static java.lang.reflect.Method $method_getPermissions_117;
    private static java.lang.reflect.Method $method_getPreviousVersionNames_118;
    private static java.lang.reflect.Method $method_getPrimaryPropertyGroup_119;
    private static java.lang.reflect.Method $method_getProcessorInterface_120;
    private static java.lang.reflect.Method $method_getPrompt_121;
    private static java.lang.reflect.Method $method_getPrompts_122;
    private static java.lang.reflect.Method $method_getProperties_123;
    private static java.lang.reflect.Method $method_getPropertyBag_124;
    private static java.lang.reflect.Method $method_getPropertySets_125;
    private static java.lang.reflect.Method $method_getPropertyTemplateName_126;
    private static java.lang.reflect.Method $method_getReadableUrl_127;
    private static java.lang.reflect.Method $method_getRemarksList_128;
    private static java.lang.reflect.Method $method_getReposId_129;
    private static java.lang.reflect.Method $method_getReposKey_130;
    private static java.lang.reflect.Method $method_getRepository_131;
    private static java.lang.reflect.Method $method_getRepositoryEntity_132;
    private static java.lang.reflect.Method $method_getRepositoryName_133;
    private static java.lang.reflect.Method $method_getResourceFolder_134;
    private static java.lang.reflect.Method $method_getResponsibleParties_135;
    private static java.lang.reflect.Method $method_getState_136;
    private static java.lang.reflect.Method $method_getSubfolder_137;
    private static java.lang.reflect.Method $method_getSubfolders_138;
    /**
     * Second getSubfolders overload, the one taking a boolean. Kept apart from the no-argument
     * form above.
     */
    private static java.lang.reflect.Method $method_getSubfolders_139;
    private static java.lang.reflect.Method $method_getTextAttachment_140;
    private static java.lang.reflect.Method $method_getTextFile_141;
    private static java.lang.reflect.Method $method_getTotalNumberOfItems_142;
    private static java.lang.reflect.Method $method_getTrackingId_143;
    private static java.lang.reflect.Method $method_getType_144;
    private static java.lang.reflect.Method $method_getTypeDescriptor_145;
    private static java.lang.reflect.Method $method_getUsageVersion_146;
    private static java.lang.reflect.Method $method_getUsedByPrototypes_147;
    private static java.lang.reflect.Method $method_getUserProperties_148;
    private static java.lang.reflect.Method $method_getUsingPrototype_149;
    private static java.lang.reflect.Method $method_getVersion_150;
    private static java.lang.reflect.Method $method_getVersionNumber_151;

    /**
     * Remote call with one String argument. It returns the server's List as received.
     */
    public java.util.List getPaths(java.lang.String arg0)
            throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
        try {
            // The long is the method hash that tells the server which remote method to run. It
            // must equal the hash the server computes for this method's name and parameter types.
            // If the signature changes and the stub is not generated again, the call fails on the
            // server instead of reaching the method.
            java.lang.Object localObject = ref.invoke(this, $method_getPaths_114, new java.lang.Object[] { arg0 }, 4691299650759510396L);

            // A reply of another type makes this cast throw ClassCastException, which the first
            // catch clause rethrows.
            return ((java.util.List) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            // RuntimeException is caught first and rethrown unchanged. This covers a
            // ClassCastException from the cast below and any unchecked exception coming back from
            // the server. Without this clause the last clause would wrap them in
            // UnexpectedException.
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            // Transport and marshalling failures arrive as RemoteException, which every method
            // here declares, so it passes through untouched.
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            // ServiceException is declared by this method, so it is rethrown as itself. It must
            // come before the Exception clause, or it would be wrapped.
            throw remoteException;
        } catch (java.lang.Exception localException) {
            // Any other checked exception is not in this method's throws clause and cannot escape
            // as is. It is wrapped in UnexpectedException, a RemoteException, so callers still get
            // a declared type.
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Remote call with two arguments. Only RemoteException and ServiceException are passed through
     * unchanged.
     */
    public com.ralnoro.services.security.PermissionInterface getPermission(
            com.ralnoro.services.information.metadata.IdentityInterface arg0,
            com.ralnoro.services.security.PermissionInterface arg1)
            throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
        try {
            // Both arguments are sent in declaration order, which must match the server method's
            // parameter order.
            java.lang.Object localObject = ref.invoke(this, $method_getPermission_115, new java.lang.Object[] { arg0, arg1 }, -3552837499407280324L);

            return ((com.ralnoro.services.security.PermissionInterface) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface arg0) throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            // The one-argument getPermissions overload. Its hash differs from the two-argument
            // form, so keep each paired with its own field.
            java.lang.Object localObject = ref.invoke(this, $method_getPermissions_116, new java.lang.Object[] { arg0 }, -1111078348527248939L);

            return ((java.util.List) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface arg0, java.lang.String[] arg1) throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            // This overload has its own Method field and hash, separate from the one-argument
            // getPermissions. Swapping the two fields or hashes would run the other overload on
            // the server.
            java.lang.Object localObject = ref.invoke(this, $method_getPermissions_117, new java.lang.Object[] { arg0, arg1 }, 2644692351012011472L);

            return ((java.util.List) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public java.util.List getPreviousVersionNames() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            // A method with no parameters passes null rather than an empty array.
            java.lang.Object localObject = ref.invoke(this, $method_getPreviousVersionNames_118, null, 7204703858847556635L);

            return ((java.util.List) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public com.ralnoro.services.information.metadata.PropertyGroupInterface getPrimaryPropertyGroup() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getPrimaryPropertyGroup_119, null, 2631389917080472673L);

            return ((com.ralnoro.services.information.metadata.PropertyGroupInterface) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Remote call returning the processor for the given name. Declared checked exceptions pass
     * through, others are wrapped.
     */
    public com.ralnoro.services.information.publicobject.ProcessorInterface getProcessorInterface(java.lang.String arg0)
            throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
        try {
            // The name argument is sent as the only element of the parameter array.
            java.lang.Object localObject = ref.invoke(this, $method_getProcessorInterface_120, new java.lang.Object[] { arg0 }, -7455685152787409860L);

            return ((com.ralnoro.services.information.publicobject.ProcessorInterface) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface getPrompt() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getPrompt_121, null, -8198014781657294358L);

            return ((com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public java.util.List getPrompts() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getPrompts_122, null, -1197915598759181214L);

            return ((java.util.List) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public java.util.Map getProperties() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getProperties_123, null, -1106738996309419255L);

            return ((java.util.Map) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface getPropertyBag() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getPropertyBag_124, null, -8497447935041176273L);

            return ((com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public java.util.List getPropertySets() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getPropertySets_125, null, -8924469251878218100L);

            return ((java.util.List) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Only RemoteException is declared here, so a ServiceException from the server would be
     * wrapped in UnexpectedException rather than rethrown.
     */
    public java.lang.String getPropertyTemplateName() throws java.rmi.RemoteException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getPropertyTemplateName_126, null, -362215203901184215L);

            return ((java.lang.String) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            // Every checked exception other than RemoteException lands here, including
            // ServiceException, because this method declares no other.
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public java.lang.String getReadableUrl() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getReadableUrl_127, null, -8380096090967485018L);

            return ((java.lang.String) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public java.util.List getRemarksList() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getRemarksList_128, null, -2226885436011130726L);

            return ((java.util.List) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Declares only RemoteException, so any other checked exception from the server is wrapped.
     */
    public java.lang.String getReposId() throws java.rmi.RemoteException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getReposId_129, null, -6821354962582609225L);

            return ((java.lang.String) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public java.lang.String getReposKey() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getReposKey_130, null, -129831054376263649L);

            return ((java.lang.String) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Declares only RemoteException, so any other checked exception from the server is wrapped.
     */
    public com.ralnoro.services.information.RepositoryInterface getRepository() throws java.rmi.RemoteException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getRepository_131, null, -111660984176700213L);

            return ((com.ralnoro.services.information.RepositoryInterface) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Declares only RemoteException, so any other checked exception from the server is wrapped.
     */
    public java.lang.Object getRepositoryEntity() throws java.rmi.RemoteException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getRepositoryEntity_132, null, 7600504658432399519L);

            // The declared return type is Object, so the reply is returned without a cast.
            return localObject;
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Declares only RemoteException, so any other checked exception from the server is wrapped.
     */
    public java.lang.String getRepositoryName() throws java.rmi.RemoteException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getRepositoryName_133, null, -3871187540895422399L);

            return ((java.lang.String) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface getResourceFolder() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getResourceFolder_134, null, -1093216812260779546L);

            return ((com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public java.util.List getResponsibleParties() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getResponsibleParties_135, null, -2103850685834747036L);

            return ((java.util.List) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Declares only RemoteException, so any other checked exception from the server is wrapped.
     */
    public int getState() throws java.rmi.RemoteException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getState_136, null, 905183520575560769L);

            // The primitive result comes back boxed as an Integer and is unboxed here. A reply of
            // another type throws ClassCastException, which the first clause rethrows.
            return ((java.lang.Integer) localObject).intValue();
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Remote call for one named subfolder. A reply that is not a FolderInterface fails at the
     * cast.
     */
    public com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String arg0)
            throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
        try {
            // The name argument is sent as the only element of the parameter array.
            java.lang.Object localObject = ref.invoke(this, $method_getSubfolder_137, new java.lang.Object[] { arg0 }, 311806701885225692L);

            return ((com.ralnoro.services.information.metadata.FolderInterface) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public java.util.List getSubfolders() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            // The no-argument getSubfolders overload, with a hash distinct from the boolean form.
            java.lang.Object localObject = ref.invoke(this, $method_getSubfolders_138, null, -137746283044323391L);

            return ((java.util.List) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public java.util.List getSubfolders(boolean arg0) throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            // The parameter array holds only objects, so the primitive flag is boxed to
            // Boolean.TRUE or Boolean.FALSE before sending.
            java.lang.Object localObject = ref.invoke(this, $method_getSubfolders_139, new java.lang.Object[] {arg0?java.lang.Boolean.TRUE:java.lang.Boolean.FALSE}, -4451292950316998623L);

            return ((java.util.List) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Also declares FileNotFoundException and UnsupportedEncodingException, so these two are
     * rethrown unchanged. Other checked exceptions are still wrapped.
     */
    public java.io.Reader getTextAttachment(java.lang.String arg0)
            throws java.rmi.RemoteException, com.ralnoro.services.ServiceException, java.io.FileNotFoundException,
            java.io.UnsupportedEncodingException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getTextAttachment_140, new java.lang.Object[] { arg0 }, 7208091939597851572L);

            return ((java.io.Reader) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            // FileNotFoundException is an IOException but not a RemoteException, so the clause
            // above does not catch it. It needs its own clause to escape unwrapped.
            throw remoteException;
        } catch (java.io.FileNotFoundException remoteException) {
            // Rethrown as itself because this method declares it.
            throw remoteException;
        } catch (java.io.UnsupportedEncodingException remoteException) {
            // UnsupportedEncodingException is also declared, so it passes through unchanged
            // instead of reaching the wrapping clause.
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Same exception contract as getTextAttachment: both IO exceptions are declared and rethrown
     * unchanged.
     */
    public java.io.Reader getTextFile(java.lang.String arg0)
            throws java.rmi.RemoteException, com.ralnoro.services.ServiceException, java.io.FileNotFoundException,
            java.io.UnsupportedEncodingException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getTextFile_141, new java.lang.Object[] { arg0 }, 7376027017139659472L);

            return ((java.io.Reader) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            // Rethrown unchanged because this method declares ServiceException.
            throw remoteException;
        } catch (java.io.FileNotFoundException remoteException) {
            // Declared FileNotFoundException, rethrown as itself.
            throw remoteException;
        } catch (java.io.UnsupportedEncodingException remoteException) {
            // Declared UnsupportedEncodingException, rethrown as itself.
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Returns the item count as a primitive int taken from the boxed reply.
     */
    public int getTotalNumberOfItems() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getTotalNumberOfItems_142, null, -7302201203350212350L);

            // The int count arrives boxed as an Integer and is unboxed here.
            return ((java.lang.Integer) localObject).intValue();
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Declares only RemoteException, so any other checked exception from the server is wrapped.
     */
    public int getTrackingId() throws java.rmi.RemoteException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getTrackingId_143, null, -525969323502907592L);

            // The int id arrives boxed as an Integer and is unboxed here.
            return ((java.lang.Integer) localObject).intValue();
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Declares only RemoteException, so any other checked exception from the server is wrapped.
     */
    public java.lang.String getType() throws java.rmi.RemoteException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getType_144, null, 6339767745089472097L);

            return ((java.lang.String) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public com.ralnoro.services.information.publicobject.TypeDescriptorInterface getTypeDescriptor() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getTypeDescriptor_145, null, -976193137741915495L);

            return ((com.ralnoro.services.information.publicobject.TypeDescriptorInterface) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Declares only RemoteException, so any other checked exception from the server is wrapped.
     */
    public com.ralnoro.util.UsageVersion getUsageVersion() throws java.rmi.RemoteException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getUsageVersion_146, null, 2479627007455517193L);

            return ((com.ralnoro.util.UsageVersion) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public java.util.List getUsedByPrototypes() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getUsedByPrototypes_147, null, -871703469105856936L);

            return ((java.util.List) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public java.util.Map getUserProperties() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getUserProperties_148, null, -3820836364472106488L);

            return ((java.util.Map) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    public com.ralnoro.services.information.metadata.MetadataInterface getUsingPrototype() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getUsingPrototype_149, null, 5007665736335369826L);

            return ((com.ralnoro.services.information.metadata.MetadataInterface) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Remote call for the version with the given name. The reply is cast to MetadataInterface.
     */
    public com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String arg0)
            throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
        try {
            // The argument is sent as the only element of the parameter array.
            java.lang.Object localObject = ref.invoke(this, $method_getVersion_150, new java.lang.Object[] { arg0 }, -7387317183264214761L);

            return ((com.ralnoro.services.information.metadata.MetadataInterface) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Declares only RemoteException, so any other checked exception from the server is wrapped.
     */
    public java.lang.Long getVersionNumber() throws java.rmi.RemoteException {
        try {
            java.lang.Object localObject = ref.invoke(this, $method_getVersionNumber_151, null, -8194591398983923750L);

            // The result is cast to Long but not unboxed, so a null reply reaches the caller as
            // null rather than throwing.
            return ((java.lang.Long) localObject);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


}
