/*
 * Registry of built-in ad platforms. Each constant carries a display name, a short name, a uniform
 * name, a single-bit value and its manager class. Building the constants registers each manager
 * class with PlatformRegistry. Lookups scan the constants by any of the names, ignoring case, or
 * by exact value, and return null when nothing matches. The bit values let a platform be tested
 * against an int mask, and foreach visits platforms in ascending bit order.
 */
package com.brinedor.adlib.platforms;

import com.brinedor.adlib.platforms.adcolony.AdColonyPlatformManager;
import com.brinedor.adlib.platforms.admob.AdMobPlatformManager;
import com.brinedor.adlib.platforms.altamob.AltamobPlatformManager;
import com.brinedor.adlib.platforms.amazon.AmazonPlatformManager;
import com.brinedor.adlib.platforms.applovin.ApplovinPlatformManager;
import com.brinedor.adlib.platforms.appnext.AppnextPlatformManager;
import com.brinedor.adlib.platforms.baidu.DuPlatformManager;
import com.brinedor.adlib.platforms.bidfb.BidFbPlatformManager;
import com.brinedor.adlib.platforms.chartboost.ChartboostPlatformManager;
import com.brinedor.adlib.platforms.cloudmobi.CMobiPlatformManager;
import com.brinedor.adlib.platforms.facebook.FBPlatformManager;
import com.brinedor.adlib.platforms.fgmob.FGMobPlatformManager;
import com.brinedor.adlib.platforms.heyzap.HeyzapPlatformManager;
import com.brinedor.adlib.platforms.ironsource.ISDemandPlatformManager;
import com.brinedor.adlib.platforms.ironsrc.IronSrcPlatformManager;
import com.brinedor.adlib.platforms.leadbolt.LeadBoltPlatformManager;
import com.brinedor.adlib.platforms.mobvista.MobvistaPlatformManager;
import com.brinedor.adlib.platforms.mopub.MopubPlatformManager;
import com.brinedor.adlib.platforms.tapjoy.TapjoyPlatformManager;
import com.brinedor.adlib.platforms.unity3d.UnityPlatformManager;
import com.brinedor.adlib.platforms.vungle.VunglePlatformManager;

import unnamed.PlatformRegistry;

/**
 * 这个枚举类作为sdk内置广告平台的注册器，想要加入新的广告平台，都需要想此枚举类中添加
 * 目前可以直接使用的平台以及其对应名称都在此枚举中
 */

public enum AdPlatform {
    /**
     * Each value is a distinct bit, so a set of platforms fits in one int mask; bit 7 is not
     * assigned.
     */
    fb                          ("Facebook",            "FB",       "fb",               1 << 0,         FBPlatformManager.class),
    admob                       ("AdMob",               "ADMOB",    "admob",            1 << 1,         AdMobPlatformManager.class),
    chart_boost                 ("ChartBoost",          "CB",       "chartboost",       1 << 2,         ChartboostPlatformManager.class),
    baidu                       ("Baidu",               "DU",       "baidu",            1 << 3,         DuPlatformManager.class),
    adcolony                    ("AdColony",            "AdColony", "adcolony",         1 << 4,         AdColonyPlatformManager.class),
    vungle                      ("Vungle",              "Vungle",   "vungle",           1 << 5,         VunglePlatformManager.class),
    altamob                     ("Altamob",             "ALTA",     "altamob",          1 << 6,         AltamobPlatformManager.class),
    mopub                       ("Mopub",               "MOPUB",    "mopub",            1 << 8,         MopubPlatformManager.class),
    cloudmobi                   ("Cloudmobi",           "CMOBI",    "cloudmobi",        1 << 9,         CMobiPlatformManager.class),
    mobvista                    ("Mobvista",            "MV",       "mobvista",         1 << 10,        MobvistaPlatformManager.class),
    amazon                      ("Amazon",              "AMAZON",   "amazon",           1 << 11,        AmazonPlatformManager.class),
    applovin                    ("Applovin",            "AppLovin",       "applovin",   1 << 12,        ApplovinPlatformManager.class),
    appnext                     ("Appnext",             "APPNEXT",  "appnext",          1 << 13,        AppnextPlatformManager.class),
    iron_source                 ("IronSource",          "IronSrc",  "ironsource",       1 << 14,        IronSrcPlatformManager.class),
    leadbolt                    ("Leadbolt",            "Leadbolt", "leadbolt",         1 << 15,        LeadBoltPlatformManager.class),
    unity_ads                   ("UnityAD",             "Unity",    "unity",            1 << 16,        UnityPlatformManager.class),
    fgmob                       ("FGMob",               "FGMob",    "fgmob",            1 << 17,        FGMobPlatformManager.class),
    heyzap                      ("Heyzap",              "Heyzap",   "heyzap",           1 << 18,        HeyzapPlatformManager.class),
    bid_fb                      ("BidFb",               "FBBidding","FBBidding",        1 << 19,        BidFbPlatformManager.class),
    iron_source_demand          ("IronSourceDemandOnly","ISDemand", "ISDemand",         1 << 20,        ISDemandPlatformManager.class),
    tapjoy                     ("TapJoy",            "tapjoy","tapjoy",          1 << 21,        TapjoyPlatformManager.class),
    /**
     * All bits are set except the sign bit. With no manager class it is not registered, and
     * foreach never visits it because its value is not a single bit.
     */
    all                         ("All",                 "all",      "all",              Integer.MAX_VALUE,null);

