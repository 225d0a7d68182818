/*
 * Runs a name search for groups through MLParrot and shows the results in a RecyclerView.
 * searchGroups converts each library group into the app's Group model, refills the shared groups
 * list and notifies the adapter, which initViews built over that same list. parrot and adapter are
 * only assigned in onCreateView, so searchGroups must be called after the view exists.
 */
package app.contacts;

import app.adapter4.GroupListAdapter;
import app.listener.ItemClickListener;
import app.res.R;
import app.util.MessageUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.maxleap.im.DataListHandler;
import com.maxleap.im.MLParrot;
import com.maxleap.im.ParrotException;
import com.ixdelin.mobile.module.im.activities.SearchedGroupActivity;
import com.ixdelin.mobile.module.im.models.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the groups returned by searchGroups. The fragment is its own ItemClickListener, so a row
 * tap opens the entry at the same index in groups.
 */
public class GroupSearchFragment extends Fragment implements ItemClickListener {
    private RecyclerView recyclerView;
    private List<Group> groups = new ArrayList<>();
    private GroupListAdapter adapter;
    private MLParrot parrot;
    private Context context;
    private ProgressBar progressBar;

    private void initViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.pbar);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_group);
        // The adapter is built once over the groups list; searchGroups changes that list in place
        // and then notifies the adapter.
        adapter = new GroupListAdapter(context, groups, this);
        recyclerView.setAdapter(adapter);
    }

    public static GroupSearchFragment newInstance() {
        Bundle args = new Bundle();

        GroupSearchFragment fragment = new GroupSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), SearchedGroupActivity.class);
        intent.putExtra("group_id", groups.get(position).getId());
        intent.putExtra("owner_id", groups.get(position).getOwner());
        intent.putExtra("group_name", groups.get(position).getTitle());
        intent.putExtra("group_pic", groups.get(position).getAvatar());
        getActivity().startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_group_search_fragment, container, false);
        context = getContext();
        initViews(view);
        parrot = MLParrot.getInstance();
        return view;
    }

    public void searchGroups(String search) {
        // The only search attribute is name, and the call asks for every match, from offset 0 up
        // to Integer.MAX_VALUE.
        Map<String, String> attrs = new HashMap();
        attrs.put("name", search);
        parrot.searchGroups(attrs, "", 0, Integer.MAX_VALUE, new DataListHandler<com.maxleap.im.entity.Group>() {
            @Override
            public void onError(ParrotException e) {
                MessageUtil.logTrace("searchGroups fail : " + e.getLocalizedMessage());
                MessageUtil.showToastRes(context, R.string.failed);
                // A failure empties the list, so results from an earlier search are not left on
                // screen.
                groups.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(List<com.maxleap.im.entity.Group> list) {
                MessageUtil.logTrace("searchGroups onSuccess list : " + list);
                // An empty or null result shows a failure toast but still falls through to clear
                // the list.
                if (list == null || list.isEmpty()) {
                    MessageUtil.showToastRes(context, R.string.failed);
                }

                groups.clear();
                if (list != null) {
                    for (com.maxleap.im.entity.Group item : list) {
                        Group group = new Group();
                        group.setOwner(item.getOwner());
                        group.setId(item.getId());
                        group.setMembers((ArrayList<String>) item.getMembers());
                        // Avatar and title come from the attributes' url and name keys. optString
                        // gives an empty string for a missing key, and a group with no attributes
                        // leaves both unset.
                        if (item.getAttributes() != null) {
                            group.setAvatar(item.getAttributes().optString("url"));
                            group.setTitle(item.getAttributes().optString("name"));

                        }
                        groups.add(group);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });


    }


}
