/*
 * Reacts to the exam pager landing on a page by updating the type-and-score label and the page
 * counter from the selected question. On the last page it also posts a code-100 message to the
 * activity's uiHandler, which shows a toast, and reveals the right button. Scroll and scroll-state
 * callbacks are ignored.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.exam.bean.ExamGetBean;

/**
 * 处理页面移动的监听类
 *
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	private ExamTestingActivity activity;

	PageChangeListener(ExamTestingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		
		// Only the final question triggers the notice; with 5 questions that is position 4.
		if(position == (activity.questions.size() - 1)) {
			Message msg = new Message();
			
			msg.what = 100;
			msg.obj = activity.getString(R.string.exam_testing_last_page);
			activity.uiHandler.sendMessage(msg);
		}
		ExamGetBean exam = activity.questions.get(position);
		String descTemp = "";
		Log.i("ExamTestingActivity", "onPageSelected:"+ position);
		// 修改界面
		switch (exam.getType()) {
		case 1:
			descTemp = activity.getString(R.string.exam_type_choice);
			break;
		case 2:
			descTemp = activity.getString(R.string.exam_type_choices);
			break;
		case 3:
			descTemp = activity.getString(R.string.exam_type_judgment);
			break;
		case 4:
			descTemp = activity.getString(R.string.exam_type_blank);
			break;
		case 5:
			descTemp = activity.getString(R.string.exam_type_ask);
			break;
		}
		// 显示题型、分值和页码
		descTemp += ("(" + exam.getScore() + activity.getString(R.string.exam_score) + ")");
		activity.typeDesc.setText(descTemp);
		// The counter is 1-based: position 0 of 10 questions shows 1/10.
		activity.countView.setText((position + 1) + "/" + activity.questions.size());

		// The right button is made visible here and never hidden here, so it stays shown after
		// paging back from the last page.
		if (position == (activity.questions.size() - 1)) {
			activity.rightButton.setVisibility(View.VISIBLE);
		}
	}
}
