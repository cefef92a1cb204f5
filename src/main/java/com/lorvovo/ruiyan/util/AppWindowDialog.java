/*
 * Shows a store picker as a slide-in dialog over a shared list of OrgVO entries, with an
 * all-stores entry that has an empty id inserted at the front. getInstance keeps one instance per
 * list object. Callers then run init to build the view and Dialog, adapterRefesh to attach a fresh
 * AdapterSlide, and showSlideDialog to wire row clicks and show it. The chosen id is kept in
 * select_orgid, which the adapter reads to color the chosen row, and each click reports back
 * through DlgInterface before the dialog closes.
 */
package com.lorvovo.ruiyan.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvovo.ruiyan.BaseApplication;
import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.uac.entiy.OrgVO;

import java.util.ArrayList;
import java.util.List;

public class AppWindowDialog {
    private List<OrgVO> str_list = new ArrayList<OrgVO>();
    AdapterSlide adapter;
    View view;
    TextView title;
    BaseApplication app;
    private Dialog alertDialog;
    ListView listivew;
    int system_height;
    int system_width;
    int system_state_height;
    int system_guide_height;
    /**
     * Starts empty, which equals the all-stores entry's id, so that row is highlighted until
     * another one is picked.
     */
    public String select_orgid = "";

    private Context context;

    private AppWindowDialog(Context con, List<OrgVO> str_list) {
        this.context = con;
        this.system_height = SystemUtils.getDisplayHeight(context);
        this.system_guide_height = SystemUtils.getGudieHeight(context);
        this.system_width = SystemUtils.getDisplayWidth(context);
        this.system_state_height = SystemUtils.getStatusBarHeight(context);
        this.app = (BaseApplication) con.getApplicationContext();
        this.setStr_list(str_list);
    }

    public List<OrgVO> getStr_list() {
        return str_list;
    }

    private static AppWindowDialog instance;

    /**
     * A new instance is built for a list other than the one in use (a new login's stores);
     * otherwise the instance is returned unchanged.
     */
    public static AppWindowDialog getInstance(Context con, List<OrgVO> str_list) {
        // This compares list references, not contents. Passing the same list object returns the
        // old instance, while any other list, even an equal copy, gets a new instance whose
        // constructor inserts another leading entry into it.
        if (instance == null || instance.str_list != str_list) {
            instance = new AppWindowDialog(con, str_list);

        }
        return instance;
    }

    /**
     * Keeps the given list itself and inserts the all-stores entry at index 0 on every call, so a
     * second call adds a second such entry; with null, the entry goes into the list already held.
     */
    public void setStr_list(List<OrgVO> str_list) {
        if (str_list != null) {
            this.str_list = str_list;
        }
        OrgVO vo = new OrgVO();
        vo.orgName = "所有门店";
        vo.orgId = "";
        this.str_list.add(0, vo);
    }

    public void adapterRefesh() {
        adapter = new AdapterSlide(context);
        // init must have run first, since listivew is only set there.
        listivew.setAdapter(adapter);
    }

    public void init(Context con, int pos) {
        context = con;
        view = (ViewGroup) ViewTool.inflateLayoutPixels(context, R.layout.layout_silde, ActivityBase.width, ActivityBase.height);
        view.setAlpha(0.8f);
        listivew = (ListView) view.findViewById(R.id.listview);
        title = (TextView) view.findViewById(R.id.title);


        alertDialog = new Dialog(context, R.style.FullHeightDialog);
        alertDialog.setContentView(view);
        Window window = alertDialog.getWindow();
        // pos is a Gravity value choosing the screen edge the panel sits against.
        window.setGravity(pos);
        window.setWindowAnimations(R.style.DialogSlideAnimtion);

        LinearLayout ll = (LinearLayout) view.findViewById(R.id.main_ll);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ll
                .getLayoutParams();
        // The panel takes six thirteenths of the screen width by integer division, e.g. 1080 * 6 /
        // 13 = 498 px, and the full height less the status bar, e.g. 1920 - 72 = 1848 px.
        params.width = system_width * 6 / 13;

        params.height = system_height - system_state_height;
        ll.setLayoutParams(params);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);

    }

    public void showSlideDialog(final DlgInterface com) {
        // A dialog already showing is dismissed before the listener is rewired and the dialog is
        // shown again; listivew and alertDialog are used here, so init must come first.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
        listivew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row 0 is the all-stores entry: its empty id is stored and reported through
                // cancle, while any other row's id goes through sure. Both branches refresh the
                // adapter so the highlight follows select_orgid.
                if (position == 0) {
                    select_orgid = str_list.get(position).getOrgId();
                    com.cancle("");
                    adapter.notifyDataSetChanged();
                    alertDialog.dismiss();
                } else {
                    select_orgid = str_list.get(position).getOrgId();
                    com.sure(str_list.get(position).getOrgId());
                    adapter.notifyDataSetChanged();
                    alertDialog.dismiss();
                }

            }
        });
        alertDialog.show();
    }

    public class AdapterSlide extends BaseAdapter {

        private Context context;

        public AdapterSlide(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {

            return str_list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // Rows are recycled: a view is inflated and its TextView cached as a ViewHolder tag
            // only when no convertView is passed in.
            if (convertView == null) {
                convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_branch_select, ActivityBase.width, ActivityBase.height);
                mHolder = new ViewHolder();
                mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            // Either id may be null (a store sent without one); TextUtils.equals takes that.
            if (TextUtils.equals(select_orgid, str_list.get(position).getOrgId())) {
                // Both branches set a color because a recycled view would otherwise keep the color
                // of the row it last showed.
                mHolder.tv_name.setTextColor(context.getResources().getColor(R.color.app_red));
            } else {
                mHolder.tv_name.setTextColor(context.getResources().getColor(R.color.black));
            }
            mHolder.tv_name.setText(str_list.get(position).getOrgName());

            return convertView;
        }


        public class ViewHolder {
            public TextView tv_name = null;

        }
    }
}
