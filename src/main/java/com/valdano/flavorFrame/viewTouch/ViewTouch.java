/*
 * Turns raw touch events on one view into drag, pinch-scale and two-finger rotation by writing the
 * view's translation, scale and rotation properties directly. onTouch runs a small state machine
 * (NONE, DRAG, ZOOM, DRAG_ONE_FINGUER) that each event moves along. reset_data re-anchors the drag
 * offset and clears the pinch samples when fingers are added or lifted. Scale and rotation build
 * up in accumulators that rotate and ChangeFlip also read and write, and flip mirrors both.
 * Optional listeners hear selection, deselection, click, and the start and stop of movement.
 */
package com.valdano.flavorFrame.viewTouch;

import android.gesture.GesturePoint;
import android.gesture.GestureUtils;
import android.gesture.OrientedBoundingBox;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class ViewTouch {
	private int idView = -1;
	private View v = null;

	/**
	 * Gets two samples per ZOOM move, pointer 0 then pointer 1; the first pair is the pinch
	 * baseline and the last pair the current span, until reset_data clears the list.
	 */
	private ArrayList<GesturePoint> gestureList = new ArrayList<GesturePoint>();

	/**
	 * Minimum change in finger span before scale is reconsidered; at 0 any change passes.
	 */
	private float umbra_dist = 0;
	/**
	 * Multiplier on each applied step: a ratio step of 0.1 changes accum_scale by 0.3.
	 */
	private int speed = 3; // velocidad del cambio suave
	/**
	 * Number of consecutive same-direction steps needed before a scale change is applied.
	 */
	private int umbral_Up_Down = 2; // efecto de control (puede ser ajustado)
	private int umbral_Left_Rigth = 2; // efecto de control (puede ser ajustado)
	private double last_scale = 0;
	private double last_rotate = 0;
	/**
	 * Scale and rotation shown on the view, kept across gestures; scale starts at 1 and is clamped
	 * to at least 0.05.
	 */
	private float accum_scale = 1f;
	private float accum_rotate = 0f;
	private int directionUp = 0;
	private int directionDown = 0;
	private int rotateLeft = 0;
	private int rotateRight = 0;
	/**
	 * Always 1 or -1; multiplies scaleX and rotation to mirror the view horizontally.
	 */
	private float flip = 1;

	private float offset_zoom_X = 0; // modificar si no centra en zoom
	private float offset_zoom_Y = 0; // modificar si no centra en zoom

	private int additional_rotation = 0;

	// estados
	private static final int NONE = 0; // estado inicial sin acciones
	private static final int DRAG = 1; // modo de movimiento
	private static final int ZOOM = 2; // modo de rotar y hacer zoom
	private static final int ONE_FINGUER = 2;
	private static final int DRAG_ONE_FINGUER = 3; // arrastre con un dedo tras el zoom

	private int mode = NONE;
	private long clicked_time = 0;
	private MotionEvent last_motion = null;

	/**
	 * start0 is the first finger's position inside the view at drag start and startOffset the
	 * view's screen origin then, so their sum is the finger's raw screen position at that moment.
	 */
	private PointF start0 = new PointF();
	private PointF startOffset = new PointF();
	/**
	 * Translation base for the current drag, as set by reset_data.
	 */
	private PointF offset = new PointF();

	public ViewSelectedTouchListener selected_listener = null;
	public ViewDeSelectedTouchListener deselected_listener = null;
	public ViewClickTouchListener click_listener = null;

	public ViewStartMovingListener moving_listener = null;
	public ViewStopMovingListener stop_moving_listener = null;

	public interface ViewSelectedTouchListener {
		public void onSelectedView(View v);
	}

	public interface ViewDeSelectedTouchListener {
		public void onDeSelectedView(View v);
	}

	public interface ViewClickTouchListener {
		public void onClick();
	}

	public interface ViewStartMovingListener {
		public void onStartMoving();
	}

	public interface ViewStopMovingListener {
		public void onStopMoving();
	}

	public boolean touchable = true;

	public ViewTouch(View v) {
		this.v = v;
	}

	public boolean isTouchable() {
		return touchable;
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	/**
	 * Always returns true so the view keeps receiving the rest of the gesture; when touchable is
	 * false the events are consumed with no effect.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (!touchable) {
			return true;
		}

		last_motion = event;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			clicked_time = System.currentTimeMillis();

			// A DOWN only starts a drag from NONE, so the anchor set here is not replaced
			// mid-gesture.
			if (mode == NONE) {
				start0.set(event.getX(), event.getY());
				startOffset.set(event.getRawX() - event.getX(), event.getRawY()
						- event.getY());
				mode = DRAG;

				if (selected_listener != null) {
					selected_listener.onSelectedView(v);
				}

				if (moving_listener != null) {
					moving_listener.onStartMoving();
				}
			}

			Log.d("Estado", "ACTION_DOWN");

			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			// A second finger from plain DRAG keeps the original anchor; from DRAG_ONE_FINGUER the
			// anchor moves to the first pointer and reset_data clears old pinch samples so scale
			// and rotation measure from the new pair.
			if (event.getPointerCount() == 2 && mode == DRAG) {
				mode = ZOOM;
			} else if (event.getPointerCount() == 2 && mode == DRAG_ONE_FINGUER) {
				start0.set(event.getX(), event.getY());
				startOffset.set(event.getRawX() - event.getX(), event.getRawY()
						- event.getY());
				mode = ZOOM;
				reset_data(v);
			}

			Log.d("Estado", "ACTION_POINTER_DOWN");
			break;

		case MotionEvent.ACTION_UP:

			// A lift within 300 ms of the last DOWN counts as a click, e.g. down at t=1000 and up
			// at t=1250.
			if (System.currentTimeMillis() - clicked_time < 300) {
				if (click_listener != null) {
					click_listener.onClick();
				}
			}
			if (deselected_listener != null) {
				deselected_listener.onDeSelectedView(v);
			}
			// sigue con el mismo cierre que ACTION_POINTER_UP

		case MotionEvent.ACTION_CANCEL:
			// ACTION_UP falls through to here and CANCEL starts here, so both end with mode NONE
			// before the shared reset.
			mode = NONE;
		case MotionEvent.ACTION_POINTER_UP:

			// During POINTER_UP the count still includes the finger being lifted, so lifting one
			// of two fingers while zooming keeps ZOOM until the next MOVE sees one pointer.
			if (event.getPointerCount() == 2 && mode == ZOOM) {
				mode = ZOOM;
			} else {
				mode = NONE;
			}

			reset_data(v);

			Log.d("Estado", "ACTION_POINTER_UP");

			if (stop_moving_listener != null) {
				stop_moving_listener.onStopMoving();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			Log.d("Estado", "ACTION_MOVE");

			// When one finger remains after a pinch, the drag is re-anchored at that finger so the
			// view does not jump back to the old anchor.
			if (mode == ZOOM && event.getPointerCount() == 1) {
				start0.set(event.getX(), event.getY());
				startOffset.set(event.getRawX() - event.getX(), event.getRawY()
						- event.getY());
				mode = DRAG_ONE_FINGUER;

				Log.d("Estado", "ONE_FINGUER");
			}

			if (mode == ZOOM || mode == DRAG || mode == DRAG_ONE_FINGUER) {
				// Example: down at raw x 400, now at raw x 460, with offset.x 100, gives
				// translation 160.
				float x = startOffset.x + start0.x;
				float y = startOffset.y + start0.y;
				float dx = event.getRawX() - x;
				float dy = event.getRawY() - y;

				v.setTranslationX(dx + offset.x);
				v.setTranslationY(dy + offset.y);
			}

			if (mode == ZOOM) {
				v.measure(View.MeasureSpec.UNSPECIFIED,
						View.MeasureSpec.UNSPECIFIED);

				gestureList
						.add(new GesturePoint(event.getX(0) + offset.x, event
								.getY(0) + offset.y, System.currentTimeMillis()));
				gestureList
						.add(new GesturePoint(event.getX(1) + offset.x, event
								.getY(1) + offset.y, System.currentTimeMillis()));

				// Four samples means at least two moves, so box_start and box_final come from
				// different events.
				if (gestureList.size() >= 4) {
					// guardamos sólo la ultima captura de la ubicaion
					int lastIndex = gestureList.size();

					ArrayList<GesturePoint> subLis =
							new ArrayList<GesturePoint>(
									gestureList.subList(lastIndex - 2,
											gestureList.size()));

					OrientedBoundingBox box_final =
							GestureUtils.computeOrientedBoundingBox(subLis);

					subLis = new ArrayList<GesturePoint>(
							gestureList.subList(0, 2));

					OrientedBoundingBox box_start =
							GestureUtils.computeOrientedBoundingBox(subLis);

					float dist_1 = box_start.width;
					float dist_2 = box_final.width;

					// Ratio of current to starting finger span: 100 px to 150 px gives 1.5; a zero
					// starting span divides by zero.
					float scale = dist_2 / dist_1;

					float delta_orientation = box_final.orientation
							- box_start.orientation;

					Log.d("Rotation", "Box1: " + box_final.orientation);
					Log.d("Rotation", "Box2: " + box_start.orientation);
					Log.d("Rotation",
							"Diff: "
									+ (box_final.orientation - box_start.orientation));

					// The first ratio seeds last_scale, so the first step adds nothing.
					if (last_scale == 0) {
						last_scale = scale;
					}

					if (last_rotate == 0) {
						last_rotate = delta_orientation;
					}

					// With umbral_Up_Down 2, a change is applied only on the second consecutive
					// step the same way: from last_scale 1.0, ratios 1.1 then 1.2 push directionUp
					// to 1 then 2, and on the second accum_scale gains (1.2 - 1.1) * 3 = 0.3 and
					// the counters reset.
					if (Math.abs(Math.abs(box_final.width)
							- Math.abs(box_start.width)) > umbra_dist) {
						// si cambiamos de direccion
						if (last_scale <= scale) {
							if (directionUp <= umbral_Up_Down) {
								directionUp++;
								directionDown = directionDown <= 0 ? 0
										: directionDown - 1;
							}
						}

						if (last_scale > scale) {
							if (directionDown <= umbral_Up_Down) {
								directionDown++;
								directionUp = directionUp <= 0 ? 0
										: directionUp - 1;
							}
						}

						// A switch of direction that leaves both counters above zero, such as
						// directionDown 2 meeting an upward step (up 1, down 1), zeroes both.
						if (directionDown > 0 && directionUp > 0) {
							directionDown = 0;
							directionUp = 0;
						}

						if (((directionUp >= umbral_Up_Down && last_scale < scale))
								|| ((directionDown >= umbral_Up_Down && last_scale > scale))) {
							directionDown = 0;
							directionUp = 0;

							accum_scale += (scale - last_scale) * speed;

							if (accum_scale < 0.05f) {
								accum_scale = 0.05f;
							}
						}

						// Scale is rewritten on every gated move, even when no step was applied,
						// so a flip made meanwhile shows up.
						v.setScaleX(accum_scale * flip);
						v.setScaleY(accum_scale);

						last_scale = scale;
					}

					// Rotation uses the same counter scheme with umbral_Left_Rigth, but its gate
					// is a fixed 0.1 on the change of the orientation difference between the first
					// and latest finger pair.
					if (Math.abs(Math.abs(delta_orientation)
							- Math.abs(last_rotate)) > 0.1f) {
						// si cambiamos de direccion
						if (last_rotate <= delta_orientation) {
							if (rotateLeft <= umbral_Left_Rigth) {
								rotateLeft++;
								rotateRight = rotateRight <= 0 ? 0
										: rotateRight - 1;
							}
						}

						if (last_rotate > delta_orientation) {
							if (rotateRight <= umbral_Left_Rigth) {
								rotateRight++;
								rotateLeft = rotateLeft <= 0 ? 0 : rotateLeft - 1;
							}
						}

						if (rotateRight > 0 && rotateLeft > 0) { // cambiando de
																	// direcion
							rotateRight = 0;
							rotateLeft = 0;
						}

						if (((rotateLeft >= umbral_Left_Rigth && last_rotate < delta_orientation))
								|| ((rotateRight >= umbral_Left_Rigth && last_rotate > delta_orientation))) {
							rotateRight = 0;
							rotateLeft = 0;

							accum_rotate += (delta_orientation - last_rotate)
									* speed;
						}

						v.setRotation(accum_rotate * flip);

						last_rotate = delta_orientation;
					}

				}

			} // fin acciones de pinch y drag

			break;
		}

		return true;
	}

	/**
	 * Sets an absolute rotation that ignores flip, and stores degrees * flip so that a later
	 * accum_rotate * flip gives back degrees, since flip squared is 1.
	 */
	public void rotate(int degrees) {
		v.setRotation(degrees);
		v.invalidate();
		v.requestLayout();

		// The accumulator holds what is shown, so the next gesture or flip goes on from it.
		accum_rotate = degrees * flip;
	}

	/**
	 * Resetea los valores para centrado del x, y
	 * 
	 * @param view
	 */
	private void reset_data(View view) {
		// The hit rect covers the transformed view, so half the gap between its size and the
		// layout size re-centres: a 200-wide view scaled to 300 with hit rect left 50 gives
		// offset.x 100. Zeroing last_scale and last_rotate lets the next pinch seed its baseline
		// afresh.
		view.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		Rect obj = new Rect();
		view.getHitRect(obj);
		offset.set(obj.left + (obj.width() - view.getWidth()) / 2, obj.top
				+ (obj.height() - view.getHeight()) / 2);
		gestureList.clear();
		last_scale = 0;
		last_rotate = 0;
	}

	/**
	 * Negates flip, reapplies the accumulated scale and rotation with the new sign, and adds
	 * extra_rotation to the accumulator only when it is positive.
	 */
	public void ChangeFlip(int extra_rotation) {
		flip = flip * -1;

		v.setScaleX(accum_scale * flip);
		v.setScaleY(accum_scale);

		if (extra_rotation > 0) {
			accum_rotate += extra_rotation;
		}

		v.setRotation(accum_rotate * flip);

		v.invalidate();
		v.requestLayout();
	}

}
