/*
 * Loads the user's favorites page by page into a pull-to-refresh list. requestFavors starts a
 * TaskFactory task tagged GET_FAVOR_TASK, and the callback routes it to fetchFavors with a
 * direction. fetchFavors posts the favorites request and reports through MyFavorHandler with
 * MSG_LOAD_OK, MSG_NO_MORE or code 100 carrying error text. The favors list is replaced as a whole
 * rather than edited in place. The request uses the session id the login screen stored in
 * GlobalContext, so this screen depends on a completed login.
 */
package com.soltavex.huiju.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hybj.huiju.R;
import com.soltavex.huiju.adapter.MyFavorListAdapter;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.MyFavorBean;
import com.soltavex.huiju.bean.MyFavorRequestBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;

import java.util.ArrayList;

public class MyFavorActivity extends BaseActivity implements StringsCallback {
    private static final String TAG = "MyFavorActivity";

    private static final String GET_FAVOR_TASK = "getFavorTask";

    private static final String TOP_DIRECTION = "top";

    private static final String BOTTOM_DIRECTION = "bottom";

    private static final int MSG_LOAD_OK = 0;

    private static final int MSG_NO_MORE = 1;

    private RelativeLayout waitCover;

    private TextView waitContent;

    PullToRefreshListView favorList;

    private ListView listView;

    private Handler handler;

    TaskFactory.CallbackTask requestTask;

    MyFavorListAdapter adapter;

    TaskFactory taskFactory = new TaskFactory();

    /**
     * volatile and replaced wholesale by fetchFavors, so a reader on another thread sees either
     * the old list or the complete new one, never one being filled.
     */
    volatile ArrayList<MyFavorBean> favors = new ArrayList<MyFavorBean>();

    boolean loading = false;

    /**
     * Start index of the last request: 0 for a top refresh, the current list size for any other
     * direction.
     */
    private int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created before the first request so the task's reports have somewhere to
        // go.
        initHandler();
        initViews();
        requestFavors();
    }

    private void requestFavors() {
        showWait(true, getString(R.string.wait_exams_list));
        requestTask = taskFactory.createTask(this);
        requestTask.executeOnExecutor(MyAsyncTask.DEFAULT_EXECUTOR, 
            new String[] { GET_FAVOR_TASK, TOP_DIRECTION });
    }

    private void initViews() {
        LayoutInflater.from(this).inflate(R.layout.myfavor, rootView);

        titleView.setText(getString(R.string.my_favor));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new MyFavorBackListener(this));

        waitCover = (RelativeLayout)findViewById(R.id.wait_cover);
        waitContent = (TextView)findViewById(R.id.wait_content_tv);
        favorList = (PullToRefreshListView)findViewById(R.id.favor_list);
        listView = favorList.getRefreshableView();
        // The adapter gets copies made on the UI thread: favors is filled on the worker thread.
        adapter = new MyFavorListAdapter(this, new ArrayList<MyFavorBean>(favors));
        listView.setAdapter(adapter);
        favorList.setMode(PullToRefreshBase.Mode.BOTH);
        favorList.setOnRefreshListener(new MyFavorRefreshListener(this));
        listView.setOnItemClickListener(new MyFavorItemClickListener(this));
    }

    void showWait(boolean show, String waitText) {
        if (waitText != null) {
            waitContent.setText(waitText);
        }
        if (show) {
            waitCover.setVisibility(View.VISIBLE);
        } else {
            waitCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void fetchFavors(String direction) {
        if (GlobalContext.debugMode) { // use fake testing data
            // Debug mode sends code 101 without any request and leaves favors unchanged.
            handler.sendEmptyMessage(101);
        } else {
            // With 32 favorites already loaded, a bottom load asks for begin 32 and limit 16; a
            // top load always restarts at 0.
            if (direction.equals(TOP_DIRECTION)) {
                offset = 0;
            } else {
                offset = favors.size();
            }
            try {
                HttpClient httpClient = new HttpClient();
                MyFavorRequestBean mfrb = new MyFavorRequestBean();
                mfrb.setBegin(offset);
                mfrb.setLimit(16);
                mfrb.setSid(GlobalContext.getLoginRandomBean().getSid());
                Gson gson = new Gson();
                String json = gson.toJson(mfrb);
                String response = httpClient.post(
                        GlobalContext.getInstance().getFavoriteListUrl(), 
                        json);
                Log.i(TAG, response);

                MyFavorBean mfb = new MyFavorBean();
                // The reply must contain the text data before it is parsed; otherwise a code 100
                // message is posted.
                if (! response.contains("data")) {
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = getString(R.string.get_favors_failed) + ":data is invalid";
                    handler.sendMessage(msg);
                } else {
                    mfb = gson.fromJson(response, MyFavorBean.class);
                    if (mfb.getCode() == 0) { // search OK
                        // The new list starts as a copy of the current one and is emptied for a
                        // top refresh, so favors keeps its old contents until the final
                        // assignment.
                        ArrayList<MyFavorBean> newFavors = new ArrayList<MyFavorBean>(favors);
                        if (direction.equals(TOP_DIRECTION)) {
                            newFavors.clear(); // empty all before added
                        }
                        ArrayList<MyFavorBean> favorList = mfb.getData();
                        // An empty or missing page on a bottom load reports MSG_NO_MORE and leaves
                        // favors unchanged; on a top load it yields an empty list.
                        if (direction.equals(BOTTOM_DIRECTION) && 
                                (favorList == null || favorList.size() == 0)) {
                            handler.sendEmptyMessage(MSG_NO_MORE);
                            return;
                        }
                        for (MyFavorBean eb : favorList != null ? favorList : new ArrayList<MyFavorBean>()) {
                            // Items already present by MyFavorBean's equality are skipped, so
                            // overlapping pages do not duplicate rows.
                            if (! newFavors.contains(eb)) {
                                newFavors.add(eb);
                            }
                        }
                        favors = newFavors;
                        handler.sendEmptyMessage(MSG_LOAD_OK);                        
                    } else {
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = getString(R.string.get_favors_failed);
                        handler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 100;
                msg.obj = getString(R.string.get_favors_failed) + ":" + e.getMessage();
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onStringsResult(String... strings) {
        if (strings.length >= 1) {
            if (strings[0].equals(GET_FAVOR_TASK)) {
                // The second string is the direction; anything other than TOP_DIRECTION is paged
                // from the end of the list.
                fetchFavors(strings[1]);
            }
        }
    }

    protected void initHandler() {
        handler = new MyFavorHandler(this);
    }
}