    private String name;
    private String shortName;
    private String uniformName;
    private int    value = 0;
    private Class<?> managerCls;



    /**
     * Runs once per constant when the enum class loads, so every manager class is registered
     * before any lookup can return its platform.
     */
    AdPlatform(String name, String shortName, String uniformName, int value, Class<?> cls){
        this.name=name;
        this.shortName = shortName;
        this.uniformName = uniformName;
        this.value = value;
        this.managerCls = cls;
        if(null!=cls)
        PlatformRegistry.registerManagerClass(cls);
    }

    public String getName(){
        return this.name;
    }

    public String getShortName(){
        return this.shortName;
    }

    public String getUniformName(){
        return this.uniformName;
    }

    public int getValue(){
        return this.value;
    }

    /**
     * True when every bit of this platform's value is in the mask. For example, admob (2) against
     * mask 3 gives 2 & 3 = 2, so true, while chart_boost (4) gives 0, so false. For all, bits 0 to
     * 30 must all be set.
     */
    public boolean isContained(int adMask){
        return (value & adMask) == value;
    }

    /**
     * Matches the display name ignoring case; a null name matches nothing and yields null.
     */
    public static AdPlatform fromName(String name){
        for(AdPlatform platform : AdPlatform.values()){
            if(platform.getName().equalsIgnoreCase(name)){
                return platform;
            }
        }
        return null;
    }

    public static AdPlatform fromShortName(String shortName){
        for(AdPlatform platform : AdPlatform.values()){
            if(platform.getShortName().equalsIgnoreCase(shortName)){
                return platform;
            }
        }
        return null;
    }

    public static AdPlatform fromUniformName(String uniformName){
        for(AdPlatform platform : AdPlatform.values()){
            if(platform.getUniformName().equalsIgnoreCase(uniformName)){
                return platform;
            }
        }
        return null;
    }

    /**
     * Checks all three names per constant in declaration order, so the first constant with any
     * matching name wins.
     */
    public static AdPlatform fromAnyName(String name){
        for(AdPlatform platform : AdPlatform.values()){
            if(platform.getName().equalsIgnoreCase(name) ||
                    platform.getShortName().equalsIgnoreCase(name) ||
                    platform.getUniformName().equalsIgnoreCase(name)){
                return platform;
            }
        }
        return null;
    }

    /**
     * Uses exact equality, so a combined mask such as 3 matches no constant and returns null.
     */
    public static AdPlatform fromValue(int value){
        for(AdPlatform platform : AdPlatform.values()){
            if(platform.getValue()==value){
                return platform;
            }
        }
        return null;
    }

    public static void foreach(PlatformVisitor visitor){
        // Walks the bits from 1 to 1 << 27, so platforms come out in bit order, not declaration
        // order; unassigned bits such as 1 << 7 map to null and are skipped.
        for(int i = 1; i < 1 << 28; i = i << 1){
            AdPlatform adPlatform = AdPlatform.fromValue(i);
            if(null == adPlatform){
                continue;
            }
            visitor.visit(adPlatform);
        }
    }

    public Class<?> getManagerCls() {
        return managerCls;
    }

    public interface PlatformVisitor{
        void visit(AdPlatform platform);
    }
}
