/*
 * Binds training rows to list items showing an image, title, publish time and comment count, with
 * touch areas for favorite and comments. The list is held by reference. TrainActivity passes its
 * own trains list, edits it in place and calls notifyDataSetChanged, so the adapter sees changes
 * without setBeans. getView reuses rows through a ViewHolder kept in the view tag. On each bind it
 * attaches new touch listeners tied to the current row's bean.
 */
package com.soltavex.huiju.modules.train.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.support.image.ImageOptionsFactory;

import java.util.ArrayList;

/**
 * 微培训列表适配器
 *
 */
public class TrainListAdapter extends BaseAdapter {
    
    private static final String logTag = "huiju.TrainListAdapter";
    
    /**
     * 上下文环境
     */
    Activity activity;
    
    /**
     * 数据源列表
     */
    private ArrayList<InfoListBean> beans;
    
    /**
     * 布局填充器
     */
    private LayoutInflater inflater;
    
    /**
     * ImageLoader
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    
    /**
     * 图片设置
     */
    private DisplayImageOptions displayOptions;

    /**
     * 构造函数
     * @param activity
     * @param beans 数据源列表
     */
    public TrainListAdapter(Activity activity, ArrayList<InfoListBean> beans) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.beans = beans;
        this.displayOptions = ImageOptionsFactory.createListOptions();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report 0 rows.
        if (beans != null && beans.size() != 0) {
            return beans.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int arg0) {
        // No item or id is offered here; getView reads rows from beans by position instead.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }
    
    
    /*
     * 获取项
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // position comes from the list view and stays below the count getCount reported.
        InfoListBean item = beans.get(position);
        
        if (convertView == null) {
            // A row is built only when no recycled view is given. Its child views are looked up
            // once and stored in the tag.
            convertView = inflater.inflate(
                    R.layout.train_list_item, null);
            if (convertView != null) {
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.train_list_img);
                holder.title = (TextView) convertView
                        .findViewById(R.id.trains_list_item_title);
                holder.time = (TextView) convertView
                        .findViewById(R.id.trains_list_item_time);
                holder.collectionArea = (LinearLayout) convertView
                        .findViewById(R.id.train_list_collection_area);
                holder.collectionImage = (ImageView) convertView
                        .findViewById(R.id.train_list_collection_img);
                holder.commentsArea = (LinearLayout) convertView
                        .findViewById(R.id.train_list_comments_area);
                holder.commentsImage = (ImageView) convertView
                        .findViewById(R.id.train_list_comments_img);
                holder.commentsCount = (TextView) convertView
                        .findViewById(R.id.train_list_comments_count);
                convertView.setTag(holder);
            }
        } else {
            // A recycled view carries the holder stored when it was built, so the child lookups
            // are not repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.title.setText(item.getTitle());
        holder.time.setText(item.getPublishtime());
        // The count is joined to an empty string to make text; setText with a plain int would be
        // read as a string resource id.
        holder.commentsCount.setText("" + item.getCommentcount());
        // The shared ImageLoader loads the image into the row using the list options created in
        // the constructor.
        imageLoader.displayImage(item.getImg(), holder.image, displayOptions);
        
        final ImageView iconCom = holder.commentsImage;
        // Listeners are replaced on every bind so a recycled row acts on its current bean, not the
        // bean it was first built for.
        holder.commentsArea.setOnTouchListener(new CommentTouchListener(this, iconCom, item));

        final ImageView iconColl = holder.collectionImage;
        holder.collectionArea.setOnTouchListener(new CollectTouchListener(this, iconColl, item));
        
        return convertView;
    }

    
    /**
     * Replaces the list reference; the list view redraws only after notifyDataSetChanged is
     * called.
     */
    public void setBeans(ArrayList<InfoListBean> beans) {
        this.beans = beans;
    }

    /**
     * Caches one row's child views so getView does not search the layout again on reuse.
     */
    private final class ViewHolder {
        public ImageView image;
        public TextView title, subtitle, time;
        public ImageView commentsImage, collectionImage;
        public TextView commentsCount;
        public LinearLayout collectionArea, commentsArea;
    }
}
