/*
 * Finds other members of the IM service in two ways: by a typed keyword through searchMembers, or
 * by syncing the device address book when the refresh button is tapped. The sync path runs in
 * order: permission request, then a CursorLoader over phone numbers, then the friend list from
 * MLParrot, then batched member lookups by friend id that remove numbers already belonging to
 * friends, then searchMembersByPhones on the numbers left. Both paths end by replacing the shared
 * members list and installing a new MemberListAdapter. Whichever callback answers last decides
 * whether the progress bar, side bar, sync button and empty view are shown.
 */
package app.contacts;

import app.adapter4.MemberListAdapter;
import app.im.ImApiClient;
import com.tbruyelle.rxpermissions2.RxPermissions;
import app.res.R;
import io.reactivex.functions.Consumer;
import app.util.AccountManager;
import app.util.MessageUtil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.maxleap.im.DataListHandler;
import com.maxleap.im.MLParrot;
import com.maxleap.im.ParrotException;
import com.maxleap.im.entity.Friend;
import com.ixdelin.mobile.module.common.activities.WebViewActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.widget.SideBar;
import com.ixdelin.mobile.module.im.activities.UserInfoActivity;
import com.ixdelin.mobile.module.im.models.Member;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import android.provider.ContactsContract;

public class ContactSearchFragment extends Fragment {
    private ListView listView;
    View emptyView;
    Context context;
    /**
     * Backs the list adapter and the item clicks; every search result replaces its contents, and
     * because of the header, row position p maps to members.get(p - 1).
     */
    List<Member> members = new ArrayList<>();
    private LoaderManager.LoaderCallbacks<Cursor> contactsLoaderCallbacks = new ContactsLoaderCallbacks(this);
    private MemberListAdapter adapter;
    ProgressBar progressBar;
    Button syncButton;
    /**
     * Filled by loadAgreement; it stays null until that response arrives, so an earlier tap on the
     * agreement sends a null content extra.
     */
    private String agreementText;
    SideBar sideBar;
    /**
     * Overlay letter view that initViews adds to the window; onDestroyView removes it and nulls
     * this field so the removal happens only once.
     */
    private TextView floatLetterView;

