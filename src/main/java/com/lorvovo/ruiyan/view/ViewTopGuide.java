/*
 * A three-tab header kept in step with a ViewPager. Tapping a tab sets the pager's current page. A
 * page change slides the cursor image under the selected tab and turns that tab red while the
 * others turn black. Only the XML constructor inflates the layout and measures the cursor, so the
 * context-only constructor leaves every child null. setPager must be called before any tab is
 * tapped, since the click handler uses the pager.
 */
package com.lorvovo.ruiyan.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.util.SystemUtils;

public class ViewTopGuide extends LinearLayout{
	TextView tv_tag1,tv_tag2,tv_tag3;
	ImageView line;
	private int offset=0;//偏移量   
	private int bmpW;//滚动条宽度
	private int currIndex=0;//当前页面编号
	ViewPager pager;
	Context con;
	int color_selected,color_no_selected;

	public ViewTopGuide(Context context) {
		super(context);
		con = context;
	}

	public ViewTopGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		con = context;
		LayoutInflater.from(context).inflate(R.layout.top_guide_bar, this, true);
		tv_tag1 = (TextView) findViewById(R.id.tv_tag1);
		tv_tag2 = (TextView) findViewById(R.id.tv_tag2);
		tv_tag3 = (TextView) findViewById(R.id.tv_tag3);
		line = (ImageView) findViewById(R.id.cursor);
		tv_tag1.setOnClickListener(new MyOnClickListener(0));
		tv_tag2.setOnClickListener(new MyOnClickListener(1));
		tv_tag3.setOnClickListener(new MyOnClickListener(2));
		
		// The selection colors are read once, so later resource changes are not picked up.
		color_selected= con.getResources().getColor(R.color.app_red);
		color_no_selected= con.getResources().getColor(R.color.black);
		InitImageView();
	}

	public TextView getTv_tag1() {
		return tv_tag1;
	}

	public void setTv_tag1(String str) {
		tv_tag1.setText(str);
	}

	public TextView getTv_tag2() {
		return tv_tag2;
	}

	public void setTv_tag2(String str) {
		tv_tag2.setText(str);
	}

	public TextView getTv_tag3() {
		return tv_tag3;
	}

	public void setTv_tag3(String str) {
		tv_tag3.setText(str);
	}

	public ViewPager getPager() {
		return pager;
	}

	public void setPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any page-change listener already set on the pager.
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	

	/** 
	* 初始化头部导航图片 
	*/    
	private void InitImageView() {    
		// The bitmap is decoded only to read the cursor image's width.
		bmpW=BitmapFactory.decodeResource(getResources(), R.drawable.guide_line).getWidth();// 获取图片宽度
		int screenW = SystemUtils.getDisplayWidth(con);  //获取分辨率宽度   
		// This centers the cursor within one third of the screen; for example, a 720 px screen
		// with a 60 px cursor gives (240 − 60) / 2 = 90.
		offset=(screenW/3-bmpW)/2;//计算偏移量  
	}  
	
	
	/** 
	 * 头部点击监听 
	 */  
    public class MyOnClickListener implements View.OnClickListener { 
        private int index=0; 
         
        public MyOnClickListener(int i){ 
            index=i; 
        } 
        @Override 
        public void onClick(View v) { 
               // index is 0, 1 or 2, as fixed by the constructor.
               pager.setCurrentItem(index); 
        } 
    }; 
	
	/** 
	 * 页卡切换监听 
	 */  
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {  
	    /**
	     * This is one tab width; with the example above, 2 × 90 + 60 = 240, so two is 480. It is
	     * computed when setPager creates the listener, after the constructor has set offset and
	     * bmpW.
	     */
	    int one =offset*2 +bmpW;//页卡1 -> 页卡2 偏移量   
	    int two = one*2;//页卡1 -> 页卡3 偏移量   
	    @Override    
	    public void onPageScrollStateChanged(int arg0) { 
	          
	    }    
	    @Override    
	    public void onPageScrolled(int arg0, float arg1, int arg2) { 
	          
	    }    
	    @Override    
	    public void onPageSelected(int arg0) {   
	        Animation animation = null;    
	        switch (arg0) {    
	        case 0:    
	            if (currIndex == 1) {    
	                // Each start value assumes the cursor still sits where the previous animation
	                // left it.
	                animation = new TranslateAnimation(one, 0, 0, 0);    
	            } else if (currIndex == 2) {    
	                animation = new TranslateAnimation(two, 0, 0, 0);    
	            }  
	            tv_tag1.setTextColor(color_selected);
	            tv_tag2.setTextColor(color_no_selected);
	            tv_tag3.setTextColor(color_no_selected);
	            break;
	        case 1:    
	            if (currIndex == 0) {    
	                // Starts from 0, where the move back to page 0 leaves the cursor.
	                animation = new TranslateAnimation(0, one, 0, 0);    
	            } else if (currIndex == 2) {    
	                animation = new TranslateAnimation(two, one, 0, 0);    
	            }    
	            tv_tag2.setTextColor(color_selected);          
	            tv_tag1.setTextColor(color_no_selected);
	            tv_tag3.setTextColor(color_no_selected);
	            break;    
	        case 2:    
	            if (currIndex == 0) {    
	                animation = new TranslateAnimation(0, two, 0, 0);    
	            } else if (currIndex == 1) {    
	                animation = new TranslateAnimation(one, two, 0, 0);    
	            }    
	            tv_tag3.setTextColor(color_selected);
	            tv_tag1.setTextColor(color_no_selected);
	            tv_tag2.setTextColor(color_no_selected);
	            break;    
	        }    
	        // currIndex is updated before the animation starts, so the next selection measures
	        // from this page.
	        currIndex = arg0;    
	        // A translate animation does not move the view itself, so fill-after is what keeps the
	        // cursor drawn under the selected tab.
	        animation.setFillAfter(true);// True:图片停在动画结束位置  
	        animation.setDuration(300); 
	        line.startAnimation(animation); 	        
	    }     
	} 

}
