package com.soltavex.huiju.modules.courseware.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.app.GlobalContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoursewareExploreTest {
	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void explore() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		com.soltavex.huiju.support.version.UpdateManager.checked = true;
		CoursewareActivity a = (CoursewareActivity) App.openMenu(App.loginToMain(), "10");
		App.waitFor(() -> a.viewPager.getAdapter() != null);
		android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) a.findViewById(R.id.course_type_tab);
		System.out.println("EXP tabs " + tabs.getTabCount() + " " + tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
		CoursewareFragment f0 = (CoursewareFragment) ((android.support.v4.app.FragmentPagerAdapter) a.viewPager.getAdapter()).getItem(0);
		App.waitFor(() -> f0.infoList.size() > 0);
		System.out.println("EXP f0 " + f0.infoList.size() + " " + f0.infoList.get(0).getTitle());
		tabs.getTabAt(1).select();
		App.idle();
		CoursewareFragment f1 = (CoursewareFragment) ((android.support.v4.app.FragmentPagerAdapter) a.viewPager.getAdapter()).getItem(1);
		App.waitFor(() -> f1.infoList.size() > 0);
		System.out.println("EXP f1 " + f1.infoList.size() + " grid children " + f1.refreshView.getRefreshableView().getChildCount());
		GridView g = f1.refreshView.getRefreshableView();
		g.performItemClick(g.getChildAt(0), 0, 0);
		App.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("EXP dialog " + ((android.widget.TextView) d.findViewById(R.id.payinfo)).getText());
		d.findViewById(R.id.positiveButton).performClick();
		try { App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null); } catch (Throwable t) { System.out.println("EXP orders " + StubServer.db.get("orders")); Thread.getAllStackTraces().forEach((th, st) -> { System.out.println("EXP T " + th.getName()); for (StackTraceElement e : st) System.out.println("EXP    " + e); }); throw t; }
		System.out.println("EXP toast " + ShadowToast.getTextOfLatestToast());
		System.out.println("EXP orders " + StubServer.db.get("orders"));
	}
}
