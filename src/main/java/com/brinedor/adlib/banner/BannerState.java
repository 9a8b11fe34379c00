package com.brinedor.adlib.banner;

/**
 * 某个位置的 banner 状态
 */
public enum BannerState {
    none,
    to_show,
    showing,
    hidden
}
