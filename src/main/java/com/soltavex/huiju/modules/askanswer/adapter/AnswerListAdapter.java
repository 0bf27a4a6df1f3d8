/*
 * Binds a post's answers to list rows, showing each answerer's avatar, name, publish time and
 * text. Recycled rows are reused through a view holder kept in the row's tag, so each bind resets
 * every field it shows. An answer that replies to an article other than the current post gets a
 * prefix naming the person it replies to.
 */
package com.soltavex.huiju.modules.askanswer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.soltavex.huiju.modules.askanswer.bean.AnswerBean;
import com.soltavex.huiju.support.image.ImageOptionsFactory;
import com.soltavex.huiju.ui.activity.BaseFragmentActivity;
import com.soltavex.huiju.ui.widget.RoundImageView;

import java.util.ArrayList;

/**
 * 帖子的回答列表Adapter
 * 
 */
public class AnswerListAdapter extends BaseAdapter {
	
	private static final String TAG = "AnswerListAdapter";
	private ArrayList<AnswerBean> answers;
	private BaseFragmentActivity activity;
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	//当前帖子ID
	private String currentArticleId = "";
	
	
	/**
	 * @param currentArticleId 当前的帖子ID
	 */
	public AnswerListAdapter(BaseFragmentActivity activity, ArrayList<AnswerBean> answers,String currentArticleId) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
		this.answers = answers;
		this.imageOptions = ImageOptionsFactory.getAvatarOptions();
		// getView compares this value, untrimmed, with each answer's trimmed reply article ID.
		this.currentArticleId = currentArticleId;
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		if (answers != null && answers.size() != 0) {
			return answers.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnswerViewHolder viewHolder = null;

		// A new row is inflated and its child views are cached in a holder. A recycled row gets
		// its holder back from the tag, so every view below is rebound for the new position.
		if (convertView == null) {
			// The row is inflated without a parent, so the root element's layout_ attributes are
			// not applied against the list.
			convertView = inflater.inflate(R.layout.ask_answer_list_item, null);
			if (convertView != null) {
				viewHolder = new AnswerViewHolder();
				
				viewHolder.userFace = (RoundImageView) convertView.findViewById(R.id.user_face);
				viewHolder.userInfo = (TextView) convertView.findViewById(R.id.user_info);
				viewHolder.answerTime = (TextView)convertView.findViewById(R.id.answer_time);
				viewHolder.answerContent = (TextView) convertView.findViewById(R.id.answer_content);
				
				convertView.setTag(viewHolder);
			}
		} else {
			viewHolder = (AnswerViewHolder) convertView.getTag();
		}
		
		AnswerBean answer = answers.get(position);
		
		imageLoader.displayImage(answer.getImage(), viewHolder.userFace, imageOptions);
		
		String authorName = answer.getAuthorName();
		String replayName = answer.getReplyName();
		viewHolder.userInfo.setText(authorName);
		
		viewHolder.answerTime.setText(answer.getPublishTimeDesc());
		// The row is made visible on each bind, whatever the layout's default is.
		viewHolder.answerTime.setVisibility(View.VISIBLE);
		
		// If the reply article ID is missing, or equals the current post after trimming, only the
		// content is shown. Otherwise the text is the answer label, '@', the replied name, ':' and
		// the content. For example, an ID of 'a2' on post 'a1' gives label@name:content.
		if(answer.getReplyArticleID() !=null){
			if(answer.getReplyArticleID().trim().equals(currentArticleId)){
				viewHolder.answerContent.setText(answer.getContent());
			}else{
				viewHolder.answerContent.setText(activity.getString(R.string.answer) + "@"+replayName+":" + answer.getContent());
			}
		}else{
			viewHolder.answerContent.setText(answer.getContent());
		}
		
		viewHolder.answerContent.setVisibility(View.VISIBLE);
		
		return convertView;
	}
	
	/**
	 * Holds one row's four child views, found once when the row is inflated.
	 */
	private final class AnswerViewHolder {
		//用户 头像, info: 信息(用户名／帖子标签等等)
		public RoundImageView userFace;
		public TextView userInfo;
		public TextView answerTime;
		public TextView answerContent;
	}

}
