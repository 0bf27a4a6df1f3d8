/*
 * Copies a compound button's checked state into the owning ColleagueCircleAdapter's anonymous flag
 * each time the user toggles it.
 */
package com.soltavex.huiju.modules.colleaguecircle.adapter;

import android.widget.CompoundButton;

 class ApprovalCheckedListener implements CompoundButton.OnCheckedChangeListener {

	 ApprovalCheckedListener(ColleagueCircleAdapter owner) {
		this.owner = owner;
	}
	final ColleagueCircleAdapter owner;

	@Override
	 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.anonymous = isChecked;
	}

}
