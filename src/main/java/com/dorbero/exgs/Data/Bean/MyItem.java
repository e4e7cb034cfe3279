/*
 * Represents one Baidu map marker, pairing a fixed position with a type code, a point id and an
 * optional name that stays null until setName is called.
 */
package com.dorbero.exgs.Data.Bean;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.dorbero.exgs.R;

public class MyItem {
    private String name;
    /**
     * Final with no setter, so moving a marker means building a new item; getPosition and
     * getmPosition both return this same object.
     */
    private final LatLng mPosition;
    private String pointId;
    private int type;

    public MyItem(LatLng latLng, int type, String pointId) {
        this.mPosition = latLng;
        this.type = type;
        this.pointId = pointId;
    }

    /**
     * Builds a new descriptor on each call: type 1 picks the qb_icon drawable and every other
     * value, including 0, picks jk.
     */
    public BitmapDescriptor getBitmapDescriptor() {
        if (type == 1)
            return BitmapDescriptorFactory.fromResource(R.drawable.qb_icon);
        else
            return BitmapDescriptorFactory.fromResource(R.drawable.jk);
    }

    public String getName() {
        return this.name;
    }

    public String getPointId() {
        return this.pointId;
    }

    public LatLng getPosition() {
        return this.mPosition;
    }

    public int getType() {
        return this.type;
    }

    public LatLng getmPosition() {
        return this.mPosition;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
