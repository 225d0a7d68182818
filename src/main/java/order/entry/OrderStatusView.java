/*
 * Builds an order-entry panel from a layout and routes taps on its rows to order screens. The
 * constructor inflates the view, hides rows by mode and resource flags, hides every count badge,
 * then fills the badges from the stored account JSON through refreshCounts, which callers may
 * invoke again. onClick maps the tapped row to a tab index, shifts it by resource flags, and
 * starts an order activity loaded by class name, or the after-sale screen. Mode 0 selects the BC
 * counts and activity; any other value selects BBC.
 */
package order.entry;

import app.util.AccountManager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.activities.AfterSaleActivity;

import org.json.JSONObject;

public class OrderStatusView implements View.OnClickListener{
	private View rootView;
	private Context context;
	private RelativeLayout allLayout;
	private RelativeLayout receiveLayout;
	private RelativeLayout groupLayout;
	private RelativeLayout deliverLayout;
	private RelativeLayout commentLayout;
	private RelativeLayout bbcLayout;
	private RelativeLayout afterSaleLayout;
	private TextView payCountView;
	private TextView groupCountView;
	private TextView deliverCountView;
	private TextView receiveCountView;
	private TextView commentCountView;

	/**
	 * Non-zero values act like 1 everywhere except the index shift in onClick, which tests mode ==
	 * 1 exactly.
	 */
	private int mode = 0;//0为BC，1为BBC，默认为0



	public OrderStatusView(Context context, int mode) {
		this.context = context;
		this.mode = mode;
		// Inflated without a parent; the host attaches it through getView.
		rootView = LayoutInflater.from(context).inflate(R.layout.mcommon_order_entry, null);
		allLayout = (RelativeLayout)rootView.findViewById(R.id.all_order_layout);
		receiveLayout = (RelativeLayout)rootView.findViewById(R.id.receive_order_layout);
		groupLayout = (RelativeLayout)rootView.findViewById(R.id.group_order_layout);
		deliverLayout = (RelativeLayout)rootView.findViewById(R.id.deliver_order_layout);
		commentLayout = (RelativeLayout)rootView.findViewById(R.id.comment_order_layout);
		bbcLayout = (RelativeLayout)rootView.findViewById(R.id.bbc_order_layout);
		afterSaleLayout = (RelativeLayout)rootView.findViewById(R.id.after_sale_layout);

		payCountView = (TextView)rootView.findViewById(R.id.pay_count);
		groupCountView = (TextView)rootView.findViewById(R.id.group_count);
		deliverCountView = (TextView)rootView.findViewById(R.id.deliver_count);
		receiveCountView = (TextView)rootView.findViewById(R.id.receive_count);
		commentCountView = (TextView)rootView.findViewById(R.id.comment_count);

		allLayout.setOnClickListener(this);
		receiveLayout.setOnClickListener(this);
		groupLayout.setOnClickListener(this);
		deliverLayout.setOnClickListener(this);
		bbcLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		afterSaleLayout.setOnClickListener(this);
		// The group row is hidden in both modes. The BBC row stays visible only when the mode's
		// scale integer is 1, and the after-sale row can be hidden only outside mode 0.
		if (mode == 0){
			if (context.getResources().getInteger(R.integer.mcommon_oauth_bcscale)!=1){
				bbcLayout.setVisibility(View.GONE);
			}
			groupLayout.setVisibility(View.GONE);
		} else {
			if (context.getResources().getInteger(R.integer.mcommon_oauth_scale)!=1){
				bbcLayout.setVisibility(View.GONE);
			}
			groupLayout.setVisibility(View.GONE);

			if(context.getResources().getBoolean(R.bool.mcommon_after_sale_hidden)){
				afterSaleLayout.setVisibility(View.GONE);
			}
		}
		// Badges start hidden; showCount makes them visible only for positive counts.
		payCountView.setVisibility(View.GONE);
		groupCountView.setVisibility(View.GONE);
		deliverCountView.setVisibility(View.GONE);
		receiveCountView.setVisibility(View.GONE);
		commentCountView.setVisibility(View.GONE);

		refreshCounts();
	}

