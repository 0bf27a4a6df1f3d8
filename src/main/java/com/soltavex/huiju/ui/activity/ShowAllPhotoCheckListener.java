/*
 * Applies a tick on the photo grid to the shared selection. The picked photos live in the static
 * BitmapLoader.imageItems list, capped by ActivityStack.limit; an accepted change updates the
 * tick's overlay button, the finish button's count label and then the screen's buttons.
 */
package com.soltavex.huiju.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.hybj.huiju.R;
import com.soltavex.huiju.adapter.ImageGridAdapter;
import com.soltavex.huiju.support.image.BitmapLoader;
import com.soltavex.huiju.ui.ActivityStack;

class ShowAllPhotoCheckListener
        implements ImageGridAdapter.ItemCheckListener {
    final ShowAllPhotoActivity activity;

    ShowAllPhotoCheckListener(ShowAllPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChecked(ToggleButton view, int position,
                              boolean isChecked, final Button chooseBtn) {
        // 是否还可以选择
        if (BitmapLoader.imageItems.size() >= ActivityStack.limit
                && isChecked) {
            // Rejected tick: the list is already at the limit, so the toggle is turned back off
            // and its overlay hidden; unticking passes this check even at the limit. With a limit
            // of 9 and 9 items, a tenth tick lands here and the list stays at 9.
            chooseBtn.setVisibility(View.GONE);
            view.setChecked(false);
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.only_choose_num),
                    200).show();
        } else {
            // 点击选择添加
            if (isChecked) {
                chooseBtn.setVisibility(View.VISIBLE);
                // The photo is taken from the static selectedPhotos list by grid position, so the
                // position must index that list; the label then reads the finish text plus
                // "(count/limit)", for example "(3/9)" after a third pick.
                BitmapLoader.imageItems.add(ShowAllPhotoActivity.selectedPhotos
                        .get(position));
                // 更新上方显示
                activity.okButton.setText(activity.getResources()
                        .getString(R.string.finish)
                        + "("
                        + BitmapLoader.imageItems.size()
                        + "/"
                        + ActivityStack.limit
                        + ")");
                // 点击取消，删除
            } else {
                chooseBtn.setVisibility(View.GONE);
                // remove(Object) drops the first entry equal to this photo; if none matches, the
                // list is left as it is.
                BitmapLoader.imageItems.remove(ShowAllPhotoActivity.selectedPhotos
                        .get(position));
                // 更新上方显示
                activity.okButton.setText(activity.getResources()
                        .getString(R.string.finish)
                        + "("
                        + BitmapLoader.imageItems.size()
                        + "/"
                        + ActivityStack.limit
                        + ")");
            }
            // Runs only for accepted changes, after the count label has been updated.
            activity.refreshButtons();
        }
    }
}
