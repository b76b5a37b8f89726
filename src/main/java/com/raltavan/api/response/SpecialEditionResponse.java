/*
 * Holds the payload of the special-edition API response: three FeatureAreaModel lists, a Feature
 * list and an AdTop list, on top of the paged response base HttpApiPageReponse. Each field has a
 * plain getter and setter that store and return the same list reference without checks, and a
 * field that is never set stays null.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.AdTop;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.FeatureAreaModel;

import java.util.ArrayList;
import java.util.List;

public class SpecialEditionResponse extends HttpApiPageReponse{
	/**
	 * The area lists are typed as ArrayList rather than List, so their setters only accept
	 * ArrayList instances.
	 */
	private ArrayList<FeatureAreaModel> featureAreaOnes;
	private ArrayList<FeatureAreaModel> featureAreaTwos;
	private ArrayList<FeatureAreaModel> featureAreasAll;
	private List<Feature> features;
    
	  //广告接口服务字段
    private List<AdTop> adTopList ;
    
    
	/**
	 * Returns the stored list itself, so a caller that changes it also changes this response.
	 */
	public ArrayList<FeatureAreaModel> getFeatureAreaOnes() {
		return featureAreaOnes;
	}
	public void setFeatureAreaOnes(ArrayList<FeatureAreaModel> featureAreaOnes) {
		this.featureAreaOnes = featureAreaOnes;
	}
	public ArrayList<FeatureAreaModel> getFeatureAreaTwos() {
		return featureAreaTwos;
	}
	public void setFeatureAreaTwos(ArrayList<FeatureAreaModel> featureAreaTwos) {
		this.featureAreaTwos = featureAreaTwos;
	}
	public ArrayList<FeatureAreaModel> getFeatureAreasAll() {
		return featureAreasAll;
	}
	public void setFeatureAreasAll(ArrayList<FeatureAreaModel> featureAreasAll) {
		this.featureAreasAll = featureAreasAll;
	}
	public List<Feature> getFeatures() {
		return features;
	}
	public void setFeatures(List<Feature> features) {
		this.features = features;
	}
	
	public List<AdTop> getAdTopList() {
		return adTopList;
	}
	public void setAdTopList(List<AdTop> adTopList) {
		this.adTopList = adTopList;
	}
}
