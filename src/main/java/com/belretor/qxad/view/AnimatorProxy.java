/*
 * Applies rotation, scale and translation to one View by installing itself as that view's
 * Animation. The transform values live in fields, and the matrix is rebuilt from them whenever the
 * framework asks for the transformation. Callers get an instance through wrap, which reuses the
 * cached proxy only while it is still the view's current animation. Each setter records the view's
 * bounds before the change, stores the value, then invalidates the union of old and new bounds in
 * the parent. Drawing and bounds calculation share buildMatrix, so the invalidated area matches
 * what is drawn.
 */
package com.belretor.qxad.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class AnimatorProxy extends Animation
{
	/**
	 * Parses the API level from the string Build.VERSION.SDK; true below level 11.
	 */
	public static final boolean NEEDS_PROXY = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;
	/**
	 * Keys are held weakly, so an entry drops out once its view is garbage-collected.
	 */
	private static final WeakHashMap<View, AnimatorProxy> wrapperCache = new WeakHashMap<View, AnimatorProxy>();
	/**
	 * Weak because WeakHashMap values are held strongly; a strong view reference here would keep
	 * the cache key alive and the entry would never clear.
	 */
	private final WeakReference<View> viewRef;
	private final Camera camera = new Camera();
	private boolean hasPivot;
	private float alpha = 1.0F;
	private float pivotX;
	private float pivotY;
	private float rotationX;
	private float rotationY;
	private float rotation;
	private float scaleX = 1.0F;
	private float scaleY = 1.0F;
	private float translationX;
	private float translationY;
	/**
	 * Scratch rectangles and matrix reused on every change to avoid allocation; before holds the
	 * bounds captured just before a property changes.
	 */
	private final RectF before = new RectF();
	private final RectF after = new RectF();
	private final Matrix matrix = new Matrix();

	public static AnimatorProxy wrap(View view)
	{
		AnimatorProxy proxy = wrapperCache.get(view);

		// A cached proxy is reused only if it is still the view's animation; if something replaced
		// or cleared it, a fresh proxy starting from identity values is created and reinstalled.
		if ((proxy == null) || (proxy != view.getAnimation()))
		{
			proxy = new AnimatorProxy(view);
			wrapperCache.put(view, proxy);
		}
		return proxy;
	}

	private AnimatorProxy(View view)
	{
		// Zero duration with fill-after makes the animation finish at once and keep its last
		// transformation, so the stored properties act as a lasting transform rather than an
		// interpolated one.
		setDuration(0L);
		setFillAfter(true);
		view.setAnimation(this);
		this.viewRef = new WeakReference<View>(view);
	}

	public float getRotation()
	{
		return this.rotation;
	}

	public void setRotation(float rotation)
	{
		// Equal values are skipped to avoid a needless bounds capture and invalidate; every setter
		// keeps the same capture, assign, invalidate order, which the redraw area depends on.
		if (this.rotation != rotation)
		{
			captureBounds();
			this.rotation = rotation;
			invalidateParent();
		}
	}

	public float getRotationX()
	{
		return this.rotationX;
	}

	public void setRotationX(float rotationX)
	{
		if (this.rotationX != rotationX)
		{
			captureBounds();
			this.rotationX = rotationX;
			invalidateParent();
		}
	}

	public float getRotationY()
	{
		return this.rotationY;
	}

	public void setRotationY(float rotationY)
	{
		if (this.rotationY != rotationY)
		{
			captureBounds();
			this.rotationY = rotationY;
			invalidateParent();
		}
	}

	public float getScaleX()
	{
		return this.scaleX;
	}

	public void setScaleX(float scaleX)
	{
		if (this.scaleX != scaleX)
		{
			captureBounds();
			this.scaleX = scaleX;
			invalidateParent();
		}
	}

	public float getScaleY()
	{
		return this.scaleY;
	}

	public void setScaleY(float scaleY)
	{
		if (this.scaleY != scaleY)
		{
			captureBounds();
			this.scaleY = scaleY;
			invalidateParent();
		}
	}

	public float getTranslationX()
	{
		return this.translationX;
	}

	public void setTranslationX(float translationX)
	{
		if (this.translationX != translationX)
		{
			captureBounds();
			this.translationX = translationX;
			invalidateParent();
		}
	}

	public float getTranslationY()
	{
		return this.translationY;
	}

	public void setTranslationY(float translationY)
	{
		if (this.translationY != translationY)
		{
			captureBounds();
			this.translationY = translationY;
			invalidateParent();
		}
	}

	public float getX() {
		View view = this.viewRef.get();
		return view == null ? 0.0F : view.getLeft() + this.translationX;
	}

	public void setX(float x) {
		View view = this.viewRef.get();
		// Converts an absolute position into a translation: with left 100, setX(150) sets
		// translationX to 50. Nothing happens once the view is collected.
		if (view != null)
			setTranslationX(x - view.getLeft());
	}

	public float getY() {
		View view = this.viewRef.get();
		return view == null ? 0.0F : view.getTop() + this.translationY;
	}

	public void setY(float y) {
		View view = this.viewRef.get();
		if (view != null)
			setTranslationY(y - view.getTop());
	}

	private void captureBounds() {
		View view = this.viewRef.get();
		if (view != null)
			computeBounds(this.before, view);
	}

	private void invalidateParent() {
		View view = this.viewRef.get();
		if ((view != null) && (view.getParent() != null)) {
			RectF after = this.after;
			computeBounds(after, view);
			// The union covers both where the view was and where it is now; floor and ceil round
			// outward so partly covered pixels are redrawn. A collected or detached view is
			// skipped.
			after.union(this.before);
			((View)view.getParent()).invalidate((int)Math.floor(after.left), (int)Math.floor(after.top), (int)Math.ceil(after.right), (int)Math.ceil(after.bottom));
		}
	}

	@Override
	protected void applyTransformation(float ratio, Transformation t) {
		// ratio is not used, because the transform comes only from the stored fields.
		View view = this.viewRef.get();

		if (view != null) {
			t.setAlpha(this.alpha);
			buildMatrix(t.getMatrix(), view);
		}
	}

	private void buildMatrix(Matrix m, View view) {
		float width = view.getWidth();
		float height = view.getHeight();
		// Without an explicit pivot the view's centre is used.
		float pivotX = this.hasPivot ? this.pivotX : width / 2.0F;
		float pivotY = this.hasPivot ? this.pivotY : height / 2.0F;
		float rotationX = this.rotationX;
		float rotationY = this.rotationY;
		float rotation = this.rotation;
		if ((rotationX != 0.0F) || (rotationY != 0.0F) || (rotation != 0.0F)) {
			Camera camera = this.camera;
			camera.save();
			camera.rotateX(rotationX);
			camera.rotateY(rotationY);
			camera.rotateZ(-rotation);
			// The camera writes a rotation about the origin into m, replacing its contents, so it
			// must come before the scale and translation appended below. The pre and post
			// translations move the pivot to the origin and back, so the view turns about the
			// pivot. save and restore leave the camera unrotated for the next call.
			camera.getMatrix(m);
			camera.restore();
			m.preTranslate(-pivotX, -pivotY);
			m.postTranslate(pivotX, pivotY);
		}
		float scaleX = this.scaleX;
		float scaleY = this.scaleY;
		if ((scaleX != 1.0F) || (scaleY != 1.0F)) {
			m.postScale(scaleX, scaleY);
			// Scaling about the origin moves the pivot, and this shift moves it back. With width
			// 100, pivotX 50 and scaleX 2, shift = -(50/100)*(200-100) = -50, so the pivot at 50
			// maps to 100 and then back to 50.
			float pivotShiftX = -(pivotX / width) * (scaleX * width - width);
			float pivotShiftY = -(pivotY / height) * (scaleY * height - height);
			m.postTranslate(pivotShiftX, pivotShiftY);
		}
		// Translation comes last, so it is in plain parent pixels and is neither scaled nor
		// rotated.
		m.postTranslate(this.translationX, this.translationY);
	}

	private void computeBounds(RectF bounds, View view) {
		// Maps the view's local rectangle through the current transform, then offsets it by left
		// and top to get the parent coordinates that invalidate expects.
		bounds.set(0.0F, 0.0F, view.getWidth(), view.getHeight());
		Matrix matrix = this.matrix;
		matrix.reset();
		buildMatrix(matrix, view);
		matrix.mapRect(bounds);
		bounds.offset(view.getLeft(), view.getTop());
		// Keeps left <= right and top <= bottom so union and the rounded invalidate rectangle stay
		// well ordered.
		if (bounds.right < bounds.left) {
			float f = bounds.right;
			bounds.right = bounds.left;
			bounds.left = f;
		}
		if (bounds.bottom < bounds.top) {
			float f = bounds.top;
			bounds.top = bounds.bottom;
			bounds.bottom = f;
		}
	}
}
