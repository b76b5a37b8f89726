/*
 * Serializable bean for one comment on a target. It holds the author and time, the text and score,
 * the review state and reviewer, delete and mail flags, and like and count fields. A static
 * accessor also hands out one lazily created shared instance.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * スポットコメントモデル
 */
public class CommentItem implements Serializable {

	private static final long serialVersionUID = 1L;

	int commentId;// コメントID
	/**
	 * Plain int with no check, so a code outside the listed ones is stored as given, and an unset
	 * type reads as 0.
	 */
	int targetType;// コメントタイプ
	// 1、スポット
	// 2、ニュース
	// 3、カタログ
	int targetId;// ターゲットID
	int userId;// ユーザーID
	String commentDate;// コメント時間(yyyy/MM/dd hh:mm)
	/**
	 * Under JavaBean naming, the accessor pair isSetZan/setSetZan exposes this flag as a property
	 * called "setZan". It starts as false.
	 */
	boolean isSetZan;

	public boolean isSetZan() {
		return isSetZan;
	}

	public void setSetZan(boolean isSetZan) {
		this.isSetZan = isSetZan;
	}

	String comment;// コメント内容
	/**
	 * There is no range check here, so an unset score reads as 0, which lies outside one to five,
	 * and any int passes through setScore.
	 */
	int score;// スコア（１～５）
	/**
	 * Defaults to 0, which is none of the listed states, until it is set.
	 */
	int reviewStatus;// 審査状態
	// 1.審査待ち
	// 2.審査開始
	// 3.審査完了（承認）
	// 4.審査完了（拒否）
	int reviewUserId;// 審査者ID
	String reviewDate;// 審査日(yyyy/MM/dd hh:mm)
	String deleteReason;// 削除理由
	String mailSendFlg;
	String deleteFlg;
	String loginId;
	String iconUrl;
	/**
	 * The count is kept as a string, so arithmetic needs parsing first, and an unset count is null
	 * rather than 0.
	 */
	String countLike;
	/**
	 * The flag is text, so it must be compared with equals against "0" or "1", not with ==.
	 */
	String likeFlg;
	// 0:いいね未実行
	// 1:いいね実行
	String goNum;
	String wantNum;

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getReviewStatus() {
		return reviewStatus;
	}

	public void setReviewStatus(int reviewStatus) {
		this.reviewStatus = reviewStatus;
	}

	public int getReviewUserId() {
		return reviewUserId;
	}

	public void setReviewUserId(int reviewUserId) {
		this.reviewUserId = reviewUserId;
	}

	public String getReviewDate() {
		return reviewDate;
	}

	public void setReviewDate(String reviewDate) {
		this.reviewDate = reviewDate;
	}

	public String getDeleteReason() {
		return deleteReason;
	}

	public void setDeleteReason(String deleteReason) {
		this.deleteReason = deleteReason;
	}

	public String getMailSendFlg() {
		return mailSendFlg;
	}

	public void setMailSendFlg(String mailsendFlg) {
		this.mailSendFlg = mailsendFlg;
	}

	public String getDeleteFlg() {
		return deleteFlg;
	}

	public void setDeleteFlg(String deleteFlg) {
		this.deleteFlg = deleteFlg;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getCountLike() {
		return countLike;
	}

	public void setCountLike(String countLike) {
		this.countLike = countLike;
	}

	public String getLikeFlg() {
		return likeFlg;
	}

	public void setLikeFlg(String likeFlg) {
		this.likeFlg = likeFlg;
	}

	public String getWantNum() {
		return wantNum;
	}

	public void setWantNum(String wantNum) {
		this.wantNum = wantNum;
	}

	public String getGoNum() {
		return goNum;
	}

	public void setGoNum(String goNum) {
		this.goNum = goNum;
	}

	/**
	 * A static field is not part of the serialized form, so this shared instance is not written
	 * out when a CommentItem is serialized.
	 */
	private static CommentItem mInstance;

	/**
	 * Creates the instance on the first call and returns that same object afterwards. Changes made
	 * through it are therefore seen by every caller, but not by objects made with new.
	 */
	public static CommentItem getInstance() {
		if (mInstance == null) {
			mInstance = new CommentItem();
		}
		return mInstance;
	}
}
