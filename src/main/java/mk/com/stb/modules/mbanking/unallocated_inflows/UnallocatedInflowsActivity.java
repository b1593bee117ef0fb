/*
 * Hosts the unallocated inflows screen by inflating activity_unallocated_inflows, reports activity
 * type 1300 and returns true from isObserver; everything else comes from StbMasterActivity.
 */
package mk.com.stb.modules.mbanking.unallocated_inflows;

import android.os.Bundle;

import mk.com.stb.R;
import mk.com.stb.activities.StbMasterActivity;

public class UnallocatedInflowsActivity extends StbMasterActivity
{	
	public UnallocatedInflowsActivity()
	{
		super();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_unallocated_inflows);
	}
	
	@Override
	protected int getActivityType()
	{
		return 1300;
	}
	
	@Override
	public boolean isObserver()
	{
		return true;
	}
}
