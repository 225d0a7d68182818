package app.community;

import com.ixdelin.mobile.module.business.models.CommunityChooseArea;

/** The community card last chosen on the mall home, kept app-wide for the other pages. */
public class CommunityAreaHolder {
    private static final CommunityAreaHolder instance = new CommunityAreaHolder();
    private CommunityChooseArea communityArea;

    public static CommunityAreaHolder getInstance() {
        return instance;
    }

    public void setCommunityArea(CommunityChooseArea communityArea) {
        this.communityArea = communityArea;
    }
}
