/*
 * Group chat settings screen. It shows the group's name and a grid of member cells, four per row,
 * ending in an invite cell. Each row is a horizontal LinearLayout appended to
 * chatSettingAddLayout, and chatSettingLayout points at the row being filled. Tapping the invite
 * cell opens ActivityAddChatPerson for a result. On RESULT_OK the picked name goes to
 * addMembersToGroup, that invite cell becomes the new member's cell, and a fresh invite cell is
 * appended. wCount carries the position within the current row from init into every later
 * addition.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.entiy.IntentInfo;
import com.lorvovo.ruiyan.util.DisplayTool;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.ViewTool;

import java.util.List;

public class ActivityChatSetting extends ActivityChatBase {
	
	private LinearLayout chatSettingAddLayout;//一个LinearLayout 包括几个 view的 LinearLayout
	private LinearLayout chatSettingLayout;
	private TextView chatCrowdName;
	private DisplayTool displayTool;
	/**
	 * wCount cycles 1, 2, 3, 0, and a value of 1 starts a new row, so each row holds four cells.
	 */
	int wCount=0;
	/**
	 * Overwritten in init with the member count plus one for the invite cell.
	 */
	int length=10;
	private String groupId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup top = (ViewGroup) ViewTool.inflateLayoutPixels(this,
				R.layout.layout_chat_setting, width, height);
		setContentView(top);
		// 初始化界面控件
		init();
	}

	public void init() {
		displayTool=DisplayTool.getInstance(this, width, height);
		chatSettingAddLayout=(LinearLayout) findViewById(R.id.chatSettingAddLayout);
		chatCrowdName=(TextView) findViewById(R.id.chatCrowdName);
		groupId=getIntent().getStringExtra("groupId");
		chatCrowdName.setText(emGroupManager.getGroup(groupId).getGroupName());
		List<String> members=getAllMembers(groupId);
		// Example: 5 members give length 6, so cells 0–4 are members and cell 5 is the invite
		// cell.
		length=members.size()+1;
		
		
		for(int i=0;i<length;i++){
			wCount++;
			
			// Trace: cells 0, 4 and 8 bring wCount to 1 and open new rows, so the 6-cell example
			// fills rows of cells 0–3 and 4–5.
			if(wCount==4){
				wCount=0;
			}
			if(wCount==1){
				System.out.println("=============================:"+i);
				chatSettingLayout=getNewChatSettingLayout();
				chatSettingAddLayout.addView(chatSettingLayout);
			}
			//动态创建view
			View view = ViewTool.inflateLayoutPixels(this,R.layout.item_chat_setting_add_layout, width, height);
			// Each cell is a quarter of the display width, so four cells fill a row.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(displayTool.widthPixels/4,LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			
			if(i==length-1){
				//若果是最后一个，则填充为 添加 按钮
				view.findViewById(R.id.chatSettingItemIcon).setBackgroundResource(R.drawable.chat_crowd_add_icon);
				TextView chatSettingItemName=(TextView) view.findViewById(R.id.chatSettingItemName);
				chatSettingItemName.setText("邀请");
				chatSettingItemName.setTextColor(0xFFFF5A3A);
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(getApplicationContext(), ActivityAddChatPerson.class);
						intent.putExtra("groupId", groupId);
						startActivityForResult(intent, 0);
						overridePendingTransition(R.anim.leftin, R.anim.leftout);
						// Remembers which invite cell was tapped, so onActivityResult converts
						// that cell.
						addView=v;
					}
				});
				
			}else{
				((TextView) view.findViewById(R.id.chatSettingItemName)).setText(members.get(i));
			}
			chatSettingLayout.addView(view);
		}

	
		
	}
	
	/**
	 * The invite cell that onActivityResult converts into a member cell.
	 */
	View addView;//添加 按钮的 View

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//requestCode 为 添加联系人 时设置 为0
		
		if(resultCode==RESULT_OK){
			// requestCode is not checked; any RESULT_OK is read as a picked contact in the "name"
			// extra.
			String name=data.getStringExtra("name");
			if(addView==null){
				// Recreated (e.g. rotated) since the tap: the invite button is the last cell.
				addView=chatSettingLayout.getChildAt(chatSettingLayout.getChildCount()-1);
			}
			// The grid changes at once, without waiting for the background add or invite to
			// finish.
			addMembersToGroup(groupId, new String[]{name});
			addChatSettingLayout(addView, name);
			
		}
		
	}
	

	//添加群聊用户
	/**
	 * 把 addView 修改为新的用户 界面 并 在 chatSettingAddLayout 中追加新的 添加 按钮
	 * @param addView 原来的 添加 按钮
	 * @param name 新的用户
	 */
	private void addChatSettingLayout(View addView, String name){
		
		addView.findViewById(R.id.chatSettingItemIcon).setBackgroundResource(R.drawable.birthday_icon_default_bg);
		TextView chatSettingItemName=(TextView) addView.findViewById(R.id.chatSettingItemName);
		chatSettingItemName.setText(name);
		chatSettingItemName.setTextColor(0xFF696969);
		// Clearing the listener stops the converted cell from opening the picker.
		addView.setOnClickListener(null);
		
		//在把 addView 放入 另外一个Layout
		wCount++;
		
		// Same row logic as in init, so the appended invite cell keeps rows at four cells.
		if(wCount==4){
			wCount=0;
		}
		if(wCount==1){
			
			chatSettingLayout=getNewChatSettingLayout();
			chatSettingAddLayout.addView(chatSettingLayout);
		}
		//动态创建view
		View view = ViewTool.inflateLayoutPixels(this,R.layout.item_chat_setting_add_layout, width, height);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(displayTool.widthPixels/4,LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		view.findViewById(R.id.chatSettingItemIcon).setBackgroundResource(R.drawable.chat_crowd_add_icon);
		TextView chatSettingItemName1=(TextView) view.findViewById(R.id.chatSettingItemName);
		chatSettingItemName1.setText("邀请");
		chatSettingItemName1.setTextColor(0xFFFF5A3A);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), ActivityAddChatPerson.class);
				intent.putExtra("groupId", groupId);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.leftin, R.anim.leftout);
				// The parameter addView shadows the field, so the qualifier is needed to set the
				// field.
				ActivityChatSetting.this.addView=v;
			}
		});
		
		chatSettingLayout.addView(view);
		
	}
	
	private LinearLayout getNewChatSettingLayout(){
		
		
		LinearLayout linearLayout=new LinearLayout(ActivityChatSetting.this);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each row gets a top margin that displayTool converts from 50.
		lp.topMargin=displayTool.inflateHeightPixels(50);
		
		linearLayout.setLayoutParams(lp);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		return linearLayout;
	}
	@Override
	public void onGoBackClick(View v) {
		this.finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}


	public void chatSettingName(View v){
		// Opens an edit dialog with the current name; sure only updates the header text, and no
		// group API is called.
		IntentInfo intentInfo=new IntentInfo("群组名称", chatCrowdName.getText().toString(),0x47);
		
		mdialog.showEditDlg(intentInfo, new DlgInterface() {
			
			@Override
			public void sure(Object obj) {
				chatCrowdName.setText((String)obj);
			}
			
			@Override
			public void cancle(Object obj) {
				
			}
		});
		
	
	}

}
