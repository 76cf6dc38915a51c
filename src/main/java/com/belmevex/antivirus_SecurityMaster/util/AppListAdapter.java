/*
 * Feeds a RecyclerView with AppEntry rows for the RAM cleaner, each showing an icon, label,
 * formatted memory size and a check box. Each bind attaches a fresh CheckBoxClickListener for that
 * position, copies the checked state from the fragment's previousApps by package name, then
 * colours both texts by that state. setItems marks every new entry checked before swapping in the
 * list and redrawing, so a new list starts fully selected unless previousApps says otherwise.
 */
package com.belmevex.antivirus_SecurityMaster.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevex.antivirus_SecurityMaster.R;
import com.belmevex.antivirus_SecurityMaster.model.AppEntry;

import java.util.ArrayList;

public final class AppListAdapter extends RecyclerView.Adapter
{
	/**
	 * Supplies resources, the activity used for inflating rows, and previousApps for restoring
	 * check states.
	 */
	final RamCleanerFragment fragment;
	ArrayList items;
	private LayoutInflater inflater;


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
	{
		ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
		// The listener captures this position, so a moved row needs a rebind to stay correct; it
		// is attached even when the bounds check below returns early.
		CheckBoxClickListener listener = new CheckBoxClickListener(this, position);
		itemViewHolder.itemView.setOnClickListener(listener);
		itemViewHolder.itemView.setOnLongClickListener(listener);
		if (position >= items.size())
			return;
		if (position == 0) {
			// Only the first row gets a 2 dp top gap rounded to pixels, e.g. density 2.0 gives
			// 2*2+0.5 = 4.5, cast to 4 px; other rows reset to zero because views are recycled.
			itemViewHolder.itemView.setPadding(0, (int) (2.0f * fragment.getResources().getDisplayMetrics().density + 0.5f), 0, 0);
		} else {
			itemViewHolder.itemView.setPadding(0, 0, 0, 0);
		}


		AppEntry entry = (AppEntry) items.get(position);
		ImageView imageIcon = (ImageView) itemViewHolder.itemView.findViewById(R.id.icon);
		imageIcon.setImageDrawable(entry.icon);

		TextView textAppName = (TextView) itemViewHolder.itemView.findViewById(R.id.appName);
		textAppName.setText(entry.label);

		TextView textRam = (TextView) itemViewHolder.itemView.findViewById(R.id.ram);
		// The click listener and CleanupTask add or subtract the same memory figure.
		textRam.setText(RamCleanerFragment.formatMemory(entry.memory));

		// carry over the checked state from the previous list
		if (fragment.previousApps!=null&&fragment.previousApps.size()>0){
			for (int indexPrevious = 0; indexPrevious < fragment.previousApps.size(); indexPrevious++) {
				// Entries are matched by package name, ignoring case, and the first match wins.
				if (((AppEntry)fragment.previousApps.get(indexPrevious)).packageName.compareToIgnoreCase(entry.packageName)==0){
					// The restored state overwrites the entry's own flag, including the true value
					// set by setItems.
					entry.checked = ((AppEntry)fragment.previousApps.get(indexPrevious)).checked;
					break;
				}
			}
		}


		CheckBox checkBox = (CheckBox) itemViewHolder.itemView.findViewById(R.id.multipleOption);
		// When the row layout has no check box, the text colours are left as they were.
		if (checkBox != null) {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setChecked(entry.checked);
			if (entry.checked) {
				textAppName.setTextColor(fragment.getResources().getColor(R.color.colorAccent));
				textRam.setTextColor(fragment.getResources().getColor(R.color.colorAccent_light));
			} else {
				textAppName.setTextColor(fragment.getResources().getColor(R.color.progress_rippelColor));
				textRam.setTextColor(fragment.getResources().getColor(R.color.progress_rippelColor));
			}
		}


	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Inflated with attachToRoot false because RecyclerView attaches the row itself.
		ItemViewHolder itemViewHolder = new ItemViewHolder(fragment, LayoutInflater.from(fragment.getActivity()).inflate(R.layout.ram_list_single, parent, false));
		return itemViewHolder;

	}

	public AppListAdapter(final RamCleanerFragment fragment, Context context, ArrayList items)
	{
		this.fragment = fragment;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	public void setItems(ArrayList<AppEntry> items)
	{
		// Changes the passed entries in place; an empty list just clears the rows.
		for (AppEntry appEntry : items) {appEntry.checked = true;}
		this.items = items;
		notifyDataSetChanged();
	}


}
