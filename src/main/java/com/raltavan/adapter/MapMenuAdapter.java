/*
 * Backs a single-choice menu list: each row shows a MenuItemBean's name on a background picked
 * from two color resources by the bean's selected flag. Tapping a row clears every bean, marks the
 * tapped one, tells the OnMenuSelectListener and then refreshes, so one bean is selected after a
 * tap.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.model.MenuItemBean;
import com.raltavan.views.OnMenuSelectListener;

import java.util.List;

public class MapMenuAdapter extends BaseAdapter {

    private Context context;
    private List<MenuItemBean> menuItemBeans;

    /**
     * Set from the constructor argument.
     */
    private int primaevalColorRes; // 未点击的颜色
    /**
     * Setting either color to -1 turns off the highlight, since getView then always uses
     * primaevalColorRes.
     */
    private int selectedColorRes; // 点击制定item的颜色

    private OnMenuSelectListener onMenuSelectListener;

    public MapMenuAdapter(Context context, List<MenuItemBean> menuItemBeans, int primaevalColorRes, int selectedColorRes,
                          OnMenuSelectListener onMenuSelectListener) {
        this.context = context;
        this.menuItemBeans = menuItemBeans;
        this.primaevalColorRes = primaevalColorRes;
        this.selectedColorRes = selectedColorRes;
        this.onMenuSelectListener = onMenuSelectListener;
    }

    @Override
    public int getCount() {
        return this.menuItemBeans == null ? 0 : this.menuItemBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return this.menuItemBeans.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final MenuItemBean menuItemBean = this.menuItemBeans.get(position);

        ViewHolder mHolder = null;

        if (null == view || null == view.getTag()) {
            mHolder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.adapter_map_menu_item, null);
            mHolder.textView = (TextView) view.findViewById(R.id.textView);

            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        mHolder.textView.setText(menuItemBean.getName());
        // E.g. with selectedColorRes at -1 a selected row still gets primaevalColorRes; with both
        // colors set, selected rows get selectedColorRes and the rest primaevalColorRes.
        mHolder.textView.setBackgroundResource(
                this.selectedColorRes == -1 || this.primaevalColorRes == -1
                        ? this.primaevalColorRes : (menuItemBean.isSelected() ? this.selectedColorRes : this.primaevalColorRes));

        // A new listener is set on every bind, so a recycled view always acts on the bean at its
        // current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first keeps a single selection; the listener runs after the flags
                // change, so it sees the new state, and the refresh follows to redraw the
                // backgrounds.
                MapMenuAdapter.this.clearSelect();
                menuItemBean.setSelected(true);

                if(null != MapMenuAdapter.this.onMenuSelectListener){
                    MapMenuAdapter.this.onMenuSelectListener.onMenuSelected(menuItemBean);
                }

                MapMenuAdapter.this.notifyDataSetChanged();

            }
        });

        return view;
    }

    /**
     * Only resets the flags; callers refresh the views themselves.
     */
    private void clearSelect(){
        if(null == this.menuItemBeans || this.menuItemBeans.size() <= 0)
            return;

        for (MenuItemBean menuItemBean : this.menuItemBeans) {
            menuItemBean.setSelected(false);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        TextView textView;
    }

}
