package com.dalvitix.adapters.list_adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvitix.BlueApp;
import com.dalvitix.R;
import com.dalvitix.adapters.BlueAdaptersConstants;
import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.DalviTix;
import com.dalvitix.api.BlueConstants;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.listeners.SwipeListItemListener;
import com.dalvitix.api.paging_api.PagingApi;
import com.dalvitix.api.paging_api.PagingListener;
import com.dalvitix.models.BlueListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Master empty ListView Adapter, on which you can Add Headers, Home-Made Items,
 * Load more items (Paging) etc. The inner logic is relating each position to
 * the actual position in the Array List, therefore you will get the selected
 * item by the getItem(position) method of BlueMasterListAdapter. For
 * Paging(Loading more items as you scroll) use the PagingApi as it is already
 * integrated with this Adapter Class. For OnTouchListener etc. - use the
 * setOnTouchListener method. For Item Click Actions - use the
 * setOnItemClickListener method.
 */
public class BlueMasterListAdapter extends BaseAdapter implements
		BlueAdaptersConstants, BlueConstants, IBlueAdapter {

	private String id;
	public List<BlueListItem> dataSource;
	public List<BlueListItem> clearDataSource;
	protected LayoutInflater inflater;
	private BlueOnItemClickListener onItemClickListener;
	private BlueOnItemClickListener onItemLongClickListener;
	protected ListView listView;
	private boolean hasHighlighted = false;
	private Map<Integer, Integer> highlights;
	private Map<View, Drawable> originalBackgrounds = new WeakHashMap<View, Drawable>();
	public PagingApi pagingApi;
	public SwipeListItemListener swipeListItemListener;
	public View.OnTouchListener onTouchListener;
	public AbsListView.OnScrollListener onScrollListener;
	private int emptyLayoutResource = -1;
	private boolean isEmpty = false;
	private int dividerHeight = -1;

	public BlueMasterListAdapter() {
		this.setId(getClass().toString());
		this.inflater = (LayoutInflater) BlueApp.getInstance()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dataSource = new ArrayList<BlueListItem>();
	}

	@Override
	public String getId() {
		// A null id falls back to the class name, as in the constructor.
		if (this.id == null) {
			this.id = this.getClass().toString();
		}
		return this.id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Clears the BlueListItem's Array List
	 * 
	 */
	@Override
	public void clear() {
		// No notification is sent, and existing highlights stay keyed to positions.
		this.dataSource.clear();
	}

	@Override
	public void clearIf(boolean testedBoolean) {
		if (testedBoolean) {
			this.clear();
		}
	}

	// DATA

	/**
	 * Insert an Item to the DataSource List
	 * 
	 * @param itemAsObject
	 *            - The Object you want to insert, whatever this Object is, you
	 *            will get it back at the getCellView() method.
	 * @param type
	 *            - Should be for the same yype, to which you listen at
	 *            onItemClick(position, clickedObject, view, adapter).
	 */
	@Override
	public void insertItem(Object itemAsObject, int type) {
		this.dataSource.add(new BlueListItem(itemAsObject, type));
	}

	/**
	 * Add an Item to the data Array-List bu index. Will be positioned in this
	 * index in the ListView.
	 * 
	 * @param index
	 *            - The index of the item you want to insert
	 * @param itemAsObject
	 *            - The item (as Object) to the Array-List. Whatever this item
	 *            is, it can be accessed by the getItem(position) method. Will
	 *            noramlly represent it's data on the getView() method.
	 * @param type
	 *            - For managing the list - example :
	 *            adapter.insertItem("I am a Header", HEADER);
	 */
	@Override
	public void insertItem(int index, Object itemAsObject, int type) {
		this.dataSource.add(index, new BlueListItem(itemAsObject, type));
	}

	/**
	 * Insert a Header item to the DataSource List
	 * 
	 * @param header
	 *            - Header string text
	 */
	@Override
	public void insertHeader(String header) {
		this.insertItem(header, 1);
	}

	/**
	 * Add a Header to the data Array-List bu index. Will be positioned in this
	 * index in the ListView.
	 * 
	 * @param index
	 *            - The index of the item you want to insert
	 * @param header
	 *            - The header string
	 */
	@Override
	public void insertHeader(int index, String header) {
		this.insertItem(index, header, 1);
	}

	/**
	 * Insert items to the DataSource List
	 * 
	 * @param type
	 *            - Should be for the same yype, to which you listen at
	 *            onItemClick(position, clickedObject, view, adapter). Will then
	 *            get back an Item which is of the same type. You need to cast
	 *            it to the type you're expecting for.
	 * @param itemsAsObjects
	 *            - The List of objects that you want to insert, whatever this
	 *            Object is, you will get it back at the getCellView() method.
	 */
	@Override
	public void insertItems(List<?> itemsAsObjects, int type) {
		if (itemsAsObjects != null) {
			for (Object o : itemsAsObjects) {
				this.insertItem(o, type);
			}
		}
	}

	/**
	 * Insert items to the DataSource List
	 * 
	 * @param type
	 *            - Should be for the same yype, to which you listen at
	 *            onItemClick(position, clickedObject, view, adapter). Will then
	 *            get back an Item which is of the same type. You need to cast
	 *            it to the type you're expecting for.
	 * @param itemsAsObjects
	 *            - The List of objects that you want to insert, whatever this
	 *            Object is, you will get it back at the getCellView() method.
	 */
	@Override
	public void insertItems(int type, Object... itemsAsObjects) {
		if (itemsAsObjects != null) {
			for (Object o : itemsAsObjects) {
				this.insertItem(o, type);
			}
		}
	}

	/**
	 * Updates the cell content
	 * 
	 * @param item
	 *            - The object to make the update
	 * @param index
	 *            - The position of the updated Item
	 * @param updateActivity
	 *            - should Notify the change
	 */
	@Override
	public void updateItem(Object item, int index, boolean updateActivity) {
		// Only the value is replaced. The item keeps its type.
		this.dataSource.get(index).value = item;
		if (updateActivity) {
			this.notifyDataSetChanged();
		}
	}

	// HIGHLIGHT

	/**
	 * Highlights the given dataSource item position, replacing any other
	 * limited highlight
	 * 
	 * @param position
	 */
	@Override
	public void addLimitedHighlight(int position) {
		this.addLimitedHighlight(position,
				BlueApp.getInstance().getR_color_default_highlight_resource());
	}

	/**
	 * Highlights the given dataSource item position, replacing any other
	 * limited highlight
	 * 
	 * @param colorAsResource
	 */
	@Override
	public void addLimitedHighlight(int position, int colorAsResource) {
		// A limited highlight is stored under the key -(position + 1), so position 0 becomes -1
		// and position 4 becomes -5; the shift keeps position 0 apart from the plain key 0. Only
		// one negative key exists at a time.
		this.addHighlight(-(position + 1), colorAsResource);
	}

	/**
	 * Highlights the given dataSource item position with the default color
	 * 
	 * @param position
	 *            - The position of the view you want to highlight
	 */
	@Override
	public void addHighlight(int position) {
		this.addHighlight(position,
				BlueApp.getInstance().getR_color_default_highlight_resource());
	}

	/**
	 * Highlights the given dataSource item position with the given color
	 * 
	 * @param position
	 *            - The position of the view you want to highlight
	 * @param colorAsResource
	 *            - should be a resource color
	 */
	@Override
	public void addHighlight(int position, int colorAsResource) {
		if (this.highlights == null) {
			this.highlights = new HashMap<Integer, Integer>();
		}

		// A key that is already present keeps its first color. To change it, call removeHighlight
		// before adding it again.
		if (this.highlights.containsKey(position)) {
			return;
		}

		this.hasHighlighted = true;

		// Plain highlights accumulate, one per non-negative position. A negative key first removes
		// every other negative key, so a new limited highlight replaces the previous one.
		if (position >= 0) {
			this.highlights.put(position, colorAsResource);
			this.notifyDataSetChanged();
		} else {
			// The keys are collected first and removed afterwards, because removing through the
			// map while iterating its key set would throw ConcurrentModificationException.
			Set<Integer> keys = this.highlights.keySet();
			List<Integer> keysToRemove = new ArrayList<Integer>();
			for (Integer k : keys) {
				if (k < 0) {
					keysToRemove.add(k);
				}
			}
			for (Integer k : keysToRemove) {
				this.highlights.remove(k);
			}

			this.highlights.put(position, colorAsResource);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Removes all the highlights from the ListView.
	 */
	@Override
	public void removeAllHighlights() {
		if (this.highlights != null) {
			this.highlights.clear();	
		}
		this.hasHighlighted = false;
		this.notifyDataSetChanged();
	}

	/**
	 * Removes the highlight from the position given. The position should be the
	 * same position as you passed when added the listener.
	 * 
	 * @param position
	 *            - the position of the view which you want to unhighlight.
	 */
	@Override
	public void removeHighlight(int position) {
		// For a limited highlight, pass the encoded key -(position + 1) here, not the item
		// position.
		if (this.highlights != null && this.highlights.containsKey(position)) {
			this.highlights.remove(position);
		}
		this.hasHighlighted = (this.highlights != null && this.highlights.size() > 0);
		this.notifyDataSetChanged();
	}

	/**
	 * Checks whether the given item position is highlighted.
	 * 
	 * @param position
	 *            The item position
	 * @return True if it is highlighted, false otherwise.
	 */
	@Override
	public boolean isHighlighted(int position) {
		return this.highlights != null
				&& (this.highlights.containsKey(position) || this.highlights
						.containsKey(-(position + 1)));
	}

	@Override
	public int getSwipingCellMinHeight() {
		return BlueApp.getInstance().getDefault_swiping_list_item_height();
	}

	/**
	 * Builds the row view: the empty view, a header, a loading item, or a
	 * cell created by getCellView (with its highlight applied).
	 * 
	 * @param position
	 *            the index in the items list
	 * @param convertView
	 *            reused view
	 * @param parent
	 *            the parent view, which is the list view
	 * @return the view of each row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean newView = convertView == null;

		if (this.isEmpty) {
			return this.inflater.inflate(this.emptyLayoutResource, null);
		}

		View v = null;

		if (this.getItemViewType(position) == 1) {
			v = this.getHeaderView(position, convertView, parent);
		} else if (getItemViewType(position) == 2) {
			v = this.getLoadingView(position, convertView, parent);
		} else {
			v = this.getCellView(position, convertView, parent);
			boolean highlighted = this.hasHighlighted && this.isHighlighted(position);
			if (highlighted && !this.originalBackgrounds.containsKey(v)) {
				this.originalBackgrounds.put(v, v.getBackground());
			} else if (!highlighted && v != null && this.originalBackgrounds.containsKey(v)) {
				v.setBackgroundDrawable(this.originalBackgrounds.remove(v));
			}
			if (this.hasHighlighted) {
				// A plain highlight takes precedence over a limited highlight at the same
				// position.
				if (this.highlights.containsKey(position)) {
					v.setBackgroundColor(DalviTix.getColor(this.highlights
							.get(position)));
				} else if (this.highlights.containsKey(-(position + 1))) {
					v.setBackgroundColor(DalviTix.getColor(this.highlights
							.get(-(position + 1))));
				}
			}
		}

		// Reused rows skip this block, so onViewCreated and the minimum height run once per
		// inflated view.
		if (newView && v != null) {
			// The swipe minimum height is applied to child 1 of the cell. A swiping cell must
			// therefore be a ViewGroup with at least two children. Returning -1 from
			// getSwipingCellMinHeight disables this.
			if (this.swipeListItemListener != null
					&& this.getSwipingCellMinHeight() != -1) {
				((ViewGroup) v).getChildAt(1).setMinimumHeight(
						DalviTix.dpsToPixels(this.getSwipingCellMinHeight()));
			}
			onViewCreated(position, v, parent);
		}
		return v;
	}

	/**
	 * Creates the view of the header. Needs to be overwritten if you'd like to
	 * give your headers a different style.
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	protected View getHeaderView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(BlueApp.getInstance()
					.getR_layout_default_list_item_header(), parent, false);
		}
		TextView lblHeader = (TextView) convertView.findViewById(R.id.lblHeader);
		// A header's value is shown through toString(), so it must not be null.
		lblHeader.setText(this.dataSource.get(position).value.toString());
		DalviTix.setFontToView(lblHeader, BlueApp.getInstance()
				.getDeafult_list_item_header_font());

		return convertView;
	}

	/**
	 * Creates the view of the loading item. Needs to be overwritten if you'd
	 * like to give your loading items a different style.
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	protected View getLoadingView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(BlueApp.getInstance()
					.getR_layout_default_list_item_loading(), parent, false);
		}
		((TextView) convertView.findViewById(R.id.lblLoading)).setText(BlueApp
				.getInstance().getR_string_loading());

		return convertView;
	}

	@Override
	public BlueOnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	@Override
	public void setOnItemClickListener(
			final BlueOnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		// setView must already have been called, because the listener is attached to listView
		// directly.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View ItemView,
					int itemAdapterPosition, long itemRowID) {
				// The empty view row has no data source item behind it
				if (isEmpty) {
					return;
				}
				final int realPosition = itemAdapterPosition;
				BlueListItem listItem = dataSource.get(realPosition);

				// Items that DalviTix.listItemIsObligatory reports are ignored unless a subclass
				// overrides allowObligatioryCellsClick to return true.
				if (!allowObligatioryCellsClick()
						&& DalviTix.listItemIsObligatory(listItem)) {
					return;
				}

				onItemClickListener.onItemClick(realPosition, listItem,
						ItemView, BlueMasterListAdapter.this);
			}
		});
	}
	
	@Override
	public BlueOnItemClickListener getOnItemLongClickListener() {
		return onItemLongClickListener;
	}

	@Override
	public void setOnItemLongClickListener(
			final BlueOnItemClickListener onItemClickListener) {
		this.onItemLongClickListener = onItemClickListener;
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View ItemView, int itemAdapterPosition, long itemRowID) {
				// The empty view row has no data source item behind it
				if (isEmpty) {
					// Returning false leaves the long press unconsumed.
					return false;
				}
				final int realPosition = itemAdapterPosition;
				BlueListItem listItem = dataSource.get(realPosition);

				if (!allowObligatioryCellsClick()
						&& DalviTix.listItemIsObligatory(listItem)) {
					return false;
				}

				// Long clicks are reported through the same onItemClick callback, so the listener
				// cannot tell them apart from normal clicks.
				onItemClickListener.onItemClick(realPosition, listItem,
						ItemView, BlueMasterListAdapter.this);
				return true;
			}
		});
	}
	
	/**
	 * A MasterList can allow the developer to click. If set true, the
	 * developer will probably want to add interactive stuff to the headers on
	 * the setOnItemClickListener
	 * 
	 * @return Whether the developer should allow the heder to be clicked
	 */
	@Override
	public boolean allowObligatioryCellsClick() {
		return false;
	}

	/**
	 * Returns the underlying ListView of the Adapter
	 * 
	 * @return
	 */
	@Override
	public View getView() {
		return this.listView;
	}

	/**
	 * Sets the underlying ListView between all the Adapter
	 */
	@Override
	public void setView(View v) {
		// setView switches the empty view on by default. Any setEmptyViewResource call made before
		// setView is overwritten here.
		this.emptyLayoutResource = BlueApp.getInstance()
				.getR_layout_default_list_item_empty_view();
		this.listView = (ListView) v;
		this.listView.setAdapter(this);
	}

	/**
	 * Sets the empty view resource, instead of the list view.
	 */
	@Override
	public void setEmptyViewResource(int resourceID) {
		this.emptyLayoutResource = resourceID;
	}

	@Override
	public void setPagingListener(PagingListener pagingListener,
			boolean finalizeListeners) {
		// The PagingApi is bound to the listView at call time, so call this after setView.
		this.pagingApi = new PagingApi(this.listView, pagingListener);
		if (finalizeListeners) {
			this.finalizeListeners();
		}
	}

	@Override
	public void setSwipeListItemListener(
			SwipeListItemListener swipeListItemListener,
			boolean finalizeListeners) {
		this.swipeListItemListener = swipeListItemListener;
		if (finalizeListeners) {
			this.finalizeListeners();
		}
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener onTouchListener,
			boolean finalizeListeners) {
		this.onTouchListener = onTouchListener;
		if (finalizeListeners) {
			this.finalizeListeners();
		}
	}

	@Override
	public void setOnScrollListener(Object onScrollListener,
			boolean finalizeListeners) {
		this.onScrollListener = (AbsListView.OnScrollListener) onScrollListener;
		if (finalizeListeners) {
			this.finalizeListeners();
		}
	}

	/**
	 * Sets the relvant OnTouchListener and OnScrollListener
	 */
	@Override
	public void finalizeListeners() {
		// The composite listener reads the fields at event time. Once it is installed, later
		// changes to these fields take effect without calling this method again. It replaces any
		// touch or scroll listener previously set on the ListView.
		if (this.onTouchListener != null || this.swipeListItemListener != null) {
			this.listView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The user's touch listener is asked first. The swipe listener sees the event
					// only if the first one did not consume it.
					if (BlueMasterListAdapter.this.onTouchListener != null
							&& BlueMasterListAdapter.this.onTouchListener
									.onTouch(v, event)) {
						return true;
					}
					if (BlueMasterListAdapter.this.swipeListItemListener != null
							&& BlueMasterListAdapter.this.swipeListItemListener
									.onTouch(v, event)) {
						return true;
					}
					return false;
				}
			});
		}

		if (this.onScrollListener != null || this.swipeListItemListener != null
				|| this.pagingApi != null) {
			this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					if (BlueMasterListAdapter.this.onScrollListener != null) {
						BlueMasterListAdapter.this.onScrollListener
								.onScrollStateChanged(view, scrollState);
					}
					if (BlueMasterListAdapter.this.swipeListItemListener != null) {
						((AbsListView.OnScrollListener) BlueMasterListAdapter.this.swipeListItemListener
								.getScrollListener()).onScrollStateChanged(
								view, scrollState);
					}
					if (BlueMasterListAdapter.this.pagingApi != null) {
						((AbsListView.OnScrollListener) BlueMasterListAdapter.this.pagingApi
								.getScrollListener()).onScrollStateChanged(
								view, scrollState);
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if (BlueMasterListAdapter.this.onScrollListener != null) {
						BlueMasterListAdapter.this.onScrollListener.onScroll(
								view, firstVisibleItem, visibleItemCount,
								totalItemCount);
					}
					if (BlueMasterListAdapter.this.swipeListItemListener != null) {
						((AbsListView.OnScrollListener) BlueMasterListAdapter.this.swipeListItemListener
								.getScrollListener()).onScroll(view,
								firstVisibleItem, visibleItemCount,
								totalItemCount);
					}
					if (BlueMasterListAdapter.this.pagingApi != null) {
						((AbsListView.OnScrollListener) BlueMasterListAdapter.this.pagingApi
								.getScrollListener()).onScroll(view,
								firstVisibleItem, visibleItemCount,
								totalItemCount);
					}
				}
			});
		}
	}

	/**
	 * Returns the <object-only> data source.
	 */
	@Override
	public List<BlueListItem> getDataSource() {
		return this.dataSource;
	}

	/**
	 * Masks the entire data source, and replaces it with the given list.
	 * 
	 * @param newDataSource
	 */
	@Override
	public void setDataSource(List<BlueListItem> newDataSource) {
		// The given list is used as is, not copied, and no notification is sent.
		this.dataSource = newDataSource;
	}

	public void destroy() {
		// NOTHING TO DESTROY
	}

	@Override
	public void notifyDataSourceChanged() {
		this.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// clearDataSource is rebuilt on every notification and holds only the items that are not
		// obligatory. It is reused rather than reallocated.
		if (this.clearDataSource == null) {
			this.clearDataSource = new ArrayList<BlueListItem>();
		} else {
			this.clearDataSource.clear();
		}
		for (BlueListItem li : this.dataSource) {
			if (!DalviTix.listItemIsObligatory(li)) {
				this.clearDataSource.add(li);
			}
		}
		// The empty state applies only after setView, with an empty layout resource set and no
		// items. It is recomputed only here, so clear() or setDataSource() alone leaves getCount
		// and getView unchanged until this runs.
		this.isEmpty = this.listView != null
				&& this.emptyLayoutResource != -1
				&& this.dataSource.size() == 0;
		// While the single empty row is shown, the divider is hidden and its height is saved in
		// dividerHeight. -1 means nothing is saved. A divider that is already 0 is not saved, so
		// nothing is restored later.
		if (this.isEmpty) {
			if (this.listView.getDividerHeight() != 0) {
				this.dividerHeight = this.listView.getDividerHeight();
				this.listView.setDividerHeight(0);
			}
		} else {
			if (this.listView != null && this.dividerHeight != -1) {
				this.listView.setDividerHeight(this.dividerHeight);
				this.dividerHeight = -1;
			}
		}
		super.notifyDataSetChanged();
	}

	/**
	 * In the empty state there is exactly one row, the empty layout, and the data source is not
	 * read.
	 */
	@Override
	public int getCount() {
		return this.isEmpty ? 1 : this.dataSource.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public BlueListItem getItem(int i) {
		return this.dataSource.get(i);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids are not stable across inserts.
		return position;
	}

	/**
	 * Returns the total types of views (+3). For adding different list cells,
	 * use the getCellTypeCount method. Headers, loading and empty list cells
	 * have by-default types.
	 */
	@Override
	public int getViewTypeCount() {
		// The +3 reserves types 0 to 2. For example, with getCellTypeCount() of 1 the count is 4,
		// allowing types 0 to 3.
		return this.getCellTypeCount() + 3;
	}

	/**
	 * Returns the total types of views for the extended adapter. Use it in the
	 * getCellView and getCellType methods.
	 */
	@Override
	public int getCellTypeCount() {
		return 0;
	}

	/**
	 * Returns the current position cell type
	 */
	@Override
	public int getItemViewType(int position) {
		// View types are 0 for the empty row, 1 for a header and 2 for a loading row. Cell types
		// follow from 3 upward, and Android requires every value to be below getViewTypeCount().
		if (this.isEmpty) {
			return 0;
		}
		int type = this.dataSource.get(position).type;
		if ((type == 1) || (type == 2)) {
			return type;
		} else {
			return getCellType(position);
		}
	}

	/**
	 * As the HEADER has value the value of type 1, you can simply ignore it and
	 * return 1 value in your own view implementation
	 * 
	 * @param position
	 *            The position in the data source the view is created for
	 */
	@Override
	public int getCellType(int position) {
		// By default the stored item type is returned as the view type, so every cell type used
		// must be below getCellTypeCount() + 3.
		return this.dataSource.get(position).type;
	}

	protected View getCellView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void onViewCreated(int position, View convertView, ViewGroup parent) {
		// Implementing class which need to add events for the listView
	}
}
