/*
 * Opens the ZBar screen from the main activity whenever the attached view is clicked.
 */
package com.soltavex.huiju.modules.main.ui;

import android.view.View;

import com.soltavex.huiju.ui.UIHelper;

class ActionClickListener implements View.OnClickListener
  {
    final MainActivity activity;

    ActionClickListener(MainActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(View view)
    {
      UIHelper.openZBarActivity(activity);
    }
  }
