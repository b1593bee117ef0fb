/*
 * Declares the operations a list adapter offers: an id and host view, a data source of
 * BlueListItem rows with typed item and header insertion, click and long-click listeners,
 * highlights with or without a duration, and scroll, touch, paging and swipe listeners that each
 * come with a flag.
 */
package com.dalvitix.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.listeners.SwipeListItemListener;
import com.dalvitix.api.paging_api.PagingListener;
import com.dalvitix.models.BlueListItem;

import java.util.List;

public interface IBlueAdapter {
    String getId();

    void setId(String id);

    void setView(View view);

    View getView();

    int getCellType(int position);

    int getCellTypeCount();

    void setDataSource(List<BlueListItem> ds);

    List<BlueListItem> getDataSource();

    /**
     * The notify flag lets the caller choose whether this update also triggers a refresh.
     */
    void updateItem(Object item, int position, boolean notify);

    void clear();

    void clearIf(boolean condition);

    void removeHighlight(int position);

    void removeAllHighlights();

    void insertItem(int index, Object item, int type);

    void insertItem(Object item, int type);

    void insertHeader(String title);

    void insertHeader(int position, String title);

    void insertItems(int index, Object... items);

    void insertItems(List<?> items, int type);

    void setOnItemClickListener(BlueOnItemClickListener listener);

    BlueOnItemClickListener getOnItemClickListener();

    void setOnItemLongClickListener(BlueOnItemClickListener listener);

    BlueOnItemClickListener getOnItemLongClickListener();

    void setEmptyViewResource(int emptyViewResource);

    /**
     * A limited highlight takes a duration; the overload without one leaves the duration to the
     * implementation.
     */
    void addLimitedHighlight(int index, int duration);

    void addLimitedHighlight(int index);

    void addHighlight(int index);

    void addHighlight(int index, int type);

    boolean isHighlighted(int index);

    void notifyDataSourceChanged();

    void onViewCreated(int viewType, View view, ViewGroup parent);

    /**
     * The listener is typed as Object, so the kind of scroll listener accepted is up to the
     * implementation.
     */
    void setOnScrollListener(Object listener, boolean smartRecyclerScroll);

    void setOnTouchListener(View.OnTouchListener listener, boolean smartRecyclerTouch);

    void setPagingListener(PagingListener listener, boolean enableInfiniteScroll);

    void setSwipeListItemListener(SwipeListItemListener listener, boolean useSwipeListItem);

    void finalizeListeners();

    int getSwipingCellMinHeight();

    boolean allowObligatioryCellsClick();
}
