/*
 * Decides what happens when a banner or board is tapped: show a login prompt, ask the user to
 * follow the board first, or open NewBoardActivity with the board id under the extra
 * "intent_key_board_id". openBanner and openBoard apply the same checks to a Banner and a Board.
 * The user counts as logged in when AccountManager returns a non-empty id for the context.
 * Following goes through ForumRepository.addAttention, and only its success marks the item as
 * followed and opens the board; the class keeps no state between calls.
 */
package app.forum;

import app.util.AccountManager;
import app.util.MessageUtil;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.forum.activities.NewBoardActivity;
import com.ixdelin.mobile.module.forum.models.Banner;
import com.ixdelin.mobile.module.forum.models.Board;

import forum.ForumRepository;

import res.StringRes;

import okhttp3.ResponseBody;

public class ForumNavigator {
    /**
     * Checks run in order: a login-only item with no logged-in user prompts login; a logged-in
     * user opens the board, after following it first if required; a user who is not logged in
     * opens it only when it needs no following.
     */
    public static void openBanner(final Context context, final Banner banner) {
        // isNotRegisterInBoard false means the board is closed to users who are not logged in.
        if (!banner.isNotRegisterInBoard() && TextUtils.isEmpty(AccountManager.getInstance().getId(context))) {
            LoginPromptDialog.show(context);
        } else if (!TextUtils.isEmpty(AccountManager.getInstance().getId(context))) {
            // The item requires following and the user does not follow it yet, so a confirm dialog
            // is shown instead of opening the board.
            if (banner.isAttentionIn() && !banner.isAttentionBoard()) {
                // The board must be followed before it can be opened
                new AlertDialog.Builder(context)
                        .setTitle(null)
                        .setMessage(StringRes.f)
                        .setPositiveButton(
                                StringRes.d,
                                (dialog, which) ->
                                        ForumRepository.getInstance()
                                                .addAttention(
                                                        banner.getId(),
                                                        new ApiCallbacks.ApiCallback<ResponseBody>() {
                                                            @Override
                                                            public void onSuccess(ResponseBody responseBody) {
                                                                // Marking the item as followed makes a later tap on
                                                                // the same object skip the dialog and open the board
                                                                // directly.
                                                                banner.setAttentionBoard(true);
                                                                Intent intent =
                                                                        new Intent(
                                                                                context,
                                                                                NewBoardActivity.class);
                                                                intent.putExtra("intent_key_board_id", banner.getId());
                                                                context.startActivity(intent);
                                                            }

                                                            @Override
                                                            public void onFail(Throwable throwable) {
                                                                // On failure only a toast is shown and the board is
                                                                // not opened.
                                                                MessageUtil.showToastRes(
                                                                        context, StringRes.k);
                                                            }
                                                        }))
                        .setNegativeButton(StringRes.c, null)
                        .show();
            } else {
                // Logged in and either following is not required or the board is already followed.
                Intent intent = new Intent(context, NewBoardActivity.class);
                intent.putExtra("intent_key_board_id", banner.getId());
                context.startActivity(intent);
            }
        } else if (!banner.isAttentionIn() && banner.isNotRegisterInBoard()) {
            Intent intent = new Intent(context, NewBoardActivity.class);
            intent.putExtra("intent_key_board_id", banner.getId());
            context.startActivity(intent);
        } else {
            // Not logged in, and the board requires following, which needs an account.
            LoginPromptDialog.show(context);
        }
    }

    /**
     * Same decision order as openBanner, applied to a Board; changes to one method must be made to
     * the other to keep banners and boards behaving alike.
     */
    public static void openBoard(final Context context, final Board board) {
        if (!board.isNotRegisterInBoard() && TextUtils.isEmpty(AccountManager.getInstance().getId(context))) {
            LoginPromptDialog.show(context);
        } else if (!TextUtils.isEmpty(AccountManager.getInstance().getId(context))) {
            // A board that requires following and is not yet followed shows the follow dialog
            // first.
            if (board.isAttentionIn() && !board.isAttentionBoard()) {
                // The board must be followed before it can be opened
                new AlertDialog.Builder(context)
                        .setTitle(null)
                        .setMessage(StringRes.f)
                        .setPositiveButton(
                                StringRes.d,
                                (dialog, which) ->
                                        ForumRepository.getInstance()
                                                .addAttention(
                                                        board.getId(),
                                                        new ApiCallbacks.ApiCallback<ResponseBody>() {
                                                            @Override
                                                            public void onSuccess(ResponseBody body) {
                                                                // Once the follow call succeeds the local flag is
                                                                // set, so this Board object opens directly next
                                                                // time.
                                                                board.setAttentionBoard(true);
                                                                Intent intent =
                                                                        new Intent(
                                                                                context,
                                                                                NewBoardActivity.class);
                                                                intent.putExtra("intent_key_board_id", board.getId());
                                                                context.startActivity(intent);
                                                            }

                                                            @Override
                                                            public void onFail(Throwable e) {
                                                                MessageUtil.showToastRes(
                                                                        context, StringRes.k);
                                                            }
                                                        }))
                        .setNegativeButton(StringRes.c, null)
                        .show();
            } else {
                Intent intent = new Intent(context, NewBoardActivity.class);
                intent.putExtra("intent_key_board_id", board.getId());
                context.startActivity(intent);
            }
        } else if (!board.isAttentionIn() && board.isNotRegisterInBoard()) {
            // No login, but the board allows users who are not logged in and needs no following.
            Intent intent = new Intent(context, NewBoardActivity.class);
            intent.putExtra("intent_key_board_id", board.getId());
            context.startActivity(intent);
        } else {
            LoginPromptDialog.show(context);
        }
    }
}
