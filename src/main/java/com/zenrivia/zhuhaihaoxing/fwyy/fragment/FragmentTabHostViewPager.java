/*
 * Keeps a FragmentTabHost tab strip and a ViewPager in step. The fragments and tab names passed to
 * the constructor feed both the pager adapter and the tab indicators. onCreateView measures the
 * screen and validates the inputs; only valid inputs get tabs and a pager built, otherwise the
 * layout is returned with nothing bound. Tapping a tab moves the pager, and swiping the pager
 * selects the matching tab and slides an underline image by one tab width per position. The tab
 * host is given each fragment's class, while the pager shows the supplied instances themselves.
 */
package com.zenrivia.zhuhaihaoxing.fwyy.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zenrivia.zhuhaihaoxing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The only constructor takes arguments, which the ValidFragment lint check flags; the annotation
 * silences that check.
 */
@SuppressLint("ValidFragment")
public class FragmentTabHostViewPager extends Fragment implements ViewPager.OnPageChangeListener {
	
	private ViewPager mViewPager;
	private FragmentTabHost mTabHost;
	/** 标签名集合，顺序与fragmentClass集合对应*/
	private String  mTabName[];
	private  LayoutInflater inflater;
	private List<Fragment> list = new ArrayList<Fragment>(); 
	
	/** pager的适配器*/
	private MyViewPageAdapter adapter;
	/** tagHost标签对应的fragment*/
	private Class<?> fragmentClass[];

	private TextView textView;
	/** 当前选中标签的位置 */
    private int currentIndex = 0;
    /** 标签头选中移动的图片**/
    private ImageView lineImageView;
    /** 每次滑动时，里面图片的移动的真实宽度***/
    private int imageWidth = 0;
    /** 屏幕的宽度 **/
    private int screenWidth = 0;

    
	/**
	 * Keeps the caller's list and array as given; the list needs at least as many fragments as
	 * there are tab names.
	 */
	public FragmentTabHostViewPager(List<Fragment> list, String[] arrary) {
		this.list = list;
		mTabName = arrary;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View contentView = inflater.inflate(R.layout.zhuhaihaoxing_fwyy_ywxz_tabhost_viewpager, container, false);
		// The screen width must be known before initView sizes the underline.
		getScreenWidth();
		if (checkData()) {
			initView(contentView);
			initPager();
		}
		return contentView;
	}
	
