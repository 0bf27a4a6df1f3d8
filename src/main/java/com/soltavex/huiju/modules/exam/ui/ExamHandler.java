/*
 * Maps message codes from the exam screen's background work to activity updates, on the thread
 * that created the handler. Code 0 ends a successful submission and leaves the screen, 1 shows the
 * questions, and 2 advances the countdown. Code 3 shows a timeout dialog whose button leaves the
 * screen, and 100 shows the message text as a toast. Any other code only hides the wait cover.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;

class ExamHandler extends Handler{
	final ExamTestingActivity activity;
	
	ExamHandler(ExamTestingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch(msg.what) {
		case 0:
			// Marks the exam as ended before leaving the screen, the same as in the timeout case
			// below.
			activity.submitted = true;
			
			//提交数据完成，退出本界面
			activity.showWaitCover(false, null);
			Toast.makeText(activity, activity.getString(R.string.submit_exam_data_success), Toast.LENGTH_SHORT).show();
			activity.onBackPressed();
			break;
		case 1:
			activity.showQuestions();
			break;
		case 2:
			activity.tickCountdown();
			break;
		case 3:
			activity.submitted = true;
			
			//到时间强制退出这个界面
			new AlertDialog.Builder(activity)
			.setTitle(activity.getString(R.string.notify_information))
			.setMessage(activity.getString(R.string.exam_timeout))
			.setPositiveButton(activity.getString(R.string.global_text_yes), new HandlerBackClickListener(this))
			.create()
			.show();
			break;
		case 100:
			activity.showWaitCover(false, null);
			// msg.obj must be a String here; PageChangeListener sends its last-page notice this
			// way.
			Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
			break;
			
		default:
			activity.showWaitCover(false, null);
			
			break;
		}
	}
}
