/*
 * Shows a paged list of notices fetched from a server, with a popup that filters them by notice
 * type. Items whose isTop is 1 go into a separate pinned area built by hand, and items whose isTop
 * is 0 go to a list adapter. onCreate sets up the handler and views, then requestData starts two
 * background tasks whose callback, onStringsResult, runs loadNotify or loadNotifyTypes according
 * to the first string. The loaders post Gson-built JSON requests and report only through Message
 * codes (0, 1, 2, 100, 101) sent to the handler. refreshItems and showTypeFilter rebuild the views
 * from the shared lists topItems, normalItems and infoTypes.
 */
package com.soltavex.huiju.modules.notify.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hybj.huiju.R;
import com.soltavex.huiju.adapter.NotifyListAdapter;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.bean.InfoListRequestBean;
import com.soltavex.huiju.bean.InfoTypeBean;
import com.soltavex.huiju.bean.InfoTypeRequestBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.image.DateUtil;
import com.soltavex.huiju.support.image.DensityUtil;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.activity.BaseActivity;
import com.soltavex.huiju.ui.widget.MyListView;

import java.util.ArrayList;
import java.util.Date;

public class NotifyActivity extends BaseActivity implements
		StringsCallback {

	TaskFactory taskFactory = new TaskFactory();
	
	/**
	 * Holds items with isTop 1, shown in importantNotifyList; normalItems holds items with isTop 0
	 * and is the list handed to notifyAdapter.
	 */
	private ArrayList<InfoListBean> topItems = new ArrayList<InfoListBean>();
	ArrayList<InfoListBean> normalItems = new ArrayList<InfoListBean>();
	
	/**
	 * loadNotifyTypes appends to this list: first an "all" entry with an empty id, then the
	 * server's types.
	 */
	private ArrayList<InfoTypeBean> infoTypes = new ArrayList<InfoTypeBean>();
	
	private TaskFactory.CallbackTask notifyTypeTask;
	
	boolean hasPendingLoad = false;
	
	private Handler handler;
	TaskFactory.CallbackTask notifyTask;
	
	private MyListView notifyList;
	private LinearLayout importantNotifyArea;
	
	private LinearLayout importantNotifyList;
	
	NotifyListAdapter notifyAdapter;
	
	/**
	 * Start index of the next page request: 0 for a top reload, otherwise the count of items
	 * already held, e.g. 4 pinned plus 36 normal gives 40.
	 */
	private int currentOffset = 0;
	PullToRefreshScrollView refreshScrollView;
	private ScrollView scrollView;
	
	private static final String TASK_GET_NOTIFY = "getNotifyTask";
	private static final String TASK_GET_NOTIFY_TYPE = "getNotifyTypeTask";
	
	private RelativeLayout waitCover;
	private TextView waitContent;
	
	private static final String LOG_TAG = "NotifyActivity";
	private static final String POSITION_TOP = "top";
	private static final String POSITION_BOTTOM = "bottom";
	private static final String KEY_POSITION = "position";
	
	private static final int FLAG_NONE = 0;
	private static final int FLAG_ONE = 1;
	private static final int FLAG_TWO = 2;
	
	private RelativeLayout contentNone;

	PopupWindow filterPopup;
	private LinearLayout typeContainer;
	private ScrollView typeScroll;
	
	/**
	 * 当前选择的类别
	 */
	String currentType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The handler must exist before requestData, because the loaders send it messages;
		// initViews must also run first, because showWaitCover uses waitCover and waitContent.
		initHandler();
		initViews();
		
		requestData();
		
	}
	
	/**
	 * 加载通知类别和文章列表
	 */
	private void requestData() {
		
		// The wait cover is shown before either task starts.
		showWaitCover(true,getString(R.string.wait_notify_data));
		
		// Each string array starts with a task name that onStringsResult matches on. The notify
		// array also carries POSITION_TOP and currentType, so this call always reloads from offset
		// 0 with the current filter.
		notifyTask = taskFactory.createTask(this);
		notifyTask.executeOnExecutor(MyAsyncTask.EXECUTOR,
				new String[] {TASK_GET_NOTIFY,
				NotifyActivity.POSITION_TOP,currentType});
		
		notifyTypeTask = taskFactory.createTask(this);
		notifyTypeTask.executeOnExecutor(MyAsyncTask.EXECUTOR,
				new String[] {TASK_GET_NOTIFY_TYPE});

	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		
		// Inflates the page into rootView; every findViewById below depends on this running first.
		LayoutInflater.from(this).inflate(R.layout.notify,rootView);
		
		setTopBarColor(getResources().getColor(R.color.notify_bg_color),"1");
		
		titleView.setText(getString(R.string.func_notify));
		titleView.setTextColor(getResources().getColor(R.color.white));
		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn_white);
		leftButton.setOnClickListener(new NotifyBackListener(this));
		
		setRightImage(R.drawable.info_filter);
		rightButton.setOnClickListener(new PopupClickListener(this));

		waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContent = (TextView) findViewById(R.id.wait_content_tv);

		contentNone = (RelativeLayout) findViewById(R.id.content_none);
		
		refreshScrollView = 
				(PullToRefreshScrollView)findViewById(R.id.notify_refresh_scrollview);
		refreshScrollView.setOnRefreshListener(new PullRefreshListener(this));
		
		scrollView = refreshScrollView.getRefreshableView();
		// Scrolls the refreshable content back to the top.
		scrollView.smoothScrollTo(0, 0);
		
		importantNotifyArea = (LinearLayout) findViewById(R.id.important_notify_area);
		importantNotifyList = (LinearLayout) findViewById(R.id.important_notify_list);
		
		//HACK:重要通知模拟数据；
		if(GlobalContext.debugMode) {
			RelativeLayout itemView = 
					(RelativeLayout)LayoutInflater.from(this)
					.inflate(R.layout.notify_item, null);
			TextView title = (TextView) itemView.findViewById(R.id.notify_title);
			title.setText("重要通知标题测试--超长结构显示效果展示");
			TextView time = (TextView) itemView.findViewById(R.id.notify_time);
			time.setText("2015-08-08");
			TextView content = (TextView) itemView.findViewById(R.id.notify_content);
			content.setText("重要通知内容测试--超长结构显示效果展示");
			
			importantNotifyList.addView(itemView);
			importantNotifyArea.setVisibility(View.VISIBLE);
		}
		
		notifyList = (MyListView) findViewById(R.id.notify_list);
		notifyList.setOnItemClickListener(new ItemClickListener(this));
		
		//HACK:模拟测试通知数据;
		if(GlobalContext.debugMode) {
			// In debug mode, ten sample items with ids "1" to "10" are put straight into
			// normalItems before the adapter is created.
			for(int i=0;i<10;i++) {
				InfoListBean item = 
						new InfoListBean(i+1+"",1,"1","/img/2.png","通知测试","摘要测试",
								DateUtil.formatDateTime(new Date()),
								0,0,12,11);
				normalItems.add(item);
			}
		}
		
		// The adapter is given normalItems; refreshItems changes that list in place and then calls
		// notifyDataSetChanged.
		notifyAdapter = new NotifyListAdapter(NotifyActivity.this,normalItems);
		notifyList.setAdapter(notifyAdapter);
		
		initFilterPopup();
		
	}
	
	/**
	 * 初始化筛选界面
	 */
	private void initFilterPopup() {
		
		LinearLayout popupView = (LinearLayout)LayoutInflater.from(this).
				inflate(R.layout.info_filter_pop,null);

		filterPopup = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		filterPopup.setOutsideTouchable(true);
		// ColorDrawable(0) is a fully transparent background, used together with the
		// outside-touchable and focusable flags.
		ColorDrawable dw = new ColorDrawable(0);
		filterPopup.setBackgroundDrawable(dw);
		filterPopup.setFocusable(true);
		
		// typeContainer is refilled by showTypeFilter, which also sets typeScroll's height when
		// there are more than six types.
		typeContainer = (LinearLayout) popupView.findViewById(R.id.info_type_container);
		typeScroll = (ScrollView) popupView.findViewById(R.id.type_scroll);
		
	}

	/**
	 * 显示等待界面
	 * @param needShow
	 * @param content
	 */
	void showWaitCover(boolean needShow,String content) {

		// A null content keeps the previous text, so the cover can be hidden without changing its
		// message.
		if(content != null) {
			waitContent.setText(content);
		}
		if(needShow) {
			waitCover.setVisibility(View.VISIBLE);
		}else {
			waitCover.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so the exit uses the slide-out-right animation.
		this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * 加载通知列表
	 * @param position
	 */
	private void loadNotify(String position,String type) {
		
		if(GlobalContext.debugMode) {
			// With debugMode set, no request is made and only code 101 is sent, so the sample items
			// built in initViews stay in place.
			handler.sendEmptyMessage(101);
		}else {
			
			// POSITION_TOP restarts from 0. Any other position pages on from the items already
			// held.
			if(position.equals(NotifyActivity.POSITION_TOP)) {
				currentOffset = 0;
			}else {
				currentOffset = topItems.size() + normalItems.size();
			}
			
			try {
				HttpClient client = new HttpClient();
				InfoListRequestBean requestBean = new InfoListRequestBean();
				requestBean.setBegin(currentOffset);
				requestBean.setCatalog("1");
				// Each request asks for at most 36 items, starting at currentOffset.
				requestBean.setLimit(36);
				requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
				
				// A null type is sent as an empty string.
				if(type == null) {
					type = "";
				}
				requestBean.setType(type);
				
				Gson gson = new Gson();
				String params = gson.toJson(requestBean);
				
				String result = client.post(GlobalContext.getInstance().getInfoListUrl(), params);
				Log.i(NotifyActivity.LOG_TAG, result);
				InfoListBean infoBean = new InfoListBean();
				// Parsing happens only if the text "data" appears anywhere in the response.
				// Otherwise code 100 is sent and the method returns, so no other message follows.
				if(result.contains("data")) {
					infoBean = gson.fromJson(result,InfoListBean.class);
				}else {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = getString(R.string.get_notify_failed) + ":data is invalid";
					handler.sendMessage(msg);
					return;
				}

				if(infoBean.getCode() == 0) {
					ArrayList<InfoListBean> items = infoBean.getData();
					// An empty or null page at the bottom sends code 1. A top load with no items
					// still sends code 0 carrying that empty or null list.
					if(position.equals(NotifyActivity.POSITION_BOTTOM) 
							&& (items == null || items.size() == 0) ) {
						//没有更多数据
						handler.sendEmptyMessage(1);
					}else {
						Message okMsg = new Message();
						okMsg.what = 0;
						okMsg.obj = items;
						
						// The position goes into the message Bundle under KEY_POSITION;
						// refreshItems reads it to decide whether to clear both lists first.
						Bundle msgBundle = new Bundle();
						msgBundle.putString(NotifyActivity.KEY_POSITION, position);
						okMsg.setData(msgBundle);
						
						handler.sendMessage(okMsg);
					}
				}else {
					Message tipMsg = new Message();
					tipMsg.what = 100;
					tipMsg.obj = getString(R.string.get_notify_failed);
					handler.sendMessage(tipMsg);
				}
				
			}catch(Exception e) {
				// Any exception, including a null response failing on contains, is reported as
				// code 100 with the exception message appended.
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 100;
				msg.obj = getString(R.string.get_notify_failed)+":"+e.getMessage();
				handler.sendMessage(msg);
			}
		
		}	
		
	}
	
	/**
	 * 加载通知类别
	 */
	private void loadNotifyTypes() {
		
		if(GlobalContext.debugMode) {
			// Debug mode sends the same code 101 as loadNotify, and no types are fetched.
			handler.sendEmptyMessage(101);
		}else {
			//获取通知类型
			try {
				HttpClient client = new HttpClient();
				InfoTypeRequestBean requestBean = new InfoTypeRequestBean();
				requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
				requestBean.setCatalog("1");
				
				Gson gson = new Gson();
				String typeParams = gson.toJson(requestBean);
				
				String typeResult = client.post(GlobalContext.getInstance().getTypeUrl(), typeParams);
				
				Log.i(NotifyActivity.LOG_TAG,typeResult);
				InfoTypeBean typeBean = new InfoTypeBean();
				// As with loadNotify, the parse is gated only by the substring "types" appearing
				// in the response.
				if(typeResult.contains("types")) {
					typeBean = gson.fromJson(typeResult, InfoTypeBean.class);
				}else {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = getString(R.string.get_notify_type_failed) 
							+ ":data is invalid";
					handler.sendMessage(msg);
					return;
					
				}
				
				if(typeBean.getCode() != 0) {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = getString(R.string.get_notify_type_failed);
					handler.sendMessage(msg);
				}else {
					
					// The "all" entry has an empty id, the same value as the empty default of
					// currentType.
					InfoTypeBean allTpyeBean = new InfoTypeBean();
					allTpyeBean.setId("");
					allTpyeBean.setName(getResources().getString(R.string.notify_type_all));
					infoTypes.add(allTpyeBean);
					
					ArrayList<InfoTypeBean> types = typeBean.getTypes();
					// A null types list throws here, and the catch below reports it as code 100.
					for(InfoTypeBean typeItem : types) {
						infoTypes.add(typeItem);
					}
					// Code 2 is sent only after infoTypes has been filled.
					handler.sendEmptyMessage(2);
					
				}
				
			}catch(Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 100;
				msg.obj = getString(R.string.get_notify_type_failed)
						+":"+e.getMessage();
				handler.sendMessage(msg);
			}
			
		}
		
	}

	@Override
	public void onStringsResult(String... results) {

		// For TASK_GET_NOTIFY, results[1] and results[2] are read as position and type, matching
		// the array built in requestData. The two checks are independent ifs.
		if(results.length >= 1) {
			
			if(results[0].equals(NotifyActivity.TASK_GET_NOTIFY)) {
				loadNotify(results[1],results[2]);
			} 
			if(results[0].equals(NotifyActivity.TASK_GET_NOTIFY_TYPE)) {
				loadNotifyTypes();
			}
		}
		
	}

	/**
	 * For a top load, both lists are cleared first. Each item then goes by getIsTop into topItems
	 * (1) or normalItems (0), so other values land in neither list. contains() uses InfoListBean's
	 * equals, so items already held are not added twice.
	 */
	void refreshItems(ArrayList<InfoListBean> items,Bundle msgBundle) {
		
		if(msgBundle.getString(NotifyActivity.KEY_POSITION).
				equals(NotifyActivity.POSITION_TOP)) {
			topItems.clear();
			normalItems.clear();
			notifyAdapter.notifyDataSetChanged();
		}
		
		if(items != null) {
			for(InfoListBean item : items) {
				
				if(!topItems.contains(item) && item.getIsTop() == 1) {
					topItems.add(item);
				}
				
				if(!normalItems.contains(item) && item.getIsTop() == 0) {
					normalItems.add(item);
				}
				
			}
		}

		notifyAdapter.notifyDataSetChanged();

		// With both lists empty, the empty-content view is shown and the pinned area is hidden.
		if(normalItems.size() == 0 && topItems.size() == 0) {
			contentNone.setVisibility(View.VISIBLE);
			importantNotifyArea.setVisibility(View.GONE);
		}else {
			
			contentNone.setVisibility(View.GONE);
			
			// Pinned views are rebuilt from scratch on each call, which also removes the debug
			// sample item.
			importantNotifyList.removeAllViews();
			if(topItems.size() > 0) {
				importantNotifyArea.setVisibility(View.VISIBLE);
				for(final InfoListBean item : topItems) {

					RelativeLayout importantItemView = 
							(RelativeLayout) LayoutInflater.from(NotifyActivity.this)
							.inflate(R.layout.notify_item, null);
					
					TextView title = (TextView) importantItemView.findViewById(R.id.notify_title);
					title.setText(item.getTitle());
					
					int isRead = item.getState();
					// A state of 2 gives the title the read color. The title view is also handed
					// to ReadClickListener along with the item.
					if(isRead == 2) {
						title.setTextColor(getResources().getColor(R.color.readed_color));

					}
					
					TextView time = (TextView) importantItemView.findViewById(R.id.notify_time);
					time.setText(item.getPublishtime());
					
					TextView content = (TextView) importantItemView.findViewById(R.id.notify_content);
					content.setText(item.getAbstracts());
					
					importantNotifyList.addView(importantItemView);
					
					importantItemView.setOnClickListener(new ReadClickListener(
							NotifyActivity.this,item,title));
					
				}
			}else {
				importantNotifyArea.setVisibility(View.GONE);
			}
			
		}
		
	}
	
	/**
	 * 根据采集的通知类型，展示筛选界面内容
	 */
	final void showTypeFilter() {
		
		// The filter button is shown only when at least one type has been loaded.
		if(infoTypes != null && infoTypes.size() != 0) {
			rightButton.setVisibility(View.VISIBLE);

			typeContainer.removeAllViews();
			//类别数量超过6个时，需要展示滑动条;
			if(infoTypes.size() > 6) {
				ViewGroup.LayoutParams params = typeScroll.getLayoutParams();
				params.height = DensityUtil.dpToPx(258);
				typeScroll.setLayoutParams(params);
			}
			
			for(InfoTypeBean type : infoTypes) {
				RelativeLayout item = (RelativeLayout) LayoutInflater.from(this).
						inflate(R.layout.info_filter_pop_item,null);
				TextView typeView = (TextView) item.findViewById(R.id.info_type_name);
				typeView.setText(type.getName());
				
				typeContainer.addView(item);
				// The click listener is set on the type's text view, not on the whole row.
				typeView.setOnClickListener(new FilterClickListener(this,type));
			}
			
		}else {
			rightButton.setVisibility(View.GONE);
		}
		
	}
	
	protected void initHandler() {
		
		handler = new NotifyListHandler(this);
		
	}

}
