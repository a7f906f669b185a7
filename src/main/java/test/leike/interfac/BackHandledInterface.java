/*
 * Lets an implementer be told which BaseFragment is currently selected.
 */
package test.leike.interfac;

import test.leike.fragment.base.BaseFragment;

public interface BackHandledInterface {
	public abstract void setSelectedFragment(BaseFragment selectedFragment);
}
