package com.belmevex.antivirus_SecurityMaster.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belmevex.antivirus_SecurityMaster.R;
import com.belmevex.antivirus_SecurityMaster.model.AppEntry;

/**
 * Toggles one row's check state and adds or removes that app's memory from
 * fragment.freeableMemory. A long press keeps the row's position for the fragment's context menu.
 */
final class CheckBoxClickListener implements View.OnClickListener, View.OnLongClickListener
{
	final AppListAdapter adapter;
	/**
	 * The position is the one captured at bind time.
	 */
	final int position;

	CheckBoxClickListener(AppListAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}


	@Override
	public void onClick(View view)
	{
		CheckBox checkBox = ( CheckBox ) view.findViewById(R.id.multipleOption);
		TextView appName = ( TextView ) view.findViewById(R.id.appName);
		TextView textRam = ( TextView ) view.findViewById(R.id.ram);
		(( AppEntry ) adapter.fragment.apps.get(position)).checked = ! checkBox.isChecked();
		checkBox.setChecked(! checkBox.isChecked());

		if ((( AppEntry ) adapter.fragment.apps.get(position)).checked)
		{
			appName.setTextColor(adapter.fragment.getResources().getColor(R.color.colorPrimary));
			textRam.setTextColor(adapter.fragment.getResources().getColor(R.color.colorProgress_back));
			// Adding on check and subtracting on uncheck keeps freeableMemory equal to the sum
			// over checked apps, if it started that way.
			adapter.fragment.freeableMemory += (( AppEntry ) adapter.fragment.apps.get(position)).memory;
		}
		else
		{
			appName.setTextColor(adapter.fragment.getResources().getColor(R.color.progress_rippelColor));
			textRam.setTextColor(adapter.fragment.getResources().getColor(R.color.progress_rippelColor));
			adapter.fragment.freeableMemory -= (( AppEntry ) adapter.fragment.apps.get(position)).memory;
		}
	}



	@Override
	public boolean onLongClick(View view)
	{
		adapter.fragment.contextMenuInfo = new AdapterView.AdapterContextMenuInfo(view, position, position);
		// Not handled, so the long press goes on to open the RecyclerView's context menu.
		return false;
	}
}
