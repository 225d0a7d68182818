/*
 * Runs a filter dialog with two stacked panels, one listing tag groups and one listing product
 * categories, and reports the chosen category, tag values and sort to a TagFilterListener.
 * Construction builds the dialog and immediately requests tag groups from the server. When no
 * group with tags arrives, it loads categories instead. Callers can add tags gathered from their
 * own product list through setProducts, which merges them into the same tagGroups list the adapter
 * shows, and then call show. The tagGroups, firstCategories and selected* fields are shared state
 * that the panel handlers read, and confirm turns them into the listener call.
 */
package app.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.CategoryAdapter;
import adapter.TagGroupAdapter;

import com.ixdelin.mobile.module.common.AnimResources;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.LayoutResources;
import com.ixdelin.mobile.module.common.ResourceIds;
import com.ixdelin.mobile.module.common.StyleResources;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.FirstCategory;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ProductTag;
import com.ixdelin.mobile.module.common.models.SecondCategory;
import com.ixdelin.mobile.module.common.models.TagGroup;
import app.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductTagFilterDialog {
    private Context context;
    private CommonDialog dialog;
    private RecyclerView categoryList;
    private TagGroupAdapter tagGroupAdapter;
    private ArrayList<TagGroup> tagGroups;
    private ArrayList<FirstCategory> firstCategories;
    private View tagPanel;
    private View categoryPanel;
    private TextView categoryText;
    private Button resetButton;
    private Button confirmButton;
    private RecyclerView tagGroupList;
    private ImageView backButton;
    private FrameLayout container;
    private TagFilterListener listener;
    /**
     * Set by a category pick and zeroed by reset. The value 0 also matches the synthetic
     * all-products entry added in loadCategories.
     */
    private int selectedCategoryId;
    /**
     * Restored into each new CategoryAdapter when the category panel opens, but only when
     * positive.
     */
    private int selectedSubCategoryId;
    private String selectedCategoryName;
    /**
     * Set by hideCategoryEntry. It stops every later category request and makes the tag-group
     * callback update the empty view.
     */
    private boolean categoryLoadDisabled = false;
    private TextView emptyText;
    private int selectedSort;
    private boolean showAllCategories;

    /**
     * Adds a 1 dp gap above each category row.
     */
    RecyclerView.ItemDecoration itemDecoration;

    /**
     * Key of the product set merged into tagsByGroupId. It is null until the first setProducts
     * call, which also creates the two collections below.
     */
    private String currentKey;
    /**
     * Visible product tags gathered by setProducts, keyed by tag group id; each key's group is
     * also in productTagGroups.
     */
    private HashMap<Integer, List<ProductTag>> tagsByGroupId;
    /**
     * Also acts as the switch in submitSelection: when it is empty, the listener gets tag names
     * instead of id strings.
     */
    private ArrayList<ProductTag.ProductTagGroup> productTagGroups;

    public ProductTagFilterDialog(Context context, boolean showAllCategories, TagFilterListener filterListener) {
        this.context = context;
        this.listener = filterListener;
        this.showAllCategories = showAllCategories;
        tagGroups = new ArrayList<>();
        firstCategories = new ArrayList<>();

        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = 0;
                outRect.bottom = 0;
                outRect.top = PriceSpanUtils.dpToPx(context, 1);
                outRect.right = 0;
            }
        };

        // initViews also starts the tag-group request, so loading begins at construction, before
        // show is called.
        initViews();
    }

    private void showCategoryView() {
        tagPanel.setVisibility(View.GONE);
        categoryPanel.setVisibility(View.VISIBLE);

        // A new adapter is built on every visit, so the selection it shows comes from the selected
        // flags on the category objects plus the restored sub-category id.
        CategoryAdapter secondAdapter = new CategoryAdapter(context, firstCategories);
        secondAdapter.setOnCategorySelectedListener(new CategoryAdapter.OnCategorySelectedListener() {
            @Override
            public void onCategorySelected(int id, String title, int subCategoryId, int sort) {
                selectedCategoryId = id;
                selectedSort = sort;
                selectedSubCategoryId = subCategoryId;
                selectedCategoryName = title;
                categoryText.setText(selectedCategoryName);
                // With no tag groups there is nothing else to pick. A category choice is then sent
                // at once with an empty value list and the dialog closes; otherwise the user
                // returns to the tag panel.
                if (tagGroups.isEmpty()) {
                    listener.onTagsSelected(selectedCategoryId, new ArrayList<String>(), selectedSort);
                    dismissDialog();
                } else {
                    showTagPanel();
                }
            }
        });
        categoryList.setAdapter(secondAdapter);
        categoryList.setLayoutManager(new LinearLayoutManager(context));
        // Keeps the 1 dp offset from stacking each time the panel is rebuilt.
        if (categoryList.getItemDecorationCount() == 0) {
            categoryList.addItemDecoration(itemDecoration);
        }

        if (selectedSubCategoryId > 0) {
            secondAdapter.setSelectedSubCategory(selectedSubCategoryId);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTagPanel();
            }
        });
    }

    private void showTagView() {
        tagPanel.setVisibility(View.VISIBLE);
        categoryPanel.setVisibility(View.GONE);

        // Each call replaces the adapter and the button listeners. Reset depends on
        // tagGroupAdapter having been set here.
        tagGroupAdapter = new TagGroupAdapter(tagGroups);
        tagGroupList.setAdapter(tagGroupAdapter);
        tagGroupList.setLayoutManager(new LinearLayoutManager(context));

        categoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Categories are fetched on the first tap and kept afterwards. On success,
                // loadCategories switches to the category panel itself.
                if (firstCategories.isEmpty()) {
                    loadCategories();
                } else {
                    showCategoryView();
                }
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TagGroup tagGroup : tagGroups) {
                    for (TagGroup.ProductTagEntity productTagEntity : tagGroup.getProductTagEntities()) {
                        productTagEntity.setSelected(false);
                    }
                }

                // The category reset walks every secondary list, which loadCategories makes
                // non-null. selectedCategoryName keeps its old value; only the label text is
                // reset.
                for (FirstCategory firstCategory : firstCategories) {
                    firstCategory.setSelected(false);
                    for (SecondCategory secondCategory : firstCategory.getSecondary()) {
                        secondCategory.setSelected(false);
                    }
                }

                selectedCategoryId = 0;
                selectedSubCategoryId = 0;
                selectedSort = 0;
                categoryText.setText(CommonStringRes.category_default);
                tagGroupAdapter.notifyDataSetChanged();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    submitSelection();
                }
                dismissDialog();
            }
        });
    }

    private void initViews() {
        dialog = new CommonDialog(context, StyleResources.filter_dialog);
        dialog.setContentView(LayoutResources.dialog_product_filter);
        container = (FrameLayout) dialog.findViewById(ResourceIds.filter_container);

        dialog.findViewById(ResourceIds.filter_outside).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissDialog();
                // Returning false lets the touch continue to other handlers after the dismiss.
                return false;
            }
        });
        dialog.setCanceledOnTouchOutside(true);

        tagPanel = LayoutInflater.from(context).inflate(LayoutResources.layout_tag_panel, null);
        emptyText = (TextView) tagPanel.findViewById(ResourceIds.empty_text);
        categoryText = (TextView) tagPanel.findViewById(ResourceIds.category_text);
        resetButton = (Button) tagPanel.findViewById(ResourceIds.reset_button);
        confirmButton = (Button) tagPanel.findViewById(ResourceIds.confirm_button);
        tagGroupList = (RecyclerView) tagPanel.findViewById(ResourceIds.tag_group_list);

        categoryPanel = LayoutInflater.from(context).inflate(LayoutResources.layout_category_panel, null);
        backButton = (ImageView) categoryPanel.findViewById(ResourceIds.back_button);
        categoryList = (RecyclerView) categoryPanel.findViewById(ResourceIds.category_list);

        // Both panels share one FrameLayout and are switched by visibility.
        container.removeAllViews();
        container.addView(tagPanel);
        container.addView(categoryPanel);

        tagPanel.setVisibility(View.VISIBLE);
        categoryPanel.setVisibility(View.GONE);

        loadTagGroups();
    }

    private void submitSelection() {
        ArrayList<String> selectedTagIds = new ArrayList<>();
        ArrayList<String> selectedTagNames = new ArrayList<>();

        StringBuffer tagBuffer;
        for (TagGroup tagGroup : tagGroups) {
            // Builds one comma-joined id string per group that has a selection. Example: group A
            // with ids 3 and 5 selected and group B with id 9 gives ids ["3,5", "9"] and the three
            // tag names in one flat list. A group with nothing selected adds no entry.
            tagBuffer = null;
            for (TagGroup.ProductTagEntity productTagEntity : tagGroup.getProductTagEntities()) {
                if (productTagEntity.isSelected()) {
                    selectedTagNames.add(productTagEntity.getName());
                    if (tagBuffer == null) {
                        tagBuffer = new StringBuffer();
                        tagBuffer.append(String.valueOf(productTagEntity.getId()));
                    } else {
                        tagBuffer.append(",");
                        tagBuffer.append(String.valueOf(productTagEntity.getId()));
                    }
                }
            }
            if (tagBuffer != null) {
                selectedTagIds.add(tagBuffer.toString());
            }
        }

        // 有商品标签分组时回传每组的标签id，否则回传标签名
        if (productTagGroups == null || productTagGroups.isEmpty()) {
            // productTagGroups is null or empty when setProducts was never called or collected no
            // visible tags.
            listener.onTagsSelected(selectedCategoryId, selectedTagNames, selectedSort);
        } else {
            listener.onTagsSelected(selectedCategoryId, selectedTagIds, selectedSort);
        }
    }

    /**
     * Receives the category id (0 for none or all products), either per-group tag id strings or
     * tag names, and the sort from the chosen category (0 after reset).
     */
    public interface TagFilterListener {
        void onTagsSelected(int categoryId, ArrayList<String> selectedValues, int sort);
    }

    /**
     * Turns each collected product tag group into a TagGroup. A group already in tagGroups is
     * found through a probe that carries only its id, so matching depends on TagGroup.equals, and
     * it gets the tags it lacks appended. An unknown group is added with all its tags. Only
     * setProducts calls this, and it gives tagsByGroupId a list for every group iterated here.
     */
    private void mergeTagGroups() {
        TagGroup.ProductTagEntity productTagEntity;
        for (ProductTag.ProductTagGroup productTagGroup : productTagGroups) {
            TagGroup tagGroup = new TagGroup();
            TagGroup.TagGroupEntity tagGroupEntity = new TagGroup.TagGroupEntity();
            tagGroup.setTagGroupEntity(tagGroupEntity);
            tagGroupEntity.setId(productTagGroup.getId());

            if (tagGroups.contains(tagGroup)) {
                List<TagGroup.ProductTagEntity> productTagEntities = tagGroups.get(tagGroups.indexOf(tagGroup)).getProductTagEntities();
                if (productTagEntities == null) {
                    productTagEntities = new ArrayList<>();
                    tagGroups.get(tagGroups.indexOf(tagGroup)).setProductTagEntities(productTagEntities);
                }

                for (ProductTag productTag : tagsByGroupId.get(productTagGroup.getId())) {
                    productTagEntity = new TagGroup.ProductTagEntity();
                    productTagEntity.setId(productTag.getId());
                    // Tags that contains matches against an id-only probe are skipped, so
                    // duplicate detection depends on ProductTagEntity.equals.
                    if (productTagEntities.contains(productTagEntity)) {
                        continue;
                    }
                    productTagEntity.setName(productTag.getName());
                    productTagEntity.setTargetId(productTag.getTargetId());
                    // The product tag's own selected flag is copied, so a preselected tag starts
                    // checked.
                    productTagEntity.setSelected(productTag.isSelected());
                    productTagEntity.setGroupId(productTag.getTagGroup().getId());

                    productTagEntities.add(productTagEntity);
                }
            } else {
                tagGroupEntity.setName(productTagGroup.getName());
                tagGroupEntity.setVisible(productTagGroup.isVisible());

                List<TagGroup.ProductTagEntity> productTagEntities = new ArrayList<>();
                tagGroup.setProductTagEntities(productTagEntities);
                for (ProductTag productTag : tagsByGroupId.get(productTagGroup.getId())) {
                    productTagEntity = new TagGroup.ProductTagEntity();
                    productTagEntity.setId(productTag.getId());
                    productTagEntity.setName(productTag.getName());
                    productTagEntity.setTargetId(productTag.getTargetId());
                    productTagEntity.setSelected(productTag.isSelected());
                    productTagEntity.setGroupId(productTag.getTagGroup().getId());

                    productTagEntities.add(productTagEntity);
                }

                tagGroups.add(tagGroup);
            }
        }

        // The first merge before any adapter exists builds the tag panel; later merges only
        // refresh the list.
        if (tagGroupAdapter != null) {
            tagGroupAdapter.notifyDataSetChanged();
        } else {
            showTagView();
        }
    }

    private void showTagPanel() {
        // Leaving the category panel with no tag groups closes the dialog, because the tag panel
        // would have nothing to show.
        if (!tagGroups.isEmpty()) {
            tagPanel.setVisibility(View.VISIBLE);
            categoryPanel.setVisibility(View.GONE);
            Animation animCategory = AnimationUtils.loadAnimation(context, AnimResources.dialog_exit);
            categoryPanel.startAnimation(animCategory);
        } else {
            dismissDialog();
        }
    }

    /**
     * Called when the category entry is hidden or categories fail to load. With no tag groups, reset just closes and
     * confirm sends empty selections. These listeners replace any set by showTagView.
     */
    private void updateEmptyView() {
        if (tagGroups.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);

            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        submitSelection();
                    }
                    dismissDialog();
                }
            });
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    private void dismissDialog() {
        dialog.dismiss();
        Animation anim = AnimationUtils.loadAnimation(context, AnimResources.dialog_exit);
        container.startAnimation(anim);
    }

    private void loadCategories() {
        // After hideCategoryEntry no request is made, so the fallback from the tag-group load
        // stops here.
        if (categoryLoadDisabled) {
            return;
        }

        CommonApiManager.getInstance().getCategories(showAllCategories, new ApiCallbacks.ApiCallback<MaxResponse<FirstCategory>>() {

            @Override
            public void onSuccess(MaxResponse<FirstCategory> categoryMaxResponse) {
                // A null or empty result changes nothing and leaves the current panel showing.
                if (null != categoryMaxResponse
                        && null != categoryMaxResponse.getResults()
                        && !categoryMaxResponse.getResults().isEmpty()) {

                    firstCategories.clear();
                    // A synthetic first entry with id 0 stands for all products and starts
                    // selected. Its empty secondary list, and the empty lists filled in below, let
                    // reset loop over every category without null checks.
                    FirstCategory allRootProducts = new FirstCategory();
                    allRootProducts.setId(0);
                    allRootProducts.setTitle(context.getString(CommonStringRes.all_products));
                    allRootProducts.setSelected(true);
                    allRootProducts.setSecondary(new ArrayList<SecondCategory>());
                    firstCategories.add(allRootProducts);

                    for (FirstCategory category : categoryMaxResponse.getResults()) {
                        if (category.getSecondary() == null) {
                            category.setSecondary(new ArrayList<SecondCategory>());
                        }
                        firstCategories.add(category);
                    }

                    showCategoryView();
                }
            }

            @Override
            public void onFail(Throwable error) {
                // On failure the empty view takes over, which changes the panel only when there
                // are no tag groups.
                updateEmptyView();
            }
        });
    }

    /**
     * Hides the category label and text and blocks category loading from then on. The flag is read
     * when the tag-group callback runs, which then calls updateEmptyView.
     */
    public void hideCategoryEntry() {
        categoryLoadDisabled = true;
        tagPanel.findViewById(ResourceIds.category_label).setVisibility(View.GONE);
        tagPanel.findViewById(ResourceIds.category_text).setVisibility(View.GONE);
    }

    public void setProducts(String key, List<Product> products) {
        // The first call sets up the collections with an empty key, so a first key of "" does not
        // trigger the clear below.
        if (currentKey == null) {
            currentKey = "";
            tagsByGroupId = new HashMap<>();
            productTagGroups = new ArrayList<>();
        }

        // key变化时清空之前的标签数据
        if (!currentKey.equals(key)) {
            currentKey = key;
            tagsByGroupId.clear();
            productTagGroups.clear();
            tagGroups.clear();
        }

        for (Product product : products) {
            for (ProductTag productTag : product.getTagList()) {
                // Tags whose group is not visible are skipped, so their group never reaches
                // productTagGroups.
                if (!productTag.getTagGroup().isVisible()) {
                    continue;
                }

                int groupId = productTag.getTagGroup().getId();
                if (tagsByGroupId.containsKey(groupId)) {
                    // Duplicates within a group are found by ProductTag.equals through contains.
                    // The group itself is recorded once, when its first tag is seen.
                    if (!tagsByGroupId.get(groupId).contains(productTag)) {
                        tagsByGroupId.get(groupId).add(productTag);
                    }
                } else {
                    List<ProductTag> productTags = new ArrayList<>();
                    tagsByGroupId.put(groupId, productTags);
                    productTagGroups.add(productTag.getTagGroup());
                    productTags.add(productTag);
                }
            }
        }

        mergeTagGroups();
    }

    public void show() {
        dialog.show();
        Animation anim = AnimationUtils.loadAnimation(context, AnimResources.dialog_enter);
        container.startAnimation(anim);
    }

    private void loadTagGroups() {
        CommonApiManager.getInstance().getTagGroups(new ApiCallbacks.ApiCallback<MaxResponse<TagGroup>>() {

            @Override
            public void onSuccess(MaxResponse<TagGroup> tagGroupMaxResponse) {
                if (null != tagGroupMaxResponse
                        && null != tagGroupMaxResponse.getResults()
                        && !tagGroupMaxResponse.getResults().isEmpty()) {

                    // A non-empty response replaces tagGroups, including groups merged by
                    // setProducts, and keeps only groups with at least one tag.
                    tagGroups.clear();
                    for (TagGroup group : tagGroupMaxResponse.getResults()) {
                        if (group.getProductTagEntities() != null && !group.getProductTagEntities().isEmpty()) {
                            tagGroups.add(group);
                        }
                    }
                    if (tagGroups.size() > 0) {
                        showTagView();
                    } else {
                        loadCategories();
                    }
                } else {
                    loadCategories();
                }

                // Checked after either branch, so a hidden category entry still ends with the
                // empty view updated, even though loadCategories returns early.
                if (categoryLoadDisabled) {
                    updateEmptyView();
                }
            }

            @Override
            public void onFail(Throwable error) {
                // Failure takes the same fallback as an empty response.
                loadCategories();

                if (categoryLoadDisabled) {
                    updateEmptyView();
                }
            }
        });
    }
}
