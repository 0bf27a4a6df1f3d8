/*
 * Pages through an exam one question per page. Each page renders the question HTML in a WebView
 * and shows the answer controls for the question type: single choice, multiple choice, true/false,
 * or a written answer edited in a shared bottom popup. Answers are collected in submitRequest,
 * keyed by question id; each save replaces that question's previous list and tags its page as
 * answered. instantiateItem sets currentItemView before any bind method runs, and the bind methods
 * look up views only inside it, so they must be called from there.
 */
package com.soltavex.huiju.modules.exam.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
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
import com.soltavex.huiju.modules.exam.bean.ExamGetBean;
import com.soltavex.huiju.modules.exam.bean.ExamGetBean.Choice;
import com.soltavex.huiju.modules.exam.bean.ExamSubmitRequestBean;
import com.soltavex.huiju.modules.exam.bean.ExamTestingAnswerBean;
import com.soltavex.huiju.modules.exam.ui.ExamTestingActivity;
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

/**
 * 考卷页面数据适配
 *
 */
public class ExamViewPaperAdapter extends PagerAdapter {

    /**
     * pageViews and questionBeans are parallel, so position i of one belongs to position i of the
     * other; the save methods rely on this through indexOf.
     */
    private List<RelativeLayout> pageViews;
    private MyExamViewPager viewPager;
    private List<ExamGetBean> questionBeans;

    /**
     * Holds one EditText per blank of the question currently in the popup, in blank order;
     * fillBlanks rebuilds it.
     */
    ArrayList<EditText> blankEditTexts = new ArrayList<EditText>();//填空题的答案
    // 输入框组
    private LinearLayout blanksList;// 填空项
    Activity activity;
    Resources resources;
    EditText askContent;// 问答题回答内容
    ScrollView blanksArea;// 填空项目域
    InputMethodManager inputMethodManager;// 软键盘管理
    PopupWindow answerPopup;// 答案测试弹框框
    ExamGetBean currentBean;// 当前试题
    /**
     * Created in the constructor; getSubmitRequest hands out this same object.
     */
    ExamSubmitRequestBean submitRequest;// 提交的数据

    /**
     * Holds the page most recently instantiated, not necessarily the page on screen: ViewPager
     * also instantiates neighbours, so the save helpers tag the page of the answered question
     * instead.
     */
    RelativeLayout currentItemView;
    /**
     * Created by initHandler; showKeyboardFor posts to it, so it has to exist before the first
     * keyboard request.
     */
    private Handler handler;

    /**
     * 答案弹框按钮，完成
     */
    private TextView finishButton;

    /**
     * 答案弹框按钮，取消
     */
    private TextView cancelButton;
    private static final String TAG = "ExamViewPaperAdapter";

    /**
     * The start time is taken here at construction, not when the first page appears; the popup and
     * handler are also built here, so the adapter can take clicks as soon as it exists.
     */
    public ExamViewPaperAdapter(ExamTestingActivity examTestingActivity, List<RelativeLayout> pageViews,
                                List<ExamGetBean> questionBeans, MyExamViewPager viewPager) {
        this.activity = examTestingActivity;
        this.pageViews = pageViews;
        this.questionBeans = questionBeans;
        this.viewPager = viewPager;
        this.resources = activity.getResources();
        submitRequest = new ExamSubmitRequestBean();
        // The answers map starts empty; each save method puts one list per question id.
        submitRequest.setAnswers(new HashMap<>());
        String startTime = DateUtil.formatDateTime(new Date());
        submitRequest.setStarttime(startTime);// 开始考试
        initPopup();// 弹框初始化
        initHandler();
    }

    void showKeyboardFor(View view) {
        // Queues the runnable on the handler instead of running it inline, so the keyboard is
        // toggled after the current call returns.
        handler.postDelayed(new ShowKeyboardRunnable(this, view), 0);

    }

