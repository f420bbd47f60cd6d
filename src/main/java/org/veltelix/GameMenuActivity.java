/*
 * Activity that turns on double-back handling at creation and, on init, points the base activity
 * at the fixed "launcher" name and path.
 */
package org.veltelix;

import android.os.Bundle;

public class GameMenuActivity extends GameActivityBase
{
	String m_path;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		enableDoubleBack(true);
	}
	
	@Override
	public void init()
	{
		super.init();
        setPathName("launcher","launcher");
	}
}
