package com.mx.talbetia.lord.ui.activity;

/**
 * The home screen is not part of this code; it holds the title-bar colour the screens share.
 */
public class HomeActivity extends BaseActivity {

	// 标题栏颜色
	public static int TITLE_COLOR = 0xffe8541e;

}
