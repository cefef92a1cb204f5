/*
 * Group chat screen for the groupId passed in the intent. init loads stored messages and members
 * through ActivityChatBase, shows the member names and binds the messages to AdapterCharCrowd.
 * Editing toggles btn_more between a send state and an idle state whose click does nothing. send
 * handles outgoing text and chatNewMessage handles incoming text; both append to the shared list,
 * refresh the adapter and scroll to the last row.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterCharCrowd;
import com.lorvovo.ruiyan.entiy.IMchatMessageData;
import com.lorvovo.ruiyan.util.ViewTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityCharCrowd extends ActivityChatBase {

	/**
	 * Holds the group id from the intent and is used for loading messages and members, sending,
	 * and opening settings.
	 */
	public String toChatUsername;
	ListView chatCrowdListView;
	List<IMchatMessageData> list;
	AdapterCharCrowd adapterCharCrowd;
	EditText mEditTextContent;
	Button btn_more;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup layout = (ViewGroup) ViewTool.inflateLayoutPixels(this,R.layout.layout_chat_crowd, width, height);
		// Read before init, because init loads messages and members by this id.
		toChatUsername = getIntent().getStringExtra("groupId");
		setContentView(layout);
		init();
	}
	public void init(){
		list =  getAllMessages(toChatUsername);
		List<String> members = getAllMembers(toChatUsername);
		String mem = "";
		for (String string : members) {
			// Every name, including the last, is followed by 、, so members A and B show as "A、B、".
			mem+=string+"、";
		}
		TextView members_tv = (TextView)findViewById(R.id.members);
		members_tv.setText(mem);
		chatCrowdListView = (ListView)findViewById(R.id.chatCrowdListView);
		adapterCharCrowd = new AdapterCharCrowd(this, list);
		chatCrowdListView.setAdapter(adapterCharCrowd);
		  mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		  btn_more = (Button)findViewById(R.id.btn_more);
		  mEditTextContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView view, int action, KeyEvent arg2) {
				// The done action sends and resets to idle. Any other action picks send or idle by
				// whether the field is empty. Returning false lets the editor's default handling
				// continue.
				if(action==EditorInfo.IME_ACTION_DONE) {
					send();
					createAddListener();
				}else if (!mEditTextContent.getText().toString().equals("")) {
					createSendListener();
				}else {
					createAddListener();
				}
				return false;
			}
		});
		mEditTextContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				 // The same empty-or-not rule runs on every edit, so the button state follows the
				 // text as it is typed.
				 if (!mEditTextContent.getText().toString().equals("")) {
					 createSendListener();
					}else{
						createAddListener();
					}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
	}
	private void send(){
		IMchatMessageData vo = new IMchatMessageData();
		vo.massage = mEditTextContent.getText().toString();
		// The time parts are joined by hyphens, not colons, in the stored date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
		vo.date = sdf.format(new Date());
		vo.isMy = true;
		// The message is appended and shown locally before sendText runs, so it appears no matter
		// how sending turns out.
		list.add(vo);
		adapterCharCrowd.notifyDataSetChanged();
		mEditTextContent.setText("");
		// Scrolls to the newest row, the last index after the append.
		chatCrowdListView.setSelection(chatCrowdListView.getCount() - 1);
		sendText(vo.massage, toChatUsername);
	}
	public void createAddListener(){
		btn_more.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.chat_no_send_bg));
		// In idle state the button gets a listener that returns at once, replacing any send
		// listener set earlier.
		btn_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				return;

			}
		});
	}

	public void createSendListener(){
		btn_more.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.chat_send_bg));
		btn_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				send();
				// After sending, the button goes back to idle, matching the field that send just
				// cleared.
				createAddListener();
			}
		});
}
	@Override
	public void onGoBackClick(View view) {
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}
	public void onClickFinish(View view){
		Intent i = new Intent();
		i.setClass(getApplicationContext(), ActivityChatSetting.class);
		// The settings screen receives the same groupId.
		i.putExtra("groupId", toChatUsername);
		startActivity(i);
		overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}
	@Override
	public void chatNewMessage(String fromUsername, String message) {
		IMchatMessageData vo = new IMchatMessageData();
		// Incoming text is prefixed with the sender's name and 说：, and isMy false marks it as
		// someone else's message for the adapter.
		vo.massage = fromUsername + "说："+ message;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
		vo.date = sdf.format(new Date());
		vo.isMy = false;
		list.add(vo);
		adapterCharCrowd.notifyDataSetChanged();
		chatCrowdListView.setSelection(chatCrowdListView.getCount() - 1);
	}
	
}
