/*
 * Shows the user's credit total and a ranking list that the user can refresh by pulling down.
 * onCreate builds the handler and the views, then starts a load. The controller reports back
 * through onBundleResult, which wraps the outcome in a Message and hands it to ResultHandler to
 * apply to the views. The isLoading flag is shared with RefreshListener and ResultHandler, and it
 * keeps a pull from starting a second load while one is running.
 */
package com.soltavex.huiju.modules.credit.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hybj.huiju.R;
import com.soltavex.huiju.modules.credit.CreditController;
import com.soltavex.huiju.modules.credit.adapter.CreditRankAdapter;
import com.soltavex.huiju.modules.credit.bean.MyCreditBean;
import com.soltavex.huiju.support.image.ScreenUtil;
import com.soltavex.huiju.support.task.BundleCallback;
import com.soltavex.huiju.ui.activity.BaseActivity;
import com.soltavex.huiju.ui.widget.MyListView;

/**
 * @ClassName: MyCreditActivity
 * @Description: 我的积分页面
 */
public class MyCreditActivity extends BaseActivity implements BundleCallback {

    private static final String TAG = "MyCreditActivity";

    PullToRefreshScrollView refreshView;

    private static final String GET_INTEGRAL_TASK = "getIntegralTask";

    /**
     * Message code for a loaded result; ResultHandler matches it as case 0, so the two values must
     * stay equal.
     */
    private static final int SUCCESS_WHAT = 0;
    private static final String TOP_KEY = "top";
    CreditRankAdapter adapter;
    private MyListView creditList;
    private LinearLayout headLayout;
    TextView myCreditView;
    private RelativeLayout waitCover;
    private TextView waitContent;

    /**
     * Starts empty so the adapter has a list before the first load; later results go straight to
     * the adapter and are not stored here.
     */
    private MyCreditBean creditBean = new MyCreditBean();

    CreditController creditManager;
    private Handler handler;

    /**
     * Set true by RefreshListener before a pull-triggered load and cleared by each branch of
     * ResultHandler.
     */
    boolean isLoading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before any load starts, since onBundleResult posts to it; created
        // here in onCreate, it handles its messages on the main thread.
        initHandler();
        // Views come before loading because loadCredits shows the wait cover, which needs
        // waitCover and waitContent.
        initContentViews();
        //开始加载数据，获取我的积分
        loadCredits();

    }

    /**
     * 加载数据，获取我的积分
     */
    void loadCredits() {

        // A new controller is created for every load, including each pull-to-refresh.
        creditManager = CreditController.create();
        showWaitCover(true, getString(R.string.wait_credits_list));
        // Passes this activity as the callback, so the outcome arrives in onBundleResult.
        creditManager.start(this);//由当前页面监听结果
    }

    private void initContentViews() {
        //add view
        LayoutInflater.from(this).inflate(R.layout.my_credit, rootView);
        //title bar
        titleView.setText(getString(R.string.my_integral));

        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new BackClickListener(this));

        headLayout = (LinearLayout) findViewById(R.id.my_credit_head);
        int width = ScreenUtil.getScreenWidth(this);
        // Header height is 44% of the screen width; for example, a 1080-pixel width gives (int)
        // 475.2 = 475 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (width * 0.44));
        headLayout.setLayoutParams(params);

        waitCover = (RelativeLayout) findViewById(R.id.wait_cover);
        waitContent = (TextView) findViewById(R.id.wait_content_tv);

        // PullToRefresh
        refreshView = (PullToRefreshScrollView) findViewById(R.id.my_credit_refresh_view);
        creditList = (MyListView) findViewById(R.id.credit_list);

        // The adapter starts with the empty bean's top-10 list, and ResultHandler later hands it
        // new ranks.
        adapter = new CreditRankAdapter(this, creditBean.getTop10());

        creditList.setAdapter(adapter);
        // Only a pull down from the top triggers a refresh.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        refreshView.setOnRefreshListener(new RefreshListener(this));

        myCreditView = (TextView) findViewById(R.id.my_credit);


    }

    /**
     * A null content keeps the previous text, which is how ResultHandler hides the cover without
     * changing it.
     */
    void showWaitCover(boolean isShow, String content) {
        if (content != null) {
            waitContent.setText(content);
        }
        if (isShow) {
            waitCover.setVisibility(View.VISIBLE);
        } else {
            waitCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the screen leaves with the slide-in-left and slide-out-right
        // animation pair.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    protected void initHandler() {
        handler = new ResultHandler(this);
    }


    @Override
    public void onBundleResult(int code, Bundle bundle) {
        bundle.getString("type");
        Message msg = new Message();
        // A positive code means failure: the code becomes msg.what, and the text joins the
        // failed-load string with the error; for example, code 100 shows a toast in ResultHandler,
        // while other positive codes do not.
        if (code > 0) {
            String errorMsg = bundle.getString("error");
            msg.what = code;
            msg.obj = getString(R.string.get_my_credits_failed) + ":" + errorMsg;
            handler.sendMessage(msg);
        } else {
            // A zero or negative code counts as success and is sent as SUCCESS_WHAT, with the bean
            // in obj and the whole bundle attached.
            MyCreditBean bean = (MyCreditBean) bundle.getSerializable("data");
            msg.what = SUCCESS_WHAT;
            msg.obj = bean;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

}
