/*
 * Lists the comments on one item and lets the user post a new one. The item comes from the static
 * Data store under "ReplyActivity-map", and its `cate_id` and `id` drive both loading the list and
 * posting. Sending trims the input, rejects blank text with a toast, and on success clears the
 * field and hides the keyboard. The list is loaded once in initView and is not reloaded after a
 * post. The empty placeholder is hidden only when the loaded list has entries.
 */
package com.sylario.app.huhu.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.ReplyAdapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ReplyModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ReplyActivity extends BaseActivity {
    private HashMap<String, Object> map;
    @BindView(R.id.header_back)
    public ImageView header_back;
    @BindView(R.id.header_title)
    public TextView header_title;
    @BindView(R.id.rv_reply)
    public RecyclerView rv_reply;
    @BindView(R.id.edt_reply)
    public EditText edt_reply;
    @BindView(R.id.text_reply_ok)
    public TextView text_reply_ok;
    @BindView(R.id.layout_null)
    public RelativeLayout layout_null;
    /**
     * Both start as "" and stay "" if reading the item map in sendReply fails.
     */
    private String id = "", cate_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        initView();
    }

    private void initView() {
        header_title.setText("所有评论");
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplyActivity.this.finish();
            }
        });
        text_reply_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        initMyReply(Data.getObjectMap("ReplyActivity-map"));
    }

    private void sendReply() {
        // Trimming makes input with only whitespace, such as "   ", count as empty, so it gets the
        // toast instead of being sent.
        if (edt_reply.getText().toString().trim() == null || edt_reply.getText().toString().trim().equals("")) {
            T.showShort(this, "喜欢你就评评我~");
        } else {
            try {
                // The item map is read again on each send. If it is null, the exception is logged
                // and the ids keep their earlier values.
                map = Data.getObjectMap("ReplyActivity-map");
                id = map.get("id") == null ? "" : map.get("id").toString();
                cate_id = map.get("cate_id") == null ? "" : map.get("cate_id").toString();
            } catch (Exception e) {
                L.e(e.getMessage());
            }
            ReplyModel model = new ReplyModel(this);
            // The trimmed text is what gets posted.
            model.addReply(cate_id, id, edt_reply.getText().toString().trim(), new AppPostListener() {
                @Override
                public void onCompletion(TestEvent testEvent) {
                    edt_reply.setText("");
                    hideKeyboard();
                }

                @Override
                public void onException(String s) {

                }
            });
        }
    }

    private void initMyReply(HashMap<String, Object> map) {
        // Without an item map, no list loads and the placeholder stays visible.
        if (map == null) {
            return;
        }
        ReplyModel model = new ReplyModel(this);
        // Missing `cate_id` or `id` values are sent as "". The third argument is null.
        model.loadReplyList(map.get("cate_id") == null ? "" : map.get("cate_id").toString(), map.get("id") == null ? "" : map.get("id").toString(), null, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                ArrayList arrayList = (ArrayList) testEvent.getmObj1();
                // The placeholder is hidden only for a non-empty list, but the adapter below is
                // set in every case, even for a null list.
                if (arrayList != null && arrayList.size() > 0) {
                    layout_null.setVisibility(View.GONE);
                }
                // Nested scrolling is turned off, so the list's scrolling is not passed up to
                // parent views.
                rv_reply.setNestedScrollingEnabled(false);
                rv_reply.setLayoutManager(new LinearLayoutManager(ReplyActivity.this));
                rv_reply.setHasFixedSize(true);
                rv_reply.setAdapter(new ReplyAdapter(arrayList));
            }

            @Override
            public void onException(String s) {

            }
        });
    }

    /**
     * Uses the decor view's window token to close the soft keyboard after a successful post.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }
}
