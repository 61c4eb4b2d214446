/*
 * Callback for a tap on the image at the given position.
 */
package com.tellerex.winebuyer.util;

public interface OnImageClickListener {
	public void onImageClick(int position);
}
