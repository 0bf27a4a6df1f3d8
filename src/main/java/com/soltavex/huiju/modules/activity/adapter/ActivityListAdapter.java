/*
 * Binds a list of InfoListBean items into simple rows that show a title, the publish time and a
 * state badge. getView inflates a row once, caches its three views in a holder stored as the view
 * tag, and rebinds them on each call. A null list is reported as zero rows.
 */
package com.soltavex.huiju.modules.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoListBean;

import java.util.ArrayList;

public class ActivityListAdapter extends BaseAdapter {

    private static final String TAG="ActivityListAdapter";
    private LayoutInflater inflater;
    private ArrayList<InfoListBean> items;
    private Activity activity;
    
    public ActivityListAdapter(Activity activity,ArrayList<InfoListBean> items){
        this.activity=activity;
        inflater=LayoutInflater.from(activity);
        this.items=items;
    }
    
    @Override
    public int getCount() {

        return items==null||items.size()==0?0:items.size();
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

        ListViewHolder holder=null;
        InfoListBean bean=items.get(position);
        if(convertView==null){
            convertView=inflater.inflate(R.layout.activity_item,
                    null);
            if(convertView!=null){
                holder=new ListViewHolder();
                holder.titleView=(TextView)convertView.findViewById(R.id.activity_title);
                holder.timeView=(TextView)convertView.findViewById(R.id.activity_time);
                holder.stateView=(TextView)convertView.findViewById(R.id.activity_state_img);
                convertView.setTag(holder);
            }
        }else{
            holder=(ListViewHolder)convertView.getTag();
        }
        holder.titleView.setText(bean.getTitle());
        // The publish time is shown whole, unlike the detail list, which trims it to month and
        // day.
        holder.timeView.setText(bean.getPublishtime());
        // States 1 and 2 share one badge, and any state outside 1 to 5 falls back to exam_core_bg.
        // Every bind therefore sets a background, so a recycled row never keeps a stale one.
        switch(bean.getState()){
            case 1:
            case 2://尚未参加
                holder.stateView.setBackgroundResource(R.drawable.activity_notjoin);
                break;
            case 3://正在进行                
                holder.stateView.setBackgroundResource(R.drawable.activity_goingon);
                break;
            case 4://已过期
                holder.stateView.setBackgroundResource(R.drawable.activity_outofdate);
                break;
            case 5://已完成                
                holder.stateView.setBackgroundResource(R.drawable.activity_finish);
                break;
            default:
                holder.stateView.setBackgroundResource(R.drawable.exam_core_bg);
                break;
        }
        return convertView;
    }
    
    private final class ListViewHolder{
        public TextView titleView;
        public TextView timeView;
        public TextView stateView;
    }
    
}
