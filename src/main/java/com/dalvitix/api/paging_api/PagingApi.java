/*
 * Adds endless-scroll paging to a RecyclerView or ListView: a scroll listener records the total
 * item count and the last visible position, and handlePaging asks the PagingListener for the next
 * page once the end is reached. While a page loads, a loading cell of type 2 is appended to the
 * adapter's data source. The caller must report the result with notifyPageDownloaded or
 * notifyPageDownloadingError, which clear the loading flag and decide whether paging goes on. A
 * page smaller than the page size stops paging, and a size of -1 keeps it going.
 */
package com.dalvitix.api.paging_api;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitix.adapters.BlueAdaptersConstants;
import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.DalviTix;
import com.dalvitix.api.BlueConstants;
import com.dalvitix.models.BlueListItem;

import java.util.List;

public class PagingApi implements BlueAdaptersConstants, BlueConstants{


    private View view;
    private IBlueAdapter adapter;
    private PagingListener pagingListener;
    private int currentPage = 0;
    /**
     * Size of the last page received; compared with pagesize to decide whether more pages exist.
     */
    private int currentPageSize;
    private int pagesize;
    private int lastVisibleItem, totalItemCount;
    private boolean loading = false;
    /**
     * On the first trigger the item count on screen becomes the size of the first page.
     */
    private boolean firstTime = true;
    private boolean pagingEnabled = true;
    /**
     * Set after a failed download so that the next scroll event is swallowed instead of requesting
     * the same page again at once.
     */
    private boolean error = false;
    /**
     * Typed as Object because it holds either a RecyclerView or an AbsListView listener; it stays
     * null for any other view type.
     */
    private Object scrollListener;


    public PagingApi(View view, PagingListener pagingListener) {

        init(view, pagingListener);
    }


    public void init(View view, PagingListener pagingListener) {
        this.view = view;
        this.pagingListener = pagingListener;
        // The adapter is fetched through DalviTix.invokeMethod with the name getAdapter and cast
        // to IBlueAdapter, so the view's adapter must already be set and must implement that
        // interface.
        adapter = (IBlueAdapter) DalviTix.invokeMethod(view, "getAdapter", null, null);
        this.pagesize = pagingListener.getPageSize();
        initListener();
    }

    /**
     * The listener is only created here; nothing in this class attaches it, so the caller takes it
     * from getScrollListener and registers it on the view.
     */
    private void initListener() {
        if (view instanceof RecyclerView) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // This cast requires a LinearLayoutManager or a subclass; only completely
                    // visible items count as seen.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    setTotalItemCount(linearLayoutManager.getItemCount());
                    setLastVisibleItem(linearLayoutManager.findLastCompletelyVisibleItemPosition());
                    handlePaging();
                }
            };
        } else if (view instanceof ListView) {
            scrollListener = new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    setTotalItemCount(totalItemCount);
                    setLastVisibleItem(absListView.getLastVisiblePosition());
                    handlePaging();
                }
            };
        }
    }


    public Object getScrollListener() {
        return scrollListener;
    }

    public void handlePaging() {
        if (error){
            error = false;
            return;
        }
        // The end is reached when the last visible position is at or past the final index; with 20
        // items, position 19 triggers a request.
        if (pagingEnabled && !loading && lastVisibleItem >= totalItemCount - 1) {

            if (firstTime) {
                firstTime = false;
                currentPageSize = totalItemCount;

            }

            // With a pagesize of 20, a first page of 20 items enables a request for page
            // currentPage + 1, while a page of 12 disables paging and drops any loading cell.
            pagingEnabled = currentPageSize == -1 || currentPageSize >= pagesize;
            if (pagingEnabled) {
                loading = true;
                addLoadingCell();
                pagingListener.onNextPageRequest(currentPage + 1);
            } else {
                removeLoadingCell();
                loading = false;
            }
        }
    }

    /**
     * dsize is the number of items in the page that just arrived; -1 means the size is unknown and
     * keeps paging enabled.
     */
    public void notifyPageDownloaded(int dsize) {

        this.removeLoadingCell();
        currentPageSize = dsize;
        // The page number advances before the listener is told, so onPageDownloaded receives the
        // page that just arrived, starting at 1.
        ++currentPage;
        loading = false;
        pagingListener.onPageDownloaded(currentPage);
        pagingEnabled = (dsize == -1 || currentPageSize >= pagesize);


    }

    public void notifyPageDownloadingError() {
        // Paging stays enabled so that a later scroll past the error retries the same page, since
        // currentPage has not advanced.
        error = true;
        loading = false;
        pagingEnabled = true;
        this.removeLoadingCell();
    }

    private void addLoadingCell() {
        try {
            List<BlueListItem> dataSource = adapter.getDataSource();

            // An empty data source makes get(-1) throw, and the catch below swallows it, so no
            // loading cell is added to an empty list.
            int sz = dataSource.size() - 1;
            // cell type 2 is the loading cell
            if (dataSource.get(sz).type == 2)
                return;

            adapter.insertItem(null, 2);

            this.adapter.notifyDataSourceChanged();
            if (view instanceof RecyclerView){
                RecyclerView recyclerView = (RecyclerView)view;
                // The scroll is posted so it runs after the adapter change is laid out, which
                // keeps the new loading cell in view.
                recyclerView.post(new Runnable(){
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(adapter.getDataSource().size()-1);
                    }
                });
            }else if (view instanceof ListView){
                ListView listView = (ListView)view;
                listView.post(new Runnable(){
                    @Override
                    public void run() {
                        listView.setSelection(adapter.getDataSource().size()-1);
                    }
                });
            }
        } catch (Exception e) {

        }

    }

    private void removeLoadingCell() {
        try {

            List<BlueListItem> dataSource = adapter.getDataSource();
            int sz = dataSource.size() - 1;
            // Only a trailing loading cell is removed; when the last item is a real row, the
            // adapter is left as it is.
            if (dataSource.get(sz).type == 2) {
                dataSource.remove(sz);
                adapter.setDataSource(dataSource);
                this.adapter.notifyDataSourceChanged();
            }
        } catch (Exception e) {

        }


    }

    /**
     * loading and error are left as they are; resetting firstTime makes the next trigger measure
     * the first page from the item count again.
     */
    public void restartPaging() {
        currentPage = 0;
        pagingEnabled = true;
        firstTime = true;
    }

    public void restartPaging(int startpage) {
        restartPaging();
        // The next request asks for startpage + 1.
        currentPage = startpage;
    }

    public boolean currentPageIsFirst() {
        // Both 0 (nothing loaded yet) and 1 count as the first page.
        return currentPage == 1|| currentPage ==0;
    }

    public int getCurrentPage() {
        // Reports 1 before any page has been counted, so callers never see page 0.
        return (currentPage == 0 ?1:currentPage);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public PagingListener getPagingListener() {
        return pagingListener;
    }

    public void setPagingListener(PagingListener pagingListener) {
        this.pagingListener = pagingListener;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getLastVisibleItem() {
        return lastVisibleItem;
    }

    public void setLastVisibleItem(int lastVisibleItem) {
        this.lastVisibleItem = lastVisibleItem;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public IBlueAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(IBlueAdapter adapter) {
        this.adapter = adapter;
    }
}
