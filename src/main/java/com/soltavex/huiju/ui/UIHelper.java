/*
 * Centralises screen navigation. Each open method builds an explicit Intent for one target
 * activity, attaches any extras under fixed string keys, and starts it. Most then apply a
 * right-to-left slide. The only state is the static activity list: addActivity and removeActivity
 * keep it, and exitApp uses it to finish every registered activity after switching to login. Each
 * extra key must stay in step with the name the target activity reads it back by.
 */
package com.soltavex.huiju.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.CheckTaskResult;
import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.bean.LoginBean;
import com.soltavex.huiju.modules.activity.ui.ActivitiesActivity;
import com.soltavex.huiju.modules.activity.ui.ActivityDetailActivity;
import com.soltavex.huiju.modules.askanswer.bean.AskListBean;
import com.soltavex.huiju.modules.askanswer.ui.AddAskActivity;
import com.soltavex.huiju.modules.askanswer.ui.AskActivity;
import com.soltavex.huiju.modules.askanswer.ui.AskDetailActivity;
import com.soltavex.huiju.modules.colleaguecircle.bean.CircleListBean;
import com.soltavex.huiju.modules.colleaguecircle.ui.ColleagueActivity;
import com.soltavex.huiju.modules.colleaguecircle.ui.ColleagueAddSubjectActivity;
import com.soltavex.huiju.modules.colleaguecircle.ui.ColleagueSubDetailActivity;
import com.soltavex.huiju.modules.courseware.ui.CoursewareActivity;
import com.soltavex.huiju.modules.credit.ui.MyCreditActivity;
import com.soltavex.huiju.modules.exam.ui.ExamActivity;
import com.soltavex.huiju.modules.exam.ui.ExamDetailActivity;
import com.soltavex.huiju.modules.exam.ui.ExamTestingActivity;
import com.soltavex.huiju.modules.exam.ui.ShowAnswersActivity;
import com.soltavex.huiju.modules.goodteacher.ui.GoodTeacherActivity;
import com.soltavex.huiju.modules.goodteacher.ui.GoodTeacherDetailActivity;
import com.soltavex.huiju.modules.heartdream.ui.HeartDreamActivity;
import com.soltavex.huiju.modules.main.ui.MainActivity;
import com.soltavex.huiju.modules.masterxu.ui.MasterXuActivity;
import com.soltavex.huiju.modules.mine.ui.MineActivity;
import com.soltavex.huiju.modules.notify.ui.NotifyActivity;
import com.soltavex.huiju.modules.notify.ui.NotifyDetailActivity;
import com.soltavex.huiju.modules.prologue.ui.PrologueActivity;
import com.soltavex.huiju.modules.readplan.ui.ReadPlanActivity;
import com.soltavex.huiju.modules.readplan.ui.ReadPlanDetailActivity;
import com.soltavex.huiju.modules.signup.ui.SignupActivity;
import com.soltavex.huiju.modules.signup.ui.SignupDetailActivity;
import com.soltavex.huiju.modules.survey.ui.SurveyActivity;
import com.soltavex.huiju.modules.survey.ui.SurveyDoingActivity;
import com.soltavex.huiju.modules.task.ui.CheckDetailActivity;
import com.soltavex.huiju.modules.task.ui.CheckTaskListActivity;
import com.soltavex.huiju.modules.train.ui.TrainActivity;
import com.soltavex.huiju.modules.train.ui.TrainDetailActivity;
import com.soltavex.huiju.modules.zbar.ZBarActivity;
import com.soltavex.huiju.ui.activity.AccountActivity;
import com.soltavex.huiju.ui.activity.AlbumActivity;
import com.soltavex.huiju.ui.activity.ChangePwdActivity;
import com.soltavex.huiju.ui.activity.CommentsActivity;
import com.soltavex.huiju.ui.activity.GalleryActivity;
import com.soltavex.huiju.ui.activity.ImageFileActivity;
import com.soltavex.huiju.ui.activity.LoginActivity;
import com.soltavex.huiju.ui.activity.LoginSettingActivity;
import com.soltavex.huiju.ui.activity.MyFavorActivity;
import com.soltavex.huiju.ui.activity.StatisticActivity;
import com.soltavex.huiju.ui.activity.WebShowActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 封装了一个完整的UI处理类
 */
