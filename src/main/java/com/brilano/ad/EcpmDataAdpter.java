package com.brilano.ad;

/**
 * One eCPM entry: the channel (partner), its unit id and the unit's eCPM.
 */
public class EcpmDataAdpter {
    private final String mPartner;
    private final String mUnitId;
    private final double mEcpmValue;

    public EcpmDataAdpter(String partner, String unitId, double ecpmValue) {
        mPartner = partner;
        mUnitId = unitId;
        mEcpmValue = ecpmValue;
    }

    public String getmPartner() {
        return mPartner;
    }

    public String getmUnitId() {
        return mUnitId;
    }

    public double getmEcpmValue() {
        return mEcpmValue;
    }
}
