/*
 * Shows one category's courseware as a pull-to-refresh grid and starts payment for a chosen priced
 * item. onCreateView reads the InfoTypeBean argument set by newInstance, normalises its name and
 * asks CoursewareController for the first page. Replies reach onBundleResult, which turns each
 * result type into a Message for the handler built in initHandler. handleDetail opens the detail
 * screen directly for paid or free items. For other items it checks the stored Alipay settings and
 * shows a pay confirmation, and startAlipay signs an order string and runs the payment on a new
 * thread.
 */
package com.soltavex.huiju.modules.courseware.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.AliPayBean;
import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.bean.InfoTypeBean;
import com.soltavex.huiju.modules.courseware.CoursewareController;
import com.soltavex.huiju.modules.courseware.adapter.CoursewareGridAdapter;
import com.soltavex.huiju.modules.courseware.bean.OrderBean;
import com.soltavex.huiju.support.alipay.AlipayOrderBuilder;
import com.soltavex.huiju.support.alipay.AlipaySigner;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.ui.UIHelper;
import com.soltavex.huiju.ui.fragment.BaseFragment;
import com.soltavex.huiju.ui.widget.CustomDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class CoursewareFragment extends BaseFragment implements BundleCallback {

	private static final String TAG = "CoursewareFragment";
	/**
	 * Values for the reply bundle's "position" key: top replaces the grid's items and bottom
	 * appends to them.
	 */
	public static final String POSITION_TOP = "top";
	public static final String POSITION_BOTTOM = "bottom";
	public static final String KEY_POSITION = "position";
	/**
	 * Result code 2 is checked before the generic error branch and forwarded as an empty message.
	 */
	public static final int RESULT_RETRY_DONE = 2;
	public static final int CREATE_ORDER_WHAT = 5;
	public static final String EMPTY_STRING = "";
	private final static int MSG_INFO_LIST = 0;
	private final static int MSG_INFO_DETAIL = 1;
	private final static int MSG_ALIPAY_SIGN = 3;
	private final static int MSG_INFO_DOWNLOAD = 4;

	Handler handler;
	/**
	 * Package-private, like loading, infoType, infoList and coursewareManager, so that
	 * RefreshListener can reach them.
	 */
	PullToRefreshGridView refreshView;
	private GridView gridView;
	private CoursewareGridAdapter gridAdapter;
	private RelativeLayout emptyView;
	InfoListBean selectedInfo;
	InfoDetailBean selectedDetail;
	/**
	 * Read and cleared by RefreshListener, and cleared by reset.
	 */
	boolean loading = false;

	// infoType
	InfoTypeBean infoType = new InfoTypeBean();
	/**
	 * The same list instance is handed to the grid adapter, so it is changed in place and each
	 * change is followed by notifyDataSetChanged.
	 */
	ArrayList<InfoListBean> infoList = new ArrayList<InfoListBean>();
	CoursewareController coursewareManager = CoursewareController.create();

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is created in onCreate, before onCreateView sends the first request.
		initHandler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView");
		View view = inflater
				.inflate(R.layout.courseware_fragment, container,false);
		bindViews(view);

		InfoTypeBean type = (InfoTypeBean) getArguments().getSerializable(
				"data");

		// Example: "全部-Math" yields a working type named "Math" that keeps the argument's id; any
		// other name uses the argument bean unchanged.
		if (type.getName().indexOf("全部-") == 0) {
			infoType.setName(type.getName().split("-")[1]);
			infoType.setId(type.getId());
		}else{
			infoType = type;
		}

		// FragmentPagerAdapter can destroy and recreate this view while keeping the fragment
		// instance, so items already loaded are shown again without a new request.
		if (infoList == null || infoList.size()==0) {
			// Offset "0" with POSITION_TOP asks for the first page and replaces whatever is shown.
			coursewareManager.loadCoursewareList(this, infoType, "0", POSITION_TOP);
		}
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			Log.i(TAG, "setUserVisibleHint");
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	private void bindViews(View view) {
		refreshView = (PullToRefreshGridView)view.findViewById(R.id.courseware_gv);
		// BOTH enables pull-down (reload) and pull-up (next page), which RefreshListener handles.
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		
		refreshView.setOnRefreshListener(new RefreshListener(this));
		gridAdapter = new CoursewareGridAdapter(getActivity(), infoList);
		gridView = refreshView.getRefreshableView();
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new CoursewareItemClickListener(this));
		
		emptyView = (RelativeLayout) view.findViewById(R.id.content_none);
	}
	
	public static  CoursewareFragment newInstance(InfoTypeBean infoType) {
		CoursewareFragment f = new CoursewareFragment();
		Bundle bundle = new Bundle();
		// The type travels in the arguments bundle, so it is still there if the fragment is
		// recreated.
		bundle.putSerializable("data", infoType);
		f.setArguments(bundle);
		return f;
	}

	void showInfoList(ArrayList<InfoListBean> infoList, Bundle b) {
		// b is the reply bundle attached in onBundleResult; a top reply clears the list before the
		// new items are merged in.
		if (b.getString(KEY_POSITION).equals(POSITION_TOP)) {
			this.infoList.clear();
			gridAdapter.notifyDataSetChanged();
		}
		if(infoList==null){
			infoList = new ArrayList<InfoListBean>();
			for (int i = 0; i < 4; i++) {
				InfoListBean info = new InfoListBean();
				info.setId((i + 1)+"");
				info.setAbstracts("test");
				info.setTitle("test");
				info.setCatalog("10");
				infoList.add(info);
			}
		}
		// Items already present by InfoListBean.equals are skipped: 20 shown items plus a page of
		// 10 with 2 repeats leave 28.
		for (InfoListBean info : infoList) {
			if (!this.infoList.contains(info)) {
				this.infoList.add(info);
			}
		}

		gridAdapter.notifyDataSetChanged();
		// The empty view shows only when nothing remains after the merge.
		if (this.infoList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void reset() {
		// getActivity can be null once the fragment is detached, so the wait cover is hidden only
		// while attached; the loading flag and the pull-to-refresh spinner are reset either way.
		CoursewareActivity activity = (CoursewareActivity) getActivity();
		if (activity != null) {
			activity.showWaitView(false, null);
		}
		loading = false;
		refreshView.onRefreshComplete();
	}

	void handleDetail(InfoDetailBean detail) {
		selectedDetail = detail;
		// Paid items (paid == 1) and free items (charge 0) open the detail screen with no payment
		// step.
		if (detail.getPaid() == 1 || detail.getCharge() == 0) {
			UIHelper.openTrainDetailActivity(getActivity(),
					selectedInfo,selectedDetail,null);
		} else {
			AliPayBean aliPay = GlobalContext.getLoginBean().getPayinfo()
					.getAlipay();
			// A missing partner, private key or seller stops payment with a warning dialog that
			// can only be closed with its button.
			if (TextUtils.isEmpty(aliPay.getPartner())
					|| TextUtils.isEmpty(aliPay.getPrivatekey())
					|| TextUtils.isEmpty(aliPay.getSeller())) {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						getActivity());
				builder.setTitle(getString(R.string.warning));
				builder.setMessage(getString(R.string.pay_info_invalid))
						.setNegativeButton(getString(R.string.ok),
								new DismissDialogListener(this));
				CustomDialog dialog = builder.create();
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				return;
			}
			CustomDialog.Builder builder = new CustomDialog.Builder(
					getActivity());
			builder.setTitle(R.string.pay_confirm);
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View view = inflater.inflate(R.layout.payinfo_dialog, null);
			TextView info = (TextView) view.findViewById(R.id.payinfo);
			// Shows the charge between the pay_desc_pre and pay_unit strings.
			info.setText(getString(R.string.pay_desc_pre)+ detail.getCharge() + getString(R.string.pay_unit));

			builder.setContentView(view);
			builder.setPositiveButton(R.string.pay_confirm,
					new CreateOrderListener(this));
			builder.setNegativeButton(R.string.cacel,
					new CancelDialogListener(this));
			// Stored in payDialog rather than a local variable, and made non-cancelable so that
			// only its two buttons close it.
			payDialog = builder.create();
			payDialog.setCancelable(false);
			payDialog.setCanceledOnTouchOutside(false);
			payDialog.show();
		}
	}
	
	private CustomDialog payDialog;
	void startAlipay(InfoDetailBean detail, AliPayBean aliPay) {
		AlipayOrderBuilder alipayOrderBuilder = new AlipayOrderBuilder();
		// The order text is built from the chosen item's title and abstract and the detail's
		// charge, so selectedInfo must be set before this call.
		String orderInfo = alipayOrderBuilder.buildOrderInfo(selectedInfo.getTitle(),selectedInfo.getAbstracts(),detail.getCharge()+"");
		String sign = AlipaySigner.sign(orderInfo, aliPay.getPrivatekey());
		try {
			// The signature is URL-encoded as UTF-8; Java always supports UTF-8, so the catch does
			// not fire in practice.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Final pay string: the order info, then &sign="<encoded signature>"&, then the builder's
		// sign type.
		String payInfo = orderInfo + "&sign=\"" + sign + "\"&"+ alipayOrderBuilder.getSignType();
		AlipayPayTask payTask = new AlipayPayTask(
				this,payInfo);
		// The payment runs on its own thread, so this method returns at once.
		Thread payThread = new Thread(payTask);
		payThread.start();
	}
	/**
	 * The cast requires the host activity to be a CoursewareActivity; the method returns whatever
	 * PayTask.checkAccountIfExist reports.
	 */
	public boolean checkAlipayAccount() {
		// 构造PayTask 对象
		PayTask payTask = new PayTask((CoursewareActivity) getActivity());
		// 调用查询接口，获取查询结果
		boolean isExist = payTask.checkAccountIfExist();
		return isExist;
	}

	protected void initHandler() {
		handler = new CoursewareFragmentHandler(this);
	}

	@Override
	public synchronized void onBundleResult(int resultCode, Bundle bundle) {
		String type = bundle.getString("type");
		Message msg = new Message();
		// Code 2 is handled before the generic positive-error branch below.
		if (resultCode == RESULT_RETRY_DONE) {
			handler.sendEmptyMessage(RESULT_RETRY_DONE);
		} else if (resultCode > 0) {
			String errInfo = bundle.getString("error");
			msg.what = resultCode;
			if (type.equals("infoListData")) {
				msg.obj = getString(R.string.get_courseware_error) + ":"
						+ errInfo;
			} else if (type.equals("infoListDetail")) {
				msg.obj = getString(R.string.get_courseware_detail_error) + ":"
						+ errInfo;
			} else if (type.equals("createOrder")) {
				msg.obj = getString(R.string.create_order_failed) + ":"
						+ errInfo;
			}
			handler.sendMessage(msg);
		} else {
			if (type.equals("infoListData")) {
				ArrayList<InfoListBean> infoList = (ArrayList<InfoListBean>) bundle
						.getSerializable("data");
				msg.what = MSG_INFO_LIST;
				msg.obj = infoList;
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else if (type.equals("infoListDetail")) {
				InfoDetailBean detail = (InfoDetailBean) bundle
						.getSerializable("data");
				msg.what = MSG_INFO_DETAIL;
				msg.obj = detail;
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else if (type.equals("createOrder")) {
				OrderBean detail = (OrderBean) bundle.getSerializable("data");
				msg.what = CREATE_ORDER_WHAT;
				msg.obj = detail;
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}
	}
}
