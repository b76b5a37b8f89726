/*
 * Presents a three-column cascading area picker. Level 1 lists a GPS-distance group, a popularity
 * group and any areas added later, and choosing a non-leaf item fills the next column with its
 * children. One click handler serves all three adapters: it records each choice in selectedModels
 * by level and, on a leaf, reports the chosen area and any change of main area to the listeners.
 * refresh rebuilds the columns from data and re-marks the stored choices by id.
 * setAreaForSpecialEditions presets a popularity selection by replaying a level-3 click, and works
 * only while no click has been handled yet.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.adapter.NewMapAreaMenuAdapter;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.MapAreaModel;
import com.raltavan.api.model.MapNearbyModel;
import com.raltavan.api.model.MapPopularAreaModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.OnMapAreaSelectListener;
import com.raltavan.callback.OnMapMenuItemClickListener;
import com.raltavan.callback.OnMenuGAListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版列表页地图选项
 */
public class AreaMenuView extends FrameLayout {
    /**
     * One list view per menu level, left to right. The adapters for levels 2 and 3 receive
     * callbacks that set these views visible or gone.
     */
    private ListView leve1View;
    private ListView leve2View;
    private ListView leve3View;
    private View rootView;
    private NewMapAreaMenuAdapter level1Adapter;
    private NewMapAreaMenuAdapter level2Adapter;
    private NewMapAreaMenuAdapter level3Adapter;

    private OnMapAreaSelectListener onMapAreaSelectListener;
    /**
     * Holds the current choice for each level at index level minus one, and a null slot means
     * nothing is chosen there. refresh uses the ids stored here to re-mark items after the data
     * changes.
     */
    private BaseMapAreaTypeModel[] selectedModels = new BaseMapAreaTypeModel[3];
    /**
     * Shared by all three adapters. setAreaForSpecialEditions also calls it directly to simulate a
     * level-3 tap.
     */
    private OnMapMenuItemClickListener onMapMenuItemClickListener;
    /**
     * Holds the last area passed to onMainAreaChanged. Areas are compared by id, so the listener
     * hears about a main area only when its id changes.
     */
    private BaseMapAreaTypeModel mainAreaRecord;

    // 第一级GPS相关的数据和GPS的所有数据
    private MapNearbyModel level1Model;
    // 第一级人气相关的数据和人气的所有数据
    private MapPopularAreaModel popularModel;
    // 所有数据
    private List<BaseMapAreaTypeModel> data;

    private Context context;

    private OnMenuGAListener<Object> onMenuGAListener;

    //临时记录选择的一级菜单，用于直辖市
    private BaseMapAreaTypeModel tempMainAreaRecord;

    // 是否允许通过setAreaForSpecialEditions定制第三级的地区数据
    private boolean canCustomArea = true;

    public AreaMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Any handled click, real or simulated, turns off setAreaForSpecialEditions. The slot for
        // the clicked level is written before the null check, so a null model clears that level's
        // choice.
        onMapMenuItemClickListener = (model, level) -> {
            canCustomArea = false;
            BaseMapAreaTypeModel typeModel = (BaseMapAreaTypeModel) model;
            selectedModels[level - 1] = typeModel;
            if (null != model) {
                // A non-leaf item only opens its children in the next column, and the listeners
                // hear nothing until a leaf is chosen.
                if (!model.isFoliage()) {
                    switchLevelData(typeModel, level);
                    // 当选中的是省级时，在第二个级别没有选中前保存一级为临时值
                    if (null != onMapAreaSelectListener && level == 1) {
                        if (model instanceof MapAreaModel) {
                            tempMainAreaRecord = typeModel;
                        }
                    }
                } else {
                    // A leaf ends the chain, so choices deeper than its level are dropped; for
                    // example, a leaf at level 1 clears slots 1 and 2.
                    if (level == 1) {
                        selectedModels[1] = null;
                        selectedModels[2] = null;
                    } else if (level == 2) {
                        selectedModels[2] = null;
                    }
                    // A popularity leaf becomes the pending main area itself, unlike an area
                    // model, which is held at level 1 before a leaf below it is picked.
                    if (model instanceof MapPopularAreaModel) {
                        tempMainAreaRecord = typeModel;
                    }
                    boolean switchPopular = "0".equals(typeModel.getId());
                    if (null != onMapAreaSelectListener) {
                        if(model instanceof MapAreaModel || model instanceof MapPopularAreaModel) {
                            // 从临时记录中获取上次选中的一级地区
                            if(null != tempMainAreaRecord && (null == mainAreaRecord ||
                                    !mainAreaRecord.getId().equals(tempMainAreaRecord.getId()))) {
                                mainAreaRecord = tempMainAreaRecord;
                                onMapAreaSelectListener.onMainAreaChanged(mainAreaRecord);
                            }
                        } else {
                            // Any model that is neither an area nor a popularity entry resets the
                            // main area to null and reports that change.
                            mainAreaRecord = null;
                            onMapAreaSelectListener.onMainAreaChanged(null);
                        }
                    }
                    if (null != onMapAreaSelectListener) {
                        // For the "all" entry, the parent is passed as the second argument. For
                        // example, tapping "all" in level 3 under area X passes selectedModels[1],
                        // which is X, with the flag true; any other leaf passes null and false.
                        onMapAreaSelectListener.onSwitchArea(typeModel, switchPopular ? selectedModels[level -2] : null, switchPopular);
                    }
                    if (null != onMenuGAListener) {
                        // The listener receives the same array object this view keeps writing into
                        // on later clicks.
                        onMenuGAListener.onSelected(selectedModels);
                    }
                }
            }
        };

