/*
 * Stand-in for the Android-PickerView option picker (com.bigkoo.pickerview, not served): a pop-up list of the
 * options; choosing one tells the listener its index.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

public class OptionsPopupWindow extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final ListView list;
    private OnOptionsSelectListener listener;

    public OptionsPopupWindow(Context context) {
        super(context);
        list = new ListView(context);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onOptionsSelect(position, 0, 0);
                }
                dismiss();
            }
        });
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    public void setPicker(ArrayList<String> options) {
        list.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_single_choice, options));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    public void setSelectOptions(int option) {
        list.setItemChecked(option, true);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }
}
