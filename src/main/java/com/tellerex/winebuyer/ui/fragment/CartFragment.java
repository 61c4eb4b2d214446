/*
 * Shows the shopping cart, grouped by store, in an expandable list and keeps it in step with the
 * server. getCartData fetches the cart. The replies to a fetch, a selection toggle, a quantity
 * change and a delete made outside edit mode all pass through refreshCartUi, which refills mList,
 * expands every group and updates the total, the select-all box and the shared cart count. The
 * adapter reports row events through the CartListener callbacks, and these build the requests. In
 * edit mode, selection changes stay local in changeRadio and only deletion reaches the server.
 * deleteToCart must store item_id before its confirm dialog runs deleteCart and then removeItem.
 */
package com.tellerex.winebuyer.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.DialogUtil;
import com.core.framework.util.LogUtil;
import com.core.framework.util.ParserUtils;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.ShoppingCartAdapter;
import com.tellerex.winebuyer.base.BaseFragment;
import com.tellerex.winebuyer.base.EventBusCenter;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.BaseShoppingCartInfo;
import com.tellerex.winebuyer.model.ShoppingCartGoodsInfo;
import com.tellerex.winebuyer.model.ShoppingCartInfo;
import com.tellerex.winebuyer.ui.GoodDetailActivity;
import com.tellerex.winebuyer.ui.MainActivity;
import com.tellerex.winebuyer.ui.SettlementActivity;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.ShoppingCartHelper;
import com.tellerex.winebuyer.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * mList is given to the adapter when it is built and is only cleared and refilled after that,
 * never reassigned. Changing its contents and then calling notifyDataSetChanged is how the list
 * redraws.
 */
