/*
 * Screen that LaunchTask opens when its flag is set. It holds one button wired to
 * ExitClickListener and adds nothing to BaseActivity's lifecycle handling beyond setting its
 * layout.
 */
package com.rentefen.salesclient.activity;

import android.os.Bundle;
import android.widget.Button;

public class ThanksForPurchaseActivity extends BaseActivity {
	private Button exitButton;

	private void bindViews() {
		exitButton = (Button) findViewById(R.id.btn_exit);
		exitButton.setOnClickListener(new ExitClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thanks_for_purchase);
		bindViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
