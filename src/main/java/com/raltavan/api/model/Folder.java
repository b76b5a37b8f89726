/*
 * Mutable, serializable bean for one folder: an int id plus eight String fields, each read and
 * written only through its own getter and setter pair. No method validates or converts anything,
 * so a setter accepts null or any text and the getter returns exactly what was stored. No
 * serialVersionUID is declared, so Java derives the stream id from the class shape, and adding or
 * removing a field changes it.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class Folder implements Serializable {

    /**
     * Primitive int, so it reads 0 until set rather than null.
     */
    private int folderId;
    /**
     * Flag fields here are Strings, not booleans, and this class never interprets their values;
     * any meaning is applied by callers.
     */
    private String templateFlg;
    private String folderImage;
    private String folderTitle;
    private String folderNotepad;
    private String webviewArticleFlg;
    private String articleUrl;
    private String premiumFlg;
    private String imageCaption;

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getTemplateFlg() {
        return templateFlg;
    }

    public void setTemplateFlg(String templateFlg) {
        this.templateFlg = templateFlg;
    }

    public String getFolderImage() {
        return folderImage;
    }

    public void setFolderImage(String folderImage) {
        this.folderImage = folderImage;
    }

    public String getFolderTitle() {
        return folderTitle;
    }

    public void setFolderTitle(String folderTitle) {
        this.folderTitle = folderTitle;
    }

    public String getFolderNotepad() {
        return folderNotepad;
    }

    public void setFolderNotepad(String folderNotepad) {
        this.folderNotepad = folderNotepad;
    }

    public String getWebviewArticleFlg() {
        return webviewArticleFlg;
    }

    public void setWebviewArticleFlg(String webviewArticleFlg) {
        this.webviewArticleFlg = webviewArticleFlg;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getPremiumFlg() {
        return premiumFlg;
    }

    public void setPremiumFlg(String premiumFlg) {
        this.premiumFlg = premiumFlg;
    }

    public String getImageCaption() {
        return imageCaption;
    }

    public void setImageCaption(String imageCaption) {
        this.imageCaption = imageCaption;
    }
}
