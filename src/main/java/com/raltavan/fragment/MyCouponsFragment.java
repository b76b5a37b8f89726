/*
 * Shows the user's downloaded coupons in a list with an edit mode for selecting and deleting them,
 * and swaps in an empty-state view when there are none. The list is read from CouponsLogic by two
 * paths: onResume forces a list refresh that reads the stored list, and onStart, when the
 * fragment-change flag is set, starts a background check of the coupons whose result comes back
 * through the IDataLaunch callbacks. Both paths end in loadMoreHandler, which rebinds the adapter
 * and toggles the empty view. The adapter built in initData takes the couponsLogic created in
 * initWidget, so initWidget must run first.
 */
package com.raltavan.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raltavan.R;
import com.raltavan.adapter.MyCouponsAdapter;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.data.CouponsInfoEntity;
import com.raltavan.logic.CouponsLogic;
import com.raltavan.logic.RaltavanBaseLogic;
import com.raltavan.utils.Constants;
import com.raltavan.views.JPIListItemListener;
import com.raltavan.views.NoInfoDataView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.widget.KJListView;

public class MyCouponsFragment extends RaltavanBaseFragment implements IDataLaunch {

    private Activity aty;
    private MyCouponsAdapter daCoupons;
    private List<CouponsInfoEntity> listCoupons;
    private CouponsLogic couponsLogic;
    /**
     * Assigned only in initCouponData, when at least one coupon is stored; the
     * HANDLER_CHECK_FINISH branch of loadMoreHandler cancels it.
     */
    private Dialog progressDialog;

    /**
     * Message codes for loadMoreHandler: LOAD_FINISH after a local reload, CHECK_FINISH after the
     * background coupon check answers.
     */
    public final static int HANDLER_LOAD_FINISH = 0;
    public final static int HANDLER_CHECK_FINISH = 1;

    @BindView(id = R.id.iv_emptyView)
    private NoInfoDataView emptyView;

    @BindView(id = R.id.lv_mycoupons)
    private KJListView couponsListView;

    @BindView(id = R.id.bv_mycoupons_title)
    private TitleBarView myCouponTitle;

