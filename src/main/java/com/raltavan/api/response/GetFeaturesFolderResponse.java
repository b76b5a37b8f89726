/*
 * Pairs a list of Folder with one FeatureInfo on the paged response base. The two fields are set
 * and read independently, so either may be null while the other is filled. Both setters keep the
 * objects they receive by reference, without copying.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.Folder;

import java.util.List;

/**
 * 特集フォルダ一覧: the folders of a feature or of a parent folder.
 */
public class GetFeaturesFolderResponse extends HttpApiPageReponse {
    private static final long serialVersionUID = 1L;

    private List<Folder> folders;
    private FeatureInfo featureInfo;

    public List<Folder> getFolders() {
        return folders;
    }

    public void setFolders(List<Folder> folders) {
        this.folders = folders;
    }

    public FeatureInfo getFeatureInfo() {
        return featureInfo;
    }

    public void setFeatureInfo(FeatureInfo featureInfo) {
        this.featureInfo = featureInfo;
    }
}
