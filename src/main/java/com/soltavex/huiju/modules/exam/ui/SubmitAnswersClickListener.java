/*
 * Confirmation-dialog handler that builds and sends the exam submission. It takes the collected
 * answers from the pager adapter and stamps them with the exam id, the login sid and the current
 * time as end time. It adds an empty answer list for each unanswered question and logs the request
 * as JSON. Then it shows the wait cover and starts a fresh task from the activity's task factory
 * with the argument submitExamTask.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.content.DialogInterface;
import android.util.Log;

import com.google.gson.Gson;
import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.modules.exam.bean.ExamGetBean;
import com.soltavex.huiju.modules.exam.bean.ExamTestingAnswerBean;
import com.soltavex.huiju.support.image.DateUtil;
import com.soltavex.huiju.support.lib.MyAsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * 提交答案监听类
 */
class SubmitAnswersClickListener implements DialogInterface.OnClickListener{
	
	private SubmitClickListener listener;
	
	SubmitAnswersClickListener(SubmitClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		//取出答案
		listener.activity.submitRequest = listener.activity.pagerAdapter.getSubmitRequest();
		listener.activity.submitRequest.setId(listener.activity.examInfo.getId());
		listener.activity.submitRequest.setSid(GlobalContext.getLoginRandomBean().getSid());
		listener.activity.submitRequest.setEndtime(DateUtil.formatDateTime(new Date()));
		
		// 未作答的题目补上空答案列表
		Map<String, ArrayList<ExamTestingAnswerBean>> answerTemp = listener.activity.submitRequest.getAnswers();
		// Answers are keyed by question id; a missing key gets an empty list, so answering 8 of 10
		// questions still sends 10 entries.
		for(ExamGetBean qst: listener.activity.questions) {
			ArrayList<ExamTestingAnswerBean> answerList = answerTemp.get(qst.getId());
			
			if(answerList == null) {
				answerList = new ArrayList<ExamTestingAnswerBean>();
				
				answerTemp.put(qst.getId(), answerList);
			}
		}
		
		//答案已获得，提交
		Log.i("ExamTestingActivity", "answers:"+ new Gson().toJson(listener.activity.submitRequest));
		
		listener.activity.showWaitCover(true, listener.activity.getString(R.string.wait_exams_data_submit));
		
		// Any running task is cancelled and replaced by a new one for this submission; submitTask
		// must already be set when this runs.
		listener.activity.submitTask.cancel(true);
		listener.activity.submitTask = null;
		listener.activity.submitTask = listener.activity.taskFactory.createTask(listener.activity);
		listener.activity.submitTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[]{"submitExamTask"});
	}

}
