// Stand-in for Google Maps' PolylineOptions: a line's colour and width.
package com.google.android.gms.maps.model;

public final class PolylineOptions {
    private int color;
    private float width;

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }
}