    private void initPopup() {
        FrameLayout answerDialogView = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.exam_pop, null);
        // The popup spans the full screen width and its height fits its content.
        answerPopup = new PopupWindow(answerDialogView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        answerPopup.setAnimationStyle(R.style.PopMenuAnimBottom);
        // Resizes the window under the keyboard so the popup's input fields stay visible while
        // typing.
        answerPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        answerPopup.setOutsideTouchable(false);
        ColorDrawable transparent = new ColorDrawable(Color.TRANSPARENT);
        answerPopup.setBackgroundDrawable(transparent);
        // Made focusable so the EditTexts inside the popup can take keyboard input.
        answerPopup.setFocusable(true);
        // 完成按钮
        finishButton = (TextView) answerDialogView.findViewById(R.id.finish_answer);
        // The finish and reset listeners each receive this adapter.
        finishButton.setOnClickListener(new SubmitAnswerClickListener(this));
        // 重设按钮
        cancelButton = (TextView) answerDialogView.findViewById(R.id.cancel_answer);
        cancelButton.setOnClickListener(new ClearAnswerClickListener(this));
        // 问答域
        askContent = (EditText) answerDialogView.findViewById(R.id.ask_content);
        askContent.setTag("");

        // blank
        blanksArea = (ScrollView) answerDialogView.findViewById(R.id.blanks_area);
        blanksArea.setTag("");
        // fillBlanks adds the blank rows to this container, one set per question.
        blanksList = (LinearLayout) answerDialogView.findViewById(R.id.blanks_list);
    }

    /**
     * This method does not override anything in PagerAdapter; it just returns the position as the
     * id.
     */
    public long getItemId(int position) {
        return position;
    }

    public ExamSubmitRequestBean getSubmitRequest() {
        return submitRequest;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page by position, but the view stays in pageViews and is added back when
        // that position is instantiated again.
        container.removeView(pageViews.get(position));
    }

    /**
     * Turns JavaScript on again at the start and end of every page load, and otherwise keeps
     * WebViewClient's default handling.
     */
    private class ExamWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebSettings settings = view.getSettings();// 设置WebView属性，能够执行Javascript脚本
            settings.setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebSettings settings = view.getSettings();// 设置WebView属性，能够执行Javascript脚本
            settings.setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Parses the question with Jsoup and tunes contentWeb's layout to match. When any img element
     * is present, each image's style attribute is replaced by width:100% and the view uses a wide
     * viewport with overview mode, so images fit the screen width. Without images, text is laid
     * out in a single column at normal scale. The returned string is the whole parsed document, so
     * a fragment like <p>1+1=?</p> comes back wrapped in html, head and body elements.
     */
    private String formatQuestionHtml(String questionHtml, WebView contentWeb) {

        Document doc = Jsoup.parse(questionHtml);
        Elements elements = doc.select("img");
        WebSettings settings = contentWeb.getSettings();
        if (elements.size() != 0) {
            settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
            settings.setUseWideViewPort(true);// 调整到适合webview的大小
            settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            for (Element element : elements) {
                element.attr("style", "width:100%");
            }
        } else {
            settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
            settings.setUseWideViewPort(false);// 调整到适合webview的大小
            settings.setLoadWithOverviewMode(false); // 缩放至屏幕的大小
        }
        return doc.toString();

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh holder is made for each instantiation and stored on the page under the
        // exam_viewpaper_index key.
        QuestionViewHolder qviewHolder = new QuestionViewHolder();
        ExamGetBean bean = questionBeans.get(position);
        // The bind methods below read currentItemView, so it is assigned before any of them runs.
        currentItemView = pageViews.get(position);
        container.addView(currentItemView);
        currentItemView.setTag(R.integer.exam_viewpaper_index, qviewHolder);
        // 试题内容
        qviewHolder.questionWebView = (WebView) currentItemView.findViewById(R.id.exam_content);
        // This call must come before formatQuestionHtml, which overrides the layout, viewport and
        // overview settings chosen here according to whether the question has images.
        configureWebView(qviewHolder.questionWebView);
        // 按是否含图片调整排版
        String setupHtmlTest = formatQuestionHtml(bean.getQuestion(), qviewHolder.questionWebView);
        // Loads the HTML with no base URL, using UTF-8 encoding.
        qviewHolder.questionWebView.loadDataWithBaseURL(null, setupHtmlTest, "text/html", "utf-8", null);
        // 按题型绑定答题操作。1：单选题；2：多选题；3：判断题；4:问答题;5填空
        switch (bean.getType()) {
            case 1:// 单选
                bindChoiceOptions(qviewHolder, bean);
                break;
            case 2:// 多选
                bindMultiChoiceOptions(qviewHolder, bean);
                break;
            case 3:// 判断
                bindJudgmentOptions(qviewHolder, bean);
                break;
            // Types 4 and 5 bind the same write area; any type code outside 1 to 5 leaves the page
            // with only the question text.
            case 4:// 问答
                bindWriteArea(qviewHolder, bean);
                break;
            case 5:// 填空
                bindWriteArea(qviewHolder, bean);
                break;
        }
        // The page view itself is the key object, and isViewFromObject matches it by identity.
        return currentItemView;
    }

