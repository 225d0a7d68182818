/*
 * Wraps the forum requests of ForumApi behind one lazily created shared instance. Each request
 * method builds its arguments, enqueues the Retrofit call, and passes the outcome to the caller's
 * ApiCallback. A received response goes to the inherited handleResponse, and a transport failure
 * goes to handleFailure. Filter-based queries first build an org.json object, add fixed conditions
 * such as enable or audit, and send it as a URL-encoded string in which only ':' stays unescaped.
 * searchPosts is the common path for post filters, and loadPostsByBoardTheme feeds into it.
 * Callers must obtain the object through getInstance, because the constructor is private.
 */
package forum;

import android.net.Uri;
import android.text.TextUtils;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.forum.api.ForumApi;
import com.ixdelin.mobile.module.forum.models.BannerResponse;
import com.ixdelin.mobile.module.forum.models.Board;
import com.ixdelin.mobile.module.forum.models.Member;
import com.ixdelin.mobile.module.forum.models.MyMessage;
import com.ixdelin.mobile.module.forum.models.MyReply;
import com.ixdelin.mobile.module.forum.models.MyVote;
import com.ixdelin.mobile.module.forum.models.MyZan;
import com.ixdelin.mobile.module.forum.models.Post;
import com.ixdelin.mobile.module.forum.models.Reply;
import com.ixdelin.mobile.module.forum.models.ReplyPostBody;
import com.ixdelin.mobile.module.forum.models.ReplyResponse;
import com.ixdelin.mobile.module.forum.models.ShangPostBody;
import com.ixdelin.mobile.module.forum.models.VotePostBody;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 论坛数据仓库（Repository 模式）
 *
 * 将 ForumApi 的网络请求集中管理，结果通过异步回调返回。
 */
public class ForumRepository extends ApiCallbacks{

    /**
     * Shared instance, created by the first getInstance call and then kept. Every later call
     * returns this same object together with its single forumApi.
     */
    private static ForumRepository instance;
    /**
     * Retrofit service proxy built once in the constructor. Every request method enqueues its call
     * on this one object, so the API interface is created only once per repository.
     */
    private ForumApi forumApi;

    private ForumRepository() {
        // Runs only through getInstance because the constructor is private. It asks the
        // application-wide CommonLibApp for the ForumApi, so CommonLibApp.getInstance() must
        // already return a usable object before the first forum request is made.
        forumApi = CommonLibApp.getInstance().createApi(ForumApi.class);
    }

    public static ForumRepository getInstance() {
        // Lazy creation: the repository and its ForumApi are built on first use rather than when
        // the class is loaded.
        if (instance == null) {
            instance = new ForumRepository();
        }
        return instance;
    }

    /**
     * 按贴吧和主题分类查询帖子
     */
    public void loadPostsByBoardTheme(String boardId, String themeId,
                                       int page, int limit, String sort,
                                       ApiCallback<MaxResponse<Post>> callback) {
        // Builds a filter such as {"boardId":"b1","themeIds":{"$in":["t1"]}}, which matches posts
        // whose themeIds contain the single given theme. searchPosts then adds enable and audit to
        // the same object, so four conditions reach the server.
        JSONObject where = new JSONObject();
        // Any exception during building is swallowed. The request is still sent with whatever keys
        // were added before the failure.
        try {
            where.put("boardId", boardId);
            JSONObject themeQuery = new JSONObject();
            themeQuery.put("$in", new JSONArray().put(themeId));
            where.put("themeIds", themeQuery);
        } catch (Exception e) {
            // 忽略JSON转换异常
        }
        // Page, limit, sort and callback pass through unchanged, and the result arrives through
        // searchPosts's callback handling.
        searchPosts(where, page, limit, sort, callback);
    }