	/**
	 * 获取屏幕的宽度
	 */
	private void getScreenWidth(){
		DisplayMetrics dm = new DisplayMetrics();  
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm); 
        screenWidth = dm.widthPixels;
	}
	
	/**
	 * 检查参数是否正确
	 * return ture 参数正确;false 不正确
	 */
	private boolean checkData(){
		boolean result = false;
		// Fails on an empty fragment list, empty names, or fewer fragments than names. Example: 3
		// fragments with 2 names passes, while 2 fragments with 3 names fails. The exception is
		// thrown and caught right here, so only a stack trace is printed and the method returns
		// false.
		if (list == null || list.size() == 0 || mTabName == null 
					|| mTabName.length == 0 || list.size() < mTabName.length)
			try {
				throw new Exception(getResources().getString(R.string.zhuhaihaoxing_ywxz_init_exection));
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
        else{
        	result = true;
        	// One class per fragment, in list order, because the tab host takes classes rather
        	// than instances.
        	fragmentClass = new Class<?>[list.size()];
        	for(int i=0;i<list.size();i++){
        		fragmentClass[i] = list.get(i).getClass();
        	}
        }
		return result;
	}
	
	/**
	 * 初始化ViewPager布局
	 */
	private void initPager(){
		// The child fragment manager is used because the pages live inside this fragment.
		adapter = new MyViewPageAdapter(getChildFragmentManager());
    	mViewPager.setAdapter(adapter);
	}

	private void initView(View contentView) {
		mTabHost = (FragmentTabHost) contentView.findViewById(R.id.tabhost);
		mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.tabcontent);
		mViewPager = (ViewPager) contentView.findViewById(R.id.fragment_pager);
		mViewPager.setOnPageChangeListener(this);
		// Loops over the indices present in both fragmentClass and mTabName.
		int count = Math.min(fragmentClass.length, mTabName.length);		
        for (int i = 0; i < count; i++) {  
                TabHost.TabSpec mTabSpec = mTabHost.newTabSpec(mTabName[i]).setIndicator(getItemView(i));  
                mTabHost.addTab(mTabSpec, fragmentClass[i], null); 
                // Always the first tab's label is styled as selected, since child 0 is read on
                // every pass.
                TextView tabName = (TextView)mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.tabName);
                setTextStyle(tabName,true);
                lineImageView = (ImageView)contentView.findViewById(R.id.scoll_line);
                // The underline width is recomputed on each pass, so its final value is screen
                // width divided by the tab count. Example: 1080 px over 3 tabs gives 360 px.
                lineImageView.getLayoutParams().width = screenWidth/mTabHost.getTabWidget().getChildCount();
                initImageViewAnimation();//初始化横线的起始位置
        }  
        
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){//tag标签的监听  
            public void onTabChanged(String tabTag){  
                    // Tab change drives the pager and then restyles every label.
                    int position = mTabHost.getCurrentTab();  
                    mViewPager.setCurrentItem(position);  
                    setTextTitleSelectedColor(mTabHost);  
            }  
        });    
	}
	
	/**
	 * 初始化横线的起始位置
	 */
    private void initImageViewAnimation() {
            Matrix matrix = new Matrix();
            // A zero translation resets the underline to its leftmost position.
            matrix.postTranslate(0, 0);
            lineImageView.setImageMatrix(matrix);//设置动画初始位置  
    }  
	private void setTextTitleSelectedColor(FragmentTabHost mTabHost) {
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i)
					.findViewById(R.id.tabName);
			if (mTabHost.getCurrentTab() == i) {
				setTextStyle(tv,true);
			} else {
				setTextStyle(tv,false);
			}
		}
	}

	/**
	 * Both branches set the same size, so only the fake-bold flag differs between selected and
	 * unselected labels.
	 */
	private void setTextStyle(TextView tv, boolean isSelected) {
		tv.getPaint().setFakeBoldText(isSelected);
		if(isSelected){
			tv.setTextSize(18);
		}
		else{
			tv.setTextSize(18);
		}
	}

	private View getItemView(int i) {
        View view = inflater.inflate(R.layout.zhuhaihaoxing_fwyy_ywxz_tab_attribute_layout, null);
        // The field ends up holding the last indicator's label; each returned view carries its
        // own.
        textView = (TextView) view.findViewById(R.id.tabName);
        textView.setText(mTabName[i]);
        textView.setGravity(Gravity.CENTER);
        return view;  
    }
	
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int position) {
		TabWidget widget = mTabHost.getTabWidget();    
        int oldFocusability = widget.getDescendantFocusability();  
        // Descendant focus is blocked while the tab is switched, so a swipe does not move focus
        // into the tab widget; the previous setting is restored right after.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);       
        mTabHost.setCurrentTab(position);    
        widget.setDescendantFocusability(oldFocusability);
        
        // The tab width is measured on the first page change, once the widget has real width.
        // Example: 1080 / 3 gives 360.
        if (imageWidth == 0) {
            imageWidth = mTabHost.getTabWidget().getWidth() / mTabHost.getTabWidget().getChildCount();//每个标签的宽度
            android.view.ViewGroup.LayoutParams params = lineImageView.getLayoutParams();
            params.width = imageWidth;//设置图片的宽度为imageWidth
            lineImageView.setLayoutParams(params);
        }
        
        // Moving from page 0 to page 2 with 360 px tabs slides the underline from 0 to 720 px;
        // setFillAfter keeps it there.
        Animation animation = new TranslateAnimation(imageWidth*currentIndex, imageWidth*position, 0, 0);//定义移动起始和结束位置  
        currentIndex = position; 
        animation.setFillAfter(true);  
        animation.setDuration(300);  
        lineImageView.startAnimation(animation); //执行动画
	}
	
	/**
	 * Pages are the supplied fragment instances, and the page count is the full list size even
	 * when there are fewer tabs.
	 */
	class MyViewPageAdapter extends FragmentStatePagerAdapter {
        
		public MyViewPageAdapter(FragmentManager fm) {  
            super(fm);  
		}  
		@Override  
		public Fragment getItem(int postion) {  
            return list.get(postion);  
		}  
        @Override  
        public int getCount() {  
                return list.size();  
        }  
    }   
	
	
	/**
	 * 获取当前Fragment实例
	 * @return
	 */
	public Fragment getFragment(){
		// Returns the list entry at the pager's current page.
		return adapter.getItem(mViewPager.getCurrentItem());
	}
	
	/**
	 * 获取当前选中的标题
	 * @return
	 */
	public String getSelectedTextTitle(){
		// Stays null if no tab index matches the current tab.
		String title = null;
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i)
					.findViewById(R.id.tabName);
			if(mTabHost.getCurrentTab() == i){
				title = tv.getText().toString().trim();
				break;
			}
		}
		return title;
	}
	
}
