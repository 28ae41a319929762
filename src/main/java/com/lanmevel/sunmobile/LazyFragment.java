/*
 * Lets subclasses defer loading until the fragment is shown. Each hint change records visibility
 * and, when visible, calls lazyLoad.
 */
package com.lanmevel.sunmobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the pager fragments that load their data only when they are shown.
 * isVisible follows the user-visible hint; isFirst stays true until a subclass has done its
 * first load.
 */
public abstract class LazyFragment extends Fragment {
	protected boolean isVisible;
	protected boolean isFirst = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment added outside a pager keeps the default hint (true) and is visible at once.
		isVisible = getUserVisibleHint();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		// The pager can set the hint before onCreateView, so lazyLoad implementations must check
		// that their view exists.
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();
}
