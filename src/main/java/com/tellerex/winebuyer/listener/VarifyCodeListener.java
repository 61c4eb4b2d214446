package com.tellerex.winebuyer.listener;

/**
 * 
 * 获取验证码
 */
public interface VarifyCodeListener {
	
	/**
	 * 获取验证码事件
	 */
	void onGetCodeClick();

	/**
	 * 获取验证码倒计时结束
	 */
	void onCountdownFinished();
}
