/*
 * Handles the keyboard action of a search field. Empty text or more than three space-separated
 * words produce a toast. Otherwise it opens SearchResultActivity once, passing the text, search
 * type and source page, and may then finish the host activity.
 */
package com.raltavan.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.activity.SearchResultActivity;

public class SearchActionEvent implements TextView.OnEditorActionListener
{

	/** 搜索画面的当前类型 */
	private int searchType = 1;
	private int pageFrom;
	private Context context;
	private boolean isFinish = false;
	private boolean isSearchClick = false;

	public SearchActionEvent(Context context)
	{
		this.context = context;
	}

	public SearchActionEvent(Context context, int searchType)
	{
		this.context = context;
		this.searchType = searchType;
	}

	public void setFinish(boolean isFinish)
	{
		this.isFinish = isFinish;
	}

	public void setSearchType(int searchType)
	{
		this.searchType = searchType;
	}

	public void setPageFrom(int pageFrom)
	{
		this.pageFrom = pageFrom;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		String scontent = v.getText().toString();
		if (scontent.isEmpty())
		{
			Toast.makeText(context, context.getString(R.string.AL0001),
					Toast.LENGTH_SHORT).show();
			return true;
		}

		int searchCount = 0;
		// Splits on single spaces and counts only the non-empty parts, so "a  b" gives a, an empty
		// part and b, for a count of 2.
		String[] scontents = scontent.split(" ");
		for (String text : scontents)
		{
			if (!text.isEmpty())
			{
				searchCount++;
			}
		}

		if (searchCount > 3)
		{
			Toast.makeText(context, context.getString(R.string.AL0012),
					Toast.LENGTH_SHORT).show();
			return true;
		}

		// After the first launch, later actions start nothing until setSearchClick(false) is
		// called.
		if(!isSearchClick) {
			isSearchClick = true;
			Intent intent = new Intent(context, SearchResultActivity.class);
			intent.putExtra("FreeSearchKey", scontent);
			intent.putExtra("SearchTypeKey", searchType);
			intent.putExtra("PageFromKey", pageFrom);
			context.startActivity(intent);
		}

		// The context is cast to Activity here, so isFinish needs an Activity context.
		if (isFinish)
		{
			((Activity) context).finish();
		}

		return true;
	}

	public void setSearchClick(boolean searchClick) {
		isSearchClick = searchClick;
	}
}
