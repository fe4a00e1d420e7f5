package com.ralnoro.aml.content;

/**
 * A comment as read back from the comment table, for alerts, assessments and entities alike.
 */
public class EntityCommentContent extends CommentContent {
}