public class UIHelper {
	private final static String TAG = "UIHelper";

	/**
	 * Separate from ActivityStack.activities; exitApp finishes only what addActivity put in this
	 * list. It is a plain, unsynchronized ArrayList.
	 */
	private static ArrayList<Activity> activities = new ArrayList<Activity>();

	/**
	 * 打开首页活动
	 */
	public static boolean openMainActivity(Activity mContext) {

		Intent intent = new Intent(mContext, MainActivity.class);
		mContext.startActivity(intent);
		// overridePendingTransition has to come right after startActivity to apply to this switch.
		// The new screen slides in from the right while the caller slides out to the left.
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		// Every open method returns true unconditionally. A target missing from the manifest
		// surfaces as an exception from startActivity, not as false.
		return true;
	}

	/**
	 * 打开序言活动，实现点击进入动画
	 */
	public static boolean openPrologueActivity(Activity mContext) {

		Intent intent = new Intent(mContext, PrologueActivity.class);

		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * 登录-用户登录
	 */
	public static boolean openLoginActivity(Activity mContext) {

		// Opens login without a custom transition.
		Intent intent = new Intent(mContext, LoginActivity.class);
		mContext.startActivity(intent);
		// Finishing the caller drops it from the back stack, so Back from login cannot return to
		// it; exitApp relies on this for the activity it is given.
		mContext.finish();

		return true;
	}

	/**
	 * 登录设置-参数设置
	 */
	public static boolean openLoginSettingActivity(Activity mContext) {

		Intent intent = new Intent(mContext, LoginSettingActivity.class);
		// Unlike most openers, no transition is overridden here, so the platform default animation
		// applies and the caller stays open.
		mContext.startActivity(intent);

		return true;
	}

	/**
	 * 通知-列表
	 */
	public static boolean openNotifyActivity(Activity mContext) {

		Intent intent = new Intent(mContext, NotifyActivity.class);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F1.培训-列表
	 */
	public static boolean openTrainActivity(Activity mContext,
			ArrayList<InfoListBean> infobean) {

		Intent intent = new Intent(mContext, TrainActivity.class);
		// The whole list goes as one Serializable extra under "trains". Each element must
		// serialize too, or delivering the intent fails at runtime.
		intent.putExtra("trains", infobean);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F2.考试-列表
	 */
	public static boolean openExamActivity(Activity mContext) {

		Intent intent = new Intent(mContext, ExamActivity.class);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F2.考试-详情
	 */
	public static boolean openExamDetailActivity(Activity mContext,
			InfoListBean infobean) {

		Intent intent = new Intent(mContext, ExamDetailActivity.class);
		// The bean travels under "data", the key most detail screens here share. NotifyDetail,
		// ExamTesting, TrainDetail, CheckDetail and the training list use keys of their own.
		intent.putExtra("data", infobean);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F2.考试-查看考试结果
	 */
	public static boolean openShowAnswersActivity(Activity mContext,
			String data) {

		Intent intent = new Intent(mContext, ShowAnswersActivity.class);
		// This passes a String under the same "data" key that other openers use for beans, so the
		// receiver must read it as a String.
		intent.putExtra("data", data);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F3.调研-列表
	 */
	public static boolean openSurveyActivity(Activity mContext) {

		Intent intent = new Intent(mContext, SurveyActivity.class);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F3.调研-进行-调查
	 */
	public static boolean openSurveyDoingActivity(Activity mContext,
			InfoListBean infobean, String func) {

		Intent intent = new Intent(mContext, SurveyDoingActivity.class);
		intent.putExtra("data", infobean);
		// func is forwarded unchanged beside the bean, and the survey screen decides what to do
		// with it.
		intent.putExtra("func", func);
		// Uses the fixed request code 1, which openExamTestingActivity also uses. A caller that
		// opens both cannot tell their results apart by request code alone.
		mContext.startActivityForResult(intent, 1);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		return true;
	}

	/**
	 * F4.任务列表
	 */
	public static boolean openCheckTaskListActivity(Activity mContext) {

		// Same target and transition as openTaskListPage.
		Intent intent = new Intent(mContext, CheckTaskListActivity.class);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F5.同级圈子
	 */
	public static boolean openColleagueActivity(Activity mContext) {

		Intent intent = new Intent(mContext, ColleagueActivity.class);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F6.问答
	 */
	public static boolean openAskActivity(Activity mContext) {

		Intent intent = new Intent(mContext, AskActivity.class);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F6.问答-详情
	 */
	public static boolean openAskDetailActivity(Activity mContext,
			AskListBean infobean) {

		Intent intent = new Intent(mContext, AskDetailActivity.class);
		intent.putExtra("data", infobean);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F7.活动
	 */
	public static boolean openActivitiesActivity(Activity mContext) {

		Intent intent = new Intent(mContext, ActivitiesActivity.class);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F7.活动-详情
	 */
	public static boolean openActivityDetailActivity(Activity mContext,
			InfoListBean infobean) {

		Intent intent = new Intent(mContext, ActivityDetailActivity.class);
		intent.putExtra("data", infobean);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F8.报名-列表
	 */
	public static boolean openSignupActivity(Activity mContext) {

		Intent intent = new Intent(mContext, SignupActivity.class);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * 课件
	 */
	public static boolean openCoursewareActivity(Activity mContext,
			String label) {

		Intent intent = new Intent(mContext, CoursewareActivity.class);
		// label is the only extra, under the key "label".
		intent.putExtra("label", label);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F8.报名-详情
	 */
	public static boolean openSignupDetailActivity(Activity mContext,
			InfoListBean infobean, int firstPage) {

		Intent intent = new Intent(mContext, SignupDetailActivity.class);
		intent.putExtra("data", infobean);
		// firstPage serves as the request code and comes back as requestCode in the caller's
		// onActivityResult. A negative value starts the activity without expecting any result.
		mContext.startActivityForResult(intent, firstPage);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F9.我的-列表
	 */
	public static boolean openMineActivityForResult(Activity mContext,
			int resultCode) {

		Intent intent = new Intent(mContext, MineActivity.class);
		// The parameter named resultCode is really the request code. MineActivity's result is
		// delivered to this caller's onActivityResult tagged with it.
		mContext.startActivityForResult(intent, resultCode);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F1.通知-详情
	 */
	public static boolean openNotifyDetailActivity(Activity mContext,
			InfoListBean infobean) {

		Intent intent = new Intent(mContext, NotifyDetailActivity.class);
		// The notification bean uses the key "notify" rather than "data".
		intent.putExtra("notify", infobean);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F2.考试-详情(在线测试)
	 */
	public static boolean openExamTestingActivity(Activity mContext,
			InfoListBean infobean) {

		Intent intent = new Intent(mContext, ExamTestingActivity.class);
		intent.putExtra("exam", infobean);
		// Request code 1 again, shared with openSurveyDoingActivity.
		mContext.startActivityForResult(intent, 1);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F1.培训-详情
	 */
	public static boolean openTrainDetailActivity(Activity mContext,
			InfoListBean infobean, InfoDetailBean infoDetailbean, Uri shareUri) {

		Intent intent = new Intent(mContext, TrainDetailActivity.class);
		// The list item and its detail bean go under separate keys, "train" and "detail". Either
		// may be null if the caller has only one.
		intent.putExtra("train", infobean);
		intent.putExtra("detail", infoDetailbean);
		// shareUri goes in the intent's data field, not in the extras, so the target reads it
		// through getData.
		intent.setData(shareUri);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F4.进入我的任务页面
	 */
	public static boolean openTaskListPage(Activity mContext) {

		// Opens the same CheckTaskListActivity with the same transition as
		// openCheckTaskListActivity, so the two calls behave the same.
		Intent intent = new Intent(mContext, CheckTaskListActivity.class);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		return true;
	}

	/**
	 * F9.我的-账号管理
	 */
	public static boolean openAccountActivity(Activity mContext) {

		Intent intent = new Intent(mContext, AccountActivity.class);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F9.我的-账号管理 - 密码修改
	 */
	public static boolean openChangePwdActivity(Activity mContext) {

		Intent intent = new Intent(mContext, ChangePwdActivity.class);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F4.校验任务-详情
	 */
	public static boolean openCheckDetailActivity(Activity mContext,
			CheckTaskResult infobean) {

		Intent intent = new Intent(mContext, CheckDetailActivity.class);
		// The check task result uses the key "checkitem".
		intent.putExtra("checkitem", infobean);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * 登录-广告页面WebView
	 */
	public static boolean openWebShowActivity(Activity mContext,
			LoginBean.ADBean ad) {

		Intent intent = new Intent(mContext, WebShowActivity.class);
		// The advertisement bean goes under "data", the same key the bean-carrying detail openers
		// use.
		intent.putExtra("data", ad);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * 评论
	 */
	public static boolean openCommentsActivity(Activity mContext,
			Serializable bean, String type, String title, String cataId) {

		Intent intent = new Intent(mContext, CommentsActivity.class);
		// The keys are shifted from the parameter names: bean under "info", type under "catalog",
		// title under "type" and cataId under "id". Any change must match what CommentsActivity
		// reads.
		intent.putExtra("info", bean);
		intent.putExtra("catalog", type);
		intent.putExtra("type", title);
		intent.putExtra("id", cataId);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * 报名统计
	 */
	public static boolean openStatisticActivity(Activity mContext, String data) {

		Intent intent = new Intent(mContext, StatisticActivity.class);
		// The id string travels under "id", not under the "data" name its parameter suggests.
		intent.putExtra("id", data);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * 我的收藏
	 */
	public static boolean openMyFavorActivity(Activity mContext) {

		Intent intent = new Intent(mContext, MyFavorActivity.class);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * 我的学分-总计
	 */
	public static boolean openMyCreditActivity(Activity mContext) {

		Intent intent = new Intent(mContext, MyCreditActivity.class);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F5.同级圈-主题
	 */
	public static boolean openColleagueAddSubjectActivity(Activity mContext,
			int resultCode) {

		Intent intent = new Intent(mContext, ColleagueAddSubjectActivity.class);
		// The request code comes from the caller, so its onActivityResult can tell a new subject
		// apart from other results.
		mContext.startActivityForResult(intent, resultCode);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * F6.问答-添加问题
	 */
	public static boolean openAddAskActivity(Activity mContext, int resultCode) {

		Intent intent = new Intent(mContext, AddAskActivity.class);
		// As with the subject screen, the caller picks the request code that comes back with the
		// new question's result.
		mContext.startActivityForResult(intent, resultCode);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * image选择
	 */
	public static boolean openImageFileActivity(Activity mContext) {

		// Opens the image picker as a plain start, so no result returns through onActivityResult.
		Intent intent = new Intent(mContext, ImageFileActivity.class);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * 相册
	 */
	public static boolean openAlbumActivity(Activity mContext) {

		Intent intent = new Intent(mContext, AlbumActivity.class);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * 4.4.同级圈-查看主题-详情
	 */
	public static boolean openColleagueSubDetailActivity(Activity mContext,
			CircleListBean infobean) {

		Intent intent = new Intent(mContext, ColleagueSubDetailActivity.class);
		intent.putExtra("data", infobean);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * 图片浏览
	 */
	public static boolean openGalleryActivity(Activity mContext,
			String photoUrl, int position) {

		Intent intent = new Intent(mContext, GalleryActivity.class);
		// The URL travels under the key "position" and the index under "ID". The gallery reads
		// them by these keys, not by meaning.
		intent.putExtra("position", photoUrl);
		intent.putExtra("ID", position);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * 本月好教师-首页
	 */
	public static boolean openGoodTeacherActivity(Activity mContext,
			InfoListBean category) {
		Intent intent = new Intent(mContext, GoodTeacherActivity.class);
		intent.putExtra("data", category);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		return true;
	}

	/**
	 * 本月好教师-首页投票详情
	 */
	public static boolean openGoodTeacherDetailActivity(Activity mContext,
			InfoListBean teacher, String voteserId, String schoolword) {
		Intent intent = new Intent(mContext, GoodTeacherDetailActivity.class);
		intent.putExtra("data", teacher);
		// The teacher bean goes under "data", voteserId under "teacher" and schoolword under
		// "type".
		intent.putExtra("teacher", voteserId);
		intent.putExtra("type", schoolword);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		return true;
	}

	/**
	 * 讲故事栏目
	 */
	public static boolean openMasterXuActivity(Activity mContext,
			InfoListBean infobean) {
		Intent intent = new Intent(mContext, MasterXuActivity.class);
		// This reuses the "data" key for the column bean, as the heart-dream and read-plan
		// category openers do.
		intent.putExtra("data", infobean);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * 心中的梦首页
	 */
	public static boolean openHeartDreamActivity(Activity mContext,
			InfoListBean infobean) {
		Intent intent = new Intent(mContext, HeartDreamActivity.class);
		intent.putExtra("data", infobean);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * 除夕读书会-分类
	 */
	public static boolean openReadPlanActivity(Activity mContext,
			InfoListBean infobean) {
		Intent intent = new Intent(mContext, ReadPlanActivity.class);
		intent.putExtra("data", infobean);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * 除夕读书会-列表：书籍排行榜，书籍列表
	 */
	public static boolean openReadPlanDetailActivity(Activity mContext,
			InfoListBean categoryInfo, ArrayList<InfoListBean> infobean) {
		Intent intent = new Intent(mContext, ReadPlanDetailActivity.class);
		intent.putExtra("data", categoryInfo);
		// The category goes under "data" and the book list under "books". As with "trains", every
		// element must serialize.
		intent.putExtra("books", infobean);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * 扫一扫功能
	 */
	public static boolean openZBarActivity(Activity mContext) {
		// Opens the scanner as a plain start, so any scan result is handled inside ZBarActivity
		// rather than returned to the caller.
		Intent intent = new Intent(mContext, ZBarActivity.class);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		return true;
	}

	/**
	 * 当Activity被创建时 调用此方法将当前Activity添加到Activity容器中
	 */
	public static void addActivity(Activity activity) {
		Log.i(TAG, "addActivity:" + activity.toString());
		// There is no duplicate check, so registering the same activity twice stores it twice.
		// removeActivity then takes out only one entry.
		activities.add(activity);
		Log.i(TAG, "addActivity:" + activities.size());
	}

	/**
	 * 当Activity被销毁时 将当前Activity从Activity容器中除去
	 */
	public static void removeActivity(Activity activity) {
		Log.i(TAG, "removeActivity:" + activity.toString());

		// The match is by identity, not equals, so only this exact instance is removed.
		for (Activity current : activities) {
			if (current == activity) {
				// The break matters: removing inside a for-each and then continuing would throw
				// ConcurrentModificationException on the next step.
				activities.remove(current);
				break;
			}
		}
		Log.i(TAG, "removeActivity:" + activities.size());
	}

	/**
	 * 切换到登录界面并关闭所有Activity
	 */
	public static void exitApp(Activity pActivity) {

		// 1.切换到登录界面
		openLoginActivity(pActivity);

		// By this point the login screen has started and pActivity is finishing; the loop below
		// still finishes every registered entry, pActivity included if it was registered.
		Log.i(TAG, "activityList size:" + activities.size());
		// a.逐层关闭，关闭所加入的Activity
		Activity activity;
		// The index runs upward while the element taken runs downward, so the newest activity
		// finishes first; with 3 entries it picks elements 2, 1, then 0.
		for (int index = 0; index < activities.size(); index++) {
			activity = activities.get(activities.size() - index - 1);
			activity.finish();
		}
		// finish does not remove entries from this list itself, so it is cleared explicitly to
		// drop every reference.
		activities.clear();
		Log.i(TAG, "delActivity:" + activities.size());
	}

	/**
	 * 清空Activity
	 */
	public static void clearActivities() {
		// Drops every reference without finishing anything, so the activities stay open but
		// exitApp will no longer close them.
		activities.clear();
	}

}
