/*
 * Forwards calls on a remote object that implements VersionInterface, MMFolderInterface,
 * FolderInterface, PublicObjectInterface and MetadataInterface over Java RMI, through the
 * RemoteRef given to the constructor. A static initializer resolves one java.lang.reflect.Method
 * per remote operation when the class is first initialized. Those shared, write-once fields are
 * the only state besides ref. Each stub method puts its arguments into an Object array, boxing
 * primitives, calls ref.invoke with its own Method and a fixed method hash, then casts or unboxes
 * the returned Object. RuntimeExceptions, RemoteExceptions and the checked exceptions a method
 * catches by name are rethrown as they are; any other Exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import java.io.FileNotFoundException;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.net.URI;
import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Declared final, so no subclass can override the forwarding methods. Extending RemoteStub makes
 * the stub a RemoteObject, whose equals, hashCode and toString are based on the remote reference
 * rather than on any local data. Implementing the five interfaces lets one stub stand in as any of
 * them, and every call takes the same path through ref whichever interface the caller holds.
 */
public final class Version_Stub extends RemoteStub implements VersionInterface, MMFolderInterface, FolderInterface,
        PublicObjectInterface, MetadataInterface, Remote {
    /**
     * A stub is serialized when it is passed to or returned from a remote call. Both JVMs must see
     * the same value here for this class, or deserializing the stub fails with
     * InvalidClassException. Change it only together with every peer that exchanges these stubs.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Each static Method field is named after one remote operation plus a numeric suffix, and the
     * suffix keeps overloads apart. The static initializer sets each field once and nothing else
     * writes it. Afterwards only the stub method for that operation reads it, passing it to
     * ref.invoke to say which operation is being called.
     */
    private static java.lang.reflect.Method $method_add_0;
    private static java.lang.reflect.Method $method_addAccessControl_1;
    private static java.lang.reflect.Method $method_addAssociation_2;
    private static java.lang.reflect.Method $method_addAttribute_3;
    private static java.lang.reflect.Method $method_addAttributes_4;
    private static java.lang.reflect.Method $method_addBinaryAttachment_5;
    private static java.lang.reflect.Method $method_addBinaryFile_6;
    private static java.lang.reflect.Method $method_addChild_7;
    private static java.lang.reflect.Method $method_addDocument_8;
    private static java.lang.reflect.Method $method_addExtension_9;
    private static java.lang.reflect.Method $method_addGroup_10;
    private static java.lang.reflect.Method $method_addHistory_11;
    private static java.lang.reflect.Method $method_addImplementor_12;
    private static java.lang.reflect.Method $method_addItem_13;
    private static java.lang.reflect.Method $method_addKeyword_14;
    private static java.lang.reflect.Method $method_addNewItem_15;
    private static java.lang.reflect.Method $method_addNote_16;
    /**
     * addObjectProperty has two overloads and so two fields. _17 holds the PropertyInterface
     * version and _18 the four-String version, and each stub method must pass its own.
     */
    private static java.lang.reflect.Method $method_addObjectProperty_17;
    private static java.lang.reflect.Method $method_addObjectProperty_18;
    private static java.lang.reflect.Method $method_addPermissions_19;
    private static java.lang.reflect.Method $method_addProcessorInterface_20;
    private static java.lang.reflect.Method $method_addPrompt_21;
    private static java.lang.reflect.Method $method_addPropertySet_22;
    private static java.lang.reflect.Method $method_addRemark_23;
    private static java.lang.reflect.Method $method_addResponsibleParty_24;
    private static java.lang.reflect.Method $method_addSubfolder_25;
    private static java.lang.reflect.Method $method_addTextAttachment_26;
    private static java.lang.reflect.Method $method_addTextFile_27;
    private static java.lang.reflect.Method $method_addTransactionListener_28;
    private static java.lang.reflect.Method $method_addUsedByPrototype_29;
    private static java.lang.reflect.Method $method_addVersionInputVars_30;
    private static java.lang.reflect.Method $method_addVersionOutputVars_31;
    private static java.lang.reflect.Method $method_checkin_32;
    private static java.lang.reflect.Method $method_checkout_33;
    private static java.lang.reflect.Method $method_commit_34;
    private static java.lang.reflect.Method $method_copyTo_35;
    private static java.lang.reflect.Method $method_copyVarFromProject_36;
    private static java.lang.reflect.Method $method_countAssociatedObjects_37;
    private static java.lang.reflect.Method $method_delete_38;
    private static java.lang.reflect.Method $method_deleteAttribute_39;
    private static java.lang.reflect.Method $method_deleteAttributes_40;
    private static java.lang.reflect.Method $method_deleteItem_41;
    private static java.lang.reflect.Method $method_deleteSubfolder_42;
    private static java.lang.reflect.Method $method_destroy_43;
    private static java.lang.reflect.Method $method_findParentLifecycle_44;
    private static java.lang.reflect.Method $method_findParentObject_45;
    private static java.lang.reflect.Method $method_findParentProject_46;
    private static java.lang.reflect.Method $method_findParentVersion_47;
    private static java.lang.reflect.Method $method_freeze_48;
    private static java.lang.reflect.Method $method_getAccessControls_49;
    private static java.lang.reflect.Method $method_getAllPropertiesMap_50;
    private static java.lang.reflect.Method $method_getAssociatedObjects_51;
    private static java.lang.reflect.Method $method_getAttachmentContent_52;
    private static java.lang.reflect.Method $method_getAttribute_53;
    private static java.lang.reflect.Method $method_getAttributes_54;
    private static java.lang.reflect.Method $method_getAuthorizationUtil_55;
    private static java.lang.reflect.Method $method_getBinaryAttachment_56;
    private static java.lang.reflect.Method $method_getBinaryFile_57;
    private static java.lang.reflect.Method $method_getChampionModel_58;
    private static java.lang.reflect.Method $method_getChildAt_59;
    private static java.lang.reflect.Method $method_getChildCount_60;
    /**
     * getChildren has two fields: _61 for the no-argument overload and _62 for the one taking a
     * String.
     */
    private static java.lang.reflect.Method $method_getChildren_61;
    private static java.lang.reflect.Method $method_getChildren_62;
    private static java.lang.reflect.Method $method_getComparator_63;
    private static java.lang.reflect.Method $method_getContainer_64;
    private static java.lang.reflect.Method $method_getContent_65;
    private static java.lang.reflect.Method $method_getContentCreateDate_66;
    private static java.lang.reflect.Method $method_getContentInfo_67;
    private static java.lang.reflect.Method $method_getContentItems_68;
    private static java.lang.reflect.Method $method_getContentModifyDate_69;
    private static java.lang.reflect.Method $method_getCreateDate_70;
    private static java.lang.reflect.Method $method_getDefaultIDS_71;
    private static java.lang.reflect.Method $method_getDefaultNDS_72;
    private static java.lang.reflect.Method $method_getDefaultODS_73;
    private static java.lang.reflect.Method $method_getDefaultRDS_74;
    private static java.lang.reflect.Method $method_getDefaultTDS_75;
    private static java.lang.reflect.Method $method_getDescription_76;
    private static java.lang.reflect.Method $method_getDocumentFolder_77;
    private static java.lang.reflect.Method $method_getDocuments_78;
    private static java.lang.reflect.Method $method_getEntityKey_79;
    private static java.lang.reflect.Method $method_getEntityURL_80;
    private static java.lang.reflect.Method $method_getExtensions_81;
    private static java.lang.reflect.Method $method_getFolderTemplate_82;
    private static java.lang.reflect.Method $method_getFolderType_83;
    private static java.lang.reflect.Method $method_getFrozenDate_84;
    private static java.lang.reflect.Method $method_getGUID_85;
    private static java.lang.reflect.Method $method_getGeneralProperties_86;
    private static java.lang.reflect.Method $method_getGroups_87;
    private static java.lang.reflect.Method $method_getHistory_88;
    private static java.lang.reflect.Method $method_getHistoryAsString_89;
    private static java.lang.reflect.Method $method_getIdentifier_90;
    private static java.lang.reflect.Method $method_getIdentities_91;
    private static java.lang.reflect.Method $method_getImplementors_92;
    private static java.lang.reflect.Method $method_getIndicatorDefined_93;
    private static java.lang.reflect.Method $method_getInputVars_94;
    private static java.lang.reflect.Method $method_getItem_95;
    private static java.lang.reflect.Method $method_getItemByClass_96;
    private static java.lang.reflect.Method $method_getItemByType_97;
    /**
     * getItemSublist has two fields: _98 for the two-int form and _99 for the form that also takes
     * a String.
     */
    private static java.lang.reflect.Method $method_getItemSublist_98;
    private static java.lang.reflect.Method $method_getItemSublist_99;
    private static java.lang.reflect.Method $method_getItems_100;
    private static java.lang.reflect.Method $method_getItemsByClass_101;
    private static java.lang.reflect.Method $method_getItemsByType_102;
    private static java.lang.reflect.Method $method_getKeywords_103;
    private static java.lang.reflect.Method $method_getLifecycles_104;
    private static java.lang.reflect.Method $method_getLockedBy_105;
    private static java.lang.reflect.Method $method_getMMAttribute_106;
    private static java.lang.reflect.Method $method_getMMAttributes_107;
    /**
     * getMMPath has two fields. _108 is the no-argument form and _109 the String form, and they
     * declare different exceptions in their stub methods.
     */
    private static java.lang.reflect.Method $method_getMMPath_108;
    private static java.lang.reflect.Method $method_getMMPath_109;
    private static java.lang.reflect.Method $method_getMMUserAttributes_110;
    private static java.lang.reflect.Method $method_getMilestoneFileUrl_111;
    private static java.lang.reflect.Method $method_getModelFolder_112;
    private static java.lang.reflect.Method $method_getModels_113;
    private static java.lang.reflect.Method $method_getModifyDate_114;
    private static java.lang.reflect.Method $method_getName_115;
    private static java.lang.reflect.Method $method_getNote_116;
    private static java.lang.reflect.Method $method_getNoteAsString_117;
    private static java.lang.reflect.Method $method_getObjectProperties_118;
    private static java.lang.reflect.Method $method_getObjectURI_119;
    private static java.lang.reflect.Method $method_getOutputVars_120;
    private static java.lang.reflect.Method $method_getOwner_121;
    private static java.lang.reflect.Method $method_getParent_122;
    private static java.lang.reflect.Method $method_getParentPath_123;
    private static java.lang.reflect.Method $method_getParents_124;
    /**
     * getPath has two fields from different interfaces: _125 is looked up on FolderInterface and
     * _126 on MetadataInterface.
     */
    private static java.lang.reflect.Method $method_getPath_125;
    private static java.lang.reflect.Method $method_getPath_126;
    private static java.lang.reflect.Method $method_getPathUrl_127;
    private static java.lang.reflect.Method $method_getPaths_128;
    private static java.lang.reflect.Method $method_getPermission_129;
    /**
     * getPermissions has two fields: _130 takes an identity alone and _131 an identity plus a
     * String array.
     */
    private static java.lang.reflect.Method $method_getPermissions_130;
    private static java.lang.reflect.Method $method_getPermissions_131;
    private static java.lang.reflect.Method $method_getPreviousVersionNames_132;
    private static java.lang.reflect.Method $method_getPrimaryPropertyGroup_133;
    private static java.lang.reflect.Method $method_getProcessorInterface_134;
    private static java.lang.reflect.Method $method_getProductionDate_135;
    private static java.lang.reflect.Method $method_getPrompt_136;
    private static java.lang.reflect.Method $method_getPrompts_137;
    private static java.lang.reflect.Method $method_getProperties_138;
    private static java.lang.reflect.Method $method_getPropertyBag_139;
    private static java.lang.reflect.Method $method_getPropertySets_140;
    private static java.lang.reflect.Method $method_getPropertyTemplateName_141;
    private static java.lang.reflect.Method $method_getReadableUrl_142;
    private static java.lang.reflect.Method $method_getRemarksList_143;
    private static java.lang.reflect.Method $method_getReportFolder_144;
    private static java.lang.reflect.Method $method_getReportFolders_145;
    private static java.lang.reflect.Method $method_getReposId_146;
    private static java.lang.reflect.Method $method_getReposKey_147;
    private static java.lang.reflect.Method $method_getRepository_148;
    private static java.lang.reflect.Method $method_getRepositoryEntity_149;
    private static java.lang.reflect.Method $method_getRepositoryName_150;
    private static java.lang.reflect.Method $method_getResourceFolder_151;
    private static java.lang.reflect.Method $method_getResourceFolders_152;
    private static java.lang.reflect.Method $method_getResponsibleParties_153;
    private static java.lang.reflect.Method $method_getRetiredDate_154;
    private static java.lang.reflect.Method $method_getScoringTasks_155;
    private static java.lang.reflect.Method $method_getState_156;
    private static java.lang.reflect.Method $method_getSubfolder_157;
    /**
     * getSubfolders has two fields. _158 with no argument comes from FolderInterface, and _159
     * with a boolean comes from MMFolderInterface.
     */
    private static java.lang.reflect.Method $method_getSubfolders_158;
    private static java.lang.reflect.Method $method_getSubfolders_159;
    private static java.lang.reflect.Method $method_getTaskFolder_160;
    private static java.lang.reflect.Method $method_getTextAttachment_161;
    private static java.lang.reflect.Method $method_getTextFile_162;
    private static java.lang.reflect.Method $method_getTotalNumberOfItems_163;
    private static java.lang.reflect.Method $method_getTrackingId_164;
    private static java.lang.reflect.Method $method_getTrainingDataDate_165;
    private static java.lang.reflect.Method $method_getType_166;
    private static java.lang.reflect.Method $method_getTypeDescriptor_167;
    private static java.lang.reflect.Method $method_getUsageVersion_168;
    private static java.lang.reflect.Method $method_getUsedByPrototypes_169;
    private static java.lang.reflect.Method $method_getUserProperties_170;
    private static java.lang.reflect.Method $method_getUsingPrototype_171;
    private static java.lang.reflect.Method $method_getVersion_172;
    private static java.lang.reflect.Method $method_getVersionState_173;
    private static java.lang.reflect.Method $method_hasDuplicate_174;
    private static java.lang.reflect.Method $method_hasDuplicateSubfolder_175;
    private static java.lang.reflect.Method $method_insertChild_176;
    private static java.lang.reflect.Method $method_isAuthorized_177;
    private static java.lang.reflect.Method $method_isCompatible_178;
    private static java.lang.reflect.Method $method_isDefault_179;
    private static java.lang.reflect.Method $method_isDeleted_180;
    private static java.lang.reflect.Method $method_isDestroyed_181;
    private static java.lang.reflect.Method $method_isEmpty_182;
    private static java.lang.reflect.Method $method_isFrozen_183;
    private static java.lang.reflect.Method $method_isInProduction_184;
    private static java.lang.reflect.Method $method_isItemNameUnique_185;
    private static java.lang.reflect.Method $method_isLoggingEnabled_186;
    private static java.lang.reflect.Method $method_isObjectAlive_187;
    private static java.lang.reflect.Method $method_isReadCompatible_188;
    private static java.lang.reflect.Method $method_isRetired_189;
    private static java.lang.reflect.Method $method_logMessage_190;
    /**
     * makeSubfolder has two fields: _191 takes a name and _192 takes a name and a second String.
     */
    private static java.lang.reflect.Method $method_makeSubfolder_191;
    private static java.lang.reflect.Method $method_makeSubfolder_192;
    private static java.lang.reflect.Method $method_mapNameToFilesystem_193;
    private static java.lang.reflect.Method $method_mapUrlToFilesystem_194;
    private static java.lang.reflect.Method $method_moveMembersOnOverflow_195;
    private static java.lang.reflect.Method $method_moveTo_196;
    private static java.lang.reflect.Method $method_newChild_197;
    private static java.lang.reflect.Method $method_newServiceObject_198;
    private static java.lang.reflect.Method $method_refresh_199;
    private static java.lang.reflect.Method $method_removeAccessControl_200;
    private static java.lang.reflect.Method $method_removeAssociation_201;
    private static java.lang.reflect.Method $method_removeChild_202;
    private static java.lang.reflect.Method $method_removeDocument_203;
    private static java.lang.reflect.Method $method_removeExtension_204;
    private static java.lang.reflect.Method $method_removeGroup_205;
    private static java.lang.reflect.Method $method_removeImplementor_206;
    private static java.lang.reflect.Method $method_removeItem_207;
    private static java.lang.reflect.Method $method_removeKeyword_208;
    private static java.lang.reflect.Method $method_removeObjectProperty_209;
    private static java.lang.reflect.Method $method_removePermissions_210;
    private static java.lang.reflect.Method $method_removePrompt_211;
    private static java.lang.reflect.Method $method_removePropertySet_212;
    private static java.lang.reflect.Method $method_removeResponsibleParty_213;
    private static java.lang.reflect.Method $method_removeSubfolder_214;
    private static java.lang.reflect.Method $method_removeUsedByPrototype_215;
    private static java.lang.reflect.Method $method_removeUserAttribute_216;
    private static java.lang.reflect.Method $method_rollback_217;
    private static java.lang.reflect.Method $method_setAttribute_218;
    private static java.lang.reflect.Method $method_setAttributes_219;
    private static java.lang.reflect.Method $method_setChampionModel_220;
    private static java.lang.reflect.Method $method_setContentCreateDate_221;
    private static java.lang.reflect.Method $method_setContentModifyDate_222;
    private static java.lang.reflect.Method $method_setDeleted_223;
    private static java.lang.reflect.Method $method_setDescription_224;
    private static java.lang.reflect.Method $method_setDocuments_225;
    private static java.lang.reflect.Method $method_setExtensions_226;
    private static java.lang.reflect.Method $method_setFolderType_227;
    private static java.lang.reflect.Method $method_setGUID_228;
    private static java.lang.reflect.Method $method_setGeneralProperties_229;
    private static java.lang.reflect.Method $method_setGroups_230;
    private static java.lang.reflect.Method $method_setIndicatorDefined_231;
    private static java.lang.reflect.Method $method_setKeywords_232;
    private static java.lang.reflect.Method $method_setMMAttribute_233;
    private static java.lang.reflect.Method $method_setMMAttributes_234;
    private static java.lang.reflect.Method $method_setMMUserAttributes_235;
    private static java.lang.reflect.Method $method_setName_236;
    private static java.lang.reflect.Method $method_setObjectProperties_237;
    private static java.lang.reflect.Method $method_setOwner_238;
    private static java.lang.reflect.Method $method_setPermission_239;
    private static java.lang.reflect.Method $method_setPrimaryPropertyGroup_240;
    private static java.lang.reflect.Method $method_setPrompt_241;
    private static java.lang.reflect.Method $method_setPrompts_242;
    private static java.lang.reflect.Method $method_setProperties_243;
    private static java.lang.reflect.Method $method_setRemarksList_244;
    private static java.lang.reflect.Method $method_setRepository_245;
    private static java.lang.reflect.Method $method_setStateToProduction_246;
    private static java.lang.reflect.Method $method_setStateToRetired_247;
    private static java.lang.reflect.Method $method_setStateToUnderDevelopment_248;
    private static java.lang.reflect.Method $method_setTrainingDataDate_249;
    private static java.lang.reflect.Method $method_setUserProperties_250;
    private static java.lang.reflect.Method $method_setUsingPrototype_251;
    private static java.lang.reflect.Method $method_startTransaction_252;
    private static java.lang.reflect.Method $method_toByteArray_253;
    private static java.lang.reflect.Method $method_transactionEvent_254;
    private static java.lang.reflect.Method $method_uncheckout_255;
    private static java.lang.reflect.Method $method_unfreeze_256;
    private static java.lang.reflect.Method $method_unsetChampionModel_257;
    private static java.lang.reflect.Method $method_update_258;
    private static java.lang.reflect.Method $method_updateFromBag_259;
    private static java.lang.reflect.Method $method_version_260;




  static {
    // Fills the static Method fields in declaration order before any instance can exist. Class
    // initialization finishes before the constructor runs, so a stub method never reads a field
    // that is still null.
    try {
        // Each lookup names its declaring interface and parameter types as class literals. A
        // static initializer runs under the JVM's class-initialization lock, so only one thread
        // ever runs this block.
        // Operation names are string literals, so the compiler never checks them against the
        // interfaces. A renamed or removed method shows up only when this class is first
        // initialized. An empty Class array makes getMethod match only the zero-argument add.
        $method_add_0 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("add", new Class[] {  });
        // The Class objects given as parameter types must equal the declared parameter types
        // exactly, because getMethod matches types exactly. Naming an implementing class in place
        // of AccessControlEntryInterface would make the lookup fail.
        $method_addAccessControl_1 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAccessControl", new Class[] { (com.ralnoro.services.information.metadata.AccessControlEntryInterface.class) });
        // addAssociation is looked up on MMFolderInterface, not MetadataInterface. getMethod
        // searches the named interface and its superinterfaces, so the interface named here must
        // declare or inherit the method.
        $method_addAssociation_2 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addAssociation", new Class[] { (com.ralnoro.services.information.metadata.MetadataInterface.class) });
        // Two String parameter types in order. Adding or dropping one would select a different
        // overload, or none, and the initializer would end with the error below.
        $method_addAttribute_3 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAttribute", new Class[] { (java.lang.String.class), (java.lang.String.class) });
        $method_addAttributes_4 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAttributes", new Class[] { (java.util.Map.class) });
        $method_addBinaryAttachment_5 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addBinaryAttachment", new Class[] { (java.io.InputStream.class), (java.lang.String.class), (java.util.Map.class) });
        // Boolean.TYPE is the Class of primitive boolean. Boolean.class would look for a method
        // taking the wrapper type, and getMethod does no boxing when it compares parameter types,
        // so that lookup would fail.
        $method_addBinaryFile_6 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addBinaryFile", new Class[] { (java.io.InputStream.class), (java.lang.String.class), Boolean.TYPE });
        // addChild, insertChild and removeChild are resolved on MutableContainerInterface, which
        // this class does not name in its implements clause. The lookup needs only that the named
        // interface declares the method; the stub method just hands the resulting Method to
        // invoke.
        $method_addChild_7 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("addChild", new Class[] { (com.ralnoro.services.information.publicobject.PublicObjectInterface.class) });
        // This DocumentInterface is the one in com.ralnoro.services.information.metadata, written
        // out in full. The unqualified DocumentInterface that getDocumentFolder returns has no
        // import, so it is a type of this class's own package.
        $method_addDocument_8 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addDocument", new Class[] { (com.ralnoro.services.information.metadata.DocumentInterface.class) });
        $method_addExtension_9 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addExtension", new Class[] { (java.lang.String.class), (java.lang.String.class), (java.lang.String.class) });
        $method_addGroup_10 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addGroup", new Class[] { (com.ralnoro.services.information.metadata.GroupInterface.class) });
        $method_addHistory_11 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addHistory", new Class[] { (java.lang.String.class), (java.lang.String.class) });
        $method_addImplementor_12 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addImplementor", new Class[] { (com.ralnoro.services.information.metadata.SoftwareComponentInterface.class) });
        // addItem, addNewItem and addSubfolder come from FolderInterface, while most other add
        // operations come from MetadataInterface. Moving a method between interfaces means
        // changing the class literal here as well.
        $method_addItem_13 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addItem", new Class[] { (com.ralnoro.services.information.metadata.MetadataInterface.class) });
        $method_addKeyword_14 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addKeyword", new Class[] { (java.lang.String.class) });
        $method_addNewItem_15 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addNewItem", new Class[] { (java.lang.String.class), (java.lang.String.class) });
        $method_addNote_16 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addNote", new Class[] { (java.lang.String.class) });
        $method_addObjectProperty_17 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addObjectProperty", new Class[] { (com.ralnoro.services.information.metadata.PropertyInterface.class) });
        // The second addObjectProperty overload, with four String parameters. Its own field keeps
        // it apart from the PropertyInterface overload on the previous line.
        $method_addObjectProperty_18 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addObjectProperty", new Class[] { (java.lang.String.class), (java.lang.String.class), (java.lang.String.class), (java.lang.String.class) });
        // addPermissions and removePermissions both take two java.util.List parameters. A raw List
        // class literal matches the method whatever element type the interface declares, because
        // generic types are erased.
        $method_addPermissions_19 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPermissions", new Class[] { (java.util.List.class), (java.util.List.class) });
        // addProcessorInterface is found on PublicObjectInterface, one of the five interfaces this
        // class names directly.
        $method_addProcessorInterface_20 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("addProcessorInterface", new Class[] { (java.lang.String.class), (com.ralnoro.services.information.publicobject.ProcessorInterface.class) });
        $method_addPrompt_21 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPrompt", new Class[] { (com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class) });
        $method_addPropertySet_22 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPropertySet", new Class[] { (com.ralnoro.services.information.metadata.PropertySetInterface.class) });
        $method_addRemark_23 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addRemark", new Class[] { (com.ralnoro.services.information.metadata.RemarksInterface.class) });
        $method_addResponsibleParty_24 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addResponsibleParty", new Class[] { (com.ralnoro.services.information.publicobject.Responsibility.class) });
        $method_addSubfolder_25 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addSubfolder", new Class[] { (com.ralnoro.services.information.metadata.FolderInterface.class) });
        // ReaderAdapter from com.ralnoro.io is the first parameter of addTextAttachment and of
        // addTextFile on the next line. It must be loadable even if neither operation is ever
        // called.
        $method_addTextAttachment_26 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addTextAttachment", new Class[] { (com.ralnoro.io.ReaderAdapter.class), (java.lang.String.class), (java.util.Map.class) });
        $method_addTextFile_27 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addTextFile", new Class[] { (com.ralnoro.io.ReaderAdapter.class), (java.lang.String.class), Boolean.TYPE });
        $method_addTransactionListener_28 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addTransactionListener", new Class[] { (com.ralnoro.services.information.metadata.MetadataInterface.class) });
        $method_addUsedByPrototype_29 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addUsedByPrototype", new Class[] { (com.ralnoro.services.information.metadata.MetadataInterface.class) });
        // Variable[].class names the array type, so this lookup matches a method taking an array
        // of Variable, not a single Variable.
        $method_addVersionInputVars_30 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("addVersionInputVars", new Class[] { (com.ralnoro.analytics.modelmanager.metadata.Variable[].class) });
        $method_addVersionOutputVars_31 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("addVersionOutputVars", new Class[] { (com.ralnoro.analytics.modelmanager.metadata.Variable[].class) });
        // checkin, checkout and commit take no arguments, so each of these lookups passes an empty
        // Class array.
        $method_checkin_32 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("checkin", new Class[] {  });
        $method_checkout_33 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("checkout", new Class[] {  });
        $method_commit_34 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("commit", new Class[] {  });
        $method_copyTo_35 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("copyTo", new Class[] { (com.ralnoro.services.information.metadata.FolderInterface.class), (java.lang.String.class) });
        $method_copyVarFromProject_36 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("copyVarFromProject", new Class[] {  });
        $method_countAssociatedObjects_37 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("countAssociatedObjects", new Class[] { (java.lang.String.class) });
        $method_delete_38 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("delete", new Class[] {  });
        $method_deleteAttribute_39 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("deleteAttribute", new Class[] { (java.lang.String.class) });
        $method_deleteAttributes_40 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("deleteAttributes", new Class[] { (java.util.List.class) });
        $method_deleteItem_41 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("deleteItem", new Class[] { (com.ralnoro.services.information.metadata.MetadataInterface.class) });
        $method_deleteSubfolder_42 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("deleteSubfolder", new Class[] { (java.lang.String.class) });
        $method_destroy_43 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("destroy", new Class[] {  });
        $method_findParentLifecycle_44 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentLifecycle", new Class[] {  });
        $method_findParentObject_45 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentObject", new Class[] {  });
        $method_findParentProject_46 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentProject", new Class[] {  });
        $method_findParentVersion_47 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentVersion", new Class[] {  });
        $method_freeze_48 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("freeze", new Class[] {  });
        $method_getAccessControls_49 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAccessControls", new Class[] {  });
        // getAllPropertiesMap comes from MMMetadataInterface, like getComparator,
        // getGeneralProperties and setGeneralProperties. This class does not name that interface
        // directly either.
        $method_getAllPropertiesMap_50 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getAllPropertiesMap", new Class[] {  });
        $method_getAssociatedObjects_51 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getAssociatedObjects", new Class[] { (java.lang.String.class) });
        $method_getAttachmentContent_52 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getAttachmentContent", new Class[] { (java.lang.String.class) });
        $method_getAttribute_53 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAttribute", new Class[] { (java.lang.String.class) });
        $method_getAttributes_54 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAttributes", new Class[] {  });
        $method_getAuthorizationUtil_55 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAuthorizationUtil", new Class[] {  });
        $method_getBinaryAttachment_56 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getBinaryAttachment", new Class[] { (java.lang.String.class) });
        $method_getBinaryFile_57 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getBinaryFile", new Class[] { (java.lang.String.class) });
        $method_getChampionModel_58 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getChampionModel", new Class[] {  });
        // Integer.TYPE selects the primitive int parameter of getChildAt. The stub method boxes
        // its int before the call, because invoke accepts only objects.
        $method_getChildAt_59 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildAt", new Class[] { Integer.TYPE });
        $method_getChildCount_60 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildCount", new Class[] {  });
        $method_getChildren_61 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildren", new Class[] {  });
        // The String overload of getChildren. The no-argument form on the previous line has its
        // own field and hash.
        $method_getChildren_62 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildren", new Class[] { (java.lang.String.class) });
        $method_getComparator_63 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getComparator", new Class[] {  });
        $method_getContainer_64 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getContainer", new Class[] {  });
        $method_getContent_65 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getContent", new Class[] { (java.lang.String.class) });
        $method_getContentCreateDate_66 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentCreateDate", new Class[] {  });
        $method_getContentInfo_67 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentInfo", new Class[] {  });
        // getContentItems takes a primitive boolean, matched by Boolean.TYPE as in addBinaryFile.
        $method_getContentItems_68 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getContentItems", new Class[] { Boolean.TYPE });
        $method_getContentModifyDate_69 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentModifyDate", new Class[] {  });
        $method_getCreateDate_70 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getCreateDate", new Class[] {  });
        // The five getDefault lookups share one shape, a single primitive boolean, but each names
        // a distinct operation and gets its own field.
        $method_getDefaultIDS_71 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getDefaultIDS", new Class[] { Boolean.TYPE });
        $method_getDefaultNDS_72 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getDefaultNDS", new Class[] { Boolean.TYPE });
        $method_getDefaultODS_73 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getDefaultODS", new Class[] { Boolean.TYPE });
        $method_getDefaultRDS_74 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getDefaultRDS", new Class[] { Boolean.TYPE });
        $method_getDefaultTDS_75 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getDefaultTDS", new Class[] { Boolean.TYPE });
        $method_getDescription_76 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getDescription", new Class[] {  });
        $method_getDocumentFolder_77 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getDocumentFolder", new Class[] {  });
        $method_getDocuments_78 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getDocuments", new Class[] {  });
        $method_getEntityKey_79 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getEntityKey", new Class[] {  });
        $method_getEntityURL_80 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getEntityURL", new Class[] {  });
        $method_getExtensions_81 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getExtensions", new Class[] {  });
        $method_getFolderTemplate_82 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getFolderTemplate", new Class[] {  });
        $method_getFolderType_83 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getFolderType", new Class[] {  });
        $method_getFrozenDate_84 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getFrozenDate", new Class[] {  });
        $method_getGUID_85 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getGUID", new Class[] {  });
        $method_getGeneralProperties_86 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getGeneralProperties", new Class[] {  });
        $method_getGroups_87 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getGroups", new Class[] {  });
        $method_getHistory_88 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getHistory", new Class[] {  });
        $method_getHistoryAsString_89 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getHistoryAsString", new Class[] {  });
        $method_getIdentifier_90 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getIdentifier", new Class[] {  });
        $method_getIdentities_91 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getIdentities", new Class[] {  });
        $method_getImplementors_92 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getImplementors", new Class[] {  });
        $method_getIndicatorDefined_93 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getIndicatorDefined", new Class[] {  });
        $method_getInputVars_94 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getInputVars", new Class[] {  });
        $method_getItem_95 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItem", new Class[] { (java.lang.String.class) });
        // Class.class is the type of the second parameter, because getItemByClass receives a Class
        // object as an argument.
        $method_getItemByClass_96 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemByClass", new Class[] { (java.lang.String.class), (java.lang.Class.class) });
        $method_getItemByType_97 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemByType", new Class[] { (java.lang.String.class), (java.lang.String.class) });
        // Two-int overload of getItemSublist. The next line adds a String as a third parameter.
        $method_getItemSublist_98 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemSublist", new Class[] { Integer.TYPE, Integer.TYPE });
        $method_getItemSublist_99 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemSublist", new Class[] { Integer.TYPE, Integer.TYPE, (java.lang.String.class) });
        $method_getItems_100 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItems", new Class[] {  });
        $method_getItemsByClass_101 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemsByClass", new Class[] { (java.lang.Class.class) });
        $method_getItemsByType_102 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemsByType", new Class[] { (java.lang.String.class) });
        $method_getKeywords_103 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getKeywords", new Class[] {  });
        $method_getLifecycles_104 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getLifecycles", new Class[] {  });
        $method_getLockedBy_105 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getLockedBy", new Class[] {  });
        $method_getMMAttribute_106 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMAttribute", new Class[] { (java.lang.String.class) });
        $method_getMMAttributes_107 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMAttributes", new Class[] {  });
        $method_getMMPath_108 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMPath", new Class[] {  });
        // The String overload of getMMPath. Both getMMPath forms are declared on
        // MMFolderInterface.
        $method_getMMPath_109 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMPath", new Class[] { (java.lang.String.class) });
        $method_getMMUserAttributes_110 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMUserAttributes", new Class[] {  });
        $method_getMilestoneFileUrl_111 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getMilestoneFileUrl", new Class[] {  });
        $method_getModelFolder_112 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getModelFolder", new Class[] {  });
        $method_getModels_113 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getModels", new Class[] {  });
        $method_getModifyDate_114 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getModifyDate", new Class[] {  });
        $method_getName_115 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getName", new Class[] {  });
        $method_getNote_116 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getNote", new Class[] {  });
        $method_getNoteAsString_117 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getNoteAsString", new Class[] {  });
        $method_getObjectProperties_118 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getObjectProperties", new Class[] {  });
        $method_getObjectURI_119 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getObjectURI", new Class[] {  });
        $method_getOutputVars_120 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getOutputVars", new Class[] {  });
        $method_getOwner_121 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getOwner", new Class[] {  });
        $method_getParent_122 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParent", new Class[] {  });
        $method_getParentPath_123 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParentPath", new Class[] { (java.lang.String.class) });
        $method_getParents_124 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParents", new Class[] {  });
        // getPath() is looked up on FolderInterface and getPath(String) on MetadataInterface. Each
        // lookup names the interface that carries that overload.
        $method_getPath_125 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getPath", new Class[] {  });
        $method_getPath_126 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPath", new Class[] { (java.lang.String.class) });
        $method_getPathUrl_127 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getPathUrl", new Class[] {  });
        $method_getPaths_128 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPaths", new Class[] { (java.lang.String.class) });
        // Every type named in these lookups, including parameter types from other packages such as
        // com.ralnoro.services.security, is resolved while this class initializes. All of them must
        // therefore be loadable in any JVM that loads this stub, even for operations it never
        // calls.
        $method_getPermission_129 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermission", new Class[] { (com.ralnoro.services.information.metadata.IdentityInterface.class), (com.ralnoro.services.security.PermissionInterface.class) });
        $method_getPermissions_130 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermissions", new Class[] { (com.ralnoro.services.information.metadata.IdentityInterface.class) });
        // String[].class for the second parameter. The stub method sends the whole String array as
        // a single argument.
        $method_getPermissions_131 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermissions", new Class[] { (com.ralnoro.services.information.metadata.IdentityInterface.class), (java.lang.String[].class) });
        $method_getPreviousVersionNames_132 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPreviousVersionNames", new Class[] {  });
        $method_getPrimaryPropertyGroup_133 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrimaryPropertyGroup", new Class[] {  });
        $method_getProcessorInterface_134 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getProcessorInterface", new Class[] { (java.lang.String.class) });
        $method_getProductionDate_135 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getProductionDate", new Class[] {  });
        $method_getPrompt_136 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrompt", new Class[] {  });
        $method_getPrompts_137 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrompts", new Class[] {  });
        $method_getProperties_138 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getProperties", new Class[] {  });
        $method_getPropertyBag_139 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPropertyBag", new Class[] {  });
        $method_getPropertySets_140 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPropertySets", new Class[] {  });
        $method_getPropertyTemplateName_141 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getPropertyTemplateName", new Class[] {  });
        $method_getReadableUrl_142 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getReadableUrl", new Class[] {  });
        $method_getRemarksList_143 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRemarksList", new Class[] {  });
        $method_getReportFolder_144 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getReportFolder", new Class[] {  });
        $method_getReportFolders_145 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getReportFolders", new Class[] {  });
        $method_getReposId_146 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getReposId", new Class[] {  });
        $method_getReposKey_147 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getReposKey", new Class[] {  });
        $method_getRepository_148 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepository", new Class[] {  });
        $method_getRepositoryEntity_149 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepositoryEntity", new Class[] {  });
        $method_getRepositoryName_150 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepositoryName", new Class[] {  });
        $method_getResourceFolder_151 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getResourceFolder", new Class[] {  });
        $method_getResourceFolders_152 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getResourceFolders", new Class[] {  });
        $method_getResponsibleParties_153 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getResponsibleParties", new Class[] {  });
        $method_getRetiredDate_154 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getRetiredDate", new Class[] {  });
        $method_getScoringTasks_155 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getScoringTasks", new Class[] {  });
        $method_getState_156 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getState", new Class[] {  });
        $method_getSubfolder_157 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getSubfolder", new Class[] { (java.lang.String.class) });
        $method_getSubfolders_158 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getSubfolders", new Class[] {  });
        // getSubfolders(boolean) is found on MMFolderInterface, while the no-argument
        // getSubfolders on the previous line comes from FolderInterface.
        $method_getSubfolders_159 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getSubfolders", new Class[] { Boolean.TYPE });
        $method_getTaskFolder_160 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getTaskFolder", new Class[] {  });
        $method_getTextAttachment_161 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getTextAttachment", new Class[] { (java.lang.String.class) });
        $method_getTextFile_162 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getTextFile", new Class[] { (java.lang.String.class) });
        $method_getTotalNumberOfItems_163 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getTotalNumberOfItems", new Class[] {  });
        $method_getTrackingId_164 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getTrackingId", new Class[] {  });
        $method_getTrainingDataDate_165 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getTrainingDataDate", new Class[] {  });
        $method_getType_166 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getType", new Class[] {  });
        $method_getTypeDescriptor_167 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getTypeDescriptor", new Class[] {  });
        $method_getUsageVersion_168 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsageVersion", new Class[] {  });
        $method_getUsedByPrototypes_169 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsedByPrototypes", new Class[] {  });
        $method_getUserProperties_170 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getUserProperties", new Class[] {  });
        $method_getUsingPrototype_171 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsingPrototype", new Class[] {  });
        $method_getVersion_172 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getVersion", new Class[] { (java.lang.String.class) });
        $method_getVersionState_173 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("getVersionState", new Class[] {  });
        $method_hasDuplicate_174 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("hasDuplicate", new Class[] { (java.lang.String.class), (java.lang.String.class) });
        $method_hasDuplicateSubfolder_175 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("hasDuplicateSubfolder", new Class[] { (java.lang.String.class) });
        // insertChild takes an object and then a primitive int, matched by Integer.TYPE in second
        // position.
        $method_insertChild_176 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("insertChild", new Class[] { (com.ralnoro.services.information.publicobject.PublicObjectInterface.class), Integer.TYPE });
        $method_isAuthorized_177 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isAuthorized", new Class[] { (java.lang.String.class) });
        $method_isCompatible_178 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isCompatible", new Class[] {  });
        $method_isDefault_179 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("isDefault", new Class[] {  });
        $method_isDeleted_180 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isDeleted", new Class[] {  });
        $method_isDestroyed_181 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isDestroyed", new Class[] {  });
        $method_isEmpty_182 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("isEmpty", new Class[] {  });
        $method_isFrozen_183 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("isFrozen", new Class[] {  });
        $method_isInProduction_184 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("isInProduction", new Class[] {  });
        $method_isItemNameUnique_185 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("isItemNameUnique", new Class[] { (com.ralnoro.services.information.metadata.MetadataInterface.class) });
        // isLoggingEnabled, logMessage, mapNameToFilesystem and mapUrlToFilesystem each take a
        // primitive int as their first parameter.
        $method_isLoggingEnabled_186 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isLoggingEnabled", new Class[] { Integer.TYPE, (java.lang.String.class) });
        $method_isObjectAlive_187 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isObjectAlive", new Class[] {  });
        $method_isReadCompatible_188 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isReadCompatible", new Class[] {  });
        $method_isRetired_189 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("isRetired", new Class[] {  });
        // Throwable.class is the last parameter type. At call time the Throwable is marshalled
        // with the other three arguments, so it and its contents must serialize.
        $method_logMessage_190 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("logMessage", new Class[] { Integer.TYPE, (java.lang.String.class), (java.lang.String.class), (java.lang.Throwable.class) });
        $method_makeSubfolder_191 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("makeSubfolder", new Class[] { (java.lang.String.class) });
        $method_makeSubfolder_192 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("makeSubfolder", new Class[] { (java.lang.String.class), (java.lang.String.class) });
        $method_mapNameToFilesystem_193 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("mapNameToFilesystem", new Class[] { Integer.TYPE, (java.lang.String.class), (java.lang.String.class) });
        $method_mapUrlToFilesystem_194 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("mapUrlToFilesystem", new Class[] { Integer.TYPE, (java.lang.String.class), (java.lang.String.class) });
        $method_moveMembersOnOverflow_195 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("moveMembersOnOverflow", new Class[] {  });
        $method_moveTo_196 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("moveTo", new Class[] { (com.ralnoro.services.information.metadata.FolderInterface.class) });
        // newChild is on PublicObjectContainerInterface, like getChildAt, getChildCount and both
        // getChildren overloads.
        $method_newChild_197 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("newChild", new Class[] { (java.lang.String.class), (java.lang.String.class) });
        $method_newServiceObject_198 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("newServiceObject", new Class[] {  });
        $method_refresh_199 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("refresh", new Class[] {  });
        $method_removeAccessControl_200 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeAccessControl", new Class[] { (com.ralnoro.services.information.metadata.AccessControlEntryInterface.class) });
        $method_removeAssociation_201 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("removeAssociation", new Class[] { (com.ralnoro.services.information.metadata.MetadataInterface.class) });
        $method_removeChild_202 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("removeChild", new Class[] { (com.ralnoro.services.information.publicobject.PublicObjectInterface.class) });
        $method_removeDocument_203 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeDocument", new Class[] { (com.ralnoro.services.information.metadata.DocumentInterface.class) });
        $method_removeExtension_204 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeExtension", new Class[] { (java.lang.String.class) });
        $method_removeGroup_205 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeGroup", new Class[] { (com.ralnoro.services.information.metadata.GroupInterface.class) });
        $method_removeImplementor_206 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeImplementor", new Class[] { (com.ralnoro.services.information.metadata.SoftwareComponentInterface.class) });
        $method_removeItem_207 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("removeItem", new Class[] { (com.ralnoro.services.information.metadata.MetadataInterface.class) });
        $method_removeKeyword_208 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeKeyword", new Class[] { (java.lang.String.class) });
        $method_removeObjectProperty_209 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeObjectProperty", new Class[] { (com.ralnoro.services.information.metadata.PropertyInterface.class) });
        $method_removePermissions_210 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePermissions", new Class[] { (java.util.List.class), (java.util.List.class) });
        $method_removePrompt_211 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePrompt", new Class[] { (com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class) });
        $method_removePropertySet_212 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePropertySet", new Class[] { (com.ralnoro.services.information.metadata.PropertySetInterface.class) });
        $method_removeResponsibleParty_213 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeResponsibleParty", new Class[] { (com.ralnoro.services.information.publicobject.Responsibility.class) });
        $method_removeSubfolder_214 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("removeSubfolder", new Class[] { (java.lang.String.class) });
        $method_removeUsedByPrototype_215 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeUsedByPrototype", new Class[] { (com.ralnoro.services.information.metadata.MetadataInterface.class) });
        $method_removeUserAttribute_216 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("removeUserAttribute", new Class[] { (java.lang.String.class) });
        $method_rollback_217 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("rollback", new Class[] {  });
        $method_setAttribute_218 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setAttribute", new Class[] { (java.lang.String.class), (java.lang.String.class) });
        $method_setAttributes_219 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setAttributes", new Class[] { (java.util.Map.class) });
        // setChampionModel and unsetChampionModel both take AnalyticalModelInterface from the
        // model package, so that interface must load here too.
        $method_setChampionModel_220 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("setChampionModel", new Class[] { (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class) });
        $method_setContentCreateDate_221 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setContentCreateDate", new Class[] { (java.util.Date.class) });
        $method_setContentModifyDate_222 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setContentModifyDate", new Class[] { (java.util.Date.class) });
        $method_setDeleted_223 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDeleted", new Class[] {  });
        $method_setDescription_224 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDescription", new Class[] { (java.lang.String.class) });
        $method_setDocuments_225 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDocuments", new Class[] { (java.util.List.class) });
        $method_setExtensions_226 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setExtensions", new Class[] { (java.util.List.class) });
        $method_setFolderType_227 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setFolderType", new Class[] { (java.lang.String.class) });
        $method_setGUID_228 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setGUID", new Class[] { (java.lang.String.class) });
        $method_setGeneralProperties_229 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("setGeneralProperties", new Class[] { (java.util.Map.class) });
        $method_setGroups_230 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setGroups", new Class[] { (java.util.List.class) });
        $method_setIndicatorDefined_231 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setIndicatorDefined", new Class[] { (java.lang.String.class) });
        $method_setKeywords_232 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setKeywords", new Class[] { (java.util.List.class) });
        $method_setMMAttribute_233 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMAttribute", new Class[] { (java.lang.String.class), (java.lang.String.class) });
        $method_setMMAttributes_234 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMAttributes", new Class[] { (java.util.Map.class) });
        $method_setMMUserAttributes_235 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMUserAttributes", new Class[] { (java.util.Map.class) });
        $method_setName_236 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setName", new Class[] { (java.lang.String.class) });
        $method_setObjectProperties_237 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setObjectProperties", new Class[] { (java.util.List.class) });
        $method_setOwner_238 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setOwner", new Class[] { (java.lang.String.class) });
        $method_setPermission_239 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPermission", new Class[] { (com.ralnoro.services.information.metadata.IdentityInterface.class), (com.ralnoro.services.security.PermissionInterface.class) });
        $method_setPrimaryPropertyGroup_240 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrimaryPropertyGroup", new Class[] { (com.ralnoro.services.information.metadata.PropertyGroupInterface.class) });
        $method_setPrompt_241 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrompt", new Class[] { (com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class) });
        $method_setPrompts_242 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrompts", new Class[] { (java.util.List.class) });
        $method_setProperties_243 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setProperties", new Class[] { (java.util.Map.class) });
        $method_setRemarksList_244 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setRemarksList", new Class[] { (java.util.List.class) });
        // setRepository takes RepositoryInterface from com.ralnoro.services.information, a package
        // other than the metadata package that supplies most parameter types here.
        $method_setRepository_245 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setRepository", new Class[] { (com.ralnoro.services.information.RepositoryInterface.class) });
        $method_setStateToProduction_246 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("setStateToProduction", new Class[] {  });
        $method_setStateToRetired_247 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("setStateToRetired", new Class[] {  });
        $method_setStateToUnderDevelopment_248 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("setStateToUnderDevelopment", new Class[] {  });
        // setTrainingDataDate and the two setContent date operations take java.util.Date as their
        // only parameter.
        $method_setTrainingDataDate_249 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("setTrainingDataDate", new Class[] { (java.util.Date.class) });
        $method_setUserProperties_250 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setUserProperties", new Class[] { (java.util.Map.class) });
        $method_setUsingPrototype_251 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setUsingPrototype", new Class[] { (com.ralnoro.services.information.metadata.MetadataInterface.class) });
        $method_startTransaction_252 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("startTransaction", new Class[] {  });
        $method_toByteArray_253 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("toByteArray", new Class[] {  });
        $method_transactionEvent_254 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("transactionEvent", new Class[] { (com.ralnoro.services.information.metadata.MetadataInterface.class) });
        $method_uncheckout_255 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("uncheckout", new Class[] {  });
        $method_unfreeze_256 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("unfreeze", new Class[] {  });
        $method_unsetChampionModel_257 = (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface.class).getMethod("unsetChampionModel", new Class[] { (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class) });
        $method_update_258 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("update", new Class[] {  });
        // updateFromBag takes PropertyBagInterface from the propertybag subpackage.
        $method_updateFromBag_259 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("updateFromBag", new Class[] { (com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface.class) });
        // The last lookup. Suffixes run from 0 up to 260 in this one, one per field, with
        // overloads numbered one after the other.
        $method_version_260 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("version", new Class[] {  });
    } catch (NoSuchMethodException e) {
        // NoSuchMethodError is an Error, so it leaves the static initializer as itself and is not
        // wrapped in ExceptionInInitializerError. The class is then unusable in that class loader,
        // and later attempts to use it fail with NoClassDefFoundError.
        throw new NoSuchMethodError("stub class initialization failed");
    }
  }



    /**
     * The stub's only way of reaching the remote object is the RemoteRef passed here, kept in the
     * ref field inherited from RemoteObject. The Method fields are static and shared by all
     * instances, so ref is the only per-instance state.
     */
    public Version_Stub(RemoteRef ref) {
        super(ref);
    }
    /**
     * A null argument array tells invoke there is nothing to marshal, and the Object that invoke
     * returns is ignored because add is void. The long literal is the method hash invoke expects
     * alongside the Method. It must match what the server computes for this exact operation, so
     * changing add's signature means updating the hash and the lookup together.
     */
    public void add() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_add_0, (Object[])null, 7442693827464960371L);
        } catch (RuntimeException e) {
            // Any RuntimeException out of invoke is rethrown unchanged before the general clause
            // at the end can wrap it. That includes one raised by the remote method, and a
            // ClassCastException from a cast in the methods that return values.
            throw e;
        } catch (RemoteException e) {
            // This clause comes before the general Exception clause so that transport and
            // marshalling failures keep their own RemoteException type and are not wrapped.
            throw e;
        } catch (ServiceException e) {
            // add declares ServiceException, so a ServiceException from the call reaches the
            // caller as it is.
            throw e;
        } catch (Exception e) {
            // Only a checked exception not caught above reaches this clause. UnexpectedException
            // is itself a RemoteException, so wrapping the exception keeps the method within its
            // throws clause, and the caller can get the original through getCause. Errors are not
            // caught anywhere in this ladder.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Puts the entry into a one-element array, so invoke marshals it as the single argument of
     * addAccessControl. The entry must be Serializable or a remote object. If it is neither,
     * marshalling fails and the caller gets a RemoteException subtype instead of a
     * ServiceException.
     */
    public void addAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAccessControl_1, new Object[] {entry}, -1959013048160515739L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Sends the metadata object to MMFolderInterface's addAssociation. The stub does no checking,
     * so a null metadata travels as a null argument and the remote side decides what to do with
     * it.
     */
    public void addAssociation(MetadataInterface metadata) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_2, new Object[] {metadata}, 2885151860097553276L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Puts name and then value into the array, in the order of the two String parameters of the
     * looked-up Method. Both are Strings, so swapping them here would compile and run and send
     * them reversed.
     */
    public void addAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttribute_3, new Object[] {name, value}, 761079132610767109L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Sends the whole Map as one argument. If it is an ordinary serializable map, the remote side
     * gets a copy, so later changes to the caller's map are not seen there. Every key and value
     * must serialize as well.
     */
    public void addAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttributes_4, new Object[] {attributes}, 7593328259419364732L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Sends the stream, name and attribute map, then casts the reply to ContentInterface. A reply
     * of another type throws ClassCastException, which the first clause rethrows. The stream is
     * marshalled like any argument, so it must be Serializable or remote; a plain FileInputStream
     * is neither, and the call would fail in marshalling.
     */
    public ContentInterface addBinaryAttachment(InputStream input, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] {input, name, attributes}, 4499547475465171979L);
            return ((ContentInterface)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            // ItemAlreadyExistsException is in the throws clause but has no clause of its own. It
            // reaches the caller unchanged only if it is a subtype of ServiceException or
            // RemoteException; otherwise the last clause wraps it.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * The boolean is sent as Boolean.TRUE or Boolean.FALSE, the two shared wrapper instances,
     * because invoke takes only objects. For example, a false flag goes as Boolean.FALSE in the
     * third slot, after the stream and the name. The reply is cast to ContentInterface as in
     * addBinaryAttachment.
     */
    public ContentInterface addBinaryFile(InputStream input, String name, boolean flag) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[] {input, name, flag ? Boolean.TRUE : Boolean.FALSE}, 8776158346438676333L);
            return ((ContentInterface)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Sends the child as the only argument, using the Method resolved on
     * MutableContainerInterface, and ignores the void result.
     */
    public void addChild(PublicObjectInterface child) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addChild_7, new Object[] {child}, 8733002581666919890L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Takes the metadata package's DocumentInterface, named in full, not the same-named type that
     * getDocumentFolder returns. The two are distinct types, so an object can be passed here only
     * if it implements this one.
     */
    public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addDocument_8, new Object[] {document}, -8602279291696268165L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Sends the three Strings by position: first, second and third. The stub gives them no other
     * names, so their meaning is whatever the remote addExtension gives each position, and the
     * array order must not change.
     */
    public void addExtension(String first, String second, String third) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[] {first, second, third}, -8576251689251054743L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Sends the group as the single argument. A checked exception from the remote side other than
     * ServiceException or a RemoteException arrives wrapped in UnexpectedException.
     */
    public void addGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addGroup_10, new Object[] {group}, -4510615404322099249L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Two Strings in first, second order to MMFolderInterface's addHistory. Nothing comes back.
     */
    public void addHistory(String first, String second) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addHistory_11, new Object[] {first, second}, 1291587196713431389L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Sends the SoftwareComponentInterface as the only argument. removeImplementor takes the same
     * type through its own field and hash.
     */
    public void addImplementor(SoftwareComponentInterface component) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addImplementor_12, new Object[] {component}, 3671917689200591261L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Sends the item to FolderInterface's addItem. The stub keeps no local copy of the folder's
     * contents, so getItems or getTotalNumberOfItems after this call ask the remote side again.
     */
    public void addItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addItem_13, new Object[] {item}, 1318004444555907147L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Sends one String. This method declares ServiceException, while removeKeyword declares only
     * RemoteException, so the two handle a remote ServiceException differently.
     */
    public void addKeyword(String keyword) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_14, new Object[] {keyword}, 4441610229541387665L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Sends two Strings and returns the reply cast to MetadataInterface. A null reply is returned
     * as null, because casting null always succeeds.
     */
    public MetadataInterface addNewItem(String first, String second) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addNewItem_15, new Object[] {first, second}, -4082275052932016335L);
            return ((MetadataInterface)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Sends the note text unchanged as the only argument. The stub neither trims nor checks it.
     */
    public void addNote(String note) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addNote_16, new Object[] {note}, 7712534430750563219L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * The PropertyInterface overload, tied to field _17. The four-String overload below uses _18
     * and a different hash, and the compiler picks between them from the static types of the
     * arguments.
     */
    public void addObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_17, new Object[] {property}, -201275909706460916L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * The four-String overload of addObjectProperty, sent through field _18. The array keeps first
     * to fourth in parameter order.
     */
    public void addObjectProperty(String first, String second, String third, String fourth) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_18, new Object[] {first, second, third, fourth}, -623876053988348648L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Two Lists in first, second order, the same shape as removePermissions. The array order is
     * the only thing that tells the remote side which List is which.
     */
    public void addPermissions(List first, List second) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPermissions_19, new Object[] {first, second}, 4266949707165814556L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Sends the name together with the ProcessorInterface. getProcessorInterface takes a String
     * and returns a ProcessorInterface through a separate remote call.
     */
    public void addProcessorInterface(String name, ProcessorInterface processor) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addProcessorInterface_20, new Object[] {name, processor}, 765618523448401727L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Sends the prompt as the single argument. removePrompt and setPrompt take the same
     * BaseOMRPromptInterface through their own fields.
     */
    public void addPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPrompt_21, new Object[] {prompt}, 2387313239210872053L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Sends the property set as the one argument. removePropertySet mirrors this call with its own
     * field and hash.
     */
    public void addPropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPropertySet_22, new Object[] {propertySet}, -5307732752993837446L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Sends one RemarksInterface. setRemarksList sends a whole List through a different operation.
     */
    public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addRemark_23, new Object[] {remark}, 1300461909816599354L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Sends the Responsibility object. It must be Serializable or remote to survive marshalling.
     */
    public void addResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addResponsibleParty_24, new Object[] {responsibility}, -4792776271873261033L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Sends a FolderInterface to FolderInterface's addSubfolder. makeSubfolder instead takes only
     * Strings and returns the new folder.
     */
    public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addSubfolder_25, new Object[] {folder}, -2299804324852573816L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Like addBinaryAttachment, but the content travels as a ReaderAdapter, which is marshalled
     * with the call and so must be serializable or remote. The reply is cast to ContentInterface.
     */
    public ContentInterface addTextAttachment(ReaderAdapter reader, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addTextAttachment_26, new Object[] {reader, name, attributes}, 7153395595760515994L);
            return ((ContentInterface)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Boxes the boolean into the shared Boolean.TRUE or Boolean.FALSE for the third slot. The
     * reply is cast to ContentInterface. Apart from its argument type it works like addBinaryFile.
     */
    public ContentInterface addTextFile(ReaderAdapter reader, String name, boolean flag) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addTextFile_27, new Object[] {reader, name, flag ? Boolean.TRUE : Boolean.FALSE}, 6254390870076034583L);
            return ((ContentInterface)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Declares only RemoteException, so the ladder has no ServiceException clause. Any other
     * checked exception from the call is wrapped in UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface listener) throws RemoteException {
        try {
            ref.invoke(this, $method_addTransactionListener_28, new Object[] {listener}, -6511777332369908940L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Sends the prototype object as the only argument. removeUsedByPrototype undoes the pairing
     * with its own field and hash.
     */
    public void addUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addUsedByPrototype_29, new Object[] {prototype}, -56984416780417172L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * The Variable array goes inside a new one-element Object array. Variable[] is itself an
     * Object[], so passing it directly as the argument array would spread its elements as separate
     * arguments; three variables would reach the server as three arguments instead of one array.
     */
    public ContentInterface addVersionInputVars(Variable[] variables) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addVersionInputVars_30, new Object[] {variables}, 5650041045868173805L);
            return ((ContentInterface)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Wraps the array the same way as addVersionInputVars, but sends it to the output-variable
     * operation with its own field and hash. The reply is cast to ContentInterface.
     */
    public ContentInterface addVersionOutputVars(Variable[] variables) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addVersionOutputVars_31, new Object[] {variables}, 8106300145932222487L);
            return ((ContentInterface)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * No arguments, so the argument array is null. checkout, commit and rollback follow the same
     * pattern with their own fields.
     */
    public void checkin() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_checkin_32, (Object[])null, -8833240841754761330L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }



	/**
	 * Passes a bare null where other methods write (Object[])null. Both mean there are no
	 * arguments, because the four-argument invoke is the only overload that fits either way.
	 */
	public void checkout()
		throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_checkout_33, null, 6153307880765361497L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// Loads a class by name, turning a missing class into an error.

	public void commit()
		throws ServiceException, RemoteException {
		// Sends commit with no arguments and ignores the void result. ServiceException and
		// RemoteException are rethrown as they are.
		try {
			ref.invoke(this, $method_commit_34, null, 8461082169793485964L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the target folder and then the String, and returns the remote reply cast to
	 * MetadataInterface.
	 */
	public MetadataInterface copyTo(FolderInterface folderInterface, String string)
		throws ServiceException, RemoteException {
		try {
			Object object =
				ref.invoke(this, $method_copyTo_35, new Object[] { folderInterface, string }, -8693026299199155888L);
			return (MetadataInterface)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No-argument operation taken from VersionInterface. Its reply is discarded because the method
	 * is void.
	 */
	public void copyVarFromProject()
		throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_copyVarFromProject_36, null, 9158659091006121463L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The reply must be an Integer and is unboxed with intValue. A null reply makes intValue throw
	 * NullPointerException, and a non-Integer reply throws ClassCastException. Both are
	 * RuntimeExceptions and leave through the first clause unchanged.
	 */
	public int countAssociatedObjects(String string)
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_countAssociatedObjects_37, new Object[] { string }, -8632884651968850056L);
			return ((Integer)object).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends delete with no arguments. destroy, further down, declares only RemoteException while
	 * this method also declares ServiceException.
	 */
	public void delete()
		throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_delete_38, null, 5524676105212060426L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one attribute name. deleteAttributes sends a List of them in a single call.
	 */
	public void deleteAttribute(String string)
		throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_deleteAttribute_39, new Object[] { string }, -7430859456983296692L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the whole List as one argument, so one round trip covers every element the list holds.
	 */
	public void deleteAttributes(List list)
		throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_deleteAttributes_40, new Object[] { list }, 5911159917882062437L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends a MetadataInterface to FolderInterface's deleteItem. removeItem takes the same
	 * parameter through a different operation.
	 */
	public void deleteItem(MetadataInterface metadataInterface)
		throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_deleteItem_41, new Object[] { metadataInterface }, -237655255180519283L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the subfolder by its String name. removeSubfolder has the same shape with its own
	 * hash.
	 */
	public void deleteSubfolder(String string)
		throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_deleteSubfolder_42, new Object[] { string }, 6688590737044009946L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException, so any other checked exception raised by the remote destroy
	 * reaches the caller wrapped in UnexpectedException.
	 */
	public void destroy()
		throws RemoteException {
		try {
			ref.invoke(this, $method_destroy_43, null, 6818594404755407126L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments. The reply is cast to LifecycleInterface, and a null reply stays null.
	 */
	public LifecycleInterface findParentLifecycle()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_findParentLifecycle_44, null, 7437220525979490569L);
			return (LifecycleInterface)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments. The reply is cast to FolderInterface.
	 */
	public FolderInterface findParentObject()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_findParentObject_45, null, 3393133954005604187L);
			return (FolderInterface)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * ProjectInterface has no import, so the name resolves to this class's own package. The reply
	 * is cast to that type.
	 */
	public ProjectInterface findParentProject()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_findParentProject_46, null, -5669489369252394491L);
			return (ProjectInterface)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The reply is cast to VersionInterface, the same interface this stub implements. Nothing in
	 * this method shows whether the object returned is this stub.
	 */
	public VersionInterface findParentVersion()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_findParentVersion_47, null, 365826195154797513L);
			return (VersionInterface)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends freeze with no arguments. unfreeze, isFrozen and getFrozenDate are separate round
	 * trips with their own fields.
	 */
	public void freeze()
		throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_freeze_48, null, 345262121213005898L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The reply is cast to a raw List. Nothing here checks element types, so a wrong element type
	 * shows up only when the caller casts an element.
	 */
	public List getAccessControls()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getAccessControls_49, null, 2025869076689622458L);
			return (List)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Uses the Method from MMMetadataInterface and casts the reply to a raw Map.
	 */
	public Map getAllPropertiesMap()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getAllPropertiesMap_50, null, 8491287821672854026L);
			return (Map)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the String and returns the reply as a raw List. countAssociatedObjects takes the same
	 * String and returns a count through another round trip.
	 */
	public List getAssociatedObjects(String string)
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getAssociatedObjects_51, new Object[] { string }, -8148529290345755162L);
			return (List)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares FileNotFoundException as well, so it gets its own clause and reaches the caller
	 * unwrapped.
	 */
	public ContentInterface getAttachmentContent(String string)
		throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getAttachmentContent_52, new Object[] { string }, -1960948503673154861L);
			return (ContentInterface)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the name, and the reply is cast to String. A null reply comes back as null rather than
	 * an exception.
	 */
	public String getAttribute(String string)
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getAttribute_53, new Object[] { string }, 2963675235010960570L);
			return (String)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments. The reply is cast to a raw Map.
	 */
	public Map getAttributes()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getAttributes_54, null, 763275660637133954L);
			return (Map)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments. The reply is cast to AuthorizationUtilInterface, so the object returned must
	 * be of a type that implements it.
	 */
	public AuthorizationUtilInterface getAuthorizationUtil()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getAuthorizationUtil_55, null, -999185121169981046L);
			return (AuthorizationUtilInterface)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the reply as an InputStream. The object was unmarshalled from the reply, so its
	 * class must be loadable here. FileNotFoundException is passed on by its own clause.
	 */
	public InputStream getBinaryAttachment(String string)
		throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getBinaryAttachment_56, new Object[] { string }, -4434508598421637295L);
			return (InputStream)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Same shape as getBinaryAttachment, with its own field and hash. FileNotFoundException is
	 * rethrown unchanged.
	 */
	public InputStream getBinaryFile(String string)
		throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getBinaryFile_57, new Object[] { string }, 827945639094940671L);
			return (InputStream)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments. The reply is cast to AnalyticalModelInterface.
	 */
	public AnalyticalModelInterface getChampionModel()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getChampionModel_58, null, 3301424614248498148L);
			return (AnalyticalModelInterface)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The int argument is boxed with new Integer before sending. For example, 3 goes as an Integer
	 * holding 3. The stub does no range check, so a negative value is sent unchanged.
	 */
	public PublicObjectInterface getChildAt(int i)
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getChildAt_59, new Object[] { new Integer(i) }, -5303568000893013556L);
			return (PublicObjectInterface)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Unboxes the Integer reply with intValue. A null reply would throw NullPointerException,
	 * which the RuntimeException clause rethrows.
	 */
	public int getChildCount()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getChildCount_60, null, -4047708983218406137L);
			return ((Integer)object).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The no-argument getChildren, field _61. The reply is a raw List.
	 */
	public List getChildren()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getChildren_61, null, -959599642688700452L);
			return (List)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The String overload, field _62. It has its own hash, separate from the no-argument form.
	 */
	public List getChildren(String string)
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getChildren_62, new Object[] { string }, -7516628806672210400L);
			return (List)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException. The Comparator comes back by unmarshalling, so its class must
	 * be serializable and loadable here.
	 */
	public Comparator getComparator()
		throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_getComparator_63, null, -2334929987352635315L);
			return (Comparator)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments. The reply is cast to PublicObjectContainerInterface.
	 */
	public PublicObjectContainerInterface getContainer()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getContainer_64, null, 3548151657593238510L);
			return (PublicObjectContainerInterface)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the name. FileNotFoundException and ServiceException each have their own clause and
	 * reach the caller as they are.
	 */
	public ContentInterface getContent(String string)
		throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getContent_65, new Object[] { string }, 2866950258644469729L);
			return (ContentInterface)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments. The reply is cast to Date; a null reply stays null.
	 */
	public Date getContentCreateDate()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getContentCreateDate_66, null, -6786159478504750201L);
			return (Date)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The reply is cast to ContentInfo from com.ralnoro.services.information, so that class must
	 * load in this JVM.
	 */
	public ContentInfo getContentInfo()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getContentInfo_67, null, 8273143324107921735L);
			return (ContentInfo)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The boolean is sent as the shared Boolean.TRUE or Boolean.FALSE. For example, a true
	 * argument travels as Boolean.TRUE. The reply is a raw List.
	 */
	public List getContentItems(boolean b)
		throws ServiceException, RemoteException {
		try {
			Object object =
				ref.invoke(this, $method_getContentItems_68, new Object[] { b ? Boolean.TRUE : Boolean.FALSE }, -7352497924146843144L);
			return (List)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments, cast to Date. setContentModifyDate sends a Date through its own field.
	 */
	public Date getContentModifyDate()
		throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getContentModifyDate_69, null, -2539239537873965391L);
			return (Date)object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}



  /**
   * Reads this.ref, the same inherited field the other methods name as ref. The reply is cast to
   * Date.
   */
  public Date getCreateDate() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getCreateDate_70, null, 8951706297049082161L);
      return (Date)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Boxes the boolean and casts the reply to String. The four getDefault methods below have the
   * same shape, but each sends a different operation with its own field and hash.
   */
  public String getDefaultIDS(boolean flag) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDefaultIDS_71, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, 4315464474546816352L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same shape as getDefaultIDS, sent through field _72 and its own hash.
   */
  public String getDefaultNDS(boolean flag) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDefaultNDS_72, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, 5451536584651718574L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same shape again, sent through field _73. The hash literal differs from its neighbours, so it
   * cannot be copied from them.
   */
  public String getDefaultODS(boolean flag) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDefaultODS_73, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, -5312152839544306976L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same shape, sent through field _74. The boolean travels as Boolean.TRUE or Boolean.FALSE.
   */
  public String getDefaultRDS(boolean flag) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDefaultRDS_74, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, 1277505492321327789L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Last of the getDefault group, sent through field _75. The reply is cast to String.
   */
  public String getDefaultTDS(boolean flag) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDefaultTDS_75, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, 7643688758117469507L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException, so there is no ServiceException clause. Any other checked
   * exception from the remote side arrives inside an UnexpectedException and is reached through
   * getCause.
   */
  public String getDescription() throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDescription_76, null, 6422245352532609268L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * DocumentInterface here has no import, so it resolves to this class's own package. It is not
   * the metadata DocumentInterface that addDocument and removeDocument take.
   */
  public DocumentInterface getDocumentFolder() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDocumentFolder_77, null, 304758930941183959L);
      return ((DocumentInterface)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No arguments. The reply is a raw List; setDocuments sends a List back through its own
   * operation.
   */
  public List getDocuments() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDocuments_78, null, 9220837545405194418L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * IllegalStateException is in the throws clause but is a RuntimeException, so the first clause
   * rethrows it and it needs no clause of its own.
   */
  public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getEntityKey_79, null, -4451258846044427579L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No arguments. The reply is cast to String.
   */
  public String getEntityURL() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getEntityURL_80, null, -7922427105319074282L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is a raw List. setExtensions and addExtension change the same remote object through
   * separate calls.
   */
  public List getExtensions() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getExtensions_81, null, -6484744825045916060L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is cast to FolderTemplate from com.ralnoro.analytics.modelmanager.core.template, so
   * that class must be loadable here to unmarshal it.
   */
  public FolderTemplate getFolderTemplate() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getFolderTemplate_82, null, 6119382647453025159L);
      return ((FolderTemplate)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No arguments. The reply is cast to String; setFolderType sends a String the other way.
   */
  public String getFolderType() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getFolderType_83, null, 82485119353721794L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No arguments. The reply is cast to Date, and a null reply stays null.
   */
  public Date getFrozenDate() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getFrozenDate_84, null, 8779646529355138814L);
      return ((Date)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException. The reply is cast to String.
   */
  public String getGUID() throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getGUID_85, null, 3260985488095191836L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Uses the MMMetadataInterface Method and casts the reply to a raw Map.
   */
  public Map getGeneralProperties() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getGeneralProperties_86, null, -7399677858684942998L);
      return ((Map)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No arguments. The reply is a raw List, mirrored by setGroups.
   */
  public List getGroups() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getGroups_87, null, -563451600141922064L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is a raw List. getHistoryAsString fetches a String through another round trip.
   */
  public List getHistory() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getHistory_88, null, -4171200044995156183L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No arguments. The reply is cast to String.
   */
  public String getHistoryAsString() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getHistoryAsString_89, null, 6644789292711526358L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Uses the PublicObjectInterface Method and casts the reply to String.
   */
  public String getIdentifier() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getIdentifier_90, null, -8978735495292764410L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No arguments. The reply is a raw List.
   */
  public List getIdentities() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getIdentities_91, null, 3284329200960785564L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is a raw List. addImplementor and removeImplementor change the remote object through
   * their own calls.
   */
  public List getImplementors() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getImplementors_92, null, -1342738320897971246L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException, while setIndicatorDefined also declares ServiceException. The
   * reply is cast to String.
   */
  public String getIndicatorDefined() throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getIndicatorDefined_93, null, 8773190400344571600L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply must be a Variable array. A plain Object[] reply would throw ClassCastException even
   * if every element were a Variable, because array casts check the runtime array type.
   */
  public Variable[] getInputVars() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getInputVars_94, null, 5097097442624104066L);
      return ((Variable[])result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the String and casts the reply to MetadataInterface. A null reply comes back as null.
   */
  public MetadataInterface getItem(String name) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItem_95, new Object[] { name }, 4163538316302492373L);
      return ((MetadataInterface)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the name and a Class object. The Class is marshalled by its name, so the class must be
   * loadable on the remote side too.
   */
  public MetadataInterface getItemByClass(String name, Class itemClass) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItemByClass_96, new Object[] { name, itemClass }, 1826641818706392452L);
      return ((MetadataInterface)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends two Strings, name then type, and casts the reply to MetadataInterface.
   */
  public MetadataInterface getItemByType(String name, String type) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItemByType_97, new Object[] { name, type }, -3051022734743352874L);
      return ((MetadataInterface)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Boxes both ints with new Integer before sending. The stub does no range check, so a pair such
   * as 5 and 2 is sent exactly as given.
   */
  public List getItemSublist(int fromIndex, int toIndex) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItemSublist_98, new Object[] { new Integer(fromIndex), new Integer(toIndex) }, -7077934152128504106L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Boxes the two ints and adds the String as the third argument. This overload uses field _99 and
   * its own hash.
   */
  public List getItemSublist(int fromIndex, int toIndex, String type) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItemSublist_99, new Object[] { new Integer(fromIndex), new Integer(toIndex), type }, 2883209696978963991L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No arguments. The reply is a raw List.
   */
  public List getItems() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItems_100, null, -5479756850677035350L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the Class object as the single argument. The reply is a raw List.
   */
  public List getItemsByClass(Class itemClass) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItemsByClass_101, new Object[] { itemClass }, -8715157264329806954L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the type String. The reply is a raw List.
   */
  public List getItemsByType(String type) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItemsByType_102, new Object[] { type }, 6864106479745156699L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException. The reply is a raw List.
   */
  public List getKeywords() throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getKeywords_103, null, -232382517811083357L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No arguments. The reply is a raw List.
   */
  public List getLifecycles() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getLifecycles_104, null, 1733397678668425516L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No arguments. The reply is cast to String, and null stays null.
   */
  public String getLockedBy() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getLockedBy_105, null, 5286113507560349541L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the name and casts the reply to String.
   */
  public String getMMAttribute(String name) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMAttribute_106, new Object[] { name }, 8535787158898804190L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No arguments. The reply is cast to a raw Map.
   */
  public Map getMMAttributes() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMAttributes_107, null, 8995795646770976036L);
      return ((Map)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }



	/**
	 * The no-argument getMMPath declares ServiceException and has a clause for it.
	 */
	public String getMMPath() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMPath_108, (Object[]) null, 7160793460500681065L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The String overload declares only RemoteException. A checked exception the no-argument form
	 * would rethrow as is gets wrapped in UnexpectedException here.
	 */
	public String getMMPath(String string) throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMPath_109, new Object[] { string },
					2975879766245060420L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No arguments. The reply is a raw Map, mirrored by setMMUserAttributes.
	 */
	public Map getMMUserAttributes() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMUserAttributes_110, (Object[]) null, 7167995970191445370L);
			return (Map) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No arguments. The reply is cast to String.
	 */
	public String getMilestoneFileUrl() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMilestoneFileUrl_111, (Object[]) null, -976157741098624092L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * ModelInterface has no import, so it resolves to this class's own package. The reply is cast
	 * to it.
	 */
	public ModelInterface getModelFolder() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelFolder_112, (Object[]) null, 7588851310790500855L);
			return (ModelInterface) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No arguments. The reply is a raw List.
	 */
	public List getModels() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModels_113, (Object[]) null, -1668412295688399657L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No arguments. The reply is cast to Date.
	 */
	public Date getModifyDate() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModifyDate_114, (Object[]) null, -6340275859991883193L);
			return (Date) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Declares only RemoteException. The reply is cast to String.
	 */
	public String getName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getName_115, (Object[]) null, 6317137956467216454L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The reply is a raw List. getNoteAsString returns a String from a separate call.
	 */
	public List getNote() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getNote_116, (Object[]) null, 5211786214878768372L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No arguments. The reply is cast to String.
	 */
	public String getNoteAsString() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getNoteAsString_117, (Object[]) null, -2232222822509168669L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The reply is a raw List, mirrored by setObjectProperties.
	 */
	public List getObjectProperties() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getObjectProperties_118, (Object[]) null, 3790727268128200946L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The reply is cast to java.net.URI, which is serializable and so can travel by value.
	 */
	public URI getObjectURI() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getObjectURI_119, (Object[]) null, -3389451203774971578L);
			return (URI) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Same cast rule as getInputVars: the reply must be a Variable array, not merely an Object
	 * array.
	 */
	public Variable[] getOutputVars() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOutputVars_120, (Object[]) null, -7724896580767928453L);
			return (Variable[]) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Declares only RemoteException, while setOwner also declares ServiceException.
	 */
	public String getOwner() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOwner_121, (Object[]) null, 6336215406482676905L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No arguments. The reply is cast to FolderInterface.
	 */
	public FolderInterface getParent() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getParent_122, (Object[]) null, -2900055588143422843L);
			return (FolderInterface) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends the String and casts the reply to String.
	 */
	public String getParentPath(String string) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getParentPath_123, new Object[] { string },
					7561765735949755548L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No arguments. The reply is a raw List.
	 */
	public List getParents() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getParents_124, (Object[]) null, -571488120429575443L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The no-argument getPath, resolved on FolderInterface, declares only RemoteException.
	 */
	public String getPath() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPath_125, (Object[]) null, -5251162632552855607L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The String overload, resolved on MetadataInterface, also declares ServiceException and has a
	 * clause for it.
	 */
	public String getPath(String string) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPath_126, new Object[] { string },
					-7796083542636641799L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * IllegalStateException is declared but unchecked, so the RuntimeException clause handles it.
	 * The reply is cast to PathUrl.
	 */
	public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPathUrl_127, (Object[]) null, -5852690016123371910L);
			return (PathUrl) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends the String. The reply is a raw List.
	 */
	public List getPaths(String string) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPaths_128, new Object[] { string }, 4691299650759510396L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends the identity and the permission in that order. The reply is cast to
	 * PermissionInterface from com.ralnoro.services.security.
	 */
	public PermissionInterface getPermission(IdentityInterface identityinterface,
			PermissionInterface permissioninterface) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPermission_129,
					new Object[] { identityinterface, permissioninterface }, -3552837499407280324L);
			return (PermissionInterface) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The one-argument overload, field _130. The reply is a raw List.
	 */
	public List getPermissions(IdentityInterface identityinterface) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPermissions_130, new Object[] { identityinterface },
					-1111078348527248939L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The String array goes inside the Object array as one element. Passing the String[] directly
	 * would spread its entries as separate arguments, because a String[] is also an Object[].
	 */
	public List getPermissions(IdentityInterface identityinterface, String[] strings)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPermissions_131,
					new Object[] { identityinterface, strings }, 2644692351012011472L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No arguments. The reply is a raw List.
	 */
	public List getPreviousVersionNames() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPreviousVersionNames_132, (Object[]) null, 7204703858847556635L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No arguments. The reply is cast to PropertyGroupInterface.
	 */
	public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_133, (Object[]) null, 2631389917080472673L);
			return (PropertyGroupInterface) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends the String key and casts the reply to ProcessorInterface.
	 */
	public ProcessorInterface getProcessorInterface(String string) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getProcessorInterface_134, new Object[] { string },
					-7455685152787409860L);
			return (ProcessorInterface) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No arguments. The reply is cast to Date.
	 */
	public Date getProductionDate() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getProductionDate_135, (Object[]) null, -9040624092559697945L);
			return (Date) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No arguments. The reply is cast to BaseOMRPromptInterface.
	 */
	public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrompt_136, (Object[]) null, -8198014781657294358L);
			return (BaseOMRPromptInterface) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No arguments. The reply is a raw List.
	 */
	public List getPrompts() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrompts_137, (Object[]) null, -1197915598759181214L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The throws clause lists RemoteException first, but that order has no effect; which clause
	 * handles an exception depends on the catch ladder, not on the throws clause.
	 */
	public Map getProperties() throws RemoteException, ServiceException {
		try {
			Object result = ref.invoke(this, $method_getProperties_138, (Object[]) null, -1106738996309419255L);
			return (Map) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No arguments. The reply is cast to PropertyBagInterface, and updateFromBag takes the same
	 * type.
	 */
	public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertyBag_139, (Object[]) null, -8497447935041176273L);
			return (PropertyBagInterface) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No arguments. The reply is a raw List.
	 */
	public List getPropertySets() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertySets_140, (Object[]) null, -8924469251878218100L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Declares only RemoteException. The reply is cast to String.
	 */
	public String getPropertyTemplateName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertyTemplateName_141, (Object[]) null, -362215203901184215L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No arguments. The reply is cast to String.
	 */
	public String getReadableUrl() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReadableUrl_142, (Object[]) null, -8380096090967485018L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The reply is a raw List, mirrored by setRemarksList.
	 */
	public List getRemarksList() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRemarksList_143, (Object[]) null, -2226885436011130726L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * ReportInterface has no import and resolves to this class's own package. The reply is cast to
	 * it.
	 */
	public ReportInterface getReportFolder() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReportFolder_144, (Object[]) null, 6853335480022315552L);
			return (ReportInterface) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No arguments. The reply is a raw List.
	 */
	public List getReportFolders() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReportFolders_145, (Object[]) null, -6260202375205517400L);
			return (List) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Declares only RemoteException. The reply is cast to String.
	 */
	public String getReposId() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReposId_146, (Object[]) null, -6821354962582609225L);
			return (String) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}



	/**
	 * Catches ServiceException before RemoteException, the reverse of most methods above. Both
	 * orders appear in this class and it compiles, so neither type is a subclass of the other and
	 * the order does not change which clause runs.
	 */
	public String getReposKey() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getReposKey_147, null,
					-129831054376263649L);
			return (String) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException. The reply is cast to RepositoryInterface.
	 */
	public RepositoryInterface getRepository() throws RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getRepository_148,
					null, -111660984176700213L);
			return (RepositoryInterface) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the reply uncast, as a plain Object. Any type check is left to the caller.
	 */
	public Object getRepositoryEntity() throws RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getRepositoryEntity_149, null,
					7600504658432399519L);
			return $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException. The reply is cast to String.
	 */
	public String getRepositoryName() throws RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getRepositoryName_150, null,
					-3871187540895422399L);
			return (String) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * ResourceInterface has no import and resolves to this class's own package. The Method for
	 * this call comes from MMFolderInterface.
	 */
	public ResourceInterface getResourceFolder() throws RemoteException,
			ServiceException {
		try {
			final Object $result = ref.invoke(this,
					$method_getResourceFolder_151, null, -1093216812260779546L);
			return (ResourceInterface) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Unlike getResourceFolder, this lookup comes from VersionInterface. The reply is a raw List.
	 */
	public List getResourceFolders() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getResourceFolders_152, null,
					-505394777800540371L);
			return (List) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments. The reply is a raw List.
	 */
	public List getResponsibleParties() throws ServiceException,
			RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getResponsibleParties_153, null,
					-2103850685834747036L);
			return (List) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments. The reply is cast to Date.
	 */
	public Date getRetiredDate() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getRetiredDate_154,
					null, -6252169056779903606L);
			return (Date) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments. The reply is a raw List.
	 */
	public List getScoringTasks() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getScoringTasks_155,
					null, 6641119535967696259L);
			return (List) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Unboxes the Integer reply with intValue. A null reply would throw NullPointerException,
	 * which leaves unchanged through the RuntimeException clause.
	 */
	public int getState() throws RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getState_156, null,
					905183520575560769L);
			return ((Integer) $result).intValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the name and casts the reply to FolderInterface.
	 */
	public FolderInterface getSubfolder(String $param_String_1)
			throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getSubfolder_157,
					new java.lang.Object[] { $param_String_1 },
					311806701885225692L);
			return (FolderInterface) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The FolderInterface overload with no arguments, field _158.
	 */
	public List getSubfolders() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getSubfolders_158,
					null, -137746283044323391L);
			return (List) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The MMFolderInterface overload, field _159. The boolean travels as the shared Boolean.TRUE
	 * or Boolean.FALSE.
	 */
	public List getSubfolders(boolean $param_boolean_1) throws ServiceException,
			RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getSubfolders_159,
					new java.lang.Object[] { ($param_boolean_1 ? Boolean.TRUE
							: Boolean.FALSE) }, -4451292950316998623L);
			return (List) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * TaskInterface has no import and resolves to this class's own package.
	 */
	public TaskInterface getTaskFolder() throws ServiceException,
			RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getTaskFolder_160,
					null, 3663871340419168438L);
			return (TaskInterface) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * FileNotFoundException and UnsupportedEncodingException have their own clauses. Both, like
	 * RemoteException, are IOExceptions, so a caller catching IOException gets all three.
	 */
	public Reader getTextAttachment(String $param_String_1)
			throws ServiceException, FileNotFoundException,
			UnsupportedEncodingException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getTextAttachment_161,
					new java.lang.Object[] { $param_String_1 },
					7208091939597851572L);
			return (Reader) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final FileNotFoundException e) {
			throw e;
		} catch (final UnsupportedEncodingException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Same exception handling as getTextAttachment, with its own field and hash. The reply is cast
	 * to Reader.
	 */
	public Reader getTextFile(String $param_String_1) throws ServiceException,
			FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getTextFile_162,
					new java.lang.Object[] { $param_String_1 },
					7376027017139659472L);
			return (Reader) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final FileNotFoundException e) {
			throw e;
		} catch (final UnsupportedEncodingException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Unboxes an Integer reply with intValue, like getChildCount. A null reply throws
	 * NullPointerException.
	 */
	public int getTotalNumberOfItems() throws ServiceException,
			RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getTotalNumberOfItems_163, null,
					-7302201203350212350L);
			return ((Integer) $result).intValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException and unboxes the Integer reply.
	 */
	public int getTrackingId() throws RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getTrackingId_164,
					null, -525969323502907592L);
			return ((Integer) $result).intValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments. The reply is cast to Date, mirrored by setTrainingDataDate.
	 */
	public Date getTrainingDataDate() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getTrainingDataDate_165, null,
					1099914275890269713L);
			return (Date) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException. The reply is cast to String.
	 */
	public String getType() throws RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getType_166, null,
					6339767745089472097L);
			return (String) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Uses the PublicObjectInterface Method and casts the reply to TypeDescriptorInterface.
	 */
	public TypeDescriptorInterface getTypeDescriptor() throws ServiceException,
			RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getTypeDescriptor_167, null,
					-976193137741915495L);
			return (TypeDescriptorInterface) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException. The reply is cast to UsageVersion from com.ralnoro.util.
	 */
	public UsageVersion getUsageVersion() throws RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getUsageVersion_168,
					null, 2479627007455517193L);
			return (UsageVersion) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments. The reply is a raw List.
	 */
	public List getUsedByPrototypes() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getUsedByPrototypes_169, null,
					-871703469105856936L);
			return (List) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments. The reply is a raw Map.
	 */
	public Map getUserProperties() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getUserProperties_170, null,
					-3820836364472106488L);
			return (Map) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments. The reply is cast to MetadataInterface, mirrored by setUsingPrototype.
	 */
	public MetadataInterface getUsingPrototype() throws ServiceException,
			RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getUsingPrototype_171, null,
					5007665736335369826L);
			return (MetadataInterface) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the String and casts the reply to MetadataInterface.
	 */
	public MetadataInterface getVersion(String $param_String_1)
			throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_getVersion_172,
					new java.lang.Object[] { $param_String_1 },
					-7387317183264214761L);
			return (MetadataInterface) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The reply is cast to VersionState from core.types, so that class must load here.
	 */
	public VersionState getVersionState() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_getVersionState_173, null, 2293196782281303112L);
			return (VersionState) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends two Strings and unboxes a Boolean reply. A null reply throws NullPointerException,
	 * which is rethrown unchanged.
	 */
	public boolean hasDuplicate(String $param_String_1, String $param_String_2)
			throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_hasDuplicate_174,
					new java.lang.Object[] { $param_String_1, $param_String_2 },
					-2389882877093995115L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one String and unboxes the Boolean reply.
	 */
	public boolean hasDuplicateSubfolder(String $param_String_1)
			throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_hasDuplicateSubfolder_175,
					new java.lang.Object[] { $param_String_1 },
					-5634004295841982079L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The int is boxed with new Integer and sent after the object. For example, insertChild(child,
	 * 0) sends child and an Integer holding 0.
	 */
	public void insertChild(PublicObjectInterface $param_PublicObjectInterface_1,
			int $param_int_2) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_insertChild_176,
					new java.lang.Object[] { $param_PublicObjectInterface_1,
					new java.lang.Integer($param_int_2) },
					-1596181210257402746L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the String and unboxes the Boolean reply.
	 */
	public boolean isAuthorized(String $param_String_1) throws ServiceException,
			RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_isAuthorized_177,
					new java.lang.Object[] { $param_String_1 },
					-7458754144697034750L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException and unboxes the Boolean reply.
	 */
	public boolean isCompatible() throws RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_isCompatible_178,
					null, 4396838762240044315L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments. Unboxes the Boolean reply.
	 */
	public boolean isDefault() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_isDefault_179, null,
					4674683381362175238L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException and unboxes the Boolean reply.
	 */
	public boolean isDeleted() throws RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_isDeleted_180, null,
					8099807911319441201L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException. A null reply makes booleanValue throw NullPointerException.
	 */
	public boolean isDestroyed() throws RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_isDestroyed_181,
					null, -1148092397092838689L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The answer reflects the remote state when the call is made; the stub stores nothing, so each
	 * call is a new round trip.
	 */
	public boolean isEmpty() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_isEmpty_182, null,
					9136275027625107786L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments. Unboxes the Boolean reply.
	 */
	public boolean isFrozen() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_isFrozen_183, null,
					-7188135615102049544L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No arguments. Unboxes the Boolean reply.
	 */
	public boolean isInProduction() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_isInProduction_184, null, -812084881570109122L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the MetadataInterface and unboxes the Boolean reply.
	 */
	public boolean isItemNameUnique(
			MetadataInterface $param_MetadataInterface_1)
			throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_isItemNameUnique_185,
					new java.lang.Object[] { $param_MetadataInterface_1 },
					-3120174108419834345L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}


    public boolean isLoggingEnabled(int level, java.lang.String name) throws RemoteException {
        try {
            // Builds the argument array slot by slot. The int goes in slot 0 as an Integer and the
            // String in slot 1, in parameter order.
            Object args[] = new Object[2];
            args[0] = new Integer(level);
            args[1] = name;
            Object result = ref.invoke(this, $method_isLoggingEnabled_186, args, 2969419144513885340L);
            return ((Boolean) result).booleanValue();
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Declares ServiceException, unlike isDeleted and isDestroyed. Unboxes the Boolean reply.
     */
    public boolean isObjectAlive() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isObjectAlive_187, null, 8154455009868232890L);
            return ((Boolean) result).booleanValue();
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Declares only RemoteException and unboxes the Boolean reply.
     */
    public boolean isReadCompatible() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isReadCompatible_188, null, -5239268838906397000L);
            return ((Boolean) result).booleanValue();
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * No arguments. Unboxes the Boolean reply.
     */
    public boolean isRetired() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isRetired_189, null, -3198884923706598455L);
            return ((Boolean) result).booleanValue();
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    public void logMessage(int level, java.lang.String name, java.lang.String message, Throwable throwable) throws RemoteException {
        try {
            // Four slots in parameter order: the boxed int, the two Strings and the Throwable. A
            // Throwable holding an object that does not serialize makes the call fail in
            // marshalling.
            Object args[] = new Object[4];
            args[0] = new Integer(level);
            args[1] = name;
            args[2] = message;
            args[3] = throwable;
            ref.invoke(this, $method_logMessage_190, args, 906756488655417102L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Sends the one name and casts the reply to FolderInterface. This overload uses field _191.
     */
    public FolderInterface makeSubfolder(java.lang.String name) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = name;
            Object result = ref.invoke(this, $method_makeSubfolder_191, args, -1592719522784438389L);
            return ((FolderInterface) result);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Puts name and description into slots 0 and 1 and uses field _192. The reply is cast to
     * FolderInterface.
     */
    public FolderInterface makeSubfolder(java.lang.String name, java.lang.String description) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[2];
            args[0] = name;
            args[1] = description;
            Object result = ref.invoke(this, $method_makeSubfolder_192, args, 9205646082851431090L);
            return ((FolderInterface) result);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * IllegalArgumentException is declared but unchecked, so the RuntimeException clause rethrows
     * it. The int is boxed into slot 0.
     */
    public java.lang.String mapNameToFilesystem(int type, java.lang.String name, java.lang.String extension) throws IllegalArgumentException, RemoteException {
        try {
            Object args[] = new Object[3];
            args[0] = new Integer(type);
            args[1] = name;
            args[2] = extension;
            Object result = ref.invoke(this, $method_mapNameToFilesystem_193, args, -2603739859729675193L);
            return ((java.lang.String) result);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Same argument layout as mapNameToFilesystem, but this method also declares ServiceException.
     */
    public java.lang.String mapUrlToFilesystem(int type, java.lang.String url, java.lang.String extension) throws ServiceException, IllegalArgumentException, RemoteException {
        try {
            Object args[] = new Object[3];
            args[0] = new Integer(type);
            args[1] = url;
            args[2] = extension;
            Object result = ref.invoke(this, $method_mapUrlToFilesystem_194, args, 6144668774629123352L);
            return ((java.lang.String) result);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * No arguments. Unboxes the Boolean reply.
     */
    public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_moveMembersOnOverflow_195, null, -3017997695512880933L);
            return ((Boolean) result).booleanValue();
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Sends the target folder in a one-slot array and ignores the void result.
     */
    public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = folder;
            ref.invoke(this, $method_moveTo_196, args, 7580459055171175779L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Sends name then type and casts the reply to PublicObjectInterface.
     */
    public PublicObjectInterface newChild(java.lang.String name, java.lang.String type) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[2];
            args[0] = name;
            args[1] = type;
            Object result = ref.invoke(this, $method_newChild_197, args, -8642708394687445570L);
            return ((PublicObjectInterface) result);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Returns the reply uncast, like getRepositoryEntity.
     */
    public Object newServiceObject() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_newServiceObject_198, null, -1437652691020425890L);
            return result;
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * No arguments. It sends one remote call; the stub has no local state of its own to refresh.
     */
    public void refresh() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_refresh_199, null, -1839555486148286050L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Sends the entry in a one-slot array. It mirrors addAccessControl with its own hash.
     */
    public void removeAccessControl(AccessControlEntryInterface accessControlEntry) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = accessControlEntry;
            ref.invoke(this, $method_removeAccessControl_200, args, -1862049023385373997L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Mirrors addAssociation, with the Method from MMFolderInterface.
     */
    public void removeAssociation(MetadataInterface metadata) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = metadata;
            ref.invoke(this, $method_removeAssociation_201, args, -8758338492709473604L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Mirrors addChild, with the Method from MutableContainerInterface.
     */
    public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = child;
            ref.invoke(this, $method_removeChild_202, args, -8864067691836523255L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Takes the metadata DocumentInterface, named in full, as addDocument does.
     */
    public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = document;
            ref.invoke(this, $method_removeDocument_203, args, -626157738803042824L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Sends one String. addExtension takes three.
     */
    public void removeExtension(java.lang.String name) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = name;
            ref.invoke(this, $method_removeExtension_204, args, -2243322018182452874L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Sends the group in a one-slot array, mirroring addGroup.
     */
    public void removeGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = group;
            ref.invoke(this, $method_removeGroup_205, args, -3683212088916611931L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Sends the component in a one-slot array, mirroring addImplementor.
     */
    public void removeImplementor(SoftwareComponentInterface softwareComponent) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = softwareComponent;
            ref.invoke(this, $method_removeImplementor_206, args, -4242807329324674108L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Sends the item through FolderInterface's removeItem, a separate operation from deleteItem.
     */
    public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = item;
            ref.invoke(this, $method_removeItem_207, args, 6453807741325920756L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Declares only RemoteException, while addKeyword also declares ServiceException.
     */
    public void removeKeyword(java.lang.String keyword) throws RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = keyword;
            ref.invoke(this, $method_removeKeyword_208, args, -2945422562335956220L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Only a PropertyInterface overload exists here; there is no four-String form of
     * removeObjectProperty.
     */
    public void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = property;
            ref.invoke(this, $method_removeObjectProperty_209, args, 8562020026125038827L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * identities goes in slot 0 and permissions in slot 1, the same layout addPermissions sends.
     */
    public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[2];
            args[0] = identities;
            args[1] = permissions;
            ref.invoke(this, $method_removePermissions_210, args, -1430451686368349931L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Sends the prompt in a one-slot array.
     */
    public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = prompt;
            ref.invoke(this, $method_removePrompt_211, args, 4878571439251676625L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Sends the property set in a one-slot array.
     */
    public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = propertySet;
            ref.invoke(this, $method_removePropertySet_212, args, -1762761268643204279L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Sends the Responsibility in a one-slot array.
     */
    public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = responsibility;
            ref.invoke(this, $method_removeResponsibleParty_213, args, 4830765569045425021L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Sends the name. It has the same shape as deleteSubfolder but a different hash.
     */
    public void removeSubfolder(java.lang.String name) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = name;
            ref.invoke(this, $method_removeSubfolder_214, args, -740700155480035133L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Mirrors addUsedByPrototype.
     */
    public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = prototype;
            ref.invoke(this, $method_removeUsedByPrototype_215, args, -4720865520760467769L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Sends one String to MMFolderInterface's removeUserAttribute.
     */
    public void removeUserAttribute(java.lang.String name) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = name;
            ref.invoke(this, $method_removeUserAttribute_216, args, 8882137528149707820L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * No arguments. A ServiceException is rethrown unchanged.
     */
    public void rollback() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_rollback_217, null, -2202008398766919932L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * name goes in slot 0 and value in slot 1. Both are Strings, so swapping them would not be
     * caught at compile time.
     */
    public void setAttribute(java.lang.String name, java.lang.String value) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[2];
            args[0] = name;
            args[1] = value;
            ref.invoke(this, $method_setAttribute_218, args, -2458388572954640062L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Sends the Map as a single argument, like addAttributes but through a different operation.
     */
    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = attributes;
            ref.invoke(this, $method_setAttributes_219, args, 8200640145628384533L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Sends the model in a one-slot array. unsetChampionModel takes the same type.
     */
    public void setChampionModel(AnalyticalModelInterface model) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = model;
            ref.invoke(this, $method_setChampionModel_220, args, -5260378018277077199L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }

    /**
     * Sends the Date in a one-slot array.
     */
    public void setContentCreateDate(Date date) throws ServiceException, RemoteException {
        try {
            Object args[] = new Object[1];
            args[0] = date;
            ref.invoke(this, $method_setContentCreateDate_221, args, -3026614709938785542L);
        } catch(RuntimeException e) {
	        throw e;
        } catch(RemoteException e) {
	        throw e;
        } catch(ServiceException e) {
	        throw e;
        } catch(Exception e) {
	        throw new UnexpectedException("undeclared checked exception",e);
        }
    }



    /**
     * The explicit return changes nothing; the method ends there either way.
     */
    public void setContentModifyDate(Date contentModifyDate)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setContentModifyDate_222,
                    new Object[] { contentModifyDate }, -5147168707197780719L);
            return;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException. No arguments are sent.
     */
    public void setDeleted() throws RemoteException {
        try {

            ref.invoke(this, $method_setDeleted_223, null, -5004225688189518098L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, like getDescription.
     */
    public void setDescription(String description) throws RemoteException {
        try {

            ref.invoke(this, $method_setDescription_224, new Object[] { description },
                    1187524813690193809L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the List as a single argument.
     */
    public void setDocuments(List list)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setDocuments_225, new Object[] { list },
                    4887713659993296414L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the List as a single argument. The reply is ignored.
     */
    public void setExtensions(List list) throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            ref.invoke(this, $method_setExtensions_226, new Object[] { list },
                    -8569115626697169622L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the String and ignores the void result.
     */
    public void setFolderType(String folderType) throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            ref.invoke(this, $method_setFolderType_227, new Object[] { folderType },
                    -7787676360753664499L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * IllegalStateException is declared but unchecked, so the first clause rethrows it. No
     * ServiceException clause exists here.
     */
    public void setGUID(String GUID) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setGUID_228,
                    new Object[] { GUID }, -8022097097633271269L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Uses the MMMetadataInterface Method and sends the Map as one argument.
     */
    public void setGeneralProperties(Map map)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setGeneralProperties_229, new Object[] { map },
                    -2076829255794239846L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the List as a single argument.
     */
    public void setGroups(List list) throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_setGroups_230, new Object[] { list },
                    -9212897321217132214L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the String. getIndicatorDefined declares fewer exceptions than this setter.
     */
    public void setIndicatorDefined(String indicatorDefined)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setIndicatorDefined_231, new Object[] { indicatorDefined },
                    -7479003955409908987L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the List as a single argument.
     */
    public void setKeywords(List list) throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            ref.invoke(this, $method_setKeywords_232, new Object[] { list },
                    -1309350114524522354L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * key goes first and value second, matching the two String parameters.
     */
    public void setMMAttribute(String key, String value)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setMMAttribute_233, new Object[] { key, value },
                    1997335002187127042L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the Map as a single argument.
     */
    public void setMMAttributes(Map attributes)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setMMAttributes_234, new Object[] { attributes },
                    -3453512166758049412L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the Map as a single argument.
     */
    public void setMMUserAttributes(Map attributes)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setMMUserAttributes_235, new Object[] { attributes },
                    -6103154828678073158L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException. Sends the name.
     */
    public void setName(String name) throws RemoteException {
        try {

            ref.invoke(this, $method_setName_236, new Object[] { name },
                    1344297395548290975L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the List as a single argument.
     */
    public void setObjectProperties(List objectProperties)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setObjectProperties_237,
                    new Object[] { objectProperties }, 1537039905971296981L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the String. getOwner declares only RemoteException, this method ServiceException as
     * well.
     */
    public void setOwner(String owner) throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            ref.invoke(this, $method_setOwner_238, new Object[] { owner },
                    -5252102759142200383L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * identity goes first and permission second, the same order getPermission uses.
     */
    public void setPermission(IdentityInterface identity, PermissionInterface permission)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setPermission_239, new Object[] { identity,
                    permission }, 3407969378909405818L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the group in a one-slot array.
     */
    public void setPrimaryPropertyGroup(PropertyGroupInterface group)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setPrimaryPropertyGroup_240, new Object[] { group },
                    6416565585152718577L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the prompt in a one-slot array.
     */
    public void setPrompt(BaseOMRPromptInterface prompt)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setPrompt_241, new Object[] { prompt },
                    -3546965409003434592L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the List as a single argument.
     */
    public void setPrompts(List list) throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            ref.invoke(this, $method_setPrompts_242, new Object[] { list },
                    -2684518266735598211L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Like getProperties, lists RemoteException first in the throws clause, which has no effect on
     * the catch ladder.
     */
    public void setProperties(Map properties) throws RemoteException,
            com.ralnoro.services.ServiceException {
        try {

            ref.invoke(this, $method_setProperties_243, new Object[] { properties },
                    -4406590306618415332L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the List as a single argument.
     */
    public void setRemarksList(List remarksList)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setRemarksList_244, new Object[] { remarksList },
                    3751382643998809091L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * IllegalStateException is declared but unchecked. Only RemoteException is declared as
     * checked.
     */
    public void setRepository(RepositoryInterface repository)
            throws IllegalStateException, RemoteException {
        try {

            ref.invoke(this, $method_setRepository_245, new Object[] { repository },
                    -590793409437549854L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No arguments. setStateToRetired and setStateToUnderDevelopment follow with their own fields
     * and hashes.
     */
    public void setStateToProduction() throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            ref.invoke(this, $method_setStateToProduction_246, null, 7675678259676546904L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No arguments; it uses field _247.
     */
    public void setStateToRetired() throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            ref.invoke(this, $method_setStateToRetired_247, null, 1733402104031012330L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No arguments; it uses field _248.
     */
    public void setStateToUnderDevelopment()
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setStateToUnderDevelopment_248, null, 2152245456610920235L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the Date in a one-slot array.
     */
    public void setTrainingDataDate(Date trainingDataDate)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setTrainingDataDate_249, new Object[] { trainingDataDate },
                    -1610706010420618081L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the Map as a single argument.
     */
    public void setUserProperties(Map map)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setUserProperties_250, new Object[] { map },
                    -2239297007928827940L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the MetadataInterface in a one-slot array.
     */
    public void setUsingPrototype(MetadataInterface prototype)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_setUsingPrototype_251, new Object[] { prototype },
                    -8365965686737243589L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No arguments. The reply is cast to MetadataInterface and returned.
     */
    public MetadataInterface startTransaction() throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            Object obj = ref.invoke(this, $method_startTransaction_252, null,
                    -689457942801763159L);
            return (MetadataInterface) obj;

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException. The reply is cast to byte[].
     */
    public byte[] toByteArray() throws RemoteException {
        try {

            Object obj = ref.invoke(this, $method_toByteArray_253, null, 8118768722891900725L);
            return (byte[]) obj;

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException. It sends the MetadataInterface argument.
     */
    public void transactionEvent(MetadataInterface transaction) throws RemoteException {
        try {

            ref.invoke(this, $method_transactionEvent_254, new Object[] { transaction },
                    8887735454357848532L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No arguments. It mirrors checkout with its own hash.
     */
    public void uncheckout() throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            ref.invoke(this, $method_uncheckout_255, null, -5716341387863267811L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No arguments. It mirrors freeze.
     */
    public void unfreeze() throws com.ralnoro.services.ServiceException,
            RemoteException {
        try {

            ref.invoke(this, $method_unfreeze_256, null, 1152390635507239510L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the model in a one-slot array, the same argument setChampionModel takes.
     */
    public void unsetChampionModel(AnalyticalModelInterface model)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_unsetChampionModel_257, new Object[] { model },
                    1204075700071275899L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No arguments. ServiceException and RemoteException each have their own clause.
     */
    public void update() throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_update_258, null, 1280084423979775606L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the PropertyBagInterface in a one-slot array.
     */
    public void updateFromBag(PropertyBagInterface propertyBag)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_updateFromBag_259, new Object[] { propertyBag },
                    662849026219986492L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No arguments. It is the last operation, field _260.
     */
    public void version() throws com.ralnoro.services.ServiceException, RemoteException {
        try {

            ref.invoke(this, $method_version_260, null, 8832550225779068552L);

        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (com.ralnoro.services.ServiceException interfaceservicestartTransactionexception) {
            throw interfaceservicestartTransactionexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
}
