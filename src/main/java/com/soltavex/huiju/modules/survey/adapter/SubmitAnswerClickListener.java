/*
 * Click handler for the answer popup's submit button: it builds the answer list for the question
 * held in adapter.survey, stores it in the adapter's submit request under that question's id, then
 * closes the popup. Fill-in-blank questions (type 4) give one answer per blank input, in input
 * order; type 5 gives one answer taken from the ask box. Empty input shows a toast and leaves both
 * the stored answers and the popup untouched.
 */
package com.soltavex.huiju.modules.survey.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.survey.bean.SurveyDoingAnswerBean;

import java.util.ArrayList;

class SubmitAnswerClickListener implements View.OnClickListener {

	final SurveyViewPaperAdapter adapter;
	
	SubmitAnswerClickListener(SurveyViewPaperAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		ArrayList<SurveyDoingAnswerBean> answerBeans = new ArrayList<SurveyDoingAnswerBean>();
		// The first loop only validates, so nothing is built until every blank has text; blanks
		// "x" and "" show a toast naming blank 2 and return.
		if(adapter.survey.getType() == 4){
			for(int i = 0; i < adapter.blankInputs.size(); i++){
				EditText blankInput = adapter.blankInputs.get(i);
				
				String content = blankInput.getText().toString().trim();
				if(content.equals("")){
					Toast.makeText(adapter.activity,adapter.resources.getString(R.string.exam_blank) + " " + (i+1) + adapter.resources.getString(R.string.exam_answer_can_not_be_null), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
            for(EditText blankInput : adapter.blankInputs){
            	String content = blankInput.getText().toString().trim();
                
                SurveyDoingAnswerBean newRequestAnsBean = new SurveyDoingAnswerBean();
                newRequestAnsBean.setAnswer(content);
                answerBeans.add(newRequestAnsBean);
			}
        } else if(adapter.survey.getType() == 5) {
        	String content = adapter.askContent.getText().toString().trim();
        	if(content.equals("")){
        		Toast.makeText(adapter.activity, adapter.resources.getString(R.string.exam_answer_content) + adapter.resources.getString(R.string.exam_answer_can_not_be_null), Toast.LENGTH_SHORT).show();
				return;
        	}
        	
        	SurveyDoingAnswerBean newRequestAnsBean = new SurveyDoingAnswerBean();
            newRequestAnsBean.setAnswer(content);
            answerBeans.add(newRequestAnsBean);
        }

        // Any other type stores an empty list here; put replaces an earlier answer list stored for
        // the same id.
        adapter.submitRequest.getAnswers().put(adapter.survey.getId(), answerBeans);

		if(adapter.popupWindow.isShowing()){
			adapter.popupWindow.dismiss();
		}
	}
}
