package com.welvelix.musicplayer.sharing.models;

import c.f.a.e.a_2;

import java.util.List;

/**
 * All constructor arguments are passed unchanged to the superclass.
 */
public class ShareCommonModel extends a_2 {

    public ShareCommonModel(String title, List subList, boolean isMultiple, boolean isItemSelectable) {

        super(title, subList, isMultiple, isItemSelectable);
    }
}
