/*
 * Holds final references to the views of a file search screen: the search bar with its text field
 * and clear and close icons, the toolbar, the list with its fast scroller, and an empty-state
 * label. A concrete subclass passes the views to the protected constructor, which stores them once
 * the base binding is initialised.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.custom.FastScroller;

public abstract class FileSearchBinding extends ViewHolderBinding {

	public final ImageView ivClear;

	public final ImageView ivSearchIcon;

	public final EditText etSearch;

	public final FastScroller fastScroller;

	public final ImageView ivBack;

	public final ImageView ivSearch;

	public final AppCompatImageView ivClose;

	public final RelativeLayout rlToolbar;

	public final RelativeLayout rlSearchBar;

	public final RelativeLayout rlBody;

	public final RecyclerView rvList;

	public final TextView tvEmpty;

	/**
	 * Arguments are positional and several share a type, such as the ImageViews, so a subclass
	 * must pass them in this exact order for each field to point at the right view.
	 */
	protected FileSearchBinding(Object bindingComponent, View root, int localFieldCount
			, ImageView ivClear
			, ImageView ivSearchIcon
			, EditText etSearch
			, FastScroller fastScroller
			, ImageView ivBack
			, ImageView ivSearch
			, ImageView ivImage
			, AppCompatImageView ivClose
			, RelativeLayout rlToolbar
			, RelativeLayout rlSearchBar
			, RelativeLayout rlBody
			, RecyclerView rvList
			, TextView tvEmpty
			) {
		super(bindingComponent, root, localFieldCount);
		this.ivClear = ivClear;
		this.ivSearchIcon = ivSearchIcon;
		this.etSearch = etSearch;
		this.fastScroller = fastScroller;
		this.ivBack = ivBack;
		this.ivSearch = ivSearch;
		this.ivClose = ivClose;
		this.rlToolbar = rlToolbar;
		this.rlSearchBar = rlSearchBar;
		this.rlBody = rlBody;
		this.rvList = rvList;
		this.tvEmpty = tvEmpty;
	}
}
