/*
 * Hosts the courseware screen: a tab strip over a ViewPager with one CoursewareFragment per
 * category. onCreate shows a wait cover and asks InfoController for the category types, or, when
 * the intent carries a "label" extra, for that label's sub-labels. Replies come back through
 * onBundleResult, which packs them into a Message for CoursewareHandler. The handler hides the
 * cover and then either shows an error toast or calls populateTabs. populateTabs copies the
 * categories, builds the fragments and the pager adapter, and links the tabs to the pager.
 */
package com.soltavex.huiju.modules.courseware.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoTypeBean;
import com.soltavex.huiju.modules.courseware.CoursewareController;
import com.soltavex.huiju.modules.courseware.adapter.CoursewarePagerAdapter;
import com.soltavex.huiju.support.http.InfoController;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.ui.activity.BaseFragmentActivity;

import java.util.ArrayList;

public class CoursewareActivity extends BaseFragmentActivity implements BundleCallback {
	private static final String TAG = "CoursewareActivity";

	public final static String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCHE2pjUPAXOa8gZPZfx+m1ifQcOpQfTERzvwreEN0B4ISo1pVdCv6TodyPh9yWPZYWm9cEEzo2sZ+si8H214maOdTB1Pkjf2POu97uGcAHBGkS/SJO469E/y3owQyeChsQkU9qQcai1hfwunXTSsmlmd0syuXltKHANMK19KsNawIDAQAB";// 公钥
	private TabLayout tabLayout;
	private RelativeLayout waitCover;
	private TextView waitContent;
	private Handler handler;
	/**
	 * The what value for a successful category list; CoursewareHandler maps 0 to populateTabs.
	 */
	private static final int ZERO_CODE = 0;
	private CoursewarePagerAdapter pagerAdapter;
	/**
	 * Handed by reference to the pager adapter together with fragments, and the adapter shows
	 * pages only while the two lists have the same length.
	 */
	private ArrayList<InfoTypeBean> infoTypes = new ArrayList<InfoTypeBean>();
	private ArrayList<CoursewareFragment> fragments = new ArrayList<CoursewareFragment>();
	private CoursewareController coursewareManager = CoursewareController
			.create();
	private InfoController requestManager = InfoController.newInstance();
	/**
	 * Package-private so that TabSelectedListener can switch pages.
	 */
	ViewPager viewPager;
	private String labelName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is created before any request goes out, so it exists when the first reply is
		// posted.
		initHandler();
		// Views must be bound before showWaitView, which writes to waitContent and waitCover.
		initViews();
		showWaitView(true, getString(R.string.wait_course_types));
		labelName = getIntent().getStringExtra("label");
		// Without a label, the types under "10" are requested; with a label, a one-element list
		// holding just that label is sent.
		if (labelName == null) {
			requestManager.requestInfoType(this, "10");
		} else {
			ArrayList<String> labels = new ArrayList<String>();
			labels.add(labelName);
			requestManager.requestSubLabels(this, labels);
		}
	}
	private void initViews(){
		LayoutInflater.from(this).inflate(R.layout.courseware, rootView);
		setTopBarColor(getResources().getColor(R.color.courseware_color),"10");
		titleView.setText(getString(R.string.courseware));
		titleView.setTextColor(getResources().getColor(R.color.white));
		// 左侧按钮点击事件
		leftButton.setVisibility(View.VISIBLE);
		setLeftImage(R.drawable.top_back_btn_white);
		leftButton.setOnClickListener(new BackClickListener(this));

		waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
		waitContent = (TextView) findViewById(R.id.wait_content_tv);

		tabLayout = (TabLayout) findViewById(R.id.course_type_tab);
		tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));
		viewPager = (ViewPager) findViewById(R.id.course_viewpager);
	}
	protected void initHandler() {
		handler = new CoursewareHandler(this);
	}

	@Override
	public void loadData() {
		
	}
	
	public void showWaitView(boolean show, String content) {
		// A null content keeps the previous text, which is how the handler calls it when it only
		// hides the cover.
		if (content != null)
			waitContent.setText(content);
		if (show)
			waitCover.setVisibility(View.VISIBLE);
		else
			waitCover.setVisibility(View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super, so the slide animation applies to this activity's closing.
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}
	

	void populateTabs(ArrayList<InfoTypeBean> infoTypes) {// 主要是显示fragment
		// Null or empty input posts what 100, which CoursewareHandler turns into a toast, and no
		// tabs are built.
		if (infoTypes == null || infoTypes.size() == 0) {
			Message msg = new Message();
			msg.what = 100;
			msg.obj = "还未定义课件库类别";
			handler.sendMessage(msg);
			return;
		}
		this.infoTypes.clear();
		for (InfoTypeBean type : infoTypes) {
			this.infoTypes.add(type);
		}
		// With 5 categories the tabs scroll; with 3 or fewer the TabLayout keeps its default fixed
		// mode.
		if (this.infoTypes.size() > 3) {
			tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		}
		for (InfoTypeBean type : this.infoTypes) {
			CoursewareFragment f = CoursewareFragment.newInstance(type);
			fragments.add(f);
		}
		if (fragments.size() > 0) {
			pagerAdapter = new CoursewarePagerAdapter(getSupportFragmentManager(),this, this.infoTypes,
					fragments);
			viewPager.setAdapter(pagerAdapter);
			// setupWithViewPager creates one tab per adapter page and takes each label from
			// getPageTitle.
			tabLayout.setupWithViewPager(viewPager);
			viewPager.setCurrentItem(0);
		}
	}

	@Override
	public synchronized void onBundleResult(final int what, Bundle bundle) {
		String type = bundle.getString("type");
		Message msg = new Message();
		// A positive what is an error and the message keeps that code. CoursewareHandler shows the
		// text only when the code is 100; for any other code it just hides the cover.
		if (what > 0) {
			String errInfo = bundle.getString("error");
			msg.what = what;
			msg.obj = getString(R.string.get_courseware_types_error) + ":"
					+ errInfo;
			handler.sendMessage(msg);
		} else {
			if (type.equals("infoType")) {
				ArrayList<InfoTypeBean> data = (ArrayList<InfoTypeBean>) bundle
						.getSerializable("data");
				// An empty category list becomes what 100, so the user sees the error toast.
				if (data.size() == 0) {
					msg.what = 100;
					msg.obj = getString(R.string.get_courseware_types_error);
					handler.sendMessage(msg);
					return;
				}
				msg.obj = data;
			} else if (type.equals("subLabels")) {
				ArrayList<String> subLabels = (ArrayList<String>) bundle
						.getSerializable("data");
				// A null reply is treated as no sub-labels, so the label alone still yields one
				// tab.
				if (subLabels == null) {
					subLabels = new ArrayList<String>();
				}
				// The label itself goes first: label "A" with sub-labels ["B","C"] gives tabs A, B
				// and C, each an InfoTypeBean that carries only a name.
				subLabels.add(0, labelName);
				ArrayList<InfoTypeBean> types = new ArrayList<InfoTypeBean>();
				for (String subLabel : subLabels) {
					InfoTypeBean infoTypeBean = new InfoTypeBean();
					infoTypeBean.setName(subLabel);
					types.add(infoTypeBean);
				}
				msg.obj = types;
			}
			// Every success reply is sent as what 0, including one of an unknown type whose obj
			// stays null; populateTabs then treats null as empty and posts 100.
			msg.what = ZERO_CODE;
			handler.sendMessage(msg);
		}
	}

}
