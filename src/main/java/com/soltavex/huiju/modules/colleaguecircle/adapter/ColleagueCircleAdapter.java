/*
 * Feeds a list of colleague-circle posts into a ListView and runs reply, approval and delete
 * actions on them. getView binds each CircleListBean to a recycled item view and wires click
 * listeners that share one hidden ImageShowFragment and one reply PopupWindow. Actions run through
 * TaskFactory tasks that call back onStringsResult with a task name. The matching submit method
 * posts JSON through HttpClient and reports only through handler messages, which CircleHandler
 * turns into count updates, row removal and toasts. selectedArticle is the shared state naming
 * which post a reply or approval targets.
 */
package com.soltavex.huiju.modules.colleaguecircle.adapter;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hybj.huiju.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.modules.colleaguecircle.bean.AddCircleSubjectBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.AddCircleSubjectRequestBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.ApprovalCircleBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.ApprovalCircleRequestBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.CircleListBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.DeleteCircleBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.DeleteCircleRequestBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.ImageBean;
import com.soltavex.huiju.modules.colleaguecircle.ui.ColleagueActivity;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.image.ImageOptionsFactory;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.fragment.ImageShowFragment;
import com.soltavex.huiju.ui.widget.CustomDialog;
import com.soltavex.huiju.ui.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Iterator;

public class ColleagueCircleAdapter extends BaseAdapter implements StringsCallback {
    private static final String TAG = "ExamListAdapter";
    private static final String ADD_REPLY_TASK = "addReplyTask";
    private static final String APPROVAL_TASK = "approvalTask";
    private static final String DELETE_TASK = "deleteTask";
    /**
     * One popup is built in the constructor and reused for every post's reply; its views below are
     * read by the listeners and by CircleHandler.
     */
    PopupWindow replyPopup;
    EditText replyContent;
    private TextView sendButton;
    private TextView cancelButton;
    CheckBox anonymousCheckBox;
    /**
     * Read by submitReply to send isAnonymous 1 when true and 0 when false; starts false.
     */
    boolean anonymous = false;
    InputMethodManager inputMethodManager;
    /**
     * The post a reply or approval applies to. submitReply, submitApproval and both increment
     * methods dereference it, so it must be set before those run.
     */
    CircleListBean selectedArticle;
    /**
     * One task per action. ReplyClickListener replaces replyTask with a new task from taskFactory
     * before each send.
     */
    TaskFactory.CallbackTask replyTask;
    TaskFactory.CallbackTask approvalTask;
    TaskFactory.CallbackTask deleteTask;
    /**
     * Assigned by initHandler at the end of the constructor; every submit method reports through
     * it.
     */
    private Handler handler;
    /**
     * what codes understood by CircleHandler. Failures use code 100 inline, with their text in
     * obj.
     */
    private static final int MSG_REPLY_SUCCESS = 3;
    private static final int MSG_APPROVAL_SUCCESS = 4;
    private static final int MSG_DELETE_SUCCESS = 5;
    private LayoutInflater inflater;
    private ArrayList<CircleListBean> circles;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions imageOptions;
    /**
     * Single image viewer shared by every row's image listeners; it is added hidden in the
     * constructor.
     */
    private ImageShowFragment imageShowFragment;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Also used by ReplyClickListener to create replacement reply tasks.
     */
    TaskFactory taskFactory = new TaskFactory();
    ColleagueActivity activity;

