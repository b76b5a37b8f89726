// Stand-in for the Baidu map SDK's OverlayOptions: what BaiduMap.addOverlay(s) puts on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
