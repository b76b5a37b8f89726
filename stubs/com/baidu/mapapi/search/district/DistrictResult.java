// Stand-in for the Baidu map SDK's DistrictResult: the answer of a district search (this stand-in
// finds no district, so it carries nothing).
package com.baidu.mapapi.search.district;

public class DistrictResult {
}
