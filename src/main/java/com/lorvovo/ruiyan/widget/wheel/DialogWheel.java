/*
 * Shows a bottom-anchored, screen-sized dialog with two linked wheels and an address field. The
 * first wheel lists the names in app.user.city, and the second lists the array mapped to the
 * selected name. The constructor reads display sizes and then calls init, which builds the lookup
 * data and the views. Wheel changes arrive through onChanged: a change on the first wheel rebuilds
 * the second wheel's list, and either change updates the matching text view. showWheelDialog opens
 * or closes the dialog; on confirm it passes the combined selection to the caller.
 */
package com.lorvovo.ruiyan.widget.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.BaseApplication;
import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.SystemUtils;
import com.lorvovo.ruiyan.view.TopView;

import java.util.HashMap;
import java.util.Map;

public class DialogWheel implements OnWheelChangedListener{
     /**
     * 所有省
     */
    public  String[] testCity;
    
    /**
     * key - 省 value - 市
     */
    public Map<String, String[]> testMap = new HashMap<String, String[]>();
    Context context;
    /**
     * 当前省的名称
     */
    private String mCurrentProviceName;
    /**
     * The array currently backing the second wheel; wheel_city indices are always read against it,
     * so it must be replaced together with that wheel's adapter.
     */
    String[] cities;
    Dialog alertDialog;
    View view;
    TopView topview;
    WheelView wheel_pro,wheel_city;
    TextView tv_pro,tv_city;
    EditText tv_adress;
    int system_height;
    int system_guide_height;
    int system_width;
    int system_state_height;
    BaseApplication app;
    public DialogWheel(Context con) {
         context=con;
         system_height=SystemUtils.getDisplayHeight(context);
         system_guide_height=SystemUtils.getGudieHeight(context);
         system_width=SystemUtils.getDisplayWidth(context);
         system_state_height=SystemUtils.getStatusBarHeight(context);
         app=(BaseApplication) context.getApplicationContext();
         init();
    }


    
    /**
     * Fills testCity and testMap from the same list at the same index, so a first-wheel position
     * maps straight to its second-wheel array.
     */
    public  void init(){
    	testCity = new String[app.user.city.size()];
    	for(int i =0 ;i<testCity.length;i++){
    		testCity[i]=app.user.city.get(i).name;
    		testMap.put(app.user.city.get(i).name, app.user.city.get(i).cities);
    	}
    	view=LayoutInflater.from(context).inflate(R.layout.layout_wheel_city, null);
        alertDialog =new android.app.Dialog(context,R.style.FullHeightDialog);
        alertDialog.setContentView(view);
        
        wheel_pro=(WheelView) view.findViewById(R.id.provice);
        wheel_city=(WheelView) view.findViewById(R.id.city);
        wheel_pro.addChangingListener(this);
        wheel_city.addChangingListener(this);
        wheel_pro.setVisibleItems(7);
        wheel_city.setVisibleItems(7);
        wheel_pro.setViewAdapter(new ArrayWheelAdapter<String>(context, testCity));
        wheel_pro.setCurrentItem(0);
        int pCurrent = wheel_pro.getCurrentItem();
        cities = testMap.get(testCity[pCurrent]);
        // A missing entry becomes a one-item array holding an empty string, so the second wheel
        // still has an item at index 0 to show and index.
        if (cities == null) {
            cities = new String[] { "" };
        }
        wheel_city.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
        wheel_city.setCurrentItem(0);
      
        tv_pro=(TextView) view.findViewById(R.id.et_prvoince);
        tv_city=(TextView) view.findViewById(R.id.et_city);
        tv_adress=(EditText) view.findViewById(R.id.et_adress);
        topview=(TopView) view.findViewById(R.id.title_bar);
        topview.setTitle("地址");
        topview.setRightText("完成");
        Window window = alertDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);	
		window.setWindowAnimations(R.style.DialogAnimtion);
		LinearLayout layout=(LinearLayout) view.findViewById(R.id.main_ll);
		ViewGroup.LayoutParams params=layout.getLayoutParams();
		// Width and height are set to the full display size read in the constructor, so the
		// content covers the screen while the window sits at the bottom.
		params.width=system_width;
		params.height=system_height;
		layout.setLayoutParams(params);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
    }
    
    public void showWheelDialog(final DlgInterface inter){
    	// Acts as a toggle: a second call while the dialog is showing closes it instead of
    	// reopening it.
    	if(alertDialog!=null&&alertDialog.isShowing()){
    		alertDialog.dismiss();
    	}else{
    		// The handler is reinstalled on each show so confirm uses the callback passed to this
    		// call.
    		topview.setAddClick(new TopView.onAddClck() {
	    		
	    		@Override
	    		public void add() {
	    			if(inter!=null){
	    				// Pieces are joined with no separator; for example, first wheel "A",
	    				// second wheel "B" and typed "x" give "ABx".
	    				inter.sure(testCity[wheel_pro.getCurrentItem()]+cities[wheel_city.getCurrentItem()]+tv_adress.getText().toString());
	    			}
	    			alertDialog.dismiss();
	    		}


				@Override
				public void back() {
					alertDialog.dismiss();
				}
    		});
    		alertDialog.show();
    	}
    }
    
    private void updateCities() {
        // 滚轮2
        int pCurrent = wheel_pro.getCurrentItem();
        mCurrentProviceName = testCity[pCurrent];
        cities = testMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[] { "" };
        }
        wheel_city.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
        // Resets to the first item because the previous index may lie past the end of the new,
        // shorter array.
        wheel_city.setCurrentItem(0);
        tv_city.setText(cities[wheel_city.getCurrentItem()]);
    }

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Both wheels share this listener, so the source is told apart by reference.
		if(wheel==wheel_pro){
			tv_pro.setText(testCity[wheel_pro.getCurrentItem()]);
			updateCities();
		}else if(wheel==wheel_city){
			tv_city.setText(cities[wheel_city.getCurrentItem()]);
		}
	}
}
