/*
 * A ViewGroup that fills itself with Config.horizontalCells × Config.verticalCells blank child
 * views, each tagged with its index and given a CellDragListener, and arranges them as an evenly
 * spaced grid with a gap around every cell. Device orientation decides which config count becomes
 * rows and which becomes columns. onMeasure gives every child the same exact cell size, and
 * onLayout places the children row by row in child order. Children are never drawn, so the cells
 * act as invisible drag targets.
 */
package com.telvelia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.telvelia.app.Config;
import com.telvelia.util.DeviceUtil;

public class EventHandleCellLayout extends ViewGroup{
	private int verticalGap = 2;
	private int horizontalGap = 2;
	private Context context;
	private static final String TAG = EventHandleCellLayout.class.getSimpleName();
	TelveliaViewPager pager;
	static long offset = -700;
	public EventHandleCellLayout(Context context) {
		super(context);
		this.context = context;
		initCells();
	}
	
	public EventHandleCellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initCells();
	}
	
	private void initCells(){
		for (int i = 0; i < Config.horizontalCells * Config.verticalCells; i++) {
			View item = new View(this.context);
			// The tag is the child index, which onLayout maps to row * cols + col.
			item.setTag(i);
			CellDragListener dragListener = new CellDragListener(this);
			item.setOnDragListener(dragListener);
			LayoutDragListener layoutDragListener = new LayoutDragListener(this);
			this.setOnDragListener(layoutDragListener);
			addView(item);
		}
	}
	
	public void setPager(TelveliaViewPager _pager){
		pager = _pager;
	}
	
	// Intentionally draws nothing.
    @Override
    protected void dispatchDraw(Canvas canvas) {
    }
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		
		int curWidth, curHeight, curLeft, curTop;  
		int allWidth = getWidth();
		int allHeight = getHeight();
		int rows = 0;
		int cols = 0;
		
		// In landscape the grid is transposed.
		if( DeviceUtil.isLandscape(context) ){
			rows = Config.verticalCells;
			cols = Config.horizontalCells;
		}
		else if( DeviceUtil.isLandscape(context) ){
			requestLayout();
			return;
		}
		else	{
			rows = Config.horizontalCells;
			cols = Config.verticalCells;
		}
		
		int itemWidth = 0;
		// Guarding cols avoids division by zero. For example, a width of 300 with 4 columns and a
		// gap of 2 gives (300 - 5*2)/4 = 72, with the fraction truncated.
		if( cols > 0 )
			itemWidth = (allWidth - (cols + 1) * horizontalGap)/cols;
		
		int itemHeight = 0;
		if( rows > 0 )
			itemHeight = (allHeight - (rows + 1) * verticalGap)/rows;

		
		int i = 0;
		for(int row = 0; row < rows; row++){
			// The i < count check stops placement early when there are fewer children than grid
			// cells.
			for(int col = 0; col < cols && i < count; col++, i++){
				curWidth = itemWidth;
				curHeight = itemHeight;
				int leftGap = (col+1)*horizontalGap;	
				// Each cell is offset by the widths before it plus one gap per column up to and
				// including its own. For column 2 with width 72 this gives 144 + 6 = 150.
				curLeft = col*curWidth + leftGap;
				int topGap = (row+1)*verticalGap;
				curTop = row*curHeight + topGap;
				
                final View child = getChildAt(i);
                // A GONE child is not laid out, but it still uses up its grid slot because i keeps
                // advancing.
                if (child.getVisibility() != View.GONE) {
					child.layout(   	curLeft, 
												curTop, 
												curLeft+curWidth, 
												curTop+curHeight);
                }
			}
		}
	}
	
	// calculate the child's size and call child's .measure(width, height)
	@Override
	protected void onMeasure(int width, int height) {
		// This sets the group's own measured size from the incoming specs before the children are
		// sized.
		super.onMeasure(width, height);
		
		int curWidth, curHeight;
		
		int rows = 0;
		int cols = 0;
		if( DeviceUtil.isLandscape(context) ){
			rows = Config.verticalCells;
			cols = Config.horizontalCells;
		}
		else if( DeviceUtil.isLandscape(context) ){
			requestLayout();
			return;
		}
		else{
			rows = Config.horizontalCells;
			cols = Config.verticalCells;
		}

		int allWidth = MeasureSpec.getSize(width);
		int allheight = MeasureSpec.getSize(height);

		curWidth = (allWidth - (cols+1)*horizontalGap)/cols;
		curHeight=  (allheight - (rows+1)*horizontalGap)/rows;
		
		// EXACTLY forces every child to take the computed cell size, whatever it would ask for.
		int newWidth = 	MeasureSpec.makeMeasureSpec(curWidth, MeasureSpec.EXACTLY);
		int newHeight = MeasureSpec.makeMeasureSpec(curHeight, MeasureSpec.EXACTLY);
		
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.measure(newWidth, newHeight);
        }
	}

}
