/*
 * Shows a swipeable onboarding sequence with a row of page-indicator dots. onCreate builds every
 * page up front in initView: plain images for all but the last entry of imgs, and an inflated
 * layout with a button for the last. initPoint then adds one dot per page to groupLayout, and only
 * after that are the adapter and page listener attached. initView must run before initPoint
 * because it sizes imageViews from vList. The adapter hands out the prebuilt views, and the
 * listener recolours the dots.
 */
package com.tordalix.ZHHX;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordalix.ZHHX.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GuideViewActivity extends Activity {

    Context context;

    ViewPager guidePage;

    LinearLayout groupLayout;

    List<View> vList;

    /**
     * There is one page per entry, so changing the length changes both the page count and the dot
     * count. The last slot always becomes the inflated button page rather than an image.
     */
    Integer[] imgs = {
           R.drawable.img_guide_1,
           R.drawable.img_guide_2,
           R.drawable.img_guide_3,
           R.drawable.img_guide_4
    };

    /**
     * Dot image views are indexed like vList, so dot i marks page i.
     */
    private ImageView[] imageViews;

    ImageView btnContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_view);
        context = this;
        initUi();
    }

    private void initUi() {
        guidePage = (ViewPager)findViewById(R.id.guidePages);
        groupLayout = (LinearLayout)findViewById(R.id.viewGroup);
        initView();
        initPoint();
        guidePage.setAdapter(new GuidePageAdapter());
        guidePage.setOnPageChangeListener(new GuidePageChangeListener());
    }

    private void initView() {
        vList = new ArrayList<View>();
        for (int i = 0; i < imgs.length; i++) {
            // Every index except the last becomes a full-size ImageView; with four entries, pages
            // 0–2 are images and page 3 is the button layout.
            if (i != imgs.length - 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                ImageView imgView = new ImageView(context);
                imgView.setLayoutParams(params);
                imgView.setImageResource(imgs[i]);
                vList.add(imgView);
            } else {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.guide_view_8, null);
                btnContent = (ImageView)view.findViewById(R.id.toContent);
                btnContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishing after starting MainActivity removes the guide from the back
                        // stack, so Back does not return here.
                        Utils.startActivity(context, MainActivity.class);
                        finish();
                    }
                });
                vList.add(view);
            }
        }
        // The array is sized here so that initPoint can fill it.
        imageViews = new ImageView[vList.size()];
    }

    private void initPoint() {
        for (int i = 0; i < vList.size(); i++) {
            // Create ImageView
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);// 一定要设置setScaleType方法
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.port_2_2_imageview, null);
            ImageView imgView = (ImageView) view.findViewById(R.id.img);
            // Render selected image
            if (i == 0) {
                imgView.setImageResource(R.drawable.port_point1);
            } else {
                imgView.setImageResource(R.drawable.port_point2);
            }

            imageViews[i] = imgView;
            groupLayout.addView(view);
        }
    }

    private class GuidePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return vList.size();
        }

        /**
         * Each page's key object is the view itself (see instantiateItem), so an identity
         * comparison is enough.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Removes the prebuilt view without discarding it; instantiateItem re-adds the same
         * instance when the page comes back into range.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager)arg0).removeView(vList.get(arg1));
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(vList.get(arg1));
            return vList.get(arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public void finishUpdate(View arg0) {

        }
    }

    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Gives the selected dot port_point1 and every other dot port_point2; selecting page 2 of
         * 4 highlights dot 2 and dims dots 0, 1 and 3.
         */
        @Override
        public void onPageSelected(int arg0) {
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[arg0].setImageResource(R.drawable.port_point1);
                if (arg0 != i) {
                    imageViews[i].setImageResource(R.drawable.port_point2);
                }
            }
        }
    }
}
