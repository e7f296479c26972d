/*
 * Builds the reply endpoints for comments: create, delete, find by ids and paged list, each as an
 * ApiCall from HttpClient. Find and list results go through flatMap. The users attached to the
 * replies are collected into a map keyed by user id and handed to UserCache.saveUsersAsync. The
 * save's Boolean result is then mapped back to the original bean. An empty reply array skips the
 * cache step and re-emits the bean through ApiCall.just.
 */
package moment.reply;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.CreateBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DeleteBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.FindBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.ListBean;

import app.cache.UserCache;

import json.JsonSerializer;

import result.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import http.HttpClient;

import async.ApiCall;
import async.ApiFlow;

public class ReplyApi {
    /**
     * 回复评论
     *
     * @param commentId 评论id
     * @param replyId   回复id，回复某条回复填写
     * @param content   回复内容
     */
    public static ApiCall<CreateBean> createReply(long commentId, Long replyId, String content) {
        // replyId is put only when non-null, so a reply made directly to a comment leaves the key
        // out instead of sending null.
        Map<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        if (replyId != null) {
            params.put("replyId", replyId);
        }
        params.put("content", content);
        return HttpClient.getInstance()
                .url("/api/content/reply/create")
                .params(params)
                .parse(CreateBean.class);
    }

    /**
     * 删除回复
     *
     * @param replyId 回复id
     */
    public static ApiCall<ApiResult<DeleteBean>> deleteReply(long replyId) {
        Map<String, Object> params = new HashMap<>();
        params.put("replyId", replyId);
        // parseResult wraps the bean in ApiResult for the caller. create, find and list use parse
        // or flatMap results instead.
        return HttpClient.getInstance()
                .url("/api/content/reply/delete")
                .params(params)
                .parseResult(DeleteBean.class);
    }

    /**
     * 通过id获取回复
     *
     * @param replyIds 回复id数组
     */
    public static ApiCall<FindBean> findReplies(List<Long> replyIds) {
        // The id list goes as a JSON body serialized by JsonSerializer, not as params like the
        // other endpoints. Cached users are loaded by loadFindUsers before the bean is emitted.
        return HttpClient.getInstance()
                .url("/api/content/reply/find")
                .jsonBody(new JsonSerializer().toJson(replyIds))
                .parse(FindBean.class)
                .flatMap(findBean -> loadFindUsers(findBean));
    }

    /**
     * Ignores the cache result u and hands back the bean, so callers of findReplies receive the
     * FindBean, not the save outcome.
     */
    public static FindBean keepFindBean(FindBean findBean, Boolean u) throws Exception {
        return findBean;
    }

    // 先缓存回复中的用户，再返回原结果
    public static ApiFlow loadFindUsers(FindBean findBean) throws Exception {
        DetailBean[] replies = findBean.getReplies();
        // No replies means no users to save, so the bean is emitted as is.
        if (replies.length == 0) {
            return ApiCall.just(findBean);
        }
        // Keyed by user id so an author of several replies is saved once. For duplicate ids the
        // TUser from the last reply wins. Example: replies by users 7, 9, 7 save two users.
        Map<Long, TUser> userMap = new HashMap<>();
        for (DetailBean reply : replies) {
            TUser user = reply.getUser();
            userMap.put(user.getUserId(), user);
        }
        return UserCache.getInstance()
                .saveUsersAsync(new ArrayList<>(userMap.values()))
                .map(u -> keepFindBean(findBean, u));
    }

    /**
     * Ignores the save result u and returns the list bean for listReplies callers.
     */
    public static ListBean keepListBean(ListBean listBean, Boolean u) throws Exception {
        return listBean;
    }

    // 先缓存回复者和被回复者，再返回原结果
    public static ApiFlow loadListUsers(ListBean listBean) throws Exception {
        DetailBean[] replies = listBean.getReplies();
        if (replies.length == 0) {
            return ApiCall.just(listBean);
        }
        Map<Long, TUser> userMap = new HashMap<>();
        for (DetailBean reply : replies) {
            TUser user = reply.getUser();
            userMap.put(user.getUserId(), user);
            // The target is optional. When present, the replied-to user goes into the same map, so
            // a person who is both author and target is saved once.
            if (reply.getTarget() != null) {
                userMap.put(reply.getTarget().getUserId(), reply.getTarget());
            }
        }
        return UserCache.getInstance()
                .saveUsersAsync(new ArrayList<>(userMap.values()))
                .map(u -> keepListBean(listBean, u));
    }

    /**
     * 获取回复列表
     *
     * @param commentId 评论id
     * @param lastId    上一页最后一个项的id，第一页不填
     * @param pageSize  每页数量
     */
    public static ApiCall<ListBean> listReplies(long commentId, Long lastId, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        // Sent only when non-null. commentId and pageSize are sent on every page.
        if (lastId != null) {
            params.put("lastId", lastId);
        }
        params.put("pageSize", pageSize);
        return HttpClient.getInstance()
                .url("/api/content/reply/list")
                .params(params)
                .parse(ListBean.class)
                .flatMap(listBean -> loadListUsers(listBean));
    }

}
