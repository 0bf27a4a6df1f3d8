package com.soltavex.huiju.modules.askanswer.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoTypeBean;
import com.soltavex.huiju.modules.askanswer.AskAnswerController;
import com.soltavex.huiju.modules.askanswer.adapter.AskListAdapter;
import com.soltavex.huiju.modules.askanswer.bean.AskListBean;
import com.soltavex.huiju.support.image.DateUtil;
import com.soltavex.huiju.support.image.DensityUtil;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.ui.activity.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.Date;

/**
 * 问道吧：按分类显示问题列表，上下拉刷新，右上角分类弹窗与提问入口。
 * Requests go through AskAnswerController; results come back in onBundleResult on a worker
 * thread and reach the views through AskHandler.
 */
@SuppressLint("HandlerLeak")
public class AskActivity extends BaseFragmentActivity implements BundleCallback {
	/**
	 * Handled by AskHandler. MSG_ASK_LIST carries the page in obj and the request bundle in data.
	 */
	private static final int MSG_ASK_LIST = 0;
	private static final int MSG_INFO_TYPES = 1;
	/** Request code of AddAskActivity; it returns result 1 after a question was sent. */
	private static final int REQUEST_ADD_ASK = 1;

	AskAnswerController askAnswerRequester;
	/**
	 * The same instance is given to the adapter. It must be changed in place, never replaced, and
	 * only on the UI thread.
	 */
	ArrayList<AskListBean> askList = new ArrayList<AskListBean>();
	/**
	 * Replaced as a whole by onBundleResult, never changed in place, so showInfoTypes always sees
	 * a complete list.
	 */
	private ArrayList<InfoTypeBean> infoTypes = new ArrayList<InfoTypeBean>();
	// 选中的分类ID，空为全部
	String infoTypeId = "";
	/**
	 * Cleared by loadData after every handler message.
	 */
	boolean refreshing = false;

