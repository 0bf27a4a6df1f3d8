/*
 * Click handler for a question that needs typed input: it makes that question the adapter's
 * current survey, prepares the popup's input area, shows the popup at the bottom of the current
 * page and scrolls to the input. Type 4 uses the blanks panel and type 5 the single ask box; the
 * id kept in each view's tag stops content from being reset when the same question is opened
 * again.
 */
package com.soltavex.huiju.modules.survey.adapter;

import android.view.Gravity;
import android.view.View;

import com.soltavex.huiju.modules.survey.bean.SurveyDoingAnswerBean;
import com.soltavex.huiju.modules.survey.bean.SurveyGetBean;

import java.util.ArrayList;

class SurveyItemClickListener implements View.OnClickListener{

	final SurveyViewPaperAdapter adapter;
	final SurveyGetBean bean;
	
	SurveyItemClickListener(SurveyViewPaperAdapter adapter, SurveyGetBean bean){
		this.adapter = adapter;
		this.bean = bean;
	}
	
	@Override
	public void onClick(View v) {
		// SubmitAnswerClickListener reads adapter.survey, so it must be set before the popup can
		// submit an answer.
		adapter.survey = bean;
		if(bean.getType() == 4){
			adapter.askContent.setVisibility(View.GONE);
			adapter.blanksArea.setVisibility(View.VISIBLE);
			
			// the tag holds the id of the question the panel was last filled for
			if((String)adapter.blanksArea.getTag() != bean.getId()){
				adapter.fillBlanks(bean);
				adapter.blanksArea.setTag(bean.getId());
			}
		} else if(bean.getType() == 5){
			adapter.askContent.setVisibility(View.VISIBLE);
			adapter.blanksArea.setVisibility(View.GONE);
			if((String)adapter.askContent.getTag() != bean.getId()){
				adapter.askContent.setText("");
				adapter.askContent.setTag(bean.getId());
				
				// A stored single answer is put back so reopening shows the earlier text; any
				// other answer count leaves the box empty.
				ArrayList<SurveyDoingAnswerBean> answers = adapter.submitRequest.getAnswers().get(bean.getId());
				if(answers != null && answers.size() == 1){
					SurveyDoingAnswerBean requestAnsBean = answers.get(0);
					adapter.askContent.setText(requestAnsBean.getAnswer());
				}
			}
		}
		adapter.popupWindow.showAtLocation(adapter.currentPage, Gravity.BOTTOM, 0, 0);
		
		// With no blank inputs nothing is scrolled; types other than 4 and 5 still get the popup
		// but no scroll.
		if(bean.getType() == 4){
			if(adapter.blankInputs.size() > 0){
				adapter.scrollToView(adapter.blankInputs.get(0));
			}
		} else if(bean.getType() == 5){
			adapter.scrollToView(adapter.askContent);
		}
	}
}
