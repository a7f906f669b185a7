/*
 * Nests one callback that takes a Bundle for switching fragments.
 */
package test.leike.interfac;

import android.os.Bundle;

public interface FragmentChangeInterfece {

	/*Fragment界面在同一个activity之间切换*/
	interface FragmentChangeShow{
		public void changeFragment(Bundle bundle);
	}
	
	
}
