/*
 * Lays out a wrapping flow of rounded, coloured text tags, optionally followed by an add button,
 * and reports taps through the onViewClck callback. setViews rebuilds the children from strings or
 * LoginInfo names. onMeasure then walks the children in order and computes each child's box,
 * wrapping to a new row when the box would cross an edge, and stores the box in map; onLayout only
 * applies those stored boxes. Rows fill from the right edge when needRight is true, which is the
 * default, and from the left otherwise. Flags and paddings are read only while views are built, so
 * they must be set before setViews.
 */
package com.lorvovo.ruiyan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.uac.entiy.LoginInfo;
import com.lorvovo.ruiyan.util.ViewTool;

import java.util.Hashtable;

public class MyViewGroup extends  LinearLayout{
	private Context con;
	GradientDrawable gd;
	/**
	 * Receives the text of a tapped tag, or "" from the add button; the click handlers call it
	 * without a null check, so setClick must come before any tap.
	 */
	private onViewClck setclcik;
	public interface onViewClck {
		public void set(String str);
	}
	String[] strs ;
	LinearLayout.LayoutParams lp ;
	private int paddingleft;

	private int paddingtop;
	private int paddingbottom;
	final int roundRadius = 5; // 圆角半径
	/**
	 * Six opaque colours; setViews gives the nth shown tag colors[n % 6], counting from 0.
	 */
	public	int[] colors = { Color.argb(0xff, 0x40, 0xc4, 0xf5), Color.argb(0xff, 0xf9, 0xbd, 0x49), Color.argb(0xff, 0xff, 0x9d, 0x68),  
	            Color.argb(0xff, 0x54, 0xd8, 0xb1), Color.argb(0xff, 0xcb, 0xa3, 0xf3),  
	            Color.argb(0xff, 0xf9, 0x96, 0xd3) };  
	 boolean needitem_clcik;
	 boolean needSingleLine;
	 boolean needAdd;
	 ImageView iv_add;
	 /**
	  * Keyed by child view; setViews clears it with the views it removes.
	  */
	 Hashtable<View, Position> map = new Hashtable<View,Position>();
	private class Position{
		int left,top,right,bottom;
	}
	public boolean isNeeditem_clcik() {
		return needitem_clcik;
	}
	public void setNeeditem_clcik(boolean needitem_clcik) {
		this.needitem_clcik = needitem_clcik;
	}
	public boolean isNeedSingleLine() {
		return needSingleLine;
	}
	public void setNeedSingleLine(boolean needSingleLine) {
		this.needSingleLine = needSingleLine;
	}
	public boolean isNeeAdd() {
		return needAdd;
	}
	/**
	 * Creates a new add button on every call, and setViews attaches iv_add only when needAdd is
	 * true, so this must run before setViews.
	 */
	public void setNeeAdd(boolean neeAdd) {
		this.needAdd = neeAdd;
		iv_add = new ImageView(con);
		iv_add.setImageResource(R.drawable.btn_charcter_add);
	}
	public void setPaddingtop(int paddingtop) {
		this.paddingtop = paddingtop;
	}
	public void setPaddingleft(int paddingleft) {
		this.paddingleft = paddingleft;
	}