    public ColleagueCircleAdapter(ColleagueActivity colleagueActivity, ArrayList<CircleListBean> arrayList) {
        activity = colleagueActivity;
        inflater = LayoutInflater.from(colleagueActivity);
        circles = arrayList;
        avatarOptions = ImageOptionsFactory.getAvatarOptions();
        imageOptions = ImageOptionsFactory.getImageOptions();
        imageShowFragment = ImageShowFragment.newInstance();
        // The fragment is added to image_show_container and hidden at once. It therefore exists in
        // the activity before any image is tapped, and the image listeners only need to show it.
        android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();
        if (!imageShowFragment.isAdded()) {
            transaction.add(R.id.image_show_container, imageShowFragment, ImageShowFragment.class.getName());
            transaction.hide(imageShowFragment);
        }
        // Commits only when the transaction holds work. executePendingTransactions then runs it
        // synchronously, so the fragment is attached before the adapter is used.
        if (!transaction.isEmpty()) {
            transaction.commit();
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        // initHandler runs last, so the handler field stays null until the constructor finishes.
        initReplyPopup();
        initTasks();
        initHandler();
    }

    /**
     * All three tasks call back into this adapter; the first string passed when a task is executed
     * decides which work runs.
     */
    private void initTasks() {
        replyTask = taskFactory.createTask(this);
        approvalTask = taskFactory.createTask(this);
        deleteTask = taskFactory.createTask(this);
    }

    /**
     * Builds the reply popup from colleague_reply_pop and wires its send, cancel and anonymous
     * controls to listener objects that hold this adapter.
     */
    private void initReplyPopup() {
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.colleague_reply_pop,
                null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        replyPopup = new PopupWindow(frameLayout, -1, -2);
        replyPopup.setAnimationStyle(R.style.PopMenuAnimBottom);
        // 16 is SOFT_INPUT_ADJUST_RESIZE, so the popup resizes to stay above the keyboard.
        replyPopup.setSoftInputMode(16);
        replyPopup.setOutsideTouchable(false);
        // A fully transparent ColorDrawable (colour 0) serves as the background, leaving the
        // layout's own look; focusable lets the EditText receive typing.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        replyPopup.setBackgroundDrawable(colorDrawable);
        replyPopup.setFocusable(true);
        sendButton = (TextView) frameLayout.findViewById(R.id.send_reply);
        sendButton.setOnClickListener(new ReplyClickListener(this));
        cancelButton = (TextView) frameLayout.findViewById(R.id.cancel_replay);
        cancelButton.setOnClickListener(new CancelReplyListener(this));
        replyContent = (EditText) frameLayout.findViewById(R.id.reply_content);
        anonymousCheckBox = (CheckBox) frameLayout.findViewById(R.id.replay_anonymous);
        anonymousCheckBox.setOnCheckedChangeListener(new ApprovalCheckedListener(this));
    }

    /**
     * Zero for a null or empty list, otherwise the list size.
     */
    @Override
    public int getCount() {
        return (circles != null && circles.size() != 0) ? circles.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Binds post i to a row. A recycled view supplies its cached ViewHolder from the tag;
     * otherwise colleague_item is inflated and its children are cached. Every optional part is
     * reset first, because a recycled row still shows the last post's state.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        CircleListBean bean = circles.get(i);
        if (view == null) {
            view = inflater.inflate(R.layout.colleague_item, null);
            if (view != null) {
                holder = new ViewHolder();
                holder.avatar = (RoundImageView) view.findViewById(R.id.user_face);
                holder.userInfo = (TextView) view.findViewById(R.id.subject_user_info);
                holder.time = (TextView) view.findViewById(R.id.subject_time);
                holder.deleteButton = (TextView) view.findViewById(R.id.delete);
                holder.content = (TextView) view.findViewById(R.id.subject_content);
                holder.largeImage = (ImageView) view.findViewById(R.id.subject_large_img);
                holder.image1 = (ImageView) view.findViewById(R.id.num1img);
                holder.image2 = (ImageView) view.findViewById(R.id.num2img);
                holder.image3 = (ImageView) view.findViewById(R.id.num3img);
                holder.image4 = (ImageView) view.findViewById(R.id.num4img);
                holder.image5 = (ImageView) view.findViewById(R.id.num5img);
                holder.image6 = (ImageView) view.findViewById(R.id.num6img);
                holder.image7 = (ImageView) view.findViewById(R.id.num7img);
                holder.image8 = (ImageView) view.findViewById(R.id.num8img);
                holder.image9 = (ImageView) view.findViewById(R.id.num9img);
                holder.answerButton = (LinearLayout) view.findViewById(R.id.item_answer_btn);
                // The answer and approval buttons are forced visible (0) only when the row is
                // first built.
                holder.answerButton.setVisibility(0);
                holder.answerCount = (TextView) view.findViewById(R.id.answerCount);
                holder.approvalButton = (LinearLayout) view.findViewById(R.id.item_approval_btn);
                holder.approvalButton.setVisibility(0);
                holder.approvalCount = (TextView) view.findViewById(R.id.approvalCount);
                view.setTag(holder);
            } else {
                holder = null;
            }
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // isAnonymous 1 replaces the author name with the anonymous string; any other value shows
        // getAuthorName().
        if (bean.getIsAnonymous() == 1) {
            holder.userInfo.setText(activity.getString(R.string.anonymous));
        } else {
            holder.userInfo.setText(bean.getAuthorName());
        }
        // The nine thumbnails are collected in order so that image k of a post goes to view k, and
        // all start hidden (8 is GONE).
        ArrayList<ImageView> imageViewList = new ArrayList<ImageView>();
        imageViewList.add(holder.image1);
        holder.image1.setVisibility(8);
        imageViewList.add(holder.image2);
        holder.image2.setVisibility(8);
        imageViewList.add(holder.image3);
        holder.image3.setVisibility(8);
        imageViewList.add(holder.image4);
        holder.image4.setVisibility(8);
        imageViewList.add(holder.image5);
        holder.image5.setVisibility(8);
        imageViewList.add(holder.image6);
        holder.image6.setVisibility(8);
        imageViewList.add(holder.image7);
        holder.image7.setVisibility(8);
        imageViewList.add(holder.image8);
        holder.image8.setVisibility(8);
        imageViewList.add(holder.image9);
        holder.image9.setVisibility(8);
        holder.largeImage.setVisibility(8);

        String timeDesc = bean.getPublishTimeDesc();
        holder.time.setText(timeDesc);

        // Hidden first so a recycled row from the user's own post does not keep its delete button.
        // It is shown again only when the author id equals the logged-in user id.
        holder.deleteButton.setVisibility(8);
        final String origArticleID = bean.getOrigArticleID();
        if (bean.getAuthorID().equals(GlobalContext.getLoginBean().getUserid())) {
            holder.deleteButton.setVisibility(0);
            // A new listener is made on each bind, carrying the current post's id rather than a
            // recycled row's old one.
            holder.deleteButton.setOnClickListener(new DeleteReplyClickListener(this, origArticleID));
        }

        String content = bean.getContent();
        holder.content.setText(content);

        String authorUrl = bean.getAuthorImg();
        imageLoader.displayImage(authorUrl, holder.avatar, avatarOptions);

        ArrayList<ImageBean> imageList = bean.getImageList();
        // Exactly one image uses the large view. Two or more fill the grid in order: three images
        // make num1img to num3img visible and leave the rest hidden. With no images, every image
        // view stays hidden.
        if (imageList != null && imageList.size() != 0) {
            if (imageList.size() == 1) {
                holder.largeImage.setVisibility(0);
                final String image = imageList.get(0).getImage();
                final String origImage = imageList.get(0).getOrigImage();
                ImageShowFragment imageShowFragment = this.imageShowFragment;
                // Both kinds of image listener get the thumbnail and original URLs plus the shared
                // fragment.
                holder.largeImage.setOnClickListener(new ShowLargeImageListener(this, imageShowFragment, image,
                        origImage));
                imageLoader.displayImage(imageList.get(0).getImage(), holder.largeImage, imageOptions);
            } else {
                holder.largeImage.setVisibility(8);
                for (int i2 = 0; i2 < imageList.size(); i2++) {
                    imageViewList.get(i2).setVisibility(0);
                    imageViewList.get(i2).setClickable(true);
                    imageLoader.displayImage(imageList.get(i2).getImage(), imageViewList.get(i2), imageOptions);
                    final String image = imageList.get(i2).getImage();
                    final String origImage = imageList.get(i2).getOrigImage();
                    ImageShowFragment imageShowFragment = this.imageShowFragment;
                    imageViewList.get(i2).setOnClickListener(new ShowLargeImageAltListener(this, imageShowFragment,
                            image, origImage));
                }
            }
        }
        // Counts are shown as strings. The bean itself is passed to the button listeners, so each
        // button acts on this row's post.
        holder.answerCount.setText("" + bean.getReplyCount());
        holder.answerButton.setOnClickListener(new ShowPopupClickListener(this, bean));
        holder.approvalCount.setText("" + bean.getApprovalCount());
        holder.approvalButton.setOnClickListener(new ApprovalTaskClickListener(this, bean));
        return view;
    }

    /**
     * Asks for confirmation before deleting articleId. Back and outside touches cannot dismiss the
     * dialog, so the user must pick OK, which hands the id to DeleteTaskDialogListener, or cancel,
     * which only closes it.
     */
    void showDeleteDialog(String articleId) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(R.string.delete_circle);
        builder.setMessage(activity.getString(R.string.confirm_delete_subject));
        builder.setPositiveButton(R.string.ok, new DeleteTaskDialogListener(this, articleId));
        builder.setNegativeButton(R.string.cacel, new DeleteCancelListener(this));
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Queues ShowInputRunnable on the handler with zero delay instead of running it inside the
     * current call.
     */
    final void showInputMethod() {
        handler.postDelayed(new ShowInputRunnable(this), 0);
    }

    /**
     * Caches the child views of one inflated colleague_item so rebinding skips findViewById;
     * stored as the row view's tag.
     */
    private final class ViewHolder {
        public RoundImageView avatar;
        public TextView userInfo;
        public TextView time;
        public TextView deleteButton;
        public TextView content;
        public LinearLayout answerButton;
        public TextView answerCount;
        public LinearLayout approvalButton;
        public TextView approvalCount;
        public ImageView largeImage;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public ImageView image4;
        public ImageView image5;
        public ImageView image6;
        public ImageView image7;
        public ImageView image8;
        public ImageView image9;
    }

    /**
     * Sends the reply text for selectedArticle to the post-circle URL and reports through the
     * handler. Code 0 in the response becomes MSG_REPLY_SUCCESS; any other code becomes a what 100
     * message with the failure text.
     */
    private void submitReply() {
        // The text is trimmed, so whitespace-only input counts as empty and is refused before any
        // network call.
        String replyContentStr = replyContent.getText().toString().trim();
        if (replyContentStr.equals("")) {
            Message message = new Message();
            message.what = 100;
            message.obj = activity.getString(R.string.reply_content) + activity.getString
                    (R.string.can_not_be_null);
            handler.sendMessage(message);
            return;
        }
        try {
            HttpClient httpClient = new HttpClient();
            AddCircleSubjectRequestBean addCircleSubjectRequestBean = new AddCircleSubjectRequestBean();
            addCircleSubjectRequestBean.setOrigArticleID(selectedArticle.getOrigArticleID());
            // The replied-to author's id and name are left unset when the post is anonymous.
            if (selectedArticle.getIsAnonymous() == 0) {
                addCircleSubjectRequestBean.setReplyID(selectedArticle.getAuthorID());
                addCircleSubjectRequestBean.setReplyName(selectedArticle.getAuthorName());
            }
            // Both origArticleID and replyArticleID carry the selected post's origArticleID.
            addCircleSubjectRequestBean.setReplyArticleID(selectedArticle.getOrigArticleID());
            addCircleSubjectRequestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
            addCircleSubjectRequestBean.setContent(replyContentStr);
            if (anonymous) {
                addCircleSubjectRequestBean.setIsAnonymous(1);
            } else {
                addCircleSubjectRequestBean.setIsAnonymous(0);
            }
            // Blocking HTTP post of the Gson-serialised request, with the login session sid in the
            // body.
            String httpDATA = httpClient.post(GlobalContext.getInstance().getPostCircleUrl(),
                    new Gson().toJson(addCircleSubjectRequestBean));
            Log.i(TAG, httpDATA);
            AddCircleSubjectBean addCircleSubjectBean = new AddCircleSubjectBean();
            // A body without the text "code" is treated as invalid without parsing. Otherwise Gson
            // reads it, and only code 0 counts as success.
            if (httpDATA.contains("code")) {
                addCircleSubjectBean = new Gson()
                        .fromJson(httpDATA, AddCircleSubjectBean.class);
                if (addCircleSubjectBean.getCode() == 0) {
                    handler.sendEmptyMessage(MSG_REPLY_SUCCESS);
                } else {
                    Message message = new Message();
                    message.what = 100;
                    message.obj = activity.getString(R.string.reply_failed)
                            + ":" + addCircleSubjectBean.getFailinfo();
                    handler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                message.what = 100;
                message.obj = activity.getString(R.string.reply_failed)
                        + ":data is invalid";
                handler.sendMessage(message);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Message message = new Message();
            message.what = 100;
            message.obj = activity.getString(R.string.reply_failed)
                    + ":" + exception.getMessage();
            handler.sendMessage(message);
        }
    }

    /**
     * Posts an approval (isApprove 1) for selectedArticle to the approve URL. Success is reported
     * as MSG_APPROVAL_SUCCESS and failure as what 100 with text, using the same "code" check as
     * submitReply.
     */
    private void submitApproval() {
        try {
            HttpClient httpClient = new HttpClient();
            ApprovalCircleRequestBean approvalCircleRequestBean = new ApprovalCircleRequestBean();
            approvalCircleRequestBean.setOrigArticleID(selectedArticle.getOrigArticleID());
            approvalCircleRequestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
            approvalCircleRequestBean.setIsApprove(1);
            String approveCircleUrl = GlobalContext.getInstance()
                    .getApproveCircleUrl();
            Gson gson = new Gson();
            String approvalCircleRequestStr = gson.toJson(approvalCircleRequestBean);
            String httpDATA = httpClient.post(approveCircleUrl, approvalCircleRequestStr);
            Log.i(TAG, httpDATA);
            ApprovalCircleBean approvalCircleBean = new ApprovalCircleBean();
            if (httpDATA.contains("code")) {
                approvalCircleBean = new Gson()
                        .fromJson(httpDATA, ApprovalCircleBean.class);
                if (approvalCircleBean.getCode() == 0) {
                    handler.sendEmptyMessage(MSG_APPROVAL_SUCCESS);
                } else {
                    Message message = new Message();
                    message.what = 100;
                    message.obj = activity.getString(R.string.approval_failed)
                            + ":" + approvalCircleBean.getFailinfo();
                    handler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                message.what = 100;
                message.obj = activity.getString(R.string.approval_failed)
                        + ":data is invalid";
                handler.sendMessage(message);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Message message = new Message();
            message.what = 100;
            message.obj = activity.getString(R.string.approval_failed)
                    + ":" + exception.getMessage();
            handler.sendMessage(message);
        }
    }

    /**
     * Deletes the post whose id is strings, using the delete URL; failures are reported as in
     * submitReply.
     */
    private void submitDelete(String strings) {
        try {
            HttpClient httpClient = new HttpClient();
            DeleteCircleRequestBean deleteCircleRequestBean = new DeleteCircleRequestBean();
            deleteCircleRequestBean.setArticleID(strings);
            deleteCircleRequestBean.setSid(GlobalContext.getLoginRandomBean().getSid());
            String deleteCircleUrl = GlobalContext.getInstance()
                    .getDeleteCircleUrl();
            Gson gson = new Gson();
            String deleteCircleRequestStr = gson.toJson(deleteCircleRequestBean);
            String httpDATA = httpClient.post(deleteCircleUrl, deleteCircleRequestStr);
            Log.i(TAG, httpDATA);
            DeleteCircleBean deleteCircleBean;
            if (httpDATA.contains("code")) {
                deleteCircleBean = new Gson()
                        .fromJson(httpDATA, DeleteCircleBean.class);
                if (deleteCircleBean.getCode() == 0) {
                    Message message = new Message();
                    message.what = MSG_DELETE_SUCCESS;
                    // The id travels in obj so CircleHandler can remove the matching row.
                    message.obj = strings;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 100;
                    message.obj = activity.getString(R.string.delete_circle_failed)
                            + ":" + deleteCircleBean.getFailinfo();
                    handler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                message.what = 100;
                message.obj = activity.getString(R.string.delete_circle_failed)
                        + ":data is invalid";
                handler.sendMessage(message);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Message message = new Message();
            message.what = 100;
            message.obj = activity.getString(R.string.delete_circle_failed)
                    + ":" + exception.getMessage();
            handler.sendMessage(message);
        }
    }

    /**
     * Dispatches on the task name in strings[0]: addReplyTask, approvalTask or deleteTask. Unknown
     * names and an empty array do nothing. A delete must supply the article id as strings[1].
     */
    @Override
    public void onStringsResult(String... strings) {
        if (strings.length >= 1) {
            if (strings[0].equals(ADD_REPLY_TASK)) {
                submitReply();
            } else if (strings[0].equals(APPROVAL_TASK)) {
                submitApproval();
            } else if (strings[0].equals(DELETE_TASK)) {
                submitDelete(strings[1]);
            }
        }
    }

    /**
     * Finds the first post whose origArticleID matches selectedArticle's, raises its reply count
     * by one (4 becomes 5), refreshes the list and stops. No match leaves everything unchanged.
     */
    final void incrementReplyCount() {
        Iterator<CircleListBean> iterator = circles.iterator();
        while (iterator.hasNext()) {
            CircleListBean circleList = iterator.next();
            if (circleList.getOrigArticleID().equals(
                    selectedArticle.getOrigArticleID())) {
                circleList.setReplyCount(circleList.getReplyCount() + 1);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Same search as incrementReplyCount, raising the approval count by one instead.
     */
    final void incrementApprovalCount() {
        Iterator<CircleListBean> iterator = circles.iterator();
        while (iterator.hasNext()) {
            CircleListBean circleList = iterator.next();
            if (circleList.getOrigArticleID().equals(
                    selectedArticle.getOrigArticleID())) {
                circleList.setApprovalCount(circleList.getApprovalCount() + 1);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Removes the first post with the given id. Returning straight after remove() means the
     * iterator is never advanced over the changed list, which would throw
     * ConcurrentModificationException.
     */
    final void removeCircle(String origArticleID) {
        Iterator<CircleListBean> iterator = circles.iterator();
        while (iterator.hasNext()) {
            CircleListBean circleList = iterator.next();
            if (circleList.getOrigArticleID().equals(origArticleID)) {
                circles.remove(circleList);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Called last in the constructor; being protected, it can be overridden by a subclass to
     * supply another handler.
     */
    protected void initHandler() {
        handler = new CircleHandler(this);
    }
}
