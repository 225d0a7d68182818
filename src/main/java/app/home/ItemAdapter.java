/*
 * Pages a ViewPager through a list of shops, one page per shop. instantiateItem builds a page from
 * item_home_card, fills in the logo, name and address, adds it to the container, and returns the
 * view itself as the page key. isViewFromObject matches pages by identity, and destroyItem removes
 * the same view.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import com.ixdelin.mobile.appmaker.R;
import com.ixdelin.mobile.module.common.models.BusinessShop;

import java.util.List;

/** One page per shop of a mall area in pager form: logo, name and address. */
public class ItemAdapter extends PagerAdapter {
    private final Context context;
    private final List<BusinessShop> shops;

    public ItemAdapter(Context context, List<BusinessShop> shops) {
        this.context = context;
        this.shops = shops;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BusinessShop shop = shops.get(position);
        // Inflated without attaching, because with attachToRoot true inflate returns the container
        // rather than the page. The page is the object that isViewFromObject compares.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_card, container, false);
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getImageUrl(context, shop.getLogo(), -1, 0))
                .into((ImageView) view.findViewById(R.id.home_card_image));
        ((TextView) view.findViewById(R.id.home_card_title)).setText(shop.getName());
        ((TextView) view.findViewById(R.id.home_card_subtitle)).setText(shop.getAddress());
        // The pager does not add the page on its own; without this call the page would never be
        // shown.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem is never called.
        return shops == null ? 0 : shops.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
