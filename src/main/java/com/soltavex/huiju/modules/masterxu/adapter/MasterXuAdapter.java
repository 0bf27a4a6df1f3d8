/*
 * Feeds a grid with one cell per InfoListBean, showing the bean's title under its image, which
 * Universal Image Loader loads asynchronously with the grid-item display options. The list is held
 * by reference, so the owning screen can add to that same list and call notifyDataSetChanged, or
 * swap it with setData. Cells are inflated once and recycled through a ViewHolder stored in the
 * view's tag.
 */
package com.soltavex.huiju.modules.masterxu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.support.image.DensityUtil;
import com.soltavex.huiju.support.image.ImageOptionsFactory;
import com.soltavex.huiju.support.image.ScreenUtil;

import java.util.ArrayList;

public class MasterXuAdapter extends BaseAdapter {
    private static final String TAG = "MaterailGridAdapter";

    private Activity activity;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<InfoListBean> infos;
    private DisplayImageOptions displayOptions;

    public MasterXuAdapter(Activity activity, ArrayList<InfoListBean> infos) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.infos = infos;

        displayOptions = ImageOptionsFactory.getGridItemOptions();
    }

    @Override
    public int getCount() {
        // A null list and an empty one both give zero cells, so getView is never asked for a
        // position before data exists.
        if (infos == null) return 0;
        if (infos.size() == 0) return 0;
        return infos.size();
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
        ViewHolder holder = null;

        final InfoListBean bean = infos.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.master_xu_materials_item, null);

            // three columns, golden-ratio height
            int width = (ScreenUtil.getScreenWidth(activity) - DensityUtil.dp2px(32)) / 3;
            // Example: a 1080 px screen at 3x density loses 96 px to the 32 dp margin, giving
            // width (1080-96)/3 = 328 and height (int)(328*1.618) = 530.
            int height = (int) (width * 1.618);
            if (convertView != null) {
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.materail_img);

                // Size is applied only when a cell is inflated and recycled cells keep it, which
                // works because every cell has the same dimensions.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                holder.image.setLayoutParams(params);

                holder.name = (TextView) convertView.findViewById(R.id.material_name);
                convertView.setTag(holder);
            }

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        imageLoader.displayImage(bean.getImg(), holder.image, displayOptions);
        holder.name.setText(bean.getTitle());

        return convertView;
    }

    /**
     * Replaces the list reference only; the grid redraws once the caller invokes
     * notifyDataSetChanged.
     */
    public void setData(ArrayList<InfoListBean> infos) {
        this.infos = infos;
    }

    private final class ViewHolder {
        public ImageView image;
        public TextView name;
    }
}
