/*
 * Connects the slide switch to the register form: the checked state shows 男 in the activity's sex
 * text and the unchecked state shows 女.
 */
package com.rentefen.salesclient.activity;

import com.rentefen.salesclient.utils.OnSexChangeListener;

class SexChangeListener implements OnSexChangeListener {

    private RegisterCustomerActivity activity;

    SexChangeListener(RegisterCustomerActivity act) {
        this.activity = act;
    }

    @Override
    public void onSexChanged(boolean checkState) {
        // SlipButton calls this only when its state actually changes.
        if (checkState) {
            activity.sexText.setText("男");
        } else {
            activity.sexText.setText("女");
        }
    }
}
