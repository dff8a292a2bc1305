package com.quameto.bean.detail;

/**
 * Result of a like, comment or delete request of CommentModel (ApiCommentResult). Callers only look
 * at the envelope's code and msg; nothing reads a member of the result.
 */
public class CommentResult {
}
