/*
 * Stores one notification, remote or local, as a record whose fields carry db @Column and
 * @PrimaryKey annotations, with pushType recording which kind it is. The two init overloads fill
 * it from a LocalPush or a PushMessage and set pushType to LOCAL_PUSH_TYPE or PUSH_TYPE;
 * toLocalPush and toPushMessage convert it back out. Both init methods return early on null and
 * overwrite only the fields they copy, so values left from an earlier fill remain.
 */
package com.raltavan.api.model;

import android.text.TextUtils;

import db.annotation.Column;
import db.annotation.PrimaryKey;

import java.io.Serializable;

public class PushInfoModel implements Serializable {
    public static final int PUSH_TYPE = 0; //push
    public static final int LOCAL_PUSH_TYPE = 1; //localpush

    @PrimaryKey
    private String pushId;

    @Column
    private String content;

    /**
     * Numeric id copied from PushMessage.getId by init(PushMessage); init(LocalPush) leaves it
     * unchanged.
     */
    @Column
    private int id;

    /**
     * Held as text but converted to an int in toPushMessage, so it must be null, empty or a
     * parseable integer.
     */
    @Column
    private String parentId;
    @Column
    private String title;
    
    /**
     * init(PushMessage) sets this from System.currentTimeMillis at that moment, while
     * init(LocalPush) copies the LocalPush's sent time instead.
     */
    @Column
    private long pushDateTimestamp;

    @Column
    private String transitionType;

    @Column
    private String webviewArticleFlg;

    @Column
    private String articleUrl;

    @Column
    private String premiumFlg;

    //以前push中的type
    private String type;

    @PrimaryKey
    private int pushType;

    @Column
    private String shopId;

    @Column
    private String featureId;

    @Column
    private String eventId;

    @Column
    private String shopName;

    @Column
    private String gpsLatitude;

    @Column
    private String gpsLongitude;

    @Column
    private String templateFlg;

    /**
     * Neither init overload nor either converter touches this field; it changes only through
     * setClicked.
     */
    @Column
    private boolean clicked;

    /**
     * GPSが0.0、0.0の場合はLocation除外
     */
    @Column
    private boolean locationDelete = false;
    private boolean deleteFlg = false; //新しいPush通知がない時、フラグを立てる。

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPushDateTimestamp() {
        return pushDateTimestamp;
    }

    public void setPushDateTimestamp(long pushDateTimestamp) {
        this.pushDateTimestamp = pushDateTimestamp;
    }

    public String getTransitionType() {
        return transitionType;
    }

    public void setTransitionType(String transitionType) {
        this.transitionType = transitionType;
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

    public String getType() {
        return transitionType;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getGpsLatitude() {
        return gpsLatitude;
    }

    public void setGpsLatitude(String gpsLatitude) {
        this.gpsLatitude = gpsLatitude;
    }

    public String getGpsLongitude() {
        return gpsLongitude;
    }

    public void setGpsLongitude(String gpsLongitude) {
        this.gpsLongitude = gpsLongitude;
    }

    public String getTemplateFlg() {
        return templateFlg;
    }

    public void setTemplateFlg(String templateFlg) {
        this.templateFlg = templateFlg;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isLocationDelete() {
        return locationDelete;
    }

    public void setLocationDelete(boolean locationDelete) {
        this.locationDelete = locationDelete;
    }

    public boolean isDeleteFlg() {
        return deleteFlg;
    }

    public void setDeleteFlg(boolean deleteFlg) {
        this.deleteFlg = deleteFlg;
    }

    /**
     * push info是否メンバー限定であること
     */
    public boolean isNeedLogin() {
        // Calls equals on the literal "1", so a null premiumFlg gives false instead of throwing;
        // "0", "" and any other value also give false.
        return "1".equals(getPremiumFlg());
    }

    /**
     * Copies only id, parentId, pushId, title, content, transitionType (as type) and premiumFlg.
     * Shop, GPS, timestamp and article fields are not carried over.
     */
    public PushMessage toPushMessage() {
        PushMessage message = new PushMessage();
        message.setId(id);
        // A null or empty parentId becomes -1 and "12" becomes 12; a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        message.setParentId(TextUtils.isEmpty(parentId) ? -1 : Integer.valueOf(parentId));
        message.setPushId(pushId);
        message.setTitle(title);
        message.setContent(content);
        message.setType(transitionType);
        message.setPremiumFlg(premiumFlg);

        return message;
    }

    /**
     * push 初始化
     *
     * @param push
     */
    public void init(LocalPush push) {
        if (push == null) {
            return;
        }

        // Marks the record as local before copying; the LocalPush's own id becomes pushId.
        pushType = LOCAL_PUSH_TYPE;
        transitionType = push.getTransitionType();
        shopId = push.getShopId();
        featureId = push.getFeatureId();
        eventId = push.getEventId();
        pushId = push.getLocalPushId();
        shopName = push.getShopName();
        content = push.getContent();
        gpsLatitude = push.getGpsLatitude();
        gpsLongitude = push.getGpsLongitude();
        pushDateTimestamp = push.getSentLocalPushTime();
        title = push.getTitle();
        templateFlg = push.getTemplateFlg();
        webviewArticleFlg = push.getWebviewArticleFlg();
        premiumFlg = push.getPremiumFlg();
        articleUrl = push.getArticleUrl();
    }

    /**
     * push 初始化
     *
     * @param push
     */
    public void init(PushMessage push) {
        if (push == null) {
            return;
        }

        id = push.getId();
        shopId = String.valueOf(push.getId());
        featureId = String.valueOf(push.getId());
        eventId = String.valueOf(push.getId());

        // Remote entries are tagged PUSH_TYPE, and the message type goes into both type and
        // transitionType.
        pushType = PUSH_TYPE;
        type = push.getType();
        transitionType = push.getType();
        pushId = push.getPushId();
        content = push.getContent();
        // Records the time of this call rather than a time carried by the message, so calling init
        // again refreshes the timestamp.
        pushDateTimestamp = System.currentTimeMillis();
        title = push.getTitle();
        premiumFlg = push.getPremiumFlg();
    }

    /**
     * Writes back the same fifteen fields that init(LocalPush) reads, each into the matching slot.
     * id, parentId, clicked and locationDelete are not carried.
     */
    public LocalPush toLocalPush() {
        LocalPush push = new LocalPush();
        
        push.setTransitionType(transitionType);
        push.setShopId(shopId);
        push.setFeatureId(featureId);
        push.setEventId(eventId);
        push.setLocalPushId(pushId);
        push.setShopName(shopName);
        push.setContent(content);
        push.setGpsLatitude(gpsLatitude);
        push.setGpsLongitude(gpsLongitude);
        push.setSentLocalPushTime(pushDateTimestamp);
        push.setTitle(title);
        push.setTemplateFlg(templateFlg);
        push.setWebviewArticleFlg(webviewArticleFlg);
        push.setPremiumFlg(premiumFlg);
        push.setArticleUrl(articleUrl);
        
        return push;
    }
}
