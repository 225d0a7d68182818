package com.ixdelin.mobile.module.common.api;

import com.ixdelin.mobile.module.common.CommonLibApp;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton facade over CommonApi for the calls shared by many screens: account, sign-in,
 * agreements, share codes, uploads and the lookups the link router makes.
 */
public class CommonApiManager extends ApiCallbacks {
    private static CommonApiManager instance;

    private final CommonApi api;

    private CommonApiManager() {
        api = CommonLibApp.getInstance().createApi(CommonApi.class);
    }

    public static CommonApiManager getInstance() {
        if (instance == null) {
            instance = new CommonApiManager();
        }
        return instance;
    }

    private static RequestBody json(JSONObject object) {
        return RequestBody.create(MediaType.parse("application/json"), object.toString());
    }

    public void getUserInfo(String userId, ApiCallback<ResponseBody> callback) {
        api.getUserInfo(userId).enqueue(wrapCallback(callback));
    }

    public void loginByAuthToken(String token, ApiCallback<ResponseBody> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.loginByAuthToken(json(body)).enqueue(wrapCallback(callback));
    }

    public void checkSign(String userId, ApiCallback<ResponseBody> callback) {
        api.checkSign(userId).enqueue(wrapCallback(callback));
    }

    public void signIn(String userId, ApiCallback<ResponseBody> callback) {
        api.signIn(userId).enqueue(wrapCallback(callback));
    }

    public void getAgreementText(String languageCode, ApiCallback<ResponseBody> callback) {
        api.getAgreementText(languageCode).enqueue(wrapCallback(callback));
    }

    public void getFeedPost(String postId, int skip, int limit, ApiCallback<ResponseBody> callback) {
        api.getFeedPost(postId, skip, limit).enqueue(wrapCallback(callback));
    }

    public void getGiftCardExplain(ApiCallback<ResponseBody> callback) {
        api.getGiftCardExplain().enqueue(wrapCallback(callback));
    }

    public void getShoppingCardExplain(ApiCallback<ResponseBody> callback) {
        api.getShoppingCardExplain().enqueue(wrapCallback(callback));
    }

    public void getMallContent(String mallId, ApiCallback<ResponseBody> callback) {
        api.getMallContent(mallId).enqueue(wrapCallback(callback));
    }

    public void getShareQrCode(String userId, String productId, String pickupId, int type, ApiCallback<ResponseBody> callback) {
        api.getShareQrCode(userId, productId, pickupId, type).enqueue(wrapCallback(callback));
    }

    public void markMessagesRead(int[] types, ApiCallback<ResponseBody> callback) {
        JSONObject body = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (int type : types) {
                array.put(type);
            }
            body.put("types", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.markMessagesRead(json(body)).enqueue(wrapCallback(callback));
    }

    public void uploadImage(byte[] imageData, ApiCallback<ResponseBody> callback) {
        RequestBody image = RequestBody.create(MediaType.parse("image/jpeg"), imageData);
        api.uploadImage(MultipartBody.Part.createFormData("file", "image.jpg", image)).enqueue(wrapCallback(callback));
    }

    public void uploadFile(File file, ApiCallback<ResponseBody> callback) {
        RequestBody image = RequestBody.create(MediaType.parse("image/*"), file);
        api.uploadImage(MultipartBody.Part.createFormData("file", file.getName(), image)).enqueue(wrapCallback(callback));
    }

    public void downloadFile(String url, ApiCallback<ResponseBody> callback) {
        api.downloadFile(url).enqueue(wrapCallback(callback));
    }

    public void verifyCommunityOrder(String code, ApiCallback<ResponseBody> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.verifyCommunityOrder(json(body)).enqueue(wrapCallback(callback));
    }

    public void getBoardInfo(String boardId, ApiCallback<ResponseBody> callback) {
        api.getBoardInfo(boardId).enqueue(wrapCallback(callback));
    }

    public void followBoard(String boardId, ApiCallback<ResponseBody> callback) {
        api.followBoard(boardId).enqueue(wrapCallback(callback));
    }
}
