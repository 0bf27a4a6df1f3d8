/*
 * Drives a pager of prebuilt survey question pages and collects the answers into one submit
 * request. When the pager asks for a page, instantiateItem attaches it, stores a per-page view
 * holder in its tags and loads the question HTML into its WebView. It then reveals the answer area
 * for the question type and attaches click listeners that receive this adapter, so they can call
 * the save helpers. Each save helper replaces the answer list for the question id in submitRequest
 * and marks that question's page with an answer flag. The constructor builds a popup for written
 * answers and a handler, whose posted tasks come from scrollToView.
 */
package com.soltavex.huiju.modules.survey.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.survey.bean.SurveyDoingAnswerBean;
import com.soltavex.huiju.modules.survey.bean.SurveyGetBean;
import com.soltavex.huiju.modules.survey.bean.SurveySubmitRequestBean;
import com.soltavex.huiju.modules.survey.ui.SurveyDoingActivity;
import com.soltavex.huiju.support.image.DateUtil;
import com.soltavex.huiju.ui.widget.MyExamViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SurveyViewPaperAdapter extends PagerAdapter {
    private static final String TAG = "SurveyViewPaperAdapter";
    /**
     * The page most recently built by instantiateItem. The setup helpers find their views through
     * this field, so they are only correct while called from instantiateItem right after it is
     * assigned.
     */
    RelativeLayout currentPage;
    Resources resources;
    /**
     * Parallel to surveys: pages.get(i) shows surveys.get(i). The save helpers rely on this to
     * find a question's page through surveys.indexOf, which matches by equals and picks the first
     * match; a question not in the list gives -1, and pages.get then throws.
     */
    private List<RelativeLayout> pages;
    private List<SurveyGetBean> surveys;
    // 答题区域布局
    private LinearLayout blanksList;
    /**
     * Answer text field inside the popup, found once in initPopup. Its tag starts as the empty
     * string.
     */
    EditText askContent;
    /**
     * Scrolling container for the blank rows in the popup; like askContent, its tag starts as the
     * empty string.
     */
    ScrollView blanksArea;
    private MyExamViewPager examViewPager;
    /**
     * Shared result of the whole survey: a map from question id to that question's answer list,
     * plus a start time taken when the adapter is built. Save helpers always put a new list, so
     * the last save for a question wins.
     */
    SurveySubmitRequestBean submitRequest;
    InputMethodManager inputMethodManager;
    /**
     * Input fields of the blank rows currently in the popup, in blank order: index 0 is blank 1.
     * fillBlanks rebuilds it together with blanksList so the two stay the same length.
     */
    ArrayList<EditText> blankInputs = new ArrayList<EditText>();

    // 弹框相关布局
    PopupWindow popupWindow;
    private TextView cancelButton;
    private TextView finishButton;
    SurveyGetBean survey;
    Activity activity;

    private Handler handler;

    /**
     * Turns JavaScript on again when each page starts and finishes loading; the other callbacks
     * only defer to the default client, which lets the WebView load redirected URLs itself.
     */
    private class PageWebViewClient extends WebViewClient {

        // 页面重定向处理
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        public void onProgressChanged(WebView view, int newProgress) {
            // 进度条
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Order matters: resources and the answer map are set before the popup is inflated, and the
     * handler is created last so scrollToView works once construction returns. The start time is
     * formatted from the moment the adapter is constructed, not from when the first page appears.
     */
    public SurveyViewPaperAdapter(SurveyDoingActivity activity,
                                  List<RelativeLayout> views, List<SurveyGetBean> surveys,
                                  MyExamViewPager examViewPage) {
        super();
        this.activity = activity;
        this.pages = views;
        this.surveys = surveys;
        this.examViewPager = examViewPage;
        resources = this.activity.getResources();
        submitRequest = new SurveySubmitRequestBean();
        // Starts with an empty map so the save helpers and savedChoice can call getAnswers()
        // without a null check.
        submitRequest.setAnswers(new HashMap<String, ArrayList<SurveyDoingAnswerBean>>());
        submitRequest.setStarttime(DateUtil.formatDateTime(new Date()));
        initPopup();
        initHandler();
    }

    /**
     * A zero delay still defers the task to a later pass of the handler's message loop instead of
     * running it inside the current call, so any layout already pending can complete first.
     */
    void scrollToView(View v) {
        handler.postDelayed(new ShowKeyboardTask(this, v), 0);
    }

    /**
     * Builds the answer popup once; it is reused for every written question. The popup spans the
     * screen width and wraps its height. Focusable lets its text fields take the keyboard, and the
     * resize soft-input mode lets the keyboard shrink the popup instead of covering it.
     */
    private void initPopup() {
        FrameLayout layout = (FrameLayout) LayoutInflater.from(activity).inflate(
                R.layout.exam_pop, null);

        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.PopMenuAnimBottom);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(false);
        // A transparent background drawable keeps the popup's own layout as the only visible
        // frame.
        Drawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setFocusable(true);

        finishButton = (TextView) layout.findViewById(R.id.finish_answer);
        finishButton.setOnClickListener(new SubmitAnswerClickListener(this));

        cancelButton = (TextView) layout.findViewById(R.id.cancel_answer);
        cancelButton.setOnClickListener(new ClearInputClickListener(this));

        askContent = (EditText) layout.findViewById(R.id.ask_content);
        askContent.setTag("");

        blanksArea = (ScrollView) layout.findViewById(R.id.blanks_area);
        blanksArea.setTag("");
        blanksList = (LinearLayout) layout.findViewById(R.id.blanks_list);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Per-page view cache, stored as the page's tag under survey_viewpaper_index. A new holder is
     * made for each instantiateItem call, and only the fields for the question's type are filled;
     * the rest stay null. The package-private image and row fields are the ones other classes in
     * this package can reach.
     */
    public class QuestionViewHolder {
        // 网页
        private WebView webView;
        // 单选布局
        private LinearLayout singleChoiceArea;
        private LinearLayout choiceA;
        ImageView choiceAImg;
        private TextView choiceAText;
        private LinearLayout choiceB;
        ImageView choiceBImg;
        private TextView choiceBText;
        private LinearLayout choiceC;
        ImageView choiceCImg;
        private TextView choiceCText;
        private View choiceDDivide;
        private LinearLayout choiceD;
        ImageView choiceDImg;
        private TextView choiceDText;
        private View choiceEDivide;
        private LinearLayout choiceE;
        ImageView choiceEImg;
        private TextView choiceEText;

        // 多选布局
        private LinearLayout multiChoiceArea;
        LinearLayout multiChoiceA;
        ImageView multiChoiceACheck;
        private TextView multiChoiceAText;
        LinearLayout multiChoiceB;
        ImageView multiChoiceBCheck;
        private TextView multiChoiceBText;
        LinearLayout multiChoiceC;
        ImageView multiChoiceCCheck;
        private TextView multiChoiceCText;
        private View multiChoiceDDivide;
        LinearLayout multiChoiceD;
        ImageView multiChoiceDCheck;
        private TextView multiChoiceDText;
        private View multiChoiceEDivide;
        LinearLayout multiChoiceE;
        ImageView multiChoiceECheck;
        private TextView multiChoiceEText;
        private View multiChoiceFDivide;
        LinearLayout multiChoiceF;
        ImageView multiChoiceFCheck;
        private TextView multiChoiceFText;
        private View multiChoiceGDivide;
        LinearLayout multiChoiceG;
        ImageView multiChoiceGCheck;
        private TextView multiChoiceGText;

        // 判断布局
        private LinearLayout judgmentArea;
        private LinearLayout judgmentRight;
        ImageView judgmentRightImg;
        private LinearLayout judgmentWrong;
        ImageView judgmentWrongImg;

        // 填空与问答布局
        private LinearLayout writeArea;

        // 打分布局
        private RelativeLayout scoreArea;
        private ImageView star1;
        private ImageView star2;
        private ImageView star3;
        private ImageView star4;
        private ImageView star5;
    }

    /**
     * Returns the same live object the save helpers write into, so answers saved after this call
     * still show up in it.
     */
    public SurveySubmitRequestBean getSubmitRequest() {
        return this.submitRequest;
    }

    /**
     * Only detaches the view; the page stays in pages. instantiateItem later adds the same view
     * again, which the container accepts only because it was removed here.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    // 处理网页内容
    private String processHtml(String source, WebView webView) {
        Document doc = Jsoup.parse(source);
        Elements imgs = doc.select("img");
        WebSettings settings = webView.getSettings();
        if (imgs.size() == 0) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setUseWideViewPort(false);
            settings.setLoadWithOverviewMode(false);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            for (Element v : imgs) {
                v.attr("style", "width:100%");
            }
        }
        return doc.toString();
    }

    /**
     * Builds a page on demand: attach it, tag its holder, set up and load the WebView, then show
     * the answer area chosen by the question type. A type outside 1 to 6 shows only the question
     * text. The returned page itself is the key that isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        QuestionViewHolder holder = new QuestionViewHolder();
        final SurveyGetBean s = surveys.get(position);
        // currentPage is overwritten every time the pager builds a page. The setup helpers look up
        // views through this field; the save helpers tag the page of their own question.
        currentPage = pages.get(position);
        container.addView(currentPage);
        currentPage.setTag(R.integer.survey_viewpaper_index, holder);

        // 初始化webview
        holder.webView = (WebView) currentPage.findViewById(R.id.survey_content);
        setupWebView(holder.webView);
        // 开始加载web内容
        String html = processHtml(s.getQuestion(), holder.webView);
        // With a null base URL, relative links and image paths in the question HTML have no server
        // to resolve against, so only absolute or inline sources load.
        holder.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        switch (s.getType()) {
            // 单选题
            case 1:
                setupSingleChoice(holder, s);
                break;
            // 多选题
            case 2:
                setupMultiChoice(holder, s);
                break;
            // 判断题
            case 3:
                setupJudgment(holder, s);
                break;
            // 填空题
            case 4:
                // Fill-in (4) and essay (5) questions share the same write area and click
                // listener.
                setupWriteArea(holder, s);
                break;
            // 问答题
            case 5:
                setupWriteArea(holder, s);
                break;
            // 问卷评分
            case 6:
                setupScore(holder, s);
                break;
        }
        return currentPage;
    }

    // 设置webView
    private void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置排序方式
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置加载插件（flash）
        settings.setPluginState(WebSettings.PluginState.ON);
        // 自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        // 缩放支持
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setBackgroundResource(R.color.transparent);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new PageWebViewClient());
        webView.setVisibility(View.VISIBLE);
    }

    // 设置单选题
    private void setupSingleChoice(QuestionViewHolder holder, final SurveyGetBean s) {
        holder.singleChoiceArea = (LinearLayout) currentPage
                .findViewById(R.id.survey_choice_area);
        holder.choiceA = (LinearLayout) currentPage.findViewById(R.id.choice_a);
        holder.choiceAImg = (ImageView) currentPage.findViewById(R.id.choice_a_img);
        holder.choiceAText = (TextView) currentPage.findViewById(R.id.choice_a_text);
        holder.choiceB = (LinearLayout) currentPage.findViewById(R.id.choice_b);
        holder.choiceBImg = (ImageView) currentPage.findViewById(R.id.choice_b_img);
        holder.choiceBText = (TextView) currentPage.findViewById(R.id.choice_b_text);
        holder.choiceC = (LinearLayout) currentPage.findViewById(R.id.choice_c);
        holder.choiceCImg = (ImageView) currentPage.findViewById(R.id.choice_c_img);
        holder.choiceCText = (TextView) currentPage.findViewById(R.id.choice_c_text);
        holder.choiceDDivide = (View) currentPage.findViewById(R.id.choice_d_divide);
        holder.choiceD = (LinearLayout) currentPage.findViewById(R.id.choice_d);
        holder.choiceDImg = (ImageView) currentPage.findViewById(R.id.choice_d_img);
        holder.choiceDText = (TextView) currentPage.findViewById(R.id.choice_d_text);
        holder.choiceEDivide = (View) currentPage.findViewById(R.id.choice_e_divide);
        holder.choiceE = (LinearLayout) currentPage.findViewById(R.id.choice_e);
        holder.choiceEImg = (ImageView) currentPage.findViewById(R.id.choice_e_img);
        holder.choiceEText = (TextView) currentPage.findViewById(R.id.choice_e_text);

        holder.singleChoiceArea.setVisibility(View.VISIBLE);
        if (s.getChoices().size() > 0) {
            SurveyGetBean.Choice choice = s.getChoices().get(0);
            holder.choiceA.setVisibility(View.VISIBLE);
            holder.choiceAText.setText(choice.getChoice());
            holder.choiceA.setOnClickListener(new ChoiceAClickListener(this, holder, s));
        }

        if (s.getChoices().size() > 1) {
            SurveyGetBean.Choice choice = s.getChoices().get(1);
            holder.choiceB.setVisibility(View.VISIBLE);
            holder.choiceBText.setText(choice.getChoice());
            holder.choiceB.setOnClickListener(new ChoiceBClickListener(this, holder, s));
        }

        if (s.getChoices().size() > 2) {
            SurveyGetBean.Choice choice = s.getChoices().get(2);
            holder.choiceC.setVisibility(View.VISIBLE);
            holder.choiceCText.setText(choice.getChoice());
            holder.choiceC.setOnClickListener(new ChoiceCClickListener(this, holder, s));
        }

        if (s.getChoices().size() > 3) {
            SurveyGetBean.Choice choice = s.getChoices().get(3);
            holder.choiceDDivide.setVisibility(View.VISIBLE);
            holder.choiceD.setVisibility(View.VISIBLE);
            holder.choiceDText.setText(choice.getChoice());
            holder.choiceD.setOnClickListener(new ChoiceDClickListener(this, holder, s));
        }

        if (s.getChoices().size() > 4) {
            SurveyGetBean.Choice choice = s.getChoices().get(4);
            holder.choiceEDivide.setVisibility(View.VISIBLE);
            holder.choiceE.setVisibility(View.VISIBLE);
            holder.choiceEText.setText(choice.getChoice());
            holder.choiceE.setOnClickListener(new ChoiceEClickListener(this, holder, s));
        }
    }

    /**
     * Wraps the whole text in a single answer bean and replaces any earlier list for the question
     * id, so an earlier multi-entry list is dropped.
     */
    void saveTextAnswer(String answer, SurveyGetBean survey) {
        // Every save helper sets this flag to the literal "answer" on the question's page. It is set
        // even when the saved text is empty.
        pages.get(surveys.indexOf(survey)).setTag(R.integer.survey_viewpaper_answer_flag, "answer");
        SurveyDoingAnswerBean e = new SurveyDoingAnswerBean();
        e.setAnswer(answer);
        ArrayList<SurveyDoingAnswerBean> list = new ArrayList<SurveyDoingAnswerBean>();
        list.add(e);
        submitRequest.getAnswers().put(survey.getId(), list);
    }

    /**
     * True when any answer stored for the question equals the letter. No saved list gives false.
     * Calling equals on the letter also copes with a null stored answer. For example, with stored
     * [A, C], "C" gives true and "B" gives false.
     */
    private boolean savedChoice(SurveyGetBean s, String letter) {
        ArrayList<SurveyDoingAnswerBean> list = submitRequest.getAnswers().get(s.getId());
        if (list != null) {
            for (SurveyDoingAnswerBean a : list) {
                if (letter.equals(a.getAnswer())) {
                    return true;
                }
            }
        }
        return false;
    }

    // 多选题
    private void setupMultiChoice(QuestionViewHolder holder, final SurveyGetBean s) {
        holder.multiChoiceArea = (LinearLayout) currentPage
                .findViewById(R.id.survey_choices_area);
        holder.multiChoiceA = (LinearLayout) currentPage.findViewById(R.id.choices_a);
        // Each option row keeps its checked state in its tag as a Boolean, starting from the saved
        // answer. The toggle listeners read and flip this tag.
        holder.multiChoiceA.setTag(Boolean.valueOf(savedChoice(s, "A")));
        holder.multiChoiceACheck = (ImageView) currentPage
                .findViewById(R.id.choices_a_check);
        holder.multiChoiceAText = (TextView) currentPage.findViewById(R.id.choices_a_text);
        holder.multiChoiceB = (LinearLayout) currentPage.findViewById(R.id.choices_b);
        holder.multiChoiceB.setTag(Boolean.valueOf(savedChoice(s, "B")));
        holder.multiChoiceBCheck = (ImageView) currentPage
                .findViewById(R.id.choices_b_check);
        holder.multiChoiceBText = (TextView) currentPage.findViewById(R.id.choices_b_text);
        holder.multiChoiceC = (LinearLayout) currentPage.findViewById(R.id.choices_c);
        holder.multiChoiceC.setTag(Boolean.valueOf(savedChoice(s, "C")));
        holder.multiChoiceCCheck = (ImageView) currentPage
                .findViewById(R.id.choices_c_check);
        holder.multiChoiceCText = (TextView) currentPage.findViewById(R.id.choices_c_text);
        holder.multiChoiceDDivide = (View) currentPage.findViewById(R.id.choices_d_divide);
        holder.multiChoiceD = (LinearLayout) currentPage.findViewById(R.id.choices_d);
        holder.multiChoiceD.setTag(Boolean.valueOf(savedChoice(s, "D")));
        holder.multiChoiceDCheck = (ImageView) currentPage
                .findViewById(R.id.choices_d_check);
        holder.multiChoiceDText = (TextView) currentPage.findViewById(R.id.choices_d_text);
        holder.multiChoiceEDivide = (View) currentPage.findViewById(R.id.choices_e_divide);
        holder.multiChoiceE = (LinearLayout) currentPage.findViewById(R.id.choices_e);
        holder.multiChoiceE.setTag(Boolean.valueOf(savedChoice(s, "E")));
        holder.multiChoiceECheck = (ImageView) currentPage
                .findViewById(R.id.choices_e_check);
        holder.multiChoiceEText = (TextView) currentPage.findViewById(R.id.choices_e_text);
        holder.multiChoiceFDivide = (View) currentPage.findViewById(R.id.choices_f_divide);
        holder.multiChoiceF = (LinearLayout) currentPage.findViewById(R.id.choices_f);
        holder.multiChoiceF.setTag(Boolean.valueOf(savedChoice(s, "F")));
        holder.multiChoiceFCheck = (ImageView) currentPage
                .findViewById(R.id.choices_f_check);
        holder.multiChoiceFText = (TextView) currentPage.findViewById(R.id.choices_f_text);
        holder.multiChoiceGDivide = (View) currentPage.findViewById(R.id.choices_g_divide);
        holder.multiChoiceG = (LinearLayout) currentPage.findViewById(R.id.choices_g);
        holder.multiChoiceG.setTag(Boolean.valueOf(savedChoice(s, "G")));
        holder.multiChoiceGCheck = (ImageView) currentPage
                .findViewById(R.id.choices_g_check);
        holder.multiChoiceGText = (TextView) currentPage.findViewById(R.id.choices_g_text);

        holder.multiChoiceArea.setVisibility(View.VISIBLE);
        if (s.getChoices().size() > 0) {
            SurveyGetBean.Choice choice = s.getChoices().get(0);
            holder.multiChoiceA.setVisibility(View.VISIBLE);
            holder.multiChoiceAText.setText(choice.getChoice());
            holder.multiChoiceA.setOnClickListener(new ToggleCheckboxAListener(this, holder,
                    s));
        }

        if (s.getChoices().size() > 1) {
            // 多选题选项2
            SurveyGetBean.Choice choice = s.getChoices().get(1);
            holder.multiChoiceB.setVisibility(View.VISIBLE);
            holder.multiChoiceBText.setText(choice.getChoice());
            holder.multiChoiceB.setOnClickListener(new ToggleCheckboxBListener(this,
                    holder, s));
        }

        if (s.getChoices().size() > 2) {
            // 多选题选项3
            SurveyGetBean.Choice choice = s.getChoices().get(2);
            holder.multiChoiceC.setVisibility(View.VISIBLE);
            holder.multiChoiceCText.setText(choice.getChoice());
            holder.multiChoiceC.setOnClickListener(new ToggleCheckboxCListener(this,
                    holder, s));
        }

        if (s.getChoices().size() > 3) {
            // 多选题选项4
            SurveyGetBean.Choice choice = s.getChoices().get(3);
            holder.multiChoiceDDivide.setVisibility(View.VISIBLE);
            holder.multiChoiceD.setVisibility(View.VISIBLE);
            holder.multiChoiceDText.setText(choice.getChoice());
            holder.multiChoiceD.setOnClickListener(new ToggleCheckboxDListener(this,
                    holder, s));
        }

        if (s.getChoices().size() > 4) {
            // 多选题选项5
            SurveyGetBean.Choice choice = s.getChoices().get(4);
            holder.multiChoiceEDivide.setVisibility(View.VISIBLE);
            holder.multiChoiceE.setVisibility(View.VISIBLE);
            holder.multiChoiceEText.setText(choice.getChoice());
            holder.multiChoiceE.setOnClickListener(new ToggleCheckboxEListener(this,
                    holder, s));
        }

        if (s.getChoices().size() > 5) {
            // 多选题选项6
            SurveyGetBean.Choice choice = s.getChoices().get(5);
            holder.multiChoiceFDivide.setVisibility(View.VISIBLE);
            holder.multiChoiceF.setVisibility(View.VISIBLE);
            holder.multiChoiceFText.setText(choice.getChoice());
            holder.multiChoiceF.setOnClickListener(new ToggleCheckboxFListener(this,
                    holder, s));
        }

        if (s.getChoices().size() > 6) {
            // 多选题选项7
            SurveyGetBean.Choice choice = s.getChoices().get(6);
            holder.multiChoiceGDivide.setVisibility(View.VISIBLE);
            holder.multiChoiceG.setVisibility(View.VISIBLE);
            holder.multiChoiceGText.setText(choice.getChoice());
            holder.multiChoiceG.setOnClickListener(new ToggleCheckboxGListener(this,
                    holder, s));
        }
    }

    // 保存多选答案
    final void saveMultiChoiceAnswer(boolean checkedA, boolean checkedB, boolean checkedC,
                                     boolean checkedD, boolean checkedE, boolean checkedF,
                                     boolean checkedG, SurveyGetBean s) {
        pages.get(surveys.indexOf(s)).setTag(R.integer.survey_viewpaper_answer_flag, "answer");
        ArrayList<SurveyDoingAnswerBean> list = new ArrayList<SurveyDoingAnswerBean>();
        if (checkedA) {
            SurveyDoingAnswerBean ans = new SurveyDoingAnswerBean();
            ans.setAnswer("A");
            list.add(ans);
        }
        if (checkedB) {
            SurveyDoingAnswerBean ans = new SurveyDoingAnswerBean();
            ans.setAnswer("B");
            list.add(ans);
        }
        if (checkedC) {
            SurveyDoingAnswerBean ans = new SurveyDoingAnswerBean();
            ans.setAnswer("C");
            list.add(ans);
        }
        if (checkedD) {
            SurveyDoingAnswerBean ans = new SurveyDoingAnswerBean();
            ans.setAnswer("D");
            list.add(ans);
        }
        if (checkedE) {
            SurveyDoingAnswerBean ans = new SurveyDoingAnswerBean();
            ans.setAnswer("E");
            list.add(ans);
        }
        if (checkedF) {
            SurveyDoingAnswerBean ans = new SurveyDoingAnswerBean();
            ans.setAnswer("F");
            list.add(ans);
        }
        if (checkedG) {
            SurveyDoingAnswerBean ans = new SurveyDoingAnswerBean();
            ans.setAnswer("G");
            list.add(ans);
        }
        submitRequest.getAnswers().put(s.getId(), list);
    }

    // 判断题
    private void setupJudgment(QuestionViewHolder holder, final SurveyGetBean s) {
        holder.judgmentArea = (LinearLayout) currentPage
                .findViewById(R.id.survey_judgment_area);
        holder.judgmentRight = (LinearLayout) currentPage
                .findViewById(R.id.survey_jugement_right);
        holder.judgmentRightImg = (ImageView) currentPage
                .findViewById(R.id.survey_judgment_r_img);
        holder.judgmentWrong = (LinearLayout) currentPage
                .findViewById(R.id.survey_jugement_wrong);
        holder.judgmentWrongImg = (ImageView) currentPage
                .findViewById(R.id.survey_judgment_w_img);

        holder.judgmentArea.setVisibility(View.VISIBLE);
        holder.judgmentRight.setOnClickListener(new JudgmentTrueClickListener(this,
                holder, s));
        holder.judgmentWrong.setOnClickListener(new JudgmentFalseClickListener(this,
                holder, s));
    }

    /**
     * This saves the judgment answer ("1" or "0") as a one-element answer list and overwrites any
     * earlier answer for the question.
     */
    void saveJudgmentAnswer(String answer, SurveyGetBean survey) {
        pages.get(surveys.indexOf(survey)).setTag(R.integer.survey_viewpaper_answer_flag, "answer");
        SurveyDoingAnswerBean e = new SurveyDoingAnswerBean();
        e.setAnswer(answer);
        ArrayList<SurveyDoingAnswerBean> list = new ArrayList<SurveyDoingAnswerBean>();
        list.add(e);
        submitRequest.getAnswers().put(survey.getId(), list);
    }

    // 填空,问答题
    private void setupWriteArea(QuestionViewHolder holder, final SurveyGetBean s) {
        holder.writeArea = (LinearLayout) currentPage.findViewById(R.id.survey_write_area);
        holder.writeArea.setVisibility(View.VISIBLE);

        holder.writeArea.setOnClickListener(new SurveyItemClickListener(this, s));
    }

    // 填充填空布局
    void fillBlanks(final SurveyGetBean survey) {
        blanksList.removeAllViews();
        blankInputs.clear();

        ArrayList<SurveyDoingAnswerBean> answers = submitRequest.getAnswers()
                .get(survey.getId());

        for (int i = 0; i < survey.getBlanks(); i++) {
            // Inflated with a null parent, so layout parameters on the item's root are not
            // applied, and addView uses the container's defaults.
            LinearLayout item = (LinearLayout) LayoutInflater.from(activity).inflate(
                    R.layout.exam_pop_blank_item, null);

            TextView desc = (TextView) item.findViewById(R.id.blank_desc);
            desc.setText(activity.getResources().getString(R.string.exam_blank)
                    + " " + (i + 1));

            EditText input = (EditText) item.findViewById(R.id.blank_content);
            blankInputs.add(input);
            blanksList.addView(item);

            if (answers != null) {
                if (answers.size() > i) {
                    input.setText(answers.get(i).getAnswer());
                }
            }
        }
    }

    // 初始化打分
    private void setupScore(QuestionViewHolder holder, final SurveyGetBean s) {
        holder.scoreArea = (RelativeLayout) currentPage.findViewById(R.id.survey_score_area);
        holder.scoreArea.setVisibility(View.VISIBLE);
        holder.star1 = (ImageView) currentPage.findViewById(R.id.star1);
        holder.star2 = (ImageView) currentPage.findViewById(R.id.star2);
        holder.star3 = (ImageView) currentPage.findViewById(R.id.star3);
        holder.star4 = (ImageView) currentPage.findViewById(R.id.star4);
        holder.star5 = (ImageView) currentPage.findViewById(R.id.star5);

        final ArrayList<ImageView> stars = new ArrayList<ImageView>();
        stars.add(holder.star1);
        stars.add(holder.star2);
        stars.add(holder.star3);
        stars.add(holder.star4);
        stars.add(holder.star5);

        for (ImageView star : stars) {
            star.setOnClickListener(new PreviewImageClickListener(this, stars, star, s));
        }
    }

    // 保存打分答案
    final void saveScoreAnswer(int index, ArrayList<ImageView> stars, SurveyGetBean s) {
        // The answer flag is set on the page that shows this question.
        pages.get(surveys.indexOf(s)).setTag(R.integer.survey_viewpaper_answer_flag, "answer");

        SurveyDoingAnswerBean answer = new SurveyDoingAnswerBean();

        for (int i = 0; i < 5; i++) {
            ImageView img = stars.get(i);
            Resources res = activity.getResources();
            // i < index + 1 is the same as i <= index, so the clicked star is lit too.
            if (i < index + 1) {
                img.setImageDrawable(res.getDrawable(R.drawable.star_focus));
            } else {
                img.setImageDrawable(res.getDrawable(R.drawable.star_nor));
            }
        }

        answer.setAnswer((index + 1) * 20 + "");
        ArrayList<SurveyDoingAnswerBean> list = new ArrayList<SurveyDoingAnswerBean>();
        list.add(answer);
        submitRequest.getAnswers().put(s.getId(), list);
    }

    @Override
    public int getCount() {
        // A null page list is treated as an empty survey instead of throwing.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    /**
     * MessageHandler receives this adapter. scrollToView needs the handler, and the constructor
     * creates it.
     */
    protected void initHandler() {
        handler = new MessageHandler(this);
    }
}
