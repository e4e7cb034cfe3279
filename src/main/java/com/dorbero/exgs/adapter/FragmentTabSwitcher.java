/*
 * Switches among a list of fragments in one container as the checked button of a RadioGroup
 * changes, matching each button to the fragment at the same child index. The constructor adds only
 * the first fragment and registers itself as the group's listener; other fragments are added when
 * first selected, and select shows the chosen one and hides the rest. When a tab listener is set,
 * checked changes go to it instead and no fragment is switched here.
 */
package com.dorbero.exgs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

public class FragmentTabSwitcher implements RadioGroup.OnCheckedChangeListener {
	
	private RadioGroup radioGroup;
	/**
	 * Index into fragments of the visible fragment; it starts at 0, matching the fragment the
	 * constructor adds.
	 */
	private int selectedIndex;
	private List<Fragment> fragments;
	private FragmentActivity activity;
	private OnTabSelectedListener tabListener;
	private int containerId;
	
	public FragmentTabSwitcher(FragmentActivity activity, List<Fragment> list, int containerId, RadioGroup radioGroup) {
		this.fragments = list;
		this.radioGroup = radioGroup;
		this.activity = activity;
		this.containerId = containerId;
		// The list must hold at least one fragment, because the first is added at once, before any
		// button is checked.
		FragmentTransaction ft = createTransaction(0);
		ft.add(containerId, list.get(0));
		ft.commit();
		radioGroup.setOnCheckedChangeListener(this);
	}
	
	private FragmentTransaction createTransaction(int index) {
		return activity.getSupportFragmentManager()
				.beginTransaction();
	}
	
	public Fragment currentFragment(){
		return fragments != null ? fragments.get(selectedIndex) : null;
	}
	
	/**
	 * Commits one transaction per fragment, showing the one at index and hiding every other; index
	 * must lie within the list.
	 */
	public void select(int index){
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			FragmentTransaction ft = createTransaction(index);
			if (index == i) {
				ft.show(fragment);

			} else {
				ft.hide(fragment);
			}
			ft.commitAllowingStateLoss();
		}
		selectedIndex = index;
	}
	
	public void setOnTabSelectedListener(OnTabSelectedListener listener){
		this.tabListener = listener;
	}

	public static class OnTabSelectedListener {
		public void onTabSelected(RadioGroup group, int checkedId, int index){
			
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked button's child position is used as the fragment index, so buttons and
		// fragments must be in the same order.
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			if (radioGroup.getChildAt(i).getId() == checkedId) {
				// With a listener set, only the listener handles the change and the method returns
				// before any fragment is touched.
				if(tabListener != null){
					tabListener.onTabSelected(group, checkedId, i);
					return;
				}
				Fragment fragment = fragments.get(i);
				FragmentTransaction ft = createTransaction(i);
				currentFragment().onPause(); // 暂停当前tab
				// A fragment already added just gets onResume; one not yet added is put into the
				// container by this transaction, which is committed after select has run its own
				// show and hide transactions.
				if (fragment.isAdded()) {
					fragment.onResume(); // 启动目标tab的onResume()
				} else {
					ft.add(containerId, fragment);
				}
				select(i);
				ft.commitAllowingStateLoss();
			}
		}		
	}
}
