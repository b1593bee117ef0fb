/*
 * Activity for the news screen; on creation it only inflates the news layout and leaves behavior
 * to its base class and fragments.
 */
package mk.com.stb.modules.news;

import android.os.Bundle;

import mk.com.stb.R;
import mk.com.stb.activities.StbMasterActivity;

public class NewsActivity extends StbMasterActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
    }
}