    /**
     * Caching is off, so each question loads fresh. Zoom works by gesture only, with the on-screen
     * buttons hidden. The transparent background lets the page layout show behind the question.
     */
    private void configureWebView(WebView contentWeb) {
        WebSettings settings = contentWeb.getSettings();// 设置WebView属性，能够执行Javascript脚本
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
        settings.setPluginState(PluginState.ON);
        settings.setUseWideViewPort(true);// 调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setAppCacheEnabled(true);
        settings.setSupportZoom(true);// 支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);// 隐藏默认缩放按钮
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        contentWeb.setBackgroundResource(R.color.transparent);
        contentWeb.setWebChromeClient(new WebChromeClient());
        contentWeb.setWebViewClient(new ExamWebViewClient());
        contentWeb.setVisibility(View.VISIBLE);// 设置试题显示
    }

    /**
     * 绑定单选选项
     *
     * @param qviewHolder
     * @param bean
     */
    private void bindChoiceOptions(QuestionViewHolder qviewHolder, ExamGetBean bean) {

        // 选择项
        qviewHolder.choiceArea = (ScrollView) currentItemView.findViewById(R.id.exam_choice_area);
        // choice a
        qviewHolder.choiceA = (LinearLayout) currentItemView.findViewById(R.id.choice_a);
        qviewHolder.choiceAImage = (ImageView) currentItemView.findViewById(R.id.choice_a_img);
        qviewHolder.choiceAText = (TextView) currentItemView.findViewById(R.id.choice_a_text);
        // choice b
        qviewHolder.choiceB = (LinearLayout) currentItemView.findViewById(R.id.choice_b);
        qviewHolder.choiceBImage = (ImageView) currentItemView.findViewById(R.id.choice_b_img);
        qviewHolder.choiceBText = (TextView) currentItemView.findViewById(R.id.choice_b_text);
        // choice c
        qviewHolder.choiceC = (LinearLayout) currentItemView.findViewById(R.id.choice_c);
        qviewHolder.choiceCImage = (ImageView) currentItemView.findViewById(R.id.choice_c_img);
        qviewHolder.choiceCText = (TextView) currentItemView.findViewById(R.id.choice_c_text);
        // choice d
        qviewHolder.choiceDDivider = currentItemView.findViewById(R.id.choice_d_divide);
        qviewHolder.choiceD = (LinearLayout) currentItemView.findViewById(R.id.choice_d);
        qviewHolder.choiceDImage = (ImageView) currentItemView.findViewById(R.id.choice_d_img);
        qviewHolder.choiceDText = (TextView) currentItemView.findViewById(R.id.choice_d_text);
        // choice e
        qviewHolder.choiceEDivider = currentItemView.findViewById(R.id.choice_e_divide);
        qviewHolder.choiceE = (LinearLayout) currentItemView.findViewById(R.id.choice_e);
        qviewHolder.choiceEImage = (ImageView) currentItemView.findViewById(R.id.choice_e_img);
        qviewHolder.choiceEText = (TextView) currentItemView.findViewById(R.id.choice_e_text);

        // Row i is shown and wired only when the question has a choice at index i. For example,
        // three choices show rows A to C and leave D and E as the layout has them. Choices after
        // the fifth are not displayed, and rows D and E also reveal their divider lines.
        qviewHolder.choiceArea.setVisibility(View.VISIBLE);
        if (bean.getChoices().size() > 0) {
            Choice choiceA = bean.getChoices().get(0);
            qviewHolder.choiceA.setVisibility(View.VISIBLE);
            qviewHolder.choiceAText.setText(choiceA.getChoice());
            // Each letter has its own listener class, built with this adapter, the page's holder
            // and the question.
            qviewHolder.choiceA.setOnClickListener(new ChoiceAClickListener(this, qviewHolder, bean));

        }
        if (bean.getChoices().size() > 1) {
            Choice choiceB = bean.getChoices().get(1);
            qviewHolder.choiceB.setVisibility(View.VISIBLE);
            qviewHolder.choiceBText.setText(choiceB.getChoice());
            qviewHolder.choiceB.setOnClickListener(new ChoiceBClickListener(this, qviewHolder, bean));
        }
        if (bean.getChoices().size() > 2) {
            Choice choiceC = bean.getChoices().get(2);
            qviewHolder.choiceC.setVisibility(View.VISIBLE);
            qviewHolder.choiceCText.setText(choiceC.getChoice());
            qviewHolder.choiceC.setOnClickListener(new ChoiceCClickListener(this, qviewHolder, bean));
        }
        if (bean.getChoices().size() > 3) {
            Choice choiceD = bean.getChoices().get(3);
            qviewHolder.choiceDDivider.setVisibility(View.VISIBLE);
            qviewHolder.choiceD.setVisibility(View.VISIBLE);
            qviewHolder.choiceDText.setText(choiceD.getChoice());
            qviewHolder.choiceD.setOnClickListener(new ChoiceDClickListener(this, qviewHolder, bean));
        }
        if (bean.getChoices().size() > 4) {
            Choice choiceE = bean.getChoices().get(4);
            qviewHolder.choiceEDivider.setVisibility(View.VISIBLE);
            qviewHolder.choiceE.setVisibility(View.VISIBLE);
            qviewHolder.choiceEText.setText(choiceE.getChoice());
            qviewHolder.choiceE.setOnClickListener(new ChoiceEClickListener(this, qviewHolder, bean));
        }
    }

