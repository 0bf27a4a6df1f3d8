/*
 * Backs a ListView of exams in which each row shows a title, a publish time and a state label
 * whose look and click behaviour depend on the item's state code. Rows are recycled through a view
 * holder kept as the view tag. The holder also stores the label's layout background and text, so
 * every bind can start from that styling. States 1 and 2 attach the click listener that opens the
 * exam. setItems only swaps the list, so callers notify the adapter themselves.
 */
package com.soltavex.huiju.modules.exam.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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

public class ExamListAdapter extends BaseAdapter {
    private ArrayList<InfoListBean> items;
    private LayoutInflater inflater;
    private DisplayImageOptions imageLoader;
    /**
     * Package-visible so ExamItemClickListener can use it as the context when opening an exam.
     */
    Activity activity;
    private static final String TAG = "ExamListAdapter";
    public ExamListAdapter(Activity context,ArrayList<InfoListBean> items) {
        this.activity = context;
        this.inflater=LayoutInflater.from(context);
        this.items=items;
        imageLoader = ImageOptionsFactory.getDisplayOptions();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both yield 0 rows.
        return items==null||items.size()==0?0:items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ExamItemViewHolder holder=null;
        InfoListBean infoListBean = items.get(position);
        if (view==null) {
            view = inflater.inflate(R.layout.exam_item, null);
            if (view != null) {
                holder= new ExamItemViewHolder();
                holder.titleView=(TextView) view.findViewById(R.id.exam_title);
                holder.timeView=(TextView) view.findViewById(R.id.exam_time);
                holder.stateView=(TextView) view.findViewById(R.id.exam_state_img);
                // Captured once per inflated row, before any state changes it, so that recycled
                // rows can be restored from these values.
                holder.stateBackground = holder.stateView.getBackground();
                holder.stateText = holder.stateView.getText();
                view.setTag(holder);
            }

        }else{
            holder=(ExamItemViewHolder) view.getTag();
        }

        holder.titleView.setText(infoListBean.getTitle());
        holder.timeView.setText(infoListBean.getPublishtime());

        // 根据考试状态显示不同的image。1：进行中；2.未开始；3：核对成绩；4：已结束
        holder.stateView.setVisibility(View.VISIBLE);
        // Restore the layout's own background and text first, because a recycled row may still
        // show the score or ended styling of the item it held before.
        holder.stateView.setBackgroundDrawable(holder.stateBackground);
        holder.stateView.setText(holder.stateText);
        switch (infoListBean.getState()) {
            case 1://进行中
            case 2://未开始
                holder.stateView.setClickable(true);
                holder.stateView.setOnClickListener(new ExamItemClickListener(this, infoListBean));
                break;
            case 3://核对成绩
                holder.stateView.setClickable(false);
                holder.stateView.setBackgroundResource(R.drawable.exam_core_bg);
                // The label becomes the score followed by the unit string; for example, a score of
                // 85 shows "85" directly followed by the unit text.
                holder.stateView.setText(infoListBean.getScore()+ activity.getString(R.string.exam_score_unit));
                break;
            case 4://已结束
                holder.stateView.setClickable(false);
                holder.stateView.setBackgroundResource(R.drawable.activity_outofdate);
                break;
            default:
                // Any other state code hides the label; the setVisibility(VISIBLE) call above
                // makes it reappear when the row is reused for a known state.
                holder.stateView.setVisibility(View.GONE);
                break;

        }
        return view;
    }

    public void setItems(ArrayList<InfoListBean> items) {
        this.items = items;
    }

    private final class ExamItemViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView stateView;
        public Drawable stateBackground;
        public CharSequence stateText;
    }
}
