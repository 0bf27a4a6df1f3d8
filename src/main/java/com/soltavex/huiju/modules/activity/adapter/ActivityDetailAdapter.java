/*
 * Binds a list of mixed info items into timeline rows and runs the signup request that a row can
 * start. The catalog string decides whether a row is a notice, study, exam, check or signup item.
 * getView then picks each row's badge, state image and click listeners from the catalog and the
 * state, and hands taps to the package's listener classes through the package-private activity
 * field. A signup tap stores its bean in selectedInfo and calls requestSignup. That starts a task
 * whose callback onStringsResult runs sendSignup, and sendSignup reports back to
 * SignupResultHandler with what-1 or what-100 messages.
 */
package com.soltavex.huiju.modules.activity.adapter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.CheckTaskResult;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.modules.activity.ui.ActivityDetailActivity;
import com.soltavex.huiju.modules.signup.bean.SignupBean;
import com.soltavex.huiju.modules.signup.bean.SignupRequestBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;

import java.util.ArrayList;

public class ActivityDetailAdapter extends BaseAdapter implements StringsCallback {

    
    private static final String TAG="ActivityDetailListAdapter";
    private LayoutInflater inflater;
    private ArrayList<InfoListBean> items;
    /**
     * Package-private so the listener classes and SignupResultHandler can open screens, read
     * strings and toggle the wait cover through it.
     */
    ActivityDetailActivity activity;
    
    /**
     * Handler what-code for a successful signup; every failure uses the literal 100, and
     * SignupResultHandler matches both values.
     */
    private static final int SIGNUP_SUCCESS_WHAT=1;    
    private static final String POST_SIGNUP_ACTION="postSignup";
    
    private TaskFactory taskFactory=new TaskFactory();
    /**
     * Holds the running signup task, if any, so requestSignup can cancel it before starting
     * another.
     */
    private TaskFactory.CallbackTask signupTask;
    
    /**
     * Bean of the last signup row tapped. The signup listeners write it, and sendSignup and the
     * success case of SignupResultHandler read it. It stays null until a signup row is tapped.
     */
    InfoListBean selectedInfo;
    
    private Handler handler;
    
    public ActivityDetailAdapter(ActivityDetailActivity activity,ArrayList<InfoListBean> items){
    
        this.activity=activity;
        inflater=LayoutInflater.from(activity);
        this.items=items;
        
        // Handler's no-argument constructor binds to the Looper of the thread running this
        // constructor, so signup results are handled on that thread.
        initHandler();
    }
    
