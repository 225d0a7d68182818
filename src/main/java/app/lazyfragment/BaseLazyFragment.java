/*
 * Inflates or adopts its root view once and returns that cached view on later onCreateView calls,
 * then calls loadData once the host activity is created. getLayout may return a layout resource id
 * or a ready View. The flags declared here are shared with subclasses that decide when to load,
 * and onDestroy clears them along with the context.
 */
package app.lazyfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseLazyFragment extends Fragment {
	private View rootView = null;
	protected boolean isDataLoaded;// 数据是否被加载过
	protected boolean isVisibleToUser; 
	protected boolean isActivityCreated;
	protected boolean isHidden = true;
	protected Context context;
	
	
    protected void initView(View view) {
		
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isActivityCreated = true;
		loadData();
	}

    public abstract Object getLayout();
	

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is built only once per instance, and initView runs only on that first build.
		// Any getLayout result other than an Integer or a View throws ClassCastException.
		if (rootView == null) {
			View rootView = null;
			if (getLayout() instanceof Integer) {
				rootView = inflater.inflate((Integer) getLayout(), container, false);
			} else if (getLayout() instanceof View) {
				rootView = (View) getLayout();
			} else {
				throw new ClassCastException("type of setLayout() must be int or View!");
			}

			this.rootView = rootView;
			initView(rootView);
		}
        return rootView;
	}
	
    protected abstract void loadData() throws NullPointerException;
	
	@Override
	public void onDestroy() {
		context = null;
		isActivityCreated = false;
		isVisibleToUser = false;
		isDataLoaded = false;
		isHidden = true;
		super.onDestroy();
	}

}