	private Handler handler;
	private AskListAdapter adapter;
	private RelativeLayout waitCover;
	private RelativeLayout contentNone;
	private TextView waitContent;
	PullToRefreshListView refreshListView;
	PopupWindow filterPopup;
	private ScrollView typeScroll;
	private LinearLayout typeContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new AskHandler(this);
		askAnswerRequester = AskAnswerController.getInstance(this);
		setupViews();
		// The list and the types are requested together. Their results arrive separately, and
		// either one hides the cover.
		showWaitCover(true, getString(R.string.wait_survey_list));
		// "top" makes handleAskList replace the list instead of appending.
		askAnswerRequester.requestList(this, "top", "0", infoTypeId);
		askAnswerRequester.requestInfoTypes(this);
	}

	/**
	 * The controller reports failures to the activity it was last bound to, so the list binds it
	 * again when it comes back to the front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		askAnswerRequester.setActivity(this);
	}

	/**
	 * The view the adapter's answer popup is shown over.
	 */
	public TextView getPopupAnchor() {
		return titleView;
	}

	private void setupViews() {
		LayoutInflater.from(this).inflate(R.layout.ask, rootView);
		setTopBarColor(getResources().getColor(R.color.ask_color), "8");
		titleView.setText(getString(R.string.func_ask));
		titleView.setTextColor(getResources().getColor(R.color.white));
		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn_white);
		leftButton.setOnClickListener(new AskBackClickListener(this));
		setRightImage(R.drawable.info_filter);
		// Its visibility is decided by showInfoTypes once the types arrive.
		rightButton1.setOnClickListener(new AskPopupClickListener(this));
		// 提问入口：右侧第二个按钮，放一个添加图标
		ImageView publishImage = new ImageView(this);
		publishImage.setImageResource(R.drawable.add_subject);
		rightButton2.addView(publishImage);
		rightButton2.setVisibility(View.VISIBLE);
		rightButton2.setOnClickListener(new AskPublishClickListener(this));

		waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContent = (TextView) findViewById(R.id.wait_content_tv);
		contentNone = (RelativeLayout) findViewById(R.id.content_none);
		refreshListView = (PullToRefreshListView) findViewById(R.id.ask_list);
		ListView listView = refreshListView.getRefreshableView();
		adapter = new AskListAdapter(this, askList);
		listView.setAdapter(adapter);
		// BOTH lets the list be pulled down to reload and pulled up for the next page.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new AskPullToRefreshListener(this));
		listView.setOnItemClickListener(new AskItemClickListener(this));

		// Inflated without a parent, because the popup window hosts this view.
		LinearLayout popupView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.info_filter_pop, null);
		filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		filterPopup.setOutsideTouchable(true);
		// A background drawable, here transparent, lets the popup close on outside touches and on
		// back.
		filterPopup.setBackgroundDrawable(new ColorDrawable(0));
		filterPopup.setFocusable(true);
		typeContainer = (LinearLayout) popupView.findViewById(R.id.info_type_container);
		typeScroll = (ScrollView) popupView.findViewById(R.id.type_scroll);
	}

	public void showWaitCover(boolean show, String content) {
		if (content != null) {
			waitContent.setText(content);
		}
		waitCover.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * A "top" page replaces the list, any other position appends; questions already listed are
	 * skipped (AskListBean.equals).
	 */
	void handleAskList(ArrayList<AskListBean> data, Bundle bundle) {
		// Any other position, or none, appends to the current list.
		if ("top".equals(bundle.getString("position"))) {
			askList.clear();
		}
		if (data != null) {
			for (AskListBean ask : data) {
				// A linear search through AskListBean.equals. Adding n questions to m listed ones
				// costs up to n*m comparisons.
				if (!askList.contains(ask)) {
					askList.add(ask);
				}
			}
		}
		// 发表时间描述：刚刚、n分钟前、n小时前，一天以上显示原时间
		for (AskListBean ask : askList) {
			// Recomputed for every listed question, so older descriptions stay current. A publish
			// time in the future gives a negative difference, which shows as "just".
			long timeDiff = new Date().getTime() - DateUtil.parseTimeMillis(ask.getPUBLISHTIME());
			if (timeDiff < 60 * 1000l) {
				ask.setPublishTimeDesc(getString(R.string.publishtime_desc_just));
			} else if (timeDiff < 60 * 60 * 1000l) {
				// Rounds down. For example, 150,000 ms shows as 2 minutes and 5,400,000 ms as 1
				// hour.
				ask.setPublishTimeDesc((timeDiff / (60 * 1000))
						+ getString(R.string.publishtime_desc_minutes_ago));
			} else if (timeDiff < 24 * 60 * 60 * 1000l) {
				ask.setPublishTimeDesc((timeDiff / (60 * 60 * 1000))
						+ getString(R.string.publishtime_desc_hours_ago));
			} else {
				// A day or more shows PUBLISHTIME exactly as the server sent it.
				ask.setPublishTimeDesc(ask.getPUBLISHTIME());
			}
		}
		adapter.notifyDataSetChanged();
		// The empty view shows only when nothing at all is listed, including after a top page with
		// no data.
		contentNone.setVisibility(askList.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Hides the type button when no types came back, otherwise fills the popup with one row per
	 * type; more than six rows scroll in a 258 dp area.
	 */
	final void showInfoTypes() {
		if (infoTypes.size() == 0) {
			rightButton1.setVisibility(View.GONE);
			return;
		}
		rightButton1.setVisibility(View.VISIBLE);
		// Rows are rebuilt from scratch, so a repeated types result does not duplicate them.
		typeContainer.removeAllViews();
		// Six or fewer rows keep the layout's own height.
		if (infoTypes.size() > 6) {
			ViewGroup.LayoutParams params = typeScroll.getLayoutParams();
			params.height = DensityUtil.dpToPx(258);
			typeScroll.setLayoutParams(params);
		}
		for (InfoTypeBean type : infoTypes) {
			RelativeLayout item = (RelativeLayout) LayoutInflater.from(this).inflate(
					R.layout.info_filter_pop_item, null);
			TextView name = (TextView) item.findViewById(R.id.info_type_name);
			name.setText(type.getName());
			typeContainer.addView(item);
			// Each row's listener holds its own type, so a click selects that entry.
			name.setOnClickListener(new AskTypeClickListener(this, type));
		}
	}

	/**
	 * After a question was sent (result 1) the list is loaded again from the top.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as backing out of the add screen, leaves the list as it is.
		if (requestCode == REQUEST_ADD_ASK && resultCode == 1) {
			showWaitCover(true, getString(R.string.wait_survey_list));
			askAnswerRequester.requestList(this, "top", "0", infoTypeId);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back first hides the image viewer the adapter added, if it is showing.
	 */
	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getFragments().size() > 0) {
			Fragment fragment = getSupportFragmentManager().getFragments().get(0);
			// The viewer is hidden rather than removed, so it stays in the fragment manager for
			// the next image.
			if (fragment.isVisible()) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.hide(fragment);
				transaction.commit();
				return;
			}
		}
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Runs after every handler message: ends the pull refresh and the wait state.
	 */
	@Override
	public void loadData() {
		refreshListView.onRefreshComplete();
		showWaitCover(false, null);
		refreshing = false;
	}

	/**
	 * Called on the controller's worker thread: the list page goes to the handler as message 0,
	 * the types (after a leading "all" entry with an empty id) as message 1.
	 */
	@Override
	public void onBundleResult(int code, Bundle bundle) {
		// Non-zero codes are dropped here, and only successes reach the handler.
		if (code != 0) {
			return;
		}
		String type = bundle.getString("type");
		if ("infoListData".equals(type)) {
			Message msg = new Message();
			msg.what = MSG_ASK_LIST;
			// The page goes in obj and the request bundle in data, so handleAskList can read
			// "position".
			msg.obj = bundle.getSerializable("data");
			msg.setData(bundle);
			handler.sendMessage(msg);
		} else if ("infoType".equals(type)) {
			ArrayList<InfoTypeBean> types = (ArrayList<InfoTypeBean>) bundle.getSerializable("data");
			ArrayList<InfoTypeBean> all = new ArrayList<InfoTypeBean>();
			InfoTypeBean allType = new InfoTypeBean();
			// The empty id means all types. It matches the initial infoTypeId.
			allType.setId("");
			allType.setName(getString(R.string.notify_type_all));
			all.add(allType);
			if (types != null) {
				all.addAll(types);
			}
			// Assigned on the worker thread before the message is sent. The UI thread reads it
			// only when handling MSG_INFO_TYPES.
			infoTypes = all;
			handler.sendEmptyMessage(MSG_INFO_TYPES);
		}
	}
}