    @BindView(id = R.id.btn_mycoupons_delete)
    private Button deleteButton;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mycoupons_layout, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        aty = this.getActivity();
        couponsLogic = new CouponsLogic(getActivity());
        couponsLogic.setDelegate(this);
        emptyView.setTextPosition(1);
        emptyView.setNoDataMessage(getString(R.string.AC0018));
    }

    @Override
    protected void initData() {
        super.initData();

        myCouponTitle.setTitle(getResources().getString(R.string.tab_mycoupons));
        myCouponTitle.setEditButton();
        myCouponTitle.setEditListener(new TitleBarView.TitleBarEditListener() {
            @Override
            public void onClickEditButton(int editStatus) {
                // Entering edit mode shows the delete button, but it is enabled only when
                // something is selected; with zero selected coupons it stays disabled until
                // onListItemSelect re-enables it.
                if (editStatus == TitleBarView.EDIT_BTN_STATUS_EDIT) {
                    daCoupons.setEditMode(true);
                    deleteButton.setVisibility(View.VISIBLE);
                    deleteButton.setEnabled(daCoupons.getSelectedItemCount() != 0);
                } else {
                    daCoupons.setEditMode(false);
                    deleteButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void getEditButtonStatus(int editButtonStatus) {
            }
        });

        listCoupons = new ArrayList<CouponsInfoEntity>();
        couponsListView.setPullRefreshEnable(false);
        couponsListView.setPullLoadEnable(false);
        couponsListView.setKJListViewListener(new KJListView.KJListViewListener() {
            @Override
            public void onRefresh() {
                // Pull gestures are disabled above, so refresh is reached only programmatically;
                // it empties the current list before reloading from page 1.
                listCoupons.clear();
                loadData(1);
            }

            @Override
            public void onLoadMore() {
                loadData(listCoupons.size() + 1);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check below reads the list the fragment handed to the adapter
                // through setCoupons, so it reflects the deletion when the adapter removes items
                // from that same list.
                daCoupons.deleteSelectedCoupons();
                daCoupons.setEditMode(false);
                deleteButton.setVisibility(View.GONE);
                if (listCoupons.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    couponsListView.setVisibility(View.GONE);
                    myCouponTitle.setEditButtonStatus(TitleBarView.EDIT_BTN_STATUS_HIDDEN);
                } else {
                    myCouponTitle.setEditButtonStatus(TitleBarView.EDIT_BTN_STATUS_EDIT);
                }
            }
        });

        daCoupons = new MyCouponsAdapter(aty, listCoupons, couponsLogic);
        daCoupons.setJPIListItemListener(new JPIListItemListener() {
            @Override
            public void onListItemDelete(Constants.LIST_ITEM_TYPE type, String pdId, Object value) {
                // A null or empty list is treated as "no coupons left", which hides the list and
                // the edit button.
                if (listCoupons == null || listCoupons.size() == 0) {
                    showEmptyView(true);
                }
            }

            @Override
            public void onListItemSelect(Constants.LIST_ITEM_TYPE type, String rId, boolean value) {
                // Selection changes only matter in edit mode, which is when the delete button is
                // visible.
                if (deleteButton.getVisibility() == View.VISIBLE) {
                    deleteButton.setEnabled(daCoupons.getSelectedItemCount() != 0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the fragment resumes.
        couponsListView.onRefresh();
    }

    private void loadData(int pageNum) {
        // Reads the stored list synchronously, then leaves the redraw and the empty-view decision
        // to the handler.
        listCoupons = couponsLogic.getdownloadCouponList();
        daCoupons.setCoupons(listCoupons);
        couponsListView.setAdapter(daCoupons);
        daCoupons.notifyDataSetChanged();
        loadMoreHandler.sendEmptyMessage(HANDLER_LOAD_FINISH);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void launchData(ResponseInfo response) {
        // Success and error end the same way: the handler closes the dialog and reloads the list.
        // Posting a message moves that UI work onto the handler's thread, whichever thread
        // delivers this callback.
        loadMoreHandler.sendEmptyMessage(HANDLER_CHECK_FINISH);
    }

    @Override
    public void launchDataError(ErrorInfo eInfo) {
        loadMoreHandler.sendEmptyMessage(HANDLER_CHECK_FINISH);
    }

    @Override
    public void launchNoData() {
    }

    /**
     * Created with no explicit Looper, so messages are handled on the thread that constructs the
     * fragment.
     */
    private Handler loadMoreHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_LOAD_FINISH:
                    daCoupons.notifyDataSetChanged();
                    showEmptyView(listCoupons.size() < 1);
                    break;
                case HANDLER_CHECK_FINISH:
                    // After the check returns, this branch does what loadData does: it rereads the
                    // stored list, rebinds the adapter and sets the empty view, after first
                    // closing the progress dialog.
                    progressDialog.cancel();
                    listCoupons = couponsLogic.getdownloadCouponList();
                    daCoupons.setCoupons(listCoupons);
                    couponsListView.setAdapter(daCoupons);
                    daCoupons.notifyDataSetChanged();
                    showEmptyView(listCoupons.size() < 1);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * True hides the list and the edit button. False shows the list with the edit button in its
     * non-editing state.
     */
    private void showEmptyView(boolean isShowEmptyView){
        if (isShowEmptyView) {
            emptyView.setVisibility(View.VISIBLE);
            couponsListView.setVisibility(View.GONE);
            myCouponTitle.setEditButtonStatus(TitleBarView.EDIT_BTN_STATUS_HIDDEN);
        } else {
            emptyView.setVisibility(View.GONE);
            couponsListView.setVisibility(View.VISIBLE);
            myCouponTitle.setEditButtonStatus(TitleBarView.EDIT_BTN_STATUS_EDIT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check runs only when the base-class flag is set, and the flag is cleared afterwards,
        // so later starts skip it until it is set again.
        if (isFragmentWillChange()) {
            daCoupons.setEditMode(false);
            deleteButton.setVisibility(View.GONE);
            initCouponData();
            setFragmentWillChangeFlag(false);
        }
    }

    private void initCouponData() {
        // A zero count skips the background check and goes straight to the empty state.
        int couponCount = couponsLogic.getDownloadCouponCount();
        if (couponCount > 0) {
            progressDialog = ProgressDialog.show(aty, null,
                    getString(R.string.loading));
            progressDialog.setCancelable(true);
            new Thread() {
                public void run() {
                    super.run();
                    Application app = aty.getApplication();
                    // The token comes from the App instance; with any other Application type, no
                    // check request is made.
                    if (app instanceof App) {
                        RaltavanBaseLogic.Condition condition = couponsLogic.new Condition();
                        condition.setToken(((App) app).getToken());
                        couponsLogic.checkCouponByIds(condition, RaltavanBaseLogic.ACTION.CHECK_COUPON);
                    }
                };
            }.start();
        } else {
            showEmptyView(true);
        }
    }
}
