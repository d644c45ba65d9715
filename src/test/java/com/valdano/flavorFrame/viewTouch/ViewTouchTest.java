/*
 * Robolectric tests of how the editor's photo follows touches, fed as synthetic MotionEvents
 * through dispatchTouchEvent. setUp opens a fresh editor for each test and makes the photo
 * visible. touch builds one multi-pointer event from x, y pairs, with each pointer id equal to its
 * index. The tests check that drags add to the translation, that spreading fingers scales both
 * axes equally without turning, and that rotation persists from one pinch to the next.
 */
package com.valdano.flavorFrame.viewTouch;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;
import com.valdano.flavorFrame.Fragments.MainWindowTest;
import com.valdano.flavorFrame.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The editor's photo, moved by its ViewTouch. */
@RunWith(RobolectricTestRunner.class)
public class ViewTouchTest {
    View photo;

    @Before
    public void setUp() {
        photo = MainWindowTest.startEditor().get().findViewById(R.id.mw_photo);
        photo.setVisibility(View.VISIBLE);
    }

    /** One event with a finger at each x, y pair. */
    void touch(int action, float... xy) {
        // Each x, y pair is one pointer; an odd trailing value is ignored.
        int n = xy.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new PointerProperties();
            pp[i].id = i;
            pc[i] = new PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        // Both times are 0; the remaining arguments give no meta or button state, precision 1 on
        // both axes, and zero device, edge flags, source and flags.
        MotionEvent e = MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
        photo.dispatchTouchEvent(e);
        // The event goes back to the pool once the view has handled it.
        e.recycle();
    }

    @Test
    public void oneFingerDragsAndASecondDragGoesOnFromThere() {
        touch(ACTION_DOWN, 10, 100);
        touch(ACTION_MOVE, 60, 130);
        // 60 - 10 = 50 and 130 - 100 = 30.
        assertEquals(50, photo.getTranslationX(), 0);
        assertEquals(30, photo.getTranslationY(), 0);
        touch(ACTION_UP, 60, 130);
        touch(ACTION_DOWN, 0, 0);
        touch(ACTION_MOVE, 20, 10);
        // The second drag moves by 20, 10 and is added to the kept 50, 30, giving 70, 40.
        assertEquals(70, photo.getTranslationX(), 0);
        assertEquals(40, photo.getTranslationY(), 0);
        assertEquals(1, photo.getScaleX(), 0);
    }

    @Test
    public void fingersMovingApartEnlargeThePhoto() {
        touch(ACTION_DOWN, 100, 100);
        // The pointer index 1 is packed into the action's index bits.
        touch(ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 120);
        // apart along one line (an exactly level pair gives GestureUtils no orientation)
        for (int k = 0; k < 5; k++) touch(ACTION_MOVE, 100 - 10 * k, 100 - 4 * k, 150 + 10 * k, 120 + 4 * k);
        assertTrue("scale " + photo.getScaleX(), photo.getScaleX() > 1.5f);
        assertEquals(photo.getScaleX(), photo.getScaleY(), 0);
        // The line between the fingers never turns, so no rotation is expected.
        assertEquals(0, photo.getRotation(), 0);
    }

    /** Both fingers on a line through 125, 110 at this angle in degrees. */
    void pinch(int action, double degrees) {
        // Each finger is 30 from the center, 60 apart, so a pinch changes only the angle, never
        // the spread.
        float dx = (float) (30 * Math.cos(Math.toRadians(degrees))), dy = (float) (30 * Math.sin(Math.toRadians(degrees)));
        touch(action, 125 - dx, 110 - dy, 125 + dx, 110 + dy);
    }

    @Test
    public void aNewPinchGoesOnFromTheRotationTheLastOneLeft() {
        touch(ACTION_DOWN, 100, 100);
        pinch(ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 20);
        // The angle goes up to 35 and ends at 32, 12 degrees from the start at 20.
        for (double d : new double[]{20, 25, 30, 35, 32}) pinch(ACTION_MOVE, d);
        float turned = photo.getRotation();
        assertNotEquals(0, turned, 1);
        pinch(ACTION_POINTER_UP | (1 << ACTION_POINTER_INDEX_SHIFT), 32);
        touch(ACTION_UP, 100, 100);
        // a second pinch that doesn't turn
        touch(ACTION_DOWN, 100, 100);
        pinch(ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 20);
        for (int k = 0; k < 3; k++) pinch(ACTION_MOVE, 20);
        // A steady second pinch must keep the earlier rotation, rather than resetting to 0 or
        // jumping by the angle difference between the two pinches.
        assertEquals(turned, photo.getRotation(), 0);
    }
}
