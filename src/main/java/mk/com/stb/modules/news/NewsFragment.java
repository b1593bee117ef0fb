/*
 * Shows news items that are fetched as XML and parsed by NewsParser, with a cache for each
 * language so items can appear before the network reply. firstTimeNavigatedTo shows the stored
 * list, if there is one, and then requests service code 7000; refresh sends the request again.
 * serviceTastkFinished replaces the shown list and rewrites the cache only when the reply holds at
 * least one item. Tapping an item opens a web screen showing either its link or, when it has no
 * link, its description.
 */
package mk.com.stb.modules.news;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;
import com.dalvitix.models.BlueListItem;

import java.net.HttpURLConnection;
import java.util.List;

import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.adapters.list_adapters.CommonListAdaper;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.News;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.modules.instructions.InstructionsActivity;
import mk.com.stb.parsers.NewsParser;

public class NewsFragment extends BlueSwipeRefreshFragment implements Constants, ServiceTaskConstants, AdapterConstants,
        ModulesConstants
{
    private ListView lvNews;
    private CommonListAdaper adapter;
    /**
     * The news currently shown; it is set from the cache or from a non-empty reply, and
     * populateListView reads it, so that method must not run while it is still null.
     */
    private List<News> newsList;
    /**
     * Cache key; it stays empty until firstTimeNavigatedTo builds it, so the save in
     * serviceTastkFinished relies on that method having run first.
     */
    private String news_storage_file = "";

    @Override
    protected void setupLayout(View view)
    {
        super.setupLayout(view);

        this.lvNews = (ListView) view.findViewById(R.id.lvCommon);

        adapter = new CommonListAdaper("getTitle");
        adapter.setView(this.lvNews);

        // init instructions
        InstructionsActivity.startActivity(getActivity(), "inst_pull_refresh_public");
    }

    @Override
    protected void setupEvents()
    {
        super.setupEvents();

        adapter.setOnItemClickListener(new BlueOnItemClickListener()
        {

            @Override
            public void onItemClick(int position, BlueListItem item, View view, IBlueAdapter adapter)
            {

                // An analytics screen event is sent on every tap, before the page to open is
                // chosen.
                Api.sendGoogleAnalyticsScreen("Detali za novost");

                News pkg = ((News) item.value);
                // A null or empty link falls back to showing the item's description as the page
                // content; otherwise the link itself is opened.
                if (pkg.getLink() == null || pkg.getLink().equals(""))
                {
                    CommonWebActivity.startActivity(getActivity(), pkg.getTitle(), true, pkg.getDescription(), "https://bank.example", true);
                }
                else
                {
                    CommonWebActivity.startActivity(getActivity(), pkg.getTitle(), true, pkg.getLink());
                }
            }
        });
    }

    @Override
    protected int getViewLayout()
    {
        return com.dalvitix.R.layout.blue_fragment_common_listview;
    }

    @Override
    public void setHeader(Toolbar toolbar)
    {
        super.setHeader(toolbar);
        toolbar.setTitle(getString(R.string.novosti));
    }

    @Override
    protected void firstTimeNavigatedTo()
    {
        super.firstTimeNavigatedTo();

        // load cached object
        news_storage_file = "STB_news_{LANG}".replace("{LANG}", getString(R.string.lang_locale));
        // The key embeds the locale string from resources, so each app language reads and writes
        // its own cached list; a cached list is shown at once, before the request below returns.
        Object cachedObject = Api.getObjectFromStorage(news_storage_file);
        if (cachedObject != null)
        {
            newsList = (List<News>) cachedObject;
            populateListView();
        }

        // The same request as refresh apart from the last two boolean flags.
        connect(
                7000,
                ServiceTaskMethods.getNews(),
                new BlueResponseTypeXMLModel(new NewsParser()),
                true,
                true, false, true);
    }

    @Override
    public void refresh()
    {
        super.refresh();
        connect(
                7000,
                ServiceTaskMethods.getNews(),
                new BlueResponseTypeXMLModel(new NewsParser()),
                true,
                true, true, false);
    }

    private void populateListView()
    {
        adapter.clear();
        // The whole list is rebuilt from newsList each time, with every item inserted as type 3.
        adapter.insertItems(newsList, 3);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void serviceTastkFinished(int serviceCode, List<?> results, Object[] params, boolean isCache, boolean isFreshCache,
                                     HttpURLConnection connection)
    {
        super.serviceTastkFinished(serviceCode, results, params, isCache, isFreshCache, connection);

        switch (serviceCode)
        {
            case 7000:
                // An empty reply is ignored, so the cached or earlier news stays on screen and the
                // stored copy is not overwritten with an empty list.
                if (results.size() > 0)
                {
                    newsList = (List<News>) results;
                    // Stored under the per-language key built in firstTimeNavigatedTo, so the next
                    // first navigation in the same language shows this list immediately.
                    Api.saveObjectToStorage(results, news_storage_file);
                    populateListView();
                }
                break;

            default:
                break;
        }
    }
}
