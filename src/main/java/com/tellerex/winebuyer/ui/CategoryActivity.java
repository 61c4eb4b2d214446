/*
 * Shows a category page with top-level categories in a left list and, on the right, a
 * floating-group expandable list of filter groups (brand, then attributes) for the selected
 * category. loadData fetches the categories. On success, getLeftData fills the left list and
 * settles the selected category, and getAttribute then rebuilds the filter groups from it.
 * selectAttributeMap is the shared selection state, holding one value id per group key. A
 * left-list change resets it, and an attribute tap toggles a value and opens GoodListActivity with
 * the map. The adapters made in initData must exist before the network callback reaches
 * getLeftData and getAttribute.
 */
package com.tellerex.winebuyer.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ParserUtils;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.CatergoryLeftAdapter;
import com.tellerex.winebuyer.adapter.FilterGoodsAdapter;
import com.tellerex.winebuyer.adapter.WrapperExpandableListAdapter;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.AttributesInfo;
import com.tellerex.winebuyer.model.BrandInfo;
import com.tellerex.winebuyer.model.CategoryInfo;
import com.tellerex.winebuyer.model.FilterAttributeBean;
import com.tellerex.winebuyer.model.FilterCategoryBean;
import com.tellerex.winebuyer.model.ValuesInfo;
import com.tellerex.winebuyer.model.enums.GoodsAttributeEnums;
import com.tellerex.winebuyer.view.FloatingGroupExpandableListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：分类页
 */
public class CategoryActivity extends BaseActivity implements FilterGoodsAdapter.FilterGoodsListener {
    @Bind(R.id.category_leftListView)
    ListView mLeftLv;
    @Bind(R.id.category_filter_attributeElv)
    FloatingGroupExpandableListView mReExpanableListView;

    /**
     * Categories from the last successful response. It is null until then and is read by both
     * getLeftData and getAttribute.
     */
    private List<CategoryInfo> mList;

    /**
     * 一级分类
     */
    private CatergoryLeftAdapter mLeftAdapter;

    @Bind(R.id.baseTitle_milddleTv)
    TextView mMiddleTitle;
    @Bind(R.id.baseTitle_rightIv)
    ImageView mRightIv;

    /**
     * Maps a group key (fixedCategoryId, fixedBrandId or an attribute id) to the one chosen value
     * id for that group. It is sent to GoodListActivity as a Serializable extra, which works
     * because HashMap is Serializable.
     */
    Map<String, String> selectAttributeMap = new HashMap<String, String>(); //选中的筛选
    /**
     * "0" means no category is chosen yet, and getLeftData swaps it for the first category's id.
     */
    String selectCategoryId = "0";
    /**
     * These enum names serve as map keys. The brand group is given fixedBrandId as its categoryId,
     * so a brand tap is stored under this key and getAttribute reads it back from there.
     */
    String fixedCategoryId = GoodsAttributeEnums.CATEGORY_ID.toString(); //分类id 固定
    String fixedBrandId = GoodsAttributeEnums.BRAND_ID.toString(); //品牌id 固定

