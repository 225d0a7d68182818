/*
 * Lists the subtypes of one business type passed in as arguments. Tapping a row highlights it and
 * returns "type-subtypeText" to the host activity as an OK result, then finishes that activity. It
 * is built on LazyFragment: initView creates the adapter, and lazyLoad later reads the arguments
 * and fills the list. lazyLoad notifies the adapter, so it relies on initView having run first.
 */
package account.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.R;
import app.base3.LazyFragment;

import com.ixdelin.mobile.module.account.models.MerchantType;

import java.util.ArrayList;
import java.util.List;

public class BusinessRangeFragment extends LazyFragment {
    private BusinessRangeAdapter adapter;

    /**
     * Rows shown by the adapter, filled from subtypes in the same order. This is why a row
     * position also indexes subtypes in the click handler.
     */
    private List<MerchantType> items = new ArrayList<>();

    private ArrayList<MerchantType> subtypes;
    private String businessType;

    public static BusinessRangeFragment newInstance(String businessType, ArrayList<MerchantType> subtypes){
        BusinessRangeFragment fragment = new BusinessRangeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", businessType);
        bundle.putSerializable("subtype", subtypes);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void lazyLoad() {
        Bundle arguments = getArguments();
        businessType = arguments.getString("type");
        subtypes = (ArrayList<MerchantType>) arguments.getSerializable("subtype");
        // A null or empty subtype list leaves the list blank.
        if(subtypes != null && subtypes.size() > 0){
            items.addAll(subtypes);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter = new BusinessRangeAdapter());
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_fragment_business_range;
    }

    @Override
    public boolean useLazyLoad() {
        return true;
    }

    public class BusinessRangeAdapter extends RecyclerView.Adapter<BusinessRangeAdapter.BusinessRangeHolder>{

        /**
         * Starts at 0, so the first row is highlighted before any tap.
         */
        private int selectedPosition = 0;

        @Override
        public long getItemId(int position) {
            return position;
        }

        @NonNull
        @Override
        public BusinessRangeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BusinessRangeHolder(LayoutInflater.from(getContext()).inflate(R.layout.account_item_business_range, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BusinessRangeHolder holder, int position) {
            MerchantType merchantType = items.get(position);
            holder.label.setText(merchantType.getText());
            // Both branches set a color because holders are recycled. Without the else, a reused
            // row could keep the highlight.
            if(position == selectedPosition){
                holder.label.setTextColor(getResources().getColor(R.color.bottom_bar_text_color_selected));
            } else {
                holder.label.setTextColor(getResources().getColor(R.color.dull_gray));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class BusinessRangeHolder extends RecyclerView.ViewHolder{

            TextView label;

            public BusinessRangeHolder(@NonNull View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.item_label);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The whole list is redrawn so the old row loses its highlight. The result
                        // joins type and subtype text with a dash, for example "Food" and "Bakery"
                        // give "Food-Bakery".
                        int position = getLayoutPosition();
                        if(selectedPosition != position){
                            selectedPosition = position;
                            notifyDataSetChanged();
                        }
                        Intent data = new Intent();
                        data.putExtra("business_range", businessType + "-" + subtypes.get(position).getText());
                        getActivity().setResult(Activity.RESULT_OK, data);
                        getActivity().finish();
                    }
                });
            }
        }
    }
}
