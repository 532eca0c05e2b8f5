/*
 * Feeds a list of maps to an android.widget AdapterView, inflating new_user_receive_vip_item for
 * each cell through the app-wide BaseApp.context. A null list is reported as zero cells.
 */
package com.sylario.app.huhu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.huhu.R;

import java.util.HashMap;
import java.util.List;

public class NewUserReceiveVipAdapter extends BaseAdapter{
	
	private List<HashMap<String,Object>> gridViewDataList;

	
	public NewUserReceiveVipAdapter(List<HashMap<String,Object>> grid_list){
		gridViewDataList = grid_list;
	}
	
	@Override
	public int getCount() {
		return gridViewDataList == null ? 0 : gridViewDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, boxed, rather than the map at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // Inflates a new view on every call without using convertView and with no parent attached.
	    View view = LayoutInflater.from(BaseApp.context).inflate(R.layout.new_user_receive_vip_item, null);
	    ImageView image_title =  (ImageView) view.findViewById(R.id.img_new_user_item_title);
	    TextView text_name = (TextView) view.findViewById(R.id.text_new_user_item_name);
	    
	    HashMap<String,Object> vipHashMap = gridViewDataList.get(position);
	    // A null entry in the list yields a null view for that cell.
	    if (vipHashMap == null) {
            return null;
        }
        
	    return view;
	}
}
