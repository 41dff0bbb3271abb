package com.syrinix.mlys;

import android.os.Bundle;

/**
 * The launcher activity: starts the game through BaseActivity, then the splash and update screen.
 */
public class AppActivity extends BaseActivity {

	@Override
	protected Class getUpdateResourceClass() {
		return R.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initApplication();
	}
}