    /**
     * 获取点赞过的帖子（按帖子ID查询点赞记录）
     */
    public void getLikedPosts(String id, int page, int limit, final ApiCallback<MaxResponse<Post>> callback) {
        // The filter holds only postId. Unlike searchPosts, no enable or audit condition is added,
        // so every record the endpoint matches for that id is returned.
        JSONObject where = new JSONObject();
        try {
            where.put("postId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uri.encode with ':' as the allowed character percent-encodes braces and quotes but keeps
        // colons. For example, {"postId":"7"} becomes %7B%22postId%22:%227%22%7D before being
        // passed to queryLikePost with page and limit.
        forumApi.queryLikePost(Uri.encode(where.toString(), ":"), page, limit).enqueue(new Callback<MaxResponse<Post>>() {
            @Override
            public void onResponse(Call<MaxResponse<Post>> call, Response<MaxResponse<Post>> response) {
                // Both the response and failure branches only delegate to the inherited
                // ApiCallbacks helpers, which decide what the callback receives. Every method
                // below repeats this same two-branch pattern.
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<MaxResponse<Post>> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 按昵称模糊搜索论坛成员
     */
    public void searchMembers(String query, int page, int limit, String sort,
                               final ApiCallback<MaxResponse<Member>> callback) {
        // 按用户昵称模糊查询
        JSONObject jsonObject = new JSONObject();
        // For query "ab" the filter is {"nickName":{"$like":"%ab%"}}, a match on the text anywhere
        // in the nickname. A null query becomes the literal "%null%" through string concatenation,
        // and an empty query yields "%%".
        try {
            JSONObject subJson = new JSONObject();
            subJson.put("$like", "%" + query + "%");
            jsonObject.put("nickName", subJson);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request still goes out with the object as
            // far as it was built.
            e.printStackTrace();
        }
        // After encoding, each '%' wildcard is itself escaped as %25, so the parameter carries
        // %25ab%25 for query "ab". The sort string is sent as given.
        forumApi.searchMemberList(Uri.encode(jsonObject.toString(), ":"), page, limit, sort).enqueue(new Callback<MaxResponse<Member>>() {
            @Override
            public void onResponse(Call<MaxResponse<Member>> call, Response<MaxResponse<Member>> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<MaxResponse<Member>> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 按条件查询论坛帖子（仅查询已启用且已通过审核的帖子）
     *
     * @param where    查询条件（可扩展，如按版块筛选）
     * @param page     页码
     * @param limit    每页数量
     * @param sort     排序字段
     * @param callback 回调
     */
    public void searchPosts(JSONObject where, int page, int limit, String sort,
                             final ApiCallback<MaxResponse<Post>> callback) {
        // A null filter is replaced with an empty object, so callers may pass null to search every
        // post that meets the fixed conditions alone.
        if (where == null) {
            where = new JSONObject();
        }

        // These keys are written into the caller's own JSONObject and replace any enable or audit
        // value it already held. A filter object reused for a later call therefore still carries
        // them.
        try {
            where.put("enable", true);
            where.put("audit", 9);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The encoded filter, page, limit and sort go to searchPost. loadPostsByBoardTheme relies
        // on this step for its request as well.
        forumApi.searchPost(Uri.encode(where.toString(), ":"), page, limit, sort).enqueue(new Callback<MaxResponse<Post>>() {
            @Override
            public void onResponse(Call<MaxResponse<Post>> call, Response<MaxResponse<Post>> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<MaxResponse<Post>> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }


    /**
     * 更新帖子内容
     *
     * @param id       帖子ID
     * @param jsonBody JSON格式的更新内容
     * @param callback 回调
     */
    public void updatePost(String id, String jsonBody, final ApiCallback<ResponseBody> callback) {
        // jsonBody is sent verbatim with content type application/json and is not parsed here, so
        // malformed JSON is not detected before sending. OkHttp encodes a String body as UTF-8
        // when the media type names no charset.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"), jsonBody);
        // The post id travels separately from the body, as the first argument of
        // ForumApi.updatePost.
        forumApi.updatePost(id, requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 投票
     *
     * @param id       帖子ID
     * @param voteTo   投票选项数组
     * @param callback 回调
     */
    public void votePost(String id, int[] voteTo, final ApiCallback<ResponseBody> callback) {
        // The chosen option numbers are wrapped, together with the post id, in one VotePostBody
        // that forumApi.vote sends as the request body.
        VotePostBody votePostBody = new VotePostBody();
        votePostBody.setPostId(id);
        votePostBody.setNumbers(voteTo);
        forumApi.vote(votePostBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 获取消息通知
     *
     * @param page     页码
     * @param limit    每页数量
     * @param callback 回调
     */
    public void getMessageNotices(int page, int limit, final ApiCallback<MaxResponse<MyMessage>> callback) {
        // The filter {"type":{"$in":[1,3]}} selects records whose type is one of the two listed
        // values. getZanNotices uses the same shape with the single value 2.
        JSONObject where = new JSONObject();
        try {
            JSONObject subWhere = new JSONObject();
            JSONArray inArr = new JSONArray();
            inArr.put(1).put(3);
            subWhere.put("$in", inArr);
            where.put("type", subWhere);
        } catch (Exception e) {
            // 忽略JSON转换异常
        }

        // Only page and limit vary per call, because the type filter is fixed. The result is typed
        // as pages of MyMessage.
        forumApi.findMessageNotice(Uri.encode(where.toString(), ":"), page, limit).enqueue(new Callback<MaxResponse<MyMessage>>() {
            @Override
            public void onResponse(Call<MaxResponse<MyMessage>> call, Response<MaxResponse<MyMessage>> response) {

                handleResponse(response,callback);

            }

            @Override
            public void onFailure(Call<MaxResponse<MyMessage>> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 获取赞列表
     */
    public void getZanNotices(int page, int limit, final ApiCallback<MaxResponse<MyZan>> callback) {
        // Same construction as getMessageNotices, but with one value in the $in array, giving
        // {"type":{"$in":[2]}}.
        JSONObject where = new JSONObject();
        try {
            JSONObject subWhere = new JSONObject();
            JSONArray inArr = new JSONArray();
            inArr.put(2);
            subWhere.put("$in", inArr);
            where.put("type", subWhere);
        } catch (Exception e) {
            // 忽略JSON转换异常
        }

        // Goes to a separate endpoint, findZanNotice, which yields pages of MyZan instead of
        // MyMessage.
        forumApi.findZanNotice(Uri.encode(where.toString(), ":"), page, limit).enqueue(new Callback<MaxResponse<MyZan>>() {
            @Override
            public void onResponse(Call<MaxResponse<MyZan>> call, Response<MaxResponse<MyZan>> response) {
                handleResponse(response,callback);

            }

            @Override
            public void onFailure(Call<MaxResponse<MyZan>> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 按条件查询论坛贴吧（仅查询已启用的贴吧）
     *
     * @param where    查询条件
     * @param page     页码
     * @param limit    每页数量
     * @param sort     排序字段，为空时默认按 sort 排序
     * @param callback 回调
     */
    public void getBoards(JSONObject where, int page, int limit, String sort,
                           final ApiCallback<MaxResponse<Board>> callback) {
        // A null filter becomes an empty object. enable is then forced to true on it, and a filter
        // passed in by the caller is modified in place.
        if (where == null) {
            where = new JSONObject();
        }
        try {
            where.put("enable", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // TextUtils.isEmpty is true for both null and "", so either one falls back to "+sort". Any
        // other string, even " ", is sent unchanged.
        sort = TextUtils.isEmpty(sort) ? "+sort" : sort;

        // The filter is encoded the same way as in searchPosts. For example, {"enable":true}
        // becomes %7B%22enable%22:true%7D.
        forumApi.getBoardList(Uri.encode(where.toString(), ":"), page, limit, sort).enqueue(new Callback<MaxResponse<Board>>() {
            @Override
            public void onResponse(Call<MaxResponse<Board>> call, Response<MaxResponse<Board>> response) {
                handleResponse(response,callback);

            }

            @Override
            public void onFailure(Call<MaxResponse<Board>> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 根据ID获取帖子详情（仅查询已启用且已通过审核的帖子）
     *
     * @param postId   帖子ID
     * @param callback 回调
     */
    public void getPostById(String postId, final ApiCallback<Post> callback) {
        // The same two fixed conditions as in searchPosts are built here and sent next to the id.
        // The request therefore carries both the post id and the encoded filter.
        JSONObject where = new JSONObject();
        try {
            where.put("enable", true);
            where.put("audit", 9);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the list queries, the result type is a single Post rather than a MaxResponse
        // page.
        forumApi.getPostById(postId, Uri.encode(where.toString(), ":")).enqueue(new Callback<Post>() {
            @Override
            public void onResponse(Call<Post> call, Response<Post> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<Post> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 获取回复列表（仅查询已通过审核的回复）
     *
     * @param id       帖子ID
     * @param page     页码
     * @param limit    每页数量
     * @param callback 回调
     */
    public void getPostReplies(String id, int page, int limit,
                                final ApiCallback<MaxResponse<Reply>> callback) {
        // Only audit is filtered. The post is chosen by the id argument, and results use the fixed
        // sort "+storey", which is independent of the caller.
        JSONObject where = new JSONObject();
        try {
            where.put("audit", 9);
        } catch (JSONException e) {
            // 忽略JSON转换异常
        }
        forumApi.getPostReply(id, Uri.encode(where.toString(), ":"), page, limit, "+storey").enqueue(new Callback<MaxResponse<Reply>>() {
            @Override
            public void onResponse(Call<MaxResponse<Reply>> call, Response<MaxResponse<Reply>> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<MaxResponse<Reply>> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 按用户查询回复列表（仅查询已通过审核的回复）
     *
     * @param id       帖子ID
     * @param userId   用户ID
     * @param page     页码
     * @param limit    每页数量
     * @param callback 回调
     */
    public void getRepliesByUser(String id, String userId, int page, int limit,
                                  final ApiCallback<MaxResponse<Reply>> callback) {
        // userId must be empty or decimal text, because Integer.parseInt turns it into a JSON
        // number; "42" gives {"userId":42,"audit":9}. Text like "abc" throws
        // NumberFormatException, which the JSONException catch does not take, so the exception
        // leaves the method before any request is sent.
        JSONObject where = new JSONObject();
        try {
            // With a null or empty userId the filter holds only audit, so replies from any user of
            // that post are matched.
            if (!TextUtils.isEmpty(userId)) {
                where.put("userId", Integer.parseInt(userId));
            }
            where.put("audit", 9);
        } catch (JSONException e) {
            // 忽略JSON转换异常
        }

        // Uses getPostReplyByWhere rather than getPostReply and orders by "+updatedAt" instead of
        // "+storey".
        forumApi.getPostReplyByWhere(id, Uri.encode(where.toString(), ":"), page, limit, "+updatedAt").enqueue(new Callback<MaxResponse<Reply>>() {
            @Override
            public void onResponse(Call<MaxResponse<Reply>> call, Response<MaxResponse<Reply>> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<MaxResponse<Reply>> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 按回复ID查询楼中楼回复（仅查询已通过审核的回复）
     *
     * @param boardPostId 贴吧帖子ID
     * @param replyId     回复ID
     * @param page        页码
     * @param limit       每页数量
     * @param callback    回调
     */
    public void getRepliesByObject(String boardPostId, String replyId, int page, int limit,
                                    final ApiCallback<MaxResponse<Reply>> callback) {
        // objectId holds the reply id, so this selects replies attached to that reply within the
        // post given by boardPostId. It shares getPostReplyByWhere with getRepliesByUser but sorts
        // by "+storey".
        JSONObject where = new JSONObject();
        try {
            where.put("objectId", replyId);
            where.put("audit", 9);
        } catch (JSONException e) {
            // 忽略JSON转换异常
        }

        forumApi.getPostReplyByWhere(boardPostId, Uri.encode(where.toString(), ":"), page, limit, "+storey").enqueue(new Callback<MaxResponse<Reply>>() {
            @Override
            public void onResponse(Call<MaxResponse<Reply>> call, Response<MaxResponse<Reply>> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<MaxResponse<Reply>> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 获取未读消息数
     *
     * @param callback 回调
     */
    public void getUnreadCount(final ApiCallback<ResponseBody> callback) {
        // No arguments are sent. The result is typed as a raw ResponseBody, so no model class is
        // bound to the count in this class.
        forumApi.getUnReadCount().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 判断是否已关注
     *
     * @param id       被关注者ID
     * @param callback 回调
     */
    public void checkAttention(String id, final ApiCallback<ResponseBody> callback) {
        // The result stays a raw ResponseBody. checkAttention, addAttention and cancelAttention
        // all take the same id of the followed party.
        forumApi.isAttention(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 发帖
     *
     * @param post     帖子实体
     * @param callback 回调
     */
    public void createPost(Post post, final ApiCallback<ResponseBody> callback) {
        // The whole Post object is handed to postPost as the request. No field is checked or
        // filled in here.
        forumApi.postPost(post).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 发送回复
     *
     * @param replyPostBody 回复请求体
     * @param callback      回调
     */
    public void createReply(ReplyPostBody replyPostBody, final ApiCallback<ReplyResponse> callback) {
        // Unlike the other write methods, which yield a raw ResponseBody, this one yields a typed
        // ReplyResponse.
        forumApi.postReply(replyPostBody).enqueue(new Callback<ReplyResponse>() {
            @Override
            public void onResponse(Call<ReplyResponse> call, Response<ReplyResponse> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<ReplyResponse> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }

    /**
     * 打赏帖子
     *
     * @param shangPostBody 打赏请求体
     * @param callback      回调
     */
    public void rewardPost(ShangPostBody shangPostBody, final ApiCallback<ResponseBody> callback) {
        // The ShangPostBody is sent as the caller built it. No amount or target is checked in this
        // class.
        forumApi.postShang(shangPostBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 点赞
     *
     * @param postId   帖子ID
     * @param callback 回调
     */
    public void likePost(String postId, final ApiCallback<ResponseBody> callback) {
        // likePost and cancelLike take the same post id and go to postZan and cancelZan
        // respectively. Neither changes any state held in this class.
        forumApi.postZan(postId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 搜索贴吧
     */
    public void searchBoards(String value, int page, int limit, String sort,
                              final ApiCallback<MaxResponse<Board>> callback) {
        // value is passed as given. Unlike the filter-based queries, there is no JSON building or
        // Uri.encode step.
        forumApi.searchBoardList(value, page, limit, sort).enqueue(new Callback<MaxResponse<Board>>() {
            @Override
            public void onResponse(Call<MaxResponse<Board>> call, Response<MaxResponse<Board>> response) {
                handleResponse(response,callback);

            }

            @Override
            public void onFailure(Call<MaxResponse<Board>> call, Throwable t) {
               handleFailure(t,callback);
            }
        });
    }

    /**
     * 搜索帖子
     */
    public void searchPostList(String value, int page, int limit, String sort,
                                final ApiCallback<MaxResponse<Post>> callback) {
        // Like searchBoards, the raw value, page, limit and sort are forwarded unchanged to the
        // matching search endpoint.
        forumApi.searchPostList(value, page, limit, sort).enqueue(new Callback<MaxResponse<Post>>() {
            @Override
            public void onResponse(Call<MaxResponse<Post>> call, Response<MaxResponse<Post>> response) {
                handleResponse(response,callback);

            }

            @Override
            public void onFailure(Call<MaxResponse<Post>> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 取消关注
     *
     * @param id       被关注者ID
     * @param callback 回调
     */
    public void cancelAttention(String id, final ApiCallback<ResponseBody> callback) {
        // Pairs with addAttention. Both send only the id and yield a raw ResponseBody.
        forumApi.unattention(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
               handleFailure(t,callback);
            }
        });
    }

    /**
     * 添加关注
     *
     * @param id       被关注者ID
     * @param callback 回调
     */
    public void addAttention(String id, final ApiCallback<ResponseBody> callback) {
        // Goes to the attention endpoint with the same id form that checkAttention uses.
        forumApi.attention(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 取消点赞
     *
     * @param postId   帖子ID
     * @param callback 回调
     */
    public void cancelLike(String postId, final ApiCallback<ResponseBody> callback) {
        forumApi.cancelZan(postId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 删除帖子
     *
     * @param postId   帖子ID
     * @param callback 回调
     */
    public void deletePost(String postId, final ApiCallback<ResponseBody> callback) {
        // Deletion is by id only. This class keeps no cached posts, so nothing local needs
        // updating afterwards.
        forumApi.delPost(postId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 删除回复
     *
     * @param postId   回复ID
     * @param callback 回调
     */
    public void deleteReply(String postId, final ApiCallback<ResponseBody> callback) {
        // The parameter is named postId but is forwarded to deleteReply as the id of the reply to
        // delete.
        forumApi.deleteReply(postId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response,callback);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 加载更多贴吧（每次最多 100 条）
     *
     * @param offset   偏移量
     * @param callback 回调
     */
    public void loadMoreBoards(int offset, final ApiCallback<MaxResponse<Board>> callback) {
        // The page size argument is fixed at 100, and only the offset comes from the caller.
        forumApi.getBoardMoreList(offset, 100).enqueue(new Callback<MaxResponse<Board>>() {
            @Override
            public void onResponse(Call<MaxResponse<Board>> call, Response<MaxResponse<Board>> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<MaxResponse<Board>> call, Throwable t) {
               handleFailure(t,callback);
            }
        });
    }

    /**
     * 获取首页帖子
     *
     * @param type     类型
     * @param page     页码
     * @param limit    每页数量
     * @param callback 回调
     */
    public void getHomepagePosts(int type, int page, int limit,
                                  final ApiCallback<MaxResponse<Post>> callback) {
        // type, page and limit are forwarded unchanged. No filter JSON is built for the home page
        // list.
        forumApi.getHomepagePost(type, page, limit).enqueue(new Callback<MaxResponse<Post>>() {
            @Override
            public void onResponse(Call<MaxResponse<Post>> call, Response<MaxResponse<Post>> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<MaxResponse<Post>> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 获取发帖权限
     *
     * @param boardId  贴吧ID
     * @param callback 回调
     */
    public void getPostSendLevel(String boardId, final ApiCallback<ResponseBody> callback) {
        // Sends only the board id and returns a raw ResponseBody. This class makes no permission
        // decision on its own.
        forumApi.fetchPostSendLevel(boardId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response,callback);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
               handleFailure(t,callback);
            }
        });
    }

    /**
     * 获取热门贴吧列表
     */
    public void findHotBoards(int page, int pageSize,
                               final ApiCallback<MaxResponse<Board>> callback) {
        // Takes pageSize where the other methods take limit, and forwards both numbers as given.
        forumApi.findHotBoardList(page, pageSize).enqueue(new Callback<MaxResponse<Board>>() {
            @Override
            public void onResponse(Call<MaxResponse<Board>> call, Response<MaxResponse<Board>> response) {
                handleResponse(response,callback);
            }

            @Override
            public void onFailure(Call<MaxResponse<Board>> call, Throwable t) {
                handleFailure(t,callback);
            }
        });
    }

    /**
     * 获取热门回复帖子
     */
    public void findHotReplyPosts(String boardId, int page, int limit, String sort,
                                   final ApiCallback<MaxResponse<Post>> callback) {
        // The argument order differs from this method's signature: ForumApi.findHotReplyPost
        // receives page, limit, boardId, sort. A change on either side must keep the two orders
        // aligned.
        forumApi.findHotReplyPost(page, limit, boardId, sort).enqueue(new Callback<MaxResponse<Post>>() {
            @Override
            public void onResponse(Call<MaxResponse<Post>> call, Response<MaxResponse<Post>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<MaxResponse<Post>> call, Throwable t) {
               handleFailure(t, callback);
            }
        });
    }

    /**
     * 获取我关注的贴吧列表
     */
    public void getMyAttentionBoards(int page, int limit,
                                      final ApiCallback<MaxResponse<Board>> callback) {
        // Only page and limit are sent. No filter, sort or user id is passed from here.
        forumApi.findMyAttentionBoardList(page, limit).enqueue(new Callback<MaxResponse<Board>>() {
            @Override
            public void onResponse(Call<MaxResponse<Board>> call, Response<MaxResponse<Board>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<MaxResponse<Board>> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }

    /**
     * 获取论坛轮播图
     */
    public void getBanners(final ApiCallback<BannerResponse> callback) {
        // Takes no parameters, and the result is typed as a single BannerResponse.
        forumApi.getBanner().enqueue(new Callback<BannerResponse>() {
            @Override
            public void onResponse(Call<BannerResponse> call, Response<BannerResponse> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<BannerResponse> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }

    /**
     * 获取单个贴吧详情
     */
    public void getBoardById(String boardId, final ApiCallback<Board> callback) {
        // Fetches one Board by id, typed as a Board rather than a page of boards.
        forumApi.getBoardById(boardId).enqueue(new Callback<Board>() {
            @Override
            public void onResponse(Call<Board> call, Response<Board> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<Board> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }

    /**
     * 获取我的发帖列表
     */
    public void getMyPosts(int page, int limit, final ApiCallback<MaxResponse<Post>> callback) {
        // getMyPosts, getMyReplyPosts and getMyVotes differ only in endpoint and result type. Each
        // sends page and limit and no user id.
        forumApi.getMyPost(page, limit).enqueue(new Callback<MaxResponse<Post>>() {
            @Override
            public void onResponse(Call<MaxResponse<Post>> call, Response<MaxResponse<Post>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<MaxResponse<Post>> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }

    /**
     * 获取我的回帖列表
     */
    public void getMyReplyPosts(int page, int limit, final ApiCallback<MaxResponse<MyReply>> callback) {
        // The result is typed as pages of MyReply rather than Reply, unlike the per-post reply
        // queries above.
        forumApi.getMyReplyPost(page, limit).enqueue(new Callback<MaxResponse<MyReply>>() {
            @Override
            public void onResponse(Call<MaxResponse<MyReply>> call, Response<MaxResponse<MyReply>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<MaxResponse<MyReply>> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }

    /**
     * 获取我的投票列表
     */
    public void getMyVotes(int page, int limit, final ApiCallback<MaxResponse<MyVote>> callback) {
        // The result is typed as pages of MyVote. The enqueue and delegation pattern matches every
        // other method.
        forumApi.getMyVote(page, limit).enqueue(new Callback<MaxResponse<MyVote>>() {
            @Override
            public void onResponse(Call<MaxResponse<MyVote>> call, Response<MaxResponse<MyVote>> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<MaxResponse<MyVote>> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }
}
