package com.lorvovo.ruiyan.uac.entiy;

/**
 * A store the user may see.
 */
public class OrgVO {

    public String orgId;

    public String orgName;

    /**
     * Service calls take merchantId alongside orgId.
     */
    public String merchantId;

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }
}
