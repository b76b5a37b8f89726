/*
 * Lists FAQ entries by their issue text and opens the FAQ detail screen for the tapped entry,
 * passing the whole entity as the FAQInfo extra. Rows are recycled through a holder stored in each
 * view's tag.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.FAQInfoActivity;
import com.raltavan.data.FAQInfoEntity;

import java.util.List;

/**
 * Raltavan FAQ Adapter
 * 
 * @see FAQInfoEntity
 */
public class FAQMenuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<FAQInfoEntity> listFAQ;
	private Context context;
	
	public FAQMenuAdapter(Context context,List<FAQInfoEntity> listFAQ) {
		this.context = context;
		this.listFAQ = listFAQ;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the list to
	 * redraw, and getCount throws if the new list is null.
	 */
	public void setData(List<FAQInfoEntity> listFAQ) {
		this.listFAQ = listFAQ;
	}

	@Override
	public int getCount() {
		return listFAQ.size();
	}

	@Override
	public Object getItem(int position) {
		return listFAQ.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup vg) {
		ViewHoler viewHoler;
		if(v == null){
			v = inflater.inflate(R.layout.faq_layout_item, null);
			viewHoler = new ViewHoler();
			viewHoler._tvInfo = (TextView)v.findViewById(R.id.tv_faq_item);
			v.setTag(viewHoler);
		}else{
		    viewHoler = (ViewHoler) v.getTag();
		}
		
		FAQInfoEntity faq = listFAQ.get(position);
		// A null entry is returned unbound, so a recycled row keeps the text and listener it last
		// had.
		if(faq == null){
			return v;
		}
		viewHoler._tvInfo.setText(faq.getIssue());
		// Each bind creates a new listener that captures this row's entity, so a recycled row
		// opens the entry it now shows.
		v.setOnClickListener(new FAQListListener(faq));
		return v;
	}
	
	private class FAQListListener implements View.OnClickListener{

		FAQInfoEntity _FAQSelect;

		public FAQListListener(FAQInfoEntity faqSe){
			_FAQSelect = faqSe;
		}
		
		@Override
		public void onClick(View v) {
			Intent myInt = new Intent(context,FAQInfoActivity.class);
			myInt.putExtra("FAQInfo", _FAQSelect);
			context.startActivity(myInt);
		}
		
	}

	static class ViewHoler{
		TextView _tvIcon;
		TextView _tvInfo;
	}
}
