package com.ixrimex.base;

// one row of a picture-and-title list
public class listview_data {
    public int photo;
    public String name;

    public listview_data(int photo, String name) {
        this.photo = photo;
        this.name = name;
    }
}