public class CartFragment extends BaseFragment
  implements View.OnClickListener, ShoppingCartAdapter.CartListener
{
  private ExpandableListView mExpandableListView;
  private ShoppingCartAdapter mCartAdapter;
  /**
   * One entry per store group; each group's goods list may be null, and several loops skip such
   * groups.
   */
  private List<ShoppingCartInfo> mList;
  /**
   * True while in delete-edit mode. In that mode, select taps change only local flags and send no
   * request.
   */
  private boolean isEdit;
  private TextView mEditTv;
  private TextView mSaveTv;
  private TextView mTitleTv;
  private View mCartBottom;
  private View mCartDelete;
  private View mBottomLayout;
  private View mNoDataView;
  private View mView;
  private ImageView mNodataIv;
  private CheckBox mSelectAllBox;
  private TextView mAllPriceTv;
  private TextView mSettlementTv;
  /**
   * Ids waiting to be deleted, joined by '|'. deleteToCart sets it, and deleteCart and removeItem
   * read it after confirmation.
   */
  private String item_id;
  private Dialog mDeleteDialog;
  private Dialog mEidtCartQuantityDialog;
  private InputMethodManager imm;
  /**
   * Upper cap on any quantity set through the plus buttons or the edit dialog.
   */
  private int limitQuantity = 9999;
  /**
   * Last parsed server reply. Its be_settled and toast_msg decide whether checkout may start.
   */
  BaseShoppingCartInfo baseShoppingCartInfo;

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The inflated view is cached across calls. On a later call it is detached from its old parent
    // first, because a view can have only one parent and returning it while still attached would
    // fail when it is added again.
    if (this.mView == null) {
      this.mView = inflater.inflate(R.layout.fragment_cart, null);
      initView();
      initData();
      this.mPageName = "买家购物车";
    } else {
      ViewParent viewParent = this.mView.getParent();
      if (viewParent != null) {
        container.removeView(this.mView);
      }
    }
    return this.mView;
  }

  private void initView() {
    this.mTitleTv = ((TextView)this.mView.findViewById(R.id.baseTitle_milddleTv));
    this.mTitleTv.setText("购物车");
    this.mView.findViewById(R.id.baseTitle_leftTv).setVisibility(View.GONE);
    this.mExpandableListView = ((ExpandableListView)this.mView.findViewById(R.id.f_cart_exanableListView));
    this.mExpandableListView.setGroupIndicator(null);
    this.mNoDataView = this.mView.findViewById(R.id.f_cart_noDataLayout);
    this.mNodataIv = ((ImageView)this.mView.findViewById(R.id.view_data_status_iv));
    this.mBottomLayout = this.mView.findViewById(R.id.f_cart_bottomLayout);
    this.mSelectAllBox = ((CheckBox)this.mView.findViewById(R.id.viewSettlement_allSelectBox));
    this.mSelectAllBox.setOnClickListener(this);
    this.mAllPriceTv = ((TextView)this.mView.findViewById(R.id.viewSettlement_priceAllTv));
    this.mSettlementTv = ((TextView)this.mView.findViewById(R.id.viewSettlement_menuTv));
    this.mSettlementTv.setText("去结算");
    this.mSettlementTv.setOnClickListener(this);
    this.mEditTv = ((TextView)this.mView.findViewById(R.id.baseTitle_editTv));
    this.mEditTv.setOnClickListener(this);
    this.mSaveTv = ((TextView)this.mView.findViewById(R.id.baseTitle_rightTv));
    this.mSaveTv.setOnClickListener(this);

    this.mCartBottom = this.mView.findViewById(R.id.view_cart_bottom);
    this.mCartDelete = this.mView.findViewById(R.id.view_cart_delete);
    this.mCartDelete.setOnClickListener(this);
    // Any change in scroll state moves focus to the list, taking it away from whatever held it
    // before.
    this.mExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener()
    {
      public void onScrollStateChanged(AbsListView view, int scrollState)
      {
        CartFragment.this.mExpandableListView.requestFocus();
        CartFragment.this.mExpandableListView.setFocusable(true);
        CartFragment.this.mExpandableListView.setFocusableInTouchMode(true);
      }

      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
      {
      }
    });
  }

  private void initData() {
    // Created exactly once, because initData runs only when the view is first inflated.
    this.mList = new ArrayList<>();
    this.mCartAdapter = new ShoppingCartAdapter(getActivity(), this.mList, this);
    this.mExpandableListView.setAdapter(this.mCartAdapter);
  }

  public void onClick(View v) {
    switch (v.getId()) {
    // The right title button leaves edit mode by reloading the cart, since getCartData starts with
    // changeCart(false) and the reply replaces all local selection flags.
    case R.id.baseTitle_rightTv:
      getCartData();
      break;
    case R.id.baseTitle_editTv:
      changeCart(true);
      break;
    case R.id.viewSettlement_allSelectBox:
      LogUtil.log("select:" + v.isSelected());
      // The tap has already toggled the box, so its checked state is the user's choice. selectType
      // 1 means every item, so no id list is passed.
      if (!this.mSelectAllBox.isChecked()) {
        v.setSelected(false);
        updateToggleCart(null, false, 1);
      } else {
        v.setSelected(true);
        updateToggleCart(null, true, 1);
      }
      break;
    case R.id.viewSettlement_menuTv:
      // Checkout is blocked when be_settled is blank or "0", and the server's toast_msg is shown
      // instead. The analytics event fires on every tap, even when no cart has loaded yet.
      if (this.baseShoppingCartInfo != null) {
        if ((TextUtils.isEmpty(this.baseShoppingCartInfo.be_settled)) || ("0".equals(this.baseShoppingCartInfo.be_settled))) {
          ToastUtils.showToastText(getActivity(), this.baseShoppingCartInfo.toast_msg);
          break;
        }
        Intent sIntent = new Intent(getActivity(), SettlementActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "cart");
        sIntent.putExtras(bundle);
        startActivity(sIntent);
      }
      MobclickAgent.onEvent(getActivity(), "settle_01");
      break;
    case R.id.view_cart_delete:
      deleteGoods();
    }
  }

  protected View getLoadingTargetView()
  {
    return null;
  }

  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  public void onResume()
  {
    super.onResume();

    // Reloads only while the cart tab is current in MainActivity, so resuming on another tab makes
    // no request.
    if ((getActivity() != null) && (!getActivity().isFinishing()) && (MainActivity.CART.equals(MainActivity.tag)))
    {
      getCartData();
    }
  }

  public void getCartData()
  {
    // Every fetch first drops edit mode, so selection made while editing is discarded.
    changeCart(false);

    if ((getActivity() == null) || (!NetWorkUtil.isNetworkAvailable(getActivity()))) {
      ErrorMessageUtils.showErrorToast(getActivity(), R.string.network_not_connected);
    } else {
      showProgressDialog();

      NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().cartItemsUrl, new NetworkWorker.ICallback()
      {
        public void onSuccess(String code, JSONObject result) {
          CartFragment.this.hideProgressDialog();
          try
          {
            // Parse or UI errors are only logged, which leaves the previous list on screen.
            CartFragment.this.refreshCartUi(result.toString());
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        public void onFail(int status, String code, String erroMsg, JSONObject customerObj)
        {
          try {
            // A failed request shows the error image in the empty view rather than the empty-cart
            // image.
            CartFragment.this.showData(false, true);
            CartFragment.this.hideProgressDialog();
            ToastUtils.showToastResId(CartFragment.this.getActivity(), R.string.Network_error);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
      , new HttpRequester());
    }
  }

  public void refreshCartUi(String result)
  {
    // Three outcomes follow. A null info gives the empty view and a count of 0. An empty item list
    // clears mList and sets the count to 0. Otherwise mList is replaced with the server's groups.
    BaseBean<BaseShoppingCartInfo> baseBean = ParserUtils.parseBaseBean(result, BaseShoppingCartInfo.class);

    if (baseBean.info != null) {
      this.baseShoppingCartInfo = baseBean.info;
      List<ShoppingCartInfo> list = this.baseShoppingCartInfo.cart_items;
      if ((list == null) || (list.size() == 0)) {
        showData(false, false);
        this.mList.clear();
        this.mCartAdapter.notifyDataSetChanged();
        ShoppingCartHelper.getInstance(getActivity()).setCountTotal(0);
      } else {
        if (!this.mList.isEmpty()) {
          this.mList.clear();
        }
        showData(true, false);
        this.mList.addAll(list);
        this.mCartAdapter.notifyDataSetChanged();

        // Group index equals position in mList, so this opens every store group and all goods show
        // without a tap.
        for (int i = 0; i < list.size(); i++) {
          this.mExpandableListView.expandGroup(i);
        }

        // The total is rendered through Html.fromHtml so that only the amount is coloured. It is
        // left unchanged when the server sends no amount.
        if (!TextUtils.isEmpty(this.baseShoppingCartInfo.selected_total_amount)) {
          this.mAllPriceTv.setText(
            Html.fromHtml("总计：<font color=" + 
            getResources().getColor(R.color.red_ff2c43) + 
            ">¥" + 
            this.baseShoppingCartInfo.selected_total_amount + 
            "</font>"));
        }

        // The box mirrors the server's "1" flag, and it keeps its current state when the flag is
        // blank.
        if (!TextUtils.isEmpty(this.baseShoppingCartInfo.all_is_selected)) {
          this.mSelectAllBox.setChecked("1".equals(this.baseShoppingCartInfo.all_is_selected));
        }
        // cart_goods_num must be a plain integer string, or parseInt throws NumberFormatException.
        if (!TextUtils.isEmpty(this.baseShoppingCartInfo.cart_goods_num))
          ShoppingCartHelper.getInstance(getActivity()).setCountTotal(Integer.parseInt(this.baseShoppingCartInfo.cart_goods_num));
      }
    }
    else
    {
      showData(false, false);
      this.mSelectAllBox.setSelected(false);
      ShoppingCartHelper.getInstance(getActivity()).setCountTotal(0);
    }
  }

  /**
   * A null list means the view is not set up yet, so the method only clears the flag. The
   * adapter's cart mode is the inverse of isEdit.
   */
  public void changeCart(boolean edit) {
    if (this.mList == null) {
      this.isEdit = false;
      return;
    }
    this.isEdit = edit;
    this.mCartAdapter.setCartMode(!this.isEdit);

    if (this.isEdit) {
      this.mSaveTv.setVisibility(View.VISIBLE);
      this.mEditTv.setVisibility(View.GONE);
      this.mCartBottom.setVisibility(View.GONE);
      this.mCartDelete.setVisibility(View.VISIBLE);

      // Entering edit mode clears every store and goods flag locally, so a delete starts with
      // nothing selected. Leaving edit mode restores nothing here; the reload in getCartData
      // brings back the server's flags.
      this.mSelectAllBox.setChecked(false);

      for (int i = 0; i < this.mList.size(); i++) {
        this.mList.get(i).store_is_selected = "0";
        if (this.mList.get(i).goods == null)
          continue;
        for (int j = 0; j < this.mList.get(i).goods.size(); j++) {
          this.mList.get(i).goods.get(j).is_selected = "0";
        }
      }

      this.mCartAdapter.notifyDataSetChanged();
    } else {
      this.mSaveTv.setVisibility(View.GONE);
      this.mCartBottom.setVisibility(View.VISIBLE);
      this.mCartDelete.setVisibility(View.GONE);
    }
  }

  /**
   * Runs only in edit mode. With selectType 0, isCheck is applied to the listed ids, and then each
   * store flag and the select-all box are recomputed. For example, a store with goods A and B,
   * both "0" after entering edit: tapping A marks A "1", but B keeps the store and select-all
   * unchecked; tapping B then sets both. With selectType 1, every item is set.
   */
  public void changeRadio(List<String> listGoodsId, boolean isCheck, int selectType)
  {
    if (this.isEdit) {
      if (selectType == 0) {
        boolean isAll = true;

        for (int i = 0; i < this.mList.size(); i++) {
          boolean isStore = true;

          if (this.mList.get(i).goods != null) {
            for (int j = 0; j < this.mList.get(i).goods.size(); j++)
            {
              if (listGoodsId.contains(this.mList.get(i).goods.get(j).store_product_id))
              {
                if (isCheck)
                  this.mList.get(i).goods.get(j).is_selected = "1";
                else {
                  this.mList.get(i).goods.get(j).is_selected = "0";
                }
              }

              if (this.mList.get(i).goods.get(j).is_selected == "0")
              {
                isStore = false;
                isAll = false;
              }
            }
          }
          if (isStore)
            this.mList.get(i).store_is_selected = "1";
          else {
            this.mList.get(i).store_is_selected = "0";
          }
        }

        this.mSelectAllBox.setChecked(isAll);
      }
      else if (selectType == 1)
      {
        this.mSelectAllBox.setChecked(isCheck);

        for (int i = 0; i < this.mList.size(); i++) {
          if (this.mList.get(i).goods != null) {
            for (int j = 0; j < this.mList.get(i).goods.size(); j++) {
              if (isCheck)
                this.mList.get(i).goods.get(j).is_selected = "1";
              else {
                this.mList.get(i).goods.get(j).is_selected = "0";
              }
            }
          }
          if (isCheck)
            this.mList.get(i).store_is_selected = "1";
          else {
            this.mList.get(i).store_is_selected = "0";
          }
        }
      }

      this.mCartAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Gathers the ids of goods marked "1" and drops the trailing bar. For example, A and B selected
   * gives "A|B|" and then "A|B". Store flags are cleared on the way. When nothing is selected, no
   * dialog appears.
   */
  public void deleteGoods() {
    // Selected product ids, joined by '|'
    String items = "";

    for (int i = 0; i < this.mList.size(); i++) {
      this.mList.get(i).store_is_selected = "0";

      if (this.mList.get(i).goods == null)
        continue;
      for (int j = 0; j < this.mList.get(i).goods.size(); j++) {
        if (this.mList.get(i).goods.get(j).is_selected == "1") {
          items = items + this.mList.get(i).goods.get(j).store_product_id + "|";
        }
      }
    }

    if (items != "")
      deleteToCart(items.substring(0, items.length() - 1));
  }

  /**
   * For each deleted id, scans the groups, removes the first matching goods entry, drops any group
   * left with null or no goods, and moves to the next id once the id is found. The empty view is
   * shown when no group remains.
   */
  public void removeItem()
  {
    String[] ids = this.item_id.split("\\|");

    for (int i = 0; i < ids.length; i++)
      for (int j = 0; j < this.mList.size(); j++) {
        boolean isFind = false;

        if (this.mList.get(j).goods != null) {
          for (int k = 0; k < this.mList.get(j).goods.size(); k++) {
            if (this.mList.get(j).goods.get(k).store_product_id.equals(ids[i]))
            {
              isFind = true;
              this.mList.get(j).goods.remove(k);
              break;
            }
          }
        }

        if ((this.mList.get(j).goods == null) || (this.mList.get(j).goods.size() == 0)) {
          this.mList.remove(j);
        }
        if (isFind)
          break;
      }

    if (this.mList.size() == 0) {
      showData(false, false);
    }

    this.mCartAdapter.notifyDataSetChanged();
  }

  public void onPause()
  {
    super.onPause();
  }

  /**
   * Sends every goods id in the tapped store as one toggle. A store with no goods sends nothing.
   */
  public void isCheckGroup(int GroupPosition, boolean isCheck) {
    List<String> listGoodsId = new ArrayList<>();

    List<ShoppingCartGoodsInfo> listGoodsInfo = this.mList.get(GroupPosition).goods;

    if ((listGoodsInfo != null) && (!listGoodsInfo.isEmpty())) {
      for (ShoppingCartGoodsInfo goodsInfo : listGoodsInfo) {
        listGoodsId.add(goodsInfo.store_product_id);
      }
    }
    if (!listGoodsId.isEmpty())
      updateToggleCart(listGoodsId, isCheck, 0);
  }

  /**
   * In edit mode only local flags change. Otherwise a toggle request is posted: type is 1 or 0 for
   * check or uncheck, all carries selectType (left out when it is -1), and each id gets an indexed
   * key. For example, unchecking [a, b] sends type=0, all=0, store_product_ids[0]=a,
   * store_product_ids[1]=b.
   */
  private void updateToggleCart(List<String> listGoodsId, boolean isCheck, int selectType)
  {
    if (this.isEdit) {
      changeRadio(listGoodsId, isCheck, selectType);
    }
    else
      try {
        // A per-item toggle without ids shows an error toast instead of sending a request.
        if ((selectType == 0) && ((listGoodsId == null) || (listGoodsId.isEmpty()))) {
          ToastUtils.showToastText(getActivity(), "参数错误");
          return;
        }

        showProgressDialog();

        HttpRequester requester = new HttpRequester();
        if (isCheck)
          requester.params.put("type", "1");
        else {
          requester.params.put("type", "0");
        }
        if (-1 != selectType)
          requester.params.put("all", "" + selectType);
        if ((listGoodsId != null) && (!listGoodsId.isEmpty()))
          for (int i = 0; i < listGoodsId.size(); i++)
            requester.params.put("store_product_ids[" + i + "]", listGoodsId.get(i));

        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().toggleCartUrl, new NetworkWorker.ICallback()
        {
          public void onSuccess(String code, JSONObject result)
          {
            CartFragment.this.hideProgressDialog();

            // The reply carries the whole cart, so the UI is rebuilt from it rather than patched
            // locally.
            CartFragment.this.refreshCartUi(result.toString());
          }

          public void onFail(int status, String code, String erroMsg, JSONObject customerObj)
          {
            CartFragment.this.hideProgressDialog();
            try {
              ToastUtils.showToastText(CartFragment.this.getActivity(), erroMsg);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
        , requester);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  /**
   * Toggles a single goods row. The group's goods list is read without a null check here.
   */
  public void isCheckChild(int GroupPosition, int ChildPosition, boolean isCheck)
  {
    List<String> listGoodsId = new ArrayList<>();

    ShoppingCartGoodsInfo goodsInfo = this.mList.get(GroupPosition).goods.get(ChildPosition);
    if (goodsInfo != null)
      listGoodsId.add(goodsInfo.store_product_id);
    if (!listGoodsId.isEmpty())
      updateToggleCart(listGoodsId, isCheck, 0);
  }

  /**
   * Type 1 adds one and any other type removes one. Only the request is made here; the row changes
   * when refreshCartUi handles the reply.
   */
  public void operation(int GroupPosition, int ChildPosition, int type, int goodQty)
  {
    if (this.mList != null) {
      ShoppingCartInfo cartInfo = this.mList.get(GroupPosition);
      if (cartInfo != null) {
        ShoppingCartGoodsInfo goodInfo = cartInfo.goods.get(ChildPosition);

        int num = goodQty;

        if (type == 1)
        {
          // Stock must allow one more. For example, qty 5 with stock 5 shows a toast and sends
          // nothing. A blank or non-numeric stock makes Integer.valueOf throw.
          if (num + 1 > Integer.valueOf(goodInfo.store_product_stock_qty)) {
            ToastUtils.showToastText(getContext(), "商品库存不足");

            return;
          }
          num++;
          if (num >= this.limitQuantity) {
            num = this.limitQuantity;
          }
          MobclickAgent.onEvent(getActivity(), "cart_08");
        } else {
          // A quantity already at 0 stays put. From 1, a request for 0 is sent.
          if (num <= 0) {
            return;
          }
          num--;
          MobclickAgent.onEvent(getActivity(), "cart_07");
        }

        updateCartNum(goodInfo.store_product_id, String.valueOf(num), cartInfo, goodInfo);
      }
    }
  }

  /**
   * item_id is stored first because the confirm button reads it later. The dialog is built on the
   * first call and shown again on later ones, and its listeners reach it through the mDeleteDialog
   * field.
   */
  public void deleteToCart(String itemId) {
    this.item_id = itemId;
    if (this.mDeleteDialog == null) {
      View dView = LayoutInflater.from(getActivity()).inflate(R.layout.comm_dialog_with_title_sure_canle, null);
      TextView title = (TextView)dView.findViewById(R.id.dialog_title_tv);
      title.setText("确定删除该商品?");

      TextView dialogLeftTv = (TextView)dView.findViewById(R.id.dialog_leftTv);
      dialogLeftTv.setText(getResources().getString(R.string.setting_exit_dialog_cancle));
      TextView dialogRightTv = (TextView)dView.findViewById(R.id.dialog_rightTv);
      dialogRightTv.setText(getResources().getString(R.string.setting_exit_dialog_sure));
      dialogLeftTv.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v) {
          CartFragment.this.mDeleteDialog.dismiss();
        }
      });
      dialogRightTv.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v) {
          CartFragment.this.mDeleteDialog.dismiss();

          CartFragment.this.deleteCart();
        }
      });
      this.mDeleteDialog = DialogUtil.createDialog(getActivity(), dView);
      this.mDeleteDialog.show();
    } else {
      this.mDeleteDialog.show();
    }
  }

  /**
   * All ids go as one store_product_id value, still joined by '|'. In edit mode the rows are
   * removed locally and only the shared count is taken from the reply; otherwise the whole cart is
   * rebuilt from it.
   */
  private void deleteCart() {
    showProgressDialog();
    HttpRequester requester = new HttpRequester();
    requester.params.put("store_product_id", this.item_id);

    NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().removeCartItemUrl, new NetworkWorker.ICallback()
    {
      public void onSuccess(String code, JSONObject result)
      {
        CartFragment.this.hideProgressDialog();

        if (CartFragment.this.isEdit) {
          CartFragment.this.removeItem();
          BaseBean<BaseShoppingCartInfo> baseBean = ParserUtils.parseBaseBean(result.toString(), BaseShoppingCartInfo.class);

          if (baseBean.info != null) {
            CartFragment.this.baseShoppingCartInfo = baseBean.info;
            if (!TextUtils.isEmpty(CartFragment.this.baseShoppingCartInfo.cart_goods_num))
              ShoppingCartHelper.getInstance(CartFragment.this.getActivity()).setCountTotal(Integer.parseInt(CartFragment.this.baseShoppingCartInfo.cart_goods_num));
          } else {
            ShoppingCartHelper.getInstance(CartFragment.this.getActivity()).setCountTotal(0);
          }
        } else {
          CartFragment.this.refreshCartUi(result.toString());
        }
      }

      public void onFail(int status, String code, String erroMsg, JSONObject customerObj)
      {
        CartFragment.this.hideProgressDialog();

        ToastUtils.showToastText(CartFragment.this.getActivity(), erroMsg);
      }
    }
    , requester);
  }

  /**
   * With hasData, the list, the bottom bar and the edit button show. Otherwise the empty view
   * replaces them, with the error image when isErro is set and the empty-orders image when it is
   * not, and both title buttons are hidden.
   */
  private void showData(boolean hasData, boolean isErro)
  {
    if (hasData) {
      this.mExpandableListView.setVisibility(View.VISIBLE);
      this.mBottomLayout.setVisibility(View.VISIBLE);
      this.mNoDataView.setVisibility(View.GONE);
      this.mEditTv.setVisibility(View.VISIBLE);
    } else {
      if (isErro)
        this.mNodataIv.setImageResource(R.drawable.ic_common_default_error);
      else {
        this.mNodataIv.setImageResource(R.drawable.ic_common_default_noorders);
      }

      this.mEditTv.setVisibility(View.GONE);
      this.mSaveTv.setVisibility(View.GONE);
      this.mBottomLayout.setVisibility(View.GONE);
      this.mNoDataView.setVisibility(View.VISIBLE);
      this.mExpandableListView.setVisibility(View.GONE);
    }
  }

  /**
   * Checks connectivity first and shows a toast when offline. Posts the product id and the new
   * quantity as strings, then rebuilds the cart from the reply.
   */
  private void updateCartNum(String storeProductId, String qty, ShoppingCartInfo cartInfo, ShoppingCartGoodsInfo goodInfo)
  {
    if ((getActivity() == null) || (!NetWorkUtil.isNetworkAvailable(getActivity()))) {
      ErrorMessageUtils.showErrorToast(getActivity(), R.string.network_not_connected);
    } else {
      showProgressDialog();

      HttpRequester requester = new HttpRequester();
      requester.params.put("store_product_id", storeProductId);
      requester.params.put("qty", qty);

      NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().setCartItemUrl, new NetworkWorker.ICallback()
      {
        public void onSuccess(String code, JSONObject result) {
          CartFragment.this.hideProgressDialog();

          CartFragment.this.refreshCartUi(result.toString());
        }

        public void onFail(int status, String code, String erroMsg, JSONObject customerObj)
        {
          CartFragment.this.hideProgressDialog();
          try {
            ToastUtils.showToastText(CartFragment.this.getActivity(), erroMsg);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
      , requester);
    }
  }

  /**
   * Opens the product page, passing the row's store and product ids.
   */
  public void onGoodClick(int groupPosition, int childPosition)
  {
    ShoppingCartGoodsInfo goodInfo = this.mList.get(groupPosition).goods.get(childPosition);
    if (goodInfo != null)
      GoodDetailActivity.inVoke(getActivity(), goodInfo.store_id, goodInfo.store_product_id);
  }

  /**
   * Builds a new quantity dialog on each call. It starts from the row's qty, or 1 when that is
   * blank.
   */
  public void onEiditNumber(int groupPosition, int childPosition)
  {
    try {
      final ShoppingCartInfo cartInfo = this.mList.get(groupPosition);
      final ShoppingCartGoodsInfo goodInfo = cartInfo.goods.get(childPosition);

      int quantity = 1;
      if ((goodInfo.qty != null) && (!"".equals(goodInfo.qty))) {
        quantity = Integer.parseInt(goodInfo.qty);
      }

      final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cart_eidt_quantity, null);

      final EditText cartQuantityEt = (EditText)view.findViewById(R.id.cart_quantityEdt);
      cartQuantityEt.setText("" + quantity);

      // Minus never goes below 1, and a blank field is left alone.
      view.findViewById(R.id.cart_quantity_subTv).setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v) {
          EditText editText = (EditText)view.findViewById(R.id.cart_quantityEdt);

          String mEditQuantity = editText.getText().toString();
          if (!"".equals(mEditQuantity)) {
            int num = Integer.parseInt(mEditQuantity);

            num--;

            if (num <= 0) {
              num = 1;
            }
            editText.setText("" + num);
          }
        }
      });
      // Plus stops at limitQuantity, so 9999 stays 9999.
      view.findViewById(R.id.cart_quantity_addTv).setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v) {
          String mEditQuantity = cartQuantityEt.getText().toString();
          if (!"".equals(mEditQuantity)) {
            int num = Integer.parseInt(mEditQuantity);

            num++;

            if (num > CartFragment.this.limitQuantity) {
              num = CartFragment.this.limitQuantity;
            }
            cartQuantityEt.setText("" + num);
          }
        }
      });
      view.findViewById(R.id.dialog_cart_quantity_cancel).setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v) {
          CartFragment.this.showOrHideManager(false);
          CartFragment.this.mEidtCartQuantityDialog.dismiss();
        }
      });
      // A blank entry is reset to 1. A negative entry becomes 1. An entry above stock is clamped
      // to the stock, and the dialog stays open for a second confirm; for example, stock 3 and
      // entry 10 set the field to 3. A missing stock counts as 0. Only an entry within range
      // closes the dialog and sends the request.
      view.findViewById(R.id.dialog_cart_quantity_sure).setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v) {
          EditText editText = (EditText)view.findViewById(R.id.cart_quantityEdt);
          int stockQuantity = 0;
          if ((goodInfo.store_product_stock_qty != null) && (!"".equals(goodInfo.store_product_stock_qty))) {
            stockQuantity = Integer.parseInt(goodInfo.store_product_stock_qty);
          }
          if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.setText("1");
            ToastUtils.showToastText(CartFragment.this.getActivity(), "请填写数量");
          } else {
            int editQuantity = Integer.parseInt(editText.getText().toString());
            if (editQuantity < 0) {
              editQuantity = 1;
              ToastUtils.showToastText(CartFragment.this.getActivity(), "数量不能小于0");
              editText.setText("" + editQuantity);
            } else if (editQuantity > stockQuantity) {
              editQuantity = stockQuantity;
              ToastUtils.showToastText(CartFragment.this.getActivity(), "库存不足,当前最大库存" + stockQuantity);
              editText.setText("" + editQuantity);
            } else if (editQuantity > CartFragment.this.limitQuantity) {
              editQuantity = CartFragment.this.limitQuantity;
              ToastUtils.showToastText(CartFragment.this.getActivity(), "最大数量不能小于" + CartFragment.this.limitQuantity);
              editText.setText("" + editQuantity);

            }
            else
            {
              CartFragment.this.showOrHideManager(false);
              CartFragment.this.mEidtCartQuantityDialog.dismiss();
              CartFragment.this.updateCartNum(goodInfo.store_product_id, editText.getText().toString(), cartInfo, goodInfo);
            }
          }
        }
      });
      // Keeps the cursor at the end after each change, including text set by the plus and minus
      // buttons.
      cartQuantityEt.addTextChangedListener(new TextWatcher() {
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {  }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {  } 
        public void afterTextChanged(Editable s) {
          if (!TextUtils.isEmpty(cartQuantityEt.getText())) {
            cartQuantityEt.setSelection(cartQuantityEt.getText().toString().length());
          }
        }
      });
      this.mEidtCartQuantityDialog = DialogUtil.createDialog(getActivity(), view);
      this.mEidtCartQuantityDialog.show();

      // Focus and the keyboard are requested only after show, once the field is on screen.
      cartQuantityEt.requestFocus();
      showOrHideManager(true);
      MobclickAgent.onEvent(getActivity(), "cart_09");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void onEventComming(EventBusCenter eventCenter)
  {
  }

  /**
   * Returning false keeps this fragment off the event bus, so onEventComming receives nothing.
   */
  protected boolean isBindEventBusHere()
  {
    return false;
  }
  /**
   * The input method manager is fetched on first use, and nothing happens while the fragment is
   * detached from an activity. toggleSoftInput flips the keyboard's current visibility, so calls
   * must pair up: one when the dialog opens and one on cancel or a successful confirm.
   */
  private void showOrHideManager(boolean isShow) {
    if (getActivity() != null) {
      if (this.imm == null) {
        this.imm = ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
      }
      if (isShow)
        this.imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
      else
        this.imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
  }
}
