package com.brinedor.adlib.banner;

/**
 * banner 的宿主类型；none 表示还没有宿主
 */
public enum BannerType {
    none,
    activity,
    context,
    parent
}
