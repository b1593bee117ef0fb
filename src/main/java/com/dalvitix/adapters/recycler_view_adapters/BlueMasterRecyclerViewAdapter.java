/*
 * Feeds a RecyclerView from a list of BlueListItem entries, where each entry's type picks a header
 * row (1), a loading row (2) or a subclass-made cell, and a single empty-layout row stands in when
 * the list is empty. Subclasses supply cell holders through onCreateViewHolderPair and fill them
 * in onBindCellViewHolder, while this class attaches click and long-click handlers, swipe minimum
 * heights and per-row highlight colors. The usual order is setView first, then filling dataSource,
 * then notifyDataSourceChanged, which recomputes the empty state and the non-obligatory item list
 * before redrawing. Touch, scroll, swipe and paging listeners are only stored by their setters and
 * are attached to the RecyclerView by finalizeListeners.
 */
package com.dalvitix.adapters.recycler_view_adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvitix.BlueApp;
import com.dalvitix.R;
import com.dalvitix.adapters.BlueAdaptersConstants;
import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.adapters.recycler_view_adapters.view_holders.BlueHeaderViewHolder;
import com.dalvitix.adapters.recycler_view_adapters.view_holders.BlueLoadingViewHolder;
import com.dalvitix.adapters.recycler_view_adapters.view_holders.BlueMasterViewHolder;
import com.dalvitix.api.DalviTix;
import com.dalvitix.api.BlueConstants;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.listeners.SwipeListItemListener;
import com.dalvitix.api.paging_api.PagingApi;
import com.dalvitix.api.paging_api.PagingListener;
import com.dalvitix.models.BlueListItem;
import com.dalvitix.models.ViewHolderPair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Acts as its own IBlueAdapter: the RecyclerView it drives is kept in recyclerView and handed back
 * by getView.
 */
public class BlueMasterRecyclerViewAdapter extends RecyclerView.Adapter<BlueMasterViewHolder> implements BlueAdaptersConstants, BlueConstants, IBlueAdapter
{
    /// <underline>  DATASOURCE  </underline>
    public List<BlueListItem> dataSource;

    /**
     * Rebuilt by notifyDataSourceChanged to hold the items of dataSource minus obligatory ones; it
     * stays null until that method first runs.
     */
    public List<BlueListItem> clearDataSource;
    /// <underline>  PROPERTIES  </underline>
    public BlueMasterRecyclerViewAdapter()
    {
        // Starts as an empty list so inserts work before setDataSource; isEmpty stays false until
        // notifyDataSourceChanged runs.
        dataSource = new ArrayList<>();

        // The default id is the runtime class's toString, so each subclass gets its own class name
        // rather than this class's.
        setId(getClass().toString());
    }

    private String id;
    public String getId()
    {
        // Falls back to the same class-derived value if setId(null) was called.
        if (id == null)
            id = getClass().toString();

        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }


    public int getSwipingCellMinHeight()
    {
        // Read from the app-wide defaults; onCreateViewHolder treats -1 as turning the automatic
        // swipe minimum height off, so a subclass can override this to return -1 or another dp
        // value.
        return BlueApp.getInstance().getDefault_swiping_list_item_height();
    }


    /// <underline>  HIGHLIGHTING  </underline>
    private Map<Integer, Integer> highlights;
    /**
     * Kept in step with highlights by the add and remove methods, so onBindViewHolder can skip map
     * lookups while nothing is highlighted.
     */
    private boolean hasHighlighted = false;
    // Each highlighted target's own background, kept until its row is no longer highlighted
    private Map<View, Drawable> originalBackgrounds = new WeakHashMap<>();

    // Temporary highlights cleared when removeAllHighlights are called
    public void addLimitedHighlight(int position) {
        addLimitedHighlight(position, BlueApp.getInstance().getR_color_default_highlight_resource());
    }
    public void addLimitedHighlight(int position, int colorResource) {
        // Shifting by one before negating keeps row 0 apart from the permanent key 0: row 0
        // becomes -1 and row 4 becomes -5, and isHighlighted and onBindViewHolder undo the same
        // mapping.
        addHighlight(-(position + 1), colorResource); // Limited highlight - use a negative value
    }

