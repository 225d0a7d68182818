/*
 * Wraps the feed service's Retrofit interface so screens can start feed requests with one method
 * call and get results through an ApiCallback. A single lazily created instance holds one FeedApi
 * built by CommonLibApp. Each request method turns its arguments into a call on that FeedApi and
 * enqueues it asynchronously, with a callback made by the inherited createCallback. Most methods
 * forward their arguments unchanged. The comment, search, list and trace methods first build JSON,
 * either as a request body or as a where filter that is URI-encoded into the call.
 */
package feed.api;

import android.net.Uri;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.feed.api.FeedApi;
import com.ixdelin.mobile.module.feed.models.AddRequest;
import com.ixdelin.mobile.module.feed.models.Comment;
import com.ixdelin.mobile.module.feed.models.FeedBean;
import com.ixdelin.mobile.module.feed.models.Follow;
import com.ixdelin.mobile.module.feed.models.Post;
import com.ixdelin.mobile.module.feed.models.PostDetail;
import com.ixdelin.mobile.module.feed.models.Setting;
import com.ixdelin.mobile.module.feed.models.Subject;
import com.ixdelin.mobile.module.feed.models.User;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Extends ApiCallbacks for its createCallback, which every request method here uses to turn the
 * caller's ApiCallback into the callback passed to enqueue.
 */
public class FeedApiClient extends ApiCallbacks{

    /**
     * Created once in the constructor and shared by all requests; nothing reassigns it.
     */
    private FeedApi feedApi;
    /**
     * Stays null until the first getInstance call.
     */
    private static FeedApiClient instance;

    private FeedApiClient() {
        feedApi = CommonLibApp.getInstance().createApi(FeedApi.class);
    }

    /**
     * The first call also builds the FeedApi through CommonLibApp.getInstance(), so CommonLibApp
     * must already be set up by then; later calls return the same object.
     */
    public static FeedApiClient getInstance() {
        if(instance == null) {
            instance = new FeedApiClient();
        }
        return instance;
    }

    /**
     * Builds the comment body from only the non-empty arguments, so a blank argument leaves its
     * key out of the JSON entirely rather than sending an empty string.
     */
    public void addComment(String postId, String commentId, String parentCommentId,
                           String content, List<String> imagesList, ApiCallback<Comment> callback) {
        JSONObject jsonUser = new JSONObject();
        JSONArray jsonImages = new JSONArray();

        try {
            if(!TextUtils.isEmpty(postId))
                jsonUser.put("postId", postId);
            if(!TextUtils.isEmpty(commentId))
                jsonUser.put("commentId", commentId);

            // parentCommentId is sent under the key "replyId", not under its own name.
            if(!TextUtils.isEmpty(parentCommentId))
                jsonUser.put("replyId", parentCommentId);
            if(!TextUtils.isEmpty(content))
                jsonUser.put("content", content);

            // Images are added only for a non-null, non-empty list, together with their count; for
            // example ["a","b"] adds "images":["a","b"] and "imageCount":2.
            if(imagesList != null && imagesList.size() > 0) {
                for(String image : imagesList) {
                    jsonImages.put(image);
                }
                jsonUser.put("images", jsonImages);
                jsonUser.put("imageCount", imagesList.size());
            }
        } catch (JSONException e) {
        }

        // The body is sent even if a put above threw, in which case it holds only the fields added
        // before the failure.
        String json = jsonUser.toString();

        // With no charset in the media type, OkHttp encodes the string as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        feedApi.postComment(body).enqueue(createCallback(callback));
    }

