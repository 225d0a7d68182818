/*
 * Holds the signed-in user's account as one JSON object. The object is stored encrypted through
 * AccountCipher in the app-private file account.txt and cached in memory by a lazily created
 * singleton. loadAccount decrypts the file on first use, and later calls hand back that same
 * cached object. Getters read fields from it and fall back to defaults on any error. Mutators edit
 * the object in place and persist it through saveAccount, which rewrites the file and drops the
 * separately cached id and phone. logout wipes the account together with the chat and preference
 * caches, and refreshAccount replaces it with fresh server data.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.maxleap.im.MLParrot;
import com.ixdelin.mobile.module.common.BoolResources;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.AMEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {

    private static AccountManager instance = null;
    /**
     * Decrypted account, cached after the first successful loadAccount; null means the file is
     * read again on the next access.
     */
    private JSONObject account;
    /**
     * userId and phone are cached separately by their getters and cleared whenever the account is
     * saved, replaced or logged out, so they are read again from the new data.
     */
    private String userId;
    private String phone;
    /**
     * Cached community-leader flag; only logout resets it, so once true it stays true across
     * saves.
     */
    private boolean communityLeader;
    /**
     * Set while a refreshAccount request is in flight so that a second call returns at once; both
     * callbacks clear it.
     */
    private boolean syncing;

    private AccountManager() {

    }

    /**
     * Used on error paths; a null stream is allowed and a failing close is ignored.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            //ignore
        }
    }

    /**
     * Clears five preference files kept per user; apply writes each change to disk asynchronously.
     */
    private void clearLocalCaches(Context context) {
        SharedPreferences cartPref = context.getSharedPreferences("cart", Context.MODE_PRIVATE);
        cartPref.edit().clear().apply();

        SharedPreferences cartB2b2cPref = context.getSharedPreferences("cart_b2b2c", Context.MODE_PRIVATE);
        cartB2b2cPref.edit().clear().apply();

        SharedPreferences danmakaPref = context.getSharedPreferences("danmaka_file", Context.MODE_PRIVATE);
        danmakaPref.edit().clear().apply();

        SharedPreferences imTsPref = context.getSharedPreferences("im_message_ts_file", Context.MODE_PRIVATE);
        imTsPref.edit().clear().apply();

        SharedPreferences exoPref = context.getSharedPreferences("ixdelin_exo_preference", Context.MODE_PRIVATE);
        exoPref.edit().clear().apply();
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public boolean saveAccount(Context context, JSONObject json) {
        // The caches are dropped and the old file is deleted before writing. If the write then
        // fails, account stays null and, since the file is gone, later loadAccount calls return
        // null until an account is saved again.
        account = null;
        userId = null;
        phone = null;
        MessageUtil.logTrace("========account file is delete:"+context.deleteFile("account.txt"));
        String jsonStr = json.toString();
        OutputStreamWriter outputStreamWriter = null;
        try {
            outputStreamWriter = new OutputStreamWriter(context.openFileOutput("account.txt", Context.MODE_PRIVATE));
            // Only the encrypted text is written; loadAccount reverses it with
            // AccountCipher.decrypt.
            outputStreamWriter.write(AccountCipher.encrypt(jsonStr));
            outputStreamWriter.close();
            // The given object itself becomes the cache, so later edits a caller makes to it
            // change the cached account too.
            AccountManager.getInstance().account = json;
            return true;
        } catch (IOException e) {
            MessageUtil.logTrace("Exception ======= File write failed: " + e.toString());
            closeQuietly(outputStreamWriter);
            return false;
        }
    }

    /**
     * Clears every cached field, deletes the file, closes the chat session and the per-user
     * preference files, then removes the sticky login event so subscribers registering later no
     * longer receive it.
     */
    public void logout(Context context) {
        account = null;
        communityLeader = false;
        userId = null;
        phone = null;

        MessageUtil.logTrace("========account file is delete:"+context.deleteFile("account.txt"));
        resetChat();
        clearLocalCaches(context);

        EventBus.getDefault().removeStickyEvent(AMEvent.Logined.class);
    }

    /**
     * Removes the first entry whose numeric value equals id, then saves. A non-numeric id, a
     * missing account or a missing addressIds array throws and yields false; an id not in the list
     * still saves the unchanged data and returns true.
     */
    public boolean removeAddressId(Context context, String id) {
        try {
            JSONObject account = loadAccount(context);
            JSONArray addressIds = account.getJSONArray("addressIds");
            for(int i = 0; i < addressIds.length(); i++){
                if(Integer.valueOf(id) == addressIds.getInt(i)) {
                    // JSONArray has no remove on older APIs, so the backing list is edited directly
                    Field valuesField = JSONArray.class.getDeclaredField("values");
                    valuesField.setAccessible(true);
                    // Removing index i from this backing list shifts the later entries down, so
                    // the loop stops at the first match.
                    List values = (List) valuesField.get(addressIds);
                    values.remove(i);
                    break;
                }
            }
            saveAccount(context, account);
            return true;
        } catch (Exception e){
            return false;
        }
    }

    public String getIcon(Context context) {
        String icon = "";
        JSONObject account;
        try {
            // getString throws for a missing key, so a missing icon ends in the catch and the
            // empty string is returned.
            account = loadAccount(context);
            if (account != null) {
                String iconTmp = account.getString("icon");
                icon = iconTmp != null ? iconTmp : icon;
            }
        } catch (Exception e) {
            //ignore
        }
        return icon;
    }

    public String getDefaultAddressId(Context context) {
        String defaultAddressId = "";
        try {
            JSONObject account = loadAccount(context);
            if (account != null && account.has("defaultAddressId")) {
                String defaultAddressIdTmp = account.getString("defaultAddressId");
                // A stored 0 means no default address and is returned as empty, e.g. "0" gives ""
                // while "15" stays "15".
                defaultAddressId = defaultAddressIdTmp.equals("0") ? "" : defaultAddressIdTmp;
            }
        } catch (Exception e) {
            //ignore
        }
        return defaultAddressId;
    }

    public String getIntegral(Context context) {
        String integral = null;
        try {
            JSONObject account = loadAccount(context);
            if (account != null && account.has("integral")) {
                integral = account.getString("integral");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing account, a missing key or any error gives "0".
        return integral != null ? integral : "0";
    }

    public String getNickName(Context context) {
        String nickName = "";
        try {
            JSONObject account = loadAccount(context);
            String tmp = account.getString("nickName");
            nickName = tmp != null ? tmp : nickName;
        } catch (Exception e) {
            //ignore
        }
        return nickName;
    }

    public String getSessionToken(Context context) {
        String sessionToken = "";
        try {
            JSONObject account = loadAccount(context);
            String tmp = account.getString("sessionToken");
            sessionToken = tmp != null ? tmp : sessionToken;
        } catch (Exception e) {
            //ignore
        }
        return sessionToken;
    }

    public int getContinuousSignCount(Context context) {
        Integer signCnt = null;
        try {
            JSONObject account = loadAccount(context);
            // getInt throws for a missing key or a null account, which leaves signCnt null and
            // gives 0.
            signCnt = account.getInt("continuousSignCount");
        } catch (Exception e) {
            //ignore
        }
        return signCnt != null ? signCnt : 0;
    }

    /**
     * The id is cached after the first successful read; a failure returns null without caching, so
     * the next call tries again.
     */
    public String getId(Context context) {
        if (userId == null) {
            try {
                JSONObject account = loadAccount(context);
                userId = account.getString("id");
            } catch (Exception e) {
                return null;
            }
        }
        return userId;
    }

    /**
     * Returns the raw JSON value, or null when the account or the key is missing.
     */
    public Object getValueByKey( Context context, String key) {
        Object value = null;
        try {
            JSONObject account = loadAccount(context);
            value = account.get(key);
        } catch (Exception e) {
            return value;
        }
        return value;
    }

    /**
     * Reads account[key1][key2]; null when either level is missing or key1 does not hold an
     * object.
     */
    public Object getNestedValue(Context context, String key1, String key2) {
        Object value = null;
        try {
            JSONObject account = loadAccount(context);
            value = account.getJSONObject(key1).get(key2);
        } catch (Exception e) {
            return value;
        }
        return value;
    }

    /**
     * Same caching as getId, applied to the phone field.
     */
    public String getPhone(Context context) {
        if(phone == null){
            try {
                JSONObject account = loadAccount(context);
                phone = account.getString("phone");
            } catch (Exception e){
                return null;
            }
        }
        return phone;
    }

    public boolean isCommunityLeader(Context context) {
        // The flag is read from the account only while the feature resource is on and the cached
        // flag is still false; with the feature off, the cached value is returned as it stands.
        if(context.getResources().getBoolean(BoolResources.communityLeaderEnabled) && !communityLeader) {
            try {
                JSONObject account = loadAccount(context);
                communityLeader = account.getBoolean("communityLeaderFlag");
            } catch (Exception e) {
                return false;
            }
        }
        return communityLeader;
    }

    public boolean isVisitor(Context context) {
        boolean isVisitor = false;
        try {
            JSONObject account = loadAccount(context);
            if (account != null) {
                // optBoolean treats a missing or non-boolean visitor entry as false.
                isVisitor = account.optBoolean("visitor", false);
            }
            AppLog.log("visitor-->" + isVisitor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isVisitor;
    }

    /**
     * True when there is no user id, or when the visitor-needs-login resource is on and the
     * account is a visitor; any exception leaves the default true.
     */
    public boolean needLogin(Context context) {
        boolean isLogin = true;
        try {
            if(TextUtils.isEmpty(getId(context))) return true;
            if (context.getResources().getBoolean(BoolResources.visitorNeedLogin) && isVisitor(context)) {
                return true;
            }
            isLogin = false;
        } catch (Exception e) {
            //ignore
        }
        return isLogin;
    }

    /**
     * Reads the file line by line, joins the lines without separators and decrypts the result into
     * the cache. Each failure is logged and returns null while leaving the cache empty, so the
     * next call retries the read.
     */
    public JSONObject loadAccount(Context context) {
        if (account == null) {
            InputStream inputStream = null;
            try {
                inputStream = context.openFileInput("account.txt");
                if (inputStream != null) {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String receiveString = "";
                    StringBuilder stringBuilder = new StringBuilder();
                    while ((receiveString = bufferedReader.readLine()) != null) {
                        stringBuilder.append(receiveString);
                    }
                    inputStream.close();
                    String content = stringBuilder.toString();

                    account = new JSONObject(AccountCipher.decrypt(content));
                }
            } catch (FileNotFoundException e) {
                MessageUtil.logTrace("Exception ======= File not found: " + e.toString());
                return null;
            } catch (IOException e) {
                MessageUtil.logTrace("Exception ======= Can not read file: " + e.toString());
                closeQuietly(inputStream);
                return null;
            } catch (JSONException e) {
                MessageUtil.logTrace("Exception ======= Json exception " + e.toString());
                return null;
            }catch (Exception e){
                MessageUtil.logTrace("Exception =======" + e.toString());
                return null;
            }
        }
        return account;
    }

    public boolean putValue(Context context, String key, Object value) {
        try {
            JSONObject account = loadAccount(context);
            // Edits the cached object in place; a null account throws and the method returns
            // false.
            account.put(key, value);
            return saveAccount(context,  account);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Appends id as a string unless an entry with the same numeric value exists, and creates the
     * array when it is absent. True is returned whether or not saveAccount succeeds.
     */
    public boolean addAddressId(Context context, String id) {
        JSONObject account;
        try {
            account = loadAccount(context);
            JSONArray addressIds;
            if (account.has("addressIds")) {
                addressIds = account.getJSONArray("addressIds");
                for(int i = 0; i < addressIds.length(); i++){
                    if(Integer.valueOf(id) == addressIds.getInt(i)){
                        return true;
                    }
                }
            } else {
                addressIds = new JSONArray();
            }
            addressIds.put(id);
            account.put("addressIds", addressIds);
            saveAccount(context, account);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean setDefaultAddressId(Context context, String id) {
        try {
            JSONObject account = loadAccount(context);
            // The file is rewritten only when the new id differs from a non-empty stored one.
            if (account.has("defaultAddressId") && !TextUtils.isEmpty(account.getString("defaultAddressId")) && account.getString("defaultAddressId").equals(id)) {
                return true;
            } else {
                account.put("defaultAddressId", id);
                saveAccount(context, account);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public boolean setIntegral(Context context, String integral) {
        try {
            JSONObject account = loadAccount(context);
            // Only an existing integral entry is updated; otherwise nothing is saved and true is
            // still returned.
            if (account != null && account.has("integral")) {
                account.put("integral", integral);
                saveAccount(context, account);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Skips when a refresh is already running or a login is needed. The id is captured so that the
     * response is saved only if the same user is still signed in; after logout or a user switch
     * getId differs and the data is dropped.
     */
    public void refreshAccount(final Context context) {
        if(syncing || needLogin(context)) return;
        syncing = true;
        final String requestedId = getId(context);
        CommonApiManager.getInstance().getUserInfo(requestedId, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                try {
                    JSONObject userInfo = new JSONObject(new String(result.bytes()));
                    if (requestedId.equals(getId(context))) {
                        // The current session token is carried into the new object before it
                        // replaces the stored account.
                        userInfo.put("sessionToken", getSessionToken(context));
                        saveAccount(context, userInfo);
                    }
                } catch (Exception e) {
                    //ignore
                }
                // Also reached after the catch, so a response that fails to parse still frees the
                // guard.
                syncing = false;
            }

            @Override
            public void onFail(Throwable e) {
                syncing = false;
            }
        });
    }

    /**
     * Follows the same sequence as saveAccount but takes a JSON string. The string is written
     * before it is parsed, so for unparseable input the file holds it, the cache stays null and
     * false is returned.
     */
    public boolean replaceAccount(Context context, String accountStr) {
        account = null;
        userId = null;
        phone = null;
        MessageUtil.logTrace("========account file is delete:"+context.deleteFile("account.txt"));
        String jsonStr = accountStr.toString();
        OutputStreamWriter outputStreamWriter = null;
        try {
            outputStreamWriter = new OutputStreamWriter(context.openFileOutput("account.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(AccountCipher.encrypt(jsonStr));
            outputStreamWriter.close();
            AccountManager.getInstance().account = new JSONObject(accountStr);
            return true;
        } catch (IOException e) {
            MessageUtil.logTrace("Exception ======= File write failed: " + e.toString());
            closeQuietly(outputStreamWriter);
            return false;
        } catch (JSONException e){
            MessageUtil.logTrace("Exception ======= fail to json format: " + e.toString());
            return false;
        }
    }

    public void resetChat(){
        // Runs only when the IM client exists and has been initialised; it closes the session,
        // zeroes the unread count and clears the IM cache and state.
        if(MLParrot.getInstance() != null && MLParrot.getInstance().isInited()) {
            CommonLibApp.getInstance().closeImSession();
            CommonLibApp.getInstance().imUnreadCount = 0;
            CommonLibApp.getInstance().clearImCache();
            CommonLibApp.getInstance().resetImState();
        }
    }
}
