/*
 * Holds one inflated row view and the fragment for AppListAdapter, which looks up the row's child
 * views by id on each bind.
 */
package com.belmevex.antivirus_SecurityMaster.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ItemViewHolder extends RecyclerView.ViewHolder
{
	final RamCleanerFragment fragment;
	public ItemViewHolder(RamCleanerFragment fragment, View itemView)
	{
		super(itemView);
		this.fragment = fragment;
	}
}
