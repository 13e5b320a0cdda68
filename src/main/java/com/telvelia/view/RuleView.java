/*
 * Draws the rules parsed from JSON by RuleData, clipped to the view rectangle that ProjectModel
 * supplies, with four flags choosing whether the top, left, bottom and right parts are drawn.
 */
package com.telvelia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.telvelia.app.ProjectModel;
import com.telvelia.view.model.RuleData;

public class RuleView extends View {

	private RuleData ruleData = new RuleData();
	private int density = 1;

    private boolean showTop = true;
    private boolean showLeft = true;
    private boolean showBottom = true;
    private boolean showRight = true;

    public RuleView(Context context) {
        super(context);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The cast truncates the density: 1.5 becomes 1 and 2.75 becomes 2.
        density = (int) dm.density;
    }
    

    public void setRuleJson(String rule){
        ruleData.parseJson(rule);
        invalidate();
    }

    /**
     * Unlike setRuleJson, this and the show setters do not call invalidate, so the change appears
     * at the next draw.
     */
    public void clearRules(){
        ruleData.reset();
    }
    
    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }
    
    public void setShowRight(boolean showRight) {
        this.showRight = showRight;
    }
    
    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }
    
    public void setShowLeft(boolean showLeft) {
        this.showLeft = showLeft;
    }
    
    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		float[] rect = ProjectModel.getInstance().getViewRect();
		// The rectangle is read as x, y, width, height, so right and bottom are the sums.
		canvas.clipRect(rect[0], rect[1], rect[0]+rect[2], rect[1]+rect[3]);
		ruleData.draw(canvas, density, showTop, showLeft, showBottom, showRight);
		
    }

}
