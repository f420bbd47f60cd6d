package org.veltelix.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of the app's open activities; the newest is on top.
 */
public class AppManager {
	
	/**
	 * Static, so every caller shares the same stack.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	
	private static AppManager instance;
	
	private AppManager(){
	}
	
	public static AppManager getAppManager(){
		if(instance == null){
			synchronized (AppManager.class) {
				if(instance == null){
					instance = new AppManager();
				}
			}
		}
		return instance;
	}
	
	public void addActivity(Activity activity){
		activityStack.add(activity);
	}
	
	/**
	 * The newest activity.
	 */
	public Activity currentActivity(){
		// lastElement throws NoSuchElementException when no activity has been added.
		return activityStack.lastElement();
	}
	
	/**
	 * Finishes the newest activity and drops it from the stack.
	 */
	public void finishActivity(){
		// pop throws EmptyStackException on an empty stack. An activity that is already finishing
		// is still dropped from the stack.
		Activity activity = activityStack.pop();
		if(!activity.isFinishing()){
			activity.finish();
		}
	}
}