    /**
     * The caller supplies the complete JSON; it is sent unchanged.
     */
    public void reportUser(String json, ApiCallback<ResponseBody> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),json);
        feedApi.reportFeedUser(body).enqueue(createCallback(callback));
    }

    /**
     * The filter matches nickName against the escaped query. A non-empty subjectId adds an $and
     * clause, e.g. {"nickName":{"$regex":"ann"},"$and":[{"subjectId":{"$regex":"s1"}}]}.
     */
    public void searchMembers(String query, int skip, int limit, String order, String subjectId, ApiCallback<MaxResponse<Follow>> callback) {
        JSONObject whereObject = new JSONObject();
        try {
            // Each regex metacharacter gets a backslash in front, so "c++" becomes the pattern
            // c\+\+ and matches that literal text. Unlike searchPosts, no .* is added around the
            // pattern.
            JSONObject nickName = new JSONObject().put("$regex", query.replaceAll("[\\\\^$.|?*+()\\[\\]{}]", "\\\\$0"));
            whereObject.put("nickName", nickName);
            if(!TextUtils.isEmpty(subjectId)){
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                JSONObject regex = new JSONObject().put("$regex",subjectId);
                jsonObject.put("subjectId",regex);
                jsonArray.put(jsonObject);
                whereObject.put("$and",jsonArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uri.encode percent-encodes everything except unreserved characters and ':', so {"a":"b"}
        // is sent as %7B%22a%22:%22b%22%7D.
        feedApi.searchMemberList(Uri.encode(whereObject.toString(), ":"), skip, limit, order).enqueue(createCallback(callback));
    }

    public void searchPosts(String query, int skip, int limit, String order, String subjectId, ApiCallback<MaxResponse<Post>> callback) {
        JSONObject whereObject = new JSONObject();
        try {
            // The query is wrapped as ".*query.*" so it can match anywhere in the text. It is
            // escaped, so regex metacharacters in it match as plain text.
            JSONObject title = new JSONObject().put("title", new JSONObject().put("$regex", String.format(".*%1$s.*", query.replaceAll("[\\\\^$.|?*+()\\[\\]{}]", "\\\\$0"))));
            // Uses the same escaped pattern as title. Both go into one $or array, so the filter
            // becomes {"$or":[{"title":...},{"content":...}]}.
            JSONObject content = new JSONObject().put("content",new JSONObject().put("$regex", String.format(".*%1$s.*", query.replaceAll("[\\\\^$.|?*+()\\[\\]{}]", "\\\\$0"))));
            JSONArray orArray = new JSONArray();
            orArray.put(title);
            orArray.put(content);
            whereObject.put("$or",orArray);
            if(!TextUtils.isEmpty(subjectId)){
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                JSONObject regex = new JSONObject().put("$regex",subjectId);
                jsonObject.put("subjectId",regex);
                jsonArray.put(jsonObject);
                whereObject.put("$and",jsonArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is the same endpoint that getRecommendPosts uses for every tab other than
        // "recommend".
        feedApi.getFindPostList(Uri.encode(whereObject.toString(), ":"), skip, limit, order).enqueue(createCallback(callback));
    }

    /**
     * traceId identifies the trace apart from the body, and the body carries only endTime.
     */
    public void endTrace(String traceId, long endTime, ApiCallback<ResponseBody> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("endTime",endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        feedApi.traceEnd(traceId, RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(createCallback(callback));
    }

    /**
     * beginTime is sent under the key "startTime", next to the member and post ids.
     */
    public void startTrace(String memberId, String postId, long beginTime, ApiCallback<ResponseBody> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("memberId",memberId);
            jsonObject.put("postId",postId);
            jsonObject.put("startTime",beginTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        feedApi.traceStart(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(createCallback(callback));
    }

    /**
     * The caller supplies the complete JSON; it is sent unchanged.
     */
    public void addToBlackList(String json, ApiCallback<ResponseBody> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        feedApi.add2BlackList(body).enqueue(createCallback(callback));
    }

    public void getCarePosts(int skip, int limit, String order, ApiCallback<MaxResponse<Post>> callback) {
        JSONObject whereObject = new JSONObject();
        // The filter is always empty, so the where argument is always the encoded "{}", which is
        // %7B%7D.
        feedApi.getCarePostList(Uri.encode(whereObject.toString(), ":"), skip, limit, order).enqueue(createCallback(callback));
    }

    /**
     * Chooses the endpoint by tab. Any tab other than "recommend" is treated as a subject id for
     * the general post list.
     */
    public void getRecommendPosts(String tab, int skip, int limit, String order,
                                  ApiCallback<MaxResponse<Post>> callback) {
        final Call<MaxResponse<Post>> call;
        if("recommend".equals(tab)) {
            // The recommend endpoint takes only skip and limit, so order is not sent for this tab.
            call = feedApi.getRecommendPost(skip, limit);
        } else {
            JSONObject whereObject = new JSONObject();
            try {
                // A null or empty tab leaves the filter as "{}", which asks for the unfiltered
                // list.
                if(!TextUtils.isEmpty(tab))
                    whereObject.put("subjectId", tab);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            call = feedApi.getFindPostList(Uri.encode(whereObject.toString(), ":"), skip, limit, order);
        }
        call.enqueue(createCallback(callback));
    }

    /**
     * subjectId and range go to the call as separate arguments, while topicId and authorId go into
     * the where filter.
     */
    public void getPostDetailsBySubject(String subjectId, int range, String authorId, String topicId, int skip, int limit,
                                        ApiCallback<MaxResponse<PostDetail>> callback) {
        JSONObject whereObject = new JSONObject();
        try {
            // topicId is stored under the key "subjectId" in the filter, separate from the
            // subjectId argument.
            if(!TextUtils.isEmpty(topicId))
                whereObject.put("subjectId", topicId);
            if(!TextUtils.isEmpty(authorId))
                whereObject.put("authorId", Integer.valueOf(authorId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The coordinates come from the app's stored location, not from the caller.
        LatLng latLng = CommonLibApp.getInstance().getLocation();
        // Uri.encode is called here without ':' as an allowed character, so colons are encoded as
        // well: {"authorId":42} becomes %7B%22authorId%22%3A42%7D. Results are requested newest
        // first.
        feedApi.getPostDetailList(subjectId, range, latLng.latitude, latLng.longitude, skip, limit, "-createdAt", Uri.encode(whereObject.toString())).enqueue(createCallback(callback));
    }

    /**
     * Works like getPostDetailsBySubject, but without range or a topic filter, and it uses the
     * call overload that has no range argument.
     */
    public void getPostDetailsByAuthor(String subjectId, String authorId, int skip, int limit,
                                       ApiCallback<MaxResponse<PostDetail>> callback) {
        JSONObject whereObject = new JSONObject();
        try {
            if(!TextUtils.isEmpty(authorId))
                whereObject.put("authorId", Integer.valueOf(authorId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        LatLng latLng = CommonLibApp.getInstance().getLocation();
        feedApi.getPostDetailList(subjectId, latLng.latitude, latLng.longitude, skip, limit, "-createdAt", Uri.encode(whereObject.toString())).enqueue(createCallback(callback));
    }

    public void likePost(String postId, ApiCallback<ResponseBody> callback) {
        feedApi.likePost(postId).enqueue(createCallback(callback));
    }


    public void sendFeed(FeedBean feedBean,ApiCallback<Subject> callback){
        feedApi.sendFeed(feedBean).enqueue(createCallback(callback));
    }

    /**
     * Makes the same sendFeed request with the same bean as sendFeed above.
     */
    public void submitFeed(FeedBean feedBean,ApiCallback<Subject> callback){
        feedApi.sendFeed(feedBean).enqueue(createCallback(callback));
    }

    public void unfavoritePost(String postId, ApiCallback<ResponseBody> callback) {
        feedApi.unFavoritePost(postId).enqueue(createCallback(callback));
    }

    public void unfollow(String memberId, ApiCallback<ResponseBody> callback) {
        feedApi.unFollow(memberId).enqueue(createCallback(callback));
    }

    public void unlikeComment(String commentId, ApiCallback<ResponseBody> callback) {
        feedApi.unlikeComment(commentId).enqueue(createCallback(callback));
    }

    public void unlikePost(String postId, ApiCallback<ResponseBody> callback) {
        feedApi.unlikePost(postId).enqueue(createCallback(callback));
    }

    public void deleteComment(String postId, ApiCallback<ResponseBody> callback) {
        feedApi.deleteComment(postId).enqueue(createCallback(callback));
    }

    public void deletePost(String postId, ApiCallback<ResponseBody> callback) {
        feedApi.deletePost(postId).enqueue(createCallback(callback));
    }

    public void favoritePost(String postId, ApiCallback<ResponseBody> callback) {
        feedApi.favoritePost(postId).enqueue(createCallback(callback));
    }

    public void followUser(String memberId, ApiCallback<ResponseBody> callback) {
        feedApi.follow(memberId).enqueue(createCallback(callback));
    }

    public void getFavorPosts(int skip, int limit, String order, ApiCallback<MaxResponse<Post>> callback) {
        feedApi.getFavorPostList(skip, limit, order).enqueue(createCallback(callback));
    }

    public void getFans(String follower, int skip, int limit, String order, ApiCallback<MaxResponse<Follow>> callback) {
        feedApi.getMemberFanList(follower, skip, limit, order).enqueue(createCallback(callback));
    }

    public void getFollows(String follower, int skip, int limit, String order, ApiCallback<MaxResponse<Follow>> callback) {
        feedApi.getMemberFollowList(follower, skip, limit, order).enqueue(createCallback(callback));
    }

    public void getNearbyFeeds(int skip, int limit, String order, double latitude, double longitude,
                                       ApiCallback<MaxResponse<Post>> callback) {
        // Unlike the post-detail methods, the coordinates come from the caller, not from
        // CommonLibApp.
        feedApi.getNearbyFeedList(skip, limit, order, latitude, longitude).enqueue(createCallback(callback));
    }

    public void getPostComments(String postId, int skip, int limit, int replyLimit, ApiCallback<MaxResponse<Comment>> callback) {
        // The sort order is fixed to newest first; replyLimit is passed through unchanged.
        feedApi.getPostComments(postId, skip, limit, replyLimit, "-createdAt").enqueue(createCallback(callback));
    }

    /**
     * Paged variant; the overload below sends only the post id.
     */
    public void getPostDetail(String postId, int skip, int limit, ApiCallback<PostDetail> callback) {
        feedApi.getPostDetail(postId, skip, limit).enqueue(createCallback(callback));
    }

    public void getPostDetail(String postId, ApiCallback<PostDetail> callback) {
        feedApi.getPostDetail(postId).enqueue(createCallback(callback));
    }

    public void getSetting(ApiCallback<Setting> callback) {
        feedApi.getSetting().enqueue(createCallback(callback));
    }

    public void getSubjects(int skip, int limit, String order, ApiCallback<MaxResponse<Subject>> callback) {
        feedApi.getSubjectList(skip, limit, order).enqueue(createCallback(callback));
    }

    public void getUserInfo(String memberId, ApiCallback<User> callback) {
        feedApi.getUserInfo(memberId).enqueue(createCallback(callback));
    }

    public void getUserPosts(String memberId, int skip, int limit, String order,
                                             ApiCallback<MaxResponse<Post>> callback) {
        feedApi.getUserPostList(memberId, skip, limit, order).enqueue(createCallback(callback));
    }

    public void sendInvitation(AddRequest addRequest, ApiCallback<ResponseBody> callback) {
        feedApi.invitation(addRequest).enqueue(createCallback(callback));
    }

    public void likeComment(String commentId, ApiCallback<ResponseBody> callback) {
        feedApi.likeComment(commentId).enqueue(createCallback(callback));
    }
}
