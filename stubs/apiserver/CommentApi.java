/*
 * Part of the stand-in API server (see ApiServer): comments on shops (targetType 1) and products
 * (targetType 2), their likes, and the "want to buy" / "bought" marks. Comments are the
 * "comments" collection (CommentItem's fields); likes are kept in "commentLikes" (commentId,
 * userId) and marks in "buyMarks" (userId, targetType, targetId, actionType) for the run.
 */
package apiserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class CommentApi {

	private CommentApi() {
	}

	static void register(ApiServer s) {
		s.api("api/comment/getComments.do", CommentApi::comments);
		s.api("api/comment/addComment.do", CommentApi::addComment);
		s.api("api/comment/setLike.do", CommentApi::setLike);
		s.api("api/comment/addBuy.do", CommentApi::addBuy);
	}

	/** The target's comments, newest first (sortFlag 1: most liked first), with the user's like flags. */
	private static JsonObject comments(Call c) {
		String type = c.param("targetType");
		String id = c.param("targetId");
		List<JsonObject> found = Data.where("comments", o -> type != null && id != null
				&& type.equals(Data.str(o, "targetType")) && id.equals(Data.str(o, "targetId"))
				&& !"1".equals(Data.str(o, "deleteFlg")));
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		Comparator<JsonObject> order = "1".equals(c.param("sortFlag"))
				? Comparator.comparingInt((JsonObject o) -> Integer.parseInt(Data.str(o, "countLike"))).reversed()
				: Comparator.comparing((JsonObject o) -> Data.str(o, "commentDate")).reversed();
		found.sort(order);
		List<JsonObject> withFlags = new ArrayList<>();
		String userId = c.param("userId");
		for (JsonObject o : found) {
			JsonObject item = o.deepCopy();
			item.addProperty("likeFlg", liked(Data.str(o, "commentId"), userId) != null ? "1" : "0");
			withFlags.add(item);
		}
		return c.page(Answer.ok(), "comments", withFlags);
	}

	/** Adds the user's comment to the target; kept for the run. */
	private static JsonObject addComment(Call c) {
		String type = c.param("targetType");
		String id = c.param("targetId");
		String text = c.param("comment");
		if (type == null || id == null || text == null || c.param("userId") == null) {
			return Answer.fail("ParamError");
		}
		JsonObject item = new JsonObject();
		item.addProperty("commentId", Data.nextId("comments", "commentId"));
		item.addProperty("targetType", Integer.parseInt(type));
		item.addProperty("targetId", Integer.parseInt(id));
		item.addProperty("userId", c.intParam("userId", 0));
		JsonObject user = Data.find("users", "userId", c.param("userId"));
		item.addProperty("loginId", user == null ? null : Data.str(user, "nickName"));
		item.addProperty("commentDate", new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date()));
		item.addProperty("comment", text);
		item.addProperty("score", c.intParam("score", 0));
		item.addProperty("reviewStatus", 0);
		item.addProperty("deleteFlg", "0");
		item.addProperty("countLike", "0");
		Data.list("comments").add(item);
		return Answer.ok();
	}

	/** likeFlg 1 likes the comment, 0 takes the like back; "NoChanged" when that is already so. */
	private static JsonObject setLike(Call c) {
		String commentId = c.param("commentId");
		String userId = c.param("userId");
		JsonObject comment = Data.find("comments", "commentId", commentId);
		if (comment == null || userId == null) {
			return Answer.noResult();
		}
		JsonObject like = liked(commentId, userId);
		boolean wanted = "1".equals(c.param("likeFlg"));
		if (wanted == (like != null)) {
			return Answer.fail("NoChanged");
		}
		int count = Integer.parseInt(Data.str(comment, "countLike"));
		if (wanted) {
			like = new JsonObject();
			like.addProperty("commentId", commentId);
			like.addProperty("userId", userId);
			Data.list("commentLikes").add(like);
			count++;
		} else {
			Data.list("commentLikes").remove(like);
			count--;
		}
		comment.addProperty("countLike", String.valueOf(count));
		return Answer.ok();
	}

	private static JsonObject liked(String commentId, String userId) {
		if (userId == null) {
			return null;
		}
		List<JsonObject> found = Data.where("commentLikes",
				o -> commentId.equals(Data.str(o, "commentId")) && userId.equals(Data.str(o, "userId")));
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * actionType 1 "want to buy" (wantNum), otherwise "bought" (goNum); actionFlag 1 sets the
	 * user's mark on the shop or product, 0 takes it back.
	 */
	private static JsonObject addBuy(Call c) {
		String type = c.param("targetType");
		String id = c.param("targetId");
		String userId = c.param("userId");
		JsonObject target = "1".equals(type) ? Data.find("shops", "shopId", id) : Data.find("products", "productId", id);
		if (target == null || userId == null) {
			return Answer.noResult();
		}
		String action = "1".equals(c.param("actionType")) ? "1" : "2";
		List<JsonObject> marks = Data.where("buyMarks", o -> userId.equals(Data.str(o, "userId"))
				&& type.equals(Data.str(o, "targetType")) && id.equals(Data.str(o, "targetId"))
				&& action.equals(Data.str(o, "actionType")));
		boolean set = !"0".equals(c.param("actionFlag"));
		if (set == !marks.isEmpty()) {
			return Answer.fail("NoChanged");
		}
		String field = "1".equals(action) ? "wantNum" : "goNum";
		int count = Integer.parseInt(Data.str(target, field) == null ? "0" : Data.str(target, field));
		if (set) {
			JsonObject mark = new JsonObject();
			mark.addProperty("userId", userId);
			mark.addProperty("targetType", type);
			mark.addProperty("targetId", id);
			mark.addProperty("actionType", action);
			Data.list("buyMarks").add(mark);
			count++;
		} else {
			Data.list("buyMarks").remove(marks.get(0));
			count--;
		}
		target.addProperty(field, String.valueOf(count));
		return Answer.ok();
	}

	/** "1" when the user set the mark (actionType 1 want, 2 bought) on the target, else "0". */
	static String mark(String userId, String type, String id, String action) {
		if (userId == null) {
			return "0";
		}
		return Data.where("buyMarks", o -> userId.equals(Data.str(o, "userId")) && type.equals(Data.str(o, "targetType"))
				&& id.equals(Data.str(o, "targetId")) && action.equals(Data.str(o, "actionType"))).isEmpty() ? "0" : "1";
	}
}
