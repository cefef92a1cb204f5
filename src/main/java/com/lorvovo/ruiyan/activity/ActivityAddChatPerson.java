/*
 * Lets the user pick one contact who is not yet a member of a chat group and hands the pick back
 * to the caller. init reads the members of the group whose id comes in the intent. A worker thread
 * then builds a row for each contact user name outside that list, and the adapter is set on the
 * main thread. Taps toggle a single selected row, tracked by the fields view, resultCode and name.
 * onClickFinish returns that name with RESULT_OK when a row is selected, and going back returns
 * RESULT_CANCELED.
 */
package com.lorvovo.ruiyan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupInfo;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterAddCrowdLayout;
import com.lorvovo.ruiyan.util.ViewTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊添加好友
 *
 */
public class ActivityAddChatPerson extends ActivityBase {


    /**
     * 选择后的返回参数
     */
    int resultCode=0;
    /**
     * 区分当前对象和上一个对象
     */
    View view;
    /**
     * 选择的用户
     */
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup viewGroup = (ViewGroup) ViewTool.inflateLayoutPixels(this, R.layout.layout_add_chat_person,width,height);
        setContentView(viewGroup);
        init();
    }

    /**
     * 功能描述：初始化
     */
    public void init() {
        final ListView myCrowdListView = (ListView)findViewById(R.id.addCrowdListView);
        // The chat users not yet in the group, each shown as a row named after the user; they are
        // fetched off the main thread, then shown there.
        final List<EMGroupInfo> list = new ArrayList<>();
        // The member list is read once here; the worker thread only checks it with contains.
        final List<String> members = EMGroupManager.getInstance().getGroup(getIntent().getStringExtra("groupId")).getMembers();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String user : EMContactManager.getInstance().getContactUserNames()) {
                        if (!members.contains(user)) {
                            list.add(new EMGroupInfo(user, user));
                        }
                    }
                } catch (EaseMobException e) {
                    // On an SDK exception the rows collected so far, possibly none, are still
                    // shown.
                    e.printStackTrace();
                }
                // The list goes to the adapter only after the loop ends, so the main thread never
                // reads it while it is being filled.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myCrowdListView.setAdapter(new AdapterAddCrowdLayout(ActivityAddChatPerson.this,list));
                    }
                });
            }
        }).start();
        myCrowdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Only one item can be selected at a time; an earlier other icon is reset before the
                // tapped one is toggled.
                if (view!=null&&view!=itemView.findViewById(R.id.addCrowdItemIcon)){
                    view.setTag("0");
                    view.setBackgroundResource(R.drawable.add_crowd_add_item_icon);
                }
                view = itemView.findViewById(R.id.addCrowdItemIcon);
                // Tag "1" marks the selected icon, and "0" or no tag an unselected one. Tapping
                // the selected row again clears it and sets resultCode back to 0.
                if (view.getTag()!=null&&view.getTag().toString().equals("1")){
                    view.setTag("0");
                    view.setBackgroundResource(R.drawable.add_crowd_add_item_icon);
                    resultCode = 0;

                }else {
                    view.setTag("1");
                    view.setBackgroundResource(R.drawable.add_crowd_add_item_icon_change);
                    resultCode = 1;
                    // name is written only on select, so after a deselect it keeps the last name,
                    // which onClickFinish still puts in the result intent.
                    name = ((TextView)itemView.findViewById(R.id.name)).getText().toString();
                }
            }
        });
    }

    @Override
    public void onGoBackClick(View view) {
        Intent intent = new Intent(this,ActivityChatSetting.class);
        // Going back always gives the caller RESULT_CANCELED, whatever is selected.
        setResult(Activity.RESULT_CANCELED, intent);
        overridePendingTransition(R.anim.rightin, R.anim.rightout);
        finish();
    }
    public void onClickFinish(View view){
        Intent intent = new Intent(this,ActivityChatSetting.class);
        // resultCode 1 means an item is still selected, which gives RESULT_OK with its "name";
        // otherwise the caller gets RESULT_CANCELED.
        intent.putExtra("name", name);
        if (resultCode == 0) {
            setResult(Activity.RESULT_CANCELED, intent);
        } else {
            setResult(Activity.RESULT_OK, intent);
        }
        overridePendingTransition(R.anim.rightin, R.anim.rightout);
        finish();
    }
}
