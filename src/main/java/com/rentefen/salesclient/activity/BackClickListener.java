/*
 * Click handler for a RegisterCustomerActivity that starts MainActivity from it; the calling
 * activity is not finished here.
 */
package com.rentefen.salesclient.activity;

import android.content.Intent;
import android.view.View;

class BackClickListener implements View.OnClickListener{
	final RegisterCustomerActivity activity;
	
	BackClickListener(final RegisterCustomerActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
	}

}
