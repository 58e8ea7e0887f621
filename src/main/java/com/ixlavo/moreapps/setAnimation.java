/*
 * Scales a view up and back around its centre once per second, to a size factor of 1 + rf,
 * repeating RepeatCount extra times.
 */
package com.ixlavo.moreapps;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class setAnimation {

	/**
	 * For example, rf 0.2 grows the view to 1.2 times its size; RepeatCount 0 plays the pulse
	 * once.
	 */
	public void setAnimationByView(View v,int RepeatCount,float rf){
		ScaleAnimation animation = new ScaleAnimation(1.0f, (float) (rf+1.0), 1.0f, (float) (rf+1.0), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f); 
		animation.setDuration(1000);
		animation.setRepeatCount(RepeatCount);
		v.startAnimation(animation); 
	}
}
