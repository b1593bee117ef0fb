package com.dalvitix.api.tab_api;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalvitix.BlueApp;
import com.dalvitix.api.DalviTix;

/**
 * Holds one tab's fragment and its indicator. A tab has either indicator text or a checkable
 * indicator view, never both.
 */
public class BlueTabInfo {
	public View              indicator;
	public View              indicatorTarget;
	public String            indicatiorText;
	public Class<?>          clss;
	public Fragment          fragment;
	public int               position;
	
	/**
	 * ctr for a text indicator
	 * @param fClass fragment class
	 * @param args1 fragment arguments
	 * @param indicatorText
	 * @param createNew instantiates the fragment if true
	 */
	public BlueTabInfo(Class<?> fClass, Bundle args1, String indicatorText, boolean createNew) {
		// A non-null text makes select() and unselect() do nothing, because a text tab has no
		// checkable view.
		init(fClass, args1, null, -1, indicatorText, createNew);
	}
	
	/**
	 * ctr for indicator view and target
	 * If indicatorTargetRes is -1 then the indicator will also be the indicator target
	 * @param fClass fragment class
	 * @param args1 fragment arguments
	 * @param indicator
	 * @param indicatorTargetRes
	 * @param createNew instantiates the fragment if true
	 */
	public BlueTabInfo(Class<?> fClass, Bundle args1,  View indicator, int indicatorTargetRes, boolean createNew) {
		init(fClass, args1, indicator, indicatorTargetRes, null, createNew);
	}
	
	public BlueTabInfo(Class<?> fClass, Bundle args1,  View indicator, boolean createNew) {
		init(fClass, args1, indicator, -1, null, createNew);
	}
	
	private void init(Class<?> fClass, Bundle args1,  View indicator, int indicatorTargetRes, String indicatorText, boolean createNew) {
		clss = fClass;
		this.indicator = indicator;
		// The target defaults to the indicator itself. It is replaced only when there is no text
		// and a resource id other than -1, which then requires a non-null indicator.
		indicatorTarget = indicator;
		indicatiorText = indicatorText;
		if( indicatorText == null && indicatorTargetRes != -1 )
			indicatorTarget = indicator.findViewById(indicatorTargetRes);
		
		// When createNew is false the fragment stays null. Instantiation uses the application
		// instance as context.
		if( createNew )
			fragment = Fragment.instantiate(BlueApp.getInstance(), clss.getName(), args1);
	}
	
	public void select() {
		if( indicatiorText != null) {
			return;
		}
		// setChecked(boolean) is called by reflection, so the target only needs that method rather
		// than a specific view type.
		DalviTix.invokeMethod(indicatorTarget, "setChecked", new Object[] {true}, new Class[] {boolean.class});
	}
	
	public void unselect() {
		if( indicatiorText != null) {
			return;
		}
		DalviTix.invokeMethod(indicatorTarget, "setChecked", new Object[] {false}, new Class[] {boolean.class});
	}

}