        rootView = LayoutInflater.from(context).inflate(R.layout.view_map_sort_menu, null);
        addView(rootView);

        leve1View = (ListView) rootView.findViewById(R.id.SortLeve1View);
        leve2View = (ListView) rootView.findViewById(R.id.SortLeve2View);
        leve3View = (ListView) rootView.findViewById(R.id.SortLeve3View);

        // The level-1 adapter gets no visibility callback, so its list always stays shown.
        level1Adapter = new NewMapAreaMenuAdapter(context, null, null);
        level2Adapter = new NewMapAreaMenuAdapter(context, null, show -> leve2View.setVisibility(show ? View.VISIBLE : View.GONE));
        level3Adapter = new NewMapAreaMenuAdapter(context, null, show -> leve3View.setVisibility(show ? View.VISIBLE : View.GONE));

        leve1View.setAdapter(level1Adapter);
        leve2View.setAdapter(level2Adapter);
        leve3View.setAdapter(level3Adapter);

        level1Adapter.setLevel(1);
        level1Adapter.setLevel1ItemResourceId();
        level1Adapter.setOnMapMenuItemClickListener(onMapMenuItemClickListener);

        level2Adapter.setLevel(2);
        level2Adapter.setLevel2ItemResourceId();
        level2Adapter.setOnMapMenuItemClickListener(onMapMenuItemClickListener);

        level3Adapter.setLevel(3);
        level3Adapter.setLevel3ItemResourceId();
        level3Adapter.setOnMapMenuItemClickListener(onMapMenuItemClickListener);

