/*
 * Shows notices in a list, one row for each bean in the list from the constructor or setNotices.
 * getCount gives zero for a null or empty list. getView inflates the notice layout for new rows
 * and caches the title, time and content views in a NotifyHolder on the view tag, then reads that
 * holder back for recycled rows. Each row gets title, publish time and abstract, and the title
 * colour shows whether the notice is in state 2.
 */
package com.soltavex.huiju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.support.image.ImageOptionsFactory;

import java.util.ArrayList;

public class NotifyListAdapter extends BaseAdapter {

    private final static String logTag = "NotifyListAdapter";
    private DisplayImageOptions displayOptions;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<InfoListBean> notices;

    public NotifyListAdapter(Context c, ArrayList<InfoListBean> nts) {
        context = c;
        inflater = LayoutInflater.from(context);
        notices = nts;
        displayOptions = ImageOptionsFactory.getDefaultOptions();
    }

    @Override
    public int getCount() {
        return (notices==null || notices.size()==0)?0:notices.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        NotifyHolder holder = null;
        InfoListBean notice = notices.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notify_item,null);
            if (convertView != null) {
                holder = new NotifyHolder();
                holder.title = (TextView)convertView.findViewById(R.id.notify_title);
                holder.time = (TextView)convertView.findViewById(R.id.notify_time);
                holder.content = (TextView)convertView.findViewById(R.id.notify_content);
                convertView.setTag(holder);
            }
        } else {
            // The holder comes from the tag set when this row view was first inflated.
            holder = (NotifyHolder) convertView.getTag();
        }

        holder.title.setText(notice.getTitle());
        // State 2 draws the title in the read colour and every other state draws it in black. Both
        // branches set a colour because a recycled row would otherwise keep the colour of its
        // previous notice.
        if(notice.getState() == 2)
            holder.title.setTextColor(context.getResources().getColor(R.color.readed_color));
        else
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
        holder.time.setText(notice.getPublishtime());
        holder.content.setText(notice.getAbstracts());
        return convertView;
    }

    /**
     * This only replaces the reference, so call notifyDataSetChanged afterwards to get the rows
     * rebuilt.
     */
    public void setNotices(ArrayList<InfoListBean> nts) {
        notices = nts;
    }

    private final class NotifyHolder {
        public TextView title;
        public TextView time;
        public TextView content;
    }
}
