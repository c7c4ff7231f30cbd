/*
 * Holds final references to the views of a search screen with a progress bar: back and clear
 * icons, the text field, the list, a title and the root layout. A concrete subclass passes the
 * views by position to the protected constructor, which stores them after the base binding is
 * initialised.
 */
package com.welvelix.musicplayer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchProgressBinding extends ViewHolderBinding {

	public final ImageView ivBack;

	public final ImageView ivClear;

	public final EditText etSearch;

	public final ProgressBar progressBar;

	public final RelativeLayout rlRoot;

	public final RecyclerView rvList;

	public final TextView tvTitle;

	/**
	 * Two parameters share the ImageView type, so their order decides which field gets which view.
	 */
	protected SearchProgressBinding(Object bindingComponent, View root, int localFieldCount
			, ImageView ivBack
			, ImageView ivClear
			, EditText etSearch
			, ProgressBar progressBar
			, RelativeLayout rlRoot
			, RelativeLayout rlSearchBar
			, RecyclerView rvList
			, TextView tvTitle
			, View vDivier
			) {
		super(bindingComponent, root, localFieldCount);
		this.ivBack = ivBack;
		this.ivClear = ivClear;
		this.etSearch = etSearch;
		this.progressBar = progressBar;
		this.rlRoot = rlRoot;
		this.rvList = rvList;
		this.tvTitle = tvTitle;
	}
}
