/*
 * Describes the five bottom tabs as parallel static arrays, where one index gives a tab's icon,
 * selected icon, label and activity class. The middle tab, index 2, has a transparent icon and an
 * empty label, and it opens Webapp.
 */
package com.sylario.app.huhu;

import com.sylario.app.huhu.bbs.BBSMainUI;
import com.sylario.app.huhu.homewall.HomeWallUI;
import com.sylario.app.huhu.intro.TagList;
import com.sylario.app.huhu.setting.PersonalCenterActivity;

public class Tabdb  {

	
	public static final class listValue {
		/**
		 * All four arrays must keep the same length and order, because a tab is read from each by
		 * the same index.
		 */
		public static int[] mImageViewArray = {
			R.drawable.tab_icon_1, R.drawable.tab_icon_2, R.drawable.transparent_tab,
			R.drawable.tab_icon_3, R.drawable.tab_icon_4};

			public static int[] mImageViewArraySel = {
			R.drawable.tab_icon_1_sel, R.drawable.tab_icon_2_sel, R.drawable.transparent_tab,
			R.drawable.tab_icon_3_sel, R.drawable.tab_icon_4_sel};

		public static String[] mTextviewArray = { "\u9996\u9875", "\u5206\u7c7b",
			"", "\u793e\u533a", "\u6211\u7684" };

		@SuppressWarnings("rawtypes")
		public static Class[] mTabClassArray = { HomeWallUI.class,
				TagList.class,Webapp.class,
				BBSMainUI.class, PersonalCenterActivity.class };
	}
}