        // Seeds level 1 with the GPS and popularity groups before any areas arrive through
        // addAreas.
        setDefaultGPSData();
    }

    /**
     * Appends both groups to data without clearing it first. The constructor reaches it while data
     * is still null; clear empties data before calling it, so the groups are not listed twice.
     */
    public void setDefaultGPSData() {
        if (null == data) {
            data = new ArrayList<>();
        }
        List<MapNearbyModel> gpsChilds;
        level1Model = new MapNearbyModel();
        level1Model.setId("gps_level1");
        level1Model.setName(context.getResources().getString(R.string.map_menu_nearby) + "(GPS)");
        gpsChilds = new ArrayList<>();

        // Four fixed radii from 500 to 5000 metres. Each child keeps its distance as a string, and
        // its label is that number followed by the localized metre unit.
        MapNearbyModel model500 = new MapNearbyModel();
        model500.setId("gps_500");
        model500.setGpsDistance("500");
        model500.setName("500" + context.getResources().getString(R.string.map_menu_meter));
        gpsChilds.add(model500);

        MapNearbyModel model1000 = new MapNearbyModel();
        model1000.setId("gps_1000");
        model1000.setGpsDistance("1000");
        model1000.setName("1000" + context.getResources().getString(R.string.map_menu_meter));
        gpsChilds.add(model1000);

        MapNearbyModel model2000 = new MapNearbyModel();
        model2000.setId("gps_2000");
        model2000.setGpsDistance("2000");
        model2000.setName("2000" + context.getResources().getString(R.string.map_menu_meter));
        gpsChilds.add(model2000);

        MapNearbyModel model5000 = new MapNearbyModel();
        model5000.setId("gps_5000");
        model5000.setGpsDistance("5000");
        model5000.setName("5000" + context.getResources().getString(R.string.map_menu_meter));
        gpsChilds.add(model5000);

        level1Model.setChilds(gpsChilds);
        data.add(level1Model);

        // 人气
        popularModel = new MapPopularAreaModel();
        popularModel.setId("popular_level1");
        popularModel.setName(context.getResources().getString(R.string.map_menu_popularity));
        // 全日本
        RangeRectF POPULAR_AREA_FOR_ALL = MapDataApplication.getPOPULAR_AREA_FOR_ALL();
        // The nationwide popularity entry is added only when the application supplies that
        // bounding box; otherwise the group starts without it.
        if (null != POPULAR_AREA_FOR_ALL) {
            List<MapPopularAreaModel> level1Childs = new ArrayList<>();
            MapPopularAreaModel model = new MapPopularAreaModel();
            model.setId("popularByAll");
            model.setName(context.getResources().getString(R.string.map_menu_popularity_all));
            model.setSouthwestLng(POPULAR_AREA_FOR_ALL.getSouthwestLongitude());
            model.setSouthwestLat(POPULAR_AREA_FOR_ALL.getSouthwestLatitude());
            model.setNortheastLng(POPULAR_AREA_FOR_ALL.getNortheastLongitude());
            model.setNortheastLat(POPULAR_AREA_FOR_ALL.getNortheastLatitude());
            level1Childs.add(model);
            popularModel.setPopularAreas(level1Childs);
        }
        // 数据添加
        data.add(popularModel);
        // 刷新
        refresh();
    }

    /**
     * Prepends an "all" entry (id "0", same bounds as the parent) to every area's children; the
     * area with seq "0" moves to the front.
     */
    public void addPoplarAreas(List<MapPopularAreaModel> popularAreas) {
        if (null != this.popularModel) {
            List<MapPopularAreaModel> childs = popularModel.getChilds();
            if (null == childs) {
                childs = new ArrayList<>();
            }
            if (null == popularAreas) {
                popularAreas = new ArrayList<>();
            }
            // This placeholder is not in the list, so the remove below removes nothing unless an
            // area with seq "0" was found.
            MapPopularAreaModel all = new MapPopularAreaModel();
            // For example, the input [A seq 1, B seq 0, C seq 2] added after the existing children
            // [nationwide] gives [nationwide, B, A, C]. Each of A, B and C that has a child list
            // gains an "all" child at index 0 that copies its own bounds.
            for (int i = 0, size = popularAreas.size(); i < size; i++) {
                MapPopularAreaModel model = popularAreas.get(i);
                // 添加全部
                MapPopularAreaModel child = new MapPopularAreaModel();
                child.setId("0");
                child.setName(context.getResources().getString(R.string.map_menu_all));
                child.setSouthwestLng(model.getSouthwestLng());
                child.setSouthwestLat(model.getSouthwestLat());
                child.setNortheastLng(model.getNortheastLng());
                child.setNortheastLat(model.getNortheastLat());

                List<MapPopularAreaModel> areas = model.getChilds();
                if (null == areas) {
                    areas = new ArrayList<>();
                }
                areas.add(0, child);

                if ("0".equals(model.getSeq())) {
                    childs.add(model);
                    all = model;
                }
            }
            // The caller's list is modified in place here, so the seq "0" area is not appended a
            // second time.
            popularAreas.remove(all);
            childs.addAll(popularAreas);
            popularModel.setPopularAreas(childs);
        }
        refresh();
    }

    /**
     * Appends further level-1 entries after the default groups. Null or empty input only triggers
     * a refresh.
     */
    public <T extends BaseMapAreaTypeModel> void addAreas(List<T> areas) {
        if (null == data) {
            data = new ArrayList<>();
        }
        if (null != areas && areas.size() > 0) {
            data.addAll(areas);
        }
        refresh();
    }

    /**
     * Selections are matched by id rather than by object identity, so choices made before clear or
     * new data still mark the rebuilt items. For example, a stored "gps_500" choice is marked
     * again after clear recreates that model.
     */
    private void refresh() {
        // 一级菜单刷新
        level1Adapter.refreshAdapter(data);
        // 判断要显示服务器新返回的数据，还是选中搜索项的数据
        if (null != selectedModels && null != selectedModels[0]) {
            boolean level1IsSelected = false;
            boolean level2IsSelected = false;
            for (int i = 0, size = data.size(); i < size; i++) {
                BaseMapAreaTypeModel level1Model = data.get(i);
                if (level1Model.getId().equals(selectedModels[0].getId())) {
                    level1IsSelected = true;
                    level1Model.setSelected(true);
                    // 设置一级菜单选中
                    level1Adapter.refreshAdapter(data);
                    // 判断第二级是否有必要设置
                    if (!level1Model.isFoliage() && selectedModels[1] != null) {
                        // 二级菜单重设
                        List<BaseMapAreaTypeModel> level2Models = level1Model.getChilds();
                        for (int j = 0, size2 = level2Models.size(); j < size2; j++) {
                            BaseMapAreaTypeModel level2Model = level2Models.get(j);
                            if (null != level2Model && selectedModels[1].getId().equals(level2Model.getId())) {
                                level2IsSelected = true;
                                level2Model.setSelected(true);
                                // 设置二级菜单选中
                                level2Adapter.refreshAdapter(level2Models);
                                // 判断第三级是否有必要设置
                                if (!level2Model.isFoliage() && selectedModels[2] != null) {
                                    // 三级菜单重设
                                    List<BaseMapAreaTypeModel> level3Models = level2Model.getChilds();
                                    for (int k = 0, size3 = level3Models.size(); k < size3; k++) {
                                        BaseMapAreaTypeModel level3Model = level3Models.get(k);
                                        if (selectedModels[2].getId().equals(level3Model.getId())) {
                                            level3Model.setSelected(true);
                                            // 设置三级菜单选中
                                            level3Adapter.refreshAdapter(level3Models);
                                        }
                                    }
                                } else {
                                    // 二级被选中，但是三级未选中，这时候不显示三级
                                    level3Adapter.refreshAdapter(null);
                                }
                            }
                        }
                    } else {
                        // 一级被选中，但是二级未选中，这时候不显示二级
                        level2Adapter.refreshAdapter(null);
                        level3Adapter.refreshAdapter(null);
                    }
                }
            }
            if (!level1IsSelected) {
                // 如果一级没有选中项，则二级三级数据清空
                level2Adapter.refreshAdapter(null);
                level3Adapter.refreshAdapter(null);
            }
            if (!level2IsSelected) {
                // 如果二级没有选中项，则三级数据清空
                level3Adapter.refreshAdapter(null);
            }
        } else {
            // 没有选中项，只显示一级菜单，二级三级数据清空
            setLevel2Data(null);
            setLevel3Data(null);
        }
    }

    /**
     * Shows the given level-2 items and pre-fills level 3 with the first item's children when that
     * item is not a leaf. Passing null clears both columns.
     */
    private void setLevel2Data(List<BaseMapAreaTypeModel> level2Models) {
        level2Adapter.refreshAdapter(level2Models);
        setLevel3Data((null != level2Models && !level2Models.get(0).isFoliage()) ? level2Models.get(0).getChilds() : null);
    }

    private void setLevel3Data(List<BaseMapAreaTypeModel> level3Models) {
        level3Adapter.refreshAdapter(level3Models);
    }

    public void setOnMapAreaSelectListener(OnMapAreaSelectListener onMapAreaSelectListener) {
        this.onMapAreaSelectListener = onMapAreaSelectListener;
    }

    public void setOnMenuGAListener(OnMenuGAListener<Object> onMenuGAListener) {
        this.onMenuGAListener = onMenuGAListener;
    }

    /**
     * Opens the children of a non-leaf pick in the column to its right. Level 3 has no deeper
     * column, so any other level does nothing.
     */
    public void switchLevelData(BaseMapAreaTypeModel model, int level) {
        switch (level) {
            case 1:
                setLevel2Data(model.getChilds());
                break;

            case 2:
                setLevel3Data(model.getChilds());
                break;
        }
    }

    /**
     * selectedModels is kept, so the rebuilt defaults are marked again by id. Entries added
     * through addAreas or addPoplarAreas are gone until they are added again.
     */
    public void clear() {
        if(null != this.data) {
            this.data.clear();
        }
        setDefaultGPSData();
    }

    /**
     * The array is replaced rather than cleared, so an array handed earlier to onMenuGAListener
     * keeps its old contents.
     */
    public void resetSelect() {
        selectedModels = new BaseMapAreaTypeModel[3];
        refresh();
    }

    /**
     * Presets the popularity group, then firstArea, then either secondArea or firstArea's "all"
     * entry, and replays a level-3 click with that last item. The click turns canCustomArea off,
     * so only the first call before any user click has an effect. firstArea must not be null when
     * secondArea is null, because its bounds are copied.
     */
    public void setAreaForSpecialEditions(MapPopularAreaModel firstArea, MapPopularAreaModel secondArea) {
        if(!canCustomArea) return;
        this.canCustomArea = true;
        selectedModels[0] = popularModel;
        selectedModels[1] = firstArea;
        MapPopularAreaModel popularAreaModel;
        if(null != secondArea) {
            popularAreaModel = secondArea;
            selectedModels[2] = secondArea;
        } else {
            // The synthesized entry has id "0", so if it is handled as a leaf, the click handler
            // passes firstArea, held in selectedModels[1], as its parent.
            popularAreaModel = new MapPopularAreaModel();
            // 添加全部
            popularAreaModel.setId("0");
            popularAreaModel.setName(context.getResources().getString(R.string.map_menu_all));
            popularAreaModel.setSouthwestLng(firstArea.getSouthwestLng());
            popularAreaModel.setSouthwestLat(firstArea.getSouthwestLat());
            popularAreaModel.setNortheastLng(firstArea.getNortheastLng());
            popularAreaModel.setNortheastLat(firstArea.getNortheastLat());
        }
        // refresh marks the preset choices before the click is replayed. When secondArea is null,
        // slot 2 is filled only by the click.
        refresh();
        if(null != onMapMenuItemClickListener) {
            onMapMenuItemClickListener.onItemClicked(popularAreaModel, 3);
        }
    }
}
