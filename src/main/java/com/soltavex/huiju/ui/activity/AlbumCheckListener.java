/*
 * Keeps the shared selection list BitmapLoader.imageItems in step with checkbox taps on
 * AlbumActivity's image grid, capped at ActivityStack.limit. Each tap adds or removes the tapped
 * image, shows or hides that item's button, relabels the activity's ok button with the count, and
 * then asks the activity to update its button state.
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

class AlbumCheckListener implements ImageGridAdapter.ItemCheckListener  {
    final AlbumActivity activity;

    AlbumCheckListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChecked(ToggleButton checkBox, int position, boolean isChecked, Button button) {
        // Selection is full: only an already selected item may be deselected
        if (BitmapLoader.imageItems.size() >= ActivityStack.limit) {
            // The box is forced off before anything else, so a full selection never gains an item;
            // if deselectItem returns false, the limit message is shown instead.
            checkBox.setChecked(false);
            button.setVisibility(View.GONE);
            if (!activity.deselectItem(activity.imageItems.get(position))) {
                Toast.makeText(activity,
                        activity.getResources().getString(R.string.only_choose_num),
                        200).show();
            }
            return;
        }
        if (isChecked) {
            button.setVisibility(View.VISIBLE);
            BitmapLoader.imageItems.add(activity.imageItems.get(position));
            // The label becomes the finish text plus "(count/limit)"; for example, with 3 of 9
            // chosen, it shows the finish text followed by "(3/9)".
            activity.okButton.setText(activity.getResources().getString(R.string.finish)+"("+BitmapLoader.imageItems.size()+"/"+ActivityStack.limit+")");
        } else {
            BitmapLoader.imageItems.remove(activity.imageItems.get(position));
            button.setVisibility(View.GONE);
            activity.okButton.setText(activity.getResources().getString(R.string.finish)+"("+BitmapLoader.imageItems.size()+"/"+ActivityStack.limit+")");
        }
        // Only reached when the selection was below the limit; the full-selection branch returns
        // before this call.
        activity.updateButtonState();
    }
}