    /**
     * adapter..
     */
    FilterGoodsAdapter mAdapter;
    /**
     * Wraps mAdapter, and it is the wrapper that the floating-group list is given.
     */
    WrapperExpandableListAdapter wrapperAdapter;
    /**
     * Right-hand groups in display order, indexed by the group positions passed to
     * onAttributeClick. It stays null until the first getAttribute call.
     */
    List<FilterCategoryBean> listAttribute;
    /**
     * getLeftData replaces this list, and the left click listener reads the field at click time,
     * so it always indexes the latest list.
     */
    List<FilterAttributeBean> leftAttributeList = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_category;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "商品分类";
        initView();
        initData();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
        getData("0");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.baseTitle_leftTv) {
            finish();
        }
        // The OK button is set to GONE in initView, so this branch runs only if it is made visible
        // again.
        if (v.getId() == R.id.category_okBtn) {
            Intent intent = new Intent(CategoryActivity.this, GoodListActivity.class);//商品列表页
            intent.putExtra("selectAttributeMap", (Serializable) selectAttributeMap);
            startActivity(intent);
        }
    }


    private void getData(String parent_id) {
        // The dialog is hidden on both the success path and the failure path.
        showProgressDialog();
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.params.put("attributes", "1");
        httpRequester.params.put("brand", "1");
        httpRequester.params.put("parent_id", parent_id);

        NetworkWorker.getInstance().request(AppUrls.getInstance().categoryItemUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                try {
                    // Hiding the dialog before parsing means it closes even if parsing throws.
                    hideProgressDialog();
                    BaseBean<CategoryInfo> baseBean = ParserUtils.parseList(result.toString(), CategoryInfo.class);
                    if (baseBean != null) {
                        // A null bean leaves both lists as they were. An empty list makes
                        // getLeftData throw at mList.get(0); the catch logs it and getAttribute is
                        // not reached.
                        mList = (List) baseBean.info;
                        // getLeftData must run first because it sets selectCategoryId, which
                        // getAttribute matches against.
                        getLeftData(); //设置左侧数据
                        getAttribute(); //设置筛选
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                hideProgressDialog();
            }
        }, httpRequester);
    }


    private void initView() {
        mMiddleTitle.setText(mPageName);
        // This activity is the listener for both buttons, and onClick tells them apart by id.
        findViewById(R.id.category_okBtn).setOnClickListener(this);
        findViewById(R.id.baseTitle_leftTv).setOnClickListener(this);
        findViewById(R.id.category_okBtn).setVisibility(View.GONE);

        mReExpanableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming the group click stops the list from collapsing or expanding groups.
                // Together with expandGroup in getAttribute, this keeps every group open.
                return true;  //代表点击事件不往下传递了
            }
        });
        mReExpanableListView.setOnScrollFloatingGroupListener(new FloatingGroupExpandableListView.OnScrollFloatingGroupListener() {
            @Override
            public void onScrollFloatingGroup(View view, int offset) {
                // proportion is -offset divided by the floating view's height. At 0 the title
                // colour is rgb(82,183,90); at 1 it is rgb(175,237,255), because blue would be 260
                // and min clamps it. At 0.5 it is rgb(128,210,175).
                float offsetFloat = -offset;
                try {
                    float proportion = offsetFloat / view.getHeight();  //view代表当前悬浮群组view ，offsetFloat代表顶部距高
                    //标题颜色随滑动距离渐变
                    int red = (int) (82 + 93 * proportion);
                    int green = (int) (183 + 54 * proportion);
                    int blue = Math.min(255, (int) (90 + 170 * proportion));

                    int color = Color.argb(255, red, green, blue);
                    // A floating view without filter_goods_titleTv gives null here, and the catch
                    // swallows the resulting exception.
                    TextView titleTV = (TextView) view.findViewById(R.id.filter_goods_titleTv);

                    titleTV.setTextColor(color);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        // The adapter starts with the empty list; getLeftData later passes it a new list through
        // setAttributes.
        mLeftAdapter = new CatergoryLeftAdapter(CategoryActivity.this, leftAttributeList);
        mLeftLv.setAdapter(mLeftAdapter);

        /**
         * 右侧列表
         */
        mAdapter = new FilterGoodsAdapter(this, listAttribute);
        wrapperAdapter = new WrapperExpandableListAdapter(mAdapter);
        mReExpanableListView.setAdapter(wrapperAdapter);
    }


    /**
     * 一级分类数据
     */
    private void getLeftData() {
        // Only the first load picks the first category, and later loads keep the earlier choice.
        // The default pick is not written into selectAttributeMap; only a tap in the left list
        // records the category there.
        if ("0".equals(selectCategoryId))
            selectCategoryId = mList.get(0).getEntity_id();

        /**
         * 设置筛选 一级
         */
        List<FilterAttributeBean> listAttributeTemp = new ArrayList<>();
        for (CategoryInfo info : mList) {
            FilterAttributeBean filterAttributeInfo = new FilterAttributeBean();
            filterAttributeInfo.attributeId = info.getEntity_id();
            filterAttributeInfo.attributeName = info.getCategory_label();

            listAttributeTemp.add(filterAttributeInfo);
        }
        leftAttributeList = listAttributeTemp;
        mLeftAdapter.setAttributes(leftAttributeList);
        mLeftAdapter.notifyDataSetChanged();

        // The listener is set again on each load, which replaces the previous one.
        mLeftLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterAttributeBean filterAttributeInfo = leftAttributeList.get(position);

                // Tapping the current category does nothing. Choosing another one drops every
                // brand and attribute selection and keeps only the new category id under
                // fixedCategoryId.
                if (!selectCategoryId.equals(filterAttributeInfo.attributeId)) {
                    selectAttributeMap.clear();
                    selectAttributeMap.put(fixedCategoryId, filterAttributeInfo.attributeId);

                    selectCategoryId = filterAttributeInfo.attributeId;
                    mLeftAdapter.setSelectedPosition(position);
                    mLeftAdapter.notifyDataSetChanged();

                    //重新加载筛选
                    getAttribute();
                }
            }
        });
    }


    /**
     * 设置属性
     */
    private void getAttribute() {
        try {
            // An empty mList leaves the right list untouched. A null mList throws, and the catch
            // below logs it.
            if (!mList.isEmpty()) {
                // A fresh list on each call keeps onAttributeClick's group positions aligned with
                // the groups now shown.
                listAttribute = new ArrayList<>();
                CategoryInfo selectedInfo = null;
                List<FilterAttributeBean> filterAttributeInfos = new ArrayList<>();
                FilterCategoryBean filterCategory = new FilterCategoryBean();

                //取出当前二级分类
                for (CategoryInfo info : mList) {
                    if (selectCategoryId.equals(info.getEntity_id()))
                        selectedInfo = info;
                }

                // With no match, listAttribute stays empty and the right list is cleared.
                if (selectedInfo != null) {
                    String selectBrandId = ""; //选中的品牌id
                    if (selectAttributeMap.containsKey(fixedBrandId))
                        selectBrandId = selectAttributeMap.get(fixedBrandId);

                    /**
                     * 品牌
                     */
                    List<FilterAttributeBean> brandAttributes = new ArrayList<>();
                    // The brand group is added only when the category has brands; it is then group
                    // 0, and attribute groups follow in response order.
                    if (selectedInfo.getBrand() != null && !selectedInfo.getBrand().isEmpty()) {
                        FilterCategoryBean brandCategory = new FilterCategoryBean();
                        brandCategory.categoryId = fixedBrandId;
                        brandCategory.categoryName = "品牌";
                        for (BrandInfo bean : selectedInfo.getBrand()) {
                            FilterAttributeBean filterAttributeInfo = new FilterAttributeBean();
                            filterAttributeInfo.attributeId = bean.getBrand_id();
                            filterAttributeInfo.attributeName = bean.getBrand_name();

                            if (selectBrandId.equals(bean.getBrand_id())) {
                                filterAttributeInfo.isSelected = true;
                                // Clearing the id after the first match marks only one entry. For
                                // example, with brands [b1, b2, b1] and b1 selected, only the
                                // first b1 is flagged.
                                selectBrandId = ""; //清空
                            } else
                                filterAttributeInfo.isSelected = false;

                            brandAttributes.add(filterAttributeInfo);
                        }
                        brandCategory.listAttribute = brandAttributes;
                        listAttribute.add(brandCategory);
                    }


                    /**
                     *  属性筛选
                     */
                    for (AttributesInfo info : selectedInfo.getAttributes()) {
                        String selectValueId = ""; //选中的属性值id
                        // Attribute groups use the attribute id as their categoryId, which is the
                        // same key onAttributeClick stores under.
                        if (selectAttributeMap.containsKey(info.getAttribute_id())) {
                            selectValueId = selectAttributeMap.get(info.getAttribute_id());
                        }
                        filterAttributeInfos = new ArrayList<>();
                        filterCategory = new FilterCategoryBean();
                        filterCategory.categoryId = info.getAttribute_id();
                        filterCategory.categoryName = info.getOption_label();

                        for (ValuesInfo valuesInfo : info.getValues()) {
                            FilterAttributeBean filterAttributeInfo = new FilterAttributeBean();
                            filterAttributeInfo.attributeId = valuesInfo.getK();
                            filterAttributeInfo.attributeName = valuesInfo.getV();

                            if (selectValueId.equals(valuesInfo.getK())) {
                                filterAttributeInfo.isSelected = true;
                                selectValueId = ""; //清空
                            } else
                                filterAttributeInfo.isSelected = false;

                            filterAttributeInfos.add(filterAttributeInfo);
                        }
                        filterCategory.listAttribute = filterAttributeInfos;
                        listAttribute.add(filterCategory);
                    }
                }

                mAdapter.setCategories(listAttribute);
                mAdapter.notifyDataSetChanged();

                //展开所有分组
                for (int i = 0; i < listAttribute.size(); i++) {
                    mReExpanableListView.expandGroup(i);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onAttributeClick(int groupPosition, int childPosition) {
        try {
            // Positions index listAttribute and then the group's list. Out-of-range positions
            // throw, and the catch leaves everything unchanged.
            FilterCategoryBean bean = listAttribute.get(groupPosition);
            final FilterAttributeBean filterAttributeInfo = bean.listAttribute.get(childPosition);
            if (filterAttributeInfo != null) {
                // The selection is a toggle. If group g holds v1, tapping v1 again builds "g-v1"
                // twice, so the entry stays removed and v1 is deselected. Tapping v2 gives "g-v2",
                // which differs, so v2 replaces v1.
                String oldSelectKeyJointValue = "";
                if (selectAttributeMap.containsKey(bean.categoryId)) {
                    oldSelectKeyJointValue = bean.categoryId + "-" + selectAttributeMap.get(bean.categoryId);
                    selectAttributeMap.remove(bean.categoryId);

                    // Every flag in the group is cleared, so both the map and the beans keep at
                    // most one choice per group.
                    for (FilterAttributeBean groupAttribute : bean.listAttribute) {
                        if (groupAttribute.isSelected) //取消当前选中的
                            groupAttribute.isSelected = false;
                    }
                }

                String currentSelectKeyJointValue = bean.categoryId + "-" + filterAttributeInfo.attributeId;
                if (!currentSelectKeyJointValue.equals(oldSelectKeyJointValue)) //上次选中后这次选中的不同，走这一步， 否则相同就不操作了
                {
                    selectAttributeMap.put(bean.categoryId, filterAttributeInfo.attributeId);
                    filterAttributeInfo.isSelected = true;
                }

                // Any tap, including a deselect, then opens the goods list with the updated map.
                mAdapter.notifyDataSetChanged();

                Intent intent = new Intent(CategoryActivity.this, GoodListActivity.class);//商品列表页
                intent.putExtra("selectAttributeMap", (Serializable) selectAttributeMap);
                startActivity(intent);
                // This page closes after the tap, whereas the OK button leaves it open.
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
