/*
 * Serialisable bean for one share user record: a row id, a display name, a unique id and a last
 * update date, with the date kept as an unparsed string. Fields are only stored and returned;
 * nothing validates or formats them.
 */
package com.welvelix.musicplayer.sharing.models;

import java.io.Serializable;

public class ShareUsers implements Serializable {

    private int _id;
    private String shareName;
    private String uniqueId;
    private String updateDate;


    public String getShareName() {
        return shareName;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int get_id() {
        return _id;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }


    public void set_id(int _id) {
        this._id = _id;
    }


}
