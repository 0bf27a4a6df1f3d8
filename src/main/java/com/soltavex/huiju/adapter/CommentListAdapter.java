/*
 * Feeds a list view with comment rows, one for each entry in the list given to the constructor or
 * to setComments. getCount reports the list size and gives zero for a null list, so the list view
 * never asks getView for a row in that case. getView inflates the comment layout once for each new
 * row and keeps its four child views in a CommentHolder stored as the view tag. Each call fills in
 * author name, time text and content, then asks the shared Universal Image Loader to load the
 * author image with face display options.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltavex.huiju.bean.CommentBean;
import com.soltavex.huiju.support.image.ImageOptionsFactory;
import com.soltavex.huiju.ui.widget.RoundImageView;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {

    /**
     * This is the process-wide loader singleton, and GlobalContext.initImageLoader must already
     * have configured it by the time getView runs.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private final static String logTag = "CommentListAdapter";
    private DisplayImageOptions displayOptions;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CommentBean> comments;

    public CommentListAdapter(Context c, ArrayList<CommentBean> cs) {
        context = c;
        inflater = LayoutInflater.from(context);
        comments = cs;
        displayOptions = ImageOptionsFactory.getFaceOptions();
    }

    @Override
    public int getCount() {
        return (comments==null || comments.size()==0)?0:comments.size();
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
        CommentHolder holder = null;
        CommentBean comment = comments.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comment_list_item,null);
            if (convertView != null) {
                holder = new CommentHolder();
                holder.userInfo = (TextView)convertView.findViewById(R.id.comment_user_info);
                holder.time = (TextView)convertView.findViewById(R.id.comment_time);
                holder.content = (TextView)convertView.findViewById(R.id.comment_content);
                holder.faceImage = (RoundImageView)convertView.findViewById(R.id.comment_user_face);
                convertView.setTag(holder);
            }
        } else {
            // A reused row already carries the holder set when it was first inflated, so
            // findViewById is not repeated.
            holder = (CommentHolder) convertView.getTag();
        }

        holder.userInfo.setText(comment.getAuthorname());
        holder.time.setText(comment.getPublishtimeDesc());
        holder.content.setText(comment.getContent());
        imageLoader.displayImage(comment.getAuthorimg(), holder.faceImage, displayOptions);
        return convertView;
    }

    /**
     * This only replaces the list reference, so callers still need to call notifyDataSetChanged
     * for the list view to redraw with the new data.
     */
    public void setComments(ArrayList<CommentBean> cs) {
        comments = cs;
    }

    private final class CommentHolder {
        public TextView userInfo;
        public TextView time;
        public TextView content;
        public RoundImageView faceImage;
    }
}
