package com.cydelia.rentcar.entity;

/**
 * A comment row {key, value}; the lists show the value. Not Serializable, like CommentEntity.
 */
public class CommentKeyValue {
	private CommentEntity key;
	private CommentEntity value;

	/** The value half. */
	public CommentEntity getCommentEntity() {
		return value;
	}
}
