/*
 * List adapter for the credit ranking, where each row shows a user's avatar, display name, credit
 * count and rank. getCount and getView read the list given to the constructor or to setCreditRanks
 * directly. Row views are recycled through a ViewHolder stored as the view's tag. The first three
 * positions show medal images, and every later one shows a text rank.
 */
package com.soltavex.huiju.modules.credit.adapter;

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
import com.soltavex.huiju.modules.credit.bean.CreditRankBean;
import com.soltavex.huiju.support.image.ImageOptionsFactory;
import com.soltavex.huiju.ui.widget.RoundImageView;

import java.util.ArrayList;

public class CreditRankAdapter extends BaseAdapter {
	private final static String TAG = "MyCreditListAdapter";
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CreditRankBean> creditRanks;

	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public CreditRankAdapter(Context context, ArrayList<CreditRankBean> creditRanks) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.creditRanks = creditRanks;

		options = ImageOptionsFactory.getAvatarOptions();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return creditRanks == null || creditRanks.size() == 0 ? 0 : creditRanks .size();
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
		// The bean is read by position, so position must be below getCount.
		final CreditRankBean creditRank = creditRanks .get(position);
		// A new row is inflated and its child views looked up once; a recycled row reuses the
		// holder saved in its tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.my_credit_list_item, null);
			if(convertView != null){
				holder = new ViewHolder();
				holder.userFace = (RoundImageView) convertView.findViewById(R.id.user_face);
				holder.userInfo = (TextView) convertView.findViewById(R.id.user_info);
				holder.credit = (TextView) convertView.findViewById(R.id.credit);
				holder.rankImg = (ImageView) convertView.findViewById(R.id.rank_img);
				holder.rankText = (TextView) convertView.findViewById(R.id.rank_text);
				convertView.setTag(holder);
			}
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.userInfo.setText(creditRank.getNAME());
		// Concatenating with an empty string turns the int credits into text, so setText does not
		// treat it as a resource id.
		holder.credit.setText(""+creditRank.getCREDITS());
		imageLoader.displayImage(creditRank.getAVATAR(), holder.userFace, options);
		switch (position){
		case 0:
			// Every branch sets both views' visibility, because a recycled row may come from
			// another rank and still show the wrong view.
			holder.rankImg.setVisibility(View.VISIBLE);
			holder.rankText.setVisibility(View.GONE);
			holder.rankImg.setImageDrawable(context.getDrawable(R.drawable.number1));
			break;
		case 1:
			holder.rankImg.setVisibility(View.VISIBLE);
			holder.rankText.setVisibility(View.GONE);
			holder.rankImg.setImageDrawable(context.getDrawable(R.drawable.number2));
			break;
		case 2:
			holder.rankImg.setVisibility(View.VISIBLE);
			holder.rankText.setVisibility(View.GONE);
			holder.rankImg.setImageDrawable(context.getDrawable(R.drawable.number3));
			break;
		default:
			// Beyond the top three, the rank is written as position plus one; for example,
			// position 3 shows 第4名.
			holder.rankImg.setVisibility(View.GONE);
			holder.rankText.setVisibility(View.VISIBLE);
			holder.rankText.setText("第"+(position+1)+"名");
			break;
		}
		return convertView;
	}

	private final class ViewHolder {
		public RoundImageView userFace;
		public TextView userInfo;
		public TextView credit;
		public ImageView rankImg;
		public TextView rankText;
	}

	/**
	 * 更新控件数据
	 * 
	 * @param creditRanks
	 */
	public void setCreditRanks(ArrayList<CreditRankBean> creditRanks) {
		// Only the list reference is swapped; nothing here makes the list view redraw.
		this.creditRanks = creditRanks;
	}
}
