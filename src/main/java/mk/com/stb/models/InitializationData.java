/*
 * Groups two results that arrive together, the user info and the Visa Direct alias result, with
 * plain accessors and no validation; either may be null until set.
 */
package mk.com.stb.models;

import mk.com.stb.modules.mbanking.visadirect.VisaDirectAliasResult;

public class InitializationData {

    private UserInfoData UserInfo;

    private VisaDirectAliasResult VisaDirectResult;

    public UserInfoData getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(UserInfoData userInfo) {
        UserInfo = userInfo;
    }

    public VisaDirectAliasResult getVisaDirectResult() {
        return VisaDirectResult;
    }

    public void setVisaDirectResult(VisaDirectAliasResult visaDirectResult) {
        VisaDirectResult = visaDirectResult;
    }
}
