/*
 * Hosts a child fragment, whose class name comes from the "fname" argument, below a zone label
 * that opens a region picker. The child is created from this fragment's arguments with the chosen
 * zoneCode added. It is replaced whenever the picker returns a zone. zoneCode and zoneName are
 * saved in onSaveInstanceState and restored in onCreate, so after recreation initViews shows the
 * last choice and loads the child with it.
 */
package account.fragments;

import app.base3.BaseFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixdelin.mobile.module.account.activities.RegionAddressFilterActivity;

import res.IdRes;
import res.LayoutRes;

public class RegionFilterFragment extends BaseFragment {

    private View rootView;
    private String fragmentName;

    private String zoneName;
    private int zoneCode;

    private TextView zoneNameView;

    public static Fragment newInstance(String fragmentName) {

        Fragment fragment = new RegionFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fname", fragmentName);
        bundle.putInt("orderType", 100);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews() {

        zoneNameView = rootView.findViewById(IdRes.zone_name);
        rootView.findViewById(IdRes.zone_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RegionAddressFilterActivity.class);
                intent.putExtra("zoneCode",zoneCode);
                // Request code 11 is the one onActivityResult checks for.
                startActivityForResult(intent, 11);
            }
        });
        if (zoneName != null) {
            zoneNameView.setText(zoneName);
        }
        // The first load passes zoneCode 0 unless a zone was chosen before the screen was recreated.
        loadChildFragment(zoneCode);
    }

    private void loadChildFragment(int zoneCode) {

        // The zone is written into this fragment's own arguments, so the child gets it together
        // with the other arguments; replace removes any previous child from the container.
        getArguments().putInt("zoneCode", zoneCode);
        Fragment fragment = Fragment.instantiate(getContext(), fragmentName, getArguments());
        getChildFragmentManager().beginTransaction()
                .replace(IdRes.fragment_container, fragment)
                .commit();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK ==  resultCode  && requestCode == 11) {

            // A result without a zoneCode extra falls back to 0, the same value used before any
            // zone is chosen.
            zoneCode = data.getIntExtra("zoneCode", 0);
            zoneName = data.getStringExtra("zoneName");
            zoneNameView.setText(zoneName);
            loadChildFragment(zoneCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentName = getArguments().getString("fname");
        if (savedInstanceState != null) {
            zoneCode = savedInstanceState.getInt("zoneCode", 0);
            zoneName = savedInstanceState.getString("zoneName");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("zoneCode", zoneCode);
        outState.putString("zoneName", zoneName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its first child fragment are set up once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutRes.fragment_region_filter, container, false);
            initViews();
        }
        return rootView;
    }
}
