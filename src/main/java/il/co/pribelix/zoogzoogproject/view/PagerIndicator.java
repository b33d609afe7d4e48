/*
 * Shows a horizontally scrollable row of numbered items, one per pager page, and keeps the item
 * for the selected page highlighted. The constructor builds the row and adds it to the given
 * container. setIndicatorRecourse must then supply the two background drawables before
 * notifyDataChanged is called; until then the resource ids and the item width stay 0. Clicking an
 * item moves the pager and refreshes the highlight.
 */
package il.co.pribelix.zoogzoogproject.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanreza.zoogzoog.R;

import java.util.ArrayList;

public class PagerIndicator implements View.OnClickListener {
	
	private ArrayList<FrameLayout> indicatorItems;
	private ViewPager pager;
	private HorizontalScrollView parent;
	private int pageCount, indicatorItemRecourse, currentIndicatorItemRecourse, itemWidth;
	private Activity activity;
	private LinearLayout scrollChild, container;
	
	public PagerIndicator(Activity activity, ViewPager pager, LinearLayout container, int pageCount) {
		
		this.activity = activity;
		this.pager = pager;
		this.container = container;
		this.pageCount = pageCount;
		
		indicatorItems = new ArrayList<FrameLayout>();
		
		buildIndicateParent();
		// Must follow buildIndicateParent, which creates the scrollChild and parent that these
		// items are added to.
		buildIndicateItems();
	}
	
	public void setIndicatorRecourse(int indicatorRec, int currentIndicateRec) {
		
		indicatorItemRecourse = indicatorRec;
		currentIndicatorItemRecourse = currentIndicateRec;
		
		Drawable drawable = activity.getResources().getDrawable(indicatorRec);
		itemWidth = drawable.getIntrinsicWidth();
		
	}
	
	public void notifyDataChanged(int position) {
		
		for (int i = 0; i < indicatorItems.size(); i++) {
			FrameLayout temp = indicatorItems.get(i);
			if (i == position)
				temp.setBackgroundResource(currentIndicatorItemRecourse);
			else
				temp.setBackgroundResource(indicatorItemRecourse);
		}
		updateScrollLocation(position);
	}
	
	private void buildIndicateParent() {
		
		parent = new HorizontalScrollView(activity);
		parent.setHorizontalScrollBarEnabled(false);
		parent.setPadding(10, 10, 10, 10);
		
		scrollChild = new LinearLayout(activity);
		scrollChild.setGravity(Gravity.CENTER_HORIZONTAL);
		parent.addView(scrollChild);
		
	}
	
	private void buildIndicateItems() {
		
		for (int i = 0; i < pageCount; i++) {
			FrameLayout temp = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.indicator, null);
			FrameLayout child = (FrameLayout) temp.findViewById(R.id.item);
			// The page index doubles as the view id, which onClick reads back as the page to show.
			child.setId(i);
			child.setOnClickListener(this);
			TextView number = (TextView) temp.findViewById(R.id.textindicate);
			number.setText(String.valueOf(i + 1));
			// The list keeps the inner item frame, not the inflated root, and notifyDataChanged
			// sets backgrounds on these frames.
			indicatorItems.add(child);
			scrollChild.addView(temp);
		}
		container.addView(parent);
	}
	
	private void updateScrollLocation(int position) {
		// For example, with 10 pages, position 3 and items 40 pixels wide: 10 - 3 = 7 and 7 * 40 =
		// 280, so the view scrolls to its right edge minus 280.
		int relletedLocation = pageCount - position;
		int result = relletedLocation * itemWidth;
		parent.scrollTo(parent.getRight() - result, parent.getBottom());
	}

	@Override
	public void onClick(View v) {
		pager.setCurrentItem(v.getId());
		notifyDataChanged(v.getId());
	}

}
