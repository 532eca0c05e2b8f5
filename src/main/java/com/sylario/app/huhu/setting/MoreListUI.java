/*
 * Lists the MORE tab's entries in a plain ListView; tapping a row opens the screen at the same
 * index of SCREENS.
 */
package com.sylario.app.huhu.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sylario.app.huhu.intro.TimeSettingUI;

/**
 * The MORE tab: the list of the settings and information pages, each opening its screen.
 */
public class MoreListUI extends Activity {

    private static final String[] NAMES = {"消息", "播放历史", "自动播放", "定时关闭", "意见反馈", "关于"};
    /**
     * SCREENS must keep the same order and length as NAMES, since a row's position picks both its
     * label and the screen it opens.
     */
    private static final Class<?>[] SCREENS = {MessageListUI.class, MyHistoryListUI.class, AutoPlaySettingUI.class,
            TimeSettingUI.class, FeedBack.class, AboutView.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, NAMES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position of the tapped row indexes SCREENS directly, so each label leads to
                // the class listed beside it.
                startActivity(new Intent(MoreListUI.this, SCREENS[position]));
            }
        });
        setContentView(list);
    }
}
