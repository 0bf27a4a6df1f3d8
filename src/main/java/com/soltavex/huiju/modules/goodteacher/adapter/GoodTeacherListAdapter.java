/*
 * List adapter that shows each info item as a row with an image loaded through the shared
 * ImageLoader, a title, the abstract in the teacher field and a type label. Type labels come from
 * an id-to-name map supplied later through setTypeNames, which redraws the list. Until a name is
 * known, the row shows a default type text. Rows are recycled by keeping a view holder in each
 * row's tag.
 */
package com.soltavex.huiju.modules.goodteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.support.image.ImageOptionsFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodTeacherListAdapter extends BaseAdapter {
	
	@SuppressWarnings("unused")
	private static final String TAG = "GTGCListAdapter";
	
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<InfoListBean> items;	
	
	private HashMap<String, String> typeNames = new HashMap<String, String>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private DisplayImageOptions displayOptions;
	
	public GoodTeacherListAdapter(Context context, ArrayList<InfoListBean> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		
		this.displayOptions = ImageOptionsFactory.getListItemOptions();
	}
	
	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so getView is not called before items exist.
		return (items == null || items.size() == 0) ? 0 : items.size();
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
		final InfoListBean item = items.get(position);
		
		// A row is inflated only when no recycled view is given; recycled rows reuse the holder
		// from their tag and skip the findViewById lookups.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.good_teacher_item, null);
			
			if(convertView != null) {
				holder = new ViewHolder();
				
				holder.title = (TextView)convertView.findViewById(R.id.gtgc_list_title);
				holder.image = (ImageView)convertView.findViewById(R.id.gtgc_list_img);
				holder.teacher = (TextView)convertView.findViewById(R.id.gtgc_list_teacher);
				holder.type = (TextView)convertView.findViewById(R.id.gtgc_list_type);
				
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		//实际填充对象
		imageLoader.displayImage(item.getImg(), holder.image, displayOptions);
		holder.title.setText(item.getTitle());
		holder.teacher.setText(item.getAbstracts());
		// Falls back to the default text when no names are loaded yet or the item's type id has no
		// entry.
		if(typeNames == null || typeNames.size() == 0 || typeNames.get(item.getType()) == null) {
			holder.type.setText(context.getString(R.string.gtgc_list_default_type));
		} else {
			holder.type.setText(typeNames.get(item.getType()));
		}
		
		return convertView;
	}
	
	/**
	 * Replaces the backing list without notifying; the caller must call notifyDataSetChanged.
	 */
	public void setItems(ArrayList<InfoListBean> items) {
		this.items = items;
	}

	private final class ViewHolder {
        public ImageView image;
        public TextView  title;
        public TextView  teacher;
        public TextView  type;
        public ImageView badgeImage;
    }

	/**
	 * Keeps the map by reference and redraws all rows so their type labels pick up the names.
	 */
	public void setTypeNames(HashMap<String, String> typeNames) {
		this.typeNames = typeNames;
		
		this.notifyDataSetChanged();
	}
}