	public MyViewGroup(Context context) {
		super(context);
		con = context;
	}
	public MyViewGroup(Context context, int horizontalSpacing,
			int verticalSpacing) {
		super(context);
		con = context;
	}
	/**
	 * Only this constructor sets the default paddings (10 top, 30 sides, 16 bottom); the other two
	 * leave all three at 0, and paddingbottom has no setter.
	 */
	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		con = context;
		paddingtop = 10;
		paddingleft = 30;
		paddingbottom = 16;
	}
	/**
	 * Scratch values for the box being placed; mWidth is also read by getPositionforRight while
	 * measuring.
	 */
	int mLeft,mRight,mTop,mBottom,mWidth;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec's mode is ignored and its size becomes the width; children are measured with
		// spec 0, i.e. UNSPECIFIED, so each takes its natural size.
		mWidth = MeasureSpec.getSize(widthMeasureSpec);  
		  
        int mCount = getChildCount();  
        int mX = 0;  
        int mY = 0;  
        mLeft = 0;  
        mRight = 0;  
        // The first row starts 5 px down; each later row starts at the previous row's top plus the
        // wrapping child's height plus 10.
        mTop = 5;  
        mBottom = 0; 
        int j = 0;
        if(needRight){
        	  mX = mWidth;  
          	for (int i = 0; i < mCount; i++)  
          	{  
          	    View child = getChildAt(i);  
          	    child.measure(0, 0);  
          	    int childw = child.getMeasuredWidth();  
          	    int childh = child.getMeasuredHeight();  
          	    mX -= childw;  
          	    
          	    Position position = new Position();
          	    // Left edge counted back from the right. Example: mWidth 1000 with widths 200 and
          	    // 300 gives child 0 left 788 (right 988) and child 1 left 788 - 300 - 12 = 476.
          	    mLeft = getPositionforRight(i - j, i, j);
          	  mRight = mLeft + child.getMeasuredWidth(); 
          	    // A negative left edge means the tag does not fit, so it starts a new row flush
          	    // right and becomes that row's first child j; in single-line mode the remaining
          	    // children get no new box.
          	    if (mLeft < 0)  
          	    {  
          	        if(needSingleLine){
        	        	break;
        	        }
          	    	mX = mWidth;  
          	        mY += childh;  
          	        j= i;
          	        mLeft = mWidth - childw-12; 
          	      mRight = mLeft + childw; 
          	        mTop = mY + 10;
          	        
          	    }  
          	    mBottom = mTop + child.getMeasuredHeight();

          	    mY = mTop;
          	  position.left = mLeft;
          	// The laid-out top is 3 px below the row top while the bottom keeps the full height,
          	// so each box is 3 px shorter than measured.
          	position.top = mTop + 3; 
          	position.right = mRight;
          	position.bottom = mBottom;
          	map.put(child, position);
          	}  
        }else{
  
        	for (int i = 0; i < mCount; i++)  
        	{  
        		
        	    View child = getChildAt(i);  
        	    child.measure(0, 0);  
        	    int childw = child.getMeasuredWidth();  
        	    int childh = child.getMeasuredHeight();  
        	    mX += childw;  
        	 Position position = new Position();
       	  mLeft = getPosition(i - j, i); 
       	mRight = mLeft + child.getMeasuredWidth();  
        	    // Wraps on the running row width or on the right edge. Example: mWidth 500,
        	    // padding 0, widths 200 and 250 give lefts 0 and 212 (mX 450); a third tag of
        	    // width 100 makes mX 550, so it moves to a new row.
        	    if (mX >= mWidth||mRight>mWidth)  
        	    {  
        	        if(needSingleLine){
        	        	break;
        	        }
        	        mX = childw;  
        	        mY += childh;  
        	        j= i;
        	        // New rows start at x 0, while the first row starts at getPaddingLeft().
        	        mLeft = 0;  
        	       mRight = mLeft + child.getMeasuredWidth();  
        	        mTop = mY + 10;
        	        
        	    }  
        	    mBottom = mTop + child.getMeasuredHeight();

        	    mY = mTop; 
        	    position.left = mLeft;
        	position.top = mTop + 3; 
        	position.right = mRight;
        	position.bottom = mBottom;
        	map.put(child, position);
        	}  
        	  
        	
        }
        // The height is the bottom of the last placed child, not the tallest, and 0 when there are
        // no children.
        setMeasuredDimension(mWidth, mBottom);  
	}
boolean needRight = true ;
	public boolean isNeedRight() {
	return needRight;
}

