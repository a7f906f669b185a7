// Stand-in for appcompat's ActionBar (not served here): wraps the framework action bar, only the members the app calls.
package android.support.v7.app;

public class ActionBar {
	private final android.app.ActionBar actionBar;

	/**
	 * Appcompat's ActionBar is abstract, with no constructor taking a framework bar; this one can
	 * be built around any such bar.
	 */
	public ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public void setTitle(CharSequence title) {
		actionBar.setTitle(title);
	}
}
