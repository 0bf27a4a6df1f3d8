/*
 * Supplies the cells of the function grid from a list of menu entries. Each cell holds an icon and
 * a title; the icon comes from looking up the menu's id in a string-to-drawable map built once in
 * the constructor, and ids missing from the map fall back to the notify drawable. The cell also
 * carries the menu id under a second tag, which the grid's item-click listener reads to pick the
 * screen to open. Recycled cells keep their child views in a holder stored under a separate tag.
 */
package com.soltavex.huiju.modules.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.LoginBean.MenuBean;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 功能入口Adapter
 *
 */
@SuppressLint("UseSparseArrays")
public class FuncGridAdapter extends BaseAdapter {
	private static final String LOG_TAG = "FuncGridAdapter";

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<MenuBean> menus;
	
	//功能图标类型
	private HashMap<String, Integer> iconByType;
	
	//初始提示的图标
	private static final int NOTIFY_ICON_RES = R.drawable.func_notify;
	
	// 构造器
	
	public FuncGridAdapter(Context context, ArrayList<MenuBean> menus) {
		this.context = context;
		
		this.inflater =LayoutInflater.from(context);
		
		this.menus = menus;
		
		// getView reads this map, so it must be filled here before any cell is built.
		initIcons();
	}
	
	//初始化各个图标的数据
	private void initIcons() {
		// Keys are the string ids from MenuBean.getId. A menu with id "3" shows func_exam.
		iconByType = new HashMap<String, Integer>();
		iconByType.put("1", R.drawable.func_notify);
		iconByType.put("2", R.drawable.func_train);
		iconByType.put("3", R.drawable.func_exam);
		iconByType.put("4", R.drawable.func_task);
		iconByType.put("5", R.drawable.func_train_survey);
		iconByType.put("9", R.drawable.func_colleague);
		iconByType.put("8", R.drawable.func_ask);
		iconByType.put("7", R.drawable.icon_main_activity_nor);
		iconByType.put("6", R.drawable.func_signup);
		iconByType.put("10", R.drawable.func_courseware);
		iconByType.put("100", R.drawable.party_study);
		iconByType.put("101", R.drawable.xu_club);
		iconByType.put("102", R.drawable.heart_dream);
		iconByType.put("103", R.drawable.good_teacher);
		iconByType.put("104", R.drawable.read_plan);
		iconByType.put("test", R.drawable.func_ask);
	}
	
	//覆写获得条目的个数
	public int getCount() {
		// A null menu list counts as empty, so the grid shows no cells.
		return menus == null ? 0 : menus.size();
	}
	
	//覆写获得对象
	public Object getItem(int position) {
		// getView reads the list directly, so no item or id is exposed here.
		return null;
	}
	
	//覆写获得ID
	public long getItemId(int position) {
		return 0;
	}
	
	//覆写视图生成
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		MenuBean menu = menus.get(position);
		if (contentView == null) {
			// A new cell finds its icon and title views once and caches them in a holder, so
			// recycled cells skip findViewById.
			contentView = inflater.inflate(R.layout.funck_gridview_item, null);
			if (contentView != null) {
				viewHolder = new ViewHolder();
				viewHolder.icon = (ImageView) contentView.findViewById(R.id.func_img);
				viewHolder.title = (TextView) contentView.findViewById(R.id.func_name);
				contentView.setTag(R.id.func_view_tag, viewHolder);
			}
		} else {
			viewHolder = (ViewHolder) contentView.getTag(R.id.func_view_tag);
		}
		// Ids with no entry fall back to the notify icon. For example, id "42" gets func_notify.
		Integer iconRes = iconByType.get(menu.getId());
		if (iconRes == null) {
			iconRes = NOTIFY_ICON_RES;
		}
		viewHolder.icon.setImageResource(iconRes);
		viewHolder.title.setText(menu.getName());
		// The id is set on every call, recycled cells included, so the tag always matches the menu
		// shown now. FuncGridItemClickListener reads it to choose the screen.
		contentView.setTag(R.id.func_type_tag, menu.getId());
		return contentView;
	}
	
	//声明ViewHolder对象
	private final class ViewHolder {
		public ImageView icon;
		public TextView title;
	}
}
