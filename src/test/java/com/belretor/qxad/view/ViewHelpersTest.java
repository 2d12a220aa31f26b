/*
 * Checks two view helpers under Robolectric: AnimatorProxy, whose setters are read back through
 * the transformation it applies, and SquaredFrameLayout, measured in portrait and then in
 * landscape.
 */
package com.belretor.qxad.view;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Applies the proxy's transformation at time 0 and maps one point through its matrix, giving
     * where that view-local point ends up.
     */
    private static float[] map(AnimatorProxy proxy, float x, float y) {
        Transformation t = new Transformation();
        proxy.applyTransformation(0f, t);
        float[] point = {x, y};
        t.getMatrix().mapPoints(point);
        return point;
    }

    @Test
    public void animatorProxySettersTransformTheView() {
        View view = new View(context);
        // The view is 100 by 50 with its top-left corner at (10, 20), so its centre is (50, 25) in
        // local coordinates.
        view.layout(10, 20, 110, 70);
        AnimatorProxy proxy = AnimatorProxy.wrap(view);
        // A second wrap returns the same proxy, and that proxy is installed as the view's
        // animation.
        assertSame(proxy, AnimatorProxy.wrap(view));
        assertSame(proxy, view.getAnimation());

        proxy.setScaleX(2f);
        proxy.setScaleY(3f);
        // Scaling by 2 and 3 about the centre (50, 25) maps the corner to 50 - 2*50 = -50 and 25 -
        // 3*25 = -50.
        assertArrayEquals(new float[] {-50f, -50f}, map(proxy, 0f, 0f), 0.01f);

        proxy.setScaleX(1f);
        proxy.setScaleY(1f);
        proxy.setTranslationY(5f);
        // setX(30) on a view whose left is 10 gives translationX 20; getY is top 20 plus
        // translationY 5, which is 25, and the origin moves to (20, 5).
        proxy.setX(30f);
        assertEquals(20f, proxy.getTranslationX(), 0f);
        assertEquals(30f, proxy.getX(), 0f);
        assertEquals(25f, proxy.getY(), 0f);
        assertArrayEquals(new float[] {20f, 5f}, map(proxy, 0f, 0f), 0.01f);
    }

    @Test
    public void squaredFrameLayoutIsAsWideAsItIsHigh() {
        SquaredFrameLayout layout = new SquaredFrameLayout(context);
        // In portrait an exact 120 by 200 measures as a 120 square; in landscape an exact 300 by
        // 90 measures as a 90 square.
        layout.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        assertEquals(120, layout.getMeasuredWidth());
        assertEquals(120, layout.getMeasuredHeight());

        RuntimeEnvironment.setQualifiers("+land");
        layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(90, MeasureSpec.EXACTLY));
        assertEquals(90, layout.getMeasuredWidth());
        assertEquals(90, layout.getMeasuredHeight());
    }
}