    /**
     * Stores a single free-text answer for the question, replacing any earlier answer under the
     * same id, and flags the question's page as answered. bean must be an element of
     * questionBeans, because indexOf returns -1 otherwise and pageViews.get then throws.
     */
    void saveTextAnswer(String answer, ExamGetBean bean) {
        pageViews.get(questionBeans.indexOf(bean)).setTag(R.integer.exam_viewpaper_answer_flag, "answer");
        ExamTestingAnswerBean examAnswer = new ExamTestingAnswerBean();
        examAnswer.setAnswer(answer);
        ArrayList<ExamTestingAnswerBean> test = new ArrayList<ExamTestingAnswerBean>();
        test.add(examAnswer);
        submitRequest.getAnswers().put(bean.getId(), test);
    }

    /**
     * Returns true when the answers already saved for this question contain the given letter. For
     * example, saved [B, D] gives true for "D" and false for "A". A question with no saved entry
     * gives false.
     */
    private boolean savedChoice(ExamGetBean bean, String letter) {
        ArrayList<ExamTestingAnswerBean> answers = submitRequest.getAnswers().get(bean.getId());
        if (answers != null) {
            for (ExamTestingAnswerBean answer : answers) {
                if (letter.equals(answer.getAnswer())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 绑定多选选项
     *
     * @param qviewHolder
     * @param bean
     */
    private void bindMultiChoiceOptions(QuestionViewHolder qviewHolder, ExamGetBean bean) {

        // 选择项
        qviewHolder.choicesArea = (ScrollView) currentItemView.findViewById(R.id.exam_choices_area);
        // choice a
        qviewHolder.choicesA = (LinearLayout) currentItemView.findViewById(R.id.choices_a);
        // The tag holds the row's selected state as a Boolean; it starts from the saved answer
        // each time the page is bound.
        qviewHolder.choicesA.setTag(savedChoice(bean, "A"));
        qviewHolder.choicesACheck = (ImageView) currentItemView.findViewById(R.id.choices_a_check);
        qviewHolder.choicesAText = (TextView) currentItemView.findViewById(R.id.choices_a_text);
        // choice b
        qviewHolder.choicesB = (LinearLayout) currentItemView.findViewById(R.id.choices_b);
        qviewHolder.choicesB.setTag(savedChoice(bean, "B"));
        qviewHolder.choicesBCheck = (ImageView) currentItemView.findViewById(R.id.choices_b_check);
        qviewHolder.choicesBText = (TextView) currentItemView.findViewById(R.id.choices_b_text);
        // choice c
        qviewHolder.choicesC = (LinearLayout) currentItemView.findViewById(R.id.choices_c);
        qviewHolder.choicesC.setTag(savedChoice(bean, "C"));
        qviewHolder.choicesCCheck = (ImageView) currentItemView.findViewById(R.id.choices_c_check);
        qviewHolder.choicesCText = (TextView) currentItemView.findViewById(R.id.choices_c_text);
        // choice d
        qviewHolder.choicesDDivider = currentItemView.findViewById(R.id.choices_d_divide);
        qviewHolder.choicesD = (LinearLayout) currentItemView.findViewById(R.id.choices_d);
        qviewHolder.choicesD.setTag(savedChoice(bean, "D"));
        qviewHolder.choicesDCheck = (ImageView) currentItemView.findViewById(R.id.choices_d_check);
        qviewHolder.choicesDText = (TextView) currentItemView.findViewById(R.id.choices_d_text);
        // choice e
        qviewHolder.choicesEDivider = currentItemView.findViewById(R.id.choices_e_divide);
        qviewHolder.choicesE = (LinearLayout) currentItemView.findViewById(R.id.choices_e);
        qviewHolder.choicesE.setTag(savedChoice(bean, "E"));
        qviewHolder.choicesECheck = (ImageView) currentItemView.findViewById(R.id.choices_e_check);
        qviewHolder.choicesEText = (TextView) currentItemView.findViewById(R.id.choices_e_text);
        // choice f
        qviewHolder.choicesFDivider = currentItemView.findViewById(R.id.choices_f_divide);
        qviewHolder.choicesF = (LinearLayout) currentItemView.findViewById(R.id.choices_f);
        qviewHolder.choicesF.setTag(savedChoice(bean, "F"));
        qviewHolder.choicesFCheck = (ImageView) currentItemView.findViewById(R.id.choices_f_check);
        qviewHolder.choicesFText = (TextView) currentItemView.findViewById(R.id.choices_f_text);
        // choice g
        qviewHolder.choicesGDivider = currentItemView.findViewById(R.id.choices_g_divide);
        qviewHolder.choicesG = (LinearLayout) currentItemView.findViewById(R.id.choices_g);
        qviewHolder.choicesG.setTag(savedChoice(bean, "G"));
        qviewHolder.choicesGCheck = (ImageView) currentItemView.findViewById(R.id.choices_g_check);
        qviewHolder.choicesGText = (TextView) currentItemView.findViewById(R.id.choices_g_text);

        qviewHolder.choicesArea.setVisibility(View.VISIBLE);
        // Up to seven options (A–G), each with the toggle listener of its letter.
        if (bean.getChoices().size() > 0) {
            Choice choiceA = bean.getChoices().get(0);
            qviewHolder.choicesA.setVisibility(View.VISIBLE);
            qviewHolder.choicesAText.setText(choiceA.getChoice());
            qviewHolder.choicesA.setOnClickListener(new CheckToggleListenerA(this, qviewHolder, bean));

        }
        if (bean.getChoices().size() > 1) {
            Choice choiceB = bean.getChoices().get(1);
            qviewHolder.choicesB.setVisibility(View.VISIBLE);
            qviewHolder.choicesBText.setText(choiceB.getChoice());
            qviewHolder.choicesB.setOnClickListener(new CheckToggleListenerB(this, qviewHolder, bean));
        }
        if (bean.getChoices().size() > 2) {
            Choice choiceC = bean.getChoices().get(2);
            qviewHolder.choicesC.setVisibility(View.VISIBLE);
            qviewHolder.choicesCText.setText(choiceC.getChoice());
            qviewHolder.choicesC.setOnClickListener(new CheckToggleListenerC(this, qviewHolder, bean));
        }
        // Rows D to G also reveal their divider lines when shown.
        if (bean.getChoices().size() > 3) {
            Choice choiceD = bean.getChoices().get(3);
            qviewHolder.choicesDDivider.setVisibility(View.VISIBLE);
            qviewHolder.choicesD.setVisibility(View.VISIBLE);
            qviewHolder.choicesDText.setText(choiceD.getChoice());
            qviewHolder.choicesD.setOnClickListener(new CheckToggleListenerD(this, qviewHolder, bean));
        }
        if (bean.getChoices().size() > 4) {
            Choice choiceE = bean.getChoices().get(4);
            qviewHolder.choicesEDivider.setVisibility(View.VISIBLE);
            qviewHolder.choicesE.setVisibility(View.VISIBLE);
            qviewHolder.choicesEText.setText(choiceE.getChoice());
            qviewHolder.choicesE.setOnClickListener(new CheckToggleListenerE(this, qviewHolder, bean));
        }
        if (bean.getChoices().size() > 5) {
            Choice choiceF = bean.getChoices().get(5);
            qviewHolder.choicesFDivider.setVisibility(View.VISIBLE);
            qviewHolder.choicesF.setVisibility(View.VISIBLE);
            qviewHolder.choicesFText.setText(choiceF.getChoice());
            qviewHolder.choicesF.setOnClickListener(new CheckToggleListenerF(this, qviewHolder, bean));
        }
        if (bean.getChoices().size() > 6) {
            Choice choiceG = bean.getChoices().get(6);
            qviewHolder.choicesGDivider.setVisibility(View.VISIBLE);
            qviewHolder.choicesG.setVisibility(View.VISIBLE);
            qviewHolder.choicesGText.setText(choiceG.getChoice());
            qviewHolder.choicesG.setOnClickListener(new CheckToggleListenerG(this, qviewHolder, bean));
        }
    }

    /**
     * 多选保存答案
     *
     * @param isSeleckedA
     * @param isSeleckedB
     * @param isSeleckedC
     * @param isSeleckedD
     * @param isSeleckedE
     * @param isSeleckedF
     * @param isSeleckedG
     */
    final void saveMultiChoiceAnswer(boolean isSeleckedA, boolean isSeleckedB, boolean isSeleckedC,
                                     boolean isSeleckedD, boolean isSeleckedE, boolean isSeleckedF, boolean isSeleckedG, ExamGetBean bean) {
        // Rebuilds the whole answer list from the seven flags in A-to-G order and replaces the
        // stored entry; for example, A=false, B=true, D=true stores [B, D]. If every flag is
        // false, an empty list is stored rather than the entry being removed, and the page is
        // still flagged as answered.
        pageViews.get(questionBeans.indexOf(bean)).setTag(R.integer.exam_viewpaper_answer_flag, "answer");
        ArrayList<ExamTestingAnswerBean> test = new ArrayList<ExamTestingAnswerBean>();
        if (isSeleckedA) {
            ExamTestingAnswerBean examAnswer = new ExamTestingAnswerBean();
            examAnswer.setAnswer("A");
            test.add(examAnswer);
        }
        if (isSeleckedB) {
            ExamTestingAnswerBean examAnswer = new ExamTestingAnswerBean();
            examAnswer.setAnswer("B");
            test.add(examAnswer);
        }
        if (isSeleckedC) {
            ExamTestingAnswerBean examAnswer = new ExamTestingAnswerBean();
            examAnswer.setAnswer("C");
            test.add(examAnswer);
        }
        if (isSeleckedD) {
            ExamTestingAnswerBean examAnswer = new ExamTestingAnswerBean();
            examAnswer.setAnswer("D");
            test.add(examAnswer);
        }
        if (isSeleckedE) {
            ExamTestingAnswerBean examAnswer = new ExamTestingAnswerBean();
            examAnswer.setAnswer("E");
            test.add(examAnswer);
        }
        if (isSeleckedF) {
            ExamTestingAnswerBean examAnswer = new ExamTestingAnswerBean();
            examAnswer.setAnswer("F");
            test.add(examAnswer);
        }
        if (isSeleckedG) {
            ExamTestingAnswerBean examAnswer = new ExamTestingAnswerBean();
            examAnswer.setAnswer("G");
            test.add(examAnswer);
        }
        // bindMultiChoiceOptions reads these letters back through savedChoice when the page is
        // bound again.
        submitRequest.getAnswers().put(bean.getId(), test);
    }

    /**
     * 绑定判断题
     *
     * @param qviewHolder
     * @param bean
     */
    private void bindJudgmentOptions(QuestionViewHolder qviewHolder, ExamGetBean bean) {

        // Shows the true/false area and wires one listener per row; each listener gets this
        // adapter, the page's holder and the question.
        qviewHolder.judgmentArea = (LinearLayout) currentItemView.findViewById(R.id.exam_judgment_area);
        qviewHolder.judgmentRight = (LinearLayout) currentItemView.findViewById(R.id.jugement_right);
        qviewHolder.judgmentRightImage = (ImageView) currentItemView.findViewById(R.id.judgment_r_img);
        qviewHolder.judgmentWrong = (LinearLayout) currentItemView.findViewById(R.id.jugement_wrong);
        qviewHolder.judgmentWrongImage = (ImageView) currentItemView.findViewById(R.id.judgment_w_img);

        qviewHolder.judgmentArea.setVisibility(View.VISIBLE);
        qviewHolder.judgmentRight.setOnClickListener(new JudgmentTrueClickListener(this, qviewHolder, bean));
        qviewHolder.judgmentWrong.setOnClickListener(new JudgmentFalseClickListener(this, qviewHolder, bean));
    }

    /**
     * Same shape as saveTextAnswer: a one-element list replaces any earlier answer for this
     * question id, and the page is flagged as answered.
     */
    void saveJudgmentAnswer(String answer, ExamGetBean bean) {
        pageViews.get(questionBeans.indexOf(bean)).setTag(R.integer.exam_viewpaper_answer_flag, "answer");
        ExamTestingAnswerBean examAnswer = new ExamTestingAnswerBean();
        examAnswer.setAnswer(answer);
        ArrayList<ExamTestingAnswerBean> test = new ArrayList<ExamTestingAnswerBean>();
        test.add(examAnswer);
        this.submitRequest.getAnswers().put(bean.getId(), test);
    }

    /**
     * One holder exists per instantiated page; only the fields for the question's type are filled
     * by its bind method, and the rest stay null. Fields without private are reachable from other
     * classes in this package, such as the listeners built with the holder.
     */
    public class QuestionViewHolder {
        // 问题题干
        private WebView questionWebView;
        // 判断项
        private LinearLayout judgmentRight;
        ImageView judgmentRightImage;

        private LinearLayout judgmentWrong;
        ImageView judgmentWrongImage;

        private LinearLayout choiceA;

        ImageView choiceAImage;

        private TextView choiceAText;

        private LinearLayout choiceB;

        ImageView choiceBImage;

        private TextView choiceBText;

        private LinearLayout choiceC;

        ImageView choiceCImage;

        private TextView choiceCText;

        private View choiceDDivider;

        private LinearLayout choiceD;

        ImageView choiceDImage;

        private TextView choiceDText;

        private View choiceEDivider;

        private LinearLayout choiceE;

        ImageView choiceEImage;

        private TextView choiceEText;
        private ScrollView choiceArea;

        private LinearLayout judgmentArea;
        // 多选项
        LinearLayout choicesA;
        ImageView choicesACheck;

        private TextView choicesAText;

        LinearLayout choicesB;

        ImageView choicesBCheck;

        private TextView choicesBText;

        LinearLayout choicesC;

        ImageView choicesCCheck;

        private TextView choicesCText;

        private View choicesDDivider;

        LinearLayout choicesD;

        ImageView choicesDCheck;

        private TextView choicesDText;

        private View choicesEDivider;

        LinearLayout choicesE;

        ImageView choicesECheck;

        private TextView choicesEText;

        private View choicesFDivider;

        LinearLayout choicesF;

        ImageView choicesFCheck;

        private TextView choicesFText;

        private View choicesGDivider;

        LinearLayout choicesG;

        ImageView choicesGCheck;

        private TextView choicesGText;

        private ScrollView choicesArea;

        private LinearLayout writeArea;
    }

    private void bindWriteArea(QuestionViewHolder qviewHolder, ExamGetBean bean) {
        // Shown for question types 4 and 5; a tap goes to an AnswerPopupClickListener built with
        // this adapter and the question.
        qviewHolder.writeArea = (LinearLayout) currentItemView.findViewById(R.id.exam_write_area);
        qviewHolder.writeArea.setVisibility(View.VISIBLE);
        qviewHolder.writeArea.setOnClickListener(new AnswerPopupClickListener(this, bean));
    }

    void fillBlanks(ExamGetBean bean) {
        // The popup and blankEditTexts are shared by all questions, so the previous question's
        // rows are dropped before this one's are built.
        blanksList.removeAllViews();
        blankEditTexts.clear();

        ArrayList<ExamTestingAnswerBean> answerlists = submitRequest.getAnswers().get(bean.getId());

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Builds one row per blank, labelled with the blank string and a 1-based number;
        // blankEditTexts.get(i) is the field for blank i. Saved answers prefill by position, so
        // with 3 blanks and 2 saved answers the third field stays empty. Zero blanks leaves the
        // list empty.
        for (int i = 0; i < bean.getBlanks(); i++) {
            LinearLayout blankItem = (LinearLayout) inflater.inflate(R.layout.exam_pop_blank_item, null);
            TextView descriptionView = (TextView) blankItem.findViewById(R.id.blank_desc);
            descriptionView.setText(activity.getResources().getString(R.string.exam_blank) + " " + (i + 1));
            EditText blankEdit = (EditText) blankItem.findViewById(R.id.blank_content);
            blankEditTexts.add(blankEdit);
            blanksList.addView(blankItem);
            // 添加答案
            if (answerlists != null && answerlists.size() > i) {
                ExamTestingAnswerBean answer = answerlists.get(i);
                blankEdit.setText(answer.getAnswer());
            }
        }
    }

    @Override
    public int getCount() {
        // A null page list counts as no pages.
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // An identity test, matching instantiateItem, which returns the page view itself.
        return arg0 == arg1;
    }

    protected void initHandler() {
        // ExamMessageHandler is given this adapter, and showKeyboardFor posts its runnables to
        // this handler.
        this.handler = new ExamMessageHandler(this);
    }

}