    @Override
    public int getCount() {
    
        // A null list counts as empty, so no rows are produced.
        return items==null||items.size()==0?0:items.size();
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
    
        DetailViewHolder holder=null;
        // Rows read their bean straight from items, since getItem returns null here.
        InfoListBean bean=items.get(position);
        // Only a freshly inflated row builds a holder and stores it as the view tag; a recycled
        // row takes back the holder it already carries.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.activity_detail_item,
                    null);
            if(convertView!=null){
                holder=new DetailViewHolder();
                
                holder.titleView=(TextView)convertView.findViewById(R.id.activity_item_title);
                holder.abstractView=(TextView)convertView.findViewById(R.id.activity_item_abstracts);
                holder.stateImg=(ImageView)convertView.findViewById(R.id.activity_item_state_img);
                holder.stateText=(TextView)convertView.findViewById(R.id.activity_item_state_text);
                holder.detailImg=(TextView)convertView.findViewById(R.id.activity_detail_img);
                holder.timelineFirst=convertView.findViewById(R.id.timeline_first);
                holder.timelineMiddle=convertView.findViewById(R.id.timeline_middle);
                holder.timelineLast=convertView.findViewById(R.id.timeline_last);
                holder.itemLayout=(LinearLayout)convertView.findViewById(R.id.activity_detail_item);
                
                convertView.setTag(holder);
            }
        }else{
            holder=(DetailViewHolder)convertView.getTag();
        }
        
        holder.titleView.setText(bean.getTitle());
        holder.abstractView.setText(bean.getAbstracts());
        // Reset on every bind because recycled rows may still show an exam score or hold the
        // state-image listener of an earlier item.
        holder.stateText.setVisibility(View.GONE);
        holder.stateImg.setOnClickListener(null);
        // Re-enabled on every bind because a signup row in state 3 leaves the image disabled.
        holder.stateImg.setEnabled(true);
        
        // Keeps only month and day: "YYYY-MM-DD hh:mm" splits at the space to "YYYY-MM-DD", then
        // everything after the first '-' gives "MM-DD". With no space, or a space at index 0, the
        // badge text stays empty.
        String date="";
        if(bean.getPublishtime()!=null&&bean.getPublishtime().indexOf(" ")>0){
            date=bean.getPublishtime().split(" ")[0];
            date=date.substring(date.indexOf("-")+1);
        }
        holder.detailImg.setText(date);
        
        // A catalog value matching no branch leaves the badge, item listener and state image as
        // the layout or recycled row had them. Likewise, a state not listed in a branch's switch
        // keeps the earlier state drawable.
        String cataLog=bean.getCatalog();
        if(cataLog.equals("1")){//公告
            holder.detailImg.setBackgroundResource(R.drawable.notify_round_img);
            holder.itemLayout.setOnClickListener(new DetailItemClickListener(this,bean));
            switch(bean.getState()){
                case 1:
                    holder.stateImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.unread));
                    break;
                case 2:
                    holder.stateImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.read));
                    break;
            }
        }else if(cataLog.equals("3")){//考试            
            holder.detailImg.setBackgroundResource(R.drawable.exam_round_img);
            holder.itemLayout.setOnClickListener(new ExamClickListener(this,bean));
            switch(bean.getState()){
                case 1:
                case 2:
                    holder.stateImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.exams_list_state_action));
                    // Only states 1 and 2 set a listener on the state image.
                    holder.stateImg.setOnClickListener(new ExamStateClickListener(this,bean));
                    break;
                case 3://has finished
                    // Finished exams show the score followed by the exam_score_unit string, in the
                    // text view that the reset above hid.
                    holder.stateImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.exam_core_bg));
                    holder.stateText.setVisibility(View.VISIBLE);
                    holder.stateText.setText(bean.getScore()+activity.getString(R.string.exam_score_unit));
                    break;
            }
        }else if(cataLog.equals("4")){//核对
            holder.detailImg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.check_round_img));
            // A new CheckTaskResult is built from the bean on every bind and captured by the
            // item's click listener.
            CheckTaskResult checkTaskResult=new CheckTaskResult(bean.getId(),bean.getTitle(),bean.getStarttime(),bean.getEndtime(),bean.getAbstracts(),bean.getState());
            holder.itemLayout.setOnClickListener(new CheckClickListener(this,checkTaskResult));
            switch(bean.getState()){
                case 1:
                case 2:
                    holder.stateImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.uncheck));
                    break;
                    
                case 3:
                    holder.stateImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.check));
                    break;
                case 4:
                    holder.stateImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.activity_outofdate));
                    break;
            }
        }else if(cataLog.equals("6")){//报名
            holder.detailImg.setBackgroundResource(R.drawable.signup_round_img);
            // Every signup row gets the same action image; the state then decides whether it can
            // be tapped.
            holder.stateImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.signup_list_state_action));
            holder.itemLayout.setOnClickListener(new SignupItemClickListener(this,bean));
            // States 1, 2 and 4 let the image start a signup. State 3, which SignupResultHandler
            // sets after a successful signup, disables the image and leaves it with no listener.
            switch(bean.getState()){
            case 1:
            case 2:
            case 4:
                holder.stateImg.setEnabled(true);
                holder.stateImg.setOnClickListener(new SignupClickListener(this,bean));
                break;
            case 3:
                holder.stateImg.setEnabled(false);
                break;
            }
        }else if(cataLog.equals("2")){//学习
            holder.detailImg.setBackgroundResource(R.drawable.train_round_img);
            holder.itemLayout.setOnClickListener(new TrainClickListener(this,bean));
            switch(bean.getState()){
                case 1:
                    holder.stateImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.unread));
                    break;
                case 2:
                    holder.stateImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.read));
                    break;
            }
        }else if(cataLog.equals("2")){//never reached, the condition repeats the branch above
            holder.detailImg.setBackgroundResource(R.drawable.train_round_img);
            holder.itemLayout.setOnClickListener(new TrainStateClickListener(this,bean));
            switch(bean.getState()){
                case 1:
                    holder.stateImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.unread));
                    break;
                case 2:
                    holder.stateImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.read));
                    break;
            }
        }
        
        // Shows one timeline segment chosen by position. With three items, row 0 shows the first
        // segment, row 1 the middle one and row 2 the last; a single item shows none.
        if(position==0){
            if(items.size()==1){
                holder.timelineFirst.setVisibility(View.GONE);
                holder.timelineMiddle.setVisibility(View.GONE);
                holder.timelineLast.setVisibility(View.GONE);
            }else{
                holder.timelineFirst.setVisibility(View.VISIBLE);
                holder.timelineMiddle.setVisibility(View.GONE);
                holder.timelineLast.setVisibility(View.GONE);
            }
        }else if(position==(items.size()-1)){
            if(items.size()==1){
                holder.timelineFirst.setVisibility(View.GONE);
                holder.timelineMiddle.setVisibility(View.GONE);
                holder.timelineLast.setVisibility(View.GONE);
            }else{
                holder.timelineFirst.setVisibility(View.GONE);
                holder.timelineMiddle.setVisibility(View.GONE);
                holder.timelineLast.setVisibility(View.VISIBLE);
            }
        }else{
            holder.timelineFirst.setVisibility(View.GONE);
            holder.timelineMiddle.setVisibility(View.VISIBLE);
            holder.timelineLast.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    /**
     * Caches a row's child views in the convertView tag so recycled rows skip the lookups.
     * detailImg is a TextView that carries the month-day text over the catalog's round badge.
     */
    private final class DetailViewHolder{
        public TextView titleView;
        public TextView abstractView;
        public ImageView stateImg;
        public TextView stateText;
        public TextView detailImg;
        public View timelineFirst;
        public View timelineMiddle;
        public View timelineLast;
        public LinearLayout itemLayout;
    }
    
    /**
     * Cancels and drops any earlier signup task, so at most one is held at a time. It then runs a
     * new task, with this adapter as its callback, on the thread-pool executor, passing
     * POST_SIGNUP_ACTION as the only string.
     */
    final void requestSignup(){
        if(signupTask!=null){
            signupTask.cancel(true);
            signupTask=null;
        }
        
        signupTask=taskFactory.createTask(this);
        signupTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[]{POST_SIGNUP_ACTION});
    }
    
    /**
     * Posts a signup for selectedInfo and reports the outcome only through the handler: what 1 on
     * success, and what 100 with an error text in every other case.
     */
    private void sendSignup(){
        // With no selected item, nothing is sent and the error message alone hides the wait cover.
        if(this.selectedInfo==null){
            Message msg=new Message();
            msg.what=100;
            msg.obj="The signup object is null";
            handler.sendMessage(msg);
        }else{
            try{
                HttpClient client=new HttpClient();
                // The request carries the item id, the session id from the login bean and isSignup
                // set to 1, and is serialized to JSON.
                SignupRequestBean requestBean=new SignupRequestBean();
                requestBean.setId(selectedInfo.getId());
                requestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
                requestBean.setIsSignup(1);
                
                String actionUrl=GlobalContext.getInstance().getSignupUrl();
                String response=client.post(actionUrl,new Gson().toJson(requestBean));
                Log.i(TAG,response);
                SignupBean signupBean=new SignupBean();
                // A response without the substring "code" is treated as invalid and not parsed.
                // One that has it is parsed, and only code 0 counts as success; any other code
                // reports the server's failinfo.
                if(response.contains("code")){
                    signupBean=new Gson().fromJson(response,SignupBean.class);
                    Log.i(TAG,new Gson().toJson(signupBean));
                    if(signupBean.getCode()==0){
                        handler.sendEmptyMessage(SIGNUP_SUCCESS_WHAT);
                    }else{
                        Message msg=new Message();
                        msg.what=100;
                        msg.obj=activity.getString(R.string.post_signup_failed)+":"+signupBean.getFailinfo();
                        handler.sendMessage(msg);
                    }
                }else{
                    Message msg=new Message();
                    msg.what=100;
                    msg.obj=activity.getString(R.string.post_signup_failed)+":data is invalid";
                    handler.sendMessage(msg);
                }
                
            }catch(Exception ex){
                // Any exception while building, posting or parsing becomes a what-100 message with
                // the exception text, so the wait cover is still hidden.
                ex.printStackTrace();
                Message msg=new Message();
                msg.what=100;
                msg.obj=activity.getString(R.string.post_signup_failed)+":"+ex.getMessage();
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onStringsResult(String... results) {
    
        // The length check guards against an empty result array, and only a first result equal to
        // POST_SIGNUP_ACTION triggers the post.
        if(results.length>=1&&results[0].equals(POST_SIGNUP_ACTION)){
            this.sendSignup();
        }
    }
    
    /**
     * Called from the constructor, so the handler exists before any signup task can send messages
     * to it.
     */
    protected void initHandler(){
        handler=new SignupResultHandler(this);
    }
}
