/*
 * Keeps every instantiated page in layouts and tracks the page shown in cellLayout and pageIndex.
 * setPrimaryItem fills a newly shown page, while setCurrentPage fills it directly. The page count
 * is cached in count and refreshed only by notifyDataSetChanged or the first getCount. resetToPage
 * sets rebuild during notifyDataSetChanged, so getItemPosition drops every page and setPrimaryItem
 * skips filling until setCurrentPage does it.
 */
package com.telvelia.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import telvelia.ivewer.app.GroupType;

/**
 * Pages of a cell grid for a ViewPager: each page is a CellLayout of cells made by
 * createCellView. The page shown is filled by populateGroup (groupType null) whenever it changes,
 * by a swipe or by setCurrentPage; the page count is read from getPageCount on notifyDataSetChanged.
 */
public abstract class CellPagerAdapter extends PagerAdapter {
	protected final Context context;
	private TelveliaViewPager viewPager;
	private final SparseArray<CellLayout> layouts = new SparseArray<>();
	private CellLayout cellLayout;
	private int pageIndex;
	/**
	 * -1 means the count has not been read yet; after that it is at least 1, so an empty set still
	 * shows one page.
	 */
	private int count = -1;
	private boolean rebuild;
	/**
	 * The page a running drag started on, written by CellLayout and read by the drop listener.
	 */
	int dragPage;

	public CellPagerAdapter(Context context) {
		this.context = context;
	}

	public abstract View createCellView(int page, int position);

	/** The backdrop of every cell. */
	public abstract View createBlankView();

	public abstract int getPageCount();

	public abstract void populateGroup(int position, CellLayout layout, GroupType groupType);

	/** Called after the page shown changed. */
	public abstract void refreshPages();

	public abstract void onCellClick(int page, int cell, View cellView);

	/** True when the cell may be dragged. */
	public abstract boolean onCellLongClick(int page, int cell, View cellView);

	/** Called as a drag starts; true cancels it. */
	public abstract boolean onCellTouch(int page, int cell, View cellView);

	public abstract void onCellMoved(int oldPage, int oldCell, int newPage, int newCell);

	public abstract void onCellSelected(int cell);

	public abstract void onDragEnd();

	public void setViewPager(TelveliaViewPager pager) {
		viewPager = pager;
	}

	public CellLayout getCellLayout() {
		return cellLayout;
	}

	public View getCellAt(int index) {
		return cellLayout == null ? null : cellLayout.getViewAt(index);
	}

	public int getPageIndex() {
		return pageIndex;
	}

	/** Shows the page and fills it again, also when it is the page already shown. */
	public void setCurrentPage(int page) {
		notifyDataSetChanged();
		// Clamped to the pages there are; for example, page 7 with 3 pages becomes 2, and -1
		// becomes 0.
		pageIndex = Math.max(0, Math.min(page, getCount() - 1));
		// Cleared so that either the setPrimaryItem fired by setCurrentItem or the code below
		// fills the page, even when it was already shown.
		cellLayout = null;
		if (viewPager != null)
			viewPager.setCurrentItem(pageIndex, false);
		CellLayout layout = layouts.get(pageIndex);
		// If setPrimaryItem already filled the page, cellLayout is set and the page is not filled
		// twice; a page with no layout yet is filled when the pager creates it.
		if (cellLayout == null && layout != null) {
			cellLayout = layout;
			populateGroup(pageIndex, layout, null);
		}
	}

	/** Builds every page anew (the cell count or kind changed) and shows the given page. */
	public void resetToPage(int page) {
		rebuild = true;
		notifyDataSetChanged();
		rebuild = false;
		setCurrentPage(page);
	}

	public void reloadCurrentPage() {
		resetToPage(pageIndex);
	}

	@Override
	public void notifyDataSetChanged() {
		count = Math.max(1, getPageCount());
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (count < 0)
			count = Math.max(1, getPageCount());
		return count;
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		return view == object;
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		CellLayout layout = new CellLayout(context, this, position);
		layouts.put(position, layout);
		container.addView(layout);
		return layout;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		if (layouts.get(position) == object)
			layouts.remove(position);
		if (cellLayout == object)
			cellLayout = null;
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(@NonNull Object object) {
		// Pages past the new count are also dropped; for example, page 3 is dropped when the count
		// falls to 3.
		return rebuild || ((CellLayout) object).page >= count ? POSITION_NONE : POSITION_UNCHANGED;
	}

	@Override
	public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		// The pager can call this repeatedly for the same page; only a change of page fills it.
		if (object == cellLayout)
			return;
		cellLayout = (CellLayout) object;
		pageIndex = position;
		if (rebuild)
			return;
		populateGroup(position, cellLayout, null);
		refreshPages();
	}
}
