/*
 * Lists the user's chat groups from the Easemob EMGroupManager and opens either a group chat or
 * the add-group screen. The adapter is built in onResume, so returning from ActivityAddCrowd or a
 * chat shows the current list; init only wires the click handler.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterMyCrowdLayout;
import com.lorvovo.ruiyan.util.ViewTool;

import java.util.List;


public class ActivityMyCrowd extends ActivityBase {
	ListView myCrowdListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup view = (ViewGroup)ViewTool.inflateLayoutPixels(this, R.layout.layout_my_crowd, width, height);
		setContentView(view);
		init();
	}
	public void init(){
		  myCrowdListView = (ListView)this.findViewById(R.id.myCrowdListView);
		  
		  
		  
		  myCrowdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {

					Intent i = new Intent();
					i.setClass(getApplicationContext(), ActivityCharCrowd.class);
					// The group id is the tag on the row's name view, converted with toString, so
					// each row's name view must carry a tag.
					i.putExtra("groupId", view.findViewById(R.id.name).getTag().toString());
					startActivity(i);

					overridePendingTransition(R.anim.leftin, R.anim.leftout);
				}


			});
	}
	/** Reads the groups each time the screen shows, so groups joined meanwhile are listed. */
	@Override
	protected void onResume() {
		super.onResume();
		List<EMGroup> objList = EMGroupManager.getInstance().getAllGroups();
		// A new adapter replaces the old one each time, so no earlier group list is kept.
		myCrowdListView.setAdapter(new AdapterMyCrowdLayout(this,objList));
	}
	@Override
	public void onGoBackClick(View v) {
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}
	public void onClickAddCrowd(View v){
		Intent i = new Intent();
		i.setClass(getApplicationContext(), ActivityAddCrowd.class);
		startActivity(i);

		overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}
}
