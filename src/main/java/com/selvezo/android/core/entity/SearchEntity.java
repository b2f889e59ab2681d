package com.selvezo.android.core.entity;

public class SearchEntity {
    private String icon;
    private String name;
    private String cn_name;
    private String price;
    private String detail_url;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getCn_name() {
        return cn_name;
    }

    public String getPrice() {
        return price;
    }

    public String getDetail_url() {
        return detail_url;
    }
}
