/*
 * Activity that turns on double-back handling and, on init, passes the "name" and "path" string
 * extras of its launching intent to setPathName.
 */
package org.veltelix;

import android.os.Bundle;

public class GameViewActivity extends GameActivityBase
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
		
		setPathName(getIntent().getStringExtra("name"),getIntent().getStringExtra("path"));
	}
}
