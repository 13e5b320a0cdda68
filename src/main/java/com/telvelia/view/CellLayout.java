/*
 * Builds its cells once in the constructor and wires tap, long press and drop handling to the
 * adapter. onMeasure splits the space into equal cells with a 2 px gap around each, and onLayout
 * places them row by row. A drag records its start page in the adapter, so a drop listener on any
 * page can tell that a cell moved across pages.
 */
package com.telvelia.view;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.telvelia.app.Config;

/**
 * One page of the live grid: Config.cellsPerPage cells in a grid of Config.horizontalCells by
 * Config.verticalCells, transposed in portrait. A tap opens a cell; a long press on a cell that
 * holds a layout starts a drag whose clip carries the cell index ("cellinfo" / "childindex").
 */
public class CellLayout extends ViewGroup {
	private static final int gap = 2;
	final CellPagerAdapter adapter;
	final int page;

	public CellLayout(Context context, CellPagerAdapter adapter, int page) {
		super(context);
		this.adapter = adapter;
		this.page = page;
		setOnDragListener(new LayoutDragListener(this));
		for (int i = 0; i < Config.cellsPerPage; i++) {
			View cell = adapter.createCellView(page, i);
			if (cell instanceof ViewGroup)
				((ViewGroup) cell).addView(adapter.createBlankView(), 0);
			// The index is looked up at click time, so it follows the cell's current place among
			// the children.
			cell.setOnClickListener(v -> adapter.onCellClick(page, indexOfChild(v), v));
			cell.setOnLongClickListener(this::startCellDrag);
			cell.setOnDragListener(new CellDragListener(this));
			addView(cell);
		}
	}

	public View getViewAt(int index) {
		return getChildAt(index);
	}

	/** The page the running drag started on. */
	public int getDragPage() {
		return adapter.dragPage;
	}

	private boolean startCellDrag(View v) {
		int index = indexOfChild(v);
		// A drag starts only if the adapter allows it and onCellTouch does not veto it; returning
		// false leaves the long press unconsumed.
		if (!adapter.onCellLongClick(page, index, v) || adapter.onCellTouch(page, index, v))
			return false;
		adapter.dragPage = page;
		Bundle info = new Bundle();
		info.putInt("childindex", index);
		ClipData data = ClipData.newIntent("cellinfo", new Intent().putExtra("cellinfo", info));
		Object image = v.getTag();
		// A Bitmap tag becomes the shadow, drawn at the cell's size; otherwise the view itself is
		// drawn.
		v.startDrag(data, image instanceof Bitmap ? new ImageShadow(v, (Bitmap) image) : new DragShadowBuilder(v), null, 0);
		return true;
	}

	/** Columns first, rows second. */
	private int[] grid() {
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		return landscape ? new int[] { Config.horizontalCells, Config.verticalCells }
				: new int[] { Config.verticalCells, Config.horizontalCells };
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		int[] grid = grid();
		// Cells get equal sizes after grid[0]+1 gaps are reserved; for example, 1000 px across 4
		// columns gives (1000-10)/4 = 247, and the remainder stays unused.
		int w = Math.max(0, (MeasureSpec.getSize(widthSpec) - (grid[0] + 1) * gap) / grid[0]);
		int h = Math.max(0, (MeasureSpec.getSize(heightSpec) - (grid[1] + 1) * gap) / grid[1]);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int[] grid = grid();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Cells fill rows left to right; with 4 columns, index 5 sits in column 1 of row 1.
			int left = gap + (i % grid[0]) * (child.getMeasuredWidth() + gap);
			int top = gap + (i / grid[0]) * (child.getMeasuredHeight() + gap);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	/** Drag shadow drawn from the cell's current picture, at the cell's size. */
	private static class ImageShadow extends DragShadowBuilder {
		private final Bitmap image;

		ImageShadow(View view, Bitmap image) {
			super(view);
			this.image = image;
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			canvas.drawBitmap(image, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
		}
	}
}
