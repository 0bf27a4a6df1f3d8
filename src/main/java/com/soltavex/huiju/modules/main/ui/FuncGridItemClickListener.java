/*
 * Dispatches a click on a function grid cell by the menu id that FuncGridAdapter stored under
 * func_type_tag. Ids 1 to 10 open their screens directly, and 100 opens courseware with the
 * "党员掌中学" label. Ids 101 to 104 instead show the wait cover and request the top info list for that
 * id through the activity's loader. Any other id is only logged.
 */
package com.soltavex.huiju.modules.main.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.hybj.huiju.R;
import com.soltavex.huiju.ui.UIHelper;

class FuncGridItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;

	FuncGridItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(

	AdapterView<?> parent,

	View view,

	int position,

	long id) {

		// Every clicked cell must carry its id under this tag, as FuncGridAdapter sets it. The id
		// "test" has an icon there but falls through to the log branch here.
		String funKey = ((String) view.getTag(R.id.func_type_tag));
		if (funKey.equals("1"))
			UIHelper.openNotifyActivity(this.activity);
		else if (funKey.equals("2"))
			UIHelper.openTrainActivity(this.activity, null);
		else if (funKey.equals("3"))
			UIHelper.openExamActivity(this.activity);
		else if (funKey.equals("4"))
			UIHelper.openCheckTaskListActivity(this.activity);
		else if (funKey.equals("5"))
			UIHelper.openSurveyActivity(this.activity);
		else if (funKey.equals("9"))
			UIHelper.openColleagueActivity(this.activity);
		else if (funKey.equals("8"))
			UIHelper.openAskActivity(this.activity);
		else if (funKey.equals("7"))
			UIHelper.openActivitiesActivity(this.activity);
		else if (funKey.equals("6"))
			UIHelper.openSignupActivity(this.activity);
		else if (funKey.equals("10"))

			UIHelper.openCoursewareActivity(this.activity, null);
		else if (funKey.equals("100"))
			UIHelper.openCoursewareActivity(this.activity, "党员掌中学");
		else if (funKey.equals("101"))

			{

			// The branches for 101 to 104 differ only in the id passed as the last argument. In
			// each, the cover goes up before the request starts.
			this.activity.showWaitCover(true, null);

			this.activity.activityLoader.requestInfoList(this.activity, null, "0", "top",
					"101");
		} else if (funKey.equals("102"))
			{

			this.activity.showWaitCover(true, null);

			this.activity.activityLoader.requestInfoList(this.activity, null, "0", "top",
					"102");
		} else if (funKey.equals("103"))
			{

			this.activity.showWaitCover(true, null);

			this.activity.activityLoader.requestInfoList(this.activity, null, "0", "top",
					"103");
		} else if (funKey.equals("104"))
			{

			this.activity.showWaitCover(true, null);

			this.activity.activityLoader.requestInfoList(this.activity, null, "0", "top",
					"104");
		} else {
			Log.i("MainActivity", "default");
		}
	}
}