	/**
	 * Counts above 99 are capped, so 150 shows "99+" and 7 shows "7"; zero or a negative count
	 * hides the badge.
	 */
	private void showCount(int count, TextView countView){
		if (count > 0){
			countView.setText(count > 99 ? "99+" : String.valueOf(count));
			countView.setVisibility(View.VISIBLE);
		} else {
			countView.setVisibility(View.GONE);
		}
	}

	public void refreshCounts(){
		// Returns early when login is needed, leaving the badges as they were.
		if(AccountManager.getInstance().needLogin(context))return;
		JSONObject jsonObject = AccountManager.getInstance().loadAccount(context);
		int payCount = 0;
		int groupCount = 0;
		int deliverCount = 0;
		int receiveCount = 0;
		int commentCount = 0;
		// Keys missing from the count object read as 0 through optInt. A missing count object
		// leaves every count at 0, which hides all badges. If loadAccount returns null, the
		// resulting NullPointerException is caught and all counts stay 0.
		try {
			if (mode == 0){
				if (jsonObject.has("orderCountForBC")){
					JSONObject countObject = jsonObject.getJSONObject("orderCountForBC");
					payCount = countObject.optInt("readyToPay");
					deliverCount = countObject.optInt("readyToDeliver");
					receiveCount = countObject.optInt("readyToReceive");
					groupCount = countObject.optInt("readyToGroup");
					commentCount = countObject.optInt("readyToComment");
				}
			} else {
				if (jsonObject.has("orderCountForBBC")){
					JSONObject countObject = jsonObject.getJSONObject("orderCountForBBC");
					payCount = countObject.optInt("readyToPay");
					deliverCount = countObject.optInt("readyToDeliver");
					receiveCount = countObject.optInt("readyToReceive");
					groupCount = countObject.optInt("readyToGroup");
					commentCount = countObject.optInt("readyToComment");
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		showCount(receiveCount, receiveCountView);
		showCount(groupCount, groupCountView);
		showCount(commentCount, commentCountView);
		showCount(payCount, payCountView);
		showCount(deliverCount, deliverCountView);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The all-orders row and any unmatched id both keep -1.
		int index = -1;
		int id = v.getId();
		if (id == R.id.all_order_layout) {
			index = -1;
		} else if (id == R.id.receive_order_layout) {
			index = 1;
		} else if (id == R.id.group_order_layout) {
			index = 2;
		} else if (id == R.id.deliver_order_layout) {
			index = 3;
		} else if (id == R.id.comment_order_layout) {
			index = 4;
		} else if (id == R.id.bbc_order_layout) {
			index = 5;
		} else if (id == R.id.after_sale_layout) {//售后单相同
			// After-sale opens its own activity and returns before the index logic; any mode other
			// than 0 adds is_bbc.
			intent =  new Intent(context, AfterSaleActivity.class);
			if(mode!= 0){
				intent.putExtra("is_bbc",true);
			}
			context.startActivity(intent);
			return;
		}
		// When the flag is 1, every index except 1 moves down by one; for example, deliver goes
		// from 3 to 2 and all-orders from -1 to -2.
		if (mode == 0 && context.getResources().getInteger(R.integer.mcommon_order_hide_index) == 1 && index != 1){
			index -= 1;
		}

		// Same shift for mode 1 using the business flag. Only one mode test can match, so at most
		// one shift applies.
		if (mode == 1 && context.getResources().getInteger(R.integer.mcommon_business_order_hide_index) == 1 && index != 1){
			index -= 1;
		}

		try {
			String activityName;
			if (mode == 0) {
				activityName = "com.ixdelin.mobile.module.product.activities.OrderActivity";
			} else {
				activityName = "com.ixdelin.mobile.module.business.activities.OrderActivity";
				// Runs after the shift. With mode 1 and the business flag set, BBC's 5 has already
				// become 4, so it no longer becomes 6.
				if (context.getResources().getBoolean(R.bool.mcommon_oauth_is) && index == 5) index = 6;
			}

			// The activity is resolved by name at runtime; if the class can't be loaded, the
			// exception is swallowed and nothing starts.
			intent = new Intent(context, Class.forName(activityName));
			intent.putExtra("index", index);
			context.startActivity(intent);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Returns the inflated root for the host to add to its view hierarchy.
	 */
	public View getView(){
		return rootView;
	}
}