    // Permanent Highlights
    public void addHighlight(int position) {
        addHighlight(position, BlueApp.getInstance().getR_color_default_highlight_resource());
    }

    /**
     * Takes a raw key, so negative keys arrive only through addLimitedHighlight; a key already
     * present is ignored, so calling again with another color leaves the first color in place.
     */
    public void addHighlight(int position, int colorResource) {
        if (highlights == null)
            highlights = new HashMap<>();

        //  Do not add repeated highlights
        if (!highlights.containsKey(position)) {
            hasHighlighted = true;
            //  If this a temporary highlight
            if (position < 0) {
                // Keys are collected first and removed in a second loop, since removing from the
                // map while iterating its keySet would throw ConcurrentModificationException. Only
                // one limited highlight exists at a time: adding one for row 2 (key -3) drops an
                // earlier one for row 5 (key -6), while permanent keys stay.
                Set<Integer> keys = highlights.keySet();
                List<Integer> negativeKeys = new ArrayList<>();
                //  For each paired key given
                for (Integer k : keys) {
                    if (k < 0)
                        negativeKeys.add(k);
                }
                //  For each negative key only (aka temporary highlight)
                for (Integer k : negativeKeys) {
                    // Remove existing highlights
                    highlights.remove(k);
                }
                // Add the new highlight
                highlights.put(position, colorResource);
                // A full refresh redraws both the newly highlighted row and any row whose limited
                // highlight was just dropped.
                notifyDataSetChanged();
            }
            //  Permanent highlight can be added without doubt
            else
            {
                highlights.put(position, colorResource);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears permanent keys along with limited ones; the redraw lets onBindViewHolder restore each
     * saved background.
     */
    public void removeAllHighlights() {
        if (highlights != null)
            highlights.clear();

        hasHighlighted = false;
        notifyDataSetChanged();
    }

    /**
     * Removes only the exact key given, so a limited highlight on row p is removed by passing -(p
     * + 1), for example -3 for row 2.
     */
    public void removeHighlight(int position) {
        if (highlights != null && highlights.containsKey(position))
            highlights.remove(position);

        hasHighlighted = highlights != null && highlights.size() > 0;
        notifyDataSetChanged();
    }

    /**
     * True for either kind of highlight, checking the permanent key and the shifted negative key
     * of the row.
     */
    public boolean isHighlighted(int position) {
        if (highlights == null)
            return false;
        else
            return highlights.containsKey(position) || highlights.containsKey(-(position + 1));
    }


    /**
     * Neither clear nor the insert methods redraw or recompute the empty state; call
     * notifyDataSourceChanged afterwards.
     */
    public void clear() {
        dataSource.clear();
    }

    public void clearIf(boolean flag) {
        if (flag)
            clear();
    }

    /**
     * Any type other than 1 or 2 is later resolved through getCellType.
     */
    public void insertItem(Object value, int listViewItemType) {
        dataSource.add(new BlueListItem(value, listViewItemType));
    }

    /**
     * position follows List.add rules: 0 to size inclusive, otherwise IndexOutOfBoundsException.
     */
    public void insertItem(int position, Object value, int listViewItemType) {
        dataSource.add(position, new BlueListItem(value, listViewItemType));
    }

    // Type 1 is the header type
    public void insertHeader(String headerText) {
        insertItem(headerText, 1);
    }

    public void insertHeader(int position, String headerText) {
        insertItem(position, headerText, 1);
    }

    /**
     * Appends in the list's order, giving every value the same type.
     */
    public void insertItems(List<?> values, int listViewItemType) {
        for (Object o: values)
            insertItem(o, listViewItemType);
    }

    public void insertItems(int listViewItemType, Object... values) {
        for (Object o: values)
            insertItem(o, listViewItemType);
    }

    /**
     * Replaces only the value inside the existing BlueListItem and keeps its type; with refresh
     * false the screen shows the old value until the next notify.
     */
    public void updateItem(Object newValue, int position, boolean refresh) {
        dataSource.get(position).value = newValue;
        if (refresh)
            notifyDataSetChanged();
    }


    /**
     * isEmpty only changes in notifyDataSourceChanged, so after clear() alone the count drops to
     * zero instead of showing the empty row.
     */
    @Override
    public int getItemCount()
    {
        //  A single cell holds the empty layout
        if (isEmpty)
            return 1;
        else
            return dataSource.size();
    }

    /**
     * Type 0 marks the empty row; onCreateViewHolder and onBindViewHolder check isEmpty themselves
     * rather than this value.
     */
    @Override
    public int getItemViewType(int position)
    {
        if(isEmpty)
            return 0;
        else
        {
            // Types 1 and 2 are returned before getCellType is consulted, so an override of
            // getCellType cannot remap header or loading rows.
            int type = dataSource.get(position).type;
            //  Header (1) and loading (2) types are handled here
            if (type == 1 || type == 2)
                return type;
            else
                return getCellType(position);
        }

    }

    /**
     * Subclasses may override this to map items to their own view types, which then reach
     * onCreateViewHolderPair.
     */
    public int getCellType(int position) { return dataSource.get(position).type; }
    /**
     * Not read anywhere in this class.
     */
    public int getCellTypeCount() { return 0; }

    public BlueListItem getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are inserted or
        // removed.
        return position;
    }

    /**
     * Runs once per new holder; the listeners attached here look up the row at event time, so they
     * stay correct when the holder is rebound to other rows.
     */
    @Override
	public BlueMasterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //  Default ViewHolder/View Creation Logic
        ViewHolderPair pair;
        // While isEmpty holds, the empty layout is built whatever viewType is passed.
        if (isEmpty)
            pair = onCreateEmptyViewHolderPair(parent, viewType);
        else {
            if (viewType == 1)
                pair = onCreateHeaderViewHolderPair(parent, viewType);
            else if (viewType == 2) {
                pair = onCreateLoadingViewHolderPair(parent, viewType);
            } else
                pair = onCreateViewHolderPair(parent, viewType);
        }


        //  Default OnClickListener for the view
        final View root = pair.view;
        // Listeners are attached only if set before the holder is created; holders already built
        // do not get a listener set later.
        if (root != null && onItemClickListener != null) {
            pair.getTarget().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // In the empty state position 0 has no entry in dataSource, so the click is
                    // dropped.
                    if (isEmpty)
                        return;
                    // Read from the root view at click time rather than captured at creation,
                    // because the holder is reused for other rows.
                    int position = recyclerView.getChildAdapterPosition(root);
                    BlueListItem item = dataSource.get(position);

                    // Obligatory items, as judged by DalviTix.listItemIsObligatory, are ignored
                    // unless a subclass overrides allowObligatioryCellsClick to return true.
                    if (allowObligatioryCellsClick() || !DalviTix.listItemIsObligatory(item))
                        onItemClickListener.onItemClick(position, item, v, BlueMasterRecyclerViewAdapter.this);
                }
            });
        }

        //  Default OnLongClickListener for the view
        if (root != null && onItemLongClickListener != null) {
            // Uses the same listener interface as clicks, with its own field.
            pair.getTarget().setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    if (isEmpty)
                        return false;
                    int position = recyclerView.getChildAdapterPosition(root);
                    BlueListItem item = dataSource.get(position);

                    if (allowObligatioryCellsClick() || !DalviTix.listItemIsObligatory(item))
                    {
                        onItemLongClickListener.onItemClick(position, item, v, BlueMasterRecyclerViewAdapter.this);
                        // True marks the long press consumed; returning false leaves it unhandled
                        // by this view.
                        return true;
                    }
                    else
                        return false;
                }
            });
        }



        //  Links ViewHolder and actual Target (SwipeListItemListener)
        pair.holder.setTarget(pair.getTarget());

        if (root != null) {
            //  Automatically add minHeight to swiping cells.
            if (swipeListItemListener != null && getSwipingCellMinHeight() != -1) {
                // Requires the root to be a ViewGroup with at least two children; the child at
                // index 1 gets the minimum height.
                View llTarget = ((ViewGroup) root).getChildAt(1);
                // The dp value is converted to pixels, so the height scales with screen density.
                llTarget.setMinimumHeight(DalviTix.dpsToPixels(getSwipingCellMinHeight()));
            }

            //  Setup call on the created view
            onViewCreated(viewType, root, parent);
        }

        BlueMasterViewHolder holder = pair.holder;
		return holder;
	}


    //  Empty Layout
    private int emptyLayoutResource = -1;
    /**
     * Set only by notifyDataSourceChanged; it drives the item count, view type, holder creation,
     * binding and the click handlers.
     */
    private boolean isEmpty = false;

    //  CellType specific ViewHolderPairs
    public ViewHolderPair onCreateViewHolderPair(ViewGroup parent, int viewType) {
        // Subclasses override this to build holders for their own cell types; the base returns no
        // pair.
        return null;
    }
    public ViewHolderPair onCreateEmptyViewHolderPair(ViewGroup parent, int viewType)
    {
        // Inflates the resource given by setView or setEmptyViewResource; isEmpty can only be true
        // when it is not -1.
        View view = LayoutInflater.from(parent.getContext()).inflate(emptyLayoutResource, parent, false);
        BlueMasterViewHolder holder = new BlueMasterViewHolder(view);

        return new ViewHolderPair(holder, view);
    }
    public ViewHolderPair onCreateHeaderViewHolderPair(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(BlueApp.getInstance().getR_layout_default_list_item_header(), parent, false);
        // The default header layout must contain a TextView with id lblHeader for
        // onBindHeaderViewHolder to fill.
        TextView lblHeader = (TextView)view.findViewById(R.id.lblHeader);
        BlueHeaderViewHolder holder = new BlueHeaderViewHolder(view, lblHeader);

        return new ViewHolderPair(holder, view);
    }

    public ViewHolderPair onCreateLoadingViewHolderPair(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(BlueApp.getInstance().getR_layout_default_list_item_loading(), parent, false);
        // The default loading layout must contain a TextView with id lblLoading.
        TextView lblLoading = (TextView)view.findViewById(R.id.lblLoading);
        BlueLoadingViewHolder holder = new BlueLoadingViewHolder(view, lblLoading);

        return new ViewHolderPair(holder, view);
    }

    //  This is where the cell gets data from it's source to fill itself
    @Override
    @SuppressWarnings("unchecked")
	public void onBindViewHolder(final BlueMasterViewHolder holder, int position)
    {

        // Nothing is bound in the empty state; the empty layout shows as inflated.
        if(!isEmpty)
        {
            // Dispatch reads the stored type directly, matching the types 1 and 2 that
            // getItemViewType passes through unchanged.
            if (dataSource.get(position).type == 1)
                onBindHeaderViewHolder(holder, position);
            else if (dataSource.get(position).type == 2)
                onBindLoadingViewHolder(holder, position);
            else {
                //  Call specific cell drawing
                onBindCellViewHolder(holder, position);

                // The target's own background is kept while it shows a highlight and put back once
                // its row is not highlighted: after the highlights are removed, or when the holder
                // is recycled for another row.
                View target = holder.getTarget();
                // The saved background is keyed by the target view rather than by position, since
                // a holder's view moves between rows.
                boolean highlighted = hasHighlighted && isHighlighted(position);
                if (highlighted && !originalBackgrounds.containsKey(target)) {
                    // Saved only on the first highlighted bind, so a later highlighted bind cannot
                    // store a highlight color as the real background.
                    originalBackgrounds.put(target, target.getBackground());
                    // Else setBackgroundColor below would recolor a kept color background in place.
                    target.setBackground(null);
                } else if (!highlighted && originalBackgrounds.containsKey(target)) {
                    // Removing the entry while restoring it lets a later highlight save the
                    // background afresh.
                    target.setBackground(originalBackgrounds.remove(target));
                }

                //  If there are any highlighted items
                if (hasHighlighted) {
                    //  If a positive key is found (permanent highlight)
                    if (highlights.containsKey(position)) {
                        // The permanent key is checked first, so when a row has both a permanent
                        // and a limited highlight the permanent color wins.
                        holder.getTarget().setBackgroundColor(DalviTix.getColor(highlights.get(position)));
                    }
                    //  Possible negative key (limited highlight)
                    else if (highlights.containsKey(-(position + 1))) {
                        holder.getTarget().setBackgroundColor(DalviTix.getColor(highlights.get(-(position + 1))));
                    }
                }
            }
        }

    }

    /**
     * Hook for subclasses to fill their own cells; any highlight color is applied after it returns
     * and so overrides a background set here.
     */
    public void onBindCellViewHolder(BlueMasterViewHolder holder, int position)
    {
    }

    public void onBindHeaderViewHolder(BlueMasterViewHolder holder, int position)
    {
        // The cast holds because onCreateHeaderViewHolderPair builds a BlueHeaderViewHolder for
        // type 1, unless a subclass overrides it with another holder.
        BlueHeaderViewHolder headerViewHolder = (BlueHeaderViewHolder)holder;
        // The text is the stored value's toString, so a header's value must not be null.
        headerViewHolder.lblHeader.setText(dataSource.get(position).value.toString());
        DalviTix.setFontToView(headerViewHolder.lblHeader, BlueApp.getInstance().getDeafult_list_item_header_font());
    }

    public void onBindLoadingViewHolder(BlueMasterViewHolder holder, int position)
    {
        BlueLoadingViewHolder loadingViewHolder = (BlueLoadingViewHolder)holder;
        // The item's value is not used; every loading row shows the app's loading string.
        loadingViewHolder.lblLoading.setText(BlueApp.getInstance().getR_string_loading());
    }

    /**
     * Called once per new holder after listeners and the swipe minimum height are set; skipped
     * when the root view is null.
     */
    public void onViewCreated(int viewType, View view, ViewGroup parent)
    {

    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    public void destroy()
    {

    }


    /// <underline>  EVENT LISTENERS  </underline>

    //  OnItemClick
    private BlueOnItemClickListener onItemClickListener;
    public BlueOnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
    public void setOnItemClickListener(BlueOnItemClickListener onItemClickListener)  {
        this.onItemClickListener = onItemClickListener;
    }

    //  OnItemLongClick
    private BlueOnItemClickListener onItemLongClickListener;
    public BlueOnItemClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }
    public void setOnItemLongClickListener(BlueOnItemClickListener onItemLongClickListener)  {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    //  Swipe Behaviour
    public SwipeListItemListener swipeListItemListener;

    //  RecyclerView
    protected RecyclerView recyclerView;

    //  Pagging Behaviour
    public PagingApi pagingApi;
    public boolean allowObligatioryCellsClick() {
        // Returning false keeps obligatory rows away from both click listeners.
        return false;
    }


    ///<underline>  IMPLEMENTED METHODS  </underline>
    @Override
    public View getView() {
        // Null until setView has run.
        return recyclerView;
    }

    @Override
    public void setView(View view)
    {
        //  Default empty layout
        emptyLayoutResource = BlueApp.getInstance().getR_layout_default_list_item_empty_view();

        //  Get view
        recyclerView = (RecyclerView)view;
        // The adapter is registered as soon as the view is handed over; setView also resets the
        // empty layout to the app default, so setEmptyViewResource only sticks if called after it.
        recyclerView.setAdapter(this);
    }

    //  Empty Layouts
    @Override
    public void setEmptyViewResource(int layoutResource) {
        // Passing -1 disables the empty row.
        emptyLayoutResource = layoutResource;
    }

    //  Paging
    @Override
    public void setPagingListener(PagingListener pagingController, boolean commit_now)
    {
        // Uses the stored recyclerView, so setView must run first.
        setPagingListener(pagingController, recyclerView, commit_now);
    }

    public void setPagingListener(PagingListener pagingController, RecyclerView recyclerView, boolean commit_now) {
        // Each call builds a new PagingApi, replacing any earlier one.
        pagingApi = new PagingApi(recyclerView, pagingController);
        // With commit_now false the listener takes effect only at a later finalizeListeners call;
        // the same holds for the other setters below.
        if(commit_now)
            finalizeListeners();
    }

    //  Swiping
    @Override
    public void setSwipeListItemListener(SwipeListItemListener swipeListItemListener, boolean commit_now) {
        this.swipeListItemListener = swipeListItemListener;
        if(commit_now)
            finalizeListeners();
    }

    //  OnTouch
    public View.OnTouchListener onTouchListener;

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener, boolean commit_now) {
        this.onTouchListener = onTouchListener;
        if(commit_now)
            finalizeListeners();
    }

    //  OnScroll
    public RecyclerView.OnScrollListener onScrollListener;

    @Override
    public void setOnScrollListener(Object onScrollListener, boolean commit_now)
    {
        // The cast throws ClassCastException unless the object is a RecyclerView.OnScrollListener;
        // null passes.
        this.onScrollListener = (RecyclerView.OnScrollListener)onScrollListener;
        if(commit_now)
            finalizeListeners();
    }

    //  Adds the OnTouch, SwipeAnim && Paging Behaviour
    @Override
    public void finalizeListeners() {
        //  Implements onTouchListener or SwipeListItemListener listener
        if(onTouchListener != null || swipeListItemListener != null)
        {
            // The wrapper reads the fields at each event, so changing a listener field later takes
            // effect without reinstalling, once the wrapper is in place; the external listener
            // runs first and the swipe listener only sees events it did not consume.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event)
                {
                    //  Externally defined onTouch
                    if (onTouchListener != null && onTouchListener.onTouch(view, event))
                        return true;
                    else
                        //  Swipe List Item Listener ( Returns true/false accordingly if the onTouch was handled )
                        return  swipeListItemListener != null && swipeListItemListener.onTouch(view, event);
                }
            });
        }

        //  Implement onScrollListener or SwipeListItemListener or pagingController listener
        if(onScrollListener != null || swipeListItemListener != null || pagingApi != null)
        {
            // Each call installs a new wrapper that forwards every scroll event in a fixed order:
            // external listener, swipe listener, then paging.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(RecyclerView view, int scrollState)
                {
                    if(onScrollListener != null)
                        onScrollListener.onScrollStateChanged(view, scrollState);

                    // The swipe listener's getScrollListener result must be a
                    // RecyclerView.OnScrollListener for this cast.
                    if(swipeListItemListener != null) {
                        ((RecyclerView.OnScrollListener) swipeListItemListener.getScrollListener()).onScrollStateChanged(view, scrollState);
                    }

                    if(pagingApi != null) {
                        ((RecyclerView.OnScrollListener) pagingApi.getScrollListener()).onScrollStateChanged(view, scrollState);
                    }
                }

                @Override
                public void onScrolled(RecyclerView view, int dx, int dy)
                {
                    if(onScrollListener != null)
                        onScrollListener.onScrolled(view, dx, dy);

                    if(swipeListItemListener != null) {
                        ((RecyclerView.OnScrollListener) swipeListItemListener.getScrollListener()).onScrolled(view, dx, dy);
                    }

                    // The paging listener receives the adapter's stored recyclerView rather than
                    // the view passed in.
                    if(pagingApi != null)
                        ((RecyclerView.OnScrollListener) pagingApi.getScrollListener()).onScrolled(recyclerView, dx, dy);
                }
            });
        }

    }

    // Data Source
    @Override
    public List<BlueListItem> getDataSource() {
        return dataSource;
    }

    @Override
    public void setDataSource(List<BlueListItem> dataSource) {
        // Keeps the caller's list object and does not redraw, so later changes made through either
        // reference appear here once notifyDataSourceChanged runs.
        this.dataSource = dataSource;
    }

    /**
     * Reuses the existing clearDataSource list, so anyone holding it sees the new contents. The
     * empty row appears only when a view is set, an empty layout exists and dataSource has no
     * items; with no items but resource -1 the list simply shows zero rows.
     */
    @Override
    public void notifyDataSourceChanged() {
        // adds elements to the clear datasource otherwise(not obligatory)
        if (clearDataSource == null)
            clearDataSource = new ArrayList<>();
        else
            clearDataSource.clear();

        // For each item in the active data source
        for (BlueListItem blueListItem: dataSource) {
            //  If not obligatory cell
            if (!DalviTix.listItemIsObligatory(blueListItem))
                clearDataSource.add(blueListItem);
        }

        //  Updates the empty state and refreshes the views
        isEmpty = recyclerView != null && (emptyLayoutResource != -1) && dataSource.size() == 0;
        // A full refresh is needed since the row count can switch between the single empty row and
        // the real items.
        notifyDataSetChanged();
    }


}
