/*
 * Backs a list of favourite entries, one row for each bean in the list given to the constructor or
 * to setFavors. getCount gives zero for a null or empty list, and getItem returns the bean at a
 * position. getView inflates the favourite layout once for each new row and caches its four text
 * views in a FavorHolder kept as the view tag. Each row shows a type label chosen from the catalog
 * code, plus title, publish time and abstract.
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
import com.soltavex.huiju.bean.MyFavorBean;
import com.soltavex.huiju.support.image.ImageOptionsFactory;

import java.util.ArrayList;

public class MyFavorListAdapter extends BaseAdapter {

    private final static String logTag = "MyFavorListAdapter";
    private DisplayImageOptions displayOptions;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MyFavorBean> favors;

    public MyFavorListAdapter(Context c, ArrayList<MyFavorBean> fs) {
        context = c;
        inflater = LayoutInflater.from(context);
        favors = fs;
        displayOptions = ImageOptionsFactory.getDefaultOptions();
    }

    @Override
    public int getCount() {
        return (favors == null || favors.size() == 0) ? 0 : favors.size();
    }

    @Override
    public Object getItem(int position) {
        return favors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FavorHolder holder = null;
        MyFavorBean favor = favors.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.myfavor_item, null);
            if (convertView != null) {
                holder = new FavorHolder();
                holder.type = (TextView) convertView.findViewById(R.id.favor_type);
                holder.title = (TextView) convertView.findViewById(R.id.favor_title);
                holder.time = (TextView) convertView.findViewById(R.id.favor_time);
                holder.content = (TextView) convertView.findViewById(R.id.favor_content);
                convertView.setTag(holder);
            }
        } else {
            // A reused row already carries its holder from when it was first inflated.
            holder = (FavorHolder) convertView.getTag();
        }

        // Catalog "1" and catalog "2" each pick a label string. For any other code the label is
        // not set here, so a recycled row keeps the text of the row it showed before.
        if (favor.getCatalog().equals("1")) {
            holder.type.setText(context.getString(R.string.func_notify));
        } else if (favor.getCatalog().equals("2")) {
            holder.type.setText(context.getString(R.string.func_train));
        }
        holder.title.setText(favor.getTitle());
        holder.time.setText(favor.getPublishtime());
        holder.content.setText(favor.getAbstracts());
        return convertView;
    }

    /**
     * This only swaps the list reference, so notifyDataSetChanged is still needed for the view to
     * pick up the change.
     */
    public void setFavors(ArrayList<MyFavorBean> fs) {
        favors = fs;
    }

    private final class FavorHolder {
        public TextView type;
        public TextView title;
        public TextView time;
        public TextView content;
    }
}
