/*
 * Shows a selectable list of either countries or the areas of one country, built from lists passed
 * in through the fragment arguments, and hands the tapped entry to the host activity. newInstance
 * packs a mode string and both lists into the arguments, and onCreate unpacks them. initData then
 * reads the stored user's country or area code, turns the matching lists into AreaInfo rows with
 * that code marked selected, and fills the ListView through AreaAdapter. A mode of "0" lists
 * countries; any other value is parsed as the country id whose areas are listed. Taps go to
 * OnFragmentInteractionListener, which onAttach requires the activity to implement.
 */
package com.raltavan.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.AddArea;
import com.raltavan.api.model.AreaInfo;
import com.raltavan.api.model.Country;
import com.raltavan.api.model.User;
import com.raltavan.api.request.GetPropertyMstRequest;
import com.raltavan.api.response.GetPropertyMstResponse;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.views.TitleBarView;

import java.io.Serializable;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;

/**
 * A simple Fragment subclass.
 * Activities that contain this fragment must implement the
 * {@link AreaFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AreaFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AreaFragment extends RaltavanBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Argument key for the mode string.
     */
    private static final String ARG_PARAM = "parentCode";
    /**
     * The mode string that selects the country list; any other mode lists areas.
     */
    private static final String PARAM_COUNTRY = "0";
    private static final String COUNTRY = "country";
    private static final String AREA = "area";
    private static final int COUNTRYIdONE = 1;
    private static final int COUNTRYIdTWO = 2;
    private static final int COUNTRYIdTHREE = 3;
    private static final int COUNTRYIdFOUR = 4;
    /**
     * Mode string from the arguments. It must be a decimal integer in both modes, because initData
     * parses it with Integer.parseInt even when the list shows countries.
     */
    private String mParam;
    private Activity aty;
    private String Country;
    private String Area;
    /**
     * Every area of every country; getCountryOrAreaList keeps only those whose country id matches
     * the parsed mode.
     */
    private List<AddArea> Areas;
    private List<Country> countries;
    private List<AreaInfo> countryItems;
    private List<AreaInfo> cityItems;
    /**
     * Created once in initData and not rebuilt when the lists change.
     */
    private AreaAdapter adapter;
    private OnFragmentInteractionListener mListener;

    @BindView(id=R.id.edit_province_lv)
    private ListView editProvinceLv;

    @BindView(id = R.id.bv_edit_province_title)
    private TitleBarView editProvinceTitle;



    private User mUser;



    public AreaFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment AreaFragment.
     */
    public static AreaFragment newInstance(String param1,List<Country> countries,List<AddArea> Areas) {
        AreaFragment fragment = new AreaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param1);
        // The lists are cast to Serializable, so callers must pass a serializable List such as
        // ArrayList, or the cast throws ClassCastException.
        args.putSerializable(COUNTRY, (Serializable) countries);
        args.putSerializable(AREA, (Serializable) Areas);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required: without them mParam and both lists stay null, and initData
        // dereferences all of them.
        if (getArguments() != null) {
            mParam = getArguments().getString(ARG_PARAM);
            countries = new ArrayList<>();
            Areas = new ArrayList<>();
            // The empty lists made just above are replaced by the deserialized ones; a missing key
            // leaves the field null.
            countries = (List<Country>)getArguments().getSerializable(COUNTRY);
            Areas = (List<AddArea>)getArguments().getSerializable(AREA);
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.personal_info_edit_residence_province_layout, container, false);
    }
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // aty is read by getUserinfoCountryOrAreaCode and by the adapter in initData, so this must
        // run before initData.
        aty = getActivity();
        Log.d("gao-shan","initWidget");
    }
    @Override
    protected void initData() {
        editProvinceTitle.setTitle(getResources().getString(R.string.personal_Area_tittle));
        editProvinceTitle.setBackButton();
        editProvinceLv.setOnItemClickListener(AreaFragment.this);
        // A null code is handled by the second test in the condition, since "".equals(null) is
        // false. A saved code of 9 is also reset to "0". For example, a stored country "9" becomes
        // "0". A non-numeric code makes Integer.parseInt throw NumberFormatException.
        String code = getUserinfoCountryOrAreaCode();
        if ("".equals(code)||code == null) {
            code = "0";
        } else if (Integer.parseInt(code) == 9) {
            code = "0";
        }
        // In area mode the parsed mode is the parent country id used as a filter; in country mode
        // it parses to 0 and is not used.
        adapter = new AreaAdapter(aty, getCountryOrAreaList(Integer.parseInt(mParam),code));
        editProvinceLv.setAdapter(adapter);
        //attach click listener to button's of the title bar
        editProvinceTitle.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this fragment when the manager has back-stack entries; otherwise it closes
                // the host activity.
                final FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                } else {
                    aty.finish();
                }
            }
        });
    }

    /**
     * Returns the user's country code in country mode and the area code otherwise. It returns null
     * when there is no stored user or when either field is null, because both fields must be
     * present even though only one is used.
     */
    private String getUserinfoCountryOrAreaCode(){
        String countryOrAreaCode = null;
        // The singleton fetched here is replaced at once by the user info read from PropertyUtils.
        mUser = User.getInstance();
        mUser = PropertyUtils.getUserInfo(aty);
        if (mUser != null) {
            if (mUser.getCountry() != null && mUser.getArea() != null) {
                if (mParam.equals(PARAM_COUNTRY)) {
                    countryOrAreaCode = mUser.getCountry();
                } else {
                    countryOrAreaCode = mUser.getArea();
                }
            }
        }
        return countryOrAreaCode;
    }


    /**
     * In country mode every country becomes a level-1 row in source order, and each one whose code
     * equals code is selected. In area mode only areas whose country id equals parentCode become
     * level-2 rows, and a selected area is moved to the front. For example, parentCode 3, code
     * "12" and areas (country 3, area 10), (3, 12), (4, 12) give the rows 12 (selected) and then
     * 10.
     */
    private List<AreaInfo> getCountryOrAreaList(int parentCode,String code){
       List<AreaInfo> pList = new ArrayList<AreaInfo>();
       List<AreaInfo> cList = new ArrayList<AreaInfo>();

       if (mParam.equals(PARAM_COUNTRY)) {
           for (int i = 0; i<countries.size();i++) {
               AreaInfo item = new AreaInfo();
               item.setCountryOrAreaName(countries.get(i).getCodeName());
               item.setCountryCode(countries.get(i).getCode());
               item.setLevel(1);
               // Codes are compared as ints, so code must be numeric; if several countries match,
               // each one is marked.
               if(countries.get(i).getCode() == Integer.parseInt(code)) {
                   item.setSelect(true);
               }
               pList.add(item);
           }
           return pList;
       } else {
           for (int i = 0; i < Areas.size(); i++) {
               if (parentCode == Areas.get(i).getCountryId()){
                   AreaInfo item = new AreaInfo();
                   item.setCountryOrAreaName(Areas.get(i).getAreaName());
                   item.setAreaId(Areas.get(i).getAreaId());
                   item.setCountryCode(Areas.get(i).getCountryId());
                   item.setLevel(2);
                   if(Areas.get(i).getAreaId() == Integer.parseInt(code)) {
                      item.setSelect(true);
                      // add(0, ...) places the selected area first; a later match would go in
                      // front of an earlier one.
                      cList.add(0,item);
                   } else {
                       cList.add(item);
                   }
               }
           }
           return cList;
       }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the listener; any other activity makes attachment throw
        // a RuntimeException.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter returns null only when its list is empty, which the check below handles.
        AreaInfo item = (AreaInfo) parent.getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        if (mListener != null) {
            mListener.onFragmentInteraction(item);
        }
    }


    /**
     * Fetches the country and area master data on its own thread. On response code 0 it replaces
     * the countries and Areas fields with the response lists.
     */
    class GetPropertyMst extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                GetPropertyMstRequest request = new GetPropertyMstRequest();
                GetPropertyMstResponse restApiResponse = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

                if(restApiResponse!=null && restApiResponse.getCode().intValue() == 0) {
                    countries = restApiResponse.getAdds();
                    Areas = restApiResponse.getAddAreas();
                    Message message = new Message();
                    message.what = 1;
                }else if(restApiResponse == null || restApiResponse.getCode().intValue() != -1
                        || !"NoResult".equals(restApiResponse.getMsg())) {
                    throw new SocketException();
                } else {
                    throw new Exception("NoResult");
                }

            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(AreaInfo uri);
    }

    /**
     * Renders AreaInfo rows and reuses row views through a ViewHolder stored in each view's tag;
     * only the text and the selected-state check mark are bound.
     */
    class AreaAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<AreaInfo> list;
        private int lastPosition;

        public AreaAdapter(Context aty, List<AreaInfo> list) {
            this.list = list;
            this.inflater = LayoutInflater.from(aty);
        }

        @Override
        public int getCount() {
            return list.size() == 0 ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list; with items, an out-of-range position throws from
            // List.get.
            return list.size() == 0 ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so callers must use the position, as onItemClick does.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //convertView为null的时候初始化convertView。
            AreaAdapter.ViewHolder holder;
            // The holder is attached with setTag so a recycled row skips the findViewById lookups.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.quick_search_lv_item, parent, false);

                holder = new AreaAdapter.ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.search_content_tv);
                holder.textView.setTextColor(Color.BLACK);
                holder.checkCountryView = (TextView) convertView.findViewById(R.id.tv_right);
                holder.checkAreaView = (ImageView)convertView.findViewById(R.id.Img_right);

                convertView.setTag(holder);
            } else {

                holder = (AreaAdapter.ViewHolder) convertView.getTag();
            }
            AreaInfo item = list.get(position);

            // Visibility is set in both branches because a recycled row may still show the check
            // mark of the row it held before.
            if (item.isSelect()) {
                holder.checkCountryView.setVisibility(View.VISIBLE);
            } else {
                holder.checkCountryView.setVisibility(View.GONE);
            }
            holder.textView.setText(item.getCountryOrAreaName());
            return convertView;
        }

        class ViewHolder {
            TextView textView;
            TextView checkCountryView;
            ImageView checkAreaView;
        }
    }
}
