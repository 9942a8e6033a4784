/*
 * Parses one reward-video unit entry from JSON into typed fields. initConfig maps the "partner"
 * string to an AdPartnerEnum, then reads the required unitId, delayToNextCache, tryCacheTimes and
 * priority, plus an optional expireTime. It returns false for an unknown partner or for a missing
 * or mistyped required key. m_appId and m_otherId are never set here, so their getters return "".
 */
package com.torreno.adNew.rewardvideo;

import com.torreno.adNew.util.AdLog;
import com.torreno.adNew.util.AdPartnerEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRvItemConfig
{
    private final String TAG = "Ad_Rv_Item_Config";
    
    private AdPartnerEnum m_partner = AdPartnerEnum.AD_PARTNER_NONE;
    private String m_unitId = "";
    private int m_delayToNextCache = 0;
    private int m_tryCacheTimes = 0;
    private int m_priority = 0;
    private int m_expireTime = -1;
    private String m_appId = "";
    private String m_otherId = "";

    public AdRvItemConfig()
    {

    }
    
    /**
     * On failure, fields read before the bad key keep their new values even though the method
     * returns false.
     */
    public boolean initConfig(JSONObject object)
    {
        try {

            String partnerName = object.getString("partner");
            AdLog.print(TAG, "The partner name is " + partnerName);

            // Matching is case sensitive, so "admob" falls to default. Both "Admob" and
            // "Admob_New" map to ADMOB.
            switch (partnerName)
            {
                case "Admob":
                case "Admob_New":
                    m_partner = AdPartnerEnum.AD_PARTNER_ADMOB;
                    break;
                case "Facebook":
                    m_partner = AdPartnerEnum.AD_PARTNER_FACEBOOK;
                    break;
                case "Vungle":
                    m_partner = AdPartnerEnum.AD_PARTNER_VUNGLE;
                    break;
                case "Applovin":
                    m_partner = AdPartnerEnum.AD_PARTNER_APPLOVIN;
                    break;
                case "Chartboost":
                    m_partner = AdPartnerEnum.AD_PARTNER_CHARTBOOST;
                    break;
                case "Ironsource":
                    m_partner = AdPartnerEnum.AD_PARTNER_IRONSOURCE;
                    break;
                case "Adcolony":
                    m_partner = AdPartnerEnum.AD_PARTNER_ADCOLONY;
                    break;
                default:
                    m_partner = AdPartnerEnum.AD_PARTNER_NONE;
                    // Returns before any other key is read, so every other field keeps its
                    // default.
                    return false;
            }
            
            m_unitId = object.getString("unitId");
            m_delayToNextCache = object.getInt("delayToNextCache");
            m_tryCacheTimes = object.getInt("tryCacheTimes");
            m_priority = object.getInt("priority");
            // If the key is absent, the value stays -1, which AdRvItemBase treats as no expiry.
            if ( object.has("expireTime") ) {
                m_expireTime = object.getInt("expireTime");    // unit is second
            }
            
            return true;
        } catch(JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    public AdPartnerEnum getConfigPartner()
    {
        return m_partner;
    }
    
    public String getUnitId()
    {
        return m_unitId;
    }
    
    public int getDelaytoNextCache()
    {
        return m_delayToNextCache;
    }
    
    public int getTryCacheTimes()
    {
        return m_tryCacheTimes;
    }
    
    public int getPriority()
    {
        return m_priority;
    }
    
    public String getAppId()
    {
        return m_appId;
    }
    
    public String getOtherId()
    {
        return m_otherId;
    }

    public int getExpireTime()
    {
        return m_expireTime;
    }

}
