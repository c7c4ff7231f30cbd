/*
 * Expandable list group whose constructor passes the title, the raw child list and both flags
 * straight to ExpandableGroup, adding nothing of its own.
 */
package com.welvelix.musicplayer.sharing.models;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class ShareCommonModel extends ExpandableGroup {

    public ShareCommonModel(String title, List subList, boolean isMultiple, boolean isItemSelectable) {

        super(title, subList, isMultiple, isItemSelectable);
    }
}
