/*
 * Shows a progress dialog whose body is the dialog_loadingprogress layout, with a text view and a
 * rotating icon. onCreate inflates the layout, looks up both views and then loads the rotate
 * animation. Each later window-focus change attaches that animation to the icon.
 */
package com.tellerex.winebuyer.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellerex.winebuyer.R;

public class LoadingProgressDialog extends ProgressDialog {
	private String message = "";
	private Context context;
	private TextView contentText;
	private ImageView loadingIcon;
	private Animation rotateAnimation;

	public LoadingProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoadingProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loadingprogress);
		initViews();
		initContent();
		// Touches outside the dialog do not dismiss it.
		setCanceledOnTouchOutside(false); 
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// rotateAnimation is only loaded in onCreate through initContent, so until then focus
		// changes do nothing here.
		if (rotateAnimation != null) {
			loadingIcon.setAnimation(rotateAnimation);
			super.onWindowFocusChanged(hasFocus);
		}

	}
	
	private void initViews() {
		contentText = (TextView) findViewById(R.id.tv_loading_content);
		loadingIcon = (ImageView) findViewById(R.id.iv_loading);
	}
	
	private void initContent() {
		rotateAnimation = AnimationUtils.loadAnimation(context,R.anim.loading_rotate);
		// Drops any animation left on the icon; the loaded one is attached later, in
		// onWindowFocusChanged.
		loadingIcon.clearAnimation();
		if (!message.equals("")) {
			contentText.setText(message);
		}
	}
	
}
