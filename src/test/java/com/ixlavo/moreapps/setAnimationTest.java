/*
 * Checks the animation that setAnimationByView puts on a view: its type, length, repeats and how
 * far it scales.
 */
package com.ixlavo.moreapps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class setAnimationTest {

	@Test
	public void scalesAboutTheCentre() {
		View view = new View(RuntimeEnvironment.getApplication());
		new setAnimation().setAnimationByView(view, 3, 0.5f);
		Animation animation = view.getAnimation();
		assertEquals(ScaleAnimation.class, animation.getClass());
		assertEquals(1000, animation.getDuration());
		assertEquals(3, animation.getRepeatCount());

		animation.initialize(100, 100, 100, 100);
		animation.setStartTime(0);
		Transformation end = new Transformation();
		// At 1000 ms, the end of the first run, the centre (50,50) stays put and the corner
		// (100,100) maps to (125,125). So with 0.5f the view grows to 1.5 times its size about its
		// centre: 50 + 1.5 × 50 = 125.
		animation.getTransformation(1000, end);
		float[] points = {50, 50, 100, 100};
		end.getMatrix().mapPoints(points);
		assertArrayEquals(new float[] {50, 50, 125, 125}, points, 0.01f);
	}
}
