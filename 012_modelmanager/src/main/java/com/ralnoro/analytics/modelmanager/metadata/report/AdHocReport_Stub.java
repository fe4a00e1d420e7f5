package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Client-side RMI proxy for a report object. Because it extends RemoteStub, instances are
 * serialized when passed across the wire, so every instance field must be serializable or
 * transient. A client can cast the stub only to the interfaces listed here, so dropping one breaks
 * callers that cast to it.
 */
public final class AdHocReport_Stub extends RemoteStub implements AdHocReportingTaskInterface, ReportingTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Both ends of an RMI connection deserialize this stub, so they must agree on this value. If
     * it is changed on one side only, deserialization fails with InvalidClassException.
     */
    private static final long serialVersionUID = 2;

    /**
     * One reflection handle per remote method, shared by every stub instance. These fields have to
     * stay static: java.lang.reflect.Method is not Serializable, and static fields are left out of
     * the serialized form. As non-transient instance fields they would make marshalling the stub
     * fail with NotSerializableException. Until a handle is assigned it is null, as for any static
     * reference field. The numeric suffixes run from 0 to 257 without gaps, in alphabetical order
     * of the method name, which gives 258 handles.
     */
    private static Method $method_add_0;
    private static Method $method_addAccessControl_1;
    private static Method $method_addAssociation_2;
    private static Method $method_addAttribute_3;
    private static Method $method_addAttributes_4;
    private static Method $method_addBinaryAttachment_5;
    private static Method $method_addBinaryFile_6;
    private static Method $method_addChild_7;
    private static Method $method_addDocument_8;
    private static Method $method_addExtension_9;
    private static Method $method_addGroup_10;
    private static Method $method_addHistory_11;
    private static Method $method_addImplementor_12;
    private static Method $method_addItem_13;
    private static Method $method_addKeyword_14;
    private static Method $method_addNewItem_15;
    private static Method $method_addNote_16;
    /**
     * This name appears twice, as 17 and 18. Only the numeric suffix tells the two handles apart,
     * so match on the full field name rather than the method name when changing one.
     */
    private static Method $method_addObjectProperty_17;
    private static Method $method_addObjectProperty_18;
    private static Method $method_addPermissions_19;
    private static Method $method_addProcessorInterface_20;
    private static Method $method_addPrompt_21;
    private static Method $method_addPropertySet_22;
    private static Method $method_addRemark_23;
    private static Method $method_addResponsibleParty_24;
    private static Method $method_addSubfolder_25;
    private static Method $method_addTextAttachment_26;
    private static Method $method_addTextFile_27;
    private static Method $method_addTransactionListener_28;
    private static Method $method_addUsedByPrototype_29;
    private static Method $method_checkin_30;
    private static Method $method_checkout_31;
    private static Method $method_commit_32;
    private static Method $method_copyTo_33;
    private static Method $method_countAssociatedObjects_34;
    private static Method $method_delete_35;
    private static Method $method_deleteAttribute_36;
    private static Method $method_deleteAttributes_37;
    private static Method $method_deleteItem_38;
    private static Method $method_deleteSubfolder_39;
    private static Method $method_destroy_40;
    private static Method $method_findParentLifecycle_41;
    private static Method $method_findParentObject_42;
    private static Method $method_findParentProject_43;
    private static Method $method_findParentVersion_44;
    private static Method $method_generateCode_45;
    private static Method $method_generateCodeForNonFirstAggregatedReport_46;
    private static Method $method_generateCodeForTheFirstAggregatedReport_47;
    private static Method $method_generateModelListDataset_48;
    private static Method $method_getAccessControls_49;
    private static Method $method_getAllPropertiesMap_50;
    private static Method $method_getAssociatedObjects_51;
    private static Method $method_getAttachmentContent_52;
    private static Method $method_getAttribute_53;
    private static Method $method_getAttributes_54;
    private static Method $method_getAuthorizationUtil_55;
    private static Method $method_getBinaryAttachment_56;
    private static Method $method_getBinaryFile_57;
    private static Method $method_getChildAt_58;
    private static Method $method_getChildCount_59;
    /**
     * The second getChildren entry follows as 61. As with every repeated name here, the two slots
     * are distinct handles and must not be merged.
     */
    private static Method $method_getChildren_60;
    private static Method $method_getChildren_61;
    private static Method $method_getComparator_62;
    private static Method $method_getContainer_63;
    private static Method $method_getContent_64;
    private static Method $method_getContentCreateDate_65;
    private static Method $method_getContentInfo_66;
    private static Method $method_getContentItems_67;
    private static Method $method_getContentModifyDate_68;
    private static Method $method_getCreateDate_69;
    private static Method $method_getDescription_70;
    private static Method $method_getDocuments_71;
    private static Method $method_getEntityKey_72;
    private static Method $method_getEntityURL_73;
    private static Method $method_getExtensions_74;
    private static Method $method_getFolderTemplate_75;
    private static Method $method_getFolderType_76;
    private static Method $method_getFrequency_77;
    private static Method $method_getGUID_78;
    private static Method $method_getGeneralProperties_79;
    private static Method $method_getGroups_80;
    private static Method $method_getHistory_81;
    private static Method $method_getHistoryAsString_82;
    private static Method $method_getIdentifier_83;
    private static Method $method_getIdentities_84;
    private static Method $method_getImplementors_85;
    private static Method $method_getIndicatorDefined_86;
    private static Method $method_getItem_87;
    private static Method $method_getItemByClass_88;
    private static Method $method_getItemByType_89;
    /**
     * getItemSublist has two entries, 90 and 91. Keep the pair together so the alphabetical
     * numbering stays consecutive.
     */
    private static Method $method_getItemSublist_90;
    private static Method $method_getItemSublist_91;
    private static Method $method_getItems_92;
    private static Method $method_getItemsByClass_93;
    private static Method $method_getItemsByType_94;
    private static Method $method_getKeywords_95;
    private static Method $method_getLastTransformedBy_96;
    private static Method $method_getLastTransformedDate_97;
    private static Method $method_getLockedBy_98;
    private static Method $method_getMMAttribute_99;
    private static Method $method_getMMAttributes_100;
    /**
     * getMMPath has two entries, 101 and 102. The same rule applies to getPath (119, 120),
     * getPermissions (124, 125), getSubfolders (158, 159) and makeSubfolder (188, 189).
     */
    private static Method $method_getMMPath_101;
    private static Method $method_getMMPath_102;
    private static Method $method_getMMUserAttributes_103;
    private static Method $method_getMacroVariables_104;
    private static Method $method_getMacros_105;
    private static Method $method_getModelIds_106;
    private static Method $method_getModelNames_107;
    private static Method $method_getModels_108;
    private static Method $method_getModifyDate_109;
    private static Method $method_getName_110;
    private static Method $method_getNote_111;
    private static Method $method_getNoteAsString_112;
    private static Method $method_getObjectProperties_113;
    private static Method $method_getObjectURI_114;
    private static Method $method_getOwner_115;
    private static Method $method_getParent_116;
    private static Method $method_getParentPath_117;
    private static Method $method_getParents_118;
    private static Method $method_getPath_119;
    private static Method $method_getPath_120;
    private static Method $method_getPathUrl_121;
    private static Method $method_getPaths_122;
    private static Method $method_getPermission_123;
    private static Method $method_getPermissions_124;
    private static Method $method_getPermissions_125;
    private static Method $method_getPostCode_126;
    private static Method $method_getPreCode_127;
    private static Method $method_getPreviousVersionNames_128;
    private static Method $method_getPrimaryPropertyGroup_129;
    private static Method $method_getProcessorInterface_130;
    private static Method $method_getPrompt_131;
    private static Method $method_getPrompts_132;
    private static Method $method_getProperties_133;
    private static Method $method_getPropertyBag_134;
    private static Method $method_getPropertySets_135;
    private static Method $method_getPropertyTemplateName_136;
    private static Method $method_getReadableUrl_137;
    private static Method $method_getRemarksList_138;
    private static Method $method_getReportCodeDirectoryPath_139;
    private static Method $method_getReportTemplateDirectoryPath_140;
    private static Method $method_getReportType_141;
    private static Method $method_getReportURL_142;
    private static Method $method_getReposId_143;
    private static Method $method_getReposKey_144;
    private static Method $method_getRepository_145;
    private static Method $method_getRepositoryEntity_146;
    private static Method $method_getRepositoryName_147;
    private static Method $method_getResourceFolder_148;
    private static Method $method_getResponsibleParties_149;
    private static Method $method_getSASCode_150;
    private static Method $method_getSASCodeVersion_151;
    private static Method $method_getSASLog_152;
    private static Method $method_getSASLogVersion_153;
    private static Method $method_getSASOutput_154;
    private static Method $method_getServerName_155;
    private static Method $method_getState_156;
    private static Method $method_getSubfolder_157;
    private static Method $method_getSubfolders_158;
    private static Method $method_getSubfolders_159;
    private static Method $method_getTemplate_160;
    private static Method $method_getTemplateName_161;
    private static Method $method_getTextAttachment_162;
    private static Method $method_getTextFile_163;
    private static Method $method_getTotalNumberOfItems_164;
    private static Method $method_getTrackingId_165;
    private static Method $method_getTransformationCode_166;
    private static Method $method_getType_167;
    private static Method $method_getTypeDescriptor_168;
    private static Method $method_getUsageVersion_169;
    private static Method $method_getUsedByPrototypes_170;
    private static Method $method_getUserCode_171;
    private static Method $method_getUserProperties_172;
    private static Method $method_getUsingPrototype_173;
    private static Method $method_getVersion_174;
    /**
     * This entry is the second handle for the name makeSubfolder; it is not a separate method
     * name.
     */
    private static Method $method_hasDuplicate_175;
    private static Method $method_hasDuplicateSubfolder_176;
    private static Method $method_insertChild_177;
    private static Method $method_isAuthorized_178;
    private static Method $method_isCompatible_179;
    private static Method $method_isDeleted_180;
    private static Method $method_isDestroyed_181;
    private static Method $method_isEmpty_182;
    private static Method $method_isItemNameUnique_183;
    private static Method $method_isLoggingEnabled_184;
    private static Method $method_isObjectAlive_185;
    private static Method $method_isReadCompatible_186;
    private static Method $method_logMessage_187;
    private static Method $method_makeSubfolder_188;
    private static Method $method_makeSubfolder_189;
    private static Method $method_mapNameToFilesystem_190;
    private static Method $method_mapUrlToFilesystem_191;
    private static Method $method_moveMembersOnOverflow_192;
    private static Method $method_moveTo_193;
    private static Method $method_newChild_194;
    private static Method $method_newServiceObject_195;
    private static Method $method_refresh_196;
    private static Method $method_removeAccessControl_197;
    private static Method $method_removeAssociation_198;
    private static Method $method_removeChild_199;
    private static Method $method_removeDocument_200;
    private static Method $method_removeExtension_201;
    private static Method $method_removeGroup_202;
    private static Method $method_removeImplementor_203;
    private static Method $method_removeItem_204;
    private static Method $method_removeKeyword_205;
    private static Method $method_removeObjectProperty_206;
    private static Method $method_removePermissions_207;
    private static Method $method_removePrompt_208;
    private static Method $method_removePropertySet_209;
    private static Method $method_removeResponsibleParty_210;
    private static Method $method_removeSubfolder_211;
    private static Method $method_removeUsedByPrototype_212;
    private static Method $method_removeUserAttribute_213;
    private static Method $method_rollback_214;
    private static Method $method_setAttribute_215;
    private static Method $method_setAttributes_216;
    private static Method $method_setCodePath_217;
    private static Method $method_setContentCreateDate_218;
    private static Method $method_setContentModifyDate_219;
    private static Method $method_setDSInfo_220;
    private static Method $method_setDeleted_221;
    private static Method $method_setDescription_222;
    private static Method $method_setDocuments_223;
    private static Method $method_setExtensions_224;
    private static Method $method_setFolderType_225;
    private static Method $method_setGUID_226;
    private static Method $method_setGeneralProperties_227;
    private static Method $method_setGroups_228;
    private static Method $method_setIndicatorDefined_229;
    private static Method $method_setKeywords_230;
    private static Method $method_setMMAttribute_231;
    private static Method $method_setMMAttributes_232;
    private static Method $method_setMMUserAttributes_233;
    private static Method $method_setModels_234;
    private static Method $method_setName_235;
    private static Method $method_setObjectProperties_236;
    private static Method $method_setOwner_237;
    private static Method $method_setPermission_238;
    private static Method $method_setPostCode_239;
    private static Method $method_setPreCode_240;
    private static Method $method_setPrimaryPropertyGroup_241;
    private static Method $method_setPrompt_242;
    private static Method $method_setPrompts_243;
    private static Method $method_setProperties_244;
    private static Method $method_setRemarksList_245;
    private static Method $method_setRepository_246;
    private static Method $method_setStyle_247;
    private static Method $method_setUserCode_248;
    private static Method $method_setUserProperties_249;
    private static Method $method_setUsingPrototype_250;
    private static Method $method_startTransaction_251;
    private static Method $method_toByteArray_252;
    private static Method $method_transactionEvent_253;
    private static Method $method_uncheckout_254;
    private static Method $method_update_255;
    private static Method $method_updateFromBag_256;
    /**
     * This is the last slot at index 257. A new remote method needs its own handle. Placing it in
     * alphabetical order means renumbering every later suffix, so that each index still names
     * exactly one handle.
     */
    private static Method $method_version_257;

}
