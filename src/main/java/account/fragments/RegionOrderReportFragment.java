/*
 * Builds a list whose header is a plain text view, then sends two separate requests for the same
 * zone code. One request fills the header through IncomeActivity.showIn; the other fills the rows.
 * Both requests are sent during view creation and can finish in either order. The fragment owns
 * the row list and gives that same list to the adapter, so the success callback refills it in
 * place and then notifies the adapter.
 */
package account.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.activities.IncomeActivity;
import com.ixdelin.mobile.module.account.models.RegionOrderReport;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountApiClient;
import app.account.adapters.RegionOrderReportAdapter;
import app.base3.BaseFragment;
import app.util.MessageUtil;

/**
 * The region agent's income by order in the zone RegionFilterFragment hands over ("zoneCode", 0
 * for every zone, sent as the report's type): the zone's order report figures on top, then up to
 * 100 rows.
 */
public class RegionOrderReportFragment extends BaseFragment {

    /**
     * The adapter holds this same list object, so it must be cleared and refilled, never
     * reassigned.
     */
    private final List<RegionOrderReport> rows = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.account_activity_report, container, false);
        final RegionOrderReportAdapter adapter = new RegionOrderReportAdapter(getContext(), rows);
        ListView list = root.findViewById(R.id.account_report_list);
        TextView summary = new TextView(getContext());
        summary.setPadding(32, 16, 32, 16);
        // Passing false for isSelectable makes a tap on the summary not count as a row pick.
        list.addHeaderView(summary, null, false);
        list.setAdapter(adapter);
        // The arguments must be set before the view is created; Bundle.getInt gives 0 when
        // "zoneCode" is absent.
        AccountApiClient.getInstance().getRegionOrderReport(getArguments().getInt("zoneCode"), IncomeActivity.showIn(getActivity(), summary));
        // Asks for the first page, from offset 0, with at most 100 rows.
        AccountApiClient.getInstance().getRegionOrderIncomeUser(getArguments().getInt("zoneCode"), 0, 100, new ApiCallback<MaxResponse<RegionOrderReport>>() {
            @Override
            public void onSuccess(MaxResponse<RegionOrderReport> result) {
                rows.clear();
                // A null result list leaves the rows empty, so the empty view below is shown.
                if (result.getResults() != null) rows.addAll(result.getResults());
                adapter.notifyDataSetChanged();
                root.findViewById(R.id.account_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(Throwable e) {
                // On failure the rows and the empty view stay as they were.
                MessageUtil.showErrorToast(getContext(), e);
            }
        });
        return root;
    }
}