    @SuppressLint("CheckResult")
    private void requestContactsPermission() {
        new RxPermissions(this).request(Manifest.permission.READ_CONTACTS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            getActivity().getSupportLoaderManager().initLoader(78, new Bundle(), contactsLoaderCallbacks);
                        } else {
                            MessageUtil.showToastText(context, getString(R.string.permission_tip));
                        }

                    }
                });
    }

    /**
     * Binds the views, wires the sync and agreement clicks, and sets up the side bar's floating
     * letter overlay; it reads context, so onCreateView must assign context first.
     */
    private void initViews(View view) {
        syncButton = (Button) view.findViewById(R.id.btn_refresh);
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestContactsPermission();
            }
        });

        emptyView = view.findViewById(R.id.empty_view);
        view.findViewById(R.id.tv_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("intent_key_content", agreementText);
                intent.putExtra("intent_key_title", getString(R.string.agreement));
                startActivity(intent);
            }
        });
        progressBar = (ProgressBar) view.findViewById(R.id.pbar);
        listView = (ListView) view.findViewById(R.id.lv_contact_search);
        sideBar = (SideBar) view.findViewById(R.id.sb_main);
        sideBar.setListView(listView);

        // The overlay is neither focusable nor touchable, so it never takes input from the list
        // under it while it shows the side bar's letter.
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);


        final TextView tv_float = (TextView) LayoutInflater.from(context).inflate(R.layout.float_temp_letter, null);
        tv_float.setVisibility(View.INVISIBLE);
        // The view is added straight to the window, outside the fragment's view hierarchy, so it
        // stays on screen after the fragment's views go unless onDestroyView removes it.
        mWindowManager.addView(tv_float, mLayoutParams);
        floatLetterView = tv_float;
        sideBar.setTextView(tv_float);
        sideBar.setVisibility(View.GONE);

        View headerView = LayoutInflater.from(context).inflate(R.layout.contact_notice_match, null);
        // The header takes adapter position 0, which shifts every member row down by one.
        listView.addHeaderView(headerView);
        View emptySearchView = LayoutInflater.from(context).inflate(R.layout.layout_empty_contact_search, null);
        ((ViewGroup) listView.getParent()).addView(emptySearchView);
        // The empty view is attached to the list's parent so that ListView can show it in the
        // list's place whenever the adapter has no rows.
        listView.setEmptyView(emptySearchView);
        sideBar.setVisibility(View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position < 1) {
                    return;
                }
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                // Position 1 is the first member, so subtracting one indexes members; for example,
                // tapping position 3 opens members.get(2).
                intent.putExtra("member", (Serializable) members.get(position - 1));
                startActivity(intent);
            }
        });
    }

    /**
     * The arguments bundle is empty; nothing in the fragment reads from it.
     */
    public static ContactSearchFragment newInstance() {
        Bundle args = new Bundle();
        ContactSearchFragment fragment = new ContactSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Queries members other than the current user whose phone or nick name contains search. An
     * all-digit search matches phone and any other search matches nickName; for "138" the filter
     * becomes {"id":{"$ne":userId},"phone":{"$like":"%138%"}}.
     */
    public void searchMembers(String search) {
        String userId = AccountManager.getInstance().getId(context);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject idNeJsonObject = new JSONObject();
            idNeJsonObject.put("$ne", userId);
            jsonObject.put("id", idNeJsonObject);
            if (TextUtils.isDigitsOnly(search)) {
                JSONObject phoneLikeJsonObject = new JSONObject();
                phoneLikeJsonObject.put("$like", "%" + search + "%");
                jsonObject.put("phone", phoneLikeJsonObject);
            } else {
                JSONObject phoneLikeJsonObject = new JSONObject();
                phoneLikeJsonObject.put("$like", "%" + search + "%");
                jsonObject.put("nickName", phoneLikeJsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole match set is asked for at once, from offset 0 with limit Integer.MAX_VALUE.
        ImApiClient.getInstance().queryMembersByKeyword(AccountManager.getInstance().getSessionToken(context), jsonObject.toString(), 0, Integer.MAX_VALUE,
                new ApiCallbacks.ApiCallback<MaxResponse<Member>>() {
                    @Override
                    public void onSuccess(MaxResponse<Member> response) {
                        // An empty result shows a failure toast and leaves the sync button
                        // visible; any hit hides the sync button and shows the side bar.
                        if (response.getResults().size() == 0) {
                            sideBar.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            MessageUtil.showToastRes(context, R.string.failed);
                        } else {
                            syncButton.setVisibility(View.GONE);
                            sideBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setVisibility(View.GONE);
                        members.clear();
                        members.addAll(response.getResults());

                        // Each result gets a new adapter instead of a notification to the old one.
                        adapter = new MemberListAdapter(context, members);
                        listView.setAdapter(adapter);
                        emptyView.setVisibility(View.GONE);

                    }

                    @Override
                    public void onFail(Throwable err) {
                        progressBar.setVisibility(View.GONE);
                        sideBar.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);

                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_search_fragment, container, false);

        // context must be set before initViews, which uses it for inflation and for the window
        // service.
        context = getContext();
        initViews(view);
        loadAgreement();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The null check and the reset keep removeView from running twice on the same overlay.
        if (floatLetterView != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(floatLetterView);
            floatLetterView = null;
        }
        super.onDestroyView();
    }

    /**
     * Fetches the agreement JSON for the current language code and keeps its privacy field. A
     * parse failure is only logged and a failed request is ignored; either way agreementText keeps
     * its previous value.
     */
    private void loadAgreement() {
        CommonApiManager.getInstance().getAgreementText(getString(R.string.language_code),
                new ApiCallbacks.ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(body.bytes()));
                            agreementText = jsonObject.getString("privacy");
                        } catch (Exception e) {
                            MessageUtil.logTrace("getAgreementText json error");
                        }
                    }

                    @Override
                    public void onFail(Throwable err) {
                    }
                });
    }


    /**
     * Loader callbacks that hold the fragment explicitly and drive the address-book sync from the
     * contacts cursor to the friend check.
     */
    class ContactsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        public ContactSearchFragment fragment;

        public ContactsLoaderCallbacks(ContactSearchFragment contactSearchFragment) {
            fragment = contactSearchFragment;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Only the display name and data1 columns are read, sorted by display name; data1 is
            // later read as the phone number.
            String[] projection = new String[]{"display_name", "data1"};
            return new CursorLoader(fragment.context,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    null, null,
                    "display_name ASC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor pCur) {
            fragment.members.clear();
            // The column index is looked up once and reused for every row.
            String pPhoneIndex = pCur.getColumnIndex("data1") + "";
            ArrayList<String> phoneIds = new ArrayList<>();
            // Rewinding to before the first row makes the loop read every row, even when the
            // loader hands over a cursor that was already iterated.
            pCur.moveToPosition(-1);
            while (pCur.moveToNext()) {
                // Spaces are stripped, so "138 0013 8000" is sent as "13800138000"; other
                // separators are kept.
                String pPhoneNumber = pCur.getString(Integer.parseInt(pPhoneIndex)).replaceAll(" ", "");
                phoneIds.add(pPhoneNumber);
            }
            fragment.progressBar.setVisibility(View.VISIBLE);
            String userId = AccountManager.getInstance().getId(fragment.context);
            // The friend list decides which of these numbers are dropped before the phone search.
            MLParrot.getInstance().listFriends(new FriendListHandler(this, userId, phoneIds));

        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

        /**
         * Receives the current user's friends and holds the state shared by one sync: phoneNumbers
         * shrinks as batches answer, and pendingBatches counts the lookups still outstanding.
         */
        class FriendListHandler extends DataListHandler<Friend> {
            final String userId;
            final ArrayList phoneNumbers;
            final ContactsLoaderCallbacks callbacks;
            int pendingBatches;

            FriendListHandler(ContactsLoaderCallbacks callbacks, String userId, ArrayList phoneNumbers) {
                this.callbacks = callbacks;
                this.userId = userId;
                this.phoneNumbers = phoneNumbers;
            }

            @Override
            public void onError(ParrotException e) {
                MessageUtil.showToastText(callbacks.fragment.context, e.getMessage());
                callbacks.fragment.progressBar.setVisibility(View.GONE);
                callbacks.fragment.sideBar.setVisibility(View.GONE);
                callbacks.fragment.emptyView.setVisibility(View.GONE);

            }

            @Override
            public void onSuccess(List<Friend> list) {
                // With no friends, every collected number goes straight to the phone search.
                if (null == list || list.isEmpty()) {
                    callbacks.fragment.searchMembersByPhones(userId, phoneNumbers);
                    return;
                }
                // query the friends' member records in batches of at most 100 ids
                pendingBatches = (list.size() + 99) / 100;
                // Each pass moves up to 100 ids off the front of list into userIds. For 250
                // friends, pendingBatches is (250 + 99) / 100 = 3 and the batches hold 100, 100
                // and 50 ids.
                while (list.size() > 0) {
                    List<String> userIds = new ArrayList<>();
                    while (list.size() > 0 && userIds.size() < 100) {
                        userIds.add(list.get(0).getId());
                        list.remove(0);
                    }
                    // showProgress is true only for the batch sent last, the one after which list
                    // is empty.
                    ImApiClient.getInstance().queryMembersById(AccountManager.getInstance().getSessionToken(callbacks.fragment.context),
                            userIds.toArray(new String[userIds.size()]), 0, userIds.size(),
                            new MemberMatchHandler(this, list.size() == 0));
                }
            }


            /**
             * Handles the member records for one batch of friends and removes those friends'
             * numbers from the shared phoneNumbers, so the final phone search returns only
             * contacts who are not yet friends.
             */
            class MemberMatchHandler implements ApiCallbacks.ApiCallback<MaxResponse<Member>> {
                final FriendListHandler friendHandler;
                final boolean showProgress;

                MemberMatchHandler(FriendListHandler friendHandler, boolean showProgress) {
                    this.friendHandler = friendHandler;
                    this.showProgress = showProgress;
                }

                @Override
                public void onSuccess(MaxResponse<Member> response) {

                    List<String> removedNumbers = new ArrayList<String>();
                    for (Member result : response.getResults()) {
                        // A number is removed only when it exactly matches a stripped contact
                        // number.
                        if (friendHandler.phoneNumbers.contains(result.getPhone())) {
                            removedNumbers.add(result.getPhone());
                        }
                    }

                    friendHandler.phoneNumbers.removeAll(removedNumbers);
                    // The phone search starts once, after every batch has answered.
                    if (--friendHandler.pendingBatches == 0) {
                        friendHandler.callbacks.fragment.searchMembersByPhones(friendHandler.userId, friendHandler.phoneNumbers);
                    }
                    // Only the batch sent last updates the sync button, side bar and progress bar.
                    // At that point members holds whatever the phone search has filled in so far,
                    // which is empty if that search has not answered since onLoadFinished cleared
                    // the list.
                    if (showProgress) {
                        friendHandler.callbacks.fragment.syncButton.setVisibility(View.GONE);
                        if (friendHandler.callbacks.fragment.members.size() == 0) {
                            friendHandler.callbacks.fragment.sideBar.setVisibility(View.GONE);
                        } else {
                            friendHandler.callbacks.fragment.sideBar.setVisibility(View.VISIBLE);
                        }
                        friendHandler.callbacks.fragment.progressBar.setVisibility(View.GONE);

                    }
                    friendHandler.callbacks.fragment.emptyView.setVisibility(View.GONE);

                }

                @Override
                public void onFail(Throwable err) {
                    // A failed batch still counts down, so one failure cannot stop the phone
                    // search; the numbers of that batch's friends simply stay in phoneNumbers.
                    if (--friendHandler.pendingBatches == 0) {
                        friendHandler.callbacks.fragment.searchMembersByPhones(friendHandler.userId, friendHandler.phoneNumbers);
                    }
                    if (showProgress) {
                        friendHandler.callbacks.fragment.progressBar.setVisibility(View.GONE);
                        friendHandler.callbacks.fragment.sideBar.setVisibility(View.GONE);
                    }
                    friendHandler.callbacks.fragment.emptyView.setVisibility(View.GONE);

                }
            }
        }
    }

    /**
     * Final step of both sync branches: looks up members by the remaining numbers, then replaces
     * members and the adapter with the result, hiding the sync button even when nothing matched.
     */
    final void searchMembersByPhones(String userId, ArrayList<String> phoneNumbers) {
        ImApiClient.getInstance().queryMembersByPhone(AccountManager.getInstance().getSessionToken(context), phoneNumbers, 0, Integer.MAX_VALUE,
                new ApiCallbacks.ApiCallback<MaxResponse<Member>>() {
                    @Override
                    public void onSuccess(MaxResponse<Member> response) {
                        syncButton.setVisibility(View.GONE);

                        if (response.getResults().size() == 0) {
                            sideBar.setVisibility(View.GONE);

                        } else {
                            sideBar.setVisibility(View.VISIBLE);
                        }
                        members.clear();
                        members.addAll(response.getResults());
                        adapter = new MemberListAdapter(context, members);
                        listView.setAdapter(adapter);
                        progressBar.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);

                    }

                    @Override
                    public void onFail(Throwable err) {
                        progressBar.setVisibility(View.GONE);
                        sideBar.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);

                    }
                });
    }
}
