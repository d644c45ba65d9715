/*
 * Runs a floating action menu: a menu button toggles a group of element views between collapsed
 * and expanded with animations from FabAnimation. Callers first supply the menu button, the
 * container and the elements, then call init. init records each element's vertical distance from
 * the menu button at first draw and collapses the menu. collapseFab and expandFab read those
 * distances by element position and set the collapsed flag that isExpanded and the click handler
 * use.
 */
package valdano.modulemenu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public class FabMenu {
	View fab_menu;
	ViewGroup fab_container;
	private Context context;
	/**
	 * Starts false, so isExpanded reports true until the first pre-draw collapses the menu.
	 */
	boolean collapsed = false;
	ArrayList<View> fab_list = new ArrayList<>();
	/**
	 * Holds one entry per element in fab_list order, filled once by init's pre-draw pass; an
	 * element added after that pass has no entry, so offset_list.get fails for it.
	 */
	ArrayList<Float> offset_list = new ArrayList<>();

	public FabMenu(Context context) {
		this.context = context;
	}

	public void addFabMenu(View fab_menu){
		this.fab_menu = fab_menu;
	}
	public void addFabContainer(ViewGroup fab_container){
		this.fab_container = fab_container;
	}
	public void addElements(View element){
		fab_list.add(element);
	}
	public void init(){
		fab_container.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					// Implementation of the interface OnPreDrawListener
					@Override
					public boolean onPreDraw() {
						// The listener is removed first so the offsets are recorded and the
						// collapse runs only on the first draw; returning true lets that draw
						// proceed.
						fab_container.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						for (View element : fab_list){
							// Example: menu at y 800 and element at y 650 stores 150.
							offset_list.add(fab_menu.getY() - element.getY());
						}
						collapseFab();
						return true;
					}
				});
		fab_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Elements are enabled before they animate in, and disabled after the collapse
				// starts.
				if (collapsed){
					for (View element : fab_list){
						element.setEnabled(true);
						element.setClickable(true);
					}
					expandFab();
					view.setBackgroundResource(R.drawable.button_menu);
				}else{
					collapseFab();
					for (View element : fab_list){
						element.setEnabled(false);
						element.setClickable(false);
					}
					view.setBackgroundResource(R.drawable.button_menu_hidden);
				}
			}
		});
	}

	public void collapseFab(){
		collapsed = true;
		AnimatorSet animatorSet = new AnimatorSet();
		fab_container.setBackgroundColor(Color.TRANSPARENT);
		List<Animator> animatorList = new ArrayList<Animator>();
		// On collapse the menu button's scale goes 1 to 0.1 to 0.6; expand animates it from 0.25
		// to 0.75.
		animatorList.add(FabAnimation.createScaleXAnimator(fab_menu, new float[]{1f, 0.1f, 0.6f}, context));
		animatorList.add(FabAnimation.createScaleYAnimator(fab_menu, new float[]{1f, 0.1f, 0.6f}, context));

		int i = 0;
		for (View element : fab_list){
			animatorList.add(FabAnimation.createCollapseAnimator(element, offset_list.get(i), context));
			animatorList.add(FabAnimation.createAlphaAnimator(element,0f, context));
			element.setClickable(false);
			i++;
		}
		animatorSet.playTogether(animatorList);
		animatorSet.start();
	}

	public void expandFab() {
		collapsed = false;
		AnimatorSet animatorSet = new AnimatorSet();
		List<Animator> animatorList = new ArrayList<Animator>();
		// Keeps ancestors of the container from intercepting the current touch stream while the
		// menu opens.
		fab_container.requestDisallowInterceptTouchEvent(true);
		fab_container.setBackgroundColor(Color.parseColor("#d3ffffff"));
		animatorList.add(FabAnimation.createScaleXAnimator(fab_menu, new float[]{0.25f, 0.75f}, context));
		animatorList.add(FabAnimation.createScaleYAnimator(fab_menu, new float[]{0.25f, 0.75f}, context));
		int i = 0;
		for (View element : fab_list){
			animatorList.add(FabAnimation.createExpandAnimator(element, offset_list.get(i), context));
			animatorList.add(FabAnimation.createAlphaAnimator(element,1f, context));
			element.setClickable(true);
			i++;
		}
		animatorSet.playTogether(animatorList);
		animatorSet.start();
	}

	public boolean isExpanded() {
		return !collapsed;
	}

}