public void setNeedRight(boolean needRight) {
	this.needRight = needRight;
}
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		   return new LayoutParams(1, 1);  
	}
	@SuppressLint("DrawAllocation") @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	      
        int count = getChildCount();
       
        for (int i = 0; i < count; i++) {  
              
            View child = getChildAt(i);  
            // Children with no stored box are not laid out here; the boxes come from the latest
            // onMeasure, which runs before layout.
            Position pos =map.get(child);
            if(pos != null){
            	 child.layout(pos.left, pos.top, pos.right, pos.bottom);  
            }
               
        } 
	}
	/**
	 * Left edge of a child in a left-filled row: padding, then each earlier child's width plus 12.
	 * Example: padding 0 with widths 200 and 250 gives 0, 212 and 474.
	 */
	public int getPosition(int IndexInRow, int childIndex){
		if(IndexInRow>0){
			return getPosition(IndexInRow-1, childIndex-1)+getChildAt(childIndex-1).getMeasuredWidth()+12;
		}
		return getPaddingLeft();
		
	}
	/**
	 * Recursive right-to-left edge. The row's first child sits at mWidth - width(j) - 12, and
	 * each later one moves left by its own width + 12. mWidth is the width being measured.
	 */
	public int getPositionforRight(int IndexInRow, int childIndex, int j){
		if(IndexInRow>0){
			return getPositionforRight(IndexInRow-1, childIndex-1, j)-getChildAt(childIndex).getMeasuredWidth()-12;
		}
		return mWidth-getChildAt(j).getMeasuredWidth()-12;
		
	}
	@SuppressLint("NewApi")
	public void setViews(String[] strs) {
		if(getChildCount()!=0){		
			removeAllViews();
			map.clear();
		}
		this.strs = strs;
		int y =0;
		for (int i = 0; i < strs.length; i++) {

			// Null and empty strings get no view but stay in strs; y counts only shown tags, so
			// the seventh shown tag wraps back to colors[0].
			if( strs[i]!=null&&!"".equals(strs[i])){
			final TextView tv = new TextView(con);
			tv.setText(strs[i]);
			tv.setTextColor(0xffffffff);
			tv.setPadding(paddingleft, paddingtop, paddingleft, paddingbottom);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
			
			 
		            if (y == colors.length) {    
		            	y = 0;
		            }    
			tv.setBackgroundDrawable(getColorDrawable( colors[y]));
			
			// Listeners are attached only here, so changing needitem_clcik later does not affect
			// existing tags.
			if(needitem_clcik){
				tv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setclcik.set(tv.getText().toString());
					}
				});
			}
			y++;
			this.setGravity(Gravity.RIGHT);	
			addView(tv);	
		}
		}
		
		// The add button always goes after every tag, so it is laid out as the last child.
		if(needAdd){
			iv_add.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setclcik.set("");
				}
			});
			addView(iv_add);	
		}
		
		  ViewTool.initPixels(this, ActivityBase.width, ActivityBase.height);
	}
	@SuppressLint("NewApi")
	public void setViews(LoginInfo[] list) {
		// strs takes every name, including empty ones, which then get no view.
		strs = new String[list.length];
		for (int i = 0; i < list.length; i++) {
			strs[i] = list[i].name;
		}
		if(getChildCount()!=0){		
			removeAllViews();
			map.clear();
		}
		int y =0;
		for (int i = 0; i < strs.length; i++) {

			if(!"".equals(strs[i])){
			final TextView tv = new TextView(con);
			tv.setText(strs[i]);
			tv.setTextColor(0xffffffff);
			tv.setPadding(paddingleft, paddingtop, paddingleft, paddingbottom);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
			
			 
            if (y == colors.length) {    
            	y = 0;
            }    
			tv.setBackgroundDrawable(getColorDrawable( colors[y]));
			
			if(needitem_clcik){
				tv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setclcik.set(tv.getText().toString());
					}
				});
			}
			y++;
			this.setGravity(Gravity.RIGHT);	
			addView(tv);	
		}
		}
		
		if(needAdd){
			iv_add.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setclcik.set("");
				}
			});
			addView(iv_add);	
		}
		
		  ViewTool.initPixels(this, ActivityBase.width, ActivityBase.height);
	}
	public String[] getStrs() {
		return strs;
	}
	/**
	 * Builds one LoginInfo per strs entry carrying only the name, skipped empty entries included;
	 * strs must be non-null.
	 */
	public LoginInfo[] getinfos() {
		LoginInfo[] infos = new LoginInfo[strs.length];
		for (int i = 0; i < strs.length; i++) {
			LoginInfo info = new LoginInfo();
			info.name = strs[i];
			infos[i] = info;
		}
		return infos;
	}
	public void setStrs(String[] strs) {
		this.strs = strs;
	}
	/**
	 * Returns a new drawable of colour c with a 5 px corner radius on each call; gd keeps only the
	 * most recent one.
	 */
	public GradientDrawable getColorDrawable(int c) {  
          
        gd = new GradientDrawable(); // 创建drawable  
          
        gd.setColor(c);  
          
        gd.setCornerRadius(roundRadius);  
          
        return  gd ;
    } 
	public void setClick(onViewClck onViewClck) {
		this.setclcik = onViewClck;
	}
	
}
