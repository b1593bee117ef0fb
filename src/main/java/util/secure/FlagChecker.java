package util.secure;

import com.welrotec.idp.mobile.core.ApplicationContextHolder;

import util.auth5.AuthConfig;
import util.auth5.ResourceLoader;

public class FlagChecker {

    // True when flag 0x80 is clear and flag 0x40 is set
    public boolean isEnabled() {
        try {
            AuthConfig authConfig = (AuthConfig) new ResourceLoader().load(ApplicationContextHolder.getContext(), 1048704);

            if((authConfig.type & 0x80) != 0x80) {

                if((authConfig.type & 0x40) == 0x40) {
                    return true;
                }


            }
        }catch(Throwable err){
            // any failure counts as not enabled
        }
        return false;
    }

}
