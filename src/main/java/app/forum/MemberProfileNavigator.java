/*
 * Opens a user-info screen through an implicit intent with a custom action and a URI built from
 * the app's scheme string, passing the person as a JSON string extra with formType 2. Both entry
 * points first read the app_type resource and show a toast instead when it is 1001 or more. A
 * Member is serialised whole with Gson, while a User is reduced to six chosen fields.
 */
package app.forum;

import app.util.MessageUtil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.forum.models.Member;
import com.ixdelin.mobile.module.forum.models.User;

import forum.res.IntegerRes;
import forum.res.StringRes;

import org.json.JSONObject;

public class MemberProfileNavigator {

    public static void openMemberProfile(Context context, Member member) {
        if (context.getResources().getInteger(IntegerRes.app_type) >= 1001) {
            MessageUtil.showToastRes(context, StringRes.user_info_unavailable);
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("ixdelin.action.goto");
            intent.setData(Uri.parse(context.getString(StringRes.app_scheme) + "://module.im.userinfo"));
            intent.putExtra("member_gson", new Gson().toJson(member));
            intent.putExtra("formType", 2);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no activity answering the intent, is logged and shown as a
            // toast instead of crashing.
            e.printStackTrace();
            MessageUtil.showToastRes(context, StringRes.open_user_info_failed);
        }
    }

    public static void openUserProfile(Context context, User user) {
        if (context.getResources().getInteger(IntegerRes.app_type) >= 1001) {
            MessageUtil.showToastRes(context, StringRes.user_info_unavailable);
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("ixdelin.action.goto");
            intent.setData(Uri.parse(context.getString(StringRes.app_scheme) + "://module.im.userinfo"));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", user.getId());
            jsonObject.put("background", user.getBackground());
            jsonObject.put("icon", user.getIcon());
            jsonObject.put("nickName", user.getTrueNickName());
            jsonObject.put("signature", user.getSignature());
            jsonObject.put("remarkName", user.getRemarkname());
            intent.putExtra("formType", 2);
            intent.putExtra("member_gson", jsonObject.toString());
            context.startActivity(intent);
        } catch (Exception e) {
            MessageUtil.showToastRes(context, StringRes.user_info_unavailable);
        }
    }
}
