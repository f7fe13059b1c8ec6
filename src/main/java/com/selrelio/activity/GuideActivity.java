/*
 * Shows four guide pages in a ViewPager with a row of dot indicators that follows the selected
 * page. The pages are inflated once into a list, and the inline adapter adds them to the pager and
 * removes them again. The button on the last page opens LoginActivity and finishes this activity,
 * so back does not return to the guide.
 */
package com.selrelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.smart.home.v4_pad.R;

import java.util.ArrayList;

/**
 * @ClassName: GuideActivity.java
 * @Description: (首次启动的引导页面, 最后一页进入登录)
 */
public class GuideActivity extends Activity {

	private ViewPager viewPager;

	private ArrayList<View> pages = new ArrayList<View>();

	private ImageView[] indicators;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = getLayoutInflater();
		pages.add(inflater.inflate(R.layout.guide_view01, null));
		pages.add(inflater.inflate(R.layout.guide_view02, null));
		pages.add(inflater.inflate(R.layout.guide_view03, null));
		pages.add(inflater.inflate(R.layout.guide_view04, null));
		// Index 3 is the last of the four pages added above.
		pages.get(3).findViewById(R.id.to_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this, LoginActivity.class));
				finish();
			}
		});

		// Indicator order must match page order, since showIndicator compares the array index with
		// the page position.
		indicators = new ImageView[] { (ImageView) findViewById(R.id.page0), (ImageView) findViewById(R.id.page1),
				(ImageView) findViewById(R.id.page2), (ImageView) findViewById(R.id.page3) };
		// The first page gets its highlight here because the page listener fires only on later
		// page changes.
		showIndicator(0);

		viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is a single view instance that also serves as its own key for
				// isViewFromObject; destroyItem removes it so it can be added again later.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
	}

	/**
	 * 当前页的指示点高亮
	 */
	private void showIndicator(int position) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setImageResource(i == position ? R.drawable.page_indicator_focused
					: R.drawable.page_indicator_unfocused);
		}
	}
}
