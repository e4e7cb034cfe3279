/*
 * Receives each location fix as a Baidu BDLocation.
 */
package com.dorbero.exgs.location.callback;

import com.baidu.location.BDLocation;

public interface LocationListener {
    void onLocationChanged(BDLocation bdLocation);

}
