/*
 * Lists the public chat groups from the server and joins the ones the user ticks. init fetches the
 * groups on a worker thread and sets the adapter on the main thread. Each tap flips a row's icon
 * between ticked and unticked through its tag. onClickFinish collects the group ids of the ticked
 * rows, joins each on a worker thread, and closes the screen on the main thread once all joins
 * have been tried.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMGroupInfo;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterAddCrowdLayout;
import com.lorvovo.ruiyan.util.ViewTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入群组页面
 *
 */
public class ActivityAddCrowd extends ActivityChatBase {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup viewGroup = (ViewGroup) ViewTool.inflateLayoutPixels(this, R.layout.layout_add_crowd,width,height);
        setContentView(viewGroup);
        init();

    }


    /**
     * 功能描述：初始化
     */
    public void init() {
        final ListView myCrowdListView = (ListView) findViewById(R.id.addCrowdListView);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<EMGroupInfo> list= new ArrayList<>();
                try {
                    // The group list is fetched off the main thread, then shown there; on an SDK
                    // exception the screen shows an empty list.
                    list = EMGroupManager.getInstance().getAllPublicGroupsFromServer();
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                // list may be reassigned in the try, so a final copy is needed for the inner
                // Runnable to read it.
                final List<EMGroupInfo> groups = list;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myCrowdListView.setAdapter(new AdapterAddCrowdLayout(ActivityAddCrowd.this,groups));
                    }
                });
            }
        }).start();

        myCrowdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                View addCrowdItemIcon = itemView.findViewById(R.id.addCrowdItemIcon);
                // Tag "1" means ticked; a missing or "0" tag counts as unticked, so the first tap
                // on a row ticks it.
                if (addCrowdItemIcon.getTag() != null && addCrowdItemIcon.getTag().toString().equals("1")) {
                    addCrowdItemIcon.setTag("0");
                    addCrowdItemIcon.setBackgroundResource(R.drawable.add_crowd_add_item_icon);
                } else {
                    addCrowdItemIcon.setTag("1");
                    addCrowdItemIcon.setBackgroundResource(R.drawable.add_crowd_add_item_icon_change);
                }
            }
        });
    }

    @Override
    public void onGoBackClick(View view) {
        // Back closes the screen without joining anything.
        finish();
        overridePendingTransition(R.anim.rightin,R.anim.rightout);
    }
    public void onClickFinish(View view){
        // Joins the groups whose rows are ticked, off the main thread, then closes the screen.
        ListView myCrowdListView = (ListView) findViewById(R.id.addCrowdListView);
        final List<String> groupIds = new ArrayList<>();
        for (int i = 0; i < myCrowdListView.getChildCount(); i++) {
            View itemView = myCrowdListView.getChildAt(i);
            // "1".equals copes with a row whose icon has no tag yet. The group id is read from the
            // tag on the row's name view.
            if ("1".equals(itemView.findViewById(R.id.addCrowdItemIcon).getTag())) {
                groupIds.add(itemView.findViewById(R.id.name).getTag().toString());
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String groupId : groupIds) {
                    // Each join has its own try, so a failure is only printed and the remaining
                    // groups are still joined.
                    try {
                        EMGroupManager.getInstance().joinGroup(groupId);
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                }
                // The screen closes whether or not any join succeeded. With nothing ticked, the
                // thread has nothing to join and just closes it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(R.anim.rightin,R.anim.rightout);
                    }
                });
            }
        }).start();
    }
}
