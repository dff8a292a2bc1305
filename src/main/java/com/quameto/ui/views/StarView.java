/*
 * Animates sprites moving down the view along straight lines. On the first global layout with a
 * non-zero width, it builds two lists of Star paths spread over four vertical strips. start() then
 * runs three animators whose values are copied into every Star on each frame before invalidating.
 * phase1 moves the back list, phase2 moves the front list 400 ms later, and alpha fades all
 * sprites from 255 to 0 during the last 500 ms of the 2500 ms phase1 run. onDraw paints the back
 * list, then the front list, and release cancels the animators and recycles the bitmaps.
 */
package com.quameto.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

import com.quameto.zgz.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StarView extends View implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	
	private Paint paint;
	
	/**
	 * Set by the animators through setPhase1 and setPhase2, which are found by property name; 0 is
	 * the path start and 1 the end of travel.
	 */
	private float phase1 = 0;
	private float phase2 = 0;
	/**
	 * Stored by the overridden setAlpha and copied to every Star as paint alpha, from 255 down to
	 * 0.
	 */
	private float alpha = 255;
	
	/**
	 * Stars per strip per list: four strips give 40 back and 40 front stars.
	 */
	private int starCount = 10;
	
	private List<Star> backStars = new ArrayList<Star>();
	private List<Star> frontStars = new ArrayList<Star>();
	
	private com.nineoldandroids.animation.ObjectAnimator phase1Animator;
	private com.nineoldandroids.animation.ObjectAnimator phase2Animator;
	private com.nineoldandroids.animation.ObjectAnimator alphaAnimator;
	
	private int duration = 2500;
	
	private PathMeasure pathMeasure = null;
	
	/**
	 * One slot per drawable cpaper0 to cpaper12; a failed lookup leaves its slot null, and
	 * drawStars skips null bitmaps.
	 */
	private Bitmap[] bitmaps = new Bitmap[13]; 
	
	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView();
	}

	public StarView(Context context) {
		super(context);
		
		initView();
	}
	
	private void initView(){
		
		phase1Animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "phase1", new float[]{0, 1});
		phase1Animator.setDuration(duration);
		phase1Animator.addUpdateListener(this);
		phase1Animator.setInterpolator(new AccelerateInterpolator());
		
		
		phase2Animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "phase2", new float[]{0, 1});
		phase2Animator.setDuration(duration);
		phase2Animator.addUpdateListener(this);
		phase2Animator.setInterpolator(new AccelerateInterpolator());
		phase2Animator.setStartDelay(400);
		
		alphaAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "alpha", new float[]{255, 0});
		alphaAnimator.setDuration(500);
		alphaAnimator.addUpdateListener(this);
		alphaAnimator.setInterpolator(new AccelerateInterpolator());
		// A 2000 ms delay plus a 500 ms run ends the fade at 2500 ms, together with phase1 and
		// before phase2, which ends at 2900 ms.
		alphaAnimator.setStartDelay(duration - 500);
		
		paint = new Paint();
		
		pathMeasure = new PathMeasure();
		
		// the drawables cpaper0 .. cpaper12 are looked up by name
		for (int i = 0; i < bitmaps.length; i++) {
			try {
				Field field = R.drawable.class.getField("cpaper" + i);
				// The field is static, so getInt ignores its argument.
				int id = field.getInt(field.getName());
				bitmaps[i] = BitmapFactory.decodeResource(getResources(), id);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ViewTreeObserver observer = getViewTreeObserver();
		
		// Lists are cleared on each pass, but only a pass with non-zero width builds them and
		// removes the listener, so stars use the laid-out size.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				
				backStars.clear();
				frontStars.clear();
				
				int w = getWidth();
				
				if(w > 0){
					
					
					// w / 4 is the strip width: w = 1080 gives strips starting at 0, 270, 540 and
					// 810, and integer division drops any remainder at the right.
					createStars(starCount, backStars, w / 4, 0, false);
					createStars(starCount, backStars, w / 4, 1, false);
					createStars(starCount, backStars, w / 4, 2, false);
					createStars(starCount, backStars, w / 4, 3, false);
					
					createStars(starCount, frontStars, w / 4, 0, true);
					createStars(starCount, frontStars, w / 4, 1, true);
					createStars(starCount, frontStars, w / 4, 2, true);
					createStars(starCount, frontStars, w / 4, 3, true);
					
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}else{
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}
			}
		});
	}
	
	private void createStars(int count, List<Star> stars, int width, int x, boolean front){
		
		Random r = new Random();
		
		int h = getHeight();
		
		int startX, endX, startY, endY;

		for (int i = 0; i < count; i++) {
			
			startX = x * width + r.nextInt(width);
			endX = x * width + r.nextInt(width);
			
			int offset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
					
			// startY is 15dp plus 0 to h-1 and is used negated. So each path starts 15dp to h+15dp
			// above the top and ends 3h below the bottom.
			startY = r.nextInt(h) + offset;
			endY = h * 3;
			
			// Front flag: values 3 to 9 of 10 in the front list, and 8 and 9 in the back list; it
			// decides how drawStars turns progress into distance.
			boolean isFront = front ? r.nextInt(10) > 2 : r.nextInt(10) > 7;
			
			Path path = new Path();
			
			
			path.moveTo(startX, -startY);
			path.lineTo(endX, getHeight() + endY);
			
			Star star = new Star();
			star.setBitmapIndex(r.nextInt(13));
			star.setFront(isFront);
			star.setPath(path);
			star.setAlpha2(255);
			
			stars.add(star);
			
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawStars(canvas, backStars);
		drawStars(canvas, frontStars);
		
	}
	
	private void drawStars(Canvas canvas, List<Star> stars){
		
		float[] coord;
		
		for (Star star : stars) {
			coord = new float[2];
			
			pathMeasure.setPath(star.getPath(), false);
			
			// Front stars cover the whole path by progress 1. The others move only one view height
			// along it, so from a start at least 15dp above the top they stop before the bottom
			// edge.
			float l = star.isFront ? pathMeasure.getLength() * star.getProgress() : getHeight() * star.getProgress();
			pathMeasure.getPosTan(l, coord, null);
			paint.setAlpha((int) star.getAlpha2());
			
			Bitmap bitmap = bitmaps[star.getBitmapIndex()];
			
			if(bitmap != null && !bitmap.isRecycled()){
				canvas.drawBitmap(bitmap, coord[0], coord[1], paint);
			}
			
		}
		
	}
	
	/**
	 * Cancelling first makes a repeated call restart all three animators from zero, start delays
	 * included.
	 */
	public void start(){
		phase1Animator.cancel();
		phase2Animator.cancel();
		alphaAnimator.cancel();
		
		phase1Animator.start();
		phase2Animator.start();
		alphaAnimator.start();
	}
	
	private void setStarPositions(float progress, List<Star> stars){
		
		for (Star star : stars) {
			star.setProgress(progress);
		}
	}
	
	private void setStarAlpha(float alpha, List<Star> stars){
		
		for (Star star : stars) {
			star.setAlpha2(alpha);
		}
	}

	/**
	 * Each of the three animators calls this, so on any frame the stars take all current values.
	 */
	@Override
	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
		setStarPositions(getPhase1(), backStars);
		setStarPositions(getPhase2(), frontStars);
		
		setStarAlpha(getAlpha(), backStars);
		setStarAlpha(getAlpha(), frontStars);
		
		invalidate();
	}

	public float getPhase1() {
		return phase1;
	}

	public void setPhase1(float phase1) {
		this.phase1 = phase1;
		
	}

	public float getPhase2() {
		return phase2;
	}

	public void setPhase2(float phase2) {
		this.phase2 = phase2;
	}

	@Override
	public float getAlpha() {
		return alpha;
	}

	@Override
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	/**
	 * The lists stay filled, so calling start after release animates but draws nothing.
	 */
	public void release(){
		phase1Animator.cancel();
		phase2Animator.cancel();
		alphaAnimator.cancel();
		
		for (int i = 0; i < bitmaps.length; i++) {
			Bitmap bitmap = bitmaps[i];
			
			if(bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
			
		}
	}
	
	public class Star{
		
		private int bitmapIndex;
		private Path path;
		private float progress;
		private float alpha;
		
		private boolean isFront;
		
		public float getAlpha2() {
			return alpha;
		}

		public void setAlpha2(float alpha) {
			this.alpha = alpha;
		}
		
		public int getBitmapIndex() {
			return bitmapIndex;
		}

		public void setBitmapIndex(int bitmapIndex) {
			this.bitmapIndex = bitmapIndex;
		}

		public Path getPath() {
			return path;
		}

		public void setPath(Path path) {
			this.path = path;
		}

		public float getProgress() {
			return progress;
		}

		public void setProgress(float progress) {
			this.progress = progress;
		}

		public void setFront(boolean isFront) {
			this.isFront = isFront;
		}
		
	}

}
