package mk.com.stb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J22Scratch {
    @Test
    public void t() throws Exception {
        new OtherJobsTest().paymentRequestPushOpensTheRequest();
    }
}
