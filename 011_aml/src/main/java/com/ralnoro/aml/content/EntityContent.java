/*
 * Holds a single comment count as an int with a plain getter and setter. It starts at 0, and
 * nothing in this class computes it.
 */
package com.ralnoro.aml.content;

/**
 * Common part of the entities that carry comments (alerts and the parties they are about).
 */
public class EntityContent {

	private int commentCount;

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
}
