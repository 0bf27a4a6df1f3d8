/*
 * On the dialog button, closes the dialog, shows a wait view with the create-order text and asks
 * the courseware manager to create an order for the fragment's selectedInfo.
 */
package com.soltavex.huiju.modules.courseware.ui;

import android.content.DialogInterface;

import com.hybj.huiju.R;

class CreateOrderListener implements DialogInterface.OnClickListener {
    final CoursewareFragment coursewareFragment;

    CreateOrderListener(CoursewareFragment coursewareFragment) {
        this.coursewareFragment = coursewareFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((CoursewareActivity) this.coursewareFragment.getActivity()).showWaitView(true, coursewareFragment.getString(R.string.create_order));
        // selectedInfo is the entry CoursewareItemClickListener stored on the last list tap.
        this.coursewareFragment.coursewareManager.createOrder(this.coursewareFragment, this.coursewareFragment.selectedInfo);
    }
}
