package com.sydato.android.mapview;

/** A view that shows a location on a map. */
public interface LocationView {

    void setLocation(double lat, double lon);
}
