// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.PlanNode: a route search's start
// or end, by position or by city and place name. Parcelable, as screens hand it on in intents.
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class PlanNode implements Parcelable {
    private final LatLng location;
    private final String city;
    private final String name;

    private PlanNode(LatLng location, String city, String name) {
        this.location = location;
        this.city = city;
        this.name = name;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location, null, null);
    }

    public static PlanNode withCityNameAndPlaceName(String city, String name) {
        return new PlanNode(null, city, name);
    }

    public LatLng getLocation() {
        return location;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(location != null ? 1 : 0);
        if (location != null) {
            out.writeDouble(location.latitude);
            out.writeDouble(location.longitude);
        }
        out.writeString(city);
        out.writeString(name);
    }

    public static final Creator<PlanNode> CREATOR = new Creator<PlanNode>() {
        @Override
        public PlanNode createFromParcel(Parcel in) {
            LatLng location = in.readInt() == 1 ? new LatLng(in.readDouble(), in.readDouble()) : null;
            return new PlanNode(location, in.readString(), in.readString());
        }

        @Override
        public PlanNode[] newArray(int size) {
            return new PlanNode[size];
        }
    };
}
