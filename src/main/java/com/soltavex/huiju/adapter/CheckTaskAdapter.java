/*
 * Binds a list of check-in tasks to rows, each showing the title, a "start - end" time range, the
 * address and a state icon chosen from checktype. The adapter keeps the caller's list itself, not
 * a copy, and a null list counts as empty.
 */
package com.soltavex.huiju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.CheckTaskResult;

import java.util.ArrayList;

/**
 * 签到任务列表：标题、起止时间、地点和签到状态（1、2未签到，3已签到，4已过期）
 */
public class CheckTaskAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<CheckTaskResult> tasks;

	public CheckTaskAdapter(Context context, ArrayList<CheckTaskResult> tasks) {
		inflater = LayoutInflater.from(context);
		this.tasks = tasks;
	}

	@Override
	public int getCount() {
		return tasks == null ? 0 : tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated once and then reused; every field below is set on each bind, so a
			// reused row keeps nothing from its earlier task.
			convertView = inflater.inflate(R.layout.check_task_item, null);
		}
		CheckTaskResult task = tasks.get(position);
		((TextView) convertView.findViewById(R.id.check_task_title)).setText(task.getTitle());
		((TextView) convertView.findViewById(R.id.check_task_time)).setText(task.getStarttime() + " - "
				+ task.getEndtime());
		((TextView) convertView.findViewById(R.id.check_task_address)).setText(task.getAddress());
		ImageView state = (ImageView) convertView.findViewById(R.id.check_task_state);
		// Only 3 and 4 have icons of their own; 1, 2 and any other value fall through to the
		// unchecked icon.
		switch (task.getChecktype()) {
		case 3:
			state.setImageResource(R.drawable.check);
			break;
		case 4:
			state.setImageResource(R.drawable.activity_outofdate);
			break;
		default:
			state.setImageResource(R.drawable.uncheck);
			break;
		}
		return convertView;
	}
}
