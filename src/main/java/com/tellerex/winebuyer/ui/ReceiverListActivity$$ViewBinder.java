/*
 * Binds the title bar's left text, middle text and right image, the address ListView and the
 * add-new layout of a ReceiverListActivity to its fields, and clears them again. Each view is
 * looked up by id as required and cast to the field's declared type. The field name in quotes is
 * only used in ButterKnife's error when the lookup or cast fails. unbind sets all five fields to
 * null.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.winebuyer.R;

public class ReceiverListActivity$$ViewBinder<T extends ReceiverListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Order follows the field declarations; each lookup is independent of the others.
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    target.mTtileLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightIv, "field 'mTitleRightImg'");
    target.mTitleRightImg = finder.castView(view, R.id.baseTitle_rightIv, "field 'mTitleRightImg'");
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.addNew, "field 'mAddRel'");
    target.mAddRel = finder.castView(view, R.id.addNew, "field 'mAddRel'");
  }

  /**
   * After unbind, the activity's view fields are null, so code touching them must run while bound.
   */
  @Override public void unbind(T target) {
    target.mTtileLeftTv = null;
    target.mTitleMiddleTv = null;
    target.mTitleRightImg = null;
    target.mLv = null;
    target.mAddRel = null;
  }
}
