package org.veltelix.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;

/**
 * Creates the banner ad view, places it at the top or bottom of the layout that holds it, and
 * shows or hides it.
 */
public class AdvManager {
	
	private static AdvManager advManager;
	
	private AdvManager(){
	}
	
	/**
	 * One shared instance, made on the first call.
	 */
	public static AdvManager getInstance(){
		if(advManager == null){
			synchronized (AdvManager.class) {
				if(advManager == null){
					advManager = new AdvManager();
				}
			}
		}
		return advManager;
	}
	
	public AdView createADView(Activity activity){
		return new AdView(activity);
	}
	
	/**
	 * "1" places the banner at the top, anything else at the bottom, of the FrameLayout or
	 * RelativeLayout that holds it. Before the banner is in a layout, it is placed once it is
	 * attached.
	 */
	public void setPosition(final AdView adView, final String position){
		// The layout params depend on the parent's type, so the banner can only be placed once it
		// has a parent.
		ViewParent parent = adView.getParent();
		if(parent == null){
			adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					// The listener removes itself first so it runs once. The repeated call then
					// finds the parent and places the banner.
					v.removeOnAttachStateChangeListener(this);
					setPosition(adView, position);
				}
				
				@Override
				public void onViewDetachedFromWindow(View v) {
				}
			});
			return;
		}
		boolean top = "1".equals(position);
		// A RelativeLayout parent gets an align rule. Any other parent gets FrameLayout params
		// with a gravity.
		if(parent instanceof RelativeLayout){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(top ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
			adView.setLayoutParams(params);
		}else{
			adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, top ? Gravity.TOP : Gravity.BOTTOM));
		}
	}
	
	/**
	 * GONE rather than INVISIBLE, so a hidden banner takes no room in the layout.
	 */
	public void showADView(Activity activity, AdView adView, boolean show){
		adView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
